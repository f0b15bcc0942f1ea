/*
 * Declares static native getters that read the fields of one call-information object, named by a
 * long handle passed as objref. None of the methods has a Java body, so every result comes from
 * the native implementation linked at run time. Calling any of them before that implementation is
 * linked throws UnsatisfiedLinkError. The class has no fields, so any state lives on the native
 * side behind the handle. Scalar fields come back as int or boolean and text fields as String,
 * while a few return arrays or a further long handle.
 */
package cip.sipcc;

/**
 * Has no fields and no methods with a body, so it works only as a namespace for native entry
 * points. Under default JNI linking, each native symbol is built from the package, class and
 * method name, so renaming any of them breaks the link unless the native side registers its
 * methods explicitly.
 */
public class NativeCCAPICallInfoJni
{
    /**
     * int results arrive as 32-bit Java ints. The allowed values for line, state, attribute and
     * type are set on the native side and are not listed here.
     */
    public static native int CCAPICallInfogetLine(long objref);
    public static native int CCAPICallInfogetCallState(long objref);
    public static native int CCAPICallInfogetCallAttr(long objref);
    public static native int CCAPICallInfogetCallType(long objref);
    /**
     * The declaration does not rule out a null String for an absent name, number or URI, so
     * callers should handle null as well as empty text.
     */
    public static native String CCAPICallInfogetCalledPartyName(long objref);
    public static native String CCAPICallInfogetCalledPartyNumber(long objref);
    public static native String CCAPICallInfogetCalledPartyUri(long objref);
    public static native String CCAPICallInfogetCallingPartyName(long objref);
    public static native String CCAPICallInfogetCallingPartyNumber(long objref);
    public static native String CCAPICallInfogetCallingPartyUri(long objref);
    public static native String CCAPICallInfogetAlternateNumber(long objref);
    public static native String CCAPICallInfogetOriginalCalledPartyName(long objref);
    public static native String CCAPICallInfogetOriginalCalledPartyNumber(long objref);
    public static native String CCAPICallInfogetOriginalCalledPartyUri(long objref);
    public static native String CCAPICallInfogetLastRedirectingPartyName(long objref);
    public static native String CCAPICallInfogetLastRedirectingPartyNumber(long objref);
    public static native String CCAPICallInfogetLastRedirectingPartyUri(long objref);
    public static native String CCAPICallInfogetPlacedCallPartyName(long objref);
    public static native String CCAPICallInfogetPlacedCallPartyNumber(long objref);
    public static native String CCAPICallInfogetPlacedCallPartyUri(long objref);
    /**
     * Call instance is an int read from the same handle. It is a different value from the long
     * objref and from the int call handle used by NativeCCAPICallJni.
     */
    public static native int CCAPICallInfogetCallInstance(long objref);
    public static native String CCAPICallInfogetStatus(long objref);
    public static native int CCAPICallInfogetDisplayPriority(long objref);
    public static native int CCAPICallInfogetDisplayTimeout(long objref);
    public static native int CCAPICallInfogetSecurity(long objref);
    /**
     * Java boolean maps to a JNI jboolean, so the native side's flag is reduced to true or false
     * here.
     */
    public static native boolean CCAPICallInfogetSelectionStatus(long objref);
    public static native int CCAPICallInfogetPrivacy(long objref);
    public static native int CCAPICallInfogetPolicy(long objref);
    public static native String CCAPICallInfogetDialedNumber(long objref);
    public static native String CCAPICallInfogetGCID(long objref);
    public static native String CCAPICallInfogetParkSlot(long objref);
    public static native int CCAPICallInfogetOnhookReason(long objref);
    public static native boolean CCAPICallInfogetIsConference(long objref);
    public static native boolean CCAPICallInfohasCapability(long objref, int Capability);
    public static native int[] CCAPICallInfogetCapabilitySet(long objref);
    public static native String CCAPICallInfogetINFOBody(long objref);
    public static native String CCAPICallInfogetINFOPack(long objref);
    public static native String CCAPICallInfogetINFOType(long objref);
    public static native boolean CCAPICallInfogetRingerState(long objref);
    public static native int CCAPICallInfogetRingerMode(long objref);
    public static native boolean CCAPICallInfogetIsRingOnce(long objref);
    /**
     * Returns a long, the same type that the CCAPICallLog getters below take as objref. Those
     * getters sit in this class even though their names carry a different prefix.
     */
    public static native long CCAPICallInfogetCallLogRef(long objref);
    public static native int CCAPICallLoggetCallDisposition(long objref);
    public static native int CCAPICallLoggetCallDuration(long objref);
    public static native String CCAPICallLoggetFirstLegAltNumber(long objref);
    public static native String CCAPICallLoggetLastLegAltNumber(long objref);
    public static native String CCAPICallLoggetHuntPilotNumber(long objref);
    public static native String CCAPICallLoggetHuntPilotName(long objref);
    public static native String CCAPICallLoggetFirstLegRemotePartyName(long objref);
    public static native String CCAPICallLoggetLastLegRemotePartyName(long objref);
    public static native String CCAPICallLoggetFirstLegRemotePartyNumber(long objref);
    public static native String CCAPICallLoggetLastLegRemotePartyNumber(long objref);
    public static native String CCAPICallLoggetFirstLegRemotePartyUri(long objref);
    public static native String CCAPICallLoggetLastLegRemotePartyUri(long objref);
    public static native String CCAPICallLoggetLocalPartyName(long objref);
    public static native String CCAPICallLoggetLocalPartyNumber(long objref);
    public static native String CCAPICallLoggetLocalPartyUri(long objref);
    /**
     * The start time is returned as an int, so it is limited to 32 bits on the Java side. Its unit
     * is not fixed by this declaration.
     */
    public static native int CCAPICallLoggetStartTime(long objref);
    public static native int CCAPICallInfogetVideoDirection(long objref);
    public static native boolean CCAPICallInfoisVideoMuted(long objref);
    public static native boolean CCAPICallInfoisAudioMuted(long objref);
    public static native int CCAPICallInfogetConfParticipantMax(long objref);
    public static native int CCAPICallInfogetConfParticipantCnt(long objref);
    /**
     * The conference methods from here on take the call-info handle plus a participant reference
     * String, which selects one participant within that call.
     */
    public static native String CCAPICallInfogetConfParticipantName(long objref, String conf_party_ref_id);
    public static native String CCAPICallInfogetConfParticipantNumber(long objref, String conf_party_ref_id);
    public static native int CCAPICallInfogetConfParticipantSecurity(long objref, String conf_party_ref_id);
    /**
     * Self, host and remove-capability checks return boolean per participant, while status and
     * security come back as int codes.
     */
    public static native boolean CCAPICallInfoConfisSelfParticipant(long objref, String conf_party_ref_id);
    public static native boolean CCAPICallInfoConfisHostParticipant(long objref, String conf_party_ref_id);
    public static native boolean CCAPICallInfoConfhasRemoveParticipantCapability(long objref, String conf_party_ref_id);
    public static native int CCAPICallInfogetConfParticipantStatus(long objref, String conf_party_ref_id); 
    /**
     * Returns Object[], and the signature does not fix the element type. Each element therefore
     * needs a checked cast before use.
     */
    public static native Object[] CCAPICallInfogetConfParticipants(long objref);
    /**
     * Returns the reference String for this device's own participant and, on the next line, for
     * the host. These values are of the kind taken as conf_party_ref_id above.
     */
    public static native String CCAPICallInfogetMyConferenceParticipantRef(long objref);
    public static native String CCAPICallInfogetHostConferenceParticipantRef(long objref);
    public static native String CCAPICallInfogetHuntName(long objref);
    public static native String CCAPICallInfogetHuntNumber(long objref);
    public static native boolean CCAPICallInfoisAppDTMFNeeded(long objref);
    public static native boolean CCAPICallInfoisRecordingStarted(long objref);
    public static native int CCAPICallInfogetRecordInvoker(long objref);
    public static native int CCAPICallInfogetFACCMCDialMode(long objref);
    public static native String CCAPICallInfogetMlppNetworkDomain(long objref);
    public static native int CCAPICallInfogetMlppPrecedenceLevel(long objref);
    public static native String CCAPICallInfogetCALDisplayText(long objref);
    public static native boolean CCAPICallInfogetCallPreempting(long objref);
    /**
     * The local and remote session ids are both returned as plain Strings read from the same
     * handle.
     */
    public static native String CCAPICallInfogetGSILocalSessionId(long objref);
    public static native String CCAPICallInfogetGSIRemoteSessionId(long objref);
}
