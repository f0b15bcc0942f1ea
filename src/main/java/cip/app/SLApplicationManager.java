/*
 * Launches, switches to and closes application modules, and tells subscribed listeners about
 * application lifecycle and softkey changes. It also sends keypad, navigation, touch, text and
 * gesture input to the features of the application in focus. onPreload builds the frame, the page
 * manager and the queue proxies and registers the services. onLoad then wires property listeners,
 * URI registry entries and input listeners, and onUnload removes them again. Launch and close
 * requests go out through the single ISLAppsListener and IDynamicModuleListener slots filled by
 * addListener, so these must be set before any launch. Changes to provisioning properties are only
 * recorded in flags, and they are acted on once the services-processed property becomes true.
 */
package cip.app;

import cip.callhist.CallHistory;
import cip.callui.CallUi;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.XmlServiceObject;
import cip.cfg.XmlServicesObject;
import cip.comp.ComponentApplication;
import cip.comp.SLTaskModel;
import cip.go4.LaunchMenuApp;
import cip.go4.SLApplication;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.props.XmlProperty;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistry;
import cip.push.UriRegistryEntry;
import cip.srvc.ServicesUrl;
import cip.sys.IResourceListener;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.ListenerManager;
import cip.sys.Module;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.userio.GestureEvent;
import cip.userio.IGestureListener;
import cip.userio.IKeypadListener;
import cip.userio.INavigationListener;
import cip.userio.ITextInputListener;
import cip.userio.ITouchListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;
import cip.userio.TextInputEvent;
import cip.userio.TouchEvent;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XsiApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* Class SLApplicationManager
*/
public class SLApplicationManager extends ApplicationManager implements IApplication, IPropertyListener {

  //--- Listener class

  private final Listener listener = new Listener();
  /**
   * Created in onPreload; the softkey, notifier and feature-set methods all work through it, so
   * none of them may run before onPreload has succeeded.
   */
  private AppFrame appFrame;
  private AppPageManager appPageManager;
  /**
   * The five input listener fields hold queue-manager proxies that wrap the inner Listener;
   * onUnload needs these exact references to detach them from the InputManager and to remove the
   * proxies.
   */
  private IKeypadListener keypadListener;
  private INavigationListener navigationListener;
  private ITouchListener touchListener;
  private IGestureListener gestureListener;
  private ITextInputListener textInputListener;
  private IResourceListener resourceListener;
  /**
   * Proxy handed out by getInterface for IApplication requests, in place of the manager itself.
   */
  private IApplication applicationInterface;
  /**
   * Single launch and close target; appLaunchRequest and the close methods call it without a null
   * check, while registerApp and unRegisterApp skip the call when it is null.
   */
  private ISLAppsListener theSLAppsListener;
  private IDynamicModuleListener theDynamicModuleListener;
  /**
   * Created in onLoad before any property listener is registered, and set to null in onUnload once
   * every listener registration has been removed.
   */
  private IPropertyListener.Proxy propertyListner;
  /**
   * Starts with the IApplicationListener type; onPreload adds IApplicationGuiListener, so the GUI
   * subscribe methods only work after onPreload.
   */
  private final ListenerManager listenerManager = new ListenerManager(IApplicationListener.class);
  /**
   * Prefix test used by the inner uriFired; both URI_NAV_BACK and URI_NAV_SELECT begin with it.
   */
  private static final String URI_NAV = "Key:Nav";
  private static final String URI_NAV_BACK = "Key:NavBack";
  private static final String URI_NAV_SELECT = "Key:NavSelect";
  private static final String INIT_URI = "Init:";
  private static final String KEY_URI = "Key:";
  
  // shared application uris
  private IUriListener.Proxy uriProxy;
  /**
   * These six entries are created in onLoad with uriProxy, so the outer uriFired handles them;
   * onUnload disposes each of them before it removes the proxy.
   */
  private UriRegistryEntry initDirectoriesUri;  // Init:Directories
  private UriRegistryEntry initMessagesUri;     // Init:Messages
  private UriRegistryEntry initSettingsUri;     // Init:Applications
  private UriRegistryEntry initServicesUri;     // Init:Services
  private UriRegistryEntry servicesUri;         // BuiltinApp:services
  private UriRegistryEntry keyServicesUri;      // Key:Services
  /**
   * Set by propertyChanged and all three are cleared together once the services-processed property
   * reports true, so changes arriving before that add up.
   */
  private boolean extUrlChanged=false;
  private boolean servicesChanged=false;
  private boolean userIdChanged=false;
  private StringProperty deviceNameProperty=null;
  private XmlProperty servicesProperty=null;
  /**
   * Placeholder in a provisioned service URL that populateUrlList replaces with the host name
   * value.
   */
  private static final String DEVICE_NAME = "#DEVICENAME#";
  /**
   * Lower bound in bytes for the memory one more application is expected to take; see
   * isMemoryAvailableForApp.
   */
  public static final long MAX_APP_SIZE = 500000L;
  /**
   * Headroom in bytes that must stay free after that expected growth.
   */
  public static final long MINIMUM_BUFFER = 1000000L;

  //--- AppManager methods

  /**
  * on preload
  *
  * @return boolean
  */
  protected boolean onPreload() {
    // Everything below depends on the superclass preload; if it fails, no frame, proxies or
    // services are created and the false result is passed on.
    boolean rc = super.onPreload();

    if(rc) {
      // create App frame
      appFrame = new AppFrame(getQueueManager());

      // Registering the services only after appFrame and applicationInterface exist matters,
      // because getInterface returns these two objects for the INotifier and IApplication
      // requests.
      appPageManager = new AppPageManager();

      // create proxies
      resourceListener = (IResourceListener)getQueueManager().createProxy(new IResourceListener.Dispatcher(listener), IResourceListener.FAMILY);
      applicationInterface = (IApplication)getQueueManager().createProxy(new IApplication.Dispatcher(this), IApplication.FAMILY);

      // register services
      SystemManager.registerService(IApplication.class,this);
      SystemManager.registerService(INotifier.class, this);

      // Without this extra type, subscribeGuiListener and getAppGuiLstnrs would use a listener
      // type the manager does not know.
      listenerManager.addListenerType(IApplicationGuiListener.class);
    }
    return rc;
  }

