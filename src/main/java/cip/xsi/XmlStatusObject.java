/*
 * Adds Text, a Timer, a position and optional pixel fields to the displayable object's parts.
 * Width, Height, Depth and Data are given defaults of 0 and "", so an image may be left out, while
 * Timer and the position have no default and come with has methods.
 */
package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * CiscoIPPhoneStatus: a status line in the call screen: text, a timer and a small image given as pixels.
 */
public class XmlStatusObject extends XmlDisplayableObject {

    public XmlStatusObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Unlike the other pixel images, the pixel fields here are passed false with a minimum of
        // 0 and a default. Timer, LocationX and LocationY have no default.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory("Text", false, 0, MAX_TEXT, ""),
            new IntegerValue.ElementFactory("Timer", false, 0, 86400),
            new IntegerValue.ElementFactory("LocationX", false, -1, 2048),
            new IntegerValue.ElementFactory("LocationY", false, -1, 2048),
            new IntegerValue.ElementFactory("Width", false, 0, 2048, 0),
            new IntegerValue.ElementFactory("Height", false, 0, 2048, 0),
            new IntegerValue.ElementFactory("Depth", false, 0, 32, 0),
            new StringValue.ElementFactory("Data", false, 0, 2000000, "")
        });
    }

    public String getText() {
        return string("Text", false);
    }

    public int getTimer() {
        return integer("Timer", 0);
    }

    public boolean hasTimer() {
        // Check this first: getTimer returns 0 both on a failed read and for a stored 0.
        return has("Timer");
    }

    public boolean hasLocationX() {
        return has("LocationX");
    }

    public boolean hasLocationY() {
        return has("LocationY");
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
}
