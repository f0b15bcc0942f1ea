package cip.go4;

import static org.junit.Assert.assertTrue;

import cip.PhoneRun;
import cip.push.PushJobTest;
import cip.userio.GuiInput;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Job: the Go4 keys (messages 163 and directories 174 as the GUI sends them; settings 175 in
 * AppMenuRunTest) launch their applications, and a URI does too: the speed-dial gesture fires
 * "SpeedDial:", which the Go4 manager answers with the speed-dial application; so do the URIs a
 * server pushes.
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

    /** Pushes an Execute object with the URI to the phone's web server and returns the answer. */
    private static String execute(PhoneRun run, String uri) throws Exception {
        Files.write(new File(run.root(), "servers/accounts").toPath(), "pushuser:secret\n".getBytes(StandardCharsets.UTF_8));
        return PushJobTest.push("<CiscoIPPhoneExecute><ExecuteItem URL=\"" + uri + "\"/></CiscoIPPhoneExecute>", "pushuser", "secret");
    }

    /**
     * URIs from outside (an Execute object pushed to the phone): Key: and BuiltinApp: launch their
     * applications, Init: closes the running application of its context, and Application: is
     * refused while the configuration provisions no services.
     */
    @Test
    public void pushedUrisLaunchAndCloseApps() throws Exception {
        PhoneRun run = PhoneRun.shared();
        GuiInput.home(run);
        int m = run.mark();
        assertTrue(execute(run, "Key:Applications").contains("Status=\"0\" Data=\"Success\""));
        run.await("gui showPage Settings true", m);
        execute(run, "BuiltinApp:messages");
        run.await("gui showPage MsgList true", m);
        execute(run, "Init:Messages");
        run.await("gui disposePage MsgList", m);

        String answer = execute(run, "Application:Cisco/MissedCalls");
        assertTrue(answer, answer.contains("Status=\"6\" Data=\"No Configued Services\""));
        assertTrue(answer, answer.contains("Status=\"1\" Data=\"Application cannot be launched\""));
        GuiInput.home(run);
    }
}
