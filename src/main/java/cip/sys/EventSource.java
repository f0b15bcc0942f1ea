/*
 * Lets a listener subscribe and unsubscribe by the interface class it implements for this source.
 */
package cip.sys;

/**
 * A source of events to which listeners of a given interface class subscribe.
 */
public interface EventSource
{
  public void addListener(Interface listener, Class theClass);

  public void removeListener(Interface listener, Class theClass);
}
