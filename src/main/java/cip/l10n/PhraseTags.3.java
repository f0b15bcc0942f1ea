package cip.l10n;

/**
 * Identifiers of localized phrases, some plain integers and some wrapped
 * as FormattedPhrase objects.
 */
public class PhraseTags {
    // misc common strings
    public static final int BACKLIGHT_IDLE_TIMEOUT1 = 1464;
    /**
     * Every int tag here is a compile-time constant, so javac copies its value into each class
     * that uses it. After changing a number, recompile all users, or they keep the old one. Only
     * the int tags can serve as switch case labels.
     */
    public static final int DAYS_BACKLIGHT_NOT_ACTIVE1 = 1465;
    public static final int ICON_BKSP = 1466;
    public static final int ICON_BACK = 1467;
    public static final int ANSWER = 1468;
    public static final int IGNORE = 1469;
    public static final int VOICEMAIL = 1470;
    public static final int PAIR = 1471;
    public static final int SWAP = 1472;
    public static final int RESUME = 1473;
    public static final int CALLLIST = 1474;
    public static final int SET = 1475;
    public static final int RESET = 1476;
    public static final int APPLY = 1477;
    public static final int ALL = 1478;
    

    public static final int SECURITY = 1479;
    public static final int CONFERENCE_SOFTKEY = 1480;
    public static final int REVERT = 1481;
    public static final int ASSIP = 1482;
    public static final int SIGN_IN = 1483;
    /**
     * Numbering is not contiguous: 1484 is skipped here, and 1528, 1530, 1531, 1533 and 1537
     * further down. Check a new value against every existing one, not just its neighbours.
     */
    public static final int NEW_CALL = 1485;
    public static final int SETUP = 1486;
    public static final int ITEMS = 1487;
    
    public static final int UNABLE_TO_TRANSFER = 1488;
    public static final int UNABLE_TO_CONFERENCE = 1489;
    public static final int FEATURE_IS_NOT_SUPPORTED = 1490;
    public static final int DIRECT_TRANSFER_DISABLED = 1491;
    public static final int IPV6_DAD_CONFIG = 1492;
    public static final int IPV6_REDIRECT_MESSAGE_CONFIG = 1493;

    public static final int IPV6_REPLAY_MULTICAST_ECHO_REQUEST = 1494;

    public static final int CURRENTLY_SET_TO_ENABLE = 1495;
    public static final int CURRENTLY_SET_TO_DISABLE = 1496;

    public static final int ENTER_ADMIN_PASSWORD = 1497;
    public static final int PARK_DESTINATION_UNAVAILABLE = 1498;
    public static final int CTL_SIGNATURE = 1499;
    public static final int ITL_SIGNATURE = 1500;

    // ringtone handling reasons and options
    public static final int SET_RINGTONE = 1501;
    public static final int SET_RINGTONE_FAILED = 1502;
    public static final int PLAY_RINGTONE = 1503;
    public static final int PLAY_RINGTONE_FAILED = 1504;

    public static final int LOST_SERVER_CONNECTION = 1505;
    public static final int HAVE_UNSAVED_SETTINGS = 1506;
    public static final int RESTART_CAUSE = 1507;
    /**
     * FormattedPhrase tags are objects built once when this class is initialized, not compile-time
     * constants. They are never inlined, cannot be switch case labels, and each field is one
     * instance shared by every reader.
     */
    public static final FormattedPhrase DO_YOU_WANT_TO_RESUME_S = new FormattedPhrase(1508);

    public static final int CAL_MISMATCH = 1509;
    /**
     * ONEMISSEDCALL and MISSEDCALLS are separate phrase objects with their own numbers, as are
     * ONEVOICEMAIL and VOICEMAILS below. Changing one leaves the other as it is.
     */
    public static final FormattedPhrase ONEMISSEDCALL = new FormattedPhrase(1510);
    public static final FormattedPhrase MISSEDCALLS = new FormattedPhrase(1511);
    