  /**
  * on load
  *
  * @return boolean
  */
  protected boolean onLoad() {
    boolean rc = super.onLoad();
    // Property callbacks go through this dispatcher proxy, which calls propertyChanged on this
    // manager.
    propertyListner=(IPropertyListener.Proxy)getQueueManager().createProxy(new IPropertyListener.Dispatcher(this),IPropertyListener.FAMILY);
    
    // use the services property if it exists, otherwise add it
    if(SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices")){
    // When the phone-services property is already present, it is taken from the property manager;
    // otherwise a new XmlProperty is added under that name and kept as servicesProperty.
    servicesProperty=(XmlProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices");
    }else{
    	XmlProperty property= new XmlProperty();
        try {
    		  // kluge - add the property on the fly
            cip.props.Property.addProperty("device.settings.config.phoneservices", property, false);
    		  
            SystemManager.getPropertyManager().addListener( propertyListner,"device.settings.config.phoneservices");
          }
          catch( PropertyException e ) {
           // If adding fails, servicesProperty remains null, and populateUrlList then adds no URLs
           // at all.
           TraceDefaults.error(getClass().getName(),  "Failed to add property: " ,  "device.settings.config.phoneservices"); 
          }
    	
    	
    }
    // Read once here; populateUrlList uses its value to replace the device-name placeholder.
    deviceNameProperty =(StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.hostname");
    // These six registrations match the six removals in onUnload, and propertyChanged tests for
    // exactly these names.
    SystemManager.getPropertyManager().addListener( propertyListner,"device.settings.config.userid");
    SystemManager.getPropertyManager().addListener( propertyListner,"device.settings.config.phoneservices");
    SystemManager.getPropertyManager().addListener( propertyListner,"device.settings.config.servicesurl");
    SystemManager.getPropertyManager().addListener( propertyListner,"device.settings.config.messagesurl");
    SystemManager.getPropertyManager().addListener( propertyListner,"device.settings.config.directoriesurl");
    SystemManager.getPropertyManager().addListener( propertyListner,"device.settings.config.servicesprocessed");
    // As in onPreload, URI entries and input listeners are only wired when the superclass load
    // succeeds; the property listeners above are registered in both cases.
    if (rc) {
      // Every UriRegistryEntry built with uriProxy sends its URI to the outer uriFired, which
      // closes the matching running application.
      uriProxy = (IUriListener.Proxy)getQueueManager().createProxy(new IUriListener.Dispatcher(this), IUriListener.FAMILY);
      initDirectoriesUri=new UriRegistryEntry(uriProxy, "Init:Directories");
      initMessagesUri=new UriRegistryEntry(uriProxy, "Init:Messages"); 
      initSettingsUri=new UriRegistryEntry(uriProxy, "Init:Applications");     
      initServicesUri=new UriRegistryEntry(uriProxy, "Init:Services");     
      servicesUri=new UriRegistryEntry(uriProxy, "BuiltinApp:services");   
      keyServicesUri=new UriRegistryEntry(uriProxy, "Key:Services");   
      // find input manager
      InputManager inputManager = (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);

      // create input listeners
      keypadListener = (IKeypadListener)getQueueManager().createProxy(new IKeypadListener.Dispatcher(listener), IKeypadListener.FAMILY);
      inputManager.addListener(keypadListener);
      navigationListener = (INavigationListener)getQueueManager().createProxy(new INavigationListener.Dispatcher(listener), INavigationListener.FAMILY);
      inputManager.addListener(navigationListener);
      touchListener = (ITouchListener)getQueueManager().createProxy(new ITouchListener.Dispatcher(listener), ITouchListener.FAMILY);
      inputManager.addListener(touchListener);
      textInputListener = (ITextInputListener)getQueueManager().createProxy(new ITextInputListener.Dispatcher(listener), ITextInputListener.FAMILY);
      inputManager.addListener(textInputListener);
      gestureListener = (IGestureListener)getQueueManager().createProxy(new IGestureListener.Dispatcher(listener), IGestureListener.FAMILY);
      inputManager.addListener(gestureListener);

      // initialize frame
      appFrame.initialize();

      // create navigation uris if necessary
      if (DeviceInputCapabilities.hasNavSelectButton()) {
        // The Select entry exists only when the device reports a nav-select button, while Back is
        // always registered; both go to the inner Listener, which turns them into key presses.
        new UriRegistryEntry(listener, URI_NAV_SELECT);
      }
      new UriRegistryEntry(listener, URI_NAV_BACK);
    }
    return rc;
  }
  
  /**
   * Uri fired
   *
   * @param string uri
   * @param cip.push.PendingElement pendingElement
   */
  public void uriFired(String uri, PendingElement pendingElement) {
      // The superclass sees every URI first; the branches below only add launch or close handling
      // and a response.
      super.uriFired(uri, pendingElement);
      // check for application uri
      if(uri.startsWith("Application:")) {
        // Example: for an Application: URI with a matching internal application, a recents URI is
        // relaunched by id with context 0 and the URI as its data, any other is started with
        // launchApp(4), and both answer "Success" with code 0; without a match the answer carries
        // code 1.
        ApplicationDataIF appData;              
        appData=AppDataRepository.getInternalAppFromUrl(uri);
        if (appData != null) {
          if (AppDataRepository.isRecentsApplication(uri)) {
            appLaunchRequest(appData.getApplicationId(), 0, uri);
          }
          else {
            appData.launchApp(4);
          }
          pendingElement.addUriResponse(uri, "Success", 0);
        }
        else {
          pendingElement.addUriResponse(uri, "Application cannot be launched", 1);
        }
      }
      // check for re-initialize uri
      else if(uri.startsWith(INIT_URI) || uri.startsWith(KEY_URI)) {
        // check if we need to close the application
        ApplicationDataIF appData;
        List appDataList;
        // Only applications that are shown in the running list, active and have application data
        // are checked.
        appDataList=getRunningAppsDataList();
        Iterator i = appDataList.iterator();     
        while( i.hasNext()) {          
          appData =(ApplicationDataIF) i.next();       

          // For each Init URI the first running application with the listed context value is
          // closed without force, so an application with unsaved data stays open; the break means
          // no more than one application is closed per URI.
          if(uri.equals("Init:Directories")) {
            if(appData.getContext() == 3) {
              appCloseRequest(appData, false);
              break;     // Done  
            }        
          }
          else if(uri.equals("Init:Messages")) {
            if(appData.getContext() == 2) {
              appCloseRequest(appData, false);
              break;     // Done
            }
          }
          else if(uri.equals("Init:Applications")) {            
            if(appData.getContext() == 1) {
              appCloseRequest(appData, false);
              break;     // Done
            } 
          }             
          else if(uri.equals("Init:Services") ||
                  uri.equals("BuiltinApp:services") || 
                  uri.equals("Key:Services")) {
            // Context values 1 and 4 both match here, so the first running application with either
            // value is closed.
            if(appData.getContext() == 1 || appData.getContext() == 4) {
              appCloseRequest(appData, false);
              break;     // Done  
            }        
          }        
        } 
        
        // always return success for these uris, even if the app isn't running
        pendingElement.addUriResponse(uri, "Success", 0);
      }     
  }

  /**
  * on unload
  */
  public void onUnload() {
    // destroy app frame
    appFrame.dispose();

    // unregister services
    SystemManager.unregisterService(INotifier.class);
    SystemManager.unregisterService(IApplication.class);
    SystemManager.getPropertyManager().removeListener(propertyListner,"device.settings.config.userid");
    SystemManager.getPropertyManager().removeListener(propertyListner,"device.settings.config.phoneservices");
    SystemManager.getPropertyManager().removeListener(propertyListner,"device.settings.config.servicesurl");  
    SystemManager.getPropertyManager().removeListener(propertyListner,"device.settings.config.messagesurl");
    SystemManager.getPropertyManager().removeListener(propertyListner,"device.settings.config.directoriesurl");
    SystemManager.getPropertyManager().removeListener(propertyListner, "device.settings.config.servicesprocessed");
    propertyListner=null;
    // The entries are disposed before uriProxy is removed from the queue manager, so the registry
    // no longer points at a proxy that is gone.
    initDirectoriesUri.dispose();
    initMessagesUri.dispose();
    initSettingsUri.dispose();
    initServicesUri.dispose();
    servicesUri.dispose();
    keyServicesUri.dispose();
    getQueueManager().removeProxy(uriProxy);
    uriProxy = null;
    
    // remove input listeners
    InputManager inputManager = (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);

    // Each listener is removed from the InputManager before its proxy is removed from the queue
    // manager.
    inputManager.removeListener(keypadListener);
    getQueueManager().removeProxy((InterfaceProxy)keypadListener);
    inputManager.removeListener(navigationListener);
    getQueueManager().removeProxy((InterfaceProxy)navigationListener);
    inputManager.removeListener(touchListener);
    getQueueManager().removeProxy((InterfaceProxy)touchListener);
    inputManager.removeListener(textInputListener);
    getQueueManager().removeProxy((InterfaceProxy)textInputListener);
    inputManager.removeListener(gestureListener);
    getQueueManager().removeProxy((InterfaceProxy)gestureListener);
    getQueueManager().removeProxy((InterfaceProxy)resourceListener);

    super.onUnload();
  }

  /**
  * get required interface
  *
  * @param java.lang.Class interfaceClass
  * @return cip.sys.Interface
  */
  public Interface getInterface(Class interfaceClass) {
    // INotifier is answered with the frame and IApplication with the queued proxy; any other
    // interface is left to the superclass.
    Interface rc;

    if(interfaceClass.equals(INotifier.class)) {
      rc = appFrame;
    }
    else if(interfaceClass.equals(IApplication.class)) {
      rc = applicationInterface;
    }
    else {
      rc = super.getInterface(interfaceClass);
    }
    return rc;
  }

  /**
  * create environment
  *
  * @param Application application
  * @param IInputFocusListener inputFocusListener
  * @param IFeatureListener featureListener
  * @return cip.app.ApplicationEnvironment
  */
  protected ApplicationEnvironment createEnvironment(Application application, IInputFocusListener inputFocusListener, IFeatureListener featureListener) {
    // create environment
    SLApplicationEnvironment rc = new SLApplicationEnvironment(this, application, inputFocusListener, featureListener, appFrame.getNumSoftkeys());

    // call listeners
    Interface[] listeners = listenerManager.getListeners(IApplicationListener.class);

    // Each subscribed IApplicationListener learns of the new environment before it is returned.
    for(int i = 0; i < listeners.length; i++) {
      ((IApplicationListener)listeners[i]).applicationRegistered(rc);
    }
    return rc;
  }

  /**
  * environment disposed
  *
  * @param cip.app.SLApplicationEnvironment environment
  */
  void environmentDisposed(SLApplicationEnvironment environment) {
    // call listeners
    Interface[] listeners = listenerManager.getListeners(IApplicationListener.class);

    // Called for a disposed environment; it only forwards the event to every subscribed
    // IApplicationListener.
    for(int i = 0; i < listeners.length; i++) {
      ((IApplicationListener)listeners[i]).applicationUnregistered(environment);
    }
  }

  /**
  * focus changed
  *
  * @param cip.app.ApplicationEnvironment environment
  */
  protected void focusChanged(ApplicationEnvironment environment) {
    // call listeners
    SLApplicationEnvironment rc = (environment == null ? null : (SLApplicationEnvironment)environment);
    // the softkey bar shows the softkeys of the application now in focus; those it set while it
    // was still being raised did not reach the bar
    if (rc != null) {
      // This refresh is done before the listeners are called; when focus is cleared, no refresh is
      // done and the listeners receive null.
      softkeySetChanged(rc, false);
    }
    Interface[] listeners = listenerManager.getListeners(IApplicationListener.class);

    for(int i = 0; i < listeners.length; i++) {
      ((IApplicationListener)listeners[i]).applicationRaised(rc);
    }
  }

  /**
  * active state changed
  *
  * @param cip.app.SLApplicationEnvironment environment
  * @param active
  */
  void applicationActiveStateChanged(SLApplicationEnvironment environment, boolean active, IApplicationListener.ActiveStateChangeCause cause) {
    // Forwards the active flag and its cause unchanged to every subscribed listener.
    Interface[] listeners = listenerManager.getListeners(IApplicationListener.class);

    for(int i = 0; i < listeners.length; i++) {
      ((IApplicationListener)listeners[i]).applicationActiveStateChanged(environment, active, cause);
    }
  }

  /**
  * application stays inactive
  *
  * @param cip.app.ApplicationEnvironment environment
  */
  protected void applicationStaysInactive(ApplicationEnvironment environment) {
    // Forwards the environment that stays inactive to every subscribed listener.
    Interface[] listeners = listenerManager.getListeners(IApplicationListener.class);

    for(int i = 0; i < listeners.length; i++) {
      ((IApplicationListener)listeners[i]).applicationStaysInactive(environment);
    }
  }

  /**
  * application state changed
  *
  * @param cip.app.SLApplicationEnvironment environment
  * @param state
  */
  void applicationStateChanged(SLApplicationEnvironment environment, int state) {
    // Forwards the new state value unchanged to every subscribed listener.
    Interface[] listeners = listenerManager.getListeners(IApplicationListener.class);

    for(int i = 0; i < listeners.length; i++) {
      ((IApplicationListener)listeners[i]).applicationStateChanged(environment, state);
    }
  }

  /**
  * softkey changed
  *
  * @param cip.app.SLApplicationEnvironment environment
  * @param softkey
  */
  void softkeyChanged(SLApplicationEnvironment environment, FireboxSoftkey softkey) {
    // Holding the focus mutex means focus cannot move between the focus test and the frame update;
    // hidden softkeys and environments out of focus are ignored.
    synchronized(getFocusChangeMutex()) {
      if(softkey.isVisible() && environment.equals(getEnvironmentInFocus())) {
        appFrame.softkeyChanged(softkey);
      }
    }
  }

  /**
  * softkey invoked
  *
  * @param cip.app.SLApplicationEnvironment environment
  * @param softkey
  */
  void softkeyInvoked(SLApplicationEnvironment environment, FireboxSoftkey softkey) {
    // Only the environment in focus may invoke a softkey on the frame; unlike the other softkey
    // methods, this test runs without the focus mutex.
    if(environment.equals(getEnvironmentInFocus())) {
      appFrame.softkeyInvoked(softkey);
    }
  }

  /**
  * softkeyset changed
  *
  * @param cip.app.SLApplicationEnvironment environment
  */
  void softkeySetChanged(SLApplicationEnvironment environment, boolean copyNeeded) {
    if(TraceDefaults.checkLevel(Level.INFO)) {
      TraceDefaults.traceInterface.info(getClass().getName(), "?", "softkeySetChanged enter");
    }
    // Callers such as reservationGranted already hold this mutex; Java monitors are reentrant, so
    // the nested lock does not block when it is the same object.
    synchronized(getFocusChangeMutex()) {
      // The focus test keeps background environments from replacing the softkeys of the focused
      // application on the bar.
      if(environment.equals(getEnvironmentInFocus())) {
        FireboxSoftkey[] softkeys = environment.getSoftkeys();
        getApplicationInFocus().getMoreHelpId();
        if (copyNeeded) {
          getApplicationInFocus().getMoreHelpId();
        }
        appFrame.softkeySetChanged(softkeys);
      }
    }
  }

  /**
  * show softkey bar
  *
  * @param cip.app.SLApplicationEnvironment environment
  */
  void showSoftkeyBar(SLApplicationEnvironment environment) {
    synchronized(getFocusChangeMutex()) {
      if(environment.equals(getEnvironmentInFocus())) {
        // Passes the visibility stored in the environment to the frame only when that environment
        // has focus.
        appFrame.showSoftkeyBar(environment.getSoftkeyBarVisibility());
      }
    }
  }

  //--- Interface methods

  /**
  * subscribe
  *
  * @param cip.app.IApplicationListener listener
  */
  public void subscribe(IApplicationListener listener) {
    // Adds the listener under the IApplicationListener type, which every notifier method above
    // reads.
    listenerManager.add(listener, IApplicationListener.class);
  }

  /**
  * unsubscribe
  *
  * @param cip.app.IApplicationListener listener
  */
  public void unsubscribe(IApplicationListener listener) {
    listenerManager.remove(listener, IApplicationListener.class);
  }

  /**
  * get focus PageId
  *
  * @return java.lang.String
  */
  public String getFocusPageId () {

    String rc = null; 
    // Returns null when no application is in focus or it has no task container; otherwise the
    // focused page id comes from that container.
    Application appInFocus = SystemManager.getApplicationManager().getApplicationInFocus();
    if(appInFocus != null ) {
      // The application in focus is assumed to be a ComponentApplication; any other type makes
      // this cast fail.
      SLTaskModel taskModel = ((ComponentApplication)appInFocus).getTaskContainer();
      if(taskModel != null) {
        rc = taskModel.getFocusPageId ();
      }    
    }
    
    return rc;
  } 

  /**
  * get focus full display name
  *
  * @return java.lang.String
  */
  public String getFocusFullDisplayName () {
    
    String rc = null; 
    // Same lookup as getFocusPageId, but returns the full display name of the task container.
    Application appInFocus = SystemManager.getApplicationManager().getApplicationInFocus();
    if(appInFocus != null ) {
      SLTaskModel taskModel = ((ComponentApplication)appInFocus).getTaskContainer();
      if (taskModel != null) {
        rc = taskModel.getFullDisplayName();
      }
    }
    return rc;
    
  }
  
  /**
  * get all feature set
  *
  * @return Feature[]
  */
  public Feature[] getAllFeatureSet () {
    // Both feature queries read from the softkey bar held by the frame.
    return appFrame.getSoftKeyBar().getAllFeatures ();
  }
  
  /**
  * get visible feature set
  *
  * @return null
  */
  public Feature[] getVisibileFeatureSet () {

    return null;
  } 
  
  /**
  * get displayed visible feature set
  *
  * @return Feature[]
  */
  public Feature[] getDisplayedVisibleFeatureSet () {
  
    return appFrame.getSoftKeyBar().getDisplayedVisibleFeatures ();
  }
  
  /**
  * subscribe gui listener
  *
  * @param l
  */
  public void subscribeGuiListener (IApplicationGuiListener l) {
    
    // Uses the GUI listener type registered in onPreload, kept apart from the application
    // listeners.
    listenerManager.add(l, IApplicationGuiListener.class);
  }
  
  /**
  * unsubscribe gui listener
  *
  * @param l
  */
  public void unsubscribeGuiListener (IApplicationGuiListener l) {
    
    listenerManager.remove(l, IApplicationGuiListener.class);
  }
  
  public Interface[] getAppGuiLstnrs () {

    // Returns the GUI listeners in whatever array the listener manager builds.
    return listenerManager.getListeners (IApplicationGuiListener.class);
  }

  public final String getHeader() {
	return "";
  }


  /**
  * get app frame
  *
  * @return cip.app.AppFrame
  */
  public AppFrame getFrame(){
    // Returns the frame built in onPreload; before that it is null.
    return appFrame;  
  } 
  /**
  * get app page manager. 
  *
  * @return cip.app.AppPageManager 
  */
  public AppPageManager getAppPageManager(){
    return appPageManager;  
  }

  /**
   * Launch or switch to an application by id, optionally passing data
   *
   * @params appId
   * @params context
   * @params data
   */
  public void appLaunchRequest(String appId, int context, Object data) {
    // If data is not an XmlDisplayableObject and no module with this id is loaded, none of the
    // branches below runs and the request is dropped.
    info("in appLaunchRequest for appID - " + appId + ", contextType - " + context + ", data - ");
    // First path: a loaded module is raised by id, and the data, which is not an XML object here,
    // is passed on unchanged.
    if (!(data instanceof XmlDisplayableObject) && SystemManager.getModule(appId) != null) {
      notice("appLaunchRequest", "Opening / Switching to app - " + appId + ", with optional data - ");
      theSLAppsListener.appLaunch(appId, context, data);
    }
    else if (data instanceof XmlDisplayableObject) {
      // An XML object goes to an XSI application already running for this id, found by external id
      // or, failing that, by application id.
      Application runningApp = getRunningAppByAppId(appId);
      if (runningApp != null) {
        notice("appLaunchRequest", "Posting XMLObject onto running app - " + appId + ", with data - ");
        theSLAppsListener.appLaunch(runningApp.getShortName(), context, data);
      }
      else {
        ApplicationDataIF appData = AppDataRepository.getInternalAppFromAppId(appId);
        if (appData != null) {
          // Only XSI application data can carry the XML object; it is stored in the data before
          // the data-based overload loads or raises the module.
          if (appData instanceof XsiAppData) {
            notice("appLaunchRequest", "Opening provisioned app - " + appId + ", with XMLObject data - ");
            ((XsiAppData)appData).setData(data);
            appLaunchRequest(appData, context);
          }
          else {
            notice("appLaunchRequest", "Can not honor the request. Non-XSI provisioned app - " + appData.getModuleName()
                + " matched with appId - " + appId + ", for XMLObject data - ");
          }
        }
        else {
          notice("appLaunchRequest", "None of the known applications match the appId - " + appId + ", creating new one");
          // With no known application for the id, new application data is built from the XML
          // object itself and launched.
          appLaunchRequest(AppDataRepository.getAppData((XmlDisplayableObject)data), context);
        }
      }
    }
  }
  
  /**
   * Get a list of running apps
   *
   * @return List  
   */
  public List getRunningApplicationsList() {
	  boolean bShowNow;
    // Lists the SLApplication objects that are shown in the running list, active and not asked to
    // close, in environment order.
    List appList = new ArrayList();   

    ApplicationEnvironment[] appEnv = getEnvironments(); 
    for(int i = 0; i < appEnv.length; i++) {              
      if(appEnv[i].getApplication() instanceof SLApplication) { 
        SLApplication slApp = (SLApplication)(appEnv[i].getApplication());
        bShowNow=slApp.isShownInRunningApps();                          
        if (bShowNow==true && slApp.isActive()==true && slApp.isRequestToCloseApp() == false) {
          appList.add(slApp);
        }
      }
    }   
    
    return appList;  
  }  
  
  /**
   * Get a list of running apps name
   *
   * @return List  
   */
  public List getRunningAppsNameList() {
	boolean bShowNow;  
    // Same filter as getRunningApplicationsList, but collects short names.
    List appList = new ArrayList();
        
    ApplicationEnvironment[] appEnv = getEnvironments(); 
    for(int i = 0; i < appEnv.length; i++) {              
      if(appEnv[i].getApplication() instanceof SLApplication) { 
        SLApplication slApp = (SLApplication)(appEnv[i].getApplication());
        bShowNow=slApp.isShownInRunningApps();                          
        if (bShowNow==true && slApp.isActive()==true && slApp.isRequestToCloseApp() == false ) {
          appList.add(slApp.getShortName());
        }
      }
    }
      
    return appList;  
  }

  /**
   * Get running apps data list
   *
   * @return java.util.List
   */
  public List getRunningAppsDataList() {
	boolean bShowNow;
    // Unlike the two lists above, this one does not drop applications asked to close, and it skips
    // those without application data after logging a notice.
    List appList = new ArrayList();
        
    ApplicationEnvironment[] appEnv = getEnvironments(); 
    for(int i = 0; i < appEnv.length; i++) {              
      if(appEnv[i].getApplication() instanceof SLApplication) { 
        SLApplication slApp = (SLApplication)(appEnv[i].getApplication());
        bShowNow=slApp.isShownInRunningApps();                          
        if (bShowNow==true && slApp.isActive()==true) {
          if (slApp.getAppData() != null) {
            appList.add(slApp.getAppData());
          }
          else {
            notice("getRunningAppsDataList","The running app:"+slApp.getShortName()+" doesnt have the AppData");          
          }
        }
      }
    }
          
    return appList;  
  }
  
  /**
   * Get a running app by application Id
   *
   * @params String
   * @return Application  
   */
  public Application getRunningAppByAppId(String appId) {      
    Application app = null;
    Application phantomApp=null;

    // An exact match on the external application id wins and ends the search. The first
    // application whose data has a matching application id is kept as a fallback and used only
    // when no exact match exists.
    Application[] apps = getApplications(); 
    for(int i = 0; i < apps.length; i++) {              
      if(apps[i] instanceof XsiApplication) { 
        if (((XsiApplication)apps[i]).getExternalAppId().equals(appId)) {
          app=apps[i]; 
          break;           
        }
        else if (phantomApp==null && ((XsiApplication)apps[i]).getAppData().getApplicationId().equals(appId)) {
          phantomApp=apps[i];
          continue;          
        }
      }
    }          
    if(app==null) app=phantomApp;
    return app;  
  }

  /**
   * Get a list of apps to be launched
   * @params moduleName
   * @return ApplicationDataIF []   
   */
  public ApplicationDataIF[] getLaunchApplist(String moduleName) {      
    // Returns the application list only when the named module is loaded and is a LaunchMenuApp;
    // otherwise null.
    if(SystemManager.getModule(moduleName) != null) { 
      SLApplication slApp = (SLApplication)(SystemManager.getModule(moduleName));
      if (slApp instanceof LaunchMenuApp) {
        ApplicationDataIF [] appList = ((LaunchMenuApp)slApp).getAppList();
        return appList;
      }
    }                

    return null;
  }
  
	/**
	 * Get a url to display in launch menu
	 * @params moduleName
	 * @return cip.srvc.ServicesUrl
	 */
	public ServicesUrl getLaunchUrl(String moduleName) {
		// Same lookup as getLaunchApplist, returning the URL of the launch menu instead.
		if (SystemManager.getModule(moduleName) != null) {
			SLApplication slApp =
				(SLApplication) (SystemManager.getModule(moduleName));
			if (slApp instanceof LaunchMenuApp) {
				return ((LaunchMenuApp) slApp).gerUrl();
			}
		}

		return null;
	}
  
  /**
  * requests to load application module
  * @params appDataIF 
  */
  public void appLaunchRequest(ApplicationDataIF appData, int context) {
	// Logs the heap figures at NOTICE level before deciding whether a new module may be created.
	printMemoryStatus();
	Module mod=SystemManager.getModule(appData.getModuleName());

    // An already loaded module gets the new context and data attached and is raised by name with
    // no extra data.
    if(mod != null) { 
      notice("appLaunchRequest", "Opening / Switching to app - " +appData.getModuleName());
      //set context                
      appData.setContext(context);     
      ((Application)mod).setAppData(appData);
	  // raise active app
      theSLAppsListener.appLaunch(appData.getModuleName(), context, null);
    }
    else
    {
		// A module that is not loaded is created by the dynamic module listener only when the
		// memory estimate allows it; otherwise the running-applications list is raised with the
		// display name of the requested application.
		if (isMemoryAvailableForApp(true))
		{
			appData.setContext(context);
			notice("appLaunchRequest", "Creating application module - "+appData.getModuleName());
			theDynamicModuleListener.loadDynamicModule(appData);
          
		}
		else{
			notice("appLaunchRequest", "Not enough memory to create new application module - "+appData.getModuleName());

			// raise Cisco_RunningApps instead of new application
			theSLAppsListener.appLaunch("Cisco/RunningApps", 0, appData.getDisplayName());
		}
    }

  }

  private boolean isMemoryAvailableForApp(boolean firstTime) {
	  // Used memory is total heap minus free heap. The expected growth is the larger of
	  // MAX_APP_SIZE and the used memory divided by the number of environments. Example: max
	  // 16,000,000, used 12,000,000 with 10 environments gives 1,200,000, and 12,000,000 +
	  // 1,200,000 + 1,000,000 = 14,200,000 is below max, so the result is true.
	  long maxMemory = Runtime.getRuntime().maxMemory();
	  long usedSoFar = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() );
	  int numApps = getEnvironments().length; 
	  double currentAvgAppSize= (double)usedSoFar / numApps;
	  double minimumAppSize = MAX_APP_SIZE;
	  // Example: 1,600,000 used by 4 environments averages 400,000, so the floor of 500,000 is
	  // used instead.
	  long avgMemoryGrowthPerApp= (long) Math.max(minimumAppSize, currentAvgAppSize);
	  info("MEMORY Detail info----numApps:" + numApps + " currentAvgAppSize:" + currentAvgAppSize + " avgMemoryGrowthPerApp:"+avgMemoryGrowthPerApp);
	  long minimalBuffer= MINIMUM_BUFFER;
	  if ( (usedSoFar + avgMemoryGrowthPerApp + minimalBuffer) < maxMemory)
		  return true;
	  else if (firstTime){
		  info("Not enough memory to launch an app. Requesting GC and calculating again.");
		  System.gc();
		  return isMemoryAvailableForApp(false);
	  }
	  else{
		  info("Not enough memory to launch an app.");
		  return false;
	  }
  }
  /**
   * Only computes and logs when NOTICE tracing is on; free is max minus used, not the runtime free
   * figure.
   */
  private void printMemoryStatus() {
	  if (TraceDefaults.checkLevel(Level.NOTICE)) {
		  long maxMemory = Runtime.getRuntime().maxMemory();
		  long usedSoFar = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() );
          TraceDefaults.traceInterface.notice(getClass().getName(), "?", "MEMORY UPDATE -- Max Memory: " + maxMemory + ", usedSoFar: " + usedSoFar + ", Free: " + (maxMemory - usedSoFar));
	  }
  }
  
