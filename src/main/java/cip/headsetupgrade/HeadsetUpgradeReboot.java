package cip.headsetupgrade;

import cip.app.ApplicationEnvironment;
import cip.app.BuiltInAppFactory;
import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.headset.HeadsetController;
import cip.headset.HeadsetUtils;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sys.SystemManager;

/**
 * Application class for Headset Requesting upgrade After call
 */

public class HeadsetUpgradeReboot extends SLApplication implements IPropertyListener, IUriListener
{
    /**  Property manager for controlling/accessing properties. */
    private PropertyManagerServices propertyManager = null;

    /**  UI model used to handle upgrade/update dialog*/
    private HeadsetUpgradeAlertModel topModel = null;

    /**  Proxy for receiving headset upgrade URIs. */
    private IUriListener.Proxy headsetUriListenerProxy;

    /**  Entry to aux headset upgrade uri. */
    private UriRegistryEntry auxHeadsetUpgradeUri;

    /**  Entry to usb headset upgrade uri. */
    private UriRegistryEntry usbHeadsetUpgradeUri;

    /**  Application feature, created on first use. */
    private SLApplicationFeature appFeature = null;

    /**  Flag to check if the call is active In this case show alert after call is over */
    boolean waitPhoneIdleShowAlert = false;

    /**  Headset controller for the pending new headset connection */
    private HeadsetController pendingController = null;

    /** {@inheritDoc} */
    public int getBundleId()
    {
        return 0;
    }

    /** {@inheritDoc} */
    protected Object getDynamicFeatureBundle()
    {
        return null;
    }

    /** {@inheritDoc} */
    protected String getResourceName()
    {
        return null;
    }

    /** {@inheritDoc} */
    public String getApplicationId()
    {
        return "headsetupgradereboot";
    }

    /** {@inheritDoc} */
    protected void setHelpIds()
    {
    }

