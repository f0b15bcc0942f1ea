/*
 * Static front end for tracing by tag. Each method tests the level held in TraceDefaults and only
 * then forwards to its trace interface, passing "?" as the method name. d is an alias of debug,
 * and no notice method is offered here.
 */
package cip.vvm.log;

import cip.logger.Level;

/**
 * The trace of the visual voicemail application, by tag.
 */
public final class Log {
    private Log() { }

    public static boolean isDebugEnabled() {
        return TraceDefaults.checkLevel(Level.DEBUG);
    }

    /** Short form of debug. */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            // The level test comes first, so nothing reaches the trace service when debug is off;
            // the message string is still built by the caller.
            TraceDefaults.traceInterface.debug(tag, "?", msg);
        }
    }

    public static void info(String tag, String msg) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(tag, "?", msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (TraceDefaults.checkLevel(Level.WARN)) {
            TraceDefaults.traceInterface.warn(tag, "?", msg);
        }
    }

    public static void error(String tag, String msg) {
        if (TraceDefaults.checkLevel(Level.ERROR)) {
            TraceDefaults.traceInterface.error(tag, "?", msg);
        }
    }
}
