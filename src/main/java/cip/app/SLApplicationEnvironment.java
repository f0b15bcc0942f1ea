package cip.app;

import cip.cfg.DeviceOtherCapabilities;
import cip.sys.ITimerListener;
import cip.sys.Timer;

import java.util.Hashtable;

/**
 * Implementation of application environment for a SoftLamp application. It
 * allows specific SoftLamp parts such as dynamic features.
 */
final class SLApplicationEnvironment extends ApplicationEnvironment implements
	ITimerListener, FireboxSoftkeyListener {

	/**
	 * Receives every active, state, softkey and disposal change from this environment.
	 */
	private final SLApplicationManager manager;
	
	/**
	 * Starts empty rather than null, so getDynamicFeatures and getSoftkeys work before any
	 * features are set. Slots may be null.
	 */
	private FireboxSoftkey[] softkeys = new FireboxSoftkey[0];
	
	private ITimerListener.Proxy timerListenerProxy;
	
	private boolean active;
	
	private int applicationState;
	
	private boolean softkeyBarVisibility = true;
	
	/**
	 * Maps a KeypadKey to its index in keypadFeatures and DEFAULT_KEYPAD_FEATURES. A key that is
	 * not in the map makes the lookups throw NullPointerException when the null Integer is
	 * unboxed.
	 */
	private static final Hashtable keypadKeyMap;
	
	/**
	 * Static, so the same default features are shared by every environment.
	 */
	private static final KeypadFeature[] DEFAULT_KEYPAD_FEATURES;
	
	private static final Hashtable navigationKeyMap;
	
	private static final NavigationFeature[] DEFAULT_NAVIGATION_FEATURES;
        static {
            //fills in KEYPAD_KEY codes.
            keypadKeyMap = new Hashtable();
            // Array order fixes the index: ZERO is 0 through NINE at 9, then STAR 10, PLUS 11,
            // POUND 12.
            final KeypadKey[] keys = new KeypadKey[] {
		KeypadKey.ZERO, KeypadKey.ONE, KeypadKey.TWO, 
		KeypadKey.THREE, KeypadKey.FOUR, KeypadKey.FIVE, KeypadKey.SIX, 
		KeypadKey.SEVEN, KeypadKey.EIGHT, KeypadKey.NINE, 
		KeypadKey.STAR, KeypadKey.PLUS, KeypadKey.POUND };
            final int length = keys.length;

            DEFAULT_KEYPAD_FEATURES = new KeypadFeature[length];
            KeypadKey key;
            for (int i = 0; i < length; ++i) {
		key = keys[i];
		keypadKeyMap.put(key, new Integer(i));
		final KeypadFeature feature = new KeypadFeature(key);
		// Must match the flags given to placeholders in getKeypadFeature(key, true).
		feature.setInvocationFlags(22);
		DEFAULT_KEYPAD_FEATURES[i] = feature;
            }
			
            //Assign values for Navigation keys. Order/index is important.
            navigationKeyMap = new Hashtable();
            // Order fixes the index: UP 0, RIGHT 1, DOWN 2, LEFT 3, SELECT 4, BACK 5. Code here
            // and in getNavigationFeature treats index < 4 as the four direction keys.
            final NavigationKey[] keys1 = new NavigationKey[] {
		NavigationKey.UP, NavigationKey.RIGHT, 
		NavigationKey.DOWN, NavigationKey.LEFT, 
		NavigationKey.SELECT, NavigationKey.BACK };	
            final int length1 = keys1.length;

            DEFAULT_NAVIGATION_FEATURES = new NavigationFeature[length1];
            for (int i = 0; i < length1; ++i) {
		final NavigationKey navigationKey = keys1[i];
		navigationKeyMap.put(navigationKey, new Integer(i));
		NavigationFeature feature = new NavigationFeature(navigationKey);
		if (i < 4) {
                    feature.setInvocationFlags(14);
		} else {
                    //SELECT and BACK
                    if(DeviceOtherCapabilities.isMobileDevice()) {
			feature.setInvocationFlags(6);
                    } else {
			feature.setInvocationFlags(4);
                    }
		}
		DEFAULT_NAVIGATION_FEATURES[i] = feature;
            }
        }
	
    private final Feature[] keypadFeatures;
	
    private final Feature[] navigationFeatures;
	
    /**
     * The per-instance feature arrays start all null, which means no feature is set yet. Lookups
     * then either create a placeholder or fall back to the shared defaults.
     */
    SLApplicationEnvironment(final SLApplicationManager manager,
                             final Application application,
			     final IInputFocusListener inputFocusListener,
			     final IFeatureListener featureListener,
			     final int applicationId) {
		super(application, inputFocusListener, featureListener);
		this.keypadFeatures = new KeypadFeature[DEFAULT_KEYPAD_FEATURES.length];
		this.navigationFeatures = new NavigationFeature[DEFAULT_KEYPAD_FEATURES.length];
		this.manager = manager;
		
        //Timer proxy 
		timerListenerProxy = (ITimerListener.Proxy)manager.getQueueManager()
                .createProxy(new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
    }
	
    /**
     * Determines whether this application is active.
     *
     * @return <code>true</code> if this application is active,
     * <code>false</code> otherwise.
     */
    public boolean isActive() {
        return active;
    }
	
    /**
     * See javadoc for {@link ApplicationEnvironment#setActive}.
     */
    public void setActive(final boolean active,
                          final IApplicationListener.ActiveStateChangeCause reason) {
        // The manager is notified only on a real change. Repeating the same value does nothing.
        if (this.active != active) {
            this.active = active;
            manager.applicationActiveStateChanged(this, active, reason);
        }
    }
	
    /**
     * Obtains the current application state.
     *
     * @return current application state
     */
    public int getApplicationState() {
        return applicationState;
    }
	
    /**
     * See javadoc for {@link ApplicationEnvironment#setApplicationState}.
     */
    public void setApplicationState(final int state) {
        // Same as setActive: the manager hears only about real changes.
        if (applicationState != state) {
            applicationState = state;
            manager.applicationStateChanged(this, state);
        }
    }
	
    /**
     * See javadoc for {@link ApplicationEnvironment#dispose()}.
     */
    protected void dispose() {
        super.dispose();
        //Timer
		if( timerListenerProxy != null ) {
			manager.getQueueManager().removeProxy(timerListenerProxy);
			timerListenerProxy = null;
		}
        manager.environmentDisposed(this);
        int i;
        // These default arrays are static. Clearing their listeners here affects every
        // environment, not just this one.
        for (i = 0; i < DEFAULT_KEYPAD_FEATURES.length; ++i) {
            DEFAULT_KEYPAD_FEATURES[i].setListener(null);
        }
	
        for (i = 0; i < DEFAULT_NAVIGATION_FEATURES.length; ++i) {
            DEFAULT_NAVIGATION_FEATURES[i].setListener(null);
        }
    }
	
    /**
     * Retrieves the Application Manager that created this SoftLamp application.
     *
     * @return SoftLamp application manager.
     */
    SLApplicationManager getManager() {
        return manager;
    }

    /**
     * See javadoc for {@link ApplicationEnvironment#getDynamicFeatures} for
     * details about the return value.
     */
    public synchronized Feature[] getDynamicFeatures() {
	// Returns a new array of the same length as softkeys. A null softkey gives a null slot at the
	// same index.
	final FireboxSoftkey[] softkeys = this.softkeys;
	final int length = softkeys.length;
	final Feature[] features = new Feature[length];
		
	for (int i = 0; i < length; i++) {
            if(softkeys[i] != null )
            {
		features[i] = softkeys[i].getFeature();
            } else {
		features[i] = null;
            }
	}

	return features;
    }
	
    /**
     * See javadoc for {@link ApplicationEnvironment#setDynamicFeatures} for
     * details about this method.
     */
    public synchronized void setDynamicFeatures(final Feature[] features) {
	final FireboxSoftkey[] softkeys = this.softkeys;
	//Dispose of old dynamic features.
	for (FireboxSoftkey softkey : softkeys) {
            if(softkey != null)
            {
		final Feature feature = softkey.getFeature();
		if (feature != null && feature instanceof ApplicationFeature) {
                    ((ApplicationFeature)feature).setListener(null);
		}
		softkey.dispose();
            }
	}
		
	//Setup new dynamic features.
	final Feature[] features1;
	// A null argument is treated like an empty array and clears all dynamic features.
	if (features == null) {
            features1 = new Feature[0];
	} else {
            features1 = features;
	}
		
	final int length = features1.length;
	final FireboxSoftkey[] softkeys1 = new FireboxSoftkey[length];
	Feature feature;
	for (int i = 0; i < length; ++i) {
            feature = features1[i];
            // New application features report to this environment's feature listener.
            if (feature != null && feature instanceof ApplicationFeature) {
		((ApplicationFeature)feature).setListener(getFeatureListener());
            }
			
            // A null feature leaves a null slot, so positions stay aligned with the caller's
            // array.
            softkeys1[i] =
                (feature == null ? null :
                 new FireboxSoftkey(this, feature));
	}
		
	// The field is replaced only after the new array is fully built.
	this.softkeys = softkeys1;
		
	//Inform the application manager that there may be dynamic features 
	//to load.
        manager.softkeySetChanged(this, false);
    }
	
    /**
     * Shows/hides the softkey bar.
     *
     * @param visibility softkey bar visibility
     */
    public void showSoftkeyBar(boolean visibility) {
	// Stored before notifying the manager, so getSoftkeyBarVisibility already returns the new
	// value during that call.
	softkeyBarVisibility = visibility;
        manager.showSoftkeyBar(this);
    }
	
    /**
     * See javadoc for {@link ApplicationEnvironment#getKeypadFeature}.
     */
    public Feature getKeypadFeature(final KeypadKey key) {
        //Indicate that we want to create a place holder feature if
        //it doesn't exist yet.
        return getKeypadFeature(key, true);
    }
	
    /**
     * Retrieves the keypad feature for the specified key.
     *
     * @param key key to use for retrieving keypad feature.
     * @param create <code>true</code> if a place holder feature should be
     * created if it does not already exist, otherwise
     * <code>false</code> which means the default feature should be returned.
     * @return keypad feature for the specified key, either default or newly
     * created.
     */
    protected Feature getKeypadFeature(final KeypadKey key,
                                       final boolean create) {
	// Throws NullPointerException for a key that is not in keypadKeyMap.
	final int keyNum = ((Integer)keypadKeyMap.get(key)).intValue();
	Feature feature = keypadFeatures[keyNum];
		
	// With create true, the placeholder is stored, so later calls return the same object. With
	// create false, the shared default is returned and nothing is stored.
	if (feature == null) {
            if (create) {
		//No feature was explicitly set for this key on this 
                //environment. Create placehold "feature" to avoid 
                //having to go through the default feature list.
                feature = new KeypadFeature(key);
		feature.setInvocationFlags(22);
		keypadFeatures[keyNum] = (KeypadFeature)feature;
            } else {
		feature = DEFAULT_KEYPAD_FEATURES[keyNum];
            }
	}
		
	return feature;
    }
	
    /**
     * See javadoc for {@link ApplicationEnvironment#setKeypadFeature}.
     */
    public void setKeypadFeature(final KeypadKey key, 
                                 final Feature feature) {
	// Passing null clears the slot. The next lookup then creates a placeholder or returns the
	// default again.
	final int keyNum = ((Integer)keypadKeyMap.get(key)).intValue();
	keypadFeatures[keyNum] = feature;
    }
	
    /**
     * See javadoc for {@link ApplicationEnvironment#getNavigationFeature}.
     */
    public Feature getNavigationFeature(final NavigationKey key) {
        //Indicate that we want to create a place holder feature if
        //it doesn't exist yet.
        return getNavigationFeature(key, true);
    }
	
    /**
     * Retrieves the navigation feature for the specified key.
     *
     * @param key key to use for retrieving navigation feature.
     * @param create <code>true</code> if a place holder feature should be
     * created if it does not already exist, otherwise
     * <code>false</code> which means the default feature should be returned.
     * @return navigation feature for the specified key, either default or newly
     * created.
     */
    protected Feature getNavigationFeature(final NavigationKey key,
					   final boolean create) {
        final int keyNum = 
                ((Integer)navigationKeyMap.get(key)).intValue();
	Feature feature = navigationFeatures[keyNum];
	if (feature == null) {
            if (create) {
		// No feature was explicitly set for this key on this 
                //environment. Create placehold "feature" to avoid 
                //having to go through the default feature list.
                feature = new NavigationFeature(key);
		navigationFeatures[keyNum] = (NavigationFeature)feature;
		// Placeholders for SELECT and BACK always get flags 4, whatever the device type.
		if(keyNum < 4)
                    navigationFeatures[keyNum].setInvocationFlags(14);
		else
                    navigationFeatures[keyNum].setInvocationFlags(4);
            } else {
		feature = DEFAULT_NAVIGATION_FEATURES[keyNum];
            }
	}
	return feature;
    }
	
    /**
     * See javadoc for {@link ApplicationEnvironment#setNavigationFeature}.
     */
    public void setNavigationFeature(final NavigationKey key, 
                                     final Feature feature) {
	final int keyNum = ((Integer)navigationKeyMap.get(key)).intValue();
	navigationFeatures[keyNum] = feature;
    }
	
    /**
     * getStatus in this class returns null, so the guard keeps this from throwing.
     */
    public void timerFired(final Timer timer) {
	final Status status = getStatus();
        if (status != null) {
            status.setText(null);
        }
    }
	
    public void timerCanceled(final Timer timer) {
    }
	
    //***** Inherited from FireboxSoftkeyListener *****//
	
    public void softkeyChanged(final FireboxSoftkey softkey) {
        // Forwards to the manager together with this environment, so the manager knows which
        // application the softkey belongs to.
        manager.softkeyChanged(this, softkey);
    }
	
    public void softkeyInvoked(final FireboxSoftkey softkey) {
        manager.softkeyInvoked(this, softkey);
    }
	
    /**
     * Retrieves a copy of the softkeys array of this application
     * @return softkey array
     */
    FireboxSoftkey[] getSoftkeys() {
	// A new array holding the same softkey objects. Changing this array does not change this
	// environment's softkeys.
	final FireboxSoftkey[] softkeys = 
            new FireboxSoftkey[this.softkeys.length];
		
	for (int i = 0; i < this.softkeys.length; i++) {
            softkeys[i] = this.softkeys[i];
	}
		
	return softkeys;
    }
	
    boolean getSoftkeyBarVisibility() {
	return softkeyBarVisibility;
    }
	
    /**
     * Assembles the application's name with " Environment".
     *
     * @return String string form of the application's name
     */
    public String toString() {
	// For example, an application whose toString is "Phone" gives "Phone Environment".
	return getApplication().toString() + " Environment";
    }
	
    /**
     * See javadoc for {@link ApplicationEnvironment#createStatus}.
     */
    public Status createStatus(final String name) {
        //Do Nothing!
        return null;
    }
	
    /**
     * See javadoc for {@link ApplicationEnvironment#getStatus}.
     */
    public Status getStatus() {
        //Do Nothing!
        return null;
    }

    public void setStatus(final Status status) {
        //Do Nothing!
    }
	
    public void setStatus(final Status status,
                          final long eventTimeoutMillis) {
        //Do Nothing!
    }
	
}