    public static final FormattedPhrase ONEVOICEMAIL = new FormattedPhrase(1512);
    public static final FormattedPhrase VOICEMAILS = new FormattedPhrase(1513);
    
    public static final int ERROR_WITH_EXCLAMATION = 1514;

    public static final FormattedPhrase IPV4_STATE = new FormattedPhrase(1515);

    public static final FormattedPhrase IPV6_STATE = new FormattedPhrase(1516);

    public static final int CDP_NEIGHBOR_DEVICE_ID = 1517;
    public static final int CDP_NEIGHBOR_IP_ADDRESS = 1518;
    public static final int CDP_NEIGHBOR_PORT = 1519;
    public static final int CDP_NEIGHBOR_IPV6_ADDRESS = 1520;

    public static final int UNABLE_TO_OBTAIN_RINGTONE_LIST = 1521;

    /**
     * LIMITMISSEDCALL is a FormattedPhrase while its neighbours are ints, so it cannot be used in
     * a switch alongside them.
     */
    public static final FormattedPhrase LIMITMISSEDCALL = new FormattedPhrase(1522);
    public static final int LINE_KEY_NOT_CONFIGURED = 1523;

    public static final int FAC_FAILED = 1524;
    public static final int CMC_FAILED = 1525;

    public static final int INVALID_CODE_IN_SPEEDDIAL = 1526;
    public static final int PLEASE_ENTER_AGAIN = 1527;
    public static final int UNABLE_SETUP_CALL = 1529;
    public static final int PICKUP_IS_TEMP_UNAVAILABLE = 1532;
    public static final int CALLS = 1534;
    public static final int INVALID_PORT_RANGE = 1535;
    public static final int DUPLICATE_IP_TOAST = 1536;
    public static final int PLEASE_SELECT_PRT_DESC = 1538;

    public static final int RcvrEncrypted = 1522;
    public static final int SenderEncrypted = 1523;

    public static final int APPS_SK = 1550;
    public static final int FAVORITES_SK = 1551;
    public static final int CONF_SETTINGS = 1552;
    
    /**
     * Every tag declared after this line is at least 3000, and every tag before it is below 3000.
     * New tags should keep to that split.
     */
    public static final int NEW_MODEL_PHRASE_OFFSET = 3000;

    public static final int NETWORK_SETUP = 3303;

    public static final int GENERIC_APPLICATION = 3313;

    public static final FormattedPhrase ON_LINE = new FormattedPhrase(3320);
    public static final FormattedPhrase FROM_LINE = new FormattedPhrase(3321);

    public static final int LastTimeApplyConfig = 3367;
    public static final int ALERTING_CALLS = 3368;

    public static final int FILTER_ALL_CALLS = 3426;

    public static final int SECURITY_SETUP = 3435;
    public static final int SECURITY_SETUP_NOCONFIG = 3436;
    public static final int PAUSE = 3574;
    public static final int APPLY_TO_ALL = 3575;
    public static final int OPEN = 3580;
    public static final int CLOSE = 3581;
    public static final int ALL_APPLICATIONS = 3582;
    public static final int RUNNING_APPLICATIONS = 3583;
    public static final int APP_MENU = 3584;
    public static final int SWITCH_TO = 3585;
    public static final int CLOSE_APP = 3586;

    public static final int RUNNING_APPS = 3588;

    public static final int ADMIN_SETTINGS = 3590;
 
    public static final int PLEASE_SELECT = 3591;

    public static final int IPv4_Config = 3592;

    public static final int UNSAVED_CHANGES = 3598;
    public static final int UNSAVED_CHANGES_WARNING = 3599;
    public static final int INVALID_SETTINGS = 3603;

    /**
     * These three sit numerically between IPv4_Config (3592) and UNSAVED_CHANGES (3598) but are
     * declared after 3603. The file is grouped by topic, not sorted by value.
     */
    public static final int ALL_SETTINGS = 3593;
    public static final int NETWORK_SETTINGS = 3594;
    public static final int SECURITY_SETTINGS = 3595;
    public static final int VIEW = 3606;
    public static final int CONFIGURE = 3609;

