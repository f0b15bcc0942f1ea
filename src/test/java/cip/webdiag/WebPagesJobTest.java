package cip.webdiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cip.PhoneRun;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.Test;

/**
 * Job: the phone's web pages answer on its web server (the port of the seed, on 127.0.0.1): the
 * device information page, its XML variant and the Monitor servlet.
 */
public class WebPagesJobTest {

    static String get(String path) throws Exception {
        Properties seed = new Properties();
        try (InputStream in = WebPagesJobTest.class.getResourceAsStream("/seed.properties")) {
            seed.load(in);
        }
        int port = Integer.parseInt(seed.getProperty("device.settings.http.serverport").split(":")[1]);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void pagesAnswer() throws Exception {
        PhoneRun.shared();
        String page = get("/CGI/Java/Serviceability?adapter=device.statistics.device");
        assertTrue(page, page.contains("SEP00000C000001"));
        page = get("/CGI/Java/Serviceability?adapterX=device.statistics.device");
        assertTrue(page, page.startsWith("<DeviceInformation>"));
        page = get("/CGI/Java/Monitor?page=Memory");
        assertTrue(page, page.contains("Monitor API"));
    }
}
