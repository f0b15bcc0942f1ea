package cip.vpn;

/**
 * Property-manager keys for VPN settings and status. This is a constant holder and cannot be
 * instantiated.
 */
public final class Properties {

    private Properties() { }

    /* VPN mode setting */
    public static final String VPN_CLIENT_MODE = "device.vpn.mode";

    /* True if VPN is configured */
    public static final String VPN_CONFIGURED = "device.vpn.configured";

    public static final String VPN_STATE = "device.vpn.state";

    /* The saved username */
    public static final String VPN_USER_NAME = "device.vpn.username";

    /* The saved password */
    public static final String VPN_PASSWD = "device.vpn.passwd";

    /* VPN connect time */
    public static final String VPN_CONNECT_TIME = "device.vpn.connecttime";

    /* Number of past connections */
    public static final String VPN_PAST_CONNECTIONS = "device.vpn.pastconnections";

    /* VPN failed counter */
    public static final String VPN_FAILED_CONNECTIONS = "device.vpn.failedconnections";

    /* VPN notification setting */
    public static final String VPN_NOTIFY = "device.settings.vpn.notify";

    public static final String VPN_DISCONNECTED = "device.vpn.disconnected";

    public static final String VPN_LOGIN = "device.vpn.login";

    public static final String VPN_UI_STATE = "device.vpn.uistate";
}
