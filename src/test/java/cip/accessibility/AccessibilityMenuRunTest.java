/*
 * Tests accessibility settings end to end against the running program. They open the Accessibility
 * menu through GuiInput, act on rows and sliders, and wait on the "gui ..." lines PhoneRun
 * collects. The restart test first puts several features into a known state in its own run folder,
 * stops the program, starts it again in the same folder, and checks each state came back. The
 * slider test uses the shared run, so it turns voice feedback off again in a finally block to
 * leave later tests an unchanged phone.
 */
package cip.accessibility;

import static org.junit.Assert.assertEquals;

import cip.PhoneRun;
import cip.accessories.bluetooth.BluetoothTest;
import cip.calendar.CalendarJobTest;
import cip.settingsmenu.SettingsMenuJobTest;
import cip.callhist.DataAppsRun;
import cip.userio.GuiInput;
import cip.wlan.WifiJobTest;

import org.junit.Test;

/**
 * Job: the accessibility menus. A font size picked on the FontSize page is stored and sent to the
 * GUI with setFontLevel; a restart in the same run folder keeps it, as it keeps voice feedback and
 * its speed, the recent calls, the calendar's sign-in, Bluetooth on with a paired headset, the admin
 * VLAN and Wi-Fi on with its network; with voice feedback on, speed and volume show a
 * value of the sliders' range 1-5 and the speed slider the GUI moves (invokeSliderValueChanged,
 * control 3) sets the voice feedback speed.
 */
public class AccessibilityMenuRunTest {

    private static void openAccessibility(PhoneRun run) throws Exception {
        // Goes home first so the key press starts from a known screen. The mark is taken after
        // that, so only pages shown by this navigation match.
        GuiInput.home(run);
        int m = run.mark();
        GuiInput.press(run, 175);
        run.await("gui showPage Settings true", m);
        // Settings row 5 is the entry that leads to the AccessibilityMenu page, as the await that
        // follows confirms.
        GuiInput.tap(run, "Settings", 5);
        run.await("gui showPage AccessibilityMenu true", m);
    }

    @Test
    public void whatTheUserSetIsKeptOverARestart() throws Exception {
        // the data applications' run folder (Recents, the O365 calendar with today's meetings)
        PhoneRun run = DataAppsRun.start("");
        try {
            // Each step leaves state that the checks after the restart read back.
            CalendarJobTest.signInListsTodaysMeetings(run);
            BluetoothTest.switchOnAndPairHeadset(run);
            // the VLAN before Wi-Fi: with the cable pulled the page shows the Wi-Fi network's VLAN
            SettingsMenuJobTest.setAdminVlan(run, 37);
            WifiJobTest.joinHomeNet(run);
            openAccessibility(run);
            int m = run.mark();
            GuiInput.tap(run, "AccessibilityMenu", 1);
            run.await("gui showPage FontSize true", m);
            // Picking row 2 should both send font level 2 to the GUI and move the checkmark to row
            // 2.
            GuiInput.tap(run, "FontSize", 2);
            run.await("gui setFontLevel 2", m);
            // [^}]* keeps the match inside one list item, so the checkmark and index 2 must belong
            // to the same row.
            run.await("gui setPageDataListModel FontSize .*\"iconValue\":\"checkmark\"[^}]*\"index\":2", m);

            // a missed call, in the history's periodic commit until the system goes down
            m = run.mark();
            DataAppsRun.fifo(run, "sipcc", "incoming 1 5557311 Ann");
            // Each fifo command is awaited before the next one, so the hang-up reaches a call the
            // program already holds.
            run.await("sipcc call \\d+ line 1 incoming from 5557311", m);
            DataAppsRun.fifo(run, "sipcc", "hangup");
            run.await("sipcc call \\d+ line 1 state 1", m);

            // last, as it makes a row take two taps: voice feedback on, its speed at 2
            openAccessibility(run);
            m = run.mark();
            GuiInput.tap(run, "AccessibilityMenu", 0);
            run.await("gui setDeviceDeviceInfo \\{\"deviceInfo\":\\{\"voiceFeedbackEnable\":true\\}\\}", m);
            // The row is tapped twice because voice feedback, turned on by the previous tap, makes
            // the first tap only read the row.
            GuiInput.tap(run, "AccessibilityMenu", 1);
            GuiInput.tap(run, "AccessibilityMenu", 1);
            run.await("gui showPage VoiceFeedbackSpeedMenu true", m);
            // Sets the speed slider, control 3, to 2, the value checked after the restart.
            run.signal("invokeSliderValueChanged", "string:VoiceFeedbackSpeedMenu", "int32:3", "int32:2");
            run.await("gui (set|update)PageDataListModel VoiceFeedbackSpeedMenu .*\"value\":\"2\"", m);
        } finally {
            // The program is stopped before the restart so that data kept until the system goes
            // down, such as the call history, is written to the run folder.
            run.stop();
        }
        // the next start in the same run folder has them back
        run = PhoneRun.start(run.root());
        try {
            assertEquals("gui setFontLevel 2", run.await("gui setFontLevel", 0));
            run.await("gui setDeviceDeviceInfo \\{\"deviceInfo\":\\{\"voiceFeedbackEnable\":true\\}\\}", 0);
            GuiInput.home(run);
            int m = run.mark();
            GuiInput.press(run, 175);
            run.await("gui showPage Settings true", m);
            // Voice feedback is back on, so Settings row 5 also needs two taps.
            GuiInput.tap(run, "Settings", 5);
            GuiInput.tap(run, "Settings", 5);
            run.await("gui setPageDataListModel AccessibilityMenu .*\"VOICE_SPEED\",\"value\":\"2\"", m);
            VoiceFeedbackRunTest.toggle(run, false);

            m = run.mark();
            run.console("show call-history summary");
            // The console summary prints tab-separated fields; M and the caller's number show the
            // missed call survived the restart.
            run.await("^\\d+\\tM\\t5557311", m);
            CalendarJobTest.meetingsListedAfterRestart(run);
            BluetoothTest.assertHeadsetPairedAfterRestart(run);
            SettingsMenuJobTest.awaitAdminVlan(run, 37);
            WifiJobTest.awaitHomeNetJoined(run);
        } finally {
            run.stop();
        }
    }

