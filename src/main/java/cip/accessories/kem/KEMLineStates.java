/*
 * Defines the integer codes a key expansion module uses for each key position (line and feature
 * states, notification attributes, call attribute bits and change flags) and static helpers that
 * translate other state values into them. mapToKEMFilterState turns a raw call filter state into a
 * line code, and mapInFilterState can swap a line code for its coverage variant.
 * getKEMSpecialFeatureState and getKEMDynamicFeatureState turn feature ids into key codes, while
 * getFeatureStateText and isSpeedDialOrBLFSpeedDial read those codes back. No mutable state is
 * kept; the only outside input shared by several methods is KEMCapabilities.isLagniappe(), read by
 * three of them.
 */
package cip.accessories.kem;

import cip.callagent.DirectedCallParkStates;
import cip.callagent.DynamicFeature;
import cip.callagent.ProgrammableLineKeyStates;
import cip.l10n.PhraseTags;
import cip.snf.BLFStates;

/**
 * This class maps Call Manager states and their
 * attributes to the states and attributes working with key expansion module.
 */
public class KEMLineStates {

    //States for the key positions
    public static final int LINE_IDLE = 0;
    /**
     * Codes 0 to 16 run in steps of one; every state mapToKEMFilterState returns outside intercom
     * mode comes from here or from the connected, preserved and shared line codes further down.
     */
    public static final int LINE_RINGIN = 1;
    public static final int LINE_ONHOOK = 2;
    public static final int HOLDREVERT = 3;
    public static final int PARKED = 4;
    public static final int PARKREVERT = 5;
    public static final int PARKRETRIVED = 6;
    public static final int LINE_LOCALHOLD = 7;
    public static final int LINE_REMOTEHOLD = 8;
    public static final int CALLEND = 9;
    public static final int OFFHOOK = 10;
    public static final int DIGIT_AFTER_FIRST = 11;
    public static final int RINGOUT = 12;
    public static final int BUSY = 13;
    public static final int TRANSFERED = 14;
    public static final int LINE_INUSE = 15;
    public static final int LINE_REMOTEINUSE = 16;
    //Special states
    public static final int NEWCALL_IDLE = 17;
    /**
     * CONNECTED is the plain result of mapToKEMFilterState for filter states 3 and 4 when the call
     * is neither preserved nor secure.
     */
    public static final int CONNECTED = 18;
    public static final int FEATURE_SD = 19;
    public static final int BLF_ALERTING = 20;
    public static final int BLF_IN_USE = 21;
    public static final int BLF_DND = 22;
    public static final int BLF_IDLE = 23;
    public static final int PRIVACY_OFF = 24;
    public static final int PRIVACY_ON = 25;
    public static final int SERVICE_URL_IDLE = 26;
    public static final int LINE_ASSISTED_PARK_IDLE = 27;
    public static final int LINE_ASSISTED_PARK_ALERTING = 28;
    public static final int LINE_ASSISTED_PARK_BUSY = 29;
    public static final int PLK_REDIAL_NO_STATE = 30;
    public static final int PLK_MEETME_NO_STATE = 31;
    public static final int PLK_PICKUP_NO_STATE = 32;
    public static final int PLK_GENERIC_NO_STATE = PLK_PICKUP_NO_STATE; //Re-use 0x20
    public static final int PLK_GPICKUP_NO_STATE = 33;
    public static final int PLK_OTHER_PICKUP_NO_STATE = 34;
    public static final int PLK_QRT_NO_STATE = 35;
    public static final int PLK_MCID_NO_STATE = 36;
    public static final int PLK_CALLBACK_NO_STATE = 37;
    /**
     * Codes 33 to 60 keep counting up by one, so each name here has its own value until the
     * coverage block switches to high values.
     */
    public static final int PAGING_LIVE = 38;
    public static final int HLOG_OUT = 39;
    public static final int HLOG_IN = 40;
    public static final int PLK_MOBILITY_NO_STATE = 41;

    // FOR INTERCOM
    public static final int LINE_INTERCOM_IDLE = 42;
    public static final int LINE_INTERCOM_WHISPER = 43;
    public static final int LINE_INTERCOM_CONNECTED = 44;

