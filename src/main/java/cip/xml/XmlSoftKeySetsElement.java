/*
 * Maps the softKeySets element, whose only entries are softKeySet children, each parsed as an
 * XmlSoftKeySet. The count and the iterator are both read from that one child list.
 */
package cip.xml;

import java.util.Iterator;

/**
 * The soft key sets of a template: &lt;softKeySets&gt; holding &lt;softKeySet&gt; entries
 * (XmlSoftKeySet).
 */
public final class XmlSoftKeySetsElement extends XmlElement {

    private static final String SOFT_KEY_SET = "softKeySet";

    public XmlSoftKeySetsElement(XmlPathName name) {
        super(name);
    }

    /**
     * Any number of softKeySet children is accepted, including none.
     */
    protected XmlNodeFactory[] getXmlNodeMap() {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory(SOFT_KEY_SET, XmlSoftKeySet.class, 0, Integer.MAX_VALUE)
        });
    }

    /**
     * Returns 0 when the element has no softKeySet children.
     */
    public int getSoftKeySetsCount() {
        return getElements(SOFT_KEY_SET).size();
    }

    public Iterator getSoftKeySetIter() {
        return getElements(SOFT_KEY_SET).iterator();
    }
}
