/*
 * Declares an optional Name and URL, each defaulting to "", and reads them back, returning "" when
 * the lookup throws. XmlIconMenuItemElement extends it, so both getters also serve icon menu
 * items.
 */
package cip.xsi;

import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A MenuItem: its name and the URI (or macro) run when it is chosen.
 */
public class XmlMenuItemElement extends XmlElement {
    private static final String NAME = "Name";
    private static final String URL = "URL";

    public XmlMenuItemElement(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Name is bounded by MAX_TEXT and URL by MAX_URL; both factories are passed false and
        // default to "".
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory(NAME, false, 0, XmlDisplayableObject.MAX_TEXT, ""),
            new StringValue.ElementFactory(URL, false, 0, XmlDisplayableObject.MAX_URL, "")
        });
    }

    public String getName() {
        try {
            return getStringElement(NAME);
        } catch (IllegalArgumentException e) {
            return "";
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
