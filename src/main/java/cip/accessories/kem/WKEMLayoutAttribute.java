/*
 * Supplies fixed pixel sizes, font sizes and integer alignment codes for laying out a 320 by 480
 * screen. Each getter maps an element, text, line or accessory type to a constant through a
 * switch, and every switch ends in a default, so unknown types still get a value. Session text
 * width depends on the call state, compared against CallControlState ids, and on the secure flag
 * that KEMLineStates keeps per line. Two alignment cases also depend on DeviceUI.isRTL(). All
 * fields are constants and nothing is stored between calls, so the getters can be called in any
 * order.
 */
package cip.accessories.kem;

import cip.callagent.CallControlState;
import cip.ui.DeviceUI;

public class WKEMLayoutAttribute extends KEMLayoutAttribute {
    public static final int    SCREEN_WIDTH                      = 320;
    public static final int    SCREEN_HEIGHT                     = 480;


    /**
     * Width returned by getLineTextWidth for every line, whatever its number or pop-up flag.
     */
    private static final int   LINE_TEXT_WIDTH_ONE_COLUMN        = 264;
    private static final int   LINE_TEXT_HEIGHT_SINGLE_LINE      = 27;
    private static final int   LINE_TEXT_WIDTH_TWO_COLUMN        = 127;
    /**
     * Heights for line numbers 2 and 3 in getLineTextHeight; every other line number uses the
     * single-line height of 27.
     */
    private static final int   LINE_FIRST_HEIGHT                 = 28;
    private static final int   LINE_SECOND_HEIGHT                = 21;

    // Shared consts
    private static final int   SPEEDDIAL_WIDTH                   = 28;
    private static final int   SPEEDDIAL_HEIGHT                  = 16;

    //Indicator Icon
    private static final int   INDICATOR_WIDTH                   = 20;
    private static final int   INDICATOR_HEIGHT                  = 22;
    private static final int   FONTSIZE_LABEL                    = 20;
    private static final int   FONTSIZE_LABEL_SECOND_LINE        = 16;
    private static final int   FONTSIZE_INDICATOR                = 16;

    //Call count
    private static final int   CALLCOUNT_WIDTH                   = 24;
    private static final int   CALLCOUNT_HEIGHT                  = 24;
    private static final int   FONTSIZE_CALLCOUNT                = 20;

    //Remote call state
    private static final int   REMOTECALLSTATE_WIDTH             = 76;
    private static final int   REMOTECALLSTATE_HEIGHT            = 28;
    private static final int   FONTSIZE_REMOTECALLSTATE          = 16;

    //Speeddial
    private static final int   FONTSIZE_SPEEDDIAL                = 14;

    // //////////////////////////////////////////////////////
    // session text metrics
    // //////////////////////////////////////////////////////
    private static final int   TEXT_WIDTH_TYPE_1                 = 262;
    private static final int   TEXT_WIDTH_TYPE_2                 = 194;
    private static final int   TEXT_WIDTH_TYPE_3                 = 178;
    private static final int   TEXT_WIDTH_TYPE_4                 = 170;
    /**
     * Zero width, returned only for the DIALING state.
     */
    private static final int   TEXT_WIDTH_TYPE_0                 = 0;

    private static final int   SESSION_TEXT_HEIGHT_SINGLE_LINE   = 27;
    private static final int   SESSION_TEXT_HEIGHT_FIRST_LINE    = 28;
    private static final int   SESSION_TEXT_HEIGHT_SECOND_LINE   = 21;

    /**
     * Return the height of an element type
     */
    @Override
    public int getHeight(final int elementType) {
        // Only types 7, 8 and 9 have their own heights, and every other value, including unknown
        // ones, falls back to the indicator height. For example, getHeight(8) returns 28 and
        // getHeight(42) returns 22.
        int height;
        switch (elementType) {
            case 7: // call count
                height = CALLCOUNT_HEIGHT;
                break;
            case 8: // remote call state
                height = REMOTECALLSTATE_HEIGHT;
                break;
            case 9: // speeddial
                height = SPEEDDIAL_HEIGHT;
                break;
            default:
                height = INDICATOR_HEIGHT;
        }
        return height;
    }

