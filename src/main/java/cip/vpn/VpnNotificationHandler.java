/*
 * Turns notifications from the native VPN client into state changes, retries, status messages and
 * connection-history records. A change to the notify property arrives through a queue proxy at
 * propertyChanged. If VPN client mode is on, handleVpnNotification fetches the pending
 * notification's type, code and description into static fields and then sends it down a tree of
 * handlers keyed by type and code. Those handlers share the static fields, the state property and
 * the JNI wrapper with the static helpers handleTunnelDown and handleCloseTunnel. The notify
 * property is always set back to its idle value afterwards, so the next notification can be seen.
 */
package cip.vpn;

import cip.edge.EdgeUtilities;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.setg.StatusProperty;
import cip.sipcc.SipEnhancedAlarmInfo;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.util.TimeFormat;

import java.util.Date;
import java.util.HashMap;

/**
 * This class implements VPN notification handling
 *
 */
public class VpnNotificationHandler implements IPropertyListener {

    // idle value of the notify property; also stops the VPN client tunnel
    private static final int VPN_STOP_CONNECTION = 0;

    // this class name
    public static final String CLASS_NAME = "cip.vpn.VpnNotificationHandler";

    // VPN notification
    private static int notifyType;
    /**
     * Type, code and description of the notification being handled. getNotificationMessage
     * overwrites all three for each notification, and every handler below reads them instead of
     * taking parameters. handleTunnelDown also reads notifyDesc even when it is reached through
     * handleCloseTunnel.
     */
    private static int notifyCode;
    private static String notifyDesc;

    /**
     * Both are assigned only in initInterface, so the static helpers handleCloseTunnel and
     * handleTunnelDown need an instance built with the queue-manager constructor to exist first.
     */
    private static VpnStateProperty vpnStateProperty;
    private static VpnJni vpnJni;

    // listener for VPN notification
    protected InterfaceProxy propertyListener;

    // message queue to deliver interface events
    protected MessageQueueManager theQueueManager;

    // disconnect reasons
    protected static final String CLOSE_REASON_UNKNOWN = "Unknown VPN failure";
    /**
     * These English strings serve three purposes: they are the values of closeReasonStringMap, the
     * keys of localizedReasonStringMap, and the reason text passed to handleTunnelDown and stored
     * in past-connection records.
     */
    protected static final String CLOSE_REASON_USER_CLOSED = "VPN disconnected by user";
    protected static final String CLOSE_REASON_SSL_WRITE_ERROR = "SSL write error";
    protected static final String CLOSE_REASON_SSL_READ_ERROR = "SSL read error";
    protected static final String CLOSE_REASON_DTLS_WRITE_ERROR = "DTLS write error";
    protected static final String CLOSE_REASON_DTLS_READ_ERROR = "DTLS read error";
    protected static final String CLOSE_REASON_DTLS_DPD_ERROR = "DTLS Dead Peer Detection error";
    protected static final String CLOSE_REASON_DTLS_KA_ERROR = "DTLS KeepAlive sending error";
    protected static final String CLOSE_REASON_DTLS_DPD_TIMEOUT = "DTLS Dead Peer Detection timeout";
    protected static final String CLOSE_REASON_SSL_DPD_TIMEOUT = "SSL Dead Peer Detection timeout";
    protected static final String CLOSE_REASON_SSL_DPD_ERROR = "SSL Dead Peer Detection error";
    protected static final String CLOSE_REASON_ADDR_LEASE_EXPIRED = "VPN IP address lease expired";
    protected static final String CLOSE_REASON_INTERNAL_ERROR = "VPN internal error";
    protected static final String CLOSE_REASON_TUNNEL_ERROR = "VPN tunnel error";
    protected static final String CLOSE_REASON_TUNNEL_READ_ERROR = "VPN tunnel read error";
    protected static final String CLOSE_REASON_ADDR_RENEWAL_ERROR = "VPN IP address renewal failed";
    protected static final String CLOSE_REASON_SSL_KA_ERROR = "SSL KeepAlive sending error";
    protected static final String CLOSE_REASON_SSL_REKEY_RECONN_ERROR = "SSL rekeying (reconnect) failed";
    protected static final String CLOSE_REASON_SSL_REKEY_RENEGO_PENDING = "SSL rekeying (renegotiation) pending";
    protected static final String CLOSE_REASON_SSL_REKEY_RENEGO_ERROR = "SSL rekeying (renegotiation) failed";
    protected static final String CLOSE_REASON_SSL_REKEY_HANDS_ERROR = "SSL rekeying (handshake) failed";
    protected static final String CLOSE_REASON_SSL_REKEY_ERROR = "SSL rekeying failed";
    protected static final String CLOSE_REASON_DTLS_REKEY_ERROR = "DTLS rekeying failed";
    protected static final String CLOSE_REASON_SSL_COMPR_RESET_ERROR = "SSL compression reset failed";
    protected static final String CLOSE_REASON_PHONE_RESTART = "Phone restart";
    protected static final String CLOSE_REASON_GW_CLOSED = "Secure gateway initiated a VPN logout";
    protected static final String CLOSE_REASON_VPN_CONFIG_CHANGED = "VPN configuration changed";
    protected static final String CLOSE_REASON_LCS_CHANGED = "LSC changed";
    protected static final String CLOSE_REASON_AUTH_METHOD_CHANGED = "VPN authentication method changed";
    protected static final String CLOSE_REASON_AND_METHOD_CHANGED = "VPN auto network detection mode changed";

