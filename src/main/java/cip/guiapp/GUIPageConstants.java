/*
 * Collects the keys that name the GUI's pages as public static final String fields of a final
 * class that has no methods and no state. Each value is a compile-time constant, so javac copies
 * it into every class that refers to it, and a changed value takes effect there only after those
 * classes are recompiled. Several keys share a value or begin another key's value, so a value does
 * not always point back to one field.
 */
package cip.guiapp;

/**
 * Page Constants
 */
public final class GUIPageConstants {

  public static final String PAGE_NOT_FOUND = "NotFound";
  public static final String PAGE_HOME = "Home";

  public static final String PAGE_NO_CONTENT = "NoContent";
  public static final String PAGE_CALLUI = "CallUi";
  /**
   * Field names and values often differ, as PAGE_DIAL holding "NewCall" shows; a comparison
   * against a page key sees only the string value, so renaming a field changes nothing at runtime
   * while editing a value changes what it matches.
   */
  public static final String PAGE_DIAL = "NewCall";
  public static final String PAGE_SESSIONLIST = "SessionList";
  public static final String PAGE_SINGLE_CALL = "SingleCall";

  public static final String PAGE_INCOMING_CALL = "IncomingCall";
  public static final String PAGE_INCOMING_CALL_LIST = "IncomingCallList";
  /**
   * This value, "DsCallHistory", differs from PAGE_CALLHISTORY_DETAIL's "CallHistory" only by the
   * leading "Ds", so equals keeps the two apart but endsWith("CallHistory") is true for both.
   */
  public static final String PAGE_DIAL_DETAIL = "DsCallHistory";
  public static final String PAGE_EDIT_DIAL = "EditDial";
  public static final String PAGE_ALL_CALLS_LIST= "AllCallsList";
  public static final String PAGE_ACTIVE_CALLS_LIST= "ActiveCallsList";
  public static final String PAGE_MLPP_CALL_AUTH= "CallAuth";
  public static final String PAGE_MLPP_PRECEDENCE_LIST= "PrecedenceList";
  public static final String PAGE_REBOOTING_PROMPT= "RebootingPrompt";
  public static final String PAGE_UCM_RESETTING= "UcmResetting";

  /**
   * PAGE_RECENTS further down holds this same "CallHistoryList", so equals cannot tell which of
   * the two fields produced a key, and using both as case labels of one String switch fails to
   * compile as a duplicate label.
   */
  public static final String PAGE_CALLHISTORY_LIST = "CallHistoryList";
  public static final String PAGE_CALLHISTORY_DETAIL = "CallHistory";
  public static final String PAGE_CALLHISTORY_DELETE = "CallHistoryDelete";
  /**
   * Equal in value to PAGE_CALLHISTORY_LIST, so editing only one of the two splits keys that now
   * compare equal.
   */
  public static final String PAGE_RECENTS = "CallHistoryList";
  public static final String PAGE_VIDEO_PREVIEW = "VideoPreviewMenu";
  public static final String PAGE_VIDEO_FULL_SCREEN = "VideoFullScreen";
  public static final String PAGE_VIDEO_CALL = "VideoCallView";
  public static final String PAGE_CONTEXT_MENU = "ContextMenu";

