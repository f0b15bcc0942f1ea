/*
 * Drives the settings pages of a running phone through GuiSteps and checks the lines sent to the
 * GUI. Tests that only browse share one run started before the class, and reach the menu through
 * settings(), which presses Home first. Tests that restart, reset or need a config file start
 * their own run with ownRun and stop it in finally. Rows and softkeys are addressed by index, and
 * each step marks the output before it acts, so its wait sees only newer lines. Files written
 * under stubs/ feed events to the native side, such as an incoming call or interface counters.
 */
package cip.settingsmenu;

import static org.junit.Assert.assertTrue;

import cip.PhoneRun;
import cip.userio.GuiInput;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Settings key opens the settings menu of the seeded desk model; its rows open their pages and
 * Back leaves them. A configuration's phone password locks the menu; saved network settings and the
 * resets are handed to ResetService. The problem report page starts the report tool; audio, screen
 * and accessibility preferences keep what is chosen.
 */
public class SettingsMenuJobTest {

    private static PhoneRun run;

    @BeforeClass
    public static void start() throws Exception {
        // One run for the browsing tests; what one test leaves saved, such as brightness or a
        // ringtone, carries into the next.
        run = GuiSteps.ownRun();
    }

    @AfterClass
    public static void stop() {
        run.stop();
    }

    @Test
    public void settingsMenuOpensUserPreferencesAndNetworkPages() throws Exception {
        // The mark is taken before settings(), so the menu's list line, printed as it opens, is
        // caught.
        int m = run.mark();
        GuiSteps gui = settings();
        String rows = run.await("DataListModel Settings ", m);
        assertTrue(rows, rows.contains("\"labelName\":\"UserPreferences\""));
        // The ethernet row is present with full access; the password test expects it hidden with
        // basic access.
        assertTrue(rows, rows.contains("\"iconValue\":\"ethernet\""));

        m = run.mark();
        gui.open("Settings", 3, "UserPreferences");
        run.await("DataListModel UserPreferences ", m);
        // Focus is awaited before Back so that the softkey carries the page's last token.
        gui.focused("UserPreferences", m);
        gui.press("UserPreferences", 3, "gui showPage Settings true"); // Back

        m = run.mark();
        gui.open("Settings", 4, "NetworkAndService");
        String network = run.await("DataListModel NetworkAndService ", m);
        assertTrue(network, network.contains("NETWORK_SETTINGS"));
        // security settings: read-only rows (mode, LSC state: 1, none installed) and Back only
        m = run.mark();
        gui.open("NetworkAndService", 3, "SecuritySetup");
        String security = run.await("DataListModel SecuritySetup ", m);
        assertTrue(security, security.contains("\"labelName\":\"696\",\"value\":\"0\"")
            && security.contains("\"labelName\":\"829\",\"value\":\"1\""));
        // Softkeys must offer Back and no Apply, since the rows cannot be changed.
        String keys = run.await("gui setPageSoftkeys SecuritySetup ", m);
        assertTrue(keys, keys.contains("SK_BACK") && !keys.contains("SK_APPLY"));
    }

