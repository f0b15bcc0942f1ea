package cip.l10n;

/**
 * Phrase tag constants, mostly for user-facing text such as sign-in, Wi-Fi,
 * contacts, favorites, meetings, headset and accessibility messages, and
 * activation status.
 */
public class PhraseTags {
    /**
     * Plain int tags are compile-time constants, so Java copies their values into every class that
     * reads them. After changing a number, recompile all users, or they keep the old value.
     * FormattedPhrase fields are objects built when this class initializes, and they are read at
     * run time instead. Several tags share a number, so editing one value can change text shown
     * elsewhere.
     */
    public static final int USR_SIGN_IN_BLOCKED_TITLE = 5126;
    public static final int USR_SIGN_IN_BLOCKED = 5127;
    public static final int FEATURE_UNAVAILABLE_FOR_TEMP = 5128;
    /**
     * The hex tags continue the decimal run. 0x1409, 0x140A and 0x140B are 5129, 5130 and 5131,
     * right after 5128. Check a new tag against both notations before picking a number.
     */
    public static final int WLAN_NO_USER_CERT_TXT = 0x1409;
    public static final int WLAN_NO_ROOT_CERT_TXT = 0x140A;
    public static final int SERVICE_INTERRUPTION = 0x140B;
    /**
     * The window title and the menu item label both use 4861, so they resolve to the same phrase.
     * Give one its own tag to word them differently.
     */
    public static final int WLAN_SSID_LIST_WINDOW_TITLE = 4861;
    public static final int WLAN_SCAN_SSID_MENU_ITEM_LABEL = 4861;
    public static final int WLAN_SCAN_SSID_OTHER_SOFTKEY_LABEL = 5039;
    /**
     * 0x0F0B is 3851 and 0x0E7A is 3706, well below the surrounding 5xxx range.
     */
    public static final int WLAN_EX_FREQUENCY = 0x0F0B;
    public static final int WLAN_SECURITY_MODE_EAP_AUTO = 0x0E7A;
    /**
     * 0x1450 through 0x1456 are 5200 through 5206, and no field here uses 5205. They lead into the
     * decimal run that starts at 5207.
     */
    public static final int WLAN_SSID_NOTE_SECURITY_MODE_EAP = 0x1450;
    public static final int WLAN_EAP_TLS_USER_CERTIFICATE_TYPE = 0x1451;
    public static final FormattedPhrase WLAN_ERROR_UNABLE_TO_JOIN_NETWORK = new FormattedPhrase(0x1452);
    public static final int WLAN_PSK_PASSPHRASE = 0x1453;
    /**
     * ForwardTo and ForwardTo_HEADER are separate objects over the same phrase 0x1454 and the same
     * short tag 8357. They differ only in the second setShortTag argument, 40 versus 20.
     */
    public static final FormattedPhrase ForwardTo = new FormattedPhrase(0x1454).setShortTag(8357, 40);
    public static final FormattedPhrase ForwardTo_HEADER = new FormattedPhrase(0x1454).setShortTag(8357, 20);
    public static final int CONTACTS_SEARCH_HINT = 0x1456;
    public static final int REMOTE = 5207;
    public static final int NOW = 5208;
    public static final int DELAY = 5209;
    /**
     * The field holds whatever setShortTag returns, so the chained call must hand back the
     * configured phrase. 5211 appears here only as a short tag, not as a field of its own.
     */
    public static final FormattedPhrase DEVICE_WILL_RESTART_IN_SECONDS = new FormattedPhrase(5210).setShortTag(5211, 20);
    public static final int READY_TO_UPGRADE = 5212;
    public static final int READY_TO_RESTART = 5213;
    public static final int CONTACTS_QUERY_TOO_SHORT = 5214;
    public static final int CONTACTS_SEARCH_UNKNOWN_ERROR = 5215;
    public static final FormattedPhrase SEARCH_CONTACTS = new FormattedPhrase(5216);
    public static final int CONTACTS_LOADING_MORE_RESULTS = 5217;
    public static final int VERIFY_NETWORK_CONNECTION = 5218;
    public static final FormattedPhrase MATCHING_CONTACTS = new FormattedPhrase(5219);
    public static final int INITIAL_CONTACTS_SEARCH_PROMPT = 5220;
    public static final int CONTACTS_NO_SEARCH_RESULTS = 5221;
    public static final int CONTACTS_NO_NETWORK_ERROR = 5222;
    public static final int CONTACTS_TEMPORARY_ERROR = 5223;
    public static final int CONTACTS_PERMANENT_ERROR = 5224;
    public static final int CONTACTS_NO_DIALABLE_ENTRIES_ERROR = 5225;
    public static final int CONTACTS_SEARCHING = 5226;
    public static final int NO_IPADDR_FROM_DHCP = 5227;
    public static final int NETWORK_INFO = 5228;
    public static final int WLAN_INVALID_ERROR = 5231;
    public static final int FAVORITES_NO_ENTRIES = 5233;
    public static final int HEADER_BAR_DIRECTORY = 5234;
    public static final int FAVORITES_SAVED_SUCCESS = 5235;
    public static final int FAVORITES_SAVED_FAILURE = 5236;
    public static final int FAVORITES_SOFTKEY_ADD = 5237;
    public static final int FAVORITES_SOFTKEY_REMOVE = 5238;
    public static final int FAVORITES_REMOVE_SUCCESS = 5239;
    public static final int FAVORITES_REMOVE_FAILURE = 5240;
    public static final int HURON_ERROR_INVALID_TOKEN = 5241;
    public static final int FAVORITES_REMOVE_TITLE = 5242;
    public static final int FAVORITES_REMOVE_Q1 = 5243;
    public static final int FAVORITES_REMOVE_Q2 = 5244;
    public static final int HEADER_BAR_RECENTS = 5245;
    public static final int RECENTS_NO_ENTRIES = 5246;
    public static final int MONTH_AND_DAY_FORMAT = 5247;
    public static final int CONTACTS_LOADING = 5248;
    public static final int LastTimeResetReboot = 5249;
    public static final int MESSAGE = 5251;
    public static final int MESSAGE_SENT_TITLE = 5252;
    public static final int MESSAGE_CALL_LATER = 5253;
    public static final int SEND_MESSAGE = 5254;
    public static final int MESSAGE_SORRY_CANT_TALK = 5255;
    public static final int MESSAGE_IN_MEETING = 5256;
    public static final int MESSAGE_SORRY_NO_TIME = 5257;
    public static final int MESSAGE_CANT_TALK_IM = 5258;
    public static final int MESSAGE_ERROR_INTERNAL = 5259;
    public static final int MESSAGE_ERROR_SENDING = 5260;
    public static final int MESSAGE_ERROR_NOTSPARK = 5261;
    public static final int MESSAGE_NOT_SENT = 5262;
    public static final int HURON_CONFIG_CORRUPTED = 5263;
    public static final int HURON_PAGING_LIVE = 5264;
    public static final int END_PAGE = 5265;
    public static final int BGB_JOIN_DURATION_STARTING_MINS = 5266;
    public static final int BGB_JOIN_DURATION = 5267;
    public static final int BGB_JOIN_DURATION_STARTING_MIN = 5268;
    public static final int BGB_JOIN_DURATION_STARTED_HOURS = 5269;
    public static final int BGB_ORGANIZER = 5270;
    public static final int MEETINGS = 5271;
    public static final int DISMISS_SK = 5272;
    public static final int LEAVE_SK = 5273;
    public static final int LOBBY_SK = 5274;
    /**
     * The short tag 5560 lies outside the numbered runs in this class.
     */
    public static final FormattedPhrase PARTICIPANTS = new FormattedPhrase(5275).setShortTag(5560, 40);
    public static final int MINUTE = 5276;
    public static final int HOUR = 5277;
    public static final int HOURS = 5278;
    public static final int JOINING = 5279;
    public static final int BGB_NOT_STARTED = 5280;
    public static final int BGB_LAST_PARTICIPANT = 5281;
    public static final int BGB_LEAVE = 5282;
    public static final int BGB_MEETING_TITLE = 5283;
    public static final int BGB_MEETING_TIME = 5284;
    public static final int BGB_AGENDA = 5285;
    public static final int BGB_TIME_FRAME = 5286;
    public static final int BGB_JOIN_IN_CALL = 5287;
    public static final int BGB_TWO_UPCOMING_MEETINGS = 5288;
    public static final int BGB_MULTIPLE_UPCOMING_MEETINGS = 5289;
    public static final int BGB_ALERT_TITLE = 5290;
    public static final int BGB_NOTIFICATION_ALERT_IN_CALL = 5291;
    public static final int BGB_NOTIFICATION_ALERT_IN_MEETING = 5292;
    public static final int VOLUME = 5293;
    public static final int SYSTEM_INFORMATION = 5294;
    public static final int NO_FAVORITES_HINT = 5295;
    public static final int WIRELESS_MICROPHONES = 5296;
    public static final int WIRED_MICROPHONES = 5297;
    public static final FormattedPhrase MICROPHONE = new FormattedPhrase(5298);
    public static final FormattedPhrase WIRED_MICROPHONE = new FormattedPhrase(5299);
    public static final FormattedPhrase WIRED_MICROPHONE_STATUS = new FormattedPhrase(5300);
    public static final int CONNECTED_L = 5301;
    public static final int DISCONNECTED_L = 5302;
    public static final int BGB_MEETING_LIST_NO_MEETINGS_INFO = 5303;
    public static final int BGB_LEAVE_FOR_CALL = 5304;
    public static final int MEMORY_LEAK_REBOOT = 5305;
    public static final int WIFI_SCAN_LIST_TITLE = 5306;
    public static final int WIFI_OTHER_TITLE = 5307;
    public static final FormattedPhrase TO_COLON = new FormattedPhrase(5308);
    public static final int MRA_ENTER_SERVICE_DOMAIN = 5309;
    public static final int BGB_JOIN_DURATION_STARTED_MINS = 5310;
    public static final int BGB_JOIN_DURATION_STARTED_MIN = 5311;
    public static final int DASIY_CHAIN_MIC_WARN = 5312;
    public static final FormattedPhrase WIRELESS_MICROPHONE_STATUS = new FormattedPhrase(5313);
    public static final FormattedPhrase WIRELESS_MIC_BATTERY_NOTIFY_D = new FormattedPhrase(5314);
    public static final FormattedPhrase WIRELESS_MIC_BATTERY_LEVEL_D = new FormattedPhrase(5315);
    public static final FormattedPhrase WIRELESS_MIC_CHARGING_LEVEL_D = new FormattedPhrase(5316);
    public static final FormattedPhrase WIRELESS_MIC_D_PARING_INSTRUCTION = new FormattedPhrase(5317);
    public static final FormattedPhrase WIRELESS_MIC_D_PARING_TITLE = new FormattedPhrase(5318);
    public static final FormattedPhrase WIRELESS_MIC_D = new FormattedPhrase(5319);
    public static final int WIRELESS_MIC_BATTERY_BAD = 5320;
    public static final int WIRELESS_MIC_DISCON_NOTIFY = 5321;
    public static final int WIRELESS_MIC_WIRED_INUSE = 5322;
    public static final int UPGRADING = 5323;
    public static final int UPGRADING_NOTIFY = 5324;
    public static final int RANGE = 5325;
    public static final int UNPAIR = 5326;
    public static final int UNPAIRED = 5327;
    public static final int LOST_LINK = 5328;
    public static final int WIRELESS_MIC_BATTERY_POOR_CONNECTION = 5329;
    public static final int CISCO_HEADSET = 5330;
    public static final int CISCO_HEADSET_SETTINGS = 5331;
    public static final int CISCO_HEADSET_SPEAKER = 5332;
    public static final int CISCO_HEADSET_MICROPHONE = 5333;
    public static final int CISCO_HEADSET_QUALITY = 5334;
    public static final int HEADSET_DETECTED = 5335;
    public static final int UPGRADING_FIRMWARE = 5336;
    /**
     * This plural prompt is a FormattedPhrase, while the singular SETUP_TIMEOUT_IN_SECOND_PROMPT
     * below is a plain int, so callers treat the two differently.
     */
    public static final FormattedPhrase SETUP_TIMEOUT_IN_SECONDS_PROMPT = new FormattedPhrase(5337);
    public static final int TUNNING = 5338;
    public static final int QUALITY = 5339;
    public static final int SIDETONE = 5340;
    public static final int TEST = 5341;
    public static final int GAIN = 5342;
    public static final int ADJUST_AUDIO = 5343;
    public static final int ADJUST_MICROPHONE = 5344;
    public static final int MICROPHONE_TEST = 5345;
    public static final int WIDEBAND = 5346;
    public static final int WARMER = 5347;
    public static final int BRIGHTER = 5348;
    public static final int SOFTER = 5349;
    public static final int LOUDER = 5350;
    public static final int SETUP_TIMEOUT_IN_SECOND_PROMPT = 5351;
    public static final int SPEAK_TO_SEE_THE_INPUT_LEVEL = 5352;
    public static final int POSTPONE = 5355;
    public static final int UPGRADE = 5356;
    public static final int HEADSET_UPGRADE_FAILURE = 5357;
    public static final FormattedPhrase HEADSET_UPGRADE_PROMPT_IN_SECONDS = new FormattedPhrase(5358);
    public static final int UPGRADE_STATUS = 5359;
    public static final int LAST_UPGRADE_TIME = 5360;
    public static final int CISCO_HEADSET_MODEL_DDP = 5361;
    public static final int CISCO_HEADSET_MODEL_MD_S = 5362;
    public static final int CISCO_HEADSET_MODEL_MD_M = 5363;
    public static final int CISCO_HEADSET_SETTINGS_RESET_MSG = 5364;
    public static final int CISCO_WIRELESS_HEADSET = 5365;
    /**
     * It is declared ahead of 5366. Declaration order has no effect; only the numbers matter.
     */
    public static final FormattedPhrase WLAN_CAN_NOT_FIND_NETWORK = new FormattedPhrase(5367);
    public static final int VOICE_VOLUME = 5366;
    public static final int ACCESSIBILITY = 5368;
    public static final int VOICE_FEEDBACK = 5369;
    public static final int VOICE_SPEED = 5370;
    public static final int INVERT_COLOR = 5371;
    public static final int SLOWEST = 5372;
    public static final int NORMAL = 5373;
    public static final int FASTEST = 5374;
    public static final int SELECTED = 5375;
    public static final int SAVED = 5376;
    public static final int HOME_SCREEN = 5377;
    public static final int INPUT_FIELD = 5378;
    public static final int PLACED_CALL_TO = 5379;
    public static final int MULTIPLE = 5380;
    public static final int MISSED_CALL_FROM = 5381;
    public static final int EDIT_SPEED_DIAL = 5382;
    public static final int HUNT_GROUP_STATUS = 5383;
    public static final int REMOVE_SPEED_DIAL_TITLE = 5384;
    public static final FormattedPhrase REMOVE_SPEED_DIAL_PROMPT = new FormattedPhrase(5385);
    public static final int SPEED_DIAL_SAVE_ERROR = 5386;
    public static final int DAISY_WAITING = 5390;
    public static final int PRIMARY_DETECTED = 5391;
    public static final int PRIMARY_CONNECTED = 5392;
    public static final int PRIMARY_DISCONNECTED = 5393;
    public static final int SECONDARY_DETECTED = 5394;
    public static final int SECONDARY_CONNECTED = 5395;
    public static final int SECONDARY_DISCONNECTED = 5396;
    public static final int DAISY_SYNCIN = 5397;
    public static final int DAISY_UPGRADING = 5398;
    public static final int DAISY_UPGRADE_ERROR = 5399;
    public static final int PARKED_CALL = 5408;
    public static final int PAGE = 5409;
    public static final int MENU = 5410;
    public static final int CALL_HELD = 5411;
    public static final int CALL_RESUMED = 5412;
    public static final int MUTE_ON = 5413;
    public static final int MUTE_OFF = 5414;
    public static final int SPEAKER = 5415;
    public static final int HELD_CALL = 5416;
    public static final int ACTIVE_CALL = 5417;
    public static final int TRUST_LIST_INSTALLED = 5418;
    /**
     * 8669 is used only as a short tag here.
     */
    public static final FormattedPhrase TOAST_EDIT_SPEEDDIAL = new FormattedPhrase(5419).setShortTag(8669, 20);
    /**
     * This int and the FormattedPhrase on the next line must carry the same number, 5420, so
     * change both together.
     */
    public static final int COPYRIGHT_PHRASE_ID = 5420;
    public static final FormattedPhrase COPYRIGHT = new FormattedPhrase(5420);
    public static final int INPUT_PINYIN = 5421;
    public static final int VF_HOW_TO_DISABLE_TOUCH = 5422;
    public static final int VF_MATCHES = 5423;
    public static final int VF_ONE_MATCH = 5424;
    public static final int VF_0_MATCHES = 5425;
    public static final int VF_HYPHEN = 5426;
    public static final int VF_DOT = 5427;
    public static final int VF_COLON = 5428;
    public static final int VF_HOW_TO_DISABLE_NON_TOUCH = 5429;
    /**
     * The activation tags map many error causes onto a few phrases. 5122 serves the TLS, SRP
     * invoke, SRP registration, DNS SRV, invalid HTTP response and GDS connection cases. 5440
     * serves the service-unavailable and invalid-data cases, and 5441 the internal and bad-request
     * cases. Changing the text behind 5122 changes all of them.
     */
    public static final int ACTIVATION_ERROR_MSG_UNKNOWN = 5120;
    public static final int ACT_TLS_ERROR = 5122;
    public static final int ACT_INVALID_CODE = 5436;
    public static final int ACT_INTERNAL_ERROR = 5441;
    /**
     * 5263 is also HURON_CONFIG_CORRUPTED, so both resolve to one phrase.
     */
    public static final int ACT_CODE_CONSUMED = 5263;
    public static final int ACT_SRP_INVOKE_FAILURE = 5122;
    public static final int ACT_SRP_REG_FAILURE = 5122;
    public static final int ACT_INVALID_CONFIG = 5442;
    public static final int ACT_DNSSRV_ERROR = 5122;
    public static final int ACT_SRP_INVOKE_SERVICE_UNAVAILABLE = 5440;
    public static final int ACT_SRP_REG_SERVICE_UNAVAILABLE = 5440;
    public static final int ACT_SRP_INVALID_SERVICE_DATA = 5440;
    public static final int ACT_SRP_INVALID_HTTP_RESPONSE = 5122;
    /**
     * The status-message tags are a second mapping of the same causes and also share numbers. For
     * example, 5433 covers the SRP invoke, invoke-service-unavailable and invalid-HTTP-response
     * cases, and 5434 the registration, registration-service-unavailable and code-consumed cases.
     */
    public static final int ACTIVATION_ONBOARDED = 5431;
    public static final int ACT_TLS_ERROR_STATUS_MSG = 5432;
    /**
     * This is the same number as ACT_INVALID_CODE and ACT_MRA_INVALID_CODE, so one phrase serves
     * as both the error and its status message.
     */
    public static final int ACT_INVALID_CODE_STATUS_MSG = 5436;
    /**
     * 5259 is also MESSAGE_ERROR_INTERNAL. ACT_GDS_INTERNAL_ERROR_STATUS_MSG and
     * ACT_GDS_HTTP_BAD_REQUEST_STATUS_MSG reuse it too.
     */
    public static final int ACT_INTERNAL_ERROR_STATUS_MSG = 5259;
    public static final int ACT_SRP_REG_FAILURE_STATUS_MSG = 5434;
    public static final int ACT_CODE_CONSUMED_STATUS_MSG = 5434;
    public static final int ACT_SRP_INVOKE_FAILURE_STATUS_MSG = 5433;
    public static final int ACT_INVALID_CONFIG_STATUS_MSG = 5437;
    public static final int ACT_DNSSRV_ERROR_STATUS_MSG = 5439;
    public static final int ACT_SRP_INVOKE_SERVICE_UNAVAILABLE_STATUS_MSG = 5433;
    public static final int ACT_SRP_REG_SERVICE_UNAVAILABLE_STATUS_MSG = 5434;
    public static final int ACT_SRP_INVALID_HTTP_RESPONSE_STATUS_MSG = 5433;
    public static final int ACT_MRA_INVALID_CACERT_STATUS_MSG = 5450;
    public static final int ACT_MRA_SERVICE_DATA_INVALID_STATUS_MSG = 5451;
    public static final int MRA_CACONFIG_FAILURE_STATUS_MSG = 5452;
    public static final int MRA_SWITCH_MODE_FAILURE_STATUS_MSG = 5453;
    public static final int ACT_GDS_INTERNAL_ERROR = 5441;
    public static final int ACT_GDS_CONNECTION_FAIL = 5122;
    /**
     * 5089 sits below the rest of the activation range.
     */
    public static final int ACT_GDS_ATLS_AUTH_ERROR = 5089;
    public static final int ACT_GDS_SERVICE_UNAVAILABLE = 5440;
    public static final int ACT_GDS_HTTP_BAD_REQUEST = 5441;
    public static final int ACT_GDS_HTTP_INVALID_RESPONSE = 5440;
    /**
     * The MRA activation tags reuse the numbers of ACT_INVALID_CODE (5436) and
     * ACT_MRA_INVALID_CACERT_STATUS_MSG (5450).
     */
    public static final int ACT_MRA_INVALID_CODE = 5436;
    public static final int ACT_MRA_INVALID_CACERT = 5450;
    public static final int ACT_GDS_SUCCESS_STATUS_MSG = 5448;
    public static final int ACT_GDS_INTERNAL_ERROR_STATUS_MSG = 5259;
    public static final int ACT_GDS_CONNECTION_FAIL_STATUS_MSG = 5446;
    public static final int ACT_GDS_ATLS_AUTH_ERROR_STATUS_MSG = 5447;
    public static final int ACT_GDS_SERVICE_UNAVAILABLE_STATUS_MSG = 5449;
    public static final int ACT_GDS_HTTP_INVALID_RESPONSE_STATUS_MSG = 5449;
    public static final int ACT_GDS_HTTP_BAD_REQUEST_STATUS_MSG = 5259;
    public static final int FLASH_WRITE_ERROR = 5438;
    public static final FormattedPhrase GENERATE = new FormattedPhrase(5443);
    public static final FormattedPhrase DELETE = new FormattedPhrase(5444);
    public static final int SERVICE_MODE_MRA = 5454;
    public static final int NOISE_CANCELLATION = 5460;
    public static final int SPEAKER_TUNING = 5461;
    public static final int LANGUAGE = 5462;
    public static final int NOTIFICATION_HEADSET_ON = 5463;
    public static final int NOTIFICATION_HEADSET_OFF = 5464;
    public static final int BATTERY_LEVEL = 5465;
    public static final int NOTIFICATION_BUSY_LIGHT = 5466;
    public static final int OUT_OF_RANGE = 5467;
    public static final int AUTO_MUTE = 5468;
    public static final int AUTO_ANSWER_CALL = 5469;
    public static final int END_CALL_ON_DOCK = 5470;
    public static final int SYNC_DND_STATUS = 5471;
    public static final int FAST_PAIRING_MSG = 5472;
    public static final int FAST_PAIRING_HEADER_MSG = 5473;
    public static final int AUX_PORT = 5474;
    public static final int AUX_EHOOK = 5475;
    public static final int AUX_CONSOLE_LOG = 5476;
    public static final int HEADSET_ADAPTIVE = 5477;
    public static final int AUTO_PLAY_PAUSE = 5478;
    public static final int POTENTIAL_FRAUD = 5479;
    public static final int CALL_REJECT = 5480;
    public static final int TELEMARKETER = 5481;
    public static final int SHOW_INDICATION = 5482;
    public static final int FLAG_CALL = 5483;
    public static final int UNFLAG_CALL = 5484;
    public static final int FLAGGED_CALLS_TITLE = 5485;
    public static final int NO_FLAG_RECORDS = 5486;
    public static final int UNFLAG_ERROR_MESSAGE = 5487;
    public static final int POWERSAVE_INDICATOR = 5488;
    public static final int POWERSAVE_BUTTON_DISABLE_MSG = 5489;
    public static final int LOWER_YOUR_VOICE_ALERT = 5490;
    public static final int NOISE_ALERT_TURNOFF_WARING = 5491;
    public static final int REPLACE_EXISTING_PHONE = 5492;
    public static final int PROVISION_NEW_PHONE = 5493;
    public static final int HEADSET_RADIO_RANGE = 5494;
    public static final int HEADSET_BANDWIDTH = 5495;
    public static final int HEADSET_BT = 5496;
    public static final int HEADSET_CONFERENCE = 5497;
    public static final int CISCO_HEADSET_MODEL_SUNKIST = 5498;
    public static final int HEADSET_RADIO_SHORT = 5499;
    public static final int NARROWBAND = 5500;
    public static final int ANC_ADAPTIVE = 5501;
    public static final int ANC_HIGH = 5502;
    public static final int ANC_MEDIUM = 5503;
    public static final int ANC_LOW = 5504;
    public static final int ANC_OFF = 5505;
    public static final int ACCESSORY_HEADSET_ASSOCIATION = 5506;
    public static final int MIGRATION = 5507;
    public static final int HEADSET_UPGRADE_METHOD = 5508;
    public static final int UCM_ONLY = 5509;
    public static final int UCM_OR_CLOUD = 5510;
    public static final int USE_PHONE_SETTINGS = 5511;
    public static final int HEADSET_RINGER = 5512;
    public static final int OAUTH_MODEL_ENABLED = 5513;
    public static final int OAUTH_MODEL_DISABLED = 5514;
    public static final int CACONFIG_SAVE_SUCCEED = 5515;
    public static final int CACONFIG_SAVE_FAILED = 5516;
    public static final int TOKEN_REQUEST_SUCCEED = 5517;
    public static final int TOKEN_REQUEST_FAILED = 5518;
    public static final int OAUTH_MODE = 5519;
    public static final FormattedPhrase NewFors = new FormattedPhrase(5520);
    public static final int HS_UPG_IN_PROGRESS = 5521;
    public static final int ADAPTER = 5522;
    public static final int RINGER_ON = 5523;
    public static final int RINGER_OFF = 5524;
    /**
     * TOGGLE_ON and TOGGLE_OFF alias RINGER_ON and RINGER_OFF (5523 and 5524), so any change to
     * the ringer wording also changes the toggle labels.
     */
    public static final int TOGGLE_ON = 5523;
    public static final int TOGGLE_OFF = 5524;
    public static final int VOICE_ASSISTANT = 5525;
    public static final int NOTIFICATION_CALL_ENDED = 5526;
    public static final int NOTIFICATION_CALL_IGNORED = 5527;
    public static final int NOTIFICATION_CALL_REJECTED = 5528;
}
