/*
 * Tests the directory applications end to end on a phone run: the Directories key or a push opens
 * or closes pages, typed text goes in by sendChangedText, rows are focused with notifyItemFocused
 * and softkeys are pressed through DataAppsRun, each step confirmed by page and sipcc lines in the
 * run's log. Because a softkey acts only with the page's current callback token, every softkey
 * first waits for that token to be logged. openDirectory is shared by the tests that pick a
 * provisioned directory and returns the mark taken before Select, so callers await the opened page
 * from there. Calls are hung up through the sipcc FIFO so later tests on the run start idle.
 */
package cip.contacts;

import static org.junit.Assert.assertTrue;

import cip.PhoneRun;
import cip.callhist.DataAppsRun;
import cip.push.PushJobTest;
import cip.userio.GuiInput;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Job: the Directories key opens the directory search; the text typed is searched for in the
 * corporate directory (UDS over HTTPS at the active call manager, the stand-in of
 * stubs/servers.py with the users of stubs/uds-users.xml); Details of a result shows the contact
 * and Call on its work number dials it; a pushed Init:Directories closes the directories.
 */
public class DirectorySearchJobTest {

    @Test
    public void corporateSearchOpensAResultAndDialsIt() throws Exception {
        PhoneRun run = PhoneRun.shared();
        GuiInput.home(run);
        int m = run.mark();
        GuiInput.press(run, 174);
        run.await("gui showPage DirSearchList true", m);
        // on opening, the empty text is searched: all users
        run.await("gui setPageDataListModel DirSearchList \\[\\{.*\"labelName\":\"Bob Cole\"", m);
        m = run.mark();
        run.signal("sendChangedText", "string:DirSearchList", "string:al", "int32:2");
        // "al" keeps users whose name starts with it: Alice Allen and Albert Baker stay, and Bob
        // Cole, listed for the empty text, is gone.
        String found = run.await("gui setPageDataListModel DirSearchList \\[\\{.*\"labelName\":\"Alice Allen\",\"value\":\"5553101\"", m);
        assertTrue(found, found.contains("Albert Baker") && !found.contains("Bob Cole"));

        m = run.mark();
        run.signal("notifyItemFocused", "string:DirSearchList", "int32:0", "int32:0");
        // Focusing row 0 makes the page offer Details, and its new token is awaited before softkey
        // 2 is pressed so the press carries it.
        run.await("gui setPageSoftkeys DirSearchList .*DETAILS_SK", m);
        run.await("gui setPageCallbackToken DirSearchList ", m);
        DataAppsRun.softKey(run, "DirSearchList", 2);
        // the page's last token as it shows comes with its selection
        run.await("gui setPageSelectedIndex DirContactDetail ", run.lineOf("gui showPage DirContactDetail true", m, 20000));

        // the work number's row (mail comes first), then Call
        m = run.mark();
        run.signal("notifyItemFocused", "string:DirContactDetail", "int32:0", "int32:1");
        run.await("gui setPageCallbackToken DirContactDetail ", m);
        DataAppsRun.softKey(run, "DirContactDetail", 1);
        // The dial line must end with the work number of Alice Allen, the first result; the $
        // stops a longer number from matching.
        run.await("sipcc call \\d+ dial 5553101$", m);
        DataAppsRun.fifo(run, "sipcc", "hangup");
        run.await("sipcc call \\d+ line 1 state 1", m);

        // a pushed Init:Directories closes the running directory app (context 3)
        m = run.mark();
        // The push below is authorised with this account, so the file must be written before
        // pushing.
        Files.write(new File(run.root(), "servers/accounts").toPath(), "pushuser:secret\n".getBytes(StandardCharsets.UTF_8));
        PushJobTest.push("<CiscoIPPhoneExecute><ExecuteItem URL=\"Init:Directories\"/></CiscoIPPhoneExecute>", "pushuser", "secret");
        run.await("gui disposePage DirSearchList", m);
        GuiInput.home(run);
    }

    /**
     * Job: the directories the phone services of the configuration provision (type directory)
     * are listed on opening; a custom one (an XML directory URL) opens its directory from the
     * server and Call on an entry dials it.
     */
    @Test
    public void customDirectoryFromThePhoneServicesOpensAndDials() throws Exception {
        PhoneRun run = DataAppsRun.get();
        // Company is the provisioned custom directory; its entries come from the server as an
        // XsiMenu list with the first entry selected.
        int m = openDirectory(run, "Company");
        run.await("gui setPageDataListModel XsiMenu .*\"labelName\":\"Alice\",\"value\":\"5551001\"", m);
        run.await("gui setPageSelectedIndex XsiMenu 0", m);

        // Call (the object's Dial) on the entry selected, the first
        run.shownToken("XsiMenu", m);
        m = run.mark();
        DataAppsRun.softKey(run, "XsiMenu", 1);
        run.await("sipcc call \\d+ dial 5551001$", m);
        DataAppsRun.fifo(run, "sipcc", "hangup");
        run.await("sipcc call \\d+ line 1 state 1", m);
        GuiInput.home(run);
    }

