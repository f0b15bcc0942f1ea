package cip.powermgr;

/**
 * Class to load and interact with PowerManger Native Dbus calls.
 * 
 */
public final class NativePwrMgrDbus {

    static {
        // Runs once, when the class is first used, before any native method can be called.
        try {
            // Load library for native methods
            // ex. lib + NativePwrMgrDbus + .so
            System.loadLibrary("NativePwrMgrDbus");
        } catch (final Throwable e) {
            // Catching Throwable keeps an UnsatisfiedLinkError from failing class initialization.
            // The class still loads, but every native method then throws UnsatisfiedLinkError when
            // called, and this stack trace is the only record of why.
            e.printStackTrace();
        }
    }
    /**
     * Constructor.
     */
    private NativePwrMgrDbus() {
    }

    /**
     * Load and inititiat Dbus connection to PowerManager.
     */
    public static native void initNativePwrMgr();

    /**
     * Disconnect Dbus connection to PowerManager
     */
    public static native void deinitNativePwrMgr();

    /**
     * Write the standby configuration setting and optionally set a new wakeup timeout value.
     * 
     * @param psp
     *            Power Save Plus setting
     * @param timeout
     *            wakeup Timer in minutes
     * @param store
     *            Store setting in new configuration
     * @return Standby algorithm return code (0 == SUCCESS)
     */
    public static native int PowerSavePlusEnable(final int psp, final int timeout, final boolean store);

    /**
     * Set Customer Configuration details.
     * 
     * @param startHour
     *            Starting time hours
     * @param startMin
     *            Starting time minutes
     * @param endHour
     *            Ending time hours
     * @param endMin
     *            Ending time minutes
     * @param day
     *            Number of days to work
     * @param csPSPTime
     *            Minutes to inactivity
     * @param year
     *            Last customer work time change year
     * @param month
     *            Last customer work time change month
     * @param zone
     *            Last customer work time change timezone
     * @param name
     *            Last customer work time change name
     * @return Standby alogrithm return code (0 == SUCCESS)
     */
    public static native int SetCustomerWorkTimeConfig(final byte startHour, final byte startMin, final byte endHour, final byte endMin, final byte day, final int csPSPTime, final int year,
            final int month, final String zone, final String name);

    /**
     * invoke an audible alert, like ringing.
     * 
     * @param type
     *            Alert type
     * @return Status code (0 == SUCCESS)
     */
    public static native int PlayAudibleAlert(final int type);
    
    /**
     * Set Current Timezone and Daylight Savetime Offset value.
     * @param tzDstOffset
     * @return Status code (0 == SUCCESS)
     */
    public static native int SetTimezoneDaylightsavetimeOffset(final int tzDstOffset);
    
    /**
     * Write the phone power status value.
     * @param powerStatus
     * @return Status code (0 == SUCCESS)
     */
    public static native int SetPhonePowerLevel(final int powerStatus);
   
    /**
     * Used to signal PowerManger of any call events.
     * @param callStatus
     */
    public static native void SignalCallingStatus(byte callStatus);
    
    /**
     * Signal PowerManager of any Resync events.
     * @param eventValue
     */
    public static native void SignalResyncStatus(final int eventValue);
    
    /**
     * Signal PowerManger of any upgrade events.
     * @param eventValue
     */
    public static native void SignalUpgradeStatus(final int eventValue);
   
    /**
     * Allow user to cancel the sleep mode of PowerManager.
     * @param userState user state
     * @return Stats code (O == SUCCESS)
     */
    public static native int UserCancelSleeping(final int userState);
   
}
