/*
 * Reports every parse failure as a checked exception that carries only a message.
 */
package cip.xml;

/**
 * Thrown when a text is not well-formed XML, has no known root tag, or breaks the node map of the
 * document it names (a missing required value, a value out of range, too many or too few
 * elements).
 */
public class XmlParserException extends Exception {

    public XmlParserException(String message) {
        super(message);
    }
}
