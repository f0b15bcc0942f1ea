/*
 * Sits between the call agent and the native sipcc library, in both directions. onPreload must
 * load the library first. onLoad then wires the call agent, FeatureKeyHandler, Dialer,
 * SipCcEventDispatcher and StateHandler before asking the native side for the available lines,
 * because the native answer arrives as events those listeners handle. Commands from the call agent
 * become SipCcFeatureAction calls or direct JNI calls. Management callbacks update the shared
 * registration state (deviceInService and the per-line lineConfigured and lineRegistered arrays),
 * and every change recomputes the device.settings.fullyregistered property through
 * updateFullyRegistered.
 */
package cip.sipcc;

import cip.callagent.AuthorizationFeature;
import cip.callagent.CallAgent;
import cip.callagent.CallAgentListProperty;
import cip.callagent.CallControlState;
import cip.callagent.CallHandle;
import cip.callagent.LineHandle;
import cip.callagent.CallControlListenerIF;
import cip.callagent.ICallControl;
import cip.callagent.ICtiListener;
import cip.cfg.DeviceLines;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.PropertyManagerServices;
import cip.sys.Module;
import cip.sys.SystemManager;

/**
 * The SIP call-control adapter. It loads the call-control library, joins the
 * native events (SipCcEventDispatcher, StateHandler, FeatureKeyHandler) to
 * the call agent, answers the call-control management callbacks (CcMgmtIF)
 * and carries out the call agent's commands (CallControlListenerIF).
 * <p>
 * The call agent module must be loaded first. On load the adapter tells the
 * call-control side how many lines the phone has
 * (CCAPIDevicesetAvailableLines); the native side then reports the device
 * and its lines through the event callbacks.
 */
public class SipCcAdapter extends Module implements CcMgmtIF, CallControlListenerIF
{
    /** The call-control library the NativeCCAPI*Jni classes bind to. */
    public static final String LIBRARY = "sipcc";

    /**
     * Set by the constructor and returned by getInstance; the last constructed adapter wins.
     */
    private static SipCcAdapter instance = null;

    private CallAgent callAgent;
    private ICallControl ccProxy;
    private final ObservedCallList obsCallList = new ObservedCallList();
    private SubscriptionHandler subscriptionHandler;
    private FeatureKeyHandler featureKeyHandler;

    /**
     * Stored by setCCMode and returned by getCCMode; nothing in this class interprets the value.
     */
    private volatile int ccMode = 0;
    /**
     * True from ccReady event 1 until shutdownAck or device event 2; while it is false, the phone
     * never counts as fully registered.
     */
    private volatile boolean deviceInService = false;
    private volatile boolean mediaAvail = true;
    private volatile boolean softResetting = false;
    private String configVersion = "";
    private String dpVersion = "";
    /**
     * Indexed by line instance, with slot 0 unused because every loop starts at 1; the two extra
     * slots let instances up to getMaxConfigLines() + 1 be stored. Out-of-range instances are
     * skipped rather than thrown on.
     */
    private final boolean[] lineRegistered = new boolean[DeviceLines.getMaxConfigLines() + 2];
    /**
     * Set only by initializeLine; only lines marked here count toward full registration and take
     * part in updateRegStateAllLines.
     */
    private final boolean[] lineConfigured = new boolean[DeviceLines.getMaxConfigLines() + 2];

    public SipCcAdapter()
    {
        instance = this;
    }

    /**
     * @return the adapter, null until the module is created
     */
    public static SipCcAdapter getInstance()
    {
        return instance;
    }

    /**
     * @return false while the media resources are taken by another
     *   application, so calls cannot be placed
     */
    public boolean getMediaAvail()
    {
        return mediaAvail;
    }

    protected boolean onPreload()
    {
        try {
            System.loadLibrary(LIBRARY);
        } catch (UnsatisfiedLinkError e) {
            TraceDefaults.error("SipCcAdapter", "onPreload", "cannot load lib" + LIBRARY + ": " + e.getMessage());
            // A missing library is traced and reported as a failed preload by returning false.
            return false;
        }
        return true;
    }

