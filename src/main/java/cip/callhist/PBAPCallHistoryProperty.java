/*
 * Looks up a named PBAP call history in the property manager and, when none is registered under
 * that name yet, creates one and registers it. Lookup and creation happen in one static call, so
 * once registration has succeeded, later calls with the same name get the registered instance
 * back.
 */
package cip.callhist;

import cip.callagent.CallHistoryProperty;
import cip.props.InvalidPropertyNameException;
import cip.props.NoSuchPropertyException;
import cip.props.PropertyException;
import cip.sys.SystemManager;

/**
 * A call history read from a paired mobile phone's phonebook (Bluetooth PBAP):
 * device.pbapcalls.missed, .placed and .received. It is refilled from the phone after each
 * connection, so unlike the phone's own histories it is not persisted.
 */
public class PBAPCallHistoryProperty extends CallHistoryProperty
{
    /**
     * Obtains the named PBAP call history, creating and registering it on first use.
     *
     * @param pbapCallHistoryPropertyName the name of the PBAP call history property
     * @return the call history, or null for an invalid name
     */
    public static CallHistoryProperty getPBAPCallHistoryProperty(String pbapCallHistoryPropertyName)
    {
        // Stays null when the name is rejected as invalid, which is what the caller then receives.
        CallHistoryProperty callHistory = null;
        try
        {
            callHistory = (CallHistoryProperty) SystemManager.getPropertyManager()
                    .getProperty(pbapCallHistoryPropertyName);
        }
        catch (NoSuchPropertyException e)
        {
            // Only a missing property leads to a new instance; a property that is found is
            // returned as the manager holds it.
            callHistory = new PBAPCallHistoryProperty();
            try
            {
                SystemManager.getPropertyManager().addProperty(callHistory, pbapCallHistoryPropertyName, false);
            }
            catch (PropertyException p)
            {
                // If registration fails, the error is traced when error tracing is enabled, and
                // the new, unregistered instance is still returned.
                if (TraceDefaults.checkLevel(cip.logger.Level.ERROR))
                {
                    TraceDefaults.traceInterface.error("PBAPCallHistoryProperty", "getPBAPCallHistoryProperty",
                            "could not add " + pbapCallHistoryPropertyName + ": " + p.getMessage());
                }
            }
        }
        catch (InvalidPropertyNameException ex)
        {
        }
        return callHistory;
    }
}
