/*
 * Gathers the string keys and fixed string values that the GUI code shares, all as public static
 * final String fields of one final class with no methods. Each field is a compile-time constant
 * set from a literal, so Java copies its text into every class that reads it. A changed value
 * takes effect only in classes recompiled after the change. Matching against these strings is
 * exact and case-sensitive. A few names share one value, so a string alone does not always tell
 * which constant produced it.
 */
package cip.guiapp;

/**
 * Declared final so nothing can extend it; every member is static, so callers reach the constants
 * through the class name and an instance would hold nothing of its own.
 */
public final class GUITagConstants {

    // Common Tags

    public static final String TAG_ID = "id";
    /**
     * Generic keys such as "id", "type" and "index" are plain words that also appear inside longer
     * keys, so a lookup must use the whole key exactly; "index" and "itemIndex" are two unrelated
     * keys.
     */
    public static final String TAG_TYPE = "type";
    public static final String TAG_INDEX = "index";
    public static final String TAG_ITEM_INDEX = "itemIndex";

	/**
	 * The key text is "labelName", not the "label" that the constant name suggests; code that
	 * writes keys as literals must use the value, not the name.
	 */
	public static final String TAG_LABEL = "labelName";
	public static final String TAG_IS_ON = "isOn";
	public static final String TAG_IS_OFF = "isOff";
	/**
	 * TAG_DN holds "labelDn" while TAG_CALL_NUMBER further down holds the bare "dn", so the two
	 * are separate keys and cannot stand in for each other.
	 */
	public static final String TAG_DN = "labelDn";
    public static final String TAG_INITIALS = "initials";
    public static final String TAG_VALUE = "value";
	public static final String TAG_VALUE_LIST = "valueList";
	public static final String TAG_NOTE = "note";
	/**
	 * The value is shortened to "desc", so a text search for "description" will not find the
	 * places that use this key.
	 */
	public static final String TAG_DESCRIPTION = "desc";
	public static final String TAG_ENABLED = "enabled";
	public static final String TAG_EDITABLE = "editable";
	public static final String TAG_NEXTPAGE = "nextPage";

	/**
	 * The first icon key is "iconValue" with no digit and the second is "iconValue2", whereas the
	 * toggle pair below numbers both, "toggleIcon1" and "toggleIcon2".
	 */
	public static final String TAG_ICON = "iconValue";
	public static final String TAG_ICON2 = "iconValue2";
    public static final String TAG_TOGGLE_ICON1 = "toggleIcon1";
    public static final String TAG_TOGGLE_ICON2 = "toggleIcon2";

    public static final String TAG_ITEM_STATE = "itemState";

    public static final String TAG_COUNT = "count";
	public static final String TAG_SIZE = "size";
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_FOOTER_LABEL = "footerLabel";
	public static final String TAG_SLIDER_TEXT = "sliderText";
	public static final String TAG_RIGHT_STYLE = "rightStyle";
	// Cell section  tag
	public static final String TAG_SECTION_NAME = "sectionName";
	
	public static final String TAG_INPUT_MODE = "inputMode";
    public static final String TAG_INPUT_FLAGS = "inputFlags";
	/**
	 * The value has a capital H, "placeHolder"; under case-sensitive matching, "placeholder" would
	 * be a different key.
	 */
	public static final String TAG_PLACE_HOLDER = "placeHolder";
    public static final String TAG_CURSOR_POS = "cursorPosition";
	
	// SoftKey related tag
    public static final String TAG_KATE_SK_LABELS = "kateSkLabels";
    /**
     * Each value in this group begins with "sk", while TAG_KATE_SK_LABELS just above is the one
     * that starts otherwise, with "kateSkLabels".
     */
    public static final String TAG_SK_PAGE_SIZE = "skPageSize";
    public static final String TAG_SK_MORE_POS = "skMorePosition";
    public static final String TAG_SK_LIST = "skList";
    public static final String TAG_SK_INDEX = "skIndex";
    public static final String TAG_SK_TYPE = "skType";
    public static final String TAG_SK_LABEL = "skLabel";
    public static final String TAG_SK_FEATURE = "skFeature";
    public static final String TAG_SK_MODE = "skMode";
    public static final String TAG_SK_ENABLED = "skEnabled";
    public static final String TAG_SK_DEFINED = "skDefined";
    public static final String TAG_SK_LIST_ATTR = "skListAttr";

