/*
 * Derives each family id from one base plus an index, so the interfaces in this package get
 * distinct ids.
 */
package cip.http;

/**
 * Message family ids of the http package. Each interface takes the next free index; do not reuse
 * a value that another interface already uses.
 */
class PackageConstants {
    private PackageConstants() { }

    static final short MESSAGE_FAMILY_BASE = 0x1100;

    /**
     * The ids start at base plus one, so the base value itself is not used as a family id.
     */
    static final short MESSAGE_FAMILY_HTTP_CLIENT_LISTENER = MESSAGE_FAMILY_BASE + 1;
    static final short MESSAGE_FAMILY_REVOCABLE_HTTP_REQUESTOR = MESSAGE_FAMILY_BASE + 2;
}
