/*
 * Background application that watches the two headset-connected properties and, for each port,
 * keeps a firmware config and a defer timer. On a connect it starts service discovery, or, with no
 * discovery URL configured, replaces that port's firmware config with one for the headset now
 * present and has it check the firmware. The native headset manager calls back into
 * retrieveFirmwareBundle and startUPGDeferTimer. Property and timer events arrive through proxies
 * on the application's queue. myAppLoad must run before any of these, since they use the configs,
 * proxies and timers it sets up.
 */
package cip.headset;

import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.base.HeadsetHelper;
import cip.go4.SLApplication;
import cip.headsetmgr.NativeHeadSetManager;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.ITimerListener;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.sys.Timer;

/**
 * Cisco headset application ("ciscoheadset"), without a screen of its own. While loaded it looks
 * after the Cisco headsets on the USB and aux ports: when one connects it discovers the headset
 * services (onboarding, contact center) or, where none are configured, checks the firmware the
 * TFTP server offers (HeadsetFirmwareConfig); it fetches the firmware bundles the native headset
 * manager asks for, and brings the upgrade prompt back after the user postponed it.
 */
public class Headset extends SLApplication implements IPropertyListener, ITimerListener
{
    /** Minutes a postponed upgrade waits before the prompt comes back. */
    private static final int UPGRADE_DEFER_MINUTES = 15;

    /**
     * Set by myAppLoad and cleared by myAppUnload, so callers of getInstance see null outside that
     * span.
     */
    private static Headset instance = null;

    /** Queue of the application, on which the HTTP requests of the headset code answer. */
    public static MessageQueueManager moduleQueue = null;

    /** Shows the progress of a firmware download, where a page shows it; may be null. */
    public static IHeadsetStatus statusViewer = null;

    /**
     * Property events reach propertyChanged through this proxy on the application's queue.
     */
    private IPropertyListener.Proxy propertyProxy;
    /**
     * Passed to every defer timer, so timerFired runs through the application's queue.
     */
    private ITimerListener.Proxy timerProxy;
    /**
     * Starts as Timer.NULL_TIMER rather than null, so unload and a restarted wait call cancel
     * without a null check.
     */
    private Timer usbDeferTimer = Timer.NULL_TIMER;
    private Timer auxDeferTimer = Timer.NULL_TIMER;
    private HeadsetFirmwareConfig usbFirmwareConfig;
    private HeadsetFirmwareConfig auxFirmwareConfig;
    private SLApplicationFeature appFeature = null;

    /**
     * @return the loaded application, or null
     */
    public static Headset getInstance()
    {
        return instance;
    }

    /**
     * Proxies and both firmware configs are made before the property listeners are added, because
     * propertyChanged may dispose a config and posts through the proxy.
     */
    protected boolean myAppLoad()
    {
        instance = this;
        moduleQueue = getQueueManager();
        propertyProxy = (IPropertyListener.Proxy) getQueueManager().createProxy(
                new IPropertyListener.Dispatcher( this ), IPropertyListener.FAMILY );
        timerProxy = (ITimerListener.Proxy) getQueueManager().createProxy(
                new ITimerListener.Dispatcher( this ), ITimerListener.FAMILY );
        usbFirmwareConfig = new HeadsetFirmwareConfig( HeadsetController.getUsbHeadsetController() );
        auxFirmwareConfig = new HeadsetFirmwareConfig( HeadsetController.getAuxHeadsetController() );
        SystemManager.getPropertyManager().addListener( propertyProxy, "device.accessories.usb.headsetconnected" );
        SystemManager.getPropertyManager().addListener( propertyProxy, "device.accessories.aux.headsetconnected" );
        NativeHeadSetManager.init();
        return true;
    }

    /**
     * Listeners are removed before their proxies, and pending defer timers are cancelled before
     * the configs they would prompt for are disposed.
     */
    protected void myAppUnload()
    {
        SystemManager.getPropertyManager().removeListener( propertyProxy, "device.accessories.usb.headsetconnected" );
        SystemManager.getPropertyManager().removeListener( propertyProxy, "device.accessories.aux.headsetconnected" );
        usbDeferTimer.cancel();
        auxDeferTimer.cancel();
        usbFirmwareConfig.dispose();
        auxFirmwareConfig.dispose();
        HeadsetServicesManager.getInstance().dispose();
        getQueueManager().removeProxy( propertyProxy );
        getQueueManager().removeProxy( timerProxy );
        instance = null;
    }