    // Line related tag
    public static final String TAG_LINE_STATE = "lineState";
    public static final String TAG_LINE_KEY_TYPE = "lineKeyType";
    public static final String TAG_LINE_TYPE = "lineType";
    public static final String TAG_SESSION_COUNT = "sessionCount";
    /**
     * TAG_FEATURE_ID ends in "Id", while TAG_PRIMARY_FEATURE_ID and TAG_SECONDARY_FEATURE_ID end
     * in "ID"; each must be matched with its own casing.
     */
    public static final String TAG_FEATURE_ID = "featureId";
    public static final String TAG_FEATURE_STATE = "featureState";
    public static final String TAG_LINE_KEY_EXTRA_INFO = "lineKeyExtraInfo";

    // Call related tag
    public static final String TAG_CALL_STATE = "callState";
	public static final String TAG_CALL_TYPE = "callType";
	public static final String TAG_CALL_ID = "callId";
	public static final String TAG_CALL_NAME = "callName";
	/**
	 * This key is the bare "dn", unlike TAG_DN's "labelDn", and TAG_CALL_HUNTGROUP on the next
	 * line is likewise the bare "hg".
	 */
	public static final String TAG_CALL_NUMBER = "dn";
	public static final String TAG_CALL_HUNTGROUP = "hg";
	public static final String TAG_CALL_DURATION = "duration";
    /**
     * TAG_STATUS has no call prefix in its name or value, so "status" is one shared key for any
     * code that uses this constant.
     */
    public static final String TAG_STATUS = "status";
	public static final String TAG_CALL_STATE_LABEL = "stateLabel";
	public static final String TAG_CALL_COUNT_ON_THIS_LINE = "callCountOnThisLine";
	
	/**
	 * These keys are the generic "time", "date" and "dateTime" with no call prefix, and "dateTime"
	 * is a third key of its own, not a join of the first two.
	 */
	public static final String TAG_CALL_TIME = "time";
	public static final String TAG_CALL_DATE = "date";
	public static final String TAG_CALL_DATETIME = "dateTime";
	public static final String TAG_CALL_DISPOSITION = "disposition";
	public static final String TAG_SDA_TYPE = "sdaType";
	
	public static final String TAG_IS_FAVORITE = "isFavorite";
	public static final String TAG_CALL_PRESERVED = "callPreserved";
	public static final String TAG_CALL_FORWARD_INFO = "callForwardInfo";
    /**
     * The name reads CALL_PARK_INFO, but the value is only "parkInfo".
     */
    public static final String TAG_CALL_PARK_INFO = "parkInfo";
	public static final String TAG_CALL_AVATAR = "avatar";
	public static final String TAG_HOLD_PARK_REV = "holdParkRev";
	public static final String TAG_RECORDING ="recording";

    // Line related tag
    public static final String TAG_LINE_ID = "lineId";
    public static final String TAG_LINE_NAME = "lineName";
    /**
     * "CALText" opens with three capitals, unlike the camel-case keys around it, and has to be
     * matched with exactly that casing.
     */
    public static final String TAG_CAL_TEXT = "CALText";

    public static final String TAG_BANNER = "banner";
    public static final String TAG_AUTH_CODE = "authCode";

	public static final String TAG_REGISTER_STATE = "registerState";
	public static final String TAG_REGISTER_MODE = "registerMode";
	public static final String TAG_KEM_LINE_COUNT = "kemLineCount";
 
