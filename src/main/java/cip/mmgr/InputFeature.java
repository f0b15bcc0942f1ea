/*
 * A Feature for an on/off media input, carrying the resource name it belongs to. Its two states
 * are singletons whose private constructor stops any others from being made. copy() rebuilds the
 * feature from its current values.
 */
package cip.mmgr;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.State;

/**
 * A media input key (speaker, headset, mute): its state is STATE_ACTIVE's
 * id while the input is on.
 */
public class InputFeature extends ApplicationFeature
{
    /**
     * Shared instances, so a state can be compared by identity; no other InputState can be
     * created.
     */
    public static final InputState STATE_INACTIVE = new InputState("INACTIVE");
    public static final InputState STATE_ACTIVE = new InputState("ACTIVE");

    public static final class InputState extends State
    {
        private InputState(String name)
        {
            super(name);
        }
    }

    /** The resource name: "speaker", "headset" or "mute". */
    public final String name;

    /**
     * The superclass takes invocationFlags before enabled, so the two are swapped in the super
     * call.
     */
    public InputFeature(String label, boolean enabled, int invocationFlags, int state, Object data, String name)
    {
        super(label, invocationFlags, enabled, state, data);
        this.name = name;
    }

    public Feature copy()
    {
        // Keeps label, enabled flag, state, data and name but passes 0 as the invocation flags,
        // then hands the new object to the inherited copy(Feature).
        return copy(new InputFeature(getLabel(), getEnabled(), 0, getState(), getData(), name));
    }
}
