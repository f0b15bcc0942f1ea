/*
 * Pairs an event id with the session it concerns; subclasses only add named id constants.
 */
package com.cisco.sessionapi;

/**
 * An event of one session, told to the session's listeners.
 */
public class SessionEvent
{
    private final int id;
    private final Session session;

    public SessionEvent(int id, Session session)
    {
        this.id = id;
        this.session = session;
    }

    public int getID()
    {
        return id;
    }

    public Session getSession()
    {
        return session;
    }

    public String toString()
    {
        // Prints the full class name and then, for example, "[300 sid=7]" for a DONE event on
        // session 7, or "sid=null" when the event has no session.
        return getClass().getName() + "[" + id + " sid=" + (session == null ? null : session.getSid()) + "]";
    }
}
