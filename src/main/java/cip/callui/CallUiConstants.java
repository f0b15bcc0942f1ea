package cip.callui;

/**
 * this class holds the constants for the call ui.
 *
 **/
public class CallUiConstants
{
    public static final String M2V_INSERVICE = "model2view_inservice";
    public static final String M2V_OUTOFSERVICE = "model2view_outofservice";
    public static final String M2V_UPDATE_HEADER = "model2view_updateheader";
    public static final String M2V_CALLPRESERVATIONENDED = "model2view_callpreservationended";

    /**
     * type of idle session
     */
    public static final int TYPE_NEWCALL = 0;
    /**
     * The types run 0 to 4. The first four idle session ids below are the base plus the matching
     * type, for example 0x20000000 + TYPE_MISSEDCALLS (2) = 0x20000002.
     */
    public static final int TYPE_VOICEMAIL = 1;
    public static final int TYPE_MISSEDCALLS = 2;
    public static final int TYPE_ALLCALLS = 3;
    public static final int TYPE_CALLSESSION = 4;

    // 2^29, 0x2000 0000...
    // Define the distinguished idle session ids
    // base offset for locally maintained family of sessions
    public static final int IDLE_SESSION_NEW_CALL_ID = 0x20000000;
    public static final int IDLE_SESSION_VOICEMAIL_ID = 0x20000001;
    public static final int IDLE_SESSION_MISSED_CALLS_ID = 0x20000002;
    /**
     * The modifier follows. Adding it to an idle id gives an expanded id, for example 0x20000002 +
     * 0x20000004 = 0x40000006. All four results lie in 0x40000004..0x40000007, below
     * Integer.MAX_VALUE, and clash with no idle id.
     */
    public static final int IDLE_SESSION_ALL_CALLS_ID = 0x20000003;

    // When the idle session is expanded (Missed Calls, Voicemail, All calls),
    // a fake session id is made by adding the following offset to the current idle session id.
    public static final int EXPANDED_SESSION_SESSIONID_MODIFIER = 0x20000004;


    /**
     * predefined values for the callui filter property - the values indicate
     * which sessions to show.
     * <UL>
     * <LI>SESSION_FILTER_ALL: show all sessions</LI>
     * <LI>SESSION_FILTER_IDLE: idle filter</LI>
     * <LI>SESSION_FILTER_ALERTING: alerting sessions</LI>
     * </UL>
     */
    public static final int SESSION_FILTER_ALL = 0;

    /**
     * ALL is 0 and the other filters are negative. onPreload uses IDLE as the default for the
     * activefilter property.
     */
    public static final int SESSION_FILTER_IDLE = -1;

    public static final int SESSION_FILTER_ALERTING = -2;

    /**
     * This value is in milliseconds.
     */
    public static final long REFILTER_DELAY = 500; // 500 ms

    /**
     * values for the persona call/activity icon property.
     */
    public static final int PERSONA_ICON_NONE = 0;

    public static final int PERSONA_ICON_RTP_RX = 1;

    public static final int PERSONA_ICON_RTP_TX = 2;

    /**
     * RXTX equals RX | TX (1 | 2 = 3).
     */
    public static final int PERSONA_ICON_RTP_RXTX = 3;

    public static final String APPSTATUS_URI = "Init:AppStatus";

    // catches line dial
    public static final String URI_LINE = "Key:Line";
    public static final int MAX_FEATURE_URIS = 120;
    public static final String URI_FEATURE = "Key:Feature";

    // session feature keys
    public static final String URI_SESSION = "Key:Session";
    public static final int MAX_SESSION_URIS = 0;

    // release key
    public static final String URI_RELEASE = "Key:Release";

    static final String URI_FIXED_FEATURE = "Key:FixedFeature";
    /**
     * Concatenation yields "Key:FixedFeature1" to "Key:FixedFeature3". CallUi matches these by
     * prefix, not by equality.
     */
    static final String URI_FIXED_FEATURE1 = URI_FIXED_FEATURE + 1;
    static final String URI_FIXED_FEATURE2 = URI_FIXED_FEATURE + 2;
    static final String URI_FIXED_FEATURE3 = URI_FIXED_FEATURE + 3;
    public static final String URI_TRANSFER = "Key:Transfer";
    public static final String URI_CONFERENCE = "Key:Conference";
    public static final String URI_HOLD = "Key:Hold";

    /**
     * property field access: callui fields are numbered from the callui
     * offset; line and session fields have their own offsets.
     */
    public static final int FIELD_CALLUI_OFFSET = 1000;
    /**
     * CallUi field ids are FIELD_CALLUI_OFFSET plus n, for example FIELD_PHONE_IDLE = 1001 and
     * FIELD_MOBILE_HOME_PANEL = 1035. Line and session fields start at their own, much higher
     * offsets.
     */
    public static final int FIELD_LINE_OFFSET = 256256;
    public static final int FIELD_SESSION_OFFSET = 512512;

