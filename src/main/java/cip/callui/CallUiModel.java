/*
 * Runs the main call screen: it takes call-agent feature changes, property changes, hook switch
 * and keypad events, timer ticks and call-history updates, and turns them into session state,
 * child windows, softkeys, header text and LED output. Per-call state lives in SessionItemModel
 * objects reached through LineListModel and the current AbstractLineMode, CallUiChildManager opens
 * and closes the child windows, and CallUiHelper holds the active filter and configuration flags.
 * callFeatureChanged is the main path: processCallStateChanged copies the new call feature into
 * the session, the line mode then refilters, and only after that is an all-calls list opened that
 * processCallStateChanged deferred through toOpenAfterRefilter. The constructor only builds the
 * helper objects, so initialize must run before events arrive because it creates the listener
 * proxies, hook switch reservations and timers; dispose releases the same groups.
 */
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
import cip.accessibility.VF_Service;
import cip.accessories.kem.KEMProperty;
import cip.app.SLApplicationManager;
import cip.comp.FullDisplayList;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentView;
import cip.comp.SLContextMenuFullDisplay;
import cip.comp.SLContextMenuView;
import cip.comp.SLFullDisplay;
import cip.l10n.KateProperty;
import cip.sipcc.JPlatUi;
import cip.sys.Resource;
import cip.util.TimeFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.simple.JSONObject;
import cip.actionbutton.ActionButton;
import cip.app.AppDataRepository;
import cip.app.ApplicationDataIF;
import cip.app.ApplicationFeature;
import cip.app.IApplicationListener;
import cip.app.TouchFeature;
import cip.app.UriFeature;
import cip.app.XsiAppData;
import cip.calendar.CalendarApp;
import cip.callagent.CallControlFeature;
import cip.cfg.DeviceLines;
import cip.go4.Features;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.MediaResource;
import cip.props.BooleanProperty;
import cip.props.PropertyHelper;
import cip.push.UriRegistry;
import cip.userio.KeyAction;
import cip.util.DoublyLinkedList;
import java.util.Arrays;
import java.util.Iterator;
import cip.accessories.kem.KEMCapabilities;
import cip.accessories.kem.KEMFeatureKey;
import cip.accessories.kem.KEMFeatureKeyList;
import cip.accessories.kem.KEMLineStates;
import cip.app.AppFrame;
import cip.base.HeadsetHelper;
import cip.msui.MediaControlUI;
import cip.sidecar.ISidecar;
import cip.sipcc.FeatureKeyHandler;
import cip.sipcc.SipLineProperty;
import cip.video.VideoFullScreenModel;
import java.io.FileNotFoundException;
import java.io.IOException;
import cip.callagent.LocalSpeedDialPFKProperty;
import cip.callagent.SpeedDialFeature;
import cip.props.IntegerProperty;
import cip.props.LongProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sessionmgr.JniNativeMsApi;
import cip.setg.FIPSStatusProperty;
import java.util.Enumeration;
import cip.callagent.ForwardProperty;
import cip.callagent.LineFeature;
import cip.sipcc.CallFeatureCapabilities;
import cip.sipcc.FeatureController;
import cip.callagent.PrivacySetting;
import cip.util.JsonEncoder;
import cip.app.ModeInfoIF;
import cip.callagent.HuntGroupProperty;
import cip.callagent.MessageFeature;
import cip.callagent.MessageProperty;
import cip.util.StringUtil;

/**
 * Listener for property, resource, feature, softkey and call-history events. Apart from the timer
 * listener, which is subscribed through the inherited proxy, each callback reaches this object
 * through a Dispatcher wrapped in a proxy that the application's queue manager creates. Many
 * methods are protected hooks or return defaults so that a subclass can add device-specific
 * behaviour.
 */