    // CallStateInfo related tag
    public static final String TAG_HOUR_MINUTE = "hourMinute";
    public static final String TAG_WEEKDAY = "weekday";
    public static final String TAG_MONTH_DATE = "monthDate";
    public static final String TAG_USE_24_HOUR_TIME = "use24HourTime";
	public static final String TAG_LOCALIZATION = "localization";
	/**
	 * The name says RTL_ALIGNMENT, but the value is "isRTL".
	 */
	public static final String TAG_RTL_ALIGNMENT = "isRTL";
	
	// Time & data section with service provider name on the top of lines page
	public static final String TAG_DEVICE_INFO = "deviceInfo";
	
    // AppBar tags
	public static final String TAG_PRIMARY_FEATURE_ID = "primaryFeatureID";
	/**
	 * Feature IDs and states come in primary and secondary pairs, each with its own key and with
	 * "ID" in capitals, so one pair member is never read through the other's key.
	 */
	public static final String TAG_PRIMARY_FEATURE_STATE = "primaryFeatureState";
	public static final String TAG_SECONDARY_FEATURE_ID = "secondaryFeatureID";
	public static final String TAG_SECONDARY_FEATURE_STATE = "secondaryFeatureState";
    public static final String TAG_PRIMARY_LABEL = "primaryLabel";
    public static final String TAG_SECONDARY_LABEL = "secondaryLabel";
	/**
	 * TAG_DND is "DND" in upper case, while BUTTON_NAME_DND is "dnd" in lower case; under exact
	 * matching they are two different strings.
	 */
	public static final String TAG_DND = "DND";

	public static final String TAG_SECURE = "secure";
	public static final String TAG_IGNORED = "ignored";
	public static final String TAG_CALL_PRECEDENCE = "precedence";

	//conversation tag
	public static final String TAG_PARTICIPANT_LIST = "participantList";

    // Call controls tags
    public static final String TAG_SELFVIEW = "selfview";
    
    // setting theme tag
    public static final String TAG_THEME_STYLE = "themeStyle";

	// setting font tag
	public static final String TAG_FONT_SIZE = "fontSize";

    // setting wallpaper tag
    public static final String TAG_WALLPAPER = "wallPaper";
    
    // setting show logo tag
    public static final String TAG_SHOW_LOGO = "showLogo";

    // Intent quick settings
    public static final String TAG_CALL_FORWARD = "callForward";

    // video brightness tag
    public static final String TAG_BRIGHTNESS_INIT="videoBrightnessInitValue";

    /**
     * Despite the DEVICEINFO part of the name, the value is just "backlight".
     */
    public static final String TAG_DEVICEINFO_BACKLIGHT = "backlight";
	
    //ZTP
    public static final String TAG_OUTOFBOX = "outOfBox";
    public static final String TAG_ONBOARDING = "onboarding";

    // webex assistant
    public static final String TAG_ASSISTANT = "webexAssistant";

    // Device info tag
    public static final String TAG_ISIDLE = "isIdle";
    /**
     * "needRinger" here and TAG_TOAST_IS_RINGER's "isRinger" further down are separate keys.
     */
    public static final String TAG_NEED_RINGER ="needRinger";
    public static final String TAG_RINGER_VOLUME = "ringerVolume";
    /**
     * "audiopathVolume" writes audiopath in lower case, while TAG_DEVICE_AUDIOPATH_INFO and
     * TAG_AUDIO_PATH use "AudioPath" and "audioPath"; each is matched exactly as written.
     */
    public static final String TAG_AUDIO_PATH_VOLUME = "audiopathVolume";
    public static final String TAG_RTP_STATE = "rtpState";
    public static final String TAG_VPN_STATE = "vpnState";

