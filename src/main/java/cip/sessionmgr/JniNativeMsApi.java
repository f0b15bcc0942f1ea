/*
 * Exposes the native media library as static methods. Java calls in through the native
 * declarations, and the library calls back into sessionEventCallback, which hands the session id
 * and event to the session manager. Loading the library is tied to class initialization, so the
 * first use of any member loads it.
 */
package cip.sessionmgr;

import cip.sessionmgr.impl.SessionManagerImpl;

/**
 * Static JNI bindings of the media services: tones and DTMF, ringers and
 * file players, the audio device (mute, sidetone, denoise, headset type),
 * the media ports and statistics, and the blocked-number list the media
 * layer rejects calls from. The native side reports the end of a played
 * file through sessionEventCallback.
 */
public class JniNativeMsApi
{
    static {
        // Runs once, on first use of the class. If the library cannot be loaded,
        // System.loadLibrary throws UnsatisfiedLinkError and class initialization fails, so every
        // later use of the class fails with NoClassDefFoundError.
        System.loadLibrary("NativeMsApi");
    }

    /**
     * Private, so the class is never instantiated and holds only statics.
     */
    private JniNativeMsApi()
    {
    }

    /*---------------- tones ----------------*/
    public static native void dtmfOn(int key, int direction);
    public static native void dtmfOff();
    public static native void dtmfBurst(int key, int direction, int durationMillis);
    public static native void startTone(int toneId, int direction);
    public static native void stopTone(int toneId);
    /**
     * Unlike the void tone calls, this returns an int code from the native side.
     */
    public static native int configureDTMF(int config);
    public static native void setNativeDtmf(boolean enabled);

    /*---------------- ringers and file players ----------------*/
    public static native void playRinger(int sid, boolean on);
    public static native void stopHFPRinger(int line, boolean stop);
    public static native void setRingLocale(int locale);
    /**
     * Starts a file player playing uri at the given level.
     * @return 0 when it started
     */
    public static native int playFile(int sid, String uri, int level, boolean repeat);
    public static native void stopFile(int sid);
    public static native void setFileLevel(int sid, int level);

    /*---------------- audio device ----------------*/
    public static native void setMute(boolean mute);
    public static native void setAudioPath(int inputPath, int outputPath);
    public static native void setVolume(int path, int volume);
    public static native void setSidetoneLevel(int device, int level);
    public static native int setMicrophoneDenoiseMode(int mode);
    public static native void setAudioComplianceStandard(int standard);
    public static native void setHeadsetType(int type);
    public static native void usbHeadsetCallState(int state);
    public static native void usbHeadsetUpgrade(String file);
    public static native void initMsBtUsb();
    public static native void deinitMsBtUsb();
    public static native void cfgSupportedBugs(String tags);

    /*---------------- media ports and statistics ----------------*/
    public static native int cfgMediaPort(int startPort, int stopPort, int mode);
    public static native void setDscpForRtcp();
    /**
     * @return the number of RTP sessions, their channel ids written to channels
     */
    public static native int getRTPSessions(int maxSessions, int[] channels);
    public static native void getMediaStatistics(int channel, int[] pegs);

    /*---------------- blocked numbers ----------------*/
    public static native void setBlockedNumber(String number);
    public static native void removeBlockedNumber(String number);
    public static native void clearBlockList();

    /**
     * Called by the native side when a session changes state (for a file
     * player, 300 when it finished).
     */
    public static void sessionEventCallback(int sid, int event)
    {
        // An event that arrives while getInstance gives null is dropped, with no retry.
        SessionManagerImpl m = SessionManagerImpl.getInstance();
        if (m != null) {
            // Runs on whichever thread the native side calls from, and passes on the raw sid and
            // event codes, such as 300 for a finished file.
            m.nativeSessionEvent(sid, event);
        }
    }
}
