/*
 * Edit page with a single input item for a Bluetooth device's display name. initialize builds the
 * item from the BTDevData, and activated puts the input proxy into input mode on it.
 * featureInvoked either stores the trimmed text, refreshes the row and the Bluetooth data and
 * closes, or just closes. close is the AccessoryIf hook that removes the page when its own device
 * goes away.
 */
package cip.accessories;

import cip.app.Feature;
import cip.comp.InputItemModel;
import cip.comp.SLEditMenuModel;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * Page to rename a paired Bluetooth device: one text field holding the name shown for the device.
 * Submit stores the name (BTDevData.setDisplayName); an empty name goes back to the name the
 * device reports. It closes when the device goes away.
 */
public class RenameBluetoothDeviceModel extends SLEditMenuModel implements AccessoryIf {

    private final BTDevData data;

    /**
     * Created in initialize; activated and featureInvoked both use it, so they rely on initialize
     * having run first.
     */
    private InputItemModel nameItem = null;

    public RenameBluetoothDeviceModel(BTDevData data) {
        super("RenameBluetoothDevice");
        this.data = data;
    }

    protected void initialize() {
        setTitle(data.getDisplayName());
        nameItem = new InputItemModel("", 0, "a", "", data.getName());
        nameItem.setLabel(PhraseTags.getPhraseText(1021));
        // Prefills the field with the current display name, with the length given as the name's
        // full length.
        nameItem.setData(data.getDisplayName(), data.getDisplayName().length());
        List list = new DoublyLinkedList();
        list.add(nameItem);
        setList(list);
        setSelectedIndex(0);
        setDynamicFeatures(getFeatures());
    }

    protected void activated(int reason) {
        super.activated(reason);
        SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(nameItem, this, getApplicationProxy());
    }

    protected Feature[] getFeatures() {
        Feature[] set = new Feature[3];
        set[0] = Features.createApplicationFeature(Features.CANCEL);
        set[1] = Features.createApplicationFeature(Features.SUBMIT);
        // The third soft-key slot is left empty.
        set[2] = null;
        return set;
    }

    protected void featureInvoked(Feature f, int index) {
        if (Features.SUBMIT.equals(f.getData())) {
            String name = nameItem.getDataString();
            // A null text becomes "" and any other text is trimmed, so "  Car  " is stored as
            // "Car".
            data.setDisplayName((name == null) ? "" : name.trim());
            // The list row and the stored Bluetooth data are brought up to date before the page
            // removes itself.
            AccessoryUIHandler.refreshBtListItem(data);
            AccessoryUIHandler.updateBtData(data);
            removeMe();
        } else if (Features.CANCEL.equals(f.getData()) || Features.BACK.equals(f.getData())) {
            removeMe();
        } else {
            super.featureInvoked(f, index);
        }
    }

    public void close(AccDevDataIF closed) {
        // Compared by identity, so only the same BTDevData object closes the page.
        if (closed == data) {
            removeMe();
        }
    }
}