  public static final String PAGE_MESSAGES = "MsgList";
  public static final String PAGE_VOICEMAIL_LINELIST = "VoicemailLineList";
  public static final String PAGE_FAVORITES_SERVICE_LIST = "FavoriteServiceList";
  public static final String PAGE_HELP_DESK = "HelpDesk";
  public static final String PAGE_ADMIN_LOGIN = "AdminLogIn";
  public static final String PAGE_ROOT_SETTINGS = "Settings";
  public static final String PAGE_DEVICE_INFO = "DeviceInfo";
  public static final String PAGE_ISSUE_AND_DIAGNOSTICS = "IssuesAndDiagnostics";
  public static final String PAGE_PRT = "ReportProblem";
  public static final String PAGE_PROBLEM_DESCRIPTION = "ProblemDescription";
  public static final String PAGE_PRT_ANIMATE = "PrtAnimate";
  public static final String PAGE_LAST_REPORT = "PrtLastReport";
  /**
   * PAGE_TIME_SETTINGS and PAGE_TIME_ZONE carry the same values as PAGE_TIMESETTINGS and
   * PAGE_TIMEZONE in the Date & Time group, so each pair names one key.
   */
  public static final String PAGE_TIME_SETTINGS = "TimeSettings";
  public static final String PAGE_TIME_ZONE = "TimeZone";
  public static final String PAGE_TIME_FORMAT = "TimeFormat";
  public static final String PAGE_LANGUAGE = "Language";
  public static final String PAGE_BLUETOOTH = "Bluetooth";
  public static final String PAGE_BLUETOOTH_DEVICE = "BluetoothDevice";
  public static final String PAGE_BLUETOOTH_ADD_DEVICES = "BluetoothAddDevices";
  public static final String PAGE_BLUETOOTH_RENAME = "BluetoothRename";
  public static final String PAGE_USER_PREFERENCES = "UserPreferences";
  public static final String PAGE_AUDIO_PREFERENCES = "AudioPreferences";
  public static final String PAGE_SMART_AUDIO_MENU = "SmartAudioMenu";
  public static final String PAGE_MICROPHONE_AUDIO = "MicrophoneAudio";
  public static final String PAGE_INCOMING_AUDIO = "IncomingAudio";
  public static final String PAGE_AUDIO_PATH_SELECTION = "AudioPathSelection";
  public static final String PAGE_SCREEN_PREFERENCES = "ScreenPreferences";
  public static final String PAGE_PHONE_NAME = "PhoneName";
  public static final String PAGE_NETWORK_AND_SERVICE = "NetworkAndService";
  public static final String PAGE_NETWORK_STATUS = "SettingsNetworkStatus";
  public static final String PAGE_IP_STACK = "IPStack";
  public static final String PAGE_IPV4_SETUP = "IPV4Setup";
  public static final String PAGE_IPV6_SETUP = "IPV6Setup";
  public static final String PAGE_DOMAIN = "Domain";
  public static final String PAGE_VLAN = "VLAN";
  public static final String PAGE_RINGTONE_LINELIST= "RingToneLinelist";
  public static final String PAGE_RINGTONE_VOLUME= "RingToneVolume";
  public static final String PAGE_RING_LIST= "RingList";
  public static final String PAGE_RINGTONE_AND_VOLUME_MENU= "RingToneAndVolumeMenu";
  public static final String PAGE_MICROPHONE= "MicrophoneSetting";
  public static final String PAGE_BRIGHTNESS= "Brightness";
  public static final String PAGE_SET_PASSWORD= "SetPassword";
  public static final String PAGE_RESTART_AND_RESET= "RestartAndReset";
  public static final String PAGE_RESTART= "RestartSystem";
  public static final String PAGE_FACTORYRESET = "FactoryReset";
  public static final String PAGE_SECURITY_SETUP = "SecuritySetup";
  public static final String PAGE_RESET_SECURITY_CERT = "ResetSecurityCertificate";
  public static final String PAGE_NETWORK_CONNECTION = "NetworkConnection";
  public static final String PAGE_NETWORK_ETHERNET= "Ethernet";
  public static final String PAGE_CUSTOMIZED_SERVICES= "CustomizedService";
  public static final String PAGE_ADVANCED_NETWORK = "AdvancedNetwork";
  public static final String PAGE_WIFI_CONNECTION = "WifiConnection";
  public static final String PAGE_WIFI_PROFILE_PSK="WifiProfilePsk";
  public static final String PAGE_WIFI_PROFILE_WEP="WifiProfileWep";
  /**
   * The lowercase x here sets this field apart from PAGE_8021X; the two are separate fields with
   * unrelated values, "WifiProfile8021x" and "802Auth".
   */
  public static final String PAGE_WIFI_PROFILE_8021x="WifiProfile8021x";
  public static final String PAGE_WIFI_PROFILE_NONE="WifiProfileNone";
  public static final String PAGE_WIFI_PROFILE_OTHER="WifiProfileOther";
  /**
   * The field name and its value "WifiForgetNetwork" are spelled differently, so searching for the
   * name and searching for the value turn up different places.
   */
  public static final String PAGE_WIFI_FORGET_NOTWORK="WifiForgetNetwork";
  public static final String PAGE_WIFI_PROFILE_SEC_SELECT="WifiSelectSecMode";
  public static final String PAGE_WIFI_PROFILE_FRE_SELECT="WifiSelectFrequency";
  public static final String PAGE_WIFI_PROFILE_CERT_SELECT="WifiSelectCert";
  public static final String PAGE_WIFI_APINFO = "WlanApInfo";
  public static final String PAGE_WALLPAPER_SETTINGS=  "WallPaper";
  public static final String PAGE_DEVICE_STATUS= "DeviceStatus";
  public static final String PAGE_STATUS_MESSAGES= "StatusMessages";
  public static final String PAGE_NETWORK_STATISTICS= "NetworkStatistics";
  public static final String PAGE_CALL_STATISTICS_LIST= "CallStatisticsList";
  public static final String PAGE_CALL_STATISTICS_AUDIO= "AudioCallStatistics";
  public static final String PAGE_CALL_STATISTICS_VIDEO= "VideoCallStatistics";
  public static final String PAGE_WLAN_STATISTICS= "WlanStatistics";
  public static final String PAGE_AUX_PORT= "AuxPort";
  public static final String PAGE_LSC = "LSC";
  public static final String PAGE_TRUST_LIST = "TrustList";
  public static final String PAGE_CTL = "CTL";
  public static final String PAGE_ITL = "ITL";
  public static final String PAGE_SIGNED_CONFIG = "SignedConfig";
  /**
   * "802Auth" is the start of PAGE_TRANSACTION_STATUS's "802AuthTransStatus", so
   * startsWith("802Auth") matches both pages while equals matches only this one.
   */
  public static final String PAGE_8021X = "802Auth";
  public static final String PAGE_TRANSACTION_STATUS = "802AuthTransStatus";
  public static final String PAGE_OOB_ACTIVATION = "OobActivation";
  public static final String PAGE_OOB_ACTIVATION_DONE = "OobActivationDone";
  public static final String PAGE_ONBOARD_SELECTION = "OnboardSelection";
  public static final String PAGE_EDGE_LOGIN = "EdgeLogin";
  public static final String PAGE_ISSUE_LIST = "IssuesList" ;
  public static final String PAGE_ISSUE_DETAIL = "IssueDetail";
  public static final String PAGE_DIAGNOSTICS_LIST = "DiagnosticsList";
  public static final String PAGE_MYLOGO_WALLPAPER= "MyLogoWallPaper";
  public static final String PAGE_CUSTOM_WALLPAPER= "CustomWallPaper";
  public static final String PAGE_SYSTEM_WALLPAPER= "SystemWallPaper";
  public static final String PAGE_WALLPAPER_PREVIEW= "WallPaperPreview";
  public static final String PAGE_CONTACTS= "DirSearchList";
  /**
   * Ends with the whole of PAGE_DIR_DETAIL's "DirContactDetail", the same Ds pattern as
   * PAGE_DIAL_DETAIL, so only exact equality separates the two detail pages.
   */
  public static final String PAGE_DS_DIR_DETAIL= "DsDirContactDetail";
  public static final String PAGE_DIR_DETAIL = "DirContactDetail";
  public static final String PAGE_QUICKSPEEDDIAL= "QuickSpeedDial";
  /**
   * This value ends with a hyphen and is not the start of PAGE_QUICKSPEEDDIAL's "QuickSpeedDial",
   * so "QuickSpeedDial".startsWith("QuickSD-") is false and a prefix test with it never matches
   * that plain key.
   */
  public static final String PAGE_QUICKSPEEDDIAL_PREFIX= "QuickSD-";
  public static final String PAGE_EDIT_SPEEL_DIAL= "EditSpeedDial";
  public static final String PAGE_SPEEL_DIAL_MENU= "SpeedDialMenu";
  public static final String PAGE_DELETE_SPEEL_DIAL= "DeleteSpeedDial";
  public static final String PAGE_ACCESSIBILITY= "AccessibilityMenu";
  public static final String PAGE_VOICE_FEEDBACK_SPEED= "VoiceFeedbackSpeedMenu";
  public static final String PAGE_VOICE_FEEDBACK_VOLUME= "VoiceFeedbackVolumeMenu";
  public static final String PAGE_VOICE_FEEDBACK_ENABLE= "VoiceFeedbackVolumeEnable";
  public static final String PAGE_VOICE_FEEDBACK_PASSWORD= "VoiceFeedbackVolumePassword";
  public static final String PAGE_FONT_SIZE= "FontSize";
  public static final String PAGE_ASSISTANT= "Assistant";
  public static final String PAGE_ASSISTANT_SETTINGS= "AssistantSettings";
  /**
   * Both alert-model values end in a hyphen, and "GuideAlertModel-" contains "AlertModel-", so
   * contains("AlertModel-") accepts a key beginning with either, whereas startsWith("AlertModel-")
   * rejects one beginning "GuideAlertModel-".
   */
  public static final String PAGE_ALERT_MODEL= "AlertModel-";
  public static final String PAGE_GUIDE_ALERT_MODEL="GuideAlertModel-";
  public static final String PAGE_ACTION_BUTTON_CALL="ActionButtonCall";

