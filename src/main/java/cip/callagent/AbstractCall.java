/*
 * Holds the state every call shares: the call-control handle, the call number handle built from
 * it, the CallFeature snapshot, the current state and the subscribed listeners. Subclasses update
 * the snapshot and call notifyFeatureChanged to send it out. subscribe replays the snapshot and
 * the last softkey set to each new listener, so a listener that joins late sees the same view as
 * earlier ones.
 */
package cip.callagent;

import cip.app.Feature;

import java.util.Vector;

/**
 * The base of a call of the call agent: the call-control handle, the call
 * number the UI knows it by, its CallFeature snapshot and the listeners that
 * subscribed to it. A call reaches its line only through its Call2LineProxy.
 * <p>
 * This class should NOT be used outside the CallAgent package
 */
abstract class AbstractCall implements ICall, CallInfoIF
{
    protected final Call2LineProxy line;
    protected final CallHandle callHandle;
    protected final CallNumberHandle numberHandle;
    protected final CallFeature feature;
    protected CallControlState state = CallControlState.INACTIVE;
    /** The proxy the line hands to its listeners; calls on it come back here on the agent's queue. */
    protected ICall commandProxy;
    /** The softkeys call control last selected for this call, kept for late subscribers. */
    protected Feature[] featureSet;

    /**
     * Listener proxies in subscription order; a Vector keeps each addition and removal
     * synchronized.
     */
    private final Vector listeners = new Vector();

    AbstractCall(Call2LineProxy line, CallHandle callHandle, int callNumber, int origin)
    {
        this.line = line;
        this.callHandle = callHandle;
        this.numberHandle = new CallNumberHandle(callNumber, callHandle, origin);
        // The feature is named from the call number, e.g. "CALL-3" for call 3, and carries that
        // number as its data.
        this.feature = new CallFeature("CALL-" + callNumber);
        this.feature.setData(new Integer(callNumber));
    }

    /*---------------- ICall subscriptions ----------------*/

    public void subscribe(ICallListener.Proxy clientProxy)
    {
        // A proxy that is already subscribed is ignored, so subscribing twice neither duplicates
        // notifications nor replays the snapshot.
        if (!listeners.contains(clientProxy)) {
            listeners.addElement(clientProxy);
            // A late subscriber gets the current snapshot and softkeys at once.
            clientProxy.featureChanged(numberHandle, feature);
            // Softkeys are replayed only after a subclass has stored a set.
            if (featureSet != null) {
                clientProxy.selectFeatureSet(numberHandle, featureSet);
            }
        }
    }

    public void unsubscribe(ICallListener.Proxy clientProxy)
    {
        listeners.removeElement(clientProxy);
    }

    protected ICallListener[] getListeners()
    {
        // Notifications loop over this copied array, so a listener that subscribes or unsubscribes
        // during a notification does not disturb the loop.
        ICallListener[] l = new ICallListener[listeners.size()];
        listeners.copyInto(l);
        return l;
    }

    /**
     * Sends the current snapshot to every listener.
     */
    protected void notifyFeatureChanged()
    {
        ICallListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].featureChanged(numberHandle, feature);
        }
    }

    /*---------------- CallInfoIF ----------------*/

    public int[] getCallHandleInfo()
    {
        // Returns the call number, the handle value and the line instance, in that order.
        return new int[] {numberHandle.getCallNumber(), callHandle.getValue(), callHandle.getLineInstance()};
    }

    public CallHandle getCallHandle()
    {
        return callHandle;
    }

    public CallNumberHandle getCallNumberHandle()
    {
        return numberHandle;
    }

    public CallControlState getCallState()
    {
        return state;
    }

    public CallFeature getCallFeature()
    {
        return feature;
    }

    /*---------------- to be provided by the concrete call ----------------*/

    /**
     * A new state from call control.
     */
    abstract void callState(CallControlState newState, PrivacySetting privacy, CallPrecedence precedence);

    /**
     * A softkey feature invoked on this call.
     */
    public abstract void featureInvoked(Feature f, int id);
}
