package cip.callui;

import cip.alert.AlertUI;
import cip.app.Feature;
import cip.app.INotifier;
import cip.app.PacifierIF;
import cip.app.SLApplicationManager;
import cip.callagent.AuthorizationFeature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlFeatureList;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallType;
import cip.callagent.DynamicFeature;
import cip.callagent.ForwardProperty;
import cip.callagent.HuntGroupProperty;
import cip.callagent.ICall;
import cip.callagent.ICallAgent;
import cip.callagent.ICallAgentListener;
import cip.callagent.ICallListener;
import cip.callagent.ILine;
import cip.callagent.ILineListener;
import cip.callagent.LineFeature;
import cip.callagent.LineProperty;
import cip.callagent.SpeedDialFeature;
import cip.callagent.UriFeature;
import cip.callhist.ICallHistory;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.SLTaskModel;
import cip.edge.EdgeUtilities;
import cip.embracecc.EmbraceCcAdapter;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.mmgr.HookSwitchFeature;
import cip.notif.SLNotification;
import cip.prefs.AllCallsFilterManager;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.sipcc.MlppPrecedenceListFeature;
import cip.sipcc.SipLineProperty;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.ui.DeviceUI;
import cip.userio.InputManager;
import cip.userio.LedBarManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Model for list of sessions
 */
public class LineListModel {
    /** <code>ApplicationProxy</code> field */
    SLTaskModel.ApplicationProxy appProxy = null;
   
    private InterfaceProxy callAgentEventProxy = null; // ICallAgentListener.Proxy
    private ICallAgent callAgentCmdSink = null;
    private IntegerProperty theActiveFilter = null; 
    private BooleanProperty usePrimeLine = null; 
    private CallUiModel callUiModel = null;
    // container for lines key: line instance value: LineItemModel objects
    private Map lineItemsMap = Collections.synchronizedMap( new LinkedHashMap() );
    // container for lines key: line instance value: map of sessions for each line
    // map of sessions: key: callNumber, value: SessionItemModel
    private Map lineSessionsMap = Collections.synchronizedMap( new LinkedHashMap() );    
    /**
     * Key: Integer callNumber. Every session created by callCreated lives here until disposeCall,
     * whether or not it is on a line.
     */
    private Map allSessionsMap = Collections.synchronizedMap( new LinkedHashMap() );
    private InputManager inputManager = null;
    /**
     * Key: Long expiry time in milliseconds. Value: the CallNumberHandle whose status clears at
     * that time.
     */
    private Map sessionsWithStatus = Collections.synchronizedMap( new HashMap() );
	private ITimerListener.Proxy timerProxy;
    /**
     * NULL_TIMER is the idle sentinel, so cancel and getIsRunning can be called without null
     * checks.
     */
    private Timer callStatusTimer = Timer.NULL_TIMER;
    private static final String CALL_STATUS_TIMER = "CallStatusTimer";
	private boolean enablePacifier = false;

    /**
     * Constructor for initializing ICallAgent sink and CallUiModel 
     * @param callAgentCmdSink <code>ICallAgent</code> to be used
     * @param callUiModel a <code>CallUiModel</code> value
     */
    public LineListModel(ICallAgent callAgentCmdSink, CallUiModel callUiModel) {
        this.callAgentCmdSink = callAgentCmdSink;
        this.callUiModel = callUiModel;             
    }
    
   /**
    * Initializes the Model is should subscribe to the ICallAgents and TimerProxy
    */
    protected void initialize() {
        appProxy = callUiModel.getApplicationProxy();
        // The call agent sends its lines at once to a new subscriber, and their handling reads
        // the active filter, so it is looked up first.
        theActiveFilter = 
        	(IntegerProperty)SystemManager.getPropertyManager().getProperty("device.sessionui.activefilter");
        usePrimeLine = 
        	(BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.alwaysuseprimeline");
        ICallAgentListener.Dispatcher d = 
		new ICallAgentListener.Dispatcher(new MyCallAgentListener());
        // The event proxy is created before the call agent subscription, so the agent always
        // receives a valid proxy.
        this.callAgentEventProxy = appProxy.subscribe(ICallAgentListener.FAMILY, d);
        callAgentCmdSink.subscribe((ICallAgentListener.Proxy)callAgentEventProxy);
        inputManager = (InputManager)
            SystemManager.getService(InputManager.class).getInterface(InputManager.class);
        
        // timerProxy must exist before any call status starts the status timer.
        timerProxy = (ITimerListener.Proxy)
        appProxy.subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(theTimerListener));
        
        // turn off lines LED
        turnOffLinesLED();   
    }
    
    /**
     * Unsubscribes from the call agent and cancels the call status timer
     */
    protected void dispose() {
        // The order is agent unsubscribe first, then the app proxy subscription is released.
        callAgentCmdSink.unsubscribe((ICallAgentListener.Proxy)callAgentEventProxy);
        appProxy.unsubscribe(callAgentEventProxy);  
        callStatusTimer.cancel();
        callStatusTimer = null;
    }

    /**
     * Unsubscribes the ICallListener from the ICall and removes session from master session list. 
     * @param callNumber an <code>Integer</code> value
     */
    private void disposeCall(Integer callNumber) {
        SessionItemModel item = (SessionItemModel)allSessionsMap.remove(callNumber);
        // A session without a command proxy is only dropped from the master table.
        if(item != null && item.getCallCommandProxy() != null) {
            // ICallListener
            item.getCallCommandProxy().unsubscribe(item.getCallListenerProxy());				
            appProxy.unsubscribe(item.getCallListenerProxy());				
        }
    }

    /**
     * Remove the session with the provided call number from the model.
     * A later session on the same line sharing the removed session's GCID
     * takes over its global origin.
     * @param callNumber an <code>int</code> value
     */
   protected void removeSessionFromLine(int callNumber) {
       // The GCID seen-set spans every line scanned so far. A removed session whose GCID already
       // appeared on an earlier session is not an origin, so nothing is handed over. Every return
       // inside these loops also skips the status-entry cleanup at the end of the method.
       synchronized(lineSessionsMap) {
           Set gcidSet = new HashSet();
	   for(Iterator lineItr = lineSessionsMap.values().iterator(); lineItr.hasNext();) {
               Map sessions = (Map)lineItr.next();
               SessionItemModel origin = null; 
               SessionItemModel gcidSess;
               String originGCID = null;
               String sessGCID;
               boolean removeDone = false;
               for(Iterator itr = sessions.values().iterator(); itr.hasNext();) {
                   SessionItemModel session = (SessionItemModel)itr.next();
                   // After the target is removed, the loop keeps walking the same line's sessions.
                   // It looks for the first later session with the same non-empty GCID. Only
                   // sessions after the removed one on that line are candidates.
                   if(!removeDone && session != null && session.getCallNumber() == callNumber) {
                       itr.remove();
                       originGCID = session.getGCID();
                       // getGCID() must not return null here or at the later comparison, because
                       // both call equals on it. An empty GCID means there is nothing to hand
                       // over.
                       if (originGCID.equals("") || gcidSet.contains(originGCID)) {
                           return;
                       } //else we removed an origin with a GCID, lets see if we can update a related session.
                       origin = session;
                       removeDone = true;
                   }
                   if (removeDone) {  //do we have removed a session to copy?
                        gcidSess = session;
                        sessGCID = gcidSess.getGCID();
                        // The removed session is skipped as its own match. Example: A (GCID "g",
                        // global origin 0, origin 7) is removed and B on the same line has GCID
                        // "g". B gets global origin 7. Had A's global origin been 12, B would get
                        // 12.
                        if ((gcidSess != origin) && (!sessGCID.equals("")) && sessGCID.equals(originGCID)) {
                            long pGCID = origin.getGlobalOrigin();
                            if (pGCID != 0) {
                                gcidSess.setGlobalOrigin(pGCID);
                            } else {
                                gcidSess.setGlobalOrigin(origin.getOrigin());
                            }
                            return;
                        }
                   }

                   if (session!=null){
                       gcidSet.add(session.getGCID());
                   }
               }
                
	   }
       }

       // This is reached only when no early return fired: the call was not found, or it was found
       // with no later session sharing its GCID.
       removeFromStatusSessionMap(callNumber);
   }
    
    /**
     * Removes the call status entry of the given call number
     * @param callNumber an <code>int</code> value
     */
    private void removeFromStatusSessionMap(int callNumber) {
    	// Only the first entry for the call number is removed. Any other entry for it stays until
    	// the timer drops it.
    	synchronized(sessionsWithStatus) {
    		for (Iterator i = sessionsWithStatus.values().iterator(); i.hasNext();) {
    			CallNumberHandle cnh = (CallNumberHandle)i.next();
    			if (cnh != null && cnh.callNumber.intValue() == callNumber) {
    				i.remove();
    				break;
    			}
    		}
    	}
    }
    
    /**
     * Turns off the lines LedBar lamp
     */
    protected void turnOffLinesLED() {        
        synchronized( lineItemsMap ) {           
            for (Iterator itr = lineItemsMap.values().iterator(); itr.hasNext();) {
            	LineItemModel lineItem = (LineItemModel)itr.next();
						 // always turn off at app start except for Call Preservation
	            if (lineItem.getLineKeyType() != 1 || 
	                            !lineItem.inCallPreservation()) {  
                        lightLamp(getLampType(3),
	                		lineItem.getIndex() + 1,
                			1,
                			1);
	            }
	        }
	    }
    }
    
    /**
     * returns the lines Map
     * @return a <code>Map</code> value
     */
    protected Map getLinesMap() {
        return lineItemsMap;
    }
    
    /**
     * returns the sessions Map for the given lineInstance
     * @param lineInstance an <code>int</code> value
     * @return a <code>Map</code> value
     */
    protected Map getSessionsMap(int lineInstance) {
        // When the line is unknown, a new unattached map is returned: reads see no sessions and
        // puts are discarded. For a known line the live map is returned, unsynchronized, so
        // callers iterating it must hold the lineSessionsMap lock.
        Map ll = (Map)lineSessionsMap.get(new Integer(lineInstance));
        if(ll == null) {
        	ll = new LinkedHashMap();
        }
        return ll;
    }
    
    /**
     * Returns the LineItemModel for the given lineInstance
     * @param lineInstance an <code>int</code> value
     * @return a <code>LineItemModel</code> value
     */
    protected LineItemModel getLine(int lineInstance) {
    	return (LineItemModel)lineItemsMap.get(new Integer(lineInstance));
    }    
    
