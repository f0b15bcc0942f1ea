/*
 * Files outbound calls in the placed-calls list, using the allCalls map and placedCallsHistory it
 * inherits. handlePlacedCall makes a history item on a call's first event and keeps it in allCalls
 * by call id. The item is filed only once a destination is known and the call has left OFFHOOK and
 * DIALING. After that, events update its state and a missing name, and INACTIVE stamps the
 * duration. setPlacedCallInfo lets a caller overwrite the number of an item already in allCalls.
 */
package cip.callagent;

import cip.callagent.CallHistoryProperty.CallHistoryItem;
import cip.logger.Level;

/**
 * The call history logger of the call agent. The call agent reports every
 * state change of a call through setCallInfo (and its decision for inbound
 * calls through setCallHistoryInfo); this class files outbound calls in the
 * placed calls list (device.calls.placed). Missed and received calls are
 * filed by CallHistoryLoggerBase.
 */
public final class CallHistoryLogger extends CallHistoryLoggerBase
{
	private static CallHistoryLogger logger = null;

	private CallHistoryLogger()
	{
	}

	/**
	 * Creation happens under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized CallHistoryLogger getLogger()
	{
		if (logger == null) {
			logger = new CallHistoryLogger();
		}
		return logger;
	}

	/**
	 * Sets the destination of a placed call that is already logged.
	 *
	 * @return false when the call is not known
	 */
	public boolean setPlacedCallInfo(Integer callID, String calledNumber, String calledName)
	{
		CallHistoryItem call = (CallHistoryItem) allCalls.get(callID);
		if (call == null) {
			return false;
		}
		// The number is always replaced (null becomes empty), while the name is replaced only by a
		// non-empty one, so an empty name keeps the earlier name.
		call.callerId[0].calledPartyNumber = calledNumber == null ? "" : calledNumber;
		if (calledName != null && calledName.length() > 0) {
			call.callerId[0].calledPartyName = calledName;
		}
		// A change is signalled only for an item already filed in a list.
		if (call.callHistory != null) {
			call.callHistory.setPropertyChanged();
		}
		return true;
	}

	/**
	 * An outbound call is filed in the placed list once it has a destination
	 * (it left the dialing states); later events update its called party and
	 * its duration when it ends.
	 */
	void handlePlacedCall(CallFeature feature, CallControlState callState, Integer callID, int lineInstance,
			String localCallID, String remoteCallID, String relatedCallID)
	{
		CallHistoryItem call = (CallHistoryItem) allCalls.get(callID);
		CallPartyId called = feature.getCallLogInfo().calledParty;
		CallPartyId calling = feature.getCallLogInfo().callingParty;

		// The item goes into allCalls before it is filed, so later events on the same call find it
		// and are not logged twice.
		if (call == null) {
			call = new CallHistoryItem(lineInstance,
				called.partyName, called.partyNumber, called.partyUri,
				calling.partyName, calling.partyNumber, calling.partyUri, calling.alternatePartyNumber,
				callID, callState, localCallID, remoteCallID, relatedCallID,
				CallType.OUTBOUND.toString(), feature.getHuntPilotParty().partyName,
				feature.getHuntPilotParty().partyNumber, feature.getHuntPilotParty().partyUri);
			allCalls.put(callID, call);
		}

		// Nothing is dialed yet while off-hook or dialing.
		boolean hasDestination = called.partyNumber.length() > 0 || called.partyUri.length() > 0;
		// Until the item is filed, every event ends here. For example, a call that goes OFFHOOK
		// and is hung up with nothing dialed never reaches the placed list and never gets a
		// duration.
		if (call.callHistory == null) {
			if (hasDestination && callState != CallControlState.OFFHOOK && callState != CallControlState.DIALING) {
				call.callerId[0].calledPartyName = called.partyName;
				call.callerId[0].calledPartyNumber = called.partyNumber;
				call.callerId[0].calledPartyUri = called.partyUri;
				call.callState = callState;
				call.setTimestamp(System.currentTimeMillis());
				// The filed item is marked as decided so that its placement is not made again.
				call.setCallHistoryDecided(true);
				call.callHistory = placedCallsHistory;
				placedCallsHistory.addCall(call);
				if (TraceDefaults.checkLevel(Level.INFO)) {
					TraceDefaults.traceInterface.info("CallHistoryLogger", "handlePlacedCall", "placed call logged: " + called.partyNumber);
				}
			}
			return;
		}

		// Once the item is filed, INACTIVE only stamps the duration; the stored state is left at
		// its last active value.
		if (callState == CallControlState.INACTIVE) {
			call.setCallDuration(System.currentTimeMillis());
			return;
		}
		call.callState = callState;
		// The first non-empty name fills an empty name; an existing name is never overwritten
		// here.
		if (call.callerId[0].calledPartyName.equals("") && called.partyName.length() > 0) {
			call.callerId[0].calledPartyName = called.partyName;
			call.callHistory.setPropertyChanged();
		}
	}

	/**
	 * For an outbound intercom call the called party is the line's intercom
	 * target, known only once the call is set up.
	 */
	void setCalledPartyForOutboundIntercom(CallHistoryItem call, CallFeature feature)
	{
		// Fills only empty fields, so values logged earlier are kept. It signals no property
		// change itself.
		CallPartyId called = feature.getCallLogInfo().calledParty;
		if (call.callerId[0].calledPartyNumber.equals("")) {
			call.callerId[0].calledPartyNumber = called.partyNumber;
		}
		if (call.callerId[0].calledPartyName.equals("")) {
			call.callerId[0].calledPartyName = called.partyName;
		}
		if (call.callerId[0].calledPartyUri.equals("")) {
			call.callerId[0].calledPartyUri = called.partyUri;
		}
	}
}
