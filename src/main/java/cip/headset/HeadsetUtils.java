/*
 * Static helpers for the headset package. Level-gated logging wrappers forward class name, method
 * name and message to TraceDefaults.traceInterface, and file helpers resolve names through
 * FileSystem.getActualPath. The class also holds the play-case codes that callers pass when
 * starting playback.
 */
package cip.headset;

import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.logger.Level;

import java.io.File;

public class HeadsetUtils
{
	public static final int HEADSET_TEST_PLAY_CASE = 0;
	public static final int HEADSET_EQUALIZATION_PLAY_CASE = 1;

	public static void debug(String className, String methodName, String info)
	{
		// The level check runs before forwarding, so suppressed messages go no further than the
		// string the caller already built.
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(className,
			                                   methodName, info);
		}


	}

	public static void info(String className, String methodName, String info)
	{
		if (TraceDefaults.checkLevel(Level.INFO))
		{
			TraceDefaults.traceInterface.info(className,
			                                  methodName, info);
		}

	}

	public static void notice(String className, String methodName, String info)
	{
		if (TraceDefaults.checkLevel(Level.NOTICE))
		{
			TraceDefaults.traceInterface.notice(className,
			                                    methodName, info);
		}

	}

	public static void warn(String className, String methodName, String info)
	{
		if (TraceDefaults.checkLevel(Level.WARN))
		{
			TraceDefaults.traceInterface.warn(className, methodName, info);
		}

	}

	/**
	 * Utility for common exception handling.  Sends exception info to the
	 * system's trace device.
	 *
	 * @param e the Throwable exception
	 */
	protected static void printStackTrace(String className, String methodName, Throwable e)
	{
		if (TraceDefaults.checkLevel(Level.ERROR))
		{
			// Logs the exception text and then its stack trace, both only at ERROR level.
			TraceDefaults.traceInterface.error(className, methodName, e.toString());
			TraceDefaults.traceInterface.printStackTrace(e);
		}
	}

	public static void error(String className, String methodName, String info)
	{
		if (TraceDefaults.checkLevel(Level.ERROR))
		{
			TraceDefaults.traceInterface.error(className,
			                                   methodName, info);
		}

	}

	public static void deleteFile(String filename)
	{
		// An empty name is skipped, and a missing file is not treated as an error.
		if (filename.length() > 0)
		{
			File myFile = new File(FileSystem.getActualPath(filename));
			if (myFile.exists())
			{
				FileUtil.deleteFile(myFile);
			}
		}
	}

	public static String getActualPath(String filename)
	{
		return FileSystem.getActualPath(filename);
	}

}
