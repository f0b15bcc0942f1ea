/*
 * Runs the Directories application under the id "Cisco/Directory", built on the launch-menu
 * framework. Loading subscribes to property changes, including the directories URL, and unloading
 * removes that subscription and drops the top menu item. Invoking the feature toggles the
 * application: while it or its external children hold focus it asks to close, otherwise it builds
 * or refreshes its overview model and raises itself. A change of the directories URL marks
 * provisioning as stale, and the menu is refreshed at once only while the application is in focus.
 */
package cip.contacts;

import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.SLApplicationFeature;
import cip.app.SLApplicationManager;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.LaunchMenuApp;
import cip.go4.LaunchMenuModel;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.logger.Level;
import cip.logger.TraceDefaults;
import cip.props.Property;
import cip.srvc.ServicesUrl;
import cip.sys.SystemManager;

import java.util.List;

public class DirectoryApp extends LaunchMenuApp {

    /**Top level menu item*/
    private LaunchMenuModel topItem = null;

    /**
     * Returned by getApplicationFeature; its name matches the id returned by getApplicationId.
     */
    private SLApplicationFeature feature = new SLApplicationFeature("Cisco/Directory",
                                                                    2,
                                                                    true,0,null,0);
    /**
     * Set by featureInvoked when the application was launched from outside focus, then read and
     * cleared by the next onGotFocus, so other applications are closed at most once per such
     * launch.
     */
    private boolean closeOtherAppOnGotFocus = false;


    protected boolean myAppLoad(){
        notice("myAppLoad", "Directories");

        // Subscribing at load time lets URL changes be recorded even before the overview model
        // exists.
        subsribePropertyService();
        return true;
    }

    protected void myAppUnload(){
        notice("myAppUnload", "Directories");
        // topItem is rebuilt by getTopLevelMenuItem the next time createTopModel runs.
        unsubsribePropertyService();
        topItem = null;
    }

    protected void subsribePropertyService() {
        super.subsribePropertyService();
        // Routes changes of the directories URL to propertyChanged; unsubsribePropertyService
        // removes this listener before calling super, in the reverse order.
        propertyManager.addListener(propertyListenerProxy, "device.settings.config.directoriesurl");
    }

    protected void unsubsribePropertyService() {
        propertyManager.removeListener(propertyListenerProxy, "device.settings.config.directoriesurl");
        super.unsubsribePropertyService();
    }

    protected LaunchMenuModel getContextTopLevelMenuItem(final List appList, final ServicesUrl servicesUrl) {
        LaunchMenuModel model = new DirectoryMenuModel(appList, servicesUrl);
        new SLComponentView(model, new SLFullDisplay(""));

        return model;
    }
    /**
     * create application model and view
     */

    private void createTopModel() {
        // Provisioning is updated first so that the top menu item reflects the current directories
        // URL.
        updateProvisioning();
        topItem = getTopLevelMenuItem();
        // Only the first activation creates the container, its view and overviewModel (all
        // pointing at one OverviewModel) and initializes it; later activations reuse them through
        // refreshUI.
        if (theTaskContainer == null) {
            theTaskContainer = new OverviewModel(this, topItem);
            SLFullDisplay display = new SLFullDisplay("");
            overviewView = new OverviewView((OverviewModel)theTaskContainer, display);
            overviewModel = (OverviewModel)theTaskContainer;
            theTaskContainer.initialize();
        } else {
            refreshUI();
        }
    }
    /**
     * return extended resource name
     */
    protected String getResourceName() {
        return null;
    }

    /**
     * return application feature to build Menu hierarchy from.
     */
    protected SLApplicationFeature getApplicationFeature() {
        return feature;
    }

    protected void featureInvoked(final Feature feature, final int id) {
        // Captured before directories() raises the application and changes focus; for example, a
        // launch from the background sets it to true, and the following onGotFocus closes the
        // other applications.
        closeOtherAppOnGotFocus = !(isInFocus() || isExternalChildrenFocus());
        directories();
    }

    private void directories() {
        // A second press while focused closes the application rather than raising it again.
        if (isInFocus() || isExternalChildrenFocus()) {
            requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
        } else if (!isActive()){
            createTopModel();
            raise();
        } else {
            raise();
        }
    }


    protected void onGotFocus(ApplicationEnvironment env) {
        super.onGotFocus(env);

        if (closeOtherAppOnGotFocus) {
            SLApplicationManager applicationManager = (SLApplicationManager) SystemManager.getApplicationManager();
            applicationManager.closeOtherApplications(this.getApplicationId());
            closeOtherAppOnGotFocus = false;
        }
    }

    /**
     * Override supportZeroServices
     */
    protected boolean checkZeroServices() {
        return false;
    }


    /**
     * Override supportSingleServices
     */
    protected boolean checkSingleService() {
        return false;
    }


    /**
     * refresh UI after subscription change management
     */
    protected void refreshUI() {
        // overviewModel is assigned only in createTopModel, so before the first launch there is
        // nothing to refresh.
        if (overviewModel == null) {
            notice("refreshUI", "unexpected: overviewModel is null");
            return;
        }
        // Without a top item, a new one is built and installed; otherwise the existing item is
        // updated only when provisioning changed. Either way the flag is cleared afterwards.
        if (!overviewModel.hasTopMenuItemSet()) {
            topItem = getTopLevelMenuItem();
            overviewModel.setTopComponent(topItem);
        } else {
            if (provisioningUpdated) {
                topItem.updateInfo();
            }
        }
        provisioningUpdated = false;
    }

    protected int getContextType() {
        return 3;
    }

    protected String getContextExternalUrlPropertyName() {
        return "device.settings.config.directoriesurl";
    }

    protected String getApplicationId() {
        return "Cisco/Directory";
    }

    protected String getInitUri() {
        return "Init:Directories";
    }

    protected void setHelpIds() {
    }

    /**
     *
     * @return the resource bundle for this class; none is provided
     */
    protected Object getDynamicFeatureBundle(){
		return null;
	}
	/**
	 *
	 * @return the id for the resource bundle containing all predefined feature
	 * names and gradients for this application
	 */
	public int getBundleId(){
		return 0;
	}

    public void propertyChanged(final Property property) {
        debug("propertyChanged","DirectoryApp PropertyName:"+property.getName());
        // For the URL property the update is deferred while the application is out of focus;
        // createTopModel then picks it up through updateProvisioning on the next launch. All other
        // properties go to the superclass.
        if ("device.settings.config.directoriesurl".equals(property.getName())) {
            needToUpdateProvisioning = true;
            if (isInFocus()) {
                 updateProvisioning();
                 refreshUI();
            }
        } else {
            super.propertyChanged(property);
        }
    }

    private void debug(String method, String text) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), method, text);
        }
    }

    private void notice(String method, String text) {
        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice(this.getClass().getName(), method, text);
        }
    }
}
