/*
 * Extends the call-back menu with Reply and Reply all rows. Reply is offered for subscriber
 * messages, and Reply all only when there is more than one user. The inherited call-back rows
 * appear only when the call has a number. Choosing a reply closes this menu and hands the message
 * and users to SendFactory, and other ids fall through to CallBackModel.
 */
package cip.vvm.ui;

import cip.l10n.PhraseTags;
import cip.util.List;
import cip.vvm.applayer.Message;
import cip.vvm.applayer.User;
import cip.vvm.ui.send.SendFactory;

/**
 * Reply to a message: to the sender, to the sender and the other recipients, or a call back.
 */
public class ReplyModel extends CallBackModel {
    static final String REPLY = "reply";
    static final String REPLY_ALL = "replyall";
    /** Phrase of the Reply softkey. */
    static final int REPLY_PHRASE = 4575;

    /**
     * Given by the caller rather than computed here; getUserInfo builds such an array with the
     * sender first.
     */
    private final User[] users;

    public ReplyModel(MessageListModel listModel, Message message, Call call, User[] users) {
        super("VVMReply", listModel, message, call);
        this.users = users;
    }

    /**
     * The people a reply goes to: the sender first. Null when the message is missing; empty for a
     * message from outside the mailbox system.
     */
    public static User[] getUserInfo(Message message) {
        if (message == null) {
            return null;
        }
        if (message.getSender() == null) {
            // Empty rather than null, so callers can tell a message without a sender from a
            // missing message.
            return new User[0];
        }
        return new User[] { message.getSender() };
    }

    protected void initialize() {
        super.initialize();
        setTitle(PhraseTags.getPhraseText(REPLY_PHRASE));
    }

    protected void addItems(List items) {
        if (message.isSubscriber()) {
            items.add(createListItem(1, REPLY, 0, PhraseTags.getPhraseText(REPLY_PHRASE), "", null, true, false));
            if (users != null && users.length > 1) {
                // The label counts the other users. For example, four users give the Reply phrase
                // followed by +3.
                items.add(createListItem(1, REPLY_ALL, 0, PhraseTags.getPhraseText(REPLY_PHRASE) + " +" + (users.length - 1), "", null, true, false));
            }
        }
        // Call-back rows are added after the reply rows, and only when the call has a number.
        if (call.hasNumber()) {
            super.addItems(items);
        }
    }

    protected void itemChosen(String id) {
        if (REPLY.equals(id)) {
            // The menu is closed before the send flow starts, for both kinds of reply.
            removeMe();
            SendFactory.reply(listModel, listModel, message, users);
        } else if (REPLY_ALL.equals(id)) {
            removeMe();
            SendFactory.replyAll(listModel, listModel, message, users);
        } else {
            super.itemChosen(id);
        }
    }
}
