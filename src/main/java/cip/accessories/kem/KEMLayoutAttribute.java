/*
 * Abstract source of KEM key geometry, fonts and text alignment per key position, with default
 * alignment helpers that subclasses may override. Horizontal and vertical alignment constants
 * share numeric values, so their meaning depends on which method returns them.
 */
package cip.accessories.kem;

import cip.ui.DeviceUI;

public abstract class KEMLayoutAttribute
{
    private static final int LTR = 1;
    private static final int RTL = 2;

    protected static final int ALIGNMENT_LEFT      = 0;
    protected static final int ALIGNMENT_RIGHT      = 1;
    protected static final int ALIGNMENT_CENTER    = 2;

    protected static final int ALIGNMENT_TOP       = 0;
    protected static final int ALIGNMENT_MIDDLE    = 1;
    protected static final int ALIGNMENT_BOTTOM    = 2;
    protected static final int ALIGNMENT_BOTTOM_WITH_DURATION    = 3;

    public abstract int getHeight(int position);
    public abstract int getWidth(int position);
    public abstract int getSessionTextWidth(int position, int level);
    public abstract int getSessionTextHeight(int position);
    public abstract int getLineTextWidth(int position, boolean reversed);
    public abstract int getLineTextHeight(int position, boolean reversed);
    public abstract int getFontsize(int position);
    public abstract int getAlignment(int position, int area, boolean reversed);
    public abstract int getScreenWidth();
    public abstract int getScreenHeight();

    /**
     * By default every area is top-aligned, whatever the position, area or reversed flag.
     */
    public int getVerticalAlignment(int position, int area, boolean reversed)
    {
        return ALIGNMENT_TOP;
    }

    public int getHorizontalAlignment(int position, int area, boolean reversed)
    {
        return ALIGNMENT_LEFT;
    }

    public int getDefaultAlignment()
    {
        // Follows the UI direction, so right-to-left locales default to right alignment.
        return DeviceUI.isRTL() ? ALIGNMENT_RIGHT : ALIGNMENT_LEFT;
    }

    public int getAlignedType(int alignment)
    {
        // Right alignment maps to centre and anything else maps to right; for example left (0)
        // becomes right (1).
        return alignment == ALIGNMENT_RIGHT ? ALIGNMENT_CENTER : ALIGNMENT_RIGHT;
    }
}
