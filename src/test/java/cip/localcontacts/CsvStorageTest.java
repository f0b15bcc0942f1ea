/*
 * Tests the contacts storage. One test writes a phone book through CSV and reads it back with a
 * second CSV instance, the way a new start would. The other adds a contact through
 * ContactDataManager, tries a modification that the manager refuses, and checks the contact stays
 * in both memory and the default file. A trace service is registered once before any test, and
 * each test removes or restores the files it touched.
 */
package cip.localcontacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeMap;

import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.TraceManager;
import cip.sys.SystemManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The phone book file: a contact written (with a name outside ASCII and numbers holding '-')
 * reads back field for field from the file, as the next start reads it.
 */
public class CsvStorageTest {

    /**
     * The process id makes the file name unique to this JVM, so parallel test processes do not
     * share a file.
     */
    private static final String FILE = "contacts-test-" + ProcessHandle.current().pid() + ".csv";

    @BeforeClass
    public static void traceService() {
        // Registers the trace manager under both interfaces, and only when no trace service is
        // present yet, so an existing one is never replaced.
        if (SystemManager.getService(ITrace.class) == null) {
            TraceManager trace = new TraceManager();
            SystemManager.registerService(ITrace.class, trace);
            SystemManager.registerService(ITraceCmd.class, trace);
        }
    }

    @After
    public void removeFile() {
        // Runs after every test and deletes the test file from CSV's default directory.
        new File(CSV.DEFAULT_DIRECTORY + FILE).delete();
    }

    @Test
    public void contactIsKeptInTheFile() {
        // Fourteen fields, including non-ASCII names and numbers that hold '-', which the file
        // escapes and must decode back exactly.
        String[] fields = { "J\u00fcrgen", "M\u00fcller", "ACME", "jm", "jm@example.com", "555-1000",
            "555-2000", "", "1", "0", "0", "0", "0", "0" };
        TreeMap<String, List<String[]>> book = new TreeMap<String, List<String[]>>();
        List<String[]> records = new java.util.ArrayList<String[]>();
        records.add(fields);
        book.put("jm", records);
        CSV written = new CSV();
        // initPhoneBook must succeed for the file name before the book is set and written.
        assertEquals(CSV.SUCCESS, written.initPhoneBook(FILE));
        written.setPhoneBook(book);
        written.writeFile(FILE);

        CSV read = new CSV();
        assertEquals(CSV.SUCCESS, read.initPhoneBook(FILE));
        read.readFile(FILE);
        assertEquals(1, read.getPhoneBook().size());
        // assertArrayEquals compares every field, the empty ones included, of the single record
        // stored under the key.
        assertArrayEquals(fields, read.getPhoneBook().values().iterator().next().get(0));
    }

    /**
     * An edit the phone book refuses (both names cleared) keeps the contact, in the book and in
     * its file.
     */
    @Test
    public void contactIsKeptWhenAnEditIsRefused() throws Exception {
        File file = new File(CSV.DEFAULT_DIRECTORY + CSV.DEFAULT_FILENAME);
        // Saves the default file's bytes, or null when it does not exist, so the finally block can
        // restore or delete it.
        byte[] before = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        try {
            assertEquals(ContactDataManager.SUCCESS, ContactDataManager.getInstance().initContactDataManager());
            String[] fields = { "Ann", "Lee", "", "", "555-3000", "", "", "", "", "", "", "", "", "" };
            // The clone gives ann an array of its own, so clearing the names in fields below
            // cannot reach it, whatever arrayToContactData keeps.
            ContactsData ann = ContactDataManager.arrayToContactData(fields.clone());
            assertEquals(ContactDataManager.SUCCESS, ContactDataManager.add(ann));
            fields[0] = "";
            fields[1] = "";
            // Clearing both the first and last name is refused with INVALID_NAME.
            assertEquals(ContactDataManager.INVALID_NAME,
                ContactDataManager.modify(ann, ContactDataManager.arrayToContactData(fields)));
            assertTrue(ContactDataManager.isContactPresent(ann));
            // Reading the file itself checks the refusal left the stored contact in place, not
            // only the copy in memory.
            assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Ann"));
        } finally {
            if (before == null) {
                file.delete();
            } else {
                Files.write(file.toPath(), before);
            }
        }
    }
}
