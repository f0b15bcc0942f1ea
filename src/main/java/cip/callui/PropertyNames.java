package cip.callui;

/**
 * Names of the properties used by the session UI.
 */
public class PropertyNames
{
    // ================================================================
    // CallUI properties
    // ================================================================

    /**
     * The active line filter.
     */
    public static final String ACTIVE_FILTER = "device.sessionui.activefilter";

    /**
     * Session UI is idle.
     */
    public static final String SESSION_UI_IDLE = "device.sessionui.idle";

    /**
     * The persona icon.
     */
    public static final String PERSONA_ICON = "device.sessionui.personaicon";

    /**
     * The all-calls list mode.
     */
    public static final String ALL_CALLS_LIST_MODE = "device.sessionui.allcallslistmode";

    /**
     * Like every key here, this sits under the "device.sessionui" prefix.
     */
    public static final String AVAILABLE_LINES ="device.sessionui.availablelines";
      
    public static final String IN_FOCUS_LINE ="device.sessionui.infocusline";

    /**
     * The status of the session manager.
     */
    public static final String SESSION_MANAGER_STATUS = "device.sessionui.sessionmanager.status";

    /**
     * Whether the all-calls list is used.
     */
    public static final String USE_ALL_CALLS_LIST = "device.sessionui.useallcallslist";
    
    /**
     * Dialing mode on mobile.
     */
    public static final String MOBILE_DIALING_MODE = "device.sessionui.mobile.dialingmode";
    
    /**
     * Start screen on mobile.
     */
     public static final String MOBILE_HOME_SCREEN = "device.sessionui.mobile.homescreen";

    /**
     * This class holds only constants. The private constructor keeps it from being instantiated.
     */
    private PropertyNames()
    {
    }
}
