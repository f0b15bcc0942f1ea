/*
 * Package cip.qt; code in other packages reaches these constants through the public class
 * Constants, either by qualified name or by a static import.
 */
package cip.qt;

/**
 * Holds only static final fields (page ids, QML tag and item id strings, and small int codes) and
 * has no methods. Each field is set from a literal, so every one is a compile-time constant that
 * javac copies into any class reading it. After changing a value, every class that uses it must be
 * recompiled, or it keeps the old value. The class is final, so it cannot be subclassed. It
 * declares no constructor, so Java supplies a public no-argument one, but the fields are reached
 * through the class name, as Constants.PAGE_RESET.
 */
public final class Constants {

    /**
     * Nine int codes numbered consecutively from 0 through 8 with no gaps. They are plain ints, so
     * nothing at compile time restricts a parameter to this set. Other int groups in this class
     * reuse the same numbers (NO_ICON and SIG_NONE are also 0), so a bare value such as 3 does not
     * show which group it came from. A new entry continuing the sequence would take 9.
     */
    public static final int BE = 0,
                            BEV = 1,
                            BECR = 2,
                            VOLANTIS = 3,
                            BRAAVOS = 4,
                            SNOOPYPLUS = 5,
                            BBB = 6,
                            ESPRE = 7,
                            JUPITER = 8;

    public static final String QT_QRC_PREFIX = "qrc:/";
    /**
     * Extension without the leading dot, so the dot must be added when building a file name. name
     * + "." + PNG_POSTFIX gives "name.png", while name + PNG_POSTFIX gives "namepng". A check with
     * endsWith(PNG_POSTFIX) is case-sensitive, so "a.PNG" does not match.
     */
    public static final String PNG_POSTFIX = "png";

    /**
     * Page ids are compared as String values, so equality is by content and case matters: PAGE_CTL
     * "Ctl" and ID_CTL "ctl" are different, as are PAGE_ITL and ID_ITL. Two pairs here share one
     * value: PAGE_WLAN_SETTINGS with PAGE_WLANSETTING ("WlanSetting"), and PAGE_WLANIPV4_SETTINGS
     * with PAGE_WLAN_IPV4_SETTING ("WlanIPv4Setting"). An equals check matches either name of a
     * pair, and a switch on strings cannot list both as case labels. PAGE_XSI_PREFIX "Xsi" begins
     * all five Xsi page values, so startsWith(PAGE_XSI_PREFIX) is true for each of them.
     * PAGE_8021X has the same value as ID_802_AUTHENTICATION below.
     */
    public final static String

