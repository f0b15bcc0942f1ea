/*
 * Immutable holder of one result, whether a message has an attachment other than voice; only code
 * in its package can create one.
 */
package cip.vvm.ui.serverproxy;

/**
 * Whether a message carries attachments other than voice (e.g. fax or mail parts), which the
 * user is warned about before deleting it.
 */
public class CheckForAttachmentsCommand {
    private final boolean nonVoiceAttachment;

    CheckForAttachmentsCommand(boolean nonVoiceAttachment) {
        this.nonVoiceAttachment = nonVoiceAttachment;
    }

    public boolean hasNonVoiceAttachment() {
        return nonVoiceAttachment;
    }

    public String toString() {
        return "CheckForAttachmentsCommand[" + nonVoiceAttachment + "]";
    }
}
