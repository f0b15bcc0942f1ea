/*
 * Maps the startMedia request document, which holds its media streams as mediaStream children
 * parsed into XmlStartMediaStreamObject.
 */
package cip.xml;

import java.util.List;

/**
 * A startMedia request: one or more &lt;mediaStream&gt; elements (XmlStartMediaStreamObject).
 */
public final class XmlStartMediaObject extends XmlDocument {

    private static final String MEDIA_STREAM = "mediaStream";

    public XmlStartMediaObject(XmlPathName name) {
        super(name);
    }

    /**
     * At least one and at most eight mediaStream children are accepted, so a startMedia with no
     * stream breaks the node map.
     */
    protected XmlNodeFactory[] getXmlNodeMap() {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory(MEDIA_STREAM, XmlStartMediaStreamObject.class, 1, 8)
        });
    }

}
