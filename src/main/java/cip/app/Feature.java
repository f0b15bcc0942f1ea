package cip.app;

import cip.help.IInfo;
import cip.io.FileWriter;
import cip.l10n.PhraseTags;
import cip.notif.SLNotification;
import cip.sys.SystemManager;
import cip.userio.KeyAction;
import cip.util.XmlUtil;
import cip.xml.XmlFrameable;
import cip.xml.XmlFrameableImpl;

import java.util.Hashtable;
import java.util.Objects;

/**
 * This is the abstract baseclass for all features. A feature is a user-processable
 * actor identified by a label, a default state (enabled/disabled) and
 * a state (highlighted (STATE_HIGHLIGHT) or normal (STATE_NORMAL)).
 * The data-field can be used to associate any kind of data. With
 * the help-index it is possible to display a name of the procedure the feature
 * represents on a global help facility.
 */

public abstract class Feature
    implements XmlFrameable
{
    /**
     * Invocation flags are a bitmask, for example INVOKE_DOWN | INVOKE_UP = 0x06. INVOKE_DIRECT is
     * 0 and so cannot be tested as a bit; wantsInvocation accepts it unconditionally instead.
     */
    public final static int INVOKE_DIRECT = 0x00;
    public final static int INVOKE_DEFAULT = 0x01;
    public final static int INVOKE_DOWN = 0x02;
    public final static int INVOKE_UP = 0x04;
    public final static int INVOKE_REPEAT = 0x08;
    public final static int INVOKE_RELEASE = 0x10;

    /**
     * Milliseconds a key must keep repeating before the annunciator fires.
     */
    private final static int ANNUNCIATE_TIMEOUT = 2000;
    private final static int INACTIVE_FEATURE_NOTIFY_TIMEOUT = 3000;

    public final static int NO_HELP = 0;
    public final static int CORE_APP = 0;
    /**
     * Both values are in milliseconds and are used by InvokedAction.checkInvokedFeature.
     */
    public final static long DEFAULT_DELAY_INVOKE_TIME = 600;
    public final static long DEFAULT_MINIMUM_INVOKE_INTERVAL = 500;

    public final static int CROSSLINE_CONFERENCE = 1;
    public final static int CROSSLINE_TRANSFER = 2;
    public final static int CROSSLINE_LOCAL_RESUME = 3;
    public final static int CROSSLINE_REMOTE_RESUME = 4;
    public final static int CROSSLINE_LOCAL_PICKUP = 5;
    public final static int CROSSLINE_REMOTE_PICKUP = 6;
    public final static int CROSSLINE_REMOTE_BARGE = 7;
    public final static int CROSSLINE_TURNON_SOFTKEY = 8;

    public static final int SOFTKEY_MODE_GENERIC = 0;
    public static final int SOFTKEY_MODE_CALLACTION = 1;
    public static final int SOFTKEY_MODE_NEGACTION = 2;
    /** For ALERT purposes ONLY - do not use alert as a Feature mode */
    public static final int SOFTKEY_MODE_ALERT = 0;

    public static final int SOFTKEY_CODE_DEFAULT = -1;

    public final static int CROSSLINE_RESUME_CONFIRM = 9;
    public final static int CROSSLINE_NOTIFY_ORIGINATE_CALL = 10;
    public final static int CROSSLINE_NOTIFY_RESUME_CALL = 11;
    public final static int CROSSLINE_NOTIFY_ANSWER_CALL = 12;
    public final static int CROSSLINE_NOTIFY_BARGE_CALL = 13;

    public static final int NOT_SK = -1;
    public static final int NORMAL_SK = 0;
    public static final int BACK_SK = 1;
    public static final int BACKSPACE_SK = 2;

    /**
     * NULL_FEATURE implements an instance that can be used if
     * an instance of type Feature is needed but no default is available.
     * This is implemented as a Null Object. The label is the empty string, the default state is enabled
     * and nothing happens on methodcalls.
     */
    public static final Feature NULL_FEATURE = new Feature("", true, 0, null)
    {
        protected void onInvoke(int reason)
        {
        }
    };

    /**Normal state */
    public static final int STATE_NORMAL = 0;
    /**Highlighted state */
    public static final int STATE_HIGHLIGHT = 1;

    private FeatureManager manager;
    private String label;
    private String skFeatureId = "";
    private int invocationFlags;
    private boolean enabled;
    private int state;
    private Object data;
    private int helpIndex;
    private int helpAppId;

    /**
     * Only meaningful once repeatIsActive is true; it is set by the first INVOKE_REPEAT.
     */
    private long firstRepeatMillis = Long.MAX_VALUE;
    private boolean repeatIsActive = false;
    private boolean annunciatorFired = false;
    private boolean annunciatorEnabled = true;
    private String icon = "";   //      Icon
    private String iconDisabled = ""; //      The icon associated with the SK, when disabled
    private boolean rtl = false;  // is right justified?

    public static final int SOFTKEY_TYPE_LABEL = 0;
    public static final int SOFTKEY_TYPE_ICON = 1;
    public static final int SOFTKEY_TYPE_LABEL_CENTERED_IN_ICON = 2;
    public static final int SOFTKEY_TYPE_LABEL_BEFORE_ICON = 3;

    private int type = SOFTKEY_TYPE_LABEL; // Label [default], Icon, Label centered in Icon

    private Notification notify = null;
    private int provisionalEnabled = -1; // 0 = disabled, 1 = enabled, -1 = not set
    private int mode = SOFTKEY_MODE_GENERIC;
    private int code = SOFTKEY_CODE_DEFAULT;
    private boolean notIconSK = false;
    private int SKType = -1;

    public int getMode()
    {
        return mode;
    }
    public void setMode(int mode)
    {
        this.mode = mode;
    }
    public int getCode()
    {
        return code;
    }

    protected Feature()
    {
    }

    /**
     * Constructor for a new feature.
     * @param label The label associated with this feature
     * @param enabled the default state (enabled/disabled)
     * @param state The initial state
     * @param data used for associating the feature with any kind of data
     * @see cip.app.Feature#NULL_FEATURE
     */
    public Feature(String label, boolean enabled, int state, Object data)
    {
        this(label, INVOKE_DEFAULT, enabled, state,data, 0, 0);
    }

    /**
     * Constructor for a new feature.
     */
    public Feature(String label, int invocationFlags, boolean enabled, int state, Object data)
    {
        this(label, invocationFlags, enabled, state, data, 0, 0);
    }

    /**
     * Constructor for a new feature.
     * @param label The label associated with this feature
     * @param enabled the default state (enabled/disabled)
     * @param state The initial state
     * @param data used for associating the feature with any kind of data
     * @param helpIndex the index to look up on a help display
     * @see cip.app.Feature#NULL_FEATURE
     */
    public Feature(String label, boolean enabled, int state, Object data, int helpIndex)
    {
        this(label, INVOKE_DEFAULT, enabled, state, data, helpIndex, 0);
    }

    /**
     * Constructor for a new feature.
     */
    public Feature(String label, int invocationFlags, boolean enabled, int state, Object data, int helpIndex)
    {
        this(label, invocationFlags, enabled, state, data, helpIndex, 0);
    }

    /**
     * Constructor for a new feature.
     * @see cip.app.Feature#NULL_FEATURE
     */
    public Feature(String label, boolean enabled, int state, Object data, int helpIndex, int helpAppId)
    {
        this(label, INVOKE_DEFAULT, enabled, state, data, helpIndex, helpAppId);
    }

    public Feature(String label, boolean enabled, int state, Object data, int helpIndex, int mode, int code)
    {
        this(label, INVOKE_DEFAULT, enabled, state, data, helpIndex, 0, mode, code);
    }

    /**
     * Constructor for a new feature.
     * @see cip.app.Feature#NULL_FEATURE
     */
    public Feature(String label, int invocationFlags, boolean enabled, int state, Object data, int helpIndex, int helpAppId)
    {
        // The label is trimmed, and null is kept as null.
        this.label = (label != null) ? label.trim() : null;

        this.invocationFlags = invocationFlags;
        this.enabled = enabled;
        this.state = state;
        this.data = data;
        this.helpIndex = helpIndex;
        this.helpAppId = helpAppId;
    }
    /**
     * Sets the same fields as the seven-argument constructor plus mode and code, so the two must
     * be kept in step.
     */
    public Feature(String label, int invocationFlags, boolean enabled, int state, Object data, int helpIndex, int helpAppId, int mode, int code)
    {
        this.label = (label != null) ? label.trim() : null;
        this.invocationFlags = invocationFlags;
        this.enabled = enabled;
        this.state = state;
        this.data = data;
        this.helpIndex = helpIndex;
        this.helpAppId = helpAppId;
        this.mode = mode;
        this.code = code;
    }
    public Feature copy()
    {
        // Subclasses that support copying override this and pass a fresh instance to
        // copy(Feature).
        throw new cip.util.UnsupportedOperationException();
    }

    /**
     * Copies configuration, including the manager, onto f. Key-repeat tracking, the provisional
     * enabled state, the pending notification and notIconSK are not copied.
     */
    protected Feature copy(Feature f)
    {
        f.helpAppId = helpAppId;
        f.data = data;
        f.enabled = enabled;
        f.helpIndex = helpIndex;
        f.invocationFlags = invocationFlags;
        f.label = label;
        f.skFeatureId = skFeatureId;
        f.manager = manager;
        f.state = state;
        f.mode = mode;
        f.code = code;
        f.icon = icon;
        f.iconDisabled = iconDisabled;
        f.type = type;
        f.rtl = rtl;
        f.SKType = SKType;
        return f;
    }

    public final int getInvocationFlags()
    {
        return invocationFlags;
        
    }

    public final void setInvocationFlags(int invocationFlags)
    {
        this.invocationFlags = invocationFlags;
    }

    public final boolean wantsInvocation(KeyAction action)
    {
        return this.wantsInvocation(getInvokeReason(action));
    }

    /**
     * checkForAnnunciate runs first on every call and updates the repeat tracking, so each extra
     * call for the same key event changes state. Example with flags = INVOKE_DEFAULT: DOWN gives
     * false, while UP and DIRECT give true.
     */
    public final boolean wantsInvocation(int reason) 
    {
        /*
         * check that we are checking for hold and it has not annunciated.
         * If it has annunciated then we need to treat it as a DEFAULT
         */
        return (!checkForAnnunciate(reason) && (invocationFlags & reason) != 0) 
            || (reason == INVOKE_UP && (invocationFlags & INVOKE_DEFAULT) != 0)
            || reason == INVOKE_DIRECT; //force command 
    }

    /**
     * Any action other than these four is treated as INVOKE_DEFAULT.
     */
    public static int getInvokeReason(KeyAction action)
    {
        int invokeReason;

        if (action == KeyAction.DOWN)
        {
            invokeReason = INVOKE_DOWN;
        }
        else if (action == KeyAction.UP)
        {
            invokeReason = INVOKE_UP;
        }
        else if (action == KeyAction.REPEAT)
        {
            invokeReason = INVOKE_REPEAT;
        }
        else if (action == KeyAction.RELEASE)
        {
            invokeReason = INVOKE_RELEASE;
        }
        else
        {
            invokeReason = INVOKE_DEFAULT;
        }

        return invokeReason;
    }

    /**
     * Returns the fired flag as it was before this call. The repeat that crosses the timeout is
     * therefore still treated as a normal repeat, and only later repeats are blocked. Any reason
     * other than INVOKE_REPEAT clears the tracking, so the next repeat starts a new timing window.
     */
    private boolean checkForAnnunciate(int reason)
    {
        boolean retVal = annunciatorFired;
        if (reason == INVOKE_REPEAT)
        {
            // check for an annunciation here only if we haven't already fired
            if (!annunciatorFired)
            {
                /* if repeat is active
                 *   check if the annunciator is enabled on it
                 *   if the annunciator is there and enabled then
                 *      check if the difference between the first repeat millis and 
                 *          current systemtime is greater than ANNUNCIATE_TIMEOUT
                 */    
                if (repeatIsActive)
                {
                    // The comparison is strict. With the first repeat at t=1000, a repeat at
                    // t=3000 does not fire, and one at t=3001 does.
                    if (annunciatorEnabled &&
                        (System.currentTimeMillis() - firstRepeatMillis) > ANNUNCIATE_TIMEOUT)
                    {
                        /* indicate it has fired */
                        annunciatorFired = true;
                        
                        /* if they want the invocation on that then deliver it*/
                        if ((invocationFlags & INVOKE_RELEASE) == INVOKE_RELEASE)
                        {
                            this.invoke(INVOKE_RELEASE);
                        }
                    }
                }
                else
                {   // first repeat: remember when it started
                    // The first repeat only records the start time and can never fire the
                    // annunciator.
                    firstRepeatMillis = System.currentTimeMillis();
                    repeatIsActive = true;
                }
            } 
        }
        else
        {
            annunciatorFired = false;
            repeatIsActive = false;
        }
        return retVal;
    }


    public void setAnnunciatorEnabled(boolean newState)
    {
        annunciatorEnabled = newState;
    }
    public boolean getAnnunciatorEnabled()
    {
        return annunciatorEnabled;
    }

    /**
     * @return The data associated with this feature
     */
    public final Object getData()
    {
        return data;
    }

    /**
     * Sets the data associated with this feature. Manager gets notified.
     * @param data The data to be associated with this feature
     */
    public final void setData(Object data)
    {
        this.setData(data, true);
    }

    /**
     * Sets the data associated with this feature. If <code>notify</code> the
    manager
     * gets notified.
     * @param data The data to be associated with this feature
     * @param notify whether the manager should be notified of the change
     */
    public final void setData(Object data, boolean notify)
    {
        this.data = data;
        if (notify)
        {
            this.changed();
        }
    }

    /**
     * @return The label associated with this feature
     */
    public final String getLabel()
    {
        return label;
    }

    /**
     * Sets the label associated with this feature. Manager gets notified.
     * @param label The label to be associated with this feature
     */
    public final void setLabel(String label)
    {
        this.setLabel(label, true);
    }

    /**
     * Sets the label associated with this feature. If <code>notify</code> the
    manager
     * gets notified.
     * @param label The label to be associated with this feature
     * @param notify whether the manager should be notified of the change
     */
    public final void setLabel(String label, boolean notify)
    {
        if (!Objects.equals(this.label, label))
        {
            this.label = label;
            if (notify)
            {
                this.changed();
            }
        }
    }

    /**
     * @return The enabled state of this feature, the provisional one if it is set
     */
    public boolean getEnabled()
    {
        // A provisional value, once set, overrides the real enabled state until
        // clearProvisionalEnabled is called.
        if(provisionalEnabled == -1)
            return enabled;
        else
            return (provisionalEnabled == 1) ? true : false;
    }
    // sometimes need to get the real state instead of the provisional state.
    public boolean getRawEnabled()
    {
        return enabled;
    }
    /**
     * Sets the enabled state of this feature. Manager gets notified.
     * @param enabled whether the feature should be enabled
     */
    public void setEnabled(boolean enabled)
    {
        this.setEnabled(enabled, true);
    }

    /**
     * Sets the enabled state of this feature. If <code>notify</code> the
    manager
     * gets notified.
     * @param enabled whether the feature should be enabled
     * @param notify whether the manager should be notified of the change
     */
    public void setEnabled(boolean enabled, boolean notify)
    {
        // This changes only the real state. While a provisional value is set, getEnabled keeps
        // returning the provisional value even though the manager is notified.
        if (this.enabled != enabled)
        {
            this.enabled = enabled;
            if (notify)
            {
                this.changed();
            }
        }
    }
    public void setProvisionalEnabled(boolean provEnableSetting, boolean notify)
    {
        int localPEnabled = (provEnableSetting) ? 1: 0;
        // Notifies only when the provisional value actually changes, so setting the same value
        // twice is silent.
        if ( provisionalEnabled == -1 || provisionalEnabled != localPEnabled )
        {
            provisionalEnabled = localPEnabled;
            if(notify)
            {
                changed();
            }
        }
    }
    /**
     * Drops the provisional enabled state.
     */
    public void clearProvisionalEnabled(boolean notify)
    {
        provisionalEnabled = -1;
        if(notify)
        {
            changed();
        }
    }
    /**
     * @return The state of this feature
     */
    public final int getState()
    {
        return state;
    }

    /**
     * Sets the state of this feature. Manager gets notified.
     * @param state the feature's new state
     */
    public final void setState(int state)
    {
        this.setState(state, true);
    }

    /**
     * Sets this feature's state. If <code>notify</code> the manager gets notified.
     * @param state the feature's new state
     * @param notify whether the manager should be notified of the change
     */
    public final void setState(int state, boolean notify)
    {
        if (this.state != state)
        {
            this.state = state;
            if (notify)
            {
                this.changed();
            }
        }
    }

    /**
     * @return the help-index of this feature
     */
    public final int getHelpIndex()
    {
        return helpIndex;
    }

    /**
     * Sets the help-index of this feature.
     * @param helpIndex the feature's new help-index
     */
    public final void setHelpIndex(int helpIndex)
    {
        this.helpIndex = helpIndex;
    }

    /**
     * @return the help app id of this feature
     */
    public final int getHelpAppId()
    {
        return helpAppId;
    }

    /**
     * Sets the help app id of this feature.
     * @param helpAppId the feature's new help app id
     */
    public final void setHelpAppId(int helpAppId)
    {
        this.helpAppId = helpAppId;
    }


    public void invoke()
    {
        this.invoke(INVOKE_DIRECT);
    }

    public void invoke(KeyAction action)
    {
        this.invoke(getInvokeReason(action));
    }

    /**
     * Tells the feature to perform its actions. If the feature is enabled,
     * the abstract method <code>onInvoke()</code> is called. Otherwise
     * a 'feature not available' notification is shown.
     */
    public void invoke(int reason)
    {
        // The enabled check uses getEnabled, so a provisional value decides whether the feature
        // runs.
        if (this.getEnabled())
        {
            if (SystemManager.getHelpManager() != null)
            {
                // While help is pending, the feature's own action is suppressed. UP or DIRECT only
                // fetches the IInfo service.
                if (SystemManager.getHelpManager().isHelpPending())
                {
                    //if we're in help, key up activates the help
                    if (reason == INVOKE_UP || reason == INVOKE_DIRECT)
                    {
                        SystemManager.getService(IInfo.class);
                    }
                }
                else
                {
                    if (this.wantsInvocation(reason))
                    {
                        onInvoke(reason);
                    }
                }
            }
            else
            {
                // With no help manager, the feature behaves as if no help were pending.
                if (this.wantsInvocation(reason))
                {
                    onInvoke(reason);
                }
            }
        }
        else if (this.wantsInvocation(reason)) 
        { 
            // disabled: tell the user that the feature is not available
            INotifier notifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class); 
            // Cancels the notice from the previous press, if any, so repeated presses restart the
            // notice instead of stacking them.
            if (notify != null) 
            { 
                notifier.cancelNotification(notify); 
            } 
            // The notice times out after INACTIVE_FEATURE_NOTIFY_TIMEOUT, which is 3000 ms.
            notify = new SLNotification(1, INACTIVE_FEATURE_NOTIFY_TIMEOUT, PhraseTags.getPhraseText(341), "", 2, 3);
            notifier.startNotification(notify); 
        }
    }

    /**
     * Aplication specific actions to be achieved when the feature is
     * invoked.
     * @param InvocationReason The reason the feature was being invoked
     */
    protected abstract void onInvoke(int InvocationReason);

    /** 
     * Check the feature whether is need to be delay invoke. 
     * By default for most apps, need not delay invoke action.
     * Some apps should under certain conditions delay action.
     * For example, quickly toggle ON and OFF regional settings values . 
     * 
     * @return whether is need delay invoke. 
     */ 
    protected boolean needDelayInvoke()
    {
        return false;
    }
    
    /**
     * Get the delayed invoke time in mili-second value.
     * 
     * @return The delayed invoke time value. By default is 600.
     */ 
    protected long getDelayInvokeTime()
    {
        return DEFAULT_DELAY_INVOKE_TIME;
    }
    
    /**
     * Get the minimum invoke time interval in mili-second value. 
     * 
     * @return The minimum invoke time interval. By default is 500.
     */ 
    protected long getMinInvokeInterval()
    {
        return DEFAULT_MINIMUM_INVOKE_INTERVAL;
    }

    /**
     * Sets the manager of this feature
     * @param manager the feature's manager
     */
    public void setManager(FeatureManager manager)
    {
        // Setting the manager does not notify it. Passing null detaches the feature, after which
        // changed() does nothing.
        if (this.manager == null || !this.manager.equals(manager))
        {
            this.manager = manager;
        }
    }

    /**
     * @return This feature's manager
     */
    public final FeatureManager getManager()
    {
        return this.manager;
    }

    /**
     * If SoftKey is disabled but does not have a icon
     * @return boolean
     */
    public boolean isNotIconSK() {
		return notIconSK;
	}

    /**
     * Set whether SoftKey is disabled and not displaying icon.
     * @param notIconSK
     * @return Fluent interface pattern
     */
	public Feature setNotIconSK(boolean notIconSK) {
		this.notIconSK = notIconSK;
		return this;
	}

    /**
     * @return the softkey type
     */
	public int getSKType() {
		return SKType;
	}

	/**
	 * Fluent interface for softkey type
	 * @param skType
	 * @return Fluent interface pattern
	 */
	public Feature setSKType(int skType) {
		SKType = skType;
		return this;
	}

	/**
     * Called by the feature when it is modified. Within this method the manager gets notified.
     */
    public void changed()
    {
        // Changes are silently dropped while no manager is set.
        if (manager != null)
        {
            manager.featureChanged(this);
        }
    }

    /**
     * Writes the feature into the XML file.
     * @param fw the stream to write the data to.
     */
    public final void toXml(FileWriter fw)
    {

        // Only the label and the real enabled flag are written. The provisional state, data, icons
        // and softkey settings are not serialized.
        XmlFrameableImpl frame = new XmlFrameableImpl()
        {
        
            private static final String MY_TAG = "Feature";

            protected void printValue(FileWriter fw)
            {
                StringBuffer valueBuffer = new StringBuffer("Label=");

                valueBuffer.append('"');
                valueBuffer.append(XmlUtil.encode(Feature.this.label));
                valueBuffer.append('"');

                valueBuffer.append(" Enabled=");
                valueBuffer.append('"');
                valueBuffer.append(Feature.this.enabled);
                valueBuffer.append('"');
                fw.print(XmlUtil.encode(valueBuffer.toString()));
            }

            protected void printTagName(FileWriter fw)
            {
                fw.print(MY_TAG);
            }
        };
        frame.toXml(fw);
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
      this.setIcon(icon, true);
    }

    public void setIcon(String icon, boolean notify)
    {
      if (!this.icon.equals(icon))
      {
        this.icon = icon;
        if (notify)
        {
          this.changed();
        }
      }
    }

    public final void setDisabledIcon(String iconDisabled)
    {
    	setDisabledIcon(iconDisabled, true);
    }

    public void setDisabledIcon(String iconDisabled, boolean notify)
    {
    	if (!this.iconDisabled.equals(iconDisabled))
    	{
    		this.iconDisabled = iconDisabled;
    		if (notify)
    		{
    			this.changed();
    		}
    	}
    }

    public String getDisabledIcon()
    {
    	return iconDisabled;
    }

    public boolean isRtl()
    {
        return rtl;
    }

    public void setType(int type)
    {
        this.type = type;
    }
    public int getType()
    {
        return type;
    }
    public void setRtl(boolean flag)
    {
        rtl = flag;
    }
    
    /**softkey Id*/
    public void setSkFeatureId(String skFeatureId)
    {
        this.skFeatureId = skFeatureId;
    }
    public String getSkFeatureId()
    {
        return skFeatureId;
    }
    
    /*
     * evaluates on the basis of following criteria
     * while considering safe compare; 
     *      Data
     *      Label
     *      skFeatureId
     *      enabled;
     *      
     */
    public boolean skEquals(Feature other)
    {
        if ( other == null )
        {
            return false;
        }
        // Compares the real enabled flag, not the provisional one. State, mode, code, icons and
        // type do not take part.
        return (Objects.equals(this.data, other.data)) && (Objects.equals(this.label, other.label)) && ( this.skFeatureId.equals(other.skFeatureId)) &&
               (this.enabled == other.enabled);
    }

    public static boolean skEquals(Feature one, Feature other)
    {
        // Two nulls are equal, and a null never equals a non-null feature.
        return one == other || one != null && one.skEquals(other);
    }
    
    /**
     * Mechanism for requesting the Feature processing wait 
     */
    public static final class InvokedAction {
        /**
         * Shared by all features and keyed by each Feature's equals/hashCode.
         */
        private static Hashtable invokedMap = new Hashtable();
        /**invoked reason*/
        private int invokedReason;
        /**invoked time */
        private long invokedTime;

        /**
         * Check whether the feature is need to be delayed invoke.
         * @param feature - feature need to be checked.
         * @param reason - reason for invoke.
         */
        public static void checkInvokedFeature(Feature feature, int reason)
        {
            // When needDelayInvoke is true and the same feature comes back with the same reason
            // within getMinInvokeInterval, the calling thread sleeps for getDelayInvokeTime. With
            // the defaults, a second invocation 300 ms after the first blocks for 600 ms.
            InvokedAction invokedAction = (InvokedAction)invokedMap.get(feature);
            if (invokedAction == null)
            {
                invokedAction = new InvokedAction(reason, System.currentTimeMillis());
            }
            else
            {
                if (feature.needDelayInvoke())
                {
                    if (invokedAction.getInvokedReason() == reason
                            && (System.currentTimeMillis() - invokedAction.getInvokedTime()) < feature.getMinInvokeInterval())
                    {
                        if (TraceDefaults.checkLevel(cip.logger.Level.INFO))
                        {
                            TraceDefaults.traceInterface.info("Feature.InvokedAction", "?", "The feature " + feature 
                                    + " is invoked again in " + feature.getMinInvokeInterval() + "ms, need to be delay");
                        }
                        // An interrupt ends the wait early, and the invocation still goes ahead.
                        try
                        {
                            Thread.sleep(feature.getDelayInvokeTime());
                            if (TraceDefaults.checkLevel(cip.logger.Level.INFO))
                            {
                                TraceDefaults.traceInterface.info("Feature.InvokedAction", "?", "The feature " + feature 
                                        + " is invoked after it has been sleep " + feature.getDelayInvokeTime() +"ms.");
                            }
                        }
                        catch (InterruptedException e)
                        {
                            TraceDefaults.traceInterface.printStackTrace(e);
                        }
                    }
                }
            }
            
            /**Prevent the hashtable from growing large.*/
            if (invokedMap.size() >= 10)
            {
                invokedMap.clear();
            }
            // The time is stamped after any sleep, so the next interval is measured from the end
            // of this call.
            invokedAction.setInvokedTime(System.currentTimeMillis());
            invokedMap.put(feature, invokedAction);
        }

        InvokedAction(int reason, long time) {
            this.invokedReason = reason;
            this.invokedTime = time;
        }
   
        public int getInvokedReason() {
            return invokedReason;
        }
    
        public void setInvokedReason(int reason)
        {
            invokedReason = reason;
        }
        public long getInvokedTime()
        {
            return invokedTime;
        }
        public void setInvokedTime(long time)
        {
            invokedTime = time;
        }
    }
}
