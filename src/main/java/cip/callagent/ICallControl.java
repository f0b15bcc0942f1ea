/*
 * Carries call-control up-calls from the thread that makes them to a listener that handles them,
 * by turning each method call into a message and back. A caller holds a Proxy, which implements
 * every method by packing its arguments into one Object[] and handing a ParamMessage to a
 * MessageSink. On the receiving side a Dispatcher wraps the real ICallControl and, for each
 * message of this family, unpacks the array and calls the matching method. Proxy and Dispatcher
 * share only the message ids and the order of the array slots, so the two must change together.
 */
package cip.callagent;

import cip.app.Feature;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Up-calls from the call-control adapter (sipcc) to the call agent: call
 * states, status texts, party information, softkey sets and prompts. The
 * adapter runs on the native event thread; it reaches the agent through a
 * Proxy, so the agent handles every event on its own queue.
 */
public interface ICallControl extends Interface
{
	public void callState(CallHandle call, CallControlState ccParams, PrivacySetting privacy, CallPrecedence precedence);
	public void callStatus(CallHandle call, String description);
	public void callStatus(CallHandle call, String description, int timeout);
	public void callInfo(CallHandle call, CallType type, CallPartyId callingParty, CallPartyId calledParty,
			CallPartyId originalCalledParty, CallPartyId lastRedirectingParty, CallPartyId huntPilotParty,
			CallId callId, CallSecurity security, String displayText, boolean forCallLog);
	public void callHistoryData(CallHandle call, int disposition, int startTime, int duration);
	public void callSelected(CallHandle call, boolean selected);
	public void callEndToEndSecurity(CallHandle call, CallSecurity security);
	public void selectFeatureSet(CallHandle call, Feature[] featureSet);
	public void selectFeatureList(CallHandle call, CallControlFeatureList featureList);
	public void authorizationRequest(CallHandle call, AuthorizationFeature request);
	public void addDialCharacter(CallHandle call, char digit);
	public void addDialString(CallHandle call, String digits);
	public void updatePlacedCallInfo(CallHandle call, String calledNumber, String calledName);
	public void setRecordEnabled(CallHandle call, boolean enabled);
	public void setRecordInvoker(CallHandle call, int invoker);
	public void updateGCID(CallHandle call, String gcid);
	public void updateUUID(CallHandle call, String localUUID, String remoteUUID);
	/**
	 * Each notifyDisplay overload has its own message id, because the Dispatcher picks the method
	 * by id alone and never by how many arguments arrived.
	 */
	public void notifyDisplay(String text, int notification);
	public void notifyDisplay(String text, int timeout, int notification);
	public void notifyDisplay(String text, int timeout, int notification, int priority);
	public void notifyDisplay(String text, int timeout, int notification, int priority, int element);

	/**
	 * The family both tags every message with its id and, through createProxy, lets a queue
	 * manager build a Proxy bound to a sink; the Dispatcher compares this id before it reads any
	 * message.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		// Must differ from the other call agent families (0x0101 to 0x010A).
		private static final short ID = 0x0107;
		public short getID(){return ID;}
		public InterfaceProxy createProxy(MessageSink sink){ return new Proxy(sink); }
	};

	/**
	 * The receiving end: it is installed as the sink for this family and turns each message back
	 * into a call on the wrapped listener, on whatever thread delivers the message.
	 */
	public final static class Dispatcher implements MessageSink
	{
		private final ICallControl listener;
		public Dispatcher(ICallControl listener)
		{
			this.listener = listener;
		}

		public void sinkMessage(Message s) { sinkMessage(listener, s); }

		private static int i(Object o) { return ((Integer) o).intValue(); }
		private static boolean b(Object o) { return ((Boolean) o).booleanValue(); }