            /* page id */
            PAGE_MESSAGES = "MsgList",
            PAGE_APPMENU = "AppMenuRoot",
            PAGE_LOGIN_SCREEN = "LoginScreen", // this being the screen that uses password to sign in
            PAGE_MSGLIST_SCREEN = "MsgListScreen",
            PAGE_MARK_SCREEN = "MarkScreen",
            PAGE_ADD_RECIPIENT_SCREEN = "AddRecipientScreen",
            PAGE_OPTIONS_SCREEN = "OptionsScreen",
            PAGE_PLAYBACK_SPEED_SCREEN = "PlaybackSpeedScreen",
            PAGE_RECORDMSG_SCREEN = "RecordMsgScreen",
            PAGE_SEARCHTYPE_SCREEN = "SearchTypeScreen",
            PAGE_SORT_SCREEN = "SortScreen",
            PAGE_RECEIPT_SCREEN = "ReceiptScreen",
            PAGE_SEND_RECIPIENT_SCREEN = "SendRecipientScreen",
            PAGE_REPLY_SCREEN = "ReplyScreen",
            PAGE_SEND_OPTIONS_SCREEN = "SendOptionsScreen", // this being the screen to send message
            PAGE_MAILBOX_FULL_SCREEN = "MailboxFullScreen",
            PAGE_CALL_BACK_SCREEN = "CallBackScreen",
            PAGE_CONTACTS_LIST = "ContactsList",
            PAGE_DIRECTORY_NOSERVICE = "DirectoryNoService",
            PAGE_CONF_SETTINGS = "ConfSettingsMenu",
            PAGE_RUNAPPS = "RunApps",
            PAGE_PHONEINFO = "PhoneInfo",
            PAGE_PHONEINFO_DETAIL = "PhoneInfoDetail",
            PAGE_ACCESSIBILITY = "AccessibilityMenu",
            PAGE_VOICE_FEEDBACK_SPEED = "VoiceFeedbackSpeedMenu",
        /* PAGE for preferences */
            PAGE_PREFSMENU = "PreferenceMenu",
            PAGE_RINGGROUP = "RingGroup",
            PAGE_RINGMENU = "RingMenu",
            PAGE_RINGLIST = "RingList",
            PAGE_WALLPAPERMENU = "WallpaperMenu",
            PAGE_WALLPAPER_PREVIEW = "WallpaperPreview",
            PAGE_BRIGHTNESSMENU = "BrightnessMenu",
            PAGE_BRIGHTNESS_ALERT = "BrightnessAlert",
            PAGE_CONTRAST_ALERT = "ContrastAlert",
            PAGE_VIDEO_SETTING = "VideoSetting",
            PAGE_VIDEO_EXPOSURE = "VideoExposure",
            PAGE_VIDEO_BANDWIDTH = "VideoBandwidth",
            PAGE_FONTSIZE = "FontSize",
            PAGE_HEADSET_SIDETONE = "HeadsetSidetone",
            PAGE_HEADSET_RINGER = "HeadsetRinger",
            PAGE_HEADSET_NOISE_CANCELLATION = "HeadsetNoiseCancellation",
            PAGE_CALLNOTIFICATIONMENU = "CallNotificationMenu",
            PAGE_CALLNOTIFICATIONLIST = "CallNotificationList",
            PAGE_PHONENAME = "PhoneNameModel",
            PAGE_ADMIN_LOGIN = "AdminLogIn",
            PAGE_SETTINGS = "AdminSettings",
            PAGE_SECURITY = "Security",
            PAGE_LSC = "LSC", // Local significant certificate
            PAGE_TRUSTLIST = "TrustList",
            PAGE_CTL = "Ctl",
            PAGE_ITL = "Itl",
            PAGE_CONFIGURATION = "Configuration",
            PAGE_8021X = "802Auth",
            PAGE_EAP = "Eap",
            PAGE_TRANSACTION = "Transaction",
            PAGE_RESET = "Reset",
            PAGE_STATUS = "AdminStatus",
            PAGE_STATUS_MESSAGES = "StatusMessages",
            PAGE_NETWORK_STATISTICS = "NetworkStatistics",
            PAGE_CALL_STATISTICS = "CallStatistics",
            PAGE_ETHERNET_SETTINGS = "EthernetSetting",
            //Ethernet Settings Pages
            PAGE_ETHERNETIPV4_SETTINGS = "IPv4Setting",
            PAGE_SWPORT = "SWPortSetting",
            PAGE_PCPORT = "PCPortSetting",
            PAGE_NETWORK_SETTINGS = "NetworkSetting",
            PAGE_ETHERNETIPV6_SETTINGS = "IPv6Setting",
            PAGE_NETWORK_INFO = "NetworkInfo",
            PAGE_AUXPORTSETTING = "AuxportSetting",
            PAGE_WLAN_STATISTICS = "WlanStatistics",
            PAGE_WLAN_SETTINGS = "WlanSetting",
            PAGE_WLANIPV4_SETTINGS = "WlanIPv4Setting",
            PAGE_WLANIPV6_SETTINGS = "WlanIPv6Setting",
            PAGE_WLAN_APINFO = "WlanApInfo",
            PAGE_WLAN_SSID_LIST = "WlanSSIDList",
            PAGE_WLAN_AUTH_NONE = "WlanAuthNONE",
            PAGE_WLAN_AUTH_WEP = "WlanAuthWEP",
            PAGE_WLAN_AUTH_PSK = "WlanAuthPSK",
            PAGE_WLAN_AUTH_EAP = "WlanAuthEAP",
            PAGE_WLAN_AUTH_OTHER = "WlanAuthOther",
            PAGE_WLANSETTING = "WlanSetting",
            PAGE_WLAN_IPV4_SETTING = "WlanIPv4Setting",
            PAGE_WLAN_SECURITY_MODE = "WlanSecurityMode",
            PAGE_WLAN_WEP = "WEPConfig",
            PAGE_WLAN_EAPFAST = "EapFastConfig",
            PAGE_WLAN_PSKCONFIG = "PSKConfig",
            PAGE_WLAN_PEAPCONFIG = "PeapConfig",
            PAGE_WLAN_EAPTLS = "EapTlsConfig",
            PAGE_WLAN_WLANBANDMODE = "WlanBandMode",
            PAGE_HOTSPOT_MENU = "HotspotMenu",
            PAGE_HOTSPOT_BANDMODEL = "HotspotBandModel",
            PAGE_HOTSPOT_AUTHMODEL = "HotspotAuthModel",
            /* PAGE for call UI (correspond to the model) */
            PAGE_CALLUI = "CallUi",
            PAGE_DIAL = "NewCall",
            PAGE_SESSIONLIST = "SessionList",
            PAGE_CALL_DETAIL = "CallDetail",
            PAGE_SPEED_DIAL = "SpeedDial",
            PAGE_CALL_AUTH = "CallAuth",
            PAGE_INCOMING_CALL = "IncomingCall",
            PAGE_INCOMING_CALL_LIST = "IncomingCallList",
            PAGE_SINGLE_CALL = "SingleCall",
            PAGE_DECLINE_WITH_MESSAGE = "DeclineWithMessage",
            PAGE_ALERTMODEL = "AlertModel",
            PAGE_EDGE_BYPASS_TFTP_ALERTMODEL = "EdgeBypassTFTPAlertModel",
            PAGE_ACTIONABLENEWCALLALERT = "ActionableNewCallAlert",
            PAGE_XSI_PREFIX = "Xsi",
            PAGE_XSI_MENU = "XsiMenu",
            PAGE_XSI_TEXT = "XsiText",
            PAGE_XSI_GRAPHICS = "XsiGraphics",
            PAGE_XSI_INPUT = "XsiInput",
            PAGE_XSI_EDITDIAL = "XsiEditDial",
            PAGE_HTTP_AUTH = "HttpAuth",
            PAGE_CALLHISTORY_MODEL = "CallHistoryList",
            PAGE_CALLHISTORY_DETAIL = "CallHistoryDetail",
            PAGE_EDIT_DIAL = "EditDial",
            /* PAGE for address book */
            PAGE_CONTACTS_DETAILS = "ContactsDetails",
            //Hedge Mobility Feature
            PAGE_VPN_MENU = "VpnMenu",
            PAGE_EDGE_LOGIN = "EdgeLogin",
            PAGE_HEDGE_AUTO_LOGIN = "HEdgeAutoLogin",
            PAGE_HEDGE_MANUAL_LOGIN = "HEdgeManualLogin",
            //PRT
            PAGE_PHONE_PRT = "PhonePRT",
            PAGE_PRT_DESC = "ProblemDesc",
            PAGE_PRT_DATE_TIME = "ProblemDateTime",
            //onboard wizard
            PAGE_ONBOARD_SELECTION = "OnboardSelection",
            // Accessory page
            PAGE_ACCESSORY_MENU = "AccessoryMenu",
            PAGE_ACCESSORY_BLUETOOTH = "Bluetooth",
            PAGE_ACCESSORY_BLUETOOTHLIST = "BluetoothList",
            PAGE_ACCESSORY_BLUETOOTHPAIR = "BTPair",
            PAGE_ACCESSORY_MENUDETAILS = "AccMenuDetailsModel",
            // Bluetooth
            PAGE_BLUETOOTHMENU = "BluetoothMenu",
            PAGE_BTCONTACT = "BtContactModel",
            //Analog Headset Config
            PAGE_ANALOG_HDST_CONFIG = "AnalogHdstConfig",
            // Microphone Configuration
            PAGE_MICROPHONES = "MicrophonesMenu",
            PAGE_WIREDMICROPHONES = "WiredMicrophonesMenu",
            PAGE_WIRELESS_MICROPHONE_DETAILS = "WirelessMicDetails",
            PAGE_WIRELESSMICROPHONES = "WirelessMicrophonesMenu",
            PAGE_RFPOWER = "RFPowerRange",
            // Video Preview
            PAGE_VIDEO_PREVIEW = "VideoPreviewMenu",
            PAGE_VIDEO_FULL_SCREEN = "VideoFullScreen",
            // Headset
            PAGE_HEADSET_WIZARD = "HeadsetWizard",
            PAGE_HEADSET_SETUP = "HeadsetSetup",
            PAGE_HEADSET_SPEAKER = "HeadsetSpeaker",
            PAGE_HEADSET_MICROPHONE = "HeadsetMicrophone",
            PAGE_HEADSET_QUALITY = "HeadsetQuality",
            PAGE_HEADSET_ADJUST = "HeadsetAdjust",
            PAGE_HEADSET_TEST = "HeadsetTest",
            PAGE_HEADSET_RESET_SETTINGS = "HeadsetResetSettings",
            PAGE_HEADSET_ASSOCIATION = "HeadsetAssociation",
            PAGE_HEADSET_AUDIO = "HeadsetAudio",
            PAGE_HEADSET_AUDIO_NOTIFICATIONS = "HeadsetAudioNotifications",
            PAGE_HEADSET_GENERAL = "HeadsetGeneral",
            PAGE_HEADSET_ABOUT = "HeadsetAbout",
            PAGE_HEADSET_EQUALIZER = "HeadsetEqualizer",
            PAGE_HEADSET_LOCALE = "HeadsetLocale",
            PAGE_NOTIFICATION_HEADSET_ON = "NotificationHeadsetOn",
            PAGE_NOTIFICATION_HEADSET_OFF = "NotificationHeadsetOff",
            PAGE_NOTIFICATION_LOW_BATTERY = "NotificationLowBattery",
            PAGE_AUDIO_NOTIFICATION_CALLS = "AudioNotificationCalls",
            PAGE_NOTIFICATION_CALL_ENDED = "NotificationCallEnded",
            PAGE_NOTIFICATION_CALL_IGNORED = "NotificationCallIgnored",
            PAGE_NOTIFICATION_CALL_REJECTED = "NotificationCallRejected",
            PAGE_NOTIFICATION_1ST_INCOMING_CALL = "NotificationFirstIncomingCall",
            PAGE_NOTIFICATION_2ND_INCOMING_CALL = "NotificationSecondIncomingCall",
            PAGE_NOTIFICATION_HEADSET_MUTE = "NotificationHeadsetMute",
            PAGE_NOTIFICATION_MUTE_REMINDER = "NotificationMuteReminder",
            PAGE_NOTIFICATION_BUSY_LIGHT = "NotificationBusyLight",
            PAGE_NOTIFICATION_NC_AND_AMB = "NotificationNCandAMB",
            PAGE_NOISE_ALERT = "NoiseAlert";


