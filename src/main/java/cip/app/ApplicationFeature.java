/*
 * A feature that passes each invocation on to the one listener it holds. The Feature base class
 * supplies label, flags, state, data and help index; this class adds only the listener, which
 * onInvoke calls with the feature and the reason. copy carries the listener into the new feature,
 * so the copy reports to the same listener.
 */
package cip.app;

/**
 * A feature of an application. When invoked it tells its listener, which
 * is the feature proxy of the application whose environment holds it, so the
 * invocation is handled on that application's queue.
 */
public class ApplicationFeature extends Feature {

    /**
     * At most one listener: setting another replaces it, and copies share the same reference.
     */
    private IFeatureListener listener;

    public ApplicationFeature() {
        super();
    }

    public ApplicationFeature(String label, boolean enabled, int state, Object data) {
        super(label, enabled, state, data);
    }

    public ApplicationFeature(String label, int invocationFlags, boolean enabled, int state, Object data) {
        super(label, invocationFlags, enabled, state, data);
    }

    /**
     * @param callType the help index of the feature (the call type it belongs to)
     * @param softkeyMode the softkey mode (SOFTKEY_MODE_xxx)
     * @param code the softkey code
     */
    public ApplicationFeature(String label, boolean enabled, int state, Object data, int callType,
                              int softkeyMode, int code) {
        super(label, enabled, state, data, callType, softkeyMode, code);
    }

    public ApplicationFeature(String label, int invocationFlags, boolean enabled, int state, Object data,
                              int helpIndex) {
        super(label, invocationFlags, enabled, state, data, helpIndex);
    }

    public final IFeatureListener getListener() {
        return listener;
    }

    /**
     * @param listener the listener told when the feature is invoked; null for none
     */
    public final void setListener(IFeatureListener listener) {
        this.listener = listener;
    }

    /**
     * Tells the listener; a feature without a listener does nothing.
     */
    protected void onInvoke(int invocationReason) {
        // Read once into a local, so a setListener(null) from another thread between the check and
        // the call cannot cause a NullPointerException.
        final IFeatureListener l = listener;
        if (l != null) {
            l.featureInvoked(this, invocationReason);
        }
    }

    public Feature copy() {
        // A subclass without its own copy() comes back as a plain ApplicationFeature, which is why
        // NavigationFeature overrides it.
        return copy(new ApplicationFeature());
    }

    protected Feature copy(Feature f) {
        super.copy(f);
        // A target of another Feature class gets only what super.copy sets; the listener goes only
        // to ApplicationFeature targets.
        if (f instanceof ApplicationFeature) {
            ((ApplicationFeature) f).listener = listener;
        }
        return f;
    }

    public String toString() {
        return getLabel();
    }
}