		/**
		 * Every message carries its arguments as one Object[] in param1, in
		 * the order of the method's parameters.
		 */
		private static void sinkMessage(ICallControl d, Message message)
		{
			// Messages of another family, and ids with no case below, are dropped without error,
			// so a sink that sees several families needs no filtering of its own.
			if(message.getFamily().getID() == FAMILY.getID())
			{
				// The cast assumes that Proxy.send built the message; every case below reads its
				// arguments from this one array, by position.
				Object[] a = (Object[]) ((ParamMessage) message).getParam1();
				// The cases use Proxy's private id constants, which Java allows because both
				// classes are nested in the same top-level interface; an id added on one side only
				// is ignored here, not rejected.
				switch(message.getID())
				{
				case Proxy.ID_CALL_STATE: d.callState((CallHandle) a[0], (CallControlState) a[1], (PrivacySetting) a[2], (CallPrecedence) a[3]); break;
				case Proxy.ID_CALL_STATUS: d.callStatus((CallHandle) a[0], (String) a[1]); break;
				// Example: callStatus(call, "Hold", 10) on the Proxy sends id 3 with {call,
				// "Hold", Integer 10}; this case unboxes a[2] to 10 and calls callStatus(call,
				// "Hold", 10) on the listener.
				case Proxy.ID_CALL_STATUS_TIMEOUT: d.callStatus((CallHandle) a[0], (String) a[1], i(a[2])); break;
				// The eleven slots a[0] to a[10] must stay in the order Proxy.callInfo writes
				// them; a swap of two CallPartyId slots still passes every cast, so it would fail
				// silently.
				case Proxy.ID_CALL_INFO: d.callInfo((CallHandle) a[0], (CallType) a[1], (CallPartyId) a[2], (CallPartyId) a[3], (CallPartyId) a[4],
						(CallPartyId) a[5], (CallPartyId) a[6], (CallId) a[7], (CallSecurity) a[8], (String) a[9], b(a[10])); break;
				case Proxy.ID_CALL_HISTORY_DATA: d.callHistoryData((CallHandle) a[0], i(a[1]), i(a[2]), i(a[3])); break;
				case Proxy.ID_CALL_SELECTED: d.callSelected((CallHandle) a[0], b(a[1])); break;
				case Proxy.ID_END_TO_END_SECURITY: d.callEndToEndSecurity((CallHandle) a[0], (CallSecurity) a[1]); break;
				case Proxy.ID_SELECT_FEATURE_SET: d.selectFeatureSet((CallHandle) a[0], (Feature[]) a[1]); break;
				case Proxy.ID_SELECT_FEATURE_LIST: d.selectFeatureList((CallHandle) a[0], (CallControlFeatureList) a[1]); break;
				case Proxy.ID_AUTHORIZATION_REQUEST: d.authorizationRequest((CallHandle) a[0], (AuthorizationFeature) a[1]); break;
				// The Proxy boxes the digit as a Character, so this slot is unboxed with charValue
				// and not with i or b.
				case Proxy.ID_ADD_DIAL_CHARACTER: d.addDialCharacter((CallHandle) a[0], ((Character) a[1]).charValue()); break;
				case Proxy.ID_ADD_DIAL_STRING: d.addDialString((CallHandle) a[0], (String) a[1]); break;
				case Proxy.ID_UPDATE_PLACED_CALL_INFO: d.updatePlacedCallInfo((CallHandle) a[0], (String) a[1], (String) a[2]); break;
				case Proxy.ID_SET_RECORD_ENABLED: d.setRecordEnabled((CallHandle) a[0], b(a[1])); break;
				case Proxy.ID_SET_RECORD_INVOKER: d.setRecordInvoker((CallHandle) a[0], i(a[1])); break;
				case Proxy.ID_UPDATE_GCID: d.updateGCID((CallHandle) a[0], (String) a[1]); break;
				case Proxy.ID_UPDATE_UUID: d.updateUUID((CallHandle) a[0], (String) a[1], (String) a[2]); break;
				case Proxy.ID_NOTIFY_DISPLAY2: d.notifyDisplay((String) a[0], i(a[1])); break;
				case Proxy.ID_NOTIFY_DISPLAY3: d.notifyDisplay((String) a[0], i(a[1]), i(a[2])); break;
				case Proxy.ID_NOTIFY_DISPLAY4: d.notifyDisplay((String) a[0], i(a[1]), i(a[2]), i(a[3])); break;
				case Proxy.ID_NOTIFY_DISPLAY5: d.notifyDisplay((String) a[0], i(a[1]), i(a[2]), i(a[3]), i(a[4])); break;
				}
			}
		}
	}

	/**
	 * The sending end: each method builds the message for its id, and no method waits for the
	 * listener or returns anything from it.
	 */
	public static final class Proxy extends InterfaceProxy implements ICallControl
	{
		/**
		 * Ids must be unique within this family; they need no order, but each one pairs with
		 * exactly one Dispatcher case and one argument layout.
		 */
		final static private short ID_CALL_STATE = 1;
		final static private short ID_CALL_STATUS = 2;
		final static private short ID_CALL_STATUS_TIMEOUT = 3;
		final static private short ID_CALL_INFO = 4;
		final static private short ID_CALL_HISTORY_DATA = 5;
		final static private short ID_CALL_SELECTED = 6;
		final static private short ID_END_TO_END_SECURITY = 7;
		final static private short ID_SELECT_FEATURE_SET = 8;
		final static private short ID_SELECT_FEATURE_LIST = 9;
		final static private short ID_AUTHORIZATION_REQUEST = 10;
		final static private short ID_ADD_DIAL_CHARACTER = 11;
		final static private short ID_ADD_DIAL_STRING = 12;
		final static private short ID_UPDATE_PLACED_CALL_INFO = 13;
		final static private short ID_SET_RECORD_ENABLED = 14;
		final static private short ID_SET_RECORD_INVOKER = 15;
		final static private short ID_UPDATE_GCID = 16;
		final static private short ID_UPDATE_UUID = 17;
		final static private short ID_NOTIFY_DISPLAY2 = 18;
		final static private short ID_NOTIFY_DISPLAY3 = 19;
		final static private short ID_NOTIFY_DISPLAY4 = 20;
		final static private short ID_NOTIFY_DISPLAY5 = 21;

