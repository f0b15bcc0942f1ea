package cip.setg;

import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * <p>
 * This property implements a recording tone setting
 * </p>
 * 
 */
public final class RecordingToneProperty extends IntegerProperty {

    /**
     * PROPERTY_VERSION - used for persistence
     */
    private static final int PROPERTY_VERSION  = 1;

    /**
     * DISABLED - no recording tone
     */
    private static final int DISABLED          = 0;

    /**
     * ENABLED - recording tone is on
     */
    private static final int ENABLED           = 1;

    /**
     * <p>
     * Default Constructor
     * </p>
     */
    public RecordingToneProperty() {
        // Defaults to DISABLED (0).
        setValue(getDefaultValue());
    }

    /**
     * <p>
     * Constructor
     * </p>
     * 
     * @param value
     *            - the recording tone value
     */
    public RecordingToneProperty(final int value) {
        // Stored as given, with no range check. isEnabled is true only for 1, and toString shows
        // any other value as disabled.
        setValue(value);
    }

    /**
     * <p>
     * Return whatever we want to use as the default value for this class
     * </p>
     * 
     * @return int - the default value
     * 
     */
    public static int getDefaultValue() {
        return DISABLED;
    }

    /**
     * <p>
     * Is recording tone enabled
     * </p>
     * 
     * @return boolean - the status
     */
    public boolean isEnabled() {
        return (getValue() == ENABLED);
    }

    /**
     * <p>
     * Set the new value
     * </p>
     * 
     * @param value -
     *            the value
     * @return boolean - whether the value resulted in a change
     */
    public boolean setRecordingToneValue(final int value) {
        boolean hasChanged = false;
        // Sets and commits only on a real change, so an equal value returns false and is not
        // committed.
        if (getValue() != value) {
            setValue(value);
            commit();
            hasChanged = true;
        }
        return hasChanged;
    }

    /**
     * <p>
     * String representation of this instance
     * </p>
     * 
     * @return String - containing key points of this instance
     */
    public String toString() {
        String text = "";
        switch (getValue()) {
            case ENABLED:
                text = PhraseTags.getPhraseText(772);
                break;
            case DISABLED:
                text = PhraseTags.getPhraseText(773);
                break;
            // Unknown values are shown with the disabled phrase.
            default:
                text = PhraseTags.getPhraseText(773);
        }
        return text;
    }

    /**
     * <p>
     * Read our attributes
     * </p>
     * 
     * @param in -
     *            the byte stream
     * @throws EOFException,
     *             IOException
     */
    public void readAttributes(final DataInput in) throws EOFException, IOException {
        // Reads one 4-byte int and must stay in the same order as writeAttributes for data written
        // under PROPERTY_VERSION 1.
        setValue(in.readInt());
    }

    /**
     * <p>
     * Write our attributes
     * </p>
     * 
     * @param out -
     *            the byte stream
     * @throws IOException
     */
    public void writeAttributes(final DataOutput out) throws IOException {
        // Writes the single int that readAttributes expects.
        out.writeInt(getValue());
    }

    /**
     * <p>
     * Return the class version
     * </p>
     * 
     * @return int - the version of this instance
     */
    public int getClassVersion() {
        return PROPERTY_VERSION;
    }
}
