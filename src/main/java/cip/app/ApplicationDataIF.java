/*
 * Describes a launchable application to the code that lists and starts it: the module behind it,
 * its display name, icon and application id, and the context it is launched in. It also tells
 * whether the module loads at startup and whether a details page can be shown. BLANK_DATA is one
 * shared instance used for blank rows.
 */
package cip.app;

/**
 * The data of an application that can be launched from a menu, a key or a
 * URI: its module, names, icon and the context it is launched in.
 */
public interface ApplicationDataIF {

    /**
     * The data of a blank row in an application list.
     */
    public static final ApplicationDataIF BLANK_DATA = new BuiltInAppData("", "", "", null);

    /**
     * @return the short name of the module that runs the application
     */
    String getModuleName();

    /**
     * @return the class of the module that runs the application; null when unknown
     */
    Class getAppClass();

    String getDisplayName();

    String getIconName();

    /**
     * @return the id of the application (e.g. "Cisco/CallHistory")
     */
    String getApplicationId();

    /**
     * @return the context the application is launched in (see AppContextType)
     */
    int getContext();

    void setContext(int context);

    /**
     * Launches the application in the given context.
     * @param context the launch context
     */
    void launchApp(int context);

    /**
     * @return true if a details page can be shown for the application
     */
    boolean supportsDetails();

    /**
     * @return true if the module is loaded when the phone starts
     */
    boolean isStartupModule();
}
