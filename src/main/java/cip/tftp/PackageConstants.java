/*
 * Holds the tftp package's message family ids as offsets from one shared base value.
 */
package cip.tftp;

/**
 * Message family ids of the tftp package. Each interface takes the next free index; do not reuse
 * a value that another interface already uses.
 */
class PackageConstants {
    private PackageConstants() { }

    static final short MESSAGE_FAMILY_BASE = 0x1120;

    /**
     * Equals 0x1121, the base plus one.
     */
    static final short MESSAGE_FAMILY_TFTP_LISTENER = MESSAGE_FAMILY_BASE + 1;
}
