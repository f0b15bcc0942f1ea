/*
 * A one-field edit menu for entering a pairing PIN. initialize builds the single PIN input item,
 * and activated puts the phone into text input on it. Submit hands the trimmed PIN to
 * BtUiEventManager, together with the discovery index that manager holds, and then closes the
 * menu.
 */
package cip.accessories.bluetooth;

import cip.app.Feature;
import cip.comp.InputItemModel;
import cip.comp.SLEditMenuModel;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * PIN entry for pairing, opened when pairing with the default PIN failed. Submit pairs the device
 * selected in the discovery list again with the PIN the user typed (BtUiEventManager.doPairing).
 */
public class BtPairModel extends SLEditMenuModel {

    private InputItemModel pinItem = null;

    public BtPairModel(String name) {
        super(name);
    }

    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(4511));
        // The item starts empty; its data string is what Submit reads back.
        pinItem = new InputItemModel("", 0, "n", "", "");
        pinItem.setLabel(PhraseTags.getPhraseText(PhraseTags.PIN));
        List list = new DoublyLinkedList();
        list.add(pinItem);
        setList(list);
        // Selecting index 0 puts the focus on the only item.
        setSelectedIndex(0);
        setDynamicFeatures(getFeatures());
    }

    protected void activated(int reason) {
        super.activated(reason);
        // Input mode is entered on every activation, not only the first, so returning to the menu
        // reopens PIN entry.
        SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(pinItem, this, getApplicationProxy());
    }

    protected Feature[] getFeatures() {
        // The array has three slots, with the last left null; only Cancel and Submit are offered.
        Feature[] set = new Feature[3];
        set[0] = Features.createApplicationFeature(Features.CANCEL);
        set[1] = Features.createApplicationFeature(Features.SUBMIT);
        set[2] = null;
        return set;
    }

    protected void featureInvoked(Feature f, int index) {
        if (Features.SUBMIT.equals(f.getData())) {
            String pin = pinItem.getDataString();
            // A null or blank PIN is ignored and the menu stays open. Otherwise the leading and
            // trailing spaces are dropped, so " 1234 " pairs with 1234.
            if (pin != null && pin.trim().length() > 0) {
                BtUiEventManager manager = BtUiEventManager.getInstance();
                manager.doPairing(pin.trim(), manager.getSelectedIndex());
                removeMe();
            }
        } else if (Features.CANCEL.equals(f.getData()) || Features.BACK.equals(f.getData())) {
            // Back closes the menu the same way Cancel does, without pairing.
            removeMe();
        } else {
            super.featureInvoked(f, index);
        }
    }
}
