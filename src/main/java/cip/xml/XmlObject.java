/*
 * Serves as the base of plain value holders built from parsed documents. Its xmlToString gives no
 * text unless a subclass overrides it.
 */
package cip.xml;

/**
 * The base of the value holders built from parsed documents (the device configuration and the
 * device capabilities), which callers read through public fields and getters.
 */
public abstract class XmlObject {

    protected XmlObject() {
    }

    /**
     * @return the object as XML text; the base has no XML form and gives ""
     */
    public String xmlToString() {
        // XmlPersonalizationErrRsp overrides this method to produce its element.
        return "";
    }
}
