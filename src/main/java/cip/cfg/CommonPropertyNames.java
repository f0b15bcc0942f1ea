/*
 * Defines the string keys that name device status, statistics, configuration, wired and wireless
 * network, hotspot, trace, health and accessibility values, as constants that classes can refer to
 * by name. Most keys are dotted paths rooted at device.: device.status. for a few status values,
 * device.settings. for settings and state, device.settings.config. for configuration, and
 * device.statistics., device.trace., device.system., device.healthd. and device.accessibility. for
 * their own groups. Some entries are not whole keys but pieces, either prefixes or suffixes that
 * callers join with an index to form a key. Two entries end in .* and stand for a branch rather
 * than one key. No value is read or written here, so each string only has meaning where other code
 * looks it up, and changing one changes the entry that each user of that constant addresses.
 */
package cip.cfg;

/**
 * Every field is initialised from a String literal, so each is a compile-time constant that javac
 * copies into every class that uses it; a changed value only reaches those classes once they are
 * recompiled. Interface fields are public, static and final whether or not the modifiers are
 * written, so the mixed orders public final static and public static final below mean the same
 * thing.
 */
public interface CommonPropertyNames {

    // Statistics
    public final static String STATS_CONSOLE_LOG              = "device.statistics.consolelog";
    public final static String STATS_CORE_DUMPS               = "device.statistics.coredumps";

    /**
     * The statistics keys are siblings under device.statistics., with the port pair split one
     * level deeper as port.access and port.network. STATS_CONSOLE_LOG and STATS_CORE_DUMPS above
     * follow the same pattern.
     */
    public final static String STATS_DEVICE_INFO              = "device.statistics.device";
    public final static String STATS_CONFIG_INFO              = "device.statistics.configuration";
    public final static String STATS_ETHERNET_INFO            = "device.statistics.ethernet";
    public final static String STATS_ACCESS_PORT              = "device.statistics.port.access";
    public final static String STATS_NETWORK_PORT             = "device.statistics.port.network";
    public final static String STATS_CURRENT_AP               = "device.statistics.current.accesspoint";
    public final static String STATS_WLAN                     = "device.statistics.wlan";
    /**
     * This key is the STATS_WLAN string plus one more segment, sitesurvey. A test that treats
     * STATS_WLAN as a prefix will therefore also take in this key, while an exact comparison will
     * not.
     */
    public final static String STATS_SITE_SURVEY              = "device.statistics.wlan.sitesurvey";
    /**
     * STATS_STREAM_BASE has no trailing dot, so appending a dot and a digit gives the fixed keys
     * that follow. For example, base + ".3" is device.statistics.streaming.3, which equals
     * STATS_STREAM_3. Named constants exist only for indexes 0 to 5, so a key built for index 6
     * has no counterpart here.
     */
    public final static String STATS_STREAM_BASE              = "device.statistics.streaming";
    public final static String STATS_STREAM_0                 = "device.statistics.streaming.0";
    public final static String STATS_STREAM_1                 = "device.statistics.streaming.1";
    public final static String STATS_STREAM_2                 = "device.statistics.streaming.2";
    public final static String STATS_STREAM_3                 = "device.statistics.streaming.3";
    public final static String STATS_STREAM_4                 = "device.statistics.streaming.4";
    public final static String STATS_STREAM_5                 = "device.statistics.streaming.5";





    /** Device Status */
    public static final String LAST_RESET_CAUSE              = "device.status.lastresetcause2";
    /**
     * Status keys sit under device.status., apart from the device.settings. tree used by most
     * entries. VM_RESET_CAUSE further down shares this root. LAST_RESET_CAUSE above uses the
     * segment lastresetcause2, while VM_RESET_CAUSE uses resetcause, so the two name different
     * entries.
     */
    public static final String TIME_CONNECTED                = "device.status.connectedtime";

    /**
     * These four flags sit directly under device.settings., not under device.settings.config., so
     * they fall outside the text of the CONFIG_PROPERTIES pattern further down.
     */
    public static final String STATUS_MESSAGES               = "device.settings.status.messages";
    public static final String CONFIG_PROCESSED              = "device.settings.configprocessed";
    public static final String FULLY_REGISTERED              = "device.settings.fullyregistered";
    public static final String DEVICE_DEBUG                  = "device.settings.debug";

    // IP Phone Model Number and Feature Capabilities
    public static final String MODEL_NUMBER                  = "device.settings.modelnumber";

    // IP Phone Sidecar Model Number
    public static final String ADDON_MODULE1_ONLINE          = "device.settings.sidecar.online.1";
    /**
     * The sidecar runtime keys place the module number in two ways. The online and modelnumber
     * keys end in .1 or .2, while the deviceline and loadId keys put it inside a segment, as
     * addonmodule1 or addonmodule2. Code that forms these keys from a module number must use both
     * shapes. Only modules 1 and 2 have constants here; the KEM prefixes near the end instead
     * accept any index.
     */
    public static final String ADDON_MODULE2_ONLINE          = "device.settings.sidecar.online.2";

    public static final String ADDON_MODULE_MODEL_NUMBER_1   = "device.settings.sidecar.modelnumber.1";
    public static final String ADDON_MODULE_MODEL_NUMBER_2   = "device.settings.sidecar.modelnumber.2";

    public static final String ADDON_MODULE_AUTO_ADAPTING    = "device.settings.sidecar.autoadapting";

    public static final String ADDON_MODULE1_DEVLINE         = "device.settings.sidecar.addonmodule1.deviceline";
    public static final String ADDON_MODULE2_DEVLINE         = "device.settings.sidecar.addonmodule2.deviceline";

    /**
     * The final segment loadId is written in mixed case. Java string comparison is case-sensitive,
     * so a key spelled loadid would be a different entry.
     */
    public static final String ADDON_MODULE1_LOADID          = "device.settings.sidecar.addonmodule1.loadId";
    public static final String ADDON_MODULE2_LOADID          = "device.settings.sidecar.addonmodule2.loadId";
    
    // Configuration
    public static final String CONFIG_PROPERTIES             = "device.settings.config.*";
    /**
     * CONFIG_PROPERTIES above is device.settings.config. followed by *, which is a pattern rather
     * than a key. The timezone, time and callmanager.changed keys here share that textual prefix,
     * as does every later key in this interface that begins device.settings.config.
     */
    public static final String CONFIG_TIME_ZONE              = "device.settings.config.timezone";
    public static final String CONFIG_TIME                   = "device.settings.config.time";
    /**
     * This key sits beside the per-server keys built from CALL_MANAGER_N. Those keys continue
     * callmanager. with the word callmanager and a number, so the segment changed cannot collide
     * with a built segment such as callmanager1.
     */
    public static final String CM_CHANGED                    = "device.settings.config.callmanager.changed";

    public static final String DIRECTORIES_URL               = "device.settings.config.directoriesurl";
    public static final String SERVICES_URL                  = "device.settings.config.servicesurl";
    public static final String MESSAGES_URL                  = "device.settings.config.messagesurl";
    public static final String INFORMATION_URL               = "device.settings.config.informationurl";

    public static final String AUTHENTICATION_URL            = "device.settings.config.authenticationurl";
    public static final String PROXY_URL                     = "device.settings.config.proxyserverurl";
    public static final String IDLE_URL                      = "device.settings.config.idleurl";
    public static final String FORWARDING_DELAY              = "device.settings.config.forwardingdelay";

    /**
     * The key ends in pcportdisabled2, a digit the constant name does not show. The same is true
     * of LAST_RESET_CAUSE, GARP_ENABLE, VOICE_VLAN_ACCESS and every IP_VALID key, wired, wireless
     * and per profile. Any file or tool that writes these keys by hand must copy the string, not
     * the constant name.
     */
    public static final String PCPORT_DISABLED               = "device.settings.config.pcportdisabled2";
    public static final String TIME_SHIFT                    = "device.settings.config.timeshift"; // daylight savings
    /**
     * Although it is declared among the configuration keys, this key is
     * device.settings.strace.enabled. It lies outside the device.settings.config. prefix that its
     * neighbours share.
     */
    public static final String SETTINGS_STRACE_ENABLED       = "device.settings.strace.enabled";
    public static final String BACKGROUND_IMAGE_ACCESS       = "device.settings.config.backgroundimageaccess";
    /**
     * The segment encrConfig keeps a capital C. Because string comparison is case-sensitive, a
     * lower-case spelling would name a separate entry.
     */
    public static final String REQUEST_ENCRYPTED_CONFIG      = "device.settings.config.encrConfig";
    public static final String SINGLE_BUTTON_BARGE           = "device.settings.config.sbb";
    public static final String REGISTERING_SCCP_PROTOCOL_VERSION = "device.settings.config.sccpprotocolversion";

    public static final String USER_ID                       = "device.settings.config.userid";
    public static final String PHONE_SERVICES                = "device.settings.config.phoneservices";
    public static final String MISSED_CALL_LOGGING_OPTION    = "device.settings.config.missedcallloggingoption";
    public static final String SERVICES_PROCESSED            = "device.settings.config.servicesprocessed";
    public static final String SD_APPLIED                    = "device.settings.config.speeddialapplied";
    public static final String LOCAL_SD_APPLIED              = "device.settings.config.localspeeddialapplied";

    /**
     * Keys from here on that contain .config.vendorconfig. form a deeper branch under
     * device.settings.config.. Those spelled with device.settings. still match the
     * CONFIG_PROPERTIES text, and most of them use an all-lowercase final segment.
     */
    public static final String SETTINGS_RESTRICTION          = "device.settings.config.vendorconfig.settingsrestriction";
    public static final String AUTO_SELECT_LINE              = "device.settings.config.vendorconfig.autoselectline";

