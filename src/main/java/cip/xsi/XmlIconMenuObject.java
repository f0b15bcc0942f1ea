/*
 * Adds up to 100 MenuItem children with icon indexes and up to 10 IconItem children that carry
 * pixel icons, and returns each group as a typed array through children.
 */
package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * CiscoIPPhoneIconMenu: MenuItems with icons, the icons given as pixels in IconItems.
 */
public class XmlIconMenuObject extends XmlDisplayableObject {

    public XmlIconMenuObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Same counts as the icon file menu; only the IconItem class differs, XmlIconItemElement
        // here instead of XmlIconFileItemElement.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory("MenuItem", XmlIconMenuItemElement.class, 0, 100),
            new ComplexElementFactory("IconItem", XmlIconItemElement.class, 0, 10)
        });
    }

    public XmlIconMenuItemElement[] getMenuItems() {
        return (XmlIconMenuItemElement[]) children("MenuItem", new XmlIconMenuItemElement[0]);
    }

    public XmlIconItemElement[] getIconItems() {
        return (XmlIconItemElement[]) children("IconItem", new XmlIconItemElement[0]);
    }
}
