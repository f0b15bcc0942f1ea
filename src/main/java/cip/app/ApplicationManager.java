package cip.app;

import cip.callui.CallUi;
import cip.cfg.XmlServiceObject;
import cip.cfg.XmlServicesObject;
import cip.comp.ComponentApplication;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.props.XmlProperty;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistry;
import cip.push.UriRegistryEntry;
import cip.sys.IModuleListener;
import cip.sys.Interface;
import cip.sys.Module;
import cip.sys.Resource;
import cip.sys.SystemManager;
import cip.sys.SystemThread;
import cip.userio.KeyAction;
import cip.util.BlockingQueue;
import cip.util.Condition;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;
import cip.util.StringEnum;
import cip.xsi.XsiApplicationIF;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * This abstract class is used to managed a list of applications running in a
 * system. It keeps track of the applications that have been registered.
 *
 * <p>
 * Applications are added through <code>register()</code>. They are removed
 * again in the application manager's <code>moduleUnloaded</code> method; to
 * receive that notification the application manager registers as a listener
 * of each registered application.
 *
 */
public abstract class ApplicationManager extends Module
    implements IModuleListener, IFeatureConfigurationListener.Source,
               IUriListener, IUserActivityListener,
               IDynamicModuleListener.Source {

  /**
   * Vector of application environments got registered to manager
   */
  private final Vector environments = new Vector();

  /**
   * Reference to ApplicationManagerThread thread.
   */
  private ApplicationManagerThread appManagerThread = null;

  /*
   * The application which was in focus before inFocusEnvironment changed
   */
  private ApplicationEnvironment preInFocusEnvironment = null;

  /**
   * The application in focus. i.e. The application whose user interface is
   * accepting input from the UI.
   */
  private ApplicationEnvironment inFocusEnvironment = null;

  /**
   * During a focus change this will be used to hold the the application
   * environment that is losing focus.
   */
  private ApplicationEnvironment loweringEnvironment = null;

  /**
   * During a focus change this will be used to hold the application environment
   * that is going to be given focus. Once this is applied, raisingEnvironment
   * must be set to null.
   */
  private ApplicationEnvironment raisingEnvironment = null;

  /**
   * The object that is used to lock focus changing operations. Declared as a
   * private so access to protected getFocusChangeMutex(must occur in this
   * class.
   */
  private final Object focusChangeMutex = new Object();

  /**
   * IntegerProperty reference to "device.system.systemstate" value.
   */
  private IntegerProperty systemStateProperty;

  /** Resouce to represent anything that needs a phone to be idle */
  private Resource idlePhoneResource;

  /** system state */
  private int systemState;

  /** IUriListener Proxy. */
  private IUriListener.Proxy uriProxy;
  /** App URI Registry Entry for Handling App: URIs. */
  private UriRegistryEntry appUri;
  /**
   * Reference to IUserActivityManager Source, through which UI Manager indicates
   * user interaction.
   */
  private IUserActivityListener.Source userActivityManager;
  /** Proxy for handling user activity through IUserActivityManager. */
  private IUserActivityListener.Proxy userActivityProxy;

  /** long field to save the current Time */
  private long lastUserInteractionTime = System.currentTimeMillis();

  /** URI Registry Entry for handling XSI specific URIs */
  private UriRegistryEntry applicationUri;

  /**
   * Global Application Action Code, which needs to be processed by Registered
   * Application Resources
   */
  private static final class ApplicationActionCodes extends StringEnum {
    private static final ApplicationActionCodes RAISE = new ApplicationActionCodes("Raise");
    private static final ApplicationActionCodes LOWER = new ApplicationActionCodes("Lower");
    /**
     * Only LOWER and LOWERFULLY are tested by processSwappedEnvironment. NONE marks system-up
     * replays and unload handovers.
     */
    private static final ApplicationActionCodes LOWERFULLY = new ApplicationActionCodes("LowerFully");
    private static final ApplicationActionCodes NONE = new ApplicationActionCodes("NONE");

    /**
     * Constructs an handle for the specified <code>id</code>.
     *
     * @param id The id for the new handle.
     */
    private ApplicationActionCodes(String id) {
      super(id);
    }

    public String toString() {
      return "ApplicationAction - " + getId();
    }
  }

  /** App-Manager Runnable Element */
  private class ApplicationManagerElement {
    private ApplicationEnvironment oldEnvironment;
    private ApplicationEnvironment newEnvironment;
    private int focusType;
    /**
     * Stays null until processSwappedEnvironment decides to wait for a yield. A null condition
     * means the thread moves on at once.
     */
    private Condition condition = null;

    private ApplicationActionCodes actionCode = null;

    /** Constructor */
    private ApplicationManagerElement(ApplicationEnvironment oldEnvironment,
        ApplicationEnvironment newEnvironment, int focusType,
        ApplicationActionCodes actionCode) {
      this.oldEnvironment = oldEnvironment;
      this.newEnvironment = newEnvironment;
      this.focusType = focusType;
      this.actionCode = actionCode;
    }

    private ApplicationEnvironment getOldEnvironment() {
      return oldEnvironment;
    }

    private ApplicationEnvironment getNewEnvironment() {
      return newEnvironment;
    }

    private int getFocusType() {
      return focusType;
    }

    private ApplicationActionCodes getActionCode() {
      return actionCode;
    }

    private void setCondition() {
      condition = new Condition();
    }

    private Condition getCondition() {
      return condition;
    }
  }

  /**
   * App-Manager Thread in-order to process Focus from one application to
   * another
   */
  private class ApplicationManagerThread extends SystemThread {
    private BlockingQueue queue;
    private ApplicationManagerElement appManagerElement = null;

    private final static int MAX_ELEMENTS = 32;

    private final static int WAIT_TIME = 20000;

    private ApplicationManagerThread() {
      super(null, "ApplicationManagerThread");
      // Both queue sizes are MAX_ELEMENTS (32). The priority of 9 matches getQueuePriority.
      queue = new BlockingQueue("ApplicationManagerThread", MAX_ELEMENTS,
          MAX_ELEMENTS, this);
      setPriority(9);
      start();
    }

    private ApplicationManagerElement getApplicationManagerElement() {
      return appManagerElement;
    }

    private void setApplicationManagerElement(
        ApplicationManagerElement appManagerElement) {
      this.appManagerElement = appManagerElement;
    }

    /**
     * Runs one focus swap at a time. After dispatching an element it waits up to WAIT_TIME (20000
     * ms, 20 s) on the element's condition, which focusYielded or focusNotYielded sets. If the
     * condition was never created, it does not wait. A lowering app that never answers therefore
     * holds back later swaps for at most 20 s.
     */
    public void onRun() {
      while (isRunning()) {
        try {
          // get the next runnable
          ApplicationManagerElement element =
              (ApplicationManagerElement) queue.take();
          // Publishes the element being processed so processSwappedEnvironment can attach a
          // condition to it and the yield callbacks can find it. It is reset to null afterwards,
          // so a callback arriving between elements finds nothing to signal.
          setApplicationManagerElement(element);
          processSwappedEnvironment(element.getOldEnvironment(),
              element.getNewEnvironment(), element.getFocusType(),
              element.getActionCode());
          // wait until the lowering application yields or not yields
          if (element.getCondition() != null) {
            element.getCondition().waitTrue(WAIT_TIME);
          }
          setApplicationManagerElement(null);
        } catch (InterruptedException e) {
          ApplicationManager.this.error("?", "Application Manager Thread is Interrupted");
        }
      }
    }

    protected void provokeShutDown() {
      // Called on shutdown. A take() that ends with InterruptedException is logged, and the loop
      // checks isRunning() again.
      queue.interrupt();
    }

    protected void onUninitialize() {
      super.onUninitialize();
    }

    private void enqueue(ApplicationManagerElement element) {
      try {
        // If interrupted, the element is logged and dropped, and the swap it described is lost.
        queue.put(element);
      } catch (InterruptedException e) {
        ApplicationManager.this.error("?",
            "Error while inserting a message into Application Manager thread queue");
      }
    }
  }

  /**
   * Listener for changes of the system state property.
   */
  private IPropertyListener thePropertyListener = new IPropertyListener() {
    // Only a transition into 3 from another value triggers the replay of the remembered raising
    // environment. All other changes just refresh the cached state.
    public void propertyChanged(Property property) {
      // checks if the system state just came up (3)
      if ((systemState != 3) && ((IntegerProperty) property).getValue() == 3) {
        // Reinitialize the system state
        systemState = systemStateProperty.getValue();
        systemStateProperty = (IntegerProperty) property;
        // FOCUS:: Calling the notify method once system is up
        if (raisingEnvironment != null) {
          notifySwappedEnvironments(inFocusEnvironment, raisingEnvironment, 1,
              ApplicationActionCodes.NONE);
        }
      } else { // Re initialise the system state
        systemState = systemStateProperty.getValue();
        systemStateProperty = (IntegerProperty) property;
      }
    }

    public void propertyRemoved(Property property) {
    }

    public void propertyAdded(Property property) {
    }
  };

  private static List reqToCloseAppList = new DoublyLinkedList();

  /**
   * Traces a debug message.
   */
  protected void debug(final String message) {
    TraceDefaults.debug(getClass().getName(), "?", message);
  }

  /**
   * Traces an info message.
   */
  protected void info(final String message) {
    TraceDefaults.info(getClass().getName(), "?", message);
  }

  /**
   * Traces a notice message.
   */
  protected void notice(final String location, final String message) {
    TraceDefaults.notice(getClass().getName(), location, message);
  }

  /**
   * Traces a warning message.
   */
  protected void warn(final String location, final String message) {
    TraceDefaults.warn(getClass().getName(), location, message);
  }

  /**
   * Traces an error message.
   */
  protected void error(final String location, final String message) {
    TraceDefaults.error(getClass().getName(), location, message);
  }

  /***
   * 
   * @param prefix String to be displayed - such as debug text and other traces
   *          to be printed.
   * 
   */
  protected void logAppManagerVars(final String prefix) {
    debug(prefix + " => [logAppManagerVars] inFocusEnvironment:"
        + inFocusEnvironment + ", loweringEnvironment:" + loweringEnvironment
        + ", raisingEnvironment:" + raisingEnvironment);
  }

  /**
   * Abstract function of Application to unload Dynamic app.
   * 
   * @param appData Input Class of type ApplicationDataIF
   */
  public abstract void unloadDynamicApp(ApplicationDataIF appData);

  /**
   * Launch Request to Application Manager
   * 
   * @param appData Input Class of type ApplicationDataIF
   */
  public abstract void appLaunchRequest(ApplicationDataIF appData,
      int xsiMethod);

  // ************************************
  // BEGIN Module
  // ************************************

  protected boolean getUsesSystemQueue() {
    // The module has its own non-resizable queue rather than the shared system queue.
    return false;
  }

  protected boolean getQueueResizable() {
    return false;
  }

  protected int getInitialQueueLength() {
    return PackageConstants.APP_MGR_INITIAL_QUEUE_LENGTH;
  }

  protected int getQueuePriority() {
    return 9;
  }

  /**
   * Registers this module with the <code>SystemManager</code>, starts the
   * focus thread and registers the idle phone resource.
   *
   */
  protected boolean onPreload() {
    // The thread and trace category exist only if the base preload succeeded. The idle phone
    // resource is registered either way, and onLoad marks it available.
    boolean preloaded = super.onPreload();
    if (preloaded) {
      SystemManager.setApplicationManager(this);
      appManagerThread = new ApplicationManagerThread();

      TraceDefaults.traceManager.registerCategory(TraceDefaults.category,
          TraceDefaults.listener);
    }

    idlePhoneResource = new Resource("application.idlephone", false);
    SystemManager.registerResource(idlePhoneResource);

    return preloaded;
  }

  /**
   * Listener for property changes is registered here.
   *
   */
  protected boolean onLoad() {
    idlePhoneResource.setAvailable(true);
    try {
      systemStateProperty =
          (IntegerProperty) SystemManager.getPropertyManager()
              .getProperty("device.system.systemstate");
      systemState = systemStateProperty.getValue();
      // If the lookup throws, systemState keeps its initial 0 and no listener is added, so
      // notifySwappedEnvironments only records the raising environment.
      systemStateProperty.addListener(thePropertyListener);
    } catch (PropertyException e) {
      if (TraceDefaults.checkLevel(Level.DEBUG)) {
        TraceDefaults.traceInterface.printStackTrace(e);
      }
    }

    // Create the User Interface for URI Manager Dispatching
    uriProxy = (IUriListener.Proxy) getQueueManager().createProxy(
        new IUriListener.Dispatcher(this), IUriListener.FAMILY);
    // subscribe for an "App:" XSI URI
    appUri = new UriRegistryEntry(uriProxy, "App:");

    // subscribe for an "Application:" AppService URI
    applicationUri =
        new UriRegistryEntry(uriProxy, "Application:");

    // Create UI Listener interface for UserActivityManager.
    userActivityManager =
        (IUserActivityListener.Source) SystemManager.getService(
            IUserActivity.class).getInterface(
            IUserActivityListener.Source.class);

    userActivityProxy =
        (IUserActivityListener.Proxy) getQueueManager().createProxy(
            new IUserActivityListener.Dispatcher(this),
            IUserActivityListener.FAMILY);

    // add listener for user activity
    userActivityManager.addListener(userActivityProxy,
        IUserActivityListener.class);

    return true;
  }

  protected void onUnload() {
    SystemManager.unregisterResource(idlePhoneResource);

    // Remove the XSI URI Registration with UriRegistryEntry
    appUri.dispose();
    applicationUri.dispose();

    // Remove the User Interface for URI Manager Dispatching
    getQueueManager().removeProxy(uriProxy);
    // Remove the Listener Interface of User Activity Manager
    userActivityManager.removeListener(userActivityProxy,
        IUserActivityListener.class);
    getQueueManager().removeProxy(userActivityProxy);

    TraceDefaults.traceManager.unregisterCategory(TraceDefaults.category);
    TraceDefaults.traceManager.unregisterCategory(TraceDefaults.show_softkeyall);
    TraceDefaults.traceManager.unregisterCategory(TraceDefaults.show_softkeydisplayed);
    TraceDefaults.traceManager.unregisterCategory(TraceDefaults.show_softkeyexpand);
    TraceDefaults.traceManager.unregisterCategory(TraceDefaults.category_simulatehardkey);
    TraceDefaults.traceManager.unregisterCategory(TraceDefaults.category_simulatescreentouch);

    // Registrations are removed before the focus thread is shut down.
    SystemManager.setApplicationManager(null);
    appManagerThread.shutDown();
    super.onUnload();
  }

  // ************************************
  // END Module
  // ************************************

  // ************************************
  // BEGIN IModuleListener
  // ************************************

  public void modulePreloading(Module module) {
  }

  public void moduleLoading(Module module) {
  }

  public void moduleLoaded(Module module) {
  }

  public void moduleUnloading(Module module) {
  }

  public void moduleUnloaded(Module module) {
    // get the Application from the Module
    final Application application = (Application) module;

    synchronized (getFocusChangeMutex()) {
      // remove this environment from the list maintained by this
      // application manager.
      ApplicationEnvironment environment = application.getEnvironment();
      // Removal happens under the focus mutex, so list order and the focus fields change together.
      environments.removeElement(environment);

      // determine if focus needs to change (and if possible)
      if (environment == inFocusEnvironment) {
        ApplicationEnvironment newEnvironment = null;
        if (environments.isEmpty() == false) {
          // since the current application is inactive ...
          newEnvironment = (ApplicationEnvironment) environments.firstElement();
        }
        // Any pending lowering is discarded and focus passes to the new list head with no old
        // environment, so the unloaded app is never asked to yield. An empty list hands focus to
        // null.
        inFocusEnvironment = null;
        loweringEnvironment = null;
        notifySwappedEnvironments(null, newEnvironment, 1,
            ApplicationActionCodes.NONE);
      } else if (environment == loweringEnvironment) {
        loweringEnvironment = null;
      }
      // dispose of the environment of the unloaded application
      environment.dispose();
    }
  }

  // ************************************
  // END IModuleListener
  // ************************************

  // ************************************
  // BEGIN PUBLIC - IApplicationManager functionality
  // ************************************

  /**
   * Allows an <code>Application</code> to gain focus.
   *
   * <p>
   * The following run-rules apply:
   * <table border=1 width='100%'>
   * <tr>
   * <td>the application being raised is the first in the list and no
   * application is in focus</td>
   * <td>raise the application</td>
   * </tr>
   * <tr>
   * <td>
   * <ul>
   * <li>the application being raised is not the first in the list</li>
   * <li>the parameter <code>inPlace</code> is <code>true</code> .</li>
   * </ul>
   * </td>
   * <td>raised</td>
   * </tr>
   * <tr>
   * <td>
   * <ul>
   * <li>the application being raised is not the first in the list</li>
   * <li>the parameter <code>inPlace</code> is <code>false</code> .</li>
   * </ul>
   * </td>
   * <td>raised only if it is the second in the list.</td>
   * </tr>
   * </table>
   * </p>
   *
   * @param application An <code>Application</code> that would like to gain
   *          focus
   * @param inPlace A flag used to raise the application regardless of its
   *          position in the application list.
   * @param focusType Type of focus request
   */
  public void raise(Application application, boolean inPlace, int focusType) {
    // determine the index of the application/environment being raised
    ApplicationEnvironment environment = application.getEnvironment();

    synchronized (getFocusChangeMutex()) {
      // unminimize the application
      environment.setMinimized(false);
      int index = environments.indexOf(environment);
      preInFocusEnvironment = inFocusEnvironment;

      // Index 0 with nothing in focus raises directly. Index 0 while something has focus, or index
      // -1 for an unregistered app, queues nothing.
      if ((index == 0) && (inFocusEnvironment == null)) {
        notifySwappedEnvironments(null, environment, focusType,
            ApplicationActionCodes.RAISE);
      } else if (index > 0) {
        // determine the index of the application that is being lowered
        index = (inPlace ? 0 : --index);

        if (index == 0) {
          // change the focus from the application environment in focus to
          // the new application environment.
          notifySwappedEnvironments(inFocusEnvironment, environment, focusType,
              ApplicationActionCodes.RAISE);
        }
      }
    }
  }

  /**
   * Allows an <code>Application</code> to lower focus.
   *
   * @param application An <code>Application</code> that would like to lower
   *          focus
   */
  public void lower(Application application) {
    // determine the index of the application/environment being lowered
    ApplicationEnvironment environment = application.getEnvironment();

    synchronized (getFocusChangeMutex()) {
      int index = environments.indexOf(environment);
      int last = environments.size() - 1;

      // don't lower unknown or bottom applications
      if (index<0||index >= last) {
        return;
      }
      // remove the application
      environments.removeElementAt(index);

      // Place the application before the first inactive or minimized
      // environment, or after the last environment checked
      int lastRemaining = environments.size() - 1;
      boolean lastHadFocus = false;
      int position;
      // Scans all remaining entries except the final one for the first inactive or minimized
      // environment other than the raising one, and inserts before it. Example: lowering A in [A,
      // B active, C] leaves [B, C], finds no match at B, and appends A to get [B, C, A].
      for (position = 0; position < lastRemaining; position++) {
        ApplicationEnvironment envCurrent =
            (ApplicationEnvironment) environments.elementAt(position);
        if (envCurrent.isActive() == false || envCurrent.isMinimized()) {
          if (envCurrent != raisingEnvironment) {
            lastHadFocus = true;
            break;
          }
        }
      }

      if (lastHadFocus) {
        // Make it first of the inactive or minimized ones
        environments.insertElementAt(environment, position);
      } else {
        // Make it first after the last checked (active top app)
        environments.insertElementAt(environment, position + 1);
      }

      // if the application index was initially at the top
      if (index == 0) {
        ApplicationEnvironment raiseEnvironment = null;

        // determine which active application is at the top of
        // the list
        for (int i = 0; i < last; i++) {
          raiseEnvironment = (ApplicationEnvironment) environments.elementAt(i);

          /*
           * iterate through the list until the first application that is not
           * being closed is found or all Applications were checked.
           */
          if (raiseEnvironment != null) {
            if (raiseEnvironment.isBeingClosed() == false) {

              break;
            }
          }
        }

        // change the focus from the top application environment to
        // the new application environment.
        notifySwappedEnvironments(environment, raiseEnvironment, 1,
            ApplicationActionCodes.LOWER);
      }
    }
  }

  /**
   * Allows an <code>Application</code> to lower focus to an active application
   * that is not the call UI.
   *
   * @param application An <code>Application</code> that would like to lower
   *          focus
   */
  public void lowerFully(Application application) {
    // determine the index of the application/environment being lowered
    ApplicationEnvironment environment = application.getEnvironment();

    synchronized (getFocusChangeMutex()) {

      int index = environments.indexOf(environment);
      int last = environments.size() - 1;

      // don't lower unknown or bottom applications
      if (index<0||index>=last) {
        return;
      }
      // remove the application
      environments.removeElementAt(index);

      // Make it last
      environments.insertElementAt(environment, last);

      // if the application index was initially at the top
      if (index == 0) {
        ApplicationEnvironment raiseEnvironment = null;
        ApplicationEnvironment environCallUi = null;

        // determine which active application is at the top of
        // the list
        for (int i = 0; i < last; i++) {
          raiseEnvironment =
              (ApplicationEnvironment) environments.elementAt(i);

          /*
           * iterate through the list until the first application that is not
           * being closed is found or all Applications were checked.
           */
          if (raiseEnvironment != null) {

            if (raiseEnvironment.isBeingClosed() == false) {
              /*
               * skip the call UI while it has no children, but remember it
               */
              if ((raiseEnvironment.getApplication() instanceof CallUi)
                  && !CallUi.getCallUIModel().hasChildren()) {
                environCallUi = raiseEnvironment;
                raiseEnvironment = null;
                continue;
              }

              break;
            }
          }
        }

        if (environCallUi != null) {
          if ((raiseEnvironment != null) && raiseEnvironment.isActive()) {

            if (raiseEnvironment.isActive()
                && (raiseEnvironment != environCallUi)) {
              // When an active app is found below a skipped call UI, the two swap places in the
              // list, so the raised app sits above the call UI.
              int raiseEnvironmentIndex = environments.indexOf(raiseEnvironment);
              int environCallUiIndex = environments.indexOf(environCallUi);
              Collections.swap(environments, raiseEnvironmentIndex,
                  environCallUiIndex);

            }
          } else {
            // With no active candidate found, the remembered call UI gets focus. If neither
            // exists, no swap is queued.
            raiseEnvironment = environCallUi;
          }
        }

        if (raiseEnvironment != null) {
          // change the focus from the top application environment to
          // the new application environment.
          notifySwappedEnvironments(environment, raiseEnvironment,
              1, ApplicationActionCodes.LOWERFULLY);
        }
      }
    }
  }

  /**
   * Allows an Application to minimize. Behaves the same as a lowerFully, but
   * also marks the Application as minimized.
   *
   * @param application the Application to be minimized.
   */
  public void minimize(Application application) {
    // determine the index of the application/environment being lowered
    ApplicationEnvironment environment = application.getEnvironment();

    // lower as usual
    synchronized (getFocusChangeMutex()) {
      // lowerFully takes the same monitor again. Java monitors are reentrant, so this nests
      // without blocking, and marking as minimized happens in the same locked section.
      lowerFully(application);

      // minimize the Application
      if (!environment.isMinimized()) {
        environment.setMinimized(true);
        // notify the Application or page that this is
        // becoming minimized.
        environment.getInputFocusListener().minimized(environment);
      }
    }
  }

  // ************************************
  // END PUBLIC - IApplicationManager functionality
  // ************************************

  // ************************************
  // BEGIN IInputFocusListener implementation
  // ************************************

  /**
   * Access to the object used to lock focus changes. This is intended to be
   * used by the context objects to ensure that they can avoid operations
   * performed when a focus swap occurs, or when they are called from <b><i>yield
   * </i></b> consider using the <code>synchronized</code> programming
   * construct.
   *
   */
  protected final Object getFocusChangeMutex() {
    return focusChangeMutex;
  }

  /**
   * Called by the environment when the page has rendered.
   *
   * @param environment the <code>ApplicationEnvironment</code> that has
   *          rendered.
   */
  public void notifyGotFocusDone(ApplicationEnvironment environment) {
    // notify derivatives that a focus change has occurred.
    focusChanged(environment);
  }

  /**
   * Called by InputFocusListener implementations to indicate that it accepts
   * changing focus.
   *
   * @param environment The <code>ApplicationEnvironment</code> involved in
   *          this yield call. This must be the same as the current lowering
   *          environment, or else the yield call will be ignored as if invalid.
   */
  void focusYielded(ApplicationEnvironment environment) {
    synchronized (getFocusChangeMutex()) {
      // validate the call before proceeding
      if ((environment == loweringEnvironment) || loweringEnvironment==null) {
        // normalize the application list
        int index = environments.indexOf(raisingEnvironment);
        // Moves the raising environment to index 0 so the list head matches the app about to get
        // focus. Index 0 or -1 leaves the list unchanged.
        if (index > 0) {
          environments.removeElementAt(index);
          environments.insertElementAt(raisingEnvironment, 0);
        }

        // now that the application list is correct,
        // make continue the focus swap
        if (raisingEnvironment != null) {

          // focus changes at this point in time. A notification
          // of the change is issued once the page that was raised
          // indicates that it has finished rendering.
          inFocusEnvironment = raisingEnvironment;
          info("[yield]: focus changing from " + loweringEnvironment + " to "
              + raisingEnvironment);
          // gain focus from the raised environment
          if (!isModuleClosingOrClosed(raisingEnvironment)) {
            // get the apps focus listener
            IInputFocusListener inputFocusListener =
                raisingEnvironment.getInputFocusListener();
          raisingEnvironment.setRaising(true);
          // Now give gotFocus
          inputFocusListener.gotFocus(raisingEnvironment);
          }else{
            raisingEnvironment.setRaising(false);
            raisingEnvironment=null;
          }

        } else {
          info("[yield]: ignored - no application is being raised");
        }

        // no application is waiting to give up focus
        loweringEnvironment = null;
      } else {
        info("ignoring yield from " + environment
            + " because it does not have focus");
      }

      // Set in both branches, so an ignored yield still ends the manager thread's wait instead of
      // running into the 20 s timeout.
      ApplicationManagerElement appMgrElm =
          appManagerThread.getApplicationManagerElement();

      if (appMgrElm != null && appMgrElm.getCondition() != null) {
        appMgrElm.getCondition().set();
      }
    }
  }

  /**
   * A notification from the application that it does not want to relinquish(or
   * take) focus.
   */
  void focusNotYielded(ApplicationEnvironment environment) {
    synchronized (getFocusChangeMutex()) {
      if ((environment == loweringEnvironment) || loweringEnvironment==null) {
        // regardless if an application is being raised, the
        // focus environment will remail loweringEnvironment.

        // a yield can only be valid if an application was/is
        // being raised.
        if (raisingEnvironment != null) {
          // The lowering app keeps focus. Only the raising app is told noGotFocus and cleared, and
          // inFocusEnvironment is left as it was.
          info("[yield]: focus not changing, keeping " + loweringEnvironment);

          // tell the raising application that it does not get focus
          raisingEnvironment.getInputFocusListener().noGotFocus(
              raisingEnvironment);
          raisingEnvironment.setRaising(false);
          raisingEnvironment = null;
        } else {
          info("[yield]: ignored - no application is being raised");
        }

        // no application is waiting to give up focus
        loweringEnvironment = null;
      } else {
        info("ignoring yield from " + environment
            + " because it does not have focus");
      }

      ApplicationManagerElement appMgrElm =
          appManagerThread.getApplicationManagerElement();

      if (appMgrElm != null && appMgrElm.getCondition() != null) {
        appMgrElm.getCondition().set();
      }
      // Runs after every not-yield, because a refused swap can leave an inactive app at the top of
      // the list.
      fixFocusError();
    }
  }

  /**
   * If the head of the list is inactive while any environment is active, the head app is asked to
   * lower. Example: [A inactive, B active] makes A.lower() run. The list is expected to hold at
   * least one environment here.
   */
  private void fixFocusError() {
    // lower the top environment if it is inactive while another
    // environment is active
    boolean missedCallActive = false;
    for (int i = 0; i < environments.size(); i++) {
      ApplicationEnvironment appEnv =
          (ApplicationEnvironment) environments.get(i);
      if (null != appEnv && appEnv.isActive()) {
        missedCallActive = true;
      }
    }
    ApplicationEnvironment appEnv =
        (ApplicationEnvironment) environments.get(0);
    if (null != appEnv && !appEnv.isActive() && missedCallActive) {
      info("=======FOCUS ERROR CASE=============");

      appEnv.getApplication().lower();
    } else {
      info("=======FOCUS NORMAL CASE=============");
    }
  }

  // ************************************
  // END IInputFocusListener implementation
  // ************************************

  // ************************************
  // BEGIN IFeatureListener implementation
  // ************************************

  /**
   * Called on the focused <code>Application</code> by an
   * <code>IFeatureListener</code> to indicate that the specified
   * <code>Feature</code> is inactive. Can be used to cause unloading of an
   * <code>Application</code>.
   *
   * @param application The <code>Application</code>
   */
  public void featureInvokedApplicationInactive(Application application) {
    ApplicationEnvironment environment = application.getEnvironment();
    applicationStaysInactive(environment);
  }

  // ************************************
  // END IFeatureListener implementation
  // ************************************

  // ************************************
  // BEGIN private/protected - ApplicationManager helpers
  // ************************************

  /**
   * This is a private method used to swap focus from one environment to
   * another. While the system is not running only the raising environment is
   * remembered; otherwise the swap is queued for the application manager
   * thread.
   *
   * @param oldEnvironment the environment losing focus
   * @param newEnvironment the environment gaining focus
   */
  private void notifySwappedEnvironments(ApplicationEnvironment oldEnvironment,
      ApplicationEnvironment newEnvironment, int focusType,
      ApplicationActionCodes actionCode) {

    ApplicationManagerElement amElement = null;

    // Before the system state reaches 3, nothing is queued and only the raising environment is
    // remembered. Repeated requests overwrite each other. When the state turns 3, the property
    // listener replays the last one with focus type 1 and action NONE.
    if (systemState != 3) {
      debug("[notifySwappedEnvironments] SYSTEM is not running, set raisingEnvironment to "
          + raisingEnvironment);
      this.raisingEnvironment = newEnvironment;
    } else if (systemState == 3) {
      amElement =
          new ApplicationManagerElement(oldEnvironment, newEnvironment,
              focusType, actionCode);
      appManagerThread.enqueue(amElement);
    }
  }

  /**
   * This is a private method used to swap focus different cases such as Raise,
   * Lower etc.
   * 
   * @param oldEnvironment - Environment which has held the visibility of Screen
   * @param newEnvironment - Current environment is a request to have the
   *          visibility of Screen
   * @param focusType - appmgr's action
   * @param actionCode - Different ways to change the apps' focus and a global
   *          AppAction code will be given to all RegisteredApplicationResources
   *          Interface.
   */
  private void processSwappedEnvironment(ApplicationEnvironment oldEnvironment,
      ApplicationEnvironment newEnvironment, int focusType,
      ApplicationActionCodes actionCode) {

    debug("[processSwappedEnvironment] oldEnvironment:" + oldEnvironment
        + ", newEnvironment:" + newEnvironment + ", inFocusEnvironment:"
        + inFocusEnvironment + ", focusType:" + focusType + ", actionCode:"
        + actionCode);

    logAppManagerVars("[processSwappedEnvironment]");

    // check and validate the oldEnvironment
    synchronized (getFocusChangeMutex()) { // inside synchronization

      // oldEnvironment cannot be same as 'inFocusEnvironment'
      if (inFocusEnvironment != oldEnvironment) {

        info("[processSwappedEnvironment] Old Environment:" + oldEnvironment
            + " is not same as InFocusEnvironment:" + inFocusEnvironment);

        if (actionCode.equals(ApplicationActionCodes.LOWER)
            || actionCode.equals(ApplicationActionCodes.LOWERFULLY)) {
          info("[processSwappedEnvironment] Nothing to Do for Lower/LowerFully action");
          return;
        } else if (inFocusEnvironment != newEnvironment) {

          // get the apps focus listener
          IInputFocusListener inputFocusListener =
              inFocusEnvironment.getInputFocusListener();

          // A postcondition of the focus swap invoked based on the
          // arguments cannot be invoked until the lowering application's
          // notyield/yield are invoked.
          appManagerThread.getApplicationManagerElement().setCondition();

          // The condition has just been created, so the thread waits for the answer from the app
          // in focus. An already pending lowering environment is kept, because a yield is only
          // accepted from loweringEnvironment.
          if (loweringEnvironment == null) {
            notice("processSwappedEnvironment",
                "[CSCvb49783] to make in-focus app to lost focus");
            // especially so that after previous environment yields,
            // focus can be restored properly.
            loweringEnvironment = inFocusEnvironment;
          }

          // Clear the raising flag of a previous raising environment,
          // in case two apps are brought into focus back to back.
          if ((raisingEnvironment != null)
              && (raisingEnvironment != newEnvironment)
              && raisingEnvironment.isRaising()) {
            raisingEnvironment.setRaising(false);

          }

          raisingEnvironment = newEnvironment;
          // mark the new environment as raising
          if (raisingEnvironment != null) {
            raisingEnvironment.setRaising(true);
          }

          // once the environment has lost focus ...
          inputFocusListener.lostFocus(inFocusEnvironment, focusType);
          info("[processSwappedEnvironment] InfocusEnvironment "
              + inFocusEnvironment + " lost Focus");

          return;
        }
      }

      // newEnvironment cannot be same as 'inFocusEnvironment'
      if (inFocusEnvironment == newEnvironment) {
        if (inFocusEnvironment != oldEnvironment) {
          info("[processSwappedEnvironment] InfocusEnvironment "
              + inFocusEnvironment + " already has focus. Nothing to do.");
          return;
        }
        // lowering applicationin focus and raising application are
        // the same
        info("[processSwappedEnvironment] InfocusEnvironment "
            + inFocusEnvironment
            + " is same as the lowering and raising environment");
      }

      // a lowering application has not been set yet
      if (loweringEnvironment == null) {
        loweringEnvironment = oldEnvironment;
        info("[processSwappedEnvironment] new lowering environment: "
            + loweringEnvironment);
      } else {
        info("[processSwappedEnvironment] existing lowering environment preserved: "
            + loweringEnvironment);
      }

      // Clear the raising flag of a previous raising environment.
      if ((raisingEnvironment != null) && (raisingEnvironment != newEnvironment)
          && raisingEnvironment.isRaising()) {
        raisingEnvironment.setRaising(false);

      }
      raisingEnvironment = newEnvironment;

      // notify the environment that is gaining focus
      if (newEnvironment != null) {
        // The raising app hears gettingFocus before the old app is told lostFocus. It gets
        // gotFocus only after the old app yields.
        newEnvironment.getInputFocusListener().gettingFocus(newEnvironment);
      }

      if (oldEnvironment != null) {
        // get the apps focus listener
        IInputFocusListener inputFocusListener =
            oldEnvironment.getInputFocusListener();

        // A postcondition of the focus swap invoked based on the
        // arguments cannot be invoked until the lowering application's
        // notyield/yield are invoked.
        appManagerThread.getApplicationManagerElement().setCondition();

        // an application that is closing or closed yields at once
        if ((oldEnvironment.getApplication().getState() == 5)
            || (oldEnvironment.getApplication().getState() == 4)) {
          // An app whose state is 5 or 4 (closing or closed, per isModuleClosingOrClosed) yields
          // immediately on this thread. focusYielded then sets the condition created just above,
          // so the thread's wait returns at once.
          focusYielded(oldEnvironment);
        } else {
          raisingEnvironment.setRaising(true);
          // Now give lostFocus
          inputFocusListener.lostFocus(oldEnvironment, focusType);
        }
      } else {
        // Call the focsuChange by calling focusYielded
        focusYielded(null);
      }
    }
  }

  /**
   * Access to the array equivalent of the environment vector.
   */
  ApplicationEnvironment[] getEnvironments() {
    // Returns a copy taken under the mutex, so callers can iterate without holding the lock while
    // the list changes.
    synchronized (getFocusChangeMutex()) {
      ApplicationEnvironment[] result =
          new ApplicationEnvironment[environments.size()];
      environments.copyInto(result);

      return result;
    }
  }

  /**
   * A convenience method to access all <code>Application</code> objects from
   * each of the <code>ApplicationEnvironment</code> objects.
   *
   * @return An array of <code>Application</code> objects from the
   *         <code>ApplicationEnvironment</code> items stored in the
   *         <code>ApplicationManager</code>.
   */
  public Application[] getApplications() {
    ApplicationEnvironment[] envArray = getEnvironments();
    int length = envArray.length;
    Application[] result = new Application[length];

    for (int i = 0; i < length; i++) {
      // Built from the snapshot, so the order matches the environment list at the time of the
      // copy.
      result[i] = envArray[i].getApplication();
    }

    return result;
  }

  /**
   * Searches for an application by the specified name and returns it.
   *
   * @param aName the name of the app we want to retrieve.
   * @return the desired application, or null if no matches are found.
   */
  public Application getApplicationByName(String aName) {
    // determines the environment with the specified name
    ApplicationEnvironment[] envArray = getEnvironments();
    int length = envArray.length;

    for (int i = 0; i < length; i++) {
      // Returns the first match in list order. Comparison is exact and case-sensitive.
      if (envArray[i].getApplication().getShortName().equals(aName)) {
        return envArray[i].getApplication();
      }
    }

    return null;
  }

  /**
   * Returns the application in focus.
   *
   * @return the Application in focus, or null if no app is in focus.
   *
   */
  public final Application getApplicationInFocus() {
    ApplicationEnvironment env = getEnvironmentInFocus();
    return env != null ? env.getApplication() : null;
  }

  /**
   * Returns the application which was in focus.
   *
   * @return the Application which was in focus, or null if no app was in focus.
   *
   */
  public final Application getApplicationPreInFocus() {
    ApplicationEnvironment prevEnv = getEnvironmentPreInFocus();
    return prevEnv != null ? prevEnv.getApplication() : null;
  }

  /**
   * Returns the application that is requesting focus.
   *
   * @return the application that is requesting focus, or null if no app is
   *         requesting focus.
   *
   */
  public final Application getApplicationRequestingFocus() {
    Application application = null;
    // Reads the field without the focus mutex, so the result may be one swap out of date.
    if (raisingEnvironment != null) {
      application = raisingEnvironment.getApplication();
    }
    return application;
  }

  /**
   * Returns the application that is loosing focus.
   *
   * @return the application that is loosing focus, or null if no app is loosing
   *         focus.
   *
   */
  public final Application getApplicationLoweringFocus() {
    Application application = null;
    if (loweringEnvironment != null) {
      application = loweringEnvironment.getApplication();
    }
    return application;
  }

  public Application getApplicationRaising() {
    Application raisingApp = null;
    ApplicationEnvironment[] envArray = getEnvironments();
    int length = envArray.length;

    for (int i = 0; i < length; i++) {
      // Tests each environment's raising flag rather than the raisingEnvironment field. It returns
      // the first flagged one in list order.
      if (envArray[i].isRaising()) {
        return envArray[i].getApplication();
      }
    }
    return raisingApp;

  }

  /**
   * Returns the App environment whose app is in focus.
   *
   * @return the App environment whose app is in focus, or null if no app's
   *         environment is in focus.
   *
   */
  protected final ApplicationEnvironment getEnvironmentInFocus() {
    return inFocusEnvironment;
  }

  /**
   * Returns the App environment whose app which was in focus.
   *
   * @return the App environment whose app which was in focus, or null if no
   *         app's environment is in focus.
   *
   */
  protected final ApplicationEnvironment getEnvironmentPreInFocus() {
    return preInFocusEnvironment;
  }

  /**
   * Method that should be invoked to register an <code>Application</code> with
   * the <code>ApplicationManager</code>.
   *
   * @param application An <code>Application</code> that would like to be
   *          registered
   * @param listener An <code>IInputFocusListener</code> that will be used to
   *          receive focus related change notifications during focus
   *          transitions.
   * @param featureListener An <code>IFeatureListener</code> that will be used
   *          to receive feature related notifications.
   */
  ApplicationEnvironment register(Application application,
      IInputFocusListener listener, IFeatureListener featureListener) {
    // NOTE: the abstract createEnvironment method is called
    // to create the application environment since the environments
    // will be the type that the derived ApplicationManager
    // needs it to be.
    // See moduleUnloaded method for environment removal.
    ApplicationEnvironment environment =
        createEnvironment(application, listener, featureListener);

    // The moduleUnloaded method is responsible for deregistering
    // applications; this manager listens to the application for it.
    synchronized (getFocusChangeMutex()) {

      // The manager listens to each registered app so moduleUnloaded can remove its environment.
      // New environments are appended at the bottom of the list.
      application.addListener(this);
      environments.addElement(environment);
    }

    return environment;
  }

  /**
   * Method used to add a listener to the <code>ApplicationManager</code> to
   * receive application configuration parameter change callbacks.
   *
   * @param listener An <code>IFeatureConfigurationListener</code> that
   *          receives callbacks for each <code>ApplicationManager</code>
   *          configuration parameter change.
   */
  public void addListener(final IFeatureConfigurationListener listener) {
    addListener(listener, IFeatureConfigurationListener.class);
  }

  /**
   * Method used to remove a listener to the <code>ApplicationManager</code>
   * to receive application configuration parameter change callbacks.
   *
   * @param listener A previously added
   *          <code>IFeatureConfigurationListener</code>.
   */
  public void removeListener(final IFeatureConfigurationListener listener) {
    removeListener(listener, IFeatureConfigurationListener.class);
  }

  // ************************************
  // END private/protected - ApplicationManager helpers
  // ************************************

  // ************************************
  // BEGIN Abstracts
  // ************************************

  /**
   * This must create and then return a new environment. The environment type
   * should be that required by the derived's focus change implementation.
   *
   * @param application The <code>Application</code>
   * @param listener An <code>IInputFocusListener</code> that will be invoked
   *          to notify the application that it has lost/gained focus.
   * @param featureListener An <code>IFeatureListener</code> that will be
   *          invoked to notify the <code>ApplicationManager</code> that the
   *          <code>Application</code> is no longer active.
   */
  // Called by ApplicationManager::register
  protected abstract ApplicationEnvironment createEnvironment(
      Application application, IInputFocusListener listener,
      IFeatureListener featureListener);

  /**
   * This is invoked as the result of an focus changed, once the raised page
   * has rendered.
   *
   * @param environment The <code>ApplicationEnvironment</code> that has
   *          raised focus
   */
  protected abstract void focusChanged(ApplicationEnvironment environment);

  /**
   * This is invoked as the result of an featureInvokedApplicationInactive from
   * application environment which is in focus. The call back is invoked with
   * the environment that represents the <code>Application</code> which made
   * the call to the <code> featureInvokedApplicationInactive</code> method.
   *
   * @param environment
   *            The <code>ApplicationEnvironment</code> that contains the
   *            application that no longer has any active features.
   */
  protected abstract void applicationStaysInactive(
      ApplicationEnvironment environment);

  /**
   * Returns all features.
   */
  public abstract Feature[] getAllFeatureSet();

  /**
   * Returns the visible features.
   */
  public abstract Feature[] getVisibileFeatureSet();

  /**
   * Returns the displayed visible features.
   */
  public abstract Feature[] getDisplayedVisibleFeatureSet();

  /**
   * Returns the header.
   */
  public abstract String getHeader();

  /**
   * This would return the array of registered gui listeners.
   */
  public abstract Interface[] getAppGuiLstnrs();

  /**
   * This returns a List of applications currently running in that ApplicationMngr
   * The List will contain ApplicationData.
   */
  public abstract java.util.List getRunningAppsDataList();

  /**
   * This returns a List of all Applications currently running or not
   * in an ApplicationMngr
   * The List will contain a list of applications names.
   */
  public abstract java.util.List getRunningAppsNameList();

  /**
   * This returns a List of applications currently running in that ApplicationMngr
   * The List will contain ApplicationObjects.
   */
  public abstract java.util.List getRunningApplicationsList();

  /**
   * This method returns the Application Frame
   */
  public abstract AppFrame getFrame();

  /**
   * This method returns the Application Page Manager
   */
  public abstract AppPageManager getAppPageManager();

  // ************************************
  // END Abstracts
  // ************************************

  // ************************************
  // BEGIN IUriListener implementation
  // ************************************

  /**
   * {@inheritDoc}
   *
   * URI Flags are ignored; the URI is handled like in
   * <code>uriFired(String, PendingElement)</code>.
   */

  public void uriFired(String uri, int flags, PendingElement pElement) {
    uriFired(uri, pElement);
  }

  /**
   * {@inheritDoc}
   */
  public void uriFired(String uri, PendingElement pElement) {

    // "Application:" URIs are matched against the configured phone services. Without that property
    // no response is added at all.
    if (uri.startsWith("Application:")) {

      if (!SystemManager.getPropertyManager().propertyExists(
          "device.settings.config.phoneservices")) {
        return;
      }

      XmlServicesObject servicesObj =
          (XmlServicesObject) ((XmlProperty) SystemManager.getPropertyManager()
              .getProperty("device.settings.config.phoneservices"))
              .getParsedItem();

      if (servicesObj == null) {
        // The response codes 6, 0 and 1 used here are passed through to the PendingElement
        // unchanged.
        pElement.addUriResponse(uri, "No Configued Services", 6);
        return;
      }

      // check if it is an internal App
      String sPrefix = checkInternalApp(uri, servicesObj);
      // A match re-fires the same URI with a context prefix. Example: a type "1" match executes
      // "ContextDirectories:" followed by the original URI.
      if (!sPrefix.equals("")) {
        UriRegistry.executeUri(sPrefix + uri);
        pElement.addUriResponse(uri, "Success", 0);
        return;
      }
      // check if it is a MIDlet
      sPrefix = checkMidletApp(uri, servicesObj);
      if (!sPrefix.equals("")) {
        UriRegistry.executeUri(sPrefix + uri);
        pElement.addUriResponse(uri, "Success", 0);
        return;
      }

      // Reached when neither check returns a prefix.
      pElement.addUriResponse(uri, "Application cannot be launched", 1);

    }

    else if (uri.startsWith("App:")) {
      // create an AppUri
      AppUri appUri = new AppUri(uri);

      // check the validity of the AppUri structure
      if (!appUri.parseUri()) {
        warn("ApplicationManager::uriFired", "(AppUri INVALID--" + uri + ")\n");

        // populate the PendingElement with the parsing error response
        pElement.addUriResponse(uri, appUri.getResponseData(), appUri
            .getResponseCode());

        return;
      }
      if (uri.startsWith("App:RequestFocus:")) {

        processAppRequestFocus(appUri);

      } else if (uri.startsWith("App:ReleaseFocus:")) {

        processAppReleaseFocus(appUri);
      } else if (uri.startsWith("App:Minimize:")) {

        warn("ApplicationManager",
            "XSI minimize is not supported, use close instead");
        // Minimize is served as close.
        processAppClose(appUri);
      } else if (uri.startsWith("App:Close:")) {

        processAppClose(appUri);
      }

      // trace an unsuccessful response
      if (!appUri.isSuccessResponse()) {

        warn("ApplicationManager::uriFired--(", "AppUri Response NOT SUCCESS--("
            + uri + ",responseCode:" + appUri.getResponseCode()
            + ",responseData:" + appUri.getResponseData() + "))\n");
      }

      // populate the PendingElement with the response
      pElement.addUriResponse(uri, appUri.getResponseData(), appUri
          .getResponseCode());
    }
  }

  private final String checkInternalApp(String uri,
      XmlServicesObject servicesObj) {
    String sPrefix = "";

    Iterator serviceIter = servicesObj.getServiceIter();
    XmlServiceObject service = null;

    // Stops at the first service with category "0" whose URL equals the whole URI and whose type
    // is "0", "1" or "2". Other service types leave the prefix empty and scanning continues.
    while (serviceIter.hasNext()) {
      service = (XmlServiceObject) serviceIter.next();
      if (service.getCategory().equals("0")) {
        if (uri.equals(service.getUrl())) {
          if (service.getServiceType().equals("1")) {
            sPrefix = "ContextDirectories:";
          } else if (service.getServiceType().equals("0")) {
            sPrefix = "ContextServices:";
          } else if (service.getServiceType().equals("2")) {
            sPrefix = "ContextMessages:";
          }
        }
      }
      if (!sPrefix.equals("")) {
        break;
      }
    }

    return sPrefix;
  }

  /*
   * Method used to verify the presence of a prefix for a well formed Midlet URI.
   */
  protected String checkMidletApp(String uri, XmlServicesObject servicesObj) {
    // Always empty here, so the MIDlet branch of uriFired never fires unless a subclass returns a
    // prefix.
    return "";
  }

  /**
   * This method returns the true for dev signed loads
   * 
   */
  public final boolean isDevSigned() {
    // this will give device.settings.loadid
    String loadId =
        ((StringProperty) SystemManager.getPropertyManager().getProperty(
            "device.settings.loadid")).getValue();

    String loadName = null;

    // loadId may end with ".loads", the name before it with "DEV"
    if (loadId != null) {
      loadId.substring(loadId.length() - 6);
      // Example: "abcDEV.loads" becomes "abcDEV" and returns true, and "abcdev" returns true as it
      // is. A mixed-case "abcDev" returns false.
      if (loadId.substring(loadId.length() - 6).equalsIgnoreCase(".loads")) {
        loadName = loadId.substring(0, loadId.length() - 6);
      } else {
        loadName = loadId;
      }
      if (loadName.endsWith("DEV")||loadName.endsWith("dev")) {
        return true;
      }
    }
    warn("?", "*******Not a DEV Signed load*******");
    return false;
  }

  // process AppRequestFocus
  private void processAppRequestFocus(AppUri appUri) {

    Application[] currentApps =
        SystemManager.getApplicationManager().getApplications();
    for (int i = 0; i < currentApps.length; i++) {
      Application app = (Application) currentApps[i];
      if (app instanceof XsiApplicationIF) {

        ((XsiApplicationIF) app).processAppRequestFocus(appUri);
        // Each XSI app in list order is offered the request until one reports "Success" or
        // "Application is Not Active". Otherwise the last app's response stands.
        if (appUri.getResponseData().equals("Success")
            || appUri.getResponseData().equals("Application is Not Active")) {
          break;
        }
      }
    }
  }

  // process AppReleaseFocus
  private void processAppReleaseFocus(AppUri appUri) {

    Application app =
        (Application) SystemManager.getApplicationManager()
            .getApplicationInFocus();

    // Only the app in focus is asked. If it is not an XSI app, appUri keeps its parse response.
    if (app instanceof XsiApplicationIF) {

      ((XsiApplicationIF) app).processAppReleaseFocus(appUri);
    }
  }

  // App:Close processing
  private void processAppClose(AppUri appUri) {

    Application[] currentApps =
        SystemManager.getApplicationManager().getApplications();
    for (int i = 0; i < currentApps.length; i++) {
      Application app = (Application) currentApps[i];
      if (app instanceof XsiApplicationIF) {

        ((XsiApplicationIF) app).processAppClose(appUri);
        // Same first-success rule as processAppRequestFocus.
        if (appUri.getResponseData().equals("Success")
            || appUri.getResponseData().equals("Application is Not Active")) {
          break;
        }
      }
    }
  }

  // ************************************
  // END IUriListener implementation
  // ************************************

  // ************************************
  // BEGIN IUserActivityListener Method
  // ************************************

  /**
   * {@inheritDoc} Implements IUserActivityListener API for activity detection.
   * The metho updates the last UI interaction time and clears the Toast
   * notification on a key press other than key code 18.
   */
  public void userActive(final Integer kc, final Integer mods,
      final KeyAction action) {

    // Save the last user interaction time
    lastUserInteractionTime = System.currentTimeMillis();
    // Every activity updates the timestamp, but only a key-down with a code other than 18 hides
    // the toast. The same timestamp is passed along.
    if ((action == KeyAction.DOWN) && (kc.intValue() != 18)) {
      // Clear toast notification popup, if any.
      SystemManager.getApplicationManager().getFrame().hideToastNotification(
          null, new Long(lastUserInteractionTime));

    }
  }

  /**
   * Returns the last user interaction time.
   */
  public final long getLastUserInteractionTime() {
    return lastUserInteractionTime;
  }

  // ************************************
  // END IUserActivityListener Method
  // ************************************

  /**
   * Gets the current active external applocation id.
   *
   * @return String : the current active external applocation id
   */
  public final String getCurrentActiveExternalAppId() {

    String sExtenalAppId = "";
    Application currentApp =
        SystemManager.getApplicationManager().getApplicationInFocus();

    if (currentApp instanceof XsiApplicationIF) {
      sExtenalAppId = ((XsiApplicationIF) currentApp).getCurrentActiveExternalAppId();
    }

    return sExtenalAppId;

  }

  /**
   * This method returns true is any of the apps currently active
   */
  public final boolean anyAppsActive() {
    boolean anyAppsActive = false;

    Application[] currentApps = getApplications();

    // Stops at the first active app.
    for (int i = 0; i < currentApps.length && !anyAppsActive; i++) {
      if (currentApps[i].isActive()) {
        anyAppsActive = true;
      }
    }

    return anyAppsActive;
  }

  /**
   * Returns the current focused page id; null in this class.
   * 
   * @return String : the current focused pageID
   */

  public String getFocusPageId() {
    return null;
  }

  /**
   * Returns the full display name of the focused page; null in this class.
   * 
   * @return String : the current focused full display name
   */

  public String getFocusFullDisplayName() {
    return null;
  }

  private boolean isModuleClosingOrClosed(ApplicationEnvironment environ) {

    if ((environ.getApplication().getState() == 5)
        || (environ.getApplication().getState() == 4)) {
      return true;
    }

    return false;
  }

  /**
   * Returns true if the settings menu application is in focus.
   */
  public final boolean isBasicMenuInFocus() {
    // Matches the app by its short name "settingsmenu".
    final Application app = getApplicationByName("settingsmenu");
    if ((app != null) && app.isInFocus()) {
      return true;
    } else {
      return false;
    }
  }

  /*
   * Collects the active or focused apps, except the call UI and edge, as apps
   * to be closed and deactivates them.
   */
  public final void createReqToCloseAppList(final Application[] apps) {
    // The list is static, so it is shared by all instances. Each call replaces its contents.
    reqToCloseAppList.clear();
    for (int i = 0; i < apps.length; i++) {

      // Apps named "callui" and "edge" are never collected. Collected apps are deactivated with
      // FEATURE_INACTIVE right away, but close only when closeAppsReqToClose runs.
      if ((apps[i].isActive() || apps[i].isInFocus()) &&
          !(apps[i].getShortName().equals("callui"))
          && !(apps[i].getShortName().equals("edge"))) {


        reqToCloseAppList.add(apps[i]);

          apps[i].setActive(false,
              IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);

      }
    }
  }

  /*
   * Requests each collected app to close and clears the list.
   */
  public final void closeAppsReqToClose() {

    ListIterator lIter = reqToCloseAppList.listIterator();
    ComponentApplication app = null;
    while ((lIter != null) && lIter.hasNext()) {

      // Entries are cast to ComponentApplication, so only such apps may be collected by
      // createReqToCloseAppList. The list is emptied afterwards, so each app is asked once.
      app = (ComponentApplication) lIter.next();
      if (app != null) {
        app.requestToClose(
            IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
      }
    }

    reqToCloseAppList.clear();
  }

  // ************************************
  // END private/protected - helpers
  // ************************************
}
