/*
 * The single delivery point that every proxy, queue and dispatcher hands messages to.
 */
package cip.sys;

/**
 * Receives messages: a queue, a queue manager or a Dispatcher that turns a message back into a
 * call.
 */
public interface MessageSink
{
  public void sinkMessage(Message message);
}
