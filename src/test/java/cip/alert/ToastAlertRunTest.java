/*
 * Runs on the shared phone from the home page. A GUI button request yields a toast, a popup alert
 * request yields an alert page that its softkey closes, and a console command then reports the
 * home page's softkeys.
 */
package cip.alert;

import cip.PhoneRun;
import cip.userio.GuiInput;

import org.junit.Test;

/**
 * Job: a toast reaches the GUI as startToast JSON (the camera preview button on a phone without
 * a camera), and a popup alert the GUI raises opens an alert page that its OK softkey closes; the
 * debug console then lists the home page's softkeys.
 */
public class ToastAlertRunTest {

    @Test
    public void toastAndPopupAlert() throws Exception {
        PhoneRun run = PhoneRun.shared();
        GuiInput.home(run);
        int m = run.mark();
        run.signal("invokeButton", "string:CallUi", "string:preview");
        run.await("gui startToast \\{.*\"toastDuration\":2000.*\"primaryMsg\":\"CAMERA_UNAVAILABLE\"", m);

        m = run.mark();
        run.signal("invokePopupAlert", "string:CallUi", "int32:1", "string:disk full");
        // The alert page's generated name is the third field; its token is awaited before softkey
        // 3 is pressed with it.
        String page = run.await("gui setPagePrompt AlertModel-\\d+ disk full 1", m).split(" ")[2];
        String token = run.shownToken(page, m);
        run.signal("invokeSoftKey", "string:" + page, "int32:3", "int32:1", "string:" + token);
        run.await("gui disposePage " + page, m);

        // the debug console lists the softkeys of the page shown again, the home page's
        m = run.mark();
        run.console("show ui softkey all");
        run.await("\\d+\\s+Enabled\\s+NEW_CALL_SK", m);
    }
}