    public static final String SPEAKER_ENABLE                = "device.settings.config.vendorconfig.speakerenable";
    public static final String HEADSET_ENABLE                = "device.settings.config.vendorconfig.headsetenable";
    public static final String GARP_ENABLE                   = "device.settings.config.vendorconfig.garpenable2";


    public static final String VOICE_VLAN_ACCESS             = "device.settings.config.vendorconfig.voicevlanaccess2";

    public static final String VIDEO_ENABLE                  = "device.settings.config.vendorconfig.videoenable";
    public static final String SUPPRESS_CALLERID             = "device.settings.config.vendorconfig.suppresscallerid";
    public static final String SPAN_TO_PC_PORT               = "device.settings.config.vendorconfig.spantopcport";
    public static final String DF_BIT                        = "device.settings.config.vendorconfig.dfbit";
    public static final String LOGGING_DISPLAY               = "device.settings.config.vendorconfig.loggingdisplay";
    public static final String LOAD_SERVER                   = "device.settings.config.vendorconfig.loadserver";
    public static final String ENABLE_GROUP_LISTEN           = "device.settings.config.vendorconfig.enablegrouplisten";

    public static final String RTP_CONTROL_PROTOCOL          = "device.settings.config.vendorconfig.rtpcontrolprotocol";
    public static final String TLS_CLIENT_MIN_VERSION        = "device.settings.config.vendorconfig.tlsclientminversion";
    public static final String TLS_SERVER_MIN_VERSION        = "device.settings.config.vendorconfig.tlsserverminversion";
    /**
     * The key text ends in rtcp4video, with a digit in place of the word used in the constant
     * name. Lookups and configuration files must use the string as written.
     */
    public static final String RTCP_FOR_VIDEO                = "device.settings.config.vendorconfig.rtcp4video";
    public static final String EIGHTY_BIT_SRTCP              = "device.settings.config.vendorconfig.eightybitsrtcp";
    /**
     * PEER_FIRMWARE_SHARING, LOG_SERVER here and ASSET_ID further down use the root
     * device.setting. without the final s. Their strings therefore do not begin with
     * device.settings.config. as their neighbours' do, and a prefix test on that text leaves them
     * out. Keep the text exactly as written when moving or grouping these keys.
     */
    public static final String PEER_FIRMWARE_SHARING         = "device.setting.config.vendorconfig.peerfirmwaresharing";
    public static final String LOG_SERVER                    = "device.setting.config.vendorconfig.logserver";
    public static final String AUTO_CALL_SELECT              = "device.settings.config.vendorconfig.autocallselect";
    public static final String MORE_KEY_TIMER                = "device.settings.config.vendorconfig.morekeytimer";

    /**
     * Per-port switches come in pairs that end in pcport and swport; CDP, LLDP, remote config and
     * EEE all follow this pattern. The network port config and status keys use the order swport
     * then pcport. Code that handles both sides of a port option reads two separate keys.
     */
    public static final String CDP_ENABLED_PC_PORT           = "device.settings.config.vendorconfig.cdpenabledpcport";
    public static final String CDP_ENABLED_SW_PORT           = "device.settings.config.vendorconfig.cdpenabledswport";
    public static final String EHOOK_ENABLE                  = "device.settings.config.vendorconfig.ehookenable";
    public static final String LLDP_ENABLED_PC_PORT          = "device.settings.config.vendorconfig.lldpenabledpcport";
    public static final String LLDP_ENABLED_SW_PORT          = "device.settings.config.vendorconfig.lldpenabledswport";

    public static final String ASSET_ID                      = "device.setting.config.vendorconfig.assetid";
    public static final String POWER_PRIORITY                = "device.settings.config.vendorconfig.powerpriority";
    public static final String PORT_AUTO_LINK_SYNC           = "device.settings.config.vendorconfig.portautolinksync";

    public static final String SW_REMOTE_CONFIG              = "device.settings.config.vendorconfig.swremoteconfig";
    public static final String PC_REMOTE_CONFIG              = "device.settings.config.vendorconfig.pcremoteconfig";

    public static final String PHONE_IDLE                    = "device.settings.config.phoneidle";
    public static final String DETECT_CM_CONNECTION_FAILURE  = "device.settings.config.vendorconfig.detectcmconnectionfailure";
    
    public static final String POWER_NEGOTIATION                   = "device.settings.config.vendorconfig.powernegotiation";
    
    // IPV6 Address Message elements
    
    public static final String IPV6_DHCP_ENABLE             = "device.settings.network.ipv6dhcpenabled";
    /**
     * Wired IPv6 keys add ipv6 to the front of the final segment under device.settings.network.,
     * so ipv6dnsserver1 is a sibling of the IPv4 key dnsserver1 in the same branch. This group
     * names one IPv6 default gateway and two DNS servers, while the wired IPv4 group below names
     * five DNS servers.
     */
    public static final String IPV6_HOST_IP                 = "device.settings.network.ipv6hostipaddress";
    public static final String IPV6_PREFIX_LENGTH           = "device.settings.network.ipv6prefixlength";
    public static final String IPV6_DEFAULT_GW_1            = "device.settings.network.ipv6defaultgateway1";
    public static final String IPV6_DNS_SERVER_1            = "device.settings.network.ipv6dnsserver1";
    public static final String IPV6_DNS_SERVER_2            = "device.settings.network.ipv6dnsserver2";
    public static final String IPV6_ALT_TFTP                = "device.settings.network.ipv6alternatetftp";
    public static final String IPV6_TFTP_ADDRESS_1          = "device.settings.network.ipv6tftpaddress1";
    public static final String IPV6_TFTP_ADDRESS_2          = "device.settings.network.ipv6tftpaddress2";
    public static final String IPV6_DHCP_RELEASED           = "device.settings.network.ipv6dhcpaddressreleased";
    
    // IPV6 WiFi Address Message elements
    
    public static final String WLAN_IPV6_DHCP_ENABLE             = "device.settings.wlan.network.ipv6dhcpenabled";
    /**
     * Wireless IPv6 keys put wlan. before network., giving device.settings.wlan.network.ipv6....
     * The two exceptions are WLAN_IPV6_ALT_TFTP and WLAN_IPV6_DHCP_RELEASED, whose strings read
     * device.settings.network.wlan.. Those two therefore share the device.settings.network. prefix
     * of the wired keys, and a prefix test on device.settings.wlan. misses them.
     */
    public static final String WLAN_IPV6_HOST_IP                 = "device.settings.wlan.network.ipv6hostipaddress" ;
    public static final String WLAN_IPV6_PREFIX_LENGTH           = "device.settings.wlan.network.ipv6prefixlength";
    public static final String WLAN_IPV6_DEFAULT_GW_1            = "device.settings.wlan.network.ipv6defaultgateway1";
    public static final String WLAN_IPV6_DNS_SERVER_1            = "device.settings.wlan.network.ipv6dnsserver1";
    public static final String WLAN_IPV6_DNS_SERVER_2            = "device.settings.wlan.network.ipv6dnsserver2";
    public static final String WLAN_IPV6_ALT_TFTP                = "device.settings.network.wlan.ipv6alternatetftp";
    public static final String WLAN_IPV6_TFTP_ADDRESS_1          = "device.settings.wlan.network.ipv6tftpaddress1";
    public static final String WLAN_IPV6_TFTP_ADDRESS_2          = "device.settings.wlan.network.ipv6tftpaddress2";
    public static final String WLAN_IPV6_DHCP_RELEASED           = "device.settings.network.wlan.ipv6dhcpaddressreleased";
    
    // Additional configuration parameters


    public static final String HEADSET_WIDEBAND_UI_CONTROL   = "device.settings.config.vendorconfig.headsetwidebanduicontrol";
    /**
     * The headset and handset each have two keys under vendorconfig: a widebanduicontrol key and a
     * widebandenable key. These four are independent entries, so enabling wideband on one device
     * leaves the other's keys untouched.
     */
    public static final String HANDSET_WIDEBAND_UI_CONTROL   = "device.settings.config.vendorconfig.handsetwidebanduicontrol";
    public static final String HEADSET_WIDEBAND_ENABLE       = "device.settings.config.vendorconfig.headsetwidebandenable";
    public static final String HANDSET_WIDEBAND_ENABLE       = "device.settings.config.vendorconfig.handsetwidebandenable";

    /**
     * The recording-tone group has four sibling keys. The volume pair differs only by local or
     * remote in its final segment, and that word is part of one unbroken segment, not a separate
     * level.
     */
    public static final String RECORDING_TONE                = "device.settings.config.vendorconfig.recordingtone";
    public static final String RECORDING_TONE_LOCAL_VOLUME   = "device.settings.config.vendorconfig.recordingtonelocalvolume";
    public static final String RECORDING_TONE_REMOTE_VOLUME  = "device.settings.config.vendorconfig.recordingtoneremotevolume";
    public static final String RECORDING_TONE_DURATION       = "device.settings.config.vendorconfig.recordingtoneduration";

    public static final String IDLE_TIMER                    = "device.settings.config.idletimer";
    public static final String VERSION_STAMP                 = "device.settings.config.versionstamp";