    public static final int PLK_TRANSFER_NO_STATE = 45;
    public static final int PLK_ANSWER_NO_STATE = 46;
    public static final int PLK_ALLCALLS_NO_STATE = 47;
    public static final int DND_OFF = 48;
    public static final int DND_ON = 49;
    public static final int RECORD_OFF = 50;
    public static final int RECORD_ON = 51;
    public static final int RECORD_STARTED = 52;
    public static final int STOP_RECORD = 53;
    public static final int VIDEOINUSE = 54;
    public static final int VIDEOMUTE = 55;
    //For Lagniappe
    public static final int LINE_RINGIN_COVERAGE = 56;
    public static final int LINE_LOCALHOLD_COVERAGE = 57;
    public static final int LINE_REMOTEHOLD_COVERAGE = 58;
    public static final int LINE_INUSE_COVERAGE = 59;
    public static final int LINE_REMOTEINUSE_COVERAGE = 60;
    /**
     * The two last coverage codes leave the sequence and count down from just under UNKNOWN_STATE
     * (255), giving 0xFE and 0xFD, so mapInFilterState's results never collide with the 0 to 60
     * range.
     */
    public static final int LINE_ONHOOK_COVERAGE = 0xFE;
    public static final int VIDEOINUSE_COVERAGE = 0xFD;

    /**
     * These carry on the downward count (0xFC to 0xF9) begun by the coverage codes above.
     */
    public static final int BLF_UNKNOWN = 0xFC;
    public static final int PLK_ANSWER_OLDEST_NO_STATE = 0xFB;
    public static final int PLK_ALERTING_CALLS_NO_STATE = 0xFA;

    public static final int FEATURE_FORWARD_ALL = 0xF9;

    public static final int FEATURE_SRV_SUBSCRIBE_FAILED = 0x3D;
    public static final int FEATURE_SRV_SUBSCRIBING = 0x41;
    /**
     * Many names below are aliases that share one value, so FEATURE_BLF_SD_CP_IDLE and
     * FEATURE_BLF_SD_IDLE cannot be told apart; a switch may list only one name per value, or it
     * will not compile.
     */
    public static final int FEATURE_SPA_BLF_SD_IDLE = 0x42;
    public static final int FEATURE_BLF_SD_IDLE = FEATURE_SPA_BLF_SD_IDLE;
    public static final int FEATURE_BLF_SD_CP_IDLE = FEATURE_SPA_BLF_SD_IDLE;
    public static final int FEATURE_BLF_SD_PRK_IDLE = FEATURE_SPA_BLF_SD_IDLE;
    public static final int FEATURE_BLF_SD_CP_PRK_IDLE = FEATURE_SPA_BLF_SD_IDLE;
    public static final int FEATURE_SPA_BLF_SD_ALERTING = 0x43;
    public static final int FEATURE_BLF_SD_ALERTING = FEATURE_SPA_BLF_SD_ALERTING;
    public static final int FEATURE_BLF_SD_PRK_ALERTING = FEATURE_SPA_BLF_SD_ALERTING;
    public static final int FEATURE_SPA_BLF_SD_INUSE = 0x44;
    public static final int FEATURE_BLF_SD_INUSE = FEATURE_SPA_BLF_SD_INUSE;
    public static final int FEATURE_BLF_SD_CP_INUSE = FEATURE_SPA_BLF_SD_INUSE;
    public static final int FEATURE_BLF_SD_PRK_INUSE = FEATURE_SPA_BLF_SD_INUSE;
    public static final int FEATURE_BLF_SD_CP_PRK_INUSE = FEATURE_SPA_BLF_SD_INUSE;
    public static final int FEATURE_SPA_PARK_FREE = 0x45;
    public static final int FEATURE_PRK_IDLE = FEATURE_SPA_PARK_FREE;
    /**
     * FEATURE_RETRIEVED equals FEATURE_PRK_IDLE (0x45), so a retrieved park key shows the same
     * code as a free one.
     */
    public static final int FEATURE_RETRIEVED = FEATURE_SPA_PARK_FREE;
    public static final int FEATURE_SPA_BLF_PARK_FREE = 0x46;
    public static final int FEATURE_BLF_PRK_IDLE = FEATURE_SPA_BLF_PARK_FREE;
    public static final int FEATURE_BLF_CP_PRK_IDLE = FEATURE_SPA_BLF_PARK_FREE;
    public static final int FEATURE_SPA_BLF_PICKUP_FREE = 0x47;
    public static final int FEATURE_BLF_CP_IDLE = FEATURE_SPA_BLF_PICKUP_FREE;
    public static final int FEATURE_SPA_BLF_PICKUP_ALERT = 0x48;
    public static final int FEATURE_BLF_CP_ALERTING = FEATURE_SPA_BLF_PICKUP_ALERT;
    public static final int FEATURE_BLF_SD_CP_ALERTING = FEATURE_SPA_BLF_PICKUP_ALERT;
    public static final int FEATURE_BLF_CP_PRK_ALERTING = FEATURE_SPA_BLF_PICKUP_ALERT;
    public static final int FEATURE_BLF_SD_CP_PRK_ALERTING = FEATURE_SPA_BLF_PICKUP_ALERT;
    public static final int FEATURE_SPA_BLF_PICKUP_INUSE = 0x49;
    public static final int FEATURE_BLF_CP_INUSE = FEATURE_SPA_BLF_PICKUP_INUSE;
    public static final int FEATURE_SPA_PARKED = 0x4A;
    public static final int FEATURE_PRK_PARKED = FEATURE_SPA_PARKED;
    public static final int FEATURE_BLF_PRK_PARKED = FEATURE_SPA_PARKED;
    public static final int FEATURE_BLF_SD_PRK_PARKED = FEATURE_SPA_PARKED;
    public static final int FEATURE_BLF_CP_PRK_PARKED = FEATURE_SPA_PARKED;
    public static final int FEATURE_BLF_SD_CP_PRK_PARKED = FEATURE_SPA_PARKED;
    /**
     * The two park in-use aliases share 0x4A with the parked codes, so by value an in-use park key
     * is the same as a parked one.
     */
    public static final int FEATURE_BLF_PRK_INUSE = FEATURE_SPA_PARKED;
    public static final int FEATURE_BLF_CP_PRK_INUSE = FEATURE_SPA_PARKED;
    public static final int FEATURE_SPA_BLF_PARK_ALERT = 0x4B;
    public static final int FEATURE_BLF_PRK_ALERTING = FEATURE_SPA_BLF_PARK_ALERT;
    public static final int FEATURE_APP_XML = 0x4C;
    public static final int FEATURE_SPA_SRV_ERROR = 0x4D;
    public static final int LINE_CALL_PARK = 0x4F;

