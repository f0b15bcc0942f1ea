/*
 * Adds a number to each ringer reservation so that trace lines can tell them apart.
 */
package cip.sys;

/**
 * A reservation of the ringer resource. Each one gets its own id, for the trace.
 */
public class RingerReservation extends ResourceReservation
{
  private static int nextId = 0;

  private final int rrid;

  public RingerReservation(Resource resource, IResourceListener listener, int priority)
  {
    super(resource, listener, priority);
    synchronized (RingerReservation.class)
    {
      // Taken under the class lock, so the ids are unique; the first reservation gets 1.
      rrid = ++nextId;
    }
  }

  /**
   * @return the id of this reservation
   */
  public int getRRID()
  {
    return rrid;
  }

  public String toString()
  {
    return "RingerReservation#" + rrid + " " + super.toString();
  }
}