  /**
   * Xsi Service
   */
  public static final String PAGE_XSI_PREFIX = "Xsi";
  /**
   * All five XSI keys here begin with PAGE_XSI_PREFIX's "Xsi", so startsWith(PAGE_XSI_PREFIX) is
   * true for each of them, "XsiMenu".startsWith("Xsi") being one case; any new key starting with
   * "Xsi" passes the same test.
   */
  public static final String PAGE_XSI_MENU = "XsiMenu";
  public static final String PAGE_XSI_TEXT = "XsiText";
  public static final String PAGE_XSI_GRAPHICS = "XsiGraphics";
  public static final String PAGE_XSI_INPUT = "XsiInput";
  public static final String PAGE_XSI_EDITDIAL = "XsiEditDial";

  /**
   * HTTPAuth
   */
  public static final String PAGE_HTTP_AUTH = "HttpAuth";
  /**
   * Calendar service
   */
  public static final String PAGE_MSCALENDAR = "MSCalendar";
  /**
   * Every calendar key begins with PAGE_MSCALENDAR's "MSCalendar", so a startsWith test on that
   * value also matches the login, info, detail and OBTP pages.
   */
  public static final String PAGE_MSCALENDAR_LOGIN = "MSCalendarLogin";
  public static final String PAGE_MSCALENDAR_INFO = "MSCalendarInfo";
  public static final String PAGE_MSCALENDAR_DETAIL = "MSCalendarDetail";
  public static final String PAGE_MSCALENDAR_OBTP = "MSCalendarOBTP";     // One button to press
  /**
   * PAGE_MSCALENDAR_OBTP's value begins this one, so
   * "MSCalendarOBTPMultiple".startsWith("MSCalendarOBTP") is true and only equals separates the
   * single and multiple pages.
   */
  public static final String PAGE_MSCALENDAR_OBTP_MULTIPLE = "MSCalendarOBTPMultiple";

