/*
 * Adds one Text element, bounded by MAX_TEXT and defaulting to "", to the displayable object's
 * parts, and reads it through the base string helper.
 */
package cip.xsi;

import cip.xml.StringValue;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * CiscoIPPhoneText: a page of text.
 */
public class XmlTextObject extends XmlDisplayableObject {

    public XmlTextObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // The tag name is written inline here and in getText; both strings must stay equal.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory("Text", false, 0, MAX_TEXT, "")
        });
    }

    public String getText() {
        return string("Text", false);
    }
}
