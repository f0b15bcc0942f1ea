/*
 * Holds the party snapshot that CallFeature reads through. The fields are final, so a change means
 * building a new instance. A null park pilot becomes an empty string, but the parties and call id
 * are stored as given.
 */
package cip.callagent;

/**
 * The parties of a call as last reported by call control. Instances are
 * immutable snapshots; the call agent makes a new one at each callInfo.
 */
public final class CallInfo
{
    /**
     * Every party is NULL_CALL_PARTY and the call id is UNSPECIFIED_CALL_ID, so a snapshot that
     * has not been set still answers party queries.
     */
    public static final CallInfo NULL_CALL_INFO = new CallInfo(CallType.UNKNOWN,
            CallPartyId.NULL_CALL_PARTY, CallPartyId.NULL_CALL_PARTY, CallPartyId.NULL_CALL_PARTY,
            CallPartyId.NULL_CALL_PARTY, CallPartyId.NULL_CALL_PARTY, CallId.UNSPECIFIED_CALL_ID, "");

    public final CallType callType;
    public final CallPartyId callingParty;
    public final CallPartyId calledParty;
    public final CallPartyId originalCalledParty;
    public final CallPartyId lastRedirectingParty;
    /** The hunt pilot (or trunk calling party) the call came through. */
    public final CallPartyId huntPilotParty;
    public final CallId callId;
    /** The park pilot number for a parked call, else empty. */
    public final String parkPilotNumber;

    public CallInfo(CallType callType, CallPartyId callingParty, CallPartyId calledParty,
            CallPartyId originalCalledParty, CallPartyId lastRedirectingParty,
            CallPartyId huntPilotParty, CallId callId, String parkPilotNumber)
    {
        this.callType = callType;
        this.callingParty = callingParty;
        this.calledParty = calledParty;
        this.originalCalledParty = originalCalledParty;
        this.lastRedirectingParty = lastRedirectingParty;
        this.huntPilotParty = huntPilotParty;
        this.callId = callId;
        this.parkPilotNumber = parkPilotNumber == null ? "" : parkPilotNumber;
    }

    /**
     * The far end: the calling party of an inbound call, else the called party.
     */
    public CallPartyId getRemoteParty()
    {
        // Calling INBOUND.equals puts the constant first, so a null callType does not throw and
        // yields calledParty. An OUTBOUND call from 1000 to 2000 returns the 2000 party.
        return CallType.INBOUND.equals(callType) ? callingParty : calledParty;
    }

    public String toString()
    {
        return "CallInfo[" + callType + " from " + callingParty + " to " + calledParty + "]";
    }
}
