/*
 * Three fixed park-key states, each pairing a display name with the numeric feature state that
 * getId returns. The private constructor keeps the set closed, so states compare by identity. No
 * lookup from number to state is defined here.
 */
package cip.callagent;

/**
 * The states a directed call park number shows on its key; the id is the
 * feature state the call-control layer reports.
 */
public final class DirectedCallParkStates
{
    public static final DirectedCallParkStates IDLE = new DirectedCallParkStates("IDLE", 1);
    public static final DirectedCallParkStates IN_USE = new DirectedCallParkStates("IN_USE", 2);
    public static final DirectedCallParkStates ALERTING = new DirectedCallParkStates("ALERTING", 3);

    private final String name;
    private final int id;

    private DirectedCallParkStates(String name, int id)
    {
        this.name = name;
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public String toString()
    {
        return name;
    }
}
