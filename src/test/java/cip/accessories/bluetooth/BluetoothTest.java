/*
 * Drives Bluetooth end to end on a running phone. send writes lines to the bt stub's FIFO to
 * announce devices, pairings and connections, and the test presses keys and softkeys through
 * signals. Each step waits from a fresh mark for the stub's and the GUI's log lines. A softkey
 * press needs the page's current token, so after a GUI update that gives one, run.token is called
 * on that exact line first. The two public helpers are meant for a phone of their own, run one
 * after the other across a restart in the same folder.
 */
package cip.accessories.bluetooth;

import cip.PhoneRun;
import cip.callhist.DataAppsRun;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.junit.Test;

/**
 * Bluetooth from the settings (User Preferences, as the desk phone shows it): switching it on
 * starts the radio, the Bluetooth page lists the paired headset that connects and the devices
 * nearby that discovery finds, and the headset is disconnected, connected again and forgotten
 * through the accessory list. On the page opened afresh, the headset and then the phone nearby
 * pair with the default PIN when their rows are selected, each listed once; the phone connects,
 * is let read its phone book (the prompt's Yes), and both are forgotten.
 */
public class BluetoothTest {

    /**
     * Hardware address of the headset that the two restart helpers pair and then expect back.
     */
    private static final String JABRA = "00:11:22:33:44:66";

