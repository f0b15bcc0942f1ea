/*
 * Holds shared compile-time constants for the GUI: integer app-icon and alert-type codes, string
 * icon names, local image URIs for avatars, a fallback image path, prefixed status-icon keys and
 * theme names. The class has only static final fields and no methods, so these primitive and
 * String values are inlined into the classes that use them, and changing one means recompiling
 * every user. Several names share the same string value, so a string cannot always be mapped back
 * to a single constant.
 */
package cip.guiapp;

public final class GUIIconConstants
{
    /**
     * The app-icon codes skip 2 and 5 and run up to 16, so they are identifiers rather than a
     * dense range, and a table indexed by code would have gaps.
     */
    public static final int APP_ICON_NULL = 0;
    public static final int APP_ICON_LOCK = 1;
    public static final int APP_ICON_LOADING = 3;
    public static final int APP_ICON_NEXT_ENABLED = 4;
    public static final int APP_ICON_NETWORK_CONNECTED = 6;
    public static final int APP_ICON_NETWORK_NOT_CONNECTED = 7;
    public static final int APP_ICON_HIDE_SOFT_KEY = 8;
    public static final int APP_BUTTON_LOCAL_RECENTS = 9;
    public static final int APP_ICON_NETWORK_CONNECTED_SSID = 10;
    public static final int APP_ICON_LOADING_SHOWSTOP = 11;
    public static final int APP_ICON_MASK = 15;
    public static final int APP_ICON_MASK_BACK_DISABLED = 16;
    public static final String ICON_CHECK_NULL = "";
    public static final String ICON_WEBEX_BOARD = "webex-board";
    public static final String ICON_WARNING = "warning";
    public static final String ICON_RECENTS = "recents";
    public static final String ICON_LANGUAGE = "language";
    /**
     * ICON_BLUETOOTH and ICON_BT_HEADSET below both equal "bluetooth", so a string comparison
     * against that value matches either constant.
     */
    public static final String ICON_BLUETOOTH = "bluetooth";
    public static final String ICON_MUSIC_MODE = "music-mode";
    public static final String ICON_ADJUST_MICROPHONE = "adjust-microphone";
    public static final String ICON_BRIGHTNESS = "brightness";
    /**
     * ICON_APPEARANCE has the same value as IDLE_APPEARANCE further down.
     */
    public static final String ICON_APPEARANCE = "appearance";
    public static final String ICON_ETHERNET = "ethernet";
    public static final String ICON_SERVICE = "customized-service";
    /**
     * ICON_SECURE and ICON_CHECK_SECURE below are the same string, "secure".
     */
    public static final String ICON_SECURE = "secure";
    public static final String ICON_ACCESSIBILITY = "accessibility";
    public static final String ICON_ACCESSIBILITY_PASSWORD = "accessibility-password";
    public static final String ICON_RESTART = "restart";
    public static final String ICON_RESET_SECURE = "reset-secure";
    public static final String ICON_RESET = "reset";
    public static final String ICON_WIFI = "wifi";
    public static final String ICON_VPN = "vpn";
    public static final String ICON_MESSAGES = "messages";
    public static final String ICON_USER_PREFERENCES = "people-circle";
    public static final String ICON_VOICE_SPEED = "voice-speed";
    public static final String ICON_VOICE_VOLUME = "voice-volume";
    public static final String ICON_FONT_SIZE = "font-size";
    /**
     * Unlike the neighbouring bare names, this value includes the ".svg" file extension.
     */
    public static final String ICON_INFO = "info-circle-filled.svg";
    public static final String ICON_SPINNER = "spinner";
    /**
     * Icon names mix hyphenated, camelCase and capitalised forms, such as "ringerVolumeLevel",
     * "Work-phone" and "callHold", and String.equals is case-sensitive, so lookups must use the
     * exact spelling.
     */
    public static final String ICON_VOLUME_LEVEL = "ringerVolumeLevel";
    public static final String ICON_SPEAKER = "speakers";
    public static final String ICON_ANALOG_HEADSET = "analog_headset";
    public static final String ICON_USB_HEADSET = "headset";
    public static final String ICON_BT_HEADSET = "bluetooth";
    public static final String ICON_CHECK_GREEN = "check-bold-green";
    public static final String ICON_WARNING_RED = "warning-red";
    public static final String ICON_CHECK_MARK = "checkmark";
    public static final String ICON_CHECK_SECURE = "secure";
    public static final String ICON_ACTION_BUTTON_FAILURE = "action-button-failure";
    public static final String ICON_NOISE_DEFAULT = "noise-default";
    public static final String ICON_NOISE_REMOVAL = "noise-removal";
    public static final String ICON_ADVANCED_NOISE_RM = "advanced-noise-removal";
    public static final String ICON_SMART_AUDIO = "smart-audio";
    public static final String ICON_AUDIO_ORIGINAL = "setting-speaker";
    public static final String ICON_AUDIO_ENHANCEMENT = "audio-enhancement";
    public static final String ICON_AUX_PORT = "auxport";
    public static final String ICON_USB_CONSOLE = "usb-console";
    public static final String ICON_WORK = "Work-phone";
    public static final String ICON_HOME = "Home-phone";
    public static final String ICON_MOBILE = "Mobile-phone";
    public static final String ICON_HOLD = "callHold";
    public static final String ICON_PARK = "callPark";
    public static final String ICON_FLAG = "flag";
    /**
     * Alert-type codes run 0 to 6 and then jump to 20 and 25, with 0 as the unknown type.
     */
    public static final int ALERT_TYPE_UNKNOWN = 0;
    public static final int ALERT_TYPE_INFO = 1;
    public static final int ALERT_TYPE_WARNING = 2;
    public static final int ALERT_TYPE_ERROR = 3;
    public static final int ALERT_TYPE_CONFIRM = 4;
    public static final int ALERT_TYPE_SPINNER = 5;
    public static final int ALERT_TYPE_ACTION_BUTTON_FAILURE = 6;
    public static final int ALERT_TYPE_ACTION_BUTTON_GUIDE = 20;
    public static final int ALERT_TYPE_QUICK_SPEEDDIAL_GUIDE = 25;
    public static final String ALERT_PROMPT_OVER_LENGTH = "StringLengthOver";
    /**
     * Each AVATAR_ICON_* value below is written out as a full literal that begins with this prefix
     * instead of being built from it, so editing the prefix leaves those values unchanged.
     */
    public static final String LOCAL_IMAGE_PREFIX = "image://local/";
    public static final String BROKEN_IMAGE_DEFAULT = "qrc:/Icon-Library/Others/xsi-default-image-bold.svg";
    public static final String AVATAR_ICON_PARKED = "image://local/AVATAR_PARKED";
    public static final String AVATAR_ICON_CONFERENCE = "image://local/AVATAR_CONFERENCE";
    public static final String AVATAR_ICON_INTERCOM = "image://local/AVATAR_INTERCOM";
    public static final String AVATAR_ICON_BARGE = "image://local/AVATAR_BARGE";
    public static final String AVATAR_ICON_PRIVATE = "image://local/AVATAR_PRIVATE";
    public static final String AVATAR_ICON_NUMBER = "image://local/AVATAR_NUMBER";
    /**
     * Every XSI_ICON_* value begins with XSI_ICON_PREFIX ("icon"), so a startsWith check on the
     * prefix matches all of them. They are spelled out as literals, so changing the prefix does
     * not update them.
     */
    public static final String XSI_ICON_OFFHOOK = "iconOffhook";
    public static final String XSI_ICON_ONHOOK = "iconOnhook";
    public static final String XSI_ICON_CONNECTED = "iconConnected";
    public static final String XSI_ICON_INUSE = "iconInuse";
    public static final String XSI_ICON_AUTHENTICATED = "iconAuthenticated";
    public static final String XSI_ICON_SECURECALL = "iconSecurecall";
    public static final String XSI_ICON_MESSAGES = "iconMessages";
    public static final String XSI_ICON_SPEAKER = "iconSpeaker";
    public static final String XSI_ICON_LOCKED = "iconLocked";
    public static final String XSI_ICON_UNLOCKED = "iconUnlocked";
    public static final String XSI_ICON_HANDSET = "iconHandset";
    public static final String XSI_ICON_RINGIN = "iconRingin";
    /**
     * "iconRingOut" has a capital O while "iconRingin" is all lower case, so the two must be
     * matched exactly as written.
     */
    public static final String XSI_ICON_RINGOUT = "iconRingOut";
    public static final String XSI_ICON_HOLD = "iconHold";
    public static final String XSI_ICON_HEADSET = "iconHeadset";
    public static final String XSI_ICON_CHECKED = "iconChecked";
    public static final String XSI_ICON_UNCHECKED = "iconUnchecked";
    public static final String XSI_ICON_RADIOON = "iconRadioOn";
    public static final String XSI_ICON_RADIOOFF = "iconRadioOff";
    public static final String XSI_ICON_BROKEN = "iconBroken";
    public static final String XSI_ICON_REQUEST = "iconRequest";
    public static final String XSI_ICON_PREFIX = "icon";
    /**
     * These two theme names are plain lower-case words that are kept separate from the icon names.
     */
    public static final String ICON_THEME_DARK = "dark";
    public static final String ICON_THEME_LIGHT = "light";
    public static final String IDLE_APPEARANCE = "appearance";
    public static final String IDLE_CALENDAR = "calendar";
    public static final String ICON_SETTINGS_INFO = "notice";
    public static final String ICON_CERTIFIED = "certified";
    public static final String ICON_ADMIN = "admin";
}