    public static final int RESET_ALL_MSG = 3611;
    public static final int RESET_NETWORK_MSG = 3612;
    public static final int RESET_SECURITY_MSG = 3613;

    public static final int INCORRECT_PASSWORD = 3617;
    public static final int UPGRADE_LSC = 3618;
    public static final int ENTER_AUTHORIZATION_STRING = 3619;

    public static final int PHONE_INFORMATION = 3620;

    public static final int STANDBY_SERVER = 3633;

    public static final int NO_CONTACTS_APPS = 3637;
    public static final int NO_MESSAGES_APPS = 3638;
    public static final FormattedPhrase CLOSE_APP_ALERT_MSG = new FormattedPhrase(3639);
    public static final FormattedPhrase CLOSE_APP_WHILE_BUSY_ALERT = new FormattedPhrase(3640);
    public static final int CLOSE_APP_ALERT_TITLE = 3641;
    public static final FormattedPhrase MEMORY_ALERT_MSG = new FormattedPhrase(3642);
    public static final int MEMORY_ALERT_TITLE = 3644;

    public static final int WLAN_VERTICAL_ANTENNA = 3645;
    public static final int WLAN_HORIZONTAL_ANTENNA = 3646;
    public static final int WLAN_ANTENNA_DIVERSITY = 3647;

    public static final int WLAN_24_BAND_ONLY = 3648;
    public static final int WLAN_50_BAND_ONLY = 3649;
    public static final int WLAN_AUTO_BIAS_24_BAND = 3650;
    public static final int WLAN_AUTO_BIAS_50_BAND = 3651;
    public static final int WLAN_AUTO_BAND = 3652;

    public static final int WLAN_AUTO_UPSD_PSPOLL = 3653;
    public static final int WLAN_RESERVED_UPSD_ACTIVE = 3654;
    public static final int WLAN_RESERVED_PSPOLL = 3655;
    public static final int WLAN_ACTIVE_ONLY = 3656;

    public static final int WLAN_SECURITY_MODE_NONE = 3657;
    public static final int WLAN_SECURITY_MODE_WEP = 3658;
    public static final int WLAN_SECURITY_MODE_PSK = 3659;
    public static final int WLAN_SECURITY_MODE_EAP_FAST = 3660;
    public static final int WLAN_SECURITY_MODE_PEAP_MSCHAPV2 = 3661;
    public static final int WLAN_SECURITY_MODE_PEAP_GTC = 3662;
    public static final int WLAN_SECURITY_MODE_EAP_TLS = 3663;
    public static final int WLAN_SECURITY_MODE_PEAP = 3664;

    public static final int WLAN_USER_INSTALLED_CERTIFICATE = 3665;
    public static final int WLAN_MANUFACTURING_INSTALLED_CERTIFICATE = 3666;
    public static final int WLAN_CAPF_INSTALLED_CERTIFICATE = 3667;
    public static final int WLAN_UNIT_TEST_INSTALLED_CERTIFICATE = 3668;

    public static final int WLAN_SCAN_AUTO = 3669;
    public static final int WLAN_SCAN_SINGLE_AP = 3670;
    public static final int WLAN_SCAN_CONTINUOUS = 3671;
    public static final int WLAN_AUTO = 3672;
    public static final int WLAN_VERY_LONG_DOZE = 3673;
    public static final int WLAN_LDOZ_PLUS = 3674;
    public static final int WLAN_SDOZ_PLUS = 3675;
    public static final int WLAN_LONG_DOZE = 3676;
    public static final int WLAN_SHORT_DOZE = 3677;
    public static final int WLAN_ACTIVE = 3678;

    /**
     * The five WLAN_STATE tags are consecutive, 3679 to 3683. WLAN_STATE itself (3848) lies
     * outside this run.
     */
    public static final int WLAN_STATE_NO_ENABLED_PROFILES = 3679;
    public static final int WLAN_STATE_SCANNING_PROFILES = 3680;
    public static final int WLAN_STATE_ROAM_OOR = 3681;
    public static final int WLAN_STATE_SCANNING_NETWORK = 3682;
    public static final int WLAN_STATE_CONNECTED = 3683;

