package cip.callhist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cip.PhoneRun;
import cip.userio.GuiInput;

import org.junit.Test;

/**
 * Job: a call that rings and is not answered is logged as missed (the line shows the missed-call
 * count at once), and Recents (Settings, first
 * row) lists it with the tabs All/Placed/Received/Missed; each tab lists only its own kind of
 * call, Call on a row calls it back, and clearing the history (the console's "clear call history") empties the list.
 */
public class RecentsJobTest {

    /**
     * Focuses the first row of Recents and waits for the list's softkeys with Call enabled: the
     * selection sets them twice (the row's, then the list's), the second token is the latest.
     */
    private static void focusFirstRow(PhoneRun run) throws Exception {
        int m = run.mark();
        run.signal("notifyItemFocused", "string:CallHistoryList", "int32:0", "int32:0");
        int keys = run.lineOf("gui setPageSoftkeys CallHistoryList .*\"SK_CALL\",\"skEnabled\":true", m, 20000);
        // The token is looked for only from the line after the enabled softkeys, so the one found
        // is the list's, which is set after the row's.
        run.token("CallHistoryList", run.lineOf("gui setPageCallbackToken CallHistoryList ", keys, 20000) + 1);
    }

    /**
     * Tab indexes follow the order setPageTabs prints: 0 All, 1 Placed, 2 Received, 3 Missed. The
     * method returns the first list model printed after the focus, which is the chosen tab's.
     */
    private static String tab(PhoneRun run, int index) throws Exception {
        int m = run.mark();
        run.signal("notifyItemFocused", "string:CallHistoryList", "int32:7", "int32:" + index);
        return run.await("gui setPageDataListModel CallHistoryList ", m);
    }

    @Test
    public void missedCallIsListedFilteredAndCleared() throws Exception {
        PhoneRun run = DataAppsRun.get();
        GuiInput.home(run);
        int m = run.mark();
        // The call is hung up while it is still ringing, so it is logged as missed; this hangup
        // names no call.
        DataAppsRun.fifo(run, "sipcc", "incoming 1 5551234 Bob");
        run.await("sipcc call \\d+ line 1 incoming from 5551234", m);
        DataAppsRun.fifo(run, "sipcc", "hangup");
        run.await("sipcc call \\d+ line 1 state 1", m);
        // the missed-call count reaches the line at once, not at the history's periodic commit
        run.await("gui updateLines \\{.*\"missedCallCount\":[1-9]", m);

        m = run.mark();
        // Key 175 shows the Settings page, whose row 0 opens Recents.
        GuiInput.press(run, 175);
        run.await("gui showPage Settings true", m);
        GuiInput.tap(run, "Settings", 0);
        run.await("gui setPageTabs CallHistoryList .*ALL_CALLS.*PLACED.*RECEIVED.*MISSED", m);
        // The newest row comes first: the call just missed, with its caller's name and MISSED.
        run.await("gui setPageDataListModel CallHistoryList \\[\\{.*\"callName\":\"Bob\",\"dn\":\"5551234\".*\"desc\":\"MISSED\"", m);
        run.await("gui showPage CallHistoryList true", m);

        String missed = tab(run, 3);
        assertTrue(missed, missed.contains("5551234"));
        String placed = tab(run, 1);
        assertTrue(placed, !placed.contains("5551234") && !placed.contains("MISSED"));

        // call back the missed call from its row
        m = run.mark();
        // Goes back to Missed before focusing, since the Placed tab shown last does not hold the
        // row.
        tab(run, 3);
        focusFirstRow(run);
        // Softkey 1 of the list is Call, which dials the row's number.
        DataAppsRun.softKey(run, "CallHistoryList", 1);
        run.await("sipcc call \\d+ dial 5551234", m);
        DataAppsRun.fifo(run, "sipcc", "hangup");
        run.await("sipcc call \\d+ line 1 state 1", m);

        m = run.mark();
        run.console("show call-history summary");
        // Before clearing, the summary lists the call with type M.
        run.await("^\\d+\\tM\\t5551234", m);
        run.console("clear call history");
        m = run.mark();
        run.console("show call-history summary");
        // The header, awaited from the later mark, shows that the summary after clearing has been
        // printed.
        run.await("^Id\\tType\\tNumber", m);
        try {
            fail(run.await("^\\d+\\t[MRP]\\t", m, 1000));
        } catch (AssertionError cleared) {
            // no call left
        }
        GuiInput.home(run);
    }
    /** Opens Recents on the Missed tab with its first row focused. */
    private static void openMissed(PhoneRun run) throws Exception {
        int m = run.mark();
        GuiInput.press(run, 175);
        run.await("gui showPage Settings true", m);
        GuiInput.tap(run, "Settings", 0);
        run.await("gui showPage CallHistoryList true", m);
        tab(run, 3);
        focusFirstRow(run);
    }

