package cip.msg;

import cip.PhoneRun;
import cip.callhist.DataAppsRun;
import cip.push.PushJobTest;
import cip.userio.GuiInput;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Jobs: with voicemail the only messages service, the Messages key calls the voicemail system on
 * the line at once. The URIs BuiltinApp:messages and Line:Messages, executed by a pushed object,
 * open the Messages application (on the shared run, which provisions no messages service, its
 * menu says so).
 */
public class MessagesJobTest {

    @Test
    public void messagesKeyCallsVoicemail() throws Exception {
        PhoneRun run = DataAppsRun.get();
        GuiInput.home(run);
        int m = run.mark();
        GuiInput.press(run, 163);
        run.await("sipcc call \\d+ line 1 state", m);
        run.await("gui setPageSessionModel SingleCall .*\"callName\":\"voicemail\"", m);
        run.await("gui setPageLabel SingleCall lineList LINE_COLON 1001 ", m);
        DataAppsRun.fifo(run, "sipcc", "hangup");
        // Waiting for the line's state 1 after the hangup leaves no call active for later tests.
        run.await("sipcc call \\d+ line 1 state 1", m);
        GuiInput.home(run);
    }

    @Test
    public void builtinAppAndLineUrisOpenMessages() throws Exception {
        PhoneRun run = PhoneRun.shared(); // the run whose web server takes pushed objects
        File servers = new File(run.root(), "servers");
        servers.mkdirs();
        // The push needs this account on the phone's web server; the file is overwritten with only
        // this user.
        Files.write(new File(servers, "accounts").toPath(), "pushuser:secret\n".getBytes(StandardCharsets.UTF_8));
        GuiInput.home(run);
        for (String uri : new String[] {"BuiltinApp:messages", "Line:Messages"}) {
            // A fresh mark for each URI, so the second pass cannot match lines the first one left.
            int m = run.mark();
            PushJobTest.push("<CiscoIPPhoneExecute><ExecuteItem URL=\"" + uri + "\"/></CiscoIPPhoneExecute>", "pushuser", "secret");
            // The prompt is set before the page shows, so both are awaited from the same mark.
            run.await("gui setPagePrompt MsgList NO_MESSAGES_APPS", m);
            run.await("gui showPage MsgList true", m);
            GuiInput.home(run);
        }
    }
}
