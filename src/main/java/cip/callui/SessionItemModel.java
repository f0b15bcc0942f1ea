/*
 * Holds the UI state of one call session, or of one of four fixed idle entries, and turns it into
 * display labels and JSON for the call screens. Call events arrive through setters such as
 * setCallState, setCallFeature, setPrivate, setCombined, setAuthType and setInReorderState, which
 * keep the previous value so the become* checks and isFacCmcComplete can detect a transition
 * between the last two updates. Labels come from the attached CallFeature's parties and call type,
 * with the stored directoryNumber as fallback. getSessionLabels feeds getPrimaryLabel and
 * getSecondaryLabel, and those feed makeBaseJsonObject and the JSON builders layered on it. A
 * barge lock owns a timer and a queue proxy, which are released when the timer fires or when
 * initialize() runs.
 */
package cip.callui;

import cip.app.Feature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallHandle;
import cip.callagent.CallInfo;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallPartyId;
import cip.callagent.CallPrecedence;
import cip.callagent.CallSecurity;
import cip.callagent.CallType;
import cip.callagent.ICall;
import cip.callagent.ICallListener;
import cip.callagent.LineProperty;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.Banner;
import cip.comp.ListItemWithSoftkeyModel;
import cip.guiapp.GUICallStateMapper;
import cip.l10n.PhraseTags;
import cip.sipcc.NativeCCAPICallInfoJni;
import cip.sipcc.NativeCCAPICallJni;
import cip.sipcc.ObservedCall;
import cip.sipcc.ObservedCallList;
import cip.sipcc.SipLineProperty;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.StringUtil;
import cip.util.TimeFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class SessionItemModel extends ListItemWithSoftkeyModel implements Comparable
{
    /**
     * Entry kind: the public constructor sets 4 for a live call session, and the static idle
     * entries use 0 to 3. The label and JSON getters return empty or fallback values unless this
     * is 4.
     */
    private int dataType;
    private boolean selected;
    /**
     * Raw call id. getInactiveCallId returns it unchanged, while getCallId reports 0 whenever
     * caller ID is hidden or the row is an expanded bottom row.
     */
    private int callId;                   //call identifier
    private String directoryNumber;
    /**
     * setCallState copies this into prevCallState before replacing it, so becomeConnected,
     * becomeWhisper and the other transition checks compare the last two updates only.
     */
    private int callState;
    private int prevCallState;
    /**
     * When non-null, this wins over every computed text in getSecondaryLabelOverride and is
     * appended after the last '|' of the auth-code string.
     */
    private String callStatus;
    private int callStatusTimeout;
    private int count;                  // number of same call info shared on same line
    /**
     * Native handle used to query ObservedCallList and the native call info. The public
     * constructor copies callNumber from it, so a later setCallHandle does not change callNumber.
     */
    private CallNumberHandle callHandle;    // sipcc call handle
    private CallHandle Handle;
    /**
     * Also used as the session id string, as the GCID fallback, in the barge timer name, and as
     * the sort key when either session has no CallFeature.
     */
    private int callNumber;
    private int lineInstance;
    private Feature[] features;
    /**
     * Set from the first non-null CallFeature's start time only while still 0, so attaching a
     * later feature does not move it.
     */
    private long origin;                //call origin time
    private CallFeature callFeature;
    // command agent proxy
    private ICall callCommandProxy;
    private ICallListener.Proxy callListenerProxy;
    private boolean isExpanded;        // call session is expanded for two or three line display
                                       // when call state is connected or because call has a specific message
    private boolean isPrivate;         // call is private or not based on call fascility
    /**
     * Value of isPrivate before the most recent setPrivate call. initialize() sets it equal to
     * isPrivate so no change is reported right after a reset.
     */
    private boolean prevPrivate;
    private boolean isCombined;        // call is combined for an appearance or not because for e.g.,
                                       // a call on that appearance may be alerting overraiding that idle
    private boolean prevCombined;
    /**
     * reloadGCID moves currGCID into prevGCID before loading a new value, so callers can compare
     * the two to see whether the global call id changed.
     */
    private String currGCID;
    private String prevGCID;
    private boolean refilterNeeded;
    private String parkPilotNumber;
    private boolean preservedCall;
    private boolean callEnding;
    private boolean callEnded;
    private boolean switchingToUriDial; 	// This is used so that the UiCallSession knows
                                        // if we are about to switch to URI dialling
    private boolean providDialTonefromReleaseKey;
    private boolean waitingForDigits;
    private boolean isSwaping;
    /**
     * initialize() sets 2. Values 3 and 4 turn on FAC/CMC handling in isFacCmcEnabled, getAvatar
     * and makeAuthCodeInfoString. prevAuthType is written only by setAuthType.
     */
    private int authType;
    private int prevAuthType;
    /**
     * Picks the auth-code prefix when authType is 3: "c|" when true and "p|" when false.
     */
    private boolean facShowPWD = false;
    private int dialedDigitLength;
    private boolean isSimplifiedDialing;
    private boolean isFakeSimplifiedDialing;
    /**
     * When non-zero, compareTo uses this instead of origin as the session's sort key.
     */
    private long globalOrigin = 0;
    private boolean videoHidden;
    private boolean videoToggled;
    /**
     * Any value above 0 makes isVideoCall true. The raw number is sent as videoDirection in the
     * full and single-session JSON.
     */
    private int videoAvail;
    private CallSecurity callSecurity;
    private long lastHeldOrParkTime;
    private boolean isIgnored;
    private boolean isAnswering;
    /**
     * setInReorderState copies isInReorderState here first, so becomeReorderState is true only on
     * the update that flips the flag from false to true.
     */
    private boolean prevInReorderState;
    private boolean isInReorderState;
    private boolean isDialingTimeout;
    /**
     * -1 means no value. makeBaseJsonObject adds an sdaType key only when this differs from -1.
     */
    private int sdaType;
    /**
     * Cached result of the last refreshRecording call. isRecording also requires a connected
     * state, so a stale true is not reported once the call leaves CONNECTED.
     */
    private boolean recording = false;
    private boolean isXferConsulted;
    /**
     * Created together with timerProxy by createTimer and cleared by disposeTimer. Both are null
     * while no barge lock timer is pending.
     */
    private Timer lockTimer;
    private ITimerListener.Proxy timerProxy;
    /**
     * Prefix for the lock timer's name. createTimer appends callNumber, and timerFired recognises
     * the timer by this prefix.
     */
    private static final String BARGE_LOCK_TIMER = "bargeLockTimer_";
    private boolean isBargeLocked;

    // specific sessions
    public static final SessionItemModel IDLE_SESSSION_NEWCALL =
            new SessionItemModel(0, 0, 536870912);

    /**
     * The idle entries use dataType 0 to 3, count 0 and call numbers from 536870912 to 536870915.
     * That band matches neither isExpandedTop (above 536870916) nor isExpandedBottom (below
     * 536870912), so these entries are never treated as expanded rows.
     */
    public static final SessionItemModel IDLE_SESSION_VOICEMAIL =
            new SessionItemModel(1, 0, 536870913);

    public static final SessionItemModel IDLE_SESSION_MISSED_CALLS =
            new SessionItemModel(2, 0, 536870914);

    public static final SessionItemModel IDLE_SESSION_ALL_CALLS =
            new SessionItemModel(3, 0, 536870915);

    public static final int CALLSTATE_UNKNOWN = 0;
    /**
     * Added by getIconState on lines whose line type is 3. For example, a base icon state of 5
     * becomes 261.
     */
    public static final int EMBRACE_ICON_STATE_OFFSET = 256;

    /** changelist field id for simplified dialing */
    public static final int FIELD_SIMPLIFIED_DIAL = 8;

    // Clears the barge lock when the lock timer fires.
    ITimerListener theTimerListener = new ITimerListener()
    {
        // Cancellation needs no work, because disposeTimer already clears the references before or
        // after cancelling.
        public void timerCanceled(Timer timer){}

        // This runs through the queue proxy created in createTimer. Only a timer whose name starts
        // with the barge prefix clears the lock, but the timer and proxy are released whatever the
        // name, so the next setBargeLocked(true) builds fresh ones.
        public void timerFired(Timer timer)
        {
            if (timer.timerName.startsWith(BARGE_LOCK_TIMER))
            {
		setBargeLocked(false);
            }
            disposeTimer();
        }
    };

    /**
     * Builds a live call session. The order matters: callNumber must be read from the handle
     * before initialize() and before the id string is formed from it.
     */
    public SessionItemModel(CallNumberHandle call, int lineInstance,
                            ICall callCommandProxy,
                            ICallListener.Proxy callListenerProxy)
    {
        // The no-argument constructor only initialises the base list item with empty values. Every
        // session field is set either here or by initialize().
        this();
        dataType = 4;
        callHandle = call;
        callNumber = callHandle.callNumber;
        this.lineInstance = lineInstance;
        this.callCommandProxy = callCommandProxy;
        this.callListenerProxy = callListenerProxy;
        // timerProxy is still null at this point, so the disposeTimer call inside initialize()
        // does nothing here and does not touch CallUi.
        initialize();
        // The id string is the decimal callNumber; for example, call number 42 gives id "42".
        id = "" + callNumber;
    };

    /** private constructor to create defaults */
    private SessionItemModel()
    {
        super("", 0, "", "", null, true, false);
    }

    /**
     * Used only for the static idle entries. initialize() is not called, so fields not set here
     * keep Java defaults: for example, authType is 0, sdaType is 0 and callSecurity is null.
     */
    private SessionItemModel(int dataType, int count, int callNumber)
    {
        // Set the default member attributes
        this();

        this.dataType = dataType;
        this.count = count;
        this.callNumber = callNumber;

        // Set the specific attributes
        lineInstance = 0;
        directoryNumber = "";
        callState = 0;
        prevCallState = 0;
        selected = false;
        parkPilotNumber = "";
        providDialTonefromReleaseKey = false;
     }

    /**
     * Returns a session to its reset state for reuse. Call handle, call number, line instance and
     * proxies are kept, but the call feature, state history, flags and pending barge lock are
     * cleared.
     */
    public void initialize()
    {
	// This runs first so that a pending barge lock timer cannot fire into a session that has just
	// been reset.
	disposeTimer();
        selected = false;
        callId = 0;
        this.directoryNumber = "";
        this.callState = 0;
        prevCallState = 0;
        count = 0;
        origin = 0;
        callFeature = null;

        isExpanded = false;
        // A reset session starts private. prevPrivate is copied from it so isPrevPrivate matches
        // and no private-to-public change is seen.
        isPrivate = true;
        prevPrivate = isPrivate;
	   isCombined = false;
	   prevCombined = isCombined;
        currGCID = "";
        prevGCID = "";
        callStatus = null;
        callStatusTimeout = 0;
        refilterNeeded = false;
        parkPilotNumber = "";
        preservedCall = false;
        callEnding = false;
        callEnded = false;
        switchingToUriDial = false;
        // Overwrites the list-item type inherited from the base class, which makeBaseJsonObject
        // sends as "type".
        type = 13;
        features = null;
        providDialTonefromReleaseKey = false;
        waitingForDigits = false;
        isSwaping = false;
        authType = 2;
        dialedDigitLength = 0;
        isSimplifiedDialing = false;
	isFakeSimplifiedDialing = false;
        globalOrigin = 0;
        videoHidden = false;
        videoToggled = false;
        videoAvail = 0;
        callSecurity = CallSecurity.UNKNOWN_CALL_SECURITY;
        isIgnored = false;
        isAnswering = false;
        prevInReorderState = false;
        isInReorderState = false;
        isDialingTimeout = false;
        // -1 means no value here, which keeps sdaType out of the JSON.
        sdaType = -1;
        recording = false;
        isXferConsulted = false;
	   isBargeLocked = false;
    }

    /**
     * Lazily creates the queue proxy and the lock timer. Each is created only when absent, so a
     * second lock request while a timer is pending reuses the existing timer instead of renaming
     * or re-arming it.
     */
    private void createTimer(String timerPrefix) {
        if (timerProxy == null) {
            // The dispatcher wraps theTimerListener, so timer callbacks are delivered through the
            // application's queue manager rather than on the timer's own thread.
            timerProxy = (ITimerListener.Proxy) CallUi.getCallUIModel().getApplicationProxy()
                    .getQueueManager()
                    .createProxy(new ITimerListener.Dispatcher(theTimerListener), ITimerListener.FAMILY);
        }
        if (lockTimer == null) {
            lockTimer = new Timer(timerProxy, timerPrefix + callNumber);
            // The interval is set once, at creation, with the arguments 1000 and 1.
            lockTimer.setInterval(1000, 1);
        }
    }

    /**
     * Removes the proxy from the queue manager and cancels the timer, then nulls both. Either step
     * is skipped when its reference is already null, so repeated calls are harmless.
     */
    private void disposeTimer() {
        if (timerProxy != null) {
            CallUi.getCallUIModel().getApplicationProxy().getQueueManager()
                    .removeProxy(timerProxy);
            timerProxy = null;
        }
        if (lockTimer != null) {
            lockTimer.cancel();
            lockTimer = null;
        }
    }

    public int getDataType()
    {
        return dataType;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * Returns 0 instead of the stored id while caller ID must be hidden (see isCallerIdDisplayed)
     * or while this is the lower row of an expanded session.
     */
    public int getCallId()
    {
        if (isCallerIdDisplayed() && !isExpandedBottom())
        {
            return callId;
        }
        return 0;
    }

    public int getInactiveCallId()
    {
        return callId;
    }

    public void setCallId(int callNumber)
    {
        this.callId = callNumber;
    }

    /**
     * Picks the remote party's name by call type: the called party for outbound calls, the calling
     * party for inbound and forwarded calls, and "" for any other type, for idle entries and when
     * no CallFeature is attached.
     */
    public String getName()
    {
        if (dataType != 4)
        {
            return "";
        }

        //get callerId from callInfo
        if (callFeature == null)
        {
            return "";
        }

        if (callFeature.getCallType().getId().equals(CallType.OUTBOUND.getId()))
        {
            return callFeature.getCallInfo().calledParty.partyName;
        }

        if (callFeature.getCallType().getId().equals(CallType.INBOUND.getId())
                || callFeature.getCallType().getId().equals(CallType.FORWARD.getId()))
        {
            return callFeature.getCallInfo().callingParty.partyName;
        }

        return "";
    }

    /**
     * Same party selection as getName, but returns the party URI.
     */
    public String getUri()
    {
        if (dataType != 4)
        {
            return "";
        }

        //get callerId from callInfo
        if (callFeature == null)
        {
            return "";
        }

        if (callFeature.getCallType().getId().equals(CallType.OUTBOUND.getId()))
        {
            return callFeature.getCallInfo().calledParty.partyUri;
        }

        if (callFeature.getCallType().getId().equals(CallType.INBOUND.getId())
                || callFeature.getCallType().getId().equals(CallType.FORWARD.getId()))
        {
            return callFeature.getCallInfo().callingParty.partyUri;
        }

        return "";
    }

    /**
     * Prefers the remote party number from the CallFeature and falls back to the stored
     * directoryNumber. An empty outbound called number falls through to the stored value, but an
     * inbound or forwarded calling number is returned even when it is empty.
     */
    public String getDirectoryNumber()
    {
        if (dataType != 4)
        {
            return directoryNumber;
        }

        //get callerId from callInfo
        if (callFeature == null)
        {
            return directoryNumber;
        }

        if (callFeature.getCallType().getId().equals(CallType.OUTBOUND.getId())
                && callFeature.getCallInfo().calledParty.partyNumber.length() > 0)
        {
            return callFeature.getCallInfo().calledParty.partyNumber;
        }

        if (callFeature.getCallType().getId().equals(CallType.INBOUND.getId())
                || callFeature.getCallType().getId().equals(CallType.FORWARD.getId()))
        {
            return callFeature.getCallInfo().callingParty.partyNumber;
        }

        return directoryNumber;
    }

    /**
     * While the attached feature reports reorder, the stored number is frozen, so reorder labels
     * that fall back to directoryNumber keep showing the number that was dialled.
     */
    public void setDirectoryNumber(String directoryNumber)
    {
        // if this session is reorder, don't change it's directory number
        if ((callFeature != null) && callFeature.isReorder())
        {
            return;
        }

        this.directoryNumber = directoryNumber;
    }

    /**
     * callFeature must be non-null. The hunt pilot party is shown only when it has a name or a
     * number, so the default phrase of getCallerIdSingleLineLabel is never used here.
     */
    public String getHuntgroup()
    {
        CallPartyId callerId = callFeature.getHuntPilotParty();

	    boolean haveCallerId = !callerId.partyName.equals("") ||
			!callerId.partyNumber.equals("");

	    if (haveCallerId) {
            return PhraseTags.HuntGroup.toString(getCallerIdSingleLineLabel(callerId));
	    }
        return "";
    }

    /**
     * Gets the dn or uri information for this session model based.
     * for outgoing calls, the called party will be returned
     * for all other calls, the calling party will be returned
     * @return - the dn or uri as a string
     */
    public String getDnOrUri()
    {
        // callFeature must be non-null. Outbound calls show the called party and every other type
        // shows the calling party, using the party's own combined number-or-URI display.
        CallPartyId callerId = callFeature.getCallType().equals(CallType.OUTBOUND)
			? callFeature.getCalledParty() : callFeature.getCallingParty();

        return callerId.getCallPartyDisplay();
    }

    public int getCallState()
    {
        return callState;
    }

    public int getPrevCallState()
    {
        return prevCallState;
    }

    /**
     * Besides shifting the state history, each state update ends any swap in progress. Leaving
     * RINGIN, HOLDREVERTED and PARKREVERTED clears the ignored and answering flags, so they cannot
     * carry over to a later alert.
     */
    public void setCallState(int callState)
    {
        prevCallState = this.callState;
        this.callState = callState;

        setSwaping(false);

        // Reset Ignored and Answering state when session moves out of alerting state.
        if (!isAlerting()) {
            setIgnored(false);
            setAnswering(false);
        }
    }

    public String getCallStatus()
    {
        return callStatus;
    }

    public void setCallStatus(String status)
    {
        callStatus = status;
    }

    /**
     * Gets the status string of the call specified by call state.
     * Note that this string is not simply the call seesion status
     * as it has cases where it uses the callType to
	 * show a different status
     *
     * @return  the status displayed for a call.
     */
    public String getDisplayStatus()
    {
        String callType = getCallFeature().getCallType().getId();
	    // An inbound call that reaches OFFHOOK straight from RINGIN or OFFHOOK shows no status
	    // text at all. callFeature must be non-null.
	    if (getCallFeature().getCallType().getId().equals(CallType.INBOUND.getId())
                && (prevCallState == CallControlState.RINGIN.getId()
                    || prevCallState == CallControlState.OFFHOOK.getId())
                && callState == CallControlState.OFFHOOK.getId()){
	        return "";
	    }

        // A connected call shows a fixed phrase when it is preserved, or another when it is on an
        // intercom line; the preserved check wins. Any other case uses the shared state-to-status
        // mapping for this call type.
        if (callState == CallControlState.CONNECTED.getId()) {
            if (preservedCall) {
                return PhraseTags.getPhraseText(8143);
            } else if (isIntercomCall()) {
                return PhraseTags.getPhraseText(8108);
            }
        }
        return CallSessionState.getDisplayStatus(callState, callType);
    }

    public int getCallStatusTimeout()
    {
        return callStatusTimeout;
    }

    public void setCallStatusTimeout(int callStatusTimeout)
    {
        this.callStatusTimeout = callStatusTimeout;
    }

    public CallNumberHandle getCallHandle()
    {
        return callHandle;
    }

    public void setCallHandle(CallNumberHandle callHandle)
    {
        this.callHandle = callHandle;
    }

    public int getCallNumber()
    {
        return callNumber;
    }

    public void setCallNumber(int callNumber)
    {
        this.callNumber = callNumber;
    }

    public int getLineInstance()
    {
        return lineInstance;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    /**
     * Returns "" for an expanded bottom row, when no feature is attached, when the active duration
     * is 0, or in states where isCallTimerDisplayed is false.
     */
    public String getDuration(boolean shorttime)
    {
        if (isExpandedBottom())
        {
            return "";
        }

        if (callFeature != null)
        {
            long durationTime = callFeature.getCallDuration().getActiveDuration();

            String durationString = "";
	    if ((durationTime == 0) || isCallTimerDisplayed() == false ) {
		return "";
	    }
	    
            // Drops the milliseconds before formatting so the shown value only changes once per
            // whole second; for example, 65432 ms becomes 65000 ms.
            durationTime = durationTime / 1000 * 1000;
	    durationString = TimeFormat.formatDurationString3(durationTime,shorttime);

            return durationString;
        }
        return "";
    }

    /**
     * Returns 0 for an expanded bottom row or when no feature is attached; otherwise it returns
     * the feature's connected time as is.
     */
    public long getConnectedTime()
    {
        if (isExpandedBottom())
        {
            return 0;
        }

        if (callFeature != null)
        {
            long durationTime = callFeature.getCallDuration().getConnectedTime();
            return durationTime;
        }
        return 0;
    }

    public Feature[] getFeatures()
    {
        return features;
    }

    public void setFeatures(Feature[] featureSet)
    {
        features = featureSet;
    }

    public CallFeature getCallFeature()
    {
        return callFeature;
    }

    public void setCallFeature(CallFeature feature)
    {
        this.callFeature = feature;
	// origin is taken only from the first feature attached after a reset, because a non-zero
	// origin is never overwritten here.
	if(callFeature != null && origin == 0) {
		origin = callFeature.getCallDuration().getStartTime();
        }
    }

    public ICall getCallCommandProxy()
    {
        return callCommandProxy;
    }

    public ICallListener.Proxy getCallListenerProxy()
    {
        return callListenerProxy;
    }

    public boolean isExpanded()
    {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded)
    {
        this.isExpanded = isExpanded;
    }

    public boolean isPrivate()
    {
        return isPrivate;
    }

    public boolean isPrevPrivate()
    {
        return prevPrivate;
    }

    public void setPrivate(boolean isPrivate)
    {
        // The old value is kept so that isPrevPrivate can tell a privacy change from a repeated
        // update.
        prevPrivate = this.isPrivate;
	    this.isPrivate = isPrivate;
    }

    public boolean isCombined()
    {
        return isCombined;
    }

    public boolean isPrevCombined()
    {
        return prevCombined;
    }

    public void setCombined(boolean isCombined)
    {
        prevCombined = this.isCombined;
	    this.isCombined = isCombined;
    }

    public boolean isRefilterNeeded()
    {
        return refilterNeeded;
    }

    public void setRefilterNeeded(boolean refilterNeeded)
    {
        this.refilterNeeded = refilterNeeded;
    }

    public boolean isPreservedCall()
    {
        return preservedCall;
    }

    public void setPreservedCall(boolean preservedCall)
    {
        this.preservedCall = preservedCall;
    }

    public boolean isCallEnded()
    {
        return callEnded;
    }

    public void setCallEnded(boolean callEnded)
    {
        this.callEnded = callEnded;
    }

    public boolean isCallEnding()
    {
        return callEnding;
    }

    public void setCallEnding(boolean callEnding)
    {
        this.callEnding = callEnding;
    }

    public boolean isSwitchingToUriDial()
    {
        return switchingToUriDial;
    }

    public void switchToUriDial(boolean switchingToUriDial)
    {
        this.switchingToUriDial = switchingToUriDial;
    }

    public boolean isProvidDialTonefromReleaseKey()
    {
        return providDialTonefromReleaseKey;
    }

    public void setProvidDialTonefromReleaseKey(boolean dialTone)
    {
        this.providDialTonefromReleaseKey = dialTone;
    }

    public boolean isWaitingForDigits()
    {
        return waitingForDigits;
    }

    public void setWaitingForDigits(boolean waitingForDigits)
    {
        this.waitingForDigits = waitingForDigits;
    }

    public boolean isSwaping()
    {
        return isSwaping;
    }

    public void setSwaping(boolean swaping)
    {
        this.isSwaping = swaping;
    }

    public int getAuthType()
    {
        return authType;
    }

    public void setAuthType(int authType)
    {
        // Keeps the old value so isFacCmcComplete can detect the step from 3 or 4 back to 2.
        prevAuthType = this.authType;
        this.authType = authType;
    }

    public boolean getFacShowPwd()
    {
        return facShowPWD;
    }

    public void setFacShowPwd(boolean facShowPWD)
    {
        this.facShowPWD = facShowPWD;
    }

    public boolean isFacCmcEnabled()
    {
        return authType == 3
                || authType == 4;
    }

    /**
     * True only while the last setAuthType call moved from 3 or 4 to 2. Any further setAuthType
     * call, even with 2 again, makes it false.
     */
    public boolean isFacCmcComplete()
    {
        return (prevAuthType == 3
                || prevAuthType == 4)
                && authType == 2;
    }

    public int getDialedDigitLength()
    {
        return dialedDigitLength;
    }

    public void setDialedDigitLength(int dialedDigitLength)
    {
        this.dialedDigitLength = dialedDigitLength;
    }

    public boolean isSimplifiedDialing()
    {
        return isSimplifiedDialing;
    }

    /**
     * Also sets the simplified-dial bit in the inherited change mask. The bit stays set here even
     * when the same value is written again.
     */
    public void setSimplifiedDialing(boolean simplifiedDialing)
    {
        this.isSimplifiedDialing = simplifiedDialing;
        changeMask |= FIELD_SIMPLIFIED_DIAL;
    }

    public boolean isSimplifiedDialingChanged()
    {
        // Tests only the FIELD_SIMPLIFIED_DIAL bit (8), so changes recorded under other bits do
        // not count.
        return (changeMask & FIELD_SIMPLIFIED_DIAL) != 0;
    }

    public boolean isFakeSimplifiedDialing()
    {
        return isFakeSimplifiedDialing;
    }

    public void setFakeSimplifiedDialing(boolean simplifiedDialing)
    {
        this.isFakeSimplifiedDialing = simplifiedDialing;
    }

    public long getOrigin() {
        return origin;
    }

    public void setGlobalOrigin(long origin)
    {
       this.globalOrigin = origin;
    }

    public long getGlobalOrigin()
    {
       return globalOrigin;
    }

    public boolean isVideoHidden()
    {
        return videoHidden;
    }

    public void setVideoHidden(boolean videoHidden)
    {
        this.videoHidden = videoHidden;
    }

    public boolean isVideoToggled()
    {
        return videoToggled;
    }

    public void setVideoToggled(boolean videoToggled)
    {
        this.videoToggled = videoToggled;
    }

    public int getVideoAvail()
    {
        return videoAvail;
    }

    public void setVideoAvail(int videoAvail)
    {
        this.videoAvail = videoAvail;
    }

    public boolean isVideoCall()
    {
        return videoAvail > 0;
    }

    /**
     * True for the four states of a call being placed: RINGOUT, OFFHOOK, DIALING and PROCEEDING.
     * showInCallsList uses it to leave such calls out.
     */
    public boolean isOutgoingCall()
    {
        return callState == CallControlState.RINGOUT.getId()
                || callState == CallControlState.OFFHOOK.getId()
                || callState == CallControlState.DIALING.getId()
                || callState == CallControlState.PROCEEDING.getId();
    }

    /**
     * A held or parked call counts as local here only when it is not private.
     */
    public boolean isLocalHoldOrParkedCall()
    {
        return !isPrivate
                && (callState == CallControlState.LOCALHOLD.getId()
                    || callState == CallControlState.PARKED.getId());
    }

    /**
     * The mirror case of isLocalHoldOrParkedCall: a private call that is in use or connected on
     * another device sharing the line.
     */
    public boolean isPrivateRemoteCall()
    {
        return isPrivate
                && (callState == CallControlState.REMOTEINUSE.getId()
                    || callState == CallControlState.REMOTECONNECTED.getId());
    }

    public boolean isInReorderState()
    {
        return isInReorderState;
    }

    /**
     * Keeps the previous flag so that becomeReorderState sees only the false-to-true edge.
     */
    public void setInReorderState(boolean v)
    {
        prevInReorderState = isInReorderState;
        isInReorderState = v;
    }

    public boolean isDialingTimeout()
    {
        return isDialingTimeout;
    }

    public void setDialingTimeout(boolean v)
    {
        isDialingTimeout = v;
    }

    /**
     * && binds tighter than ||, so DIALING qualifies on its own, while OFFHOOK qualifies only when
     * the call is neither in reorder nor timed out.
     */
    public boolean isOffhookDialing()
    {
        return callState == CallControlState.DIALING.getId() ||
                callState == CallControlState.OFFHOOK.getId() &&
                !isInReorderState && !isDialingTimeout;
    }

    public int getSdaType()
    {
        return sdaType;
    }

    public void setSdaType(int a)
    {
        sdaType = a;
    }

    /**
     * callFeature must be non-null unless the call is meet-me. A name with an empty number counts
     * as a conference when the name is the fixed conference phrase, or the call is a cBarge, and
     * more than two participants are observed. Any other case asks the native call info.
     */
    public boolean isConferenceCall()
    {
        // a meet-me conference is not reported as a conference call here
        if (isMeetMeConf())
        {
		return false;
	}

	String callerName = null;
        String callerNumber = null;
	// Only OUTBOUND and INBOUND fill in the party. Other types, such as FORWARD, leave both values
	// null and go straight to the roster check.
	CallType callType = callFeature.getCallInfo().callType;

        if (callType.equals(CallType.OUTBOUND))
	{
	    callerName = callFeature.getCalledParty().partyName;
            callerNumber = callFeature.getCalledParty().partyNumber;
	}
        else if (callType.equals(CallType.INBOUND))
	{
            callerName = callFeature.getCallingParty().partyName;
            callerNumber = callFeature.getCallingParty().partyNumber;
        }

	if (callerName != null && "".equals(callerNumber))
        {
          CallUiHelper.debug(getClass().getName(), "getParticipantCount", "number = " + getParticipantCount());
	  // getParticipantCount returns -1 when the observed call is not found, so an unknown count
	  // never passes the "> 2" test.
	  return (callerName.equals(PhraseTags.getPhraseText(152)) || isCBargingCall())
                    && getParticipantCount() > 2;
        } else if (isConfOnConfRoster()) {
            return true;
        } else {
            return false;
        }
    }

    // Asks the native call info whether this call is a conference.
    public boolean isConfOnConfRoster()
    {
        boolean rc = false;
        if (callHandle != null) {
            // The native call info handle is released straight after the flag is read, so each
            // check pairs exactly one get with one release. Without a call handle the answer is
            // false.
            long callInfo = NativeCCAPICallJni.CCAPICallgetCallInfo(callHandle.getValue());
            rc = NativeCCAPICallInfoJni.CCAPICallInfogetIsConference(callInfo);
            NativeCCAPICallJni.CCAPICallreleaseCallInfo(callInfo);
        }
        CallUiHelper.debug(this.getClass().getName(), "isConfOnConfRoster", " = " + rc);
        return rc;
    }

    /**
     * Refreshes the cached recording flag and returns it. A call that is not connected clears the
     * flag. With no call handle the previous value is returned unchanged, and a handle that
     * ObservedCallList does not know gives false.
     */
    public boolean refreshRecording()
    {
	if (!isConnected()) {
	    recording = false;
	    return false;
	}
	if (callHandle != null) {
	    ObservedCall call = ObservedCallList.getCall(callHandle.getValue());
	    recording = call == null ? false : call.isRecording();
	}
	return recording;
    }

    /**
     * Reads only the cache, so it reflects the last refreshRecording, which makeBaseJsonObject
     * performs on each build.
     */
    public boolean isRecording()
    {
        return isConnected() && recording;
    }

    /**
     * Looks up this session's line in the shared call UI model on each call, so the line instance
     * must exist there.
     */
    public boolean isIntercomCall() {
        return CallUi.getCallUIModel().getLine(lineInstance).isIntercomLine();
    }

    /**
     * Meet-me, cBarge and barge are each detected by one call attribute value (8, 12 and 3). With
     * no feature attached, each check returns false.
     */
    public boolean isMeetMeConf()
    {
        if (callFeature == null) {
      	  return false;
	    }
        if (callFeature.getCallAttr() == 8)
        {
            return true;
        } else
        {
      	  return false;
        }
    }

    public boolean isCBargingCall(){
	if(callFeature==null)
		return false;
	if (callFeature.getCallAttr()==12)
		return true;
	else
		return false;
   }

    public boolean isBargingCall(){
	if(callFeature==null)
		return false;
	if (callFeature.getCallAttr()==3)
		return true;
	else
		return false;
   }


    /**
     * Matches the same three remote states as isCallStateInRemote. isCallTimerDisplayed uses it to
     * hide the timer for calls active on another device.
     */
    public boolean isSharedCall()
    {
	return (callState == CallControlState.REMOTECONNECTED.getId()
                || callState == CallControlState.REMOTEINUSE.getId()
                || callState == CallControlState.REMOTEHOLD.getId());
    }

    /**
     * Only live call sessions can be selected, and the upper row of an expanded session is
     * excluded.
     */
    public boolean isSelectable()
    {
        return (dataType == 4) && !isExpandedTop();
    }

    /**
     * For an expanded session, call numbers above 536870916 mark the upper row and numbers below
     * 536870912 the lower row. Unexpanded sessions are neither.
     */
    protected boolean isExpandedTop() {
        return isExpanded && (callNumber > 536870916);
    }

    protected boolean isExpandedBottom() {
        return isExpanded && (callNumber < 536870912);
    }

    /**
     * Reads end-to-end security from the attached feature and ignores the separately stored
     * callSecurity field.
     */
    public boolean isSecured()
    {
        if (callFeature != null)
        {
            CallSecurity callSecurity = callFeature.getCallEndToEndSecurity();
            return  CallSecurity.ENCRYPTED_CALL_SECURITY.equals(callSecurity);
        }
        else
        {
            return false;
        }
    }

    public CallSecurity getCallSecurity()
    {
        return callSecurity;
    }

    public void setCallSecurity(CallSecurity callSecurity)
    {
        this.callSecurity = callSecurity;
    }

    /**
     * Reports mute only for a connected call. In that state callFeature must be non-null.
     */
    public boolean isMute()
    {
        if (callState == CallControlState.CONNECTED.getId())
        {
	  return callFeature.getMuteState();
        }

        return false;
    }

    public boolean isMlppOn(){
        if (callFeature != null){
            return callFeature.isMlppModeOn();
        }
        else{
            return false;
        }
    }

    public boolean isMlppDial(){
        if (callFeature != null){
            return callFeature.isMlppDial();
        }
        else{
            return false;
        }
    }

   /** Return the primary feature label of a call session,
    * i.e caller ID or DN display or uri for a session */
    public String getPrimaryLabel() {
	// A barging call gets the fixed barge phrase before anything else, even ahead of the dataType
	// check, so this also applies to idle entries that have a barging feature.
	if(isBargingCall())
		return PhraseTags.getPhraseText(8287);
        if (dataType != 4)
        {
            return "";
        }

        String label = "";
        // An expanded bottom row shows label slot 2. Any other expanded row that is not the top
        // row shows "".
        if (isExpanded && !isExpandedTop()) {
            if (isExpandedBottom()) {
		      String[] sessionlabels = getSessionLabels(false);
                if (sessionlabels.length > 2) {
                    label = sessionlabels[2];
		      }
            }
        } else {
            // Caller-ID labels need a feature with real call info and at least one real party.
            // Otherwise the stored directory number is shown.
            if ((callFeature != null) && (callFeature.getCallInfo() != CallInfo.NULL_CALL_INFO)
                 && (!((callFeature.getCallInfo().calledParty == CallPartyId.NULL_CALL_PARTY)
                        && (callFeature.getCallInfo().callingParty == CallPartyId.NULL_CALL_PARTY)))) {

                String[] sessionlabels = getSessionLabels(false);
                label = sessionlabels[0];

                String displayName = sessionlabels[1];
                // During reorder, a label with no display name is replaced by the dialled target:
                // the called party for outbound calls, and the frozen directoryNumber for other
                // calls.
                if ((label.length() > 0) && (displayName.length() == 0) &&
                    (callFeature != null) && (callFeature.isReorder())) {
                    if(callFeature.getCallType().equals(CallType.OUTBOUND))
				label = callFeature.getCalledParty().getCallPartyDisplay();
			else
				label = directoryNumber;
		}
           } else {
                return directoryNumber;
           }
        }

	    //check for call barging-active
	    String cBargeString = PhraseTags.getPhraseText(319);
	    // A cBarge call whose party resolved to the default caller-ID phrase (the one
	    // getCallerIdSingleLineLabel falls back to) shows the conference phrase instead.
	    if(isCBargingCall() && label.equals(cBargeString))
	   	return PhraseTags.getPhraseText(152);

        return label;
    }

   /** Return the secondary feature label of a call session,
    * i.e call session status or DN display for a bar */
    public String getSecondaryLabel() {
        if (dataType != 4)
        {
            return "";
        }

        // No secondary text is shown without a feature or while simplified dialing is on.
        if ((callFeature == null)) return "" ;
        if (isSimplifiedDialing) return "";

        String label = "";
        // An expanded bottom row shows slot 3, the forwarding text, and any other expanded non-top
        // row shows "".
        if (isExpanded && !isExpandedTop()) {
            if (isExpandedBottom()) {
                  String[] sessionlabels = getSessionLabels(false);
                if (sessionlabels.length > 3) {
                    label = sessionlabels[3];
                  }
            }
        } else {
            // A non-blank override wins. Otherwise an unexpanded session shows slot 2 (hunt group
            // or interdigit text), and an expanded top row shows slot 1.
            String ov = getSecondaryLabelOverride();
            if (ov.trim().length() > 0) {
                    label = ov;
            } else {
                  String[] sessionlabels = getSessionLabels(false);
                if (!isExpanded && (sessionlabels.length > 2))  {
                    label = sessionlabels[2];
                } else {
                    label = sessionlabels[1];
		      }
            }
        }
        return label;
    }


    /**
     * Returns the first matching text in a fixed priority order: explicit callStatus; an inactive
     * call's cause 50; an ended call (park retrieved, else plain ended); hold reverted; parked or
     * park reverted with the pilot number; a preserved call; then the "new for" line label when
     * all calls are shown on the current filter.
     */
    public String getSecondaryLabelOverride()
    {
        if (dataType != 4)
        {
            return "";
        }

        String label = "";

        if (callFeature == null)
        {
            return label;
        }

        if (callStatus != null)
        {
            return callStatus;
        }

        if (callState == CallControlState.INACTIVE.getId()) {
            int cause = callFeature.getCallCause();
            // Cause code 50 takes priority over the ended texts. Other causes show text only once
            // callEnded is set, and otherwise fall through to the checks below.
            switch (cause) {
            case 50:
                return PhraseTags.getPhraseText(3918);
            default:
                if (callEnded) {
                    if (callFeature.isParkRetrieved()) {
                        return PhraseTags.getPhraseText(3879);
                    }
                    return PhraseTags.getPhraseText(1424);
                }
                break;
            }
        } else if (callState == CallControlState.HOLDREVERTED.getId())
        {
            return PhraseTags.getPhraseText(4151);
        } else if (callState == CallControlState.PARKED.getId() ||
                callState == CallControlState.PARKREVERTED.getId()) {
            return PhraseTags.PARKED_ON_S.toString(getParkPilotNumber());
        }

        if (isPreservedCall()) {
            return PhraseTags.getPhraseText(1426);
        }

        if (CallUi.getCallUIModel().areAllCallsShownOnCurrentFilter()) {
            // no line label for calls on the first line when the active filter is the primary line
            if (new CallUiHelper().isActiveFilterPrimaryLine() && lineInstance == 1) {
                return "";
            }
            // don't show "new for" if this is just an idle session
            if (callState == CallControlState.INACTIVE.getId()) {
                return "";
            }
            return PhraseTags.NewFors.toString(getLineLabel());
        }

        return "";
    }

    /**
     * Returns an empty array for idle entries or when there is no feature, and otherwise exactly
     * four entries. With a party name they are name, party display, hunt group and forwarding
     * text. Without a name they are party display, hunt group or interdigit text, an empty string
     * and forwarding text. isbargeOn is not read.
     */
    public String[] getSessionLabels(boolean isbargeOn)
    {
        if (dataType != 4)
        {
            return new String[0];
        }

        if (callFeature == null)
        {
            return new String[0];
        }

	List sessionlabels = new ArrayList();

        CallPartyId callerId = callFeature.getCallType().equals(CallType.OUTBOUND)
			? callFeature.getCalledParty() : callFeature.getCallingParty();

        String sessionName = callerId.getCallPartyDisplay();
        String displayName = callerId.partyName;
        String hgName;
        String forwardInfo;

        // With no name, slot 1 holds either the hunt group while ringing or, after an interdigit
        // timeout, a fixed phrase for offhook-waiting, dialing or proceeding calls.
        if (displayName.equals(""))
        {
            sessionlabels.add(sessionName);

            hgName = "";

            // For ringing call set hunt group name
            if (callState == CallControlState.RINGIN.getId())
            {
                hgName = getHuntgroup();
            } else if (callFeature.isInterdigitTimeout() &&
                       (callState == CallControlState.OFFHOOK.getId() && isWaitingForDigits() ||
                        (callState == CallControlState.DIALING.getId()) ||
                        (callState == CallControlState.PROCEEDING.getId()))) {
                hgName = PhraseTags.getPhraseText(720);
            }

            sessionlabels.add(hgName);
            sessionlabels.add("");
        }
        else
        {
            sessionlabels.add(displayName);
            sessionlabels.add(sessionName);

            // For ringing call set hunt group name
            hgName = "";
            // With a name, slot 2 holds the hunt group only while ringing in, and "" otherwise.
            if (callState == CallControlState.RINGIN.getId())
            {
                hgName = getHuntgroup();
            }
            sessionlabels.add(hgName);
        }

        // For ringing and forward call set call type info
        forwardInfo = "";

        // Forwarding text is built only for a ringing FORWARD call. The line's settings decide
        // whether the dialled party, the redirecting party or both are shown.
        if ((callState == CallControlState.RINGIN.getId())
            && (callFeature.getCallType().equals(CallType.FORWARD)))
        {
            String originalName = "";
            String redirectName = "";

            SipLineProperty lp =  SipLineProperty.getInstance(lineInstance);

            if (lp.fwdCallInfoDisplay.dialedNumber)
            {
                originalName = getCallerIdSingleLineLabel( callFeature.getOriginalParty());
            }

            if (lp.fwdCallInfoDisplay.redirectedNumber)
            {
                redirectName = getCallerIdSingleLineLabel( callFeature.getRedirectParty());
            }

            // Forwarded From
            if (!originalName.equals("") && !redirectName.equals(""))
            {
                // When both names are shown and equal, one name is used. For example, original "A"
                // and redirect "A" give FORWARDED_FROM with "A", while "A" and "B" give
                // FORWARDED_FROMS with both names.
                if (originalName.equals(redirectName))
                {
                    forwardInfo = PhraseTags.FORWARDED_FROM.toString(originalName);
                }
                else
                {
                    forwardInfo = PhraseTags.FORWARDED_FROMS.toString(originalName, redirectName);
                }
            }
            else if (!originalName.equals(""))
            {
                forwardInfo = PhraseTags.FORWARDED_FROM.toString(originalName);
            }
            else if (!redirectName.equals(""))
            {
                forwardInfo = PhraseTags.FORWARDED_FROM.toString(redirectName);
            }
        }
        sessionlabels.add(forwardInfo);
        return (String[]) sessionlabels.toArray( new String[0] );
    }

    /* Returns the caller name; if it is not present, the number or uri display,
     * otherwise the default label.
     */
    private String getCallerIdSingleLineLabel(CallPartyId party)
    {
        if (party.partyName.length() != 0) {
            return party.partyName;
        }
        String partyNum = party.getCallPartyDisplay();
        if (partyNum.length() > 0) {
            return partyNum;
        }
        // Neither name nor display is present, so the fixed default caller-ID phrase is returned.
        // getPrimaryLabel compares against this same phrase for cBarge calls.
        return PhraseTags.getPhraseText(319);
    }

    /**
     * Builds the same forwarding text as slot 3 of getSessionLabels. It returns "" without
     * touching callFeature unless the call is ringing in, and when ringing callFeature must be
     * non-null.
     */
    private String getCallForwardInfo()
    {
    	String forwardInfo="";
    	if (callState != CallControlState.RINGIN.getId())
            return forwardInfo;

    	if ((callState == CallControlState.RINGIN.getId())
            && (callFeature.getCallType().equals(CallType.FORWARD)))
    	{
    		String originalName = "";
    		String redirectName = "";

    		SipLineProperty lp =  SipLineProperty.getInstance(lineInstance);

    		if (lp.fwdCallInfoDisplay.dialedNumber)
    		{
    			originalName = getCallerIdSingleLineLabel( callFeature.getOriginalParty());
    		}

    		if (lp.fwdCallInfoDisplay.redirectedNumber)
    		{
    			redirectName = getCallerIdSingleLineLabel( callFeature.getRedirectParty());
    		}

    		// Forwarded From
    		if (!originalName.equals("") && !redirectName.equals(""))
    		{
    			if (originalName.equals(redirectName))
    			{
    				forwardInfo = PhraseTags.FORWARDED_FROM.toString(originalName);
    			}
    			else
    			{
    				forwardInfo = PhraseTags.FORWARDED_FROMS.toString(originalName, redirectName);
    			}
    		}
    		else if (!originalName.equals(""))
    		{
    			forwardInfo = PhraseTags.FORWARDED_FROM.toString(originalName);
    		}
    		else if (!redirectName.equals(""))
    		{
    			forwardInfo = PhraseTags.FORWARDED_FROM.toString(redirectName);
    		}
    	}
    	return forwardInfo;
    }


    /**
     * Returns the first matching image in this order: parked phrase shown as the name, intercom
     * line, barge, conference, authType 3, authType 4; otherwise "". phraseValue is the display
     * name chosen by makeBaseJsonObject.
     */
    public String getAvatar(String phraseValue) {
	if(phraseValue.equals(PhraseTags.getPhraseText(153))) {
		return "image://local/AVATAR_PARKED";
        }
	else if (isIntercomCall()) {
	    return "image://local/AVATAR_INTERCOM";
	}
	else if(isBargingCall()) 
		return "image://local/AVATAR_BARGE";
	else if(displayConfAvatar(phraseValue)) {
		return "image://local/AVATAR_CONFERENCE";
	}
	else if (authType == 3) {
		return "image://local/AVATAR_PRIVATE";
	}
	else if (authType == 4) {
		return "image://local/AVATAR_NUMBER";
	}
	else {
	    return "";
	}
    }

    /**
     * Conference avatar is used when the shown name is the fixed conference phrase, the call is
     * meet-me, or isConferenceCall reports true.
     */
    public boolean displayConfAvatar(String phraseValue) {
      return phraseValue.equals(PhraseTags.getPhraseText(152)) || isMeetMeConf() || isConferenceCall();
    }
    
    /**
     * Returns a reversion phrase only for HOLDREVERTED or PARKREVERTED, and "" for any other
     * state.
     */
    public String getHoldParkRev() {
	    if(callState ==  CallControlState.HOLDREVERTED.getId()) {
		    return PhraseTags.getPhraseText(8368);
	    }
	    if(callState ==  CallControlState.PARKREVERTED.getId()) {
		    return PhraseTags.getPhraseText(8367);
	    }
	    return "";
    }

    public String getHeldOrParkedTimeString() {
       // Elapsed whole seconds since the last hold or park time, with integer division truncating
       // the remainder.
       long seconds = (System.currentTimeMillis() - getLastHeldOrParkTime()) / 1000;
       // 0 and 1 second use the singular seconds phrase, 2 to 59 the plural, 60 to 119 the
       // singular minutes phrase with 1, and above that whole minutes; for example, 150 s gives 2
       // minutes.
       if (seconds <= 1) {
           return PhraseTags.SECOND_FORMATTED_PHRASE.toString(String.valueOf(seconds));
       } else if (seconds < 60) {
           return PhraseTags.SECONDS_FORMATTED_PHRASE.toString(String.valueOf(seconds));
       } else if (seconds < 120) {
           return PhraseTags.MINUTE_FORMATTED_PHRASE.toString(String.valueOf(seconds / 60));
       } else {
           return PhraseTags.MINUTES_FORMATTED_PHRASE.toString(String.valueOf(seconds / 60));
       }
    }

    /**
     * Returns a banner with the "warning" sound only when the feature's CAL display text is
     * non-empty, and null otherwise. callFeature must be non-null.
     */
    public Banner makeBanner() {
        int callState = this.getCallState();
    	String text = this.getCallFeature().getCalDisplayText();
    	if ( text!=null && !text.equals("")){
    		String soundalert ="warning";
    		return new Banner(soundalert, text);
    	}
    	return null;
    }

    /**
     * Orders sessions by call number when either side has no feature, and otherwise by start time.
     */
    public int compareTo (Object obj)
    {
        SessionItemModel sessModel = (SessionItemModel)obj;
        if (callFeature == null || sessModel.callFeature == null) {
			return new Integer(callNumber).compareTo(new Integer(((SessionItemModel)obj).callNumber));
        } else {  // order based on call actual start time
    		// When both global origins are set and equal, the local origins break the tie.
    		// Otherwise each side uses its global origin, or its local origin when the global one
    		// is 0. For example, A (global 0, local 500) against B (global 400) compares 500 with
    		// 400, so A sorts after B.
    		if(globalOrigin != 0 && sessModel.globalOrigin !=0 && globalOrigin == sessModel.globalOrigin)
				return new Long(origin).compareTo(new Long(sessModel.origin));
			else
				return new Long(globalOrigin==0?origin:globalOrigin).compareTo(new Long(sessModel.globalOrigin==0?sessModel.origin:sessModel.globalOrigin));
        }
    }

    @SuppressWarnings("unchecked")
    public JSONObject appendSoftKeyJson(JSONObject root)
    {
        JSONArray skArray = new JSONArray();
        // Reads the inherited soft-key featureSet, not the features field used by isBargeAllowed.
        if (featureSet != null) {
          for (int i = 0; i < featureSet.length; i++)
          {
            // Empty slots are skipped but skIndex keeps the array position. For example, [A, null,
            // B] yields entries with skIndex 0 and 2.
            if (featureSet[i] != null)
            {
        	  JSONObject skObj = new JSONObject();
              skObj.put("skIndex", i);
              skObj.put("skLabel", featureSet[i].getLabel());
              skObj.put("skFeature", featureSet[i].getSkFeatureId());
              skArray.add(skObj);
            }
          }
	    }
        root.put("skList", skArray);
        return root;
    }

    /**
     * Format is prefix, called party name, '|', then status when set. Prefix is "p|" or "c|" for
     * authType 3 depending on facShowPWD, "t|" for 4, and none otherwise. For example, authType 4,
     * name "X" and null status give "t|X|". callFeature must be non-null.
     */
    private String makeAuthCodeInfoString() {
	String authCodeName = "";

	if (authType == 3 && facShowPWD == false) {
	    authCodeName += "p|";
	} else if (authType == 3 && facShowPWD == true) {
	    authCodeName += "c|";
	} else if (authType == 4) {
	    authCodeName += "t|";
	}

	authCodeName += callFeature.getCalledParty().partyName;

	authCodeName += "|";
        if (callStatus != null)
        {
	     authCodeName += callStatus;
        }

	return authCodeName;
    }

    @SuppressWarnings("unchecked")
    protected JSONObject makeBaseJsonObject()
    {
        // Builds the fields shared by every session JSON form. callFeature must be non-null
        // because getDnOrUri and the CAL text read it directly.
        JSONObject jsObj = new JSONObject();
	    String sessionStatus = "";

        int callState = getCallState();
        boolean isConnected = callState == CallControlState.CONNECTED.getId();
	    // Status text is sent for calls that are not connected and not in reorder, for preserved
	    // calls, and for connected intercom calls. Other connected calls show duration instead.
	    if ((!isConnected && !isInReorderState()) || preservedCall || (isIntercomCall() && isConnected)) {
            sessionStatus = getDisplayStatus();
        }

	    // Detected here because the display-name override below applies once FAC/CMC has
	    // completed, but only on the reorder edge or while offhook.
	    boolean reorderOrOffHook = becomeReorderState() || callState == CallControlState.OFFHOOK.getId();

        String displayName = getPrimaryLabel();
	    String dn = getDnOrUri();
	    String authCodeInfo = "";
	    // While FAC/CMC is active, the dialled number replaces the display name, status is cleared
	    // and the auth-code string is filled. After completion only the first two apply.
	    if (isFacCmcEnabled()) {
            authCodeInfo = makeAuthCodeInfoString();
            displayName = dn;
            sessionStatus = "";
        } else if (isFacCmcComplete()
		               && reorderOrOffHook) {
            displayName = dn;
            sessionStatus = "";
        }

        // Avoids sending the same text twice, as name and as dn.
        if (dn.equals(displayName)) {
	        dn = "";
	    }

        jsObj.put("type", getType());
        jsObj.put("callId", getCallId());
        // The raw state is converted through GUICallStateMapper, so the JSON carries the GUI state
        // values rather than call-control ids.
        jsObj.put("callState", GUICallStateMapper.mapState(getCallState()));
        jsObj.put("callType", getDataType());
	    jsObj.put("callName", displayName);
        jsObj.put("dn", dn);
        jsObj.put("hg", getHuntgroup());
        jsObj.put("duration", getDuration(true));
        jsObj.put("status", sessionStatus);
        jsObj.put("secure", isSecured());
        jsObj.put("callForwardInfo", getCallForwardInfo());
        jsObj.put("precedence", getCallPrecedenceLevel());
        jsObj.put("ignored", isIgnored());
        jsObj.put("callCountOnThisLine", getCount());
        jsObj.put("avatar", getAvatar(displayName));
        jsObj.put("CALText", this.getCallFeature().getCalDisplayText());
        // This also refreshes the cached recording flag as a side effect of building the JSON.
        if(refreshRecording())
            jsObj.put("recording",1);
        else
            jsObj.put("recording",0);
        // Alerting calls also get the line text and the hold or park reversion phrase. Other calls
        // omit both keys.
        if (isAlerting())
        {
          jsObj.put("desc", PhraseTags.Fors.toString(getLineLabel()));
          jsObj.put("holdParkRev", getHoldParkRev());
        }
	// "parkInfo" is always present, holding the park text for PARKED calls and "" otherwise.
	if(callState == CallControlState.PARKED.getId()) {
	    jsObj.put("parkInfo", PhraseTags.PARKED_ON_S.toString(getParkPilotNumber()));
	}
	else {
	    jsObj.put("parkInfo", "");
	} 
	if(sdaType != -1) {
	    jsObj.put("sdaType", sdaType);
	}
   	jsObj.put("authCode", authCodeInfo);
        return jsObj;
    }

    /**
     * Full session form: base fields plus zero-based lineId, line name, video direction, preserved
     * flag and soft keys. For example, line instance 1 is sent as lineId 0.
     */
    public JSONObject makeJsonObject()
    {
        JSONObject jsObj = makeBaseJsonObject();
        jsObj.put("lineId", getLineInstance() - 1);
        jsObj.put("lineName", PhraseTags.Fors.toString(getLineLabel()));
        jsObj.put("videoDirection", videoAvail);
        jsObj.put("callPreserved", preservedCall);
        return appendSoftKeyJson(jsObj);
    }

    /**
     * Call-list form: like makeJsonObject but without the video and preserved fields.
     */
    protected JSONObject makeCallListJsonObject()
    {
        JSONObject jsObj = makeBaseJsonObject();
        jsObj.put("lineId", getLineInstance() - 1);
        jsObj.put("lineName", PhraseTags.Fors.toString(getLineLabel()));
        return appendSoftKeyJson(jsObj);
    }

    /**
     * The "changed" forms add the inherited list index so the receiver can update the row in
     * place.
     */
    protected JSONObject makeChangedCallListJsonObject() {
    	JSONObject jsObj = makeCallListJsonObject();
    	jsObj.put("index", index);
    	return jsObj;
    }

    protected JSONObject makeChangedJsonObject()
    {
        JSONObject jsObj = makeJsonObject();
        jsObj.put("index", index);
        return jsObj;
    }

    public String getObjectInJson()
    {
        JSONObject jsObj = makeJsonObject();
        return jsObj.toJSONString();
    }

    /**
     * Single-session form wrapped in a one-element array. It carries no lineId, line name or soft
     * keys.
     */
    @SuppressWarnings("unchecked")
    public String getSessionJsonString(){
        JSONObject jsObj = makeBaseJsonObject();
        jsObj.put("videoDirection", videoAvail);
        jsObj.put("callPreserved", preservedCall);
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(jsObj);
        return jsonArray.toJSONString();
    }

    /**
     * Minimal update carrying just the row index and the short-form duration, for timer ticks.
     */
    @SuppressWarnings("unchecked")
    public JSONObject makeDurationJsonObject(int index)
    {
        JSONObject obj = new JSONObject();
        obj.put("index", index);
        obj.put("duration", getDuration(true));
        return obj;
    }

    @SuppressWarnings("unchecked")
    public String getDurationJsonString(int index)
    {
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(makeDurationJsonObject(index));
        return jsonArray.toJSONString();
    }

    /**
     * An expanded bottom row starts from 0 instead of the state's icon. The embrace offset is
     * added in either case.
     */
    private int getIconState()
    {
        int state = 0;
        if (!isExpandedBottom())
        {
            state = CallSessionState.getCallIconState(callState);
        }

        if (isInEmbraceLine())
        {
            state += EMBRACE_ICON_STATE_OFFSET;
        }

        return state;
    }

    /** returns a copy of this Session item model */
    public SessionItemModel copy()
    {
        // Returns a new unselected, unexpanded object at index 0 that shares the handle, feature
        // and proxy references. Fields not assigned below, such as the GCIDs, ending flags,
        // reorder flags and barge lock, keep Java defaults because the no-argument constructor
        // does not run initialize().
        SessionItemModel copy = new SessionItemModel();

        copy.index = 0;
        copy.dataType = dataType;
        copy.selected = false ;
        copy.callId = callId;
        copy.directoryNumber = directoryNumber;
        copy.callState = callState;
        copy.prevCallState = prevCallState;
        copy.callStatus = callStatus;
        copy.callStatusTimeout = callStatusTimeout;
        copy.callHandle = callHandle;
        copy.callNumber = callNumber;
        copy.lineInstance = lineInstance;
        copy.callFeature = callFeature;
        copy.callCommandProxy = callCommandProxy;
        copy.callListenerProxy = callListenerProxy;
        copy.count = count;
        copy.origin = origin;
        copy.isExpanded = false;
        copy.isPrivate = isPrivate;
        copy.prevPrivate = prevPrivate;
	    copy.isCombined = isCombined;
        copy.refilterNeeded = refilterNeeded;
        copy.parkPilotNumber = parkPilotNumber;
        copy.providDialTonefromReleaseKey = providDialTonefromReleaseKey;
        copy.waitingForDigits = waitingForDigits;
        copy.isSwaping = isSwaping;
        copy.authType = authType;
        copy.dialedDigitLength = dialedDigitLength;
        copy.isSimplifiedDialing = isSimplifiedDialing;
        copy.isFakeSimplifiedDialing = isFakeSimplifiedDialing;
        copy.globalOrigin = globalOrigin;
        copy.videoHidden = videoHidden;
        copy.videoToggled = videoToggled;
        copy.videoAvail = videoAvail;
        copy.callSecurity = callSecurity;
        return copy;
    }

    public String getParkPilotNumber(){
        return parkPilotNumber;
    }

    public void setParkPilotNumber(String number){
	    parkPilotNumber = number;
    }

    /**
     * Gets the primary feature label of a call session, i.e caller ID display for a call bar
     *
     * @return  the primary feature label
     */
    public String getDisplayName()
    {
        return getPrimaryLabel();
    }

    /**
     * Gets the secondary feature label of a call session,
     * i.e call session status or DN display for a call bar
     *
     * @return  the secondary feature label
     */
    public String getDisplayValue()
    {
        return getSecondaryLabel();
    }

    /**
     * Maps precedence to 0 (routine) through 5 (executive override). A missing feature or an
     * unmatched precedence also gives 0.
     */
    public int getCallPrecedenceLevel()
    {
        if(callFeature != null){
            CallPrecedence prec = callFeature.getCallPrecedence();
            if(CallPrecedence.ROUTINE.equals(prec)) return 0;
            else if(CallPrecedence.PRIORITY.equals(prec)) return 1;
            else if(CallPrecedence.IMMEDIATE.equals(prec)) return 2;
            else if(CallPrecedence.FLASH.equals(prec)) return 3;
            else if(CallPrecedence.FLASH_OVERRIDE.equals(prec)) return 4;
            else if(CallPrecedence.EXECUTIVE_OVERRIDE.equals(prec)) return 5;
        }
        return 0;
    }

    public boolean isInEmbraceLine()
    {
    	boolean bool;
    	try
    	{
    		// Any exception during the lookup, such as a missing property or a failed cast, makes
    		// the answer false instead of propagating.
    		bool = ((LineProperty)SystemManager.getPropertyManager().getProperty(LineProperty.createPropertyName(getLineInstance()))).getLineFeature().getLineType() == 3;
    	}
    	catch (Exception localException)
    	{
    		bool = false;
    	}
    	return bool;

    }

    /**
     * Shifts the current GCID into prevGCID, then loads the feature's GCID, or the call number as
     * a string when there is no feature or the GCID is empty; for example, call 7 gives "7".
     */
    public void reloadGCID() {
	prevGCID = currGCID;
	if(callFeature != null && !"".equals(callFeature.getGCID()))
		currGCID = callFeature.getGCID();
	else
		currGCID = String.valueOf(callNumber);
    }

    public String getGCID() {
	return currGCID;
    }

    public String getPrevGCID() {
	return prevGCID;
    }

    /**
     * Consultation and private calls are hidden unless FAC/CMC entry is active, which keeps the
     * call visible while codes are being entered.
     */
    public boolean isHidden()
   {

        return  (isConsultationCall()|| isPrivate()) && !isFacCmcEnabled();
   }

    /**
     * Call attribute values 1, 2, 13 and 14 count as consultation. No feature means false.
     */
    public boolean isConsultationCall()
    {
        if (callFeature == null) {
            return false;
        }

        switch (callFeature.getCallAttr()) {
            case 1:
            case 2:
            case 13:
            case 14:
                return true;
            default:
                return false;
        }
   }

    /**
     * Platform 3 never expands. Elsewhere, getSessionLabels returns four entries whenever it
     * returns any, so this is true exactly for a live session with a feature.
     */
    public boolean isExpandedSession()
    {
        if (DeviceOtherCapabilities.getPlatform() == 3) {
            return false;
        } else {
            return (getSessionLabels(false).length > 2);
        }
    }

   public boolean isCallerIdDisplayed()
   {
       // Don't show call ID if call is in the following state
       // or if it's a reorder call that's fading away
       return ((callState != CallControlState.INACTIVE.getId())
               && (callState != CallControlState.DIALING.getId())
               && (callState != CallControlState.OFFHOOK.getId())
               && (callState != CallControlState.RINGOUT.getId())
               && (callState != CallControlState.PROCEEDING.getId())
               && (callState != CallControlState.PARKED.getId())
               && (callState != CallControlState.PARKREVERTED.getId())
               && (callFeature == null || !callFeature.isReorder()));
   }

   /**
    * Hides the timer while the call is being set up, ringing, inactive, reverted after hold or
    * park, or active on another device.
    */
   public boolean isCallTimerDisplayed()
   {
	// Don't show for the following states
	return ((callState != CallControlState.RINGOUT.getId()) &&
		(callState != CallControlState.RINGIN.getId()) &&
	        (callState != CallControlState.PROCEEDING.getId()) &&
		(callState != CallControlState.INACTIVE.getId()) &&
		(callState != CallControlState.OFFHOOK.getId()) &&
		(callState != CallControlState.DIALING.getId()) &&
		(callState != CallControlState.HOLDREVERTED.getId()) &&
        (callState != CallControlState.PARKREVERTED.getId()) &&
        !isSharedCall());
   }

   /**
    * Narrower than isCallTimerDisplayed: the in-line timer shows only for connected, parked and
    * whisper calls.
    */
   public boolean isCallTimerDisplayedInLine() {
       return (callState == CallControlState.CONNECTED.getId()) ||
               (callState == CallControlState.PARKED.getId()) ||
               (callState == CallControlState.WHISPER.getId());
   }

   /**
    * Active FAC/CMC entry counts as user-invoked whatever the state. Otherwise only the four
    * outgoing-setup states qualify.
    */
   public boolean isUserInvokedState()
   {
   	if(isFacCmcEnabled())
   		return true;
        return ((callState == CallControlState.OFFHOOK.getId())
                || (callState == CallControlState.DIALING.getId())
                || (callState == CallControlState.RINGOUT.getId())
                || (callState == CallControlState.PROCEEDING.getId()));
   }

    public boolean isAlerting()
    {
        return (callState == CallControlState.RINGIN.getId()
			|| callState == CallControlState.HOLDREVERTED.getId()
                || callState == CallControlState.PARKREVERTED.getId());
   }

    /**
     * Excludes inactive, held, parked, alerting and remote states, so active covers states such as
     * CONNECTED, OFFHOOK, DIALING and WHISPER.
     */
    public boolean isActive()
   {
        return (callState != CallControlState.INACTIVE.getId())
		&& (callState != CallControlState.LOCALHOLD.getId())
		&& (callState != CallControlState.PARKED.getId())
		&& (callState != CallControlState.RINGIN.getId())
		&& (callState != CallControlState.HOLDREVERTED.getId())
		&& (callState != CallControlState.PARKREVERTED.getId())
		&& (callState != CallControlState.REMOTEINUSE.getId())
		&& (callState != CallControlState.REMOTECONNECTED.getId())
		&& (callState != CallControlState.REMOTEHOLD.getId());
   }

   /**
    * Check to see if a call is a Visual Voice Mail (VVM) trap call
    *
    * @return true if the call is trapped by VVM, false otherwise
    */
    public boolean isVvmTrapCall() {
       // A trap call needs a handle with the external-app UI flag set and an app id equal to this
       // constant. Without a handle the answer is false.
       final String VVM_APPID = "Cisco/VisualVoiceMail";
       if (callHandle != null && callHandle.getUseExternalAppUI() != 0 &&
               callHandle.getExternalAppId().equals(VVM_APPID)) {
           return true;
       } else {
           return false;
       }
   }

   /**
    * Check to see if a call is in remote state
    *
    * @return true if the call is in remote state, false otherwise
    */
    public boolean isCallStateInRemote() {
        return (callState == CallControlState.REMOTEINUSE.getId())
               || (callState == CallControlState.REMOTECONNECTED.getId())
               || (callState == CallControlState.REMOTEHOLD.getId());
    }

   /**
    * Check to see if barge is allow
    *
    * @return true if the barge is supported, false otherwise
    */
    public boolean isBargeAllowed() {
      // Returns true at the first BARGE or CBARGE entry that is enabled. Null slots are skipped,
      // and a null array gives false.
      boolean bargeAllowed = false;

      if (features == null) {
          return bargeAllowed;
      }

      for (int i = 0; i < features.length; ++i) {
          if (features[i] != null) {
              if (features[i].equals(CallControlFeature.CBARGE) ||
                  features[i].equals(CallControlFeature.BARGE)) {
                  if (features[i].getEnabled() == true) {
                      bargeAllowed = true;
                      break;
                  }
              }
          }
      }

      return bargeAllowed;
    }

    /**
     * URI dialling is refused while MLPP dialling or FAC/CMC entry is active.
     */
    public boolean isUriDialAllowed()
    {
        return (isMlppDial() || isFacCmcEnabled()) ? false : true;
    }

   /**
    * Check to see if a call is in connected state
    *
    * @return true if the call is in connected state, false otherwise
    */
    public boolean isConnected() {
       return (callState == CallControlState.CONNECTED.getId());
    }

   /**
    * Check to see if a call response to connect
    *
    * @return true if the call is in connected after response, false otherwise
    */
    public boolean becomeConnected() {
       // The become* checks are true only on the update that entered the state. Setting CONNECTED
       // twice in a row makes prevCallState equal callState, so the second check is false.
       return ((prevCallState != callState) && (callState == CallControlState.CONNECTED.getId()));
    }

   /**
    * Check to see if a call response to whisper
    *
    * @return true if the call is in whisper after connect response , false otherwise
    */
    public boolean becomeWhisper() {
       return ((prevCallState != callState) && (callState == CallControlState.WHISPER.getId()));
    }

   /**
    * Check to see if a call response to remote connect
    *
    * @return true if the call is in remote connected after response, false otherwise
    */
    public boolean becomeRemoteConnected() {
       return ((prevCallState != callState) && (callState == CallControlState.REMOTECONNECTED.getId()));
    }

   /**
    * Check to see if a call is new for outgoing call
    *
    * @return true if this outgoing call is new, false otherwise
    */
    public boolean isNewOutgoingCall() {
       // A call is new outgoing when it moves from INACTIVE or OFFHOOK into DIALING, PROCEEDING or
       // RINGOUT. For example, OFFHOOK to DIALING is true, and DIALING to PROCEEDING is false.
       boolean isNewCall = (prevCallState != callState) &&
               ((prevCallState == CallControlState.INACTIVE.getId()) ||
                       (prevCallState == CallControlState.OFFHOOK.getId())) &&
               ((callState == CallControlState.DIALING.getId()) ||
                       (callState == CallControlState.PROCEEDING.getId()) ||
                       callState == CallControlState.RINGOUT.getId());
       return isNewCall;
    }

   /**
    * Check to see if a call response to reorder
    *
    * @return true if the call is in offHook after reorder, false otherwise
    */
    public boolean becomeReorderState() {
       // True only while offhook on the update where the reorder flag turned on.
       return (callState == CallControlState.OFFHOOK.getId()) && (!prevInReorderState && isInReorderState);
    }

    /** identify if the call has HuntGroup name or the call is in Park reversion state
     *  so that decline is not allowed (hence it returns false)
     */
    public boolean canDecline() {
        // Decline is refused for hunt group calls, detected by a hunt pilot name or number, and
        // for park reversion. callFeature must be non-null.
        CallPartyId callerId = getCallFeature().getHuntPilotParty();
        boolean callerHuntGroup = !callerId.partyName.equals("")
                || !callerId.partyNumber.equals("");
        boolean isParkedReverted = getCallState() == CallControlState.PARKREVERTED.getId();

        if (callerHuntGroup || isParkedReverted) {
            return false;
        }
        return true;
    }

    public boolean showInCallsList()
    {
        // hide all INACTIVE and OUTGOING call sessions from the call list
        boolean notOutGoing = !isOutgoingCall();
        boolean notInactive = callState != CallControlState.INACTIVE.getId();
        boolean notPrivateRemoteCall = !isPrivateRemoteCall();
        // A non-outbound call whose feature state is OFFHOOK is listed even if the other rules
        // would hide it. callFeature must be non-null here.
        boolean isLine1OffHookNonOutbound = CallControlState.OFFHOOK.getId() == callFeature.getState()
                && !CallType.OUTBOUND.equals(callFeature.getCallType());
        boolean shouldShowInCallList = (notInactive && notOutGoing && notPrivateRemoteCall)
                || isLine1OffHookNonOutbound;

        return shouldShowInCallList;
    }

    public void setLastHeldOrParkTime(long lastHeldOrParkTime) {
        this.lastHeldOrParkTime = lastHeldOrParkTime;
    }

    public long getLastHeldOrParkTime() {
        return lastHeldOrParkTime;
    }

    /**
     * Only type 2 produces output. Any other type, or empty caller info, returns null. The list
     * starts with the status phrase, followed by the caller info.
     */
    public Collection getSummaryTextVF(int type) {
        ArrayList arrayList = null;
        switch (type) {
            case 2:
                String callerInfoVF = getCallerInfoVF();
                if (StringUtil.isNotEmpty(callerInfoVF)) {
                    arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    boolean containsNumber = false;
                    arrayList2.add(getCallStatusVF());
                    ArrayList arrayList3 = new ArrayList();
                    // Caller info containing any digit is split into one-character strings so each
                    // digit is separate. Info without digits is kept whole. For example, "555"
                    // gives "5","5","5" and "Alice" stays as one entry.
                    char[] charArray = callerInfoVF.toCharArray();
                    for (int i = 0; i < charArray.length; ++i) {
                        arrayList3.add(Character.toString(charArray[i]));
                        if (Character.isDigit(charArray[i])) {
                            containsNumber = true;
                        }
                    }
                    if (!containsNumber) {
                        arrayList3.clear();
                        arrayList3.add(callerInfoVF);
                    }
                    arrayList.addAll(arrayList2);
                    arrayList.addAll(arrayList3);
                    break;
                }
                break;
        }
        return arrayList;
    }

    /**
     * Falls back to the secondary label when the primary label is null or empty.
     */
    public String getCallerInfoVF() {
        String displayName = this.getDisplayName();
        if (displayName == null || displayName.length() == 0) {
            displayName = this.getDisplayValue();
        }
        return displayName;
    }

    /**
     * Maps the state to a fixed status phrase, with a default phrase for any state not listed.
     */
    public String getCallStatusVF() {
        String phraseText = "";
        final int callState = this.getCallState();
       if (callState == CallControlState.RINGIN.getId()) {
           phraseText = PhraseTags.getPhraseText(4804);
        }
        else if (callState == CallControlState.HOLDREVERTED.getId()) {
            phraseText = PhraseTags.getPhraseText(8368);
        }
        else if (callState == CallControlState.PARKREVERTED.getId()) {
            phraseText = PhraseTags.getPhraseText(8367);
        }
        else if (callState == CallControlState.WHISPER.getId()) {
            phraseText = PhraseTags.getPhraseText(8109);
        }
        else if (callState == CallControlState.LOCALHOLD.getId()) {
            phraseText = PhraseTags.getPhraseText(5416);
        }
        else if (callState == CallControlState.PARKED.getId()) {
            phraseText = PhraseTags.getPhraseText(5408);
        }
        else if (callState == CallControlState.REMOTEHOLD.getId()) {
            phraseText = PhraseTags.getPhraseText(8114);
        }
        else if (callState == CallControlState.REMOTECONNECTED.getId()) {
            phraseText = PhraseTags.getPhraseText(8115);
        }
        else if (callState == CallControlState.REMOTEINUSE.getId()) {
            phraseText = PhraseTags.getPhraseText(8116);
        }
        else if (callState == CallControlState.RINGOUT.getId()) {
            phraseText = PhraseTags.getPhraseText(8113);
        }
        else {
            phraseText = PhraseTags.getPhraseText(5417);
        }
        return phraseText;
    }

    /**
     * Uses the line's label, or its directory number when the label is null or empty. The line
     * must exist in the call UI model.
     */
    private String getLineLabel()
    {
        LineItemModel line = CallUi.getCallUIModel().getLine(lineInstance);
        String label = line.getLabel();
        if (label == null || label.length() == 0)
        {
            label = line.getDn();
        }

        return label;
    }

    public void setIgnored(boolean ignored) {
        isIgnored = ignored;
    }

    public boolean isIgnored() {
        return isIgnored;
    }

    public boolean isAnswering() {
        return isAnswering;
    }

    public void setAnswering(boolean answering) {
        isAnswering = answering;
    }

	/**
	 * -1 when there is no handle or ObservedCallList does not know the call; otherwise the
	 * observed participant count.
	 */
	public int getParticipantCount(){
    	int ret = -1;
    	if (callHandle != null) {
	    	ObservedCall call = ObservedCallList.getCall(callHandle.getValue());
	    	if (call != null) {
	    		ret = call.getParticipantCount();
	    	}
    	}
    	return ret;
	}

    public void setXferConsulted(boolean xferConsulted) {
       isXferConsulted = xferConsulted;
    }

    public boolean isXferConsulted() {
       return isXferConsulted;
    }

    public boolean isBargeLocked() {
        return isBargeLocked;
    }

    /**
     * Locking creates the lock timer unless one is pending, and the timer's firing clears the
     * lock. Unlocking only clears the flag and leaves any pending timer in place.
     */
    public void setBargeLocked(boolean bargeLocked) {
        isBargeLocked = bargeLocked;
        if (isBargeLocked) {
            createTimer(BARGE_LOCK_TIMER);
        }
    }
}
