/*
 * Routes Go4 key presses, application-manager events and push URIs to application features that
 * open built-in or custom applications. onLoad creates queued proxies for button, application and
 * URI events, registers the first two with the input and application managers, and builds the URI
 * registry entries; onUnload takes these down again. The six built-in feature fields are set only
 * through appRegister, so each must be registered before its key press, launch or URI arrives. Any
 * other application ID goes into a lazily created map that appLaunch, appClose and appUnregister
 * consult.
 */
package cip.go4;

import cip.app.Feature;
import cip.app.ISLAppsListener;
import cip.app.SLApplicationFeature;
import cip.app.SLApplicationManager;
import cip.cfg.DeviceInputCapabilities;
import cip.msg.Messages;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sys.Interface;
import cip.sys.Module;
import cip.sys.SystemManager;
import cip.userio.IGo4ButtonListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;

import java.util.HashMap;

/**
 * This routes Go4 messages. It has a list of features that it can launch.
 */
public final class Go4Manager extends Module implements IGo4ButtonListener, ISLAppsListener, IUriListener {
	/** Our features */
	private SLApplicationFeature messagesFeature;
	private SLApplicationFeature settingsMenuFeature;
	private SLApplicationFeature directoriesFeature;
	private SLApplicationFeature recentsFeature;
	private SLApplicationFeature speedDialFeature;
	private SLApplicationFeature calendarFeature;

	/**
	 * URI registry entries created in onLoad and disposed in onUnload; each holds the URI proxy so
	 * fired URIs reach uriFired on this module's queue.
	 */
	private UriRegistryEntry settingsMenuUri;
	private UriRegistryEntry recentsUri;
	private UriRegistryEntry recentsForLineUri;
	private UriRegistryEntry directoryAppUri;
	private UriRegistryEntry messagesUri;
	private UriRegistryEntry messagesForLineUri;
	private UriRegistryEntry speedDialUri;
	private UriRegistryEntry calendarUri;
	private UriRegistryEntry keyAppUri;
	private UriRegistryEntry keySettingsUri;
	private UriRegistryEntry keyMessagesUri;
	private UriRegistryEntry keyDirectoriesUri;
	private UriRegistryEntry keyContactsUri;
	
	/** UriListener proxy */
	private IUriListener.Proxy uriListenerProxy;

	/**
	 * The same proxy object must be passed to removeListener in onUnload, so it is kept in a field
	 * rather than recreated.
	 */
	private IGo4ButtonListener theGo4AppButtonInterface;
	// Proxy for ISLApps events from the application manager
	private Interface theSLAppsInterface;

	/**
	 * Custom applications keyed by application ID. It stays null until the first non-built-in
	 * registration, and it never receives built-in IDs because appRegister tests those first.
	 */
	private HashMap<String, Feature> appFeatureList;

	/** Our default event queue priority. */
	private static final int queuePriority = 1;

