/*
 * Tracks one call on one line for the call-control adapter: its current state object, party
 * details, privacy, precedence, disabled softkey features and assorted flags. State codes arrive
 * through updateState, which maps each code to a StateProcessor, remembers the previous one and
 * lets the new one run its process step against this object. Entering HOLDREVERTED also starts a
 * timer whose timerFired callback later moves the call to HOLD. Party details are buffered in a
 * nested CallInfo by storeCallInfo and reset to a shared empty placeholder once sendCallInfo or
 * the update methods dispatch them. collectCalllogInfo reads native call-log records and reports
 * history entries to an ICallControl.
 */
package cip.sipcc;

import cip.callagent.CallHandle;
import cip.callagent.CallId;
import cip.callagent.CallPartyId;
import cip.callagent.CallPrecedence;
import cip.callagent.CallType;
import cip.callagent.ICallControl;
import cip.callagent.LineHandle;
import cip.callagent.PrivacySetting;
import cip.cfg.DeviceOtherCapabilities;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sys.ITimerListener;
import cip.sys.Timer;

/**
 * Implements ITimerListener so the hold-revert Timer created in updateState can call back into
 * timerFired on this same call object.
 */
public class ObservedCall implements ITimerListener
{
    /**
     * Shared placeholder meaning no party details are buffered. Every instance starts with
     * callInfo and last_callinfo pointing at it, and storeCallInfo, sendCallInfo and
     * getParkPilotNumber compare against it by reference with ==. storeCallInfo replaces it
     * instead of writing into it, because it is static and a write would show up in every call.
     */
    private static final CallInfo EMPTY_CALLINFO = new CallInfo(0,0,0,"","","","","","","","","","","","","",
                                                                "","",0,0,0,"","");

    private int lineId;
    private int callId;
    /**
     * Built once in the constructor from lineId and callId; the native lookups in
     * collectCalllogInfo and updateFeatureList locate this call through its getValue().
     */
    private CallHandle handle;
    private CallType type;
    private CallId globalCallId;
    /**
     * Current processor. It is replaced by updateState and by timerFired, and every state query
     * below compares it against the StateHandler constants.
     */
    private StateProcessor state;
    /**
     * State held before the last accepted updateState; an ignored code or a timerFired switch
     * leaves it unchanged.
     */
    private StateProcessor prevState;
    private int cause;
    /**
     * Details buffered since the last dispatch; sendCallInfo, updateCalInfo and
     * updatePlacedCalInfo set it back to EMPTY_CALLINFO.
     */
    private CallInfo callInfo          = EMPTY_CALLINFO;
    /**
     * Keeps the last filled CallInfo after callInfo is reset, so getLastCallInfo still returns the
     * details that were dispatched.
     */
    private CallInfo last_callinfo     = EMPTY_CALLINFO;
    /**
     * A new Timer and proxy pair is created each time updateState enters HOLDREVERTED while the
     * RT-like softkey template is off.
     */
    private Timer theTimer;
    private ITimerListener.Proxy timerListener;
    private boolean isCallFacCmcStarted = false;
    private int authorizationType = 2;
    private boolean inPreserved = false;
    /**
     * Copies taken by the longer storeCallInfo overload. Unlike callInfo, they survive the reset
     * to EMPTY_CALLINFO, so getClngNumber and getCalledName keep their values after a dispatch.
     */
    private String clngNumber = "";
    private String calledName = "";
    private int disposition;
    private long   startTime;
    private long   startActiveTime;
    private int    duration;
    private boolean isNumberChanged;

    /**
     * Holds one of the CALL_ATTR_ constants below. The isBarging, isIcom, isMeetMeConf,
     * isGroupPickup and isCallForwardAll tests compare it for equality, so a call carries one
     * attribute at a time.
     */
    private int callAttr;

    //
    // Additional "callAttr" can be supported in future by including
    // new constants below.
    //
    public static final int CALL_ATTR_NORMAL       = 0;
    public static final int CALL_ATTR_XFER_CONSULT = 1;  // delicate call is in
    // transfer consult-call mode
    public static final int CALL_ATTR_CONF_CONSULT = 2;  // delicate call is in
    // conference consult-call mode
    public static final int CALL_ATTR_BARGING      = 3;  // delicate call is in
    // barging mode
    public static final int CALL_ATTR_ICOM         = 4;  // delicate call is in
    // icom mode
    public static final int CALL_ATTR_RIUHELD_LOCKED = 5; // RiUHeld call is in
    // locked mode
    public static final int CALL_ATTR_MEETME_CONF  = 8;  // MeetMe Conference
    public static final int CALL_ATTR_GRP_CALL_PICKUP      = 9;  // GROUP PICKUP
    public static final int CALL_ATTR_CFWD_ALL      = 10;  // Call Forward ALL
    public static final int CALL_ATTR_ABBRDIAL             = 11;
    public static final int CALL_ATTR_CBARGING              = 12;
    public static final int CALL_ATTR_XFER_CONSULT_BY_RCC  = 13;
    public static final int CALL_ATTR_CONF_CONSULT_BY_RCC  = 14;

    /**
     * Integer codes accepted by updateCallType. CALL_TYPE_NONE has no case there, so passing it
     * leaves the current type unchanged.
     */
    public static final int CALL_TYPE_NONE        = 0;
    public static final int CALL_TYPE_INCOMING    = 1;
    public static final int CALL_TYPE_OUTGOING    = 2;
    public static final int CALL_TYPE_FORWARD     = 3;

    /**
     * Interval handed to the hold-revert Timer in updateState; when it elapses, timerFired may
     * switch the call from HOLDREVERTED to HOLD.
     */
    private static final int HOLD_REVERT_SWITCH_UI_TIMER = 3000;

    private boolean dialing = false;
    private int     listenIp = 0;
    /**
     * These defaults hold until setPrivacySetting or one of the setMlppPrecLevelRelative overloads
     * runs.
     */
    private PrivacySetting   privacySetting = PrivacySetting.PRIVACY_NONE;
    private CallPrecedence   precedenceLevel = CallPrecedence.ROUTINE;
    private boolean          mlppDial = false;
    private boolean          mlppEnabled = false;
    private String           GCID = "";

