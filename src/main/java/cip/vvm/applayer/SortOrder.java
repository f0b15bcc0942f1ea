/*
 * The two list orders that UserPrefs.getSortOrder chooses between.
 */
package cip.vvm.applayer;

/**
 * The user's choice of list order: by time only, or new messages first.
 */
public enum SortOrder {
    SORT_CHRONOLOGICAL,
    SORT_NEW_FIRST
}
