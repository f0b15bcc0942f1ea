/*
 * Holds the system bus address and level-gated trace helpers used across the dbus classes. Its
 * static fields look up the trace manager through SystemManager when the class is first used.
 * registerCategory and unregisterCategory bracket the module's lifetime. Each logging helper
 * forwards to TraceDefaults.traceInterface only when TraceDefaults.checkLevel accepts that level.
 */
package cip.dbus;

import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.sys.Service;
import cip.sys.SystemManager;

public class DBusServiceHelper
{
    final static Service traceManagerService = SystemManager.getService(ITraceCmd.class);
    final static ITraceCmd traceManager = (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class); 
    /**
     * Default socket path, replaced by DBusService.onLoad with DBUS_SYSTEM_BUS_ADDRESS when that
     * variable is set and non-empty.
     */
    public static String DBUS_ADDRESS = "unix:path=/var/run/dbus/system_bus_socket";

    public static void registerCategory() {
        traceManager.registerCategory(TraceDefaults.category, TraceDefaults.listener);
    }

    public static void unregisterCategory() {
        traceManager.unregisterCategory(TraceDefaults.category);
    }

    protected static void debug(String function, String method, String message) {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(function, method, message);
        }
    }

    protected static void notice(String function, String method, String message) {
        if (TraceDefaults.checkLevel(Level.NOTICE))
        {
            TraceDefaults.traceInterface.notice(function, method, message);
        }
    }

    protected static void warn(String function, String method, String message) {
        if (TraceDefaults.checkLevel(Level.WARN))
        {
            TraceDefaults.traceInterface.warn(function, method, message);
        }
    }

    protected static void error(String function, String method, String message) {
        if (TraceDefaults.checkLevel(Level.ERROR))
        {
            TraceDefaults.traceInterface.error(function, method, message);
        }
    }
}