  /**
  * requests to close application module
  * the application is closed unless it has unsaved data and forceClose is not set
  * @params appDataIF 
  */
  public boolean appCloseRequest(ApplicationDataIF appData, boolean forceClose) {
	// Returns true only when the module is loaded and either the close is forced or the
	// application has no unsaved data; otherwise nothing changes and the result is false.
	Module mod=SystemManager.getModule(appData.getModuleName());
	boolean requestAccepted=false;
    if(mod != null) { 
      SLApplication slApp = ((SLApplication)mod);
      if( (forceClose) || (! slApp.isDataUnsaved())) { 
        notice("appCloseRequest", "Closing application - " +appData.getModuleName());
        // The environment is marked as being closed before the close is sent on, so the flag is
        // already set during shutdown.
        slApp.getEnvironment().setBeingClosed(true);
        theSLAppsListener.appClose(appData.getModuleName());
	    requestAccepted=true;
      }      
    }
    return requestAccepted;
  }

  public void closeAllOtherApplications() {
	// No entry in closeApplicationsId equals the empty string, so all six listed applications are
	// candidates.
	closeOtherApplications("");
  }

  /**
   * Module ids that closeOtherApplications may close.
   */
  final String[] closeApplicationsId = {"Cisco/Directory","Cisco/CallHistory","messages","settingsmenu", "speeddial", "calendar"}; 

