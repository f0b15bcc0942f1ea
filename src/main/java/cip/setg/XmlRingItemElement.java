/*
 * Parses one ring entry with two string children and returns their text, or an empty string when a
 * child cannot be read.
 */
package cip.setg;

import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * One &lt;Ring&gt; of the ring list: the name shown (&lt;DisplayName&gt;) and the file to fetch
 * from the TFTP server (&lt;FileName&gt;).
 */
public class XmlRingItemElement extends XmlElement {

    private static final String DISPLAY_NAME = "DisplayName";
    private static final String FILE_NAME = "FileName";

    protected final XmlNodeFactory[] getXmlNodeMap() {
        // A new factory array is built on every call.
        return new XmlNodeFactory[] {
            new StringValue.ElementFactory(DISPLAY_NAME, true, 1, 64),
            new StringValue.ElementFactory(FILE_NAME, true, 1, 256)
        };
    }

    public XmlRingItemElement(XmlPathName n) {
        super(n);
    }

    public final String getDisplayName() {
        // getStringElement's IllegalArgumentException is turned into an empty string, so callers
        // get "" instead of the exception and cannot tell it from an empty value.
        try {
            return getStringElement(DISPLAY_NAME);
        } catch (IllegalArgumentException ex) {
            return "";
        }
    }

    public final String getFileName() {
        try {
            return getStringElement(FILE_NAME);
        } catch (IllegalArgumentException ex) {
            return "";
        }
    }
}
