/*
 * Adds a position and a URL element to the displayable object's parts, read back through the base
 * helpers with -1 and "" as fallbacks.
 */
package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * CiscoIPPhoneImageFile: an image fetched from URL.
 */
public class XmlImageFileObject extends XmlDisplayableObject {

    public XmlImageFileObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // URL is an element here, read with string(..., false), not an attribute as in
        // ExecuteItem. It is passed true, a minimum of 1 and no default.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new IntegerValue.ElementFactory("LocationX", false, -1, 2048, -1),
            new IntegerValue.ElementFactory("LocationY", false, -1, 2048, -1),
            new StringValue.ElementFactory("URL", true, 1, MAX_URL)
        });
    }

    public int getLocationX() {
        return integer("LocationX", -1);
    }

    public int getLocationY() {
        return integer("LocationY", -1);
    }

    public String getUrl() {
        return string("URL", false);
    }
}
