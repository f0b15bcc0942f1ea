/*
 * Adds ExecuteItem children, counted 1 to 3 by their factory, to the displayable object's parts,
 * and returns them as an XmlExecuteItemElement array through children.
 */
package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * CiscoIPPhoneExecute: up to three ExecuteItems whose URIs are run.
 */
public class XmlExecuteObject extends XmlDisplayableObject {

    public XmlExecuteObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // The tag name is written inline here and in getExecuteItems; both strings must stay equal
        // or the getter finds no children.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory("ExecuteItem", XmlExecuteItemElement.class, 1, 3)
        });
    }

    public XmlExecuteItemElement[] getExecuteItems() {
        return (XmlExecuteItemElement[]) children("ExecuteItem", new XmlExecuteItemElement[0]);
    }
}
