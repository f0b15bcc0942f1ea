/*
 * Keeps the text of one InputItemModel while it is edited from a keypad, mirrors every change into
 * that model and the InputWatcher, and speaks changes through VF_Service when voice feedback is
 * on. enterInputMode binds the target, watcher and proxy and copies the model's text into
 * inputStr. The key, backspace, replaceChar and changeText methods then edit inputStr, push it
 * with the cursor through target.setData, and notify the watcher through applyInputChange.
 * stopInput consults the optional validator before escapeInputMode clears the target, watcher and
 * validator, so enterInputMode must run again before further editing.
 */
package cip.comp;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.ui.DeviceUI;
import cip.util.StringEnum;

import java.util.ArrayList;

public class SLInputEngine implements InputEngineIF {
    protected SLTaskModel.ApplicationProxy appProxy = null;
    /**
     * Set by enterInputMode and cleared to null by escapeInputMode; the editing methods
     * dereference it and so assume input mode is active.
     */
    protected InputItemModel target = null;

    /**
     * Working copy of the field text; edits are made here and then written to the model, and it is
     * not read back from the model after each edit.
     */
    protected String inputStr = "";
    protected InputValidator validator;
    protected InputWatcher inputWatcher;
    /**
     * True between enterInputMode and escapeInputMode; escapeInputMode, replaceChar and changeText
     * use it to ignore calls made outside input mode.
     */
    protected boolean isEditing;
    /**
     * Computed once from the layout (true on non-touch layouts) and passed, with its negation,
     * into every VF_Params built here.
     */
    protected boolean isKate = !DeviceUI.isTouchUILayout();

    @Override
	public void enterInputMode(InputItemModel target, InputWatcher inputWatcher, SLTaskModel.ApplicationProxy appProxy, int cursorPosition, boolean announce) {
        debug("enterInputMode", "==! enterInputMode...");
        // A disabled model leaves the engine's target, watcher and editing state untouched.
        if (!target.isEnabled()) {
            debug("enterInputMode", "InputItemModel is disabled, just return.");
            return;
        }
        
        this.inputWatcher = inputWatcher;
        this.appProxy = appProxy;
        this.target = target;

        // Only the first entry into a field may reset it; the flag is then cleared so later
        // entries keep the typed text.
        if (this.target.isFirstTimeEnter()) {
            if (this.target.resetOnInputStart()) {
                this.target.reset();
            }            
            this.target.setFirstTimeInput(false);
        }

        this.target.setEditable(true);
        inputStr = this.target.getDataString();
        // Clamps a cursor beyond the text to its end, e.g. cursor 7 on "123" becomes 3; the
        // cursorPosition argument itself is not applied here.
        if (this.target.getCursorPosition() > inputStr.length()) {
            int len = inputStr.length();
            this.target.setData(inputStr, len);
        }

        isEditing = true;

        // The watcher learns that input started before it receives the initial text.
        this.inputWatcher.inputStateChanged(true);
        this.inputWatcher.inputTextChanged(inputStr);

        if (announce) { // VF
        	// Only unlabelled fields get the full spoken prompt with their current contents,
        	// announced with type 1.
        	if (target.getLabel()==null || target.getLabel().length()==0){
        		announceInputField(this.target, inputStr, 1);
        	}
        }
    }
	
    @Override
	public void stopInput(boolean force) {
	    
		// Check if the inputStr is valid (if any), else don't escape the input.
	    if (validator != null && !validator.validate(inputStr) && !force) {
	    	return;
	    }

	    escapeInputMode();
	}

    @Override
	public void escapeInputMode() {
	    // Makes repeat calls harmless, since target and inputWatcher are already null after a
	    // first call.
	    if (!isEditing) {
	    	return;
	    }
	    
	    debug("escapeInputMode", "==! escapeInputMode");
	    
	    target.setEditable(false);
	    isEditing = false;
	
	    removeValidator();
	    target = null;
	    
	    inputStr = "";
	    
	    // The watcher is notified before its reference is dropped, so it sees the end of input.
	    inputWatcher.inputStateChanged(false);
	    inputWatcher = null;
	}
	
    @Override
	public 	boolean isEditing() {
	    return isEditing;
	}
	