    public static final int LINE_ELM_RINGIN = 0x50;
    public static final int LINE_ELM_LOCALHOLD = 0x51;
    public static final int LINE_ELM_REMOTEHOLD = 0x52;
    public static final int LINE_ELM_INUSE = 0x53;
    public static final int LINE_ELM_REMOTEINUSE = 0x54;

    public static final int FEATURE_MWI_PLK_NONE = 0x55;  //MWI message waiting indicator
    public static final int FEATURE_MWI_PLK_NEW = 0x56;   //MWI message waiting indicator
    public static final int FEATURE_MWI_PLK_URGENT = 0x57;   //MWI message waiting indicator
    public static final int FEATURE_MWI_PLK_BOTH = 0x58;   //MWI message waiting indicator
    /**
     * FEATURE_PLK_START and FEATURE_PLK_SHORTCUT both hold 0x59, so the first programmable key
     * code is also the shortcut code.
     */
    public static final int FEATURE_PLK_START = 0x59;
    public static final int FEATURE_PLK_SHORTCUT = 0x59;
    public static final int FEATURE_PLK_PLK_DISABLED = 0x5A;
    public static final int FEATURE_PLK_DND_OFF = 0x5B;
    public static final int FEATURE_PLK_DND_ON = 0x5C;
    public static final int FEATURE_PLK_ACD_LOGGEDOFF = 0x5D;
    public static final int FEATURE_PLK_ACD_LOGGEDON = 0x5E;
    public static final int FEATURE_PLK_ACD_AVAILABLE = 0x5F;
    public static final int FEATURE_PLK_ACD_UNAVAILABLE = 0x60;
    public static final int FEATURE_PLK_ACD_WRAPUP = 0x61;
    public static final int FEATURE_PLK_CALLINFO = 0x62;
    public static final int FEATURE_PLK_LCR = 0x63;
    public static final int FEATURE_PLK_CALLLIST = 0x64;
    public static final int FEATURE_PLK_PROXYCALL = 0x65;
    public static final int FEATURE_PLK_CALLPUSH = 0x66;
    public static final int FEATURE_PLK_CALLRETRIEVE = 0x67;
    public static final int FEATURE_PLK_CFWD_ON = 0x68;
    public static final int FEATURE_PLK_CFWD_OFF = 0x69;

