/*
 * Drives the phone's Wi-Fi settings pages through GuiSteps and checks the effects in the run's
 * log. Each scenario first writes the networks and the link state to the wlan stub file, then
 * opens pages and presses softkeys, awaiting log lines after a mark. run.mark() records a point in
 * the log, and every await that follows matches only lines written after it, so each mark must be
 * taken before the action it observes. joinHomeNet and awaitHomeNetJoined are public steps for
 * other tests, one before a restart in the same run folder and one after it; both go through
 * networkConnection and connect.
 */
package cip.wlan;

import static org.junit.Assert.assertTrue;

import cip.PhoneRun;
import cip.settingsmenu.GuiSteps;
import cip.userio.GuiInput;

import java.io.FileWriter;
import java.io.Writer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Wi-Fi scan and connect from the settings, with networks the run announces to the Wi-Fi
 * stand-in (and the Ethernet cable pulled, as Wi-Fi is offered only then): the list fills from the
 * scan, a wrong key fails, the right one connects; a PEAP network takes the user and password.
 */
public class WifiJobTest {

    /**
     * One run for the whole class, started before the first test and stopped after the last, so
     * the Wi-Fi state carries from one step to the next.
     */
    private static PhoneRun run;

    @BeforeClass
    public static void start() throws Exception {
        run = GuiSteps.ownRun();
    }

    @AfterClass
    public static void stop() {
        run.stop();
    }

    @Test
    public void scanListsTheAnnouncedNetworksAndTheKeyDecidesTheConnect() throws Exception {
        GuiSteps gui = new GuiSteps(run);
        gui.openSettings();
        gui.open("Settings", 4, "NetworkAndService");
        // three networks in range, and the Ethernet cable pulled: Wi-Fi is offered only then
        try (Writer w = new FileWriter(run.root() + "/stubs/wlan")) {
            // Each network line ends with the network's name, so a name with a space such as Guest
            // Wifi is still read whole; link down reports the cable pulled.
            w.write("network 1 2 4 secret123 HomeNet\nnetwork 2 0 3 - Guest Wifi\nnetwork 1 4 1 alice:pw123 Corp\nlink down\n");
        }
        Thread.sleep(1000);
        // The mark is taken after the pause, so the awaits below see only what opening the page
        // brings.
        int m = run.mark();
        gui.open("NetworkAndService", 0, "NetworkConnection");
        gui.focused("NetworkConnection", m);
        // Softkey 2 toggles Wi-Fi, and the press counts only once the list shows the toggle on.
        gui.press("NetworkConnection", 2, "updatePageDataListModel NetworkConnection .*TOGGLE_ON"); // Wi-Fi on

        m = run.mark();
        gui.open("NetworkConnection", 0, "WifiConnection");
        // Both names must appear in one list line, in this order, proving that the scan filled the
        // list.
        run.await("setPageDataListModel WifiConnection .*HomeNet.*Guest Wifi", m);

        gui.open("WifiConnection", 0, "WifiProfilePsk");
        // The wrong key must end in state 7, and the page then returns to the Wi-Fi list; the
        // await uses the mark taken before the list opened.
        connect(run, gui, "wrongpass", 7);
        run.await("gui showPage WifiConnection true", m);

        m = run.mark();
        gui.open("WifiConnection", 0, "WifiProfilePsk");
        connect(run, gui, "secret123", 9);
        // After the right key the list marks HomeNet with a checkmark while the other networks
        // stay listed.
        String list = run.await("DataListModel WifiConnection .*HomeNet\",\"value\":\"checkmark\"", m);
        assertTrue(list, list.contains("Guest Wifi"));

        // the connected network's page forgets it: the profile goes and the connection drops
        m = run.mark();
        gui.open("WifiConnection", 0, "WifiForgetNetwork");
        gui.focused("WifiForgetNetwork", m);
        // Softkey 1 on the forget page must make the native side disconnect HomeNet.
        gui.press("WifiForgetNetwork", 1, "wlanNative: disconnect \"HomeNet\"");
        run.await("gui showPage WifiConnection true", m);

        // the PEAP network (mode 4), row 2 once the list is scanned again, joined as the page asks,
        // EAP-auto (7), with user and password
        run.await("DataListModel WifiConnection .*\"index\":2,\"type\":15,\"labelName\":\"3  Corp\"", m);
        m = run.mark();
        gui.open("WifiConnection", 2, "WifiProfile8021x");
        gui.type("WifiProfile8021x", 2, "alice");
        gui.type("WifiProfile8021x", 3, "pw123");
        // Apply is enabled only after both the user and the password have been typed.
        run.await("setPageSoftkeys WifiProfile8021x .*\"SK_APPLY\",\"skEnabled\":true", m);
        m = run.mark();
        gui.press("WifiProfile8021x", 1, "wlanNative: connect \"Corp\" mode 7 -> state 9");
        // the Wi-Fi page shows again and selects its first row, with its last token
        run.await("gui setPageSelectedIndex WifiConnection 0", run.lineOf("WlanSettingModel activated: set index to 0", m, 20000));

        // Wi-Fi off, then on again, from the network connection page
        m = run.mark();
        // Softkey 3 goes back to the network connection page.
        gui.press("WifiConnection", 3, "gui showPage NetworkConnection true"); // Back
        gui.focused("NetworkConnection", m);
        m = run.mark();
        gui.press("NetworkConnection", 2, "updatePageDataListModel NetworkConnection .*TOGGLE_OFF");
        // Waits for the softkey update that turning Wi-Fi off brings before pressing the toggle
        // again.
        run.token("NetworkConnection", m); // the softkeys the toggle changes
        gui.press("NetworkConnection", 2, "updatePageDataListModel NetworkConnection .*TOGGLE_ON");
    }

