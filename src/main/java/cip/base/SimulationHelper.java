package cip.base;

import cip.cfg.DeviceOtherCapabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Inspector helper class created mainly to make
 * it easier to register hard keys.
 */
public class SimulationHelper {

    /**
     * Hard key names used in simulation.
     */
    public static final String HARD_KEY_VOLUMEUP = "Key_VolumeUp";
    public static final String HARD_KEY_VOLUMEDOWN = "Key_VolumeDown";
    public static final String HARD_KEY_HEADSET = "Key_Headset";
    public static final String HARD_KEY_SPEAKER = "Key_Speaker";
    public static final String HARD_KEY_MUTE = "Key_Mute";
    public static final String HARD_KEY_VOICEMAIL = "Key_VoiceMail";
    public static final String HARD_KEY_SETTINGS = "Key_Settings";
    public static final String HARD_KEY_DIRECTORY = "Key_Directory";
    public static final String HARD_KEY_HOLD = "Key_Hold";
    public static final String HARD_KEY_TRANSFER = "Key_Transfer";
    public static final String HARD_KEY_CONFERENCE = "Key_Conference";
    public static final String HARD_KEY_HOOKSWITCH = "Key_HookSwitch";
    public static final String HARD_KEY_CAMERRASHUTTER = "Key_CameraShutter";
    public static final String HARD_KEY_HIDE_VKB = "Key_Hide_VKB";
    public static final String HARD_KEY_BACKSPACE = "Key_Backspace";
    public static final String HARD_KEY_RETURN = "Key_Return";
    public static final String HARD_KEY_POWER = "Key_Power";
    public static final String HARD_KEY_HOME = "Key_Home";
    public static final String HARD_KEY_CALENDAR = "Key_Calendar";
    public static final String HARD_KEY_ACTION_BUTTON = "Key_Action_Button";
    public static final String HARD_KEY_1 = "Key_1";
    public static final String HARD_KEY_2 = "Key_2";
    public static final String HARD_KEY_3 = "Key_3";
    public static final String HARD_KEY_4 = "Key_4";
    public static final String HARD_KEY_5 = "Key_5";
    public static final String HARD_KEY_6 = "Key_6";
    public static final String HARD_KEY_7 = "Key_7";
    public static final String HARD_KEY_8 = "Key_8";
    public static final String HARD_KEY_9 = "Key_9";
    public static final String HARD_KEY_0 = "Key_0";
    //line prefix is used if line key is followed by a line number
    public static final String HARD_KEY_LINE_PREFIX = "Key_Line";
    public static final String HARD_KEY_ASTERISK = "Key_Asterisk";
    public static final String HARD_KEY_NUMBERSIGN = "Key_NumberSign";
    public static final String HARD_KEY_PLUS = "Key_Plus";
    public static final String HARD_KEY_SOFT1 = "Key_Soft1";
    public static final String HARD_KEY_SOFT2 = "Key_Soft2";
    public static final String HARD_KEY_SOFT3 = "Key_Soft3";
    public static final String HARD_KEY_SOFT4 = "Key_Soft4";
    public static final String HARD_KEY_UP = "Key_Up";
    public static final String HARD_KEY_DOWN = "Key_Down";
    public static final String HARD_KEY_LEFT = "Key_Left";
    public static final String HARD_KEY_RIGHT = "Key_Right";
    public static final String KEM_KEY_PREFIX = "Key_Kem";
    public static final String KEM_PAGE = "Page";

    //utility class, do not make an instance
    private SimulationHelper() {
    }

