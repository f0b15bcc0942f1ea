/*
 * Turns XML text into an XmlDocument by parsing it with the platform DOM parser and handing the
 * root element to the first factory whose tag name matches. Both stream and string entry points
 * build an InputSource and reach the synchronized private parse. That method builds one
 * DocumentBuilder lazily and shares it across calls until clearCaches drops it. The builder is set
 * up so that external DTDs and entities are not loaded, and only fatal errors stop a parse.
 */
package cip.xml;

import cip.logger.Level;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parses XML text with the platform's DOM parser and reads the root element into the document
 * class its tag names. No DTD or external entity is ever loaded.
 */
public class XmlParser implements XmlParserIF {

    /**
     * A null array becomes an empty one, so parsing with it always ends in "unknown document".
     */
    private final XmlDocumentFactory[] factories;
    /**
     * Built on first use by builder() and reset by clearCaches; every access runs under the
     * instance lock.
     */
    private DocumentBuilder builder;

    public XmlParser(XmlDocumentFactory[] factories) {
        this.factories = (factories == null) ? new XmlDocumentFactory[0] : factories;
    }

    public XmlDocument parse(InputStream in, boolean validate) throws XmlParserException {
        return parse(in, validate, null);
    }

    /**
     * An encoding the platform does not support falls back to the raw byte stream, leaving the
     * parser to detect the charset from the bytes and the XML declaration; no error is raised.
     */
    public XmlDocument parse(InputStream in, boolean validate, String encoding)
        throws XmlParserException {
        if (in == null) {
            throw new XmlParserException("no input");
        }
        InputSource source;
        if (encoding != null && encoding.length() > 0) {
            try {
                source = new InputSource(new InputStreamReader(in, encoding));
            } catch (UnsupportedEncodingException e) {
                source = new InputSource(in);
            }
        } else {
            source = new InputSource(in);
        }
        return parse(source, validate);
    }

    public XmlDocument parseString(String text, boolean validate) throws XmlParserException {
        return parseString(text, validate, null);
    }

    public XmlDocument parseString(String text, boolean validate, String encoding)
        throws XmlParserException {
        if (text == null) {
            throw new XmlParserException("no input");
        }
        // The text is already characters, so the encoding has no part to play.
        return parse(new InputSource(new StringReader(text.trim())), validate);
    }

    /**
     * The next parse rebuilds and reconfigures the builder; being synchronized, this call cannot
     * drop it in the middle of a parse.
     */
    public synchronized void clearCaches() {
        builder = null;
    }

    /**
     * The method is synchronized because the shared DocumentBuilder is not safe for concurrent
     * use; one parser therefore handles one document at a time.
     */
    private synchronized XmlDocument parse(InputSource source, boolean validate)
        throws XmlParserException {
        Document dom;
        try {
            dom = builder().parse(source);
        } catch (SAXException e) {
            // A fatal error from the error handler arrives here as a SAXException and is reported
            // as "not well-formed".
            throw new XmlParserException("not well-formed: " + e.getMessage());
        } catch (IOException e) {
            throw new XmlParserException("read failed: " + e.getMessage());
        }
        Element root = dom.getDocumentElement();
        // The comparison is exact and case-sensitive, and because namespaces are off, a prefixed
        // root such as "x:Foo" is compared as written.
        String tag = root.getNodeName();
        for (int i = 0; i < factories.length; i++) {
            // Null factories are skipped. When two factories share a tag, the earlier one in the
            // array always wins.
            if (factories[i] != null && factories[i].getTagName().equals(tag)) {
                XmlDocument doc = factories[i].create();
                // The document reads its own node map from the root, and validate decides whether
                // required entries and ranges are enforced.
                doc.parse(root, validate);
                // The trace message is built only when INFO is enabled, so parsing pays nothing
                // for it otherwise.
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.traceInterface.info(getClass().getName(), "parse",
                        "parsed " + tag + " into " + doc.getClass().getName());
                }
                return doc;
            }
        }
        throw new XmlParserException("unknown document " + tag);
    }

    private DocumentBuilder builder() throws XmlParserException {
        if (builder == null) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(false);
            dbf.setValidating(false);
            // Entity references are not expanded, and the three features below stop the parser
            // from fetching external DTDs and external general or parameter entities.
            dbf.setExpandEntityReferences(false);
            setFeature(dbf, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            setFeature(dbf, "http://xml.org/sax/features/external-general-entities", false);
            setFeature(dbf, "http://xml.org/sax/features/external-parameter-entities", false);
            try {
                builder = dbf.newDocumentBuilder();
            } catch (ParserConfigurationException e) {
                throw new XmlParserException(e.getMessage());
            }
            // Warnings and recoverable errors are ignored so that they neither print nor stop the
            // parse; only fatal errors are rethrown.
            builder.setErrorHandler(new ErrorHandler() {
                public void warning(SAXParseException e) {
                }

                public void error(SAXParseException e) {
                }

                public void fatalError(SAXParseException e) throws SAXException {
                    throw e;
                }
            });
        }
        return builder;
    }

    /**
     * Features the platform parser does not recognise are ignored, so the builder is still created
     * with the remaining settings.
     */
    private static void setFeature(DocumentBuilderFactory dbf, String feature, boolean on) {
        try {
            dbf.setFeature(feature, on);
        } catch (ParserConfigurationException e) {
            // the platform parser does not know it; nothing is loaded from outside anyway
        }
    }
}
