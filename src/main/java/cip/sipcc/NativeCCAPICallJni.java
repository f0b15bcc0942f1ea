/*
 * Declares static native operations on one call, named by an int handle (objref), covering
 * dialing, answering, hold, transfer, conference, pickup, recording and feature invocation. Most
 * return an int status whose meaning these declarations do not define; a few return void or
 * boolean. CCAPICallgetCallInfo links this layer to the info layer: it takes the int call handle
 * and returns a long, which is the handle type the NativeCCAPICallInfoJni getters take.
 */
package cip.sipcc;

public class NativeCCAPICallJni
{
    /**
     * Converts the int call handle into a long. The call-info getters need this long, not the int
     * handle.
     */
    public static native long CCAPICallgetCallInfo(int objref);
    public static native void CCAPICallreleaseCallInfo(long objref);
    public static native void CCAPICallretainCallInfo(int objref);
    public static native int CCAPICallgetLine(int objref);
    public static native int CCAPICalldialComplete(int objref);
    /**
     * Several operations take a line as an int alongside the call handle. The caller picks which
     * line the action uses, and nothing here checks that the line matches the call.
     */
    public static native int CCAPICalloriginateCall(int objref, int line, String CalledParty);
    public static native int CCAPICalloriginateUriCall(int objref, int line, String calledUri);
    public static native int CCAPICallabbreviatedDial(int objref, int line, int index);
    public static native int CCAPICallabbreviatedDialUri(int objref, int line, int index, String uri);
    /**
     * The digit is passed as an int. Whether it is a character code or a numeric value is decided
     * by the native side.
     */
    public static native int CCAPICallsendDigit(int objref, int digit);
    public static native int CCAPICallbackspace(int objref);
    public static native int CCAPICallanswerCall(int objref, int line);
    public static native int CCAPICallcallPark(int objref);
    public static native int CCAPICalldirectedCallPark(int objref, String parkSlot);
    public static native int CCAPICallredial(int objref, int line);
    public static native int CCAPICallinitiateCallForwardAll(int objref);
    /**
     * holdType and resumeType are plain int codes. Any int compiles, so only the native side
     * enforces which values are valid.
     */
    public static native int CCAPICallhold(int objref, int holdType);
    public static native int CCAPICallresume(int objref, int resumeType);
    public static native int CCAPICallendConsultativeCall(int objref);
    public static native int CCAPICallendCall(int objref);
    /**
     * destCallRef is a second int call handle naming the other call involved. It has the same type
     * as objref, so the compiler cannot catch the two being swapped.
     */
    public static native int CCAPICallconferenceStart(int objref, int destCallRef); 
    public static native int CCAPICallconferenceComplete(int objref, int confType, int destCallRef);
    public static native int CCAPICallconferenceList(int objref);
    public static native int CCAPICallinitiateMeetMeConference(int objref, int destCallRef);
    /**
     * Transfer is split into a start step that takes only a type and a complete step that adds the
     * destination call handle.
     */
    public static native int CCAPICalltransferStart(int objref, int transferType);
    public static native int CCAPICalltransferComplete(int objref, int transferType, int destCallRef);
    public static native int CCAPICallcancelTransferOrConferenceFeature(int objref);
    public static native int CCAPICalldirectTransfer(int objref, int destCallRef);
    public static native int CCAPICalljoinAcrossLine(int objref, int destCallRef);
    public static native int CCAPICallb2bJoin(int objref);
    public static native int CCAPICallselect(int objref);
    public static native int CCAPICallimmediateDivert(int objref);
    public static native int CCAPICallinvokeQRT(int objref);
    public static native int CCAPICallintercom(int objref);
    public static native int CCAPICallintercomEx(int objref, String ucid);

    // PickUp and Pickupgroup
    public static native int CCAPICallcallPickup(int objref, int line);
    public static native int CCAPICallgroupCallPickup(int objref, int line);
    public static native int CCAPICallotherCallPickup(int objref, int line);
    /**
     * Unlike the other pickup methods it takes no line, but an int clr and a number String.
     */
    public static native int CCAPICallblfCallPickup(int objref, int clr, String directNumber);

    public static native int CCAPICallstartRecord(int objref);
    public static native int CCAPICallstopRecord(int objref);
    public static native int CCAPICallbarge(int objref);
    public static native int CCAPICallconferenceBarge(int objref, int barge_lvl);

    public static native int CCAPICallcallback(int objref);
    public static native int CCAPICallinvokeMCID(int objref);

    public static native int CCAPICallupdateVideoCapability(int objref, int capability);
    public static native int CCAPICallsendInfo(int objref, String Type, String Package, String Body);
    public static native int CCAPICallstoreAudioMute(int objref, boolean status);
    public static native int CCAPICallstoreVideoMute(int objref, boolean status);
    public static native int CCAPICalldialVoicemail(int objref);
    /**
     * Returns boolean rather than the int status used by most operations in this class.
     */
    public static native boolean CCAPICallconfRemoveParticipant(int objref, String conf_party_ref_id);
    public static native boolean CCAPICallremoveLastConfParticipant(int objref);
    public static native int CCAPICallmlppStart(int objref);
    /**
     * Takes the precedence level as an int, matching the int that
     * CCAPICallInfogetMlppPrecedenceLevel returns.
     */
    public static native int CCAPICallmlppLevel(int objref, int precedence_level);
    public static native int CCAPICallmlppAuthInfo(int objref, String authInfo);
    public static native int CCAPICallinvokeIPMAFeature(int objref, int feature);
    /**
     * Takes only the call handle and returns an int status, like most operations above.
     */
    public static native int CCAPICallsetActionButtonEmergency(int objref);
}
