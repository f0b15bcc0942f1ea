package cip.vvm.ui;

import cip.l10n.PhraseTags;
import cip.util.List;
import cip.vvm.ServiceRegistry;
import cip.vvm.applayer.Message;
import cip.vvm.applayer.User;
import cip.vvm.ui.send.SendFactory;

import java.util.Vector;

/**
 * Reply to a message: to the sender, to the sender and the other recipients, or a call back.
 */
public class ReplyModel extends CallBackModel {
    static final String REPLY = "reply";
    static final String REPLY_ALL = "replyall";
    /** Phrase of the Reply softkey. */
    static final int REPLY_PHRASE = 4575;

    private final User[] users;

    public ReplyModel(MessageListModel listModel, Message message, Call call, User[] users) {
        super("VVMReply", listModel, message, call);
        this.users = users;
    }

    /**
     * The people a reply goes to: the sender first, then the other recipients of the message
     * (not the signed-in user). Null when the message is missing; empty for a message from
     * outside the mailbox system.
     */
    public static User[] getUserInfo(Message message) {
        if (message == null) {
            return null;
        }
        if (message.getSender() == null) {
            return new User[0];
        }
        String self = ServiceRegistry.get().getVoicemailServerProxy().getLoggedInUserObjectID();
        Vector users = new Vector();
        users.addElement(message.getSender());
        User[] recipients = message.getRecipients();
        for (int i = 0; i < recipients.length; i++) {
            if (!users.contains(recipients[i]) && !recipients[i].getId().equals(self)) {
                users.addElement(recipients[i]);
            }
        }
        User[] result = new User[users.size()];
        users.copyInto(result);
        return result;
    }

    protected void initialize() {
        super.initialize();
        setTitle(PhraseTags.getPhraseText(REPLY_PHRASE));
    }

    protected void addItems(List items) {
        if (message.isSubscriber()) {
            items.add(createListItem(1, REPLY, 0, PhraseTags.getPhraseText(REPLY_PHRASE), "", null, true, false));
            if (users != null && users.length > 1) {
                items.add(createListItem(1, REPLY_ALL, 0, PhraseTags.getPhraseText(REPLY_PHRASE) + " +" + (users.length - 1), "", null, true, false));
            }
        }
        if (call.hasNumber()) {
            super.addItems(items);
        }
    }

    protected void itemChosen(String id) {
        if (REPLY.equals(id)) {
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
