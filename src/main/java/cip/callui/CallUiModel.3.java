package cip.callui;
import cip.actionbutton.ActionButton;
import cip.app.AppDataRepository;
import cip.app.AppSoftkeyFeature;
import cip.app.ApplicationDataIF;
import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.app.INotifier;
import cip.app.ISoftkeyChangedListener;
import cip.app.SLApplicationManager;
import cip.app.TouchFeature;
import cip.app.UriFeature;
import cip.app.XsiAppData;
import cip.calendar.CalendarApp;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callhist.ICallHistory;
import cip.callhist.ICallHistoryListener;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.MediaResource;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.PropertyHelper;
import cip.push.UriRegistry;
import cip.sys.IResourceListener;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.userio.KeyAction;
import cip.util.DoublyLinkedList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CallUiModel extends SLComponentModel implements
        IPropertyListener, IResourceListener, IFeatureListener,
        ISoftkeyChangedListener, ICallHistoryListener {

    //=========================================================================
    //                 Private and protected vars
    //=========================================================================

    protected final String curClassName = this.getClass().getName();

    // Hold all calls tab or multi line list
    private boolean useAllCallsList = true;

    // Line List Model
    protected LineListModel lineListModel = null;

    protected AbstractLineMode lineMode = null;

    // The session handler
    protected SessionHandler sessionHandler = null;

    // The Call UI Alert Manager
    protected CallUiChildManager callUiChildManager = null;

    // Manager for applications status
    protected AppStatusModel appStatusModel = null;

    // The model's helper
    protected CallUiHelper callUiHelper = null;

    private IFeatureListener.Proxy featureProxy;

    // Phone is in idle state with no active sessions (updated by active child)
    protected boolean phoneIdle = true;
    protected boolean phoneSRST = false;

    // Phone registration state
    protected boolean registered = false;

    // Boolean flag for indicating that the session is displayed on the screen
    protected boolean sessionVisible = false;

    // The flag indicating if we are here as a 'special-case' result of a notification
    protected boolean appFocusTemporary = false;
    // modified internally in this model to check whether dial tone should be
    // provided when losing focus.
    protected boolean isProvidDialTonefromReleaseKey = false;

    // whether the delayed barge is a cBarge
    protected boolean delayIsCBarge = false;
    // The last call number used when creating a new call without selecting a
    // line first
    protected int targetCallNumberToSelect = 0;

    // delayed barge session model
    protected SessionItemModel delayBargeSession = null;

    /**
     * These start as empty arrays, never null, and cacheIdleFeatureSet replaces them.
     */
    protected Feature[] homeFeatureSet = new Feature[0];
    protected Feature[] deviceFeatureSet = new Feature[0];
    protected Feature[] lineIdleFeatureSet = new Feature[0];

    // Header and Call Bar
    private Header header = null;
    private CallBar callBar = null;

    private boolean losingFocusOnChildRemoved = false;

    /**
     * This is read only in all-calls mode. Per-line mode uses the selected session of the active
     * filter line.
     */
    private SessionItemModel selectedSession = null;

    private int mainInFocusLine = 0;

    private int inFocusLine = 0;

    private boolean syncLineFocus = true;
    //=========================================================================
    //                    Public methods
    //=========================================================================

    @Override
    public void childRemoved(String id) {
        CallUiHelper.debug(getClass().getName(), "childRemoved", id);

        // The list is refiltered here only when no alert is showing and no child remains. The full
        // no-children path below refilters again after selecting this view.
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
            // The child manager has already handled this removal (a line switch or an item pushed
            // by the application), so focus and the dialing screen stay as they are. The flag is
            // still cleared so the next removal starts fresh.
            this.losingFocusOnChildRemoved = false;
            return;
        }

        if (!hasChildren()) {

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
                // The flag is cleared on every early return, so childRemoved always leaves
                // losingFocusOnChildRemoved false.
                this.losingFocusOnChildRemoved = false;
                return;
            }

            openMe();

        } else {
            // Set focus to the last child that was added to the children list
            SLComponentModel child = getLastChildInHierarchy();
            // Focus goes to the newest child in the hierarchy, even when the app is not in focus
            // and returns below without resuming it.
            child.getView().select(true, child.getName());

            if (!getApplicationProxy().isAppInFocus() || this.losingFocusOnChildRemoved) {
                this.losingFocusOnChildRemoved = false;
                return;
            }

            // Removing CallAuth resumes dialing only through resumeOffHookDialing, which acts only
            // when the sole remaining child is a DialModel.
            if (id.equals("CallAuth")) {
                this.resumeOffHookDialing();
            } else {
                child.getView().resumeApp();
            }
        }
    }

    private void resumeOffHookDialing() {
        Object[] children = this.getChildrenObjects();

        // With any other child set, nothing is resumed.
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

    	// In all-calls mode the model's own field is used. Otherwise the active filter line's
    	// selection is used, or null if that line is missing.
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
        // Hook switch, URI and touch features are matched by exact class, so subclasses fall
        // through to later branches. Order matters: a TouchFeature whose data or identity matches
        // an earlier branch is handled there, not by invokeTouchFeature. Anything unmatched goes
        // to the line mode.
        if (feature.getClass() == HookSwitchFeature.class) {
            // Hook switch events are dropped, not queued, until setRegistered(true).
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
		BooleanProperty bundlephoneOpenProp;
        bundlephoneOpenProp = (BooleanProperty) SystemManager
    	        .getPropertyManager().getProperty(
    	            "device.prefs.camerashutterstate");
        CallUiHelper.debug(curClassName,"?","Got Feature Invocation on Self_view Feature for video phone");
        // With the shutter state false, a 3-second toast appears instead of the video preview.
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
                 // Widget types 0 and 2 both act as a line key press and 1 as the line's more key.
                 // Other types do nothing.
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
             // Target 6 goes to handleFocusChange, which is empty in this class.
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
        return this.callUiHelper.isSimplifiedNewCallEnabled();
    }

    /**
     * Subscribe to hook switch resources when granted.
     */
    @Override
    public void reservationGranted(ResourceReservation reservation,
            Resource resource) {

        // Only the two hook switch resources are subscribed. Grants of other resources are
        // ignored.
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
        // On revocation the hook switch subscription is dropped and the reservation yielded, then
        // requested again. A later grant reaches reservationGranted, which subscribes once more.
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
        return this.homeFeatureSet;
    }

    protected Feature[] getDeviceFeatureSet(){
        return this.deviceFeatureSet;
    }

    protected Feature[] getLineIdleFeatureSet(){
        return this.lineIdleFeatureSet;
    }

    private boolean isApplicationFeature(Feature feature) {
        return (feature.getData().equals(Features.CALLS)
        || feature.getData().equals(Features.APPLICATIONS)
        || feature.getData().equals(Features.SELF_VIEW)
        || feature.getData().equals(Features.DIRECTORY_APP)
        || feature.getData().equals(Features.CALENDAR));
    }

    private boolean isDeviceFeature(Feature feature) {

        // A null feature is never a device feature.
        if( null != feature )
        {
            if ( feature instanceof CallControlFeature )
            {
                CallControlFeature controlFeature =  (CallControlFeature)feature;
                // Control features with ids 69, 1 or 35 count as device-level. All other control
                // features go to the line set.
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
        if(feature instanceof ApplicationFeature){
            if(feature.getData().equals(Features.RECENTS))
                return true;
        }
       return false;
    }

    private Feature[] getServiceFeatureSet() {
        Feature[] feature = new Feature[0];
        // Lists applications of type 4. An empty list gives an empty array, never null.
        List uriAppsList = AppDataRepository.getApplicationsList(4);
        if (!uriAppsList.isEmpty()) {
            // The array is sized to the whole list and null entries stay null in the result. Every
            // non-null entry must be an XsiAppData, or the cast throws.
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
        // Null or empty input clears all three cached sets.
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
            // Calendar goes in second position. The length check above ensures index 1 is valid.
            newFeatureSet.add(1, AppSoftkeyFeature.CALENDAR_SK_FEATURE);
        }
        // Non-touch devices update only homeFeatureSet. The device and line sets keep their
        // previous contents.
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
        // Nulls are skipped here, so the device and line sets never hold null, while
        // homeFeatureSet keeps every entry as it came. Each bucket keeps the original order.
        while(itr.hasNext()){
            Feature feature = (Feature)itr.next();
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
        return null;
    }

    public AppStatusModel getAppStatusModel() {
        return this.appStatusModel;
    }

    protected void updateAppStsInfo() {
        // Features are pushed to the view again because registration changes what getFeatures
        // returns.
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
        // A new list is built on each call and is empty when there are no sessions. The map is
        // locked while its values are walked, and only sessions shown in the calls list are kept.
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
        Map lines = lineListModel.getLinesMap();
        // The lines map stays locked while updateLine runs. Only lines whose selected state
        // actually flips get updated.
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
        return this.inFocusLine;
    }

    /**
     * Select the first available line
     */
    public void selectFirstAviaibleLine()
    {
        // This takes the first key in the map's iteration order and does nothing on an empty map.
        // Marking it selected first means selectLine, reached through setActiveFilter, only
        // deselects the others. Re-entering the lock on lines is allowed because Java monitors are
        // reentrant.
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
        // Repeated calls with the same state return here. The header, view, LEDs and missed-call
        // notification update only on a real change.
        if (registered == registeredIn) {
            // prevent duplicate set registered events.
            return;
        }

        // get the registered
        this.registered = registeredIn;

        updateHeader();  // in case the All Calls line label needs to be updated

        // Notify view
        notifyUpdateToView(1002);

        // The action button guide alert appears only on becoming registered, with the button
        // configured and the guide still pending.
        if (registeredIn && ActionButton.getInstance().isActionButtonConfigured() &&
            PropertyHelper.getBooleanPropertyValue("device.settings.actionbutton.guide.pending")) {
            CallUiHelper.notice(curClassName, "setRegistered", "ACTION_BUTTON_GUIDE_PENDING, so display ACTION_BUTTON_ALERT_FTE_GUIDE");
            CallUi.getCallUIModel().getCallUiChildManager().displayActionButtonAlert(5);
        }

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
            // LEDs are refreshed only on the change to idle.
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
        // This is a one-shot read: the stored number is reset to 0, so a second call returns 0
        // until it is set again.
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
        // syncLineFocus keeps the last decision. It is true unless the all-calls list is in use
        // and newFocusLine is false. For example, setActiveFilterForNewCall(2, false) in all-calls
        // mode changes only the helper's filter to 2. It leaves inFocusLine and mainInFocusLine as
        // they were, skips selectLine and commits no property.
        this.syncLineFocus = !useAllCallsList() || newFocusLine;
        if( this.syncLineFocus ) {
            this.inFocusLine = activeFilter;
        }
        // mainInFocusLine follows every change in per-line mode, but in all-calls mode only when
        // updateMainLine is set.
        if( updateMainLine || !useAllCallsList() ) {
            this.mainInFocusLine = activeFilter;
        }
        CallUiHelper.notice(curClassName,"setActiveFilter", "mainInFocusLine: "+this.mainInFocusLine
                + ", line:" + activeFilter + ", syncLineFocus=" + syncLineFocus);
        // The helper is written only on a real change, so repeated calls with the same line do not
        // re-set it.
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
     * These are the defaults: a plain call moves focus and the main line, and
     * setActiveFilterForNewCall never updates the main line.
     */
    public void setActiveFilter(int activeFilter) {
        setActiveFilter(activeFilter, true, true);
    }

    public void setActiveFilter(int activeFilter, boolean newFocusLine) {
        setActiveFilter(activeFilter, newFocusLine, true);
    }

    public void setActiveFilterForNewCall(int activeFilter, boolean update) {
        setActiveFilter(activeFilter, update, false);
    }

    /**
     * Set app focus temporary.
     * @param appFocusTempIn the new app focus temporary
     */
    public void setAppFocusTemporary(boolean appFocusTempIn) {
        this.appFocusTemporary = appFocusTempIn;
    }

    /**
     * Generic handler for creating a line, or its interested Events
     * Given an index into the Line List to look into, determine what to do...
     *
     * @param lineNumber Index into Line List
     */
    protected void createLineOrPLK(int lineNumber) {
        // Nothing is created before registration. The create flag is set only while this one line
        // updates.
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
        // A line removed since the request is skipped silently.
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

        // selectLine passes false, so selection changes notify the view without marking every
        // field of the line changed.
        if (compareOldNewValues) {
            li.setAllChanged();
        }
        notifyUpdateToView(256256 + lineNumber);

    }

    /**
     * Reset the selection to the header unless in enhanced line mode.
     */
    protected void clearSelection() {
        // Enhanced line mode keeps the current selection.
        if (isEnhancedLineMode()) {
            return;
        }
        setFocusElement("HEADER");

        // The selected index resets only when a call is in progress.
        if (!phoneIdle) {
            setSelectedIndex(-1);
        }
    }

}
