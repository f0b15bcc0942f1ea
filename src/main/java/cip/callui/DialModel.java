/*
 * Runs the new-call dialing screen. An input field's text filters a search list of recent calls
 * and directory results. Typed digits are held in a dial reservation while on hook, or sent key by
 * key to the call's command proxy once off hook. The constructor builds state that survives
 * caching, initialize() subscribes the timers, properties and directory service, and dispose()
 * releases them, so each initialize() needs a matching dispose(). Call events arrive through
 * callFeatureChanged and sessionListFiltered and move the model from onhook to offhook dialing,
 * while three named timers come back through handleTimerFired and list adapter events through
 * update().
 */
package cip.callui;

import cip.accessibility.VF_Service;
import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.ModeInfoIF;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.app.TextInputFeature;
import cip.app.TouchFeature;
import cip.callagent.AbbreviatedDialFeature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallType;
import cip.callagent.ICall;
import cip.callagent.LineProperty;
import cip.callhist.CallHistoryItemModel;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.comp.AbstractModelList;
import cip.comp.BLFListItemModel;
import cip.comp.BLFSubscribeProxy;
import cip.comp.CornerKeyModel;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.PageCustomizedInfoIF;
import cip.comp.PageLabel;
import cip.comp.PageTabs;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLContextMenuFullDisplay;
import cip.comp.SLContextMenuView;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.comp.SLListFullDisplay;
import cip.comp.SubSectionItemModel;
import cip.contacts.DirectoryListItemModel;
import cip.contacts.DirectoryService;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.edge.EdgeUtilities;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.msui.MediaStimulusManager;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sipcc.CallFeatureCapabilities;
import cip.sipcc.FeatureController;
import cip.sipcc.FeatureKeyHandler;
import cip.srch.SearchList;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.ui.DeviceUI;
import cip.util.DoublyLinkedList;
import cip.util.ListValue;
import cip.util.StringEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;

/**
 * Acts as the dial reservation target (the proxy is built with this), as a CallUiChildIF that
 * receives call events and soft-key sets from the call UI, and as an Observer of the list adapter,
 * which sends string commands to update().
 */
