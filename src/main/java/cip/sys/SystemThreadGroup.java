package cip.sys;

import cip.util.ThrowableHandler;

/**
 * This class is a cip SystemThreadGroup.  This class is intended to be
 * used with the cip.sys.SystemThread.  It is not designed as a public
 * class.
 *
 *
 * @see SystemManager
 * @see SystemThread
 */
public class SystemThreadGroup extends ThreadGroup
  {
  private Object data;
  private Object tempData;

  /**
   * Sets the data object for this ThreadGroup to reference.
   *
   * @param o -  the object this threadGroup will reference.
   */
  public void setData(Object o)
    {
    data = o;
    }


  /**
   * Gets the data reference for this threadGroup.
   *
   * @return - Returns the data object reference by this threadGroup.
   **/
  public Object getData()
    {
    return data;
    }


  /**
   * Set a temporary data object to be read immediately upon creation
   *
   * @param o - temporary data to be used and viewed by other threads as well.
   */
  public void setTemporaryData(Object o)
    {
    tempData = o;
    }


  /**
   * Gets the temporary data object.
   *
   * @return - the object that is referenced.
   **/
  public Object getTemporaryData()
    {
    return tempData;
    }


  /**
   * Creates a SystemThreadGroup named after the given thread.
   */
  public SystemThreadGroup (String threadName)
    {
    // Group name example: thread "Foo" gives "SystemThreadGroup:Foo".
    super("SystemThreadGroup:"+threadName);
    }


  /**
   * If an uncaught exception occurs within a SystemThreadGroup's thread.
   * This method will be called to notify the ThreadGroup.
   */
  public void uncaughtException(Thread t, Throwable throwable)
    {
    // Fatal exceptions are reported and escalated to the SystemManager.
    if ( ThrowableHandler.isFatalException( throwable ) )
      {
      // Fatal throwables are printed and escalated through SystemManager.error(). Others get the
      // default ThreadGroup handling, which defers to the parent group or prints the stack trace;
      // the thread ends either way.
      System.err.println(
          "Uncaught exception "
          + throwable.toString()
          + " occured in thread : "
          + t.getName());
      throwable.printStackTrace( System.err );
      SystemManager.error();
      }
    else
      {
      super.uncaughtException( t, throwable );
      }
    }
  }
