package cip.vpn;

import cip.app.BuiltInAppFactory;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.INotifier;
import cip.app.SLApplicationFeature;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.edge.DeviceAccessModeProperty;
import cip.edge.EdgeUtilities;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.l10n.PhraseTags;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.setg.IpStacksStateProperty;
import cip.setg.PortConfigProperty;
import cip.sipcc.JPlatUi;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.util.TimeFormat;

import java.util.Date;
import java.util.LinkedList;

/**
 * This application handles the VPN UI.
 */
@SuppressWarnings({"deprecation", "unchecked"})
public final class Vpn extends SLApplication
{

	// Passed as the class tag to each of the trace helpers below.
	private static final String CLASS_NAME = "cip.vpn.Vpn";

	public       static boolean urlTooLong = false;

	// Store the time of client successful connect
	public static Date    connectDate;
	// Set while the user is changing credentials; cancel() reads it to choose between restoring
	// the backed-up credentials and disabling VPN client mode.
	public static boolean isChangingCredential = false;
	// Set by runAutoDetect() only in its enable path; isAutoDetectRunning() reports it only while
	// this application instance exists and is active.
	public static boolean isRunningAutoDetect  = false;
	// Raw list holding the non-empty concentrator addresses in configured order, rebuilt by
	// setVpnUrlList(); holdOffConfigDownload() treats an empty list as nothing to wait for.
	public static LinkedList vpnUrlList = new LinkedList();

	public static int currentConcentrator   = 0;
	public static int numConcentratorsTried = 0;

	// Toast notification flags
	public static boolean connectingNotificationPresent = false;
	// Each flag is set by the matching start*Toast method, so repeated calls show one toast until
	// stopToast() clears the flag again.
	public static boolean retryNotificationPresent      = false;
	public static boolean disabledNotificationPresent   = false;

	// For cert failure problem
	public static boolean certFailure = false;

	// Created in onPreload() only after the native client initialised; initializeVpnProperties,
	// setNativeVpnProperties and isInEnterprise all dereference it, so they depend on a successful
	// preload.
	static VpnJni vpnJni;
	// Created in onPreload() beside vpnJni and disposed in myAppUnload().
	private static VpnNotificationHandler notificationHandler;

	// data
	private static Vpn _instance;
	// Set through setSettingsModel when the VPN screens live inside a settings menu; while it is
	// null, login and alert screens open as the overview's top component instead.
	private SLComponentModel settingsModel;
	// Replaced with a new VpnMenuModel each time vpn() opens the application while inactive, and
	// cleared by closeAlert().
	private SLComponentModel menuModel;
	// Current login screen model; null when no login screen is open, and reset by
	// requestClearVpnUI and closeAlert.
	private VpnLoginModel loginModel;
	// The single alert in use; displayAlert updates it in place when it still has focus, and
	// closeAlert or requestClearVpnUI drop it.
	protected VpnAlertModel alertModel;

	// Looked up lazily by getNotifier and cached once a non-null interface is found.
	private static INotifier notifier = null;

	// Toasts
	public static final int VPN_DISABLED_TOAST = 1;
	// Keys accepted by getVpnStatusToast; any other value makes it return null.
	public static final int VPN_CONNECTING_TOAST = 2;
	public static final int VPN_RETRY_CONNECTION_TOAST = 3;
	public static final int VPN_CONNECTED_TOAST = 4;

	// Hold the last notification built for each toast key; stopToast hides these same objects, so
	// they must match what was passed to startToastNotification.
	static SLNotification vpnDisabledToast = null;
	static SLNotification vpnConnectingToast = null;
	static SLNotification vpnRetryConnectionToast = null;
	static SLNotification vpnConnectedToast = null;

	// Vpn properties
	static VpnStateProperty vpnStateProperty;

	// Registered as "device.vpn.mode", where true means client mode is on; setting it and
	// committing is how cancel() and runAutoDetect() switch the client.
	static BooleanProperty vpnClientModeProperty;

	// Registered as "device.vpn.uistate"; updateVpnUIState writes one of the VPN_UI_* values below
	// and handleVpnUIState maps each value to a screen action.
	static IntegerProperty  vpnUiStateProperty;
	public static final int VPN_UI_IDLE = 1;
	public static final int VPN_UI_APP_CLOSE = 2;
	public static final int VPN_UI_LOGIN = 3;
	public static final int VPN_UI_CONNECTING_ALERT = 4;
	public static final int VPN_UI_ALL_FAILED_ALERT = 5;
	public static final int VPN_UI_CERT_FAILED_ALERT = 6;
	public static final int VPN_UI_CREDENTIAL_ALERT = 7;
	public static final int VPN_UI_ALERT_CLOSE = 8;
	public static final int VPN_UI_MODE_CHANGE = 9;

	// Plain flag exposed only through setRetryConnection and retryConnection().
	private static boolean retryConnection = false;

	// Guards initializeVpnStateMachine so the enabled-state startup runs at most once, although
	// auto detect may still run on each call.
	private static boolean initialized = false;

	public static int numRetriesWithSameUrl;

	// Built lazily by getApplicationFeature and then reused.
	private        SLApplicationFeature feature;
	// Created and initialized in myAppLoad, and disposed first in disposeVpnProperties.
	private        VpnPropertyListener  vpnPropertyListener = null;
	// Reset to false by cancel() when a credential change is abandoned.
	public static  boolean              userInitiateCancel = false;
	public static  boolean              timeShiftChanged = false;

	// Registered as "device.vpn.login"; turnOnDisplay sets it to 1 when the LCD is off, and it
	// stays null if property setup failed before reaching it.
	private static IntegerProperty vpnLoginProperty;

	// Credentials saved before a change, so that a cancel can restore them
	private static String  userIdBackup = "";
	// An empty string means no backup is held, so the restore methods leave the live property
	// unchanged.
	private static String  passwordBackup = "";

