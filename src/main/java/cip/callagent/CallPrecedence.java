/*
 * Fixed set of precedence levels held as constants. The constructor is private, so no other
 * instances exist; levels can be compared with == and ordered by getId.
 */
package cip.callagent;

/**
 * The MLPP precedence level of a call, from ROUTINE (0) up to EXECUTIVE_OVERRIDE (5).
 */
public final class CallPrecedence
{
    public static final CallPrecedence ROUTINE = new CallPrecedence("ROUTINE", 0);
    public static final CallPrecedence PRIORITY = new CallPrecedence("PRIORITY", 1);
    public static final CallPrecedence IMMEDIATE = new CallPrecedence("IMMEDIATE", 2);
    public static final CallPrecedence FLASH = new CallPrecedence("FLASH", 3);
    public static final CallPrecedence FLASH_OVERRIDE = new CallPrecedence("FLASH_OVERRIDE", 4);
    public static final CallPrecedence EXECUTIVE_OVERRIDE = new CallPrecedence("EXECUTIVE_OVERRIDE", 5);

    /**
     * The states the precedence list features take; each is the level it selects.
     */
    public static final CallPrecedence PRECEDENCE_PRIORITY_STATE = PRIORITY;
    /**
     * These state constants are aliases of the same objects, so PRECEDENCE_FLASH_STATE == FLASH is
     * true. ROUTINE has no state alias.
     */
    public static final CallPrecedence PRECEDENCE_IMMEDIATE_STATE = IMMEDIATE;
    public static final CallPrecedence PRECEDENCE_FLASH_STATE = FLASH;
    public static final CallPrecedence PRECEDENCE_FLASH_OVERRIDE_STATE = FLASH_OVERRIDE;
    public static final CallPrecedence PRECEDENCE_EXECUTIVE_OVERRIDE_STATE = EXECUTIVE_OVERRIDE;

    private final String name;
    private final int id;

    private CallPrecedence(String name, int id)
    {
        this.name = name;
        this.id = id;
    }

    /**
     * The ordinal rises with precedence from 0 to 5; for example FLASH_OVERRIDE (4) outranks FLASH
     * (3).
     */
    public int getId()
    {
        return id;
    }

    public String toString()
    {
        return name;
    }
}