    protected boolean onLoad()
    {
        callAgent = CallAgent.getInstance();
        if (callAgent == null) {
            TraceDefaults.error("SipCcAdapter", "onLoad", "no call agent");
            // Without a call agent nothing can be wired, so loading fails before any handler is
            // created.
            return false;
        }
        // The adapter registers itself as the call agent's call-control API before taking the
        // proxy that the handlers below send events to.
        callAgent.setCcApi(this);
        ccProxy = callAgent.getCallControlProxy();

        subscriptionHandler = new SubscriptionHandler(callAgent);
        featureKeyHandler = FeatureKeyHandler.getInstance();
        // The handler gets its message queue before the listeners and the default feature sets are
        // added.
        featureKeyHandler.setMessageQueue(getQueueManager());
        featureKeyHandler.addCcListener(ccProxy, this);
        featureKeyHandler.createDefault();

        Dialer.getInstance().initialize(getQueueManager());
        SipCcEventDispatcher.addListener(ccProxy, callAgent, this, obsCallList, subscriptionHandler, featureKeyHandler);
        StateHandler.addListener(ccProxy, featureKeyHandler, this);

        // This starts the native side: it answers with the device and line events.
        NativeCCAPIDeviceJni.CCAPIDevicesetAvailableLines(NativeCCAPIDeviceJni.CCAPIDevicegetDeviceID(),
            DeviceLines.getEffectiveLineFeatureCount());
        return true;
    }

    protected void onUnload()
    {
        Dialer.getInstance().dispose();
        featureKeyHandler.cleanup();
        obsCallList.cleanup();
        super.onUnload();
    }

    /*---------------- CallControlListenerIF ----------------*/

    /**
     * The precedence key also opens the list of precedence levels of the network's MLPP domain;
     * the call is then dialed with the level chosen there.
     */
    public void featureAction(int call, int line, String label, int skEvent)
    {
        // h is whatever ccSkAction returns: the new call's handle for SK_NEW_CALL, otherwise the
        // native result.
        int h = SipCcFeatureAction.ccSkAction(call, line, label, skEvent);
        // With no call given (call 0), the lookup uses h so that a call just created by the
        // softkey can still be found; a null result skips both branches.
        ObservedCall c = obsCallList.get(call != 0 ? call : h);
        if (skEvent == SipCcFeatureAction.SK_PRECEDENCE && c != null) {
            String set = c.getMlppPrecLevelSet();
            // The call's level set names both the feature set the levels come from and the list
            // shown; label becomes the list prompt.
            featureKeyHandler.selectFeatureListSet(c.getHandle(),
                new MlppPrecedenceListFeature(label, set, featureKeyHandler.getFeatureListSet(set)), -1);
        } else if (skEvent >= SipCcFeatureAction.SK_PRECEDENCE_PRIORITY && skEvent <= SipCcFeatureAction.SK_PRECEDENCE_EXECUTIVE_OVERRIDE && c != null) {
            // Events 106 to 110 are the five precedence levels; the call is marked as an MLPP
            // dial, and refreshState is called so its state is evaluated again.
            c.setMlppDial(true);
            c.refreshState();
        }
    }

    /**
     * A call already off-hook (or dialing) on the line is dialed on;
     * otherwise a new call is made there. The Dialer waits for the call to be
     * off-hook and then sends the digits; the result reaches the listener as
     * ICtiListener.callStatus.
     */
    public void dial(int line, String digits, boolean enbloc, ICtiListener listener)
    {
        Dialer dialer = Dialer.getInstance();
        if (enbloc) {
            dialer.setEnblocDialing();
        }
        // An off-hook call is preferred over one that is dialing. Either is reused only when it is
        // on the requested line; otherwise a new call is made, even if another line already has
        // one.
        CallHandle offHook = ObservedCallList.getOffHookCall();
        if (offHook == null) {
            offHook = ObservedCallList.getDialingCall();
        }
        if (offHook != null && offHook.getLineInstance() == line) {
            dialer.startDialer(digits, listener, CallControlState.OFFHOOK, offHook, ccProxy);
            return;
        }
        // The dialer is started before the call exists, so it is already waiting when the new call
        // goes off-hook.
        dialer.startDialer(digits, listener, ccProxy);
        SipCcFeatureAction.createCall(line, SipCcFeatureAction.SK_NEW_CALL);
    }