    /**
     * Returns the SessionItemModel for the given lineInstance and callNumber
     * @param handle a <code>CallNumberHandle</code> value
     * @return a <code>SessionItemModel</code> value
     */
    protected SessionItemModel getSession(CallNumberHandle handle) {
		// Only sessions already placed on their line are found here. A session known only to the
		// master table returns null.
		Map sessions = (Map)lineSessionsMap.get(new Integer(handle.getLineInstance()));
		if(sessions == null) {
			return null;
		}
		return (SessionItemModel)sessions.get(handle.callNumber);
    } 

    public SessionItemModel getSession(Integer callNumber) {
    	 return (SessionItemModel)allSessionsMap.get(callNumber);
    }
    /**
     * Returns the SessionItemModel for the given callNumber from the master session list
     * @param handle a <code>CallNumberHandle</code> value
     * @return a <code>SessionItemModel</code> value
     */
    protected SessionItemModel getSessionFromAllTable(CallNumberHandle handle) {
		return (SessionItemModel)allSessionsMap.get(handle.callNumber);
    } 
    
   /**
    * Return the intercom session or null if not found
    * @return SessionItemModel
    */
    public SessionItemModel getIntercomSesstion(){
        synchronized(lineSessionsMap) {
            for(Iterator lineItr = lineSessionsMap.values().iterator(); lineItr.hasNext();) {
            	Map sessions = (Map)lineItr.next();
		        for(Iterator itr = sessions.values().iterator(); itr.hasNext();) {
		            SessionItemModel session = (SessionItemModel)itr.next();
		        	LineItemModel line =  getLine(session.getLineInstance());
		        	if(line!=null && line.isIntercomLine())
		        		return session;
		        }
            }
        }
        return null;
    }
    
    /**
     * Return a List of sessions for specified call state or empty list if not
     * found 
     * @param callState
     * @return List of sessions
     */
    public List getSessionsByState(int callState) {
    	List sessions = new ArrayList(); 	
        synchronized(lineSessionsMap) {
            for(Iterator lineItr = lineSessionsMap.values().iterator(); lineItr.hasNext();) {
            	Map sessionsMap = (Map)lineItr.next();
		        for(Iterator itr = sessionsMap.values().iterator(); itr.hasNext();) {
		        	SessionItemModel session = (SessionItemModel)itr.next();
		            if(session != null && session.getCallState() == callState) {
		            	sessions.add(session);
		            }
		        }
            }
        }
        return sessions;  	
    }
    
    /**
     * Return the first active session or null if not found
     * @return SessionItemModel
     */
    public SessionItemModel getActiveSession() {
        // Returns the first active session in line order and then session order, unsorted. It can
        // differ from getActiveSessions().get(0), which is sorted.
        synchronized(lineSessionsMap) {
            for(Iterator lineItr = lineSessionsMap.values().iterator(); lineItr.hasNext();) {
            	Map sessions = (Map)lineItr.next();
		        for(Iterator itr = sessions.values().iterator(); itr.hasNext();) {
		        	SessionItemModel session = (SessionItemModel)itr.next();
		            if(session != null && session.isActive()) {
		            	return session;
		            }
		        }
            }
        }
        return null;  	
    }    
    
   /**
    * Return a list of active sessions
    */
    protected List getActiveSessions() {
    	List sessions = new ArrayList(); 	
        synchronized(lineSessionsMap) {
            for(Iterator lineItr = lineSessionsMap.values().iterator(); lineItr.hasNext();) {
            	Map sessionsMap = (Map)lineItr.next();
		        for(Iterator itr = sessionsMap.values().iterator(); itr.hasNext();) {
		        	SessionItemModel session = (SessionItemModel)itr.next();
		            if(session != null && session.isActive()) {
		            	sessions.add(session);
		            }
		        }
            }
        }
        // Sorting requires SessionItemModel to be Comparable. getAllSessions sorts the same way.
        Collections.sort(sessions);
        return sessions;
    }
    
    /**
     * Returns a boolean as to whether or not a call is active or alerting on the HF Unassigned Line.
     *
     * @return <code>true</code> if a call is active or alerting on the HF Unassigned Line. Otherwise <code>false</code>.
     */
    public boolean hasActiveorAlertingHFUCall() {
        boolean activeOrAlertingHFUCall = false;
        SessionItemModel sessionItem = getActiveSession();
        if(sessionItem == null) {
            for (Iterator it = getAllSessions().iterator(); it.hasNext();) {
                SessionItemModel s = (SessionItemModel)it.next();
                if(s != null && s.isAlerting()) {
                    sessionItem = s;
                    break;
                }
            }
            // Now if sessionItem is still null, return false.
            if(sessionItem == null) {
                return activeOrAlertingHFUCall;
            }
            // Found an alerting Session.
            if (sessionItem.getLineInstance() == 2) {
                LineItemModel line = getLine(2);
                if((line != null) && (line.getLineType() == 3)) {
                    activeOrAlertingHFUCall = true;
                }
            }
            return activeOrAlertingHFUCall;
        }
        // Active Session exists.
        if (sessionItem.getLineInstance() == 2) {
            LineItemModel line = getLine(2);
            if((line != null) && (line.getLineType() == 3)) {
                activeOrAlertingHFUCall = true;
            }
        }
        return activeOrAlertingHFUCall;
    }

	/**
     * Return the ringout session 
     * @return SessionItemModel
     */
    public SessionItemModel getRingoutSession(){
        synchronized(lineSessionsMap) {
            for(Iterator lineItr = lineSessionsMap.values().iterator(); lineItr.hasNext();) {
            	Map sessions = (Map)lineItr.next();
		        for(Iterator itr = sessions.values().iterator(); itr.hasNext();) {
		            SessionItemModel session = (SessionItemModel)itr.next();
		        	int state = session.getCallState();
		        	if(state == CallControlState.RINGOUT.getId()) {
		        		return session;	
		        	}
		        }
            }
        }
        return null;
    }
    
    /**
     * Return the connected session
     * @return SessionItemModel
     */
    public SessionItemModel getConnectedSession() {
        synchronized(lineSessionsMap) {
            for(Iterator lineItr = lineSessionsMap.values().iterator(); lineItr.hasNext();) {
            	Map sessions = (Map)lineItr.next();
		        for(Iterator itr = sessions.values().iterator(); itr.hasNext();) {
		            SessionItemModel session = (SessionItemModel)itr.next();
		        	int state = session.getCallState();
		        	if(state == CallControlState.CONNECTED.getId()) {
		        		return session;	
		        	}
		        }
            }
        }
        return null;
    }
    
    /**
     * Return the connected/whisper session
     * @return SessionItemModel
     */
    public SessionItemModel getConnectedOrWhisperSession() {
        synchronized(lineSessionsMap) {
            for(Iterator lineItr = lineSessionsMap.values().iterator(); lineItr.hasNext();) {
            	Map sessions = (Map)lineItr.next();
		        for(Iterator itr = sessions.values().iterator(); itr.hasNext();) {
		            SessionItemModel session = (SessionItemModel)itr.next();
		        	int state = session.getCallState();
		        	// A whisper session counts only when the call is outbound.
		        	if(state == CallControlState.CONNECTED.getId() || 
		        			(state == CallControlState.WHISPER.getId() && session.getCallFeature().getCallType().equals(CallType.OUTBOUND)))
		        		return session;		            
		        }
            }
        }        
        return null;
    }

    /**
     * Return the connected video session or null if not found
     * @return SessionItemModel
     */
    protected SessionItemModel getConnectedVideoSession() {
        // Only the first connected session is checked. If it is audio, null is returned even when
        // a later connected session is video.
        SessionItemModel session = getConnectedSession();
        if(session != null && session.isVideoCall()) {
    	     return session;	
        }
        
        return null;
    }
    
    /**
    * Return a list of all sessions
    * @return a list of all sessions in the model
    */
     protected List getAllSessions() {
    	List sessions = new ArrayList(); 	
        synchronized(lineSessionsMap) {
            for(Iterator lineItr = lineSessionsMap.values().iterator(); lineItr.hasNext();) {
            	Map sessionsMap = (Map)lineItr.next();
 		        for(Iterator itr = sessionsMap.values().iterator(); itr.hasNext();) {
					SessionItemModel session = (SessionItemModel)itr.next();
		            if(session != null) {
		            	sessions.add(session);
		            }
		        }
            }
        }        
        Collections.sort(sessions);
        return sessions;
    }
    
    /**
     * Returns the instance of the All Calls line key, or -1 if there is none
     * @return the line instance
     */
     public int getAllCallsInstance() {
     	int res = -1;
        synchronized(lineItemsMap) {			
        	// Lines are scanned in creation order, so the first item with feature id 140 wins. The
        	// scan holds the map lock.
        	for( Iterator lineItr = lineItemsMap.keySet().iterator(); lineItr.hasNext(); ) {		        		
				Integer ck = (Integer)lineItr.next();
				LineItemModel lim = (LineItemModel)lineItemsMap.get(ck);
				int lineFeatureId = lim.getFeatureID();
				if (lineFeatureId== 140) {
					return ck.intValue();
				}
			}        	
        }
     	return res;
     }    

     /**
      * Receives DialPad feature and sends the Features to the appropriate Line
      * @param feature <code>Feature</code> value
      * @param instance an <code>int</code> value
      */
     public void featureInvoked(Feature feature, int instance){
			// Exact class comparison: a subclass of HookSwitchFeature or SpeedDialFeature does not
			// take these branches.
			if(feature.getClass() == HookSwitchFeature.class) {
				processHookEvent((String)((HookSwitchFeature)feature).getData(),instance);
			} else if(feature.getClass() == SpeedDialFeature.class 
					  && callUiModel.isEnhancedLineMode()) {
                 //speed dial: use the active line for the All Calls list or when the
                 //filtered line has state priority 1, otherwise the prime line
          			if (callUiModel.useAllCallsList()) {
					invokeActiveLineFeature(feature, instance);
				} else if (getLine(callUiModel.getActiveFilter()).getStatePriority() == 1 ) {
          				invokeActiveLineFeature(feature, instance);
          			} else {
					invokePrimeLineFeature(feature, instance);		
				}
   			} else if (feature.getData().equals(Features.SELF_VIEW)) {
                selfViewSKFeatureInvoked();
			} else {
			     invokeActiveLineFeature(feature, instance);
			}
		}

