/*
 * Application entry for local contacts. On load it creates the overview container once. Each time
 * its application feature is invoked while the app is inactive, it builds a new
 * SearchLocalContacts top page with its view, and in every case it then raises the app.
 */
package cip.localcontacts;

import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.l10n.PhraseTags;

public class LocalContactsApp extends SLApplication
{

    /**
     * Still null when initialize passes it to OverviewModel on first load; it is assigned only in
     * setTopModel.
     */
    SearchLocalContacts topItem;

    private SLApplicationFeature feature =
        new SLApplicationFeature(PhraseTags.getPhraseText(8900), 2, true, 0, null, 0);

    private void initialize()
    {
        // The container is built only once, so later loads reuse the same overview model.
        if (theTaskContainer == null)
        {
            overviewModel = new OverviewModel(this, topItem);
            overviewView = new OverviewView(overviewModel, new SLFullDisplay(""));
            theTaskContainer = overviewModel;
            theTaskContainer.initialize();
        }
    }

    protected boolean myAppLoad()
    {
        initialize();
        return true;
    }

    protected void myAppUnload()
    {
    }

    protected String getResourceName()
    {
        return null;
    }

    protected SLApplicationFeature getApplicationFeature()
    {
        return feature;
    }

    protected void featureInvoked(Feature feature, int popupDepth)
    {
        // An active app is only raised and keeps its current page; an inactive one first gets a
        // new search page as its top component.
        if (!isActive())
        {
            setTopModel();
        }
        // Raise the application
        raise();
    }

    private void setTopModel()
    {
        topItem = new SearchLocalContacts(true);
        // The view attaches itself to the model
        new SLComponentView(topItem, new SearchLocalContactsFullDisplay(""));
        // Needs the overviewModel created by initialize, so myAppLoad must have run before the
        // feature is invoked.
        overviewModel.setTopComponent(topItem);
    }

    protected void setHelpIds()
    {
    }

    protected Object getDynamicFeatureBundle()
    {
        return null;
    }

    public int getBundleId()
    {
        return 0;
    }

    //   The id of this application
    protected String getApplicationId()
    {
        return "localcontacts";
    }
}
