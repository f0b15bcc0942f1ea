/*
 * Boolean property for allowing the phone book read. The no-argument constructor starts it off,
 * and getEnabled simply returns getValue.
 */
package cip.accessories;

import cip.props.BooleanProperty;

/**
 * device.settings.accessories.btpbap: the phone book of a connected mobile phone may be read
 * (PBAP).
 */
public class BluetoothPBAPProperty extends BooleanProperty
{
    /** Name of this property */
    public static final String PROPERTY_NAME = "device.settings.accessories.btpbap";

    public BluetoothPBAPProperty(boolean value)
    {
        super(value);
    }

    public BluetoothPBAPProperty()
    {
        super(false);
    }

    public boolean getEnabled()
    {
        return getValue();
    }
}
