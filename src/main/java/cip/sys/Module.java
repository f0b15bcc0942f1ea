package cip.sys;

import cip.cfg.DeviceOtherCapabilities;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;

import java.util.Vector;

/**
 *  This class defines modules, which provide services within the system.
 *
 *  <p>The IModule interface provides a way for output paths to be terminated
 *  within the system.
 *
 *  <p>Modules are initialized within three phases.
 *  <ol>
 *    <li><code>onPreload()</code>.  This phase is executed in the context of
 *        the SystemManager thread and should be used
 *        for preparing resources that may be necessary for the module's
 *        initialization.  The only resources that are
 *        available to the module at this phase are system-level
 *        resources such as timers, threads, configuration information and
 *        message queues.
 *    <li><code>onLoad()</code>.  This phase is executed within the context of
 *        a module thread.  The module
 *        should initialize itself by creating and accessing its proxies and
 *        its proxy dispatchers.  The use of threads
 *        within a subclass should be limited to periodic tasks.
 *    <li><code>onUnload()</code>.  This phase is executed within the context of a
 *        module thread.  The module should release any
 *        resources as needed at this phase, especially resources which were
 *        allocated in the onLoad() method.
 *  </ol>
 *
 *
 */
public abstract class Module
  implements Service, IModuleListener.Source, MessageSink
  {
  /**
   * Parameter keys are PREFIX + shortName + SUFFIX + name, e.g.
   * "device.system.modules.net.params.port" for module "net" and parameter "port".
   */
  public static final String PARAMETER_BASE_PREFIX = "device.system.modules.";
  public static final String PARAMETER_BASE_SUFFIX = ".params.";


  /**
   * state indicating that a module is in the process of being created
   */
  public final static int CREATED             = 0;

  /**
   * state indicating that a module is in the process of being preloaded
   */
  public final static int PRELOADING          = 1;

  /**
   * state indicating that a module is in the process of being loaded
   */
  public final static int LOADING             = 2;

  /**
   * state indicating that a module has been loaded
   */
  public final static int LOADED              = 3;

  /**
   * state indicating that a module is in the process of being unloaded
   */
  public final static int UNLOADING           = 4;

  /**
   * state indicating that a module has been unloaded
   */
  public final static int UNLOADED            = 5;

  /**
   * Field initializers run before the constructor body, so this must exist before
   * setState(CREATED) asks it for listeners.
   */
  private final ListenerManager listenerManager =
    new ListenerManager(IModuleListener.class);

  /**
   * Default capacity for message queues attached to proxy dispatchers
   */
  static final int DEFAULT_QUEUE_SIZE = 10;

  /**
   * The name of this module.
   */
  private String shortName;

  /**
   * Human-readable name of this module.
   */
  private String descriptiveName;
  
  /**
   * The service identifier for this module
   */
  private int moduleId;

  /**
   * The source of this service's message queues
   */
  private MessageQueueManager messageQueueManager;

  /**
   * The state of this module
   */
  private int state;

  /**
   * The interface to this module
   */
  private IModule moduleInterface;
  
  
  /**
   * The threads currently in this module
   */
  private final Vector threads = new Vector();
  
  /**
   * Creates a new Module object in the "CREATED" state.
   */
  public Module() 
    {
    // CREATED has no case in setState, so construction notifies no listener.
    setState(CREATED);
    }


  /*----------------------------------------------------------------*\
  |                            Hooks
  \*----------------------------------------------------------------*/
  
  /**
   * This method returns the default capacity for message queues posting
   * to this module.
   *
   * Defaults to SystemManager.getDefaultQueueLength().
   *
   * @see Module
   */
  protected int getInitialQueueLength()
    {
    // This and the following hooks are read only once, in preload; overriding them affects queues
    // created after that.
    return SystemManager.getDefaultQueueLength();
    }


  /**
   * This method returns the default priority for message queues posting
   * to this module.
   *
   * <p>Note that the internal thread servicing this queue is created
   * when the queue is created, so the value returned from this method will
   * not take affect until it is called at the next instance.
   *
   * <p>Defaults to 5.
   *
   * @see  SystemThread
   * @see Module
   */
  protected int getQueuePriority()
    {
    return 5;
    }


  /**
   * This method returns the flag to indicate if message queues created
   * for this module should have a resizable capacity
   *
   * <p>Note that once this queue is created, this value
   * will not take affect until it is called at the next instance.
   *
   * <p>Defaults to:  true
   *
   * @see Module
   */
  protected boolean getQueueResizable()
    {
    return true;
    }


  /**
   * This method returns the default threshold for message queues posting
   * to this module.  Threshold of zero indicates a resizeable queue.
   *
   * Threshold other than 0 causes queue size warnings
   * Invokes special callbacks for queue overflow,
   * and recovery when the specified Threshold is exceeded.
   *

   * <p>Defaults to 0.
   *
   * @see Module
   */
  protected int getQueueThreshold()
    {
    return 0;
    }

  /**
   * This method returns a custom IMessageQueueCallback.
   * This enables queue callbacks, if non-null
   *
   * Defaults to null.  Invoked on queue threshold
   * alert/recovery if non-null is returned.
   *
   * @see Module
   */
  protected IMessageQueueCallback getQueueCallback()
    {
    return null;
    }


  /**
   * This method tells the module's
   * proxies to use a single shared system queue for their message queue
   * needs or to create individual queues per proxy.
   *
   * <p>
   * Default: DeviceOtherCapabilities.useCompactThreadMode().
   *
   * @see Module
   */
  protected boolean getUsesSystemQueue()
    {
    // When true, preload builds a MessageQueueManager from the priority alone, and the length,
    // resizable and threshold hooks are not consulted.
    return DeviceOtherCapabilities.useCompactThreadMode();
    }


  /**
   * This method returns the default global sink for this Module.
   *
   * @param tag Differentiates this sink from others
   * @return A default sink, or null if none.
   *
   */
  protected MessageSink getGlobalSink(MessageFamily tag)
    {
    return null;
    }


  /*----------------------------------------------------------------*\
  |                               Accessors
  \*----------------------------------------------------------------*/

  /**
   * Returns the service identifier for this module.
   *
   * @return  the service identifier for this module.
   */
  public final int getModuleId()
    {
    return moduleId;
    }

  /**
   * Returns an interface implemented by this service.
   *
   * @param theClass class representing interface
   * @return interface matching class token, NULL if unsupported
   */
  public Interface getInterface(Class theClass)
    {
    Interface theInterface = null;

    // Only IModule is supported; any other class gives null, and a null theClass throws
    // NullPointerException.
    if(theClass.equals(IModule.class))
      {
      theInterface = moduleInterface;
      }

    return theInterface;
    }

  /**
   * Returns the short name of this module.
   *
   * @return  the short name of this module.
   *
   */
  public final String getShortName()
    {
    return shortName;
    }


  /**
   * Returns the Descriptive Name of this module
   *
   * @return the long name of this module
   *
   */
  public String  getDescriptiveName( )
    {
    return descriptiveName;
    }


  /**
   * Returns the current state of this module.
   *
   * @return  the current state of this module.
   *
   * @see #setState(int)
   */
  public int getState()
    {
    return state;
    }

  /**
   * Ask the module to unload.
   */
  public void unload()
    {
    // Ignored unless LOADED, so repeated or early unload calls do nothing.
    if (state == LOADED)
      {
      setState(UNLOADING);
      // onUnload is expected to call unloaded(); until it does, the module stays in UNLOADING.
      onUnload();
      }
    }

  /**
   * Get the threads that this module creates.
   *
   * @return  the threads that this module creates.
   */
  public SystemThread[] getThreads()
    {
    SystemThread[] matches;
    synchronized (threads)
      {
      // Copies under the lock, so callers iterate a snapshot while threads keep starting and
      // exiting.
      matches = new SystemThread[threads.size()];
      threads.copyInto(matches);
      }
    return matches;
    }

  /**
   * Notify this module that a thread has been created.
   *
   * @param  thread  the thread that has been started
   */
  void threadStarted(SystemThread thread)
    {
    synchronized (threads)
      {
      threads.addElement(thread);
      }
    }

  /**
   * Notify this module that a thread has exited.
   *
   * @param  thread  the thread that has exited
   */
  void threadExited(SystemThread thread)
    {
    synchronized (threads)
      {
      threads.removeElement(thread);
      }
    }


  /*----------------------------------------------------------------*\
  |                MessageSink Implementation
  \*----------------------------------------------------------------*/

  /**
   * Sink a message to this Module.  Descendants of this class
   * may choose to override this method.
   *
   * @param m the message being sunk
   *
   * @see MessageSink
   */
  public void sinkMessage(Message m)
    {
    }


  /*----------------------------------------------------------------*\
  |                IModuleListener.Source Implementation
  \*----------------------------------------------------------------*/

  /**
   * Adds a listener to this Source.
   *
   * @param listener the listener being added
   * @param theClass the class the listener is registered for
   */
  public void addListener(Interface listener, Class theClass)
    {
    listenerManager.add(listener, theClass);
    }


  /**
   * Removes a listener from this Source.
   *
   * @param listener the listener being removed
   * @param theClass the class the listener was registered for
   */
  public void removeListener(Interface listener, Class theClass)
    {
    listenerManager.remove(listener, theClass);
    }


  /**
   * Adds a listener to this Source.
   *
   * @param listener the listener being added
   */
  public void addListener(IModuleListener listener)
    {
    listenerManager.add(listener, IModuleListener.class);
    }


  /**
   * Removes a listener from this Source.
   *
   * @param listener the listener being removed
   */
  public void removeListener(IModuleListener listener)
    {
    listenerManager.remove(listener, IModuleListener.class);
    }
    

  /*----------------------------------------------------------------*\
  |                              Miscellaneous
  \*----------------------------------------------------------------*/

  /**
   * This method returns the Human readable Name of this
   * Module together with its short name and id.
   *
   * @return A string containing the Human Readable Name, short name and id
   */
  public String toString()
    {
    // Format example: "Network"/net(3) for descriptive name Network, short name net and id 3.
    return "\"" + descriptiveName + "\"/" + shortName + "(" + moduleId + ")" ;
    }

  /*----------------------------------------------------------------*\
  |                              Protected Methods
  \*----------------------------------------------------------------*/

  /**
   * Callback invoked during preloading.
   *
   * @return true if preload was successful.
   */
  protected boolean onPreload()
    {
    return true;
    }

  /**
   * Callback invoked during loading.
   *
   * @return true if load was successful.
   */
  protected boolean onLoad()
    {
    return true;
    }

  /**
   * Callback invoked during unloading.  unloaded() must be called from this
   * method.
   */
  protected void onUnload()
    {
    // The default finishes unloading at once; an override that defers work must still call
    // unloaded() later.
    unloaded();
    }

  /**
   * Indicate that this module has been unloaded.  Disposes the message
   * queue manager and moves the module to the UNLOADED state.
   */
  protected void unloaded()
    {
    // Acts only in UNLOADING, so a second call finds UNLOADED and does nothing.
    if (state == UNLOADING)
      {
      // Queues are disposed before UNLOADED is announced, so listeners never see UNLOADED while
      // this module's queues are still live.
      messageQueueManager.dispose();
      setState(UNLOADED);
      }
    }

  /**
   * Returns the ListenerManager for this module
   *
   * @return The ListenerManager for this module
   */

  protected ListenerManager getListenerManager()
    {
    return listenerManager;
    }

    /**
     * Get queue manager
     * Allows a Module to obtain a way to create its own proxies
     * and to have someone else manage their message queue dispatch
     * @return The message queue manager.
     */
  public final MessageQueueManager getQueueManager()
    {
    return messageQueueManager;
    }

  /*----------------------------------------------------------------*\
  |                              Private Methods
  \*----------------------------------------------------------------*/

  /**
   * Sets the state of this module then calls the appropriate method on
   * our listener interface to notify as to the state change
   *
   * @param  newState  The final state for the module
   */
  protected final void setState(int newState)
    {
    // State is stored before listeners run, so getState() inside a callback already returns
    // newState. Listeners run on the caller's thread; one that throws skips the rest.
    state = newState;
    Interface[] listeners = listenerManager.getListeners(IModuleListener.class);
    int count=listeners.length;

    switch(newState)
      {
      case Module.PRELOADING:
	{
	for(int i=0;i<count;i++)
	  ((IModuleListener)listeners[i]).modulePreloading(this);
	break;
	}

      case Module.LOADING:
	{
	for(int i=0;i<count;i++)
	  ((IModuleListener)listeners[i]).moduleLoading(this);
	break;
	}

      case Module.LOADED:
	{
	for(int i=0;i<count;i++)
	  ((IModuleListener)listeners[i]).moduleLoaded(this);
	break;
	}

      case Module.UNLOADING:
	{
	for(int i=0;i<count;i++)
	  ((IModuleListener)listeners[i]).moduleUnloading(this);
	break;
	}

      case Module.UNLOADED:
	{
	for(int i=0;i<count;i++)
	  ((IModuleListener)listeners[i]).moduleUnloaded(this);
	break;
	}
      }
    }




  /**
   *  Prepares this module for loading.
   *
   * @param id the service id to use
   * @param theName the name of this module
   * @param theDescrName the descriptive name of this module
   * @return true if preload was successful
   */
  final boolean preload (int id, String theName, String theDescrName)
    {

    boolean goodPreload = false;

    if (state == CREATED)
      {
      // Forwards IModule.unload calls, delivered through the proxy below, to Module.unload.
      IModule dispatchTarget = 
	new IModule()
	  {
	  public void unload()
	    {
	    Module.this.unload();
	    }
	  };

      if (getUsesSystemQueue() == true)
	{
	messageQueueManager =
	  new MessageQueueManager
	    (
	    this,
	    theName,
	    getQueuePriority()
	    );
	}
      else
	{
	messageQueueManager =
	  new MessageQueueManager
	    (
	    this,
	    theName,
	    getInitialQueueLength(),
	    getQueuePriority(),
	    getQueueResizable(),
	    getQueueThreshold()
	    );
	}
     // register callback for threshold
      if (getQueueCallback() != null)
	{
	// getQueueCallback is called twice; the object registered is the one returned by the second
	// call.
	messageQueueManager.setQueueCallback(getQueueCallback());
	}
      
      moduleInterface =
	(IModule)messageQueueManager.createProxy
	  (
	  new IModule.Dispatcher(dispatchTarget),
	  IModule.FAMILY
	  );

      synchronized (this)
        {
        // Rechecked under the lock, so only one caller moves the module from CREATED to
        // PRELOADING.
        if (state == CREATED)
          {
          moduleId = id;
          shortName = theName;
          descriptiveName = theDescrName;
          setState(PRELOADING);

          // onPreload runs while this module's monitor is held.
          goodPreload = onPreload();

          if (!goodPreload)
            {
            // A failed preload goes straight to UNLOADED, so a later load() finds no PRELOADING
            // state and returns false.
            setState(UNLOADED);
            }
          // end if
          }
        // end if
        }
      // end synchronized
      }
    // end if

    return goodPreload;
    }

  /**
   * Loads this module.
   *
   * @return true if the load was successful
   */
  final boolean load ()
    {
    boolean goodLoad = false;

    if (state == PRELOADING)
      {
      synchronized (this)
        {
        // Rechecked under the lock, so only one caller runs onLoad.
        if (state == PRELOADING)
          {
          setState(LOADING);
          goodLoad = onLoad();
          // Listeners see LOADING followed by either LOADED or UNLOADED, never both.
          setState(goodLoad ? LOADED : UNLOADED);
          }
        // end if
        }
      // end synchronized
      }
    // end if

    return goodLoad;
    }
  
 /**
   * Gets a parameter for this Module.  Note that this method should not be
   * called from the thread context of the Module.
   * 
   * @param theParameter is the name of the parameter to fetch.
   *        This does not include the "device.system.modules.xxx.params." prefix.
   * @return the parameter as a property, null if not found. 
   */
  public Property getParameter( String theParameter )
    {
    Property parameter = null;
    PropertyManagerServices propertyManager 
      = SystemManager.getPropertyManager();
    try
      {
      // A null theParameter is appended as the text "null" by string concatenation.
      String key 
        = PARAMETER_BASE_PREFIX 
          + getShortName() 
          + PARAMETER_BASE_SUFFIX 
          + theParameter;
      // A PropertyException leaves parameter null, so missing and unreadable keys look the same to
      // callers.
      parameter = propertyManager.getProperty( key );
      }
    catch (PropertyException propertyException)
      {
      // do nothing...the return variable was set to null on declaration.
      }
    return parameter;
    }
  }
