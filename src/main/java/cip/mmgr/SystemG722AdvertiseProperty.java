/*
 * A persisted integer property that defaults to 1 and counts any nonzero value as enabled. It is
 * stored as a single int: readAttributes loads it with the persistence flag set to false, and
 * writeAttributes writes getValue. Text input is trimmed and parsed as a decimal int.
 */
package cip.mmgr;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Whether the system (the call server's configuration) advertises the G.722
 * codec ("device.settings.mediamanager.systemg722"): 1 on, 0 off.
 */
public class SystemG722AdvertiseProperty extends Property
{
    public SystemG722AdvertiseProperty(int value)
    {
        super(new Integer(value));
    }

    public SystemG722AdvertiseProperty()
    {
        this(1);
    }

    public int getValue()
    {
        return ((Integer) getPersistentValue()).intValue();
    }

    public boolean setValue(int value)
    {
        return setPersistentValue(new Integer(value));
    }

    public boolean isEnabled()
    {
        // Any nonzero value enables, so 2 and -1 both count as on.
        return getValue() != 0;
    }

    public void readAttributes(DataInput in) throws IOException
    {
        setPersistentValue(new Integer(in.readInt()), false);
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeInt(getValue());
    }

    public void fromString(String v)
    {
        // Surrounding spaces are dropped, so " 0 " turns it off. Text that is not an int throws
        // NumberFormatException, and a null string throws NullPointerException on trim.
        setValue(Integer.parseInt(v.trim()));
    }
}
