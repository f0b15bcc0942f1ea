/*
 * Reentrant lock shared through one instance: an owner thread and a hold count decide who may go
 * on, and waiters sleep on the monitor until unlock frees it. Each waitForLock or successful
 * tryLockForUpdate needs one unlock from the same thread. Cancelling an update only sets a flag;
 * the update must poll isUpdateCancelled and unlock itself, since nothing here takes the lock
 * away.
 */
package cip.vvm.ui.serverproxy;

/**
 * One command at a time talks to the server. Background list updates take the lock as well, but
 * a user action may cancel them: cancelActiveUpdates marks them cancelled and they give way.
 */
public final class ServerLock {
    private static final ServerLock instance = new ServerLock();

    private Thread owner = null;
    /**
     * This is the owner's hold count; the lock frees only when it falls back to zero.
     */
    private int depth = 0;
    /**
     * Set only on the first acquisition, so a user command taken inside a running update leaves
     * the update cancellable.
     */
    private boolean ownerIsUpdate = false;
    private boolean updateCancelled = false;

    private ServerLock() {
    }

    public static ServerLock getServerLock() {
        return instance;
    }

    /**
     * Waits until the lock is free and takes it (again, for the thread that holds it).
     */
    public synchronized void waitForLock() {
        acquire(false);
    }

    /**
     * Takes the lock for a background update; false when it is taken or was cancelled.
     */
    public synchronized boolean tryLockForUpdate() {
        // This never blocks: when another thread owns the lock, the update is skipped.
        if (owner != null && owner != Thread.currentThread()) {
            return false;
        }
        acquire(true);
        updateCancelled = false;
        return true;
    }

    private void acquire(boolean update) {
        Thread me = Thread.currentThread();
        while (owner != null && owner != me) {
            try {
                wait();
            } catch (InterruptedException e) {
                // On interrupt the thread returns without the lock and keeps its interrupt flag.
                // Its later unlock then does nothing, because it is not the owner.
                Thread.currentThread().interrupt();
                return;
            }
        }
        if (owner == null) {
            ownerIsUpdate = update;
        }
        owner = me;
        depth++;
    }

    public synchronized void unlock() {
        if (owner != Thread.currentThread()) {
            return;
        }
        if (--depth <= 0) {
            depth = 0;
            owner = null;
            ownerIsUpdate = false;
            notifyAll();
        }
    }

    public synchronized boolean isLocked() {
        return owner != null;
    }

    /**
     * Asks a running background update to give way. True when one was running.
     */
    public synchronized boolean cancelActiveUpdates() {
        if (owner != null && ownerIsUpdate) {
            updateCancelled = true;
            return true;
        }
        return false;
    }

    /** True when the running update was asked to give way. */
    public synchronized boolean isUpdateCancelled() {
        return updateCancelled;
    }
}
