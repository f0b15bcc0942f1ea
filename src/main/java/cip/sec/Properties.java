/*
 * Holds the dotted string keys under which settings are stored and read for security mode, web and
 * SSH access, installed-certificate flags and hashes, device authentication and minimum TLS server
 * version. Because they are public constants in a final class with a private constructor, every
 * user refers to the same literal and no instance is ever created.
 */
package cip.sec;

public final class Properties
{
    public static final String SECURITY_MODE = "device.settings.security.securityMode2";

    public static final String WEB_ACCESS = "device.settings.config.vendorconfig.webaccess";
    public static final String WEB_PROTOCOL = "device.settings.config.vendorconfig.webprotocol";
    public static final String SSH_ACCESS = "device.settings.config.vendorconfig.sshAccess";
    public static final String WEB_ADMIN = "device.settings.config.vendorconfig.webadmin";

    /**
     * CTL and ITL each have an installed flag paired with a hash key, while MIC and LSC have only
     * an installed flag.
     */
    public static final String CTL_INSTALLED = "device.settings.security.ctlinstalled";
    public static final String CTL_HASH = "device.settings.security.ctlhash";
    public static final String ITL_INSTALLED = "device.settings.security.itlinstalled";
    public static final String ITL_HASH = "device.settings.security.itlhash";
    public static final String MIC_INSTALLED = "device.settings.security.micinstalled";
    public static final String LSC_INSTALLED = "device.settings.security.lscinstalled";
    public static final String CTL_INFO = "device.settings.security.ctlinfo";

    public static final String DEVICE_AUTH_MODE = "device.settings.devauth.mode";
    public static final String DEVICE_AUTH_SECRET = "device.settings.devauth.secret";

    public static final String SECURITY_NOTIFY = "device.settings.security.notify";
    public static final String TLS_SERVER_MIN_VERSION = "device.settings.config.vendorconfig.tlsserverminversion";

    private Properties()
    {
    }
}
