/*
 * Drives an LSC install through CAPF and keeps its outcome as an integer property. setCertificate
 * records the value to fall back on, asks NativeSecurity to start a session against the active
 * call manager, sets the value to pending and starts a repeating timer whose proxy dispatches
 * timerFired on the configured queue. Each tick calls checkCapf, which waits while CAPF reports a
 * running session, then stops the timer, reads the LSC state from ISecurity and calls finish.
 * cancelCertificate undoes a pending session. The public mutators and timerFired are synchronized
 * on the property, so polling and user requests do not interleave.
 */
package cip.sec;

import cip.callagent.CallAgentListProperty;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sys.ITimerListener;
import cip.sys.MessageQueueManager;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.Timer;

/**
 * The state of one device certificate (MIC or LSC), stored as
 * device.settings.security.micinstalled and device.settings.security.lscinstalled.
 * <p>
 * The value is CERT_INSTALLED (0), CERT_NOT_INSTALLED (1) or CERT_PENDING (2) while a CAPF
 * session installs or updates the certificate. getStatus gives the result text of the last
 * session: success (phrase 1319), failure (phrase 724) or "" when none ran.
 * <p>
 * setCertificate starts a CAPF session on the active call manager with the authentication string
 * the user entered, and polls the CAPF state once a second on the queue set with
 * setMessageQueueManager, until the session ends.
 */
public final class CertificateProperty extends IntegerProperty implements ITimerListener
{
    private static final int PROPERTY_VERSION = 1;

    public static final int CERT_INSTALLED = 0;
    public static final int CERT_NOT_INSTALLED = 1;
    public static final int CERT_PENDING = 2;

    private static final long POLL_INTERVAL = 1000;

    /** The port of the call manager's CAPF service. */
    private static final int CAPF_PORT = 3804;

    /** The CAPF authentication mode of a string the user enters. */
    private static final int CAPF_AUTH_BY_STRING = 1;

    private String status = "";
    private MessageQueueManager queueManager;
    private ITimerListener.Proxy timerProxy;
    private Timer pollTimer;

    public CertificateProperty()
    {
        setValue(CERT_NOT_INSTALLED);
    }

    public CertificateProperty(int value)
    {
        setValue(value);
    }

    public int getClassVersion()
    {
        return PROPERTY_VERSION;
    }

    /**
     * Gives the queue on which the CAPF polling runs. Called again, it moves the polling proxy to
     * the new queue.
     */
    public synchronized void setMessageQueueManager(MessageQueueManager manager)
    {
        // The same queue again keeps the current timer and proxy.
        if (manager == queueManager)
        {
            return;
        }
        // The timer is stopped before its proxy is removed, since the timer dispatches through
        // that proxy; clearing timerProxy makes startPolling create a new one on the new queue.
        stopPolling();
        if (queueManager != null && timerProxy != null)
        {
            queueManager.removeProxy(timerProxy);
        }
        timerProxy = null;
        queueManager = manager;
    }

    public int getCertificateValue()
    {
        return getValue();
    }

    public String getStatus()
    {
        return status;
    }

    /**
     * Starts a CAPF session with the given authentication string. The value turns pending at once
     * and final when the session ends; a request the service refuses fails at once.
     */
    public synchronized void setCertificate(String authString)
    {
        // A pending value counts as not installed, so a second request during a session falls back
        // to CERT_NOT_INSTALLED.
        int previous = isInstalled() ? CERT_INSTALLED : CERT_NOT_INSTALLED;
        int rc = startCapf(authString);
        if (rc != ISecurity.SEC_REQ_SUCCESS)
        {
            TraceDefaults.warn(getClass().getName(), "setCertificate", "CAPF session refused: " + rc);
            finish(previous, false);
            return;
        }
        // Recorded only when the session has started, so cancelCertificate restores the value from
        // before this request.
        installedBefore = previous;
        status = "";
        setValue(CERT_PENDING);
        commit();
        startPolling();
    }

