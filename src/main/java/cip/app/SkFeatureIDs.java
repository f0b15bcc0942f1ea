package cip.app;

/**
 * This class defines all feature ID strings for softkeys.
 */
public class SkFeatureIDs {

    /**
     * Use this ID for softkeys which are not further defined in the scope of COS.
     */
    public final static String SK_UNDEFINED = "";

    //--- Standard call handling softkeys
    /** Redial */
    public final static String SK_REDIAL = "SK_REDIAL";
    /** Dial */
    public final static String SK_DIAL = "SK_DIAL";
    /** Call */
    public final static String SK_CALL = "SK_CALL";
    /** Cancel */
    public final static String SK_CANCEL = "SK_CANCEL";
    /** New call */
    public final static String SK_NEWCALL = "SK_NCALL";
    /** Edit/back during call setup */
    public final static String SK_EDITDIAL = "SK_EDITDIAL";
    /** ABC123 */
    public final static String SK_ABC123 = "SK_ABC123";

    /** Answer incoming call */
    public final static String SK_ANSWER = "SK_ANSWER";
    /** Reject alerting call */
    public final static String SK_DECLINE = "SK_DECLINE";
    /** Ignore alerting call */
    public final static String SK_IGNORE = "SK_IGNORE";

    // --- Reject, ignore all alerting calls
    /** Reject all alerting call */
    public final static String SK_DECLINEALL = "SK_DECLINEALL";
    /** Ignore all alerting calls */
    public final static String SK_IGNOREALL = "SK_IGNOREALL";

    /** Normal End call */
    public final static String SK_ENDCALL = "SK_ECALL";
    /** End intercom call */
    public final static String SK_ENDCALL_INTERCOM = "SK_ENDCALL_INTERCOM";
    
    /** Divert call (during alerting) */
    public final static String SK_DIVERT = "SK_DECLINE";

    /** Talk */
    public final static String SK_TALK = "SK_TALK";
    /** Hide */
    public final static String SK_HIDE = "SK_HIDE";
    /** Home */
    public final static String SK_HOME = "SK_HOME";
    /** Group mode */
    public final static String SK_GROUP_MODE = "SK_GROUP_MODE";

    /** Audio mute */
    public final static String SK_AUDIOMUTE = "SK_AUDIOMUTE";
    /** Audio unmute */
    public final static String SK_AUDIOUNMUTE = "SK_AUDIOUNMUTE";


    //--- Standard call control softkeys
    /** hold */
    public final static String SK_HOLD = "SK_HOLD";
    /** resume */
    public final static String SK_RESUME = "SK_RESUME";
    /** establish conference */
    public final static String SK_CONFERENCE = "SK_CONF";
    /** establish transfer */
    public final static String SK_TRANSFER = "SK_XFER";
    /** meet me conference initialization */
    public final static String SK_MEETME = "SK_MEETME";
    /** Mobility */
    public final static String SK_MOBILITY = "SK_MOBILITY";
    /** Edit */
    public final static String SK_EDIT = "SK_EDIT";
    /** Swap */
    public final static String SK_SWAP = "SK_SWAP";
    /** Call history */
    public final static String SK_CALLS = "SK_CALLS";
    /** Settings */
    public final static String SK_SETTINGS = "SK_SETTINGS";
    /** Recent */
    public final static String SK_RECENTS = "SK_RECENTS";
    /** Contacts */
    public final static String SK_CONTACTS = "SK_DIR";

    //--- User settings
    /** Display Messages Screen */
    public final static String SK_MESSAGES = "SK_MESSAGES";
    /** Display Favorites Screen */
    public final static String SK_FAVORITES = "SK_FAVORITES";
    /** Add to Favorites */
    public final static String SK_ADD_FAVORITE = "SK_ADD_FAVORITE";
    /** Remove from Favorites */
    public final static String SK_REMOVE_FAVORITE = "SK_REMOVE_FAVORITE";
    /** Softkey to activate call forward settings */
    public final static String SK_CALLFORWARD = "SK_CFWD";
    /** Softkey to deactivate call forward settings */
    public final static String SK_CLEAR_CALLFORWARD = "SK_NCFWD";
    /** Softkey to active DND settings */
    public final static String SK_DND = "SK_DND";
    /** Softkey to deactivate DND settings */
    public final static String SK_NDND = "SK_NDND";
    /** HLOG */
    public final static String SK_HLOG = "SK_HLOG";
    /** Call list */
    public final static String SK_CALLLIST = "SK_CALLLIST";

