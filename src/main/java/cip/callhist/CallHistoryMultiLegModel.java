/*
 * Shows a two-entry menu for the legs of the call selected in CallHistoryModel, from which the
 * user can dial a leg, open its details or delete the record. The constructor takes the
 * disposition and prompt from the detail list it is given. initialize then builds the two items,
 * wires the call-features property listener, the BLF subscriptions and the timer, and creates the
 * DialReservationProxy that does the dialing. Selection changes pass through onItemSelected into
 * getDialString and updateData, which enable or disable the Call softkey. The static multiLegIndex
 * holds the selected leg, counting from one, and is reset to 0 when the menu closes or a child is
 * removed.
 */
package cip.callhist;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.KeypadKey;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallPartyId;
import cip.callagent.LineProperty;
import cip.callui.CallUi;
import cip.comp.BLFListIF;
import cip.comp.BLFListItemModel;
import cip.comp.BLFSubscribeProxy;
import cip.comp.ComponentFeature;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sipcc.FeatureKeyHandler;
import cip.snf.BLFSubscriptionData;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.sys.Timer;

import java.util.Collections;
import java.util.Date;
import java.util.Vector;

public class CallHistoryMultiLegModel extends SLMenuModel implements IPropertyListener, CallHistoryExitIf,
								DialReservationIF,
								BLFListIF{
    private static final String pageId = "CallHistoryMultileg";
    private CallFeaturesProperty callFeaturesProp = null;
    private IPropertyListener.Proxy propertyProxy;

	/**
	 * Filled on every getFeatures call in the order exit, call, delete (null on lines of type 3),
	 * details; updateData passes this same array back to setDynamicFeatures.
	 */
	Feature[] myFeatureSet = new Feature[4];
	
    private final Feature exitFeature = Features.createApplicationFeature(Features.EXIT);
    private final Feature callFeature = Features.createApplicationFeature(Features.CALL,1016);
    
    private final Feature detailsFeature = Features.createApplicationFeature(Features.DETAILS,1016);
    
    private final Feature deleteFeature = Features.createApplicationFeature(Features.DELETE,1016);
    /**
     * Set only by the delete alert's confirmation; once true, childRemoved removes this menu
     * instead of returning to it.
     */
    private boolean deleteCall;
    /**
     * Leg number counting from one (selected index + 1), written by getDialString and
     * openDetailsDisplay; 0 means no leg. It is static, so all instances share one value.
     */
    public static int multiLegIndex = 0;
    private Vector multiLegDetailsList;
	/**
	 * Line filter captured at the first initialize; childRemoved compares it with the current
	 * filter and closes the menu if the filter has changed since.
	 */
	private int lineIndex = 0;
	private BLFSubscribeProxy blfSubscribeProxy;
	/**
	 * Stays NULL_TIMER until the first BLF subscription; after that startUpdateListTimer reuses
	 * the same Timer by resetting its interval.
	 */
	protected Timer updateListTimer = Timer.NULL_TIMER;
    protected ITimerListener.Proxy timerProxy;
    protected static final String UPDATE_MULTILEG_TIMER = "timer_update_multileg";
    /**
     * With interval 300 and repeat count 2, the timer's firings do the view refreshes while it
     * runs, and updateList skips its own refresh during that time.
     */
    protected static final int UPDATE_LIST_TIMER_INTEVAL = 300;
    protected static final int UPDATE_LIST_TIMER_REPEAT_COUNT = 2;
    
    /**
     * Latches after the first openCall so that repeated Call presses don't dial again; only
     * dispose clears it.
     */
    private boolean isDialingInProgress = false;
    protected DialReservationProxy dialerReservation;
    /**
     * Disposition of the first detail entry, used for both menu items; left at 0 when the list is
     * empty.
     */
    private int historyType;
    
	public CallHistoryMultiLegModel(Vector multiLegDetailsList){
		
	        super(pageId);
	        setTitle(PhraseTags.getPhraseText(861));
	        String prompt = null;
	        // An empty list leaves the prompt null and historyType 0.
	        if(multiLegDetailsList.size() != 0){
	        	historyType = ((CallHistoryItemModel)multiLegDetailsList.get(0)).getDisposition();
	            
	            // Disposition 0 gets one prompt; any other value splits on whether the first
	            // entry's call is remote.
	            if (historyType == 0){

	                prompt = PhraseTags.getPhraseText (344);

	            } else {
	                // Either a received or a returned call
	                if (((CallHistoryItemModel)multiLegDetailsList.get(0)).getCallHistoryItem().isRemote() == true){
	                    prompt = PhraseTags.getPhraseText (1345);
	                } else {
	                    prompt = PhraseTags.getPhraseText (345);
	                }
	            }
	        }
	        // The field is still null at this point, so this block always runs and gives the menu
	        // its own Vector holding the same elements as the argument.
	        if(this.multiLegDetailsList == null){
	        	this.multiLegDetailsList = new Vector(multiLegDetailsList);
	        	Collections.copy(this.multiLegDetailsList, multiLegDetailsList);
	        }    
	        setPrompt(prompt);
	        // Starts with no leg selected, because the static index may still hold a value from an
	        // earlier instance.
	        multiLegIndex = 0;
		}
	
    protected void onEventOccured (String property, Object oldValue, Object newValue) {
        // No need to respond here.
    }
    
    /**
     * Re-adds the BLF subscriptions dropped in pauseMe; the dialer reservation is registered and
     * resumed again only when no child, such as the details screen or the alert, is open.
     */
    protected void resumeMe() {
		addSubscriptions();
		if(!(hasChildren()))
		{
			if(dialerReservation != null)
	        {
	            dialerReservation.register();
	            dialerReservation.resume();
	        }
		}
        super.resumeMe();
    }
    
    /**
     * Undoes initialize: the property listener goes before its queue proxy and the BLF
     * subscriptions before the BLF proxy, then the timer and the dialer. callFeaturesProp,
     * blfSubscribeProxy and dialerReservation must have been set by initialize, or this throws.
     */
    protected void dispose() {
    	isDialingInProgress = false;
    	multiLegIndex = 0;
    	callFeaturesProp.removeListener(propertyProxy);
        callFeaturesProp = null;

        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        blfSubscribeProxy.removeSubscriptions(false);
        blfSubscribeProxy.dispose();
        blfSubscribeProxy = null;
        if(timerProxy != null)
        {
            proxy.unsubscribe(timerProxy);
            timerProxy = null;
        }
        dialerReservation.dispose();
        dialerReservation = null;
        super.dispose();
    }
    
    /**
     * Pauses dialing and drops the BLF subscriptions; resumeMe restores both.
     */
    protected void pauseMe() {

        if(dialerReservation != null)
        {
            dialerReservation.pause();
        }
        
        blfSubscribeProxy.removeSubscriptions(false);
    }
    
	/**
	 * Passes the exit on to children that implement CallHistoryExitIf, stopping at the first null
	 * entry, then removes this menu.
	 */
	public void performExitAction() {
		multiLegIndex = 0;
		Object[] cc = getChildrenObjects();
		for (int i = 0; i < cc.length; i++) {
			SLComponentModel childModel = (SLComponentModel) cc[i];
			if (childModel == null) {
				break;
			}
			if (childModel instanceof CallHistoryExitIf) {
				((CallHistoryExitIf) childModel).performExitAction();
			}
		}
		removeMe();
	}

    /**
     * A change to the call-features-enabled property re-runs updateData so the Call softkey
     * follows it; other properties are ignored.
     */
    public void propertyChanged(Property prop) {
        if (prop.getName().equals("device.callagent.callfeaturesenabled")) {
            updateData(this,0);
        }
    }
    
    /**
     * A newly added property is handled the same way as a change.
     */
    public void propertyAdded(Property prop) {
        propertyChanged(prop);
    }
    
    public void propertyRemoved(Property ppty) {
    }

    /**
     * A new DialReservationProxy is created on every call. The listeners, BLF proxy, timer
     * subscription and menu items are set up only the first time, and the subtitle is refreshed
     * every time.
     */
    protected void initialize() {
    	dialerReservation = new DialReservationProxy(this,getApplicationProxy());
        dialerReservation.initialize();
        if(!isInitialized()){
            // Register for property Changes 
            propertyProxy = (IPropertyListener.Proxy)getApplicationProxy().getQueueManager().createProxy(
                    new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
            callFeaturesProp = (CallFeaturesProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
            callFeaturesProp.addListener(propertyProxy);
            blfSubscribeProxy = new BLFSubscribeProxy(this,getApplicationProxy());
            blfSubscribeProxy.initialize();
            
            // Timer events go through the application proxy to theTimerListener; that field is
            // already assigned here because instance field initializers run during construction.
            timerProxy = (ITimerListener.Proxy) proxy.subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(theTimerListener));
            // create menu
            buildMenu();
            // Subscribing needs the items, so buildMenu has to run first.
            addSubscriptions();
            lineIndex = (CallHistory.getCallHistoryModel()).getCurrentLineFilter();
        }
    	setSubTitle(CallHistory.getCallHistoryModel().getLineLabel());
    }

    /**
     * Resumes the dialer only if it is paused, for example after updateMe or pauseMe.
     */
    protected void activate() {
		super.activate();

		if(dialerReservation != null && dialerReservation.isPaused())
        {
            dialerReservation.register();
            dialerReservation.resume();
        }
	}
    
    /**
     * Line filter 0 skips the line lookup and keeps lineType 0, so Delete is shown; a filtered
     * line of type 3 hides Delete by leaving its slot null.
     */
    protected Feature[] getFeatures() {
    	int index = CallHistory.getCallHistoryModel().getCurrentLineFilter();
    	int lineType = 0;
    	if(index > 0){
    		lineType = ((LineProperty)Property.getProperty(LineProperty.createPropertyName(index))).getLineType();
    	}
        myFeatureSet[0] = exitFeature;
        myFeatureSet[1] = callFeature;
        if(lineType != 3)
        	myFeatureSet[2] = deleteFeature;
        else	
        	myFeatureSet[2] = null;
        myFeatureSet[3] = detailsFeature;
        return myFeatureSet;
    }

    /**
     * Always exactly two items: index 0 for the first caller-id leg and index 1 for the
     * calling-party leg, with the first one selected.
     */
    private void buildMenu(){
    	removeAllElements();
        addItem(0);
    	addItem(1);
        setSelectedIndex(0);
    }
	/**
	 * For history type 2 both items show the called party; otherwise index 1 shows the calling
	 * party and index 0 the first callerId entry. An empty name is replaced by a phrase text. Each
	 * item carries BLF data built from the call's line DN and the shown number, and an id such as
	 * id0 or id1.
	 */
	private void addItem(int index) {
		CallHistoryProperty.CallHistoryItem call = (CallHistoryModel.getSelectedCall());
        String label = "";
        String number = "";
        String uri = "";
		int callHistoryType = CallHistoryModel.getSelectedCallHistory();
		String callname_first;
		String callnumber_first;
		String callnumber_first_uri;
		if(callHistoryType == 2)
		{
			callname_first = call.getCalledPartyName();
			callnumber_first = call.getCalledPartyNumber();
			callnumber_first_uri = call.getCalledPartyUri();
		}else{
			if(index == 1){
				callname_first = call.getCallingPartyName();
				callnumber_first = call.getCallingPartyNumber();
				callnumber_first_uri = call.getCallingPartyUri();
			}
			else{
				callname_first = call.callerId[0].callingPartyName; 
				callnumber_first = call.callerId[0].callingPartyNumber;
				callnumber_first_uri = call.callerId[0].callingPartyUri;
			}
		}
		
		if (callname_first.length() == 0) callname_first = PhraseTags.getPhraseText(879);
        CallHistoryItemModel callHistItem = new CallHistoryItemModel (callname_first , callnumber_first , callnumber_first_uri , historyType , new Date (call.getTimestamp()), call.getLineIndex(), call,
        		new BLFSubscriptionData(call.getDn(),callnumber_first), false);
        callHistItem.setId("id" + index);
        callHistItem.setIndex(index);
        theList.addLast(callHistItem);
		
	}
    /**
     * Call is enabled only when call features are on. In CCM mode 0 a dial string containing '@'
     * needs nothing more; in every other case the selected entry must have a non-empty DN. Both
     * arguments are unused. In mode 0, getDialString also updates multiLegIndex.
     */
    protected void updateData(Object data , int index) {
        
		if(FeatureKeyHandler.getInstance().getCcmMode() == 0) 
			{
				if( getDialString().indexOf('@')>= 0 ) callFeature.setEnabled(callFeaturesProp.getValue());
				else  callFeature.setEnabled( (callFeaturesProp.getValue() && ((CallHistoryItemModel)getSelectedEntry() ).getDn().length()>0 ) );
			}
			
			else
				callFeature.setEnabled( (callFeaturesProp.getValue() && ((CallHistoryItemModel)getSelectedEntry() ).getDn().length()>0 ) );
		
		// Republishes the array last filled by getFeatures, now carrying the updated enable state.
		setDynamicFeatures(myFeatureSet);	
	}
    protected boolean canInvokeBySelect(ListItemModel selectedItem) {
        return true;
    }

	/**
	 * Keeps the dialer's pending string in step with the highlighted leg, then recomputes Call.
	 */
	protected void onItemSelected (ListItemModel selectedItem) {
		dialerReservation.setDialString( getDialString() );
		updateData(this, getSelectedIndex());
		
	}

	public void updateMe() {
        // Undone in activate, which resumes only a paused reservation.
        dialerReservation.pause();
	}
	
	/**
	 * Opens a confirmation alert as a child; the record is deleted only when the alert's Delete
	 * softkey is invoked.
	 */
	public void deleteRecord(){
		String message;
		String title;
		title = PhraseTags.getPhraseText(3997);
		message = PhraseTags.getPhraseText(4389);

		SLAlertModel alert = new CallHistoryMultiDetailAlertModel(message,title);
	    
	    SLComponentView view = new SLComponentView(alert, new SLFullDisplay(""));
        addChild(alert);
        openChild(alert.getName());
	}
	
	
    /**
     * Marks the menu to be closed in childRemoved, then deletes the call selected in
     * CallHistoryModel.
     */
    private void deleteCallRecord(){
    	deleteCall = true;
    	CallHistoryModel.deleteSelectedCall();
    }
    /**
     * Records the leg counting from one (selected index 0 gives 1) before building the child, then
     * opens a CallHistoryDetailModel over the full detail list.
     */
    public void openDetailsDisplay(){
    	
    	multiLegIndex = getSelectedIndex();
    	multiLegIndex++;
    	ComponentFeature compfeature = new ComponentFeature("Details", true, 1, null); // Open call history details
    	compfeature.setTitle(PhraseTags.getPhraseText(861));
        CallHistoryDetailModel detailsModel = new CallHistoryDetailModel(multiLegDetailsList);
        SLComponentView view = new SLComponentView(detailsModel, new SLFullDisplay(""));
        addChild(detailsModel);
        openChild(detailsModel.getName());

    }
    
    /**
     * Builds the number to dial for the highlighted leg and, as a side effect, sets multiLegIndex
     * to the selected index + 1.
     */
    private String getDialString(){
    	String callnumber_first = "";
    	String callnumber_first_uri = "";
    	String dialString = "";
    	CallHistoryProperty.CallHistoryItem call = (CallHistoryModel.getSelectedCall());
		int callHistoryType = CallHistoryModel.getSelectedCallHistory();
		multiLegIndex = getSelectedIndex();
    	multiLegIndex++;
		// History type 2: the called URI is dialled when the call was dialled by URI and the URI
		// is non-empty; otherwise the called number is used.
		if(callHistoryType == 2)
		{
			callnumber_first = call.getCalledPartyNumber();
			callnumber_first_uri = call.getCalledPartyUri();
			if(call.isDialByUri() && callnumber_first_uri.length() > 0)
				dialString = callnumber_first_uri; 
		     else
		    	 dialString = callnumber_first;
			
		}else{
				// Selected index 1 gives multiLegIndex 2 and the calling party, which matches
				// addItem; index 0 gives 1 and the first callerId entry. CallPartyId builds the
				// display form from the number and the URI.
				if(multiLegIndex==2){
					callnumber_first = call.getCallingPartyNumber();
					callnumber_first_uri = call.getCallingPartyUri();
				}
				else{
					callnumber_first = call.callerId[0].callingPartyNumber;
					callnumber_first_uri = call.callerId[0].callingPartyUri;
				}
				dialString = new CallPartyId("", callnumber_first, "", callnumber_first_uri).getCallPartyDisplay();
			
		}
		
	   // Outside CCM mode 0 the raw number is returned and any URI or display form is dropped.
	   if( FeatureKeyHandler.getInstance().getCcmMode() == 0 )
		   return dialString;
	   else
		   return callnumber_first;
    }
    
    /**
     * Dials en bloc on the line CallUi chooses; the latch turns later calls into no-ops until
     * dispose.
     */
    private void openCall(){
	    if (!isDialingInProgress) {
            int lineIndexToDialWith = CallUi.getCallUIModel().getLineIndexToDialWith();
            dialerReservation.dialEnblocOnLine( lineIndexToDialWith, getDialString() );
            isDialingInProgress = true;
        }
	   
    }
    
    /**
     * Features are refreshed first so that Call's enable state is current; when Call is disabled,
     * the default action opens the details instead.
     */
    public void performDefaultAction(){
    	setDynamicFeatures(getFeatures());   	
    	if(callFeature.getEnabled()){
            openCall();
        }
		else 
			openDetailsDisplay(); 			
	}
	
    /**
     * Every navigation key opens the details, whichever key it is.
     */
    public void handleNavKeyAction (KeypadKey key) {
    	openDetailsDisplay();
    }
    
    /**
     * Closes the menu if a deletion was confirmed or the line filter has changed since initialize;
     * otherwise the normal child removal returns to this menu.
     */
    public void childRemoved(String childName) {
        multiLegIndex = 0;
        int multilineIndex = CallHistory.getCallHistoryModel().getCurrentLineFilter();
        if(deleteCall || lineIndex != multilineIndex) removeMe();
        else super.childRemoved(childName);
        
    }
    
    public static int getMutliLegIndex() {
    	return multiLegIndex;
    }
    
    public void featureInvoked (Feature feature, int userData) {
		
    	// BACK closes only this menu, while EXIT asks the application to close.
    	if (feature.getData().equals(Features.BACK)) {
    		removeMe();
    	} else if(feature.getData().equals(Features.EXIT)) {
    		getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
    	} else if(feature.getData().equals(Features.DETAILS)) {
    		openDetailsDisplay();
    	} else if(feature.getData().equals(Features.CALL)) {    		
    		openCall();
    	} else if(feature.getData().equals(Features.DELETE)) {
    		deleteRecord();
    	}
	}

	/**
	 * While the BLF timer is running, its firings do the refreshes; otherwise the view is
	 * refreshed at once.
	 */
	public void updateList() {
		if (updateListTimer == null || !updateListTimer.getIsRunning()) {
			notifyUpdateToView(8);
        }

	}

	/**
	 * Every item's BLF flag is cleared first, whatever blfEnable is; then the subscriptions are
	 * re-added or removed.
	 */
	public void enableBlf(boolean blfEnable) {
        for(int i = 0; i<getSize(); i++){
            ((BLFListItemModel)getListItem(i)).setBlfEnabled(false); 
        }
        if(blfEnable) 
			addSubscriptions();
		else
			blfSubscribeProxy.removeSubscriptions(true);
	}

	/**
	 * Does nothing when the proxy reports BLF disabled; otherwise it starts or resets the refresh
	 * timer and then subscribes each item.
	 */
	protected void addSubscriptions() {
        if (blfSubscribeProxy.isBlfEnabled()) {
        	startUpdateListTimer();
            for(int i = 0; i<getSize(); i++){
				BLFListItemModel item = (BLFListItemModel)getListItem(i);
				blfSubscribeProxy.subscribeItem(item);
	        }
        }
	}
	/**
     * Timer to request a list update when multiple contacts are changing BLF status.
     */
    protected void startUpdateListTimer () {
        // The first use creates the timer; later uses refresh the view immediately and restart the
        // existing timer with the same interval and count.
        if(updateListTimer == null || updateListTimer == Timer.NULL_TIMER){
        	updateListTimer = new Timer(timerProxy, UPDATE_LIST_TIMER_INTEVAL, UPDATE_LIST_TIMER_REPEAT_COUNT, UPDATE_MULTILEG_TIMER);
        }
        else{
        	notifyUpdateToView(8);
        	updateListTimer.setInterval(UPDATE_LIST_TIMER_INTEVAL, UPDATE_LIST_TIMER_REPEAT_COUNT);
        }
    }

    // Required by the base class; children are created explicitly.
    protected SLComponentModel createChildModel (ListItemModel item) {
    	return null;
    }
    /**
     * Forwards subscriptions to the application proxy; unsubscribe below does the same.
     */
    public InterfaceProxy subscribe (MessageFamily family, MessageSink listener) {
        return getApplicationProxy().subscribe(family,listener);
    }
    
    public void unsubscribe (InterfaceProxy proxy) {
        getApplicationProxy().unsubscribe(proxy);
    }


	public void callBusy() { }
	/**
	 * A completed dial closes the whole application, and so does an empty dial string in
	 * emptyStrDialed.
	 */
	public void callComplete() {
		getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
	}
	public void callError() { }
    /**
     * Debug utility.
     */
    private void debug (String param1) {
        if (TraceDefaults.checkLevel (Level.DEBUG)) {
            TraceDefaults.traceInterface.debug (getClass().getName(), "?", param1);
        }
    }
 
    public void emptyStrDialed() {
    	getApplicationProxy().requestCloseApp(
    		    IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
	}

    /**
     * Timer listener.
     * 
     * @see cip.sys.ITimerListener
     */
    private ITimerListener theTimerListener = new ITimerListener() {
        // Only the multileg timer triggers a refresh; timers with other names delivered to this
        // listener are ignored.
        public void timerFired (Timer timer) {
            synchronized (this) {
                if (timer.timerName.equals(UPDATE_MULTILEG_TIMER))
                    notifyUpdateToView(8);
            }
        }

        public void timerCanceled (Timer timer) {
            // No need to respond.

        }
    };
    
   // Confirmation alert for deleting the selected call record
    public class CallHistoryMultiDetailAlertModel extends SLAlertModel implements CallHistoryExitIf{
    	
    	public CallHistoryMultiDetailAlertModel(String message,String title){
			super(message,title);	
		}

    	/**
    	 * Cancel just closes the alert; Delete deletes the record through the outer model, which
    	 * sets deleteCall before the alert removes itself.
    	 */
    	protected void featureInvoked (Feature feature, int userData) {
            if (feature.getData().equals(Features.CANCEL))
            	removeMe();
            else  if (feature.getData().equals(Features.DELETE)){
            	deleteCallRecord();
            	removeMe();
            }
            
    	}
        public void performExitAction(){
        	removeMe();
        }
        
        /**
         * The left slot stays empty, Cancel is given mode 0, and Delete keeps its default mode.
         */
        protected Feature[] getFeatures() {
            Feature []featArray = new Feature[3];
            featArray[0] = null;
            featArray[1] = Features.createApplicationFeature(Features.CANCEL,1016); 
            featArray[1].setMode(0);
            featArray[2] = Features.createApplicationFeature(Features.DELETE,1016); 
            return featArray;
        }
        
        
    }  
}
