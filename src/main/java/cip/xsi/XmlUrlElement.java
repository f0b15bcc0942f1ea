/*
 * Reads a URL from an element's text content and the send method from its method attribute. The
 * attribute factory gives "get" as the fallback string, and getMethod turns the text into 1 for
 * post or 0 for anything else.
 */
package cip.xsi;

import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * The URL of an input object: the address, and the method (GET, the default, or POST) the
 * values are sent with.
 */
public class XmlUrlElement extends XmlElement {
    private static final String METHOD = "method";

    public XmlUrlElement(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // The map holds only the method attribute and is not combined with the parent's map,
        // unlike the other elements in this package.
        return new XmlNodeFactory[] {
            new StringValue.AttributeFactory(METHOD, false, 0, 8, "get")
        };
    }

    public String getUrl() {
        return getContentText();
    }

    /**
     * The request type the values go with: 1 for POST, 0 for GET.
     */
    public int getMethod() {
        try {
            // The comparison ignores case, so "POST" and "Post" both give 1, while "put" or any
            // other text gives 0; a failed read also gives 0.
            return getStringAttribute(METHOD).equalsIgnoreCase("post") ? 1 : 0;
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
