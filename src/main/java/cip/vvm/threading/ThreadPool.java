/*
 * Keeps the live AbstractThread objects of one part of the application. Threads add and remove
 * themselves, and exitAllThreads signals every one of them.
 */
package cip.vvm.threading;

import java.util.Vector;

/**
 * The threads of one part of the application, so they can all be ended together (on exit).
 */
public class ThreadPool {
    private final Object owner;
    private final String name;
    private final Vector threads = new Vector();

    public ThreadPool(Object owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    void add(AbstractThread t) {
        threads.addElement(t);
    }

    void remove(AbstractThread t) {
        threads.removeElement(t);
    }

    /**
     * Signals every thread of the pool to end.
     */
    public void exitAllThreads() {
        // A snapshot array lets threads remove themselves while the loop runs; Vector's own
        // methods are synchronized.
        Object[] all = threads.toArray();
        for (int i = 0; i < all.length; i++) {
            ((AbstractThread) all[i]).setExitSignal();
        }
    }
}
