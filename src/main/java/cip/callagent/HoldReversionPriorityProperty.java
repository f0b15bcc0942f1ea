/*
 * Integer-valued property with default 0. The value lives only in the persistent value, which
 * getValue unboxes, and it is written and read as a single int.
 */
package cip.callagent;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * "device.settings.config.revertpriority": the priority of a held call that
 * reverts (alerts again) against a new incoming call, as configured.
 */
public final class HoldReversionPriorityProperty extends Property
{
    public HoldReversionPriorityProperty(int value)
    {
        super(new Integer(value));
    }

    public HoldReversionPriorityProperty()
    {
        this(0);
    }

    public int getValue()
    {
        return ((Integer) getPersistentValue()).intValue();
    }

    /**
     * Returns setPersistentValue's result and does not commit, unlike
     * HuntGroupProperty.setHuntGroupStatusDisplay.
     */
    public boolean setValue(int value)
    {
        return setPersistentValue(new Integer(value));
    }

    public void readAttributes(DataInput in) throws IOException
    {
        setPersistentValue(new Integer(in.readInt()), false);
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeInt(getValue());
    }

    /**
     * Surrounding whitespace is trimmed, so " 3 " stores 3. Text that is not an int makes
     * Integer.parseInt throw NumberFormatException, and nothing is stored.
     */
    public void fromString(String v)
    {
        setValue(Integer.parseInt(v.trim()));
    }

    public String toString()
    {
        return String.valueOf(getValue());
    }
}
