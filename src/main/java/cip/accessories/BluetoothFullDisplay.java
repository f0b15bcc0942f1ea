/*
 * Named display for the Bluetooth pages that is the menu full display unchanged; the constructor
 * only passes the name on.
 */
package cip.accessories;

import cip.comp.SLMenuFullDisplay;

/**
 * Display of the Bluetooth pages (BluetoothDeskModel, BluetoothMobileModel). The pages are plain
 * lists, so the menu display draws them.
 */
public class BluetoothFullDisplay extends SLMenuFullDisplay {

    public BluetoothFullDisplay(final String name) {
        super(name);
    }
}