    public void toggleDND()
    {
        NativeCCAPIDeviceJni.CCAPIDevicetoggleDND(NativeCCAPIDeviceJni.CCAPIDevicegetDeviceID());
    }

    public void dialVoicemail(int line)
    {
        int h = SipCcFeatureAction.createCall(line, SipCcFeatureAction.SK_NEW_CALL);
        // createCall returns 0 or less when no call was made, and voicemail is then not dialed.
        if (h > 0) {
            NativeCCAPICallJni.CCAPICalldialVoicemail(h);
        }
    }

    public void sendDigit(int call, char digit)
    {
        NativeCCAPICallJni.CCAPICallsendDigit(call, digit);
    }

    public void backspace(int call)
    {
        NativeCCAPICallJni.CCAPICallbackspace(call);
    }

    /**
     * An MLPP authorization goes to the network as authorization info; a
     * FAC or CMC code is dialed on the call, ended by '#'.
     */
    public void authorizationResponse(int call, AuthorizationFeature response)
    {
        if (response.getAuthType() == AuthorizationFeature.MLPP_AUTH_TYPE) {
            // For example, user 1234 with secret 5678 is sent as 1234:5678 in one message, not as
            // digits.
            NativeCCAPICallJni.CCAPICallmlppAuthInfo(call, response.getUserCredential() + ":" + response.getSecretCredential());
            return;
        }
        // The secret is dialed when the request asked for a secret item, otherwise the user
        // credential. Code 1234 goes out as 1, 2, 3, 4 and then #, and an empty code sends only #.
        String code = response.getRequestSecretItem() ? response.getSecretCredential() : response.getUserCredential();
        for (int i = 0; i < code.length(); i++) {
            NativeCCAPICallJni.CCAPICallsendDigit(call, code.charAt(i));
        }
        NativeCCAPICallJni.CCAPICallsendDigit(call, '#');
    }

    /*---------------- CcMgmtIF ----------------*/

    /**
     * Called for the device ready event (0) and again when the device is in
     * service (1).
     */
    public void ccReady(long handle, int time)
    {
        info("ccReady: event=" + time);
        // Only event 1 changes state; the ready event (0) is only traced.
        if (time == 1) {
            deviceInService = true;
            callAgent.setAvailable(true);
            // The idle phone offers the home softkeys, as after a softkey file is applied.
            if (ObservedCallList.isEmpty()) {
                featureKeyHandler.selectFeatureKeySet(new LineHandle(0), FeatureKeyHandler.HOME_SET, -1);
            }
        }
    }

    public void skDnldDone()
    {
        info("skDnldDone");
    }

    /**
     * The registration state of a line changed. The phone is fully registered
     * once every configured line is.
     */
    public void lineNotify(int lineInstance, boolean isRegistered)
    {
        info("lineNotify: line=" + lineInstance + " registered=" + isRegistered);
        // Instance 0 and out-of-range instances are not stored but are still passed on to the call
        // agent; this method never marks a line configured.
        if (lineInstance > 0 && lineInstance < lineRegistered.length) {
            lineRegistered[lineInstance] = isRegistered;
        }
        callAgent.lineRegistered(lineInstance, isRegistered);
        updateFullyRegistered();
    }

    private void updateFullyRegistered()
    {
        boolean all = deviceInService;
        boolean any = false;
        for (int i = 1; i < lineConfigured.length; i++) {
            if (lineConfigured[i]) {
                any = true;
                all = all && lineRegistered[i];
            }
        }
        setBoolean("device.settings.fullyregistered", all && any);
    }

    private static void setBoolean(String name, boolean value)
    {
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        // The property is committed only when its value changes, so repeated recomputation writes
        // nothing; a missing property is created with the value.
        if (pm.propertyExists(name)) {
            BooleanProperty p = (BooleanProperty) pm.getProperty(name);
            if (p.getValue() != value) {
                p.setValue(value);
                p.commit();
            }
        } else {
            pm.addProperty(new BooleanProperty(value), name);
        }
    }

    public void phoneHasNoCalls(boolean state)
    {
        info("phoneHasNoCalls: " + state);
    }

