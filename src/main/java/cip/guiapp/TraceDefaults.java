/*
 * Sets up this package's trace category. Loading the class looks up the ITraceCmd and ITrace
 * services from SystemManager. registerCategory then gives the category and listener to the trace
 * manager, and the listener's setLevel updates the level that checkLevel compares against.
 */
package cip.guiapp;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

public class TraceDefaults {

    private static Level level = Level.NOTICE;
    static final Service traceManagerService = SystemManager.getService(ITraceCmd.class);
    static final ITraceCmd traceManager = (ITraceCmd) traceManagerService.getInterface(
								    ITraceCmd.class);
    static final Service traceService = SystemManager.getService(ITrace.class);
    static final ITrace traceInterface = (ITrace) traceService.getInterface(ITrace.class);
    static final String TRACE_NAME = "cip.guiapp";
    static final String TRACE_DISPLAYNAME = "GuiApp";
    static final String TRACE_TOOLTIP = "";
    /**
     * The category takes the level text only once, when the class loads, so it gets NOTICE; later
     * setLevel calls change only the static field.
     */
    static final Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP,
		   level.toString());

    static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
	public void setLevel(Level level) {
	    TraceDefaults.level = level;
	}
	public String userRequest(String request) {
	    return null;
	}
    };

    // Private constructor does nothing but prevent construction!
    private TraceDefaults() { }

    public static void registerCategory() {
	traceManager.registerCategory(category, listener);
    }

    public static void unregisterCategory(){
	traceManager.unregisterCategory(category);
    }

    static boolean decide(String fileName) {
	return true;
    }

    static boolean checkLevel(Level lev) {
	// While level stays at NOTICE, only levels that isGreaterOrEqual reports as at least NOTICE
	// pass.
	return lev.isGreaterOrEqual(level);
    }
}
