/*
 * Integer property holding the Bluetooth connection state under PROPERTY_NAME; it adds only the
 * name and a constructor taking the initial value.
 */
package cip.accessories;

import cip.props.IntegerProperty;

/**
 * device.accessories.bt.connection: the Bluetooth connection state the Bluetooth application
 * creates when it preloads.
 */
public class BluetoothConnectionProperty extends IntegerProperty
{
    /** Name of this property */
    public static final String PROPERTY_NAME = "device.accessories.bt.connection";

    public BluetoothConnectionProperty(int value)
    {
        super(value);
    }
}
