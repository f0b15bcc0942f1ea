package cip.callagent;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * "device.callagent.callfeaturesenabled": whether the call features (new
 * call, answer, pickups, barge...) are offered. They need the speaker, so
 * the media manager sets this from the speaker's enabled setting.
 */
public final class CallFeaturesProperty extends Property
{
    public static final String PROPERTY_NAME = "device.callagent.callfeaturesenabled";

    public CallFeaturesProperty(boolean enabled)
    {
        super(Boolean.valueOf(enabled));
    }

    public boolean getValue()
    {
        return ((Boolean) getPersistentValue()).booleanValue();
    }

    /**
     * The speaker was enabled or disabled; the listeners hear of a change.
     */
    public void setSpeakerEnabled(boolean enabled)
    {
        if (setPersistentValue(Boolean.valueOf(enabled))) {
            commit();
        }
    }

    public void readAttributes(DataInput in) throws IOException
    {
        setPersistentValue(Boolean.valueOf(in.readBoolean()), false);
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeBoolean(getValue());
    }
}
