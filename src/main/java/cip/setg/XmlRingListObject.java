/*
 * Reads a ring list document whose root holds any number of Ring elements, each parsed as an
 * XmlRingItemElement. getXmlNodeMap adds the Ring factory to the parent's map so the parser knows
 * that element, and getRingItems copies the parsed elements out as a typed array.
 */
package cip.setg;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

import java.util.List;

/**
 * The ring list the TFTP server offers (Ringlist-wb.xml): &lt;CiscoIPPhoneRingList&gt; holding
 * &lt;Ring&gt; entries (see XmlRingItemElement).
 */
public final class XmlRingListObject extends XmlDocument {

    private static final String RING = "Ring";

    public XmlRingListObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // The bounds 0 and Integer.MAX_VALUE let the document hold any number of rings, including
        // none.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory(RING, XmlRingItemElement.class, 0, Integer.MAX_VALUE)
        });
    }

    /**
     * @return the rings in document order
     */
    public XmlRingItemElement[] getRingItems() {
        List rings = getElements(RING);
        return (XmlRingItemElement[]) rings.toArray(new XmlRingItemElement[rings.size()]);
    }
}
