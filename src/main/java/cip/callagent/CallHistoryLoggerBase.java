/*
 * Keeps a table of calls in progress, keyed by call ID, and files each call into the missed,
 * received, placed or intercom history lists. init builds the table, fetches the history
 * properties, loads the combined list and registers for the service-config and registration
 * properties. Those two properties drive the flags that gate which lists are written.
 * setCallHistoryInfo makes a one-time choice of list from a numeric history type. setCallInfo
 * feeds each later state event to subclass placed-call handling or to the missed/received handling
 * here. dispose must undo the listener registrations made in init.
 */
package cip.callagent;

import cip.callagent.CallHistoryProperty.CallHistoryItem;
import cip.callhist.PBAPCallHistoryProperty;
import cip.cfg.XmlServiceObject;
import cip.cfg.XmlServicesObject;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.props.XmlProperty;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.util.StringUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Subclasses supply placed-call handling, placed-call info and the called party for outbound
 * intercom. Every field except the listener and config ones is static, so all instances share one
 * table and one set of lists.
 */
abstract class CallHistoryLoggerBase implements CallHistoryLoggerIF, IPropertyListener {

	/**
	 * Maps Integer call ID to CallHistoryItem; null until init runs, so every other method assumes
	 * init was called first.
	 */
	protected static Hashtable allCalls;

	/**
	 * Combined list loaded in init; a call leaves it only when setCallInfo gets logType 2.
	 */
	protected static CallHistoryProperty allCallsHistory;
        protected static CallHistoryProperty placedCallsHistory;

	/**
	 * Also compared by identity in handleMissedOrReceviedCall to choose whether the reminder
	 * counter goes up or is reset.
	 */
	private static CallHistoryProperty missedCallsHistory;
	private static CallHistoryProperty receivedCallsHistory;
	private static CallHistoryProperty intercomHistory;

	/**
	 * Character that turns missed-call logging off for one line in the per-line option string.
	 */
	private static final char MISSED_CALL_LOGGING_DISABLED = '0';
	/**
	 * Fetched on the first isMissedCallLoggingEnabled call once the property exists; stays null,
	 * and logging stays on, until then.
	 */
	private static StringProperty missedCallLoggingOption;
		
	/**
	 * Whether a feature should be logged.
	 */
	private static boolean isPlacedEnabled = false;

	/**
	 * Set when a matching service URL appears in the phone-services config, and cleared when that
	 * config changes.
	 */
	private static boolean isMissedEnabled = false;

	private static boolean isReceivedEnabled = false;

	private static boolean isIntercomEnabled = false;		

    /**
     * Last config read in init or propertyChanged; only the flags derived from it are used
     * afterwards.
     */
    private XmlProperty xmlProperty;
    
    private XmlServicesObject servicesConfig;
    
    /**
     * Kept so dispose can remove exactly the listener registered in init.
     */
    private IPropertyListener.Proxy propertyListenerProxy;

	public abstract boolean setPlacedCallInfo(Integer callID, String calledNumber, String calledName);
	
