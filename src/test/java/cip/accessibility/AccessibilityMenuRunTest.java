package cip.accessibility;

import cip.PhoneRun;
import cip.userio.GuiInput;

import org.junit.Test;

/**
 * Job: the accessibility menus. A font size picked on the FontSize page is stored and sent to the
 * GUI with setFontLevel; with voice feedback on, the speed slider the GUI moves
 * (invokeSliderValueChanged, control 3) sets the voice feedback speed.
 */
public class AccessibilityMenuRunTest {

    private static void openAccessibility(PhoneRun run) throws Exception {
        GuiInput.home(run);
        int m = run.mark();
        GuiInput.press(run, 175);
        run.await("gui showPage Settings true", m);
        GuiInput.tap(run, "Settings", 5);
        run.await("gui showPage AccessibilityMenu true", m);
    }

    @Test
    public void fontSizeIsStoredAndSent() throws Exception {
        PhoneRun run = PhoneRun.shared();
        openAccessibility(run);
        int m = run.mark();
        GuiInput.tap(run, "AccessibilityMenu", 1);
        run.await("gui showPage FontSize true", m);
        GuiInput.tap(run, "FontSize", 2);
        run.await("gui setFontLevel 2", m);
        run.await("gui setPageDataListModel FontSize .*\"iconValue\":\"checkmark\"[^}]*\"index\":2", m);
        GuiInput.tap(run, "FontSize", 0);
        run.await("gui setFontLevel 0", m);
        GuiInput.home(run);
    }

    @Test
    public void voiceFeedbackSpeedSlider() throws Exception {
        PhoneRun run = PhoneRun.shared();
        openAccessibility(run);
        int m = run.mark();
        GuiInput.tap(run, "AccessibilityMenu", 0);
        run.await("gui setDeviceDeviceInfo \\{\"deviceInfo\":\\{\"voiceFeedbackEnable\":true\\}\\}", m);
        try {
            // with voice feedback on, one tap reads the row and a second one at once selects it
            GuiInput.tap(run, "AccessibilityMenu", 1);
            GuiInput.tap(run, "AccessibilityMenu", 1);
            run.await("gui showPage VoiceFeedbackSpeedMenu true", m);
            m = run.mark();
            run.signal("invokeSliderValueChanged", "string:VoiceFeedbackSpeedMenu", "int32:3", "int32:4");
            run.await("gui (set|update)PageDataListModel VoiceFeedbackSpeedMenu .*\"value\":\"4\"", m);
        } finally {
            VoiceFeedbackRunTest.toggle(run, false);
        }
    }
}
