/*
 * Feeds XML text to a parser built with the supported XSI object types and checks which object
 * comes back or that the document is refused. Both parse overloads end in the same parser call,
 * and the string form encodes its text as UTF-8 to match the charset passed to the parser. refused
 * expects an XmlParserException and fails if parsing succeeds.
 */
package cip.xsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cip.xml.XmlDocument;
import cip.xml.XmlParser;
import cip.xml.XmlParserException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Rules of the XML objects a services server sends: each root tag gives its object with its
 * items, and a document no object stands for, or one over its limits, is refused.
 */
public class XsiObjectRulesTest {

    static XmlDocument parse(InputStream in) throws XmlParserException {
        // A new parser is built for every document, so no state carries from one parse to the
        // next.
        return new XmlParser(XsiConstants.SUPPORTED_OBJECTS).parse(in, true, "UTF-8");
    }

    static XmlDocument parse(String xml) throws XmlParserException {
        return parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void executeHoldsOneToThreeItems() throws Exception {
        XmlExecuteObject execute = (XmlExecuteObject) parse(
            "<CiscoIPPhoneExecute><ExecuteItem URL=\"Dial:1000\"/><ExecuteItem Priority=\"1\" URL=\"Key:Hold\"/>"
            + "</CiscoIPPhoneExecute>");
        // Items keep their document order, so index 1 is the second item, Key:Hold.
        assertEquals(2, execute.getExecuteItems().length);
        assertEquals("Key:Hold", execute.getExecuteItems()[1].getUrl());
        // Zero items and four items are both refused, which bounds an execute object to one to
        // three items.
        refused("<CiscoIPPhoneExecute></CiscoIPPhoneExecute>");
        refused("<CiscoIPPhoneExecute><ExecuteItem URL=\"a:1\"/><ExecuteItem URL=\"a:2\"/><ExecuteItem URL=\"a:3\"/>"
            + "<ExecuteItem URL=\"a:4\"/></CiscoIPPhoneExecute>");
        // An unknown root tag and unclosed XML are refused in the same way as a count outside the
        // limits.
        refused("<NoSuchObject/>");
        refused("<CiscoIPPhoneText><Text>unclosed</CiscoIPPhoneText>");
    }

    static void refused(String xml) {
        try {
            parse(xml);
            // fail throws an AssertionError, which the catch below does not take, so a document
            // that parses fails the test.
            fail("parsed " + xml);
        } catch (XmlParserException e) {
            // refused, as it must be
        }
    }
}