	/**
	 * Initializes the table and lists and must run before any call event arrives.
	 */
	public void init(MessageQueueManager manager) {

		// Create the Hashtable for all calls.
		allCalls = new Hashtable(CallHistoryProperty.MAX_NUMBER_CALLS * 3 + 25);

        // Get the history list properties.
		missedCallsHistory  = CallHistoryProperty.getCallHistoryProperty("device.calls.missed");
		receivedCallsHistory = CallHistoryProperty.getCallHistoryProperty("device.calls.received");
		placedCallsHistory = CallHistoryProperty.getCallHistoryProperty("device.calls.placed");

		// Intercom call history.
		intercomHistory = CallHistoryProperty.getCallHistoryProperty("device.calls.intercom");

        // Create allCallsHistory property by combining
        // all individual call history properties.
        allCallsHistory = CallHistoryProperty.getCallHistoryProperty("device.calls.all");
        // Load the call list.
        allCallsHistory.loadAllCalls();        
       if(TraceDefaults.checkLevel(Level.INFO)){
            TraceDefaults.traceInterface.info("CallHistoryLoggerBase","init","all calls loaded, totalNo="+allCallsHistory.getNumberCalls());
        }

		// Create the PBAP call history properties.
		PBAPCallHistoryProperty.getPBAPCallHistoryProperty("device.pbapcalls.missed");
		PBAPCallHistoryProperty.getPBAPCallHistoryProperty("device.pbapcalls.placed");
		PBAPCallHistoryProperty.getPBAPCallHistoryProperty("device.pbapcalls.received");

        // Callbacks reach this object through a proxy made by the manager; that same proxy must be
        // passed to removeListener later.
        propertyListenerProxy = (IPropertyListener.Proxy) manager.createProxy(
                new IPropertyListener.Dispatcher(this), cip.props.IPropertyListener.FAMILY);
        SystemManager.getPropertyManager().addListener(propertyListenerProxy, "device.settings.config.phoneservices"); 
        SystemManager.getPropertyManager().addListener(propertyListenerProxy, "device.settings.fullyregistered");
        
        // The flags start false and are only read here if the config already exists; otherwise
        // they stay off until a property event sets them.
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices")) {
                xmlProperty = (XmlProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices");
                servicesConfig = (XmlServicesObject) xmlProperty.getParsedItem();
                if (servicesConfig != null) {
                        for(Iterator serviceIter = servicesConfig.getServiceIter(); serviceIter.hasNext();) {

                                XmlServiceObject object = (XmlServiceObject) serviceIter.next();
                                // URLs must match exactly; any other service is ignored, and this
                                // loop only turns flags on.
                                if (object.getUrl().equals("Application:Cisco/MissedCalls")) {
							isMissedEnabled = true;		
						} else if (object.getUrl().equals("Application:Cisco/PlacedCalls")) {
							isPlacedEnabled = true;		
						} else if (object.getUrl().equals("Application:Cisco/ReceivedCalls")) {
							isReceivedEnabled = true;		
						} else if (object.getUrl().equals("Application:Cisco/IntercomCalls")) {
							isIntercomEnabled = true;		
						}
                        }
                }
        }

	}

	/**
	 * Log all the calls for identification of other calls in relation to inbound calls.
	 */
	public void setCallInfo(Integer callID, CallControlState callState, CallFeature feature, int lineInstance, String localCallID, String remoteCallID, String relatedCallID, int logType) { 

		// Routes one state event for a call; the table entry may be null if setCallHistoryInfo
		// skipped or never saw the call.
		CallHistoryItem call = (CallHistoryItem) allCalls.get(callID);

		// A call marked ignored (history type 4) gets no logging here, though it is still dropped
		// from the table below on INACTIVE.
		if (call != null && call.isCallIgnoredForLogging() == true) {
			//ignore the call in force authcode situation
			//don't know the call type for now
		}
		else if (logType == 2) {
			// the call is removed
			if (TraceDefaults.checkLevel(Level.INFO)) {	
				TraceDefaults.traceInterface.info("CallHistoryLoggerBase","setCallInfo","isIntercomEnabled = " + isIntercomEnabled);		
			}

			// Besides dropping the table entry, the call is taken out of the combined list because
			// it may end without an INACTIVE event.
			allCalls.remove(callID);
			//we have to remove the call from the all call list
			//for example, the call maybe disconnected at this point without an INACTIVE event
			if (call != null) {
				allCallsHistory.removeCall(call);
			}
		}
		else if (call != null && call.isCallHistoryDecided() == true && call.callHistory != null) {
			//the log has been made up. We only need to keep track of the state and do some updates for the existing call log
			
			if (!call.callHistory.getName().equals("device.calls.received") && !call.callHistory.getName().equals("device.calls.missed")) {
				// for placed calls.
				if (call.callHistory.getName().equals("device.calls.placed") && isPlacedEnabled)
					handlePlacedCall(feature, callState, callID, lineInstance, localCallID, remoteCallID,relatedCallID);
			} else {
				if(isMissedEnabled || isReceivedEnabled)
					handleMissedOrReceviedCall(feature, callState, callID, lineInstance, localCallID, remoteCallID, relatedCallID);
			}
			
		} else if (feature.getCallType() != CallType.INBOUND && feature.getCallType() != CallType.FORWARD && !(call != null && call.callType.equalsIgnoreCase(CallType.INBOUND.toString()) && isConferenceCall(feature))) {
			//if not an inbound call, or the inbound call is not a conference, then log the placed call.
			if (feature.getCallType() == CallType.OUTBOUND) {
				if(isPlacedEnabled)
					handlePlacedCall(feature, callState, callID, lineInstance, localCallID, remoteCallID,relatedCallID);
			}
		} else if (isMissedEnabled || isReceivedEnabled) {
			// inbound, forwarded, or an inbound call turned into a conference
			handleMissedOrReceviedCall(feature, callState, callID, lineInstance, localCallID, remoteCallID, relatedCallID);
		}

		// Runs after every branch, so a later event with the same ID starts from a fresh entry.
		if (callState == CallControlState.INACTIVE) {
			allCalls.remove(callID);
		}

	}
	
