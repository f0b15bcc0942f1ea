/*
 * Keeps the call history package's trace settings: a mutable trace level, two trace categories,
 * and trace manager and trace interfaces looked up from SystemManager during class initialisation.
 * checkLevel filters messages against the current level, which the first listener replaces when
 * the trace manager sets a new one. The second listener serves a clear request by deleting all
 * call records.
 */
package cip.callhist;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

class TraceDefaults {

    private TraceDefaults() {
    }

    // Trace level
    private static Level level = Level.NOTICE;

    // Trace category
    static final String TRACE_NAME = "cip.callhist";
    static final String TRACE_DISPLAYNAME = "callhist";
    static final String TRACE_TOOLTIP = "";
    /**
     * The level string is read once at class initialisation, so later setLevel calls do not change
     * it.
     */
    static final Category category =
            new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP, level.toString());
    static final Category clearhistory =
            new Category(TRACE_NAME, "clear", "call history", "", "", "");

    // System manager, trace manager, and trace interface

    static final Service traceManagerService =
            SystemManager.getService(ITraceCmd.class);
    /**
     * Static fields initialise in declaration order, so each service field must stay above the
     * interface that is read from it.
     */
    static final ITraceCmd traceManager =
            (ITraceCmd)TraceDefaults.traceManagerService.getInterface
                    (ITraceCmd.class);
    static final Service traceService =
            SystemManager.getService(ITrace.class);
    public static final ITrace traceInterface =
            (ITrace)TraceDefaults.traceService.getInterface(ITrace.class);

    static boolean decide(String value) {
        return true;
    }

    static boolean checkLevel(Level level) {
        return level.isGreaterOrEqual(TraceDefaults.level);
    }

    static final String COMMAND_EXECUTED_FAIL = "\ncommand failed\n";

    static TraceCmdListenerIF listener =
            new TraceCmdListenerIF() {
                public void setLevel(Level level) {
                    TraceDefaults.level = level;
                }

                public String userRequest(String request) {
                    return null;
                }
            };

    // clear history
    static TraceCmdListenerIF listener_clearhistory =
            new TraceCmdListenerIF() {
                public void setLevel(Level level) {
                }

                // Uses the live model from CallHistory when one exists, else the static clear; a
                // RuntimeException is traced only if ERROR passes checkLevel, and the request is
                // answered with COMMAND_EXECUTED_FAIL.
                public String userRequest(String request) {
                    try {
                        CallHistoryModel model = CallHistory.getCallHistoryModel();
                        if (model != null) {
                            model.deleteAllCallRecordsAllLines();
                        } else {
                            CallHistoryModel.clearCallHistory();
                        }
                        return "";
                    } catch (RuntimeException e) {
                        if (TraceDefaults.checkLevel(Level.ERROR)) {
                            TraceDefaults.traceInterface.printStackTrace(e);
                        }
                        return COMMAND_EXECUTED_FAIL;
                    }
                }
            };

}
