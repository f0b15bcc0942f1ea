/*
 * Gathers the fixed values the application package relies on: message-queue settings and message
 * family numbers for the application manager, maximum text lengths for call history, window,
 * softkey and power-save fields, separator and label strings, call-type labels with their
 * abbreviations, date and time formats, and query type codes. The class holds only static fields
 * and cannot be instantiated.
 */
package cip.app;

import cip.sys.SystemManager;

import java.text.SimpleDateFormat;

public class PackageConstants {

    /**
     * Read from SystemManager once, when this class is initialized. Because it comes from a method
     * call it is not a compile-time constant, so other classes see the runtime value rather than
     * one copied in at compile time.
     */
    static final int APP_MGR_INITIAL_QUEUE_LENGTH =
	    SystemManager.getDefaultQueueLength();
    static final boolean APP_MGR_MSG_QUEUE_RESIZABLE = false;
    /**
     * The families run contiguously from 3072 to 3088, seventeen values in all. Only the feature
     * listener family is written in terms of the base, so changing the base moves that one and
     * leaves the literal values after it unchanged.
     */
    static final short MESSAGE_FAMILY_BASE = 3072;
    static final short MESSAGE_FAMILY_FEATURE_LISTENER =
	    MESSAGE_FAMILY_BASE;
    static final short MESSAGE_FAMILY_INPUT_FOCUS_LISTENER = 3073;
    static final short MESSAGE_FAMILY_KEYPAD_LISTENER = 3074;
    static final short MESSAGE_FAMILY_NAVIGATION_LISTENER = 3075;
    static final short MESSAGE_FAMILY_FEATURE_CONFIGURATION_LISTENER =
	    3076;
    static final short MESSAGE_FAMILY_NOTIFIER = 3077;
    static final short MESSAGE_FAMILY_PATTERNP_LISTENER = 3078;
    static final short MESSAGE_FAMILY_USER_ACTIVITY_LISTENER = 3079;
    static final short MESSAGE_FAMILY_USER_ACTIVITY = 3080;
    static final short MESSAGE_FAMILY_APPLICATION_LISTENER = 3081;
    static final short MESSAGE_FAMILY_APPLICATION = 3082;
    static final short MESSAGE_FAMILY_APPLICATION_GUI_LISTENER = 3083;
    static final short MESSAGE_FAMILY_SLAPP_FEATURE_LISTENER = 3084;
    static final short MESSAGE_FAMILY_SLAPPS = 3085;
    static final short MESSAGE_FAMILY_DYNAMIC_MODULE_LISTENER = 3086;
    static final short MESSAGE_FAMILY_TOAST_ACTIVITY_LISTENER = 3087;
    static final short MESSAGE_FAMILY_SOFTKEY_CHANGED_LISTENER = 3088;

    static final int APP_MGR_QUEUE_PRIORITY = 9;

    static final boolean APP_MGR_USES_SYSTEM_QUEUE = false;

    public static final int MAX_LENGTH_OF_NUMBER_IN_CALLHISTORY_SUMMARY = 31;
    public static final int MAX_LENGTH_OF_NAME_IN_CALLHISTORY_SUMMARY = 31;
    public static final int MAX_LENGTH_OF_URI_IN_CALLHISTORY_SUMMARY = 254;
    /**
     * Ten characters fits FORMAT_DATE output exactly: MM/dd/yyyy gives 2 + 1 + 2 + 1 + 4 = 10.
     */
    public static final int MAX_LENGTH_OF_DATE_IN_CALLHISTORY_SUMMARY = 10;
    public static final int MAX_LENGTH_OF_NAME_IN_APPLICATIONS = 23;
    public static final int MAX_LENGTH_OF_BACKGROUND_IMAGE_IN_WINDOW_DETAILS = 39;
    public static final int MAX_LENGTH_OF_LEVEL_IN_WINDOWS_ALL = 15;
    public static final int MAX_LENGTH_OF_STATUS_IN_SOFTKEY = 15;
    public static final int MAX_LENGTH_OF_BOUNDS_IN_SOFTEKY = 15;
    public static final int MAX_LENGTH_OF_BACKGROUND_IMAGE_IN_SOFTEKY = 23;
    public static final int MAX_LENGTH_CONTENT_IN_SOFTEKY = 23;
    public static final int MAX_LENGTH_OF_NAME_IN_POWER_SAVE = 35;
    public static final String COMPONENT_NAME_NULL = "NULL";
    public static final String SOFTKEY_ENABLED = "Enabled";
    public static final String SOFTKEY_DISABLED = "Disabled";
    public static final String BLANK_STRING = "";
    public static final String TAB = "\t";
    public static final String NEWLINE = "\n";
    public static final String COMMA = ",";
    public static final String CONTENTS = "Contents";
    public static final String INVALID_VALUE_OF_OBJ_IN_FOCUS =
	    "invalidValueOfObj";
    public static final String LOCATION = "Loc";

    public static final String LOCATION_Unknown = "unknown";
    public static final String LOCATION_SouthEast = "SE";
    public static final String LOCATION_NorthEast = "NE";
    public static final String LOCATION_SouthWest = "SW";
    public static final String LOCATION_NorthWest = "NW";
    public static final String LOCATION_Middle = "Middle";
    /**
     * Text of a command result which means the command has failed.
     */
    public static final String COMMAND_EXECUTED_FAIL = "\ncommand failed\n";
    public static final String CALL_TYPE_MISSED = "missed";
    public static final String CALL_TYPE_PLACED = "placed";
    public static final String CALL_TYPE_RECEIVED = "received";
    public static final String CALL_TYPE_REMOTE_PLACED = "remote placed";
    public static final String CALL_TYPE_REMOTE_RECEIVED = "remote received";
    /**
     * Each abbreviation pairs with the call type label of the same suffix above. The remote
     * variants take two letters, so the widest abbreviation is two characters while the others are
     * one.
     */
    public static final String CALL_TYPE_MISSED_ABBR = "M";
    public static final String CALL_TYPE_RECEIVED_ABBR = "R";
    public static final String CALL_TYPE_PLACED_ABBR = "P";
    public static final String CALL_TYPE_REMOTE_RECEIVED_ABBR = "RR";
    public static final String CALL_TYPE_REMOTE_PLACED_ABBR = "RP";
    public static final String PLACE_HOLDER = "-";
    /**
     * HH gives a 24-hour clock, so times read from 00:00 through 23:59 with no AM/PM marker.
     */
    public static final SimpleDateFormat FORMAT_TIME =
	    new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat FORMAT_DATE =
	    new SimpleDateFormat("MM/dd/yyyy");
    /**
     * These window query codes run 0 to 4, while the page info codes below start at 1 and reuse 1
     * to 3. A bare int is therefore only meaningful once you know which group it came from.
     */
    public static final int QT_TYPE_SHOW_UI_WINDOW_ALL = 0;
    public static final int QT_TYPE_SHOW_UI_WINDOW_DETAIL = 1;
    public static final int QT_TYPE_SHOW_UI_WINDOW_EXPANDED = 2;
    public static final int QT_TYPE_SHOW_UI_WINDOW_INFOCUS = 3;
    public static final int QT_TYPE_SHOW_UI_WINDOW_PAGE = 4;
    public static final int QT_TYPE_PAGEINFO_TITLE = 1;
    public static final int QT_TYPE_PAGEINFO_SUBTITLE = 2;
    public static final int QT_TYPE_PAGEINFO_HEADER_DATETIME = 3;

    private PackageConstants() {
    }

}