	@Override
	protected boolean onLoad() {
		// The trace category is registered before any proxy exists, so every event handler can
		// log; it is unregistered near the end of onUnload.
		TraceDefaults.registerCategory();

		// This is our interface to the InputManager
		InputManager theEventManager = (InputManager) SystemManager.getService(InputManager.class)
				.getInterface(InputManager.class);

		// This creates the Go4 button proxy (theGo4AppButtonInterface)
		theGo4AppButtonInterface = (IGo4ButtonListener) getQueueManager().createProxy(
				new IGo4ButtonListener.Dispatcher(this), IGo4ButtonListener.FAMILY);

		// Proxy for ISLApps events from the application manager
		theSLAppsInterface = (ISLAppsListener) getQueueManager()
				.createProxy(new ISLAppsListener.Dispatcher(this), ISLAppsListener.FAMILY);

		// This registers the Go4 button proxy with the InputManager
		theEventManager.addListener(theGo4AppButtonInterface, IGo4ButtonListener.class);

		((SLApplicationManager) SystemManager.getApplicationManager())
				.addListener((ISLAppsListener) theSLAppsInterface);

		// Register for push URIs
		uriListenerProxy = (IUriListener.Proxy) getQueueManager().createProxy(new IUriListener.Dispatcher(this),
				IUriListener.FAMILY);

		// Every key and built-in entry passes DeviceInputCapabilities.hasGo4Keys() as its third
		// argument, while the speed dial entry below passes false.
		settingsMenuUri = new UriRegistryEntry(uriListenerProxy, "BuiltinApp:settingsmenu", DeviceInputCapabilities
				.hasGo4Keys());
		recentsUri = new UriRegistryEntry(uriListenerProxy, "BuiltinApp:Cisco/CallHistory", DeviceInputCapabilities
				.hasGo4Keys());
		recentsForLineUri = new UriRegistryEntry(uriListenerProxy, "Line:CallHistory", DeviceInputCapabilities
				.hasGo4Keys());
		directoryAppUri = new UriRegistryEntry(uriListenerProxy, "BuiltinApp:Cisco/Directory", DeviceInputCapabilities
				.hasGo4Keys());
		messagesUri = new UriRegistryEntry(uriListenerProxy, "BuiltinApp:messages", DeviceInputCapabilities.hasGo4Keys());
		messagesForLineUri = new UriRegistryEntry(uriListenerProxy, "Line:Messages", DeviceInputCapabilities
				.hasGo4Keys());
		calendarUri = new UriRegistryEntry(uriListenerProxy, "BuiltinApp:calendar", DeviceInputCapabilities.hasGo4Keys());
		keyAppUri = new UriRegistryEntry(uriListenerProxy, "Key:Applications", DeviceInputCapabilities.hasGo4Keys());
		keySettingsUri = new UriRegistryEntry(uriListenerProxy, "Key:Settings", DeviceInputCapabilities
				.hasGo4Keys());
		keyMessagesUri = new UriRegistryEntry(uriListenerProxy, "Key:Messages", DeviceInputCapabilities
				.hasGo4Keys());
		keyDirectoriesUri = new UriRegistryEntry(uriListenerProxy, "Key:Directories", DeviceInputCapabilities
				.hasGo4Keys());
		keyContactsUri = new UriRegistryEntry(uriListenerProxy, "Key:Contacts", DeviceInputCapabilities
				.hasGo4Keys());
		// Speed dial entry, registered regardless of Go4 keys
		speedDialUri = new UriRegistryEntry(uriListenerProxy, "SpeedDial:", false);

		// Returning true tells the module framework the load succeeded; no step here reports
		// failure.
		return true;
	}

	@Override
	protected void onUnload() {
		// This is our interface to the InputManager
		InputManager theEventManager = (InputManager) SystemManager.getService(InputManager.class)
				.getInterface(InputManager.class);

		// This removes the Go4 button proxy from the InputManager
		theEventManager.removeListener(theGo4AppButtonInterface, IGo4ButtonListener.class);
 
		((SLApplicationManager) SystemManager.getApplicationManager())
				.removeListener((ISLAppsListener) theSLAppsInterface);

		// All thirteen entries created in onLoad are disposed, matched one for one.
		settingsMenuUri.dispose();
		recentsUri.dispose();
		recentsForLineUri.dispose();
		directoryAppUri.dispose();
		messagesUri.dispose();
		messagesForLineUri.dispose();
		calendarUri.dispose();
		speedDialUri.dispose();
		keyAppUri.dispose();
		keySettingsUri.dispose();
		keyMessagesUri.dispose();
		keyDirectoriesUri.dispose();
		keyContactsUri.dispose();

		// The URI proxy is removed only after every entry that refers to it has been disposed.
		getQueueManager().removeProxy(uriListenerProxy);

		TraceDefaults.unregisterCategory();

		// The superclass unload runs last, after this module's own registrations are gone.
		super.onUnload();
	}

	/**
	 * @see cip.userio.IGo4ButtonListener#appMenu(cip.userio.KeyAction)
	 */
	public void appMenu(KeyAction theKeyAction) {
		// The application-menu key and the settings key both open the settings menu feature; the
		// invoke reason is derived from the key action.
		settingsMenuFeature.invoke(Feature.getInvokeReason(theKeyAction));
	}

	/**
	 * @see cip.userio.IGo4ButtonListener#messages(cip.userio.KeyAction)
	 */
	public void messages(KeyAction theKeyAction) {
		// display "Help Desk" instead of "Messages" if helpDesk is enabled
		if (Messages.isHelpDeskEnabled())
			messagesFeature.setData(Features.HELPDESK);
		else
			messagesFeature.setData(Features.MESSAGES);

		// The data is set again on every press, so a change to the help desk setting shows on the
		// next press without reloading.
		messagesFeature.invoke(Feature.getInvokeReason(theKeyAction));
	}

