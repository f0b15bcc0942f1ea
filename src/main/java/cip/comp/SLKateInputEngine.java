/*
 * Turns keypad key strikes into edits of an editable input item's text, including multi-tap entry
 * where repeated presses of one key cycle through that key's character list, shown in a bubble.
 * enterInputMode binds an item and a watcher and copies the item's text and cursor into shared
 * state. Key, backspace, navigation and text-change calls then edit that copy, write it back with
 * setData and notify the watcher through applyInputChange, and escapeInputMode clears it all
 * again. Timers delivered through a queue-manager proxy hide the bubble after a pause and, in
 * telephone mode, turn a leading star into a plus. Most edit state is static, so every instance
 * shares it, and enterInputMode must run before key events because they use the bound target.
 */
package cip.comp;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.mmgr.IMediaManagerUserInput;
import cip.props.PropertyManagerServices;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.ui.DeviceUI;
import cip.util.StringEnum;

/**
 * Receives timer callbacks for both its timers and tells them apart in timerFired by the name each
 * Timer was created with.
 */
public class SLKateInputEngine implements InputEngineIF, ITimerListener{
	/**
	 * Application that is using this object for Kate input.
	 */
	protected SLTaskModel.ApplicationProxy appProxy = null;

	/**
	 * Editable item that requires Kate input.
	 */
	protected static InputItemModel target = null;

	/**
	 * String that is being edited.
	 */
	protected static String inputStr = "";

	/**
	 * StringBuffer for the keys typed from a physical keypad.
	 */
	protected static StringBuffer inputKeys = null;

	/**
	 * Locale-specific Kate mapping information.
	 */
	protected KateProperty kate;

	/**
	 * Character position in the string of the current key selection.
	 */
	protected static int currentCharPosition = 0;

	/**
	 * Cursor position in the string in order to handle insertion of characters into the middle of
	 * the data String.
	 */
	protected static int currentCursorPosition = 0;

	/**
	 * The Key that was last struck on the physical keyboard.  Used to determine if a new keystroke is for
	 * the same key or a new key.
	 */
	protected static KeypadKey lastKey;
	/**
	 * Timer names are compared in timerFired to route a fired timer to plus-dial handling or to
	 * bubble hiding.
	 */
	private static final String PLUS_DIAL_TIME_OUT = "timer_plus_dial_timeout";
	private static final String KATE_DISPLAY_TIME_OUT = "timer_kate_display_timeout";

	/**
	 * Timer proxy used by running Timer(s).
	 */
	private Proxy timerProxy;

	/**
	 * Current Timer object scheduled to activate when the Kate Bubble is to be hidden from view.
	 */
	private Timer currentTimer = Timer.NULL_TIMER;

	/** Default delay for Kate Bubble timer. */
	private static final int bubbleTimer = 750;
	private Timer plusDialTimer = Timer.NULL_TIMER;
	/**
	 * Delay before a star typed at the start of a telephone number becomes a plus, unless the key
	 * is released first.
	 */
	private static final int PLUS_DIAL_TIMER_INTERVAL = 1000;

	/**
	 * Static, so one validator serves all instances; stopInput consults it and escapeInputMode
	 * removes it.
	 */
	protected static InputValidator validator;

	/**
	 * Set by enterInputMode and nulled by escapeInputMode; applyInputChange and clearSelectionEnd
	 * do nothing while it is null.
	 */
	protected static InputWatcher inputWatcher;

	/**
	 * Guards escapeInputMode, replaceChar and changeText, so those calls are no-ops outside an
	 * input session.
	 */
	protected static boolean isEditing = false;
	
	/**
	 * Loads the locale character lists once per instance and hands them to DeviceUI; kate stays
	 * null when the property manager or the property is absent.
	 */
	protected SLKateInputEngine() {
		PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
		if(propertyManager != null) {
			// Get the Kate Property containing locale-specific Kate data.
			if(propertyManager.propertyExists("device.localization.kate")) {
				kate = (KateProperty)propertyManager.getProperty("device.localization.kate");
				DeviceUI.setKateInfo(kate);
			}
		}
	}
	
