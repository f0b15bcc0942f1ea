/*
 * Names the result of a message-list page fetch that also returns the message counts; the proxy's
 * getMessages puts one in its success RetCode.
 */
package cip.vvm.ui.serverproxy;

/**
 * Fetch of a page of the message list with the mailbox's message count.
 */
public class GetMessagesAndCountCommand {
    /** The update was cancelled (the server lock was wanted for a user action). */
    public static final int ERROR_CODE_UPDATE_CANCELLED = 100;

    /**
     * This name is what RetCode.toString prints after the status.
     */
    public String toString() {
        return "GetMessagesAndCountCommand";
    }
}
