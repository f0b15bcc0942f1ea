package cip.setg;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.l10n.PhraseTags;
import cip.props.NativeWlanSurveyInfoProperty;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Model for the access points of one profile in the WLAN Diagnostics menu
 */
public class WlanDiagnosticsProfileMobileModel extends SLMenuModel {

    /** The page id for this page. */
    static final String pageId = "DiagnosticsWLANAPDetail";

    private String ssid = "";
    /**
     * Shared with the parent model, which clears and refills this same set in its updateList.
     */
    private TreeSet resultSet = null;

    /**
     * Creates an instance of WlanDiagnosticsProfileMobileModel.
     */
    public WlanDiagnosticsProfileMobileModel(String ssid, TreeSet results) {
        super(pageId);
        this.ssid = ssid;
        this.resultSet = results;
    }

    /**
     * Initializes some of the variables for this class.
     */
    protected void initialize() {
        theList = getList();
        updateModel();

        // page title
        setTitle(PhraseTags.getPhraseText(3718) /* "SSID"*/ + ": " + ssid);

        setDynamicFeatures(getFeatures());
    }

    /**
     * Returns the features for this model, which is just Back.
     */
    protected Feature[] getFeatures() {
        return MenuFeatureSets.backFeatureSet;
    }

    /**
     * Updates the model with data from the site survey results.
     */
    protected synchronized void updateModel() {

        int index = 0;

        // Requires a non-null set. Iteration runs in ascending RSSI order.
        Iterator itr = this.resultSet.iterator();
        while (itr.hasNext()) {
            NativeWlanSurveyInfoProperty resInfo = (NativeWlanSurveyInfoProperty) itr.next();

            String label = "";
            String desc = "";

            // AP Name
            label += PhraseTags.getPhraseText(4221) /* "Name"*/;
            // An empty AP name falls back to the BSSID as the label.
            if (resInfo.getAPNameStr().equals("")) {
                label += ": " + resInfo.getBSSIDStr();
            } else {
                label += ": " + resInfo.getAPNameStr();
            }

            // channel
            desc += PhraseTags.getPhraseText(4220) /* "Channel"*/ + ": " + resInfo.getChannelStr() + "\n";

            // RSSI
            desc += PhraseTags.getPhraseText(4222) /* "RSSI"*/ + ": " + resInfo.getRSSIStr() + " ";

            // CU
            desc += PhraseTags.getPhraseText(4223) /* "CU" (Channel Utilization)*/ + ": " + resInfo.getCUStr() + "\n";

            // No id is set, unlike the profile list. index follows iteration order.
            ListItemModel lim = new StandardItemModel.Builder()
                .index(index++)
                .label(label)
                .description(desc)
                .nextPage(true).rightStyle(6)
                .data(resInfo).build();

            // addFirst reverses the ascending set so the strongest signal ends up on top. Example:
            // -70, -55, -40 are shown as -40, -55, -70, and the top row carries the highest index.
            theList.addFirst(lim);
        }
    }

    /**
     * Provides a child model for the resulting site survey.
     */
    protected SLComponentModel createChildModel(ListItemModel lim) {

        // The row's data is the survey entry itself, attached when the row was built.
        NativeWlanSurveyInfoProperty resInfo = (NativeWlanSurveyInfoProperty) lim.getData();

        final WlanDiagnosticsDetailMobileModel comp2 =
            new WlanDiagnosticsDetailMobileModel(resInfo);
        // Unlike the profile list, this page attaches the view explicitly via setView.
        comp2.setView(new SLComponentView(comp2, new SLFullDisplay("")));
        return comp2;
    }
}
