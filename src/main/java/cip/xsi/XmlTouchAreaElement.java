/*
 * Reads a rectangle's two corners from the four integer attributes X1, Y1, X2 and Y2 of an XML
 * element. The node map adds one integer attribute factory for each name, declared with the bounds
 * 0 and 2048, to the parent's factories. Each getter reads its attribute through the same constant
 * the map uses, so renaming one side alone breaks the lookup.
 */
package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * The TouchArea of a graphic file menu item: the corners (X1,Y1) and (X2,Y2).
 */
public class XmlTouchAreaElement extends XmlElement {
    private static final String X1 = "X1";
    private static final String Y1 = "Y1";
    private static final String X2 = "X2";
    private static final String Y2 = "Y2";

    public XmlTouchAreaElement(XmlPathName name) {
        super(name);
    }

    /**
     * Combines rather than replaces, so any attributes or children the parent class declares stay
     * readable alongside the four corners.
     */
    protected XmlNodeFactory[] getXmlNodeMap() {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new IntegerValue.AttributeFactory(X1, true, 0, 2048),
            new IntegerValue.AttributeFactory(Y1, true, 0, 2048),
            new IntegerValue.AttributeFactory(X2, true, 0, 2048),
            new IntegerValue.AttributeFactory(Y2, true, 0, 2048)
        });
    }

    public int getX1() {
        // When getIntegerAttribute throws IllegalArgumentException, the corner reads as 0, so a
        // caller cannot tell a missing or rejected value from a real 0.
        try {
            return getIntegerAttribute(X1);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public int getY1() {
        // The same fallback as getX1: a failed read gives 0.
        try {
            return getIntegerAttribute(Y1);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public int getX2() {
        // The same fallback as getX1: a failed read gives 0.
        try {
            return getIntegerAttribute(X2);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public int getY2() {
        // The same fallback as getX1: a failed read gives 0.
        try {
            return getIntegerAttribute(Y2);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }


}