  public void closeOtherApplications(String appId) {  	  
	//applications needed to be closed
	ArrayList providedAppIdList = new ArrayList();
  	// Example: for "messages" the other five ids are passed on; an id that is not in the table
  	// leaves all six.
  	for (int i=0;i<closeApplicationsId.length;i++) {
  	  if (!closeApplicationsId[i].equals(appId)) {
  		providedAppIdList.add(closeApplicationsId[i]);
  	  }
  	}
  		
 	closeGivenApplications(providedAppIdList);
  }
  
  //Ability to close given List of applications
  public void closeGivenApplications(ArrayList providedAppIdList) {
	ArrayList appIdList = new ArrayList();	
	  
	// A null or empty list gives an empty close list; ids of modules that are not loaded or not
	// active are skipped.
	if (providedAppIdList != null && providedAppIdList.size() > 0) {
		for (int i=0;i<providedAppIdList.size();i++) {
			String appId = (String) providedAppIdList.get(i);
			if (SystemManager.getModule(appId) != null) {
				SLApplication slApp = (SLApplication)(SystemManager.getModule(appId));
				if (slApp.isActive() == true) {
					// Each application to be closed is marked before closeApplications sends the
					// close on.
					slApp.getEnvironment().setBeingClosed(true);
					appIdList.add(slApp);
				}
			}
		}
	}
	
	closeApplications(appIdList);    
  }

