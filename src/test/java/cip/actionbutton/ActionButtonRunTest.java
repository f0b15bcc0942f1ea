/*
 * Starts a phone in a fresh temporary folder whose TFTP configuration sets up the action button,
 * sends the button's key events and waits for the GUI, call-control and server lines the run
 * prints. The first test expects the countdown page and then a dial to the configured number, and
 * ends the call through the sipcc stub. The second configures a request with custom method, header
 * and body and checks the echo server's log and the echoed body on the XSI page. Each test stops
 * its run in finally.
 */
package cip.actionbutton;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;

import org.junit.Test;

import cip.PhoneRun;

/**
 * The action button configured for an emergency call (vendor configuration of the device's
 * &lt;MAC&gt;.cnf.xml): a press shows the countdown alert named by the configuration, which then
 * dials the configured destination.
 */
public class ActionButtonRunTest {

    /**
     * The service name is expected as the page title, and the destination both in the countdown
     * prompt and in the dial.
     */
    private static final String CONFIG = "<device><deviceProtocol>SIP</deviceProtocol><vendorConfig>"
        + "<actionButtonFunction>1</actionButtonFunction>"
        + "<actionButtonServiceName>Emergency</actionButtonServiceName>"
        + "<actionButtonServiceDestination>5559110</actionButtonServiceDestination>"
        + "<serviceTrigger>0</serviceTrigger><dialOutDelay>1</dialOutDelay>"
        + "</vendorConfig></device>";

    private static void write(File file, String text) throws Exception {
        // The tftp and stubs folders do not exist yet in a new root; try-with-resources closes the
        // writer so the whole text is on disk before the phone reads it.
        file.getParentFile().mkdirs();
        try (Writer w = new FileWriter(file)) {
            w.write(text);
        }
    }

    @Test
    public void aSinglePressCountsDownAndDialsTheEmergencyNumber() throws Exception {
        // Each test gets its own root under the phone.build folder, or target when that property
        // is unset.
        File root = Files.createTempDirectory(new File(System.getProperty("phone.build", "target")).toPath(), "ab").toFile();
        write(new File(root, "tftp/00000C000001.cnf.xml"), CONFIG);
        PhoneRun run = PhoneRun.start(root);
        try {
            // Taken before the key events so the waits below only match lines printed after the
            // press.
            int m = run.mark();
            // the action button key as the GUI sends it (cip.userio.GuiAppKeyMap 187)
            run.signal("postKeyEvent", "string:CallUi", "int32:187", "int32:0");
            // The same key is sent twice, first with 0 and then with 1 as its last argument.
            run.signal("postKeyEvent", "string:CallUi", "int32:187", "int32:1");
            run.await("gui setPageTitle ActionButtonCall Emergency", m);
            run.await("gui showPage ActionButtonCall true", m);
            run.await("gui setPagePrompt ActionButtonCall ACTION_BUTTON_COUNT_DOWN 5559110 <span", m);
            // await returns the matching line, whose third word is the call id, e.g. "sipcc call 7
            // dial 5559110" gives "7".
            String line = run.await("sipcc call \\d+ dial 5559110$", m);
            write(new File(root, "stubs/sipcc"), "hangup " + line.split(" ")[2] + "\n");
            run.await("sipcc call " + line.split(" ")[2] + " line 1 state 1", m);
        } finally {
            run.stop();
        }
    }

    @Test
    public void aCustomButtonSendsItsContentWithTheRequest() throws Exception {
        File root = Files.createTempDirectory(new File(System.getProperty("phone.build", "target")).toPath(), "ab").toFile();
        write(new File(root, "tftp/00000C000001.cnf.xml"), "<device><deviceProtocol>SIP</deviceProtocol><vendorConfig>"
            + "<actionButtonFunction>2</actionButtonFunction><actionButtonServiceName>Alert</actionButtonServiceName>"
            + "<actionButtonServiceDestination>http://127.0.0.1:18081/xsi/echo</actionButtonServiceDestination>"
            + "<actionButtonCustomContentField>--method POST --header 'Content-Type: application/json'"
            + " --body '{\"room\":\"12\"}'</actionButtonCustomContentField>"
            + "<serviceTrigger>0</serviceTrigger><dialOutDelay>1</dialOutDelay></vendorConfig></device>");
        PhoneRun run = PhoneRun.start(root);
        // the shared run holds the servers' port and prints their requests
        PhoneRun servers = PhoneRun.shared();
        try {
            int m = run.mark();
            // The servers' run prints to its own log, so it needs its own mark.
            int s = servers.mark();
            run.signal("postKeyEvent", "string:CallUi", "int32:187", "int32:0");
            run.signal("postKeyEvent", "string:CallUi", "int32:187", "int32:1");
            // the request the content field asks for, and the body the echo shows back
            servers.await("server POST /xsi/echo 200", s);
            run.await("gui setPageDataListModel XsiText .*room.*12", m);
        } finally {
            // Only this test's run is stopped; the shared servers' run stays up.
            run.stop();
        }
    }
}
