/*
 * Carries one gesture as a source string, screen area and gesture type, fixed at construction,
 * with constants for the known values of each.
 */
package cip.userio;

public final class GestureEvent
{
    public static final String SOURCE_SPEEDDIAL = "sourceSpeedDial";
    public static final String SOURCE_ACTIVE_CALL_BAR = "sourceActiveCallBar";

    public static final int AREA_TOP_BAR = 0;
    public static final int AREA_BOTTOM_BAR = 1;
    /**
     * Swipe types start at 0 like the areas, so area and type values overlap and only the field
     * they sit in tells them apart.
     */
    public static final int SWIPE_UP = 0;
    public static final int SWIPE_DOWN = 1;
    public static final int SWIPE_LEFT = 2;
    public static final int SWIPE_RIGHT = 3;
    public static final int SWIPE_TOP_LEFT = 4;
    public static final int SWIPE_TOP_RIGHT = 5;
    public static final int SWIPE_BOTTOM_LEFT = 6;
    public static final int SWIPE_BOTTOM_RIGHT = 7;
    public static final int SWIPE_TAP = 8;

    private String source;
    private int area;
    private int type;

    public GestureEvent(String source, int area, int type)
    {
        this.source = source;
        this.area = area;
        this.type = type;
    }

    public String getSource()
    {
        return source;
    }

    public int getArea()
    {
        return area;
    }

    public int getType()
    {
        return type;
    }

    public String getLabel()
    {
        // Joins the three fields with underscores, e.g. sourceSpeedDial, area 1, type 8 gives
        // sourceSpeedDial_1_8.
        return source + "_" + String.valueOf(area) + "_" + String.valueOf(type);
    }

}
