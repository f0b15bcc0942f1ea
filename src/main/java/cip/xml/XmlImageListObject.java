/*
 * Maps a CiscoIPPhoneImageList document: an optional Version attribute and a list of ImageItem
 * children, each parsed into an XmlImageItem. The node map declares both entries, and the getters
 * read them back by the same names.
 */
package cip.xml;

import java.util.Iterator;

/**
 * A CiscoIPPhoneImageList: a version and up to 64 &lt;ImageItem&gt; entries (XmlImageItem).
 */
public final class XmlImageListObject extends XmlDocument {

    private static final String VERSION = "Version";
    private static final String IMAGE_ITEM = "ImageItem";

    public XmlImageListObject(XmlPathName name) {
        super(name);
    }

    /**
     * combine puts the inherited entries first, then Version, then the ImageItem children, of
     * which 0 to 64 are accepted.
     */
    protected XmlNodeFactory[] getXmlNodeMap() {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.AttributeFactory(VERSION, false, 0, 64, ""),
            new ComplexElementFactory(IMAGE_ITEM, XmlImageItem.class, 0, 64)
        });
    }

    public String getVersion() {
        return getStringAttribute(VERSION);
    }

    /** @return the XmlImageItem entries in document order */
    public Iterator getImageItemIter() {
        // The iterator is untyped, and each element it returns is an XmlImageItem created by the
        // ComplexElementFactory above.
        return getElements(IMAGE_ITEM).iterator();
    }
}