  /**
   * Request to unload a module.
   *
   * @param ApplicationDataIF appData
   */
  public void unloadDynamicApp(ApplicationDataIF appData) {
    // allow (app) threads to unload themself directly
    if(Thread.currentThread().getName().startsWith(appData.getModuleName())) {
      SystemManager.unloadDynamicModule(appData);
    }
	// else remove asynchronously (i.e., the schedular does it)
    else {
      theDynamicModuleListener.unloadDynamicModule(appData);
    }
  }
  
  /**
   * Close the given applications list in incoming argument list.
   *
   * @params ArrayList
   */
  private void closeApplications(ArrayList applicationList) {
	SLApplication slApp;
	// Sends one close per application by short name, in list order; the callers have already
	// marked each environment as being closed.
	for (int i=0;i<applicationList.size();i++) {
	  slApp = (SLApplication) applicationList.get(i);
	  if (TraceDefaults.checkLevel(Level.NOTICE)) {
	    TraceDefaults.traceInterface.notice(getClass().getName(), "?", "Closing application - " + slApp.getShortName());
	  }
	  theSLAppsListener.appClose(slApp.getShortName());
	}
  }
  
  /**
   * Is IdleApp currently in focus
   *
   * @return boolean represents if idle app is in focus
   */ 
  public boolean isIdleAppInFocus() {
	// True only for an IdleAppIF that reports itself as the idle app and is not persistent.
	Application currApp = getApplicationInFocus();
	if (currApp instanceof IdleAppIF) {
	  if (((IdleAppIF) currApp).isIdleApp() && ! ((SLApplication)currApp).isPersistentApp()) {
		return true;
	  }
	}

	return false;
  }
  
