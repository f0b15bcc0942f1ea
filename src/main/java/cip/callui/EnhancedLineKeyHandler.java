package cip.callui;

import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.callagent.CallControlState;
import cip.callagent.LineFeature;
import cip.cfg.DeviceLines;
import cip.qt.QtProvider;
import cip.sys.IResourceListener;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.userio.KeyAction;

/**
 * Line key handler that routes line key presses either directly or through
 * the line resource.
 */
public class EnhancedLineKeyHandler extends LineKeyHandler implements
        IResourceListener, IFeatureListener {

    private ResourceReservation lineReservation;

    private IFeatureListener.Proxy featureProxy;
    
    private boolean isInitialized = false;

    public EnhancedLineKeyHandler(CallUiModel callUi) {
        super(callUi);
    }
    
    /** initialize the resource 
     * 
     */
    public void initialize()
    {
        // Makes repeated calls harmless, so only one proxy and one reservation are ever created.
        if (isInitialized) {
            return;
        }
        
        // Line resource callbacks come in through this proxy, so they are delivered on the
        // application's queue.
        featureProxy = (IFeatureListener.Proxy) callUiModel.getApplicationProxy().getQueueManager()
                .createProxy(
                        new IFeatureListener.Dispatcher(this), IFeatureListener.FAMILY);        
        lineReservation = SystemManager.getResource(
                "resource.line").createReservation(this,
                31);
        
        // The line resource is requested right away. Subscription happens only later, when
        // reservationGranted is called.
        lineReservation.setRequested(true);
        isInitialized = true;
    }
    
    /**
     * Disposes of the keypresshandler, specifically removing resources
     */
    public void dispose() {
        if (lineReservation != null) {
            // The request is withdrawn only if the reservation was granted. The reservation is
            // disposed either way.
            if (lineReservation.isGranted()) { 
                lineReservation.setRequested(false);
            }
            lineReservation.dispose();  
        }
    }

    
    public void processLineKeyEvent(int lineInstance, KeyAction action){
        // if the hit instance is a new line, (on a line key), call CallHandling App.
        debug("processLineKeyEvent", "lineInstance=" + lineInstance);
        LineItemModel lineItem = callUiModel.getLine(lineInstance);
        // Registered lines above the display line count are reported to QtProvider, except
        // intercom lines.
        if (lineInstance > DeviceLines.getDisplayLineCount() && callUiModel.isRegistered()) {
            if (!lineItem.isIntercomLine()) {
                QtProvider.linePressed(lineInstance);
            }
        }
        
        // In single-line mode, with no registered KEM lines and no sessions on this line, nothing
        // else is done. Any QtProvider notification above has already been sent.
        if (callUiModel.isSingleLineModeNT() && 
                callUiModel.getKemRegisteredLineCount() == 0 && 
                lineItem.getSessionCount() == 0) {
        	debug(
					"processLineKeyEvent",
					"callUiModel.isSingleLineModeNT():"
							+ callUiModel.isSingleLineModeNT()
							+ ", callUiModel.getKemRegisteredLineCount()"
							+ "\u00ef\u00bc\u009a"
							+ callUiModel
									.getKemRegisteredLineCount()
							+ ", lineItem.getSessionCount():"
							+ lineItem.getSessionCount());
        	return;
        }
        // While a CallAuth child exists, the key only requests focus.
        if(callUiModel.getCallUiChildManager().childExists("CallAuth")){
            requestFocus(action);
            return;
        }
            
        // UP maps to action 4 and everything else to 2. featureInvoked maps 4 back to UP, so the
        // key direction survives the round trip.
        int featureAction = action == KeyAction.UP ? 4
                : 2;
        // Keys that open a call invoke the feature directly. All others go through LineKeyManager
        // and come back through the line resource callback.
        if (toOpenCall(lineItem)) {
            // call feature action directly below because this will open new
            // call
            debug("processLineKeyEvent", "about to invoke feature directly");
            featureInvoked(lineItem.getFeature(), featureAction);
        } else {
            debug("processLineKeyEvent", "about to invoke feature through lineResource listener");
            LineKeyManager lineKeyManager = LineKeyManager.getInstance();
            lineKeyManager.featureInvoked(lineItem.getFeature(), featureAction);
        } 
    }
    
    
    
    /**
     * Judge the action of this key event.
     *
     * @param lineItem
     *            the line of this event.
     * @return true, open a call window.This key event should call new feature
     *         on line resource directly.
     */
    private boolean toOpenCall(LineItemModel lineItem) {
        // Priorities 2 and 4 always open a call. Priorities 1 and 3 open one only if the top
        // session is in RINGOUT or CONNECTED.
        int priority = lineItem.getStatePriority();
        if (priority == 2 || priority == 4)
            return true;
        else if (priority == 3 || priority == 1) {
            SessionItemModel session = lineItem.getTopSession();
            if (null != session
                    && (session.getCallState() == CallControlState.RINGOUT
                            .getId() || session.getCallState() == CallControlState.CONNECTED
                            .getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Judge only close on hold window with key event
     *
     * @param lineIndex
     *            the line index that has been pressed
     *
     * @return true: only onhook list window for the active line
     */
    private boolean onlyCloseOnhookWindow(int lineIndex) {
        boolean hasOnhookChild = callUiModel.getCallUiChildManager()
                .hasOnhookChild();
        boolean isSameLine = lineIndex == callUiModel.getActiveFilter();
        return hasOnhookChild && isSameLine;
    }

    /**
     * Judge only close consultation lists's window with key event
     *
     * @param lineIndex
     *            the line index that has been pressed
     * @return true: only consultation list window
     */
    private boolean onlyCloseConsultationWindow(int lineIndex) {
        if (lineIndex != callUiModel.getActiveFilter()) {
            return false;
        }
        return callUiChildManager.hasConsultationChild();
    }
        
    public void resourceAdded(ResourceReservation reservation, Resource resource) {    
    }

    public void resourceRemoved(ResourceReservation reservation, Resource resource) {
    }

    public void reservationGranted(ResourceReservation reservation, Resource resource) {        
        // I have sole ownership of line resource
        if(resource.getName().equals("resource.line")){            
            ((LineResource)resource).subscribe(featureProxy);
        }
    }   

    public void reservationRevoked(ResourceReservation reservation, Resource resource,
            boolean preempted) {      
        // The subscription is dropped and the resource yielded. The reservation is then requested
        // again, so the subscription is restored when the resource is granted back.
        if(resource.getName().equals("resource.line")){
            ((LineResource)resource).unsubscribe();
            
            //
            // yield the line resource
            //
            reservation.yield(); 
            
            //
            // re-request the reservation in case the
            // resource is granted again
            //
            reservation.setRequested(true);           
                     
        }        
    }
    
//  handle the callback from line resource when a new feature is invoked
    public void featureInvoked(Feature feature, int action) {
        // The feature is cast to LineFeature without a check.
        int wantedLineInstance = ((LineFeature)feature).getInstance();
        debug("featureInvoked", "default handling line key event for line " + wantedLineInstance);
        KeyAction keyAction = KeyAction.DOWN;
        if (action == 4) {
            keyAction = KeyAction.UP;
        }
        SessionItemModel session = callUiModel.getLine(wantedLineInstance)
                .getSelectedSession();
        // intercom call with no open child windows: open it directly
        if (session != null && session.isIntercomCall()
                && callUiModel.getChildrenObjects().length == 0) {
            requestFocus(keyAction);
            // Open CallWindow
            callUiModel.openCall(session, true);
        } else {
            // Calls the parent's processLineKeyEvent, not this class's version. The routing above
            // is therefore not run again, and the key does not loop back through LineKeyManager.
            super.processLineKeyEvent(wantedLineInstance, keyAction);
        }
    }
}
