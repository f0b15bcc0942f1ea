/*
 * Shows the top admin settings menu with five fixed entries, each opening a child page. Only the
 * back feature set is offered. createChildModel maps the selected item's id to a model and
 * attaches a full menu display view; an unknown id is logged and yields null.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.l10n.PhraseTags;
import cip.setg.DiagnosticsMobileModel;
import cip.setg.NeighborListModel;
import cip.setg.StatusModel;
import cip.setg.SystemConfigurationModel;

/**
 * The Top Level Admin Settings Model.
 */
public class AdminSettingsModel extends SLMenuModel {
    /**
     * Identifier passed to the superclass constructor.
     */
    final static String pageId = "AdminSettings";

    /**
     * Constructor.
     */
    public AdminSettingsModel () {
        super(pageId);
    }

    /**
     * initialize AdminSettingsModel
     */
    @Override
    protected void initialize() {
        // Set title for the MenuModel
        setTitle(PhraseTags.getPhraseText(3590));

        // Get the list object used to store the data
        theList = this.getList();

        // Fill the list with the data
        this.createMenuItems();

        // The feature set never depends on the focused item, since getFeatures returns the
        // back-only set.
        setDynamicFeatures(getFeatures());
    }

    /****************************************************************************
     * Returns an array of Features depending on the ListItemModel currently in
     * focus.
     *
     * @return The array of Features.
     */
    @Override
    protected Feature[] getFeatures() {
        return MenuFeatureSets.backFeatureSet;
    }

    /****************************************************************************
     * Creates the items to display.
     */
    protected void createMenuItems() {
        int index = 0;
        // The list is cleared first, so calling this again does not duplicate the five entries.
        this.removeAllElements();

        // Each id must match a string tested in createChildModel, or selecting it only logs a
        // notice. Indexes run 0 to 4 in the order added.
        theList.addLast( new StandardItemModel.Builder()
                          .id("NeighborList")
                          .index(index++)
                          .label(PhraseTags.getPhraseText(8690))
                          .nextPage(true)
                          .rightStyle(6)
                          .build());

        theList.addLast( new StandardItemModel.Builder()
                          .id("Status")           
                          .index(index++)
                          .label(PhraseTags.getPhraseText(357))
                          .nextPage(true)
                          .rightStyle(6)
                          .build());

        theList.addLast( new StandardItemModel.Builder()
                          .id("SystemConfiguration")
                          .index(index++)
                          .label(PhraseTags.getPhraseText(8691))
                          .nextPage(true)
                          .rightStyle(6)
                          .build());

        theList.addLast( new StandardItemModel.Builder()
                          .id("DiagnosticsList")
                          .index(index++)
                          .label(PhraseTags.getPhraseText(8083))
                          .nextPage(true)
                          .rightStyle(6)
                          .build());

        theList.addLast( new StandardItemModel.Builder()
                          .id("ResetSettings")
                          .index(index++)
                          .label(PhraseTags.getPhraseText(1325))
                          .nextPage(true)
                          .rightStyle(6)
                          .build());

    }

    /****************************************************************************
     * Creates the next model for the given ListItemModel.
     * 
     * @param currentItem the ListItemModel entry that is currently selected
     *         within the menu.
     * 
     * @return The created next model.
     */
    @Override
    protected SLComponentModel createChildModel(ListItemModel currentItem) {
        SLMenuModel nextModel = null;

        // Every matched branch creates a model that receives a view below.
        if (currentItem.getId().equals("NeighborList")) {
            nextModel = new NeighborListModel();
        } else if (currentItem.getId().equals("Status")) {
            nextModel = new StatusModel();
        } else if (currentItem.getId().equals("SystemConfiguration")) {
            nextModel = new SystemConfigurationModel();
        } else if (currentItem.getId().equals("DiagnosticsList")) {
            nextModel = new DiagnosticsMobileModel();
        } else if (currentItem.getId().equals("ResetSettings")) {
            nextModel = new ResetSettingsMobileModel();
        } else {
            // Returning here before the view is created means SLComponentView is never built for a
            // null model.
            TraceDefaults.traceInterface.notice(this.getClass().getName(), "?", "no matched item Id is " + currentItem.getId());
            return null;
        }
        // Each child is given a full menu display view before being returned.
        new SLComponentView(nextModel, new SLMenuFullDisplay(""));
        return nextModel;
    }



}
