package cip.callagent;

import cip.app.Feature;
import cip.io.FileWriter;
import cip.sys.MessageQueueManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A line of the call agent. It holds the line's calls, tells its listeners
 * (ILineListener) when calls are created, begin, end and are disposed, and
 * shows the state of its most important call as the state of its
 * LineFeature. Features invoked on the line with no call (new call, redial,
 * forward all, pickups) go to call control with no call handle.
 * <p>
 * This class should NOT be used outside the CallAgent package
 */
final class Line extends AbstractLine implements ILine, LineInfoIF
{
	private final CallAgent agent;
	private final int instance;
	private final int lineType;
	private String label;
	private String dn;
	private String externalDn;
	private String contact;
	private LineFeature lineFeature;
	private boolean registered = false;
	private final ILine commandProxy;
	private final Vector listeners = new Vector();
	/** Calls by native call handle. */
	private final Hashtable calls = new Hashtable();
	/** The kind of call the next created call was opened for (CallNumberHandle.ORIGIN_*). */
	private int pendingOrigin = CallNumberHandle.ORIGIN_NORMAL;
	private CallHandle activeCall = null;

	Line(CallAgent agent, int instance, int lineType, String label, String dn, String externalDn, String contact)
	{
		this.agent = agent;
		this.instance = instance;
		this.lineType = lineType;
		this.label = nullToEmpty(label);
		this.dn = nullToEmpty(dn);
		this.externalDn = nullToEmpty(externalDn);
		this.contact = nullToEmpty(contact);
		this.lineFeature = new LineFeature(instance, instance - 1, lineType, this.label, this.dn, this.externalDn);
		this.commandProxy = (ILine) agent.getQueueManager().createProxy(new ILine.Dispatcher(this), ILine.FAMILY);
	}

	private static String nullToEmpty(String s)
	{
		return s == null ? "" : s;
	}

	void update(String label, String dn, String externalDn, String contact)
	{
		this.label = nullToEmpty(label);
		this.dn = nullToEmpty(dn);
		this.externalDn = nullToEmpty(externalDn);
		this.contact = nullToEmpty(contact);
		LineFeature f = new LineFeature(instance, instance - 1, lineType, this.label, this.dn, this.externalDn);
		f.setRegistered(registered);
		f.setState(lineFeature.getState());
		f.setCallStates(callStateMask());
		lineFeature = f;
	}

	/**
	 * @return one bit (1 << state id) for each state a call on the line is in
	 */
	private int callStateMask()
	{
		int mask = 0;
		for (Enumeration e = calls.elements(); e.hasMoreElements();) {
			mask |= 1 << ((Call) e.nextElement()).getCallState().getId();
		}
		return mask;
	}

	/**
	 * @return true when the state changed
	 */
	boolean setRegistered(boolean registered)
	{
		if (this.registered == registered) {
			return false;
		}
		this.registered = registered;
		lineFeature.setRegistered(registered);
		return true;
	}

	int getInstance()
	{
		return instance;
	}

	String getDn()
	{
		return dn;
	}

	ILine getCommandProxy()
	{
		return commandProxy;
	}

	/**
	 * @return true when a call can be dialed on the line: it is registered
	 *   and no call on it is already proceeding or ringing out (a call that
	 *   is off-hook or dialing is dialed on)
	 */
	boolean isAvailable()
	{
		if (!registered) {
			return false;
		}
		for (Enumeration e = calls.elements(); e.hasMoreElements();) {
			CallControlState s = ((Call) e.nextElement()).getCallState();
			if (s == CallControlState.PROCEEDING || s == CallControlState.RINGOUT) {
				return false;
			}
		}
		return true;
	}

	/*---------------- calls ----------------*/