	public void enterInputMode(InputItemModel target, InputWatcher inputWatcher, SLTaskModel.ApplicationProxy appProxy, int cursorPosition, boolean voiceFeedback) {
		debug("enterInputMode", "==! enterInputMode...");
		// Returns before any state is touched, so a disabled item leaves the previous binding in
		// place.
		if(!target.isEnabled()) {
			debug("enterInputMode", "InputItemModel is disabled, just return.");
			return;
		}
		
		this.inputWatcher = inputWatcher;
		this.appProxy = appProxy;
		this.target = target;


		// On the first entry the item is either reset or given the caller's cursor, and the flag
		// is cleared; on later entries the cursor always comes from the caller.
		if(this.target.isFirstTimeEnter()) {
			if(this.target.resetOnInputStart()) {
	            this.target.reset();
			} else {
				this.target.setCursorPosition(cursorPosition);
			}
			this.target.setFirstTimeInput(false);
		} else {
            this.target.setCursorPosition(cursorPosition);
		}
		
		this.target.setShowKate(false);
		this.target.setEditable(true);
		// The engine edits its own copy of the text and pushes each change back with setData.
		inputStr = this.target.getDataString();
		inputKeys = new StringBuffer("");
        // Read back from the target rather than from the argument, so the reset branch uses
        // whatever cursor reset left.
        this.currentCursorPosition = this.target.getCursorPosition();
		
        isEditing = true;
        
		// The watcher learns the new state and the starting text before any key arrives.
		this.inputWatcher.notifyInputUpdate();    
		this.inputWatcher.inputStateChanged(true);
		this.inputWatcher.inputTextChanged(inputStr);
		
		if(voiceFeedback) {
			// The whole current text is spoken once on entry, with mode 1 rather than the 0 used
			// for single characters.
			announceCharacter(inputStr,1,new VF_Params());
		}
	}
    
    public void stopInput(boolean force) {
    	if(validator != null) {
    		// A failed validation keeps input mode open unless force is true; with force, or with
    		// no validator, input always ends.
    		if(!validator.validate(inputStr) && !force) {
    			return;
    		}
    	}
    	
    	escapeInputMode();
    }

    public void escapeInputMode() {
        // Makes repeated calls harmless: only the first call after enterInputMode does the
        // teardown.
        if (!isEditing) {
            return;
        }
        debug("escapeInputMode", "==! escapeInputMode");
        // hideKate uses target, so it must run before target is set to null below.
        hideKate();
        currentTimer.cancel();
        // Both timer fields return to NULL_TIMER so the next session builds or restarts timers
        // from scratch.
        currentTimer = Timer.NULL_TIMER;
        plusDialTimer = Timer.NULL_TIMER;
        target.setEditable(false);
        isEditing = false;
        inputKeys.delete(0,inputKeys.length());
        inputWatcher.notifyInputUpdate();
        removeValidator();
        target = null;
        inputStr = "";
        // Cursor position in the string in order to handle insertion of chars into middle of data String
        currentCursorPosition = 0;
        // character position in the String of current key selection
        currentCharPosition = 0;
        // The watcher is told input has ended before the reference is dropped.
        inputWatcher.inputStateChanged(false);
        inputWatcher = null;
        // Dropping the proxy makes getTimerProxy build a new one from the next session's appProxy.
        timerProxy = null;
        lastKey = null;
    }

    public boolean isEditing() {
    	return isEditing;
    }