    //failure reasons
    protected static final String FAILURE_PHONE_CERT_ERROR = "Failed to authenticate the phone certificate";
    /**
     * getFailureReasonString returns these by numeric code: 1 phone cert, 2 all gateways, 3 URL
     * too long, 4 client not running, 5 process not running, 6 invalid gateway cert, 7 invalid
     * credentials.
     */
    protected static final String FAILURE_ALL_GW_FAILED = "All concentrators failed";
    protected static final String FAILURE_URL_TOO_LONG = "VPN URL too long";
    protected static final String FAILURE_CLIENT_NOT_RUNNING = "VPN client not running";
    protected static final String FAILURE_PROCESS_NOT_RUNNING = "VPN process not running";
    protected static final String FAILURE_INVALID_GW_CERT = "Failed to connect to VPN due to an invalid certificate";
    protected static final String FAILURE_INVALID_CREDENTIALS = "Failed to validate user credentials";

    /**
     * Mapping from the notifyDesc strings received in the notification
     * from the VPN client to close reason strings.
     */
    private static HashMap<String, String> closeReasonStringMap = new HashMap<String, String>() {
        {
            // Lookups use HashMap.get on the exact description, so case and spacing must match.
            // Several client descriptions collapse into one reason; for example, "ssl write
            // closed" and "ssl write incomplete" both yield CLOSE_REASON_SSL_WRITE_ERROR.
            put("disconnect: user initiated", CLOSE_REASON_USER_CLOSED);
            put("ssl write closed", CLOSE_REASON_SSL_WRITE_ERROR);
            put("ssl write incomplete", CLOSE_REASON_SSL_WRITE_ERROR);
            put("ssl read closed", CLOSE_REASON_SSL_READ_ERROR);
            put("dtls write closed", CLOSE_REASON_DTLS_WRITE_ERROR);
            put("dtls write incomplete", CLOSE_REASON_DTLS_WRITE_ERROR);
            put("dtls read closed", CLOSE_REASON_DTLS_READ_ERROR);
            put("dtls read err", CLOSE_REASON_DTLS_READ_ERROR);
            put("DTLS dpd failure", CLOSE_REASON_DTLS_DPD_ERROR);
            put("DTLS keepalive send error", CLOSE_REASON_DTLS_KA_ERROR);
            put("DTLS dpd timeout", CLOSE_REASON_DTLS_DPD_TIMEOUT);
            put("SSL dpd timeout", CLOSE_REASON_SSL_DPD_TIMEOUT);
            put("SSL dpd send error", CLOSE_REASON_SSL_DPD_ERROR);
            put("address lease expired", CLOSE_REASON_ADDR_LEASE_EXPIRED);
            put("vpn internal error", CLOSE_REASON_INTERNAL_ERROR);
            put("bad tun command", CLOSE_REASON_TUNNEL_ERROR);
            put("tun interface error", CLOSE_REASON_TUNNEL_ERROR);
            put("tun read failed", CLOSE_REASON_TUNNEL_READ_ERROR);
            put("send address renew failed", CLOSE_REASON_ADDR_RENEWAL_ERROR);
            put("SSL keepalive send error", CLOSE_REASON_SSL_KA_ERROR);
            put("SSL rekey (re-connect) failed", CLOSE_REASON_SSL_REKEY_RECONN_ERROR);
            put("SSL rekey, re-neg pending", CLOSE_REASON_SSL_REKEY_RENEGO_PENDING);
            put("SSL rekey, re-neg failed", CLOSE_REASON_SSL_REKEY_RENEGO_ERROR);
            put("SSL rekey, handshake failed", CLOSE_REASON_SSL_REKEY_HANDS_ERROR);
            put("send ssl rekey failed", CLOSE_REASON_SSL_REKEY_ERROR);
            put("send dtls rekey failed", CLOSE_REASON_DTLS_REKEY_ERROR);
            put("send ssl compress reset failed", CLOSE_REASON_SSL_COMPR_RESET_ERROR);
        }
    };

