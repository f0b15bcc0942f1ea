package cip.sec;

/**
 * The 802.1X (PAE) authentication state of the wired port, as the security library reports it
 * from getAuthInfo. The native side builds it with the four codes of NativeSecurity
 * (PAE_MODE_*, PAE_STATUS_*, PAE_STATE_*, PAE_EAP_AUTH_*).
 */
public class DeviceAuthStateObject
{
    private final int mode;
    private final int status;
    private final int state;
    private final int eapAuth;

    public DeviceAuthStateObject(int mode, int status, int state, int eapAuth)
    {
        this.mode = mode;
        this.status = status;
        this.state = state;
        this.eapAuth = eapAuth;
    }

    public int getMode()
    {
        return mode;
    }

    public int getStatus()
    {
        return status;
    }

    public int getState()
    {
        return state;
    }

    /**
     * @return true when the port is in the authenticated state
     */
    public boolean isAuthenticated()
    {
        return state == NativeSecurity.PAE_STATE_AUTHENTICATED;
    }

    /**
     * @return the name of the EAP method in use, or "" when none is
     */
    public String getEapAuthentication()
    {
        switch (eapAuth)
        {
            case NativeSecurity.PAE_EAP_AUTH_MD5:
                return "EAP-MD5";
            case NativeSecurity.PAE_EAP_AUTH_TLS:
                return "EAP-TLS";
            case NativeSecurity.PAE_EAP_AUTH_FAST:
                return "EAP-FAST";
            default:
                return "";
        }
    }

    /**
     * @return the transaction state, as the 802.1X page shows it
     */
    public String toString()
    {
        switch (state)
        {
            case NativeSecurity.PAE_STATE_DISABLED:
                return "Disabled";
            case NativeSecurity.PAE_STATE_DISCONNECTED:
                return "Disconnected";
            case NativeSecurity.PAE_STATE_CONNECTING:
                return "Connecting";
            case NativeSecurity.PAE_STATE_ACQUIRED:
                return "Acquired";
            case NativeSecurity.PAE_STATE_AUTHENTICATING:
                return "Authenticating";
            case NativeSecurity.PAE_STATE_HELD:
                return "Held";
            case NativeSecurity.PAE_STATE_AUTHENTICATED:
                return "Authenticated";
            default:
                return "";
        }
    }
}
