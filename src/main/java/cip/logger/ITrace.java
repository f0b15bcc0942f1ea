/*
 * Declares the trace output interface obtained from a service, with one method per level from
 * debug to crit and one for stack traces; TraceDefaults uses debug, info, notice and error.
 */
package cip.logger;

import cip.sys.Interface;

/**
 * Trace output. Each call takes the class (or other origin), the method and the message text.
 */
public interface ITrace extends Interface
{
  public void debug(String origin, String method, String message);

  public void info(String origin, String method, String message);

  public void notice(String origin, String method, String message);

  public void warn(String origin, String method, String message);

  public void error(String origin, String method, String message);

  public void crit(String origin, String method, String message);

  public void printStackTrace(Throwable t);
}