    public void setCcmConnStatus(String ccmIpAddress, int index)
    {
        info("setCcmConnStatus: " + ccmIpAddress + " index=" + index);
        // Each server call control reports joins the call manager list (SIP's port 5060, as call
        // control reports none) and takes the reported connection status.
        CallAgentListProperty ccms = (CallAgentListProperty) SystemManager.getPropertyManager()
                .getProperty(CallAgentListProperty.PROPERTY_NAME);
        // A server already in the list is not added again, so repeated reports update one entry.
        if (ccms.getListItem(ccmIpAddress) == null)
            ccms.addListItem(ccmIpAddress, "", ccmIpAddress, "", ccmIpAddress, 5060,
                    CallAgentListProperty.TYPE_CALL_MANAGER, CallAgentListProperty.NON_SECURE, true);
        // The lookup is repeated after a possible add so that it finds the newly created entry.
        ccms.getListItem(ccmIpAddress).setConnectionStatus(ccmIpAddress, index);
    }

    public void updateCfwdStatus(int lineInstance, boolean isForwardingOn, String destination, boolean destinationValid)
    {
        info("updateCfwdStatus: line=" + lineInstance + " on=" + isForwardingOn + " to=" + destination);
        callAgent.forwardChanged(lineInstance, isForwardingOn, destination);
    }

    public void setTime(long epochInSecs)
    {
        info("setTime: " + epochInSecs);
    }

    public void setPrivacy(int lineInstance, boolean enabled)
    {
        info("setPrivacy: line=" + lineInstance + " " + enabled);
    }

    public void setDND(boolean isHdwDND, boolean isSpkrDND)
    {
        info("setDND: " + isHdwDND + " " + isSpkrDND);
        // Either DND source being on counts as DND on for the call agent.
        callAgent.dndChanged(isHdwDND || isSpkrDND);
    }

    public void setCCMode(int mode)
    {
        ccMode = mode;
    }

    public int getCCMode()
    {
        return ccMode;
    }

    public void regFailoverInd(int failCause)
    {
        info("regFailoverInd: " + failCause);
    }

    public void regLogoutReset()
    {
        info("regLogoutReset");
    }

    public void syncCfgVers(String configVersion, String dpVersion, String adrVersion)
    {
        this.configVersion = configVersion;
        this.dpVersion = dpVersion;
    }

    public void regFallbackInd(int failCause)
    {
        info("regFallbackInd: " + failCause);
    }

    /**
     * Registration failed on every server: no line is registered any more.
     */
    public void regAllFailed(boolean forced)
    {
        info("regAllFailed: forced=" + forced);
        // Marks every configured line unregistered and notifies the call agent for each line that
        // changes.
        updateRegStateAllLines(false);
    }

    public void regFoFbCfm()
    {
        info("regFoFbCfm");
    }

    /**
     * The local RTP port: the configured start of the RTP port range.
     */
    public int assignMediaPort()
    {
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        String name = "device.settings.config.sipprofile.startmediaport";
        // The property must exist and hold an IntegerProperty; otherwise 16384 is returned.
        if (pm.propertyExists(name) && pm.getProperty(name) instanceof cip.props.IntegerProperty) {
            return ((cip.props.IntegerProperty) pm.getProperty(name)).getValue();
        }
        return 16384;
    }

    public void shutdownAck()
    {
        // The no-argument form counts as not cancelled by the UI.
        shutdownAck(false);
    }

    public void shutdownAck(boolean ui_cancelled)
    {
        info("shutdownAck: cancelled=" + ui_cancelled);
        // Leaving service first means the fully-registered property is cleared before the call
        // agent is marked unavailable.
        deviceInService = false;
        updateFullyRegistered();
        callAgent.setAvailable(false);
    }

    public void setIdlePromptSRST(String sessionTag)
    {
        callAgent.setIdlePrompt(sessionTag);
    }

    public void clearIdlePromptSRST()
    {
        // An empty prompt clears the one set by setIdlePromptSRST.
        callAgent.setIdlePrompt("");
    }

    public void updateKpml(int kpmlState)
    {
        info("updateKpml: " + kpmlState);
    }

    public void handleEndAllCallsTimer()
    {
        ObservedCallList.endAllActiveCalls(false);
    }

