/*
 * Lets one thread block until another flips a shared flag to true; every read and write goes
 * through this object's monitor, and only a change to true wakes the waiters.
 */
package cip.util;

/**
 * A condition one thread waits for and another sets.
 */
public final class Condition
{
  private boolean value;

  public Condition()
  {
    this(false);
  }

  public Condition(boolean value)
  {
    this.value = value;
  }

  /**
   * Sets the condition true and wakes the waiters.
   */
  public void set()
  {
    set(true);
  }

  public synchronized void set(boolean value)
  {
    this.value = value;
    // Waiters only wait for true, so setting false needs no wakeup.
    if (value)
    {
      notifyAll();
    }
  }

  public synchronized boolean isTrue()
  {
    return value;
  }

  /**
   * Waits until the condition is true, at most the given time (0 or less waits without limit).
   *
   * @return the value of the condition at the end of the wait
   */
  public synchronized boolean waitTrue(long millis)
  {
    long end = System.currentTimeMillis() + millis;
    // The loop rechecks the flag after each wakeup, so a spurious wakeup, or a notify followed at
    // once by a reset to false, keeps the thread waiting.
    while (!value)
    {
      // With no limit, left is 0 and wait(0) blocks until notified; with a 500 ms limit and 200 ms
      // gone, it waits the remaining 300.
      long left = millis > 0 ? end - System.currentTimeMillis() : 0;
      if (millis > 0 && left <= 0)
      {
        break;
      }
      try
      {
        wait(left);
      }
      catch (InterruptedException e)
      {
        // An interrupt ends the wait early; the caller learns the outcome only from the returned
        // value.
        break;
      }
    }
    return value;
  }
}
