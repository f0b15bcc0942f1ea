/*
 * Turns native call-control callbacks into updates on tracked call objects and calls on the
 * registered listeners. Each callback carries an integer event code and a native info handle.
 * addListener must run before any callback, because it fills the static collaborator fields that
 * the handlers use without null checks. onCallEvent finds the ObservedCall for a native handle in
 * the shared ObservedCallList and reads fields through NativeCCAPICallInfoJni getters. It then
 * pushes party details, status text, security, recording and authorization requests to the
 * ICallControl listener, with updateCallInfo as the shared path that stores party details and
 * optionally reports them. onLineEvent, onDeviceEvent and onFeatureEvent update per-line state,
 * device properties, management state and subscriptions, and the level-checked log helpers tag
 * every message with the module name.
 */
package cip.sipcc;

import cip.callagent.AuthorizationFeature;
import cip.callagent.CallId;
import cip.callagent.CallPartyId;
import cip.callagent.CallPrecedence;
import cip.callagent.CallSecurity;
import cip.callagent.CallType;
import cip.callagent.HuntGroupProperty;
import cip.callagent.ICallControl;
import cip.callagent.IManagement;
import cip.callagent.PrivacySetting;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.embracecc.EmbraceCcAdapter;
import cip.headset.HeadsetCCManager;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.ByteArrayProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.push.UriRegistry;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.MsRTPHandler;
import cip.snf.SubscriptionFeatureId;
import cip.sys.SystemManager;
import cip.util.XmlUtil;

import com.cisco.sessionapi.SessionManagerEvent;

/**
 * A static-only dispatcher: all state lives in static fields, so every native callback shares the
 * same listeners and call list.
 */
public class SipCcEventDispatcher {
	/**
	 * Receives per-call reports (party info, status, security, authorization, recording). Stays
	 * null until addListener runs, and the handlers call it directly.
	 */
	private static ICallControl ccListener = null;
	/**
	 * Receives message-waiting updates from the MWI line event, the MWI lamp device event and the
	 * out-of-service path.
	 */
	private static IManagement mgmtListener = null;
	
	
	/**
	 * Tag passed to the tracer by every log helper at the end of the class.
	 */
	private static final String moduleName = "SipCcEventDispatcher";
	/**
	 * Management side of call control: line initialization, registration and failover results,
	 * shutdown acknowledgements, DND, privacy, hot-logout and server status.
	 */
	private static CcMgmtIF ccMgmt = null;
    /**
     * Created when the class loads rather than in addListener. It is only used to forward incoming
     * XSI requests (device event 10).
     */
    private static SipPushHandler pushHandler = new SipPushHandler();
    /**
     * Only used by onFeatureEvent to forward BLF state.
     */
    private static SubscriptionHandler subscriptionHandler = null;
 
    /**
     * Maps native call handles to ObservedCall objects. CALLEVENT_CREATED adds entries, and call
     * state 1 disposes them.
     */
    private static ObservedCallList obsCallList = null;
    /**
     * Selects softkey sets by name for the call-preservation and FAC/CMC screens.
     */
    private static FeatureKeyHandler skHandler = null;
    /**
     * Filled by addListener from the singleton. The device in-service and out-of-service paths
     * send it session events with values 1 and 2.
     */
    private static SessionManagerImpl sessionMgr = null;
    /**
     * While true, CALLEVENT_CREATED returns before any ObservedCall is made. Most later events for
     * such a handle then find no call and only log.
     */
    private static boolean dropNewCallEvent = false;
    /**
     * Larger new-message counts are stored as 100, so for example 250 becomes 100, which still
     * fits in the per-line byte of the MWI count property.
     */
    private static final int VOICE_MAIL_COUNT_LIMIT = 99;
    /**
     * Localized phrase texts looked up once when the class loads. They are matched as prefixes of
     * party names in updateCallInfo and CALLINFO handling.
     */
    private static final String MONITORING = PhraseTags.getPhraseText(39);
    private static final String ANONYMOUS = PhraseTags.getPhraseText(4056);
    private static final String COACHING = PhraseTags.getPhraseText(70);

	/**
	 * The private constructor keeps callers on the static entry points.
	 */
	private SipCcEventDispatcher() {
    }
   
    /**
     * Stores all six collaborators in one step, and must precede the first native event. Calling
     * it again replaces every listener at once, while the old call list keeps its entries but is
     * no longer consulted.
     */
    static public void addListener(ICallControl ccl, IManagement iml, CcMgmtIF ccif, ObservedCallList ocl, SubscriptionHandler sh, FeatureKeyHandler fh) {
    	ccListener = ccl;
    	mgmtListener = iml;
    	ccMgmt = ccif;
    	obsCallList = ocl;
    	subscriptionHandler = sh;
    	skHandler = fh;
    	sessionMgr = SessionManagerImpl.getInstance();
    }

    /**
     * Maps the native security code: 4, 2 and 3 become encrypted, authenticated and
     * unauthenticated, and every other value (for example 0 or 1) becomes UNKNOWN_CALL_SECURITY.
     */
    static CallSecurity mapCallSecurity(int security) {
    	CallSecurity cs;
    	switch (security) {
		case 4:
			cs = CallSecurity.ENCRYPTED_CALL_SECURITY;
			break;
		case 2:
			cs = CallSecurity.AUTHENTICATED_CALL_SECURITY;
			break;
		case 3:
			cs = CallSecurity.UNAUTHENTICATED_CALL_SECURITY;
			break;
		default:
			 cs = CallSecurity.UNKNOWN_CALL_SECURITY;
			break;
    	}
    	return cs;
    }

    // maps the native call attribute to the ObservedCall attribute, -1 if unknown
    static int mapCallAttr(int callAttr)
    {
        // Most codes map to themselves, but 6 folds into 2, 14 becomes 13 and 15 becomes 14; for
        // example, 14 returns 13. Codes 7 and 13 and anything outside the listed cases log and
        // return -1. CREATED turns -1 into 0, while CALLINFO and ATTR leave the stored attribute
        // unchanged.
        int v = -1;
        switch (callAttr) {
        case 0:
            v = 0;
            break;
        case 1:
            v = 1;
            break;
        case 2: 
        case 6:
            v = 2;
            break;
        case 3:
            v = 3;
            break;
        case 4: 
            v = 4;
            break;
        case 5:
            v = 5;
            break;
        case 8: 
            v = 8;
            break;
        case 9: 
            v = 9;
            break;
        case 10: 
            v = 10;
            break;
        case 11: 
            v = 11;
            break;
        case 12: 
            v = 12;
            break;
        case 14: 
        	v = 13;
        	break;
        case 15:
			v = 14;
			break;
        
        default:
            SipCcEventDispatcher.info("mapCallAttr: cannot map callAttr=" + callAttr);
            break;
        }
        return v;
    }
  
	
	static void updatePlacedCallInfo(ObservedCall call, long callInfo,boolean updatePlacedCallInfo)
	{
	    // Reads the placed-call party fields from the same native info handle that updateCallInfo
	    // is processing.
	    String plctName = NativeCCAPICallInfoJni.CCAPICallInfogetPlacedCallPartyName(callInfo);
	    String plctNumber = NativeCCAPICallInfoJni.CCAPICallInfogetPlacedCallPartyNumber(callInfo);
	    String plctUri = NativeCCAPICallInfoJni.CCAPICallInfogetPlacedCallPartyUri(callInfo);
	    
	    info("updatePlacedCallInfo:");
	    
	    // URI and number are reported as separate listener calls, each with the same name and each
	    // only when non-empty. A call with both therefore produces two updates, URI first.
	    if (plctUri != null &&  plctUri.length() > 0)	    {
	        ccListener.updatePlacedCallInfo(call.getHandle(), plctUri, plctName);
	    }
	    if(plctNumber != null && plctNumber.length()> 0)	    {
	        ccListener.updatePlacedCallInfo(call.getHandle(), plctNumber, plctName);
	    }
	}
	
	/**
	 * Convenience overload that also refreshes the global call id.
	 */
	static void updateCallInfo(ObservedCall call, long callInfo, boolean updatePlacedCallInfo) {
		updateCallInfo(call, callInfo, updatePlacedCallInfo, true);
	}
	

