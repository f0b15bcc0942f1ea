package cip.callagent;

import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.callagent.ICti.CtiDispatchFeature;
import cip.logger.Category;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.mmgr.IMediaManager;
import cip.props.IntegerProperty;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.srvc.DialUri;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Module;
import cip.sys.Service;
import cip.sys.SystemManager;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The call agent: it owns the phone's lines and their calls. Call control
 * (the sipcc adapter) reports states and party information through
 * ICallControl; the agent keeps the calls, gives each a call number for the
 * UI, builds their CallFeature snapshots and tells its listeners
 * (ICallAgentListener, ILineListener, ICallListener). Commands come back
 * through ICallAgent, ILine, ICall and ICti and go to call control through
 * CallControlListenerIF. It also handles the Dial: and DialLine: URIs.
 * <p>
 * Every event and command runs on the agent's own queue; the few methods
 * other threads call directly are synchronized.
 */
public final class CallAgent extends Module implements ICallAgent, ICti, ICallControl, IManagement
{
	/**
	 * A flag other components wait on until the call information of an
	 * embrace (mobile) line call has arrived.
	 */
	public static final WaitObject EmbraceCallInfoObject = new WaitObject();

	/**
	 * A boolean another thread can wait for.
	 */
	public static final class WaitObject
	{
		private boolean value = false;

		public synchronized void clear()
		{
			value = false;
		}

		public synchronized void setTrue()
		{
			value = true;
			notifyAll();
		}

