/*
 * Declares the top-level fields of the soft key template and gives typed access to its two
 * required child blocks.
 */
package cip.xml;

/**
 * A soft key template: &lt;softKeyCfg&gt; with versionStamp, the definitions (&lt;typeSoftKey&gt;)
 * and the sets (&lt;softKeySets&gt;).
 */
public final class NewXmlSoftKeyCfgObject extends XmlDocument {

    private static final String VERSION_STAMP = "versionStamp";
    private static final String TYPE_SOFT_KEY = "typeSoftKey";
    private static final String SOFT_KEY_SETS = "softKeySets";

    public NewXmlSoftKeyCfgObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // With validation each block must appear exactly once. Without validation a missing block
        // makes its getter return null, and getSoftKeySetsCount then needs softKeySets to be
        // present.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory(VERSION_STAMP, false, 0, 256, ""),
            new ComplexElementFactory(TYPE_SOFT_KEY, XmlTypeSoftKeyElement.class, 1, 1),
            new ComplexElementFactory(SOFT_KEY_SETS, XmlSoftKeySetsElement.class, 1, 1)
        });
    }

    public String getVersionStamp() {
        return getStringElement(VERSION_STAMP);
    }

    /**
     * Only the first block is kept when parsing without validation, since max is 1 and later
     * copies are dropped.
     */
    public XmlTypeSoftKeyElement getTypeSoftKey() {
        return (XmlTypeSoftKeyElement) getElement(TYPE_SOFT_KEY);
    }

    public XmlSoftKeySetsElement getSoftKeySets() {
        return (XmlSoftKeySetsElement) getElement(SOFT_KEY_SETS);
    }

    public int getSoftKeySetsCount() {
        return getSoftKeySets().getSoftKeySetsCount();
    }
}
