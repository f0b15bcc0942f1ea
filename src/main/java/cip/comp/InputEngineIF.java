package cip.comp;

import cip.accessibility.VF_Params;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.util.StringEnum;

/**
 * InputEngineIF.java Describes requirements an input engine must meet
 */
public interface InputEngineIF
{
    /** Handles a backspace */
    public void backspace();

    /** Starts the plus-dial timer */
    public void startPlusDialTimer();

    /** Changes character at index */
    public void replaceChar(int index, char ch);

    /** Replaces current string and sets cursor position */
    public void changeText(String s, int cursorPosition);

    /**
     * Enters input mode
     * 
     * @param inputFieldModel
     *            Input field model
     * @param watcher
     *            InputWatcher
     * @param app
     *            Application Proxy for Timer
     */
    public void enterInputMode(InputItemModel inputFieldModel, InputWatcher watcher,
                               SLTaskModel.ApplicationProxy app, int inputFlags, boolean scan);

    /**
     * Implementations leave input mode without a removeMe choice, unlike stopInput.
     */
    public void escapeInputMode();

    /**
     * removeMe is final, so implementations cannot reassign it.
     */
    public void stopInput(final boolean removeMe);

    /** Process keypad key down event */
    public void processKeyDownEvent(KeypadKey key);

    /** Process keypad key up event */
    public void processKeyUpEvent(KeypadKey key);

    /** Processes navigation key event */
    public boolean processNavigationKey(NavigationKey key);

    public boolean isEditing();

    /** Update cursor position */
    public void updateCursor(int cursor);

    public InputWatcher getInputWatcher();

    /** Change input mode */
    public void switchInputMode(StringEnum mode);

    /** selects All Characters **/
    public void selectAllCharacters();

    /** set Validator */
    public void setValidator(InputValidator validator);

    /**
     * Clears any validator set through setValidator.
     */
    public void removeValidator();
    
    /**
     * Called upon receiving VF messages to announce the character and other info
     * 
     * @param digitKey
     *            The key pressed
     * @param currentMode
     *            The current mode the character are entered in
     * @param params
     *            The TTS parameters
     */
    public void announceCharacter(String digitKey, int currentMode, VF_Params params);
}
