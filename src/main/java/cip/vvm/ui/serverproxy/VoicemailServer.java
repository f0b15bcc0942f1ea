/*
 * An in-memory voicemail server keyed by extension, where each Mailbox holds a user, PIN, message
 * Vector, non-voice id table and quota. login sets the single current Session, and list, delete,
 * setFlags, size and deliver all act on that session's mailbox, returning an empty or failing
 * result when nobody is signed in. Sending takes two steps: storeRecording files a length under a
 * new "rec-" id, and deliver turns that id into one new message per recipient and then drops it.
 * One nextId counter feeds both recording and message ids, and synchronized methods guard the
 * tables and the counter.
 */
package cip.vvm.ui.serverproxy;

import cip.vvm.applayer.MailboxSize;
import cip.vvm.applayer.Message;
import cip.vvm.applayer.MessageFlags;
import cip.vvm.applayer.MessageType;
import cip.vvm.applayer.RecordInfo;
import cip.vvm.applayer.User;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The mailboxes the proxy talks to: users with their PIN, messages and quota, and recordings
 * waiting to be sent. It checks sign-ins (with lock-out after too many wrong PINs) and carries
 * out sending, replying and forwarding between mailboxes.
 */
public class VoicemailServer {
    /** Wrong PINs in a row before the account locks. */
    static final int MAX_FAILED_LOGINS = 3;
    /** Size counted per second of message (KB). */
    static final int KB_PER_SECOND = 8;

    /** The server's session of a signed-in user. */
    public final class Session {
        private final Mailbox mailbox;
        /**
         * Volatile because touch is reached from startSessionKeepAlive, which does not hold the
         * server's lock.
         */
        private volatile long lastUsed = System.currentTimeMillis();

        Session(Mailbox mailbox) {
            this.mailbox = mailbox;
        }

        User getUser() {
            return mailbox.user;
        }

        void touch() {
            lastUsed = System.currentTimeMillis();
        }

        /** This server can ask for receipts when a message is heard. */
        public boolean isReceiptsSupported() {
            return true;
        }
    }

    /** One user's mailbox. */
    static final class Mailbox {
        final User user;
        final String pin;
        final Vector messages = new Vector();
        /**
         * Keyed by message id; delete drops the entry along with the message, and
         * hasNonVoiceAttachment only tests the key.
         */
        final Hashtable nonVoice = new Hashtable();
        long quotaKb;
        /**
         * Counts wrong PINs in a row; a successful login sets it back to 0.
         */
        int failedLogins = 0;

        Mailbox(User user, String pin, long quotaKb) {
            this.user = user;
            this.pin = pin;
            this.quotaKb = quotaKb;
        }

        long usedKb() {
            long kb = 0;
            for (int i = 0; i < messages.size(); i++) {
                // Size comes from rounded seconds times 8, e.g. 2,600 ms rounds to 3 s and counts
                // 24 KB, while a message under 500 ms counts 0.
                kb += ((Message) messages.elementAt(i)).getDurationInSecs() * KB_PER_SECOND;
            }
            return kb;
        }
    }

    private final String name;
    /** extension -> Mailbox */
    private final Hashtable mailboxes = new Hashtable();
    /** audio id -> length ms */
    private final Hashtable recordings = new Hashtable();
    private int nextId = 1;
    private Session session = null;
    private volatile boolean keepAlive = false;

    public VoicemailServer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /*------------------------------ mailboxes ------------------------------*/

    private Mailbox byUser(User u) {
        // Linear scan comparing with User.equals; null when no mailbox's user matches.
        Enumeration e = mailboxes.elements();
        while (e.hasMoreElements()) {
            Mailbox b = (Mailbox) e.nextElement();
            if (b.user.equals(u)) {
                return b;
            }
        }
        return null;
    }

    /*------------------------------ session ------------------------------*/

    /**
     * @return the error code of LoginCommand, 0 on success
     */
    synchronized int login(String extension, String pin) {
        Mailbox box = (Mailbox) mailboxes.get(extension);
        if (box == null) {
            // An unknown extension returns the same code as a wrong PIN and counts no failure.
            return LoginCommand.ERROR_CODE_WRONG_CREDENTIALS;
        }
        // Checked before the PIN, so once locked even the right PIN is refused; only a successful
        // login clears the count.
        if (box.failedLogins >= MAX_FAILED_LOGINS) {
            return LoginCommand.ERROR_CODE_ACCOUNT_LOCKED;
        }
        if (!box.pin.equals(pin)) {
            box.failedLogins++;
            // The third wrong PIN already answers locked: the count goes from 2 to 3, which
            // reaches MAX_FAILED_LOGINS.
            return box.failedLogins >= MAX_FAILED_LOGINS ? LoginCommand.ERROR_CODE_ACCOUNT_LOCKED
                    : LoginCommand.ERROR_CODE_WRONG_CREDENTIALS;
        }
        box.failedLogins = 0;
        // Replaces any earlier session; the server keeps one signed-in user at a time.
        session = new Session(box);
        return 0;
    }

    synchronized void logout() {
        session = null;
        // Signing out also ends the keep-alive, so a later login must start it again.
        keepAlive = false;
    }

    public synchronized Session getSession() {
        return session;
    }

    /**
     * Keeps the session from timing out while the application runs.
     */
    public void startSessionKeepAlive() {
        // The flag is set even with no session; touch runs only when one exists.
        keepAlive = true;
        Session s = getSession();
        if (s != null) {
            s.touch();
        }
    }