	/**
	 * A call call control reported for the first time: it gets a call number
	 * and the listeners learn of it. A call first reported ringing in is inbound.
	 */
	Call createCall(CallHandle handle, CallControlState state)
	{
		int origin = pendingOrigin;
		pendingOrigin = CallNumberHandle.ORIGIN_NORMAL;
		Call call = new Call(agent, proxy, handle, agent.newCallNumber(), origin,
			state == CallControlState.RINGIN ? CallType.INBOUND : CallType.OUTBOUND);
		calls.put(new Integer(handle.getValue()), call);
		proxy.callCreated(call.getCallNumberHandle(), call.getCommandProxy());
		proxy.callBegin(call.getCallNumberHandle());
		return call;
	}

	AbstractCall get(CallHandle callHandle)
	{
		return (AbstractCall) calls.get(new Integer(callHandle.getValue()));
	}

	void callState(CallHandle callHandle, CallControlState ccParams, PrivacySetting renderingParams, CallPrecedence callingParams)
	{
		if (ccParams == CallControlState.INACTIVE) {
			calls.remove(new Integer(callHandle.getValue()));
			if (callHandle.equals(activeCall)) {
				activeCall = null;
			}
		} else if (ccParams == CallControlState.CONNECTED || ccParams == CallControlState.OFFHOOK) {
			activeCall = callHandle;
		}
		int newState = lineState().getId();
		lineFeature.setCallStates(callStateMask());
		// The line's listeners hear of every change, since the states of its calls changed.
		lineFeature.setState(newState);
		agent.lineFeatureChanged(this);
	}

	/**
	 * The state of the line: that of its call with the highest weight,
	 * INACTIVE without calls.
	 */
	private CallControlState lineState()
	{
		CallControlState best = CallControlState.INACTIVE;
		for (Enumeration e = calls.elements(); e.hasMoreElements();) {
			CallControlState s = ((Call) e.nextElement()).getCallState();
			if (best == CallControlState.INACTIVE || s.getWeight() > best.getWeight()) {
				best = s;
			}
		}
		return best;
	}

	void callSelected(CallHandle callHandle, boolean callSelected)
	{
		if (callSelected) {
			activeCall = callHandle;
		}
	}

	/**
	 * Goes off-hook on this line: call control creates the call.
	 */
	void originateCall()
	{
		CallControlListenerIF api = agent.getCcApi();
		if (api != null) {
			api.featureAction(0, instance, "NewCall", 2);
		}
	}

