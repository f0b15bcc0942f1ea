/*
 * Holds the fixed description of one image for an XSI screen. Every field is final and set by one
 * of two constructors, and the getters hand the values back unchanged.
 */
package cip.srvc;

/**
 * An image to show on an XSI screen: from a file or URL, or from raw hex data, with its place and
 * size, and for icons the icon index and id.
 */
public class XsiGraphicItem {
    /**
     * Either url or rawData supplies the pixels of a positioned image; the constructor accepts
     * both and checks neither.
     */
    private final String url;
    private final int locationX;
    private final int locationY;
    private final int width;
    private final int height;
    private final int depth;
    private final String rawData;
    private final int iconIndex;
    private final String iconId;

    /**
     * An image at a place: url (a file or URL) or rawData (hex) gives the pixels.
     */
    public XsiGraphicItem(String url, int locationX, int locationY, int width, int height,
            int depth, String rawData, int iconIndex) {
        this.url = url;
        this.locationX = locationX;
        this.locationY = locationY;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.rawData = rawData;
        this.iconIndex = iconIndex;
        // A positioned image has no icon id, so getIconId returns null for it.
        this.iconId = null;
    }

    /**
     * An icon of an icon menu, from raw hex data.
     */
    public XsiGraphicItem(int width, int height, int depth, String rawData, int iconIndex,
            String iconId) {
        // An icon has no url, so getUrl returns null for it, and its location is always 0,0.
        this.url = null;
        this.locationX = 0;
        this.locationY = 0;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.rawData = rawData;
        this.iconIndex = iconIndex;
        this.iconId = iconId;
    }

    public String getUrl() {
        return url;
    }

    public int getLocationX() {
        return locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDepth() {
        return depth;
    }

    public String getRawData() {
        return rawData;
    }

    public int getIconIndex() {
        return iconIndex;
    }

    public String getIconId() {
        return iconId;
    }
}