    /**
     * Handle a KeypadKey key strike.
     * This causes characters to be added into the current target's string, supports the Kate (bubble)
     * input mechanism, and may cause letters to show up as they are typed into the string.
     */
     // ********************************************************************************
    public void processKeyDownEvent(KeypadKey theKey) {
    	
		// Star and pound are rejected here for IPv4, date and time modes.
		if(!isValidKeyStrike(theKey)) {
			error("processKeyDownEvent"," ignore theKey [inValid]");
			return;
		}
		
        // The target is null until the user explicitly begins editing a field
        if ( !target.isEnabled() || !target.isEditable() ){
        	error("processKeyDownEvent"," ignore theKey [disable or not editable]");
            return;
        }

		// A segmental item with a selection drops its text so the typed character starts the field
		// anew.
		if (target instanceof SegmentalInputIF && target.getSelectionEnd() > 0) {
			inputStr = "";
			currentCursorPosition = 0;
			target.setSelectionEnd(0);
		}
		
		// In these three modes a key whose character list is empty does nothing at all.
		if ((target.getInputMode() == KateProperty.KATE_HEX ||
		     target.getInputMode() == KateProperty.KATE_DATE_EXT ||
		     target.getInputMode() == KateProperty.KATE_TIME_EXT
		    ) && kate.getListFromKey(target.getInputMode().getId(), theKey).length() == 0) {
			return;
		}

		// Hex keys other than '2' and '3' act as single-tap and insert the first character of
		// their list; '2' and '3' fall through to the multi-tap cycle at the end.
		if (target.getInputMode() == KateProperty.KATE_HEX && theKey.value != '2' && theKey.value != '3'){
            // Any open bubble is closed first so a cycle on another key does not continue into
            // this character.
            if ( currentTimer != Timer.NULL_TIMER ) {
                currentTimer.cancel();
                currentTimer = Timer.NULL_TIMER;
                hideKate();
            }
            if ( inputStr.length() < target.getAllowedMaxChars() ){
          		addCharacterToView( kate.getListFromKey(target.getInputMode().getId(), theKey).charAt(0) );
            }
            return;
		}
		
		// Extended date mode is always single-tap: each key inserts the first character of its
		// list.
		if (target.getInputMode() == KateProperty.KATE_DATE_EXT) {
            if ( currentTimer != Timer.NULL_TIMER ) {
                currentTimer.cancel();
                currentTimer = Timer.NULL_TIMER;
                hideKate();
            }
            if ( inputStr.length() < target.getAllowedMaxChars() ){
          		addCharacterToView( kate.getListFromKey(target.getInputMode().getId(), theKey).charAt(0) );
            }
            return;
		}
		
		// Extended time mode is always single-tap, the same as extended date mode.
		if (target.getInputMode() == KateProperty.KATE_TIME_EXT) {
            if ( currentTimer != Timer.NULL_TIMER ) {
                currentTimer.cancel();
                currentTimer = Timer.NULL_TIMER;
                hideKate();
            }
            if ( inputStr.length() < target.getAllowedMaxChars() ){
          		addCharacterToView( kate.getListFromKey(target.getInputMode().getId(), theKey).charAt(0) );
            }
            return;
		}

        // Telephone mode inserts the key's own character; the length cap is checked before
        // anything changes.
        if ( target.getInputMode() == KateProperty.KATE_TELEPHONE ){
        	if (inputStr.length() >= target.getAllowedMaxChars()) {
        		return;
        	}
        	// A star typed while the item's cursor is at 0 starts the plus-dial timer, and any
        	// other key cancels a pending one.
        	if ((KeypadKey.STAR).equals(theKey) && target.getCursorPosition() == 0) {
        		startPlusDialTimer();
        	} else {
        		cancelPlusDialTimer();
        	}
            addCharacterToView(theKey.value);
        	return;
        }

        // These modes take the raw key digit, and star and pound are ignored; IPv4 mode is handled
        // here as well.
        if (target.getInputMode() == KateProperty.KATE_NUMERIC || target.getInputMode() == KateProperty.KATE_IPV4ADDR ||
            target.getInputMode() == KateProperty.KATE_DATE || target.getInputMode() == KateProperty.KATE_TIME) {
        	if (inputStr.length() >= target.getAllowedMaxChars()) {
        		return;
        	}
        	if ((KeypadKey.STAR).equals(theKey) || (KeypadKey.POUND).equals(theKey)) {
        		return;
        	}
            addCharacterToView(theKey.value);
            return;
        }
        
        if (target.getInputMode() == KateProperty.KATE_IPV4ADDR) {
        	if (target instanceof IPv4ItemModel) {
	        	if ((KeypadKey.STAR).equals(theKey) || (KeypadKey.POUND).equals(theKey)) {
	        		return;
	        	}
	        	IPv4ItemModel ipItem = (IPv4ItemModel)target;
	        	if (ipItem.getSelectionEnd() > 0) {
	        		inputStr = String.valueOf(theKey.value);
	    			currentCursorPosition = inputStr.length();
	    			((IPv4ItemModel)target).setData(inputStr);
	    			((IPv4ItemModel)target).setCursorPosition(currentCursorPosition);
	    			((IPv4ItemModel)target).setSelectionEnd(0);
	    			if (inputWatcher != null) {
	    		        inputWatcher.inputTextChanged(inputStr);
	    		        inputWatcher.notifyInputUpdate();
	    			}
	        	}
	        	else if (inputStr.length() < ipItem.getAllowedMaxChars()) {
	        		addCharacterToView(theKey.value);
	        		inputWatcher.notifyInputUpdate();
	        	}
        	}
        	return;
        }

        // Decimal mode maps star to '.' and pound to '-', and any other key to its own value.
        if (target.getInputMode() == KateProperty.KATE_DECIMAL) {
        	char newValue = 0;
        	if (theKey.equals(KeypadKey.STAR)) {
        		newValue = '.';
        	} else if (theKey.equals(KeypadKey.POUND)) {
        		newValue = '-';
        	} else {
        		newValue = theKey.value;
        	}
        	if (inputStr.length() < target.getAllowedMaxChars()) {
        		addCharacterToView(newValue);
        	}
        	return;
        }

        // User may have the first character, and now wants to go to the next one of the set up.
        if (this.lastKey != null && lastKey.value == theKey.value) {
            // No length check is needed on this path because the text length does not change.
            updateLastCharacter( kate.getListFromKey(target.getInputMode().getId(), theKey).charAt(currentCharPosition) );
        }
        else {
        	// A new key ends the previous cycle: its timer is cancelled and the character already
        	// typed stays.
        	if ( currentTimer != Timer.NULL_TIMER ) {
                currentTimer.cancel();
                currentTimer = Timer.NULL_TIMER;
        	}
        	// At the length cap the bubble is closed and the key ignored.
        	if (inputStr.length() >= target.getAllowedMaxChars()) {
        		hideKate();
                inputWatcher.notifyInputUpdate();
                return;
        	}
            currentCharPosition = 0;
           	addCharacterToView(kate.getListFromKey(target.getInputMode().getId(), theKey).charAt(currentCharPosition));
            this.lastKey = theKey;
        }
        
        // The bubble highlights the index just used, before the increment below moves to the next
        // one.
        target.setKateSelectedIndex(currentCharPosition);
        target.setKateCharSet ( kate.getListFromKey(target.getInputMode().getId(), theKey) );
        target.setShowKate (true);
        inputWatcher.notifyInputUpdate();
        
        // Prepares the index for the next press of the same key and wraps to 0 past the list's
        // end.
        currentCharPosition++;
        if(currentCharPosition >= kate.getListFromKey(target.getInputMode().getId(), theKey).length()) {
        	currentCharPosition = 0; // actually reset to 0 after each cycle
        }
        
        // The timer is built once per bubble and restarted by setInterval on later presses; it is
        // built only when a timer proxy can be made.
        if ( currentTimer == Timer.NULL_TIMER && getTimerProxy() != null ) {
        	currentTimer = new Timer(getTimerProxy(), bubbleTimer, 1, KATE_DISPLAY_TIME_OUT);
        }
        else {
        	currentTimer.setInterval( bubbleTimer, 1 );
        }
        
    }