    //--- Feature features
    /** More */
    public final static String SK_MORE = "SK_MORE";
    /** PiP */
    public final static String SK_PIP = "SK_PIP";
    /** Pickup */
    public final static String SK_PICKUP = "SK_PICKUP";
    /** Group pickup */
    public final static String SK_GPICKUP = "SK_GPICKUP";
    /** Other group pickup */
    public final static String SK_OPICKUP = "SK_OPICKUP";
    /** Barge */
    public final static String SK_BARGE = "SK_BARGE";
    /** Continuous barge */
    public final static String SK_CBARGE = "SK_CBARGE";
    /** Park */
    public final static String SK_PARK = "SK_PARK";
    /** Unpark */
    public final static String SK_UNPARK = "SK_UNPARK";
    /** Hunt group logon/off etc. */
    public final static String SK_HUNTGROUP = "SK_HUNTGROUP";
    /** Call back */
    public final static String SK_CALLBACK = "SK_CALLBACK";
    /** Services */
    public final static String SK_SERVICES = "SK_SERVICES";

    //--- Function keys
    /** Yes */
    public final static String SK_YES = "SK_YES";
    /** No */
    public final static String SK_NO = "SK_NO";
    /** Delete */
    public final static String SK_ASHBIN = "SK_ASHBIN";
    /** Delete */
    public final static String SK_DELETE = "SK_DELETE";
    /** OK */
    public final static String SK_OK = "SK_OK";
    /** Back */
    public final static String SK_BACK = "SK_BACK";
    /** Backspace */
    public final static String SK_BACKSPACE = "SK_BKSP";
    /** Apply changes */
    public final static String SK_APPLY = "SK_APPLY";

    //--- Installer specific softeys
    /** Reset */
    public final static String SK_RESET = "SK_RESET";
    /** Reset - white */
    public final static String SK_RESET_WHITE = "SK_RESET_WHITE";
    /** Reboot */
    public final static String SK_REBOOT = "SK_REBOOT";
    /** Postpone */
    public final static String SK_POSTPONE = "SK_POSTPONE";
    /** Upgrade now */
    public final static String SK_UPGRADE_NOW = "SK_UPGRADE_NOW";

    /** Erase (e.g. system/user data) */
    public final static String SK_ERASE = "SK_ERASE";
    /** Continue */
    public final static String SK_CONTINUE = "SK_CONTINUE";
    /** Stop */
    public final static String SK_STOP = "SK_STOP";

    //--- New SoftKeys
    /** BnR Enable White */
    public final static String SK_BNR_ENABLE_WHITE = "SK_BNR_ENABLE_WHITE";
    /** Select */
    public final static String SK_SELECT = "SK_SELECT";
    /** submit */
    public final static String SK_SUBMIT = "SK_SUBMIT";
    /** Update */
    public final static String SK_UPDATE = "SK_UPDATE";
    /** Save */
    public final static String SK_SAVE = "SK_SAVE";

    //--- Media resource softkeys
    /** CMS Unmute */
    public final static String SK_CMS_UNMUTE = "SK_CMS_UNMUTE";
    /** CMS Mute */
    public final static String SK_CMS_MUTE = "SK_CMS_MUTE";

    // --- OOB Network Connection
    /** Network Connection */
    public final static String SK_OOB_NETWORK_CONNECTION =
	    "SK_OOB_NETWORK_CONNECTION";
    /** Activate */
    public final static String SK_OOB_ACTIVATE = "SK_OOB_ACTIVATE";
    
