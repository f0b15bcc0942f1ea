/*
 * Holds one constant limit of the voicemail server; the class cannot be instantiated.
 */
package cip.vvm.appproperties;

/**
 * Limits of the voicemail server.
 */
public final class VMServerProperties {
    private VMServerProperties() { }

    /** At most this many recipients are listed for one search. */
    public static final int MAX_SEARCH_RESULTS = 25;
}
