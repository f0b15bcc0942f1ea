/*
 * Holds package-private message-family codes for the sidecar package, derived from one base value.
 */
package cip.sidecar;

public class PackageConstants
{
    static final short MESSAGE_FAMILY_BASE    =   0x1500;

    /**
     * The sum is an int constant that fits in a short, so no cast is needed; it equals 0x1500.
     */
    static final short MESSAGE_FAMILY_SIDECAR = (MESSAGE_FAMILY_BASE + 0x000);

}
