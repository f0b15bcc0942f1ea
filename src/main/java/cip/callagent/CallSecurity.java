/*
 * Maps the call-control security number to one of four shared instances, and back again through
 * getValue. The constructor is private, so instances compare by identity.
 */
package cip.callagent;

/**
 * The security of a call's signalling and media
 * (call-control values: 2 authenticated, 3 not authenticated, 4 encrypted).
 */
public final class CallSecurity
{
    public static final CallSecurity UNKNOWN_CALL_SECURITY = new CallSecurity("UNKNOWN", 0);
    public static final CallSecurity AUTHENTICATED_CALL_SECURITY = new CallSecurity("AUTHENTICATED", 2);
    public static final CallSecurity UNAUTHENTICATED_CALL_SECURITY = new CallSecurity("NOT_AUTHENTICATED", 3);
    public static final CallSecurity ENCRYPTED_CALL_SECURITY = new CallSecurity("ENCRYPTED", 4);

    private final String name;
    private final int value;

    private CallSecurity(String name, int value)
    {
        this.name = name;
        this.value = value;
    }

    /**
     * Any number other than 2, 3 or 4 yields UNKNOWN, whose value is 0. So
     * getCallSecurity(7).getValue() returns 0, not 7.
     */
    public static CallSecurity getCallSecurity(int value)
    {
        switch(value)
        {
        case 2: return AUTHENTICATED_CALL_SECURITY;
        case 3: return UNAUTHENTICATED_CALL_SECURITY;
        case 4: return ENCRYPTED_CALL_SECURITY;
        default: return UNKNOWN_CALL_SECURITY;
        }
    }

    public int getValue()
    {
        return value;
    }

    public String toString()
    {
        return name;
    }
}