    //Routing
    public static final int FEATURE_PLK_DIVERT_OFF = 0x6A;
    public static final int FEATURE_PLK_DIVERT_ON = 0x6B;
    public static final int FEATURE_PLK_BRIDGEIN = 0x6C;

    //Routing Green State
    public static final int FEATURE_PLK_CFWD_ON_GREEN = 0x6D;
    public static final int FEATURE_PLK_DIVERT_ON_GREEN = 0x6E;

    //Redial
    public static final int FEATURE_PLK_REDIAL = 0x6F;

    //BT unpair
    public static final int FEATURE_BT_UN_PAIR = 0x70;

    //SHARED LINE
    public static final int FEATURE_SHARE_LINE = 0x71;
    public static final int FEATURE_SHARE_LINE_RINGING = 0x72;
    public static final int FEATURE_SHARE_LINE_CONNECTED = 0x73;
    public static final int FEATURE_SHARE_LINE_HOLD = 0x74;
    public static final int FEATURE_SHARE_LINE_BUSY = 0x75;
    public static final int FEATURE_SHARE_LINE_PROGRESS = 0x76;
    public static final int FEATURE_SHARE_LINE_OFFHOOK = 0x77;
    public static final int FEATURE_SHARE_LINE_NOSERV = 0x78;

    public static final int FEATURE_ONHOOK_SURVIVABILITY = 0x79;

    //Meetings
    public static final int FEATURE_MEETINGS_PRESENCE = 0x7A;

    //Secure State
    public static final int FEATURE_SECURE_CONNECTED = 0x96;

    // Shared line keys
    public static final int FEATURE_SHARE_LINE_PRIVATE_HOLD = 0x97;

    public static final int FEATURE_SHARE_LINE_INUSE = 0x98;

    public static final int FEATURE_CALL_PRESERVED = 0x99;

    public static final int FEATURE_QUEUE_STATUS = 0x9A;

    /**
     * Intercom whisper and connected codes 155 to 158 follow straight after FEATURE_QUEUE_STATUS
     * (0x9A, 154); mapToKEMFilterState picks the secure or plain one from its isS flag.
     */
    public static final int LINE_INTERCOM_WHISPER_TO = 155;
    public static final int LINE_INTERCOM_SECURE_WHISPER = 156;
    public static final int LINE_INTERCOM_SECURE_WHISPER_TO = 157;
    public static final int LINE_INTERCOM_SECURE_CONNECTED = 158;

    /**
     * UNKNOWN_STATE is the fallback returned by getKEMSpecialFeatureState and by
     * getKEMDynamicFeatureState when no branch sets a state.
     */
    public static final int UNKNOWN_STATE = 255;

    //Call line attributes
    public static final int ATTR_NONE = 0;
    /**
     * Attribute codes form their own numbering that overlaps the state codes, so ATTR_FORWARD (1)
     * equals LINE_RINGIN by value; getNotificationStr names only ATTR_NONE, ATTR_FORWARD, ATTR_MWI
     * and ATTR_MISSING.
     */
    public static final int ATTR_FORWARD = 1;
    public static final int ATTR_MWI = 2;
    public static final int ATTR_MISSING = 3;
    public static final int ATTR_DND_FORWARD = 4;
    //add secure
    public static final int ATTR_SECURE = 5;
    public static final int ATTR_ATTRIB_INVAILD = 6;
    public static final int ATTR_URGENT_MWI = 7;
    public static final int ATTR_DND = 8;
    public static final int ATTR_CR_ON = 9;
    public static final int ATTR_CR_PAUSE = 10;

    //Call line animation types Notifications
    public static final int ANIMATION_NONE = 0;
    public static final int ANIMATION_MAJOR = 1;
    public static final int ANIMATION_MINOR = 2;

    /**
     * These small groups each reuse 0 upward and mean nothing outside their own group.
     */
    public static final int FORWARD_OFF = 0;
    public static final int FORWARD_ON = 1;

