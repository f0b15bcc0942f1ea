package cip.vvm.ui;

import cip.vvm.applayer.Message;
import cip.vvm.appproperties.AppProperties;
import cip.vvm.log.Log;

import java.util.Vector;

/**
 * Responsible for handling the execution of actions based on the current context and key press
 */
public class KeyPressHandler
{
	public static final int UNKNOWN_COMMAND = -1;
	public static final int PLAY_NEXT_MESSAGE = 1;
	public static final int PLAY_PREVIOUS_MESSAGE = 2;
	public static final int REPEAT_MESSAGE = 3;
	public static final int DELETE_MESSAGE = 4;
	public static final int SLOW_PLAYING_DOWN = 5;
	public static final int REPLY_TO_MESSAGE = 6;
	public static final int SPEED_PLAYING_UP = 7;
	public static final int MARK_MESSAGE = 8;
	public static final int SKIP_BACKWARD_IN_MESSAGE = 9;
	public static final int PAUSE_MESSAGE = 10;
	public static final int PLAY_MESSAGE = 11;
	public static final int SKIP_FORWARD_IN_MESSAGE = 12;
	public static final int EXIT = 13;
	public static final int MOVE_TO_PREVIOUS_MESSAGE = 14;
	public static final int MOVE_TO_NEXT_MESSAGE = 15;
	public static final int FORWARD_MESSAGE = 16;
	public static final int STOP_PLAYING = 17;
	public static final int VIEW_RECEIPT = 18;
	
	public static final int PLAYING = 1;
	public static final int PAUSED = 2;
	public static final int NOT_PLAYING = 3;

	/**
	 * Empty, so every key code goes through the loaded mappings. A code listed here would skip the
	 * double-key logic and be resolved by getActionForHardKeyPress.
	 */
	private static final int[] HARD_KEYS = 
	{
	};
	
	/**
	 * First characters of every multi-character key press in the map. A press of one of these keys
	 * is held back briefly in case it starts a pair.
	 */
	private Vector keyPressesThatStartDoubleKeyPressActions = new Vector();
	/**
	 * Only read when a press is combined with the one before it. By then it holds that earlier key
	 * code.
	 */
	private int previousKeyCode = -999;
	private boolean waitingForSecondKeyPress = false;
	private Thread pendingWaitThread;
	private long timeOfLastTUIKeyPress = 0L;
	private boolean mappingsAreInitialised;
	private KeyPressMap keyPressMap = new KeyPressMap();
	
	/**
	 * Handles key presses. Looks up the key press mapping and calls the method to either
	 * execute the action immediately, or wait to see if another key is pressed first.
	 * 
	 * @param keyCode
	 * @param context
	 * @param currentMessage
	 * @param callback
	 */
	public void handleKeyPress(int keyCode, int context, Message currentMessage, MessageActionExecutor callback)
	{
		// The time shown is since the previous press of any kind, including hard keys and presses
		// made before the mappings were loaded.
		if(Log.isDebugEnabled()) Log.debug(getClass().getName(), "keyPressed: " + keyCode + " context: " + context
				+ " previousKeyCode: " + previousKeyCode + " time since last key press: "
				+ (System.currentTimeMillis() - timeOfLastTUIKeyPress));
		if(isHardKeyPress(keyCode))
		{
			executeAction(currentMessage, getActionForHardKeyPress(keyCode, context), keyCode, false, callback);
		}
		else
		{
			// Until markMappingsAsInitialised is called, TUI presses are only logged.
			// previousKeyCode is left unchanged, but the timestamp still moves.
			if(!mappingsAreInitialised) 
			{
				logMappingDoesntExist(keyCode);
			}
			else
			{
				boolean expectingKeyPressTwo;
				int action;
				
				// This uses the same monitor as the waiting thread. Reading and clearing
				// waitingForSecondKeyPress here, which getActionForTUIKeyPress does, is what stops
				// that thread from running the first key's action once it wakes.
				synchronized (this)
				{
					expectingKeyPressTwo = expectingSecondKeypress();
					action = getActionForTUIKeyPress(keyCode, context, expectingKeyPressTwo);
				}
				// Runs outside the lock. If this key itself starts a pair and was not combined, a
				// new wait thread is started.
				executeAction(currentMessage, action, keyCode, expectingKeyPressTwo, callback);
				
				// Stored so the next press can be joined with this one in getActionForTUIKeyPress.
				previousKeyCode = keyCode;
			}
		}	
		
		// Set after the check, so expectingSecondKeypress compares against the previous press, not
		// this one.
		timeOfLastTUIKeyPress = System.currentTimeMillis();
	}