    @Test
    public void phoneInformationAndStatusPagesShowTheSettings() throws Exception {
        int m = run.mark();
        GuiSteps gui = settings();
        gui.open("Settings", 1, "DeviceInfo");
        String info = run.await("DataListModel DeviceInfo ", m);
        // model, MAC, address and load of the seed
        for (String value : new String[] {"DP-9861", "00000C000001", "127.0.0.1", "sip98xx.pc-1-0-0"}) {
            assertTrue(info, info.contains("\"value\":\"" + value + "\""));
        }
        gui.focused("DeviceInfo", m);
        gui.press("DeviceInfo", 3, "gui showPage Settings true"); // Back
        gui.open("Settings", 2, "IssuesAndDiagnostics");
        // problem report: a description enables Submit, which starts the tool; its progress page
        // shows until the report is uploaded
        gui.open("IssuesAndDiagnostics", 2, "ReportProblem");
        gui.open("ReportProblem", 2, "ProblemDescription");
        m = run.mark();
        // Row 1 of the description page returns to ReportProblem; the mark before it lets focused
        // find that return.
        gui.open("ProblemDescription", 1, "ReportProblem");
        gui.focused("ReportProblem", m);
        m = run.mark();
        // Submit is softkey 1 and opens the progress page.
        gui.press("ReportProblem", 1, "gui showPage PrtAnimate true"); // Submit
        run.await("gui setPageLabel PrtAnimate PRTAnimate 8099 ", m);
        // The upload can take up to 60000, the same limit the report job uses.
        run.await("prt upload http://127.0.0.1:\\d+/prt/upload rc=200", m, 60000);
        // The third word of the prompt line is the alert's page name, used for its token and its
        // OK.
        String alert = run.await("gui setPagePrompt AlertModel-\\d+ DATA_UPLOADED_SUCCESSFULLY ", m).split(" ")[2];
        run.shownToken(alert, m);
        gui.press(alert, 3, "gui showPage " + alert + " false"); // OK
        // After the alert's OK, settings() presses Home and opens the menu again.
        settings().open("Settings", 2, "IssuesAndDiagnostics");
        gui.open("IssuesAndDiagnostics", 1, "DiagnosticsList");
        gui.open("DiagnosticsList", 0, "DeviceStatus");
        gui.open("DeviceStatus", 0, "NetworkStatistics");
        m = run.mark();
        // Writing this line hands interface counters to the native property side; the statistics
        // page must then show 22 as RxFrames.
        try (Writer w = new FileWriter(run.root() + "/stubs/NativePropertyManager")) {
            w.write("info ethernet 11|0|0|0|22|33|0|0|0\n"); // tx, ..., rx, broadcasts
        }
        run.await("DataListModel NetworkStatistics .*\"RxFrames\",\"value\":\"22\"", m);
        // Clear empties the counters, so RxFrames is expected blank.
        gui.press("NetworkStatistics", 1, "DataListModel NetworkStatistics .*\"RxFrames\",\"value\":\"\""); // Clear
        gui.press("NetworkStatistics", 3, "gui showPage DeviceStatus true"); // Back
        gui.open("DeviceStatus", 2, "CallStatisticsList");
        m = run.mark();
        gui.open("CallStatisticsList", 0, "AudioCallStatistics");
        run.await("DataListModel AudioCallStatistics .*\"RcvrPackets\"", m);
    }

    @Test
    public void brightnessAndWallpaperAreSaved() throws Exception {
        GuiSteps gui = settings();
        gui.open("Settings", 3, "UserPreferences");
        gui.open("UserPreferences", 2, "ScreenPreferences");
        // The mark precedes opening, so both the brightness line and the page's focus are found
        // after it.
        int m = run.mark();
        gui.open("ScreenPreferences", 0, "Brightness");
        // The slider value is sent as a signal, not as a tap.
        run.signal("saveSliderValue", "string:Brightness", "int32:7");
        run.await("kem brightness 0 7", m); // the stored brightness reaches the display
        gui.focused("Brightness", m);
        gui.press("Brightness", 3, "gui showPage ScreenPreferences true"); // Back
        gui.open("ScreenPreferences", 1, "WallPaper"); // the appearance menu
        m = run.mark();
        gui.open("WallPaper", 0, "SystemWallPaper");
        String walls = run.await("DataListModel SystemWallPaper ", m);
        assertTrue(walls, walls.contains("\"value\":\"bluedark\""));
        gui.tap("SystemWallPaper", 2);
        run.await("gui setPageSelectedIndex SystemWallPaper 2", m); // the row's token comes right before it
        // Apply must put bluedark into the device info sent to the GUI.
        gui.press("SystemWallPaper", 1, "gui setDeviceDeviceInfo .*\"wallPaper\":\"bluedark\""); // Apply
    }

