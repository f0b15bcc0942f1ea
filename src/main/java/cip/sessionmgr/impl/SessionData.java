/*
 * Immutable record of a session's type, call handle and direction, all set once in the
 * constructor.
 */
package cip.sessionmgr.impl;

/**
 * What the session manager tells about a session that was added: its type,
 * the call it belongs to and its direction.
 */
public class SessionData
{
    /**
     * Type codes for the type field: file player, RTP stream, hands-free link.
     */
    public static final int TYPE_FILE_PLAYER = 1;
    public static final int TYPE_RTP = 2;
    public static final int TYPE_HFU = 3;

    public final int type;
    public final int callHandle;
    public final int direction;

    public SessionData(int type, int callHandle, int direction)
    {
        this.type = type;
        this.callHandle = callHandle;
        this.direction = direction;
    }
}
