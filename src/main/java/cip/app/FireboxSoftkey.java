package cip.app;

import cip.cfg.DeviceOtherCapabilities;

/**
 * Class encapsulating all necessary information about an actual softkey within a Firebox. A FireboxSoftkey associates a Feature
 * and adds state information about the correlating softkey within the Firebox.
 */
public final class FireboxSoftkey implements FeatureManager {

    /**
     * Represents an unassigned visible index, as a result this Softkey cannot be seen.
     */
    static final int INDEX_UNASSIGNED = -1;

    /**
     * Final and checked non-null in the constructor.
     */
    private final FireboxSoftkeyListener listener;

    private final Feature feature;

    private int visibleIndex = INDEX_UNASSIGNED;

    /**
     * Constructs a FireboxSoftkey.
     * 
     * @param listener the listener
     * @param feature the Feature
     * @throws IllegalArgumentException in case listener param is <code>null</code> or feature param is <code>null</code>
     */
    public FireboxSoftkey(FireboxSoftkeyListener listener, Feature feature) {
        // Both arguments are checked before any field is set, so a rejected call never registers
        // this softkey on the feature.
        if (feature == null) {
            throw new IllegalArgumentException("feature cannot be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        this.listener = listener;
        this.feature = feature;
        // Makes this object the feature's manager, so feature changes reach featureChanged.
        // dispose() undoes this.
        feature.setManager(this);
    }

    /**
     * invoked on change in Feature
     */
    @Override
    public void featureChanged(Feature feature) {
        if (this.listener != null) {
            this.listener.softkeyChanged(this);
        }
    }

    /**
     * Invokes this FireboxSoftkey.
     * 
     * @param invocation the Invocation
     */
    public void invoke(int invocation) {
        // The listener is told before the feature runs, and only when the feature asks for it. The
        // feature itself is always invoked.
        if (this.feature.wantsInvocation(invocation)) {
            this.listener.softkeyInvoked(this);
        }
        this.feature.invoke(invocation);
    }

    /**
     * All softkeys are always visible on RT-like softkey template
     * 
     * @return <code>true</code> if this Softkey is visible. <code>false</code> if it is not.
     */
    public final boolean isVisible() {
        // The RT-like template makes every softkey visible, whatever its visibleIndex.
        if (DeviceOtherCapabilities.useRTLikeSoftkeyTemplate()) {
            return true;
        } else {
            return this.visibleIndex != INDEX_UNASSIGNED;
        }
    }

    /**
     * Returns if this FireboxSoftkey is enabled.
     * 
     * @return <code>true</code> if this FireboxSoftkey is enabled, <code>false</code> if not
     */
    public final boolean isEnabled() {
        return this.feature.getEnabled();
    }

    /**
     * Sets visible index.
     * 
     * @param visibleIndex the Visible Index
     */
    final void setVisibleIndex(int visibleIndex) {
        this.visibleIndex = visibleIndex;
    }

    /**
     * Gets visible index.
     * 
     * @return Visible index
     */
    final int getVisibleIndex() {
        return this.visibleIndex;
    }

    /**
     * Gets feature.
     * 
     * @return The Feature
     */
    public final Feature getFeature() {
        return this.feature;
    }

    /**
     * Clears up all mappings to other entities.
     */
    final void dispose() {
        // Clears the link set in the constructor, so later feature changes no longer reach this
        // softkey or its listener.
        this.feature.setManager(null);
    }

    /**
     * Compares this FireboxSoftkey with another Softkey.
     * 
     * @param o the Object to compare with
     * @return <code>true</code> if the two softkeys are considered being equal.
     *         <p>
     *         They are considered being equal when they share the same Feature and have equal Enabled State,
     *         Icon, Disabled Icon and Label.
     *         </p>
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof FireboxSoftkey) {
            FireboxSoftkey softkey = (FireboxSoftkey) o;
            // The feature, icon and disabled icon are compared by identity; only the label is
            // compared by value.
            return softkey.isEnabled() == isEnabled()
                && softkey.feature == this.feature
                && softkey.feature.getIcon() == this.feature.getIcon()
                && softkey.feature.getDisabledIcon() == this.feature.getDisabledIcon()
                && softkey.feature.getLabel().equals(this.feature.getLabel());
        }
        return false;
    }

    /**
     * Returns matching hashcode.
     * 
     * @return the Hashcode
     */
    @Override
    public int hashCode() {
        // Uses only feature, icon, disabled icon and label, which equal softkeys always share, so
        // equal softkeys get equal hash codes. The icons and label must be non-null.
        return 107 + 17 * this.feature.hashCode() + 37 * this.feature.getIcon().hashCode() + 41 * this.feature.getDisabledIcon().hashCode()
            + 59 * this.feature.getLabel().hashCode();
    }

}
