package cip.webdiag;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

/**
 * TraceDefaults - provides default settings for WebDiag tracing.
 */
class TraceDefaults {
            /* fields containing trace default settings */
            static private Level level = Level.NOTICE;
            
            /**
             * These lookups run once, when the class is first used, and are kept for its lifetime.
             */
            static final Service traceManagerService = SystemManager.getService(ITraceCmd.class);
            static final ITraceCmd traceManager = (ITraceCmd)TraceDefaults.traceManagerService.getInterface(ITraceCmd.class);
            static final Service traceService = SystemManager.getService(ITrace.class);
            static final ITrace traceInterface = (ITrace)TraceDefaults.traceService.getInterface(ITrace.class);
            
            // Data Fields
            static final String TRACE_NAME = "cip.webdiag"; 
            static final String TRACE_DISPLAYNAME = "WebDiag"; 
            static final String TRACE_TOOLTIP = "";
            
            static final Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP);
            static TraceCmdListenerIF listener = new TraceCmdListenerIF() 
            {
                public String userRequest(String userstring) { return null; }
                
                public void setLevel(Level newlevel)
                {
                    // Replaces the threshold that checkLevel compares against; it starts at
                    // NOTICE.
                    TraceDefaults.level = newlevel;
                }
            };
            
            static {
                // Static members initialise in textual order, so traceManager, category and
                // listener must stay declared above this block or they would still be null here.
                traceManager.registerCategory(category, listener);
            }
        
        
        /**
         * The unsuppressed constructor is private to prevent accidental
         * instantiation.
         */
            private TraceDefaults() { }
            
            /**
             * decide() - returns <code>true</code> to begin printing trace the current
             *            object.
             *
             * @param ID trace identifier
             * @return true
             */
            static boolean decide( String ID ) {
                    // Every identifier is accepted; only checkLevel restricts output.
                    return true;
            }
            
            /**
             * checkLevel() - returns <code>true</code> if the given level is high
             *                enough to print trace.
             * 
             * @param level to be compared with the current level.
             * @return <code>true</code> if ( level.isGreaterOrEqual(TraceDefaults.level) ) 
             *         <code>false</code> otherwise.
             */
            static boolean checkLevel( Level level ) {
                    // True when the given level is at or above the current threshold.
                    return level.isGreaterOrEqual(TraceDefaults.level);
            }
    }
