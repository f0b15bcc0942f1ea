package cip.sys;

import cip.logger.Level;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class manages listeners of a given type (e.g., IResetListener, ITimerListener).  It
 * maintains a list of listener types, and a list of listeners for each type.
 * <p>
 * The array returned by <code>getListeners</code> is cached for the last requested listener
 * type, so repeated calls for the same type return the same array until the listeners of
 * that type change.
 */
public class ListenerManager
{
	/**
	 * Public constructor for a ListenerManager instance, managing the specified listener type.
	 */
	public ListenerManager(Class listenerType) { addListenerType(listenerType); }
	public ListenerManager(Class[] listenerTypes) { addListenerTypes(listenerTypes); }

	/**
	 * Add a callback-manager listener; the second parameter selects the listener
	 * type bucket the listener is added to.  Unknown types are ignored.
	 */
	public void					add(Interface listener, Class listenerType)
	{
		// Types not registered through addListenerType are ignored without error.
		final Vector v = (Vector)listeners.get(listenerType);
		
		if(v != null)
		{
			synchronized(this)
			{
				// Duplicates, compared with equals, are not added and are only traced at DEBUG
				// level.
				if(v.contains(listener))
				{
					if(TraceDefaults.checkLevel(Level.DEBUG))
					{
						TraceDefaults.traceInterface.debug(getClass().getName(), "?", "DUPLICATE LISTENER: " + listener.toString() + " NOT ADDED");
					}
				}
				else
				{
					v.addElement(listener);

					// Drop the cached array so the next getListeners copies the updated list.
					if(isLastGetListenerType(listenerType))
					{
						setLastGetListenerType(null);
						lastGetListenerResult = null;
					}
				}
			}
		}
	}

	/**
	 * Remove a callback-manager listener from the specified listener type
	 */
	public void					remove(Interface listener, Class listenerType)
	{
		final Vector v = (Vector)listeners.get(listenerType);

		if(v != null)
		{
			synchronized(v)
			{
				v.removeElement(listener);
			}

			// The cache is cleared even when the listener was not in the list.
			synchronized(this)
			{
				if(isLastGetListenerType(listenerType))
				{
					setLastGetListenerType(null);
					lastGetListenerResult = null;
				}
			}
		}
	}

	/**
	 * Get the specified listeners, as an array.
	 */
	public Interface []			getListeners(Class listenerType)
	{
		// Only the most recent type is cached, so alternating between two types copies a list on
		// every call.
		Interface[] result = null;

		synchronized(this)
		{
			// Return the last retrieved listeners, if suitable
			if(isLastGetListenerType(listenerType))
			{
				result = lastGetListenerResult;
			}

			// Otherwise, get and cache the listener array for next time
			if(result == null)
			{
				final Vector v = (Vector)listeners.get(listenerType);

				if(v != null)
				{
					synchronized(v)
					{
						result = new Interface[v.size()];
						// The result is a snapshot; later adds and removes do not change it. The
						// cached array is handed to every caller for this type, so callers must
						// not modify it.
						v.copyInto(result);
					}
				}
			}

			// Return NO_INTERFACES, an array of size 0
			if(result == null)
			{
				// Unregistered types get a shared empty array, never null.
				result = NO_INTERFACES;
			}

			// Remember the last listener and result retrieved (for efficient lookup, next time)
			setLastGetListenerType(listenerType);
			lastGetListenerResult = result;
		}
		
		return result;
	}

	/**
	 * Add a valid listener type, if it is not already managed.
	 */
	public void					addListenerType(Class listenerType)
	{
		synchronized(listenerTypes)
		{
			if(!listenerTypes.contains(listenerType))
			{
				listenerTypes.addElement(listenerType);
				// Each new type starts with an empty list of initial capacity 4.
				listeners.put(listenerType, new Vector(MAX_LISTENERS));
			}
		}
	}

	/**
	 * Add all of the specified listener types.
	 */
	public void					addListenerTypes(Class[] listenerTypes)
	{
		// Holding the lock across the loop keeps the batch from interleaving with other type
		// changes; addListenerType takes the same monitor again, which Java allows.
		synchronized(this.listenerTypes)
		{
			for(int i=0; i<listenerTypes.length; i++)
			{
				addListenerType(listenerTypes[i]);
			}
		}
	}

	/**
	 * Remove a listener type, together with its listeners.
	 */
	public void					removeListenerType(Class listenerType)
	{
		synchronized(listenerTypes)
		{
			if(listenerTypes.contains(listenerType))
			{
				listenerTypes.removeElement(listenerType);
				listeners.remove(listenerType);

				if(isLastGetListenerType(listenerType))
				{
					setLastGetListenerType(null);
					lastGetListenerResult = null;
				}
			}
		}
	}

	/**
	 * Remove all of the specified listener types.
	 */
	public void					removeListenerTypes(Class [] listenerTypes)
	{
		synchronized(this.listenerTypes)
		{
			for(int i=0; i<listenerTypes.length; i++)
			{
				removeListenerType(listenerTypes[i]);
			}
		}
	}

	/**
	 * This method is synchronized with lastGetListenerTypeLock
	 */
	private boolean				isLastGetListenerType(Class listenerType)
	{
		boolean result;

		synchronized(lastGetListenerTypeLock)
		{
			result = (lastGetListenerType != null && lastGetListenerType.equals(listenerType));
		}

		return result;
	}

	/**
	 * This method is synchronized with lastGetListenerTypeLock
	 */
	private void				setLastGetListenerType(Class listenerType)
	{
		synchronized(lastGetListenerTypeLock)
		{
			lastGetListenerType = listenerType;
		}
	}

	/**
	 * Initial capacity for the number of listener types.
	 */
	private final static int	MAX_LISTENER_TYPES	= 5;

	/**
	 * Initial capacity for the number of listeners per listener type.
	 */
	private final static int	MAX_LISTENERS		= 4;

	/**
	 * All the unique types of listeners managed by this ListenerManager
	 */
	private final Vector			listenerTypes = new Vector(MAX_LISTENER_TYPES);

	/**
	 * Hashtable of listeners, ordered by type.  For instance,
	 * (unique listener class) -> (list of listeners of that class)
	 */
	private final Hashtable			listeners = new Hashtable(MAX_LISTENER_TYPES);

	private Class						lastGetListenerType				= null;
	/**
	 * Zero-length array used only as the lock object for lastGetListenerType.
	 */
	private char[]						lastGetListenerTypeLock			= new char[0];
	private Interface[]					lastGetListenerResult			= null;
	
	private final static Interface[]	NO_INTERFACES					= new Interface[0];
}