    /**
     * The eight WLAN_UP tags are consecutive, 3684 to 3691. Keep new tags outside this run if
     * anything steps through it by offset.
     */
    public static final int WLAN_UP_BestEffortData = 3684;
    public static final int WLAN_UP_Background = 3685;
    public static final int WLAN_UP_Spare = 3686;
    public static final int WLAN_UP_ExcellentEffort = 3687;
    public static final int WLAN_UP_ControlLoad = 3688;
    public static final int WLAN_UP_Video = 3689;
    public static final int WLAN_UP_Voice = 3690;
    public static final int WLAN_UP_NetworkControl = 3691;

    public static final int WLAN_ACI_BE = 3692;
    public static final int WLAN_ACI_BK = 3693;
    public static final int WLAN_ACI_VI = 3694;
    public static final int WLAN_ACI_VO = 3695;
        
    /**
     * The WLAN_AC tags (3696 to 3699) are not in the same order as the WLAN_ACI tags above: BE,
     * BK, VI, VO there; Background, BestEffort, Video, Voice here.
     */
    public static final int WLAN_AC_Background = 3696;
    public static final int WLAN_AC_BestEffort = 3697;
    public static final int WLAN_AC_Video = 3698;
    public static final int WLAN_AC_Voice = 3699;
    
    public static final int WLAN_ENCRYPTION_NONE = 3700;
    public static final int WLAN_ENCRYPTION_WEP = 3701;
    public static final int WLAN_ENCRYPTION_TKIP = 3702;
    public static final int WLAN_ENCRYPTION_AES = 3703;

    public static final int WLAN_AuthModeOpen = 3704;
    public static final int WLAN_AuthModeShared = 3705;
    public static final int WLAN_AuthModeAutoSwitch = 3706;
    public static final int WLAN_AuthModeWPA = 3707;
    public static final int WLAN_AuthModeWPAPSK = 3708;
    public static final int WLAN_AuthModeWPANone = 3709;
    public static final int WLAN_AuthModeWPA2 = 3710;
    public static final int WLAN_AuthModeWPA2PSK = 3711;

    public static final int WLAN_CONN_FAIL_QOS = 3712;
    public static final int WLAN_CONN_FAIL_SECURITY = 3713;
    public static final int WLAN_CONN_FAIL_REGULATORY_DOMAIN = 3714;
    public static final int WLAN_CONN_FAIL_CONNECT = 3715;
    public static final int WLAN_CONN_FAIL_ASSOCIATION = 3716;
    public static final int WLAN_CONN_FAIL_AUTHENTICATION = 3717;
       

    public static final int WLAN_SSID = 3718;
    public static final int WLAN_80211_MODE = 3719;
    public static final int WLAN_ACCESS_POINT = 3720;
    public static final int WLAN_POWER_SAVE = 3721;
    public static final int WLAN_SECURITY_MODE = 3722;
    public static final int WLAN_USER_NAME = 3723;

    public static final int WLAN_PASSWD = 3724;
    public static final int WLAN_PASS_PHRASE = 3725;
    public static final int WLAN_KEY_STYLE = 3726;
    /**
     * The four WEP key tags run consecutively from 3727 to 3730, so WLAN_WEP_KEY1 + (n - 1) is key
     * n for n from 1 to 4, e.g. 3727 + 2 = 3729 for key 3. Inserting a tag inside the run breaks
     * that.
     */
    public static final int WLAN_WEP_KEY1 = 3727;
    public static final int WLAN_WEP_KEY2 = 3728;
    public static final int WLAN_WEP_KEY3 = 3729;
    public static final int WLAN_WEP_KEY4 = 3730;

    public static final int WLAN_CONFIG = 3731;
    public static final int WLAN_SECURITY_CONFIG = 3732;
    public static final int WLAN_HEX_KEY = 3733;
    public static final int WLAN_ASCII_KEY = 3734;
    public static final int WLAN_EAP_TLS_MANUFACTURING_INSTALLED = 3735;
    public static final int WLAN_EAP_TLS_USER_INSTALLED = 3736;

