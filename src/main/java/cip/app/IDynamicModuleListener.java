/*
 * Callback pair the application manager uses to have a module loaded when its application is
 * launched and unloaded when it is closed.
 */
package cip.app;

import cip.sys.EventSource;
import cip.sys.Interface;

/**
 * Loads and unloads the modules of applications that are not loaded at
 * start (the BuiltInAppFactory apps) when they are launched or closed.
 */
public interface IDynamicModuleListener extends Interface {

    /**
     * Loads the module of the given application and launches it.
     * @param appData the application to load
     */
    void loadDynamicModule(ApplicationDataIF appData);

    /**
     * Unloads the module of the given application.
     * @param appData the application to unload
     */
    void unloadDynamicModule(ApplicationDataIF appData);

    /** The source the listener subscribes to (the application manager). */
    public interface Source extends EventSource {
        /**
         * A listener added here receives both load and unload requests until removeListener takes
         * it off.
         */
        void addListener(IDynamicModuleListener listener);
        void removeListener(IDynamicModuleListener listener);
    }
}
