/*
 * Static JNI calls that each pass one metric string to the library loaded when the class
 * initializes; nothing is kept on the Java side.
 */
package cip.metrics;

/**
 * JNI bindings into the NativeMetrics library, which reports usage metrics (contacts, decline with
 * message, upgrade choices) to the device's metrics collector. Every member is a static native
 * method.
 */
public final class NativeMetrics {
    static {
        // A load failure is only printed, so loading this class succeeds; a native call then fails
        // with UnsatisfiedLinkError.
        try {
            System.loadLibrary("NativeMetrics");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private NativeMetrics() {
    }

    /**
     * @param metric the contact action, e.g. "CONTACT_DETAILS" or "CONTACT_EDPATTERN,&lt;place&gt;"
     */
    public static native void sendContactMetric(String metric);

    /**
     * @param message the message the call was declined with
     */
    public static native void sendDeclineWithMsgMetric(String message);

    /**
     * @param action the user's choice on the upgrade prompt, e.g. "UserDeferred" or "INTERRUPT"
     */
    public static native void sendUpgradeMetric(String action);
}