    @Test
    public void accessibilityRowShowsTheChosenFontSize() throws Exception {
        GuiSteps gui = settings();
        int m = run.mark();
        gui.open("Settings", 5, "AccessibilityMenu");
        // The row reads REGULAR_SIZE before the change; after row 2 and Back it must read
        // LARGE_SIZE.
        run.await("DataListModel AccessibilityMenu .*\"FONTSIZE\",\"value\":\"REGULAR_SIZE\"", m);
        gui.open("AccessibilityMenu", 1, "FontSize");
        m = run.mark();
        gui.tap("FontSize", 2);
        run.await("gui setPageSelectedIndex FontSize 2", m); // the row's token comes right before it
        m = run.mark();
        gui.press("FontSize", 3, "gui showPage AccessibilityMenu true"); // Back
        run.await("DataListModel AccessibilityMenu .*\"FONTSIZE\",\"value\":\"LARGE_SIZE\"", m);
        gui.open("AccessibilityMenu", 1, "FontSize");
        m = run.mark();
        // A tap applies at once: row 0 sends font level 0 with no Apply pressed.
        gui.tap("FontSize", 0);
        run.await("gui setFontLevel 0", m);
    }

    @Test
    public void audioPreferencesRingtoneMicrophoneAndPath() throws Exception {
        GuiSteps gui = settings();
        gui.open("Settings", 3, "UserPreferences");
        gui.open("UserPreferences", 1, "AudioPreferences");
        gui.open("AudioPreferences", 0, "RingToneAndVolumeMenu");
        int m = run.mark();
        gui.open("RingToneAndVolumeMenu", 0, "RingList");
        String rings = run.await("DataListModel RingList ", m);
        assertTrue(rings, rings.contains("\"labelName\":\"Ripples\""));
        // Row 2 is selected first, so that Play and Apply act on Ripples.
        gui.tap("RingList", 2);
        gui.press("RingList", 2, "media file \\d+ play .*Ripples"); // Play
        gui.press("RingList", 1, "DataListModel RingList .*\"checkmark\"[^}]*\"Ripples\""); // Apply
        gui.press("RingList", 3, "gui showPage RingToneAndVolumeMenu true"); // Back
        // ringtone volume: Down plays the ring at the level the page then shows
        gui.open("RingToneAndVolumeMenu", 1, "RingToneVolume");
        m = run.mark();
        gui.press("RingToneVolume", 1, "media file \\d+ play .*Ripples"); // Down
        // Takes the digits of the value field from the updated list; the ring that plays must
        // carry that same level.
        String level = run.await("gui updatePageDataListModel RingToneVolume ", m).replaceAll(".*\"value\":\"(\\d+)\".*", "$1");
        // A space follows the level, so a level of 1 does not match 10.
        run.await("media file \\d+ play .*Ripples.* level " + level + " ", m);
        m = run.mark();
        gui.press("RingToneVolume", 3, "gui showPage RingToneAndVolumeMenu true"); // Back
        gui.focused("RingToneAndVolumeMenu", m);
        gui.press("RingToneAndVolumeMenu", 3, "gui showPage AudioPreferences true");
        // microphone: the chosen noise mode is kept
        gui.open("AudioPreferences", 1, "SmartAudioMenu");
        gui.open("SmartAudioMenu", 0, "MicrophoneAudio");
        m = run.mark();
        // Row 1 is chosen and applied, and reopening must show NOISE_CANCELLATION checked; row 0
        // is chosen and applied afterward.
        gui.tap("MicrophoneAudio", 1);
        run.await("gui setPageSelectedIndex MicrophoneAudio 1", m); // the row's token comes right before it
        gui.press("MicrophoneAudio", 1, "gui showPage SmartAudioMenu true"); // Apply
        m = run.mark();
        gui.open("SmartAudioMenu", 0, "MicrophoneAudio");
        run.await("DataListModel MicrophoneAudio .*\"checkmark\"[^}]*\"NOISE_CANCELLATION\"", m);
        gui.tap("MicrophoneAudio", 0);
        run.await("gui setPageSelectedIndex MicrophoneAudio 0", m);
        m = run.mark();
        gui.press("MicrophoneAudio", 1, "gui showPage SmartAudioMenu true");
        gui.focused("SmartAudioMenu", m);
        gui.press("SmartAudioMenu", 3, "gui showPage AudioPreferences true");
        // audio path: a tapped row is the media's path at once
        gui.open("AudioPreferences", 2, "AudioPathSelection");
        m = run.mark();
        gui.tap("AudioPathSelection", 1); // analog headset
        run.await("media path 2 1", m);
        m = run.mark();
        gui.tap("AudioPathSelection", 0); // speaker again
        run.await("media path 1 1", m);
    }

