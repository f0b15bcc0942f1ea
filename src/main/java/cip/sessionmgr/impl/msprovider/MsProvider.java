/*
 * Holds the audio device settings the session manager's provider sets. Each setter stores its
 * value in a field or Hashtable. For mute, audio path, volume, sidetone and tones it also calls a
 * JniNativeMsApi native. Configuration items, bandwidth, tone tables, the equalizer and ringer
 * handles are only stored. No method synchronizes beyond the per-call locking of the Hashtables.
 */
package cip.sessionmgr.impl.msprovider;

import cip.mmgr.ToneDirection;
import cip.sessionmgr.JniNativeMsApi;
import com.cisco.sessionapi.Session;

import java.util.Hashtable;

/**
 * The media services provider ("MSPROVIDER") of the session manager: it
 * drives the audio device (mute, audio path and volumes, sidetone, tones,
 * tone tables, ringer handles) through the media natives and keeps what it
 * set, so the media manager can read it back.
 */
public class MsProvider
{
    public static final String NAME = "MSPROVIDER";

    /** The factory volume of every audio path. */
    public static final int FACTORY_VOLUME = 8;

    /**
     * Set by initMsProvider, which the manager calls in onLoad.
     */
    private boolean initialized = false;
    private boolean mute = false;
    /**
     * Device number (Integer) to mute state (Boolean); stored only, with no native call.
     */
    private final Hashtable cmsMute = new Hashtable();
    private int inputAudioPath = 0;
    private int outputAudioPath = 0;
    /**
     * Keyed by the string path + ":" + device; for example path 2 and device 5 give "2:5".
     */
    private final Hashtable volumes = new Hashtable();
    /**
     * Mixes two kinds of keys: "bandwidth." + device strings from setDeviceBandwidth, and Integer
     * item numbers from setConfiguration.
     */
    private final Hashtable configuration = new Hashtable();
    /**
     * Tone id to an Object[] of the tone's parameters. updateToneTable stores six entries and
     * setBeepToneConfiguration stores eight. A later call for the same id replaces the earlier
     * one, whichever method made it.
     */
    private final Hashtable toneTables = new Hashtable();
    /**
     * Line number to ringer session id.
     */
    private final Hashtable lineRingers = new Hashtable();
    private int mlppRingerHandle = 0;
    private int handsetSidetone = 0;
    private int headsetSidetone = 0;
    private boolean handsetOnCradle = true;
    private boolean remoteVolumeCapable = false;
    /**
     * -1 until setUSBVolumeFromRemote is called.
     */
    private int usbRemoteVolume = -1;
    private String equalizer = "Default";

