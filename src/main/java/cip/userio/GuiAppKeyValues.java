package cip.userio;

/** Valori dei tasti definiti per GuiApp. */
class GuiAppKeyValues {
	private GuiAppKeyValues() {}

    /**
     * Digit codes 48 to 57 equal the ASCII codes of '0' to '9', so a digit is code minus ZERO,
     * e.g. FIVE - ZERO = 53 - 48 = 5.
     */
    static final int ZERO		= 48; // tasti numerici 0-9
    static final int ONE		= 49;
    static final int TWO		= 50;
    static final int THREE		= 51;
    static final int FOUR		= 52;
    static final int FIVE		= 53;
    static final int SIX		= 54;
    static final int SEVEN		= 55;
    static final int EIGHT		= 56;
    static final int NINE		= 57;

    /**
     * AST, PLUS and HEX continue the run after NINE (58 to 60). They are not the ASCII codes of
     * '*', '+' and '#'.
     */
    static final int AST		= 58; // key *
    static final int PLUS		= 59; // key +
    static final int HEX		= 60; // key #
    static final int UP		= 121; // key freccia in su
    static final int DOWN		= 122; // key freccia in giu
    static final int LEFT		= 123; // key freccia sx
    static final int RIGHT		= 124; // key freccia dx
    static final int SELECT		= 125; // key select

    static final int BASE	 = 160;
    static final int VOICEMAIL = 163;
    static final int DIRECTORY = 174;
    static final int SETTINGS = 175;

    static final int ON_HOOK = 171;
    static final int OFF_HOOK = 172;
    static final int SPEAKER = 164;
    static final int HEADSET = 165;
    static final int MUTE = 166;
    static final int VOL_UP = 167;
    static final int VOL_DOWN = 168;
    static final int HOLD = 169;

    static final int TRANSFER = 177;
    static final int CONFERENCE = 178;

    static final int SHUTTER_CLOSE = 179;
    static final int SHUTTER_OPEN = 180;

    static final int HOME = 184;
    static final int POWER = 185;
    static final int CALENDAR = 186;

    static final int ACTION_BUTTON = 187;

    // Azioni possibili sull'evento di tasto
    static final int KEY_DOWN		= 0x0000;
    /**
     * Action codes form a separate range from the key codes above and are only meaningful beside
     * one of them.
     */
    static final int KEY_UP			= 0x0001;
    static final int KEY_RELEASE	= 0x0002;
}
