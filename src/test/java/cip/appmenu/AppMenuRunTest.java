package cip.appmenu;

import cip.PhoneRun;
import cip.userio.GuiInput;

import org.junit.Test;

/**
 * Job: the Applications key (the Go4 key the GUI sends as key code 175) opens the menu page that
 * lists the applications; tapping a row launches that application, and the key opens it again
 * each time.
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

        // the key opens the menu again, each time
        m = run.mark();
        GuiInput.press(run, 175);
        run.await("gui showPage Settings true", m);
        GuiInput.home(run);
    }
}