    public static final int FIELD_PHONE_IDLE = FIELD_CALLUI_OFFSET + 1;
    public static final int FIELD_REGISTERED = FIELD_CALLUI_OFFSET + 2;
    public static final int FIELD_HEADER_PROMPT = FIELD_CALLUI_OFFSET + 3;
    public static final int FIELD_HEADER_DN = FIELD_CALLUI_OFFSET + 4;
    public static final int FIELD_HEADER_LABEL = FIELD_CALLUI_OFFSET + 5;
    public static final int FIELD_HEADER_AUDIO_PATH = FIELD_CALLUI_OFFSET + 6;
    public static final int FIELD_HEADER_BT_STATE = FIELD_CALLUI_OFFSET + 7;
    public static final int FIELD_HEADER_MOBILE_STATE = FIELD_CALLUI_OFFSET + 8;
    public static final int FIELD_HEADER_ARROW = FIELD_CALLUI_OFFSET + 9;

    public static final int FIELD_SESSIONS_DURATION = FIELD_CALLUI_OFFSET + 10;
    public static final int FIELD_APPSTS_INFO = FIELD_CALLUI_OFFSET + 11;
    public static final int FIELD_SESSION_VISIBLE = FIELD_CALLUI_OFFSET + 15;
    public static final int FIELD_VIDEO = FIELD_CALLUI_OFFSET + 16;
    public static final int FIELD_DECODE_RESOLUTION = FIELD_CALLUI_OFFSET + 17;
    public static final int FIELD_SELFVIEW_RESOLUTION = FIELD_CALLUI_OFFSET + 18;
    public static final int FIELD_VIDEO_MUTE = FIELD_CALLUI_OFFSET + 19;
    public static final int FIELD_DECODE_MUTE = FIELD_CALLUI_OFFSET + 20;
    public static final int FIELD_HEADER_DND_STATE = FIELD_CALLUI_OFFSET + 21;

    public static final int FIELD_LINES_DURATION = FIELD_CALLUI_OFFSET + 22;

    public static final int FIELD_HEADER_HLOG_STATE = FIELD_CALLUI_OFFSET + 23;
    public static final int FIELD_PHONE_SRST = FIELD_CALLUI_OFFSET + 24;
    public static final int FIELD_HEADER_CALLFORWARD_STATE = FIELD_CALLUI_OFFSET + 25;
    public static final int FIELD_NEED_RINGER = FIELD_CALLUI_OFFSET + 26;
    public static final int FIELD_OOB_DONE = FIELD_CALLUI_OFFSET + 27;
    public static final int FIELD_HAS_ACTIVE_CALL_BAR = FIELD_CALLUI_OFFSET+28;
    public static final int FIELD_CALL_BAR_DURATION = FIELD_CALLUI_OFFSET + 29;
    public static final int FIELD_CALENDAR_REFRESH_SUCCESS = FIELD_CALLUI_OFFSET + 30;
    public static final int FIELD_CALENDAR_REFRESH_FAIL = FIELD_CALLUI_OFFSET + 31;

    public static final int FIELD_HEADER_ACTION_BUTTON_FAILURE = FIELD_CALLUI_OFFSET + 32;
    public static final int FIELD_HOME_BADGE_COUNT = FIELD_CALLUI_OFFSET + 33;
    public static final int FIELD_CLOUD_SERVICE_TYPE = FIELD_CALLUI_OFFSET + 34;

    // field used to change home panel
    public static final int FIELD_MOBILE_HOME_PANEL = FIELD_CALLUI_OFFSET + 35;

    /**
     * Icon states are consecutive from 0 to 10.
     */
    public static final int ICON_STATE_UNKNOWN = 0;

    public static final int ICON_STATE_OFFHOOK = 1;

    public static final int ICON_STATE_ONHOOK = 2;

    public static final int ICON_STATE_ALERTING = 3;

    public static final int ICON_STATE_HOLD = 4;

    public static final int ICON_STATE_VIDEO = 5;

    public static final int ICON_STATE_CALLFWDALL = 6;

    public static final int ICON_STATE_WHISPER = 7;

    public static final int ICON_STATE_REMHELD = 8;

    public static final int ICON_STATE_REMINUSE = 9;

    public static final int ICON_STATE_HOLDREVERT = 10;

    public static final int MAX_EMBRACE_CALLS = 3;

    // Maximum number to display the Barge icon badge and count.
    public final static int MAX_DISPLAYED_BARGE_COUNT = 99;

    // mobile: constants used to determine whether to display the line list (dial mode) or
    // the home menu (onhook) on our home view
    public static final int MOBILE_DIALING_MODE_ONHOOK = 0;
    /**
     * ONHOOK (0) matches the default that onPreload gives the mobile dialingmode property.
     */
    public static final int MOBILE_DIALING_MODE_OFFHOOK = 1;

    public static final int MOBILE_HOME_APP_VIEW = 0;

    public static final int MOBILE_HOME_LINE_LIST_VIEW = 1;

    // prevent instance creation
    private CallUiConstants()
    {
    }
}
