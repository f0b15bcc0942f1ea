package cip.app;

import cip.help.IInfo;
import cip.help.IInfoListener;
import cip.logger.Level;
import cip.props.IntegerProperty;
import cip.push.IPushListener;
import cip.sys.IResourceListener;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.Module;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;

/**
 * Application is the base class for applications.  It contains
 * common methods and functionality that is shared by all applications.
 * <p>On load the application registers with the Application Manager,
 * creating its input focus and feature proxies, and reserves the idle
 * phone resource.  On unload these are released again.
 * <p>Focus and feature messages are received through
 * <i>IInputFocusListener</i> and <i>IFeatureListener</i> and delegated to
 * the callbacks <i>gettingFocus</i>, <i>gotFocus</i>, <i>lostFocus</i>,
 * <i>noGotFocus</i>, <i>minimized</i> and <i>featureInvoked</i>.
 * <p>Dynamic, keypad and navigation features, status and application state
 * are managed through the application's environment.
 */
public abstract class Application extends Module implements IInfoListener, IResourceListener {

    /**
     * 0 means no id was configured. The local id constants bound the range 1 to 100.
     */
    public static final int APP_ID_UNDEFINED = 0;
    public static final int APP_ID_LOCAL_FIRST = 1;
    public static final int APP_ID_LOCAL_LAST = 100;

    /** Normal state, nothing out of the ordinary. */
    public static final int STATE_NORMAL = 0;
    /** Alerting state. */
    public static final int STATE_ALERTING = 1;

    /** Name of the module parameter holding the application id. */
    private static final String APP_ID_PROPERTY = "appId";
    /** Raise mode demanding focus. */
    public static final int DEMAND_FOCUS = 1;
    /** Raise mode requesting focus. */
    public static final int REQUEST_FOCUS = 2;
    
    /** Environment of this application. */
    private ApplicationEnvironment environment = null;
    private int appId = APP_ID_UNDEFINED; //overwritten by the appId module parameter if present
    /** Application manager listener. */
    private final Listener listener = new Listener();
    
    /** Info interface, obtained when a help manager exists. */
    protected IInfo infoInterface;
        
    /** for idle tokens handling with input focus. */
    protected ResourceReservation idlePhoneReservation;

    /**
     * Both proxies are created in onLoad and removed in onUnload, and are null before load.
     */
    private IInputFocusListener.Proxy inputFocusProxy;
    private IFeatureListener.Proxy featureProxy;

    public final int getAppId() {
        return appId;
    }

    public final ApplicationEnvironment getEnvironment() {
        return environment;
    }

    public IPushListener getPushListener() {
        return null;
    }

    /**
     * ApplicationEnvironment calls this with itself on construction and with null on dispose.
     * While it is null, the accessors below return defaults or do nothing.
     */
    final void setApplicationEnvironment(ApplicationEnvironment environment) {
        this.environment = environment;
    }

    /**
     * Gives focus to this application.
     */
    public final void raise() {
        // Same as raise(DEMAND_FOCUS): the raise flag is true and focus is demanded.
        raise(DEMAND_FOCUS);
    }

    /**
     * Gives focus to this application.
     * @param raise raise flag passed to the application manager
     */
    public final void raise(boolean raise) {
        // Always demands focus; only the raise flag varies.
        SystemManager.getApplicationManager().raise(this, raise, DEMAND_FOCUS);
    }

    /**
     * Requests focus to this application.
     */
    public final void raise(int raisingAbility) {
        // raisingAbility is meant to be DEMAND_FOCUS or REQUEST_FOCUS.
        SystemManager.getApplicationManager().raise(this, true, raisingAbility);
    }

    /**
     * Tell the manager to minimize this application.
     */
    public final void minimize() {
        SystemManager.getApplicationManager().minimize(this);
    }

    /**
     * Lower this application.
     */
    public final void lower() {
        SystemManager.getApplicationManager().lower(this);
    }

    /**
     * Fully lower the application.
     */
    public final void lowerFully() {
        SystemManager.getApplicationManager().lowerFully(this);
    }

