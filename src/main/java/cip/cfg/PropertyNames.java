/*
 * Declares, as String constants, the property keys that other code uses to read and write device
 * statistics, status, configuration, network, accessory, accessibility and preference values, on
 * top of the keys inherited from CommonPropertyNames. Most keys are dotted paths that start with
 * device. and are grouped by area, so related settings share a prefix. A few constants are
 * fragments rather than whole keys: prefixes ending in a dot, or suffixes starting with one, which
 * form a key only once joined with an index or a base. Every field except the three ring keys is a
 * compile-time constant, which javac copies into each class that reads it, so changing a value
 * means recompiling those classes too. The ring keys are chosen once, when the interface is
 * initialized, by calling DeviceOtherCapabilities.useRTLikeSoftkeyTemplate().
 */
package cip.cfg;

/**
 * Interface fields are implicitly public, static and final, so each name below is a shared,
 * unchangeable key that any class can reach by implementing this interface or by qualifying it
 * with PropertyNames. The constants of CommonPropertyNames are reachable through this type as
 * well, and a field declared here with the same name would hide the inherited one rather than
 * replace it.
 */
public interface PropertyNames extends CommonPropertyNames {
    /** Statistics related properties */
    String     GENERATE_PRT                    = "device.generate.prt";
    /**
     * The statistics keys from here to the streaming entries all start with device.statistics., so
     * code that groups statistics by that prefix covers them, while GENERATE_PRT above sits under
     * device.generate instead.
     */
    String     STATS_CONSOLE_LOG               = "device.statistics.consolelog";
    /**
     * The three core-dump keys are separate entries: the statistics key sits directly under
     * device.statistics, while the generate and delete keys add one more segment before coredumps.
     */
    String     STATS_CORE_DUMPS                = "device.statistics.coredumps";
    String     GENERATE_CORE_DUMPS             = "device.statistics.generate.coredumps";
    String     DELETE_CORE_DUMPS               = "device.statistics.delete.coredumps";
    String     STATS_DEVICE_INFO               = "device.statistics.device";
    String     STATS_CONFIG_INFO               = "device.statistics.configuration";
    String     STATS_ETHERNET_INFO             = "device.statistics.ethernet";
    String     STATS_ACCESS_PORT               = "device.statistics.port.access";
    String     STATS_NETWORK_PORT              = "device.statistics.port.network";
    /**
     * This base plus a dot and an index gives the five per-stream keys that follow; for example
     * the base + "." + 3 is device.statistics.streaming.3, equal to STATS_STREAM_3, so code that
     * builds the key and code that uses the constant address the same entry.
     */
    String     STATS_STREAM_BASE               = "device.statistics.streaming";
    String     STATS_STREAM_0                  = "device.statistics.streaming.0";
    String     STATS_STREAM_1                  = "device.statistics.streaming.1";
    String     STATS_STREAM_2                  = "device.statistics.streaming.2";
    String     STATS_STREAM_3                  = "device.statistics.streaming.3";
    String     STATS_STREAM_4                  = "device.statistics.streaming.4";
    /**
     * The last-PRT keys live under device.prt, not under device.statistics, even though they sit
     * in the statistics group.
     */
    String     LAST_PRT_FILE_NAME              = "device.prt.last.file.name";
    String     LAST_UPLOADED_TIME              = "device.prt.last.uploaded.time";
    /**
     * The trailing 2 is part of the key text, and this key is distinct from VM_RESET_CAUSE further
     * down, whose value is device.status.resetcause.
     */
    String     LAST_RESET_CAUSE                = "device.status.lastresetcause2";
    String     TIME_CONNECTED                  = "device.status.connectedtime";
    String     STATUS_MESSAGES                 = "device.settings.status.messages";
    /**
     * The two free-memory keys are status entries under device.status, like the connected-time key
     * above them.
     */
    String     SYSTEM_FREE_MEMORY              = "device.status.systemfreememory";
    String     JAVA_POOL_FREE_MEMORY           = "device.status.javapoolfreememory";

    /** General settings */
    String     srstMsg                         = "device.settings.srstmsg";

      // Add-on Module Configuration
    String     ADDON_KEM_CFG_DEVTYPE_N         = "device.settings.config.addon.kem.devicetype.";
    /**
     * Like the device-type key above it, this key and the load-info key end with a dot, so they
     * are prefixes rather than complete keys; appending a suffix such as a module index of 2 gives
     * device.settings.config.addon.kem.deviceline.2.
     */
    String     ADDON_KEM_CFG_DEVLINE_N         = "device.settings.config.addon.kem.deviceline.";
    String     ADDON_KEM_CFG_LOADINFO_N        = "device.settings.config.addon.kem.loadInfo.";
    /**
     * The configured count and the active count are separate keys, so one can differ from the
     * other.
     */
    String     ADDON_KEM_CFG_COUNT             = "device.settings.config.addon.kem.cfg.count";
    String     ADDON_KEM_ACTIVE_COUNT          = "device.settings.config.addon.kem.active.count";
    String     ADDON_KEM_IS_UPGRADING          = "device.settings.config.addon.kem.upgrading";
    /**
     * The three native keys share the addon.kem. prefix of the group above but are single keys,
     * not prefixes that take an index.
     */
    String     ADDON_KEM_NATIVE_MAX_SUPPORT    = "device.settings.config.addon.kem.nativemaxsupport";
    String     ADDON_KEM_NATIVE_MAX_CONFIGURED = "device.settings.config.addon.kem.nativemaxconfigured";
    String     ADDON_KEM_NATIVE_TYPE           = "device.settings.config.addon.kem.nativetype";

      // Configuration
    String     CONFIG_PROPERTIES               = "device.settings.config.*";
    /**
     * The time-zone and time keys sit directly under device.settings.config., the same text that
     * CONFIG_PROPERTIES holds before its final asterisk.
     */
    String     CONFIG_TIME_ZONE                = "device.settings.config.timezone";
    String     CONFIG_TIME                     = "device.settings.config.time";

    /**
     * The key sits under device.settings.config.callmanager, the same segment that begins
     * CALL_MANAGER_N further down, but it is a single complete key with no per-entry suffix.
     */
    String     CM_CHANGED                      = "device.settings.config.callmanager.changed";
    String     CONFIG_RETRY                    = "device.settings.config.configretry";
    /**
     * The URL keys from here to the secure UDS users access key hold only the names under which
     * URLs are stored, not the URLs themselves.
     */
    String     DIRECTORIES_URL                 = "device.settings.config.directoriesurl";
    String     SERVICES_URL                    = "device.settings.config.servicesurl";
    String     MESSAGES_URL                    = "device.settings.config.messagesurl";
    String     INFORMATION_URL                 = "device.settings.config.informationurl";
    String     AUTHENTICATION_URL              = "device.settings.config.authenticationurl";
    String     PROXY_URL                       = "device.settings.config.proxyserverurl";
    String     IDLE_URL                        = "device.settings.config.idleurl";
    String     SECURE_UDS_USERS_ACCESS_URL     = "device.settings.config.secureudsusersaccessurl";
    String     FORWARDING_DELAY                = "device.settings.config.forwardingdelay";
    /**
     * The trailing 2 belongs to the key text, as in the GARP and voice VLAN keys of the vendor
     * group, so it has to be written exactly that way wherever the key is matched.
     */
    String     PCPORT_DISABLED                 = "device.settings.config.pcportdisabled2";
    String     TIME_SHIFT                      = "device.settings.config.timeshift";
    /**
     * Unlike its neighbours, this key sits under device.settings.strace rather than under
     * device.settings.config.
     */
    String     SETTINGS_STRACE_ENABLED         = "device.settings.strace.enabled";
    String     BACKGROUND_IMAGE_ACCESS         = "device.settings.config.backgroundimageaccess";
    /**
     * The key text keeps the capitals in encrConfig, so any exact comparison must match that case.
     */
    String     REQUEST_ENCRYPTED_CONFIG        = "device.settings.config.encrConfig";
    String     SINGLE_BUTTON_BARGE             = "device.settings.config.sbb";
    String     REGISTERING_SCCP_PROTOCOL_VERSION = "device.settings.config.sccpprotocolversion";
    String     USER_ID                         = "device.settings.config.userid";
    String     PHONE_SERVICES                  = "device.settings.config.phoneservices";
    String     MISSED_CALL_LOGGING_OPTION      = "device.settings.config.missedcallloggingoption";
    String     JOIN_AND_DIRECT_XFER            = "device.settings.config.joinanddirecttransfer";
    /**
     * The key text keeps the capitals in promptForBarge, so any exact comparison must match that
     * case.
     */
    String     PROMPT_FOR_BARGE                = "device.settings.config.promptForBarge";
    String     NAVIGATION_LED                  = "device.settings.config.navigationled";

