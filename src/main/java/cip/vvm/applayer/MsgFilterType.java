/*
 * Two list filters, with getFilter choosing one from a flag.
 */
package cip.vvm.applayer;

/**
 * Which messages a page lists and how they are grouped: all by time, or new ones first.
 */
public enum MsgFilterType {
    FILTER_ALL_CHRONOLOGICAL,
    FILTER_NEW_FIRST;

    /**
     * The filter for the user's order: chronological or new first.
     */
    public static MsgFilterType getFilter(boolean chronological) {
        // true gives FILTER_ALL_CHRONOLOGICAL and false gives FILTER_NEW_FIRST.
        return chronological ? FILTER_ALL_CHRONOLOGICAL : FILTER_NEW_FIRST;
    }
}