    public static final int DEFAULT = 0;
    public static final int SELECTED = 1;
    public static final int CLEAR = 2;

    public static final int RECORDING_OFF = 0;
    public static final int RECORDING_ON = 1;
    /**
     * The three CALL_ATTR_*_FLAG values are bit positions, not masks: setCallAttr sets bit i from
     * flags[i], and getCallAttrSecureFlag reads bit CALL_ATTR_SECURE_FLAG back; CALL_ATTR_COUNT is
     * the array length that covers all three.
     */
    public static final int CALL_ATTR_SECURE_FLAG = 0;
    public static final int CALL_ATTR_SELECTED_FLAG = 1;
    public static final int CALL_ATTR_PRIVATE_FLAG = 2;
    public static final int CALL_ATTR_COUNT = 3;
    /**
     * CALL_ATTR_FALSE and CALL_ATTR_TRUE match the 0 or 1 that getCallAttrSecureFlag returns.
     */
    public static final int CALL_ATTR_FALSE = 0;
    public static final int CALL_ATTR_TRUE = 1;
    public static final int MAX_NOTIFICATION_COUNT = 99;
    public static final String MAX_NOTIFICATION_STR = "+";

    /**
     * Change flags are single bits (1, 2, 4), so several can be OR-ed into one mask and tested
     * apart.
     */
    public static final int CHANGE_FLAG_CALL_COUNT = 1;
    public static final int CHANGE_FLAG_RECORDING = 1 << 1;
    public static final int CHANGE_FLAG_DURATION = 1 << 2;

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private KEMLineStates() {
    }

    /**
     * mapToKEMFilterState
     *
     * Maps a call manager filter state to the KEM line state.
     *
     * @param callManagerilterState   callManagerilterState
     * @param keyexpansionFilterState keyexpansionFilterState
     * @param bIntercom               bIntercom
     * @param bIntercomWhisper        bIntercomWhisper
     * @param isCallPreserved         isCallPreserved
     * @param isS                     secure call
     * @return int
     */
    public static int mapToKEMFilterState(int callManagerilterState, int keyexpansionFilterState,
                        boolean bIntercom, boolean bIntercomWhisper, boolean isCallPreserved, boolean isS) {

        // The intercom flag picks a separate mapping in which only raw states 0 and 3 are
        // recognised; isCallPreserved and keyexpansionFilterState are read only in the
        // non-intercom branch.
        if (bIntercom) {
            switch (callManagerilterState) {
                case 0:
                    // bIntercomWhisper matters only for state 0; for example (0, any, true, true,
                    // any, true) gives LINE_INTERCOM_SECURE_WHISPER_TO (157), and with isS false
                    // it gives 155.
                    if (bIntercomWhisper) {
                        return isS ?
                                LINE_INTERCOM_SECURE_WHISPER_TO : LINE_INTERCOM_WHISPER_TO;
                    } else {
                        return isS ? LINE_INTERCOM_SECURE_WHISPER : LINE_INTERCOM_WHISPER;
                    }
                case 3:
                    return isS ? LINE_INTERCOM_SECURE_CONNECTED : LINE_INTERCOM_CONNECTED;
                // Any other intercom state, including 1 and 2, gives LINE_INTERCOM_IDLE (42).
                default:
                    return LINE_INTERCOM_IDLE;
            }
        } else {
            switch (callManagerilterState) {
                case 1:
                    return OFFHOOK;
                case 2:
                    return LINE_RINGIN;
                case 3:
                case 4:
                    // The preserved check comes before the secure check, so a preserved secure
                    // call returns FEATURE_CALL_PRESERVED (0x99), not FEATURE_SECURE_CONNECTED.
                    if (isCallPreserved) {
                        return FEATURE_CALL_PRESERVED;
                    }

                    if (isS) {
                        return FEATURE_SECURE_CONNECTED;
                    } else {
                        return CONNECTED;
                    }
                case 5:
                    return LINE_LOCALHOLD;
                // Raw states 6 and 7 both give FEATURE_SHARE_LINE_CONNECTED (0x73).
                case 6:
                    return FEATURE_SHARE_LINE_CONNECTED;
                case 7:
                    return FEATURE_SHARE_LINE_CONNECTED;
                case 8:
                    return FEATURE_SHARE_LINE_HOLD;
                // Raw states 9 and 22 both map to PARKED (4).
                case 9:
                case 22:
                    return PARKED;
                case 20:
                    // The result for raw state 20 depends on the second argument: with
                    // keyexpansionFilterState 7 or 4 it is FEATURE_SHARE_LINE_INUSE (0x98); with
                    // any other value, such as 5, it is LINE_ONHOOK (2).
                    if (keyexpansionFilterState != 7 && keyexpansionFilterState != 4) {
                        return LINE_ONHOOK;
                    }
                    return FEATURE_SHARE_LINE_INUSE;
                // Raw 0, 10 to 19, 21, anything above 22 and negative values all fall here to
                // LINE_IDLE.
                default:
                    return LINE_IDLE;
            }
        }
    }

