/*
 * Uses the run set up with the help desk on. From home, key 163 opens the favourite services list,
 * the help desk row opens a list of the configured quick calls, and the Call softkey dials the
 * first one. The call is then hung up through the sipcc fifo, and the test returns home.
 */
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
        // Both entries must appear in one list model line, in this order, with their numbers.
        run.await("gui setPageDataListModel HelpDesk .*\"IT support\",\"value\":\"5559000\".*\"Facilities\",\"value\":\"5559001\"", m);
        // as it shows the page is given a token twice, then its row is selected
        run.await("gui setPageSelectedIndex HelpDesk ", run.lineOf("gui showPage HelpDesk true", m, 20000));
        DataAppsRun.softKey(run, "HelpDesk", 1);
        // Softkey 1 dials the row selected by default, the first entry.
        run.await("sipcc call \\d+ dial 5559000", m);
        DataAppsRun.fifo(run, "sipcc", "hangup");
        // Waits for the line's state 1 after the hangup, so the next test does not start during a
        // call.
        run.await("sipcc call \\d+ line 1 state 1", m);
        GuiInput.home(run);
    }
}
