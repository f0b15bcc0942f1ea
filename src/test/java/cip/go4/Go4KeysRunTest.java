package cip.go4;

import cip.PhoneRun;
import cip.userio.GuiInput;

import org.junit.Test;

/**
 * Job: the Go4 keys (messages 163 and directories 174 as the GUI sends them; settings 175 in
 * AppMenuRunTest) launch their applications, and a URI does too: the speed-dial gesture fires
 * "SpeedDial:", which the Go4 manager answers with the speed-dial application.
 */
public class Go4KeysRunTest {

    private static void launches(PhoneRun run, int keyCode, String page) throws Exception {
        GuiInput.home(run);
        int m = run.mark();
        GuiInput.press(run, keyCode);
        run.await("gui showPage " + page + " true", m);
    }

    @Test
    public void go4KeysAndUriLaunchTheirApps() throws Exception {
        PhoneRun run = PhoneRun.shared();
        launches(run, 163, "MsgList");
        launches(run, 174, "DirSearchList");

        GuiInput.home(run);
        int m = run.mark();
        run.signal("invokeGesture", "string:sourceSpeedDial", "int32:0", "int32:1");
        run.await("gui showPage QuickSpeedDial true", m);
        GuiInput.home(run);
    }
}
