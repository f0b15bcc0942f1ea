/*
 * Holds five booleans that the setters change in place, so one object shared by two messages
 * changes for both. The copy constructor and copyData copy all five, including forwardOriginal,
 * which the four-argument constructor always starts as false. equals compares all five, and
 * hashCode packs them into one bit each.
 */
package cip.vvm.applayer;

/**
 * The flags of a voice message: urgent, new (not yet heard), private, and for a message being
 * sent, whether a receipt is asked for when it is heard and whether a forward carries the
 * original message.
 */
public class MessageFlags {
    private boolean urgent;
    private boolean isNew;
    private boolean isPrivate;
    private boolean requestHeardReceipt;
    private boolean forwardOriginal = false;

    public MessageFlags(boolean urgent, boolean isNew, boolean isPrivate, boolean requestHeardReceipt) {
        this.urgent = urgent;
        this.isNew = isNew;
        this.isPrivate = isPrivate;
        this.requestHeardReceipt = requestHeardReceipt;
    }

    public MessageFlags(MessageFlags other) {
        copyData(other);
    }

    public void copyData(MessageFlags other) {
        // A null source leaves the fields as they are; through the copy constructor, that means
        // all false.
        if (other == null) {
            return;
        }
        urgent = other.urgent;
        isNew = other.isNew;
        isPrivate = other.isPrivate;
        requestHeardReceipt = other.requestHeardReceipt;
        forwardOriginal = other.forwardOriginal;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public boolean isRequestHeardReceipt() {
        return requestHeardReceipt;
    }

    public void setRequestHeardReceipt(boolean requestHeardReceipt) {
        this.requestHeardReceipt = requestHeardReceipt;
    }

    public boolean isForwardOriginal() {
        return forwardOriginal;
    }

    public void setForwardOriginal(boolean forwardOriginal) {
        this.forwardOriginal = forwardOriginal;
    }

    public boolean equals(Object o) {
        if (!(o instanceof MessageFlags)) {
            return false;
        }
        MessageFlags f = (MessageFlags) o;
        return urgent == f.urgent && isNew == f.isNew && isPrivate == f.isPrivate
                && requestHeardReceipt == f.requestHeardReceipt && forwardOriginal == f.forwardOriginal;
    }

    public int hashCode() {
        // Each flag gets its own bit, so urgent plus new gives 1 | 2 = 3, and each of the 32
        // combinations from 0 to 31 hashes to a different value.
        return (urgent ? 1 : 0) | (isNew ? 2 : 0) | (isPrivate ? 4 : 0)
                | (requestHeardReceipt ? 8 : 0) | (forwardOriginal ? 16 : 0);
    }

    public String toString() {
        return "[urgent=" + urgent + " new=" + isNew + " private=" + isPrivate
                + " receipt=" + requestHeardReceipt + " forwardOriginal=" + forwardOriginal + "]";
    }
}
