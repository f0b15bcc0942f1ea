/*
 * Holds the mailbox's used size and send quota in KB, both fixed at construction;
 * isMailboxOverSendLimit compares the two.
 */
package cip.vvm.applayer;

/**
 * How full the mailbox is (KB) against the quota above which the user may no longer send.
 */
public class MailboxSize {
    private final long usedKb;
    private final long sendLimitKb;

    public MailboxSize(long usedKb, long sendLimitKb) {
        this.usedKb = usedKb;
        this.sendLimitKb = sendLimitKb;
    }

    public long getUsedKb() {
        return usedKb;
    }

    public long getSendLimitKb() {
        return sendLimitKb;
    }

    /** True when the quota is set and reached. */
    public boolean isMailboxOverSendLimit() {
        // A quota of 0 or less means there is no quota, so (900, 0) is never over. Reaching the
        // quota counts as over, so (1000, 1000) is over.
        return sendLimitKb > 0 && usedKb >= sendLimitKb;
    }
}
