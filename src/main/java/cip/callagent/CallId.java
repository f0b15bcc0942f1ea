/*
 * Wraps the int call instance reported by call control. The value 0 always maps to the shared
 * UNSPECIFIED_CALL_ID, and every other value gets a new object. Ids must therefore be compared
 * with equals, which compares the int, and not with ==.
 */
package cip.callagent;

/**
 * The network-wide (global) identifier of a call, the call instance the
 * call-control layer reports.
 */
public final class CallId
{
    public static final CallId UNSPECIFIED_CALL_ID = new CallId(0);

    private final int callId;

    private CallId(int callId)
    {
        this.callId = callId;
    }

    public static CallId getCallId(int callId)
    {
        if(callId == 0)
        {
            return UNSPECIFIED_CALL_ID;
        }
        return new CallId(callId);
    }

    public int getCallId()
    {
        return callId;
    }

    /**
     * Returns the same value as getCallId().
     */
    public int getId()
    {
        return callId;
    }

    public boolean equals(Object o)
    {
        return (o instanceof CallId) && ((CallId) o).callId == callId;
    }

    public int hashCode()
    {
        return callId;
    }

    public String toString()
    {
        return String.valueOf(callId);
    }
}
