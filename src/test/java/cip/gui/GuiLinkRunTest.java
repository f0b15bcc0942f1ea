package cip.gui;

import cip.PhoneRun;

import org.junit.Test;

/**
 * Job: at start the program connects to the GUI and hands it the device information, the font
 * level and whether voice feedback is on.
 */
public class GuiLinkRunTest {

    @Test
    public void startSendsDeviceFontAndVoiceFeedbackInfo() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("gui initNativeGui", 0);
        run.await("gui setFontLevel \\d+", 0);
        run.await("gui setDeviceDeviceInfo \\{\"deviceInfo\":\\{.*\"hardwareVersion\":\"1\"", 0);
        run.await("gui setDeviceDeviceInfo \\{\"deviceInfo\":\\{\"voiceFeedbackEnable\":false\\}\\}", 0);
        run.await("gui showPage CallUi true", 0);
    }
}
