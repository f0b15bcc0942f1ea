/*
 * Defines what every session offers: its id, start, pause and close.
 */
package com.cisco.sessionapi;

/**
 * A media session of the session manager (a file player, an RTP stream, a
 * hands-free link). Its id is unique while it exists.
 */
public interface Session
{
    /**
     * Boxed, so a session may report no id; SessionEvent.toString prints whatever this returns.
     */
    public Integer getSid();

    public int start();

    public int pause();

    public void close();
}
