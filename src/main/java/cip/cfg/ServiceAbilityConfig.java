/*
 * Parses a log server setting string into host, port and level for remote logging, and reads the
 * log profile, remote log and console access settings. Every parser first cuts the setting at its
 * first ';' through getHostPort. getHost and getPort then split the rest: a leading '[' marks a
 * bracketed IPv6 address, and a single ':' separates host from port. A bare IPv6 address with
 * several colons therefore stays whole and gets the default port. The methods are static and keep
 * no state.
 */
package cip.cfg;

import cip.io.IpAddress;
import cip.io.NetUtil;
import cip.props.PropertyHelper;

/**
 * Reads the serviceability (remote logging) settings of the configuration.
 * <br><br>
 * A log server setting has the form host[:port][;level]; an IPv6 address is written in brackets
 * when a port follows ("[2001:db8::1]:514;3"). The port defaults to 514 (syslog) and the level
 * to 0. An empty setting turns the server off.
 */
public final class ServiceAbilityConfig {

    public static final int DEFAULT_LOG_PORT = 514;

    /** log profile bits, as the trace settings page shows them */
    public static final int LOG_PROFILE_DEFAULT = 0x1;
    public static final int LOG_PROFILE_PRESET = 0x2;
    public static final int LOG_PROFILE_TELEPHONY = 0x4;

    private ServiceAbilityConfig() {
    }

    /**
     * @return 0 when the setting names a usable log server (the server is on), 1 otherwise
     */
    public static byte getLogServerEnabled(String logServer) {
        String host = getHost(logServer);
        // The host counts as usable when it is non-empty and either dottedIpToInt gives a positive
        // number or IpAddress accepts it as an IPv6 address or host name; a null or blank setting
        // gives an empty host and so 1.
        boolean ok = host.length() > 0 && (NetUtil.dottedIpToInt(host) > 0
            || IpAddress.isIpv6Address(host) || IpAddress.isHostName(host));
        return ok ? (byte) 0 : (byte) 1;
    }

    /** @return the IPv4 address or host name of the setting, "" when it is neither */
    public static String getipv4ValidLogServer(String logServer) {
        String host = getHost(logServer);
        if (NetUtil.dottedIpToInt(host) > 0 || IpAddress.isHostName(host)) {
            return host;
        }
        return "";
    }

    /** @return the IPv6 address or host name of the setting, "" when it is neither */
    public static String getipv6ValidLogServer(String logServer) {
        String host = getHost(logServer);
        if (IpAddress.isIpv6Address(host) || IpAddress.isHostName(host)) {
            return host;
        }
        return "";
    }

    public static int getipv4ValidLogServerPort(String logServer) {
        return getPort(logServer);
    }

    public static int getipv6ValidLogServerPort(String logServer) {
        return getPort(logServer);
    }

    /** @return the level after ";", 0 when none is given */
    public static byte getLogLevel(String logServer) {
        String s = (logServer == null) ? "" : logServer.trim();
        int semi = s.indexOf(';');
        if (semi >= 0) {
            try {
                // Byte.parseByte throws for text that is no number or lies outside -128..127, so
                // ";abc" and ";200" both give 0, while "host;3" gives 3.
                return Byte.parseByte(s.substring(semi + 1).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * @return the log profile bit of device.settings.config.vendorconfig.logProfile (a profile
     *         name: default, preset or telephony), LOG_PROFILE_DEFAULT for any other
     */
    public static int getLogProfile() {
        String name = PropertyHelper.getStringPropertyValue(
            "device.settings.config.vendorconfig.logProfile").trim();
        // Matching ignores case and surrounding blanks, so " Telephony " gives
        // LOG_PROFILE_TELEPHONY (4).
        if (name.equalsIgnoreCase("telephony")) {
            return LOG_PROFILE_TELEPHONY;
        } else if (name.equalsIgnoreCase("preset")) {
            return LOG_PROFILE_PRESET;
        }
        return LOG_PROFILE_DEFAULT;
    }

    public static boolean getRemoteLog() {
        return PropertyHelper.getBooleanPropertyValue("device.settings.config.vendorconfig.remoteLog");
    }

    public static boolean getConsoleAccess() {
        return PropertyHelper.getBooleanPropertyValue(
            "device.settings.config.vendorconfig.consoleaccess");
    }

    private static String getHostPort(String logServer) {
        String s = (logServer == null) ? "" : logServer.trim();
        int semi = s.indexOf(';');
        return (semi >= 0) ? s.substring(0, semi).trim() : s;
    }

    private static String getHost(String logServer) {
        String s = getHostPort(logServer);
        if (s.startsWith("[")) {
            return IpAddress.stripIpv6(s);
        }
        // Exactly one colon means host:port, so "loghost:600" gives "loghost"; with two or more
        // colons the text is taken as an unbracketed IPv6 address and returned whole.
        if (s.indexOf(':') >= 0 && s.indexOf(':') == s.lastIndexOf(':')) {
            return s.substring(0, s.indexOf(':'));
        }
        return s;
    }

    private static int getPort(String logServer) {
        String s = getHostPort(logServer);
        String port = null;
        if (s.startsWith("[")) {
            int end = s.indexOf("]:");
            // For "[2001:db8::1]:600" the port is the text after "]:", here "600"; a bracketed
            // address without "]:" keeps port null and gets the default.
            if (end > 0) {
                port = s.substring(end + 2);
            }
        } else if (s.indexOf(':') >= 0 && s.indexOf(':') == s.lastIndexOf(':')) {
            port = s.substring(s.indexOf(':') + 1);
        }
        if (port != null) {
            try {
                int p = Integer.parseInt(port.trim());
                // Ports outside 1..65535 and text that is no number, such as "host:70000" or
                // "host:x", fall back to DEFAULT_LOG_PORT.
                if (p > 0 && p <= 65535) {
                    return p;
                }
            } catch (NumberFormatException e) {
                // the default port
            }
        }
        return DEFAULT_LOG_PORT;
    }
}
