package cip.util;

/**
    The BlockingQueue allows multiple threads to read from
    and write to a shared collection. Each BlockingQueue
    expands its capacity dynamically as the number of
    elements increases.
    Additionally, this BlockingQueue class allows the use of a maximum capacity for
	the number of elements it will hold before putThread blocks. The putThread
    (or any thread other than the takeThread) will block till the takeThread
	can process all the elements and clear out space for new elements. If the
	takeThread is blocked reading from a BlockingQueue which is not receiving input
	and the BlockingQueue threshold is reached, this is a deadlock condition and
	the takeThread will never be freed.  To get around this, use the threshold to alert
	the application and free the input thread.
 */
public final class BlockingQueue
{
    // 2 seconds
    private static final int PUT_WAIT_TIMEOUT = 2000;
    // 1900 ms is the point beyond which we'll take this as a deadlock and grow the queue
    private static final int PUT_WAIT_THRESHOLD = 1900;
    
	private String name;
	private int initialCapacity;
	private int currentCapacity;
	private int maxCapacity;
	private boolean interrupted = false;
	private Object[] elementData;
	private int first = 0;
	private int next = 0;
	private Object indexMutex = new Object();
	private int length = 0;
	private int maxlength = 0;
	private int takeCount = 0;
	private long averageTakeTime = 0;
	private long totalTakeTime = 0;
	private boolean waitingForTake = false;
	private int waitingForPut = 0;
	private static final long timerOverhead;
	private boolean collectStatistics = false;
	private Thread takeThread;

	/**
	 * Doubles the gap between two back-to-back clock reads. It is clamped at zero in case the
	 * clock steps back, and it is subtracted from every measured take time.
	 */
	static
	{
		long beginTime = System.currentTimeMillis();
		long pause     = (System.currentTimeMillis() - beginTime)*2;

		if (pause < 0)
			pause = 0;
		timerOverhead = pause;
	}

	/**
		BlockingQueue creates a BlockingQueue with the given capacity,
		limit and take thread.
		@param name The queue name.
		@param newCapacity The initial capacity of the queue.
		@param maxLimit The largest capacity to which the queue can grow.
		@param takeThread This thread, which will make calls to
		take() and takeAll(), will be allowed to grow the queue
		beyond maxLimit in the event that the maxLimit is reached.
	*/
	public BlockingQueue(String name, int newCapacity, int maxLimit, Thread takeThread)
	{
		// takeThread is compared with equals() in insert. If it is null, no caller counts as the
		// take thread and every put can block at maxCapacity.
		this.takeThread = takeThread;
		this.name = name;
		initialCapacity = newCapacity;
		maxCapacity = maxLimit;
		currentCapacity = initialCapacity;
		elementData = new Object[currentCapacity];
	}
	/**
		Determines whether or not the queue is full.
	*/
	private boolean isFull()
	{
		// The array length equals currentCapacity after every grow, so either one can serve as the
		// bound.
		return length == elementData.length;
	}

	/**
		Determines whether or not the queue is empty.
	*/
	private boolean isEmpty()
	{
		return length == 0;
	}

	/**
		Returns the next index after the specified one in the
		cicular buffer.
		@param index The index of which the position after
		is desired.
	*/
	private int nextIndex(int index)
	{
		int nextIndex = index + 1;
		
		if (nextIndex == elementData.length)
			nextIndex = 0;
		return nextIndex;
	}

	/**
		Adds the spcified element to the end of the queue.
		@param element The object to add.  The parameter may
		not be null.
	*/
	private void insert(Object element) throws InterruptedException
	{
		// Producers wait only when the queue is full and already at maxCapacity. The take thread
		// never waits, because it would be waiting on itself to drain the queue.
		synchronized(indexMutex)
		{
            // if this is true, the caller timed out on trying to put an element
            boolean forceGrow = false;
            // are we on the thread we think is the takeThread
            boolean onTakeThread = Thread.currentThread().equals(takeThread);
            
			while (isFull())
			{
                if (currentCapacity >= maxCapacity && !onTakeThread && !forceGrow)
				{
                    // force the put thread to pause until we can grow the queue
                    ++waitingForPut;
                    
                    long time = System.currentTimeMillis();
                    // Waiting releases indexMutex, so takes can proceed. Waking up does not check
                    // interrupted; the loop only rechecks whether the queue is full.
                    indexMutex.wait(PUT_WAIT_TIMEOUT);
                    
                    // Waking after more than 1900 of the 2000 ms counts as a timeout rather than a
                    // notify. The next pass then grows past maxCapacity instead of waiting again.
                    if (System.currentTimeMillis() > time + PUT_WAIT_THRESHOLD)
                    {
                        // the wait most likely timed out; treat this as a possible
                        // deadlock and allow the queue to grow
                        forceGrow = true;
                    }

                    --waitingForPut;
                    // other put threads may have filled the queue again before we
                    // got here; this is ok because the state of the queue is
                    // rechecked every time we wake up
				}
                else
                {
                    if (currentCapacity < maxCapacity)
                    {
                        // we can grow the queue
                        // multiply by two; if that exceeds maxCapacity, then just set to maxCapacity
                        currentCapacity = ((currentCapacity * 2) < maxCapacity) ? (currentCapacity*2) : maxCapacity; 
                    }
                    else if (onTakeThread ||  forceGrow)
                    {
                        // grow by a small block to try to make room for an event
                        maxCapacity += initialCapacity;
                        currentCapacity = maxCapacity;
                    }
                    Object[] newData = new Object[currentCapacity];
                    // The queue is always full here, so first equals next and the two-part copy
                    // runs. With first = 2 in a 4-slot array, slots 2..3 go to 0..1, then slots
                    // 0..1 go to 2..3.
                    if (first < next)
                        System.arraycopy(elementData, first, newData, 0, length);
                    else
                    {
                        int part1Size = elementData.length - first;
                        System.arraycopy(elementData, first, newData, 0, part1Size);
                        System.arraycopy(elementData, 0, newData, part1Size, next);
                    }
                    elementData = newData;
                    first = 0;
                    // After unwrapping, the elements occupy 0..length-1, and the new array is
                    // larger, so next is a free slot.
                    next = length;
                }
            }
            elementData[next] = element;
			next = nextIndex(next);
			++length;
			if (length > maxlength)
				maxlength = length;
			// A single notify is enough because only the take thread sets waitingForTake.
			if (waitingForTake)
				indexMutex.notify();
		}
	}