    /**
     * list of phone hard keys available in simulation
     */
    public static List<String> getPhoneHardKeys() {
        // A new list on every call, so callers may change it freely; hasHardKey rebuilds it each
        // time.
        List<String> hardKeys = new ArrayList<String>();

        //populate the keypad list
        if ((DeviceOtherCapabilities.getPlatform() >= 6)) {
            hardKeys.add(HARD_KEY_VOLUMEUP);
            hardKeys.add(HARD_KEY_VOLUMEDOWN);
            hardKeys.add(HARD_KEY_HEADSET);
            hardKeys.add(HARD_KEY_SPEAKER);
            hardKeys.add(HARD_KEY_MUTE);
            hardKeys.add(HARD_KEY_VOICEMAIL);
            hardKeys.add(HARD_KEY_SETTINGS);
            hardKeys.add(HARD_KEY_DIRECTORY);
            hardKeys.add(HARD_KEY_HOLD);
            hardKeys.add(HARD_KEY_TRANSFER);
            hardKeys.add(HARD_KEY_CONFERENCE);
            hardKeys.add(HARD_KEY_HOOKSWITCH);
            hardKeys.add(HARD_KEY_CAMERRASHUTTER);
            hardKeys.add(HARD_KEY_HIDE_VKB);
            hardKeys.add(HARD_KEY_BACKSPACE);
            hardKeys.add(HARD_KEY_RETURN);
            hardKeys.add(HARD_KEY_POWER);
            hardKeys.add(HARD_KEY_HOME);
            hardKeys.add(HARD_KEY_CALENDAR);
            hardKeys.add(HARD_KEY_1);
            hardKeys.add(HARD_KEY_2);
            hardKeys.add(HARD_KEY_3);
            hardKeys.add(HARD_KEY_4);
            hardKeys.add(HARD_KEY_5);
            hardKeys.add(HARD_KEY_6);
            hardKeys.add(HARD_KEY_7);
            hardKeys.add(HARD_KEY_8);
            hardKeys.add(HARD_KEY_9);
            hardKeys.add(HARD_KEY_0);
            hardKeys.add(HARD_KEY_ASTERISK);
            hardKeys.add(HARD_KEY_NUMBERSIGN);
            hardKeys.add(HARD_KEY_PLUS);
            hardKeys.add(HARD_KEY_SOFT1);
            hardKeys.add(HARD_KEY_SOFT2);
            hardKeys.add(HARD_KEY_SOFT3);
            hardKeys.add(HARD_KEY_SOFT4);
            hardKeys.add(HARD_KEY_UP);
            hardKeys.add(HARD_KEY_DOWN);
            hardKeys.add(HARD_KEY_LEFT);
            hardKeys.add(HARD_KEY_RIGHT);
        }

        // Any platform of 7 or more also passed the check above, so the action button always comes
        // after the 40 keys, giving 41.
        if ((DeviceOtherCapabilities.getPlatform() >= 7)) {
            hardKeys.add(HARD_KEY_ACTION_BUTTON);
        }


        return hardKeys;
    }

