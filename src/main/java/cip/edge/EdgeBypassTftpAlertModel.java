/*
 * Shows an OK/Cancel alert offering to continue without TFTP. When a positive timeout is given and
 * an application proxy exists, initialize starts a timer whose events are delivered through the
 * application's queue proxy to timerFired. Every way out (OK, Cancel/Back, timeout) stops the
 * timer before removeMe. dispose cancels the timer and releases the queue proxy.
 */
package cip.edge;

import cip.app.Feature;
import cip.comp.SLAlertModel;
import cip.go4.Features;
import cip.sys.ITimerListener;
import cip.sys.Timer;

/**
 * Offered when no TFTP server answers: the user may reach the enterprise without TFTP (through
 * Expressway or an activation code). Without an answer the alert closes after its time and the
 * phone keeps looking for TFTP.
 */
public class EdgeBypassTftpAlertModel extends SLAlertModel implements ITimerListener {
    /**
     * Zero or a negative value creates no timer, so the alert stays until the user answers.
     */
    private final long timeoutMs;
    private Feature[] alertFeatureSet = null;
    private ITimerListener.Proxy timerProxy = null;
    private Timer closeTimer = null;

    public EdgeBypassTftpAlertModel(String title, String prompt, long timeoutMs) {
        super(title, prompt, 2);
        this.timeoutMs = timeoutMs;
    }

    protected void initialize() {
        super.initialize();
        // Without an application proxy no timer is made and the alert never closes by itself.
        if (timeoutMs > 0 && getApplicationProxy() != null) {
            timerProxy = (ITimerListener.Proxy) getApplicationProxy().getQueueManager().createProxy(
                    new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
            // The countdown starts in initialize, not in the constructor, so it runs from when the
            // alert is set up.
            closeTimer = new Timer(timerProxy, timeoutMs, 1, "EdgeBypassTftp");
        }
    }

    protected Feature[] getFeatures() {
        if (alertFeatureSet == null) {
            // Four slots with only slots 1 and 3 filled; performDefaultAction depends on OK being
            // in slot 1.
            alertFeatureSet = new Feature[4];
            alertFeatureSet[1] = Features.createApplicationFeature(Features.OK);
            alertFeatureSet[3] = Features.createApplicationFeature(Features.CANCEL);
        }
        return alertFeatureSet;
    }

    /**
     * OK bypasses TFTP and opens the onboarding choice; Cancel keeps waiting for TFTP.
     */
    protected void featureInvoked(Feature f, int index) {
        // The bypass flag is set before the onboarding choice opens, so code reached from there
        // already sees EdgeUtilities.isTftpBypassed() as true.
        if (f.getData().equals(Features.OK)) {
            EdgeUtilities.notice("EdgeBypassTftpAlertModel: user bypasses TFTP");
            EdgeUtilities.setTftpBypassed(true);
            stopTimer();
            removeMe();
            Edge.getInstance().openOnboardSelection();
        } else if (f.getData().equals(Features.CANCEL) || f.getData().equals(Features.BACK)) {
            EdgeUtilities.notice("EdgeBypassTftpAlertModel: user keeps waiting for TFTP");
            stopTimer();
            removeMe();
        } else {
            // Any other key is only logged, and the alert stays open.
            EdgeUtilities.debug("EdgeBypassTftpAlertModel::featureInvoked() key=" + f.getCode());
        }
    }

    public void performDefaultAction() {
        // The default action is OK, taken from slot 1; featureInvoked does not use the index it is
        // given.
        featureInvoked(getFeatures()[1], 0);
    }

    public void timerFired(Timer theTimer) {
        // Only this alert's own timer closes it; any other timer is ignored.
        if (theTimer == closeTimer) {
            EdgeUtilities.notice("EdgeBypassTftpAlertModel: no answer, alert closed");
            stopTimer();
            removeMe();
        }
    }

    public void timerCanceled(Timer theTimer) {
    }

    /**
     * Clearing the field after cancel makes a second call harmless, which matters because dispose
     * calls this after an answer has already stopped the timer.
     */
    private void stopTimer() {
        if (closeTimer != null) {
            closeTimer.cancel();
            closeTimer = null;
        }
    }

    protected void dispose() {
        stopTimer();
        if (timerProxy != null) {
            // The proxy is removed only after the timer is cancelled, so no timer event is left
            // pending on a proxy that is gone.
            getApplicationProxy().getQueueManager().removeProxy(timerProxy);
            timerProxy = null;
        }
        super.dispose();
    }
}
