/*
 * Registers a trace category for this module with the trace manager when the class loads, and
 * forwards log calls to the trace interface. The listener passed at registration overwrites the
 * shared static level. Each logging helper sends its message only if its own level passes
 * checkLevel against that value and the trace interface was found.
 */
package cip.localcontacts;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

/**
 *
 * TraceDefaults, registers a default trace category
 * for the local contacts module
 *
 */
class TraceDefaults  {
    ////////////////////////////////////////////////////////////
    // Private State

    // Current threshold level for this category.
    private static Level level = Level.NOTICE;
    ////////////////////////////////////////////////////////////
    // Constructor/Initialization

    static final Service traceManagerService = SystemManager.getService(ITraceCmd.class);
    /**
     * Both services are looked up during class initialisation, before the static block registers
     * the category.
     */
    static final ITraceCmd traceManager = (ITraceCmd)traceManagerService.getInterface(ITraceCmd.class);

    static final Service traceService = SystemManager.getService(ITrace.class);
    static final ITrace traceInterface = (ITrace)traceService.getInterface(ITrace.class);
    
    /** Message tracing */ 
    static final String TRACE_NAME = "cip.localcontacts";
    static final String TRACE_DISPLAYNAME = "localcontacts";
    static final String TRACE_TOOLTIP = "";
    /**
     * level is declared above, so it already holds NOTICE when the category takes its starting
     * level string.
     */
    static final Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP, level.toString());
    
    static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
        public void setLevel(Level level) { TraceDefaults.level = level; }
		public String userRequest(String arg0) {
			return null;
		}
        };

    // Register the trace category
    static {
        traceManager.registerCategory(category, listener);
       
    };

    private TraceDefaults() { }

    ////////////////////////////////////////////////////////////
  		// TraceManager Methods
  	static boolean decide(String filename) {
  		// Returns true for any file name.
  		boolean decide = true;
  		return decide;
  	}
  	
  	static boolean checkLevel(Level levelCheck) {
  		// A message is sent when its level isGreaterOrEqual the threshold last set through the
  		// listener, which is NOTICE until then.
  		return levelCheck.isGreaterOrEqual(level);
  	}
  	
  	protected static void debug(String func, String file, String msg) {
  		if (checkLevel(Level.DEBUG) && TraceDefaults.traceInterface != null) {
  			TraceDefaults.traceInterface.debug(func, file, msg);
  		}
  	}
  	
  	protected static void info(String func, String file, String msg) {
  		if (checkLevel(Level.INFO) && TraceDefaults.traceInterface != null) {
  			TraceDefaults.traceInterface.info(func, file, msg);
  		}
  	}
  	
  	protected static void notice(String func, String file, String msg) {
  		if (checkLevel(Level.NOTICE) && TraceDefaults.traceInterface != null) {
  			TraceDefaults.traceInterface.notice(func, file, msg);
  		}
  	}
  	
  	protected static void warn(String func, String file, String msg) {
  		if (checkLevel(Level.WARN) && TraceDefaults.traceInterface != null) {
  			TraceDefaults.traceInterface.warn(func, file, msg);
  		}
  	}

  	
  	protected static void printStackTrace(Throwable t) {
  		if (t!=null && TraceDefaults.traceInterface != null) {
  			TraceDefaults.traceInterface.printStackTrace(t);
  		}
  	}
  	
}