    // Self view softkey: shows a toast when the camera shutter state is off,
    // otherwise launches the video preview.
    private void selfViewSKFeatureInvoked() {

        // check cameraShutter to find camera status
        BooleanProperty cameraShutterState = (BooleanProperty)
            SystemManager.getPropertyManager().getProperty("device.prefs.camerashutterstate");

        debug("?", "Got Feature Invocation on Self_view Feature for video phone");

        int app_id = 0;
        // A shutter value of false shows a toast. The 3000 follows the duration*1000 form used
        // elsewhere, so the toast lasts 3 s. Otherwise video preview is launched.
        if (!cameraShutterState.getValue()) {
            SLNotification notif = new SLNotification(1, 3000, 
                                                      PhraseTags.getPhraseText(5061), "", 2);

            INotifier notifierService = (INotifier)SystemManager.getService(INotifier.class).getInterface(INotifier.class);
            notifierService.startToastNotification(notif);
        } else {
            SLApplicationManager appMgr = (SLApplicationManager)SystemManager.getApplicationManager();
            appMgr.appLaunchRequest("Cisco/VideoPreview",app_id , null); 
        }    
    }


    /**
     * Handles an on/off hook event
     * @param feature a <code>String</code> value naming the hook event
     * @param instance an <code>int</code> value
     */
    private void processHookEvent(String feature,int instance){
        if(feature.equals("offhookswitch")) {
        	debug("processHookEvent", "offhook feature invoked");
        	if (getActiveSession() == null) {
        		// If calling for IPPhone, with DND on and Alert set to
					// reject
        		// the phone should just go off-hook and play dialtone.
        		boolean DNDRejectAndFired = 
					callUiModel.isDndEnabled() == true
        		                && callUiModel.isDndRejected() == true ? true : false; 
        		// The hook-event logic picks the first alerting call in getAllSessions' sorted
        		// order across all lines. In prime-line mode only line instance 1 is searched.
        		if(usePrimeLine.getValue() == false) {  // answer the first alerting call of any line
                    SessionItemModel sessionItem = null;
                    for (Iterator it = getAllSessions().iterator(); it.hasNext();) {
                        SessionItemModel s = (SessionItemModel)it.next();
                        if(s != null && s.isAlerting()) {
                            sessionItem = s;
                            break;
                        }
                    }
        			if(sessionItem != null && sessionItem.getCallCommandProxy() != null) {
						boolean callManagerFiredThisRing = 
						callUiModel.getLineMode() .containsCallSession(sessionItem.getCallNumber());
        				// This reduces to callManagerFiredThisRing || !DNDRejectAndFired. With DND
        				// reject on, only a ring fired by the call manager is answered. Otherwise
        				// the phone goes off-hook for a new call.
        				if (callManagerFiredThisRing || 
                            (!callManagerFiredThisRing && !DNDRejectAndFired)) {
							sessionItem.getCallCommandProxy().featureInvoked(
							CallControlFeature.ANSWER, 0);
        					return;
        				}
        			}
        		} else {  // usePrimeLine == true
        			SessionItemModel sessionItem = null;
    				synchronized(lineSessionsMap) {
    		            Map sessions = getSessionsMap(1);
    		        	for(Iterator itr = sessions.values().iterator(); itr.hasNext();) {
    		            	SessionItemModel session = (SessionItemModel)itr.next();

    		            	if(session != null && session.isAlerting()) {
    		            		sessionItem = session;
    		            		break;
    		            	}
    		            }
        			}
    				if ( sessionItem != null ) {
		        		if(sessionItem != null && sessionItem.getCallCommandProxy() != null) {
							boolean callManagerFiredThisRing = 
							callUiModel.getLineMode().containsCallSession(sessionItem.getCallNumber());
		        			if (callManagerFiredThisRing || 
                                (!callManagerFiredThisRing && !DNDRejectAndFired)) {
								sessionItem.getCallCommandProxy().featureInvoked(
								CallControlFeature.ANSWER, 0);
		        				return;
		        			}
		        		}
					}
        			
    				if (!callUiModel.areAllCallsShownOnCurrentFilter() && 
							theActiveFilter.getValue() != 1) {
						theActiveFilter.setValue(1);
					}
        		}
        		debug("processHookEvent", "OFFHOOK - sending NEWCALL to SessionManager");
        		invokeActiveLineFeature(CallControlFeature.NEW_CALL, instance);
        	} else {
        		debug("processHookEvent", "OFFHOOK - already an active session, SessionUI no op");
        	}
        } else if(feature.equals("onhookswitch")) {
    		debug("processHookEvent", "onhook feature invoked");
        	// Both branches only log. ONHOOK is sent to the call agent whether or not a session is
        	// active.
        	if (getActiveSession() != null) {
        		debug("processHookEvent", "ONHOOK - calling removeSessionOnOnhook()");
        	} else {
        		debug("processHookEvent", "ONHOOK - no CallUI action");
        	}
        	debug("processHookEvent", "ONHOOK - sending to SessionMgr");
        	callAgentCmdSink.featureInvoked(CallControlFeature.ONHOOK, 0);
        } else {
            debug("processHookEvent", "hookevent=" + feature);
        }
    }
    
    
    /**
     * Invoke the feature to the active line.
     * @param feature <code>Feature</code> value
     * @param instance an <code>int</code> value
     */
	private void invokeActiveLineFeature(Feature feature, int instance) {
		int activeLineInst = CallUi.getCallUIModel().getLineIndexToDialWith();
		// An index of 0 sends the feature to the call agent itself. A non-zero index with no line
		// item or sink drops the feature silently.
		if(activeLineInst == 0) {
			callAgentCmdSink.featureInvoked(feature, instance);
		} else {
			LineItemModel lineItem = getLine(activeLineInst);
			if (lineItem != null && lineItem.getLineCommandSink() != null) {
				lineItem.getLineCommandSink().featureInvoked(feature, instance);
			}			
		}		
	}	
	
    /**
     * Invoke the feature to the prime line.
     * @param feature <code>Feature</code> value
     * @param instance an <code>int</code> value
     */
	private void invokePrimeLineFeature(Feature feature, int instance) {
		LineItemModel lineItem = getLine(1);
		if (lineItem != null && lineItem.getLineCommandSink() != null) {
			lineItem.getLineCommandSink().featureInvoked(feature, instance);
		}		
	}
         
    /**
     * Updates the SessionItemModel with callId and park pilot number attributes found in CallFeature
     * @param handle a <code>CallNumberHandle</code> value
     * @param feature a <code>CallFeature</code> value
     */
    private void updateSessionInfo(CallNumberHandle handle, CallFeature feature) {
    	// retrieve the session
    	SessionItemModel session = getSession(handle);
       	if(session != null) {
	    	// getCallId() must be non-null. Sessions not yet on their line are skipped, because
	    	// the lookup goes through the line map.
	    	session.setCallId(feature.getCallId().getId());

	    	session.setParkPilotNumber(feature.getParkPilotNumber());
       	}
    }
    
    /**
     * Update led lamp for line
     * @param index line Index
     * @param ledPriority the LED priority to change
     */
    protected void updateLineFilterLedState(int index,int ledPriority) {
        LineItemModel lineItem = getLine( index );
        if(lineItem != null) {
            SimpleFilterState state = 
                SimpleFilterState.mapLedPriorityToState(ledPriority, callUiModel.isEnhancedLineMode()); 

            // Line type 3 without a connected mobile is always lit as on-hook, whatever the
            // priority. This branch calls lightLamp directly, so setLineLed's range check and
            // column mirroring do not apply.
            if (lineItem.getLineType() == 3 &&
                            !lineItem.isMobileConnected()) {
                lightLamp(getLampType(3),
                                index,
                        CallSessionState.ONHOOK.getLEDState(),
						CallSessionState.ONHOOK.getLEDColor());
            } else {

		        setLineLed(3, index, state.getLEDState(), state.getLEDColor());
            }
        }
    }

    /**
    * Updates the LED of the given session
    * @param callItem a <code>SessionItemModel</code> value
    * @param index an <code>int</code>
    */
    protected void updateSessionLED(SessionItemModel callItem, int index) { 
        debug("updateSessionLED", "Index=" + index);

        // A call number of 536870912 is lit as on-hook, like a null item. Session lamps use index
        // + 1, while the paging line lamp uses the line instance unchanged.
        if(callItem != null && callItem.getCallNumber() != 536870912) {       
            CallSessionState callSessionState =
                                    CallSessionState.getCallSessionState(callItem.getCallState());
           
            // Special for Paging call, paging LED & line LED Amber
            if (callItem.getCallHandle() != null && callItem.getCallHandle().isHuronPagingCall()) {					
                    debug("updateSessionLED", "Paging, set LEDs to AMBER");
                    // set paging LED to Amber
                    lightLamp(getLampType(18),index + 1,callSessionState.getLEDState(),
                            3);
                    
                    // set line LED on Linebar to Amber
                    int lineIndex = callItem.getLineInstance(); 
                    lightLamp(getLampType(3),
                            lineIndex,callSessionState.getLEDState(),3);
            } else {
                    lightLamp(getLampType(18),index + 1,callSessionState.getLEDState(),
                            callSessionState.getLEDColor()); 
            }             
       } else {
        	lightLamp(getLampType(18),index + 1, 
        		CallSessionState.ONHOOK.getLEDState(),
        		CallSessionState.ONHOOK.getLEDColor());
        }
    }
    
	/**
	 * Sets LineBar led with correct state, color and line number according to the current
	 * language and line count.
	 * @param usage an <code>int</code> value
	 * @param lineNumber an <code>int</code> value
	 * @param state an <code>int</code> value
	 * @param color an <code>int</code> value
	 */
	protected void setLineLed(int usage, int lineNumber, int state, int color) {
		// Line numbers above DeviceLines.getLineCount() are ignored.
		if ( lineNumber <= DeviceLines.getLineCount() ) {
			if ( DeviceUI.isRTL() && !DeviceInputCapabilities.isOneColumnLineLayout()
							&& !DeviceOtherCapabilities.supportLedBar() ) {
				int linesOnEitherSide = DeviceLines.getLineCount() / 2;
				if ( lineNumber <= linesOnEitherSide ) {
	                lightLamp(usage,lineNumber + linesOnEitherSide, state,color);
				} else {
	                lightLamp(usage,lineNumber - linesOnEitherSide, state, color);
				}
			} else {
                lightLamp(usage,lineNumber, state, color);
			}
		}
	}
	
