/*
 * Holds one call's snapshot, which the call agent fills through the package-private setters and
 * the UI reads through the public getters. Every new snapshot starts in the INACTIVE state with
 * empty parties. copy() builds a new CallFeature with the same label and passes it to
 * copy(Feature), which lets Feature copy its part first and then moves every call field across.
 * The copy is shallow: callInfo, duration and the enum values are shared references, so a later
 * setter on either object replaces only that object's field.
 */
package cip.callagent;

import cip.app.Feature;

/**
 * A snapshot of one call as the call agent sends it to the UI with
 * ICallListener.featureChanged. Its state is the id of the call's
 * CallControlState; the rest are the call's parties and attributes. The call
 * agent fills it in; the UI only reads it.
 */
public class CallFeature extends Feature
{
    private CallType callType = CallType.UNKNOWN;
    /**
     * Starts as NULL_CALL_INFO so that the party, call-id and park getters, which read through
     * callInfo, have parties to return before the first setCallInfo. Callers must pass a non-null
     * CallInfo.
     */
    private CallInfo callInfo = CallInfo.NULL_CALL_INFO;
    /** The parties of the last call leg logged to the call history. */
    private CallInfo callLogInfo = CallInfo.NULL_CALL_INFO;
    private int callAttr = 0;
    private int callCause = 0;
    private PrivacySetting privacy = PrivacySetting.PRIVACY_NONE;
    private CallPrecedence precedence = CallPrecedence.ROUTINE;
    private CallSecurity security = CallSecurity.UNKNOWN_CALL_SECURITY;
    /**
     * Each snapshot gets its own CallDuration, but copy() shares this object with the copy rather
     * than making a new one.
     */
    private CallDuration duration = new CallDuration();
    private String displayText = "";
    private String gcid = "";
    private String localUUID = "";
    private String remoteUUID = "";
    private boolean muteState = false;
    private int videoAvail = 0;
    private boolean videoMute = false;
    private boolean dPark = false;
    private boolean parkRetrieved = false;
    private boolean interdigitTimeout = false;
    private boolean reorder = false;
    private boolean mlppModeOn = false;
    private boolean mlppDial = false;
    private boolean recordEnabled = false;
    private int recordInvoker = 0;

    public CallFeature(String label)
    {
        // The state is kept as the int id of a CallControlState; toString maps it back with
        // CallControlState.getState.
        super(label, true, CallControlState.INACTIVE.getId(), null);
    }

    /**
     * Invoking a call snapshot has no effect, and the reason is ignored.
     */
    protected void onInvoke(int reason)
    {
    }

    public Feature copy()
    {
        // Only the label goes through the constructor; the other fields come from copy(Feature),
        // which replaces the INACTIVE state the constructor set.
        return copy(new CallFeature(getLabel()));
    }

    protected Feature copy(Feature target)
    {
        super.copy(target);
        // The target must be a CallFeature, or this cast throws ClassCastException.
        CallFeature f = (CallFeature) target;
        f.callType = callType;
        f.callInfo = callInfo;
        f.callLogInfo = callLogInfo;
        f.callAttr = callAttr;
        f.callCause = callCause;
        f.privacy = privacy;
        f.precedence = precedence;
        f.security = security;
        // The reference is shared, so both snapshots see any change made to that CallDuration
        // object.
        f.duration = duration;
        f.displayText = displayText;
        f.gcid = gcid;
        f.localUUID = localUUID;
        f.remoteUUID = remoteUUID;
        f.muteState = muteState;
        f.videoAvail = videoAvail;
        f.videoMute = videoMute;
        f.dPark = dPark;
        f.parkRetrieved = parkRetrieved;
        f.interdigitTimeout = interdigitTimeout;
        f.reorder = reorder;
        f.mlppModeOn = mlppModeOn;
        f.mlppDial = mlppDial;
        f.recordEnabled = recordEnabled;
        f.recordInvoker = recordInvoker;
        return f;
    }

