/*
 * Pushes an Execute object to the web server of the shared run and checks the answer to good and
 * bad credentials. webPort reads the port from the seed. push sends the XML as a URL-encoded form
 * field with HTTP Basic credentials. The test writes the accounts file the authentication server
 * reads before its first push.
 */
package cip.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cip.PhoneRun;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Properties;

import org.junit.Test;

/**
 * Job: an Execute object POSTed to the phone's web server (/CGI/Execute) with credentials the
 * authentication URL (the stand-in of stubs/servers.py) accepts runs its URIs and answers with
 * their responses; refused credentials get CiscoIPPhoneError 4.
 */
public class PushJobTest {

    /** The phone's web server port, from the seed the run starts with. */
    public static int webPort() throws Exception {
        Properties seed = new Properties();
        try (InputStream in = PushJobTest.class.getResourceAsStream("/seed.properties")) {
            seed.load(in);
        }
        // The seed value is host:port; index 1 of the split is the port, so a value without a
        // colon throws here.
        return Integer.parseInt(seed.getProperty("device.settings.http.serverport").split(":")[1]);
    }

    /**
     * Posts xml as the URL-encoded field XML with a Basic Authorization header built from
     * user:password in UTF-8, and returns the body. A refused login must still answer 200, with
     * the error carried in the XML body.
     */
    public static String push(String xml, String user, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + webPort() + "/CGI/Execute").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
            .encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = c.getOutputStream()) {
            out.write(("XML=" + URLEncoder.encode(xml, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void executePushRunsItsUris() throws Exception {
        PhoneRun run = PhoneRun.shared();
        File servers = new File(run.root(), "servers");
        servers.mkdirs();
        // Each line of the accounts file is user:password; it is written before the first push,
        // which uses these credentials.
        Files.write(new File(servers, "accounts").toPath(), "pushuser:secret\n".getBytes(StandardCharsets.UTF_8));
        String execute = "<CiscoIPPhoneExecute><ExecuteItem URL=\"Init:Services\"/></CiscoIPPhoneExecute>";

        String answer = push(execute, "pushuser", "secret");
        assertTrue(answer, answer.contains("<ResponseItem Status=\"0\" Data=\"Success\" URL=\"Init:Services\"/>"));

        // Same request with a wrong password; push still asserts status 200.
        answer = push(execute, "pushuser", "wrong");
        assertTrue(answer, answer.contains("<CiscoIPPhoneError Number=\"4\">"));
    }
}
