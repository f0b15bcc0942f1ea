/*
 * Trace settings for the cip.msg category, set up once when the class loads. Loading looks up the
 * trace manager and trace services, builds the category, and registers a listener that stores
 * whatever level the manager sends. Callers ask checkLevel before tracing, so messages below the
 * stored level are skipped. The level field is shared by every caller and changes only through the
 * listener.
 */
package cip.msg;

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

    static final ITraceCmd traceManager =
        (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);

    static final Service traceService =
        SystemManager.getService(ITrace.class);

    static final ITrace traceInterface =
        (ITrace) traceService.getInterface(ITrace.class);

    static final String TRACE_NAME = "cip.msg";
    static final String TRACE_DISPLAYNAME = "Messages";
    static final String TRACE_TOOLTIP = "";
    /**
     * The category is created with the level in force at load time, which is NOTICE.
     */
    static final Category category = new Category(
            TRACE_NAME, "debug", TRACE_DISPLAYNAME,
            TRACE_TOOLTIP, level.toString());

    static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
        public void setLevel(Level _level) {
            // The new level applies from the next checkLevel call. The registered category keeps
            // the level string it was built with.
            level = _level;
        }
        public String userRequest(String request) {
            // Returning null means no request is accepted.
            return null;
        }
    };

    static {
        // From this point the trace manager can call setLevel on the listener.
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
}
