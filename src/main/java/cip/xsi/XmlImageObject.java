/*
 * Adds a position and the pixel fields Width, Height, Depth and Data to the displayable object's
 * parts. getGraphicItem passes those four values to XmlGraphicItem to build the image.
 */
package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlGraphicItem;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlParserException;
import cip.xml.XmlPathName;

/**
 * CiscoIPPhoneImage: an image given as pixels.
 */
public class XmlImageObject extends XmlDisplayableObject {

    public XmlImageObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Width, Height and Depth are passed true with a minimum of 1 and no default, so a failed
        // read through integer returns 0, outside their range.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new IntegerValue.ElementFactory("LocationX", false, -1, 2048, -1),
            new IntegerValue.ElementFactory("LocationY", false, -1, 2048, -1),
            new IntegerValue.ElementFactory("Width", true, 1, 2048),
            new IntegerValue.ElementFactory("Height", true, 1, 2048),
            new IntegerValue.ElementFactory("Depth", true, 1, 32),
            new StringValue.ElementFactory("Data", true, 0, 2000000)
        });
    }

    public int getLocationX() {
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

    /**
     * The image, or null when its data does not decode.
     */
    public XmlGraphicItem getGraphicItem() {
        try {
            // Failed reads reach the constructor as 0 or ""; only XmlParserException is turned
            // into null, and any other exception from the constructor passes through.
            return new XmlGraphicItem(getWidth(), getHeight(), getDepth(), getData());
        } catch (XmlParserException e) {
            return null;
        }
    }
}
