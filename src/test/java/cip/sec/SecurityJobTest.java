package cip.sec;

import static org.junit.Assert.assertTrue;

import cip.PhoneRun;
import cip.settingsmenu.GuiSteps;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The security pages read the security service: the CTL the phone holds (a file of the run folder
 * the security stand-in reads) shows its checksum and its records.
 */
public class SecurityJobTest {

    private static final String CTL = "1 1 CN=cucm-pub.example\n2 1 CN=tftp.example\n";

    private static PhoneRun run;

    @BeforeClass
    public static void start() throws Exception {
        run = GuiSteps.ownRun("security/ctl", CTL);
    }

    @AfterClass
    public static void stop() {
        run.stop();
    }

    @Test
    public void trustListPageShowsTheInstalledCtl() throws Exception {
        GuiSteps gui = new GuiSteps(run);
        gui.openSettings();
        gui.open("Settings", 4, "NetworkAndService");
        gui.open("NetworkAndService", 3, "SecuritySetup");
        gui.open("SecuritySetup", 2, "TrustList");
        int m = run.mark();
        gui.open("TrustList", 0, "CTL");
        String sha1 = String.format("%040x", new BigInteger(1,
            MessageDigest.getInstance("SHA-1").digest(CTL.getBytes(StandardCharsets.UTF_8))));
        String list = run.await("DataListModel CTL .*CTL_SIGNATURE", m);
        assertTrue(list, list.contains(sha1));
        assertTrue(list, list.contains("\"SAST\",\"value\":\"cucm-pub.example\""));
        assertTrue(list, list.contains("\"UNIFIED_CM\",\"value\":\"tftp.example\""));
    }
}
