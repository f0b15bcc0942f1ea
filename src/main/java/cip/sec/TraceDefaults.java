/*
 * Filters this package's trace calls by a level that the trace manager can change. While the class
 * loads, it looks up the ITraceCmd and ITrace services, builds the cip.sec category at the
 * starting level and registers it with a listener. From then on, setLevel replaces the level, and
 * each trace method forwards only the messages that pass checkLevel.
 */
package cip.sec;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

class TraceDefaults {
    private TraceDefaults() {
    }

    /**
     * Starts at NOTICE until the trace manager calls setLevel; checkLevel reads it on every trace.
     */
    private static Level level = Level.NOTICE;

    /**
     * Services are resolved while the class loads, so the trace manager must be registered first.
     */
    final static Service traceManagerService = SystemManager.getService(ITraceCmd.class);

    final static ITraceCmd traceManager = (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);

    /**
     * Looked up in the same way as the trace manager, so the ITrace service must also be
     * registered before this class loads.
     */
    final static Service traceService = SystemManager.getService(ITrace.class);

    public final static ITrace traceInterface = (ITrace) traceService.getInterface(ITrace.class);

    final static String TRACE_NAME = "cip.sec";

    final static String TRACE_DISPLAYNAME = "Security";

    final static String TRACE_TOOLTIP = "";

    /**
     * Built at load time with the starting level's text; later setLevel calls change only the
     * level field.
     */
    final static Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME,
        TRACE_TOOLTIP, level.toString());

    static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
        public void setLevel(Level _level) {
            level = _level;
        }

        public String userRequest(String request) {
            // No requests are accepted.
            return null;
        }
    };

    static {
        // Static initializers run in text order, so this block must stay below category and
        // listener; if it were placed above them it would register nulls.
        traceManager.registerCategory(category, listener);
    }

    /**
     * Always true, so the instance id never filters a message.
     */
    static boolean decide(String instanceId) {
        return true;
    }

    /**
     * A message passes when its level is at least the current level.
     */
    static boolean checkLevel(Level inLevel) {
        return inLevel.isGreaterOrEqual(level);
    }

    /** Debug-level trace */
    static void debug(String className, String contextRef, String msg) {
        // The check comes first, so a filtered message never reaches traceInterface, although the
        // caller has already built its text.
        if (checkLevel(Level.DEBUG)) {
            traceInterface.debug(className, contextRef, msg);
        }
    }

    /** Info-level trace */
    static void info(String className, String contextRef, String msg) {
        if (checkLevel(Level.INFO)) {
            traceInterface.info(className, contextRef, msg);
        }
    }

    /** Notice-level trace */
    static void notice(String className, String contextRef, String msg) {
        if (checkLevel(Level.NOTICE)) {
            traceInterface.notice(className, contextRef, msg);
        }
    }

    /** Warn-level trace */
    static void warn(String className, String contextRef, String msg) {
        if (checkLevel(Level.WARN)) {
            traceInterface.warn(className, contextRef, msg);
        }
    }

    /** Error-level trace */
    static void error(String className, String contextRef, String msg) {
        if (checkLevel(Level.ERROR)) {
            traceInterface.error(className, contextRef, msg);
        }
    }

    /**
     * Forwards the exception to the trace interface; not gated by the level.
     */
    static void printStackTrace(Throwable e) {
        // A null exception, or a missing trace interface, is ignored.
        if (e != null && traceInterface != null) {
            traceInterface.printStackTrace(e);
        }
    }
}