    // SRST
    public static final String SRST_BASE                     = "device.settings.config.srstinfo";
    /**
     * SRST_BASE above is device.settings.config.srstinfo with no trailing dot, while SRST_IP_BASE
     * and SRST_PORT_BASE begin with a dot. So base + piece + index builds the fixed keys. For
     * example, SRST_BASE + SRST_IP_BASE + "2" gives device.settings.config.srstinfo.ipaddress2,
     * equal to SRST_IP_ADDR_2, and SRST_BASE + SRST_PORT_BASE + "3" equals SRST_PORT_3. Fixed
     * constants exist only for indexes 1 to 3.
     */
    public static final String SRST_OPTION                   = "device.settings.config.srstinfo.srstoption";
    public static final String SRST_IP_ADDR_1                = "device.settings.config.srstinfo.ipaddress1";
    public static final String SRST_IP_ADDR_2                = "device.settings.config.srstinfo.ipaddress2";
    public static final String SRST_IP_ADDR_3                = "device.settings.config.srstinfo.ipaddress3";
    public static final String SRST_PORT_1                   = "device.settings.config.srstinfo.port1";
    public static final String SRST_PORT_2                   = "device.settings.config.srstinfo.port2";
    public static final String SRST_PORT_3                   = "device.settings.config.srstinfo.port3";
    /**
     * These two are fragments, not keys, and they do not start with device. as the full keys here
     * do. SRST_PORT_BASE holds the same text as CALL_MANAGER_N_PORT, namely .port, so the two are
     * equal as strings even though they belong to different groups.
     */
    public static final String SRST_IP_BASE                  = ".ipaddress";
    public static final String SRST_PORT_BASE                = ".port";


    public static final String DISPLAY_REFRESH_RATE          = "device.settings.config.displayrefreshrate";
    public static final String CONNECTION_MONITOR_DURATION   = "device.settings.config.connmonitorduration";
    public static final String HELDCALL_REVERT_PRIORITY      = "device.settings.config.revertpriority";
    public static final String PERSONALIZATION               = "device.settings.config.personalization";

    // Call Manager
    public static final String CALL_MANAGER_N                = "device.settings.config.callmanager.callmanager"; // + <N>
    /**
     * CALL_MANAGER_N above ends in callmanager with neither a dot nor a number. A key is built as
     * CALL_MANAGER_N + N + one of these suffixes. For N = 1 with CALL_MANAGER_N_NAME the result is
     * device.settings.config.callmanager.callmanager1.name. Leaving out N gives
     * callmanager.callmanager.name, which is a different key. No range for N is fixed here.
     */
    public static final String CALL_MANAGER_N_NAME           = ".name";
    public static final String CALL_MANAGER_N_PORT           = ".port";
    /**
     * The IPv6 suffix .addressipv6 begins with the IPv4 suffix .address. A built key that ends
     * with .address is therefore never the IPv6 one, but a test for .address as a prefix of the
     * suffix, or as a contained substring, matches both.
     */
    public static final String CALL_MANAGER_N_IPV4_ADDRESS   = ".address";
    public static final String CALL_MANAGER_N_IPV6_ADDRESS   = ".addressipv6";

    // Loads
    public static final String LOAD_FILE                     = "device.settings.loadid";
    /**
     * Load identifiers sit directly under device.settings., outside the config branch. LOAD_FILE
     * above and IN_ACTIVE_LOAD_FILE here differ only by the word inactive at the front of the
     * final segment. The app, boot, jvm, os and dsp load keys are separate siblings.
     */
    public static final String IN_ACTIVE_LOAD_FILE           = "device.settings.inactiveloadid";
    public static final String VERSION_LOAD                  = "device.settings.versionid";
    public static final String APP_LOAD                      = "device.settings.appload";
    public static final String BOOT_LOAD                     = "device.settings.bootload";
    public static final String JVM_LOAD                      = "device.settings.jvmload";
    public static final String OS_LOAD                       = "device.settings.osload";
    public static final String DSP_LOAD                      = "device.settings.dspload";
    public static final String SERIAL_NUMBER                 = "device.settings.serialnumber";

    //Power Mode (full power/in-line mode)
    public static final String FULL_POWER_MODE               = "device.settings.fullpowermode";
    
    public static final String HARDWARE_REVISION             = "device.settings.hardwarerevision";

    public static final String UDI_VERSION_IDENTIFIER        = "device.settings.udiversionidentifier";

    // IP Phone Sidecar Model Config Number
    public static final String ADDON_MODULE1_CFG_LOADID      = "device.settings.config.sidecar.addonmodule1.loadId";
    /**
     * The configured sidecar keys repeat the runtime sidecar keys near the top with config.
     * inserted after device.settings.. So ADDON_MODULE1_CFG_LOADID and ADDON_MODULE1_LOADID are
     * distinct entries that differ only by that segment. The configured set has devicetype keys,
     * while the runtime set uses modelnumber.1 and modelnumber.2.
     */
    public static final String ADDON_MODULE1_CFG_DEVTYPE     = "device.settings.config.sidecar.addonmodule1.devicetype";
    public static final String ADDON_MODULE1_CFG_DEVLINE     = "device.settings.config.sidecar.addonmodule1.deviceline";

    public static final String ADDON_MODULE2_CFG_LOADID      = "device.settings.config.sidecar.addonmodule2.loadId";
    public static final String ADDON_MODULE2_CFG_DEVTYPE     = "device.settings.config.sidecar.addonmodule2.devicetype";
    public static final String ADDON_MODULE2_CFG_DEVLINE     = "device.settings.config.sidecar.addonmodule2.deviceline";

    // Active properties
    public static final String ACTIVE_IF                     = "device.settings.network.activeinterface";
    /**
     * The active interface, address and MAC keys sit in the same device.settings.network. branch
     * as HOST_IP and MAC_ADDRESS below. They are separate entries with different final segments,
     * such as activemacaddress and macaddress.
     */
    public static final String ACTIVE_IP                     = "device.settings.network.activeipaddress";
    public static final String ACTIVE_IPV6                   = "device.settings.network.activeipv6address";
    public static final String ACTIVE_MAC_ADDRESS            = "device.settings.network.activemacaddress";

    /**
     * This is the second of the two .* patterns in this interface. With the * removed, its text is
     * the prefix of RING_LINES and RING_INFO, the only ring keys defined here.
     */
    public static final String RING_PROPERTIES               = "device.settings.rings.*";
    public static final String RING_LINES                    = "device.settings.rings.lines";
    public static final String RING_INFO                     = "device.settings.rings.info";

    // Admin configurable parameters
    public static final String HOST_IP                      = "device.settings.network.hostipaddress";
    /**
     * Wired network keys take the form device.settings.network.<name>. The wireless block below
     * repeats most of these names under device.settings.wlan.network., so for subnetmask the wired
     * and wireless keys differ only by the wlan. segment.
     */
    public static final String HOST_NAME                    = "device.settings.network.hostname";
    public static final String MAC_ADDRESS                  = "device.settings.network.macaddress";
    public static final String DEVICE_TYPE                  = "device.settings.network.devicetype";
    public static final String IP_VALID                     = "device.settings.network.ipvalid2";
    public static final String SECURITY_VALID               = "device.settings.network.secvalid";
    public static final String DOMAIN_NAME                  = "device.settings.network.domainname";
    public static final String DHCP_SERVER                  = "device.settings.network.dhcpserver";
    public static final String BOOTP                        = "device.settings.network.bootp";
    public static final String SUBNET_MASK                  = "device.settings.network.subnetmask";
    /**
     * The dynamic TFTP and DNS keys have no wireless counterpart in this interface.
     * DYNAMIC_TFTP_ADDRESS's string ends in dynamictftpaddress1, although no second dynamic TFTP
     * key is defined.
     */
    public static final String DYNAMIC_TFTP_ADDRESS         = "device.settings.network.dynamictftpaddress1";
    public static final String TFTP1_ADDRESS                = "device.settings.network.tftpaddress1";
    public static final String TFTP2_ADDRESS                = "device.settings.network.tftpaddress2";
    public static final String DEFAULT_GATEWAY_1            = "device.settings.network.defaultgateway1";
    public static final String DYNAMIC_DNS_SERVER_1         = "device.settings.network.dynamicdnsserver1";
    public static final String DYNAMIC_DNS_SERVER_2         = "device.settings.network.dynamicdnsserver2";


    // Network properties
    public static final String DNS_SERVER_1                 = "device.settings.network.dnsserver1";
    /**
     * The wired side names five DNS server keys but only one gateway key, DEFAULT_GATEWAY_1. The
     * wireless block names five of each. So a loop over indexes 1 to 5 that builds dnsserverN
     * reaches a declared key on both sides, while the same loop over defaultgatewayN does so only
     * for the wireless side.
     */
    public static final String DNS_SERVER_2                 = "device.settings.network.dnsserver2";
    public static final String DNS_SERVER_3                 = "device.settings.network.dnsserver3";
    public static final String DNS_SERVER_4                 = "device.settings.network.dnsserver4";
    public static final String DNS_SERVER_5                 = "device.settings.network.dnsserver5";

    public static final String OP_VLAN                      = "device.settings.network.opvlan";
    public static final String ADMIN_VLAN                   = "device.settings.network.adminvlan";
    public static final String DHCP_ENABLE                  = "device.settings.network.dhcpenabled";
    public static final String DHCP_RELEASED                = "device.settings.network.dhcpaddressreleased";
    public static final String ALT_TFTP                     = "device.settings.network.alternatetftp";

    public static final String SWPORT_CONFIG                = "device.settings.network.swportconfig";
    public static final String PCPORT_CONFIG                = "device.settings.network.pcportconfig";
    /**
     * The segment ldapServer keeps its capital S in every form here: wired, wireless and per
     * profile. A lower-case spelling would be another key.
     */
    public static final String LDAP_SERVER                  = "device.settings.network.ldapServer";
    public static final String ERASE_CONFIGURATION          = "device.settings.network.eraseconfiguration";
    public static final String PC_VLAN                      = "device.settings.network.pcvlan";

