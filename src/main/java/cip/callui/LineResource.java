/*
 * Forwards subscription and feature calls to the delegate, passing itself so the delegate can tell
 * resources apart. The covered line instances are handed over only on subscribe.
 */
package cip.callui;

import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.sys.Resource;

/**
 * A system resource for line keys ("resource.line", "resource.speed",
 * "resource.dynamicfeature"). The holder of a reservation subscribes a feature listener and then
 * gets the key presses of the line instances the resource covers; the delegate does the routing.
 */
public class LineResource extends Resource
{
    private final ILineResourceManagerDelegate delegate;
    private int[] instances;

    public LineResource(String name, boolean available, ILineResourceManagerDelegate delegate, int[] instances)
    {
        super(name, available);
        this.delegate = delegate;
        // A null instance array becomes an empty one, so the delegate never receives null.
        this.instances = instances == null ? new int[0] : instances;
    }

    /**
     * Key presses of this resource's line instances go to listener from now on.
     */
    public void subscribe(IFeatureListener listener)
    {
        delegate.subscribe(listener, this, instances);
    }

    public void unsubscribe()
    {
        delegate.unsubscribe(this);
    }

    public void setFeature(Feature feature)
    {
        delegate.setFeature(feature, this);
    }

}