    // Device info: audiopath info tag
    public static final String TAG_DEVICE_AUDIOPATH_INFO = "deviceAudioPathInfo";
    public static final String TAG_DEVICE_WIFI_INFO = "deviceWifiInfo";
    /**
     * BT is in capitals inside "deviceBTInfo" but in lower case in "btState".
     */
    public static final String TAG_DEVICE_BT_INFO = "deviceBTInfo";
    public static final String TAG_AUDIO_PATH = "audioPath";
    public static final String TAG_WIFI_STATE = "wifiState";
    public static final String TAG_BT_STATE = "btState";
    public static final String TAG_HEADSET_UPGRADE_STATE = "headsetUpgradeState";
    public static final String TAG_CLOUD_SERVICE_TYPE = "cloudServiceType";
    public static final String TAG_DEVICEOTHERINFO = "deviceOtherInfo";
    public static final String TAG_TEXTINDATA = "textInData";

    // Toast message tag
    public static final String TAG_MORELABEL = "moreLabel";
	public static final String TAG_APPLYLABEL = "applyLabel";
	public static final String TAG_SEARCHLABEL = "searchLabel";
	public static final String TAG_ENTERLABEL = "enterLabel";
	public static final String TAG_SORT_BY_LINE_LABEL = "sortByLineLabel";
    /**
     * "videoBrightnessValue" here and TAG_BRIGHTNESS_INIT's "videoBrightnessInitValue" are
     * separate keys.
     */
    public static final String TAG_VIDEO_BRIGHTNESS_VALUE = "videoBrightnessValue";

    // common bar tag
    // active call bar
    public static final String TAG_HAS_ACTIVE_CALL_BAR = "hasActiveCallBar";
    public static final String TAG_ACTIVE_CALL_DURATION = "activeCallDuration";
    public static final String TAG_ACTIVE_CALL_TITLE = "activeCallTitle";
    public static final String TAG_ACTIVE_CALL_BAR_GREEN = "activeCallBarGreen";
    // call state info bar
    public static final String TAG_TOTAL_CALL_COUNT = "totalCount";
    /**
     * These count keys, such as "totalCount" and "incomingCount", carry no call word, unlike
     * "missedCallCount" further down.
     */
    public static final String TAG_INCOMING_CALL_COUNT = "incomingCount";
    public static final String TAG_PARKED_CALL_COUNT = "parkedCount";
    public static final String TAG_HELD_CALL_COUNT = "heldCount";
    public static final String TAG_CALL_STATE_FLAGS = "callStateFlags";

    public static final String TAG_ALL_CALLS_MODE = "allCallsMode";

    public static final String TAG_SRST_TEXT = "srstText";
	public static final String TAG_ACTION_BUTTON_FAILURE = "actionButtonFailure";

	public static final String TAG_HARDWARE_VERSION = "hardwareVersion";

    public static final String TAG_VOICE_FEEDBACK_ENABLE = "voiceFeedbackEnable";
    public static final String TAG_FORCE_MULTIPLELINE_MODE = "forceMultilineMode";
    public static final String TAG_MOBILE_HOME_SCREEN = "mobileHomeScreen";
    public static final String TAG_ON_PREM_MODE = "onPremMode";

    // Device status page tags
    public static final String TAG_PRODUCT_NAME = "productName";
    public static final String TAG_SERIAL_NUMBER = "serialNumber";
    public static final String TAG_MAC_ADDRESS = "macAddress";
    /**
     * The IP keys use a capital V in "ipV4Address" and "ipV6Address", so "ipv4Address" would not
     * match.
     */
    public static final String TAG_IPV4_ADDRESS = "ipV4Address";
    public static final String TAG_IPV6_ADDRESS = "ipV6Address";
    public static final String TAG_SOFTWARE_VERSION = "softwareVersion";
    public static final String TAG_LAST_UPGRADE_INFO = "lastUpgradeInfo";
    public static final String TAG_PRODUCT_VID = "productVid";
    public static final String TAG_CERT_INFO= "certInfo";

    public static final String TAG_IP_MODE = "ipMode";

    //Network status page tag
    public static final String TAG_ACTIVE_SERVER = "activeServer";
    public static final String TAG_STANDBY_SERVER = "standbyServer";