    /**
     * Mapping from close and failure reason strings to localized strings.
     * These must match up to the entries in closeReasonStringMap.
     */
    private static HashMap<String, String> localizedReasonStringMap = new HashMap<String, String>() {
        {
            // The phrase texts are fetched once, when the class initializes, so the localized
            // values stay as they were at that moment. A reason missing from this map falls back
            // to its English text in getLocalizedReasonString.
            put(CLOSE_REASON_UNKNOWN, PhraseTags.getPhraseText(1215));
            put(CLOSE_REASON_USER_CLOSED, PhraseTags.getPhraseText(1184));
            put(CLOSE_REASON_SSL_WRITE_ERROR, PhraseTags.getPhraseText(1193));
            put(CLOSE_REASON_SSL_READ_ERROR, PhraseTags.getPhraseText(1194));
            put(CLOSE_REASON_DTLS_WRITE_ERROR, PhraseTags.getPhraseText(1195));
            put(CLOSE_REASON_DTLS_READ_ERROR, PhraseTags.getPhraseText(1196));
            put(CLOSE_REASON_DTLS_DPD_ERROR, PhraseTags.getPhraseText(1197));
            put(CLOSE_REASON_DTLS_KA_ERROR, PhraseTags.getPhraseText(1198));
            put(CLOSE_REASON_DTLS_DPD_TIMEOUT, PhraseTags.getPhraseText(1199));
            put(CLOSE_REASON_SSL_DPD_TIMEOUT, PhraseTags.getPhraseText(1200));
            put(CLOSE_REASON_SSL_DPD_ERROR, PhraseTags.getPhraseText(1201));
            put(CLOSE_REASON_ADDR_LEASE_EXPIRED, PhraseTags.getPhraseText(1202));
            put(CLOSE_REASON_INTERNAL_ERROR, PhraseTags.getPhraseText(1203));
            put(CLOSE_REASON_TUNNEL_ERROR, PhraseTags.getPhraseText(1204));
            put(CLOSE_REASON_TUNNEL_READ_ERROR, PhraseTags.getPhraseText(1205));
            put(CLOSE_REASON_ADDR_RENEWAL_ERROR, PhraseTags.getPhraseText(1206));
            put(CLOSE_REASON_SSL_KA_ERROR, PhraseTags.getPhraseText(1207));
            put(CLOSE_REASON_SSL_REKEY_RECONN_ERROR, PhraseTags.getPhraseText(1208));
            put(CLOSE_REASON_SSL_REKEY_RENEGO_PENDING, PhraseTags.getPhraseText(1209));
            put(CLOSE_REASON_SSL_REKEY_RENEGO_ERROR, PhraseTags.getPhraseText(1210));
            put(CLOSE_REASON_SSL_REKEY_HANDS_ERROR, PhraseTags.getPhraseText(1211));
            put(CLOSE_REASON_SSL_REKEY_ERROR, PhraseTags.getPhraseText(1212));
            put(CLOSE_REASON_DTLS_REKEY_ERROR, PhraseTags.getPhraseText(1213));
            put(CLOSE_REASON_SSL_COMPR_RESET_ERROR, PhraseTags.getPhraseText(1214));
            put(CLOSE_REASON_PHONE_RESTART, PhraseTags.getPhraseText(4942));
            put(CLOSE_REASON_GW_CLOSED, PhraseTags.getPhraseText(1190));
            put(CLOSE_REASON_VPN_CONFIG_CHANGED, PhraseTags.getPhraseText(1188));
            put(CLOSE_REASON_LCS_CHANGED, PhraseTags.getPhraseText(1189));
            put(CLOSE_REASON_AUTH_METHOD_CHANGED, PhraseTags.getPhraseText(1186));
            put(CLOSE_REASON_AND_METHOD_CHANGED, PhraseTags.getPhraseText(1191));

            put(FAILURE_PHONE_CERT_ERROR, PhraseTags.getPhraseText(4264));
            put(FAILURE_ALL_GW_FAILED, PhraseTags.getPhraseText(1169));
            put(FAILURE_URL_TOO_LONG, PhraseTags.getPhraseText(1177));
            put(FAILURE_CLIENT_NOT_RUNNING, PhraseTags.getPhraseText(1167));
            put(FAILURE_PROCESS_NOT_RUNNING, PhraseTags.getPhraseText(1176));
            put(FAILURE_INVALID_GW_CERT, PhraseTags.getPhraseText(4265));
            put(FAILURE_INVALID_CREDENTIALS, PhraseTags.getPhraseText(4279));
        }
    };

    /**
     * Default constructor for the VpnNotificationHandler.
     */
    protected VpnNotificationHandler() {
    }

    /**
     * Constructor for the VpnNotificationHandler
     *
     * @param theQueueManager
     */
    protected VpnNotificationHandler(MessageQueueManager theQueueManager) {
        // The queue manager must be stored before initInterface runs, because initInterface uses
        // it to build the listener proxy.
        this.theQueueManager = theQueueManager;
        initInterface();
    }

