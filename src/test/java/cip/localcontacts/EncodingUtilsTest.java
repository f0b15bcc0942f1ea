/*
 * Checks the contacts file escaping on fixed examples and on round trips of tricky texts,
 * including a '-' not followed by four hex digits, which reading keeps as it is.
 */
package cip.localcontacts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The escapes of the contacts file: everything but printable ASCII, and '-' itself, becomes '-'
 * and four hex digits, and reading exactly reverses writing, also for text that looks like an
 * escape; a '-' without four hex digits after it is read as it is.
 */
public class EncodingUtilsTest {

    @Test
    public void escapesAreExactlyReversed() {
        // ë becomes -00eb, carriage return becomes -000d and line feed becomes -000a; printable
        // ASCII stays as it is.
        assertEquals("Zo-00eb-000d-000a", EncodingUtils.unicodeToAscii("Zo\u00eb\r\n"));
        // The '-' is itself escaped as -002d, so the following 1234 can never be read as an
        // escape.
        assertEquals("555-002d1234", EncodingUtils.unicodeToAscii("555-1234"));
        String[] texts = { "555-1234", "-000d", "\u5f20\u4f1f, Sales", "a--b-", "" };
        for (String text : texts) {
            assertEquals(text, EncodingUtils.asciiToUnicode(EncodingUtils.unicodeToAscii(text)));
        }
        // Neither -zz nor -12 has four hex digits after the '-', so both are kept literally.
        assertEquals("a-zz-12", EncodingUtils.asciiToUnicode("a-zz-12"));
    }
}