	//add tabs item
	public static final String TAG_TABS = "tabs";
	/**
	 * TAG_TABS_FILTER holds only "filter", without the "tabs" part of its name.
	 */
	public static final String TAG_TABS_FILTER = "filter";
	public static final String TAG_EDITED = "edited";
	public static final String TAG_SELECTED = "selected";
	/**
	 * "topleft", "topright" and "bottomleft" are all lower case, unlike most keys in this class,
	 * and TAG_RIGHT is the bare "right".
	 */
	public static final String TAG_TOPLEFT = "topleft";
	public static final String TAG_TOPRIGHT = "topright";
	public static final String TAG_BOTTOMLEFT = "bottomleft";
	public static final String TAG_RIGHT = "right";
	public static final String TAG_FEATURE = "feature";
	public static final String TAG_BADGECOUNT = "badgeCount";
	/**
	 * "missedCallCount" is camel case, while VALUE_MISSED_CALL below is the all-lower-case
	 * "missedcall"; the two strings never match each other.
	 */
	public static final String TAG_MISSED_CALL_COUNT = "missedCallCount";
	public static final String TAG_VOICEMAIL_COUNT = "voicemailCount";
	public static final String TAG_CALL_FORWARD_ON_THIS_LINE = "callForwardOnThisLine";
	
	/**
	 * The CORNERKEY_ values form their own group apart from the TAG_ keys, yet some of them share
	 * text with constants in other groups.
	 */
	public static final String CORNERKEY_BACK = "back";
	public static final String CORNERKEY_CANCEL = "cancel";
	public static final String CORNERKEY_CLOSE = "close";
	public static final String CORNERKEY_SAVE = "save";
	public static final String CORNERKEY_NEXT = "next";
	public static final String CORNERKEY_SUBMIT = "submit";
	public static final String CORNERKEY_STOP = "stop";
	public static final String CORNERKEY_APPLY = "apply";
	public static final String CORNERKEY_DELETE = "delete";
	public static final String CORNERKEY_ADDCONTACT = "addContact";
	/**
	 * CORNERKEY_VOICEMAIL holds the same "voicemail" as VALUE_VOICEMAIL, so equals() matches
	 * either one and a receiver cannot tell them apart by value.
	 */
	public static final String CORNERKEY_VOICEMAIL = "voicemail";
	public static final String CORNERKEY_URGENT_VOICEMAIL = "urgentVoicemail";
	
	public static final String CORNERKEY_REFRESH = "refresh";
	public static final String CORNERKEY_SIGNOUT = "signout";
	/**
	 * CORNERKEY_FLAG and BUTTON_NAME_FLAG both hold "flag", so the two compare equal.
	 */
	public static final String CORNERKEY_FLAG = "flag";
	public static final String CORNERKEY_UPDATE = "update";
	public static final String CORNERKEY_CONTINUE = "continue";
	
	// AppBar ButtonName tag
    public static final String BUTTON_NAME_CALL = "call";
    public static final String BUTTON_NAME_HEADSET = "headset";
    public static final String BUTTON_NAME_PREVIEW = "preview";
    public static final String BUTTON_NAME_LINELIST = "lineList";

    public static final String BUTTON_NAME_MORE = "more";
    public static final String BUTTON_NAME_DND = "dnd";
    public static final String BUTTON_NAME_SRST = "srst";
    /**
     * Multi-word button names use underscores, as in "action_button_failure", whereas
     * TAG_ACTION_BUTTON_FAILURE holds the camel-case "actionButtonFailure".
     */
    public static final String BUTTON_NAME_ACTION_BUTTON_FAILURE = "action_button_failure";
	public static final String BUTTON_NAME_SIGN_IN_AGAIN = "sign_in_again";
	public static final String BUTTON_NAME_FLAG = "flag";
	public static final String BUTTON_NAME_SHOW_HIDE_PWD = "show_hide_pwd";
	public static final String BUTTON_NAME_ACCESSIBILITY = "accessibility";
	public static final String BUTTON_NAME_VPN_STATE = "vpn_state";
	

