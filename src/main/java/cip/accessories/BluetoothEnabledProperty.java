/*
 * Keeps two independent switches, the administrator's and the user's, as bits of one persisted
 * Integer, and treats Bluetooth as on only when both bits are set. setAdminEnabled and
 * setUserEnabled each change one bit through setFlag and leave the other as it is. fromString acts
 * only on the user bit, while toString and getValue report the combined result. readAttributes and
 * writeAttributes store the raw bit field as a single int.
 */
package cip.accessories;

import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * device.settings.accessories.bluetooth: Bluetooth is on only when the administrator allows it
 * (the configuration, see VendorConfig) and the user has switched it on (the settings menu).
 */
public class BluetoothEnabledProperty extends cip.props.Property
{
    /** Name of this property */
    public static final String PROPERTY_NAME = "device.settings.accessories.bluetooth";

    /**
     * Bit values within the stored int: a stored 3 means allowed and switched on, 2 means allowed
     * but switched off, 1 means switched on but not allowed.
     */
    private static final int USER_ENABLED = 0x01;

    private static final int ADMIN_ENABLED = 0x02;

    /**
     * Allowed by the administrator, switched off by the user.
     */
    public BluetoothEnabledProperty()
    {
        super(new Integer(ADMIN_ENABLED));
    }

    public BluetoothEnabledProperty(boolean adminEnabled, boolean userEnabled)
    {
        super(new Integer((adminEnabled ? ADMIN_ENABLED : 0) | (userEnabled ? USER_ENABLED : 0)));
    }

    private int getFlags()
    {
        return ((Integer) getPersistentValue()).intValue();
    }

    private boolean setFlag(int flag, boolean on)
    {
        // Reads the current flags, then sets or clears the one bit. For example, flags 0x02 with
        // setFlag(USER_ENABLED, true) gives 0x03. The result of setPersistentValue is passed back
        // to the caller.
        int flags = on ? (getFlags() | flag) : (getFlags() & ~flag);
        return setPersistentValue(new Integer(flags));
    }

    /**
     * @return true when Bluetooth is allowed and switched on
     */
    public boolean getEnabled()
    {
        return getAdminEnabled() && getUserEnabled();
    }

    public boolean getAdminEnabled()
    {
        return (getFlags() & ADMIN_ENABLED) != 0;
    }

    public boolean getUserEnabled()
    {
        return (getFlags() & USER_ENABLED) != 0;
    }

    public boolean setAdminEnabled(boolean enabled)
    {
        return setFlag(ADMIN_ENABLED, enabled);
    }

    public boolean setUserEnabled(boolean enabled)
    {
        return setFlag(USER_ENABLED, enabled);
    }

    /**
     * Same as getEnabled.
     */
    public boolean getValue()
    {
        return getEnabled();
    }

    public void readAttributes(DataInput in) throws IOException
    {
        // The int read is taken as the whole bit field with no check for other bits. The stored
        // value is loaded through the two-argument setter with false, unlike setFlag.
        setPersistentValue(new Integer(in.readInt()), false);
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeInt(getFlags());
    }

    public String toString()
    {
        return String.valueOf(getEnabled());
    }

    /**
     * "true" or "false" switches Bluetooth on or off for the user; the administrator's setting
     * stays.
     */
    public void fromString(String v) throws PropertyFormatException
    {
        // Only the exact lowercase strings are accepted; "True", "1" or null all end in the
        // exception.
        if ("true".equals(v))
        {
            setUserEnabled(true);
        }
        else if ("false".equals(v))
        {
            setUserEnabled(false);
        }
        else
        {
            throw new PropertyFormatException("invalid boolean value \"" + v + "\"");
        }
    }
}
