/*
 * Filters KEM trace messages by a stored minimum level and forwards those that pass to the system
 * trace service. The level starts at NOTICE and changes only through the listener's setLevel. Each
 * logging method checks its own fixed level against the stored one before calling the service. The
 * service handles are looked up once, when the class loads, so the trace services must be
 * registered before any KEM code logs.
 */
package cip.accessories.kem;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

class TraceDefaults {
    private static Level level = Level.NOTICE;

    final static Service traceManagerService = SystemManager.getService(ITraceCmd.class);
    final static ITraceCmd traceManager = (ITraceCmd)traceManagerService.getInterface(ITraceCmd.class);
    final static Service traceService = SystemManager.getService(ITrace.class);
    final static ITrace traceInterface = (ITrace)traceService.getInterface(ITrace.class);
    final static String TRACE_NAME = "cip.accessories.kem";
    final static String TRACE_DISPLAYNAME = "KEM";
    final static String TRACE_TOOLTIP = "";
    /**
     * The category's level text is read from level when the class loads, so it shows NOTICE even
     * after setLevel changes it.
     */
    final static Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP, level.toString());

    static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
        public void setLevel(Level d){
            level = d;
        }

        public String userRequest(String s){
            return null;
        }
    };

    private TraceDefaults() {
    }

    /**
     * The message is ignored, so this always returns true.
     */
    static boolean decide(String msg){
        return true;
    }

    /**
     * A message passes when levelIn is greater than or equal to the stored level, as judged by
     * Level.isGreaterOrEqual.
     */
    static boolean checkLevel(Level levelIn){
        return (levelIn.isGreaterOrEqual(level));
    }

    protected static void debug(String className, String method, String msg){
        if(checkLevel(Level.DEBUG)){
            traceInterface.debug(className, method, msg);
        }
    }

    protected static void info(String className, String method, String msg){
        if(checkLevel(Level.INFO)){
            traceInterface.info(className, method, msg);
        }
    }

    protected static void notice(String className, String method, String msg){
        if(checkLevel(Level.NOTICE)){
            traceInterface.notice(className, method, msg);
        }
    }

    protected static void warn(String className, String method, String msg){
        if(checkLevel(Level.WARN)){
            traceInterface.warn(className, method, msg);
        }
    }

    protected static void error(String className, String method, String msg){
        if(checkLevel(Level.ERROR)){
            traceInterface.error(className, method, msg);
        }
    }
}
