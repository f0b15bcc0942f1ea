/*
 * Declares the Java side of a native VPN client as a holder of static native methods bound to the
 * VpnDll library, plus integer constants for the values those methods take and return. The library
 * is loaded once, in the static initializer, when the class is first initialized. A failed load is
 * only printed, so the class still initializes and each later native call would then throw
 * UnsatisfiedLinkError. Configuration is read and written through get and set natives, while
 * state, notifications, statistics and network information are polled through getters, three of
 * which return untyped Object values the caller must cast.
 */
package cip.vpn;

final class NativeVpn {
    
    /**
     * The private constructor keeps the class static-only, so no instances are ever created.
     */
    private NativeVpn() { }

    static {
        // Catching Throwable rather than letting UnsatisfiedLinkError escape keeps class
        // initialization from failing, so a missing library surfaces only when a native method is
        // first called.
        try {
            System.loadLibrary("VpnDll");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // Service methods
    static native int initNativeVpnClient();
    static native void disposeNativeVpnClient();

    // Configuration
    static final int VPN_INIT_FAILED = 0;
    /**
     * Here 1 means success and 0 means failure, the reverse of VPN_CLIENT_SUCCESS = 0 below, so
     * compare a value only against the constant set it belongs to.
     */
    static final int VPN_INIT_SUCCESS = 1;

    static native int saveVpnClientConfiguration();
    static native int resetVpnClientConfiguration();
    static native int clearVpnClientConfiguration();

    // Configuration accessors
    static final int VPN_CLIENT_MODE_DISABLED = 0;
    static final int VPN_CLIENT_MODE_ENABLED = 1;

    static final int VPN_CLIENT_HOST_ID_CHECK_DISABLED = 0;
    static final int VPN_CLIENT_HOST_ID_CHECK_ENABLED = 1;

    static final int VPN_CLIENT_DTLS_MODE_DISABLED = 0;
    static final int VPN_CLIENT_DTLS_MODE_DTLSv1 = 1;
    static final int VPN_CLIENT_DTLS_MODE_DTLSv12 = 2;

    /**
     * ENABLED is an alias for DTLSv1 with value 1, so a test against ENABLED matches DTLSv1 but
     * not DTLSv12, which is 2.
     */
    static final int VPN_CLIENT_DTLS_MODE_ENABLED = VPN_CLIENT_DTLS_MODE_DTLSv1;

    /**
     * Value 0 selects the combined SSLv3/TLSv1 type, and 1 and 2 select a single protocol.
     */
    static final int VPN_SSL_TYPE_SSLv3_TLSv1 = 0;
    static final int VPN_SSL_TYPE_SSLv3 = 1;
    static final int VPN_SSL_TYPE_TLSv1 = 2;

    static native String getVpnClientUserId();
    static native String getVpnClientPassword();
    static native int getVpnClientSSLType();
    /**
     * The cipher comes back in two forms: this int form is the one setVpnClientCipherList accepts,
     * and getVpnClientCipher returns a String.
     */
    static native int getVpnClientCipherList();
    static native String getVpnClientCipher();
    static native String getVpnClientSGCertFilePath();
    static native String getVpnClientPhoneCertFilePath();
    static native String getVpnClientPhoneKeyFilePath();
    static native int getVpnClientMode();
    static native int getVpnClientHostIDCheckEnabled();
    static native int getVpnClientDTLSMode();
    static native String getVpnClientUrl();
    /**
     * timer_id is a plain int, and the VPN_CLIENT_*_TIMER constants further down hold the values 1
     * to 3.
     */
    static native int getVpnClientTimer(int timer_id);
    static native int getVpnClientKeepAlive();
    static native int getVpnClientDPD();
    static native int getVpnClientMTU();

    // Result codes
    static final int VPN_CLIENT_SUCCESS = 0;
    /**
     * Success is 0 and every failure code here is negative, from -1 to -8, so a caller can treat
     * any return below zero as an error.
     */
    static final int VPN_CLIENT_INPUT_ILLEGAL = -1;
    static final int VPN_CLIENT_INTERNAL_ERR = -2;
    static final int VPN_CLIENT_PASSWORD_MISMATCH = -3;
    static final int VPN_CLIENT_FILE_MISSING = -4;
    static final int VPN_CLIENT_UNCONFIGURED = -5;
    static final int VPN_CLIENT_PERMISSION_DENY = -6;
    static final int VPN_CLIENT_PING_TIMEOUT = -7;
    static final int VPN_CLIENT_RESPONSE_TIMEOUT = -8;

    /**
     * The native side picks the concrete type, so the caller must cast the Object result.
     */
    static native Object getVpnClientNetInfo();

    // Client states, notifications and codes
    static final int VPN_CLIENT_STATE_IDLE = 0;
    static final int VPN_CLIENT_STATE_LOGGING_IN = 1;
    static final int VPN_CLIENT_STATE_LOGGED_IN = 2;
    static final int VPN_CLIENT_STATE_LOGIN_FAILED = 3;
    static final int VPN_CLIENT_STATE_CONNECTING = 4;
    static final int VPN_CLIENT_STATE_CONNECTED = 5;
    static final int VPN_CLIENT_STATE_CONNECT_FAILED = 6;
    static final int VPN_CLIENT_STATE_DISCONNECTED = 7;
    static final int VPN_CLIENT_STATE_LOGGED_OUT = 8;
    /**
     * INVALID is 9, one above the last listed state, so a value v from getVpnClientState is one of
     * the listed states when 0 <= v < 9.
     */
    static final int VPN_CLIENT_STATE_INVALID = 9;

    static final int VPN_CLIENT_NOTIFY_NONE = 0;
    static final int VPN_CLIENT_NOTIFY_LOGIN_FAILED = 1;
    static final int VPN_CLIENT_NOTIFY_CONNECT_FAILED = 2;
    static final int VPN_CLIENT_NOTIFY_CONNECTED = 3;
    static final int VPN_CLIENT_NOTIFY_CONNECTION_CLOSED = 4;
    static final int VPN_CLIENT_NOTIFY_LOGGED_OUT = 5;
    static final int VPN_CLIENT_NOTIFY_INFO = 6;
    static final int VPN_CLIENT_NOTIFY_ERR = 7;
    /**
     * INVALID is 8, one above the last listed notification, so a listed notification satisfies 0
     * <= v < 8.
     */
    static final int VPN_CLIENT_NOTIFY_INVALID = 8;

    static final int VPN_CLIENT_CODE_NONE = 0;
    static final int VPN_CLIENT_CODE_OK = 1;
    static final int VPN_CLIENT_CODE_ERR = 2;
    static final int VPN_CLIENT_CODE_CONFIG_ERR = 3;
    static final int VPN_CLIENT_CODE_NO_URL = 4;
    static final int VPN_CLIENT_CODE_BAD_URL = 5;
    static final int VPN_CLIENT_CODE_CANCELLED = 6;
    static final int VPN_CLIENT_CODE_TCP_ERR = 7;
    static final int VPN_CLIENT_CODE_SSL_ERR = 8;
    static final int VPN_CLIENT_CODE_DTLS_ERR = 9;
    static final int VPN_CLIENT_CODE_RESPONSE_ERR = 10;
    static final int VPN_CLIENT_CODE_LOGIN_FAILURE = 11;
    static final int VPN_CLIENT_CODE_LOGIN_ERR = 12;
    static final int VPN_CLIENT_CODE_NOT_LOGGED_IN = 13;
    static final int VPN_CLIENT_CODE_CONNECT_ERR = 14;
    static final int VPN_CLIENT_CODE_REDIRECTED = 15;
    static final int VPN_CLIENT_CODE_BAD_REDIRCT = 16;
    static final int VPN_CLIENT_CODE_MAX_REDIRECTS = 17;
    static final int VPN_CLIENT_CODE_HTTP_UNAUTHORIZED = 18;
    static final int VPN_CLIENT_CODE_HTTP_FORBIDDEN = 19;
    static final int VPN_CLIENT_CODE_HTTP_NOT_ACCEPTABLE = 20;
    static final int VPN_CLIENT_CODE_HTTP_NEED_PROXY_AUTH = 21;
    static final int VPN_CLIENT_CODE_HTTP_NOT_IMPLEMENTED = 22;
    static final int VPN_CLIENT_CODE_HTTP_NO_SERVICE = 23;
    static final int VPN_CLIENT_CODE_HTTP_INVALID_CODE = 24;
    static final int VPN_CLIENT_CODE_LICENSE_ERR = 25;
    static final int VPN_CLIENT_CODE_ADDRESS_ERR = 26;
    static final int VPN_CLIENT_CODE_ADDRESS_CHANGED = 27;
    static final int VPN_CLIENT_CODE_USER_LOGOUT = 28;
    static final int VPN_CLIENT_CODE_SECURE_GW_LOGOUT = 29;
    static final int VPN_CLIENT_CODE_USER_DISCONNECT = 30;
    static final int VPN_CLIENT_CODE_DISCONNECT = 31;
    static final int VPN_CLIENT_CODE_DNS_LOOKUP_ERR = 32;
    static final int VPN_CLIENT_CODE_DPD_FAILED = 33;
    static final int VPN_CLIENT_CODE_SSL_ALERT_CLOSE = 34;
    static final int VPN_CLIENT_CODE_SSL_ALERT_BAD_MSG = 35;
    static final int VPN_CLIENT_CODE_SSL_ALERT_HANDSHAKE = 36;
    static final int VPN_CLIENT_CODE_SSL_ALERT_SRVR_CERT = 37;
    static final int VPN_CLIENT_CODE_SSL_ALERT_CLNT_CERT = 38;
    static final int VPN_CLIENT_CODE_SSL_ALERT_EXPORT = 39;
    static final int VPN_CLIENT_CODE_SSL_ALERT_VERSION = 40;
    static final int VPN_CLIENT_CODE_SSL_ALERT_OTHER = 41;
    static final int VPN_CLIENT_CODE_DTLS_ALERT_MISSING_MSG = 42;
    static final int VPN_CLIENT_CODE_CONFIG_CHANGED = 43;
    static final int VPN_CLIENT_CODE_PHONE_CERT_CHANGED = 44;
    static final int VPN_CLIENT_CODE_CERT_FAILED = 45;
    static final int VPN_CLIENT_CODE_SSL_FATAL_ERR = 46;
    static final int VPN_CLIENT_CODE_DTLS_FATAL_ERR = 47;
    static final int VPN_CLIENT_CODE_LOAD_BALANCE = 48;
    /**
     * INVALID is 49, one above the last listed code, so codes 0 to 48 are the listed ones.
     */
    static final int VPN_CLIENT_CODE_INVALID = 49;

    /**
     * Returns an Object like the net info and statistics getters, so the result must be cast
     * before its fields can be read.
     */
    static native Object getVpnClientNotification();

    static native String getVpnClientWorkingUrl();

    /**
     * The int result is meant to be compared with the VPN_CLIENT_STATE_* values above, 0 to 9.
     */
    static native int getVpnClientState();

    // Statistics
    static native Object getVpnClientStatistics();

    // Notification registration
    static native int registerVpnClientNotification(
        short nsmID, int nData, int hNSM);

    // Timers and ciphers
    static final int VPN_CLIENT_KEEP_ALIVE_TIMER = 1;
    /**
     * Timer ids start at 1 rather than 0, so 0 matches none of these timers.
     */
    static final int VPN_CLIENT_DEAD_PEER_DETECTION_TIMER = 2;
    static final int VPN_CLIENT_FAIL_TO_CONNECT_TIMER = 3;

    /**
     * Cipher type values also start at 1, so 0 matches none of the three listed ciphers.
     */
    static final int VPN_CLIENT_CIPHER_TYPE_AES256_SHA = 1;
    static final int VPN_CLIENT_CIPHER_TYPE_AES128_SHA = 2;
    static final int VPN_CLIENT_CIPHER_TYPE_DES_CBC3_SHA = 3;

    // Tunnel control
    static native int controlVpnClientTunnel(int action);

    // Configuration
    static native int setVpnClientUserId(String user);
    static native int setVpnClientPassword(String password);
    static native int setVpnClientSSLType(int type);
    static native int setVpnClientCipherList(int cipher);
    static native int setVpnClientSGCertFilePath(String path);
    static native int setVpnClientPhoneCertFilePath(String path);
    static native int setVpnClientPhoneKeyFilePath(String path);
    static native int setVpnClientMode(int mode);
    static native int setVpnClientHostIDCheckEnabled(int enable);
    static native int setVpnClientDTLSMode(int mode);
    static native int setVpnClientMTU(int mtu);
    static native int setVpnClientUrl(String url);
    /**
     * The first argument takes a timer id such as VPN_CLIENT_KEEP_ALIVE_TIMER = 1, and the second
     * argument is named seconds.
     */
    static native int setVpnClientTimer(int timer_id,
        int seconds);

    /**
     * The hash string and its length are passed separately, so the int must match the string the
     * caller supplies.
     */
    static native int setVpnClientCertHash(String sha1, int length);

    // Auto-detection
    static native int vpnClientAutoDetect(String url);

    // Statistic
    static native int vpnClientResetStatistics();

    // IPCFG notifications
    static final int IPCFG_VPN_NOTIF = 0;

}
