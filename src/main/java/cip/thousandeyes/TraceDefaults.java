/*
 * Gives the agent package its trace category and level-gated helpers. On class load it fetches the
 * trace command and trace services, builds the category and registers it with listener. The
 * manager's later setLevel calls change the level that checkLevel and each helper compare against.
 * The first caller, such as the control class's info trace in applyConfig, triggers this setup,
 * and that info message passes only once the level is lowered.
 */
package cip.thousandeyes;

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

    /**
     * Services are resolved while the class loads. The static block below runs after these fields
     * because static initializers run in source order.
     */
    static final Service traceManagerService =
        SystemManager.getService(ITraceCmd.class);

    /**
     * Cast of what the service returns for ITraceCmd; the static block uses it to register the
     * category.
     */
    static final ITraceCmd traceManager =
        (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);

    static final Service traceService =
        SystemManager.getService(ITrace.class);

    /**
     * Target of every message that passes checkLevel.
     */
    static final ITrace traceInterface =
        (ITrace) traceService.getInterface(ITrace.class);

    static final String TRACE_NAME = "cip.thousandeyes";
    static final String TRACE_DISPLAYNAME = "ThousandEyes";
    static final String TRACE_TOOLTIP = "";
    /**
     * The category is created with the level in force at load time, which is NOTICE.
     */
    static final Category category = new Category(
            TRACE_NAME, "debug", TRACE_DISPLAYNAME,
            TRACE_TOOLTIP, level.toString());

    /**
     * setLevel affects only the level read by checkLevel; the category keeps its initial level
     * text.
     */
    static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
        public void setLevel(Level _level) {
            level = _level;
        }
        public String userRequest(String request) {
            // Returning null means no request is accepted.
            return null;
        }
    };

    static {
        // Gives the manager the listener it later uses to change this package's level.
        traceManager.registerCategory(category, listener);
    }

    /**
     * Always returns true and ignores its argument.
     */
    static boolean decide(String dummy) {
        return true;
    }

    static boolean checkLevel(Level levelToCheck) {
        // A message passes when its level is at least the current level. At NOTICE, debug and info
        // are dropped.
        return levelToCheck.isGreaterOrEqual(level);
    }

    /** Debug-level trace */
    protected static void debug(String classname,
            String method, String message) {
        // Each helper checks its own fixed level and then passes its three arguments unchanged to
        // the matching trace method.
        if (checkLevel(Level.DEBUG)) {
            traceInterface.debug(classname, method, message);
        }
    }

    /** Info-level trace */
    protected static void info(String classname,
            String method, String message) {
        if (checkLevel(Level.INFO)) {
            traceInterface.info(classname, method, message);
        }
    }

    /** Notice-level trace */
    protected static void notice(String classname,
            String method, String message) {
        if (checkLevel(Level.NOTICE)) {
            traceInterface.notice(classname, method, message);
        }
    }

    /** Warn-level trace */
    protected static void warn(String classname,
            String method, String message) {
        if (checkLevel(Level.WARN)) {
            traceInterface.warn(classname, method, message);
        }
    }

    /** Error-level trace */
    protected static void error(String classname,
            String method, String message) {
        if (checkLevel(Level.ERROR)) {
            traceInterface.error(classname, method, message);
        }
    }
}
