/*
 * Declares and reads one icon given as pixels: its Index from 0 to 9, Width and Height from 1 to
 * 512, Depth from 1 to 32 and up to 100000 characters of Data. Each getter catches
 * IllegalArgumentException and returns 0 or "" instead.
 */
package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * An IconItem: an icon given as pixels (hex Data, Width, Height, Depth bits per pixel) under an index.
 */
public class XmlIconItemElement extends XmlElement {
    private static final String INDEX = "Index";
    private static final String WIDTH = "Width";
    private static final String HEIGHT = "Height";
    private static final String DEPTH = "Depth";
    private static final String DATA = "Data";

    public XmlIconItemElement(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // These bounds are smaller than the 2048 size and 2000000 data limits the whole-image
        // objects pass. All five factories are passed true and no default.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new IntegerValue.ElementFactory(INDEX, true, 0, 9),
            new IntegerValue.ElementFactory(WIDTH, true, 1, 512),
            new IntegerValue.ElementFactory(HEIGHT, true, 1, 512),
            new IntegerValue.ElementFactory(DEPTH, true, 1, 32),
            new StringValue.ElementFactory(DATA, true, 0, 100000)
        });
    }

    public int getIndex() {
        try {
            // For Index the fallback 0 is a valid value; for Width, Height and Depth, 0 lies below
            // the minimum of 1 passed to their factories, so it marks a failed read.
            return getIntegerElement(INDEX);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public int getWidth() {
        try {
            return getIntegerElement(WIDTH);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public int getHeight() {
        try {
            return getIntegerElement(HEIGHT);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public int getDepth() {
        try {
            return getIntegerElement(DEPTH);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public String getData() {
        try {
            return getStringElement(DATA);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


}