	/**
	 * @see cip.userio.IGo4ButtonListener#settings(cip.userio.KeyAction)
	 */
	public void settings(KeyAction theKeyAction) {
		settingsMenuFeature.invoke(Feature.getInvokeReason(theKeyAction));
	}

	/**
	 * @see cip.userio.IGo4ButtonListener#directories(cip.userio.KeyAction)
	 */
	public void directories(KeyAction theKeyAction) {
		directoriesFeature.invoke(Feature.getInvokeReason(theKeyAction));
	}

	/**
	 * @see cip.userio.IGo4ButtonListener#calendar(cip.userio.KeyAction)
	 */
	public void calendar(KeyAction theKeyAction) {
		calendarFeature.invoke(Feature.getInvokeReason(theKeyAction));
	}

	/**
	 * @see cip.app.ISLAppsListener#appLaunch(java.lang.String, int,
	 * java.lang.Object)
	 */
	public void appLaunch(String AppId, int callId, Object data) {

		TraceDefaults.debug(getClass().getName(), "appLaunch", "appId=" + AppId);

		// Built-in IDs are tested before the custom map, so a custom application registered under
		// a built-in ID is never launched from the map. A launch of "messages" always sets
		// MESSAGES; unlike the messages key, it does not check help desk. An ID that matches
		// nothing is ignored.
		if (AppId.equals("messages")) {
			messagesFeature.setData(Features.MESSAGES);
			messagesFeature.invoke();

		} else if (AppId.equals("settingsmenu")) {
			settingsMenuFeature.invoke();

		} else if (AppId.equals("Cisco/Directory")) {
			directoriesFeature.invoke();

		} else if (AppId.equals("Cisco/CallHistory")) {
			// The caller's data is passed straight to call history, so a launch with null clears
			// any line-specific data set earlier by uriFired.
			recentsFeature.setData(data);
			recentsFeature.invoke();

		} else if (AppId.equals("calendar")) {
			calendarFeature.invoke();
		} else if (appFeatureList != null && appFeatureList.containsKey(AppId)) {

			SLApplicationFeature appFeature = (SLApplicationFeature) appFeatureList.get(AppId);

			// Custom applications receive the caller's data and are started with the call ID
			// through the application framework, not through invoke().
			appFeature.setData(data, false);

			// Make a start app call to SL Application Fwk
			appFeature.invokeApp(callId);
		}
	}

	/**
	 * @see cip.app.ISLAppsListener#appClose(java.lang.String)
	 */
	public void appClose(String AppId) {
		// Unlike appLaunch, the custom map is checked first here, and "speeddial" can be closed
		// even though appLaunch has no branch for it.
		if (appFeatureList != null && appFeatureList.containsKey(AppId)) {
			((SLApplicationFeature) appFeatureList.get(AppId)).closeApp();
		} else if (AppId.equals("messages")) {
			messagesFeature.closeApp();

		} else if (AppId.equals("settingsmenu")) {
			settingsMenuFeature.closeApp();

		} else if (AppId.equals("Cisco/Directory")) {
			directoriesFeature.closeApp();

		} else if (AppId.equals("Cisco/CallHistory")) {
			recentsFeature.closeApp();

		} else if (AppId.equals("speeddial")) {
			speedDialFeature.closeApp();

		} else if (AppId.equals("calendar")) {
			calendarFeature.closeApp();
		}

	}

