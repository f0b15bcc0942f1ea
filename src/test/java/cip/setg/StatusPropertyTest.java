/*
 * Checks StatusProperty's log on its own. persistValue appends and drops the oldest entries beyond
 * MAX_MESSAGES, fromString adds one message unless the text is empty, and xmlToString escapes each
 * message.
 */
package cip.setg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The status message log: its bound, how the native side's text adds to it, and the XML the web
 * pages read.
 */
public class StatusPropertyTest {

    @Test
    public void logKeepsTheNewestMessagesUpToItsBound() {
        StatusProperty log = new StatusProperty();
        // Two more than the bound are added, so m0 and m1 drop and the log runs from m2 to
        // m(MAX_MESSAGES+1), oldest first.
        for (int i = 0; i < StatusProperty.MAX_MESSAGES + 2; i++) {
            log.persistValue("m" + i);
        }
        String[] kept = log.getValue();
        assertEquals(StatusProperty.MAX_MESSAGES, kept.length);
        assertEquals("m2", kept[0]);
        assertEquals("m" + (StatusProperty.MAX_MESSAGES + 1), kept[kept.length - 1]);
    }

    @Test
    public void textAddsOneMessageAndEmptyTextNone() throws Exception {
        StatusProperty log = new StatusProperty();
        // Empty text adds no message, so only the second call adds one.
        log.fromString("");
        log.fromString("TFTP timeout");
        assertArrayEquals(new String[] {"TFTP timeout"}, log.getValue());
    }

    @Test
    public void xmlEscapesTheMessages() {
        StatusProperty log = new StatusProperty(new String[] {"a<b & \"c\">"});
        assertEquals("<statusMessages><message>a&lt;b &amp; &quot;c&quot;&gt;</message></statusMessages>",
            log.xmlToString());
    }
}
