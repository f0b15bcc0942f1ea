/*
 * Maps one softKeySet element: an optional id attribute and an ordered list of softKey children,
 * each parsed as an XmlSoftKey. The count and iterator both read the same child list, so they
 * always agree.
 */
package cip.xml;

import java.util.Iterator;

/**
 * The soft keys of one call state: &lt;softKeySet id="..."&gt; holding &lt;softKey&gt; entries
 * (XmlSoftKey) in display order.
 */
public final class XmlSoftKeySet extends XmlElement {

    private static final String ID = "id";
    private static final String SOFT_KEY = "softKey";

    public XmlSoftKeySet(XmlPathName name) {
        super(name);
    }

    /**
     * Both entries are optional, and any number of softKey children is accepted.
     */
    protected XmlNodeFactory[] getXmlNodeMap() {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.AttributeFactory(ID, false, 0, 64),
            new ComplexElementFactory(SOFT_KEY, XmlSoftKey.class, 0, Integer.MAX_VALUE)
        });
    }

    /** @return the set (call state) id, or null when the element names none */
    public String getId() {
        // As in XmlSoftKey, an IllegalArgumentException from the lookup becomes null.
        try {
            return getStringAttribute(ID);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The count is read from the child list on every call and is not stored.
     */
    public int getSoftKeyCount() {
        return getElements(SOFT_KEY).size();
    }

    public Iterator getSoftKeyIter() {
        return getElements(SOFT_KEY).iterator();
    }
}