    /**
     * Initialize and subscribe to Property interface
     */
    private void initInterface() {
        // The listener registered with the property manager is this proxy, not the handler itself,
        // so property callbacks reach propertyChanged through the queue manager's delivery rather
        // than directly from the caller's thread.
        propertyListener = theQueueManager.createProxy(
            new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

        // The reset just below happens before the listener is added, so the reset is not delivered
        // to this handler as a new notification.
        IntegerProperty property = (IntegerProperty)SystemManager
            .getPropertyManager().getProperty("device.settings.vpn.notify");

        //need to reset the vpn notify at first, a pending one may still be set.
        property.setValue(VPN_STOP_CONNECTION);
        SystemManager.getPropertyManager().addListener(
            (IPropertyListener)propertyListener, property.getName());

        // The state property and the JNI wrapper are kept in static fields so the static
        // handleCloseTunnel can reach them.
        vpnStateProperty = (VpnStateProperty)SystemManager
            .getPropertyManager().getProperty("device.vpn.state");

        // Every later query and control call to the native client goes through this one wrapper.
        vpnJni = new VpnJni();
    }

    /**
     * Dispose the Property interface
     */
    protected void disposeInterface() {
        // Removes only the queue proxy. Notifications stop reaching this handler through that
        // proxy.
        theQueueManager.removeProxy(propertyListener);
    }


    //--------------------------------------------------------------------------
    private static void warn(String method_name, String message) {
        // The three trace helpers below tag every message with CLASS_NAME and the calling method
        // name.
        TraceDefaults.warn(CLASS_NAME, method_name, message);
    }

    private static void notice(String method_name, String message) {
        TraceDefaults.notice(CLASS_NAME, method_name, message);
    }

    private static void debug(String method_name, String message) {
        TraceDefaults.debug(CLASS_NAME, method_name, message);
    }
    //--------------------------------------------------------------------------

    /**
     * Handle only VPNNotificationProperty property updates
     */
    public void propertyChanged(Property property) {
        String methodName = "propertyChanged";
        String propName = property.getName();
        debug(methodName, propName);

        // Changes to any other property name fall through and are ignored.
        if (propName.equals("device.settings.vpn.notify")) {
            int value = VPN_STOP_CONNECTION;

            //Use try{...}finally{...} for ensuring the value of the property
            //can be set to VPN_STOP_CONNECTION even if getting a exception.
            VpnNotifyProperty vpnNotifyProperty = null;
            try {
                vpnNotifyProperty = (VpnNotifyProperty)property;
                // The assignment keeps the value for the log lines below. A value equal to
                // VPN_STOP_CONNECTION means idle and is skipped, so the reset in the finally block
                // does no work here when it comes back.
                if ((value = vpnNotifyProperty.getValue()) != VPN_STOP_CONNECTION) {
                    debug(methodName, "get VPN notification from " + value);
                    // The notification is processed only while VPN client mode is on. Otherwise
                    // the UI state is set to 1 and the client's pending notification is not
                    // fetched.
                    BooleanProperty vpnClientModeProp = (BooleanProperty)SystemManager.
                        getPropertyManager()
                        .getProperty("device.vpn.mode");

                    if (vpnClientModeProp.getValue()) {
                        handleVpnNotification();
                    } else {
                        notice(methodName, "VPN_CLIENT_MODE is disabled when receive notification from " + value);
                        Vpn.updateVpnUIState(1);
                    }
                }
            } finally {
                // The reset runs even if the cast or the handling threw, so the property never
                // stays at a non-idle value. If the cast itself failed, the variable is still null
                // and only a warning is logged.
                if (vpnNotifyProperty != null) {
                    if (vpnNotifyProperty.getValue() != VPN_STOP_CONNECTION) {
                        debug(methodName, "reset vpn notifier from " + vpnNotifyProperty.getValue() + " to " + VPN_STOP_CONNECTION);
                        vpnNotifyProperty.setValue(VPN_STOP_CONNECTION);
                    } else {
                        debug(methodName, "ignore the notifier from " + VPN_STOP_CONNECTION);
                    }
                } else {
                    warn(methodName, "vpnNotifyProperty is null");
                }
            }
        }
    }

    /**
     * Ignore property add
     */
    public void propertyAdded(Property property) {

    }

    /**
     * Ignore property remove
     */
    public void propertyRemoved(Property property) {

    }

    /**
     * Does nothing.
     */
    public void addListener(Interface listener, Class aspect) {

    }

    /**
     * Does nothing.
     */
    public void removeListener(Interface listener, Class aspect) {

    }

    /**
     * Fetches the pending notification from the VPN client and processes it.
     */
    private void handleVpnNotification() {
        // Order matters: the fetch fills notifyType, notifyCode and notifyDesc, which
        // processNotification and every handler after it read.
        getNotificationMessage();
        processNotification();

    }

    /**
     * Gets the type, code and description of the pending notification from
     * the VPN client.
     */
    private void getNotificationMessage() {
        // Query VPN client for the type and code
        NotificationObject vpnClientNotification = vpnJni.getVpnClientNotification();
        // The three values are copied from one notification object, so they always describe the
        // same notification.
        notifyType = vpnClientNotification.getNotifyType();
        notifyCode = vpnClientNotification.getNotifyCode();
        notifyDesc = vpnClientNotification.getDescription();
        debug("getNotificationMessage", "Notification -- " +
            "NotifyType: " + notifyType + "  NotifyCode: " + notifyCode + " NotifyDescription: " + notifyDesc);
    }

    /**
     * Processes the Notification based on its type. The different types of
     * Notifications represent different connectivity states.
     */
    private void processNotification() {
        // Only the listed types are acted on; any other type does nothing.
        switch (notifyType) {
            case NativeVpn.VPN_CLIENT_NOTIFY_CONNECTED:
                // If the user cancelled while connecting, a late connected notification is not
                // applied. The UI is set to state 8 and the connected-state handler is skipped.
                if (Vpn.userInitiateCancel) {
                    Vpn.updateVpnUIState(8);
                    debug("processNotification", "user has cancelled VPN, ignore the connected notification");
                    break;
                } else {
                    VpnStateHandler.handleVPN_CONNECTED_STATE();
                    break;
                }
            // All four types share one handler, so the behaviour depends only on notifyCode. For
            // example, code 11 means the same thing under login-failed and under
            // connection-closed.
            case NativeVpn.VPN_CLIENT_NOTIFY_LOGIN_FAILED:
            case NativeVpn.VPN_CLIENT_NOTIFY_CONNECT_FAILED:
            case NativeVpn.VPN_CLIENT_NOTIFY_CONNECTION_CLOSED:
            case NativeVpn.VPN_CLIENT_NOTIFY_LOGGED_OUT:
                processLoginOrConnectFailure();
                break;
            case NativeVpn.VPN_CLIENT_NOTIFY_INFO:
                processConfigChange();
                break;
            case NativeVpn.VPN_CLIENT_NOTIFY_ERR:
                processError();
                break;
            default:
        }
    }

    /**
     * Picks a recovery path from notifyCode. The paths are: try the next concentrator, handle a
     * credential failure, reconnect after a disconnect, retry a certificate failure, retry the
     * same URL, or, for any other code, let the client retry automatically.
     */
    private void processLoginOrConnectFailure() {
        String methodName = "processLoginOrConnectFailure";
        debug(methodName, "enter");

        // Code 29 in this first group goes to the gateway-logout branch of
        // handleVPNRetryConnection. The other codes in the group move on to another concentrator
        // or end the attempt.
        switch (notifyCode) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 10:
            case 13:
            case 14:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 29:
            case 32:
            case 34:
            case 35:
            case 36:
            case 39:
            case 40:
            case 41:
            case 42:
            case 46:
            case 47:
                // Failed to connect to first server - retry don't reconnect automatically
                handleVPNRetryConnection();
                break;

            // The auth method decides whether this becomes a certificate retry or a
            // username/password failure.
            case 11:
                handleVPNCredentialFailure();
                break;
            // These two codes lead to a reconnect or to idle, depending on VPN mode and the user's
            // flags.
            case 28:
            case 30:
                handleVPNDisconnect();
                break;

            // Setting certFailure makes handleAllConcentratorsFailed report a certificate failure
            // if every concentrator then fails.
            case 37:
            case 38:
            case 45:
                Vpn.certFailure = true;
                handleVPNRetryConnection();
                break;

            // Stays on the current URL for up to three more attempts before moving on.
            case 48:
                handleRetryWithSameUrl();
                break;

            // Here no concentrator switch is made; the state is simply set to connecting and the
            // client keeps retrying.
            default:
                debug(methodName, "VPNC Automatically retrying connection");
                // A drop while connected is recorded in past connections before retrying. The
                // reason comes from notifyDesc, or is CLOSE_REASON_UNKNOWN if the description is
                // not mapped.
                if (Vpn.isConnected()) {
                    // this is the case when you get a disconnect and
                    // reconnect sequence and it would have been nice
                    // to get the failure reason from the first
                    // disconnect.  We compromise by using the
                    // generic failure reason message.
                    String reason = getCloseReasonString();
                    handleTunnelDown(reason);
                }
                // Clearing the retry flag right after the toast starts means a later notification
                // does not start the toast again until the flag is set true once more, as
                // handleTunnelDown does when VPN mode is on.
                if (notifyType == NativeVpn.VPN_CLIENT_NOTIFY_CONNECTION_CLOSED
                    && !VpnLoginModel.connectingScreenShowing
                    && Vpn.retryConnection()) {
                    Vpn.startRetryToast();
                    Vpn.setRetryConnection(false);
                }
                // Runs for every default code, whether or not the tunnel had been up.
                vpnStateProperty.setValue(VpnStateProperty.VPN_STATE_CONNECTING);
        }
    }

