package cip.appmenu;

import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.go4.LaunchMenuApp;
import cip.go4.LaunchMenuModel;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.props.IPropertyListener;
import cip.srvc.ServicesUrl;

import java.util.List;

/**
 * The internal app showing the menu of applications.
 */
public class AppMenu extends LaunchMenuApp {

    AppMenuModel topItem; //defines all the menu items

    private SLApplicationFeature feature = new SLApplicationFeature("appmenu", 2, true, 0, null, 0);

    private IPropertyListener.Proxy propertyListenerProxy;

    /**
     * invoked when we start up: builds the overview model and view
     * around the top level menu item.
     */
    protected boolean myAppLoad() {

        //start up our TaskContainer now
        topItem = (AppMenuModel) getTopLevelMenuItem();

        //use that item in the overviewModel and
        //pass the overview model into the overview view
        overviewModel = new OverviewModel(this, topItem);
        SLFullDisplay display =
                new SLFullDisplay("");

        overviewView = new OverviewView(overviewModel, display);
        // The overview model also serves as the task container; initialize() runs only once the
        // view and container both refer to it.
        theTaskContainer = overviewModel;
        overviewModel.initialize();

        return true;
    }

    /**
     * does the shutdown work.
     * in this case, we don't do anything
     */
    protected void myAppUnload() {
    }

    /**
     * return the applicationID without trying to get it from the env.
     *
     * @return an applicationId name
     */
    protected String getApplicationId() {
        return "appmenu";

    }

    protected SLApplicationFeature getApplicationFeature() {
        return feature;
    }


    /**
     * a feature associated with our application
     * was invoked.
     *
     * @param f   the feature invoked
     * @param foo unused
     */
    protected void featureInvoked(Feature f, int foo) {
        // Rebuild only when the menu is not already active; raise() runs either way, so invoking
        // the feature on an active menu just brings it forward unchanged.
        if (!isActive())
        {


            if (needToUpdateProvisioning) {
                // Clear the shared selection memory before reprovisioning, so the rebuilt list
                // does not restore an index taken from the old list.
                AppMenuModel.lastSelectedEntry = -1;

                updateProvisioning();
            }

            refreshUI();
        }
        raise();

    }

    /**
     * Refreshes the view if no top menu item is set yet.
     *
     * @param env the application environment
     */
    protected void onGotFocus(ApplicationEnvironment env) {
        // Rebuild only when no top item is set yet, so regaining focus keeps an existing menu and
        // its selection; the base focus handling runs after the refresh.
        if (!overviewModel.hasTopMenuItemSet()) {
            refreshUI();
        }
        super.onGotFocus(env);
    }


    /**
     * Reset the items to the current top level menu item.
     */
    protected void refreshUI() {
        overviewModel.setTopComponent(getTopLevelMenuItem());
    }


    /**
     * returns the string uri
     */
    protected String getInitUri() {
        return "Init:Applications";
    }

    /**
     * returns -1
     */
    protected int getContextType() {
        return -1;
    }

    /**
     * Returns an AppMenuModel built from an app
     * list and a url, with its view attached.
     */
    protected LaunchMenuModel getContextTopLevelMenuItem(List appList, ServicesUrl url) {

        // The app list and URL are only stored here; the list entries are built later in
        // initialize().
        AppMenuModel amm = new AppMenuModel(appList, url);
        SLComponentView adapter =
                new SLComponentView(amm, new SLMenuFullDisplay(""));
        return amm;
    }

    protected String getContextExternalUrlPropertyName() {
        // Name of the property this app reads its external services URL from.
        return "device.settings.config.servicesurl";
    }

    protected void setHelpIds() {
    }

    /**
     * getResourceName not used in this app
     */
    protected String getResourceName() {
        return null;
    }

    /**
     * @return null
     */
    protected Object getDynamicFeatureBundle() {
        return null;
    }

    /**
     * @return 0
     */
    public int getBundleId() {
        return 0;
    }

}