    @Test
    public void restartIsRefusedDuringACallElseHandedToResetService() throws Exception {
        // A run of its own, as the call and the reboot would disturb the shared run.
        PhoneRun own = GuiSteps.ownRun();
        try {
            int m = own.mark();
            try (Writer w = new FileWriter(own.root() + "/stubs/sipcc")) {
                w.write("incoming 1 5551234\n");
            }
            own.await("media ringer \\d+ on", m);
            own.signal("postKeyEvent", "string:CallUi", "int32:172", "int32:0"); // off hook
            own.await("sipcc call \\d+ line 1 state 5", m);
            GuiSteps gui = new GuiSteps(own);
            gui.openSettings();
            gui.open("Settings", 6, "RestartAndReset");
            m = own.mark();
            gui.tap("RestartAndReset", 0);
            own.await("gui setPagePrompt AlertModel-\\d+ 8241 ", m); // not during a call
        } finally {
            own.stop();
        }
        // A second new run with no call, so that Restart reaches ResetService.
        own = GuiSteps.ownRun();
        try {
            GuiSteps gui = new GuiSteps(own);
            gui.openSettings();
            gui.open("Settings", 6, "RestartAndReset");
            int m = own.mark();
            gui.open("RestartAndReset", 0, "AlertModel-\\d+");
            // The run is new, so the alert is expected to be named AlertModel-0.
            own.shownToken("AlertModel-0", m);
            gui.press("AlertModel-0", 1, "ResetService rebootRequest"); // Restart
            // The reboot request is expected to end with the system unloading.
            own.await("SystemManager unloadAll: system is down", m);
        } finally {
            own.stop();
        }
    }

    @Test
    public void configPasswordLocksAndSettingsAccessRestrictsTheMenu() throws Exception {
        // The config in the tftp folder sets phonePassword 2468 and settingsAccess 2 before the
        // program starts.
        PhoneRun own = GuiSteps.ownRun("tftp/00000C000001.cnf.xml", "<device><deviceProtocol>SIP</deviceProtocol>"
            + "<commonProfile><phonePassword>2468</phonePassword></commonProfile>"
            + "<vendorConfig><settingsAccess>2</settingsAccess></vendorConfig></device>"); // basic access
        try {
            GuiSteps gui = new GuiSteps(own);
            int m = own.mark();
            // The Settings key is sent directly because openSettings waits for the menu, while the
            // password page shows first here.
            own.signal("postKeyEvent", "string:CallUi", "int32:175", "int32:0");
            own.signal("postKeyEvent", "string:CallUi", "int32:175", "int32:1");
            own.await("gui showPage AdminLogIn true", m);
            gui.type("AdminLogIn", 1, "1111");
            // A wrong password leaves the page with an error hint; the right one below opens the
            // menu.
            gui.press("AdminLogIn", 1, "gui setPageErrorHint AdminLogIn 8286"); // Apply: wrong password
            gui.type("AdminLogIn", 1, "2468");
            m = own.mark();
            gui.press("AdminLogIn", 1, "gui showPage Settings true");
            String rows = own.await("DataListModel Settings ", m);
            // Basic access keeps UserPreferences and hides the ethernet row.
            assertTrue(rows, rows.contains("\"labelName\":\"UserPreferences\"") && !rows.contains("\"iconValue\":\"ethernet\""));
        } finally {
            own.stop();
        }
    }

