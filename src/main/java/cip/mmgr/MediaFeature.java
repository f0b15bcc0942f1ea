/*
 * A Feature for a press-or-repeat media key, tagged with the resource name it belongs to. copy()
 * rebuilds it from its current values.
 */
package cip.mmgr;

import cip.app.ApplicationFeature;
import cip.app.Feature;

/**
 * A media key that acts while pressed or repeated (volume up and down).
 */
public class MediaFeature extends ApplicationFeature
{
    /** The resource name: "volumeup" or "volumedown". */
    public final String name;

    /**
     * The superclass takes invocationFlags before enabled, so the two are swapped in the super
     * call.
     */
    public MediaFeature(String label, boolean enabled, int invocationFlags, int state, Object data, String name)
    {
        super(label, invocationFlags, enabled, state, data);
        this.name = name;
    }

    public Feature copy()
    {
        // Copies label, enabled flag, state, data and name with invocation flags 0, then finishes
        // through the inherited copy(Feature).
        return copy(new MediaFeature(getLabel(), getEnabled(), 0, getState(), getData(), name));
    }
}