    public void updateLabelNSpeedial(int lineInstance, int lineNumber, String label, String number)
    {
        info("updateLabelNSpeedial: line=" + lineInstance + " label=" + label + " number=" + number);
    }

    public void updateHLogStatus(boolean hlStatus)
    {
        info("updateHLogStatus: " + hlStatus);
    }

    public boolean isRegistered()
    {
        // True when any line slot is registered, even a line that was never configured and even
        // while the device is out of service.
        for (int i = 1; i < lineRegistered.length; i++) {
            if (lineRegistered[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Speaker and headset use follows the media manager; nothing here stops
     * the call control from using them.
     */
    public boolean checkSpeakerHeadsetMode()
    {
        return true;
    }

    public void updateRegStateAllLines(boolean state)
    {
        for (int i = 1; i < lineConfigured.length; i++) {
            // Only configured lines whose state differs are touched, so the call agent hears only
            // real changes; the property is recomputed afterwards either way.
            if (lineConfigured[i] && lineRegistered[i] != state) {
                lineRegistered[i] = state;
                callAgent.lineRegistered(i, state);
            }
        }
        updateFullyRegistered();
    }

    /**
     * A line was configured (line event 0) or its registration changed in
     * CC mode (event 1). Its information is read from the native line info
     * and handed to the call agent.
     *
     * @param isRegistered true in CC mode
     * @param accountLabel the native line info reference
     */
    public void initializeLine(boolean isRegistered, long accountLabel)
    {
        long lineInfo = accountLabel;
        int button = NativeCCAPILineInfoJni.CCAPIlineInfogetButton(lineInfo);
        String name = NativeCCAPILineInfoJni.CCAPIlineInfogetName(lineInfo);
        String label = NativeCCAPILineInfoJni.CCAPIlineInfogetLabel(lineInfo);
        String number = NativeCCAPILineInfoJni.CCAPIlineInfogetNumber(lineInfo);
        String external = NativeCCAPILineInfoJni.CCAPIlineInfogetExternalNumber(lineInfo);
        String contact = NativeCCAPILineInfoJni.CCAPIlineInfogetContact(lineInfo);
        int lineType = NativeCCAPILineInfoJni.CCAPIlineInfogetLineType(lineInfo);
        boolean registered = NativeCCAPILineInfoJni.CCAPIlineInfogetRegState(lineInfo);
        // A button of 0 or less has no line, so the event is ignored.
        if (button <= 0) {
            return;
        }
        info("initializeLine: button=" + button + " number=" + number + " label=" + label + " registered=" + registered);
        // A button beyond the arrays still configures the call agent but never counts toward full
        // registration.
        if (button < lineConfigured.length) {
            lineConfigured[button] = true;
            lineRegistered[button] = registered;
        }
        // An empty label falls back to the name and then to the number: with label and name empty
        // and number 1001, the label is 1001.
        if (label == null || label.length() == 0) {
            label = (name == null || name.length() == 0) ? number : name;
        }
        SipLineProperty.setLine(button, label, contact, number);
        // A line type of 0 or less is passed as 1.
        callAgent.configureLine(button, lineType <= 0 ? 1 : lineType, label, number, external, contact);
        callAgent.lineRegistered(button, registered);
        updateFullyRegistered();
    }

    public String getDpFileName()
    {
        return "";
    }

    public boolean nativeSideInit()
    {
        return true;
    }

    public void setCurrDpVer(String dpFileVersion)
    {
        dpVersion = dpFileVersion;
    }

    public boolean isSoftReseting()
    {
        return softResetting;
    }

    public void deviceEvent_State_Cause(int event, int cause)
    {
        info("deviceEvent_State_Cause: event=" + event + " cause=" + cause);
        // Event 2 takes the device out of service and records its cause as JPlatUi's
        // unregistration reason; other events are only traced.
        if (event == 2) {
            JPlatUi.setUnregReason(cause);
            deviceInService = false;
            updateFullyRegistered();
        }
    }

    public String getAdrFileName()
    {
        return "";
    }

    private static void info(String msg)
    {
        // Messages are traced only when INFO is enabled; the caller has already built the string.
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.tr.info("SipCcAdapter", " ", msg);
        }
    }
}
