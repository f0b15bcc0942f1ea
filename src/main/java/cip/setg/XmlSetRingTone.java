/*
 * Parses a pushed setRingTone document whose single url element is read as a string. getXmlNodeMap
 * adds the url factory to the parent's map, and getURL turns a failed lookup into an empty string
 * instead of an exception.
 */
package cip.setg;

import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A pushed request to install a ring tone as the personal ring: &lt;setRingTone&gt; with the
 * &lt;url&gt; of the raw ring file to fetch.
 */
public final class XmlSetRingTone extends XmlDocument {

    private static final String URL = "url";

    public XmlSetRingTone(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory(URL, true, 1, 256)
        });
    }

    /**
     * @return the URL of the ring file, "" when the document has none
     */
    public String getURL() {
        try {
            return getStringElement(URL);
        } catch (IllegalArgumentException ex) {
            return "";
        }
    }
}