    /**
     * mapInFilterState
     *
     * Remap the feature state to coverage if it can coverage
     *
     * @param state     state
     * @param lagniappe lagniappe
     * @return int
     */
    public static int mapInFilterState(int state, boolean lagniappe) {
        // Both the caller's flag and the module capability must be true; otherwise every state
        // passes through unchanged.
        if (lagniappe && KEMCapabilities.isLagniappe()) {
            switch (state) {
                // For example LINE_RINGIN (1) becomes LINE_RINGIN_COVERAGE (56) and LINE_ONHOOK
                // (2) becomes 0xFE.
                case LINE_RINGIN:     //ringing
                    return LINE_RINGIN_COVERAGE;
                case LINE_ONHOOK:     //ONHOOK
                    return LINE_ONHOOK_COVERAGE;
                case LINE_LOCALHOLD:  //local hold
                    return LINE_LOCALHOLD_COVERAGE;
                case LINE_REMOTEHOLD: //remote hold
                    return LINE_REMOTEHOLD_COVERAGE;
                case LINE_INUSE:   //local inuse active call
                    return LINE_INUSE_COVERAGE;
                case LINE_REMOTEINUSE: // local reminuse active call
                    return LINE_REMOTEINUSE_COVERAGE;
                case VIDEOINUSE:    // video call
                    return VIDEOINUSE_COVERAGE;
                // Only the seven states listed here are remapped; any other value, including a
                // coverage code, is returned as given.
                default:
                    break;
            }
        }

        return state; //no remap needed
    }