    /**
     * The keys from here through TLS_CLIENT_MIN_VERSION mostly share
     * device.settings.config.vendorconfig., but a few entries in this block use a different prefix
     * and are noted where they appear.
     */
    String     SETTINGS_RESTRICTION            = "device.settings.config.vendorconfig.settingsrestriction";
    String     AUTO_SELECT_LINE                = "device.settings.config.vendorconfig.autoselectline";
    String     MISSEDCALL_LED_ALERT            = "device.settings.config.vendorconfig.missedcallledalert";
    String     SPEAKER_ENABLE                  = "device.settings.config.vendorconfig.speakerenable";
    String     HEADSET_ENABLE                  = "device.settings.config.vendorconfig.headsetenable";
    String     GARP_ENABLE                     = "device.settings.config.vendorconfig.garpenable2";
    String     VOICE_VLAN_ACCESS               = "device.settings.config.vendorconfig.voicevlanaccess2";
    String     VIDEO_ENABLE                    = "device.settings.config.vendorconfig.videoenable";
    String     EIGHTY_BIT_SRTCP                = "device.settings.config.vendorconfig.eightybitsrtcp";
    String     SUPPRESS_CALLERID               = "device.settings.config.vendorconfig.suppresscallerid";
    String     SPAN_TO_PC_PORT                 = "device.settings.config.vendorconfig.spantopcport";
    String     LOGGING_DISPLAY                 = "device.settings.config.vendorconfig.loggingdisplay";
    String     ENABLE_GROUP_LISTEN             = "device.settings.config.vendorconfig.enablegrouplisten";
    String     RTP_CONTROL_PROTOCOL            = "device.settings.config.vendorconfig.rtpcontrolprotocol";
    /**
     * This key starts with device.setting. in the singular, so text built from the
     * device.settings. prefix used by its neighbours does not produce or match it.
     */
    String     PEER_FIRMWARE_SHARING           = "device.setting.config.vendorconfig.peerfirmwaresharing";
    String     AUTO_CALL_SELECT                = "device.settings.config.vendorconfig.autocallselect";
    String     MORE_KEY_TIMER                  = "device.settings.config.vendorconfig.morekeytimer";
    String     USE_ENBLOC_DIALING              = "device.settings.config.vendorconfig.useenblocdialing";
    String     CDP_ENABLED_PC_PORT             = "device.settings.config.vendorconfig.cdpenabledpcport";
    String     CDP_ENABLED_SW_PORT             = "device.settings.config.vendorconfig.cdpenabledswport";
    String     EHOOK_ENABLE                    = "device.settings.config.vendorconfig.ehookenable";
    String     DETECT_CM_CONNECTION_FAILURE    = "device.settings.config.vendorconfig.detectcmconnectionfailure";
    String     MINIMUM_RING_VOLUME             = "device.settings.config.vendorconfig.minimumringvolume";
    String     SIDETONE_LEVEL                  = "device.settings.config.vendorconfig.sidetonelevel";
    String     EAP_AUTHENTICATION              = "device.settings.config.vendorconfig.eapauthentication";
    String     HANDSET_HEADSET_MONITOR         = "device.settings.config.vendorconfig.handsetheadsetmonitor";
    String     MUTE_FEATURE                    = "device.settings.config.vendorconfig.muteenable";
    String     FIPS_MODE                       = "device.settings.config.vendorconfig.fipsmode";
    String     LINE_KEY_BARGE                  = "device.settings.config.vendorconfig.linekeybarge";
    String     RING_LOCALE                     = "device.settings.config.vendorconfig.ringlocale";
    String     ALL_CALLS_ON_PRIMARY            = "device.settings.config.vendorconfig.allcallsonprimary";
    /**
     * Although it sits among the vendor keys, this key is directly under device.settings and has
     * no config or vendorconfig segment.
     */
    String     REVERT_TO_ALL_CALLS             = "device.settings.reverttoallcalls";
    String     DEFAULT_WALLPAPER_FILE          = "device.settings.config.vendorconfig.defaultwallpaperfile";
    /**
     * The microphone noise, incoming audio and appearance keys sit directly under device.settings,
     * and the XML image info key extends the appearance key with one more segment.
     */
    String     MICROPHONE_NOISE                = "device.settings.microphonenoiseproperty";
    String     INCOMING_AUDIO                  = "device.settings.incomingaudio";
    String     APPEARANCE                      = "device.settings.appearance";
    String     XML_IMAGE_INFO                  = "device.settings.appearance.xmlimageinfo";
    String     LLDP_ENABLED_PC_PORT            = "device.settings.config.vendorconfig.lldpenabledpcport";
    String     LLDP_ENABLED_SW_PORT            = "device.settings.config.vendorconfig.lldpenabledswport";
    /**
     * This key also starts with device.setting. in the singular, so a device.settings. prefix does
     * not cover it.
     */
    String     ASSET_ID                        = "device.setting.config.vendorconfig.assetid";
    String     POWER_PRIORITY                  = "device.settings.config.vendorconfig.powerpriority";
    /**
     * The cipher block list and minimum TLS client version keys name settings that are read
     * elsewhere; they carry no value here.
     */
    String     CIPHER_BLOCKLIST                = "device.settings.config.vendorconfig.cipherblocklist";
    String     TLS_CLIENT_MIN_VERSION          = "device.settings.config.vendorconfig.tlsclientminversion";

/**
 * These fields start at the left margin, but indentation has no effect; they are interface
 * constants like every other field here.
 */
String     IP_ADDRESSING_MODE              = "device.settings.config.ipaddressingmode";
/**
 * The last-mode key is a separate entry from IP_ADDRESSING_MODE, so both keys can be stored and
 * compared side by side.
 */
String     IP_ADDRESSING_MODE_LAST         = "device.settings.config.lastipaddressingmode";
String     IP_PREFERENCE_MODE              = "device.settings.config.ippreferencemode";
/**
 * The media key extends the IP preference mode key with .media, so a startsWith test on the
 * shorter key also matches this one.
 */
String     IP_PREFERENCE_MODE_FOR_MEDIA    = "device.settings.config.ippreferencemode.media";
String     IP_STACKS_STATE                 = "device.settings.network.ipstacksstate";
String     REGISTERED_IP_STACK             = "device.settings.network.registered.ipstack";
String     HOST_IP                         = "device.settings.network.hostipaddress";
String     DHCP_ENABLE                     = "device.settings.network.dhcpenabled";
String     DHCP_RELEASED                   = "device.settings.network.dhcpaddressreleased";
String     ALT_TFTP                        = "device.settings.network.alternatetftp";
String     DHCP_SERVER                     = "device.settings.network.dhcpserver";
String     BOOTP                           = "device.settings.network.bootp";
String     SUBNET_MASK                     = "device.settings.network.subnetmask";
/**
 * The dynamic TFTP key ends in 1, and this interface declares no dynamic key ending in 2.
 */
String     DYNAMIC_TFTP_ADDRESS            = "device.settings.network.dynamictftpaddress1";
String     TFTP1_ADDRESS                   = "device.settings.network.tftpaddress1";
String     TFTP2_ADDRESS                   = "device.settings.network.tftpaddress2";
/**
 * The five gateway keys differ only in their last digit: "device.settings.network.defaultgateway"
 * + 3 gives DEFAULT_GATEWAY_3, and the DNS server keys below follow the same pattern from 1 to 5.
 */
String     DEFAULT_GATEWAY_1               = "device.settings.network.defaultgateway1";
String     DEFAULT_GATEWAY_2               = "device.settings.network.defaultgateway2";
String     DEFAULT_GATEWAY_3               = "device.settings.network.defaultgateway3";
String     DEFAULT_GATEWAY_4               = "device.settings.network.defaultgateway4";
String     DEFAULT_GATEWAY_5               = "device.settings.network.defaultgateway5";
/**
 * The dynamic DNS keys cover only indexes 1 and 2, while the DNS server keys below cover 1 to 5.
 */
String     DYNAMIC_DNS_SERVER_1            = "device.settings.network.dynamicdnsserver1";
String     DYNAMIC_DNS_SERVER_2            = "device.settings.network.dynamicdnsserver2";
String     DNS_SERVER_1                    = "device.settings.network.dnsserver1";
String     DNS_SERVER_2                    = "device.settings.network.dnsserver2";
String     DNS_SERVER_3                    = "device.settings.network.dnsserver3";
String     DNS_SERVER_4                    = "device.settings.network.dnsserver4";
String     DNS_SERVER_5                    = "device.settings.network.dnsserver5";
/**
 * Unlike the network keys around it, the load server key sits under
 * device.settings.config.vendorconfig.
 */
String     LOAD_SERVER                     = "device.settings.config.vendorconfig.loadserver";
/**
 * This key starts with device.setting. in the singular, unlike IPV6_LOG_SERVER below, whose key
 * uses device.settings.
 */
String     LOG_SERVER                      = "device.setting.config.vendorconfig.logserver";
String     ERASEIPV4_CONFIGURATION         = "device.settings.network.ipv4eraseconfiguration";

