package cip.speeddial;

import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.SLApplicationFeature;
import cip.callagent.LocalSpeedDialPFKProperty;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sys.SystemManager;

/*
 * The entry point of speed dial application.
 * 
 */
public class SpeedDialApp extends SLApplication implements IUriListener
{
    /*
     * Top item menu model.
     */
    SpeedDialMenuModel topItem;

    /**
     * Uri listener proxy.
     */
    private IUriListener.Proxy uriListenerProxy;

    /**
     * Container for URI speed dial edit.
     */
    private UriRegistryEntry speedDialEditUri;

    /*
     * application feature
     */
    private SLApplicationFeature feature = new SLApplicationFeature(PhraseTags
            .getPhraseText(825), 2,
            true, 0, null, 0);

    /**
     * Check if MVC objects are created.
     */
    private void initialize()
    {
        // The overview model and view are built only once; later calls keep the existing task
        // container and its top component.
        if (theTaskContainer == null)
        {
            overviewModel = new OverviewModel(this, topItem);
            overviewView = new OverviewView(overviewModel, new SLFullDisplay(""));

            theTaskContainer = overviewModel;
            theTaskContainer.initialize();
        }
    }

    /*
     * @see cip.go4.SLApplication#myAppLoad()
     */
    protected boolean myAppLoad()
    {
        // register this category
        TraceDefaults.registerCategory();
        // URI callbacks reach uriFired through this queue proxy, which is removed again in
        // myAppUnload.
        uriListenerProxy =  (IUriListener.Proxy) getQueueManager().createProxy(
                new IUriListener.Dispatcher(this), IUriListener.FAMILY);
        // add uri for Quick Speed dial
        speedDialEditUri = new UriRegistryEntry(uriListenerProxy, "SpeedDialEdit:", false);
        // default the property from the touch capability of the device
        if (!Property.propertyExists("device.speeddial.fte.enable"))
        {
            // The touch capability only sets a default: a value that already exists is never
            // overwritten.
            boolean dftValue = DeviceInputCapabilities.supportsTouch();
            try
            {
                // A failed add is only traced, and the application still loads.
                Property.addProperty("device.speeddial.fte.enable",
                        new BooleanProperty(dftValue), true);
            }
            catch (PropertyException e)
            {
                // Add property failed
                TraceDefaults.traceInterface.printStackTrace(e);
            }
        }

        initialize();
        return true;
    }

    /*
     * @see cip.go4.SLApplication#myAppUnload()
     */
    protected void myAppUnload()
    {
        // Load is undone in reverse: the URI entry that refers to the proxy goes first, then the
        // proxy, then the trace category.
        speedDialEditUri.dispose();
        getQueueManager().removeProxy(uriListenerProxy);
        TraceDefaults.unregisterCategory();
    }

    /**
     * Returns the id of this application, the one Go4Manager registers the speed dial feature
     * under.
     *
     * @return the id of this application
     */
    protected String getApplicationId()
    {
        return "speeddial";
    }

    /*
     * Resource name is not needed
     */
    protected String getResourceName()
    {
        return null;
    }

    /*
     * Return the application feature
     */
    protected SLApplicationFeature getApplicationFeature()
    {
        return feature;
    }

    /*
     * Close the application when in focus, otherwise show its root menu.
     */
    protected void featureInvoked(Feature pfk, int index)
    {
        // The key toggles the app: in focus it closes, inactive it opens a fresh root menu, and
        // active but not in focus does nothing.
        if (isInFocus())
        {
            requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
        }
        else if (!isActive())
        {
            // Not active. Create and display its root.
            setTopModel(new SpeedDialMenuModel());
            raise();
        }
    }

    /**
     * Set the top menu.
     * 
     * @param item
     *            the new top item model.
     */
    private void setTopModel(SLComponentModel item)
    {
        // The new model needs the container's application proxy before it becomes the top
        // component.
        item.setApplicationProxy(theTaskContainer.getApplicationProxy());

        SpeedDialMenuFullDisplay view = new SpeedDialMenuFullDisplay("");
        new SLComponentView(item, view);

        overviewModel.setTopComponent(item);
    }

    /*
     * Set help ids on the application feature
     */
    protected void setHelpIds()
    {

    }

    /*
     * Return the dynamic feature bundle
     */
    protected Object getDynamicFeatureBundle()
    {
        return null;
    }

    /*
     * No bundle id is used.
     */
    public int getBundleId()
    {
        return 0;
    }

    /*
     * @see cip.go4.SLApplication#onLostFocus(cip.app.ApplicationEnvironment,
     *      boolean)
     */
    @Override
    protected void onLostFocus(ApplicationEnvironment appEnv, boolean timedOut)
    {
        // Always report the focus loss as timed out.
        super.onLostFocus(appEnv, true);
    }

    /*
     * @see cip.push.IUriListener#uriFired(java.lang.String,
     *      cip.push.PendingElement)
     */
    public void uriFired(String uri, PendingElement pending)
    {
        // Every URI is answered with "Success", including other prefixes and the close case.
        if (uri.startsWith("SpeedDialEdit:"))
        {
            if (isInFocus())
            {
                requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
            }
            else
            {
                // The index is the text after the last ':', so "SpeedDialEdit:3" gives 3. Text
                // that is not a number throws before the response is added.
                int index = Integer.parseInt(uri.substring(uri.lastIndexOf(':') + 1, uri
                        .length()));

                // If the speed dial is already stored, its Edit/Delete menu opens; otherwise the
                // editor opens.
                String pName = LocalSpeedDialPFKProperty.createPropertyName(index);
                if (SystemManager.getPropertyManager().propertyExists(pName))
                    setTopModel(new SpeedDialItemMenuModel(index)); // Launch the menu
                else
                    setTopModel(new SpeedDialItemEditModel(index)); // Launch editor
                // Raise the app
                raise();
            }
        }

        // answer the uri request
        pending.addUriResponse(uri, "Success", 0);
    }

    /*
     * @see cip.push.IUriListener#uriFired(java.lang.String, int,
     *      cip.push.PendingElement)
     */
    public void uriFired(String arg0, int arg1, PendingElement arg2)
    {
    }
}
