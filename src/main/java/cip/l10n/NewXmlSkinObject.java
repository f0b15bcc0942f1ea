/*
 * Parses a locale's skin document, which carries one optional text alignment element.
 */
package cip.l10n;

import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * The skin of a locale: &lt;skin&gt;&lt;alignment&gt;left|right|default&lt;/alignment&gt;&lt;/skin&gt;.
 */
public final class NewXmlSkinObject extends XmlDocument {

    private static final String ALIGNMENT = "alignment";

    public NewXmlSkinObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory(ALIGNMENT, false, 0, 16, "default")
        });
    }

    /**
     * @return the alignment text, "default" when the skin names none
     */
    public String getAlignment() {
        return getStringElement(ALIGNMENT);
    }
}
