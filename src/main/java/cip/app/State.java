/*
 * Gives every instance a sequence number counted separately for each concrete class.
 */
package cip.app;

import java.util.Hashtable;

/**
 * A named state. Each subclass numbers its states from 1 in the order they
 * are made, so a state's id is its place among the states of its class.
 */
public class State {

    /** Last id given, per state class. */
    private static final Hashtable lastIds = new Hashtable();

    private final String name;
    private final int id;

    protected State(String name) {
        this.name = name;
        // The get and the put must happen as one step, which the Hashtable's own locking does not
        // ensure.
        synchronized (lastIds) {
            // Keyed by the runtime class, so a subclass of a subclass starts again at 1; the first
            // two states of one class get 1 and 2.
            Integer last = (Integer) lastIds.get(getClass());
            this.id = (last == null) ? 1 : last.intValue() + 1;
            lastIds.put(getClass(), new Integer(this.id));
        }
    }

    public int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
