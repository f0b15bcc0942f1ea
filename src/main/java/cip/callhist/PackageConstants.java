/*
 * Holds the message family ids of the call history package, numbered upward from one base value.
 */
package cip.callhist;

/**
 * MESSAGE_FAMILY_BASE 2560 is 0x0A00; the call history families follow it without gaps.
 */
public class PackageConstants {
    // Automatically fill in the next index +1 for any added constants.
    // do not use the same index value as the other interfaces already in use.

    static final short MESSAGE_FAMILY_BASE = 2560;

    // Messages
    static final short MESSAGE_FAMILY_CALL_HISTORY = MESSAGE_FAMILY_BASE;
    /**
     * Equals MESSAGE_FAMILY_BASE + 1 but is written as a literal, so it has to be changed by hand
     * if the base moves.
     */
    static final short MESSAGE_FAMILY_CALL_HISTORY_LISTENER = 2561;
}
