/*
 * Carries one edit from a GUI text field as a kind code plus optional data: only the changed-text
 * kind fills in the new text, and only the text and cursor kinds carry a position, so readers
 * should check getTarget before trusting either.
 */
package cip.userio;

/**
 * Text typed into an input field of the GUI. The target tells what
 * happened: 1 backspace, 2 return, 3 the text changed (with the new text and
 * cursor position), 4 the cursor moved.
 */
public class TextInputEvent {

    public static final short TARGET_BACKSPACE = 1;
    public static final short TARGET_RETURN = 2;
    public static final short TARGET_CHANGED_TEXT = 3;
    public static final short TARGET_CURSOR_POSITION = 4;

    private final short target;
    private final String changedText;
    private final int cursorPosition;

    /**
     * Used for backspace and return, which carry no data: the text stays null and the cursor is
     * -1.
     */
    public TextInputEvent(short target) {
        this(target, null, -1);
    }

    public TextInputEvent(short target, String changedText, int cursorPosition) {
        this.target = target;
        this.changedText = changedText;
        this.cursorPosition = cursorPosition;
    }

    public TextInputEvent(short target, int cursorPosition) {
        this(target, null, cursorPosition);
    }

    public short getTarget() {
        return target;
    }

    public String getChangedText() {
        return changedText;
    }

    public int getCursorPosition() {
        return cursorPosition;
    }
}
