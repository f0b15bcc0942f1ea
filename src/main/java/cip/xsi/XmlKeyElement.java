/*
 * Declares a key name of 1 to 32 characters and two optional URIs for a KeyItem, and reads them
 * back. A lookup that throws IllegalArgumentException returns "".
 */
package cip.xsi;

import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A KeyItem: the URIs run when a key of the keypad is released (URL) or pressed (URLDown).
 */
public class XmlKeyElement extends XmlElement {
    private static final String KEY = "Key";
    private static final String URL = "URL";
    private static final String URLDOWN = "URLDown";

    public XmlKeyElement(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Key is passed true, a minimum of 1 and no default; URL and URLDown default to "".
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory(KEY, true, 1, 32),
            new StringValue.ElementFactory(URL, false, 0, XmlDisplayableObject.MAX_URL, ""),
            new StringValue.ElementFactory(URLDOWN, false, 0, XmlDisplayableObject.MAX_URL, "")
        });
    }

    public String getKeyValue() {
        try {
            // The "" fallback is shorter than the declared minimum length of 1 for Key, so it
            // marks a failed read, not a real key name.
            return getStringElement(KEY);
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


}
