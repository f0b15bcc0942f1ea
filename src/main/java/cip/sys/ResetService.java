/*
 * Coordinates device reset, reboot, re-DHCP and firmware-load requests as a state machine, and
 * broadcasts every change to subscribed IResetListener listeners as a fresh ResetStatusData
 * snapshot. Request methods move the main state out of NO_RESET into a request state, resetReady
 * advances it to a pending state (for load updates on some models by way of a user dialog), and
 * resetComplete broadcasts RESET_COMPLETED before returning to NO_RESET. A separate memoryState
 * runs the memory-leak reboot prompt with its own deferral timer and is broadcast through
 * sendUpdate(false), while registration is paused, stopped or resumed alongside the resets.
 * Factory-reset requests are held in cached_state while a call is active or preserved or an
 * upgrade runs, and are replayed from the property and upgrade callbacks once all three clear;
 * they become pending only after every factory-reset listener reports completion.
 */
package cip.sys;

import cip.callagent.CallAgent;
import cip.cfg.SipConfig;
import cip.dbus.DBusService;
import cip.dbus.NativeJavaDbusService;
import cip.edge.Edge;
import cip.edge.EdgeUtilities;
import cip.edge.HEdgeProvider;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.metrics.NativeMetrics;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.setg.SettingsMediatorFactory;
import cip.util.IntEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Tracks the reset and registration state of the device and notifies
 * IResetListener listeners whenever that state changes.
 */
