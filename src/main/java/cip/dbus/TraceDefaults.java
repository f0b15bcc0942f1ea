/*
 * Defines the cip.dbus trace category and the current trace level that gates logging in this
 * package. Static initialisation looks up the ITrace service through SystemManager. The listener
 * given to registerCategory updates defaultLevel whenever the trace manager sets a new level.
 * checkLevel compares each message's level against it with Level.isGreaterOrEqual.
 */
package cip.dbus;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

public class TraceDefaults
{
    /**
     * Starts at NOTICE and changes only through listener.setLevel. It is shared by
     * DBusServiceHelper and the helpers below.
     */
    private static Level defaultLevel = Level.NOTICE;

    final static Service traceService =
    SystemManager.getService(ITrace.class);

    public final static ITrace traceInterface = (ITrace) traceService.getInterface(ITrace.class);

    static final String TRACE_NAME = "cip.dbus";
    static final String TRACE_DISPLAYNAME = "DBus";
    static final String TRACE_TOOLTIP = "";

    static final Category category =
    new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP);

    /**
     * userRequest answers every request with null.
     */
    static TraceCmdListenerIF listener = new TraceCmdListenerIF() { public void setLevel(Level level) { defaultLevel = level; } public String userRequest(String request) { return null; } };

    private TraceDefaults() {}

    /**
     * Returns true for any name, including null.
     */
    public static boolean decide(String aTraceName) {
        return true;
    }

    public static boolean checkLevel(Level level) {
        return level.isGreaterOrEqual(defaultLevel);
    }

    public static void debug(String function, String method, String message) {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(function, method, message);
        }
    }

    public static void notice(String function, String method, String message) {
        if (TraceDefaults.checkLevel(Level.NOTICE))
        {
            TraceDefaults.traceInterface.notice(function, method, message);
        }
    }

    public static void error(String function, String method, String message) {
        if (TraceDefaults.checkLevel(Level.ERROR))
        {
            TraceDefaults.traceInterface.error(function, method, message);
        }
    }
}
