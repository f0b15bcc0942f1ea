/*
 * Declares the fields of one headset entry for the XML parser and reads them back by name.
 */
package cip.xml;

/**
 * One headset firmware entry: &lt;ciscoheadset&gt; with model, version and filename.
 */
public final class NewXmlCiscoHeadsetElement extends XmlElement {

    private static final String MODEL = "model";
    private static final String VERSION = "version";
    private static final String FILENAME = "filename";

    public NewXmlCiscoHeadsetElement(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Only model is required and has no default, so getCiscoHeadsetModel throws
        // IllegalArgumentException when a document read without validation lacks it. The other two
        // getters fall back to "".
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory(MODEL, true, 1, 128),
            new StringValue.ElementFactory(VERSION, false, 0, 128, ""),
            new StringValue.ElementFactory(FILENAME, false, 0, 256, "")
        });
    }

    public String getCiscoHeadsetModel() {
        return getStringElement(MODEL);
    }

    public String getCiscoHeadsetVerison() {
        return getStringElement(VERSION);
    }

    public String getCiscoHeadsetFilename() {
        return getStringElement(FILENAME);
    }
}
