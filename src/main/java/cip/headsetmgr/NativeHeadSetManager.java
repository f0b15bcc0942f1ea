/*
 * Bridges Java and a native headset library in both directions. The public static natives carry
 * Java's commands down: settings, the record and playback test, and firmware install. The native
 * side calls the package-private statics back, on its own thread, to have HTTP work and firmware
 * downloads done in Java. Everything rests on the library loaded in the static initializer. A
 * request raised through submitRequest is answered later with onHttpResponse, not as a return
 * value.
 */
package cip.headsetmgr;

import cip.headset.Headset;
import cip.headset.HeadsetRemoteConfigManager;
import cip.headset.HeadsetServicesManager;
import cip.headset.HttpRequestContext;

/**
 * JNI interface to the native headset manager, which talks to the Cisco headsets on the USB and
 * aux ports. Java calls go to a headset; the native side asks Java for HTTP requests and firmware
 * bundles through the static callbacks below, from its own thread.
 */
public final class NativeHeadSetManager
{
    /**
     * A load failure is printed and swallowed, so the class still initializes. The native methods
     * then throw UnsatisfiedLinkError when called.
     */
    static
    {
        try
        {
            System.loadLibrary("NativeHeadSetManager");
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Static-only; no instances.
     */
    private NativeHeadSetManager()
    {
    }

    /**
     * Starts the native manager; from then on it reports the headsets and asks for requests.
     */
    public static native void init();

    /**
     * Answers a request the native side made (submitRequest): the context as JSON, see
     * HttpRequestContext.toString.
     *
     * @param type 1 for the headset
     */
    public static native void onHttpResponse(int type, String response);

    /**
     * Sets one setting of the connected headset.
     *
     * @param type    1 for the headset
     * @param usageId the setting (1 equalizer, 2 sidetone, 10 do not disturb, 32 volume, ...)
     * @param value   its new value
     */
    public static native void updateLocalConfig(int type, int usageId, int value);

    /** Starts recording from the microphone of the headset on the port (headset test). */
    public static native void startRecord(int port);

    public static native void stopRecord(int port);

    /** Plays the recording (or, for the equalizer case, a sample) through the headset. */
    public static native void startPlay(int port, int playCase);

    public static native void stopPlay(int port);

    /** @return true once playing has ended or was stopped */
    public static native boolean isPlayStopped(int port);

    /** @return the current microphone input level of the headset, 0 to 100 */
    public static native int getInputLevel(int port);

    /**
     * Installs a downloaded firmware bundle on the headset of the port; an empty file applies a
     * pending language update.
     */
    public static native void applyFirmware(int port, String file);

    // ---- called by the native side ----

    /**
     * The native manager wants an HTTP request made for a headset.
     */
    static void submitRequest(String url, String method, String headers, String body)
    {
        // Wraps the four strings in an HttpRequestContext and passes it on without waiting; the
        // answer reaches the native side only later, through onHttpResponse.
        HeadsetRemoteConfigManager.create().submitRequest(new HttpRequestContext(url, method, headers, body));
    }

    /**
     * The native manager wants a request made to the headset services (discovery, onboarding,
     * contact center).
     */
    static void httpReq(String url, String method, String headers, String body)
    {
        // Unlike submitRequest, the strings go to the services manager unwrapped, and nothing
        // comes back to the native caller from this call.
        HeadsetServicesManager.getInstance().httpReq(url, method, headers, body);
    }

    /**
     * The headset on the port needs the firmware bundle of the version.
     */
    static void retrieveFirmwareBundle(int port, String firmwareVersion, String firmwareFilename)
    {
        // Headset.getInstance() can be null when no headset object exists; the request is then
        // dropped and the native side hears nothing back.
        Headset headset = Headset.getInstance();
        if (headset != null)
        {
            headset.retrieveFirmwareBundle(port, firmwareVersion, firmwareFilename);
        }
    }
}
