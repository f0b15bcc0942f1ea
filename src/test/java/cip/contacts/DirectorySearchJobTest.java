package cip.contacts;

import static org.junit.Assert.assertTrue;

import cip.PhoneRun;
import cip.callhist.DataAppsRun;
import cip.userio.GuiInput;

import org.junit.Test;

/**
 * Job: the Directories key opens the directory search; the text typed is searched for in the
 * corporate directory (UDS over HTTPS at the active call manager, the stand-in of
 * stubs/servers.py with the users of stubs/uds-users.xml); Details of a result shows the contact
 * and Call on its work number dials it.
 */
public class DirectorySearchJobTest {

    @Test
    public void corporateSearchOpensAResultAndDialsIt() throws Exception {
        PhoneRun run = PhoneRun.shared();
        GuiInput.home(run);
        int m = run.mark();
        GuiInput.press(run, 174);
        run.await("gui showPage DirSearchList true", m);
        m = run.mark();
        run.signal("sendChangedText", "string:DirSearchList", "string:al", "int32:2");
        String found = run.await("gui setPageDataListModel DirSearchList \\[\\{.*\"labelName\":\"Alice Allen\",\"value\":\"5553101\"", m);
        assertTrue(found, found.contains("Albert Baker") && !found.contains("Bob Cole"));

        m = run.mark();
        run.signal("notifyItemFocused", "string:DirSearchList", "int32:0", "int32:0");
        run.await("gui setPageSoftkeys DirSearchList .*DETAILS_SK", m);
        run.await("gui setPageCallbackToken DirSearchList ", m);
        DataAppsRun.softKey(run, "DirSearchList", 2);
        run.await("gui showPage DirContactDetail true", m);

        // the work number's row (mail comes first), then Call
        m = run.mark();
        run.signal("notifyItemFocused", "string:DirContactDetail", "int32:0", "int32:1");
        run.await("gui setPageCallbackToken DirContactDetail ", m);
        Thread.sleep(300);
        DataAppsRun.softKey(run, "DirContactDetail", 1);
        run.await("sipcc call \\d+ dial 5553101$", m);
        DataAppsRun.fifo(run, "sipcc", "hangup");
        run.await("sipcc call \\d+ line 1 state 1", m);
        GuiInput.home(run);
    }

    /**
     * Job: the dial screen's type-ahead search also lists the corporate directory's users whose
     * name starts with the text typed.
     */
    @Test
    public void dialScreenListsTheDirectoryMatches() throws Exception {
        PhoneRun run = PhoneRun.shared();
        GuiInput.home(run);
        int m = run.mark();
        GuiInput.press(run, 53);
        run.await("gui showPage NewCall true", m);
        m = run.mark();
        run.signal("sendChangedText", "string:NewCall", "string:al", "int32:2");
        String found = run.await("gui updatePageDataListModel NewCall .*\"callName\":\"Alice Allen\",\"dn\":\"5553101\"", m);
        assertTrue(found, found.contains("Albert Baker") && !found.contains("Bob Cole"));
        GuiInput.home(run);
    }
}
