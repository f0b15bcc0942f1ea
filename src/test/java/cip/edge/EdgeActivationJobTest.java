/*
 * Drives the edge sign-in paths of a running phone from end to end: an activation code sent
 * through the phone's web page, a user and password sign-in page that opens when the edge client's
 * stub reports its login state, and a menu URI that makes the edge client ask for a soft reset.
 * Each test first writes files under the shared run's servers directory, such as the accounts list
 * or a menu XML, which that run's servers serve. It then checks log lines with mark and await, so
 * only lines logged after the mark count. The GUI tests start a run of their own and always stop
 * it in finally; dismissAlert and signIn act on that run's EdgeLogin page.
 */
package cip.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cip.PhoneRun;
import cip.settingsmenu.GuiSteps;
import cip.webdiag.WebPagesJobTest;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Job: a cloud sign-in with an activation code from the web page (adapter device.huron.login)
 * goes to the activation URL (the gateway stand-in), which accepts only the codes it knows.
 */
public class EdgeActivationJobTest {

    /**
     * Reads the web server port from the seed properties, signs in to the web pages with the
     * out-of-box password to get a session cookie, and returns the page body as UTF-8 text. The
     * code goes into the query string exactly as given, so callers pass it already URL-encoded.
     */
    static String login(String code) throws Exception {
        Properties seed = new Properties();
        try (InputStream in = EdgeActivationJobTest.class.getResourceAsStream("/seed.properties")) {
            seed.load(in);
        }
        // split(":")[1] keeps the text between the first and second colon, so a value of the form
        // "type:port" gives the port number.
        int port = Integer.parseInt(seed.getProperty("device.settings.http.serverport").split(":")[1]);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port
            + "/CGI/Java/Serviceability?adapter=device.huron.login&code=" + code).openConnection();
        c.setRequestProperty("Cookie", WebPagesJobTest.login(WebPagesJobTest.OUT_OF_BOX_PASSWORD));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The accounts file is overwritten to hold one known code. The known code gets rc=200 from the
     * activation URL, and an unknown code gets rc=401 while the page still answers OK. A code with
     * a space is answered by the page with an error text.
     */
    @Test
    public void activationCodeSignIn() throws Exception {
        PhoneRun run = PhoneRun.shared();
        File servers = new File(run.root(), "servers");
        servers.mkdirs();
        Files.write(new File(servers, "accounts").toPath(), "CODE-1234\n".getBytes(StandardCharsets.UTF_8));
        // Marking before each sign-in keeps await from matching the rc line left by the previous
        // sign-in.
        int m = run.mark();
        assertEquals("OK", login("CODE-1234"));
        run.await("edge signin http://127.0.0.1:\\d+/edge/activate rc=200", m);
        m = run.mark();
        assertEquals("OK", login("CODE-9999"));
        run.await("edge signin http://127.0.0.1:\\d+/edge/activate rc=401", m);
        // bad%20code arrives as a code that holds a space; the page answers it with its error text
        // instead of OK.
        assertEquals("ERROR: invalid activation code", login("bad%20code"));
    }

