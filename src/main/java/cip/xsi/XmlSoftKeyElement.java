/*
 * Declares a softkey's label, the two URIs and its Position, and reads them back. Each getter
 * catches IllegalArgumentException and returns "" or 0.
 */
package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A SoftKeyItem: the softkey label, the URI run on release (URL) and on press (URLDown), its position from 1.
 */
public class XmlSoftKeyElement extends XmlElement {
    private static final String NAME = "Name";
    private static final String URL = "URL";
    private static final String URLDOWN = "URLDown";
    private static final String POSITION = "Position";

    public XmlSoftKeyElement(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Name is limited to 64 characters. Position runs 0 to 32, the top matching MAX_SOFTKEYS,
        // and defaults to 0.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory(NAME, false, 0, 64, ""),
            new StringValue.ElementFactory(URL, false, 0, XmlDisplayableObject.MAX_URL, ""),
            new StringValue.ElementFactory(URLDOWN, false, 0, XmlDisplayableObject.MAX_URL, ""),
            new IntegerValue.ElementFactory(POSITION, false, 0, 32, 0)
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

    public String getUrlDown() {
        try {
            return getStringElement(URLDOWN);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public int getPosition() {
        try {
            // The fallback 0 is the same value passed as Position's default.
            return getIntegerElement(POSITION);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }


}
