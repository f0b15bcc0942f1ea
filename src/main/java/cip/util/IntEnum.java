/*
 * Gives each constant an int id, drawing automatic ids from a counter kept per concrete class in a
 * shared table, so every subclass starts its own sequence at 0.
 */
package cip.util;

import java.util.Hashtable;

/**
 * Base of int-valued enumerations. Each constant holds an int id; constants made with the
 * no-argument constructor are numbered 0, 1, 2, ... in creation order within their class.
 */
public abstract class IntEnum
{
  private static final Hashtable nextIds = new Hashtable();

  private final int id;

  protected IntEnum()
  {
    // The lock makes reading and bumping the counter one step, so two constants built at once
    // never get the same id.
    synchronized (nextIds)
    {
      Integer next = (Integer) nextIds.get(getClass());
      id = next == null ? 0 : next.intValue();
      nextIds.put(getClass(), Integer.valueOf(id + 1));
    }
  }

  /**
   * An explicit id leaves the per-class counter untouched.
   */
  protected IntEnum(int id)
  {
    this.id = id;
  }

  public int getId()
  {
    return id;
  }

  public String toString()
  {
    return String.valueOf(id);
  }
}
