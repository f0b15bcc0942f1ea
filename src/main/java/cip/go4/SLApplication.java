/*
 * The base of the SL applications. onApplicationLoad takes the application's feature once and
 * stores it. It then registers that feature under the application id and calls the subclass's
 * myAppLoad. onApplicationUnload undoes these steps in reverse order and disposes the task
 * hierarchy. isApplicationFeature checks against the stored feature. Focus and the feature both
 * lead to the top page of overviewModel.
 */
package cip.go4;

import cip.app.ApplicationDataIF;
import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.app.SLApplicationManager;
import cip.comp.ComponentApplication;
import cip.sys.SystemManager;

/**
 * An application opened through its SLApplicationFeature: a Go4 key, a URI,
 * a menu entry or a launch request by id. On load it listens to its feature
 * and registers it with the application manager under its application id;
 * invoking the feature raises the application. Its pages hang under an
 * OverviewModel.
 */
public abstract class SLApplication extends ComponentApplication {

    /** The task container holding the application's top page. */
    protected OverviewModel overviewModel;

    /** The view of the task container. */
    protected OverviewView overviewView;

    /** The data the application was launched with; null if it was not launched by its data. */
    private ApplicationDataIF appData;

    /**
     * The feature registered on load. Kept, because some applications build a new feature on each
     * getApplicationFeature call, and invocations of the registered one must be told apart.
     */
    private SLApplicationFeature registeredFeature;

    /**
     * @return the Init: URI that opens the application, or null where it has none
     */
    protected String getInitUri() {
        return null;
    }

    /*
     * Application
     */

    /**
     * Registers the application's feature, then loads the application.
     */
    protected boolean onApplicationLoad() {
        SLApplicationFeature feature = getApplicationFeature();
        // The feature is stored before registration, so unload and isApplicationFeature refer to
        // this object and not to a new one.
        registeredFeature = feature;
        if (feature != null) {
            feature.setListener(getEnvironment().getFeatureListener());
            // Without a feature, nothing is registered, but the application still loads.
            getAppManager().registerApp(getApplicationId(), feature);
        }
        setHelpIds();
        boolean rc = myAppLoad();
        // With && the superclass load only runs when myAppLoad succeeded; a false from myAppLoad
        // fails the load.
        return rc && super.onApplicationLoad();
    }

    /**
     * Unregisters the application's feature and removes its pages.
     */
    protected void onApplicationUnload() {
        SLApplicationFeature feature = registeredFeature;
        // Unregistering goes by id, so it runs even when no feature was registered. The listener
        // is detached so the old feature no longer reaches this application.
        getAppManager().unRegisterApp(getApplicationId());
        if (feature != null) {
            feature.setListener(null);
        }
        myAppUnload();
        // The task hierarchy is disposed after myAppUnload and before the superclass unload.
        if (theTaskContainer != null) {
            theTaskContainer.disposeHierarchy();
        }
        super.onApplicationUnload();
    }

    private static SLApplicationManager getAppManager() {
        return (SLApplicationManager) SystemManager.getApplicationManager();
    }

    protected boolean isApplicationFeature(Feature feature) {
        // The comparison is by identity. A feature built by a later getApplicationFeature call,
        // though equal in content, is not the application's.
        return feature != null && feature == registeredFeature;
    }

    /**
     * The application's feature was invoked: by default the application is raised.
     */
    protected void featureInvoked(Feature feature, int flags) {
        raise();
    }

    /**
     * The application got the focus: its top page is opened if no page is.
     */
    protected void onGotFocus(ApplicationEnvironment env) {
        super.onGotFocus(env);
        // The top page is opened only when nothing in the container has the focus, so a deeper
        // page the user had open stays on top.
        if (overviewModel != null && overviewModel.theFocusModel == null) {
            overviewModel.activate();
        }
    }

    public ApplicationDataIF getAppData() {
        return appData;
    }

    public void setAppData(ApplicationDataIF appData) {
        this.appData = appData;
    }

    /*
     * What the application tells the application manager
     */

    /**
     * @return true if the application is listed among the running applications
     */
    public boolean isShownInRunningApps() {
        return true;
    }

    /**
     * @return true if closing the application now would lose data the user entered
     */
    public boolean isDataUnsaved() {
        return false;
    }

    /**
     * @return true if the application stays open when the idle application is shown
     */
    public boolean isPersistentApp() {
        return false;
    }

    /*
     * What each application provides
     */

    /** Loads the application: creates its task container and top page. */
    protected abstract boolean myAppLoad();

    /** Releases what myAppLoad took. */
    protected abstract void myAppUnload();

    /** @return the feature that invokes the application */
    protected abstract SLApplicationFeature getApplicationFeature();

    /** @return the id the application is registered and launched under */
    protected abstract String getApplicationId();

    /** @return the name of the application's resource bundle; null for none */
    protected abstract String getResourceName();

    /** Sets the help ids of the application's features. */
    protected abstract void setHelpIds();
}