    // for IPv6
    String     V4_ADDR_TIMEOUT_RELEASED        = "device.settings.network.ipv4addrtimeoutreleased";
    /**
     * The IPv4 and IPv6 timeout-released keys are a pair under device.settings.network that differ
     * only in ipv4 versus ipv6.
     */
    String     V6_ADDR_TIMEOUT_RELEASED        = "device.settings.network.ipv6addrtimeoutreleased";
    String     AUTO_IP_CONFIG                  = "device.settings.config.autoipconfig";
    /**
     * The IPv6 load and log server keys sit under vendorconfig, while the IPv6 CAPF server key
     * sits under device.settings.network.
     */
    String     IPV6_LOAD_SERVER                = "device.settings.config.vendorconfig.ipv6loadserver";
    String     IPV6_LOG_SERVER                 = "device.settings.config.vendorconfig.ipv6logserver";
    String     IPV6_CAPF_SERVER                = "device.settings.network.ipv6capfserver";
    String     ERASEIPV6_CONFIGURATION         = "device.settings.network.ipv6eraseconfiguration";
    /**
     * These three IPv6 keys sit under device.settings.config, not under the network subtree used
     * by the IPv6 keys above them.
     */
    String     IPV6_DAD_CONFIG                 = "device.settings.config.dad.enabled";
    String     IPV6_REDIRECT_MESSAGE_CONFIG    = "device.settings.config.redirectmessage.accept";
    String     IPV6_REPLAY_MULTICAST_ECHO_REQUEST = "device.settings.config.multicastechorequest.reply";

    /** Headset and handset wideband */
    String  HEADSET_WIDEBAND_UI_CONTROL   = "device.settings.config.vendorconfig.headsetwidebanduicontrol";
    /**
     * Headset and handset each have a UI-control key and an enable key, four separate entries in
     * all.
     */
    String  HANDSET_WIDEBAND_UI_CONTROL   = "device.settings.config.vendorconfig.handsetwidebanduicontrol";
    String  HEADSET_WIDEBAND_ENABLE       = "device.settings.config.vendorconfig.headsetwidebandenable";
    String  HANDSET_WIDEBAND_ENABLE       = "device.settings.config.vendorconfig.handsetwidebandenable";

    /** Recording tone properties */
    String  RECORDING_TONE                 = "device.settings.config.vendorconfig.recordingtone";
    /**
     * The local volume, remote volume and duration keys each extend the recordingtone text with
     * one more word, so a startsWith test on RECORDING_TONE also matches all three.
     */
    String  RECORDING_TONE_LOCAL_VOLUME    = "device.settings.config.vendorconfig.recordingtonelocalvolume";
    String  RECORDING_TONE_REMOTE_VOLUME   = "device.settings.config.vendorconfig.recordingtoneremotevolume";
    String  RECORDING_TONE_DURATION        = "device.settings.config.vendorconfig.recordingtoneduration";

    /**
     * The idle timer and version stamp keys sit directly under device.settings.config.
     */
    String IDLE_TIMER                 = "device.settings.config.idletimer";
    String VERSION_STAMP              = "device.settings.config.versionstamp";

    // SRST info
    String SRST_BASE                    = "device.settings.config.srstinfo";
    /**
     * SRST_BASE plus ".srstoption" gives this key, as it does for the other SRST keys that start
     * with SRST_BASE.
     */
    String SRST_OPTION                  = "device.settings.config.srstinfo.srstoption";

    /**
     * SRST_BASE + SRST_IP_BASE + "1" is device.settings.config.srstinfo.ipaddress1, equal to this
     * constant, so code that builds the address keys from the base and the fragment reaches the
     * same entries for indexes 1 to 3.
     */
    String SRST_IP_ADDR_1               = "device.settings.config.srstinfo.ipaddress1";
    String SRST_IP_ADDR_2               = "device.settings.config.srstinfo.ipaddress2";
    String SRST_IP_ADDR_3               = "device.settings.config.srstinfo.ipaddress3";
    /**
     * The IPv6 address keys use the ipv6address segment, for which this interface declares no
     * fragment, so they cannot be built from SRST_IP_BASE.
     */
    String SRST_IPV6_ADDR_1             = "device.settings.config.srstinfo.ipv6address1";
    String SRST_IPV6_ADDR_2             = "device.settings.config.srstinfo.ipv6address2";
    String SRST_IPV6_ADDR_3             = "device.settings.config.srstinfo.ipv6address3";
    /**
     * SRST_BASE + SRST_PORT_BASE + "2" gives device.settings.config.srstinfo.port2, equal to
     * SRST_PORT_2.
     */
    String SRST_PORT_1                  = "device.settings.config.srstinfo.port1";
    String SRST_PORT_2                  = "device.settings.config.srstinfo.port2";
    String SRST_PORT_3                  = "device.settings.config.srstinfo.port3";

