/*
 * Builds a single-list menu page of sidetone levels for the headset behind a HeadsetController,
 * and writes the chosen level back to that controller. initialize makes one row per offered level
 * and marks the controller's current level as the only enabled row. The Set feature and the
 * default action change the level only when the chosen row differs from the current one, then move
 * the enabled mark to that row.
 */
package cip.headset;

import cip.app.Feature;
import cip.base.HeadsetHelper;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class HeadsetSidetoneModel extends SLMenuModel {
    static final String pageId = "HeadsetSidetone";
    private Feature[] myFeatureSet = null;
    private HeadsetController headsetController;

    //Sidetone levels offered, highest first.
    int[] levels = new int[] {4,3,2,1,0};

    public HeadsetSidetoneModel(HeadsetController controller) {
        super(pageId);
        headsetController = controller;
        setTitle(PhraseTags.getPhraseText(1452));
    }

    protected void initialize() {
        List items = new DoublyLinkedList();
        int j = 0;

        // Level 4 is skipped unless HeadsetHelper reports the controller's model type as
        // qualifying. j advances only when a row is added, so ids and order numbers stay
        // contiguous: without level 4, the rows for 3, 2, 1 and 0 get ids "0" to "3".
        for(int i=0; i<levels.length; i++) {
            //Only sunkist supports level 4
            if (levels[i] != 4 || HeadsetHelper.isCiscoSunkistHeadset(headsetController.getModelType())) {
                items.add(new ListItemModel(
                        3, // data type
                        String.valueOf(j), // id
                        j++, // order number
                        headsetController.getReadableSidetone(true, levels[i]), // labelText
                        "", // value
                        null, // icons
                        isItemEnabled(levels[i]), // enabled
                        true, // active
                        new Integer(levels[i]))
                );//data
            }
        }
        //Add all items and set the prompt:
        setMenuItems(items.toArray());
        setPrompt(PhraseTags.getPhraseText(1452));

        // features
        setDynamicFeatures(getFeatures());
    }

    protected Feature[] getFeatures() {
        // Built once and cached, so every later initialize hands the same two features to
        // setDynamicFeatures.
        if (myFeatureSet == null) {
            myFeatureSet = new Feature[2];
            myFeatureSet[0] = Features.createApplicationFeature(Features.EXIT);
            myFeatureSet[1] = Features.createApplicationFeature(Features.SET);
        }
        return myFeatureSet;
    }

    protected void featureInvoked(Feature feature, int mode) {
        if (feature.getData().equals(Features.EXIT)) {
             removeMe();
        } else if(feature.getData().equals(Features.SET)) {
            performDefaultAction();
        } else {
            super.featureInvoked(feature, mode);
        }
    }

    private void processSelect(){
        // The enabled flag doubles as the current-level mark: only the selected row stays enabled,
        // as isItemEnabled set up in initialize.
        int selc = getSelectedIndex();
        for (int i=0; i < getSize(); i++) {
            ((ListItemModel)getListItem(i)).setEnabled(selc==i);
        }
        notifyUpdateToView(8);
    }

    public void performDefaultAction() {
        ListItemModel lim = (ListItemModel)getSelectedEntry();

        if (lim != null) {
            Integer level = (Integer)lim.getData();
            // Reselecting the current level does nothing, so no rows change and setSidetone is not
            // called.
            if (level.intValue() != headsetController.getSidetone()) {
                processSelect();
                //Set the new sidetone
                headsetController.setSidetone(level);
            }
        }
    }

    private boolean isItemEnabled(int level) {
        return headsetController.getSidetone() == level;
    }
}