	/**
		Removes the next object from the queue if it is not empty.
		@return The next object in the queue or null if it is empty.
	*/
	private Object extract()
	{
		// Called only from take(), with indexMutex held.
		Object element = null;

		boolean souldNotify = false;

		if (length != 0)
		{
			// Fullness is checked before removing. Put threads are woken only if one slot has just
			// opened on a full queue.
			souldNotify = waitingForPut > 0 && length == elementData.length;
			element = elementData[first];
			elementData[first] = null;
			first = nextIndex(first);
			--length;
		}

		// wake up the put threads that are blocked on a full queue
		if (souldNotify)
		{
			indexMutex.notifyAll();
		}

		return element;
	}

	/**
		Removes all objects from the queue if it is not empty.
		@return An array containing then next objects in the queue or null
		if the queue is empty.
	*/
	private Object[] extractAll()
	{
		Object[] objects = null;

		// Resets first and next to 0 so the emptied ring starts over. This path also wakes
		// blocked put threads.
		synchronized(indexMutex)
		{
			if (length != 0)
			{
				objects = new Object[length];
			
				int index = first;

				for (int i = 0; i < length; ++i)
				{
					objects[i] = elementData[index];
					elementData[index] = null;
					index = nextIndex(index);
				}

				length = 0;
				first = next = 0;
				if (waitingForPut > 0)
					indexMutex.notifyAll();
			}
		}
		return objects;
	}

	/**
		Synchronized interrupt in which all waiting
		threads for puts and takes are notified that the queue
		is dead and will throw an InterruptedException.
	*/
	public void interrupt()
	{
		// One-way: interrupted is never cleared. A waiting take wakes and throws
		// InterruptedException.
		synchronized(indexMutex)
		{
			if (!interrupted)
			{
				interrupted = true;
				indexMutex.notifyAll();
			}
		}
	}

	/**
		Test to determine if this queue had been notified of being
		interupted.  All puts and takes will throw an InterruptedException
		if this is true.
		@return A boolean regarding whether or not this queue
		has been interrupted.
	*/
	public final boolean interrupted()
	{
		return interrupted;
	}

	/**
		@return The maximum length of the queue since startup or a reset.
	*/
	public int getMaxLength()
	{
		return maxlength;
	}

	/**
		@return The average take()/takeAll() event time in milliseconds.
	*/
	public long getAverageTakeMillis()
	{
		return averageTakeTime;
	}

	/**
		@return The total amount of time in milliseconds that the BlockingQueue
		has spent in take/takeAll.  This time will include thread blocking used by
		the OS and jvm.
	*/
	public long getTotalTakeMillis()
	{
		return totalTakeTime;
	}

	/**
		Adds the specified object to the the end of the queue unless this queue has been interrupted.
		@param data The object to add to the queue.  This may not be null.
		@exception InterruptedException If this queue has been interrupted.
	*/
	public void put(Object data) throws InterruptedException
	{
		// Null is refused because extract() uses null to mean the queue is empty.
		if (data == null)
			throw new IllegalArgumentException();
		if (interrupted())
			throw new InterruptedException();
		insert(data);
	}
	
	/**
		Removes and waits for the next element in the queue.
		Calling this method is the same as the method
		call take(-1).  An InterruptedException can be
		thrown in the case of this queue being interrupted via
		the interrupt() method.
		@returns The object on the queue under normal operation or
		a thrown InterruptedException if this queue has been
		interrupted and should not be used anymore.
		@exception InterruptedException If this event queue
		has been interrupted via the interrupt() method
		and is not intended for further use.
	*/
	public Object take() throws InterruptedException
	{
		return take(-1);
	}

