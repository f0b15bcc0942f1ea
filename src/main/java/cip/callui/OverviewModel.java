/*
 * Task model holding one top component, which receives the container's application proxy already
 * in the constructor. initialize is re-entrant. The outer call runs super.initialize with the
 * initializing flag set, and the framework's nested call back into initialize adds the top
 * component as a child instead of recursing; isChild keeps it from being added twice. activate
 * opens that child by name and does nothing before the child is added. The container has no
 * features or children of its own.
 */
package cip.callui;

import cip.app.Application;
import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLTaskModel;

/**
 * The call UI's task container: it holds the call UI model as its one top component and opens it
 * when the application is activated. AppPageManager stops its climb for the page behind at this
 * container.
 */
public class OverviewModel extends SLTaskModel
{
    private SLComponentModel topComponent;

    public OverviewModel(Application app, SLComponentModel topComponent)
    {
        super(app);
        this.topComponent = topComponent;
        // the top component reaches the application (its queue manager) before the container is
        // initialized: CallUi sets up the line keys first
        if (topComponent != null)
        {
            topComponent.setApplicationProxy(getApplicationProxy());
        }
    }

    /** set while initialize() runs the framework's initialization, which calls back here */
    private boolean initializing = false;

    /**
     * Initializes the container through the framework (view first), which calls back here; the
     * call back adds the top component, which initializes it.
     */
    public void initialize()
    {
        if (initializing)
        {
            // This is the framework's nested call; returning here keeps super.initialize from
            // running twice.
            if (topComponent != null && !isChild(topComponent))
            {
                addChild(topComponent);
            }
            return;
        }
        initializing = true;
        try
        {
            super.initialize();
        }
        finally
        {
            // The flag is cleared even when super.initialize throws, so a later initialize takes
            // the full path again.
            initializing = false;
        }
    }

    /**
     * Opens the top component.
     */
    public void activate()
    {
        if (topComponent != null && isChild(topComponent))
        {
            openChild(topComponent.getName());
        }
    }

    protected void featureInvoked(Feature feature, int featureData)
    {
    }

    protected Feature[] getFeatures()
    {
        return new Feature[0];
    }

    protected SLComponentModel createChildModel(ListItemModel item)
    {
        return null;
    }
}
