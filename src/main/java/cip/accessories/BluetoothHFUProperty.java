/*
 * Boolean property for the hands-free unit switch. The no-argument constructor starts it off, and
 * getEnabled simply returns getValue.
 */
package cip.accessories;

import cip.props.BooleanProperty;

/**
 * device.settings.accessories.bthfu: the phone acts as hands-free unit for a connected mobile
 * phone.
 */
public class BluetoothHFUProperty extends BooleanProperty
{
    /** Name of this property */
    public static final String PROPERTY_NAME = "device.settings.accessories.bthfu";

    public BluetoothHFUProperty(boolean value)
    {
        super(value);
    }

    public BluetoothHFUProperty()
    {
        super(false);
    }

    public boolean getEnabled()
    {
        return getValue();
    }
}
