/*
 * Sets the push package's message family ids as offsets from one base, so each dispatcher accepts
 * only its own interface's messages.
 */
package cip.push;

/**
 * Message family ids of the push package. Each interface takes the next free index; do not reuse
 * a value that another interface already uses.
 */
class PackageConstants {
    private PackageConstants() { }

    static final short MESSAGE_FAMILY_BASE = 0x1110;

    static final short MESSAGE_FAMILY_URI_LISTENER = MESSAGE_FAMILY_BASE + 1;
    static final short MESSAGE_FAMILY_XML_LISTENER = MESSAGE_FAMILY_BASE + 2;
    static final short MESSAGE_FAMILY_PUSH_LISTENER = MESSAGE_FAMILY_BASE + 3;
}
