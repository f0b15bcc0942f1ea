/*
 * Runs a phone of its own, with CTL and ITL files written into the run folder before it starts,
 * and walks the settings menu to the trust lists and the LSC page through GuiSteps. Each step
 * marks the output first and then waits only for lines after the mark. capf types and submits the
 * auth string, then writes one line to stubs/security that ends the session; that line decides
 * whether the session fails or installs the LSC. The run is stopped after the class.
 */
package cip.sec;

import static org.junit.Assert.assertTrue;

import cip.PhoneRun;
import cip.settingsmenu.GuiSteps;

import java.io.FileWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The security pages read the security service: the CTL and ITL the phone holds (files of the run
 * folder the security stand-in reads) show their checksums and records; an LSC authentication
 * string entered on the LSC page starts the CAPF session with it, and the installed LSC ends it;
 * a failed session's alert says whether installing or updating the LSC failed.
 */
public class SecurityJobTest {

    /**
     * Records of the CTL file, one per line. The page must show the first record's CN as SAST and
     * the second's as UNIFIED_CM, with the SHA-1 of the whole text as its checksum.
     */
    private static final String CTL = "1 1 CN=cucm-pub.example\n2 1 CN=tftp.example\n";
    private static final String ITL = "1 1 CN=itl-sast.example\n";

    private static PhoneRun run;

    @BeforeClass
    public static void start() throws Exception {
        // The files are written before the program starts, so they are present when the security
        // service reads them.
        run = GuiSteps.ownRun("security/ctl", CTL, "security/itl", ITL);
    }

    @AfterClass
    public static void stop() {
        run.stop();
    }

    @Test
    public void trustListsShowAndAnLscAuthStringIsPassedOn() throws Exception {
        GuiSteps gui = new GuiSteps(run);
        gui.openSettings();
        gui.open("Settings", 4, "NetworkAndService");
        gui.open("NetworkAndService", 3, "SecuritySetup");
        gui.open("SecuritySetup", 2, "TrustList");
        int m = run.mark();
        gui.open("TrustList", 0, "CTL");
        gui.focused("CTL", m);
        // Lowercase hex SHA-1 of the CTL text, padded to 40 digits so that leading zero bytes are
        // kept.
        String sha1 = String.format("%040x", new BigInteger(1,
            MessageDigest.getInstance("SHA-1").digest(CTL.getBytes(StandardCharsets.UTF_8))));
        String list = run.await("DataListModel CTL .*CTL_SIGNATURE", m);
        assertTrue(list, list.contains(sha1));
        assertTrue(list, list.contains("\"SAST\",\"value\":\"cucm-pub.example\""));
        assertTrue(list, list.contains("\"UNIFIED_CM\",\"value\":\"tftp.example\""));

        gui.press("CTL", 3, "gui showPage TrustList true"); // Back
        m = run.mark();
        gui.open("TrustList", 1, "ITL");
        list = run.await("DataListModel ITL .*ITL_SIGNATURE", m);
        assertTrue(list, list.contains("\"SAST\",\"value\":\"itl-sast.example\""));

        // Focus on ITL is awaited only after its list line, so that Back carries the page's last
        // token.
        gui.focused("ITL", m);
        m = run.mark();
        gui.press("ITL", 3, "gui showPage TrustList true"); // Back
        gui.focused("TrustList", m);
        gui.press("TrustList", 3, "gui showPage SecuritySetup true"); // Back
        gui.open("SecuritySetup", 1, "LSC");
        // no LSC yet: the session installs it, and a failed one says the install failed
        m = run.mark();
        // An install expects title 8212 and failure prompt 8211; the later update case expects
        // 8213 and 8210, so each pair tells the two cases apart.
        String alert = capf(gui, "8212", "capf fail 4", "gui setPagePrompt AlertModel-\\d+ 8211 ").split(" ")[2];
        run.shownToken(alert, m);
        gui.press(alert, 3, "gui showPage " + alert + " false"); // OK
        // This session succeeds. Its line names the LSC to install, and the wait ends when the
        // call UI shows again.
        capf(gui, "8212", "capf ok SEP00000C000001-LSC", "gui showPage CallUi true"); // the installed LSC closes the settings
        // with the LSC installed (state 0, as the security library numbers it), the session
        // updates it, and a failed one says the update failed
        gui.openSettings();
        gui.open("Settings", 4, "NetworkAndService");
        m = run.mark();
        gui.open("NetworkAndService", 3, "SecuritySetup");
        // The row with label 829 must read 0 before the LSC page opens again, so the session that
        // follows updates the LSC.
        run.await("DataListModel SecuritySetup .*\"labelName\":\"829\",\"value\":\"0\"", m);
        gui.open("SecuritySetup", 1, "LSC");
        capf(gui, "8213", "capf fail 7", "gui setPagePrompt AlertModel-\\d+ 8210 ");
    }

    /**
     * Submits an auth string on the LSC page, waits for the in-progress title, sends the CAPF line
     * to the security stand-in and waits for expect.
     *
     * @return the line expected
     */
    private static String capf(GuiSteps gui, String title, String line, String expect) throws Exception {
        int m = run.mark();
        gui.type("LSC", 1, "12345");
        run.await("setPageSoftkeys LSC .*\"SK_BKSP\",\"skEnabled\":true", m); // the text arrived
        // The expected line shows the typed 12345 passed on as the CAPF auth string, with auth
        // mode 1.
        gui.press("LSC", 1, "SecurityDll: CAPF session to .*, auth mode 1, auth string \"12345\""); // Submit
        run.await("gui setPageTitle LSC " + title, m);
        // A new mark, so expect is matched only by lines after the session line is written, not by
        // an earlier prompt.
        m = run.mark();
        // FileWriter replaces the file's content; one newline-terminated line is handed to the
        // security side.
        try (Writer w = new FileWriter(run.root() + "/stubs/security")) {
            w.write(line + "\n");
        }
        return run.await(expect, m);
    }
}