    /*------------------------------ messages ------------------------------*/

    synchronized Vector listMessages() {
        // Returns a new Vector so callers cannot add or remove messages in the mailbox through it;
        // the Message objects in it are the stored ones.
        return session == null ? new Vector() : new Vector(session.mailbox.messages);
    }

    synchronized boolean delete(Message m) {
        if (session == null) {
            return false;
        }
        for (int i = 0; i < session.mailbox.messages.size(); i++) {
            // Matched by id only, whatever the flags or length.
            if (((Message) session.mailbox.messages.elementAt(i)).IDsEqual(m)) {
                session.mailbox.messages.removeElementAt(i);
                session.mailbox.nonVoice.remove(m.getId());
                return true;
            }
        }
        return false;
    }

    synchronized boolean setFlags(Message m, MessageFlags flags) {
        if (session == null) {
            return false;
        }
        for (int i = 0; i < session.mailbox.messages.size(); i++) {
            Message stored = (Message) session.mailbox.messages.elementAt(i);
            if (stored.IDsEqual(m)) {
                // Changes the stored message in place; Message.setFlags keeps a copy of the flags
                // passed in.
                stored.setFlags(flags);
                return true;
            }
        }
        return false;
    }

    synchronized boolean hasNonVoiceAttachment(Message m) {
        return session != null && session.mailbox.nonVoice.containsKey(m.getId());
    }

    synchronized MailboxSize getMailboxSize() {
        if (session == null) {
            return new MailboxSize(0, 0);
        }
        return new MailboxSize(session.mailbox.usedKb(), session.mailbox.quotaKb);
    }

    /*------------------------------ recording and sending ------------------------------*/

    synchronized RecordInfo storeRecording(long lengthMs) {
        // Ids run "rec-1", "rec-2", and so on, from the counter that also numbers messages.
        String id = "rec-" + (nextId++);
        recordings.put(id, Long.valueOf(lengthMs));
        return new RecordInfo(id, lengthMs);
    }

    /**
     * Delivers a recording (or, with original, a copy of it) to each recipient.
     * @return the error code of SendingCommand, 0 on success
     */
    synchronized int deliver(String audioId, Message original, MessageFlags flags, User[] recipients, String subject) {
        if (session == null) {
            return SendingCommand.ERROR_CODE_UNKNOWN_RECIPIENT;
        }
        // The quota checked is the sender's mailbox, not the recipients'.
        if (new MailboxSize(session.mailbox.usedKb(), session.mailbox.quotaKb).isMailboxOverSendLimit()) {
            return SendingCommand.ERROR_CODE_MAILBOX_FULL;
        }
        long length = 0;
        if (audioId != null) {
            Long l = (Long) recordings.get(audioId);
            if (l == null) {
                return SendingCommand.ERROR_CODE_NO_RECORDING;
            }
            length = l.longValue();
        }
        // Total length: a 4,000 ms recording forwarded with a 10,000 ms original and
        // isForwardOriginal gives 14,000 ms; with no recording the original alone gives 10,000 ms.
        // flags must be non-null whenever original is.
        if (original != null && (flags.isForwardOriginal() || audioId == null)) {
            length += original.getDurationInMs();
        }
        // With neither a recording nor an original counted, nothing is sent.
        if (length <= 0) {
            return SendingCommand.ERROR_CODE_NO_RECORDING;
        }
        // Every recipient is checked before any message is added, so one unknown recipient leaves
        // all mailboxes unchanged.
        for (int i = 0; i < recipients.length; i++) {
            if (recipients[i] == null || byUser(recipients[i]) == null) {
                return SendingCommand.ERROR_CODE_UNKNOWN_RECIPIENT;
            }
        }
        for (int i = 0; i < recipients.length; i++) {
            Mailbox box = byUser(recipients[i]);
            // Each copy gets its own id and names the signed-in user as sender; all copies share
            // the same recipients array.
            box.messages.addElement(new Message("msg-" + (nextId++), MessageType.MESSAGE,
                    session.mailbox.user, session.mailbox.user.getExtension(), subject,
                    System.currentTimeMillis(), length,
                    new MessageFlags(flags.isUrgent(), true, flags.isPrivate(), flags.isRequestHeardReceipt()),
                    recipients));
        }
        if (audioId != null) {
            // Removed only after a successful delivery, so a failed send can be retried with the
            // same audio id.
            recordings.remove(audioId);
        }
        return 0;
    }

    /**
     * Users whose name, alias or extension contain the text (or, with onlyNumbers, whose
     * extension starts with it).
     */
    synchronized Vector search(String text, boolean onlyNumbers) {
        Vector found = new Vector();
        String t = text == null ? "" : text.trim().toLowerCase();
        Enumeration e = mailboxes.elements();
        while (e.hasMoreElements()) {
            User u = ((Mailbox) e.nextElement()).user;
            // The extension is compared as typed, while alias and display name are matched
            // case-insensitively anywhere in the text.
            boolean match = onlyNumbers ? u.getExtension().startsWith(t)
                    : u.getExtension().startsWith(t) || u.getAlias().toLowerCase().indexOf(t) >= 0
                      || u.getDisplayName().toLowerCase().indexOf(t) >= 0;
            if (match) {
                found.addElement(u);
            }
        }
        return found;
    }
}
