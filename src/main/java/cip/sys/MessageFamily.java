/*
 * Ties a family id to the proxy factory of one interface; toString shows the id, e.g.
 * MessageFamily(12) when getID returns 12.
 */
package cip.sys;

/**
 * The family of messages of one interface. Each interface holds one static instance; families
 * are compared by identity or by id, and the ids of all families differ.
 */
public abstract class MessageFamily
{
  /**
   * @return the id of this family
   */
  public abstract short getID();

  /**
   * Creates a proxy of the interface of this family that posts its calls to the sink.
   */
  public abstract InterfaceProxy createProxy(MessageSink sink);

  public String toString()
  {
    return "MessageFamily(" + getID() + ")";
  }
}
