/*
 * Checks how WlanSsidInfo reads the Wi-Fi daemon's scan records, one tab-separated line per
 * network. parseLine either returns a record or returns null for a line it skips, and parse reads
 * a whole file through it. The file tests also check that networks whose name appears on both
 * bands are marked. The trace services are registered before any test, because the parser may
 * write to the trace.
 */
package cip.wlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.TraceManager;
import cip.sys.SystemManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The scan result records the Wi-Fi daemon writes: what is read, what is skipped, and the
 * networks seen on both bands.
 */
public class WlanSsidInfoTest {

    @BeforeClass
    public static void trace() {
        // A trace registered by an earlier test in the same JVM is kept, and only a missing one is
        // added.
        if (SystemManager.getService(ITrace.class) == null) {
            TraceManager trace = new TraceManager();
            // The same TraceManager instance serves both service interfaces.
            SystemManager.registerService(ITrace.class, trace);
            SystemManager.registerService(ITraceCmd.class, trace);
        }
    }

    @Test
    public void recordIsReadWithTheSsidLastSoItMayHoldSpaces() {
        // Eight tab fields with the name last: signal 23 is the fifth field, the two 1 flags set
        // connected and from-profile, and a name with spaces survives because the name is the rest
        // of the line.
        WlanSsidInfo info = WlanSsidInfo.parseLine("00:00:0c:00:00:01\t2\t2\t2\t23\t1\t1\tOffice Wi-Fi 5");
        assertEquals("Office Wi-Fi 5", info.getSSID());
        assertEquals(2, info.getSecurityMode());
        assertEquals(23, info.getSignalLevel());
        assertTrue(info.isConnected());
        assertTrue(info.isFromWlanProfile());
        assertFalse(info.isEAPSecurityMode());
    }

    @Test
    public void commentEmptyShortAndNonNumericRecordsAreSkipped() {
        // Comments, blank lines, seven-field lines, a non-numeric field and an empty name each
        // give null rather than a record.
        assertNull(WlanSsidInfo.parseLine("# networks"));
        assertNull(WlanSsidInfo.parseLine("   "));
        assertNull(WlanSsidInfo.parseLine("00:00:0c:00:00:01\t2\t2\t2\t23\t0\t0"));
        assertNull(WlanSsidInfo.parseLine("00:00:0c:00:00:01\tfive\t2\t2\t23\t0\t0\tNet"));
        assertNull(WlanSsidInfo.parseLine("00:00:0c:00:00:01\t2\t2\t2\t23\t0\t0\t"));
    }

    @Test
    public void fileMarksNetworksSeenOnBothBandsAndMissingFileGivesNull() throws Exception {
        File f = File.createTempFile("scan", ".txt");
        f.deleteOnExit();
        // Two Home records that differ in the second field, one bad line in between, and a Guest
        // record that appears only once.
        Files.write(f.toPath(), ("a\t1\t2\t2\t14\t0\t0\tHome\n"
            + "bad line\n"
            + "b\t2\t2\t2\t22\t0\t0\tHome\n"
            + "c\t1\t0\t0\t11\t0\t0\tGuest\n").getBytes(StandardCharsets.UTF_8));
        // The bad line is skipped, so three records remain, in file order; the list is untyped,
        // hence the casts.
        ArrayList list = WlanSsidInfo.parse(f.getPath());
        assertEquals(3, list.size());
        assertTrue(((WlanSsidInfo) list.get(0)).hasDuplicatedSsidWithDifferentBand());
        assertTrue(((WlanSsidInfo) list.get(1)).hasDuplicatedSsidWithDifferentBand());
        assertFalse(((WlanSsidInfo) list.get(2)).hasDuplicatedSsidWithDifferentBand());
        // A file that cannot be read gives null rather than an empty list.
        assertNull(WlanSsidInfo.parse(f.getPath() + ".missing"));
    }
}
