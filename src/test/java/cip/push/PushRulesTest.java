/*
 * Unit checks of the push pieces, with no running phone. PushReceiver's static helpers handle the
 * request body, the Authorization header and the error answer. In UriRegistry, a UriRegistryEntry
 * takes part in lookups once constructed and leaves them on dispose. The class setup registers a
 * TraceManager so that tracing code finds a service. The registry is static, so the URI test
 * disposes its entries in finally to keep later tests from reaching them.
 */
package cip.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.TraceManager;
import cip.sys.SystemManager;

import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rules the push job rests on: how the pushed XML is taken from the request body, which
 * credentials reach the authentication URL, and how URIs find their listener and answer.
 */
public class PushRulesTest {

    /** Records the URIs fired at it and answers each with "Done". */
    static final class Listener implements IUriListener {
        /**
         * Last URI fired; null until the first call.
         */
        String fired;

        public void uriFired(String uri, PendingElement pending) {
            fired = uri;
            // Answers with status 0 and "Done" into the pending element, so that element's
            // response can complete.
            pending.addUriResponse(uri, "Done", 0);
        }

        public void uriFired(String uri, int value, PendingElement pending) {
            // The variant with a value is handled like the plain one, and the value is ignored.
            uriFired(uri, pending);
        }
    }

    /** The trace service the package's traces go to, as the program's start registers it. */
    @BeforeClass
    public static void traceService() {
        // Registers only when no trace service exists yet, so a service set up earlier in the same
        // JVM is kept; one TraceManager serves both interfaces.
        if (SystemManager.getService(ITrace.class) == null) {
            TraceManager trace = new TraceManager();
            SystemManager.registerService(ITrace.class, trace);
            SystemManager.registerService(ITraceCmd.class, trace);
        }
    }

    @Test
    public void xmlFromFormFieldOrRawBody() {
        String xml = "<CiscoIPPhoneExecute><ExecuteItem URL=\"Key:Line1\"/></CiscoIPPhoneExecute>";
        // Three body forms give the same XML: a raw XML= field, a URL-encoded field followed by
        // another field (the &B=1 part is cut off), and bare XML. A null body gives null.
        assertEquals(xml, PushReceiver.extractXml(("XML=" + xml).getBytes(StandardCharsets.UTF_8)));
        assertEquals(xml, PushReceiver.extractXml(("XML=%3CCiscoIPPhoneExecute%3E%3CExecuteItem+URL%3D%22Key%3ALine1"
            + "%22%2F%3E%3C%2FCiscoIPPhoneExecute%3E&B=1").getBytes(StandardCharsets.UTF_8)));
        assertEquals(xml, PushReceiver.extractXml(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals(null, PushReceiver.extractXml(null));
    }

    @Test
    public void onlyBasicCredentialsAreChecked() {
        // A missing or non-Basic header gives -1. A Basic header is still checked when its payload
        // is not valid Base64, and gives 0.
        assertEquals(-1, PushReceiver.authenticate(null));
        assertEquals(-1, PushReceiver.authenticate("Digest username=\"a\""));
        assertEquals(0, PushReceiver.authenticate("Basic %%%"));
    }

    @Test
    public void uriGoesToTheLongestPrefixAndAnswers() {
        Listener keys = new Listener();
        Listener line = new Listener();
        UriRegistryEntry all = new UriRegistryEntry(keys, "Key:");
        // The third argument false makes this entry refuse external URIs, as allowExternal shows
        // for Key:Line1; the two-argument entry allows them.
        UriRegistryEntry one = new UriRegistryEntry(line, "Key:Line", false);
        try {
            PendingElement pending = new PendingElement();
            // Matching ignores case, and key:line2 reaches the longer prefix Key:Line, not Key:.
            assertTrue(UriRegistry.executeUri("key:line2", pending));
            assertEquals("key:line2", line.fired);
            // Key:Hold has only Key: as a prefix, so it reaches keys.
            assertTrue(UriRegistry.executeUri("Key:Hold", pending));
            assertEquals("Key:Hold", keys.fired);
            assertFalse(UriRegistry.allowExternal("Key:Line1"));
            assertTrue(UriRegistry.allowExternal("Key:Hold"));
            assertSame(one, UriRegistry.find("Key:Line3"));

            PendingElement unknown = new PendingElement();
            // With no prefix matching, executeUri returns false and writes the status 1 item into
            // the pending element itself.
            assertFalse(UriRegistry.executeUri("Nothing:Here", unknown));
            // Both fired URIs were answered through a listener, so the first pending element
            // counts as complete.
            assertTrue(pending.isResponseComplete());
            assertTrue(unknown.toXml(), unknown.toXml().contains(
                "<ResponseItem Status=\"1\" Data=\"URI not found\" URL=\"Nothing:Here\"/>"));
        } finally {
            all.dispose();
            one.dispose();
        }
    }

    @Test
    public void errorAnswerEscapesItsDetail() {
        // The error answer escapes <, >, & and double quotes in its detail and ends with a newline
        // after the closing tag.
        assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<CiscoIPPhoneError Number=\"1\">a &lt;b&gt; &amp; "
            + "&quot;c&quot;</CiscoIPPhoneError>\n", PushReceiver.error(1, "a <b> & \"c\""));
    }
}
