/*
 * Drives the running phone end to end. The first test pushes an XML menu and the second walks the
 * settings pages to a provisioned service; both then pick items by sending the same D-Bus signals
 * the GUI sends and wait for log lines from the GUI and the server. Each step takes run.mark()
 * first, so await only matches lines logged after it and cannot be satisfied by an older line. The
 * seed properties supply the services URL and the MAC address, stored with a type prefix that is
 * stripped before use.
 */
package cip.srvc;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cip.PhoneRun;
import cip.push.PushJobTest;
import cip.settingsmenu.GuiSteps;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        // The push server reads its accounts from this file, so the name and password must match
        // the ones passed to push below.
        Files.write(new File(servers, "accounts").toPath(), "pushuser:secret\n".getBytes(StandardCharsets.UTF_8));
        Properties seed = new Properties();
        try (InputStream in = XsiServiceJobTest.class.getResourceAsStream("/seed.properties")) {
            seed.load(in);
        }
        // The seeded value starts with the "string:" type prefix. Cutting it off leaves the bare
        // URL, whose file name is then swapped so the menu item points at another object on the
        // same server.
        String services = seed.getProperty("device.settings.config.servicesurl").substring("string:".length());
        String text = services.replace("services.xml", "text.xml");
        int m = run.mark();
        String answer = PushJobTest.push("<CiscoIPPhoneMenu><Title>Services</Title><MenuItem><Name>Text</Name><URL>"
            + text + "</URL></MenuItem><MenuItem><Name>Dial</Name><URL>Dial:5551234</URL></MenuItem></CiscoIPPhoneMenu>",
            "pushuser", "secret");
        // A successful push answers with Data="Success". The whole answer is the assertion
        // message, so a failure shows what the phone returned.
        assertTrue(answer, answer.contains("Data=\"Success\""));
        run.await("gui showPage XsiMenu true", m);

        m = run.mark();
        // Row 0 is the Text item, and key type 1 makes this a tap, the same signal GuiInput.tap
        // sends.
        run.signal("invokeListItem", "string:XsiMenu", "int32:0", "int32:1", "string:", "int32:0");
        run.await("server GET /xsi/text.xml 200", m);
        // The regex requires Back to come before Exit in the softkey list the object names.
        run.await("gui setPageSoftkeys XsiText .*\"skLabel\":\"Back\".*\"skLabel\":\"Exit\"", m);
        run.await("gui setPageDataListModel XsiText .*Served by the XML services stand-in", m);
        run.shownToken("XsiText", m); // a page of a response is given a token again after it shows
        // Softkey 1 of the object is Exit, so the press waits for the home page.
        new GuiSteps(run).press("XsiText", 1, "gui showPage CallUi true"); // Exit: home again
    }

    /**
     * Job: with phoneServices provisioned by the configuration (a service on the services URL), the
     * Settings key, Network and service and its services row open the service's menu from the
     * server; an item shows its object, in front, and Back returns to the menu.
     */
    @Test
    public void servicesRowOpensTheServerMenuAndAnItem() throws Exception {
        // A configuration with one phone service whose URL is the seeded services URL; its
        // provisioning type, category and service type are all 0.
        String config = "<device><deviceProtocol>SIP</deviceProtocol><phoneServices>"
            + "<provisioningType>0</provisioningType><service><name>Stand-in services</name><url>"
            + seed("device.settings.config.servicesurl") + "</url><vendor></vendor><category>0</category>"
            + "<serviceType>0</serviceType></service></phoneServices></device>";
        // ownRun starts a fresh phone with this configuration under the MAC-named TFTP path. The
        // finally block stops it even when an assertion fails.
        PhoneRun run = GuiSteps.ownRun("tftp/" + seed("device.settings.network.macaddress") + ".cnf.xml", config);
        try {
            GuiSteps gui = new GuiSteps(run);
            int m = run.mark();
            gui.openSettings();
            // Row indices are read from the list model by matching their labels, so these steps do
            // not depend on the rows' order.
            gui.open("Settings", row(run.await("DataListModel Settings ", m), "8007"), "NetworkAndService");
            m = run.mark();
            // The mark was just taken again, so the NetworkAndService list model, logged before
            // it, is searched from position 0 instead.
            gui.open("NetworkAndService", row(run.last("DataListModel NetworkAndService ", 0), "8275"), "CustomizedService");
            gui.tap("CustomizedService", 0);
            // the menu comes from the services server of the shared run (a run of its own has none)
            run.await("gui setPageDataListModel XsiMenu .*\"labelName\":\"Text\"", m);
            run.await("gui showPage XsiMenu true", m);

            m = run.mark();
            gui.tap("XsiMenu", 0);
            run.await("gui showPage XsiText true", m);
            // await throws AssertionError when nothing matches within 1000 ms. That timeout is the
            // expected outcome here and leaves over null, while a match means the menu came back
            // in front of the object.
            String over = null;
            try {
                over = run.await("gui showPage XsiMenu true", m, 1000);
            } catch (AssertionError none) {
                // the object stays in front
            }
            assertNull("the menu was shown again over the object", over);
            // Softkey 0 of the object is Back, which must bring the menu back.
            gui.press("XsiText", 0, "gui showPage XsiMenu true"); // Back
        } finally {
            run.stop();
        }
    }

    /** The value of a setting of the seed, without its type. */
    private static String seed(String name) throws Exception {
        Properties seed = new Properties();
        try (InputStream in = XsiServiceJobTest.class.getResourceAsStream("/seed.properties")) {
            seed.load(in);
        }
        // Keeps everything after the first colon, so "string:x" gives "x". A name missing from the
        // seed makes getProperty return null and throws NullPointerException.
        return seed.getProperty(name).substring(seed.getProperty(name).indexOf(':') + 1);
    }

    /** The index of the row labelled label in a list model line. */
    private static int row(String line, String label) {
        // Matches "index":N followed, within the same JSON object (no closing brace in between),
        // by the given label. The index must come before labelName, and the label is not quoted
        // for the regex, so it must contain no regex metacharacters.
        Matcher m = Pattern.compile("\"index\":(\\d+)[^}]*\"labelName\":\"" + label + "\"").matcher(line);
        assertTrue(line, m.find());
        return Integer.parseInt(m.group(1));
    }
}
