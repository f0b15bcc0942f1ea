/*
 * Pairs the UI call number with a CallHandle. The first constructor makes a handle with no native
 * call (value 0) and a normal origin. The second copies the native value, the line and every fact
 * of a given handle at construction time, so later changes to that handle are not seen here.
 * equals and hashCode replace the native-value identity with the pair of call number and line
 * instance.
 */
package cip.callagent;

/**
 * The UI side handle of a call: the call number the call agent gave it and
 * the line it is on, together with the call-control handle it stands for
 * (whose facts it copies when it is made).
 */
public final class CallNumberHandle extends CallHandle
{
    /**
     * Kinds of call a feature opened: a plain call, or one made to enter a
     * forward-all target, a meet-me conference or a group pickup number.
     */
    public static final int ORIGIN_NORMAL = 0;
    public static final int ORIGIN_CALL_FORWARD_ALL = 1;
    public static final int ORIGIN_MEET_ME = 2;
    public static final int ORIGIN_GROUP_PICKUP = 3;

    /** The call number, boxed, as the UI keys its session maps with it. */
    public final Integer callNumber;
    /**
     * Keeps the same line instance that the superclass holds, as a public field; both are set from
     * the same value.
     */
    public final int lineInstance;
    private final int origin;

    public CallNumberHandle(int callNumber, int lineInstance)
    {
        // Value 0 means no native call is attached yet.
        super(lineInstance, 0);
        this.callNumber = new Integer(callNumber);
        this.lineInstance = lineInstance;
        this.origin = ORIGIN_NORMAL;
    }

    public CallNumberHandle(int callNumber, CallHandle callHandle, int origin)
    {
        // The facts are copied once here, so a later setter on callHandle does not reach this
        // handle.
        super(callHandle.getLineInstance(), callHandle.getValue());
        this.callNumber = new Integer(callNumber);
        this.lineInstance = callHandle.getLineInstance();
        this.origin = origin;
        setCallAttr(callHandle.getCallAtrr());
        setVideoAvail(callHandle.getVideoAvail());
        setTrsfConsulted(callHandle.isTrsfConsulted());
        setConfConsulted(callHandle.isConfConsulted());
        setHuronPagingCall(callHandle.isHuronPagingCall());
        setPreservedCall(callHandle.isPreservedCall());
        setIsActionButtonCall(callHandle.isActionButtonCall());
        setWaitingForDigits(callHandle.isWaitingForDigits());
        setExternalAppInfo(callHandle.getExternalAppId(), callHandle.getUseExternalAppUI());
        setAudibleFeedback(callHandle.getAudibleFeedback());
    }

    public int getCallNumber()
    {
        return callNumber.intValue();
    }

    public boolean isCallForwardAll()
    {
        return origin == ORIGIN_CALL_FORWARD_ALL;
    }

    public boolean isMeetMeConference()
    {
        return origin == ORIGIN_MEET_ME;
    }

    public boolean isGroupPickup()
    {
        return origin == ORIGIN_GROUP_PICKUP;
    }

    public boolean equals(Object o)
    {
        // The native handle is not compared, so the same call number on the same line is equal
        // even after the native call behind it changes.
        return (o instanceof CallNumberHandle) && ((CallNumberHandle) o).callNumber.equals(callNumber)
            && ((CallNumberHandle) o).lineInstance == lineInstance;
    }

    public int hashCode()
    {
        return callNumber.intValue() * 31 + lineInstance;
    }

    public String toString()
    {
        return "CallNumberHandle[" + lineInstance + ":" + callNumber + " call=" + getValue() + "]";
    }
}