    /** Participants for adhoc conf */
    public final static String SK_PARTICIPANTS_ADHOC = "SK_PARTICIPANTS_ADHOC";

    /** Start recording */
    public final static String SK_STARTRECORD = "SK_CALLRECORDSTART";
    /** Stop recording */
    public final static String SK_STOPRECORD = "SK_CALLRECORDSTOP";
    /** Display Calendar Screen */
    public final static String SK_CALENDAR = "SK_CALENDAR";
    /** Sign Out */
    public final static String SK_SIGN_OUT_WHITE = "SK_SIGN_OUT_WHITE";
    /** Join a Meeting */
    public final static String SK_MEETING_JOIN = "SK_MEETING_JOIN";
    /** Sign In again */
    public final static String SK_SIGN_IN_AGAIN = "SK_SIGN_IN_AGAIN";
    /** Calendar Retry  */
    public final static String SK_CALENDAR_RETRY  = "SK_CALENDAR_RETRY";
    /** Calendar Snooze  */
    public final static String SK_SNOOZE  = "SK_SNOOZE";
    /** Calendar Snooze all */
    public final static String SK_SNOOZE_ALL  = "SK_SNOOZE_ALL";
    
    /** Refresh */
    public final static String SK_REFRESH = "SK_REFRESH";
    /** Info */
    public final static String SK_INFO = "SK_INFO";
    /** Line */
    public final static String SK_LINE = "SK_LINE";
    /** Set */
    public final static String SK_SET = "SK_SET";
    /** Option */
    public final static String SK_OPTION = "SK_OPTION";
    /** Arrow Left */
    public final static String SK_ARROW_LEFT = "SK_ARROW_LEFT";
    /** Arrow Right */
    public final static String SK_ARROW_RIGHT = "SK_ARROW_RIGHT";
    /** Custom */
    public final static String SK_CUSTOM = "SK_CUSTOM";
    
    /** Admit */
    public final static String SK_ADMIT = "SK_ADMIT";
    /** Call now */
    public final static String SK_CALL_NOW = "SK_CALL_NOW";
    /** Send now */
    public final static String SK_SEND_NOW = "SK_SEND_NOW";
    /** Got it */
    public final static String SK_GOT_IT = "SK_GOT_IT";
    /** Show */
    public final static String SK_SHOW_PASSWORD = "SK_SHOW_PASSWORD";
    /** Hide */
    public final static String SK_HIDE_PASSWORD = "SK_HIDE_PASSWORD";
    
    /**
     * Like most IDs here, the value repeats the constant name. Several do not: SK_CONTACTS is
     * "SK_DIR", and SK_DIVERT shares "SK_DECLINE" with SK_DECLINE, so a divert softkey cannot be
     * told apart from decline by its ID string. Refer to IDs by constant, not by guessing the
     * string.
     */
    public final static String SK_XSI_URLDOWN = "SK_XSI_URLDOWN";
    /** Change Credentials */
    public final static String SK_CHANGE_CREDENTIALS = "SK_CHANGE_CREDENTIALS";
    
    /* IPMA Softkeys*/
    /** Intercept */
    public final static String SK_IPMA_INTERCEPT = "SK_IPMA_INTERCEPT";
    /** Decline All */
    public final static String SK_IPMA_DECLINE_ALL = "SK_IPMA_DECLINE_ALL";
     /** Set Watch */
    public final static String SK_IPMA_SET_WATCH = "SK_IPMA_SET_WATCH";
    /** Redirect */
    public final static String SK_IPMA_REDIRECT = "SK_IPMA_REDIRECT";
    /** Transfer To Voice Mail */
    public final static String SK_IPMA_TRNSF_VM = "SK_IPMA_TRNSF_VM";
    /** Set DND */
    public final static String SK_IPMA_DND = "SK_IPMA_DND";

    /**
     * Holds constants only and is never instantiated.
     */
    private SkFeatureIDs() {
	// do nothing
    }
}
