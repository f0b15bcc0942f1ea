/*
 * Keeps pending timers in a list sorted by fire time, and runs one worker thread that sleeps until
 * the earliest timer is due, then removes and fires every timer that is due. add and remove change
 * the list while holding the worker thread object's monitor, which is the same lock the worker
 * takes to inspect the head, and they wake the worker when the head changes so it can recompute
 * its wait. The worker also keeps a millisecond clock that advances by each finished wait, and
 * getCurrentTime adds the part of the current sleep already elapsed. onPreload must run before
 * add, remove or getCurrentTime, since it creates the list, the iterator and the thread.
 */
package cip.sys;

import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.LongProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

public final class TimerManager extends Module implements IPropertyListener {

  /**
   * Timers in ascending fire-time order, so the head is the next to fire; it is read and changed
   * only under the timerWorkerThread monitor.
   */
  private List activeTimers;
  /**
   * One shared iterator that myAdd reuses for mid-list inserts, so it may only be used while
   * holding the timerWorkerThread lock.
   */
  private ListIterator timerIterator;
  private TimerWorkerThread timerWorkerThread;
  /**
   * Milliseconds of tolerance beyond the requested wait before getTimeSlept treats the elapsed
   * wall time as a clock jump.
   */
  private static final int CLOCK_SLEW_VALUE = 3000;
  /**
   * Holds device.settings.config.timeshift; propertyChanged applies its changes to the connected
   * time.
   */
  private LongProperty timeShift = new LongProperty(0L);

  //============================================================================
  protected boolean onPreload() {
	  if (super.onPreload()) {
      activeTimers = new DoublyLinkedList();
      timerIterator = activeTimers.listIterator();
      timerWorkerThread = new TimerWorkerThread(this);
      SystemManager.setTimerManager(this);
      // Started last, because its loop reads activeTimers as soon as it is woken.
      timerWorkerThread.start();
	    return true;
	  }
	  return false;
	}
  
