/*
 * Holds the fixed resource, listener and priority of one reservation, plus its own requested and
 * disposed flags. It forwards each change to the resource, which does the arbitration and calls
 * the listener. The flags change under this object's lock, and the resource is called after that
 * lock is released.
 */
package cip.sys;

/**
 * A prioritized reservation of one Resource. It takes part in the arbitration of its resource
 * while it is requested; its listener hears reservationGranted and reservationRevoked. A revoked
 * holder calls yield(), which gives the resource up and stops asking; it may then ask again with
 * setRequested(true).
 */
public class ResourceReservation
{
  private final Resource resource;
  private final IResourceListener listener;
  private final int priority;
  private boolean requested = false;
  private boolean disposed = false;

  public ResourceReservation(Resource resource, IResourceListener listener, int priority)
  {
    this.resource = resource;
    this.listener = listener;
    this.priority = priority;
  }

  public Resource getResource()
  {
    return resource;
  }

  public IResourceListener getListener()
  {
    return listener;
  }

  public int getPriority()
  {
    return priority;
  }

  /**
   * Asks for the resource, or stops asking (giving it up if granted).
   */
  public void setRequested(boolean requested)
  {
    synchronized (this)
    {
      // Asking twice, or stopping twice, does nothing, and a disposed reservation ignores every
      // request.
      if (disposed || this.requested == requested)
      {
        return;
      }
      this.requested = requested;
    }
    if (resource != null)
    {
      resource.requestChanged(this, requested);
    }
  }

  /**
   * @return true while the resource is granted to this reservation
   */
  public boolean isGranted()
  {
    // A reservation made without a resource is never granted.
    return resource != null && resource.isGrantedTo(this);
  }

  /**
   * Gives the resource up and stops asking for it.
   */
  public void yield()
  {
    synchronized (this)
    {
      // Cleared even if it was not set, so a later setRequested(true) counts as a change and asks
      // again.
      requested = false;
    }
    if (resource != null)
    {
      resource.yielded(this);
    }
  }

  /**
   * Removes this reservation from its resource for good.
   */
  public void dispose()
  {
    synchronized (this)
    {
      if (disposed)
      {
        return;
      }
      // Marked disposed first, so later setRequested calls are ignored; a second dispose returns
      // before reaching the resource.
      disposed = true;
      requested = false;
    }
    if (resource != null)
    {
      resource.removed(this);
    }
  }

  public String toString()
  {
    return getClass().getName() + "(" + (resource == null ? "null" : resource.getName())
        + ", priority=" + priority + ", requested=" + requested + ")";
  }
}
