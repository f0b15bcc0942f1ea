/*
 * Result of sending, replying or forwarding; its constants are the error codes
 * VoicemailServer.deliver returns, which the proxy puts into the RetCode.
 */
package cip.vvm.ui.serverproxy;

/**
 * Sending, replying to or forwarding a message.
 */
public class SendingCommand {
    /** The sender's mailbox is over its quota. */
    public static final int ERROR_CODE_MAILBOX_FULL = 200;
    /** A recipient is not a mailbox user. */
    public static final int ERROR_CODE_UNKNOWN_RECIPIENT = 201;
    /** The recording is missing. */
    public static final int ERROR_CODE_NO_RECORDING = 202;

    public String toString() {
        return "SendingCommand";
    }
}
