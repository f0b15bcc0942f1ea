/*
 * Holds a mailbox's total and new message counts, fixed at construction; equals compares both, and
 * createCopy gives an equal new object.
 */
package cip.vvm.applayer;

/**
 * How many messages the mailbox holds, and how many of them are new.
 */
public class MessageCount {
    private final int total;
    private final int newCount;

    public MessageCount(int total, int newCount) {
        this.total = total;
        this.newCount = newCount;
    }

    public int getTotal() {
        return total;
    }

    public int getNew() {
        return newCount;
    }

    public MessageCount createCopy() {
        return new MessageCount(total, newCount);
    }

    public boolean equals(Object o) {
        return (o instanceof MessageCount) && ((MessageCount) o).total == total
                && ((MessageCount) o).newCount == newCount;
    }

    public int hashCode() {
        // Combines both counts: (10, 3) hashes to 10 × 31 + 3 = 313.
        return total * 31 + newCount;
    }

    public String toString() {
        return "MessageCount[total=" + total + " new=" + newCount + "]";
    }
}