	// Cleared by holdOffConfigDownload whenever it decides to hold the download.
	public static boolean configDownloaded   = false;
	// Mirrors the most recent result of holdOffConfigDownload.
	public static boolean heldOffConfigDownload   = false;

	// True while a VPN login or alert screen sits on top of this app's overview rather than inside
	// a settings menu; requestClearVpnUI and closeAlert close the app only while it is set.
	public static boolean overviewOpen = false;

	// Result of vpnJni.vpnClientAutoDetect that isInEnterprise counts as being inside the
	// enterprise.
	private static final int IN_ENTERPRISE = 0;

	// VPN Active Interface Values
	public static final int ACTIVE_INTERFACE_WIRED = 0;
	// Values read from "device.settings.network.activeinterface" and compared by isWiredLanActive.
	public static final int ACTIVE_INTERFACE_WLAN = 1;

	// Returns null until initializeAppUIComponent has run from myAppLoad, because that is the only
	// place _instance is assigned.
	public static Vpn getInstance()
	{
		return _instance;
	}

	// The three trace helpers tag every message with CLASS_NAME and the calling method's name, so
	// each caller only passes its method name and text.
	private static void warn(String method, String message)
	{
		TraceDefaults.warn(CLASS_NAME, method, message);
	}

	private static void notice(String method, String message)
	{
		TraceDefaults.notice(CLASS_NAME, method, message);
	}

	private static void debug(String method, String message)
	{
		TraceDefaults.debug(CLASS_NAME, method, message);
	}

