/*
 * Maps one directory entry to a name and a telephone number, each an optional child element
 * returned as ""when missing. Unlike the contact item, the values are returned untrimmed.
 */
package cip.xsi;

import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A DirectoryEntry: a name and the number dialed for it.
 */
public class XmlDirectoryItemElement extends XmlElement {
    private static final String NAME = "Name";
    private static final String TELEPHONE = "Telephone";

    public XmlDirectoryItemElement(XmlPathName name) {
        super(name);
    }

    /**
     * Name is limited by XmlDisplayableObject.MAX_TEXT, while Telephone uses the fixed bound of
     * 256.
     */
    protected XmlNodeFactory[] getXmlNodeMap() {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory(NAME, false, 0, XmlDisplayableObject.MAX_TEXT, ""),
            new StringValue.ElementFactory(TELEPHONE, false, 0, 256, "")
        });
    }

    public String getName() {
        // An IllegalArgumentException from the lookup gives "" rather than null.
        try {
            return getStringElement(NAME);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public String getTelephone() {
        // Telephone is handled like Name: a failed lookup gives "".
        try {
            return getStringElement(TELEPHONE);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


}
