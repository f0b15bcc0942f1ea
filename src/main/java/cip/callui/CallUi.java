package cip.callui;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.actionbutton.ActionButton;
import cip.app.ApplicationEnvironment;
import cip.app.IApplicationListener;
import cip.app.INotifier;
import cip.callagent.Call;
import cip.callagent.CallAgent;
import cip.callagent.ICallAgent;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ComponentApplication;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.display.EW;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sidecar.ISidecar;
import cip.sys.IReset;
import cip.sys.InterfaceProxy;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.userio.IFuncKeyListener;
import cip.userio.IInputListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;
import cip.vpn.Vpn;

import com.cisco.sessionapi.SessionManagerEvent;
import com.cisco.sessionapi.SessionManagerListener;

/**
 * the call ui application. creates the call ui model and view, the overview
 * task container, the event thread and the line key manager, and listens to
 * key input, fixed feature key uris and session manager status changes.
 */
public class CallUi
    extends ComponentApplication
    implements SessionManagerListener, IInputListener, IFuncKeyListener
{
    private LineKeyManager lineKeyManager;   // handle key presses
    private static CallUiEventThread callUiEventThread;
    protected static CallUiModel callUiModel;
    private SessionManagerImpl sessionMgr; // track session manager status
    private IInputListener inputListener;
    private IFuncKeyListener funcKeyListener;
    private InputManager inputManager;
    private ISidecar sidecarManager;
    private IUriListener.Proxy uriListenerProxy;

    // handles transfer conference and hold keys
    private UriRegistryEntry fixedFeature1Uri;
    private UriRegistryEntry fixedFeature2Uri;
    private UriRegistryEntry fixedFeature3Uri;
    private UriRegistryEntry transferUri;
    private UriRegistryEntry conferenceUri;
    private UriRegistryEntry holdUri;

    private UriRegistryEntry callBarUri; // handles active call bar
    /***********************************************************************
     * IUriListener functions:
     ***********************************************************************/

    private IUriListener theUriListener = new IUriListener()
    {

        // Matching is by prefix, and the first branch that matches wins. A uri matching none of
        // the branches is still answered with "Success".
        public void uriFired(String uri, PendingElement pending)
        {
            // for handling fixed keys
            if (uri.startsWith(CallUiConstants.URI_FIXED_FEATURE1)
                || uri.startsWith(CallUiConstants.URI_TRANSFER))

            {
                getCallUIModel().processXferKey();
            }
            else if (uri.startsWith(CallUiConstants.URI_FIXED_FEATURE2)
                     || uri.startsWith(CallUiConstants.URI_CONFERENCE))
            {
                getCallUIModel().processConfKey();

            }
            else if (uri.startsWith(CallUiConstants.URI_FIXED_FEATURE3)
                     || uri.startsWith(CallUiConstants.URI_HOLD))
            {
                getCallUIModel().processHoldKey();

            }
            else if (uri.equals("CallBar:"))
            {
                getCallUIModel().getCallBar().openActiveCallWindow();
            }
            pending.addUriResponse(uri, "Success", 0);

        }

        // The max argument is ignored; this is handled the same as the two-argument form.
        public void uriFired(String uri, int max, PendingElement pending)
        {
            uriFired(uri, pending);
        }
    };

    /**
     * This is null until onApplicationLoad has built the model, so callers that run before load
     * must not dereference it.
     */
    public static CallUiModel getCallUIModel()
    {
        return callUiModel;
    }

    /**
     * onPreload create callui related properties & set preferences default
     * value:
     * <ul>
     * <li>filter: the currently applied session filter. value is one of the
     * "SESSION_FILTER_*" constants - default SESSION_FILTER_IDLE.</li>
     * <li>personaicon: the call/activity icon, memory only. value is one of the
     * "PERSONA_ICON_*" constants - default 0.</li>
     * <li>available lines: the device line count.</li>
     * <li>in-focus line: the line currently selected - default line 0.</li>
     * <li>session manager status.</li>
     * <li>prompt for barge: always forced to false.</li>
     * <li>all calls list mode: default 0.</li>
     * <li>on mobile devices the dialing mode and home screen - default 0.</li>
     * </ul>
     */
    protected boolean onPreload()
    {
        // Super runs first and its result is returned at the end. The properties below are still
        // created when it fails; only the trace registration depends on it.
        boolean ret = super.onPreload();
        PropertyHelper.createIntegerProperty(
            "device.sessionui.activefilter",
            CallUiConstants.SESSION_FILTER_IDLE, true, false);
        PropertyHelper.createIntegerProperty(
            "device.sessionui.personaicon",
            CallUiConstants.PERSONA_ICON_NONE, false, true); // memory only
        PropertyHelper.createIntegerProperty(
            "device.sessionui.availablelines",
            DeviceLines.getLineCount(), true,
            false);
        PropertyHelper.createIntegerProperty(
            "device.sessionui.infocusline",
            0, true,
            false);
        // The status starts at 2 and is later overwritten by sessionManagerUpdate when an event
        // with id 1 arrives.
        PropertyHelper.createIntegerProperty(
            "device.sessionui.sessionmanager.status",
            2, true,
            false);

        // If the property is absent it is created as false. If it exists, the stored value is
        // overwritten with false and committed, so a configured true never survives a preload.
        if (!Property.propertyExists("device.settings.config.promptForBarge"))
        {
            try
            {
                BooleanProperty bp = new BooleanProperty(false);
                Property.addProperty("device.settings.config.promptForBarge", bp, true);
            }
            catch (PropertyException ex)
            {
                if (TraceDefaults.checkLevel(Level.INFO))
                {
                    TraceDefaults.traceInterface.info(getClass().getName(), "?",
                                           "Failed to add property: device.settings.config.promptForBarge");
                }
            }
        }
        else  // force the config value to false
        {
            BooleanProperty ci_promptForBarge =
                (BooleanProperty)SystemManager.getPropertyManager().
                    getProperty("device.settings.config.promptForBarge");
            ci_promptForBarge.setValue(false);
            ci_promptForBarge.commit();
        }

        // the all calls list property is not set up while this is off
        boolean useAllCallsList = false;
        if (useAllCallsList)
        {
            if (!Property.propertyExists("device.sessionui.useallcallslist"))
            {
                try
                {
                    BooleanProperty bp = new BooleanProperty(true);
                    Property.addProperty("device.sessionui.useallcallslist", bp, true);
                }
                catch (PropertyException ex2)
                {
                    //ignore.
                }
            }
            else
            {
                BooleanProperty aclSP = (BooleanProperty)Property.
                    getProperty("device.sessionui.useallcallslist");
                aclSP.setValue(true);
                aclSP.commit();
            }
        }

        // Unlike promptForBarge, an existing allcallslistmode value is left as it is; only a
        // missing property gets the default 0.
        if (!Property.propertyExists("device.sessionui.allcallslistmode"))
        {
            try
            {
                IntegerProperty ip = new IntegerProperty(0);
                Property.addProperty("device.sessionui.allcallslistmode", ip, true);
            }
            catch (PropertyException ex3)
            {
                TraceDefaults.traceInterface.info(getClass().getName(), "?",
                                       "Failed to add property: device.sessionui.allcallslistmode");
            }
        }

        // if it's mobile and the properties don't exist yet, create the dialing mode
        // (default onhook) and home screen properties.
        if (DeviceOtherCapabilities.isMobileDevice())
        {
            // The mobile properties are created only when absent, so values that already exist
            // keep their setting across preloads.
            if (!Property.propertyExists("device.sessionui.mobile.dialingmode"))
            {
                try
                {
                    PropertyHelper.createIntegerProperty("device.sessionui.mobile.dialingmode", 0, true);
                }
                catch (PropertyException ex4)
                {
                    TraceDefaults.traceInterface.info(getClass().getName(), "?",
                                           "Failed to add property: device.sessionui.mobile.dialingmode");
                }
            }

            if (!Property.propertyExists("device.sessionui.mobile.homescreen"))
            {
                try
                {
                    PropertyHelper.createIntegerProperty("device.sessionui.mobile.homescreen", 0, true,
                                              false);
                }
                catch (PropertyException ex4)
                {
                    TraceDefaults.traceInterface.info(getClass().getName(), "?",
                                           "Failed to add property: device.sessionui.mobile.homescreen");
                }
            }
        }

        // onApplicationUnload unregisters these traces unconditionally, even when they were never
        // registered here.
        if (ret)
        { // register traces only when the preload succeeded
            TraceDefaults.traceManager.registerCategory(TraceDefaults.category, TraceDefaults.listener);
            TraceDefaults.traceManager.registerCmd(TraceDefaults.category_showfeature,
                                    TraceDefaults.listener_showfeature);
            TraceDefaults.traceManager.registerCmd(TraceDefaults.category_showsession,
                                    TraceDefaults.listener_showsession);
            TraceDefaults.traceManager.registerCmd(TraceDefaults.category_showlineinfocus,
                                    TraceDefaults.listener_showlineinfocus);
        }
        return ret;
    } // onPreload

    /**
     * @return the queue threshold for this app
     */
    protected int getQueueThreshold()
    {
        return 512;
    }

    /**
     * load app. create the callui model/view, the event thread, line key
     * manager and call initialize() on everything that needs it. final steps
     * addListener() on our user input listener and initialize the uri registry
     * entries so we catch key presses.
     * @return result of super.onApplicationLoad() regardless of any of our own
     *         success or failure
     */
    protected boolean onApplicationLoad()
    {
        ICallAgent ica;
        // The call agent service must be registered before load. Its interface is passed into
        // whichever model is built below.
        Service s = SystemManager.getService(ICallAgent.class);
        ica = (ICallAgent)s.getInterface(ICallAgent.class);

        //create model

        if (DeviceOtherCapabilities.isLineSelectStyle())
        {
            // Line-select-style devices get the mobile model. The static field is replaced on
            // every load, which also changes what the static helpers see.
            callUiModel = new CallUiMobileModel(ica);
        }
        else
        { // start in FullDisplay
            callUiModel = new CallUiModel(ica);
        }

        SLComponentView startView = new SLComponentView(callUiModel, new CallUiFullDisplay(""));

        // OverviewModel is the task container
        theTaskContainer = new OverviewModel(this, getCallUIModel());
        OverviewModel theModel = (OverviewModel)theTaskContainer;
        OverviewView view = new OverviewView(theModel, new SLFullDisplay(""));
        // create the new event thread
        callUiEventThread = new CallUiEventThread(this);
        callUiEventThread.start();

        // create the line key manager
        lineKeyManager = LineKeyManager.createInstance(getQueueManager(), getCallUIModel());
        // The line key manager is initialized before the task container bootstrap, and this order
        // is kept here.
        lineKeyManager.initialize();
        theTaskContainer.initialize(); // bootstrap our model
        sessionMgr = SessionManagerImpl.getInstance();
        // listen for session manager status changes
        sessionMgr.addListener("EVENT_STATUS_CHANGE", this);

        // listen to key presses
        inputManager = (InputManager)SystemManager.getService(InputManager.class).
            getInterface(
                InputManager.class);
        // Key input arrives through proxies created by this app's queue manager. The same proxy
        // objects must be passed to removeListener on unload.
        inputListener = (IInputListener)
            (getQueueManager().createProxy(new IInputListener.Dispatcher(this),
                                           IInputListener.FAMILY));
        // create function keys proxy
        funcKeyListener = (IFuncKeyListener)
            (getQueueManager().createProxy(new IFuncKeyListener.Dispatcher(this),
                                           IFuncKeyListener.FAMILY));
        // Device id 15 is the only device that processInput acts on; the sidecar registration uses
        // the same id.
        inputManager.addListener(inputListener, 15);
        inputManager.addListener(funcKeyListener, IFuncKeyListener.class);
        // This must come after inputListener is created, because the sidecar is given that same
        // proxy.
        registerAuxService();

        // get uri callbacks for the fixed feature, hold, conference and
        // transfer keys through our own event proxy
        uriListenerProxy = (IUriListener.Proxy)
            (getQueueManager().createProxy(new IUriListener.Dispatcher(theUriListener),
                                           IUriListener.FAMILY));
        // All uri entries share one proxy. Each entry must be disposed before that proxy is
        // removed on unload.
        fixedFeature1Uri = new UriRegistryEntry(uriListenerProxy,
                                                CallUiConstants.URI_FIXED_FEATURE1);
        fixedFeature2Uri = new UriRegistryEntry(uriListenerProxy,
                                                CallUiConstants.URI_FIXED_FEATURE2);
        fixedFeature3Uri = new UriRegistryEntry(uriListenerProxy,
                                                CallUiConstants.URI_FIXED_FEATURE3);
        transferUri = new UriRegistryEntry(
            uriListenerProxy,
            CallUiConstants.URI_TRANSFER);
        conferenceUri = new UriRegistryEntry(
            uriListenerProxy,
            CallUiConstants.URI_CONFERENCE);
        holdUri = new UriRegistryEntry(uriListenerProxy, CallUiConstants.URI_HOLD);

        // callbar listener
        callBarUri = new UriRegistryEntry(uriListenerProxy,
                                                "CallBar:");

        // The return value is super's, whatever happened above.
        raise();
        return super.onApplicationLoad();

    } // onApplicationLoad

    /**
     * unload app. dispose of everything we have
     */
    protected void onApplicationUnload()
    {
        // take the traces out
        TraceDefaults.traceManager.unregisterCategory(TraceDefaults.category);
        TraceDefaults.traceManager.unregisterCmd(TraceDefaults.category_showfeature);
        TraceDefaults.traceManager.unregisterCmd(TraceDefaults.category_showsession);
        TraceDefaults.traceManager.unregisterCmd(TraceDefaults.category_showlineinfocus);

        // Teardown order matters: model hierarchy, line keys, event thread, then listeners. The
        // uri proxy is removed only after all the entries using it are disposed.
        theTaskContainer.disposeHierarchy();

        lineKeyManager.dispose();

        // stop qe events from coming up
        callUiEventThread.shutDown();
        sessionMgr.removeListener(this);

        // stop listening to key presses
        inputManager.removeListener(inputListener, 15);
        inputManager.removeListener(funcKeyListener, IFuncKeyListener.class);

        // remove listener of Sidecar and aux service for listening to key presses
        unregisterAuxService();

        getQueueManager().removeProxy((InterfaceProxy)inputListener);

        fixedFeature1Uri.dispose();
        fixedFeature2Uri.dispose();
        fixedFeature3Uri.dispose();
        transferUri.dispose();
        conferenceUri.dispose();
        holdUri.dispose();
        callBarUri.dispose();

        getQueueManager().removeProxy(uriListenerProxy);
        VF_Service.deinit();
        super.onApplicationUnload();

    }


    /********************************************************************************************
     * the base methods:
     ********************************************************************************************/

    public void gotFocus(ApplicationEnvironment env)
    {
        // With no calls, the app reports idleness when it gets focus. onLostFocus always passes
        // true, whether or not any calls exist.
        super.gotFocus(env);

        int callCount = ((IntegerProperty)SystemManager.getPropertyManager().
                             getProperty("device.callagent.callcount")).getValue();
        if (callCount == 0) // app has focus and no calls so notify of /idleness/
        {
            reserveIdleToken(false);
        }

    }

    protected void onGotFocus(ApplicationEnvironment env)
    {
        theTaskContainer.resumeApp();
        // Activation happens only once per active period. The deactivating path in onLostFocus
        // calls setActive(false), so the next focus activates again.
        if (!isActive())
        {
            // Register and do all preprocessing which is required
            // for Call Ui to make itself ready to indicate it is the
            // active app to the Cip layer

            ((OverviewModel)theTaskContainer).activate();
            // now call setActive to indicate to the Cip layer that the Call Ui has
            // done all its preprocessing
            setActive(true, IApplicationListener.ActiveStateChangeCause.ACTIVE);
        }
    }

    protected void onLostFocus(ApplicationEnvironment env, boolean deactivate)
    {
        reserveIdleToken(true);
        // A plain focus loss only pauses the task container. Deactivation also tells the model and
        // closes the container.
        if (deactivate)
        {
            getCallUIModel().deactivated();
            setActive(false, closeCause);
            theTaskContainer.closeApp();
        }
        else
        {
            theTaskContainer.pauseApp();
        }
    }

    // CallUI doesn't have any persistent data to save.
    protected void onMinimized(ApplicationEnvironment env)
    {
    }

    protected void setHelpIds()
    {
    }

    // Override these methods to provide any application specific feature or keys
    // since the CallUi doesn't have any return the defaults.
    protected Object getDynamicFeatureBundle()
    {
        return null;
    }

    public int getBundleId()
    {
        return 0;
    }

    /**
     * Returns true if the call ui model reports the embrace line as selected,
     * false if there is no model.
     **/
    public static boolean bIsEmbraceLineSelected()
    {
        boolean rtn = false;

        // This is false before load, when no model exists yet.
        if (callUiModel != null)
        {
            rtn = callUiModel.bIsEmbraceLineSelected();
        }
        return rtn;
    }

    private static INotifier getNotifierService()
    {
        INotifier n =
            (INotifier)
            SystemManager.getService(INotifier.class).
            getInterface(
                INotifier.class);
        return n;
    }

    /**
     * @return true if the phone is in callpreservation mode or the connected
     *         call is a paging call
     */
    public static boolean callFeaturesUnavailable()
    {
        // if the phone is in callpreservation mode then other call features are not allowed
        // We throw a toast to communicate to user that this call feature is not usable.
        BooleanProperty bp =
            (BooleanProperty)SystemManager.getPropertyManager().
            getProperty("device.callagent.callpreservationisactive");

        // Call preservation is checked before paging. Either case shows a toast and returns true,
        // so callers should skip the feature without further feedback.
        if (bp.getValue())
        {
            // phone is in callpreservation mode - other call features are not allowed
            CallUiHelper.debug("CallUi", "callFeaturesUnavailable",
                               "Feature is unavailable: phone is in call preserved mode");

            getNotifierService().startToastNotification(
                new SLNotification(
                    1,
                    3000,
                    PhraseTags.getPhraseText(5131),
                    PhraseTags.getPhraseText(5128),
                    2,
                    3));

            return true;
        }

        // If it's not in call preservation mode than check if the feature is active
        // while in Spark Call Paging mode.  If it is return true.  If not,
        // carry on...
        CallAgent callAgent = CallAgent.getInstance();
        // With no call agent or no connected call, features are reported as available.
        if (callAgent != null)
        {
            Call ca = callAgent.getConnectedCall();
            if ((ca != null) && ca.getCallHandle().isHuronPagingCall())
            {
                // phone is in call paging mode - other call features are not allowed
                CallUiHelper.debug("CallUi", "callFeaturesUnavailable",
                                   "Feature is unavailable: phone is in Spark Call paging mode");

                getNotifierService().startToastNotification(
                    new SLNotification(1,
                                       3000, PhraseTags.
                                       getPhraseText(341), "",
                                       2,
                                       3));

                return true;
            }
        }
        // feature is available
        return false;
    }

    protected static CallUiEventThread getCallUIEventThread()
    {
        return callUiEventThread;
    }

    /****************** implement the session manager listener iface ****************
     * on a status change event the new status is stored in the session manager
     * status property.
     */

    public void sessionManagerUpdate(SessionManagerEvent evt)
    {
        // Only event id 1 is handled, and its data must be an Integer. Other ids are ignored.
        if (evt.getID() == 1)
        {
            ((IntegerProperty)Property.getProperty("device.sessionui.sessionmanager.status")).
                setValue(((Integer)
                          evt.getData()).
                         intValue());
            Property.getProperty("device.sessionui.sessionmanager.status").commit();
        }
    }

    protected void registerAuxService()
    {
        Service auxiliaryService = SystemManager.getService(ISidecar.class);
        if (auxiliaryService != null)
        {
                // Without a sidecar service, sidecarManager stays null and unregisterAuxService
                // does nothing.
                sidecarManager = (ISidecar)auxiliaryService.getInterface(ISidecar.class);
                sidecarManager.addListener(inputListener, 15);
        }
    }

    protected void unregisterAuxService()
    {
        if (sidecarManager != null)
        {
            sidecarManager.removeListener(inputListener, 15);
        }
    }

    public void processInput(int deviceID, int keyID, KeyAction action)
    {
        String command = null;

        // Input from any device other than 15 is ignored.
        if (deviceID == 15)
        {
            switch (keyID)
            {
                // Hold, transfer and conference act on key down. Release acts on any action other
                // than down.
                case 1: // hold
                    if (action.equals(KeyAction.DOWN))
                    {
                        command = getCallUIModel().processHoldKey();
                    }
                    break;
                case 3: // transfer
                    if (action.equals(KeyAction.DOWN))
                    {
                        command = getCallUIModel().processXferKey();
                    }
                    break;
                case 4: // conference
                    if (action.equals(KeyAction.DOWN))
                    {
                        command = getCallUIModel().processConfKey();
                    }
                    break;
                case 5: // release
                    if (!action.equals(KeyAction.DOWN))
                    {
                        command = getCallUIModel().processReleaseKey();
                    }
                    break;
                // Keys 6/8 and 7/9 are paired onto the same handlers. They produce no command, so
                // nothing is spoken for them.
                case 6:
                case 8:
                    if (action.equals(KeyAction.DOWN))
                    {
                        getCallUIModel().processHeadsetHoldKey();
                    }
                    break;
                case 7:
                case 9:
                    if (action.equals(KeyAction.DOWN))
                    {
                        getCallUIModel().processHeadsetRejectKey();
                    }
                    break;
                default:
                    break;
            }

            // Text is spoken only when voice feedback is enabled and the handler returned a
            // non-null command string.
            if (VF_Service.isEnabled() && (command != null))
            {
                VF_Params vf_cmd = new VF_Params();
                VF_Service.vf_doTTS(new String[]{command}, 0, 0, 4, vf_cmd);
            }
        }

    } // processInput

    private static DialModel findActiveDialModel()
    {
        // Every child must be an SLComponentModel. The first DialModel whose view is in the
        // foreground is returned.
        Object[] models = getCallUIModel().getChildrenObjects();

        for (int i = 0; i < models.length; i++)
        {
            SLComponentModel child = (SLComponentModel)models[i];
            if (child instanceof DialModel)
            {
                DialModel m = (DialModel)child;
                if (m.getView().isInForeground())
                {
                    return m;
                }
            }
        }

        // Reaching here means no dial model is in the foreground; null is returned and callers
        // must check for it.
        CallUiHelper.warn("CallUi", "findActiveDialModel", "Could not find DialModel from " + getCallUIModel().getName());
        return null;
    }

    /**
     * provide access to the update softkey method for any dialModel
     * that is active. for example e.g. onhook dialing
     */
    public void updateSoftkeys(int softkeys)
    {
        final DialModel dialActiveModel = findActiveDialModel();

        // When no dial model is in the foreground, the softkey update is dropped.
        if (dialActiveModel != null)
        {
            dialActiveModel.updateSoftkeys(softkeys);
        }
    }

    /**
     * home key: check the voice feedback triple press, then return to the home
     * page unless VPN auto network detect is running.
     */
    public void home()
    {
        CallUiHelper helper = new CallUiHelper();

        // The triple-press check runs before the VPN test, so it still happens when the method
        // returns early below.
        if ((DeviceOtherCapabilities.isVFSupported())&&(VF_Service.isLocaleSupported())
                &&isInFocus() && (helper.getActiveCallCount() == 0))
        {
            CallUiHelper.debug(this.getClass().getName(), "home", "check triple click home for voice feedback");
            VF_Service.check_selectkey_threepress();
        }

        if (Vpn.isAutoDetectRunning())
        {
            CallUiHelper.notice("CallUi", "home", "VPN auto network detect is running, just return");
            return;
        }

        getCallUIModel().backToHomePage();
    }

    /**
     * power key: request a power down reset while the display is on,
     * otherwise ignore the key.
     */
    public void power()
    {
        // The power key requests a power-down reset only while the display is on; otherwise the
        // key is logged and ignored.
        if (EW.getInstance().getIsDisplayOn())
        {
            CallUiHelper.debug("CallUi", "Func Power",
                               "request to powerOFF");
            IReset etcReset =
                (IReset)SystemManager.getService(IReset.class).getInterface(IReset.class);
            etcReset.powerDownResetRequest();
        }
        else
        {
            CallUiHelper.warn("CallUi", "Func Power",
                              "ignore Power key when powerON");
        }
    }

    public void action_button()
    {
        CallUiHelper.debug("CallUi", "action_button", "....");
        ActionButton.getInstance().handleActionButtonEvent();
    }

    public void action_button_up()
    {
        CallUiHelper.debug("CallUi", "action_button_up", "....");
        ActionButton.getInstance().handleActionButtonUpEvent();
    }

}
