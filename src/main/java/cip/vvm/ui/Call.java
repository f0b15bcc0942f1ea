/*
 * Works out a call-back number from a message and dials it through the phone's CTI service. The
 * number comes from the message sender, else the first user given, else the caller number. dial
 * stops playback through the message list model before dialing.
 */
package cip.vvm.ui;

import cip.callagent.ICti;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.vvm.ServiceRegistry;
import cip.vvm.applayer.Message;
import cip.vvm.applayer.User;
import cip.vvm.log.Log;

/**
 * A call back to whoever left a message: the sender's extension for a mailbox user, else the
 * caller's number. It is dialed on the voicemail line.
 */
public class Call {
    private final MessageListModel model;
    private final String number;

    public Call(MessageListModel model, Message message, User[] users) {
        this.model = model;
        String n = "";
        if (message.getSender() != null) {
            n = message.getSender().getExtension();
        } else if (users != null && users.length > 0 && users[0] != null) {
            n = users[0].getExtension();
        }
        if (n.length() == 0) {
            n = message.getCallerNumber();
        }
        // Trimmed and made null-safe, so hasNumber is false for a number made only of spaces.
        this.number = n == null ? "" : n.trim();
    }

    public boolean hasNumber() {
        return number.length() != 0;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Dials the number; playing stops first.
     */
    public boolean dial() {
        if (!hasNumber()) {
            return false;
        }
        model.stopAnyMessagePlaying();
        // The service is looked up on every dial. Without it, false is returned, though playback
        // has already been stopped.
        Service s = SystemManager.getService(ICti.class);
        if (s == null) {
            Log.warn("Call", "no call service to dial " + number);
            return false;
        }
        ((ICti) s.getInterface(ICti.class)).callEnblocOnLine(ServiceRegistry.get().getPhone().getDTMFLine(), number);
        return true;
    }
}