    /**
     * getNotificationStr
     * @param notiType type
     * @return String
     */
    public static String getNotificationStr(int notiType) {
        String notiString;
        // Only four attribute codes get a name; all others, such as ATTR_DND (8) or ATTR_SECURE
        // (5), give "UNKNOWN NOTIFICATION", so the result is never null.
        switch (notiType) {

            case ATTR_FORWARD:
                notiString = "FORWARD";
                break;
            case ATTR_MISSING:
                notiString = "MISSING";
                break;
            case ATTR_MWI:
                notiString = "MWI";
                break;
            case ATTR_NONE:
                notiString = "NONE";
                break;
            default:
                notiString = "UNKNOWN NOTIFICATION";
        }
        return notiString;
    }
    /**
     *
     * @param featureId KEM Feature
     * @return int
     */
    public static int getKEMSpecialFeatureState (int featureId) {

        // Only feature 126 is recognised; the result depends on the capability check, 27 when true
        // and 0x4F when false, the same outcome as the 126 branch of getKEMDynamicFeatureState.
        if (featureId == 126) {
            return KEMCapabilities.isLagniappe() ? LINE_ASSISTED_PARK_IDLE : LINE_CALL_PARK;
        } else {
            return UNKNOWN_STATE;
        }
    }
    /**
     * getKEMDynamicFeatureState
     * This maps from the dynamic feature to the appropriate
     * KEM Line State, which is used to display in any KEM slot
     */
    public static int getKEMDynamicFeatureState (int featureId, int dynFeatureId, int state) {

        // Starts as UNKNOWN_STATE (255), which is returned when no branch below assigns a state.
        int theState = UNKNOWN_STATE;

        // featureId is tested first, in this order; dynFeatureId is consulted only when featureId
        // matches none of the listed ids, so a featureId of 1 gives FEATURE_PLK_REDIAL whatever
        // dynFeatureId says.
        if (featureId == 140) {
            theState = PLK_ALLCALLS_NO_STATE;
        } else if (featureId == 1) {
            theState = FEATURE_PLK_REDIAL;
        } else if (featureId == 128) {
            theState = PLK_GPICKUP_NO_STATE;
        } else if (featureId == 135) {
            theState = PLK_OTHER_PICKUP_NO_STATE;
        } else if (featureId == 134) {
            theState = PLK_CALLBACK_NO_STATE;
        } else if (featureId == 27) {
            theState = PLK_MCID_NO_STATE;
        } else if (featureId == 123) {
            theState = PLK_MEETME_NO_STATE;
        } else if (featureId == 133) {
            theState = PLK_QRT_NO_STATE;
        } else if (featureId == 141) {
            theState = PLK_ANSWER_OLDEST_NO_STATE;
        } else if (featureId == 142) {
            theState = PLK_ALERTING_CALLS_NO_STATE;
        } else if (featureId == 143) {
            theState = FEATURE_QUEUE_STATUS;
        } else if (featureId == 139) {
            // On/off features match only DynamicFeature.STATE_ON or STATE_OFF ids; any other state
            // value leaves theState at 255.
            if (state == DynamicFeature.STATE_ON.getId()) {
                theState = HLOG_IN;
            } else if (state == DynamicFeature.STATE_OFF.getId()) {
                theState = HLOG_OUT;
            }
        } else if (featureId == 130) {
            if (state == DynamicFeature.STATE_ON.getId()) {
                theState = FEATURE_PLK_DND_ON;
            } else if (state == DynamicFeature.STATE_OFF.getId()) {
                theState = FEATURE_PLK_DND_OFF;
            }
        } else if (featureId == 126) {
            // Same capability-dependent choice as getKEMSpecialFeatureState, keeping both methods
            // consistent for feature 126.
            theState = KEMCapabilities.isLagniappe() ? LINE_ASSISTED_PARK_IDLE : LINE_CALL_PARK;
        } else if (featureId == 22) {
            // Only IN_USE and ALERTING are told apart; every other value, including ones
            // DirectedCallParkStates may not define, is shown as a free park key (0x46).
            if (state == DirectedCallParkStates.IN_USE.getId()) {
                theState = FEATURE_SPA_PARKED;
            } else if (state == DirectedCallParkStates.ALERTING.getId()) {
                theState = LINE_ASSISTED_PARK_ALERTING;
            } else {
                theState = FEATURE_SPA_BLF_PARK_FREE;
            }
        } else if (dynFeatureId == DynamicFeature.BUSY_LAMP_FIELD.intValue()) {
            // BLF states map to values isSpeedDialOrBLFSpeedDial accepts (DND, 0x44, 0x48, 0x42,
            // FEATURE_SD); a state matching none of the five BLFStates ids leaves 255.
            if (state == BLFStates.DND.getId()) {
                theState = BLF_DND;
            } else if (state == BLFStates.IN_USE.getId()) {
                theState = FEATURE_SPA_BLF_SD_INUSE;
            } else if (state == BLFStates.ALERTING.getId()) {
                theState = FEATURE_SPA_BLF_PICKUP_ALERT;
            } else if (state == BLFStates.IDLE.getId()) {
                theState = FEATURE_SPA_BLF_SD_IDLE;
            } else if (state == BLFStates.UNKNOWN.getId()) {
                theState = FEATURE_SD;
            }

        } else if (dynFeatureId == DynamicFeature.PRIVACY.intValue()) {
            if (state == DynamicFeature.STATE_ON.getId()) {
                theState = PRIVACY_ON;
            } else if (state == DynamicFeature.STATE_OFF.getId()) {
                theState = PRIVACY_OFF;
            }
        } else if (dynFeatureId == DynamicFeature.PROGRAMMABLE_LINE_KEY.intValue()) {
            // This branch never leaves 255: mobility and transfer get their own codes, while hold,
            // conference and any unmatched state fall to PLK_PICKUP_NO_STATE.
            if (state == ProgrammableLineKeyStates.PLK_MOBILITY_NO_STATE.getId()) {
                theState = PLK_MOBILITY_NO_STATE;
            } else if (state == ProgrammableLineKeyStates.PLK_HOLD_NO_STATE.getId()) {
                theState = PLK_PICKUP_NO_STATE;
            } else if (state == ProgrammableLineKeyStates.PLK_CONFERENCE_NO_STATE.getId()) {
                theState = PLK_PICKUP_NO_STATE;
            } else if (state == ProgrammableLineKeyStates.PLK_TRANSFER_NO_STATE.getId()) {
                theState = PLK_TRANSFER_NO_STATE;
            } else {
                theState = PLK_PICKUP_NO_STATE;
            }
        }

        // Traces the inputs and the chosen code on every call, including the unmapped 255 case,
        // before returning.
        TraceDefaults.debug("KEMLineStates", "getKEMDynamicFeatureState",
                "featureId: " + featureId
                + ", dynamicFeatureId:" + dynFeatureId
                + ", state:" + state
                + ", lineState:" + theState);

        return theState;
    }