    // *****************************************************************************************
    /**
     * Handle a KeypadKey key released event.
     */
    public void processKeyUpEvent(KeypadKey theKey) {
        // Releasing star cancels the plus-dial timer, so star must be held for the whole interval
        // to become a plus.
        if (target.getInputMode() == KateProperty.KATE_TELEPHONE) {
            if ( (KeypadKey.STAR).equals(theKey) ){
                cancelPlusDialTimer();
            }
        }
    }

    // *****************************************************************************************
    /**
     * Hides a visible Kate bubble.
     * This also resets the information required to display a Kate bubble, so that it is starting
     * in the initial state the next time a Kate key is pressed.
     */
    private void hideKate() {
        
        // Clearing lastKey and the index makes the next press of any key start a new character
        // rather than continue a cycle.
        target.setShowKate(false);
        target.setKateSelectedIndex( 0 );
        target.setKateCharSet("");
        currentCharPosition = 0;
        lastKey = null;
    }

    // *****************************************************************************************
    /**
     * For the current target, use the specified input mode to enter characters.
     */
    public void switchInputMode(StringEnum newMode) {
        // An open bubble is closed before the mode changes so a cycle does not continue with the
        // new mode's lists.
        if ( currentTimer != Timer.NULL_TIMER ) {
            currentTimer.cancel();
            currentTimer = Timer.NULL_TIMER;
            hideKate();
            inputWatcher.notifyInputUpdate();
        }
        
        if(target != null){
        	target.setInputMode(newMode);
        }
    }