    /**
     * Translate from a phone key name or raw code to a hard key name where possible.
     *
     * @param phoneKey phone key name or raw code (e.g. DTMF-0 or 513)
     * @return hard key name (e.g. Key_0), or the input if there is no mapping
     */
    public static String phoneKeyToHardKey(String phoneKey) {
        // phoneKey must not be null. Names match regardless of case, so "dtmf-0" works too. Raw
        // codes are compared as text, so "0513" or " 513" do not match. "BACK" and 525 give the
        // backspace key.
        if (phoneKey.equalsIgnoreCase("DTMF-0") || phoneKey.equalsIgnoreCase("513")) {
            return HARD_KEY_0;
        } else if (phoneKey.equalsIgnoreCase("DTMF-1") || phoneKey.equalsIgnoreCase("514")) {
            return HARD_KEY_1;
        } else if (phoneKey.equalsIgnoreCase("DTMF-2") || phoneKey.equalsIgnoreCase("515")) {
            return HARD_KEY_2;
        } else if (phoneKey.equalsIgnoreCase("DTMF-3") || phoneKey.equalsIgnoreCase("516")) {
            return HARD_KEY_3;
        } else if (phoneKey.equalsIgnoreCase("DTMF-4") || phoneKey.equalsIgnoreCase("517")) {
            return HARD_KEY_4;
        } else if (phoneKey.equalsIgnoreCase("DTMF-5") || phoneKey.equalsIgnoreCase("518")) {
            return HARD_KEY_5;
        } else if (phoneKey.equalsIgnoreCase("DTMF-6") || phoneKey.equalsIgnoreCase("519")) {
            return HARD_KEY_6;
        } else if (phoneKey.equalsIgnoreCase("DTMF-7") || phoneKey.equalsIgnoreCase("520")) {
            return HARD_KEY_7;
        } else if (phoneKey.equalsIgnoreCase("DTMF-8") || phoneKey.equalsIgnoreCase("521")) {
            return HARD_KEY_8;
        } else if (phoneKey.equalsIgnoreCase("DTMF-9") || phoneKey.equalsIgnoreCase("522")) {
            return HARD_KEY_9;
        } else if (phoneKey.equalsIgnoreCase("DTMF-STAR") || phoneKey.equalsIgnoreCase("523")) {
            return HARD_KEY_ASTERISK;
        } else if (phoneKey.equalsIgnoreCase("DTMF-POUND") || phoneKey.equalsIgnoreCase("524")) {
            return HARD_KEY_NUMBERSIGN;
        } else if (phoneKey.equalsIgnoreCase("DTMF-PLUS") || phoneKey.equalsIgnoreCase("575")) {
            return HARD_KEY_PLUS;
        } else if (phoneKey.equalsIgnoreCase("BACK") || phoneKey.equalsIgnoreCase("525")) {
            return HARD_KEY_BACKSPACE;
        } else if (phoneKey.equalsIgnoreCase("VOLUME-UP") || phoneKey.equalsIgnoreCase("542")) {
            return HARD_KEY_VOLUMEUP;
        } else if (phoneKey.equalsIgnoreCase("VOLUME-DOWN") || phoneKey.equalsIgnoreCase("543")) {
            return HARD_KEY_VOLUMEDOWN;
        } else if (phoneKey.equalsIgnoreCase("HEADSET") || phoneKey.equalsIgnoreCase("552")) {
            return HARD_KEY_HEADSET;
        } else if (phoneKey.equalsIgnoreCase("SPEAKER") || phoneKey.equalsIgnoreCase("553")) {
            return HARD_KEY_SPEAKER;
        } else if (phoneKey.equalsIgnoreCase("MUTE") || phoneKey.equalsIgnoreCase("554")) {
            return HARD_KEY_MUTE;
        } else if (phoneKey.equalsIgnoreCase("HOLD-RESUME") || phoneKey.equalsIgnoreCase("557")) {
            return HARD_KEY_HOLD;
        } else if (phoneKey.equalsIgnoreCase("DIRECTORIES") || phoneKey.equalsIgnoreCase("550")) {
            return HARD_KEY_DIRECTORY;
        } else if (phoneKey.equalsIgnoreCase("SETTINGS") || phoneKey.equalsIgnoreCase("551")) {
            return HARD_KEY_SETTINGS;
        } else if (phoneKey.equalsIgnoreCase("TRANSFER") || phoneKey.equalsIgnoreCase("558")) {
            return HARD_KEY_TRANSFER;
        } else if (phoneKey.equalsIgnoreCase("CONFERENCE") || phoneKey.equalsIgnoreCase("559")) {
            return HARD_KEY_CONFERENCE;
        } else {
            // Unmapped input comes back unchanged, so a name that is already a hard key name, such
            // as "Key_Up", passes through. Mapping a result a second time gives the same result.
            return phoneKey;
        }

    }

    /**
     * Is a phone key listed on the hard keys list?
     * Specific hardware may not support all keys.
     *
     * @param hardKey name of hard key to check
     * @return true if the phone key is supported
     *         on this hardware, false if not
     */
    public static boolean hasHardKey(String hardKey) {
        // Exact, case-sensitive match against the current platform list, unlike the
        // case-insensitive matching in phoneKeyToHardKey.
        if (getPhoneHardKeys().contains(hardKey)) {
            return true;

        }

        return false;
    }

    /**
     * Get line instance number represented by a line key
     *
     * @param lineKey name of the line
     * @return instance number of a line key, or 0 if not a line key
     */
    public static int getLineInstance(String lineKey) {
        int instance = 0;
        // The prefix check is case-sensitive; a null lineKey throws NullPointerException.
        if (lineKey.startsWith("Key_Line")) {
            final String lineDigitStr = lineKey.substring("Key_Line".length());
            try {
                // "Key_Line3" gives 3. "Key_Line" leaves an empty string and "Key_LineA" is not a
                // number, so both give 0. parseInt accepts a sign, so "Key_Line-2" gives -2.
                instance = Integer.parseInt(lineDigitStr);
            } catch (NumberFormatException nfe) {
                //not a number, stays 0
            }
        }
        return instance;
    }

    /**
     * List phone screen items
     *
     * @return an empty list
     */
    public static List getPhoneScreenItems() {
        // A new empty list on every call.
        List list = new ArrayList();
        return list;
    }

    /**
     * Does the screen have a specific item?
     *
     * @param screenItemName name of screen item
     * @return always true
     */
    public static boolean hasScreenItem(String screenItemName) {

        // True for any name, including null.
        return true;
    }

}
