/*
 * Gives callers one shared entry point to input editing by forwarding each call to a single
 * SLInputEngine created with the singleton. getInstance ignores its type argument and returns the
 * same proxy every time, so all fields share one engine and only one target is edited at a time.
 * The shorter enterInputMode overloads fill in the cursor as the current text length and the
 * announce flag from VF_Service.ENABLE_VOICEFEEDBACK, then reach the synchronized full form. Only
 * enterInputMode and escapeInputMode are synchronized on the proxy; the other forwards are not.
 */
package cip.comp;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.util.StringEnum;

public class SLInputProxy  {
    private static final SLInputProxy inputProxy = new SLInputProxy();
    private SLInputEngine plainInputEngine = null;

    private SLInputProxy() {
        plainInputEngine = new SLInputEngine();
    }

    public static SLInputProxy getInstance(String type) {
    	return inputProxy;
    }
    
	/**
	 * Single place where the engine is chosen; every forward goes through it.
	 */
	private InputEngineIF getEngine() {
		return plainInputEngine;
	}
	
	public void enterInputMode(InputItemModel target, InputWatcher inputWatcher, SLTaskModel.ApplicationProxy appProxy) {
		// Defaults the cursor to the end of the current text, e.g. "123" gives 3.
		enterInputMode(target, inputWatcher, appProxy, target.getDataString().length(), VF_Service.ENABLE_VOICEFEEDBACK);
	}

	public void enterInputMode(InputItemModel target, InputWatcher inputWatcher, SLTaskModel.ApplicationProxy appProxy, boolean announce) {
		enterInputMode(target, inputWatcher, appProxy, target.getDataString().length(), announce);
	}

	public void enterInputMode(InputItemModel target, InputWatcher inputWatcher, SLTaskModel.ApplicationProxy appProxy, int cursorPosition) {
		enterInputMode(target, inputWatcher, appProxy, cursorPosition, VF_Service.ENABLE_VOICEFEEDBACK);
	}

	public synchronized void enterInputMode(InputItemModel target, InputWatcher inputWatcher, SLTaskModel.ApplicationProxy appProxy, int cursorPosition, boolean announce) {
    	getEngine().enterInputMode(target, inputWatcher, appProxy, cursorPosition, announce);
	}

	// Escape input without check if data is valid
	public synchronized void escapeInputMode() {
    	getEngine().escapeInputMode();
	}	
	
	/**
	 * Unlike escapeInputMode, this lets the engine's validator keep input mode open unless force
	 * is set.
	 */
	public void stopInput(boolean force) {
	    getEngine().stopInput(force);
	}
	
	public boolean isEditing() {
	    return getEngine().isEditing();
	}
	
	public void startPlusDialTimer() {
		getEngine().startPlusDialTimer();
	}
	
	public void processKeyDownEvent(KeypadKey key) {
		getEngine().processKeyDownEvent(key);
	}

	protected void processKeyUpEvent(KeypadKey key){
		getEngine().processKeyUpEvent(key);
    }

	protected boolean processNavigationKey(NavigationKey key){
		return getEngine().processNavigationKey(key);
    }

	//-------------Implement of InputEngine------------------------//                                                                  
	// Replace char at index n to value v and sync with view
	public void replaceChar(int n, char v){
		getEngine().replaceChar(n, v);
	}

	// Change the text to a new string, and change the text changed, new caret location to view
	public void changeText(String newText, int caret){
		getEngine().changeText(newText, caret);
	}

	// update the cursor position and sync with view
	public void updateCursor(int caret){
		getEngine().updateCursor(caret);
	}

	public void selectAllCharacters() {
		getEngine().selectAllCharacters();
	}	
	
	public void backspace() {
		getEngine().backspace();
	}
	
	public void setValidator(InputValidator v) {
		getEngine().setValidator(v);
	}
	
	public void removeValidator() {
		getEngine().removeValidator();
	}
	
	public InputWatcher getInputWatcher(){
		return getEngine().getInputWatcher();
	}
	
	public void switchInputMode(StringEnum mode) {
		getEngine().switchInputMode(mode);
	}
	
	public void announceCharacter(String data, int typeVF, VF_Params paramsVF){
		getEngine().announceCharacter(data, typeVF, paramsVF);
	}
}
