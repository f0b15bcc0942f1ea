/*
 * Maps a call history type and a source to a CallHistoryProperty. It rejects out-of-range types,
 * then hides types whose provisioning flag exists and is false. It then returns either the local
 * history or, for the paired phone, the property manager's property, but only if that property
 * exists. The three name tables are indexed by the TYPE_ constants, so their order must follow
 * those values.
 */
package cip.callhist;

import cip.callagent.CallHistoryProperty;
import cip.props.BooleanProperty;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

/**
 * Picks the call history a list shows: the phone's own (device.calls.*) or a paired mobile
 * phone's (device.pbapcalls.*), unless the administrator turned that kind of call off
 * (device.callhist.*callsprovisioned).
 */
public final class CallHistoryUtility
{
    /** call history types, as the lists number them */
    public static final int TYPE_MISSED = 0;
    public static final int TYPE_RECEIVED = 1;
    public static final int TYPE_PLACED = 2;

    /**
     * Each table holds one name per type in TYPE_MISSED, TYPE_RECEIVED, TYPE_PLACED order;
     * reordering an entry would make a type read another type's property.
     */
    private static final String[] LOCAL_NAMES = {
        CallHistoryProperty.MISSED_CALLS_PROPERTY_NAME,
        CallHistoryProperty.RECEIVED_CALLS_PROPERTY_NAME,
        CallHistoryProperty.PLACED_CALLS_PROPERTY_NAME
    };

    private static final String[] PBAP_NAMES = {
        "device.pbapcalls.missed",
        "device.pbapcalls.received",
        "device.pbapcalls.placed"
    };

    private static final String[] PROVISIONED_NAMES = {
        "device.callhist.missedcallsprovisioned",
        "device.callhist.receivedcallsprovisioned",
        "device.callhist.placedcallsprovisioned"
    };

    private CallHistoryUtility()
    {
    }

    /**
     * The call history of the type (TYPE_MISSED, TYPE_RECEIVED, TYPE_PLACED) from the phone
     * (local) or the paired mobile phone; null for an unknown type, when the type is not
     * provisioned, or when no mobile phone history exists.
     */
    public static CallHistoryProperty getCallHistPropInProvision(int type, boolean local)
    {
        // This range check keeps the table lookups below in bounds; a type of 3 would otherwise
        // index past the end of each array.
        if (type < TYPE_MISSED || type > TYPE_PLACED)
        {
            return null;
        }
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        // A type is shown unless its provisioning flag exists and is false.
        if (propertyManager.propertyExists(PROVISIONED_NAMES[type])
                && !((BooleanProperty) propertyManager.getProperty(PROVISIONED_NAMES[type])).getValue())
        {
            return null;
        }
        // Example: TYPE_RECEIVED with local false passes only if receivedcallsprovisioned is
        // absent or true, and then returns null unless device.pbapcalls.received exists.
        if (local)
        {
            return CallHistoryProperty.getCallHistoryProperty(LOCAL_NAMES[type]);
        }
        if (!propertyManager.propertyExists(PBAP_NAMES[type]))
        {
            return null;
        }
        return (CallHistoryProperty) propertyManager.getProperty(PBAP_NAMES[type]);
    }
}
