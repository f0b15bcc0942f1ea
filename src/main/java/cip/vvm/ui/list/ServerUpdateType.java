/*
 * Tags each fetch with its cause; in MessagesServer it appears only in the debug log.
 */
package cip.vvm.ui.list;

/**
 * Why the list is fetched again.
 */
public enum ServerUpdateType {
    INITIAL,
    UPDATE,
    TRAVERSE_UP,
    TRAVERSE_DOWN,
    SORT,
    MARK,
    MARK_SORTED,
    DELETE
}
