/*
 * ccSkAction dispatches on the event id. Call-level events act on the given handle, and events
 * that can start from an idle line go through callOrNew. Device-level events (DND, and callback
 * without a call) address the device and return 0. Unhandled ids are traced and return -1.
 * createCall is the only place where this class and SipCcAdapter make calls.
 */
package cip.sipcc;

import cip.logger.Level;

/**
 * Turns a softkey event into the call-control API call that performs it.
 * The event ids are those FeatureKeyHandler gives its features (the data of
 * a CallControlFeature). Features that need a call create one on the line
 * first when none is given; the new call's handle is remembered with the
 * event, so the CREATED event can tell which softkey made the call.
 */
public class SipCcFeatureAction
{
    public static final int SK_REDIAL = 1;
    public static final int SK_NEW_CALL = 2;
    public static final int SK_HOLD = 3;
    public static final int SK_TRANSFER = 4;
    public static final int SK_CFWD_ALL = 5;
    public static final int SK_BACKSPACE = 8;
    public static final int SK_END_CALL = 9;
    public static final int SK_RESUME = 10;
    public static final int SK_ANSWER = 11;
    public static final int SK_CONFERENCE = 13;
    public static final int SK_PARK = 14;
    public static final int SK_JOIN = 15;
    public static final int SK_MEETME = 16;
    public static final int SK_PICKUP = 17;
    public static final int SK_GROUP_PICKUP = 18;
    public static final int SK_CALLBACK = 20;
    public static final int SK_BARGE = 21;
    public static final int SK_DIRECT_TRANSFER = 28;
    public static final int SK_SELECT = 29;
    public static final int SK_DIVERT = 31;
    public static final int SK_CBARGE = 32;
    public static final int SK_OTHER_PICKUP = 34;
    public static final int SK_DND = 69;
    public static final int SK_RECORD = 74;
    public static final int SK_CONF_LIST = 104;
    /**
     * The precedence softkey; it starts MLPP on a call, creating one on an idle line.
     */
    public static final int SK_PRECEDENCE = 105;
    /** The precedence levels of the precedence list (FeatureKeyHandler.addMlppLists). */
    public static final int SK_PRECEDENCE_PRIORITY = 106;
    /**
     * Must stay PRIORITY + 4: the level sent is the event minus PRIORITY, the switch lists the
     * three ids in between, and SipCcAdapter.featureAction checks this whole range.
     */
    public static final int SK_PRECEDENCE_EXECUTIVE_OVERRIDE = 110;

    /** The video preference the call-control API takes when placing or answering: audio only. */
    static final int VIDEO_PREF = 4;

    private SipCcFeatureAction()
    {
    }

    /**
     * Performs a softkey event.
     *
     * @param callHandle the native call handle, 0 when the event is on a line without a call
     * @param line the line instance
     * @param label the softkey label (for the trace only)
     * @param skEvent the softkey event id
     * @return the native result, or the handle of the call the event created
     */
    public static int ccSkAction(int callHandle, int line, String label, int skEvent)
    {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.tr.info("SipCcFeatureAction", "ccSkAction", "call=" + callHandle + " line=" + line
                + " label=" + label + " skEvent=" + skEvent);
        }

