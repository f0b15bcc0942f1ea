/*
 * Declares the two callbacks a countdown makes on its listener.
 */
package cip.sys;

/**
 * Listener of a CountDown: told every second and at the end.
 */
public interface ICountDownListener
{
  /**
   * @param secondsLeft the seconds remaining
   */
  public void onBeat(int secondsLeft);

  public void onFinish();
}