    private boolean proceeded = false;
    private int disFeatLen = 0;
    /**
     * Softkey feature ids currently disabled for this call. Only the first disFeatLen slots are
     * meaningful. Every slot at or past disFeatLen holds 0, because the array starts zeroed and
     * removal zeroes the freed slot. Capacity is fixed at 33 entries.
     */
    private int disFeatList[] = new int[33];
    /**
     * Recomputed on every accepted updateState, so it tells whether that update landed in HOLD;
     * the HOLD switch made by timerFired does not set it.
     */
    private boolean call_held = false;
    private boolean call_held_reverted = false;
    private boolean conferenceCall = false;
    private boolean huronPagingCall = false;
    private boolean chaperone = false;
    private boolean chaperoneConf = false;
    private boolean recording = false;
    private boolean recordKeyPressed = false;
    private boolean confInvoked = false;
    private int recordInvoker = 0;
    private boolean waitingForDigits = false;
    private boolean isReorder = false;
    private boolean interdigitTimeout = false;
    private boolean parkRetrieved = false;
    private VideoHandle videoHandle = null;
    /**
     * Declared volatile, so a write from one thread is visible to reads of isResuming on other
     * threads.
     */
    private volatile boolean resuming = false;
    private int participantCount = 0;
    private boolean isDPark = false;
    /**
     * Every call starts ONHOOK with prevState equal to it, so the first accepted updateState
     * records ONHOOK as the previous state.
     */
    public ObservedCall( int lineId,
                          int callId,
                          CallType type,
                          int callAttr,
                          CallId globalCallId )
    {
        this.state = StateHandler.ONHOOK;
        this.prevState = state;
        this.lineId = lineId;
        this.callId = callId;
        this.handle = new LineHandle(lineId,callId);
        this.type = type;
        this.callAttr = callAttr;
        this.globalCallId = globalCallId;

        /// .. set privacy initially to none
        privacySetting = PrivacySetting.PRIVACY_NONE;

        disFeatLen = 0;
        // Overrides the null field initializer with the NULL_VIDEO_HANDLE object, so
        // getVideoHandle returns that object rather than null until setVideoHandle runs.
        videoHandle = VideoHandle.NULL_VIDEO_HANDLE;
    }

    /**
     * Returns EMPTY_CALLINFO if storeCallInfo has never run on this call; after a dispatch it
     * still returns the last filled object.
     */
    public final CallInfo getLastCallInfo()
    { return last_callinfo; }

    public final int getLineId()
    { return lineId; }

    public final int getCallId()
    { return callId; }

    public CallHandle getHandle()
    { return handle; }

    public final CallType getCallType()
    { return type; }

    public final CallId getGlobalId()
    { return globalCallId; }

    public final void setGlobalId(CallId globalCallId)
    { this.globalCallId = globalCallId; }

    final void setCallType( CallType calltype )
    {
        this.type = calltype;
    }

    /**
     * Maps the CALL_TYPE_ codes onto CallType values. Any other value, including CALL_TYPE_NONE or
     * 7, hits the default case and keeps the previous type.
     */
    public final void updateCallType(int calltype){

        switch(calltype){
        case CALL_TYPE_INCOMING:
            type = CallType.INBOUND;
            break;
        case CALL_TYPE_OUTGOING:
            type = CallType.OUTBOUND;
            break;
        case CALL_TYPE_FORWARD:
            type = CallType.FORWARD;
            break;
        default:
           break;
        }
    }

    final void setCallCause( int cause )
    { this.cause = cause; }

    public int getCallCause()
    { return this.cause; }

    /**
     * Maps 1 to limited and 2 to full. 0 and every unlisted value, such as 7, fall to
     * PRIVACY_NONE.
     */
    final void setPrivacySetting( int currprivacy)
    {
        switch(currprivacy)
        {
        case 0:
        default:
            privacySetting = PrivacySetting.PRIVACY_NONE;
            break;

        case 1:
            privacySetting = PrivacySetting.PRIVACY_LIMITED;
            break;

        case 2:
            privacySetting = PrivacySetting.PRIVACY_FULL;
            break;

        }
    }

    final PrivacySetting getPrivacySetting()
    {
        return privacySetting;
    }
    //***********************************
    // get the privacy level of a call
    // 0 is none
    // 1 is limited
    // 2 is full
    //***********************************
    final int getPrivacyLevel()
    {
        // Inverse of setPrivacySetting for the mapped values: storing 1 reads back as 1, and an
        // unmapped input such as 7 reads back as 0.
        if( privacySetting == PrivacySetting.PRIVACY_FULL )
        {
            return 2;
        }
        else if(privacySetting == PrivacySetting.PRIVACY_LIMITED )
        {
            return 1;
        }

        return 0;
    }

    int getCallAttr( ){ return callAttr; }
    final void setCallAttr(int callAttr) { this.callAttr = callAttr; }

    final StateProcessor getState()
    { return state; }

    final StateProcessor getPrevState()
    { return prevState; }

    final boolean callHeld()
    { return call_held; }

    final public boolean callHeldReverted()
    { return call_held_reverted; }

     /**
       * This method sets call_held_reverted to desired value.
       *
       * @param - call hold reversion notification state
      */

    final public void setCallHeldReverted(boolean state)
    {
        if ( TraceDefaults.checkLevel( Level.DEBUG ) )
        {
            TraceDefaults.tr.debug( getClass().getName(), " ", "setCallHeldReverted=" + state );
        }
        call_held_reverted = state;
    }

     /**
       * This method sets CallFacCmcStarted to desired value.
       *
       * @param - isCallFacCmcStarted
      */

    final public void setCallFacCmcStarted(boolean state)
    {
        if ( TraceDefaults.checkLevel( Level.DEBUG ) )
        {
            TraceDefaults.tr.debug( getClass().getName(), " ", "setCallFacCmcStarted=" + state );
        }
        isCallFacCmcStarted = state;
    }
     /**
       * This method sets AuthorizationType to desired value.
       *
       * @param - authorizationType
      */

    final public void setAuthorizationType(int state)
    {
        if ( TraceDefaults.checkLevel( Level.DEBUG ) )
        {
            TraceDefaults.tr.debug( getClass().getName(), " ", "setAuthorizationType=" + state );
        }
        authorizationType = state;
    }

    /**
     * Returns false only for the eight listed states, from ONHOOK through REMCONNECTED. Every
     * other state, including OFFHOOK, CONNECTED, PROCEEDING and FAKEHOLD, counts as active.
     */
    final boolean isActive()
    {
        if ( state.equals( StateHandler.ONHOOK)    ||
             state.equals( StateHandler.HOLD )     ||
             state.equals( StateHandler.PARK )     ||
             state.equals( StateHandler.RINGIN )   ||
             state.equals( StateHandler.HOLDREVERTED )||
             state.equals( StateHandler.PARKREVERTED )||
             state.equals( StateHandler.REMINUSE ) ||
             state.equals( StateHandler.REMCONNECTED))
            return false;
        else
            return true;
    }

    /**
     * HOLD is neither idle nor active under these two tests. timerFired relies on this check to
     * skip the HOLD switch when the call has meanwhile gone ONHOOK, REMINUSE or REMCONNECTED.
     */
    final boolean isIdle()
    {
        if ( state.equals( StateHandler.REMINUSE ) ||
             state.equals( StateHandler.REMCONNECTED) ||
             state.equals( StateHandler.ONHOOK)  )
            return true;

        return false;
    }


    /**
     * Same as isIdle without ONHOOK.
     */
    final public boolean isRemInUse()
    {
        if ( state.equals( StateHandler.REMINUSE ) ||
             state.equals( StateHandler.REMCONNECTED) )
            return true;
        else
            return false;
    }

    final boolean isRemConnected(){
        if( state.equals( StateHandler.REMCONNECTED) )
            return true;
        else
            return false;
    }

    /**
     * CONFD counts as connected here. isActiveAndHeld does not include it.
     */
    final public boolean isConnected()
    {
        if ( state.equals( StateHandler.CONNECTED ) ||
             state.equals( StateHandler.CONFD))
            return true;
        else
            return false;
    }