public final class ResetService extends Module implements IReset, Service,
		ITimerListener, IPropertyListener, IUpgradeListener {
	/**
	 * The state of the ResetService.
	 */
	private ResetStates state = ResetStates.NO_RESET;
	
	/**
	 * The state of Memory Rebooter the ResetService.
	 */
	private ResetStates memoryState = ResetStates.NO_RESET;
	
	/**
	 * The cached state of the ResetService.
	 */
	private ResetStates cached_state = ResetStates.NO_RESET;

	/**
	 * The deadIpStack of the ResetService.
	 */
	private int deadIpStack = -1;

	/**
	 * The state of the RegistrationManager.
	 */
	private RegistrationStates registration = RegistrationStates.NORMAL;

	/**
	 * The state of the DhcpOption.
	 */
	private DhcpOptions reDhcpDelay = DhcpOptions.DHCP_FAST;
	/**
	 * Label sent with NativeMetrics.sendUpgradeMetric when the update dialog is dismissed through
	 * cancelResetDialog rather than answered by the user.
	 */
	private String INTERRUPT = "INTERRUPT";
	/**
	 * Label sent with the upgrade metric each time the user defers the update from the dialog.
	 */
	private String DEFERRED = "UserDeferred";
	/**
	 * Copied into every ResetStatusData. It is true while the user may still defer, set false once
	 * deferCount reaches maxDeferAttempts, and restored to true when the user accepts.
	 */
	private boolean showDefer = true;
	/**
	 * Number of load-update deferrals since the user last accepted. It is incremented only in
	 * moveToDeferState and cleared in resetDialogDone on a non-defer answer.
	 */
	private int deferCount = 0;
	/**
	 * With 11, the 11th deferral still arms the timer but sends showDefer false. The next defer
	 * answer or cancellation then forces LOAD_UPDATE_RESET_REQUEST.
	 */
	private int maxDeferAttempts = 11;
	private static final int ONE_SECOND_MILLI = 1000;
	private static final int SIXTY_MINUTES_SEC = 3600;
	private static final int TWENTY_MINUTES_SEC = 1200;
	/**
	 * Interval passed to setTimer by moveToDeferState. When it elapses, timerFired moves the state
	 * back to LOAD_UPDATE_RESET_REQUEST.
	 */
	private int timeOutInMilliSeconds = SIXTY_MINUTES_SEC * ONE_SECOND_MILLI; // one hour in milliseconds
	/**
	 * Interval for memoryTimer, re-armed by every memory-reboot deferral. On expiry, timerFired
	 * raises MEMORY_LEAK_REBOOT_RESET_REQUEST again.
	 */
	private int memoryTimeOutInMilliSeconds = TWENTY_MINUTES_SEC * ONE_SECOND_MILLI; // 20 minutes in milliseconds
	private int ONE_SHOT = 1;
	/**
	 * Proxy built in onPreload over this object's timer callbacks. Both timers are created with
	 * it, so their expirations reach timerFired and timerCanceled through this proxy.
	 */
	private ITimerListener.Proxy timerProxy;
	/**
	 * Load-update defer timer. It stays null until setTimer creates it on the first deferral, and
	 * is re-armed with setInterval after that.
	 */
	private Timer timer;
	/**
	 * Memory-reboot defer timer. It stays null until the first memory deferral creates it in
	 * moveToMemoryDeferState, and is re-armed with setInterval after that.
	 */
	private Timer memoryTimer;
	/**
	 * Looked up and subscribed in onLoad. statusChanged queries it to recompute upgrading, and
	 * onUnload unsubscribes from it.
	 */
	private IUpgradeService upgradeService;

	/**
	 * Derived from device.callagent.callcount being above zero. It is one of three conditions that
	 * block a factory reset.
	 */
	private boolean has_active_call = false;
	/**
	 * Mirrors device.callagent.callpreservationisactive. It is the second condition that blocks a
	 * factory reset.
	 */
	private boolean call_preserved = false;
	/**
	 * True while the upgrade service reports a download or upgrade in progress. Only statusChanged
	 * sets it, and it is the third factory-reset blocker.
	 */
	private boolean upgrading = false;
    

	/**
	 * Local IReset/Proxy interface.
	 */
	private IReset resetInterface;

	/**
	 * The listener manager for the IResetListener listeners.
	 */
	private final ListenerManager listenerManager = new ListenerManager(
			IResetListener.class);

	/**
	 * Maps each listener subscribed as a factory-reset listener to whether it has called
	 * factoryResetComplete. The factory reset becomes pending only when every value is true. The
	 * map is read and written in the synchronized subscribe, unsubscribe and factoryResetComplete.
	 */
	private Map factoryResetResults = new HashMap();
    
	/**
	 * Creates the ResetService.
	 */
	public boolean onPreload() 
	{
		// Create reset proxy interface.
		resetInterface = (IReset) getQueueManager().createProxy(
				new IReset.Dispatcher(this), IReset.FAMILY);
		// Second proxy that routes Timer callbacks to timerFired and timerCanceled. It must exist
		// before setTimer or moveToMemoryDeferState builds a Timer.
		timerProxy = (ITimerListener.Proxy) getQueueManager().createProxy(
				new ITimerListener.Dispatcher(this),
				ITimerListener.FAMILY);

		// After registration, SystemManager lookups reach getInterface, which hands out
		// resetInterface rather than this object.
		SystemManager.registerService(IReset.class, this);

		return super.onPreload();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cip.sys.Module#onLoad()
	 */
	public boolean onLoad() 
	{
		// Property listeners and the upgrade subscription are set up only after the base load
		// succeeds, so a failed load registers neither.
		if (super.onLoad()) 
		{
			// Changes to the call count and to call preservation feed propertyChanged, which keeps
			// has_active_call and call_preserved current for canDoFactoryReset.
			SystemManager.getPropertyManager().addListener(this, "device.callagent.callcount");
			SystemManager.getPropertyManager().addListener(this, "device.callagent.callpreservationisactive");

			// The upgrade service must already be registered. Its interface is kept for
			// statusChanged and for the unsubscribe in onUnload.
			upgradeService = (IUpgradeService)
			SystemManager.getService(IUpgradeService.class)
						.getInterface(IUpgradeService.class);
			upgradeService.subscribe(this);

			return true;
		} 
		else 
		{
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cip.sys.Module#onUnload()
	 */
	public void onUnload() 
	{
		// Undoes the onLoad registrations before the base unload runs.
		SystemManager.getPropertyManager().removeListener(this, "device.callagent.callcount");
		SystemManager.getPropertyManager().removeListener(this, "device.callagent.callpreservationisactive");

		getQueueManager().removeProxy((InterfaceProxy) resetInterface);
		upgradeService.unsubscribe(this);

		super.onUnload();
	}

	/**
	 * Tells the two timers apart by identity. Defer-timer expiry re-raises
	 * LOAD_UPDATE_RESET_REQUEST, so resetReady can show the update dialog again. Memory-timer
	 * expiry does the same for memoryState and broadcasts through sendUpdate(false). Any other
	 * timer is ignored.
	 */
	public void timerFired(Timer t) 
	{
		if (t == this.timer) {
			TraceDefaults.debug(this.getClass().getName(), "?", "deferTimerFired(defercount=" + deferCount +
					"): reset state to LOAD_UPDATE_RESET_REQUEST");
			state = ResetStates.LOAD_UPDATE_RESET_REQUEST;
			sendUpdate();
		}
		
		else if(t == this.memoryTimer) {
			memoryState = ResetStates.MEMORY_LEAK_REBOOT_RESET_REQUEST;
			sendUpdate(false);
		}
	}

	/**
	 * @see cip.sys.ITimerListener#timerCanceled(Timer)
	 */
	public void timerCanceled(Timer t) {
		// Only the defer timer is traced. Cancelling memoryTimer produces no output and no state
		// change.
		if (t == this.timer) {
			TraceDefaults.debug(this.getClass().getName(), "?", " deferTimer cancelled");
		}
	}

	/**
	 * Gets the interface to this service.
	 * 
	 * @return The interface to this service.
	 */
	public Interface getInterface(final Class type)
	{
		// Returns null for any type other than IReset.
		IReset reset = null;

		if (type.equals(IReset.class))
		{
			reset = resetInterface;
		}

		return reset;
	}

	/*
	 * * (non-Javadoc)
	 * 
	 * @see cip.sys.IReset#loadUpdateResetRequest()
	 */

	public void loadUpdateResetRequest() {
		if (TraceDefaults.checkLevel(Level.INFO))
			TraceDefaults.traceInterface.info(this.getClass().getName(),
					"?", " loadUpdateResetRequest in ResetService ");
		// Factory reset takes priority: while one is requested or pending, a load update is
		// neither recorded nor broadcast.
		if (!(state == ResetStates.FACTORY_RESET_PENDING || state == ResetStates.FACTORY_RESET_REQUEST)) //if there is pending factory-reset, do not notify user about this upgrade
		{
			// A repeated request while one is already requested or pending is dropped, so
			// listeners see a single broadcast. From any other state, including
			// LOAD_UPDATE_WAIT_FOR_USER and LOAD_UPDATE_WAIT_FOR_USER_DONE, the state restarts at
			// LOAD_UPDATE_RESET_REQUEST.
			if (!(state == ResetStates.LOAD_UPDATE_RESET_PENDING || state == ResetStates.LOAD_UPDATE_RESET_REQUEST)) {
				if (state == ResetStates.LOAD_UPDATE_USER_DEFER) {
					// A deferral leaves the timer armed. Cancelling it keeps timerFired from
					// raising the request a second time on top of this one.
					timer.cancel();
				}
				state = ResetStates.LOAD_UPDATE_RESET_REQUEST;
				sendUpdate();
			}
		} 
		else 
		{
			if (TraceDefaults.checkLevel(Level.INFO))
			{
				TraceDefaults.traceInterface.info(this.getClass().getName(),
						"?", "ResetService loadUpdateResetRequest(), do not notify user upgrading if there is pending factory-reset");
			}
		}

	}

    /* (non-Javadoc)
     * @see cip.sys.IReset#memoryLeakRebootRequest()
     */
    public void memoryLeakRebootRequest() 
	{
    	//Reboot the device if it is not already pending or in requested state
    	if (!(memoryState == ResetStates.MEMORY_LEAK_REBOOT_RESET_PENDING || memoryState == ResetStates.MEMORY_LEAK_REBOOT_RESET_REQUEST)) 
    	{
    		// Leaving the user-deferred state cancels memoryTimer, so its expiry does not raise a
    		// second request.
    		if (memoryState == ResetStates.MEMORY_LEAK_REBOOT_USER_DEFER) 
            {
    			memoryTimer.cancel();
    		}
    		memoryState = ResetStates.MEMORY_LEAK_REBOOT_RESET_REQUEST;
    		// sendUpdate(false) broadcasts memoryState in place of state. The main reset state is
    		// left untouched and is reported again by the next plain sendUpdate.
    		sendUpdate(false);
    	}

    }

	/*
	 * * (non-Javadoc)
	 * 
	 * @see cip.sys.IReset#rebootRequest()
	 */

	public void rebootRequest() {
		TraceDefaults.notice(this.getClass().getName(), "rebootRequest",
				"rebootRequest in ResetService CurrentState=" + state.toString());
		// A reboot request replaces any other state except an existing reboot request or pending
		// reboot. No factory-reset check is made here.
		if (!(state == ResetStates.REBOOT_PENDING || state == ResetStates.REBOOT_REQUEST)) {        
			state = ResetStates.REBOOT_REQUEST;
			sendUpdate();
		}

	}

	/*
	 * * (non-Javadoc)
	 * 
	 * @see cip.sys.IReset#factoryResetRequest()
	 */

	public void factoryResetRequest() 
	{      
		// With an active call, a preserved call or an upgrade in progress, the request is only
		// remembered in cached_state. propertyChanged or statusChanged calls this method again
		// once all three clear.
		if (!canDoFactoryReset())
		{
			TraceDefaults.notice(this.getClass().getName(), "factoryResetRequest", "to cache factor reset request received");
			cached_state = ResetStates.FACTORY_RESET_REQUEST;
			return;
		}

		// Reaching this point consumes the cached request, so the callbacks do not replay it
		// again.
		if(cached_state == ResetStates.FACTORY_RESET_REQUEST) {
			cached_state = ResetStates.NO_RESET;
		}


		if (!(state == ResetStates.FACTORY_RESET_PENDING || state == ResetStates.FACTORY_RESET_REQUEST)) {
			TraceDefaults.debug(this.getClass().getName(), "factoryResetRequest", "factor reset request received");
			// FACTORY_RESET_REQUEST has no branch in resetReady. It advances only through
			// factoryResetComplete.
			state = ResetStates.FACTORY_RESET_REQUEST;
			sendUpdate();
		}
	}

	/*
	 * * (non-Javadoc)
	 * 
	 * @see cip.sys.IReset#hardResetRequest()
	 */

	public void hardResetRequest() {

		if (TraceDefaults.checkLevel(Level.INFO))
			TraceDefaults.traceInterface.info(this.getClass().getName(),
					"?", "ResetService hardResetRequest() CurrentState=" + state);

		// do not allow soft/hard reset request when device is in factory reset
		if (SettingsMediatorFactory.getMediator().isFactoryReset())
		{
			TraceDefaults.notice(this.getClass().getName(),
					"?", "ResetService hardResetRequest(), but the case is factory reset, ignore it");
			return;
		}

		// A hard reset replaces any other state, including a pending soft reset or load update.
		// pauseRegistration first broadcasts the old state with PAUSE, then sendUpdate broadcasts
		// HARD_RESET_REQUESTED, so listeners see two updates in that order.
		if (!(state == ResetStates.HARD_RESET_REQUESTED || state == ResetStates.HARD_RESET_PENDING)) {
			pauseRegistration();
			state = ResetStates.HARD_RESET_REQUESTED;
			sendUpdate();
		}
	}

	/*
	 * * (non-Javadoc)
	 * 
	 * @see cip.sys.IReset#softResetRequest()
	 */

	public void softResetRequest() {

		if (TraceDefaults.checkLevel(Level.INFO))
			TraceDefaults.traceInterface.info(this.getClass().getName(),
					"?", "ResetService softResetRequest() CurrentState=" + state);

		// do not allow soft/hard reset request when device is in factory reset
		if (SettingsMediatorFactory.getMediator().isFactoryReset())
		{
			TraceDefaults.notice(this.getClass().getName(),
					"?", "ResetService softResetRequest(), but the case is factory reset, ignore it");
			return;
		}

		// Unlike a hard reset, a soft reset is accepted only from NO_RESET. A request during any
		// other reset is dropped without a trace.
		if (state == ResetStates.NO_RESET) {
			pauseRegistration();
			state = ResetStates.SOFT_RESET_REQUESTED;
			sendUpdate();
		}
	}

	/*
	 * * (non-Javadoc)
	 * 
	 * @see cip.sys.IReset#powerDownResetRequest()
	 */
	public void powerDownResetRequest() {

		if (TraceDefaults.checkLevel(Level.WARN))
			TraceDefaults.traceInterface.warn(this.getClass().getName(), "?",
					"ResetService powerDownResetRequest() CurrentState=" + state);

		// No factory-reset check guards power-down. It replaces any state except an existing
		// power-down request or pending power-down.
		if (!((state == ResetStates.POWERDOWN_RESET_REQUEST) || (state == ResetStates.POWERDOWN_RESET_PENDING))) {
			pauseRegistration();
			state = ResetStates.POWERDOWN_RESET_REQUEST;
			sendUpdate();
		}
	}


	/*
	 * * (non-Javadoc)
	 * 
	 * @see cip.sys.IReset#dualStackPhoneResetRequest()
	 */

	public void dualStackPhoneResetRequest(int deadIpStack) {

		if (TraceDefaults.checkLevel(Level.INFO))
			TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
					"ResetService dualStackPhoneResetRequest() CurrentState="
							+ state + " deadIpStack=" + deadIpStack);

		// do not allow a reset request when device is in factory reset
		if (SettingsMediatorFactory.getMediator().isFactoryReset())
		{
			TraceDefaults.notice(this.getClass().getName(),
					"?", "ResetService dualStackPhoneResetRequest(), but the case is factory reset, ignore it");
			return;
		}

		// Accepted only from NO_RESET. deadIpStack is stored only on acceptance and then travels
		// in every later ResetStatusData, including memory updates.
		if (state == ResetStates.NO_RESET) {
			this.deadIpStack = deadIpStack;
			pauseRegistration();
			state = ResetStates.DUAL_STACK_RESET_REQUEST;
			sendUpdate();
		}
	}

	/*
	 * * (non-Javadoc)
	 * 
	 * @see cip.sys.IReset#pauseRegistration()
	 */

	public void pauseRegistration() {
		if (TraceDefaults.checkLevel(Level.INFO))
			TraceDefaults.traceInterface.info(this.getClass().getName(),
					"?", "ResetService pauseRegistration() CurrentState=" + state);

		// PAUSE is set unconditionally, even over STOP, and broadcast together with the current
		// reset state.
		registration = RegistrationStates.PAUSE;
		sendUpdate();
	}

	private void resumeRegistration() {
		if (TraceDefaults.checkLevel(Level.INFO))
			TraceDefaults.traceInterface.info(this.getClass().getName(),
					"?", "ResetService resumeRegistration() CurrentState="
					+ state + " reg=" + registration);

		// A STOP registration is left as it is, so it is not resumed here. A NORMAL registration
		// still triggers a broadcast, which callers in resetReady rely on to report the new
		// pending state.
		if (registration == RegistrationStates.PAUSE
				|| registration == RegistrationStates.NORMAL) {
			registration = RegistrationStates.NORMAL;
			sendUpdate();
		}
	}

	/*
	 * * (non-Javadoc)
	 * 
	 * @see cip.sys.IReset#stopRegistration()
	 */
	public void stopRegistration() {
		if (TraceDefaults.checkLevel(Level.INFO))
			TraceDefaults.traceInterface.info(this.getClass().getName(),
					"?", "ResetService stopRegistration() CurrentState=" + state);

		// STOP survives resumeRegistration. Only startRegistration or pauseRegistration changes it
		// afterwards.
		registration = RegistrationStates.STOP;
		sendUpdate();
	}

	/*
	 * * (non-Javadoc)
	 * 
	 * @see cip.sys.IReset#startRegistration()
	 */
	public void startRegistration() 
	{
		if (TraceDefaults.checkLevel(Level.INFO))
			TraceDefaults.traceInterface.info(this.getClass().getName(),
					"?", "ResetService startRegistration() CurrentState="
					+ state + " reg=" + registration);

		registration = RegistrationStates.NORMAL;
		sendUpdate();
	}

	/**
	 * Save the DHCP option for retrieval later; unknown options fall back to DHCP_FAST.
	 */
	private void setDhcpOption(DhcpOptions reDhcpDelay) 
	{
		if (TraceDefaults.checkLevel(Level.INFO))
			TraceDefaults.traceInterface.info(this.getClass().getName(),
					"?", "ResetService setDhcpOption() CurrentState=" + state
					+ " DhcpOption=" + reDhcpDelay);

		// Every named option except NA is accepted; NA or null falls back to DHCP_FAST. Many
		// options share the int value 0, so the check compares references, not values.
		if ((DhcpOptions.DHCP_COLDBOOT == reDhcpDelay)
				|| (DhcpOptions.DHCP_FAST == reDhcpDelay)
				|| (DhcpOptions.DHCP_DISABLED == reDhcpDelay)
				|| (DhcpOptions.DHCPv4_ENABLED_DHCPv6_DISABLED == reDhcpDelay)
				|| (DhcpOptions.DHCPv4_DISABLED_DHCPv6_ENABLED == reDhcpDelay)
				|| (DhcpOptions.DHCPv4_DISABLED_DHCPv6_DISABLED == reDhcpDelay)
				|| (DhcpOptions.DHCPv4_ENABLED_DHCPv6_ENABLED == reDhcpDelay)
				|| (DhcpOptions.WLAN_DHCPv4_ENABLED_DHCPv6_DISABLED == reDhcpDelay)
				|| (DhcpOptions.WLAN_DHCPv4_DISABLED_DHCPv6_ENABLED == reDhcpDelay)
				|| (DhcpOptions.WLAN_DHCPv4_DISABLED_DHCPv6_DISABLED == reDhcpDelay)
				|| (DhcpOptions.WLAN_DHCPv4_ENABLED_DHCPv6_ENABLED == reDhcpDelay))
		{
			this.reDhcpDelay = reDhcpDelay;
		} 
		else 
		{
			this.reDhcpDelay = DhcpOptions.DHCP_FAST;
		}
	}

	/*
	 * * (non-Javadoc)
	 * 
	 * @see cip.sys.IReset#dhcpRequest()
	 */

	public void dhcpRequest(DhcpOptions options) 
	{
		if (TraceDefaults.checkLevel(Level.INFO))
			TraceDefaults.traceInterface.info(this.getClass().getName(),
					"?", "ResetService dhcpRequest() CurrentState=" + state
					+ " DhcpOption=" + options);

		// Re-DHCP is accepted only from NO_RESET. The option is saved first, so the
		// RE_DHCP_REQUEST broadcast already carries it.
		if (state == ResetStates.NO_RESET) {
			setDhcpOption(options);
			state = ResetStates.RE_DHCP_REQUEST;
			sendUpdate();
		}

	}

	/*
	 * helper state transition custom method for factoring code
	 */

	public void moveToDeferState() {
		// Updates only the state, the counter and showDefer, and re-arms the timer. Callers send
		// the broadcast themselves.
		state = ResetStates.LOAD_UPDATE_USER_DEFER;
		deferCount++;
		// Example with maxDeferAttempts 11: the 10th deferral leaves deferCount 10 and showDefer
		// true, and the 11th gives 11 and showDefer false.
		if (deferCount < maxDeferAttempts) {
			showDefer = true;
		} else {
			showDefer = false;
		}
		
		if (TraceDefaults.checkLevel(Level.INFO))
			TraceDefaults.traceInterface
					.info(this.getClass().getName(),
							"?",
							"moveToDeferState(): State is LOAD_UPDATE_USER_DEFER, "
									+ "deferCount="
									+ deferCount
									+ "showDefer="
									+ showDefer);
		// Re-arms the same timer on each deferral. Its expiry in timerFired restores
		// LOAD_UPDATE_RESET_REQUEST.
		setTimer(this.timeOutInMilliSeconds, "deferTimer");
	}

    /*
     * helper state transition custom method for factoring code
     * handle memory re-boot leak pop-up
     */
    public void moveToMemoryDeferState() 
	{
        // Unlike moveToDeferState, no counter limits memory deferrals, and this method broadcasts
        // the new memoryState itself.
        memoryState = ResetStates.MEMORY_LEAK_REBOOT_USER_DEFER;
    	if(memoryTimer != null)
    	{
    		memoryTimer.setInterval(this.memoryTimeOutInMilliSeconds);
    	}
    	else
    	{
    		memoryTimer = new Timer(timerProxy, memoryTimeOutInMilliSeconds, ONE_SHOT, "memoryDeferTimer");
    	}
    	sendUpdate(false);
    }

	/*
	 * * User responded to the reset dialog (and the split second it
	 * * took to take Okay or later buttons).
	 */

	public void resetDialogDone(ResetDialogActions actions) 
	{
		// Dialog answers count only while the state is waiting for the user. Late or duplicate
		// answers fall through to the trace below.
		if (state == ResetStates.LOAD_UPDATE_WAIT_FOR_USER) 
		{
			if (actions == ResetDialogActions.RESETDIALOGACTION_DEFER) 
			{
				// At the limit the deferral is refused and the update returns to
				// LOAD_UPDATE_RESET_REQUEST, with showDefer already false from the last deferral.
				if (deferCount >= maxDeferAttempts) 
				{
					TraceDefaults.notice(this.getClass().getName(),
							"?", "resetDialogDone(): Error, Max defer attempts reached,"
									+ " current state is " + state.toString());
					state = ResetStates.LOAD_UPDATE_RESET_REQUEST;
					sendUpdate();
				} 
				else 
				{
					// moveToDeferState does not broadcast, so the sendUpdate after it is what
					// delivers LOAD_UPDATE_USER_DEFER.
					moveToDeferState();
					sendUpdate();
                    NativeMetrics.sendUpgradeMetric(DEFERRED);
				}
			} 
			else 
			{
				if (TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface
							.debug(this.getClass().getName(),
									"?",
									"resetDialogDone(): moving to LOAD_UPDATE_WAIT_FOR_USER_DONE");
				// Any non-defer action counts as acceptance. Its toString is sent as the metric
				// label, and the defer counter starts again from zero for the next update.
				state = ResetStates.LOAD_UPDATE_WAIT_FOR_USER_DONE;
                NativeMetrics.sendUpgradeMetric(actions.toString());
				deferCount = 0; // reset defer count back to zero.
				showDefer = true;
				sendUpdate();
			}
		} 
		else 
		{
			TraceDefaults.notice(this.getClass().getName(),
					"?", "resetDialogDone(): ignored, current state is "
							+ state.toString());
		}

	}

    /*
     * Method handle user response on we detect memory leak and want to re-boot.
     */

    public void resetMemoryDone(ResetDialogActions actions) 
    {

        // Outside MEMORY_LEAK_REBOOT_WAIT_FOR_USER the answer is ignored without a trace.
        if (memoryState == ResetStates.MEMORY_LEAK_REBOOT_WAIT_FOR_USER) 
		{
            if (actions == ResetDialogActions.RESETDIALOGACTION_DEFER) 
            {			
                moveToMemoryDeferState();

            } else 
            {
                // resetReady later turns this into MEMORY_LEAK_REBOOT_RESET_PENDING.
                memoryState = ResetStates.MEMORY_LEAK_REBOOT_WAIT_FOR_USER_DONE;
                sendUpdate(false);
            }
        }

    }
	/*
	 * Set an internal timer that when it expires
	 */
	
	public int setTimer(long timeoutMillis, String msg) {
		// One Timer object is reused for the whole life of the service. msg names it only when it
		// is first created, and later calls keep that first name. Always returns 0.
		if (timer != null) {
			timer.setInterval(timeoutMillis);
		} else {
			timer = new Timer(timerProxy, timeoutMillis, this.ONE_SHOT, msg);
		}
		return 0;
	}

	/**
	 * 
	 * this is for cancelling the PopUp After the corresponding property has
	 * changed This is different from cancel button
	 */
	public void cancelResetDialog() 
	{
		// Used when the dialog is dismissed by a property change rather than by the user. Below
		// the limit it counts as a deferral. At the limit it forces the reset request with
		// showDefer false. Either way, one broadcast and an INTERRUPT metric follow.
		if (state == ResetStates.LOAD_UPDATE_WAIT_FOR_USER) 
		{
			if (this.deferCount < maxDeferAttempts) 
			{
				moveToDeferState();
			}
			else 
			{
				TraceDefaults.notice(this.getClass().getName(),
						"?", "cancelResetDialog(): reset state to LOAD_UPDATE_RESET_REQUEST");			
				state = ResetStates.LOAD_UPDATE_RESET_REQUEST;
				showDefer = false;
			}

			sendUpdate();
			NativeMetrics.sendUpgradeMetric(this.INTERRUPT);
		} 
		else 
		{
			TraceDefaults.notice(this.getClass().getName(),
					"?", "cancelResetDialog(): ignored, current state is "
							+ state.toString());

		}
	}
    /**
     * 
     * this for cancelling the Popup and try to display it in Defer mode after it's move to timeout state
     * and still not back up to network
     */
    public void cancelResetMemory() 
	{
        // No limit applies: every cancellation while waiting re-arms memoryTimer for another
        // memoryTimeOutInMilliSeconds.
        if (memoryState == ResetStates.MEMORY_LEAK_REBOOT_WAIT_FOR_USER) 
        {   
        	moveToMemoryDeferState();
        }
    }

	/*
	 * Called when the system is ready for the requested reset. Advances the
	 * memory reboot state and the requested reset state to their next step.
	 */

	public void resetReady() 
	{
        TraceDefaults
	    .debug(this.getClass().getName(), "?",
                    "ResetService got resetReady! CurrentState=" + state
                            + " reg=" + registration); 		
        // Read once up front, because both the memory branch and the load-update branch choose
        // their path by this model-number string.
        String modelNumber = ((StringProperty) SystemManager.getPropertyManager()
        		.getProperty("device.settings.modelnumber")).getValue();
        // The rebooting notice carries the current reset state's name. It is sent on every call,
        // before any transition below.
        if(DBusService.getNativeJavaDbusService() != null )
        {
        	NativeJavaDbusService.Rebooting(state.toString());
        }else
        {
        	TraceDefaults.notice(this.getClass().getName(), "resetReady", "Failed to getNativeJavaDbusService ");
        }

        // The memory-reboot path runs independently of the main state below, so both can advance
        // in a single call.
        if(memoryState == ResetStates.MEMORY_LEAK_REBOOT_RESET_REQUEST)
        {   
            // Only the listed model numbers get the user prompt. On any other model, memoryState
            // stays at MEMORY_LEAK_REBOOT_RESET_REQUEST and nothing is broadcast.
            if( modelNumber.equals("CP-8841") ||  
                modelNumber.equals("CP-8851") ||
                modelNumber.equals("CP-8851NR") ||
                modelNumber.equals("CP-8845") ||
                modelNumber.equals("CP-8865") ||
                modelNumber.equals("CP-8865NR") ||
                modelNumber.equals("CP-8861") ||
                modelNumber.equals("CP-8811"))
            {
                memoryState = ResetStates.MEMORY_LEAK_REBOOT_WAIT_FOR_USER;
                sendUpdate(false);
            }
        }
		else if(memoryState == ResetStates.MEMORY_LEAK_REBOOT_WAIT_FOR_USER_DONE)
        {
            // The user has answered, so the memory reboot becomes pending and listeners are told
            // through sendUpdate(false).
            memoryState = ResetStates.MEMORY_LEAK_REBOOT_RESET_PENDING;
            sendUpdate(false);
        }

        // This else-if chain makes at most one main-state transition per call, tested in this
        // order. The final registration branch runs only when no reset state matched.
        if (state == ResetStates.SOFT_RESET_REQUESTED) 
        {
			// If config file in RAM is corrupted, we should not write it to
			// flash
			SipConfig.sanityCheckForConfigFileInRam();
			// resumeRegistration both restores NORMAL and broadcasts SOFT_RESET_PENDING, so no
			// separate sendUpdate is needed.
			state = ResetStates.SOFT_RESET_PENDING;
			resumeRegistration();
			CallAgent.setHeaderPrimaryPrompt(PhraseTags.getPhraseText(1401));
		} 
		else if (state == ResetStates.HARD_RESET_REQUESTED) 
		{

			
			try
			{
				if (Property.propertyExists("device.status.vm.resettype"))
				{
					IntegerProperty resetTypeProperty = (IntegerProperty)Property.getProperty("device.status.vm.resettype");
					// When the stored reset type is one of these four values, it is copied into
					// device.status.resetcause and the source property is removed. Any other value
					// is left in place.
					if ((resetTypeProperty.getValue() == 521) || 
							(resetTypeProperty.getValue() == 3960) ||
							(resetTypeProperty.getValue() == 5010) ||
							(resetTypeProperty.getValue() == 5055))
					{
						PropertyHelper.createIntegerProperty("device.status.resetcause", 
								resetTypeProperty.getValue(), true);
						Property.removeProperty("device.status.vm.resettype");
					}
				}
			}
			catch (Throwable t)
			{
				// Any failure in the property handling is traced and swallowed, so the hard reset
				// still becomes pending.
				TraceDefaults.traceInterface.printStackTrace(t);
			}
				
			state = ResetStates.HARD_RESET_PENDING;
			sendUpdate();
			
		} 
		else if (state == ResetStates.LOAD_UPDATE_RESET_REQUEST) 
		{
			// A model equal to the named exception, or matching none of the three prefixes, resets
			// without asking. A model matching a prefix waits for the user's answer in the dialog.
			if (modelNumber.equals("CP-8831") ||
				(!modelNumber.startsWith("CP-78")
				&& !modelNumber.startsWith("CP-88")
				&& !modelNumber.startsWith("DP-98"))) 
			{
				if (EdgeUtilities.isInEdgeMode()) 
				{
					// In edge mode, credentials that are not yet persistent are made persistent
					// before the reset. A non-empty service domain is carried over first.
					if (!EdgeUtilities.isEdgePWDPersistent()) 
					{
						String serviceDomain = HEdgeProvider.getServiceDomain();
						EdgeUtilities.debug("load_update_reset --- serviceDomain:" + serviceDomain);
						if(serviceDomain != null && serviceDomain.length() > 0)
						{
							Edge.getInstance().setDomain(serviceDomain);
						}
						HEdgeProvider.setCECredentialsPersistent(1);
					}
				}
				// The reset cause is recorded before the state becomes pending. The dialog path
				// below writes the same value.
				PropertyHelper.createIntegerProperty("device.status.resetcause",
                     5098, true);		
				state = ResetStates.LOAD_UPDATE_RESET_PENDING;
			} 
			else 
			{
				// No reset cause is written yet. resetDialogDone, cancelResetDialog or the defer
				// timer decides what follows.
				state = ResetStates.LOAD_UPDATE_WAIT_FOR_USER;
				TraceDefaults.debug(this.getClass().getName(), "?",
						"Wait for user before reset");
			}

			sendUpdate();

		} 
		else if (state == ResetStates.LOAD_UPDATE_WAIT_FOR_USER_DONE) 
		{
			// Runs the same edge-credential and reset-cause steps as the no-dialog branch above,
			// once the user has accepted.
			if (EdgeUtilities.isInEdgeMode()) {
				if (!EdgeUtilities.isEdgePWDPersistent()) {
					String serviceDomain = HEdgeProvider.getServiceDomain();
					EdgeUtilities.debug("load_update_reset --- serviceDomain:" + serviceDomain);
					if(serviceDomain != null && serviceDomain.length() > 0)
					{
						Edge.getInstance().setDomain(serviceDomain);
					}
					HEdgeProvider.setCECredentialsPersistent(1);
				}
			}
			PropertyHelper.createIntegerProperty("device.status.resetcause",
                 5098, true); 
			state = ResetStates.LOAD_UPDATE_RESET_PENDING;
			sendUpdate();
		}       
        else if (state == ResetStates.REBOOT_REQUEST) 
		{
			state = ResetStates.REBOOT_PENDING;
			sendUpdate();
		} 
		else if (state == ResetStates.RE_DHCP_REQUEST) 
		{
			// stopRegistration sets STOP and broadcasts RE_DHCP_PENDING in a single update.
			state = ResetStates.RE_DHCP_PENDING;
			// make sure the registration manager stays out of business
			stopRegistration();

		}
		else if (state == ResetStates.DUAL_STACK_RESET_REQUEST) 
		{
			// resumeRegistration broadcasts DUAL_STACK_RESET_PENDING while registration is PAUSE
			// or NORMAL. If registration is STOP, no broadcast is sent.
			state = ResetStates.DUAL_STACK_RESET_PENDING;
			// enable registration again
			resumeRegistration();

		}
		else if (state == ResetStates.POWERDOWN_RESET_REQUEST) 
		{
				state = ResetStates.POWERDOWN_RESET_PENDING;
				sendUpdate();
		} 
		else if (registration == RegistrationStates.PAUSE) 
		{
			// Reached when no listed reset state matched, for example NO_RESET after a pause.
			// Registration returns to NORMAL with a broadcast.
			resumeRegistration();

		}

	}

	/*
	 * * (non-Javadoc)
	 * 
	 * @see cip.sys.IReset#resetComplete()
	 */
	public void resetComplete() 
	{
		if (TraceDefaults.checkLevel(Level.INFO))
			TraceDefaults.traceInterface.info(this.getClass().getName(),
					"?", "ResetService resetComplete() CurrentState=" + state);

		// Only these six pending states complete here. REBOOT_PENDING, LOAD_UPDATE_RESET_PENDING
		// and every request state are left unchanged.
		if (isHardResetPending() || isSoftResetPending() || isReDhcpPending()
                    || isStackResetPending() || isFactoryResetPending() || isPowerDownResetPending()) 
        {
			// Listeners see RESET_COMPLETED once, with the DHCP option already reset to DHCP_FAST.
			// The return to NO_RESET that follows is not broadcast.
			state = ResetStates.RESET_COMPLETED;
			reDhcpDelay = DhcpOptions.DHCP_FAST;
			sendUpdate();
			state = ResetStates.NO_RESET;
		}
	}

	/*
	 * * (non-Javadoc)
	 * 
	 * @see cip.sys.IReset#noReset()
	 */

	public void noReset() {
		// Has exactly the same effect as resetComplete.
		resetComplete();
	}

	/*
	 * * (non-Javadoc)
	 * 
	 * @see cip.sys.IReset#subscribe(cip.sys.IResetListener)
	 */
	public void subscribe(IResetListener i) {
		this.listenerManager.add(i, IResetListener.class);

	}

	/**
	 * A factory-reset listener is also recorded as not yet done, and factoryResetComplete waits
	 * for all such listeners. Subscribing the same listener again resets its entry to false.
	 */
	public synchronized void subscribe(IResetListener i, boolean factoryResetListener) {
		this.listenerManager.add(i, IResetListener.class);
		if (factoryResetListener) {
			TraceDefaults.debug(this.getClass().getName(), "subscribe", 
					"subscribe factory reset listener");
			this.factoryResetResults.put(i, new Boolean(false));
		}
		
	}
	
	/*
	 * * (non-Javadoc)
	 * 
	 * @see cip.sys.IReset#unsubscribe(cip.sys.IResetListener)
	 */
	public synchronized void unsubscribe(IResetListener i) {
		// Dropping a factory-reset listener runs no completion check. The reset advances only on
		// the next factoryResetComplete call.
		this.listenerManager.remove(i, IResetListener.class);
		if (factoryResetResults.containsKey(i)) {
			factoryResetResults.remove(i);
		}
	}

	/*
	 * * Method sends the memory reboot status details to IReset Listeners
	 */
    private void sendUpdate(boolean b) 
	{    	
    	// Each listener receives its own ResetStatusData, whose resetState field holds memoryState
    	// rather than the main state.
    	Interface[] resets = this.listenerManager.getListeners(IResetListener.class);

    	for (int i = 0; i < resets.length; i++) 
    	{
    		IResetListener resetListener = (IResetListener) resets[i];
            resetListener.statusChanged(new ResetStatusData(this.memoryState, registration, reDhcpDelay, deadIpStack, showDefer));
        }

	}

	/*
	 * * Method sends updated status details to IReset Listeners
	 */
	private void sendUpdate() {
		// Each listener, in the order the manager returns them, receives a fresh ResetStatusData
		// with the current state, registration, DHCP option, deadIpStack and showDefer.
		Interface[] resets = this.listenerManager
				.getListeners(IResetListener.class);

		for (int i = 0; i < resets.length; i++) {
			IResetListener resetListener = (IResetListener) resets[i];
			resetListener.statusChanged(new ResetStatusData(this.state,
					this.registration, this.reDhcpDelay, deadIpStack,
					this.showDefer));
		}

	}

	/**
	 * @return isHardResetPending
	 */
	private boolean isHardResetPending() {
		return state == ResetStates.HARD_RESET_PENDING;
	}

	/**
	 * @return isSoftResetPending
	 */
	private boolean isSoftResetPending() {
		return state == ResetStates.SOFT_RESET_PENDING;
	}

	/**
	 * @return isReDhcpPending
	 */
	private boolean isReDhcpPending() {
		return state == ResetStates.RE_DHCP_PENDING;
	}

	/**
	 * @return isFactoryResetPending
	 */
	private boolean isFactoryResetPending() {
		return state == ResetStates.FACTORY_RESET_PENDING;
	}
        
	/**
	 * @return isLoadUpdateResetPending
	 */
	private boolean isLoadUpdateResetPending() {
		return state == ResetStates.LOAD_UPDATE_RESET_PENDING;

	}

	/**
	 * @return isStackResetPending
	 */
	public boolean isStackResetPending() {
		return state == ResetStates.DUAL_STACK_RESET_PENDING;
	}
        
    /**
     * @return isPowerDownResetPending
     */
    private boolean isPowerDownResetPending() {
        return state == ResetStates.POWERDOWN_RESET_PENDING;
    }

    /**
     * Three singleton registration states. The private constructor keeps the set closed, and
     * toString compares the ids inherited from IntEnum.
     */
    public static final class RegistrationStates extends IntEnum {
		/**
		 * The Normal Registration state.
		 */
		public static final RegistrationStates NORMAL = new RegistrationStates();

		/**
		 * The Pause Registration state.
		 */
		public static final RegistrationStates PAUSE = new RegistrationStates();

		/**
		 * The Stop Registration state.
		 */
		public static final RegistrationStates STOP = new RegistrationStates();

		private RegistrationStates() {
		}

		public String toString() {
			if (super.getId() == NORMAL.getId())
				return "NORMAL";
			else if (super.getId() == PAUSE.getId())
				return "PAUSE";
			else if (super.getId() == STOP.getId())
				return "STOP";
			else
				return "Unknown State";
		}
	};

	/**
	 * Closed set of DHCP options. Most share the value 0, so only reference comparison tells them
	 * apart, which is what toString and setDhcpOption use. NA is the only option that
	 * setDhcpOption does not keep.
	 */
	public static final class DhcpOptions extends IntEnum {
		public static final DhcpOptions DHCP_COLDBOOT = new DhcpOptions(10);
		public static final DhcpOptions DHCP_FAST = new DhcpOptions(0);
		public static final DhcpOptions DHCP_DISABLED = new DhcpOptions(-1);
		public static final DhcpOptions DHCPv4_ENABLED_DHCPv6_DISABLED = new DhcpOptions(
				0);
		public static final DhcpOptions DHCPv4_DISABLED_DHCPv6_ENABLED = new DhcpOptions(
				0);
		public static final DhcpOptions DHCPv4_DISABLED_DHCPv6_DISABLED = new DhcpOptions(
				0);
		public static final DhcpOptions DHCPv4_ENABLED_DHCPv6_ENABLED = new DhcpOptions(
				0);
		public static final DhcpOptions WLAN_DHCPv4_ENABLED_DHCPv6_DISABLED = new DhcpOptions(
				0);
		public static final DhcpOptions WLAN_DHCPv4_DISABLED_DHCPv6_ENABLED = new DhcpOptions(
				0);
		public static final DhcpOptions WLAN_DHCPv4_DISABLED_DHCPv6_DISABLED = new DhcpOptions(
				0);
		public static final DhcpOptions WLAN_DHCPv4_ENABLED_DHCPv6_ENABLED = new DhcpOptions(
				0);
		public static final DhcpOptions NA = new DhcpOptions(-99);

		private DhcpOptions(int value) {
			super(value);
		}

		public String toString() {
			if (this == DHCP_DISABLED)
				return "DHCP_DISABLED";
			else if (this == DHCP_FAST)
				return "DHCP_FAST";
			else if (this == DHCP_COLDBOOT)
				return "DHCP_COLDBOOT";
			else if (this == DHCPv4_ENABLED_DHCPv6_DISABLED)
				return "DHCPv4_ENABLED_DHCPv6_DISABLED";
			else if (this == DHCPv4_DISABLED_DHCPv6_ENABLED)
				return "DHCPv4_DISABLED_DHCPv6_ENABLED";
			else if (this == DHCPv4_DISABLED_DHCPv6_DISABLED)
				return "DHCPv4_DISABLED_DHCPv6_DISABLED";
			else if (this == DHCPv4_ENABLED_DHCPv6_ENABLED)
				return "DHCPv4_ENABLED_DHCPv6_ENABLED";
			else if (this == WLAN_DHCPv4_ENABLED_DHCPv6_DISABLED)
				return "WLAN_DHCPv4_ENABLED_DHCPv6_DISABLED";
			else if (this == WLAN_DHCPv4_DISABLED_DHCPv6_ENABLED)
				return "WLAN_DHCPv4_DISABLED_DHCPv6_ENABLED";
			else if (this == WLAN_DHCPv4_DISABLED_DHCPv6_DISABLED)
				return "WLAN_DHCPv4_DISABLED_DHCPv6_DISABLED";
			else if (this == WLAN_DHCPv4_ENABLED_DHCPv6_ENABLED)
				return "WLAN_DHCPv4_ENABLED_DHCPv6_ENABLED";
			else
				return "Unknown Dhcp Option state";
		}
	}

	/**
	 * Values 0 to 25, one per state. toString maps ids to names and reports
	 * POWERDOWN_RESET_REQUEST as POWERDOWN_RESET_REQUESTED.
	 */
	public static final class ResetStates extends IntEnum {

		public static final ResetStates NO_RESET = new ResetStates(0);
		public static final ResetStates HARD_RESET_REQUESTED = new ResetStates(
				1);
		public static final ResetStates SOFT_RESET_REQUESTED = new ResetStates(
				2);
		public static final ResetStates LOAD_UPDATE_RESET_REQUEST = new ResetStates(
				3);
		public static final ResetStates HARD_RESET_PENDING = new ResetStates(4);
		public static final ResetStates SOFT_RESET_PENDING = new ResetStates(5);
		public static final ResetStates RE_DHCP_REQUEST = new ResetStates(6);
		public static final ResetStates RE_DHCP_PENDING = new ResetStates(7);
		public static final ResetStates FACTORY_RESET_REQUEST = new ResetStates(
				8);
		public static final ResetStates FACTORY_RESET_PENDING = new ResetStates(
				9);
		public static final ResetStates LOAD_UPDATE_RESET_PENDING = new ResetStates(
				10);
		public static final ResetStates DUAL_STACK_RESET_REQUEST = new ResetStates(
				11);
		public static final ResetStates DUAL_STACK_RESET_PENDING = new ResetStates(
				12);
		public static final ResetStates POWERDOWN_RESET_REQUEST = new ResetStates(
				13);
		public static final ResetStates POWERDOWN_RESET_PENDING = new ResetStates(
				14);
		public static final ResetStates REBOOT_REQUEST = new ResetStates(15);
		public static final ResetStates REBOOT_PENDING = new ResetStates(16);
		public static final ResetStates RESET_COMPLETED = new ResetStates(17);
		public static final ResetStates LOAD_UPDATE_WAIT_FOR_USER = new ResetStates(
				18);
		public static final ResetStates LOAD_UPDATE_WAIT_FOR_USER_DONE = new ResetStates(
				19);
		public static final ResetStates LOAD_UPDATE_USER_DEFER = new ResetStates(
				20);
        public static final ResetStates MEMORY_LEAK_REBOOT_WAIT_FOR_USER = new ResetStates(
                21);

        public static final ResetStates MEMORY_LEAK_REBOOT_WAIT_FOR_USER_DONE = new ResetStates(
                22);
        
        public static final ResetStates MEMORY_LEAK_REBOOT_USER_DEFER = new ResetStates(
                23);

        public static final ResetStates MEMORY_LEAK_REBOOT_RESET_REQUEST = new ResetStates(
                24);
        public static final ResetStates MEMORY_LEAK_REBOOT_RESET_PENDING = new ResetStates(
                25);

		private ResetStates(int value) {
			super(value);
		}

		public String toString() {
			if (super.getId() == NO_RESET.getId())
				return "NO_RESET";
			else if (super.getId() == HARD_RESET_REQUESTED.getId())
				return "HARD_RESET_REQUESTED";
			else if (super.getId() == SOFT_RESET_REQUESTED.getId())
				return "SOFT_RESET_REQUESTED";
			else if (super.getId() == HARD_RESET_PENDING.getId())
				return "HARD_RESET_PENDING";
			else if (super.getId() == SOFT_RESET_PENDING.getId())
				return "SOFT_RESET_PENDING";
			else if (super.getId() == RE_DHCP_REQUEST.getId())
				return "RE_DHCP_REQUEST";
			else if (super.getId() == RE_DHCP_PENDING.getId())
				return "RE_DHCP_PENDING";
			else if (super.getId() == FACTORY_RESET_REQUEST.getId())
				return "FACTORY_RESET_REQUEST";
			else if (super.getId() == FACTORY_RESET_PENDING.getId())
				return "FACTORY_RESET_PENDING";
			else if (super.getId() == LOAD_UPDATE_RESET_PENDING.getId())
				return "LOAD_UPDATE_RESET_PENDING";
			else if (super.getId() == LOAD_UPDATE_RESET_REQUEST.getId())
				return "LOAD_UPDATE_RESET_REQUEST";
			else if (super.getId() == DUAL_STACK_RESET_REQUEST.getId())
				return "DUAL_STACK_RESET_REQUEST";
			else if (super.getId() == DUAL_STACK_RESET_PENDING.getId())
				return "DUAL_STACK_RESET_PENDING";
			else if (super.getId() == POWERDOWN_RESET_REQUEST.getId())
			    return "POWERDOWN_RESET_REQUESTED";
			else if (super.getId() == POWERDOWN_RESET_PENDING.getId())
			    return "POWERDOWN_RESET_PENDING";
			else if (super.getId() == REBOOT_REQUEST.getId())
				return "REBOOT_REQUEST";
			else if (super.getId() == REBOOT_PENDING.getId())
				return "REBOOT_PENDING";
			else if (super.getId() == LOAD_UPDATE_WAIT_FOR_USER.getId())
				return "LOAD_UPDATE_WAIT_FOR_USER";
			else if (super.getId() == LOAD_UPDATE_WAIT_FOR_USER_DONE.getId())
				return "LOAD_UPDATE_WAIT_FOR_USER_DONE";
			else if (super.getId() == LOAD_UPDATE_USER_DEFER.getId())
				return "LOAD_UPDATE_USER_DEFER";
            else if (super.getId() == MEMORY_LEAK_REBOOT_WAIT_FOR_USER.getId())
                return "MEMORY_LEAK_REBOOT_WAIT_FOR_USER";
            else if (super.getId() == MEMORY_LEAK_REBOOT_WAIT_FOR_USER_DONE.getId())
                return "MEMORY_LEAK_REBOOT_WAIT_FOR_USER_DONE";
            else if (super.getId() == MEMORY_LEAK_REBOOT_USER_DEFER.getId())
                return "MEMORY_LEAK_REBOOT_USER_DEFER";
            else if (super.getId() == MEMORY_LEAK_REBOOT_RESET_REQUEST.getId())
                return "MEMORY_LEAK_REBOOT_RESET_REQUEST";
            else if (super.getId() == MEMORY_LEAK_REBOOT_RESET_PENDING.getId())
                return "MEMORY_LEAK_REBOOT_RESET_PENDING";
            else
				return "Unknown State";
		}
	}; // ResetStates

	/**
	 * ResetStatusData is the status passed to IResetListener listeners
	 * whenever the reset or registration state changes.
	 */
	public static final class ResetStatusData {
		/**
		 * Construct.
		 * 
		 * @param resetState
		 * @param registrationState
		 */
		ResetStatusData(ResetStates resetState,
				RegistrationStates registrationState, DhcpOptions dhcpOption, int deadIpStack, boolean showDefer) 
		{
			// Snapshot taken at send time. All fields are final, so a listener keeps the values
			// from the moment of its own update.
			this.resetState = resetState;
			this.registrationState = registrationState;
			this.dhcpOption = dhcpOption;
			this.deadIpStack = deadIpStack;
			this.showDefer = showDefer;
		}

		public boolean isHardResetRequested() {
			return resetState == ResetStates.HARD_RESET_REQUESTED;
		}

		public boolean isHardResetPending() {
			return resetState == ResetStates.HARD_RESET_PENDING;
		}

		public boolean isFactoryResetPending() {
			return resetState == ResetStates.FACTORY_RESET_PENDING;
		}
 
		public boolean isFactoryResetRequested() {
			return resetState == ResetStates.FACTORY_RESET_REQUEST;
		}

		public boolean isLoadUpdateResetRequested() {
			return resetState == ResetStates.LOAD_UPDATE_RESET_REQUEST;
		}   

		public boolean isLoadUpdateWaitForUser() {
			return resetState == ResetStates.LOAD_UPDATE_WAIT_FOR_USER;
		}

        public boolean isMemoryRebootWaitForUser() {
            return resetState == ResetStates.MEMORY_LEAK_REBOOT_WAIT_FOR_USER;
        }
		
		public boolean isLoadUpdateWaitForUserDone() {
			return resetState == ResetStates.LOAD_UPDATE_WAIT_FOR_USER_DONE;
		}

		public boolean isLoadUpdateUserDefer() {
			return resetState == ResetStates.LOAD_UPDATE_USER_DEFER;
		}

		public boolean isSoftResetPending() {
			return resetState == ResetStates.SOFT_RESET_PENDING;
		}

		public boolean isDualStackResetRequested() {
			return resetState == ResetStates.DUAL_STACK_RESET_REQUEST;
		}

		public boolean isDualStackResetPending() {
			return resetState == ResetStates.DUAL_STACK_RESET_PENDING;
		}

		public boolean isPowerDownResetPending() {
			return resetState == ResetStates.POWERDOWN_RESET_PENDING;
		}

		public boolean isPowerDownResetRequested() {
			return resetState == ResetStates.POWERDOWN_RESET_REQUEST;
		}

		/**
		 * Every request, user-wait, user-done and defer state counts as requested, including the
		 * memory-reboot states carried by sendUpdate(false).
		 */
		public boolean isResetRequested() {
			return (resetState == ResetStates.HARD_RESET_REQUESTED)
					|| (resetState == ResetStates.SOFT_RESET_REQUESTED)
					|| (resetState == ResetStates.RE_DHCP_REQUEST)
					|| (resetState == ResetStates.FACTORY_RESET_REQUEST)
					|| (resetState == ResetStates.LOAD_UPDATE_RESET_REQUEST)
					|| (resetState == ResetStates.LOAD_UPDATE_WAIT_FOR_USER)
					|| (resetState == ResetStates.LOAD_UPDATE_WAIT_FOR_USER_DONE)
					|| (resetState == ResetStates.LOAD_UPDATE_USER_DEFER)
                    || (resetState == ResetStates.MEMORY_LEAK_REBOOT_RESET_REQUEST)
                    || (resetState == ResetStates.MEMORY_LEAK_REBOOT_WAIT_FOR_USER)
                    || (resetState == ResetStates.MEMORY_LEAK_REBOOT_WAIT_FOR_USER_DONE)
                    || (resetState == ResetStates.MEMORY_LEAK_REBOOT_USER_DEFER)
                    || (resetState == ResetStates.REBOOT_REQUEST)
                    || (resetState == ResetStates.DUAL_STACK_RESET_REQUEST)
					|| (resetState == ResetStates.POWERDOWN_RESET_REQUEST);
		}

		public boolean isResetPending() {
			return (resetState == ResetStates.HARD_RESET_PENDING)
					|| (resetState == ResetStates.SOFT_RESET_PENDING)
					|| (resetState == ResetStates.RE_DHCP_PENDING)
					|| (resetState == ResetStates.FACTORY_RESET_PENDING)
					|| (resetState == ResetStates.LOAD_UPDATE_RESET_PENDING)
                    || (resetState == ResetStates.MEMORY_LEAK_REBOOT_RESET_PENDING) 
                    || (resetState == ResetStates.REBOOT_PENDING)
					|| (resetState == ResetStates.DUAL_STACK_RESET_PENDING)
					|| (resetState == ResetStates.POWERDOWN_RESET_PENDING);
		}

        /**
         * Checked state by state, only NO_RESET and RESET_COMPLETED appear in neither list, so
         * this is true only for those two.
         */
        public boolean noResetsUnderway() {
            return (!isResetRequested() && !isResetPending());
        }

		public boolean isRegistrationPaused() {
			return registrationState == RegistrationStates.PAUSE;
		}

		public boolean isRegistrationStopped() {
			return registrationState == RegistrationStates.STOP;
		}

		public boolean isReDhcpPending() {
			return resetState == ResetStates.RE_DHCP_PENDING;
		}

		public boolean isResetCompleted() {
			return resetState == ResetStates.RESET_COMPLETED;
		}

		/**
		 * Null fields are skipped, while deadIpStack and showDefer always appear.
		 */
		public String toString() {
			StringBuffer b = new StringBuffer();
			if (resetState != null) {
				b.append("resetState:");
				b.append(resetState.toString());
				b.append(" ");
			}
			if (registrationState != null) {
				b.append("registrationState:");
				b.append(registrationState.toString());
				b.append(" ");
			}
			if (dhcpOption != null) {
				b.append("dhcpOption:");
				b.append(dhcpOption.toString());
				b.append(" ");
			}
			b.append("deadIpStack:"+deadIpStack);
			b.append(" showDefer:"+showDefer);
			return b.toString();
		}

		public final ResetStates resetState;

		public final RegistrationStates registrationState;

		public final DhcpOptions dhcpOption;

		public final int deadIpStack;

		public final boolean showDefer;
	}; // ResetStatusData

	/**
	 * Listeners not subscribed as factory-reset listeners are ignored. The caller is marked done,
	 * then every entry is checked. The reset moves to FACTORY_RESET_PENDING only if all entries
	 * are done and a factory reset is still requested. Example: with listeners A and B, A's call
	 * leaves B false and nothing happens; B's call completes the set and broadcasts
	 * FACTORY_RESET_PENDING.
	 */
	public synchronized void factoryResetComplete(IResetListener i) {
		if (factoryResetResults.size() > 0 && factoryResetResults.containsKey(i)) {
			TraceDefaults.debug(this.getClass().getName(), "factoryResetComplete", 
					"factory reset completed, state:" + state);
			
			factoryResetResults.put(i, new Boolean(true));
			boolean factoryResetCompletedByListeners = true;
			for (IResetListener key : (Set<IResetListener>) factoryResetResults.keySet()) {
				if (! ((Boolean)factoryResetResults.get(key)).booleanValue()) {
					factoryResetCompletedByListeners = false;
					break;
				}
			}
			TraceDefaults.notice(this.getClass().getName(), "factoryResetComplete", 
					"state:" + state + ", factoryResetCompletedByListeners:" + 
					factoryResetCompletedByListeners);
			if (state == ResetStates.FACTORY_RESET_REQUEST
					&& factoryResetCompletedByListeners)
			{
				TraceDefaults.notice(this.getClass().getName(), "factoryResetComplete", 
						"to factory reset after all subscribed listener performed factory reset");
				state = ResetStates.FACTORY_RESET_PENDING;
				sendUpdate();
			}
		} else {
			TraceDefaults.notice(this.getClass().getName(),
					"factoryResetComplete", "ignore unsubscribed factory-reset listener");
		}
	}

	/**
	 * All three flags must be false. propertyChanged and statusChanged keep each one current.
	 */
	private boolean canDoFactoryReset()
	{
		return !has_active_call && !call_preserved && !upgrading;
	}

	public void propertyAdded(Property p) { }
	public void propertyRemoved(Property p) { }
	public void propertyChanged(Property p) {
		boolean b1_changed = false;
		boolean b2_changed = false;
		
		String name = p.getName();
		
		if (name.equals("device.callagent.callcount"))
		{
			boolean old = has_active_call;
			// Any count above zero counts as an active call, and 0 clears it.
			has_active_call = ((IntegerProperty) p).getValue() > 0;
			b1_changed = old != has_active_call;
			TraceDefaults.notice(this.getClass().getName(), "propertyChanged", 
					"name:" + name + ", value: "
					+ ((IntegerProperty) p).getValue());
		}
		else if (name.equals("device.callagent.callpreservationisactive"))
		{
			boolean old = call_preserved;
			call_preserved = ((BooleanProperty) p).getValue();
			b2_changed = old != call_preserved;
			TraceDefaults.notice(this.getClass().getName(), "propertyChanged", 
					"name:" + name + ", value: "
					+ call_preserved);
		}
		
		// A cached factory reset is replayed only when either flag actually changed, and only when
		// nothing else still blocks it.
		if ((b1_changed || b2_changed) && cached_state == ResetStates.FACTORY_RESET_REQUEST && canDoFactoryReset())
		{
			factoryResetRequest();
		}
	}

	/**
	 * Upgrade status changed callback.
	 */
	public void statusChanged(UpgradeStatusIF status) 
	{
		boolean old = upgrading;
		// Recomputed from the upgrade service on every status change. The status argument is used
		// only for the trace text.
		upgrading = upgradeService.downloadInProgress() || upgradeService.upgradingInProgress();
		
		TraceDefaults.notice(this.getClass().getName(), "statusChanged", 
				"Upgrade status="
				+ UpgradeStatusIF.UPGRADE_STATUS_STRING[status.getStatus()]
				+ ", upgrading changed from " + old + " to " + upgrading);
		// Uses the same replay rule as propertyChanged, triggered here by the upgrading flag
		// changing.
		if (old != upgrading && cached_state == ResetStates.FACTORY_RESET_REQUEST && canDoFactoryReset() )
		{
			factoryResetRequest();
		}
	}
	
}
