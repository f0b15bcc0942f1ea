/*
 * Integer property whose value picks a built-in ring. getRingName maps 1..12 to RingListProperty's
 * names through a zero-based array, and toString shows that name, or the bare number for 0 or any
 * out-of-range value.
 */
package cip.setg;

import cip.props.IntegerProperty;

/**
 * The ring tone the administrator sets for every line
 * (device.settings.config.vendorconfig.adminringer): 0 leaves the user's choice, 1 to 12 name one
 * of the built-in rings in the order RingListProperty lists them.
 */
public final class AdminConfigurableRingerProperty extends IntegerProperty {

    /**
     * Returned by getClassVersion as the version of the property class.
     */
    private static final int PROPERTY_VERSION = 1;

    /** No administrator choice. */
    public static final int ADMIN_RINGER_NONE = 0;

    private static final String[] RING_NAMES = {
        RingListProperty.DEFAULT_RING_1, RingListProperty.DEFAULT_RING_2,
        RingListProperty.DEFAULT_RING_3, RingListProperty.DEFAULT_RING_4,
        RingListProperty.DEFAULT_RING_5, RingListProperty.DEFAULT_RING_6,
        RingListProperty.DEFAULT_RING_7, RingListProperty.DEFAULT_RING_8,
        RingListProperty.DEFAULT_RING_9, RingListProperty.DEFAULT_RING_10,
        RingListProperty.DEFAULT_RING_11, RingListProperty.DEFAULT_RING_12
    };

    public AdminConfigurableRingerProperty(int value) {
        super(value);
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    /**
     * @param ringNumber 1 to 12
     * @return the name of that built-in ring, or null for any other number
     */
    public String getRingName(int ringNumber) {
        // For example 1 gives RING_NAMES[0] and 12 gives RING_NAMES[11]; 0 and 13 give null.
        if (ringNumber < 1 || ringNumber > RING_NAMES.length) {
            return null;
        }
        return RING_NAMES[ringNumber - 1];
    }

    public String toString() {
        String name = getRingName(getValue());
        // With the value 0 (no administrator choice) the text is "0".
        return (name == null) ? String.valueOf(getValue()) : name;
    }
}
