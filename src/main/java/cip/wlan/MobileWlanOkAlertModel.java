package cip.wlan;

import cip.app.Feature;
import cip.comp.MenuFeatureSets;
import cip.comp.SLAlertModel;
import cip.go4.Features;

/**
 * This class encapsulates an alert model that is closed with OK.
 */
class MobileWlanOkAlertModel extends SLAlertModel {
    /** The menu model of the parent that this alert model governs. */
    final MobileWlanConfigurationModel configModel;

    /**
     * The default constructor.
     *
     * @param configModel The parent menu model that this governs.
     * @param header The header text for the alert.
     * @param body The body text for the alert.
     */
    MobileWlanOkAlertModel(MobileWlanConfigurationModel configModel,
                                String header, String body) {
        super(header, body);
        this.configModel = configModel;
    }

    /**
     * This method returns the feature(s) to be displayed when the alert is
     * shown.
     *
     * @return An array of feature objects.
     */
    protected Feature[] getFeatures() {
        // This returns the shared array held by MenuFeatureSets, so changing the returned array
        // changes it for every user.
        return (MenuFeatureSets.okFeatureSet);
    }

    /**
     * The method called when the feature has been selected. OK closes the
     * alert.
     *
     * @param feature The selected feature.
     * @param fanfare The invocation flag.
     */
    protected void featureInvoked(Feature feature, int fanfare) {
        // Only OK closes the alert; any other feature is ignored and the alert stays shown.
        if (feature.getData().equals(Features.OK)) {
            removeMe();
        }
    }

}