        /**
         * Returns actual LED type which to be used according to the device type.
         * For right-to-left layouts without a LED bar the two lamp types are swapped.
         * @param lampType an <code>int</code>
         * @return suitable LED type according to the device type
         */
        public static int getLampType(int lampType) {
            // For right-to-left layouts without an LED bar, 3 maps to 18 and every other value
            // maps to 3. With an LED bar, or left-to-right, the value is returned unchanged.
            if(DeviceUI.isRTL()) {
                int result = lampType;
                if(DeviceOtherCapabilities.supportLedBar()) {
                    result = lampType;
                } else {
                    if(result==3) {
                    	result = 18;
					} else {
                    	result = 3;					
					}
                }
                return result;
            } else {
                return lampType;
            }
        }

    /**
     * Returns a boolean as to whether or not the active filter is set to "All Calls" (vs. sorted by state)
     * @return a <code>boolean</code> value
     */
		protected boolean isActiveFilterAllCalls(){
		LineItemModel item = getLine(theActiveFilter.getValue());		
		// Only key type 3 with line type 0 is checked. Such items must hold a DynamicFeature, or
		// the cast throws.
		if(item != null && item.getLineKeyType() == 3 && 
           item.getLineType() == 0) {
			int id = ((DynamicFeature)item.getFeature()).getButtonStimulusId();
			if(140 == id)
				return true;
		}				
		return false;
	}

    /**
     * Returns a boolean as to whether or not the active filter is set to the alerting calls key
     * @return a <code>boolean</code> value
     */
		protected boolean isActiveFilterAlertingCalls(){
		LineItemModel item = getLine(theActiveFilter.getValue());		
		// Same shape as isActiveFilterAllCalls, matching stimulus id 142 instead.
		if(item != null && item.getLineKeyType() == 3 && 
           item.getLineType() == 0) {
			int id = ((DynamicFeature)item.getFeature()).getButtonStimulusId();
			if(142 == id)
				return true;
		}				
		return false;
	}	 
    