    @Test
    public void switchOnDiscoverDisconnectConnectForget() throws Exception {
        PhoneRun run = PhoneRun.shared();
        // Announces a headset already paired and a phone nearby, before Bluetooth is switched on.
        send(run, "device 00:11:22:33:44:55 Headset500 0x240404");
        send(run, "paired 00:11:22:33:44:55");
        send(run, "device 00:aa:bb:cc:dd:ee MyPhone 0x5a020c");
        int m = openUserPreferences(run, "Off");
        // While the row shows Off, softkey 2 on User Preferences switches Bluetooth on, and the
        // stub logs the radio coming up.
        DataAppsRun.softKey(run, "UserPreferences", 2);
        run.await("bt radio on", m);
        send(run, "connect 00:11:22:33:44:55");
        run.await("bt connect 00:11:22:33:44:55", m);
        Thread.sleep(1000);

        m = run.mark();
        // Key 125, sent with last argument 0 then 1, opens the Bluetooth page. Its first row, the
        // connected headset, shows the disconnect and forget softkeys.
        run.signal("postKeyEvent", "string:UserPreferences", "int32:125", "int32:0");
        run.signal("postKeyEvent", "string:UserPreferences", "int32:125", "int32:1");
        run.await("gui setPageSoftkeys Bluetooth .*\"DISCONNECT\".*\"FORGET\"", m);
        // the phone discovered: the page's token is given again after its row
        run.token("Bluetooth", run.lineOf("gui setPageDataListModel Bluetooth .*Headset500.*MyPhone", m, 20000));

        m = run.mark();
        // Softkey 1 is Disconnect while the headset is connected; afterwards the page offers
        // Connect there, and the next press reconnects.
        DataAppsRun.softKey(run, "Bluetooth", 1);
        run.await("gui startToast .*ACCESSORY_DISCONNECTED_S", m);
        run.token("Bluetooth", run.lineOf("gui setPageSoftkeys Bluetooth .*\"CONNECT\".*\"FORGET\"", m, 20000));
        m = run.mark();
        DataAppsRun.softKey(run, "Bluetooth", 1);
        run.await("bt connect 00:11:22:33:44:55", m);
        run.token("Bluetooth", run.lineOf("gui setPageSoftkeys Bluetooth .*\"DISCONNECT\".*\"FORGET\"", m, 20000));
        m = run.mark();
        // Softkey 2 forgets the headset: the stub is told to unpair, and a list holding the phone
        // is sent again.
        DataAppsRun.softKey(run, "Bluetooth", 2);
        run.await("bt unpair 00:11:22:33:44:55", m);
        run.await("gui setPageDataListModel Bluetooth \\[\\{[^\\]]*MyPhone[^\\]]*\\]$", m);
        m = run.mark();
        // Key 184 leaves the Bluetooth page, and the awaited disposePage shows User Preferences
        // closing with it.
        run.signal("postKeyEvent", "string:Bluetooth", "int32:184", "int32:0");
        run.await("gui disposePage UserPreferences", m);

        // Reopened with Bluetooth now On; Select opens a fresh Bluetooth page that lists both
        // devices.
        m = openUserPreferences(run, "On");
        run.signal("postKeyEvent", "string:UserPreferences", "int32:125", "int32:0");
        run.signal("postKeyEvent", "string:UserPreferences", "int32:125", "int32:1");
        run.await("gui setPageDataListModel Bluetooth .*Headset500.*MyPhone", m);
        m = run.mark();
        // Select on the first row, the headset forgotten earlier, pairs it again, and the stub
        // logs its connect.
        run.signal("postKeyEvent", "string:Bluetooth", "int32:125", "int32:0");
        run.signal("postKeyEvent", "string:Bluetooth", "int32:125", "int32:1");
        run.await("bt connect 00:11:22:33:44:55", m);
        // the next discovery lists the phone once, beside the headset now paired
        run.await("gui setPageDataListModel Bluetooth \\[\\{[^}]*\"Headset500\",\"value\":\"8057\"[^}]*\\},\\{[^}]*\"MyPhone\"[^}]*\\}\\]$", m);
        m = run.mark();
        // Key 122 moves the selection one row down, to the phone at index 1, which Select then
        // pairs; the stub reports the PIN accepted before the connect.
        run.signal("postKeyEvent", "string:Bluetooth", "int32:122", "int32:0");
        run.await("gui setPageSelectedIndex Bluetooth 1", m);
        run.signal("postKeyEvent", "string:Bluetooth", "int32:125", "int32:0");
        run.signal("postKeyEvent", "string:Bluetooth", "int32:125", "int32:1");
        run.await("bt pin \\d+ accepted", m);
        run.await("bt connect 00:aa:bb:cc:dd:ee", m);
        run.await("gui startToast .*ACCESSORY_CONNECTED_S", m);
        run.await("gui setPageDataListModel Bluetooth \\[\\{[^}]*\"labelName\":\"MyPhone\",\"value\":\"8057\"", m);
        // The phone's connect raises a contacts-sync alert whose generated page name is the third
        // field of the title line. shownToken waits for that page's token before Yes is pressed.
        String alert = run.await("gui setPageTitle (AlertModel-\\d+) SYNC_CONTACTS", m).split(" ")[2];
        run.shownToken(alert, m);
        m = run.mark();
        DataAppsRun.softKey(run, alert, 2); // Yes: the phone book is read
        run.await("bt pbap 00:aa:bb:cc:dd:ee \\d+ sync", m);
        run.await("gui disposePage " + alert, m);
        run.await("gui showPage Settings true", m); // Settings gets the focus back at its top
        run.signal("postKeyEvent", "string:Settings", "int32:125", "int32:0");
        run.signal("postKeyEvent", "string:Settings", "int32:125", "int32:1");
        run.await("gui showPage UserPreferences true", m);
        m = run.mark();
        run.signal("postKeyEvent", "string:UserPreferences", "int32:125", "int32:0");
        run.signal("postKeyEvent", "string:UserPreferences", "int32:125", "int32:1");
        // a new Bluetooth page (the one under Settings still lists too): its last token comes
        // with the selection it sets as it shows, before it lists the phone first
        run.await("gui setPageDataListModel Bluetooth \\[\\{[^}]*\"labelName\":\"MyPhone\",\"value\":\"8057\"",
            run.lineOf("gui setPageSelectedIndex Bluetooth ", run.lineOf("gui showPage Bluetooth true", m, 20000), 20000));
        m = run.mark();
        // Softkey 2 on the new page forgets the phone, listed first, which leaves a single device
        // in the list.
        DataAppsRun.softKey(run, "Bluetooth", 2);
        run.await("gui setPageDataListModel Bluetooth \\[\\{[^}]*\"value\":\"8057\"[^}]*\\}\\]$", m);
        // the connected device left, selected: its softkeys, with their token
        run.token("Bluetooth", run.lineOf("gui setPageSoftkeys Bluetooth .*\"DISCONNECT\".*\"FORGET\"", m, 20000));
        // Softkey 2 again, on the remaining headset; the stub is asked to unpair both devices, so
        // the test ends with nothing paired.
        DataAppsRun.softKey(run, "Bluetooth", 2);
        run.await("bt unpair 00:aa:bb:cc:dd:ee", m);
        run.await("bt unpair 00:11:22:33:44:55", m);
        run.signal("postKeyEvent", "string:Bluetooth", "int32:184", "int32:0");
    }

