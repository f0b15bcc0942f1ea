/*
 * Checks the parsing rules for the URI kinds an XML object may carry by building each parser
 * directly and asserting on its result, with no phone running. DialUri accepts either one field or
 * four fields after "Dial:", and the last two of the four must be numbers. XsiMacro splits its
 * body on "|" and rejects nested macros and empty lists. Url offers static helpers for the scheme,
 * host and port, and an instance that parses a URL and edits its query string.
 */
package cip.srvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Rules of the URIs an XML object's items and softkeys carry: Dial: in its short and long forms,
 * Macro: lists, and the parts of http URLs (including IPv6 hosts) the requests are built from.
 */
public class UriRulesTest {

    @Test
    public void dialShortAndLongForms() {
        // In the short form, the single field after the prefix becomes the dial sequence.
        DialUri shortForm = new DialUri("Dial:5551234");
        assertTrue(shortForm.parseUri());
        assertEquals("5551234", shortForm.getDialSequence());

        DialUri longForm = new DialUri("Dial:5551234:app1:1:0");
        assertTrue(longForm.parseUri());
        assertEquals("app1", longForm.getExternalAppId());
        assertEquals(1, longForm.getUseExternalAppUI());
        assertEquals(0, longForm.getAudibleFeedback());

        // parseUri returns false for an empty sequence, for two fields, for a non-numeric flag
        // ("x" where an int belongs) and for another prefix.
        assertFalse(new DialUri("Dial:").parseUri());
        assertFalse(new DialUri("Dial:1:app").parseUri());
        assertFalse(new DialUri("Dial:1:app:x:0").parseUri());
        assertFalse(new DialUri("SendDigits:1").parseUri());
    }

    @Test
    public void macroListsPlainUrisOnly() {
        // The leading space is trimmed and the empty entries between the trailing bars are
        // dropped, so this body yields exactly two URIs.
        XsiMacro macro = new XsiMacro("Macro:Key:Hold| Dial:1000 ||");
        assertTrue(macro.isValid());
        assertEquals(Arrays.asList("Key:Hold", "Dial:1000"), new ArrayList(macro.getUriList()));
        // A macro nested in a macro, a body that holds no URI, and an empty body all make the
        // macro invalid.
        assertFalse(new XsiMacro("Macro:Key:Hold|Macro:Dial:1").isValid());
        assertFalse(new XsiMacro("Macro:nothing").isValid());
        assertFalse(new XsiMacro("Macro:").isValid());
    }

    @Test
    public void urlParts() {
        // getHost keeps the brackets and the port, while getHostWithoutPort drops both.
        String v6 = "http://user@[fe80::1]:8080/x?a=1#f";
        assertEquals("http", Url.getScheme(v6));
        assertEquals("[fe80::1]:8080", Url.getHost(v6));
        assertEquals("fe80::1", Url.getHostWithoutPort(v6));
        assertEquals("8080", Url.getPort(v6));
        // A URL without a port gives an empty string, not null.
        assertEquals("", Url.getPort("http://server/x"));
        assertTrue(new Url("https://server/x").parseUri());
        // Only the http and https schemes parse, and a URL whose host is empty fails.
        assertFalse(new Url("ftp://server/x").parseUri());
        assertFalse(new Url("http:///x").parseUri());

        Url url = new Url("http://server/echo?a=1#top");
        // The value contains a space and an ampersand. The check covers only the prefix up to "a",
        // so it requires the new argument to be joined with "&" after the existing query while the
        // fragment stays at the end.
        url.setQueryStringArgument("name", "a b&c", true);
        assertTrue(url.getUrl(), url.getUrl().startsWith("http://server/echo?a=1&name=a"));
        assertTrue(url.getUrl(), url.getUrl().endsWith("#top"));
    }
}
