/*
 * Wraps the root element's output in an XML declaration; the root tag is the document's own name.
 */
package cip.xml;

import java.io.IOException;
import java.io.Writer;

/**
 * A parsed document: the element named by the root tag.
 */
public class XmlDocument extends XmlElement {

    protected XmlDocument() {
    }

    protected XmlDocument(XmlPathName name) {
        super(name);
    }

    /**
     * Writes the document as UTF-8 XML text, with the values that were present when it was
     * parsed; parsing the text again gives an equal document.
     */
    public void toXml(Writer out) throws IOException {
        // The writer is flushed but left open for the caller to close.
        out.write(toString());
        out.flush();
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        String tag = (getXmlName() == null) ? "document" : getXmlName().getName();
        appendXml(buf, tag);
        return buf.toString();
    }
}
