package cip.comp;

/**
 * Told by an input engine how the text being edited changes.
 */
public interface InputWatcher {

    /**
     * @param text the text as it stands now
     */
    void inputTextChanged(String text);

    /**
     * @param isEditing true when editing starts, false when it ends
     */
    void inputStateChanged(boolean isEditing);

    /**
     * The input field should be shown again.
     */
    void notifyInputUpdate();
}
