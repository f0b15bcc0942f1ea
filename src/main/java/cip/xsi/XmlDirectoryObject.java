/*
 * Maps the CiscoIPPhoneDirectory document, adding its DirectoryEntry children to the entries
 * inherited from XmlDisplayableObject. getDirectoryItems returns those children as parsed
 * XmlDirectoryItemElement objects.
 */
package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * CiscoIPPhoneDirectory: DirectoryEntries to dial.
 */
public class XmlDirectoryObject extends XmlDisplayableObject {

    public XmlDirectoryObject(XmlPathName name) {
        super(name);
    }

    /**
     * At most 32 entries are accepted, and none are required.
     */
    protected XmlNodeFactory[] getXmlNodeMap() {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory("DirectoryEntry", XmlDirectoryItemElement.class, 0, 32)
        });
    }

    public XmlDirectoryItemElement[] getDirectoryItems() {
        // Children are looked up under the same "DirectoryEntry" tag as the node map, so the two
        // strings must stay identical.
        return (XmlDirectoryItemElement[]) children("DirectoryEntry", new XmlDirectoryItemElement[0]);
    }
}