    /**
     * The status keys differ from the swportconfig and pcportconfig keys only in the last word of
     * the segment. Reading status where config was meant still yields a valid-looking key.
     */
    public static final String SWPORT_STATUS                = "device.settings.network.swportstatus";
    public static final String PCPORT_STATUS                = "device.settings.network.pcportstatus";

    // Network WLAN properties
    public static final String WLAN_HOST_IP                 = "device.settings.wlan.network.hostipaddress";
    /**
     * These keys repeat the wired network names under device.settings.wlan.network., lowercase as
     * on the wired side, including ipvalid2 and ldapServer.
     */
    public static final String WLAN_HOST_NAME               = "device.settings.wlan.network.hostname";
    public static final String WLAN_MAC_ADDRESS             = "device.settings.wlan.network.macaddress";
    public static final String WLAN_DEVICE_TYPE             = "device.settings.wlan.network.devicetype";
    public static final String WLAN_IP_VALID                = "device.settings.wlan.network.ipvalid2";
    public static final String WLAN_SECURITY_VALID          = "device.settings.wlan.network.secvalid";
    public static final String WLAN_DOMAIN_NAME             = "device.settings.wlan.network.domainname";
    public static final String WLAN_DHCP_SERVER             = "device.settings.wlan.network.dhcpserver";
    public static final String WLAN_BOOTP                   = "device.settings.wlan.network.bootp";
    public static final String WLAN_SUBNET_MASK             = "device.settings.wlan.network.subnetmask";

    public static final String WLAN_TFTP1_ADDRESS           = "device.settings.wlan.network.tftpaddress1";
    public static final String WLAN_TFTP2_ADDRESS           = "device.settings.wlan.network.tftpaddress2";

    public static final String WLAN_DEFAULT_GATEWAY_1       = "device.settings.wlan.network.defaultgateway1";
    /**
     * The wireless block names five default gateways, keyed defaultgateway1 to defaultgateway5.
     * The wired side has one gateway key, and each profile block has one, spelled defaultGateway1
     * with a capital G.
     */
    public static final String WLAN_DEFAULT_GATEWAY_2       = "device.settings.wlan.network.defaultgateway2";
    public static final String WLAN_DEFAULT_GATEWAY_3       = "device.settings.wlan.network.defaultgateway3";
    public static final String WLAN_DEFAULT_GATEWAY_4       = "device.settings.wlan.network.defaultgateway4";
    public static final String WLAN_DEFAULT_GATEWAY_5       = "device.settings.wlan.network.defaultgateway5";

    public static final String WLAN_DNS_SERVER_1            = "device.settings.wlan.network.dnsserver1";
    public static final String WLAN_DNS_SERVER_2            = "device.settings.wlan.network.dnsserver2";
    public static final String WLAN_DNS_SERVER_3            = "device.settings.wlan.network.dnsserver3";
    public static final String WLAN_DNS_SERVER_4            = "device.settings.wlan.network.dnsserver4";
    public static final String WLAN_DNS_SERVER_5            = "device.settings.wlan.network.dnsserver5";

    public static final String WLAN_OP_VLAN                 = "device.settings.wlan.network.opvlan";
    public static final String WLAN_ADMIN_VLAN              = "device.settings.wlan.network.adminvlan";
    public static final String WLAN_DHCP_ENABLE             = "device.settings.wlan.network.dhcpenabled";
    public static final String WLAN_DHCP_RELEASED           = "device.settings.wlan.network.dhcpaddressreleased";
    public static final String WLAN_ALT_TFTP                = "device.settings.wlan.network.alternatetftp";

    public static final String WLAN_SWPORT_CONFIG           = "device.settings.wlan.network.swportconfig";
    public static final String WLAN_PCPORT_CONFIG           = "device.settings.wlan.network.pcportconfig";

    public static final String WLAN_LDAP_SERVER             = "device.settings.wlan.network.ldapServer";
    public static final String WLAN_ERASE_CONFIGURATION     = "device.settings.wlan.network.eraseconfiguration";
    public static final String WLAN_PC_VLAN                 = "device.settings.wlan.network.pcvlan";

    public static final String WLAN_SWPORT_STATUS           = "device.settings.wlan.network.swportstatus";
    public static final String WLAN_PCPORT_STATUS           = "device.settings.wlan.network.pcportstatus";

    // Network WLAN properties
    public static final String WLAN_LOCAL_ON_OFF            = "device.settings.wlan.onoff";
    /**
     * General wireless settings sit directly under device.settings.wlan.. Some of them, such as
     * 80211mode and securitymode, also exist per profile as device.settings.wlan.profileN.<name>
     * for N from 0 to 3. The unnumbered key and the four profile keys are five separate entries.
     */
    public static final String WLAN_SSID                    = "device.settings.wlan.ssid";
    public static final String WLAN_80211_MODE              = "device.settings.wlan.80211mode";
    public static final String WLAN_PROFILE0_80211_MODE     = "device.settings.wlan.profile0.80211mode";
    public static final String WLAN_PROFILE1_80211_MODE     = "device.settings.wlan.profile1.80211mode";
    public static final String WLAN_PROFILE2_80211_MODE     = "device.settings.wlan.profile2.80211mode";
    public static final String WLAN_PROFILE3_80211_MODE     = "device.settings.wlan.profile3.80211mode";
    public static final String WLAN_ACCESS_POINT            = "device.settings.wlan.accesspoint";
    public static final String WLAN_POWER_SAVE              = "device.settings.wlan.powersave";
    public static final String WLAN_SECURITY_MODE           = "device.settings.wlan.securitymode";
    public static final String WLAN_PROFILE0_SECURITY_MODE  = "device.settings.wlan.profile0.securitymode";
    public static final String WLAN_PROFILE1_SECURITY_MODE  = "device.settings.wlan.profile1.securitymode";
    public static final String WLAN_PROFILE2_SECURITY_MODE  = "device.settings.wlan.profile2.securitymode";
    public static final String WLAN_PROFILE3_SECURITY_MODE  = "device.settings.wlan.profile3.securitymode";
    public static final String WLAN_USER_NAME               = "device.settings.wlan.username";
    public static final String WLAN_PASSWD                  = "device.settings.wlan.passwd";
    public static final String WLAN_PASS_PHRASE             = "device.settings.wlan.passphrase";
    public static final String WLAN_KEY_STYLE               = "device.settings.wlan.keystyle";
    public static final String WLAN_KEY_INDEX               = "device.settings.wlan.keyindex";
    /**
     * WEP keys come in four slots, each with a length key whose string appends length to the slot
     * name: wepkey1 becomes wepkey1length. The profile blocks below define only wepkey1 for each
     * profile.
     */
    public static final String WLAN_WEP_KEY1                = "device.settings.wlan.wepkey1";
    public static final String WLAN_WEP_KEY2                = "device.settings.wlan.wepkey2";
    public static final String WLAN_WEP_KEY3                = "device.settings.wlan.wepkey3";
    public static final String WLAN_WEP_KEY4                = "device.settings.wlan.wepkey4";
    public static final String WLAN_WEP_KEY1_LEN            = "device.settings.wlan.wepkey1length";
    public static final String WLAN_WEP_KEY2_LEN            = "device.settings.wlan.wepkey2length";
    public static final String WLAN_WEP_KEY3_LEN            = "device.settings.wlan.wepkey3length";
    public static final String WLAN_WEP_KEY4_LEN            = "device.settings.wlan.wepkey4length";

    /**
     * WLAN_PROFILE_UPDATE uses the single segment profileupdate, while the per-profile keys use
     * profileN.update with a dot. The CUCM pair differs only by a trailing d, cucmprofileupdate
     * and cucmprofileupdated, so the two are easily confused.
     */
    public static final String WLAN_PROFILE_UPDATE          = "device.settings.wlan.profileupdate";
    public static final String WLAN_PROFILE0_UPDATE         = "device.settings.wlan.profile0.update";
    public static final String WLAN_PROFILE1_UPDATE         = "device.settings.wlan.profile1.update";
    public static final String WLAN_PROFILE2_UPDATE         = "device.settings.wlan.profile2.update";
    public static final String WLAN_PROFILE3_UPDATE         = "device.settings.wlan.profile3.update";
    public static final String WLAN_CUCM_PROFILE_UPDATE     = "device.settings.wlan.cucmprofileupdate";
    public static final String WLAN_CUCM_PROFILE_UPDATED    = "device.settings.wlan.cucmprofileupdated";
    /**
     * Only profile 0 has a locked key in this interface. Profiles 1 to 3 have no equivalent
     * constant.
     */
    public static final String WLAN_PROFILE0_LOCKED         = "device.settings.wlan.profile0.locked";

    public static final String WLAN_PROFILE_INIT            = "device.settings.wlan.profileinit";
    public static final String WLAN_SIG_STRENGTH            = "device.settings.wlan.signal";
    public static final String WLAN_STATE                   = "device.settings.wlan.state";

    public static final String WLAN_CONN_FAIL               = "device.settings.wlan.connectionfail";
    public static final String WLAN_ROAM                    = "device.settings.wlan.roam";
    public static final String WLAN_SS                      = "device.settings.wlan.ss";
    public static final String WLAN_GETSSID                 = "device.settings.wlan.getssid";
    /**
     * The key text is ssbssid, not the getbssid that the constant name suggests, while
     * WLAN_GETSSID does use getssid. The strings, not the names, decide which entry is reached.
     */
    public static final String WLAN_GETBSSID                = "device.settings.wlan.ssbssid";
    public static final String WLAN_SSUPDATE                = "device.settings.wlan.ssupdate";

