/*
 * Carries a manager-wide event as an id plus untyped data whose type depends on the id.
 * getEventName turns an id into the name listeners subscribe with, and toString uses that name.
 */
package com.cisco.sessionapi;

/**
 * An event of the session manager as a whole, told to its listeners.
 */
public class SessionManagerEvent
{
    /** A session provider changed its status; the data is the Integer status (1: up). */
    public static final int EVENT_STATUS_CHANGE = 1;
    /** A session was added; the data is the session id. */
    public static final int EVENT_SESSION_ADDED = 2;
    /** A session was removed; the data is the session id. */
    public static final int EVENT_SESSION_REMOVED = 3;

    /**
     * Indexed by event id, so the order must match the constants: index 0 is the fallback, and 1
     * to 3 are STATUS_CHANGE, SESSION_ADDED and SESSION_REMOVED.
     */
    private static final String[] NAMES = {"EVENT_UNKNOWN", "EVENT_STATUS_CHANGE", "EVENT_SESSION_ADDED",
        "EVENT_SESSION_REMOVED"};

    private final int id;
    private final Object data;

    public SessionManagerEvent(int id, Object data)
    {
        this.id = id;
        this.data = data;
    }

    public int getID()
    {
        return id;
    }

    public Object getData()
    {
        return data;
    }

    /**
     * @return the name listeners subscribe with for the event id
     */
    public static String getEventName(int id)
    {
        // Ids outside 1 to 3, such as 0, 4 or -1, all map to "EVENT_UNKNOWN" rather than throwing;
        // for example, 2 gives "EVENT_SESSION_ADDED".
        return (id > 0 && id < NAMES.length) ? NAMES[id] : NAMES[0];
    }

    public String toString()
    {
        // For example, a session added with id 12 prints as EVENT_SESSION_ADDED(12).
        return getEventName(id) + "(" + data + ")";
    }
}
