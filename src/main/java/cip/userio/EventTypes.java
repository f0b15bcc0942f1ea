/*
 * Holds the integer codes that classify input events by source, such as dialpad, navigation, media
 * or hook switch; GuiAppKeyMap maps GUI keys onto these codes.
 */
package cip.userio;

/**
 *  EventTypes class defines constants representing the supported event types
 */
public final class EventTypes
{
    public static final int DTMF = 1;
    public static final int NAVIGATION = 2;
    public static final int LINE = 3;
    public static final int GANGOFFOUR = 4;
    public static final int SOFT = 5;
    public static final int MEDIA = 6;
    public static final int HOOK_SWITCH = 7;
    public static final int MWL = 8;
    public static final int R2D = 9;
    public static final int SCREENCTRL = 10;
    /**
     * No constant takes 11; the codes run 1 to 10, then 12 to 24.
     */
    public static final int VIDEO = 12;
    public static final int CHAR = 13;
    public static final int APPLICATION = 14;
    public static final int CALLSERVICES = 15;
    public static final int PAGING = 16;
    public static final int BEIGNETSPECIFIC = 17;
    public static final int SESSION = 18;
    public static final int SHUTTER = 19;
    public static final int BRAAVOSSPECIFIC = 20;
    public static final int FUNCTIONKEY = 21;
    public static final int CAPTOUCH = 22;
    public static final int VACCENT = 23;
    public static final int CALENDAR = 24;

  /**
   * Private constructor, so the class serves only as a holder of constants.
   */
  private EventTypes() { };
}
