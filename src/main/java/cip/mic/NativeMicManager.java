/*
 * Loads the native microphone manager library when the class initializes and exposes its one
 * static call for writing the radio region; no state is kept on the Java side.
 */
package cip.mic;

/**
 * JNI interface to the native microphone manager (the wireless microphone radio).
 */
public final class NativeMicManager
{
    /**
     * A load failure is printed and swallowed, so the class still initializes. The native methods
     * then throw UnsatisfiedLinkError when called.
     */
    static
    {
        try
        {
            System.loadLibrary("NativeMicManager");
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Static-only; no instances.
     */
    private NativeMicManager()
    {
    }

    /**
     * Writes the radio region to the manufacturing partition; region 15 switches DECT off.
     */
    public static native void setRegionToMfgPartition(int region);
}
