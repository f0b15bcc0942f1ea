package cip.logger;

/**
 * Listener of a trace category or debug console command.
 */
public interface TraceCmdListenerIF
{
  /**
   * Sets the trace threshold of a "debug" category.
   */
  public void setLevel(Level level);

  /**
   * Runs a console command.
   *
   * @param request the text after the command name, possibly empty
   * @return the answer to print, or null for none
   */
  public String userRequest(String request);
}
