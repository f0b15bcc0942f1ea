/*
 * Drives the applications menu on the shared run: open it, tap a row, reopen it and close it with
 * Back. A call is then placed and hung up from the home screen's softkey to show that it works
 * again, and the test ends on the home page.
 */
package cip.appmenu;

import cip.PhoneRun;
import cip.userio.GuiInput;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Job: the Applications key (the Go4 key the GUI sends as key code 175) opens the menu page that
 * lists the applications; tapping a row launches that application, and the key opens it again
 * each time. Once Back closes it, the home screen's softkeys take the softkey bar again.
 */
public class AppMenuRunTest {

    @Test
    public void applicationsKeyListsAppsAndRowLaunchesOne() throws Exception {
        PhoneRun run = PhoneRun.shared();
        GuiInput.home(run);
        int m = run.mark();
        GuiInput.press(run, 175);
        run.await("gui setPageDataListModel Settings \\[.*\"iconValue\":\"accessibility\"", m);
        run.await("gui showPage Settings true", m);

        m = run.mark();
        // Row 5 is the accessibility entry, as the accessibility page opening next shows.
        GuiInput.tap(run, "Settings", 5);
        run.await("gui showPage AccessibilityMenu true", m);
        GuiInput.home(run);

        // the key opens the menu again, each time; Back (softkey 3) closes it and the home
        // screen's softkeys take the softkey bar again: NewCall (softkey 1) with its new token acts
        m = run.mark();
        GuiInput.press(run, 175);
        // as it shows, its list is updated once more and it is given a token again
        int shown = run.lineOf("gui showPage Settings true", m, 20000);
        // The last token comes with the list update after showPage, so it is taken from that line,
        // searched from the showPage line.
        String token = run.token("Settings", run.lineOf("gui updatePageDataListModel Settings ", shown, 20000));
        m = run.mark();
        run.signal("invokeSoftKey", "string:Settings", "int32:3", "int32:1", "string:" + token);
        run.await("gui disposePage Settings", m);
        token = run.shownToken("CallUi", m);
        run.signal("invokeSoftKey", "string:CallUi", "int32:1", "int32:1", "string:" + token);
        String call = run.await("sipcc call \\d+ line 1 state 0", m).split(" ")[2];
        Files.write(new File(run.root(), "stubs/sipcc").toPath(), ("hangup " + call + "\n").getBytes(StandardCharsets.UTF_8));
        run.await("sipcc call " + call + " line 1 state 1", m);
        GuiInput.home(run);
    }
}
