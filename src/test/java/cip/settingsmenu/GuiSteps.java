/*
 * Sends GUI input to a PhoneRun as signals and waits on the run's output lines, which report
 * tokens, shown pages and focus. Each helper marks the output before it acts and waits only for
 * later lines, so a line from an earlier step cannot satisfy it. softKey uses the token the page
 * received last, so callers first wait for that token's line; focused and type find it by counting
 * setPageCallbackToken lines after a known line.
 */
package cip.settingsmenu;

import cip.PhoneRun;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Presses and taps on the running program as the GUI sends them, for the settings, Wi-Fi, VPN and
 * security tests. Softkeys carry the callback token the page was given last.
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
        // Each run gets a new folder under phone.build (else target), so runs do not share files.
        File root = Files.createTempDirectory(
            new File(System.getProperty("phone.build", "target")).toPath(), "run").toFile();
        // files: pairs of a path in the run folder and its text, there before the program starts
        for (int i = 0; i + 1 < files.length; i += 2) {
            File f = new File(root, files[i]);
            // Creates nested folders, such as security for security/ctl, before the file is
            // written.
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return PhoneRun.start(root);
    }

    /**
     * Presses softkey index of page (a full click) with the token the page was given last. The
     * softkey bar keeps only its newest token: the caller has waited for the line that gives it,
     * or one printed after it.
     */
    public void softKey(String page, int index) throws Exception {
        cip.callhist.DataAppsRun.softKey(run, page, index);
    }

    /**
     * Presses softkey index of page (see softKey) and waits for a line matching expect.
     *
     * @return the line
     */
    public String press(String page, int index, String expect) throws Exception {
        int m = run.mark();
        softKey(page, index);
        return run.await(expect, m);
    }

    /**
     * Waits until list page, shown at or after line number from, has taken the focus. It is given
     * a token as it opens (before it shows, or after it when the page over it closes), one as it
     * takes the focus, and its last with the selection it sets then, right before
     * gui setPageSelectedIndex: that line after its second token after it shows.
     */
    public void focused(String page, int from) throws InterruptedException {
        String token = "^gui setPageCallbackToken " + page + " ";
        // Finds the page's showPage line, then the first token after it, then the next token, and
        // waits for setPageSelectedIndex after that second token; each lineOf search uses a limit
        // of 20000.
        int shown = run.lineOf("^gui showPage " + page + " true", from, 20000);
        run.await("^gui setPageSelectedIndex " + page + " ", run.lineOf(token, run.lineOf(token, shown, 20000) + 1, 20000));
    }

    /** Taps row index of the list of page. */
    public void tap(String page, int index) throws Exception {
        run.signal("invokeListItem", "string:" + page, "int32:" + index, "int32:1", "string:", "int32:0");
    }

    /**
     * Types text into row index of page, as the GUI does when the field has focus, and waits for
     * the token the page gives as it takes the text (it takes the focus, then the text, each
     * after a "detect key" line).
     *
     * @return the number of the line after that token, for a page that gives two for a text
     */
    public int type(String page, int index, String text) throws Exception {
        String taken = "detect key: model:" + page + "$";
        int m = run.mark();
        // Focus goes to the row before the text and its length, matching the order of the page's
        // two detect key lines.
        run.signal("notifyItemFocused", "string:" + page, "int32:0", "int32:" + index);
        run.signal("sendChangedText", "string:" + page, "string:" + text, "int32:" + text.length());
        return run.lineOf("^gui setPageCallbackToken " + page + " ", run.lineOf(taken, run.lineOf(taken, m, 20000) + 1, 20000), 20000) + 1;
    }

    /** Presses the Settings key (key code 175, down then up) and waits for the settings menu. */
    public void openSettings() throws Exception {
        int m = run.mark();
        // Down then up make the full press that opens the menu.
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
