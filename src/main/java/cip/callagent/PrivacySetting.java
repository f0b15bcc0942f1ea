/*
 * Three fixed privacy levels, each pairing a name with the call-control number; getPrivacySetting
 * maps a number back to its level and toString gives the name.
 */
package cip.callagent;

/**
 * The privacy of a call: whether the other appearances of a shared line
 * see the call and its parties.
 */
public final class PrivacySetting
{
    public static final PrivacySetting PRIVACY_NONE = new PrivacySetting("PRIVACY_NONE", 0);
    public static final PrivacySetting PRIVACY_LIMITED = new PrivacySetting("PRIVACY_LIMITED", 1);
    public static final PrivacySetting PRIVACY_FULL = new PrivacySetting("PRIVACY_FULL", 2);

    private final String name;
    private final int value;

    private PrivacySetting(String name, int value)
    {
        this.name = name;
        this.value = value;
    }

    /**
     * Maps the call-control privacy value (0 none, 1 limited, 2 full).
     */
    public static PrivacySetting getPrivacySetting(int value)
    {
        switch(value)
        {
        case 1: return PRIVACY_LIMITED;
        case 2: return PRIVACY_FULL;
        // Any other number, e.g. -1 or 7, maps to PRIVACY_NONE, so the result is never null.
        default: return PRIVACY_NONE;
        }
    }

    public int getValue()
    {
        return value;
    }

    public String toString()
    {
        return name;
    }
}
