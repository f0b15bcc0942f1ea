/*
 * Checked exception that InterfaceMethodResult.waitComplete throws when the wait ends without a
 * result.
 */
package cip.sys;

/**
 * Thrown to a thread waiting for the result of an interface method when the wait is canceled,
 * e.g. because the thread is shut down.
 */
public class MethodCanceledException extends Exception
{
  public MethodCanceledException()
  {
    super();
  }

  public MethodCanceledException(String message)
  {
    super(message);
  }
}
