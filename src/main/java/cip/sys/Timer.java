package cip.sys;

/**
 *  This class defines a timer to be managed by the TimerManager.
 *
 */
public final class Timer
  {
  
  /**
   * Indication that the number of repeats for a timer should be infinite
   */
  public static final int REPEAT_FOREVER = 0;
  
  /**
   * The largest interval a timer may be given
   */
  public static final long MAX_INTERVAL = 1471228928L;

  /**
   * The null timer, which exists for use in tests.  It is never started.
   */
  public static final Timer NULL_TIMER = new Timer(null, "NULL_TIMER");


  /**
   * Interface used for tick events
   */
  private ITimerListener.Proxy timerListener;


  /**
   * Amount of time between the firings
   */
  private long interval;


  /**
   * Number of times the timer will fire
   * 0 = fire forever
   */
  private int repeatCount;


  /**
   * Sequence number of tick events
   */
  private int timesFired = 0;


  /**
   * Internal time to fire
   */
  private long fireTime;
  
  
  /**
   * Indicates that this timer is running
   */
  private boolean isRunning;
  
  
  /**
   * A user-defined object that can be associated with the timer
   */
  private Object userData = null;
  
  
  /**
   * Reference to the timer MGR that stores all the timers
   */
  private final TimerManager theTimerManager = 
    SystemManager.getTimerManager();

  /**
   * Sets the name of this timer.
   *
   * @param timerName the new name
   */
  public void setName( String timerName )
    {
    this.timerName = timerName;
    }

  /**
   * Possible name for this timer
   */
  public String timerName;

  
  /**
   * This flag controls whether you get notificaiton the timer was canceled
   */
  private boolean cancelledCallBack = true;


  /*----------------------------------------------------------------*\
  |                               Public Methods
  \*----------------------------------------------------------------*/

  /**
   * Initializes a new instance of the Timer class with an interval, timer and timer listener.
   * Defaults repeat count to REPEAT_FOREVER.
   *
   * @param timerListener The listener callback for this timer.
   * @param interval indicates the amount of milliseconds between firings.
   * @param timerName possible name for this timer instance
   */
  public Timer(
    ITimerListener.Proxy timerListener, 
    long interval,
    String timerName)
    {
    // userData null resolves to the Object overload, which uses repeat count 0, so this timer
    // fires forever.
    this( timerListener, interval, null, timerName );
    }

  /**
   * Initializes a new instance of the Timer class with an interval, number 
   * of times to fire, user data
   *
   * @param timerListener The listener callback for this timer.
   * @param interval number of milliseconds between firings
   * @param repeatCount number of times to fire
   * @param timerName possible name for this timer
   */
  public Timer(
    ITimerListener.Proxy timerListener, 
    long interval, 
    int repeatCount,
    String timerName )
    {
    this( timerListener, interval, repeatCount, null, timerName );
    }

  /**
   * Initializes a new instance of the Timer class with interval, user data
   * and name
   *
   * @param timerListener The listener callback for this timer.
   * @param interval      number of milliseconds between firings
   * @param userData      user data
   * @param timerName     possible name for this timer
   */
  public Timer( 
    ITimerListener.Proxy timerListener,
    long interval, 
    Object userData, 
    String timerName )
    {
    // 0 is REPEAT_FOREVER.
    this(timerListener, interval, 0, userData, timerName);
    }
  
  /**
   * initializes a timer, probably for setInterval use
   * 
   * @param timerListener
   * @param timerName
   */
  public Timer(ITimerListener.Proxy timerListener, String timerName )
    {
    // Does not start the timer; it stays idle with interval 0 until setInterval is called.
    this.timerListener = timerListener;
    this.timerName     = timerName;
    }

  
  /**
   * Initializes a new instance of the Timer class with an interval, number 
   * of times to fire, user data
   *
   * @param timerListener The listener callback for this timer.
   * @param interval indicates the amount of milliseconds between firings.
   * @param repeatCount indicates the number of times to repeat the call to the callback.
   * @param userData is the user information to pass to the callback.
   *
   */
  public Timer(
    ITimerListener.Proxy timerListener, 
    long interval, 
    int repeatCount, 
    Object userData,
    String timerName)
    { 
    this(timerListener, timerName);
    
    // Invalid arguments throw before start, so no timer is registered with the manager.
    validateArgs( interval, repeatCount );
    
    this.userData = userData;
    // The timer is handed to the TimerManager before the constructor returns.
    start(interval, repeatCount);
    }

  
  /**
   * Sets the interval
   * 
   * @param newInterval indicates the amount of milliseconds between firings.
   */
  public void setInterval(
    long newInterval)
    {
    // Keeps the current repeat count; for a timer from the two-argument constructor that is 0,
    // i.e. forever.
    this.setInterval(newInterval, repeatCount);
    }

  
  /**
   * Sets the interval and repeat count
   * 
   * @param newInterval indicates the amount of milliseconds between firings.
   * @param newRepeatCount indicates the number of times to repeat the call to the callback.
   */
  public void setInterval(
    long newInterval, 
    int newRepeatCount)
    {
    validateArgs( newInterval, newRepeatCount );

    synchronized (this)
      {
      if (isRunning)
        {
        // A running timer is removed first, and start then resets fire time and timesFired, so the
        // period restarts from now.
        remove();
        }
      // end if

      start(newInterval, newRepeatCount);
      }
    // end synchronized
    }


  /**
   * Cancels this Timer. Sets the running flag to false.
   */
  public void cancel()
    {
    boolean callBack = false;
    
    synchronized (this)
      {
      if (isRunning)
        {
        callBack = true;
        remove();
        }// endif
      }// end synchronized  
  
    // Runs outside the lock, and only if the timer was running, so cancelling an expired or
    // cancelled timer gives no callback.
    if(cancelledCallBack && callBack && timerListener != null)
      {
      timerListener.timerCanceled(this);
      }
    }


  /**
   * Generally Used in conjunction with the AutoCancel feature and setInterval
   */
  public void disableCancelCallBack()
    {
    //prevent the calling of the timerCancelled method of the interface.
    cancelledCallBack = false;
    }
  

  /**
   * Returns whether the timer is running (has not expired or been cancelled).
   */
  public boolean getIsRunning()
    {
    return(isRunning);
    }


  /**
   * Gets the user-defined data that can be associated with a timer
   */
  public Object getUserData()
    {
    return userData;
    }


  /**
   * Sets the user-defined data that can be associated with a timer
   */
  public void setUserData(Object o)
    {
    userData = o;
    }


  /*----------------------------------------------------------------*\
  |                               Internal Methods
  \*----------------------------------------------------------------*/

  /**
   * Checks the timer parms validity.
   *
   * @param   interval      - timer tick interval.
   * @param   repeatCount   - number of ticks to run before terminating.
   */
  private void validateArgs(
    long interval, 
    int repeatCount )
    {
    // Allowed ranges: interval 1 to MAX_INTERVAL ms and repeat count 0 to 999999, both inclusive.
    if( interval <= 0 || interval > MAX_INTERVAL )
      {
      String message = "Timer Interval("+interval 
        +") must be between 1 and "+MAX_INTERVAL;
      throw new IllegalArgumentException( message );
      }
    if( repeatCount < 0 || repeatCount > 999999 )
      {
      String message = "Repeat Count("+repeatCount 
        +") must be between 0 and 999999";
      throw new IllegalArgumentException( message );
      }
    }


  /**
  * Returns the time until the timer fires again
  */
  long getSleepTime()
    {
    // Negative once the fire time has passed.
    return(fireTime - theTimerManager.getCurrentTime());
    }
  

  /**
  * Returns the time that this timer will fire next
  */
  long getFireTime()
    {
    return fireTime;
    }

   
  /**
  * Returns whether it is time to fire this timer
  */
  boolean timerExpired()
    {
    return(getSleepTime() <= 0) ? true : false;
    }
  
  
  /**
  * Tells this timer it has just fired
  */
  void fireTimer()
    {
    boolean callBack = false;
    
    synchronized (this)
      {
      if (isRunning)
        {
        // Cleared here and set again by add() only when more firings remain, so after the last
        // firing the timer reports not running.
        isRunning = false;
        callBack = true;
        timesFired++;
        // Determine if we want to readd ourselves for another pass.
        if ((timesFired < repeatCount)
          || (repeatCount == REPEAT_FOREVER))
          {
          // Reset our next fire time and put us back on the list
          fireTime += interval;
          // The next time is counted from the previous fire time, not from now, so lateness does
          // not accumulate. Interval 100, fireTime 1000, fired at 1030: next is 1100. If it is
          // more than one interval late, the new time is already past.
          add();
          }
        // end if
        }
      // end if
      }
    // end synchronized
  
    if (callBack && timerListener != null)
      {
      // Called outside the lock and after re-adding, so a listener calling cancel() here stops the
      // next firing.
      timerListener.timerFired(this);
      }
    }

  
  /**
  * Sets the info for the timer and activates it
  */
  private void start(
    long newInterval, 
    int newRepeatCount)
    {
    repeatCount = newRepeatCount;
    interval = newInterval;
    // The first firing is one full interval from the current manager time.
    fireTime = theTimerManager.getCurrentTime() + interval;
    timesFired = 0;
  
    add();
    }


  /**
  * Remove this timer from the list and mark it as not running
  */
  private void remove()
    {
    isRunning = false;
    theTimerManager.remove(this);
    }


  /**
  * Put this timer in the list and mark it as running
  */
  private void add()
    {
    isRunning = true;
    theTimerManager.add(this);
    }

  
  /**
  * Returns the number of times this timer has fired
  */
  public int getTimesFired()
    {
    return timesFired;
    }


  /**
  * Returns a String representation of this object.
  */
  public String toString()
    {
    // A null timerName makes the StringBuffer constructor throw NullPointerException.
    StringBuffer strBuff = new StringBuffer(timerName);

    strBuff.append( " interval = " );
    strBuff.append( interval );
    strBuff.append( " repeatCount = " );
    strBuff.append( repeatCount );
    strBuff.append( " fireTime = " );
    strBuff.append( fireTime );
    strBuff.append( " isRunning = " );
    strBuff.append( isRunning );
    strBuff.append( " timesFired = " );
    strBuff.append( timesFired );
    
    return( strBuff.toString( ) );
    }
  
  }
