/*
 * Holds a byte array as a property value, serialized as an int length followed by that many raw
 * bytes and shown as uppercase hex.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

public final class ByteArrayProperty extends Property {

    public ByteArrayProperty(byte[] Value) {
        // A null argument is stored as an empty array.
        if (Value == null) {
            Value = new byte[0];
        }
        setValue(Value);
    }

    public ByteArrayProperty() {
        //no-op
    }

    public boolean setValue(byte[] val) {
        return setPersistentValue(val, true);
    }

    public byte[] getValue() {
        return (byte[]) getPersistentValue();
    }

    public final void readAttributes(DataInput in) throws EOFException, IOException {
        int arrayLength = in.readInt();
        // Allocates a fresh array only when none exists or the current one differs in length from
        // the length read.
        if (getValue() == null || getValue().length != arrayLength) {
            setPersistentValue(new byte[arrayLength], false);
        }
        // readFully fills the whole array and throws EOFException if the stream ends early.
        in.readFully(getValue());
    }

    public final void writeAttributes(DataOutput out) throws IOException {
        out.writeInt(getValue().length);
        out.write(getValue());
    }

    public int getClassVersion() {
        return 1;
    }

    public final String toString() {
        String s = "";
        byte[] byteArray = getValue();
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending, and one-digit results
            // get a leading zero; e.g. {0x0A, (byte)0xFF} gives "0AFF".
            String hexString = Integer.toHexString((int) byteArray[i] & 0x000000FF);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            s += hexString;
        }
        return s.toUpperCase();
    }

    public final void fromString(String v) throws PropertyFormatException {
        // Text input is rejected in every case.
        throw new PropertyFormatException("fromString not supported");
    }
}