    /**
     * Cancels a pending CAPF session; the value goes back to what it was before.
     */
    public synchronized void cancelCertificate()
    {
        if (getValue() != CERT_PENDING)
        {
            return;
        }
        stopPolling();
        try
        {
            // A failing cancel call is only traced; the value is restored regardless.
            NativeSecurity.cancelCapf();
        }
        catch (Throwable t)
        {
            TraceDefaults.warn(getClass().getName(), "cancelCertificate", t.toString());
        }
        status = "";
        setValue(installedBefore);
        commit();
    }

    /**
     * Set by setCertificate and read by cancelCertificate; it is CERT_NOT_INSTALLED until a
     * session has started.
     */
    private int installedBefore = CERT_NOT_INSTALLED;

    private boolean isInstalled()
    {
        return getValue() == CERT_INSTALLED;
    }

    private static int startCapf(String authString)
    {
        // With no ccmlist property or no active valid call manager, the host stays empty and is
        // still passed to the library.
        String host = "";
        if (Property.propertyExists("device.settings.ccmlist"))
        {
            CallAgentListProperty.ListItem ccm =
                ((CallAgentListProperty) Property.getProperty("device.settings.ccmlist")).getActiveValidCcm();
            if (ccm != null)
            {
                host = ccm.getIpAddress();
            }
        }
        try
        {
            return NativeSecurity.startCapfExt(host, CAPF_PORT, CAPF_AUTH_BY_STRING, authString,
                NativeSecurity.getLscKeySize());
        }
        catch (Throwable t)
        {
            TraceDefaults.warn(CertificateProperty.class.getName(), "startCapf", t.toString());
            // A failed call reads as a refused request, so setCertificate fails at once.
            return ISecurity.SEC_REQ_FAILED;
        }
    }

    private static ISecurity getSecurity()
    {
        Service service = SystemManager.getService(ISecurity.class);
        // Null when the service is not registered; checkCapf then treats the LSC as not installed.
        return (service == null) ? null : (ISecurity) service.getInterface(ISecurity.class);
    }

    private void startPolling()
    {
        if (queueManager == null)
        {
            // No queue: the result is read once, at once.
            checkCapf();
            return;
        }
        if (timerProxy == null)
        {
            timerProxy = (ITimerListener.Proxy) queueManager.createProxy(
                new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
        }
        // Cancels any earlier timer first, so only one polling timer runs at a time.
        stopPolling();
        pollTimer = new Timer(timerProxy, POLL_INTERVAL, Timer.REPEAT_FOREVER, "CertificateProperty.capf");
    }

    private void stopPolling()
    {
        if (pollTimer != null)
        {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    public synchronized void timerFired(Timer t)
    {
        // A tick from a timer that was already replaced or cancelled is ignored.
        if (t == pollTimer)
        {
            checkCapf();
        }
    }

    public void timerCanceled(Timer t)
    {
    }

    /**
     * Ends the session once CAPF no longer runs: success when the LSC is installed and no error
     * was reported.
     */
    private void checkCapf()
    {
        CapfStatus capf = CapfStatus.getStatus();
        // A null status, meaning the library could not be read, is not taken as a running session,
        // so polling ends.
        if (capf != null && CapfStatus.capfSessionInProgress(capf.status))
        {
            return;
        }
        stopPolling();
        ISecurity security = getSecurity();
        boolean installed = security != null
            && security.getCertInfo(NativeSecurity.CERT_TYPE_LSC) == NativeSecurity.CERT_INSTALLED;
        // Example: status 3 with the LSC installed gives installed true and ok false, so the value
        // becomes CERT_INSTALLED with the failure text; a null status leaves ok equal to
        // installed.
        boolean ok = installed && (capf == null || !CapfStatus.capfSessionFailed(capf.status));
        finish(installed ? CERT_INSTALLED : CERT_NOT_INSTALLED, ok);
    }

    private void finish(int value, boolean success)
    {
        status = PhraseTags.getPhraseText(success ? 1319 : 724);
        setValue(value);
        // Committed even when the value stays, so the listeners hear the new status.
        commitPropertyAndNotify();
    }

    /**
     * @return the state number itself (CERT_*): no phrase names these states
     */
    public String toString()
    {
        return String.valueOf(getValue());
    }
}
