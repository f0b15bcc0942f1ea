/*
 * Moves the VPN client through its connection states. Each handler writes a state code into the
 * shared device.vpn.state property and pushes settings or commands to the native client through
 * the VpnJni handle copied from Vpn. The usual path chains enabled, then collecting credentials,
 * then connecting, then connected. The enabled and connecting handlers first compare against the
 * native client's own state and resynchronise instead of starting again. The chain pauses at
 * credential collection when no usable password is cached; the user interface is then asked for
 * input.
 */
package cip.vpn;

import cip.props.BooleanProperty;
import cip.props.StringProperty;
import cip.sec.ISecurity;
import cip.sys.SystemManager;

import java.util.Date;

// VPN state-handling for the connection states.
public class VpnStateHandler
{
    private static final String CLASS_NAME = "cip.vpn.VpnStateHandler";
    /**
     * The two certificate type codes are passed to ISecurity.getCertInfo, and CERT_INSTALLED is
     * the result that means the certificate is present.
     */
    private static final int CERT_TYPE_MIC = 0;
    private static final int CERT_TYPE_LSC = 1;
    private static final int CERT_INSTALLED = 0;
    private static final int VPN_START_CONNECTION = 1;
    /**
     * Copied from Vpn in the static block, so both classes drive the same native interface object.
     */
    private static VpnJni vpnInterface;
    private static Vpn vpn;
    /**
     * Looked up once at class load, so every handler writes the same property object.
     */
    private static VpnStateProperty vpnStateProperty = (VpnStateProperty)SystemManager.getPropertyManager()
                .getProperty("device.vpn.state");

    static
    {
        vpnInterface = Vpn.vpnJni;
        vpn = Vpn.getInstance();
    }

    private static void warn(String methodName, String text)
    {
        TraceDefaults.warn(CLASS_NAME, methodName, text);
    }

    private static void debug(String methodName, String text)
    {
        TraceDefaults.debug(CLASS_NAME, methodName, text);
    }

    protected static void handleVPN_IDLE_STATE()
    {
        String methodName = "handleVPN_IDLE_STATE";
        debug(methodName, "enter");

        vpnStateProperty.setValue(VpnStateProperty.VPN_STATE_IDLE);
    }

    /**
     * Three outcomes follow. If the native client is connected, the connected handler runs. If it
     * is connecting and the Java state is not, the Java state is updated to match without a new
     * connect request. Otherwise the handler resets to the primary URL and starts collecting
     * credentials.
     */
    protected static void handleVPN_ENABLED_STATE()
    {
        String methodName = "handleVPN_ENABLED_STATE";
        debug(methodName, "enter");
        vpnStateProperty.setValue(VpnStateProperty.VPN_STATE_ENABLED);

        if (vpnInterface.getVpnClientState() == NativeVpn.VPN_CLIENT_STATE_CONNECTED)
        {
            if (vpnStateProperty.getValue() != VpnStateProperty.VPN_STATE_CONNECTED)
            {
                handleVPN_CONNECTED_STATE();
            }
        }
        else if (vpnInterface.getVpnClientState() == NativeVpn.VPN_CLIENT_STATE_CONNECTING &&
            vpnStateProperty.getValue() != VpnStateProperty.VPN_STATE_CONNECTING)
        {
            warn(methodName, "sync java-side vpn state to vpnc's vpn-connecting");
            vpnStateProperty.setValue(VpnStateProperty.VPN_STATE_CONNECTING);
        }
        else
        {
            // A fresh attempt begins on the primary address, with the per-URL retry count cleared.
            setWorkingUrl();
            Vpn.numRetriesWithSameUrl = 0;
            handleVPN_COLLECTING_AUTH_CREDENTIALS_STATE();
        }
    }

    /**
     * Assumes Vpn.vpnUrlList has at least one entry. The URL is saved into the native
     * configuration before the concentrator index and the tried count go back to zero.
     */
    protected static void setWorkingUrl()
    {
        // set url and concentrator based on the primary url
        String url = (String) Vpn.vpnUrlList.get(0);
        vpnInterface.setVpnClientUrl(url);
        vpnInterface.saveVpnClientConfiguration();
        Vpn.currentConcentrator = 0;
        Vpn.numConcentratorsTried = 0;
    }

    /**
     * Phone certificates are written before the user check, because setUserCredentials can go
     * straight on to start the tunnel.
     */
    protected static void handleVPN_COLLECTING_AUTH_CREDENTIALS_STATE()
    {
        String methodName = "handleVPN_COLLECTING_AUTH_CREDENTIALS_STATE";
        debug(methodName, "enter");
        vpnStateProperty.setValue(VpnStateProperty.VPN_STATE_COLLECTING_AUTH_CREDENTIALS);

        setPhoneCredentials();

        setUserCredentials();

    }

    private static void setPhoneCredentials()
    {
        String methodName = "setPhoneCredentials";
        debug(methodName, "enter");

        // If neither certificate is installed, no paths are written, and the native client keeps
        // whatever certificate paths it already had.
        if (lscInstalled())
        {
            // always use LSC info first if available
            setLscCertInfo();
        }
        else if (micInstalled())
        {
            setMicCertInfo();
        }
    }

    private static boolean lscInstalled()
    {
        // The security service is looked up again on each call rather than held.
        ISecurity security = (ISecurity) SystemManager.getService(ISecurity.class).getInterface(ISecurity.class);
        return (security.getCertInfo(CERT_TYPE_LSC) == CERT_INSTALLED);
    }

