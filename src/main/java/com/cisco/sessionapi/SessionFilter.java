/*
 * Filters sessions for a listener.
 */
package com.cisco.sessionapi;

/**
 * Selects the sessions a session listener hears of. The filters the code
 * makes are empty and pass every session.
 */
public class SessionFilter
{
    public SessionFilter()
    {
    }

    public boolean accepts(Session session)
    {
        // Returns true for every session, including null.
        return true;
    }
}
