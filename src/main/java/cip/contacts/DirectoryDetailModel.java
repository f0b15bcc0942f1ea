package cip.contacts;

import cip.accessories.TraceDefaults;
import cip.app.IApplicationListener;
import cip.callagent.CallFeaturesProperty;
import cip.callui.CallUi;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.DirDetailModelBase;
import cip.comp.ListItemModel;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.sys.Timer;

/**
 *
 *  Detail view model for displaying the details of a directory contact
 *
 */
public class DirectoryDetailModel extends DirDetailModelBase
        implements DialReservationIF, IPropertyListener {


    private final static String pageId = "DirContactDetail";

    private CallFeaturesProperty callFeaturesProp = null;
    private IPropertyListener.Proxy propertyProxy;
    /**
     * Blocks a second dial until callComplete or dispose clears it.
     */
    private boolean isDialingInProgress = false;
    protected DialReservationProxy dialerReservation = null;

    /**
     * Created at most once per model, after a call completes. When it fires, handleTimerFired
     * closes the app.
     */
    protected Timer callCompletetTimer = null;
    private final static String CALL_COMPLETE_TIME_OUT = "timer_call_complete_timeout";
    protected final static int CALL_COMPLETE_TIMER_INTERVAL = 1000;  // 1sec
    protected ITimerListener.Proxy timerProxy;

    private ITimerListener theTimerListener = new ITimerListener() {
        public void timerFired( Timer timer ) {
            // The lock is the anonymous listener, not the model.
            synchronized(this) {
                handleTimerFired( timer );
            }
        }

        public void timerCanceled( Timer timer ) {
        }
    };

   /**
     * Class constructor.
     */
    public DirectoryDetailModel(DirectoryItem item) {
        super(pageId, item);
    }

    /**
     * Activates the model.
     */
    protected void initialize() {
        // Property notifications are delivered through the application's queue manager rather than
        // directly.
        propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        callFeaturesProp = (CallFeaturesProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
        callFeaturesProp.addListener(propertyProxy);
        dialerReservation = new DialReservationProxy(this, getApplicationProxy());
        dialerReservation.initialize();
        if (dialerReservation != null) {
            // A paused reservation is registered and resumed before the dial string is handed
            // over.
            if (dialerReservation.isPaused()) {
                dialerReservation.register();
                dialerReservation.resume();
            }
            dialerReservation.setDialString(getDialString());
        }

        // Must exist before callComplete, because the completion timer is bound to timerProxy.
        timerProxy = (ITimerListener.Proxy) proxy.subscribe(ITimerListener.FAMILY,
                new ITimerListener.Dispatcher(theTimerListener));
        super.initialize();
    }
    protected void pauseMe() {
        if (dialerReservation != null) {
            dialerReservation.pause();
        }
        super.pauseMe();
    }

    protected void resumeMe() {
        if (dialerReservation != null) {
            // Re-registers before resuming, matching the order used in initialize.
            dialerReservation.register();
            dialerReservation.resume();
        }
        super.resumeMe();
    }

    /**
     * Deactivates the model.
     */
    protected void dispose() {
        isDialingInProgress = false;
        callFeaturesProp.removeListener(propertyProxy);
        callFeaturesProp = null;
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);

        dialerReservation.dispose();
        dialerReservation = null;
        // The timer is cancelled before its proxy is unsubscribed.
        if (callCompletetTimer != null) {
            callCompletetTimer.cancel();
            callCompletetTimer = null;
        }
        if (timerProxy != null) {
            proxy.unsubscribe(timerProxy);
            timerProxy = null;
        }
        super.dispose();
    }

    /**
	 * Calls the number in the detail view (if there is one).
	 */

    public void performDefaultAction() {
        String dialString = getDialString();
        // Dials only once per call and only with a non-empty string. getDialString must not return
        // null here.
        if (!isDialingInProgress && !dialString.isEmpty()) {
            // The line is chosen by the call UI at dial time, not when the view opened.
            int idx = CallUi.getCallUIModel().getLineIndexToDialWith();
            dialerReservation.dialEnblocOnLine(idx, dialString);
            isDialingInProgress = true;
        } else {
            debug("Can't dial : ***, please check.");
        }
    }

    protected void onItemSelected(final ListItemModel listItem) {
        // On non-touch devices the reservation follows the highlighted entry, so the key dials
        // what is selected.
        if (!DeviceInputCapabilities.supportsTouch()
                && dialerReservation != null) {
            dialerReservation.setDialString(getDialString());
        }
    }

    /**
     * Subscribe for the pass through messages.
     * Note: This method is required in for DialReservation
    */
    public InterfaceProxy subscribe(MessageFamily family, MessageSink sink) {
        InterfaceProxy proxy = getApplicationProxy().subscribe(family, sink);
        return proxy;
    }

    /**
     * Unsubscribe for the pass through messages
     * Note: This method is required in for DialReservation
     */
    public void unsubscribe(InterfaceProxy proxy) {
        getApplicationProxy().unsubscribe(proxy);
    }

    /**
     * Callback from DialReservationManager that a Call is in Remote Busy state.
     * We are done. Pop self.
     * Note: This method is required in for DialReservation
    */
    public void callBusy() {
        removeMe();
    }

    /**
     * Callback from DialReservationManager that a Call is left.
     * Pauses the reservation and starts a timer that closes the application.
     * Note: This method is required in for DialReservation
     */
    public void callComplete() {
        // Clearing the flag allows another dial until the timer closes the app.
        isDialingInProgress = false;
        if (dialerReservation != null) {
            dialerReservation.pause();
        }

        // A repeated callComplete does not start a second timer. The interval is
        // CALL_COMPLETE_TIMER_INTERVAL, 1000 ms.
        if (callCompletetTimer == null) {
            callCompletetTimer = new Timer(timerProxy, CALL_COMPLETE_TIMER_INTERVAL, 1, CALL_COMPLETE_TIME_OUT);
        }
    }

    /**
    * Callback from DialReservationManager that a Call is in Error state.
    * We are done. Pop self.
     * Note: This method is required in for DialReservation
    */
    public void callError() {
        removeMe();
    }

    /**
     * Callback for an empty dial string; closes the application.
     * Note: This method is required in for DialReservation
    */
    public void emptyStrDialed() {
        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
    }

    protected boolean isCallAvailable() {
        // While call features are disabled, calls are unavailable whatever the base class reports.
        if (!callFeaturesProp.getValue()) {
            return false;
        }
        return super.isCallAvailable();
    }

    public void propertyChanged(final Property property) {
        if (property.getName().equals("device.callagent.callfeaturesenabled")) {
            // Features are recomputed so the offered actions track the call-features flag.
            setDynamicFeatures(getFeatures());
        }
    }

    public void propertyAdded(Property property) {
        // An added property is handled the same way as a changed one.
        propertyChanged(property);
    }

    public void propertyRemoved(Property property) {
    }


    protected void handleTimerFired(Timer timer) {
        // Only the call-complete timer closes the app. Any other timer name is ignored.
        if (timer.timerName.equals(CALL_COMPLETE_TIME_OUT)) {
            getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
        }
    }

    private void debug(String text) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", text);
        }
    }
}