   /**
    * Checks if a line reaches its MNC
    * @param lineInstance the line instance
    * @return true if the line reached its MNC and false otherwise.
    */
    public boolean isLineReachesMNC(int lineInstance) {
    	SipLineProperty lineProp = SipLineProperty.getInstance(lineInstance);
    	int mnc = lineProp.maxnumcalls;
    	// An unknown line counts as 0 calls. Example: maxnumcalls 2 with 2 sessions on the line
    	// returns true. A maxnumcalls of 0 always returns true.
    	int localCalls = getSessionsMap(lineInstance).values().size();
    	if(localCalls >= mnc) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Checks if all the register lines had reached its MNC
     * @return true if they all did and false otherwise.
     */
    public boolean isAllLineReachMNC() {
        // A property lookup failure reports false. With no lines of type 1 at all, the loop finds
        // nothing to disprove and the method returns true.
        Enumeration e = null;
        try {
            e = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
        } catch (PropertyException ex) {
            return false; 
        }

        while (e.hasMoreElements()) {
             LineProperty lp = (LineProperty)e.nextElement();            
             if (lp.getLineType() == 1 &&
            		isLineReachesMNC(lp.getInstance()) == false) {            	
            	 return false;
             }
		}      

        return true;
    }    
    
    //Methods for doing tracing
    
    /**
     * Logs trace messages if the TraceLevel is DEBUG level
     * @param method method name string.
     * @param msg message 
     */
    private void debug(String method, String msg) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), method, msg);
        }
    }
    
    /**
     * Logs trace messages if the TraceLevel is ERROR
     * @param method method name string.
     * @param msg message 
     */
    private void error(String method, String msg) {
        if (TraceDefaults.checkLevel(Level.ERROR)) {
            TraceDefaults.traceInterface.error(this.getClass().getName(), method, msg);
        }
    }
    
    /**
     * Listener for the call status timer
     */
     private ITimerListener theTimerListener = new ITimerListener() {
     public void timerFired(Timer timer) {
        // This locks the anonymous listener instance, not the model. The map itself is guarded
        // separately inside handleCallStatusTimer.
        synchronized(this) {
	    if (timer.timerName.equals(CALL_STATUS_TIMER)) {
               handleCallStatusTimer();
            }
        }
     }
     public void timerCanceled(Timer timer) {}
     };
    /**
     * Handles Call Status timer
     * 
     */
    private void handleCallStatusTimer() {

    	// Entries whose session has vanished are dropped even before their expiry time. Live ones
    	// are dropped only once the current time passes their key.
    	Set entrySet = sessionsWithStatus.entrySet();
    	SessionItemModel session;
        
        //Clears call statuses whose display time has passed and drops
        //entries whose session no longer exists.

    	synchronized(sessionsWithStatus) {
	    	for (Iterator i = entrySet.iterator(); i.hasNext(); ) {
	    		Map.Entry me = (Map.Entry)i.next();
	    		Long keyTime = (Long)me.getKey();
	    		CallNumberHandle item = (CallNumberHandle)me.getValue();
	    		session = getSession(item);
	    		if (session != null) {
	    			if (System.currentTimeMillis() > keyTime.longValue()) {
	    				session.setCallStatus(null);
	    				callUiModel.updateSession(item, false);
	    				i.remove();
	    			}
	    		} else {
                    i.remove();
                }
	    	}
    	}
    	// Once the map is empty the timer is cancelled and replaced by the sentinel. The next
    	// timed status then sees a non-running timer and creates a new one.
    	if (sessionsWithStatus.isEmpty()) {
    		callStatusTimer.cancel();
    		callStatusTimer = Timer.NULL_TIMER;
    	}
    }
    
    /**
     * Utility method for sending out Toast messages
     * @param note the SLNotification to send our
     */
    private void genToast(SLNotification note){
        INotifier notifierService = (INotifier)SystemManager.getService(INotifier.class).getInterface(INotifier.class);   		
    	notifierService.startToastNotification(note);   	 
    }
    
    /**
     * Utility method for clearing Toast messages
     * @param text the text of the toast to clear
     */
    private void clearSpecificToast(String text){
        INotifier notifierService = 
        	(INotifier)SystemManager.getService(
        			INotifier.class).getInterface(INotifier.class);
        debug("clearSpecificToast", "clearToastByText notify text clear");
    	notifierService.clearToastByText(text);   	 
    }

    /**
     * Null or blank text is never toasted.
     */
    private boolean isNotificationNeeded(String text) {

        boolean isNotificationNeeded = false;

        //Filter 'null' or empty string notifications
        if ((text == null) || (text.trim().length() == 0)) {
            return false;
        }

        //These statuses are always shown
        if(PhraseTags.getPhraseText(80).equals(text) 
                || PhraseTags.getPhraseText(81).equals(text) 
                || PhraseTags.getPhraseText(41).equals(text)
                || PhraseTags.getPhraseText(59).equals(text)
				|| PhraseTags.getPhraseText(58).equals(text)
				|| text.startsWith(PhraseTags.getPhraseText(139))
				|| text.startsWith(PhraseTags.getPhraseText(138))
                || PhraseTags.getPhraseText(145).equals(text)
				|| PhraseTags.getPhraseText(141).equals(text)
				|| PhraseTags.getPhraseText(144).equals(text)
                || PhraseTags.getPhraseText(194).equals(text))
        {
            isNotificationNeeded = true;
        } else if (callUiModel.getCallUiChildManager().videoWindowHighlited()) {

            isNotificationNeeded = true;

        } else if (text.startsWith(PhraseTags.getPhraseText(133))) {

           isNotificationNeeded = isCallParkedToastSupport();

        } 
        return isNotificationNeeded;
    }

    private boolean isCallParkedToastSupport() {

        // A missing property or a wrong property type gives false. Otherwise the result is the
        // inverse of the park-monitor value.
        boolean isSupported = true;
		if (SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.callparkmonitor")) {
            try{
                isSupported = 
                    ((BooleanProperty)SystemManager.getPropertyManager().
                     getProperty("device.settings.config.vendorconfig.callparkmonitor")).getValue();
                // the toast is supported only while the park monitor is off
                isSupported = !isSupported;
            }catch(ClassCastException cce){
                error("getStringPropertyValue", "invalid class type cast");
                isSupported = false;
            }
        } else {
            isSupported = false;
        }

        return isSupported;
    }
    
    
    public boolean isEnablePacifier() {
		return enablePacifier;
	}

	public void enablePacifier() {
		// The pacifier is shown only while the app has focus. The flag set by startDigitIntercept
		// still records the request, so isEnablePacifier can be true while nothing is shown.
		if(callUiModel.getApplicationProxy().isAppInFocus()){
			((PacifierIF)SystemManager.getService(PacifierIF.class)).enablePacifier();
		}
	}


	public void disablePacifier() {
		((PacifierIF)SystemManager.getService(PacifierIF.class)).disablePacifier();	
	}

	/**
	 * Lights a lamp on the LED bar if the device has one, otherwise through the input manager
	 * @param usage an <code>int</code> value
	 * @param lineNumber an <code>int</code> value
	 * @param state an <code>int</code> value
	 * @param color an <code>int</code> value
	 */
	private void lightLamp(int usage, int lineNumber, int state, int color) {
		if (DeviceOtherCapabilities.supportLedBar()) {
			LedBarManager.lightLamp(usage, lineNumber, state, color);
		} else {
			inputManager.lightLamp(usage, lineNumber, state, color);
		}
	}
	
	private class MyCallListener implements ICallListener {
		public void callStatus(CallNumberHandle callNumber, String status) {
			callStatus(callNumber, status, 0);
		}

		public void callStatus(CallNumberHandle callNumber, String status, int delay) {
			debug("callStatus", "callStatus: "+status+", " + delay);
			SessionItemModel session = null;
			// The display time is in seconds and is multiplied by 1000 wherever it becomes a toast
			// length or expiry key.
			int duration = 3; //seconds to display this call status
			if (status != null) {
				// These statuses change nothing: no stored status, no UI update and no toast.
				if (status.equals("???") || status.equals(PhraseTags.getPhraseText(507)) ||
						status.equals(PhraseTags.getPhraseText(103)) ||
        				PhraseTags.getPhraseText(124).equals(status) || 
						status.equals(PhraseTags.getPhraseText(125)) ||
						status.equals(PhraseTags.getPhraseText(343))) {
					return; //Do not check for supplementary status
				}
				if (status.equals(PhraseTags.getPhraseText(7)) ||
					status.equals(PhraseTags.getPhraseText(8))) {
					// A duration of 0 keeps the status until it is replaced. No timed entry is
					// stored for it, so the timer never clears it.
					duration = 0; //indefinitely
				}
				boolean isPresent = false;
				session = getSession(callNumber);
				if (session != null) {
					if (session.getCallStatus() != null) {
						Set tempStatusCollection = sessionsWithStatus.keySet();
						synchronized(sessionsWithStatus) {
							for (Iterator i=tempStatusCollection.iterator();i.hasNext();) {
									CallNumberHandle item = (CallNumberHandle)sessionsWithStatus.get(
																	i.next());
									SessionItemModel itemSession = getSession(item);
									// Dedupe check: another timed entry already carrying the same
									// status text marks this status as present. A present status
									// is neither re-timed nor toasted again.
									if (itemSession != null && status.equals(itemSession.getCallStatus())) {
										isPresent = true;
										break;
									}
							}
							// When the text is not already present, any older timed entry for this
							// same call is dropped first, so the call keeps at most one pending
							// expiry.
							if (!isPresent) {
								for (Iterator i=tempStatusCollection.iterator(); i.hasNext();) {
									if (callNumber.equals((CallNumberHandle)sessionsWithStatus.get(
																	i.next()))) {
										i.remove();
										break;
									}
								}
							}
						}
					}
					if (status.trim().length() == 0) {
						session.setCallStatus(null);
					} else {
		        		// The first report of this phrase sets the preservation property and shows
		        		// a toast. Later reports, with the property already true, open an alert
		        		// instead.
		        		if (PhraseTags.getPhraseText(1426).equals(status)) {					
		        			//For last gasp call preservation
		        			callUiModel.callPreservation(session);
                            BooleanProperty prop = 
                            	(BooleanProperty)SystemManager.getPropertyManager().
                            			getProperty("device.callagent.callpreservationisactive");
                            if ( prop.getValue() ){
                                String callPreservation = 
								PhraseTags.getPhraseText(8143);
                                String callPreservationTitle = 
								PhraseTags.getPhraseText(8144);
                                callUiModel.openAlert(callPreservation, callPreservationTitle);      
                            }else{
				                prop.setValue(true);
            				    SLNotification notif = 
            					    new SLNotification(1, duration * 1000,
    						        status, "", 2, 3);	
		        			    genToast(notif);
                            } 
		        		}
	                    session.setCallStatus(status);
	                    if (duration > 0 && !isPresent) {
	                        // The key is the expiry time in milliseconds. Example: a status at 10
	                        // 000 ms with duration 3 is stored under 13 000, and the first timer
	                        // firing after that clears it. Two entries stored in the same
	                        // millisecond share a key, so the later handle replaces the earlier
	                        // one.
	                        sessionsWithStatus.put(new Long(
	                        		System.currentTimeMillis() + duration * 1000), callNumber);
	    	                // callStatusTimer is reset to NULL_TIMER when the map empties, so this
	    	                // check starts a fresh timer for the next timed status.
	    	                if (!callStatusTimer.getIsRunning()) {
	    	                	callStatusTimer = new Timer(timerProxy, 500L,
	    	                		0, CALL_STATUS_TIMER);
	    	                }
	                    }
					}
         		}
         		callUiModel.updateSession(callNumber, false);
         		// Toasts are raised only for a status that was not already present on another
         		// timed entry.
         		if (!isPresent) {
	        		if (status.equals(PhraseTags.getPhraseText(1378))
	        				&& session.getCallState() == CallControlState.RINGIN.getId()) {
				            callUiModel.processDeclineFailed();
                            SLNotification notif = 
    						    new SLNotification(1, duration * 1000,
                                    PhraseTags.getPhraseText(8145), 
        				    PhraseTags.getPhraseText(8146),
        				    2, 3);
		        			genToast(notif);
		        		return;
			        } else if (status.equals(PhraseTags.getPhraseText(145))) {
                        SLNotification notif = 
    						new SLNotification(1, duration * 1000,
    						PhraseTags.getPhraseText(145),
							"", 2, 3);
		        		genToast(notif);
			        	return;
			        } else if(status.equals(PhraseTags.getPhraseText(182))) {
                        SLNotification notif = 
    						new SLNotification(1, duration * 1000,
    						PhraseTags.getPhraseText(8160),
							"", 2);
		        		genToast(notif);
			        	return;
			        } else if (String.valueOf(PhraseTags.CALL_PREEMPTION_MSG.getTag()).equals(status)) { //session status for callPreemption
                        callUiModel.getCallUiChildManager().displayCallPreemptionAlert(session, 10);
                    } else {
	        			//Show only the statuses that need a notification
                        if (isNotificationNeeded(status)) {
		        			SLNotification notif = 
            					new SLNotification(1, duration * 1000,
								status, "", 2, 3);	
		        			genToast(notif);
		        		}
	        		}
				}
			}
		}
		
		public void selectFeatureSet(CallNumberHandle callNumber, Feature[] featureSet) {
			debug("selectFeatureSet", "callNumber="+callNumber.callNumber);
			SessionItemModel session = getSession(callNumber);
			if(session != null) {
				session.setFeatures(featureSet);
			}
			// The UI is notified even when no session is known for the handle.
			callUiModel.selectFeatureSet(callNumber, featureSet);
		}
		
		public void selectFeatureList(CallNumberHandle callNumber, CallControlFeatureList list) {
			debug("selectFeatureList", "callNumber="+callNumber.callNumber);
			// MLPP precedence lists open their own view. Any other list is reduced to its feature
			// set.
			if (list instanceof MlppPrecedenceListFeature){
				callUiModel.getCallUiChildManager().openMlppPrecedenceList((MlppPrecedenceListFeature)list);
			} else{
				selectFeatureSet(callNumber, list.getFeatureSet());
			}	
		}
		
	    /**
	     * @see cip.callagent.ICallListener#presentAuthorizationRequest
	     */
	    public void presentAuthorizationRequest(
	        CallNumberHandle callNumber, AuthorizationFeature authFeature) {
			debug("presentAuthorizationRequest", "authType="+authFeature.getAuthType());
			SessionItemModel session = getSession(callNumber);
	        if(session != null) {
	        	int authType = authFeature.getAuthType();
	        	session.setAuthType(authType);
	        	// The digit count restarts at 0 for every authorization request.
	        	session.setDialedDigitLength(0);
	            if(session.isFacCmcEnabled()) {
	            	session.setDialingTimeout(true);
	            	session.setFacShowPwd(false);
                    CallUi.getCallUIModel().selectSessionItem(session); //ret back focus,
                    if(DeviceInputCapabilities.supportsTouch()){
                        CallUi.getCallUIModel().getCallUiChildManager().
                                openSingleCall(session, false); 
                    }else{					
                        CallUi.getCallUIModel().openDialingCall(session, true);	
                    }
	            }
	        	// authType 1 additionally opens the MLPP authorization model, after any FAC/CMC
	        	// dialing view.
	        	if (authType == 1) {
	        		callUiModel.getCallUiChildManager().openMlppAuthModel(authFeature, session);
	        	}
	        }
	    }

	    /**
	     * @see cip.callagent.ICallListener#startDigitIntercept
	     */
	    public void startDigitIntercept(CallNumberHandle handle)	{
	    	enablePacifier = true;
	    	enablePacifier();    	
	    }

	    /**
	     * @see cip.callagent.ICallListener#stopDigitIntercept
	     */
	    public void stopDigitIntercept(CallNumberHandle handle) {
			enablePacifier = false;
	    	disablePacifier();
	    }
			    
	    /**
	     * @see cip.callagent.ICallListener#addDialCharacter
	     */
	    public void addDialCharacter(CallNumberHandle handle, char c) {
	        SessionItemModel session = getSession(handle);
	        if(session != null) {
	            if(session.isFacCmcEnabled()) {
	            	// In FAC/CMC mode only the count grows: the digit is not added to the
	            	// directory number, and '#' is not counted.
	            	if (c != '#') {
	                    session.setDialedDigitLength(session.getDialedDigitLength() + 1);
	                }
	            } else {
	                session.setDirectoryNumber(session.getDirectoryNumber() + c);
	                
	                // The flag is true while the number is shorter than 2 characters. Example: "5"
	                // gives true and "55" gives false.
	                callUiModel.updateSession(handle, session.getDirectoryNumber().length() < 2);
                }
	        }
	    }
	     
	    /**
	     * @see cip.callagent.ICallListener#addDialString
	     */
	    public void addDialString(CallNumberHandle handle, String dialString) {
	        SessionItemModel session = getSession(handle);
	        if(session != null) {
				session.setDirectoryNumber(session.getDirectoryNumber() + dialString);
	        	// A dial string always updates with true, whatever the resulting length.
	        	callUiModel.updateSession(handle, true);
			}
	    }
	     
	    /**
	     * @see cip.callagent.ICallListener#removeDialCharacter
	     */
	    public void removeDialCharacter(CallNumberHandle handle) {
	        SessionItemModel session = getSession(handle);
	        if(session != null) {
	            if(session.isFacCmcEnabled()) {
	                // The count never goes below 0, and an empty number is left unchanged.
	                if(session.getDialedDigitLength() > 0) {
	                    session.setDialedDigitLength(session.getDialedDigitLength() - 1);
	                }
	            } else {
					String num = session.getDirectoryNumber();
					if (num.length() > 0) {
		                session.setDirectoryNumber(num.substring(0, num.length()-1));
	    	            callUiModel.updateSession(handle, session.getDirectoryNumber().length() < 2);
					}
				}
			}
	    }
	
		public void activate(CallNumberHandle callNumber, boolean activeState) {
			return;
		}
		
		 public void featureChanged(CallNumberHandle handle, Feature feature) {
	    	debug("featureChanged", "call handle="+handle.callNumber);
	    	if(feature instanceof CallFeature) {	    		
				// update internal model
	    		CallFeature cf = (CallFeature)feature;
	    		SessionItemModel session = 
	    				getSessionFromAllTable(handle);
	    		if(session != null) {
	    			
	    			int lineInstance = handle.getLineInstance();
					Map lineSessions = getSessionsMap(lineInstance);
					// If see call handle first time for this line,
					// need to update session 
					if(lineSessions.get(handle.callNumber) == null) {
						session.setCallHandle(handle);
						session.initialize();
					
						if(cf.getState() != CallControlState.INACTIVE.getId()) {
							lineSessions.put(handle.callNumber, session);
						}	
					}
					
    			// flag a pending "call forward all" toast for the line
		        LineItemModel lineItem = getLine(lineInstance);
			    if(lineItem != null && handle.isCallForwardAll()) {
			    	lineItem.setPendCfwdAllToast(true);
			    }
	    			// clear the dialed digits once the call rings out
	    			if(cf.getState() == CallControlState.RINGOUT.getId()) {
						session.setDirectoryNumber("");
	    			}
    			
		    		// The feature is stored before updateSessionInfo and the UI notification so
		    		// both read the new state. updateSessionInfo looks the call up through the
		    		// line map, so a call not on its line keeps its old call id.
		    		session.setCallFeature(cf);
		    		updateSessionInfo(handle, cf);	
		    		
					callUiModel.callFeatureChanged(handle, cf);
	    		}	    		
	    	}
	    }
	}	
	
	
	/**
	 * Listener for receiving line events from call agent
	 *
	 */
	private class MyLineListener implements ILineListener {
		
		private int lineInstance = 0;
		
		/**
		 * The <code>MyLineListener</code> is notified for the call event
		 * @param lineInstance
		 */
		private MyLineListener(int lineInstance) {
			this.lineInstance = lineInstance;
		}	

	    /**
	     * A new call exists for the line.
	     * @param handle A handle to this call.
	     * @param call A reference to the call interface for this call.
	     */
		public void callCreated(CallNumberHandle handle, ICall call) {
	    	debug("callCreated", "line="+lineInstance+", callNumber="+handle.callNumber);
	        ICallListener.Dispatcher d = new ICallListener.Dispatcher(new MyCallListener());		
			// Each call gets its own MyCallListener and proxy. The proxy is stored on the item so
			// disposeCall can unsubscribe exactly this one.
			ICallListener.Proxy callListenerProxy = 
				(ICallListener.Proxy)appProxy.subscribe(ICallListener.FAMILY, d);         
	        SessionItemModel item = 
	        	new SessionItemModel(handle, lineInstance, call, callListenerProxy);
			call.subscribe(callListenerProxy);	
	        // The session goes into the master table first. featureChanged and callBegin find it
	        // there even before or without a line map entry.
	        allSessionsMap.put(handle.callNumber, item);
	        addSessionToLine(handle, item);			
		}

	    /**
	     * An active call on a line has been disposed.
	     * @param handle Specifies the call being disposed.
	     */
		public void callDisposed(CallNumberHandle handle) {
	    	debug("callDisposed", "callNumber="+handle.callNumber);
			// Same precondition as addSessionToLine: the line's session map must still exist.
			Map tempMap = (Map)lineSessionsMap.get(new Integer(lineInstance));
			SessionItemModel sessionItem = (SessionItemModel)tempMap.get(handle.callNumber);
						
			// mark the call inactive before it is disposed so the UI can update
			if((sessionItem != null) && (sessionItem.getCallFeature() != null) && 
			   (sessionItem.getCallFeature().getState() != CallControlState.INACTIVE.getId())) {
				sessionItem.getCallFeature().setState(CallControlState.INACTIVE.getId());
				callUiModel.callFeatureChanged(handle, sessionItem.getCallFeature());
			}
			
			tempMap.remove(handle.callNumber);
			// disposeCall unsubscribes the call listener and drops the session from the master
			// table. The line map entry was already removed just above.
			disposeCall(handle.callNumber);
			
			removeFromStatusSessionMap(handle.callNumber);
		}
	
	    /**
	     * An active call on a line has begun making a call
	     * @param handle Specifies the call.
	     */
		public void callBegin(CallNumberHandle handle) {
	    	debug("callBegin", "callNumber="+handle.callNumber);
			// The session must already exist from callCreated. A missing entry fails on the next
			// line.
			SessionItemModel sessionItem = getSessionFromAllTable(handle);
			sessionItem.setCallHandle(handle);
			sessionItem.initialize();
			
			// flag a pending "call forward all" toast for the line
		    if(handle.isCallForwardAll()) {  	
		    	getLine(lineInstance).setPendCfwdAllToast(true);
		    }
			addSessionToLine(handle, sessionItem);			
		}
	
	    /**
	     * The call connection for the call has been lost.
	     * @param callNumber Specifies the call.
	     * @param connectionId Specifies the connection.
	     * @param showCause Specifies whether to show the cause.
	     */
		public void callEnd(CallNumberHandle callNumber,
			int connectionId, boolean showCause) {
			
		}		
		
		/**
		 * Precondition: createLine has run for this instance and disposeLine has not, otherwise
		 * the map lookup returns null.
		 */
		private void addSessionToLine(CallNumberHandle handle, SessionItemModel item) {
			Map lineSessions = (Map)lineSessionsMap.get(new Integer(lineInstance));
			lineSessions.put(handle.callNumber, item);
		}

	    /**
	     * Update the call order list.
	     * @param order An array specifying the call ordering.
	     * @param visibleOnly If true, reflects TOGO GUI settings
	     */
		public void callOrder(ILineListener.CallOrderArray order,
			boolean visibleOnly) {		
				
		}
	
	    /**
	     * The current active call on the line has changed.
	     * @param callNumber the new active callNumber or if none 0.
	     */
	    public void activate(boolean on, int callNumber, long dialString) {}
	
	    /**
	     * Deactivate this line.
	     */
	    public void deactivate() {}
		
        /**
         * Set the current call on hold
         */
        public void alternate(int callNumber, long dialString) {}
	
		/**
	 	 * A new feature has been associated with this line.
		 * @param feature The feature object describing the new feature.
	 	 */
		public void featureChanged(Feature feature) {
	    	debug("featureChanged", "feature="+feature.getClass().getName());
			
			if(feature instanceof LineFeature) {
				LineItemModel localLine = getLine(
				((LineFeature)feature).getInstance());
	            // A null or empty label keeps the existing label. The UI refresh still runs even
	            // when the line is unknown.
	            if (localLine != null && ((LineFeature)feature).getLabel() != null 
	               && !((LineFeature)feature).getLabel().equals("")) {
	                localLine.setLabel(((LineFeature)feature).getLabel());
	            }
				callUiModel.updateLine(((LineFeature)feature).getInstance(),false);
	        } else {
	            if(TraceDefaults.checkLevel(Level.WARN)) {
					TraceDefaults.traceInterface.warn(this.getClass().getName(), "featureChanged", "not LineFeature");
	            }
	        }
	    }
		
		/**
	     * Provides cross line information.
	   	 * @param crossLine Cross line state
	  	 * @param position Lineposition
		 */
		public void crossLineFeature(boolean crossLine, int position) {
			return;
		}
	
	    /**
	     * Set the lines weight for determining line availability.  The line
	     * with the lowest weight (zero) is available for outgoing call.
	     * -1 means this is not to be considered for outgoing calls.  The
	     * generation number can be used for synchronization between the
	     * cache and the process.
	     * @param weight The relative weight of this line compared to
	     *		other lines.
	     * @param generation The cache generation number for synchronizing
	     *      the process value with the cache.
	     */
		public void setLineWeight(int weight, long generation) {
			return;
		}
        
		public void notifyInFocusAppName(String appName){}		
	}

	protected class MyCallAgentListener implements ICallAgentListener {			

	  	/**
	     * The call agent became available.
	     */
		public void available() {
		}
	
		/**
		* The call agent became unavailable.
		*/
		public void unavailable() {
			 synchronized( lineItemsMap ) {         					   
			     for (Iterator itr = lineItemsMap.values().iterator(); itr.hasNext();) {
							LineItemModel lineItem = (LineItemModel)itr.next();
							// Matching items are unsubscribed, lamp-cleared and removed through
							// the iterator. The iterator is the only legal way to remove while
							// iterating, and the map lock is held.
							if (lineItem.getLineKeyType() == 2 && 
									lineItem.getLineType() != 1) {
								if( lineItem != null && lineItem.getLineCommandSink()!= null) {
		                            lineItem.getLineCommandSink().unsubscribe(
		                            lineItem.getLineEventProxy());
		                            appProxy.unsubscribe(lineItem.getLineEventProxy());	
								}	
	                            //Turn off lamp for speed dial
                                lightLamp(getLampType(3),
                                lineItem.getIndex() + 1,
								1,
								1);
		                        if (lineItem.getLineKeyType() == 1) {
		                        	lineItem.setStatePriority(0);
	                        	} else {
									itr.remove();											
	                            }
							}
					}
			 }
			 // The UI is refreshed once, after all removals.
			 callUiModel.updateLine(0);

			
		}	

	    /**
	     * Create a new line instance.
	     * @param position Order in which the line or speed dial appears
	     * @param feature
	     * @param extraFeature
	     * @param lineCommandSink The line sink to use for making call related commands.
	     */
		public void createLine(int position, LineFeature feature, Feature extraFeature, ILine lineCommandSink) {
	    	debug("createLine", "position="+position);
			
			int instance = feature.getInstance();
			MyLineListener ll = new MyLineListener(instance);
			ILineListener.Dispatcher d = new ILineListener.Dispatcher(ll);
			//ILineListener
			ILineListener.Proxy lineEventProxy = 
				(ILineListener.Proxy)appProxy.subscribe(ILineListener.FAMILY, d);	
	        LineItemModel lineItem = new LineItemModel(position, 
				1, feature.getLabel(), feature.getDn(), 20,
				feature, feature.getLineType(),	lineCommandSink, lineEventProxy);
			
			String lastLinePNQ = ForwardProperty.createPropertyName(instance);
			if (SystemManager.getPropertyManager().propertyExists(lastLinePNQ)) {
				ForwardProperty props = 
					(ForwardProperty)SystemManager.getPropertyManager().getProperty(lastLinePNQ);
				// forwarding is cleared for line types 2 and 3
				if (feature.getLineType() == 2 ||
					feature.getLineType() == 3) {
					props.clearAll();
				}
				String num = props.getForwardAllNumber();
				if(num != null && num.length() > 0 ) {
					lineItem.setCallForwardAll(true);
				} else {
					lineItem.setCallForwardAll(false);
				}
			}
			String propertyName = HuntGroupProperty.createPropertyName(instance);
			if(SystemManager.getPropertyManager().propertyExists(propertyName)){
			    HuntGroupProperty hp = 
			        (HuntGroupProperty)SystemManager.getPropertyManager().getProperty(propertyName);
			    lineItem.setHuntGroupStatus(hp.isShowHuntGroupStatus());
			}
			AllCallsFilterManager allCallsFilterMgr = AllCallsFilterManager.getInstance();
            if(allCallsFilterMgr.isDNSelected(feature.getDn()) == true) {
				lineItem.setChosen(true);
            }
			lineItemsMap.put(new Integer(instance), lineItem);
			// The per-line session map and the line item are stored before the sink subscription.
			// Call callbacks for this line (callCreated, callBegin) look that map up and would
			// fail if it were missing.
			lineSessionsMap.put(new Integer(instance), new LinkedHashMap());
	        lineCommandSink.subscribe(lineEventProxy);				
			// Registration-dependent UI work runs only after the line is fully stored and
			// subscribed.
			if(callUiModel.isRegistered()) { 
				if( instance == 1 ) {
					callUiModel.setActiveFilter(1);				
					callUiModel.updateLine(0);
				} else {
					callUiModel.createLineOrPLK(instance);
				}
				ICallHistory callHistory = (ICallHistory)SystemManager.getService(
						ICallHistory.class).getInterface(ICallHistory.class);
				callHistory.missedCallNotify();
                if(DeviceOtherCapabilities.supportsBtHFP()) { 
                	// turn Bluetooth on for line type 3 or the first line
					if (feature.getLineType() == 3 ||
						position == 0) {
                	EmbraceCcAdapter.getInstance().btOn();
					}
                }
				callUiModel.makeRegisterInfoJson();
			}  
		}

	    /**
	     * Delete the line instance.
	     * @param feature
	     */
		public void disposeLine(LineFeature feature) {
	    	debug("disposeLine", "position="+feature.getPosition());
			int instance = feature.getInstance();
		
			// Lamp numbering here uses the instance itself, not index + 1 as the session lamps do.
			lightLamp(getLampType(3),
				instance, 1,
				1);
			
			

                        LineItemModel lineItem = (LineItemModel)lineItemsMap.remove(
				                            new Integer(instance));
			//ILineListener
			if( lineItem != null && lineItem.getLineCommandSink() != null) {
                            lineItem.getLineCommandSink().unsubscribe(
				                        lineItem.getLineEventProxy());
			    //ILineListener
                            appProxy.unsubscribe(lineItem.getLineEventProxy());	
        	}

			// Removing the session map means later call callbacks for this instance fail their map
			// lookup. The master-table entries for its calls are not touched here.
			lineSessionsMap.remove(new Integer(instance));	
			if(lineItem != null && 
			        lineItem.getLineType() == 3) {
			     callUiModel.selectFirstAviaibleLine();
			}
		}
		
	    /**
	     * Change of the line feature, not handled here
	     * @param feature
	     */
		public void setLineFeature(LineFeature feature) {			
		}
	
	    /**
	     * Add the indicated speed dial feature.
	     * @param position Order in which line or speed dial appears
	     * @param feature
	     */
		public void createSpeed(int position, SpeedDialFeature feature) {
			debug("createSpeed", "position="+position);
			String label = feature.getLabel();
			String sDn = feature.getDestinationAddress();
			
			// An empty or null label falls back to the destination address.
			if(label == null || label.length() == 0) {
				label = sDn;
			}			

			LineItemModel lineItem = new LineItemModel(position, label,
				sDn, feature, false);
	
			lineItemsMap.put(new Integer(feature.getInstance()), lineItem);
			
			callUiModel.createLineOrPLK(feature.getInstance());
		}

	    /**
	     * Delete the the speeddial feature.
	     * @param feature
	     */
		public void disposeSpeed(SpeedDialFeature feature) {
			debug("disposeSpeed", "position="+feature.getPosition());
			lineItemsMap.remove(new Integer(feature.getInstance()));
			callUiModel.updateLine(0);
		}
	
	    /**
	     * Updates the speed dial key from the changed speed dial feature
	     * @param feature
	     */
		public void setSpeedFeature(SpeedDialFeature feature) {
			debug("setSpeedFeature", "position="+feature.getPosition());
			int instance = feature.getInstance();
			String label = feature.getLabel();
			String sDn = feature.getDestinationAddress();
			
			if(label == null || label.length() == 0) {
				label = sDn;
			}
			
			LineItemModel lineItem = getLine(instance);
			if(lineItem == null) {
				// A missing speed dial is created at position instance - 1, matching
				// setDynamicFeature. Example: instance 4 gets position 3.
				lineItem = new LineItemModel(instance - 1, label,
					sDn, feature, false);
				lineItemsMap.put(new Integer(feature.getInstance()), lineItem);							
			} else {
                lineItem.setLabel(label);
                lineItem.setFeature(feature);
                lineItem.setSpeedDialDn(sDn);
			}
			callUiModel.updateLine(instance);
		}	
		
	    /**
	     * Create a new feature key. feature can be DynamicFeature or UriFeature
	     * @param position the key positon
	     * @param feature created feature
	     */
		public void createDynamicFeature(int position, Feature feature) {
			if (feature instanceof UriFeature){
				createUriFeature(position, (UriFeature)feature);
				return;
			} else if (!(feature instanceof DynamicFeature)){
				return;
			}
			DynamicFeature dynFeature = (DynamicFeature)feature;
			int instance = dynFeature.getInstance();
		    debug("createDynamicFeature", "position="+position + " featureid= "+ dynFeature.getFeatureId());
			// skip DND feature if it is when initial key configuration
			if(instance < 0 &&
			       dynFeature.getFeatureId() == DynamicFeature.DO_NOT_DISTURB.intValue()) {
				return;
			}
		    
			// for Huron Paging Feature, Line lable should be "Group Paging"
			if (dynFeature.getButtonStimulusId() == 19) {
				dynFeature.setLabel(PhraseTags.getPhraseText(4229));
			}
			
			LineItemModel lineItem = new LineItemModel(position, 
				dynFeature.getLabel(), dynFeature.getState(), feature,
				dynFeature.getButtonStimulusId());
			lineItem.setDynamicFeatureState(dynFeature.getState());

			int dynInstance = dynFeature.getInstance();
			lineItemsMap.put(new Integer(dynInstance), lineItem);
			
			callUiModel.createLineOrPLK(dynInstance);
			lightLamp(getLampType(3),
				dynInstance, dynFeature.getLampState(),
				dynFeature.getLampColor());				
		}
	
	    
	    /**
	     * Delete the feature key. condition: feature can cast to UriFeature, or DynamicFeature
	     * @param feature
	     */
		public void disposeDynamicFeature(Feature feature) {
			int instance; 
			// Any feature that is not a UriFeature must be a DynamicFeature, or the cast throws.
			if(feature instanceof UriFeature)
				instance = ((UriFeature)feature).getInstance();
			else
				instance = ((DynamicFeature)feature).getInstance();
			
			lightLamp(getLampType(3),
				instance, 1,
				1);
			lineItemsMap.remove(new Integer(instance));
		}	      
		
		/**
	     * Updates a feature key. feature can be DynamicFeature or UriFeature
	     * @param feature
	     */
		public void setDynamicFeature(Feature feature) {
			if (feature instanceof UriFeature){
				setUriFeature((UriFeature)feature);
				return;
	        }
			// Non-URI features must be DynamicFeature here, or the cast throws.
			DynamicFeature dynFeature = (DynamicFeature)feature;
			int instance = dynFeature.getInstance();
			LineItemModel lineItem = getLine(instance);
			debug("setDynamicFeature", ": setDynamicFeature, position="+dynFeature.getPosition()+ " featureid="+ dynFeature.getFeatureId());
			
			// Do update for DND feature
			if(dynFeature.getFeatureId() == DynamicFeature.DO_NOT_DISTURB.intValue()) {
				// DND updates an existing item only. An unknown DND instance is ignored.
				if(lineItem != null) {
					lineItem.setDynamicFeatureState(dynFeature.getState());
					
					setLineLed(3, instance,
						dynFeature.getLampState(), dynFeature.getLampColor());

					callUiModel.updateLine(instance);				
				}
			} else {			
				if(lineItem == null) {
					// for Huron Paging Feature, Line lable should be "Group Paging"
					if (dynFeature.getButtonStimulusId() == 19) {
						dynFeature.setLabel(PhraseTags.getPhraseText(4229));
					}
					
					// A missing key is created with position instance - 1. Example: instance 4
					// gets position 3.
					lineItem = new LineItemModel(instance - 1, 
					dynFeature.getLabel(), dynFeature.getState(), feature,
					dynFeature.getButtonStimulusId());				
					lineItemsMap.put(new Integer(instance), lineItem);
				}
				
				lineItem.setDynamicFeatureState(dynFeature.getState());
				if (lineItem.getFeatureID() == 21) { 
                    //the LED follows the BLF speed dial state
                    BLFSpeedDialState blfState = BLFSpeedDialState.getByState(dynFeature.getState());
                    setLineLed(3,
                                    instance,blfState.getLEDState(), blfState.getLEDColor());
                } else {
                	if (lineItem.getFeatureID() == 22) {
                		BLFSpeedDialState ledState = 
               				BLFSpeedDialState.getLEDEquivalentStateForDPark(dynFeature.getState());
						lineItem.setDynamicFeatureState(ledState.getState());                
                		setLineLed(3, instance,
                			ledState.getLEDState(),	ledState.getLEDColor());
					} else {
						setLineLed(3, instance,
							dynFeature.getLampState(), dynFeature.getLampColor());
					}
				}
				callUiModel.updateLine(instance);				
				
			}
		}	
	    
		/**
	     * Create a new URI feature key.
	     * @param position
	     * @param feature
	     */
		protected void createUriFeature(int position, UriFeature feature) {
			int instance = feature.getInstance();
			debug("createUriFeature", "instance="+instance);
	        LineItemModel lineItem = new LineItemModel(position, 
				3, 1, feature.getLabel(), feature.
										getState(), feature, 20);
			
			lineItemsMap.put(new Integer(instance), lineItem);
	            
			callUiModel.createLineOrPLK(instance);
		}
		
		/**
	     * Updates the URI feature key.
	     * @param feature (UriFeature)
	     */
		protected void setUriFeature(UriFeature feature) {
			int  instance = feature.getInstance();
			LineItemModel lineItem = getLine(instance);
			debug("setUriFeature", "instance="+instance);
			if(lineItem == null) {								
				lineItem = new LineItemModel(instance - 1, 3, 1,
					feature.getLabel(), feature.getState(), feature, 20);				
				lineItemsMap.put(new Integer(instance), lineItem);
			} else {
                lineItem.setLabel(feature.getLabel());
                lineItem.setFeature(feature);
			}
			callUiModel.updateLine(instance);
		}
		
	   /**
	    * Notification of a change in the set of available  speed dial or 
	    * feature keys on the line depending on the feature set widget specified.
	    * @param featureSet An array of features to be displayed on the keypad
	    *    beyond the speed dial and single call features.
	    */
		public void selectFeatureSet(Feature[] featureSet) {			
            callUiModel.selectFeatureSet(null, featureSet);
		}
		
	  	/**
		 * Status display request; only traced.
	     * @param statusItem The status string to be displayed.
		 */
		public void statusDisplay(String statusItem) {
	    	debug("statusDisplay", "statusText: ");
		}
	
	    /**
	     * Displays an item as a notification.
	     * @param itemDisplay The string to be displayed.
		 * @param notification Type of notifcation (FYI, P1...etc)
	   	 */
		public void notifyDisplay(String itemDisplay, int notification) {
	    	debug("notifyDisplay1", "notifyDisplayText: " + itemDisplay);
			// Only this one phrase is shown, forwarded with a timeout of 10 that the callee only
			// traces. All other texts are ignored.
			if(PhraseTags.getPhraseText(1056).equals(itemDisplay)) {
	    		notifyDisplay(itemDisplay, 10, notification);
	    	}

		}
	
		/**
	     * Displays an item as a toast or an alert.
	     * @param itemDisplay The string to be displayed. 
		 * @param  timeout Timeout in seconds, only traced
		 * @param notification Type of notifcation (FYI, P1...etc)
	     */
		public void notifyDisplay(String itemDisplay, int timeout, int notification) {
	    	debug("notifyDisplay2", "notifyDisplayText: " + itemDisplay + ", timeout: " + timeout);
	    	// seconds to display the toast
	    	int duration = 3;
			if (itemDisplay != null && itemDisplay.length() != 0) {
				if (duration < 0) {
					clearSpecificToast(itemDisplay);
					return;
				} else {
	        	
					boolean cmCallInquiry = false;
					// Park-prefixed texts are suppressed only outside Huron mode.
					if(!EdgeUtilities.isInHuronMode() &&
							itemDisplay.startsWith(PhraseTags.getPhraseText(133))){
						//For cmcallinquiry, no action
						cmCallInquiry = true;
					}
					if(PhraseTags.getPhraseText(193).equals(itemDisplay)					
							|| itemDisplay.startsWith(PhraseTags.getPhraseText(172))
							|| cmCallInquiry == true) {
						// no toast for these
					} else if (PhraseTags.getPhraseText(149).equals(itemDisplay)) {
                        AlertUI.getInstance().showAlert("", PhraseTags.getPhraseText(8142), 2);
					} else {
						SLNotification notif;
			    		
			    		int notificationType = 2;
			    		int elementIcon = 0;
			    		
			    		if (PhraseTags.getPhraseText(9).equals(itemDisplay)) {
                            duration = 
                                ((IntegerProperty)SystemManager.getPropertyManager().
                                     getProperty("device.settings.config.toast.callpickuptoasttimer")).getValue();
			    		} else if (PhraseTags.getPhraseText(195).equals(itemDisplay) ||
									PhraseTags.getPhraseText(
										145).equals(itemDisplay) ||
									PhraseTags.getPhraseText(
										341).equals(itemDisplay) ||
									PhraseTags.getPhraseText(
										148).equals(itemDisplay) ) {
							notificationType = 2;
							elementIcon = 3;
							
				    	} else if (PhraseTags.getPhraseText(1378).equals(itemDisplay)) {
				    		elementIcon = 3;
				    	}
				    	notif = new SLNotification(1, 
							duration * 1000, itemDisplay, "", notificationType, elementIcon);	
				    	genToast(notif);
					}						
				}
			}
		}

	    /**
	     * Notification request; only traced.
	     * @param itemDisplay The string to be displayed. 
	     * @param  timeout Timeout in seconds. If 0, leave as is
	     * @param notification an <code>int</code> value
	     * @param pri the notification type
	     */
		public void notifyDisplay(String itemDisplay, int timeout, int notification, int pri) {
	    	debug("notifyDisplay3", "notifyDisplayText: " + itemDisplay + ", timeout: " + timeout + 
	    			", notificationType: " + pri);
	    	
		}

	    /**
	     * Displays an item as a toast for the given time, or clears the toast
	     * with this text if the timeout is negative.
	     * @param itemDisplay The string to be displayed. 
	     * @param  timeout Timeout in seconds
	     * @param notification an <code>int</code> value
	     * @param pri the notification type
	     * @param element IconType/ElementType of toast   
	     */
		public void notifyDisplay(String itemDisplay, int timeout, int notification, 
				int pri, int element) {
	    	debug("notifyDisplay4", "notifyDisplayText: " + itemDisplay + ", " +
	    		   	"timeout: " + timeout + ", notificationType: " + pri + 
	    		   	", iconType:" + element);
	    	if (itemDisplay != null && itemDisplay.length() != 0) {
				// A negative timeout clears the toast with the same text. Otherwise the timeout is
				// in seconds, so 5 gives a 5000 ms toast and 0 gives 0 ms.
				if (timeout < 0) {
					clearSpecificToast(itemDisplay);
					return;
				} else {
                    SLNotification notif =
                        new SLNotification(1, timeout * 1000, 
                                           itemDisplay, "", pri, element);
                    
            		genToast(notif);
            	}
        	}
	    }
		
	    /**
	     * Clear the last notification made by calling notifing display or
	     * the indicated prompt
	     * @param promptMask A bit mask for identifying notifications.
	   	 */
		public void notifyClear(int promptMask) {
			return;
		}

		/**
	     * Activation of the call agent; not handled here.
	     * @param highLight activation state
		 */
		public void activate(boolean highLight) {
			return;
		}
	
	  /**
	     * Get the MobileSetState call backs.
		 * @param lineInstance The instance of the line.
		 * @param networkId The network id of the mobile service.
		 */
		public void mobileConnected(int lineInstance, int networkId) {
	    	debug("mobileConnected", "instance ="+lineInstance);
	    	LineItemModel lineItem = getLine(lineInstance);
	    	if (lineItem != null) {
	    		lineItem.setMobileConnected(true);
                // Re-putting the same object under an existing key keeps the LinkedHashMap's
                // insertion order unchanged.
                lineItemsMap.put(new Integer(lineInstance), lineItem);
	    	}
	    	callUiModel.updateLine(lineInstance, false);
	    	if (callUiModel.bIsEmbraceLineSelected()) {
	    		callUiModel.updateHeader(2);
	    		
	    	}
		}
		
		/**
	     * Get the MobileSetState call backs.
		 * @param lineInstance The instance of the line.
		 * @param networkId The network id of the mobile service.
		 */
		public void mobileDisconnected(int lineInstance, int networkId) {
	    	debug("mobileDisconnected", "instance ="+lineInstance);
	    	LineItemModel lineItem = getLine(lineInstance);
	    	if (lineItem != null) {
	    		lineItem.setMobileConnected(false);
                lineItemsMap.put(new Integer(lineInstance), lineItem);
	    	}
	    	callUiModel.updateLine(lineInstance, false);
	    	if (callUiModel.bIsEmbraceLineSelected()) {
	    		callUiModel.updateHeader(2);
	    	}
		}
		
		/**
	     * Get the MobileSetState call backs.
		 * @param lineInstance The instance of the line.
		 * @param networkId The network id of the mobile service.
		 * @param batteryLevel the battery level
		 */
		public void mobileBatteryStatus(int lineInstance, int networkId, int batteryLevel) {
	    	debug("mobileBatteryStatus", "instance ="+lineInstance+"level = "+batteryLevel);
	    	LineItemModel lineItem = getLine(lineInstance);
	    	if (lineItem != null) {
	    		lineItem.setBatteryLevel(batteryLevel);
                lineItemsMap.put(new Integer(lineInstance), lineItem);
	    	}
	    	if(callUiModel.bIsEmbraceLineSelected()) {
	    		callUiModel.updateHeader(2);
	    	}
		}
		
		/**
	     * Get the mobile signal status.
		 * @param lineInstance The instance of the line.
		 * @param networkId The network id of the mobile service.
		 * @param signalLevel the signal level 
		 */
		public void mobileSignalStatus(int lineInstance, int networkId, int signalLevel) {
	    	debug("mobileSignalStatus", "instance ="+lineInstance+"level = "+signalLevel);
	    	LineItemModel lineItem = getLine(lineInstance);
	    	if (lineItem != null) {
	    		lineItem.setSignalLevel(signalLevel);
                lineItemsMap.put(new Integer(lineInstance), lineItem);
	    	}
	    	if (callUiModel.bIsEmbraceLineSelected()) {
	    		callUiModel.updateHeader(2);
	    	}
		}
		
		/**
	     * Get the mobile service status.
		 * @param lineInstance The instance of the line.
		 * @param networkId The network id of the mobile service.
		 * @param hasService boolean value indicating whether service is available or not.
		 */
		public void mobileServiceStatus(int lineInstance, int networkId, boolean hasService) {
	    	debug("mobileServiceStatus", "instance ="+lineInstance+"service = "+hasService);
	    	LineItemModel lineItem = getLine(lineInstance);
	    	if (lineItem != null) {
	    		lineItem.setService(hasService);
                lineItemsMap.put(new Integer(lineInstance), lineItem);
	    	}
		}

		/**
	     * UpdateLineDn callbacks.
		 * @param lineInstance The instance of the line.
		 * @param oldLineDN, old dn of this line
		 * @param newLineDN, new dn of this line
		 * @param alertingName, new label of this line
		 * @param lineWithCallInformation an <code>int</code> value
		 */
		public void updateLineDn(int lineInstance, int net, String oldLineDN, String newLineDN,
				String alertingName, int lineWithCallInformation) {
			LineItemModel lineItem = getLine(lineInstance);
			
			if (lineItem != null) {
                            // A property write failure is only logged. The model, feature and UI
                            // are updated regardless.
                            try {
                                LineProperty lineP =
                                        (LineProperty)SystemManager.getPropertyManager()
						.getProperty(LineProperty.createPropertyName(lineInstance));
                                lineP.setDn(newLineDN);
                                lineP.setLabel(alertingName);
                            } catch (Exception e) { 
                                debug("updateLineDn:", " lineProperty error");
                            }
                            lineItem.setLabel(alertingName);
	    			((LineFeature)lineItem.getFeature()).setDn(newLineDN);	    			
	    			((LineFeature)lineItem.getFeature()).setLabel(alertingName);
                            lineItemsMap.put(new Integer(lineInstance), lineItem);
                            
                            callUiModel.updateLine(lineInstance);
                            // This marks the active-filter property changed without altering its
                            // value.
                            theActiveFilter.setPropertyChanged(); 
                           
			}	    	
		}
	}
}