    /**
     * @return 0 when the provider is ready, less than 0 on failure
     */
    public int initMsProvider()
    {
        initialized = true;
        return 0;
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public void setMute(boolean mute)
    {
        this.mute = mute;
        JniNativeMsApi.setMute(mute);
    }

    /**
     * The mute state of the audio device of a connected headset (its own
     * mute control, kept in step with the phone).
     */
    public void setCmsMute(int device, boolean mute)
    {
        cmsMute.put(new Integer(device), Boolean.valueOf(mute));
    }

    public void startTone(int toneId, ToneDirection direction)
    {
        // The direction must be non-null; only its id reaches the native side.
        JniNativeMsApi.startTone(toneId, direction.getId());
    }

    public void setSelectedAudioPath(int inputAudioPath, int outputAudioPath)
    {
        this.inputAudioPath = inputAudioPath;
        this.outputAudioPath = outputAudioPath;
        JniNativeMsApi.setAudioPath(inputAudioPath, outputAudioPath);
    }

    /**
     * @return the output audio path set last
     */
    public int getSelectedAudioPath()
    {
        return outputAudioPath;
    }

    /**
     * @return the volume set
     */
    public int setAudioPathVolume(int path, int device, int volume)
    {
        // Only the path reaches the native side, and device serves only to key the stored value.
        // The volume is returned unchanged, without a range check.
        volumes.put(path + ":" + device, new Integer(volume));
        JniNativeMsApi.setVolume(path, volume);
        return volume;
    }

    public int getFactoryVolume(int path)
    {
        // The same value for every path.
        return FACTORY_VOLUME;
    }

    public int setDeviceBandwidth(int device, int bandwidth)
    {
        configuration.put("bandwidth." + device, new Integer(bandwidth));
        return 0;
    }

    /**
     * Sets one configuration switch of the media layer (for example 2 the
     * recording tone, 3 G.722, 4 the network locale's tones).
     */
    public int setConfiguration(int item, boolean enabled)
    {
        configuration.put(new Integer(item), Boolean.valueOf(enabled));
        return 0;
    }

    /**
     * Replaces the definition of a call progress tone.
     */
    public int updateToneTable(int toneId, short descriptor, short[] cadencePairs, int repeatCount,
            short[] memory, short[] coefficients, short[] cadenceRepeatCounts)
    {
        // The arrays are stored by reference, so later changes the caller makes to them show in
        // the table.
        toneTables.put(new Integer(toneId), new Object[] {new Short(descriptor), cadencePairs, new Integer(repeatCount),
            memory, coefficients, cadenceRepeatCounts});
        return 0;
    }

    /**
     * Sets a beep tone played during a call (recording, monitoring).
     */
    public int setBeepToneConfiguration(int toneId, short descriptor, short[] cadence, int repeatCount,
            short[] attack, short[] decay, int localVolume, int remoteVolume, int direction)
    {
        toneTables.put(new Integer(toneId), new Object[] {new Short(descriptor), cadence, new Integer(repeatCount),
            attack, decay, new Integer(localVolume), new Integer(remoteVolume), new Integer(direction)});
        return 0;
    }

    public void discoverRemoteVolumeCapability(boolean bluetooth)
    {
        // Records the flag as given; no device is queried.
        remoteVolumeCapable = bluetooth;
    }

    /**
     * Asks the audio layer which devices are connected; they are reported
     * back through the media manager's headset callbacks.
     *
     * @return the number of devices asked about
     */
    public int getAvailableAudioDevices()
    {
        // Always returns 0 here, without a native call.
        return 0;
    }

    public void setAudioSelectedEq(int device, int path, String equalizerName)
    {
        // A null name falls back to "Default"; device and path are not kept.
        equalizer = equalizerName == null ? "Default" : equalizerName;
    }

    public void setHandsetSidetone(int level)
    {
        handsetSidetone = level;
        // Sidetone target 0 is passed for the handset; setHeadsetSidetone passes 1.
        JniNativeMsApi.setSidetoneLevel(0, level);
    }

    public void setHeadsetSidetone(int level)
    {
        headsetSidetone = level;
        JniNativeMsApi.setSidetoneLevel(1, level);
    }

    public void setHandsetStatus(boolean onCradle)
    {
        handsetOnCradle = onCradle;
    }

    /**
     * The ringer session a line rings with.
     */
    public void setLineRingerHandle(int line, int sid)
    {
        lineRingers.put(new Integer(line), new Integer(sid));
    }

    public int getLineRingerHandle(int line)
    {
        Integer sid = (Integer) lineRingers.get(new Integer(line));
        // A line with no ringer set gives 0.
        return sid == null ? 0 : sid.intValue();
    }

    public void setMlppRingerHandle(int sid)
    {
        mlppRingerHandle = sid;
    }

    public void setUSBVolumeFromRemote(int volume)
    {
        usbRemoteVolume = volume;
    }

    /**
     * Closes a session and takes it out of the session manager.
     */
    public void removeSession(Session session)
    {
        // A null session is ignored. For the manager's own sessions, close also takes them out of
        // its table.
        if (session != null) {
            session.close();
        }
    }
}
