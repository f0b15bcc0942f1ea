/*
 * Runs the accessories application. Preloading starts the accessory registry and toasts. Invoking
 * the application feature either closes the app or builds the accessory list model and brings it
 * forward. The list model gets a view and becomes the top component of an OverviewModel; that
 * container is kept in the shared theTaskContainer field and reused when it already exists, with
 * only its top component replaced. Most SLApplication hooks return fixed values: always loadable,
 * shown among running apps, and no resource name, bundle or help IDs.
 */
package cip.accessories;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.SLApplicationFeature;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.logger.Level;

/**
 * Accessories application ("Cisco/Accessories"): the list of the accessories attached to the
 * phone (AccListModel). The rows come from AccessoryData, which starts following the accessory
 * properties when the application preloads; from then on accessory toasts are shown.
 */
public class Accessories extends SLApplication {

    AccListModel topItem;

    private SLApplicationFeature feature = new SLApplicationFeature("Accessories", 2, true, 0, null, 0);

    protected boolean onPreload() {
        // The registry and toasts start only once the superclass preload succeeds; a failed
        // preload leaves both off and its result is returned as is.
        boolean ok = super.onPreload();
        if (ok) {
            AccessoryData.init();
            AccessoryUIHandler.enableToasts();
        }
        return ok;
    }

    /**
     * Application load.
     * @return <code>true</code> if the application could be loaded, <code>false</code> otherwise.
     */
    protected final boolean myAppLoad() {
        return true;
    }

    /**
     * Application unload.
     */
    protected final void myAppUnload() {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug("Accessories", " ", "Accessories unloaded");
        }
    }

    /**
     * Accessories application ID (unique).
     */
    protected String getApplicationId() {
        return "Cisco/Accessories";
    }

    /**
     * Accessories application feature.
     */
    protected SLApplicationFeature getApplicationFeature() {
        return feature;
    }

    /**
     * Invoking the feature toggles the app: while in focus it closes, otherwise the list is built
     * (when the app is not active yet) and brought to the front.
     */
    protected void featureInvoked(Feature feature, int invokeDetail) {
        if (isInFocus()) {
            requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
        } else {
            // An already active app keeps its list model; only the first raise builds a new one.
            if (!isActive()) {
                createTopModel();
                overviewModel.setTopComponent(topItem);
            }
            raise();
        }
    }

    private void createTopModel() {
        topItem = new AccListModel();
        // The view is not kept here; it is created over the new model with a full menu display.
        new SLComponentView(topItem, new SLMenuFullDisplay(""));
        // The task container is static and shared, as in Bluetooth.
        if (theTaskContainer == null) {
            theTaskContainer = new OverviewModel(this, topItem);
            SLFullDisplay display = new SLFullDisplay("");
            overviewView = new OverviewView((OverviewModel) theTaskContainer, display);
            overviewModel = (OverviewModel) theTaskContainer;
            theTaskContainer.initialize();
        } else {
            ((OverviewModel) theTaskContainer).setTopComponent(topItem);
        }
    }

    protected String getResourceName() {
        return null;
    }

    public boolean isShownInRunningApps() {
        return true;
    }

    protected final void setHelpIds() {
    }

    public final int getBundleId() {
        return 0;
    }

    protected final Object getDynamicFeatureBundle() {
        return null;
    }
}
