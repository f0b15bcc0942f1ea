/*
 * Models one phrase element of a phrase dictionary and gives the dictionary reader its integer
 * index attribute and its text content.
 */
package cip.l10n;

import cip.xml.IntegerValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * One phrase of a dictionary: &lt;phrase index="583"&gt;text&lt;/phrase&gt;.
 */
public final class NewXmlPhraseElement extends XmlElement {

    private static final String INDEX = "index";

    public NewXmlPhraseElement(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Adds a factory for the integer index attribute to those of the base element, so parsing
        // recognizes the attribute; 0 and Integer.MAX_VALUE are the bounds it is given.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new IntegerValue.AttributeFactory(INDEX, true, 0, Integer.MAX_VALUE)
        });
    }

    /**
     * @return the phrase number (a PhraseTags tag)
     */
    public int getIndex() {
        return getIntegerAttribute(INDEX);
    }

    /**
     * @return the phrase text
     */
    public String getText() {
        return getContentText();
    }
}
