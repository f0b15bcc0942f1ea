/*
 * Stores one byte as a Byte property value, serialized as a single byte, with a Defaultable that
 * reads and writes the default the same way, plus decimal text conversion.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

public class ByteProperty extends Property {

    Defaultable myDefaultableImpl = new MyDefaultableImpl();

    public ByteProperty(byte value) {
        super(new Byte(value));
    }

    public ByteProperty() {
        //no-op
    }

    public boolean setValue(byte val) {
        return setPersistentValue(new Byte(val), true);
    }

    public byte getValue() {
        return ((Byte) getPersistentValue()).byteValue();
    }

    public void readAttributes(DataInput in) throws EOFException, IOException {
        setPersistentValue(new Byte(in.readByte()), false);
    }

    public void writeAttributes(DataOutput out) throws IOException {
        out.writeByte(getValue());
    }

    public int getClassVersion() {
        return 1;
    }

    public String toString() {
        // Signed decimal, so (byte)0xFF prints as "-1".
        return String.valueOf(getValue());
    }

    public void fromString(String v) throws PropertyFormatException {
        try {
            // Byte.parseByte accepts decimal text in the range -128 to 127; input such as "128" or
            // "abc" is rethrown as PropertyFormatException carrying the parser's message.
            setValue(Byte.parseByte(v));
        } catch (NumberFormatException e) {
            throw new PropertyFormatException(e.getMessage());
        }
    }

    public Defaultable getDefaultableIF() {
        return myDefaultableImpl;
    }

    public final class MyDefaultableImpl extends Property.DefaultableImpl {
        public void readDefaultValue(DataInput in) throws EOFException, IOException {
            setDefaultValue(new Byte(in.readByte()));
        }

        public void writeDefaultValue(DataOutput out) throws IOException {
            out.writeByte(((Byte) getDefaultValue()).byteValue());
        }
    }

    @Override
    public boolean isEqual(Object obj) {
        boolean isEqual = false;
        // Only Byte arguments can match; an Integer with the same number gives false.
        if (obj instanceof Byte) {
            if (((Byte) getPersistentValue()).compareTo((Byte) obj) == 0) {
                isEqual = true;
            }
        }
        return isEqual;
    }
}