    public static final String WLAN_CLIENT_CERT_TYPE        = "device.settings.wlan.clientcerttype";
    public static final String WLAN_SCEP_SERVER_IP          = "device.settings.wlan.scepserverip";
    public static final String WLAN_SCEP_CERT_FINGERPRINT   = "device.settings.wlan.scepcertfingerprint";
    /**
     * This key is the full WLAN_PASSWD string followed by .cleared.boot. A prefix test on
     * WLAN_PASSWD therefore also matches it, while an exact comparison does not.
     */
    public static final String WLAN_CLEARED_PASSWORD_ON_BOOT = "device.settings.wlan.passwd.cleared.boot";
    public static final String WLAN_USER_SIGNIN             = "device.settings.wlan.signin";

    /**
     * Per-profile wireless settings use device.settings.wlan.profileN.<name>, with N from 0 to 3
     * and a lowercase name. Each name from here through powersaveoncall has exactly four
     * constants, one per profile.
     */
    public static final String WLAN_PROFILE0_NAME           = "device.settings.wlan.profile0.name";
    public static final String WLAN_PROFILE1_NAME           = "device.settings.wlan.profile1.name";
    public static final String WLAN_PROFILE2_NAME           = "device.settings.wlan.profile2.name";
    public static final String WLAN_PROFILE3_NAME           = "device.settings.wlan.profile3.name";
    public static final String WLAN_PROFILE0_ENABLED        = "device.settings.wlan.profile0.enabled";
    public static final String WLAN_PROFILE1_ENABLED        = "device.settings.wlan.profile1.enabled";
    public static final String WLAN_PROFILE2_ENABLED        = "device.settings.wlan.profile2.enabled";
    public static final String WLAN_PROFILE3_ENABLED        = "device.settings.wlan.profile3.enabled";
    public static final String WLAN_PROFILE0_STATUS         = "device.settings.wlan.profile0.status";
    public static final String WLAN_PROFILE1_STATUS         = "device.settings.wlan.profile1.status";
    public static final String WLAN_PROFILE2_STATUS         = "device.settings.wlan.profile2.status";
    public static final String WLAN_PROFILE3_STATUS         = "device.settings.wlan.profile3.status";
    public static final String WLAN_PROFILE0_CLIENT_CERT_TYPE = "device.settings.wlan.profile0.clientcerttype";
    public static final String WLAN_PROFILE1_CLIENT_CERT_TYPE = "device.settings.wlan.profile1.clientcerttype";
    public static final String WLAN_PROFILE2_CLIENT_CERT_TYPE = "device.settings.wlan.profile2.clientcerttype";
    public static final String WLAN_PROFILE3_CLIENT_CERT_TYPE = "device.settings.wlan.profile3.clientcerttype";
    public static final String WLAN_PROFILE0_WEP_KEY1       = "device.settings.wlan.profile0.wepkey1";
    public static final String WLAN_PROFILE1_WEP_KEY1       = "device.settings.wlan.profile1.wepkey1";
    public static final String WLAN_PROFILE2_WEP_KEY1       = "device.settings.wlan.profile2.wepkey1";
    public static final String WLAN_PROFILE3_WEP_KEY1       = "device.settings.wlan.profile3.wepkey1";
    public static final String WLAN_PROFILE0_PASS_PHRASE    = "device.settings.wlan.profile0.passphrase";
    public static final String WLAN_PROFILE1_PASS_PHRASE    = "device.settings.wlan.profile1.passphrase";
    public static final String WLAN_PROFILE2_PASS_PHRASE    = "device.settings.wlan.profile2.passphrase";
    public static final String WLAN_PROFILE3_PASS_PHRASE    = "device.settings.wlan.profile3.passphrase";
    public static final String WLAN_PROFILE0_USER_NAME      = "device.settings.wlan.profile0.username";
    public static final String WLAN_PROFILE1_USER_NAME      = "device.settings.wlan.profile1.username";
    public static final String WLAN_PROFILE2_USER_NAME      = "device.settings.wlan.profile2.username";
    public static final String WLAN_PROFILE3_USER_NAME      = "device.settings.wlan.profile3.username";
    public static final String WLAN_PROFILE0_PASSWD         = "device.settings.wlan.profile0.passwd";
    public static final String WLAN_PROFILE1_PASSWD         = "device.settings.wlan.profile1.passwd";
    public static final String WLAN_PROFILE2_PASSWD         = "device.settings.wlan.profile2.passwd";
    public static final String WLAN_PROFILE3_PASSWD         = "device.settings.wlan.profile3.passwd";
    public static final String WLAN_PROFILE0_SSID           = "device.settings.wlan.profile0.ssid";
    public static final String WLAN_PROFILE1_SSID           = "device.settings.wlan.profile1.ssid";
    public static final String WLAN_PROFILE2_SSID           = "device.settings.wlan.profile2.ssid";
    public static final String WLAN_PROFILE3_SSID           = "device.settings.wlan.profile3.ssid";
    public static final String WLAN_PROFILE0_CALL_POWER_SAVE= "device.settings.wlan.profile0.powersaveoncall";
    public static final String WLAN_PROFILE1_CALL_POWER_SAVE= "device.settings.wlan.profile1.powersaveoncall";
    public static final String WLAN_PROFILE2_CALL_POWER_SAVE= "device.settings.wlan.profile2.powersaveoncall";
    public static final String WLAN_PROFILE3_CALL_POWER_SAVE= "device.settings.wlan.profile3.powersaveoncall";
    /**
     * The profile network keys use a different shape:
     * device.settings.profileN.wlan.network.<name>, with the profile before wlan rather than after
     * it. Several names are in mixed case, such as macAddress, hostipAddress, subnetMask,
     * tftpAddress1, defaultGateway1 and dnsServer1, where the shared wireless keys use lowercase.
     * A key built by inserting a profile into a WLAN_* string therefore does not equal these.
     */
    public static final String WLAN_PROFILE0_MAC_ADDRESS    = "device.settings.profile0.wlan.network.macAddress";
    public static final String WLAN_PROFILE0_HOST_NAME      = "device.settings.profile0.wlan.network.hostname";
    public static final String WLAN_PROFILE0_DHCP_ENABLE    = "device.settings.profile0.wlan.network.dhcpenabled";
    public static final String WLAN_PROFILE0_HOST_IP        = "device.settings.profile0.wlan.network.hostipAddress";
    public static final String WLAN_PROFILE0_SUBNET_MASK    = "device.settings.profile0.wlan.network.subnetMask";
    public static final String WLAN_PROFILE0_TFTP1_ADDRESS  = "device.settings.profile0.wlan.network.tftpAddress1";
    public static final String WLAN_PROFILE0_TFTP2_ADDRESS  = "device.settings.profile0.wlan.network.tftpAddress2";
    public static final String WLAN_PROFILE0_ALT_TFTP       = "device.settings.profile0.wlan.network.alternatetftp";
    public static final String WLAN_PROFILE0_DOMAIN_NAME    = "device.settings.profile0.wlan.network.domainname";
    public static final String WLAN_PROFILE0_IPV6_DHCP_ENABLE           = "device.settings.profile0.wlan.network.ipv6dhcpenabled";
    /**
     * For each profile, the IPv6 alternate-TFTP and IPv6 DHCP-released keys read
     * profileN.network.wlan., the same swapped order as the shared wireless IPv6 pair. The
     * profile's other IPv6 keys read profileN.wlan.network.. Profiles 1 to 3 repeat this pattern.
     */
    public static final String WLAN_PROFILE0_IPV6_ALT_TFTP              = "device.settings.profile0.network.wlan.ipv6alternatetftp" ;
    public static final String WLAN_PROFILE0_DEFAULT_GATEWAY = "device.settings.profile0.wlan.network.defaultGateway1";
    /**
     * Each profile names three DNS servers and one IPv4 gateway, against five of each in the
     * shared wireless block. Code that copies shared values into a profile has no profile key for
     * dnsserver4, dnsserver5 or gateways 2 to 5.
     */
    public static final String WLAN_PROFILE0_DNS_SERVER_1   = "device.settings.profile0.wlan.network.dnsServer1";
    public static final String WLAN_PROFILE0_DNS_SERVER_2   = "device.settings.profile0.wlan.network.dnsServer2";
    public static final String WLAN_PROFILE0_DNS_SERVER_3   = "device.settings.profile0.wlan.network.dnsServer3";
    public static final String WLAN_PROFILE0_DHCP_RELEASED  = "device.settings.profile0.wlan.network.dhcpaddressreleased";
    
    // Profile 0 IPV6 address items
    public static final String WLAN_PROFILE0_IPV6_HOST_IP              = "device.settings.profile0.wlan.network.ipv6hostipaddress";
    /**
     * Unlike the profile's IPv4 keys, these IPv6 final segments are all lowercase, such as
     * ipv6hostipaddress and ipv6dnsserver1. This matches the shared wireless IPv6 spelling rather
     * than the mixed case used just above.
     */
    public static final String WLAN_PROFILE0_IPV6_PREFIX_LENGTH        = "device.settings.profile0.wlan.network.ipv6prefixlength";
    public static final String WLAN_PROFILE0_IPV6_DNS_SERVER_1         = "device.settings.profile0.wlan.network.ipv6dnsserver1";
    public static final String WLAN_PROFILE0_IPV6_DNS_SERVER_2         = "device.settings.profile0.wlan.network.ipv6dnsserver2";
    public static final String WLAN_PROFILE0_IPV6_TFTP_ADDRESS_1       = "device.settings.profile0.wlan.network.ipv6tftpaddress1";
    public static final String WLAN_PROFILE0_IPV6_TFTP_ADDRESS_2       = "device.settings.profile0.wlan.network.ipv6tftpaddress2";
    public static final String WLAN_PROFILE0_IPV6_DHCP_RELEASED = "device.settings.profile0.network.wlan.ipv6dhcpaddressreleased" ;
    public static final String WLAN_PROFILE0_IPV6_DEFAULT_GW_1          = "device.settings.profile0.wlan.network.ipv6defaultgateway1";
    
