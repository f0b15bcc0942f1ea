package cip.props;

import cip.xml.XmlDocument;
import cip.xml.XmlDocumentFactory;
import cip.xml.XmlParserException;
import cip.xml.XmlParserFactory;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

/**
 *
 * A property for storing an XML document.
 *
 */
public final class XmlProperty extends Property {

    /** property version */
    private static final int PROPERTY_VERSION = 1;

    /** instance fields */
    private String elementClass;
    /**
     * The XML text is the stored form. The parsed document is only a cache built from it.
     */
    private String tagName;
    private String xmlData;
    private XmlDocument document;

    public XmlProperty() {
    }

    public XmlProperty(XmlDocument value) {
        this.setValue(value);
    }

    /**
     * @return the class version of this property
     */
    @Override
    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    public String getElementClass() {
        return elementClass;
    }

    /**
     * Parses the stored XML data into a document on first use.
     * @return the parsed document, or null if it could not be parsed
     */
    public XmlDocument getParsedItem() {
        // Parsing needs the element class and tag name. On any failure the cache stays null, so
        // the next call tries again.
        if ((document == null) && (tagName != null) && (elementClass != null)) {
            XmlDocumentFactory factory;
            try {
                // The element class is loaded by name and must be present at run time.
                factory = new XmlDocumentFactory(tagName, Class.forName(elementClass));
                document = XmlParserFactory.createParser(factory)
                        .parse(new ByteArrayInputStream(xmlData.getBytes("UTF-8")), true, "UTF-8");
            }
            catch (UnsupportedEncodingException ex) {
                TraceDefaults.traceInterface.printStackTrace(ex);
            }
            catch (ClassNotFoundException ex) {
                TraceDefaults.traceInterface.printStackTrace(ex);
            }
            catch (XmlParserException ex) {
                TraceDefaults.traceInterface.printStackTrace(ex);
            }
        }

        return document;
    }

    /**
     * setValue
     * @param val XmlDocument
     * @return false if the document could not be serialized
     */
    public final boolean setValue(XmlDocument val) {
        // Class and tag name are updated even if serialization then fails.
        elementClass = val.getClass().getName();
        tagName = val.getXmlName().getName();
        boolean isChange = false;

        StringWriter sw = new StringWriter();
        try {
            val.toXml(sw);
            String xml = sw.toString();

            // A document that serializes to the same text does not signal a change.
            if (!xml.equals(xmlData)) {
                isChange = true;
            }

            xmlData = xml;
        } catch (IOException ex) {
            TraceDefaults.traceInterface.printStackTrace(ex);
            return false;
        }

        // The cache is cleared even when the text is unchanged, so getValue returns null until
        // getParsedItem runs.
        document = null;
        if (isChange) {
            setPropertyChanged();
        }
        return true;
    }

    /**
     * getValue
     * @return the cached document, or null if it has not been parsed
     */
    public final XmlDocument getValue() {
        // Never parses. Use getParsedItem to get a document from the stored text.
        return document;
    }

     /**
      * Read property attributes from a DataInput stream.
      *
      * @param input the stream to read from
      */
    @Override
    public void readAttributes(DataInput input) throws java.io.IOException {
        // The read order must match writeAttributes.
        elementClass = input.readUTF();
        tagName = input.readUTF();
        xmlData = input.readUTF();
        document = null;
    }

    /**
     * Write property attributes to a DataOutput stream.
     *
     * @param output the stream to write to
     */
    @Override
    public void writeAttributes(DataOutput output) throws java.io.IOException {
        // All three fields must be set first, by setValue or readAttributes. writeUTF rejects null
        // and strings over 65535 encoded bytes.
        output.writeUTF(elementClass);
        output.writeUTF(tagName);
        output.writeUTF(xmlData);
    }
}
