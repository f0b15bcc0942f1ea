/*
 * Holds a mono display's contrast as an int kept within the fixed range 1 to 10. Every way in runs
 * through clamp, and setValue flags the property only when the clamped value really differs,
 * leaving the commit to the owner.
 */
package cip.prefs;

import cip.setg.LcdProperty;

import java.io.DataInput;
import java.io.IOException;

/**
 * The display contrast of mono displays (device.preferences.contrastproperty): a level from MIN_VALUE to MAX_VALUE, 5 by default.
 * hasChanged tells a level set but not yet committed.
 */
public final class ContrastProperty extends LcdProperty {

    private static final int PROPERTY_VERSION = 1;

    public static final int MIN_VALUE = 1;
    public static final int MAX_VALUE = 10;
    public static final int DEFAULT_VALUE = 5;

    public ContrastProperty(int value) {
        super(clamp(value));
    }

    public ContrastProperty() {
        this(DEFAULT_VALUE);
    }

    /**
     * Example: 0 gives 1, 7 stays 7, and 15 gives 10.
     */
    private static int clamp(int value) {
        return Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
    }

    /**
     * Sets the level, kept within MIN_VALUE and MAX_VALUE, and marks the property changed when it
     * differs; the caller commits.
     */
    public void setValue(int newValue) {
        newValue = clamp(newValue);
        if (newValue != value) {
            value = newValue;
            setPropertyChanged();
        }
    }

    public void increment() {
        increment(1);
    }

    public void increment(int step) {
        // A step past a limit stops there: at 9, increment(3) asks for 12 and stores 10; at 10 it
        // stores nothing and the property stays unflagged.
        setValue(value + step);
    }

    public void decrement() {
        decrement(1);
    }

    public void decrement(int step) {
        setValue(value - step);
    }

    public int getMinValue() {
        return MIN_VALUE;
    }

    public int getMaxValue() {
        return MAX_VALUE;
    }

    public int getDefaultValue() {
        return DEFAULT_VALUE;
    }

    /**
     * @return true when the level was changed and not committed yet
     */
    public boolean hasChanged() {
        return isPropertyChanged();
    }

    public void readAttributes(DataInput in) throws IOException {
        // Loads one int and clamps it, so a stored 0 comes back as 1.
        value = clamp(in.readInt());
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }
}
