package cip.nfc;

/**
 * JNI interface to start and stop a native NFC API lib.
 */
public final class NativeNfcJni
{
    /**
     * A load failure is printed and swallowed, so the class still initializes. The native methods
     * then throw UnsatisfiedLinkError when called.
     */
    static
    {
        try
        {
            System.loadLibrary("NativeNfcJni");
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Static-only; no instances.
     */
    private NativeNfcJni()
    {
    }

    /**
     * Initialize the native NFC API library.
     *
     * @return <code>true</code> if the library initialized successfully;
     *         <code>false</code> if the library failed to initialize.
     */
    public static native boolean createNfcClient();

    /**
     * Clean up the native NFC API library.
     */
    public static native void cleanupNfcClient();

}