		/**
		 * Return true if either calling party or called party has the conference name.
		 **/
	private static boolean isConferenceCall(CallFeature feature) {
		// True when either party's name equals phrase text 152; number and URI play no part,
		// unlike skipNonCallableConference.
		if (!feature.getCallLogInfo().callingParty.partyName.equals(PhraseTags.getPhraseText(152)) && !feature.getCallLogInfo().calledParty.partyName.equals(PhraseTags.getPhraseText(152))) {
			return false;
		} else {
			return true;
		}
	}

	/**
         * Return true if the calling or the called party is a conference with no number, uri or alternate number.
         **/
	protected boolean skipNonCallableConference(CallFeature feature) {
	boolean skip = false;
 	CallPartyId callingParty, calledParty;
 
 	callingParty = feature.getCallLogInfo().callingParty;
 	calledParty = feature.getCallLogInfo().calledParty;
	
  	if(callingParty.partyName.equals(PhraseTags.getPhraseText(152))
  	    && StringUtil.isEmpty (callingParty.partyNumber)
  	    && StringUtil.isEmpty (callingParty.partyUri)
  	    && StringUtil.isEmpty (callingParty.alternatePartyNumber)){
  	    skip = true;	
        } else if(calledParty.partyName.equals(PhraseTags.getPhraseText(152))
                    && StringUtil.isEmpty (calledParty.partyNumber) 
                    && StringUtil.isEmpty (calledParty.partyUri)
                    && StringUtil.isEmpty (calledParty.alternatePartyNumber)){
            skip = true;
        }
       return skip;
  	}
	
	/**
	* Update call info (actually the destination) before its logged in placed calls.
	*/
	public boolean setCallInfo(Integer callID, int lineInstance, String calledNumber, String calledName, String calledURI) {
	
		if (allCalls.containsKey(callID)) {
			// Update the call info with current destination info
			CallHistoryItem tempCall = (CallHistoryItem) allCalls.get(callID);
			// callerId[0] is the first leg of the call; callerId[1] holds a later leg.
			tempCall.callerId[0].calledPartyNumber = calledNumber; //Input
			
			if(!calledName.equals("")){
				tempCall.callerId[0].calledPartyName = calledName;
			}
			// the info changed so that we need to notify the listeners.
			placedCallsHistory.setPropertyChanged();

			return true;
		}
		return false;
	}
	
	public CallHistoryProperty getCallHistory(int historyType) {
	
		// Codes 0 missed, 1 and 5 received, 2 and 6 placed; 3, 4 and any other code give null, so
		// no list is added for them.
		switch(historyType) {
			case 0:
				return missedCallsHistory;
			case 1:
			case 5: // shared received
				return receivedCallsHistory;
			case 2:
			case 6: // shared placed
				return placedCallsHistory;
			case 4:
				return null;
			default:
				return null;
	
		}
	
	}
	
