/*
 * Hands one result from the thread that runs a method to the thread waiting for it, through this
 * object's monitor. setResult and cancel each set a flag and call notifyAll. waitComplete loops on
 * wait until one of the flags is set.
 */
package cip.sys;

/**
 * The result of an interface method that is run on another thread: the caller blocks in
 * waitComplete() until the other side calls setResult(), or until the wait is canceled.
 */
public class InterfaceMethodResult
{
  private Object result;
  private boolean complete = false;
  private boolean canceled = false;

  public InterfaceMethodResult()
  {
  }

  /**
   * Stores the result and wakes the waiting caller.
   */
  public synchronized void setResult(Object result)
  {
    this.result = result;
    complete = true;
    notifyAll();
  }

  public synchronized Object getResult()
  {
    return result;
  }

  /**
   * Blocks until the result is set. While it waits on a SystemThread, that thread can cancel it
   * when it is shut down.
   *
   * @return true once the result is set
   * @throws MethodCanceledException if the wait is canceled or interrupted
   */
  public boolean waitComplete() throws MethodCanceledException
  {
    Thread t = Thread.currentThread();
    // Registering with a SystemThread lets that thread's shutdown reach this object; the finally
    // block clears the registration whether the wait returns or throws.
    SystemThread st = (t instanceof SystemThread) ? (SystemThread) t : null;
    if (st != null)
    {
      st.setCurrentInterfaceMethodResult(this);
    }
    try
    {
      synchronized (this)
      {
        while (!complete && !canceled)
        {
          try
          {
            wait();
          }
          catch (InterruptedException e)
          {
            // An interrupt ends the wait the same way cancel does.
            canceled = true;
          }
        }
        // Completion wins: a result set before the wait, or together with a cancel, returns true
        // instead of throwing.
        if (!complete)
        {
          throw new MethodCanceledException("interface method canceled");
        }
        return true;
      }
    }
    finally
    {
      if (st != null)
      {
        st.setCurrentInterfaceMethodResult(null);
      }
    }
  }

  /**
   * Cancels the wait; a caller blocked in waitComplete() gets MethodCanceledException.
   */
  public synchronized void cancel()
  {
    canceled = true;
    notifyAll();
  }

}
