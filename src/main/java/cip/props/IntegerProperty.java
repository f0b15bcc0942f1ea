/*
 * Stores one int, boxed as an Integer in the base value, and saves it as four bytes with
 * DataOutput.writeInt. The default is saved the same way. setValue, increment and decrement go
 * through setPersistentValue, so they only mark the property changed; a commit is needed to store
 * the value.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * A Property manager for int values.
 */

public class IntegerProperty extends Property {

    /**
     * Created with each instance, and getDefaultableIF returns this same object, so a default set
     * through it is kept for later calls.
     */
    Defaultable myDefaultableImpl = new MyDefaultableImpl();

    public IntegerProperty(int value) {
        super(new Integer(value));
    }

    public IntegerProperty() {
        super(new Integer(0));
    }

    public boolean setValue(int val) {
        return setPersistentValue(new Integer(val));
    }

    public int getValue() {
        return ((Integer) getPersistentValue()).intValue();
    }

    /**
     * Adds one to the value.
     */
    public boolean increment() {
        // There is no range check: at Integer.MAX_VALUE this wraps to Integer.MIN_VALUE. The
        // result says whether the value changed.
        return setValue(getValue() + 1);
    }

    /**
     * Takes one from the value.
     */
    public boolean decrement() {
        return setValue(getValue() - 1);
    }

    public void readAttributes(DataInput in) throws EOFException, IOException {
        // Passing false keeps a value loaded from the store from marking the property changed, so
        // reading it back does not cause another store.
        setPersistentValue(new Integer(in.readInt()), false);
    }

    public void writeAttributes(DataOutput out) throws IOException {
        out.writeInt(getValue());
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
            // For example, " -12 " becomes -12. Text such as "1.5" or "" fails to parse and is
            // rethrown as PropertyFormatException with the text as given.
            setValue(Integer.parseInt(v.trim()));
        } catch (NumberFormatException e) {
            throw new PropertyFormatException("invalid integer value \"" + v + "\"");
        }
    }

    public Defaultable getDefaultableIF() {
        return myDefaultableImpl;
    }

    public final class MyDefaultableImpl extends Property.DefaultableImpl {
        public void readDefaultValue(DataInput in) throws EOFException, IOException {
            setDefaultValue(new Integer(in.readInt()));
        }

        public void writeDefaultValue(DataOutput out) throws IOException {
            out.writeInt(((Integer) getDefaultValue()).intValue());
        }
    }
}
