/*
 * Turns call-control events into updates of the call's CallFeature snapshot and passes them on to
 * its listeners, its line and the agent. It also turns softkeys, digits and authorization answers
 * from the UI into call-control API calls. callState does most of the work: it times the call,
 * decides its history entry, and on INACTIVE tears the call down in a fixed order. Each softkey
 * feature maps to an event number, taken from the feature's own data or from a static table;
 * events 8 and 2 take their own routes.
 */
package cip.callagent;

import cip.app.Feature;
import cip.app.KeypadKey;

import java.util.Hashtable;

/**
 * A call of the call agent. It follows the states and party information
 * call control reports, keeps its CallFeature snapshot and call duration,
 * logs itself to the call history, and carries out the features the UI
 * invokes on it through call control.
 */
public final class Call extends AbstractCall
{
	/**
	 * The softkey events of the call control features, for features whose
	 * data does not carry it yet.
	 */
	private static final Hashtable SK_EVENTS = new Hashtable();

	static {
		// Features that share an event, such as NEW_CALL and OFFHOOK on 2, or the three conference
		// features on 13, send call control the same event and differ only by label.
		sk(CallControlFeature.REDIAL, 1);
		sk(CallControlFeature.NEW_CALL, 2);
		sk(CallControlFeature.OFFHOOK, 2);
		sk(CallControlFeature.HOLD, 3);
		sk(CallControlFeature.TRANSFER, 4);
		sk(CallControlFeature.COMPLETE_TRSF, 4);
		sk(CallControlFeature.CALL_FWD_ALL, 5);
		sk(CallControlFeature.BACKSPACE, 8);
		sk(CallControlFeature.END, 9);
		sk(CallControlFeature.RESUME, 10);
		sk(CallControlFeature.ANSWER, 11);
		sk(CallControlFeature.TALK, 11);
		sk(CallControlFeature.CONFERENCE, 13);
		sk(CallControlFeature.COMPLETE_CONF, 13);
		sk(CallControlFeature.DIRECT_CONFERENCE, 13);
		sk(CallControlFeature.PARK, 14);
		sk(CallControlFeature.JOIN, 15);
		sk(CallControlFeature.MEET_ME_CONF, 16);
		sk(CallControlFeature.PICKUP, 17);
		sk(CallControlFeature.GROUP_PICKUP, 18);
		sk(CallControlFeature.CALLBACK, 20);
		sk(CallControlFeature.BARGE, 21);
		sk(CallControlFeature.DIRTRFR, 28);
		sk(CallControlFeature.SELECT, 29);
		sk(CallControlFeature.DIVERT, 31);
		sk(CallControlFeature.CBARGE, 32);
		sk(CallControlFeature.OTHER_PICKUP, 34);
		sk(CallControlFeature.ABBRDIAL, 71);
		sk(CallControlFeature.RECORD, 74);
		sk(CallControlFeature.PRECEDENCE_LEVEL, 105);
		sk(CallControlFeature.FLAG_CALL, 112);
	}

	private static void sk(CallControlFeature f, int skEvent)
	{
		SK_EVENTS.put(f, new Integer(skEvent));
	}

	/**
	 * @return the softkey event a feature stands for, 0 when none
	 */
	static int skEventOf(Feature f)
	{
		if (f == null) {
			return 0;
		}
		// An Integer carried by a CallControlFeature wins over the table, so such a feature can
		// override its table entry.
		if (f instanceof CallControlFeature && f.getData() instanceof Integer) {
			return ((Integer) f.getData()).intValue();
		}
		Integer e = (Integer) SK_EVENTS.get(f);
		return e == null ? 0 : e.intValue();
	}

	private final CallAgent agent;
	/**
	 * Set on the first entry into CONNECTED; at INACTIVE, logHistory uses it to tell a missed call
	 * from an answered one.
	 */
	private boolean everConnected = false;
	/**
	 * Makes sure the received-or-missed history entry is written at most once per call.
	 */
	private boolean historyDecided = false;
	/**
	 * The last disposition reported by callHistoryData; 0 until then.
	 */
	private int disposition = 0;

	Call(CallAgent agent, Call2LineProxy line, CallHandle callHandle, int callNumber, int origin, CallType type)
	{
		super(line, callHandle, callNumber, origin);
		this.agent = agent;
		feature.setCallType(type);
		feature.setVideoAvail(callHandle.getVideoAvail());
		feature.setCallAttr(callHandle.getCallAtrr());
		// Built on the line's message queue manager around a dispatcher for this call, and removed
		// again when the call goes INACTIVE.
		commandProxy = (ICall) line.getMessageQueueManager().createProxy(new ICall.Dispatcher(this), ICall.FAMILY);
	}

