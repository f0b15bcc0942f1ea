/*
 * Keeps the G.722 advertise setting as a persistent Integer. setPropertyValue and fromString keep
 * it within 0 to 2, isEnabled and isDefaultToSystem test it, and readAttributes and
 * writeAttributes move it as a four-byte int.
 */
package cip.mmgr;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Whether this phone advertises the G.722 codec
 * ("device.settings.mediamanager.deviceg722"), as configured: follow the
 * system setting (0), off (1) or on (2).
 */
public class DeviceG722AdvertiseProperty extends Property
{
    public static final int DEFAULT_TO_SYSTEM = 0;
    public static final int DISABLED = 1;
    public static final int ENABLED = 2;

    public DeviceG722AdvertiseProperty()
    {
        // Starts at DEFAULT_TO_SYSTEM, boxed the same way setPropertyValue stores it, so the cast
        // in getValue holds.
        super(new Integer(getDefaultValue()));
    }

    /**
     * @return the value before any configuration: follow the system setting
     */
    public static int getDefaultValue()
    {
        return DEFAULT_TO_SYSTEM;
    }

    public int getValue()
    {
        return ((Integer) getPersistentValue()).intValue();
    }

    /**
     * Sets the configured value; values out of range fall back to the default.
     */
    public void setPropertyValue(int value)
    {
        // For example, 2 stays 2, while 3 or -1 become 0; out-of-range values are not clamped to
        // the nearest bound.
        int v = (value < DEFAULT_TO_SYSTEM || value > ENABLED) ? getDefaultValue() : value;
        setPersistentValue(new Integer(v));
    }

    public boolean isEnabled()
    {
        return getValue() == ENABLED;
    }

    public boolean isDefaultToSystem()
    {
        return getValue() == DEFAULT_TO_SYSTEM;
    }

    public void readAttributes(DataInput in) throws IOException
    {
        // Stores the read int as it is, without the range check of setPropertyValue.
        setPersistentValue(new Integer(in.readInt()), false);
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeInt(getValue());
    }

    public void fromString(String v)
    {
        // Surrounding spaces are ignored, so " 1 " gives DISABLED; text that is not an integer
        // throws NumberFormatException.
        setPropertyValue(Integer.parseInt(v.trim()));
    }
}
