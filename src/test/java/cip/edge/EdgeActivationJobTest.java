package cip.edge;

import static org.junit.Assert.assertEquals;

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
 * Job: a cloud sign-in with an activation code from the web page (adapter device.huron.login)
 * goes to the activation URL (the gateway stand-in), which accepts only the codes it knows.
 */
public class EdgeActivationJobTest {

    static String login(String code) throws Exception {
        Properties seed = new Properties();
        try (InputStream in = EdgeActivationJobTest.class.getResourceAsStream("/seed.properties")) {
            seed.load(in);
        }
        int port = Integer.parseInt(seed.getProperty("device.settings.http.serverport").split(":")[1]);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port
            + "/CGI/Java/Serviceability?adapter=device.huron.login&code=" + code).openConnection();
        c.setRequestProperty("Cookie", WebPagesJobTest.login(WebPagesJobTest.OUT_OF_BOX_PASSWORD));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void activationCodeSignIn() throws Exception {
        PhoneRun run = PhoneRun.shared();
        File servers = new File(run.root(), "servers");
        servers.mkdirs();
        Files.write(new File(servers, "accounts").toPath(), "CODE-1234\n".getBytes(StandardCharsets.UTF_8));
        int m = run.mark();
        assertEquals("OK", login("CODE-1234"));
        run.await("edge signin http://127.0.0.1:\\d+/edge/activate rc=200", m);
        m = run.mark();
        assertEquals("OK", login("CODE-9999"));
        run.await("edge signin http://127.0.0.1:\\d+/edge/activate rc=401", m);
        assertEquals("ERROR: invalid activation code", login("bad%20code"));
    }
}