    /**
     * Job: Details of a Recents row shows the call and Call there calls it back; Delete in the
     * row's Options (focus the item, then Select) removes the row.
     */
    @Test
    public void detailsCallBackAndDeleteFromOptions() throws Exception {
        PhoneRun run = DataAppsRun.get();
        GuiInput.home(run);
        int m = run.mark();
        DataAppsRun.fifo(run, "sipcc", "incoming 1 5557001 Carol");
        run.await("sipcc call \\d+ line 1 incoming from 5557001", m);
        DataAppsRun.fifo(run, "sipcc", "hangup");
        run.await("sipcc call \\d+ line 1 state 1", m);

        openMissed(run);
        m = run.mark();
        DataAppsRun.softKey(run, "CallHistoryList", 2);
        // one caller id: the single-call details, not the multi-leg ones
        String page = run.await("gui showPage CallHistory(Multileg)? true", m).split(" ")[2];
        assertEquals("CallHistory", page);
        run.await("gui setPageDataListModel " + page + " \\[\\{.*\"dn\":\"5557001\"", m);
        // as it shows the page is given a token three times, then its row is selected
        run.await("gui setPageSelectedIndex " + page + " ", run.lineOf("gui showPage " + page + " true", m, 20000));
        DataAppsRun.softKey(run, page, 1);
        run.await("sipcc call \\d+ dial 5557001", m);
        DataAppsRun.fifo(run, "sipcc", "hangup");
        run.await("sipcc call \\d+ line 1 state 1", m);

        GuiInput.home(run);
        openMissed(run);
        m = run.mark();
        DataAppsRun.softKey(run, "CallHistoryList", 3);
        run.await("gui setContextMenu .*\"Delete\"", m);
        // Focuses item 1 of the menu, then key 125 chooses it as Select would; the test expects
        // this to delete the row.
        run.signal("notifyItemFocused", "string:ContextMenu", "int32:0", "int32:1");
        GuiInput.press(run, 125);
        // the list shown again as the menu closes, then without the row
        run.await("gui setPageDataListModel CallHistoryList (?!.*5557001)", m);
        GuiInput.home(run);
    }

    /**
     * Job: the dial screen's type-ahead search lists the recent calls that hold the text typed
     * (a key opens it with the digit; the text then comes as the GUI's changed text).
     */
    @Test
    public void dialScreenListsTheRecentsThatMatch() throws Exception {
        PhoneRun run = DataAppsRun.get();
        GuiInput.home(run);
        int m = run.mark();
        // The two numbers share no prefix, so each typed prefix matches exactly one of them.
        for (String caller : new String[] {"5556001 Dave", "7007001 Erin"}) {
            DataAppsRun.fifo(run, "sipcc", "incoming 1 " + caller);
            run.await("sipcc call \\d+ line 1 incoming from " + caller.split(" ")[0], m);
            DataAppsRun.fifo(run, "sipcc", "hangup");
            run.await("sipcc call \\d+ line 1 state 1", m);
            m = run.mark();
        }
        GuiInput.press(run, 53);
        run.await("gui showPage NewCall true", m);
        m = run.mark();
        // The last argument is the text's length, here 4 for 5556, as in every sendChangedText of
        // these tests.
        run.signal("sendChangedText", "string:NewCall", "string:5556", "int32:4");
        String list = run.await("gui setPageDataListModel NewCall \\[\\{.*\"dn\":\"5556001\"", m);
        assertTrue(list, !list.contains("7007001"));
        m = run.mark();
        run.signal("sendChangedText", "string:NewCall", "string:7007", "int32:4");
        list = run.await("gui setPageDataListModel NewCall \\[\\{.*\"dn\":\"7007001\"", m);
        assertTrue(list, !list.contains("5556001"));
        GuiInput.home(run);
    }
}