	/**
	 * This method is called when the application loads.
	 *
	 * @return true if onPreload was successfully performed, false otherwise.
	 */
	@Override
	public boolean onPreload()
	{
		// Preload succeeds only if the superclass preload and the native client start both
		// succeed; a Throwable is logged and leaves the flag as it stood when the throw happened.
		String methodName = "onPreload";
		boolean flag = super.onPreload();
		try
		{
			if (flag)
			{
				debug(methodName, "to start vpn client");
				// Only a return of 1 counts as success; any other value skips creating the JNI
				// bridge, the properties and the notification handler.
				if( NativeVpn.initNativeVpnClient() != 1 ) {
					warn(methodName, "NativeVpn.initNativeVpnClient FAILED" );
					flag = false;
				}
				else {
					// vpnJni must exist before initializeVpnProperties, which seeds the username,
					// password and mode properties from the native client.
					vpnJni = new VpnJni(this.getQueueManager());
					debug(methodName, "VPN Jni is initialized");
					initializeVpnProperties();
					debug(methodName, "VPN Properties is initialized");
					notificationHandler = new VpnNotificationHandler(this.getQueueManager());
					debug(methodName, "VPN Notification is initialized");
				}
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			warn(methodName, t.getMessage());
		}
		return flag;
	}

	/**
	 * Initialize VPN properties
	 */
	private void initializeVpnProperties()
	{
		String methodName = "initializeVpnProperties";
		String propName = "";
		PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
		try
		{
			// propName is kept up to date for the property being looked up, while the steps run
			// strictly in order.
			propName = "device.vpn.state";
			// Create VPN status property
			VpnStateProperty.createDefaultProperty();
			// Get access interface to the VPN status property
			vpnStateProperty = (VpnStateProperty) SystemManager.getPropertyManager().getProperty(propName);

			// Username and password start from the values the native client reports, not from an
			// empty default.
			StringProperty username = new StringProperty(vpnJni.getVpnClientUserId());
			propertyManager.addProperty(username, "device.vpn.username", false);
			StringProperty password = new StringProperty(vpnJni.getVpnClientPassword());
			propertyManager.addProperty(password, "device.vpn.passwd", false);

			// A native mode of 1 maps to true; any other value maps to false.
			if (vpnJni.getVpnClientMode() == 1) {
				vpnClientModeProperty = new BooleanProperty(true);
			} else {
				vpnClientModeProperty = new BooleanProperty(false);
			}
			propertyManager.addProperty(vpnClientModeProperty, "device.vpn.mode", false);
			propName = "device.vpn.mode";
			// The field is reassigned from the property manager, the same way vpnStateProperty is
			// obtained above.
			vpnClientModeProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty(propName);

			// Both history properties are created only when absent, so an existing one is never
			// replaced here.
			if (!propertyManager.propertyExists("device.vpn.pastconnections")) {
				propertyManager.addProperty(new VpnPastConnectionsProperty(10), "device.vpn.pastconnections", true);
			}
			if (!propertyManager.propertyExists("device.vpn.failedconnections")) {
				propertyManager.addProperty(new VpnPastConnectionsProperty(10), "device.vpn.failedconnections", true);
			}

			// The login property is reused when it already exists, and created with value 0
			// otherwise.
			if (!SystemManager.getPropertyManager().propertyExists("device.vpn.login"))
			{
				vpnLoginProperty = new IntegerProperty(0);
				SystemManager.getPropertyManager().addProperty(vpnLoginProperty, "device.vpn.login", false);
			}
			else
			{
				vpnLoginProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.vpn.login");
			}

			// The UI state always starts as VPN_UI_IDLE.
			vpnUiStateProperty = new IntegerProperty(Vpn.VPN_UI_IDLE);
			SystemManager.getPropertyManager().addProperty(vpnUiStateProperty, "device.vpn.uistate", false);

		}
		catch (PropertyException e)
		{
			// A PropertyException ends the whole sequence, so properties after the failing one
			// stay unregistered and their fields may stay null.
			warn(methodName, e.toString());
		}
	}

	/**
	 * Initialize the application UI component
	 */
	private void initializeAppUIComponent()
	{
		// The overview model, view and app data are built only once; later calls just refresh
		// _instance.
		if ( theTaskContainer == null ) {
			theTaskContainer = new OverviewModel(this, menuModel);
			SLFullDisplay lTaskComponentDisplay = new SLFullDisplay("");

			// Associate the SettingsComponent to the Display and the Application.
			overviewView = new OverviewView((OverviewModel) theTaskContainer, lTaskComponentDisplay);
			// Store the reference as an OverviewModel. This will prevent us from
			// having to typecast the reference all of the time.
			overviewModel = (OverviewModel) theTaskContainer;

			/*
			  The BuiltInAppData contains a bundle id field and a graphics type
			 * field. They are used together to identify an image an app will use
			 * for an icon.
			 */
			super.setAppData(BuiltInAppFactory.createAppData(getApplicationId()));

			// Turn on events from the container. This will start the container
			// monitoring for user events.
			theTaskContainer.initialize();
		}

		// Keep an instance for convenience.
		_instance = this;
	}

	/**
	 * Clear the cached username and password.
	 */
	public static void vpnClearUsernamePasswordCache()
	{
		debug("vpnClearUsernamePasswordCache", "enter");
		vpnClearUsernameCache();
		vpnClearPasswordCache();
	}

	public static void vpnClearUsernameCache()
	{
		debug("vpnClearUsernameCache", "enter");
		// A missing property is skipped without a warning; an existing one has its value set to an
		// empty string with no commit.
		if (Property.propertyExists("device.vpn.username"))
		{
			StringProperty username = (StringProperty) SystemManager.getPropertyManager().getProperty("device.vpn.username");
			 username.setValue("");
		}
	}

	public static void vpnClearPasswordCache()
	{
		debug("vpnClearPasswordCache", "enter");
		if (Property.propertyExists("device.vpn.passwd"))
		{
			StringProperty username = (StringProperty) SystemManager.getPropertyManager().getProperty("device.vpn.passwd");
			 username.setValue("");
		}
	}

	private void setNativeVpnProperties()
	{
		String methodName = "setNativeVpnProperties";
		// If hash1 is empty, it means vpn configuration is cleared
		if( !((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash1")).getValue().equals("") )
		{
			// MTU, the fail-connect timer (id 3), certificate hashes in slots 1 to 10 and the host
			// id check flag are pushed only when hash1 is set.
			vpnJni.setVpnClientMTU(((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.mtu")).getValue());
			vpnJni.setVpnClientTimer(3, ((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.failconnecttime")).getValue());
			vpnJni.setVpnClientCertHash(((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash1")).getValue(), 1);
			vpnJni.setVpnClientCertHash(((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash2")).getValue(), 2);
			vpnJni.setVpnClientCertHash(((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash3")).getValue(), 3);
			vpnJni.setVpnClientCertHash(((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash4")).getValue(), 4);
			vpnJni.setVpnClientCertHash(((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash5")).getValue(), 5);
			vpnJni.setVpnClientCertHash(((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash6")).getValue(), 6);
			vpnJni.setVpnClientCertHash(((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash7")).getValue(), 7);
			vpnJni.setVpnClientCertHash(((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash8")).getValue(), 8);
			vpnJni.setVpnClientCertHash(((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash9")).getValue(), 9);
			vpnJni.setVpnClientCertHash(((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.hash10")).getValue(), 10);
			vpnJni.setVpnClientHostIDCheckEnabled(((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.enablehostidcheck")).getValue());
		}
		// The support tag is read whether or not hash1 is set, so the DTLS mode is chosen and set
		// on every call.
		String customerSupportTag = ((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.customersupporttag")).getValue();
		// This customer support tag selects DTLS 1.0 instead of DTLS 1.2
		int tagIndex = customerSupportTag.indexOf("CSCvz21348");
		if(tagIndex != -1){
		    debug( methodName, "set DTLS version to DTLS1.0");
		    vpnJni.setVpnClientDTLSMode(NativeVpn.VPN_CLIENT_DTLS_MODE_DTLSv1);
		}else{
		    debug( methodName, "set DTLS version to DTLS1.2");
		    vpnJni.setVpnClientDTLSMode(NativeVpn.VPN_CLIENT_DTLS_MODE_DTLSv12);
		}
		// Called last, after all setters above, including when the hash block was skipped.
		vpnJni.saveVpnClientConfiguration();
	}

	// Rebuilds the list in address1, address2, address3 order, skipping empty values; for example
	// "", "a", "b" yields ["a", "b"], so index 0 is then address2.
	static void setVpnUrlList()
	{
		String address1 = ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.address1")).getValue();
		String address2 = ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.address2")).getValue();
		String address3 = ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.address3")).getValue();

		vpnUrlList.clear();
		if (address1.length() > 0)
		{
			vpnUrlList.add(address1);
		}
		if (address2.length() > 0)
		{
			vpnUrlList.add(address2);
		}
		if (address3.length() > 0)
		{
			vpnUrlList.add(address3);
		}
	}

	/**
	 * Dispose VPN properties
	 */
	private void disposeVpnProperties()
	{
		// The listener is disposed before its properties are removed; any PropertyException stops
		// the remaining removals and is only logged.
		try {
			vpnPropertyListener.dispose();
			SystemManager.getPropertyManager().removeProperty("device.vpn.mode");
			SystemManager.getPropertyManager().removeProperty("device.vpn.state");
			SystemManager.getPropertyManager().removeProperty("device.vpn.username");
			SystemManager.getPropertyManager().removeProperty("device.vpn.passwd");
			SystemManager.getPropertyManager().removeProperty("device.vpn.login");
			SystemManager.getPropertyManager().removeProperty("device.vpn.uistate");
		}
		catch (PropertyException e) {
			warn("disposeVpnProperties", e.toString());
		}
	}

	/**
	 * Initialize the VPN state machine
	 */
	private static void initializeVpnStateMachine()
	{
	    // The mode is captured before auto detect, because runAutoDetect may change it.
	    boolean doStartup = (vpnClientModeProperty.getValue()); // if vpn is already enabled then do startup
		// Auto detect runs on every call while the autonetdetect setting is true, even after
		// initialization.
		if (((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.autonetdetect")).getValue() == true) {
		    runAutoDetect();
		}
		if (!initialized)
		{
			// Startup runs only if the mode was true both before and after auto detect; for
			// example, enabled then disabled by detection gives no startup, and disabled then
			// enabled is left to the commit in runAutoDetect.
			if (doStartup && vpnClientModeProperty.getValue()) // if vpn client was enabled at init, and remains enabled after performing auto detect
			{
				VpnStateHandler.handleVPN_ENABLED_STATE();
			}
			initialized = true;
		}
	}

	// Returns true if the config file download has to wait for the VPN connection.
	public static boolean holdOffConfigDownload()
	{
		// Checks run in order: off-prem edge mode, then an empty URL list, then the state machine,
		// and only the last can return true.
		String methodName = "holdOffConfigDownload";

		// If phone is working in off-prem mode, don't hold off config file download
		if( DeviceNetworkCapabilities.supportsEdgeHuron() && EdgeUtilities.isInOffPremMode() )
		{
			// This path returns before initializeVpnStateMachine, so auto detect does not run from
			// here in off-prem mode.
			warn(methodName, "Do not hold off config file download if phone is working in mode:"+ DeviceAccessModeProperty.deviceAccessModeToString(DeviceAccessModeProperty.getMode(), false));
			heldOffConfigDownload  = false;
			return false;
		}

		// return false if vpn url list is empty
		if(vpnUrlList.size() <= 0) {
			// An empty list also returns before initializeVpnStateMachine, so neither auto detect
			// nor startup runs from this call.
			notice(methodName, "vpn url list is empty!!!");
			heldOffConfigDownload = false;
			return false;
		}
		// initialize vpn state machine if it is not initialized
		initializeVpnStateMachine();
		// hold off the download while the enabled vpn client is not connected
		if(vpnClientModeProperty.getValue() && vpnStateProperty.getValue() != 5) {
			// Holding off also marks the configuration as not downloaded.
			heldOffConfigDownload = true;
			configDownloaded      = false;
			return true;
		}
		// Reached when client mode is off or the state equals 5.
		heldOffConfigDownload = false;
		return heldOffConfigDownload;
	}

	/**
	 * @return true if VPN is supported and configured, false otherwise
	 */
	public static boolean isVpnConfigured()
	{
		// Returns false when VPN is unsupported or "device.vpn.configured" has not been created.
		if(! DeviceNetworkCapabilities.supportVpn()) return false;
		if( SystemManager.getPropertyManager().propertyExists("device.vpn.configured")) {
			return ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.vpn.configured")).getValue();
		}
		return false;
	}

	/**
	 * @return true if the VPN is connected, false otherwise
	 */
	public static boolean isConnected()
	{
		return VpnStateProperty.isVpnConnected();
	}
	
	public static boolean isEnabled()
	{
		return vpnClientModeProperty.getValue();
	}

	// Builds a new notification on each call and overwrites the matching static field, so
	// stopToast later hides the most recently built one; an unknown key returns null and leaves
	// all fields unchanged.
	public static SLNotification getVpnStatusToast(int toastName)
	{
		SLNotification lToast = null;
		switch(toastName)
		{
			case VPN_DISABLED_TOAST:
				vpnDisabledToast = new SLNotification(1, 3000, PhraseTags.getPhraseText(4300), "", 2);
				lToast = vpnDisabledToast;
				break;

			case VPN_CONNECTING_TOAST:
				vpnConnectingToast = new SLNotification(1, 3000, PhraseTags.getPhraseText(4251), "", 2);
				lToast = vpnConnectingToast;
				break;

			case VPN_RETRY_CONNECTION_TOAST:
				vpnRetryConnectionToast = new SLNotification(1, 3000, PhraseTags.getPhraseText(4291), "", 2);
				lToast = vpnRetryConnectionToast;
				break;

			case VPN_CONNECTED_TOAST:
				// The connected toast passes one more constructor argument than the other three.
				vpnConnectedToast = new SLNotification(1, 3000, PhraseTags.getPhraseText(4303), "", 2, 16);
				lToast = vpnConnectedToast;
				break;

			default:
				break;
		}
		return lToast;
	}

	@Override
	protected boolean getUsesSystemQueue() 
	{
		return false;
	} 

	/**
	 * This method returns the application's id.
	 *
	 * @return String containing the application id.
	 */
	protected String getApplicationId()
	{
		return "vpn";
	}

	public boolean isDataUnsaved() 
	{ 
		return false; 
	}

	/**
	 * This method is called when a feature associated with the VPN application
	 * is invoked by the UI framework.
	 *
	 * @param feature an Feature object containing information regarding the
	 *   feature.
	 */
	protected void featureInvoked(Feature feature, int featureSourceId) 
	{
		// Every invocation, whatever the feature or source id, is routed to vpn().
		vpn();
	}

	/**
	 * This method is called when the vpn feature is invoked by the UI framework.
	 */
	public void vpn()
	{
		// Toggles the app: in focus it closes; inactive it builds a fresh menu model and raises;
		// active but unfocused it is only raised.
		if (isInFocus())
		{
			requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
		}
		else if (!isActive())
		{
			menuModel = new VpnMenuModel();
			new SLComponentView(menuModel, new SLFullDisplay(""));
			overviewModel.setTopComponent(menuModel);
			raise();
		}
		else
			raise();
	}
	
	// A null service leaves the cache null, so the next call tries the lookup again.
	public static INotifier getNotifier()
	{
		if(notifier == null)	
		{
		    Service service = (Service) SystemManager.getService(INotifier.class);
		    notifier = (INotifier) (service == null ? null : service.getInterface(INotifier.class));		
		}
		return(notifier);		
	}

	public void cancel()
	{
		debug("cancel", "enter");
		// Cancelled during change username and password
		if (isChangingCredential)
		{
			restoreUserId();
			restorePassword();
			userInitiateCancel    = false;
			updateVpnUIState(VPN_UI_IDLE);
			isChangingCredential  = false;		// this value must be set AFTER updateVpnUIState();
		}
		// Cancelled during enabled VPN
		else
		{
			// Outside a credential change, cancel disables client mode: it shows the disabled
			// toast, then commits false to "device.vpn.mode".
			startDisabledToast();
			vpnClientModeProperty.setValue(false);
			vpnClientModeProperty.commit();
		}
	}

	public SLComponentModel getSettingsModel()
	{
		return(settingsModel);
	}

	public void setSettingsModel(SLComponentModel aSettingsModel)
	{
		this.settingsModel = aSettingsModel;
	}

	public static void updateVpnUIState(int state)
	{
		// The value is set and committed at once; handleVpnUIState holds the screen action for
		// each value.
		IntegerProperty uiState = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.vpn.uistate");
		uiState.setValue(state);
		uiState.commit();
	}

	public void handleVpnUIState(int state)
	{
		debug("handleVpnUIState", "uiState=" + state);
		// VPN_UI_MODE_CHANGE and any unlisted value fall to the default branch and do nothing.
		switch (state)
		{
		case VPN_UI_IDLE:
			requestClearVpnUI(false);
			break;
		case VPN_UI_APP_CLOSE:
			requestClearVpnUI(true);
			break;
		case VPN_UI_LOGIN:
			openCredentialWindow();
			break;
		case VPN_UI_CERT_FAILED_ALERT:
		case VPN_UI_ALL_FAILED_ALERT:
		case VPN_UI_CONNECTING_ALERT:
		case VPN_UI_CREDENTIAL_ALERT:
			displayAlert(state);
			break;
		case VPN_UI_ALERT_CLOSE:
			closeAlert();
			break;
		default:
			break;
		}
	}

	public void openCredentialWindow()
	{
		// If a login screen already exists but lacks focus, it only asks for focus back and builds
		// no new screen.
		if (loginModel != null && ! loginModel.getApplicationProxy().isAppInFocus()) {
			loginModel.getApplicationProxy().requestAppFocus();
			return;
		}
		// Auth method 0 shows username and password, 1 shows password only, and any other value
		// shows no login screen.
		int authMethod = getAuthMethod();
		if (authMethod == 0)
		{
			displayUsernameAndPasswordScreen();
		}
		else if (authMethod == 1)
		{
			displayPasswordScreen();
		}
	}

	public void displayUsernameAndPasswordScreen()
	{
		debug("displayUsernameAndPasswordScreen", "enter");
		// The constructor argument matches the auth method that selected this screen.
		loginModel = new VpnLoginModel(0);
		displayLoginScreen(loginModel);
	}

	public void displayPasswordScreen()
	{
		debug("displayPasswordScreen", "enter");
		loginModel = new VpnLoginModel(1);
		displayLoginScreen(loginModel);
	}

	private void displayLoginScreen(SLComponentModel theLoginModel)
	{
		String methodName = "displayLoginScreen";
		// The view is built for its side effect on the model; its reference is not kept.
		new SLComponentView(theLoginModel,
			new SLFullDisplay("enter"));
		VpnLoginModel.connectingScreenShowing = false;

		// With no settings menu, the login screen becomes the overview's top component; otherwise
		// it opens as a child of the settings model.
		if(settingsModel == null) 
		{
			overviewModel.setTopComponent(theLoginModel);
			overviewOpen = true;
			raise();
		} 
		else
		{
			debug(methodName, "login model opened as menu child");
			settingsModel.addChild(theLoginModel);
			settingsModel.openChild(theLoginModel.getName());
			// Set focus to the VPN login screen, otherwise it is under the menu
			if ( ! theLoginModel.getApplicationProxy().isAppInFocus()) {
				raise();
			}
		}
		// The display is handled before stopToast, so connecting, retry and disabled toasts are
		// hidden once the login screen is up.
		turnOnDisplay();
		debug(methodName, "to stop toast");
		stopToast();
	}

	private void requestClearVpnUI(boolean closeApp)
	{
		String methodName = "requestClearVpnUI";

		// The VpnLoginModel cancel flag is cleared only when a login model exists.
		if (loginModel != null) {
			VpnLoginModel.toBeCanceled = false;
		}

		// Standalone case: the app is closed only when the overview is open and a login or alert
		// model exists.
		if (settingsModel == null)
		{
			if (overviewOpen && (loginModel != null || alertModel != null))
			{
				debug(methodName, "close VPN application");
				requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
				overviewOpen = false;
			}
		}
		// This check has to be done before we clear the variables
		else if( closeApp )		// wake up key had requested close app
		{
			debug(methodName, "close SettingsMenu application");
			settingsModel.getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);			
		}
		else if (loginModel != null)
		{
			// This is to avoid null pointer exception during restart
			if(loginModel.getParent() != null) {
				debug(methodName, "parent " + loginModel.getParent().getName() + " remove child:" + loginModel.getName());
				loginModel.getParent().removeChild(loginModel);
			}
		}
		else if (alertModel != null && alertModel.getParent() != null)
		{
			// This is to avoid null pointer exception when alert model is getting out of the menu screen
			debug(methodName, "parent " + alertModel.getParent().getName() + " remove child:" + alertModel.getName());
			alertModel.getParent().removeChild(alertModel);
		}

		// Both references are dropped on every path, whichever branch ran.
		loginModel = null;
		alertModel = null;
	}

	// Maps each alert type to a prompt, a VPN state and a prompt type: certificate, all-failed and
	// credential alerts use type 2, and connecting uses state 4 with type 5; the title always
	// stays empty.
	private void displayAlert(int alertType)
	{
		String methodName = "displayAlert";
		debug(methodName, "uiState=" + alertType);
		String title = "";
		String prompt = "";
		int vpnState = 0;
		int type = 0;
		switch (alertType)
		{
		case VPN_UI_CERT_FAILED_ALERT:
			prompt = PhraseTags.getPhraseText(4278);
			vpnState = 0;
			type = 2;
			break;
		case VPN_UI_ALL_FAILED_ALERT:
			prompt = PhraseTags.getPhraseText(4280);
			vpnState = 0;
			type = 2;
			break;
		case VPN_UI_CONNECTING_ALERT:
			prompt = PhraseTags.getPhraseText(4251);
			vpnState = 4;
			type = 5;
			break;
		case VPN_UI_CREDENTIAL_ALERT:
			prompt = PhraseTags.getPhraseText(4279);
			vpnState = 3;
			type = 2;
			break;
		default:
			break;

		}

		// Any other alert type leaves the prompt empty and returns before alertModel is touched.
		if (prompt.isEmpty())
		{
			return;
		}

		// An alert that has lost focus is closed first, so a new one is built below instead of
		// being updated out of sight.
		if ((alertModel != null) && (alertModel.getApplicationProxy() != null) && !alertModel.getApplicationProxy().isAppInFocus())
		{
			closeAlert();
		}
		
		// A focused alert is updated in place rather than rebuilt.
		if (alertModel != null)
		{
			debug(methodName, "update the alert");
			alertModel.setTitle(title, true);
			alertModel.setPrompt(prompt, type, true);
			alertModel.setVpnState(vpnState);
		}
		else
		{
			debug(methodName, "create a new alert");
			alertModel = new VpnAlertModel(title, prompt, vpnState, type);
			SLFullDisplay lAlertDisplay = new SLFullDisplay("");
			new SLComponentView(alertModel, lAlertDisplay);

			// if the alert is opened as a stand-alone screen
			if (settingsModel == null && VpnLoginModel.getInstance() == null)
			{
				overviewModel.setTopComponent(alertModel);
				raise();
				overviewOpen = true;
			}
			// if the alert is opened within another screen
			else
			{
				if (VpnLoginModel.getInstance() != null)
				{
					VpnLoginModel.getInstance().addChild(alertModel);
					VpnLoginModel.getInstance().openChild(alertModel.getName());
				}
				else if (settingsModel != null)
				{
					settingsModel.addChild(alertModel);
					settingsModel.openChild(alertModel.getName());
				}
				
				// Set focus to the VPN alert screen, otherwise it is under the login screen
				if ( ! alertModel.getApplicationProxy().isAppInFocus())
					alertModel.getApplicationProxy().requestAppFocus();
			}
		}
	}

	// A child alert is removed from its parent; a standalone alert closes the app only while
	// overviewOpen is set, and the finally block clears the flags even if closing throws.
	public void closeAlert()
	{
		if (alertModel != null)
		{
			// if the alert is opened within another screen
			if (alertModel.getParent() != null)
			{
				alertModel.getParent().removeChild(alertModel);
			}
			// if the alert is opened as a stand-alone screen
			else
			{
				if (overviewOpen)
				{
					try {
						requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
					} catch(Throwable t) {
						TraceDefaults.traceInterface.printStackTrace(t);
					} finally {
						overviewOpen = false;
						loginModel = null;
						menuModel = null;
					}
				}
			}
			
			// Cleared on both paths, so a later displayAlert always builds a new alert.
			alertModel = null;
		}
	}

	public static void setRetryConnection(boolean retry)
	{
		retryConnection = retry;
	}

	public static boolean retryConnection()
	{
		return retryConnection;
	}

	public static void startConnectingToast()
	{
		// The flag is set even when no notifier is available, and stays set until stopToast clears
		// it.
		if(connectingNotificationPresent == false)
		{
			if (getNotifier() != null)
				getNotifier().startToastNotification(getVpnStatusToast(VPN_CONNECTING_TOAST));
			connectingNotificationPresent = true;
		}		
	}
	
	public static void startRetryToast()
	{
		if(retryNotificationPresent == false)
		{
			if (getNotifier() != null)
				getNotifier().startToastNotification(getVpnStatusToast(VPN_RETRY_CONNECTION_TOAST));
			retryNotificationPresent = true;
		}
	}
	
	public static void startDisabledToast()
	{
		if(disabledNotificationPresent == false)
		{
			if (getNotifier() != null)
				getNotifier().startToastNotification(getVpnStatusToast(VPN_DISABLED_TOAST));
			disabledNotificationPresent = true;
		}	
	}
	
	// Each shown toast is hidden through the notification last built for it, and its flag is
	// cleared even without a notifier; the connected toast is not handled here.
	public static void stopToast()
	{
		if(connectingNotificationPresent)
		{
			if (getNotifier() != null)
				getNotifier().hideToastNotification(vpnConnectingToast);
			connectingNotificationPresent = false;
		}
		if(retryNotificationPresent)
		{
			if (getNotifier() != null)
				getNotifier().hideToastNotification(vpnRetryConnectionToast);
			retryNotificationPresent = false;
		}
		if(disabledNotificationPresent)
		{
			if (getNotifier() != null)
				getNotifier().hideToastNotification(vpnDisabledToast);
			disabledNotificationPresent = false;
		}
	}

	/**
	 * This method is called when the application is being loaded.
	 * 
	 */
	protected boolean myAppLoad()
	{
		// UI comes first so _instance is set, then the property listener; credentials are cleared
		// after a power loss before the configuration is pushed to the native client and the URL
		// list is built.
		String methodName = "myAppLoad";
		initializeAppUIComponent();
		vpnPropertyListener = new VpnPropertyListener();
		vpnPropertyListener.initialize();

		// Clear the cached credentials after a power loss
		if(JPlatUi.isPowerLoss()) {
			vpnClearUsernamePasswordCache();
		}
		setNativeVpnProperties();
		setVpnUrlList();
		// The three serviceability commands registered here are unregistered in myAppUnload.
		TraceDefaults.traceManager.registerCmd(VpnServiceability.showVpnConfiguration, VpnServiceability.showVpnConfigurationListener);
		TraceDefaults.traceManager.registerCmd(VpnServiceability.showVpnStatus, VpnServiceability.showVpnStatusListener);
		TraceDefaults.traceManager.registerCmd(VpnServiceability.showVpnStatistics, VpnServiceability.showVpnStatisticsListener);
		return true;
	}

	/**
	 * This method is called when the application is being unloaded.
	 */
	protected void myAppUnload()
	{
		// A tunnel-down event is reported while the state still reads connected, before the native
		// client is disposed.
		if(isConnected()) {
			// Tunnel disrupts due to phone restart
			VpnNotificationHandler.handleTunnelDown("Phone restart");
		}
		// unload vpn related data structures
		NativeVpn.disposeNativeVpnClient();
		vpnJni.disposeInterface();
		notificationHandler.disposeInterface();
		disposeVpnProperties();
		TraceDefaults.traceManager.unregisterCmd(VpnServiceability.showVpnConfiguration);
		TraceDefaults.traceManager.unregisterCmd(VpnServiceability.showVpnStatus);
		TraceDefaults.traceManager.unregisterCmd(VpnServiceability.showVpnStatistics);
	}

	/**
	 * Returns the name of the application.
	 * 
	 * Note: The VPN application does not have a name since it is a UI Model
	 * which does not display content.
	 */
	protected String getResourceName() 
	{
		return(null);
	}

	/**
	 * This method returns a static Feature object associated with the
	 * VPN application.
	 * 
	 * @return the feature object
	 */
	protected SLApplicationFeature getApplicationFeature() {
		// Created once with its phrase text and reused on later calls.
		if (feature == null) {
			feature = new SLApplicationFeature(PhraseTags
					.getPhraseText(1133), 2,
					true, 0, null, 0);
		}
		return feature;
	}

	protected Object getDynamicFeatureBundle() 
	{
		return(null);
	}

	public int getBundleId() {
		return(0);
	}

	protected void setHelpIds() 
	{
	}

	public static int getActiveInterface()
	{
		int result = ACTIVE_INTERFACE_WIRED;
		try
		{
		    // Any exception, including a missing property, is printed and leaves the default
		    // ACTIVE_INTERFACE_WIRED.
		    result = ((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.activeinterface")).getValue();
		}
		catch( Exception e ) {e.printStackTrace();}
		return result;
	}

	public static boolean isWiredLanActive()
	{
		return (getActiveInterface() == ACTIVE_INTERFACE_WIRED);
	}

	// Returns "0" when no connect date exists or its time is 0; otherwise formats the milliseconds
	// since connecting, for example formatCounterString(90000) when connected 90 seconds ago.
	public static String getElapsedTime()
	{
        long startTime = 0;
        if(connectDate != null)
        {
            startTime = connectDate.getTime();
        }
		if (startTime != 0)
		{
			long now = System.currentTimeMillis();
			return TimeFormat.formatCounterString(now - startTime);
		}
		else {
			return "0";
		}
	}

	// Skipped in edge, Huron, MRA or unknown service mode and when neither IPv4 nor IPv6 is valid;
	// otherwise it turns client mode off inside the enterprise and on outside it.
	static void runAutoDetect(){
		String methodName ="runAutoDetect";

        //When in Edge mode, bypass auto detect
		if(EdgeUtilities.isInEdgeMode()){
		    warn(methodName, "bypass auto-netowrk-detection for VPN since phone is working under CE mode");
			return;
		}
        //When in Huron mode, bypass auto detect
		if(EdgeUtilities.isInHuronMode()){
		    warn(methodName, "bypass auto-netowrk-detection for VPN since phone is working under Huron mode");
			return;
		}
        //When in MRA mode, bypass auto detect
		if(EdgeUtilities.isInMraMode()){
		    warn(methodName, "bypass auto-netowrk-detection for VPN since phone is working under MRA mode");
			return;
		}

        //When in Unknown mode, bypass auto detect
		if(EdgeUtilities.isModeUnknown()){
		    warn(methodName, "bypass auto-netowrk-detection for VPN since phone has not determined the service mode");
			return;
		}

		//only run this auto detect routine if ipv4 or ipv6 is valid
		IpStacksStateProperty ipStacks = (IpStacksStateProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate");

		debug(methodName, "IP_VALID = " + ipStacks.isIPv4Valid() + " (" + ipStacks.IPv4StatetoString() + ")");
		debug(methodName, "IPV6_IP_VALID = " + ipStacks.isIPv6Valid() + " (" + ipStacks.IPv6StatetoString() + ")");

		if (!ipStacks.isIPv4Valid() && !ipStacks.isIPv6Valid())
		{
			return;
		}

		// Ping the TFTP servers to find out whether the phone is inside the enterprise
		boolean inEnterprise = isInEnterprise();
		// For example, inside the enterprise with VPN already off, neither branch sets a value but
		// the commit below still runs.
		boolean vpnEnabled = vpnClientModeProperty.getValue();

		// Inside the enterprise with vpn client enabled: turn off vpn client mode
		if (inEnterprise && vpnEnabled)
		{
			debug(methodName, "Auto detect disabling vpn.");
			vpnClientModeProperty.setValue(false);
		}
		// only enable vpn if now outside the enterprise, and not enabled yet
		else if (!inEnterprise && !vpnEnabled)
		{
			debug(methodName, "Auto detect enabling vpn.");
			// Set only on this path; nothing in this class clears it.
			isRunningAutoDetect = true;
			vpnClientModeProperty.setValue(true);
		}
		// setValue only marks the mode changed; the commit tells the listeners (VpnPropertyListener)
		vpnClientModeProperty.commit();
    }

	// Returns false on devices without VPN support, whatever the flag holds.
	public static boolean isAutoDetectRunning()
	{
		if (!DeviceNetworkCapabilities.supportVpn()) {
			return false;
		}

		return (isRunningAutoDetect && getInstance() != null && getInstance().isActive());
	}

	// Uses the WLAN TFTP addresses when WLAN is connected and the wired ones otherwise, then tries
	// address1 before address2; two empty addresses return false without calling the native
	// client.
	private static boolean isInEnterprise()
	{
        String methodName = "isInEnterprise";
		debug(methodName,"enter");

		String address1;
		String address2;
		// As long as either tftp address works, person is considered in-enterprise
		if (DeviceNetworkCapabilities.supportsWlan() && isWlanConnected())
		{
			address1 = ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.wlan.network.tftpaddress1")).getValue();
			address2 = ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.wlan.network.tftpaddress2")).getValue();
		}
		else
		{
			address1 = ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.tftpaddress1")).getValue();
			address2 = ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.tftpaddress2")).getValue();
		}

		if (!address1.equals("")) {
			debug(methodName, "Pinging TFTP Address 1 " + address1);
			if (vpnJni.vpnClientAutoDetect(address1) == IN_ENTERPRISE)
			{
				debug(methodName,"Inside the ENTERPRISE.");
				return true;
			}
		}
		if (!address2.equals("")) {
			debug(methodName, "Pinging TFTP Address 2 " + address2);
			if (vpnJni.vpnClientAutoDetect(address2) == IN_ENTERPRISE)
			{
				debug(methodName,"Inside the ENTERPRISE.");
				return true;
			}
		}
		// neither address is in enterprise
		debug(methodName,"exit");
		return false;
	}

	// True only when WLAN is supported, the WLAN state equals 9 and the switch port reports no
	// link; a missing property gives false.
	static boolean isWlanConnected()
	{
		if (!DeviceNetworkCapabilities.supportsWlan()) {
			return false;
		}

		PortConfigProperty eth = (PortConfigProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.swportstatus");
		IntegerProperty wlanState = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.wlan.state");
		if (eth != null && wlanState != null)
			return (wlanState.getValue() == 9 && eth.isNoLink());
		else
			return false;
	}

	// Acts only when the LCD is disabled and the login property exists, marking it changed with
	// value 1 rather than committing it.
	private static void turnOnDisplay()
	{
		BooleanProperty bp = (BooleanProperty)Property.getProperty("device.prefs.lcdenabled");
		if (vpnLoginProperty != null && ! bp.getValue()) {
			vpnLoginProperty.setValue(1);
			vpnLoginProperty.setPropertyChanged();
		}		
	}
	
	// Reads the configured auth method; openCredentialWindow and the backup and restore methods
	// branch on its value.
	public static int getAuthMethod()
	{
		return ((VpnAuthMethodProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.authmethod")).getValue();
	}

	// Backs up the username only for auth method 0, and never with an empty or unchanged value, so
	// an empty field cannot wipe an existing backup.
	public static void backupUserId()
	{
		String methodName = "backupUserId";

		if ( ! SystemManager.getPropertyManager().propertyExists("device.vpn.username"))
		{
			warn(methodName, "property device.vpn.username does not exist");
			return;
		}

		StringProperty userIdProperty = (StringProperty) SystemManager.getPropertyManager().getProperty("device.vpn.username");
		
		if (getAuthMethod() == 0)
		{
		    if(!"".equals(userIdProperty.getValue()) && ! userIdBackup.equals(userIdProperty.getValue()))
		    {
			    debug(methodName, "userId is backed up");
			    userIdBackup = userIdProperty.getValue();
		    }
		}
	}

	// Restores only for auth method 0 and only when a backup exists that differs; for example
	// backup "a" with live value "b" sets "a", with no commit.
	public static void restoreUserId()
	{
		String methodName = "restoreUserId";

		if (! SystemManager.getPropertyManager().propertyExists("device.vpn.username"))
		{
			warn(methodName, "property device.vpn.username does not exist");
			return;
		}

		StringProperty userIdProperty = (StringProperty) SystemManager.getPropertyManager().getProperty("device.vpn.username");
		
		if (getAuthMethod() == 0)
		{
		    if(!"".equals(userIdBackup) && ! userIdBackup.equals(userIdProperty.getValue()))
		    {
			    debug(methodName, "userId is restored");
			    userIdProperty.setValue(userIdBackup);
		    }
		}
	}

	// Empties the backup, so a later restoreUserId leaves the username unchanged.
	public static void clearBackupUserId()
	{
		debug("clearBackupUserId", "enter");
		userIdBackup = "";
	}

	// Backs up the password for every auth method except 2, with the same empty and unchanged
	// checks as backupUserId.
	public static void backupPassword()
	{
		String methodName = "backupPassword";

		if (! SystemManager.getPropertyManager().propertyExists("device.vpn.passwd"))
		{
			warn(methodName, "property device.vpn.passwd does not exist");
			return;
		}

		StringProperty passwordProperty = (StringProperty) SystemManager.getPropertyManager().getProperty("device.vpn.passwd");
		
		if (getAuthMethod() != 2)
		{
		    if(!"".equals(passwordProperty.getValue()) && ! passwordBackup.equals(passwordProperty.getValue()))
		    {
			    debug(methodName, "password is backed up");
			    passwordBackup = passwordProperty.getValue();
		    }
		}
	}

	// Restores the backup for every auth method except 2, only when it is non-empty and differs
	// from the live value; nothing is committed here.
	public static void restorePassword()
	{
		String methodName = "restorePassword";

		if (! SystemManager.getPropertyManager().propertyExists("device.vpn.passwd"))
		{
			warn(methodName, "property device.vpn.passwd does not exist");
			return;
		}

		StringProperty passwordProperty = (StringProperty) SystemManager.getPropertyManager().getProperty("device.vpn.passwd");
		
		if (getAuthMethod() != 2)
		{
		    if(!"".equals(passwordBackup) && ! passwordBackup.equals(passwordProperty.getValue()))
		    {
			    debug(methodName, "password is restored");
			    passwordProperty.setValue(passwordBackup);
		    }
		}
	}

	// Empties the backup, so a later restorePassword leaves the password unchanged.
	public static void clearBackupPassword()
	{
		debug("clearBackupPassword", "enter");
		passwordBackup = "";
	}

}
