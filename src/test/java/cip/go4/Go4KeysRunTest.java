/*
 * Checks that URIs inside an Execute object pushed to the shared run's web server launch, close or
 * refuse applications. Each outcome is checked by GUI page lines logged after a single mark.
 * execute writes the push account before every push and returns the phone's XML answer, which some
 * checks read for status items.
 */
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
 * Job: URIs launch their applications (the Go4 keys themselves: messages 163 in PageRunTest,
 * directories 174 in DirectorySearchJobTest, settings 175 in AppMenuRunTest, the speed-dial gesture in
 * CallScreensRunTest): here the URIs a server pushes.
 */
public class Go4KeysRunTest {

    /** Pushes an Execute object with the URI to the phone's web server and returns the answer. */
    private static String execute(PhoneRun run, String uri) throws Exception {
        // Overwrites the accounts file so that it holds only the push user. Any accounts other
        // tests wrote are replaced, and every push has its credentials in place.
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
        // Status 0 with Success in the answer shows the URI was accepted.
        assertTrue(execute(run, "Key:Applications").contains("Status=\"0\" Data=\"Success\""));
        run.await("gui showPage Settings true", m);
        execute(run, "BuiltinApp:messages");
        run.await("gui showPage MsgList true", m);
        execute(run, "Init:Messages");
        run.await("gui disposePage MsgList", m);

        // With no services provisioned, the answer carries two status items, 6 and then 1, and
        // both are checked.
        String answer = execute(run, "Application:Cisco/MissedCalls");
        assertTrue(answer, answer.contains("Status=\"6\" Data=\"No Configued Services\""));
        assertTrue(answer, answer.contains("Status=\"1\" Data=\"Application cannot be launched\""));
        // Goes back to the idle screen so later tests on the shared run start from home.
        GuiInput.home(run);
    }
}
