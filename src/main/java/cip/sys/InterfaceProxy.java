/*
 * Holds the sink that a proxy posts its messages to. Once the proxy is disposed, getSink falls
 * back to a shared sink that releases every message.
 */
package cip.sys;

/**
 * Base of the proxies of listener and service interfaces: each call becomes a message posted to
 * the sink (normally a message queue).
 */
public abstract class InterfaceProxy implements Interface
{
  private MessageSink sink;

  protected InterfaceProxy(MessageSink sink)
  {
    this.sink = sink;
  }

  /**
   * @return the sink messages are posted to; after dispose, a sink that drops them
   */
  public MessageSink getSink()
  {
    // Copied once, so a dispose between the check and the return cannot yield null.
    MessageSink s = sink;
    return s != null ? s : DROP;
  }

  /**
   * Detaches this proxy from its sink; later calls are dropped.
   */
  public void dispose()
  {
    sink = null;
  }

  private static final MessageSink DROP = new MessageSink()
  {
    public void sinkMessage(Message message)
    {
      message.release();
    }
  };
}