    /**
     * Only info codes 43 and 44 are acted on. Both close the tunnel through handleCloseTunnel,
     * which does nothing unless the state is 4 or 5.
     */
    private void processConfigChange() {
        String methodName = "processConfigChange";
        debug(methodName, "notifyCode:" + notifyCode);

        if (notifyCode == 43) {
            debug(methodName, "Config file changed while tunnel is up, restart VPN tunnel.");
            handleCloseTunnel(CLOSE_REASON_VPN_CONFIG_CHANGED);
        } else if (notifyCode == 44) {
            VpnAuthMethodProperty vpnAuthMethodProperty = (VpnAuthMethodProperty) SystemManager.
                getPropertyManager().getProperty("device.settings.config.vpngroup.authmethod");
            int authMethod = vpnAuthMethodProperty.getValue();

            // With any auth method other than 1 or 2, a code 44 leaves the tunnel up.
            if ((authMethod == 1) || (authMethod == 2)) {
                debug(methodName, "LSC changed and phone uses certificate authentication. Re-establishing tunnel");
                handleCloseTunnel(CLOSE_REASON_LCS_CHANGED);
            }
        }
    }

    /**
     * Only error code 3 is acted on; it goes through the normal concentrator retry path. Other
     * error codes are only logged.
     */
    private void processError() {
        debug("processError", "notifyCode:" + notifyCode);

        if (notifyCode == 3) {
            handleVPNRetryConnection();
        }
    }

    /*
     * Retries the same URL a few times before moving on to the next one.
     */
    private void handleRetryWithSameUrl() {
        String methodName = "handleRetryWithSameUrl";
        debug(methodName, "numRetries:" + Vpn.numRetriesWithSameUrl);

        int maxRetries = 2;
        // The counter is checked before it is incremented. Starting from 0, calls see 0, 1 and 2
        // and retry, bumping it to 3; the fourth call sees 3 > 2, resets it to 0 and moves to
        // another concentrator.
        if (Vpn.numRetriesWithSameUrl > maxRetries) {
            debug(methodName, "Exceeded maximum retries with same url. Try next url.");
            Vpn.numRetriesWithSameUrl = 0;
            handleVPNRetryConnection();
        } else {
            // not connected then retry connection to same URL
            Vpn.numRetriesWithSameUrl++;
            VpnStateHandler.handleVPN_CONNECTING_STATE();
        }
    }

