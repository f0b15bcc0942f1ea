/*
 * Holds one integer setting as a persistent property: it reads and writes it as a 4-byte int and
 * parses it from text. setValue returns whatever setPersistentValue reports.
 */
package cip.callagent;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * "device.settings.config.joinanddirecttransfer": how join and direct
 * transfer pick their calls (0 to 2, as configured).
 */
public final class JoinAndDirectXferProperty extends Property
{
    public JoinAndDirectXferProperty(int value)
    {
        super(new Integer(value));
    }

    public int getValue()
    {
        return ((Integer) getPersistentValue()).intValue();
    }

    public boolean setValue(int value)
    {
        return setPersistentValue(new Integer(value));
    }

    public void readAttributes(DataInput in) throws IOException
    {
        // Loading uses the two-argument setter with false, unlike setValue.
        setPersistentValue(new Integer(in.readInt()), false);
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeInt(getValue());
    }

    public void fromString(String v)
    {
        // Surrounding blanks are trimmed first, so " 2 " gives 2; text that is not a number throws
        // NumberFormatException and leaves the value as it was.
        setValue(Integer.parseInt(v.trim()));
    }
}