    /**
     * Tag and id strings match by exact, case-sensitive content. Some values contain others, so a
     * prefix or suffix test catches more than one id. ID_DHCP "dhcp" starts ID_DHCP_RELEASED.
     * ID_VLAN_SUFFIX "vlan" ends opevlan, adminvlan and pcvlan as well as itself. "vf_" begins all
     * seven voice feedback ids. "sec_peap" begins three security-mode values, so
     * startsWith("sec_peap") also catches the gtc and v2 ids unless those are tested first.
     * TAG_INITIALS and TAG_CALL_INITIALS are both "initials". PAGE_FLAG_CALL and PAGE_FLAG_LIST
     * sit in this tag declaration despite their PAGE_ names.
     */
    public final static String
            /* key names for QML tags, tags for attributes/values */
            TAG_ID = "id",
            TAG_TYPE = "type",
            TAG_INDEX = "index",
            TAG_SELECTED = "selected",
            TAG_LABEL = "labelName",
            TAG_LABEL_DN = "labelDn",
            TAG_LABEL_FULL_QUALIFIED_DN = "labelFullQualifiedDn",
            TAG_INITIALS = "initials",
            TAG_VALUE = "value",
            TAG_NOTE = "note",
            TAG_ICON = "iconValue",
            TAG_ENABLED = "enabled",
            TAG_EDITABLE = "editable",
            TAG_INPUTMODE = "inputMode",
            TAG_SHOWKATE = "showKate",
            TAG_KATE_SELECTED_INDEX = "kateSelectedIndex",
            TAG_KATE_CHAR_SET = "kateCharSet",
            TAG_KATE_KEY_SET = "kateKeySet",
            TAG_KATE_CHAR_SELECTABLE = "kateCharSelectable",
            TAG_KATE_CHAR_PAGE_ID = "kateCharPageID",
            TAG_CURSOR_POS = "kateCursorPosition",
            TAG_CERTIFIED = "certified",
            TAG_SPEEDDIAL_INDEX = "speeddialindex",
            TAG_LINE_STATE = "lineState",
            TAG_LINE_KEY_TYPE = "lineKeyType",
            TAG_LINE_TYPE = "lineType",
            TAG_FEATURE_ID = "featureId",
            TAG_CHOSEN = "chosen",
            TAG_DYNAMIC_FEATURE_STATE = "featureState",
            TAG_BADGE_TYPE = "badgeType",
            TAG_BADGE_COUNT = "badgeCount",
            TAG_BADGE_MWI_COUNT = "badgeCountMwi",
            TAG_MOBILE_STATE = "mobileState",
            TAG_SESSION_COUNT = "sessionCount",
            TAG_SIMPLIFYDIAL = "simplifyDial",
            TAG_CALL_FWD_DN = "callFwdDn",
            TAG_HUNT_GROUP_STATUS = "huntGroupStatus",
            TAG_CONTACTS_NAME = "details_name",
            TAG_CONTACTS_TYPE = "details_type",
            TAG_CALL_STATE = "callState",
            TAG_CALL_TYPE = "callType",
            TAG_CALL_ID = "callId",
            TAG_CALL_NAME = "callName",
            TAG_CALL_NUMBER = "dn",
            TAG_CALL_DURATION = "duration",
            TAG_CALL_DISPOSITION = "disposition",
            TAG_CALL_DESCRIPTION = "desc",
            TAG_CALL_SUB_DESCRIPTION = "subDesc",
            TAG_CALL_TIME = "time",
            TAG_CALL_DATE = "date",
            TAG_CALL_COUNT = "count",
            TAG_CALL_SECURED = "secure",
            TAG_CALL_PRECEDENCE = "precedence",
            TAG_CALL_SIMPLIFIED_DIAL = "simplifiedDial",
            TAG_CALL_REORDER = "reorder",
            TAG_CALL_INITIALS = "initials",
            TAG_CALL_IS_HURON_PAGING = "huronPaging",
            TAG_CALL_IS_TELE = "istelemarketer",
            TAG_CALL_MUTE = "mute",
            TAG_HOUR_MINUTE = "hourMinute",
            TAG_WEEKDAY = "weekday",
            TAG_MONTH_DATE = "monthDate",
            TAG_USE_24_HOUR_TIME = "use24HourTime",
            TAG_STATUS = "status",
            TAG_EDITING_INDEX = "editingIndex",
            TAG_SEGMENTS = "segments",
            TAG_IPV4_EDITINDEX = "ipv4EditingIndex",
            TAG_IPV4_EDITSTRING1 ="ipv4EditString1",
            TAG_IPV4_EDITSTRING2 ="ipv4EditString2",
            TAG_IPV4_EDITSTRING3 ="ipv4EditString3",
            TAG_IPV4_EDITSTRING4 ="ipv4EditString4",
            TAG_TEXT_SELECTION_END = "textSelectionEnd",
            TAG_MULTILEG_CALLHISTORY = "multilegCallHistory",
            TAG_BLF_ENABLED = "blfEnabled",
            TAG_BLF_STATE = "blfState",
            TAG_URL = "url",
            TAG_LOCATION_X = "locationX",
            TAG_LOCATION_Y = "locationY",
            TAG_WIDTH = "width",
            TAG_HEIGHT = "height",
            TAG_DEPTH = "depth",
            TAG_RAW_DATA = "rawData",
            TAG_ICONINDEX = "iconIndex",
            TAG_ICONID = "iconId",
            TAG_INPUTID = "inputId",
            TAG_INPUT_PREFIX = "inputPrefix",
            TAG_ITEM_STATE = "itemState",
            TAG_MSGTYPE = "msgType",
            TAG_MSGDATE = "msgDate",
            TAG_MSGTIME = "msgTime",
            TAG_ELAPSED_TIME = "elapsedTime",
            TAG_ELAPSED_RATIO = "elapsedRatio",
            TAG_PRIVATE = "private",
            TAG_VIDEO_VISIBLE = "videoVisible",
            TAG_PIP_VISIBLE = "pipVisible",
            TAG_PIP_X = "pipX",
            TAG_PIP_Y = "pipY",
            TAG_VIDEO_MUTE = "videoMute",
            TAG_VIDEO_TOGGLED = "videoToggled",
            TAG_NAV_ARROW_VISIBLE = "navArrowVisible",
            TAG_DECODE_RESOLUTION_WIDTH = "decodeResolutionWidth",
            TAG_DECODE_RESOLUTION_HEIGHT = "decodeResolutionHeight",
            TAG_SELFVIEW_RESOLUTION_WIDTH = "selfviewResolutionWidth",
            TAG_SELFVIEW_RESOLUTION_HEIGHT = "selfviewResolutionHeight",
            TAG_DECODE_MUTE = "decodeMute",
            TAG_VIDEO_SECURED = "videoSecured",
            TAG_WLAN_SSID_STATE = "ssidState",
            TAG_WLAN_SSID_SOURCE = "ssidSource",
            TAG_WLAN_SSID_LEVEL = "ssidLevel",
            PAGE_FLAG_CALL = "FlagCall",
            PAGE_FLAG_LIST = "FlagList",
            TAG_TABS = "tabs",
            TAG_TABS_FILTER = "filter",
            TAG_SDA_TYPE = "sdaType",
            // Network Setting id List
            ID_NETWORK_SETTINGS = "networkStg",
            ID_SECURITY_SETTINGS = "securityStg",
            ID_STATUS_SETTINGS = "statusStg",
            ID_AUX_SETTINGS = "auxStg",
            ID_EHOOK = "ehook",
            ID_CONSOLE_LOG = "consoleLog",
            ID_RESET_SETTINGS = "resetStg",
            ID_MICROPHONES = "microphones",
            ID_WIRELESS_MICROPHONE = "wirelessMicrophone",
            ID_WIRED_MICROPHONE = "wiredMicrophone",

