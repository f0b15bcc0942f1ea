/*
 * Checks the flash property store across two runs on the same root. The first run commits the IPv6
 * interface identifier and ends with a reboot. The test then reads the store file, checks the boot
 * state was not stored, and writes the sleep timer record as 60. The second run reads the stored
 * identifier, and the test checks afterwards that the sleep timer still holds 60. read and write
 * parse and rebuild the store's record format, keeping its header ints as they are.
 */
package cip.props;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cip.PhoneRun;
import cip.sys.StartStopTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * A persistent setting committed in one run is read back in the next: the configuration's IPv6
 * interface identifier, committed (and answered with a reboot) in the first run, is already 1 in
 * the second, so the same configuration asks for no reboot. A seeded user preference (the display
 * sleep timer) is kept in the store with the value stored before the restart, while the seeded
 * boot state (device.system.systemstate) is not stored.
 */
public class PersistenceTest {

    private static final String SLEEP_TIMER = "device.prefs.displaysleeptimer";

    @Test
    public void aCommittedSettingIsReadBackAfterARestart() throws Exception {
        File root = StartStopTest.newRoot("persist");
        StartStopTest.putConfig(root, StartStopTest.REBOOT_CONFIG);
        PhoneRun first = PhoneRun.start(root);
        // Starting at 0 finds the commit in the first run, where the identifier goes from 0 to 1.
        first.await("IPV6_INTERFACE_IDENTIFIER, curValue: 0, newValue: 1", 0);
        // The reboot ends the first run, so the store is complete before it is read.
        StartStopTest.awaitEnd(first);

        // the user's choice of 60 s, as the sleep timer menu commits it
        File store = new File(root, "flash/" + PropertyManagerServices.STORE_FILE);
        // The map keeps the records in file order, so writing it back reproduces their layout.
        Map records = read(store);
        assertFalse(records.containsKey("device.system.systemstate"));
        Object[] sleep = (Object[]) records.get(SLEEP_TIMER);
        ByteArrayOutputStream sixty = new ByteArrayOutputStream();
        new DataOutputStream(sixty).writeInt(60);
        // Replaces the record's data with four big-endian bytes 00 00 00 3C, the int 60, leaving
        // its class name and version unchanged.
        sleep[2] = sixty.toByteArray();
        write(store, records);

        PhoneRun second = PhoneRun.start(root);
        try {
            // Current value 1 shows the second run read the committed identifier from the store.
            second.await("IPV6_INTERFACE_IDENTIFIER, curValue: 1, newValue: 1", 0);
            second.await("SystemManager main: system is up", 0);
        } finally {
            second.stop();
        }
        sleep = (Object[]) read(store).get(SLEEP_TIMER);
        // The timer record's data still decodes to 60 after the second run.
        assertEquals(60, new DataInputStream(new ByteArrayInputStream((byte[]) sleep[2])).readInt());
    }

    /** @return name -> {class name, class version, data} of the store file's records */
    private static Map read(File store) throws Exception {
        // Layout: two header ints, a record count, then for each record its name, class name,
        // class version, data length and data bytes.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(store.toPath())));
        Map records = new LinkedHashMap();
        // The two header ints are skipped here; write copies them from the file unchanged.
        in.readInt();
        in.readInt();
        for (int n = in.readInt(); n > 0; n--) {
            String name = in.readUTF();
            Object[] record = {in.readUTF(), Integer.valueOf(in.readInt()), new byte[in.readInt()]};
            in.readFully((byte[]) record[2]);
            records.put(name, record);
        }
        return records;
    }

    private static void write(File store, Map records) throws Exception {
        // The header is read again from the current file so its two ints are kept; the count is
        // then taken from the map, so records added or removed are written correctly.
        DataInputStream head = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(store.toPath())));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(head.readInt());
        out.writeInt(head.readInt());
        out.writeInt(records.size());
        for (Object o : records.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            Object[] record = (Object[]) e.getValue();
            out.writeUTF((String) e.getKey());
            out.writeUTF((String) record[0]);
            out.writeInt(((Integer) record[1]).intValue());
            out.writeInt(((byte[]) record[2]).length);
            // The length comes before the bytes, as read expects, so a data array of any size
            // round-trips.
            out.write((byte[]) record[2]);
        }
        Files.write(store.toPath(), bytes.toByteArray());
    }
}