    /**
     * Yield focus to the next application in line.
     */
    protected final void yieldFocus() {
        // Passes the current environment, which is null once it has been disposed.
        SystemManager.getApplicationManager().focusYielded(environment);
    }

    /**
     * Do not yield focus to next application.
     */
    protected final void noYieldFocus() {
        SystemManager.getApplicationManager().focusNotYielded(environment);
    }

    /**
     * Returns true/false if this application is the application in
     * focus.
     * @return true-this application is in focus
     *         false-it is not, or there is no application manager
     */
    public final boolean isInFocus() {
        ApplicationManager appManager = SystemManager.getApplicationManager();
        // Compares with equals against the manager's focused application. No manager means not in
        // focus.
        return appManager == null ? false : this.equals(appManager.getApplicationInFocus());
    }

    /**
     * Returns true if the application is active.
     * @return true if activated, false if not.
     */
    public final boolean isActive() {
        return environment != null ? environment.isActive() : false;
    }

    /**
     * Set the application to an activated state.
     * @param active true if activated, false if not.
     * @param cause in which activation or deactivation are result of
     */
    public final void setActive(boolean active,
                                IApplicationListener.ActiveStateChangeCause cause) {
        if (environment != null) {
            environment.setActive(active, cause);
            // Setting the active state, either way, also clears the being-closed flag, but only
            // when an environment exists.
            environment.setBeingClosed(false);
        }
    }

    /**
     * Notifies the application manager that a feature was invoked while
     * the application is inactive.
     */
    public final void featureInvokedApplicationInactive() {
        SystemManager.getApplicationManager().featureInvokedApplicationInactive(this);
    }

    /**
     * Returns the application's state, one of the values
     * defined in this class, STATE_XXXX.
     *
     * @return Application state.
     */
    public final int getApplicationState() {
        // Without an environment the state is STATE_NORMAL.
        return environment != null ? environment.getApplicationState() : STATE_NORMAL;
    }

    /**
     * Sets the application state, which is one of the values
     * defined in this class, STATE_XXXX.
     */
    public final void setApplicationState(int state) {
        if (environment != null) {
            environment.setApplicationState(state);
        }
    }

    /**
     * Returns the set of dynamic features for the application.
     */
    public final Feature[] getDynamicFeatures() {
        // Without an environment this returns a new empty array, not null.
        return environment != null ? environment.getDynamicFeatures() : new Feature[0];
    }

    /**
     * Sets the set of dynamic features for the application.
     */
    public final void setDynamicFeatures(Feature[] features) {
        if (environment != null) {
            environment.setDynamicFeatures(features);
        }
    }

    /**
     * Get the specified keypad feature.
     * @param key which keypad key
     */
    public final Feature getKeypadFeature(KeypadKey key) {
        return environment != null ? environment.getKeypadFeature(key) : null;
    }

    /**
     * Sets the keypad feature.
     */
    public final void setKeypadFeature(KeypadKey key, Feature f) {
        if (environment != null) {
            environment.setKeypadFeature(key, f);
        }
    }

    /**
     * Get the specified navigation feature.
     * @param key which navigation key
     */
    public final Feature getNavigationFeature(NavigationKey key) {
        return environment != null ? environment.getNavigationFeature(key) : null;
    }

    /**
     * Sets the navigation feature.
     */
    public final void setNavigationFeature(NavigationKey key, Feature f) {
        if (environment != null) {
            environment.setNavigationFeature(key, f);
        }
    }

    /**
     * Gets the status for the application.
     */
    public final Status getStatus() {
        return environment != null ? environment.getStatus() : null;
    }

    /**
     * Set the status for the application.
     */
    public final void setStatus(Status status) {
        if (environment != null) {
            environment.setStatus(status);
        }
    }

    /**
     * Set the status for the application.
     * @param status status
     * @param runtime duration passed to the environment
     */
    public final void setStatus(Status status, long runtime) {
        if (environment != null) {
            environment.setStatus(status, runtime);
        }
    }

    /*
     * Input focus callbacks, delegated from the listener.
     */
    