public class CallUiModel extends SLComponentModel
implements IPropertyListener, IResourceListener, IFeatureListener, ISoftkeyChangedListener, ICallHistoryListener
{
	/**
	 * Runtime class name, used as the log tag, so a subclass logs under its own name rather than
	 * CallUiModel.
	 */
	protected final String curClassName = getClass().getName();
	protected static final String HEADER_BAR = "HEADER";
	protected static final String LINE = "LINE";

	/**
	 * Private and not reassigned anywhere in this class, so useAllCallsList() returns true unless
	 * a subclass overrides that method. processXferKey, processConfKey and processHoldKey read the
	 * field directly instead of calling the method.
	 */
	private boolean useAllCallsList = true;

	/**
	 * OFFHOOK session waiting for the dialing timer. processCallStateChanged sets it, and the
	 * DIALING_TIMER branch of theTimerListener passes it to openDialingCall and then clears it.
	 */
	protected SessionItemModel dialingSession = null;
	protected LineListModel lineListModel = null;
    /**
     * Current line mode. It is not set in the constructor, so it stays null until setLineModel is
     * called, while getFeatures, filterList and setSelectedIndex all dereference it.
     */
    protected AbstractLineMode lineMode = null;
	protected LineModeManager lineModeManager = null;
	protected SessionHandler sessionHandler = null;
	protected CallUiChildManager callUiChildManager = null;
	protected AppStatusModel appStatusModel = null;
	protected CallUiHelper callUiHelper = null;

	/**
	 * Reservations on the "onhookswitch" and "offhookswitch" resources. They are created and
	 * requested in subsribeHookSwitchService and released and disposed in
	 * unsubsribeHookSwitchService.
	 */
	private ResourceReservation onHookSwitchReservation;
	private ResourceReservation offHookSwitchReservation;
	private IResourceListener.Proxy hookSwitchReservationProxy;
	/**
	 * Proxy that reservationGranted subscribes to the hook switch resources, so hook switch
	 * presses arrive in featureInvoked as HookSwitchFeature objects.
	 */
	private IFeatureListener.Proxy featureProxy;
	private ISoftkeyChangedListener.Proxy softkeyChangedProxy;
	private IPropertyListener.Proxy propertyProxy;
	private ITimerListener.Proxy timerProxy;
	private ICallHistoryListener.Proxy callHistoryProxy;
	private ICallHistory iCallHistory;

    protected PropertyManagerServices propertyManager = null;
    private InputManager inputManager = null;

	/**
	 * Whether the phone has no active sessions. Only setPhoneIdle changes it, and it gates the
	 * per-second duration update in the timer listener.
	 */
	protected boolean phoneIdle = true;
	protected boolean phoneSRST = false;
	protected boolean registered = false;
	protected boolean paused = false;
	protected boolean sessionVisible = false;
	protected boolean appFocusTemporary = false;
	/**
	 * True only while processHoldKey runs, so a nested call to processHoldKey made during that
	 * time is refused with the hold error text.
	 */
	protected boolean isHoldEventPending = false;
	/**
	 * Set in processReleaseKey when the release key is configured to give dial tone, and cleared
	 * in processSessionClosed. While it is true, setPhoneIdle keeps temporary app focus instead of
	 * giving it back.
	 */
	protected boolean isProvidDialTonefromReleaseKey = false;
	/**
	 * Whether the deferred barge in delayBargeSession is a cBarge; the two fields are always
	 * written together in invokeBarge.
	 */
	protected boolean delayIsCBarge = false;
	/**
	 * Cached result of retrieveNeedRinger. refreshNeedRinger notifies the view only when the value
	 * flips.
	 */
	protected boolean needRinger = true;
	private int badgeCount = 0;
	private int missedCallCount = 0;
	private int voiceMailCount = 0;
	/**
	 * Call number of the most recent call to become CONNECTED. getTargetCallNumberToSelect hands
	 * it out once and resets it to 0.
	 */
	protected int targetCallNumberToSelect = 0;
	protected boolean userInvokeHlog = false;
	/**
	 * Tri-state flags: null means not yet known. outOfService resets both to null, and the
	 * isDndEnabled() and isDndRejected() getters report null as false.
	 */
	protected Boolean isDndEnabled = null;
	protected Boolean isDndRejected = null;
	/**
	 * Digits typed on the keypad before a dial window takes them. openOnHookDialing appends to it,
	 * and getOnHookDigits returns the buffer and empties it.
	 */
	private StringBuffer onHookDialingStr = new StringBuffer("");
	protected SessionItemModel delayBargeSession = null;
	/**
	 * Maps each session to its currently shown toast. startToastNotification hides the previous
	 * toast of the same session before it starts a new one, processSessionClosed hides and removes
	 * the entry, and inService and dispose clear the map.
	 */
	protected HashMap sessionsWithNotifications = null;

	/**
	 * Built lazily by collectCallUiPropertiesName and collectModelPropertiesName, so repeated
	 * subscriptions reuse the same arrays.
	 */
	protected String[] propertyNames = null;
	protected String[] modelPropertyNames = null;

	private Header header = null;
	private CallBar callBar = null;
	protected HeadsetController headsetController = null;

	/**
	 * Idle softkey sets filled by cacheIdleFeatureSet. The home set holds everything, and on touch
	 * devices the device set and line set split it between device level and line level.
	 */
	protected Feature[] homeFeatureSet = new Feature[0];
	protected Feature[] deviceFeatureSet = new Feature[0];
	protected Feature[] lineIdleFeatureSet = new Feature[0];
	/**
	 * Softkeys returned by getFeatures while neither registered nor preserving a call: three empty
	 * slots followed by the application softkey in the fourth slot.
	 */
	protected Feature[] unregFeatureSet = new Feature[]{null,null,null, AppSoftkeyFeature.APP_SK_FEATURE};
	/**
	 * getFeatures sets this to true when it returns the line mode's features; maskSoftKeys reads
	 * it and resets it to false. While true, hidden keys are dropped from the result instead of
	 * leaving empty slots.
	 */
	protected Boolean tightFeatureSort = false;

	/**
	 * Written by preChildRemoved from the display list; nothing else in this class reads it.
	 */
	private boolean loseFocuseOnChildRemoved = false;
	/**
	 * Set by setLosingFocusOnChildRemoved and consumed (reset) by childRemoved, which then skips
	 * reopening or resuming windows because the app is giving up focus.
	 */
	private boolean losingFocusOnChildRemoved = false;
	/**
	 * Set by processCallStateChanged when the all-calls list should open but the new session is
	 * not yet in the line mode's list. callFeatureChanged opens the list after the line mode has
	 * refiltered and clears the flag.
	 */
	private boolean toOpenAfterRefilter = false;
	/**
	 * Selected session in all-calls mode only. Per-line mode reads the active filter line's
	 * selected session instead; see getSelectedSession.
	 */
	private SessionItemModel selectedSession = null;
	/**
	 * Session that the next all-calls list opening should select. Reset at the start of each
	 * processCallStateChanged and cleared once the list is opened.
	 */
	private SessionItemModel sessionToBeSelected = null;
	private boolean createLine = false;
	protected boolean showCallUiOnGotFocus = false;
	/**
	 * Static, so it is shared by every instance in the process; once set, the wrongly-configured
	 * action button alert is not shown again in inService.
	 */
	private static boolean alreadyPopupActionButtonWronglyConfiguredFTEAlert = false;
	/**
	 * Line chosen as the main line. setActiveFilter updates it unless the call asks not to (new
	 * calls in all-calls mode), and resumeMe restores the filter to it.
	 */
	private int mainInFocusLine = 0;
	/**
	 * Line that has the focus, written by setActiveFilter when line focus is synchronised;
	 * resumeMe and processCallStateChanged compare against it.
	 */
	private int inFocusLine = 0;
	private boolean syncLineFocus = true;
	/**
	 * Line whose key started a new call, set in handleLineKeyEvent. The first OFFHOOK outbound
	 * session on that line consumes it and resets it to 0; while it is non-zero, preChildRemoved
	 * keeps focus.
	 */
	private int theLinePressedToNewCall = 0;
	/**
	 * Session started from a line key. When it turns into a new outgoing call, the filter is moved
	 * to its line and the field is cleared, and processSessionClosed clears it if the session ends
	 * first.
	 */
	private SessionItemModel newCallInvokedByLineKey = null;
	/**
	 * Last known availability of the first KEM. propertyChanged refreshes the line keys only when
	 * the availability changes.
	 */
	private boolean firstKemAvailable = false;
	/**
	 * Last date/time JSON pushed to the display provider, compared on each tick so that unchanged
	 * values are not sent again.
	 */
	private String oldTimeDateString = "";

	protected static final String ONE_SECOND_TIMER = "OneSecondTimer";
	/**
	 * Starts as NULL_TIMER so that getIsRunning() and cancel() can be called on it before a real
	 * timer exists, as unsubsribeTimerService does without a null check.
	 */
	private Timer oneSecondTimer = Timer.NULL_TIMER;
	private Timer wlanExceededMediumTimer = Timer.NULL_TIMER;
	protected final static String DIALING_TIMER = "dialingTimer";
	/**
	 * Null until startDialingTimer first creates it. Later starts reuse the same object through
	 * setInterval, and unsubsribeTimerService cancels it and sets it back to null.
	 */
	private Timer dialingTimer = null;

    protected final static String OOB_TIMER = "OOBTimer";
    private Timer OOBTimer  = Timer.NULL_TIMER;

	/**
	 * One listener serves every timer and dispatches on timerName. The names tested here must
	 * match the names passed to the Timer constructors ("OneSecondTimer", "dialingTimer",
	 * "OOBTimer"). The WLAN timer created in handleWlanExceededMedium is named
	 * "WlanExceededMedium", which matches no branch, so its firing does nothing here.
	 */
	private ITimerListener theTimerListener = new ITimerListener() {
		@Override
		public void timerFired(Timer timer) {
			if (timer.timerName.equals(ONE_SECOND_TIMER))
			{
                // The lock is the anonymous listener instance, so ticks are serialised with each
                // other, not with other methods of the model.
                synchronized(this)
                {
                    // Recomputed every second but pushed only when the JSON differs from the last
                    // value sent, so most ticks send nothing.
                    String dateTimeString = getDateTimeString();
                    if ( !oldTimeDateString.equals(dateTimeString) )
                    {
                        QtProvider.setDeviceTimeDate(dateTimeString);
                        oldTimeDateString = dateTimeString;
                    }

				// Call durations are refreshed only while at least one session exists (phoneIdle
				// false).
				if (!isPhoneIdle())
					lineMode.updateSessionsDuration();

				// The status model ticks only while it is visible; the children and the call bar
				// tick on every pass.
				if (appStatusModel.getVisible())
					appStatusModel.oneSecTick();

				callUiChildManager.sendOneSecondTickToChildren();
				callBar.oneSecondTick();
                }
			}
			else if(timer.timerName.equals(DIALING_TIMER))
                    {
                        // Fires about 500 ms after startDialingTimer. openDialingCall checks that
                        // the session is still OFFHOOK and that no NewCall window exists, so a
                        // call that moved on in the meantime opens nothing. The field is cleared
                        // afterwards either way.
                        openDialingCall(dialingSession, false);
                        dialingSession = null;
                    }
            else if(timer.timerName.equals(OOB_TIMER))
            {
                // Fires once, 120 s after subsribeTimerService, if out-of-box setup was not done
                // at that point; the notification is sent only if setup is still not done when the
                // timer fires.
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
     * Creates the helper objects only. Several of them receive this model, so they must not call
     * back into state set up in initialize. No subscriptions happen until initialize runs.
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

    /**
     * Hook for subclasses to add properties of their own. The array is built once and subscribed
     * together with propertyNames in subsribePropertyService; this class adds only the mute state,
     * which propertyChanged handles first.
     */
    protected void collectModelPropertiesName()
    {
		if (modelPropertyNames == null) {
			modelPropertyNames = new String[] {
				"device.settings.mediamanager.mutestate"
			};
		}
	}

	/**
	 * Keys that produce DTMF or dialed characters: digits 0-9, star, plus and pound. Soft or
	 * navigation keys fail this test and are ignored by the key handlers.
	 */
	private boolean isDialKey(KeypadKey k) {
		return (Character.isDigit(k.value)
				|| k.equals(KeypadKey.STAR) || k.equals(KeypadKey.PLUS) || k.equals(KeypadKey.POUND));
	}

    @Override
    protected void processKeyUpEvent(KeypadKey k)
    {
        CallUiHelper.debug(curClassName, "processKeyUpEvent()", "KeyPad_Key");
        // Key releases are ignored entirely while the phone is not registered, so DTMF cannot be
        // stopped or a release sent before registration.
        if (!isEffectivelLine())
            return;

            if(isDialKey(k))
            {
                // The local DTMF tone is stopped only when the pacifier is off, matching
                // processKeyDownEvent, which starts the tone only under the same condition. A
                // failure from the media manager is logged and does not stop the release being
                // forwarded.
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
                    // A session whose call state is still 0 gets no key release, just as
                    // processKeyDownEvent sends it no key press.
                    if (session.getCallState() == 0)
                    return;
                    session.getCallCommandProxy().keyReleased(k);
                }
            } 
    }

    /**
     * Looks up the media manager service on every call instead of caching it.
     */
    protected static IMediaManagerUserInput getMediaManager()
    {
        IMediaManagerUserInput mediaMgr = (IMediaManagerUserInput)SystemManager.getService(IMediaManagerUserInput.class).getInterface(IMediaManagerUserInput.class);
        return mediaMgr;
    }

    /**
     * Unlike key release, key presses are not blocked before registration. A session in WHISPER is
     * treated as if there were no active session, so its digits go to the on-hook dialing branch.
     */
    @Override
    protected void processKeyDownEvent(KeypadKey k)
    {
        CallUiHelper.debug(curClassName, "processKeyDownEvent()", "KeyPad_Key");
        if (!isDialKey(k))
        {
            return;
        }
        SessionItemModel session = lineListModel.getActiveSession();
        if(session != null && session.getCallState() != CallControlState.WHISPER.getId())
        {
            if(session.getCallState() == 0)
            return;
            // The tone is played locally only for a CONNECTED call with the pacifier off. In other
            // states the key still reaches the session through keyPressed.
            if (!getLineListModel().isEnablePacifier() && session.getCallState() == CallControlState.CONNECTED.getId())
            {
                try
                {
                    getMediaManager().dtmfOn(k, ToneDirection.PCM_RFC2833_AUTO_SELECT);
                }
                catch (Exception e){
	                CallUiHelper.debug(curClassName, "processKeyDownEvent()", e.getMessage());
                }
            }

            session.getCallCommandProxy().keyPressed(k);
            // Counts the digits of a FAC/CMC code typed while the call is PROCEEDING, leaving out
            // '#'. For example, "123#" adds 3, and maskSoftKeys uses the count to enable
            // BACKSPACE.
            if (session.getCallState() == CallControlState.PROCEEDING.getId() && session.isFacCmcEnabled() && k.value != '#')
                session.setDialedDigitLength(session.getDialedDigitLength() + 1);
        }
        else
        {            
            // With no active session, an open active calls window absorbs the key. Otherwise the
            // digit is buffered and the on-hook dialing window is opened.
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

    /**
     * Empty hook. childRemoved calls it with true and an active-filter property change calls it
     * with false.
     */
    protected void toggleVideoOnLine(boolean enable) {
    }

	/**
	 * Returns null here; a subclass may supply a model.
	 */
	protected SimplifiedCallModel getSimplifiedCallModel() {
		return null;
	}

    /**
     * Copies the call feature's state, privacy, digit wait, video, security and reorder flags into
     * the session, keeping each previous value in a local first. It then compares old and new: it
     * refreshes the session on a security change, updates BLF speed-dial keys, handles camera
     * changes on connected calls, requests focus and moves the filter for outgoing or newly
     * connected calls, opens or feeds the new-call window at OFFHOOK and closes the session at
     * INACTIVE. Finally it decides whether the window hierarchy changes and opens the all-calls
     * list (now or after refiltering), the incoming-call handling or a single call window.
     */
    protected void processCallStateChanged(CallNumberHandle callHandle, SessionItemModel session)
    {
        if (session == null)
        {
            return;
        }
        // The previous type, video availability, state, privacy and digit wait must be read before
        // the setters below overwrite them, because every later decision compares old and new
        // values.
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

		// Looked up by the handle's line instance; the intercom checks below dereference it.
		LineItemModel line = getLine(callHandle.getLineInstance());
		CallUiHelper.debug(this.curClassName, "processCallStateChanged",
		    "callNumber=" + session.getCallNumber() + ", prevCallState=" + prevCallState + ", callState=" + callState + ", callAttr="
		        + cf.getCallAttr() + ", oldPrivate=" + prevPrivate + ", newPrivate=" + isPrivate + ", prevWaitingForDigits="
		        + prevWaitingForDigits + ", waitingForDigits=" + waitingForDigits + ", prevVideoAvail=" + prevVideoAvail
		        + ", videoAvail=" + videoAvail);

		// Per-event decisions. toChangeHierarchy asks for a window change at the end,
		// isIncomingCall routes it to incoming handling, useShortWindowAnimation marks a touch
		// single-call opening, and toRequestFocus is passed to openSingleCall.
		boolean toChangeHierarchy = false;
		boolean isIncomingCall = false;
		boolean useShortWindowAnimation = false;
		boolean toRequestFocus = false;
		this.sessionToBeSelected = null;

		// A ringing inbound or forwarded call whose privacy was just removed, with the state
		// unchanged, is treated as a new incoming call if the child manager says a notification is
		// needed.
		if (prevPrivate && !isPrivate && prevCallState == callState && callState == CallControlState.RINGIN.getId()) {
			if ((prevCallType.equals(CallType.INBOUND.getId()) || prevCallType.equals(CallType.FORWARD.getId()))
					&& callUiChildManager.isNewCallNotificationNeeded(session, true)) {
				toChangeHierarchy = true;
				this.sessionToBeSelected = session;
				isIncomingCall = true;
			}
		}
		// Same state but a different end-to-end security value: only the session display is
		// refreshed.
		if (prevCallState == callState && !oldCallSecurity.equals(cf.getCallEndToEndSecurity())) {
			updateSession(callHandle, false);
		}
		// BLF speed-dial keys are refreshed when a RINGOUT call moves to any state other than
		// CONNECTED, and on any event for a call whose previous state was CONNECTED.
		if ((prevCallState != callState && prevCallState == CallControlState.RINGOUT.getId() && callState != CallControlState.CONNECTED.getId())
				|| prevCallState == CallControlState.CONNECTED.getId()) {
			updateSdBlfKey();
		}

		// Children receive every feature change before this method decides anything else.
		callUiChildManager.sendCallFeatureChangesToChildren(callHandle.callNumber, cf);
		// On a connected call whose state did not change, a change in video availability is a
		// camera change. Moving from 0 or 2 to 1 or 3 shows the video window. The method returns
		// in every camera-change case, so none of the later window logic runs for that event.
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
			// Outbound setup states: OFFHOOK (except when the call has just stopped waiting for
			// digits), DIALING and RINGOUT. Focus is requested only for a visible call that does
			// not use the external app UI.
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
					// Focus taken here is marked temporary only in per-line mode, so setPhoneIdle
					// can give it back when the call ends.
					appFocusTemporary = !useAllCallsList();
                }
				// A user-invoked outbound call that the current filter does not show, and that no
				// all-calls view covers, moves the filter to the call's line.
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
			// Remembered so that getTargetCallNumberToSelect can hand this call number out once.
			targetCallNumberToSelect = callHandle.callNumber;
			// In per-line mode, a newly connected call that the current filter does not show moves
			// the filter to its line, unless a video or consultation window is already open.
			if (!useAllCallsList()
                && !lineMode.containsCallSession(session.getCallNumber())
					&& !areAllCallsShownOnCurrentFilter()
                && !callUiChildManager.videoOrConsultationChildExists())
            {
				setActiveFilter(session.getLineInstance());
            }
        }
		else if (callState != CallControlState.CONNECTED.getId() && prevCallState == CallControlState.CONNECTED.getId()) {
			// A call leaving CONNECTED updates the active call bar.
			callBar.updateActiveCallBarInfo();
		}

		// OFFHOOK with an outbound call, or with an intercom line waiting for digits, is where the
		// new-call window is opened or fed.
		if (callState == CallControlState.OFFHOOK.getId()) {
			if ((line.isIntercomLine() && waitingForDigits)
					|| cf.getCallType().getId().equals(CallType.OUTBOUND.getId())) 
			{
					// The first OFFHOOK session on the line whose key was pressed is recorded as
					// line-key invoked, and the filter is moved to that line without updating the
					// main line (setActiveFilterForNewCall).
					if (session.getLineInstance() == this.theLinePressedToNewCall) {
						this.newCallInvokedByLineKey = session;
						if (getInFocusLine() != this.theLinePressedToNewCall)
							setActiveFilterForNewCall(this.theLinePressedToNewCall, true);

						// Reset at once, so later OFFHOOK events on the same line are not taken
						// for the line key again.
						this.theLinePressedToNewCall = 0;
					}
					processNewCallWindow(callHandle, cf, prevWaitingForDigits, waitingForDigits);
			}
		}
		else if (callState == CallControlState.INACTIVE.getId()) {
			// The previous state is passed as the local cause; the revert logic treats 0 (a
			// session that never had a state) as "do not revert".
			processSessionClosed(session, prevCallState);
		}
		else if (callState != prevCallState && isAlerting(callState)) {
			// A change into an alerting state (RINGIN, HOLDREVERTED, PARKREVERTED). The second
			// argument is true when the session had state 0 before, i.e. on its first event.
			toChangeHierarchy = callUiChildManager.isNewCallNotificationNeeded(session, prevCallState == 0);
			this.sessionToBeSelected = session;
			isIncomingCall = true;
		} 
        
        // On the transition to connected, a video call shows the video window and an intercom call
        // opens the single call window directly. Any other call asks for a hierarchy change, with
        // a short animation on touch devices and a focus request if the app is not in focus.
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
			// On an intercom line entering whisper, an outbound call opens the single call window
			// and an inbound call opens the incoming call window.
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
			// For a new outgoing call, an open global call window only closes the NewCall child;
			// otherwise a hierarchy change is requested.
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

			// Completes the line-key flow started at the OFFHOOK step: the filter now follows the
			// call's line, and the marker is cleared.
			if (this.newCallInvokedByLineKey == session) {
				setActiveFilter(callHandle.getLineInstance());
				this.newCallInvokedByLineKey = null;
	    	}
		} 
		else if (session.becomeReorderState()) 
		{
	    	// On a reorder state, all-calls mode always changes the hierarchy. Per-line mode does
	    	// so only when no SingleCall window already shows this session.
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
            // A completed FAC/CMC entry also shows a three-second toast.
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
			// A first OFFHOOK that is not waiting for digits, with no NewCall window, defers the
			// dialing window by 500 ms. If the session leaves OFFHOOK or a NewCall window appears
			// first, openDialingCall does nothing.
			startDialingTimer();
		} 
		else if (session.isSharedCall()) {
			// For a shared call, the child manager decides whether the window changes.
			toChangeHierarchy = callUiChildManager.isSharedCallNeeded(session);
		}


		// Every event updates the accent LEDs; an incoming call forces the flashing mode.
		updateMWIVaccentLEDs(isIncomingCall, callState);
        // A session not yet in the line mode's list counts as one more. For example, one listed
        // call plus this new one gives 2, and without a short animation the all-calls list is
        // deferred until callFeatureChanged has refiltered.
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
            // Line-select-style phones show only a notification for an incoming call, and drop any
            // deferred list opening.
            if (DeviceOtherCapabilities.isLineSelectStyle() && isIncomingCall)
            {
                    callUiChildManager.createNewCallNotification(session, callState);
                        toOpenAfterRefilter = false;
                    return;
            }
                    // Immediate opening: the all-calls list when there are at least 2 sessions and
                    // no short animation, or on line-select style. For example, on a touch device
                    // a second connected call sets the short animation and opens a single call
                    // window, while a non-touch device opens the list.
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
	 * When the call starts waiting for digits, a NewCall window is launched for it, or the
	 * existing one is attached to this call. In any other case an existing NewCall window is
	 * attached to the call, and without one nothing happens.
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

	/**
	 * Chooses between a toast with expiry, a popup notification and hiding the session's current
	 * toast, in that order of precedence.
	 */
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


    /** Whether the all-calls list is used. */


    /**
     * Property Manager
     */


    // hookswitch reservations
    
    /** one second timer */
    /** dialing timer */
    /** one hundred and twenty seconds timer */


    /* flag to indicate system moved focus from appication to another application */
    /** whether the call UI loses focus when its top child is removed */ 
    /*create line flag*/


    /** mapping between session and given session item model */
    //key : sessionId Values: SessionItemModel
    /** names of the properties subscribed to */

    /** current active line instance */
	/** LineId of pressed line to initiate a new call */

    /** If set to true the features array will be resorted when deciding
     * the position of the softkeys */


    /** Header state machine. */

    /** flags to identify CallUiModel open own page or something else */

    private void updateSdBlfKey() {
        // Walks every line and redraws those whose feature id is 21 with dynamic state 4. The line
        // index is stored as instance minus one (see updateLocalSpeedDialLine), so index + 1 is
        // the line number that updateLine expects.
        for (Map.Entry entry : (Set<Map.Entry>) lineListModel.getLinesMap().entrySet()) {
            LineItemModel lineItemModel = (LineItemModel) entry.getValue();
            if (lineItemModel.getFeatureID() == 21
                    && lineItemModel.getDynamicFeatureState() == 4) {
                updateLine(lineItemModel.getIndex() + 1);
            }
        }
    }

    /**
     * Empty here; a subclass may act on the line.
     */
    public  void invokeHFUFeature(LineItemModel lineItenModel) {
    }

    public boolean isBtHeadsetCurrentAudio() {
        return false;
    }

    // this will check if bt headset is of type "Sunkist" type
    public boolean isBtHeadsetSunkist() {
        // Returns false here. Together with isBtHeadsetCurrentDefault, this makes
        // processHeadsetHoldKey fall back to processHoldKey unless a subclass overrides them.
        return false;
    }

    // This will check if bt headset is currently the default device
    public boolean isBtHeadsetCurrentDefault() {
        return false;
    }

    public void notifyDisplayHFUCallnotAnsweredbyBTHeadset() {
    }

    /**
     * Returns null here; the prompt itself is pushed to the view by updateCallSessionPrompt.
     */
    public String getCallSessionPrompt() {
        return null;
    }

    public boolean bIsEmbraceLineSelected() {
        // False here, so isURIKeyVisible and isEmbraceOffHookDisplaying do not take that branch
        // unless overridden.
        return false;
    }

    public void processMoveAudio() {
    }

    public void setCreateLine(boolean createLine) {
    	// Read through isCreateLine; createLineOrPLK sets it only around one updateLine call.
    	this.createLine = createLine;
    }

    protected boolean isCreateLine() {
    	return createLine;
    }

    protected boolean isEffectivelLine() {
        // Any work gated by this check is dropped, not queued, while unregistered.
        if (!registered) {
            CallUiHelper.debug(curClassName, "", ": Phone isn't registed, so ignore this process");
            return false;
        }
        return true;
    }

    /** overide this method to get a custom feature set for your application */
    @Override
    protected Feature[] getFeatures() {
        // While registered or preserving a call, the line mode's features are used with tight
        // sorting, so the next maskSoftKeys drops hidden keys. Otherwise the fixed unregistered
        // set is returned with tight sorting off.
        if (isRegOrPreserve()) {
            tightFeatureSort = true;
            return lineMode.getFeatures();
        }
        tightFeatureSort = false;
        CallUiHelper.warn(curClassName, "getFeatures", "phone is unregistered or preservation");
        return unregFeatureSet;
    }

    /**
     * @return the top session of the line of the active filter
     */
    @Override
    public Object getSelectedEntry() {
    	// Takes the line of the active filter and returns its top session.
    	return getLine(callUiHelper.getActiveFilter()).getTopSession();
    }

    /**
     * @return the date and time as a JSON string
     */
    protected String getDateTimeString()
    {
        // Combines the formatted date, the weekday name and the time into the JSON compared on
        // each one-second tick.
        Date currentTime = new Date(System.currentTimeMillis());
        return makeDateTimeJson(getDateString(), TimeFormat.getDayName(currentTime), getTimeString());
    }

    /**
     * @return the localized labels wrapped in a "deviceOtherInfo" JSON object
     */
    protected String getDeviceOtherInfo() {
        // Wraps five localized labels under "deviceOtherInfo", e.g.
        // {"deviceOtherInfo":{"moreLabel":...,"applyLabel":...}}.
        JSONObject labels = new JSONObject();
        labels.put("moreLabel", PhraseTags.getPhraseText(591));
        labels.put("applyLabel", PhraseTags.getPhraseText(1477));
        labels.put("searchLabel", PhraseTags.getPhraseText(5206));
        labels.put("enterLabel", PhraseTags.getPhraseText(8215));
        labels.put("sortByLineLabel", PhraseTags.getPhraseText(8320));
        JSONObject deviceOtherInfo = new JSONObject();
        deviceOtherInfo.put("deviceOtherInfo", labels);
        return deviceOtherInfo.toJSONString();
    }

    /**
     * With voice feedback on a touch device, the prompt and the line summary are joined with
     * spaces and handed to the voice check first; if that check returns true, the menu is not
     * opened. Otherwise the line is made the active filter and a context menu with the masked idle
     * line features is added and opened.
     */
    public void openLineContextMenu(int pos) {
        if (VF_Service.isEnabled() && DeviceInputCapabilities.supportsTouch()) {
            ArrayList<String> VF_strArrList = new ArrayList<String>();
            VF_strArrList.add(PhraseTags.getPhraseText(8514));
            // Get menu items voice feedback.
            Collection<String> VF_strCol = getSelectedItemVF(pos);
            if (VF_strCol != null && !VF_strCol.isEmpty()) {
                VF_strArrList.addAll(VF_strCol);
            }
            String msg = String.join(" ", VF_strArrList);
            if (VF_Service.check_key_voice_feedback(msg)) {
                return;
            }
        }
        CallUiHelper.debug(curClassName, "openLineContextMenu", "openLineContextMenu enter, line instance:" + pos);

        // Select the line
        setActiveFilter(pos);

        LineMenuModel lineMenuModel = new LineMenuModel(pos, maskSoftKeys(getLineIdleFeatureSet()));
        // The view is only constructed; nothing here keeps a reference to it.
        SLContextMenuView lineMenuView = new SLContextMenuView(lineMenuModel, new SLContextMenuFullDisplay());
        addChild(lineMenuModel);
        openChild(lineMenuModel.getName());

        CallUiHelper.debug(curClassName, "openLineContextMenu", "openLineContextMenu exit");
    }

    /**
     * Returns a new list with the line's level-2 voice summary, or null with a warning when the
     * line does not exist or its summary is empty.
     */
    @Override
    public Collection getSelectedItemVF(int pos) {
        String defaultValue = "";
        ListItemModel lineModel = getLine(pos);
        if (lineModel != null) {
            ArrayList<String> strArray = new ArrayList<String>();
            Collection<String> summary = lineModel.getSummaryTextVF(2);
            if (summary != null && !summary.isEmpty()) {
                strArray.addAll(summary);
                return strArray;
            }
        }
        CallUiHelper.warn(this.getClass().getName(), "getSelectedItemVF", "index: " + pos + ", is empty");
        return null;
    }


    /**
     * Counts alerting sessions over all lines, iterating under the list's own lock like the other
     * session walks here.
     */
    public int getAlertingSessionCount() {
        int alertingCount = 0;
        List<SessionItemModel> sessions = lineListModel.getAllSessions();
        synchronized (sessions) {
            for (SessionItemModel session : sessions) {
                if (session.isAlerting()) {
                    alertingCount++;
                }
            }
        }

        return alertingCount;
    }

    /**
     * Sessions which are altering and are not ignored
     * @return a list of SessionItemModel
     */
    public List getNonIgnoredAlertingSessions() {
        // Unlike getAlertingSessionCount, this walks only the line mode's current session list, so
        // sessions the filter hides are not included.
        List nonIgnoredAlertingSessions = new ArrayList();        

        for(Object obj : getAllSessionList() ) {

            SessionItemModel session = (SessionItemModel)obj;

            if ( session.isAlerting() ) {
                if (! session.isIgnored()) {
                    nonIgnoredAlertingSessions.add(session);
                }
            }

        }

        return nonIgnoredAlertingSessions;
    }

    public void showSystemStatePrompt(int state) {
        // The state argument is not used; the current system state is read again from
        // SystemManager. States 8 and 1 open the rebooting prompt; state 2 first returns to the
        // home page and then opens the service prompt; other states show nothing.
        int systemState = SystemManager.getSystemState();
        CallUiHelper.debug(curClassName, "showSystemStatePrompt", "system state: " + systemState);

        if ((8 == systemState) ||
                (1 == systemState))
        {        	
            CallUiHelper.debug(curClassName, "showSystemStatePrompt", "UnregReason: " + JPlatUi.getUnregReason());

            RebootingPromptModel rebootingPrompt = new RebootingPromptModel();
            SLComponentView view = new SLComponentView(rebootingPrompt, new SLFullDisplay(""));
            addChild(rebootingPrompt);
            openChild(rebootingPrompt.getName());

        } else if (2 == systemState) {
            backToHomePage();
            CallUiHelper.debug(curClassName, "showSystemStatePrompt", "UnregReason: " + JPlatUi.getUnregReason());
            ServicePromptModel panel = new ServicePromptModel();
            SLComponentView displayView = new SLComponentView(panel, new SLFullDisplay(""));
            addChild(panel);
            openChild(panel.getName());
        }
    }

    // This method is available to set to unblock processing on incoming call and
    // incoming call list displays once we handled the processing ...
    public void processDeclineFailed()
    {
        // Both windows may be open at once, so each one is told to end its decline processing.
        IncomingCallListModel incomingCallListModel =(IncomingCallListModel) getChild("IncomingCallList");
        if (incomingCallListModel != null)
        {
            incomingCallListModel.endProcessingDecline();
        }
        
        IncomingCallModel incomingCallModel = (IncomingCallModel) getChild("IncomingCall");
        if (incomingCallModel != null)
        {
            incomingCallModel.endProcessingDecline();
        }
        return;
    }

    public SessionItemModel catchSessionHeldByConf(){
        // Returns the first locally held session whose call cause is 23, or null. It reads the
        // line list through the static CallUi model rather than this instance's field.
        SessionItemModel retSession = null;
        LineListModel lineListModel = CallUi.getCallUIModel().getLineListModel();
        if (lineListModel != null) {
            List heldSessions = lineListModel.getSessionsByState(CallControlState.LOCALHOLD.getId());
            for (int i = 0; i < heldSessions.size(); i++) {
                System.out.println("catchHeldSessionByConf check the cause:index=" + i +
                        " reason=" + ((SessionItemModel)heldSessions.get(i)).getCallFeature().getCallCause());
                if (((SessionItemModel)heldSessions.get(i)).getCallFeature().getCallCause() == 23) {
                    retSession = (SessionItemModel)heldSessions.get(i);
                    break;
                }
            }
        }

        return retSession;
    }

    public boolean useAllCallsList() {
        return useAllCallsList;
    }

    public void appProxyReady() {
        // Creates the property proxy early and subscribes only the FIPS status.
        // subsribePropertyService later reuses this proxy because it checks for null first.
        this.propertyProxy = (IPropertyListener.Proxy)this.getApplicationProxy().getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(this),
                IPropertyListener.FAMILY);

        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        propertyManager.addListener(propertyProxy, "device.settings.config.fipsstatus");
    }

    /** do all the subsvription for app/property events */
    @Override
    protected void initialize() {

        // inputManager must be looked up before updateCapAnd360Leds, which uses it. The LEDs start
        // with false because the phone is not yet registered here.
        inputManager = (InputManager)
                    (SystemManager.getService( InputManager.class )).getInterface( InputManager.class );
 
        updateCapAnd360Leds(false);
        appStatusModel.initialize();
        callUiChildManager.initialize();
        lineListModel.initialize();
        lineModeManager.initialize();

        // Initialize the focus to the Header
        //
        focusElement = "HEADER";
        // Clear the softkey/line selection
        this.setSelectedIndex(-1);      

        subsribePropertyService();
        subsribeHookSwitchService();
        softkeyChangedProxy = (ISoftkeyChangedListener.Proxy) this.getApplicationProxy().getQueueManager().createProxy(
                new ISoftkeyChangedListener.Dispatcher(this),
                ISoftkeyChangedListener.FAMILY
        );
        subsribeTimerService();
        subsribeCallHistoryService();
        // The header starts from the helper's current headset and hlog state, and each change is
        // pushed with its own view event before the persona text is painted for the active filter.
        if (header != null) {
            header.setHeadsetMode(callUiHelper.isHeadsetMode());
            notifyUpdateToView(1006);
            header.setHlog(callUiHelper.isHlog());
            notifyUpdateToView(1023);
            updateHeader(callUiHelper.getActiveFilter()); // Paint Line Number label
        }
        createInputField();
        addPageTabs();
        // Softkeys are set last, after the input field and tabs exist, using the registered or
        // unregistered set from getFeatures.
        setDynamicFeatures(getFeatures());
    }

    /**
     * override this method to add a pageTab in UI
     */
    protected void addPageTabs()
    {
        // Four tabs with ids 0 to 3 in a fixed order, with the first one selected.
        pageTabs.addTab(PhraseTags.getPhraseText(8072), 0);
        pageTabs.addTab(PhraseTags.getPhraseText(8075), 1);
        pageTabs.addTab(PhraseTags.getPhraseText(8074), 2);
        pageTabs.addTab(PhraseTags.getPhraseText(8073), 3);
        pageTabs.setSelected(0);
    }

    @Override
    protected void dispose() {
        // Releases what initialize set up, in the same groups; the notification map is cleared
        // without hiding the toasts.
        appStatusModel.dispose();
        callUiChildManager.dispose();
        lineListModel.dispose();
        lineModeManager.dispose();
        unsubsribePropertyService();
        unsubsribeHookSwitchService();
        getApplicationProxy().getQueueManager().removeProxy(softkeyChangedProxy);
        unsubsribeTimerService();
        unsubsribeCallHistoryService();
        sessionsWithNotifications.clear();
    }

    private void collectCallUiPropertiesName() {
        // Built once. Entries ending in ".*" or "*" are patterns, which propertyChanged matches
        // with startsWith. The KEM entry names only the first module (index 0).
        if (propertyNames == null) {
            propertyNames = new String[]{
                "device.settings.fullyregistered",
                "device.sessionui.activefilter",
                "device.settings.config.vendorconfig.allcallsonprimary",
                "device.settings.config.sipprofile.sipcallfeatures.dndcontrol",
                "device.settings.config.sipprofile.sipcallfeatures.hlog",
                "device.settings.config.sipprofile.sipcallfeatures.dndreject",
                "device.settings.isheadsetdefaultaudio",
                "device.settings.mediamanager.currentdefaultheadset",
                "device.settings.config.fipsstatus",
                "device.callagent.messages.*",
                "device.callagent.forward.*",
                "device.callagent.callcount", 
                "device.callagent.callpreservationisactive",
                "device.callagent.callfeaturesenabled",
                "device.prefs.linefilter*",
                "device.settings.config.localspeeddialapplied",
                "device.callagent.huntgroup.*",
                "device.accessories.usb.headsetconnected",
                "device.accessories.aux.headsetconnected",
                "device.prefs.camerashutterstate",
                "device.system.systemstate",
                "device.settings.mediamanager.cmsunmutealert",
                "device.settings.config.config.topviewchanged",
                //Keyboard Expansion Module property
                KEMProperty.createPropertyName(0),
                "device.settings.config.vendorconfig.maxlinesonphone",
                "device.sessionui.availablelines",
                "device.sessionui.sessionmanager.status",
                "device.calendar.access"
            };    
        }
        collectModelPropertiesName();
    }

    /** define properies that need to be subscribed to */
    private void subsribePropertyService() {
        // The proxy may already exist from appProxyReady; it is created here only when it does
        // not.
        propertyManager = SystemManager.getPropertyManager();
        if (null == propertyProxy) {
            this.propertyProxy = (IPropertyListener.Proxy)this.getApplicationProxy().getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(this),
                IPropertyListener.FAMILY);
        }

        collectCallUiPropertiesName();
        callUiHelper.subscribeProperties(propertyProxy, propertyNames);
        callUiHelper.subscribeProperties(propertyProxy, modelPropertyNames);
    }

    private void unsubsribePropertyService()
    {
        // The proxy is removed only after both name lists have been unsubscribed from it.
        callUiHelper.unsubscribeProperties(propertyProxy, propertyNames);
        callUiHelper.unsubscribeProperties(propertyProxy, modelPropertyNames);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
    }
    
    
    /** defining hookswitch reservations */
    private void subsribeHookSwitchService() {
        // Two proxies are created: featureProxy receives hook switch features once a reservation
        // is granted, and the resource proxy handles reservation events. Both hook switch
        // reservations are then requested with value 31; grants and revocations arrive in
        // reservationGranted and reservationRevoked.
        featureProxy = (IFeatureListener.Proxy) this.getApplicationProxy().getQueueManager().createProxy(
            new IFeatureListener.Dispatcher(this),
            IFeatureListener.FAMILY);

        hookSwitchReservationProxy = (IResourceListener.Proxy) this.getApplicationProxy().getQueueManager().createProxy(
            new IResourceListener.Dispatcher(this),
            IResourceListener.FAMILY);

        Resource onhook = SystemManager.getResource("onhookswitch");
        Resource offhook = SystemManager.getResource("offhookswitch");
        onHookSwitchReservation = onhook.createReservation(this, 31);        
        offHookSwitchReservation = offhook.createReservation(this, 31);
        onHookSwitchReservation.setRequested(true);
        offHookSwitchReservation.setRequested(true);

        CallUiHelper.debug(curClassName, "subsribeHookSwitchService", "hookswitch reservations are created and requested");
    }

    private void unsubsribeHookSwitchService() {

        // Reservations are un-requested before disposal, and the proxies are removed last.
        onHookSwitchReservation.setRequested(false);
        offHookSwitchReservation.setRequested(false);

        onHookSwitchReservation.dispose();
        offHookSwitchReservation.dispose();

        getApplicationProxy().getQueueManager().removeProxy(featureProxy);
        getApplicationProxy().getQueueManager().removeProxy(hookSwitchReservationProxy);

        CallUiHelper.debug(curClassName, "unsubsribeHookSwitchService", "hookswitch reservations are disposed");
    }

    private void subsribeTimerService() {
        // The timer listener is subscribed through the inherited proxy. The one-second timer is
        // created only when none is running, and the 120-second OOB timer only while out-of-box
        // setup is not done.
        timerProxy = (ITimerListener.Proxy)proxy.subscribe(ITimerListener.FAMILY,
                                                           new ITimerListener.Dispatcher(theTimerListener) );
        if(!oneSecondTimer.getIsRunning()) {
            oneSecondTimer = new Timer(timerProxy, 1000L, 0, "OneSecondTimer");
        }
        if (!EdgeUtilities.checkOOBDone()) {
            if (!OOBTimer.getIsRunning() ) {
                OOBTimer = new Timer(timerProxy, 120000L, 1, "OOBTimer");
            }
        }
    }

    private void unsubsribeTimerService() {
        // Timers go back to NULL_TIMER so that the next subsribeTimerService sees them as not
        // running and creates new ones. The dialing timer goes back to null.
        oneSecondTimer.cancel();
        oneSecondTimer = Timer.NULL_TIMER;
        OOBTimer.cancel();
        OOBTimer = Timer.NULL_TIMER;
        if (dialingTimer != null) {
           dialingTimer.cancel();
           dialingTimer = null;
        }
        timerProxy.dispose();
    }

    private void subsribeCallHistoryService() {
        // The proxy must exist before it is registered with the call history service;
        // unsubsribeCallHistoryService undoes both in reverse order.
        callHistoryProxy = (ICallHistoryListener.Proxy) this.getApplicationProxy().getQueueManager().createProxy(
                new ICallHistoryListener.Dispatcher(this), ICallHistoryListener.FAMILY
        );

        iCallHistory = (ICallHistory) (SystemManager.getService(ICallHistory.class)).getInterface(ICallHistory.class);
        iCallHistory.addCallHistoryListener(callHistoryProxy);        
    }

    private void unsubsribeCallHistoryService() {
        iCallHistory.removeCallHistoryListener(callHistoryProxy);
        getApplicationProxy().getQueueManager().removeProxy(callHistoryProxy);
    }

    protected INotifier getNotifier() {
        // Looks the notifier up on every call.
        return (INotifier)  (SystemManager.getService(INotifier.class)).getInterface(INotifier.class);
    }

    /**
     * create the input field and leave it empty and disabled.
     */
    private void createInputField() {
        // The field is created once, but every call resets it to empty, disabled and without
        // left/right navigation.
        if (null == inputField) {
            inputField = new InputItemModel("INPUT_FIELD", 0, KateProperty.KATE_TELEPHONE, null);
        }

        inputField.enableLeftRightNavigation(false);
        inputField.setDefaultText("");
        inputField.setData("");
        inputField.setEnabled(false);
    }

    /** close the messages application when the call UI is opened */
    @Override
    protected void openMe() {
        // After the base class opens the screen, the running messages application is closed.
        super.openMe();

        //Close all message app
        SLApplicationManager appManager = (SLApplicationManager)SystemManager.getApplicationManager();
        ArrayList applicationList = new ArrayList();
        applicationList.add("messages");
        appManager.closeGivenApplications(applicationList);
    }

    /**
     * override this method to implement your own features when paused
     */
    @Override
    protected void pauseMe() {
        // While paused, appFocusTemporary is cleared, so setPhoneIdle will not give up focus that
        // was taken before the pause. Action button alerts are closed except the countdown and
        // first-time ones.
        if (getLineListModel().isEnablePacifier()) {
            getLineListModel().disablePacifier();
        }
        paused = true;
        appFocusTemporary = false;
        getCallUiChildManager().closeActionButtonAlertsExceptCountdownAndFTE();
    }

    /**
     * override this method to implement your own features when resumed
     */
    @Override
    protected void resumeMe() {
        if (getLineListModel().isEnablePacifier()) {
            getLineListModel().enablePacifier();
        }
        paused = false;
        boolean toBeShowed = showCallUiOnGotFocus;
        showCallUiOnGotFocus = false;
        if (!this.hasChildren()) {
            if (!callUiHelper.isCallPreservation()
                && getLine(1) != null
                && ((callUiHelper.getActiveFilter() != 1
                    || getInFocusLine() != 1))){
                this.updateHeader(1);
                setActiveFilter(1);
            }
            if (toBeShowed) {
                ((SLApplicationManager)SystemManager.getApplicationManager()).
                    getAppPageManager().hideAllPages();
            }
        } else if (useAllCallsList()) {
            if (!callUiHelper.isCallPreservation()) {
                SLComponentModel winComp = this.getChild("NewCall");
                if (callUiChildManager.isWindowOnCallUiTop(winComp)) {
                    return;
                }
            } else {
                return;
            }
            if ((callUiHelper.getActiveFilter() != mainInFocusLine)
                || (getInFocusLine() != mainInFocusLine)) {
                if (mainInFocusLine > 0) {
                    setActiveFilter(mainInFocusLine);
                }
            }
        }
    }

    @Override
    protected void processFullyOpened() {
        // A barge deferred by invokeBarge is shown only if its session is still REMOTECONNECTED.
        // delayBargeSession is not cleared here.
        if (null != delayBargeSession &&
                delayBargeSession.getCallState()
                == CallControlState.REMOTECONNECTED.getId()) {
            CallUiHelper.debug(curClassName, "processFullyOpened",
                "SessionUI got focus, now display delayed Barge alert");
            callUiChildManager.displayBargeAlert(delayBargeSession, delayIsCBarge);
        }
        setDynamicFeatures(getFeatures());
    }

    protected boolean isPaused() {
        return paused;
    }

    /** also notifies the child manager */
    @Override
    public void childOpened(String childName) {
        // The base class records the child first, then the child manager is told.
        super.childOpened(childName);
        callUiChildManager.childOpened(childName);
    }

    @Override
    public void preChildRemoved(SLComponentModel child, boolean isTop) {
        // Only the removal of the top child can change focus.
        if (!isTop) {
            return;
        }
		if(theLinePressedToNewCall != 0 ) { // we don't lose the focus when we close the newCall form
			loseFocuseOnChildRemoved = false;
		} else {
            boolean loseFocuseOnChildRemoved = false;
            SLComponentModel topChildAfterRemove = null;
            // The app loses focus only when the removed child is the top display and the display
            // under it belongs to another app. With fewer than 2 displays, the local flag is true
            // but topChildAfterRemove stays null, so the field ends up false.
            FullDisplayList fdl = SystemManager.
                getApplicationManager().getAppPageManager().getDisplayList();
            synchronized (fdl) {
                List list = fdl.getList();
                if (list.size() < 2) {
                    loseFocuseOnChildRemoved = true;
                } else {
                    SLFullDisplay display = (SLFullDisplay)list.get(list.size()-1);
                    String removeChild = display.getView().getModel().getName();
                    loseFocuseOnChildRemoved = child.getName().equals(removeChild);
                    if (loseFocuseOnChildRemoved) {
                        display = (SLFullDisplay)list.get(list.size()-2);
                        topChildAfterRemove = display.getView().getModel();
                    }
                }
            }
            this.loseFocuseOnChildRemoved = loseFocuseOnChildRemoved
                && topChildAfterRemove != null && !this.isChild(topChildAfterRemove);
        }
    }

    //=========================================================================
    //                 Private and protected vars
    //=========================================================================


    // Hold all calls tab or multi line list

    // Line List Model


    // The session handler

    // The Call UI Alert Manager

    // Manager for applications status

    // The model's helper


    // Phone is in idle state with no active sessions (updated by active child)

    // Phone registration state

    // Boolean flag for indicating that the session is displayed on the screen

    // The flag indicating if we are here as a 'special-case' result of a notification
    // modified internally in this model to check whether dial tone should be
    // provided when losing focus.

    // whether the delayed barge is a cBarge
    // The last call number used when creating a new call without selecting a
    // line first

    // delayed barge session model


    // Header and Call Bar





    //=========================================================================
    //                    Public methods
    //=========================================================================

    @Override
    public void childRemoved(String id) {
        // Handles removal in three stages: refilter when nothing else is showing, let the child
        // manager claim removals caused by line switches, and then either return to the bare call
        // screen or resume the new top child.
        CallUiHelper.debug(getClass().getName(), "childRemoved", id);

        // The list is refiltered only when no alert is showing and no child window is left.
        if (!callUiChildManager.isShowingAlert()) {
            if (!this.hasChildren()) {
                lineMode.filterList();
            }
        }

        // re-layout video on line selection
        toggleVideoOnLine(true);

        
        // If child was removed because user switched lines or because
        // the application is pumping us with the item, don't change the focus
        if (callUiChildManager.childRemoved(id)) {
            this.losingFocusOnChildRemoved = false;
            return;
        }

        if (!hasChildren()) {

            // With no child left, the screen itself is reselected and refiltered, and a deferred
            // barge whose session is still REMOTECONNECTED is shown.
            getView().select(true, this.getName());
            //Clear the view
            lineMode.filterList();

            // Delayed barge alert
            if (getApplicationProxy().isAppInFocus() && !hasChildren()
                    && (this.delayBargeSession != null)
                    && (this.delayBargeSession.getCallState() == CallControlState.REMOTECONNECTED
                            .getId())) {
                callUiChildManager.displayBargeAlert(
                        this.delayBargeSession, this.delayIsCBarge);
            }

            // In enhanced line mode without line select style, select line 1
            // and its top session
            if (isEnhancedLineMode() &&
                    !DeviceOtherCapabilities.isLineSelectStyle() &&
                    !id.equals("ContextMenu")) {
                LineItemModel line1 = lineListModel.getLine(1);
                if (line1 != null &&
                        !callUiHelper.isCallPreservation()
                ) {
                    if (callUiHelper.getActiveFilter() != 1) {
                        // select line 1 if not selected
                        updateHeader(1);
                        if (getApplicationProxy().isAppInFocus()) {
                            setActiveFilter(1);
                        }
                    }
                    line1.setSelectedSession(line1.getTopSession());
                }
            }

            //Reset selected session
            selectSessionItem(null);

            // Open off hook dialing screen only if CallUI app is in focus
            if (!getApplicationProxy().isAppInFocus() || this.losingFocusOnChildRemoved) {
                this.losingFocusOnChildRemoved = false;
                return;
            }

            openMe();

        } else {
            // Set focus to the last child that was added to the children list
            SLComponentModel child = getLastChildInHierarchy();
            child.getView().select(true, child.getName());

            if (!getApplicationProxy().isAppInFocus() || this.losingFocusOnChildRemoved) {
                this.losingFocusOnChildRemoved = false;
                return;
            }

            // Removing the CallAuth window resumes off-hook dialing, which happens only when a
            // DialModel is the sole child.
            if (id.equals("CallAuth")) {
                this.resumeOffHookDialing();
            } else {
                child.getView().resumeApp();
            }
        }
    }

    private void resumeOffHookDialing() {
        Object[] children = this.getChildrenObjects();

        // Only one child that is a DialModel counts; a dial window under other children is not
        // resumed.
        if (children.length == 1 && children[0] instanceof DialModel) {
            SLComponentModel model = (SLComponentModel) children[0];

            model.getView().resumeApp();
        }
    }

    @Override
    protected void deactivated() {
        super.deactivated();

    }

    /**
     * Get Selected Session on most of the cases it should be used, if you need
     * to get a selected session please use the getSelectedLine()#getSelectedSession()
     * unless you know what you are doing
     * @see useAllCallsList()
     */
    protected SessionItemModel getSelectedSession(){

    	// In all-calls mode the field set by selectSessionItem is returned; otherwise the active
    	// filter line's own selection, or null when that line does not exist.
    	SessionItemModel selectedSession = null;

    	if(useAllCallsList() == true){
    		selectedSession = this.selectedSession;
    	}else{
    		LineItemModel filterLine = getLine(this.callUiHelper
        			.getActiveFilter());
        	if (filterLine != null) {
        		selectedSession = filterLine
        				.getSelectedSession();
        	}
    	}
    	return selectedSession;
    }

    @Override
    public void featureInvoked(Feature feature, int createType) {
        // Order matters: class checks (hook switch, URI, app softkey) come first, then data
        // values, then identity with CallControlFeature constants, then touch features. Anything
        // left goes to the line mode. Hook switch features are dropped until registration.
        if (feature.getClass() == HookSwitchFeature.class) {
            if (!this.registered) {
                // the UI does nothing for hook switch features before registration
                return;
            }
            processHookSwitch(feature);
        } else if (feature.getClass().equals(UriFeature.class)) {
            processUriKey(feature);
        } else if (feature.getClass().equals(AppSoftkeyFeature.class)) {
            // launch this feature to external app
            AppSoftkeyFeature skFeature = (AppSoftkeyFeature) feature;
            skFeature.invokeApp();
        } else if (feature.getData().equals(Features.SELF_VIEW)) {
        	selfViewSKFeatureInvoked();
        } else if (feature.getData().equals(Features.CALLS)) {
            openOnHookDialing(null);
        } else if (feature.getData().equals(Features.CALLLIST)) {
            openCallList(getSelectedLine());
        } else if (feature.equals(CallControlFeature.TRANSFER)) {
            this.processXferKey();
        } else if (feature.equals(CallControlFeature.CONFERENCE)) {
            this.processConfKey();
        } else if (feature.equals(CallControlFeature.MEET_ME_CONF)) {
            getSessionHandler().invokeHomeFeature(feature, createType);
        } else if (feature.equals(CallControlFeature.CALL_FWD_ALL)) {
            getSessionHandler().invokeHomeFeature(feature, createType);
        } else if (feature.getData().equals(Features.RECENTS_FOR_LINE)) {
            recentsForLineFeatureInvoked();
        } else if (feature.getData().equals(Features.MESSAGES_FOR_LINE)) {
            messagesForLineFeatureInvoked();
        }
        else if(feature.getClass() == TouchFeature.class )
        {
        	invokeTouchFeature( (TouchFeature)feature,  createType);
        }else {
            lineMode.invokeLineFeature(feature, createType);
        }
    }

    /**
     * Recents for Line feature key pressed.
     */
    private void recentsForLineFeatureInvoked() {
    	// Both "for line" features run a URI instead of opening a window themselves.
    	UriRegistry.executeUri("Line:CallHistory");
        CallUiHelper.debug("?","","Got Feature Invocation on Recents_For_Line Feature");
    }

    /**
     * Messages for Line feature key pressed.
     */
    private void messagesForLineFeatureInvoked() {
    	UriRegistry.executeUri("Line:Messages");
        CallUiHelper.debug("?","","Got Feature Invocation on Messages_For_Line Feature");
    }

    /**
     * SelfView feature key pressed.
     */
    private void selfViewSKFeatureInvoked() {
		// With the camera shutter closed (false), a three-second toast is shown; otherwise the
		// video preview application is launched.
		BooleanProperty bundlephoneOpenProp;
        bundlephoneOpenProp = (BooleanProperty) SystemManager
    	        .getPropertyManager().getProperty(
    	            "device.prefs.camerashutterstate");
        CallUiHelper.debug(curClassName,"?","Got Feature Invocation on Self_view Feature for video phone");
        if(bundlephoneOpenProp.getValue() == false){
        	 SLNotification toastNtf = new SLNotification(
								1,
								3000,// a noticeable duration - 3 sec
								PhraseTags.getPhraseText(5061),
								"",
								2);
            INotifier notifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
		    notifier.startToastNotification(toastNtf);
        }else{
			 // Launch video preview to show Self View
			 SLApplicationManager slAppManager = (SLApplicationManager)SystemManager.getApplicationManager();
			 slAppManager.appLaunchRequest("Cisco/VideoPreview", 0, null);
        }
	}

    @Override
    protected void invokeTouchFeature(TouchFeature feature, int createType) {

         int target = feature.getTouchEvent().getTarget();
         int widgetType = feature.getTouchEvent().getWidgetType();


         CallUiHelper.debug(curClassName,"?","invokeTouchFeature target: "+target+ " widgetType: "+widgetType);

         switch(target)
         {
         case 1: // line
             int lineIndex = feature.getTouchEvent().getIndex() + 1;

             if(lineIndex <= DeviceLines.getMaxLineCount())
             {
                 switch( widgetType )
                 {
                 case 0:
                 case 2:
                     LineKeyManager.getInstance().processLineKey(lineIndex, KeyAction.DOWN);
                     break;
                 case 1: // more
                     LineKeyManager.getInstance().processLineMoreKey(lineIndex, KeyAction.DOWN);
                     break;
                 default:
                     break;
                 }
             }
             break;

         case 6: // line filter
             handleFocusChange(widgetType, feature.getTouchEvent().getIndex());
             break;
         default:
             super.invokeTouchFeature(feature, createType);
             break;
         }
    }

    /**
     * Handle TAB focus change; does nothing here.
     *
     * @param widgetType - The type of the widget that was invoked
     */
    protected void handleFocusChange  (int widgetType, int index) {

    }

    @Deprecated
    public boolean isSimplifiedNewCallEnabled() {
        // Kept only as a delegate to the helper.
        return this.callUiHelper.isSimplifiedNewCallEnabled();
    }

    /**
     * Subscribe to hook switch resources when granted.
     */
    @Override
    public void reservationGranted(ResourceReservation reservation,
            Resource resource) {

        // Subscribing featureProxy to the granted hook switch resource is what routes hook switch
        // presses to featureInvoked.
        if (resource.getName().equals("onhookswitch")
                || resource.getName().equals("offhookswitch")) {
            // listen to the hook switch resource
            ((MediaResource) resource).subscribe(this.featureProxy);
        }
    }

    /**
     * Notify resource added to reservation.
     */
    @Override
    public void resourceAdded(ResourceReservation reservation,
            Resource resource) {
    }

    /**
     * Notify reservation revoked; hook switch resources are yielded and
     * requested again.
     */
    @Override
    public void reservationRevoked(ResourceReservation reservation,
            Resource resource, boolean transferred) {
        // On revocation the subscription is dropped, the reservation is yielded and immediately
        // requested again, so the hook switch comes back when it is granted later.
        if (resource.getName().equals("onhookswitch")
                || resource.getName().equals("offhookswitch")) {
            ((MediaResource) resource).unsubscribe();
            reservation.yield();
            reservation.setRequested(true);
        }
    }

    /**
     * Notify resource removed from reservation.
     */
    @Override
    public void resourceRemoved(ResourceReservation reservation,
            Resource resource) {
    }

    //=========================================================================
    //                    Protected methods
    //=========================================================================

    protected Feature[] getHomeFeatureSet() {
        // These return the arrays themselves, not copies.
        return this.homeFeatureSet;
    }

    protected Feature[] getDeviceFeatureSet(){
        return this.deviceFeatureSet;
    }

    protected Feature[] getLineIdleFeatureSet(){
        return this.lineIdleFeatureSet;
    }

    private boolean isApplicationFeature(Feature feature) {
        // These five application features stay visible in maskSoftKeys even while unregistered and
        // not preserving.
        return (feature.getData().equals(Features.CALLS)
        || feature.getData().equals(Features.APPLICATIONS)
        || feature.getData().equals(Features.SELF_VIEW)
        || feature.getData().equals(Features.DIRECTORY_APP)
        || feature.getData().equals(Features.CALENDAR));
    }

    private boolean isDeviceFeature(Feature feature) {

        // Device level means call control features 69, 1 or 35 (69 and 35 are the ids that
        // updateSoftkeyLabel relabels from the DND and hlog properties), or any URI or application
        // feature from the list above.
        if( null != feature )
        {
            if ( feature instanceof CallControlFeature )
            {
                CallControlFeature controlFeature =  (CallControlFeature)feature;
                if(controlFeature.getFeatureId() == 69 || controlFeature.getFeatureId() == 1
                        || controlFeature.getFeatureId() == 35)
                    return true;
            } else if ( feature instanceof ApplicationFeature ) {
                if((feature instanceof UriFeature) || isApplicationFeature(feature)){
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isDeviceAndLineFeature(Feature feature) {
        // Recents is the one feature placed in both the device bucket and the line bucket.
        if(feature instanceof ApplicationFeature){
            if(feature.getData().equals(Features.RECENTS))
                return true;
        }
       return false;
    }

    private Feature[] getServiceFeatureSet() {
        Feature[] feature = new Feature[0];
        // Builds one UriFeature for each application of list type 4, tagged "SK_SERVICES". Null
        // entries stay null in the same slot. Each non-null entry is cast to XsiAppData for its
        // URL.
        List uriAppsList = AppDataRepository.getApplicationsList(4);
        if (!uriAppsList.isEmpty()) {
            ApplicationDataIF[] uriApps = (ApplicationDataIF[]) uriAppsList.toArray(new ApplicationDataIF[0]);
            feature = new UriFeature[uriApps.length];
            for (int i = 0; i < uriApps.length; ++i) {
                if (uriApps[i] != null) {
                    feature[i] = new UriFeature(uriApps[i].getDisplayName(), true, 0, uriApps[i], -1, ((XsiAppData) uriApps[i]).getUrl());
                    feature[i].setSkFeatureId("SK_SERVICES"); // provide sk name for Uri Apps
                }
            }
        }
        return feature;
    }

    private void cacheIdleFeatureSet(Feature[] featureSet) {
        // A null or empty input clears all three idle sets.
        if (featureSet == null || featureSet.length == 0) {
            this.homeFeatureSet = new Feature[0];
            this.deviceFeatureSet = new Feature[0];
            this.lineIdleFeatureSet = new Feature[0];
            return;
        }

        // Build list of idle call control features/applications to display on home screen
        ArrayList newFeatureSet = new ArrayList();
        newFeatureSet.addAll(Arrays.asList(featureSet));

        // Display Calendar Feature Only on platform which support Calendar and Calendar service is enabled.
        if (DeviceOtherCapabilities.supportCalendar() && CalendarApp.isCalendarServiceEnabled()) {
            // Calendar is inserted at position 1, e.g. [A, B] becomes [A, CAL, B]. The input is
            // non-empty here, so index 1 is always valid.
            newFeatureSet.add(1, AppSoftkeyFeature.CALENDAR_SK_FEATURE);
        }
        // Non-touch devices update only the home set; the device and line sets keep their previous
        // values.
        if ( !DeviceInputCapabilities.supportsTouch() ) {
            // non-touch devices only get the home feature set
            this.homeFeatureSet = (Feature[]) newFeatureSet.toArray(new Feature[0]);
            return;
        }
        // touch devices also get the service apps
        Feature serviceItems[] = getServiceFeatureSet();
        if (serviceItems.length != 0) {
            newFeatureSet.addAll(Arrays.asList(serviceItems));
        }

        CallUiHelper.debug(curClassName, "newFeatureSet", " length = " + newFeatureSet.size());

        // divvy up the features into device level and line level buckets
        ArrayList deviceSet = new ArrayList();
        ArrayList lineSet = new ArrayList();
        Iterator itr = newFeatureSet.iterator();
        while(itr.hasNext()){
            Feature feature = (Feature)itr.next();
            // Null entries are kept in the home set but skipped when splitting, so the device and
            // line sets have no empty slots.
            if ( feature == null ) { continue; }
            if(isDeviceFeature(feature)){
                deviceSet.add(feature);
            } else if(isDeviceAndLineFeature(feature)){
                // Recents go to both device and line level
                deviceSet.add(feature);
                lineSet.add(feature);
            } else {
                lineSet.add(feature);
            }
        }

        this.homeFeatureSet = (Feature[]) newFeatureSet.toArray(new Feature[0]);
        this.deviceFeatureSet = (Feature[])deviceSet.toArray(new Feature[0]);
        this.lineIdleFeatureSet = (Feature[])lineSet.toArray(new Feature[0]);
    }

    @Override
    protected SLComponentModel createChildModel(ListItemModel item) {
        // Returns null here, so the base class gets no child model from a list item.
        return null;
    }

    public AppStatusModel getAppStatusModel() {
        return this.appStatusModel;
    }

    protected void updateAppStsInfo() {
        // Pushes the status update and reloads softkeys in case the registration state changed.
        notifyUpdateToView(1011);

        // force the new features to be loaded by the view
        // in case registration status has changed
        this.setDynamicFeatures(getFeatures());
    }

    public CallUiChildManager getCallUiChildManager() {
        return this.callUiChildManager;
    }

    public LineListModel getLineListModel() {
        return this.lineListModel;
    }

    public void setLineModel(AbstractLineMode lineModel) {
        this.lineMode = lineModel;
    }

    public AbstractLineMode getLineMode() {
        return this.lineMode;
    }

    public SessionHandler getSessionHandler() {
        return this.sessionHandler;
    }

    /**
     * Get lines map for application .
     *
     * @return the lines
     */
    public final Map getLinesMap() {
        // These delegate to the line list or line mode, so their results reflect that object's
        // current state.
        return getLineListModel().getLinesMap();
    }

    /**
     * Get line item by selected item number.
     * @param lineNumber
     *
     * @return the line
     */
    public final LineItemModel getLine(int lineNumber) {
        return getLineListModel().getLine(lineNumber);
    }

    /**
     * Get sessions map for current line.
     *
     * @return the sessions
     */
    protected final Map getSessions() {
        return getLineMode().getSessions();
    }

    protected final List getAllSessionList() {
        return getLineMode().getAllSessionList();
    }

    /**
     * Get sessions map for specific line.
     *
     * @return the sessions
     */
    public final Map getSessionsMap(int lineNum) {
        return getLineListModel().getSessionsMap(lineNum);
    }

    /**
     * Given an index, get the appropriate session model.
     * @param fIndex - Index of session
     * @return - Session model in question
     */
    public SessionItemModel getSession(Integer fIndex) {
        return getLineListModel().getSession(fIndex);
    }


    public final DoublyLinkedList getSessionsList() {
        // Returns a new list holding the line mode's sessions that should show in the calls list,
        // or an empty list when there is no session map.
        DoublyLinkedList lineSessionList = new DoublyLinkedList();

        Map sessions = getSessions();

        if (sessions == null || sessions.isEmpty()) {
            return lineSessionList;
        }

        synchronized (sessions) {
            Collection sessionsEntireCol = sessions.values();
            Iterator iterator = sessionsEntireCol.iterator();
            while (iterator.hasNext()) {
                SessionItemModel item = (SessionItemModel) iterator.next();
                if (item != null && item.showInCallsList()) {
                    lineSessionList.add(item);
                }
            }
        }

        return lineSessionList;
    }

    /**
     * Select a line by line number
     * @param lineNumber - line number
     */
    public void selectLine( int lineNumber )
    {
        // Marks only lineNumber as selected and clears every other line. Only lines whose flag
        // changes are redrawn, without marking all their fields changed.
        Map lines = lineListModel.getLinesMap();
        synchronized(lines)
        {
            for ( Iterator it=lines.keySet().iterator(); it.hasNext(); )
            {
                Integer idx = (Integer)it.next();
                LineItemModel lineItem = (LineItemModel)lines.get(idx);

                if( (idx.intValue() == lineNumber) && !lineItem.isSelected() )
                {
                    lineItem.setSelected(true);
                    updateLine(idx.intValue(), false);
                }
                else if ( (idx.intValue() != lineNumber) && lineItem.isSelected() )
                {
                    lineItem.setSelected(false);
                    updateLine(idx.intValue(), false);
                }
            }
        }
    }
    /**
     * Get the inFocus line
     * @return inFocusLine .
     */
    public int getInFocusLine(){
        // Updated only by setActiveFilter when line focus is synchronised.
        return this.inFocusLine;
    }

    /**
     * Select the first available line
     */
    public void selectFirstAviaibleLine()
    {
        // Selects the first line in the map's iteration order and returns; an empty map does
        // nothing.
        Map lines = lineListModel.getLinesMap();
        synchronized(lines)
        {
            for ( Iterator it=lines.keySet().iterator(); it.hasNext(); )
            {
                Integer idx = (Integer)it.next();
                LineItemModel lineItem = (LineItemModel)lines.get(idx);

                lineItem.setSelected(true);
                setActiveFilter(idx.intValue());
                return;
            }
        }
    }

    /**
     * Is registered.
     *
     * @return true, if is registered
     */
    public boolean isRegistered() {
        return this.registered;
    }

    /**
     * Is phoneIdle.
     *
     * @return true, if is phone idle
     */
    public boolean isPhoneIdle() {
        return this.phoneIdle;
    }

    /**
     * Is phoneSRST.
     *
     * @return true, if is phone in SRST
     */
    public boolean isPhoneSRST() {
        return this.phoneSRST;
    }

    /**
     * Set the flag for registered.
     *
     * @param registeredIn
     *            the new registered
     *
     */
    public void setRegistered(boolean registeredIn) {
        // Repeated values are ignored, so the header, LEDs and missed-call notification run once
        // per change.
        if (registered == registeredIn) {
            // prevent duplicate set registered events.
            return;
        }

        // get the registered
        this.registered = registeredIn;

        updateHeader();  // in case the All Calls line label needs to be updated

        // Notify view
        notifyUpdateToView(1002);

        // On registration, a configured action button with a pending guide shows the first-time
        // guide alert.
        if (registeredIn && ActionButton.getInstance().isActionButtonConfigured() &&
            PropertyHelper.getBooleanPropertyValue("device.settings.actionbutton.guide.pending")) {
            CallUiHelper.notice(curClassName, "setRegistered", "ACTION_BUTTON_GUIDE_PENDING, so display ACTION_BUTTON_ALERT_FTE_GUIDE");
            CallUi.getCallUIModel().getCallUiChildManager().displayActionButtonAlert(5);
        }

        // The cap LED follows the registration state, and the missed-call service is asked to
        // notify on every change in either direction.
        updateCapAnd360Leds(this.registered);
        ICallHistory callHistoryService = (ICallHistory) SystemManager
        .getService(ICallHistory.class).getInterface(ICallHistory.class);
        callHistoryService.missedCallNotify();
    }

    /**
     * Set the flag for phone idle.
     *
     * @param phoneIdleIn
     *            the new phone idle
     *
     */
    public void setPhoneIdle(boolean phoneIdleIn) {
        // Changes only on a real transition. Becoming idle gives up focus that was marked
        // temporary, unless release-key dial tone is pending or the child manager still shows
        // something, and then refreshes the phone LEDs.
        if( (phoneIdle != phoneIdleIn) )
        {
            phoneIdle = phoneIdleIn;
            CallUiHelper.debug(curClassName, "setPhoneIdle", " phoneIdle:"+phoneIdleIn);
            notifyUpdateToView(1001);

            // If the phone is idle and the application was given focus only as a
            // 'special-case', relinquish focus unless additional information is
            // still being shown.
            if (phoneIdle
                    && getApplicationProxy().isAppInFocus() && appFocusTemporary && !isProvidDialTonefromReleaseKey
                    && !callUiChildManager.isShowFlag()) {
                getApplicationProxy().requestLoseAppFocus(
                                 IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
            }
            if(phoneIdle){
            	updatePhoneLeds();
            }
        }
    }

    /**
     * Set the flag for phone SRST.
     *
     * @param phoneSRSTIn
     *            the phone SRST
     *
     */
    public void setPhoneSRST(boolean phoneSRSTIn) {
        // Notifies the view only on a change.
        if (this.phoneSRST != phoneSRSTIn) {
            this.phoneSRST = phoneSRSTIn;
            CallUiHelper.debug(curClassName, "setPhoneSRST", " phoneSRST:"+this.phoneSRST);
            notifyUpdateToView(1024);
        }
    }

    /**
     * Set the flag for session visibility.
     *
     * @param sessionVisibleIn
     *            the session visible
     *
     */
    public void setSessionVisible(boolean sessionVisibleIn) {
        // Notifies the view only on a change.
        if (this.sessionVisible != sessionVisibleIn) {
            CallUiHelper.debug(curClassName, "setSessionVisible", " visible:"+sessionVisibleIn);
            this.sessionVisible = sessionVisibleIn;
            notifyUpdateToView(1015);
        }
    }

    /**
     * @return true if the session is displayed on the screen
     */
    public boolean isSessionVisible() {
        return this.sessionVisible;
    }

    /**
     * Get call number to use for processNewCallSession - if there is one
     * Reset it to 0 after getting its value as a way to do only 1 time
     * @return - last known call number, if there is one.  All '0' bits otherwise
     */
    public int getTargetCallNumberToSelect() {
        // Read-once value: a second call right after the first returns 0.
        int targetCallNumber = this.targetCallNumberToSelect;
        this.targetCallNumberToSelect = 0;
        return targetCallNumber;
    }

    /**
     * Get header.
     * @return the header
     */
    public Header getHeader() {
        return this.header;
    }

    /**
     * Get Call Bar.
     * @return the call Bar
     */
    public CallBar getCallBar() {
        return this.callBar;
    }

    /**
     * Get active line.
     * @return the active filter
     */
    public int getActiveFilter() {
        return this.callUiHelper.getActiveFilter();
    }

    /**
     * Set active line.
     * @param activeFilter Line number
     * @param newFocusLine Indicate if the new focus line
     * @param updateMainLine Indicate if the MainLine body of line
     */
    public void setActiveFilter(int activeFilter, boolean newFocusLine, boolean updateMainLine) {
        // In per-line mode line focus is always synchronised. In all-calls mode it is synchronised
        // only when newFocusLine is true. For example, setActiveFilterForNewCall(3, false) in
        // all-calls mode changes only the helper's filter: inFocusLine, mainInFocusLine, the line
        // selection and the in-focus property are left unchanged.
        this.syncLineFocus = !useAllCallsList() || newFocusLine;
        if( this.syncLineFocus ) {
            this.inFocusLine = activeFilter;
        }
        if( updateMainLine || !useAllCallsList() ) {
            this.mainInFocusLine = activeFilter;
        }
        CallUiHelper.notice(curClassName,"setActiveFilter", "mainInFocusLine: "+this.mainInFocusLine
                + ", line:" + activeFilter + ", syncLineFocus=" + syncLineFocus);
        // The helper is written only when the filter really changes.
        if (getActiveFilter() != activeFilter) {
            this.callUiHelper.setActiveFilter(activeFilter);
        }
        if( this.syncLineFocus) {
            // Synchronize current line focus to LineListModel
            selectLine(activeFilter);
        }

        if( this.syncLineFocus ) {
            // Commit the current property about in focus line
            PropertyHelper.commitIntegerProperty("device.sessionui.infocusline", activeFilter);
        }
    }
    /**
     * Updates everything: focus, main line, selection and the in-focus property.
     */
    public void setActiveFilter(int activeFilter) {
        setActiveFilter(activeFilter, true, true);
    }

    public void setActiveFilter(int activeFilter, boolean newFocusLine) {
        setActiveFilter(activeFilter, newFocusLine, true);
    }

    /**
     * Never updates the main line, so resumeMe can return to the line that was active before the
     * new call.
     */
    public void setActiveFilterForNewCall(int activeFilter, boolean update) {
        setActiveFilter(activeFilter, update, false);
    }

    /**
     * Set app focus temporary.
     * @param appFocusTempIn the new app focus temporary
     */
    public void setAppFocusTemporary(boolean appFocusTempIn) {
        // Read by setPhoneIdle to decide whether to give up focus when the phone goes idle.
        this.appFocusTemporary = appFocusTempIn;
    }

    /**
     * Generic handler for creating a line, or its interested Events
     * Given an index into the Line List to look into, determine what to do...
     *
     * @param lineNumber Index into Line List
     */
    protected void createLineOrPLK(int lineNumber) {
        // Does nothing while unregistered. The flag is visible only during the updateLine call.
        if (isRegistered()) {
            setCreateLine(true);
            updateLine(lineNumber);
            setCreateLine(false);
        }
    }

    /**
     * Updates display regarding the line number.
     *
     * @param lineNumber Line Number to update
     */
    protected void updateLine(int lineNumber) {
        // The single-argument form marks all of the line's fields changed before redrawing.
        updateLine(lineNumber, true);
    }

    protected void updateLine(int lineNumber, boolean compareOldNewValues) {
        if (lineNumber == 0) {
            // For line 0, we need to process it differently.
            notifyUpdateToView(256256);
            if (getLine(1) != null) {
                updateHeader();
            }
            return;
        }

        // Make sure Line Model still exists
        LineItemModel li = getLine(lineNumber);
        // A line removed in the meantime is skipped quietly.
        if (li == null) {
            return; // Nothing to Update
        }

        // Changes in Shared Calls status
        if ((lineNumber == 1)
                && (isSingleLineOnPhone())
                && (li.isCallShared() || li.getSessionCount() == 0)
                ) {
            updateHeader();
        }

        if (compareOldNewValues) {
            li.setAllChanged();
        }
        notifyUpdateToView(256256 + lineNumber);

    }

    /**
     * Reset the selection to the header unless in enhanced line mode.
     */
    protected void clearSelection() {
        // In enhanced line mode the current selection is kept.
        if (isEnhancedLineMode()) {
            return;
        }
        setFocusElement("HEADER");

        // The selected index is cleared only while calls exist; when idle, the focus moves to the
        // header and the index is left alone.
        if (!phoneIdle) {
            setSelectedIndex(-1);
        }
    }

    
       

    /**
     * Updates the line views first, then the SingleCall window if it shows this call and is on
     * top, then the all-calls list.
     */
    protected void updateSession(CallNumberHandle handle, boolean old)
    {
        //Update the line list views
        getLineMode().updateSession(handle, old);

        // Update the call info ui (dial, outbound, dualcall,..)
        SingleCallModel scwin = (SingleCallModel)getChild("SingleCall");
        if (scwin != null)
        {
            SessionItemModel session = scwin.getSessionItem();
            if (session != null)
            {
                if(session.getCallNumber() == handle.callNumber.intValue() && 
                        getCallUiChildManager().isWindowOnTop(scwin))
                    scwin.updateSession(session);
            }
        }

        //update session info for AllCalls main call list
        AllCallsListModel acl = (AllCallsListModel)getChild("AllCallsList");
        if (acl != null)
        {
            SessionItemModel sessionItem = lineListModel.getSessionFromAllTable(handle);
            CallFeature cf = sessionItem.getCallFeature();
            acl.callFeatureChanged(handle.callNumber, cf);
        }
    }

    protected void inService()
    {
        CallUiHelper.debug(curClassName, "inService()", 
                "enter. fullyRegistered=" + callUiHelper.isFullRegistered());
        // Does nothing until the phone is fully registered, so the sessionmanager status event
        // alone cannot bring the UI into service.
        if (!callUiHelper.isFullRegistered())
            return;
    		
        if(!EdgeUtilities.isPreservedInHuron())
        {
            focusElement = "HEADER";
        }
		            
        lineModeManager.inService();
        sessionsWithNotifications.clear();

        // SRST is shown when the call control mode is 1.
        if (FeatureKeyHandler.getInstance().getCcmMode() == 1)
        {
            setPhoneSRST(true);
        }
        else
        {
            setPhoneSRST(false);
        }
        setRegistered(true);
        setSessionVisible(true);

        callUiChildManager.closeAlert();
        
        // Softkeys are set only when the list is non-empty; an empty list is logged and the old
        // keys stay.
        Feature[] features = getFeatures();
        if (features.length > 0)
            setDynamicFeatures(features);
        else
            CallUiHelper.notice(curClassName, "inService", "features length is:" + features.length);
                            
        if (!callUiHelper.isCallPreservation() && (getLine(1) != null))
        {
            setActiveFilter(1);
            notifyUpdateToView(256256);
        }
        else
        {
            CallUiHelper.warn(curClassName, "inService", "Please check if call preserved: " 
                    + callUiHelper.isCallPreservation() + " and has primary line: "
                    + (getLine(1) != null));
        }

        try
        {
            // On the first in-service after out-of-box setup, the OOB state is marked done, the
            // BNR alert may be shown, and the static flag is set so the wrongly-configured action
            // button alert is not added in the same run.
            if(!EdgeUtilities.checkOOBDone())
            {
                CallUiHelper.debug(curClassName, "inService()", "oob done");
                updateOOBDone();

                // Displays the BNR alert when first time invoked
                if (DeviceOtherCapabilities.supportSmartAudio())
                {
                    callUiChildManager.displayBNRAlert();
                }
                alreadyPopupActionButtonWronglyConfiguredFTEAlert = true;
            }
            else if(ActionButton.getInstance().isActionButtonWronglyConfigured()
                    && !alreadyPopupActionButtonWronglyConfiguredFTEAlert)
            {									
                alreadyPopupActionButtonWronglyConfiguredFTEAlert = true;
                CallUiHelper.notice(curClassName, "inService", "first time bootup, so display wrongly configured alert"); 
                CallUi.getCallUIModel().getCallUiChildManager().displayActionButtonWronglyConfiguredAlert();
            }									
           
            updateActionButtonFailureHeader();
            refreshNeedRinger();
        }
        catch(FileNotFoundException fnfe)
        {
            CallUiHelper.error(curClassName, "inService()",  "/usr/local/reset.txt does not exist.");
        }
        catch(IOException ioe)
        {
            CallUiHelper.error(curClassName, "inService()", ioe.getMessage());
        }
        // The missed-call count is fetched again after each in-service.
        ICallHistory historyService = (ICallHistory)SystemManager.getService(ICallHistory.class).getInterface(ICallHistory.class);
        historyService.retrieveMissedCallCount();
    }

    protected void outOfService()
    {
        CallUiHelper.debug(curClassName, "outOfService()", "enter");

        // Registration is cleared first, so setActiveFilter and getFeatures below already see the
        // unregistered state.
        setRegistered(false);
        isDndEnabled = null;
        isDndRejected = null;
        setPhoneSRST(false);

        getLineListModel().turnOffLinesLED();

        // While a call is preserved, the session stays visible and the filter and softkeys are
        // kept.
        if(!callUiHelper.isCallPreservation())
        {
            setSessionVisible(false);
            setActiveFilter(-1);
            setDynamicFeatures(getFeatures());
        }
        updateLine(0);
        appStatusModel.clearAppStatus();
    }

    protected void callPreservation(SessionItemModel session)
    {
        // Marks the session and its line as preserved, moves the filter to its line and refilters
        // before the other applications are closed.
        session.setPreservedCall(true);
        getLine(session.getLineInstance()).setCallPreservation(true);
        getLineMode().callFeatureChanged(session.getCallHandle());
        

        updateLine(0);
        setActiveFilter(session.getLineInstance(), true);
        getLineMode().filterList();

        // Close all other cucm app windows and bring callui to focus on preservation 
        SLApplicationManager appMgr = (SLApplicationManager)SystemManager.getApplicationManager();        
        appMgr.closeAllOtherApplications();
        if(!getApplicationProxy().isAppInFocus())
        {
            getApplicationProxy().requestAppFocus();
        }

        boolean hasCallWin = false;
        // For single line covering the case where a SingleCall Window is up
        Object[] obs = getChildrenObjects();
        // Walks a snapshot array of the children. Video and SingleCall windows are pointed at the
        // preserved session, other call UI children close their features, and every non-call-UI
        // child is removed.
        for(int i = 0; i < obs.length; i++)
        {
            SLComponentModel comp = (SLComponentModel)obs[i];
            if(comp instanceof CallUiChildIF)
            {
                if(comp instanceof VideoFullScreenModel)
                {
                    ((VideoFullScreenModel)comp).updateSession(session);
                    hasCallWin = true;
                }
                else if (comp instanceof SingleCallModel)
                {
                    ((SingleCallModel)comp).updateSession(session);
                    hasCallWin = true;
                }
                else
                {
                    ((CallUiChildIF)comp).closeFeature(false);
                }
            }
            else
            {
                removeChild(comp);                
            }
        }
        
        // If no call window was updated, one is opened for the preserved session.
        if(!hasCallWin)
        {
        	if (session.isVideoCall())
        	{
        		callUiChildManager.showVideo(session);
        	}
        	else
        	{
        		callUiChildManager.createSingleCallWindow(session, false);
        	}
        }
    }

    protected void callPreservationEnded()
    {
        CallUiHelper.debug(curClassName, "callPreservationEnded()", "isFullRegistered=" + callUiHelper.isFullRegistered());
        
        // Only when full registration is still missing are the line LEDs turned off, and the
        // session is hidden when exactly one session is filtered.
        if(!callUiHelper.isFullRegistered())
        {
            getLineListModel().turnOffLinesLED();
            if(filteredCallSessionSize() == 1)
            {
                setSessionVisible(false);
            }
        }
        notifyUpdateToView(1002);
    }

    public void selectFeatureSet(CallNumberHandle callHandle, Feature[] featureSet)
    {      
        // A null handle means an idle feature set. It is cached first, before the registration
        // check, so idle sets are kept even while unregistered.
        CallUiHelper.debug(curClassName, "selectFeatureSet()", "The length of featureSet is " + featureSet.length );
        
        if (callHandle == null)
            cacheIdleFeatureSet(featureSet);

        if (!isRegOrPreserve())
        {
            CallUiHelper.debug(curClassName, "selectFeatureSet()", 
                    "Phone is not registered or preserved, so ignore the feature set update");
            return;
        }

        // Update the call info ui incase of an idle feature update
        if(callHandle == null)
        {
            setDynamicFeatures(maskSoftKeys(getFeatures()));
        }
        //A Specific call got a feature set update. Update the softkeys of any child windows
        else if(!callUiChildManager.sendSelectFeatureSetToChildren(callHandle.callNumber, featureSet) 
                && (areAllCallsShownOnCurrentFilter()
                        || callUiHelper.getActiveFilter() == callHandle.getLineInstance()))
        {
            // Update the call info ui
            SessionItemModel session = getSelectedSession();
            if (session != null)                        
            {
                if (session.getCallNumber() == callHandle.callNumber.intValue())
                    setDynamicFeatures(maskSoftKeys(getFeatures()));
            }
        }
    }

    /**
     * Service Interface Handler:<BR>
     * CallAgent call back to call ui when there are call feature changed.<BR>
     * @param handle the handle of the changed call
     * @param newCallFeature  the new call feature
     */
    public void callFeatureChanged(CallNumberHandle handle, CallFeature newCallFeature)
    {
        // Order of work: hide queued toasts for ringing or reverted calls, update the session,
        // stamp hold or park time, send headset states, let the line mode update, then open any
        // deferred all-calls list and refresh the call bar.
        CallUiHelper.debug(curClassName, "callFeatureChanged()", "Access to process call state changed and update call list.");
        
        SessionItemModel callSession = lineListModel.getSessionFromAllTable(handle);
        if(newCallFeature.getState() == CallControlState.RINGIN.getId()
                        || newCallFeature.getState() == CallControlState.HOLDREVERTED.getId()
                        || newCallFeature.getState() == CallControlState.PARKREVERTED.getId())
        {
            // Remove queued hide notifications when new call feature for beep received
            AppFrame.SLNotificationService.getInstance().hideToastNotification(null, 
                        new Long(System.currentTimeMillis()));
        }                    
             
        if(callSession != null) 
        {
            CallUiHelper.debug(curClassName, "callFeatureChanged()", "process call state changed of the callSession["+ callSession.getIndex()+"] in line:" + callSession.getLineInstance());
            //call state in session model was updated
            processCallStateChanged(handle, callSession);                   
        }

        // The time is stamped only on the change into LOCALHOLD or PARKED, using the session's
        // previous state, so repeated events in the same state keep the first time.
        if(callSession != null && ((callSession.getPrevCallState() != callSession.getCallState())) 
                && ((callSession.getCallState() == CallControlState.LOCALHOLD.getId())
                    || (callSession.getCallState() == CallControlState.PARKED.getId())))
        {
            callSession.setLastHeldOrParkTime(System.currentTimeMillis());
        }

        if (HeadsetHelper.isUsbHeadsetConnected()) 
        {
            sendUsbHeadsetCallState();
        }
        
        if (HeadsetHelper.isCiscoAuxHeadsetConnected())
        {
            sendAuxHeadsetCallState();
        }
        getLineMode().callFeatureChanged(handle);
        
        // The deferred list is opened only after the line mode has processed the change, so the
        // new session is already in its list.
        if (toOpenAfterRefilter)
        {
            CallUiHelper.debug(curClassName, "callFeatureChanged", "open all calls list after refilter");
            callUiChildManager.openAllCallsList(0, sessionToBeSelected, false);
            this.toOpenAfterRefilter = false;
            this.sessionToBeSelected = null;                
        }

        if( useAllCallsList() )
        {
            callBar.updateCallBarInfo();
        }
    }
    
    protected void sendUsbHeadsetCallState()
    {
        // ORs the notify state of all sessions. When headset mode is off or the default headset is
        // not 2, only the bits of 0x05 are kept, e.g. 0x07 becomes 0x05 and 0x02 becomes 0x00.
        int usbNotifyHeadsetState = 0x00;
        // The field is overwritten with the current USB controller on each call.
        headsetController = HeadsetController.getUsbHeadsetController();

        List sessionList = getLineListModel().getAllSessions();
        synchronized (sessionList)
        {
            // Update USB headset notification after change line state
            SessionItemModel session;
            Iterator it = sessionList.iterator();
            
            while(it.hasNext())
            {
                session = (SessionItemModel)it.next();
                usbNotifyHeadsetState |= SimpleFilterState.getUsbHeadsetNotifyState(session.getCallState());
            }

            MediaControlUI mediaUi = MediaControlUI.getInstance();
            if (!HeadsetHelper.isHeadsetMode() || mediaUi.getCurDefaultHeadset() != 2)
            {
                usbNotifyHeadsetState = usbNotifyHeadsetState & 0x05;
            }

            CallUiHelper.debug(curClassName, "sendUsbHeadsetCallState()", "state=" + usbNotifyHeadsetState);
            headsetController.sendUsbHeadsetCallState(usbNotifyHeadsetState);
        }
    }

    private void sendAuxHeadsetCallState()
    {
        ISidecar sidecar = ((ISidecar) SystemManager.getService(ISidecar.class).getInterface(ISidecar.class));
        // Counts sessions whose notify state is 1 (ringing) and 4 (held), and sends just whether
        // each count is above zero.
        int ringCount = 0;
        int heldCount = 0;
        int usbHeadsetState = 0;
        List sessionList = getLineListModel().getAllSessions();

        synchronized (sessionList)
        {
            SessionItemModel session;
            Iterator it = sessionList.iterator();

            while(it.hasNext())
            {
                session = (SessionItemModel)it.next();
                usbHeadsetState = SimpleFilterState.getUsbHeadsetNotifyState(session.getCallState());
                if(usbHeadsetState == 1)
                {
                    ringCount++;
                }
                else if(usbHeadsetState == 4)
                {
                    heldCount++;
                }
            }
            sidecar.auxHeadsetCallState(ringCount > 0 ? true : false, heldCount > 0 ? true : false);
        }
    }

    protected void sendFilteredEventToChildren(int eventId)
    {
        getCallUiChildManager().sendFilteredEventToChildren(eventId);
    }

    /**
     * Checks only the first window that exists, in this order: NewCall dial window, SingleCall,
     * video. When the closed session was the conference or consultation call and its held partner
     * is still active, the partner is opened and true is returned so processSessionClosed stops
     * early.
     */
    protected boolean showConfFirstCall(SessionItemModel sessionItem)
    {
        SessionItemModel firstSessionHeldByConf = null;
        SingleCallModel singleWin = null;
        VideoFullScreenModel videoWin = null;
        boolean needToOpenConfFirstCall = false;

        // On releasing the conference endcall, the party that has to be shown should 
        // be the session held by the conference
        DialModel dialWin = (DialModel)getChild("NewCall");
        if (dialWin != null)
        {
            firstSessionHeldByConf = dialWin.getHeldSessionByConfXfer();
            // In all-calls mode on non-touch devices, the dial window case needs exactly 1 session
            // in the list, and the SingleCall case below needs exactly 2.
            if(dialWin.callNumber == sessionItem.getCallNumber() && 
                    firstSessionHeldByConf != null && 
                    firstSessionHeldByConf.getCallState() != CallControlState.INACTIVE.getId() && 
                    ((!useAllCallsList()) || 
                        DeviceInputCapabilities.supportsTouch() ||
                        getAllSessionList().size() == 1 ))

            {
                needToOpenConfFirstCall = true;
            }
        }
        else if ((singleWin = (SingleCallModel)getChild("SingleCall")) != null)
        {
            firstSessionHeldByConf = singleWin.getSessionHeldByConf();
            if (singleWin.isConfConsulted() && singleWin.getSessionItem() == sessionItem && 
                    firstSessionHeldByConf != null && 
                    firstSessionHeldByConf.getCallState() != CallControlState.INACTIVE.getId() && 
                    ((!useAllCallsList()) || 
                        DeviceInputCapabilities.supportsTouch() ||
                        getAllSessionList().size() == 2))
            {
                needToOpenConfFirstCall = true;                
            }
        }
        else if((videoWin = (VideoFullScreenModel)getChild("VideoCallView")) != null)
        {
            firstSessionHeldByConf = videoWin.getSessionHeldByConf();
            if (videoWin.isConfConsulted() && 
                    videoWin.getSessionItem() == sessionItem && 
                    firstSessionHeldByConf != null && 
                   firstSessionHeldByConf.getCallState() != CallControlState.INACTIVE.getId())
            {
                needToOpenConfFirstCall = true;
            }
        }

        if (needToOpenConfFirstCall && firstSessionHeldByConf != null)
        {
            openCall(firstSessionHeldByConf, false);
        }
        
        return needToOpenConfFirstCall;
    }

    /**
     * Cleans up after a call reaches INACTIVE: ends preservation, removes the session from its
     * line, hides its toast, refilters, updates preemption alerts, reverts the filter, handles
     * release-key dial tone or the conference partner, and finally shows cause-50 follow-ups and
     * resumes queued notifications.
     */
    protected void processSessionClosed(SessionItemModel sessionItem, int localCause)
    {
        CallUiHelper.debug(curClassName, "", "prcessSessionClosed, callPreserved=" + callUiHelper.isCallPreservation() 
                                + " session.isPreserved=" + sessionItem.isPreservedCall() );

        // Ending a preserved call clears the flags on the session and the line, resets the
        // preservation property and redraws all lines.
        if(sessionItem.isPreservedCall())
        {
            callPreservationEnded();
            getLine(sessionItem.getLineInstance()).setCallPreservation(false);
            sessionItem.setPreservedCall(false);
            
            // update the preserved icon
            BooleanProperty isCallPreserveProp = (BooleanProperty) 
             SystemManager.getPropertyManager().getProperty ( 
             "device.callagent.callpreservationisactive" );
            isCallPreserveProp.setValue( false ); 
            
            notifyUpdateToView(256256);
        }
        // remove the call from the line structure
        getLineListModel().removeSessionFromLine(sessionItem.getCallNumber());

        if( sessionsWithNotifications.containsKey( sessionItem ))
        {
            // This session's notification must end
            getNotifier().hideToastNotification( (SLNotification) sessionsWithNotifications.get( sessionItem ));
            sessionsWithNotifications.remove( sessionItem );
        }
            
        /* Logic necessary to handle view when using filter. */
        if(getLineMode().containsCallSession(sessionItem.getCallNumber()) && !callUiHelper.isCallPreservation())
        {
            getLineMode().filterList();                    
        }
                    
        // close session update dialogs        
        CallPreemptionAlertModel alert = callUiChildManager.getCallPreemptionChild();
        if (alert != null)
            alert.sessionClosed(sessionItem);
        
        // All-calls mode does not revert the filter; it only forgets a line-key call that ended.
        // Per-line mode reverts to all calls or to the prime line as the helper configures.
        if (useAllCallsList() )
        {
            if (newCallInvokedByLineKey == sessionItem)
                newCallInvokedByLineKey = null;
        }
        else if (callUiHelper.isReverToAllCalls())
            revertToAllCalls(sessionItem, localCause);
        else
            revertToPrimeLine(sessionItem, localCause);

        if( sessionItem.isProvidDialTonefromReleaseKey() )
        {
            sessionItem.setProvidDialTonefromReleaseKey( false );
            isProvidDialTonefromReleaseKey = false;

            //get dial tone from release key.
            //need revert to prime line if needed
            if(callUiHelper.isUsePrimeLine() && callUiHelper.getActiveFilter() != 1)
            {
                setActiveFilter(1);                          
            }
            getLineListModel().featureInvoked(CallControlFeature.NEW_CALL, 0);
            //end get dial tone.
        }
        else
        {
            // Returning here when the conference partner opens skips the cause-50 handling and the
            // resume of queued notifications.
            if (showConfFirstCall(sessionItem))
            {
                return;
            }

            if ( !useAllCallsList() || 
                        sessionItem.isIntercomCall())
            {
                callUiChildManager.openNonIgnoredIncomingCall();
            }
        }
		            		 
        // Cause 50 with directed park requests focus and shows the call UI when focus arrives.
        // Without directed park, a consulted transfer shows a three-second toast.
        if((sessionItem.getCallFeature() != null) &&
            (sessionItem.getCallFeature().getCallCause() == 50))
        {
            if(sessionItem.getCallFeature().isDPark())
            {
                if(!getApplicationProxy().isAppInFocus() )
                {
                    showCallUiOnGotFocus = true;		
		                      
                    // cucm app is not in focus, so moving focus before openning ctx menu
                    setAppFocusTemporary(false);
                    getApplicationProxy().requestAppFocus();

                }
            }
            else
            {
                if (sessionItem.isXferConsulted())
                {
                    sessionItem.setXferConsulted(false);

                    SLNotification notification = new SLNotification(1, 3000, PhraseTags.getPhraseText(1420), "", 2);
                    INotifier notifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
                    notifier.startToastNotification(notification);
                }
            }
        }
        
        // Resume the queued notifications in line select style
        if(DeviceOtherCapabilities.isLineSelectStyle())
        {
            callUiChildManager.resumeQueuedNotifications();
        }
    }
           
    protected void notifyLineState(int lineInstance, int statePriority)
    {
        // The LED state defaults to the state priority.
        notifyLineState(lineInstance, statePriority, statePriority);
    }
    
    protected void notifyLineState(int lineInstance, int statePriority, int ledState)
    {
        // The redraw and filter LED update run even if the line no longer exists;
        // updateKEMFeatureKey handles null. Lines above the phone's own line count are KEM lines,
        // e.g. with 10 phone lines, instance 12 also updates its KEM key.
        if(needUpdateLineState(lineInstance, ledState))
        {
            LineItemModel line = getLine(lineInstance);
            if(line != null)
            {           
                line.setStatePriority(statePriority);
                line.setLedState(ledState);				            	
            }

            updateLine(lineInstance,false);
            getLineListModel().updateLineFilterLedState(lineInstance, ledState);

            // Update KEM line
            if (lineInstance > DeviceLines.getLineCount())
            {
                updateKEMFeatureKey(line);
            }
        }
    }

    protected void updateKEMFeatureKey(LineItemModel line)
    {
        // update feature key for KEM lines
        if(line == null)
            return;

        // The key is looked up by line number (index + 1); a line without a KEM key is skipped.
        KEMFeatureKey fk = 
            KEMFeatureKeyList.getKEMFeatureKey(line.getIndex() + 1);
        if (fk == null)
            return;
        boolean isOutBound = false;
        boolean isPreserved = false;
        boolean isSecured = false;
        String callLabel = null;

        SessionItemModel session = line.getTopSession();
        if(session != null && session.getCallFeature() != null)
        {
            // A private top session leaves the key unchanged, and so does a non-outbound OFFHOOK
            // session.
            if(session.isPrivate())
                return;

            isOutBound = 
                (session.getCallFeature().getCallType() == CallType.OUTBOUND);
            if(!isOutBound && session.getCallState() == CallControlState.OFFHOOK.getId())
                return;
            isPreserved = session.isPreservedCall();
            isSecured = session.isSecured();
            // Connected calls show a preserved label or nothing, parked calls a park label, and
            // any other state the line state label of the top session.
            if(session.getCallState() == CallControlState.CONNECTED.getId())
            {
                if(isPreserved)
                    callLabel = PhraseTags.getPhraseText(8156);
                else
                    callLabel = "";
            }
            else if(session.getCallState() == CallControlState.PARKED.getId())
                 callLabel = PhraseTags.getPhraseText(8155);
            else
                // Get the line's label from the top session
                callLabel = CallSessionState.getLineCallStateLabel(session);
        }

        int kemState = KEMLineStates.mapToKEMFilterState(line.getStatePriority(), 
                                line.getLedState(), line.isIntercomLine(), 
                                isOutBound, isPreserved, isSecured);
        
		// The call state is set only when there is a top session, but the feature state is set in
		// both cases.
		if (session != null)
			fk.setCallState(session.getLineInstance(),  kemState, 
												   callLabel,
												   session.getConnectedTime(), 
												   line.getSessionCount(),
												   session.isRecording());
		
        fk.setFeatureState(kemState);
    }

    /** 
     * Updates the KEM feature keys of the KEM lines that hold a call.
     */
    private void moveCallsToKEM()
    {
        if ((DeviceOtherCapabilities.supportKEM()) &&
            DeviceInputCapabilities.supportsTouch() &&
            (KEMProperty.getInstance(0).getStatus() == 1))    
        {
            for (int lineInS = (DeviceLines.getLineCount() + 1); lineInS <= 32; lineInS++)
            {
                LineItemModel line = getLine(lineInS);
                if (line != null)
                {
                    if (line.getTopSession() != null)
                        updateKEMFeatureKey(line);
                }
            }
        }       
    }
    
    /** 
     * For shared lines with the lowest alerting line state: 
     * if the line is in a held LED state (3 to 7), 
     * do not replace it with LED state 1.
     */
    private boolean needUpdateLineState(int lineInstance, int ledState)
    {
        // Only shared lines with key type 1 under the lowest-alerting setting are checked. For
        // example, a current LED state of 5 with a new state of 1 returns false, while a new state
        // of 2 returns true.
        LineItemModel line = getLineListModel().getLine(lineInstance);
        if((line != null) && (line.getLineKeyType() == 1))
        {
            SipLineProperty lineProp = SipLineProperty.getInstance(lineInstance);
            if (callUiHelper.isLowestAlertingLineState() &&
            		lineProp.sharedLine)
            {
                int lineState = line.getLedState();
                boolean isHold = (lineState >= 3 && lineState <= 7);
                if(isHold && ledState == 1)
                { 
                    return false;
                }
            }
        }
        return true;
    }
        
    /**
     * Need to revert to all calls if available else primeline
     * Condition here - This is called when a session is closed in the top level
     * 
     */
    private void revertToAllCalls(SessionItemModel session, int localCause)
    {
        boolean toRevert = true;
        int revertTo;
        int activeFilter = callUiHelper.getActiveFilter();
        
        if(activeFilter == 1)
            return;

        if (getLineListModel().isActiveFilterAllCalls() ||
            getLineListModel().isActiveFilterAlertingCalls())
        {
            return;
        }

        int causeCode = -1;
        if (session != null)
        {
            if (session.getCallFeature() != null)
                causeCode = session.getCallFeature().getCallCause();
        }
        
        if (causeCode == 57 ||
            localCause == 0)
        {
            return;
        }
        
        List sessionList = getLineListModel().getAllSessions();
        synchronized (sessionList)
        {
            Iterator it = sessionList.iterator();
            SessionItemModel session1 = null;
            while(it.hasNext())
            {
                session1 = (SessionItemModel) it.next();
                if (session1.getLineInstance() == activeFilter)
                {
                    toRevert = false;
                    break;
                }
            }
        }

        if (toRevert)
        {
            if (isAllCallsOnPrimary()) // Single line case. Revert to primaryline.
            {
                setActiveFilter(1);
            }
            else
            {   
                revertTo = getLineListModel().getAllCallsInstance();                
                if ((revertTo != -1) && ((revertTo - DeviceLines.getLineCount()) <= 0))
                {
                    setActiveFilter(revertTo);
                }
                else if ((revertTo != -1)  && ((revertTo - DeviceLines.getLineCount()) > 0))
                {
                    KEMProperty kemProp = KEMProperty.getInstance((revertTo - DeviceLines.getLineCount() - 1)/KEMCapabilities.getMaxLines());
                    if(kemProp.getStatus() == 1)
                        setActiveFilter(revertTo);
                    else
                        setActiveFilter(1);
                }
                else if ((revertTo == -1) && callUiHelper.getCustomSupportTag().indexOf("CSCvp70780") == -1 )
                    setActiveFilter(1); 
               
            }
        }
    }

  // Set this flag to false if you don't want to default to AllCallsList





  /*
   * filter back to the prime line when no matching call is left in the current view.
   */
  private void revertToPrimeLine(SessionItemModel session, int removedLine)
  {
    final String NO_REVERT_TO_PRIME_LINE_TAG = "CSCvp70780";
    int currentFilter = callUiHelper.getActiveFilter();
    if (isEnhancedLineMode()) {
      return;
    }
    if (callUiHelper.getCustomSupportTag().indexOf(NO_REVERT_TO_PRIME_LINE_TAG) >= 0) {
      return;
    }

    if (currentFilter == 1) {
      return;
    }

    int cause = -1;
    if (session != null && session.getCallFeature() != null) {
      cause = session.getCallFeature().getCallCause();
    }

    // no revert for call cause 57 or when no line was removed
    if (cause == 57 || removedLine == 0) {
      return;
    }

    // Under an all-calls filter, non-remote sessions are counted; under the alerting filter,
    // alerting sessions; on a line filter, non-remote sessions on that line.
    List allSessions = getLineListModel().getAllSessions();
    int count = 0;
    boolean isAllList = getLineListModel().isActiveFilterAllCalls()
            || getLineListModel().isActiveFilterAlertingCalls();
    synchronized (allSessions) {
      for (Iterator iter = allSessions.iterator(); iter.hasNext();) {
        SessionItemModel anotherSession = (SessionItemModel) iter.next();
        if (isAllList) {
          if ((getLineListModel().isActiveFilterAllCalls()) && !anotherSession.isCallStateInRemote()) {
            count++;
          } else if ((getLineListModel().isActiveFilterAlertingCalls())
                  && (anotherSession.isAlerting())) {
            count++;
          }
        } else {
          if (anotherSession.getLineInstance() == currentFilter && !anotherSession.isCallStateInRemote()) {
            count++;
          }
        }
      }
    }
    if (isAllList) {
      // revert to prime line if view is All Calls or Alerting Calls
      if (count == 0) {
        CallUiHelper.notice(curClassName, "revertToPrimeLine",
                "All Calls do not have non-remote in use call, revert to prime line.");
        setActiveFilter(1);
      }
    } else {

      // revert to prime line if view is non-prime line and have no non-remote
      // calls
      if (currentFilter == session.getLineInstance() && count == 0) {
        CallUiHelper.notice(curClassName, "revertToPrimeLine",
                "Non-prime line does not have non-remote in use call, revert to prime line.");
        setActiveFilter(1);
      }
    }
  }

  public String getOnHookDigits()
  {
    // Returns the buffered digits and empties the buffer, so a second read returns "".
    String digits = onHookDialingStr.toString();
    clearOnHookDigits();
    return digits;
  }

  public void appendOnHookDigits(String digits)
  {
    // Appends without any check; the buffer grows until it is read or cleared.
    onHookDialingStr.append(digits);
  }

  public void appendToOnHookDigits(char digit)
  {
    onHookDialingStr.append(digit);
  }

  public void clearOnHookDigits()
  {
    // Empties the buffer in place; the same StringBuffer object is kept.
    onHookDialingStr.delete(0, onHookDialingStr.length());
  }

  public void openOnHookDialing(KeypadKey keypadKey)
  {
    boolean isSingleCall = false;

    if (keypadKey != null) {
      appendToOnHookDigits(keypadKey.value);
    }
    Object[] children = getChildrenObjects();
    if (children.length > 0) {
      Object obj = children[children.length - 1];
      if (obj instanceof SingleCallModel || obj instanceof CallListModel
              || obj instanceof AllCallsListModel) {
        isSingleCall = true;
      }
    }
    if (!hasChildren() || isSingleCall) {
      callUiChildManager.openOnHookDialing("");
    }
  }

  @Override
  public void propertyChanged(Property property)
  {
    // Dispatches on the property name. Wildcard subscriptions are matched with startsWith. The
    // first match wins, so an earlier equals branch takes priority over a later prefix branch.
    if (property.getName().equals("device.settings.mediamanager.mutestate")) {
      notifyUpdateToView(512512);
      if (!((BooleanProperty) property).getValue()) {
        this.callUiChildManager.closeCMSUnmuteAlert();
      }
    } else if (property.getName().equals("device.settings.config.timeshift")) {
      appStatusModel.timeShifted(((LongProperty) property).getValue());
    } else if (property.getName().equals("device.callagent.callfeaturesenabled")) {
      lineMode.filterList();
    } else if (property.getName().equals("device.settings.config.sipprofile.sipcallfeatures.hlog")) {
      // The softkeys are refreshed after the header because updateSoftkeyLabel reads the hlog and
      // DND properties again to relabel their keys.
      handleHlogPropertyChanged(((BooleanProperty) property).getValue());
      refreshSoftkeys();
    } else if (property.getName().equals("device.settings.config.sipprofile.sipcallfeatures.dndcontrol")) {
      CallUiHelper.debug(curClassName, "propertyChanged", "DND control property changed...");
      // The value is passed unchanged to the header, the softkeys and the toast.
      boolean dndoff = ((BooleanProperty) property).getValue();
      refreshDNDHeader(dndoff);
      refreshSoftkeys(); // update SL and home softkeys
      invokeDNDToast(dndoff);
    } else if (property.getName().equals("device.settings.config.sipprofile.sipcallfeatures.dndreject")) {
      isDndRejected = ((BooleanProperty) property).getValue();
    } else if (property.getName().equals("device.settings.fullyregistered")) {
      boolean fullyRegisterted = ((BooleanProperty) property).getValue();
      CallUiHelper.debug(curClassName, "propertyChanged()", "fullyRegistered=" + fullyRegisterted
              + " HuronMode?:" + EdgeUtilities.isInHuronMode());
      // Only the change to true is acted on; leaving service is driven by the sessionmanager
      // status property.
      if (fullyRegisterted) {
        inService();
        createLocalSpeedDials();
      }
    } else if (property.getName().equals("device.system.systemstate")) {
      int newState = ((IntegerProperty) property).getValue();
      showSystemStatePrompt(newState);
    } else if (property.getName().equals("device.sessionui.activefilter")) {
      // The header is repainted, alerting filters mark every session for refiltering, and the new
      // filter line's changed and canceled flags are reset.
      updateHeader(callUiHelper.getActiveFilter());
      if (isActiveFilterAlertingCalls()) {
        setRefilterNeeded();
      }
      lineMode.filterList();
      /*
       * set filter not changed and not canceled for the active filter line
       */
      LineItemModel lineItem = CallUi.getCallUIModel().getLine(callUiHelper.getActiveFilter());
      if (lineItem != null) {
        lineItem.setFilterNotChanged(false);
        lineItem.setFeatureCanceled(false);
      }
      toggleVideoOnLine(false);
    } else if (property.getName().equals("device.callagent.callcount")) {
      // A call starting while the idle app has focus brings this app forward. The idle token is
      // released when no calls remain (unless a call is preserved) and reserved while calls exist,
      // both only while this app has focus.
      if (((SLApplicationManager) SystemManager.getApplicationManager()).isIdleAppInFocus()
              && (callUiHelper.getActiveCallCount() > 0)) {
        // bring the app to the foreground when a call starts from the idle app
        getApplicationProxy().requestAppFocus();
      }
      if ((callUiHelper.getActiveCallCount() == 0) && getApplicationProxy().isAppInFocus()
              && (!callUiHelper.isCallPreservation())) {
        releaseIdleToken();
      } else if ((callUiHelper.getActiveCallCount() > 0) && getApplicationProxy().isAppInFocus()) {
        reserveIdleToken();
      }
    } else if (property.getName().equals("device.settings.config.fipsstatus")) {
      FIPSStatusProperty fipsStatusProp = (FIPSStatusProperty) property;
      CallUiHelper.debug(curClassName, "PropertyChanged", "detect fips status changed to "
              + fipsStatusProp.getValue());
      if (fipsStatusProp.getValue() == 3)
        callUiChildManager.createFipsFailedAlert();
    } else if (property.getName().equals("device.settings.wlan.exceededmediumtime")) {
      handleWlanExceededMedium();
    } else if (property.getName().equals("device.callagent.callpreservationisactive")) {
      CallUiHelper.debug(curClassName, "propertyChanged", "callPreservation change to "
              + (callUiHelper.isCallPreservation()));
      callBar.refreshActiveCallBar();
    } else if ("device.settings.wlan.generalnotify".equals(property.getName())) {
      handleWlanGeneralNotifyEvent();
    } else if (property.getName().startsWith("device.callagent.messages")) {
      messagePropertyChanged(property);
    } else if (property.getName().startsWith("device.callagent.forward")) {
      forwardPropertyChanged(property);
    } else if (property.getName().equals("device.settings.config.localspeeddialapplied")) {
      // The value is the line instance to refresh. The property is then reset to 0, and because 0
      // is not greater than 0, the event caused by that reset does nothing.
      int appliedLines = ((IntegerProperty) property).getValue();
      if (appliedLines > 0) { /* handling the local speed dial update */
        updateLocalSpeedDialLine(appliedLines);
        PropertyHelper
                .commitIntegerProperty("device.settings.config.localspeeddialapplied", 0 /* clear property */);
      }
    } else if (property.getName().startsWith("device.callagent.huntgroup")) {
      CallUiHelper.debug(curClassName, "propertyChanged", "detect huntGroup property changed");
      huntGroupPropertyChanged(property);
    } else if (property.getName().equals("device.accessories.usb.headsetconnected")) {
      if (((BooleanProperty) property).getValue()) {
        sendUsbHeadsetCallState();
      }
    } else if (property.getName().equals("device.accessories.aux.headsetconnected")) {
      if (HeadsetHelper.isCiscoAuxHeadset()) {
        if (((BooleanProperty) property).getValue()) {
          sendAuxHeadsetCallState();
        }
      }
    } else if (property.getName().equals("device.settings.isheadsetdefaultaudio")
            || property.getName().equals("device.settings.mediamanager.currentdefaultheadset")) {
      if (HeadsetHelper.isUsbHeadsetConnected()) {
        sendUsbHeadsetCallState();
      }
    } else if (property.getName().equals("device.prefs.camerashutterstate")) {
      if (!((BooleanProperty) property).getValue()) {
        invokeVideoMuteToast();
      }
    } else if (property.getName().equals("device.prefs.camerashutterstate")) {
      if (!((BooleanProperty) property).getValue()) {
        invokeVideoMuteToast();
      }
    } else if (property.getName().equals("device.settings.mediamanager.cmsunmutealert")) {
      if (((BooleanProperty) property).getValue()) {
        this.callUiChildManager.closeCMSUnmuteAlert();
        this.callUiChildManager.displayCMSUnMuteAlert();
      }
    } else if (property.getName().equals("device.settings.config.config.topviewchanged")) {
      if (((BooleanProperty) property).getValue()) {
        callBar.updateActiveCallBarInfo();
        callBar.refreshActiveCallBar();
        callUiHelper.setTopViewChanged(false);
      }
    } else if (property.getName().equals(KEMProperty.createPropertyName(0))) { // status of the first KEM
      int capability = ((KEMProperty)property).getStatus();
      CallUiHelper.debug(curClassName, "propertyChanged", "property "
              + KEMProperty.createPropertyName(0) + " changed");
      // Statuses 1 and 5 count as available. The line keys, KEM keys and softkeys are refreshed
      // only when availability changes.
      boolean isKemAvailable = capability == 1
              || capability == 5;
      if (firstKemAvailable != isKemAvailable) {
        CallUiHelper.debug(curClassName, "propertyChanged", "update phone line keys");
        notifyUpdateToView(256256);
        moveCallsToKEM();
        refreshSoftkeys();
        firstKemAvailable = isKemAvailable;
      }
    } else if (property.getName().equals("device.settings.config.vendorconfig.maxlinesonphone")) {
      CallUiHelper.debug(curClassName, "propertyChanged",
              "property device.settings.config.vendorconfig.maxlinesonphone changed");
      notifyUpdateToView(256256);
      moveCallsToKEM();
      refreshSoftkeys();
    } else if (property.getName().equals("device.sessionui.availablelines")){
        // A change in available lines pushes the register info JSON and reloads the softkeys.
        QtProvider.setDeviceRegisterInfo(makeRegisterInfoJson());
        refreshSoftkeys();
    } else if (property.getName().equals("device.sessionui.sessionmanager.status")) {
      int status = ((IntegerProperty) property).getValue();
      // Status 1 brings the UI into service and status 2 takes it out; other values do nothing.
      if (status == 1) {
        inService();
      }
      if (status == 2) {
        outOfService();
      }
    } else if (property.getName().equals("device.calendar.access")) {
      // Touch devices with more than one line edit the device set; others edit the home set. The
      // calendar key is inserted at position 1 when the service is enabled and removed otherwise.
      // An empty set is logged and left unchanged.
      boolean supportMultiAppLaunchSoftkey = DeviceInputCapabilities.supportsTouch() &&
              !isSingleLineOnPhone();
      ArrayList<Feature> features = new ArrayList<Feature>(Arrays.asList(supportMultiAppLaunchSoftkey ?
              deviceFeatureSet : homeFeatureSet));
      if (features.size() == 0) {
        CallUiHelper.warn(curClassName, "device.calendar.access","Unexpected results");
        return;
      }
      if (DeviceOtherCapabilities.supportCalendar() && CalendarApp.isCalendarServiceEnabled()) {
        if (!features.contains(AppSoftkeyFeature.CALENDAR_SK_FEATURE)) {
          features.add(1, AppSoftkeyFeature.CALENDAR_SK_FEATURE);
        }
      } else {
        features.remove(AppSoftkeyFeature.CALENDAR_SK_FEATURE);
      }

      if (supportMultiAppLaunchSoftkey) {
        deviceFeatureSet = (Feature[]) features.toArray(new Feature[0]);
      } else {
        homeFeatureSet = (Feature[]) features.toArray(new Feature[0]);
      }
      refreshSoftkeys();
    }
  }

  @Override
  public void propertyAdded(Property property)
  {
  }

  @Override
  public void propertyRemoved(Property property)
  {
  }

  /**
   * set refilter needed flag for all sessions
   */
  private void setRefilterNeeded()
  {
    // Every session on every line is marked, not only the sessions under the current filter.
    List allSessions = lineListModel.getAllSessions();
    synchronized (allSessions) {
      for (Iterator iter = allSessions.iterator(); iter.hasNext();) {
        SessionItemModel session = (SessionItemModel) iter.next();
        session.setRefilterNeeded(true);
      }
    }
  }

  /**
   * create or recreate a local speed dial line
   * 
   * @param lineInstance
   */
  private void updateLocalSpeedDialLine(int lineInstance)
  {
    // When the property exists, the line is created or updated from its speed dial. An empty label
    // is replaced by the destination, whose DN then becomes "". The line index is instance minus
    // one.
    String name = LocalSpeedDialPFKProperty.createPropertyName(lineInstance);
    if (SystemManager.getPropertyManager().propertyExists(name)) {
      LocalSpeedDialPFKProperty property = (LocalSpeedDialPFKProperty) SystemManager
              .getPropertyManager().getProperty(name);
      SpeedDialFeature speedDialFeature = property.getSpeedDialFeature();
      String label = speedDialFeature.getLabel();
      String speedDialDN = speedDialFeature.getDestinationAddress();
      if (label == null || label.length() == 0) {
        label = speedDialDN;
        speedDialDN = "";
      }
      LineItemModel lineItem = getLineListModel().getLine(lineInstance);
      if (lineItem == null) {
        lineItem = new LineItemModel(lineInstance - 1, label, speedDialDN, speedDialFeature, true);
        getLinesMap().put(new Integer(lineInstance), lineItem);
      } else {
        lineItem.setLabel(label);
        lineItem.setSpeedDialDn(speedDialDN);
        lineItem.setFeature(speedDialFeature);
      }
      // The KEM key is created for instances from 0 to the maximum line count.
      if (DeviceOtherCapabilities.supportKEM()) {
        if (0 <= lineInstance && lineInstance <= DeviceLines.getMaxLineCount()) {
          KEMFeatureKeyList.createKEMFeatureKey(speedDialFeature);
        }
      }

      updateLine(lineInstance);
      if (!DeviceInputCapabilities.supportsTouch() && getAvailablePhoneLineCount() == 2
              && !getSessions().isEmpty()) {
        updateLine(1);
      }
    } else {
      /*
       * this property is deleted
       */

      // 1. delete the line item object
      getLinesMap().remove(new Integer(lineInstance));

      if (DeviceOtherCapabilities.supportKEM()) {

        // 2. delete from the paired feature key list
        if (0 <= lineInstance && lineInstance <= DeviceLines.getMaxLineCount()) {
          KEMFeatureKeyList.removeKEMFeatureKey(lineInstance);
        }
      }
      updateLine(0);

    }

  }

  /**
   * create all local speed dial line visible
   */
  private void createLocalSpeedDials()
  {
    // Speed dials are created only on lines whose SIP line feature id is 255; other speed dial
    // properties are removed. A PropertyException is logged and ends the loop.
    try {
      Enumeration properties = SystemManager.getPropertyManager()
              .getProperties("device.callagent.localspeeddialpfk.*");
      while (properties.hasMoreElements()) {
        LocalSpeedDialPFKProperty property = (LocalSpeedDialPFKProperty) properties.nextElement();
        int line = property.getInstance();
        SipLineProperty line0Property = SipLineProperty.getInstance(line);
        if (line0Property.featureID == 255) {
          CallUiHelper.debug(curClassName, "createLocalSpeedDials", "create local speeddial for line: " + line);
          updateLocalSpeedDialLine(line);
        } else {
          LocalSpeedDialPFKProperty.removeProperty(property.getName());
        }
      }
    }
    catch (PropertyException ex) {
      CallUiHelper.debug(curClassName, "createLocalSpeedDials", "exception happen: "
              + ex.getMessage());
    }
  }

  /**
   * update cap, 360 and MWI and Accent leds
   */
  private void updateCapAnd360Leds(boolean isPwrSavingDisabled)
  {
    // The flag passed is false during initialize and the registration state afterwards.
    if (DeviceOtherCapabilities.supportCapLed()) {
      inputManager.setCapLEDState(isPwrSavingDisabled, 2);
    }

    if (DeviceOtherCapabilities.supportMWIVAccentLed()) {
      updatePhoneLeds();
    }

  }

  /**
   * invoke new calls
   * 
   * @param newCallLine
   *          the line to start the new call on
   */
  protected void invokeCreateNewCall(LineItemModel newCallLine)
  {
    // A line without a command sink starts no call.
    if (newCallLine.getLineCommandSink() != null) {
      newCallLine.getLineCommandSink().featureInvoked(CallControlFeature.NEW_CALL, 0);
    }
  }

  protected void openCall(SessionItemModel openSession, boolean recoverTop)
  {
    // Opens with the slide-in animation.
    openCall(openSession, recoverTop, true);
  }

  protected void openCall(SessionItemModel openSession, boolean recoverTop, boolean isSlideIn)
  {
    // RINGIN, reverted calls and inbound whisper calls open the incoming window. A video call
    // shows the video window. An open SingleCall window is pointed at a different session (and the
    // session is selected only if the window is on top), or reopened for the same session only
    // when the call bar was tapped. Without a SingleCall window, one is opened.
    if (openSession != null) {
      int state = openSession.getCallState();
      if (state == CallControlState.RINGIN.getId() || state == CallControlState.HOLDREVERTED.getId()
              || state == CallControlState.PARKREVERTED.getId()
              || (openSession.getCallFeature().getCallType().getId().equals(CallType.INBOUND.getId()) && state == CallControlState.WHISPER.getId())) {

        // open incoming call or hold reverted call or park reverted or inbound
        // whisper call
        callUiChildManager.createIncomingCallWindow(openSession, recoverTop, isSlideIn);

      } else {
        if (openSession.isVideoCall()) {
          callUiChildManager.showVideo(openSession);
        } else {
          SingleCallModel singleCall = (SingleCallModel) this.getChild("SingleCall");
          if (singleCall != null) {
            // let an open single call screen track the newly opened session

            SessionItemModel currSession = singleCall.getSessionItem();
            if (currSession != openSession) {
              if (getCallUiChildManager().isWindowOnTop(singleCall)) {
                // only need to update info when singleCall is front.
                this.selectSessionItem(openSession);
              }
              singleCall.updateSession(openSession);
            } else {
              if (callBar.isTapped()) {
                callUiChildManager.openSingleCall(openSession, false, isSlideIn);
              }
            }
          } else {
            callUiChildManager.openSingleCall(openSession, recoverTop, isSlideIn);
          }
        }
      }
    }
  }

  protected void openCallList(LineItemModel line)
  {
    // The line number (index + 1) is passed to the all-calls list so it can select that line.
    if (useAllCallsList()) {
      // Open All Calls List
      callUiChildManager.openAllCallsList(line.getIndex() + 1, null, true);
    } else {
      // Open regular Call List
      callUiChildManager.createCallList(line);
    }
  }

  private void removeIgnoreKey(SessionItemModel session)
  {
    // Returns the session's features without IGNORE; null entries are kept as null slots.
    ArrayList newFeatures = new ArrayList();
    Feature[] features = session.getFeatures();
    for (int i = 0; i < features.length; i++) {
      if (features[i] != null && features[i].getData().equals(Features.IGNORE)) {
        // skip this key
      } else {
        newFeatures.add(features[i]);
      }
    }

    session.setFeatures((Feature[]) newFeatures.toArray(new Feature[] {}));
  }

  protected void ignoreCall(SessionItemModel session)
  {
    // Stops the hands-free ringer for the line before marking the session ignored. On touch
    // devices the IGNORE key becomes HIDE; other devices drop it.
    JniNativeMsApi.stopHFPRinger(session.getLineInstance(), true);
    session.setIgnored(true);

    ArrayList newFeatures = new ArrayList();
    Feature[] features = session.getFeatures();
    for (int i = 0; i < features.length; i++) {
      if (features[i] != null && features[i].getData().equals(Features.IGNORE)) {
        // touch devices replace the ignore key with hide, others drop it
        if (DeviceInputCapabilities.supportsTouch()) {
          newFeatures.add(Features.createApplicationFeature(Features.HIDE));
        }
      } else {
        newFeatures.add(features[i]);
      }
    }

    session.setFeatures((Feature[]) newFeatures.toArray(new Feature[] {}));
  }

  protected void closeActiveCall()
  {
    callUiChildManager.closeActiveCall();
  }

  protected int getSessionCountOfCallList(int lineid)
  {
    LineItemModel lineItem = getLine(lineid);
    // In all-calls mode this counts the line mode's current sessions, not those of lineid.
    Map filteredSessionsMap = useAllCallsList() ? getSessions() : lineItem.getFilteredSessionsMap();
    return filteredSessionsMap.size();
  }

  protected void handleLineKeyEvent(int lineid)
  {
    // No call on the line starts a new call there, except in single-line non-touch mode without
    // registered KEM lines. Exactly one filtered call opens that call unless the phone uses
    // line-select style; otherwise the filter moves and the call list opens.
    LineItemModel lineItem = getLine(lineid);
    int logicalSessionCount = lineItem.getSessionCount();
    Map filteredSessionsMap = useAllCallsList() ? getSessions() : lineItem.getFilteredSessionsMap();
    // The filtered count decides, not the logical count. For example, a line with 2 sessions of
    // which the filter shows 1 opens the single call directly.
    int count = filteredSessionsMap.size();

    if (logicalSessionCount == 0) {
      if (isSingleLineModeNT() && getKemRegisteredLineCount() == 0) {
        /*
         * single line mode without a registered KEM line: ignore the key press.
         */
        return;
      }
      theLinePressedToNewCall = lineid;
      setActiveFilterForNewCall(lineid, true);
      invokeCreateNewCall(lineItem);
    } else if (count == 1 && !DeviceOtherCapabilities.isLineSelectStyle()) {
      // Open the single call
      Object openSession = null;
      synchronized (filteredSessionsMap) {
        openSession = filteredSessionsMap.values().iterator().next();
      }
      setActiveFilter(lineid);
      openCall((SessionItemModel) openSession, true);
    } else {
      setActiveFilter(lineid);

      // show multiple calls
      openCallList(lineItem);
    }
  }

  protected void startToastNotification(SessionItemModel session, String fromStr, int iconIndex,
          int priority /* not used now */, int displayTimeInSeconds, StringBuffer strBuf)
  {
    // Seconds become milliseconds (3 gives 3000). An earlier toast for the same session is hidden
    // first, and the map keeps only the newest one.
    SLNotification notification = new SLNotification(iconIndex, displayTimeInSeconds * 1000,
            fromStr, strBuf.toString(), 2);

    if (sessionsWithNotifications.containsKey(session)) {
      SLNotification prevNotification = (SLNotification) sessionsWithNotifications.get(session);
      getNotifier().hideToastNotification(prevNotification);
    }
    getNotifier().startToastNotification(notification);
    sessionsWithNotifications.put(session, notification);
  }

  /**
   * set softkey labels
   */
  protected void refreshSoftkeys()
  {
    // Softkeys are reloaded only while the app has focus and no child window is open.
    if (!getApplicationProxy().isAppInFocus()) {
      return;
    }

    if (hasChildren()) {
      // no need to set features while a child window is open.
      return;
    }

    setDynamicFeatures(getFeatures());
  }


    /**
     * All calls list flag that indicates whether CallUiModel is
     * operating in all calls list mode.
     */








    public Feature[] maskSoftKeys(Feature[] softKeys) {
        // Builds the shown softkey row from the given keys. A dropped key (continue) takes no
        // slot; a blank (null added) keeps the slot empty. Surviving keys are kept when enabled or
        // forced by showFeature; otherwise they become blanks unless tight sorting is on. Labels,
        // enabled flags and MUTE/UNMUTE or password swaps are written into the given Feature
        // objects and array entries.
        if (softKeys == null) {
            return new Feature[0];
        }

        SessionItemModel session = getSelectedSession();
        ArrayList toBeReturned = new ArrayList();

        for (int i = 0; i < softKeys.length; i++) {
            if (softKeys[i] == null) {
                toBeReturned.add(null);
                continue;
            }

            // Handle Call Control Features
            if (softKeys[i] instanceof CallControlFeature) {

                // Call control keys are dropped while neither registered nor preserving.
                if (!isRegOrPreserve()) {
                    continue;
                } else {
                    updateSoftkeyLabel(softKeys[i]);
                }

                if (softKeys[i].equals(CallControlFeature.CALL_FWD_ALL) || (((CallControlFeature)softKeys[i]).getFeatureId() == 102)) {
                    int mLine = getLineIndexToDialWith();
                    if (mLine == 0) {
                        mLine = 1;
                    }
                    if (!CallFeatureCapabilities.isCFwdAnyLineSupported()
                        && mLine != 1) {
                        toBeReturned.add(null);
                        continue;
                    }
                    LineItemModel line = (LineItemModel) getLine(mLine);

                    if (!DeviceInputCapabilities.supportsTouch()
                            || ((isSingleLineOnPhone() && mLine == 1))) {
                        if (line != null && line.isCallForwardAll())
                        {
                            softKeys[i].setLabel(PhraseTags.FORWARD_OFF
                                   .toString());
                        }
                        else
                        {
                            softKeys[i]
                                    .setLabel(PhraseTags.FORWARD_ALL.toString());

                        }

                    }
                }

                else if (softKeys[i].equals(CallControlFeature.ABBRDIAL)) {
                    // ABBRDIAL is enabled only with focus on the list, line or input field and a
                    // session that is not MLPP or FAC/CMC, outside call control mode 1, with
                    // abbreviated dialing on and call attribute 11 or digit wait (attributes 8, 9
                    // and 10 excluded). With focus elsewhere, its enabled flag is left as it was.
                    if ((focusElement.equals("LIST")
                            || focusElement.equals("LINE")
                            || focusElement.equals("INPUT_FIELD")) && session != null) {
                        int calAttr = session.getCallFeature().getCallAttr();
                        if (FeatureKeyHandler.getInstance().getCcmMode() != 1
                                && FeatureController.isAbbrDialEnabled()
                                && !session.isMlppDial()
                                && calAttr != 8 && calAttr != 9 && calAttr != 10
                                && (calAttr == 11 || session.isWaitingForDigits())
                                && !session.isFacCmcEnabled()) {
                            softKeys[i].setEnabled(true);
                        } else {
                            softKeys[i].setEnabled(false);
                        }
                    }
                } else if (softKeys[i].getSkFeatureId() == "SK_DND") {
                    // DND is not offered while FAC/CMC is entered on a touch device
                    if (session != null && DeviceInputCapabilities.supportsTouch()
                            && session.isFacCmcEnabled()) {
                        continue;
                    }
                } else if (softKeys[i].equals(CallControlFeature.BACKSPACE)) {
                    // FAC/CMC on touch devices drops BACKSPACE. Otherwise it is enabled while
                    // digits are typed, e.g. length 2 enabled and length 0 a blank. Without
                    // FAC/CMC it needs a non-empty DN and becomes a blank after an interdigit
                    // timeout or when focus is not on the input field.
                    if (focusElement.equals("LIST")
                            || focusElement.equals("LINE")
                            || focusElement.equals("INPUT_FIELD")) {
                        if (session != null) {
                            if (session.isFacCmcEnabled()) {
                                if (DeviceInputCapabilities.supportsTouch())
                                    continue;
                                else
                                    softKeys[i].setEnabled(session
                                                                   .getDialedDigitLength() > 0);
                            } else {
                                softKeys[i]
                                        .setEnabled(session.getDirectoryNumber() != null
                                                            && session.getDirectoryNumber().length() > 0);
                            }

                            if (session.isFacCmcEnabled()) {
                                if (session.getDialedDigitLength() == 0) {
                                    toBeReturned.add(null);
                                    continue;
                                }
                            } else {
                                if (session.getCallFeature() != null
                                        && session.getCallFeature()
                                         .isInterdigitTimeout()) {
                                    toBeReturned.add(null);
                                    continue;
                                }

                                if (!focusElement.equals("INPUT_FIELD")) {
                                    toBeReturned.add(null);
                                    continue;
                                }
                            }
                        }
                    }
                } else if (softKeys[i].equals(CallControlFeature.NEW_CALL)) {
                    // Leave out NewCall when no line can take another call
                    if (isOutBoundRollOverEnabled() ? lineListModel.isAllLineReachMNC()
                            : lineListModel.isLineReachesMNC(getActiveFilter())) {
                        continue;
                    }
                } else if (softKeys[i].equals(CallControlFeature.PARK)) {
                    // PARK always gets this phrase as its label.
                    softKeys[i].setLabel((PhraseTags
                                                  .getPhraseText(8149)));
                } else if (softKeys[i].equals(CallControlFeature.ADHOCPARTICIPANTS)) {
                    // Enabled only for a conference call outside call control mode 1. On larger
                    // screens the label gets the count, e.g. 3 participants give "<label> (3)".
                    if (session == null || !session.isConferenceCall() || FeatureKeyHandler.getInstance().getCcmMode() == 1) {
                        softKeys[i].setEnabled(false);
                    } else {
                        int participants = session.getParticipantCount();

                        if (!DeviceOtherCapabilities.isSmallScreen()) {
                            if (participants > 0) {
                                String label = PhraseTags.PARTICIPANTS
                                .toString();
                                String labelWithCount = label + " (" + participants
                                                        + ")";
                                softKeys[i].setLabel(labelWithCount);
                            }
                        }
                        softKeys[i].setEnabled(true);
                    }
                } else if (softKeys[i].equals(CallControlFeature.CBARGE)) {
                    // CBARGE becomes a blank without a session or when the session's primary label
                    // is empty.
                    if (session != null) {
                        if ("".equals(session.getPrimaryLabel())) {
                            toBeReturned.add(null);
                            continue;
                        }
                    } else {
                        toBeReturned.add(null);
                        continue;
                    }
                } else if (FeatureKeyHandler.getInstance().getCcmMode() != 1
                        && softKeys[i].equals(CallControlFeature.DIVERT)) {
                    softKeys[i].setEnabled(true);
                } else if (softKeys[i].getData() instanceof Integer
                        && ((Integer) (softKeys[i].getData())).intValue() == 100
                        && session != null && session.getCallFeature() != null) {

                    int calAttr = session.getCallFeature().getCallAttr();
                    // Integer data 100 is kept only in call control mode 1 with call attribute 10,
                    // enabled when the DN is non-empty; otherwise it is a blank. In mode 1, DIVERT
                    // also falls through to this check.
                    if (FeatureKeyHandler.getInstance().getCcmMode() == 1
                        && (calAttr == 10)) {
                        softKeys[i]
                                .setEnabled(session.getDirectoryNumber() != null
                                                    && session.getDirectoryNumber().length() > 0);
                    } else {
                        toBeReturned.add(null);
                        continue;
                    }
                }

            }

            // Handle REG and/or PRESERVE State softkey(ApplicationFeature List)
            else if (softKeys[i] instanceof ApplicationFeature) {
                // While neither registered nor preserving, only the five application features
                // survive.
                if (!(isRegOrPreserve())
                        && !(isApplicationFeature(softKeys[i]))) {
                    continue;
                }

                // URI_DIAL never reaches the result: it is dropped during FAC/CMC and becomes a
                // blank otherwise.
                if (softKeys[i].getData().equals(Features.URI_DIAL)) {
                    if (session != null && session.isFacCmcEnabled())
                        continue;
                    else {
                        toBeReturned.add(null);
                        continue;
                    }
                } else if (softKeys[i].getData().equals(Features.SELF_VIEW)) {
                    // Self view is disabled while a connected video session exists.
                    if (lineListModel.getConnectedVideoSession() != null) {
                        softKeys[i].setEnabled(false);
                    }
                    else {
                        softKeys[i].setEnabled(true);
                    }
                } else if (softKeys[i].getData().equals(Features.CALLLIST)) {
                    // The call list key is dropped in all-calls mode. Otherwise it needs at least
                    // 2 calls on the filter line, and with exactly 2 a selected remote call with
                    // an empty remote UUID also drops it.
                    if (useAllCallsList()) {
                        continue;
                    } else {
                        // Without the all calls list, the call list key is only shown
                        // when there is more than one call to pick from
                        int callCount = getLine(callUiHelper.getActiveFilter()).getSessionCount();
                        if (callCount < 2 || 
                            (callCount == 2
                            && (session != null
                                && session.isCallStateInRemote()
                                && session.getCallFeature().getRemoteUUID().isEmpty()))) {
                            continue;
                        }
                    }
                } else if (softKeys[i].getData().equals(Features.MUTE)) {
                    if (session != null) {
                        // The mute key follows the selected call: a muted call swaps MUTE for
                        // UNMUTE, and an unmuted one swaps back.
                        if (session.getCallFeature().getMuteState()) {
                            softKeys[i] = Features.createApplicationFeature(Features.UNMUTE);
                        }
                    }
                } else if (softKeys[i].getData().equals(Features.UNMUTE)) {
                    if (session != null) {
                        if (!session.getCallFeature().getMuteState()) {
                            softKeys[i] = Features.createApplicationFeature(Features.MUTE);
                        }
                    }
                } else if (softKeys[i].getData().equals(Features.SHOW_PASSWORD) 
                    || softKeys[i].getData().equals(Features.HIDE_PASSWORD)) {
                    // FAC/CMC specific need to handle here
                    if (DeviceInputCapabilities.supportsTouch())
                        continue;
                    
                    // Check if need to show softkeys
                    if (session == null || !session.isFacCmcEnabled()) {
                        continue;
                    }
                    if (session.getAuthType() != 3) {
                        toBeReturned.add(null);
                        continue;
                    }
                    
                    // Check if need to show SHOW_PASSWORD or HIDE_PASSWORD
                    if (session.getFacShowPwd()
                        && softKeys[i].getData().equals(Features.SHOW_PASSWORD)) {
                        softKeys[i] = Features.createApplicationFeature(Features.HIDE_PASSWORD);
                    } else if (!session.getFacShowPwd()
                   && softKeys[i].getData().equals(Features.HIDE_PASSWORD)) {
                        softKeys[i] = Features.createApplicationFeature(Features.SHOW_PASSWORD);
                    }
                }
            }

            if (softKeys[i].getEnabled() || showFeature(softKeys[i]))
                toBeReturned.add(softKeys[i]);
            else {
                // keep an empty slot for the hidden soft key unless sorting tightly
                if (!tightFeatureSort) {
                    toBeReturned.add(null);
                }
            }

        }

        // Tight sorting applies only to the first mask after getFeatures.
        tightFeatureSort = false;
        return (Feature[]) toBeReturned.toArray(new Feature[0]);
    }

    private boolean isCallFeatureWithAppID(Feature softKey) {
        // softkeyChanged reloads features only for call features whose system app id is positive.
        if (softKey instanceof CallControlFeature
            && ((CallControlFeature) softKey).getSystemAppId() > 0) {

            return true;
        }

        return false;

    }

    private boolean isCMEConf(Feature softKey) {
        // Feature id 104 is kept by showFeature even when disabled.
        if (softKey instanceof CallControlFeature
            && ((CallControlFeature) softKey).getFeatureId() == 104) {
            return true;
        }

        return false;
    }

    private boolean showFeature(Feature softKey) {

        // Besides id 104, only Recents on a non-touch device is kept while disabled.
        if (isCMEConf(softKey))
            return true;

        // Recents is shown even when disabled on non-touch devices
        if (DeviceInputCapabilities.supportsTouch()
            || !softKey.getSkFeatureId().equals(Features.RECENTS))
            return false;

        return true;
    }

    public void appendFeature(List list, Feature softKey) {
        // Index 0 puts the key in the first free slot after the last key.
        appendFeature(list, softKey, 0);
    }

    public void appendFeature(List list, Feature softKey, int index) {

        // Example: [A, B] with index 5 gets three nulls padded, then the key at position 5. [A, B]
        // with index 1 has no free tail and the key is appended. [A, null, null] with index 0 puts
        // the key right after A, giving [A, key, null]. An empty list with index 0 becomes [key].
        int size = list.size();

        if (index < 0)
            index = 0;

        if (index >= size) {
            for (int i = 0; i < index - size; i++) {
                list.add(null);
            }

            list.add(softKey);
        } else {

            // With an empty tail, the loop walks back from the end to index and fills the slot
            // just after the last non-null key, or index itself if everything down to it is null.
            if (list.get(size - 1) == null) {
                for (int i = size - 1; i >= index; i--) {
                    if (list.get(i) != null) {
                        list.set(i + 1, softKey);
                        break;
                    } else if (i == index) {
                        list.set(i, softKey);
                        break;
                    }
                }
            } else {
                list.add(softKey);
            }
        }
    }

    /**
     * Static; reads the property again on every call. Id 69 takes its label and "SK_NDND" or
     * "SK_DND" from the DND control property. Id 35 takes the hlog labels, in abbreviated form
     * where the device supports it, and "SK_HLOG". Other features are left unchanged.
     */
    public static void updateSoftkeyLabel(Feature softKey) {
        // must update the label to handle the FK & SK DND / NDND
        if (softKey instanceof CallControlFeature
            && ((CallControlFeature) softKey).getFeatureId() == 69)
        {
            boolean DNDEnable = ((BooleanProperty) SystemManager
                                         .getPropertyManager()
                                         .getProperty("device.settings.config.sipprofile.sipcallfeatures.dndcontrol"))
            .getValue();
            softKey.setLabel(DNDEnable ? PhraseTags
                                    .getPhraseText(4064)
                                    : PhraseTags.getPhraseText(4065));
            softKey.setSkFeatureId(DNDEnable ? "SK_NDND" : "SK_DND");
        } else if (softKey instanceof CallControlFeature
                   && ((CallControlFeature) softKey)
                   .getFeatureId() == 35) {
            boolean HLOGEnable = ((BooleanProperty) SystemManager
                                          .getPropertyManager()
                                          .getProperty("device.settings.config.sipprofile.sipcallfeatures.hlog"))
            .getValue();
            String labelHLOG = PhraseTags
                    .getPhraseText(DeviceOtherCapabilities.supportSkLabelAbbr() ? 4050
                                                                        : 4048);
            String labelUnhlog = PhraseTags
                    .getPhraseText(DeviceOtherCapabilities.supportSkLabelAbbr() ? 4049
                                                                        : 4047);
            softKey.setLabel(HLOGEnable ? labelUnhlog : labelHLOG);
            softKey.setSkFeatureId("SK_HLOG");
        }
    }

    protected void notifyDisplayCfwdAll(int line) {
        // Lines outside 0 to the maximum line count are ignored. The title tells whether
        // forward-all is now set or cleared; the message is empty.
        if (line > DeviceLines.getMaxLineCount() || line < 0) {
            return;
        }

        String cfwdNumber = ForwardProperty
                .getInstance(line).getForwardAllNumber();

        String title = "";

        String message = "";
        if (cfwdNumber != null && cfwdNumber.length() > 0) {
            title = PhraseTags.getPhraseText(8420);
        } else {
            title = PhraseTags.getPhraseText(8421);
        }
        SLNotification notification = new SLNotification(
                1, 3000, title, message,
                2);
        getNotifier().startToastNotification(notification);
    }

    protected void invokeVideoMuteToast() {
        String title = "";
        String message = "";

        // Two-second toast shown when the camera shutter closes.
        title = PhraseTags.getPhraseText(5062);
        SLNotification notification = new SLNotification(
                1, 2000, title, message,
                2);
        INotifier notifier = (INotifier) SystemManager
                .getService(INotifier.class).getInterface(INotifier.class);
        notifier.startToastNotification(notification);
    }

    protected void invokeDNDToast(boolean isDnd) {
        String title = "";
        String message = "";

        String synopsis = "";
        // Enabling DND adds a synopsis that depends on the DND reject property; disabling uses a
        // fixed pair of phrases.
        if (isDnd) {
            title = PhraseTags.getPhraseText(8246);
            synopsis = PhraseTags
                    .getPhraseText(((BooleanProperty) SystemManager
                                            .getPropertyManager()
                                            .getProperty("device.settings.config.sipprofile.sipcallfeatures.dndreject")).getValue() ? 8247
                                           : 8248);
        } else { //Disable DND
            title = PhraseTags.getPhraseText(8418);
            synopsis = PhraseTags.getPhraseText(8419);
        }

        message = synopsis;
        SLNotification notification = new SLNotification(
                1, 3000, title, message,
                2);
        INotifier notifier = (INotifier) SystemManager
                .getService(INotifier.class).getInterface(INotifier.class);
        notifier.startToastNotification(notification);
    }

    @Override
    public void performDefaultAction() {
        // The default action is whatever the current line mode does.
        lineMode.performDefaultAction();
    }


    public void updateHeader() {
        // Repaints the header for the current active filter.
        updateHeader(callUiHelper.getActiveFilter());
    }

    public void updateHeader(int activeFilter) {

        String primaryLabel = "";
        String secondaryLabel = "";

        if (isActiveFilterAllCalls() || isActiveFilterAlertingCalls() ) {
            activeFilter = 1; // in All Calls and Alerting Calls case, default to primary line
        }
        LineItemModel line = null;
        if (DeviceOtherCapabilities.isLineSelectStyle()) {
            line = getLine(activeFilter);
        } else {
            line = getLine(1);
        }

        CallUiHelper.debug(curClassName, "updateHeader()", "activeFilter:" + activeFilter);

        if (line != null) {
            LineFeature feature = (LineFeature) line.getFeature();

            // The label falls back to the DN when empty. Line type 3 shows the plain DN as
            // secondary text, other lines the fully qualified DN.
            primaryLabel = feature.getLabel();
            if (primaryLabel == null || primaryLabel.length() == 0) {
                primaryLabel = feature.getDn();
            }

            secondaryLabel = line.getLineType() == 3 ? feature
                    .getDn() : feature.getFullyQualifiedDn();

            if (activeFilter == 1 && isAllCallsOnPrimary()) {
                String dt8961_ac = ("(" + PhraseTags.getPhraseText(1348) + ")");
                header.setheaderLabel(dt8961_ac);
            }

            // Update Mobile Connected/Disconnected
            if (line.getLineType() == 3) {
                header.setPhoneConnectedMode(line.isMobileConnected());
                header.setBatteryLevel(line.getBatteryLevel());
                header.setSignalLevel(line.getSignalLevel());
            } else {
                header.setPhoneConnectedMode(false);
                header.setBatteryLevel(6);
                header.setSignalLevel(6);
            }

            // A shared private call in single-line mode overrides the secondary text. Otherwise
            // DND text on monochrome screens, then forward-all, may replace it, with forward-all
            // written last.
            if (line.isCallSharedPrivate() && isSingleLineMode()) {
                secondaryLabel = PhraseTags
                        .getPhraseText(8107);
                header.setSecondaryFeatureId(0);
            } else {
                if ((getDndMode() && !DeviceOtherCapabilities.supportsColor())) {
                    // DND is shown as text only on devices without color
                    secondaryLabel = PhraseTags
                            .getPhraseText(8274);
                }

                if (line.isCallForwardAll()) {
                    header.setSecondaryFeatureId(2);
                    secondaryLabel = line.getCallFWDALabelDNForHeader();
                } else {
                    header.setSecondaryFeatureId(0);
                }
            }
            header.setPrimaryFeatureId(0);
        }

        if (!isRegistered()) {
            // While unregistered, a previous primary text stays with the unregistered phrase as
            // secondary; with no previous text, the phrase becomes primary.
            primaryLabel = header.getPrimaryInfo();
            if ("".equals(primaryLabel)) {
                primaryLabel = PhraseTags
                        .getPhraseText(8090);
                secondaryLabel = "";
            } else {
                secondaryLabel = PhraseTags
                        .getPhraseText(8090);
            }
        }

        // Identical texts are shown once.
        if (primaryLabel.equals(secondaryLabel)) {
            secondaryLabel = "";
        }

        header.setPersonaInfo(primaryLabel, secondaryLabel);

        // generate CallUi Event for the view, so that it knows about the
        // information.
        notifyUpdateToView(1004);

        // Re-apply the ringer volume to the device when it is 0
        if (SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.ringervolumelevel")) {
            // A ringer volume of 0 is pushed to the display provider again on each header update.
            IntegerProperty prop = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.ringervolumelevel");
            if (prop != null){
                if (prop.getValue() == 0) {
                    QtProvider.setDeviceDeviceInfo(makeRingerVolumeJson(prop.getValue()));
                }
            }
        }
    }

    protected void invokeBarge(SessionItemModel session,
                                     boolean isCBarge) {

        // In prompt mode, open alerts or child features are closed first. The alert is deferred
        // while a child window is open or the app lacks focus; processFullyOpened or childRemoved
        // shows it later.
        if (callUiHelper.isPrompt4Barge()) {

            if (callUiChildManager.isShowingAlert()) {
                this.callUiChildManager.closeAlert();
            } else {
                callUiChildManager.sendCloseFeatureToChildren(true);
            }

            CallUiHelper.debug(curClassName, "invokeBarge",
                  "close any alert and display the barge alert sessionId=");
            // Check if there is dailog window, is so cache the session and
            // cBarge status and
            // display alert after close the window.
            if (hasChildren()) {
                CallUiHelper.debug(curClassName, "invokeBarge",
                      "some window is open, cache the barge session");
                this.delayBargeSession = session;
                this.delayIsCBarge = isCBarge;
            } else { // display alet immediately
                // if app is not in focus at this time, request bring app into focus first
                // and wait
                if (!getApplicationProxy().isAppInFocus()) {
                    CallUiHelper.debug(curClassName, "invokeBarge", "request app focus now");
                    getApplicationProxy().requestAppFocus();
                    this.delayBargeSession = session;
                    this.delayIsCBarge = isCBarge;
                } else {
                    callUiChildManager.displayBargeAlert(session,
                                                         isCBarge);
                }
            }
        } else { // send barge request to CC immediately
            // Without prompting, the barge is sent at once. The session's barge lock turns
            // repeated requests into no-ops, and it is set after sending.
            if (!callUiChildManager.isShowingAlert()) {
                 callUiChildManager.sendCloseFeatureToChildren(true, 4);
             }

            if (session.isBargeLocked()) { // ignore the repeat barge request
                CallUiHelper.debug(curClassName, "invokeBarge",
                      "ignore repeated barge request");
                return;
            }

            if (isCBarge) {
                session.getCallCommandProxy()
                        .featureInvoked(CallControlFeature.CBARGE,
                                               0);
            } else {
                session.getCallCommandProxy().featureInvoked(
                                                             CallControlFeature.BARGE,
                                                             0);
            }
            session.setBargeLocked(true);
        }
    }

    protected void setBargeSession(SessionItemModel session) {
        // Lets other classes set or clear the deferred barge session.
        this.delayBargeSession = session;
    }

    protected String processXferKey() {
        // Forbid to transfer VVM calls
        if (isVvmTrapCallConnected()) {
            CallUiHelper.warn(curClassName, "processXferKey()",
                 "Can't support to transfer vvm's trap call.");
            return PhraseTags.getPhraseText(785);
        }
        if (CallUi.callFeaturesUnavailable()) {
            return PhraseTags.getPhraseText(785);
        }

        boolean SRSTMode = false;
        List list = lineListModel
                .getSessionsByState(CallControlState.LOCALHOLD.getId());
        for (int i = 0; i < list.size(); i++) {
            SessionItemModel sess = (SessionItemModel) list.get(i);
            if (sess.getCallFeature().getCallCause() == 14) {
                SRSTMode = true;
                break;
            }
        }

        // Children get the key first; a child that handles it ends the method with the error
        // phrase return at the bottom.
        if (!callUiChildManager
                .sendCallControlKeyToChildren(1)) {
            SessionItemModel session = null;

            BooleanProperty enableSemiAttendedTransfer = (BooleanProperty) (SystemManager
                                                                                    .getPropertyManager()
                                                                                    .getProperty("device.settings.config.sipprofile.sipcallfeatutures.semiattendedtransfer"));
            // In all-calls mode the session comes from the SingleCall window, then the connected
            // call, then, with semi-attended transfer on, the ringing-out call.
            if (useAllCallsList) {
                SingleCallModel singleCall = (SingleCallModel) getChild("SingleCall");

                session = singleCall != null ? singleCall.getSessionItem()
                        : null;
                if (session == null)
                    session = this.lineListModel.getConnectedSession();
                // With semi-attended transfer, a ringing-out call can be transferred
                if (session == null && enableSemiAttendedTransfer.getValue())
                    session = this.lineListModel.getRingoutSession();
            }
            // If All Calls List is not present
            else {
                session = getSelectedSession();
            }

            if (session != null) {
                // Without semi-attended transfer, a RINGOUT call cannot be transferred.
                if (!enableSemiAttendedTransfer.getValue() && session.getCallState() == CallControlState.RINGOUT.getId())
                    return PhraseTags
                            .getPhraseText(785);

                if (session.getCallState() == CallControlState.CONNECTED.getId()
                    || (SRSTMode && session.getCallState() == CallControlState.RINGOUT.getId())) {

                    /**
                     * Disable "transfer" key for conference call as
                     * following: o Intercom call o SRST conference call
                     */
                    if (FeatureKeyHandler.getInstance().getCcmMode() == 1
                        && session.isConferenceCall()) {
                        CallUiHelper.warn(curClassName, "processXferKey()",
                             "SRST can't support to transfer one conference call");
                        return PhraseTags
                                .getPhraseText(785);

                    }

                    // Forbid to transfer Intercom call
                    if (session.isIntercomCall()) {
                        CallUiHelper.warn(curClassName, "processXferKey()",
                             "Can't support to transfer one intercom call.");
                        return PhraseTags
                                .getPhraseText(785);
                    }

                    int calAttr = session.getCallFeature()
                            .getCallAttr();
                    // Attributes 1 and 13 mark the session as transfer-consulted;
                    // processSessionClosed later shows the toast for it on cause 50.
                    if (calAttr == 1
                        || calAttr == 13) {
                        session.setXferConsulted(true);
                    }
                    session.getCallCommandProxy().featureInvoked(
                                                                 CallControlFeature.TRANSFER,
                                                                 0);
                    AllCallsListModel lmodel = (AllCallsListModel) getChild("AllCallsList");
                    if (lmodel != null) // All Calls List
                        lmodel.showSession(session);
                    return null; // No error message
                } else {
                    // A call in any other state gets a three-second toast, and the error phrase is
                    // still returned.
                    getNotifier()
                            .startToastNotification(new SLNotification(
                                                                               1,
                                                                               3000,
                                                                               PhraseTags
                                                                                       .getPhraseText(8351),
                                                                               "",
                                                                               2,
                                                                               3));
                }
            }
        }

        return PhraseTags.getPhraseText(785);

    }





  protected String processConfKey() {
    // Returns null when the conference was sent or a child took the key... except that a child
    // handling sets the error phrase; see the final else. A held call with cause 23 allows an
    // early conference on a RINGOUT call.
    String result = null;
    
    //  vvm's trap call should not be allow to support Conference 
    if (isVvmTrapCallConnected() == true) {
      CallUiHelper.warn(curClassName,
        "processConfKey()",
        "VVM's trap call can't support to invoke conference.");
      return PhraseTags.getPhraseText(152);
    }
    
    if (CallUi.callFeaturesUnavailable()) {
      return PhraseTags.getPhraseText(152);
    }

    // a held call with cause 23 allows an early attended conference on a ringout call
    boolean existLocalHoldCall = false;
    List sessions = lineListModel.getSessionsByState(CallControlState.LOCALHOLD.getId());

    for (int i = 0; i < sessions.size(); i++) {
      if (((SessionItemModel)sessions.get(i)).getCallFeature().getCallCause() == 23) {
        existLocalHoldCall = true;
        break;
      }
    }

    // forward conference key event to children
    if (!callUiChildManager.sendCallControlKeyToChildren(0)) {
      // no child visible that can process this key...
      // send the key event to the object of appropriate call
      SessionItemModel sessionModel = null;

      // In all-calls mode the session comes from the SingleCall window, then the connected call,
      // then the ringing-out call.
      if (useAllCallsList) {
        SingleCallModel singleCallModel = (SingleCallModel)getChild("SingleCall");
        sessionModel = singleCallModel != null ? singleCallModel.getSessionItem() : null;

        if (sessionModel == null) {
          // first select cur connected session
          sessionModel = lineListModel.getConnectedSession();
        }

        if (sessionModel == null) {
          // if no connected session, choose ringout session
          sessionModel = lineListModel.getRingoutSession();
        }

      } else {
        sessionModel = getSelectedSession();
      }

      if (sessionModel != null) {
        // Early conference on RINGOUT is refused in SRST (mode 1) and on CME.
        if ((FeatureKeyHandler.getInstance().getCcmMode() == 1 ) &&
          (sessionModel.getCallState() == CallControlState.RINGOUT.getId())) {
          CallUiHelper.notice(curClassName, "processConfKey()", "SRST don't support early attend conference.");
          return PhraseTags.getPhraseText(152);
        }

        if (((FeatureController.isCME()) && (sessionModel.getCallState() == CallControlState.RINGOUT.getId()))) {
          CallUiHelper.notice(curClassName, "processConfKey()", "CME don't support early attend conference.");
          return PhraseTags.getPhraseText(152);
        }

        if ((sessionModel.getCallState() == CallControlState.CONNECTED.getId()) ||
          (existLocalHoldCall && (sessionModel.getCallState() == CallControlState.RINGOUT.getId()))) {

          // Intercom calls are refused; other eligible calls send CONFERENCE and bring the session
          // into view in the all-calls list.
          if (sessionModel.isIntercomCall()) {
            CallUiHelper.notice(curClassName, "processConfKey()", "Intercom call can't support to invoke conference.");
            result = PhraseTags.getPhraseText(152);
          } else {
            sessionModel.getCallCommandProxy().featureInvoked(CallControlFeature.CONFERENCE, 0);
            AllCallsListModel allCallsListModel = (AllCallsListModel)getChild("AllCallsList");
            if (allCallsListModel != null) {
              allCallsListModel.showSession(sessionModel);
            }
          }
        } else {
          getNotifier().startToastNotification(new SLNotification(1, 3000, PhraseTags.getPhraseText(8354), "", 0x2, 0x3));
          result = PhraseTags.getPhraseText(152);
        }
      } else {
        result = PhraseTags.getPhraseText(152);
      }
    } else {
      result = PhraseTags.getPhraseText(152);
    }
    return result;
  }

  protected String processHoldKey() {
    // Returns null when hold or resume was sent, or the hold error phrase otherwise.
    String result = null;

    //  vvm's trap call should not be allow to hold
    if (isVvmTrapCallConnected() == true) {
      CallUiHelper.warn(curClassName,
        "processHoldKey()",
        "vvm's trap call can't be held.");
      return PhraseTags.getPhraseText(786);
    }

    SessionItemModel sessionModel = null;
    // In all-calls mode the session comes from the SingleCall window, then (non-touch, in focus)
    // the all-calls list selection, then the connected call, then the only held call. Several held
    // calls give a five-second toast and no session.
    if (useAllCallsList) {

      SingleCallModel singleCallModel = (SingleCallModel)getChild("SingleCall");

      sessionModel = singleCallModel != null ? singleCallModel.getSessionItem() : null;

      if ((sessionModel == null) && !DeviceInputCapabilities.supportsTouch() &&
        getApplicationProxy().isAppInFocus()) {

        AllCallsListModel allCallsListModel = (AllCallsListModel)getChild("AllCallsList");

        sessionModel = allCallsListModel != null ? allCallsListModel.getSessionItem() : null;
      }

      if (sessionModel == null) {
        sessionModel = lineListModel.getConnectedSession();
      }

      if (sessionModel == null) {
        List sessions = lineListModel.getSessionsByState(CallControlState.LOCALHOLD.getId());
        if (sessions.size() == 1) {
          sessionModel = (SessionItemModel)sessions.get(0);
        } else if (sessions.size() > 1) {
          SLNotification slNotify = new SLNotification(1, 5000,
            PhraseTags.getPhraseText(8353),
            "",
            2, 3);
          getNotifier().startToastNotification(slNotify);
        }
      }
    } else {
      sessionModel = getSelectedSession();
    }

    // Resuming a held call with no child open skips the features-unavailable check; every other
    // case returns early when call features are unavailable.
    if ((sessionModel != null) && !hasChildren()
      && ((sessionModel.getCallState() == CallControlState.LOCALHOLD.getId()) ||
      (sessionModel.getCallState() == CallControlState.REMOTEHOLD.getId()))) {
      // user intends to resume the held call, then do it
      CallUiHelper.debug(curClassName, "processHoldKey()", "User intends to resume the held call, then do it");
    } else
      if (CallUi.callFeaturesUnavailable()) {
        return PhraseTags.getPhraseText(786);
      }

    if (isHoldEventPending) {
      CallUiHelper.warn(curClassName, "processHoldKey", "ignore the hold key since there is pending hold event");
      return PhraseTags.getPhraseText(786);
    }

    // Set before children or the session get the key and cleared at the end, so a nested call in
    // between is refused.
    isHoldEventPending = true;

    // forward hold key event to child(ren)
    if (!hasChildren() || !callUiChildManager.sendCallControlKeyToChildren(2)) {
      // no child processed hold event, take the next step

      if ((sessionModel != null) && !sessionModel.isIntercomCall()) {
        int newState = sessionModel.getCallState();

        if (newState == CallControlState.CONNECTED.getId()) {
          // user hold the call
          sessionModel.getCallCommandProxy().featureInvoked(CallControlFeature.HOLD, 0);
          result = null;
        } else if ((newState == CallControlState.LOCALHOLD.getId()) ||
          (newState == CallControlState.REMOTEHOLD.getId()) ||
          (newState == CallControlState.PARKED.getId())) {
          // user resume the held call
          sessionModel.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
          result = null;
        } else {
          result = PhraseTags.getPhraseText(786);
        }

        AllCallsListModel allCallsListModel = (AllCallsListModel)getChild("AllCallsList");
        if (allCallsListModel != null) {
          allCallsListModel.showSession(sessionModel);
        }
      } else {
        CallUiHelper.debug(curClassName, "processHoldKey", "can't get any available call sessions");
        result = PhraseTags.getPhraseText(786);
      }
    }

    isHoldEventPending = false;

    return result;
  }

  protected String processReleaseKey() {
    // Children get END first. Otherwise the first active session that is not fully private and has
    // a command proxy is ended. Release-key dial tone marks it so processSessionClosed starts a
    // new call.
    String result = null;

    // forward endcall key event to children
    if (!callUiChildManager.sendCallControlKeyToChildren(3)) {
      List allCalls = lineListModel.getActiveSessions();

      if (allCalls.size() > 0) {
        Iterator sessionsIter = allCalls.iterator();
        SessionItemModel sessionModel;

        // The loop stops at the first session ended; the error phrase remains only if every
        // session was skipped.
        while (sessionsIter.hasNext()) {
          sessionModel = (SessionItemModel)sessionsIter.next();

          if ((sessionModel.getCallFeature() != null) &&
            (sessionModel.getCallFeature().getCallPrivacy() != PrivacySetting.PRIVACY_FULL) &&
            (sessionModel.getCallCommandProxy() != null)) {

            // when dial tone from the release key is configured and calls are not preserved,
            // mark the call so that it is flagged as released with the release key
            if (((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.dialToneFromReleaseKey")).getValue() &&
              !callUiHelper.isCallPreservation() &&
              !sessionModel.isProvidDialTonefromReleaseKey()) {
              sessionModel.setProvidDialTonefromReleaseKey(true);
              isProvidDialTonefromReleaseKey = true;
            }

            sessionModel.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
            result = null;
            break;
          } else {
            result = PhraseTags.getPhraseText(787);
          }
        }
      } else {
        result = PhraseTags.getPhraseText(787);
      }
    } else {
      result = PhraseTags.getPhraseText(787);
    }

    return result;
  }

  protected void processHeadsetHoldKey() {
    // With a headset from the vendor connected, the first session in notify state 1 is answered;
    // otherwise the hold key runs, unless the Bluetooth checks say audio is on that headset.
    if (HeadsetHelper.isCiscoHeadsetConnected()) {
      List sessions = getLineListModel().getAllSessions();
      synchronized (sessions) {
        Iterator itSessions = sessions.iterator();
        while (itSessions.hasNext()) {
          SessionItemModel session = (SessionItemModel)itSessions.next();
          if (SimpleFilterState.getUsbHeadsetNotifyState(session.getCallState()) == 1) {
            session.getCallCommandProxy().featureInvoked(CallControlFeature.ANSWER, 0);
            return;
          }
        }
      }
    }

    // no session to answer, fall back to the default hold handling
    if (isBtHeadsetSunkist() && isBtHeadsetCurrentDefault() &&
      HeadsetHelper.isCiscoSunkistHeadset(HeadsetHelper.getUsbHeadsetModelType())) {
      CallUiHelper.debug(curClassName, "processHeadsetHoldKey", "currenty audio on BT, ignore hold for sunkist usb");
    } else {
      CallUiHelper.warn(curClassName, "processUSBHoldKey", "back to default Hold process");
      processHoldKey();
    }
  }

  protected void processHeadsetRejectKey() {
    // Diverts the first session in notify state 1; does nothing when none is found or the headset
    // is absent.
    if (HeadsetHelper.isCiscoHeadsetConnected()) {
      List sessions = getLineListModel().getAllSessions();
      synchronized (sessions) {
        Iterator itSessions = sessions.iterator();
        while (itSessions.hasNext()) {
          SessionItemModel session = (SessionItemModel)itSessions.next();
          if (SimpleFilterState.getUsbHeadsetNotifyState(session.getCallState()) == 1) {
            session.getCallCommandProxy().featureInvoked(CallControlFeature.DIVERT, 0);
            break;
          }
        }
      }
    }
  }

  private void processHookSwitch(Feature feature) {
    // The feature data is the resource name. Off-hook answers the selected alerting session unless
    // the prime line is always used; otherwise the line list handles it. On-hook goes to children
    // first, then the line list.
    if (((String)feature.getData()).equals("offhookswitch")) {
      // handle offhook feature change
      CallUiHelper.notice(curClassName, "processHookSwitch", "handling offhook feature invocation");

      BooleanProperty bProp = (BooleanProperty)Property.getProperty("device.settings.config.sipprofile.alwaysuseprimeline");

      boolean isPrimeLine = ((bProp != null) && bProp.getValue());

      // answer the selected alerting session unless the prime line is always used
      if (!isPrimeLine && answerSelectedSession()) {
        return;
      }

      getLineListModel().featureInvoked(feature, 0);
    } else if (((String)feature.getData()).equals("onhookswitch")) {
      CallUiHelper.notice(curClassName, "processHookSwitch", "handling onhook feature invocation");

      if (!callUiChildManager.sendCallControlKeyToChildren(4)) {
        getLineListModel().featureInvoked(feature, 0);
        CallUiHelper.notice(curClassName, "processHookSwitch", "handled onhook feature invocation by CallUiModel");
      }
    }
  }

  protected boolean answerSelectedSession() {
    // Only in all-calls mode: the incoming popup's session, or on non-touch devices the all-calls
    // selection, is answered if it is alerting. Per-line mode returns false.
    boolean isAnswered = false;

    if (useAllCallsList()) {
      // answer session in incoming call popup
      SessionItemModel sessionModel = null;

      IncomingCallModel incomingCallModel = (IncomingCallModel)getChild("IncomingCall");
      if (incomingCallModel != null) {
        sessionModel = incomingCallModel.getSession();
      }

      if ((sessionModel == null) && !DeviceInputCapabilities.supportsTouch()) {
        // answer session selected in all calls list
        AllCallsListModel allCallsListModel = (AllCallsListModel)getChild("AllCallsList");
        if (allCallsListModel != null) {
          sessionModel = allCallsListModel.getSessionItem();
        }
      }

      if ((sessionModel != null) && sessionModel.isAlerting() && (sessionModel.getCallCommandProxy() != null)) {
        sessionModel.getCallCommandProxy().featureInvoked(CallControlFeature.ANSWER, 0);
        isAnswered = true;
      }
    }

    return isAnswered;
  }

  protected void processUriKey(Feature feature) {
    // The data must be XsiAppData; it is launched with mode 4.
    UriFeature uf = (UriFeature)feature;
    XsiAppData appData = (XsiAppData)feature.getData();
    appData.launchApp(4);
  }

  protected LineItemModel getSelectedLine() {
    // May return null when the active filter line does not exist.
    return getLine(callUiHelper.getActiveFilter());
  }

  public void selectSessionItem(SessionItemModel sessionItem) {
    // The all-calls field is written even for null. A null session changes nothing else.
    if (useAllCallsList()) {
      selectedSession = sessionItem;
    }

    if (sessionItem != null) {
      int lineIndex = sessionItem.getLineInstance();

      // In per-line mode the filter moves to the session's line when the current filter hides it,
      // including an alerting filter that does not hold it.
      if (!useAllCallsList()) {
        if (!areAllCallsShownOnCurrentFilter() &&
          (lineIndex != callUiHelper.getActiveFilter())) {
          // switch to the line of the selected session
          setActiveFilter(lineIndex);
        }

        if (isActiveFilterAlertingCalls() && !lineMode.containsCallSession(sessionItem.getCallNumber())) {
          // the alerting calls filter does not hold this session, switch to its line
          setActiveFilter(lineIndex);
        }
      }

      LineItemModel lineItemModel = getLine(lineIndex);

      if (lineItemModel != null) {
        lineItemModel.setSelectedSession(sessionItem);
      }
    }
  }

  private boolean isVvmTrapCallConnected() {
    // False when no call is connected.
    boolean isTrapVvm = false;

    SessionItemModel connectedSessionItem = lineListModel.getConnectedSession();
    if (connectedSessionItem != null) {
      isTrapVvm = connectedSessionItem.isVvmTrapCall();
    }
    return isTrapVvm;
  }

  @Override
  public void setSelectedIndex(int index) {
    // Delegates to the line mode, so the index is relative to its current list.
    getLineMode().setSelectedIndex(index);
  }

  protected boolean isRegOrPreserve() {
    // True while registered, or while a call is preserved even if unregistered.
    return isRegistered() || callUiHelper.isCallPreservation();
  }

  public boolean isAllCallsParked(int lineIndex) {
    // Fewer than 2 sessions gives false, e.g. a single parked call does not count as "all parked".
    Map sessions = getSessionsMap(lineIndex);
    boolean isAllCallsParked = true;

    if (sessions.size() < 2) {
      isAllCallsParked = false;
    } else {
      synchronized (sessions) {
        Iterator itSessions = sessions.entrySet().iterator();
        while (itSessions.hasNext()) {
          Map.Entry entry = (Map.Entry)itSessions.next();
          SessionItemModel session = (SessionItemModel)entry.getValue();
          if (session.getCallState() != CallControlState.PARKED.getId()) {
            isAllCallsParked = false;
            break;
          }
        }
      }
    }
    return isAllCallsParked;
  }

  protected int filteredCallSessionSize() {
    int size = 0;

    // Counts session ids until the first reserved id (536870912 to 536870915). Ids after it in the
    // map's iteration order are not counted either, e.g. keys [3, 7, 536870912, 9] give 2.
    Map sessions = lineMode.getSessions();

    synchronized (sessions) {
      Iterator itSessions = sessions.keySet().iterator();

      while (itSessions.hasNext()) {
        int sessionId = ((Integer)itSessions.next()).intValue();

        // stop counting at the first reserved session id
        if ((sessionId == 536870912) ||
          (sessionId == 536870913) ||
          (sessionId == 536870914) ||
          (sessionId == 536870915)) {
          break;
        }

        size++;
      }
    }
    return size;
  }

  protected void openDialingCall(SessionItemModel sessionItem, boolean forceOpen) {
    // Opens only for an OFFHOOK session, when no NewCall window exists or forceOpen is set. The
    // dialing timeout flag is set first, in case the window never opens.
    if ((sessionItem != null) &&
      (sessionItem.getCallState() == CallControlState.OFFHOOK.getId()) &&
      ((getChild("NewCall") == null) || forceOpen)) {

      // New Call screen is not opened yet, open it now
      // set the default value for dialingTimeout in case that the
      // Dialing Call screen can never be opened
      sessionItem.setDialingTimeout(true);
      selectSessionItem(sessionItem);
      getLineMode().callFeatureChanged(sessionItem.getCallHandle());

      // All-calls mode opens the list when 2 or more sessions exist or on line-select style;
      // otherwise a single call window.
      if (useAllCallsList() &&
        ((getSessions().size() >= 2) ||
        DeviceOtherCapabilities.isLineSelectStyle())) {
        // open the all calls list when there are other calls
        // or on line select style phones
        callUiChildManager.openAllCallsList(0, sessionItem, false);
      } else {
        callUiChildManager.openSingleCall(sessionItem, false);
      }
    }
  }

  protected void startDialingTimer() {
    // start the dialing resource timer only once
    if (dialingTimer == null) {

      dialingTimer = new Timer(timerProxy, 500L,  // any short interval
        1,
        "dialingTimer");
    } else {
      dialingTimer.setInterval(500L);
    }
  }

  public String makeRtpStateJson(int serviceState) {
    // Example: makeRtpStateJson(1) gives {"deviceInfo":{"rtpState":1}}; the Wi-Fi and Bluetooth
    // builders use their own outer keys.
    JSONObject stateInfoJn = new JSONObject();
    stateInfoJn.put("rtpState", serviceState);

    JSONObject dataJn = new JSONObject();
    dataJn.put("deviceInfo", stateInfoJn);

    return dataJn.toJSONString();
  }

  public String makeWifiStateJson(int stateInfo) {
    JSONObject stateInfoJn = new JSONObject();
    stateInfoJn.put("wifiState", stateInfo);

    JSONObject dataJn = new JSONObject();
    dataJn.put("deviceWifiInfo", stateInfoJn);

    return dataJn.toJSONString();
  }

  public String makeBluetoothStateJson(int stateInfo) {
    JSONObject stateInfoJn = new JSONObject();
    stateInfoJn.put("btState", stateInfo);

    JSONObject dataJn = new JSONObject();
    dataJn.put("deviceBTInfo", stateInfoJn);

    return dataJn.toJSONString();
  }

  public String makeRingerVolumeJson(int value) {
    JSONObject ringerObj = new JSONObject();
    ringerObj.put("ringerVolume", value);

    JSONObject deviceInfoObj = new JSONObject();
    deviceInfoObj.put("deviceInfo", ringerObj);

    return deviceInfoObj.toJSONString();
  }

  public String makeAudioPathVolumeJson() {
    // Reads the current audio path volume and wraps it under deviceInfo.
    int volume = getAudioPathVolume();
    JSONObject audioObj = new JSONObject();
    audioObj.put("audiopathVolume", volume);

    JSONObject deviceInfoObj = new JSONObject();
    deviceInfoObj.put("deviceInfo", audioObj);

    return deviceInfoObj.toJSONString();
  }

  public int getAudioPathVolume() {
    return (MediaControlUI.getInstance()).getCurrentAudioPathVolume();
  }

  /**
   * Inner call UI provide the interface for external.
   * 
   * @return a json string to describe the register information.
   */
  public String makeRegisterInfoJson() {
    // Always holds the register mode and the preservation flag; adds the KEM line count only with
    // KEM support and the forced multiline flag only on non-touch devices.
    JSONObject send = new JSONObject();
    
    // Register mode
    send.put("registerMode", FeatureKeyHandler.getInstance().getCcmMode());
    
    //Call preservation
    send.put("callPreserved", callUiHelper.isCallPreservation());
  
    // Register line count on KEM for those lines that are after 'line_count'
    if (DeviceOtherCapabilities.supportKEM()) {
      send.put("kemLineCount", getKemRegisteredLineCount());
    }
    
    // Multi-line force mode for non-touch devices
    if(!DeviceInputCapabilities.supportsTouch()) {
      send.put("forceMultilineMode", callUiHelper.isForceMultipleLineMode());
    }
    
    return send.toJSONString();
  }

  /**
   * Send device information for external.
   * 
   * @return the json string
   */
  public String makeDeviceInfoJson() {
    // outOfBox is always false here; isIdle mirrors phoneIdle.
    JSONObject sendObj = new JSONObject();
    sendObj.put("outOfBox",false);
    sendObj.put("isIdle",isPhoneIdle());
    
    JSONObject sendParent = new JSONObject();
    sendParent.put("deviceInfo", sendObj);
    return sendParent.toJSONString();
  }

  protected String makeDateTimeJson(String date, String weekday, String time) {
    // Four attributes through JsonEncoder, including whether 24-hour time is used.
    List attrs = new ArrayList();
    attrs.add(JsonEncoder.makeJsonAttribute("monthDate", date));
    attrs.add(JsonEncoder.makeJsonAttribute("weekday", weekday));
    attrs.add(JsonEncoder.makeJsonAttribute("hourMinute", time));
    attrs.add(JsonEncoder.makeJsonAttribute("use24HourTime", TimeFormat.isMilitaryTime()));

    return JsonEncoder.makeJsonObject((String[])attrs.toArray(new String[0]));
  }

  protected String makeVpnStateJson(boolean serviceState) {
    	// Same shape as the RTP state JSON, with a boolean.
    	JSONObject stateInfoJn = new JSONObject();
	stateInfoJn.put("vpnState", serviceState);
		    
	JSONObject dataJn = new JSONObject();
	dataJn.put("deviceInfo", stateInfoJn);
		    
	return dataJn.toJSONString();
  }
  
  protected String getDateString() {
    // Number-only dates for the locales matched in isNumberOnlyDateFormat, month-day text
    // otherwise.
    Date curDate = new Date(System.currentTimeMillis());
    return isNumberOnlyDateFormat() ? TimeFormat.formatDateString(curDate, false) : TimeFormat.formatMonthDayString(curDate);
  }

  protected String getTimeString() {
    Date curTime = new Date(System.currentTimeMillis());
    return TimeFormat.formatTimeString(curTime, false, true, " ");
  }

  public boolean isNumberOnlyDateFormat() {
    // Substring match on the locale name, e.g. any name containing "Japanese_" matches.
    String localeName = callUiHelper.getUserLocaleName();
    if ((localeName.indexOf("Chinese_") != -1) ||
      (localeName.indexOf("Japanese_") != -1) ||
      (localeName.indexOf("Korean_") != -1)) {
      return true;
    } else {
      return false;
    }
  }

  /*
   * When the all calls or alerting calls filter is active, the call is dialed
   * with line index 0; otherwise with the line of the active filter.
   */
  public int getLineIndexToDialWith() {
    boolean isAllCallsOrAlertingCallsSelected = lineListModel.isActiveFilterAllCalls() || lineListModel.isActiveFilterAlertingCalls();
    return isAllCallsOrAlertingCallsSelected ? 0 : callUiHelper.getActiveFilter();
  }

  public String getLineLabelToDialWith() {
    return getLineLabelToDialWith(getLineIndexToDialWith());
  }

  public String getLineLabelToDialWith(int lineIndexToDialWith) {
    // An out-of-range index is replaced by the line to dial with, which may itself be 0; 0 gives
    // the generic phrase instead of a line label.
    if (lineIndexToDialWith < 1 || lineIndexToDialWith > DeviceLines.getMaxLineCount()) {
      // we should never go here
      lineIndexToDialWith = getLineIndexToDialWith();
    }

    if (lineIndexToDialWith > 0) {
      LineItemModel lineItem = getLine(lineIndexToDialWith);
      LineFeature lineFeature = (LineFeature)lineItem.getFeature();
      String lineLabel = lineFeature.getLabel();
      if ((lineLabel == null) || (lineLabel.length() == 0)) {
        lineLabel = lineFeature.getDn();
      }
      // Intercom lines use the intercom prefix; small screens show the bare label.
      if (lineItem.isIntercomLine()) {
        return PhraseTags.INTERCOM_COLON.toString(lineLabel);
      } else {
        return DeviceOtherCapabilities.isSmallScreen() ? lineLabel : PhraseTags.LINE_COLON.toString(lineLabel);
      }
    } else {
      return PhraseTags.getPhraseText(1353);
    }
  }

  public int getRegisteredLineCount() {
    // Counts lines of type 1 with key type 1 up to the available-line limit; 0 while unregistered.
    int registeredLineCnt = 0;
    if (isRegistered()) {
      Map lines = lineListModel.getLinesMap();
      int lineLimit = DeviceLines.getAvailableLines();

      synchronized (lines) {
        Iterator itLines = lines.entrySet().iterator();

        while (itLines.hasNext()) {
          LineItemModel line = (LineItemModel)((Map.Entry)itLines.next()).getValue();
          if (line != null &&
            (line.getIndex() + 1) <= lineLimit &&
            line.getLineType() == 1 &&
            line.getLineKeyType() == 1) {
            registeredLineCnt++;
          }
        }
      }
    }
    return registeredLineCnt;
  }

  // get the registered lines on KEM which are after 'line_count'
  public int getKemRegisteredLineCount() {
    // Same test as getRegisteredLineCount, limited to lines above the phone's own line count.
    int kemLineCnt = 0;
    if (isRegistered()) {
      Map lines = lineListModel.getLinesMap();
      int lineLimit = DeviceLines.getAvailableLines();

      synchronized (lines) {
        Iterator itLines = lines.entrySet().iterator();

        while (itLines.hasNext()) {
          LineItemModel line = (LineItemModel)((Map.Entry)itLines.next()).getValue();
          if ((line != null) &&
            (line.getIndex() + 1) > DeviceLines.getLineCount() &&
            (line.getIndex() + 1) <= lineLimit &&
            line.getLineType() == 1 &&
            line.getLineKeyType() == 1) {
            kemLineCnt++;
          }
        }
      }
    }
    return kemLineCnt;
  }
  
  public int getAvailablePhoneLineCount() {
    // Counts every line present on the phone's own keys, whatever its type.
    int availableLineCount = 0;
    int phoneLineLimit = DeviceLines.getLineCount();
    Map lines = getLinesMap();

    synchronized (lines) {
      Iterator itLines = lines.entrySet().iterator();
      while (itLines.hasNext()) {
        LineItemModel line = (LineItemModel)((Map.Entry)itLines.next()).getValue();
        if ((line != null) && (line.getIndex() + 1) <= phoneLineLimit) {
          availableLineCount++;
        }
      }
    }
    return availableLineCount;
  }

  public boolean isSingleLineOnPhone() {
    // Stops after the second phone line; only exactly one gives true, so zero lines give false.
    int lineCntOnPhone = 0;
    Map lines = getLinesMap();
    synchronized (lines) {
      Iterator itLines = lines.entrySet().iterator();
      while (itLines.hasNext()) {
        LineItemModel line = (LineItemModel)((Map.Entry)itLines.next()).getValue();
        if ((line != null) && (line.getIndex() + 1) <= DeviceLines.getLineCount()) {
          lineCntOnPhone++;
        }

        if (lineCntOnPhone > 1) {
          break;
        }
      }
    }

    return (lineCntOnPhone == 1);
  }

  public boolean isSingleLineMode() {
    // Touch devices look at phone lines only; non-touch devices also respect mobile devices and
    // forced multiline mode.
    boolean isSingleLineMode = false;
    if (DeviceInputCapabilities.supportsTouch()) {
      isSingleLineMode = isSingleLineOnPhone();
    } else {
      isSingleLineMode = isSingleLineModeNT();
    }
    return isSingleLineMode;
  }

  // Force mode only valid for non-touch device
  public boolean isSingleLineModeNT() {
    // False on mobile or touch devices and when multiline mode is forced.
    return !DeviceOtherCapabilities.isMobileDevice() && !DeviceInputCapabilities.supportsTouch() && !callUiHelper.isForceMultipleLineMode() && isSingleLineOnPhone();
  }





    public boolean isGlobalSingleLine() {
        // Single line on the phone and no registered KEM line.
        return isSingleLineOnPhone() && (getKemRegisteredLineCount() == 0);
    }

    public void updateCallSessionPrompt(){
        notifyUpdateToView(1003);
    }

    public boolean areAllCallsShownOnCurrentFilter() {
        // True for all-calls or alerting filters, or for the primary line when all calls are shown
        // on it.
        return (isActiveFilterAllCalls() || isActiveFilterAlertingCalls() ||
                (isAllCallsOnPrimary() && callUiHelper.isActiveFilterPrimaryLine()));
    }

    public boolean isActiveFilterAllCalls() {
        return lineListModel.isActiveFilterAllCalls();
    }

    public boolean isActiveFilterAlertingCalls() {
        return lineListModel.isActiveFilterAlertingCalls();
    }

    /**
     * @deprecated use CallUiHelper
     */
    @Deprecated
    public boolean isAllCallsOnPrimary() {
        // Kept only as a delegate to the helper.
        return callUiHelper.isAllCallsOnPrimaryLine();
    }

    // This handles behaviors such as add a new call alert 
    // in a session item model onto a new call/callui view
    public void insertNewCallAlert(SessionItemModel ac)
    {
        callUiChildManager.insertNewCallAlert(ac);
    }

    // Reserve the idle token, keeps application from going idle
    protected void reserveIdleToken() {
        getApplicationProxy().reserveIdleToken( true );
    }

    // Release the idle token, allow the application to go to idle
    protected void releaseIdleToken() {
        getApplicationProxy().reserveIdleToken( false );
    }

    public boolean isOffHookSwitchToUriDialPending() {
        return callUiChildManager.isOffHookSwitchToUriDialPending();
    }

    @Override
    protected String getTitleText() { return "CallUi"; }

    @Override
    protected String getPromptText() { return "CallUi"; }

    /**
     * Builds one entry for each line-mode session that has a non-empty display name; null when
     * there are none.
     */
    @Override
    protected ModeInfoIF.ModeInfoItemData[] getModeInfoData() {
        Map mapSessions = lineMode.getSessions();
        if ((mapSessions != null) && (mapSessions.size() > 0)) {
            synchronized (mapSessions) {

                ArrayList modeInfoList = new ArrayList();

                Iterator iterator = mapSessions.keySet().iterator();
                while (iterator.hasNext()) {
                    SessionItemModel sessionItemModel = (SessionItemModel)mapSessions.get(iterator.next());

                    String displayName = sessionItemModel.getDisplayName();
                    CallUiHelper.debug(curClassName, "getModeInfoData", "name=");

                    if ((displayName != null) && (displayName.length() > 0)) {
                        //Add the entry to the list.
                        ModeInfoIF.ModeInfoItemData itemData = new ModeInfoIF.ModeInfoItemData();
                        itemData.type = sessionItemModel.getType();
                        itemData.name = sessionItemModel.getDisplayName();
                        itemData.value = sessionItemModel.getDisplayValue();

                        modeInfoList.add(itemData);
                    }
                }

                if (modeInfoList.size() > 0) {
                    ModeInfoIF.ModeInfoItemData modeInfo[] = new ModeInfoIF.ModeInfoItemData[modeInfoList.size()];

                    for (int i = 0; i < modeInfoList.size(); ++i) {
                        modeInfo[i] = (ModeInfoIF.ModeInfoItemData)modeInfoList.get(i);
                    }

                    return modeInfo;
                }
            }
        }

        return null;
    }

    public void updateBtHeader() {
        notifyUpdateToView(1007);
    }

    public void updateMobileHeader() {
        notifyUpdateToView(1008);
    }

    public void updateDNDHeader() {
        notifyUpdateToView(1021);
    }
    
    public void updateCallForwardHeader() {
      notifyUpdateToView(1025);    
    }
    
    protected void refreshDNDHeader(boolean value) {
        // The header flag is set first, then the DND event and a full header repaint.
        getHeader().setDND(value);
        updateDNDHeader();
        updateHeader();        
    }
    
    protected void updateActionButtonFailureHeader() {
        // The header mirrors the action button's configuration check at each call.
        getHeader().setActionButtonFailure(ActionButton.getInstance().isActionButtonWronglyConfigured());
        notifyUpdateToView(1032);
    }
    
    public boolean getDndMode(){
        // Reads the DND control property on every call.
        String propertyName = "device.settings.config.sipprofile.sipcallfeatures.dndcontrol";
        BooleanProperty property = (BooleanProperty) SystemManager.getPropertyManager().getProperty(propertyName);
        return property.getValue();
        }

    public boolean isDndEnabled() {
        // Never set from a property here, so it is false unless something else assigns it.
        if (this.isDndEnabled != null) {
            return this.isDndEnabled.booleanValue();
        }

        return false;
    }

    public boolean isDndRejected() {
        if (this.isDndRejected != null) {
            return this.isDndRejected.booleanValue();
        }

        return false;
    }


    public void setUserInvokeHlog(boolean flag) {
        // Read and reset by handleHlogPropertyChanged, so a toast shows only for the next change.
        userInvokeHlog = flag;
    }

    /**
     * The toast appears only when the user started the change; the header updates either way, and
     * the user flag is reset after every change.
     */
    private void handleHlogPropertyChanged(final boolean hlogValue) {
        // Toast the new HLOG state only when the user changed it
        if (userInvokeHlog) {
            String msg;
            if (hlogValue) {
                msg = PhraseTags.getPhraseText( 4046 );
            } else {
                msg = PhraseTags.getPhraseText( 4045 );
            }
            SLNotification sln = new SLNotification(
                1, 3000, msg, "",
                    2 );
            getNotifier().startToastNotification(sln);
        }
        getHeader().setHlog(hlogValue);
        notifyUpdateToView(1023);
        userInvokeHlog = false;
    }

    public boolean isEnhancedLineMode() {
        return lineModeManager.isEnhancedLineMode();
    }

    public boolean isURIKeyVisible() {
        // False when that line is selected. With a selected session that is not ending, it is
        // shown when URI dialing is allowed and simplified dialing is off; with no such session it
        // is shown.
        if (bIsEmbraceLineSelected()) {
            return false;
        }
        SessionItemModel selected = getSelectedSession();
        if ((selected != null) && !(selected.isCallEnding()) ) {
            boolean dialMode = selected.isSimplifiedDialing();
            return (selected.isUriDialAllowed() && !dialMode );
        }
        return true;
    }

    public boolean isOffHookDisplaying() {
        // When several dial windows exist, the last one in the children array decides.
        boolean isOffhookDisplaying = false;
        Object children[] = getChildrenObjects();
        for (int i=0; i<children.length; i++) {
            SLComponentModel child = (SLComponentModel) children[i];
            if (child instanceof DialModel) {
                isOffhookDisplaying = !((DialModel)child).isOnHookDialMode();
            }
        }
        return isOffhookDisplaying;
    }
    
    public boolean isEmbraceOffHookDisplaying() {
        return bIsEmbraceLineSelected() && isOffHookDisplaying();
    }


    public void handleWlanExceededMedium() {
        // -1 means no event is pending. A new event shows a five-second toast and starts a timer
        // of the same length; events while it runs are dropped. The value is reset to -1 in both
        // cases.
        CallUiHelper.debug(curClassName, "handleWlanExceededMedium", "Wlan Exceeded Medium Time=" + callUiHelper.getWlanExceededMediumTime());

        int wlanExceededMediumTime = callUiHelper.getWlanExceededMediumTime();
        if( wlanExceededMediumTime != -1 ) {
            int timeout = 5000;

            if( !wlanExceededMediumTimer.getIsRunning() ) {
                int level = 2;

                String displayString = PhraseTags.getPhraseText( 4977 );

                SLNotification sln1 = new SLNotification(
                        1,
                        timeout,
                        displayString,
                        "",
                        level );
                getNotifier().startToastNotification( sln1 );

                wlanExceededMediumTimer = new Timer( timerProxy,
                        timeout, 1, "WlanExceededMedium" );
            } else {
                CallUiHelper.notice( curClassName, "handleWlanExceededMedium",
                        "bypass the wlan-exceeded-medium event in that the toast is displaying");
            }

            // Once caught, the signal is no longer needed until it will be
            // set again.
            callUiHelper.setWlanExceededMediumTime( -1 );
        }
    }

    public void handleWlanGeneralNotifyEvent() {
        // Values 1 and 2 give a ten-second toast; others show nothing. The value is reset to 0
        // afterwards.
        int general_notify = callUiHelper.getWlanGeneralNotify();
        CallUiHelper.debug( curClassName, "propertyChanged",
                "wlan general notify:" + general_notify );
        String displayString = null;
        switch (general_notify) {
        case 1:
            displayString = PhraseTags.getPhraseText(5129);
            break;
        case 2:
            displayString = PhraseTags.getPhraseText(5130);
            break;
        default:
            break;
        }
        if (StringUtil.isNotEmpty(displayString)) {
            SLNotification sln1 = new SLNotification(1,
                    10000, displayString, "",
                    2);
            getNotifier().startToastNotification(sln1);
        }
        // Once caught, the signal is no longer needed until it will be set again.
        callUiHelper.setWlanGeneralNotify(0);
        
    }

    public void messagePropertyChanged(Property inbound) {
        // Instance 0 is the device-level message state and only updates the LEDs; instances above
        // the maximum line count are ignored.
        MessageProperty msgProp = (MessageProperty)inbound;

        MessageFeature msgFeature = msgProp.getMessageFeature();
        int instance = msgFeature.getInstance();

        if ( instance == 0 ) {
            updatePhoneLeds();
        } else if( instance > DeviceLines.getMaxLineCount() ) {
            return;
        } else {
            LineItemModel lineItem = getLine(instance);
            if( lineItem == null ) return;

            boolean oldMsgWaiting = lineItem.getMessageWaiting();
            // An active state with count 0 becomes -1, e.g. active with 0 gives -1 and inactive
            // with 5 gives 0. The LEDs change when the waiting flag flips, the line is redrawn
            // when the count changes, and the active filter line is refiltered.
            boolean newMsgWaiting = (msgFeature.getState() ==
                                     MessageFeature.STATE_ACTIVE.getId())? true: false ;
            int oldMsgCnt = lineItem.getMessagesWaitingCount();
            int newMsgCnt = newMsgWaiting ? msgFeature.getMessageCount() : 0 ;
            if ( newMsgWaiting && newMsgCnt == 0 ) {
                newMsgCnt = -1;
            }
            if( oldMsgWaiting != newMsgWaiting ) {
                // update the MSG WAIT for the line
                CallUiHelper.debug(curClassName, "messagePropertyChanged()",
                      "newMsgWaitingActive=" + newMsgWaiting);
                lineItem.setMessageWaiting(newMsgWaiting);
                updatePhoneLeds();
            }
            if(oldMsgCnt != newMsgCnt) {
            	CallUiHelper.debug(curClassName, "messagePropertyChanged()",
                        "newMsgCnt=" + newMsgCnt);
            	lineItem.setMessagesWaitingCount(newMsgCnt);
            	updateLine(instance, false);
            }
            if( callUiHelper.getActiveFilter() == instance ) {
                lineMode.filterList();
            }
        }
    }

    public void forwardPropertyChanged(Property inbound) {
        ForwardProperty forwardProp = (ForwardProperty)inbound;

        int instance = forwardProp.getInstance();
        if( instance <= DeviceLines.getMaxLineCount() && instance >= 0) {
            LineItemModel lineItem = getLine(instance);
            if(lineItem != null)
            {
                String newForwardAll = forwardProp.getForwardAllNumber();
                if(null != newForwardAll && newForwardAll.length() > 0) {
                    lineItem.setCallForwardAll(true);
                    if(1 == instance) {
                        getHeader().setCallForward(true);
                    }
                }else {
                    lineItem.setCallForwardAll(false);
                    if(1 == instance) {
                        getHeader().setCallForward(false);
                    }
                }
                updateLine(instance,false);

                if(getLineIndexToDialWith()==instance || (getLineIndexToDialWith()==0 && instance==1)){
                    updateHeader(instance);
                    refreshSoftkeys();
                }
                if(lineItem.isPendCfwdAllToast())
                {
                    notifyDisplayCfwdAll(instance);
                    lineItem.setPendCfwdAllToast(false);
                }
            }
        }

        // Refresh the forward status shown in the context menu
        LineMenuModel contextMenu = (LineMenuModel)getChild( "ContextMenu" );
        if( contextMenu != null ) {
            contextMenu.updateCfwdAll();
            contextMenu.getView().getFullDisplay().update();
        }
    }
    
    // implements ICallHistoryListener
    @Override
    public void missedCallUpdate(int lineInstance, int count) {
        // Only lines with key type 1 take missed-call counts; the line is redrawn only when the
        // count changes.
        LineItemModel lineItem = getLine(lineInstance);
        if(lineItem==null || lineItem.getLineKeyType()!=1)
        {
            return;
        }
        int oldMissedCallCnt = lineItem.getMissedCallCount();
        int newMissedCallCnt = count;

        lineItem.setMissedCallCount(newMissedCallCnt);
        if( callUiHelper.getActiveFilter() == lineInstance )
        {
            lineMode.filterList();
        }
        if(oldMissedCallCnt!= newMissedCallCnt) {
            updateLine(lineInstance, false);
        }
    }

    public void huntGroupPropertyChanged(Property p) {
        // Lines that do not exist are logged and skipped.
        HuntGroupProperty huntGroupProperty =
            (HuntGroupProperty) p;

        int lineInstance = huntGroupProperty.getLineInstance();

        LineItemModel lineItem = getLine( lineInstance );
        if( lineItem != null ) {
            lineItem.setHuntGroupStatus(huntGroupProperty.isShowHuntGroupStatus() );
            updateLine(lineInstance, false);
        } else {
            CallUiHelper.debug( curClassName ,"huntGroupPropertyChanged","lineItem is null, ignore");
        }
    }

    public String getPrimeLineDN() {
        LineItemModel item = getLine(1);
        LineFeature feature = (LineFeature) item.getFeature();
        return  ( item.getLineType() == 3 ) ? feature.getDn() : feature.getFullyQualifiedDn();
    }

    public String getPrimeCallFWDALabelDN() {
        return getLine(1).getCallFWDALabelDN();
    }

    public void openAlert(String title, String message) {
        // Any open alert is closed before the new one opens.
        removeAlert();
        callUiChildManager.openAlert(title, message);
    }

    public void removeAlert() {
        callUiChildManager.closeAlert();
    }

    protected void openToast( String msg ) {
        // Three-second toast with the same layout as the other toasts here.
        SLNotification sln = new SLNotification(
            1, 3000, msg, "",
            2, 3 );
        getNotifier().startToastNotification(sln);
    }

    // Encapsulation of logic necesary to determine if the ringer
    //should be active
    private boolean retrieveNeedRinger() {
        // False as soon as any session is CONNECTED, OFFHOOK, DIALING, PROCEEDING or RINGOUT; true
        // otherwise, including when there are no sessions.
        List allSessions = lineListModel.getAllSessions();
        synchronized (allSessions) {
            for (Iterator i = allSessions.iterator(); i.hasNext();) {
                SessionItemModel ac = (SessionItemModel)i.next();
                int state = ac.getCallState();
                if( ( state == CallControlState.CONNECTED.getId()  )    ||
                    ( state == CallControlState.OFFHOOK.getId()  )      ||
                    ( state == CallControlState.DIALING.getId()  )      ||
                    ( state ==  CallControlState.PROCEEDING.getId() )   ||
                    ( state ==  CallControlState.RINGOUT.getId() ) )
                {
                    return false;
                }
            }
        }
        return true;
    }        

    protected boolean needRinger() {
        return needRinger;
    }
    
    protected void refreshNeedRinger() {
        // The view is told only when the value flips.
        boolean newNeedRinger;
        newNeedRinger = retrieveNeedRinger();

        if( needRinger != newNeedRinger )
        {
            needRinger = newNeedRinger;
            notifyUpdateToView(1026);
        }
    }

    // Sums the missed calls and waiting voice mails of all lines
    private int retrieveBadgeCount() {
        // Also refreshes missedCallCount and voiceMailCount, which getRecentsButtonVF reads.
        // Negative message counts (-1 from messagePropertyChanged) are skipped, and missed calls
        // are capped at the device maximum. For example, missed 3 and 4 with messages -1 and 2
        // give 7 + 2 = 9.
        missedCallCount = 0;
        voiceMailCount = 0;
        Map lineItemModels = getLinesMap();
        synchronized(lineItemModels) {
            for (Iterator i = lineItemModels.values().iterator(); i.hasNext();) {
                LineItemModel model = ((LineItemModel)i.next());
                missedCallCount += model.getMissedCallCount();
                if(model.getMessagesWaitingCount() > 0)
                {
                    voiceMailCount += model.getMessagesWaitingCount();
                }
            }
        }
        // Cap the missed call count at the device maximum
        if(missedCallCount > DeviceOtherCapabilities.getMaxNumberCalls()) {
            missedCallCount = DeviceOtherCapabilities.getMaxNumberCalls();
        }
        return missedCallCount + voiceMailCount;
    }
    
    public String getBadgeDesc() {
        // Example: 99 gives "99", and 100 gives "99+".
        return badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
    }

    protected void refreshBadgeCount() {

        // Only touch devices keep a badge; it is sent to the view only when the count changes.
        if (!DeviceInputCapabilities.supportsTouch()) {
            return;
        }

        int newCount = retrieveBadgeCount();
        if (badgeCount != newCount) {
            badgeCount = newCount;
            notifyUpdateToView(1033);
        }
    }

    public boolean isOutBoundRollOverEnabled() {
        // Chooses in maskSoftKeys whether NEW_CALL checks all lines or the active filter line.
        return ((BooleanProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.config.vendorconfig.newcallrollover")).getValue();
    }

    public void updateOOBDone() throws IOException {
        // Writes the reset file and deletes the OOB file; inService catches the IOException.
        EdgeUtilities.createResetFile();
        EdgeUtilities.deleteOOBFile();

        notifyUpdateToView(1027);
    }

    public void backToHomePage(){
        CallUiHelper.debug( this.getClass().getName(), "backToHomePage()", "Back to home/callui page.");

        if( dialingTimer != null ) {
            dialingTimer.cancel();
        }
        
        SLApplicationManager appMgr = (SLApplicationManager)SystemManager.getApplicationManager();
        appMgr.getAppPageManager().hideAllPages();
        
        if(getCallUiChildManager().removeAllChildrenQuietly() ){
            // Make sure line is open
            openMe();
        }
        
        selectSessionItem( null );
        getApplicationProxy().requestAppFocus();
        
        LineItemModel lineItemModel = lineListModel.getLine(1);
        if (lineItemModel != null){
            if(callUiHelper.getActiveFilter() != 1){
                updateHeader(1);
                setActiveFilter(1);                        
            }
            lineItemModel.setSelectedSession(lineItemModel.getTopSession());
        }
        //Close some app when back to home page
        appMgr.closeGivenApplications((ArrayList)appMgr.getRunningAppsNameList());
    }
    
    @Override
    protected Collection getTitleVF(){
        Collection rVal = new ArrayList();
        rVal.add(PhraseTags.getPhraseText(5377));
        return rVal;
    }
    
    public ArrayList getRecentsButtonVF(){
        // Uses the counts from the last retrieveBadgeCount. Only missed calls, only voice mail or
        // both pick the spoken phrases.
        ArrayList rVal2 = new ArrayList();
        rVal2.add(PhraseTags.getPhraseText(4510));
        if (badgeCount > 0) {
            rVal2.add(PhraseTags.getPhraseText(8504));
            rVal2.add(getBadgeDesc());
            if (voiceMailCount == 0) {
                rVal2.add(PhraseTags.getPhraseText(8312));
            } else if (missedCallCount == 0) {
                rVal2.add(PhraseTags.getPhraseText(1470));
            } else {
                rVal2.add(PhraseTags.getPhraseText(8312));
                rVal2.add(PhraseTags.getPhraseText(8521));
                rVal2.add(PhraseTags.getPhraseText(1470));
            }
        }
        return rVal2;
    }
    
    
    /**
     * RINGIN and the two reverted states count as alerting, both for the LEDs and for new-call
     * handling.
     */
    private boolean isAlerting(int state) {
        return
            (state == CallControlState.RINGIN.getId()) ||
            (state == CallControlState.HOLDREVERTED.getId()) || 
            (state == CallControlState.PARKREVERTED.getId());
    }

    /**
     * States that show a call in progress on the LEDs.
     */
    private boolean isGreen(int state) {
        return
            (state == CallControlState.CONNECTED.getId()) ||
            (state == CallControlState.PROCEEDING.getId()) ||
            (state == CallControlState.RINGOUT.getId()) ||
            (state == CallControlState.DIALING.getId()) ||
            (state == CallControlState.WHISPER.getId());
    }

    /**
     * These three scans feed the LED choice in updateMWIVaccentLEDs.
     */
    private boolean hasAlertingCall() {
        List allSessions = lineListModel.getAllSessions();
        synchronized (allSessions) {
            for (Iterator i = allSessions.iterator(); i.hasNext();) {
                SessionItemModel ac = (SessionItemModel)i.next();
                if( isAlerting( ac.getCallState() ) ) {
                    return true;
                }
            }
        }
        return false;
    }
    
    private boolean hasGreenCall() {
        List allSessions = lineListModel.getAllSessions();
        synchronized (allSessions) {
            for (Iterator i = allSessions.iterator(); i.hasNext();) {
                SessionItemModel ac = (SessionItemModel)i.next();
                if( isGreen( ac.getCallState() ) ) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasRemoteCall() {
        List allSessions = lineListModel.getAllSessions();
        synchronized (allSessions) {
            for (Iterator i = allSessions.iterator(); i.hasNext();) {
                SessionItemModel ac = (SessionItemModel)i.next();
                int state = ac.getCallState();
                if( ( state == CallControlState.REMOTEHOLD.getId() )         ||
                    ( state == CallControlState.REMOTEINUSE.getId() )        ||
                    ( state == CallControlState.REMOTECONNECTED.getId() ) ) {
                    return true;
                }
            }
        }
        return false;
    }

    
    //Let the subclass use this function when need to update the LEDs of the phone
    public void updatePhoneLeds() {
        // Accent-LED devices use the local logic; others go through the media control UI.
        if (DeviceOtherCapabilities.supportMWIVAccentLed()) {
            updateMWIVaccentLEDs();
        } else {
            MediaControlUI.getInstance().updateMWLLeds();
        }
    }
    
    
    
    public void updateMWIVaccentLEDs() {
        // 1 forces nothing, so only the calls decide.
        updateMWIVaccentLEDs(1);
    }
    
    /**
     * The incoming flag or an alerting state forces flashing, and an in-progress state forces
     * green.
     */
    private void updateMWIVaccentLEDs(boolean forcedFlashing,int callState){
        
        if(!DeviceOtherCapabilities.supportMWIVAccentLed()){
            return;
        }
        
        // 1 = none forced, 2 = green, 3 = flashing
        int newForcedFlashing = 1;
        if (forcedFlashing) {
            newForcedFlashing = 3;
        } else if (isAlerting(callState)) {
            newForcedFlashing = 3;
        } else if (isGreen(callState)) {
            newForcedFlashing = 2;
        }
        updateMWIVaccentLEDs(newForcedFlashing);
    }
      
    /**
     * Silent emergency or lost registration turns the lamps off. With calls, flashing, green or
     * off is chosen. Without calls, voice mail or a missed-call alert gives the heartbeat, and
     * devices without the 360 LED stop there; otherwise lamp 23 is set again for remote calls.
     */
    protected void updateMWIVaccentLEDs(int forcedFlashing) {
        CallUiHelper.debug(curClassName, "updateMWIVaccentLEDs", "light or update 360 & v-cent lamp");

        // SilentEmergency
        if ( ActionButton.getInstance().isDisplayOffWithSilentEmergency() ) {
            CallUiHelper.notice("", "", "light off for silent emergency");
            lightIndicatorLamps(1, 1);
            return;
        }

        // Light off LEDs while not fully registered.
        if( !callUiHelper.isFullRegistered() ) {
            CallUiHelper.notice("", "", "light off if lost register.");
            lightIndicatorLamps(1, 1);
            return;
        }
        int count = callUiHelper.getActiveCallCount();
        if(count > 0) {
            if(forcedFlashing == 3 ||hasAlertingCall()) {
                CallUiHelper.debug("", "", "light lamp -> flash for alerting call.");
                lightIndicatorLamps(20, 3);
            } else if( forcedFlashing == 2 || hasGreenCall()) {
                CallUiHelper.debug("", "", "light lamp -> green for call");
                lightIndicatorLamps(2, 2);
            } else {
                lightIndicatorLamps(1, 1);
            }
            
        } else {
            boolean bVoicemail = MessageProperty.getInstance(0).getMessageFeature().getState() ==
                                 MessageFeature.STATE_ACTIVE.getId() ? true : false;
            if(bVoicemail || callUiHelper.shouldShowMissedCallLedAlert()) {
                CallUiHelper.debug("", "", "light lamp -> heartbeat for vm/missed call");
                lightIndicatorLamps(18, 1);
                if(!DeviceOtherCapabilities.support360Led()) {
                    return;
                }
            } else {
                lightIndicatorLamps(1, 1);
            }
            
            // Light off the lamp if there is a remote call
            if(hasRemoteCall()){
                CallUiHelper.notice("", "", "unlight lamp for remote call");
                inputManager.lightLamp(23, 0, 1, 1);
            } else {
                inputManager.lightLamp(23, 0,
                                       2, 5,
                                       50);
            }
        }
    }

    /**
     * Lamp 23 always, and lamp 8 only with 360 LED support, get the same mode and counter.
     */
    private void lightIndicatorLamps(int mode, int counter) {
        inputManager.lightLamp(23, 0, mode, counter);
        if (DeviceOtherCapabilities.support360Led()) {
            inputManager.lightLamp(8, 0, mode, counter);
        }
    }


    public void setLosingFocusOnChildRemoved() {
        // Consumed by childRemoved.
        losingFocusOnChildRemoved = true;
    }

    // IFeatureListener interface
    public ISoftkeyChangedListener softkeyChangedListener() {
        // Proxy created in initialize.
        return softkeyChangedProxy;
    }

    // Refresh the dynamic features when a call feature with an app id changed
    @Override
    public void softkeyChanged(Feature feature) {
        // Reloads features for call features with a system app id only, bypassing the masking
        // step.
        if( isCallFeatureWithAppID( feature ) ) {
            setDynamicFeatures(getFeatures(), true);
        }
    }
}
