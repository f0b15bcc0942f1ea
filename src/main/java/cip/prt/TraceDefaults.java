/*
 * Holds the Prt trace settings. Each service is looked up once when the class loads. The category
 * is built from those lookups, and a static level is kept that the trace manager changes through
 * the listener. Once registerCategory has passed the category and listener to the trace manager,
 * each setLevel call replaces the shared level, and checkLevel compares every message level
 * against it. All state is static and shared by every caller of the class.
 */
package cip.prt;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

public class TraceDefaults {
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
     * Both services are dereferenced during class initialization, so a null from getService would
     * make loading TraceDefaults fail with an ExceptionInInitializerError.
     */
    static final ITraceCmd traceManager =
        (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);

    static final Service traceService =
        SystemManager.getService(ITrace.class);

    public static final ITrace traceInterface =
        (ITrace) traceService.getInterface(ITrace.class);

    static final String TRACE_NAME = "cip.prt";
    static final String TRACE_DISPLAYNAME = "Prt";
    static final String TRACE_TOOLTIP = "";
    /**
     * The category is created with the level in force at load time, which is NOTICE.
     */
    static final Category category = new Category(
            TRACE_NAME, "debug", TRACE_DISPLAYNAME,
            TRACE_TOOLTIP, level.toString());

    /**
     * setLevel only changes the field that checkLevel reads. The category keeps the level string
     * it was built with, because level.toString() was evaluated once when the class loaded.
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

    /**
     * Registers the category; the application that owns the category calls this on load and
     * unregisterCategory on unload, so the two calls stay paired.
     */
    public static void registerCategory() {
        traceManager.registerCategory(category, listener);
    }

    public static void unregisterCategory() {
        traceManager.unregisterCategory(category);
    }

    /**
     * Always returns true and ignores its argument.
     */
    static boolean decide(String dummy) {
        return true;
    }

    public static boolean checkLevel(Level levelToCheck) {
        // A message passes when its level is at least the current level. At NOTICE, debug and info
        // are dropped.
        return levelToCheck.isGreaterOrEqual(level);
    }
}