	/**
	* Update call history info (actually the destination) before its logged in placed calls.
	*/
	public void setCallHistoryInfo(Integer callID, CallControlState callState, CallFeature feature, int lineInstance, String localCallID, String remoteCallID, String relatedCallID, int historyType) { 
	
		CallHistoryItem call = (CallHistoryItem) allCalls.get(callID);
		CallHistoryProperty history = getCallHistory(historyType);

		// Skip shared line calls when logging calls from shared lines is disabled.
		if ((historyType == 5 || historyType == 6) && ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.logcallfromsharedline")).getValue() == false) {
			return;
		}
	
		if ( call == null ) { // we only want to make the decision once

			// Returning before the entry is created means the next event for this ID runs the same
			// check again.
			if (skipNonCallableConference(feature)){
				return;
			}

			call = new CallHistoryItem(lineInstance,
				feature.getCallLogInfo().calledParty.partyName, feature.getCallLogInfo().calledParty.partyNumber,
				feature.getCallLogInfo().calledParty.partyUri,
				feature.getCallLogInfo().callingParty.partyName, feature.getCallLogInfo().callingParty.partyNumber,
				feature.getCallLogInfo().callingParty.partyUri,
				feature.getCallLogInfo().callingParty.alternatePartyNumber,
				callID, callState, localCallID, remoteCallID, relatedCallID,
				feature.getCallLogInfo().callType.toString(), feature.getHuntPilotParty().partyName, feature.getHuntPilotParty().partyNumber,
				feature.getHuntPilotParty().partyUri);
				// The remote flag marks calls that came from a shared line (codes 5 and 6).
				if (historyType == 5 || historyType == 6)
					call.setRemote(true);
				else
					call.setRemote(false);
			allCalls.put(callID, call);
		} 
		else if( call.isCallHistoryDecided() == false && call.callHistory != null && call.callHistory != history) {
			//if the logger makes different decisions for the same line.
			//this is to handle the case where the missed call is escalated to received call
			call.callHistory.removeCall(call);
		}
	
		// The decision is made at most once per entry. Code 3 leaves it open so a later code can
		// still choose.
		if( call.isCallHistoryDecided() == false ) {
			if (historyType == 4) call.setCallIgnoredForLogging(true);

			// history type 3 does not make a final decision yet
			if (historyType != 3) {
				call.setCallHistoryDecided(true);
			}
		
			if( history != null && call.callHistory != history && (history != missedCallsHistory || isMissedCallLoggingEnabled(lineInstance))) {
                                call.callHistory = history;
				history.addCall(call);
			}
		}

	}

	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void setCallHistoryData(Integer internalCallId, CallControlState callState, CallFeature feature, int lineInstance, String dialString, String lastDialedDigits, String callingPartyNumber, int status, int numCallCompleted, int callDuration) {}
	
    /**
     * Cleanup. Removes all calls.
     */
	public final void outOfService() {
		// Empties only the table; the history lists keep their entries.
		allCalls.clear();
	}

	/**
	* Cleanup. Remove those inactive calls which
	* have been terminated.
	*/
	public final void clear() {
		Integer callID;

		/*
		** Ok, let's clean up all inactive calls.
		*/
		for (Enumeration e = allCalls.keys() ;e.hasMoreElements() ;) {
			callID = (Integer) e.nextElement();
			if (((CallHistoryItem)allCalls.get(callID)).getCallState() ==  CallControlState.INACTIVE) {
			     allCalls.remove(callID);
			}
		}
	}

	/**
	* Remove the key (callID) and its associate obj (CallHistoryItem)
	* from 'allCalls'.
	*/
	public final void removeCall(Integer callID) {
		// Unlike logType 2 in setCallInfo, this leaves the combined list untouched.
		allCalls.remove(callID);
	}

	/**
	 * Called from setCallInfo only when placed logging is enabled.
	 */
	abstract void handlePlacedCall(CallFeature feature, CallControlState callState, Integer callID, int lineInstance, String localCallID, String remoteCallID, String relatedCallID);

	abstract void setCalledPartyForOutboundIntercom(CallHistoryItem call, CallFeature feature);

