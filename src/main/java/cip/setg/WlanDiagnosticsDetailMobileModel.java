package cip.setg;

import cip.app.Feature;
import cip.comp.LogListModel;
import cip.comp.MenuFeatureSets;
import cip.l10n.PhraseTags;
import cip.props.NativeWlanSurveyInfoProperty;

/**
 * Detail page for a single site survey result, opened from a profile's access point list.
 */
public class WlanDiagnosticsDetailMobileModel extends LogListModel {

    /** The page id for this page. */
    static final String pageId = "DiagnosticsAPDetail";

    private NativeWlanSurveyInfoProperty infoProp;

    /**
     * Creates a WlanDiagnosticsDetailMobileModel object.
     * @param infoProp the survey result to show
     */
    public WlanDiagnosticsDetailMobileModel(NativeWlanSurveyInfoProperty infoProp) {
        // Created with no parent model.
        super(pageId, null /*parentModel*/);
        this.infoProp = infoProp;
    }

    /**
     * Initializes some of the variables for this class.
     */
    protected void initialize() {
        theList = getList();
        setMenuItems(createMenuItems());
        super.setTitle(PhraseTags.getPhraseText(861), true);
        setDynamicFeatures(getFeatures());
    }

    /**
     * Translates the string to localized phrase.
     *
     * @param ynStr the yes/no string.
     *
     * @return the converted the phrase or '???' if it doesn't match Yes/No.
     */
    private String localizeYesNo(String ynStr) {
        // Accepts "Yes"/"1" and "No"/"0" exactly (case-sensitive); anything else yields "???". A
        // null ynStr throws NullPointerException.
        if ( ynStr.equals("Yes") || ynStr.equals("1") ) {
            return PhraseTags.getPhraseText(583); /* "Yes"*/
        } else if ( ynStr.equals("No") || ynStr.equals("0") ) {
            return PhraseTags.getPhraseText(584); /* "No"*/
        }
        return "???";
    }

    /**
     * Returns the features that this model will be using, in this case just Back.
     */
    protected Feature[] getFeatures() {
        return MenuFeatureSets.backFeatureSet;
    }

    /**
     * Returns a long description of the current selected access point
     */
    public String getText() {

        String text = "";
        text += PhraseTags.getPhraseText(3850) + ": ";

        // An empty AP name falls back to the BSSID for the heading, so the BSSID then appears
        // twice on the page.
        if (infoProp.getAPNameStr().equals("")) {
            text += infoProp.getBSSIDStr() + "\n";
        } else {
            text += infoProp.getAPNameStr() + "\n";
        }

        // The BSSID line uses a formatted phrase rather than the label-plus-colon pattern of the
        // other lines.
        text += PhraseTags.NEIGHINFO_BSSID.toString(infoProp.getBSSIDStr()) + "\n";
        text += PhraseTags.getPhraseText(3718) + ": " + infoProp.getSSIDStr() + "\n";
        text += PhraseTags.getPhraseText(3860) + ": " + infoProp.getChannelStr() + "\n";
        text += PhraseTags.getPhraseText(3852) + ": " + infoProp.getRSSIStr() + "\n";

        return text;
    }

}