    /**
     * From the idle screen: HomeNet (PSK, key secret123) in range and the Ethernet cable pulled,
     * Wi-Fi on (NetworkConnection softkey 2) and HomeNet joined, then Home. The stand-in keeps the
     * profile, the settings keep Wi-Fi on and the profile: a restart joins it again.
     */
    public static void joinHomeNet(PhoneRun run) throws Exception {
        // Leaves the run with only HomeNet in range and the cable pulled, on the network
        // connection page.
        GuiSteps gui = networkConnection(run);
        gui.press("NetworkConnection", 2, "updatePageDataListModel NetworkConnection .*TOGGLE_ON");
        int m = run.mark();
        gui.open("NetworkConnection", 0, "WifiConnection");
        run.await("setPageDataListModel WifiConnection .*HomeNet", m);
        gui.open("WifiConnection", 0, "WifiProfilePsk");
        // State 9 is the outcome the right key gave in the scan test.
        connect(run, gui, "secret123", 9);
        GuiInput.home(run);
    }

    /**
     * After a restart in the run folder of joinHomeNet, from the idle screen: with HomeNet in range
     * and the cable pulled again, Wi-Fi is on and HomeNet is joined again; then Home.
     */
    public static void awaitHomeNetJoined(PhoneRun run) throws Exception {
        // The mark comes before the stub is written, because the saved profile may be joined as
        // soon as HomeNet is in range.
        int m = run.mark();
        GuiSteps gui = networkConnection(run);
        run.await("DataListModel NetworkConnection .*\"labelName\":\"8012\",\"value\":\"TOGGLE_ON\"", m);
        // The join happens without any key being typed, so it must come from the kept profile.
        run.await("wlanNative: connect \"HomeNet\" mode 2 -> state 9", m);
        m = run.mark();
        gui.open("NetworkConnection", 0, "WifiConnection");
        run.await("DataListModel WifiConnection .*HomeNet\",\"value\":\"checkmark\"", m);
        GuiInput.home(run);
    }

    /** Puts HomeNet in range, pulls the cable and opens NetworkConnection from the idle screen. */
    private static GuiSteps networkConnection(PhoneRun run) throws Exception {
        GuiSteps gui = new GuiSteps(run);
        gui.openSettings();
        gui.open("Settings", 4, "NetworkAndService");
        // Replaces the whole stub file, so any networks announced before are gone.
        try (Writer w = new FileWriter(run.root() + "/stubs/wlan")) {
            w.write("network 1 2 4 secret123 HomeNet\nlink down\n");
        }
        // The mark is taken after this pause, so the awaits that follow see only what opening the
        // page brings.
        Thread.sleep(1000);
        int m = run.mark();
        gui.open("NetworkAndService", 0, "NetworkConnection");
        gui.focused("NetworkConnection", m);
        return gui;
    }

    /** Types the key, applies and waits for the Wi-Fi state the stand-in reports. */
    private static void connect(PhoneRun run, GuiSteps gui, String key, int state) throws Exception {
        // Example: key secret123 with state 9 awaits the line connect "HomeNet" mode 2 -> state 9;
        // the step is fixed to HomeNet on the PSK page.
        int m = run.mark();
        gui.type("WifiProfilePsk", 2, key);
        // Apply is pressed only once it is enabled; pressed earlier, the press would find it still
        // greyed out.
        run.await("setPageSoftkeys WifiProfilePsk .*\"SK_APPLY\",\"skEnabled\":true", m);
        gui.press("WifiProfilePsk", 1, "wlanNative: connect \"HomeNet\" mode 2 -> state " + state);
    }
}
