package cip.callui;
import cip.app.AppSoftkeyFeature;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.app.INotifier;
import cip.app.ISoftkeyChangedListener;
import cip.app.KeypadKey;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallSecurity;
import cip.callagent.CallType;
import cip.callagent.ICallAgent;
import cip.callhist.ICallHistory;
import cip.callhist.ICallHistoryListener;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.PageTabs;
import cip.comp.SLComponentModel;
import cip.edge.EdgeUtilities;
import cip.headset.HeadsetController;
import cip.l10n.PhraseTags;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.ToneDirection;
import cip.notif.SLNotification;
import cip.props.IPropertyListener;
import cip.props.PropertyManagerServices;
import cip.qt.QtProvider;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.InputManager;
import java.util.HashMap;

public class CallUiModel extends SLComponentModel
implements IPropertyListener, IResourceListener, IFeatureListener, ISoftkeyChangedListener, ICallHistoryListener
{
	protected final String curClassName = getClass().getName();
	protected static final String HEADER_BAR = "HEADER";
	protected static final String LINE = "LINE";

	private boolean useAllCallsList = true;

	protected SessionItemModel dialingSession = null;
	protected LineListModel lineListModel = null;
    protected AbstractLineMode lineMode = null;
	protected LineModeManager lineModeManager = null;
	protected SessionHandler sessionHandler = null;
	protected CallUiChildManager callUiChildManager = null;
	protected AppStatusModel appStatusModel = null;
	protected CallUiHelper callUiHelper = null;

	private ResourceReservation onHookSwitchReservation;
	private ResourceReservation offHookSwitchReservation;
	private IResourceListener.Proxy hookSwitchReservationProxy;
	private IFeatureListener.Proxy featureProxy;
	private ISoftkeyChangedListener.Proxy softkeyChangedProxy;
	private IPropertyListener.Proxy propertyProxy;
	private ITimerListener.Proxy timerProxy;
	private ICallHistoryListener.Proxy callHistoryProxy;
	private ICallHistory iCallHistory;

    protected PropertyManagerServices propertyManager = null;
    private InputManager inputManager = null;

	protected boolean phoneIdle = true;
	protected boolean phoneSRST = false;
	protected boolean registered = false;
	protected boolean paused = false;
	protected boolean sessionVisible = false;
	protected boolean appFocusTemporary = false;
	protected boolean isHoldEventPending = false;
	protected boolean isProvidDialTonefromReleaseKey = false;
	protected boolean delayIsCBarge = false;
	protected boolean needRinger = true;
	private int badgeCount = 0;
	private int missedCallCount = 0;
	private int voiceMailCount = 0;
	protected int targetCallNumberToSelect = 0;
	protected boolean userInvokeHlog = false;
	protected Boolean isDndEnabled = null;
	protected Boolean isDndRejected = null;
	private StringBuffer onHookDialingStr = new StringBuffer("");
	protected SessionItemModel delayBargeSession = null;
	protected HashMap sessionsWithNotifications = null;

	protected String[] propertyNames = null;
	protected String[] modelPropertyNames = null;

	private Header header = null;
	private CallBar callBar = null;
	protected HeadsetController headsetController = null;

	protected Feature[] homeFeatureSet = new Feature[0];
	protected Feature[] deviceFeatureSet = new Feature[0];
	protected Feature[] lineIdleFeatureSet = new Feature[0];
	/**
	 * Four slots: the first three are empty and the app softkey sits last.
	 */
	protected Feature[] unregFeatureSet = new Feature[]{null,null,null, AppSoftkeyFeature.APP_SK_FEATURE};
	protected Boolean tightFeatureSort = false;

	private boolean loseFocuseOnChildRemoved = false;
	private boolean losingFocusOnChildRemoved = false;
	private boolean toOpenAfterRefilter = false;
	private SessionItemModel selectedSession = null;
	private SessionItemModel sessionToBeSelected = null;
	private boolean createLine = false;
	protected boolean showCallUiOnGotFocus = false;
	/**
	 * Static, so the value is shared by every CallUiModel in the process.
	 */
	private static boolean alreadyPopupActionButtonWronglyConfiguredFTEAlert = false;
	private int mainInFocusLine = 0;
	private int inFocusLine = 0;
	private boolean syncLineFocus = true;
	private int theLinePressedToNewCall = 0;
	private SessionItemModel newCallInvokedByLineKey = null;
	private boolean firstKemAvailable = false;
	private String oldTimeDateString = "";

	protected static final String ONE_SECOND_TIMER = "OneSecondTimer";
	private Timer oneSecondTimer = Timer.NULL_TIMER;
	private Timer wlanExceededMediumTimer = Timer.NULL_TIMER;
	protected final static String DIALING_TIMER = "dialingTimer";
	private Timer dialingTimer = null;

    protected final static String OOB_TIMER = "OOBTimer";
    private Timer OOBTimer  = Timer.NULL_TIMER;

	private ITimerListener theTimerListener = new ITimerListener() {
		@Override
		public void timerFired(Timer timer) {
			if (timer.timerName.equals(ONE_SECOND_TIMER))
			{
                // Inside the anonymous listener, this is the listener object and not the
                // CallUiModel, so the lock only serialises ticks handled by this listener.
                synchronized(this)
                {
                    String dateTimeString = getDateTimeString();
                    // The time and date string is pushed only when it has changed, not on every
                    // tick.
                    if ( !oldTimeDateString.equals(dateTimeString) )
                    {
                        QtProvider.setDeviceTimeDate(dateTimeString);
                        oldTimeDateString = dateTimeString;
                    }

				// Call durations are only advanced while the phone is not idle.
				if (!isPhoneIdle())
					lineMode.updateSessionsDuration();

				if (appStatusModel.getVisible())
					appStatusModel.oneSecTick();

				callUiChildManager.sendOneSecondTickToChildren();
				callBar.oneSecondTick();
                }
			}
			else if(timer.timerName.equals(DIALING_TIMER))
                    {
                        // Opens the window for the session saved when the dialing timer was
                        // started, then clears it so that the same session is not opened twice.
                        openDialingCall(dialingSession, false);
                        dialingSession = null;
                    }
            else if(timer.timerName.equals(OOB_TIMER))
            {
                // Notifies only while OOB has not been reported done.
                if(!EdgeUtilities.checkOOBDone())
                {
                    EdgeUtilities.notifyOOB();
                }
            }
		}

        @Override
        public void timerCanceled(Timer timer) {
        }
	};

    /**
     * The CallUiModel passed to CallBar, CallUiChildManager, LineListModel, LineModeManager and
     * SessionHandler is still under construction. Fields assigned later in this constructor are
     * still null while each of those constructors runs.
     */
    public CallUiModel(ICallAgent agent)
    {
        super("CallUi");
        header = new Header();
        callBar = new CallBar(this);
        pageTabs = new PageTabs();
        callUiHelper = new CallUiHelper();
        appStatusModel = new AppStatusModel();
        callUiChildManager = new CallUiChildManager(this);
        lineListModel = new LineListModel(agent, this);
        lineModeManager = new LineModeManager(this);
        sessionHandler = new SessionHandler(this);
        sessionsWithNotifications = new HashMap<>();
    }

    protected void collectModelPropertiesName()
    {
		// Built only once. Later calls keep the existing array.
		if (modelPropertyNames == null) {
			modelPropertyNames = new String[] {
				"device.settings.mediamanager.mutestate"
			};
		}
	}

	/**
	 * Dial keys are the digits plus *, + and #.
	 */
	private boolean isDialKey(KeypadKey k) {
		return (Character.isDigit(k.value)
				|| k.equals(KeypadKey.STAR) || k.equals(KeypadKey.PLUS) || k.equals(KeypadKey.POUND));
	}

    @Override
    protected void processKeyUpEvent(KeypadKey k)
    {
        CallUiHelper.debug(curClassName, "processKeyUpEvent()", "KeyPad_Key");
        // Key releases are ignored unless isEffectivelLine() holds, and only dial keys are
        // processed further.
        if (!isEffectivelLine())
            return;

            if(isDialKey(k))
            {
                // Stops the tone under the same pacifier condition that starts it on key down.
                if(!getLineListModel().isEnablePacifier())
                {
                    try
                    {
                        getMediaManager().dtmfOff();
                    }
                    catch (Exception ex){
	                    CallUiHelper.debug(curClassName, "processKeyUpEvent()", ex.getMessage());
                    }
                }

                SessionItemModel session = lineListModel.getActiveSession();
                if (session != null)
                {
                    if (session.getCallState() == 0)
                    return;
                    session.getCallCommandProxy().keyReleased(k);
                }
            } 
    }

    protected static IMediaManagerUserInput getMediaManager()
    {
        // The service is looked up on every call and not cached.
        IMediaManagerUserInput mediaMgr = (IMediaManagerUserInput)SystemManager.getService(IMediaManagerUserInput.class).getInterface(IMediaManagerUserInput.class);
        return mediaMgr;
    }

    @Override
    protected void processKeyDownEvent(KeypadKey k)
    {
        CallUiHelper.debug(curClassName, "processKeyDownEvent()", "KeyPad_Key");
        if (!isDialKey(k))
        {
            return;
        }
        SessionItemModel session = lineListModel.getActiveSession();
        // A key with no active session, or one pressed during a whisper call, falls through to
        // on-hook dialing below.
        if(session != null && session.getCallState() != CallControlState.WHISPER.getId())
        {
            if(session.getCallState() == 0)
            return;
            if (!getLineListModel().isEnablePacifier() && session.getCallState() == CallControlState.CONNECTED.getId())
            {
                try
                {
                    // A local DTMF tone plays only on connected calls with the pacifier disabled.
                    // A failure is logged so that the key is still forwarded to the call.
                    getMediaManager().dtmfOn(k, ToneDirection.PCM_RFC2833_AUTO_SELECT);
                }
                catch (Exception e){
	                CallUiHelper.debug(curClassName, "processKeyDownEvent()", e.getMessage());
                }
            }

            session.getCallCommandProxy().keyPressed(k);
            // Digits are counted only while proceeding with FAC/CMC enabled, and '#' is not
            // counted. Dialing 1234# counts 4.
            if (session.getCallState() == CallControlState.PROCEEDING.getId() && session.isFacCmcEnabled() && k.value != '#')
                session.setDialedDigitLength(session.getDialedDigitLength() + 1);
        }
        else
        {            
            if(callUiChildManager.hasActiveCallsWindow())
            {
				CallUiHelper.debug(curClassName, "processKeyDownEvent()", ": Meet ActiveCallListModel case");
                return;
            }
            else
            {
                    openOnHookDialing(k);
            }
        }        
    }

    protected void toggleVideoOnLine(boolean enable) {
    }

	protected SimplifiedCallModel getSimplifiedCallModel() {
		return null;
	}

    /**
     * Every prev* value is read before the matching session setter overwrites it, and the
     * comparisons below depend on that order. Reading any of them after its setter would make the
     * old and new values equal.
     */
    protected void processCallStateChanged(CallNumberHandle callHandle, SessionItemModel session)
    {
        if (session == null)
        {
            return;
        }
        CallFeature cf = session.getCallFeature();
		String prevCallType = cf.getCallType().getId();
		int prevVideoAvail = session.getVideoAvail();
		int prevCallState = session.getCallState();
		int callState = cf.getState();
		session.setCallState(callState);
		boolean prevPrivate = session.isPrivate();
		boolean isPrivate = cf.callHasPrivacy();
		session.setPrivate(isPrivate);
		boolean prevWaitingForDigits = session.isWaitingForDigits();
		boolean waitingForDigits = callHandle.isWaitingForDigits();
		session.setWaitingForDigits(waitingForDigits);
		int videoAvail = cf.getVideoAvail();
		session.setVideoAvail(videoAvail);
		CallSecurity oldCallSecurity = session.getCallSecurity();
		session.setCallSecurity(cf.getCallEndToEndSecurity());
		session.setInReorderState(cf.isReorder());
		session.reloadGCID();

		LineItemModel line = getLine(callHandle.getLineInstance());
		CallUiHelper.debug(this.curClassName, "processCallStateChanged",
		    "callNumber=" + session.getCallNumber() + ", prevCallState=" + prevCallState + ", callState=" + callState + ", callAttr="
		        + cf.getCallAttr() + ", oldPrivate=" + prevPrivate + ", newPrivate=" + isPrivate + ", prevWaitingForDigits="
		        + prevWaitingForDigits + ", waitingForDigits=" + waitingForDigits + ", prevVideoAvail=" + prevVideoAvail
		        + ", videoAvail=" + videoAvail);

		boolean toChangeHierarchy = false;
		boolean isIncomingCall = false;
		boolean useShortWindowAnimation = false;
		boolean toRequestFocus = false;
		this.sessionToBeSelected = null;

		// A ringing inbound or forwarded call that loses privacy without a state change is handled
		// like a new incoming call, so its notification can appear.
		if (prevPrivate && !isPrivate && prevCallState == callState && callState == CallControlState.RINGIN.getId()) {
			if ((prevCallType.equals(CallType.INBOUND.getId()) || prevCallType.equals(CallType.FORWARD.getId()))
					&& callUiChildManager.isNewCallNotificationNeeded(session, true)) {
				toChangeHierarchy = true;
				this.sessionToBeSelected = session;
				isIncomingCall = true;
			}
		}
		// A security change without a state change still refreshes the session.
		if (prevCallState == callState && !oldCallSecurity.equals(cf.getCallEndToEndSecurity())) {
			updateSession(callHandle, false);
		}
		// Speed-dial BLF keys are refreshed when ringout ends in any state other than connected,
		// and on every event for a call that was connected.
		if ((prevCallState != callState && prevCallState == CallControlState.RINGOUT.getId() && callState != CallControlState.CONNECTED.getId())
				|| prevCallState == CallControlState.CONNECTED.getId()) {
			updateSdBlfKey();
		}

		callUiChildManager.sendCallFeatureChangesToChildren(callHandle.callNumber, cf);
		// A video change on a call that stays connected returns early, whether or not the video
		// window was shown. None of the hierarchy handling below runs for it.
		if (prevVideoAvail != videoAvail && callState == prevCallState && callState == CallControlState.CONNECTED.getId()) {	// camera state changed
			if ((prevVideoAvail == 0 || prevVideoAvail == 2)
					&& (videoAvail == 1 || videoAvail == 3)) {
				CallUiHelper.debug(this.curClassName, "processCallStateChanged", "camera open: show up video call window");
				if (!useAllCallsList()) {
					if (!getApplicationProxy().isAppInFocus())
						getApplicationProxy().requestAppFocus();
				}

				callUiChildManager.showVideo(session);
			}
			return;
		} else if (callState == CallControlState.OFFHOOK.getId() && (!prevWaitingForDigits || waitingForDigits)
				|| callState == CallControlState.DIALING.getId() || callState == CallControlState.RINGOUT.getId()) {
			if (prevCallType.equals(CallType.OUTBOUND.getId())) {
				if (!getApplicationProxy().isAppInFocus() && callHandle.getUseExternalAppUI() != 1
						&& callState != CallControlState.REMOTEINUSE.getId()
						&& callState != CallControlState.REMOTECONNECTED.getId()
                        && !session.isHidden()
                        )
                {
					if (!useAllCallsList())
                    {
						getApplicationProxy().requestAppFocus();
                    }
					// The focus is marked temporary only when it was actually requested, that is,
					// when the all-calls list is not in use.
					appFocusTemporary = !useAllCallsList();
                }
				if (!lineMode.containsCallSession(session.getCallNumber())
                    && !session.isHidden()
						&& callState != CallControlState.REMOTEINUSE.getId()
						&& callState != CallControlState.REMOTECONNECTED.getId()
						&& session.isUserInvokedState()
						&& !areAllCallsShownOnCurrentFilter())
					setActiveFilter(session.getLineInstance());
			}
		} else if (callState == CallControlState.CONNECTED.getId() && prevCallState != CallControlState.CONNECTED.getId())
        {
			targetCallNumberToSelect = callHandle.callNumber;
			if (!useAllCallsList()
                && !lineMode.containsCallSession(session.getCallNumber())
					&& !areAllCallsShownOnCurrentFilter()
                && !callUiChildManager.videoOrConsultationChildExists())
            {
				setActiveFilter(session.getLineInstance());
            }
        }
		else if (callState != CallControlState.CONNECTED.getId() && prevCallState == CallControlState.CONNECTED.getId()) {
			callBar.updateActiveCallBarInfo();
		}

		if (callState == CallControlState.OFFHOOK.getId()) {
			if ((line.isIntercomLine() && waitingForDigits)
					|| cf.getCallType().getId().equals(CallType.OUTBOUND.getId())) 
			{
					// The line number recorded for a line-key new call is used once and then reset
					// to 0, so later off-hook events on that line are not taken for it.
					if (session.getLineInstance() == this.theLinePressedToNewCall) {
						this.newCallInvokedByLineKey = session;
						if (getInFocusLine() != this.theLinePressedToNewCall)
							setActiveFilterForNewCall(this.theLinePressedToNewCall, true);

						this.theLinePressedToNewCall = 0;
					}
					processNewCallWindow(callHandle, cf, prevWaitingForDigits, waitingForDigits);
			}
		}
		else if (callState == CallControlState.INACTIVE.getId()) {
			processSessionClosed(session, prevCallState);
		}
		else if (callState != prevCallState && isAlerting(callState)) {
			toChangeHierarchy = callUiChildManager.isNewCallNotificationNeeded(session, prevCallState == 0);
			this.sessionToBeSelected = session;
			isIncomingCall = true;
		} 
        
        // Only the first matching branch of this chain runs. A session that becomes connected is
        // never also handled as whisper, new outgoing, reorder, dialing or shared.
        if (session.becomeConnected())
        {
			if (session.isVideoCall())
			{

				if (!useAllCallsList() && !getApplicationProxy().isAppInFocus())
                    getApplicationProxy().requestAppFocus();

				callUiChildManager.showVideo(session);
            }
            else if (line.isIntercomLine())
			{

				if (!useAllCallsList() && !getApplicationProxy().isAppInFocus())
                    getApplicationProxy().requestAppFocus();

				callUiChildManager.openSingleCall(session, false);
			}
			else
			{
				toChangeHierarchy = true;
                this.sessionToBeSelected = session;
				if (DeviceInputCapabilities.supportsTouch())
				{
					useShortWindowAnimation = true;
	    		}

				if (!getApplicationProxy().isAppInFocus()) 
                {
					if (!useAllCallsList()) {
						getApplicationProxy().requestAppFocus();
					}
					toRequestFocus = true;
	    		}
			}
            	} 
            	else 
		if (line.isIntercomLine() && session.becomeWhisper()) {
			if (prevCallType.equals(CallType.OUTBOUND.getId())) 
            {
				callUiChildManager.openSingleCall(session, false);
			} 
            else if (prevCallType.equals(CallType.INBOUND.getId()))
            {
				callUiChildManager.createIncomingCallWindow(session, false);
			}
		} 
		else if (session.isNewOutgoingCall()) 
		{
			// If the global new-call window already shows this session, the NewCall child is
			// removed instead of opening another window.
			if (callUiChildManager.isGlobalCallOpen(session)) {
				callUiChildManager.removeCallUiChild("NewCall");
	    	}
            else 
        {
				toChangeHierarchy = true;
				this.sessionToBeSelected = session;
				if (DeviceInputCapabilities.supportsTouch()) {
					useShortWindowAnimation = true;
				}
	    	}

			// Set above when a line key started this call. It is cleared once the filter has moved
			// to the call's line.
			if (this.newCallInvokedByLineKey == session) {
				setActiveFilter(callHandle.getLineInstance());
				this.newCallInvokedByLineKey = null;
	    	}
		} 
		else if (session.becomeReorderState()) 
		{
	    	if (useAllCallsList()) {
				toChangeHierarchy = true;
	    		this.sessionToBeSelected = session;
                if (DeviceInputCapabilities.supportsTouch())
                    useShortWindowAnimation = true;
	    	} else {

	    		SingleCallModel window = (SingleCallModel) getChild("SingleCall");
	    		if (window == null || window.getSessionItem() != session) {
					toChangeHierarchy = true;
	    			useShortWindowAnimation = true;
	    		}
	    	}
            if (session.isFacCmcComplete())
            {
                SLNotification notif = new SLNotification(1, 3000, PhraseTags.getPhraseText(8656), "", 2, 3);
                INotifier toastNotifService = (INotifier)SystemManager.getService(INotifier.class).getInterface(INotifier.class);
                toastNotifService.startToastNotification(notif);
            }
		} 
		else if (((prevPrivate && !isPrivate) || prevCallState != callState) 
               && 
                 (prevCallState <= CallControlState.INACTIVE.getId() && 
                  callState == CallControlState.OFFHOOK.getId() && 
                 !waitingForDigits) && 
                  getChild("NewCall") == null) {
			// the dialing window is opened when the dialing timer fires
			this.dialingSession = session;
			startDialingTimer();
		} 
		else if (session.isSharedCall()) {
			toChangeHierarchy = callUiChildManager.isSharedCallNeeded(session);
		}


		updateMWIVaccentLEDs(isIncomingCall, callState);
        // A session not yet in the list is counted as one more. With one existing call plus this
        // new one the count is 2, and opening is deferred until the list is refiltered instead of
        // happening now.
        int sessionCount = getAllSessionList().size();
        if (toChangeHierarchy) {
            if (!getAllSessionList().contains(session)) {
                sessionCount++;
                if (useAllCallsList() && (sessionCount >= 2 && !useShortWindowAnimation
                        || DeviceOtherCapabilities.isLineSelectStyle())) {
                    if (!session.isSharedCall()) {
                        this.sessionToBeSelected = session;
                    }
                    this.toOpenAfterRefilter = true;
                    CallUiHelper.debug(curClassName, "processCallStateChanged", "all calls list waiting to be refiltered");
                }
            }

            CallUiHelper.debug(curClassName, "processCallStateChanged", "toOpenAfterRefilter=" + this.toOpenAfterRefilter
                    + ", isSingleCall=" + useShortWindowAnimation + ", isIncomingCall=" + isIncomingCall);
            // On line-select devices an incoming call only gets a notification. The pending
            // refilter flag is cleared so that no window opens later for it.
            if (DeviceOtherCapabilities.isLineSelectStyle() && isIncomingCall)
            {
                    callUiChildManager.createNewCallNotification(session, callState);
                        toOpenAfterRefilter = false;
                    return;
            }
                    if (!toOpenAfterRefilter) {
		            if (useAllCallsList()
		                    && (sessionCount >= 2 && !useShortWindowAnimation
		                    || DeviceOtherCapabilities.isLineSelectStyle())) {
			                callUiChildManager.openAllCallsList(0, this.sessionToBeSelected, false);
			                this.sessionToBeSelected = null;
		            } 
                else if (isIncomingCall) 
                {
			                callUiChildManager.processNewIncomingCall(session);
                    } 
                    else 
                    {
			                callUiChildManager.openSingleCall(session, toRequestFocus);
		            }
		        }
		    }
	}
    

	/**
	 * A call that starts waiting for digits launches off-hook dialing if there is no NewCall
	 * window yet. Otherwise the existing NewCall window is bound to this call.
	 */
	private void processNewCallWindow(CallNumberHandle callHandle, CallFeature cf, boolean prevWaitingForDigits, boolean waitingForDigits) {
		SessionItemModel session = lineListModel.getSession(callHandle);
        if (!prevWaitingForDigits && waitingForDigits)
        {
			if (!callUiChildManager.childExists("NewCall")) {
				callUiChildManager.launchOffhookDial(callHandle, cf.getCode());
            } 
            else 
            {
				callUiChildManager.onhookCallCreated(callHandle.callNumber, session.getCallCommandProxy());
        }
		} 
        else if (callUiChildManager.childExists("NewCall"))
            {
            callUiChildManager.onhookCallCreated(callHandle.callNumber, session.getCallCommandProxy());
            }
	}

	private void processNewCallToastorAlert(SessionItemModel session, int prevCallState, boolean toExpireToast,
			boolean popupNotificationOption) {
		if (toExpireToast) {
			callUiChildManager.createNewCallToast(session, prevCallState);
		} 
        else if (popupNotificationOption) 
            {
			callUiChildManager.createNewCallNotification(session, prevCallState);
		} 
        else 
            {
			if (this.sessionsWithNotifications.containsKey(session)) {
				getNotifier().hideToastNotification((SLNotification) this.sessionsWithNotifications.get(session));
			}
		}
	}
}
