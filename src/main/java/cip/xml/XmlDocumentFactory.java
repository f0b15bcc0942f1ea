/*
 * Maps a root tag to a document class and builds an empty instance of it by reflection.
 */
package cip.xml;

/**
 * Ties a root tag to the XmlDocument subclass that reads it.
 */
public class XmlDocumentFactory {

    private final String tagName;
    private final Class documentClass;

    public XmlDocumentFactory(String tagName, Class documentClass) {
        this.tagName = tagName;
        this.documentClass = documentClass;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * @return a new, empty document of the class
     */
    XmlDocument create() throws XmlParserException {
        XmlElement e = ComplexElementFactory.create(documentClass, new XmlPathName(tagName));
        // ComplexElementFactory.create accepts any XmlElement subclass, so the document check has
        // to happen here.
        if (!(e instanceof XmlDocument)) {
            throw new XmlParserException(documentClass.getName() + " is not a document");
        }
        return (XmlDocument) e;
    }
}
