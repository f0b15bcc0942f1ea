package cip.sessionmgr.impl.msprovider;

import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.impl.AVSession;
import com.cisco.sessionapi.RTPSessionEvent;

/**
 * An RTP stream: received (direction 1) or sent (direction 2). A raw RTP
 * session is one a service started (multicast paging, XML RTP streaming)
 * rather than a call.
 */
public class RTPSession extends AVSession
{
    public static final int DIRECTION_RX = 1;
    public static final int DIRECTION_TX = 2;

    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 2;

    private final int direction;
    private final boolean rawRTP;
    private final String address;
    private final int port;
    private int state = STATE_IDLE;
    private boolean muteState = false;

    public RTPSession(int direction, boolean rawRTP, String address, int port)
    {
        this.direction = direction;
        this.rawRTP = rawRTP;
        this.address = address == null ? "" : address;
        this.port = port;
    }

    public int getDirection() { return direction; }
    public boolean isRawRTP() { return rawRTP; }
    public String getAddress() { return address; }
    public int getPort() { return port; }
    public int getState() { return state; }
    public boolean getMuteState() { return muteState; }

    /**
     * Marks the stream muted. The microphone itself is muted by the media
     * manager through MsProvider.setMute, which keeps the phone's mute.
     */
    public void setMuteState(boolean muteState)
    {
        this.muteState = muteState;
    }

    public int start()
    {
        if (state != STATE_ACTIVE) {
            state = STATE_ACTIVE;
            MsRTPHandler.sessionStarted(this);
            fireEvent(new RTPSessionEvent(RTPSessionEvent.STARTED, this));
        }
        return 0;
    }

    public int pause()
    {
        return 0;
    }

    protected void onClose()
    {
        if (state == STATE_ACTIVE) {
            state = STATE_IDLE;
            MsRTPHandler.sessionEnded(this);
            fireEvent(new RTPSessionEvent(RTPSessionEvent.ENDED, this));
        }
    }

    protected void onLevel(int level)
    {
        if (direction == DIRECTION_RX) {
            JniNativeMsApi.setVolume(0, level);
        }
    }
}