    @Override
	public void processKeyDownEvent(KeypadKey key) {
	    int len;
    	// The cursor comes from the model, so it reflects positions set through updateCursor.
    	int cursorPos = target.getCursorPosition();

    	if (target.isEnabled()) {
    		// With an active selection and auto-select-all, the key replaces the whole text, e.g.
    		// "1234" plus key 5 gives "5" with cursor 1; this branch speaks nothing.
    		if (target.getSelectionEnd() > 0 && target.isAutoSelectAllOnInputStart()) {
		        inputStr = "" + key.value;
			    len = inputStr.length();
			    cursorPos = len;
			    target.setSelectionEnd(0);
			    debug("addCharacterToView", "");
    		} else if (cursorPos == 0) {
		        inputStr = key.value + inputStr;
		        cursorPos += 1;
		        announceCharacter(key.value + "", 0, new VF_Params(isKate, !isKate));
		    } else if (cursorPos == inputStr.length()) {
		        inputStr = inputStr + key.value;
		        cursorPos += 1;
		        announceCharacter(key.value + "", 0, new VF_Params(isKate, !isKate));
		    } else {
		        String beforeCursor = inputStr.substring(0, cursorPos);
		        String afterCursor = inputStr.substring(cursorPos);
		        inputStr = beforeCursor + key.value + afterCursor;
		        cursorPos += 1;		
		        announceCharacter(key.value + "", 0, new VF_Params(isKate, !isKate));
		    }
		
		    // The model gets the text and new cursor first, then the watcher is told.
		    target.setData(inputStr, cursorPos);
		    applyInputChange(true);
    	}
	}

    @Override
	public void processKeyUpEvent(KeypadKey key){
    	// On release of PLUS, a leading STAR is turned into PLUS through replaceChar, which also
    	// updates the model and watcher.
    	if (key.equals(KeypadKey.PLUS) && inputStr.charAt(0) == KeypadKey.STAR.value) {
            replaceChar(0, KeypadKey.PLUS.value);            
        }
    }
    
    @Override
	public boolean processNavigationKey(NavigationKey key){
    	// Navigation keys are never consumed here, so the caller must handle them.
    	return false;
    }

    private void applyInputChange(boolean update) {
	    // The watcher is null outside input mode, so no notification happens then.
	    if (inputWatcher != null && update) {
	        inputWatcher.inputTextChanged(inputStr);
	    }
	}
	
    /**
     * Does nothing in this engine, nor does selectAllCharacters below.
     */
    @Override
	public void startPlusDialTimer() {
	}
	
    @Override
	public void selectAllCharacters() {
	}

    @Override
	public void backspace() {
	    // Get current input string and input position.
    	String removedCharacter = null;
    	// Nothing happens at cursor 0, as there is no character before it.
    	int currPosition = target.getCursorPosition();

    	if (currPosition > 0) {
    		
    		if (inputStr.length() > 0) {
    			// The character before the cursor is captured for speech before the text changes.
    			removedCharacter = Character.toString(inputStr.charAt(currPosition - 1));
    		}

    	    // Remove the character before the cursor.
    		if (target.isAutoSelectAllOnInputStart() && target.getSelectionEnd() > 0) {
    	        // With auto-select-all and a selection, backspace clears the whole field and puts
    	        // the cursor at 0.
    	        inputStr = "";	
    	        currPosition = 0;
    	        target.setSelectionEnd(0);
    		} else {
	    	    String remaining = null;
		        // At the end the last character is dropped, e.g. "123" cursor 3 gives "12" cursor
		        // 2; otherwise the character at cursor-1 is removed, e.g. "1234" cursor 2 gives
		        // "134" cursor 1.
		        if (currPosition == inputStr.length()){
		            remaining = inputStr.substring(0, inputStr.length() - 1);
		        }
		        else{
		            remaining = inputStr.substring(0, currPosition - 1);
		            String afterCursor = inputStr.substring(currPosition);
		            remaining = remaining + afterCursor;
		        }
		    
		        currPosition -= 1;
		        inputStr = remaining;
    		}
	
    		target.setData(inputStr, currPosition);
		
    		// View the change
    		applyInputChange(true);
    	    // Speech names periods and blanks so a removed dot or space is read out as a word.
    	    VF_Params paramVF = new VF_Params(isKate, !isKate);
    	    paramVF.setPeriodAsDot(true);
    	    paramVF.setBlankAsSpace(true);        
    	    if (VF_Service.isEnabled()) {
    	    	// Without a captured character an empty phrase of type 4 is spoken; otherwise
    	    	// phrase 577 is followed by the character, unless the field is a password and
    	    	// password feedback is off.
    	    	if (removedCharacter == null) {
    	    	    VF_Service.vf_doTTS(new String[]{""}, 0, 0, 4, paramVF);    		
    	    	}
    	    	else {
    	    		if (VF_Service.enableVoiceFeedbackPassword() || !target.isPassword()) {
       	    	        VF_Service.vf_doTTS(new String[]{PhraseTags.getPhraseText(577), removedCharacter}, 0, 0, 0, paramVF);    		
    	    		}
    	    		else {
       	    	        VF_Service.vf_doTTS(new String[]{PhraseTags.getPhraseText(577)}, 0, 0, 0, paramVF);    		
    	    		}
    	    	}
    	    }
    	}
	}
	
    @Override
	public void switchInputMode(StringEnum mode) {
		// Does nothing outside input mode, when target is null.
		if (target != null) {
	        target.setInputMode(mode);
		}
	}
	