  protected boolean onLoad() {
  	try {
			SystemManager.getPropertyManager().addProperty(timeShift, "device.settings.config.timeshift");
			SystemManager.getPropertyManager().getProperty("device.settings.config.timeshift").addListener(this);
		}
		catch (PropertyException e) {
      if(TraceDefaults.checkLevel(Level.DEBUG)) {
        TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "" + e);
      }
		}
  	return true;
  }
  
  protected void onUnload() {
    // provokeShutDown below signals the waiting thread, so onRun can see isRunning false and leave
    // its loop.
    timerWorkerThread.shutDown();
    activeTimers.clear();
    SystemManager.setTimerManager(null);
    try {
    SystemManager.getPropertyManager().getProperty("device.settings.config.timeshift").removeListener(this);
		}
		catch (PropertyException e) {
			if(TraceDefaults.checkLevel(Level.ERROR)) {
			  TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "" + e);
			}
		}
	  super.onUnload();
  }
  
  //============================================================================
  
  private final class TimerWorkerThread extends SystemThread {
    private static final String TIMER_THREAD_NAME = "TIMER MANAGER THREAD";
    /**
     * Set by notifySignal, so that a signal arriving while the worker is busy firing makes the
     * next notifyWait return without waiting.
     */
    private boolean isNotified = false;
    /**
     * True only while inside wait(); remove and getCurrentTime read it to decide whether the sleep
     * matters.
     */
    private boolean isSleeping = false;
    /**
     * Virtual milliseconds built only from completed waits, never read from the wall clock.
     */
    private long clock = 0;
    private long sleepStartTimeMillis;
    /**
     * Length of the current wait; notifySignal lowers it to the time actually slept before waking
     * the thread.
     */
    private long clockAdjustValue;
    
    //==========================================================================
    TimerWorkerThread(Module module) {
      super(module, TIMER_THREAD_NAME);
    }
   
    protected void onRun() {
      this.setPriority(Thread.MAX_PRIORITY);
      boolean fire;
      // Starting at 0 makes the first wait(0), which in Java blocks until notified, so the thread
      // idles until the first add signals it.
      long sleepTime = 0;
      
      while(true) {
        // An empty list leaves sleepTime at 0 as well, so the worker again waits without a
        // timeout.
        notifyWait(sleepTime); 
        if(isRunning() == false) {
          break;
        }
        sleepTime = 0;
          
        do {
          Timer timer = null;
          fire = false;
          
          // Same lock that add and remove take, so the head cannot change between getSleepTime and
          // removeFirst.
          synchronized(timerWorkerThread) {
  
            if((timer = (Timer)activeTimers.getFirst()) != null) {
              
              // If timer exists, verify if it's time to fire it.
              if((sleepTime = timer.getSleepTime()) <= 0) {

                fire = true;
                // An overdue timer gives a negative value, which must not reach wait().
                sleepTime = 0;
                activeTimers.removeFirst();
                
                printDelayOffPremDetectTimer(timer, "onRun");
              } 
              else {
                // Example: a head due in 3 ms makes the worker wait 10 ms.
                if(sleepTime < 10) {
                  sleepTime = 10; //for timers with difference less then 10ms.
                }
              }
              
            }
          
          } // End of synchronized block

          // Fire the timer outside the synchronized block.
          if(fire) {
            // Firing without the lock keeps threads that call add or remove from blocking while
            // the timer's callback runs.
            timer.fireTimer();
          }
        } while(fire); // Pull out all timers with currently zeroed out wait time before we sleep.
      } // End of while loop
      
      
    } // End of 'onRun' method

    protected void provokeShutDown() {
      notifySignal();
    }
    
    private synchronized void notifyWait(long clockAdjustValue) {
      // We check this flag so that we don't wait if we're just getting notified.
      if(isNotified == false) {
        try {
          sleepStartTimeMillis = System.currentTimeMillis();
          this.clockAdjustValue = clockAdjustValue;
          isSleeping = true;
          wait(clockAdjustValue);
          // Adds the field, not the parameter: with a requested wait of 1000 ms and a signal after
          // 300 ms, the clock advances by 300.
          clock += this.clockAdjustValue;
          isSleeping = false;
        } catch(InterruptedException e) {
          return;
        }
      } 
      // Cleared whether the wait ran or was skipped, so one signal skips at most one wait.
      isNotified = false;
    } // End of 'notifyWait' method
    
    private synchronized void notifySignal() {
      isNotified = true;
      // The wait is cut short, so the clock only advances by the time actually slept
      // instead of the full requested wait.
      clockAdjustValue = getTimeSlept();
      notify();
    }
    
  } // End of inner class
  
  //============================================================================
  
  void add(Timer timer) {
    synchronized(timerWorkerThread) {
      // myAdd returns true when the new timer became the head (or was appended by the fallback),
      // so the worker must shorten its wait.
      if(myAdd(timer)) {
        timerWorkerThread.notifySignal();
      }
    }
  }
  
  //============================================================================
  
  private boolean myAdd(Timer timer) {
    Timer first = (Timer)activeTimers.getFirst();
    if(first != null) {
      long fireTime = timer.getFireTime();
      
      // A strict comparison places a timer with an equal fire time after the existing ones, so
      // equal timers fire in the order they were added.
      if(fireTime < first.getFireTime()) {
        activeTimers.addFirst(timer);
      } else {
        if(fireTime >= ((Timer)activeTimers.getLast()).getFireTime()) {
          activeTimers.add(timer);
          // Appending behind the head leaves the worker's current wait valid, so no signal is
          // needed.
          return false;
        }
        
        // Rewinds the shared iterator and skips the head, which was already compared above.
        timerIterator.resetToBeginning();
        timerIterator.next();
        
        while(timerIterator.hasNext()) {
          // Stops at the first timer with a later fire time and calls addBefore there.
          if(fireTime < ((Timer)timerIterator.next()).getFireTime()) {
            timerIterator.addBefore(timer);
            return false;
          }
        }
        
        activeTimers.add(timer);
      }
    } else {
      // An empty list means the worker is waiting without a timeout, so returning true wakes it.
      activeTimers.addFirst(timer);
    }
    
    printDelayOffPremDetectTimer(first, "myAdd");
    return true;
  } // End of 'myAdd' method
  
  //============================================================================
  
  void remove(Timer timer) {
    synchronized(timerWorkerThread) {
      // Only removing the head changes how long a sleeping worker should wait; an awake worker
      // reads the head again anyway.
      if(myRemove(timer) && timerWorkerThread.isSleeping) {
        timerWorkerThread.notifySignal();
      }
    }
  }
  
  //============================================================================
  
  private boolean myRemove(Timer timer) {
    boolean removedFirst = false;
    
    if(timer.equals((Timer)activeTimers.getFirst())) {
      activeTimers.removeFirst();
      removedFirst = true;
    } else {
      activeTimers.remove(timer);
    }
    
    printDelayOffPremDetectTimer(timer, "myRemove");
    return removedFirst;
  } // End of 'myRemove' method
  
  //============================================================================
  private void printDelayOffPremDetectTimer(Timer timer, String caller) {
    if(timer != null) {
      if(timer.timerName != null) {
        if(timer.timerName.equals("DelayOffPremDetectTimer")) {

          TraceDefaults.traceInterface.notice(this.getClass().getName(), "?",
              caller + ": " +  timer.toString());
        }
      }
    }
  }
  //============================================================================
  
  long getCurrentTime() {
    // The check without the lock avoids locking when the worker is awake; it is repeated under the
    // lock because the worker may wake in between.
    if(timerWorkerThread.isSleeping == true) {
      synchronized(timerWorkerThread) {
        if(timerWorkerThread.isSleeping == true) {
          // Example: with clock 5000 and 200 ms slept so far, the result is 5200.
          return timerWorkerThread.clock + getTimeSlept();
        }
      }
    }
    return timerWorkerThread.clock;
  } // End of 'getCurrentTime' method
  
  //============================================================================
  
  private long getTimeSlept() {
    long timeSlept = System.currentTimeMillis() - timerWorkerThread.sleepStartTimeMillis;
    // Example: with a 1000 ms wait, an elapsed time of 4500 exceeds 4000 and counts as 0, as does
    // a negative value after the wall clock moves back.
    if(timeSlept < 0 || timeSlept > timerWorkerThread.clockAdjustValue + CLOCK_SLEW_VALUE) {
      timeSlept = 0;
    }
    return timeSlept;
  }
  
  public String printTimers() {
    // The count and the current time are read before taking the lock, so they can differ from the
    // timers listed below.
    int active = activeTimers.size();
    StringBuffer reply = new StringBuffer("Active Timers = " + active + 
        ", epoch = " + System.currentTimeMillis()  + 
        ", currenttime = " + getCurrentTime() + "\n\r");

    synchronized(timerWorkerThread)
    {
      ListIterator lit = activeTimers.listIterator();
     
      while(lit.hasNext()){ 
        Timer timer = (Timer)lit.next();
        reply.append(timer.toString());
        reply.append("\n\r");
      }
    }
    return reply.toString();
  }

	public void propertyAdded(Property property) {
	}

	public void propertyChanged(Property property) {
		
		if(property.getName().equals("device.settings.config.timeshift")){
			
			LongProperty prop = (LongProperty) SystemManager.getPropertyManager().
			getProperty("device.status.connectedtime");
			
      long oldTime = prop.getValue();
      
			long newVal = ((LongProperty)property).getValue();
			// Adds the full new timeshift value: a connected time of 10000 with a timeshift of 500
			// becomes 10500.
			prop.setValue(prop.getValue() + newVal);

			long newTime = prop.getValue();
			if(TraceDefaults.checkLevel(Level.INFO)) {
				TraceDefaults.traceInterface.info(this.getClass().getName(), "propertyChanged()", 
					"connected time is adjusted " + oldTime + " => " + newTime +
					", timeshift:" + newVal);
			}
		}
	}

	public void propertyRemoved(Property property) {
	}
  
} // End of class TimerManager
