/*
 * Loads the wlanNative library once, when the class initializes, and exposes its routines as
 * static methods. The profile readers take a WlanProfile or RemoteWlanProfile made by the caller,
 * which the native side fills, so the caller checks the returned code before using the object's
 * values. The clear, WPA and limit calls pass only ints.
 */
package cip.wlan;

/**
 * Static entry points into the native "wlanNative" library, which reads and clears the Wi-Fi
 * profiles the WLAN daemon keeps. The class holds no state, and every method goes straight to
 * native code. Results are 0 on success, else an error code.
 */
public final class jniNativeWlan
{
    static {
        // A failed load is caught and printed, so the class still initializes. The failure then
        // shows up as an UnsatisfiedLinkError on the first native call, not here.
        try {
            System.loadLibrary("wlanNative");
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private jniNativeWlan()
    {
    }

    /**
     * Fills the given profile through its setters with local profile number index.
     */
    public static native int wlanGetLocalProfile(int index, WlanProfile profile);

    /**
     * Fills the given profile, status included, with remote (CUCM-pushed) profile number index.
     */
    public static native int wlanGetRemoteProfile(int index, RemoteWlanProfile profile);

    public static native int wlanClearLocalProfile();

    public static native int wlanClearRemoteProfile();

    /**
     * @return 1 when the WPA downgrade is disabled, else 0
     */
    public static native int wlanGetWpaDisabled();

    public static native int wlanSetWpaDisabled(int disabled);

    /**
     * Sets how many failed credential attempts the daemon allows before it stops retrying.
     */
    public static native int wlanSetCredFailureLimit(int limit);
}
