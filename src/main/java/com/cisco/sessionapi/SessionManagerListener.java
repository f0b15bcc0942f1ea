/*
 * Defines the callback by which the session manager reports its events.
 */
package com.cisco.sessionapi;

/**
 * Told of the session manager's events it subscribed to by name.
 */
public interface SessionManagerListener
{
    public void sessionManagerUpdate(SessionManagerEvent event);
}
