/*
 * Adds MenuItem children with icon indexes and IconItem children that give each icon's URL, and
 * returns each group as a typed array through children.
 */
package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * CiscoIPPhoneIconFileMenu: MenuItems with icons, the icons fetched from the URLs of the IconItems.
 */
public class XmlIconFileMenuObject extends XmlDisplayableObject {

    public XmlIconFileMenuObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Up to 100 menu items but only 10 icons, which matches the 0 to 9 range of an icon index.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory("MenuItem", XmlIconMenuItemElement.class, 0, 100),
            new ComplexElementFactory("IconItem", XmlIconFileItemElement.class, 0, 10)
        });
    }

    public XmlIconMenuItemElement[] getMenuItems() {
        return (XmlIconMenuItemElement[]) children("MenuItem", new XmlIconMenuItemElement[0]);
    }

    public XmlIconFileItemElement[] getIconItems() {
        return (XmlIconFileItemElement[]) children("IconItem", new XmlIconFileItemElement[0]);
    }
}
