/*
 * Adds a position, the image's Width, Height, Depth and pixel Data, and up to 12 MenuItem children
 * to the displayable object's parts. Reading them goes through the base helpers integer, string
 * and children.
 */
package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * CiscoIPPhoneGraphicMenu: an image given as pixels, with MenuItems chosen by number.
 */
public class XmlGraphicMenuObject extends XmlDisplayableObject {

    public XmlGraphicMenuObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Width, Height and Depth are passed true and no default, with a minimum of 1. Their
        // getters fall back to 0, below that minimum, so 0 marks a failed read. Data may hold up
        // to 2000000 characters.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new IntegerValue.ElementFactory("LocationX", false, -1, 2048, -1),
            new IntegerValue.ElementFactory("LocationY", false, -1, 2048, -1),
            new IntegerValue.ElementFactory("Width", true, 1, 2048),
            new IntegerValue.ElementFactory("Height", true, 1, 2048),
            new IntegerValue.ElementFactory("Depth", true, 1, 32),
            new StringValue.ElementFactory("Data", true, 0, 2000000),
            new ComplexElementFactory("MenuItem", XmlMenuItemElement.class, 0, 12)
        });
    }

    public int getLocationX() {
        // Positions fall back to -1, the same value the LocationX and LocationY factories are
        // given as default.
        return integer("LocationX", -1);
    }

    public int getLocationY() {
        return integer("LocationY", -1);
    }

    public int getWidth() {
        return integer("Width", 0);
    }

    public int getHeight() {
        return integer("Height", 0);
    }

    public int getDepth() {
        return integer("Depth", 0);
    }

    public String getData() {
        return string("Data", false);
    }

    public XmlMenuItemElement[] getMenuItems() {
        return (XmlMenuItemElement[]) children("MenuItem", new XmlMenuItemElement[0]);
    }
}
