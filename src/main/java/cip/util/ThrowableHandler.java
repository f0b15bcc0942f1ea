/*
 * Decides which throwables a thread's catch-all must not swallow: VirtualMachineError (out of
 * memory, stack overflow) and LinkageError (such as a missing class) are printed with a stack
 * trace and passed to SystemManager.error(); anything else returns untouched.
 */
package cip.util;

import cip.sys.SystemManager;

/**
 * Sorts out throwables caught at the top of a thread: fatal ones (errors of the virtual machine,
 * such as running out of memory) are escalated to the SystemManager.
 */
public final class ThrowableHandler
{
  private ThrowableHandler()
  {
  }

  /**
   * @return true if the throwable leaves the virtual machine in doubt
   */
  public static boolean isFatalException(Throwable t)
  {
    return t instanceof VirtualMachineError || t instanceof LinkageError;
  }

  /**
   * Escalates a fatal throwable; others are left to the caller.
   *
   * @param t the throwable caught
   * @param where a description of the thread or place that caught it
   */
  public static void check(Throwable t, String where)
  {
    if (isFatalException(t))
    {
      // Printed first, so the trace is on standard error before SystemManager.error() is called.
      System.err.println("Fatal " + t + " in " + where);
      t.printStackTrace(System.err);
      SystemManager.error();
    }
  }
}
