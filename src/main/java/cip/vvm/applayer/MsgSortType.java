/*
 * Two sort directions for a requested page: ascending or descending.
 */
package cip.vvm.applayer;

/**
 * The order of the requested page: oldest first or newest first.
 */
public enum MsgSortType {
    SORTTYPE_ASCEND,
    SORTTYPE_DESCEND
}
