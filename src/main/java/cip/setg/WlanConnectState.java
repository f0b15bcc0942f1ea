/*
 * Collects the integer codes for Wi-Fi connection states and failure reasons and turns each into a
 * short hyphenated name. Both getters are pure switches, so any code outside the listed ones maps
 * to "unknown" rather than failing.
 */
package cip.setg;

/**
 * The Wi-Fi connection states the WLAN daemon writes to device.settings.wlan.state and the failure
 * reasons it writes to device.settings.wlan.connectionfail, with their names for the trace.
 */
public final class WlanConnectState {

    /**
     * States run from 0 to 9 and form a separate set from the failure reason codes below, even
     * where the numbers match: 6 is STATE_CONNECT_FAILED as a state but FAIL_QOS as a reason.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_SCANNING = 1;
    public static final int STATE_NETWORK_FOUND = 2;
    public static final int STATE_ASSOCIATING = 3;
    public static final int STATE_ASSOCIATED = 4;
    public static final int STATE_AUTHENTICATING = 5;
    public static final int STATE_CONNECT_FAILED = 6;
    public static final int STATE_AUTHENTICATION_FAILED = 7;
    public static final int STATE_OBTAINING_ADDRESS = 8;
    public static final int STATE_CONNECTED = 9;

    /** No failure since the last connect request. */
    public static final int FAIL_NONE_PENDING = -1;
    /**
     * FAIL_NONE (0) is distinct from FAIL_NONE_PENDING (-1); getFailResonString keeps them apart
     * as none and none-pending.
     */
    public static final int FAIL_NONE = 0;
    public static final int FAIL_AUTHENTICATION = 1;
    public static final int FAIL_ASSOCIATION = 2;
    public static final int FAIL_CONNECT = 3;
    public static final int FAIL_SECURITY = 4;
    public static final int FAIL_REGULATORY_DOMAIN = 5;
    public static final int FAIL_QOS = 6;

    private WlanConnectState() {
    }

    public static String getStateString(int state) {
        // Names are lower case with hyphens; for example, 8 gives obtaining-address and 10 gives
        // unknown.
        switch (state) {
            case STATE_DISCONNECTED:
                return "disconnected";
            case STATE_SCANNING:
                return "scanning";
            case STATE_NETWORK_FOUND:
                return "network-found";
            case STATE_ASSOCIATING:
                return "associating";
            case STATE_ASSOCIATED:
                return "associated";
            case STATE_AUTHENTICATING:
                return "authenticating";
            case STATE_CONNECT_FAILED:
                return "connect-failed";
            case STATE_AUTHENTICATION_FAILED:
                return "authentication-failed";
            case STATE_OBTAINING_ADDRESS:
                return "obtaining-address";
            case STATE_CONNECTED:
                return "connected";
            default:
                return "unknown";
        }
    }

    /**
     * The name keeps the spelling its callers use.
     */
    public static String getFailResonString(int reason) {
        // A negative code other than -1, or any code above 6, gives unknown.
        switch (reason) {
            case FAIL_NONE_PENDING:
                return "none-pending";
            case FAIL_NONE:
                return "none";
            case FAIL_AUTHENTICATION:
                return "authentication";
            case FAIL_ASSOCIATION:
                return "association";
            case FAIL_CONNECT:
                return "connect";
            case FAIL_SECURITY:
                return "security";
            case FAIL_REGULATORY_DOMAIN:
                return "regulatory-domain";
            case FAIL_QOS:
                return "qos";
            default:
                return "unknown";
        }
    }
}
