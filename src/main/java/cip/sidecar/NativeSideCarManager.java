/*
 * Bridges the native aux port manager and Java in both directions. Java calls are static natives
 * addressed by module index. Once init has run, the native side calls the package-private static
 * callbacks on its own thread. auxOnline and auxOffline drive the AuxDevice singleton, while
 * auxKey turns the numeric action into a KeyAction and hands the key to SidecarManager, which
 * passes it to the listeners.
 */
package cip.sidecar;

import cip.accessories.AuxDevice;
import cip.userio.KeyActionFactory;

/**
 * JNI interface to the native aux port (sidecar) manager. Java calls go to the docked headset;
 * the native side reports the docked device and its key presses through the static callbacks
 * below, from its own thread.
 */
public final class NativeSideCarManager
{
    /**
     * A load failure is printed and swallowed, so the class still initializes. The native methods
     * then throw UnsatisfiedLinkError when called.
     */
    static
    {
        try
        {
            System.loadLibrary("NativeSideCarManager");
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Static-only; no instances.
     */
    private NativeSideCarManager()
    {
    }

    /**
     * Starts the native manager; from then on it reports the docked device through the callbacks.
     */
    public static native void init();

    /**
     * Sets the speaker volume of the headset on the aux module.
     */
    public static native void setVolume(int moduleIndex, int volume);

    /**
     * Tells the headset on the aux module whether a call rings and whether a call is held.
     */
    public static native void setCallState(int moduleIndex, boolean ringing, boolean held);

    // ---- called by the native side ----

    /**
     * A headset was docked on the aux module and reported itself.
     */
    static void auxOnline(int moduleIndex, String moduleType, String loadId, String dockModelName,
                          String headsetModelName, int tuningType, int micGain, int sidetoneLevel)
    {
        // Everything the native side reported is stored before onLine runs, so whatever onLine
        // triggers sees the complete device data, with the module index and type set first.
        AuxDevice aux = AuxDevice.getInstance();
        aux.init(moduleIndex, moduleType);
        aux.setLoadId(loadId);
        aux.setDockModelName(dockModelName);
        aux.setHeadsetModelName(headsetModelName);
        aux.setTuningType(tuningType);
        aux.setMicGain(micGain);
        aux.setSidetoneLevel(sidetoneLevel);
        aux.onLine();
    }

    /**
     * The headset was taken off the aux module.
     */
    static void auxOffline()
    {
        AuxDevice.getInstance().offLine();
    }

    /**
     * A key of the aux headset was pressed (action 2) or released (action 1).
     */
    static void auxKey(int keyID, int action)
    {
        // The raw action code is converted here; a null result makes processAuxKey drop the key.
        SidecarManager.processAuxKey(keyID, KeyActionFactory.getKeyAction(action));
    }
}
