/*
 * Gates the push package's trace output by a level that the trace manager can change while
 * running. When the class initializes, it looks up the trace command and trace services, builds
 * the "cip.push" category and registers it together with the listener. The listener's setLevel
 * replaces the shared level. After that, debug, info and warn forward a message to the trace
 * interface only when checkLevel passes.
 */
package cip.push;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

class TraceDefaults {
    private TraceDefaults() { }

    /**
     * Starts at NOTICE until the trace manager calls setLevel; checkLevel reads it on every trace.
     */
    private static Level level = Level.NOTICE;

    static final Service traceManagerService =
        SystemManager.getService(ITraceCmd.class);

    static final ITraceCmd traceManager =
        (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);

    static final Service traceService =
        SystemManager.getService(ITrace.class);

    static final ITrace traceInterface =
        (ITrace) traceService.getInterface(ITrace.class);

    static final String TRACE_NAME = "cip.push";
    static final String TRACE_DISPLAYNAME = "Push";
    static final String TRACE_TOOLTIP = "";
    static final Category category = new Category(
            TRACE_NAME, "debug", TRACE_DISPLAYNAME,
            TRACE_TOOLTIP, level.toString());

    /**
     * Only setLevel has an effect; user requests get no answer.
     */
    static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
        public void setLevel(Level _level) {
            level = _level;
        }
        public String userRequest(String request) {
            return null;
        }
    };

    static {
        // Static initializers run in textual order, so this block sees category and listener
        // already built; placed above them, it would register nulls.
        traceManager.registerCategory(category, listener);
    }

    static boolean checkLevel(Level levelToCheck) {
        // A message passes when its own level isGreaterOrEqual the shared level.
        return levelToCheck.isGreaterOrEqual(level);
    }

    static void debug(String classname, String method, String message) {
        if (checkLevel(Level.DEBUG)) {
            traceInterface.debug(classname, method, message);
        }
    }

    static void info(String classname, String method, String message) {
        if (checkLevel(Level.INFO)) {
            traceInterface.info(classname, method, message);
        }
    }

    static void warn(String classname, String method, String message) {
        if (checkLevel(Level.WARN)) {
            traceInterface.warn(classname, method, message);
        }
    }
}