    /**
     * Return the width of an element type
     */
    @Override
    public int getWidth(final int elementType) {
        // Mirrors getHeight: types 7, 8 and 9 return 24, 76 and 28, and any other type returns the
        // indicator width of 20.
        int width;
        switch (elementType) {
            case 7: // call count
                width = CALLCOUNT_WIDTH;
                break;
            case 8: // remote call state
                width = REMOTECALLSTATE_WIDTH;
                break;
            case 9: // speeddial
                width = SPEEDDIAL_WIDTH;
                break;
            default:
                width = INDICATOR_WIDTH;
        }
        return width;
    }

    /**
     * Return the width of session text
     * 
     * @param state
     * @param lineId
     * @return
     */
    @Override
    public int getSessionTextWidth(final int state, final int lineId) {
        // The 262 start value is the result for any state that no branch below matches; the first
        // branch assigns the same value again.
        int width = TEXT_WIDTH_TYPE_1;
        // Branch order matters because the first matching branch wins.
        if ((state == CallControlState.RINGIN.getId())
            || (state == CallControlState.RINGOUT.getId())
            || (state == CallControlState.OFFHOOK.getId())) {
            width = TEXT_WIDTH_TYPE_1;
        } else if ((KEMLineStates.getCallAttrSecureFlag(lineId) == 1)
            && (state == CallControlState.CONNECTED.getId())) {
            // The secure test must stay ahead of the general CONNECTED branch; otherwise a secure
            // connected call would get 194 instead of 178. For example, CONNECTED with secure flag
            // 1 gives 178, and with flag 0 it gives 194. The secure flag is only read for states
            // that are not ringing or off-hook.
            width = TEXT_WIDTH_TYPE_3;
        } else if ((state == CallControlState.CONNECTED.getId())
            || (state == CallControlState.LOCALHOLD.getId())
            || (state == CallControlState.HOLDREVERTED.getId())
            || (state == CallControlState.PARKED.getId())
            || (state == CallControlState.PARKREVERTED.getId())) {
            width = TEXT_WIDTH_TYPE_2;
        } else if ((state == CallControlState.REMOTEINUSE.getId())
            || (state == CallControlState.REMOTECONNECTED.getId())
            || (state == CallControlState.REMOTEHOLD.getId())
            || (state == CallControlState.CLAIMED.getId())) {
            // Remote and claimed states get the narrowest non-zero width, 170.
            width = TEXT_WIDTH_TYPE_4;
        } else if (state == CallControlState.DIALING.getId()) {
            // Dialing leaves no room for session text, so the width is 0.
            width = TEXT_WIDTH_TYPE_0;
        }
        return width;
    }

    /**
     * Return the height of session text
     * 
     * @param textType
     * @return
     */
    @Override
    public int getSessionTextHeight(final int textType) {
        // Text type 5 gives 28, type 6 gives 21 and any other type gives 27, so the two lines of a
        // double text total 49.
        int height;
        switch (textType) {
            case 5: // first line of double text
                height = SESSION_TEXT_HEIGHT_FIRST_LINE;
                break;
            case 6: // second line of double text
                height = SESSION_TEXT_HEIGHT_SECOND_LINE;
                break;
            default:
                height = SESSION_TEXT_HEIGHT_SINGLE_LINE;
                break;
        }
        return height;
    }

    /**
     * Return the width of line text
     * 
     * @param lineNumber
     *            Line consist of elements
     * @return The width of line text
     */
    @Override
    public int getLineTextWidth(final int lineNumber, final boolean popUpCurrentLine) {
        // Both parameters are ignored, so every line gets 264 pixels whether or not a pop-up
        // current line exists.
        return LINE_TEXT_WIDTH_ONE_COLUMN;
    }

