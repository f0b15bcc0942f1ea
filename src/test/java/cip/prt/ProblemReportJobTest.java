package cip.prt;

import static org.junit.Assert.assertTrue;

import cip.PhoneRun;
import cip.webdiag.WebPagesJobTest;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * Job: a problem report started from the web page is collected, packed and uploaded to the
 * upload URL of the seed (the stand-in of stubs/servers.py), with the device's form fields.
 */
public class ProblemReportJobTest {

    /** Asks for a report on the web page, signed in as the admin. */
    private static void request() throws Exception {
        Properties seed = new Properties();
        try (InputStream in = ProblemReportJobTest.class.getResourceAsStream("/seed.properties")) {
            seed.load(in);
        }
        int port = Integer.parseInt(seed.getProperty("device.settings.http.serverport").split(":")[1]);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port
            + "/CGI/Java/Serviceability?adapter=device.generate.prt").openConnection();
        c.setRequestProperty("Cookie", WebPagesJobTest.login(WebPagesJobTest.OUT_OF_BOX_PASSWORD));
        c.getInputStream().close();
    }

    @Test
    public void reportFromTheWebPageIsUploaded() throws Exception {
        PhoneRun run = PhoneRun.shared();
        int m = run.mark();
        request();
        run.await("prt upload http://127.0.0.1:\\d+/prt/upload rc=200", m, 60000);
        String alert = run.await("gui setPageTitle AlertModel-\\d+ PROBLEM_SUBMITTED", m).split(" ")[2];
        run.shownToken(alert, m); // the token it is given as it shows
        cip.callhist.DataAppsRun.softKey(run, alert, 3); // OK closes the "submitted" alert
        String fields = new String(Files.readAllBytes(new File(run.root(), "servers/uploads/fields.txt").toPath()),
            StandardCharsets.UTF_8);
        assertTrue(fields, fields.contains("devicename=SEP00000C000001\n"));
        assertTrue(fields, fields.matches("(?s).*prt_file=@prt-\\d{8}-\\d{6}-00000C000001\\.tar\\.gz [1-9]\\d*\n.*"));
    }

    /**
     * Job: in the cloud access mode (3) the report is uploaded too, by that mode's own route (the
     * dummy URL, which the upload stand-in has no server for: the upload fails).
     */
    @Test
    public void reportInCloudModeIsUploaded() throws Exception {
        PhoneRun run = PhoneRun.shared();
        File edge = new File(run.root(), "stubs/edge");
        int m = run.mark();
        Files.write(edge.toPath(), "mode 3 127.0.0.1:18081\n".getBytes(StandardCharsets.UTF_8));
        try {
            run.await("Edge \\?: service/deploy mode is changed to 3", m);
            request();
            run.await("prt upload dummyUrl rc=0", m, 60000);
            String alert = run.await("gui setPagePrompt AlertModel-\\d+ DATA_UPLOADED_FAIL", m).split(" ")[2];
            run.shownToken(alert, m);
            cip.callhist.DataAppsRun.softKey(run, alert, 3); // OK
        } finally {
            Files.write(edge.toPath(), "mode 1 127.0.0.1:18081\n".getBytes(StandardCharsets.UTF_8));
            run.await("Edge \\?: service/deploy mode is changed to 1", m);
        }
    }
}