    public static final int WLAN_WPA_BACKWARD_COMPATIBILITY = 3737;

    public static final int ACCESSORY_MIC = 3761;
    public static final int ACCESSORY_SPKR = 3762;
    public static final int ACCESSORY_AUDIO = 3763;
    public static final int ACCESSORY_AUDIO_NOTIFICATIONS = 3764;
    public static final int ACCESSORY_GENERAL = 3765;

    public static final int PHONE_SETTINGS = 3766;

    public static final int WLAN_KEY_INDEX = 3806;
    /**
     * Indexes 1 to 4 run consecutively from 3807 to 3810 after the base WLAN_KEY_INDEX (3806), so
     * WLAN_KEY_INDEX + n is index n, e.g. 3806 + 4 = 3810.
     */
    public static final int WLAN_KEY_INDEX_1 = 3807;
    public static final int WLAN_KEY_INDEX_2 = 3808;
    public static final int WLAN_KEY_INDEX_3 = 3809;
    public static final int WLAN_KEY_INDEX_4 = 3810;

    public static final int WLAN_WEP_KEY_LEN = 3811;
    public static final int WLAN_WEP_KEY_LEN_40 = 3812;
    public static final int WLAN_WEP_KEY_LEN_128 = 3813;

    public static final int WLAN_STATS = 3814;
    public static final int WLAN_VIEW_STATS = 3815;
    public static final int WLAN_INFO_TxBytes = 3816;
    public static final int WLAN_INFO_RxBytes = 3817;
    public static final int WLAN_INFO_TxPkts = 3818;
    public static final int WLAN_INFO_RxPkts = 3819;
    public static final int WLAN_INFO_TxPktsDropped = 3820;
    public static final int WLAN_INFO_RxPktsDropped = 3821;
    public static final int WLAN_INFO_TxPktsErr = 3822;
    public static final int WLAN_INFO_RxPktsErr = 3823;
    public static final int WLAN_INFO_TxFrame = 3824;
    public static final int WLAN_INFO_McastTxFrame = 3825;
    public static final int WLAN_INFO_Retry = 3826;
    public static final int WLAN_INFO_MultiRetry = 3827;
    public static final int WLAN_INFO_Failed = 3828;
    public static final int WLAN_INFO_RtsSuccess = 3829;
    public static final int WLAN_INFO_RtsFailure = 3830;
    public static final int WLAN_INFO_AckFailure = 3831;
    public static final int WLAN_INFO_FrameDup = 3832;
    public static final int WLAN_INFO_RxFrag = 3833;
    public static final int WLAN_INFO_RoamingCnt = 3834;

    // Current AP
    public static final int WLAN_CURRENT_AP = 3846;
    public static final int WLAN_VIEW_CURRENT_AP = 3847;
    public static final int WLAN_STATE = 3848;
    public static final int WLAN_CONNECTION = 3849;
    public static final int WLAN_AP_INFO_name = 3850;
    public static final int WLAN_AP_INFO_frequency = 3851;
    public static final int WLAN_AP_INFO_lastRSSI = 3852;
    public static final int WLAN_AP_INFO_tsf = 3853;
    public static final int WLAN_AP_INFO_macAddr = 3854;
    public static final int WLAN_AP_INFO_beaconInterval = 3855;
    public static final int WLAN_AP_INFO_capability = 3856;
    public static final int WLAN_AP_INFO_ssidLength = 3857;
    public static final int WLAN_AP_INFO_rateBitMap = 3858;
    public static final int WLAN_AP_INFO_basicRateMap = 3859;
    public static final int WLAN_AP_INFO_currentChannel = 3860;
    public static final int WLAN_AP_INFO_dtimPeriod = 3861;
    public static final int WLAN_AP_INFO_countryString = 3862;
    public static final int WLAN_AP_INFO_channels24 = 3863;
    public static final int WLAN_AP_INFO_powerConstraint = 3864;
    public static final int WLAN_AP_INFO_power = 3865;
    public static final int WLAN_AP_INFO_channelUtilization = 3866;
    public static final int WLAN_AP_INFO_stationCount = 3867;
    public static final int WLAN_AP_INFO_availableAdmissionCapacity = 3868;
    public static final int WLAN_AP_INFO_wmmSupported = 3869;
    public static final int WLAN_AP_INFO_uapsdSupported = 3870;
    public static final int WLAN_AP_INFO_cisco_flags = 3871;
    public static final int WLAN_AP_INFO_proxyArp = 3872;
    public static final int WLAN_AP_INFO_securityFlags = 3873;
    public static final int WLAN_AP_INFO_ccxVerNum = 3874;