    // toast tag
    public static final String TAG_TOAST_ICON = "toastIcon";
    public static final String TAG_TOAST_DURATION = "toastDuration";
    /**
     * The message keys drop the toast part of their names; the values are just "primaryMsg" and
     * "secondaryMsg".
     */
    public static final String TAG_TOAST_PRIMARY_MSG = "primaryMsg";
    public static final String TAG_TOAST_SECONDARY_MSG = "secondaryMsg";
    public static final String TAG_TOAST_MIN_VALUE = "minValue";
    public static final String TAG_TOAST_MAX_VALUE = "maxValue";
    public static final String TAG_TOAST_CURRENT_VALUE = "currentValue";
    public static final String TAG_TOAST_IS_RINGER = "isRinger";
	public static final String TAG_VIDEO_DIRECTION = "videoDirection";

    // constant values tag
    public static final String VALUE_CHECKED = "Checked";
    /**
     * VALUE_CHECKED is "Checked" with a capital C and VALUE_UNCHECKED is "unChecked", so a
     * comparison with the lower-case word "checked" matches neither.
     */
    public static final String VALUE_UNCHECKED = "unChecked";
    public static final String VALUE_MISSED_CALL = "missedcall";
    public static final String VALUE_VOICEMAIL = "voicemail";

    /**
     * "pageBanner" is a different key from TAG_BANNER's "banner".
     */
    public static final String TAG_PAGEBANNER = "pageBanner";

    //touch event tag
    public static final String TAG_TOUCH_X = "touchX";
    public static final String TAG_TOUCH_Y = "touchY";
    public static final String TAG_TOUCH_WIDTH = "touchWidth";
    public static final String TAG_TOUCH_HEIGHT = "touchHeight";

    //calender page tag
    public static final String TAG_CALENDER_SUBJECT = "subject";
    /**
     * The calendar keys carry no calendar prefix in their values, so "startDate", "uri" and the
     * rest are as generic as they read.
     */
    public static final String TAG_CALENDER_START_DATE = "startDate";
    public static final String TAG_CALENDER_START_TIME = "startTime";
    public static final String TAG_CALENDER_END_DATE ="endDate";
    public static final String TAG_CALENDER_END_TIME = "endTime";
    public static final String TAG_CALENDER_ORGANIZER = "organizer";
    public static final String TAG_CALENDER_URI = "uri";
    public static final String TAG_CALENDER_BACKEND = "backend";
    public static final String TAG_CALENDER_REMINDER = "reminder";
    public static final String TAG_CALENDER_REMINDERDURATION = "reminderDuration";
    public static final String TAG_CALENDER_REMINDERTYPE = "reminderType";
    /**
     * Among the TAG_ constants, only this value uses snake case, "joined_participants", and it
     * does not follow the constant name.
     */
    public static final String TAG_CALENDER_PARTICIPANTS = "joined_participants";
    public static final String TAG_CALENDER_IS_JOINABLE = "isJoinable";
    public static final String TAG_CALENDER_IS_TODAY = "isToday";
    public static final String TAG_CALENDER_MEETINGSTATUS = "meetingStatus";

    // DeviceInfo: EdgeLoginSetting tag
    public static final String TAG_EDGE_LOGIN_SETTING = "edgeSetting";
    /**
     * The names end in LOGIN_SETTING, but the values are the shorter "edgeSetting" and
     * "migrationSetting".
     */
    public static final String TAG_MIGRATION_LOGIN_SETTING = "migrationSetting";

    // Device XSI status info
    public static final String TAG_DEVICE_XSI_STATUS_INFO = "deviceXsiStatusInfo";
    /**
     * The three status keys share the "xsiStatus" prefix, and TAG_DEVICE_XSI_STATUS_INFO above is
     * a separate key.
     */
    public static final String TAG_XSI_STATUS_TEXT = "xsiStatusText";
    public static final String TAG_XSI_STATUS_TIMER = "xsiStatusTimer";
    public static final String TAG_XSI_STATUS_VISIBLE = "xsiStatusVisible";
}
