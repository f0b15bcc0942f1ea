/*
 * Pairs an overload signal with its matching recovery signal; neither carries data.
 */
package cip.sys;

/**
 * Told when a module's message queue grows past its threshold and when it has drained again.
 */
public interface IMessageQueueCallback
{
  public void sizeOverThreshold();

  public void sizeRecovered();
}
