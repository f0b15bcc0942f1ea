/*
 * Defines int codes for call, list-item, shared-call, line, BLF-feature, onboarding and precedence
 * states as public static final fields, with no methods. Groups reuse the same small numbers, so a
 * code has meaning only together with the group it came from. Apart from INDEX_NOT_USED, the
 * shared codes 0x100 to 0x10a and the DFEAT codes 1000 to 1002 are the only values outside 0 to
 * 28.
 */
package cip.guiapp;

/**
 * Status Constants
 */
public class GUIStatusConstants {
    /**
     * Call status.
     */
    public static final int IDLE = 0;
    /**
     * Call-status codes run without gaps from IDLE at 0 to PARKED at 21, so a value v is one of
     * them exactly when 0 <= v <= 21.
     */
    public static final int INCOMING = 1;
    public static final int CONNECTED = 2;
    public static final int HOLD = 3;
    public static final int RELEASING = 4;
    public static final int PROGRESS = 5;
    public static final int SEIZURE = 6;
    public static final int BUSY = 7;
    public static final int HOLDING = 8;
    public static final int DIALING = 9;
    public static final int RESUMING = 10;
    public static final int INVALID = 11;
    public static final int PAGE = 12;
    public static final int PICKUP = 13;
    public static final int PICKCALL = 14;
    public static final int PICKUPFAILED = 15;
    public static final int GPICK = 16;
    public static final int GPICKSTATION = 17;
    public static final int ANSWERING = 18;
    public static final int CLAIMED = 19;
    public static final int WHISPER = 20;
    public static final int PARKED = 21;

    /**
     * Call status for quick list view GUI.
     */
    public static final  int ITEM_IDLE = 0;
    /**
     * List-item codes 0 to 2 equal IDLE, INCOMING and CONNECTED numerically, so an ITEM_ value
     * stored where a call status is expected reads as a call state.
     */
    public static final  int ITEM_SPINNING = 1;
    public static final  int ITEM_CHECKED = 2;

    /**
     * Call Group Api Status
     */
    public static final int SHARED_UNDEFINED = 0x100;
    /**
     * Shared codes run from 0x100 (256) to 0x10a (266), above every call and line state, so they
     * never collide with those groups.
     */
    public static final int SHARED_IDLE = 0x101;
    public static final int SHARED_SEIZED = 0x102;
    public static final int SHARED_PROGRESSING = 0x103;
    public static final int SHARED_ALERTING = 0x104;
    public static final int SHARED_PRIVATE_HELD = 0x105;
    public static final int SHARED_ACTIVE = 0x106;
    public static final int SHARED_HELD = 0x107;
    public static final int SHARED_BARGE = 0x108;
    public static final int SHARED_BRIDGE_ACTIVE = 0x109;
    public static final int SHARED_BRIDGE_HELD = 0x10a;

    /**
     * Line states.
     */
    public static final int LINE_STATE_UNKNOWN = 0;
    public static final int LINE_STATE_ONHOOK = 1;
    public static final int LINE_STATE_OFFHOOK = 2;
    public static final int LINE_STATE_ALERTING = 3;
    public static final int LINE_STATE_PROGRESS = 4;
    public static final int LINE_STATE_CONNECTED = 5;
    public static final int LINE_STATE_HOLD = 6;
    public static final int LINE_STATE_SHARED_ONHOOK = 7;
    public static final int LINE_STATE_REMOTE_OFFHOOK = 8; // remote party offhook
    public static final int LINE_STATE_REMOTE_INUSE = 9; // remote party in use
    public static final int LINE_STATE_REMOTE_HOLD = 10; // remote party hold
    public static final int LINE_STATE_MISSEDCALL = 11; // missed call waiting
    public static final int LINE_STATE_CALLFWDALL = 12; // call forward all is invoked
    public static final int LINE_STATE_VM = 13; // there is voice message
    public static final int LINE_STATE_DND = 14; // Do not disturb
    public static final int LINE_STATE_PARKED_ONHOOK = 15;
    public static final int LINE_STATE_REMOTE_PRIVATE_HOLD = 16; // remote party in private hold
    public static final int LINE_STATE_MEETING = 17; //Audio Stream via RSP
    public static final int LINE_STATE_PARKED_HOLD = 18;
    /**
     * These are written in hex but continue the decimal run: 0x13 is 19 and 0x17 is 23, so line
     * states cover 0 to 23 with no gaps or repeats.
     */
    public static final int LINE_STATE_INTERCOM_IDLE=0x13;
    public static final int LINE_STATE_INTERCOM_WHISPER=0x14;
    public static final int LINE_STATE_INTERCOM_CONNECTED=0x15;
    public static final int LINE_STATE_ALL_PARKED = 0x16;
    public static final int LINE_STATE_ROTATE = 0x17;

