/*
 * Declares the debug console service through which packages add and remove their trace categories
 * and console commands, each paired with a listener.
 */
package cip.logger;

import cip.sys.Interface;

/**
 * The debug console: trace categories (verb "debug", whose listener gets setLevel) and commands
 * (any other verb, whose listener gets userRequest).
 */
public interface ITraceCmd extends Interface
{
  public void registerCategory(Category category, TraceCmdListenerIF listener);

  public void unregisterCategory(Category category);

  public void registerCmd(Category category, TraceCmdListenerIF listener);

  public void unregisterCmd(Category category);
}
