/*
 * Holds the display brightness level within bounds that come from the device's capabilities and
 * are read once when the class loads. Every way in (the constructors, setValue, the step methods
 * and readAttributes) runs the value through clamp, so the stored level never leaves
 * MIN_VALUE..MAX_VALUE. setValue flags a real change and leaves the commit to the owner.
 */
package cip.prefs;

import cip.cfg.DeviceInputCapabilities;
import cip.setg.LcdProperty;

import java.io.DataInput;
import java.io.IOException;

/**
 * The display brightness (device.preferences.brightnessproperty): a level from MIN_VALUE to MAX_VALUE, the model's default by default.
 * hasChanged tells a level set but not yet committed.
 */
public final class BrightnessProperty extends LcdProperty {

    private static final int PROPERTY_VERSION = 1;

    /**
     * Read from DeviceInputCapabilities at class load, so the range stays fixed for the life of
     * the process.
     */
    public static final int MIN_VALUE = DeviceInputCapabilities.getMinBrightness();
    public static final int MAX_VALUE = DeviceInputCapabilities.getMaxBrightness();
    public static final int DEFAULT_VALUE = DeviceInputCapabilities.getDefaultBrightness();

    public BrightnessProperty(int value) {
        super(clamp(value));
    }

    public BrightnessProperty() {
        this(DEFAULT_VALUE);
    }

    private static int clamp(int value) {
        return Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
    }

    /**
     * Sets the level, kept within MIN_VALUE and MAX_VALUE, and marks the property changed when it
     * differs; the caller commits.
     */
    public void setValue(int newValue) {
        newValue = clamp(newValue);
        // Clamping first means a request already at a limit, such as increment() at MAX_VALUE,
        // leaves the property unflagged.
        if (newValue != value) {
            value = newValue;
            setPropertyChanged();
        }
    }

    public void increment() {
        increment(1);
    }

    public void increment(int step) {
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
        // A stored level outside the device's range is clamped on load rather than rejected.
        value = clamp(in.readInt());
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }
}
