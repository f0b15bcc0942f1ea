/*
 * Four fixed programmable line key states, each pairing a name with the ids 1 to 4. The
 * constructor is private, so these are the only instances: callers compare them by identity, or
 * match a reported state through getId. toString gives the name.
 */
package cip.callagent;

/**
 * The states a programmable line key reports; the id is the feature state
 * the call-control layer reports.
 */
public final class ProgrammableLineKeyStates
{
    public static final ProgrammableLineKeyStates PLK_MOBILITY_NO_STATE = new ProgrammableLineKeyStates("PLK_MOBILITY_NO_STATE", 1);
    public static final ProgrammableLineKeyStates PLK_HOLD_NO_STATE = new ProgrammableLineKeyStates("PLK_HOLD_NO_STATE", 2);
    public static final ProgrammableLineKeyStates PLK_CONFERENCE_NO_STATE = new ProgrammableLineKeyStates("PLK_CONFERENCE_NO_STATE", 3);
    public static final ProgrammableLineKeyStates PLK_TRANSFER_NO_STATE = new ProgrammableLineKeyStates("PLK_TRANSFER_NO_STATE", 4);

    private final String name;
    private final int id;

    private ProgrammableLineKeyStates(String name, int id)
    {
        // Each id is unique among the four constants, which is what makes a lookup by id
        // unambiguous.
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
