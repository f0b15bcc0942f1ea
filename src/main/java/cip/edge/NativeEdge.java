/*
 * JNI bindings into the NativeEdge library, which signs the phone in to the edge gateway and holds
 * the session. The static block loads the library when the class is first used. connect and
 * signInWithActivationCode only start a sign-in; their outcome is reported later through the edge
 * state property, not through the return value.
 */
package cip.edge;

/**
 * The native edge gateway client (library "NativeEdge"): it signs in to the Expressway or cloud
 * service, keeps the session, and reports through the properties device.settings.config.edge.state
 * and device.settings.edge.notify.
 */
public final class NativeEdge {
    private NativeEdge() { }

    /** The service domain of the current session, "" when none. */
    public static native String getDomain();

    /** Sets the service domain the next sign-in uses. */
    static native void setDomain(String domain);

    /**
     * Starts a sign-in with user name and password; the result arrives as an edge state.
     * @return 0 when the sign-in was started
     */
    static native int connect(String domain, String user, String password);

    /**
     * Starts a sign-in with an activation code (cloud onboarding).
     * @return 0 when the sign-in was started, else a gateway error code
     */
    static native int signInWithActivationCode(String code);

    /** Keeps (1) or drops (0) the credentials over a restart. */
    static native void setCredentialsPersistent(int persistent);

    /**
     * Declines an incoming call with a message to the caller.
     * @return 0 on success
     */
    public static native int declineWithMsg(String callType, String lineName, String lineId,
            String message);

    static {
        try {
            System.loadLibrary("NativeEdge");
        } catch (Throwable e) {
            // A load failure is only printed, so the class still loads; the first native call
            // after that throws UnsatisfiedLinkError.
            e.printStackTrace();
        }
    }
}
