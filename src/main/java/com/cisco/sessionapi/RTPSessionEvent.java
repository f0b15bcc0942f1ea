/*
 * Names the two ids an RTP session reports, STARTED as 1 and ENDED as 2, passed through
 * SessionEvent like the file player's ids.
 */
package com.cisco.sessionapi;

/**
 * An event of an RTP session.
 */
public class RTPSessionEvent extends SessionEvent
{
    public static final int STARTED = 1;
    public static final int ENDED = 2;

    public RTPSessionEvent(int id, Session session)
    {
        super(id, session);
    }
}
