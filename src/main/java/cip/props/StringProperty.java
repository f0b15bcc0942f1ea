/*
 * Wraps a String in the Property base class. Null becomes "" both in the constructor and in
 * setValue. The value is stored in a stream as one DataOutput.writeUTF string and read back with
 * readUTF. The inner Defaultable writes the default value in the same single-string form.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * A Property manager for String values. A null value is kept as the empty string.
 */

public class StringProperty extends Property {

    Defaultable myDefaultableImpl = new MyDefaultableImpl();

    public StringProperty(String value) {
        super(value == null ? "" : value);
    }

    public StringProperty() {
        super("");
    }

    public boolean setValue(String val) {
        return setPersistentValue(val == null ? "" : val);
    }

    public String getValue() {
        return (String) getPersistentValue();
    }

    public void readAttributes(DataInput in) throws EOFException, IOException {
        setPersistentValue(in.readUTF(), false);
    }

    public void writeAttributes(DataOutput out) throws IOException {
        // writeUTF throws UTFDataFormatException when the encoded text is longer than 65535 bytes,
        // so very long values cannot be stored this way.
        out.writeUTF(getValue());
    }

    /**
     * Describes the one-string layout that readAttributes and writeAttributes use; both must
     * change together with this number.
     */
    public int getClassVersion() {
        return 1;
    }

    public String toString() {
        return getValue();
    }

    /**
     * Any text is a value; null is refused.
     */
    public void fromString(String v) throws PropertyFormatException {
        if (v == null) {
            throw new PropertyFormatException("argument is null");
        }
        // The boolean that setValue returns is not checked here, so a refused value raises no
        // exception.
        setValue(v);
    }

    public Defaultable getDefaultableIF() {
        // The same instance is returned on every call; it is created together with the property.
        return myDefaultableImpl;
    }

    public final class MyDefaultableImpl extends Property.DefaultableImpl {
        public void readDefaultValue(DataInput in) throws EOFException, IOException {
            setDefaultValue(in.readUTF());
        }

        public void writeDefaultValue(DataOutput out) throws IOException {
            out.writeUTF((String) getDefaultValue());
        }
    }
}
