package cip.msg;

import cip.PhoneRun;
import cip.callhist.DataAppsRun;
import cip.userio.GuiInput;

import org.junit.Test;

/**
 * Job: with voicemail the only messages service, the Messages key calls the voicemail system on
 * the line at once.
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
        DataAppsRun.fifo(run, "sipcc", "hangup");
        run.await("sipcc call \\d+ line 1 state 1", m);
        GuiInput.home(run);
    }
}
