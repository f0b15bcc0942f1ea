/*
 * Builds plain-text VPN diagnostic reports for trace "show" commands: the configuration, the live
 * status with network details, and the traffic counters. Each of the three Category objects
 * describes one command. Each listener answers a request by rebuilding one of the three reports.
 * Saved settings are read through the SystemManager property manager, and live values are queried
 * from the native client through the shared static VpnJni handle. Sections that describe a working
 * tunnel are filled only when a connection check passes; otherwise a short "not connected" line
 * takes their place. The generateVpnString overloads format the key/value lines of the status
 * report.
 */
package cip.vpn;

import cip.logger.Category;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.StringProperty;
import cip.setg.PortConfigProperty;
import cip.sys.SystemManager;

public class VpnServiceability
{
    /**
     * Appended after every report line and at the end of each generateVpnString result, so reports
     * use bare line feeds with no carriage return.
     */
    public static final String NEWLINE = "\n";
    /**
     * Key shared by every reason line that getVpnStatus adds when the state is not CONNECTED; only
     * one such line is ever added per report.
     */
    public static final String DISCONNECT_REASON = "Disconnect Reason";

    /**
     * Native client handle shared by all the getters. Mode, DTLS mode, cipher, keep-alive,
     * dead-peer time, working URL, network info and statistics all come from it, while saved
     * settings come from properties.
     */
    static VpnJni vpnJni = new VpnJni();

    static final String TRACE_NAME_VPN_CONFIG = "auto.ShowVpnConfiguration";
    static final String TRACE_DISPLAYNAME_VPN_CONFIG = "vpn config";
    static final String TRACE_HELP_VPN_CONFIG = "show the vpn configuration";
    /**
     * Empty initial text for every StringBuffer below, and the default value given to each
     * Category.
     */
    static final String TRACE_DEFAULT_VALUE = "";

    /**
     * The help text is passed in both the fourth and the fifth argument, and all three categories
     * share the "show" group.
     */
    static final Category showVpnConfiguration = new Category(
        TRACE_NAME_VPN_CONFIG,
        "show",
        TRACE_DISPLAYNAME_VPN_CONFIG,
        TRACE_HELP_VPN_CONFIG,
        TRACE_HELP_VPN_CONFIG,
        TRACE_DEFAULT_VALUE);

    /**
     * setLevel does nothing, so a level change has no effect. userRequest ignores the typed line
     * and rebuilds the whole configuration report on each call.
     */
    public static TraceCmdListenerIF showVpnConfigurationListener =
        new TraceCmdListenerIF()
        {
            public void setLevel(Level level)
            {
                return;
            }
            public String userRequest(String line)
            {
                return getVpnConfiguration();
            }
        };

    static final String TRACE_NAME_VPN_STATUS = "auto.ShowVpnStatus";
    static final String TRACE_DISPLAYNAME_VPN_STATUS = "vpn status";
    static final String TRACE_HELP_VPN_STATUS = "show the vpn status";
    static final Category showVpnStatus = new Category(
        TRACE_NAME_VPN_STATUS,
        "show",
        TRACE_DISPLAYNAME_VPN_STATUS,
        TRACE_HELP_VPN_STATUS,
        TRACE_HELP_VPN_STATUS,
        TRACE_DEFAULT_VALUE);

    /**
     * Same shape as the configuration listener: the level is ignored, and each request returns a
     * freshly built status report.
     */
    public static TraceCmdListenerIF showVpnStatusListener =
        new TraceCmdListenerIF()
        {
            public void setLevel(Level level)
            {
                return;
            }
            public String userRequest(String line)
            {
                return getVpnStatus();
            }
        };

    static final String TRACE_NAME_VPN_STATS = "auto.ShowVpnStatistics";
    static final String TRACE_DISPLAYNAME_VPN_STATS = "vpn statistics";
    static final String TRACE_HELP_VPN_STATS = "show the vpn statistics";
    static final Category showVpnStatistics = new Category(
        TRACE_NAME_VPN_STATS,
        "show",
        TRACE_DISPLAYNAME_VPN_STATS,
        TRACE_HELP_VPN_STATS,
        TRACE_HELP_VPN_STATS,
        TRACE_DEFAULT_VALUE);

