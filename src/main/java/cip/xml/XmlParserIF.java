/*
 * States the parsing contract: a stream or a string goes in, and the XmlDocument chosen by the
 * root tag comes out, or an XmlParserException is thrown. The two-argument forms behave like the
 * three-argument forms with no encoding, and clearCaches releases state kept between calls.
 */
package cip.xml;

import java.io.InputStream;

/**
 * Parses XML text into the document its root tag names.
 */
public interface XmlParserIF {

    /**
     * @param validate true to enforce required values, ranges and counts
     * @return the document, never null
     */
    XmlDocument parse(InputStream in, boolean validate) throws XmlParserException;

    /**
     * @param encoding the character set of the stream, or null to take it from the XML
     */
    XmlDocument parse(InputStream in, boolean validate, String encoding) throws XmlParserException;

    /**
     * Parses text that is already decoded into characters.
     */
    XmlDocument parseString(String text, boolean validate) throws XmlParserException;

    /**
     * XmlParser ignores the encoding here, because the characters are already decoded.
     */
    XmlDocument parseString(String text, boolean validate, String encoding)
        throws XmlParserException;

    /**
     * Drops what the parser keeps between documents.
     */
    void clearCaches();
}
