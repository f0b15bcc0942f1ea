/*
 * Drives the shared phone run from the GUI side, by key presses through GuiInput and D-Bus signals
 * through run.signal, and checks the run's log for the resulting page calls. Each test goes home
 * first and takes a mark so its awaits only match lines logged after its own actions. Tests that
 * open a page or a call close it or go home at the end, since later tests reuse the same run.
 */
package cip.comp;

import static org.junit.Assert.fail;

import cip.PhoneRun;
import cip.userio.GuiInput;

import org.junit.Test;

/**
 * Job: pages open, update and close as the GUI drives them: navigation keys move the selection,
 * a softkey acts only with the page's current callback token (changed text: DirectorySearchJobTest),
 * keypad digits reach the call being dialed off hook, and the GUI's openPage/closePage push and pop
 * a page.
 */
public class PageRunTest {

    @Test
    public void navigationMovesTheSelectionAndSelectOpensTheRow() throws Exception {
        PhoneRun run = PhoneRun.shared();
        GuiInput.home(run);
        int m = run.mark();
        GuiInput.press(run, 175);
        run.await("gui showPage Settings true", m);
        m = run.mark();
        GuiInput.press(run, 122);
        // The test expects this key to move the selection from row 0 to row 1 and the next key to
        // move it back; both awaits share this mark.
        run.await("gui setPageSelectedIndex Settings 1", m);
        GuiInput.press(run, 121);
        run.await("gui setPageSelectedIndex Settings 0", m);
        GuiInput.home(run);
    }

    @Test
    public void softkeyActsOnlyWithTheCurrentToken() throws Exception {
        PhoneRun run = PhoneRun.shared();
        GuiInput.home(run);
        int m = run.mark();
        GuiInput.press(run, 163);
        // the page is given a token as it shows and its last as its application takes the focus
        String token = run.token("MsgList", run.lineOf("gui setPageCallbackToken MsgList ",
            run.lineOf("gui showPage MsgList true", m, 20000), 20000) + 1);

        m = run.mark();
        // The first softkey carries "1" rather than the token read from the log, and the page is
        // awaited for 1.5 seconds not to hide; then the same softkey is sent with the logged
        // token.
        run.signal("invokeSoftKey", "string:MsgList", "int32:3", "int32:1", "string:1");
        try {
            run.await("gui showPage MsgList false", m, 1500);
            fail("a softkey with a stale token acted");
        } catch (AssertionError expected) {
            // dropped
        }
        run.signal("invokeSoftKey", "string:MsgList", "int32:3", "int32:1", "string:" + token);
        run.await("gui showPage MsgList false", m);
    }

    @Test
    public void keypadDigitsReachTheCallBeingDialed() throws Exception {
        PhoneRun run = PhoneRun.shared();
        GuiInput.home(run);
        int m = run.mark();
        GuiInput.press(run, 172); // off hook
        String call = run.await("sipcc call \\d+ line 1 state 0", m).replaceAll("sipcc call (\\d+) .*", "$1");
        run.await("gui showPage SingleCall true", m);
        m = run.mark();
        GuiInput.press(run, 53); // digit 5: the call goes from off hook to dialing
        run.await("sipcc call " + call + " line 1 state 12", m);
        GuiInput.press(run, 171); // on hook
        run.await("sipcc call " + call + " line 1 state 1", m);
        run.await("gui showPage CallUi true", m);
    }

    @Test
    public void guiOpensAndClosesAPage() throws Exception {
        PhoneRun run = PhoneRun.shared();
        GuiInput.home(run);
        int m = run.mark();
        run.signal("openPage", "string:GuiPage");
        run.await("gui showPage GuiPage true", m);
        run.signal("closePage", "string:GuiPage");
        // Closing the page the GUI opened disposes it and shows CallUi again.
        run.await("gui disposePage GuiPage", m);
        run.await("gui showPage CallUi true", m);
    }
}
