package cip.appmenu;

import cip.PhoneRun;
import cip.userio.GuiInput;

import org.junit.Test;

/**
 * Job: the Applications key (the Go4 key the GUI sends as key code 175) opens the menu page that
 * lists the applications; tapping a row launches that application. The key opens it each time,
 * and once Back closes it the idle screen's softkeys take the softkey bar again.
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
        GuiInput.tap(run, "Settings", 5);
        run.await("gui showPage AccessibilityMenu true", m);
        GuiInput.home(run);

        // the key opens the menu again, each time; Back (softkey 3) closes it and the idle
        // screen's softkeys come back to the softkey bar
        m = run.mark();
        GuiInput.press(run, 175);
        String token = GuiInput.token(run, "Settings", m);
        m = run.mark();
        run.signal("invokeSoftKey", "string:Settings", "int32:3", "int32:1", "string:" + token);
        run.await("gui disposePage Settings", m);
        run.await("gui setPageCallbackToken CallUi", m);
        GuiInput.home(run);
    }
}
