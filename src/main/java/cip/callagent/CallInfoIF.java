/*
 * Gives one call's handle, state and snapshot for reading. getCallHandleInfo packs the call
 * number, native handle and line instance into an int array in that order.
 */
package cip.callagent;

/**
 * Read access to one call of the call agent, for the debug shell and status
 * reports.
 */
public interface CallInfoIF
{
    /**
     * @return {call number, native call handle, line instance}
     */
    public int[] getCallHandleInfo();
    public CallHandle getCallHandle();
    public CallControlState getCallState();
    public CallFeature getCallFeature();
}