	/**
		Removes and waits for the next element in the queue.
		The method keeps waiting until an element is available or
		the queue is interrupted.
		@param millis Wait interval in milliseconds between checks of the
		queue, or -1 to wait for a notification only.
		@return The next object on the queue.
		@exception InterruptedException If this queue has been
		interrupted via the interrupt() method and is not intended
		for further use.
	*/
	public Object take(long millis) throws InterruptedException
	{
		Object element = null;
		synchronized(indexMutex)
		{
			if (interrupted())
				throw new InterruptedException();

			long startTime = System.currentTimeMillis();
			boolean success = false;
			try
			{
				// Makes insert() send a notify when an element arrives.
				waitingForTake = true;
				for (;;)
				{
					element = extract();
					if (element != null)
					{
						waitingForTake = false;
						success = true;
						break;
					}
					else
					{
						// A millis of 0 also waits until notified, as Object.wait(0) does. Any
						// other negative value besides -1 makes wait throw
						// IllegalArgumentException.
						if (millis == -1)
							indexMutex.wait();
						else
							indexMutex.wait(millis);
						if (interrupted())
						{
							waitingForTake = false;
							throw new InterruptedException();
						}
					}
				}
			}
			finally
			{
				if (collectStatistics && success)
				{
					long endTime = System.currentTimeMillis();
					// The measured time includes the time spent blocked waiting for an element.
					totalTakeTime += (endTime - startTime) - timerOverhead;
					++takeCount;
					averageTakeTime = totalTakeTime / takeCount;
				}
			}
		}
		return element;
	}	

	/**
		Removes and waits for all the next elements in the queue.
		@return an object[] of all the objects on the queue
		@exception InterruptedException If this queue has been
		interrupted via the interrupt() method and is not intended
		for further use.
	*/
	public Object[] takeAll() throws InterruptedException
	{
		return takeAll(-1);
	}

	/**
		Removes and waits for the next elements in the queue.
		The method keeps waiting until at least one element is available
		or the queue is interrupted.
		@param millis Wait interval in milliseconds between checks of the
		queue, or -1 to wait for a notification only.
		@return An arry of all the objects on the queue.
		@exception InterruptedException If this queue has been
		interrupted via the interrupt() method and is not intended
		for further use.
	*/
	public Object[] takeAll(long millis) throws InterruptedException
	{
		Object[] elements = null;

		synchronized(indexMutex)
		{
			if (interrupted())
			{
				throw new InterruptedException();
			}

			long startTime = System.currentTimeMillis();
			boolean success = false;
			int count = 0;
			try
			{
				waitingForTake = true;
				// Tries once before the wait loop, so an element that is already queued returns
				// without waiting.
				elements = extractAll();

				if (elements != null)
				{
					waitingForTake = false;
					count = elements.length;
					success = true;
				}
				else
				{
					for (;;)
					{
						elements = extractAll();
						if (elements != null)
						{
							waitingForTake = false;
							count = elements.length;
							success = true;
							break;
						}
						else
						{
							if (millis == -1)
                                    indexMutex.wait();
							else
                                indexMutex.wait(millis);

							if (interrupted())
							{
								waitingForTake = false;
								throw new InterruptedException();
							}
						}
					}
				}
			}
			finally
			{
				if (collectStatistics && success)
				{
					long endTime = System.currentTimeMillis();
					totalTakeTime += (endTime - startTime) - timerOverhead;
					// Each element counts as one take, so the average is per element, not per
					// call.
					takeCount += count;
					averageTakeTime = totalTakeTime / takeCount;
				}
			}
		}
		return elements;
	}	

	/**
		Returns the internal element array of the queue without removing any elements.
		This array must not be altered.
		@return the internal element array or null if the queue is empty.
	*/
	public Object[] peekAll()
	{
		// Returns the backing array itself. Its length is the capacity, unused slots are null, and
		// queue order starts at the internal first index, not at 0.
		return !isEmpty() ? elementData : null;
	}

	/**
		@return the next element on the queue that can be removed, or null if the queue is empty.
	*/
	public Object peek()
	{
		return !isEmpty() ? elementData[first] : null;
	}

	/** Dynamically turn statistics generation on / off.
	 * @param value Turns execution time statistics of take/takeAll on and off.
	 */
	public void setCollectStatistics(boolean value)
	{
		// Switching statistics on or off clears the previous totals, so averages never mix the two
		// periods.
		if (collectStatistics != value)
		{
			resetStatistics();
			collectStatistics = value;
		}
	}

	/** Reset max length & average take time. */
	public void resetStatistics()
	{
		// maxlength is cleared as well, even though it is collected whether or not statistics are
		// on.
		maxlength        = 0;
		takeCount        = 0;
		averageTakeTime  = 0;
		totalTakeTime    = 0;
	}
	/**
		@return The number of elements in the BlockingQueue.
	*/
	public int size()
	{
		return length;
	}
}