    private void handleVPNRetryConnection() {
        String methodName = "handleVPNRetryConnection";
        debug(methodName, "notifyCode:" + notifyCode);

        // The gateway-logout path closes the tunnel, if up, and goes back to collecting
        // credentials. It leaves the concentrator counters unchanged, so the same URL is reused.
        if (notifyCode == 29) {
            //This is the case when you receive a Connection
            //Terminated or disconnection from the VPN head-end
            debug(methodName, "Secure Gateway initiated logout - Automatic Reconnect and reuse working URL");
            String reason = CLOSE_REASON_GW_CLOSED;
            handleCloseTunnel(reason);
            VpnStateHandler.handleVPN_COLLECTING_AUTH_CREDENTIALS_STATE();
        } else if (Vpn.userInitiateCancel) {
            debug(methodName, "[handleVPNRetryConnection] user has cancelled VPN, would not retry connecting.");
            Vpn.updateVpnUIState(8);
            VpnStateHandler.handleVPN_IDLE_STATE();
            return;
        } else {
            int numConcentrators = Vpn.numConcentratorsTried;
            int index = Vpn.vpnUrlList.size() - 1;
            // With 3 URLs, index is 2. Counts 0 and 1 each try another URL and then increment;
            // when the count reaches 2, the next call reports that all concentrators failed.
            if (numConcentrators == index) {
                handleAllConcentratorsFailed();
            } else {
                tryNextConcentrator();
                /**
                 * if some concentrator failed to connect, we try the next one
                 * by one concentrator in the list. So always keep the record of
                 * the number of concentrator we have tried.
                 */
                Vpn.numConcentratorsTried++;
            }
        }
    }

    /**
     * Records one failed connection, writes a status message, updates the UI and returns to idle.
     * Which message and which failure code are chosen depends on certFailure, the current
     * notifyCode and urlTooLong.
     */
    private void handleAllConcentratorsFailed() {
        debug("handleAllConcentratorsFailed", "enter");
        //Show dialog for all concentrators failed
        StatusProperty statusProp = (StatusProperty) SystemManager.getPropertyManager().getProperty(
            "device.settings.status.messages");

        // certFailure is set by codes 37, 38 and 45, or by a credential failure under auth method
        // 2. Only code 38 on the final notification yields failure code 1; any other code yields
        // 6.
        if (Vpn.certFailure) {
            if (notifyCode == 38) {
                statusProp.persistValue(PhraseTags.getPhraseText(4264));
                handleFailedConnection(1);
            } else {
                statusProp.persistValue(PhraseTags.getPhraseText(1169));
                handleFailedConnection(6);
            }
            handleCertificateFailure();
        } else {
            // urlTooLong is cleared once it is reported, so a later failure shows the URL message
            // only if the flag is set again.
            if (Vpn.urlTooLong) {
                //when the Vpn URL is too long, VPN can't connect successfully.
                statusProp.persistValue(PhraseTags.getPhraseText(1177));
                //Reset the value, if we still have the URL too long error,
                //we will set the value to true
                Vpn.urlTooLong = false;
                handleFailedConnection(3);
            } else {
                statusProp.persistValue(PhraseTags.getPhraseText(1169));
                handleFailedConnection(2);
            }
            // Only the non-certificate branch updates the UI here; the certificate branch does the
            // same through handleCertificateFailure with state 6.
            Vpn.stopToast();
            Vpn.updateVpnUIState(5);

        }

        //Reset working url when VPN cannot come up
        VpnStateHandler.setWorkingUrl();
        // Both branches end here, after setWorkingUrl, so every all-failed outcome leaves the
        // state machine idle.
        VpnStateHandler.handleVPN_IDLE_STATE();

    }

    /**
     * Moves currentConcentrator to the next URL, wrapping around, writes that URL into the client
     * configuration and then starts connecting.
     */
    private void tryNextConcentrator() {
        // not connected then connect to next URL
        debug("tryNextConcentrator", "Automatic Reconnect with next VPN URL.");

        int numConcentrators = Vpn.vpnUrlList.size();
        // With 3 URLs, index 2 wraps to 0, and indexes 0 and 1 advance by one. This assumes the
        // list is not empty, since get would fail on an empty list.
        if (Vpn.currentConcentrator == numConcentrators - 1) {
            Vpn.currentConcentrator = 0;
        } else {
            Vpn.currentConcentrator++;
        }
        String url = (String) Vpn.vpnUrlList.get(Vpn.currentConcentrator);
        // The URL is saved to the client configuration before the connecting state starts, so the
        // new attempt uses it.
        vpnJni.setVpnClientUrl(url);
        vpnJni.saveVpnClientConfiguration();

        VpnStateHandler.handleVPN_CONNECTING_STATE();
    }

