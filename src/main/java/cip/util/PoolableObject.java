/*
 * Reference-counts an object on loan from an ObjectPool: the pool sets itself with setPool,
 * holders call addRef and release, and the release that brings the count to zero hands the object
 * back through objectReleased.
 */
package cip.util;

/**
 * An object that an ObjectPool hands out and takes back. The pool counts one reference when it
 * hands the object out; release() drops a reference and returns the object to its pool at zero.
 * An object created outside a pool (or when the pool was exhausted) has no pool and no reference:
 * release() then does nothing.
 */
public abstract class PoolableObject
{
  private ObjectPool pool;
  /**
   * Guarded by this object's lock; it never goes below zero, because release returns early at
   * zero.
   */
  private int refCount = 0;

  public void setPool(ObjectPool pool)
  {
    this.pool = pool;
  }

  public synchronized void addRef()
  {
    refCount++;
  }

  public synchronized int getRefCount()
  {
    return refCount;
  }

  /**
   * Drops one reference; at zero the object goes back to its pool, if it has one.
   */
  public void release()
  {
    ObjectPool p;
    synchronized (this)
    {
      // Only the release of the last reference returns the object, so a second release of an
      // object already back in its pool does nothing.
      if (refCount == 0)
      {
        return;
      }
      refCount--;
      if (refCount > 0)
      {
        return;
      }
      p = pool;
    }
    // The pool is called after the lock is left, so pool code never runs while holding this
    // object's monitor.
    if (p != null)
    {
      p.objectReleased(this);
    }
  }

  /**
   * @return a description of this object and its contents, for the trace
   */
  public abstract String identify();
}
