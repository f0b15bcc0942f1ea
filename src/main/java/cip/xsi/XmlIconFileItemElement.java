/*
 * Declares an Index element bounded 0 to 9 and a URL element for one icon, and reads them back. A
 * lookup that throws IllegalArgumentException yields 0 or "".
 */
package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * An IconItem of an icon file menu: an icon fetched from a URL under an index.
 */
public class XmlIconFileItemElement extends XmlElement {
    private static final String INDEX = "Index";
    private static final String URL = "URL";

    public XmlIconFileItemElement(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Index runs 0 to 9, the same range as IconIndex in XmlIconMenuItemElement and
        // XmlTitleElement, which name an icon by this number.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new IntegerValue.ElementFactory(INDEX, true, 0, 9),
            new StringValue.ElementFactory(URL, true, 0, XmlDisplayableObject.MAX_URL)
        });
    }

    public int getIndex() {
        try {
            // The fallback 0 is itself a valid index, so a failed read cannot be told apart from
            // an icon stored under 0.
            return getIntegerElement(INDEX);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public String getUrl() {
        try {
            return getStringElement(URL);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


}