    static void updateCallInfo(ObservedCall call, long callInfo, boolean updatePlacedCallInfo, boolean updateGlobalId) {
        // Reads all native fields into locals and always stores them on the call. Only when
        // updatePlacedCallInfo is true does it also send the placed-call and full party reports to
        // ccListener. CALLEVENT_CREATED and state 16/17 pass false (store only), while CALLINFO
        // passes true.
        int security = NativeCCAPICallInfoJni.CCAPICallInfogetSecurity(callInfo);
        int policy = NativeCCAPICallInfoJni.CCAPICallInfogetPolicy(callInfo);
        int instanceId = NativeCCAPICallInfoJni
                .CCAPICallInfogetCallInstance(callInfo);

        int callType = NativeCCAPICallInfoJni.CCAPICallInfogetCallType(callInfo);
        // The call type is updated before anything else, because the later prefix stripping
        // branches on call.getCallType().
        call.updateCallType(callType);

        // An instance id of 0 means no call id. CALLINFO passes false here after it has reset the
        // id itself, so that reset is not overwritten.
        if (updateGlobalId) {
            call.setGlobalId(instanceId == 0 ? CallId.UNSPECIFIED_CALL_ID
                    : CallId.getCallId(instanceId));
        }

        String callingPartyName = NativeCCAPICallInfoJni.CCAPICallInfogetCallingPartyName(callInfo);
        String callingPartyNumber = NativeCCAPICallInfoJni.CCAPICallInfogetCallingPartyNumber(callInfo);
        String callingPartyAlternateNumber = NativeCCAPICallInfoJni.CCAPICallInfogetAlternateNumber(callInfo);
        String callingPartyUri = NativeCCAPICallInfoJni.CCAPICallInfogetCallingPartyUri(callInfo);
        String calledPartyName = NativeCCAPICallInfoJni.CCAPICallInfogetCalledPartyName(callInfo);
        String calledPartyNumber = NativeCCAPICallInfoJni.CCAPICallInfogetCalledPartyNumber(callInfo);
        String calledPartyUri = NativeCCAPICallInfoJni.CCAPICallInfogetCalledPartyUri(callInfo);
        String originalCalledPartyName = NativeCCAPICallInfoJni.CCAPICallInfogetOriginalCalledPartyName(callInfo);
        String originalCalledPartyNumber = NativeCCAPICallInfoJni.CCAPICallInfogetOriginalCalledPartyNumber(callInfo);
        String originalCalledPartyUri = NativeCCAPICallInfoJni.CCAPICallInfogetOriginalCalledPartyUri(callInfo);
        String lastRedirectingPartyName = NativeCCAPICallInfoJni.CCAPICallInfogetLastRedirectingPartyName(callInfo);
        String lastRedirectingPartyNumber = NativeCCAPICallInfoJni.CCAPICallInfogetLastRedirectingPartyNumber(callInfo);
        String lastRedirectingPartyUri = NativeCCAPICallInfoJni.CCAPICallInfogetLastRedirectingPartyUri(callInfo);
        String trunkCallingPartyName = NativeCCAPICallInfoJni.CCAPICallInfogetHuntName(callInfo);
        String trunkCallingPartyNumber = NativeCCAPICallInfoJni.CCAPICallInfogetHuntNumber(callInfo);
        String parkSlot = NativeCCAPICallInfoJni.CCAPICallInfogetParkSlot(callInfo);
        //Remove + from the beginning of calling party number, if a caller ID restriction code 
        //followed by a plus (+) symbol is dailed by hosting user
        if(null!= trunkCallingPartyNumber && (trunkCallingPartyNumber.startsWith("+"))) {
        	// Only a single leading plus is removed, for example "+15551234" becomes "15551234".
        	// Numbers without a leading plus are untouched.
        	trunkCallingPartyNumber = trunkCallingPartyNumber.substring(1);
        }
        int mlppPrecedenceLevel ;
        // A call with remote-in-use set gets precedence -1 without consulting the native MLPP
        // level.
        if (call.isRemInUse()) {
            mlppPrecedenceLevel = -1;
        } else {
        	NativeCCAPICallInfoJni.CCAPICallInfogetMlppNetworkDomain(callInfo);
            mlppPrecedenceLevel = NativeCCAPICallInfoJni.CCAPICallInfogetMlppPrecedenceLevel(callInfo);
        }
        // CALLINFO and event 25 compare getMlppPrecLevel before and after this kind of update to
        // decide whether to refresh state.
        call.setMlppPrecLevelRelative(mlppPrecedenceLevel);
        String callDisplayText = NativeCCAPICallInfoJni
                .CCAPICallInfogetCALDisplayText(callInfo);

            // The stored copy gets the raw names, before the monitoring/coaching stripping below,
            // so only the listener report sees the cleaned names and the substituted numbers.
            call.storeCallInfo(call.getCallId(), call.getLineId(), callType,
                    callingPartyName, callingPartyNumber, callingPartyAlternateNumber, callingPartyUri,
                    calledPartyName, calledPartyNumber, calledPartyUri,
                    originalCalledPartyName, originalCalledPartyNumber,
                    originalCalledPartyUri, lastRedirectingPartyName,
                    lastRedirectingPartyNumber, lastRedirectingPartyUri,
                    trunkCallingPartyName, trunkCallingPartyNumber, instanceId,
                    security, policy, callDisplayText, parkSlot);

			info("updateCallInfo:");

			if (policy == 2) { //chapreoned or BIB call
				call.setChaperone(true);
			} else {
				call.setChaperone(false);
			}
			// Marks the call as a conference when the called name equals the phrase ignoring case,
			// and clears the flag otherwise. The called name must be non-null here.
			if(calledPartyName.equalsIgnoreCase(PhraseTags.getPhraseText(152))){
				call.setConferenceCall(true);
			} else {
				call.setConferenceCall(false);
			}
            // Everything from here to the listener report runs only when reporting is requested;
            // storing and flag updates above run every time.
            if (updatePlacedCallInfo) {
            updatePlacedCallInfo( call, callInfo, updatePlacedCallInfo);
            
            /*
             * Remove "(Monitoring)" or "(Coaching)" from displayed name and set to state in number
             */
            if(call.getCallType().equals(CallType.OUTBOUND)){
            	// The strict length check requires text after the prefix. The substring skips the
            	// prefix plus one more character, taken as the separating space, so prefix+"
            	// Alice" yields "Alice" and the number becomes the prefix text. A name that is
            	// exactly the prefix plus one character yields an empty name.
            	if (calledPartyName.length() > MONITORING.length() && calledPartyName.startsWith(MONITORING)) {
            		calledPartyName = calledPartyName.substring(MONITORING.length()+1); //Also remove space!
            		calledPartyNumber = MONITORING;
            	} else if (calledPartyName.length() > COACHING.length() && calledPartyName.startsWith(COACHING)) {
            		calledPartyName = calledPartyName.substring(COACHING.length()+1); //Also remove space!
            		calledPartyNumber = COACHING;
            	}
            } else if (call.getCallType().equals(CallType.INBOUND)){
        		// For inbound calls the same stripping applies to the calling party. Calls that
        		// are neither outbound nor inbound keep their names unchanged.
        		if (callingPartyName.length() > MONITORING.length() && callingPartyName.startsWith(MONITORING)) {
            		callingPartyName = callingPartyName.substring(MONITORING.length()+1); //Also remove space!
            		callingPartyNumber = MONITORING;
            	} else if (callingPartyName.length() > COACHING.length() && callingPartyName.startsWith(COACHING)) {
            		callingPartyName = callingPartyName.substring(COACHING.length() +1); //Also remove space!
            		callingPartyNumber = COACHING;
            	}
            }
            
            // for a monitored anonymous call, the called number holds the anonymous text, so clear it.
	        if ((calledPartyName != null) && (calledPartyName.indexOf(MONITORING) >= 0) && ANONYMOUS.equals(calledPartyNumber))
	        {
	            // After the stripping above, this matches only a called name that still contains
	            // the monitoring text, for example an inbound call's called party or a name where
	            // the text is not at the start.
	            calledPartyNumber = "";
	        }

            // Only the calling party carries the alternate number; the other parties get an empty
            // one. The trunk party is built from the hunt name and number alone, with the leading
            // plus already removed.
            ccListener.callInfo(call.getHandle(), call.getCallType(),
					new CallPartyId(callingPartyName, callingPartyNumber, callingPartyAlternateNumber, callingPartyUri),
					new CallPartyId(calledPartyName, calledPartyNumber, "", calledPartyUri),
					new CallPartyId(originalCalledPartyName, originalCalledPartyNumber, "", originalCalledPartyUri),
					new CallPartyId(lastRedirectingPartyName, lastRedirectingPartyNumber, "", lastRedirectingPartyUri),
					new CallPartyId(trunkCallingPartyName, trunkCallingPartyNumber), call
							.getGlobalId(), mapCallSecurity(security),
					callDisplayText, false);
        }
    }
    
