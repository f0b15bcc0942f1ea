/*
 * Defines the two-way contract between the help manager and a screen: the manager pulls the
 * screen's mode information and notifies it on selection, and screens subscribe through the nested
 * Source.
 */
package cip.help;

import cip.app.ModeInfoIF;
import cip.sys.EventSource;
import cip.sys.Interface;

/**
 * Listener of the help manager: asked for the mode information of the screen it shows help for,
 * and told when that information is selected.
 */
public interface IInfoListener extends Interface
{
  /**
   * Fills in the mode information of the listener.
   */
  public void getModeInfo(ModeInfoIF modeInfo);

  /**
   * Called when the information is selected.
   */
  public void selectedInfo();

  /**
   * The help manager, as a source of IInfoListener events.
   */
  public interface Source extends EventSource
  {
    /**
     * Subscribes the listener to getModeInfo and selectedInfo calls; removeListener undoes it.
     */
    public void addListener(IInfoListener listener);

    public void removeListener(IInfoListener listener);

    /**
     * @return true while the user has asked for help and the next key shows it
     */
    public boolean isHelpPending();
  }
}
