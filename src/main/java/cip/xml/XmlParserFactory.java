/*
 * Offers static methods that each return a new XmlParser; every parser keeps its own lazily built
 * DocumentBuilder.
 */
package cip.xml;

/**
 * Makes parsers for a set of document types.
 */
public final class XmlParserFactory {

    private XmlParserFactory() {
    }

    /**
     * A single factory is wrapped in a one-element array, so the parser accepts only that
     * factory's root tag.
     */
    public static XmlParserIF createParser(XmlDocumentFactory factory) {
        return new XmlParser(new XmlDocumentFactory[] {factory});
    }

    public static XmlParserIF createParser(XmlDocumentFactory[] factories) {
        return new XmlParser(factories);
    }
}
