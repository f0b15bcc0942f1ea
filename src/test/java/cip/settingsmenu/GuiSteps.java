package cip.settingsmenu;

import cip.PhoneRun;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Presses and taps on the running program as the GUI sends them, for the settings, Wi-Fi, VPN and
 * security tests. Softkeys carry the callback token the softkey bar gave last.
 */
public final class GuiSteps {

    private final PhoneRun run;

    public GuiSteps(PhoneRun run) {
        this.run = run;
    }

    /**
     * Starts a run of its own, so a job starts from the idle screen with nothing left open by
     * another test.
     */
    public static PhoneRun ownRun(String... files) throws Exception {
        File root = Files.createTempDirectory(
            new File(System.getProperty("phone.build", "target")).toPath(), "run").toFile();
        // files: pairs of a path in the run folder and its text, there before the program starts
        for (int i = 0; i + 1 < files.length; i += 2) {
            File f = new File(root, files[i]);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return PhoneRun.start(root);
    }

    /**
     * @return the last line from line number from on that matches regex, or null
     */
    public String last(String regex, int from) {
        for (int i = run.mark() - 1; i >= from; i--) {
            try {
                return run.await(regex, i, 0);
            } catch (AssertionError e) {
                // none at or after i: look further back
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    /** Presses softkey index of page (a full click). */
    public void softKey(String page, int index) throws Exception {
        // the softkey bar keeps one token, the one it gave last, whatever the page; a page just
        // shown or edited may still be giving a new one
        for (int i = 0; i < 10; i++) {
            try {
                run.await("gui setPageCallbackToken ", run.mark(), 250);
            } catch (AssertionError e) {
                break;
            }
        }
        String line = last("gui setPageCallbackToken ", 0);
        String token = line == null ? "" : line.substring(line.lastIndexOf(' ') + 1);
        run.signal("invokeSoftKey", "string:" + page, "int32:" + index, "int32:1", "string:" + token);
    }

    /**
     * Presses softkey index of page until a line matching expect shows (a press with a token
     * the softkey bar has just replaced is dropped, as on the device).
     *
     * @return the line
     */
    public String press(String page, int index, String expect) throws Exception {
        int m = run.mark();
        for (int i = 0; ; i++) {
            softKey(page, index);
            try {
                return run.await(expect, m, 4000);
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    /** Taps row index of the list of page. */
    public void tap(String page, int index) throws Exception {
        run.signal("invokeListItem", "string:" + page, "int32:" + index, "int32:1", "string:", "int32:0");
    }

    /** Types text into row index of page, as the GUI does when the field has focus. */
    public void type(String page, int index, String text) throws Exception {
        run.signal("notifyItemFocused", "string:" + page, "int32:0", "int32:" + index);
        run.signal("sendChangedText", "string:" + page, "string:" + text, "int32:" + text.length());
    }

    /** Presses the Settings key (key code 175, down then up) and waits for the settings menu. */
    public void openSettings() throws Exception {
        int m = run.mark();
        run.signal("postKeyEvent", "string:CallUi", "int32:175", "int32:0");
        run.signal("postKeyEvent", "string:CallUi", "int32:175", "int32:1");
        run.await("gui showPage Settings true", m);
    }

    /** Opens a row of a page and waits for the page it opens. */
    public void open(String page, int row, String opens) throws Exception {
        int m = run.mark();
        tap(page, row);
        run.await("gui showPage " + opens + " true", m);
    }
}
