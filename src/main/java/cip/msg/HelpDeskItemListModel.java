package cip.msg;

import cip.app.Feature;
import cip.app.TouchFeature;
import cip.callagent.CallAgent;
import cip.callagent.CallHandle;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLMenuModel;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sipcc.ObservedCallList;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;

/**
 * Help Desk item List
 * Displays each item in the Help Desk interface.
 */

public final class HelpDeskItemListModel extends SLMenuModel
	implements DialReservationIF {

	
/** URL for this page */
 static final String pageId = "HelpDesk";    

	/**
	 * Stays null if SystemManager returns none, in which case every property lookup gives "".
	 */
	private PropertyManagerServices propertyManager = null; 
	protected DialReservationProxy dialerReservation = null;


	/**
	 * Used with a slot index 0 to 9 appended, e.g. "device.settings.config.helpdesk.name3".
	 */
	private static String HELP_DESK_Call_NAME		= "device.settings.config.helpdesk.name";
	private static String HELP_DESK_Call_NUMBER		= "device.settings.config.helpdesk.number";
		
	/**
	 * Slots 0 to 9 are read; higher numbered entries are never shown.
	 */
	static private int MAX_HELP_DESK_LINE                = 10;
	

	/**
	 * Constructor
	 */
	public HelpDeskItemListModel() {
		super(pageId);
		setTitle(PhraseTags.getPhraseText(8383));
		propertyManager = SystemManager.getPropertyManager();
	}

	/**
	 * This method returns array of features to be displayed for this screen.
	 *
	 * @return Array of Features for this screen.
	 */
	protected Feature[] getFeatures(){
		// The call soft key is offered only when at least one number is configured; an empty list
		// gets back only.
		int size = getSize();

		if(size > 0){
			return MenuFeatureSets.callFeatureSet;
		} else{
			return MenuFeatureSets.backFeatureSet;
		}
	}
	
	/**
	 * Initialize the view.
	 */
	protected void initialize(){
		//
		// Create the menu items.
		//
		createMenuItems();

		//
		// Set the dynamic features of this screen.
		//
		setDynamicFeatures(getFeatures());
        // Created after the list and features exist; if it starts paused it is registered and then
        // resumed, so it holds the dialer while this view is shown.
        dialerReservation = new DialReservationProxy(this, getApplicationProxy());
        if(dialerReservation != null) {
            dialerReservation.initialize();
            if(dialerReservation.isPaused()){
                dialerReservation.register();
                dialerReservation.resume();
            }

        }
    }

    /**
     * Dispose the dial reservation.
     */

    protected void dispose() {
        // Disposed before the superclass and cleared to null, so later pause, resume or select
        // calls skip it.
        if(dialerReservation != null) {
            dialerReservation.dispose();
            dialerReservation = null;
        }
        super.dispose();
    }    

	/**
	 * Retrieves the HelpDesk Call information (call name and number)
	 * from the device configuration properties, and creates an item for each.

	 */
	protected void createMenuItems(){
		int i=0;
		String name ="";
		String number="";

		// Remove all of the old elements from the menu list.
		removeAllElements();

		theList = getList();

		// Slots without a number are skipped, and indexes stay contiguous: numbers in slots 0 and
		// 3 become items 0 and 1.
		for(int order =0; order<MAX_HELP_DESK_LINE; order++){

			name = getStringProperty(HELP_DESK_Call_NAME+String.valueOf(order));
			number = getStringProperty(HELP_DESK_Call_NUMBER+String.valueOf(order));

			if(!number.isEmpty()){
				// With no name configured, the number itself is used as the label.
				if(name.isEmpty()){
					theList.addLast(new ListItemModel(1, "", i++,number,  number,  null, true,false, null, 0, false));
				}else{
					theList.addLast(new ListItemModel(1, "", i++, name, number, null, true, false, null, 0, false));
				}
			}
		}
	}

	
    /**
     * Pause the application.
     */
    protected void pauseMe() {
        // Pausing before initialize() does nothing at all, not even the superclass pause.
        if(!isInitialized()) return;
        if(dialerReservation != null) {
            dialerReservation.pause();
        }
		super.pauseMe();
    }

    /**
     * Resume the view.
     */
    protected void resumeMe() {
        if(dialerReservation != null) {
						// Register comes before resume, the same order as in initialize().
						dialerReservation.register();
            dialerReservation.resume();
        }
		  super.resumeMe();
    }
    
    /**
     * The application has gained focus.  Do any updates to the model which
     * are reasonably expected to be handled concurrently with events (e.g.
     * Web view changes).
     */
    public void updateMe() { // app has received focus
        // Gaining focus pauses the reservation; onItemSelected() registers and resumes it again
        // when an item is selected.
        if(dialerReservation != null) {
            dialerReservation.pause();
        }
    } 

    /**
     * When user selects an item, put its number into the dialer.
     *
     */
    protected void onItemSelected(ListItemModel item) {
       ListItemModel selected = (ListItemModel)getListItem(getSelectedIndex());

        // Only for non-touch devices; on touch devices invokeTouchFeature() sets the string and
        // dials at once.
        if(!DeviceInputCapabilities.supportsTouch()) {
        	if(selected != null){
	        	// update the dialer.
	        	if(dialerReservation != null){
	                // We must re-register on behalf of app.
	                if(dialerReservation.isPaused() && getApplicationProxy().isAppInFocus()) {
	                	dialerReservation.register();
	                    dialerReservation.resume();
	                }
	                
	                String labelStr = selected.getLabelValue();
	
	                // Selection only loads the dial string; the call soft key performs the dial.
	                dialerReservation.setDialString(labelStr);
	
	        	}
	        }
        }
    }

    /**
     * Create a child Model to whom control should be passed when the user
     * indicates that the specified item indexed by the argument should be
     * opened or otherwise "invoked".
     *
     * @param item the item from which the child model is to be generated.
     * @return the child model associated with the specified argument.
     */
    protected SLComponentModel createChildModel(ListItemModel item){
    	return null;
    }    
    
    /**
     * If user presses the call button, dial out
     * 
     */
    protected void featureInvoked(Feature feature, int index){
        if(feature.getData().equals(Features.CALL)){
        	// Dials whatever string the reservation currently holds, normally set by the last
        	// selection.
        	dial(dialerReservation.getDialString());
        } else{
        	super.featureInvoked(feature, index);
        }
    }

        
	/**
	 * This method responds to a touch event passed to a modal model.
	 *
	 * In this method we check the kind of touch event we have received and if we
	 * support this touch event, we respond appropriately by doing some action or
	 * calling super's method which in turn may pass it to derived model or to
	 * view for processing.
	 *
	 * @param touchFeature Object that contains the TouchEvent.
	 * @param viewId Id of the H Touch in the current focused view.
	 */
	protected void invokeTouchFeature(TouchFeature touchFeature, int viewId) {
		
		// extract the touch event
		int touchTarget = touchFeature.getTouchEvent().getTarget();
		int touchIndex  = touchFeature.getTouchEvent().getIndex();

		if(TraceDefaults.checkLevel(Level.DEBUG))
		    TraceDefaults.traceInterface.debug(getClass().getName(), "invokeTouchFeature", " target: " +
														touchTarget + " index " + touchIndex);
	 	// a touch on a list item dials the item's number
		if(touchTarget == 1) {

			// If doVFOnSelectItem() returns true, the touch is fully handled and nothing is
			// dialed.
			if(doVFOnSelectItem(touchIndex)){
				return;
			}

    		// A touch both loads the dial string and dials right away, with no call key needed.
    		ListItemModel selected = (ListItemModel)getListItem(touchIndex);
			String labelStr = selected.getLabelValue();

			dialerReservation.setDialString(labelStr);
			dial(labelStr);
			
    	} else{
			super.invokeTouchFeature(touchFeature, viewId);
		}	   
	}
	
	
	private void dial(String dialstr){
		// -1 means no line is available, and in that case nothing is dialed.
		int lineNum = -1; // no line has been selected 
					
        // An off-hook call's line is reused; otherwise the first free line found from line
        // instance 0 is used.
        CallHandle offhookCall = ObservedCallList.getOffHookCall(); /*current call, same as active call*/ 
			
		// if there is any active call, use the same line number,
		//otherwise, find one available line
        if(offhookCall != null) 
            lineNum = offhookCall.getLineInstance();
        else
            lineNum = CallAgent.getInstance().findAvailableLineInstance(0);

        
    	// When no line is found, the failure is only traced and no dial is attempted.
    	if(lineNum == -1 ){ 
          if(TraceDefaults.checkLevel(Level.ERROR))
			TraceDefaults.traceInterface.error(getClass().getName(), "dial", "cannot get available line" );
        }
        else if(dialerReservation != null)
            dialerReservation.dialEnblocOnLine(lineNum, dialstr);		

	}
    
	/**
	 * Returns "" when there is no property manager or the key is absent; createMenuItems() treats
	 * "" as an unset slot.
	 */
	private String getStringProperty(String key){
		String value = "";

		if(propertyManager != null){
			if(propertyManager.propertyExists(key)) {
					value = ((StringProperty)propertyManager.getProperty(key)).getValue();
			}
		}

		return value;
	}

    /**
     * The DialReservation needs a proxy to the interface.
     *
     * @param messageFamily the messageFamily from the subscription
     * @param messageSink the MessageSink to handle the messages
     */
    public InterfaceProxy subscribe(MessageFamily messageFamily, MessageSink messageSink) {
        // The reservation subscribes through this model's application proxy.
        return getApplicationProxy().subscribe(messageFamily, messageSink);
    }

    /**
     * Required for unsubcribing from a subscription
     */
    public void unsubscribe(InterfaceProxy interfaceProxy) {
        getApplicationProxy().unsubscribe(interfaceProxy);
    }

    public void callBusy() {
    }
    public void callError() {
    }
    /**
     * Called by the DialerReservation when the call is complete or has been
     * transfered.
     */
    public void callComplete() {
        // A finished call pauses the reservation; the next selection registers and resumes it
        // again.
        if(dialerReservation != null) {
            dialerReservation.pause();
        }
    }

    /**
     * While reserved an OFFHOOK or DRAW_DIGIT with empty string received.
     */
    public void emptyStrDialed() {
    }
    
    
}
