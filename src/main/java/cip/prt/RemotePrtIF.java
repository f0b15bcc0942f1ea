package cip.prt;

/**
 * A subordinate device (e.g. a key expansion module) that makes its own report. The collecting
 * tool registers itself as the local side, asks for the report, and is told through
 * ProblemReportingTool.remotePrtReady when the archive has arrived.
 */
public interface RemotePrtIF {
    /** The tool that receives the archive; null when the run is over. */
    void setLocalProxy(ProblemReportingTool local);

    /** Starts the subordinate's report. */
    void requestPrt();
}