	/**
	 * Handles three cases: a new call gets an entry, an entry with no list gets its list chosen
	 * from the state change, and a listed call gets its caller legs and duration updated.
	 */
	private void handleMissedOrReceviedCall(CallFeature feature, CallControlState callState, Integer callID, int lineInstance, String localCallID, String remoteCallID, String relatedCallID) {

		// received call and the hunting possibility of missed call.
		String  finalCallingNumber = feature.getCallLogInfo().callingParty.partyNumber;
		String  finalCallingName = feature.getCallLogInfo().callingParty.partyName;
		String  finalCallingUri = feature.getCallLogInfo().callingParty.partyUri;
		String  finalAlternateCallingNumber = feature.getCallLogInfo().callingParty.alternatePartyNumber;
		if (TraceDefaults.checkLevel(Level.DEBUG)) {	
		 	TraceDefaults.traceInterface.debug(this.getClass().getName(),"handleMissedOrReceivedCall","enter..");
		}	

		CallHistoryItem call = (CallHistoryItem) allCalls.get(callID);

		// The new entry has no list yet; a later event picks missed or received.
		if(call == null && (isMissedEnabled || isReceivedEnabled)) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {	
                TraceDefaults.traceInterface.debug(this.getClass().getName(),"handleMissedOrReceivedCall","call is null");		
            }
            if (skipNonCallableConference(feature)){
                return;
            }
			call = new CallHistoryItem(lineInstance,
			feature.getCallLogInfo().calledParty.partyName, feature.getCallLogInfo().calledParty.partyNumber,
			feature.getCallLogInfo().calledParty.partyUri,
			finalCallingName, finalCallingNumber, finalCallingUri, feature.getCallLogInfo().callingParty.alternatePartyNumber,
			callID, callState, localCallID, remoteCallID, relatedCallID,
			feature.getCallLogInfo().callType.toString(), feature.getHuntPilotParty().partyName, 
			feature.getHuntPilotParty().partyNumber, feature.getHuntPilotParty().partyUri);

			allCalls.put(callID, call);
		}
		else if (call.callHistory == null) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {	
                TraceDefaults.traceInterface.debug(this.getClass().getName(),"handleMissedOrReceivedCall","call is in the list but call history is null");		
            }
		 	CallHistoryProperty chp = null;
			// Only a RINGIN to INACTIVE change makes a missed call, and only when privacy is not
			// full, the line option allows it and missed logging is on.
			if(callState == CallControlState.INACTIVE && call.callState == CallControlState.RINGIN) {
				if((feature.getCallPrivacy() != PrivacySetting.PRIVACY_FULL) && isMissedCallLoggingEnabled(lineInstance) && isMissedEnabled) {
					// Missed call
					chp = missedCallsHistory;
				}
			}
			else if(callState.isStreaming() && call.callState == CallControlState.OFFHOOK) {
				// Received  call
				// Update timestamp on answer.
				if(isReceivedEnabled) 
					chp = receivedCallsHistory;
				call.setTimestamp(System.currentTimeMillis());	
			}
			else {
				// callState changed
				call.callState = callState;
				chp = null;
	      	}
			// For a non-conference call, an outbound entry overwrites its first leg. Otherwise the
			// new caller becomes the second leg, e.g. a call from 1000 that now shows 2000 keeps
			// 1000 in callerId[0] and 2000 in callerId[1].
			if (!call.callerId[0].callingPartyNumber.equals(finalCallingNumber)) {
				if ( isConferenceCall(feature) == false ) { // both legs are counted for joint calls
					if (call.callType.equals(CallType.OUTBOUND.toString())) {
						call.callerId[0].callingPartyNumber = finalCallingNumber;
						if (!call.callerId[0].callingPartyName.equals(finalCallingName)) {
							call.callerId[0].callingPartyName = finalCallingName;
						}
					} else { 
						call.callerId[1] = new CallHistoryItem.CallerId(feature.getCallLogInfo().calledParty.partyName, feature.getCallLogInfo().calledParty.partyNumber, feature.getCallLogInfo().calledParty.partyUri, finalCallingName , finalCallingNumber,finalCallingUri,feature.getCallLogInfo().callingParty.alternatePartyNumber);
					}
				}
			} else if (!call.callerId[0].callingPartyName.equals(finalCallingName) && call.callerId[0].callingPartyName.equals("")) {
				// the number may come first and the name later
                call.callerId[0].callingPartyName = finalCallingName;
            }
			// Hunt pilot details are refreshed on every event, whether or not a list is chosen.
			call.huntPilotName = feature.getHuntPilotParty().partyName;
			call.huntPilotNumber = feature.getHuntPilotParty().partyNumber;
			call.huntPilotUri = feature.getHuntPilotParty().partyUri;
			