  /**
   * One listener per kind is kept; adding replaces the earlier one.
   */
  public void addListener(IDynamicModuleListener theDynamicModuleListenerIn) {
    theDynamicModuleListener = theDynamicModuleListenerIn;
  }

  public void removeListener(IDynamicModuleListener theDynamicModuleListenerIn) {
    // Clears the slot only when the same instance is given, so removing an old listener does not
    // drop a newer one.
    if (theDynamicModuleListener == theDynamicModuleListenerIn) {
      theDynamicModuleListener = null;
    }
  }
  
  public void addListener(ISLAppsListener theSLAppsListenerIn) {
    this.theSLAppsListener = theSLAppsListenerIn;
  }
  
  public void removeListener(ISLAppsListener theSLAppsListenerIn) {
    if (theSLAppsListener == theSLAppsListenerIn) {
      this.theSLAppsListener = null;
    }
  }
  
  /**
   * Application registers himself with the manager.
   *
   * @params appShortName 
   */
  public void registerApp(String appShortName,Feature targetFeature) {
    // Without an ISLAppsListener set, registration is only logged.
    debug("in registerApp for Application - " + appShortName);
    if (theSLAppsListener != null) {
      theSLAppsListener.appRegister(appShortName, targetFeature);
    }    
  }

  /**
   * Application unregisters himself with the manager.
   *
   * @params appShortName 
   */
  public void unRegisterApp(String appShortName) {
    // Without an ISLAppsListener set, unregistration is only logged.
    debug("in unRegisterApp for Application - " + appShortName);
    if (theSLAppsListener != null) {    
      theSLAppsListener.appUnregister(appShortName);
    }    
  }

  // we need to close all apps when a user Id changes
  public void propertyChanged( cip.props.Property property ) {
	// Example: a user id change followed by services-processed true closes all applications; a
	// services-URL change alone followed by true closes only unprovisioned ones. If
	// services-processed is false, the flags are kept.
	debug("[propertyChanged] \""+property.getName()+"\" changed");
	if (property.getName().equals("device.settings.config.userid")) {
      userIdChanged=true;
    }
	else if (property.getName().equals("device.settings.config.phoneservices")) {
	  servicesChanged=true;
    }
	else if (property.getName().equals("device.settings.config.servicesurl") || 
	  		 property.getName().equals("device.settings.config.messagesurl") || 
	  		 property.getName().equals("device.settings.config.directoriesurl")) {
	  extUrlChanged=true;
    }
    else if (property.getName().equals("device.settings.config.servicesprocessed")) {
      if (((BooleanProperty) property).getValue()) {
        if (userIdChanged) {
          notice("UserId property changed", "Closing all open applications");
          closeAllApplications();
        } else {
          if (servicesChanged || extUrlChanged) {
            notice("Services provisioning changed","Closing all unprovisioned applications");
            closeUnprovisionedApplications();
          }
        }
        // The flags are cleared only after a true services-processed value, after any closing.
        userIdChanged=false;
        servicesChanged=false;
        extUrlChanged=false;
      }
    }
  }
  
  /**
   * Properties added or removed need no action.
   */
  public void propertyAdded(Property property) {}
  public void propertyRemoved(Property property) {}
  public void closeAllApplications() {
    ArrayList appsToClose = new ArrayList();
    SLApplication slApp;
    ApplicationEnvironment[] appEnv = getEnvironments();
    // The Init:AppStatus URI runs before any close, and only when the application status model is
    // initialized.
    if (CallUi.getCallUIModel().getAppStatusModel().isInitialized()) {
      UriRegistry.executeUri("Init:AppStatus");
    }
    // Environments are walked from last to first, so closes are sent in reverse environment order.
    for(int i = appEnv.length - 1; i >= 0; i--) {              
      if(appEnv[i].getApplication() instanceof SLApplication) { 
        slApp = (SLApplication)(appEnv[i].getApplication());          
        if (slApp.getAppData() != null && "edge".equals(slApp.getAppData().getApplicationId())) { // keep the CE login window open
          debug("do not close CE Login window");
        } else if (slApp.getAppData() != null && "upgradereboot".equals(slApp.getAppData().getApplicationId())) { // keep the upgrade reboot screen open
          debug("do not close Upgrade reboot window");
        } else if (slApp.isActive()) {
          slApp.getEnvironment().setBeingClosed(true);
          appsToClose.add(slApp);
        }
      }
    }
    closeApplications(appsToClose);
  }  
  