    private void handleVPNDisconnect() {
        String methodName = "handleVPNDisconnect";
        debug(methodName, "notifyCode:" + notifyCode);

        // During a network-settings reset, nothing is reconnected and no state change is made.
        if (EdgeUtilities.resettingServiceMode) {
            notice(methodName,  "do not reconnect to vpn after" +
                " \"reset network settings\" is selected in that it will" +
                " reset device");
            return;
        }

        // This handler is reached only for codes 28 and 30, so the check always holds when it is
        // called from processLoginOrConnectFailure.
        if ((notifyCode == 30)
            || (notifyCode == 28)) {
            // Auto network detection runs before the reconnect decision below, and runs regardless
            // of which branch is taken.
            BooleanProperty autoNetDetectProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty(
                    "device.settings.config.vpngroup.autonetdetect");
            if (autoNetDetectProperty.getValue()) {
                Vpn.runAutoDetect();
            }

            BooleanProperty vpnClientModeProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                    "device.vpn.mode");

            if (vpnClientModeProperty.getValue()) {
                debug(methodName, "Previous User-initiated disconnect or logout. Re-Establish VPN tunnel.");
                // The credential-change path clears the retry flag and goes through idle before
                // connecting, so the new attempt starts from a fresh cycle. The flag is cleared
                // only after the states are set.
                if (Vpn.isChangingCredential) {
                    // the credentials were changed, reconnect with the new ones
                	Vpn.setRetryConnection(false);
                    VpnStateHandler.handleVPN_IDLE_STATE();
                    VpnStateHandler.handleVPN_CONNECTING_STATE();
                    Vpn.isChangingCredential = false;
                } else if (Vpn.userInitiateCancel) {
                    debug(methodName, "[handleVPNDisconnect] user has cancelled VPN, would not retry connecting.");
                    Vpn.updateVpnUIState(8);
                    VpnStateHandler.handleVPN_IDLE_STATE();
                    return;
                } else {
                    // An ordinary disconnect while VPN mode is on goes back to gathering
                    // credentials rather than connecting straight away.
                    VpnStateHandler.handleVPN_COLLECTING_AUTH_CREDENTIALS_STATE();
                }
            } else {
                // With VPN mode off, the tunnel is not re-established.
                VpnStateHandler.handleVPN_IDLE_STATE();
            }
        }
    }

    private void handleVPNCredentialFailure() {
        debug("handleVPNCredentialFailure", "enter");
        VpnAuthMethodProperty vpnAuthMethodProperty = (VpnAuthMethodProperty) SystemManager.getPropertyManager().
            getProperty("device.settings.config.vpngroup.authmethod");
        int authMethod = vpnAuthMethodProperty.getValue();

        // Auth method 2 treats a credential rejection as a certificate failure and tries the next
        // concentrator; any other method is handled as a bad username or password.
        if (authMethod == 2) {
        	Vpn.certFailure = true;
        	handleVPNRetryConnection();
        } else {
            handleUsernamePasswordFailure();
        }
    }

    private void handleCertificateFailure() {
        Vpn.stopToast();

        // UI state 6 is set before idle. This path is reached only from
        // handleAllConcentratorsFailed, which sets idle again afterwards.
        Vpn.updateVpnUIState(6);
        VpnStateHandler.handleVPN_IDLE_STATE();
    }

    private void handleUsernamePasswordFailure() {
        Vpn.stopToast();

        // Idle is entered before the cancel check, so both outcomes leave the state idle.
        VpnStateHandler.handleVPN_IDLE_STATE();
        if (Vpn.userInitiateCancel) {
            warn("handleUsernamePasswordFailure", "ignore handleUsernamePasswordFailure since user has cancelled the VPN");
            Vpn.updateVpnUIState(8);
            return;
        } else {
            //Handle Failed Connection (Invalid user credential)
            handleFailedConnection(7);
            //dispose the cached password.
            vpnClearPasswordCache();
            // The cached password is cleared in two places, the password property and, if a login
            // model exists, its in-memory copy, so the next attempt has to ask again.
            if (VpnLoginModel.getInstance() != null) {
                VpnLoginModel.getInstance().clearPassword();
            }
            Vpn.updateVpnUIState(7);
        }
    }

    /**
     * Handler for when the VPN connection attempt fails. This method creates
     * a new VpnTunInfoObject with the failure information and adds it to the
     * failed connections property.
     *
     * @param failureReason the reason for the connection failure.
     */
    protected static void handleFailedConnection(int failureReason) {
        // Builds a failure record stamped with the current time and the English reason for the
        // code, then persists it into the failed-connections property.
        debug("handleFailedConnection", "failureReason:" + failureReason);

        Date date = new Date(System.currentTimeMillis());

        VpnTunInfoObject vpnInfo = new VpnTunInfoObject();
        vpnInfo.setConnectionDate(date.getTime());
        vpnInfo.setFailureReason(getFailureReasonString(failureReason));
        // The record is marked as needing a time update when no time-shift change has been seen.
        // Connection date and failure reason are set in every case.
        vpnInfo.setNeedsTimeUpdate(!Vpn.timeShiftChanged);
        VpnPastConnectionsProperty failedConnections = (VpnPastConnectionsProperty) SystemManager.
        getPropertyManager().getProperty("device.vpn.failedconnections");
        // Unlike handleTunnelDown, no duration is recorded, because no connection was made.
        failedConnections.persistValue(vpnInfo);
    }

    /**
     * Returns the close reason for the disconnect.  Values are taken from
     * the notifyDesc.  Mappings are in closeReasonStringMap.  Returns the
     * CLOSE_REASON_UNKNOWN if not found.
     * @return  String, the close reason.
     */
    private String getCloseReasonString() {
        // For example, a description of "tun read failed" gives CLOSE_REASON_TUNNEL_READ_ERROR,
        // while an unmapped or null description gives CLOSE_REASON_UNKNOWN.
        String reason = (String)closeReasonStringMap.get(notifyDesc);

        if (reason != null) {
            return reason;
        }
        return CLOSE_REASON_UNKNOWN;
    }
    /**
     * Return the string of the VPN failure reason.
     *
     * @param failureReason  failure reason code
     * @return  String,  the failure reason
     */
    private static String getFailureReasonString(int failureReason) {

        // Codes outside 1 to 7 fall through to the empty string.
        switch (failureReason) {

            case 1:
                return FAILURE_PHONE_CERT_ERROR;

            case 2:
                return FAILURE_ALL_GW_FAILED;

            case 3:
                return FAILURE_URL_TOO_LONG;

            case 4:
                return FAILURE_CLIENT_NOT_RUNNING;

            case 5:
                return FAILURE_PROCESS_NOT_RUNNING;

            case 6:
                return FAILURE_INVALID_GW_CERT;

            case 7:
                return FAILURE_INVALID_CREDENTIALS;
        }

        return "";
    }

    /**
     * Takes the close reason string and returns the localized string.
     * If not found in map, returns the English string or an empty string
     * if it's null.
     * @param close_reason The close reason
     * @return The localized close reason.
     */
    public static String getLocalizedReasonString(String close_reason) {
        // A known reason returns its phrase text. An unknown reason such as "foo" is returned
        // unchanged, and null returns an empty string.
        String localizedReason = (String) localizedReasonStringMap.get(close_reason);

        if (localizedReason == null) {
            localizedReason = close_reason != null ? close_reason : "";
        }
        return localizedReason;
    }

    /**
     * Handler for a VPN client tunnel going down. This method creates a new
     * VpnTunInfoObject with the connection information and adds it to the
     * past connections property.
     *
     * @see VpnNotificationHandler#notifyCode
     * @see VpnNotificationHandler#notifyType
     */
    protected static void handleTunnelDown(String disconnectReason) {
        // Records the finished connection if a connect time exists, shows a status message, writes
        // the disconnect reason into deregistration alarm info and, in VPN mode, sets the retry
        // flag.
        String methodName = "handleTunnelDown";
        debug(methodName, "enter");

        // Nulling connectDate after recording means a second call for the same drop skips the
        // history entry and only logs a notice.
        if (Vpn.connectDate != null) {
            Date dateUp = new Date(System.currentTimeMillis());

            // Create a new entry containing the VPN Connection Info and Add
            // Entry to the past-vpn-connections property
            VpnTunInfoObject vpnInfo = new VpnTunInfoObject();
            // Duration is now minus the connect time in milliseconds. A connection made 90000 ms
            // earlier passes 90000 to formatDurationString.
            vpnInfo.setConnectionDuration(
                TimeFormat.formatDurationString(dateUp.getTime() - Vpn.connectDate.getTime()));
            vpnInfo.setConnectionDate(Vpn.connectDate.getTime());
            vpnInfo.setFailureReason(disconnectReason);
            vpnInfo.setTimeOfFailure(TimeFormat.formatTimeString(dateUp));
            VpnPastConnectionsProperty vpnPastConns = (VpnPastConnectionsProperty) SystemManager.getPropertyManager().
                getProperty("device.vpn.pastconnections");
            vpnPastConns.persistValue(vpnInfo);

            Vpn.connectDate = null; //reset connectDate
        } else {
            notice(methodName, "missing Phone-VPN connected time");
        }

        // The status message is written whether or not a history record was made.
        StatusProperty statusProp = (StatusProperty) SystemManager.getPropertyManager().getProperty(
            "device.settings.status.messages");
        statusProp.persistValue(PhraseTags.getPhraseText(4351));

        // Record that the VPN connection is down.
        try {
            // VPN disconnect comes from 3 places.  Either the user selects
            // disconnect after being connected, the administrator disconnects
            // us, or we disconnect due to an error.
            // For user selected disconnect we just use the reason.
            // In the other cases we also provide the clear messages entry.
            if (!"disconnect: user initiated".equals(notifyDesc)
                || !PhraseTags.getPhraseText(1184).equals(disconnectReason)) {
                // The extra phrase is skipped only when both the client description is the
                // user-initiated disconnect and the reason equals that phrase's localized text;
                // any other combination gets the suffix.
                disconnectReason  = disconnectReason + "; "
                    + PhraseTags.getPhraseText(1192);
            }
            // Failures here are caught and printed, so the retry flag below is still set even if
            // the alarm property cannot be updated.
            SipEnhancedAlarmInfo deregistrationInfo =
                (SipEnhancedAlarmInfo)SystemManager.getPropertyManager().
                getProperty("device.deregistration.alarm.info.0");
            deregistrationInfo.setLastSipMsgExchanged(disconnectReason);
            deregistrationInfo.setLastDeregistrationReason(108);
        } catch(Exception e) {
            e.printStackTrace();
        }

        BooleanProperty vpnClientModeProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
            "device.vpn.mode");
        // In VPN mode the retry flag is set, which lets processLoginOrConnectFailure start the
        // retry toast on a later connection-closed notification.
        if (vpnClientModeProperty.getValue()) {
            Vpn.setRetryConnection(true);
        }
    }

    /**
     * This method is called when the VPN client needs to be brought down,
     * e.g. when the VPN configuration changes while the tunnel is up.
     */
    public static void handleCloseTunnel(String reason) {
        // Only states 4 and 5 stop the tunnel and record it. Any other state makes the call a
        // no-op, so no history entry or status message is written.
        int state = vpnStateProperty.getValue();
        debug("handleCloseTunnel", "vpnState:" + state);
        if ((state == 4) || (state == 5)) {
            // The client is told to stop before the record is made. The stop command reuses the
            // idle notify value 0.
            vpnJni.controlVpnClientTunnel(VPN_STOP_CONNECTION);
            handleTunnelDown(reason);
        }
    }

    /**
     * Blanks the stored password property. handleUsernamePasswordFailure also clears the login
     * model's copy.
     */
    private void vpnClearPasswordCache() {
        debug("vpnClearPasswordCache", "enter");
        StringProperty vpnPasswordProp = (StringProperty) SystemManager.getPropertyManager().
            getProperty("device.vpn.passwd");
        vpnPasswordProp.setValue("");
    }
}