    /**
     * Add a specified character to the current target's input string.
     * The position for inserting the new character depends on the current cursor position.
     * @param newChar the character to be added.
     */
    private void addCharacterToView( char newChar ) {
    	// Nothing is inserted into a disabled item.
    	if(target.isEnabled()) {
    		// With auto-select on and a selection present, the character replaces the whole text
    		// and the cursor goes to 1.
    		if (target.getSelectionEnd() > 0 && target.isAutoSelectAllOnInputStart()) {
    			inputStr = String.valueOf(newChar);
    			currentCursorPosition = inputStr.length();
    			target.setSelectionEnd(0);
    			TraceDefaults.debug(getClass().getName(), "addCharacterToView", "");
    		} else {
        		// Inserts at the cursor and advances it, e.g. "ab" with cursor 1 and 'x' gives
        		// "axb" with cursor 2.
        		if(currentCursorPosition == 0) {
        			inputStr = String.valueOf(newChar) + inputStr;
        		}
        		else if(currentCursorPosition == inputStr.length()) {
        			inputStr = inputStr + String.valueOf(newChar);
        		}
        		else {
        			inputStr = inputStr.substring(0, currentCursorPosition) + String.valueOf(newChar) + inputStr.substring(currentCursorPosition);
        		}
            	currentCursorPosition++;
    		}
    		announceCharacter(String.valueOf(newChar),0,new VF_Params());
    		
        	target.setData(inputStr);
        	// Both text and cursor changed, so the watcher gets both updates.
        	applyInputChange(true, true);
    	}
    }

    /**
     * Update the last character to a newly selected Kate input.
     * The position for adding the new character depends on the current cursor position.
     * @param newChar the character to be added.
     */
    private void updateLastCharacter( char newChar ) {
		// If the input string was empty, add the character now even if this is the last character.
    	if ( inputStr.length() == 0 ){
    		inputStr = inputStr + String.valueOf(newChar);
    	}
    	else if ( currentCursorPosition == inputStr.length() ) {
			inputStr = inputStr.substring(0, inputStr.length()-1)+ String.valueOf(newChar);
		}
		else {
			inputStr = inputStr.substring(0, currentCursorPosition-1) + String.valueOf(newChar)
						+ inputStr.substring(currentCursorPosition);
		}
		announceCharacter(String.valueOf(newChar),0,new VF_Params());
    	target.setData(inputStr);
    	applyInputChange(true, false);
    }