            //  Security id List
            ID_SECURE_MODE = "secureMode",
            ID_LSC = "lsc", // local significant certificate
            ID_TRUST_LIST = "trustlist",
            ID_802_AUTHENTICATION = "802Auth",
            ID_AUTH_STRING = "authStr",
            ID_CTL = "ctl",
            ID_ITL = "itl",
            ID_CONFIG = "config",
            //  802Authentication id List
            ID_DEVICE_AUTH = "deviceAuth",
            ID_EAP = "eap",
            //  Transaction
            ID_TRANSACTION_STATUS = "transStatus",
            ID_DEVICE_ID = "devId",
            ID_SHARED_SECRET = "secret",
            ID_REALM = "realm", // Domain
            ID_TRANSACTION_STATE = "state",
            //  Eap id List
            ID_EAP_PROTOCOL = "protocol",

            // Reset id List
            ID_RESET_DEVICE = "resetDevice",
            ID_RESET_ALL = "resetAll",
            ID_RESET_NETWORK = "resetNetwork",
            ID_RESET_SECURITY = "resetSecurity",
            ID_RESET_SERVICE_MODE = "resetServiceMode",

            // Ethernet Setting id List
            ID_ETHERNET_SETTINGS = "ethernetmenu",
            ID_DHCP = "dhcp",
            ID_IPADDR = "ip",
            ID_SUBNETMASK = "submask",
            ID_DEFAULT_ROUTER = "drouter",
            ID_DNS1 = "dns1",
            ID_DNS2 = "dns2",
            ID_DNS3 = "dns3",
            ID_ALT_TFTP = "altertftp",
            ID_TFTP1 = "tftp1",
            ID_TFTP2 = "tftp2",
            ID_BOOTP = "btp",
            ID_DHCP_RELEASED = "dhcpreleased",
            ID_SERVICE_MODE = "servicemode",

