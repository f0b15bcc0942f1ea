/*
 * Immutable answer to one MessageRequest. The outcome checks delegate to RetCode, and a missing
 * page or count is replaced by an empty one, so callers need not check them for null.
 */
package cip.vvm.ui.list;

import cip.vvm.applayer.MessageCount;
import cip.vvm.applayer.Messages;
import cip.vvm.ui.serverproxy.RetCode;

/**
 * The answer to a MessageRequest: the outcome, the page of messages and the mailbox's count.
 */
public class MessageRequestResults {
    private final RetCode retCode;
    private final Messages messages;
    private final MessageCount messageCount;
    private final MessageRequest request;

    public MessageRequestResults(RetCode retCode, Messages messages, MessageCount messageCount,
            MessageRequest request) {
        this.retCode = retCode;
        // Null becomes an empty Messages and a count of 0 and 0, so a cancelled or failed fetch
        // still gives a usable empty page.
        this.messages = messages == null ? new Messages() : messages;
        this.messageCount = messageCount == null ? new MessageCount(0, 0) : messageCount;
        this.request = request;
    }

    /**
     * retCode is required, because every outcome check calls it directly.
     */
    public boolean isSuccess() {
        return retCode.isSuccess();
    }

    public boolean isApplicationError() {
        return retCode.isApplicationError();
    }

    public boolean isFatalError() {
        return retCode.isFatalError();
    }

    public int getApplicationErrorCode() {
        return retCode.getApplicationErrorCode();
    }

    public Messages getMessages() {
        return messages;
    }

    public MessageCount getMessageCount() {
        return messageCount;
    }

    /** The request this answers. */
    public MessageRequest getSmallRequest() {
        return request;
    }
}
