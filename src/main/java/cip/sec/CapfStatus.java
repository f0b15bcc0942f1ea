/*
 * Wraps one CAPF status code and classifies it. getStatus reads the code from NativeSecurity,
 * while capfSessionInProgress and capfSessionFailed test a raw code. CertificateProperty uses them
 * to tell a running session from a finished or failed one.
 */
package cip.sec;

/**
 * The state of the CAPF (certificate authority proxy) session that installs or updates the LSC,
 * as NativeSecurity.getCapfStatus reports it.
 * <p>
 * Values 0 to CAPF_ERROR_MAX - 1 are the result of the last finished session: 0 success or no
 * session, 1 to 10 the NativeSecurity CAPF_* error codes. CAPF_STATUS_IN_PROGRESS means a session
 * is running.
 */
public final class CapfStatus
{
    public static final int CAPF_STATUS_IDLE = 0;
    public static final int CAPF_STATUS_IN_PROGRESS = 100;

    /**
     * The status code read from the security library.
     */
    public final int status;

    public CapfStatus(int status)
    {
        this.status = status;
    }

    /**
     * Reads the current CAPF state from the security library.
     *
     * @return the state, or null when the library cannot be reached
     */
    public static CapfStatus getStatus()
    {
        // Catching Throwable also turns Errors from the library call into a null result.
        try
        {
            return new CapfStatus(NativeSecurity.getCapfStatus());
        }
        catch (Throwable t)
        {
            TraceDefaults.warn(CapfStatus.class.getName(), "getStatus", "no CAPF status: " + t);
            return null;
        }
    }

    /**
     * @return true while a CAPF session runs
     */
    public static boolean capfSessionInProgress(int status)
    {
        return status == CAPF_STATUS_IN_PROGRESS;
    }

    /**
     * @return true when the status is the error of a finished session
     */
    public static boolean capfSessionFailed(int status)
    {
        // Both bounds are exclusive: 0 gives false, while an error code such as 3 gives true.
        return status > CAPF_STATUS_IDLE && status < NativeSecurity.CAPF_ERROR_MAX;
    }
}
