/*
 * Maps one softKey element of a set to its keyId attribute, read back through getKeyId.
 */
package cip.xml;

/**
 * One position of a soft key set: &lt;softKey keyId="..."/&gt;, naming a definition (or "Null"
 * for an empty position).
 */
public final class XmlSoftKey extends XmlElement {

    private static final String KEY_ID = "keyId";

    public XmlSoftKey(XmlPathName name) {
        super(name);
    }

    /**
     * keyId is optional and, unlike most entries here, has no default value.
     */
    protected XmlNodeFactory[] getXmlNodeMap() {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.AttributeFactory(KEY_ID, false, 0, 64)
        });
    }

    /** @return the key id, or null when the element names none */
    public String getKeyId() {
        // An IllegalArgumentException from the attribute lookup is turned into null, so callers
        // must check for null.
        try {
            return getStringAttribute(KEY_ID);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
