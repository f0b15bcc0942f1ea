/*
 * Holds the Title's text as the element's own content and an optional IconIndex attribute from 0
 * to 9. getIconIndex returns null when that attribute cannot be read.
 */
package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * The Title of a display object: its text, and for icon file menus the icon shown beside it.
 */
public class XmlTitleElement extends XmlElement {
    private static final String ICON_INDEX = "IconIndex";

    public XmlTitleElement(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Unlike the other classes, this returns only its own factory without combining it with
        // super.getXmlNodeMap(), so only IconIndex is declared for a title.
        return new XmlNodeFactory[] {
            new IntegerValue.AttributeFactory(ICON_INDEX, false, 0, 9)
        };
    }

    public String getTitle() {
        // The text is the element's own content, not a child element.
        return getContentText();
    }

    /**
     * The icon index, or null when the title has none.
     */
    public Integer getIconIndex() {
        try {
            return Integer.valueOf(getIntegerAttribute(ICON_INDEX));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