    public CallType getCallType() { return callType; }
    public CallInfo getCallInfo() { return callInfo; }
    public CallInfo getCallLogInfo() { return callLogInfo; }
    /**
     * These getters read the CallInfo last set, so they all change together when setCallInfo
     * replaces it.
     */
    public CallPartyId getCallingParty() { return callInfo.callingParty; }
    public CallPartyId getCalledParty() { return callInfo.calledParty; }
    public CallPartyId getOriginalParty() { return callInfo.originalCalledParty; }
    public CallPartyId getRedirectParty() { return callInfo.lastRedirectingParty; }
    public CallPartyId getHuntPilotParty() { return callInfo.huntPilotParty; }
    public CallId getCallId() { return callInfo.callId; }
    public String getParkPilotNumber() { return callInfo.parkPilotNumber; }
    public int getCallAttr() { return callAttr; }
    public int getCallCause() { return callCause; }
    public PrivacySetting getCallPrivacy() { return privacy; }
    /**
     * True for every privacy setting except PRIVACY_NONE.
     */
    public boolean callHasPrivacy() { return privacy != PrivacySetting.PRIVACY_NONE; }
    public CallPrecedence getCallPrecedence() { return precedence; }
    public CallSecurity getCallEndToEndSecurity() { return security; }
    public CallDuration getCallDuration() { return duration; }
    public String getCalDisplayText() { return displayText; }
    public String getGCID() { return gcid; }
    public String getLocalUUID() { return localUUID; }
    public String getRemoteUUID() { return remoteUUID; }
    public boolean getMuteState() { return muteState; }
    public int getVideoAvail() { return videoAvail; }
    public boolean isVideoMute() { return videoMute; }
    public boolean isDPark() { return dPark; }
    public boolean isParkRetrieved() { return parkRetrieved; }
    public boolean isInterdigitTimeout() { return interdigitTimeout; }
    public boolean isReorder() { return reorder; }
    public boolean isMlppModeOn() { return mlppModeOn; }
    public boolean isMlppDial() { return mlppDial; }
    public boolean isRecordEnabled() { return recordEnabled; }
    public int getRecordInvoker() { return recordInvoker; }

    void setCallType(CallType callType) { this.callType = callType; }
    void setCallInfo(CallInfo callInfo) { this.callInfo = callInfo; }
    void setCallLogInfo(CallInfo callLogInfo) { this.callLogInfo = callLogInfo; }
    void setCallAttr(int callAttr) { this.callAttr = callAttr; }
    void setCallCause(int callCause) { this.callCause = callCause; }
    void setCallPrivacy(PrivacySetting privacy) { this.privacy = privacy; }
    void setCallPrecedence(CallPrecedence precedence) { this.precedence = precedence; }
    void setCallEndToEndSecurity(CallSecurity security) { this.security = security; }
    void setCallDuration(CallDuration duration) { this.duration = duration; }
    /**
     * A null is stored as an empty string, so the string getters never return null; setGCID and
     * setUUIDs follow the same rule.
     */
    void setCalDisplayText(String displayText) { this.displayText = displayText == null ? "" : displayText; }
    void setGCID(String gcid) { this.gcid = gcid == null ? "" : gcid; }
    void setUUIDs(String localUUID, String remoteUUID)
    {
        this.localUUID = localUUID == null ? "" : localUUID;
        this.remoteUUID = remoteUUID == null ? "" : remoteUUID;
    }
    void setMuteState(boolean muteState) { this.muteState = muteState; }
    void setVideoAvail(int videoAvail) { this.videoAvail = videoAvail; }
    void setVideoMute(boolean videoMute) { this.videoMute = videoMute; }
    void setDPark(boolean dPark) { this.dPark = dPark; }
    void setParkRetrieved(boolean parkRetrieved) { this.parkRetrieved = parkRetrieved; }
    void setInterdigitTimeout(boolean interdigitTimeout) { this.interdigitTimeout = interdigitTimeout; }
    void setReorder(boolean reorder) { this.reorder = reorder; }
    /**
     * The two MLPP flags are always set together; setRecord likewise sets the flag and the invoker
     * in one call.
     */
    void setMlpp(boolean modeOn, boolean dial) { this.mlppModeOn = modeOn; this.mlppDial = dial; }
    void setRecord(boolean enabled, int invoker) { this.recordEnabled = enabled; this.recordInvoker = invoker; }

    public String toString()
    {
        return "CallFeature[" + getLabel() + " " + CallControlState.getState(getState()) + " " + callInfo + "]";
    }
}
