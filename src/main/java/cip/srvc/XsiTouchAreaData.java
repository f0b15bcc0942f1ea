/*
 * Normalizes two opposite corners, given in any order, into a top-left point and a non-negative
 * size.
 */
package cip.srvc;

/**
 * The touch area of a graphic file menu item, from its two corners (X1,Y1) and (X2,Y2).
 */
public class XsiTouchAreaData {
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public XsiTouchAreaData(int x1, int y1, int x2, int y2) {
        // Example: corners (30,40) and (10,20) give x 10, y 20, width 20 and height 20; equal
        // corners give a zero size.
        this.x = Math.min(x1, x2);
        this.y = Math.min(y1, y2);
        this.width = Math.abs(x2 - x1);
        this.height = Math.abs(y2 - y1);
    }

    public int getItemX() {
        return x;
    }

    public int getItemY() {
        return y;
    }

    public int getItemWidth() {
        return width;
    }

    public int getItemHeight() {
        return height;
    }
}