  /**
   * Builds the enabled URL lists only once, the first time an application needs them, and then
   * closes active applications whose URL is no longer enabled.
   */
  private void closeUnprovisionedApplications() {
    ArrayList appsToClose = new ArrayList();
    // find any applications in CIP that are "provisioned" but aren't in the list of provisioned services
    ArrayList enabledServicesUrlList=null;
    ArrayList enabledExternalUrlList=null;
    ApplicationEnvironment[] appEnv = getEnvironments();
    for(int i = appEnv.length - 1; i >= 0; i--) {
      Application app=appEnv[i].getApplication();
      if (app instanceof XsiAppHolder) {
        XsiAppHolder xsiApp = (XsiAppHolder)app; 
        XsiAppData appData=(XsiAppData)(xsiApp).getAppData();
        // Only active XSI applications count here: provisioned ones with a non-empty URL, or those
        // opened from an external URL.
        if (xsiApp.isActive() && appData != null &&
            ((appData.isProvisioned() && appData.getUrl().length()>0) || appData.isExternalUrlApp())) {
          // The services list may already have been filled by the CallHistory or VVM branch
          // without external URLs. The service URLs are then not added a second time, because
          // populateUrlList skips that part once the list is non-empty.
          if (enabledServicesUrlList == null || enabledExternalUrlList == null) {  // populate enabled url lists
            if (enabledServicesUrlList == null) {
              enabledServicesUrlList=new ArrayList();
            }
            enabledExternalUrlList=new ArrayList();
            populateUrlList(enabledServicesUrlList, enabledExternalUrlList, false);
          }
          if (!enabledServicesUrlList.contains(appData.getUrl())) {
            // Precedence makes this provisioned OR (external AND missing). Example: a provisioned
            // application whose URL is missing always closes, while an external-URL application
            // closes only when its external URL is also missing.
            if (appData.isProvisioned() || appData.isExternalUrlApp() && !enabledExternalUrlList.contains(appData.getExtServiceUrl())){
              xsiApp.getEnvironment().setBeingClosed(true);
              appsToClose.add(xsiApp);
            }
          }
        }
      } else if ((app instanceof CallHistory) && app.isActive()) {
        // populate enabled url lists
        if (enabledServicesUrlList == null) {
          enabledServicesUrlList=new ArrayList();
          // Only service URLs are needed here, so the external list may still be null.
          populateUrlList(enabledServicesUrlList, enabledExternalUrlList, true); //we'll close the CallHistory only if missedcall, placecall and receivedcall are all disabled.
        }
        // Call history closes only when none of its three entry URLs is enabled.
        if (!enabledServicesUrlList.contains("Application:Cisco/MissedCalls") &&
            !enabledServicesUrlList.contains("Application:Cisco/PlacedCalls") &&
            !enabledServicesUrlList.contains("Application:Cisco/ReceivedCalls")) {
          app.getEnvironment().setBeingClosed(true);  //CallHistory should be disabled
          appsToClose.add((CallHistory)app);
        }
      } else if (app.getAppData() instanceof VVMAppData) {
        // populate enabled url lists
        if (enabledServicesUrlList == null) {
          enabledServicesUrlList=new ArrayList();
          populateUrlList(enabledServicesUrlList, enabledExternalUrlList, true);
        }
        // Any VVM application with data, active or not, reaches this branch; only an active one
        // whose data string is not among the enabled URLs is closed.
        if (app.isActive() && !enabledServicesUrlList.contains(app.getAppData().toString())) {
      	  app.getEnvironment().setBeingClosed(true);  //VVM should be disabled
      	  appsToClose.add(app);
        }
        // check parameters
        for (int x=0; x<enabledServicesUrlList.size(); x++) {
          String url = (String)enabledServicesUrlList.get(x);
          if (url.startsWith("Application:Cisco/VisualVoiceMail")) {
            ((VVMAppData)app.getAppData()).parseParams(url);
            break;
          }
        }
      }
    }
    closeApplications(appsToClose);
  }

  /**
   * Fill the lists of enabled service urls and external urls from the services property.
   *
   * @params servicesUrlList
   * @params externalUrlList
   * @params servicesOnly skip the external urls
   */
  private void populateUrlList(ArrayList servicesUrlList, ArrayList externalUrlList, boolean servicesOnly) {
    // With no services property or no value, both lists stay as they were.
    if (servicesProperty != null) {
      XmlServicesObject services = (XmlServicesObject)servicesProperty.getValue();
      if (services != null) {
        String provisioningType = services.getProvisioningType();
        // Service URLs are added only when the provisioning type is not "1" and the list is still
        // empty, so a second call cannot add duplicates.
        if (!provisioningType.equals("1") && servicesUrlList.isEmpty()) {
          Iterator serviceIter = services.getServiceIter();
          while (serviceIter.hasNext()) {
            XmlServiceObject service = (XmlServiceObject)serviceIter.next();
            // Only services in category "0" count.
            if (service.getCategory().equals("0")) {
              String url = service.getUrl();
              int index = url.indexOf(DEVICE_NAME);
              // Example: "svc?name=#DEVICENAME#" with host name "PHONE1" becomes
              // "svc?name=PHONE1".
              if (index >= 0) {
                // replace the device name placeholder with the host name
                StringBuffer buffer = new StringBuffer(url);
                buffer.replace(index, index + DEVICE_NAME.length(), deviceNameProperty.getValue());
                servicesUrlList.add(buffer.toString());
              }
              else if (url.equals("Application:Cisco/PersonalDirectory") ||
                       url.equals("Application:Cisco/CorporateDirectory")) {
                // The two directory services are listed by the URL of the application data built
                // from the service, rather than by the raw service URL.
                servicesUrlList.add(((XsiAppData)XsiAppFactory.createAppData(service)).getUrl());
              }
              else if (url.startsWith("Application:Cisco/VisualVoiceMail")) {
                servicesUrlList.add(url);
              }
              else {
                servicesUrlList.add(url);
              }
            }
          }
        }
        // The three configured external URLs are added unless the provisioning type is "0" or the
        // caller asked for services only.
        if (!provisioningType.equals("0") && !servicesOnly) {
          externalUrlList.add(new ServicesUrl("device.settings.config.servicesurl").getUrl());
          externalUrlList.add(new ServicesUrl("device.settings.config.messagesurl").getUrl());
          externalUrlList.add(new ServicesUrl("device.settings.config.directoriesurl").getUrl());
        }
      }
    }
  }

