/*
 * Maps one ImageItem element of an image list onto typed getters. Its node map adds two optional
 * attributes and two child elements to the inherited entries. The getters read back the values
 * that parsing stored under the same names.
 */
package cip.xml;

/**
 * One image of a CiscoIPPhoneImageList: &lt;ImageItem Name="..." Theme="dark|light"&gt; with
 * Image and Thumbnail URLs.
 */
public final class XmlImageItem extends XmlElement {

    private static final String NAME = "Name";
    private static final String THEME = "Theme";
    private static final String IMAGE = "Image";
    private static final String THUMBNAIL = "Thumbnail";

    public XmlImageItem(XmlPathName name) {
        super(name);
    }

    /**
     * Image is the only entry flagged as required; the other three carry "" as their last
     * argument.
     */
    protected XmlNodeFactory[] getXmlNodeMap() {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.AttributeFactory(NAME, false, 0, 64, ""),
            new StringValue.AttributeFactory(THEME, false, 0, 16, ""),
            new StringValue.ElementFactory(IMAGE, true, 1, 256),
            new StringValue.ElementFactory(THUMBNAIL, false, 0, 256, "")
        });
    }

    public String getName() {
        return getStringAttribute(NAME);
    }

    public String getImage() {
        return getStringElement(IMAGE);
    }

    public String getThumbnail() {
        return getStringElement(THUMBNAIL);
    }

    /**
     * @return 1 for a dark theme, 0 for any other
     */
    public int getTheme() {
        // "dark" matches in any letter case, so "Dark" also gives 1, while "light", an empty theme
        // or any other text gives 0.
        return getStringAttribute(THEME).equalsIgnoreCase("dark") ? 1 : 0;
    }
}