  /**
   * VPN
   */
  public static final String PAGE_VPN_LOGIN = "VpnLogin";

  /**
   * VPN statistics
   */
  public static final String PAGE_VPN_STATISTICS_MENU = "VpnStatisticsMenu";
  public static final String PAGE_VPN_CONNECTION_DETAILS = "VpnConnectionDetails";
  public static final String PAGE_VPN_CONNECTION_LIST = "VpnConnectionList";

  /**
   * Admin settings
   */
  public static final String PAGE_ADMIN_SETTINGS = "AdminSettings";
  /**
   * Neighbor list
   */
  public static final String PAGE_NEIGHBOR_LIST = "NeighborList";
  public static final String PAGE_NEIGHBOR_DETAILS = "NeighborDetails";

  /**
   * Status
   */
  public static final String PAGE_STATUS = "Status";

  /**
   * Trace settings
   */
  public static final String PAGE_TRACE_SETTINGS = "TraceSettings";

  /**
   * System configuration
   */
  public static final String PAGE_SYSTEM_CONFIGURATION = "SystemConfiguration";

  /**
   * USB
   */
  public static final String PAGE_USB = "USB";

  /**
   * Diagnostics settings
   */
  public static final String PAGE_DIAGNOSTICS_SETTINGS = "DiagnosticsSettings";
  public static final String PAGE_DIAGNOSTICS_AUDIO = "DiagnosticsAudio";
  public static final String PAGE_DIAGNOSTICS_WLAN = "DiagnosticsWLAN";
  /**
   * PAGE_DIAGNOSTICS_WLAN's "DiagnosticsWLAN" begins this value, while
   * PAGE_DIAGNOSTICS_WLAN_DETAILS holds "DiagnosticsAPDetail" without "WLAN", so here the field
   * names do not follow the value patterns.
   */
  public static final String PAGE_DIAGNOSTICS_WLAN_PROFILE = "DiagnosticsWLANAPDetail";
  public static final String PAGE_DIAGNOSTICS_WLAN_DETAILS= "DiagnosticsAPDetail";

