/*
 * A Feature whose int state selects one of four shared PathState constants; a copy is built as a
 * new instance with the same label, enabled flag, state and data.
 */
package cip.mmgr;

import cip.app.Feature;
import cip.app.State;

/**
 * The active audio path; its state is the id of HANDSET_STATE,
 * SPEAKER_STATE or HEADSET_STATE (NONE_STATE when no path is active).
 */
public class AudioPathFeature extends Feature
{
    public static final PathState NONE_STATE = new PathState("NONE");
    public static final PathState HANDSET_STATE = new PathState("HANDSET");
    public static final PathState SPEAKER_STATE = new PathState("SPEAKER");
    public static final PathState HEADSET_STATE = new PathState("HEADSET");

    public static final class PathState extends State
    {
        /**
         * Private, so these four constants are the only PathState values.
         */
        private PathState(String name)
        {
            super(name);
        }
    }

    public AudioPathFeature(String label, boolean enabled, int state, Object data)
    {
        super(label, enabled, state, data);
    }

    /**
     * Invoking this feature has no effect of its own.
     */
    protected void onInvoke(int reason)
    {
    }

    /**
     * The new instance, built from this one's values, is passed to the inherited copy(Feature).
     */
    public Feature copy()
    {
        return copy(new AudioPathFeature(getLabel(), getEnabled(), getState(), getData()));
    }
}