    @Test
    public void voiceFeedbackSpeedSlider() throws Exception {
        // Uses the shared run, so whatever this test changes is seen by later tests; the finally
        // block puts voice feedback back off.
        PhoneRun run = PhoneRun.shared();
        openAccessibility(run);
        int m = run.mark();
        GuiInput.tap(run, "AccessibilityMenu", 0);
        run.await("gui setDeviceDeviceInfo \\{\"deviceInfo\":\\{\"voiceFeedbackEnable\":true\\}\\}", m);
        try {
            // Both values must fall within 1 to 5 and appear in the same list model line, speed
            // before volume.
            run.await("gui setPageDataListModel AccessibilityMenu .*\"VOICE_SPEED\",\"value\":\"[1-5]\".*\"VOICE_VOLUME\",\"value\":\"[1-5]\"", m);
            // with voice feedback on, one tap reads the row and a second one at once selects it
            GuiInput.tap(run, "AccessibilityMenu", 1);
            GuiInput.tap(run, "AccessibilityMenu", 1);
            run.await("gui showPage VoiceFeedbackSpeedMenu true", m);
            m = run.mark();
            // Moves the slider to 4, one step below the top of its range, so the Up softkey has
            // room to move it.
            run.signal("invokeSliderValueChanged", "string:VoiceFeedbackSpeedMenu", "int32:3", "int32:4");
            run.await("gui (set|update)PageDataListModel VoiceFeedbackSpeedMenu .*\"value\":\"4\"", m);
            // the Up softkey (read on the first press, done on the second) steps from the value
            // the slider set
            m = run.mark();
            String token = "string:" + run.token("VoiceFeedbackSpeedMenu", 0);
            run.signal("invokeSoftKey", "string:VoiceFeedbackSpeedMenu", "int32:2", "int32:1", token);
            run.signal("invokeSoftKey", "string:VoiceFeedbackSpeedMenu", "int32:2", "int32:1", token);
            // One Up step from the slider's 4 gives 5, which shows the softkey starts from the
            // value the slider set and not from an earlier one.
            run.await("gui (set|update)PageDataListModel VoiceFeedbackSpeedMenu .*\"value\":\"5\"", m);
        } finally {
            VoiceFeedbackRunTest.toggle(run, false);
        }
    }
}
