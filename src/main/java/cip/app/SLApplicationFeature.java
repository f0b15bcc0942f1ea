/*
 * Adds a launch context and a close request to an application feature. invokeApp records the
 * context and then invokes; closeApp reports a fixed close reason.
 */
package cip.app;

/**
 * The feature that invokes an SL application (e.g. from a Go4 key, a URI or
 * a menu). The application registers it with the application manager and
 * listens to it; invoking it raises the application in the launch context
 * set last.
 */
public class SLApplicationFeature extends ApplicationFeature {

    /** Invocation reason that asks the application to close. */
    public static final int INVOKE_CLOSE = 0x20;

    /** The context the application was last launched in; -1 when none was given. */
    private int context = -1;

    public SLApplicationFeature(String label, int invocationFlags, boolean enabled, int state, Object data,
                                int helpIndex) {
        super(label, invocationFlags, enabled, state, data, helpIndex);
    }

    public int getContext() {
        return context;
    }

    /**
     * Launches the application in the given context.
     * @param context the launch context (see AppContextType)
     */
    public void invokeApp(int context) {
        // Stored before invoke(), so anything the invocation triggers reads the new context
        // through getContext.
        this.context = context;
        invoke();
    }

    /**
     * Asks the application to close.
     */
    public void closeApp() {
        // Calls onInvoke directly with INVOKE_CLOSE and leaves the stored context as it was.
        onInvoke(INVOKE_CLOSE);
    }
}
