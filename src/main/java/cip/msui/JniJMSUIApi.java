/*
 * Loads the JMSUIApi native library when the class is first used and exposes its one native call,
 * unLoad. The class cannot be instantiated.
 */
package cip.msui;

/**
 * JNI binding of the native media UI library, which the media manager lets
 * go of when it unloads.
 */
public class JniJMSUIApi
{
    static {
        System.loadLibrary("JMSUIApi");
    }

    private JniJMSUIApi()
    {
    }

    /**
     * Releases what the native media UI holds.
     */
    public static native void unLoad();
}