    /**
     * The remaining profile keys use the same lowercase final segments as the shared wireless
     * network keys, including ipvalid2, and they keep the profileN.wlan.network. order.
     */
    public static final String WLAN_PROFILE0_DEVICE_TYPE    = "device.settings.profile0.wlan.network.devicetype";
    public static final String WLAN_PROFILE0_IP_VALID       = "device.settings.profile0.wlan.network.ipvalid2";
    public static final String WLAN_PROFILE0_SECURITY_VALID = "device.settings.profile0.wlan.network.secvalid";
    public static final String WLAN_PROFILE0_DHCP_SERVER    = "device.settings.profile0.wlan.network.dhcpserver";
    public static final String WLAN_PROFILE0_BOOTP          = "device.settings.profile0.wlan.network.bootp";
    public static final String WLAN_PROFILE0_OP_VLAN        = "device.settings.profile0.wlan.network.opvlan";
    public static final String WLAN_PROFILE0_ADMIN_VLAN     = "device.settings.profile0.wlan.network.adminvlan";
    public static final String WLAN_PROFILE0_SWPORT_CONFIG  = "device.settings.profile0.wlan.network.swportconfig";
    public static final String WLAN_PROFILE0_PCPORT_CONFIG  = "device.settings.profile0.wlan.network.pcportconfig";
    public static final String WLAN_PROFILE0_LDAP_SERVER    = "device.settings.profile0.wlan.network.ldapServer";
    public static final String WLAN_PROFILE0_ERASE_CONFIGURATION = "device.settings.profile0.wlan.network.eraseconfiguration";
    public static final String WLAN_PROFILE0_PC_VLAN        = "device.settings.profile0.wlan.network.pcvlan";
    public static final String WLAN_PROFILE0_SWPORT_STATUS  = "device.settings.profile0.wlan.network.swportstatus";
    public static final String WLAN_PROFILE0_PCPORT_STATUS  = "device.settings.profile0.wlan.network.pcportstatus";
    /**
     * Profile 1 repeats the profile 0 network keys with profile0 replaced by profile1, including
     * the mixed case and the network.wlan order of the two IPv6 keys. For the four blocks to stay
     * parallel, a change to one profile's key text has to be made in all four.
     */
    public static final String WLAN_PROFILE1_MAC_ADDRESS    = "device.settings.profile1.wlan.network.macAddress";
    public static final String WLAN_PROFILE1_HOST_NAME      = "device.settings.profile1.wlan.network.hostname";
    public static final String WLAN_PROFILE1_DHCP_ENABLE    = "device.settings.profile1.wlan.network.dhcpenabled";
    public static final String WLAN_PROFILE1_HOST_IP        = "device.settings.profile1.wlan.network.hostipAddress";
    public static final String WLAN_PROFILE1_SUBNET_MASK    = "device.settings.profile1.wlan.network.subnetMask";
    public static final String WLAN_PROFILE1_TFTP1_ADDRESS  = "device.settings.profile1.wlan.network.tftpAddress1";
    public static final String WLAN_PROFILE1_TFTP2_ADDRESS  = "device.settings.profile1.wlan.network.tftpAddress2";
    public static final String WLAN_PROFILE1_ALT_TFTP       = "device.settings.profile1.wlan.network.alternatetftp";
    public static final String WLAN_PROFILE1_DOMAIN_NAME    = "device.settings.profile1.wlan.network.domainname";
    public static final String WLAN_PROFILE1_IPV6_DHCP_ENABLE           = "device.settings.profile1.wlan.network.ipv6dhcpenabled";
    public static final String WLAN_PROFILE1_IPV6_ALT_TFTP              = "device.settings.profile1.network.wlan.ipv6alternatetftp" ;
    public static final String WLAN_PROFILE1_DEFAULT_GATEWAY = "device.settings.profile1.wlan.network.defaultGateway1";
    public static final String WLAN_PROFILE1_DNS_SERVER_1   = "device.settings.profile1.wlan.network.dnsServer1";
    public static final String WLAN_PROFILE1_DNS_SERVER_2   = "device.settings.profile1.wlan.network.dnsServer2";
    public static final String WLAN_PROFILE1_DNS_SERVER_3   = "device.settings.profile1.wlan.network.dnsServer3";
    public static final String WLAN_PROFILE1_DHCP_RELEASED  = "device.settings.profile1.wlan.network.dhcpaddressreleased";
    
    // Profile 1 IPV6 address items
    public static final String WLAN_PROFILE1_IPV6_HOST_IP              = "device.settings.profile1.wlan.network.ipv6hostipaddress";
    public static final String WLAN_PROFILE1_IPV6_PREFIX_LENGTH        = "device.settings.profile1.wlan.network.ipv6prefixlength";
    public static final String WLAN_PROFILE1_IPV6_DNS_SERVER_1         = "device.settings.profile1.wlan.network.ipv6dnsserver1";
    public static final String WLAN_PROFILE1_IPV6_DNS_SERVER_2         = "device.settings.profile1.wlan.network.ipv6dnsserver2";
    public static final String WLAN_PROFILE1_IPV6_TFTP_ADDRESS_1       = "device.settings.profile1.wlan.network.ipv6tftpaddress1";
    public static final String WLAN_PROFILE1_IPV6_TFTP_ADDRESS_2       = "device.settings.profile1.wlan.network.ipv6tftpaddress2";
    public static final String WLAN_PROFILE1_IPV6_DHCP_RELEASED = "device.settings.profile1.network.wlan.ipv6dhcpaddressreleased" ;
    public static final String WLAN_PROFILE1_IPV6_DEFAULT_GW_1          = "device.settings.profile1.wlan.network.ipv6defaultgateway1";
    
    public static final String WLAN_PROFILE1_DEVICE_TYPE    = "device.settings.profile1.wlan.network.devicetype";
    public static final String WLAN_PROFILE1_IP_VALID       = "device.settings.profile1.wlan.network.ipvalid2";
    public static final String WLAN_PROFILE1_SECURITY_VALID = "device.settings.profile1.wlan.network.secvalid";
    public static final String WLAN_PROFILE1_DHCP_SERVER    = "device.settings.profile1.wlan.network.dhcpserver";
    public static final String WLAN_PROFILE1_BOOTP          = "device.settings.profile1.wlan.network.bootp";
    public static final String WLAN_PROFILE1_OP_VLAN        = "device.settings.profile1.wlan.network.opvlan";
    public static final String WLAN_PROFILE1_ADMIN_VLAN     = "device.settings.profile1.wlan.network.adminvlan";
    public static final String WLAN_PROFILE1_SWPORT_CONFIG  = "device.settings.profile1.wlan.network.swportconfig";
    public static final String WLAN_PROFILE1_PCPORT_CONFIG  = "device.settings.profile1.wlan.network.pcportconfig";
    public static final String WLAN_PROFILE1_LDAP_SERVER    = "device.settings.profile1.wlan.network.ldapServer";
    public static final String WLAN_PROFILE1_ERASE_CONFIGURATION = "device.settings.profile1.wlan.network.eraseconfiguration";
    public static final String WLAN_PROFILE1_PC_VLAN        = "device.settings.profile1.wlan.network.pcvlan";
    public static final String WLAN_PROFILE1_SWPORT_STATUS  = "device.settings.profile1.wlan.network.swportstatus";
    public static final String WLAN_PROFILE1_PCPORT_STATUS  = "device.settings.profile1.wlan.network.pcportstatus";
    public static final String WLAN_PROFILE2_MAC_ADDRESS    = "device.settings.profile2.wlan.network.macAddress";
    public static final String WLAN_PROFILE2_HOST_NAME      = "device.settings.profile2.wlan.network.hostname";
    public static final String WLAN_PROFILE2_DHCP_ENABLE    = "device.settings.profile2.wlan.network.dhcpenabled";
    public static final String WLAN_PROFILE2_HOST_IP        = "device.settings.profile2.wlan.network.hostipAddress";
    public static final String WLAN_PROFILE2_SUBNET_MASK    = "device.settings.profile2.wlan.network.subnetMask";
    public static final String WLAN_PROFILE2_TFTP1_ADDRESS  = "device.settings.profile2.wlan.network.tftpAddress1";
    public static final String WLAN_PROFILE2_TFTP2_ADDRESS  = "device.settings.profile2.wlan.network.tftpAddress2";
    public static final String WLAN_PROFILE2_ALT_TFTP       = "device.settings.profile2.wlan.network.alternatetftp";
    /**
     * In profile 2 the IPv6 DHCP-enable key is declared before the domain-name key, and in profile
     * 3 several keys appear later than in profiles 0 and 1. Declaration order does not affect any
     * value here, so only the strings need to line up across the profiles.
     */
    public static final String WLAN_PROFILE2_IPV6_DHCP_ENABLE           = "device.settings.profile2.wlan.network.ipv6dhcpenabled";
    public static final String WLAN_PROFILE2_DOMAIN_NAME    = "device.settings.profile2.wlan.network.domainname";
    public static final String WLAN_PROFILE2_IPV6_ALT_TFTP              = "device.settings.profile2.network.wlan.ipv6alternatetftp" ;
    public static final String WLAN_PROFILE2_DEFAULT_GATEWAY = "device.settings.profile2.wlan.network.defaultGateway1";
    public static final String WLAN_PROFILE2_DNS_SERVER_1   = "device.settings.profile2.wlan.network.dnsServer1";
    public static final String WLAN_PROFILE2_DNS_SERVER_2   = "device.settings.profile2.wlan.network.dnsServer2";
    public static final String WLAN_PROFILE2_DNS_SERVER_3   = "device.settings.profile2.wlan.network.dnsServer3";
    public static final String WLAN_PROFILE2_DHCP_RELEASED  = "device.settings.profile2.wlan.network.dhcpaddressreleased";
    
