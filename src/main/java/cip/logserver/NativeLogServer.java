/*
 * Declares the one JNI call that hands the NativeLogServer library the remote log server settings
 * for both address families, the log profile and the console flag; the class keeps no state.
 */
package cip.logserver;

/**
 * The native remote logging (syslog) service: where the phone's logs go.
 */
public final class NativeLogServer {

    static {
        // The load is not caught, so if the library is missing the class fails to initialize and
        // none of its methods can be used.
        System.loadLibrary("NativeLogServer");
    }

    private NativeLogServer() {
    }

    /**
     * Sets the log servers and what is sent to them. An enable value of 0 means the server is
     * on; a server that is off comes with an empty address and -1 for port and level.
     *
     * @param logProfile the log profile bits (1 default, 2 preset, 4 telephony)
     * @param remoteLog true to send the logs to the servers
     * @param consoleAccess true to allow the console
     */
    public static native void setLogServerRequest(String ipv4Address, int ipv4Port,
        byte ipv4Enable, byte ipv4Level, String ipv6Address, int ipv6Port, byte ipv6Enable,
        byte ipv6Level, int logProfile, boolean remoteLog, boolean consoleAccess);
}
