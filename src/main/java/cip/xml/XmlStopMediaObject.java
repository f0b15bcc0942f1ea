/*
 * Represents the stopMedia request document, which adds no node map entries of its own.
 */
package cip.xml;

/**
 * A stopMedia request: it stops every media stream a startMedia request began.
 */
public final class XmlStopMediaObject extends XmlDocument {

    public XmlStopMediaObject(XmlPathName name) {
        super(name);
    }
}
