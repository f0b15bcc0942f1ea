/*
 * Parses a phrase dictionary document whose root holds any number of phrase elements, each built
 * as a NewXmlPhraseElement through the node factory map.
 */
package cip.l10n;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

import java.util.Iterator;

/**
 * A phrase dictionary: &lt;phrases&gt; holding &lt;phrase&gt; elements (see NewXmlPhraseElement).
 */
public final class NewXmlPhrasesObject extends XmlDocument {

    private static final String PHRASE = "phrase";

    public NewXmlPhrasesObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Registers phrase children, with NewXmlPhraseElement as their class and bounds 0 and
        // Integer.MAX_VALUE, on top of the base document's factories.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory(PHRASE, NewXmlPhraseElement.class, 0, Integer.MAX_VALUE)
        });
    }

    /**
     * @return the NewXmlPhraseElement entries in document order
     */
    public Iterator getPhraseIter() {
        // Each item must be cast to NewXmlPhraseElement before getIndex or getText can be called
        // on it.
        return getElements(PHRASE).iterator();
    }
}
