package cip.sys;

/**
 * Marker of the interfaces offered by services and listeners. Listener interfaces that are
 * called across threads carry a message FAMILY, a Proxy and a Dispatcher.
 */
public interface Interface
{
}