            // IPV4 Setting id List
            ID_IPV4 = "ipv4menu", // ID_IPV4 is id in the settings page while PAGE_ETHERNETIPV4_SETTINGS is the page name

            // IPV6 Setting id List
            ID_MACADDR = "macaddr",
            ID_DOMAIN = "domain",
            ID_VLAN_SUFFIX = "vlan",

            ID_OPE_VLAN = "opevlan",
            ID_ADMIN_VLAN = "adminvlan",
            ID_PC_VLAN = "pcvlan",
            ID_SWPORT = "swport",
            ID_PCPORT = "pcport",

            // SW port and PC port context id List
            ID_SUBNET_PREFIX = "subprefix",
            ID_IPV6 = "ipv6menu",
            ID_AUTO = "auto",
            ID_10_HALF = "tenhalf",
            ID_10_FULL = "tenfull",
            ID_100_HALF = "hunhalf",
            ID_100_FULL = "hunfull",
            ID_1000_FULL = "thafull",

            // Personal Preferences id List
            ID_RINGTONE = "ringtone",
            ID_WALLPAPER = "wallpaper",
            ID_BRIGHTNESS = "brightness",
            ID_CONTRAST = "contrast",
            ID_VIDEO = "video",
            ID_FONTSIZE = "font",
            ID_PHONENAME = "phonename",
            ID_HEADSETSIDETONE = "headsetsidetone",
            ID_HEADSETRINGER = "headsetringer",
            ID_CALLNOTIFICATION = "call_notification",
            ID_MOBILE = "bt_mobile",
            ID_TABLET = "bt_tablet",
            ID_BARGEALERT = "bargeAlert",
            ID_NAVLED = "navLed",
            // FlagList
            ID_FILTERNAME = "FilterName",
            ID_FLAGCALLUPDATE = "flagcallupdate",
            //Noise Alert
            ID_NOISEALERT = "noiseAlert",
            // Accessibility
            ID_VOICE_FEEDBACK = "vf_enable",
            ID_VOICE_FEEDBACK_SPEED = "vf_speed",
            ID_VF_SLOWEST = "vf_slowest",
            ID_VF_SLOWER = "vf_slower",
            ID_VF_NORMAL = "vf_normal",
            ID_VF_FASTER = "vf_faster",
            ID_VF_FASTEST = "vf_fastest",
            ID_INVERT_COLOR = "invert_color",