    private static boolean micInstalled()
    {
        ISecurity security = (ISecurity) SystemManager.getService(ISecurity.class).getInterface(ISecurity.class);
        return (security.getCertInfo(CERT_TYPE_MIC) == CERT_INSTALLED);
    }

    /**
     * Each path pair is saved at once, so the native configuration holds it before any connect
     * request.
     */
    private static void setLscCertInfo()
    {
        vpnInterface.setVpnClientPhoneCertFilePath("/flash0/sec/lsc0/phone.crt");
        vpnInterface.setVpnClientPhoneKeyFilePath("/flash0/sec/lsc0/phoneKey.pvt");
        vpnInterface.saveVpnClientConfiguration();
    }

    private static void setMicCertInfo()
    {
        vpnInterface.setVpnClientPhoneCertFilePath("/flash1/ciptCert/certs/phone.crt");
        vpnInterface.setVpnClientPhoneKeyFilePath("/flash1/ciptCert/keys/phoneKey.pvtPKCS1");
        vpnInterface.saveVpnClientConfiguration();
    }

    /**
     * Either continues straight into connecting, or stops and leaves the state at
     * COLLECTING_AUTH_CREDENTIALS while the user is asked.
     */
    private static void setUserCredentials()
    {
        if (userCredentialsCached())
        {
            handleVPN_CONNECTING_STATE();
        }
        else
        {
            requestUserCredentials();
        }
    }

    private static boolean userCredentialsCached()
    {
        VpnAuthMethodProperty authMethodProperty = (VpnAuthMethodProperty)SystemManager.getPropertyManager()
                    .getProperty("device.settings.config.vpngroup.authmethod");
        int authMethod = authMethodProperty.getValue();

        BooleanProperty pswdPersistent = (BooleanProperty)SystemManager.getPropertyManager()
                    .getProperty("device.settings.config.vpngroup.pswdpersistent");
        boolean pwPersistent = pswdPersistent.getValue();

        // For example, a non-2 method with a cached native password "abc" and persistence off
        // falls through, which clears the cache and asks the user again.
        if ((authMethod == 2) ||
            ((vpnInterface.getVpnClientPassword().length() != 0) && (pwPersistent)))
        {
            // no user creds required if auth mode 'no user-auth'
            return true;
        }

        vpnClearPasswordCache();
        return false;
    }

    /**
     * Empties the device.vpn.passwd property; the native client's password is not touched here.
     */
    private static void vpnClearPasswordCache()
    {
        String methodName = "vpnClearPasswordCache";
        debug(methodName, "enter");

        StringProperty vpnPasswordProperty = (StringProperty)SystemManager.getPropertyManager()
                                    .getProperty("device.vpn.passwd");
        vpnPasswordProperty.setValue("");
    }

    private static void requestUserCredentials()
    {
        // Retry is switched off before the user interface is asked for credentials.
        Vpn.setRetryConnection(false);
        Vpn.updateVpnUIState(3);
    }

    protected static void handleVPN_CONNECTING_STATE()
    {
        String methodName = "handleVPN_CONNECTING_STATE";
        debug(methodName, "enter");

        // An already connected tunnel makes this a no-op. The property is not changed and the UI
        // is left as it is.
        if (Vpn.isConnected())
        {
            warn(methodName, "ignore vpn connect operation since vpn has been connected");
            return;
        }

        // The native client already reports a connection the Java side missed, so the state is
        // brought into line without a second tunnel request.
        if (vpnInterface.getVpnClientState() == NativeVpn.VPN_CLIENT_STATE_CONNECTED &&
            vpnStateProperty.getValue() != VpnStateProperty.VPN_STATE_CONNECTED)
        {
            warn(methodName, "sync java-side vpn state to vpnc's connected state");
            handleVPN_CONNECTED_STATE();
            return;
        }

        vpnStateProperty.setValue(VpnStateProperty.VPN_STATE_CONNECTING);

        // The retry flag is cleared here, so it affects at most one connect attempt.
        if (Vpn.retryConnection())
        {
            Vpn.setRetryConnection(false);
        }

        Vpn.stopToast();
        Vpn.updateVpnUIState(4);

        establishVPNTunnel();
    }

    private static void establishVPNTunnel()
    {
        String methodName = "establishVPNTunnel";
        debug(methodName, "enter");
        // The state was just set to CONNECTING, so this check normally passes and sends the start
        // command to the native client.
        if (vpnStateProperty.getValue() != VpnStateProperty.VPN_STATE_CONNECTED)
        {
            vpnInterface.controlVpnClientTunnel(VPN_START_CONNECTION);
        }
    }

    protected static void handleVPN_CONNECTED_STATE()
    {
        String methodName = "handleVPN_CONNECTED_STATE";
        debug(methodName, "enter");
        vpnStateProperty.setValue(VpnStateProperty.VPN_STATE_CONNECTED);

        // The connection time is recorded before the UI update, for later use by other code.
        Vpn.connectDate = new Date(System.currentTimeMillis());

        Vpn.stopToast();
        Vpn.updateVpnUIState(2);

        // send the 'tunnel up' toast unless the user cancelled
        if (!Vpn.userInitiateCancel && Vpn.getNotifier() != null)
        {
            Vpn.getNotifier().startToastNotification(Vpn.getVpnStatusToast(4));
        }

        // Clearing the concentrator count, the certificate failure flag, the retry count and the
        // held-off download means the next failure starts its retry logic from zero.
        Vpn.numConcentratorsTried = 0;
        Vpn.certFailure = false;

        // clear the retry state
        Vpn.numRetriesWithSameUrl = 0;
        Vpn.heldOffConfigDownload = false;
    }

}
