/*
 * Runs as a system Module that opens one shared connection to the system D-Bus and hands out
 * proxies for several remote services. onLoad registers the trace category, connects to Qt and
 * tries the bus connection up to 120 times, a second apart. It then sets up the GUI service and
 * feature manager, ThousandEyes when the device supports it, the native bridge and the Webex
 * status service. Each service is cached in a static field. Its getter or init method fetches the
 * remote object only while a connection exists and the field is still null, and attaches the
 * matching signal handler in the same step. onUnload tears down Qt, native code, the feature
 * manager and the connection, then the trace category.
 */
package cip.dbus;

import cip.cfg.DeviceOtherCapabilities;
import cip.featuremanager.NativeFeatureManager;
import cip.qt.QtProvider;
import cip.sys.Module;

import com.cisco.CalendarService;
import com.cisco.CameraService;
import com.cisco.EdgeGatewayService;
import com.cisco.GuiAppService;
import com.cisco.ThousandEyesService;
import com.cisco.VoiceFeedbackInterface1;
import com.cisco.WebexStatusService;

import org.freedesktop.dbus.DBusConnection;
import org.freedesktop.dbus.exceptions.DBusException;

public final class DBusService extends Module
{
    /**
     * Shared by every static getter below. It stays null when every connection attempt in onLoad
     * fails, and each getter then returns its cached field unchanged, normally null.
     */
    private static DBusConnection dBusConnection = null;
    /**
     * Each service field is filled at most once while it is non-null. A failed lookup leaves it
     * null, so the next call tries again.
     */
    private static GuiAppService dBusGuiappService = null;
    private static EdgeGatewayService dBusEdgeGwService = null;
    private static VoiceFeedbackInterface1 dBusVoiceFbService = null;
    private static CameraService dBusCameraService = null;
    private static CalendarService dBusCalendarService = null;
    private static ThousandEyesService dBusThousandEyesService = null;
    private static NativeJavaDbusService dBusNativeJavaDbusService = null;
    private static WebexStatusService dBusWebexStatusService = null;

    @Override
    protected boolean onPreload()
    {
        return super.onPreload();
    }

