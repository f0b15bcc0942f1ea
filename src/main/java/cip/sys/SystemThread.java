package cip.sys;

import cip.io.NetUtil;
import cip.logger.Level;
import cip.util.ThrowableHandler;
import cip.util.Token;

/**
 *  This class represents a thread which can be started and stopped in a
 *  controlled manner.
 *  <p>The SystemThread class operates on the following:
 *  <ul>
 *    <li>It is assumed that a SystemThread may loop.  For this reason the
 *    subclass may explicitly start the thread before or after initialization.
 *    <li>At this level, a SystemThread exhibits no special scheduling
 *    behavior. The subclass is responsible for handling synchronization issues
 *    during initialization.
 *    <li>A started thread may be stopped from a different thread.
 *    <li>A stopped thread, regardless of initialization and starting, will
 *    not re-run.
 *    <li>A thread may be shut down with or without a preemptive interrupt
 *        (depending on how the thread is blocked).
 *  </ul>
 *
 */
public abstract class SystemThread extends Thread
  {
  /**
   * The default name of a service thread
   */
  private static final String DEFAULT_NAME = "SystemThread";

  /**
   * Ids come from one static counter, so every SystemThread gets a distinct number in creation
   * order.
   */
  private static int nextThreadId;
  private static Object nextThreadIdLock = new Object();

  /**
   * The module to which this thread belongs
   */
  private final Module module;

  /**
   * The name of this thread
   */
  private final String name;

  /**
   * The unique identifier for this thread
   */
  private final int threadId;

  /**
   * Guards the state of this thread from multiple threads calling the stop
   * method
   */
  private final Token shutDownToken = new Token();

  /**
   * The state of this thread indicating that initialization is in progress
   */
  private static final int INITIALIZING = 0;

  /**
   * The state of this thread indicating that the thread is running
   */
  private static final int RUNNING = 1;

  /**
   * The state of this thread indicating that it is not running
   */
  private static final int NOT_RUNNING = 2;

  /**
   * The state of this thread
   */
  private int state = INITIALIZING;

  /**
   * The current interface method result for this thread in case it is blocked
   * waiting for a result. Set to null when the interface method completes.
   */
  private InterfaceMethodResult currentInterfaceMethodResult;


  /**
   * Tests the state of this thread. 
   * 
   * @return true if this thread is running, false otherwise
   */
  public final boolean isRunning()
    {
    return state == RUNNING;
    }

  /**
   * Creates a new SystemThread object.
   *
   * @param module the module to which to associate this thread, or null
   * if the thread is independent of modules
   * @param name the name of this thread
   */
  public SystemThread(Module module, String name)
    {
    // Each thread gets its own SystemThreadGroup, so exceptions it does not catch go to that
    // group's uncaughtException.
    super(new SystemThreadGroup(name == null ? DEFAULT_NAME : name),
        name == null ? DEFAULT_NAME : name);

    this.module = module; 
    if ( this.module == null )
      {
      // A daemon group is destroyed once its last thread stops; this sets the group's flag, not
      // the thread's daemon status.
      getThreadGroup().setDaemon( true );
      }
    
    synchronized (nextThreadIdLock)
      {
      threadId = nextThreadId++;
      }

    // Example: name "Foo" with id 7 gives "Foo(7)[Thread[Foo,...]]", whose leading part is made
    // unique by the id.
    this.name =
      (name == null ? DEFAULT_NAME : name) + "(" + threadId + ")[" + super.toString() + "]";
    }

  /**
   * Gets the module to which this thread belongs.
   *
   * @return the module to which this thread belongs
   */
  public Module getModule()
    {
    return module;
    }


  /*----------------------------------------------------------------*\
  |                                Thread Implementation
  \*----------------------------------------------------------------*/


  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public final void run()
    {
    boolean started;
    try
      {
      if (module != null)
        {
        // Registered before onInitialize; the outer finally always unregisters, even if
        // onInitialize throws.
        module.threadStarted(this);
        }

      trace("initializing -- " + name);
      // When this returns false, neither onRun nor onUninitialize is called.
      if (onInitialize())
        {
        try
          {
          started = false;
          synchronized (this)
            {
            // Moves to RUNNING only from INITIALIZING, under the same monitor shutDown uses to
            // test for RUNNING.
            if (state == INITIALIZING)
              {
              state = RUNNING;
              started = true;
              }
            else
              {
              trace("already shut down; not going to run");
              }
            }

          if (started)
            {
            NetUtil.setThreadName( name );
            onRun();
            }
          }
        catch (Throwable throwable)
          {
          if (TraceDefaults.checkLevel(Level.NOTICE))
            {
            TraceDefaults.traceInterface.notice("(" + name + ")", "?", throwable + " CAUGHT");
            TraceDefaults.traceInterface.printStackTrace(throwable);
            }
          // catch all throwable objects and check for fatal exceptions
          ThrowableHandler.check( throwable, toString() );
          }
        finally
          {
          // Runs whenever onInitialize succeeded, even if onRun threw or never ran.
          onUninitialize();
          }
        }
      }
    finally
      {
      // Both this exit path and shutDown go through shutDownToken.take(); state is changed here
      // only when it returns true.
      if (shutDownToken.take())
        {
        state = NOT_RUNNING;
        }
      if (module != null)
        {
        module.threadExited(this);
        }
      }
    trace(name + " -- exiting");
    }

  /**
   * Stop this thread from executing.  If the thread is running, a call to
   * this method will (1) cancel any interface method result the thread is
   * blocked on, (2) call the abstract provokeShutDown() method, which should
   * be overloaded to properly return the thread running in the service, and
   * (3) then block until the thread exits, unless called from this thread.
   *
   */
  public final void shutDown()
    {
    trace(name + "shutdown()");
    if (shutDownToken.take())
      {
      boolean running = false;
      synchronized (this)
        {
        if (state == RUNNING)
          {
          // Cleared before provokeShutDown, so a loop testing isRunning() stops once it is woken.
          state = NOT_RUNNING;
          running = true; 
          }
        else if (state == INITIALIZING)
          {
          state = NOT_RUNNING;
          }
        }

      if (running)
        {
        synchronized (this)
          {
          if (currentInterfaceMethodResult != null)
            {
            // Cancelling the pending result wakes a thread blocked waiting on an interface call,
            // so it can reach its shutdown check.
            currentInterfaceMethodResult.cancel();
            }
          }

        provokeShutDown();

        // joinning the current thread causes a shutdown on the current thread to deadlock
        if (Thread.currentThread() != this)
          {
          try
            {
            join();
            }
          catch (InterruptedException e)
            {
            // An interrupted join returns without the thread having exited.
            trace(e.toString());
            }
          }
        }
      
      }
    }


  /**
   * Returns the name of this service thread. The name of the thread is
   * guaranteed to be unique and possibly helpful in diagnosing threading
   * issues within the system.
   *
   * @return  the name of this service thread.
   */
  public String toString()
    {
    return name;
    }

  /**
   * Set the current interface method result for this thread while it is blocked
   * waiting for a result. <code>null</code> can be used to indicate that the
   * thread is not blocking.
   *
   * @param  currentInterfaceMethodResult  the current interface method result
   *                                       for this thread while it is blocked
   *                                       waiting for a result
   */
  void setCurrentInterfaceMethodResult(
    InterfaceMethodResult currentInterfaceMethodResult)
    {
    synchronized (this)
      {
      this.currentInterfaceMethodResult = currentInterfaceMethodResult;
      }
    }


  private void trace(String s)
    {
    if (TraceDefaults.checkLevel(Level.INFO))
      {
      TraceDefaults.traceInterface.info("(" + name + ")", "?", s);
      }
    }

  /*----------------------------------------------------------------*\
  |                                                Overloadables
  \*----------------------------------------------------------------*/

  /**
   * Callback invoked before the thread is run.  Defaults to success.
   *
   * @return  true if initialization was successful, false otherwise.
   */
  protected boolean onInitialize()
    {
    return true;
    }


  /**
   * Callback invoked to run this thread.  Must be overriden.
   */
  protected abstract void onRun();


  /**
   * Callback invoked to shut down this thread.  Must be overriden.
   */
  protected abstract void provokeShutDown();


  /**
   * Callback invoked after the thread is run.  Does nothing by default.
   */
  protected void onUninitialize()
    {
    }

  }
