/*
 * Represents the getDeviceCaps request document, which adds no node map entries of its own beyond
 * XmlDocument's.
 */
package cip.xml;

/**
 * A getDeviceCaps request: it carries nothing; the phone answers with its capabilities
 * (XmlDeviceCapsResponseObject).
 */
public final class XmlGetDeviceCapsObject extends XmlDocument {

    public XmlGetDeviceCapsObject(XmlPathName name) {
        super(name);
    }
}
