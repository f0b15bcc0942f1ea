package cip.callui;
import cip.actionbutton.ActionButton;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.app.ISoftkeyChangedListener;
import cip.app.ModeInfoIF;
import cip.app.SLApplicationManager;
import cip.callagent.CallControlState;
import cip.callagent.ForwardProperty;
import cip.callagent.HuntGroupProperty;
import cip.callagent.LineFeature;
import cip.callagent.MessageFeature;
import cip.callagent.MessageProperty;
import cip.callhist.ICallHistoryListener;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.SLComponentModel;
import cip.edge.EdgeUtilities;
import cip.l10n.PhraseTags;
import cip.msui.MediaControlUI;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.InputManager;
import cip.util.StringUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CallUiModel extends SLComponentModel
    implements IPropertyListener, IResourceListener,
               IFeatureListener, ISoftkeyChangedListener,
               ICallHistoryListener
{
    protected final String        curClassName = getClass().getName();
    private Timer                 dialingTimer = null;
    protected LineListModel       lineListModel = null;
    protected AbstractLineMode    lineMode = null;
    protected LineModeManager     lineModeManager = null;
    protected CallUiChildManager  callUiChildManager = null;
    protected CallUiHelper        callUiHelper = null;
    private InputManager          inputManager = null;

    private ISoftkeyChangedListener.Proxy softkeyChangedProxy;
    private ITimerListener.Proxy  timerProxy;

    protected boolean needRinger = true;
    private int       badgeCount = 0;
    private int       missedCallCount = 0;
    private int       voiceMailCount = 0;
    protected boolean userInvokeHlog = false;
    protected Boolean isDndEnabled = null;
    protected Boolean isDndRejected = null;

    private boolean   losingFocusOnChildRemoved = false;

    public boolean isGlobalSingleLine() {
        // This is true only when the phone has a single line and no KEM lines are registered.
        return isSingleLineOnPhone() && (getKemRegisteredLineCount() == 0);
    }

    public void updateCallSessionPrompt(){
        notifyUpdateToView(1003);
    }

    public boolean areAllCallsShownOnCurrentFilter() {
        // A primary-line filter shows all calls only while every call is placed on the primary
        // line.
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

    @Override
    protected ModeInfoIF.ModeInfoItemData[] getModeInfoData() {
        Map mapSessions = lineMode.getSessions();
        if ((mapSessions != null) && (mapSessions.size() > 0)) {
            // Iteration runs under the map's monitor, so changes made under the same lock can't
            // interleave with it.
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

                // The result is null, never an empty array, when there are no sessions or no
                // session has a display name.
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
        getHeader().setDND(value);
        updateDNDHeader();
        updateHeader();        
    }
    
    protected void updateActionButtonFailureHeader() {
        getHeader().setActionButtonFailure(ActionButton.getInstance().isActionButtonWronglyConfigured());
        notifyUpdateToView(1032);
    }
    
    public boolean getDndMode(){
        // This reads the configured DND control property, not the cached isDndEnabled state.
        String propertyName = "device.settings.config.sipprofile.sipcallfeatures.dndcontrol";
        BooleanProperty property = (BooleanProperty) SystemManager.getPropertyManager().getProperty(propertyName);
        return property.getValue();
        }

    /**
     * A null value means the state is not yet known, and is reported as false.
     */
    public boolean isDndEnabled() {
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
        userInvokeHlog = flag;
    }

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
        // Cleared after every change, so a later change not started by the user shows no toast.
        userInvokeHlog = false;
    }

    public boolean isEnhancedLineMode() {
        return lineModeManager.isEnhancedLineMode();
    }

    public boolean isURIKeyVisible() {
        // The URI key is always hidden while the embrace line is selected.
        if (bIsEmbraceLineSelected()) {
            return false;
        }
        SessionItemModel selected = getSelectedSession();
        // A selected call that is ending counts as no selection, so the URI key is shown.
        if ((selected != null) && !(selected.isCallEnding()) ) {
            boolean dialMode = selected.isSimplifiedDialing();
            return (selected.isUriDialAllowed() && !dialMode );
        }
        return true;
    }

    public boolean isOffHookDisplaying() {
        boolean isOffhookDisplaying = false;
        Object children[] = getChildrenObjects();
        for (int i=0; i<children.length; i++) {
            SLComponentModel child = (SLComponentModel) children[i];
            // If several DialModel children exist, the last one decides. With none, the result is
            // false.
            if (child instanceof DialModel) {
                isOffhookDisplaying = !((DialModel)child).isOnHookDialMode();
            }
        }
        return isOffhookDisplaying;
    }
    
    public boolean isEmbraceOffHookDisplaying() {
        return bIsEmbraceLineSelected() && isOffHookDisplaying();
    }

    private Timer wlanExceededMediumTimer = Timer.NULL_TIMER;

    public void handleWlanExceededMedium() {
        CallUiHelper.debug(curClassName, "handleWlanExceededMedium", "Wlan Exceeded Medium Time=" + callUiHelper.getWlanExceededMediumTime());

        int wlanExceededMediumTime = callUiHelper.getWlanExceededMediumTime();
        // -1 means no pending event; it is written back after handling, so each event is handled
        // at most once.
        if( wlanExceededMediumTime != -1 ) {
            int timeout = 5000;

            // The timer runs for as long as the toast is shown (5000 ms). Events arriving while it
            // runs produce no second toast, but are still consumed below.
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
        int general_notify = callUiHelper.getWlanGeneralNotify();
        CallUiHelper.debug( curClassName, "propertyChanged",
                "wlan general notify:" + general_notify );
        String displayString = null;
        // Only values 1 and 2 have a toast; any other value shows nothing but is still cleared to
        // 0 below.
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
        MessageProperty msgProp = (MessageProperty)inbound;

        MessageFeature msgFeature = msgProp.getMessageFeature();
        int instance = msgFeature.getInstance();

        // Instance 0 only refreshes the LEDs. Instances above the device line count are ignored.
        if ( instance == 0 ) {
            updatePhoneLeds();
        } else if( instance > DeviceLines.getMaxLineCount() ) {
            return;
        } else {
            LineItemModel lineItem = getLine(instance);
            if( lineItem == null ) return;

            boolean oldMsgWaiting = lineItem.getMessageWaiting();
            boolean newMsgWaiting = (msgFeature.getState() ==
                                     MessageFeature.STATE_ACTIVE.getId())? true: false ;
            int oldMsgCnt = lineItem.getMessagesWaitingCount();
            int newMsgCnt = newMsgWaiting ? msgFeature.getMessageCount() : 0 ;
            // An active indicator with a count of zero is stored as -1, so "waiting, count
            // unknown" stays distinct from 0, which means nothing waiting.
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
            // The filtered list is rebuilt whenever the changed line is the active filter, even if
            // neither state nor count changed.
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
                // The pending forward toast is shown once, then cleared so later updates don't
                // repeat it.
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
        LineItemModel lineItem = getLine(lineInstance);
        // Missed calls are only tracked for lines whose key type is 1; other lines and unknown
        // instances are ignored.
        if(lineItem==null || lineItem.getLineKeyType()!=1)
        {
            return;
        }
        int oldMissedCallCnt = lineItem.getMissedCallCount();
        int newMissedCallCnt = count;

        lineItem.setMissedCallCount(newMissedCallCnt);
        // The filter is re-applied on every update, but the line is only redrawn when the count
        // actually changed.
        if( callUiHelper.getActiveFilter() == lineInstance )
        {
            lineMode.filterList();
        }
        if(oldMissedCallCnt!= newMissedCallCnt) {
            updateLine(lineInstance, false);
        }
    }

    public void huntGroupPropertyChanged(Property p) {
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
        // Line type 3 shows the plain DN; all other types show the fully qualified DN.
        return  ( item.getLineType() == 3 ) ? feature.getDn() : feature.getFullyQualifiedDn();
    }

    public String getPrimeCallFWDALabelDN() {
        return getLine(1).getCallFWDALabelDN();
    }

    public void openAlert(String title, String message) {
        // Any open alert is closed first, so at most one alert is open at a time.
        removeAlert();
        callUiChildManager.openAlert(title, message);
    }

    public void removeAlert() {
        callUiChildManager.closeAlert();
    }

    protected void openToast( String msg ) {
        SLNotification sln = new SLNotification(
            1, 3000, msg, "",
            2, 3 );
        getNotifier().startToastNotification(sln);
    }

    // Encapsulation of logic necesary to determine if the ringer
    //should be active
    private boolean retrieveNeedRinger() {
        // Any session that is connected, off hook, dialing, proceeding or ringing out suppresses
        // the ringer. An empty session list means the ringer is needed.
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
        boolean newNeedRinger;
        newNeedRinger = retrieveNeedRinger();

        // The view is only notified when the value flips, not on every refresh.
        if( needRinger != newNeedRinger )
        {
            needRinger = newNeedRinger;
            notifyUpdateToView(1026);
        }
    }

    // Sums the missed calls and waiting voice mails of all lines
    private int retrieveBadgeCount() {
        // These fields are reset and refilled here as a side effect, and getRecentsButtonVF reads
        // them, so they only reflect the last refreshBadgeCount.
        missedCallCount = 0;
        voiceMailCount = 0;
        Map lineItemModels = getLinesMap();
        synchronized(lineItemModels) {
            for (Iterator i = lineItemModels.values().iterator(); i.hasNext();) {
                LineItemModel model = ((LineItemModel)i.next());
                missedCallCount += model.getMissedCallCount();
                // Only positive counts are summed, so the -1 "waiting, count unknown" marker set
                // in messagePropertyChanged adds nothing to the badge.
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
        // The badge text is capped at display time: 99 gives "99", 100 or more gives "99+".
        return badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
    }

    protected void refreshBadgeCount() {

        // On non-touch devices badgeCount is never updated and stays 0, so getRecentsButtonVF adds
        // no badge phrases there.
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
        return ((BooleanProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.config.vendorconfig.newcallrollover")).getValue();
    }

    public void updateOOBDone() throws IOException {
        // If either file operation throws, the view is not notified.
        EdgeUtilities.createResetFile();
        EdgeUtilities.deleteOOBFile();

        notifyUpdateToView(1027);
    }

    public void backToHomePage(){
        CallUiHelper.debug( this.getClass().getName(), "backToHomePage()", "Back to home/callui page.");

        // The dialing timer is cancelled first so it can't fire into a page that is being torn
        // down.
        if( dialingTimer != null ) {
            dialingTimer.cancel();
        }
        
        SLApplicationManager appMgr = (SLApplicationManager)SystemManager.getApplicationManager();
        appMgr.getAppPageManager().hideAllPages();
        
        // The view is only reopened when children were actually removed.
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
        ArrayList rVal2 = new ArrayList();
        rVal2.add(PhraseTags.getPhraseText(4510));
        if (badgeCount > 0) {
            rVal2.add(PhraseTags.getPhraseText(8504));
            rVal2.add(getBadgeDesc());
            // The first branch covers counts with no voice mail, the second counts with no missed
            // calls, and the third both; the counts come from the last retrieveBadgeCount.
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
    
    
    private boolean isAlerting(int state) {
        return
            (state == CallControlState.RINGIN.getId()) ||
            (state == CallControlState.HOLDREVERTED.getId()) || 
            (state == CallControlState.PARKREVERTED.getId());
    }

    private boolean isGreen(int state) {
        return
            (state == CallControlState.CONNECTED.getId()) ||
            (state == CallControlState.PROCEEDING.getId()) ||
            (state == CallControlState.RINGOUT.getId()) ||
            (state == CallControlState.DIALING.getId()) ||
            (state == CallControlState.WHISPER.getId());
    }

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
        if (DeviceOtherCapabilities.supportMWIVAccentLed()) {
            updateMWIVaccentLEDs();
        } else {
            MediaControlUI.getInstance().updateMWLLeds();
        }
    }
    
    
    
    public void updateMWIVaccentLEDs() {
        updateMWIVaccentLEDs(1);
    }
    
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
     * The checks go in priority order: silent emergency, then registration, then active calls,
     * then voice mail or missed calls. Each of the first two turns the lamps off and returns
     * before any call state is looked at.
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
            // A forced value of 3 or any alerting session flashes the lamps, and a forced value of
            // 2 or any green session lights them green. The public no-argument overload passes 1,
            // so only the session scan decides there.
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
            // The voice mail state is read from message instance 0, the same instance that
            // messagePropertyChanged answers with only an LED update.
            boolean bVoicemail = MessageProperty.getInstance(0).getMessageFeature().getState() ==
                                 MessageFeature.STATE_ACTIVE.getId() ? true : false;
            if(bVoicemail || callUiHelper.shouldShowMissedCallLedAlert()) {
                CallUiHelper.debug("", "", "light lamp -> heartbeat for vm/missed call");
                lightIndicatorLamps(18, 1);
                // Without the 360 LED, the heartbeat set above stays and this returns early.
                // Otherwise the code goes on, and the remote-call step below sets lamp 23 again.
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
     * The same mode and counter go to both lamps; the second lamp is only driven on devices with
     * the 360 LED.
     */
    private void lightIndicatorLamps(int mode, int counter) {
        inputManager.lightLamp(23, 0, mode, counter);
        if (DeviceOtherCapabilities.support360Led()) {
            inputManager.lightLamp(8, 0, mode, counter);
        }
    }


    public void setLosingFocusOnChildRemoved() {
        losingFocusOnChildRemoved = true;
    }

    // IFeatureListener interface
    public ISoftkeyChangedListener softkeyChangedListener() {
        return softkeyChangedProxy;
    }

    // Refresh the dynamic features when a call feature with an app id changed
    @Override
    public void softkeyChanged(Feature feature) {
        // Only call features with an app ID trigger a refresh of the dynamic features.
        if( isCallFeatureWithAppID( feature ) ) {
            setDynamicFeatures(getFeatures(), true);
        }
    }
}