            // Video
            ID_BANDWIDTH = "bandwidth",
            ID_EXPOSURE = "exposure",
            ID_VIDEO_THROUGH_COMPUTER = "videoThroughComputer",

            // Hotspot
            ID_WLANSETUP = "app_wifi_hotspot",
            ID_WLAN_AUTH_SECURITY_MODE = "wlan_securitymode",
            ID_WLAN_AUTH_EAP_TLS_CERTIFICATE_TYPE = "wlan_eaptls_cert_type",
            ID_WLAN_AUTH_PSK    = "psk_phrase",
            ID_WLAN_AUTH_WEP_KEY = "wepkey",
            ID_WLAN_AUTH_USERID = "userid",
            ID_WLAN_AUTH_PASSWORD = "passwd",
            ID_WLAN_AUTH_EAP_FAST_USERID = "userid",
            ID_WLAN_AUTH_EAP_FAST_PASSWORD = "passwd",
            ID_WLAN_AUTH_PEAP_MSCHAPV2_USERID = "userid",
            ID_WLAN_AUTH_PEAP_MSCHAPV2_PASSWORD = "passwd",
            ID_WLAN_80211_MODE = "wlan_80211mode", // Hotspot Band Mode: 80211a,  80211b,  80211g, 80211n
            ID_WLAN_SCAN_WIFI_ITEM_ID = "scan_wifi",
            ID_WLAN_SECURITY_MODE_NONE = "sec_none",
            ID_WLAN_SECURITY_MODE_WEP = "sec_wep",
            ID_WLAN_SECURITY_MODE_PSK = "sec_psk",
            ID_WLAN_SECURITY_MODE_EAP_AUTO = "sec_eap_auto",
            ID_WLAN_SECURITY_MODE_EAP_FAST = "sec_eap_fast",
            ID_WLAN_SECURITY_MODE_EAP_TLS = "sec_eap_tls",
            ID_WLAN_SECURITY_MODE_PEAP_GTC = "sec_peap_gtc",
            ID_WLAN_SECURITY_MODE_PEAP_MSCHAPV2 = "sec_peap_v2",
            ID_WLAN_SECURITY_MODE_PEAP = "sec_peap",
            ID_WLAN_AUTO_BAND = "band_auto",
            ID_WLAN_24_BAND_ONLY = "band_24",
            ID_WLAN_50_BAND_ONLY = "band_50",
            ID_WLAN_WPA_TOGGLE = "backward_compatibility_wpa_toggle";

    //Bluetooth
    public final static int BT_MAX_RENAME_STRING_SIZE = 50;

