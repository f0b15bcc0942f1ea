/*
 * Holds the fixed description of a built-in application and starts it through the application
 * manager. The id also serves as the module name and the toString form. The class, when given,
 * marks the application as a startup module. The context field is only stored and returned;
 * launchApp uses its own argument instead.
 */
package cip.app;

import cip.sys.SystemManager;

/**
 * The data of an application built into the phone. The application id is
 * also the short name of its module, which is loaded when it is first launched.
 */
public class BuiltInAppData implements ApplicationDataIF {

    private final String displayName;
    private final String description;
    private final String applicationId;
    private final Class appClass;
    /**
     * Changed only through setContext; no method of this class reads it.
     */
    private int context;

    /**
     * @param displayName the name shown for the application
     * @param description a description of the application
     * @param applicationId the id, also the module's short name
     * @param appClass the class of the module; null when there is none
     */
    public BuiltInAppData(String displayName, String description, String applicationId, Class appClass) {
        this.displayName = displayName;
        this.description = description;
        this.applicationId = applicationId;
        this.appClass = appClass;
    }

    public String getModuleName() {
        return applicationId;
    }

    public Class getAppClass() {
        return appClass;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public String getIconName() {
        return "";
    }

    public String getApplicationId() {
        return applicationId;
    }

    public int getContext() {
        return context;
    }

    public void setContext(int context) {
        this.context = context;
    }

    /**
     * Asks the application manager to open the module, loading it first if
     * it is not loaded.
     */
    public void launchApp(int context) {
        SystemManager.getApplicationManager().appLaunchRequest(this, context);
    }

    public boolean supportsDetails() {
        return false;
    }

    public boolean isStartupModule() {
        // True exactly when a module class was passed to the constructor.
        return appClass != null;
    }

    public String toString() {
        return applicationId;
    }
}