	/*---------------- events from call control ----------------*/

	void callState(CallControlState newState, PrivacySetting privacy, CallPrecedence precedence)
	{
		CallControlState prev = state;
		// Leaving INACTIVE starts the total duration; a call that stays INACTIVE is never timed.
		if (prev == CallControlState.INACTIVE && newState != CallControlState.INACTIVE) {
			feature.getCallDuration().startDuration();
		}
		state = newState;
		feature.setState(newState.getId());
		if (privacy != null) {
			feature.setCallPrivacy(privacy);
		}
		if (precedence != null) {
			feature.setCallPrecedence(precedence);
		}
		// The state timer restarts only on a real change, so a repeat of the same state with new
		// privacy or precedence keeps its time.
		if (newState != prev) {
			feature.getCallDuration().startStateDuration();
		}
		// Active time starts each time the call re-enters CONNECTED from another state.
		if (newState == CallControlState.CONNECTED && prev != CallControlState.CONNECTED) {
			feature.getCallDuration().startActiveDuration();
			everConnected = true;
		}
		// A ringing call is marked inbound even if it was created with another type, so logHistory
		// treats it as incoming.
		if (newState == CallControlState.RINGIN && !CallType.INBOUND.equals(feature.getCallType())) {
			feature.setCallType(CallType.INBOUND);
		}

		// Teardown order: the history is logged while the feature still holds its last state, the
		// timer is stopped, listeners get the final snapshot, and only then is the line told of
		// the end and the disposal, the command proxy dropped and the agent told.
		if (newState == CallControlState.INACTIVE) {
			logHistory(newState);
			feature.getCallDuration().stopDuration();
			notifyFeatureChanged();
			line.callEnd(numberHandle, prev.getId(), true);
			line.callDisposed(numberHandle);
			line.getMessageQueueManager().removeProxy((cip.sys.InterfaceProxy) commandProxy);
			agent.callRemoved(this);
		} else {
			notifyFeatureChanged();
			logHistory(newState);
		}
		// The line hears every state, INACTIVE included, after the teardown above; the agent's
		// media handling hears only real changes.
		line.callState(callHandle, newState, feature.getCallPrivacy(), feature.getCallPrecedence());
		if (newState != prev) {
			agent.mediaCallState(prev, newState, callHandle);
		}
	}

	/**
	 * Placed calls are filed by the logger itself; for an inbound call the
	 * decision is made here: received once it connected, missed when it ends
	 * without.
	 */
	private void logHistory(CallControlState newState)
	{
		CallHistoryLogger logger = agent.getLogger();
		Integer id = numberHandle.callNumber;
		int lineInstance = line.getInstance();
		boolean inbound = CallType.INBOUND.equals(feature.getCallType()) || CallType.FORWARD.equals(feature.getCallType());
		// An inbound call rings before its call info comes: filed then, its caller would count as a second leg.
		if (inbound && feature.getCallLogInfo() == CallInfo.NULL_CALL_INFO && newState != CallControlState.INACTIVE) {
			return;
		}
		// For example, RINGIN, CONNECTED, INACTIVE files one received entry (1) at CONNECTED,
		// while RINGIN, INACTIVE files one missed entry (0); other states decide nothing.
		if (inbound && !historyDecided) {
			if (newState == CallControlState.CONNECTED) {
				logger.setCallHistoryInfo(id, newState, feature, lineInstance, line.getDn(), line.getLineLabel(), line.getLineContact(), 1);
				historyDecided = true;
			} else if (newState == CallControlState.INACTIVE && !everConnected) {
				logger.setCallHistoryInfo(id, newState, feature, lineInstance, line.getDn(), line.getLineLabel(), line.getLineContact(), 0);
				historyDecided = true;
			}
		}
		// The call info entry is updated on every state that gets this far, inbound or not.
		logger.setCallInfo(id, newState, feature, lineInstance, line.getDn(), line.getLineLabel(), line.getLineContact(), 0);
	}

	void callInfo(CallInfo info, CallSecurity security, String displayText, boolean forCallLog)
	{
		// An update meant only for the call log changes just the log info, and leaves the display
		// info, type, security and text alone.
		if (forCallLog) {
			feature.setCallLogInfo(info);
		} else {
			feature.setCallInfo(info);
			feature.setCallLogInfo(info);
			// An UNKNOWN type in the info keeps the type already known.
			if (!CallType.UNKNOWN.equals(info.callType)) {
				feature.setCallType(info.callType);
			}
			if (security != null) {
				feature.setCallEndToEndSecurity(security);
			}
			feature.setCalDisplayText(displayText);
		}
		notifyFeatureChanged();
	}