    // Parked call, with a short form of the phrase
    public static final FormattedPhrase PARKED_ON_S = new FormattedPhrase(3878).setShortTag(3883, 20);

    /**
     * 3883 is the short tag of PARKED_ON_S above and has no int constant of its own. A new tag
     * given 3883 would share it with the short form of the parked-call phrase.
     */
    public static final int CALL_RETRIEVED = 3879;
    public static final int CONNECTED_TO = 3880;
    public static final int WHISPER_TO = 3881;
    public static final int WHISPER_FROM = 3882;
 
    public static final int RING_TONE = 3884;
    public static final FormattedPhrase CALLS_FOR = new FormattedPhrase(3885);
    public static final int RING_TONE_SET_ALERT = 3886;
    public static final int RING_TONE_PLAY_ALERT = 3887;
    public static final int MAX_RING_TONE_TOAST = 3888;
    public static final int MAX_RING_TONE_TOAST_CUSTOM = 3889;

    public static final FormattedPhrase DELETE_RING_TONE_ALERT = new FormattedPhrase(3890);
    public static final int RING_TONES_DOWNLOAD_FAIL = 3891;
    /**
     * Distinct from SET_RINGTONE (1501), and PLAY_RING_TONE below is distinct from PLAY_RINGTONE
     * (1503). The spellings differ only by an underscore, so check which number is wanted.
     */
    public static final int SET_RING_TONE = 3892;
    public static final int PLAY_RING_TONE = 3893;
    /**
     * Settings (3894) is unrelated by number to PHONE_SETTINGS (3766), ALL_SETTINGS (3593) and
     * ADMIN_SETTINGS (3590).
     */
    public static final int Settings = 3894;

    public static final int DELETE_RING_TONE = 3895;
    public static final int WALLPAPER = 3896;

    public static final int FONTSIZE = 3897;

    public static final int SMALL = 3898;
    /**
     * REGULAR_DEFAULT (3899) and REGULAR_SIZE (3903) are different tags. The size tags are not
     * numbered in size order.
     */
    public static final int REGULAR_DEFAULT = 3899;
    public static final int MEDIUM_SIZE = 3900;
    public static final int TINY = 3901;
    public static final int LARGE_SIZE = 3902;
    public static final int REGULAR_SIZE = 3903;
    public static final int PHONENAME = 3904;

    public static final FormattedPhrase RINGTONE_FOR = new FormattedPhrase(3905);

    public static final FormattedPhrase RINGTONE_FOR_LINE = new FormattedPhrase(3906);

    public static final int DELETE_WALLPAPER = 3910;
    public static final int WALLPAPER_SET_ALERT = 3911;
    public static final int WALLPAPER_PREVIEW_ALERT = 3912;
    public static final int WALLPAPERS_DOWNLOAD_FAIL = 3913;
    public static final int WALLPAPER_DELETE_ALERT = 3914;
 
    public static final int SET_WALLPAPER = 3915;
   