			if (chp != null) {
				call.callHistory = chp;
				chp.addCall(call);
				// Update the missed calls reminder counter.
				IntegerProperty missedCallsRemind = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.callagent.missedcallsremind");
				if (chp == missedCallsHistory) {
					missedCallsRemind.setValue(missedCallsRemind.getValue() + 1);
				} else if (missedCallsRemind.getValue() != 0) {
					missedCallsRemind.setValue(0);
				}
			}
		}
		else { // call != null && and call history exists 
 			if (TraceDefaults.checkLevel(Level.DEBUG)) {
 				TraceDefaults.traceInterface.debug(this.getClass().getName(),"handleMissedOrReceivedCall","call is in the list and call history exists");          
 			}
			// setCallDuration takes the current time on INACTIVE, so repeated INACTIVE events move
			// the end time.
			if(callState == CallControlState.INACTIVE)
				call.setCallDuration(System.currentTimeMillis()); //update timestamp on disconnected.
			// First Leg always displays first leg calling "number" or "name" or "URI"
			if ((call.callerId[0].callingPartyNumber.equals("")) && (call.callerId[0].callingPartyName.equals("")) && (call.callerId[0].callingPartyUri.equals(""))) {
 		    	if(TraceDefaults.checkLevel(Level.DEBUG)) {
					TraceDefaults.traceInterface.debug(this.getClass().getName(),"handleMissedOrReceivedCall","first leg number, name and uri are all null");          
            	}
				call.callerId[0].callingPartyNumber = finalCallingNumber;
				call.callerId[0].callingPartyName = finalCallingName;
				call.callerId[0].callingPartyUri = finalCallingUri;
				if (call.callerId[0].alternateCallingPartyNumber.equals("")) {
					call.callerId[0].alternateCallingPartyNumber = finalAlternateCallingNumber;
				}
			} else if (call.callerId[0].callingPartyNumber.equals(finalCallingNumber)&&  ((!call.callerId[0].callingPartyNumber.equals(""))  ||  (call.callerId[0].callingPartyName.equals(finalCallingName))) && ((!call.callerId[0].callingPartyNumber.equals("")) || (!call.callerId[0].callingPartyName.equals("")) || (call.callerId[0].callingPartyUri.equals(finalCallingUri)))) {
			    // same caller (either # or name or uri) .
			    // Name changed, Number didnot.
				if(!call.callerId[0].callingPartyName.equals(finalCallingName)) {
				    if (TraceDefaults.checkLevel(Level.DEBUG)) {				
                	TraceDefaults.traceInterface.debug(this.getClass().getName(),"handleMissedOrReceivedCall","name changed but number didnot");
               	    }
			    // first leg name empty
				     if(call.callerId[0].callingPartyName.equals("")) {
				    	call.callerId[0].callingPartyName = finalCallingName;
                                    	call.callHistory.setPropertyChanged();
				     }
			        }
			} else { // Number changed, or  number null but name changed, or both number and name null but uri changed
     		    if(TraceDefaults.checkLevel(Level.DEBUG)) {
                	TraceDefaults.traceInterface.debug(this.getClass().getName(),"handleMissedOrReceivedCall","number changed, or number is null but name changed, or both number and name are null but uri changed");
             	}
				// Calls in the placed list are never relabeled here.
				if (!call.callHistory.getName().equals("device.calls.placed")) {
					if( isConferenceCall(feature) == false ) { // both legs are counted for joint calls or conf calls
						String bspickup = "x-cisco-serviceuri-blfpickup";
						// A called number starting with the BLF pickup service prefix (index 0)
						// marks a pickup, so the first leg takes the new caller instead of a
						// second leg.
						int index = call.callerId[0].calledPartyNumber.indexOf(bspickup);
						if (index == 0) {
							// BLF pick up call.
							if (TraceDefaults.checkLevel(Level.INFO)) {
								TraceDefaults.traceInterface.info("CallHistoryLoggerBase", "handleMissedOrReceviedCall", "BLF Pickup call and update the calling num");
							}
							call.callerId[0].callingPartyNumber = finalCallingNumber;
							if (!call.callerId[0].callingPartyName.equals(finalCallingName)) {
								call.callerId[0].callingPartyName = finalCallingName;
							}
						} else {
							// update the last leg
							if(TraceDefaults.checkLevel(Level.DEBUG)) {
			                	TraceDefaults.traceInterface.debug(this.getClass().getName(),"handleMissedOrReceivedCall","update last leg");
			             	}
                                    	call.callerId[1] = new CallHistoryItem.CallerId(feature.getCallLogInfo().calledParty.partyName, feature.getCallLogInfo().calledParty.partyNumber, feature.getCallLogInfo().calledParty.partyUri, finalCallingName, finalCallingNumber,finalCallingUri,feature.getCallLogInfo().callingParty.alternatePartyNumber);
						}
					}
                    // Listeners are notified even for conference calls, where neither leg changed.
                    call.callHistory.setPropertyChanged();
		                }
	                }
 			 call.huntPilotName = feature.getHuntPilotParty().partyName;
	      		 call.huntPilotNumber = feature.getHuntPilotParty().partyNumber;
			 call.huntPilotUri = feature.getHuntPilotParty().partyUri;
		}
	
	}

    private final boolean isMissedCallLoggingEnabled( int lineInstance )
    {
	      // The lookup repeats on each call until the property exists, then the reference is kept.
	      if (missedCallLoggingOption == null && SystemManager.getPropertyManager().propertyExists("device.settings.config.missedcallloggingoption"))  {
		      missedCallLoggingOption = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.missedcallloggingoption");
	      }

        // Logging stays on when the option is missing, the mapped line is 0, or the string is too
        // short.
        boolean bValue = true; // ON by default
	      if (missedCallLoggingOption != null) {
		        String missedCallLoggingOptionString = (String) missedCallLoggingOption.getPersistentValue();
            int mappingLineInstance = 0;
            mappingLineInstance = getMapingLineInstance (lineInstance);
		        if (mappingLineInstance == 0) return bValue;
            //the logging option is stored as one character per line, e.g. 01011100000
		        if (missedCallLoggingOptionString != null && missedCallLoggingOptionString.length() >= mappingLineInstance && missedCallLoggingOptionString.charAt(mappingLineInstance-1) == MISSED_CALL_LOGGING_DISABLED) {
                   bValue = false;
		            }
				if (TraceDefaults.checkLevel(Level.DEBUG)) 
             TraceDefaults.traceInterface.debug("CallHistoryLoggerBase","isMissedCallLoggingEnabled",""+bValue+" for line instance="+lineInstance+" mask="+missedCallLoggingOptionString);
	      }

		return bValue;
    }
    /**
     * Identity mapping here; subclasses may override it, and a result of 0 leaves missed logging
     * on.
     */
    protected int getMapingLineInstance (int lineInstance) {
        return lineInstance;
    }

	/**
	 * The first event only creates the entry. Later events fill empty inbound caller fields or let
	 * the subclass set the outbound called party, then update the intercom list. The intercom flag
	 * is not checked here.
	 */
	private void handleIntercomCall(CallFeature feature, CallControlState callState, Integer callID, int lineInstance, String localCallID, String remoteCallID, String relatedCallID) {
		String  callingNumber = feature.getCallLogInfo().callingParty.partyNumber;
		String  callingName = feature.getCallLogInfo().callingParty.partyName;
		String  callingUri = feature.getCallLogInfo().callingParty.partyUri;

		CallHistoryItem call = (CallHistoryItem) allCalls.get(callID);
		CallHistoryProperty chp = intercomHistory;
		if (call == null) {

			call = new CallHistoryItem(lineInstance,
			feature.getCallLogInfo().calledParty.partyName, feature.getCallLogInfo().calledParty.partyNumber,
			feature.getCallLogInfo().calledParty.partyUri,
			callingName, callingNumber, callingUri, feature.getCallLogInfo().callingParty.alternatePartyNumber,
			callID, callState, localCallID, remoteCallID, relatedCallID,
			feature.getCallLogInfo().callType.toString(), feature.getHuntPilotParty().partyName, 
			feature.getHuntPilotParty().partyNumber, feature.getHuntPilotParty().partyUri);

			allCalls.put(callID, call);	
		} else {
			//one direction for each log, so the above values from the exist log. But need to log the called party info here
			if (feature.getCallLogInfo().callType == CallType.INBOUND) {
				if (!call.callerId[0].callingPartyNumber.equals(callingNumber)  &&  call.callerId[0].callingPartyNumber.equals("")) {
					call.callerId[0].callingPartyNumber = callingNumber;
				}
				if (!call.callerId[0].callingPartyName.equals(callingName) &&  call.callerId[0].callingPartyName.equals("")) {
					call.callerId[0].callingPartyName = callingName;
				}
				if (!call.callerId[0].callingPartyUri.equals(callingUri) &&  call.callerId[0].callingPartyUri.equals("")) {
					call.callerId[0].callingPartyUri = callingUri;
				}
			}
			else if (feature.getCallLogInfo().callType == CallType.OUTBOUND) {
				setCalledPartyForOutboundIntercom(call, feature);
			}
			//this is the inbound intercom, we only get the first CALLREQ in this case
			if (call.callHistory == null && callState == CallControlState.WHISPER) {
				call.callHistory = chp;
				call.setTimestamp(System.currentTimeMillis());
				call.setCallType(feature.getCallLogInfo().callType.toString());
				chp.addCall(call); 
			} else if (callState == CallControlState.INACTIVE && call.callHistory != null) {
				//the call is terminated
				call.setCallDuration(System.currentTimeMillis());
				return;
			} else if (call.callHistory != null) {
				// Any other state on a listed call updates its state, its type and an empty called
				// name, then notifies listeners.
				call.callState = callState;
				call.setCallType(feature.getCallLogInfo().callType.toString());
				if (call.callerId[0].calledPartyName.equals("")) {
					call.callerId[0].calledPartyName = feature.getCallLogInfo().calledParty.partyName;
				}
				call.callHistory.setPropertyChanged();
				return;
			}
		}
		
	}
	
	public void propertyChanged(Property property) {
		// A config change first clears all four flags, so a removed service turns off, and a null
		// parsed config leaves them all off.
		if (property.getName().equals("device.settings.config.phoneservices")) {
			xmlProperty = (XmlProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices");
			servicesConfig = (XmlServicesObject) xmlProperty.getParsedItem();
			isMissedEnabled = false;
			isPlacedEnabled = false;
			isReceivedEnabled = false;
			isIntercomEnabled = false;		
			if (servicesConfig != null) {
				for(Iterator serviceIter = servicesConfig.getServiceIter(); serviceIter.hasNext();) {

					XmlServiceObject object = (XmlServiceObject) serviceIter.next();
					if (object.getUrl().equals("Application:Cisco/MissedCalls")) {
						isMissedEnabled = true;		
					} else if (object.getUrl().equals("Application:Cisco/PlacedCalls")) {
						isPlacedEnabled = true;		
					} else if (object.getUrl().equals("Application:Cisco/ReceivedCalls")) {
						isReceivedEnabled = true;		
					} else if (object.getUrl().equals("Application:Cisco/IntercomCalls")) {
						isIntercomEnabled = true;		
					}
				}
			}
		} else if (property.getName().equals("device.settings.fullyregistered") && !SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices")) {
			// enable the call history services by default when the phone services are not configured
			isMissedEnabled = true;
			isPlacedEnabled = true;
			isReceivedEnabled = true;
			isIntercomEnabled = true;		
			
		}
	}
	
	public void propertyAdded(Property property) {
		// A newly added property is treated as a change, so its first appearance sets the flags.
		propertyChanged(property);
	}
	
	/**
	 * Removal is ignored, so the flags keep their last values.
	 */
	public void propertyRemoved(Property property) {
	}
	
	public void dispose(MessageQueueManager manager) {
		// Removes both registrations made in init and then the proxy; the static table and lists
		// are left as they are.
		SystemManager.getPropertyManager().removeListener(propertyListenerProxy, "device.settings.config.phoneservices");
                SystemManager.getPropertyManager().removeListener(propertyListenerProxy, "device.settings.fullyregistered");
		manager.removeProxy(propertyListenerProxy);
	}
}
