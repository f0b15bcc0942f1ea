/*
 * Adds image position, image URL and touchable menu items to the displayable object's parts, and
 * reads them through the base helpers integer, string and children. Positions fall back to -1 and
 * the URL to "" when a read fails.
 */
package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * CiscoIPPhoneGraphicFileMenu: an image fetched from URL, with MenuItems chosen by number or by touching their area.
 */
public class XmlGraphicFileMenuObject extends XmlDisplayableObject {

    public XmlGraphicFileMenuObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // LocationX and LocationY are bounded -1 to 2048 with a default of -1, which is also what
        // the getters return on a failed read. MenuItem children are built as
        // XmlTouchMenuItemElement, at most 32 of them.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new IntegerValue.ElementFactory("LocationX", false, -1, 2048, -1),
            new IntegerValue.ElementFactory("LocationY", false, -1, 2048, -1),
            new StringValue.ElementFactory("URL", true, 1, MAX_URL),
            new ComplexElementFactory("MenuItem", XmlTouchMenuItemElement.class, 0, 32)
        });
    }

    public int getLocationX() {
        return integer("LocationX", -1);
    }

    public int getLocationY() {
        return integer("LocationY", -1);
    }

    public String getUrl() {
        return string("URL", false);
    }

    public XmlTouchMenuItemElement[] getMenuItems() {
        return (XmlTouchMenuItemElement[]) children("MenuItem", new XmlTouchMenuItemElement[0]);
    }

    /**
     * Counts the MenuItem children straight from getElements without building an array; it equals
     * getMenuItems().length.
     */
    public int getMenuItemCount() {
        return getElements("MenuItem").size();
    }
}
