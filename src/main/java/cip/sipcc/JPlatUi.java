/*
 * Keeps process-wide facts in static fields, except the reset cause, which lives in the property
 * manager so it survives a restart. The reset cause getter and setter both go through
 * SystemManager's property manager, and isPowerLoss builds on the getter. Only code in the sipcc
 * package can set the unregistration reason, but anyone can read it.
 */
package cip.sipcc;

import cip.callagent.CallHandle;
import cip.props.IntegerProperty;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

/**
 * Platform facts the call control and the UI share: the last reset cause
 * (kept in device.status.resetcause), the reason of the last unregistration,
 * the lines that reached their maximum number of calls, and the call that is
 * being dialed.
 */
public final class JPlatUi
{
    public static final String RESET_CAUSE_PROPERTY = "device.status.resetcause";

    /** The reset cause of a phone that powered up ("Initialized"). */
    public static final int RESET_CAUSE_INITIALIZED = 463;

    private static volatile int unregReason = 0;
    private static final boolean[] mncReached = new boolean[256];
    private static volatile CallHandle dialingCall = null;

    private JPlatUi()
    {
    }

    /**
     * The dialer sent the first digits of a call.
     */
    public static void dialedDigit(CallHandle callHandle)
    {
        // Each call replaces the previous handle; no method here resets it to null.
        dialingCall = callHandle;
        TraceDefaults.debug("JPlatUi", "dialedDigit", "call=" + callHandle);
    }

    /**
     * @return the call the dialer last dialed on, null before any
     */
    public static CallHandle getDialingCall()
    {
        return dialingCall;
    }

    public static int getLastResetCause()
    {
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        if (pm.propertyExists(RESET_CAUSE_PROPERTY)) {
            // The stored property must be an IntegerProperty; with no property, the initialized
            // cause is returned, so a phone that never recorded a reset counts as a power loss.
            return ((IntegerProperty) pm.getProperty(RESET_CAUSE_PROPERTY)).getValue();
        }
        return RESET_CAUSE_INITIALIZED;
    }

    /**
     * Records why the phone is about to reset; the value is stored so it can
     * be read after the restart.
     */
    public static void setLastResetCause(int cause)
    {
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        if (pm.propertyExists(RESET_CAUSE_PROPERTY)) {
            IntegerProperty p = (IntegerProperty) pm.getProperty(RESET_CAUSE_PROPERTY);
            p.setValue(cause);
            p.commit();
        } else {
            // The first call creates the property; later calls overwrite and commit the existing
            // one.
            pm.addProperty(new IntegerProperty(cause), RESET_CAUSE_PROPERTY, true);
        }
    }

    /**
     * @return true when the phone last started from power up rather than a
     *   requested reset
     */
    public static boolean isPowerLoss()
    {
        return getLastResetCause() == RESET_CAUSE_INITIALIZED;
    }

    public static int getUnregReason()
    {
        return unregReason;
    }

    static void setUnregReason(int reason)
    {
        // Set by SipCcAdapter when the device reports event 2.
        unregReason = reason;
    }

    /**
     * A line reached (or left) its maximum number of calls.
     */
    public static void setMncReached(int line, boolean reached)
    {
        // Line numbers outside 0 to 255 are ignored instead of throwing.
        if (line >= 0 && line < mncReached.length) {
            mncReached[line] = reached;
        }
    }

}
