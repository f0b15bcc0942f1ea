package cip.app;

/**
 * ApplicationEnvironment holds the state of an application managed by the
 * ApplicationManager.  It contains methods for managing key and dynamic
 * features, the status and the application state, and holds the
 * application's input focus and feature listener proxies.
 */
public abstract class ApplicationEnvironment {

    /** Application reference. */
    private final Application application;
    /** app input focus proxy. */
    private final IInputFocusListener inputFocusListener;
    /** app feature proxy. */
    private final IFeatureListener featureListener;
    /** minimized status. */
    private boolean isMinimized = false;
    /** being closed status, set to true when the application is being closed. */
    private boolean isBeingClosed = false;
    
    /** raising status, set to true when application is raising. */
    private boolean isRaising = false;
    
    /**
     * Constructor for the application environment model.  This requires the
     * application object that this environment represents, and its input focus
     * and feature listener proxies.
     * @param a application
     * @param ifl input focus listener proxy
     * @param fl feature listener proxy
     */
    public ApplicationEnvironment(Application a,
                                   IInputFocusListener ifl,
                                   IFeatureListener fl) {
        application = a;
        inputFocusListener = ifl;
        featureListener = fl;
        // Links itself to the application before any subclass constructor body runs. The
        // application can therefore reach this environment while subclass fields are still unset.
        // A null application throws here.
        a.setApplicationEnvironment(this);
    }

    /**
     * Returns the application associated with this environment.
     * @return application
     */
    public final Application getApplication() {
        return application;
    }

    /**
     * Get the set of dynamic features for the application.
     */
    public abstract Feature[] getDynamicFeatures();

    /**
     * Sets the set of dynamic features for the application.
     */
    public abstract void setDynamicFeatures(Feature[] featureSet);
    
    /**
     * This method shows/hides the softkey bar.  Does nothing by default.
     * @param show true if shows false otherwise
     */
    public void showSoftkeyBar(boolean show) {
    }

    /**
     * Get the specified keypad feature.
     * @param keyType which keypad key
     */
    public abstract Feature getKeypadFeature(KeypadKey keyType);

    /**
     * Sets the keypad feature.
     */
    public abstract void setKeypadFeature(KeypadKey keyType, Feature feat);

    /**
     * Get the specified navigation feature.
     * @param keyType which navigation key
     */
    public abstract Feature getNavigationFeature(NavigationKey keyType);

    /**
     * Sets the navigation feature.
     */
    public abstract void setNavigationFeature(NavigationKey keyType, Feature feat);

    /**
     * Creates a status object.
     * @return status for application
     * @param text status string
     */
    public abstract Status createStatus(String text);

    /**
     * Gets the status for the application.
     */
    public abstract Status getStatus();

    /**
     * Set the status for the application.
     */
    public abstract void setStatus(Status st);

    /**
     * Set the status for the application for a duration.
     * @param stat status
     * @param durationMsec duration to be presented in msec
     */
    public abstract void setStatus(Status stat,long durationMsec);
        
    /**
     * Returns true if the application is active.
     * @return true if activated, false if not.
     */
    public abstract boolean isActive();

    /**
     * Set the application to an activated state.
     * @param active true if activated, false if not.
     * @param cause in which activation or deactivation are result of
     */
    public abstract void setActive(boolean active,
                                   IApplicationListener.ActiveStateChangeCause cause);

    /** 
     * Returns the application's state, one of the values (constants) 
     * defined in the Application class, STATE_XXXX.
     * 
     * @return Application state.
     */
    public abstract int getApplicationState(); 
        
    /** 
     * Sets the application's state, one of the values (constants) 
     * defined in the Application class, STATE_XXXX.
     * 
     */
    public abstract void setApplicationState(int state);

    /**
     * Returns the application input focus listener proxy.
     * @return app ifl
     */
    public final IInputFocusListener getInputFocusListener() {
        return inputFocusListener;
    }

    /**
     * Returns the application feature listener proxy.
     * @return app featureListener
     */
    public final IFeatureListener getFeatureListener() {
        return featureListener;
    }

    /**
     * Disposes the environment.
     */
    protected void dispose() {
        // Unlinks from the application. Afterwards the application's environment accessors return
        // defaults and its setters do nothing.
        application.setApplicationEnvironment(null);
    }

    /**
     * Check if application minimized
     * @return true-yes, false-no
     */
    public final boolean isMinimized() {
        return isMinimized;
    }

    final void setMinimized(boolean min) {
        // Only code in cip.app can change the minimized flag.
        isMinimized = min;
    }
    
    /**
     * Check whether the app is being closed.
     * @return true/false.
     */
    public boolean isBeingClosed() {
        return isBeingClosed;
    }
    
    /**
     * Set environment's beingClosed flag. 
     * It is set back to false when the Application sets its active state.
     * @param flag is environment currently being closed.
     */
    public void setBeingClosed(boolean flag) {
        // Application.setActive clears this again, whichever active state it sets.
        isBeingClosed = flag;
    }
    
    /**
     * Checks if the app is raising.
     * @return is raising or not.
     */
    public boolean isRaising() {
        return isRaising;
    }
    
    /**
     * Sets environment's raising flag.
     * @param flag raising or not.
     */
    public void setRaising(boolean flag) {
        // Application.gotFocus clears this when focus arrives, unless an override skips super.
        isRaising = flag;
    }
    
    public String toString() {
        // Example: an application whose toString is "Dialer" gives "Dialer Environment".
        return (this.getApplication() != null ? this.getApplication().toString() + " Environment" : "");
    }
}