    // Profile 2 IPV6 address items
    public static final String WLAN_PROFILE2_IPV6_HOST_IP              = "device.settings.profile2.wlan.network.ipv6hostipaddress";
    public static final String WLAN_PROFILE2_IPV6_PREFIX_LENGTH        = "device.settings.profile2.wlan.network.ipv6prefixlength";
    public static final String WLAN_PROFILE2_IPV6_DEFAULT_GW_1          = "device.settings.profile2.wlan.network.ipv6defaultgateway1";
    public static final String WLAN_PROFILE2_IPV6_DNS_SERVER_1         = "device.settings.profile2.wlan.network.ipv6dnsserver1";
    public static final String WLAN_PROFILE2_IPV6_DNS_SERVER_2         = "device.settings.profile2.wlan.network.ipv6dnsserver2";
    public static final String WLAN_PROFILE2_IPV6_TFTP_ADDRESS_1       = "device.settings.profile2.wlan.network.ipv6tftpaddress1";
    public static final String WLAN_PROFILE2_IPV6_TFTP_ADDRESS_2       = "device.settings.profile2.wlan.network.ipv6tftpaddress2";
    public static final String WLAN_PROFILE2_IPV6_DHCP_RELEASED = "device.settings.profile2.network.wlan.ipv6dhcpaddressreleased" ;
    
    public static final String WLAN_PROFILE2_DEVICE_TYPE    = "device.settings.profile2.wlan.network.devicetype";
    public static final String WLAN_PROFILE2_IP_VALID       = "device.settings.profile2.wlan.network.ipvalid2";
    public static final String WLAN_PROFILE2_SECURITY_VALID = "device.settings.profile2.wlan.network.secvalid";
    public static final String WLAN_PROFILE2_DHCP_SERVER    = "device.settings.profile2.wlan.network.dhcpserver";
    public static final String WLAN_PROFILE2_BOOTP          = "device.settings.profile2.wlan.network.bootp";
    public static final String WLAN_PROFILE2_OP_VLAN        = "device.settings.profile2.wlan.network.opvlan";
    public static final String WLAN_PROFILE2_ADMIN_VLAN     = "device.settings.profile2.wlan.network.adminvlan";
    public static final String WLAN_PROFILE2_SWPORT_CONFIG  = "device.settings.profile2.wlan.network.swportconfig";
    public static final String WLAN_PROFILE2_PCPORT_CONFIG  = "device.settings.profile2.wlan.network.pcportconfig";
    public static final String WLAN_PROFILE2_LDAP_SERVER    = "device.settings.profile2.wlan.network.ldapServer";
    public static final String WLAN_PROFILE2_ERASE_CONFIGURATION = "device.settings.profile2.wlan.network.eraseconfiguration";
    public static final String WLAN_PROFILE2_PC_VLAN        = "device.settings.profile2.wlan.network.pcvlan";
    public static final String WLAN_PROFILE2_SWPORT_STATUS  = "device.settings.profile2.wlan.network.swportstatus";
    public static final String WLAN_PROFILE2_PCPORT_STATUS  = "device.settings.profile2.wlan.network.pcportstatus";
    public static final String WLAN_PROFILE3_MAC_ADDRESS    = "device.settings.profile3.wlan.network.macAddress";
    public static final String WLAN_PROFILE3_HOST_NAME      = "device.settings.profile3.wlan.network.hostname";
    public static final String WLAN_PROFILE3_DHCP_ENABLE    = "device.settings.profile3.wlan.network.dhcpenabled";
    public static final String WLAN_PROFILE3_HOST_IP        = "device.settings.profile3.wlan.network.hostipAddress";
    public static final String WLAN_PROFILE3_SUBNET_MASK    = "device.settings.profile3.wlan.network.subnetMask";
    public static final String WLAN_PROFILE3_TFTP1_ADDRESS  = "device.settings.profile3.wlan.network.tftpAddress1";
    public static final String WLAN_PROFILE3_TFTP2_ADDRESS  = "device.settings.profile3.wlan.network.tftpAddress2";
    public static final String WLAN_PROFILE3_ALT_TFTP       = "device.settings.profile3.wlan.network.alternatetftp";
    public static final String WLAN_PROFILE3_DEFAULT_GATEWAY = "device.settings.profile3.wlan.network.defaultGateway1";
    public static final String WLAN_PROFILE3_DNS_SERVER_1   = "device.settings.profile3.wlan.network.dnsServer1";
    public static final String WLAN_PROFILE3_DNS_SERVER_2   = "device.settings.profile3.wlan.network.dnsServer2";
    public static final String WLAN_PROFILE3_DNS_SERVER_3   = "device.settings.profile3.wlan.network.dnsServer3";
    public static final String WLAN_PROFILE3_DHCP_RELEASED  = "device.settings.profile3.wlan.network.dhcpaddressreleased";
    public static final String WLAN_PROFILE3_IPV6_ALT_TFTP              = "device.settings.profile3.network.wlan.ipv6alternatetftp" ;
    public static final String WLAN_PROFILE3_IPV6_DHCP_ENABLE           = "device.settings.profile3.wlan.network.ipv6dhcpenabled";
    
    // Profile 3 IPV6 address items
    public static final String WLAN_PROFILE3_IPV6_HOST_IP              = "device.settings.profile3.wlan.network.ipv6hostipaddress";
    public static final String WLAN_PROFILE3_IPV6_PREFIX_LENGTH        = "device.settings.profile3.wlan.network.ipv6prefixlength";
    public static final String WLAN_PROFILE3_IPV6_DEFAULT_GW_1          = "device.settings.profile3.wlan.network.ipv6defaultgateway1";
    public static final String WLAN_PROFILE3_IPV6_DNS_SERVER_1         = "device.settings.profile3.wlan.network.ipv6dnsserver1";
    public static final String WLAN_PROFILE3_IPV6_DNS_SERVER_2         = "device.settings.profile3.wlan.network.ipv6dnsserver2";
    public static final String WLAN_PROFILE3_IPV6_TFTP_ADDRESS_1       = "device.settings.profile3.wlan.network.ipv6tftpaddress1";
    public static final String WLAN_PROFILE3_IPV6_TFTP_ADDRESS_2       = "device.settings.profile3.wlan.network.ipv6tftpaddress2";
    public static final String WLAN_PROFILE3_IPV6_DHCP_RELEASED = "device.settings.profile3.network.wlan.ipv6dhcpaddressreleased" ;
    
    public static final String WLAN_PROFILE3_DOMAIN_NAME    = "device.settings.profile3.wlan.network.domainname";
    public static final String WLAN_PROFILE3_DEVICE_TYPE    = "device.settings.profile3.wlan.network.devicetype";
    public static final String WLAN_PROFILE3_IP_VALID       = "device.settings.profile3.wlan.network.ipvalid2";
    public static final String WLAN_PROFILE3_SECURITY_VALID = "device.settings.profile3.wlan.network.secvalid";
    public static final String WLAN_PROFILE3_DHCP_SERVER    = "device.settings.profile3.wlan.network.dhcpserver";
    public static final String WLAN_PROFILE3_BOOTP          = "device.settings.profile3.wlan.network.bootp";
    public static final String WLAN_PROFILE3_OP_VLAN        = "device.settings.profile3.wlan.network.opvlan";
    public static final String WLAN_PROFILE3_ADMIN_VLAN     = "device.settings.profile3.wlan.network.adminvlan";
    public static final String WLAN_PROFILE3_SWPORT_CONFIG  = "device.settings.profile3.wlan.network.swportconfig";
    public static final String WLAN_PROFILE3_PCPORT_CONFIG  = "device.settings.profile3.wlan.network.pcportconfig";
    public static final String WLAN_PROFILE3_LDAP_SERVER    = "device.settings.profile3.wlan.network.ldapServer";
    public static final String WLAN_PROFILE3_ERASE_CONFIGURATION = "device.settings.profile3.wlan.network.eraseconfiguration";
    public static final String WLAN_PROFILE3_PC_VLAN        = "device.settings.profile3.wlan.network.pcvlan";
    public static final String WLAN_PROFILE3_SWPORT_STATUS  = "device.settings.profile3.wlan.network.swportstatus";
    public static final String WLAN_PROFILE3_PCPORT_STATUS  = "device.settings.profile3.wlan.network.pcportstatus";

