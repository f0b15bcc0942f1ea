/*
 * Declares the attributes of one soft key definition and returns them as typed values.
 */
package cip.xml;

/**
 * One soft key definition: &lt;softKeyDef keyId="..." eventId="n" tag="n" helpId="n"/&gt;. The
 * tag's low byte names the label phrase.
 */
public final class NewXmlSoftKeyDef extends XmlElement {

    private static final String KEY_ID = "keyId";
    private static final String EVENT_ID = "eventId";
    private static final String TAG = "tag";
    private static final String HELP_ID = "helpId";

    public NewXmlSoftKeyDef(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // keyId and eventId are required and have no default, so their getters throw
        // IllegalArgumentException when a non-validating parse left them out. tag is kept within
        // 0..0xFFFF and, like helpId, reads 0 when absent.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.AttributeFactory(KEY_ID, true, 1, 64),
            new IntegerValue.AttributeFactory(EVENT_ID, true, 0, Integer.MAX_VALUE),
            new IntegerValue.AttributeFactory(TAG, false, 0, 0xFFFF, 0),
            new IntegerValue.AttributeFactory(HELP_ID, false, 0, Integer.MAX_VALUE, 0)
        });
    }

    public String getKeyId() {
        return getStringAttribute(KEY_ID);
    }

    public int getEventId() {
        return getIntegerAttribute(EVENT_ID);
    }

    public int getTag() {
        return getIntegerAttribute(TAG);
    }

    public int getHelpId() {
        return getIntegerAttribute(HELP_ID);
    }
}
