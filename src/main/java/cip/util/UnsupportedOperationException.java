/*
 * Unchecked exception of cip.util, a separate class from java.lang's exception of the same name,
 * so callers need not declare it.
 */
package cip.util;

/**
 * Thrown by an operation a class does not support.
 */
public class UnsupportedOperationException extends RuntimeException
{
  public UnsupportedOperationException()
  {
    super();
  }

  public UnsupportedOperationException(String message)
  {
    super(message);
  }
}