	/**
	 * Loads the mapping from the keypress to a human-readable format, for use in the hints
	 * at the bottom of the screen.
	 * 
	 * @param context
	 * @param action to find the key press for
	 * @return the key press text
	 */
	public String getKeyPressForAction(int context, int action)
	{
		return keyPressMap.getKeyPress(context, action);
	}
	
	/**
	 * A class calling this method asserts that the key mappings have been loaded in to the cache
	 * 
	 */
	public void markMappingsAsInitialised()
	{
		mappingsAreInitialised = true;
	}
	
	/**
	 * Adds a mapping to the key press map.
	 * 
	 * @param mapping to add. The format is defined in KeyPressMapping
	 */
	public void addMappingToMap(KeyPressMapping mapping)
	{
		addToKeyPressesThatStartDoubleKeyPressActionIfNecessary(mapping);
		keyPressMap.addMappingToMap(mapping);
	}

	/**
	 * Determines whether the last key press was recent enough to be attached to the current one
	 * 
	 * @return whether last key press was long enough ago to start a new action, or too soon and
	 * so should be combined with this key press
	 */
	private boolean expectingSecondKeypress()
	{
		// Both conditions are needed. The flag says a single-key action is pending, and the time
		// check rejects a press that comes after the window has passed. With a tolerance of 500
		// ms, a press 300 ms after the first is combined.
		return waitingForSecondKeyPress && lastKeyPressWasWithinRepeatTolerance(timeOfLastTUIKeyPress);
	}
	
	/**
	 * Performs checks on the action and whether there is another key press that could come in soon.
	 * If that is the case, load a new thread to wait for it.
	 * 
	 * @param currentMessage
	 * @param action to be executed
	 * @param keyPressed
	 * @param expectingSecondKeyPress
	 * @param callback to use for execution
	 */
	private void executeAction(final Message currentMessage, final int action, final int keyPressed,
			boolean expectingSecondKeyPress, final MessageActionExecutor callback)
	{
		// A press that completes a pair runs at once, even if it could also start a pair.
		// Otherwise the action looked up for the single key is deferred.
		if (!expectingSecondKeyPress && keyPressesThatStartDoubleKeyPressActions.contains(new Integer(keyPressed)))
		{
			if (Log.isDebugEnabled()) Log.debug(getClass().getName(), "Waiting before executing...");
			Thread waitThread = new Thread(new Runnable()
			{
				public void run()
				{
					waitForSecondKeyPressBeforeExecuting(currentMessage, action, keyPressed, callback);
				}
			}, "WaitForKeyPress");
			// Set before the thread starts, so a second press that arrives before the thread takes
			// the lock still counts as a pair.
			synchronized (this)
			{
				waitingForSecondKeyPress = true;
				pendingWaitThread = waitThread;
			}
			waitThread.start();
		}
		else
		{
			executeAction_LogIfActionFails(action, currentMessage, keyPressed, callback);
		}
	}

	/**
	 * Waits to see whether another key press comes in quickly (within the tolerance determined in
	 * AppProperties). If it does then nothing is executed.
	 * If it doesn't, then the actor is requested to execute the action.
	 * 
	 * @param currentMessage
	 * @param action to execute
	 * @param keyCode
	 * @param callback requesting execution
	 */
	private void waitForSecondKeyPressBeforeExecuting(Message currentMessage, int action, int keyCode, MessageActionExecutor callback)
	{
		if(Log.isDebugEnabled()) Log.debug(getClass().getName(), "Starting to wait");
		
		synchronized (this)
		{
			try
			{
				// wait releases the monitor, so handleKeyPress can claim the pending press while
				// this thread sleeps. It returns after the tolerance unless woken earlier.
				wait(AppProperties.TUI_KEY_REPEAT_TOLERANCE);
				if(Log.isDebugEnabled()) Log.debug(getClass().getName(), "Wait over");
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				// An interrupt cancels the pending action.
				waitingForSecondKeyPress = false;
			}
		
			// False, or a newer wait thread, means a later press consumed the pending action, or the
			// wait was interrupted.
			if(!waitingForSecondKeyPress || pendingWaitThread != Thread.currentThread())
			{
				if(Log.isDebugEnabled()) Log.debug(getClass().getName(), "No longer waiting...exiting");
				return;
			}
			else
			{
				// Cleared under the lock so a later press is not joined with this one.
				waitingForSecondKeyPress = false;
			}
		}
		
		if(Log.isDebugEnabled()) Log.debug(getClass().getName(), "Executing...");
		// Outside the lock, so a slow callback does not hold up handleKeyPress.
		executeAction_LogIfActionFails(action, currentMessage, keyCode, callback);
	}

