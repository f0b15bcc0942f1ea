/*
 * Wraps one int that threads can share; get and set both lock the holder, so a reader sees the
 * last value set.
 */
package cip.util;

/**
 * A mutable int holder.
 */
public class IntegerValue
{
  private int value;

  public IntegerValue()
  {
    this(0);
  }

  public IntegerValue(int value)
  {
    this.value = value;
  }

  public synchronized int get()
  {
    return value;
  }

  public synchronized void set(int value)
  {
    this.value = value;
  }

  public String toString()
  {
    return String.valueOf(get());
  }
}
