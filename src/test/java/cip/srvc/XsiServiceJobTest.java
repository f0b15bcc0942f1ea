package cip.srvc;

import static org.junit.Assert.assertTrue;

import cip.PhoneRun;
import cip.push.PushJobTest;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * Job: a menu pushed to the phone opens an XML service application showing it; picking an item
 * (as the GUI sends it) fetches that item's object from the services server stand-in and shows
 * it, with the softkeys the object names.
 */
public class XsiServiceJobTest {

    @Test
    public void menuItemFetchesAndShowsItsObject() throws Exception {
        PhoneRun run = PhoneRun.shared();
        File servers = new File(run.root(), "servers");
        servers.mkdirs();
        Files.write(new File(servers, "accounts").toPath(), "pushuser:secret\n".getBytes(StandardCharsets.UTF_8));
        Properties seed = new Properties();
        try (InputStream in = XsiServiceJobTest.class.getResourceAsStream("/seed.properties")) {
            seed.load(in);
        }
        String services = seed.getProperty("device.settings.config.servicesurl").substring("string:".length());
        String text = services.replace("services.xml", "text.xml");
        int m = run.mark();
        String answer = PushJobTest.push("<CiscoIPPhoneMenu><Title>Services</Title><MenuItem><Name>Text</Name><URL>"
            + text + "</URL></MenuItem><MenuItem><Name>Dial</Name><URL>Dial:5551234</URL></MenuItem></CiscoIPPhoneMenu>",
            "pushuser", "secret");
        assertTrue(answer, answer.contains("Data=\"Success\""));
        run.await("gui showPage XsiMenu true", m);

        m = run.mark();
        run.signal("invokeListItem", "string:XsiMenu", "int32:0", "int32:1", "string:", "int32:0");
        run.await("server GET /xsi/text.xml 200", m);
        run.await("gui setPageSoftkeys XsiText .*\"skLabel\":\"Back\".*\"skLabel\":\"Exit\"", m);
        run.await("gui setPageDataListModel XsiText .*Served by the XML services stand-in", m);
        run.await("gui showPage XsiText true", m);
    }
}