    /**
     * Same shape again: each request returns a freshly built statistics report, whatever the
     * request line holds.
     */
    public static TraceCmdListenerIF showVpnStatisticsListener =
        new TraceCmdListenerIF()
        {
            public void setLevel(Level level)
            {
                return;
            }
            public String userRequest(String line)
            {
                return getVpnStatistics();
            }
        };

    /**
     * All members are static, so the class is never instantiated.
     */
    private VpnServiceability()
    {
    }

    /**
     * Saved settings are listed first, then the "Working VPN Configuration" section. Every getter
     * re-reads its source, so the report reflects the state at the moment of the call.
     */
    public static String getVpnConfiguration()
    {
        StringBuffer strBuff = new StringBuffer(TRACE_DEFAULT_VALUE);

        strBuff.append(NEWLINE);
        strBuff.append("Vpn Configuration:");
        strBuff.append(NEWLINE);
        strBuff.append(NEWLINE);

        strBuff.append("Mode: ");
        strBuff.append(getMode());
        strBuff.append(NEWLINE);

        strBuff.append("Auth Method: ");
        strBuff.append(getAuthMethod());
        strBuff.append(NEWLINE);

        strBuff.append("Password Persistence: ");
        strBuff.append(getPwPersistent());
        strBuff.append(NEWLINE);

        strBuff.append("Address 1: ");
        strBuff.append(getAddress1());
        strBuff.append(NEWLINE);

        strBuff.append("Address 2: ");
        strBuff.append(getAddress2());
        strBuff.append(NEWLINE);

        strBuff.append("Address 3: ");
        strBuff.append(getAddress3());
        strBuff.append(NEWLINE);

        strBuff.append("Auto Detect: ");
        strBuff.append(getAutoDetect());
        strBuff.append(NEWLINE);

        strBuff.append("MTU: ");
        strBuff.append(getMtu());
        strBuff.append(NEWLINE);

        strBuff.append("Fail to Connect Time: ");
        strBuff.append(getFailToConnect());
        strBuff.append(NEWLINE);

        strBuff.append("Host ID Check: ");
        strBuff.append(getHostIdCheck());
        strBuff.append(NEWLINE);

        strBuff.append("DTLS Mode: ");
        strBuff.append(getDtlsMode());
        strBuff.append(NEWLINE);

        strBuff.append(NEWLINE);
        strBuff.append("Working VPN Configuration:");
        strBuff.append(NEWLINE);
        strBuff.append(NEWLINE);

        // The working values come from the native client and describe an active tunnel, so without
        // a connection the section is a single "Not Connected" line.
        if (Vpn.isConnected())
        {
            strBuff.append("Current Address: ");
            strBuff.append(getCurrentAddress());
            strBuff.append(NEWLINE);

            strBuff.append("Keep Alive Time: ");
            strBuff.append(getKeepAlive());
            strBuff.append(NEWLINE);

            strBuff.append("Dead Peer Detect Time: ");
            strBuff.append(getDeadPeerDetect());
            strBuff.append(NEWLINE);

            strBuff.append("Cipher: ");
            strBuff.append(getCipher());
            strBuff.append(NEWLINE);
        }
        else
        {
            strBuff.append("Not Connected");
            strBuff.append(NEWLINE);
        }

        return strBuff.toString();
    }

    /**
     * Only a native mode of exactly 1 reads as Enabled; 0 or any unexpected value prints Disabled.
     */
    static String getMode()
    {
        String retStr = "Disabled";
        if (vpnJni.getVpnClientMode() == 1)
        {
            retStr = "Enabled";
        }
        return retStr;
    }

