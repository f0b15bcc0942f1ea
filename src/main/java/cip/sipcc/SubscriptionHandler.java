/*
 * Routes subscription state notifications to the call agent: each call is traced at debug level,
 * and busy lamp field notifications go on to CallAgent.blfStateChanged with the key and the state.
 */
package cip.sipcc;

import cip.callagent.CallAgent;
import cip.snf.SubscriptionFeatureId;

/**
 * Receives the state notifications of the phone's subscriptions (busy lamp
 * field) and hands them to the call agent, which updates the key of the
 * monitored line.
 */
public class SubscriptionHandler
{
    private final CallAgent callAgent;

    public SubscriptionHandler(CallAgent callAgent)
    {
        this.callAgent = callAgent;
    }

    /**
     * A subscription changed its state.
     *
     * @param flag unused by BLF (always 0)
     * @param status the monitored state (cip.snf.BLFStates id)
     * @param featureId the kind of subscription (SubscriptionFeatureId)
     * @param sessionId the key (button) the subscription belongs to
     */
    public void NotifyStatus(int flag, int status, int featureId, int sessionId)
    {
        TraceDefaults.debug("SubscriptionHandler", "NotifyStatus", "feature=" + featureId + " button=" + sessionId
            + " status=" + status);
        // Notifications of any other feature id are traced and then dropped; flag is never passed
        // on.
        if (featureId == SubscriptionFeatureId.BLFFeatureId) {
            callAgent.blfStateChanged(sessionId, status);
        }
    }
}
