/*
 * Diagnostics menu with a single Device Status entry, whose id decides the child. Selecting it
 * builds a StatusModel with a full-screen menu view and returns it as the child model, and any
 * other id yields null.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.l10n.PhraseTags;

/**
 * The menu list model for diagnostics.
 * 
 */
public class DiagnosticsModel extends SLMenuModel {

    static final String pageId = "DiagnosticsList";

    /**
     * Constructor.
     */
    public DiagnosticsModel() {
        super(pageId);
    }

    /**
     * Initializes the menu.
     */
    @Override
    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(8083));
        theList = super.getList();
        createMenuItems();
        setDynamicFeatures(getFeatures());
    }

    /**
     * Gets the feature set for the menu
     */
    @Override
    protected Feature[] getFeatures() {
        return MenuFeatureSets.selectFeatureSet;
    }

    /**
     * Create menu items
     */
    protected void createMenuItems() {
        int i = 0;

        // Clearing first keeps a repeated call from adding a second Device Status entry.
        this.removeAllElements();

        ListItemModel item = new ListItemModel(1, "DeviceStatus", i++, PhraseTags.getPhraseText(8084), "", null, true, false, null,
                0, true);
        theList.addLast(item);
    }

    @Override
    protected SLComponentModel createChildModel(ListItemModel item) {
        SLComponentModel model = null;

        if (item.getId().equals("DeviceStatus")) {
            StatusModel statusModel = new StatusModel();
            // The new view is not stored; the model is returned with that view already built
            // around it.
            new SLComponentView(statusModel, new SLMenuFullDisplay(""));
            model = statusModel;
        } else {
            // Unknown ids are logged at notice level and leave the result null.
            TraceDefaults.traceInterface.notice(this.getClass().getName(), "?", "no matched item Id is " + item.getId());
        }
        return model;

    }
}
