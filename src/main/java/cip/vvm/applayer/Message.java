package cip.vvm.applayer;

/**
 * A row of the mailbox: a voice message or receipt with its sender, recipients, subject, time,
 * length and flags. The id is the server's id of the message.
 */
public class Message {
    /** How far skip forward and back move (ms). */
    public static final int SKIP_INTERVAL_MS = 5000;

    private final String id;
    private final int type;
    private final User sender;
    private final String callerNumber;
    private final String subject;
    private final long timestamp;
    private final long durationMs;
    private MessageFlags flags;
    /** The mailbox users the message was sent to; empty when not known. */
    private User[] recipients = new User[0];

    public Message(String id, int type, User sender, String callerNumber, String subject,
            long timestamp, long durationMs, MessageFlags flags) {
        this.id = id == null ? "" : id;
        this.type = type;
        this.sender = sender;
        this.callerNumber = callerNumber == null ? "" : callerNumber;
        this.subject = subject == null ? "" : subject;
        this.timestamp = timestamp;
        this.durationMs = durationMs;
        this.flags = flags == null ? new MessageFlags(false, true, false, false) : flags;
    }

    /** A message a mailbox user sent to the given recipients. */
    public Message(String id, int type, User sender, String callerNumber, String subject,
            long timestamp, long durationMs, MessageFlags flags, User[] recipients) {
        this(id, type, sender, callerNumber, subject, timestamp, durationMs, flags);
        this.recipients = recipients;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /** The sender when a mailbox user sent it; null for an outside caller. */
    public User getSender() {
        return sender;
    }

    /** True when a mailbox user left the message (a reply goes to the user, not a number). */
    public boolean isSubscriber() {
        return sender != null;
    }

    /** The mailbox users the message was sent to (the mailbox owner among them). */
    public User[] getRecipients() {
        return recipients;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public String getSubject() {
        return subject;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean hasDuration() {
        return durationMs > 0;
    }

    public long getDurationInMs() {
        return durationMs;
    }

    /** The length rounded to the nearest second. */
    public int getDurationInSecs() {
        return (int) ((durationMs + 500) / 1000);
    }

    public int getSkipInterval() {
        return SKIP_INTERVAL_MS;
    }

    public MessageFlags getFlags() {
        return flags;
    }

    public void setFlags(MessageFlags flags) {
        this.flags = new MessageFlags(flags);
    }

    public boolean IDsEqual(Message other) {
        return other != null && other.id.equals(id);
    }

    public boolean equals(Object o) {
        if (!(o instanceof Message)) {
            return false;
        }
        Message m = (Message) o;
        return m.id.equals(id) && m.type == type && m.flags.equals(flags) && m.durationMs == durationMs;
    }

    public int hashCode() {
        return id.hashCode();
    }

    public String toString() {
        return "Message[" + id + " type=" + type + " " + flags + "]";
    }
}
