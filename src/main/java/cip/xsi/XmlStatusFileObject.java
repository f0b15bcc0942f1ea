/*
 * Adds Text, a Timer, a position and a URL element to the displayable object's parts. The has
 * methods let a caller tell whether Timer, LocationX or LocationY read as an integer at all, since
 * their getters return a fallback either way.
 */
package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * CiscoIPPhoneStatusFile: a status line in the call screen: text, a timer and an image fetched from URL.
 */
public class XmlStatusFileObject extends XmlDisplayableObject {

    public XmlStatusFileObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Timer, LocationX and LocationY are passed no default, unlike the image objects, which is
        // why hasTimer, hasLocationX and hasLocationY exist. URL is passed true with a minimum
        // length of 1.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory("Text", false, 0, MAX_TEXT, ""),
            new IntegerValue.ElementFactory("Timer", false, 0, 86400),
            new IntegerValue.ElementFactory("LocationX", false, -1, 2048),
            new IntegerValue.ElementFactory("LocationY", false, -1, 2048),
            new StringValue.ElementFactory("URL", true, 1, MAX_URL)
        });
    }

    public String getText() {
        return string("Text", false);
    }

    public int getTimer() {
        return integer("Timer", 0);
    }

    public boolean hasTimer() {
        // Callers should check this before trusting getTimer, whose fallback 0 is also inside the
        // Timer range.
        return has("Timer");
    }

    public boolean hasLocationX() {
        return has("LocationX");
    }

    public boolean hasLocationY() {
        return has("LocationY");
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