        switch (skEvent) {
        case SK_NEW_CALL:
            return createCall(line, skEvent);

        case SK_REDIAL:
            // Redial and the other callOrNew events work from an idle line: with callHandle 0 a
            // call is created first, and if that fails, its result of 0 or less is passed to the
            // native call.
            return NativeCCAPICallJni.CCAPICallredial(callOrNew(callHandle, line, skEvent), VIDEO_PREF);

        // Hold, resume, end, answer and divert need an existing call; the handle is passed as
        // given, 0 included.
        case SK_HOLD:
            return NativeCCAPICallJni.CCAPICallhold(callHandle, 0);

        case SK_RESUME:
            return NativeCCAPICallJni.CCAPICallresume(callHandle, 0);

        case SK_END_CALL:
            return NativeCCAPICallJni.CCAPICallendCall(callHandle);

        case SK_ANSWER:
            return NativeCCAPICallJni.CCAPICallanswerCall(callHandle, VIDEO_PREF);

        case SK_DIVERT:
            return NativeCCAPICallJni.CCAPICallimmediateDivert(callHandle);

        case SK_TRANSFER:
        {
            // With a consult call up, the second press completes the transfer of the call that
            // launched it to the consult call's party.
            cip.callagent.CallHandle consult = ObservedCallList.getTrsfConsultCall();
            cip.callagent.CallHandle launch = ObservedCallList.getConsultLaunchCall();
            if (consult != null && launch != null) {
                return NativeCCAPICallJni.CCAPICalltransferComplete(launch.getValue(), 0, consult.getValue());
            }
            // Without both a consult call and a launch call, this is a first press, which starts a
            // transfer on the given call.
            return NativeCCAPICallJni.CCAPICalltransferStart(callHandle, 0);
        }

        case SK_CONFERENCE:
        case SK_CONF_LIST:
        {
            // A conference consult in progress is completed the same way for both events.
            cip.callagent.CallHandle consult = ObservedCallList.getConfConsultCall();
            cip.callagent.CallHandle launch = ObservedCallList.getConsultLaunchCall();
            if (consult != null && launch != null) {
                return NativeCCAPICallJni.CCAPICallconferenceComplete(launch.getValue(), 0, consult.getValue());
            }
            // Conference list only lists when a conference exists; otherwise it starts one, like
            // the conference key, so with no consult and no conference either press becomes
            // conferenceStart.
            if (skEvent == SK_CONF_LIST && ObservedCallList.getConferenceCall() != null) {
                return NativeCCAPICallJni.CCAPICallconferenceList(callHandle);
            }
            return NativeCCAPICallJni.CCAPICallconferenceStart(callHandle, 0);
        }

        case SK_DIRECT_TRANSFER:
        {
            cip.callagent.CallHandle held = ObservedCallList.getHeldCall();
            // The held call is the transfer target; 0 is sent when there is none.
            return NativeCCAPICallJni.CCAPICalldirectTransfer(callHandle, held == null ? 0 : held.getValue());
        }

        case SK_JOIN:
            return NativeCCAPICallJni.CCAPICallb2bJoin(callHandle);

        case SK_SELECT:
            return NativeCCAPICallJni.CCAPICallselect(callHandle);

        case SK_PARK:
            return NativeCCAPICallJni.CCAPICallcallPark(callHandle);

        case SK_CFWD_ALL:
            return NativeCCAPICallJni.CCAPICallinitiateCallForwardAll(callOrNew(callHandle, line, skEvent));

        case SK_MEETME:
            return NativeCCAPICallJni.CCAPICallinitiateMeetMeConference(callOrNew(callHandle, line, skEvent), 0);

        case SK_PICKUP:
            return NativeCCAPICallJni.CCAPICallcallPickup(callOrNew(callHandle, line, skEvent), line);

        case SK_GROUP_PICKUP:
            return NativeCCAPICallJni.CCAPICallgroupCallPickup(callOrNew(callHandle, line, skEvent), line);

        case SK_OTHER_PICKUP:
            return NativeCCAPICallJni.CCAPICallotherCallPickup(callOrNew(callHandle, line, skEvent), line);

        case SK_CALLBACK:
            // Without a call, the callback is requested for the whole device and 0 is returned
            // instead of a native result.
            if (callHandle == 0) {
                NativeCCAPIDeviceJni.CCAPIDeviceinvokeCallback(NativeCCAPIDeviceJni.CCAPIDevicegetDeviceID());
                return 0;
            }
            return NativeCCAPICallJni.CCAPICallcallback(callHandle);

        case SK_BARGE:
            return NativeCCAPICallJni.CCAPICallbarge(callHandle);

        case SK_DND:
            NativeCCAPIDeviceJni.CCAPIDevicetoggleDND(NativeCCAPIDeviceJni.CCAPIDevicegetDeviceID());
            // DND is device-wide, so the line and call are ignored and 0 is returned.
            return 0;

        case SK_CBARGE:
            return NativeCCAPICallJni.CCAPICallconferenceBarge(callHandle, 0);

        case SK_BACKSPACE:
            return NativeCCAPICallJni.CCAPICallbackspace(callHandle);

        case SK_RECORD:
            return NativeCCAPICallJni.CCAPICallstartRecord(callHandle);

        case SK_PRECEDENCE:
            // The level itself is sent later, by a level event from the list SipCcAdapter shows.
            return NativeCCAPICallJni.CCAPICallmlppStart(callOrNew(callHandle, line, skEvent));

        // Each level event maps to a level by subtraction: event 108 sends 2, and event 110 sends
        // 4.
        case SK_PRECEDENCE_PRIORITY:
        case SK_PRECEDENCE_PRIORITY + 1:
        case SK_PRECEDENCE_PRIORITY + 2:
        case SK_PRECEDENCE_PRIORITY + 3:
        case SK_PRECEDENCE_EXECUTIVE_OVERRIDE:
            // the network's levels run from 0 (priority) to 4 (executive override)
            return NativeCCAPICallJni.CCAPICallmlppLevel(callHandle, skEvent - SK_PRECEDENCE_PRIORITY);

        default:
            // Other events have no call-control action; the UI handles them.
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("SipCcFeatureAction", "ccSkAction", "no call-control action for skEvent=" + skEvent);
            }
            // Callers receive -1 for events this switch does not handle.
            return -1;
        }
    }

    /**
     * Creates a new call on a line and remembers which softkey made it.
     *
     * @return the handle of the new call, 0 or less when none was made
     */
    static int createCall(int line, int skEvent)
    {
        int handle = NativeCCAPILineJni.CCAPILineCreateCall(line);
        // Only a positive handle counts as a call. It is recorded with the event so the CREATED
        // event can be matched to this softkey; any other result is returned unrecorded.
        if (handle > 0) {
            ObservedCallList.putCallHandleSkEvent(handle, skEvent);
        }
        return handle;
    }

    private static int callOrNew(int callHandle, int line, int skEvent)
    {
        // 0 means no call, so a call is made on the line for the event; any other handle is used
        // as is.
        return callHandle != 0 ? callHandle : createCall(line, skEvent);
    }
}
