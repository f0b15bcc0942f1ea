/*
 * Listener type for feature configuration changes, with the Source it registers with; it declares
 * no callback methods itself.
 */
package cip.app;

import cip.sys.EventSource;
import cip.sys.Interface;

/**
 * Listener to changes of the feature configuration of the applications.
 */
public interface IFeatureConfigurationListener extends Interface {

    /** The source such listeners subscribe to (the application manager). */
    public interface Source extends EventSource {
        void addListener(IFeatureConfigurationListener listener);
        void removeListener(IFeatureConfigurationListener listener);
    }
}