    // Status of BLF items, which behave as lines.
    public static final int DFEAT_STATE_ON = 5; // similiar to line_state_onhook
    /**
     * ON is 5 and OFF is 6, the same numbers as LINE_STATE_CONNECTED and LINE_STATE_HOLD, so an
     * int holding a value from either family can be read only once its family is known.
     */
    public static final int DFEAT_STATE_OFF = 6; // similiar to line_state_offhook
    /**
     * BLF codes skip 16, 20 and 24, so unlike the call and line groups they cannot be checked with
     * one range test.
     */
    public static final int DFEAT_STATE_BLF_SD_ALERTING = 14;  // green flicker
    public static final int DFEAT_STATE_BLF_SD_INUSE = 15;     // Red solid
    public static final int DFEAT_STATE_BLF_SD_IDLE = 17;      // Green solid
    public static final int DFEAT_STATE_CALLPICKUP_BLF_CP_ALERTING = 18;  // green flicker
    public static final int DFEAT_STATE_CALLPICKUP_BLF_CP_INUSE = 19;     // Red solid
    public static final int DFEAT_STATE_CALLPICKUP_BLF_CP_IDLE = 21;      // Green solid
    public static final int DFEAT_STATE_CALLPICKUP_BLF_SD_CP_ALERTING = 22;  // green flicker
    public static final int DFEAT_STATE_CALLPICKUP_BLF_SD_CP_INUSE = 23;     // Red solid
    public static final int DFEAT_STATE_CALLPICKUP_BLF_SD_CP_IDLE = 25;      // Green solid
    public static final int DFEAT_STATE_CALLPARK_IDLE = 26;
    public static final int DFEAT_STATE_CALLPARK_CALLPARKED = 27;
    public static final int DFEAT_STATE_BLF_INIT = 28;

    /**
     * v > DFEAT_STATE_CUCM_START is true for 1001 and 1002 and false for every DFEAT code from 5
     * to 28.
     */
    public static final int DFEAT_STATE_CUCM_START = 1000;    // common status start flag
    public static final int DFEAT_STATE_BLF_SD_UNKNOWN = 1001;    // Orange solid, flash when call ringing.
    public static final int DFEAT_STATE_BLF_SD_DND = 1002;        // Red and White striped

    public static final int  ONBOARDING_AUTO = 0;
    public static final int  ONBOARDING_ACCODE = 1;
    /**
     * -99 is negative, so it is never a valid array or list index and a check of i >= 0 rejects
     * it.
     */
    public static final int INDEX_NOT_USED = -99;
    /**
     * Precedence levels rise by one from ROUTINE at 0 to EXECUTIVE_OVERRIDE at 5, so comparing two
     * levels with > orders them by these numbers.
     */
    public static final int PRECEDENCE_ROUTINE = 0;
    public static final int PRECEDENCE_PRIORITY = 1;
    public static final int PRECEDENCE_IMMEDIATE = 2;
    public static final int PRECEDENCE_FLASH = 3;
    public static final int PRECEDENCE_FLASH_OVERRIDE = 4;
    public static final int PRECEDENCE_EXECUTIVE_OVERRIDE = 5;
}
