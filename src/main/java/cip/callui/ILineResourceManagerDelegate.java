package cip.callui;

import cip.app.Feature;
import cip.app.IFeatureListener;

/**
 * Served by LineKeyManager to the line resources it creates: a LineResource hands its
 * subscriptions and features on to it.
 */
public interface ILineResourceManagerDelegate
{
    /**
     * A holder of resource subscribed ccmProxy for the given line instances.
     */
    public void subscribe(IFeatureListener ccmProxy, LineResource resource, int[] instances);

    /**
     * The holder of resource unsubscribed.
     */
    public void unsubscribe(LineResource resource);

    /**
     * A feature was set on resource.
     */
    public void setFeature(Feature feature, LineResource resource);
}