    public boolean isBusy(){
        if ( state.equals( StateHandler.BUSY))
            return true;
        else
            return false;
    }

    /**
     * WAITINGFORDIGITS counts as off hook as well as OFFHOOK.
     */
    final public boolean isOffHook()
    {
        if ( state.equals( StateHandler.OFFHOOK) || state.equals( StateHandler.WAITINGFORDIGITS))
            return true;
        else
            return false;
    }

    final public boolean isHeld()
    {
        if ( state.equals( StateHandler.HOLD ) )
            return true;
        else
            return false;
    }

    final boolean isReverting()
    {
        if ( state.equals( StateHandler.HOLDREVERTED ) )
            return true;
        else
            return false;
    }

    final boolean isParkReverting()
    {
        if ( state.equals( StateHandler.PARKREVERTED ) )
            return true;
        else
            return false;
    }

    final public boolean isRingin()
    {
        if ( state.equals( StateHandler.RINGIN ) )
            return true;
        else
            return false;
    }

	public final boolean isFakeHeld() {
		if (state.equals(StateHandler.FAKEHOLD))
			return true;
		else
			return false;
    }

    final boolean isWhispering(){
        if ( state.equals( StateHandler.WHISPER))
            return true;
        else
            return false;
    }

    final public boolean isFacCmcStarted(){
        return isCallFacCmcStarted;
    }

    final public int getAuthorizationType(){
        return authorizationType;
    }


    /**
     * ERROR is grouped with BUSY, RINGOUT and PROCEEDING, so a failed setup still reports as
     * forming.
     */
    final boolean isInFormingState()
    {
        if( state.equals( StateHandler.BUSY     ) ||
            state.equals( StateHandler.RINGOUT  ) ||
            state.equals( StateHandler.PROCEEDING  ) ||
            state.equals( StateHandler.ERROR )  )
            return true;
        else
            return false;
    }

    final void setDialing( boolean value )
    {
        this.dialing = value;
    }

    public final boolean isDialing()
    {
        return this.dialing;
    }

    final void setProceeded( boolean value )
    { proceeded = value; }

    final boolean isProceeded()
    { return proceeded; }

    final int getMcastListenIp()
    { return listenIp; }

    final void setMcastListenIp( int ip )
    { listenIp = ip; }

    /**
     * Despite its name, the local previousState holds the newly mapped state. A code mapping to
     * IGNORE is logged and dropped with state, prevState and call_held untouched. Every path
     * returns 0.
     */
    public int updateState( int ccapiState )
    {
        StateProcessor previousState = StateHandler.map_state( ccapiState );
        if (previousState.equals( StateHandler.IGNORE) ) {
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.tr.info( getClass().getName(), " ",
                      "updateState: state ignored "+ " state="+ccapiState);
            }
            return 0;
        }
        // Saved before state is overwritten; once the assignment below runs, the old state is only
        // reachable through prevState.
        prevState = state;
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.tr.debug( getClass().getName(), " ", " state.process(): state="+
                 ccapiState+ " state=" +previousState.toString()+ " disFeatLen="+disFeatLen);

