/*
 * Translates numeric call-state codes from the native call-control layer into one of a set of
 * shared StateProcessor singletons, which hold no fields of their own. On a state change, process
 * reports the new state to the registered ICallControl listener and picks a soft-key set through
 * the FeatureKeyHandler; some states also update the Dialer, the call's flags or D-Bus.
 * processCallCapabilities recomputes the key set from the call's current disabled-feature list,
 * turning that list into a mask with buildFeatureKeysetState. The listener, the key handler and
 * the management handler live in static fields set by addListener, and every processor reads them,
 * so addListener must run before any processor is used.
 */
package cip.sipcc;

import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallHandle;
import cip.callagent.CallType;
import cip.callagent.ICallControl;
import cip.callagent.LineHandle;
import cip.cfg.DeviceInputCapabilities;
import cip.dbus.DBusService;
import cip.dbus.NativeJavaDbusService;
import cip.embracecc.EmbraceCcAdapter;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.ccprovider.CallStats;
import cip.sys.SystemManager;

import com.cisco.sessionapi.StreamStatistics;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated, so
 * callers reach the processors through map_state or the public constants.
 */
public class StateHandler {

    /**
     * Receives every state and status update the processors send; it is null until addListener
     * runs, so a processor called before then throws NullPointerException on its first callState.
     */
    private static ICallControl ccListener;
    private static CcMgmtIF mgmtHandler;
    /**
     * Builds the masks and selects the soft-key sets for every processor; it is shared by all
     * calls, so each selection names its CallHandle or the home LineHandle explicitly instead of
     * keeping any state here.
     */
    private static FeatureKeyHandler featureHandler;
    /**
     * Fetched once when the class loads and used only to read the semi-attended transfer flag,
     * which is read again on each ring-out or proceeding event, so a change to that property
     * applies from the next event on.
     */
    private static PropertyManagerServices propertyManager = SystemManager.getPropertyManager();

    /**
     * Singleton processors shared by all calls; the handler classes do not override equals, so
     * comparisons such as DialingHandler's check against OFFHOOK and WAITINGFORDIGITS are identity
     * checks on these exact instances.
     */
    public static final StateProcessor OFFHOOK = new OffHookHandler();
    public static final StateProcessor DIALING = new DialingHandler();
    public static final StateProcessor ONHOOK = new OnHookHandler();
    public static final StateProcessor RINGIN = new RingInHandler();
    public static final StateProcessor RINGOUT = new RingOutHandler();
    public static final StateProcessor PROCEEDING = new ProceedHandler();
    public static final StateProcessor CONNECTED = new ConnectedHandler();
    public static final StateProcessor HOLD = new HoldHandler();
    public static final StateProcessor BUSY = new BusyHandler();
    public static final StateProcessor CONFD = new ConferencedHandler();
    public static final StateProcessor ERROR = new ErrorHandler();
    /**
     * Fallback for any code map_state does not list; ANSERING below is a separate NopHandler
     * instance, so the two behave alike but compare unequal.
     */
    public static final StateProcessor IGNORE = new NopHandler();
    public static final StateProcessor REMINUSE = new RemInUseHandler();
    public static final StateProcessor REMCONNECTED = new RemConnectedHandler();
    public static final StateProcessor WHISPER = new WhisperHandler();
    public static final StateProcessor HOLDREVERTED = new HoldRevertedHandler();
    public static final StateProcessor PARK = new ParkHandler();
    public static final StateProcessor PARKREVERTED = new ParkRevertHandler();
    public static final StateProcessor WAITINGFORDIGITS = new WaitingForDigitsHandler();
    public static final StateProcessor ANSERING = new NopHandler();
    /**
     * No case in map_state returns this processor, so it is reached only through the constant
     * itself.
     */
    public static final StateProcessor FAKEHOLD = new FakeHoldHandler();

    private static final String moduleName = "StateHandler";

    private StateHandler() {
    }

    /**
     * Wires the three collaborators into the static fields shared by every processor; a later call
     * replaces all three at once and affects calls already in progress, because no processor keeps
     * its own copy.
     */
    public static void addListener(ICallControl ccListener,
            FeatureKeyHandler featureHandler,
            CcMgmtIF mgmtHandler) {
        StateHandler.ccListener = ccListener;
        StateHandler.featureHandler = featureHandler;
        StateHandler.mgmtHandler = mgmtHandler;
    }

    /**
     * Several codes share a processor: 1 and 18 give ONHOOK, 2 and 22 give RINGOUT, 6 and 7 give
     * HOLD, and 8 and 10 give ERROR. Codes with no case, such as 19, 20, 24 or any negative value,
     * fall to IGNORE, which only logs. The result is always one of the shared constants, so
     * callers may compare it by identity.
     */
    public static StateProcessor map_state(int stateCode) {
        switch (stateCode) {
            case 0:
                return OFFHOOK;
            case 1:
                return ONHOOK;
            case 2:
                return RINGOUT;
            case 3:
                return RINGIN;
            case 4:
                return PROCEEDING;
            case 5:
                return CONNECTED;
            case 6:
                return HOLD;
            case 7:
                return HOLD;
            case 8:
                return ERROR;
            case 9:
                return BUSY;
            case 10:
                return ERROR;
            case 11:
                return CONFD;
            case 12:
                return DIALING;
            case 13:
                return REMINUSE;
            case 14:
                return HOLDREVERTED;
            case 15:
                return WHISPER;
            case 16:
                return PARK;
            case 17:
                return PARKREVERTED;
            case 18:
                return ONHOOK;
            case 21:
                return WAITINGFORDIGITS;
            case 22:
                return RINGOUT;
            case 23:
                return REMCONNECTED;
            case 25:
                return ANSERING;
            default:
                return IGNORE;
        }
    }

    /*
     * Notify D-Bus when a call gets connected or goes inactive.
     */
    private static void notifyDbusCalConnectOrDisconnect(CallControlState state, ObservedCall call) {

        // Everything the D-Bus calls need is gathered up front; the codec strings stay empty
        // unless stream statistics are found below, and in that case they are sent empty.
        int line = call.getLineId();
        int callId = call.getCallId();
        String callType = call.getCallType().toString();
        String numberOfLine = "";
        String directoryNumberOfLine = "";
        String codecInfoRx = "";
        String codecInfoTx = "";
        // The security flag is true only when the last call info reports the value 4; any other
        // value sends false.
        Boolean callSecurity = (call.getLastCallInfo().callSecurity == 4);
        StreamStatistics streamsArray[];
        int streamIndex;
        SessionManagerImpl sessionmgr = null;
        int statistics[] = null;
        String calledNumber = "";
        String calledName = "";

        /* Nothing to notify without the D-Bus service. */
        if (DBusService.getNativeJavaDbusService() == null) {
            TraceDefaults.error(moduleName, "notifyDbusCalConnectOrDisconnect", "Failed to getNativeJavaDbusService ");
            return;
        }
        /**
         * calling number and name for inbound calls,
         * called number and name for outbound calls
         */
        if (call.getCallType().equals(CallType.INBOUND)) {
            calledNumber = call.getLastCallInfo().clngNumber;
            calledName = call.getLastCallInfo().clngName;
        } else {
            calledNumber = call.getLastCallInfo().calledNumber;
            calledName = call.getLastCallInfo().calledName;
        }

        /**
         * Fill out calling statstics.
         */
        sessionmgr = SessionManagerImpl.getInstance();
        // A missing session manager only logs an error; the notification still goes out, with
        // empty codec strings.
        if (sessionmgr == null) {
            TraceDefaults.error(moduleName, "notifyDbusCalConnectOrDisconnect", "Failed to get SessionManagerImpl");
        } else {
            // Only the first stream whose type is 0 supplies its pegs; the loop breaks right after
            // that assignment, so later type-0 streams are never read.
            streamsArray = sessionmgr.getStreamStatistics();
            if (streamsArray != null) {
                for (streamIndex = 0; streamIndex < streamsArray.length; streamIndex++) {
                    if (streamsArray[streamIndex].getType() == 0) {
                        if (statistics == null) {
                            statistics = streamsArray[streamIndex].getPegs();
                            break;
                        }
                    }
                }
                // When streams exist but none has type 0, a zeroed array of 173 entries is used
                // instead, so both codec lookups below read 0 rather than leaving the strings
                // empty. If getStreamStatistics returned null, statistics stays null and the codec
                // strings remain empty.
                if (statistics == null) {
                    statistics = new int[173];
                }
            }
        }
        if (statistics != null) {
            // Indexes 11 and 12 are read from the pegs array, so that array must hold at least 13
            // entries or the lookup throws ArrayIndexOutOfBoundsException; the zeroed array always
            // has room.
            codecInfoRx = CallStats.getCodec(statistics[11]);
            codecInfoTx = CallStats.getCodec(statistics[12]);
        }

        // CONNECTED sends the success event at once; INACTIVE first needs the call duration, which
        // comes from the native call log.
        if (state.equals(CallControlState.CONNECTED)) {
            NativeJavaDbusService.SipCallSuccessful(line, callId, callType, calledNumber, calledName, callSecurity, codecInfoRx, codecInfoTx, 0);
        } else if (state.equals(CallControlState.INACTIVE)) {
            // The native call info is released right after the duration is read and before the
            // zero-duration check, so it is freed on both the early return and the send path. A
            // state other than CONNECTED or INACTIVE only logs an error and sends nothing.
            long callInfo = NativeCCAPICallJni.CCAPICallgetCallInfo(call.getHandle().getValue());
            int duration = NativeCCAPICallInfoJni.CCAPICallLoggetCallDuration(NativeCCAPICallInfoJni.CCAPICallInfogetCallLogRef(callInfo));
            NativeCCAPICallJni.CCAPICallreleaseCallInfo(callInfo);
            /* Don't notify DBus if duration is 0 */
            if (duration == 0) {
                // A duration of 0 returns here, so no disconnect event is sent for such a call,
                // even if a connect event was sent for it earlier.
                return;
            }
            NativeJavaDbusService.SipCallDisconnect(line, callId, callType, calledNumber, calledName, callSecurity, codecInfoRx, codecInfoTx, 0, duration);
        } else {
            TraceDefaults.error(moduleName, "notifyDbusCalConnectOrDisconnect", "Unknown call callState");
        }
    }

    /**
     * Handles the outbound ringing state: it clears the dialing and proceeded flags, chooses a
     * ring-out key set from the call attribute and the semi-attended transfer setting, and tells
     * both the listener and the Dialer that the call is in RINGOUT.
     */
    private static class RingOutHandler implements StateProcessor {

        public int process(Object state) {

            ObservedCall call = (ObservedCall) state;
            // Clearing the dialing flag matters because WaitingForDigitsHandler returns early in
            // both of its entry points while that flag is set, and DialingHandler only marks a
            // call as dialing when the flag is false.
            call.setDialing(false);
            call.setProceeded(false);
            CallHandle callHandle = (CallHandle) call.getHandle();

            // A call marked as an action-button call is passed to the native setter before any key
            // set or state change goes out.
            if (callHandle.isActionButtonCall()) {
                NativeCCAPICallJni.CCAPICallsetActionButtonEmergency(callHandle.getValue());
            }

            int callAttr = call.getCallAttr();
            // Attributes 1 and 13 take the transfer branch and 2 and 14 the conference branch, the
            // same pairing ConnectedHandler and ProceedHandler use; with the semi-attended
            // transfer property true, transfer calls get RINGOUTXFER instead of RINGOUT.
            if (callAttr == 1 || callAttr == 13) {
                if (((BooleanProperty) propertyManager.getProperty(
                        "device.settings.config.sipprofile.sipcallfeatutures.semiattendedtransfer"))
                        .getValue()) {
                    featureHandler.selectFeatureKeySet(callHandle, "RINGOUTXFER", -1);
                } else {
                    featureHandler.selectFeatureKeySet(callHandle, "RINGOUT", -1);
                }

            } else if (callAttr == 2 || callAttr == 14) {
                featureHandler.selectFeatureKeySet(callHandle, "RINGOUTCONF", -1);
            } else {
                featureHandler.selectFeatureKeySet(callHandle, "RINGOUT", -1);
            }

            CallControlState emState = CallControlState.RINGOUT;
            if (TraceDefaults.checkLevel(Level.INFO)) {
                // getMlppPrecLevel().toString() is called whenever INFO tracing is on, so a null
                // precedence level would throw NullPointerException here before the listener is
                // updated.
                TraceDefaults.tr.info(moduleName, " ", "RingOutHandler: changing callstate() to state=" + emState + " mlppPrecLevel=" + call.getMlppPrecLevel().toString());
            }
            // The listener is updated before the Dialer, and the call's privacy setting and MLPP
            // precedence level are passed through unchanged.
            ccListener.callState(callHandle, emState, call.getPrivacySetting(),
                    call.getMlppPrecLevel());
            Dialer.getInstance().callState(emState, call.getHandle());

            return 0;
        }

