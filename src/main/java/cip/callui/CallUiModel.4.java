package cip.callui;
import cip.accessories.kem.KEMCapabilities;
import cip.accessories.kem.KEMFeatureKey;
import cip.accessories.kem.KEMFeatureKeyList;
import cip.accessories.kem.KEMLineStates;
import cip.accessories.kem.KEMProperty;
import cip.actionbutton.ActionButton;
import cip.app.AppFrame;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.app.INotifier;
import cip.app.ISoftkeyChangedListener;
import cip.app.SLApplicationManager;
import cip.base.HeadsetHelper;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallType;
import cip.callhist.ICallHistory;
import cip.callhist.ICallHistoryListener;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.SLComponentModel;
import cip.edge.EdgeUtilities;
import cip.headset.HeadsetController;
import cip.l10n.PhraseTags;
import cip.msui.MediaControlUI;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.sidecar.ISidecar;
import cip.sipcc.FeatureKeyHandler;
import cip.sipcc.SipLineProperty;
import cip.sys.IResourceListener;
import cip.sys.SystemManager;
import cip.video.VideoFullScreenModel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CallUiModel extends SLComponentModel
    implements IPropertyListener, IResourceListener, IFeatureListener, ISoftkeyChangedListener, ICallHistoryListener
{
    protected final String   curClassName = this.getClass().getName();
    private boolean        useAllCallsList = true;
    protected LineListModel lineListModel      = null;
    protected  LineModeManager  lineModeManager    = null;
    protected  CallUiChildManager callUiChildManager = null;
    protected  AppStatusModel   appStatusModel     = null;
    protected  CallUiHelper     callUiHelper       = null;    
    protected  boolean          isProvidDialTonefromReleaseKey = false;
    protected  Boolean          isDndEnabled       = null;
    protected  Boolean          isDndRejected      = null;
    protected  HashMap          sessionsWithNotifications = null;
    private CallBar 			callBar  = null;
    protected  HeadsetController headsetController = null;
    private boolean toOpenAfterRefilter = false;
    private SessionItemModel selectedSession = null;
    private SessionItemModel sessionToBeSelected = null;    
    protected boolean showCallUiOnGotFocus = false;
    
    private static boolean alreadyPopupActionButtonWronglyConfiguredFTEAlert = false;
       
    private SessionItemModel newCallInvokedByLineKey = null;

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
                // callNumber is unboxed to compare with the session's int. The window is refreshed
                // only when on top and showing this call.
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
        // Nothing happens until fully registered, and that includes the missed call count request.
        if (!callUiHelper.isFullRegistered())
            return;
    		
        if(!EdgeUtilities.isPreservedInHuron())
        {
            focusElement = "HEADER";
        }
		            
        lineModeManager.inService();
        sessionsWithNotifications.clear();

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
            // On first boot the static flag is set as well, so the wrongly configured action
            // button alert is never shown later for as long as the class stays loaded. It is shown
            // at most once per boot either way.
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
           
            // An IOException from anywhere in this try skips the header update and the ringer
            // refresh. The missed call count below is still requested.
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
        ICallHistory historyService = (ICallHistory)SystemManager.getService(ICallHistory.class).getInterface(ICallHistory.class);
        historyService.retrieveMissedCallCount();
    }

    protected void outOfService()
    {
        CallUiHelper.debug(curClassName, "outOfService()", "enter");

        setRegistered(false);
        isDndEnabled = null;
        isDndRejected = null;
        setPhoneSRST(false);

        getLineListModel().turnOffLinesLED();

        // During call preservation the sessions stay visible and the filter and softkeys are left
        // as they are, so the preserved call stays on screen.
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
        // The session and line are marked preserved before the feature update and refilter, so the
        // views see the flag.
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
        // Non-call children are removed and other call children are closed. Existing video or
        // single call windows are updated instead, and hasCallWin records whether one was found.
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
        
        // With no call window left, one is created that matches the call's media type.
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
        
        // The LEDs are turned off and the session hidden only when still not fully registered; the
        // hide happens only if exactly one filtered session remains.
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
        CallUiHelper.debug(curClassName, "selectFeatureSet()", "The length of featureSet is " + featureSet.length );
        
        // The idle set is cached even when unregistered, so it is available once the phone
        // registers.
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
        CallUiHelper.debug(curClassName, "callFeatureChanged()", "Access to process call state changed and update call list.");
        
        SessionItemModel callSession = lineListModel.getSessionFromAllTable(handle);
        // For ringing or reverted calls, toasts queued to hide are cleared, using the current
        // time.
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

        // Comparing the previous and current states stamps the time only on entry to hold or park,
        // not on repeated updates in the same state. It relies on processCallStateChanged having
        // run first.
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
        
        // This is a one-shot request: the all calls list is opened once after the refilter, then
        // the flag and the pending selection are both cleared.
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
        int usbNotifyHeadsetState = 0x00;
        headsetController = HeadsetController.getUsbHeadsetController();

        List sessionList = getLineListModel().getAllSessions();
        // The session list is locked for the whole walk and the send, the same way every method
        // here that iterates it does.
        synchronized (sessionList)
        {
            // Update USB headset notification after change line state
            SessionItemModel session;
            Iterator it = sessionList.iterator();
            
            while(it.hasNext())
            {
                session = (SessionItemModel)it.next();
                // Bits from every session are ORed together, so one ringing call sets its bit no
                // matter how many others exist. An empty list sends 0.
                usbNotifyHeadsetState |= SimpleFilterState.getUsbHeadsetNotifyState(session.getCallState());
            }

            MediaControlUI mediaUi = MediaControlUI.getInstance();
            if (!HeadsetHelper.isHeadsetMode() || mediaUi.getCurDefaultHeadset() != 2)
            {
                // Unless in headset mode with default headset 2, only bits 0x01 and 0x04 are kept.
                // These are the ringing and held values counted by sendAuxHeadsetCallState; for
                // example 0x07 becomes 0x05.
                usbNotifyHeadsetState = usbNotifyHeadsetState & 0x05;
            }

            CallUiHelper.debug(curClassName, "sendUsbHeadsetCallState()", "state=" + usbNotifyHeadsetState);
            headsetController.sendUsbHeadsetCallState(usbNotifyHeadsetState);
        }
    }

    private void sendAuxHeadsetCallState()
    {
        ISidecar sidecar = ((ISidecar) SystemManager.getService(ISidecar.class).getInterface(ISidecar.class));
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
     * Only the first child window found is checked, in this order: NewCall, then SingleCall, then
     * VideoCallView. Returns true only when a held conference party was opened, and the caller
     * then stops its own close handling.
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
            // The session-count limit differs by window: 1 for the dial window and 2 for the
            // single call window. The video window has no list or touch condition at all.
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

    protected void processSessionClosed(SessionItemModel sessionItem, int localCause)
    {
        CallUiHelper.debug(curClassName, "", "prcessSessionClosed, callPreserved=" + callUiHelper.isCallPreservation() 
                                + " session.isPreserved=" + sessionItem.isPreservedCall() );

        // The preserved flag is cleared on both the line and the session, and the global
        // preservation property is reset, before the line structure drops the call.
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

        // The toast is hidden before its map entry is removed; the map holds SLNotification values
        // keyed by session.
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
        
        // With the all calls list, no filter revert happens; only the line key pointer is cleared
        // if it refers to this session.
        if (useAllCallsList() )
        {
            if (newCallInvokedByLineKey == sessionItem)
                newCallInvokedByLineKey = null;
        }
        else if (callUiHelper.isReverToAllCalls())
            revertToAllCalls(sessionItem, localCause);
        else
            revertToPrimeLine(sessionItem, localCause);

        // Both the session and the model flags are cleared before the new call is started, and the
        // primary line is selected first when prime line is in use.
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
            if (showConfFirstCall(sessionItem))
            {
                // Returning here skips the cause-50 handling and the resume of queued
                // notifications below, whenever showConfFirstCall has opened the held conference
                // party.
                return;
            }

            if ( !useAllCallsList() || 
                        sessionItem.isIntercomCall())
            {
                callUiChildManager.openNonIgnoredIncomingCall();
            }
        }
		            		 
        if((sessionItem.getCallFeature() != null) &&
            (sessionItem.getCallFeature().getCallCause() == 50))
        {
            if(sessionItem.getCallFeature().isDPark())
            {
                if(!getApplicationProxy().isAppInFocus() )
                {
                    // This is set before focus is requested, so it is already true when focus
                    // arrives.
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
        // The state priority is also used as the LED state.
        notifyLineState(lineInstance, statePriority, statePriority);
    }
    
    protected void notifyLineState(int lineInstance, int statePriority, int ledState)
    {
        // Updates are skipped for shared lines whose held LED would be replaced by 1.
        if(needUpdateLineState(lineInstance, ledState))
        {
            LineItemModel line = getLine(lineInstance);
            // A missing line still triggers the view and filter LED update; updateKEMFeatureKey
            // ignores null.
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

        // The key is looked up by line index plus one. With no key, or a private top session, the
        // key is left unchanged.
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
            if(session.isPrivate())
                return;

            isOutBound = 
                (session.getCallFeature().getCallType() == CallType.OUTBOUND);
            // A non-outbound off-hook session leaves the KEM key as it was.
            if(!isOutBound && session.getCallState() == CallControlState.OFFHOOK.getId())
                return;
            isPreserved = session.isPreservedCall();
            isSecured = session.isSecured();
            if(session.getCallState() == CallControlState.CONNECTED.getId())
            {
                // A connected call shows no label unless it is preserved.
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
        
		// A line without a session still gets its feature state, taken from the line's priority
		// and LED with all flags false.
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
        // This runs only with KEM support, touch input, and the first module's status 1. It covers
        // instances from the first KEM line up to 32.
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
        LineItemModel line = getLineListModel().getLine(lineInstance);
        // Only line key type 1 is subject to this rule; 3 to 7 inclusive count as held.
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
        
        // Nothing is done when already on the primary line or on an all calls or alerting calls
        // filter.
        if(activeFilter == 1)
            return;

        if (getLineListModel().isActiveFilterAllCalls() ||
            getLineListModel().isActiveFilterAlertingCalls())
        {
            return;
        }

        // causeCode stays -1 when there is no session or feature, so only a real cause 57 or
        // localCause 0 keeps the filter.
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
        
        // The filter is kept if any remaining session still belongs to it.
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
                    // This picks the KEM module from the line instance. With 6 phone lines and 14
                    // lines per module, instance 7 gives (7-6-1)/14 = 0, the first module, and
                    // instance 21 gives 14/14 = 1, the second.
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
}
