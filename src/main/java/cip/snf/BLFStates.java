/*
 * Defines the busy lamp field states as a fixed set of constant objects, each with an id from 0 to
 * 4 and a name that toString returns.
 */
package cip.snf;

/**
 * The states of a line monitored by busy lamp field; the id is the state the
 * notification carries.
 */
public final class BLFStates
{
    public static final BLFStates UNKNOWN = new BLFStates("UNKNOWN", 0);
    public static final BLFStates IDLE = new BLFStates("IDLE", 1);
    public static final BLFStates IN_USE = new BLFStates("IN_USE", 2);
    public static final BLFStates ALERTING = new BLFStates("ALERTING", 3);
    public static final BLFStates DND = new BLFStates("DND", 4);

    private final String name;
    private final int id;

    /**
     * The constructor is private, so these five constants are the only instances and can be
     * compared by identity.
     */
    private BLFStates(String name, int id)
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
