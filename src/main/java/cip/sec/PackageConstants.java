/*
 * Gives the security package's two message family ids, numbered one after the other from a single
 * base.
 */
package cip.sec;

/**
 * Constants shared by the classes of the security package. It is never instantiated.
 */
final class PackageConstants {

    /**
     * Message family ids of this package start at the ISecurity family (6400); the listener
     * family takes the next value.
     */
    static final short MESSAGE_FAMILY_BASE = 6400;
    static final short MESSAGE_FAMILY_SECURITY = MESSAGE_FAMILY_BASE;
    /**
     * 6400 + 1 is an int constant that fits in a short, so it assigns without a cast and gives
     * 6401.
     */
    static final short MESSAGE_FAMILY_SECURITY_LISTENER = MESSAGE_FAMILY_BASE + 1;

    private PackageConstants() {
    }
}
