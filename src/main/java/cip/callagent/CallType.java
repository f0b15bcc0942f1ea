/*
 * Four fixed direction constants built on StringEnum. Each carries only its name as id, which
 * toString returns, and the private constructor keeps the set closed.
 */
package cip.callagent;

import cip.util.StringEnum;

/**
 * The direction of a call as the call-control layer reports it
 * (1 incoming, 2 outgoing, 3 forwarded).
 */
public final class CallType extends StringEnum
{
    public static final CallType INBOUND = new CallType("INBOUND");
    public static final CallType OUTBOUND = new CallType("OUTBOUND");
    public static final CallType FORWARD = new CallType("FORWARD");
    public static final CallType UNKNOWN = new CallType("UNKNOWN");

    private CallType(String id)
    {
        super(id);
    }

    public String toString()
    {
        return getId();
    }
}