		/**
		 * Waits until the flag is set or the time is up.
		 *
		 * @return the flag
		 */
		public synchronized boolean waitTrue(long millis)
		{
			long end = System.currentTimeMillis() + millis;
			while (!value) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					break;
				}
				try {
					wait(left);
				} catch (InterruptedException e) {
					break;
				}
			}
			return value;
		}
	}

	private static CallAgent instance = null;

	private final Vector agentListeners = new Vector();
	/** The softkeys of the phone without a call, for listeners that subscribe later. */
	private Feature[] idleFeatureSet = null;
	private final Vector ctiListeners = new Vector();
	/** Lines by instance. */
	private final Hashtable lines = new Hashtable();
	/** Calls by native call handle. */
	private final Hashtable calls = new Hashtable();
	/** Busy lamp field features by key. */
	private final Hashtable blfFeatures = new Hashtable();
	/** The button stimulus of a speed dial key with busy lamp field. */
	private static final int BLF_STIMULUS = 21;
	/** On-hook reasons by native call handle, kept until the call ends. */
	private final Hashtable onhookReasons = new Hashtable();

	private CallControlListenerIF ccApi = null;
	private IMediaManager mediaManager = null;
	private ICallControl controlProxy = null;
	private ICallAgent agentProxy = null;
	private ICti ctiProxy = null;
	private IFeatureListener.Proxy featureProxy = null;
	private IUriListener.Proxy uriProxy = null;
	private UriRegistryEntry dialUri = null;
	private UriRegistryEntry dialLineUri = null;
	private final CallHistoryLogger logger = CallHistoryLogger.getLogger();

	private boolean available = false;
	private int nextCallNumber = 1;
	private int activeLine = 1;
	private final MessageFeature deviceMessages = new MessageFeature(0);

	public CallAgent()
	{
		instance = this;
	}

	/**
	 * @return the console commands of TraceDefaults, each category with its listener
	 */
	private static Object[][] consoleCommands()
	{
		return new Object[][] {
			{TraceDefaults.category_showline, TraceDefaults.listener_showline},
			{TraceDefaults.category_showlinefilter, TraceDefaults.listener_showlinefilter},
			{TraceDefaults.category_showlinefiltersall, TraceDefaults.listener_showlinefiltersall},
			{TraceDefaults.category_showcall, TraceDefaults.listener_showcall},
			{TraceDefaults.category_showtimer, TraceDefaults.listener_showtimer},
			{TraceDefaults.category_dial, TraceDefaults.listener_dial},
			{TraceDefaults.category_showuiwindow, TraceDefaults.listener_showuiwindow},
			{TraceDefaults.category_showuiwindowfocus, TraceDefaults.listener_showwindowfocus},
			{TraceDefaults.category_showuiwindowdetail, TraceDefaults.listener_showwindowdetail},
			{TraceDefaults.category_showuiwindowexpanded, TraceDefaults.listener_showwindowexpanded},
			{TraceDefaults.category_showuitoast, TraceDefaults.listener_showuitoast},
			{TraceDefaults.category_showuiheader, TraceDefaults.listener_showuiheader},
			{TraceDefaults.category_showphinfo, TraceDefaults.listener_showphoneinfo},
		};
	}

	/**
	 * @return the call agent, null until its module is created
	 */
	public static CallAgent getInstance()
	{
		return instance;
	}

	/*---------------- Module ----------------*/

	protected boolean onPreload()
	{
		controlProxy = (ICallControl) getQueueManager().createProxy(new ICallControl.Dispatcher(this), ICallControl.FAMILY);
		agentProxy = (ICallAgent) getQueueManager().createProxy(new ICallAgent.Dispatcher(this), ICallAgent.FAMILY);
		ctiProxy = (ICti) getQueueManager().createProxy(new ICti.Dispatcher(this), ICti.FAMILY);
		featureProxy = (IFeatureListener.Proxy) getQueueManager().createProxy(new IFeatureListener.Dispatcher(
			new IFeatureListener() {
				public void featureInvoked(Feature feature, int invocation) {
					CallAgent.this.featureInvoked(feature, 0);
				}
			}), IFeatureListener.FAMILY);
		uriProxy = (IUriListener.Proxy) getQueueManager().createProxy(new IUriListener.Dispatcher(new DialUriListener()), IUriListener.FAMILY);

		ensureIntegerProperty("device.callagent.callcount", 0);
		ensureStringProperty("device.callagent.headerprompt.pri", "");
		ensureStringProperty("device.callagent.headerprompt.sub", "");
		ensureStringProperty("device.callagent.idleprompt", "");
		if (!SystemManager.getPropertyManager().propertyExists(CallFeaturesProperty.PROPERTY_NAME)) {
			SystemManager.getPropertyManager().addProperty(new CallFeaturesProperty(true), CallFeaturesProperty.PROPERTY_NAME, false);
		}
		// Call-control keys (system app id 0) are enabled only once their application is.
		ApplicationEnabler.getInstance().registerApplication(0);
		ApplicationEnabler.getInstance().setEnabled(0, true);

		SystemManager.registerService(ICallAgent.class, this);
		SystemManager.registerService(ICti.class, this);
		SystemManager.registerService(CallAgent.class, this);
		return true;
	}

	protected boolean onLoad()
	{
		try {
			logger.init(getQueueManager());
		} catch (RuntimeException e) {
			// Calls work without a call history; the failure is traced.
			error("call history not available: " + e);
		}
		dialUri = new UriRegistryEntry(uriProxy, "Dial:");
		dialLineUri = new UriRegistryEntry(uriProxy, "DialLine:");
		// The console's "debug CallAgent", "dial dn" and "show ..." commands of this package.
		TraceDefaults.traceManager.registerCategory(TraceDefaults.category, TraceDefaults.listener);
		Object[][] commands = consoleCommands();
		for (int i = 0; i < commands.length; i++) {
			TraceDefaults.traceManager.registerCmd((Category) commands[i][0], (TraceCmdListenerIF) commands[i][1]);
		}
		return true;
	}

	protected void onUnload()
	{
		TraceDefaults.traceManager.unregisterCategory(TraceDefaults.category);
		Object[][] commands = consoleCommands();
		for (int i = 0; i < commands.length; i++) {
			TraceDefaults.traceManager.unregisterCmd((Category) commands[i][0]);
		}
		dialUri.dispose();
		dialLineUri.dispose();
		logger.dispose(getQueueManager());
		SystemManager.unregisterService(ICallAgent.class);
		SystemManager.unregisterService(ICti.class);
		SystemManager.unregisterService(CallAgent.class);
		super.onUnload();
	}

	/**
	 * ICallAgent and ICti are handed out as proxies, so every request is
	 * carried out on the agent's queue.
	 */
	public Interface getInterface(Class theClass)
	{
		if (theClass == ICallAgent.class) {
			return agentProxy;
		}
		if (theClass == ICti.class) {
			return ctiProxy;
		}
		if (theClass == ICallControl.class) {
			return controlProxy;
		}
		return super.getInterface(theClass);
	}

	/**
	 * @return the proxy call control reports to (events run on the agent's queue)
	 */
	public ICallControl getCallControlProxy()
	{
		return controlProxy;
	}

	/**
	 * @return the proxy for features invoked on behalf of the agent (for
	 *   example local speed dial keys)
	 */
	public IFeatureListener.Proxy getFeatureProxy()
	{
		return featureProxy;
	}

	/**
	 * Sets the call-control adapter the agent sends its commands to.
	 */
	public synchronized void setCcApi(CallControlListenerIF ccApi)
	{
		this.ccApi = ccApi;
	}

	synchronized CallControlListenerIF getCcApi()
	{
		return ccApi;
	}

	/*---------------- state for other components ----------------*/

	/**
	 * @return true while call control is in service
	 */
	public synchronized boolean getCallAgentState()
	{
		return available;
	}

	public synchronized void setAvailable(boolean available)
	{
		if (this.available == available) {
			return;
		}
		this.available = available;
		ICallAgentListener[] l = getAgentListeners();
		for (int i = 0; i < l.length; i++) {
			if (available) {
				l[i].available();
			} else {
				l[i].unavailable();
			}
		}
	}

	/**
	 * A line was configured by call control: it is created, or its
	 * information updated, and the listeners told.
	 */
	public synchronized void configureLine(int instance, int lineType, String label, String dn, String externalDn, String contact)
	{
		Line line = (Line) lines.get(new Integer(instance));
		ICallAgentListener[] l = getAgentListeners();
		if (line == null) {
			line = new Line(this, instance, lineType, label, dn, externalDn, contact);
			lines.put(new Integer(instance), line);
			LineProperty.getInstance(instance).setLineFeature(line.getLineFeature());
			LineProperty.getInstance(instance).commit();
			for (int i = 0; i < l.length; i++) {
				l[i].createLine(instance - 1, line.getLineFeature(), null, line.getCommandProxy());
			}
		} else {
			line.update(label, dn, externalDn, contact);
			LineProperty.getInstance(instance).setLineFeature(line.getLineFeature());
			LineProperty.getInstance(instance).commit();
			for (int i = 0; i < l.length; i++) {
				l[i].setLineFeature(line.getLineFeature());
			}
		}
	}

	public synchronized void lineRegistered(int instance, boolean registered)
	{
		Line line = (Line) lines.get(new Integer(instance));
		if (line != null && line.setRegistered(registered)) {
			lineFeatureChanged(line);
		}
	}

	/**
	 * The forward-all state of a line changed (set or cleared).
	 */
	public synchronized void forwardChanged(int instance, boolean on, String destination)
	{
		ForwardProperty.getInstance(instance).setForwardAll(on, destination);
		Line line = (Line) lines.get(new Integer(instance));
		if (line != null) {
			lineFeatureChanged(line);
		}
	}

	/**
	 * The busy lamp field state of the line watched from a key changed. The
	 * key's feature is created at its first state and kept in
	 * device.callagent.dynamicfeatures.N; the listeners get it.
	 */
	public synchronized void blfStateChanged(int button, int state)
	{
		Integer key = new Integer(button);
		DynamicFeature f = (DynamicFeature) blfFeatures.get(key);
		boolean created = (f == null);
		if (created) {
			f = new DynamicFeature(button, button - 1, DynamicFeature.BUSY_LAMP_FIELD.intValue(), BLF_STIMULUS, "");
			blfFeatures.put(key, f);
		}
		f.setState(state);
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		String name = DynamicFeatureProperty.createPropertyName(button);
		if (pm.propertyExists(name)) {
			((DynamicFeatureProperty) pm.getProperty(name)).setDynamicFeature(f);
		} else {
			pm.addProperty(new DynamicFeatureProperty(f), name, false);
		}
		ICallAgentListener[] l = getAgentListeners();
		for (int i = 0; i < l.length; i++) {
			if (created) {
				l[i].createDynamicFeature(f.getPosition(), f);
			}
			l[i].setDynamicFeature(f);
		}
	}

	/**
	 * Do not disturb was switched on or off.
	 */
	public synchronized void dndChanged(boolean on)
	{
		DynamicFeature dnd = new DynamicFeature(0, 0, DynamicFeature.DO_NOT_DISTURB.intValue(), 0, "DND");
		dnd.setState(on ? DynamicFeature.STATE_ON.getId() : DynamicFeature.STATE_OFF.getId());
		ICallAgentListener[] l = getAgentListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].setDynamicFeature(dnd);
		}
	}

	public void setIdlePrompt(String prompt)
	{
		setString("device.callagent.idleprompt", prompt);
	}

	public static void setHeaderPrimaryPrompt(String prompt)
	{
		setString("device.callagent.headerprompt.pri", prompt);
	}

	public static void setHeaderSubPrompt(String prompt)
	{
		setString("device.callagent.headerprompt.sub", prompt);
	}

	/**
	 * Keeps the on-hook reason of a call that is ending; the call's
	 * snapshot reports it as the call's cause.
	 */
	public synchronized void setOnhookReason(CallHandle callHandle, int reason)
	{
		onhookReasons.put(new Integer(callHandle.getValue()), new Integer(reason));
	}

	synchronized int takeOnhookReason(CallHandle callHandle)
	{
		Integer r = (Integer) onhookReasons.remove(new Integer(callHandle.getValue()));
		return r == null ? 0 : r.intValue();
	}

	/*---------------- queries ----------------*/

	public synchronized LineInfoIF[] getAllLines()
	{
		Line[] all = sortedLines();
		LineInfoIF[] r = new LineInfoIF[all.length];
		System.arraycopy(all, 0, r, 0, all.length);
		return r;
	}

	public synchronized LineInfoIF getLine(int instance)
	{
		return (LineInfoIF) lines.get(new Integer(instance));
	}

	private Line[] sortedLines()
	{
		Line[] all = new Line[lines.size()];
		int i = 0;
		for (Enumeration e = lines.elements(); e.hasMoreElements();) {
			all[i++] = (Line) e.nextElement();
		}
		Arrays.sort(all, new Comparator() {
			public int compare(Object a, Object b) {
				return ((Line) a).getInstance() - ((Line) b).getInstance();
			}
		});
		return all;
	}

	public synchronized CallInfoIF[] getAllCallsOnAllLinesSortByRef()
	{
		Call[] all = allCalls();
		Arrays.sort(all, new Comparator() {
			public int compare(Object a, Object b) {
				return ((Call) a).getCallHandle().getCallReference() - ((Call) b).getCallHandle().getCallReference();
			}
		});
		CallInfoIF[] r = new CallInfoIF[all.length];
		System.arraycopy(all, 0, r, 0, all.length);
		return r;
	}

	private Call[] allCalls()
	{
		Call[] all = new Call[calls.size()];
		int i = 0;
		for (Enumeration e = calls.elements(); e.hasMoreElements();) {
			all[i++] = (Call) e.nextElement();
		}
		return all;
	}

	private boolean anyCallIn(CallControlState[] states)
	{
		for (Enumeration e = calls.elements(); e.hasMoreElements();) {
			CallControlState s = ((Call) e.nextElement()).getCallState();
			for (int i = 0; i < states.length; i++) {
				if (s == states[i]) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return the connected call, null when none is
	 */
	public synchronized Call getConnectedCall()
	{
		for (Enumeration e = calls.elements(); e.hasMoreElements();) {
			Call c = (Call) e.nextElement();
			if (c.getCallState() == CallControlState.CONNECTED) {
				return c;
			}
		}
		return null;
	}

	/**
	 * @return the number of calls on all lines that are not idle
	 */
	public synchronized int getNumActiveCallsOnAllLines()
	{
		int n = 0;
		for (Enumeration e = calls.elements(); e.hasMoreElements();) {
			if (((Call) e.nextElement()).getCallState() != CallControlState.INACTIVE) {
				n++;
			}
		}
		return n;
	}

	public synchronized boolean isConnected()
	{
		return anyCallIn(new CallControlState[] {CallControlState.CONNECTED});
	}

	public synchronized boolean isRinging()
	{
		return anyCallIn(new CallControlState[] {CallControlState.RINGIN});
	}

	public synchronized boolean isOffHook()
	{
		return anyCallIn(new CallControlState[] {CallControlState.OFFHOOK, CallControlState.DIALING,
			CallControlState.PROCEEDING, CallControlState.RINGOUT});
	}

	public synchronized boolean isWhispering()
	{
		return anyCallIn(new CallControlState[] {CallControlState.WHISPER});
	}

	public synchronized boolean isReverted()
	{
		return anyCallIn(new CallControlState[] {CallControlState.HOLDREVERTED, CallControlState.PARKREVERTED});
	}

	/**
	 * Finds a line to place a call on: the given line when it is free,
	 * else the first registered line without a call in progress.
	 *
	 * @param preferred the line to try first, 0 for none
	 * @return the line instance, 0 when no line is free
	 */
	public synchronized int findAvailableLineInstance(int preferred)
	{
		Line p = (Line) lines.get(new Integer(preferred));
		if (p != null && p.isAvailable()) {
			return preferred;
		}
		Line[] all = sortedLines();
		for (int i = 0; i < all.length; i++) {
			if (all[i].isAvailable()) {
				return all[i].getInstance();
			}
		}
		return 0;
	}

	/**
	 * @return true when a call can be placed on the line: call features are
	 *   enabled, the line exists and no call on it is being set up
	 */
	public synchronized boolean isDialingAllowed(int instance)
	{
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		if (pm.propertyExists("device.callagent.callfeaturesenabled")
			&& !((CallFeaturesProperty) pm.getProperty("device.callagent.callfeaturesenabled")).getValue()) {
			return false;
		}
		Line line = (Line) lines.get(new Integer(instance));
		return line != null && line.isAvailable();
	}

	/*---------------- ICallAgent ----------------*/

	public synchronized void subscribe(ICallAgentListener.Proxy clientProxy)
	{
		if (agentListeners.contains(clientProxy)) {
			return;
		}
		agentListeners.addElement(clientProxy);
		// A new listener learns the lines that already exist.
		Line[] all = sortedLines();
		for (int i = 0; i < all.length; i++) {
			clientProxy.createLine(all[i].getInstance() - 1, all[i].getLineFeature(), null, all[i].getCommandProxy());
		}
		if (available) {
			clientProxy.available();
		}
		if (idleFeatureSet != null) {
			clientProxy.selectFeatureSet(idleFeatureSet);
		}
	}

	public synchronized void unsubscribe(ICallAgentListener.Proxy clientProxy)
	{
		agentListeners.removeElement(clientProxy);
	}

	/**
	 * A feature invoked on the agent. Line and speed dial keys carry the
	 * line instance as id; ONHOOK ends the active call; other call control
	 * features go to the active line.
	 */
	public synchronized void featureInvoked(Feature f, int id)
	{
		trace("featureInvoked: " + f + " id=" + id);
		if (f == CallControlFeature.ONHOOK) {
			Call c = getConnectedCall();
			if (c == null) {
				c = firstCallIn(new CallControlState[] {CallControlState.OFFHOOK, CallControlState.DIALING,
					CallControlState.PROCEEDING, CallControlState.RINGOUT});
			}
			if (c != null) {
				c.featureInvoked(CallControlFeature.END, 0);
			}
			return;
		}
		if (f instanceof SpeedDialFeature) {
			SpeedDialFeature sd = (SpeedDialFeature) f;
			int line = findAvailableLineInstance(activeLine);
			if (line != 0 && sd.getDestinationAddress().length() > 0) {
				dial(line, sd.getDestinationAddress(), true, null);
			}
			return;
		}
		if (f instanceof LineFeature) {
			activeLine = ((LineFeature) f).getInstance();
			return;
		}
		if (f == CallControlFeature.DND) {
			CallControlListenerIF api = getCcApi();
			if (api != null) {
				api.toggleDND();
			}
			return;
		}
		Line line = (Line) lines.get(new Integer(id > 0 ? id : activeLine));
		if (line != null) {
			line.featureInvoked(f, id);
		}
	}

	/**
	 * Calls voicemail on a line; line 0 (or an unknown line) means the first
	 * free line.
	 */
	public synchronized void dialVoicemail(int line)
	{
		int l = lines.containsKey(new Integer(line)) ? line : findAvailableLineInstance(activeLine);
		CallControlListenerIF api = getCcApi();
		if (l != 0 && api != null) {
			trace("dialVoicemail: line=" + l);
			api.dialVoicemail(l);
		}
	}

	private Call firstCallIn(CallControlState[] states)
	{
		for (Enumeration e = calls.elements(); e.hasMoreElements();) {
			Call c = (Call) e.nextElement();
			for (int i = 0; i < states.length; i++) {
				if (c.getCallState() == states[i]) {
					return c;
				}
			}
		}
		return null;
	}

	ICallAgentListener[] getAgentListeners()
	{
		ICallAgentListener[] l = new ICallAgentListener[agentListeners.size()];
		agentListeners.copyInto(l);
		return l;
	}

	/**
	 * The state of a line changed: its listeners and the agent's listeners
	 * get its feature.
	 */
	void lineFeatureChanged(Line line)
	{
		ICallAgentListener[] l = getAgentListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].setLineFeature(line.getLineFeature());
		}
		line.notifyFeatureChanged();
		LineProperty.getInstance(line.getInstance()).setLineFeature(line.getLineFeature());
		LineProperty.getInstance(line.getInstance()).commit();
	}

	/*---------------- calls ----------------*/

	synchronized int newCallNumber()
	{
		return nextCallNumber++;
	}

	private Call getCall(CallHandle handle)
	{
		return handle == null ? null : (Call) calls.get(new Integer(handle.getValue()));
	}

	void callRemoved(Call call)
	{
		calls.remove(new Integer(call.getCallHandle().getValue()));
		updateCallCount();
	}

	private void updateCallCount()
	{
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		if (pm.propertyExists("device.callagent.callcount")) {
			IntegerProperty p = (IntegerProperty) pm.getProperty("device.callagent.callcount");
			int n = getNumActiveCallsOnAllLines();
			if (p.getValue() != n) {
				p.setValue(n);
				p.commit();
			}
		}
	}

	CallHistoryLogger getLogger()
	{
		return logger;
	}

	/**
	 * Tells the media manager a call changed state, so the audio path
	 * follows the calls (opened when a call goes off-hook or connects,
	 * released when the last one ends or is held).
	 */
	void mediaCallState(CallControlState before, CallControlState after, CallHandle handle)
	{
		if (mediaManager == null) {
			Service s = SystemManager.getService(IMediaManager.class);
			if (s == null) {
				return;
			}
			mediaManager = (IMediaManager) s.getInterface(IMediaManager.class);
		}
		if (mediaManager != null) {
			mediaManager.callState(before, after, handle);
		}
	}

	/*---------------- ICallControl ----------------*/

	public synchronized void callState(CallHandle handle, CallControlState state, PrivacySetting privacy, CallPrecedence precedence)
	{
		trace("callState: " + handle + " " + state);
		Call call = getCall(handle);
		if (call == null) {
			if (state == CallControlState.INACTIVE) {
				return;
			}
			Line line = (Line) lines.get(new Integer(handle.getLineInstance()));
			if (line == null) {
				error("callState: no line " + handle.getLineInstance() + " for " + handle);
				return;
			}
			call = line.createCall(handle, state);
			calls.put(new Integer(handle.getValue()), call);
		}
		if (state == CallControlState.INACTIVE) {
			call.getCallFeature().setCallCause(takeOnhookReason(handle));
		}
		call.callState(state, privacy, precedence);
		updateCallCount();
	}

	public synchronized void callStatus(CallHandle handle, String description)
	{
		Call call = getCall(handle);
		if (call != null) {
			call.callStatus(description, -1);
		}
	}

	public synchronized void callStatus(CallHandle handle, String description, int timeout)
	{
		Call call = getCall(handle);
		if (call != null) {
			call.callStatus(description, timeout);
		}
	}

	public synchronized void callInfo(CallHandle handle, CallType type, CallPartyId callingParty, CallPartyId calledParty,
			CallPartyId originalCalledParty, CallPartyId lastRedirectingParty, CallPartyId huntPilotParty,
			CallId callId, CallSecurity security, String displayText, boolean forCallLog)
	{
		Call call = getCall(handle);
		if (call == null) {
			return;
		}
		String park = call.getCallFeature().getParkPilotNumber();
		CallInfo info = new CallInfo(type, callingParty, calledParty, originalCalledParty, lastRedirectingParty,
			huntPilotParty, callId, park);
		call.callInfo(info, security, displayText, forCallLog);
		if (call.getLinetype() == ILine.EMBRACE_LINE) {
			EmbraceCallInfoObject.setTrue();
		}
	}

	public synchronized void callHistoryData(CallHandle handle, int disposition, int startTime, int duration)
	{
		Call call = getCall(handle);
		if (call != null) {
			call.callHistoryData(disposition, startTime, duration);
		}
	}

	public synchronized void callSelected(CallHandle handle, boolean selected)
	{
		Call call = getCall(handle);
		if (call != null) {
			trace("callSelected: " + handle + " " + selected);
			call.notifyFeatureChanged();
		}
	}

	public synchronized void callEndToEndSecurity(CallHandle handle, CallSecurity security)
	{
		Call call = getCall(handle);
		if (call != null) {
			call.getCallFeature().setCallEndToEndSecurity(security);
			call.notifyFeatureChanged();
		}
	}

	/**
	 * Softkeys for a call go to its listeners; softkeys for a line or the
	 * idle phone (no call) go to the agent's listeners.
	 */
	public synchronized void selectFeatureSet(CallHandle handle, Feature[] featureSet)
	{
		Call call = getCall(handle);
		if (call != null) {
			call.selectFeatureSet(featureSet);
			return;
		}
		idleFeatureSet = featureSet;
		ICallAgentListener[] l = getAgentListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].selectFeatureSet(featureSet);
		}
	}

	public synchronized void selectFeatureList(CallHandle handle, CallControlFeatureList featureList)
	{
		Call call = getCall(handle);
		if (call != null) {
			call.selectFeatureList(featureList);
		}
	}

	public synchronized void authorizationRequest(CallHandle handle, AuthorizationFeature request)
	{
		Call call = getCall(handle);
		if (call != null) {
			call.authorizationRequest(request);
		}
	}

	public synchronized void addDialCharacter(CallHandle handle, char digit)
	{
		Call call = getCall(handle);
		if (call != null) {
			call.addDialCharacter(digit);
		}
	}

	public synchronized void addDialString(CallHandle handle, String digits)
	{
		Call call = getCall(handle);
		if (call != null) {
			call.addDialString(digits);
		}
	}

	public synchronized void updatePlacedCallInfo(CallHandle handle, String calledNumber, String calledName)
	{
		Call call = getCall(handle);
		if (call != null) {
			logger.setPlacedCallInfo(call.getCallNumberHandle().callNumber, calledNumber, calledName);
		}
	}

	public synchronized void setRecordEnabled(CallHandle handle, boolean enabled)
	{
		Call call = getCall(handle);
		if (call != null) {
			CallFeature f = call.getCallFeature();
			f.setRecord(enabled, f.getRecordInvoker());
			call.notifyFeatureChanged();
		}
	}

	public synchronized void setRecordInvoker(CallHandle handle, int invoker)
	{
		Call call = getCall(handle);
		if (call != null) {
			CallFeature f = call.getCallFeature();
			f.setRecord(f.isRecordEnabled(), invoker);
			call.notifyFeatureChanged();
		}
	}

	public synchronized void updateGCID(CallHandle handle, String gcid)
	{
		Call call = getCall(handle);
		if (call != null) {
			call.getCallFeature().setGCID(gcid);
			call.notifyFeatureChanged();
		}
	}

	public synchronized void updateUUID(CallHandle handle, String localUUID, String remoteUUID)
	{
		Call call = getCall(handle);
		if (call != null) {
			call.getCallFeature().setUUIDs(localUUID, remoteUUID);
			call.notifyFeatureChanged();
		}
	}

	public synchronized void notifyDisplay(String text, int notification)
	{
		ICallAgentListener[] l = getAgentListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].notifyDisplay(text, notification);
		}
	}

	public synchronized void notifyDisplay(String text, int timeout, int notification)
	{
		ICallAgentListener[] l = getAgentListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].notifyDisplay(text, timeout, notification);
		}
	}

	public synchronized void notifyDisplay(String text, int timeout, int notification, int priority)
	{
		ICallAgentListener[] l = getAgentListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].notifyDisplay(text, timeout, notification, priority);
		}
	}

	public synchronized void notifyDisplay(String text, int timeout, int notification, int priority, int element)
	{
		ICallAgentListener[] l = getAgentListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].notifyDisplay(text, timeout, notification, priority, element);
		}
	}

	/*---------------- IManagement ----------------*/

	/**
	 * The message waiting state of a line (0: the device) changed.
	 */
	public synchronized void lineMessageNotify(int line, int state, int count)
	{
		MessageProperty mp = MessageProperty.getInstance(line);
		mp.setMessages(state != 0, count);
		if (line == 0) {
			deviceMessages.setMessages(state != 0, count);
		}
	}

	/*---------------- ICti ----------------*/

	public synchronized void register(ICtiListener.Proxy listenerProxy)
	{
		if (!ctiListeners.contains(listenerProxy)) {
			ctiListeners.addElement(listenerProxy);
		}
	}

	public synchronized void unregister(ICtiListener.Proxy listenerProxy)
	{
		ctiListeners.removeElement(listenerProxy);
	}

	/**
	 * The listener a CTI request reports to: the last one registered.
	 */
	private ICtiListener ctiListener()
	{
		return ctiListeners.isEmpty() ? null : (ICtiListener) ctiListeners.lastElement();
	}

	public void call(String dest)
	{
		call(0, dest, false, null);
	}

	public void call(String dest, CtiDispatchFeature c)
	{
		call(0, dest, false, c);
	}

	public void call(String src, String dest)
	{
		call(lineOfDn(src), dest, false, null);
	}

	public void call(int lineNumber, String dest)
	{
		call(lineNumber, dest, false, null);
	}

	public void call(String src, String dest, CtiDispatchFeature c)
	{
		call(lineOfDn(src), dest, false, c);
	}

	public void callEnbloc(String dest)
	{
		call(0, dest, true, null);
	}

	public void callEnbloc(String dest, CtiDispatchFeature c)
	{
		call(0, dest, true, c);
	}

	public void callEnbloc(String src, String dest)
	{
		call(lineOfDn(src), dest, true, null);
	}

	public void callEnbloc(int lineNumber, String dest)
	{
		call(lineNumber, dest, true, null);
	}

	public void callEnbloc(String src, String dest, CtiDispatchFeature c)
	{
		call(lineOfDn(src), dest, true, c);
	}

	/**
	 * Dials on exactly the given line (no other line is chosen).
	 */
	public synchronized void callEnblocOnLine(int lineNumber, String dest)
	{
		if (!isDialingAllowed(lineNumber)) {
			reportCti(ICtiListener.CtiResultCodes.BUSY, dest);
			return;
		}
		dial(lineNumber, dest, true, ctiListener());
	}

	public synchronized void callEnblocOnLine(int lineNumber, String dest, CallControlFeature cf)
	{
		if (cf != null && cf != CallControlFeature.NEW_CALL) {
			Call c = getConnectedCall();
			if (c != null) {
				c.featureInvoked(cf, 0);
			}
		}
		callEnblocOnLine(lineNumber, dest);
	}

	public void externalAppCall(String appName, String tel, int rnti, int timeout)
	{
		call(0, tel, true, null);
	}

	public void externalAppCall(String appName, int transactionId, String line, int lineId, int timeout)
	{
		call(lineId, line, true, null);
	}

	public void externalAppQuickCall(String appName, int transactionId, String line, int lineId, int timeout)
	{
		call(lineId, line, true, null);
	}

	/**
	 * Sends digits on the connected call of a line, as DTMF.
	 */
	public synchronized void externalAppSendDigits(String appName, String line, int lineId, String digits, PendingElement element)
	{
		Call c = getConnectedCall();
		CallControlListenerIF api = getCcApi();
		if (c == null || api == null || digits == null) {
			return;
		}
		for (int i = 0; i < digits.length(); i++) {
			api.sendDigit(c.getCallHandle().getValue(), digits.charAt(i));
		}
	}

	/**
	 * Places a call: on the given line when it is free, else on the first
	 * free line. A dispatch feature is invoked on the connected call first
	 * (hold it, transfer or conference it, or end it).
	 */
	private synchronized void call(int lineNumber, String dest, boolean enbloc, CtiDispatchFeature c)
	{
		if (c != null) {
			Call connected = getConnectedCall();
			if (connected != null) {
				connected.featureInvoked(c.dispatchFeature, 0);
			}
		}
		int line = findAvailableLineInstance(lineNumber > 0 ? lineNumber : activeLine);
		if (line == 0 || !isDialingAllowed(line)) {
			reportCti(ICtiListener.CtiResultCodes.BUSY, dest);
			return;
		}
		dial(line, dest, enbloc, ctiListener());
	}

	private void dial(int line, String dest, boolean enbloc, ICtiListener listener)
	{
		CallControlListenerIF api = getCcApi();
		if (api == null) {
			reportCti(ICtiListener.CtiResultCodes.ERROR, dest);
			return;
		}
		trace("dial: line=" + line + " dest=" + dest);
		api.dial(line, dest, enbloc, listener);
	}

	private void reportCti(ICtiListener.CtiResultCodes code, String dest)
	{
		ICtiListener l = ctiListener();
		if (l != null) {
			l.callStatus(code, CallInfo.NULL_CALL_INFO, CallControlState.INACTIVE, dest);
		}
	}

	private int lineOfDn(String dn)
	{
		for (Enumeration e = lines.elements(); e.hasMoreElements();) {
			Line l = (Line) e.nextElement();
			if (l.getDn().equals(dn)) {
				return l.getInstance();
			}
		}
		return 0;
	}

	/*---------------- URIs ----------------*/

	/**
	 * "Dial:number" dials on the first free line, "DialLine:line:number" on
	 * that line.
	 */
	private final class DialUriListener implements IUriListener
	{
		public void uriFired(String uri, PendingElement pending)
		{
			if (uri.regionMatches(true, 0, "DialLine:", 0, 9)) {
				String rest = uri.substring(9);
				int colon = rest.indexOf(':');
				if (colon <= 0) {
					pending.addUriResponse(uri, "Invalid URI", 1);
					return;
				}
				try {
					callEnblocOnLine(Integer.parseInt(rest.substring(0, colon).trim()), rest.substring(colon + 1));
				} catch (NumberFormatException e) {
					error("bad line in " + uri);
					pending.addUriResponse(uri, "Invalid URI", 1);
					return;
				}
			} else {
				DialUri dial = new DialUri(uri);
				if (!dial.parseUri()) {
					pending.addUriResponse(uri, "Invalid URI", 1);
					return;
				}
				callEnbloc(dial.getDialSequence());
			}
			pending.addUriResponse(uri, "Success", 0);
		}

		public void uriFired(String uri, int value, PendingElement pending)
		{
			uriFired(uri, pending);
		}
	}

	/*---------------- properties ----------------*/

	private static void ensureIntegerProperty(String name, int value)
	{
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		if (!pm.propertyExists(name)) {
			pm.addProperty(new IntegerProperty(value), name, false);
		}
	}

	private static void ensureStringProperty(String name, String value)
	{
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		if (!pm.propertyExists(name)) {
			pm.addProperty(new StringProperty(value), name, false);
		}
	}

	private static void setString(String name, String value)
	{
		ensureStringProperty(name, "");
		StringProperty p = (StringProperty) SystemManager.getPropertyManager().getProperty(name);
		if (!value.equals(p.getValue())) {
			p.setValue(value);
			p.commit();
		}
	}

	/*---------------- trace ----------------*/

	static void trace(String msg)
	{
		if (TraceDefaults.checkLevel(Level.INFO)) {
			TraceDefaults.traceInterface.info("CallAgent", " ", msg);
		}
	}

	static void error(String msg)
	{
		if (TraceDefaults.checkLevel(Level.ERROR)) {
			TraceDefaults.traceInterface.error("CallAgent", " ", msg);
		}
	}
}
