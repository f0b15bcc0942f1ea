/*
 * Grants one success: the synchronized take() lets exactly one caller, even among concurrent ones,
 * see true, and the flag never resets.
 */
package cip.util;

/**
 * A one-shot token: the first take() gets it, every later take() gets nothing.
 */
public final class Token
{
  private boolean taken = false;

  /**
   * @return true for the first caller only
   */
  public synchronized boolean take()
  {
    if (taken)
    {
      return false;
    }
    taken = true;
    return true;
  }

}