    /**
     * This is a fragment, not a key: it starts with a dot and has no device. prefix, so it names
     * an entry only once it is joined between SRST_BASE and an index.
     */
    String SRST_IP_BASE                 = ".ipaddress";
    /**
     * This fragment has the same text as CALL_MANAGER_N_PORT, so a finished key cannot tell which
     * of the two constants was used to build it.
     */
    String SRST_PORT_BASE               = ".port";


    /**
     * These four keys sit directly under device.settings.config and are not part of the SRST or
     * call manager groups.
     */
    String DISPLAY_REFRESH_RATE              = "device.settings.config.displayrefreshrate";
    String CONNECTION_MONITOR_DURATION       = "device.settings.config.connmonitorduration";
    String HELDCALL_REVERT_PRIORITY          = "device.settings.config.revertpriority";
    String PERSONALIZATION                   = "device.settings.config.personalization";

    // Call manager N: base name plus per-entry suffixes
    String CALL_MANAGER_N            = "device.settings.config.callmanager.callmanager";
    /**
     * The suffixes below are not whole keys; each starts with a dot and forms a key only when
     * appended to CALL_MANAGER_N and an entry number, as the comment above them states.
     */
    String CALL_MANAGER_N_NAME_IPV4  = ".name";
    /**
     * Because ".nameipv6" starts with ".name", a startsWith or endsWith test for the IPv4 suffix
     * must check the full text to avoid also matching the IPv6 one.
     */
    String CALL_MANAGER_N_NAME_IPV6  = ".nameipv6";
    String CALL_MANAGER_N_PORT = ".port";
    /**
     * ".addressipv6" begins with ".address", so this suffix is a prefix of the IPv6 address
     * suffix, the same overlap as with the name pair above.
     */
    String CALL_MANAGER_N_IPV4_ADDRESS  = ".address";
    String CALL_MANAGER_N_IPV6_ADDRESS  = ".addressipv6";

    /**
     * The load and version keys sit directly under device.settings; the active and inactive load
     * keys are separate entries.
     */
    String LOAD_FILE                 = "device.settings.loadid";
    String IN_ACTIVE_LOAD_FILE       = "device.settings.inactiveloadid";
    String VERSION_LOAD              = "device.settings.versionid";
    String APP_LOAD                  = "device.settings.appload";
    String BOOT_LOAD                 = "device.settings.bootload";
    String JVM_LOAD                  = "device.settings.jvmload";
    String OS_LOAD                   = "device.settings.osload";
    String DSP_LOAD                  = "device.settings.dspload";

    /**
     * The hardware identity keys and the active and standby server keys all sit directly under
     * device.settings.
     */
    String SERIAL_NUMBER             = "device.settings.serialnumber";
    String FULL_POWER_MODE           = "device.settings.fullpowermode";
    String HARDWARE_REVISION         = "device.settings.hardwarerevision";
    String UDI_VERSION_IDENTIFIER    = "device.settings.udiversionidentifier";
    String ACTIVE_SERVER             = "device.settings.activeserver";
    String STANDBY_SERVER            = "device.settings.standbyserver";

    /** Sidecar Device Details */
    String ADDON_MODULE1_CFG_LOADID  = "device.settings.config.sidecar.addonmodule1.loadId";
    String ADDON_MODULE1_CFG_DEVTYPE = "device.settings.config.sidecar.addonmodule1.devicetype";
    String ADDON_MODULE1_CFG_DEVLINE = "device.settings.config.sidecar.addonmodule1.deviceline";
    /**
     * The module 2 keys repeat the module 1 keys with addonmodule2 in place of addonmodule1; this
     * interface declares no third module.
     */
    String ADDON_MODULE2_CFG_LOADID  = "device.settings.config.sidecar.addonmodule2.loadId";
    String ADDON_MODULE2_CFG_DEVTYPE = "device.settings.config.sidecar.addonmodule2.devicetype";
    String ADDON_MODULE2_CFG_DEVLINE = "device.settings.config.sidecar.addonmodule2.deviceline";

    /** Ring properties */
    String RING_PROPERTIES           = DeviceOtherCapabilities.useRTLikeSoftkeyTemplate()? "device.preferences.rings.*" : "device.settings.rings.*";
    /**
     * These ring keys are not compile-time constants: each of the three fields calls
     * useRTLikeSoftkeyTemplate() once, in declaration order, while the interface is being
     * initialized, and uses the device.preferences tree when it returns true or the
     * device.settings tree when it returns false. Reading one of them initializes PropertyNames,
     * which reading the literal constants does not do. The values cannot serve as switch case
     * labels, and if the call throws, initialization fails and later uses raise
     * NoClassDefFoundError.
     */
    String RING_LINES                = DeviceOtherCapabilities.useRTLikeSoftkeyTemplate()? "device.preferences.rings.lines" : "device.settings.rings.lines";
    /**
     * Because the info key is computed by its own call, it matches the tree of the other ring keys
     * only while that call gives the same answer each time.
     */
    String RING_INFO                 = DeviceOtherCapabilities.useRTLikeSoftkeyTemplate()? "device.preferences.rings.info" : "device.settings.rings.info";

    /**
     * The identity and port keys from here to the port status keys sit under
     * device.settings.network, except the service mode key, which sits under
     * device.settings.config.
     */
    String HOST_NAME                 = "device.settings.network.hostname";
    String MAC_ADDRESS               = "device.settings.network.macaddress";
    String DEVICE_TYPE               = "device.settings.network.devicetype";
    String SECURITY_VALID            = "device.settings.network.secvalid";
    String DOMAIN_NAME               = "device.settings.network.domainname";
    String OP_VLAN                   = "device.settings.network.opvlan";
    String ADMIN_VLAN                = "device.settings.network.adminvlan";
    String SERVICE_MODE              = "device.settings.config.deploymode";
    String SWPORT_CONFIG             = "device.settings.network.swportconfig";
    String PCPORT_CONFIG             = "device.settings.network.pcportconfig";
    /**
     * The key text keeps the capital S in ldapServer, so exact comparisons must match that case.
     */
    String LDAP_SERVER               = "device.settings.network.ldapServer";
    /**
     * This key sits under device.kernel, outside the device.settings subtree of its neighbours.
     */
    String KERNEL_MESSAGES           = "device.kernel.messages";
    String ERASE_CONFIGURATION       = "device.settings.network.eraseconfiguration";
    String PC_VLAN                   = "device.settings.network.pcvlan";
    /**
     * The switch port and PC port each have a config key and a status key, four separate entries
     * in all.
     */
    String SWPORT_STATUS             = "device.settings.network.swportstatus";
    String PCPORT_STATUS             = "device.settings.network.pcportstatus";

    /**
     * The viewing angle and brightness keys sit directly under device.settings.
     */
    String VIEWING_ANGLE             = "device.settings.viewingangle";
    String BRIGHTNESS                = "device.settings.brightness";
    /**
     * This key and INPUT_MODE below both sit under device.system.modules.callui.
     */
    String CALLUI_APP_ID             = "device.system.modules.callui.params.appId";

    // Trace flags
    String TRACE_XMLCFG            = "xmlParsing";
    /**
     * Unlike TRACE_XMLCFG above it, whose value has no device. prefix and is a bare word, this
     * trace key is a full dotted path under device.trace.
     */
    String TRACE_ALARM             = "device.trace.display.alarm";

