/*
 * Reads any number of headset entries, including none, and hands them out through an iterator.
 */
package cip.xml;

import java.util.Iterator;

/**
 * The headset firmware list: &lt;ciscoheadsets&gt; holding &lt;ciscoheadset&gt; entries
 * (NewXmlCiscoHeadsetElement).
 */
public final class NewXmlCiscoHeadsetsObject extends XmlDocument {

    private static final String HEADSET = "ciscoheadset";

    public NewXmlCiscoHeadsetsObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory(HEADSET, NewXmlCiscoHeadsetElement.class, 0, Integer.MAX_VALUE)
        });
    }

    /** @return the NewXmlCiscoHeadsetElement entries in document order */
    public Iterator getCiscoHeadsetIter() {
        // The iterator runs over a copy of the stored list, so its remove leaves the document
        // unchanged.
        return getElements(HEADSET).iterator();
    }
}
