/*
 * A Feature that marks a stream started by a service and has no action of its own. Invoking it
 * does nothing. copy builds a new instance from the label, enabled flag, state and data, then
 * passes it to the inherited copy(Feature).
 */
package cip.mmgr;

import cip.app.Feature;

/**
 * A media stream started by a service (for example an XML service playing
 * audio) rather than by a call.
 */
public class ServicesStreamFeature extends Feature
{
    public ServicesStreamFeature(String label, boolean enabled, int state, Object data)
    {
        super(label, enabled, state, data);
    }

    protected void onInvoke(int reason)
    {
    }

    public Feature copy()
    {
        return copy(new ServicesStreamFeature(getLabel(), getEnabled(), getState(), getData()));
    }
}
