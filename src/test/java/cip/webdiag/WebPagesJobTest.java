package cip.webdiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cip.PhoneRun;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Job: the phone's web pages answer on its web server (the port of the seed, on 127.0.0.1): the
 * device information page and its XML variant (both with what the native side reports), and the
 * Monitor servlet. Web administration is on in the seed, so the Serviceability pages ask for the
 * admin sign-in first.
 */
public class WebPagesJobTest {

    /** The admin password of a phone whose configuration gave none (out of the box). */
    public static final String OUT_OF_BOX_PASSWORD = "Acme";

    /**
     * Prefix of every Serviceability page; the page name is appended as the adapter parameter, for
     * example PAGES + "login".
     */
    private static final String PAGES = "/CGI/Java/Serviceability?adapter=";

    /**
     * Reloads the seed on every call and takes the port from the text after the first colon of the
     * server port setting, so a value of the form a:8080 gives port 8080; the setting must contain
     * a colon.
     */
    private static HttpURLConnection open(String path, String cookie) throws Exception {
        Properties seed = new Properties();
        try (InputStream in = WebPagesJobTest.class.getResourceAsStream("/seed.properties")) {
            seed.load(in);
        }
        int port = Integer.parseInt(seed.getProperty("device.settings.http.serverport").split(":")[1]);
        // Nothing is sent yet: callers may still set the method or a body before the first
        // response call opens the connection.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        return c;
    }