    protected final void gettingFocus(ApplicationEnvironment env) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(getClass().getName(), "?", "gettingFocus");
        }
    }

    /**
     * Overrides that skip super also skip clearing the raising flag and the notifyGotFocusDone
     * call to the application manager.
     */
    protected void gotFocus(ApplicationEnvironment env) {
        if (env != null) {
            env.setRaising(false);
        }
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(getClass().getName(), "?", "gotFocus");
        }
        // notify ApplicationManager that gotFocus is done
        SystemManager.getApplicationManager().notifyGotFocusDone(env);
        
    }

    /**
     * By default losing focus yields focus onward. Overrides that skip super do not yield.
     */
    protected void lostFocus(ApplicationEnvironment env,int reason) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(getClass().getName(), "?", "lostFocus");
        }
        yieldFocus();
        
    }

    protected void noGotFocus(ApplicationEnvironment env) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(getClass().getName(), "?", "noGotFocus");
        }
    }

    protected void minimized(ApplicationEnvironment env) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(getClass().getName(), "?", "minimized");
        }
    }

    protected void featureInvoked(Feature f, int flags) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(getClass().getName(), "?", "featureInvoked ( " + f.getLabel() + " )");
        }

    }

    /**
     * Called prior to loading of application.  Subclasses which override this
     * should make sure to call this callback in their onPreload().
     * @return true if successfully preloaded, otherwise false.
     */
    protected boolean onPreload() {
        // The appId parameter is read only if the base preload succeeded.
        boolean retVal = super.onPreload();
        if (retVal) {
            try {
                // A parameter of another property type throws ClassCastException, which is
                // ignored. Like a missing parameter, it leaves APP_ID_UNDEFINED.
                IntegerProperty appIdProp = (IntegerProperty) getParameter(APP_ID_PROPERTY);
                if (appIdProp != null) {
                    appId = appIdProp.getValue();
                }
            } catch (ClassCastException e) {
            }
        }
        return retVal;
    }

    /**
     * Loads the app module callback.
     * @return result of onApplicationLoad().
     */
    protected final boolean onLoad() {
        
        // The proxies must exist before register, which receives them both.
        ApplicationManager appMgr = SystemManager.getApplicationManager();

        inputFocusProxy = (IInputFocusListener.Proxy) getQueueManager().createProxy(
                getGlobalSink(IInputFocusListener.FAMILY), IInputFocusListener.FAMILY);
        
        featureProxy = (IFeatureListener.Proxy) getQueueManager().createProxy(
                getGlobalSink(IFeatureListener.FAMILY), IFeatureListener.FAMILY);

        appMgr.register(this, inputFocusProxy, featureProxy);

        IInfoListener.Source hm = SystemManager.getHelpManager();
        // The help manager is optional. Without it no info listener is added and infoInterface
        // stays null.
        if (hm != null) {
            hm.addListener(this);
            infoInterface = (IInfo) SystemManager.getService(IInfo.class).getInterface(IInfo.class);        
        }
        
        //for idle tokens handling
        idlePhoneReservation = SystemManager.getResource("application.idlephone").createReservation(this, 15);

        // The idle-phone reservation exists before onApplicationLoad runs, so subclass loading can
        // already call reserveIdleToken.
        return onApplicationLoad();
    }

    /**
     * Unloads the app module callback.  Removes the proxies, disposes the idle
     * reservation and calls onApplicationUnload().
     */
    protected final void onUnload() {
        // Undoes onLoad and assumes it ran, since the proxies and idlePhoneReservation are used
        // directly.
        getQueueManager().removeProxy(inputFocusProxy);
        getQueueManager().removeProxy(featureProxy);
        
        //for idle tokens handling
        idlePhoneReservation.dispose();
        
        IInfoListener.Source hm = SystemManager.getHelpManager();
        if (hm != null) {
            hm.removeListener(this);
        }
        // Subclass cleanup runs last, after the proxies, the reservation and the info listener are
        // released.
        onApplicationUnload();
    }
    
    /**
     * Loads the application.  Subclasses may override this to do their own
     * loading.
     * @return true if app loads successfully, otherwise false.
     */
    protected boolean onApplicationLoad() {
        return true;
    }
    
    /**
     * Returns the message sink for the given family.
     */
    public MessageSink getGlobalSink(MessageFamily family) {
        // Each call wraps the single private listener in a new dispatcher. Any other family gives
        // null.
        MessageSink sink;
        if (family.equals(IInputFocusListener.FAMILY)) {
            sink = new IInputFocusListener.Dispatcher(listener);
        } else if (family.equals(IFeatureListener.FAMILY)) {
            sink = new IFeatureListener.Dispatcher(listener);
        } else {
            sink = null;
        }

        return sink;
    }

    /**
     * Unloads the application.  Subclasses may override this to do their own
     * cleanup.
     */
    protected void onApplicationUnload() {
        // Overrides that don't call super skip unloaded().
        unloaded();
    }
    
    /**
     * Listener to input focus messages.
     */
    private final class Listener implements IInputFocusListener, IFeatureListener {

        /**
         * When application is getting focus, but not yet got focus.
         */
        public void gettingFocus(ApplicationEnvironment env) {
            // The listener forwards to the protected hooks, so Application itself does not expose
            // the listener interfaces.
            Application.this.gettingFocus(env);
        }

        /**
         * Application got focus.
         */
        public void gotFocus(ApplicationEnvironment env) {
            Application.this.gotFocus(env);
        }

        /**
         * Application lost focus.
         */
        public void lostFocus(ApplicationEnvironment env,int reason) {
            Application.this.lostFocus(env,reason);
        }

        /**
         * Application did not get focus.
         */
        public void noGotFocus(ApplicationEnvironment env) {
            Application.this.noGotFocus(env);
        }

        /**
         * Application minimized.
         */
        public void minimized(ApplicationEnvironment env) {
            
            Application.this.minimized(env);
        }

        /**
         * Feature invoked.
         */
        public void featureInvoked(Feature f, int flags) {
            Application.this.featureInvoked(f, flags);
        }
    }
    
    
    /**
     * Supplies mode info.  Does nothing by default.
     * @param modeInfo info container.
     */
    public void getModeInfo(ModeInfoIF modeInfo) {
    }

    /**
     * Called when info is selected.  Does nothing by default.
     */
    public void selectedInfo() {
    }
    
    /**
     * ResourceListener method.
     * @param reservation the reservation which was added
     * @param grantedResource the granted resource
     */
    public void resourceAdded(ResourceReservation reservation, Resource grantedResource) {
    }
    
    /**
     * ResourceListener method.
     * @param reservation the reservation which was removed
     * @param grantedResource the granted resource which is no longer available
     */
    public void resourceRemoved(ResourceReservation reservation, Resource grantedResource) {
    }
    
    /**
     * This method is from IResourceListener, used when granted resources for idle tokens.
     * @param reservation origin of request.
     * @param grantedResource granted resource from system.
     */
    public void reservationGranted(ResourceReservation reservation, Resource grantedResource) {
    }
    
    /**
     * This method is from IResourceListener, used when granted resources for idle tokens are revoked.
     * @param reservation origin of request.
     * @param revokedResource granted resource.
     * @param forced
     */ 
    public void reservationRevoked(ResourceReservation reservation, Resource revokedResource, boolean forced) {
        //the reservation in this application is yielded immediately when it is revoked
        reservation.yield();
    }
    
    
    /**
     * This method is used to request or give up tokens for idle application.
     * @param needed boolean
     */
    public void reserveIdleToken(boolean needed) {
        // Needs onLoad to have created the reservation first.
        idlePhoneReservation.setRequested(needed);
    }
    
    
    
    public int getMoreHelpId() {
        return 0;
    }
    
    /**
     * This is the default implementation. You may need to overwrite this to
     * do app specific things.
     * @return App data
     */
    public ApplicationDataIF getAppData() {
        return null;
    }
    
    public void setAppData(ApplicationDataIF asd) {
    }

    /**
     * Get the application dynamic feature bundle handle.
     */
    protected abstract Object getDynamicFeatureBundle();
    
    
    /**
     * Gets a bundle id.  Do not mix this id with Application.getAppId().
     * @return id a bundle id 
     */
    public abstract int getBundleId();
    
    
    /**
     * Returns whether there is a request to close the app.
     * @return false in this base class
     */
    public synchronized boolean isRequestToCloseApp() {
        return false;
    }
}
