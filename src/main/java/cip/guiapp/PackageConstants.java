package cip.guiapp;

/**
 * IDs for families and messages defined in this package.
 *
 */
class PackageConstants {

    // Private constructor does nothing but prevent construction!
    private PackageConstants() { }

    static final short MESSAGE_FAMILY_BASE = 7168;

    /**
     * The sum is an int. The cast keeps it short: 7168 + 0 = 7168.
     */
    static final short MESSAGE_FAMILY_GUI_DATA = (short)(MESSAGE_FAMILY_BASE + 0);
}
