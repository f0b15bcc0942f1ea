/*
 * Declares the D-Bus interface for text to speech. Handles are UInt64 because they are unsigned
 * 64-bit values on the bus, which a Java long cannot hold in full. A caller keeps the handle
 * DoTTSAndPlay returns, passes it to StopTTSPlay, and matches it against the handle in each
 * ReportTTSPlayResult signal to learn when that phrase ended. dbus-java maps each Java method to a
 * bus member of the same name, so the capitalised names must stay as they are.
 */
package com.cisco;

import org.freedesktop.dbus.DBusInterface;
import org.freedesktop.dbus.DBusSignal;
import org.freedesktop.dbus.UInt64;
import org.freedesktop.dbus.exceptions.DBusException;

/**
 * The voice feedback (text to speech) service, bus name com.cisco.VoiceFeedback at
 * /com/cisco/VoiceFeedback. A phrase handed to DoTTSAndPlay is spoken and its handle returned;
 * ReportTTSPlayResult tells when the phrase with that handle is done.
 */
public interface VoiceFeedbackInterface1 extends DBusInterface {
    public static final String DBUS_SERVICENAME_VOICEFEEDBACK = "com.cisco.VoiceFeedback";
    public static final String DBUS_SERVICEOBJ_VOICEFEEDBACK = "/com/cisco/VoiceFeedback";

    /**
     * Speaks the texts one after the other.
     * @param texts the texts
     * @param context the context of the phrase
     * @param flags the request flags (e.g. high priority)
     * @param speed the speaking speed
     * @return the handle of the phrase; 0 when it is not played
     */
    UInt64 DoTTSAndPlay(String[] texts, int context, int flags, int speed);

    /**
     * Stops the phrase with the given handle.
     * @return the handle of the phrase stopped; 0 when none was
     */
    UInt64 StopTTSPlay(UInt64 handle, int flags, int context);

    /**
     * A phrase is done: played to its end (result 0) or stopped.
     */
    public class ReportTTSPlayResult extends DBusSignal {
        /**
         * Public and final, so a signal handler reads the handle and result directly and can
         * compare the handle with the one DoTTSAndPlay returned.
         */
        public final UInt64 handle;
        public final Integer resultCode;

        public ReportTTSPlayResult(String path, UInt64 handle, Integer resultCode) throws DBusException {
            // The values after the path are the signal's bus arguments, in bus order; dbus-java
            // passes them in through this constructor.
            super(path, handle, resultCode);
            this.handle = handle;
            this.resultCode = resultCode;
        }
    }
}