    @Test
    public void savedIPv4SetupIsValidatedAndAsksForAReset() throws Exception {
        PhoneRun own = GuiSteps.ownRun();
        try {
            GuiSteps gui = new GuiSteps(own);
            gui.openSettings();
            gui.open("Settings", 4, "NetworkAndService");
            gui.open("NetworkAndService", 0, "NetworkConnection");
            int m = own.mark();
            gui.open("NetworkConnection", 0, "IPV4Setup");
            gui.focused("IPV4Setup", m);
            // Softkey 2 turns DHCP off, and the list then shows the IP address row to type into.
            gui.press("IPV4Setup", 2, "DataListModel IPV4Setup .*\"IPAddress\""); // DHCP off
            // type returns the line after the page's token, and own.token starts from there to
            // find the second token, which the softkeys carry.
            own.token("IPV4Setup", gui.type("IPV4Setup", 1, "127.0.0.2")); // IPV4Setup gives two tokens for a text
            m = own.mark();
            gui.press("IPV4Setup", 1, "gui setPagePrompt AlertModel-\\d+ 8208 "); // Apply: a reserved address
            own.shownToken("AlertModel-0", m);
            m = own.mark();
            gui.press("AlertModel-0", 3, "gui showPage IPV4Setup true"); // OK
            gui.focused("IPV4Setup", m);
            gui.press("IPV4Setup", 3, "gui showPage NetworkConnection true"); // Back drops the change
            m = own.mark();
            gui.open("NetworkConnection", 0, "IPV4Setup");
            gui.focused("IPV4Setup", m);
            gui.press("IPV4Setup", 2, "DataListModel IPV4Setup .*\"IPAddress\"");
            // Only the second DNS server changes this time, and Apply saves it.
            own.token("IPV4Setup", gui.type("IPV4Setup", 5, "10.0.0.53")); // second DNS server
            m = own.mark();
            gui.press("IPV4Setup", 1, "saved IPV4Setup");
            // DHCP turned off: the DHCP request that takes the static addresses
            own.await("resetState:RE_DHCP_REQUEST .*dhcpOption:DHCPv4_DISABLED", m);
            own.await("xcmd Rebooting RE_DHCP_REQUEST", m);
            // the saved settings update the network page, and its token, a few times more: Home
            // leaves it, and the menu opens again
            own.signal("postKeyEvent", "string:CallUi", "int32:184", "int32:0");
            own.signal("postKeyEvent", "string:CallUi", "int32:184", "int32:1");
            own.await("gui showPage CallUi true", m);
            gui.openSettings();
            gui.open("Settings", 4, "NetworkAndService");
            m = own.mark();
            gui.open("NetworkAndService", 1, "SettingsNetworkStatus");
            own.await("DataListModel SettingsNetworkStatus .*\"8016\",\"value\":\"10.0.0.53\"", m);
        } finally {
            own.stop();
        }
    }