            if (disFeatLen != 0) {
                TraceDefaults.tr.debug( getClass().getName(), " "," state.process(): prevState=" +
                 state.toString()+ " disFeatList[0]=" +disFeatList[0]+" disFeatList[1]=" +disFeatList[1]);
            }
        }
        // Assigned before process runs, so the processor sees the new state when it queries this
        // object.
        state = previousState;
        state.process( this );
        // Evaluated after process, so it reflects whatever state is current once the processor has
        // finished.
        call_held = state.equals( StateHandler.HOLD );

        // Hold-revert handling runs only when useRTLikeSoftkeyTemplate returns false. When it
        // returns true, call_held_reverted keeps whatever value it had.
        if ( !DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
        {
            if ( state.equals( StateHandler.HOLDREVERTED) )
            {
                if ( TraceDefaults.checkLevel(Level.NOTICE))
                    TraceDefaults.tr.notice( getClass().getName(), " ", "HOLDREVERSION-holdrevert timer started");
                setCallHeldReverted(true);
                // The Dispatcher wrapping this object is turned into a proxy by the adapter's
                // queue manager, so the timer's callback reaches timerFired through that manager.
                timerListener = (ITimerListener.Proxy)SipCcAdapter.getInstance().getQueueManager().createProxy(
                                                    new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
                theTimer = new Timer(timerListener,"ObservedCall_" + this.getCallId());
                // Arms the timer with HOLD_REVERT_SWITCH_UI_TIMER as interval and 1 as second
                // argument, naming it after the call id.
                theTimer.setInterval(HOLD_REVERT_SWITCH_UI_TIMER, 1);

            }
            else
            {
                // Any other state clears the flag. A timer still pending from an earlier revert
                // then finds callHeldReverted false, and timerFired does nothing.
                setCallHeldReverted(false);
            }
        }
        return 0;
    }

    /**
     * Re-runs the current processor without a state change, leaving prevState and call_held as
     * they are. Always returns 0.
     */
    public int refreshState()
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.tr.debug( getClass().getName(), " ", "refreshState(): state="+ state);
        }
        state.process( this );
        return 0;
    }

    /**
     * Buffers every party detail, including URIs and the park pilot number. The first call after a
     * reset builds a new CallInfo instead of writing into the shared EMPTY_CALLINFO. Later calls
     * overwrite that same object in place. Either way, last_callinfo is pointed at it.
     */
    final void storeCallInfo( int  callId,
                              int  lineId,
                              int  type,
                              String clngName,
                              String clngNumber,
                              String altclngNumber,
                              String clngUri,
                              String cldName,
                              String cldNumber,
                              String cldUri,
                              String origCldName,
                              String origCldNumber,
                              String origCldUri,
                              String lastRedirectName,
                              String lastRedirectNum,
                              String lastRedirectUri,
                              String huntpilotName,
                              String huntpilotNumber,
                              int instanceId,
                              int    callSecurity,
                              int callPolicy ,
                              String calDisplayText,
                              String parkPilotNumber )
    {
        if ( callInfo == EMPTY_CALLINFO )
        {
            callInfo = new CallInfo( callId,
                                     lineId,
                                     type,
                                     clngName,
                                     clngNumber,
                                     altclngNumber,
                                     clngUri,
                                     cldName,
                                     cldNumber,
                                     cldUri,
                                     origCldName,
                                     origCldNumber,
                                     origCldUri,
                                     lastRedirectName,
                                     lastRedirectNum,
                                     lastRedirectUri,
                                     huntpilotName,
                                     huntpilotNumber,
                                     instanceId,
                                     callSecurity,
                                     callPolicy,
                                     calDisplayText,
                                     parkPilotNumber);
            last_callinfo = callInfo;
        }
        else
        {
            callInfo.storeCallInfo( callId,
                                     lineId,
                                     type,
                                     clngName,
                                     clngNumber,
                                     altclngNumber,
                                     clngUri,
                                     cldName,
                                     cldNumber,
                                     cldUri,
                                     origCldName,
                                     origCldNumber,
                                     origCldUri,
                                     lastRedirectName,
                                     lastRedirectNum,
                                     lastRedirectUri,
                                     huntpilotName,
                                     huntpilotNumber,
                                     instanceId,
                                     callSecurity,
                                     callPolicy,
                                     calDisplayText,
                                     parkPilotNumber);
            last_callinfo = callInfo;
        }

        // Plain copies kept on this object, so they outlive the reset of callInfo done by
        // sendCallInfo and the update methods.
        this.clngNumber = clngNumber;
        this.calledName = cldName;
    }


    /**
     * Same buffering without URIs or park pilot number. When this overload creates the CallInfo,
     * those fields stay null, so getParkPilotNumber then returns null rather than an empty string.
     * When it updates an existing CallInfo, those fields keep their earlier values. It does not
     * refresh clngNumber or calledName.
     */
    public final void storeCallInfo( int callId,
                              int  lineId,
                              int  type,
                              String clngName,
                              String clngNumber,
                              String altclngNumber,
                              String cldName,
                              String cldNumber,
                              String origCldName,
                              String origCldNumber,
                              String lastRedirectName,
                              String lastRedirectNum,
                              String huntpilotName,
                              String huntpilotNumber,
                              int instanceId,
                              int    callSecurity,
                              int callPolicy ,
                              String calDisplayText)
    {
        if ( callInfo == EMPTY_CALLINFO )
        {
            callInfo = new CallInfo( callId,
                                     lineId,
                                     type,
                                     clngName,
                                     clngNumber,
                                     altclngNumber,
                                     cldName,
                                     cldNumber,
                                     origCldName,
                                     origCldNumber,
                                     lastRedirectName,
                                     lastRedirectNum,
                                     huntpilotName,
                                     huntpilotNumber,
                                     instanceId,callSecurity,callPolicy, calDisplayText);
            last_callinfo = callInfo;
        }
        else
        {
            callInfo.storeCallInfo( callId,
                                     lineId,
                                     type,
                                     clngName,
                                     clngNumber,
                                     altclngNumber,
                                     cldName,
                                     cldNumber,
                                     origCldName,
                                     origCldNumber,
                                     lastRedirectName,
                                     lastRedirectNum,
                                     huntpilotName,
                                     huntpilotNumber,
                                     instanceId,callSecurity,callPolicy, calDisplayText);
            last_callinfo = callInfo;
        }
    }

    /**
     * Dispatches only when details were buffered since the last reset, then resets in every case.
     * Two calls in a row therefore send once and then nothing.
     */
    final void sendCallInfo( long time)
    {
        if ( callInfo != EMPTY_CALLINFO)
            SipCcEventDispatcher.updateCallInfo( this, time, true, false);
        callInfo = EMPTY_CALLINFO;
    }

    /**
     * Unlike sendCallInfo, this dispatches even when nothing is buffered, takes an int time and
     * passes one flag fewer; it then resets callInfo.
     */
    final void updateCalInfo( int time  )
    {
        SipCcEventDispatcher.updateCallInfo( this, time, true );
        callInfo = EMPTY_CALLINFO;
    }

    /**
     * Placed-call counterpart of updateCalInfo. It also dispatches unconditionally and then resets
     * callInfo.
     */
    final void updatePlacedCalInfo( long time  )
    {
        SipCcEventDispatcher.updatePlacedCallInfo( this, time, true );
        callInfo = EMPTY_CALLINFO;
    }

    /**
     * Builds call-history records from the native call log and reports them to control. Full
     * privacy returns before any native lookup, so nothing is logged. Otherwise the method fetches
     * the native call-info and call-log references, reads the disposition and handles only 0, 1,
     * 2, 5 and 6. Every return after the fetch releases callInfoRef.
     */
    final void collectCalllogInfo( ICallControl control )
    {
        long callLogRef = 0;
        long callInfoRef = 0;
        // These locals shadow the disposition, startTime and duration fields, so values set
        // through setDisposition, setStartTime and setStartActiveTime play no part here.
        int  disposition = 999;
        String clngNameStr = "";
        String clngNumStr = "";
        String clngUriStr = "";
        String calledNameStr = "";
        String calledNumStr = "";
        String calledUriStr = "";
        String huntPilotNumber;
        String huntPilotName;
        String altclngNumStr = "";
        String origLocalPartyName = "";
        String origLocalPartyNumber = "";
        String origLocalPartyUri = "";
        String origLocalPartyAltNum = "";
        String origRemotePartyName = "";
        String origRemotePartyNumber = "";

        // Set only in the branch where the last leg has a name or number. When true, a second
        // record with the first-leg party as caller is reported.
        boolean sendFirstLeg = false;
        if (privacySetting == PrivacySetting.PRIVACY_FULL)
        {
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.tr.debug( getClass().getName(), " ", "collectCalllogInfo(): Privacy is Full, no record created");
            return;
        }

        // callLogRef is obtained from callInfoRef, and only callInfoRef is released on the way
        // out.
        callInfoRef = NativeCCAPICallJni.CCAPICallgetCallInfo( handle.getValue() );
        callLogRef = NativeCCAPICallInfoJni.CCAPICallInfogetCallLogRef( callInfoRef );

        disposition = NativeCCAPICallInfoJni.CCAPICallLoggetCallDisposition( callLogRef );

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.tr.debug( getClass().getName(), " ", "collectCalllogInfo(): callInfoRef=" +
                     callInfoRef +" callLogRef=" +callLogRef+ " callType= " +
                     type.toString() +" disposition=" +disposition );
        }

       switch ( disposition )
       {
          case 0:
          case 1:
          case 2:
          case 5:
          case 6:

           // Chooses which side is the caller. The remote-as-caller layout covers INBOUND with 0,
           // 1 or 5, FORWARD with any handled disposition, and OUTBOUND with 0, 1 or 5. INBOUND or
           // OUTBOUND with 2 or 6, and any other call type, take the else branch, where the local
           // party is the caller. For example, OUTBOUND with 6 lands in the else branch.
           if ( (type == CallType.INBOUND &&
                disposition != 2 &&
                disposition != 6 ) ||
                (type == CallType.FORWARD ) ||
                (type == CallType.OUTBOUND && ((disposition == 1) ||
                 (disposition == 5) ||
                 (disposition == 0) ) ) )
           {
               calledNameStr = NativeCCAPICallInfoJni.CCAPICallLoggetLocalPartyName( callLogRef );
               calledNumStr = NativeCCAPICallInfoJni.CCAPICallLoggetLocalPartyNumber( callLogRef );
               calledUriStr = NativeCCAPICallInfoJni.CCAPICallLoggetLocalPartyUri( callLogRef );
               clngNameStr = NativeCCAPICallInfoJni.CCAPICallLoggetLastLegRemotePartyName(callLogRef );
               clngNumStr = NativeCCAPICallInfoJni.CCAPICallLoggetLastLegRemotePartyNumber( callLogRef );
               clngUriStr = NativeCCAPICallInfoJni.CCAPICallLoggetLastLegRemotePartyUri( callLogRef );

               // If the last leg has neither number nor name, the first leg's party and alternate
               // number are used instead. sendFirstLeg stays false, so only one record is
               // reported.
               if (clngNumStr.equals("") && clngNameStr.equals("")) {
                   if(TraceDefaults.checkLevel(Level.DEBUG))
                       TraceDefaults.tr.debug( getClass().getName(), " ", "collectCalllogInfo(): null number use first");

                   clngNameStr = NativeCCAPICallInfoJni.CCAPICallLoggetFirstLegRemotePartyName( callLogRef );
                   clngNumStr = NativeCCAPICallInfoJni.CCAPICallLoggetFirstLegRemotePartyNumber( callLogRef);
                   clngUriStr = NativeCCAPICallInfoJni.CCAPICallLoggetFirstLegRemotePartyUri( callLogRef );
                   altclngNumStr = NativeCCAPICallInfoJni.CCAPICallLoggetFirstLegAltNumber( callLogRef );

               } else {

                   if(TraceDefaults.checkLevel(Level.DEBUG))
                       TraceDefaults.tr.debug( getClass().getName(), " ", "collectCalllogInfo(): null number use last");

                   // With a last-leg party present, an OUTBOUND call here sends the extra
                   // first-leg record only when the last-leg name equals the text PhraseTags
                   // returns for 152. INBOUND and FORWARD calls always send it.
                   if ((type == CallType.OUTBOUND) &&
                       (disposition == 1 ||
                       disposition == 5 ||
                       disposition == 0)) {
                           TraceDefaults.tr.debug( getClass().getName(), "?", "collectCalllogInfo() process special case: clngNameStr=");
                           sendFirstLeg = clngNameStr.equals(PhraseTags.getPhraseText(152)) ? true : false;
                   } else {
                           TraceDefaults.tr.debug( getClass().getName(), "?", "collectCalllogInfo() process default case");
                           sendFirstLeg = true;
                   }

                   // The first-leg party is kept as the caller of the extra record, while the main
                   // record's alternate calling number comes from the last leg.
                   origLocalPartyName = NativeCCAPICallInfoJni.CCAPICallLoggetFirstLegRemotePartyName( callLogRef );
                   origLocalPartyNumber = NativeCCAPICallInfoJni.CCAPICallLoggetFirstLegRemotePartyNumber( callLogRef );
                   origLocalPartyUri = NativeCCAPICallInfoJni.CCAPICallLoggetFirstLegRemotePartyUri( callLogRef );
                   origLocalPartyAltNum = NativeCCAPICallInfoJni.CCAPICallLoggetFirstLegAltNumber( callLogRef );
                   altclngNumStr = NativeCCAPICallInfoJni.CCAPICallLoggetLastLegAltNumber( callLogRef );
               }

            }
            else
            {
               // Here the local party is the caller and the first-leg remote party is the called
               // side. No alternate number is read, so altclngNumStr stays empty.
               clngNameStr = NativeCCAPICallInfoJni.CCAPICallLoggetLocalPartyName( callLogRef );
               clngNumStr = NativeCCAPICallInfoJni.CCAPICallLoggetLocalPartyNumber( callLogRef );
               clngUriStr = NativeCCAPICallInfoJni.CCAPICallLoggetLocalPartyUri( callLogRef );
               calledNameStr = NativeCCAPICallInfoJni.CCAPICallLoggetFirstLegRemotePartyName(callLogRef );
               calledNumStr = NativeCCAPICallInfoJni.CCAPICallLoggetFirstLegRemotePartyNumber( callLogRef );
               calledUriStr = NativeCCAPICallInfoJni.CCAPICallLoggetFirstLegRemotePartyUri( callLogRef );

            }

            huntPilotNumber = NativeCCAPICallInfoJni.CCAPICallLoggetHuntPilotNumber( callLogRef );
            huntPilotName  = NativeCCAPICallInfoJni.CCAPICallLoggetHuntPilotName( callLogRef );
            // Strips one leading plus sign, so "+1000" becomes "1000". A null number passes
            // through unchanged.
            if ((huntPilotNumber != null) && huntPilotNumber.startsWith("+"))
            {
                huntPilotNumber = huntPilotNumber.substring(1);
            }
            int callSecurity = NativeCCAPICallInfoJni.CCAPICallInfogetSecurity( callInfoRef);

            String calDisplayText = NativeCCAPICallInfoJni.CCAPICallInfogetCALDisplayText( callInfoRef );

            if(TraceDefaults.checkLevel(Level.INFO))
               TraceDefaults.tr.debug( getClass().getName(), "?", "call log data collected:");

            // A called name containing "Monitoring" together with the exact number "anonymous" has
            // its number blanked; any other number is kept.
            if(calledNameStr != null && calledNameStr.indexOf("Monitoring") >=0 && "anonymous".equals(calledNumStr))
            {
                calledNumStr = "";
            }

           // Start time and duration come from the native log, not from the fields of this object.
           int startTime = NativeCCAPICallInfoJni.CCAPICallLoggetStartTime( callLogRef );
           int  duration = NativeCCAPICallInfoJni.CCAPICallLoggetCallDuration( callLogRef );

           // Outbound call without called party information is not logged
           if ( (type == CallType.OUTBOUND) &&
           (disposition == 6) &&
           (calledNumStr.equals("")) && (calledNameStr.equals("")) ) {

                // Released here because this early return skips the release at the end of the
                // case.
                NativeCCAPICallJni.CCAPICallreleaseCallInfo(callInfoRef);
                return;
           }

           // Reports the chosen calling and called parties. origRemotePartyName and
           // origRemotePartyNumber are never assigned in this method, so both of those party slots
           // carry empty strings.
           control.callInfo( handle, type, new CallPartyId( clngNameStr, clngNumStr, altclngNumStr,
                           clngUriStr ), new CallPartyId( calledNameStr, calledNumStr, "", calledUriStr ),
                           new CallPartyId( origRemotePartyName, origRemotePartyNumber ),
                           new CallPartyId( origRemotePartyName, origRemotePartyNumber ),
                           new CallPartyId( huntPilotName, huntPilotNumber), globalCallId,
                           SipCcEventDispatcher.mapCallSecurity(callSecurity), calDisplayText, true);

           // With sendFirstLeg, the order is: callInfo for the last leg, its history data,
           // callInfo with the first-leg party as caller, then history data again below. This
           // gives two entries with the same disposition, start time and duration.
           if (sendFirstLeg) {
                 control.callHistoryData( handle, disposition, startTime, duration );

                 if(TraceDefaults.checkLevel(Level.INFO))
                     TraceDefaults.tr.debug( getClass().getName(), "?", "sendFirstLeg is set.  Info is:");

                 control.callInfo( handle, type, new CallPartyId( origLocalPartyName, origLocalPartyNumber, origLocalPartyAltNum, origLocalPartyUri ),
                               new CallPartyId( calledNameStr, calledNumStr, "", calledUriStr ),
                               new CallPartyId( origRemotePartyName, origRemotePartyNumber ),
                               new CallPartyId( origRemotePartyName, origRemotePartyNumber),
                               new CallPartyId( huntPilotName, huntPilotNumber), globalCallId,
                               SipCcEventDispatcher.mapCallSecurity(callSecurity), calDisplayText, true );
            }
           control.callHistoryData( handle, disposition, startTime, duration );
           NativeCCAPICallJni.CCAPICallreleaseCallInfo(callInfoRef);
           return;

       // Dispositions outside 0, 1, 2, 5 and 6, such as 3, produce no record but still release the
       // native reference.
       default:
           if (TraceDefaults.checkLevel(Level.DEBUG))
               TraceDefaults.tr.debug( getClass().getName(), " ", "collectCalllogInfo(): unsupported disposition");

           NativeCCAPICallJni.CCAPICallreleaseCallInfo(callInfoRef);
           return;
        }

    }

    /**
     * Linear scan of the first disFeatLen slots; returns the slot index of ftrId, or -1 when it is
     * not listed.
     */
    private int getFeatIndexInList(int ftrId)
    {
        for (int i=0; i<disFeatLen; i++) {
            if (ftrId == disFeatList[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebuilds the disabled list from a native capability set. Each capability index maps to
     * softkey ids, and indexes mapping to null or to a list starting with 0 are skipped. A
     * capability of 0 puts its ids on the disabled side, anything else on the enabled side.
     * Enables are applied before disables, so an id reached from both ends up disabled. The
     * current state then reacts through processCallCapabilities.
     */
    public void updateCallCapabilities(long callInfoRef)
    {
        int i, j;
        int capability[] = NativeCCAPICallInfoJni.CCAPICallInfogetCapabilitySet(callInfoRef);
        int disabledFeatCount = 0;
        int enabledFeatCount = 0;
        // Local lists use the same 33-entry capacity as disFeatList.
        int DISABLED_FEATURE_ARRAY_SIZE = 33;
        int disabledFeatList[] = new int[DISABLED_FEATURE_ARRAY_SIZE];
        int enabledFeatList[] = new int[DISABLED_FEATURE_ARRAY_SIZE];

        for (i=0; i < capability.length; i++) {
            int mapFeatures[] = FeatureKeyHandler.mapCapabilityToSoftkeys(i);
            if ((mapFeatures == null) || (mapFeatures[0] == 0)) continue;
                    if (capability[i] == 0) {
                        for ( j=0; j<mapFeatures.length; j++) {
                                disabledFeatList[disabledFeatCount++] = mapFeatures[j];
                }
            } else {
                for ( j=0; j<mapFeatures.length; j++)
                        enabledFeatList[enabledFeatCount++] = mapFeatures[j];
            }
        }
        modifyDisabledFeatureList(enabledFeatList, enabledFeatCount, 1);
        modifyDisabledFeatureList(disabledFeatList,disabledFeatCount, 0);
        state.processCallCapabilities(this);
    }


    /**
     * With enable 0, each id that is not yet listed and not 0 is appended, so duplicates are never
     * added. With any other enable, each listed id is removed by moving the last entry into its
     * slot and zeroing the old last slot, so order is not kept. Example: list 5,7,9 with length 3;
     * removing 5 gives 9,7 with length 2 and slot 2 set to 0.
     */
    public void modifyDisabledFeatureList(int ftrList[], int ftrLen, int enable) {
        int i,j;
        int id;
        for (i=0; i < ftrLen; i++) {
            id = getFeatIndexInList(ftrList[i]);
                if ((id == -1) && (enable == 0)) {
                                // feature not found, add to list
                                if (ftrList[i] != 0){
                                                disFeatList[disFeatLen] = ftrList[i];
                                                disFeatLen++;
                                }
            } else if ((id != -1) && (enable != 0)) {
                // feature found, remove from list
                                disFeatLen--;
                                disFeatList[id]= disFeatList[disFeatLen];
                                disFeatList[disFeatLen] = 0;
                }
        }
    }

    /**
     * Applies one add or remove batch, then lets the current state react. The native call-info
     * reference is fetched before processCallCapabilities and released after it.
     */
    public void updateFeatureList( int ftrList[], int ftrLen, int enable)
    {
        modifyDisabledFeatureList(ftrList, ftrLen, enable);
        long callInfoRef;
        callInfoRef  = NativeCCAPICallJni.CCAPICallgetCallInfo( handle.getValue() );
        state.processCallCapabilities(this);
        NativeCCAPICallJni.CCAPICallreleaseCallInfo(callInfoRef);
    }

    /**
     * Returns the live array rather than a copy, so changes made by a caller alter this call's
     * list. Readers should use only the first getDisFeatLen entries; the rest are 0.
     */
    public int[] getDisabledFeatures() {
       return disFeatList;
    }

    public int getDisFeatLen() {
       return disFeatLen;
    }

    public boolean isChaperone(){
        return chaperone;
    }

    public void setChaperone(boolean chaperone){
        this.chaperone = chaperone;
    }

    public boolean isChaperoneConf(){
        return chaperoneConf;
    }

    public void setChaperoneConf(boolean chaperone){
        this.chaperoneConf = chaperone;
    }

    public void setRecordKeyPressed(boolean keyPressed){
        this.recordKeyPressed = keyPressed;
    }

    public boolean isRecordKeyPressed(){
        return this.recordKeyPressed;
    }

    public boolean isRecording(){
        return this.recording;
    }

    public void setRecording(boolean recording){
        this.recording = recording;
    }

    public boolean isConfInvoked(){
        return this.confInvoked;
    }

    public void setConfInvoked(boolean confInvoked){
        this.confInvoked = confInvoked;
    }

    public boolean isConferenceCall(){
        return this.conferenceCall;
    }

    public void setConferenceCall(boolean conference){
        this.conferenceCall = conference;
    }

    public boolean isHuronPagingCall(){
        return this.huronPagingCall;
    }

    public void setHuronPagingCall(boolean huronPagingCall){
        this.huronPagingCall = huronPagingCall;
    }

    public void setRecordInvoker(int recordInvoker){
        this.recordInvoker = recordInvoker;
    }

    public int getRecordInvoker(){
        return this.recordInvoker;
    }

    /**
     * Each attribute test is an exact match on callAttr, so at most one of these returns true at a
     * time.
     */
    public boolean isBarging(){
        return getCallAttr() == CALL_ATTR_BARGING;
    }

    public boolean isIcom(){
        return getCallAttr() == CALL_ATTR_ICOM;
    }

    public boolean isMeetMeConf(){
        return getCallAttr() == CALL_ATTR_MEETME_CONF;
    }

    public boolean isGroupPickup(){
        return getCallAttr() == CALL_ATTR_GRP_CALL_PICKUP;
    }

    public boolean isCallForwardAll(){
        return getCallAttr() == CALL_ATTR_CFWD_ALL;
    }

    // MLPP support
    public void setMlppEnabled() {
       mlppEnabled = true;
    }

    public boolean getMlppEnabled() {
       return mlppEnabled;
    }

    public CallPrecedence getMlppPrecLevel() {
       return precedenceLevel;
    }

    /**
     * Maps 0 through 4 upward from PRIORITY to EXECUTIVE_OVERRIDE. ROUTINE is reached only through
     * the default case, so 4 gives EXECUTIVE_OVERRIDE while 5 or -1 give ROUTINE.
     */
    public void setMlppPrecLevelRelative(int confPrecLevel) {
       switch (confPrecLevel) {
          case 0:
             precedenceLevel = CallPrecedence.PRIORITY;
             break;
          case 1:
             precedenceLevel = CallPrecedence.IMMEDIATE;
             break;
          case 2:
             precedenceLevel = CallPrecedence.FLASH;
             break;
          case 3:
             precedenceLevel = CallPrecedence.FLASH_OVERRIDE;
             break;
          case 4:
             precedenceLevel = CallPrecedence.EXECUTIVE_OVERRIDE;
             break;
          default:
             precedenceLevel = CallPrecedence.ROUTINE;
       }
    }

    /**
     * An empty level means ROUTINE. Otherwise the level is parsed with Integer.parseInt, which
     * throws NumberFormatException for text such as "x". The domain then picks the scale.
     */
    public void setMlppPrecLevelRelative(String domain, String confPrecLevel) {
       if (confPrecLevel.equals("")) {
          precedenceLevel = CallPrecedence.ROUTINE;
       } else {
          // The q735 domain, matched ignoring case, uses a descending scale: 0 is FLASH_OVERRIDE
          // and 4 is ROUTINE, with anything else also ROUTINE.
          if (domain.equalsIgnoreCase("q735")) {
             switch (Integer.parseInt(confPrecLevel)) {
                case 0:
                   precedenceLevel = CallPrecedence.FLASH_OVERRIDE;
                   break;
                case 1:
                   precedenceLevel = CallPrecedence.FLASH;
                   break;
                case 2:
                   precedenceLevel = CallPrecedence.IMMEDIATE;
                   break;
                case 3:
                   precedenceLevel = CallPrecedence.PRIORITY;
                   break;
                case 4:
                   precedenceLevel = CallPrecedence.ROUTINE;
                   break;
                default:
                   precedenceLevel = CallPrecedence.ROUTINE;
             }
          } else {
             // Every other domain uses even steps 0, 2, 4, 6 and 8, plus 9 for EXECUTIVE_OVERRIDE.
             // Odd values such as 3 fall to ROUTINE.
             switch (Integer.parseInt(confPrecLevel)) {
                case 0:
                   precedenceLevel = CallPrecedence.ROUTINE;
                   break;
                case 2:
                   precedenceLevel = CallPrecedence.PRIORITY;
                   break;
                case 4:
                   precedenceLevel = CallPrecedence.IMMEDIATE;
                   break;
                case 6:
                   precedenceLevel = CallPrecedence.FLASH;
                   break;
                case 8:
                   precedenceLevel = CallPrecedence.FLASH_OVERRIDE;
                   break;
                case 9:
                   precedenceLevel = CallPrecedence.EXECUTIVE_OVERRIDE;
                   break;
                default:
                   precedenceLevel = CallPrecedence.ROUTINE;
             }
          }
       }
    }

    /**
     * Reads the network domain for index 0. Only cuc or drsn, ignoring case, yield the classified
     * tag. Null, uc, dsn, q735 and any other domain yield the unclassified tag.
     */
    public String getMlppPrecLevelSet() {
       String domain = NativeCCAPIConfigJni.CCAPIConfigGetMlppNetworkDomain(0);
       String cat = "OFFHOOKMLPPUNCLASSIFIED";

       if (domain == null) {
          cat = "OFFHOOKMLPPUNCLASSIFIED";
       } else if ((domain.equalsIgnoreCase("uc") ||
                   domain.equalsIgnoreCase("dsn") ||
                   domain.equalsIgnoreCase("q735"))) {
          cat = "OFFHOOKMLPPUNCLASSIFIED";
       } else if (domain.equalsIgnoreCase("cuc") ||
                  domain.equalsIgnoreCase("drsn")) {
          cat = "OFFHOOKMLPPCLASSIFIED";
       }

       return cat;
    }

    public void setMlppDial(boolean mlppDial) {
       this.mlppDial = mlppDial;
    }

    public boolean getMlppDial() {
       return this.mlppDial;
    }

    //timer expired
    public void timerFired(Timer aTimer)
    {
        if(TraceDefaults.checkLevel(Level.NOTICE))
            TraceDefaults.tr.notice( getClass().getName(), " ", "HOLDREVERSION-timerFired, callHeldReverted="+callHeldReverted());
        // Switches to HOLD only if the call is not ONHOOK, REMINUSE or REMCONNECTED and the revert
        // flag is still set. It bypasses updateState, so prevState, call_held and
        // call_held_reverted keep their values.
        if((! isIdle()) && callHeldReverted()) {
            state = StateHandler.HOLD;
            state.process( this );
        }
    }

    /**
     * Cancellation needs no cleanup; the call state is left as it is.
     */
    public void timerCanceled(Timer aTimer) {
    }

    public void setGCID(String gcid) {
       this.GCID = gcid;
    }

    public String getGCID() {
       return this.GCID;
    }

    public void setPreserve(boolean preserve){
       this.inPreserved = preserve;
    }

    public boolean isPreserved(){
        return this.inPreserved;
    }

    /**
     * Reads only the buffered details, so after a reset it returns an empty string even when
     * last_callinfo holds a park pilot number.
     */
    public String getParkPilotNumber()
    {
       return callInfo == EMPTY_CALLINFO ? "" : callInfo.parkPilotNumber;
    }

    public boolean isWaitingForDigits(){
        return this.waitingForDigits;
    }

    public void setWaitingForDigits(boolean waitingForDigits){
        this.waitingForDigits = waitingForDigits;
        // Mirrors the flag onto the handle so code holding only the CallHandle sees the same
        // waiting state.
        if (handle != null) handle.setWaitingForDigits(waitingForDigits);
    }

    public boolean isReorder() {
      return isReorder;
    }

    public void setReorder(boolean reorder){
       this.isReorder = reorder;
    }
    public boolean isInterdigitTimeout(){
        return this.interdigitTimeout;
    }

    public void setInterdigitTimeout(boolean interdigitTimeout){
        this.interdigitTimeout = interdigitTimeout;
    }

    public String getClngNumber(){
        return clngNumber;
    }

    public void setClngNumber (String clngNumber){
        this.clngNumber = clngNumber;
    }

    public String getCalledName(){
        return calledName;
    }

    public boolean isParkRetrieved(){
        return this.parkRetrieved;
    }

    public void setParkRetrieved(boolean parkRetrieved){
        this.parkRetrieved = parkRetrieved;
    }

    public VideoHandle getVideoHandle(){
        return this.videoHandle;
    }

    public void setVideoHandle(VideoHandle vidHandle){
        this.videoHandle = vidHandle;
    }

    public boolean isResuming() {
        return this.resuming;
    }

    public void setResuming(boolean enable){
        this.resuming = enable;
    }

    public int getParticipantCount(){
        return participantCount;
    }

    public void setParticipantCount(int count){
        this.participantCount = count;
    }

    public boolean isDPark(){
      return isDPark;
    }
 
    public void setDPark(boolean isDPark){
       this.isDPark = isDPark;
    }

    public void setNumberChanged(boolean isNumberChanged){
       this.isNumberChanged = isNumberChanged;
    }

    /**
     * Mutable holder of one call's party details. Each constructor delegates to the matching
     * storeCallInfo overload, so construction and later updates share one assignment path. Only
     * clngName, clngNumber, calledName, calledNumber and callSecurity are public; the enclosing
     * class also reads parkPilotNumber directly.
     */
    public static class CallInfo
    {
        private int callId;
        private int lineId;
        private int callType;
        public String clngName;
        public String clngNumber;
        private String altClngNumber;
        private String clngUri;
        public String calledName;
        public String calledNumber;
        private String calledUri;
        private String origCalledName;
        private String origCalledNumber;
        private String origCalledUri;
        private String lastRedirectingName;
        private String lastRedirectingNumber;
        private String lastRedirectingUri;
        private String huntPilotName;
        private String huntPilotNumber;
        private int    instanceId;
        public int    callSecurity;
        private int    callPolicy;
        private String calDisplayText;
        private String parkPilotNumber;

        public CallInfo( int  callId,
                         int  lineId,
                         int  type,
                         String clngName,
                         String clngNumber,
                         String altClngNumber,
                         String clngUri,
                         String cldName,
                         String cldNumber,
                         String cldUri,
                         String origCldName,
                         String origCldNumber,
                         String origCldUri,
                         String lastRedirectName,
                         String lastRedirectNum,
                         String lastRedirectUri,
                         String huntPilotName,
                         String huntPilotNumber,
                         int    instanceId,
                         int    callSecurity,
                         int callPolicy,
                         String calDisplayText,
                         String parkPilotNumber )
        {
            storeCallInfo( callId,
                         lineId,
                         type,
                         clngName,
                         clngNumber,
                         altClngNumber,
                         clngUri,
                         cldName,
                         cldNumber,
                         cldUri,
                         origCldName,
                         origCldNumber,
                         origCldUri,
                         lastRedirectName,
                         lastRedirectNum,
                         lastRedirectUri,
                         huntPilotName,
                         huntPilotNumber,
                         instanceId,
                         callSecurity,
                         callPolicy,
                         calDisplayText,
                         parkPilotNumber);
        }

        /**
         * Used by the shorter outer storeCallInfo overload. clngUri, calledUri, origCalledUri,
         * lastRedirectingUri and parkPilotNumber are left null.
         */
        private CallInfo( int  callId,
                             int  lineId,
                             int  type,
                             String clngName,
                             String clngNumber,
                             String altClngNumber,
                             String cldName,
                             String cldNumber,
                             String origCldName,
                             String origCldNumber,
                             String lastRedirectName,
                             String lastRedirectNum,
                             String huntPilotName,
                             String huntPilotNumber,
                             int    instanceId,
                             int    callSecurity,
                             int    callPolicy,
                             String calDisplayText) {
            storeCallInfo( callId,
                         lineId,
                         type,
                         clngName,
                         clngNumber,
                         altClngNumber,
                         cldName,
                         cldNumber,
                         origCldName,
                         origCldNumber,
                         lastRedirectName,
                         lastRedirectNum,
                         huntPilotName,
                         huntPilotNumber,
                         instanceId,
                         callSecurity,
                         callPolicy,
                         calDisplayText);
        }


        /**
         * Assigns all twenty-three fields, so an update through this overload fully replaces
         * earlier details.
         */
        private void storeCallInfo( int  callId,
                                     int  lineId,
                                     int  type,
                                     String clngName,
                                     String clngNumber,
                                     String altClngNumber,
                                     String clngUri,
                                     String cldName,
                                     String cldNumber,
                                     String cldUri,
                                     String origCldName,
                                     String origCldNumber,
                                     String origCldUri,
                                     String lastRedirectName,
                                     String lastRedirectNum,
                                     String lastRedirectUri,
                                     String huntPilotName,
                                     String huntPilotNumber,
                                     int instanceId,
                                     int    callSecurity,
                                     int callPolicy,
                                     String calDisplayText,
                                     String parkPilotNumber )
        {
            this.callId = callId;
            this.lineId = lineId;
            this.callType = type;
            this.instanceId = instanceId;
            this.callSecurity = callSecurity;
            this.callPolicy = callPolicy;
            this.clngName = clngName;
            this.clngNumber = clngNumber;
            this.altClngNumber = altClngNumber;
            this.clngUri = clngUri;
            this.calledName = cldName;
            this.calledNumber = cldNumber;
            this.calledUri = cldUri;
            this.origCalledName = origCldName;
            this.origCalledNumber = origCldNumber;
            this.origCalledUri = origCldUri;
            this.lastRedirectingName = lastRedirectName;
            this.lastRedirectingNumber = lastRedirectNum;
            this.lastRedirectingUri = lastRedirectUri;
            this.huntPilotName = huntPilotName;
            this.huntPilotNumber = huntPilotNumber;
            this.calDisplayText = calDisplayText;
            this.parkPilotNumber = parkPilotNumber;
        }

        /**
         * Leaves the three URI fields, lastRedirectingUri and parkPilotNumber untouched, so on an
         * existing object they keep earlier values.
         */
        private void storeCallInfo( int  callId,
                                     int  lineId,
                                     int  type,
                                     String clngName,
                                     String clngNumber,
                                     String altClngNumber,
                                     String cldName,
                                     String cldNumber,
                                     String origCldName,
                                     String origCldNumber,
                                     String lastRedirectName,
                                     String lastRedirectNum,
                                     String huntPilotName,
                                     String huntPilotNumber,
                                     int instanceId,
                                     int    callSecurity,
                                     int callPolicy,
                                     String calDisplayText)
        {
            this.callId = callId;
            this.lineId = lineId;
            this.callType = type;
            this.instanceId = instanceId;
            this.callSecurity = callSecurity;
            this.callPolicy = callPolicy;
            this.clngName = clngName;
            this.clngNumber = clngNumber;
            this.altClngNumber = altClngNumber;
            this.calledName = cldName;
            this.calledNumber = cldNumber;
            this.origCalledName = origCldName;
            this.origCalledNumber = origCldNumber;
            this.lastRedirectingName = lastRedirectName;
            this.lastRedirectingNumber = lastRedirectNum;
            this.huntPilotName = huntPilotName;
            this.huntPilotNumber = huntPilotNumber;
            this.calDisplayText = calDisplayText;
        }
    } // end of class CallInfo

    /**
     * Counts CONNECTED, HOLD and FAKEHOLD. Unlike isConnected, it does not include CONFD.
     */
    public final boolean isActiveAndHeld() {
        if (state.equals( StateHandler.CONNECTED ) ||
            state.equals( StateHandler.HOLD ) ||
            state.equals( StateHandler.FAKEHOLD)) {
            return true;
        } else {
            return false;
        }
    }

	/**
	 * @return <code>true</code> if the call is ringout.
	 */
	public final boolean isRingout() {
		if (state.equals(StateHandler.RINGOUT))
			return true;
		else
			return false;
    }

    public void setStartTime(long startTime) {
       this.startTime = startTime;
    }

    public void setStartActiveTime(long startActiveTime) {
       this.startActiveTime = startActiveTime;
    }

    /**
     * Stored on this object only. collectCalllogInfo reads its own native disposition, start time
     * and duration instead of these fields.
     */
    public void setDisposition(int disposition) {
       this.disposition = disposition;
    }
}