    /**
     * Bluetooth and top-level menu ids, again matched by exact content. ID_BTONOFF "bluetooth" and
     * PAGE_ACCESSORY_BLUETOOTH "Bluetooth" differ only in the case of the first letter, so equals
     * keeps them apart but equalsIgnoreCase would not. Most values here are all lower case, but
     * btConnect, btDisconnect, btUnpair and btRenameDevice have inner capitals, and ID_SPAM and
     * ID_TELE start with a capital. A value written in a different case does not match.
     * ID_SETTINGS "settings" is not the same string as PAGE_SETTINGS "AdminSettings", and
     * ID_BTCONTACT differs from PAGE_BTCONTACT.
     */
    public final static String
            ID_BTONOFF = "bluetooth",
            ID_BTLIST = "btlist",
            ID_BTCONNECT = "btConnect",
            ID_BTDISCONNECT = "btDisconnect",
            ID_BTUNPAIR = "btUnpair",
            ID_BTSYNCONTRACTS = "btsyncontracts",
            ID_BTCONTACT = "btcontactmenu",
            ID_BTADDDEVICE = "btadddevice",
            ID_BTRENAMEDEVICE = "btRenameDevice",
            ID_CALLHISTORY = "callhistory",
            /* id list */
            ID_PREFERENCES = "preferences",
            ID_ACCESSORIES = "accessories",
            ID_ACCESSIBILITY = "accessibility",
            ID_SETTINGS = "settings",
            ID_WIFI = "wifi",
            ID_PHONEINFO = "phoneinfo",
            ID_SPAM = "Spam",
            ID_TELE = "Telemarketer";

    /**
     * Four int codes from 0 to 3 with no gap. Because they are plain ints, a method taking one of
     * them also accepts any other int constant in this class. IMAGE_SAME_PARTTIAL and
     * SIG_LEVEL_TWO are both 2, so once passed they cannot be told apart, and a switch on the
     * value cannot know which group the caller meant.
     */
    public final static int
            /* image which require to refresh model for change */
            IMAGE_SAME_OR_SMALLER = 0,
            IMAGE_SAME = 1,
            IMAGE_SAME_PARTTIAL = 2,
            IMAGE_NOT_NULL = 3;

    /**
     * Several ids here share a value with earlier constants. ID_PRIVATE equals TAG_PRIVATE, and
     * ID_TIME and ID_DATE equal TAG_CALL_TIME and TAG_CALL_DATE. ID_USRID "userid" equals the
     * three WLAN user-id constants, while ID_PWD "password" differs from their "passwd". ID_URGENT
     * "urgent" is a prefix of ID_URGENT_MSG. The date and time ids are compared as strings. Read
     * as java.text.SimpleDateFormat patterns, lowercase mm would mean minutes rather than month,
     * and the unquoted letters in ID_HHMM_12 would be rejected. ID_MESSAGE_1 to ID_MESSAGE_5
     * differ only in their trailing digit.
     */
    public final static String
            /* new call related */
            ID_EXTENSION = "extension",
            ID_PIN = "pin",
            ID_REMEMBERME = "rememberme",

            // following four tags need to map with the Symphony Style
            ID_URGENT = "urgent",
            ID_NEW = "new",
            ID_PRIVATE = "private",
            ID_DATE_TIME = "dateTime",
            
            // key tags for voice mail
            ID_URGENT_MSG = "urgentmsg",
            ID_CALL_NAME = "callname",
            ID_REPLY_VOICE = "replyvoice",

            ID_CALL_EDIT = "calledit",
            ID_REPLY_ALL = "replyall",
            ID_PALYBACK_SPEED = "playbackspeed",
            ID_SORT = "sort",
            ID_DELETE_CONFIRM = "delconfirm",
            ID_AUDIOVM_INBOX = "vminbox",
            ID_AUDIOVM_SETUP = "vmsetup",
            ID_SEARCH_NUMBER = "searchnumber",
            ID_SEARCH_NAME   = "searchname",
            ID_MARK_URGENT = "markurgent",
            ID_MARK_PRIVATE = "markprivate",
            ID_REQUEST_HEARD = "requestheard",
            ID_FORWARD_ORIGINAL = "forwardoriginal",
            ID_DIAL_PREFIX = "dialprefix",
            ID_PHONE_NUMBER = "phonenumber",
            //Hedge Mobility Feature
            ID_VPN_MENU_ENABLED = "vpnenabled",
            ID_VPN_MENU_CHANGE_IDPW="vpnchangecredentials",
            ID_VPN_MENU_STATUS = "phonevpnstatus",
            ID_VPN_LOGIN_ID = "vpnloginid",
            ID_VPN_LOGIN_PW = "vpnloginpw",

            ID_EDGE_LOGIN_SERVICENAME = "edgeServiceName",
            ID_EDGE_LOGIN_USERID = "edgeUserID",
            ID_EDGE_LOGIN_PASSWORD = "edgePassword",

