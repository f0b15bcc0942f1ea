/*
 * Static helpers that send the GUI's D-Bus signals to a PhoneRun, so tests can press keys and tap
 * rows without a GUI; home also waits for the result.
 */
package cip.userio;

import cip.PhoneRun;

/**
 * Input as the GUI sends it for the tests of the UI framework: a key press is a postKeyEvent
 * down (keyType 0) then up (1) with the key code of GuiAppKeyValues; a tap on a list row is
 * invokeListItem with keyType 1.
 */
public final class GuiInput {

    public static final int HOME = GuiAppKeyValues.HOME;

    private GuiInput() {
    }

    /** Presses and releases the key with the given GUI key code. */
    public static void press(PhoneRun run, int keyCode) throws Exception {
        // The down event is sent before the up event, which together make one full press.
        run.signal("postKeyEvent", "string:", "int32:" + keyCode, "int32:0");
        run.signal("postKeyEvent", "string:", "int32:" + keyCode, "int32:1");
    }

    /** Taps the row of the list on the given page. */
    public static void tap(PhoneRun run, String pageId, int index) throws Exception {
        run.signal("invokeListItem", "string:" + pageId, "int32:" + index, "int32:1", "string:", "int32:0");
    }

    /**
     * Presses Home and waits until the home page shows and the application it left has closed.
     * Three presses of Home within a second toggle voice feedback, so this waits that long.
     */
    public static void home(PhoneRun run) throws Exception {
        // The mark is taken before the press, so the await only matches the home page this press
        // brings up.
        int m = run.mark();
        press(run, HOME);
        run.await("gui showPage CallUi true", m);
        Thread.sleep(1100);
    }
}