        /**
         * Repeats the branch choice of process but applies the server's disabled features: the
         * codes are copied into a 33-slot array and passed to buildFeatureKeysetState with first
         * argument 2, while mask stays -1 when the list is empty. Example: with disabled codes {7,
         * 12}, featureIndex ends at 2 and the mask comes from the helper; with none, -1 is passed
         * unchanged.
         */
        public void processCallCapabilities(ObservedCall state) {
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            int disabledFeaturesLength;
            int callAttr;
            int mask = -1;
            int featureIndex = 0;
            disabledFeaturesLength = call.getDisFeatLen();
            // The array holds 33 codes, so getDisFeatLen must not exceed 33 or the copy loop
            // throws ArrayIndexOutOfBoundsException; the same limit holds for every 33-slot array
            // in this class.
            int[] feature = new int[33];
            callAttr = call.getCallAttr();
            if (callAttr == 1 || callAttr == 13) {
                String softkeyset = "";
                if (((BooleanProperty) propertyManager.getProperty(
                        "device.settings.config.sipprofile.sipcallfeatutures.semiattendedtransfer"))
                        .getValue()) {
                    softkeyset = "RINGOUTXFER";
                    // The copy trusts getDisFeatLen as the count and reads that many entries from
                    // getDisabledFeatures, so the returned array must be at least that long.
                    if (disabledFeaturesLength != 0) {
                        int disabledFeatArr[] = call.getDisabledFeatures();
                        for (int i = 0; i < disabledFeaturesLength; i++) {
                            feature[featureIndex++] =
                                    disabledFeatArr[i];
                        }
                        mask = featureHandler.buildFeatureKeysetState(2, softkeyset,
                                feature, featureIndex);
                    }
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.tr.info("StateHandler", " ",
                                "RingoutHandler--processCallCapabilities(" + ",theCallhandleValue:"
                                + callHandle.getValue() + ",disFeatLen:"
                                + disabledFeaturesLength + ",softkeyset: CONNECTED_XFER_SET:" + ",~mask:"
                                + mask + ")\n");
                    }
                    featureHandler.selectFeatureKeySet(callHandle, softkeyset, mask);
                } else {
                    softkeyset = "RINGOUT";
                    if (disabledFeaturesLength != 0) {
                        int disabledFeatArr[] = call.getDisabledFeatures();

                        for (int i = 0; i < disabledFeaturesLength; i++) {
                            feature[featureIndex++] = disabledFeatArr[i];
                        }
                        mask = featureHandler.buildFeatureKeysetState(2, softkeyset,
                                feature, featureIndex);
                    }
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.tr.info("StateHandler", " ",
                                "RingoutHandler--processCallCapabilities(" + ",theCallhandleValue:"
                                + callHandle.getValue() + ",disFeatLen:"
                                + disabledFeaturesLength + ",softkeyset: RINGOUT_SET:" + ",mask:"
                                + mask + ")\n");
                    }
                    featureHandler.selectFeatureKeySet(callHandle, softkeyset, mask);
                }
            } else if (callAttr == 2 || callAttr == 14) {
                // The conference branch uses RINGOUTCONF whatever the semi-attended setting is,
                // matching process.
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();
                    for (int i = 0; i < disabledFeaturesLength; i++) {
                        feature[featureIndex++] = disabledFeatArr[i];
                    }
                    mask = featureHandler.buildFeatureKeysetState(2,
                            "RINGOUTCONF", feature, featureIndex);
                }
                featureHandler.selectFeatureKeySet(callHandle, "RINGOUTCONF", mask);
            } else {
                String softkeyset = "RINGOUT";
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();

                    for (int i = 0; i < disabledFeaturesLength; i++) {
                        feature[featureIndex++] = disabledFeatArr[i];
                    }
                    mask = featureHandler.buildFeatureKeysetState(2, softkeyset,
                            feature, featureIndex);
                }
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.tr.info("StateHandler", " ",
                            "RingoutHandler--processCallCapabilities3(" + ",theCallhandleValue:"
                            + callHandle.getValue() + ",disFeatLen:"
                            + disabledFeaturesLength + ",softkeyset: RINGOUT_SET:" + ",mask:"
                            + mask + ")\n");
                }
                featureHandler.selectFeatureKeySet(callHandle, softkeyset, mask);
            }
        }
    }

    /**
     * Selects the BUSY key set only; no state change is sent to the listener or the Dialer, so the
     * reported call state stays whatever was last sent.
     */
    private static class BusyHandler implements StateProcessor {

        public int process(Object state) {

            ObservedCall call = (ObservedCall) state;
            // Seven slots are allocated, but only the first is set and the count passed to the
            // helper is 1.
            int[] feature32_f2 = {0, 0, 0, 0, 0, 0, 0};
            CallHandle callHandle = (CallHandle) call.getHandle();
            int callAttr = call.getCallAttr();

            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ", "BusyHandler: called..");
            }
            // Attribute 4 builds a mask from code 9 alone with first argument 1; every other
            // attribute passes -1 in process.
            if (callAttr == 4) {
                feature32_f2[0] = 9;
                int mask = -1;
                mask = featureHandler.buildFeatureKeysetState(1,
                        "BUSY", feature32_f2, 1);
                featureHandler.selectFeatureKeySet(callHandle, "BUSY", mask);
            } else {
                int mask = -1;
                featureHandler.selectFeatureKeySet(callHandle, "BUSY", mask);
            }
            return 0;
        }

        public void processCallCapabilities(ObservedCall state) {
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            int disabledFeaturesLength;
            int mask = -1;
            int featureIndex = 0;
            disabledFeaturesLength = call.getDisFeatLen();
            int[] feature = new int[33];
            // For attribute 4 the server's disabled list is not consulted and only code 9 feeds
            // the mask, so a capability update gives the same mask as process; other attributes
            // copy the disabled list with first argument 2.
            if (call.getCallAttr() == 4) {
                feature[featureIndex++] = 9;
                mask = featureHandler.buildFeatureKeysetState(1,
                        "BUSY", feature, featureIndex);
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.tr.info("StateHandler", " ",
                            "BusyHandler--processCallCapabilities(" + ",theCallhandleValue:"
                            + callHandle.getValue() + ",disFeatLen:"
                            + disabledFeaturesLength + ",softkeyset: BUSY_SET:" + ",mask:"
                            + mask + ")\n");
                }
                featureHandler.selectFeatureKeySet(callHandle, "BUSY", mask);
            } else {
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();

                    for (int i = 0; i < disabledFeaturesLength; i++) {
                        feature[featureIndex++] = disabledFeatArr[i];
                    }
                    mask = featureHandler.buildFeatureKeysetState(2,
                            "BUSY", feature, featureIndex);
                }
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.tr.info("StateHandler", " ",
                            "BusyHandler--processCallCapabilities2(" + ",theCallhandleValue:"
                            + callHandle.getValue() + ",disFeatLen:"
                            + disabledFeaturesLength + ",softkeyset: RINGOUT_SET:" + ",mask:"
                            + mask + ")\n");
                }
                featureHandler.selectFeatureKeySet(callHandle, "BUSY", mask);
            }
        }
    }

    /**
     * Ends a call: it reports INACTIVE to the Dialer and the listener, records call-log,
     * placed-call and on-hook reason details from the native call info, resets the home and call
     * key sets to HOME, clears the action-button flag when needed and sends the D-Bus disconnect.
     */
    private static class OnHookHandler implements StateProcessor {

        public int process(Object state) {

            // The handle built from 0 serves as the home handle; the HOME key set is applied to it
            // as well as to the call handle, so both get the same mask.
            LineHandle homeHandle = new LineHandle(0);
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            boolean mediaAvail = true;
            SipCcAdapter mgr = SipCcAdapter.getInstance();
            int mask = -1;
            int feature[] = {0, 0, 0, 0, 0};
            CallControlState emState = CallControlState.INACTIVE;
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "OnHookHandler:  changing callstate() to state =  "
                        + emState);
            }
            // The Dialer hears about INACTIVE first, before the call log is collected and before
            // the listener is told.
            Dialer.getInstance().callState(emState, call.getHandle());

            // Call-log collection and the placed-call update run before the listener sees
            // INACTIVE, so both records are already written when the listener receives the state.
            call.collectCalllogInfo(ccListener); //get call log
            // The native call info is fetched once, used for the placed-call record and the
            // on-hook reason, and released before the listener call; it must not be used after
            // CCAPICallreleaseCallInfo.
            long callInfo = NativeCCAPICallJni.CCAPICallgetCallInfo(callHandle.getValue());
            call.updatePlacedCalInfo(callInfo);
            int onhookreason = NativeCCAPICallInfoJni.CCAPICallInfogetOnhookReason(callInfo);
            CallAgent.getInstance().setOnhookReason(callHandle, onhookreason);
            NativeCCAPICallJni.CCAPICallreleaseCallInfo(callInfo);
            // update the call control listener
            ccListener.callState(call.getHandle(), emState, call.getPrivacySetting(),
                    call.getMlppPrecLevel());

            // With no SipCcAdapter instance, media counts as available and both handles get HOME
            // with -1.
            if (mgr != null) {
                mediaAvail = mgr.getMediaAvail();
            }
            if (mediaAvail == false) {
                TraceDefaults.info(moduleName, " ",
                        "OnHookHandler: Disabling the call softkeys callstate="
                        + emState + " Home: "
                        + homeHandle + " CurrCall:" + callHandle);
                // These are the same five codes the capability handler pairs with its opNEWCALL,
                // opREDIAL, opGPICKUP, opDIRN and opACCTCODE flags; here all five are used without
                // checking the server's disabled list.
                feature[0] = 22;
                feature[1] = 20;
                feature[2] = 35;
                feature[3] = 37;
                feature[4] = 69;

                mask = featureHandler.buildFeatureKeysetState(2,
                        "HOME", feature, 5);

                // The mask is bit-inverted before use, so the value passed is the complement of
                // what the helper built; for example a returned mask of 5 is passed as -6. Both
                // handles get the same inverted value.
                featureHandler.selectFeatureKeySet(homeHandle, "HOME", ~mask);
                featureHandler.selectFeatureKeySet(callHandle, "HOME", ~mask);
            } else {
                // With media available mask is still -1, so both handles get -1 and the feature
                // array is never read.
                featureHandler.selectFeatureKeySet(homeHandle, "HOME", mask);
                featureHandler.selectFeatureKeySet(callHandle, "HOME", mask);
            }

            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "OhookHandler: --(theCallhandle:" + callHandle
                        + ",theCallhandleValue:" + callHandle.getValue()
                        + ",mask:" + mask + ")\n");
            }

            // Resets the ongoing action-button property, so it no longer reports an ongoing
            // action-button call once this one ends.
            if (callHandle.isActionButtonCall()) {
                PropertyHelper.setBooleanPropertyValue("device.settings.actionbutton.call.ongoing",
                        false);
            }

            // The D-Bus disconnect runs last, after the key sets change; inside it a zero call
            // duration suppresses the event.
            notifyDbusCalConnectOrDisconnect(emState, call);
            return 0;
        }

        /**
         * Recomputes the HOME set for both the home and call handles. When media is unavailable it
         * builds an inverted mask from those of the five codes the server has not already
         * disabled; otherwise it copies the server's disabled list into the mask and keeps -1 when
         * that list is empty.
         */
        public void processCallCapabilities(ObservedCall state) {

            ObservedCall call = (ObservedCall) state;
            int mask = -1;
            LineHandle homeHandle = new LineHandle(0);
            int[] feature32 = new int[33];
            int disabledFeaturesLength;
            int featureIndex = 0;

            /*
             * if media is unavailable disable the
             * newcall,redial,gpickup,dirn,acctcode softkeys
             */
            SipCcAdapter mgr = SipCcAdapter.getInstance();
            boolean mediaAvail = true;
            boolean opNEWCALL = true;
            boolean opGPICKUP = true;
            boolean opREDIAL = true;
            boolean opDIRN = true;
            boolean opACCTCODE = true;
            disabledFeaturesLength = call.getDisFeatLen();
            CallHandle callHandle = (CallHandle) call.getHandle();
            if (mgr != null) {
                mediaAvail = mgr.getMediaAvail();
            }
            if (mediaAvail == false) {
                TraceDefaults.info(moduleName, " ",
                        "OnHookHandler: updateCallCapabilities: Disabling the call softkeys"
                        + " callstate= OnHook Home: " + homeHandle
                        + " CurrCall:" + callHandle);
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();

                    // Each disabled code among 20, 22, 35, 37 and 69 clears its flag; other codes
                    // change nothing, since the switch has no default.
                    for (int i = 0; i < disabledFeaturesLength; i++) {
                        switch (disabledFeatArr[i]) {
                            case 20:
                                opNEWCALL = false;
                                break;
                            case 22:
                                opREDIAL = false;
                                break;
                            case 35:
                                opGPICKUP = false;
                                break;
                            case 37:
                                opDIRN = false;
                                break;
                            case 69:
                                opACCTCODE = false;
                                break;
                        } // switch end
                    } //for
                }

                // Only codes whose flag is still set are added, in the order 22, 20, 35, 37, 69.
                // Example: with disabled list {22, 35, 50}, feature32 becomes {20, 37, 69} and
                // featureIndex is 3; with all five disabled, featureIndex is 0 and the helper gets
                // an empty list.
                if (opREDIAL != false) {
                    feature32[featureIndex++] = 22;
                }
                if (opNEWCALL != false) {
                    feature32[featureIndex++] = 20;
                }
                if (opGPICKUP != false) {
                    feature32[featureIndex++] = 35;
                }
                if (opDIRN != false) {
                    feature32[featureIndex++] = 37;
                }
                if (opACCTCODE != false) {
                    feature32[featureIndex++] = 69;
                }

                mask = featureHandler.buildFeatureKeysetState(2,
                        "HOME", feature32, featureIndex);
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.tr.info("StateHandler", " ",
                            "OnHookHandler--processCallCapabilities(" + ",theCallhandleValue:"
                            + callHandle.getValue() + ",disFeatLen:"
                            + disabledFeaturesLength + ",softkeyset: HOME_SET:" + ",~mask:"
                            + mask + ")\n");
                }

                // As in process, the inverted mask goes to both handles.
                featureHandler.selectFeatureKeySet(homeHandle, "HOME", ~mask);
                featureHandler.selectFeatureKeySet(callHandle, "HOME", ~mask);
            } else {
                // With media available the disabled list is used directly, and -1 is kept when it
                // is empty.
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();

                    for (int i = 0; i < disabledFeaturesLength; i++) {
                        feature32[featureIndex++] = disabledFeatArr[i];
                    }
                    mask = featureHandler.buildFeatureKeysetState(2,
                            "HOME", feature32, featureIndex);
                }
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.tr.info("StateHandler", " ",
                            "OnHookHandler--processCallCapabilities(" + ",theCallhandleValue:"
                            + callHandle.getValue() + ",disFeatLen:"
                            + disabledFeaturesLength + ",softkeyset: HOME_SET:" + ",mask:"
                            + mask + ")\n");
                }
                featureHandler.selectFeatureKeySet(homeHandle, "HOME", mask);
                featureHandler.selectFeatureKeySet(callHandle, "HOME", mask);
            }
        }
    }

    /**
     * Puts the call into the reorder condition: the call is flagged for reorder, the listener is
     * told OFFHOOK while the Dialer is told INACTIVE, and the REORDER key set is selected with a
     * mask built from code 20.
     */
    private static class ErrorHandler implements StateProcessor {

        public int process(Object state) {

            int[] feature32_f3 = {0, 0, 0, 0};
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ", "ErrorReorderHandler:called..");
            }
            // The reorder flag is set on the call before any listener or Dialer update goes out.
            call.setReorder(true);
            // The listener and the Dialer get different states here: OFFHOOK for the listener,
            // INACTIVE for the Dialer.
            ccListener.callState(callHandle, CallControlState.OFFHOOK, call.getPrivacySetting(),
                    call.getMlppPrecLevel());
            Dialer.getInstance().callState(CallControlState.INACTIVE, call.getHandle());
            int mask = -1;
            call.getCallAttr();

            // Only code 20 goes into the mask; the other slots of the four-slot array are never
            // read, because the count passed is 1.
            feature32_f3[0] = 20;
            mask = featureHandler.buildFeatureKeysetState(2,
                    "REORDER", feature32_f3, 1);
            featureHandler.selectFeatureKeySet(callHandle, "REORDER", mask);
            return 0;
        }

        /**
         * Capability updates build the same single-code mask as process and do not read the
         * server's disabled list, so the REORDER set gets the same mask after either path.
         */
        public void processCallCapabilities(ObservedCall state) {
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            int disabledFeaturesLength;
            int mask = -1;
            int featureIndex = 0;
            disabledFeaturesLength = call.getDisFeatLen();
            int[] feature = new int[33];

            call.getCallAttr();
            feature[featureIndex++] = 20;
            mask = featureHandler.buildFeatureKeysetState(2,
                    "REORDER", feature, featureIndex);
            featureHandler.selectFeatureKeySet(callHandle, "REORDER", mask);
        }
    }

    /**
     * Handles a call that has joined a conference: the listener sees CONNECTED rather than a
     * separate conference state, then the CONFD key set is selected and the call status text is
     * set from phrase 1057.
     */
    private static class ConferencedHandler implements StateProcessor {

        public int process(Object state) {

            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            CallControlState emState = CallControlState.CONNECTED;
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "Conferenced: setting callstate() with state=" + emState);
            }
            ccListener.callState(callHandle, emState, call.getPrivacySetting(),
                    call.getMlppPrecLevel());
            featureHandler.selectFeatureKeySet(callHandle, "CONFD", -1);
            // update the call status text
            ccListener.callStatus(callHandle, PhraseTags.getPhraseText(1057));

            return 0;
        }

        /**
         * Copies the disabled list into the mask for CONFD; an empty list keeps mask at -1, the
         * value process uses.
         */
        public void processCallCapabilities(ObservedCall state) {

            int disabledFeaturesLength;
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            int mask = -1;
            int feature42_f3[] = new int[33];
            int featureIndex = 0;

            disabledFeaturesLength = call.getDisFeatLen();

            if (disabledFeaturesLength != 0) {
                int disabledFeatArr[] = call.getDisabledFeatures();
                for (int i = 0; i < disabledFeaturesLength; i++) {

                    feature42_f3[featureIndex++] = disabledFeatArr[i];
                }
                mask = featureHandler.buildFeatureKeysetState(2,
                        "CONFD", feature42_f3, featureIndex);
            }

            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "ConferencedHandler--processCallCapabilities("
                        + ",theCallhandleValue:" + callHandle.getValue()
                        + ",disFeatLen:" + disabledFeaturesLength
                        + ",softkeyset: CONFD_SET:" + ",mask:" + mask + ")\n");
            }

            featureHandler.selectFeatureKeySet(callHandle, "CONFD", mask);
            return;

        }
    }

    /**
     * Handles the connected state. The key set depends, in priority order, on call preservation,
     * attribute 1 or 13, attribute 2 or 14, attribute 3, attribute 4, Huron paging and then the
     * chaperone-conference test; video availability switches to the VIDEO variant where one
     * exists. It ends by sending the D-Bus connect event.
     */
    private static class ConnectedHandler implements StateProcessor {

        public int process(Object state) {


            ObservedCall call = (ObservedCall) state;
            // Clearing dialing and proceeded here means a call that connects without a
            // ProceedHandler pass still ends with both flags false.
            call.setDialing(false);
            call.setProceeded(false);

            int callAttr = call.getCallAttr();
            CallHandle callHandle = (CallHandle) call.getHandle();
            CallControlState emState = CallControlState.CONNECTED;

            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "ConnectedHandler: changing callstate() to state=" + emState
                        + " callattr=" + callAttr + " mlppPrecLevel=" + call.getMlppPrecLevel().toString());
            }

            // shared lines Call Resume//
            if (call.isResuming()) {
                // The resuming flag is cleared on every connected event, whatever the call
                // attribute is.
                call.setResuming(false);

            }
            ccListener.callState(callHandle, emState, call.getPrivacySetting(),
                    call.getMlppPrecLevel());
            Dialer.getInstance().callState(emState, call.getHandle());

            // A preserved call skips every attribute test below and gets only CALLPRESERVATION or
            // its video variant, with -1.
            if (call.isPreserved()
                    == true) {

                if (callHandle.getVideoAvail() > 0) {
                    featureHandler.selectFeatureKeySet(callHandle, "CALLPRESERVATIONVIDEO", -1);
                } else {
                    featureHandler.selectFeatureKeySet(callHandle, "CALLPRESERVATION", -1);
                }
            } else {
                if (callAttr == 1 || callAttr == 13) {
                    featureHandler.selectFeatureKeySet(callHandle, "CONNECTEDXFER", -1);
                } else if (callAttr == 2 || callAttr == 14) {
                    featureHandler.selectFeatureKeySet(callHandle, "CONNECTEDCONF", -1);
                } else if (callAttr == 3) {
                    // Attribute 3 builds a mask from a fixed list of seven codes with first
                    // argument 1; the capability handler rebuilds the same list minus any codes
                    // the server disables.
                    String SharedLineSet = "CONNECTED"; //for shared line
                    if (callHandle.getVideoAvail() > 0) {
                        SharedLineSet = "CONNECTEDVIDEO";
                    }
                    int ConnectedFeatArr[] = {3, 9, 30, 69, 35, 22, 27};

                    int sharedlineMask = featureHandler.buildFeatureKeysetState(1,
                                                                                SharedLineSet,
                                                                                ConnectedFeatArr,
                                                                                ConnectedFeatArr.length);
                    featureHandler.selectFeatureKeySet(callHandle, SharedLineSet, sharedlineMask);
                } else if (callAttr == 4) {
                    featureHandler.selectFeatureKeySet(callHandle, "CONNECTEDNOFEAT", -1);
                } else if (call.isHuronPagingCall() != false) {
                    featureHandler.selectFeatureKeySet(callHandle,
                            "CONNECTEDPAGING", -1);
                } else {
                    // The chaperone-conference flag is recomputed on every connected event and
                    // needs all three conditions; processCallCapabilities reads the stored flag
                    // instead of recomputing it, so capability updates follow the result of the
                    // last process call.
                    if (call.isChaperone() && call.isConfInvoked() && call.isConferenceCall()) {
                        call.setChaperoneConf(true);
                    } else {
                        call.setChaperoneConf(false);
                    }
                    String connectedSet = "CONNECTED";

                    // for Video calls, the call-info SoftKSet should be displayed
                    // as well
                    if (callHandle.getVideoAvail() > 0) {
                        connectedSet = "CONNECTEDVIDEO";
                    }

                    // A chaperone conference gets a mask built from code 13 alone; other calls in
                    // this branch keep -1.
                    if (call.isChaperoneConf() == true) {
                        // chaperone Conf
                        int featureKeys[] = {13};
                        int featureKeysetMask = featureHandler.buildFeatureKeysetState(2,
                                connectedSet, featureKeys, featureKeys.length);
                        featureHandler.selectFeatureKeySet(callHandle, connectedSet, featureKeysetMask);
                    } else {
                        // for regular calls: let the call-info SoftKSet be displayed
                        // in CONNECTED state
                        featureHandler.selectFeatureKeySet(callHandle, connectedSet, -1);
                    }
                }
            }

            notifyDbusCalConnectOrDisconnect(emState, call);

            return 0;
        }

        /**
         * Follows the same priority chain as process, but most branches copy the server's disabled
         * list into the mask. Preserved and Huron paging calls still get -1 whatever the list
         * holds, and the chaperone branch relies on the flag left by the last process call.
         */
        public void processCallCapabilities(ObservedCall state) {

            int disabledFeaturesLength;
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            int mask = -1;
            int featureIndex = 0;
            disabledFeaturesLength = call.getDisFeatLen();
            int[] feature42 = new int[33];

            int callAttr = call.getCallAttr();

            if (call.isPreserved()
                    == true) {

                if (callHandle.getVideoAvail() > 0) {
                    featureHandler.selectFeatureKeySet(callHandle, "CALLPRESERVATIONVIDEO", -1);
                } else {
                    featureHandler.selectFeatureKeySet(callHandle, "CALLPRESERVATION", -1);
                }
            } else {
                if (callAttr == 1 || callAttr == 13) {
                    if (disabledFeaturesLength != 0) {
                        int disabledFeatArr[] = call.getDisabledFeatures();
                        for (int i = 0; i < disabledFeaturesLength; i++) {
                            feature42[featureIndex++] = disabledFeatArr[i];
                        }
                        mask = featureHandler.buildFeatureKeysetState(
                                2,
                                "CONNECTEDXFER",
                                feature42, featureIndex);
                    }
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.tr.info("StateHandler", " ",
                                "ConnectedHandler--processCallCapabilities("
                                + ",theCallhandleValue:" + callHandle.getValue()
                                + ",disFeatLen:" + disabledFeaturesLength
                                + ",softkeyset: CONNECTED_XFER_SET:" + ",mask:"
                                + mask + ")\n");
                    }

                    featureHandler.selectFeatureKeySet(callHandle,
                            "CONNECTEDXFER", mask);

                } else if (callAttr == 2 || callAttr == 14) {
                    if (disabledFeaturesLength != 0) {
                        int disabledFeatArr[] = call.getDisabledFeatures();
                        for (int i = 0; i < disabledFeaturesLength; i++) {

                            feature42[featureIndex++] = disabledFeatArr[i];
                        }
                        mask = featureHandler.buildFeatureKeysetState(2,
                                "CONNECTEDCONF", feature42, featureIndex);
                    }
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.tr.info("StateHandler", " ",
                                "ConnectedHandler--processCallCapabilities("
                                + ",theCallhandleValue:" + callHandle.getValue()
                                + ",disFeatLen:" + disabledFeaturesLength
                                + ",softkeyset: CONNECTED_CONF_SET:" + ",mask:"
                                + mask + ")\n");
                    }
                    featureHandler.selectFeatureKeySet(callHandle,
                            "CONNECTEDCONF", mask);
                } else if (callAttr == 3) {
                    // Each of the seven fixed codes starts enabled and is dropped if the server
                    // lists it; any other code hits the default and changes nothing.
                    boolean op3 = true;
                    boolean op9 = true;
                    boolean op22 = true;
                    boolean op27 = true;
                    boolean op30 = true;
                    boolean op35 = true;
                    boolean op69 = true;
                    if (disabledFeaturesLength != 0) {
                        // Check for each of the features for the shared lines
                        int disabledFeatArr[] = call.getDisabledFeatures();
                        for (int i = 0; i < disabledFeaturesLength; i++) {
                            switch (disabledFeatArr[i]) {
                                case 3:
                                    op3 = false;
                                    break;
                                case 9:
                                    op9 = false;
                                    break;
                                case 22:
                                    op22 = false;
                                    break;
                                case 27:
                                    op27 = false;
                                    break;
                                case 30:
                                    op30 = false;
                                    break;
                                case 35:
                                    op35 = false;
                                    break;
                                case 69:
                                    op69 = false;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Codes go in the order 3, 9, 30, 69, 35, 22, 27, matching the array in
                    // process. Example: disabled {9, 27, 50} leaves {3, 30, 69, 35, 22} with
                    // featureIndex 5; with nothing disabled the list is exactly the seven codes
                    // process uses.
                    if (op3) {
                        feature42[featureIndex++] = 3;
                    }
                    if (op9) {
                        feature42[featureIndex++] = 9;
                    }
                    if (op30) {
                        feature42[featureIndex++] = 30;
                    }
                    if (op69) {
                        feature42[featureIndex++] = 69;
                    }
                    if (op35) {
                        feature42[featureIndex++] = 35;
                    }
                    if (op22) {
                        feature42[featureIndex++] = 22;
                    }
                    if (op27) {
                        feature42[featureIndex++] = 27;
                    }
                    String connectedSet = "CONNECTED";
                    if (callHandle.getVideoAvail() > 0) {
                        connectedSet = "CONNECTEDVIDEO";
                    }
                    // Unlike the copy branches, this one always calls the helper, even with an
                    // empty disabled list, and passes first argument 1 as process does for
                    // attribute 3.
                    mask = featureHandler.buildFeatureKeysetState(
                            1,
                            connectedSet, feature42, featureIndex);
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.tr.info("StateHandler", " ",
                                "ConnectedHandler--processCallCapabilities("
                                + ",theCallhandleValue:" + callHandle.getValue()
                                + ",disFeatLen:" + disabledFeaturesLength
                                + ",softkeyset:" + connectedSet + ",mask:" + mask + ")\n");
                    }
                    featureHandler.selectFeatureKeySet(callHandle,
                            connectedSet, mask);
                } else if (callAttr == 4) {
                    /**
                     * CUCM may return disabled feature list in
                     * CallDefinition, so we must check the
                     * disabledFeaturesLength.
                     */
                    if (disabledFeaturesLength != 0) {
                        int disabledFeatArr[] = call.getDisabledFeatures();

                        for (int i = 0; i < disabledFeaturesLength; i++) {
                            feature42[featureIndex++] = disabledFeatArr[i];
                        }
                        mask = featureHandler.buildFeatureKeysetState(2,
                                "CONNECTEDNOFEAT", feature42, featureIndex);
                    }
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.tr.info("StateHandler", " ",
                                "ConnectedHandler--processCallCapabilities("
                                + ",theCallhandleValue:" + callHandle.getValue()
                                + ",disFeatLen:" + disabledFeaturesLength
                                + ",softkeyset: CONNECTEDNOFEAT_SET:" + ",mask:"
                                + mask + ")\n");
                    }
                    featureHandler.selectFeatureKeySet(callHandle,
                            "CONNECTEDNOFEAT", mask);
                } else if (call.isHuronPagingCall() != false) {
                    featureHandler.selectFeatureKeySet(callHandle,
                            "CONNECTEDPAGING", -1);
                } else {
                    String connectedSet = "CONNECTED";

                    // for Video calls, the call-info SoftKSet should be displayed
                    // as well
                    if (callHandle.getVideoAvail() > 0) {
                        connectedSet = "CONNECTEDVIDEO";
                    }

                    if (call.isChaperoneConf() == true) {
                        // chaperone Conf
                        feature42[featureIndex++] = 13;

                        // Code 13 is always first, and disabled entries equal to 13 are skipped so
                        // it is not listed twice. Example: disabled {13, 4} yields {13, 4} with
                        // featureIndex 2, and an empty list yields {13} alone.
                        if (disabledFeaturesLength != 0) {
                            int disabledFeatArr[] = call.getDisabledFeatures();
                            for (int i = 0; i < disabledFeaturesLength; i++) {
                                // Check for each of the features
                                if (disabledFeatArr[i] != 13) {
                                    feature42[featureIndex++] = disabledFeatArr[i];
                                }
                            }
                        }
                        mask = featureHandler.buildFeatureKeysetState(2,
                                connectedSet, feature42, featureIndex);
                        if (TraceDefaults.checkLevel(Level.INFO)) {
                            TraceDefaults.tr.info("StateHandler", " ",
                                    "ConnectedHandler--processCallCapabilities3("
                                    + ",theCallhandleValue:" + callHandle.getValue()
                                    + ",disFeatLen:" + disabledFeaturesLength
                                    + ",softkeyset:" + connectedSet + ",mask:" + mask + ")\n");
                        }
                        featureHandler.selectFeatureKeySet(callHandle,
                                connectedSet, mask);
                    } else {
                        // for regular calls: let the call-info SoftKSet be displayed
                        // in CONNECTED state
                        if (disabledFeaturesLength != 0) {
                            int disabledFeatArr[] = call.getDisabledFeatures();
                            for (int i = 0; i < disabledFeaturesLength; i++) {
                                feature42[featureIndex++] = disabledFeatArr[i];
                            }
                            mask = featureHandler.buildFeatureKeysetState(2,
                                    connectedSet, feature42, featureIndex);
                        }
                        if (TraceDefaults.checkLevel(Level.INFO)) {
                            TraceDefaults.tr.info("StateHandler", " ",
                                    "ConnectedHandler--processCallCapabilities5(" + ",theCallhandleValue:"
                                    + callHandle.getValue() + ",disFeatLen:" + disabledFeaturesLength
                                    + ",softkeyset:" + connectedSet + ",mask:" + mask + ")\n");
                        }
                        featureHandler.selectFeatureKeySet(callHandle,
                                connectedSet, mask);

                    }
                }
            }
        }
    }

    /**
     * Handles local hold: the listener always sees LOCALHOLD, and the key set is CALLPRESERVATION
     * for a preserved call, a HOLD mask built from codes 10 and 2 for attribute 3, or HOLD with -1
     * otherwise. The Dialer is not told of the hold.
     */
    private static class HoldHandler implements StateProcessor {

        public int process(Object state) {

            int callAttr;
            int[] feature_32 = {0, 0};
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            callAttr = call.getCallAttr();
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ", "HoldHandler: enter");
            }

            // The hold is reported to the listener before the key set changes.
            CallControlState emState = CallControlState.LOCALHOLD;

            ccListener.callState(callHandle, emState, call.getPrivacySetting(),
                    call.getMlppPrecLevel());

            if (call.isPreserved()
                    == true) {
                featureHandler.selectFeatureKeySet(call.getHandle(),
                        "CALLPRESERVATION", -1);
            } else if (callAttr == 3) {
                // Both slots of the two-entry array are filled and passed with count 2 and first
                // argument 1.
                feature_32[0] = 10;
                feature_32[1] = 2;
                int mask = -1;
                mask = featureHandler.buildFeatureKeysetState(1,
                        "HOLD", feature_32, 2);
                featureHandler.selectFeatureKeySet(callHandle, "HOLD", mask);
            } else {
                featureHandler.selectFeatureKeySet(callHandle, "HOLD", -1);
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.tr.info("StateHandler", " ", "HOLDREVERSION-modify softkeys to HOLD_SET");
                }

            }
            return 0;
        }

        /**
         * For attribute 3, code 10 always goes in and code 2 goes in only if the server has not
         * disabled it: disabled {2, 7} gives {10} with featureIndex 1, and disabled {7} gives {10,
         * 2}. Other attributes copy the disabled list, and here the helper is called even when
         * that list is empty, with a count of 0, so mask does not stay -1.
         */
        public void processCallCapabilities(ObservedCall state) {
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            int disabledFeaturesLength;
            int mask = -1;
            int featureIndex = 0;
            disabledFeaturesLength = call.getDisFeatLen();
            int[] feature32 = new int[33];
            if (call.getCallAttr() == 3) {
                boolean resume = true;

                feature32[featureIndex++] = 10;

                if (disabledFeaturesLength != 0) {
                    // Check for each of the features
                    int disabledFeatArr[] = call.getDisabledFeatures();

                    // Codes other than 2 in the disabled list have no effect on the attribute-3
                    // mask.
                    for (int i = 0; i < disabledFeaturesLength; i++) {
                        if (disabledFeatArr[i] == 2) {
                            resume = false;
                        }
                    }
                }
                if (resume != false) {
                    feature32[featureIndex++] = 2;
                }
                mask = featureHandler.buildFeatureKeysetState(1,
                        "HOLD", feature32, featureIndex);

                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.tr.info("StateHandler", " ",
                            "HoldHandler--processCallCapabilities(" + ",theCallhandleValue:"
                            + callHandle.getValue() + ",disFeatLen:"
                            + disabledFeaturesLength + ",softkeyset: HOLD_SET:" + ",mask:"
                            + mask + ")\n");
                }
                featureHandler.selectFeatureKeySet(callHandle, "HOLD", mask);
            } else {
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();
                    for (int i = 0; i < disabledFeaturesLength; i++) {
                        feature32[featureIndex++] = disabledFeatArr[i];
                    }
                }

                mask = featureHandler.buildFeatureKeysetState(2,
                        "HOLD", feature32, featureIndex);

                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.tr.info("StateHandler", " ",
                            "HoldHandler--processCallCapabilities2(" + ",theCallhandleValue:"
                            + callHandle.getValue() + ",disFeatLen:"
                            + disabledFeaturesLength + ",softkeyset: HOLD_SET:" + ",mask:"
                            + mask + ")\n");
                }
                featureHandler.selectFeatureKeySet(callHandle, "HOLD", mask);
            }
        }
    }

    /**
     * Treats whisper like a connect for the call flags: dialing and proceeded are cleared, both
     * the listener and the Dialer get WHISPER, and the CONNECTEDNOFEAT key set is shown with -1.
     */
    private static class WhisperHandler implements StateProcessor {

        public int process(Object state) {


            ObservedCall call = (ObservedCall) state;
            call.setDialing(false);
            call.setProceeded(false);
            CallHandle callHandle = (CallHandle) call.getHandle();
            CallControlState emState = CallControlState.WHISPER;

            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "WhisperHandler: changing callstate() to state=" + emState);
            }

            ccListener.callState(callHandle, emState, call.getPrivacySetting(),
                    call.getMlppPrecLevel());
            Dialer.getInstance().callState(emState, callHandle);
            // update the soft key set
            featureHandler.selectFeatureKeySet(callHandle, "CONNECTEDNOFEAT", -1);

            return 0;
        }

        /**
         * Copies the disabled list into a mask and applies it to CONNECTEDNOFEAT; with no disabled
         * features the set gets -1, the same as after process.
         */
        public void processCallCapabilities(ObservedCall state) {
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            int disabledFeaturesLength;
            int mask = -1;
            int featureIndex = 0;
            disabledFeaturesLength = call.getDisFeatLen();
            int[] feature37_f2 = new int[33];

            if (disabledFeaturesLength != 0) {
                // Check for each of the features
                int disabledFeatArr[] = call.getDisabledFeatures();
                for (int i = 0; i < disabledFeaturesLength; i++) {
                    feature37_f2[featureIndex++] = disabledFeatArr[i];
                }
                mask = featureHandler.buildFeatureKeysetState(2,
                        "RINGOUT", feature37_f2, featureIndex);
            }
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "WhisperHandler--processCallCapabilities(" + ",theCallhandleValue:"
                        + callHandle.getValue() + ",disFeatLen:"
                        + disabledFeaturesLength + ",softkeyset: CONNECTEDNOFEAT_SET:" + ",mask:"
                        + mask + ")\n");
            }
            featureHandler.selectFeatureKeySet(callHandle, "CONNECTEDNOFEAT", mask);

        }
    }

    /**
     * Handles a held call that has reverted: the listener sees HOLDREVERTED, the call is added to
     * the list of ringing-in or reverting calls, and the HOLDREVERTED key set is shown with -1.
     */
    private static class HoldRevertedHandler implements StateProcessor {

        public int process(Object state) {

            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            CallControlState emState = CallControlState.HOLDREVERTED;
            int callAttr = call.getCallAttr();

            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "HOLDREVERSION-HoldRevertedHandler: setting callstate()"
                        + " with state=" + emState + " callattr=" + callAttr);
            }

            ccListener.callState(callHandle, emState, call.getPrivacySetting(),
                    call.getMlppPrecLevel());

            // The call joins ObservedCallList's ringing-in-or-reverting list after the listener
            // update and before the key set change; ParkRevertHandler follows the same order.
            ObservedCallList.addToRinginOrRevertingCallsList(call);

            featureHandler.selectFeatureKeySet(callHandle, "HOLDREVERTED", -1);
            return 0;
        }

        public void processCallCapabilities(ObservedCall state) {
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            int mask = -1;
            int featureIndex = 0;
            int disabledFeaturesLength;
            disabledFeaturesLength = call.getDisFeatLen();
            int[] feature39_f3 = new int[33];

            // For attributes other than 3, the key set is reselected only when the server lists
            // disabled features; with an empty list this method changes nothing.
            if (call.getCallAttr() != 3) {
                if (disabledFeaturesLength != 0) {
                    // Check for each of the features
                    int disabledFeatArr[] = call.getDisabledFeatures();
                    for (int i = 0; i < disabledFeaturesLength; i++) {
                        feature39_f3[featureIndex++] = disabledFeatArr[i];
                    }
                    mask = featureHandler.buildFeatureKeysetState(1,
                            "HOLDREVERTED", feature39_f3, featureIndex);
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.tr.info("StateHandler", " ",
                                "HoldrevertedHandler--processCallCapabilities2(" + ",theCallhandleValue:"
                                + callHandle.getValue() + ",disFeatLen:"
                                + disabledFeaturesLength + ",softkeyset: HOLDREVERTED_SET:" + ",mask:"
                                + mask + ")\n");
                    }

                    featureHandler.selectFeatureKeySet(callHandle,
                            "HOLDREVERTED", mask);
                }
            } else {
                // Attribute 3 builds the same 10-then-2 list as HoldHandler, dropping 2 when the
                // server disables it, always with first argument 1.
                boolean resume = true;

                feature39_f3[featureIndex++] = 10;
                if (disabledFeaturesLength != 0) {
                    // Check for each of the features
                    int disabledFeatArr[] = call.getDisabledFeatures();

                    for (int i = 0; i < disabledFeaturesLength; i++) {
                        if (disabledFeatArr[i] == 2) {
                            resume = false;
                        }
                    }
                }
                if (resume != false) {
                    feature39_f3[featureIndex++] = 2;
                }

                mask = featureHandler.buildFeatureKeysetState(1,
                        "HOLDREVERTED", feature39_f3, featureIndex);

                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.tr.info("StateHandler", " ",
                            "HoldrevertedHandler--processCallCapabilities(" + ",theCallhandleValue:"
                            + callHandle.getValue() + ",disFeatLen:"
                            + disabledFeaturesLength + ",softkeyset: HOLDREVERTED_SET:" + ",mask:"
                            + mask + ")\n");
                }
                featureHandler.selectFeatureKeySet(callHandle, "HOLDREVERTED", mask);

            }

        }
    }

    /**
     * Handles a parked call: the listener gets PARKED and the PARK key set is selected with -1,
     * whatever the attribute; the attribute is only logged.
     */
    private static class ParkHandler implements StateProcessor {

        public int process(Object state) {
            int mask = -1;
            int[] feature202_f3 = {0, 0};
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            int callAttr = call.getCallAttr();
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ", "ParkHandler: enter");
            }

            CallControlState emState = CallControlState.PARKED;
            ccListener.callState(callHandle, emState, call.getPrivacySetting(),
                    call.getMlppPrecLevel());

            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "PARK-ParkHandler: changing callstate() to state="
                        + emState + " callattr=" + callAttr);
            }

            featureHandler.selectFeatureKeySet(callHandle, "PARK", -1);
            return 0;
        }

        /**
         * Does nothing, so disabled-feature changes while parked leave the PARK set and its -1
         * mask in place.
         */
        public void processCallCapabilities(ObservedCall state) {
        }
    }

    /**
     * Matches HoldRevertedHandler for a parked call that reverts: PARKREVERTED goes to the
     * listener, the call joins the ringing-in-or-reverting list, and the PARKREVERTED keys are
     * shown with -1.
     */
    private static class ParkRevertHandler implements StateProcessor {

        public int process(Object state) {
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            CallControlState emState = CallControlState.PARKREVERTED;
            int callAttr = call.getCallAttr();

            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "PARKREVERSION-ParkRevertHandler: setting callstate()"
                        + " with state=" + emState + " callattr="
                        + callAttr);
            }

            ccListener.callState(callHandle, emState, call.getPrivacySetting(),
                    call.getMlppPrecLevel());

            ObservedCallList.addToRinginOrRevertingCallsList(call);
            featureHandler.selectFeatureKeySet(callHandle, "PARKREVERTED", -1);
            return 0;
        }

        /**
         * Capability changes leave the PARKREVERTED set as process chose it.
         */
        public void processCallCapabilities(ObservedCall state) {
        }
    }

    /**
     * Backs IGNORE and ANSERING; both entry points only log at INFO level and leave the call, the
     * listener and the key sets untouched, and process still returns 0.
     */
    private static class NopHandler implements StateProcessor {

        public int process(Object state) {
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ", "NopHandler(): process called");
            }

            return 0;
        }

        public void processCallCapabilities(ObservedCall state) {
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ", "NopHandler():  processCallCapabilities called");
            }

        }
    }

    /**
     * Handles the state in which the stack waits for digits. On first entry it marks the call as
     * waiting and tells the Dialer OFFHOOK, while the listener always hears OFFHOOK. If the call
     * is already dialing it stops there; otherwise it picks an off-hook, consult, MLPP, FAC/CMC or
     * OFFHOOKNOSPEED key set from the call attribute.
     */
    private static class WaitingForDigitsHandler implements StateProcessor {

        public int process(Object state) {
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = call.getHandle();
            int[] feature42_f2 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            int softkeyset_flag = 1;
            int mlppAvail = 0;
            // The set names start as the non-MLPP variants and switch below only when the native
            // MLPP check passes.
            String softkeyset = "OFFHOOK";
            String softkeysetcnf = "OFFHOOKCONSULT";
            CallControlState emState = CallControlState.OFFHOOK;

            // The waiting flag is set only while the call is not dialing; DialingHandler later
            // clears it and resends OFFHOOK to the listener when the call first enters dialing
            // from this state.
            if (!call.isDialing()) {
                call.setWaitingForDigits(true);
                Dialer.getInstance().callState(emState, callHandle);
            }
            ccListener.callState(callHandle, emState, call.getPrivacySetting(),
                    call.getMlppPrecLevel());
            // A call that is already dialing keeps its current key set; only the listener update
            // above happens.
            if (call.isDialing()) {
                return 0;
            }

            int callAttr = call.getCallAttr();
            int disabledFeaturesLength = call.getDisFeatLen();

            // An MLPP dial skips every check below, FAC/CMC included, and shows the plain consult
            // or off-hook set with -1, never switching to the MLPP-named sets.
            if (call.getMlppDial() == true) {
                if (callAttr == 1 || callAttr == 13
                        || callAttr == 2 || callAttr == 14) {
                    featureHandler.selectFeatureKeySet(callHandle, "OFFHOOKCONSULT", -1);
                } else {
                    featureHandler.selectFeatureKeySet(callHandle, "OFFHOOK", -1);
                }
                return 0;
            }

            // MLPP sets are used when the native config reports MLPP enabled and the attribute is
            // not 8, 9 or 10; outside FAC/CMC those three attributes always get OFFHOOKNOSPEED
            // below, and setMlppEnabled marks the call.
            if ((NativeCCAPIConfigJni.CCAPIConfigGetMlppEnabled(mlppAvail))
                    && (callAttr != 10)
                    && (callAttr != 9)
                    && (callAttr != 8)) {
                softkeyset = "OFFHOOKMLPP";
                softkeysetcnf = "OFFHOOKCONSULTMLPP";
                call.setMlppEnabled();
            }

            // FAC/CMC takes priority over the attribute branches; here only attributes 1 and 2 get
            // DIALINGCONSULT, while DialingHandler.process also sends 13 and 14 there.
            if (call.isFacCmcStarted() == true) {
                int mask;
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();
                    mask = featureHandler.buildFeatureKeysetState(2,
                            "DIALING", disabledFeatArr, disabledFeaturesLength);
                } else {
                    mask = -1;
                }

                if (callAttr == 1 || callAttr == 2) {
                    featureHandler.selectFeatureKeySet(callHandle, "DIALINGCONSULT", mask);
                } else {
                    featureHandler.selectFeatureKeySet(callHandle, "DIALING", mask);
                }
            // the regular offhook selection below applies only when FAC/CMC has not started
            } else if (0 == callAttr) {
                // Attribute 0 uses the plain or MLPP off-hook set; below, attribute 4 gets
                // OFFHOOKNOFEAT with -1, 11 gets DIALING with -1, and any other attribute falls to
                // the consult set chosen above.
                int mask = -1;
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();
                    mask = featureHandler.buildFeatureKeysetState(2,
                            softkeyset, disabledFeatArr, disabledFeaturesLength);
                }
                featureHandler.selectFeatureKeySet(callHandle, softkeyset, mask);
            } else if (4 == callAttr) {
                featureHandler.selectFeatureKeySet(callHandle, "OFFHOOKNOFEAT", -1);
            } else if (8 == callAttr
                    || 9 == callAttr
                    || 10 == callAttr) {
                int mask = -1;
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();
                    mask = featureHandler.buildFeatureKeysetState(2,
                            "OFFHOOKNOSPEED", disabledFeatArr, disabledFeaturesLength);
                }
                featureHandler.selectFeatureKeySet(callHandle, "OFFHOOKNOSPEED", mask);
            } else if (11 == callAttr) {
                featureHandler.selectFeatureKeySet(callHandle, "DIALING", -1);
            } else {
                int mask = -1;
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();
                    mask = featureHandler.buildFeatureKeysetState(2,
                            softkeysetcnf, disabledFeatArr, disabledFeaturesLength);
                }
                featureHandler.selectFeatureKeySet(callHandle, softkeysetcnf, mask);
            }
            return 0;
        }

        /**
         * Repeats the selection made by process for a capability update, without touching the
         * listener, the Dialer or the waiting flag. Attribute 4 leaves the current keys as they
         * are, and attribute 11 has no branch of its own here, so it reaches the consult set like
         * other attributes.
         */
        public void processCallCapabilities(ObservedCall state) {
            int[] feature42_f2 = new int[33];

            int mlppAvail = 0;
            String softkeyset = "OFFHOOK";
            String softkeysetcnf = "OFFHOOKCONSULT";
            int callAttr = state.getCallAttr();
            int disabledFeaturesLength = state.getDisFeatLen();
            CallHandle callHandle = state.getHandle();

            // Dialing calls are left alone, matching the early return in process.
            if (state.isDialing()) {
                return;
            }

            if (state.getMlppDial() == true) {
                if (callAttr == 1 || callAttr == 13
                        || callAttr == 2 || callAttr == 14) {
                    featureHandler.selectFeatureKeySet(callHandle, "OFFHOOKCONSULT", -1);
                } else {
                    featureHandler.selectFeatureKeySet(callHandle, "OFFHOOK", -1);
                }
                return;
            }

            // setMlppEnabled runs on every capability update that passes this test, just as it
            // does in process.
            if ((NativeCCAPIConfigJni.CCAPIConfigGetMlppEnabled(mlppAvail))
                    && (callAttr != 10)
                    && (callAttr != 9)
                    && (callAttr != 8)) {
                softkeyset = "OFFHOOKMLPP";
                softkeysetcnf = "OFFHOOKCONSULTMLPP";
                state.setMlppEnabled();
            }

            if (state.isFacCmcStarted() == true) {
                int mask;
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = state.getDisabledFeatures();
                    mask = featureHandler.buildFeatureKeysetState(2,
                            "DIALING", disabledFeatArr, disabledFeaturesLength);
                } else {
                    mask = -1;
                }

                if (callAttr == 1 || callAttr == 2) {
                    featureHandler.selectFeatureKeySet(callHandle, "DIALINGCONSULT", mask);
                } else {
                    featureHandler.selectFeatureKeySet(callHandle, "DIALING", mask);
                }
            } else if (0 == callAttr) {
                int mask = -1;
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = state.getDisabledFeatures();
                    mask = featureHandler.buildFeatureKeysetState(2,
                            softkeyset, disabledFeatArr, disabledFeaturesLength);
                }
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.tr.info("StateHandler", " ",
                            "WaitingForDigitsHandler--processCallCapabilities(" + ",theCallhandleValue:" + callHandle.getValue() + ",disFeatLen:" + disabledFeaturesLength + ",softkeyset:" + softkeyset + ",mask:" + mask + ")\n");
                }
                featureHandler.selectFeatureKeySet(callHandle, softkeyset, mask);
            } else if (4 == callAttr) {
                // softkeys stay as they are
            } else if (8 == callAttr
                    || 9 == callAttr
                    || 10 == callAttr) {
                int mask = -1;
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = state.getDisabledFeatures();
                    mask = featureHandler.buildFeatureKeysetState(2,
                            "OFFHOOKNOSPEED", disabledFeatArr, disabledFeaturesLength);
                }
                featureHandler.selectFeatureKeySet(callHandle, "OFFHOOKNOSPEED", mask);
            } else {
                int mask = -1;
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = state.getDisabledFeatures();
                    mask = featureHandler.buildFeatureKeysetState(2,
                            softkeysetcnf, disabledFeatArr, disabledFeaturesLength);
                }
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.tr.info("StateHandler", " ",
                            "WaitingForDigitsHandler--processCallCapabilities(" + ", theCallhandleValue:"
                            + callHandle.getValue() + ", disFeatLen:"
                            + disabledFeaturesLength + ", softkeyset: " + softkeysetcnf + ", mask:"
                            + mask + ")\n");
                }
                featureHandler.selectFeatureKeySet(callHandle, softkeysetcnf, mask);
            }
        }
    }

    /**
     * Handles digit collection. It marks the call as dialing on the first entry from OFFHOOK or
     * WAITINGFORDIGITS, resends OFFHOOK to the listener when leaving the waiting state or after an
     * interdigit timeout, builds a DIALING mask from the disabled list and picks the dialing key
     * set; outside FAC/CMC it also sets the status text from phrase 132.
     */
    private static class DialingHandler implements StateProcessor {

        public int process(Object state) {
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = call.getHandle();
            int callAttr = call.getCallAttr();
            int disabledFeaturesLength = call.getDisFeatLen();  // Display Dial softkeys only
            // The previous state is compared by identity with the shared singletons, so only a
            // call whose last processor was OFFHOOK or WAITINGFORDIGITS sets the dialing flag
            // here; later digits find isDialing true and skip this block.
            if (!call.isDialing() && (((call.getPrevState().equals(StateHandler.OFFHOOK))
                    || (call.getPrevState().equals(StateHandler.WAITINGFORDIGITS))))) {
                // Leaving the waiting state clears the flag and sends OFFHOOK to the listener once
                // more before dialing is marked.
                if (call.isWaitingForDigits() != false) {
                    call.setWaitingForDigits(false);
                    ccListener.callState(callHandle,
                            CallControlState.OFFHOOK, call.getPrivacySetting(),
                            call.getMlppPrecLevel());
                }
                call.setDialing(true);
            }

            // An interdigit timeout sends OFFHOOK to the listener on every pass while the flag is
            // set, independent of the first-entry block above.
            if (call.isInterdigitTimeout() == true) {
                ccListener.callState(callHandle,
                        CallControlState.OFFHOOK, call.getPrivacySetting(),
                        call.getMlppPrecLevel());
            }

            // The mask is always built against DIALING, even when a consult or no-feature set is
            // selected below.
            int mask = -1;
            if (disabledFeaturesLength != 0) {
                int disabledFeatArr[] = call.getDisabledFeatures();
                mask = featureHandler.buildFeatureKeysetState(2,
                        "DIALING", disabledFeatArr,
                        disabledFeaturesLength);
            }
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "DialingHandler: --(" + ", theCallhandleValue:"
                        + callHandle.getValue() + ", disFeatLen:"
                        + disabledFeaturesLength + ", mask:" + mask + ", mlppPrecLevel:"+ call.getMlppPrecLevel().toString() + ")\n");
            }

            if (call.isFacCmcStarted() == true) {
                // FAC and CMC

                if (callAttr == 1
                        || callAttr == 13
                        || callAttr == 2
                        || callAttr == 14) {

                    featureHandler.selectFeatureKeySet(callHandle, "DIALINGCONSULT", mask);
                } else {
                    featureHandler.selectFeatureKeySet(callHandle, "DIALING", mask);
                }
            } else {
                // Standard Dial softkeys
                if (DeviceInputCapabilities.supportsTouch()){
                    // Touch-capable devices get OFFHOOKNOFEAT for every attribute, so the consult
                    // and interdigit choices below apply only to devices without touch input.
                    featureHandler.selectFeatureKeySet(callHandle, "OFFHOOKNOFEAT", mask);
                } else if (callAttr == 1 || callAttr == 2) {
                    featureHandler.selectFeatureKeySet(callHandle, "DIALINGCONSULT", mask);
                } else {
                    // The interdigit flag chooses between DIALING and DIALINGNOBKSP for attributes
                    // other than 1 and 2.
                    if(false == call.isInterdigitTimeout()) {
                        featureHandler.selectFeatureKeySet(callHandle, "DIALING", mask);
                    }
                    else {
                        // after an interdigit timeout the set without backspace is shown
                        featureHandler.selectFeatureKeySet(callHandle, "DIALINGNOBKSP", mask);
                    }
                }
                // The status text is set only on the standard path; FAC/CMC dialing leaves it as
                // it was.
                ccListener.callStatus(callHandle,PhraseTags.getPhraseText(132));
            } // end of standard dial softkeys

            return 0;
        }

        /**
         * Builds the mask against DIALINGCONSULT for attributes 1, 2, 13 and 14 and against
         * DIALING for the rest, then reselects the key set only under FAC/CMC or for attributes 1
         * and 2; any other call keeps the set process last chose.
         */
        public void processCallCapabilities(ObservedCall state) {
            int mask = -1;
            int[] feature201 = new int[33];

            int disabledFeaturesLength = state.getDisFeatLen();  // Display Dial softkeys only
            CallHandle callHandle = state.getHandle();
            int callAttr = state.getCallAttr();

            if (disabledFeaturesLength != 0) {
                int disabledFeatArr[] = state.getDisabledFeatures();
                if (callAttr == 1
                        || callAttr == 13
                        || callAttr == 2
                        || callAttr == 14) {

                    mask = featureHandler.buildFeatureKeysetState(2,
                            "DIALINGCONSULT", disabledFeatArr, disabledFeaturesLength);
                } else {
                    mask = featureHandler.buildFeatureKeysetState(2,
                            "DIALING", disabledFeatArr, disabledFeaturesLength);

                }
            }

            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "DialingHandler--processCallCapabilities(" + ",theCallhandleValue:"
                        + callHandle.getValue() + ",disFeatLen:"
                        + disabledFeaturesLength + ",softkeyset: DIALING_SET:" + ",mask:"
                        + mask + ")\n");
            }

            if (state.isFacCmcStarted() == true) {
                // FAC and CMC

                if (callAttr == 1 || callAttr == 2) {

                    featureHandler.selectFeatureKeySet(callHandle, "DIALINGCONSULT", mask);

                } else {
                    featureHandler.selectFeatureKeySet(callHandle, "DIALING", mask);

                }
            } else if (callAttr == 1 || callAttr == 2) {
                featureHandler.selectFeatureKeySet(callHandle, "DIALINGCONSULT", mask);

            }
        }
    }

    /**
     * Handles an incoming ringing call: the listener gets RINGIN, and the RINGIN key set is shown
     * with -1, or with a mask built from code 11 when SipCcAdapter reports no media. The Dialer is
     * not updated.
     */
    private static class RingInHandler implements StateProcessor {

        public int process(Object state) {

            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            boolean mediaAvail = true;
            SipCcAdapter mgr = SipCcAdapter.getInstance();
            int mask = -1;
            int[] feature11 = {0};

            CallControlState emState = CallControlState.RINGIN;
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "RingInHandler: changing callstate() to state="
                        + emState + " mlppPrecLevel=" + call.getMlppPrecLevel().toString());
            }

            // The listener hears RINGIN before the media check, so the state change goes out
            // whichever key set follows.
            ccListener.callState(callHandle, emState, call.getPrivacySetting(),
                    call.getMlppPrecLevel());
            if (mgr != null) {
                mediaAvail = mgr.getMediaAvail();
            }

            if (mediaAvail == false) {
                // Disable answer on rings, answer softkeys
                feature11[0] = 11;
                mask = featureHandler.buildFeatureKeysetState(2,
                        "RINGIN", feature11, 1);
                featureHandler.selectFeatureKeySet(callHandle, "RINGIN", mask);
            } else {
                // update the soft key set
                featureHandler.selectFeatureKeySet(callHandle, "RINGIN", -1);
            }
            return 0;
        }

        /**
         * When media is unavailable, code 11 is always first and server entries equal to 11 are
         * skipped; disabled {11, 5} gives {11, 5} with featureIndex 2. With media available the
         * disabled list is copied as is, and -1 is kept if it is empty. The trace is written after
         * the selection.
         */
        public void processCallCapabilities(ObservedCall state) {
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            int featureIndex = 0;
            int disabledFeaturesLength;
            int mask = -1;
            disabledFeaturesLength = call.getDisFeatLen();
            SipCcAdapter mgr = SipCcAdapter.getInstance();
            boolean mediaAvail = true;
            int feature93[] = new int[33];

            if (mgr != null) {
                mediaAvail = mgr.getMediaAvail();
            }

            if (mediaAvail == false) {
                // Disable answer on rings, answer softkeys
                feature93[featureIndex++] = 11;

                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();
                    for (int i = 0; i < disabledFeaturesLength; i++) {
                        // Check for each of the features
                        if (disabledFeatArr[i] != 11) {
                            feature93[featureIndex++] = disabledFeatArr[i];
                        }
                    }
                }

                mask = featureHandler.buildFeatureKeysetState(2,
                        "RINGIN", feature93, featureIndex);
                featureHandler.selectFeatureKeySet(callHandle, "RINGIN", mask);

            } else {
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();

                    for (int i = 0; i < disabledFeaturesLength; i++) {
                        feature93[featureIndex++] = disabledFeatArr[i];
                    }

                    mask = featureHandler.buildFeatureKeysetState(2,
                            "RINGIN", feature93, featureIndex);
                }

                featureHandler.selectFeatureKeySet(callHandle, "RINGIN", mask);
            }
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "RinginHandler--processCallCapabilities(" + ",theCallhandleValue:"
                        + callHandle.getValue() + ",disFeatLen:"
                        + disabledFeaturesLength + ",softkeyset: RINGOUT_SET:" + ",mask:"
                        + mask + ")\n");
            }
        }
    }

    /**
     * Handles the proceeding state. It sets the proceeded flag to true while clearing dialing,
     * selects the key set before telling the listener PROCEEDING, and does not notify the Dialer,
     * unlike RingOutHandler, which updates the listener first and then the Dialer.
     */
    private static class ProceedHandler implements StateProcessor {

        public int process(Object state) {

            ObservedCall call = (ObservedCall) state;
            call.setDialing(false);
            call.setProceeded(true);
            CallHandle callHandle = (CallHandle) call.getHandle();
            int callAttr = call.getCallAttr();

            // With semi-attended transfer on, a transfer call already shows CONNECTEDXFER while
            // proceeding; a conference uses PROCEED only when cnfFlavorIsLocalConf returns true
            // and CONNECTEDCONF otherwise; any other call gets DIALING while FAC/CMC is active.
            if (callAttr == 1 || callAttr == 13) {
                if (((BooleanProperty) propertyManager.getProperty(
                        "device.settings.config.sipprofile.sipcallfeatutures.semiattendedtransfer"))
                        .getValue()) {
                    featureHandler.selectFeatureKeySet(callHandle, "CONNECTEDXFER", -1);

                } else {
                    featureHandler.selectFeatureKeySet(callHandle, "PROCEED", -1);

                }
            } else if (callAttr == 2 || callAttr == 14) {
                if (featureHandler.cnfFlavorIsLocalConf()) {
                    featureHandler.selectFeatureKeySet(callHandle, "PROCEED", -1);
                } else {
                    featureHandler.selectFeatureKeySet(callHandle, "CONNECTEDCONF", -1);
                }
            } else {
                if (call.isFacCmcStarted() == true) {
                    featureHandler.selectFeatureKeySet(callHandle, "DIALING", -1);
                } else {
                    featureHandler.selectFeatureKeySet(callHandle, "PROCEED", -1);
                }
            }

            CallControlState emState = CallControlState.PROCEEDING;
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ", "ProceedHandler: changing callstate() to state=" + emState);
            }

            ccListener.callState(callHandle, emState, call.getPrivacySetting(),
                    call.getMlppPrecLevel());
            return 0;
        }

        /**
         * Applies the same branch choices with the disabled list as mask; an empty list keeps -1
         * in every branch.
         */
        public void processCallCapabilities(ObservedCall state) {

            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            int disabledFeaturesLength;
            int mask = -1;
            int featureIndex = 0;
            disabledFeaturesLength = call.getDisFeatLen();
            int[] proceed_feature = new int[33];
            int callAttr = call.getCallAttr();

            if (callAttr == 1 || callAttr == 13) {
                if (((BooleanProperty) propertyManager.getProperty(
                        "device.settings.config.sipprofile.sipcallfeatutures.semiattendedtransfer"))
                        .getValue()) {
                    if (disabledFeaturesLength != 0) {
                        int disabledFeatArr[] = call.getDisabledFeatures();

                        for (int i = 0; i < disabledFeaturesLength; i++) {
                            proceed_feature[featureIndex++] = disabledFeatArr[i];
                        }
                        mask = featureHandler.buildFeatureKeysetState(2,
                                "CONNECTEDXFER", proceed_feature, featureIndex);
                    }
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.tr.info("StateHandler", " ", "ProceedHandler--processCallCapabilities(" + ",theCallhandleValue:" + callHandle.getValue() + ",disFeatLen:" + disabledFeaturesLength + ",softkeyset: CONNECTED_XFER_SET:" + ",mask:" + mask + ")\n");
                    }
                    featureHandler.selectFeatureKeySet(callHandle, "CONNECTEDXFER", mask);
                } else {
                    if (disabledFeaturesLength != 0) {
                        int disabledFeatArr[] = call.getDisabledFeatures();
                        for (int i = 0; i < disabledFeaturesLength; i++) {
                            proceed_feature[featureIndex++] = disabledFeatArr[i];
                        }
                        mask = featureHandler.buildFeatureKeysetState(2,
                                "PROCEED", proceed_feature, featureIndex);
                    }
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.tr.info("StateHandler", " ",
                                "ProceedHandler--processCallCapabilities(" + ",theCallhandleValue:"
                                + callHandle.getValue() + ",disFeatLen:"
                                + disabledFeaturesLength + ",softkeyset: RINGOUT_SET:" + ",mask:"
                                + mask + ")\n");
                    }

                    featureHandler.selectFeatureKeySet(callHandle, "PROCEED", mask);
                }
            } else if (callAttr == 2 || callAttr == 14) {
                if (featureHandler.cnfFlavorIsLocalConf()) {
                    if (disabledFeaturesLength != 0) {
                        int disabledFeatArr[] = call.getDisabledFeatures();
                        for (int i = 0; i < disabledFeaturesLength; i++) {
                            proceed_feature[featureIndex++] = disabledFeatArr[i];
                        }
                        mask = featureHandler.buildFeatureKeysetState(2,
                                "PROCEED", proceed_feature, featureIndex);
                    }
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.tr.info("StateHandler", " ",
                                "ProceedHandler--processCallCapabilities2(" + ",theCallhandleValue:"
                                + callHandle.getValue() + ",disFeatLen:"
                                + disabledFeaturesLength + ",softkeyset: RINGOUT_SET:" + ",mask:"
                                + mask + ")\n");
                    }
                    featureHandler.selectFeatureKeySet(callHandle, "PROCEED", mask);
                } else {
                    if (disabledFeaturesLength != 0) {
                        int disabledFeatArr[] = call.getDisabledFeatures();
                        for (int i = 0; i < disabledFeaturesLength; i++) {
                            proceed_feature[featureIndex++] = disabledFeatArr[i];
                        }
                        mask = featureHandler.buildFeatureKeysetState(2,
                                "CONNECTEDCONF", proceed_feature, featureIndex);
                    }
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.tr.info("StateHandler", " ",
                                "ProceedHandler--processCallCapabilities(" + ",theCallhandleValue:"
                                + callHandle.getValue() + ",disFeatLen:"
                                + disabledFeaturesLength + ",softkeyset: CONNECTED_CONF_SET:" + ",mask:"
                                + mask + ")\n");
                    }
                    featureHandler.selectFeatureKeySet(callHandle, "CONNECTEDCONF", mask);
                }

            } else {
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();

                    for (int i = 0; i < disabledFeaturesLength; i++) {
                        proceed_feature[featureIndex++] = disabledFeatArr[i];
                    }
                    mask = featureHandler.buildFeatureKeysetState(2,
                            "PROCEED", proceed_feature, featureIndex);
                }
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.tr.info("StateHandler", " ",
                            "ProceedHandler--processCallCapabilities3(" + ",theCallhandleValue:"
                            + callHandle.getValue() + ",disFeatLen:"
                            + disabledFeaturesLength + ",softkeyset: RINGOUT_SET:" + ",mask:"
                            + mask + ")\n");
                }

                // Under FAC/CMC the mask built above is not applied and DIALING gets -1, matching
                // process.
                if (call.isFacCmcStarted() == true) {
                    featureHandler.selectFeatureKeySet(callHandle, "DIALING", -1);
                } else {
                    featureHandler.selectFeatureKeySet(callHandle, "PROCEED", mask);
                }

            }
        }
    }

    /**
     * Handles a call in use remotely: the listener gets REMOTEINUSE and the RIU key set is
     * selected with a mask built from code 21 alone, whatever the attribute.
     */
    private static class RemInUseHandler implements StateProcessor {

        public int process(Object state) {
            int[] feature_201 = {0, 0, 0};
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle =
                    (CallHandle) call.getHandle();
            int mask = -1;
            int callAttr = call.getCallAttr();


            CallControlState emState = CallControlState.REMOTEINUSE;
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "RemInUseHandler: setting callstate() with state="
                        + emState + "attr=" + callAttr);
            }

            ccListener.callState(callHandle,
                    emState, call.getPrivacySetting(),
                    call.getMlppPrecLevel());

            // Only the first of three slots is filled, and the count passed is 1.
            feature_201[0] = 21;
            mask = featureHandler.buildFeatureKeysetState(2,
                    "RIU", feature_201, 1);

            featureHandler.selectFeatureKeySet(callHandle, "RIU", mask);

            return 0;
        }

        /**
         * Code 21 is always first and server entries equal to 21 are skipped, so it appears once;
         * disabled {21, 4, 6} gives {21, 4, 6} with featureIndex 3. The helper is always called,
         * so mask never stays -1 here.
         */
        public void processCallCapabilities(ObservedCall state) {
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle =
                    (CallHandle) call.getHandle();
            int disabledFeaturesLength;
            int mask = -1;
            int featureIndex = 0;
            disabledFeaturesLength = call.getDisFeatLen();

            int feature_201[] = new int[33];

            feature_201[featureIndex++] = 21;

            if (disabledFeaturesLength != 0) {

                int disabledFeatArr[] = call.getDisabledFeatures();

                for (int i = 0; i < disabledFeaturesLength; i++) {

                    switch (disabledFeatArr[i]) {
                        case 21:
                            break;
                        default:
                            // Check for each of the features
                            feature_201[featureIndex++] =
                                    disabledFeatArr[i];
                            break;
                    }
                }
            }
            mask = featureHandler.buildFeatureKeysetState(2,
                    "RIU", feature_201, featureIndex);
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "RemInUseHandler--processCallCapabilities(" + ",theCallhandleValue:"
                        + callHandle.getValue() + ",disFeatLen:"
                        + disabledFeaturesLength + ",softkeyset: RIU_SET:" + ",mask:"
                        + mask + ")\n");
            }
            featureHandler.selectFeatureKeySet(callHandle, "RIU", mask);

        }
    }

    /**
     * Handles a remotely connected call: the listener gets REMOTECONNECTED, and the RIU set is
     * shown with a mask from codes 21 and 32 for attribute 5, or with -1 for any other attribute.
     */
    private static class RemConnectedHandler implements StateProcessor {

        public int process(Object state) {
            int[] feature_22 = {0, 0, 0};
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle =
                    (CallHandle) call.getHandle();
            int mask = -1;

            int callAttr = call.getCallAttr();

            CallControlState emState = CallControlState.REMOTECONNECTED;
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "RemConnectedHandler: setting callstate() with state="
                        + emState + "attr=" + callAttr);
            }

            ccListener.callState(callHandle,
                    emState, call.getPrivacySetting(),
                    call.getMlppPrecLevel());

            if (callAttr == 5) {
                feature_22[0] = 21;
                feature_22[1] = 32;

                mask = featureHandler.buildFeatureKeysetState(2,
                        "RIU", feature_22, 2);

                featureHandler.selectFeatureKeySet(callHandle, "RIU", mask);
            } else {
                featureHandler.selectFeatureKeySet(callHandle, "RIU", -1);
            }
            return 0;
        }

        public void processCallCapabilities(ObservedCall state) {
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle =
                    (CallHandle) call.getHandle();
            int disabledFeaturesLength;
            int mask = -1;
            int featureIndex = 0;
            disabledFeaturesLength = call.getDisFeatLen();

            int feature_22[] = new int[33];

            // For attribute 5, codes 21 and 32 always lead and server entries with either value
            // are skipped; disabled {32, 8} gives {21, 32, 8} with featureIndex 3. With two slots
            // taken first, the server list can add at most 31 codes.
            if (call.getCallAttr() == 5) {
                feature_22[featureIndex++] = 21;
                feature_22[featureIndex++] = 32;
                if (disabledFeaturesLength != 0) {

                    int disabledFeatArr[] = call.getDisabledFeatures();

                    for (int i = 0; i < disabledFeaturesLength; i++) {

                        // Check for each of the features
                        switch (disabledFeatArr[i]) {
                            case 21:
                            case 32:
                                break;
                            default:
                                feature_22[featureIndex++] =
                                        disabledFeatArr[i];
                                break;
                        }
                    }
                }

                mask = featureHandler.buildFeatureKeysetState(2,
                        "RIU", feature_22, featureIndex);
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.tr.info("StateHandler", " ",
                            "RemConnectedHandler--processCallCapabilities(" + ",theCallhandleValue:"
                            + callHandle.getValue() + ",disFeatLen:"
                            + disabledFeaturesLength + ",softkeyset: RIU_SET:" + ",mask:"
                            + mask + ")\n");
                }
                featureHandler.selectFeatureKeySet(callHandle, "RIU", mask);

            } else {
                // Other attributes copy the disabled list and keep -1 when it is empty, matching
                // process.
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();

                    for (int i = 0; i < disabledFeaturesLength; i++) {
                        feature_22[featureIndex++] = disabledFeatArr[i];

                    }

                    mask = featureHandler.buildFeatureKeysetState(2,
                            "RIU", feature_22, featureIndex);
                }
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.tr.info("StateHandler", " ",
                            "RemConnectedHandler--processCallCapabilities2(" + ",theCallhandleValue:"
                            + callHandle.getValue() + ",disFeatLen:"
                            + disabledFeaturesLength + ",softkeyset: RIU_SET:" + ",mask:"
                            + mask + ")\n");
                }
                featureHandler.selectFeatureKeySet(callHandle, "RIU", mask);

            }
        }
    }

    /**
     * Handles going off hook. It picks plain or MLPP off-hook sets, stamps the call handle with
     * the Dialer's external application details and tells the listener OFFHOOK; inbound calls stop
     * there. Outbound calls then get a key set chosen by FAC/CMC state and attribute, the status
     * text from phrase 132 and finally a Dialer OFFHOOK update.
     */
    private static class OffHookHandler implements StateProcessor {

        public int process(Object state) {
            int[] feature42_f2 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            int mask = -1;
            int softkeyset_flag = 1;
            int mlppAvail = 0;
            String softkeyset = "OFFHOOK";
            String softkeysetcnf = "OFFHOOKCONSULT";
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            int callAttr = call.getCallAttr();

            // An MLPP dial does not return early here as it does in
            // WaitingForDigitsHandler.process; it only keeps the non-MLPP set names, and the
            // attribute branches below still run.
            if ((call.getMlppDial() == false)
                    && (NativeCCAPIConfigJni.CCAPIConfigGetMlppEnabled(mlppAvail))
                    && (callAttr != 10)
                    && (callAttr != 9)
                    && (callAttr != 8)) {
                softkeyset = "OFFHOOKMLPP";
                softkeysetcnf = "OFFHOOKCONSULTMLPP";
                call.setMlppEnabled();
            }

            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "lineId=" + call.getLineId() + " callId=" + call.getCallId() + " ofhkSkSet=" + softkeyset);
            }
            // The external application id and UI flag are copied from the Dialer onto the handle
            // before the listener is told, so the handle already carries them when OFFHOOK
            // arrives.
            callHandle.setExternalAppInfo(Dialer.getInstance().getExternalAppId(),
                    Dialer.getInstance().getUseExternalAppUI());

            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "OffHookHandler--(theCallhandle:" + callHandle
                        + ",theCallhandleValue:" + callHandle.getValue()
                        + ",externalAppId:" + callHandle.getExternalAppId()
                        + ",useExternalAppUI:" + callHandle.getUseExternalAppUI()
                        + ")\n");
            }

            CallControlState emState = CallControlState.OFFHOOK;
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "OffHookHandler: changing callstate() to state="
                        + emState + " mlppPrecLevel=" + call.getMlppPrecLevel().toString());
            }

            ccListener.callState(callHandle, emState, call.getPrivacySetting(),
                    call.getMlppPrecLevel());

            // An inbound call gets only the listener update; this handler applies no key set,
            // status text or Dialer update to it.
            if (call.getCallType().equals(CallType.INBOUND)) {
                return 0;
            }
            // Thread.yield is only a hint to the scheduler and gives no ordering guarantee, so the
            // steps around it still run in program order on this thread.
            Thread.yield();

            int disabledFeaturesLength = call.getDisFeatLen();
            if (call.isFacCmcStarted() == true) {
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();
                    mask = featureHandler.buildFeatureKeysetState(2,
                            "DIALING", disabledFeatArr, disabledFeaturesLength);

                } else {
                    mask = -1;
                }

                // Under FAC/CMC, attributes 1, 13, 14 and 2 get DIALINGCONSULT, the same four as
                // DialingHandler.process; the capability handler below uses only 1 and 2.
                if (callAttr == 1
                        || callAttr == 13
                        || callAttr == 14
                        || callAttr == 2) {

                    featureHandler.selectFeatureKeySet(callHandle, "DIALINGCONSULT", mask);
                } else {

                    featureHandler.selectFeatureKeySet(callHandle, "DIALING", mask);
                }

            } else if (0 == callAttr) {
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();
                    mask = featureHandler.buildFeatureKeysetState(2,
                            softkeyset, disabledFeatArr, disabledFeaturesLength);
                }
                featureHandler.selectFeatureKeySet(callHandle, softkeyset, mask);

            } else if (4 == callAttr) {
                // Showing OFFHOOKNOFEAT in OffHookHandler
                featureHandler.selectFeatureKeySet(callHandle, "OFFHOOKNOFEAT", -1);
            } else if (8 == callAttr
                    || 9 == callAttr
                    || 10 == callAttr) {
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();
                    mask = featureHandler.buildFeatureKeysetState(2,
                            "OFFHOOKNOSPEED", disabledFeatArr, disabledFeaturesLength);
                }
                featureHandler.selectFeatureKeySet(callHandle, "OFFHOOKNOSPEED", mask);
            } else if (11 == callAttr) {
                featureHandler.selectFeatureKeySet(callHandle, "DIALING", -1);
            } else {
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = call.getDisabledFeatures();
                    mask = featureHandler.buildFeatureKeysetState(2,
                            softkeysetcnf, disabledFeatArr, disabledFeaturesLength);
                }
                featureHandler.selectFeatureKeySet(callHandle, softkeysetcnf, mask);
            }

            Thread.yield();
            // The status text and the Dialer update come last, after the key set is in place.
            ccListener.callStatus(callHandle, PhraseTags.getPhraseText(132));
            Thread.yield();
            // modify the state of the new call dialog layout
            Dialer.getInstance().callState(emState, callHandle);

            return 0;
        }

        /**
         * Recomputes the off-hook key set without touching the listener, the handle's external app
         * details or the Dialer. An MLPP dial returns early with the plain or consult set and -1,
         * and attribute 4 leaves the current keys in place; the other choices follow process.
         */
        public void processCallCapabilities(ObservedCall state) {
            int[] feature42_f2 = new int[33];

            int mask = -1;
            int mlppAvail = 0;
            String softkeyset = "OFFHOOK";
            String softkeysetcnf = "OFFHOOKCONSULT";
            int callAttr = state.getCallAttr();
            int disabledFeaturesLength = state.getDisFeatLen();
            CallHandle callHandle = state.getHandle();

            if (state.getMlppDial() == true) {
                if (callAttr == 1
                        || callAttr == 13
                        || callAttr == 14
                        || callAttr == 2) {
                    featureHandler.selectFeatureKeySet(callHandle, "OFFHOOKCONSULT", -1);
                } else {
                    featureHandler.selectFeatureKeySet(callHandle, "OFFHOOK", -1);
                }
                return;
            }

            if ((NativeCCAPIConfigJni.CCAPIConfigGetMlppEnabled(mlppAvail))
                    && (callAttr != 10)
                    && (callAttr != 9)
                    && (callAttr != 8)) {
                softkeyset = "OFFHOOKMLPP";
                softkeysetcnf = "OFFHOOKCONSULTMLPP";
                state.setMlppEnabled();
            }

            if (state.isFacCmcStarted() == true) {
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = state.getDisabledFeatures();
                    mask = featureHandler.buildFeatureKeysetState(2,
                            "DIALING", disabledFeatArr, disabledFeaturesLength);

                } else {
                    mask = -1;
                }

                if (callAttr == 1 || callAttr == 2) {

                    featureHandler.selectFeatureKeySet(callHandle, "DIALINGCONSULT", mask);
                } else {

                    featureHandler.selectFeatureKeySet(callHandle, "DIALING", mask);
                }

            } else if (0 == callAttr) {
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = state.getDisabledFeatures();
                    mask = featureHandler.buildFeatureKeysetState(2,
                            softkeyset, disabledFeatArr, disabledFeaturesLength);
                }
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.tr.info("StateHandler", " ",
                            "OffHookHandler--processCallCapabilities(" + ",theCallhandleValue:" + callHandle.getValue() + ",disFeatLen:" + disabledFeaturesLength + ",softkeyset:" + softkeyset + ",mask:" + mask + ")\n");
                }
                featureHandler.selectFeatureKeySet(callHandle, softkeyset, mask);

            } else if (4 == callAttr) {
                // softkeys stay as they are
            } else if (8 == callAttr
                    || 9 == callAttr
                    || 10 == callAttr) {
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = state.getDisabledFeatures();
                    mask = featureHandler.buildFeatureKeysetState(2,
                            "OFFHOOKNOSPEED", disabledFeatArr, disabledFeaturesLength);
                }
                featureHandler.selectFeatureKeySet(callHandle, "OFFHOOKNOSPEED", mask);
            } else if (11 == callAttr) {
                featureHandler.selectFeatureKeySet(callHandle, "DIALING", -1);
            } else {
                if (disabledFeaturesLength != 0) {
                    int disabledFeatArr[] = state.getDisabledFeatures();
                    mask = featureHandler.buildFeatureKeysetState(2,
                            softkeysetcnf, disabledFeatArr, disabledFeaturesLength);
                }
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.tr.info("StateHandler", " ",
                            "OffHookHandler--processCallCapabilities(" + ", theCallhandleValue:"
                            + callHandle.getValue() + ", disFeatLen:"
                            + disabledFeaturesLength + ", softkeyset: " + softkeysetcnf + ", mask:"
                            + mask + ")\n");
                }
                featureHandler.selectFeatureKeySet(callHandle, softkeysetcnf, mask);

            }
        }
    }

    /**
     * Reports hold from the audio link state of the EmbraceCcAdapter: LOCALHOLD when
     * getHFUAudioLinkState is true and REMOTEHOLD otherwise, always with the HOLD key set and -1.
     * No state code in map_state leads here.
     */
    private static class FakeHoldHandler implements StateProcessor {

        /**
         * Left empty, so disabled-feature changes keep the HOLD set chosen in process.
         */
        public void processCallCapabilities(ObservedCall state) {

        }

        public int process(Object state) {
            ObservedCall call = (ObservedCall) state;
            CallHandle callHandle = (CallHandle) call.getHandle();
            // Logs under the HoldHandler name, so trace output does not tell this handler apart
            // from HoldHandler.
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ", "HoldHandler: enter");
            }

            // Map In-call audio status to hold/resume callstate
            CallControlState emState;
            if (EmbraceCcAdapter.getInstance().getHFUAudioLinkState()) {
                emState = CallControlState.LOCALHOLD;
            } else {
                emState = CallControlState.REMOTEHOLD;
            }

            ccListener.callState(callHandle, emState, call.getPrivacySetting(),
                    call.getMlppPrecLevel());

            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info("StateHandler", " ",
                        "HOLDREVERSION-HoldHandler: changing callstate() to state="
                        + emState);
            }

            featureHandler.selectFeatureKeySet(callHandle, "HOLD", -1);

            return 0;
        }
    }
}