    @Override
	public void setValidator(InputValidator v) {
		validator = v;
	}
	
    @Override
	public void removeValidator() {
		validator = null;
	}
	
    @Override
	public InputWatcher getInputWatcher(){
		return inputWatcher;
	}
	
	// Replace char at index n to value v and sync with view
    @Override
	public void replaceChar(int index, char value) {
	    if (!isEditing) {
	    	return;
	    }

	    char[] currentValue =  inputStr.toCharArray();
	    // Out-of-range indices leave the text unchanged; this setData call passes no cursor
	    // position.
	    if (index < currentValue.length){
	        currentValue[index] = value;
		    inputStr = new String(currentValue); 
		    target.setData(inputStr);
		    applyInputChange(true);
	    }
	}

	// Change the text to a new string, and change the text changed, new caret location to view
    @Override
	public void changeText(String newText, int caret) {
	    if (!isEditing) {
	    	return;
	    }
	    
	    // A shorter new text counts as a deletion, and the character at caret in the old text is
	    // spoken, e.g. old "123", new "13", caret 1 speaks "2".
	    boolean deleteAction = newText.length() < this.inputStr.length();
	    // Voice feedback 
	    if (VF_Service.isEnabled() && deleteAction) {
		    VF_Params paramVF = new VF_Params(isKate, !isKate);
    		if (VF_Service.enableVoiceFeedbackPassword() || !target.isPassword()) {
	            String backSpace = inputStr.charAt(caret) + ""; 
	            paramVF.setBlankAsSpace(true);
		        VF_Service.vf_doTTS(new String[]{PhraseTags.getPhraseText(577), backSpace}, 0, 0, 0, paramVF);    		
		    }
		    else {
    	        VF_Service.vf_doTTS(new String[]{PhraseTags.getPhraseText(577)}, 0, 0, 0, paramVF);    		
    		}
	    }
	    else if (caret > 0 && !inputStr.equals(newText)){ // Normal digit input
	        // We take the letter insert before the carrot sign
		    VF_Params paramVF = new VF_Params(isKate, !isKate);
	        paramVF.setBlankAsSpace(true);
	        announceCharacter(newText.charAt(caret-1) + "", 0, paramVF);
	    }

	    // Update the view and model
	    this.inputStr = newText;
	    target.setData(this.inputStr, caret);
	    applyInputChange(true);
	}
	
	// Move the caret location
    @Override
	public void updateCursor(int caret) {
	    // Moves only the model's cursor; inputStr is unchanged.
	    target.setCursorPosition(caret);
	}
	
    @Override
	public void announceCharacter(String data, int typeVF, VF_Params paramsVF){
	    // Voice feedback 
	    if (VF_Service.isEnabled()) {
    		// Password fields are spoken only when password voice feedback is enabled; otherwise
    		// nothing is said.
    		if (VF_Service.enableVoiceFeedbackPassword() || !target.isPassword()) {
	           VF_Service.vf_doTTS(new String[]{data}, 0, 0, typeVF, paramsVF);    		
			}
	    }
	}

	// Announce prompt words for input field
    private void announceInputField(InputItemModel target, String input, int type) {
    	if (!VF_Service.isEnabled()) {
    		return;
    	}
    	
    	// The prompt is built as a list: phrase 8509 first on touch layouts, then phrase 5378,
    	// then either the placeholder for an empty field or each character of the input.
    	ArrayList textVFlist = new ArrayList();
        if (DeviceUI.isTouchUILayout()) {
    		textVFlist.add(PhraseTags.getPhraseText(8509));
        }
        
    	textVFlist.add(PhraseTags.getPhraseText(5378));    	

    	if (input.length() == 0) { // if the input is empty, read back placeholder
    	
    		// placeholder - hints of input
    		if (target != null && target.getPlaceHolder().length() > 0) {
    			textVFlist.add(target.getPlaceHolder());
    		}    		
    	} else if (VF_Service.enableVoiceFeedbackPassword() || !target.isPassword()) {

    		// Read back digits or letters one by one
	    	char[] ca = input.toCharArray();
	    	// Each character becomes its own entry, e.g. "42" adds "4" and "2".
	    	for (int i=0; i<ca.length; i++){
	    		textVFlist.add(Character.toString(ca[i]));
	    	}
    	}
    	
    	// Announcement;
    	String[] textVF = (String[])textVFlist.toArray(new String[textVFlist.size()]);
	    VF_Params paramVF = new VF_Params(isKate, !isKate);    
        paramVF.setPeriodAsDot(true);
	    VF_Service.vf_doTTS(textVF, 0, 0, type, paramVF);
    }	

	
    private void debug(String func, String debugString) {
        // The trace message is sent only when DEBUG level is enabled.
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), func, debugString);
        }
    }

}
