/*
 * Publishes whether call features are offered. It starts enabled, and setSpeakerEnabled commits a
 * new value to the listeners only when the stored value actually changes.
 */
package cip.callagent;

import cip.props.BooleanProperty;

/**
 * "device.callagent.callfeaturesenabled": whether the call features (new
 * call, answer, pickups, barge...) are offered. They need the speaker, so
 * the media manager sets this from the speaker's enabled setting. It reads
 * as a BooleanProperty too.
 */
public final class CallFeaturesProperty extends BooleanProperty
{
    public static final String PROPERTY_NAME = "device.callagent.callfeaturesenabled";

    public CallFeaturesProperty()
    {
        super(true);
    }

    public CallFeaturesProperty(boolean enabled)
    {
        super(enabled);
    }

    /**
     * The speaker was enabled or disabled; the listeners hear of a change.
     */
    public void setSpeakerEnabled(boolean enabled)
    {
        // commit runs only when setPersistentValue returns true, so setting the same value again
        // commits nothing.
        if (setPersistentValue(Boolean.valueOf(enabled))) {
            commit();
        }
    }
}
