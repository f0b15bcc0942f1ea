/*
 * Extends the menu item element with one child, TouchArea, parsed as an XmlTouchAreaElement. The
 * parent's node map is kept, and the TouchArea factory is added to it, so everything an ordinary
 * menu item reads still works.
 */
package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A MenuItem of a graphic file menu: a menu item with the area of the image that chooses it.
 */
public class XmlTouchMenuItemElement extends XmlMenuItemElement {

    public XmlTouchMenuItemElement(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // The factory binds the name TouchArea to XmlTouchAreaElement with the counts 0 and 1,
        // which is what lets getTouchArea cast the element it looks up by that name.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory("TouchArea", XmlTouchAreaElement.class, 0, 1)
        });
    }

    /**
     * The touch area, or null when the item has none.
     */
    public XmlTouchAreaElement getTouchArea() {
        return (XmlTouchAreaElement) getElement("TouchArea");
    }

}
