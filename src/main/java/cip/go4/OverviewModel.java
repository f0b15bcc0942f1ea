/*
 * A task container with at most one top page. The constructor wires that page to the application's
 * proxy. initialize, activate and setTopComponent add it as a child and open it once the container
 * is initialized. When that child is removed, childRemoved asks the application to close. dispose
 * and closeApp remove the page without going through that close request.
 */
package cip.go4;

import cip.app.Application;
import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLTaskModel;

/**
 * The task container of an SL application: it holds one top component (the
 * application's first page) and gives it the focus when the application is
 * activated. Setting another top component replaces the old one.
 */
public class OverviewModel extends SLTaskModel {

    /** The page on top of the application; null while there is none. */
    public SLComponentModel topComponent;

    /** True while initialize() runs the framework's initialization. */
    private boolean initializing = false;

    public OverviewModel(Application app, SLComponentModel topModel) {
        super(app);
        this.topComponent = topModel;
        // The application reaches its queue through the top component before initialize() runs.
        if (topModel != null) {
            // proxy is inherited from the task model.
            topModel.setApplicationProxy(proxy);
        }
    }

    /**
     * Initializes the container and adds the top component as its child.
     */
    public void initialize() {
        // super.initialize calls this method again. The flag turns that nested call into adding
        // the top page, rather than a second initialization.
        if (initializing) {
            // called back by the framework's initialization
            if (topComponent != null && !isChild(topComponent.getName())) {
                addChild(topComponent);
            }
            return;
        }
        if (!isInitialized()) {
            initializing = true;
            try {
                super.initialize();
            } finally {
                // The flag is reset even when initialization throws, so a later call can try
                // again.
                initializing = false;
            }
        }
    }

    /**
     * @return true while there is a top component
     */
    public boolean hasTopMenuItemSet() {
        return topComponent != null;
    }

    /**
     * Replaces the top component; the new one is opened when the container
     * is initialized.
     * @param model the new top component, its view already set
     */
    public void setTopComponent(SLComponentModel model) {
        // Trace of the cases: a page of the same name is removed first (below), then the new one
        // is added and opened. A page of another name stays until the new one is open and is
        // removed at the end. A null model removes the old page at once. The same model is only
        // opened again.
        SLComponentModel old = topComponent;
        topComponent = model;
        // A page of another name opens before the old one goes, so that the page below (another
        // application's) is not shown and given the focus in between.
        if (old != null && old != model && isChild(old.getName()) && (model == null || old.getName().equals(model.getName()))) {
            removeChild(old, false);
        }
        // Before initialization the model is only stored; initialize or activate adds it later.
        if (model != null && isInitialized()) {
            if (!isChild(model.getName())) {
                addChild(model);
            }
            openChild(model.getName());
        }
        // This check is on the object itself, so an old page already removed by the first branch
        // is not removed twice.
        if (old != null && old != model && isChild(old)) {
            removeChild(old, false);
        }
    }

    /**
     * Opens the top component, which takes the application's focus.
     */
    public void activate() {
        // Without initialization, or without a top page, activate does nothing.
        if (topComponent != null && isInitialized()) {
            if (!isChild(topComponent.getName())) {
                addChild(topComponent);
            }
            openChild(topComponent.getName());
        }
    }

    /**
     * Removes the pages of the application.
     */
    public void dispose() {
        if (topComponent != null && isChild(topComponent.getName())) {
            removeChild(topComponent, false);
        }
        // The page is removed before the superclass disposes the container.
        super.dispose();
    }

    /**
     * Closing the application closes its pages.
     */
    public void closeApp() {
        if (topComponent != null && isChild(topComponent.getName())) {
            removeChild(topComponent, false);
        }
        // topComponent is cleared after the removal; unlike childRemoved, this method makes no
        // close request.
        topComponent = null;
    }

    /**
     * The last child closed: with no page left the application closes.
     */
    public void childRemoved(String name) {
        // Only the removal of the top page closes the application; other children are ignored.
        // topComponent is cleared first, so a repeated notice for the same name requests nothing
        // more.
        if (topComponent != null && name.equals(topComponent.getName())) {
            topComponent = null;
            proxy.requestCloseApp(cip.app.IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
        }
    }

    /**
     * The container offers no features, creates no children from rows and handles no feature
     * invocations.
     */
    protected void featureInvoked(Feature feature, int data) {
    }

    protected SLComponentModel createChildModel(ListItemModel item) {
        return null;
    }

    protected Feature[] getFeatures() {
        return null;
    }
}
