/*
 * Toggles voice feedback on the shared phone run and checks the speech requests it causes. The
 * finally block turns it off again, so later tests on that run find it off.
 */
package cip.accessibility;

import cip.PhoneRun;
import cip.userio.GuiInput;

import org.junit.Test;

/**
 * Job: voice feedback. Three presses of Select on the home page within a second turn it on; the
 * announcement and the GUI's invokeVoiceFeedback reach the voice feedback service (the stand-in
 * of stubs/voicefeedback), whose ReportTTSPlayResult signal comes back; three more turn it off.
 */
public class VoiceFeedbackRunTest {

    static void toggle(PhoneRun run, boolean on) throws Exception {
        GuiInput.home(run);
        // The mark is taken before the presses, so the await below only matches output that comes
        // after it.
        int m = run.mark();
        for (int i = 0; i < 3; i++) {
            GuiInput.press(run, 125);
        }
        run.await("gui setDeviceDeviceInfo \\{\"deviceInfo\":\\{\"voiceFeedbackEnable\":" + on + "\\}\\}", m);
    }

    @Test
    public void invokeVoiceFeedbackReachesTheService() throws Exception {
        PhoneRun run = PhoneRun.shared();
        int m = run.mark();
        toggle(run, true);
        try {
            // The third space-separated field of the matched line is the play handle, which the
            // result line must echo back with 0.
            String handle = run.await("vf DoTTSAndPlay \\d+ .*VOICE_FEEDBACK ON", m).split(" ")[2];
            run.await("vf ReportTTSPlayResult " + handle + " 0", m);

            m = run.mark();
            run.signal("invokeVoiceFeedback", "int32:1", "string:conference room", "int32:0");
            run.await("vf DoTTSAndPlay \\d+ .*conference room", m);
        } finally {
            toggle(run, false);
        }
    }
}
