package cip.callagent;

/**
 * CallDuration keeps the timers of a call. All durations are returned in ms.
 * <p>
 * Recorded timers:
 * <OL>
 * <LI>Total time since the call started (could include on-hold time)
 * <LI>Active time (since the call first connected)
 * <LI>Last active time (since the call last connected)
 * <LI>State time (since the last state change)
 * </OL>
 */
public final class CallDuration
{
    /**
     * Number of milliseconds in one second
     */
    private static final int MILLIS_PER_SEC = 1000;
    
    /**
     * Number of nanoseconds in a millisecond
     */
    private static final int NANOS_PER_MILLI = 1000000;
    
    /**
     * The value to assign to a duration to indicate that is is stopped.
     */
    private static final long DURATION_STOPPED = 0L;

    /**
     * Upper bound (in seconds) of the weight values.
     */
    private static final int DURATION_MASK = 524287;

    // values in nanoseconds, except connectedTimeMillis
    private long startTime;
    /**
     * Each nanosecond field uses DURATION_STOPPED, 0, to mean its timer is not running, and its
     * getter then returns 0.
     */
    private long connectedTime;
    private long stateStartTime;
    private long lastConnectedTime;
    private long connectedTimeMillis;

    /**
     * Create an instance of CallDuration.
     */
    public CallDuration() {
        startTime = connectedTime = 0;
        stateStartTime = lastConnectedTime = 0;
        connectedTimeMillis = 0;
    }
    
    /**
     * Gets the active duration value.  This is the time from the first
     * connect of the call until now.
     *
     * @return The active duration (in ms).  If the 
     *         counter is currently not running, 0 is returned
     */
    public long getActiveDuration() {
        if (connectedTime == DURATION_STOPPED) {
			return DURATION_STOPPED;
		}
        
        // Integer division turns nanoseconds into ms; a difference of 2,500,000,000 ns gives 2500.
        return (System.nanoTime() - connectedTime)/NANOS_PER_MILLI;
    }
    
    /**
     * Gets the total duration value.  This is the time from call start until now.
     * This time includes active time, inactive time, and time from on-hold
     * to reconnected time.
     *
     * @return The total duration (in ms).  If the 
     *         counter is currently not running, 0 is returned
     */
    public long getDuration() {
        if (startTime == DURATION_STOPPED) {
			return DURATION_STOPPED;
		}

        return (System.nanoTime() - startTime)/NANOS_PER_MILLI;
    }
	  
    /**
     * Gets the time since "this" CallDuration was last connected.
     * 
     * @return The duration (in ms) since the last connect.  If the 
     *         counter is currently not running, 0 is returned
     */
    public long getLastActiveDuration() {
        if (lastConnectedTime == DURATION_STOPPED) {
			return DURATION_STOPPED;
		}

        return (System.nanoTime() - lastConnectedTime)/NANOS_PER_MILLI;
    }
    
    /**
     * Gets the time since the old state was replaced.
     * 
     * @return The total duration (in ms) of the current state.  If the 
     *         counter is currently not running, 0 is returned.
     */
    public long getStateDuration() {
        if (stateStartTime == DURATION_STOPPED) {
			return DURATION_STOPPED;
		}

        return (System.nanoTime() - stateStartTime)/NANOS_PER_MILLI;
    }

	/**
	 * return the time of when the call first connected, in milliseconds
	 * of the monotonic system timer
	 * 
	 * @return  time of the first connect, 0 if not connected
	 */
	public long getConnectedTime(){
		// This is monotonic-timer time, not wall-clock time. getConnectedDisplayTime gives the
		// wall-clock value taken at the same connect.
		return connectedTime/NANOS_PER_MILLI;
	}

    /**
     * Gets the wall-clock time (ms) of the first connect, 0 if not connected.
     */
    public long getConnectedDisplayTime() {
        return connectedTimeMillis;
    }
     
    /**
     * Start the total duration timer and clear the state and connected timers.
     */
    void startDuration() {
        startTime = System.nanoTime();
        // lastConnectedTime is not cleared, so getLastActiveDuration can still report the earlier
        // connect.
        stateStartTime = connectedTime = 0;
        connectedTimeMillis = 0;
    }
    
    /**
     * Start duration timer for the connected calls. The first connect time is
     * kept, the last connect time is set to now.
     */
    void startActiveDuration() {
        // Only the first connect sets both first-connect fields; later calls refresh
        // lastConnectedTime alone.
        if (connectedTime == DURATION_STOPPED) {
            connectedTime = System.nanoTime();
            connectedTimeMillis = System.currentTimeMillis();
		}
		
        lastConnectedTime = System.nanoTime();
    }
    
    /**
     * Start state duration timer
     */
    void startStateDuration() {
        stateStartTime = System.nanoTime();
    }

    /**
     * Stops the state and connected durations of this object
     */
    void stopDuration() {
		// startTime and lastConnectedTime are left running, so getDuration and
		// getLastActiveDuration keep counting after a stop.
		stateStartTime = connectedTime = connectedTimeMillis = 0;
    }

	/**
	 * return the time of when the call was created, in milliseconds
	 * of the monotonic system timer
	 * 
	 * @return  time of when the call was created
	 */
	public long getStartTime(){
		return startTime/NANOS_PER_MILLI;
	}
    
    /**
     * The weight associated with this time: the total duration in
     * seconds, capped at DURATION_MASK. This is only
     * for ordering lines.
     *
     * @return  The weight associated by this time
     */
    int getWeightForLine() {
        // For example, 90,500 ms gives 90. The cap of 524287 s is a little over six days.
        int time = (int) getDuration()/MILLIS_PER_SEC;
        if (time > DURATION_MASK) {
			return DURATION_MASK;
		}
        return time;
    }


    /**
     * The weight associated with this time: larger for calls that
     * connected more recently, 0 once DURATION_MASK seconds have passed.
     * This is only for ordering calls.
     *
     * @return  The weight associated by this time
     */
    int getWeightForCall() {
        // A call that never connected reads 0 here and so gets the top weight, 524287. Thirty
        // seconds after the last connect gives 524257.
        int time = (int) getLastActiveDuration()/MILLIS_PER_SEC;
        if (time > DURATION_MASK) {
			return 0;
		}
        return DURATION_MASK - time;
    }
}