public class DialModel extends SLComponentModel implements DialReservationIF,
                                                            CallUiChildIF, Observer
{
    /**
     * Creates a new dial model in offhook dial mode.
     */
    public DialModel()
    {
        // Passing false starts the model in offhook dialing, because isOnHookDialMode needs
        // onHookDialMode to be true as well as offHookStarted to be false.
        this(false);
    }
    
    /**
     * Builds only what a cached model keeps between openings. Work done on each opening, such as
     * subscriptions, the onhook timer and the page label, is left to initialize().
     */
    public DialModel(boolean onHookDialMode)
    {
        super("NewCall");
        
        // The name INPUT_FIELD is also the focus-element key that setFocusElement, getFeatures and
        // callFeatureChanged compare against, so it must not change on its own.
        inputField =  new InputItemModel("INPUT_FIELD", 0, "t", "", "");
        inputField.setLabel("");
        inputField.setInputMode(getDefaultInputMode());
        // onHookDialMode is still at its default false here, so makeInputFlags gives an offhook
        // flag string. initialize() replaces the flags later with the correct onhook or offhook
        // value.
        inputField.setInputFlags(makeInputFlags());
        
        this.onHookDialMode = onHookDialMode;
        if (onHookDialMode)
        {
        	offHookStarted = false;
        }
        initFeature();
        pageTabs = new PageTabs();
        // A cached model makes dispose() empty the search list rather than dispose it, so the same
        // SearchList and adapter serve every later opening.
        isModelCached = true;
        createCornerKeys();
        initSearchList();
    }
    
    /**
     * 
     * Initialize onhook dial model or offhook dial model
     * 
     * @return void
     * 
     */
    @Override
    protected void initialize()
    {
    	// A new reservation proxy is created on each opening and disposed at the end of dispose().
    	// Property subscriptions follow the same pairing through unsubsribePropertyService.
    	dialerReservation = new DialReservationProxy(this, proxy);
    	dialerReservation.initialize();
    	subsribePropertyService();
    	
    	// The timer proxy has to exist before initOnhook and triggerRefilterTimer run further
    	// down, because every Timer this model creates is attached to timerProxy.
    	timerProxy = (ITimerListener.Proxy)proxy.subscribe(ITimerListener.FAMILY,
                new ITimerListener.Dispatcher(theTimerListener));
    	
        // reset the page label since we might have been previously cached
        pageLabel = new PageLabel("lineList", this, null, false, 0, false, false); 

        // isIntercom reads the customized info installed by setDialInfo, which is why setDialInfo
        // has to run before the model opens. Intercom dialing gets no directory service, so
        // directoryService stays null and no directory queries or spinner rows come from it.
        if (!isIntercom())
        {	
            directoryService = new DirectoryService(getApplicationProxy().getQueueManager(), 
                                                    getName());
            directoryService.setTopModel(this);
            directoryService.startDirectoryService();
        }   
        
        // A cached model can still hold a pending URI switch from its last opening, so the switch
        // flags and the stored URI are cleared before the mode is set up again.
        offHookSwitchToUriDialPending = false;
        offHookSwitchToUriDial = false;
        pendingUri = null;
        // The call button is disabled whenever the model is not dialing on hook, since offhook
        // digits go straight to the call.
        setCallButtonDisabled(!isOnHookDialMode());
		callAttr = 0;
        if (onHookDialMode)
        {
            initOnhook();
            
            // An onhook window is seeded with the digits CallUIModel holds for onhook dialing, so
            // text entered before the window opened shows up in the field.
            String onHookDigits = onHookDialMode 
				? CallUi.getCallUIModel().getOnHookDigits() : "";
            inputField.setDefaultText(onHookDigits);
        }
        else
        {
        	inputField.enableLeftRightNavigation(false);
        	
        	// Intercom offhook dialing is forced to the telephone flag, while other offhook
        	// dialing uses getDefaultInputFlag, which gives "a" on touch devices and "t"
        	// otherwise.
        	if(isIntercom())
			    inputField.setInputFlags("offhook|t");
        	else
        	    inputField.setInputFlags("offhook|" + getDefaultInputFlag());
            inputField.setDefaultText("");
        }
        
        focusInputField(true);
        notifyUpdateToView(5);
        
        // Reset the Headset Off hook/onhook LED. 
        MediaStimulusManager.enableMediaButton(true);
        
        // The search list is initialized only once for a cached model, and the BLF subscribe proxy
        // is fetched from it at that time.
        if (!searchList.isInitialized())
        {
            searchList.initialize(getApplicationProxy());
            blfSubscribeProxy = searchList.getBLFSubscribeProxy();
        }

        setPageLabel(); 
        if (!isIntercom())
		{
		    addPageTabs();
		}
        
        // Index 0 means no particular line is chosen, so lineType stays 0 without a property
        // lookup. A positive index reads that line's LineProperty to get its type.
        int lineIndexToDialWith = CallUi.getCallUIModel().getLineIndexToDialWith();
        int lineType = 0;
        if (lineIndexToDialWith > 0)
        {
            LineProperty lineProp = (LineProperty)Property.getProperty(
                    LineProperty.createPropertyName(lineIndexToDialWith));
            lineType = lineProp.getLineType();
        }

		// The cached unfiltered list is dropped when the line type differs from the last opening,
		// or when the helper reports isBtHfuConnected on a type 3 line. For example, reopening on
		// a type 1 line after a type 1 line keeps the list, while moving to a type 3 line rebuilds
		// it.
		if (lastOpenedLineType != lineType
				|| (callUiHelper.isBtHfuConnected() && lineType == 3))
		{
            clearUnFilteredList();
        }
        lastOpenedLineType = lineType;
        
        // Searching from the middle is turned on only for onhook dialing, and the directory
        // service gets the same mode. switchToOnhookDialing and callFeatureChanged flip both of
        // these together later.
        searchList.setSearchingFromMiddle(isOnHookDialMode());
        if (directoryService != null)
        {
        	directoryService.setSearchMode(isOnHookDialMode());
        }
        searchList.prepareList(this, false);
        listAdapter.setOnhookDialMode(isOnHookDialMode());
        listAdapter.setShowCallsSupported(showCallsSupported());
        listAdapter.initCallListState();
        // Registering as observer routes the adapter's string events (replace_list, update_list,
        // close_feature and others) into update() below.
        listAdapter.setObserver(this);
        
        // When no refilter is pending, the recent and directory filter runs right away. Otherwise
        // the running refilter timer will run it when it fires.
        if (!isIntercom() && refilterTimer != null && !refilterTimer.getIsRunning())
		{
		    triggerRecentAndDirectoryFilter();
		}

        // Only onhook windows pass the pending-switch flag to the adapter. dispose() passes the
        // same flag again before it resets the flag.
        if (onHookDialMode)
        {
            listAdapter.setOffHookSwitchToUriDial(offHookSwitchToUriDialPending);
        }
    }
    
    /**
     * Fills the six slots of onHookDialingFeatures in soft-key order: URI dial, call, backspace,
     * line, cancel, abbreviated dial. The array holds exactly six, so another entry would overflow
     * it. maskSoftkeys later drops or disables entries from this set for the current state.
     */
    private void initFeature()
    {
        int i = 0;
        onHookDialingFeatures[i++] =
            Features.createApplicationFeature(Features.URI_DIAL);
        onHookDialingFeatures[i++] =
            Features.createApplicationFeature(Features.CALL);
        onHookDialingFeatures[i++] =
            Features.createBackspaceFeature();
        onHookDialingFeatures[i++] =
            Features.createApplicationFeature(Features.LINE);
        onHookDialingFeatures[i++] =
            Features.createApplicationFeature(Features.CANCEL);
        onHookDialingFeatures[i++] =
            Features.createApplicationFeature(Features.ABBREVIATED_DIAL);
    }
    
    /**
     * Touch devices start in alpha input and all others in telephone input. dispose() later sets
     * the field back to telephone mode whatever the device.
     */
    protected StringEnum getDefaultInputMode()
    {
        return DeviceInputCapabilities.supportsTouch() ? 
                    KateProperty.KATE_ALPHA : KateProperty.KATE_TELEPHONE;
    }
    
    /**
     * Returns "a" on touch devices, when the field does not exist yet, or when the field is in
     * alpha mode, and "t" otherwise. The null check lets this run before the constructor has
     * created the field.
     */
    protected String getDefaultInputFlag()
    {
        return (DeviceInputCapabilities.supportsTouch() || inputField == null ||
                    inputField.getInputMode() == KateProperty.KATE_ALPHA) ? "a" : "t";
    }
    
    /**
     * The adapter has to be built after setList, and its current model list must be a SearchList,
     * because it is cast here and the cast would fail on any other list type.
     */
    protected void initSearchList()
    {
        setList(new DoublyLinkedList());
        listAdapter = new ModelListAdapter(this);
        searchList = (SearchList)listAdapter.getCurrentModelList();
    }
    
    /**
     * Resets call tracking so that the next OFFHOOK event in callFeatureChanged adopts its call
     * number and command proxy. Clearing featureSet makes the input bar fall back to
     * onHookDialingFeatures.
     */
    protected void initOnhook()
    {
        callNumber = 0;
        offHookStarted = false;
        callCommandProxy = null;

        if (onHookTimer == null)
        {
            
            // The onhook timer is created once per opening and is named ONHOOK_TIME_OUT. Key
            // presses, navigation and text edits set it back to ONHOOK_TIMER_INTERVAL (60 s), and
            // when it fires handleTimerFired closes the window unless the embrace line is selected
            // or a child is open.
            onHookTimer = new Timer(timerProxy, 
                    ONHOOK_TIMER_INTERVAL,
                    1,
                    ONHOOK_TIME_OUT);
        }


        inputField.enableLeftRightNavigation(true);
        
        inputField.setInputFlags("onhook|" + getDefaultInputFlag());
        
        featureSet = null; 
        
        // The precedence corner key is refreshed only if it was showing, which avoids a needless
        // view update when onhook dialing starts without one.
        if (isPrecLevelEnabled)
        {
            isPrecLevelEnabled = false;
            updateCornerKey();
        }
    }
    
    // line selection is extended only in onhook dialing with more than one line
    private boolean supportExtendedLines()
    {
        return (isOnHookDialMode() && 
                CallUi.getCallUIModel().getRegisteredLineCount() > 1);
    }
    
    /**
     * These three attributes are the ones getCallAttrFeature maps to call forward all (10), group
     * pickup (9) and meet-me conference (8). Any other value, including 0 for no call, is not an
     * offhook feature.
     */
    private boolean isOffhookFeature(int callAttr)
    {
        return (callAttr == 10
                    || callAttr == 8
                    || callAttr == 9);
    }
    
    private boolean hasOptions()
    {
        // Only touch offhook dialing with an empty input field has options,
        // and not for intercom calls or calls with an offhook feature.
        if (!DeviceInputCapabilities.supportsTouch() 
                || isOnHookDialMode()
                || isConfXferDial()
                || !getInputFieldString().isEmpty())
        {
            return false;
        }
        
        // With no session for callNumber, for example callNumber 0 before a call exists, the
        // attribute stays 0 and intercom stays false, so the overflow options are shown.
        SessionItemModel session =  (SessionItemModel)CallUi.getCallUIModel()
                .getLineListModel().getSession(new Integer(callNumber));
        int callAttr = 0;
        boolean isIntercomCall = false;
        if (session != null)
        {
            isIntercomCall = session.isIntercomCall();
            CallFeature feature = session.getCallFeature();
            if (feature != null)
            {
                callAttr = feature.getCallAttr();
            }
        }
        
        return !isIntercomCall && !isOffhookFeature(callAttr);
    }
    
    /**
     * Tabs filter on the sdaType item field. Tab 0 takes the main list, tab 1 matches the
     * directory spinner and warning rows built with sdaType 1, and tab 3 matches active-call
     * sessions that setList tags with sdaType 3.
     */
    protected void addPageTabs()
    {
        pageTabs.setFilter("sdaType"); 
        pageTabs.setSelected(0);
        pageTabs.addTab(PhraseTags.getPhraseText(5245), 0);
        // The directory tab appears only when the helper reports isDirectoryEnableUDS, which is
        // also the condition for showing the directory query spinner.
        if (callUiHelper.isDirectoryEnableUDS())
        {
            pageTabs.addTab(PhraseTags.getPhraseText(8217), 1);
        }
        // The active-calls tab is added only for a touch transfer or conference dial that has
        // another held call it can join, as decided by isActiveCallEnabled.
        if (isConfXferDial() && isActiveCallEnabled()
                && DeviceInputCapabilities.supportsTouch())
        {
            pageTabs.addTab(PhraseTags.getPhraseText(1534), 3);
        }
    }
    
    /**
     * Shows a single "flag" right key while precedence is enabled and removes it otherwise.
     * Touching "flag" is handled in invokeTouchFeature, which sends PRECEDENCE_LEVEL to the call.
     * Nothing happens if the page has no corner key.
     */
    private void updateCornerKey()
    {
        if (cornerKey != null)
        {
            if (isPrecLevelEnabled)
            {
                CornerKeyModel.RightKey[] rightKeys = 
                {
                    new CornerKeyModel.RightKey("flag", isPrecLevelEnabled, 0),
                };
                cornerKey.setRightKeys(rightKeys);
            }
            else
            {
                cornerKey.setRightKeys(null);
            }
            
            notifyUpdateToView(12);
        }
    }
    
    /**
     * Precedence counts as enabled only if the header set holds an enabled PRECEDENCE_LEVEL
     * feature. A null set disables it. The corner key is redrawn only when the result differs from
     * the previous state.
     */
    private void updatePrecLevel(Feature[] headerFeatures)
    {
        boolean oldSate = isPrecLevelEnabled;
        isPrecLevelEnabled = false;
        if (headerFeatures != null)
        {
            for (Feature feature : headerFeatures)
            {
                if (feature != null
                        && feature.equals(CallControlFeature.PRECEDENCE_LEVEL)
                        && feature.getEnabled())
                {
                    isPrecLevelEnabled = true;
                }
            }
        }
        if (isPrecLevelEnabled != oldSate)
        {
            updateCornerKey();
        }
    }
    
    /**
     * Clears old directory results, refilters the local recents list, then asks the directory for
     * the current filter text. Results come back later through directoryUpdate. Callers check
     * !isIntercom first because intercom windows have no directory service.
     */
    private void triggerRecentAndDirectoryFilter()
    {
        directoryList.get().clear();
        refilter();
        directoryService.sendQueryRequest(getFilterString());
    }
    
    protected boolean showCallsSupported()
    {
        return (!isIntercom() && !isConfXferDial());
    }
    
    /**
     * Builds "onhook" or "offhook" from the current mode, plus "|a" for alpha input or "|t"
     * otherwise. For example, an onhook alpha field gives "onhook|a".
     */
    private String makeInputFlags()
    {
        String flags = isOnHookDialMode() ? "onhook" : "offhook";
        
        flags += inputField.getInputMode() == KateProperty.KATE_ALPHA ? "|a" : "|t";
        
        return flags;
    }
    
    /**
     * Toggles between telephone and alpha input. Any mode other than telephone becomes telephone,
     * so the URI-dial key flips the keyboard each time it is pressed.
     */
    private void switchInputMode()
    {
        if (inputField.getInputMode() == KateProperty.KATE_TELEPHONE)
        {
            inputField.setInputMode(KateProperty.KATE_ALPHA);
        }
        else
        {
            inputField.setInputMode(KateProperty.KATE_TELEPHONE);
        }
    }

    /**
     * The adapter's selection is updated before super so that the soft keys super computes match
     * the adapter's features for the same row.
     */
    @Override
    public void setSelectedIndex(int index, boolean updateFeatureSet)
    {
        listAdapter.setSelectedIndex(index);
        super.setSelectedIndex(index, updateFeatureSet);
        // we need to enable media button
        if (index > 0 && isOnHookDialMode())
        {
            MediaStimulusManager.enableMediaButton(true);
        }
    }
    
    /**
     * Clears the reservation's dial string so that a number picked on the previous tab cannot be
     * dialed after the tab changes.
     */
    @Override
    protected void onTabSelected(int tab)
    {
        super.onTabSelected(tab);
        dialerReservation.setDialString("");
    }
    
    /**
     * In onhook dialing with the recents list shown, the selected entry's number becomes the
     * reservation's dial string, along with the call's offhook feature. This lets going off hook
     * dial the highlighted entry. Entries of any other type leave an empty string.
     */
    @Override
    protected void onItemSelected(ListItemModel item)
    {
        boolean oHook = isOnHookDialMode();
        if(dialerReservation != null && oHook && isCallHistoryShow())
        {
            String number = "";
            Object selectedItem = getSelectedEntry();
            if (selectedItem instanceof CallHistoryItemModel)
            {
                CallHistoryItemModel listItem = (CallHistoryItemModel)selectedItem;
                number = listItem.getDialString(oHook);
                
                // Type 3 history entries get DialStringHandler.applyADR applied to the number they
                // would dial on hook.
                if (listItem.getLineType() == 3)
                {
                    number = DialStringHandler.applyADR(number);
                }                
            }
            else if (selectedItem instanceof DirectoryListItemModel)
            {
                number = ((DirectoryListItemModel)selectedItem).getContactItem().getNumber();
            }
            
            dialerReservation.setDialString(number);
            dialerReservation.setOffhookFeature(getCallAttrFeature());
            // we need to enable media button
            MediaStimulusManager.enableMediaButton(true);
        }
    }
    
    /**
     * Records the created call and its command proxy. The call attribute is copied only when the
     * session and its call feature exist, otherwise the previous value stays.
     */
    protected void callCreated(int callNumber, ICall callCommandProxy)
    {
        this.callNumber = callNumber;
        this.callCommandProxy = callCommandProxy;
        
        SessionItemModel session = (SessionItemModel)CallUi.getCallUIModel()
            .getSession(new Integer(callNumber));
        if ((session != null) && (session.getCallFeature() != null))
        {
            callAttr = session.getCallFeature().getCallAttr();
        }
    }
    
    /**
     * @param title : window title
     * @param isIntercom : whether this is an intercom dial
     * @param isCallForward : is call forward call or not
     * 
     * @note:
     *      This function MUST be called before the model being added to window stack.
     * 
     */
    protected void setDialInfo(String title, boolean isIntercom, boolean isCallForward)
    {
        // The customized info object is created once and reused, so intercom, forward-all,
        // call-button and precedence values carry over between calls until each is set again.
        setTitle(title, true);
        if (getCustomizedInfo() == null)
        {
            setCustomizedInfo(new MyCustomizedInfo());
        }
        setIntercom(isIntercom);
        setCallForwardAll(isCallForward);
        listAdapter.setIntercom(isIntercom);
        
        String placeHolder = null;
        if (isIntercom)
        {
            placeHolder = PhraseTags.getPhraseText(4007);
        }
        else
        {
            placeHolder = DeviceInputCapabilities.supportsTouch() ? PhraseTags.getPhraseText(
                    8042) : PhraseTags.getPhraseText(8295);
        }
        inputField.setPlaceHolder(placeHolder);
    }
    
    /**
     * Setting the transfer or conference feature id makes isConfXferDial true. catchHeldSession
     * then records the call that feature put on hold, which the active-call features depend on.
     */
    protected void setTargetFeatureId(int featureId)
    {
        targetFeatureId = featureId;
        catchHeldSession();
    }
    
    /**
     * Flag indicating if the call history list is currently displayed
     */
    protected boolean isCallHistoryShow()
    {
        return listAdapter.isRecentsModelList();
    }
    
    /**
     * Pauses this model so that another one can take focus.
     */
    @Override
    protected void pauseMe()
    {
        if (dialerReservation != null)
        {
            dialerReservation.pause();
        }
    }
    
    /**
     * Resumes this model to take its focus back.
     */
    @Override
    protected void resumeMe()
    {
        // On resume, onhook dialing pushes this page's line back into the global new-call filter
        // if another window changed it. Offhook dialing restores the field text, or the session's
        // number when the field is empty.
        if (isOnHookDialMode())
        {
            if (pageLabel.getLocalFilter() != CallUi.getCallUIModel().getLineIndexToDialWith())
            {
                CallUi.getCallUIModel().setActiveFilterForNewCall(pageLabel.getLocalFilter(), false);
            }
        }
        else
        {
            inputField.setData(getOffHookDialedNumber());
        }
        if (dialerReservation != null)
        {
            dialerReservation.register();
            dialerReservation.resume();
        }
    }
    
    /**
     * This function activates the input mode by having the appropriate 
     * input capabilities
     * 
     * @param index the activation index
     */
    @Override
    protected void activated(int index)
    {
        super.activated(index);
        activateInputMode();
        // start keyEvents
        startKeyEvents();
    }
    
    /**
     * Enters input mode on the input field.
     */
    private void activateInputMode()
    {
        SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(inputField, 
                this, getApplicationProxy());
    }
    
    /**
     * The two flags act independently. For example, (true, false) ends the offhook call but leaves
     * the window open, as switchToOnhookDialing needs, and (false, true) only closes the window.
     * Ending requires a command proxy and marks the session as ending.
     */
    protected void closeFeature(boolean endCall, boolean closeWindow)
    {
        if (endCall && callCommandProxy != null)
        {
            callCommandProxy.featureInvoked(CallControlFeature.END, 0);
            SessionItemModel session = (SessionItemModel)CallUi.getCallUIModel()
                    .getLineListModel().getSession(new Integer(callNumber));
            if (session != null)
            {
                session.setCallEnding(true);
            }
        }
        if (closeWindow)
        {
            removeMe();
        }
    }
    
    
    // SLComponentModel methods.
    protected SLComponentModel createChildModel(ListItemModel item)
    {
        // Returns null, so selecting a list item never creates a child through this path. Children
        // are instead created directly by the speed dial, detail, menu and active-call handlers.
        return null;
    }
    
    /**
     * Handles removal of child model.
     *
     * @param childName the name of the child being removed.
     */
    public void childRemoved(String childName)
    {
        // did we end up coming off of the active calls child model? 
        // If so, remove window
        if (activeCallsFeatureInvoked)
        {
            // Coming back from the active-calls child closes this window too, because
            // handleActiveCallKey already ended this window's own call before opening that child.
            activeCallsFeatureInvoked  = false;
            closeFeature(false, true);
            return;
        }
        
        // A speed dial child has placed or handled its own call, so closing it also closes this
        // dial window.
        if (speedDialFeatureInvoked)
        {
            speedDialFeatureInvoked = false;
            // we invoked the speed dial feature from this model in
            // which case we need to end the dialing.
            closeFeature(false, true);
        }
        else
        {
            // Returning from any other child resets the onhook timeout to its full 60 seconds, so
            // time spent in the child does not count toward closing the window.
            if (isOnHookDialMode())
            {
                // reset the hook timeout interval
                onHookTimer.setInterval(ONHOOK_TIMER_INTERVAL);
            }
            setFocusElement("INPUT_FIELD"); 
            // The base child handling runs only when this window is on top of the call UI stack.
            if (CallUi.getCallUIModel().callUiChildManager.isWindowOnCallUiTop(this))
            {
                super.childRemoved(childName);
            }
        }
    }
    
    /**
     * Undoes what initialize() set up and resets per-call state so that a cached instance can be
     * opened again cleanly. The call to super.dispose() comes last, after every timer and proxy
     * this model owns has been released.
     */
    protected void dispose()
    {
        if(onHookDialMode)
        {
            listAdapter.setOffHookSwitchToUriDial(offHookSwitchToUriDialPending);
        }
        // clear or dispose the search list
        if (isModelCached)
        {
            // A cached model keeps its SearchList and adapter and only empties the list and stops
            // its update timer. An uncached model disposes both.
            searchList.getList().clear();
            searchList.stopUpdateListTimer();
        }
        else
        {
            searchList.dispose();
            listAdapter.dispose();
        }
        
        // BLF subscriptions are removed without dropping the proxy's own state, and the reference
        // is cleared.
        if (blfSubscribeProxy != null)
        {
        	blfSubscribeProxy.removeSubscriptions(false);
        	blfSubscribeProxy = null;
        }

        // Per-call flags are reset here so that a reopened window starts with no pending close, no
        // dial in progress, no call and no URI switch.
        closeOnNextRefilter = false;
        isDialingInProgress = false;
        callNumber = 0;
        offHookSwitchToUriDial = false;
        pendingUri = null;
        isTextChangedMode = false;
        
        inputField.setData("");
        inputField.setEnabled(true);
        inputField.setInputMode(KateProperty.KATE_TELEPHONE);
        featureSet = null;
        callCommandProxy = null;
        
        if (isThrobberRunning)
        {
            stopThrobber();
            isThrobberRunning = false;
        }
        
        // Reset the Headset Off hook/onhook LED
        MediaStimulusManager.enableMediaButton(true);
        
        opened = false;
        targetFeatureId = -1;
        activeCallsFeatureInvoked = false;
        heldSessionByConfXfer = null;
        
        // Pairs with the reservation proxy and the property subscriptions created in initialize().
        dialerReservation.dispose();
        unsubsribePropertyService();
        
        if (onHookDialMode)
        {
        	offHookStarted = false;
        	offHookSwitchToUriDialPending = false;
        }
        
        // The refilter timer is replaced with NULL_TIMER instead of null, because
        // triggerRefilterTimer, callFeatureChanged and initialize call methods on it without null
        // checks in some places.
        refilterTimer.cancel();
        refilterTimer = Timer.NULL_TIMER;
        
        if (onHookTimer != null)
        {
            onHookTimer.cancel();
            onHookTimer = null;
        }
        
        if (callCompletetTimer != null)
        {
            callCompletetTimer.cancel();
            callCompletetTimer = null;
        }
        
        // The timer proxy is unsubscribed only after the onhook and call-complete timers that use
        // it have been cancelled.
        if(timerProxy != null)
        {
        	proxy.unsubscribe(timerProxy);
        	timerProxy = null;
        }
        
        if(directoryService != null)
        {
        	directoryService.stopDirectoryService();
        	directoryService = null;
        }
        directoryList.get().clear();
        
        pageLabel = null;
        
        super.dispose();
    }
    
    // ModeInfoIF methods
    /**
     * Returns the mode info data for this model
     *
     * @return the mode info data for this model.
     */
    protected ModeInfoIF.ModeInfoItemData[] getModeInfoData()
    {
        // Builds rows for the mode info display. Row 0 is a fixed header row and each list item
        // adds one row after it. For example, three items give an array of four. Only history
        // items fill in a name and value, so other item types produce empty rows. An empty or
        // missing list returns null.
        cip.util.List list = this.getListItems();
        
        if ((list == null) || (list.size() == 0))
        {
            return null;
        }
        
        int size = list.size() + 1;    
        ModeInfoIF.ModeInfoItemData[] sd = new ModeInfoIF.ModeInfoItemData[size];
        sd[0] = new ModeInfoIF.ModeInfoItemData();
        sd[0].helpIndex = "0";
        sd[0].name = PhraseTags.getPhraseText(4510);
        sd[0].value = "";
        sd[0].type = 0;
        for (int i = 1; i < size; i++)
        {
            sd[i] = new ModeInfoIF.ModeInfoItemData();
            Object item = list.get(i-1);
            
            if (item instanceof CallHistoryItemModel)
            {
                CallHistoryItemModel model = (CallHistoryItemModel)item;
                sd[i].name = model.getModelInfoItemName();
                sd[i].value = model.getModelInfoItemValue();
            }
        }
        
        return sd;
    }
    
    /**
     * Maps the call attribute to the feature passed with en-bloc dialing: 10 to forward all, 9 to
     * group pickup, 8 to meet-me conference. Every other value returns null, and the plain dial
     * overload is used instead.
     */
    protected CallControlFeature getCallAttrFeature()
    {
		CallControlFeature feature = null;
		switch (callAttr)
		{
			case 10:
				feature = CallControlFeature.CALL_FWD_ALL;
				break;
			case 9:
				feature = CallControlFeature.GROUP_PICKUP;
				break;
			case 8:
				feature = CallControlFeature.MEET_ME_CONF;
		}
		
		return feature;
    }
    
    /**
     * Sends a dial string using one of two paths. Onhook dialing goes en bloc on the chosen line
     * through the reservation. Offhook dialing either goes en bloc on the session's line or key by
     * key through the call proxy. In every case, isDialingInProgress ends up true exactly when the
     * string is non-empty.
     */
    protected void dialContact(String strDialed, boolean hasDialedDigits)
    {
        //To support moving the dial tone to earpiece
        boolean isEmbrace = CallUi.getCallUIModel().bIsEmbraceLineSelected();
        if (isOnHookDialMode())
        {
        	// The offhook feature saved in callAttr, for example forward all from a call that
        	// switched from offhook, goes along with the en-bloc dial so that it is not lost.
        	CallControlFeature feature = getCallAttrFeature();
			if(feature != null)
				dialerReservation.dialEnblocOnLine(CallUi.getCallUIModel().
	                    getLineIndexToDialWith(), strDialed, feature);
	        else
				dialerReservation.dialEnblocOnLine(CallUi.getCallUIModel().
                    getLineIndexToDialWith(), strDialed);
        }
        else
        {
            // Without a session for callNumber nothing is sent offhook, but isDialingInProgress is
            // still set below from the string's length.
            SessionItemModel session = (SessionItemModel)CallUi.getCallUIModel()
                    .getLineListModel().getSession(new Integer(callNumber));
            if (session != null)
            {
                //To support moving the dial tone to earpiece
                if ((CallUi.getCallUIModel().getLineListModel().getSessionsByState
                        (CallControlState.WHISPER.getId()).size() == 0) && 
                        (!hasDialedDigits || isEmbrace))
                {
                    // dial enbloc on the session's line
                    dialerReservation.dialEnblocOnLine(session.getLineInstance(), strDialed);
                }
                else if (callCommandProxy != null)
                { // otherwise send the digits key by key
                    // Characters with no KeypadKey are skipped. Each remaining digit is pressed
                    // and released in turn, so "12#" gives three press and release pairs.
                    for (int j = 0; j < strDialed.length(); j++) 
                    {
                        KeypadKey key = KeypadKey.getKey(strDialed.charAt(j));
                        if (key != null)
                        {
                            callCommandProxy.keyPressed(key);
                            callCommandProxy.keyReleased(key);
                        }
                    }
                    // The call-complete timer starts only for dials from a selected list entry,
                    // and it later moves a call that is still dialing into the recents list.
                    if (getSelectedIndex() >= 0)
                    {
                        startCallCompleteTimer();
                    }
                }
            }
        }
        
        // A true value makes dialFromSelectedItem ignore further requests until callComplete or
        // afterDailFromSelectedItem clears it.
        isDialingInProgress = strDialed.length() > 0;
    }
    
    /**
     * @param number : could be a DN/URI
     * 
     * Onhook: the number is dialed as it is.
     * Offhook: if the number does not start with the dialed digits, those
     * digits are cleared first; otherwise only the remaining tail is sent.
     */
    protected void dialDirectoryNumber(String number)
    {
        // Offhook example: the number "5551234" with "555" typed sends only "1234" key by key.
        // With "9" typed, one backspace clears it and the whole number goes en bloc because no
        // digits remain dialed.
        String inputFieldStr = getInputFieldString();
        String strDialed = number;
        if (!isOnHookDialMode())
        {
            // The typed digits must be a prefix of the number, because getOffhookDialTailString
            // removes only the first occurrence of the typed text.
            if (!number.startsWith(inputFieldStr))
            {             
                clearDialedDigits(inputFieldStr);
                // now the model is empty
                inputFieldStr = "";
            }
            strDialed = getOffhookDialTailString(number, inputFieldStr);
        }
        
        dialContact(strDialed, inputFieldStr.length() > 0);
    }
    
    /**
     * Dial the number for item selected.
     */
    protected void dialFromSelectedItem()
    {
        //do not interact if a call is in progress.
        if (isDialingInProgress)
        {
            return;
        }
        
        // Dials the selected recents or directory entry, or the field text when nothing is
        // selected. Offhook dialing sends only the part not yet typed, clearing typed digits first
        // when they do not lead the number. A URI seen during offhook dialing may be deferred to
        // onhook dialing.
        String inputFieldStr = getInputFieldString();
        String number = "";
        String strDialed = "";
        int lineType = 1;
        // isMatch is set when the typed digits must be cleared before dialing. This happens when a
        // directory number does not start with them, or when a history URI falls back to its DN.
        boolean isMatch = false;
        //To support moving the dial tone to earpiece
        boolean isEmbrace = CallUi.getCallUIModel().bIsEmbraceLineSelected();
        
        if (getSelectedIndex() >= 0)
        {
            Object selectedItem = getSelectedEntry();
            if (selectedItem instanceof CallHistoryItemModel)
            {
                CallHistoryItemModel listItem = (CallHistoryItemModel)selectedItem;
                // When URI dialing is supported, a history entry dials its display string, which
                // may be a URI. Otherwise it dials the DN. Directory entries keep the default line
                // type 1.
                number = supportUriDial() ? 
                        listItem.getDisplayString() : listItem.getDn();
                
                lineType = listItem.getLineType();
            }
            else if (selectedItem instanceof DirectoryListItemModel)
            {
                number =  ((DirectoryListItemModel)selectedItem).getContactItem().getNumber();
                
                // Flags a directory number that does not extend the typed text, so that those
                // digits are backspaced away before the tail is computed below.
                if (!number.startsWith(inputFieldStr))
                {
                    isMatch = true;
                }
            }
            
            //To support moving the dial tone to earpiece
            if(isEmbrace)                         
            {
                 // The embrace line gets the number unchanged, with no ADR and no tail trimming.
                 strDialed = number;
            }
            else if (isOnHookDialMode())
            {
                // refine before adding ADR
                if (lineType == 3)
                {
                    // Type 3 lines refine the number for SIP dialing first and then apply ADR, and
                    // this order matters because ADR is added to the refined string.
                    strDialed = DialStringHandler.applyADR(
                            DialStringHandler.refineForSipDial(number));
                }
                else
                {
                    strDialed = number;
                }
            }
            else
            {
                // URI dialing while offhook
                if (number.indexOf('@') >= 0)
                {
                    // The URI handling below applies only while the session is still in the
                    // OFFHOOK state. In other states the URI is passed on to the tail logic
                    // unchanged.
                    SessionItemModel session = (SessionItemModel)CallUi.getCallUIModel()
                            .getLineListModel().getSession(new Integer(callNumber));
                    if (session != null && 
                            session.getCallState() == CallControlState.OFFHOOK.getId())
                    {
                        // URI case
                        // first check if the line is waiting for dialed digits
                        if (session.isWaitingForDigits())
                        {
                            // then just continue
                            inputFieldStr = "";
                        }
                        else if (switchToOnhookDialing())
                        {
                            // then move to onhook dialing so that we can place the new call
                            pendingUri = number;
                            // The URI is parked in pendingUri. sessionListFiltered dials it once
                            // the offhook call has ended and the model has moved to onhook
                            // dialing.
                            return;
                        }
                        else
                        {
                            // When switching is refused, a history entry falls back to its DN and
                            // clears the typed digits. An entry with no DN, or a directory entry,
                            // returns without dialing.
                            if(selectedItem instanceof CallHistoryItemModel)
                            {
                                number = ((CallHistoryItemModel)selectedItem).getDn();
                                
                                // And send out the DN
                                if (number.length() > 0)
                                {
                                    isMatch = true;
                                }
                                else
                                {
                                    return;
                                }
                            }
                            else
                            {
                                return;
                            }
                        }
                    }
                }
                if (!isOnHookDialMode())
                {
                    // the number does not extend the dialed digits, so clear them first
                    if (isMatch)
                    {
                        // One backspace per typed character is sent before the full number is
                        // dialed, so the line does not see the old digits followed by the new
                        // number.
                        clearDialedDigits(inputFieldStr);
                        // now the model is empty
                        inputFieldStr = "";
                    }
                    
                    strDialed = getOffhookDialTailString(number, inputFieldStr);
                }
            }
        }
        else
        {
            // get the string to dial from the input field
            SLInputProxy proxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
            // Re-entering input mode keeps keyboard focus on the field before its text is read and
            // dialed.
            proxy.enterInputMode(inputField, this, getApplicationProxy());
            
            // Field text must convert to a valid DN or URI. If it does not, nothing is dialed and
            // isDialingInProgress keeps its previous value.
            strDialed = DialStringHandler.getDialStringFromInputField(inputFieldStr,
                    isOnHookDialMode());
            if (!DialStringHandler.validDN(strDialed) && 
                    !DialStringHandler.validURI(strDialed, false))
            {
                // not valid
                return;
            }
        }
        
        
        // hasDialedDigits reflects inputFieldStr after any clearing. A cleared or empty field lets
        // dialContact use en-bloc dialing offhook.
        dialContact(strDialed, inputFieldStr.length() > 0);
        
        if (getSelectedIndex() >= 0)
        {
            // Perform any after dial action.
            afterDailFromSelectedItem();
        }
    }
    
    protected ListItemModel getItem(String key, int line)
    {
        return searchList.getItem(key, line);
    }
    
    /**
     * In onhook dialing a valid URI is used as the key unchanged. Otherwise the key keeps only
     * characters that map to a KeypadKey. A string with none of those falls back to itself, so the
     * key is never empty for a non-empty input.
     */
    private String getSearchKey(String searchItem) 
    {
        // The search key is the input field removed of all special characters
        // any uri should keep '@' here.
        if(isOnHookDialMode() && DialStringHandler.validURI(searchItem, true))
        {
            return searchItem;
        }
        
        String searchKey = "";
        // Each kept character contributes the KeypadKey's string form, so entries that differ only
        // in characters with no KeypadKey get the same key and are merged in the search list.
        for (int i=0; i < searchItem.length(); i++) 
        {
            KeypadKey key = KeypadKey.getKey(searchItem.charAt(i));
            if (key != null) 
            {
                searchKey += key.toString();
            }
        }
        if (searchKey.equals("")) 
        {
            // if the search key is empty just set it to be the search item
            searchKey = searchItem;
        }
        return searchKey;
    }
    
    /**
     * Handles the that the speed dial/abbreviated dial key was pressed
     * 
     * @param featureToInvoke The feature that was invoked.
     */
    protected void handleSpeedDialKey(Feature featureToInvoke)
    {
        // The flag makes childRemoved close this window when the speed dial child closes. The
        // child gets the current call proxy and call number so that it can dial on the same call.
        speedDialFeatureInvoked = true;
        // The speed dial feature can be invoked in two different ways 
        // either by clicking the abbr dial key on the input bar or
        // as a soft key when no call is selected in the list.
        SpeedDialModel speedDialModel = new SpeedDialModel(featureToInvoke,
                                                           callCommandProxy,
                                                           callNumber);
        SLListFullDisplay display = new SLListFullDisplay("");
        new SLComponentView(speedDialModel, display);
        // Add the child to this component.
        addChild(speedDialModel);
        // Open the child.
        openChild(speedDialModel.getName());
    }
    
    /**
     * The trimmed field text is the abbreviated-dial index. For example, "12" invokes
     * AbbreviatedDialFeature(12), non-numeric text such as "ab" returns without doing anything,
     * and an empty field invokes index 0. The window closes after the feature is invoked.
     */
    protected void speedDial()
    {
        // get the searchkey from the input field
        String searchKey = inputField.getDataString().trim();
        int speedDialId = 0;
        
        // Integer.parseInt can throw NumberFormatException, so -1 is used as the marker for
        // unparsable input.
        if (!searchKey.equals(""))
        {
            try {
                speedDialId = Integer.parseInt(searchKey);
            } catch (NumberFormatException exc) {
                speedDialId = -1;
            }
        }
        if (speedDialId == -1)
        {
            return;
        }
        
        
        CallUi.getCallUIModel().getLineListModel().featureInvoked(
            new AbbreviatedDialFeature(speedDialId), 0);
        
        removeMe();
    }
    
    /**
     * Onhook calling needs call features enabled and the string to be a valid DN or URI.
     * isAvailableToCall passes the field text after appendDomain.
     */
    protected boolean isOnHookAvailable(String url) {
        boolean available = false;
        if((callUiHelper.isCallFeaturesEnabled())
            && (DialStringHandler.validDN(url) || DialStringHandler.validURI(url, false)))
        {
            available = true;
        }
        return available;
    }
    
    /**
     * With no call yet (callNumber 0), only the call-features setting matters. An MLPP dial
     * session with an empty string is refused, so digits must be typed first.
     */
    protected boolean isOffHookAvailable(String url)
    {
        if (callNumber == 0)
        {
            return callUiHelper.isCallFeaturesEnabled();
        }
        
        boolean supported = false;
        SessionItemModel session = (SessionItemModel)CallUi.getCallUIModel()
            .getLineListModel().getSession(new Integer(callNumber));
        
        // here if mlpp, it should not be able to make call unless input some digit
        if (session != null && session.isMlppOn() && 
            session.isMlppDial() && (url == null || url.length() == 0))
        {
            // do nothing here
        }
        else if(callUiHelper.isCallFeaturesEnabled())
        {
            supported = true;
        }
        return supported;
        
    }
    
    /**
     * Speed dial is enabled only outside CCM mode 1, with the callfeaturesenabled property true
     * and a valid abbreviated-dial string. The property is looked up again on every call.
     */
    public boolean enableSpeedDial(String speedDialString)
    {
        CallFeaturesProperty callFeatures = (CallFeaturesProperty) SystemManager
             .getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
        return ((FeatureKeyHandler.getInstance().getCcmMode() != 1) && 
            callFeatures.getValue() && DialStringHandler.isAbbrDialStringValid(speedDialString));
    }
    
    /**
     * Returns an empty string rather than null when the field or its data is missing, so callers
     * can use length and startsWith directly.
     */
    public String getInputFieldString()
    {
        InputItemModel input = getInputField();
        
        return (input != null && input.getData() != null) ? input.getData().toString() : "";
    }
    
    protected String getFilterString()
    {
        return searchList.getFilter();
    }
    
    protected void setFilterString(String filterString)
    {
        listAdapter.setFilterString(filterString);
    }
    
    /**
     * Shares the model's lock with refilter(), so clearing the filter and refiltering never run at
     * the same time on this model.
     */
    protected synchronized boolean clearFilter(boolean updateUI)
    {
        return searchList.clearFilter(updateUI);
    }
    
    /**
     * Called when the input text on the NewCallModel is changed
     * 
     * @param newText The new text value in the input box
     */
    public void inputTextChanged(String newText)
    {
        // Onhook edits keep the reservation in step with the field. The media button is enabled
        // only while the text is a valid DN or URI, so going off hook dials it only in that case.
        boolean isOnhookDialMode = isOnHookDialMode();
        if (isOnhookDialMode)
        {
            String number = DialStringHandler.getDialStringFromInputField(newText, 
                isOnhookDialMode);
            dialerReservation.setDialString(number);
            dialerReservation.setOffhookFeature(getCallAttrFeature());
            // Typing into an offhook touch field hides the overflow options, matching hasOptions,
            // which offers them only while the field is empty.
            MediaStimulusManager.enableMediaButton(DialStringHandler.validDN(number)
                || DialStringHandler.validURI(number, false));
        }
        else if (DeviceInputCapabilities.supportsTouch() && pageLabel.hasOptions()
                && !newText.isEmpty())
        {
            // update overflow button when entering text
            pageLabel.setHasOptions(false);
            notifyUpdateToView(1);
        }
        
        // skip duplicate filtering of unchanged input
        if (!isIntercom() && newText.equals(getFilterString()))
        {
            return;
        }
        
        // refresh the softkeys on non-touch devices
        if(! DeviceInputCapabilities.supportsTouch())
        {
            setDynamicFeatures(getFeaturesOnInputBar());
        }
        // Intercom windows do no filtering. Other windows store the new filter and debounce the
        // refilter for at least FILTER_LOCK_INTERVAL.
        if (!isIntercom())
        {
            setFilterString(newText);
            triggerRefilterTimer(FILTER_LOCK_INTERVAL);
        }
    }
    
    /**
     * Limits refiltering by rate. The first call opens a lock window and starts the timer, and
     * later calls inside that window shorten the running timer to the time left. For example,
     * calls at 1000 ms and 1100 ms with a 200 ms wait both fire at about 1200 ms, so a burst of
     * keystrokes triggers one refilter.
     */
    private void triggerRefilterTimer(int waitTime)
    {
        long interval = waitTime;
        long currentTime = System.currentTimeMillis();
        // Still inside the lock window: the remaining time is used. If the window is longer than
        // this call's wait, for example a 300 ms onhook lock followed by a 200 ms request, the
        // interval is capped at the wait and the lock is cleared.
        if (currentTime < filterUnlockTime)
        {
            interval = filterUnlockTime - currentTime;
            // A remaining time longer than this call's wait is capped to the wait, and
            // filterUnlockTime is cleared so that the next call opens a new lock window.
            if (interval > waitTime)
            {
                interval = waitTime;
                filterUnlockTime = 0;
            }
        }
        else
        {
            filterUnlockTime = currentTime + interval;
        }
        
        // A running timer is reused with the new interval. Otherwise a new REFILTER_TIME_OUT timer
        // is created, whose firing runs triggerRecentAndDirectoryFilter.
        if (refilterTimer != null && refilterTimer.getIsRunning())
        {
            refilterTimer.setInterval(interval);
        }
        else
        {
            refilterTimer = new Timer(timerProxy , 
                    interval,
                    1,
                    REFILTER_TIME_OUT);
        }
    }
    
    /**
     * Returns the part of dialString not already sent. The embrace line and text-changed mode get
     * the whole string, because in text-changed mode the sent digits were erased by backspaces.
     */
    protected String getOffhookDialTailString(String dialString, String inputFieldStr)
    {
        if(CallUi.getCallUIModel().bIsEmbraceLineSelected())
        {
            return dialString;
        }
        
        if (isTextChangedMode)
        {
            // send the whole string without clearing the chars
            return dialString;   
        }
        // Pattern.quote makes characters such as '+', '*' and '.' match literally. For example,
        // "5551234" minus "555" is "1234", and an empty inputFieldStr leaves the string unchanged.
        return dialString.replaceFirst(Pattern.quote(inputFieldStr), "");
    }
    
    /**
     * implemented in sub class to handle any need after a selection was
     * dialed out.
     */
    protected void afterDailFromSelectedItem()
    {
        isDialingInProgress = false;
    }
    
    /**
     * Is this model on hook dial mode.
     */
    public boolean isOnHookDialMode()
    {
        // An onhook window becomes an offhook dialer once callFeatureChanged sets offHookStarted,
        // without onHookDialMode being cleared.
        return onHookDialMode && !offHookStarted;
    }
    
    /**
     * Only the flag is changed here. offHookStarted, timers and input flags are not touched.
     */
    public void setOnHookDialMode(boolean value)
    {
    	onHookDialMode = value;
    }
    
    protected void setUriMode(boolean bUri)
    {
       // A model should override this function to modifiy model behavior
       // per the change to uriMode.
    }
    
    /**
     * Returns a filtered copy of the given set. Features that do not apply are left out, null
     * slots are kept as placeholders, and trailing null or UNDEFINED entries are trimmed. Enabled
     * states and labels are changed on the Feature objects themselves, so the caller's array sees
     * those changes too.
     */
    public Feature[] maskSoftkeys(Feature[] newFSet)
    {
        if (newFSet == null)
        {
            return new Feature[0];
        }
        
        // fullNumber is the field text after appendDomain. Backspace and the data-100 key depend
        // on it being non-empty, while the call and speed dial keys also require it to be valid.
        String inputFieldStr = inputField.getDataString();
        String fullNumber = DialStringHandler.appendDomain(inputFieldStr);
        boolean isDialStringAvail =  (fullNumber != null && fullNumber.length() > 0);
        //To support moving the dial tone to earpiece
        boolean isEmbrace = CallUi.getCallUIModel().bIsEmbraceLineSelected();
        ArrayList newList = new ArrayList();
        
        for (int i = 0; i < newFSet.length; i++)
        {
            // Null slots are copied through, so the positions of the remaining soft keys stay the
            // same.
            if (newFSet[i] == null)
            {
                newList.add(null);
                continue;
            }
            // This branch handles offhook dialing on lines other than the embrace line. The
            // else-if below handles onhook or embrace dialing. The checks after both branches
            // apply in every mode.
            if (!isOnHookDialMode() && !isEmbrace)
            {  
            	// touch phones don't show the end and precedence level features here
                if (DeviceInputCapabilities.supportsTouch()
                        && (newFSet[i].equals(CallControlFeature.END)
                        || newFSet[i].equals(CallControlFeature.PRECEDENCE_LEVEL)))
                {
                    continue;
                }
                
                CallUiModel.updateSoftkeyLabel(newFSet[i]);
                
                // Offhook abbreviated dial is dropped while supportsAbbrDial is false. Without a
                // call or a session it keeps the enabled state it arrived with.
                if (newFSet[i].equals(CallControlFeature.ABBRDIAL))
                {
                    if(!supportsAbbrDial)
                    {
                        continue;
                    }
                    if(callNumber != 0)
                    {
                        SessionItemModel session = (SessionItemModel)CallUi.getCallUIModel()
                                .getLineListModel().getSession(new Integer(callNumber));
                        if ((session != null) && (session.getCallFeature() != null))
                        {
                            int callAttr = session.getCallFeature().getCallAttr();
                            // Enabled only outside CCM mode 1, with abbreviated dial on, no MLPP
                            // dial, and no forward-all, pickup or meet-me attribute. The call must
                            // also have attribute 11 or be waiting for digits.
                            if ((FeatureKeyHandler.getInstance().getCcmMode() != 1)
                                    && FeatureController.isAbbrDialEnabled()   
                                    && !session.isMlppDial()
                                    && (callAttr != 8)
                                    && (callAttr != 9)
                                    && (callAttr != 10)
                                    && ((callAttr == 11)
                                    || (session.isWaitingForDigits())))
                            {
                                newFSet[i].setEnabled(true);
                            }
                            else
                            {
                                newFSet[i].setEnabled(false);
                            }
                        }
                    }
                }

                else if ((newFSet[i].getData() instanceof Integer)
                    && (((Integer)newFSet[i].getData()).intValue() == 100))
                {
                    // The data-100 feature is kept only in CCM mode 1 on a forward-all call
                    // (attribute 10), enabled once digits are typed. It is dropped in other cases
                    // when a session exists, and passed through unchanged when there is no call or
                    // no session.
                    if(callNumber != 0)
                    {
                        SessionItemModel session = (SessionItemModel)CallUi.getCallUIModel()
                                .getLineListModel().getSession(new Integer(callNumber));
                    
                        if ((session != null) && (session.getCallFeature() != null))
                        {
                            int callAttr = session.getCallFeature().getCallAttr();
                        
                            if ((FeatureKeyHandler.getInstance().getCcmMode() == 1)
                                    && (callAttr == 10))
                            {
                            	newFSet[i].setEnabled(isDialStringAvail);
                            }
                            else
                            {
                                continue;
                            }
                        }
                    }
                }
            }
            else if
            (
                newFSet[i].getData().equals(Features.ABBREVIATED_DIAL)
            )
            {
            	// Onhook or embrace abbreviated dial is dropped while supportsAbbrDial is false,
            	// in Huron mode, or on the embrace line. Otherwise it is enabled only when the
            	// field holds a valid DN that enableSpeedDial accepts.
            	if(!supportsAbbrDial)
                {
                    continue;
                }
            	// no speed dial in Huron mode or on the embrace line
            	if(EdgeUtilities.isInHuronMode() || isEmbrace)
				{
					continue;
				}
                // The same conditions as enableSpeedDial are checked up front, so outside them the
                // key stays visible but disabled.
                if (FeatureKeyHandler.getInstance().getCcmMode() != 1
                        && FeatureController.isAbbrDialEnabled())
                {
                    newFSet[i].setEnabled(DialStringHandler.validDN(fullNumber) &&
                        enableSpeedDial(fullNumber));
                }
                else
                {
                    newFSet[i].setEnabled(false);
                }                  
            
            }
            else if 
            (
                newFSet[i].getData().equals(Features.CALL)
            )
            {
                // Onhook Call is enabled when call features are on and the field holds a valid DN
                // or URI. For example, an empty field leaves Call disabled.
                CallFeaturesProperty callFeatures = (CallFeaturesProperty) SystemManager
                     .getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
                boolean callFeaturesEnabled = callFeatures.getValue();
                
                newFSet[i].setEnabled(callFeaturesEnabled && 
                    (DialStringHandler.validDN(fullNumber) || 
                        DialStringHandler.validURI(fullNumber, false)));
                //To support moving the dial tone to earpiece
                if(isEmbrace)
                {
                    newFSet[i].setEnabled(newFSet[i].getEnabled());
                }
                
            }
            // Both the onhook backspace and the call-control backspace are disabled when the field
            // is empty.
            if (newFSet[i].getData().equals(Features.BKSP) 
                    || newFSet[i].equals(CallControlFeature.BACKSPACE))
            {
                // Can't use Bksp,if we have no data
                newFSet[i].setEnabled(isDialStringAvail);
                // On non-touch intercom screens a null placeholder is added ahead of backspace,
                // which moves backspace one slot to the right.
                if (isIntercom() && !DeviceInputCapabilities.supportsTouch())
                {
                    // add null for backspace in the first menu item
                    newList.add(null);
                }
                    
            }
            // Forward all label follows the forwarding state of the line
            else if (newFSet[i].equals(CallControlFeature.CALL_FWD_ALL) ||
                     newFSet[i].getData().equals(new Integer(102)))
            {
                int selectedLine = CallUi.getCallUIModel().getLineIndexToDialWith();
				selectedLine = (selectedLine == 0) ? 1: selectedLine;
                LineItemModel line = 
                        CallUi.getCallUIModel().getLine(selectedLine);
                if (!CallFeatureCapabilities.isCFwdAnyLineSupported() && selectedLine != 1)
                {
                    continue;
                }
                
                if (line != null)
                {
                    // With no LineItemModel for the line, the label is left as it was.
                    if (line.isCallForwardAll())
                    {
                        newFSet[i].setLabel(
                                PhraseTags.FORWARD_OFF.toString());
                    }
                    else
                    {
                        newFSet[i].setLabel(
                                PhraseTags.FORWARD_ALL.toString());
                    }
                }
            }
            else if (newFSet[i].getData().equals(Features.URI_DIAL))
            {
                // URI dial is dropped when CallUIModel hides the URI key. Otherwise it is enabled
                // according to CallFeatureCapabilities.isUriDialSupported.
                if (CallUi.getCallUIModel().isURIKeyVisible())
                {
                    newFSet[i].setEnabled(CallFeatureCapabilities.isUriDialSupported());
                }
                else
                {
                    continue;
                }
            }
            else if (newFSet[i].getData().equals(Features.LINE))
            {
                // Don't show the Line soft key if there is only one line
                // configured on the phone
                if (CallUi.getCallUIModel().getRegisteredLineCount() == 1)
                {                        
                    continue;
                }
            }
            else if (newFSet[i].getData().equals(Features.ACTIVE_CALLS))
            {
            	// on CME the enabled state is left as it is
                if (!FeatureController.isCME())
                {
                    newFSet[i].setEnabled(isActiveCallEnabled());
                }
            }
            else if (newFSet[i].getData().equals(Features.SHOW_PASSWORD))
            {
            	// Show-password is not offered on the dial screen.
            	continue;
            }
            
            // Last but not least add the feature to the feature set
            // if we get here to begin with.
            newList.add(newFSet[i]);
        }
        
        // Remove the items from the end of the list that are not defined.
        for (int i = newList.size()-1; i >= 0 && 
            (newList.get(i) == null || 
                ((Feature)newList.get(i)).getData().equals(Features.UNDEFINED)); i--)
        {
            // Walks back from the end while entries are null or UNDEFINED. For example, [CALL,
            // null, UNDEFINED] becomes [CALL], while a null between two real keys stays.
            newList.remove(i);
        }
        
        return (Feature[])newList.toArray(new Feature[0]);
    }
    
    /**
     * Handles the invokation of a soft key based feature.
     *
     * @param feature the feature that was triggered.
     * @param featureDownTime the feature down time.
     */
    protected void featureInvoked(Feature feature, int featureDownTime)
    {
        // Checks run in a fixed order: feature data first, then arrow keys while the tab strip has
        // focus, then feature classes, so a call-control feature never reaches the tab logic.
        // Cancel, exit and back close an onhook window, but in offhook dialing they end the call
        // and leave the window open.
        if (feature.getData().equals(Features.CANCEL)
            || feature.getData().equals(Features.EXIT)
            || feature.getData().equals(Features.BACK))
        {
            if (isOnHookDialMode())
            {
            	this.removeMe();
            }
            else
            {
            	closeFeature(true, false);
            }
        }
        else if (feature.getData().equals(Features.URI_DIAL))
        {
            // URI dial first tries to move to onhook dialing, then toggles the keyboard and
            // rebuilds the flags for the new mode.
            switchToOnhookDialing();
            switchInputMode();
            inputField.setInputFlags(makeInputFlags());
        
            // If the model stays offhook, for example in transfer or conference dialing, it enters
            // text-changed mode once and erases the digits already sent. Later dials then send
            // whole strings and the input bar shows onhook soft keys.
            if (!isOnHookDialMode() && !isTextChangedMode)
        	{
        		// Must be set before clearing the digits
            	isTextChangedMode = true;
        		clearDialedDigits(getInputFieldString());
        	}
        }
        else if (feature.getData().equals(Features.CALL) || 
           feature.getData().equals(Features.DIAL))
        {
            // Call and dial both go through dialFromSelectedItem, which ignores them while a dial
            // is in progress.
            dialFromSelectedItem();
        }
        else if (feature.getData().equals(Features.BKSP))
        {
            // Onhook backspace also restarts the 60-second window, because a key was pressed.
            backspace();
            //reset the timeout value since keypress occurred
            if (isOnHookDialMode())
            {
                onHookTimer.setInterval(ONHOOK_TIMER_INTERVAL);
            }
        }
        else if (feature.getData().equals(Features.ABBREVIATED_DIAL))
        {
            speedDial();
        }
        else if(feature.getData().equals(Features.ACTIVE_CALLS))
        {
            // Active calls ends the current dialing call and opens the held-call chooser child.
            handleActiveCallKey();
        }
        else if (focusElement.equals("FILTER_TAB"))
        {
            // Arrow keys move within tab indices 0 to count minus 1. For example, with three tabs,
            // ARROW_RIGHT on tab 2 or ARROW_LEFT on tab 0 does nothing.
            int activeTab = getSelectedTabIndex();
            Features key = (Features)feature.getData();
            int tabCount = pageTabs.getCount();
            int min = 0;
            int max = tabCount -1;
            
            if (key.equals(Features.ARROW_LEFT) && activeTab > min)
            {
                onTabSelected(--activeTab);
            }
            else if (key.equals(Features.ARROW_RIGHT) && activeTab < max)
            {
                onTabSelected(++activeTab);
            }
        }
        else if (feature.getClass() == TouchFeature.class)
        {
            // Touch and text-input features are dispatched by exact class, so subclasses of them
            // fall through to the later branches.
            invokeTouchFeature((TouchFeature)feature, featureDownTime);
        }
        else if (feature.getClass() == TextInputFeature.class)
        {
            invokeTextInputFeature((TextInputFeature)feature, featureDownTime);
        }
        // if we wish to consume/handle then add here
        else if (feature.getClass() == CallControlFeature.class)
        {
            if (feature.equals(CallControlFeature.BACKSPACE))
            {
                // Backspace edits the local field and, when a call exists, is also sent to the
                // call, keeping both in step.
                super.backspace();
                if (callCommandProxy != null)
                {
                    callCommandProxy.featureInvoked(feature, featureDownTime);
                }
            }
            else if (feature.equals(CallControlFeature.ABBRDIAL))
            {
                // The speed dial feature can be invoked in two different ways 
                // either by clicking the abbr dial key on the input bar or
                // as a soft key when no call is selected in the list.
                handleSpeedDialKey(feature);
                if (callCommandProxy != null)
                {
                    callCommandProxy.featureInvoked(feature, featureDownTime);
                }
            }
            else if (feature.equals(CallControlFeature.DND)
                    || ((CallControlFeature)feature).getFeatureId() == 35
                    || ((CallControlFeature)feature).getFeatureId() == 22)
            {
                // defer processing of the DND features
                deferFeature(feature, featureDownTime);
            }
            else if (feature.equals(CallControlFeature.NEW_CALL))
            {
                // New call goes to the selected session when one is selected, and otherwise to
                // this window's own call.
                Object selectedItem = getSelectedEntry();
                if(selectedItem instanceof SessionItemModel)
                {
                    CallUi.getCallUIModel().getSessionHandler().invokeSessionFeature(
                    			feature, 
                    			featureDownTime, 
                    			((SessionItemModel)selectedItem));
                }
                else if(callCommandProxy!= null)
                {
                    callCommandProxy.featureInvoked(feature, featureDownTime);
                }
            }
            else // for all other meta call features
            {
                // Other call features set closeOnNextRefilter before acting on a selected session,
                // so the window closes at the next sessionListFiltered. Features sent on this
                // window's own call leave the flag as it is.
                Object selectedItem = getSelectedEntry();
                
                if(selectedItem instanceof SessionItemModel)
                {
                    // after running meta call feature, we need to close after recive
                    // proper events
                    closeOnNextRefilter = true;
                    CallUi.getCallUIModel().getSessionHandler().invokeSessionFeature(
                                feature, 
                                featureDownTime, 
                                ((SessionItemModel)selectedItem));
                }
                else if(callCommandProxy!= null)
                {
                    callCommandProxy.featureInvoked(feature, featureDownTime);
                }
            }
        }
        else
        {
            // may not need to process the new call features if those are
            // same as the current call features
            deferFeature(feature, featureDownTime);
        }
    }

    /**
     * Any navigation except BACK restarts the onhook timeout.
     */
    protected void invokeNavigationFeature(Feature feature, int featureDownTime)
    {
        // reset the hook timer in onhook dialing unless the back key was pressed
        if ((((NavigationFeature)feature).getKey() != NavigationKey.BACK) 
                && isOnHookDialMode())
        {
            onHookTimer.setInterval(ONHOOK_TIMER_INTERVAL);
        }
        super.invokeNavigationFeature(feature, featureDownTime);
    }
    
    /**
     * Handles touch events. Target 1 with widget type 4 is a list row: it selects the row and
     * opens a detail child for history or directory entries. Target 2 is a named button: call,
     * more or flag. Events not handled here go to the base class.
     */
    protected void invokeTouchFeature(TouchFeature feature, int downTime)
    {
        boolean consume = false;
        int target = feature.getTouchEvent().getTarget();
        int widgetType = feature.getTouchEvent().getWidgetType();
        
        if (target == 1)
        {
            if (widgetType == 4)
            {
                int i = feature.getTouchEvent().getIndex();
                // When VF handles the row entry, the touch stops here without selecting the row.
                if(doVFOnWidgetEnter(i, PhraseTags.getPhraseText(8515)))
        		{
                	return;
        		}
                            
                consume = true;
                setSelectedIndex(i);
                // The detail child gets the call attribute from the stored callAttr when onhook,
                // and from the live session when offhook. It is 0 when there is no session.
                int callAttr = 0;
                if(isOnHookDialMode())
                {
                    callAttr = this.callAttr;
                }
                else
                {
                    SessionItemModel session = (SessionItemModel)CallUi.getCallUIModel()
                        .getLineListModel().getSession(new Integer(callNumber));
                    if(session != null && session.getCallFeature() != null)
                    {
                        callAttr = session.getCallFeature().getCallAttr();
                    }
                }
                // Session rows and other items are selected but open no detail child.
                Object selectedItem = getSelectedEntry();
                if (selectedItem != null && (selectedItem instanceof CallHistoryItemModel))
                {
                    DialDetailModel detailModel =  new DialDetailModel(
                        (CallHistoryItemModel)selectedItem, callAttr);
                    new SLComponentView(detailModel , new SLFullDisplay(""));
                    addChild(detailModel);
                    openChild(detailModel.getName());
                }
                else if(selectedItem != null && 
                    (selectedItem instanceof DirectoryListItemModel))
                {
                    DirectoryDetailModel detailModel =  new DirectoryDetailModel(
                        ((DirectoryListItemModel)selectedItem).getContactItem(),
                        callAttr);
                    new SLComponentView(detailModel , new SLFullDisplay(""));
                    addChild(detailModel);
                    openChild(detailModel.getName());
                }
            }
        }
        else if (target == 2)
        {
            String buttonId = feature.getTouchEvent().getName();
            if(consumeVFOnButton(buttonId))
            {
            	return;
            }
            
            if ("call".equals(buttonId))
            {
                consume = true;
                // The call button dials only in onhook mode, when nothing is already dialing and
                // isAvailableToCall agrees. The field text must also convert to a valid DN or URI,
                // and it then goes en bloc with hasDialedDigits false.
                if (isAvailableToCall() && isOnHookDialMode() && !isDialingInProgress)
                {
                    String inputFieldStr = getInputFieldString();
                    String strDialed = DialStringHandler.getDialStringFromInputField(
                            inputFieldStr, isOnHookDialMode());
                    if (DialStringHandler.validDN(strDialed) || 
                            DialStringHandler.validURI(strDialed, false))
                    {
                        dialContact(strDialed, false);
                    }
                }
            }
            else if ("more".equals(buttonId))
            {
                consume = true;
                // The overflow menu lists the stored offhook feature set after CallUIModel
                // masking. selectFeatureSet later refreshes an open LineMenuModel found under the
                // child name ContextMenu. An empty set only logs an error.
                if (featureSet != null && featureSet.length != 0)
                {
                    CallUiModel model = CallUi.getCallUIModel();
                
                    LineMenuModel lineMenu = new LineMenuModel(model.getActiveFilter(), 
                        model.maskSoftKeys(featureSet));
                        
                    new SLContextMenuView(lineMenu, new SLContextMenuFullDisplay());
                    addChild(lineMenu);
                    openChild(lineMenu.getName());
                }
                else
                {
                    CallUiHelper.error(this.getClass().getName(), "invokeTouchFeature", 
                            "feature set is empty");
                }
            }
            else if ("flag".equals(buttonId))
            {
                consume = true;
                // The flag key sends PRECEDENCE_LEVEL to the current call. It does nothing before
                // a call exists.
                if (callCommandProxy != null)
                {
                    callCommandProxy.featureInvoked(CallControlFeature.PRECEDENCE_LEVEL, 0);
                }
            }
        }
        if (!consume)
        {
            super.invokeTouchFeature(feature, downTime);
        }
    }
    
    // consume the call/more/flag button functions for the VF feature
    private boolean consumeVFOnButton(String buttonId)
    {
    	// Only the call, more and flag buttons are offered to VF button handling. Any other id is
    	// never consumed here.
    	if(buttonId.equals("call") || buttonId.equals("more") || buttonId.equals("flag"))
    	{
    		return super.doVFOnButton(buttonId);
    	}
    	
    	return false;
    }
    
    /**
     * Text events are applied only while this model receives the keypad and is the input watcher
     * of an editing input proxy. The onhook timer is restarted in every case, including ignored
     * events.
     */
    protected void invokeTextInputFeature(TextInputFeature feature, int featureDownTime)
    {
        SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());

        // Checking that the watcher is this model stops edits meant for another screen's field
        // from changing this dial string.
        if (isModelReceivingKeypad && inputProxy != null 
            && inputProxy.isEditing() && inputProxy.getInputWatcher() == this)
        {
            switch(feature.getTextInputEvent().getTarget())
            {
                // Target 1 is backspace: it edits the field and also sends BACKSPACE to the call.
                case 1:
                    inputProxy.backspace();
                    if (callCommandProxy != null)
                    {
                        callCommandProxy.featureInvoked(CallControlFeature.BACKSPACE, featureDownTime);
                    }
                    break;
                case 2:
                    CallUiHelper.notice(this.getClass().getName(), "invokeTextInputFeature", 
                            "Search/Call To be implemented!");
                    break;
                case 3:
                    // inputFieldStr is read before changeText applies the new text, so it still
                    // holds the digits already sent and clearDialedDigits sends the right number
                    // of backspaces.
                    String inputFieldStr = getInputFieldString();
                    String currentText = feature.getTextInputEvent().getChangedText();
                    inputProxy.changeText(currentText, 
                        feature.getTextInputEvent().getCursorPosition());
                    
                    if (DeviceInputCapabilities.supportsTouch() && !isOnHookDialMode())
                    {
                        // On an offhook touch screen, emptying the field backspaces away every
                        // digit already sent.
                        if (currentText.equals(""))
                        {
                            clearDialedDigits(inputFieldStr);
                        }
                        else
                        {
                            // Digits are cleared only on the first switch, while no switch is
                            // pending. For example, in transfer dialing with "12" sent, typing a
                            // letter leaves the model offhook, enters text-changed mode and sends
                            // two backspaces. Later edits see the pending flag and skip clearing.
                            boolean previousTextChangedMode = !offHookSwitchToUriDialPending;
                            switchToOnhookDialing();
                            if (!isOnHookDialMode() && previousTextChangedMode)
                            {
                            	// Must be set before clearing the digits
                            	isTextChangedMode = true;
                                clearDialedDigits(inputFieldStr);
                            }
                        }
                    }
                    
                    break;
                case 4:
                    inputProxy.updateCursor(
                        feature.getTextInputEvent().getCursorPosition());
                    break;      
            }
        }
        // Text events restart the onhook timeout even when the watcher check above rejected them.
        if (isOnHookDialMode())
        {
            // reset the active timer value;
            onHookTimer.setInterval(ONHOOK_TIMER_INTERVAL);
        }
    }
    
    /**
     * Sends one backspace per dialed digit to clear them
     */
    protected void clearDialedDigits(String inputFieldStr)
    {
        // Sends one BACKSPACE to the call per character, so "555" sends three. With no call proxy,
        // nothing is sent.
        for(int i=0; i<inputFieldStr.length(); i++)
        {
            if(callCommandProxy != null)
            {
                callCommandProxy.featureInvoked(CallControlFeature.BACKSPACE, 0);
            }
        }
    }
    
    /**
     * Returns true once the model is dialing on hook. Transfer and conference dialing instead stay
     * offhook with middle search, set the pending flag and return false. In every other case the
     * offhook call is ended and onhook state is built in its place.
     */
    protected boolean switchToOnhookDialing()
    {
        if (isOnHookDialMode())
        {
            // we are already on hook dialing
            return true;
        }
        
        // For transfer or conference, the held call must survive, so only the search mode and soft
        // keys change. directoryService is used here without a null check.
        if(isConfXferDial())
        {
        	// stay offhook but search from the middle
            searchList.setSearchingFromMiddle(true);
            directoryService.setSearchMode(true);
            // Set flag when we switch the soft key
            offHookSwitchToUriDialPending = true;
            if(! DeviceInputCapabilities.supportsTouch())
            {
                setDynamicFeatures(maskSoftkeys(onHookDialingFeatures));
            }
            return false;
        }
        
        // get the session in order to get call attr for the onhook dial
        SessionItemModel session = (SessionItemModel)CallUi.getCallUIModel().
            getLineListModel().getSession(new Integer(callNumber));
        // The call attribute is read before the call ends, so a later onhook dial can still carry
        // the forward-all, pickup or meet-me feature through getCallAttrFeature.
        if ((session != null) && (session.getCallFeature() != null))
        {
            callAttr = session.getCallFeature().getCallAttr();
        }
        // end the offhook call without closing this window
        closeFeature(true, false);
        // initOnhook clears callNumber, the call proxy and offHookStarted, so the ended call's
        // events no longer match this window.
        initOnhook();
        
        // The reservation takes over the typed text, so it can be dialed en bloc from onhook
        // dialing.
        dialerReservation.setDialString(getInputFieldString());
        
        if (pageLabel.getLocalFilter() != CallUi.getCallUIModel().getLineIndexToDialWith())
        {
            CallUi.getCallUIModel().setActiveFilterForNewCall(pageLabel.getLocalFilter(), false);
        }
        
        // offHookSwitchToUriDial tells sessionListFiltered not to act on a pending close. That
        // call then dials pendingUri and clears both switch flags.
        onHookDialMode = true;
        offHookSwitchToUriDialPending = true;
        offHookSwitchToUriDial = true;
        setCallButtonDisabled(!isOnHookDialMode());
        searchList.setSearchingFromMiddle(isOnHookDialMode());
        directoryService.setSearchMode(isOnHookDialMode());
        if(! DeviceInputCapabilities.supportsTouch())
        {
            setDynamicFeatures(maskSoftkeys(onHookDialingFeatures));
        }
        
        // The line label becomes extended only if more than one line is registered, because
        // extended lines apply to onhook dialing only.
        pageLabel.setExtended(supportExtendedLines());
        if (DeviceInputCapabilities.supportsTouch() 
                && pageLabel.hasOptions())
        {
            // update overflow button when switching from offhook to onhook
            pageLabel.setHasOptions(false);
            
        }
        notifyUpdateToView(1);
        
        return true;
    }
    
    public void refreshList()
    {
        notifyUpdateToView();
    }

    /**
     * Rebuilds the displayed list with continuous indices. On touch devices the held active calls
     * come first when the filter is empty, and a subtitle row comes first when filtering finds
     * matches. Adapter items follow, then directory rows or the spinner. For example, two active
     * calls and three recents give indices 0 and 1 for calls and 2 to 4 for recents.
     */
    protected void setList()
    {
        if (listAdapter != null)
        {
            removeAllElements();
            int index = 0;
            // refreshActiveCallList leaves the list empty outside transfer or conference dialing,
            // so no session rows appear then.
            if (DeviceInputCapabilities.supportsTouch())
            {
                refreshActiveCallList();
                
                // add active call list
                if (activeCallList.size() > 0 && getFilterString().length() == 0)
                {
                    for (int i = 0; i < activeCallList.size(); i++)
                    {
                        SessionItemModel session = activeCallList.get(i);
                        session.setSdaType(3);
                        session.setIndex(index++);
                        getList().addLast(session);
                    }
                }
            }
            
            // The subtitle row is added only when filtering on touch devices and the adapter has
            // matches. It is built with a flag that stops the row from drawing a count.
            if (DeviceInputCapabilities.supportsTouch() && getFilterString().length() > 0 
                    && listAdapter.getList().size() > 0)
            {
                ListItemModel subTitleItem = new ListItemModel(
                        30, "", index++, 
                        PhraseTags.getPhraseText(5245),
                        "", null, true, /* Let the list item know to not draw the count */
                        false, new Boolean(false));
                theList.addLast(subTitleItem);
            }

            // Each adapter item is renumbered to follow the rows already placed, so list indices
            // and getSelectedIndex stay in step.
            for (int i = 0; i < listAdapter.getList().size(); i++)
            {
                ListItemModel listItemModel = 
                        (ListItemModel)listAdapter.getList().get(i);
                listItemModel.setIndex(index++);
                theList.addLast(listItemModel);
            }
            
            // isOneMatchInHistory is true only when exactly one history entry matches and it
            // differs from the last one reported, so VF announces that single match once.
            // processKeyDownEvent clears previousMatchedObject to allow it again.
            isOneMatchInHistory = false;
            if (listAdapter.getList().size() == 1)
            {
                Object singleObject = listAdapter.getList().get(0);
                if (singleObject instanceof CallHistoryItemModel
                        && (previousMatchedObject == null || 
                                previousMatchedObject != (CallHistoryItemModel)singleObject))
                {
                    // remember the single match so the VF for it is given only once
                    previousMatchedObject = (CallHistoryItemModel)singleObject;
                    isOneMatchInHistory = true;
                }
            }
            
            showDirectoryListOrSpinner();
        }
    }
    
    /**
     * The call-complete timer is created once. Later calls restart it with the one-second
     * interval, which pushes back the moment a still-dialing call is moved to recents.
     */
    private void startCallCompleteTimer()
    {
        if (callCompletetTimer == null)
        {
            callCompletetTimer = new Timer(timerProxy , 
            CALL_COMPLETE_TIMER_INTERVAL,
            1,
            CALL_COMPLETE_TIME_OUT);
        }
        else
        {
            callCompletetTimer.setInterval(CALL_COMPLETE_TIMER_INTERVAL);
        }
    }
    
    protected void startUpdateListTimer()
    {
        // Only a SearchList has an update-list timer, so other adapter lists are skipped.
        AbstractModelList modelList = listAdapter.getCurrentModelList();

        if(modelList instanceof SearchList)
        {
            ((SearchList)modelList).startUpdateListTimer();
        }
    }
    
    /**
     * Meant to be overriden in child classes.
     */
    public void checkAndAddItemToList(CallHistoryItemModel item, int line, String number)
    {
        // Merges by search key and line. A new entry is added when nothing is stored under the
        // key, or when compareTo ranks it at or before the stored one.
        String searchKey = getSearchKey(item.getDisplayString());
        // get the existing entry if any
        CallHistoryItemModel existingItem  = 
                (CallHistoryItemModel)getItem(searchKey, line);
        // compareTo returning 0 or less means the new entry is added. A positive result is added
        // only through the type 25 exception below.
        boolean addItem = existingItem == null ? true : 
            ((item.compareTo(existingItem) <= 0) ? true : false);
        if (addItem)
        {
            if (line > 0)
            {
                addItem(item, line, searchKey, false, number);
            }
            else
            {
                addItem(item, line, searchKey, false);
            }
        }
        else if (item.getItemType() == 25 ||
            (existingItem != null && 
            existingItem.getItemType() == 25))
        {
            // Entries of item type 25, on either side, are added even when the stored entry ranks
            // first.
            if (line > 0)
            {
                addItem(item, line, searchKey, false, number);
            }
            else
            {
                addItem(item, line, searchKey, false);
            }
        }
        
    }
    
    /**
     * Meant to be overriden in child classes.
     */
    public void appendItemToList(CallHistoryItemModel item, int line, String numberStr)
    {
        // Unlike checkAndAddItemToList, this adds without comparing against an existing entry and
        // without notifying the view.
        String searchKey = getSearchKey(item.getDisplayString());

        CallUiHelper.debug(this.getClass().getName(), "appendItemToList", 
                "appendItemToList: lineIndex=" + line 
                + "', searchKey='" + searchKey + "'");
        
        if (item == null)
        {
            // we shouldn't get here.
            CallUiHelper.error(this.getClass().getName(), "appendItemToList", 
                    "history item was null!");
            return;
        }
        
        if (item != null)
        {
            // No view notification per item here, so callers are expected to refresh once after a
            // batch of appends.
            boolean notifyUpdate = false;
            if (line > 0)
            {
                addItem(item, line, searchKey, notifyUpdate, numberStr);
            }
            else
            {
                addItem(item, line, searchKey, notifyUpdate);
            }
        }
    }
    
    // append the directory results, or a spinner while the directory is queried
    protected void showDirectoryListOrSpinner()
    {
        // Directory rows or the spinner always go after what is already in the list, so their
        // indices continue from the current list size.
        CallUiHelper.debug("", "", "showDirectoryListOrSpinner length: "+directoryList.get().size());
        
        // Example: with five rows already listed, a directory subtitle takes index 5 and the
        // results start at 6.
        int index = theList.get().size();
        if (directoryList.get().size() > 0)
        {
            if (DeviceInputCapabilities.supportsTouch()
                    && getFilterString().length() > 0)
            {
                ListItemModel subTitleItem = new ListItemModel(
                        30, "", index++, 
                        PhraseTags.getPhraseText(5234),
                        "", null, true, /* Let the list item know to not draw the count */
                        false);
                theList.addLast(subTitleItem);
            }
            for (int i = 0; i < directoryList.get().size(); i++)
            {
                ListItemModel listItemModel = 
                        (ListItemModel)directoryList.get().get(i);
                listItemModel.setIndex(index++);
                theList.addLast(listItemModel);
            }
        }
        else
        {
            // With no directory results yet and the UDS directory enabled, a spinner row of type
            // 15 labelled "spinner" is shown. removeDirectoryQuerySpinner recognises the row by
            // that type and label.
            if (callUiHelper.isDirectoryEnableUDS())
            {
                SubSectionItemModel subSectionItem = new SubSectionItemModel(
                        15,
                        "spinner", "",
                        1, "sdaType");
                subSectionItem.setIndex(index++);
                theList.addLast(subSectionItem);
            }
        }
    }

    /**
     * Removes the last row only if it is the spinner. Its index goes into the removing items and
     * the view is notified before the row is dropped from the list, so the view can still find the
     * row.
     */
    private void removeDirectoryQuerySpinner()
    {
        cip.util.List theList = getList().get();
        ListItemModel spinnerItem = (ListItemModel)theList.getLast();

        if (spinnerItem != null 
                && spinnerItem.getType() == 15 
                && spinnerItem.getLabel().equals("spinner"))
        {
            // The index is queued for removal before notifyUpdateToView, and the list entry is
            // removed after it.
            getRemovingItems().get().add(new Integer(spinnerItem.getIndex()));
            notifyUpdateToView(23);
            theList.removeLast();
        }
    }

    /**
     * Removes a trailing SubSectionItemModel of type 0, which is the kind of warning row
     * directoryUpdate adds when nothing matches, so repeated results do not pile up warnings.
     */
    private void removeLastWarningMessage()
    {
        cip.util.List theList = getList().get();
        ListItemModel lastItem = (ListItemModel)theList.getLast();
        if (lastItem != null && lastItem instanceof SubSectionItemModel
                && lastItem.getType() == 0)
        {
            getRemovingItems().get().add(new Integer(lastItem.getIndex()));
            notifyUpdateToView(23);
            theList.removeLast();
        }
    }
    
    @Override
    public void processKeyDown(KeypadKey key)
    {
        // Only keys tagged with this model's page id, NewCall as passed to super, are handled.
        // Keys from other pages are only traced.
        String fromPage = key.getPageId();
        if ("NewCall".equals(fromPage))
        {
            super.processKeyDown(key);
        }
        else if (TraceDefaults.checkLevel(Level.INFO))
        {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "processKeyDown", 
                    "ignore the key from " + fromPage);
        }
    }
    
    @Override
    public void processKeyUp(KeypadKey key)
    {
        String fromPage = key.getPageId();
        if ("NewCall".equals(fromPage))
        {
            super.processKeyUp(key);
        }
        else if (TraceDefaults.checkLevel(Level.INFO))
        {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "processKeyUp", 
                    "ignore the key from " + fromPage);
        }
    }

    /**
     * KeyUp event to CCM
     * 
     * @param  key : keyevent
     */
    @Override
    protected void processKeyUpEvent(KeypadKey key)
    {
        // Plus is sent to the call as a press on key up, and processKeyDownEvent skips it on key
        // down, so the call sees plus once, at release. Other keys are pressed on key down and
        // released here.
        if (callCommandProxy != null)
        {
            if (key.equals(KeypadKey.PLUS))
            {
                callCommandProxy.keyPressed(key);
            }
            else
            {
                callCommandProxy.keyReleased(key);
            }
        }
    }
    
    /**
     * KeyDown event to CCM
     * 
     * @param  key : keyevent
     */
    @Override
    protected void processKeyDownEvent(KeypadKey key)
    {
        // With a session row selected, focus returns to the field and the key goes to the input
        // proxy as well as the call. With a history or directory row selected, the key is ignored
        // completely.
        Object selectedItem = getSelectedEntry();
        if (selectedItem != null)
        {
            if (selectedItem instanceof SessionItemModel)
            {
                focusInputField(true);
                SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
                inputProxy.processKeyDownEvent(key);
            }
            else if (selectedItem instanceof CallHistoryItemModel || 
                    selectedItem instanceof DirectoryListItemModel)
            {
                 // ignore keys while a history or directory entry is selected
                return;
            }
        }
        
        // reset to null before any data to call ccm
        previousMatchedObject = null;
        // Clearing previousMatchedObject lets the next single history match be announced again by
        // VF.
        if (callCommandProxy != null)
        {
            if (!key.equals(KeypadKey.PLUS))
            {
                callCommandProxy.keyPressed(key);
            }
        }
            
        
        if (isOnHookDialMode())
        {
            //reset the timeout value since keypress occurred
            onHookTimer.setInterval(ONHOOK_TIMER_INTERVAL);
        }
    }
    
    /** 
     * Called when the state of the input field changes.
     * 
     * @param editing set to <code>true</code> of the input mode is currently 
     * in effect.
     */
    public void onInputStateChanged(boolean editing)
    {
        // start keyEvents
        startKeyEvents();
    }
    
    /**
     * URI dialing is allowed only in CCM mode 0, and not for an offhook MLPP dial session.
     */
    protected boolean supportUriDial()
    {
        // URI dialing is only supported in CCM mode 0
        if (FeatureKeyHandler.getInstance().getCcmMode() == 0)
        {
            // The session lookup runs only offhook with a known call. Onhook dialing in mode 0
            // allows URIs without checking a session.
            if (!isOnHookDialMode() && callNumber != 0)
            {
                // see if this session is only MLPP OffHook dial
                SessionItemModel session = (SessionItemModel)CallUi.getCallUIModel().
                getLineListModel().getSession(new Integer(callNumber));

                // offhook: if mlpp and mlpp dial, do not support uri
                if (session.isMlppOn() && session.isMlppDial())
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Close the window.
     */
    public void closeWindow()
    {
        removeMe();
    }
    
    /**
     * Soft keys are set only while the app has focus and no child window is open, since a child
     * owns the keys while it is open.
     */
    protected void refreshSoftkeys()
    {
        if (!getApplicationProxy().isAppInFocus())
        {
            return;
        }
        
        if (hasChildren())
        {
            return;
        }
        
        setDynamicFeatures(getFeatures());
    }
    
    protected boolean isOffHookSwitchToUriDialPending()
    {
        return offHookSwitchToUriDialPending;
    }
    
    protected boolean isOffHookSwitchToUriDial()
    {
        return offHookSwitchToUriDial;
    }
    
    /**
     * Handle inter-digit timeout indication
     */
    protected void handleInterDigitTimeout()
    {
        // A transfer or conference dial keeps its window and shows a busy indicator, because the
        // held call still needs completing. Other dials close the window.
        if (isConfXferDial())
        {
            // show progress when call not complete
            showCallInProgress();
        }
        else
        {
            // just close the call for other cases
            closeFeature(false, true);
        }
    }
    
    protected void showCallInProgress()
    {
        // just disable input field to avoid getting default string back
        focusInputField(false);
        
        // The throbber starts only once. getListEnabled returns false while it runs, and dispose
        // stops it.
        if (!isThrobberRunning)
        {
            startThrobber();
            isThrobberRunning = true;
        }
    }
    
    protected void focusInputField(boolean edit)
    {
        setFocusElement("INPUT_FIELD");
        
        if (DeviceInputCapabilities.supportsTouch())
        {
            // Touch devices clear the list selection so that the field is the only focus. This
            // goes through setSelectedIndex, which also resets the adapter's selection.
            setSelectedIndex(-1);
        }
        
        inputField.setEnabled(edit);
        if (edit)
        {
            // keep focus on input field
            SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(inputField, 
                    this, getApplicationProxy());
        }
    }
    
    protected boolean getListEnabled()
    {
        return !isThrobberRunning;
    }
    
    /**
     * Updates the features of the dialed call, or passes them to the children.
     * 
     * @param callNumber : CallNumber for the Call
     * @param featureSet : modified header soft keys of the call
     * 
     */
    public void selectFeatureSet(int callNumber, Feature[] featureSet)
    {
        // On touch devices, only this window's own call is handled. The precedence key is updated,
        // the masked set is stored, and an open LineMenuModel is refreshed. Sets for other calls
        // are ignored on touch.
        if (DeviceInputCapabilities.supportsTouch() && callNumber == this.callNumber)
        {
            updatePrecLevel(featureSet);
            this.featureSet = maskSoftkeys(featureSet);
            SLComponentModel child = getChild("ContextMenu");
            if (child instanceof LineMenuModel)
            {
                LineMenuModel menu = (LineMenuModel)child;
                menu.setFeatureSet(this.featureSet);
                menu.updateList();
                menu.notifyUpdateToView();
            }
            return;
        }
        
        // On non-touch devices, this window's call set goes to CallUiChildIF children when there
        // are any. Otherwise it is stored through the updateFeatureSetForFwdAll hook, and the keys
        // refresh when nothing is selected.
        if (callNumber == this.callNumber)
        {
	        // check for children
	        Object[] children = getChildrenObjects();
	        if (children.length > 0) 
	        {
	            // pass softkeys down to children
	            for (int i = 0; i < children.length; i++) 
	            {
	                SLComponentModel childModel = (SLComponentModel)children[i];
	                if (childModel instanceof CallUiChildIF) 
	                {
	                    CallUiChildIF cciChild = (CallUiChildIF)childModel;
	                    cciChild.selectFeatureSet(callNumber, featureSet);
	                }
	            }
	        }
	        else if (featureSet != null && featureSet.length != 0)
	        {
	            // check if this is a forward all featureset
	            boolean fwdAll = false;
	            // A set containing a feature whose label matches phrase 787 is not stored.
	            for (int i = 0; i < featureSet.length; i++)
	            {
	                if (featureSet[i] != null && 
	                    PhraseTags.getPhraseText(787).equals(
	                        featureSet[i].getLabel()))
	                {
	                    fwdAll = true;
						break;
	                }
	            }
	            
	            // With no row selected, the input bar or tab keys are current and need refreshing.
	            // When a row is selected, the row's keys stay.
	            if (!fwdAll)
	            {
	                this.featureSet = updateFeatureSetForFwdAll(featureSet);
	                if (getSelectedIndex() < 0)
	                {
                        setDynamicFeatures(getFeatures());
	                }
	            }
	        }
        }
        else
        {
            // For another call, the keys refresh only when that call's session is the selected
            // row.
            Object selectedItem = getSelectedEntry();
            if(selectedItem instanceof SessionItemModel && 
                ((SessionItemModel)selectedItem).getCallNumber() == callNumber)
            {
                setDynamicFeatures(getFeatures());
            }
        }
    }
    
    /**
     * Get the features for the selected item.
     *
     * @return the selected item features.
     */
    protected Feature[] getFeatures()
    {
        // Touch devices use on-screen buttons instead of soft keys, so an empty set is returned.
        if (DeviceInputCapabilities.supportsTouch())
        {
            return new Feature[0];
        }
        
        int index = getSelectedIndex();
        String focusElement = getFocusElement();
        CallUiHelper.debug(this.getClass().getName(), "getFeatures", 
                " index: "+index+" focusElement: "+focusElement);
        
        if (focusElement == "LIST" && index >= 0)
        {
            // When the list has focus, the adapter supplies the keys. In the recents list, slot 1
            // is enabled through isAvailableToCall, so the adapter's set must have at least two
            // entries.
            Feature[] searchListFeatures = listAdapter.getFeatures(); 
            if (isCallHistoryShow())
            {
	            // Slot 1 of the recents key set is turned on or off by isAvailableToCall for the
	            // selected row.
	            searchListFeatures[1].setEnabled(isAvailableToCall());
            }
            return searchListFeatures;
        }
        else if (focusElement.equals("INPUT_FIELD"))
        {
            return getFeaturesOnInputBar();
        }
        else if (focusElement == "FILTER_TAB")
        {
            return getFeatureOnTab();
        }
        return maskSoftkeys(featureSet);
    }
    
    protected Feature[] getFeaturesOnInputBar()
    {
        // Onhook dialing and text-changed mode use the onhook key set. Offhook dialing uses the
        // set most recently received from the call.
        return (isOnHookDialMode() || isTextChangedMode)?
        		maskSoftkeys(onHookDialingFeatures) : maskSoftkeys(featureSet);
    }
    
    protected Feature[] getFeatureOnTab()
    {
    	// The tab strip gets keys for the device's navigation layout: four empty slots without
    	// touch navigation, cancel only on full non-touch navigation, and arrows plus cancel on
    	// up-down layouts.
    	switch (DeviceUI.getNavKeyLayoutType())
    	{
    		case TOUCH_NAV_NONE:
    			return new Feature[4];
    		case NON_TOUCH_NAV_FULL:
    			return MenuFeatureSets.cancelFeatureSet;
    		case NON_TOUCH_NAV_UP_DOWN:
                // The arrow states are recalculated from the selected tab within 0 to count minus
                // 1, so the left arrow is off on the first tab and the right arrow off on the
                // last.
                MenuFeatureSets.updateArrowFeatureState(MenuFeatureSets.arrowsCancelSet,
                    getSelectedTabIndex(), 0, pageTabs.getCount() - 1);
    			return MenuFeatureSets.arrowsCancelSet;
    		default:
    			CallUiHelper.error(this.getClass().getName(), "getFeatureOnTab", 
        		        "Unexpected NavKeyLayout type: " + DeviceUI.getNavKeyLayoutType());
    			return new Feature[4];
    	}
    }
    
    /**
     * Do the default action
     */
    public void performDefaultAction()
    {
        // A selected session row completes the transfer or conference. Otherwise, on touch
        // devices, the item is dialed when callable, or focus moves to the field.
        if (getSelectedIndex() >= 0 && 
            getSelectedEntry() instanceof SessionItemModel)
        {
        	completeActiveCallFeature((SessionItemModel)getSelectedEntry());
        }
        else if (DeviceInputCapabilities.supportsTouch())
        {
			if (isAvailableToCall())
			{
        		dialFromSelectedItem();
			}
        	else
        	{
	        	// Clicking on contact name will focus on input field
	            focusInputField(true);
        	}
        }
    }
    
    private void completeActiveCallFeature(SessionItemModel sessionModel)
    {
        // Completion happens only for a session on local hold, remote hold or hold reverted. A
        // target that is neither transfer nor conference sends nothing.
        if (isAllowedState(sessionModel.getCallState()))
        {
            CallControlFeature feature = null;
            // Transfer also marks the session as consulted before sending COMPLETE_TRSF.
            if (targetFeatureId == CallControlFeature.TRANSFER.getFeatureId())
            {
                feature = CallControlFeature.COMPLETE_TRSF;
                sessionModel.setXferConsulted(true);
            }
            else if (targetFeatureId == CallControlFeature.CONFERENCE.getFeatureId())
            {
                feature = CallControlFeature.COMPLETE_CONF;
            }
            
            if (feature != null)
            {
                sessionModel.getCallCommandProxy().featureInvoked(feature, 0);
            }
        }
    }
    
    /**
     * Left empty, so requests to update the soft keys with a down time have no effect on this
     * model.
     */
    public void updateSoftkeys(int downTime)
    {

    }

    /**
     * Hook for subclasses to adjust a forward all feature set.
     * 
     * @return the feature set to use.
     */
    protected Feature[] updateFeatureSetForFwdAll(Feature[] featureSet)
    {
        return featureSet;
    }
    
    public void closeFeature(boolean callExists)
    {
        // With the active-calls child open, it takes the request and is taken to be child 0.
        // Otherwise onhook dialing closes the window, and offhook dialing ends the call only when
        // callExists is true and leaves the window open.
        if (isActiveCallsActive())
        {
            CallUiChildIF activeCallList = (CallUiChildIF)getChildrenObjects()[0];
            activeCallList.closeFeature(callExists);
        }
        else if (isOnHookDialMode())
        {
            removeMe();
        }
        else
        {
            closeFeature(callExists, false);
        }
    }
    
    /**
     * @param eventCode : softkey or keypad event button code
     * @param eventType : press, hold, release
     * 
     * @return true : to notify top window that event was used
     *         false : to notify top window that event was not used to proceed
     *                 with default event handling 
     * 
     */
    public boolean sessionKeyEvent(int eventCode, int eventType)
    {
        boolean result = false;
        
        // The single handled event code closes an onhook window. Offhook it is consumed so that no
        // default handling runs. Every other code returns false.
        switch(eventCode)
        {
            case 536870912:
                if (isOnHookDialMode())
                {
                    closeFeature(false, true);
                }
                else
                {
                    // ignore meta key in the offhook dial (in-call) mode
                    result = true;
                }
                break;
        }
        return result;
    }

    /**
     * @param callControlKey : key event type from call control
     * 
     * @return true : call control key has been processed
     *         false : call control key has not been processed.
     * 
     */
    public boolean callControlKeyEvent(int callControlKey)
    {
        // Call-control keys go first to the active-calls child when it is open.
        boolean result = false;
        if (isActiveCallsActive())
        {
            CallUiChildIF activeCallList = (CallUiChildIF)getChildrenObjects()[0];
            return activeCallList.callControlKeyEvent(callControlKey);
        }
        
        // Transfer or conference dialing consumes keys 0 and 1 and ignores all others, so release
        // keys cannot disturb the held call.
        if (isConfXferDial())
        {
            // consume the release keys in the transfer/conference dial window
            result = (callControlKey == 0)
                || (callControlKey == 1);
            return result;
        }
        
        switch (callControlKey)
        {
            
        	// Keys 0 and 1 close the window only when a non-intercom call is connected, and still
        	// return false.
        	case 0:
	        case 1:
	            closeCurrentDialWindow();
	            break;
	            
		    case 2:
		        // Key 2 toggles hold on the selected session, and it counts as handled only when a
		        // hold or resume was sent.
		        result = processHoldKey();
		        break;
		        
		    case 3:
		    case 4:
		        // Keys 3 and 4 may mark the window to close on the next refilter but return false,
		        // so default handling still runs.
		        result = releaseActiveCallInList();
		        break;
        }
        
        return result;
    }
    
    // close the dial feature when a non-intercom call is connected
    private void closeCurrentDialWindow()
    {
        // Uses closeFeature(false), which leaves the offhook call up and closes an onhook window.
        SessionItemModel model = 
            CallUi.getCallUIModel().getLineListModel().getConnectedSession();
        if (model != null && !model.isIntercomCall())
        {   
        	closeFeature(false);
        }
        
    }
    
    protected boolean isAvailableToCall()
    {
        // With nothing selected, only onhook dialing can call, and then only with a valid field
        // string. A history or directory row is checked by its own number.
        Object selectedItem = getSelectedEntry();
        if (selectedItem == null)
        {
            // When nothing is selected during offhook dialing, the method falls through to the
            // final false.
            if (isOnHookDialMode())
                return isOnHookAvailable(
                    DialStringHandler.appendDomain(inputField.getDataString()));
        }
        else if (selectedItem instanceof CallHistoryItemModel)
        {
            CallHistoryItemModel listItem = (CallHistoryItemModel)selectedItem;
            
            // this call could be for either a directory number or a URI
            String dn = listItem.getDisplayString();
            
			// In CCM mode 0, a history entry whose display string contains '@' is checked with
			// isOffHookAvailable on its DN. Other entries need a non-empty DN and call features
			// enabled.
			if (FeatureKeyHandler.getInstance().getCcmMode() == 0 
				&& dn.indexOf('@') >= 0)
            {
                return isOffHookAvailable(listItem.getDn());
            }
            else
            {
                return listItem.getDn().length() > 0 
                    && callUiHelper.isCallFeaturesEnabled();
            }
        }
        else if (selectedItem instanceof DirectoryListItemModel)
        {
            // Directory numbers follow the same rule: a URI in CCM mode 0 goes through
            // isOffHookAvailable, and anything else needs a non-empty number and call features on.
            String dn = ((DirectoryListItemModel)selectedItem).getContactItem().getNumber();
			if (FeatureKeyHandler.getInstance().getCcmMode() == 0 && dn.indexOf('@') >= 0)
			{
				return isOffHookAvailable(dn);
			}
			else
			{
				return dn.length() > 0 && callUiHelper.isCallFeaturesEnabled();
			}
        }
        
        return false;
    }
    
    /**
     * Take care of updating the timer.
     */
    public void oneSecondTick()
    {
        // Every tick goes to CallUiChildIF children first, whether or not this window is visible.
        Object[] childrenObjects = getChildrenObjects();
        for (int i = 0; i < childrenObjects.length; i++)
        {                
            SLComponentModel child = (SLComponentModel)childrenObjects[i];
            if (child instanceof CallUiChildIF)
            {
                ((CallUiChildIF)child).oneSecondTick();
            }
        }
        
        // only process visible screens
        if(CallUi.getCallUIModel().callUiChildManager.isWindowOnCallUiTop(this))
        {
            if (listAdapter.isCallsModelList())
            {
                // Value 26 equals FIELD_DURATIONS, so visible call lists and active-call rows get
                // duration updates once per second.
                update(null, 26);
            }
            
            if (activeCallList.size() > 0)
            {   
                notifyUpdateToView(26);
            }
        }
     }
    
    /** 
     * Alert Show/Dismiss Notification routine
     *
     * @postcondition The model will highlight or dehighlight an item based on whether an alert is shown or not
     * 
     * @return void
     * 
     */
    public void alertShowing(boolean isShowing)
    {
        CallUiHelper.error(this.getClass().getName(), "alertShowing", 
            "isShowing="+isShowing);
        // Highlighting is the opposite of the alert state: off while an alert is showing, back on
        // when it is dismissed.
        if(isShowing)
        {
            highlited = false;
        }
        else
        {
            highlited = true;
        }
    }
    /**
     * Convenience method to subscribe through the application proxy.
     *
     * @param family the subscriber family name.
     * @param subscriber the message subscriber.
     * @return the interface proxy.
     */
    public InterfaceProxy subscribe(MessageFamily family, MessageSink subscriber)
    {
		// The subscription goes through the application proxy, so its lifetime is tied to this
		// app's messaging.
		return getApplicationProxy().subscribe(family, subscriber);
    }
    
    /**
     * Unsubscribe proxy
     * param proxy the proxy to be unsubscribed.
     */
    public void unsubscribe(InterfaceProxy proxy) 
    {
        getApplicationProxy().unsubscribe(proxy);
    }
    
    /**
     * Called when the call being dialed returns a busy or
     * cannot complete the call tones from CCM.
     */
    public void callBusy()
    {
        closeFeature(false, true);
    }
    
    /**
     * Notification from CallModel that the typed string has finished dialing.
     */
    public void callComplete()
    {
        // The reservation is paused after dialing. callFeatureChanged checks isPaused and removes
        // the window if an OFFHOOK event arrives for the paused reservation.
        isDialingInProgress = false;
        
        if(dialerReservation != null)
        {
            // Pausing here means a later OFFHOOK event while dialing on hook removes the window
            // instead of switching it to offhook dialing.
            dialerReservation.pause();
        }
        
        // Handles the overlap dialed calls that are not already connected when
        // no call history items/contacts are selected
        if(getSelectedIndex() >= 0)
        {
            // When dialing came from a selected row, the one-second timer later moves a call that
            // is still dialing into recents.
            startCallCompleteTimer();
        }
    }
    
    /**
     * Notification from CallModel that dialing has failed because of a CCM exception.
     */
    public void callError()
    {
        closeFeature(false, true);
    }
    
    /**
     * Notification from CallModel that a user pressed send
     * without entering a string.
     */
    public void emptyStrDialed()
    {
        // An empty send ends the offhook call, or closes the window when dialing on hook.
        closeFeature(true);
    }
    
    private void subsribePropertyService()
    {
		// A new listener is created on each opening, but the proxy is created only if none exists.
		// The proxy is released in unsubsribePropertyService.
		myPropertyListener = new MyPropertyListener();

        // The proxy is created only when none exists, so reopening a cached model reuses it unless
        // dispose has already released it.
        if (propertyListenerProxy == null)
        {
            propertyListenerProxy = (IPropertyListener.Proxy) getApplicationProxy()
                .getQueueManager().createProxy(
                    new IPropertyListener.Dispatcher(myPropertyListener), IPropertyListener.FAMILY);
        }
        
        // propertyNames is rebuilt here, and unsubscribing later uses the same list, so both calls
        // see the same names.
        collectPropertiesName();
        String[] props = new String[propertyNames.size()];
        propertyNames.toArray(props);
        
        callUiHelper.subscribeProperties(propertyListenerProxy, props);
    }
    
    private void unsubsribePropertyService()
    {
        // Unsubscribes the same names, removes the proxy from the queue manager and clears it, so
        // the next initialize builds a fresh one.
        if (propertyListenerProxy != null)
        {
            String[] props = new String[propertyNames.size()];
            propertyNames.toArray(props);
            
            callUiHelper.unsubscribeProperties(propertyListenerProxy, props);
            getApplicationProxy().getQueueManager().removeProxy(propertyListenerProxy);
            propertyListenerProxy = null;
        }
    }
    
    protected void collectPropertiesName()
    {
        // Subscribes to three properties. handlePropertyChanged also handles the vendor-config and
        // active-filter names, which are not among the names subscribed here.
        propertyNames = new ArrayList();
        propertyNames.add("device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
        propertyNames.add("device.settings.config.sipprofile.sipcallfeatures.hlog");
        propertyNames.add("device.sessionui.availablelines");
    }
    
    protected void handleTimerFired(cip.sys.Timer timer)
    {
        // The onhook timeout closes the window unless the embrace line is selected or a child is
        // open. In those cases the timer event has no effect.
        if (timer.timerName.equals(ONHOOK_TIME_OUT)
            && !CallUi.getCallUIModel().bIsEmbraceLineSelected() && !hasChildren())
        {
            closeFeature(false, true);
        }
        else if (timer.timerName.equals(CALL_COMPLETE_TIME_OUT))
        {
            // Move any calls that are in the dialing state to the recents call list
            if (callNumber > 0)
            {
	            // Moves this window's call into recents if it is still dialing. Only positive call
	            // numbers are passed on.
	            SessionItemModel session = (SessionItemModel)CallUi.getCallUIModel().
	                    getLineListModel().getSession(new Integer(callNumber));
	            CallUi.getCallUIModel().openDialingCall(session, true);
            }
        }
        else if (timer.timerName.equals(REFILTER_TIME_OUT))
        {
            // Refilters only when no close is pending, the recents list is showing and the window
            // is not intercom.
            if (!closeOnNextRefilter && isCallHistoryShow() && !isIntercom())
            {
                triggerRecentAndDirectoryFilter();
            }
        }
    }
    
    protected void handlePropertyChanged(Property property)
    {
        String name = property.getName();
        // when vendor config of lock list changed, we need to change the filter
        if (name.equals("device.settings.config.vendorconfig.showcallhistoryforselectedline"))
        {
            // Changing the per-line history setting clears the filter without a view update. A
            // change of active filter does the same only when per-line history is on.
            clearFilter(false);
        }
        else if (name.equals("device.sessionui.activefilter"))
        {
        	if (callUiHelper.isShowCallHistoryForSelectedLine())	
            {
                clearFilter(false);
            }
        }
        else if (property.getName().equals(
                "device.settings.config.sipprofile.sipcallfeatures.dndcontrol"))
        {
            refreshSoftkeys();
        }
        else if (property.getName().equals(
                "device.settings.config.sipprofile.sipcallfeatures.hlog"))
        {
            refreshSoftkeys();
        }
        else if (property.getName().equals("device.sessionui.availablelines"))
        {
            // If this page's line is now above the number of available lines, the call is ended
            // and the window closed. Otherwise, in onhook dialing, the extended line label follows
            // whether more than one line is registered.
            if (pageLabel.getLocalFilter() > DeviceLines.getAvailableLines())
            {
                closeFeature(true, true);
                return;
            }
            
            int count = CallUi.getCallUIModel().getRegisteredLineCount();
			
			// The label and the onhook soft keys are refreshed only when the extended state
			// actually changes, so repeated events with the same count cause no updates.
			if(count == 1 && isOnHookDialMode() && pageLabel.getExtended())
			{
			    pageLabel.setExtended(false);
				notifyUpdateToView(1);
				if (!DeviceInputCapabilities.supportsTouch())
	            {
	                setDynamicFeatures(maskSoftkeys(onHookDialingFeatures));
	            }
			}
			else if(count > 1 && isOnHookDialMode() && !pageLabel.getExtended())
			{
				pageLabel.setExtended(true);
				notifyUpdateToView(1);
				if (!DeviceInputCapabilities.supportsTouch())
	            {
                    setDynamicFeatures(maskSoftkeys(onHookDialingFeatures));
	            }
			}
        }
    }
    
    private String getOffHookDialedNumber()
    {
        String number = "";
        SessionItemModel session = (SessionItemModel)CallUi.getCallUIModel().
            getLineListModel().getSession(new Integer(callNumber));
        // An empty field with a known session falls back to the session's directory number. In all
        // other cases the field text is used.
        if ((session != null) && (inputField.getDataString().isEmpty()))
        {
            // nothing typed: use the session's number, e.g. for intercom calls
            number = session.getDirectoryNumber();
        }
        else  //for normal case just use the value from the input field.
        {
            number = inputField.getDataString();
        }
        return number;
    }
    
    /**
    * Handles call feature changes.
    *
    * @param callNumber the call number
    * @param callFeature the call feature
    */
   public void callFeatureChanged(int callNumber, CallFeature callFeature)
   {
       // Handles call events in priority order: the active-calls child first, then inactive,
       // ringing-out or proceeding, offhook, and finally all other states.
       int callState = callFeature.getState();
       String callType = callFeature.getCallType().getId();
       // With the active-calls child open, this window only tracks its own call number, ignores
       // OFFHOOK for it, and passes the event to child 0.
       if (isActiveCallsActive())
       {
           if (this.callNumber == callNumber)
           {
               // An inactive own call clears callNumber, so a later call can be adopted.
               if (callFeature.getState() == CallControlState.INACTIVE.getId())
               {
                   this.callNumber = 0;
               }
               else if (callFeature.getState() == CallControlState.OFFHOOK.getId())
               {
                   if (TraceDefaults.checkLevel(Level.INFO))
                   {
                       TraceDefaults.traceInterface.info(
                               this.getClass().getName(), "callFeatureChanged()", 
                               "ignore the invalid event");
                   }
                   
                   return;
               }
           }
           
           // Child 0 is taken to be the active-calls list opened by handleActiveCallKey.
           CallUiChildIF activeCallList = (CallUiChildIF)getChildrenObjects()[0];
           activeCallList.callFeatureChanged(callNumber, callFeature);
       }
       else if (callState == CallControlState.INACTIVE.getId())
       {
           // Line is either hung up or transferred. We don't know the difference so
          //schedule close to next available callfeaturechange.
           if (callNumber == this.callNumber)
           {
               // Closing is deferred to sessionListFiltered, which closes unless a URI switch is
               // in progress.
               closeOnNextRefilter = true;
           }
           else if(isConfXferDial())
           {
               // update transfer dial window immediately after closing a confer call
               setDynamicFeatures(maskSoftkeys(featureSet));
               
               // On touch devices an ended call is removed from the displayed active-call rows.
               // When none are left, the first row is removed as well, and the view is told which
               // indices went away.
               if (DeviceInputCapabilities.supportsTouch())
               {
                   SessionItemModel session = (SessionItemModel)CallUi.getCallUIModel()
                           .getLineListModel().getSession(Integer.valueOf(callNumber));
                   if (session != null && getList().get().contains(session))
                   {
                       // Indices are queued for removal before the rows are dropped, matching the
                       // order in removeDirectoryQuerySpinner.
                       getRemovingItems().get().add(Integer.valueOf(session.getIndex()));
                       activeCallList.remove(session);
                       getList().get().remove(session);
                       
                       // When the last active call goes, the first row of the list is also
                       // removed.
                       if (activeCallList.size() == 0)
                       {
                           getRemovingItems().get().add(Integer.valueOf(0));
                           getList().get().removeFirst();
                       }
                       notifyUpdateToView(23);
                   }
               }
           }
       }
       // ringing out, proceeding or a non-inbound whisper call
       else if (callState == CallControlState.RINGOUT.getId() 
           || callState == CallControlState.PROCEEDING.getId()
           || (callState == CallControlState.WHISPER.getId() 
               && !callType.equals(CallType.INBOUND.getId())))
       {
           // only process the first such event
           if (this.callNumber == 0)
           {
               // The first ringing-out or proceeding call is adopted when none is tracked.
               this.callNumber = callNumber;
           }
           if (callNumber == this.callNumber)
           {
               // A ringing-out own call cancels any pending refilter. Proceeding or whisper
               // instead marks the window to close on the next refilter.
               if (callState == CallControlState.RINGOUT.getId())
               {
                   refilterTimer.cancel();
                   refilterTimer = Timer.NULL_TIMER;
               }
               else
               {
                   closeOnNextRefilter = true;
               }
           }
          
       }
       else if (callState == CallControlState.OFFHOOK.getId())
       {    
           // Going off hook while dialing on hook turns this window into an offhook dialer for the
           // new call, unless the active session is an intercom call.
           if (this.isOnHookDialMode())
           {
               SessionItemModel activeSession = CallUi.getCallUIModel().getLineListModel()
                       .getActiveSession();
               // Intercom offhook events are ignored here, so the onhook window and its timer stay
               // as they are.
               if (activeSession != null && activeSession.getCallNumber() == callNumber
                       && activeSession.isIntercomCall())
               {
                   // it is intercom call, and ignore.
                   CallUiHelper.debug(this.getClass().getName(), "callFeatureChanged",
                           "it is intercom call, ignore call feature changed for onhook dial.");
                   return;
               }
               
               // If callNumber is 0, then we assume the dialer is not created till now.
               // So assigning the callNumber that comes in event to this callNumber
               if (this.callNumber == 0)
               {
               	this.callNumber = callNumber;
               }
               // The call proxy is taken from the session for the event's call number, whether or
               // not this window already tracked a call.
               callCommandProxy = CallUi.getCallUIModel().getLineListModel().getSession(new Integer(callNumber)).getCallCommandProxy();
               
               int callAttr = callFeature.getCallAttr();
               // From here on, isOnHookDialMode returns false. The call button, the search mode
               // and the later flags all follow from that.
               offHookStarted = true;
               offHookSwitchToUriDial = false;
               setCallButtonDisabled(!isOnHookDialMode());
               
               // The onhook timeout ends because the window is now bound to a live call.
               if(onHookTimer != null)
               {
                   onHookTimer.cancel();
                   onHookTimer = null;
               }
               
               searchList.setSearchingFromMiddle(isOnHookDialMode());
               directoryService.setSearchMode(isOnHookDialMode());
               
               // update the title of this window using call attribute
               if (callAttr == 10)
               {
                   // Forward all reuses setDialInfo, which also sets the forward-all flag in the
                   // customized info, and notifies the view after it.
                   setDialInfo(PhraseTags.getPhraseText(4005), false, true);
                   notifyUpdateToView(21);
               }
               else if (callAttr == 8)
               {
                   setTitle(PhraseTags.getPhraseText(116), true);
               }
               else if (callAttr == 9)
               {
                   setTitle(PhraseTags.getPhraseText(118), 
                           true);
               }
               else
               {
                   setTitle(PhraseTags.getPhraseText(1485), true);
               }
               
               pageLabel.setExtended(supportExtendedLines());

               pageLabel.setHasOptions(hasOptions());
               notifyUpdateToView(1);

               // When the field has focus, the refilter is restarted with a fresh 300 ms lock
               // window, replacing any shorter pending one.
               if (getFocusElement().equals("INPUT_FIELD"))
               {
                   // refilter through the filter timer
                   refilterTimer.cancel();
                   filterUnlockTime = 0;
                   triggerRefilterTimer(ONHOOK_FILTER_LOCK_INTERVAL);
               }
               
               // switch to recent list
               if (CallType.OUTBOUND.equals(callFeature.getCallType()))
               {
                   // Outbound calls focus the field in simplified new-call mode, and otherwise
                   // switch the adapter to the recents list.
                   if (CallUi.getCallUIModel().isSimplifiedNewCallEnabled())
                   {
                        focusInputField(true);
                   }
                   else
                   {
                       switchCallsToRecents();
                   }
               }

               // A paused reservation, as left by callComplete or pauseMe, means this window is
               // not driving the dial, so it is removed. An empty dial string clears the field and
               // closes child windows so keypad dialing starts from nothing.
               if (dialerReservation != null && dialerReservation.isPaused())
               {
                   // dial tone has not started, therefor should remove window.
                   removeMe();
               }
               else if (dialerReservation.getDialString().length() == 0)
               {
                   //reset the focus to could dial normally on keypad.
                   focusInputField(true);
                   // clear out the old digits in the input field
                   SLInputProxy.getInstance(getApplicationProxy().getAppName()).changeText("", 0);

                   removeAllChildren();
               }
              // Switch the input field to offhook mode.
              inputField.enableLeftRightNavigation(false);

              // The field switches to the device's default mode with the bare flag "offhook".
              // Text-changed mode is cleared because the new call has no digits sent yet.
              inputField.setInputMode(getDefaultInputMode());
              
              // Unlike makeInputFlags, no "|a" or "|t" suffix is added here.
              inputField.setInputFlags("offhook");
              isTextChangedMode = false;
              notifyUpdateToView(5);
           }
           else  //Off hook Dial is false
           {
               // only process the first such event
               if (callNumber == this.callNumber)
               {
                   // Reorder tone and inter-digit timeout events for the own call return early, so
                   // neither the title nor the soft keys change.
                   if(callFeature.isReorder())
                   {
                       //If Reorder tone is playing don't update dial title
                       return;
                   }
                   else if ( callFeature.isInterdigitTimeout() )
                   {
                       //if interdigit timeout then don't update dial title
                       CallUiHelper.warn(this.getClass().getName(), "callFeatureChanged", 
                               "Never close DialModel in interdigit timeout");
                       return;
                   }
                   SessionItemModel session = (SessionItemModel)CallUi.getCallUIModel().
                   getLineListModel().getSession(Integer.valueOf(callNumber));
                   int mlppLevel = session.getCallPrecedenceLevel();
                    // The precedence level is updated only when it differs, which avoids sending
                    // the view a needless change.
                    if ((session !=null) && (mlppLevel != getPrecedenceLevel()))
                    {
                        setPrecedenceLevel(mlppLevel);
                    }
                   // update the title of this window using call attribute
                   int callAttr = callFeature.getCallAttr();
                   // Titles follow the attribute as in the onhook branch, but there is no default
                   // title here, so other attributes keep the current one.
                   if (callAttr == 10)
                   {
                       setDialInfo(PhraseTags.getPhraseText(4005), false, true);
                       notifyUpdateToView(21);
                   }
                   else if (callAttr == 8)
                   {
                       setTitle(PhraseTags.getPhraseText(116), true);
                   }
                   else if (callAttr == 9)
                   {
                       setTitle(PhraseTags.getPhraseText(118), true);
                   }
                   
                   // Touch overflow options are hidden once the call gets an offhook feature
                   // attribute.
                   if (DeviceInputCapabilities.supportsTouch() && pageLabel.hasOptions()
                           && (isOffhookFeature(callAttr)))
                   {
                       pageLabel.setHasOptions(false);
                       notifyUpdateToView(1);
                   }
               }
              
               // On non-touch devices, with the field focused, the soft keys are rebuilt from the
               // stored offhook set for any offhook event that reaches this point.
               if (getFocusElement().equals("INPUT_FIELD") && 
                   !DeviceInputCapabilities.supportsTouch())
               {
                   setDynamicFeatures(maskSoftkeys(featureSet));
               }
           }
       }
       else
       {
           // a call in the call list got connected: keep the dial window
           if (callState == CallControlState.CONNECTED.getId()
        		   && !isCallHistoryShow())
           {
	           // A row whose session has just connected (its state differs from its previous
	           // state) keeps the window open, and the method returns.
	           for (int i = 0; i < getSize(); i++)
	           {
	               SessionItemModel itemModel = (SessionItemModel)getListItem(i);
	               if (itemModel.getCallNumber() == callNumber 
	            		   && itemModel.getCallState() == callState
	            		   && itemModel.getCallState() != itemModel.getPrevCallState())
	               {
	                   CallUiHelper.debug(this.getClass().getName(), "callFeatureChanged", 
	                           "one call in  the call list get connected, close the onhook dial window");
	                   return;
	               }
	           }
           }
           
           // Outside enhanced line mode, an onhook window closes when some other session is active
           // and not whispering. In other cases an event for the own call defers the close to the
           // next refilter.
           boolean isEnhanced = CallUi.getCallUIModel().isEnhancedLineMode();
           if (isOnHookDialMode() && !isEnhanced)
           {
               // whether there is active call pending on non-dialing filter
               SessionItemModel activeSession = CallUi.getCallUIModel()
                   .getLineListModel().getActiveSession();
               // A whispering active session does not close the onhook window.
               if (activeSession != null && 
                   activeSession.getCallState() != CallControlState.WHISPER.getId())
               {
                   CallUiHelper.debug(this.getClass().getName(), "callFeatureChanged", 
                           "ready to close onhook dial.");
                   closeFeature(false, true);
               }
           }
           else
           {
               // For an offhook or enhanced-mode window, only events for its own call mark it to
               // close.
               if (callNumber == this.callNumber)
               {
                   closeOnNextRefilter = true;
               }
           }
       }
   }
   
   /**
    * Switch to the Recents list 
    */
   private void switchCallsToRecents()
   {
       // Marks the adapter as no longer dialing on hook. With an empty field the filter is cleared
       // so that the recents entries show.
       listAdapter.setOnhookDialMode(false);
       // make the list show up by excluding contact search if input digit is empty
       if (inputField.getDataString().length() == 0)
       {
           listAdapter.setFilterString("");
       }
   }
   
   /**
    * Handles call list filtered.
    *
    * @param filteredCount the number of calls in the call list.
    */
   public void sessionListFiltered(int filteredCount)
   {
       // This is where closeOnNextRefilter takes effect, unless a switch to onhook dialing is
       // underway. In that case the switch flags are cleared and any parked URI is dialed.
       if (closeOnNextRefilter && !offHookSwitchToUriDial)
       {
    	   closeFeature(false, true);
       }
       else
       {
	       // Example: an offhook URI selection switched to onhook dialing and parked the URI. The
	       // ended call's refilter lands here, clears the flags and dials the URI with
	       // hasDialedDigits false.
	       offHookSwitchToUriDialPending = false;
	       offHookSwitchToUriDial = false;
	       
	       // if there was a dial request with a pending onhook dial
	       // issue that call now.
	       if (pendingUri != null)
	       {
	           // this is the URI scenario
	           dialContact(pendingUri, false);
	           pendingUri = null;
	       }
       }
   }
   
   protected boolean processHoldKey()
   {
       // Only a selected non-intercom session is acted on. Connected calls are held, and calls on
       // local hold, remote hold or parked are resumed.
       boolean handled = false;
       Object selected = getSelectedEntry();
       
       if (selected instanceof SessionItemModel)
       {
           SessionItemModel session = (SessionItemModel)getSelectedEntry();
           // hold on non-intercom call only
           if (!session.isIntercomCall())
           {
           	int state = session.getCallState();
	           // A connected call gets HOLD. The state change comes back later as a call event.
	           if (state == CallControlState.CONNECTED.getId())
	           {
	               session.getCallCommandProxy().featureInvoked(CallControlFeature.HOLD, 0);
	               
	               // Do not close on next refilter, state will change once out of this function.
	               handled = true;
	           }
	           else if (state == CallControlState.LOCALHOLD.getId() ||
	                   state == CallControlState.REMOTEHOLD.getId() ||
	                   state == CallControlState.PARKED.getId())
	           {
	               // A call on local hold, remote hold or parked gets RESUME, and this also counts
	               // as handled.
	               session.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
	               
	               // Do not close on next refilter, state will change once out of this function.
	               handled = true;
	           }
           }
       }
       
       if (handled)
       {
           closeFeature(false, false);
       }
       
       return handled;
   }
  
   /**
    * Returns false in every case, so the caller's default handling still runs for keys 3 and 4.
    */
   @Deprecated
   private boolean releaseActiveCallInList()
   {
       // this method should only be called from <Dialer Call list> widow
       if (!isCallHistoryShow())
       {
           // With the call list showing, an active session with a command proxy marks the window
           // to close on the next refilter.
           SessionItemModel active = findActiveSession();
           if (active != null && active.getCallCommandProxy() != null)
           {
               // close on the next refilter
               closeOnNextRefilter = true;
           }
       }
       return false;
   }
   
   private SessionItemModel findActiveSession()
   {
       // Returns the first active session in the displayed list, or null if none is active.
       cip.util.List list = getList().get();
       for (int i = 0; i < list.size(); i++)
       {
           Object item = list.get(i);
           if (item instanceof SessionItemModel)
           {
               SessionItemModel model = (SessionItemModel)item;
               if (model.isActive())
               {
                   return model;
               }
           }
       }
       
       return null;
   }
   
   /**
     * Called from notifyObservers with the list adapter's update events.
     */
   public void update(Observable o, Object obj)
   {
        // Handles adapter commands. replace_list rebuilds the rows, sends a full update and renews
        // BLF subscriptions. update_list rebuilds and notifies only while the window is open.
        if ("replace_list".equals(obj))
        {
            setList();
            if (opened)
            {
                setDynamicFeatures(getFeatures());
            }
            
            notifyUpdateToView(9);
            // reset blfProxy and subscribe
            addSubscriptions();
        }
        else if ("update_list".equals(obj))
        {
            // The rows are rebuilt even when the window is closed, so they are current when it
            // opens.
            setList();
            if (opened)
            {
                setDynamicFeatures(getFeatures());
                notifyUpdateToView(8);
            }
        }
        else if ("reset_selected_index".equals(obj))
        {
            // A reset of the adapter's selection brings focus back to the field.
            focusInputField(true);
        }
        else if (new Integer(26).equals(obj))
        {
            // Duration ticks (26, FIELD_DURATIONS) reach the view only while the window is open.
            if (opened)
            {
                notifyUpdateToView(26);
            }
        }
        else if ("close_feature".equals(obj))
        {
            closeFeature(false, true);
        }
        else if ("update_onhook_timer".equals(obj))
        {
            // After an update_onhook_timer event, the onhook timeout shortens to
            // ACTIVE_ONHOOK_TIMER_INTERVAL (5 s).
            if (isOnHookDialMode())
            {
                onHookTimer.setInterval(ACTIVE_ONHOOK_TIMER_INTERVAL);
            }
        }
        else if ("update_list_items".equals(obj))
        {
            updateItems();
        }
        else if ("addSubscriptions".equals(obj))
        {
        	// reset blfProxy and subscription when activated.
        	addSubscriptions();
        }
   }
   
   public void directoryUpdate(cip.util.List newList)
   {
       // Results are dropped while a refilter is pending, because the timer's
       // triggerRecentAndDirectoryFilter will query again with the newer filter.
       if (refilterTimer != null && refilterTimer.getIsRunning())
       {
           CallUiHelper.debug(this.getClass().getName(), "directoryUpdate", 
                   "has pending refilter task, skip");
           return;
       }
       
       CallUiHelper.debug(this.getClass().getName(), "directoryUpdate", 
               "directory list: " + newList.size());
       
       // The new results replace the old ones. The spinner and any earlier warning row are removed
       // first, so rows do not pile up at the end.
       directoryList.set(newList);
       removeDirectoryQuerySpinner();
       removeLastWarningMessage();
       int warningId = -1;
       
       // A warning row is added only when neither the directory nor the recents list has matches.
       if (newList.size() == 0)
       {
           if (listAdapter.getList().size() == 0)
           {
               // The warning row is a type 0 sub-section, which removeLastWarningMessage
               // recognises on the next update.
               warningId = 8225;
               String noPeerPhrase = PhraseTags.getPhraseText(warningId);
                SubSectionItemModel lowSubSection = 
                    new SubSectionItemModel(0, 
                            noPeerPhrase, noPeerPhrase, 
                            1, "sdaType");
                lowSubSection.setIndex(theList.get().size());
                theList.addLast(lowSubSection);
           }
       }
       else 
       {
           // Results are appended from the current list size, using the same layout as
           // showDirectoryListOrSpinner.
           int index = theList.get().size();
           if (DeviceInputCapabilities.supportsTouch()
                   && getFilterString().length() > 0)
           {
               ListItemModel subTitleItem = new ListItemModel(
                       30, "", index++, 
                       PhraseTags.getPhraseText(5234),
                       "", null, true, /* Let the list item know to not draw the count */
                       false);
               theList.addLast(subTitleItem);
           }
           for (int i = 0; i < directoryList.get().size(); i++)
           {
               ListItemModel listItemModel = 
                       (ListItemModel)directoryList.get().get(i);
               listItemModel.setIndex(index++);
               theList.addLast(listItemModel);
           }
       }
       
       // notifyUpdateToView(8) is the same update-list notification the update_list event sends.
       notifyUpdateToView(8);
       
       // do vision feedback if any matches
       if(VF_Service.isEnabled())
       {
           String[] stringArr = null;
           // With VF on, a single history match and no directory results (or a warning) announces
           // phrase 5424.
           if (isOneMatchInHistory && 
               (newList.size() == 0 || directoryService.getWarningMsgId() > 0))
           {
               // only one entry in the list
               stringArr = new String[]{ PhraseTags.getPhraseText(5424)};
           }
           else if(listAdapter.getList().size() == 0)
           {
               // With no history matches, VF reads the warning row's phrase, or else the directory
               // service's warning id.
               if (warningId == -1)
               {
                   warningId = directoryService.getWarningMsgId();
               }
               stringArr = new String[]{PhraseTags.getPhraseText(warningId)};
           }
           
           VF_Service.vf_doTTS(stringArr, 0, 0, 0, getVFStringParams());     
       }
   }
   
   protected void clearUnFilteredList(){
       // Drops the search list's cached unfiltered data and the displayed rows, so the next filter
       // rebuilds from scratch.
       searchList.clearUnFilteredList();
       super.removeAllElements();     
   }
   
   protected void clearUnFilteredList(int lineIndex){
       // Same as the overload without an index, limited to one line index.
       searchList.clearUnFilteredList(lineIndex);
       super.removeAllElements();
   }
   
   protected synchronized void refilter()
   {
       // Refilters and notifies the view.
       refilter(true);
   }
   
   /*
    *  @param notifyUpdate: whether notify update to ui.
    */
   protected synchronized void refilter(boolean notifyUpdate)
   {
	   // The displayed rows are removed before the search list refilters, because the refilter may
	   // re-add them.
	   removeAllElements();
       
       searchList.refilter(notifyUpdate);
   }
   
   /**
    * need to over this function in History and Directory.
    */
   protected void addItem(ListItemModel item, int lineIndex, String key, boolean update)
   {
       // Adds the item with a null number string.
       addItem(item, lineIndex, key, update, null);
   }
   
   protected void addItem(ListItemModel item, int lineIndex, String key, boolean update, String numberStr)
   {
       // When update is true, the rows are rebuilt and the view is notified after each add. Bulk
       // loads pass false.
       searchList.addItem(item, lineIndex, key, update, numberStr);
       
       if (update)
       {
           notifyListUpdate();
       }
   }
   
   public void addSubscriptions()
   {
       // Individual subscriptions from call history items
	   if(!isCallHistoryShow())
		   return;
       // Runs only for the recents list with BLF enabled. Rows near the visible window are
       // subscribed and rows further away are unsubscribed.
       if (blfSubscribeProxy != null && blfSubscribeProxy.isBlfEnabled())
       {
           int listSize = getSize();
           if (listSize == 0)
           {
               return;
           }

           startUpdateListTimer();
           
           // Negative first-visible values are clamped to 0 before the window is computed.
           int windowStart = getFirstVisibleIndex();
           if(windowStart == -1)
           {
               windowStart = 0;
           }
           int counter = 0;
           // TODO: Cache this window size instead of hard wired value.
           int windowEnd = (listSize < (windowStart + 4))
               ? listSize -1 : windowStart + 4 -1;
           
           //subscribe/re-subscribe on entries in the visible window
           try
           {
	           // Example: 20 rows with first visible index 6 give a window of 6 to 9. Rows 2 to 13
	           // are subscribed and rows 0, 1 and 14 to 19 are unsubscribed. Negative indices from
	           // the 4-row margin are skipped.
	           for (int i = windowStart-4; i <= windowEnd+4 && i < listSize; i++)
	           {
	               if (i >= 0)
	               {
	                   ListItemModel itemModel = (ListItemModel)getListItem(i);
	                   if (itemModel instanceof BLFListItemModel)
	                   {
	                       blfSubscribeProxy.subscribeItem(((BLFListItemModel)itemModel));
	                   }
	               }
	           }
           }
           catch(RuntimeException runtimeException)
           {
	               // ignore the race condition resulting in SubscribeProxy subscribing with
	               // the list on multiple entry point including SDA's ListModel update
           }
           //Unsubscribe other entries
           for (int i = 0; i < windowStart-4; i++)
           {
               // Rows before the margin are unsubscribed.
               ListItemModel itemModel = (ListItemModel)getListItem(i);
               if (itemModel instanceof BLFListItemModel)
               {
                   blfSubscribeProxy.unsubscribeItem((BLFListItemModel)itemModel);
               }
           }
           for (int i = windowEnd + 4 +1; i < listSize; i++)
           {
               // Rows after the margin are unsubscribed.
               ListItemModel itemModel = (ListItemModel)getListItem(i);
               if (itemModel instanceof BLFListItemModel)
               {
                   blfSubscribeProxy.unsubscribeItem((BLFListItemModel)itemModel);
               }
           }
       }
   }
   
   private void updateItems()
   {
    	// Does nothing without a view, because the visible index comes from the view.
    	if(getView() == null)
    		return;
        // update the window here..
        int windowStart = getFirstVisibleIndex();
        // sanity check for the calculation
        if(windowStart == -1)
        {
            windowStart = 0;
        }
        int counter = 0;
        
       	int listSize = getSize();
        // TODO: Cache this window size instead of hardwiring value.
        int windowEnd = (listSize < (windowStart + 4))
            ? listSize -1 : windowStart + 4 - 1;

        // Uses the same window and 4-row margin as addSubscriptions. For example, 20 rows with
        // first visible index 6 give start 2 and end 14, clamped to 0 and the list size.
        int start = windowStart-4;
        int end = windowEnd +4 + 1;
        
        if (start < 0) 
        {
            start = 0;
        }
        if (end > listSize) 
        {
            end = listSize;
        }

        // Refreshes only the rows inside the margin window.
        updateListItems(start, end);
   }
   
   protected void notifyListUpdate()
   {
       // Rebuilds and sends a full update, then keeps the selection within range.
       setList();
       
       notifyUpdateToView(9);
       
       int index = getSelectedIndex();
       // Example: row 7 selected in a list that shrank to 5 rows moves to 4. An empty list gives
       // -1 and the selection is left alone.
       if (index >= getSize())
       {
           index = getSize() - 1;
       }
           
       // The selection is reapplied only when it is 0 or more.
       if (index >= 0)
       {
           setSelectedIndex(index);
       }
   }
   
   /**
    * @precondition the callSessionCaheProperty item and lineFilter should never be null
    * @postcondition
    * 
    * @param item : the callSessionCaheProperty item
    * @param lineFilter : the lineFilter set in CallUi
    * @param isDialing : is onhook dialing or not
    * 
    * @return boolean true if item should be skipped and false otherwise
    *
    */
   public boolean shouldSkipIncomingCallForOtherLine(CallHistoryProperty.CallHistoryItem item,
       String lineFilter, boolean isDialing)
   {
       // Skips an incoming entry during dialing when per-line history is on and its called party
       // is not the line filter.
       return isDialing    
           && callUiHelper.isShowCallHistoryForSelectedLine()
           && !lineFilter.equals(item.getCalledPartyNumber());    
   }
   
   /**
    * @precondition the callSessionCaheProperty item and lineFilter should never be null
    * @postcondition
    * 
    * @param item : the callSessionCaheProperty item
    * @param lineFilter : the lineFilter set in CallUi
    * @param isDialing : is onhook dialing or not
    * 
    * @return boolean true if item should be skipped and false otherwise
    *
    */
   public boolean shouldSkipPlacedCallForOtherLine(CallHistoryProperty.CallHistoryItem item, 
       String lineFilter, boolean isDialing)
   {
       // Same rule as for incoming calls, but compares the calling party of placed calls.
       return isDialing 
           && callUiHelper.isShowCallHistoryForSelectedLine()
           && !lineFilter.equals(item.getCallingPartyNumber());    
   }
   
   /**
    * @deprecated use CallUi.getCallUIModel().bIsEmbraceLineSelected() for
    *             requirement instead
    */
   @Deprecated
   protected boolean isHfuOnhookWindowOpened()
   {
       // True only while the window is open and the embrace line is selected.
       return opened && CallUi.getCallUIModel().bIsEmbraceLineSelected();
   }
   
   /**
    * Query Call List and Recents list filtering policy for mobile calls for a SIP line
    */
   @Deprecated
   public boolean shouldShowMobileCallsForSipLine()
   {
       // Returns false, so mobile calls are not shown for SIP lines through this method.
       return false;
   }
   
   @Deprecated
   public void setMobileCallsForSipLine(boolean showMobileCalls)
   {
   }
   
   protected boolean isActiveCallsActive() 
   {
       return activeCallsFeatureInvoked;
   }

   protected boolean isActiveCallEnabled()
   {
	   boolean isEnabled = false;
	   
	   // Not available in CCM mode 1, or before the held call has been recorded.
	   if(FeatureKeyHandler.getInstance().getCcmMode() == 1) 
	   {
		   return false;
	   }
	    
	    if(heldSessionByConfXfer == null)
	    {
	        // not catched yet, in all scenarios
	    	return false;
	    }
	    
	   LineListModel lineListModel = CallUi.getCallUIModel().getLineListModel();
	   if(lineListModel != null)
	   {
		    List sessionList = lineListModel.getAllSessions();
            for (int i = 0; i <sessionList.size() ; i++) 
	        {
		        SessionItemModel sessionItem = (SessionItemModel)sessionList.get(i);
	
		        // Needs another held session (not the recorded one) whose call cause is not 23 and
		        // whose line ActiveCallListModel allows with the held call's line.
		        if (isAllowedState(sessionItem.getCallState())
						&& sessionItem.getCallFeature().getCallCause() != 23
		                && sessionItem.getCallNumber() != heldSessionByConfXfer.getCallNumber())
				{
                    // don't enable the second list, 
                    // because it is not available for transfering from one line to the other
				     if (ActiveCallListModel.isAllowedLine(sessionItem.getLineInstance(),
				    		 heldSessionByConfXfer.getLineInstance()))
				    {
				    	// Returns on the first session that qualifies.
				    	return true;
				    }
				}
	        }
	   }
	   
	    // isEnabled is never changed, so falling through the loop returns false.
	    return isEnabled;
    }
	
	private void handleActiveCallKey()
	{
	    // end the first call.
	    if(callCommandProxy != null)
	    {
	        // Ends this window's own call first, then opens the chooser for the held call and the
	        // target feature.
	        callCommandProxy.featureInvoked(CallControlFeature.END, 0);
	    }
	    
	    // Open the active call form
	    activeCallsFeatureInvoked = true;
	    // The chooser gets the held call and the transfer or conference id. childRemoved closes
	    // this window when the chooser closes.
	    ActiveCallListModel activeCallForm = 
	        new ActiveCallListModel(heldSessionByConfXfer, targetFeatureId);
	    activeCallForm.setView(new SLComponentView(activeCallForm, new SessionListFullDisplay("")));
	    addChild(activeCallForm);
	    openChild(activeCallForm.getName());
	}

	private void catchHeldSession()
	{
		// Records the first local-hold session that this transfer or conference put on hold. If
		// none matches, the previous value is kept.
		List sessionList = CallUi.getCallUIModel().
				getLineListModel().getSessionsByState(CallControlState.LOCALHOLD.getId());
		for (int i = 0; i < sessionList.size(); i++)
		{
			SessionItemModel sessionItem = (SessionItemModel) sessionList.get(i);
			if (isHeldByConfXfer(sessionItem))
			{
				heldSessionByConfXfer = sessionItem;
				return;
			}
		}
	}

	public SessionItemModel getHeldSessionByConfXfer()
	{
		return heldSessionByConfXfer; 
	}
	
    private boolean isConfXferDial()
    {
        // True when the target is transfer or conference. -1, the default after dispose, means
        // plain dialing.
        return targetFeatureId == CallControlFeature.TRANSFER.getFeatureId()
                || targetFeatureId == CallControlFeature.CONFERENCE.getFeatureId();
    }

	private boolean isHeldByConfXfer(SessionItemModel sessionItem)
	{
		// Transfer matches a held call with cause 14, and conference matches one with cause 23.
		int callCause = sessionItem.getCallFeature().getCallCause();
		return (targetFeatureId == CallControlFeature.TRANSFER.getFeatureId()
				&& callCause == 14)
				|| (targetFeatureId == CallControlFeature.CONFERENCE.getFeatureId()
				&& callCause == 23);
	}
	
	private boolean isAllowedState(int callState)
	{
        // The hold states in which a call can be joined by transfer or conference.
        return callState == CallControlState.LOCALHOLD.getId()
                || callState == CallControlState.REMOTEHOLD.getId()
                || callState == CallControlState.HOLDREVERTED.getId();
    }

	private void refreshActiveCallList()
	{
	    // Refilled on each setList, and empty outside transfer or conference dialing. It holds
	    // other held sessions on lines allowed with the held call, sorted by SessionItemModel's
	    // natural order.
	    activeCallList.clear();
	    if (!isConfXferDial())
	    {
	        return;
	    }
	    
	    // fill the list
	    List sessionList = new ArrayList(CallUi.getCallUIModel().getSessions().values());
        for (int i = 0; i < sessionList.size(); i++) 
        {
            SessionItemModel sessionItem = (SessionItemModel)sessionList.get(i);
           if (isAllowedState(sessionItem.getCallState())
		                && heldSessionByConfXfer != null
		                && heldSessionByConfXfer.getCallNumber() != sessionItem.getCallNumber()
		                && ActiveCallListModel.isAllowedLine(sessionItem.getLineInstance(),
		                		heldSessionByConfXfer.getLineInstance()))
		    {
			     // Only sessions that pass every check above are added.
			     activeCallList.add(sessionItem);
		    }
        }
        
        // sort the list, so data will be sequential
        Collections.sort(activeCallList);
	}
	
	protected List<SessionItemModel> getActiveCallList()
	{
	    // Returns the live list, so callers see each refill.
	    return activeCallList;
	}

    /**
     * initial line label based on default line filter, which is not ALL. 
     */
    private void setPageLabel()
    {
        // With a known call, the label shows that call's line and the overflow options from
        // hasOptions. Otherwise it shows the global dialing line.
        pageLabel.setExtended(supportExtendedLines());

        SessionItemModel session = CallUi.getCallUIModel().getSession(callNumber);
        // callNumber 0 or a missing session falls back to the global dial line.
        if(callNumber != 0 && session != null)
        {
            int callLineInstance = session.getLineInstance();
            pageLabel.setLocalFilter(callLineInstance);
            pageLabel.setLabel(
                CallUi.getCallUIModel().getLineLabelToDialWith(callLineInstance));
            pageLabel.setHasOptions(hasOptions());
        }
        else
        {
            // The global line label and its index are used as the local filter.
            pageLabel.setLabel(CallUi.getCallUIModel().getLineLabelToDialWith());
            pageLabel.setLocalFilter(CallUi.getCallUIModel().getLineIndexToDialWith());
        }
    }
    
    /**
     * A new local line is pushed to the global new-call filter only if it differs from the current
     * one. The label then follows the global line.
     */
    @Override
    protected void localFilterChanged(int newFilter)
    {
    	// when the selected line changed, update active filter
    	if(pageLabel.getLocalFilter() != CallUi.getCallUIModel().getLineIndexToDialWith()) 
		{
            CallUi.getCallUIModel().setActiveFilterForNewCall(pageLabel.getLocalFilter(), false);
            
            // set page label
            pageLabel.setLabel(
                    CallUi.getCallUIModel().getLineLabelToDialWith());
            
            notifyUpdateToView(1);
		}
    }
    
    private MyCustomizedInfo getMyCustomizedInfo()
    {
        // Casts without a check, so the customized info must be a MyCustomizedInfo, as setDialInfo
        // installs.
        return (MyCustomizedInfo)getCustomizedInfo();
    }
    
    private boolean isIntercom()
    {
        return getMyCustomizedInfo().isIntercom();
    }
    
    private void setIntercom(boolean isIntercom)
    {
        getMyCustomizedInfo().setIntercom(isIntercom);
    }
    
    private void setCallForwardAll(boolean isCallForwardAll)
    {
        getMyCustomizedInfo().setCallForwardAll(isCallForwardAll);
    }
    
    private void setCallButtonDisabled(boolean disabled)
    {
        getMyCustomizedInfo().setCallButtonDisabled(disabled);
        // The view is notified only once one exists. Before that, the change mask carries the
        // value to the first JSON snapshot.
        if (getView() != null)
        {
            notifyUpdateToView(21);
        }
    }
    
    private int getPrecedenceLevel()
    {
        return getMyCustomizedInfo().getPrecedenceLevel();
    }
    
    private void setPrecedenceLevel(int precedenceLevel)
    {
        getMyCustomizedInfo().setPrecedenceLevel(precedenceLevel);
        if (getView() != null)
        {
            notifyUpdateToView(21);
        }
    }
    
    /**
     * Holds page values sent to the view, with a bit mask of fields changed since the last
     * snapshot. makeChangedJsonObject sends only those fields and then clears the mask.
     */
    static class MyCustomizedInfo implements PageCustomizedInfoIF
    {
        /**
         * The flags are single bits, so changes to several fields combine in changeMask with |.
         */
        private static final int FIELD_INTERCOM = 1;
        private static final int FIELD_HIDE_CALLBUTTON = 2;
        private static final int FIELD_CALL_FORWARD_ALL = 4;
        private static final int FIELD_PRECEDENCE_LEVEL = 8;
        
        /**
         * Example: setIntercom and setPrecedenceLevel give mask 9, so the snapshot has only
         * isIntercom and precedenceLevel.
         */
        private int changeMask = 0;
        private boolean isIntercom = false;
        private boolean callButtonDisabled = false;
        private boolean isCallForwardAll = false;
        private int precedenceLevel = 0;

        public boolean isIntercom()
        {
            return isIntercom;
        }

        public void setIntercom(boolean isIntercom)
        {
            this.isIntercom = isIntercom;
            changeMask |= FIELD_INTERCOM;
        }

        public void setCallButtonDisabled(boolean callButtonDisabled)
        {
            this.callButtonDisabled = callButtonDisabled;
            changeMask |= FIELD_HIDE_CALLBUTTON;
        }

        public void setCallForwardAll(boolean isCallForwardAll)
        {
            this.isCallForwardAll = isCallForwardAll;
            changeMask |= FIELD_CALL_FORWARD_ALL;
        }

        public int getPrecedenceLevel()
        {
            return precedenceLevel;
        }

        public void setPrecedenceLevel(int precedenceLevel)
        {
            this.precedenceLevel = precedenceLevel;
            changeMask |= FIELD_PRECEDENCE_LEVEL;
        }
        
        /* (non-Javadoc)
         * @see cip.comp.PageCustomizedInfoIF#makeChangedJsonObject()
         */
        public JSONObject makeChangedJsonObject()
        {
            // Only fields whose bit is set are written. A mask of 0 gives an empty object.
            JSONObject jsonObject = new JSONObject();

            if ((changeMask & FIELD_INTERCOM) != 0)
            {
                jsonObject.put("isIntercom", isIntercom);
            }
            if ((changeMask & FIELD_HIDE_CALLBUTTON) != 0)
            {
                jsonObject.put("callButtonDisabled", callButtonDisabled);
            }
            if ((changeMask & FIELD_CALL_FORWARD_ALL) != 0)
            {
                jsonObject.put("isCallForwardAll", isCallForwardAll);
            }
            if ((changeMask & FIELD_PRECEDENCE_LEVEL) != 0)
            {
                jsonObject.put("precedenceLevel", precedenceLevel);
            }
            // Clearing the mask means each change is sent once. A second call with no new setter
            // calls returns {}.
            changeMask = 0;
            return jsonObject;
        }
    } // End class MyCustomizedInfo

	/**
	 * Only changes are forwarded to handlePropertyChanged. Additions and removals are ignored.
	 */
	private final class MyPropertyListener implements IPropertyListener
    {
		/**
		 * Runs when the queue manager delivers a change to one of the subscribed properties.
		 */
		public void propertyChanged(Property property)
		{
			handlePropertyChanged(property);
		}

		public void propertyAdded(Property property)
		{
			// nothing here
		}

		public void propertyRemoved(Property property)
		{
			// nothing here
		}
	} // End class MyPropertyListener
    
    
    /**
     * 26 is the update code oneSecondTick and update() use for duration refreshes.
     */
    public static final int FIELD_DURATIONS = 26;
    // call number of the dialed call
    public int callNumber = 0;
    
    // call command proxy when the call is established.
    protected ICall callCommandProxy = null;
    
    // featureSet to set when off hook starts.
    protected Feature[] featureSet = null;
    
    // Call Attribute for the current call
    protected int callAttr = 0;  
    
    /**
     * One helper per model, used for feature, directory and property checks.
     */
    protected CallUiHelper callUiHelper = new CallUiHelper();
    
    private MyPropertyListener myPropertyListener;
    private IPropertyListener.Proxy propertyListenerProxy;
    
    // The one that owns timer
    protected ITimerListener.Proxy timerProxy;
    
    // Dial mode
    protected boolean onHookDialMode = false;
    /**
     * Set when an onhook window's call goes off hook. It makes isOnHookDialMode false without
     * clearing onHookDialMode.
     */
    protected boolean offHookStarted = false;
    /**
     * True from switchToOnhookDialing until sessionListFiltered, and it stops the pending close
     * from closing the window.
     */
    protected boolean offHookSwitchToUriDial = false;
    // to set the flag to determine whether the list directory shows or not.
    protected boolean isDialingInProgress = false;
    
    protected boolean isThrobberRunning = false;
    /**
     * -1 means no transfer or conference target.
     */
    private int targetFeatureId = -1;
        
    /**
     * Set while the active-calls child is open. It routes call events and keys to that child, and
     * its closing closes this window.
     */
    private boolean activeCallsFeatureInvoked = false;
    
    /**
     * The call held by this transfer or conference, used to choose which calls can be joined.
     */
    private SessionItemModel heldSessionByConfXfer = null;
    // to see if the line index type has changed. For example, switch from cellular to HFU line
    // and no call. The dial window shall refresh the list for these lines.
    private int lastOpenedLineType = -1;
    /** The search list */
    protected ModelListAdapter listAdapter;
    
    // BLF Proxy
    protected BLFSubscribeProxy blfSubscribeProxy;
    
    // Search adapter
    protected SearchList searchList;
    
    // set when the speed dial child was opened from this model
    private boolean speedDialFeatureInvoked = false;

    // record the offhook swtich
    protected boolean offHookSwitchToUriDialPending = false;
    /**
     * URI waiting to be dialed once the switch to onhook dialing finishes.
     */
    protected String  pendingUri = null;
    /**
     * Set when typed digits were erased from the call after switching to text input. Later dials
     * send whole strings, and the input bar shows onhook keys.
     */
    private boolean isTextChangedMode = false;
    
    /**
     * The six onhook soft keys filled by initFeature.
     */
    protected Feature[] onHookDialingFeatures = new Feature[6];
    
    protected DialReservationProxy dialerReservation;
    
	/**
	 * Set in the constructor. It decides whether dispose clears or disposes the search list.
	 */
	protected boolean isModelCached = false; 
    
	/**
	 * This is a flag setter from CallUI saying that we need to close the window
	 * on the next refilter. This is true when the call that this window was
	 * originally opened for has been transfered or taken off hold or failed.
	 */
	protected boolean closeOnNextRefilter = false;
    
    /**
     * Starts false. While false, maskSoftkeys drops both abbreviated-dial keys.
     */
    private boolean supportsAbbrDial = false;
    
    // Directory service
    protected DirectoryService directoryService = null;
    /**
     * Directory results from the last directoryUpdate, cleared on each new query and on dispose.
     */
    protected ListValue directoryList = new ListValue();
    /**
     * Last single history match that was announced, so the same match is not announced twice.
     */
    protected CallHistoryItemModel previousMatchedObject = null;
    /**
     * Set by setList and read by directoryUpdate to choose the VF phrase.
     */
    protected boolean isOneMatchInHistory = false;
    
    // property name list
    protected List propertyNames;
    
    /**
     * Held calls that can be joined. Only filled for transfer or conference dialing.
     */
    protected List<SessionItemModel> activeCallList = new ArrayList<SessionItemModel>();
    
    // Timer to see if we should hide onhook dial window due to no call action
    private static final String ONHOOK_TIME_OUT = "timer_onhook_dial_timeout";
	/**
	 * 60,000 ms, so an idle onhook window closes after one minute.
	 */
	protected static final int ONHOOK_TIMER_INTERVAL = 60000;
	/**
	 * 5,000 ms, used after an update_onhook_timer event.
	 */
	protected static final int ACTIVE_ONHOOK_TIMER_INTERVAL = 5000;
	protected Timer onHookTimer = null;
    
    private static final String CALL_COMPLETE_TIME_OUT = "timer_call_complete_timeout";
    /**
     * 1,000 ms between dialing and moving a still-dialing call to recents.
     */
    protected static final int CALL_COMPLETE_TIMER_INTERVAL = 1000;
    protected Timer callCompletetTimer = null;
    
    private static final String REFILTER_TIME_OUT = "timer_list_refilter";
    /**
     * Starts as NULL_TIMER, and dispose sets it back to NULL_TIMER.
     */
    private Timer refilterTimer = Timer.NULL_TIMER;
    /**
     * Wall-clock end of the current filter lock window in milliseconds. 0 means no lock.
     */
    private long filterUnlockTime;
    /**
     * Default debounce for typed text is 200 ms. Offhook transitions use the 300 ms value below.
     */
    private static final int FILTER_LOCK_INTERVAL = 200;
    private static final int ONHOOK_FILTER_LOCK_INTERVAL = 300;
    
    /**
     * Whether the precedence corner key is showing.
     */
    private boolean isPrecLevelEnabled = false;
	

    /**
     * Receives fired timers from timerProxy and passes them to handleTimerFired. Cancel events are
     * ignored.
     */
    private ITimerListener theTimerListener =  new ITimerListener()
    {
        
        public void timerCanceled(Timer t)
        {
        }
        
        public void timerFired(Timer t)
        {
           // The lock is the listener object itself, so fired timers are handled one at a time.
           synchronized(this)
            {
               handleTimerFired(t);
            }
            
        }
        
    };
} // End class DialModel
