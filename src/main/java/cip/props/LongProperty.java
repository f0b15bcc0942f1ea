/*
 * Stores one long, boxed as a Long in the base value, and saves it as eight bytes with
 * DataOutput.writeLong. The default is saved the same way. setValue, increment and decrement only
 * mark the property changed through setPersistentValue; storing waits for a commit.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * A Property manager for long values.
 */

public class LongProperty extends Property {

    /**
     * Created with each instance, and getDefaultableIF returns this same object, so a default set
     * through it is kept for later calls.
     */
    Defaultable myDefaultableImpl = new MyDefaultableImpl();

    public LongProperty(long value) {
        super(new Long(value));
    }

    public LongProperty() {
        super(new Long(0L));
    }

    public boolean setValue(long val) {
        return setPersistentValue(new Long(val));
    }

    public long getValue() {
        return ((Long) getPersistentValue()).longValue();
    }

    /**
     * Adds one to the value.
     */
    public boolean increment() {
        // There is no range check: at Long.MAX_VALUE this wraps to Long.MIN_VALUE. The result says
        // whether the value changed.
        return setValue(getValue() + 1);
    }

    /**
     * Takes one from the value.
     */
    public boolean decrement() {
        return setValue(getValue() - 1);
    }

    public void readAttributes(DataInput in) throws EOFException, IOException {
        // Passing false keeps a value loaded from the store from marking the property changed.
        setPersistentValue(new Long(in.readLong()), false);
    }

    public void writeAttributes(DataOutput out) throws IOException {
        out.writeLong(getValue());
    }

    public int getClassVersion() {
        return 1;
    }

    public String toString() {
        return String.valueOf(getPersistentValue());
    }

    /**
     * Accepts a decimal number, with an optional sign and surrounding blanks.
     */
    public void fromString(String v) throws PropertyFormatException {
        if (v == null) {
            throw new PropertyFormatException("argument is null");
        }
        try {
            // For example, " 42 " becomes 42L. Text such as "4e3" or "" fails to parse and is
            // rethrown as PropertyFormatException with the text as given.
            setValue(Long.parseLong(v.trim()));
        } catch (NumberFormatException e) {
            throw new PropertyFormatException("invalid long value \"" + v + "\"");
        }
    }

    public Defaultable getDefaultableIF() {
        return myDefaultableImpl;
    }

    public final class MyDefaultableImpl extends Property.DefaultableImpl {
        public void readDefaultValue(DataInput in) throws EOFException, IOException {
            setDefaultValue(new Long(in.readLong()));
        }

        public void writeDefaultValue(DataOutput out) throws IOException {
            out.writeLong(((Long) getDefaultValue()).longValue());
        }
    }
}