    /**
     * On a running phone of its own with Bluetooth off: switches Bluetooth on and pairs (PIN 0000)
     * and connects the headset Jabra_Talk from the Bluetooth page, then goes home.
     */
    public static void switchOnAndPairHeadset(PhoneRun run) throws Exception {
        // The headset is only announced, not marked paired, so selecting its row pairs it with a
        // PIN.
        send(run, "device " + JABRA + " Jabra_Talk 0x240404");
        int m = openUserPreferences(run, "Off");
        DataAppsRun.softKey(run, "UserPreferences", 2);
        run.await("bt radio on", m);
        m = run.mark();
        run.signal("postKeyEvent", "string:UserPreferences", "int32:125", "int32:0");
        run.signal("postKeyEvent", "string:UserPreferences", "int32:125", "int32:1");
        run.await("gui setPageDataListModel Bluetooth \\[\\{[^}]*\"labelName\":\"Jabra_Talk\",\"value\":\"8059\"", m);
        m = run.mark();
        run.signal("postKeyEvent", "string:Bluetooth", "int32:125", "int32:0");
        run.signal("postKeyEvent", "string:Bluetooth", "int32:125", "int32:1");
        run.await("bt pin \\d+ accepted", m);
        run.await("bt connect " + JABRA, m);
        run.await("gui startToast .*ACCESSORY_CONNECTED_S Jabra_Talk", m);
        run.await("gui setPageDataListModel Bluetooth \\[\\{[^}]*\"labelName\":\"Jabra_Talk\",\"value\":\"8057\"", m);
        m = run.mark();
        run.signal("postKeyEvent", "string:Bluetooth", "int32:184", "int32:0");
        run.await("gui disposePage UserPreferences", m);
    }

    /**
     * After switchOnAndPairHeadset and a start in the same run folder: Bluetooth is on, and the
     * headset (announced again) is listed paired, not connected, with CONNECT and FORGET.
     */
    public static void assertHeadsetPairedAfterRestart(PhoneRun run) throws Exception {
        send(run, "device " + JABRA + " Jabra_Talk 0x240404");
        int m = openUserPreferences(run, "On");
        // Searches from the first log line, because the radio-on line can come before the mark
        // taken when the settings page was opened.
        run.await("bt radio on", 0);
        run.signal("postKeyEvent", "string:UserPreferences", "int32:125", "int32:0");
        run.signal("postKeyEvent", "string:UserPreferences", "int32:125", "int32:1");
        run.await("gui setPageDataListModel Bluetooth \\[\\{[^}]*\"labelName\":\"Jabra_Talk\",\"value\":\"8058\"", m);
        run.await("gui setPageSoftkeys Bluetooth .*\"CONNECT\".*\"FORGET\"", m);
        m = run.mark();
        run.signal("postKeyEvent", "string:Bluetooth", "int32:184", "int32:0");
        run.await("gui disposePage UserPreferences", m);
    }

    /** Opens Settings > User Preferences from the home screen; Bluetooth shows the given state. */
    private static int openUserPreferences(PhoneRun run, String bluetooth) throws Exception {
        int m = run.mark();
        // Key 175 on the home page opens Settings. Three presses of key 122 then move the
        // selection to index 3, the row that opens User Preferences.
        run.signal("postKeyEvent", "string:CallUi", "int32:175", "int32:0");
        run.await("gui showPage Settings true", m);
        for (int i = 0; i < 3; i++) {
            run.signal("postKeyEvent", "string:Settings", "int32:122", "int32:0");
        }
        run.await("gui setPageSelectedIndex Settings 3", m);
        m = run.mark();
        run.signal("postKeyEvent", "string:Settings", "int32:125", "int32:0");
        run.signal("postKeyEvent", "string:Settings", "int32:125", "int32:1");
        // The wait matches only a list whose Bluetooth row shows the expected state, so a caller
        // that passes the wrong state gets no match here.
        run.await("gui setPageDataListModel UserPreferences .*\"labelName\":\"Bluetooth\",\"value\":\"" + bluetooth + "\"", m);
        // the page's last token as it shows comes with its selection
        run.await("gui setPageSelectedIndex UserPreferences ", run.lineOf("gui showPage UserPreferences true", m, 20000));
        // Returns the mark taken before Select, so callers can wait for later lines of the same
        // opening.
        return m;
    }

    /**
     * Polls up to 100 times, 100 ms apart, for stubs/bt to exist as something other than a regular
     * file. It then writes one newline-terminated line, even if the wait ran out.
     */
    private static void send(PhoneRun run, String line) throws Exception {
        File f = new File(run.root(), "stubs/bt");
        for (int i = 0; i < 100 && !(f.exists() && !f.isFile()); i++) {
            Thread.sleep(100);
        }
        try (Writer w = new FileWriter(f)) {
            w.write(line + "\n");
        }
    }
}
