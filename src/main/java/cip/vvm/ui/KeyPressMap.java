/*
 * Holds key-press-to-action mappings grouped by context: an outer table keyed by the context
 * Integer, each holding a table from key-press string to action Integer. Mappings are added one at
 * a time, looked up by key string to get an action, and searched in reverse to find a key string
 * for an action. A lookup for a context never seen before creates and stores an empty table for
 * it.
 */
package cip.vvm.ui;

import cip.vvm.log.Log;

import java.util.Enumeration;
import java.util.Hashtable;

public class KeyPressMap
{
	private Hashtable map;
	
	{
		this.map = new Hashtable();
	}
	
	public int getAction(int context, String keyPress)
	{
		Log.info(getClass().getName(), "Got key press: " + keyPress + " for context " + context);
		Hashtable evelsForContext = getMapForContext_createIfNecessary(new Integer(context));
		Integer action = (Integer) evelsForContext.get(keyPress);
		// An unmapped pair such as "12" falls back to its last key "2"; if "2" maps to 4
		// (DELETE_MESSAGE in KeyPressHandler), the result is still -1.
		if(action == null && keyPress.length() > 1) 
		{
			String lastCharacterOfString = getLastCharacterOfString(keyPress);
			action = (Integer) evelsForContext.get(lastCharacterOfString);
			if(action != null && action.intValue() == 4)	// a delete is never triggered by the trailing key of an unmapped pair
			{
				action = null;
			}
		}
		
		int result = (action != null) ? action.intValue() : -1; 
		if(Log.isDebugEnabled()) Log.debug(getClass().getName(), "Returning " + result);
		return result;
	}
	
	public String getKeyPress(int context, int action)
	{
		if (Log.isDebugEnabled()) Log.debug("KeyPressMap","getKeyPress() context= "+context+" action= "+action);
		String keyPress = null;
		Hashtable listenerMap = getMapForContext_createIfNecessary(new Integer(context)); 

		Enumeration actions = listenerMap.elements();
		Enumeration keyPresses = listenerMap.keys();
		// The key enumeration is advanced once per value, so each key stays paired with its value.
		// If several keys share the action, the last one enumerated wins; null means none matched.
		while (actions.hasMoreElements() && keyPresses.hasMoreElements())
		{
			Integer actionValue = (Integer) actions.nextElement();
			if (actionValue == null || action != actionValue.intValue())
				keyPresses.nextElement();
			else
				keyPress = (String) keyPresses.nextElement();
		}
		
		if (Log.isDebugEnabled()) Log.debug("KeyPressMap","getKeyPress() result= "+keyPress);
		return keyPress;
	}

	public void addMappingToMap(KeyPressMapping mapping)
	{
		getMapForContext_createIfNecessary(new Integer(mapping.getContext())).put(mapping.getKeyPress(), new Integer(mapping.getAction()));
	}

	private String getLastCharacterOfString(String keyPress)
	{
		return keyPress.substring(keyPress.length() - 1, keyPress.length());
	}

	private Hashtable getMapForContext_createIfNecessary(Integer context)
	{
		Hashtable listenerMap = (Hashtable)map.get(context);		
		if (listenerMap == null)
		{
			listenerMap = new Hashtable();
			map.put(context, listenerMap);
		}
		
		return listenerMap;
	}
}