    /**
     * The three sccp trace keys keep their capital letters, so exact comparisons against them must
     * match case.
     */
    String TRACE_SCCPCCAPI         = "device.trace.sccp.SccpCcApi";
    String TRACE_CMGRSM            = "device.trace.sccp.CmgrSm";
    String TRACE_DEVRECSM          = "device.trace.sccp.DevRecSm";

    /**
     * The VM reset cause and reset type keys sit under device.status, and this cause key is a
     * different entry from LAST_RESET_CAUSE.
     */
    String VM_RESET_CAUSE          = "device.status.resetcause";
    String VM_RESET_TYPE           = "device.status.vm.resettype";
    /**
     * The system state key sits under device.system, while the SRST property key sits under
     * device.settings.config.
     */
    String SYSTEM_STATE            = "device.system.systemstate";
    String SRST_PROPERTY           = "device.settings.config.srstproperty";

    /**
     * The dial input mode key sits under the same callui module path as CALLUI_APP_ID.
     */
    String INPUT_MODE              = "device.system.modules.callui.dialinputmode";

    //EnhanceEMCC
    String EMCC_MODE               = "device.settings.config.emccmode";
    /**
     * The four temporary TFTP keys are separate from the network TFTP keys TFTP1_ADDRESS and
     * TFTP2_ADDRESS and run from 1 to 4 rather than 1 to 2.
     */
    String EMCC_UPDATE_CFG         = "device.settings.config.emccupdatecfg";
    String VISITING_EM_IP          = "device.settings.config.vemip";
    String VISITING_EM_PORT        = "device.settings.config.vemport";
    String TEMP_TFTPADDRESS1       = "device.settings.config.temptftpaddress1";
    String TEMP_TFTPADDRESS2       = "device.settings.config.temptftpaddress2";
    String TEMP_TFTPADDRESS3       = "device.settings.config.temptftpaddress3";
    String TEMP_TFTPADDRESS4       = "device.settings.config.temptftpaddress4";
    /**
     * The visiting logout URI key, like the other EMCC keys, sits directly under
     * device.settings.config.
     */
    String VISITING_LOGOUT_URI     = "device.settings.config.visitinglogouturi";

    /**
     * The VPN keys all share device.settings.config.vpngroup.; the constants hold only key names,
     * not VPN values.
     */
    String VPN_MTU = "device.settings.config.vpngroup.mtu";
    String VPN_FAIL_CONNECT_TIME = "device.settings.config.vpngroup.failconnecttime";
    String VPN_ADDRESS1 = "device.settings.config.vpngroup.address1";
    String VPN_ADDRESS2 = "device.settings.config.vpngroup.address2";
    String VPN_ADDRESS3 = "device.settings.config.vpngroup.address3";
    String VPN_HASH_ALG = "device.settings.config.vpngroup.hashalg";
    /**
     * The hash keys run from hash1 to hash10, so "device.settings.config.vpngroup.hash1" is a
     * prefix of VPN_HASH10, and a startsWith test for the first hash key would also match the
     * tenth.
     */
    String VPN_HASH1 = "device.settings.config.vpngroup.hash1";
    String VPN_HASH2 = "device.settings.config.vpngroup.hash2";
    String VPN_HASH3 = "device.settings.config.vpngroup.hash3";
    String VPN_HASH4 = "device.settings.config.vpngroup.hash4";
    String VPN_HASH5 = "device.settings.config.vpngroup.hash5";
    String VPN_HASH6 = "device.settings.config.vpngroup.hash6";
    String VPN_HASH7 = "device.settings.config.vpngroup.hash7";
    String VPN_HASH8 = "device.settings.config.vpngroup.hash8";
    String VPN_HASH9 = "device.settings.config.vpngroup.hash9";
    /**
     * "device.settings.config.vpngroup.hash" + 10 gives this key, so an index loop from 1 to 10
     * covers every hash key declared here.
     */
    String VPN_HASH10 = "device.settings.config.vpngroup.hash10";
    /**
     * The auth method, password persistence, network detection and host ID check keys follow the
     * hash keys under the same vpngroup prefix.
     */
    String VPN_AUTH_METHOD = "device.settings.config.vpngroup.authmethod";
    String VPN_PSWD_PERSISTENT = "device.settings.config.vpngroup.pswdpersistent";
    String VPN_AUTO_NET_DETECT = "device.settings.config.vpngroup.autonetdetect";
    String VPN_ENABLE_HOST_ID_CHECK = "device.settings.config.vpngroup.enablehostidcheck";

    /**
     * These keys use varied prefixes: device.config, device.deregistration, device.settings.config
     * and device.prefs.
     */
    String TIMEDATE_CACHECLEAR = "device.config.timedate.cache.clear";
    /**
     * The two deregistration alarm keys differ only in their final index, 0 or 1.
     */
    String DEREGISTRATION_ALARM_INFO_0 = "device.deregistration.alarm.info.0";
    String DEREGISTRATION_ALARM_INFO_1 = "device.deregistration.alarm.info.1";
    String ORGANIZATION_TOP_LEVEL_DOMAIN = "device.settings.config.organizationtopleveldomain";
    String URIDIALING_DISPLAY_PREFERENCE = "device.prefs.uridialingdisplaypreference";

    /**
     * The vendor keys from here on share device.settings.config.vendorconfig. except where a
     * different prefix is written, as with the accessory, toast and hook switch keys.
     */
    String PORT_AUTO_LINK_SYNC = "device.settings.config.vendorconfig.portautolinksync";
    String SW_REMOTE_CONFIG = "device.settings.config.vendorconfig.swremoteconfig";
    String PC_REMOTE_CONFIG = "device.settings.config.vendorconfig.pcremoteconfig";
    String USB1_ENABLE = "device.settings.config.vendorconfig.usb1status";
    String USB2_ENABLE = "device.settings.config.vendorconfig.usb2status";
    String PROFILE_HEADSET = "device.settings.config.vendorconfig.profile.headset";
    String BTALERTRETURN = "device.settings.accessories.btalertreturn";
    /**
     * The two toast timer keys sit under device.settings.config.toast, outside vendorconfig.
     */
    String INCOMING_CALL_TOAST_TIMER = "device.settings.config.toast.incomingcalltoasttimer";
    String CALL_PICKUP_TOAST_TIMER = "device.settings.config.toast.callpickuptoasttimer";
    String TLS_RESUMPTION_TIMER = "device.settings.config.tlsresumptiontimer";
    String FIPS_STATUS = "device.settings.config.fipsstatus";
    String WIFI_ENABLE = "device.settings.config.vendorconfig.wifi";
    String HOTSPOT_ENABLE = "device.settings.config.vendorconfig.hotspot";
    /**
     * The constant holds only the key under which the admin password setting is stored, not a
     * password.
     */
    String QED_CONTROLLED_ADMIN_PASSWORD = "device.settings.config.vendorconfig.adminpassword";
    String LOG_CALL_FROM_SHAREDLINE =  "device.settings.config.vendorconfig.logcallfromsharedline";
    String HOLD_RESUME_KEY =  "device.settings.config.vendorconfig.holdresumekey";
    /**
     * The hook switch state and call preservation keys sit directly under device.settings.
     */
    String HOOK_SWITCH_STATE = "device.settings.hookswitchstate";
    String CALL_PRESERVATION_ACTIVE = "device.settings.callpreservationactive";
    String WIRELESSMIC_REGION =  "device.settings.config.vendorconfig.wirelessmicregion";

