/*
 * Arbitrates one named resource among reservations. State changes happen under the resource's
 * monitor and collect at most one grant and one revoke. The listener calls come after the lock is
 * released, so a listener may call back into the resource. Every change of request, yield, removal
 * or availability ends in arbitrate. The granted reservation stays listed in reservations while it
 * holds the resource.
 */
package cip.sys;

import java.util.Vector;

/**
 * A named resource shared by prioritized reservations (the hook switch, the speaker, the idle
 * screen, ...). Resources are registered with the SystemManager by name.
 * <p>
 * While the resource is available it is granted to the requested reservation of highest
 * priority (the larger number wins; among equals, the earlier request). A request of higher
 * priority than the holder revokes the holder (reservationRevoked), and the grant passes on when
 * the holder yields. When the resource becomes unavailable, the holder is revoked as fatal.
 */
public class Resource
{
  private final String name;
  private boolean available;

  /** the reservations of this resource, in the order they were requested */
  private final Vector reservations = new Vector();

  /** the reservation the resource is granted to, or null */
  private ResourceReservation granted;

  /** true while the holder has been told to yield */
  private boolean revoking = false;

  public Resource(String name, boolean available)
  {
    this.name = name;
    this.available = available;
  }

  public String getName()
  {
    return name;
  }

  public synchronized boolean isAvailable()
  {
    return available;
  }

  /**
   * Makes the resource available, which grants it to the best waiting reservation, or
   * unavailable, which revokes the holder.
   */
  public void setAvailable(boolean available)
  {
    ResourceReservation revoke = null;
    synchronized (this)
    {
      if (this.available == available)
      {
        return;
      }
      this.available = available;
      // Unavailability takes the resource from its holder at once, with fatal true. The holder
      // stays in the list, so it can be granted again when the resource becomes available.
      if (!available && granted != null)
      {
        revoke = granted;
        granted = null;
        revoking = false;
      }
    }
    if (revoke != null)
    {
      revoke.getListener().reservationRevoked(revoke, this, true);
    }
    // arbitrate returns at once while the resource is unavailable, so this call grants only when
    // the resource becomes available.
    arbitrate();
  }

  /**
   * Creates a reservation of this resource; it takes part once setRequested(true) is called.
   */
  public ResourceReservation createReservation(IResourceListener listener, int priority)
  {
    return new ResourceReservation(this, listener, priority);
  }

  /**
   * @return the reservation the resource is granted to, or null
   */
  public synchronized ResourceReservation getGrantedReservation()
  {
    return granted;
  }

  synchronized boolean isGrantedTo(ResourceReservation r)
  {
    return granted == r;
  }

  /**
   * A reservation asks for the resource or stops asking.
   */
  void requestChanged(ResourceReservation r, boolean requested)
  {
    synchronized (this)
    {
      // Removing before appending moves a renewed request to the end, behind equal priorities that
      // asked earlier.
      reservations.removeElement(r);
      if (requested)
      {
        reservations.addElement(r);
      }
      else if (granted == r)
      {
        // A holder that stops asking loses the grant without a revoke call, and arbitrate below
        // grants the next best.
        granted = null;
        revoking = false;
      }
    }
    arbitrate();
  }

  /**
   * The holder gives the resource up (it stays listed only if it asks again).
   */
  void yielded(ResourceReservation r)
  {
    synchronized (this)
    {
      reservations.removeElement(r);
      if (granted == r)
      {
        granted = null;
        revoking = false;
      }
    }
    arbitrate();
  }

  void removed(ResourceReservation r)
  {
    yielded(r);
  }

  /**
   * Grants the resource to the best requested reservation, or asks the holder to yield to a
   * better one. Listeners are called outside the lock.
   */
  protected void arbitrate()
  {
    ResourceReservation grant = null;
    ResourceReservation revoke = null;
    synchronized (this)
    {
      if (!available)
      {
        return;
      }
      ResourceReservation best = null;
      for (int i = 0; i < reservations.size(); i++)
      {
        ResourceReservation r = (ResourceReservation) reservations.elementAt(i);
        // Strictly greater, so among equal priorities the one listed earliest wins.
        if (best == null || r.getPriority() > best.getPriority())
        {
          best = r;
        }
      }
      if (best == null)
      {
        return;
      }
      if (granted == null)
      {
        granted = best;
        grant = best;
      }
      else if (best != granted && best.getPriority() > granted.getPriority() && !revoking)
      {
        // Example: A (priority 5) holds and B (7) asks, so A hears reservationRevoked with fatal
        // false. If C (9) asks before A yields, A is not told again. When A yields, arbitrate
        // grants the best one listed, C.
        revoking = true;
        revoke = granted;
      }
    }
    if (grant != null)
    {
      grant.getListener().reservationGranted(grant, this);
    }
    if (revoke != null)
    {
      revoke.getListener().reservationRevoked(revoke, this, false);
    }
  }

  public String toString()
  {
    return "Resource(" + name + (available ? ", available" : "") + ", granted=" + granted + ")";
  }
}