	/**
	 * Adds the key press to the cache of key presses that act as the first of a pair of key presses
	 * 
	 * @param mapping that might be added, if it uses multiple key presses
	 */
	private void addToKeyPressesThatStartDoubleKeyPressActionIfNecessary(KeyPressMapping mapping)
	{
		// Only the first character is recorded. At run time at most two presses are joined, so a
		// key press string longer than two characters never matches.
		if (mapping.isDoubleKeyPress())
		{
			Integer firstKeyPress = new Integer(mapping.getFirstKeyPress());
			if (!keyPressesThatStartDoubleKeyPressActions.contains(firstKeyPress))
			{
				if (Log.isDebugEnabled()) Log.debug(getClass().getName(),
						"Adding " + firstKeyPress + " to key presses...");
				keyPressesThatStartDoubleKeyPressActions.addElement(firstKeyPress);
			}
		}
	}

	/**
	 * Executes the required action, and logs that the key press does not work if the action
	 * returns false, indicating that it has not been executed.
	 * 
	 * @param action to execute
	 * @param currentMessage
	 * @param keyCode
	 * @param callback
	 */
	private void executeAction_LogIfActionFails(int action, Message currentMessage, int keyCode,
			MessageActionExecutor callback)
	{
		// A false return is treated as an unmapped key and only logged.
		if(!callback.executeAction(currentMessage, action))
		{
			logMappingDoesntExist(keyCode);
		}
	}

	private int getActionForHardKeyPress(int keyCode, int context)
	{
		// With only a default case, every hard key resolves to UNKNOWN_COMMAND.
		switch (keyCode) 
		{
			default:
				return UNKNOWN_COMMAND;
		}
	}

	/**
	 * Reads the cache for the corresponding action, and if necessary combines the current key code
	 * with the saved one to get the corresponding action.
	 * 
	 * @param keyCode of current key press
	 * @param context
	 * @param waitingForSecondKeyPress
	 * @return the action corresponding to this key press
	 */
	private int getActionForTUIKeyPress(int keyCode, int context, boolean waitingForSecondKeyPress)
	{
		String currentKeyPitch = getKeyPressAsString(keyCode);
		if (currentKeyPitch == null)
		{
			Log.error(getClass().getName(), "Error: unrecognised key code " + keyCode);
			return UNKNOWN_COMMAND;
		}
		
		if(waitingForSecondKeyPress)
		{
			String firstKey = getKeyPressAsString(previousKeyCode);
			// For example, key '1' followed by '2' is looked up as "12".
			if(firstKey != null) currentKeyPitch = firstKey + currentKeyPitch; 
		}
		
		int action = keyPressMap.getAction(context, currentKeyPitch);
		
		if(Log.isDebugEnabled()) Log.debug(getClass().getName(), "Action = " + action);
		// Any TUI press clears the pending wait, even one that forms no mapped pair. For example,
		// '1' then '3' looks up "13" (falling back to "3"), and the deferred action for '1' is
		// dropped.
		this.waitingForSecondKeyPress = false;
		return action;
	}

	/**
	 * Turns the key press value in to its String form, e.g. 'a'
	 * 
	 * @param keyValue
	 * @return the String equivalent of the key press
	 */
	private String getKeyPressAsString(int keyValue)
	{
		// The key code is taken as a single char; key code 49 gives "1".
		return new String(new char[]{(char)keyValue});
	}

	/**
	 * Determines whether the key press occurred within enough time to be combined with the previous
	 * key press.
	 * 
	 * @param timeOfPreviousKeyPress
	 * @return whether there has been enough time for the new key press to be combined with the
	 * previous one when choosing an action
	 */
	private boolean lastKeyPressWasWithinRepeatTolerance(long timeOfPreviousKeyPress)
	{
		// Strictly less: a press exactly at the tolerance starts a new action.
		return getTimeSinceLastTUIKeyPress(timeOfPreviousKeyPress) < AppProperties.TUI_KEY_REPEAT_TOLERANCE;
	}
	
	private long getTimeSinceLastTUIKeyPress(long timeOfPreviousKeyPress)
	{
	    return System.currentTimeMillis() - timeOfPreviousKeyPress;
	}	

	/**
	 * Returns whether the key press is hard-coded
	 * 
	 * @param keyCode of current key press
	 * @return whether key press is hard-coded
	 */
	private boolean isHardKeyPress(int keyCode)
	{
		for (int i = 0; i < HARD_KEYS.length; i++)
		{
			if(HARD_KEYS[i] == keyCode) return true;
		}
		
		return false;
	}
	

	private void logMappingDoesntExist(int keyCode)
    {
        Log.error("MessageListScreen", "No such key command exists: " + keyCode);
    }
}