	void notifyFeatureChanged()
	{
		ILineListener[] l = getListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].featureChanged(lineFeature);
		}
	}

	private ILineListener[] getListeners()
	{
		ILineListener[] l = new ILineListener[listeners.size()];
		listeners.copyInto(l);
		return l;
	}

	/*---------------- ILine ----------------*/

	public void subscribe(ILineListener.Proxy clientProxy)
	{
		synchronized (agent) {
			if (listeners.contains(clientProxy)) {
				return;
			}
			listeners.addElement(clientProxy);
			// A new listener learns the calls already on the line.
			for (Enumeration e = calls.elements(); e.hasMoreElements();) {
				Call c = (Call) e.nextElement();
				clientProxy.callCreated(c.getCallNumberHandle(), c.getCommandProxy());
				clientProxy.callBegin(c.getCallNumberHandle());
			}
			clientProxy.featureChanged(lineFeature);
		}
	}

	public void unsubscribe(ILineListener.Proxy clientProxy)
	{
		synchronized (agent) {
			listeners.removeElement(clientProxy);
		}
	}

	/**
	 * A feature invoked on the line. Those that open a call for a feature
	 * code (forward all, meet-me, group pickup) mark the call they create.
	 */
	public void featureInvoked(Feature f, int id)
	{
		synchronized (agent) {
			CallControlListenerIF api = agent.getCcApi();
			if (api != null && f instanceof SpeedDialFeature) {
				// A speed dial pressed for this line dials its address here.
				String address = ((SpeedDialFeature) f).getDestinationAddress();
				if (address.length() > 0) {
					api.dial(instance, address, true, null);
				}
				return;
			}
			int skEvent = Call.skEventOf(f);
			CallAgent.trace("line " + instance + " featureInvoked: " + f + " skEvent=" + skEvent);
			if (api == null || skEvent <= 0) {
				return;
			}
			if (skEvent == 5) {
				pendingOrigin = CallNumberHandle.ORIGIN_CALL_FORWARD_ALL;
			} else if (skEvent == 16) {
				pendingOrigin = CallNumberHandle.ORIGIN_MEET_ME;
			} else if (skEvent == 18) {
				pendingOrigin = CallNumberHandle.ORIGIN_GROUP_PICKUP;
			}
			// Features that act on a call (answer, end, hold...) apply to the line's active call.
			int call = 0;
			if (skEvent != 2 && skEvent != 1 && skEvent != 5 && skEvent != 16
				&& skEvent != 17 && skEvent != 18 && skEvent != 34 && activeCall != null) {
				call = activeCall.getValue();
			}
			api.featureAction(call, instance, f.getLabel(), skEvent);
		}
	}

	/*---------------- LineInfoIF ----------------*/

	public String[] getLineInfo()
	{
		return new String[] {String.valueOf(instance), dn, label};
	}

	public LineFeature getLineFeature()
	{
		return lineFeature;
	}

	public CallInfoIF[] getAllCalls()
	{
		synchronized (agent) {
			CallInfoIF[] r = new CallInfoIF[calls.size()];
			int i = 0;
			for (Enumeration e = calls.elements(); e.hasMoreElements();) {
				r[i++] = (CallInfoIF) e.nextElement();
			}
			return r;
		}
	}

	public void toXml(FileWriter output)
	{
		output.print("<Line><Instance>" + instance + "</Instance><DN>" + dn + "</DN><Label>" + label + "</Label>");
		CallControlState.getState(lineFeature.getState()).toXml(output, true);
		output.print("</Line>");
	}

	/*---------------- the proxy the calls see ----------------*/

	private final Call2LineProxy proxy = new Call2LineProxy()
	{
		int getInstance() { return instance; }
		int getLineType() { return lineType; }
		String getDn() { return dn; }
		String getLineLabel() { return label; }
		String getLineContact() { return contact; }
		CallControlListenerIF getCcApi() { return agent.getCcApi(); }
		MessageQueueManager getMessageQueueManager() { return agent.getQueueManager(); }

		void callCreated(CallNumberHandle callNumberHandle, ICall call)
		{
			ILineListener[] l = getListeners();
			for (int i = 0; i < l.length; i++) {
				l[i].callCreated(callNumberHandle, call);
			}
		}

		void callDisposed(CallNumberHandle callNumber)
		{
			ILineListener[] l = getListeners();
			for (int i = 0; i < l.length; i++) {
				l[i].callDisposed(callNumber);
			}
		}

		void callBegin(CallNumberHandle callNumberHandle)
		{
			ILineListener[] l = getListeners();
			for (int i = 0; i < l.length; i++) {
				l[i].callBegin(callNumberHandle);
			}
		}

		void callEnd(CallNumberHandle callNumber, int callState, boolean myCall)
		{
			ILineListener[] l = getListeners();
			for (int i = 0; i < l.length; i++) {
				l[i].callEnd(callNumber, callState, myCall);
			}
		}

		void callState(CallHandle call, CallControlState ccParams, PrivacySetting renderingParams, CallPrecedence callingParams)
		{
			Line.this.callState(call, ccParams, renderingParams, callingParams);
		}

		boolean amIActive(CallHandle call)
		{
			return call.equals(activeCall);
		}

		void setActiveCall()
		{
			activeCall = null;
		}

		void notifyInFocusAppName(String label)
		{
			ILineListener[] l = getListeners();
			for (int i = 0; i < l.length; i++) {
				l[i].notifyInFocusAppName(label);
			}
		}
	};
}
