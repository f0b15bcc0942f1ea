/*
 * A named resource whose subscribe, unsubscribe and help-text calls are all forwarded to the
 * IMediaResourceManager given at construction, with the resource itself as the argument.
 */
package cip.mmgr;

import cip.app.IFeatureListener;
import cip.sys.Resource;

/**
 * A media input resource (hook switch, speaker, headset, mute, volume keys)
 * registered with the system by name. The application holding a reservation
 * of it subscribes to receive the resource's feature; the media resource
 * manager that owns the resource keeps the subscription.
 */
public class MediaResource extends Resource
{
    /**
     * Every call goes here. A null owner would make each method throw NullPointerException.
     */
    private final IMediaResourceManager owner;

    public MediaResource(String name, boolean available, IMediaResourceManager owner)
    {
        super(name, available);
        this.owner = owner;
    }

    /**
     * The listener receives the resource's feature when it is invoked.
     */
    public void subscribe(IFeatureListener listener)
    {
        // The session handle is always 0 on this path.
        owner.subscribe(listener, this, 0);
    }

    public void unsubscribe()
    {
        owner.unsubscribe(this);
    }

    public void setHelpId(int helpId)
    {
        owner.setHelpId(this, helpId);
    }
}
