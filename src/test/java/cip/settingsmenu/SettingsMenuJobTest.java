package cip.settingsmenu;

import static org.junit.Assert.assertTrue;

import cip.PhoneRun;

import java.io.FileWriter;
import java.io.Writer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Settings key opens the settings menu of the seeded desk model; its rows open their pages and
 * Back leaves them.
 */
public class SettingsMenuJobTest {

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
    public void settingsMenuOpensUserPreferencesAndNetworkPages() throws Exception {
        int m = run.mark();
        GuiSteps gui = settings();
        String rows = run.await("DataListModel Settings ", m);
        assertTrue(rows, rows.contains("\"labelName\":\"UserPreferences\""));
        assertTrue(rows, rows.contains("\"iconValue\":\"ethernet\""));

        m = run.mark();
        gui.open("Settings", 3, "UserPreferences");
        run.await("DataListModel UserPreferences ", m);
        m = run.mark();
        gui.press("UserPreferences", 3, "gui showPage Settings true"); // Back

        m = run.mark();
        gui.open("Settings", 4, "NetworkAndService");
        String network = run.await("DataListModel NetworkAndService ", m);
        assertTrue(network, network.contains("NETWORK_SETTINGS"));
    }

    @Test
    public void brightnessSliderSavesItsValue() throws Exception {
        GuiSteps gui = settings();
        gui.open("Settings", 3, "UserPreferences");
        gui.open("UserPreferences", 2, "ScreenPreferences");
        gui.open("ScreenPreferences", 0, "Brightness");
        int m = run.mark();
        run.signal("saveSliderValue", "string:Brightness", "int32:7");
        run.await("kem brightness 0 7", m); // the stored brightness reaches the display
    }

    @Test
    public void ringtoneOfTheLinePreviewsAndIsChosen() throws Exception {
        GuiSteps gui = settings();
        gui.open("Settings", 3, "UserPreferences");
        gui.open("UserPreferences", 1, "AudioPreferences");
        gui.open("AudioPreferences", 0, "RingToneAndVolumeMenu");
        int m = run.mark();
        gui.open("RingToneAndVolumeMenu", 0, "RingList");
        String rings = run.await("DataListModel RingList ", m);
        assertTrue(rings, rings.contains("\"labelName\":\"Ripples\""));
        gui.tap("RingList", 2);
        gui.press("RingList", 2, "media file \\d+ play .*Ripples"); // Play
        gui.press("RingList", 1, "DataListModel RingList .*\"checkmark\"[^}]*\"Ripples\""); // Apply
    }

    @Test
    public void restartIsRefusedDuringACallElseHandedToResetService() throws Exception {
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
        own = GuiSteps.ownRun();
        try {
            GuiSteps gui = new GuiSteps(own);
            gui.openSettings();
            gui.open("Settings", 6, "RestartAndReset");
            gui.open("RestartAndReset", 0, "AlertModel-\\d+");
            int m = own.mark();
            gui.press("AlertModel-0", 1, "ResetService rebootRequest"); // Restart
            own.await("SystemManager unloadAll: system is down", m);
        } finally {
            own.stop();
        }
    }

    /** Opens the settings menu from wherever the last test left the run. */
    private static GuiSteps settings() throws Exception {
        GuiSteps gui = new GuiSteps(run);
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
