/*
 * Immutable description of one page request: the first row, the number of rows, and the filter and
 * sort to apply. MessagesServer replaces it with a copy when total is 0 or less and a default size
 * is set.
 */
package cip.vvm.ui.list;

import cip.vvm.applayer.MsgFilterType;
import cip.vvm.applayer.MsgSortType;

/**
 * A page of the message list: where it starts, how many rows, in which order.
 */
public class MessageRequest {
    private final int start;
    private final int total;
    private final MsgFilterType filter;
    private final MsgSortType sort;

    public MessageRequest(int start, int total, MsgFilterType filter, MsgSortType sort) {
        this.start = start;
        this.total = total;
        this.filter = filter;
        this.sort = sort;
    }

    public int getStart() {
        return start;
    }

    public int getTotal() {
        return total;
    }

    public MsgFilterType getMsgFilterType() {
        return filter;
    }

    public MsgSortType getMsgSortType() {
        return sort;
    }

    /**
     * Used in the debug log of each fetch.
     */
    public String toString() {
        return "MessageRequest[start=" + start + " total=" + total + " " + filter + " " + sort + "]";
    }
}
