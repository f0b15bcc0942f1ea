package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * This class provides the model for the 'Vibrate' menu item for the Sounds menu
 */
public class VibrateModel extends SLMenuModel implements IPropertyListener {
    //====================
    // Class Static Fields
    //====================
    /** Page ID of this model */
    protected static final String pageId = "SoundsVibrate";

    //============
    // Constructor
    //============
    /**
     * Basic constructor.
     */
    public VibrateModel() {
        super(pageId);
        setTitle(PhraseTags.getPhraseText(8759));
    }

    //================
    // Property Access
    //================
    /**
     * Returns standard feature sets.
     *
     * @return The feature set supported.
     */
    protected Feature[] getFeatures() {
          // The choice depends on the selected item's labelValue. Phrase 474 gives the off set and
          // phrase 472 gives the on set; these must match the labelValues set in initialize(). No
          // selection or any other value gives the back set.
          ListItemModel selectedItem = (ListItemModel) getSelectedEntry();
          if (selectedItem != null && selectedItem.getLabelValue() == PhraseTags.getPhraseText(474)) {
              // off feature set for this item
               return MenuFeatureSets.offFeatureSet;
           } else if (selectedItem != null && selectedItem.getLabelValue() == PhraseTags.getPhraseText(472)){
          // on feature set for this item
               return MenuFeatureSets.onFeatureSet;
          } else {
        return MenuFeatureSets.backFeatureSet;
          }
        }
    //=================
    // List Maintenance
    //=================
    /**
     * Initialize the menu.
     */
    protected void initialize() {
        // Two items with consecutive indexes. The first carries labelValue 474 and the second 472,
        // which getFeatures uses to pick their feature sets.
        int sn = 0;

        theList = getList();
        ListItemModel item;

        // add the first vibrate option
        item = new StandardItemModel.Builder()
                                        .index(sn++)
                                        .label(PhraseTags.getPhraseText(8765))
                                        .labelValue(PhraseTags.getPhraseText(474))
                                        .rightStyle(4)
                                        .build();
        theList.addLast(item);

        // add the second vibrate option
        item = new StandardItemModel.Builder()
                                        .index(sn++)
                                        .label(PhraseTags.getPhraseText(8766))
                                        .labelValue(PhraseTags.getPhraseText(472))
                                        .rightStyle(4)
                                        .build();
        theList.addLast(item);
        // Set after both items exist, so the selection can be evaluated.
        setDynamicFeatures(getFeatures());
    }

    /**
     * Dispose method
     */
    protected void dispose() {
         // No listener or proxy is registered here, so nothing needs detaching before
         // super.dispose().
         super.dispose();
    }

    //=========================
    // Feature related Methods.
    //=========================
    /**
     * Feature invoked method
     * @param feature The feature invoked.
     * @param status The status value for the feature.
     */
    protected void featureInvoked(Feature feature, int status) {
        // ON and OFF are consumed here and never passed to the superclass.
        if (feature.getData().equals(Features.ON) || feature.getData().equals(Features.OFF)) {
            // on/off is ignored here
        } else if (feature.getData().equals(Features.BACK)){
            removeMe();
         } else {
            super.featureInvoked(feature, status);
        }
    }

    //==========================
    // Listening Implementation
    //==========================
    /**
     * Add properties.
     */
    public void propertyAdded(Property prop) {}

    /**
     * Remove properties.
     */
    public void propertyRemoved(Property prop) {}

    /**
     * Update the view when properties change.
     *
     * @param prop The property that changed.
     */
    public void propertyChanged(Property prop) {
    }
}
