/*
 * Declares a URL attribute and a Priority attribute bounded 0 to 2 for an ExecuteItem, and reads
 * them back, returning "" or 0 when the lookup throws IllegalArgumentException.
 */
package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * An ExecuteItem: the URI to run, and its priority (0 at once, 1 when idle, 2 only if idle).
 */
public class XmlExecuteItemElement extends XmlElement {
    private static final String URL = "URL";
    private static final String PRIORITY = "Priority";

    public XmlExecuteItemElement(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // URL is passed true, a minimum of 1 and no default, while Priority is passed a default of
        // 0, the same value getPriority falls back to.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.AttributeFactory(URL, true, 1, XmlDisplayableObject.MAX_URL),
            new IntegerValue.AttributeFactory(PRIORITY, false, 0, 2, 0)
        });
    }

    public String getUrl() {
        try {
            return getStringAttribute(URL);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public int getPriority() {
        try {
            return getIntegerAttribute(PRIORITY);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }


}