  /**
   * Reset settings
   */
  public static final String PAGE_RESET_SETTINGS = "ResetSettings";
  /**
   * Info
   */
  public static final String PAGE_PHONE_INFO =  "PhoneInfo";
  public static final String PAGE_MODEL_INFO = "ModelInfo";
  public static final String PAGE_FIRMWARE_VERSION = "FirmwareInfo";
  public static final String PAGE_INFO_CALL_MANAGER = "InfoCallManager";
  public static final String PAGE_INFO_NETWORK = "InfoNetwork";
  /**
   * "InfoNetwork" from the line above is a prefix of "InfoNetworkIpv4", so a startsWith check on
   * the network key also accepts the IPv4 page.
   */
  public static final String PAGE_INFO_NETWORK_IPV4 = "InfoNetworkIpv4";
  public static final String PAGE_INFO_WLAN = "InfoWlan";
  public static final String PAGE_INFO_HTTP = "InfoHttp";
  public static final String PAGE_INFO_LOCALE = "InfoLocale";
  public static final String PAGE_INFO_SECURITY = "InfoSecurity";
  public static final String PAGE_INFO_QOS = "InfoQos";
  public static final String PAGE_INFO_UI = "InfoUI";
  public static final String PAGE_INFO_BATTERY = "InfoBattery";
  /**
   * Date & Time
   */
  public static final String PAGE_DATE_TIME_SETTING = "DateTimeSettings";
  public static final String PAGE_DATESETTINGS = "DateSettings";
  /**
   * PAGE_TIMESETTINGS and PAGE_TIMEZONE repeat the values of PAGE_TIME_SETTINGS and
   * PAGE_TIME_ZONE, so both spellings of each name lead to one key and cannot appear together as
   * case labels in one String switch.
   */
  public static final String PAGE_TIMESETTINGS = "TimeSettings";
  public static final String PAGE_DATEFORMAT = "DateFormat";
  public static final String PAGE_TIMEZONE = "TimeZone";

  /**
   * WLAN
   */
  public static final String PAGE_WLAN_PROFILE_LIST = "WlanProfileList";
  public static final String PAGE_WLAN_SETUP_MENU = "WlanSetupMenu";
  public static final String PAGE_WLAN_PROFILE_NAME = "WlanProfileName";
  public static final String PAGE_WLAN_NETWORK_CONFIG = "WlanNetworkConfig";
  public static final String PAGE_WLAN_Configuration = "WlanConfiguration";
  public static final String PAGE_WLAN_SSID = "WlanSSID";
  public static final String PAGE_WLAN_PSK_KEY = "WlanPskKey";
  public static final String PAGE_WLAN_SEC_MODE = "WlanSecMode";
  public static final String PAGE_WLAN_80211_MODE = "Wlan80211Mode";
  public static final String PAGE_WLAN_ON_CALL_POWER_SAVE = "WlanOnCallPowerSave";
  public static final String PAGE_PHONE_SETTINGS_SOUNDS = "PhoneSettingsSounds";
  public static final String PAGE_VIBRATE = "SoundsVibrate";

    /**
     * Android Audio path (Ringer, PTT, music)
     */
    public static final String PAGE_RINGER_PTT_OUTPUT = "AudioOutput";
    /**
     * This value's lowercase t differs from PAGE_RINGTONE_LINELIST's "RingToneLinelist"; String
     * comparisons are case-sensitive, so "RingToneLinelist".startsWith("Ringtone") is false.
     */
    public static final String PAGE_RINGTONE = "Ringtone";
    public static final String PAGE_HEADSET_SIDETONE = "HeadsetSidetone";
}
