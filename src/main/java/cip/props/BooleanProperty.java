/*
 * Keeps a Boolean as the persistent value of a Property, with a provisional-value toggle, a direct
 * toggle, text conversion, and its own Defaultable that reads and writes the default as one
 * boolean. Serialization writes and reads a single boolean.
 */
package cip.props;

import cip.l10n.PhraseTags;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * A Property manager for boolean values.
 */

public class BooleanProperty extends Property {

    /**
     * Returned by getDefaultableIF so default values are serialized as a single boolean.
     */
    Defaultable myDefaultableImpl = new MyDefaultableImpl();

    public BooleanProperty(boolean value) {
        super(new Boolean(value));
    }

    public BooleanProperty() {
        super(new Boolean(false));
    }

    public boolean setValue(boolean val) {
        return setPersistentValue(new Boolean(val));
    }

    public final void toggleProvisionalValue() {
        // Starts from the persistent value but prefers a pending provisional value, so repeated
        // calls flip the provisional value back and forth while the persistent value stays
        // unchanged.
        boolean x = getValue();
        Provisional pm = getProvisionalIF();
        if (pm.hasProvisionalValue()) {
            x = ((Boolean) pm.getProvisionalValue()).booleanValue();
        }
        if (x) {
            pm.setProvisionalValue(new Boolean(false));
        } else {
            pm.setProvisionalValue(new Boolean(true));
        }
    }

    public final void toggleValue() {
        // Unlike toggleProvisionalValue, this writes the persistent value directly through
        // setValue.
        if (getValue()) {
            setValue(false);
        } else {
            setValue(true);
        }
    }

    public boolean getValue() {
        return ((Boolean) getPersistentValue()).booleanValue();
    }

    public final void readAttributes(DataInput in) throws EOFException, IOException {
        setPersistentValue(new Boolean(in.readBoolean()), false);
    }

    public final void writeAttributes(DataOutput out) throws IOException {
        out.writeBoolean(getValue());
    }

    public int getClassVersion() {
        return 1;
    }

    public final String toString() {
        return String.valueOf(getPersistentValue());
    }

    public final String toString(boolean localize) {
        if (getValue()) {
            // With localize false the fixed English words "Yes" and "No" are returned; otherwise
            // the phrase-table text.
            return localize ? PhraseTags.getPhraseText(583) : "Yes";
        } else {
            return localize ? PhraseTags.getPhraseText(584) : "No";
        }
    }

    public final String toLocalizedString() {
        if (getValue()) {
            return PhraseTags.getPhraseText(583);
        } else {
            return PhraseTags.getPhraseText(584);
        }
    }

    public final void fromString(String v) throws PropertyFormatException {
        // Only the exact lowercase strings "true" and "false" are accepted; "True", "1" or null
        // raise PropertyFormatException and leave the value untouched.
        String errorMsg = null;
        boolean value = false;
        if (v == null) {
            errorMsg = "argument is null";
        } else if (v.equals("true")) {
            value = true;
        } else if (v.equals("false")) {
            value = false;
        } else {
            errorMsg = "invalid boolean value \"" + v + "\"";
        }
        if (errorMsg != null) {
            throw new PropertyFormatException(errorMsg);
        }
        setValue(value);
    }

    public Defaultable getDefaultableIF() {
        return myDefaultableImpl;
    }

    public final class MyDefaultableImpl extends Property.DefaultableImpl {
        public void readDefaultValue(DataInput in) throws EOFException, IOException {
            setDefaultValue(new Boolean(in.readBoolean()));
        }

        public void writeDefaultValue(DataOutput out) throws IOException {
            out.writeBoolean(((Boolean) getDefaultValue()).booleanValue());
        }
    }

    @Override
    public boolean isEqual(Object obj) {
        boolean isEqual = false;
        // Uses Boolean.equals, so any argument that is not a Boolean, including null, yields
        // false.
        if (getPersistentValue().equals(obj)) {
            isEqual = true;
        }
        return isEqual;
    }
}
