/*
 * Base of pooled messages. Subclasses supply the family and the id. The source field is
 * package-visible so ParamMessage can reset it when a pooled message is reused.
 */
package cip.sys;

import cip.util.PoolableObject;

/**
 * A message posted through a proxy. The source is the posting proxy, which the queue manager
 * maps to the sink that receives the message.
 */
public abstract class Message extends PoolableObject
{
  /**
   * The proxy (or other object) that posted this message
   */
  Object source;

  protected Message()
  {
  }

  protected Message(Object source)
  {
    this.source = source;
  }

  /**
   * @return the family of this message
   */
  public abstract MessageFamily getFamily();

  /**
   * @return the id of this message within its family
   */
  public abstract short getID();

  /**
   * @return the object that posted this message
   */
  public Object getSource()
  {
    return source;
  }

  public String identify()
  {
    MessageFamily f = getFamily();
    // A message without a family, such as an unfilled pooled ParamMessage, shows "?" instead of
    // failing.
    return getClass().getName() + " family=" + (f == null ? "?" : "" + f.getID()) + " id=" + getID()
        + " refCount=" + getRefCount();
  }

  public String toString()
  {
    return identify();
  }
}