    /**
     * A Cisco headset connected: discover its services, or where no discovery is configured,
     * check the firmware offered for it.
     */
    public void propertyChanged( Property property )
    {
        // Only the two boolean connected properties are listened to, so the cast holds. A
        // disconnect, value false, is ignored.
        if( !( (BooleanProperty) property ).getValue() )
        {
            return;
        }
        boolean aux = property.getName().equals( "device.accessories.aux.headsetconnected" );
        HeadsetController controller = aux ? HeadsetController.getAuxHeadsetController()
                : HeadsetController.getUsbHeadsetController();
        // No action while the port's controller still has an upgrade pending, so a reconnect does
        // not start a second check.
        if( !HeadsetHelper.isCiscoHeadsetConnected() || controller.isUpgradePending() )
        {
            return;
        }
        // When a discovery URL exists, the firmware config of the port is left untouched and
        // discovery decides what follows.
        if( Property.propertyExists( "device.settings.config.headset.discoveryurl" ) )
        {
            HeadsetServicesManager.getInstance().discoverHeadsetServices();
        }
        else
        {
            // A firmware config reads the headset model when it is made: one for the headset now
            // connected replaces the port's.
            HeadsetFirmwareConfig config = new HeadsetFirmwareConfig( controller );
            ( aux ? auxFirmwareConfig : usbFirmwareConfig ).dispose();
            // The new config is stored before its check runs, so a retrieveFirmwareBundle callback
            // for this port reaches the new config.
            if( aux )
            {
                auxFirmwareConfig = config;
            }
            else
            {
                usbFirmwareConfig = config;
            }
            config.checkFirmwareVersion();
        }
    }

    public void propertyAdded( Property property )
    {
    }

    public void propertyRemoved( Property property )
    {
    }

    /**
     * The native headset manager asks for the firmware bundle of a headset.
     */
    public void retrieveFirmwareBundle( int port, String firmwareVersion, String firmwareFilename )
    {
        ( port == HeadsetHelper.PORT_AUX ? auxFirmwareConfig : usbFirmwareConfig ).retrieveFirmwareBundle(
                firmwareVersion, firmwareFilename );
    }

    /**
     * The user postponed the upgrade of the headset on the port: the prompt comes back after
     * UPGRADE_DEFER_MINUTES, while the bundle still waits. A later call restarts the wait.
     */
    public void startUPGDeferTimer( int port )
    {
        HeadsetController controller = ( port == HeadsetHelper.PORT_AUX ) ? HeadsetController.getAuxHeadsetController()
                : HeadsetController.getUsbHeadsetController();
        // 15 minutes is 15 * 60 * 1000 = 900000 ms. The timer carries the port's controller as
        // user data, which timerFired reads back.
        Timer timer = new Timer( timerProxy, UPGRADE_DEFER_MINUTES * 60 * 1000L, 1, controller, "HeadsetUpgradeDefer" );
        // The old timer of the same port is cancelled, so only the newest postponement prompts;
        // the other port's timer is untouched.
        if( port == HeadsetHelper.PORT_AUX )
        {
            auxDeferTimer.cancel();
            auxDeferTimer = timer;
        }
        else
        {
            usbDeferTimer.cancel();
            usbDeferTimer = timer;
        }
    }

    public void timerFired( Timer theTimer )
    {
        HeadsetController controller = (HeadsetController) theTimer.getUserData();
        // The prompt only comes back if the controller still has firmware waiting; a bundle
        // applied meanwhile ends the wait silently.
        if( controller != null && controller.hasFirmwareWaiting() )
        {
            controller.promptUpgrade();
        }
    }

    public void timerCanceled( Timer theTimer )
    {
    }

    public String getApplicationId()
    {
        return "ciscoheadset";
    }

    protected SLApplicationFeature getApplicationFeature()
    {
        // The feature is created on first use and then reused on every later call.
        if( appFeature == null )
        {
            appFeature = new SLApplicationFeature( getApplicationId(), 2, true, 0, null, 0 );
        }
        return appFeature;
    }

    /**
     * The application has no screen; invoking it does nothing.
     */
    protected void featureInvoked( Feature feature, int key )
    {
    }

    public boolean isShownInRunningApps()
    {
        return false;
    }

    protected String getResourceName()
    {
        return null;
    }

    protected void setHelpIds()
    {
    }

    public int getBundleId()
    {
        return 0;
    }

    protected Object getDynamicFeatureBundle()
    {
        return null;
    }
}