    /**
     * Job: the Corporate Directory the phone services provision opens the call manager's search
     * page (stubs/servers.py on port 8080, held by the shared run); a last name typed and submitted
     * lists the matching users and Call dials the one selected. The Personal Directory opens its
     * sign-in page. Opened again after it closed, the Corporate Directory shows its search page.
     */
    @Test
    public void corporateDirectoryFromThePhoneServicesSearchesAndDials() throws Exception {
        PhoneRun run = DataAppsRun.get();
        int m = openDirectory(run, "CORPORATE_DIRECTORY");
        run.await("gui setPageDataListModel XsiInput .*\"labelName\":\"First Name\".*\"labelName\":\"Last Name\"", m);
        // The token is kept because Submit is sent by a raw invokeSoftKey signal rather than
        // through DataAppsRun.softKey.
        String token = run.shownToken("XsiInput", m);
        // the last name's field (row 1), then Submit
        m = run.mark();
        run.signal("notifyItemFocused", "string:XsiInput", "int32:0", "int32:1");
        run.signal("sendChangedText", "string:XsiInput", "string:ba", "int32:2");
        run.await("gui setPageSoftkeys XsiInput .*\"SK_BKSP\",\"skEnabled\":true", m); // the text arrived
        // Submit with the stored token: "ba" in the last-name row keeps Albert Baker and drops
        // Alice, whose last name does not start with it.
        run.signal("invokeSoftKey", "string:XsiInput", "int32:1", "int32:1", "string:" + token);
        String found = run.await("gui setPageDataListModel XsiMenu .*\"labelName\":\"Albert Baker\",\"value\":\"5553102\"", m);
        assertTrue(found, !found.contains("Alice"));
        run.await("gui showPage XsiMenu true", m); // its token is given before it shows
        m = run.mark();
        DataAppsRun.softKey(run, "XsiMenu", 1);
        run.await("sipcc call \\d+ dial 5553102$", m);
        DataAppsRun.fifo(run, "sipcc", "hangup");
        run.await("sipcc call \\d+ line 1 state 1", m);

        // openDirectory goes home first, which closes the result list before the Personal
        // Directory opens.
        m = openDirectory(run, "PERSONAL_DIRECTORY");
        run.await("gui setPageDataListModel XsiInput .*\"labelName\":\"User ID\".*\"labelName\":\"PIN\"", m);
        // opened again after Home closed it, the Corporate Directory shows its search page again
        m = openDirectory(run, "CORPORATE_DIRECTORY");
        run.await("gui setPageDataListModel XsiInput .*\"labelName\":\"First Name\"", m);
        run.await("gui showPage XsiInput true", m);
        GuiInput.home(run);
    }

    /**
     * Opens the directory page and Selects its row labelled label, once the search of the empty
     * text has answered (no spinner row).
     *
     * @return the mark before Select
     */
    private static int openDirectory(PhoneRun run, String label) throws Exception {
        GuiInput.home(run);
        int m = run.mark();
        GuiInput.press(run, 174);
        // The lookahead skips any list model that still holds a row of type 15, and the Company
        // label must be present, so the index is read from the answered list.
        String list = run.await("gui setPageDataListModel DirSearchList \\[(?!.*\"type\":15).*\"labelName\":\"Company\"", m);
        // The index and the label must lie in one JSON object, as [^}] cannot cross its end:
        // {"index":2,...,"labelName":"Company"} yields 2.
        Matcher row = Pattern.compile("\"index\":(\\d+)[^}]*\"labelName\":\"" + label + "\"").matcher(list);
        assertTrue(list, row.find());
        m = run.mark();
        run.signal("notifyItemFocused", "string:DirSearchList", "int32:0", "int32:" + row.group(1));
        // Select and the new token must both be logged before the press, so it acts on the focused
        // row with the current token.
        run.await("gui setPageSoftkeys DirSearchList .*SK_SELECT", m);
        run.await("gui setPageCallbackToken DirSearchList ", m);
        DataAppsRun.softKey(run, "DirSearchList", 1);
        return m;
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
        // Digit 5 from home opens NewCall, the dial screen, whose typed text drives the search.
        GuiInput.press(run, 53);
        run.await("gui showPage NewCall true", m);
        m = run.mark();
        run.signal("sendChangedText", "string:NewCall", "string:al", "int32:2");
        // Matches arrive as an update of the list model, with name and number as callName and dn.
        String found = run.await("gui updatePageDataListModel NewCall .*\"callName\":\"Alice Allen\",\"dn\":\"5553101\"", m);
        assertTrue(found, found.contains("Albert Baker") && !found.contains("Bob Cole"));
        GuiInput.home(run);
    }
}
