/*
 * Application registered as "Cisco/Video" that shows the video settings page. featureInvoked()
 * toggles it: from focus it closes. Otherwise, if the app is inactive, it builds a fresh
 * VideoSettingModel page and puts it at the top of the overview, then raises the app. The overview
 * container is kept in theTaskContainer; it is created on first use and reused afterwards, with
 * only its top component replaced.
 */
package cip.video;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.SLApplicationFeature;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.prefs.VideoSettingModel;
import cip.comp.SLComponentModel;
import cip.comp.SLFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;

/**
 * Video application ("Cisco/Video"): the video settings (bandwidth, exposure) of the preferences.
 */
public class Video extends SLApplication
{
    private SLComponentModel topItem;

    private SLApplicationFeature feature = new SLApplicationFeature("Video", 2, true, 0, null, 0);

    protected final boolean myAppLoad()
    {
        return true;
    }

    protected final void myAppUnload()
    {
        TraceDefaults.debug("Video", "myAppUnload", "Video unloaded");
    }

    protected String getApplicationId()
    {
        return "Cisco/Video";
    }

    protected SLApplicationFeature getApplicationFeature()
    {
        return feature;
    }

    /**
     * Invoking the feature toggles the app: while in focus it closes, otherwise the page is built
     * (when the app is not active yet) and brought to the front.
     */
    protected void featureInvoked(Feature feature, int invokeDetail)
    {
        // Invoking the feature again while the app is in focus closes it with the
        // APPLICATION_KEY_INACTIVE cause.
        if (isInFocus())
        {
            requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
        }
        else
        {
            // An app that is already active keeps its current page; only an inactive one gets a
            // new model before it is raised.
            if (!isActive())
            {
                createTopModel();
                overviewModel.setTopComponent(topItem);
            }
            raise();
        }
    }

    private void createTopModel()
    {
        topItem = new VideoSettingModel();
        // The view is created for topItem and not stored here.
        new SLComponentView(topItem, new SLMenuFullDisplay(""));
        // The task container is static and shared, as in Bluetooth.
        if (theTaskContainer == null)
        {
            theTaskContainer = new OverviewModel(this, topItem);
            overviewView = new OverviewView((OverviewModel) theTaskContainer, new SLFullDisplay(""));
            overviewModel = (OverviewModel) theTaskContainer;
            theTaskContainer.initialize();
        }
        else
        {
            ((OverviewModel) theTaskContainer).setTopComponent(topItem);
        }
    }

    protected String getResourceName()
    {
        // No resource name is given, just as getDynamicFeatureBundle() returns null and
        // getBundleId() returns 0.
        return null;
    }

    public boolean isShownInRunningApps()
    {
        return true;
    }

    protected final void setHelpIds()
    {
    }

    public final int getBundleId()
    {
        return 0;
    }

    protected final Object getDynamicFeatureBundle()
    {
        return null;
    }
}