            ID_HURON_LOGIN_ACTIVATION_CODE = "huronActivationCode",
            ID_EDGE_LOGIN_SETTING = "edgeSetting",
            ID_MIGRATION_LOGIN_SETTING = "migrationSetting",

            ID_USRID = "userid",
            ID_PWD = "password",
            ID_DATE_OF_PROBLEM = "dateOfProblem",
            ID_TIME_OF_PROBLEM = "timeOfProblem",
            ID_DESCRIPTION_OF_PROBLEM = "descriptionOfProblem",
            ID_AUTOMATIC_DATETIME = "automaticDateTimeStg",
            ID_AUTOMATIC_TIMEZONE = "automaticTimezone",
            ID_TIME = "time",
            ID_DATE = "date",
            ID_TIMEZONE = "timeZone",
            ID_24HR_FORMAT = "24hrFormat",
            ID_DATE_FORMAT = "dateFormat",
            ID_TIME_SETTINGS = "timeSetting",
            ID_DATE_SETTINGS = "dateSetting",

            //date id list
            ID_MMDDYYYY = "mm/dd/yyyy",
            ID_DDMMYYYY = "dd/mm/yyyy",
            ID_YYYYDDMM = "yyyy/dd/mm",
            ID_YYYYMMDD = "yyyy/mm/dd",

            //time id list
            ID_HHMM_24 = "hh:mm",
            ID_HHMM_12 = "hh:mm + AM/PM",

        //Hedge Mobility Feature
            //Stg Msg
            ID_MESSAGE_1 = "message1",
            ID_MESSAGE_2 = "message2",
            ID_MESSAGE_3 = "message3",
            ID_MESSAGE_4 = "message4",
            ID_MESSAGE_5 = "message5";

    /**
     * All these groups share one int declaration and reuse the same small numbers. The value 0 is
     * NO_ICON, SIG_NONE, ITEM_IDLE, both Embrace level-zero constants and RECORDING_STOPPED, so a
     * switch on an int cannot use two of them as case labels. RTP_RX | RTP_TX evaluates to 3, the
     * value of RTP_DUPLEX, and RTP_DUPLEX & RTP_TX is 2. WIFI_NOICON (5) is one past
     * SIG_LEVEL_FOUR, and the Embrace no-battery and no-signal values (6) are one past level 5. So
     * a test value <= 5 accepts every Embrace level and rejects the no-battery or no-signal case.
     * The Symphony codes start at 1, so 0 matches neither.
     */
    public final static int
            /* call state, call type and RTP */
            NO_ICON = 0,
            RTP_RX = 1,
            RTP_TX = 2,
            RTP_DUPLEX = 3,
            // WiFi signal strength
            SIG_NONE = 0,
            SIG_LEVEL_ONE = 1,
            SIG_LEVEL_TWO = 2,
            SIG_LEVEL_THREE = 3,
            SIG_LEVEL_FOUR = 4,
            WIFI_NOICON = 5,
            ITEM_IDLE = 0,
            ITEM_SPINNING = 1,
            ITEM_CHECKED = 2,

            /* Embrace battery level */
            EMBRACE_BATTERY_LEVEL0 = 0,
            EMBRACE_BATTERY_LEVEL1 = 1,
            EMBRACE_BATTERY_LEVEL2 = 2,
            EMBRACE_BATTERY_LEVEL3 = 3,
            EMBRACE_BATTERY_LEVEL4 = 4,
            EMBRACE_BATTERY_LEVEL5 = 5,
            EMBRACE_NO_BATTERY = 6,
            /* Embrace signal strength */
            EMBRACE_SIGNAL_LEVEL0 = 0,
            EMBRACE_SIGNAL_LEVEL1 = 1,
            EMBRACE_SIGNAL_LEVEL2 = 2,
            EMBRACE_SIGNAL_LEVEL3 = 3,
            EMBRACE_SIGNAL_LEVEL4 = 4,
            EMBRACE_SIGNAL_LEVEL5 = 5,
            EMBRACE_NO_SIGNAL = 6,

            //Symphony related
            NEWCALL_SYMPHONY = 1,
            RECENTS_SYMPHONY = 2,

            // video recording related
            RECORDING_STOPPED = 0,
            RECORDING_STARTED = 1,
            RECORDING_PAUSED = 2;

    // this is the id for the profile segment
    public final static String ID_PROFILE = "idProfile";

    /**
     * Profile states run from 0 to 2. MAX_RENAME_STRING_SIZE is 50, the same as
     * BT_MAX_RENAME_STRING_SIZE above, but they are separate constants, so changing one leaves the
     * other unchanged. A length check such as name.length() > MAX_RENAME_STRING_SIZE first becomes
     * true at 51 characters.
     */
    public final static int
        // profile state
            WLAN_PROFILE_ALLOWED_STATE = 0,
            WLAN_PROFILE_LOCKED_STATE = 1,
            WLAN_PROFILE_RESTRCITED_STATE = 2,

            // The max string length for renaming devices
            MAX_RENAME_STRING_SIZE = 50;


}