    @Test
    public void resetSecurityAndFactoryResetAreHandedToResetService() throws Exception {
        // A CTL file exists before the start, so the security reset has something to delete.
        PhoneRun own = GuiSteps.ownRun("security/ctl", "1 1 CN=cucm\n");
        try {
            GuiSteps gui = new GuiSteps(own);
            gui.openSettings();
            gui.open("Settings", 6, "RestartAndReset");
            int m = own.mark();
            gui.tap("RestartAndReset", 1);
            // The alert's name is the third word of its showPage line.
            String alert = own.await("gui showPage AlertModel-\\d+ true", m).split(" ")[2];
            own.shownToken(alert, m);
            m = own.mark();
            gui.press(alert, 1, "xcmd Rebooting RE_DHCP_REQUEST"); // Reset: the trust lists go, DHCP again
            // Checked right after the reboot line, so the CTL file must be gone by then.
            assertTrue(!new File(own.root(), "security/ctl").exists());
            gui.openSettings();
            gui.open("Settings", 6, "RestartAndReset");
            m = own.mark();
            // Row 2 is the factory reset; like the security reset, it is confirmed with softkey 1
            // of its alert.
            gui.tap("RestartAndReset", 2);
            alert = own.await("gui showPage AlertModel-\\d+ true", m).split(" ")[2];
            own.shownToken(alert, m);
            m = own.mark();
            gui.press(alert, 1, "xcmd Rebooting FACTORY_RESET_REQUEST");
            own.await("Preferences: performed factory-reset", m);
            own.await("SystemManager unloadAll: system is down", m);
        } finally {
            own.stop();
        }
    }

    /**
     * From the idle screen, with the Ethernet cable in: types vlan as the admin VLAN of the VLAN
     * page (NetworkConnection row 2) and applies it, then goes Home. The saved page is written to
     * the store, and a restart keeps it.
     */
    public static void setAdminVlan(PhoneRun run, int vlan) throws Exception {
        GuiSteps gui = openVlan(run);
        int m = run.mark();
        gui.type("VLAN", 0, String.valueOf(vlan));
        // Apply is enabled with a token, and the page gives one more right after
        int keys = run.lineOf("setPageSoftkeys VLAN .*\"SK_APPLY\",\"skEnabled\":true", m, 20000);
        run.token("VLAN", run.lineOf("^gui setPageCallbackToken VLAN ", keys, 20000) + 1);
        m = run.mark();
        // The saved VLAN line shows that the page's values reached the store.
        gui.press("VLAN", 1, "saved VLAN");
        run.await("gui showPage NetworkConnection true", m); // the saved page closes
        GuiInput.home(run);
    }

    /**
     * From the idle screen, with the Ethernet cable in (else the page shows the Wi-Fi network's
     * VLAN): waits for the VLAN page to show vlan as the admin VLAN, then goes Home.
     */
    public static void awaitAdminVlan(PhoneRun run, int vlan) throws Exception {
        int m = run.mark();
        openVlan(run);
        // The page must show vlan in the AdminVLANId row; this holds only with the Ethernet cable
        // in.
        run.await("DataListModel VLAN .*\"labelName\":\"AdminVLANId\",\"value\":\"" + vlan + "\"", m);
        GuiInput.home(run);
    }

    /** Opens the VLAN page from the idle screen and waits for its focus. */
    private static GuiSteps openVlan(PhoneRun run) throws Exception {
        GuiSteps gui = new GuiSteps(run);
        gui.openSettings();
        gui.open("Settings", 4, "NetworkAndService");
        gui.open("NetworkAndService", 0, "NetworkConnection");
        // The mark before the tap lets focused find this page's showPage line.
        int m = run.mark();
        gui.open("NetworkConnection", 2, "VLAN");
        gui.focused("VLAN", m);
        return gui;
    }

    /** Opens the settings menu from wherever the last test left the run. */
    private static GuiSteps settings() throws Exception {
        GuiSteps gui = new GuiSteps(run);
        // Home closes the pages the last test left open (the Settings key would close the menu)
        run.signal("postKeyEvent", "string:CallUi", "int32:184", "int32:0");
        run.signal("postKeyEvent", "string:CallUi", "int32:184", "int32:1");
        // Tries openSettings up to three times: a wait that fails throws AssertionError and is
        // retried, and the third failure, at i == 2, is rethrown.
        for (int i = 0; ; i++) {
            try {
                gui.openSettings();
                return gui;
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }
}