    /**
     * Built lazily from the application's queue manager and kept for the session; returns null
     * while there is no queue manager, and needs appProxy to be set.
     */
    private Proxy getTimerProxy() {
    	if ( timerProxy == null && appProxy.getQueueManager() != null) {
    		timerProxy = (Proxy) appProxy.getQueueManager()
    		        .createProxy(new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
    	}
        return timerProxy;
    }

    public void timerCanceled(Timer timer) {
    }

    // *****************************************************************************************
    /** Handle a fired Timer  */
    public void timerFired(Timer timer) {
    	// Bubble timeout: the bubble closes and the current character is kept as typed.
    	if (timer.timerName.equals(KATE_DISPLAY_TIME_OUT)){
	        hideKate();
	        inputWatcher.notifyInputUpdate();
    	}
    	else if (timer.timerName.equals(PLUS_DIAL_TIME_OUT)){
    		plusDialTimerFired();
    	}
    }

    // *****************************************************************************************
    public void startPlusDialTimer() {
        debug("startPlusDialTimer", "Plus Dial Timer Started");
        // The Timer object is reused by resetting its interval; cancelPlusDialTimer keeps the
        // object, so later starts go through setInterval.
        if ( plusDialTimer == Timer.NULL_TIMER ) {
            plusDialTimer = new Timer(getTimerProxy(), PLUS_DIAL_TIMER_INTERVAL, 1, PLUS_DIAL_TIME_OUT);
        }
        else {
            plusDialTimer.setInterval( PLUS_DIAL_TIMER_INTERVAL );
        }
    }

    // *****************************************************************************************
    private void cancelPlusDialTimer() {
        debug("cancelPlusDialTimer", "Plus Dial Timer Canceled");
    	if ( plusDialTimer != Timer.NULL_TIMER ){
            plusDialTimer.cancel();
        }
    }

    /**
     * Input key for the plus dial timer expired. Replace star (*) character with the plus (+)
     * character.  Also turn off the currently playing dtmf tone.
     */
    // *****************************************************************************************
    private void plusDialTimerFired(){
        debug("", "plus dial timer fired. change * -> +");
        // The star was typed at cursor 0, so index 0 is replaced; an exception from the
        // replacement, the service lookup or dtmfOff is logged and dropped.
        try {
            // Attempt to replace character at this position with the plus (+) character.
            replaceChar(0, KeypadKey.PLUS.value);
            IMediaManagerUserInput mmgr = (IMediaManagerUserInput)SystemManager.getService(IMediaManagerUserInput.class).getInterface(IMediaManagerUserInput.class);
           mmgr.dtmfOff();
        } catch (Exception e){
        	error("plusDialTimerFired", e.getMessage());
        }
    }
    
    public void selectAllCharacters() {
		// Puts both cursor and selection end at the text length, e.g. "1234" gives 4 and 4, so the
		// next character or backspace treats the whole text as selected.
		if (target != null && target.isAutoSelectAllOnInputStart()) {
			int len = target.getDataString().length(); 
			target.setCursorPosition(len);
			target.setSelectionEnd(len);
			currentCursorPosition = target.getCursorPosition();
			if (inputWatcher != null) {
				inputWatcher.notifyInputUpdate();
			}
		}
	}
    
    public void backspace() {
		String deletedText = "";
		
		if (target instanceof SegmentalInputIF) {
			boolean changed = false;
			// A selection in a segmental item clears the whole field and resets the cursor.
			if (target.getSelectionEnd() > 0) {
					deletedText = inputStr;
					inputStr = "";
					currentCursorPosition = 0;
				target.setData(inputStr);
				target.setSelectionEnd(0);
				changed = true;
			} else if (currentCursorPosition > 0) {
				deletedText =
				currentCursorPosition == inputStr.length() ?
					inputStr.substring(inputStr.length()-1, inputStr.length())
					:
					inputStr.substring(currentCursorPosition-1, currentCursorPosition);
				inputStr = currentCursorPosition == inputStr.length() ?
					inputStr.substring(0, inputStr.length()-1)
					:
					inputStr.substring(0, currentCursorPosition-1)
						+ inputStr.substring(currentCursorPosition);
				currentCursorPosition--;
				target.setData(inputStr);
				changed = true;
			}
			
	        // Speaks fixed phrase 577 alone when nothing was deleted, or followed by the deleted
	        // text.
	        if ( VF_Service.isEnabled() ) {
	        	if (deletedText.equals("")) {
		    		VF_Service.vf_doTTS(new String[]{PhraseTags.getPhraseText(577)}, 0, 0,
		    				4, new VF_Params());
	        	} else {
	        		VF_Service.vf_doTTS(new String[]{PhraseTags.getPhraseText(577),deletedText}, 0, 0,
	        				0, new VF_Params());
	        	}
			}
	        
			// With nothing deleted the watcher gets no update.
			if (inputWatcher != null && changed) {
				applyInputChange(true, true);
			}			
		} else {
			// At cursor 0 nothing happens in a non-segmental item, even when text is selected.
			if (currentCursorPosition > 0) {
				
				// With auto-select on and a selection present, backspace clears all text.
				if (target.isAutoSelectAllOnInputStart() && target.getSelectionEnd() > 0) {
						deletedText = inputStr;
						inputStr = "";
						currentCursorPosition = 0;				
						target.setSelectionEnd(0);
				} else {
					deletedText = 
						currentCursorPosition == inputStr.length() ?
							inputStr.substring(inputStr.length()-1, inputStr.length())
							:
							inputStr.substring(currentCursorPosition-1, currentCursorPosition);
					inputStr = currentCursorPosition == inputStr.length() ?
							inputStr.substring(0, inputStr.length()-1)
							:
							inputStr.substring(0, currentCursorPosition-1)
								+ inputStr.substring(currentCursorPosition);
						currentCursorPosition--;
				}

				target.setData(inputStr);
		        // A running bubble is cancelled so a later repeat press cannot replace a character
		        // in the shortened text.
		        if ( currentTimer != Timer.NULL_TIMER && currentTimer.getIsRunning() ) {
		            currentTimer.cancel();
		            hideKate();
		            currentTimer = Timer.NULL_TIMER;
		        }
		        if ( VF_Service.isEnabled() ) {
		        	if (deletedText.equals("")) {
			    		VF_Service.vf_doTTS(new String[]{""}, 0, 0,
			    				4, new VF_Params());
		        	} else {
		        		VF_Service.vf_doTTS(new String[]{PhraseTags.getPhraseText(577),deletedText}, 0, 0,
		        				0, new VF_Params());
		        	}
				}

				// Resets the multi-tap cycle whether or not a bubble timer was running.
				hideKate();
				applyInputChange(true, true);
			}
		}
    }

	// *****************************************************************************************
    /**
     * Process navigation keypad input, such as left and right arrow.
     */
    public boolean processNavigationKey(NavigationKey key) {
    	// Returns false for select, up and down so the caller handles them; every other key is
    	// consumed with true.
    	if (key == NavigationKey.SELECT || key == NavigationKey.UP || key == NavigationKey.DOWN) {
    		return false;
    	}
    	
    	if (target instanceof SegmentalInputIF) {
			int cursorPosition = target.getCursorPosition();
			int count = ((SegmentalInputIF)target).getCount();
			int editIndex = ((SegmentalInputIF)target).getEditingIndex();
			String editStr = ((SegmentalInputIF)target).getEditingString();
			debug("processNavigationKey()","cursorPosition:" + cursorPosition + ",count:" + count + 
					",editIndex:" + editIndex + ",editStr:" + editStr);
			if (key == NavigationKey.LEFT) {
				// LEFT at the start of a field moves into the previous field and loads its text
				// and cursor; otherwise the cursor moves one step left.
				if (cursorPosition== 0 && editIndex > 0) {
					((SegmentalInputIF)target).changeEditingField(editIndex - 1);
					currentCursorPosition = target.getCursorPosition();
					inputStr = ((SegmentalInputIF)target).getEditingString();
					applyInputChange(true, false);
				} else if (cursorPosition > 0) {
					currentCursorPosition = cursorPosition;
		            currentCursorPosition--;
					applyInputChange(false, true);
					clearSelectionEnd();
				}
			} else if (key == NavigationKey.RIGHT) {
				// RIGHT at the end of a field moves to the next field; at the end of the last
				// field only the selection is cleared.
				if (cursorPosition== editStr.length() && editIndex < count - 1) {
					((SegmentalInputIF)target).changeEditingField(editIndex + 1);
					currentCursorPosition = target.getCursorPosition();
					inputStr = ((SegmentalInputIF)target).getEditingString();
					applyInputChange(true, false);
				} else if (cursorPosition < editStr.length()) {
		            currentCursorPosition++;
					applyInputChange(false, true);
					clearSelectionEnd();
				} else if (cursorPosition == editStr.length() && editIndex == count - 1) {
					clearSelectionEnd();
				}
			}
    	} else {
    		
			if (target.allowLeftRightNavigation()) {
				// In right-to-left layouts the arrow keys swap roles, so "back" and "forward"
				// follow reading direction.
				boolean rtl = DeviceUI.isRTL();
				if ((key == NavigationKey.LEFT && !rtl ) ||
		            (key == NavigationKey.RIGHT && rtl )) {
		            if (currentCursorPosition != 0) {
	            		// In telephone mode the cursor cannot move to 0 past a leading '+', so
	            		// nothing can be inserted before it.
	            		if ( currentCursorPosition == 1 && target.getInputMode() == KateProperty.KATE_TELEPHONE &&
	            				 inputStr.charAt(0) == '+' ){
	            			//Cannot back-up and remove the '+' which was prefixed
	            		}
	            		else {
			                currentCursorPosition--;
							applyInputChange(false, true);
				            clearSelectionEnd();
	            		}
		            }
		        } else if ((key == NavigationKey.LEFT && rtl )
		        		|| (key == NavigationKey.RIGHT && !rtl )) {
		            // At the end of the text the cursor stays, but the watcher is still notified
		            // and the selection cleared.
		            if (currentCursorPosition < inputStr.length()) {
		            	// If there is additional string length available,
		            	// move the cursor to the right.
		                currentCursorPosition++;
		            }
					applyInputChange(false, true);
		            clearSelectionEnd();
		        } 
			}
    	}
    	
    	return true;
    }
  
	/**
	 * Pushes the cursor to the target before notifying, then reports the text; does nothing once
	 * the watcher is null.
	 */
	protected void applyInputChange(boolean textChanged, boolean cursorChanged) {
		if (inputWatcher != null) {
			if (cursorChanged) {
				target.setCursorPosition(currentCursorPosition);
			}
			inputWatcher.notifyInputUpdate();
			if (textChanged) {
				inputWatcher.inputTextChanged(inputStr);
			}
		}
	}
    
	private void clearSelectionEnd() {
		// Selection changes are skipped when no watcher is bound.
		if (inputWatcher != null) {
			target.setSelectionEnd(0);
			inputWatcher.notifyInputUpdate();
		}
	}

	public void setValidator(InputValidator newValidator) {
		validator = newValidator;
	}

	public void removeValidator() {
		validator = null;
	}

	public InputWatcher getInputWatcher() {
		return inputWatcher;
	}
	
	/**
	 * Overwrites one character in place, so length and cursor stay; positions at or past the end
	 * are ignored.
	 */
	public void replaceChar(int position, char character) {
		if (!isEditing) {
			return;
		}
		
		char [] chars = inputStr.toCharArray();
		if (position < chars.length) {
			chars[position] = character;
			inputStr = new String(chars);
			target.setData(inputStr);
			inputWatcher.notifyInputUpdate();
			if (inputWatcher != null) {
				inputWatcher.inputTextChanged(inputStr);
			}
		}	
	}
	
	/**
	 * Replaces the whole text and cursor at once and reports both changes.
	 */
	public void changeText(String text, int position){
		if (!isEditing) {
			return;
		}
		inputStr = text;
        target.setData(inputStr);
        currentCursorPosition = position;
        applyInputChange(true, true);
	}
	
	/**
	 * Moves only the cursor; unlike changeText it has no isEditing check.
	 */
	public void updateCursor(int position){
        currentCursorPosition = position;
        applyInputChange(false, true);
	}
	
	protected void debug(String methodName, String info) {
		final String classname = getClass().getName();
		// The level is checked first so trace calls cost nothing when that level is off.
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(classname, methodName, info);
		}
	}

	protected void error(String methodName, String info) {
		final String classname = getClass().getName();
		if (TraceDefaults.checkLevel(Level.ERROR)) {
			TraceDefaults.traceInterface.error(classname, methodName, info);
		}
	}
	
	/**
	 * Only star and pound can be rejected, and only in IPv4, date and time modes; every other key
	 * passes.
	 */
	protected boolean isValidKeyStrike(KeypadKey key){
		if(KeypadKey.STAR.equals(key) || KeypadKey.POUND.equals(key)) {
			// IP address, date and time input modes do not accept star and pound key strikes.
			if(target.getInputMode().equals(KateProperty.KATE_IPV4ADDR) 
					|| target.getInputMode().equals(KateProperty.KATE_DATE)
					|| target.getInputMode().equals(KateProperty.KATE_TIME)) {
				return false;
			}
		}
		
		return true;
	}
	
	public void announceCharacter(String value, int mode, VF_Params vfParams) {
		// Speaks only when voice feedback is on, and for password items only when the service
		// allows speaking passwords.
		if (VF_Service.isEnabled() && (VF_Service.enableVoiceFeedbackPassword() || !target.isPassword())) {
			VF_Service.vf_doTTS(new String[] {value},0,0,mode, vfParams);
		}
	}
}
