/*
 * Declares the URI strings the phone code uses to name applications, built-in screens, keys, soft
 * keys and actions. Each is a static final String with a literal value, so Java treats it as a
 * compile-time constant and copies the value into every class that reads it; changing a value
 * takes effect only after those classes are recompiled. The *_GROUP and *_URI_GROUP constants are
 * the shared leading text of related constants, such as "Application:" for the Application URIs,
 * so a prefix test on a group matches every member that begins with it.
 */
package cip.go4;

public final class Uris {
    /**
     * Each Application URI begins with APPLICATION_URI_GROUP followed by "Cisco/" and a name, so a
     * startsWith test on either "Application:" or "Application:Cisco/" matches all of them.
     */
    public static final String APPLICATION_ALL_CALLS_URI = "Application:Cisco/AllCalls";
    public static final String APPLICATION_CORPORATE_DIRECTORY_URI = "Application:Cisco/CorporateDirectory";
    public static final String APPLICATION_DIRECTORY_APP = "Application:Cisco/DirectoryApp";
    public static final String APPLICATION_EDGE_URI = "Application:Cisco/Edge";
    public static final String APPLICATION_URI_GROUP = "Application:";
    public static final String APPLICATION_INTERCOM_CALLS_URI = "Application:Cisco/IntercomCalls";
    public static final String APPLICATION_MISSED_CALLS_URI = "Application:Cisco/MissedCalls";
    public static final String APPLICATION_PERSONAL_DIRECTORY_URI = "Application:Cisco/PersonalDirectory";
    public static final String APPLICATION_PLACED_CALLS_URI = "Application:Cisco/PlacedCalls";
    public static final String APPLICATION_RECEVIED_CALLS_URI = "Application:Cisco/ReceivedCalls";
    public static final String APPLICATION_SPAM_CALLS_URI = "Application:Cisco/SpamCalls";
    public static final String APPLICATION_TELEM_CALLS_URI = "Application:Cisco/TelemCalls";
    public static final String APPLICATION_VISUAL_VOICE_MAIL_URI = "Application:Cisco/VisualVoiceMail";
    public static final String APPLICATION_VOICE_MAIL_URI = "Application:Cisco/Voicemail";
    /**
     * These four App URIs end in a colon and begin with APP_URI_GROUP; any text placed after the
     * colon is not part of the constant.
     */
    public static final String APP_CLOSE_URI = "App:Close:";
    public static final String APP_MINIMIZE_URI = "App:Minimize:";
    public static final String APP_RELEASEFOCUS_URI = "App:ReleaseFocus:";
    public static final String APP_REQUESTFOCUS_URI = "App:RequestFocus:";
    public static final String APP_URI_GROUP = "App:";
    /**
     * This URI and the two "Line:" URIs below contain a colon in the middle and nothing after it,
     * unlike the prefix constants that end in a colon.
     */
    public static final String ALL_LINES_CALL_HISTORY_URI = "AllLines:CallHistory";
    /**
     * BUILTIN_APP_GROUP is the leading text of CALENDAR_URI, CALL_HISTORY_URI, DIRECTORY_APP_URI,
     * MESSAGES_URI, PHONEINFO_URI, SERVICES_URI, SETTINGSMENU_URI, STATUS_URI and USER_PREF_URI.
     */
    public static final String BUILTIN_APP_GROUP = "BuiltinApp:";
    public static final String CALENDAR_URI = "BuiltinApp:calendar";
    public static final String CALL_BAR_URI = "CallBar:";
    public static final String CALL_HISTORY_FOR_LINE_URI = "Line:CallHistory";
    public static final String CALL_HISTORY_URI = "BuiltinApp:Cisco/CallHistory";
    public static final String SEND_DIGIT_URI = "SendDigits:";
    /**
     * The three Context* URIs begin with "ContextDirectories", "ContextMessages" and
     * "ContextServices", so a startsWith test on CONTEXT_URI_GROUP ("Context:") does not match
     * them.
     */
    public static final String CONTEXT_DIRECTORIES_URI = "ContextDirectories:";
    public static final String CONTEXT_MESSAGES_URI = "ContextMessages:";
    public static final String CONTEXT_SERVICES_URI = "ContextServices:";
    public static final String CONTEXT_URI_GROUP = "Context:";
    /**
     * "Dial:" is not a prefix of "DialLine:", since "DialLine:" has no colon after "Dial", so the
     * two forms can be told apart with startsWith.
     */
    public static final String DIAL_LINE_URI = "DialLine:";
    public static final String DIAL_URI = "Dial:";
    public static final String DIRECTORY_APP_URI = "BuiltinApp:Cisco/Directory";
    public static final String EDIT_DIAL_URI = "EditDial:";
    /**
     * The two headset upgrade URIs share all their text up to the last segment and differ only in
     * "AUX" versus "USB".
     */
    public static final String HEADSET_UPGRADE_AUX_URI = "Headeset:Upgrade:AUX";
    public static final String HEADSET_UPGRADE_USB_URI = "Headeset:Upgrade:USB";
    /**
     * "http:" is not a prefix of "https:", so a startsWith test on HTTP_URI does not match secure
     * links and each scheme needs its own check.
     */
    public static final String HTTPS_URI = "https:";
    public static final String HTTP_URI = "http:";
    /**
     * The Init URIs share the leading text "Init:", but no group constant for it is declared here.
     */
    public static final String INIT_ACCESSORIES_URI = "Init:Accessories";
    public static final String INIT_CALENDAR = "Init:Calendar";
    public static final String INIT_CALL_HISTORY_URI = "Init:CallHistory";
    public static final String INIT_DIRECTORIES_URI = "Init:Directories";
    public static final String INIT_HELP_URI = "Init:Help";
    public static final String INIT_MENU_APP_URI = "Init:Applications";
    public static final String INIT_MESSAGES_URI = "Init:Messages";
    public static final String INIT_MIGRATION_URI = "Init:Migration";
    public static final String INIT_SERVICES_URI = "Init:Services";
    /**
     * The Key URIs share the leading text "Key:", but no group constant for it is declared here.
     */
    public static final String KEY_APPLICATIONS = "Key:Applications";
    public static final String KEY_CONTACTS = "Key:Contacts";
    public static final String KEY_DIRECTORIES = "Key:Directories";
    public static final String KEY_HOME = "Key:Home";
    public static final String KEY_MESSAGES = "Key:Messages";
    public static final String KEY_SERVICES = "Key:Services";
    public static final String KEY_SETTINGS = "Key:Settings";
    public static final String MESSAGES_FOR_LINE_URI = "Line:Messages";
    public static final String MESSAGES_URI = "BuiltinApp:messages";
    /**
     * For the same reason as with http, "midlet:" does not match the beginning of "midletsuite:".
     */
    public static final String MIDLET_SUITE_URI = "midletsuite:";
    public static final String MIDLET_URI = "midlet:";
    /**
     * No other constant in this class begins with "Notify:".
     */
    public static final String NOTIFY_URI_GROUP = "Notify:";
    public static final String PHONEINFO_URI = "BuiltinApp:Cisco/PhoneInfo";
    public static final String QUERY_STRING_URI = "QueryStringParam:";
    public static final String SERVICES_URI = "BuiltinApp:services";
    public static final String SETTINGSMENU_URI = "BuiltinApp:settingsmenu";
    /**
     * The soft key names have no colon and do not begin with SOFTKEY_URI_GROUP, so they are used
     * as bare labels unless code joins them to that prefix.
     */
    public static final String SOFTKEY_BACK_URI = "Back";
    public static final String SOFTKEY_BKSP_URI = "<<";
    public static final String SOFTKEY_CANCEL_URI = "Cancel";
    public static final String SOFTKEY_DIAL_URI = "Dial";
    public static final String SOFTKEY_EDIT_DIAL_URI = "EditDial";
    public static final String SOFTKEY_EXIT_URI = "Exit";
    public static final String SOFTKEY_NEXT_URI = "Next";
    public static final String SOFTKEY_SEARCH_URI = "Search";
    public static final String SOFTKEY_SELECT_URI = "Select";
    public static final String SOFTKEY_SUBMIT_URI = "Submit";
    public static final String SOFTKEY_UPDATE_URI = "Update";
    public static final String SOFTKEY_URI_GROUP = "SoftKey:";
    /**
     * "SpeedDial:" is not a prefix of "SpeedDialEdit:", so the two can be told apart with
     * startsWith.
     */
    public static final String SPEED_DIAL_EDIT_URI = "SpeedDialEdit:";
    public static final String SPEED_DIAL_URI = "SpeedDial:";
    public static final String STATUS_URI = "BuiltinApp:Cisco/Status";
    public static final String USER_PREF_URI = "BuiltinApp:Cisco/UserPrefs";

    /**
     * The private constructor stops anyone creating an instance, so the class serves only as a
     * holder for constants.
     */
    private Uris() {
    }
}
