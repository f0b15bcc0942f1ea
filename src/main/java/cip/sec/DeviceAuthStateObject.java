/*
 * Carries one reading of the wired port's PAE codes from the security library to the pages. The
 * constructor fixes all four codes and nothing changes them later. Only the state code decides
 * isAuthenticated. getEapAuthentication and toString turn the EAP and state codes into text, and
 * the NONE code gives an empty string.
 */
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
     * @return the EAP method code in use (PAE_EAP_AUTH_*), or "" when none is: no phrase names
     *         the methods
     */
    public String getEapAuthentication()
    {
        // Any other code becomes its decimal digits, so a method code of 4 reads "4", with no name
        // attached.
        return (eapAuth == NativeSecurity.PAE_EAP_AUTH_NONE) ? "" : String.valueOf(eapAuth);
    }

    /**
     * @return the transaction state code (PAE_STATE_*), as the 802.1X page shows it, or "" when
     *         none: no phrase names the states
     */
    public String toString()
    {
        return (state == NativeSecurity.PAE_STATE_NONE) ? "" : String.valueOf(state);
    }
}
