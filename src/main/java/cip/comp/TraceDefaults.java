package cip.comp;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

/**
 * This class contains basic trace primitives that should be expended into
 * individual trace categories.
 */
public class TraceDefaults {

    /**
    * Current trace level, defaults to Level.NOTICE.
    */
    private static Level level = Level.NOTICE;

    /**
     * These fields are set once, in declaration order, when the class is loaded. traceManager must
     * be ready before the static block below registers the category.
     */
    final static Service traceManagerService =
            SystemManager.getService(ITraceCmd.class);
    final static ITraceCmd traceManager = (ITraceCmd)traceManagerService.getInterface(ITraceCmd.class);

    /**
     * traceInterface is also fixed at class load. Every trace method below writes through it.
     */
    final static Service traceService =
            SystemManager.getService(ITrace.class);

    /**
    * Trace Interface.
    */
    public final static ITrace traceInterface = (ITrace)traceService.getInterface(ITrace.class);


    // Names of the Category
    final static String TRACE_NAME = "cip.comp";

    final static String TRACE_DISPLAYNAME = "Component";

    final static String TRACE_TOOLTIP = "";

    // construct the Category
    final static Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP);

    /**
     * Create a CmdListener Object.
     * In order to set the local log level at the CPE
     */
    static TraceCmdListenerIF listener = new TraceCmdListenerIF(){
        @Override
        public void setLevel( Level slevel ) {
            // The level is one static field, so a level sent through the listener applies at once
            // to every caller of this class.
            level = slevel;
        }
        @Override
        public String userRequest ( String key ){
            // No user request is answered; any key gives null.
            return null;
        }
    };

    static {
        // register the category with its listener
        traceManager.registerCategory(category,  listener );
    }

    private TraceDefaults() {
    }


    /**
    * Could decide based on string exression whether to trace out the message.
    */
    static boolean decide(String instanceId) {
        // Always true, so the instance id never filters a message.
        return true;
    }

    /**
    * Method to check whether Level is greater than predefined default level.
    */
    static boolean checkLevel(Level inLevel) {

	final boolean result;
        // check the given level against the current level
        result = inLevel.isGreaterOrEqual(level);
	return result;
    }

    /**
    * Method to print a quick debug message using default class call name.
    */
    public static void debug(String className, String contextRef, String msg) {
        if (checkLevel(Level.DEBUG)) {
            traceInterface.debug(className, contextRef, msg);
        }
    }

    /**
    * Method to print a quick notice message using default class call name.
    */
    public static void notice(String className, String contextRef, String msg) {
        if (checkLevel(Level.NOTICE)) {
            traceInterface.notice(className, contextRef, msg);
        }
    }

    /**
    * Method to print a quick warn message using default class call name.
    */
    public static void warn(String className, String contextRef, String msg) {
        if (checkLevel(Level.WARN)) {
            traceInterface.warn(className, contextRef, msg);
        }
    }

    /**
    * Method to print a quick error message using default class call name.
    */
    public static void error(String className, String contextRef, String msg) {
        if (checkLevel(Level.ERROR)) {
            traceInterface.error(className, contextRef, msg);
        }
    }

   /**
    * Forward the exception to the trace interface.
    * @param e The exception to log
    */
   public static void printStackTrace(Throwable e) {
       // A null exception or a missing interface is skipped silently. Unlike the methods above,
       // this one is not gated by the level.
       if (e != null && traceInterface != null) {
           traceInterface.printStackTrace(e);
       }
   }
}
