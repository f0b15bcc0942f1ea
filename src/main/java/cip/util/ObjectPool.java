package cip.util;

import cip.logger.Level;

import java.util.Vector;

/**
Implementation of an object pool for reusable PoolableObject.
This pool is particularly useful in cases, where most of the time the same
instances of a class is needed. For details, see the PoolableObject doc.
*/
public class ObjectPool
{
	private final boolean TRACE_OBJECTS = false;
	private final Class objectClass;
	private boolean disposed = false;
	private final Vector list;
	private final int startSize;
	private final int maxSize;
	private final String name;
	private int currentCapacity;
	private Vector outstanding;
	private final int DEFAULT_WAIT_TIMEOUT = 10000;	//msec timeout default
	public static final int NO_WAIT_TIMEOUT = -1;
	private int wait = DEFAULT_WAIT_TIMEOUT;
	/**
		Constructs an ObjectPool with the following parameters
		@param name Please give the object pool a descriptive name.
		@param objectType The object type to be managed by this pool. The object type must be derived from PoolableObject. 
		@param startSize The number of objectType instances to be instantiated initially. 
		@param maxSize The maximum number of the objectType instances.
	*/
	public ObjectPool(String name, Class objectType, int startSize, int maxSize)
	{
		this.name = name;
		this.objectClass  = objectType;
		this.list         = new Vector(startSize);
		for(int i=0; i< startSize; i++)
		{
			PoolableObject pobj = (PoolableObject) ObjectFactory.create(objectType, PoolableObject.class);
			pobj.setPool(this);
			this.list.addElement(pobj);                 
		}
		this.startSize        = startSize;
		// A Vector built with startSize and filled with exactly startSize elements keeps that
		// capacity, so this equals startSize.
		this.currentCapacity  = list.capacity();
		this.maxSize          = maxSize;
	}

	/*
		Returns true if the pool is empty at that time of call.
		@return true if the pool is empty at that time of call.
	*/
	public boolean isEmpty()
	{
		// True only when no idle object is left and the pool can no longer grow.
		if(list.size() == 0 && this.currentCapacity >= this.maxSize)
			return true;
		return false;
	}

	/*
		Returns the ToString representation.
	*/
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Name: ");            sb.append(name);
		sb.append(" Size: ");           sb.append(list.size());
		sb.append(" CurrentCapacity: "); sb.append(this.currentCapacity);
		sb.append(" StartSize: ");      sb.append(this.startSize);
		sb.append(" MaxSize: ");        sb.append(this.maxSize);
		sb.append(" isEmpty: ");        sb.append(this.list.isEmpty());
		return sb.toString();
	}

	/**
	 * Doubles until doubling would pass maxSize, then jumps to maxSize. With a start of 4 and a
	 * max of 10: 8, then 10, then 0 (no more growth).
	 */
	private int calculateResize()
	{
		if(currentCapacity >= maxSize)
			return 0;
		int nextCapacity = Math.max(currentCapacity*2, 1);
		if(nextCapacity <= maxSize)
			return nextCapacity;
		nextCapacity     = currentCapacity + (maxSize - currentCapacity);
		if(nextCapacity  <= maxSize)
			return nextCapacity;
		return 0;
	}
	private boolean resize()
	{
		boolean result = false;
		int newCapacity = calculateResize();
		if(newCapacity>0)
		{
			// currentCapacity counts every object the pool has created, including ones handed out.
			// Only the difference is created here.
			int diffCapacity  =  newCapacity - this.currentCapacity;
			this.list.ensureCapacity(newCapacity);              
			for(int k=0; k< diffCapacity; k++)
			{
				PoolableObject pobj = (PoolableObject) ObjectFactory.create(objectClass, PoolableObject.class);
				pobj.setPool(this);
				this.list.addElement(pobj);                 
			}
			this.currentCapacity = newCapacity;
			result = true;
			if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "Finished Resize: "+toString());
		}
		return result;
	}

	public synchronized PoolableObject get(int wait)
	{
		// The timeout stays in effect until some later get() takes an object from the list, which
		// restores the default.
		this.wait = wait;
		return get();
	}
	/**
		Returns a PoolableObject object. If the pool is empty and cannot grow any further, it waits for
		an object to be released; if none becomes free, a new object will be 
		created and returned (object factory style).
	*/
	public synchronized PoolableObject get()
	{
		PoolableObject ret = null;
		if (list.isEmpty())
		{
			if(resize())
				ret = get();
			else
			{
				// A wait of zero or less, including NO_WAIT_TIMEOUT, creates a new object at once
				// instead of blocking.
				if(this.wait<=0)
					ret = (PoolableObject) ObjectFactory.create(objectClass, PoolableObject.class);
				else
				{
					try
					{
						// Waiting releases the pool's monitor, so objectReleased can add an object
						// and notify.
						this.wait(this.wait);
					}
					catch (InterruptedException e)
					{
						if(TraceDefaults.checkLevel(Level.DEBUG))
						{
							TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "Exception waiting for a free object: "+toString());
							TraceDefaults.traceInterface.printStackTrace(e);
						}
					}
					if(this.list.isEmpty())
					{
						if(TraceDefaults.checkLevel(Level.DEBUG))
							TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "Stopped waiting for an object to be released. Create a new one! "+toString()+"\n");
						// Objects created here are outside currentCapacity. When released they are
						// kept only if the idle list has room.
						ret = (PoolableObject) ObjectFactory.create(objectClass, PoolableObject.class);
					}
					else
						ret = get();
				}
			}
		}
		else
		{
			ret = (PoolableObject) list.elementAt(0);
			ret.addRef();
			list.removeElementAt(0);
			this.wait = DEFAULT_WAIT_TIMEOUT;	//Next time this pool is used, it waits the default timeout, if no object can be found.
		}//if
		return ret;
	}//get

	/**
		Disposes the object pool. First a synchronized block is entered to guarantee 
		exclusive access to this object pool instance during disposing of resources, then
		all object instances are removed and the pool marked as disposed.
		Please note that a disposed does not mean, that you cannot use this ObjectPool instance anymore,
		the dispose only ensures a complete removal of all internal resources.
	*/
	public synchronized void dispose()
	{
		if(!disposed)
		{
			// Only idle objects are dropped. Objects handed out earlier are discarded when
			// released, because disposed stays true.
			list.removeAllElements();
			disposed = true;
		}
	}
	/**
		Must be called from the internal object implementation to tell the ObjectPool,
		that this instance is not in use anymore
		*/
	public synchronized void objectReleased(PoolableObject pobj)
	{
		if(!this.disposed)
		{
			// Releases beyond currentCapacity are not kept, so the idle list never exceeds the
			// number of objects the pool created.
			if(list.size()<currentCapacity)
			{
				list.addElement(pobj);
				this.notify();
			}//if
		}//if
	}
}
