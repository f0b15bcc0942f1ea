/*
 * Adds up to 100 MenuItem children to the displayable object's parts and returns them as an
 * XmlMenuItemElement array through children.
 */
package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * CiscoIPPhoneMenu: a list of MenuItems.
 */
public class XmlMenuObject extends XmlDisplayableObject {

    public XmlMenuObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // The tag name is written inline here and in getMenuItems; both strings must stay equal.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory("MenuItem", XmlMenuItemElement.class, 0, 100)
        });
    }

    public XmlMenuItemElement[] getMenuItems() {
        return (XmlMenuItemElement[]) children("MenuItem", new XmlMenuItemElement[0]);
    }
}
