package cip.msg;

import cip.PhoneRun;
import cip.callhist.DataAppsRun;
import cip.userio.GuiInput;

import org.junit.Test;

/**
 * Job: with the help desk on (helpDeskFunction 1), the Messages key offers the help desk next to
 * voicemail; its list shows the configured quick calls and Call dials the selected one.
 */
public class HelpDeskJobTest {

    @Test
    public void helpDeskListDialsTheSelectedNumber() throws Exception {
        PhoneRun run = DataAppsRun.helpDesk();
        GuiInput.home(run);
        int m = run.mark();
        GuiInput.press(run, 163);
        run.await("gui showPage FavoriteServiceList true", m);
        GuiInput.tap(run, "FavoriteServiceList", 1);
        run.await("gui setPageDataListModel HelpDesk .*\"IT support\",\"value\":\"5559000\".*\"Facilities\",\"value\":\"5559001\"", m);
        run.await("gui showPage HelpDesk true", m);
        // the page may give itself a new token right after it shows; Call again with the newest one
        for (int tries = 0; ; tries++) {
            m = run.mark();
            DataAppsRun.softKey(run, "HelpDesk", 1);
            try {
                run.await("sipcc call \\d+ dial 5559000", m, 5000);
                break;
            } catch (AssertionError stale) {
                if (tries == 2) throw stale;
            }
        }
        DataAppsRun.fifo(run, "sipcc", "hangup");
        run.await("sipcc call \\d+ line 1 state 1", m);
        GuiInput.home(run);
    }
}