    static String getAuthMethod()
    {
        // The cast requires the setting to be registered as a VpnAuthMethodProperty, or a
        // ClassCastException ends the whole report.
        VpnAuthMethodProperty authMethodProperty = (VpnAuthMethodProperty)
                SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.authmethod");
        return authMethodProperty.toString(false);
    }

    /**
     * Same Enabled/Disabled mapping as getMode, but taken from a saved boolean setting instead of
     * the native client.
     */
    static String getPwPersistent()
    {
        String retStr = "Disabled";
        BooleanProperty passwordPersistent = (BooleanProperty)
            SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.pswdpersistent");
        if (passwordPersistent.getValue())
        {
            retStr = "Enabled";
        }
        return retStr;
    }

    /**
     * The three address getters return the saved string unchanged. If it were null,
     * StringBuffer.append would print "null" in the report.
     */
    static String getAddress1()
    {
        return ((StringProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.config.vpngroup.address1")).getValue();
    }

    static String getAddress2()
    {
        return ((StringProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.config.vpngroup.address2")).getValue();
    }

    static String getAddress3()
    {
        return ((StringProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.config.vpngroup.address3")).getValue();
    }

    /**
     * This is the URL the native client is actually using, which can differ from the three saved
     * addresses listed above it.
     */
    static String getCurrentAddress()
    {
        return vpnJni.getVpnClientWorkingUrl();
    }

    static String getAutoDetect()
    {
        String retStr = "Disabled";
        BooleanProperty autoDetect = (BooleanProperty)
            SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.autonetdetect");
        if (autoDetect.getValue())
        {
            retStr = "Enabled";
        }
        return retStr;
    }

    static String getMtu()
    {
        // String concatenation turns the integer into decimal text; a saved MTU of 1400 prints as
        // "MTU: 1400".
        return "" + ((IntegerProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.config.vpngroup.mtu")).getValue();
    }

    static String getFailToConnect()
    {
        return "" + ((IntegerProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.config.vpngroup.failconnecttime")).getValue();
    }

    /**
     * Unlike the boolean settings, this setting is an integer: only 1 prints Enabled, so 0 or 2
     * both print Disabled.
     */
    static String getHostIdCheck()
    {
        String retStr = "Disabled";
        IntegerProperty enableHostIdCheck = (IntegerProperty)
            SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.enablehostidcheck");
        if (enableHostIdCheck.getValue() == 1)
        {
            retStr = "Enabled";
        }
        return retStr;
    }

    /**
     * The inner braces only scope vpnClientDTLSMode. The "" start value is overwritten on every
     * path, and any native value other than the two known constants prints Disabled.
     */
    static String getDtlsMode()
    {
        String dtlsMode = "";
        {
            int vpnClientDTLSMode = vpnJni.getVpnClientDTLSMode();
            if(vpnClientDTLSMode == NativeVpn.VPN_CLIENT_DTLS_MODE_DTLSv12)
            {
                dtlsMode = "DTLSv1.2";
            }
            else if (vpnClientDTLSMode == NativeVpn.VPN_CLIENT_DTLS_MODE_DTLSv1)
            {
                dtlsMode = "DTLSv1.0";
            }
            else
            {
                dtlsMode = "Disabled";
            }
        }
        return dtlsMode;
    }

    static String getCipher()
    {
        return vpnJni.getVpnClientCipher();
    }

    /**
     * The keep-alive value and, below, the dead-peer value are turned into text by concatenation;
     * these getters are called only from the connected branch of the configuration report.
     */
    static String getKeepAlive()
    {
        return "" + vpnJni.getVpnClientKeepAlive();
    }

    static String getDeadPeerDetect()
    {
        return "" + vpnJni.getVpnClientDPD();
    }

    /**
     * Converts the number with String.valueOf and delegates; key "Lease" with 3600 gives
     * "Lease:3600\n".
     */
    static String generateVpnString(String key, long number)
    {
        return generateVpnString(key, String.valueOf(number));
    }

    /**
     * Produces "key:value" plus a newline, with no space after the colon, unlike the "Mode: "
     * style of the configuration report.
     */
    static String generateVpnString(String key, String number)
    {
        StringBuffer retBuff = new StringBuffer(TRACE_DEFAULT_VALUE);

        retBuff.append(key);
        retBuff.append(":");
        retBuff.append(number);
        retBuff.append(NEWLINE);

        return retBuff.toString();
    }

    /**
     * Builds a "Status" line from the state name, then at most one disconnect reason, then the
     * network information block, with blank lines before and after.
     */
    public static String getVpnStatus()
    {
        StringBuffer retBuff = new StringBuffer(TRACE_DEFAULT_VALUE);
        retBuff.append(NEWLINE);

        // A missing property counts as false instead of being fetched, so on a device without
        // these settings the reason becomes "VPN Not Configured".
        boolean vpnConfigured = false;
        if (SystemManager.getPropertyManager().propertyExists("device.vpn.configured"))
        {
            vpnConfigured = ((BooleanProperty)SystemManager.getPropertyManager().
                getProperty("device.vpn.configured")).getValue();
        }

        boolean vpnMode = false;
        if (SystemManager.getPropertyManager().propertyExists("device.vpn.mode"))
        {
            vpnMode = ((BooleanProperty)SystemManager.getPropertyManager().
                getProperty("device.vpn.mode")).getValue();
        }

        PortConfigProperty portConfigProperty = (PortConfigProperty)SystemManager.getPropertyManager().
            getProperty("device.settings.network.swportstatus");

        VpnStateProperty vpnStateProperty = (VpnStateProperty)SystemManager.getPropertyManager().
            getProperty("device.vpn.state");

        // getStateStr maps the code to a short word; the CONNECTING state prints
        // "Status:connecting".
        retBuff.append(generateVpnString("Status", vpnStateProperty.getStateStr()));

        // Only need to show failed reason when vpn is not connected
        if (vpnStateProperty.getValue() != VpnStateProperty.VPN_STATE_CONNECTED)
        {
            // Reasons are checked in priority order: not configured, then turned off, then port
            // problems, then a generic "Not Connected". For example, configured but with mode off
            // gives "Disconnect Reason:VPN is turned off".
            if (!vpnConfigured)
            {
                retBuff.append(generateVpnString(DISCONNECT_REASON, "VPN Not Configured"));
            }
            else if (!vpnMode)
            {
                retBuff.append(generateVpnString(DISCONNECT_REASON, "VPN is turned off"));
            }
            else
            {
                // Port reasons apply only while the wired LAN is active. The value test comes
                // before the link test, so when both hold, the disabled reason wins.
                if (Vpn.isWiredLanActive() &&
                    portConfigProperty.getValue() == 18)
                {
                    retBuff.append(generateVpnString(DISCONNECT_REASON, "Network Port is disabled"));
                }
                else if (Vpn.isWiredLanActive() &&
                         portConfigProperty.isNoLink())
                {
                    retBuff.append(generateVpnString(DISCONNECT_REASON, "Network Port is link-down"));
                }
                else
                {
                    retBuff.append(generateVpnString(DISCONNECT_REASON, "Not Connected"));
                }
            }
        }
        // The network header is appended in every case, even when the details below it are left
        // out.
        retBuff.append(getVpnNetInfo());

        retBuff.append(NEWLINE);

        return retBuff.toString();
    }

    /**
     * This block uses the state property's connection check, whereas the configuration and
     * statistics reports use Vpn.isConnected. When connected, one line is added for each field of
     * the native network info.
     */
    static String getVpnNetInfo()
    {
        StringBuffer retBuff = new StringBuffer(TRACE_DEFAULT_VALUE);

        retBuff.append("Network Information:");
        retBuff.append(NEWLINE);

        if (VpnStateProperty.isVpnConnected())
        {
            VpnNetInfoObject netInfo = vpnJni.getVpnClientNetInfo();

            // A null result from the native client becomes the single line "Phone VPN Null
            // Pointer" instead of the field lines.
            if (netInfo != null)
            {
                retBuff.append(generateVpnString("Phone VPN IP Address",
                                                 netInfo.getIpV4Address()));
                retBuff.append(generateVpnString("Phone VPN Subnet Mask",
                                                 netInfo.getSubnetMask()));
                retBuff.append(generateVpnString("Phone VPN Default Gateway",
                                                 netInfo.getDefaultGatewayIp()));
                retBuff.append(generateVpnString("Phone VPN Security Gateway",
                                                 netInfo.getSecureGatewayIp()));
                retBuff.append(generateVpnString("Phone VPN Domain Name",
                                                 netInfo.getDomainName()));
                retBuff.append(generateVpnString("Phone VPN DNS Server 1",
                                                 netInfo.getDns1()));
                retBuff.append(generateVpnString("Phone VPN DNS Server 2",
                                                 netInfo.getDns2()));
                retBuff.append(generateVpnString("Phone VPN DNS Server 3",
                                                 netInfo.getDns3()));

                retBuff.append(generateVpnString("Phone VPN Lease Time",
                                                 netInfo.getLeaseTime()));
                retBuff.append(generateVpnString("Phone VPN Max Connection Time",
                                                 netInfo.getMaxConnTime()));

                retBuff.append(generateVpnString("Phone VPN MTU (in bytes)",
                                                 netInfo.getMtu()));

                retBuff.append(generateVpnString("Phone VPN Has SSL", netInfo.getHasSsl()));

                retBuff.append(generateVpnString("Phone VPN Has DTLS", netInfo.getHasDtls()));
            }
            else
            {
                retBuff.append(generateVpnString("Null Pointer"));
            }
        }

        return retBuff.toString();
    }

    /**
     * The one-argument overload writes "Phone VPN " and the key with no colon or value; it is used
     * only for the null case above.
     */
    static String generateVpnString(String key)
    {
        StringBuffer retBuff = new StringBuffer(TRACE_DEFAULT_VALUE);

        retBuff.append("Phone VPN ");
        retBuff.append(key);
        retBuff.append(NEWLINE);

        return retBuff.toString();
    }

    /**
     * Wraps getStats between a header and a trailing newline. That trailing newline is the only
     * line end after the null and not-connected messages, which carry none of their own.
     */
    public static String getVpnStatistics()
    {
        StringBuffer rtnBuff = new StringBuffer(TRACE_DEFAULT_VALUE);
        rtnBuff.append(NEWLINE);
        rtnBuff.append("Vpn Statistics:");
        rtnBuff.append(NEWLINE);
        rtnBuff.append(getStats());
        rtnBuff.append(NEWLINE);
        return rtnBuff.toString();
    }

    /**
     * Gives one of three outcomes: the counters when connected with data, "VPN Null Pointer" when
     * the native client returns none, or "Not connected".
     */
    private static String getStats()
    {
        StringBuffer strBuff = new StringBuffer("");
        if (Vpn.isConnected())
        {
            StatisticsObject stats = vpnJni.getVpnClientStatistics();
            if (stats != null)
            {
                strBuff.append("VPN Rx bytes: " + stats.getRxBytes() + NEWLINE);
                strBuff.append("VPN Rx packets: " + stats.getRxPackets() + NEWLINE);
                strBuff.append("VPN Tx bytes: " + stats.getTxBytes() + NEWLINE);
                strBuff.append("VPN Tx packets: " + stats.getTxPackets() + NEWLINE);
                // The elapsed time comes from Vpn, not from the native statistics object, so it
                // can be read while the counters come from the native client.
                strBuff.append("Elapsed time: " + Vpn.getElapsedTime() + NEWLINE);
            }
            else
            {
                strBuff.append("VPN Null Pointer");
            }
        }
        else
        {
            strBuff.append("Not connected");
        }
        return strBuff.toString();
    }//getStats()

}
