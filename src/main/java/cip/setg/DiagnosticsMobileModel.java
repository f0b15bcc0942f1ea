/*
 * Mobile diagnostics menu with two entries, audio and WLAN, each leading to a further page.
 * initialize fills the list through createMenuItems, and createChildModel acts on the selected
 * item's id. The audio entry adds and opens an AudioDiagnosticsMobileModel itself. The WLAN entry
 * returns a confirmation alert whose Continue action swaps it for a WlanDiagnosticsMobileModel
 * under the same parent.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;

/**
 * The menu list model for diagnostics: audio and WLAN diag
 * 
 */
public class DiagnosticsMobileModel extends SLMenuModel {

    static final String pageId = "DiagnosticsSettings";

    /**
     * Constructor.
     */
    public DiagnosticsMobileModel() {
        super(pageId);
    }

    /**
     * Initializes the menu.
     */
    @Override
    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(8083));
        // theList must be assigned before createMenuItems, which appends to it.
        theList = super.getList();
        createMenuItems();
        setDynamicFeatures(getFeatures());
    }

    /**
     * Gets the feature set for the menu
     */
    @Override
    protected Feature[] getFeatures() {
        return MenuFeatureSets.backFeatureSet;
    }

    /**
     * Create menu items
     */
    protected void createMenuItems() {
        int i = 0;

        // Clearing first keeps a repeated call from duplicating the two entries, which get indexes
        // 0 and 1.
        this.removeAllElements();

        theList.addLast(new StandardItemModel.Builder().id("DiagnosticsAudio").index(i++).label(PhraseTags.getPhraseText(3763)).nextPage(true).rightStyle(
                6).build());

        theList.addLast(new StandardItemModel.Builder().id("DiagnosticsWLAN").index(i++).label(PhraseTags.getPhraseText(8715)).nextPage(true).rightStyle(
                6).build());

    }

    /**
     * The audio page is attached and opened here and null is returned; only the WLAN branch hands
     * its model back to the caller.
     */
    protected SLComponentModel createChildModel(ListItemModel item) {

        if (item.getId().equals("DiagnosticsAudio")) {
            AudioDiagnosticsMobileModel audioDiagModel = new AudioDiagnosticsMobileModel();
            new SLComponentView(audioDiagModel, new SLMenuFullDisplay(""));
            addChild(audioDiagModel);
            openChild(audioDiagModel.getName());

        } else if (item.getId().equals("DiagnosticsWLAN")) {
            /* wlan diag */
            SLAlertModel model = showWlanDiagAlert();
            model.setView(new SLComponentView(model, new SLFullDisplay("")));
            return model;
        }
        cip.settingsmenu.TraceDefaults.traceInterface.notice(this.getClass().getName(), "?", "no matched item Id is " + item.getId());
        return null;

    }

    /*
     * Show warning alert for WLAN Diagnostics
     */
    private SLAlertModel showWlanDiagAlert() {
        String title = PhraseTags.getPhraseText(8083);
        String description = PhraseTags.getPhraseText(8788);

        // The alert is only built here; the caller attaches a full-screen view to it.
        SLAlertModel alertModel = new SLAlertModel(title, description) {

            // offers Cancel and Continue
            @Override
            protected Feature[] getFeatures() {
                Feature[] featureSet = new Feature[2];
                featureSet[0] = Features.createApplicationFeature(Features.CANCEL);
                featureSet[1] = Features.createApplicationFeature(Features.CONTINUE);
                return featureSet;
            }

            // Continue replaces the alert with the WLAN diagnostics page
            @Override
            protected void featureInvoked(Feature feature, int index) {
                // Any feature other than Cancel and Continue is ignored.
                if (feature.getData().equals(Features.CANCEL)) {
                    this.removeMe();
                } else if (feature.getData().equals(Features.CONTINUE)) {
                    // The parent is read before removeMe so that the WLAN page can be added to the
                    // menu that held the alert.
                    SLComponentModel parent = getParent();
                    this.removeMe();
                    WlanDiagnosticsMobileModel model = new WlanDiagnosticsMobileModel();
                    model.setView(new SLComponentView(model, new SLFullDisplay("")));
                    parent.addChild(model);
                    parent.openChild(model.getName());
                }
            }
        };

        return alertModel;
    }
}
