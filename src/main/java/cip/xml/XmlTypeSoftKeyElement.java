/*
 * Maps the typeSoftKey element, whose entries are softKeyDef children, each parsed as a
 * NewXmlSoftKeyDef. The count and the iterator are both read from that one child list.
 */
package cip.xml;

import java.util.Iterator;

/**
 * The soft key definitions of a template: &lt;typeSoftKey&gt; holding &lt;softKeyDef&gt; entries
 * (NewXmlSoftKeyDef).
 */
public final class XmlTypeSoftKeyElement extends XmlElement {

    private static final String SOFT_KEY_DEF = "softKeyDef";

    public XmlTypeSoftKeyElement(XmlPathName name) {
        super(name);
    }

    /**
     * Any number of softKeyDef children is accepted, and base entries come first.
     */
    protected XmlNodeFactory[] getXmlNodeMap() {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory(SOFT_KEY_DEF, NewXmlSoftKeyDef.class, 0, Integer.MAX_VALUE)
        });
    }

    public int getSoftKeyDefCount() {
        return getElements(SOFT_KEY_DEF).size();
    }

    public Iterator getSoftKeyDefIter() {
        return getElements(SOFT_KEY_DEF).iterator();
    }
}
