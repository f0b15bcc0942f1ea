/*
 * Adds exactly one URL child and up to five InputItem children to the displayable object's parts.
 * getUrl reads the URL through that child element.
 */
package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * CiscoIPPhoneInput: InputItems whose values are sent to URL as query string arguments.
 */
public class XmlInputObject extends XmlDisplayableObject {

    public XmlInputObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // URL is a complex child built as XmlUrlElement with counts 1 and 1, not a string element,
        // so getUrl goes through getUrlElement.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory("URL", XmlUrlElement.class, 1, 1),
            new ComplexElementFactory("InputItem", XmlInputItemElement.class, 0, 5)
        });
    }

    public XmlUrlElement getUrlElement() {
        return (XmlUrlElement) getElement("URL");
    }

    public String getUrl() {
        XmlUrlElement url = getUrlElement();
        // A null URL element reads as "".
        return url == null ? "" : url.getUrl();
    }

    public XmlInputItemElement[] getInputItems() {
        return (XmlInputItemElement[]) children("InputItem", new XmlInputItemElement[0]);
    }
}