    /**
     * getFeatureStateText
     *
     * @param state state
     * @return String
     */
    public static String getFeatureStateText(int state) {
        // Each listed code maps to a numeric phrase id passed to PhraseTags.getPhraseText; any
        // code not listed returns an empty string rather than null.
        switch(state) {
            case BLF_DND:
                return PhraseTags.getPhraseText(8274);
            case PRIVACY_OFF:
                // PRIVACY_OFF and FEATURE_PLK_DND_OFF share phrase id 5524, and the two ON codes
                // share 5523, so both features show the same texts.
                return PhraseTags.getPhraseText(5524);
            case PRIVACY_ON:
                return PhraseTags.getPhraseText(5523);
            case HLOG_OUT:
                return PhraseTags.getPhraseText(8413);
            case HLOG_IN:
                return PhraseTags.getPhraseText(8412);
            // These two labels are different values (0x43 and 0x48) that show the same phrase.
            case FEATURE_SPA_BLF_SD_ALERTING:
            case FEATURE_BLF_SD_CP_ALERTING:
                return PhraseTags.getPhraseText(4518);
            // FEATURE_BLF_SD_CP_INUSE is 0x44, so this label also catches FEATURE_SPA_BLF_SD_INUSE
            // and the other aliases of that value.
            case FEATURE_BLF_SD_CP_INUSE:
                return PhraseTags.getPhraseText(4519);
            // FEATURE_PRK_PARKED is 0x4A, so every parked alias and the two park in-use aliases
            // also get phrase 8155.
            case FEATURE_PRK_PARKED:
                return PhraseTags.getPhraseText(8155);
            case FEATURE_PLK_DND_OFF:
                return PhraseTags.getPhraseText(5524);
            case FEATURE_PLK_DND_ON:
                return PhraseTags.getPhraseText(5523);
            default:
                return "";
        }
    }

    /**
     * Pack an array of boolean flags into one integer, one bit per flag
     *
     * @param flags An array of boolean flags
     * @return the packed call attributes
     */
    public static int setCallAttr(boolean[] flags) {
        // Starts at 0, so an empty array gives 0; a null array throws NullPointerException on
        // flags.length.
        int callAttr = 0;
        for (int i = 0; i < flags.length; i++) {
            // Each true entry adds the bit at its index; for example {true, false, true} gives 1 +
            // 4 = 5. Since every index sets a different bit, adding is the same as OR-ing.
            callAttr += (flags[i] ? 1 : 0) << i;
        }

        return callAttr;
    }

    public static int getCallAttrSecureFlag(int attr) {
        // Shifts the secure bit down to position 0 and masks off the rest; with the example value
        // 5 this gives 1, and with 2 it gives 0.
        return (attr >> CALL_ATTR_SECURE_FLAG) & 0x1;
    }

    /**
     * Check if the key position is a speed dial or a BLF speed dial depending on the feature state
     *
     * @param featureState the KEM feature state
     * @return true for a speed dial or BLF speed dial state
     */
    public static boolean isSpeedDialOrBLFSpeedDial(int featureState) {
        // The accepted set is FEATURE_SD (19), BLF_DND (22) and 0x42, 0x43, 0x44 and 0x48; because
        // of the aliases, any name sharing one of these values, such as
        // FEATURE_SPA_BLF_PICKUP_ALERT, also passes.
        return featureState == FEATURE_SD
                || featureState == BLF_DND
                || featureState == FEATURE_BLF_SD_IDLE
                || featureState == FEATURE_BLF_SD_ALERTING
                || featureState == FEATURE_BLF_CP_ALERTING
                || featureState == FEATURE_BLF_SD_INUSE;
    }
}