    @Override
    protected boolean onLoad()
    {
        // Registered before anything else, so the connection errors logged below already have
        // their trace category.
        DBusServiceHelper.registerCategory();

        final boolean result = super.onLoad();
        // The Qt connection made here is undone first thing in onUnload.
        QtProvider.connectQt();

        // The standard DBUS_SYSTEM_BUS_ADDRESS setting, when given, names the system bus.
        final String address = System.getenv("DBUS_SYSTEM_BUS_ADDRESS");
        if (address != null && address.length() > 0) {
            DBusServiceHelper.DBUS_ADDRESS = address;
        }
        // Try up to 120 times to reach the system bus, waiting a second after each failure
        int count = 0;
        // Example: if the third attempt succeeds, two failures each slept a second and count ends
        // at 3. If all attempts fail, roughly 120 seconds of sleeping pass before onLoad carries
        // on with a null connection.
        while (dBusConnection == null && count< 120) {
            try {
                dBusConnection = DBusConnection.getConnection(DBusServiceHelper.DBUS_ADDRESS);
            } catch (Exception e) {
                DBusServiceHelper.error(this.getClass().getName(), "onLoad", "Failed to connect exception " + e.getMessage());
                try {
                    Thread.sleep(1000);
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            finally {
                // Counting in finally means a successful attempt also counts, so the limit is 120
                // attempts in total, not 120 failures.
                count++;
            }
        }
        if (dBusConnection == null) {
            DBusServiceHelper.error(this.getClass().getName(), "onLoad", "Dbus connection to system bus not initialized!");
        }
        else {
            // The GUI's input arrives as GuiAppService signals, so their handlers join the bus here.
            getGuiAppService();
            // Feature manager setup runs only with a live connection, while onUnload deinitialises
            // it whether or not a connection was made.
            NativeFeatureManager.init();
        }
        // ThousandEyes and Webex setup are called even without a connection, but both return at
        // once when it is null. The native service does not use this connection at all.
        if (DeviceOtherCapabilities.supportThousandEyes()) {
            initThousandEyesService();
        }
        initNativeJavaDbusService();
        initWebexStatusService();

        // The result reflects only super.onLoad(), so a failed bus connection does not make
        // loading fail.
        return result;
    }

    @Override
    protected void onUnload()
    {
        QtProvider.disconnectQt();
        // Native teardown runs before the bus connection is closed.
        dBusNativeJavaDbusService.deinitNativeJavaDbusService();
        try {
            NativeFeatureManager.deinit();
            if (null != dBusConnection) {
                DBusServiceHelper.debug(this.getClass().getName(), "onUnload", "try to close dbusconnection");
                dBusConnection.disconnect();
                DBusServiceHelper.debug(this.getClass().getName(), "onUnload", "dbus service stopped");
            }
        } catch (Exception e) {
            DBusServiceHelper.error(this.getClass().getName(), "onUnload", "Failed to disconnect exception " + e.getMessage());
        }
        super.onUnload();
        // The category is removed last, so the unload logging above can still be emitted.
        DBusServiceHelper.unregisterCategory();
    }

    /**
     * Lazily creates the GuiAppService proxy and, in the same step, subscribes
     * GuiAppDBusSignalHandler. Returns null when no connection exists or the lookup threw.
     */
    public static GuiAppService getGuiAppService()
    {
        if (dBusConnection != null && dBusGuiappService == null)
        {
            try
            {
                DBusServiceHelper.debug("cip.dbus.DBusService", "getGuiAppService", "setup guiAppService...");
                dBusGuiappService = (GuiAppService) dBusConnection.getRemoteObject("com.cisco.GuiAppService",
                        "/com/cisco/GuiAppService", GuiAppService.class);

                DBusServiceHelper.debug("cip.dbus.DBusService", "getGuiAppService", "add dbus signalHandlers...");
                // The proxy is stored before handlers are added, so if adding a handler throws,
                // later calls return the cached proxy and do not try the handlers again.
                new GuiAppDBusSignalHandler(dBusConnection).addSignalHandlers();
                DBusServiceHelper.debug("cip.dbus.DBusService", "getGuiAppService", "setup guiAppService done");
            }
            catch (DBusException e)
            {
                e.printStackTrace();
            }
        }
        DBusServiceHelper.debug("cip.dbus.DBusService", "getGuiAppService", "retrieve dbus_guiapp_service=" + dBusGuiappService);
        return dBusGuiappService;
    }

    /**
     * Same lazy pattern, but no signal handler is attached. Only calls made through this proxy
     * involve this service.
     */
    public static EdgeGatewayService getEdgeGatewayService()
    {
        if (dBusConnection != null && dBusEdgeGwService == null)
        {
            try
            {
                DBusServiceHelper.debug("cip.dbus.DBusService", "getEdgeGatewayService", "setup edgeGatewayService...");
                dBusEdgeGwService = (EdgeGatewayService) dBusConnection.getRemoteObject("com.cisco.EdgeGateway",
                        "/com/cisco/EdgeGateway", EdgeGatewayService.class);
            }
            catch (DBusException e)
            {
                e.printStackTrace();
            }
        }
        return dBusEdgeGwService;
    }

    /**
     * Follows getGuiAppService: on the first successful call it builds the proxy and then
     * subscribes VoiceFeedbackDBusSignalHandler.
     */
    public static VoiceFeedbackInterface1 getVoiceFeedbackService() 
    {
        if (dBusConnection != null && dBusVoiceFbService == null)
        {
            try
            {
                DBusServiceHelper.debug("cip.dbus.DBusService", "getVoiceFeedbackService", "setup voiceFeedbackService...");
                dBusVoiceFbService = (VoiceFeedbackInterface1) dBusConnection.getRemoteObject("com.cisco.VoiceFeedback",
                        "/com/cisco/VoiceFeedback", VoiceFeedbackInterface1.class);

                DBusServiceHelper.debug("cip.dbus.DBusService", "getVoiceFeedbackService", "add dbus signalHandlers...");
                new VoiceFeedbackDBusSignalHandler(dBusConnection).addSignalHandlers();
                DBusServiceHelper.debug("cip.dbus.DBusService", "getVoiceFeedbackService", "add dbus signalHandlers done");
            }
            catch (DBusException e)
            {
                e.printStackTrace();
            }
        }
        return dBusVoiceFbService;
    }

    /**
     * Nothing in onLoad calls this, so the camera proxy and its signal handler appear on first
     * use.
     */
    public static CameraService getCameraService()
    {
        if (dBusConnection != null && dBusCameraService == null)
        {
            try
            {
                DBusServiceHelper.debug("cip.dbus.DBusService", "getCameraService", "setup CameraService...");
                dBusCameraService = (CameraService) dBusConnection.getRemoteObject("com.cisco.CameraService", 
                        "/com/cisco/CameraService", CameraService.class);

                new CameraServiceDBusSignalHandler(dBusConnection).addSignalHandlers();
                DBusServiceHelper.debug("cip.dbus.DBusService", "getCameraService", "setup CameraService done");
            }
            catch (DBusException e)
            {
                e.printStackTrace();
            }
        }
        return dBusCameraService;
    }

    /**
     * Same first-use setup, here for the calendar proxy and CalendarServiceDBusSignalHandler.
     */
    public static CalendarService getCalendarService()
    {
        if (dBusConnection != null && dBusCalendarService == null)
        {
            try
            {
                DBusServiceHelper.debug("cip.dbus.DbusService", "getCalendarService", "setup CalendarService...");
                dBusCalendarService = (CalendarService) dBusConnection.getRemoteObject("com.cisco.CalendarService", 
                        "/com/cisco/CalendarService", CalendarService.class);

                new CalendarServiceDBusSignalHandler(dBusConnection).addSignalHandlers();
                DBusServiceHelper.debug("cip.dbus.DBusService", "getCalendarService", "setup CalendarService done");
            }
            catch (DBusException e)
            {
                e.printStackTrace();
            }
        }
        return dBusCalendarService;
    }

    /**
     * Called from onLoad only when DeviceOtherCapabilities allows ThousandEyes. It returns
     * nothing, so callers read the proxy through getThousandEyesService.
     */
    public static void initThousandEyesService()
    {
        if (dBusConnection != null && dBusThousandEyesService == null)
        {
            try
            {
                DBusServiceHelper.debug("cip.dbus.DbusService", "initThousandEyesService", "setup ThousandEyesService...");
                dBusThousandEyesService = (ThousandEyesService) dBusConnection.getRemoteObject("com.cisco.ThousandEyesService", 
                                                                                "/com/cisco/ThousandEyesService", ThousandEyesService.class);

                new ThousandEyesServiceDBusSignalHandler(dBusConnection).addSignalHandlers();
                DBusServiceHelper.debug("cip.dbus.DBusService", "initThousandEyesService", "setup ThousandEyesService done");
            }
            catch (DBusException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Never creates the proxy. It returns null until initThousandEyesService has succeeded.
     */
    public static ThousandEyesService getThousandEyesService()
    {
        return dBusThousandEyesService;
    }

    /**
     * Unlike the other services, this one needs no bus connection. The null check keeps the native
     * init to a single call.
     */
    public static void initNativeJavaDbusService()
    {
        if (dBusNativeJavaDbusService == null) {
            dBusNativeJavaDbusService = new NativeJavaDbusService();
            NativeJavaDbusService.initNativeJavaDbusService();
        }
    }

    /**
     * Null until initNativeJavaDbusService has run, which onLoad does on every load.
     */
    public static NativeJavaDbusService getNativeJavaDbusService()
    {
        return dBusNativeJavaDbusService;
    }

    /**
     * Handlers are attached before RegisterClient("java"), so signals sent once the client is
     * registered already have a receiver. An exception from either step leaves the proxy field
     * set.
     */
    public static void initWebexStatusService()
    {
        if (dBusConnection != null && dBusWebexStatusService == null) {
            try
            {
                DBusServiceHelper.error("cip.dbus.DbusService", "getWebexStatusService", "setup WebexStatusService...");
                dBusWebexStatusService = (WebexStatusService) dBusConnection.getRemoteObject("com.cisco.WebexStatus", 
                                                                            "/com/cisco/WebexStatus", WebexStatusService.class);
                new WebexStatusServiceDBusSignalHandler(dBusConnection).addSignalHandlers();
                dBusWebexStatusService.RegisterClient("java");
                DBusServiceHelper.error("cip.dbus.DBusService", "getWebexStatusService", "setup WebexStatusService done");
            }
            catch (DBusException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null until initWebexStatusService has succeeded. It never retries the lookup itself.
     */
    public static WebexStatusService getWebexStatusService()
    {
        return dBusWebexStatusService;
    }
}
