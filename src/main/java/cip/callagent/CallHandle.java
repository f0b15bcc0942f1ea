/*
 * Pairs a fixed native handle and line instance with mutable facts about the call that are set
 * after the handle is made. equals and hashCode use only the native value, so changing a fact
 * never moves a handle inside a hash-based map. Two handles on different lines that carry the same
 * value are also equal. CallNumberHandle copies every fact through the getters when it wraps a
 * handle.
 */
package cip.callagent;

/**
 * The call-control side handle of a call. Its value is the native call
 * handle the call-control API takes; the other members are facts about
 * the call that travel with the handle.
 */
public class CallHandle
{
    /**
     * A handle that names no call (value 0, line 0).
     */
    public static final CallHandle NO_CALL_HANDLE = new CallHandle();

    private final int value;
    private final int lineInstance;

    private int callAttr = 0;
    private int videoAvail = 0;
    private boolean trsfConsulted = false;
    private boolean confConsulted = false;
    private boolean huronPagingCall = false;
    private boolean preservedCall = false;
    private boolean actionButtonCall = false;
    private boolean waitingForDigits = false;
    private String externalAppId = "";
    private int useExternalAppUI = 0;
    /**
     * Starts at 1, so dialed digits are played as tones until 0 is set.
     */
    private int audibleFeedback = 1;

    public CallHandle()
    {
        this(0, 0);
    }

    /**
     * The line instance comes first and the native value second, so swapping the arguments
     * compiles without error.
     */
    public CallHandle(int lineInstance, int value)
    {
        this.lineInstance = lineInstance;
        this.value = value;
    }

    /**
     * @return the native call handle
     */
    public final int getValue()
    {
        return value;
    }

    public final int getLineInstance()
    {
        return lineInstance;
    }

    /**
     * The call reference the call-control API takes: the native handle.
     */
    public int getCallReference()
    {
        // Gives the same value as getValue.
        return value;
    }

    /**
     * CallNumberHandle reads the attributes through this getter when it copies a handle.
     */
    public int getCallAtrr()
    {
        return callAttr;
    }

    public void setCallAttr(int callAttr)
    {
        this.callAttr = callAttr;
    }

    public int getVideoAvail()
    {
        return videoAvail;
    }

    public void setVideoAvail(int videoAvail)
    {
        this.videoAvail = videoAvail;
    }

    public boolean isTrsfConsulted()
    {
        return trsfConsulted;
    }

    public void setTrsfConsulted(boolean trsfConsulted)
    {
        this.trsfConsulted = trsfConsulted;
    }

    public boolean isConfConsulted()
    {
        return confConsulted;
    }

    public void setConfConsulted(boolean confConsulted)
    {
        this.confConsulted = confConsulted;
    }

    public boolean isHuronPagingCall()
    {
        return huronPagingCall;
    }

    public void setHuronPagingCall(boolean huronPagingCall)
    {
        this.huronPagingCall = huronPagingCall;
    }

    public boolean isPreservedCall()
    {
        return preservedCall;
    }

    public void setPreservedCall(boolean preservedCall)
    {
        this.preservedCall = preservedCall;
    }

    public boolean isActionButtonCall()
    {
        return actionButtonCall;
    }

    public void setIsActionButtonCall(boolean actionButtonCall)
    {
        this.actionButtonCall = actionButtonCall;
    }

    public boolean isWaitingForDigits()
    {
        return waitingForDigits;
    }

    public void setWaitingForDigits(boolean waitingForDigits)
    {
        this.waitingForDigits = waitingForDigits;
    }

    /**
     * Marks the call as placed for an external application, which may draw
     * its own call UI.
     */
    public void setExternalAppInfo(String externalAppId, int useExternalAppUI)
    {
        // A null id is stored as an empty string, so getExternalAppId never returns null.
        this.externalAppId = externalAppId == null ? "" : externalAppId;
        this.useExternalAppUI = useExternalAppUI;
    }

    public String getExternalAppId()
    {
        return externalAppId;
    }

    /**
     * @return non-zero when the external application draws the call UI
     */
    public int getUseExternalAppUI()
    {
        return useExternalAppUI;
    }

    public void setAudibleFeedback(int audibleFeedback)
    {
        this.audibleFeedback = audibleFeedback;
    }

    /**
     * @return non-zero when the dialed digits are played as tones
     */
    public int getAudibleFeedback()
    {
        return audibleFeedback;
    }

    /**
     * Two handles are equal when they name the same native call.
     */
    public boolean equals(Object o)
    {
        // Only the native value is compared; the line instance and all the facts are ignored.
        return (o instanceof CallHandle) && ((CallHandle) o).value == value;
    }

    public int hashCode()
    {
        // Matches equals by hashing the native value alone.
        return value;
    }

    public String toString()
    {
        return "CallHandle[line=" + lineInstance + " call=" + value + "]";
    }
}
