/*
 * Stores how the phone addresses itself and answers stack questions from that one integer. The
 * only-mode tests each match a single value, while the valid tests also accept dual stack.
 */
package cip.setg;

import cip.props.IntegerProperty;

/**
 * The IP addressing mode of the phone (device.settings.config.ipaddressingmode): IPv4 only (0),
 * IPv6 only (1) or dual stack (2).
 */
public final class IPAddressingModeProperty extends IntegerProperty {

    private static final int PROPERTY_VERSION = 1;

    public static final int IPV4_ONLY = 0;
    public static final int IPV6_ONLY = 1;
    public static final int DUAL_STACK = 2;

    public IPAddressingModeProperty(int value) {
        super(value);
    }

    public IPAddressingModeProperty() {
        // A property made without a value starts in IPv4-only mode.
        this(IPV4_ONLY);
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    /**
     * @return true when the phone runs both stacks
     */
    public boolean operateInDualIpMode() {
        return getValue() == DUAL_STACK;
    }

    /**
     * @return true when the phone runs IPv4 only
     */
    public boolean onlyOperateIpV4Mode() {
        return getValue() == IPV4_ONLY;
    }

    /**
     * @return true when the phone runs IPv6 only
     */
    public boolean onlyOperateIpV6Mode() {
        return getValue() == IPV6_ONLY;
    }

    /**
     * @return true when the mode uses IPv4 (IPv4 only or dual stack)
     */
    public boolean ipV4ModeValid() {
        // Value 2 makes both ipV4ModeValid and ipV6ModeValid true, and value 0 only the IPv4 one.
        // An out-of-range value such as 3 makes every test here false.
        return getValue() == IPV4_ONLY || getValue() == DUAL_STACK;
    }

    /**
     * @return true when the mode uses IPv6 (IPv6 only or dual stack)
     */
    public boolean ipV6ModeValid() {
        return getValue() == IPV6_ONLY || getValue() == DUAL_STACK;
    }

    public String toString() {
        // The text is the bare number, e.g. "2" for dual stack.
        return toString(true);
    }

    /**
     * @param localized unused: no phrase names these modes, so the text is the mode number itself
     */
    public String toString(boolean localized) {
        return String.valueOf(getValue());
    }
}
