/*
 * An application feature for hook switch changes that carries a resource name beside the inherited
 * label, enabled flag, state and data, and keeps that name when copied.
 */
package cip.mmgr;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.State;

/**
 * The hook switch going on-hook or off-hook. Its data is the name of the
 * resource it belongs to, "onhookswitch" or "offhookswitch".
 */
public class HookSwitchFeature extends ApplicationFeature
{
    public static final HookState ON_HOOK = new HookState("ON_HOOK");
    public static final HookState OFF_HOOK = new HookState("OFF_HOOK");

    public static final class HookState extends State
    {
        /**
         * Private, so ON_HOOK and OFF_HOOK are the only HookState values.
         */
        private HookState(String name)
        {
            super(name);
        }
    }

    /** The resource name: "onhookswitch" or "offhookswitch". */
    public final String name;

    public HookSwitchFeature(String label, boolean enabled, int state, Object data, String name)
    {
        super(label, enabled, state, data);
        this.name = name;
    }

    public Feature copy()
    {
        // The name is passed on, so a copy keeps the resource it belongs to.
        return copy(new HookSwitchFeature(getLabel(), getEnabled(), getState(), getData(), name));
    }
}
