/*
 * Wraps a USB port state integer, defaulting to ENABLED, with a predicate for each state and a
 * short English text form.
 */
package cip.setg;

import cip.props.IntegerProperty;

/**
 * The state of one USB port (device.settings.config.vendorconfig.usb1status and usb2status):
 * ENABLED (210), DISABLED (211) by configuration, or SHUTDOWN (212) when the port was switched off
 * for drawing too much power. The port number is the digit in the property name.
 */
public final class USBPortStatusProperty extends IntegerProperty {

    private static final int PROPERTY_VERSION = 1;

    public static final int ENABLED = 210;
    public static final int DISABLED = 211;
    public static final int SHUTDOWN = 212;

    public USBPortStatusProperty(int value) {
        super(value);
    }

    public USBPortStatusProperty() {
        this(ENABLED);
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    public boolean isEnabled() {
        return getValue() == ENABLED;
    }

    public boolean isDisabled() {
        return getValue() == DISABLED;
    }

    public boolean isShutdown() {
        return getValue() == SHUTDOWN;
    }

    /**
     * @return the port number (1 for ...usb1status), or 0 before the property is stored
     */
    public int getPort() {
        // Derives the port from the property name rather than from a field: it is the digit right
        // after the last "usb", so ...vendorconfig.usb2status gives 2. A name without such a
        // digit, or no name at all, gives 0.
        String name = getName();
        if (name != null) {
            int at = name.lastIndexOf("usb");
            // The bounds check keeps charAt from running past the end when the name ends in "usb".
            // Only one digit is read, so usb12status would give 1.
            if (at >= 0 && at + 3 < name.length() && Character.isDigit(name.charAt(at + 3))) {
                return name.charAt(at + 3) - '0';
            }
        }
        return 0;
    }

    public String toString() {
        switch (getValue()) {
            case ENABLED:
                return "enabled";
            case DISABLED:
                return "disabled";
            case SHUTDOWN:
                return "shutdown";
            default:
                // Any other value is shown as its number.
                return String.valueOf(getValue());
        }
    }
}
