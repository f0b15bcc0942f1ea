/*
 * JNI bindings into the NativeFeatureManager library. The static block loads the library once,
 * when the class is first used. Calls to isFeatureEnabled belong between init() and deinit().
 */
package cip.featuremanager;

/**
 * JNI bindings into the NativeFeatureManager library, which answers whether a named feature of the
 * firmware (e.g. "Unified_Gui_Controller") is enabled. init() connects it, deinit() releases it.
 */
public final class NativeFeatureManager {
    static {
        // A load failure is only printed, so loading this class succeeds; a native call then fails
        // with UnsatisfiedLinkError.
        try {
            System.loadLibrary("NativeFeatureManager");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private NativeFeatureManager() {
    }

    public static native void init();

    public static native void deinit();

    public static native boolean isFeatureEnabled(String featureName);
}
