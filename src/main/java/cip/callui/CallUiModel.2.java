package cip.callui;

import cip.accessibility.VF_Service;
import cip.accessories.kem.KEMProperty;
import cip.app.AppSoftkeyFeature;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.app.INotifier;
import cip.app.ISoftkeyChangedListener;
import cip.app.SLApplicationManager;
import cip.callagent.CallControlState;
import cip.callhist.ICallHistory;
import cip.callhist.ICallHistoryListener;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.FullDisplayList;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLContextMenuFullDisplay;
import cip.comp.SLContextMenuView;
import cip.comp.SLFullDisplay;
import cip.edge.EdgeUtilities;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.PropertyManagerServices;
import cip.sipcc.JPlatUi;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.InputManager;
import cip.util.TimeFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONObject;

public class CallUiModel extends SLComponentModel
    implements
    IPropertyListener,
    IResourceListener,
    IFeatureListener,
    ISoftkeyChangedListener,
    ICallHistoryListener 
{

    /**
     * getClass gives the runtime class, so subclasses log under their own name.
     */
    protected final String curClassName = this.getClass().getName();

    /** Whether the all-calls list is used. */
    private boolean useAllCallsList = true;

    protected LineListModel lineListModel = null;	
    protected AbstractLineMode lineMode = null; 	// line mode which provides the features
    protected LineModeManager lineModeManager = null;
    protected CallUiChildManager callUiChildManager = null;	
    protected AppStatusModel appStatusModel = null;	
    protected CallUiHelper callUiHelper = null;	

    /**
     * Property Manager
     */
    protected PropertyManagerServices propertyManager = null;

    private InputManager inputManager = null;

    // hookswitch reservations
    private ResourceReservation onHookSwitchReservation;
    private ResourceReservation offHookSwitchReservation;
    private IResourceListener.Proxy hookSwitchReservationProxy;
    
    private IFeatureListener.Proxy featureProxy;
    private ISoftkeyChangedListener.Proxy softkeyChangedProxy;
    private IPropertyListener.Proxy propertyProxy;
    /** one second timer */
    private Timer oneSecondTimer = Timer.NULL_TIMER;
    /** dialing timer */
    private Timer dialingTimer = null;
    /** one hundred and twenty seconds timer */
    private Timer OOBTimer = Timer.NULL_TIMER;
    private ITimerListener.Proxy timerProxy;
    private ICallHistoryListener.Proxy callHistoryProxy;
    private ICallHistory iCallHistory;

    protected boolean registered = false;

    protected boolean paused = false;
    /* flag to indicate system moved focus from appication to another application */
    protected boolean appFocusTemporary = false;
    /** whether the call UI loses focus when its top child is removed */ 
    private boolean loseFocuseOnChildRemoved = false;
    /*create line flag*/
    private boolean createLine = false;

    protected boolean delayIsCBarge = false;
    protected SessionItemModel delayBargeSession = null;

    /** mapping between session and given session item model */
    //key : sessionId Values: SessionItemModel
    protected HashMap sessionsWithNotifications = null;
    /** names of the properties subscribed to */
    protected String[] propertyNames = null;
    protected String[] modelPropertyNames = null;

    /** current active line instance */
    private int mainInFocusLine = 0;
	/** LineId of pressed line to initiate a new call */
	private int theLinePressedToNewCall = 0;	  

    /** If set to true the features array will be resorted when deciding
     * the position of the softkeys */
    protected Boolean tightFeatureSort = false;

    /**
     * Four softkey slots: the first three are empty and only the last holds the app softkey
     * feature.
     */
    protected Feature[] unregFeatureSet = new Feature[] { null, null, null, AppSoftkeyFeature.APP_SK_FEATURE };

    /** Header state machine. */
    private Header header = null;

    /** flags to identify CallUiModel open own page or something else */
    protected boolean showCallUiOnGotFocus = false;

    private void updateSdBlfKey() {
        for (Map.Entry entry : (Set<Map.Entry>) lineListModel.getLinesMap().entrySet()) {
            LineItemModel lineItemModel = (LineItemModel) entry.getValue();
            if (lineItemModel.getFeatureID() == 21
                    && lineItemModel.getDynamicFeatureState() == 4) {
                updateLine(lineItemModel.getIndex() + 1);
            }
        }
    }

    public  void invokeHFUFeature(LineItemModel lineItenModel) {
    }

    public boolean isBtHeadsetCurrentAudio() {
        return false;
    }

    // this will check if bt headset is of type "Sunkist" type
    public boolean isBtHeadsetSunkist() {
        return false;
    }

    // This will check if bt headset is currently the default device
    public boolean isBtHeadsetCurrentDefault() {
        return false;
    }

    public void notifyDisplayHFUCallnotAnsweredbyBTHeadset() {
    }

    public String getCallSessionPrompt() {
        return null;
    }

    public boolean bIsEmbraceLineSelected() {
        return false;
    }

    public void processMoveAudio() {
    }

    public void setCreateLine(boolean createLine) {
    	this.createLine = createLine;
    }

    protected boolean isCreateLine() {
    	return createLine;
    }

    protected boolean isEffectivelLine() {
        // No line is usable until the phone is registered.
        if (!registered) {
            CallUiHelper.debug(curClassName, "", ": Phone isn't registed, so ignore this process");
            return false;
        }
        return true;
    }

    /** overide this method to get a custom feature set for your application */
    @Override
    protected Feature[] getFeatures() {
        // Callers read tightFeatureSort only after this call, since it is set here as a side
        // effect.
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
    	return getLine(callUiHelper.getActiveFilter()).getTopSession();
    }

    /**
     * @return the date and time as a JSON string
     */
    protected String getDateTimeString()
    {
        // A single Date supplies the day name; the date and time strings are fetched separately.
        Date currentTime = new Date(System.currentTimeMillis());
        return makeDateTimeJson(getDateString(), TimeFormat.getDayName(currentTime), getTimeString());
    }

    /**
     * @return the localized labels wrapped in a "deviceOtherInfo" JSON object
     */
    protected String getDeviceOtherInfo() {
        // Builds {"deviceOtherInfo": {"moreLabel": ..., "applyLabel": ..., ...}} with localized
        // phrase texts.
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

    public void openLineContextMenu(int pos) {
        // Voice feedback applies only on touch devices with the service enabled. When the
        // announcement check returns true, the menu is not opened.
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
        SLContextMenuView lineMenuView = new SLContextMenuView(lineMenuModel, new SLContextMenuFullDisplay());
        addChild(lineMenuModel);
        openChild(lineMenuModel.getName());

        CallUiHelper.debug(curClassName, "openLineContextMenu", "openLineContextMenu exit");
    }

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


    public int getAlertingSessionCount() {
        int alertingCount = 0;
        List<SessionItemModel> sessions = lineListModel.getAllSessions();
        // The list's monitor is held while counting, so writers that lock the same list cannot
        // change it mid-count.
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
        // The result is never null; it is empty when no session is both alerting and not ignored.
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
        int systemState = SystemManager.getSystemState();
        CallUiHelper.debug(curClassName, "showSystemStatePrompt", "system state: " + systemState);

        // States 8 and 1 show the rebooting prompt and state 2 the service prompt; any other state
        // opens nothing.
        if ((8 == systemState) ||
                (1 == systemState))
        {        	
            CallUiHelper.debug(curClassName, "showSystemStatePrompt", "UnregReason: " + JPlatUi.getUnregReason());

            RebootingPromptModel rebootingPrompt = new RebootingPromptModel();
            SLComponentView view = new SLComponentView(rebootingPrompt, new SLFullDisplay(""));
            addChild(rebootingPrompt);
            openChild(rebootingPrompt.getName());

        } else if (2 == systemState) {
            // For state 2 the view returns home before the service prompt is opened on top.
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
        // Either window may be absent, so each is ended independently.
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
        // Returns the first locally held session whose call cause is 23, or null when none matches
        // or no line list exists.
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
        this.propertyProxy = (IPropertyListener.Proxy)this.getApplicationProxy().getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(this),
                IPropertyListener.FAMILY);

        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        // fipsstatus is subscribed here before initialize runs; it also appears in the full
        // property list subscribed later.
        propertyManager.addListener(propertyProxy, "device.settings.config.fipsstatus");
    }

    /** do all the subsvription for app/property events */
    @Override
    protected void initialize() {

        inputManager = (InputManager)
                    (SystemManager.getService( InputManager.class )).getInterface( InputManager.class );
 
        // Sub-models are initialized before any listener is subscribed, then the header, the input
        // field, the tabs and the features are set up.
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
        // Each header change is followed by its own view notification.
        if (header != null) {
            header.setHeadsetMode(callUiHelper.isHeadsetMode());
            notifyUpdateToView(1006);
            header.setHlog(callUiHelper.isHlog());
            notifyUpdateToView(1023);
            updateHeader(callUiHelper.getActiveFilter()); // Paint Line Number label
        }
        createInputField();
        addPageTabs();
        // The features depend on the registration state, so they are set after all subscriptions.
        setDynamicFeatures(getFeatures());
    }

    /**
     * override this method to add a pageTab in UI
     */
    protected void addPageTabs()
    {
        // Four tabs take positions 0 to 3, and the first is selected.
        pageTabs.addTab(PhraseTags.getPhraseText(8072), 0);
        pageTabs.addTab(PhraseTags.getPhraseText(8075), 1);
        pageTabs.addTab(PhraseTags.getPhraseText(8074), 2);
        pageTabs.addTab(PhraseTags.getPhraseText(8073), 3);
        pageTabs.setSelected(0);
    }

    @Override
    protected void dispose() {
        // Teardown follows the order of initialize: sub-models first, then each subscription.
        appStatusModel.dispose();
        callUiChildManager.dispose();
        lineListModel.dispose();
        lineModeManager.dispose();
        unsubsribePropertyService();
        unsubsribeHookSwitchService();
        getApplicationProxy().getQueueManager().removeProxy(softkeyChangedProxy);
        unsubsribeTimerService();
        unsubsribeCallHistoryService();
        // sessionsWithNotifications starts null, so it must be assigned before dispose runs.
        sessionsWithNotifications.clear();
    }

    private void collectCallUiPropertiesName() {
        // The call UI names are built once and kept; the model names are collected again on every
        // call.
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
        propertyManager = SystemManager.getPropertyManager();
        // appProxyReady may already have made the proxy; reusing it keeps a single property proxy
        // for both subscriptions.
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
        callUiHelper.unsubscribeProperties(propertyProxy, propertyNames);
        callUiHelper.unsubscribeProperties(propertyProxy, modelPropertyNames);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
    }
    
    
    /** defining hookswitch reservations */
    private void subsribeHookSwitchService() {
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
        // Both hookswitch directions are reserved with the same value and requested at once, so
        // on-hook and off-hook events both reach this model.
        onHookSwitchReservation.setRequested(true);
        offHookSwitchReservation.setRequested(true);

        CallUiHelper.debug(curClassName, "subsribeHookSwitchService", "hookswitch reservations are created and requested");
    }

    private void unsubsribeHookSwitchService() {

        // Requests are withdrawn before the reservations are disposed. Both reservations must
        // already exist, so this depends on subsribeHookSwitchService having run.
        onHookSwitchReservation.setRequested(false);
        offHookSwitchReservation.setRequested(false);

        onHookSwitchReservation.dispose();
        offHookSwitchReservation.dispose();

        getApplicationProxy().getQueueManager().removeProxy(featureProxy);
        getApplicationProxy().getQueueManager().removeProxy(hookSwitchReservationProxy);

        CallUiHelper.debug(curClassName, "unsubsribeHookSwitchService", "hookswitch reservations are disposed");
    }

    private void subsribeTimerService() {
        timerProxy = (ITimerListener.Proxy)proxy.subscribe(ITimerListener.FAMILY,
                                                           new ITimerListener.Dispatcher(theTimerListener) );
        // The timer is only replaced when it is not running, so repeated subscribing does not
        // stack timers. NULL_TIMER lets this check run without a null test.
        if(!oneSecondTimer.getIsRunning()) {
            oneSecondTimer = new Timer(timerProxy, 1000L, 0, "OneSecondTimer");
        }
        // The 120000 ms (120 s) timer starts only while the OOB check reports not done.
        if (!EdgeUtilities.checkOOBDone()) {
            if (!OOBTimer.getIsRunning() ) {
                OOBTimer = new Timer(timerProxy, 120000L, 1, "OOBTimer");
            }
        }
    }

    private void unsubsribeTimerService() {
        oneSecondTimer.cancel();
        // Resetting to NULL_TIMER makes the next subscribe see a stopped timer and create a new
        // one.
        oneSecondTimer = Timer.NULL_TIMER;
        OOBTimer.cancel();
        OOBTimer = Timer.NULL_TIMER;
        // dialingTimer has no NULL_TIMER default and may be null here.
        if (dialingTimer != null) {
           dialingTimer.cancel();
           dialingTimer = null;
        }
        timerProxy.dispose();
    }

    private void subsribeCallHistoryService() {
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
        return (INotifier)  (SystemManager.getService(INotifier.class)).getInterface(INotifier.class);
    }

    /**
     * create the input field and leave it empty and disabled.
     */
    private void createInputField() {
        // The field is created once and reset on every call to empty, disabled and without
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
        // The messages application is closed only after the base open completes.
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
        // The pacifier is stopped while paused; resumeMe restarts it under the same check.
        if (getLineListModel().isEnablePacifier()) {
            getLineListModel().disablePacifier();
        }
        paused = true;
        // A pause clears the temporary-focus flag, so it never outlives the pause.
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
        // The flag is one-shot: it is read and then cleared, so only the first resume after it is
        // set hides the other pages.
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
            // With children open, nothing is reselected during call preservation or while the
            // NewCall window is on top.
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
                // A value of 0 means no main line has been recorded, so only a positive line is
                // restored.
                if (mainInFocusLine > 0) {
                    setActiveFilter(mainInFocusLine);
                }
            }
        }
    }

    @Override
    protected void processFullyOpened() {
        // The delayed barge alert is shown only if its session is still remote-connected when the
        // UI is fully opened.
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
        super.childOpened(childName);
        callUiChildManager.childOpened(childName);
    }

    @Override
    public void preChildRemoved(SLComponentModel child, boolean isTop) {
        // Only removal of the top child can change which page shows next, so other removals leave
        // the flag as it was.
        if (!isTop) {
            return;
        }
		// A nonzero pressed line means a new call is being set up from a line key, so closing its
		// form must not drop focus.
		if(theLinePressedToNewCall != 0 ) { // we don't lose the focus when we close the newCall form
			loseFocuseOnChildRemoved = false;
		} else {
            // This local shadows the field of the same name and holds only the raw page-list
            // result; the field is assigned once, at the end of this branch.
            boolean loseFocuseOnChildRemoved = false;
            SLComponentModel topChildAfterRemove = null;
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
            // Focus is lost only when the removed child is the top page and the page beneath it
            // belongs to another model. With fewer than two pages, nothing lies beneath, so the
            // field ends false.
            this.loseFocuseOnChildRemoved = loseFocuseOnChildRemoved
                && topChildAfterRemove != null && !this.isChild(topChildAfterRemove);
        }
    }

}