    /**
     * The key text keeps the capitals in dialToneFromReleaseKey, so exact comparisons must match
     * that case.
     */
    String DIALTONE_RELEASEKEY =  "device.settings.config.vendorconfig.dialToneFromReleaseKey";
    //Bluetooth and headset accessory properties
    String BTHFU_CONNECTED = "device.accessories.bt.hfuconnected";
    /**
     * The Bluetooth keys sit under device.accessories.bt, except the ehook headset key, which sits
     * under device.settings.
     */
    String BTHEADSET_CONNECTED = "device.accessories.bt.headsetconnected";
    String BT_USER_ID = "device.accessories.bt.userid";
    String START_BT_SCAN = "device.accessories.bt.startscan";
    String CONNECT_EHOOK_HEADSET = "device.settings.ehookheadsetenable";
    /**
     * USB and AUX headsets each get matching model type, connected, upgrading and pairing status
     * keys that differ only in the usb or aux segment.
     */
    String USB_HEADSET_MODEL_TYPE = "device.accessories.usb.headsetmodeltype";
    String AUX_HEADSET_MODEL_TYPE = "device.accessories.aux.headsetmodeltype";
    String USB_HEADSET_CONNECTED = "device.accessories.usb.headsetconnected";
    String AUX_HEADSET_CONNECTED = "device.accessories.aux.headsetconnected";
    String USB_HEADSET_UPGRADING = "device.accessories.usb.headsetupgrading";
    String AUX_HEADSET_UPGRADING = "device.accessories.aux.headsetupgrading";
    String USB_HEADSET_PAIRING_STATUS = "device.accessories.usb.headsetpairingstatus";
    String AUX_HEADSET_PAIRING_STATUS = "device.accessories.aux.headsetpairingstatus";
    /**
     * The latest headset model type key is a single entry under device.accessories.latest, not
     * split by USB or AUX.
     */
    String LATEST_HEADSET_MODEL_TYPE = "device.accessories.latest.headsetmodeltype";
    /**
     * The vendor ID and product ID keys exist only for the USB headset.
     */
    String USB_HEADSET_VENDOR_ID = "device.accessories.usb.headsetvendorid";
    String USB_HEADSET_PRODUCT_ID = "device.accessories.usb.headsetproductid";

    /**
     * The three line filter keys sit under device.prefs; the default string key puts defaultstr
     * before linefilter, unlike the other two.
     */
    String LINE_FILTER_SELECTED_INDEX = "device.prefs.linefilter.selectedindex";
    String LINE_FILTER_DEFAULT_STR = "device.prefs.defaultstr.linefilter";
    String LINE_FILTER_AVAILABLE_INDEXES = "device.prefs.linefilter.availableindexes";
    /**
     * This key sits under vendorconfig, unlike the device.prefs keys just before it.
     */
    String ACTIONABLE_INCOMING_CALL_ALERT = "device.settings.config.vendorconfig.actionableincomingcallalert";

    /**
     * The camera keys sit under device.prefs, while the event wait, confirm request and phone name
     * keys sit under device.accessories.bt.
     */
    String CAMERA_AVAIL = "device.prefs.cameraavail";
    String CAMERA_SHUTTER_STATE = "device.prefs.camerashutterstate";
    String BTEVENT_WAIT = "device.accessories.bt.eventwait";
    String BTCONFIRMREQ_INPROGRESS = "device.accessories.bt.confirmreqinprogress";
    String PHONE_NAME = "device.accessories.bt.phonename";
    /**
     * The selected-line call history key sits under device.settings.config.vendorconfig.
     */
    String SHOW_CALLHISTORY_FOR_SELECTEDLINE = "device.settings.config.vendorconfig.showcallhistoryforselectedline";

    String SIMPLIFIED_NEW_CALL =  "device.settings.config.vendorconfig.simplifiednewcall";
    String KEM_ONE_COLUMN_ENABLE = "device.settings.config.vendorconfig.kemonecolumn";
    String MAX_LINES_ON_PHONE = "device.settings.config.vendorconfig.maxlinesonphone";
    /**
     * The key text keeps the capitals in lowAlertState, so exact comparisons must match that case.
     */
    String LOWEST_ALERTING_LINE_STATE_PRIORITY = "device.settings.config.vendorconfig.lowAlertState";

    /** Visual Voice Mail spi property base */
    String VVM_PROPERTY_BASE = "device.settings.vvm.*";



    /**
     * The persona icon key sits under device.sessionui, outside the settings subtree.
     */
    String PERSONA_ICON = "device.sessionui.personaicon";

    /**
     * The three WLAN keys sit under device.settings.wlan; the constant name WLAN_GENERAl_NOTIFY
     * must be written with its lowercase l wherever it is referenced.
     */
    String WLAN_EXCEEDED_MEDIUM_TIME = "device.settings.wlan.exceededmediumtime";
    String WLAN_SCEP_STATUS = "device.settings.wlan.scepstatus";
    String WLAN_GENERAl_NOTIFY = "device.settings.wlan.generalnotify";

    /**
     * The problem date, time and description keys sit under device.prt, like the last-PRT keys at
     * the top.
     */
    String PRT_PROBLEM_DATE = "device.prt.problem.date";
    String PRT_PROBLEM_TIME = "device.prt.problem.time";
    String PRT_PROBLEM_DESCRIPTION = "device.prt.problem.description";

    /**
     * The start, stop and changed video port keys sit under vendorconfig.
     */
    String START_VIDEO_PORT = "device.settings.config.vendorconfig.startvideoport";
    String STOP_VIDEO_PORT = "device.settings.config.vendorconfig.stopvideoport";
    String VIDEO_PORT_CHANGED = "device.settings.config.vendorconfig.videoportchanged";

    /**
     * The line mode, admin ringer and symphony keys sit under vendorconfig.
     */
    String LINE_MODE = "device.settings.config.vendorconfig.linemode";
    String ADMIN_RINGER = "device.settings.config.vendorconfig.adminringer";
    String SYMPHONY_UI = "device.settings.config.vendorconfig.symphony";

    // Wireless LAN
    String START_WIFI_SCAN = "device.settings.wlan.scanrequest";
    /**
     * The scan request key and the scan results key are separate entries, so a request and its
     * results are stored under different names.
     */
    String WIFI_SCAN_RESULT = "device.settings.wlan.scanresults";
    String WLAN_CURRENT_ASSOCIATED = "device.settings.wlan.currentassociated";
    String WLAN_CURRENT_SSID = "device.settings.wlan.currentssid";
    String WLAN_SCAN_CONTEXT = "device.settings.wlan.scancontext";
    /**
     * The WLAN auth attempts and prompt mode keys sit under vendorconfig, not under
     * device.settings.wlan.
     */
    String WLAN_AUTH_ATTEMPTS = "device.settings.config.vendorconfig.wlanauthattempts";
    String SCAN_FOR_AP_INFO = "device.settings.wlan.scanforapinfo";
    String CURRENT_AP_INFO = "device.settings.wlan.currentapinfo";
    String WLAN_AUTH_PROMPTMODE = "device.settings.config.vendorconfig.wlanauthpromptmode";
    String HANDSET_HOOK_SWITCH = "device.settings.config.vendorconfig.handsethookswitch";
    String WLAN_CHIP_FAILURE = "device.settings.wlan.chipfailure";
    /**
     * This key sits under device.dcx, outside the settings subtree of its neighbours.
     */
    String DCX_IN_UPGRADE = "device.dcx.inupgrade";
    String CUSTOMER_SUPPORT_TAG = "device.settings.config.vendorconfig.customersupporttag";

