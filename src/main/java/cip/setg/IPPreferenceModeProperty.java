/*
 * Stores the preferred address family as an integer property and shows it as a short fixed label
 * rather than a localized phrase.
 */
package cip.setg;

import cip.props.IntegerProperty;

/**
 * Which address family the phone prefers when it has both (device.settings.config.ippreferencemode
 * for signalling, ...ippreferencemode.media for media): IPV4 (0) or IPV6 (1).
 */
public final class IPPreferenceModeProperty extends IntegerProperty {

    private static final int PROPERTY_VERSION = 1;

    public static final int IPV4 = 0;
    public static final int IPV6 = 1;

    public IPPreferenceModeProperty(int value) {
        super(value);
    }

    public IPPreferenceModeProperty() {
        this(IPV4);
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    public String toString() {
        // Any value other than 1, including out-of-range ones, shows as "IPv4".
        return (getValue() == IPV6) ? "IPv6" : "IPv4";
    }
}