		public Proxy(MessageSink sink)
		{ super(sink); }

		/**
		 * Every message names Proxy.this as its sender and carries the whole argument list in
		 * param1, so the number of arguments never depends on ParamMessage's fixed slots.
		 */
		private void send(short id, Object[] args) { getSink().sinkMessage(new ParamMessage(FAMILY, Proxy.this, id, args)); }
		/**
		 * Primitives are boxed because the Object[] holds references only; the Dispatcher's i and
		 * b undo this.
		 */
		private static Integer I(int v) { return Integer.valueOf(v); }
		private static Boolean B(boolean v) { return Boolean.valueOf(v); }

		public void callState(CallHandle call, CallControlState ccParams, PrivacySetting privacy, CallPrecedence precedence) { send(ID_CALL_STATE, new Object[] {call, ccParams, privacy, precedence}); }
		public void callStatus(CallHandle call, String description) { send(ID_CALL_STATUS, new Object[] {call, description}); }
		public void callStatus(CallHandle call, String description, int timeout) { send(ID_CALL_STATUS_TIMEOUT, new Object[] {call, description, I(timeout)}); }
		public void callInfo(CallHandle call, CallType type, CallPartyId callingParty, CallPartyId calledParty,
				CallPartyId originalCalledParty, CallPartyId lastRedirectingParty, CallPartyId huntPilotParty,
				CallId callId, CallSecurity security, String displayText, boolean forCallLog)
		{ send(ID_CALL_INFO, new Object[] {call, type, callingParty, calledParty, originalCalledParty, lastRedirectingParty, huntPilotParty, callId, security, displayText, B(forCallLog)}); }
		public void callHistoryData(CallHandle call, int disposition, int startTime, int duration) { send(ID_CALL_HISTORY_DATA, new Object[] {call, I(disposition), I(startTime), I(duration)}); }
		public void callSelected(CallHandle call, boolean selected) { send(ID_CALL_SELECTED, new Object[] {call, B(selected)}); }
		public void callEndToEndSecurity(CallHandle call, CallSecurity security) { send(ID_END_TO_END_SECURITY, new Object[] {call, security}); }
		/**
		 * The array itself is put in the message, so the Dispatcher's listener gets the same
		 * Feature[] object the caller passed.
		 */
		public void selectFeatureSet(CallHandle call, Feature[] featureSet) { send(ID_SELECT_FEATURE_SET, new Object[] {call, featureSet}); }
		public void selectFeatureList(CallHandle call, CallControlFeatureList featureList) { send(ID_SELECT_FEATURE_LIST, new Object[] {call, featureList}); }
		public void authorizationRequest(CallHandle call, AuthorizationFeature request) { send(ID_AUTHORIZATION_REQUEST, new Object[] {call, request}); }
		public void addDialCharacter(CallHandle call, char digit) { send(ID_ADD_DIAL_CHARACTER, new Object[] {call, Character.valueOf(digit)}); }
		public void addDialString(CallHandle call, String digits) { send(ID_ADD_DIAL_STRING, new Object[] {call, digits}); }
		public void updatePlacedCallInfo(CallHandle call, String calledNumber, String calledName) { send(ID_UPDATE_PLACED_CALL_INFO, new Object[] {call, calledNumber, calledName}); }
		public void setRecordEnabled(CallHandle call, boolean enabled) { send(ID_SET_RECORD_ENABLED, new Object[] {call, B(enabled)}); }
		public void setRecordInvoker(CallHandle call, int invoker) { send(ID_SET_RECORD_INVOKER, new Object[] {call, I(invoker)}); }
		public void updateGCID(CallHandle call, String gcid) { send(ID_UPDATE_GCID, new Object[] {call, gcid}); }
		public void updateUUID(CallHandle call, String localUUID, String remoteUUID) { send(ID_UPDATE_UUID, new Object[] {call, localUUID, remoteUUID}); }
		public void notifyDisplay(String text, int notification) { send(ID_NOTIFY_DISPLAY2, new Object[] {text, I(notification)}); }
		public void notifyDisplay(String text, int timeout, int notification) { send(ID_NOTIFY_DISPLAY3, new Object[] {text, I(timeout), I(notification)}); }
		public void notifyDisplay(String text, int timeout, int notification, int priority) { send(ID_NOTIFY_DISPLAY4, new Object[] {text, I(timeout), I(notification), I(priority)}); }
		public void notifyDisplay(String text, int timeout, int notification, int priority, int element) { send(ID_NOTIFY_DISPLAY5, new Object[] {text, I(timeout), I(notification), I(priority), I(element)}); }
	}
}