	/**
	 * @see cip.app.ISLAppsListener#appRegister(java.lang.String,
	 * cip.app.Feature)
	 */
	public void appRegister(String AppId, Feature feature) {

		TraceDefaults.debug(getClass().getName(), "appRegister", "appId=" + AppId);

		// A second registration of a built-in ID silently replaces the stored feature, whereas a
		// duplicate custom ID is rejected below and the first feature kept.
		if (AppId.equals("messages")) {
			messagesFeature = (SLApplicationFeature) feature;

		} else if (AppId.equals("settingsmenu")) {
			settingsMenuFeature = (SLApplicationFeature) feature;

		} else if (AppId.equals("Cisco/Directory")) {
			directoriesFeature = (SLApplicationFeature) feature;

		} else if (AppId.equals("Cisco/CallHistory")) {
			recentsFeature = (SLApplicationFeature) feature;

		} else if (AppId.equals("speeddial")){
			speedDialFeature = (SLApplicationFeature) feature;

		} else if (AppId.equals("calendar")) {
			calendarFeature = (SLApplicationFeature) feature;
		}
		// Registration for other Custom apps
		else {
			// Example: registering custom "X" first creates the map and stores it; registering "X"
			// again logs an error and leaves the original entry.
			if (appFeatureList == null) {
				appFeatureList = new HashMap<String, Feature>();
				appFeatureList.put(AppId, feature);
			} else {
				if (!appFeatureList.containsKey(AppId)) {
					appFeatureList.put(AppId, feature);
				} else {
					// If the application was already registered, error is logged
					TraceDefaults.error(getClass().getName(), "appRegister"
							, "Application already registered once. Can not register again. AppId: "+AppId);
				}
			}
		}
	}
	
	/**
	 * @see cip.app.ISLAppsListener#appUnregister(java.lang.String)
	 */
	public void appUnregister(String AppId) {				 
		// Only custom applications can be unregistered; a built-in ID, or any ID while the map is
		// null, logs an error and changes nothing.
		if((appFeatureList != null) && (appFeatureList.containsKey(AppId))) {
			
			TraceDefaults.debug(getClass().getName(), "appUnregister", "appId=" + AppId);
			appFeatureList.remove(AppId);
		}
		else {
			TraceDefaults.error(getClass().getName(), "appUnregister"
					, "Application  was not registered. Can not Unregister. AppId: "+AppId);
		}
	}

	/**
	 * @see cip.sys.Module#getQueuePriority()
	 */
	@Override
	protected int getQueuePriority() {
		// Constant priority 1 reported to the module framework for this module's event queue.
		return queuePriority;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cip.push.IUriListener#uriFired(java.lang.String, int,
	 * cip.push.PendingElement)
	 */
	public void uriFired(String uri, int packagePriority, PendingElement element) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cip.push.IUriListener#uriFired(java.lang.String,
	 * cip.push.PendingElement)
	 */
	public void uriFired(String uri, PendingElement element) {

		// Three URIs, "BuiltinApp:settingsmenu", "Key:Applications" and "Key:Settings", all open
		// the settings menu.
		if (uri.equals("BuiltinApp:settingsmenu")) {
			settingsMenuFeature.invoke();

		} else if (uri.equals("Key:Applications")) {
			settingsMenuFeature.invoke();

		} else if (uri.equals("Key:Settings")) {
			settingsMenuFeature.invoke();

		} else if (uri.equals("BuiltinApp:Cisco/CallHistory")) {
			// The data is cleared so a RECENTS_FOR_LINE value left by an earlier
			// "Line:CallHistory" does not carry over into the full call history.
			recentsFeature.setData(null);
			recentsFeature.invoke();

		} else if (uri.equals("Line:CallHistory")) {
			recentsFeature.setData(Features.RECENTS_FOR_LINE);
			recentsFeature.invoke();

		} else if (uri.equals("Line:Messages")) {
			// The line-specific messages view is selected through the data value before invoking.
			messagesFeature.setData(Features.MESSAGES_FOR_LINE);
			messagesFeature.invoke();

		} else if (uri.equals("BuiltinApp:messages") || uri.equals("Key:Messages")) {
			
			messagesFeature.setData(Features.MESSAGES);
			messagesFeature.invoke();

		} else if (uri.equals("BuiltinApp:calendar")) {
			calendarFeature.invoke();

		} else if (uri.equals("Key:Contacts") || uri.equals("Key:Directories") 
				|| uri.equals("BuiltinApp:Cisco/Directory")) {
			// Contacts, directories and the built-in directory URI all open the same directories
			// feature.
			directoriesFeature.invoke();

		} else if (uri.equals("SpeedDial:"))  //When speeddial uri is entered
		{
			// "SpeedDial:" is the one URI registered whatever the Go4 key capability is.
			speedDialFeature.invoke();
		}

		// Always respond success
		element.addUriResponse(uri, "Success", 0); //$NON-NLS-1$
	}
}
