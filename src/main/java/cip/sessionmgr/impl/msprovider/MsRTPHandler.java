/*
 * Static registry of the current received and sent RTP sessions. RTPSession.start calls
 * sessionStarted and RTPSession.onClose calls sessionEnded, while the manager reads the received
 * one for getRTPSession and getActiveStream. All state sits behind the class lock.
 */
package cip.sessionmgr.impl.msprovider;

/**
 * Keeps the raw RTP sessions in progress (at most one received and one
 * sent) and the volume the far end asked for the received one.
 */
public final class MsRTPHandler
{
    private static RTPSession rxSession = null;
    private static RTPSession txSession = null;
    /** The received stream's volume in percent, -1 when the far end set none. */
    private static int rxVolume = -1;

    private MsRTPHandler()
    {
    }

    public static synchronized RTPSession getRTPRxSession()
    {
        return rxSession;
    }

    public static synchronized RTPSession getRTPTxSession()
    {
        return txSession;
    }

    public static synchronized int getRxVolume()
    {
        // The volume counts only while a received session is held; otherwise -1 is returned.
        return rxSession == null ? -1 : rxVolume;
    }

    static synchronized void sessionStarted(RTPSession s)
    {
        // A new session of either direction replaces the one held, without closing it.
        if (s.getDirection() == RTPSession.DIRECTION_RX) {
            rxSession = s;
        } else {
            txSession = s;
        }
    }

    static synchronized void sessionEnded(RTPSession s)
    {
        // Only the held session clears its slot, so ending a session that was already replaced
        // leaves the newer one in place.
        if (s == rxSession) {
            rxSession = null;
            rxVolume = -1;
        }
        if (s == txSession) {
            txSession = null;
        }
    }

    /**
     * Ends the raw RTP sessions in progress (for example when a paging call
     * ends).
     */
    public static void stopRTPSession()
    {
        RTPSession rx;
        RTPSession tx;
        // The sessions are copied under the lock and closed outside it, so the callbacks fired
        // during close do not run under the class lock.
        synchronized (MsRTPHandler.class) {
            rx = rxSession;
            tx = txSession;
        }
        if (rx != null) {
            rx.close();
        }
        if (tx != null) {
            tx.close();
        }
    }
}