    // Network HOTSPOT properties
    public static final String HOTSPOT_ON_OFF               = "device.settings.hotspot.onoff";
    /**
     * Hotspot keys sit under device.settings.hotspot.. Its update key is updateprofile, with the
     * words in the reverse order of the wireless profileupdate key, so code that mirrors the two
     * must use each string as given.
     */
    public static final String HOTSPOT_SSID                 = "device.settings.hotspot.ssid";
    public static final String HOTSPOT_BAND                 = "device.settings.hotspot.band";
    public static final String HOTSPOT_AUTH                 = "device.settings.hotspot.auth";
    public static final String HOTSPOT_PASS_PHRASE          = "device.settings.hotspot.passphrase";
    public static final String HOTSPOT_WEPKEY               = "device.settings.hotspot.wepkey";
    public static final String HOTSPOT_AUTH_SERVER_ADDR     = "device.settings.hotspot.authserveraddr";
    public static final String HOTSPOT_AUTH_SERVER_PORT     = "device.settings.hotspot.authserverport";
    public static final String HOTSPOT_AUTH_SERVER_SCRT     = "device.settings.hotspot.authserversharedsecret";
    public static final String HOTSPOT_PROFILE_UPDATE       = "device.settings.hotspot.updateprofile";
    public static final String HOTSPOT_STATUS               = "device.settings.hotspot.status";

    public static final String VIEWING_ANGLE                = "device.settings.viewingangle";
    public static final String BRIGHTNESS                   = "device.settings.brightness";

    /**
     * This is one of the few keys under device.system.. INPUT_MODE below shares its
     * device.system.modules.callui. prefix, while SYSTEM_STATE uses device.system.systemstate. The
     * segment appId keeps a capital I.
     */
    public static final String CALLUI_APP_ID                = "device.system.modules.callui.params.appId";   // This is param string and not appID integer

    // debug
    public static final String TRACE_XMLCFG                 = "xmlParsing";
    /**
     * TRACE_XMLCFG just above is the single word xmlParsing, with no dots and no device. root.
     * TRACE_ALARM here and the sccp trace keys below sit under device.trace., so anything that
     * groups keys by dotted prefix will not place xmlParsing with them.
     */
    public static final String TRACE_ALARM                  = "device.trace.display.alarm";
    
    //sccp xml trace
    public static final String  TRACE_SCCPCCAPI             = "device.trace.sccp.SccpCcApi";
    /**
     * These trace keys keep mixed-case final segments under device.trace.sccp.: SccpCcApi, CmgrSm
     * and DevRecSm. Because string comparison is case-sensitive, each must be spelled exactly.
     */
    public static final String  TRACE_CMGRSM                = "device.trace.sccp.CmgrSm";
    public static final String  TRACE_DEVRECSM              = "device.trace.sccp.DevRecSm";

    public static final String  VM_RESET_CAUSE              = "device.status.resetcause";

    // State of system includes UP, DOWN, and registered.
    public static final String  SYSTEM_STATE                = "device.system.systemstate";

    /**
     * This key is a sibling of the srstinfo branch built from SRST_BASE, not a key inside it,
     * because its segment is srstproperty rather than srstinfo followed by a dot.
     */
    public static final String SRST_PROPERTY                = "device.settings.config.srstproperty";

    public static final String INPUT_MODE = "device.system.modules.callui.dialinputmode";

    // KEM Module props
    public static final String ADDON_KEM_CFG_DEVTYPE_N      = "device.settings.config.addon.kem.devicetype.";
    /**
     * ADDON_KEM_CFG_DEVTYPE_N above and the deviceline and loadInfo prefixes here end in a dot and
     * take an index as their last segment. For example, ADDON_KEM_CFG_DEVLINE_N + 2 gives
     * device.settings.config.addon.kem.deviceline.2. No bound on the index is set here. The two
     * count keys are plain keys in the same kem. branch, and their segments cfg and active cannot
     * collide with the three prefixes.
     */
    public static final String ADDON_KEM_CFG_DEVLINE_N      = "device.settings.config.addon.kem.deviceline.";
    public static final String ADDON_KEM_CFG_LOADINFO_N     = "device.settings.config.addon.kem.loadInfo.";
    public static final String ADDON_KEM_CFG_COUNT          = "device.settings.config.addon.kem.cfg.count";
    public static final String ADDON_KEM_ACTIVE_COUNT       = "device.settings.config.addon.kem.active.count";

    //EMCC properties
    public static final String  EMCC_MODE                   = "device.settings.config.emccmode"; //0-local,1--visiting
    /**
     * The visiting CCM address, port and logout URI and the four temporary TFTP addresses are
     * plain config keys. They have no network. segment, so TEMP_TFTPADDRESS1 and TFTP1_ADDRESS
     * name different entries.
     */
    public static final String  EMCC_UPDATE_CFG             = "device.settings.config.emccupdatecfg";
    public static final String  VISITING_CCM_IP             = "device.settings.config.vccmip";
    public static final String  VISITING_CCM_PORT           = "device.settings.config.vccmport";
    public static final String  TEMP_TFTPADDRESS1           = "device.settings.config.temptftpaddress1";
    public static final String  TEMP_TFTPADDRESS2           = "device.settings.config.temptftpaddress2";
    public static final String  TEMP_TFTPADDRESS3           = "device.settings.config.temptftpaddress3";
    public static final String  TEMP_TFTPADDRESS4           = "device.settings.config.temptftpaddress4";
    public static final String  VISITING_LOGOUT_URI         = "device.settings.config.visitinglogouturi"; 

    // Additional configuration parameters for .cnf file
    public static final String BUILTIN_VIDEO                = "device.settings.config.vendorconfig.builtinvideo";

    //https lock state
    public static final String HTTPS_LOCK                   = "device.settings.https.httpslock";

    /**
     * The segments logProfile and remoteLog keep internal capitals within the vendorconfig branch.
     * LOG_PROFILE is not related by text to LOG_SERVER, which uses the device.setting. root.
     */
    public static final String LOG_PROFILE                  = "device.settings.config.vendorconfig.logProfile";
    public static final String REMOTE_LOG                   = "device.settings.config.vendorconfig.remoteLog";
    public static final String NEW_CALL_ROLL_OVER           = "device.settings.config.vendorconfig.newcallrollover";

    /**
     * LOG_SERVER_ERROR is not LOG_SERVER with a suffix added. It lives under
     * device.settings.config.endpoints., while LOG_SERVER uses
     * device.setting.config.vendorconfig., so neither key is a prefix of the other.
     */
    public static final String LOG_SERVER_ERROR             = "device.settings.config.endpoints.logservererror";
    
    //CFG file parameters for Console Access Enable/Disable
    public static final String CONSOLE_ACCESS               = "device.settings.config.vendorconfig.consoleaccess";
    
    //Energy Efficient Ethernet (EEE) parameters
    public static final String ENABLE_EEE_PC_PORT           = "device.settings.config.vendorconfig.enableeeepcport";
    /**
     * The EEE pair follows the pcport and swport pattern of the other per-port switches, and each
     * port side is a separate vendorconfig key.
     */
    public static final String ENABLE_EEE_SW_PORT           = "device.settings.config.vendorconfig.enableeeeswport";
    
    public static final String CUSTOMER_UUID                = "device.settings.config.customeruuid";
    /**
     * USER_UUID's key ends in demouseruuid, text the constant name does not carry; CUSTOMER_UUID's
     * key matches its name. Searching by constant name will not find the stored key text.
     */
    public static final String USER_UUID                    = "device.settings.config.demouseruuid";
    
    //Recent Softkey
    public static final String RECENTS_SOFTKEY              = "device.settings.config.softkey.recents";
    
    //healthd parameters saved in property store
    public static final String PROPSTORE_HEALTHD_ENABLED            = "device.healthd.enabled";
    /**
     * Health keys form their own device.healthd. root outside device.settings., and the PROPSTORE_
     * prefix on the constant names is not part of the strings. The switch keys end in .enabled
     * under prt, reboot and repair. The test timers end in .timer, while
     * PROPSTORE_HEALTHD_GLOBAL_TIMER uses the single segment globaltimer.
     */
    public static final String PROPSTORE_HEALTHD_PRT_ENABLED        = "device.healthd.prt.enabled";
    public static final String PROPSTORE_HEALTHD_REBOOT_ENABLED     = "device.healthd.reboot.enabled";
    public static final String PROPSTORE_HEALTHD_REPAIR_ENABLED     = "device.healthd.repair.enabled";
    public static final String PROPSTORE_HEALTHD_GLOBAL_TIMER       = "device.healthd.globaltimer";
    public static final String PROPSTORE_HEALTHD_NW_TEST_TIMER      = "device.healthd.nwtest.timer";
    public static final String PROPSTORE_HEALTHD_SIPREG_TEST_TIMER  = "device.healthd.sipreg.timer";
    public static final String PROPSTORE_HEALTHD_CONFIG_FLAGS       = "device.healthd.configflags";

    //Voice Feedback parameters saved in property store
    public static final String PROPSTORE_ACCESSIBILITY_VOICEFEEDBACK_ENABLED    = "device.accessibility.vf_enabled";
    /**
     * The voice-feedback keys put underscores inside their last segment, such as vf_speed and
     * vf_locale, under device.accessibility.. They are the only keys in this interface that
     * contain underscores.
     */
    public static final String PROPSTORE_ACCESSIBILITY_VOICEFEEDBACK_SPEED      = "device.accessibility.vf_speed";
    public static final String PROPSTORE_ACCESSIBILITY_VOICEFEEDBACK_VOLUME     = "device.accessibility.vf_volume";
    public static final String PROPSTORE_ACCESSIBILITY_VOICEFEEDBACK_LOCALE     = "device.accessibility.vf_locale";
    /**
     * This last key belongs to the device.settings.config.vendorconfig. branch even though it is
     * declared among the device.accessibility. keys. Its constant name has no PROPSTORE_ prefix.
     */
    public static final String AUDIO_COMPLIANCE_STANDARD                        = "device.settings.config.vendorconfig.audiocompliancestandard";

}
