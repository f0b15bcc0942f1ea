/*
 * Base for pooled worker threads. activateThread registers the object in its pool and starts one
 * daemon thread on it, and run removes it from the pool when doRunLoop finishes or throws.
 * setExitSignal sets a volatile flag and interrupts the thread, which ends a loop at its next
 * check.
 */
package cip.vvm.threading;

/**
 * A thread of a pool. doRunLoop runs once, or with loop again and again until the exit signal;
 * the thread leaves the pool when it ends.
 */
public abstract class AbstractThread implements Runnable {
    private final ThreadPool pool;
    private final String name;
    private final boolean loop;
    private volatile boolean exitSignal = false;
    private Thread thread = null;

    protected AbstractThread(ThreadPool pool, String name, boolean loop) {
        this.pool = pool;
        this.name = name;
        this.loop = loop;
    }

    /** The work; with loop it should return now and then so the exit signal is seen. */
    protected abstract void doRunLoop();

    public synchronized void activateThread() {
        // A second activation does nothing, so each object runs at most one thread, and it cannot
        // be restarted after ending because thread stays set.
        if (thread != null) {
            return;
        }
        if (pool != null) {
            pool.add(this);
        }
        thread = new Thread(this, name);
        thread.setDaemon(true);
        thread.start();
    }

    public void run() {
        try {
            do {
                doRunLoop();
            } while (loop && !exitSignal);
        } finally {
            if (pool != null) {
                pool.remove(this);
            }
        }
    }

    public void setExitSignal() {
        exitSignal = true;
        Thread t = thread;
        if (t != null) {
            t.interrupt();
        }
    }

    public boolean isExitSignalled() {
        return exitSignal;
    }
}