    private static String read(HttpURLConnection c) throws Exception {
        // Checking 200 first makes a refused or missing page fail with its status code rather than
        // with an exception from getInputStream.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Requests the page without a cookie, which is how the pages that need no sign-in are reached.
     */
    static String get(String path) throws Exception {
        return get(path, null);
    }

    /** GETs a page of the phone's web server with the session cookie given (or none). */
    public static String get(String path, String cookie) throws Exception {
        return read(open(path, cookie));
    }

    /**
     * Signs in as admin through the sign-in form, as a browser does.
     *
     * @return the session cookie, or null when the phone refused the password
     */
    public static String login(String password) throws Exception {
        // The session cookie is read from this GET, so the later post must carry that cookie
        // together with the token from this same page.
        HttpURLConnection c = open(PAGES + "login", null);
        String page = read(c);
        // Only the name=value pair before the first semicolon is kept, dropping the cookie's
        // attributes such as its path; the login page must set a cookie.
        String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        // The token sits in a hidden input; the pattern captures everything up to its closing
        // quote.
        Matcher token = Pattern.compile("name=\"CSRFToken\" value=\"([^\"]*)\"").matcher(page);
        assertTrue(page, token.find());
        String answer = post(PAGES + "loginPost", cookie, "CSRFToken", token.group(1), "username", "admin",
            "userPassword", password);
        // The refusal is reported as null rather than as a failed assertion, so a test can check
        // both outcomes.
        return answer.contains("USR_SIGN_IN_SUCCESS") ? cookie : null;
    }

    /**
     * POSTs a form as multipart/form-data, as the pages' forms do. fields: pairs of a name and its
     * value; a name "name;filename" sends the value as the content of a file of that name, with the
     * part's content type, as browsers send a file.
     */
    static String post(String path, String cookie, String... fields) throws Exception {
        // The whole body is assembled first so that it can be written in a single piece once the
        // connection is set up.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Fields come in name and value pairs, so the array must have an even length; an odd one
        // runs past its end.
        for (int i = 0; i < fields.length; i += 2) {
            // For "rootca;ca.pem" this gives name rootca with filename ca.pem, and the part gets
            // an octet-stream content type.
            String[] name = fields[i].split(";");
            body.write(("--b0undary\r\nContent-Disposition: form-data; name=\"" + name[0] + "\""
                + (name.length > 1 ? "; filename=\"" + name[1] + "\"\r\nContent-Type: application/octet-stream" : "")
                + "\r\n\r\n" + fields[i + 1] + "\r\n")
                .getBytes(StandardCharsets.UTF_8));
        }
        // The closing delimiter carries two trailing dashes and must match the boundary declared
        // in the Content-Type header below.
        body.write("--b0undary--\r\n".getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = open(path, cookie);
        // Output, the POST method and the content type must all be set before getOutputStream,
        // which starts the request.
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        return read(c);
    }

    @Test
    public void pagesAnswer() throws Exception {
        PhoneRun run = PhoneRun.shared();
        // The mark is taken before the stub is written, so the await matches only the report that
        // this write causes.
        int m = run.mark();
        try (Writer w = new FileWriter(run.root() + "/stubs/NativePropertyManager")) {
            w.write("info devinfo SEP00000C000001|00000C000001\n");
        }
        // The pages are read only after the device information has been reported; otherwise they
        // could render without these values.
        run.await("NativePropertyManager: info:devinfo reported", m);
        String cookie = login(OUT_OF_BOX_PASSWORD);
        String page = get(PAGES + "device.statistics.device", cookie);
        assertTrue(page, page.contains("<B>00000C000001</B>"));
        // The adapterX variant returns XML and is requested without a cookie, so it does not need
        // the admin sign-in.
        page = get("/CGI/Java/Serviceability?adapterX=device.statistics.device");
        assertTrue(page, page.startsWith("<DeviceInformation><value>SEP00000C000001</value><value>00000C000001</value>"));
        page = get("/CGI/Java/Monitor?page=Memory");
        assertTrue(page, page.contains("Monitor API"));
    }

    /**
     * Job: a wrong admin password is refused; the right one signs in, the date and time and the
     * streaming statistics pages show (the stream's rows only while a call is connected: one from
     * the far end through the sipcc stand-in's FIFO, answered by lifting the handset, ended by
     * hanging up), and after signing out the pages ask for the sign-in again.
     */
    @Test
    public void adminSignsInSeesDateTimeAndStreamingAndSignsOut() throws Exception {
        PhoneRun run = PhoneRun.shared();
        // A wrong password must give no cookie; it is tried before the right one within the same
        // shared run.
        assertNull(login("not-the-password"));
        String cookie = login(OUT_OF_BOX_PASSWORD);
        assertNotNull(cookie);
        String page = get(PAGES + "datetime", cookie);
        // A page of the signed-in session; it would show the sign-in form if the cookie were not
        // accepted.
        assertTrue(page, page.contains("size=\"6\">DATE_TIME_SETTINGS<"));
        page = get(PAGES + "device.statistics.streaming.0", cookie);
        assertTrue(page, page.contains("size=\"6\">StreamingStatistics<"));
        // With no call connected, the streaming page must not show the remote address row.
        assertFalse(page, page.contains("<B> RemoteAddress</B>"));
        // The mark is 0 here because registration may have been logged before this test began.
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        int m = run.mark();
        try (Writer w = new FileWriter(run.root() + "/stubs/sipcc")) {
            w.write("incoming 1 5553030\n");
        }
        // The call number is cut out of the matched log line, so the later awaits follow this call
        // and no other.
        String call = run.await("sipcc call \\d+ line 1 incoming from 5553030", m).replaceAll(".*sipcc call (\\d+) .*", "$1");
        // The key event is sent only once the line shows the ringing state; sent earlier, it would
        // find no incoming call to answer.
        run.await("gui updateLines .*\"lineState\":3", m);
        run.signal("postKeyEvent", "string:CallUi", "int32:172", "int32:0");
        run.await("sipcc call " + call + " line 1 state 5", m);
        page = get(PAGES + "device.statistics.streaming.0", cookie);
        assertTrue(page, page.contains("<B> RemoteAddress</B>"));
        // At one packet every 20 ms, 60 ms lets about three packets arrive, so the received count
        // must be above zero.
        Thread.sleep(60); // the stream, open at the latest since the page above, counts a packet each 20 ms
        page = get(PAGES + "device.statistics.streaming.0", cookie);
        Matcher rx = Pattern.compile("<B> RcvrPackets</B></TD><td width=20></TD><TD><B>(\\d+)<").matcher(page);
        assertTrue(page, rx.find() && Integer.parseInt(rx.group(1)) > 0);
        // A new mark ensures the awaits below match the hang-up and not the earlier state lines.
        m = run.mark();
        run.signal("postKeyEvent", "string:CallUi", "int32:171", "int32:0");
        run.await("sipcc call " + call + " line 1 state 1", m);
        // The page is read again only after the line reports no sessions, when the stream's rows
        // must be gone.
        run.await("gui updateLines .*\"lineState\":1,\"sessionCount\":0", m);
        page = get(PAGES + "device.statistics.streaming.0", cookie);
        assertFalse(page, page.contains("<B> RemoteAddress</B>"));
        page = get(PAGES + "logout", cookie);
        assertTrue(page, page.contains("USR_SIGN_OUT_TITLE"));
        // After sign-out the same cookie must lead back to the sign-in form, whose target is
        // loginPost.
        page = get(PAGES + "datetime", cookie);
        assertTrue(page, page.contains("adapter=loginPost"));
    }

    /**
     * Job: a Wi-Fi authentication server root CA uploaded through the certificate page is checked:
     * a file that is no certificate is refused, a PEM certificate is taken into the Wi-Fi
     * daemon's folder.
     */
    @Test
    public void rootCaUploadIsCheckedAndKept() throws Exception {
        PhoneRun run = PhoneRun.shared();
        File pem = new File(run.root(), "ca.pem");
        // openssl creates a self-signed certificate and its key in the run folder, valid for one
        // day.
        Process openssl = new ProcessBuilder("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout",
            new File(run.root(), "ca-key.pem").getPath(), "-out", pem.getPath(), "-days", "1", "-subj",
            "/CN=Stand-in Root CA").redirectErrorStream(true).start();
        // The combined output is drained before waitFor, so the process cannot stall on a full
        // pipe; exit code 0 means the PEM file was written.
        openssl.getInputStream().readAllBytes();
        assertEquals(0, openssl.waitFor());
        String cookie = login(OUT_OF_BOX_PASSWORD);
        String page = get(PAGES + "certificate", cookie);
        // The token is taken from the certificate page, and the same token serves both uploads
        // below.
        Matcher token = Pattern.compile("name=\"CSRFToken\" value=\"([^\"]*)\"").matcher(page);
        assertTrue(page, token.find());
        // The accepted certificate is expected at this absolute path; the finally block removes it
        // whatever the outcome.
        File kept = new File("/usr/local/wifi/rootca/ca.crt.up");
        try {
            // The text "no certificate" is sent as the file's content and must be refused as
            // unverifiable.
            page = post(PAGES + "upload_rootca", cookie, "CSRFToken", token.group(1), "rootca;ca.pem", "no certificate");
            assertTrue(page, page.contains("FAILED_TO_VERIFY"));
            page = post(PAGES + "upload_rootca", cookie, "CSRFToken", token.group(1), "rootca;ca.pem",
                new String(Files.readAllBytes(pem.toPath()), StandardCharsets.US_ASCII));
            assertTrue(page, page.contains("SERVER_CERT_HAS_BEEN_UPDATED"));
            assertTrue(kept.isFile());
        } finally {
            // Signing out here keeps the session from lasting into later tests on the shared run.
            kept.delete();
            get(PAGES + "logout", cookie);
        }
    }
}