    /**
     * Return the height of line text
     * 
     * @param lineNumber
     *            Line consist of elements
     * @return The height of line text
     */
    @Override
    public int getLineTextHeight(final int lineNumber,
                                 final boolean popUpCurrentLine) {
        int height;
        switch (lineNumber) {
            case 2:
                height = LINE_FIRST_HEIGHT;
                break;
            case 3:
                height = LINE_SECOND_HEIGHT;
                break;
            default:
                height = LINE_TEXT_HEIGHT_SINGLE_LINE;
                break;
        }
        return height;
    }

    /**
     * Return the fontsize of elementType
     * 
     * @param elementType
     * @return
     */
    @Override
    public int getFontsize(final int elementType) {
        // Types 0, 3 and 6 all return 16, and any type not listed, such as 1, 2, 4 or 5, gets the
        // label size of 20.
        int fontsize;
        switch (elementType) {
            case 0: // indicator
                fontsize = FONTSIZE_INDICATOR;
                break;
            case 3:
            case 6:
                fontsize = FONTSIZE_LABEL_SECOND_LINE;
                break;
            case 7: // call count
                fontsize = FONTSIZE_CALLCOUNT;
                break;
            case 8: // remote call state
                fontsize = FONTSIZE_REMOTECALLSTATE;
                break;
            case 9: // speeddial
                fontsize = FONTSIZE_SPEEDDIAL;
                break;
            default:
                fontsize = FONTSIZE_LABEL;
                break;
        }
        return fontsize;
    }

    @Override
    public int getAlignment(final int accessoryType,
                            final int lineNumber,
                            final boolean popUpCurrentLine) {
        // Types 4 to 6 return 1 in right-to-left mode and 0 otherwise, while type 8 does the
        // reverse. Types not listed defer to getDefaultAlignment() from the superclass. lineNumber
        // and popUpCurrentLine are not used.
        int localHorizontalAlignment;

        switch (accessoryType) {
            case 0:
            case 7:
            case 9:
                localHorizontalAlignment = 2;
                break;
            case 1:
            case 2:
            case 3:
                localHorizontalAlignment = 1;
                break;
            case 4:
            case 5:
            case 6:
                localHorizontalAlignment = (DeviceUI.isRTL() ? 1 : 0);
                break;
            case 8:
                localHorizontalAlignment = (DeviceUI.isRTL() ? 0 : 1);
                break;

            default:
                localHorizontalAlignment = getDefaultAlignment();
                break;
        }
        return localHorizontalAlignment;
    }

    @Override
    public int getVerticalAlignment(final int accessoryType,
                                    final int lineNumber,
                                    final boolean popUpCurrentLine) {
        // Only type 2 (0) and type 3 (2) differ; all other types, listed or not, return 1.
        int verticalAlignment;
        switch (accessoryType) {
            case 0:
            case 1:
            case 7:
            case 9:
                verticalAlignment = 1;
                break;
            case 2:
                verticalAlignment = 0;
                break;
            case 3:
                verticalAlignment = 2;
                break;
            default:
                verticalAlignment = 1;
        }
        return verticalAlignment;
    }

    /**
     * Return horizontal alignment of element
     * 
     * @param accessoryType
     *            Type of KEM element
     * @param lineNumber
     *            Line number of KEM element
     * @param popUpCurrentLine
     *            Indicate if there is a current line
     * @return Horizontal alignment of element
     */
    @Override
    public int getHorizontalAlignment(final int accessoryType,
                                      final int lineNumber,
                                      final boolean popUpCurrentLine) {

        // Same mapping as the fixed cases of getAlignment for types 0, 7 and 9, but every other
        // type returns 1 with no right-to-left switch.
        int horizontalAlignment;
        switch (accessoryType) {
            case 0:
            case 7:
            case 9:
                horizontalAlignment = 2;
                break;
            default:
                horizontalAlignment = 1;
        }

        return horizontalAlignment;
    }

    /**
     * The screen size comes from the public constants, so callers reading either the constants or
     * these methods get the same 320 by 480.
     */
    @Override
    public int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    public int getScreenHeight() {
        return SCREEN_HEIGHT;
    }
}
