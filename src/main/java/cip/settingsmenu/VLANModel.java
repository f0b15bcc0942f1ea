package cip.settingsmenu;

import cip.comp.InputItemModel;
import cip.comp.VlanItemModel;
import cip.l10n.PhraseTags;
import cip.setg.EthernetSettingModel;

/**
 * This class is the model that provides the menu and list
 * for the setting values of VLAN
 *
 */
public class VLANModel extends  EthernetSettingModel {

    //====================
    // Class Static Fields
    //====================

    /** The page ID string. */
    static final String pageId = "VLAN";

    //============
    // Constructor
    //============
    /**
     * The default constructor for VLANModel.
     */
    public VLANModel() {
       super (pageId, PhraseTags.getPhraseText(8014));
    }


    protected void initialize() {
        super.initialize();
    }

    //================
    // Property Access
    //================

    protected void createMenuItems () {

        InputItemModel item = null;
        int sn = 0;
        // Called before any item is created. The items below read adminVlanProp and pcVlanProp.
        getRealTimePropValue();

        // Create items for admin vlan prop
        item = new VlanItemModel("adminvlan",sn++,PhraseTags.getPhraseText(218),adminVlanProp,
        "vlanid|n");
        adminVlanProp.setValidateError(PhraseTags.getPhraseText(420));
        theList.addLast(item);
        // Create items for admin pc vlan prop
        item =  new VlanItemModel ("pcvlan",sn++,PhraseTags.getPhraseText(834),
        pcVlanProp, "vlanid|n");
        pcVlanProp.setValidateError(PhraseTags.getPhraseText(420));
        // The PC VLAN item is still added but disabled whenever the admin VLAN value is 4095 or
        // higher.
        if(adminVlanProp.getValue() >= 4095) {
    	   item.setEnabled(false);
        }
        theList.addLast(item);

    }  // createMenuItems


}  // VLANModel
