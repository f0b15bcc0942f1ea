/*
 * Makes the paging row a Message with its own type and a fixed id of #previous or #next. It has no
 * sender and all its flags false, so it is never shown as new.
 */
package cip.vvm.applayer;

/**
 * The row at the top or bottom of a page of the list that brings the previous (or next) messages.
 */
public class ShowPreviousOrNextIndicatorMessage extends Message {
    private final boolean previous;

    public ShowPreviousOrNextIndicatorMessage(boolean previous) {
        // Both rows have a zero duration, so hasDuration is false and getDurationInSecs gives 0.
        super(previous ? "#previous" : "#next", MessageType.SHOW_PREVIOUS_OR_NEXT_MESSAGES_INDICATOR,
                null, "", "", 0L, 0L, new MessageFlags(false, false, false, false));
        this.previous = previous;
    }

    public boolean isPrevious() {
        return previous;
    }
}
