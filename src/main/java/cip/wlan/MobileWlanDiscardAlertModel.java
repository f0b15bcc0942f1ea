package cip.wlan;

import cip.app.Feature;
import cip.comp.SLAlertModel;
import cip.go4.Features;

/**
 * This class encapsulates the alert model asking whether the unsaved changes
 * are to be discarded.
 */
class MobileWlanDiscardAlertModel extends SLAlertModel {
    /** The menu model of the parent that this alert model governs. */
    final MobileWlanConfigurationModel configModel;

    /**
     * The default constructor.
     *
     * @param configModel The parent menu model that this governs.
     * @param header The header text for the alert.
     * @param body The body text for the alert.
     */
    MobileWlanDiscardAlertModel(MobileWlanConfigurationModel configModel,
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
        // Cancel is always in slot 0 and Discard in slot 1.
        Feature[] features = new Feature[2];
        features[0] = Features.createApplicationFeature(Features.CANCEL);
        features[1] = Features.createApplicationFeature(Features.DISCARD);
        return features;
    }

    /**
     * The method called when the feature has been selected. Discarding calls
     * processRevert on the parent menu model, which reverts the settings.
     *
     * @param feature The selected feature.
     * @param fanfare The invocation flag.
     */
    protected void featureInvoked(Feature feature, int fanfare) {
        // Cancel closes the alert and leaves the parent untouched. Discard reverts the parent's
        // settings before closing. Any other feature leaves the alert open.
        if (feature.getData().equals(Features.CANCEL)) {
            removeMe();
        } else if (feature.getData().equals(Features.DISCARD)) {
            configModel.processRevert();
            removeMe();
        }
    }
}