    /**
     * The voice feedback keys use underscores and end in .ui, so they must be matched with that
     * exact text.
     */
    String ACCESSIBILITY_VOICEFEEDBACK_ENABLED = "device.accessibility.vf_enabled.ui";
    String ACCESSIBILITY_VOICEFEEDBACK_SPEED = "device.accessibility.vf_speed.ui";
    String ACCESSIBILITY_VOICEFEEDBACK_VOLUME = "device.accessibility.vf_volume.ui";
    String ACCESSIBILITY_VOICEFEEDBACK_PASSWORD_ENABLED = "device.accessibility.vf_password_enabled.ui";
    /**
     * The font size key has no .ui suffix, unlike the voice feedback keys above it.
     */
    String ACCESSIBILITY_FONT_SIZE = "device.accessibility.fontsize";
    String ACTIVATION_DOMAIN_URL = "device.settings.config.activationdomainurl";
    /**
     * The onboard status keys sit under device.onboardstatus and are separate from
     * ACTIVATION_DOMAIN_URL, which sits under device.settings.config.
     */
    String ONBOARD_STATUS_ACTIVATION_DOMAIN_URL = "device.onboardstatus.activationdomainurl";
    String ONBOARD_STATUS_XMLDEFAULT_DATE = "device.onboardstatus.xmldefaultdate";
    String ONBOARD_STATUS_MODEL_SUPPORTED = "device.onboardstatus.modelsupported";
    String ONBOARD_STATUS_AUTO_REG = "device.onboardstatus.autoreg";
    String ONBOARD_STATUS_STATUS = "device.onboardstatus.status";
    String ONBOARD_STATUS_LOGGINGIN = "device.onboardstatus.loggingin";
    String MIGRATION_SERVICE_URL = "device.settings.config.migrationserviceurl";
    String MRA_SERVICE_DOMAIN = "device.settings.config.mraservicedomain";
    /**
     * The MRA feature toggle sits under device.mra.onboard, while the MRA service domain and trust
     * hash keys sit under device.settings.config.
     */
    String MRA_ONBOARDING_FEATURE_TOGGLE = "device.mra.onboard.featuretoggle";
    String MRA_TRUST_HASH = "device.settings.config.mratrusthash";
    /**
     * The ICE keys share device.settings.config.vendorconfig.ice; the username and password
     * constants hold only key names, not credentials.
     */
    String ICE_CAPABILITY_ENABLED = "device.settings.config.vendorconfig.icecapabilityenabled";
    String ICE_DEFAULT_CANDIDATE_TYPE = "device.settings.config.vendorconfig.icedefaultcandidatetype";
    String ICE_SERVER_REFLEXIVE_ADDRESS_ENABLED = "device.settings.config.vendorconfig.iceserverreflexiveaddressenabled";
    String ICE_PRIMARY_TURN_SERVER_ADDRESS = "device.settings.config.vendorconfig.iceprimaryturnserveraddress";
    String ICE_SECONDARY_TURN_SERVER_ADDRESS = "device.settings.config.vendorconfig.icesecondaryturnserveraddress";
    String ICE_TURN_TRANSPORT_TYPE = "device.settings.config.vendorconfig.iceturntransporttype";
    String ICE_TURN_USERNAME = "device.settings.config.vendorconfig.iceturnusername";
    String ICE_TURN_PASSWORD = "device.settings.config.vendorconfig.iceturnpassword";
    /**
     * The four headset URL keys sit under device.settings.config.headset.
     */
    String HEADSET_CONFIG_URL = "device.settings.config.headset.configurl";
    String HEADSET_INVENTORY_POST_URL = "device.settings.config.headset.inventoryposturl";
    String HEADSET_SERVICE_INFO_URL = "device.settings.config.headset.serviceinfourl";
    String HEADSET_DISCOVERY_URL = "device.settings.config.headset.discoveryurl";
    String LOWER_YOUR_VOICE_ALERT = "device.settings.config.vendorconfig.loweryourvoicealert";
    String MARK_SPAM_CALL = "device.settings.config.vendorconfig.markspamcall";
    String CALL_PARK_MONITOR = "device.settings.config.vendorconfig.callparkmonitor";
    String LINE_TEXT_LABEL_DISPLAY_IN_ELM = "device.settings.config.vendorconfig.lineTextLabelDisplayinELM";
    String IPV6_INTERFACE_IDENTIFIER = "device.settings.config.ipv6InterfaceIdentifier";
    /**
     * The OAuth mode, unsigned download and FQDN list keys keep their capitals, so exact
     * comparisons must match that case.
     */
    String OAUTH_MODE = "device.settings.config.sipOAuthMode";
    String UNSIGNED_FILE_DNLD_HTTPS = "device.settings.config.unSignedFileDnldHttps";
    String OAUTH_CUCM_FQDN_LIST = "device.settings.config.cucmFQDNList";
    /**
     * The constant holds only the key for the phone password setting, not a password.
     */
    String PHONE_PASSWORD = "device.settings.password";
    /**
     * The calendar keys sit under device.calendar, outside the settings subtree.
     */
    String CALENDAR_AUTH = "device.calendar.authentication";
    String CALENDAR_ACCESS = "device.calendar.access";
    String CALENDAR_EXPIRY = "device.calendar.expiry";
    String CALENDAR_CLOUD_SERVICE_TYPE = "device.calendar.cloudservicetype";
    String CALENDAR_REMINDER_POPUP = "device.calendar.reminderpopup";
    /**
     * From here on the fields spell out public static final, which in an interface changes
     * nothing: these are the same kind of constants as the fields above.
     */
    public static final String HAS_ACTIVE_CALL_BAR = "device.settings.config.hasactivecallbar";
    public static final String ACTIVE_CALL_BAR_GREEN = "device.settings.config.activecallbargreen";
    public static final String TOP_VIEW_CHANGED = "device.settings.config.config.topviewchanged";
    public static final String CONTEXT_MENU_ACTIVE = "device.settings.contextmenu.active";
    /**
     * The first action button set has no digit suffix, while the second and third append 2 and 3;
     * "device.settings.config.actionbuttonfunction" + "2" gives ACTION_BUTTON_FUNCTION2, but
     * appending 1 gives no declared key, so index-based code has to treat the first set apart.
     */
    public static final String ACTION_BUTTON_FUNCTION = "device.settings.config.actionbuttonfunction";
    public static final String ACTION_BUTTON_SERVICE_NAME = "device.settings.config.actionbuttonservicename";
    public static final String ACTION_BUTTON_SERVICE_DESTINATION = "device.settings.config.actionbuttonservicedestination";
    public static final String SERVICE_TRIGGER = "device.settings.config.servicetrigger";
    public static final String DIAL_OUT_DELAY = "device.settings.config.dialoutdelay";
    public static final String SILENT_EMERGENCY_CALL = "device.settings.config.silentemergencycall";
    public static final String CUSTOM_CONTENT_FIELD = "device.settings.config.customcontentfield";
    /**
     * The service secret constant holds only a key name, as do its set 2 and set 3 counterparts.
     */
    public static final String SERVICE_SECRET = "device.settings.config.servicesecret";

