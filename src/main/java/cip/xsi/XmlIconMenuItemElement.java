/*
 * Extends a menu item with an IconIndex element from -1 to 9, read back as -1 when the lookup
 * throws.
 */
package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A MenuItem of an icon menu: a menu item with the index of its icon (-1 none).
 */
public class XmlIconMenuItemElement extends XmlMenuItemElement {
    private static final String ICONINDEX = "IconIndex";

    public XmlIconMenuItemElement(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Combining with XmlMenuItemElement's factories keeps Name and URL declared, so getName
        // and getUrl still work on this class.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new IntegerValue.ElementFactory(ICONINDEX, false, -1, 9, -1)
        });
    }

    public int getIconIndex() {
        try {
            // -1 is both the default passed to the factory and the value meaning no icon.
            return getIntegerElement(ICONINDEX);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }


}
