/*
 * Keeps the security mode as an integer setting with its own class version, and reads it back as a
 * mode, as a secure flag or as a bare number.
 */
package cip.sec;

import cip.props.IntegerProperty;

/**
 * The device security mode, stored as device.settings.security.securityMode2: MODE_NON_SECURE
 * (0), MODE_AUTHENTICATED (1) or MODE_ENCRYPTED (2); MODE_UNKNOWN (-1) before the configuration
 * set it.
 */
public final class SecurityModeProperty extends IntegerProperty
{
    private static final int PROPERTY_VERSION = 1;

    public static final int MODE_UNKNOWN = -1;
    public static final int MODE_NON_SECURE = 0;
    public static final int MODE_AUTHENTICATED = 1;
    public static final int MODE_ENCRYPTED = 2;

    public SecurityModeProperty(int mode)
    {
        setValue(mode);
    }

    /**
     * The no-argument form starts at MODE_NON_SECURE, not MODE_UNKNOWN.
     */
    public SecurityModeProperty()
    {
        this(MODE_NON_SECURE);
    }

    public int getClassVersion()
    {
        return PROPERTY_VERSION;
    }

    public int getSecurityMode()
    {
        return getValue();
    }

    public boolean isSecure()
    {
        // MODE_UNKNOWN (-1) and MODE_NON_SECURE (0) both count as not secure; only 1 and 2 count
        // as secure.
        return getValue() == MODE_AUTHENTICATED || getValue() == MODE_ENCRYPTED;
    }

    /**
     * @return the mode number itself: no phrase names the security modes
     */
    public String toString()
    {
        return String.valueOf(getValue());
    }
}