    // request authorization once the user has finished dialing the FAC digits
    static public void OnSendallFACDigits (final int callEvent, final int callHandleId, final long callInfoReference)
    {
        // Called at the end of CALLINFO and from event 24 to decide whether FAC/CMC digit entry is
        // complete.
        ObservedCall observedCall = obsCallList.get(callHandleId);
        
        if (observedCall == null)
        {
            return;
        }
        
        int callState = NativeCCAPICallInfoJni.CCAPICallInfogetCallState(callInfoReference);
        String calledPartyName = NativeCCAPICallInfoJni.CCAPICallInfogetCalledPartyName(callInfoReference);

        if (null != observedCall)
        {
            // Requires FAC/CMC entry in progress and a call state other than 12. It also requires
            // either that the first '#' in the called name is its last character, or that the
            // event is 24. So "1234#" qualifies, while "12#4#" does not, because indexOf finds
            // position 2 rather than 4.
            if (observedCall.isFacCmcStarted() && 
                    (callState != 12) &&
                    ((calledPartyName.length() > 0 && calledPartyName.indexOf("#") == calledPartyName.length() - 1)|| 
                    		callEvent == 24))
            {
                debug("user has finished pressing all FAC digit");
                // The flag is cleared before the request, so a following CALLINFO or state event
                // does not send a second authorization request for the same entry.
                observedCall.setCallFacCmcStarted(false);
                // Built with the same arguments as the request in the CALLEVENT_STATE path, with
                // authorization type 2.
                AuthorizationFeature feature = new AuthorizationFeature(
                        2,
                        "", "", true, 1245,
                        true, //show message (actually popup)
                        24,
                        0, true,//clear flag
                        1307, //call confirm
                        24,
                        0,
                            true //clear flag
                        );
                ccListener.authorizationRequest(observedCall.getHandle(), feature);
            }     
        }
    }

   
    public static void dropNewCallEvent(boolean drop) {
        // Logs only when the value actually changes, so repeated calls with the same value are
        // silent.
        if (dropNewCallEvent != drop) {
            dropNewCallEvent = drop;
            if (dropNewCallEvent) {
                warn("dropNewCallEvent to avoid callagent mq oversize");
            } else {
                warn("stop dropNewCallEvent");
            }
        }
        return;
    }
    