  /**
   * Gets the input events and navigation URIs and hands each one to the environment in focus,
   * turning it into a feature that is invoked with that environment's feature listener. It also
   * refreshes the softkeys when a resource reservation is granted and yields a reservation when it
   * is revoked. Events that arrive with no environment in focus are dropped.
   */
  private final class Listener
    implements IKeypadListener, INavigationListener, ITouchListener, ITextInputListener, IGestureListener,
               IUriListener, IResourceListener {

    //--- Helper methods

    /**
    * key pad key
    *
    * @param KeypadKey keypadKey
    * @param cip.userio.KeyAction keyAction
    */
    private void keyPadKey(KeypadKey keypadKey, KeyAction keyAction, String pageId) {

      // A null key or action is logged and ignored.
      if(keypadKey == null || keyAction == null ){
	    info( getDescriptiveName() +" keyAction is null" );
        return;
      }
      else{
		SLApplicationEnvironment environment = (SLApplicationEnvironment)getEnvironmentInFocus();
  
		if(environment != null) {
		  // Only a KeypadFeature is acted on; any other result, including null, is ignored.
		  Feature feature = environment.getKeypadFeature(keypadKey, false);
			
		  if(feature instanceof KeypadFeature) {
		    // The page id and the listener are set on the copy, not on the object the environment
		    // returned, before it is invoked with the reason mapped from the key action.
		    feature = feature.copy();
  
		    ((KeypadFeature)feature).setPageId( pageId );
			
		    ((KeypadFeature)feature).setListener( environment.getFeatureListener() );
			
		    feature.invoke(Feature.getInvokeReason(keyAction));
		  }
		}
      }
    }

    /**
    * process key pad key
    *
    * @param cip.userio.KeyAction keyAction
    * @param keypadKey
    */
	public void processKeyPadKey(KeyAction keyAction, cip.userio.KeypadKey keypadKey, String pageId) {
      // Maps the input-layer key to its application keypad key before the lookup.
      keyPadKey(keypadKey.applicationKeypadKey, keyAction, pageId);
    }

    /**
    * navigation key
    *
    * @param NavigationKey navigationKey
    * @param cip.userio.KeyAction keyAction
    */
    private void navKey(NavigationKey navigationKey, KeyAction keyAction) {
      // A null action is logged as a warning and the key is ignored.
      if( keyAction == null ) {
		warn("navKey",getDescriptiveName() + "keyAction is null" );
        return;
      }
      SLApplicationEnvironment environment = (SLApplicationEnvironment)getEnvironmentInFocus();

      if(environment != null) {
        Feature feature = environment.getNavigationFeature(navigationKey, false);


        // Only an ApplicationFeature gets the listener of the focused environment; the feature is
        // invoked with the mapped reason either way.
        if( feature instanceof ApplicationFeature ) {
          IFeatureListener listener = environment.getFeatureListener();
	      ( (ApplicationFeature)feature ).setListener( listener );

        }


        feature.invoke(Feature.getInvokeReason(keyAction));
      }
    }

    /**
    * touch key
    *
    * @param invokeReason
    * @param feature
    */
    private void touchKey(int invokeReason, TouchFeature feature) {
      // The listener is set only when an environment has focus; otherwise the touch is not
      // invoked.
      SLApplicationEnvironment environment = (SLApplicationEnvironment)getEnvironmentInFocus();

      if(environment != null) {
        feature.setListener(environment.getFeatureListener());
        feature.invoke(invokeReason);
      }
    }

    /**
    * text input event
    *
    * @param feature
    */
    private void textInputEvent(TextInputFeature feature) {
      // Text input is invoked with the fixed reason value 4 when an environment has focus.
      SLApplicationEnvironment environment = (SLApplicationEnvironment)getEnvironmentInFocus();

      if(environment != null) {
        feature.setListener(environment.getFeatureListener());
        feature.invoke(4);
      }
    }

    //--- INavigationListener methods

    /**
    * nav up
    *
    * @param cip.userio.KeyAction keyAction
    */
    public void navUp(KeyAction keyAction) {
      // Each nav method passes its fixed NavigationKey and the action to navKey.
      navKey(NavigationKey.UP, keyAction);
    }

    /**
    * nav down
    *
    * @param cip.userio.KeyAction keyAction
    */
    public void navDown(KeyAction keyAction) {
      navKey(NavigationKey.DOWN, keyAction);
    }

    /**
    * nav left
    *
    * @param cip.userio.KeyAction keyAction
    */
    public void navLeft(KeyAction keyAction) {
      navKey(NavigationKey.LEFT, keyAction);
    }

    /**
    * nav right
    *
    * @param cip.userio.KeyAction keyAction
    */
    public void navRight(KeyAction keyAction) {
      navKey(NavigationKey.RIGHT, keyAction);
    }

    /**
    * nav select
    *
    * @param cip.userio.KeyAction keyAction
    */
    public void navSelect(KeyAction keyAction) {
      navKey(NavigationKey.SELECT, keyAction);
    }

    /**
    * nav back
    *
    * @param cip.userio.KeyAction keyAction
    */
    public void navBack(KeyAction keyAction) {
      navKey(NavigationKey.BACK, keyAction);
    }

    //--- ITouchListener method

    /**
    * receive ITouchListener event
    *
    * @param source
    * @param touchEvent
    */

    public void processTouchEvent(String source, TouchEvent touchEvent) {
      debug("processTouchEvent: " + source + ": target=" + touchEvent.getTarget());

      // The same mapped reason is given both to the feature's constructor and to its invoke.
      int invokeReason = Feature.getInvokeReason(touchEvent.getKeyAction());

      touchKey(invokeReason, new TouchFeature(source, touchEvent, invokeReason));
    }

    //--- ITextInputListener method

    /**
    * receive ITextInputListener event
    *
    * @param source
    * @param event
    */
    public void processTextInputEvent(String source, TextInputEvent event) {
      debug("processTextInputEvent: " + source + ": target=" + event.getTarget());

      textInputEvent(new TextInputFeature(source, event));
    }

    /**
    * receive IGestureListener event
    *
    * @param source
    * @param xStep
    * @param yStep
    */
    public void processGestureEvent(String source, int xStep, int yStep) {
      debug("processGestureEvent: source=" + source);

      // The feature is built before the focus test, and it is invoked with the fixed reason 4.
      Feature feature = new GestureFeature(new GestureEvent(source, xStep, yStep));
      SLApplicationEnvironment environment = (SLApplicationEnvironment)getEnvironmentInFocus();

      if(environment != null) {
        if(feature instanceof ApplicationFeature) {
          IFeatureListener listener = environment.getFeatureListener();

          ((ApplicationFeature)feature).setListener(listener);
        }
        feature.invoke(4);
      }
    }

    //--- IUriListener methods

    public void uriFired(String uri, int param, PendingElement pendingElement) {
    }
    
    /**
    * fire uri
    *
    * @param uri
    * @param pendingElement 
    */
    public void uriFired(String uri, PendingElement pendingElement) {
      // Without an environment in focus no response is added to the pending element.
      SLApplicationEnvironment environment = (SLApplicationEnvironment)getEnvironmentInFocus();
      boolean valid = true;

      if(environment != null) {
        if(uri.startsWith(URI_NAV)) {
          NavigationKey navKey = null;

          // A "Key:Nav" URI other than Select or Back is answered as invalid with code 1; URIs
          // outside that prefix still get "Success".
          if(uri.equals(URI_NAV_SELECT)) {
		    navKey = NavigationKey.SELECT;
          }
          else if(uri.equals(URI_NAV_BACK)) {
            navKey = NavigationKey.BACK;
          }
          else {
            valid = false;
          }
          if(navKey != null) {
            // fire both down and up key events
            navKey(navKey, KeyAction.DOWN);
            navKey(navKey, KeyAction.UP);
          }
        }
        pendingElement.addUriResponse(uri, valid ? "Success" : "Invalid URI", valid ? 0 : 1);
      }
    }

    //--- IResourceListener methods

    /**
    * resource added
    *
    * @param resourceReservation
    * @param resource
    */
    public void resourceAdded(ResourceReservation resourceReservation, Resource resource) {
    }

    /**
    * resource removed
    *
    * @param resourceReservation
    * @param resource
    */
    public void resourceRemoved(ResourceReservation resourceReservation, Resource resource) {
    }

    /**
    * reservation granted
    *
    * @param resourceReservation
    * @param resource
    */
    public void reservationGranted(ResourceReservation resourceReservation, Resource resource) {
      // Once a reservation is granted, the softkeys of the focused environment are pushed to the
      // frame again, with copyNeeded true, under the focus mutex.
      synchronized(getFocusChangeMutex()) {
        SLApplicationEnvironment environment = (SLApplicationEnvironment)getEnvironmentInFocus();

        if(environment != null) {
          softkeySetChanged(environment, true);
        }
      }
    }

    /**
    * reservation revoked
    *
    * @param resourceReservation
    * @param resource
    * @param forced
    */
    public void reservationRevoked(ResourceReservation resourceReservation, Resource resource, boolean forced) {
      synchronized(getFocusChangeMutex()) {
         // The revoked reservation is yielded while the focus mutex is held, so it does not
         // overlap a focus change.
         resourceReservation.yield();
       }
    }
  }
}