    /** {@inheritDoc} */
    protected SLApplicationFeature getApplicationFeature()
    {
        if( appFeature == null )
        {
            appFeature = new SLApplicationFeature( getApplicationId(),
                    2, /* flags */
                    true, 0,  /* category */
                    null, 0 ); /* rsrc */
        }
        return appFeature;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isShownInRunningApps()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    protected void featureInvoked( Feature feature, int key )
    {
    }

    /**
     * Initialize application.
     */
    private void initialize()
    {
        // Runs only once per load. The overview starts with the current topModel, which may be
        // null; raiseTopModel() sets the real top component later.
        if( theTaskContainer == null )
        {
            theTaskContainer = new OverviewModel( this, topModel );
            overviewView = new OverviewView( (OverviewModel)theTaskContainer, new SLFullDisplay( "" ) );
            overviewModel = (OverviewModel)theTaskContainer;
            setAppData( BuiltInAppFactory.createAppData( getApplicationId() ) );
            theTaskContainer.initialize();
        }
    }

    /**
     * Release application resources.
     */
    private void uninitialize()
    {
        if( overviewModel != null )
        {
            overviewModel.dispose();
        }

        if( theTaskContainer != null )
        {
            theTaskContainer.dispose();
        }
    }


    /** {@inheritDoc} */
    protected boolean myAppLoad()
    {
        initialize();
        if(propertyManager == null )
        {
            propertyManager = SystemManager.getPropertyManager();
        }
        // Each name registered here must be removed by the same name in myAppUnload().
        propertyManager.addListener( this, "device.accessories.aux.headsetconnected" );
        propertyManager.addListener( this, "device.accessories.usb.headsetconnected" );
        propertyManager.addListener( this, "device.accessories.aux.headsetupgrading" );
        propertyManager.addListener( this, "device.accessories.usb.headsetupgrading" );
        propertyManager.addListener( this, "device.callagent.callcount" );

        headsetUriListenerProxy = (IUriListener.Proxy)getQueueManager().createProxy( new IUriListener.Dispatcher( this ) , IUriListener.FAMILY );
        // These URI strings must match processHeadsetUris() character for character, or the
        // requests are silently ignored.
        auxHeadsetUpgradeUri = new UriRegistryEntry( headsetUriListenerProxy, "Headeset:Upgrade:AUX" );
        usbHeadsetUpgradeUri = new UriRegistryEntry( headsetUriListenerProxy, "Headeset:Upgrade:USB" );

        return true;
    }

    /** {@inheritDoc} */
    protected void myAppUnload()
    {
        // These entries and the proxy only exist after myAppLoad(), so unload must not run without
        // a prior load.
        auxHeadsetUpgradeUri.dispose();
        usbHeadsetUpgradeUri.dispose();
        getQueueManager().removeProxy( headsetUriListenerProxy );

        propertyManager.removeListener( this, "device.accessories.aux.headsetconnected" );
        propertyManager.removeListener( this, "device.accessories.usb.headsetconnected" );
        propertyManager.removeListener( this, "device.accessories.aux.headsetupgrading" );
        propertyManager.removeListener( this, "device.accessories.usb.headsetupgrading" );
        propertyManager.removeListener( this, "device.callagent.callcount" );

        uninitialize();
    }

    /**
     * overriding onLostFocus to always enforce background
     *
     * @see SLApplication#onLostFocus(ApplicationEnvironment,boolean)
     */
    protected void onLostFocus( ApplicationEnvironment env, boolean fEnforceBackground )
    {
        // Always forces the background, whatever the caller asked for.
        super.onLostFocus( env, true );
    }

    /**
     *  Creates and raises the top model for the upgrade handling.
     *  @param headsetController Upgrade handling to be done for this headset controller.
     */
    private void raiseTopModel(HeadsetController headsetController)
    {
        // A fresh model is built for each raise, so the title, prompt and countdown reflect that
        // controller's locale status at this moment.
        topModel = new HeadsetUpgradeAlertModel( headsetController );
        new SLComponentView( topModel, new SLFullDisplay( topModel.getName() ) );
        overviewModel.setTopComponent( topModel );
        raise();
    }

    /**
     * Headset upgrade begins .
     * */
    private void headsetUpgradeReboot( HeadsetController headsetController )
    {
        // A second upgrade request that arrives while the alert is shown is dropped and not
        // queued.
        if( isActive() && isInFocus() ) // Just ignore if we are already UP
            return;

        if( hasActiveCall() == true )
        {
            //Dont show alert when Call is active
            //Raise the alert after call becomes false
            waitPhoneIdleShowAlert = true;
            // Only the latest controller is kept, so requests from both ports during one call
            // leave just the last one pending.
            pendingController = headsetController;
        }
        else
        {
            HeadsetUtils.info(getClass().getName(),"headsetUpgradeReboot","popup the headset upgrade countdown window");
            raiseTopModel(headsetController);
        }
    }

    /**
     * @return true if we have an active call
     * */
    protected boolean hasActiveCall()
    {
        // The cast assumes the call count property is an IntegerProperty. Any count above zero
        // counts as an active call.
        return ((IntegerProperty )Property.getProperty( "device.callagent.callcount" )).getValue() > 0;
    }

    /** {@inheritDoc} */
    public void propertyChanged( Property prop )
    {
        String name = prop.getName();
        if( name.equals("device.accessories.aux.headsetconnected")
        || name.equals( "device.accessories.usb.headsetconnected")  )
        {
            boolean headsetPluggedIn = ((BooleanProperty)prop).getValue();
            // 1 = aux (3.5mm) port, 2 = USB port
            int deviceType = name.equals("device.accessories.aux.headsetconnected")? 1: 2;

            // Only an unplug on the same port as the shown alert closes it. dismiss() goes through
            // postpone, so the upgrade is deferred, not lost.
            if (isActive() && isInFocus() && (topModel.getHeadsetController().getPortType() == deviceType) && !headsetPluggedIn)
            {
                // A headset was plugged off and the upgrade timer popped.
                // No options to upgrade aor postpone. Assume postpone and close.
                topModel.dismiss();
                requestToClose(closeCause);
            }
        }
        else if(name.equals( "device.accessories.aux.headsetupgrading" )
        || name.equals( "device.accessories.usb.headsetupgrading" ))
        {
            updateHeadsetUpgradeState();
        }
        else  if(name.equals( "device.callagent.callcount" ))
        {
            //If this pop up is active remove it.
            if(hasActiveCall())
            {
                // A call starting while the alert is shown postpones it and closes.
                // waitPhoneIdleShowAlert is not set, so the alert does not come back after the
                // call.
                if( isActive() && isInFocus() )
                {
                    topModel.dismiss();
                    requestToClose(closeCause);
                }
            }
            else if(!hasActiveCall() && waitPhoneIdleShowAlert)
            {
                // Raised first, then the flag is cleared; later call count changes will not raise
                // it again.
                raiseTopModel(pendingController);
                waitPhoneIdleShowAlert = false;
            }
        }
    }

    /** {@inheritDoc} */
    public void propertyAdded( Property prop )
    {
    }

    /** {@inheritDoc} */
    public void propertyRemoved( Property prop )
    {
    }

    /**
     * Call if an upgrade is start or stop.
     * */
    public void updateHeadsetUpgradeState()
    {
    }

    /** {@inheritDoc} */
    public void uriFired( String uri, PendingElement element )
    {
        processHeadsetUris(uri,element);
    }

    /** {@inheritDoc} */
    public void uriFired( String uri, int value , PendingElement element )
    {
        // The integer value is ignored; only the URI selects the port.
        processHeadsetUris(uri,element);
    }

    /** Starts the upgrade handling for the headset named by the uri. */
    private void processHeadsetUris(String uri,  PendingElement element )
    {
        if( uri.equals( "Headeset:Upgrade:AUX" ) )
        {
            headsetUpgradeReboot(HeadsetController.getAuxHeadsetController());
        }
        else if( uri.equals( "Headeset:Upgrade:USB" ) )
        {
            headsetUpgradeReboot(HeadsetController.getUsbHeadsetController());
        }
    }
}
