/*
 * Plays one file URI through the native file player. start asks the native side to play at the
 * current level and marks the session playing, while pause and close stop it. Native events clear
 * the playing flag on DONE and are passed on to the listeners. A level change reaches the native
 * side only while the file is playing.
 */
package cip.sessionmgr.impl.msprovider;

import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.impl.AVSession;
import com.cisco.sessionapi.FilePlayerEvent;

/**
 * A session that plays a sound file (a ringer, a ringtone preview, a
 * notification sound) from its URI.
 */
public class FilePlayerSession extends AVSession
{
    private final String uri;
    private boolean playing = false;
    private boolean repeat = false;

    public FilePlayerSession(String uri)
    {
        this.uri = uri == null ? "" : uri;
    }

    public String getUri()
    {
        return uri;
    }

    public boolean isPlaying()
    {
        return playing;
    }

    /**
     * @return 0 when playing started
     */
    public int start()
    {
        // A closed session never starts again; -1 is returned without a native call.
        if (isClosed()) {
            return -1;
        }
        int rc = JniNativeMsApi.playFile(getSid().intValue(), uri, getLevel(), repeat);
        // Only a zero return marks the player playing and fires STARTED; any other code is passed
        // back unchanged.
        if (rc == 0) {
            playing = true;
            fireEvent(new FilePlayerEvent(FilePlayerEvent.STARTED, this));
        }
        return rc;
    }

    public int pause()
    {
        // pause always returns 0, even when nothing was playing, and it fires PAUSED only when
        // playback actually stopped.
        if (playing) {
            JniNativeMsApi.stopFile(getSid().intValue());
            playing = false;
            fireEvent(new FilePlayerEvent(FilePlayerEvent.PAUSED, this));
        }
        return 0;
    }

    protected void onClose()
    {
        // No event is fired here; SessionImpl.close then removes the session from the manager.
        if (playing) {
            JniNativeMsApi.stopFile(getSid().intValue());
            playing = false;
        }
    }

    protected void onLevel(int level)
    {
        // While stopped the level is only stored, and the next start passes it on.
        if (playing) {
            JniNativeMsApi.setFileLevel(getSid().intValue(), level);
        }
    }

    /**
     * The native side reports the end of the file (event 300).
     */
    protected void nativeEvent(int event)
    {
        // Every native event goes to the listeners; only DONE also clears the playing flag.
        if (event == FilePlayerEvent.DONE) {
            playing = false;
        }
        fireEvent(new FilePlayerEvent(event, this));
    }
}
