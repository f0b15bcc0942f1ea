/*
 * Names the ids a file player session reports through SessionEvent; the chosen constant is passed
 * to the parent and returned by getID.
 */
package com.cisco.sessionapi;

/**
 * An event of a file player session.
 */
public class FilePlayerEvent extends SessionEvent
{
    /** Playing started. */
    public static final int STARTED = 100;
    /** Playing was paused. */
    public static final int PAUSED = 200;
    /** The file played to its end (or was stopped). */
    public static final int DONE = 300;

    /**
     * The id should be one of STARTED, PAUSED or DONE; the constructor passes any int through
     * unchecked.
     */
    public FilePlayerEvent(int id, Session session)
    {
        super(id, session);
    }
}