    /**
     * Set two repeats the eight keys of the first set with 2 appended to each.
     */
    public static final String ACTION_BUTTON_FUNCTION2 = "device.settings.config.actionbuttonfunction2";
    public static final String ACTION_BUTTON_SERVICE_NAME2 = "device.settings.config.actionbuttonservicename2";
    public static final String ACTION_BUTTON_SERVICE_DESTINATION2= "device.settings.config.actionbuttonservicedestination2";
    public static final String SERVICE_TRIGGER2 = "device.settings.config.servicetrigger2";
    public static final String DIAL_OUT_DELAY2 = "device.settings.config.dialoutdelay2";
    public static final String SILENT_EMERGENCY_CALL2 = "device.settings.config.silentemergencycall2";
    public static final String CUSTOM_CONTENT_FIELD2 = "device.settings.config.customcontentfield2";
    public static final String SERVICE_SECRET2 = "device.settings.config.servicesecret2";

    /**
     * Set three repeats the eight keys of the first set with 3 appended to each.
     */
    public static final String ACTION_BUTTON_FUNCTION3 = "device.settings.config.actionbuttonfunction3";
    public static final String ACTION_BUTTON_SERVICE_NAME3 = "device.settings.config.actionbuttonservicename3";
    public static final String ACTION_BUTTON_SERVICE_DESTINATION3 = "device.settings.config.actionbuttonservicedestination3";
    public static final String SERVICE_TRIGGER3 = "device.settings.config.servicetrigger3";
    public static final String DIAL_OUT_DELAY3 = "device.settings.config.dialoutdelay3";
    public static final String SILENT_EMERGENCY_CALL3 = "device.settings.config.silentemergencycall3";
    public static final String CUSTOM_CONTENT_FIELD3 = "device.settings.config.customcontentfield3";
    public static final String SERVICE_SECRET3 = "device.settings.config.servicesecret3";
    /**
     * The guide-pending and call-ongoing keys sit under device.settings.actionbutton, outside
     * device.settings.config.
     */
    public static final String ACTION_BUTTON_GUIDE_PENDING = "device.settings.actionbutton.guide.pending";
    public static final String ACTION_BUTTON_CALL_ONGOING = "device.settings.actionbutton.call.ongoing";


    /**
     * This key sits apart from the three action button sets and has no numbered variants.
     */
    public static final String ALLOW_SILENT_EMERGENCY_CALL_RETRIEVAL = "device.settings.config.allowsilentemergencycallretrieval";
    /**
     * The help desk function and menu name keys are single entries, followed by ten numbered name
     * and number pairs.
     */
    public static final String HELPDESK_FUNCTION = "device.settings.config.helpdesk.function";
    public static final String HELPDESK_CUSTOM_MENU_NAME = "device.settings.config.helpdesk.menuname";
    /**
     * The quick call keys run from 0 to 9, so "device.settings.config.helpdesk.name" + 7 gives
     * HELPDESK_QUICK_CALL_NAME7; every index is a single digit, so no key here is a prefix of
     * another.
     */
    public static final String HELPDESK_QUICK_CALL_NAME0 = "device.settings.config.helpdesk.name0";
    public static final String HELPDESK_QUICK_CALL_NUMBER0 = "device.settings.config.helpdesk.number0";
    public static final String HELPDESK_QUICK_CALL_NAME1 = "device.settings.config.helpdesk.name1";
    public static final String HELPDESK_QUICK_CALL_NUMBER1 = "device.settings.config.helpdesk.number1";
    public static final String HELPDESK_QUICK_CALL_NAME2 = "device.settings.config.helpdesk.name2";
    public static final String HELPDESK_QUICK_CALL_NUMBER2 = "device.settings.config.helpdesk.number2";
    public static final String HELPDESK_QUICK_CALL_NAME3 = "device.settings.config.helpdesk.name3";
    public static final String HELPDESK_QUICK_CALL_NUMBER3 = "device.settings.config.helpdesk.number3";
    public static final String HELPDESK_QUICK_CALL_NAME4 = "device.settings.config.helpdesk.name4";
    public static final String HELPDESK_QUICK_CALL_NUMBER4 = "device.settings.config.helpdesk.number4";
    public static final String HELPDESK_QUICK_CALL_NAME5 = "device.settings.config.helpdesk.name5";
    public static final String HELPDESK_QUICK_CALL_NUMBER5 = "device.settings.config.helpdesk.number5";
    public static final String HELPDESK_QUICK_CALL_NAME6 = "device.settings.config.helpdesk.name6";
    public static final String HELPDESK_QUICK_CALL_NUMBER6 = "device.settings.config.helpdesk.number6";
    public static final String HELPDESK_QUICK_CALL_NAME7 = "device.settings.config.helpdesk.name7";
    public static final String HELPDESK_QUICK_CALL_NUMBER7 = "device.settings.config.helpdesk.number7";
    public static final String HELPDESK_QUICK_CALL_NAME8 = "device.settings.config.helpdesk.name8";
    public static final String HELPDESK_QUICK_CALL_NUMBER8 = "device.settings.config.helpdesk.number8";
    public static final String HELPDESK_QUICK_CALL_NAME9 = "device.settings.config.helpdesk.name9";
    public static final String HELPDESK_QUICK_CALL_NUMBER9 = "device.settings.config.helpdesk.number9";

    /**
     * The two ThousandEyes keys sit under device.settings.config.thousandeyes; the connection
     * string constant holds only the key name.
     */
    public static final String THOUSANDEYES_FUNCTION = "device.settings.config.thousandeyes.function";
    public static final String THOUSANDEYES_CONNECTION_STRING = "device.settings.config.thousandeyes.connectionstring";
    /**
     * The key text keeps the capitals in directoryUDS, so exact comparisons must match that case.
     */
    public static final String DIRECTORY_ENABLE_UDS = "device.settings.config.directoryUDS";



    /**
     * The speed dial FTE key sits under device.speeddial, outside the settings subtree.
     */
    public static final String QUICK_SPEEDDIAL_FTE_ENABLE = "device.speeddial.fte.enable";

    /**
     * The date and time preference keys sit under device.prefs, and the date format key is named
     * serverdateformat in its text.
     */
    public static final String AUTOMATIC_DATETIME = "device.prefs.automaticdatetime";
    public static final String AUTOMATIC_TIMEZONE= "device.prefs.automatictimezone";
    public static final String USE_24HRFORMAT= "device.prefs.timeformat";
    public static final String AUTOMATIC_DATEFORMAT= "device.prefs.serverdateformat";

    /**
     * This key and DATE_TIME_MENU_UPDATE share the segment device.settings.config.datietime and
     * differ only in their last word.
     */
    public static final String FLASH_DATE_TIME = "device.settings.config.datietime.flash";

    public static final String DATE_TIME_MENU_UPDATE = "device.settings.config.datietime.update";

    //For MultipleLine tab
    public static final String FORCE_MULTIPLELINE_MODE = "device.settings.config.forceMultiLineMode";

    //to support Factory Reset
    public static final String FACTORY_RESET = "device.settings.config.vendorconfig.factoryreset";

    /**
     * The key text keeps the capitals in newCallSKForConnectedCall, so exact comparisons must
     * match that case.
     */
    public static final String NEW_CALL_SK_FOR_CONNECTED_CALL = "device.settings.config.newCallSKForConnectedCall";
    /**
     * This key sits under device.settings.accessories.bt, not under the device.accessories.bt
     * prefix used by the other Bluetooth keys.
     */
    public static final String BTONOFF_INPROGRESS ="device.settings.accessories.bt.onoffinprogress";


}
