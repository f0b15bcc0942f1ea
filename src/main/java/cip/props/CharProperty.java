/*
 * Stores a single char as a Character property value, serialized as a two-byte char, with a
 * matching Defaultable and one-character text conversion.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

public final class CharProperty extends Property {

    Defaultable myDefaultableImpl = new MyDefaultableImpl();

    public CharProperty(char value) {
        super(new Character(value));
    }

    public CharProperty() {
        //no-op
    }

    public boolean setValue(char val) {
        return setPersistentValue(new Character(val), true);
    }

    public char getValue() {
        return ((Character) getPersistentValue()).charValue();
    }

    public final void readAttributes(DataInput in) throws EOFException, IOException {
        // readChar consumes exactly two bytes, mirroring writeChar in writeAttributes.
        setPersistentValue(new Character(in.readChar()), false);
    }

    public final void writeAttributes(DataOutput out) throws IOException {
        out.writeChar(getValue());
    }

    public int getClassVersion() {
        return 1;
    }

    public final String toString() {
        char[] value = new char[1];
        value[0] = getValue();
        return new String(value);
    }

    public final void fromString(String v) throws PropertyFormatException {
        // Empty input stores char 0 and a single character is stored as is; longer input raises
        // PropertyFormatException without changing the value.
        int length = v.length();
        if (length > 1) {
            throw new PropertyFormatException("more than one character specified");
        } else {
            setValue(length == 0 ? (char) 0 : v.charAt(0));
        }
    }

    public Defaultable getDefaultableIF() {
        return myDefaultableImpl;
    }

    public final class MyDefaultableImpl extends Property.DefaultableImpl {
        public void readDefaultValue(DataInput in) throws EOFException, IOException {
            setDefaultValue(new Character(in.readChar()));
        }

        public void writeDefaultValue(DataOutput out) throws IOException {
            out.writeChar(((Character) getDefaultValue()).charValue());
        }
    }
}
