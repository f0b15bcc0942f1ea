/*
 * Parses a pushed setBackground document that carries exactly one background element, read as an
 * XmlSetBackgroundElement. The factory registered in getXmlNodeMap extends the parent's map, and
 * getBackground hands callers an element in every case, so they never have to test for null.
 */
package cip.setg;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A pushed request to change the wallpaper: &lt;setBackground&gt; holding one &lt;background&gt;
 * (see XmlSetBackgroundElement).
 */
public final class XmlSetBackground extends XmlDocument {

    private static final String BACKGROUND = "background";

    public XmlSetBackground(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory(BACKGROUND, XmlSetBackgroundElement.class, 1, 1)
        });
    }

    /**
     * @return the requested wallpaper; an empty one (no image, which removes the pushed wallpaper)
     *         when the document holds none
     */
    public XmlSetBackgroundElement getBackground() {
        XmlSetBackgroundElement background = (XmlSetBackgroundElement) getElement(BACKGROUND);
        // A document without a background gets a fresh element named background; it is built on
        // each such call and is not stored in the document.
        if (background == null) {
            background = new XmlSetBackgroundElement(new XmlPathName(BACKGROUND));
        }
        return background;
    }
}