    // Call Event Callback
    public static void onCallEvent(int callEvent, int callHandle, long callInfo) {
        // Entry point for per-call events. The handle keys obsCallList, and callInfo is only valid
        // for the native getters during this call.
        info("onCallEvent: callEvent=" + callEvent + " call=" + callHandle + " callInfo=" + callInfo);        
        // Unhandled codes fall to the default branch and are only logged. Code 9 is accepted and
        // ignored without a log.
        switch (callEvent) {
         case 0: // CALLEVENT_CREATED
         {
        	 //if mq Oversize, drop new call event
        	 if (dropNewCallEvent) {
        		 return;
        	 }
         	 // A non-positive line or handle drops the event before any call is created.
         	 int lineId = NativeCCAPICallInfoJni.CCAPICallInfogetLine(callInfo);
         	 if (lineId <= 0 || callHandle <= 0) {
         		 return;
         	 }			
         	 int callState = NativeCCAPICallInfoJni.CCAPICallInfogetCallState(callInfo);
         	 int callType = NativeCCAPICallInfoJni.CCAPICallInfogetCallType(callInfo);
         	 int instanceId = NativeCCAPICallInfoJni.CCAPICallInfogetCallInstance(callInfo);
         	 int callAttr = NativeCCAPICallInfoJni.CCAPICallInfogetCallAttr(callInfo);
			 CallType ct;
			 // Native types 1, 2 and 3 map to inbound, outbound and forward. Any other type is
			 // unknown, except that state 13 forces outbound.
			 switch (callType) {
			 case 1:
				 ct = CallType.INBOUND;
				 break;
			 case 2:
				 ct = CallType.OUTBOUND;
				 break;
			 case 3:
				 ct = CallType.FORWARD;
				 break;
			 default:
				 ct = CallType.UNKNOWN;
				 if (callState == 13) { // callType is unknown in this state, treat the call as OUTBOUND.
						 ct = CallType.OUTBOUND;
				 }
				 break;	
			 }
			 
			 // A call is created only when the handle is new. A second CREATED for an existing
			 // handle logs an error and leaves that call untouched, without even a state update.
			 ObservedCall call = obsCallList.get(callHandle);
			 if (call == null) {
				 int callAttrVal = mapCallAttr(callAttr);
				 // An unmappable attribute (mapCallAttr returned -1) starts the call with
				 // attribute 0.
				 if (callAttrVal < 0) {
                    callAttrVal = 0;
				}
				 call = new ObservedCall(lineId, callHandle, ct, callAttrVal, 
						 instanceId == 0
						 	? CallId.UNSPECIFIED_CALL_ID
						 	: CallId.getCallId(instanceId));
				 obsCallList.put(callHandle, call);
				 info("CALLEVENT_CREATED: call created on line=" + call.getLineId() + " call=" +  call.getCallId() +" calltype="+ct.toString() + " state=" + callState);
				 // calls created in these states or from these softkeys start out private
                 Integer skEvent = ObservedCallList.getCallHandleSkEvent(callHandle);
				 // Calls created in state 3 or 13, or right after softkey event 34 or 17 on this
				 // handle, get privacy setting 2.
				 if (callState == 3 || callState == 13 ||
				     (skEvent != null && (skEvent.intValue() == 34 || skEvent.intValue() == 17))) {
				     call.setPrivacySetting(2);
				 }
                 // Only native types 1 and 3 store party details at creation, with reporting off.
                 // Outbound calls get theirs from the later CALLINFO event.
                 if (callType == 1 ||
                 	 callType == 3) {
                    updateCallInfo(call, callInfo, false);
                 }
                 // The state is applied last, after the privacy setting and the stored party
                 // details are in place.
                 call.updateState(callState);
			 } else {
			     error("CALLEVENT_CREATED: can not auto create outbound without first receiving CALLEVENT_CREATED");
			 }
			 
         	 
             break;
         }
         case 1: // CALLEVENT_STATE
         {
             int callState = NativeCCAPICallInfoJni.CCAPICallInfogetCallState(callInfo);
             int reason = NativeCCAPICallInfoJni.CCAPICallInfogetOnhookReason(callInfo);
             ObservedCall call = obsCallList.get(callHandle);
             // Unknown handles are logged and skipped, so a call dropped while dropNewCallEvent
             // was set never gets state updates.
             if (call == null) {
                 info("CALLEVENT_STATE:invalid call_id=" + callHandle);
                 break;
             }
             
             // Inbound calls leave the ring-in list on state 0 or 13.
             if ( (callState == 0 ||
                   callState == 13) &&
                   call.getCallType().equals(CallType.INBOUND)) {
                 obsCallList.removeFromRingInList(call);
             }
             
             // State 9 shows a five-second notification at level 1, except on devices with the
             // RT-like softkey template.
             if (callState == 9) {
            	 if (!DeviceOtherCapabilities.useRTLikeSoftkeyTemplate()) {
            		 ccListener.notifyDisplay(PhraseTags.getPhraseText(125), 5, 1);
            	 }
             }
             
             // State 19 acts only while the preservation property is false. It picks the video or
             // plain preservation softkeys on RT-like devices and sets a template-specific status
             // text. Events 13/28 do the same work and also set the property.
             if (callState == 19 &&
            		 !((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callpreservationisactive")).getValue()) {
            	 if (DeviceOtherCapabilities.useRTLikeSoftkeyTemplate()) {
	                 if (call.getHandle().getVideoAvail() > 0) {
	                     skHandler.selectFeatureKeySet(call.getHandle(), "CALLPRESERVATIONVIDEO", -1);
	                 } else {
	                     skHandler.selectFeatureKeySet(call.getHandle(), "CALLPRESERVATION", -1);
	                 }
            	 }
            	 
            	 if (DeviceOtherCapabilities.useRTLikeSoftkeyTemplate()) {
                     ccListener.callStatus(call.getHandle(), PhraseTags.getPhraseText(1426));
            	 } else {
            	     ccListener.callStatus(call.getHandle(), PhraseTags.getPhraseText(135));
            	 }
            	 
             }    
             
            if (callState == 1 &&
            	call != null &&
            	call.isPreserved()) {
            	// The last-preserved check runs while this call is still marked preserved, before
            	// its own flag is cleared below.
            	if (obsCallList.isLastPreservedCall(call)) {
            		// The last preserved call has ended, set the property "device.callagent.callpreservationisactive" to false
            		((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callpreservationisactive")).setValue(false);
            	}
                               
            	//reset the flag of a preserved call to show it is no longer preserved.
            	call.setPreserve(false);
            }
             
             int privacy = NativeCCAPICallInfoJni.CCAPICallInfogetPrivacy(callInfo);
             // Privacy is read on every state event but not applied in state 1, so an ending call
             // keeps its last privacy setting.
             if (callState != 1){				 
                 call.setPrivacySetting(privacy);
             }
             
             info("CALLEVENT_STATE: call=" + callHandle
                             +" line=" +  NativeCCAPICallInfoJni
                                .CCAPICallInfogetLine(callInfo) 
                             +  " state=" + callState 
                             + " private=" + privacy
                             + " cause=" + reason);

             // The onhook reason is kept on the call and also recorded in the list's static cause
             // tracking for this handle.
             call.setCallCause(reason);
             ObservedCallList.monitorCallCause(callHandle, reason);
             
             // Any state other than 12 or 4 ends FAC/CMC entry. The flag is cleared and a type 2
             // authorization request is sent, the same request OnSendallFACDigits sends.
             if (call.isFacCmcStarted() &&
            	     callState != 12 &&
            	     callState != 4) {
            	 call.setCallFacCmcStarted(false);
            	 AuthorizationFeature feature = new AuthorizationFeature(
            	         2,
            	            "", "", true, 1245,
            	            true, //show message (actually popup)
            	            24,
            	            0, true,//clear flag
            	            1307, //call confirm
            	            24,
            	            0,
            	                true //clear flag
            	            );
            	 ccListener.authorizationRequest(call.getHandle(), feature);  
             }
             
             // State 1 ends the call: a paging call first stops its RTP stream, then the call is
             // disposed. If no calls remain, management is told the phone is idle.
             if (callState == 1) {
            	 if (call.isHuronPagingCall()) {
            		 //Stop RTP Session
                	 notice("CALLEVENT_STATE: state=" + callState + ", Close paging call associated streaming RTP Session.");
                	 MsRTPHandler.stopRTPSession();
            	 }
            	 
                 obsCallList.dispose(call);
                 if (obsCallList.isIdle()) {
                     ccMgmt.phoneHasNoCalls(true);
                 }
            } else if( callState != 16 && callState != 17 &&
            		callState != 12 && callState != 21){
            	// All states except 1, 12, 16, 17 and 21 clear the dialing flags and let the call
            	// send its own info from the native handle.
            	call.setWaitingForDigits(false);
                call.setDialing(false);
                call.sendCallInfo(callInfo);
               
            }
            else if( callState == 16 ||
            		callState == 17){
            	// States 16 and 17 clear the dialing flags and store party details without
            	// reporting them. States 12 and 21 leave both flags and the party details as they
            	// are.
            	call.setWaitingForDigits(false);
                call.setDialing(false);
                updateCallInfo(call, callInfo, false);
            }

            // The reorder flag survives only while the call stays in state 10. Any other state
            // clears it, so the reorder message is not shown again.
            if (callState != 10) {
            	// clear the flag to avoid display the re-order message again and again.
            	call.setReorder(false);
            }
            
            //its a parked call.
            if (callState != 18) {
            	// Park-retrieved is true exactly while the call is in state 18.
            	call.setParkRetrieved(false);
            } else {
            	call.setParkRetrieved(true);
            }
            
            // The state is applied last, so the call's state handling sees every flag set above.
            call.updateState(callState);
             break;
         }
         
	     case 2: // CALLEVENT_CALLINFO
	     {
             int lineId = NativeCCAPICallInfoJni.CCAPICallInfogetLine(callInfo);
             int callType = NativeCCAPICallInfoJni.CCAPICallInfogetCallType(callInfo);
             int instanceId = NativeCCAPICallInfoJni.CCAPICallInfogetCallInstance(callInfo);
             int callAttr = NativeCCAPICallInfoJni.CCAPICallInfogetCallAttr(callInfo);

             info("CALLEVENT_CALLINFO: call=" + callHandle
                     +" line=" + lineId 
                     + " calltype=" + callType
                     + " instanceId=" + instanceId
                     + " callAttr=" + callAttr);

             // Unlike CREATED, this guard runs after logging, so rejected events still appear in
             // the trace.
             if (lineId <= 0 || callHandle <= 0) {
            	 return;
             }

			 ObservedCall call = obsCallList.get(callHandle);
			 // CALLINFO never creates a call; an unknown handle is only logged as an error.
			 if (call == null) {
				 error("CALLEVENT_CALLINFO: CALLINFO should not arrive without first receiving CALLEVENT_CREATED");
			 } else {
	             // The type and global id are refreshed here directly, before the party fields are
	             // read.
	             call.updateCallType(callType);

	             call.setGlobalId(
	            		 instanceId == 0
	            		 		? CallId.UNSPECIFIED_CALL_ID
	            		 		: CallId.getCallId(instanceId));
	             String calledPartyName = NativeCCAPICallInfoJni.CCAPICallInfogetCalledPartyName(callInfo);
	             String calledPartyNumber = NativeCCAPICallInfoJni.CCAPICallInfogetCalledPartyNumber(callInfo);
	             String callingPartyName = NativeCCAPICallInfoJni.CCAPICallInfogetCallingPartyName(callInfo); 
	             String callingPartyNumber = NativeCCAPICallInfoJni.CCAPICallInfogetCallingPartyNumber(callInfo);
	             String calledPartyUri	= NativeCCAPICallInfoJni.CCAPICallInfogetCalledPartyUri(callInfo);
	             String callingPartyUri	= NativeCCAPICallInfoJni.CCAPICallInfogetCallingPartyUri(callInfo);
	             // The precedence is captured before updateCallInfo may change it, so the later
	             // comparison can detect a change.
	             CallPrecedence mlppPrecLevel = call.getMlppPrecLevel();
				 // Because && binds tighter than ||, this reads as an outbound call whose called
				 // name, number and URI are all empty, or an inbound call whose calling name,
				 // number and URI are all empty. Any null among them makes that side false, and
				 // the normal update runs.
				 if( callType == 2 && 
                     calledPartyName != null && calledPartyName.length() == 0 &&
                     calledPartyNumber != null && calledPartyNumber.length() == 0 &&
				     calledPartyUri != null &&  calledPartyUri.length() == 0 ||
					 callType == 1 && 
					 callingPartyName != null && callingPartyName.length()== 0 &&
					 callingPartyNumber != null && callingPartyNumber.length() == 0 &&
					 callingPartyUri != null &&  callingPartyUri.length() == 0 ) {
	                 
                     // In the all-empty case, only an outbound remote-in-use call with no privacy
                     // and a called name equal to phrase 154 is still updated. Its global id is
                     // reset, and updateCallInfo is told not to overwrite it. Every all-empty case
                     // still logs the error below.
                     if (callType == 2 && 
                    	 call.isRemInUse() && 
	                 	 call.getPrivacySetting() == PrivacySetting.PRIVACY_NONE &&
                         call.getCalledName().equals(PhraseTags.getPhraseText(154))) {
                         call.setGlobalId(CallId.UNSPECIFIED_CALL_ID);
	                     updateCallInfo(call, callInfo, true, false);
	                 }
					 error("CALLEVENT_CALLINFO: calledName,calledNumber and calledUri are empty " + "or callingName,callingNumber and callingUri are empty");
				 } else {
				     // Normal path: store and report everything, including the global id.
				     updateCallInfo(call, callInfo, true);
				 }
				 // A changed attribute is applied only when mappable and different. If the
				 // precedence also changed below, state is refreshed twice.
				 int mappedCallAttr = mapCallAttr(callAttr);
				 if (mappedCallAttr >= 0 && mappedCallAttr != call.getCallAttr()) {
					 call.setCallAttr(mappedCallAttr);
					 call.refreshState();
				 }
				 if (!call.getMlppPrecLevel().equals(mlppPrecLevel)) {
					 call.refreshState();
				 } 
                 // Runs after the party update, so the '#' check in OnSendallFACDigits sees the
                 // newest called name.
                 OnSendallFACDigits(callEvent, callHandle, callInfo);
			 }
		 break;
			 
	     }
	     case 3: // CALLEVENT_ATTR
	     {
             int callAttr = NativeCCAPICallInfoJni.CCAPICallInfogetCallAttr(callInfo);
             info("CALLEVENT_ATTR: call=" + callHandle
                     +" callAttr=" + callAttr);
             
			 ObservedCall call = obsCallList.get(callHandle);
			 if (call == null) {
				 info("CALLEVENT_ATTR:invalid call=" + callHandle);
			 } else {
				 // Same attribute rule as CALLINFO: -1 or an unchanged value leaves the call alone
				 // and skips the refresh.
				 int mappedCallAttr = mapCallAttr(callAttr);
				 if (mappedCallAttr >= 0 && mappedCallAttr != call.getCallAttr()) {
					 call.setCallAttr(mappedCallAttr);
					 call.refreshState();
				 }
			 }
				 	
             break;
         }
         
         case 4: // CALLEVENT_SECURITY
         {
         	int security = NativeCCAPICallInfoJni.CCAPICallInfogetSecurity(callInfo);
         	info("CALLEVENT_SECURITY call=" + callHandle
                     +" security=" + security);
            ObservedCall call = obsCallList.get(callHandle);
             if (call == null) {
                info("CALLEVENT_SECURITY invalid call=" + callHandle);
             } else {
                 // The call object is not modified; only the listener learns the mapped security
                 // level.
                 ccListener.callEndToEndSecurity(call.getHandle(),
                                 mapCallSecurity(security));
             }
             
             break;
         }
         
         case 7: // CALLEVENT_STATUS
         {
            String status = NativeCCAPICallInfoJni.CCAPICallInfogetStatus(callInfo);
            int timeout = NativeCCAPICallInfoJni.CCAPICallInfogetDisplayTimeout(callInfo);
            int level = NativeCCAPICallInfoJni.CCAPICallInfogetDisplayPriority(callInfo);
            // Stays 0 and is only passed to the MLPP-enabled query below.
            int msgId = 0;
            info("CALLEVENT_STATUS:" + "call=" + callHandle + " status=" +" priority=" + level + " timeout=" + timeout);
            

            ObservedCall call = obsCallList.get(callHandle);

            // While FAC/CMC dialing is in progress, suppress the timed notification popup.
            if (call != null && call.isFacCmcStarted()) {
                // A zero timeout sends the status to the else branch below, as call status without
                // a popup.
                timeout = 0;
            }
            
            // Emergency call preempted by MLPP
            if ((level > 0) && call != null && (call.isConnected() || call.isInFormingState()) &&
            	NativeCCAPIConfigJni.CCAPIConfigGetMlppEnabled(msgId) && 
            	NativeCCAPICallInfoJni.CCAPICallInfogetCallPreempting(callInfo)) {
            	status = String.valueOf(PhraseTags.CALL_PREEMPTION_MSG.getTag());
            }

            // With a positive timeout, "???" is suppressed. A known call on a device supporting
            // status timeouts gets a timed call status; otherwise a timed notification is shown.
            if (timeout > 0) {
            	// A status of "???" is not shown.
            	if (!status.equals("???")) {
	            	if (call != null && DeviceOtherCapabilities.supportCallStatusTimeout()) {
	            		ccListener.callStatus(call.getHandle(), status, timeout);
	            	} else {
	            		ccListener.notifyDisplay(status, timeout, level);
	            	}
            	}
            } else {
            	 // With no timeout and no call, the text goes out as an untimed notification at
            	 // the given level.
            	 if (null == call) {
            		 debug("CALLEVENT_STATUS: no observed call with given line and call");
            		 ccListener.notifyDisplay(status, level);
            		 break;
            	 }
            	 // With a call and no timeout, devices supporting status timeouts get a fixed
            	 // 10-second timeout; others get an untimed status.
            	 if (DeviceOtherCapabilities.supportCallStatusTimeout() ) {
                 	ccListener.callStatus(call.getHandle(), status, 10); //Always include a timeout to avoid wedging user
                 } else {
                 	ccListener.callStatus(call.getHandle(), status);
                 }
            }
            break;
         }   
                       
        case 8: // CALLEVENT_SELECT
        {
    		boolean status = NativeCCAPICallInfoJni.CCAPICallInfogetSelectionStatus(callInfo);
    		info("CALLEVENT_SELECT:call=" + callHandle
                    + " selected=" + status);

    		ObservedCall call = obsCallList.get(callHandle);
			if (call == null) {
				debug("CALLEVENT_SELECT: invalid call=" + callHandle);
            } else {
            	// Only forwards the selection flag; the ObservedCall itself records nothing.
            	ccListener.callSelected(call.getHandle(), status);
            }
        	break;
        }

        case 11: // CALLEVENT_GCID
    	{
    		info("CALLEVENT_GCID: call=" + callHandle);
    		ObservedCall call = obsCallList.get(callHandle);
			if (call == null) {
				info("CALLEVENT_GCID: no observed call for given call");
				break;
			}
    		String gcid = NativeCCAPICallInfoJni.CCAPICallInfogetGCID(callInfo);
    		info("CALLEVENT_GCID: call=" + callHandle + " GCID=" + gcid);
    		// The GCID is kept on the call and also sent to the listener.
    		call.setGCID(gcid);
    		ccListener.updateGCID(call.getHandle(), gcid);
    		
    		break;
        }

        case 19: // CALLEVENT_RECORD_STATE
        {
            ObservedCall call = obsCallList.get(callHandle);
            
            if (call == null) {
                error("CALLEVENT_RECORD_STATE: invalid callid=" + callHandle);
                break;
            }
            
            // Recording Policy:
            int invoker = NativeCCAPICallInfoJni.CCAPICallInfogetRecordInvoker(callInfo);
            boolean status = NativeCCAPICallInfoJni.CCAPICallInfoisRecordingStarted(callInfo);
            // Used only for the start notifications below; the stop notification passes its own
            // value of 10.
            int timeout = 9; // in seconds
            
            // A stop event for a call not marked as recording logs a failure but still resets all
            // recording state and listener flags.
            if (!status) {
            	// Receiving stop event, disable recording
            	if (!call.isRecording()) {
            		error("CALLEVENT_RECORD_STATE: recording failed");
            	}

            	call.setRecording(false);
            	call.setRecordInvoker(0);
            	ccListener.setRecordEnabled(call.getHandle(), false);
                ccListener.setRecordInvoker(call.getHandle(), 0);
                
            	// Only server-invoked recording (invoker 3) set a call status, so only that case
            	// clears it and refreshes.
            	if (invoker == 3) {
            		// Clear call status corresponding to network initiated recording
            		ccListener.callStatus(call.getHandle(), "");
            		call.refreshState();
            	}
            	
            	notice("CALLEVENT_RECORD_STATE: recording stopped");
            	// The stop notification is shown for every stop event, whoever invoked recording.
            	ccListener.notifyDisplay(PhraseTags.getPhraseText(1315),
            							 2, 1, 2, 10);
            	
            } else {
            	// Receiving start event, enable recording
            	call.setRecording(status);
            	// The invoker is stored on the call and sent to the listener, along with enabling
            	// recording.
            	call.setRecordInvoker(invoker);
            	ccListener.setRecordEnabled(call.getHandle(), true);
            	ccListener.setRecordInvoker(call.getHandle(), invoker);
            	
            	// Invoker 3 sets a status and a notification. Invoker 0 shows the notification
            	// only when the local record key was pressed. Other invokers enable recording with
            	// nothing displayed.
            	if (invoker == 3) {
            		// If recording invoked by server, set the call status to the recording text
            		ccListener.callStatus(call.getHandle(), PhraseTags.getPhraseText(1153));
            		ccListener.notifyDisplay(PhraseTags.getPhraseText(1312),
			 		 						2, 1, 2, timeout);
            		
                	call.refreshState();
                } else if ((0 == invoker) &&
                			call.isRecordKeyPressed()) {
                	// Only display the notification when recording started by local user
                	ccListener.notifyDisplay(PhraseTags.getPhraseText(1312),
	 		 						2, 1, 2, timeout);
                }
              
                notice("CALLEVENT_RECORD_STATE: recording started, invoker=" + invoker + " display=" + 
                		PhraseTags.getPhraseText(1312));
            }
            
            break;
        }
        
        case 15: // CALLEVENT_VIDEO_AVAIL
        {
        	int available = NativeCCAPICallInfoJni.CCAPICallInfogetVideoDirection(callInfo);
			
			int videoAvail = 0;
			int castVideoAvail = 0;
			// Values of 8 and above are cast video, so for example 9 gives videoAvail 0 and
			// castVideoAvail 1, while 3 gives videoAvail 3 and castVideoAvail 0.
			if (available >= 8) {  // for Cast, the available =8 + videoavail
				videoAvail = 0;
				castVideoAvail = available - 8;
			} else {
				videoAvail = available;
				castVideoAvail = 0;
			}
			
			info("CALLEVENT_VIDEO_AVAIL: call=" + callHandle 
                    + " videoAvail=" + videoAvail + ", castVideoAvail="+castVideoAvail);

            ObservedCall call = obsCallList.get(callHandle);
			if (call == null) {
	            info("CALLEVENT_VIDEO_AVAIL:invalid call=" + callHandle);
	            break;
			}
		    // The video handle is created on the first video event, replacing the null-handle
		    // sentinel.
		    if (call.getVideoHandle() == VideoHandle.NULL_VIDEO_HANDLE) {
		        call.setVideoHandle(new VideoHandle(call));
		    } 
		    call.getVideoHandle().setVideoAvail(videoAvail);					
		    call.refreshState();

			// Show the notification for video through computer once per call
			if (SystemManager.getPropertyManager().propertyExists("device.preferences.video.videothroughcomputer")) {
				// Shown at most once per call through the handle's cast-notified flag. It needs
				// the property to be true and videoAvail above 0, so cast values (8 and up) never
				// trigger it.
				if ((((BooleanProperty)Property.getProperty("device.preferences.video.videothroughcomputer")).getValue()) &&
					 videoAvail > 0 && !call.getVideoHandle().isCastNotified()) {
                    call.getVideoHandle().setCastNotified(true);
                    ccListener.notifyDisplay(PhraseTags.getPhraseText(5069),
                    						 5, 1);
                }
			}

        	break;
        }

        case 14: // CALLEVENT_CAPABILITY
        {
            ObservedCall call = obsCallList.get(callHandle);
            if (call == null) {
                break;
            }
            info("CALLEVENT_CAPABILITY: callid=" + callHandle);
            
            // Capabilities are frozen while call preservation is active.
            if (!((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callpreservationisactive")).getValue()) {
            	call.updateCallCapabilities(callInfo);
            }
            break;
        }
        
        case 24:
        {
            ObservedCall call = obsCallList.get(callHandle);
            if (call != null) {               
                // On RT-like devices a call that is still dialing is marked as having hit the
                // interdigit timeout.
                if (DeviceOtherCapabilities.useRTLikeSoftkeyTemplate() && 
                		call.isDialing()) { 
                    call.setInterdigitTimeout(true); 
                    call.refreshState();
                }
                
                // A single space overwrites the current call status.
                ccListener.callStatus(call.getHandle(), " ");
                // Event 24 alone satisfies the completion test in OnSendallFACDigits, so an entry
                // in progress is authorized here even without a trailing '#'.
                OnSendallFACDigits(callEvent, callHandle, callInfo);
            }
            break;
        }
        
        case 25:
        {
            ObservedCall call = obsCallList.get(callHandle);
            if (call != null) {
            	// Same before-and-after precedence comparison as CALLINFO. The MLPP authorization
            	// request is sent whenever the call exists, whether or not the level changed.
            	CallPrecedence mlppPrecLevel = call.getMlppPrecLevel();
                call.setMlppPrecLevelRelative(NativeCCAPICallInfoJni
                        .CCAPICallInfogetMlppPrecedenceLevel(callInfo));
                if (!call.getMlppPrecLevel().equals(mlppPrecLevel)) {
                    call.refreshState();
                }           	     	    
            	MlppAuthorizationFeature feature = new MlppAuthorizationFeature();
            	ccListener.authorizationRequest(call.getHandle(), feature);
            }			 	
            break;
        }    
        
         case 26: // FAC/CMC dial mode
         {
             ObservedCall call = obsCallList.get(callHandle);
             // Dial mode 0, 1 and 2 give authorization types 2, 3 and 4. Any other mode keeps type
             // 2 but still counts as FAC/CMC started, for example mode 5.
             int dialMode = NativeCCAPICallInfoJni.CCAPICallInfogetFACCMCDialMode(callInfo);
             if (call !=  null) {
                 int authType = 2;
                 if (dialMode == 0) {
                     authType = 2;
                 } else if (dialMode == 1) {
                     authType = 3;
                 } else if (dialMode == 2) {
                     authType = 4;
                 }
                 
                 // This flag drives the completion checks in CALLEVENT_STATE and
                 // OnSendallFACDigits.
                 call.setCallFacCmcStarted(dialMode != 0);
                 call.setAuthorizationType(authType);
                 AuthorizationFeature feature = new AuthorizationFeature(
                		 authType,
                            "", "", true, 1245,
                            true, 24,
                            0, true,  //clear flag
                            1307, //call confirm
                            24,
                            0,
                                true //clear flag
                            );
              
                 ccListener.authorizationRequest(call.getHandle(), feature);
                 // The authorization request goes out for every mode, including 0. The FAC/CMC
                 // softkeys are only shown for a non-zero mode on devices without the RT-like
                 // template.
                 if (dialMode != 0 && !DeviceOtherCapabilities.useRTLikeSoftkeyTemplate()) {
                     skHandler.selectFeatureKeySet(call.getHandle(), "FACCMC", -1); 
                 }
             }
             break;
         }
         
        case 13: // CALLEVENT_PRESERVATION
        case 28:
        {
            info("CALLEVENT_PRESERVATION: call=" + callHandle);
            
            ObservedCall call = obsCallList.get(callHandle);
            
			// An unknown handle is handed to EmbraceCcAdapter when that singleton exists.
			// Otherwise the event is dropped.
			if (call == null) {
            	 info("CALLEVENT_PRESERVATION: no observed call for given call");
            	 if (EmbraceCcAdapter.getInstance() != null) {
            		 EmbraceCcAdapter.getInstance().onCallEvent(callEvent, callHandle, callInfo);
            	 }
                 break;
            }
            // Unlike state 19, this path always sets the softkeys, then sets the preservation
            // property and marks the call preserved. State 1 later undoes both.
            if (call.getHandle().getVideoAvail() > 0) {
                skHandler.selectFeatureKeySet(
                    call.getHandle(), "CALLPRESERVATIONVIDEO", -1);
            } else {
                skHandler.selectFeatureKeySet(
                    call.getHandle(), "CALLPRESERVATION", -1);
            }
            
            ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callpreservationisactive")).setValue(true);
            
            //set the flag to show it is a preserved one.
            call.setPreserve(true);
            
            // The status text differs by softkey template, as in the state 19 path.
            if (DeviceOtherCapabilities.useRTLikeSoftkeyTemplate()) {
            	ccListener.callStatus(call.getHandle(), PhraseTags.getPhraseText(1426));
        	} else {
        	    ccListener.callStatus(call.getHandle(), PhraseTags.getPhraseText(135));
        	}
            
            break;
        }
        case 12:
        {
            // For this event the native call state holds the park state. Only value 6 clears the
            // directed-park flag, sets cause 6 and refreshes.
            int parkState = NativeCCAPICallInfoJni.CCAPICallInfogetCallState(callInfo);
            ObservedCall call = obsCallList.get(callHandle);
            if (call == null) {
                info("CALLEVENT_STATE:invalid call_id=" + callHandle);
                break;
            }
            
            if (parkState == 6) {
                call.setDPark(false);
                call.setCallCause(6);
                call.refreshState();
            }
            break;
        }
        case 9:
        {
            // Accepted and ignored on purpose, so it does not reach the default log.
            break;
        }
        case 20: {
            // The participant count is logged even when no call matches the handle.
            int participantCount = NativeCCAPICallInfoJni.CCAPICallInfogetConfParticipantCnt(callInfo);
            notice("onCallEvent: conference participant count: " + participantCount);
            
            ObservedCall call = obsCallList.get(callHandle);
            if (call != null) {
                call.setParticipantCount(participantCount);
                call.refreshState();
            }

            break;    
        }
        case 27: { // CALLEVENT_UUID
            info("CALLEVENT_UUID: call=" + callHandle);
            
            ObservedCall call = obsCallList.get(callHandle);
            
			if (call == null) {
            	 notice("CALLEVENT_UUID: no observed call for given call");
                 break;
            }
            
            // The local and remote session ids are read only after the call is found, then
            // forwarded to the listener.
            String localUUID = NativeCCAPICallInfoJni.CCAPICallInfogetGSILocalSessionId(callInfo);
            String remoteUUID = NativeCCAPICallInfoJni.CCAPICallInfogetGSIRemoteSessionId(callInfo);
            
            info("CALLEVENT_UUID: call=" + callHandle + " localUUID=" + localUUID + ", remoteUUID=" + remoteUUID);
            
            ccListener.updateUUID(call.getHandle(), localUUID, remoteUUID);
            break;
        }
         default:
             info("onCallEvent: Unknown Event or not processed in this interface");
             break;
        }
    }
    

    public static void onLineEvent(int lineEvent, int lineId, long lineInfo) {
        info("onLineEvent: lineEvent=" + lineEvent + " line=" + lineId + " lineInfo=" + lineInfo);
        
        // Only process the lines up to the effective line count
        if (lineId < 1 || lineId > DeviceLines.getEffectiveLineFeatureCount()) {
            // Lines outside 1 to the effective feature count, including 0 and negative ids, are
            // skipped. This also keeps the lineId-1 index in the MWI branch in range.
            info("onLineEvent: ignore the extra line:" + lineId);
            return;
        }     
        
        switch (lineEvent) {
        case 0:
        {
            // Line creation always initializes the line, passing whether the management mode is 1.
            boolean isCC = (ccMgmt.getCCMode() == 1);
            ccMgmt.initializeLine(isCC, lineInfo);
            break;
        }
        
        case 1:
        {
            // On line updates, re-initialization happens only in mode 1. The registration state is
            // reported for every mode.
            boolean isCC = (ccMgmt.getCCMode() == 1);
            if (isCC) {
                ccMgmt.initializeLine(isCC, lineInfo);
            }
            boolean status = NativeCCAPILineInfoJni.CCAPIlineInfogetRegState(lineInfo);
            ccMgmt.lineNotify(lineId, status); 
            break;
        }
        
        case 2: // LINEEVENT_CAPSET_CHANGED
        {
            // The MNC-reached flag is the inverse of capability 0 on the line.
            boolean mncStatus = !NativeCCAPILineInfoJni.CCAPILineInfohasCapability(lineInfo,
                    0);

            info("onLineEvent: " + "LINEEVENT_CAPSET_CHANGED" + " line:" +
                    lineId + " Mnc:" + mncStatus);
            
            JPlatUi.setMncReached(lineId, mncStatus);
            break;
        }
        
        case 3:
        {
            boolean isActive = NativeCCAPILineInfoJni.CCAPIlineInfoisCFWDActive(lineInfo);   
        	String number = NativeCCAPILineInfoJni.CCAPIlineInfogetCFWDName(lineInfo);
            // Call-forward activity and target are passed on with the last flag false.
            ccMgmt.updateCfwdStatus(lineId, isActive, number, false);
        	break;
        }
        
        case 5: // MWI
        {
        	ByteArrayProperty mwist;
        	ByteArrayProperty mwic;
            // If either property is missing, the handler returns from onLineEvent entirely and the
            // listener is not notified.
            if (!Property.propertyExists("device.settings.config.sipprofile.local.mwistatus")) {
                SipCcEventDispatcher.error("uiMwiStatus:MWI_STATUS property does not exist");
                return;
            } 
            if (!Property.propertyExists("device.settings.config.sipprofile.local.mwicount")) {
            	SipCcEventDispatcher.error("uiMwiStatus:MWI_COUNT property does not exist");
            	return;
            }
            mwist = (ByteArrayProperty)SystemManager.getPropertyManager()
            .getProperty("device.settings.config.sipprofile.local.mwistatus");
            mwic = (ByteArrayProperty)SystemManager.getPropertyManager()
            .getProperty("device.settings.config.sipprofile.local.mwicount");
            
            // Works on copies and writes them back through setValue, so the property sees a change
            // only when committed.
            byte[] mwisval = (byte[])mwist.getValue().clone();
            byte[] mwicval = (byte[])mwic.getValue().clone();
            
            int status = NativeCCAPILineInfoJni.CCAPIlineInfogetMWIStatus(lineInfo);
            int count = NativeCCAPILineInfoJni.CCAPIlineInfogetMWINewMsgCount(lineInfo);
            
            // Caps the count so the byte cast below stays positive: at most 100, below the byte
            // limit of 127.
            if(count > VOICE_MAIL_COUNT_LIMIT)
            {
            	count = VOICE_MAIL_COUNT_LIMIT + 1;
            }
          
            if ((byte)status != mwisval[lineId-1]) {
            	SipCcEventDispatcher.debug("uiMwiStatus: setting line #" + lineId 
    					+ " MWI status to " + status);		            	
            	mwisval[lineId-1] = (byte)status;
				mwist.setValue(mwisval);
				mwist.commit();
            }
            if ((byte)count != mwicval[lineId-1]) {
            	SipCcEventDispatcher.debug("uiMwiStatus: setting line #" + lineId 
    					+ " MWI count to" + count);
    					
            	mwicval[lineId-1] = (byte)count;
            	mwic.setValue(mwicval);
            	mwic.commit();

            }
            // The listener is notified for every MWI event, even when neither property changed.
            SipCcEventDispatcher.debug("uiMwiStatus: setting line #" + lineId 
            		+ " MWI count to" + count +", status to "+status);
            // The line's own message state (device.callagent.messages.N) follows as well.
            mgmtListener.lineMessageNotify(lineId, status, count);
            		
        	break;
        }

        case 6:
        {
            boolean showHgStatus;
            // The hunt-group display flag is stored per line through its property instance.
            showHgStatus = NativeCCAPILineInfoJni.CCAPIlineInfoisShowHuntGroupStatus(lineInfo);
            debug("onLineEvent: setting line #" + lineId
            		+ " HuntGroup statusDisplay to " + showHgStatus);
            HuntGroupProperty.getInstance(lineId).setHuntGroupStatusDisplay(showHgStatus);
            break;
        }

        default:
        	info("onLineEvent: " + " Unknown Event or not processed in this interface");
        break;
     }
     
    }
    
    public static void onDeviceEvent(int deviceEvent, int deviceId, long deviceInfoRef) {
        info("onDeviceEvent: deviceEvent=" + deviceEvent + " deviceId=" + deviceId + " deviceInfoRef=" + deviceInfoRef);
        switch (deviceEvent) {
        
        case 0:
            // In EMCC mode the native stack receives this device's mode and the configured server
            // address and port. ccReady then runs in every case.
            boolean isEMCCmode = ((BooleanProperty)SystemManager.getPropertyManager().getProperty(
                    "device.settings.config.emccmode")).getValue();

            if (isEMCCmode) {
                int myDeviceId = NativeCCAPIDeviceJni.CCAPIDevicegetDeviceID();
                NativeCCAPIDeviceJni.CCAPIDeviceconfigSetEMCCMode(myDeviceId, isEMCCmode);

                StringProperty emcIp = (StringProperty)SystemManager.getPropertyManager()
                        .getProperty("device.settings.config.vemip");
                IntegerProperty emcPort = (IntegerProperty)SystemManager.getPropertyManager()
                        .getProperty("device.settings.config.vemport");
                notice("[onDeviceEvent] to notify sipcc of the [vEM-IP,vEM-Port]:["+emcIp.getValue()+","+emcPort.getValue()+"]");
                NativeCCAPIDeviceJni.CCAPIDeviceconfigSetEMCServer(myDeviceId, emcIp.getValue(), emcPort.getValue());    
            }
            ccMgmt.ccReady(deviceInfoRef, deviceEvent);
            break;
        case 1: // DEVICEEVENT_STATE
        {
            // State 1 is in service and 2 is out of service; any other state does nothing.
            int state = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetServiceState(deviceInfoRef);
            int cause = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetServiceCause(deviceInfoRef);
            info("onDeviceEvent: serviceState=" + state + " serviceCause=" + cause);
            
            switch (state) {
            case 1: // in service
            {   
                info("device in service");
                // Causes 14 and -1 skip ccReady on entering service, but the session manager and
                // SIS version updates still run.
                if (cause != 14 &&
                		cause != -1) {
                   ccMgmt.ccReady(deviceInfoRef, deviceEvent);
                }
                sessionMgr.onUpdate(new SessionManagerEvent(
                	1,
                    new Integer(1)));
                String sisName = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetSisName(deviceInfoRef);
                info("sisName=" + sisName);
                // A null version is recorded as 0.0.0. Otherwise the first three entries are used,
                // so the array must hold at least three.
                int[] version = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetSisVersion(deviceInfoRef);
                if (version == null) {
                	info("sisVersion is null!");
                	FeatureController.setSISVersion(sisName, 0, 0, 0);
                } else {
                	info("sisVersion length=" + version.length
                    		+ " sisVersion=" + version[0] + '.' + version[1] + '.' + version[2]);
                	FeatureController.setSISVersion(sisName, version[0], version[1], version[2]);
                }
                                
                // update the hlog status when the device reports hot logged out
                boolean hlog = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetHlogState(deviceInfoRef);

                // Only a reported hot logout is committed here. A false state leaves the property
                // as it was.
                if (hlog) { 
                    PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.hlog", true);
                    ccMgmt.updateHLogStatus(true);
                }
                break;
            }
            case 2: { // out of service
                info("device out of service: " + cause);
                

	                // Out-of-service causes are handled in turn: 1 reports the state, 3 and 8
	                // acknowledge shutdown, 10 and 11 acknowledge with true, 7 and 15 report
	                // registration failure with opposite flags, 6 and 5 report fallback and
	                // failover. Other causes go straight to the shared steps below.
	                if (cause == 1)
	                {
	                	ccMgmt.deviceEvent_State_Cause(2, cause);
	                }
	                else if (cause == 3) {
	                       ccMgmt.shutdownAck();     
	                } 
	                else if (cause == 8)
	                {
	                	 ccMgmt.shutdownAck();
	                }
	                else if (cause == 10 || cause == 11)
	                {
	                	 ccMgmt.shutdownAck(true);
	                }
	                else if (cause == 7)
	                {
	                	ccMgmt.regAllFailed(true);
	                }
	                else if (cause == 15)
	                {
	                	ccMgmt.regAllFailed(false);
	                }
	                else if (cause == 6) // fallback
	                {
	                    int devicemode= NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetCUCMMode(deviceInfoRef);
	 	               
	                    int modeInfo = 0; 
	                    // Maps the native mode -1, 0, 1 and 2 to 0, 1, 2 and 3, for example mode 1
	                    // reports 2.
	                    switch (devicemode) {                            
	                        case -1:
	                        {    
	                            modeInfo = 0;
	                            break;
	                        }                              
	                        case 0:
	                        {
	                            modeInfo = 1;                       
	                            break;
	                        }
	                        case 1:
	                        {    
	                            modeInfo = 2;
	                            break;
	                        }
	                        case 2:
	                        {
	                            modeInfo = 3;
	                            break;
	                        }
	                        default:
	                            // An unknown mode returns from onDeviceEvent, skipping the
	                            // session-manager update and message reset that follow.
	                            info("onDeviceEvent: DEVICEEVENT_STATE - FALLBACK - unknown device mode="+devicemode);
	                            return;
	                     
	                    }
	                    ccMgmt.regFallbackInd(modeInfo);
	                }
	                else if (cause == 5) // failover
	                {
	                    int devicemode= NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetCUCMMode(deviceInfoRef);
	 	               
	                    int modeInfo = 0; 
	                    switch (devicemode) {                            
	                        case -1:
	                        {
	                            modeInfo = 0;
	                            break;
	                        }                              
	                        case 0:
	                        {   
	                            modeInfo = 1;                            
	                            break;
	                        }
	                        case 1:
	                        {    
	                            modeInfo = 2;
	                            break;
	                        }
	                        case 2:
	                        {
	                            modeInfo = 3;
	                            break;
	                        }
	                        default:
	                            info("onDeviceEvent: DEVICEEVENT_STATE - FAILOVER unknown device mode="+devicemode);
	                            return;
	                     
	                    }
	                    ccMgmt.regFailoverInd(modeInfo);
	                }
                    // Runs for every out-of-service cause that did not return early.
                    sessionMgr.onUpdate(new SessionManagerEvent(
                        1,
                        new Integer(2)));
                    mgmtListener.lineMessageNotify(0, 0, 0);
                    break;
                }
            }
            break;
        }
        
        case 2: // DEVICEEVENT_HLOG
        {
            boolean logStatus = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetHlogState(deviceInfoRef);
            info("onDeviceEvent: deviceEvent= DEVICEEVENT_HLOG logStatus="+logStatus);
            // Set property with notification
            PropertyHelper.commitBooleanPropertyAndNotifyAnyway("device.settings.config.sipprofile.sipcallfeatures.hlog", logStatus);
            // Unlike the in-service path, the property is committed with a forced notification,
            // and both true and false are applied.
            ccMgmt.updateHLogStatus(logStatus);
            break;
        }
        case 3: // DEVICEEVENT_PRIVACY
        {
        	boolean status = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetPrivacyState(deviceInfoRef);
        	info("onDeviceEvent: deviceEvent= DEVICEEVENT_PRIVACY privacyState="+status);
                PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.privacy", status);
                ccMgmt.setPrivacy(0, status);
        	break;
        		

        }

        case 5: //mwi lamp turn on.
        {
        	boolean status = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetMWILampState(deviceInfoRef);
        	info("onDeviceEvent: deviceEvent= DEVICEEVENT_MWI_LAMP status="+status);
        	if (status) {
        		mgmtListener.lineMessageNotify(0, 1, 0);
        	} else {
        		mgmtListener.lineMessageNotify(0, 0, 0);
        	}
        	break;
        	
        }
        
        case 6: //Prompt & status message.
        {
        	String promptingText = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetNotifyPrompt(deviceInfoRef);
            int  level = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetNotifyPromptPriority(deviceInfoRef);
            int  beep = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetNotifyPromptProgress(deviceInfoRef);
            int timeout = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetNotifyPromptTimeout(deviceInfoRef);

			// The prompt text is passed through XmlUtil.decode before it is logged and shown.
			promptingText = XmlUtil.decode(promptingText);
            
            info("onDeviceEvent: deviceEvent= DEVICEEVENT_NOTIFYPROMPT" 
                    + " text="+promptingText
                    + " timeout="+timeout
                    + " priority="+level
                    + " progress="+beep);
            // A zero timeout shows an untimed notification. Otherwise a positive progress value
            // adds a trailing 1 to the timed notification.
            if (timeout == 0) {
            	ccListener.notifyDisplay(promptingText, level);
            } else {
            	if (beep > 0) {
            		ccListener.notifyDisplay(promptingText, timeout, level,
            				1);
            	} else {
            		ccListener.notifyDisplay(promptingText, timeout, level);
            	}
            }
            break;
        }
       
        case 7: // idle prompt
        {
        	String text = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetIdlePrompt(deviceInfoRef);
                
        	// The literal DEFAULT_PROMPT clears the idle prompt; any other text replaces it.
        	if (text.equals("DEFAULT_PROMPT")) {
                    ccMgmt.clearIdlePromptSRST();
                } else {
                	ccMgmt.setIdlePromptSRST(text);
                }
                
        	break;
	}

        case 8: // DEVICEEVENT_DND
        {
                
            boolean deviceDnd = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetDNDState(deviceInfoRef);
            // A native DND type of 1 means reject mode. Both flags are committed to properties
            // before management is told.
            boolean rejectDnd = (NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetDNDType(deviceInfoRef) == 1);                
           
            info("onDeviceEvent: deviceEvent= DEVICEEVENT_DND" 
                    + " dndState="+deviceDnd
                   + " dndReject="+rejectDnd                   
                   + "");
   
            PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.dndcontrol", deviceDnd);
            PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.dndreject",rejectDnd);
                    
            ccMgmt.setDND(deviceDnd, rejectDnd);
            break;
        }
        
        case 9: // DEVICEEVENT_SERVER_STATUS
        {
        	info("onDeviceEvent: deviceEvent= DEVICEEVENT_SERVER_STATUS deviceID=" + deviceId);
        	long[] callservers = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetCallServers(deviceInfoRef);
        	// Each entry is a native server handle, queried for its name and status and reported
        	// separately. A null or empty array reports nothing.
        	if (callservers != null && callservers.length > 0) {
        		for (int i=0; i<callservers.length; i++) {
        			long callServer = callservers[i];
        			String ccmAddr = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetCallServerName(callServer);
        			int status = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetCallServerStatus(callServer);
        			info("DEVICEEVENT_SERVER_STATUS ccmAddr=" + ccmAddr + " status=" + status);
        			ccMgmt.setCcmConnStatus(ccmAddr, status);
        		}
        	}
        	break;
        }
        
        // handle incoming XSI request, fill the data structure for SessionManager
        case 10:
        {
           
            // Collects every XSI field from the native handle and passes them unchanged to the
            // push handler, after the leading constants 1 and 1.
            int appId = NativeCCAPIDeviceInfoJni.CCAPIXsiInfogetXSIappID(deviceInfoRef);
            int transId = NativeCCAPIDeviceInfoJni.CCAPIXsiInfogetXSItransID(deviceInfoRef);
            int priority = NativeCCAPIDeviceInfoJni.CCAPIXsiInfogetXSIdisplayPriority(deviceInfoRef);
            int instanceId = NativeCCAPIDeviceInfoJni.CCAPIXsiInfogetXSIappInstance(deviceInfoRef);
            int rootId = NativeCCAPIDeviceInfoJni.CCAPIXsiInfogetXSIroutID(deviceInfoRef);
            int confId = NativeCCAPIDeviceInfoJni.CCAPIXsiInfogetXSIconfID(deviceInfoRef);
            String featData = NativeCCAPIDeviceInfoJni.CCAPIXsiInfogetXSIfeatureData(deviceInfoRef);
            String XMLData = NativeCCAPIDeviceInfoJni.CCAPIXsiInfogetXSIxmlData(deviceInfoRef);
            
            info("onDeviceEvent: "+ " deviceEvent= DEVICEEVENT_XSI_REQUEST"
                    + "  appId=" + appId
                    + " transId=" + transId
                    + " displayPri=" + priority
                    + " appInst=" + instanceId
                    + " routId=" + rootId
                    + " confId=" + confId
                    + " featData=" + featData);
     
            pushHandler.sendPush(1, 1, appId, 
        	transId, priority, instanceId, rootId, confId, featData, XMLData);  
            break;
        }   
             
        /*
         * handle URI message
         */
        case 11:
        {
            // The URI from the native handle is run through the URI registry.
            String uri = NativeCCAPIDeviceInfoJni.CCAPIXsiInfogetXSIuri(deviceInfoRef);
            info("onDeviceEvent:"+ " deviceEvent=" +" DEVICEEVENT_XSI_EXEC_URI");
            UriRegistry.executeUri(uri);
            break;
        }   

        case 17: // agent status
        {
        	// The agent status is forwarded unchanged to the headset call-control manager.
        	int agentStatus = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetAgentStatus(deviceInfoRef);
        	notice("onDeviceEvent:"+ " deviceEvent=" +" DEVICEEVENT_AGENT_STATUS agentStatus="+agentStatus);
			HeadsetCCManager.getInstance().setAgentStatus(agentStatus);
            break;
        }
        
        case 18:
        {
        	String serviceclass = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetServiceClass(deviceInfoRef);
        	String hsintegrationservicesstatus = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetHSIntegrationServicesStatus(deviceInfoRef);
        	notice("onDeviceEvent:"+ " deviceEvent= DEVICEEVENT_HSINTEGRATION_SERVICES serviceclass=" +serviceclass + " hsintegrationStatus=" + hsintegrationservicesstatus);
            // Only service class "cc" is forwarded; other classes are logged and dropped.
            if(serviceclass.equals("cc"))
            {
            	HeadsetCCManager.getInstance().receiveCCNotifyMsg(hsintegrationservicesstatus);
            }
            break;
        } 
        default:
            info("onDeviceEvent:"+ " Unknown Event or not processed in this interface");            
            break;
        }
    }
        
    /**
     * Despite the parameter name, the first argument is the feature event code, and only 12 (BLF
     * state) is handled.
     */
    public static void onFeatureEvent(int deviceEvent, int device, long featureInfoRef) {
        info("onFeatureEvent: deviceEvent=" + deviceEvent + " device=" + device + " featureInfoRef=" + featureInfoRef);
        switch (deviceEvent)
        {
            case 12: // BLF state
            {
                int flag = 0;
                int status = NativeCCAPIFeatureInfoJni.CCAPIfeatureInfogetBLFState(featureInfoRef);
                int sessionId = NativeCCAPIFeatureInfoJni.CCAPIfeatureInfogetButton(featureInfoRef);
                // Flag 0 is always sent, and the button number from the native info serves as the
                // session id.
                subscriptionHandler.NotifyStatus(flag, status, 
                		SubscriptionFeatureId.BLFFeatureId, sessionId);
                break;
            }

            default:                
                info("onFeatureEvent:"+ " Unknown Event or not processed in this interface");            
                break;
        }
    }

    public static void error(String msg) {
        // Each helper checks the level before tracing. The message string has already been built
        // by the caller.
        if (TraceDefaults.checkLevel(Level.ERROR)) {
            TraceDefaults.tr.error(moduleName, " ", msg);
        }
    }

    public static void warn(String msg) {
        if (TraceDefaults.checkLevel(Level.WARN)) {
            TraceDefaults.tr.warn(moduleName, " ", msg);
        }
    }
    
    public static void notice(String msg) {
        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.tr.notice(moduleName, " ", msg);
        }
    }

    public static void info(String msg) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.tr.info(moduleName, " ", msg);
        }
    }

    public static void debug(String msg) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.tr.debug(moduleName, " ", msg);
        }
    }

}