    public static final int PREVIEW_WALLPAPER = 3916;
  
 
    /**
     * 3917 and 3923 are not assigned among these call tags.
     */
    public static final int CALL_TRANSFERED = 3918;
    public static final FormattedPhrase INTERCOM_COLON = new FormattedPhrase(3919);
    public static final FormattedPhrase LINE_COLON = new FormattedPhrase(3920);
    public static final int INCOMING_CALL_FROM = 3921;
    public static final int REVERTING_CALL_FROM = 3922;
    public static final int ENTER_A_NUMBER = 3924;
    public static final int ERASE_CTL_FILE = 3925;
    /**
     * LINE_COLON_NUM and LINE_NO_COLON below are separate phrases from LINE_COLON (3920). LINE
     * (3928) is a plain int, so it cannot stand in where a FormattedPhrase is expected.
     */
    public static final FormattedPhrase LINE_COLON_NUM = new FormattedPhrase(3926);
    public static final FormattedPhrase LINE_NO_COLON = new FormattedPhrase(3927);
    public static final int LINE = 3928;

    public static final int NO_RUNNING_APPS = 3930;

    public static final int RESET_DEVICE = 3960;
    public static final int RESET_DEVICE_MSG = 3961;
    public static final int PRESS_CONF_TO_COMPLETE = 3965;

    /* Setup Phrases */
    public static final int SELECT_SERVICE = 3966;
    public static final int USERNAME = 3967;
    public static final int ENTER_USERID_AND_PASSWD = 3968;

    public static final int HTTP_CONTENT_TYPE_NOT_SUPPORTED = 3970;
    public static final int AUTHORIZATION_REQUIRED = 3971;
    public static final int REDIRECTING = 3972;
    public static final int HTTP_REQUEST_CANCELLED = 3973;
    public static final int HOST_NOT_FOUND = 3974;
    public static final int XML_ERROR_4_PARSE_ERROR = 3975;
    public static final int REQUESTING = 3976;

    public static final int ENTER_INPUT_DATA = 3978;

    // press transfer to complete the transfer
    public static final int PRESS_XFER_TO_COMPLETE = 3987;

    //Unknown caller
    public static final int UNKNOWN_CALLER = 3995;
  
    public static final int EDIT_DIAL = 3996;
    public static final int DEL_RECORD_MSG = 3997;
    public static final int CLEAR_LIST_MSG = 3998;

    /**
     * 4000 to 4004 are not assigned. The numbering resumes at 4005.
     */
    public static final int FORWARD_ALL_CALLS = 4005;
    public static final int INTERCOM = 4006;
    public static final int ENTER_AN_INTERCOM_CODE = 4007;
    public static final int IDLE_APPLICATION = 4008;
    public static final int AUTODIAL_CANCELLED = 4009;
    public static final int APPMENU_EXTERNAL_APP = 4010;
    public static final int CONTACTS_EXTERNAL_APP = 4011;
    public static final int MESSAGES_EXTERNAL_APP = 4012;
    public static final int ENTER_A_SPEED_DIAL_NUMBER = 4013;

    /**
     * A separate tag from LOST_SERVER_CONNECTION (1505). The two numbers are independent.
     */
    public static final int LOST_CONNECTION_TO_THE_SERVER = 4015;

    public static final int SHOW_VIDEO = 4031;
    public static final int PREVIEW_VIDEO = 4032;
    /**
     * A separate tag from CALLLIST (1474). Only the underscore tells them apart.
     */
    public static final int CALL_LIST = 4033;

    //HLog login and logout
    public static final int HLOG_OUT_ALERT = 4045;
    public static final int HLOG_IN_ALERT = 4046;
    public static final int HLOG_OUT = 4047;
    public static final int HLOG_IN = 4048;
    //HG login and logout   
    public static final int HG_OUT = 4049;
    public static final int HG_IN = 4050;

    //Conference failed 
    public static final int FAILED_CONF = 4054;

    //fast_busy 
    public static final int FAST_BUSY = 4055;

    //Anonymous
    public static final int ANONYMOUS = 4056;

    //No free lines 
    public static final int NO_FREE_LINES = 4057;

    //Reg rejected
    public static final int REG_REJ = 4058;

    //Headset switch
    public static final int HEADSET_SWITCH = 4061;

    //DND off
    public static final int DND_OFF = 4064;

}
