/*
 * Callback that lets a feature's owner learn that one of its features changed.
 */
package cip.app;

/**
 * Told when a feature it manages changes.
 */
public interface FeatureManager {

    void featureChanged(Feature feature);
}