	void callHistoryData(int disposition, int startTime, int duration)
	{
		// Kept for getDisposition; the start time and duration are only traced.
		this.disposition = disposition;
		CallAgent.trace("callHistoryData: call=" + numberHandle.callNumber + " disposition=" + disposition
			+ " start=" + startTime + " duration=" + duration);
	}

	void callStatus(String description, int timeout)
	{
		ICallListener[] l = getListeners();
		for (int i = 0; i < l.length; i++) {
			// A negative timeout selects the form of the call that has no timeout.
			if (timeout < 0) {
				l[i].callStatus(numberHandle, description);
			} else {
				l[i].callStatus(numberHandle, description, timeout);
			}
		}
	}

	void selectFeatureSet(Feature[] featureSet)
	{
		// Stored so that subscribe can replay it to listeners who join later.
		this.featureSet = featureSet;
		ICallListener[] l = getListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].selectFeatureSet(numberHandle, featureSet);
		}
	}

	void selectFeatureList(CallControlFeatureList featureList)
	{
		ICallListener[] l = getListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].selectFeatureList(numberHandle, featureList);
		}
	}

	void authorizationRequest(AuthorizationFeature request)
	{
		ICallListener[] l = getListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].presentAuthorizationRequest(numberHandle, request);
		}
	}

	void addDialCharacter(char digit)
	{
		ICallListener[] l = getListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].addDialCharacter(numberHandle, digit);
		}
	}

	void addDialString(String digits)
	{
		ICallListener[] l = getListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].addDialString(numberHandle, digits);
		}
	}

	/*---------------- ICall ----------------*/

	public void featureInvoked(Feature f, int id)
	{
		CallControlListenerIF api = line.getCcApi();
		int skEvent = skEventOf(f);
		CallAgent.trace("call " + numberHandle.callNumber + " featureInvoked: " + f + " skEvent=" + skEvent);
		// With no call-control API, or with a feature that maps to no event, the invocation is
		// dropped after tracing.
		if (api == null || skEvent <= 0) {
			return;
		}
		// Event 8 (BACKSPACE) goes to the backspace call with just the call handle.
		if (skEvent == 8) {
			api.backspace(callHandle.getValue());
			return;
		}
		if (skEvent == 2) {
			// A new call while this one is up: it is made on the same line.
			api.featureAction(0, line.getInstance(), f.getLabel(), skEvent);
			return;
		}
		// Every other event is sent with this call's handle, the line instance and the feature's
		// label.
		api.featureAction(callHandle.getValue(), line.getInstance(), f.getLabel(), skEvent);
	}

	public void keyPressed(KeypadKey key)
	{
		CallControlListenerIF api = line.getCcApi();
		if (api != null) {
			api.sendDigit(callHandle.getValue(), key.value);
		}
	}

	/**
	 * The digit is sent on key press; the release has nothing to do.
	 */
	public void keyReleased(KeypadKey key)
	{
	}

	public void authorizationResponse(AuthorizationFeature response)
	{
		CallControlListenerIF api = line.getCcApi();
		if (api != null) {
			api.authorizationResponse(callHandle.getValue(), response);
		}
	}

	/*---------------- queries ----------------*/

	public ICall getCommandProxy()
	{
		return commandProxy;
	}

	public boolean getMuteState()
	{
		return feature.getMuteState();
	}

	/**
	 * The media manager reports the microphone mute of this call.
	 */
	public void setMuteState(boolean muted)
	{
		// Synchronized on the agent; listeners are notified only when the value actually changes.
		synchronized (agent) {
			if (feature.getMuteState() != muted) {
				feature.setMuteState(muted);
				notifyFeatureChanged();
			}
		}
	}

	/**
	 * @return true when the far end has a number, URI or alternate number
	 */
	public boolean hasNumber()
	{
		CallPartyId p = feature.getCallInfo().getRemoteParty();
		return p.partyNumber.length() > 0 || p.partyUri.length() > 0 || p.alternatePartyNumber.length() > 0;
	}

	/**
	 * @return ILine.NORMAL_LINE, INTERCOM_LINE or EMBRACE_LINE
	 */
	public int getLinetype()
	{
		return line.getLineType();
	}

	public int getDisposition()
	{
		return disposition;
	}

	public String toString()
	{
		return "Call[" + numberHandle.callNumber + " " + callHandle + " " + state + "]";
	}
}
