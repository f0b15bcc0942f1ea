package cip.settingsmenu;

import static org.junit.Assert.assertTrue;

import cip.PhoneRun;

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
        GuiSteps gui = new GuiSteps(run);
        int m = run.mark();
        gui.openSettings();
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
}