    /**
     * Job: with the phone outside, behind an Expressway (the edge client's service mode and domain,
     * the gateway stand-in), the gateway asks for a login: the sign-in page opens, a wrong password
     * is refused with the failure shown, the right one connects and the page closes.
     */
    @Test
    public void passwordSignInFailsThenConnects() throws Exception {
        PhoneRun shared = PhoneRun.shared(); // its servers.py is the gateway
        File servers = new File(shared.root(), "servers");
        servers.mkdirs();
        // APPEND adds bob to the accounts the file already holds, so entries written by other
        // tests stay in place.
        Files.write(new File(servers, "accounts").toPath(), "bob:pw1\n".getBytes(StandardCharsets.UTF_8),
            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        Properties seed = new Properties();
        try (InputStream in = EdgeActivationJobTest.class.getResourceAsStream("/seed.properties")) {
            seed.load(in);
        }
        // The services URL names the shared run's server. Its port goes into the edge stub below,
        // so the edge client signs in against that server.
        URL services = new URL(seed.getProperty("device.settings.config.servicesurl").substring("string:".length()));
        // This run's screens and alerts stay apart from the shared run's screens; the finally
        // block always stops it.
        PhoneRun run = GuiSteps.ownRun();
        try {
            GuiSteps gui = new GuiSteps(run);
            int m = run.mark();
            // Writing the stub sets the edge client's mode and state. The mode line carries the
            // address and port of the shared run's server taken from the services URL.
            Files.write(new File(run.root(), "stubs/edge").toPath(),
                ("mode 2 127.0.0.1:" + services.getPort() + "\nstate 4\n").getBytes(StandardCharsets.UTF_8));
            run.await("gui showPage EdgeLogin true", m);
            // The first alert shows as the login page opens, and the page then takes the focus, so
            // it is dismissed with focus true.
            dismissAlert(run, gui, m, true);

            m = run.mark();
            signIn(run, gui, "wrong");
            run.await("edge signin http://127.0.0.1:\\d+/edge/signin rc=401", m);
            // The failure shows as an alert page whose name ends in a number, matched here by \d+,
            // and whose title is SIGN_IN_FAILED.
            run.await("setPageTitle AlertModel-\\d+ SIGN_IN_FAILED", m);
            // After a refused password the focus does not move again, so the alert's first token
            // is the one to use.
            dismissAlert(run, gui, m, false);

            m = run.mark();
            signIn(run, gui, "pw1");
            run.await("edge signin http://127.0.0.1:\\d+/edge/signin rc=200", m);
            // A successful sign-in closes the login page, which shows up as showPage EdgeLogin
            // false.
            run.await("gui showPage EdgeLogin false", m);
        } finally {
            run.stop();
        }
    }

    /**
     * Job: the migration URI. A run of its own (it ends with the soft reset) opens a service of its
     * configuration whose menu, from the services server of the shared run, has an item Init:Migration;
     * picking it fires the URI, which the edge client answers by asking for a soft reset.
     */
    @Test
    public void migrationUriAsksForASoftReset() throws Exception {
        // The menu is served by the shared run's services server. This test's own run reaches it
        // through the service URL built below.
        File xsi = new File(PhoneRun.shared().root(), "servers/xsi");
        xsi.mkdirs();
        Files.write(new File(xsi, "migration.xml").toPath(), ("<CiscoIPPhoneMenu><Title>Migration</Title>"
            + "<MenuItem><Name>Migrate</Name><URL>Init:Migration</URL></MenuItem></CiscoIPPhoneMenu>")
            .getBytes(StandardCharsets.UTF_8));
        Properties seed = new Properties();
        try (InputStream in = EdgeActivationJobTest.class.getResourceAsStream("/seed.properties")) {
            seed.load(in);
        }
        // Replacing the file name in the services URL keeps the shared run's host and port, so the
        // new run fetches migration.xml from the same server.
        String url = seed.getProperty("device.settings.config.servicesurl").substring("string:".length())
            .replace("services.xml", "migration.xml");
        String mac = seed.getProperty("device.settings.network.macaddress");
        // The configuration file is named after the part of the seed MAC value that follows its
        // first ':'. It provisions one service pointing at the migration menu, so
        // CustomizedService has that service as its first row.
        PhoneRun run = GuiSteps.ownRun("tftp/" + mac.substring(mac.indexOf(':') + 1) + ".cnf.xml",
            "<device><deviceProtocol>SIP</deviceProtocol><phoneServices><provisioningType>0</provisioningType>"
            + "<service><name>Migration</name><url>" + url + "</url><vendor></vendor><category>0</category>"
            + "<serviceType>0</serviceType></service></phoneServices></device>");
        try {
            GuiSteps gui = new GuiSteps(run);
            int m = run.mark();
            gui.openSettings();
            // row finds the list index by the row's label, so the test does not depend on the
            // order of the rows.
            gui.open("Settings", row(run.await("DataListModel Settings ", m), "8007"), "NetworkAndService");
            m = run.mark();
            // The NetworkAndService list line has already been logged by the time the page opens,
            // so the latest such line is read without waiting.
            gui.open("NetworkAndService", row(run.last("DataListModel NetworkAndService ", 0), "8275"), "CustomizedService");
            gui.tap("CustomizedService", 0);
            run.await("gui showPage XsiMenu true", m);
            m = run.mark();
            gui.tap("XsiMenu", 0);
            // The soft reset request is the proof that the Init:Migration item reached the edge
            // client.
            run.await("xcmd Rebooting SOFT_RESET_REQUESTED", m);
        } finally {
            run.stop();
        }
    }

    /** The index of the row labelled label in a list model line. */
    private static int row(String line, String label) {
        // Finds "index":N and then, within the same JSON object (no '}' may come between them),
        // the wanted labelName. For example, {"index":3,...,"labelName":"8007"} gives 3.
        Matcher m = Pattern.compile("\"index\":(\\d+)[^}]*\"labelName\":\"" + label + "\"").matcher(line);
        // If the label is missing, the assertion message is the whole line.
        assertTrue(line, m.find());
        return Integer.parseInt(m.group(1));
    }

    /**
     * Presses OK on the sign-in failure alert shown from line from on, with its last token: it is
     * given one as it shows, and one more as the sign-in takes the focus with it (focus).
     */
    private static void dismissAlert(PhoneRun run, GuiSteps gui, int from, boolean focus) throws Exception {
        // Finds the line where an alert page was shown, starting from the caller's mark, so an
        // alert shown earlier is not picked up.
        int shown = run.lineOf("gui showPage AlertModel-\\d+ true", from, 20000);
        // The alert's page name is the third space-separated token of its showPage line, such as
        // AlertModel-7.
        String alert = run.await("gui showPage AlertModel-\\d+ true", shown).split(" ")[2];
        int token = run.lineOf("gui setPageCallbackToken " + alert + " ", shown, 20000);
        // Passes the line of the alert's first token, or the line after it when the sign-in page
        // took the focus, so that the press carries the alert's latest token.
        run.token(alert, focus ? token + 1 : token);
        // After the press, waits until the login page shows again, so the next step acts on
        // EdgeLogin.
        gui.press(alert, 3, "gui showPage EdgeLogin true");
    }

    private static void signIn(PhoneRun run, GuiSteps gui, String password) throws Exception {
        int m = run.mark();
        gui.type("EdgeLogin", 0, "bob");
        gui.type("EdgeLogin", 1, password);
        // The softkeys are sent again as the fields change. Waiting until SIGN_IN is enabled keeps
        // the softkey press from landing on a disabled key.
        run.await("setPageSoftkeys EdgeLogin .*\"SIGN_IN\",\"skFeature\":\"\",\"skEnabled\":true", m);
        gui.softKey("EdgeLogin", 1);
    }
}
