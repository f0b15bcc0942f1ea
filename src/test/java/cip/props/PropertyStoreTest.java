/*
 * Checks the property store through PropertyManagerServices instances that share one store file
 * under the folder named by the cip.root system property. A test adds properties, sets and commits
 * values and flushes them, then builds a second manager that reads the file back. The order add,
 * setValue, commit, flushProperties matters: a value that was not committed, not flushed or not
 * persistent is not expected in the next instance. The listener test registers one listener under
 * two wildcard patterns and collects the names it hears.
 */
package cip.props;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cip.io.FileSystem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of the property store the settings rest on: persistence through the store file, and
 * listener patterns.
 */
public class PropertyStoreTest {

    @BeforeClass
    public static void root() throws Exception {
        // A root set by the build is kept; otherwise each JVM gets a new temporary folder, so the
        // store file starts empty there.
        if (System.getProperty("cip.root") == null) {
            System.setProperty("cip.root", Files.createTempDirectory("cip").toString());
        }
    }

    @Test
    public void onlyPersistentCommitsOutliveTheStore() {
        PropertyManagerServices pm = new PropertyManagerServices();
        StringProperty kept = new StringProperty("a");
        // The third argument true marks the property persistent; test.store.lost is added with the
        // two-argument form and is expected to be missing from the next manager even though it is
        // committed too.
        pm.addProperty(kept, "test.store.kept", true);
        pm.addProperty(new StringProperty("b"), "test.store.lost");
        kept.setValue("changed");
        kept.commit();
        ((StringProperty) pm.getProperty("test.store.lost")).setValue("changed");
        pm.getProperty("test.store.lost").commit();
        // Flushing writes the committed persistent values to the store file, and the next manager
        // is built only after it returns.
        pm.flushProperties();

        PropertyManagerServices next = new PropertyManagerServices();
        assertEquals("changed", next.getProperty("test.store.kept").toString());
        assertFalse(next.propertyExists("test.store.lost"));
        // a persistent property added again under the stored name gets the stored value back
        StringProperty again = new StringProperty("a");
        next.addProperty(again, "test.store.kept", true);
        assertEquals("changed", again.getValue());
    }

    @Test
    public void aCommitWhoseWriteFailedIsWrittenOnceTheFlashTakesItAgain() throws Exception {
        PropertyManagerServices pm = new PropertyManagerServices();
        StringProperty kept = new StringProperty("a");
        pm.addProperty(kept, "test.store.retried", true);
        pm.flushProperties();
        // the flash refuses the write: the store's temporary file cannot be made
        File tmp = new File(FileSystem.getActualPath(PropertyManagerServices.STORE_FILE) + ".tmp");
        // mkdirs must succeed, so nothing may exist at that path yet; otherwise the write failure
        // is not forced.
        assertTrue(tmp.mkdirs());
        // nanoTime makes the value differ from anything an earlier run left in a shared store, so
        // a stale file cannot pass the check.
        String value = "changed" + System.nanoTime();
        kept.setValue(value);
        kept.commit();
        // This flush meets the blocked path and is expected not to write the value.
        pm.flushProperties();
        assertTrue(tmp.delete());
        // Nothing new is committed before this flush, yet it is expected to take the earlier
        // commit again now that the path is free.
        pm.flushProperties();
        String stored = "";
        // Polls a fresh manager up to 20 times at 100 ms each, about 2 s in all, since the write
        // may land after flushProperties returns; the loop stops as soon as the value is read.
        for (int i = 0; i < 20 && !stored.equals(value); i++) {
            Thread.sleep(100);
            stored = new PropertyManagerServices().getProperty("test.store.retried").toString();
        }
        assertEquals(value, stored);
    }

    @Test
    public void listenersHearTheNamesTheirPatternMatches() {
        PropertyManagerServices pm = new PropertyManagerServices();
        final List heard = new ArrayList();
        IPropertyListener listener = new IPropertyListener() {
            public void propertyAdded(Property p) {
                heard.add(p.getName());
            }

            public void propertyChanged(Property p) {
            }

            public void propertyRemoved(Property p) {
            }
        };
        // The same listener is registered under two patterns, and each matching name is expected
        // once, in the order the properties are added.
        pm.addListener(listener, "test.lines.*");
        pm.addListener(listener, "test.filter*");
        pm.addProperty(new IntegerProperty(1), "test.lines.1");
        // The expected list leaves out test.linesx, so in test.lines.* the dot is matched
        // literally and only the star is a wildcard; test.filter* has no dot and matches
        // test.filter2.
        pm.addProperty(new IntegerProperty(1), "test.linesx");
        pm.addProperty(new IntegerProperty(1), "test.filter2");
        pm.addProperty(new IntegerProperty(1), "test.other");
        assertEquals("[test.lines.1, test.filter2]", heard.toString());
    }
}
