/*
 * Holds the error type and detail of a failed personalization push and renders them as a single
 * empty PersonalizationError element.
 */
package cip.xml;

/**
 * The answer to a pushed personalization object that failed: the kind of error and its detail.
 */
public final class XmlPersonalizationErrRsp extends XmlObject {

    private final String type;
    private final String detail;

    /**
     * Null values are stored as "", so the getters never return null and xmlToString never prints
     * "null".
     */
    public XmlPersonalizationErrRsp(String type, String detail) {
        this.type = (type == null) ? "" : type;
        this.detail = (detail == null) ? "" : detail;
    }

    public String getType() {
        return type;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * @return &lt;PersonalizationError Type="..." Detail="..."/&gt;
     */
    public String xmlToString() {
        // Both values pass through XmlElement.escape before they are placed inside the
        // double-quoted attributes.
        return "<PersonalizationError Type=\"" + XmlElement.escape(type) + "\" Detail=\""
            + XmlElement.escape(detail) + "\"/>";
    }
}
