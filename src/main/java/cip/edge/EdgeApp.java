/*
 * Runs the application that shows the edge login flow. On load it builds an overview model and
 * view, registers itself with the Edge singleton, and listens for the "Init:Migration" URI through
 * the queue manager. Edge states and notify reasons arrive through updateEdgeState and notify.
 * Each one is either passed to the open login model through updateEdgeStateToModel, or it picks
 * and opens a login model (openHEdgeLogin) or the bypass-TFTP alert (openByPassWindow) and raises
 * the app. loginModel is the shared state: non-null means a login screen was built, and only a
 * forced focus loss clears it. toShowAlertAfterLoginWindowPopUp holds back state delivery until
 * onGotFocus.
 */
package cip.edge;

import cip.app.AppDataRepository;
import cip.app.Application;
import cip.app.ApplicationEnvironment;
import cip.app.ApplicationManager;
import cip.app.BuiltInAppFactory;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.SLApplicationFeature;
import cip.app.SLApplicationManager;
import cip.app.XsiAppData;
import cip.callagent.CallAgent;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.http.IHttp;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.props.PropertyHelper;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.srvc.Url;
import cip.srvc.XsiRequestor;
import cip.sys.SystemManager;

/**
 * Manages the huron/edge login application and all interactions with the edge app.
 */
public final class EdgeApp extends SLApplication implements EdgeInterface, IUriListener
{
    /**
     * Set once per load in initEdgeProxy; a non-null value means its edge properties were
     * initialized and must be disposed on unload.
     */
    private Edge edgeProxy;

    /**
     * Built lazily by getApplicationFeature and reused after that.
     */
    private SLApplicationFeature appFeature = null;

    /**
     * Login screen currently placed as the top component, or null when none is open.
     * openHEdgeLogin and openOnboardSelection build one only while this is null, and onLostFocus
     * with force clears it.
     */
    private SLComponentModel loginModel = null;

    /**
     * Set when a login window is opened in reaction to a state or notify reason. When focus
     * arrives, onGotFocus passes the current EdgeStateProperty state to the model and clears the
     * flag, so the alert appears only after the window is on screen.
     */
    private boolean toShowAlertAfterLoginWindowPopUp = false;

    /**
     * Queue-manager proxy that dispatches URI events back to uriFired; created at most once per
     * load.
     */
    private IUriListener.Proxy uriProxy;

    private UriRegistryEntry initMigrationUri;
    /**
     * Created lazily by sendClearProxyTftpCacheUrl and disposed on unload, so a fresh one is built
     * after a reload.
     */
    private XsiRequestor theRequestor = null;

    public EdgeApp()
    {
        EdgeUtilities.debug("EdgeApp::EdgeApp() create object");
    }

    public String getApplicationId()
    {
        return "edge";
    }

    private void initialize()
    {
        // Guarded by theTaskContainer so that a repeated load does not rebuild the overview;
        // myAppUnload nulls it, which lets the next load recreate it.
        if (theTaskContainer == null) {
            EdgeUtilities.debug("EdgeApp::initialize() ");
            theTaskContainer = new OverviewModel(this, loginModel);
            overviewView = new OverviewView((OverviewModel)theTaskContainer,
                new SLFullDisplay(""));
            overviewModel = (OverviewModel)theTaskContainer;
            // App data is set before the container is initialized.
            setAppData(BuiltInAppFactory.createAppData(getApplicationId()));
            theTaskContainer.initialize();
            EdgeUtilities.debug("EdgeApp::initialize() done");
        }
    }

    private void initEdgeProxy()
    {
        if (edgeProxy == null) {
            EdgeUtilities.debug("EdgeApp::initEdgeProxy() ");
            // Hands this object to the Edge singleton as its EdgeInterface, then initializes the
            // edge properties that myAppUnload later disposes.
            edgeProxy = Edge.getInstance();
            edgeProxy.setEdgeInterface(this);
            edgeProxy.initializeEdgeProperties();
            EdgeUtilities.debug("EdgeApp::initEdgeProxy() done");
        }
    }

    private void initUriProxy()
    {
        if (uriProxy == null) {
            EdgeUtilities.debug("EdgeApp::initUriProxy() ");
            uriProxy = (IUriListener.Proxy)getQueueManager().createProxy(
                new IUriListener.Dispatcher(this), IUriListener.FAMILY);
            // Binds the "Init:Migration" URI to the proxy, so events for it reach uriFired;
            // disposed together with the proxy.
            initMigrationUri = new UriRegistryEntry(uriProxy, "Init:Migration");
            EdgeUtilities.debug("EdgeApp::initUriProxy() done");
        }
    }

    /**
     * Order: overview container, then the Edge binding, then URI registration. Each step is
     * idempotent through its null check, and the load always reports success.
     */
    @Override
    protected boolean myAppLoad()
    {
        EdgeUtilities.debug("EdgeApp::myAppLoad()");
        initialize();
        initEdgeProxy();
        initUriProxy();
        EdgeUtilities.debug("EdgeApp::myAppLoad() done");
        return true;
    }

    /**
     * Each resource is released only if it was created. edgeProxy, theTaskContainer, uriProxy and
     * theRequestor are nulled so that a later load recreates them.
     */
    @Override
    protected void myAppUnload()
    {
        EdgeUtilities.debug("EdgeApp::myAppUnload()");

        if (edgeProxy != null) {
            edgeProxy.disposeEdgeProperties();
            edgeProxy = null;
        }

        // overviewModel is the same object as theTaskContainer, cast in initialize. Disposing it
        // and nulling theTaskContainer here means the next block does not dispose the container a
        // second time.
        if (overviewModel != null) {
            overviewModel.dispose();
            theTaskContainer = null;
        }

        if (theTaskContainer != null) {
            theTaskContainer.dispose();
            theTaskContainer = null;
        }

        if (uriProxy != null) {
            // initMigrationUri is created in the same step as uriProxy, so it is non-null whenever
            // uriProxy is.
            initMigrationUri.dispose();
            getQueueManager().removeProxy(uriProxy);
            uriProxy = null;
        }

        if (theRequestor != null)
        {
          theRequestor.dispose("Cisco/UserPrefs");
          theRequestor = null;
        }

        EdgeUtilities.debug("EdgeApp::myAppUnload() done");
    }

    @Override
    protected String getResourceName()
    {
        return null;
    }

    @Override
    protected SLApplicationFeature getApplicationFeature()
    {
        // Built on first request; the numeric and boolean arguments are passed through as they
        // stand.
        if (appFeature == null) {
            appFeature = new SLApplicationFeature(PhraseTags
                .getPhraseText(5051), 2, true,
                0, null, 0);
        }
        return appFeature;
    }

    @Override
    protected void featureInvoked(Feature feature, int index)
    {
        // If the bypass alert is currently on top, invoking the feature brings the alert back;
        // otherwise the login screen is opened or raised.
        if (overviewModel.topComponent instanceof EdgeBypassTftpAlertModel) {
            openByPassWindow();
        }
        else {
            openHEdgeLogin();
        }
    }

    @Override
    protected void setHelpIds() {}

    @Override
    protected Object getDynamicFeatureBundle()
    {
        return null;
    }

    @Override
    public int getBundleId()
    {
        return 0;
    }

    @Override
    public void openEdgeApp()
    {
        // Clears the header prompt before the login screen is chosen and shown.
        CallAgent.setHeaderPrimaryPrompt("");
        openHEdgeLogin();
    }

    public void sendClearProxyTftpCacheUrl()
    {
        // The requestor is created and bound to this app's queue manager on first use only.
        if (theRequestor == null)
        {
          theRequestor = XsiRequestor.getInstance("edge");
          theRequestor.initialize(getQueueManager());
        }

        // Builds the header string "X-CiscoCUCM-Force-Search: 1", which is installed on the IHttp
        // service before the request is made.
        String customHttpHeaders = "X-CiscoCUCM-Force-Search" + ": " + "1";
        ((IHttp)SystemManager.getService(
            IHttp.class).getInterface(IHttp.class)).setCustomHttpHeaders(customHttpHeaders);


        String tlv = "/tmp/actual_server";
        String ip = FileUtil.getContents(FileSystem.getActualPath(tlv), false);
        String url = "http://" + ip.trim() + ":6970/CTL#DEVICENAME#" + ".tlv";

        EdgeUtilities.debug("EdgeApp::sendClearProxyTftpCacheUrl() url:" + url);

        theRequestor.makeHttpRequest(new Url(url));
    }

    @Override
    public void sendMigrationUrl()
    {
        // Acts only when the focused application's short name is "callui". It then launches
        // "MigrationApp" with the configured migration service URL and launch argument 4; with no
        // manager or no focused app nothing happens.
        ApplicationManager manager = SystemManager.getApplicationManager();
        Application app = null;
        if(manager != null)
        {
           app = manager.getApplicationInFocus();
        }
        EdgeUtilities.debug("EdgeApp::sendMigrationUrl() focus application is " + app);
        if (app != null)
        {
            if(app.getShortName().equals("callui"))
            {
                String migrationURL = PropertyHelper.getStringPropertyValue(
                    "device.settings.config.migrationserviceurl");

                XsiAppData data = new XsiAppData(PhraseTags.getPhraseText(5507), null, AppDataRepository.APP_PLACE_HOLDER_ICON,
                    "MigrationApp", new Url(migrationURL));
                data.launchApp(4);
            }
        }
    }

    @Override
    public void openOnboardSelection()
    {
        // Single-instance guard: the onboarding selection model is built, shown and raised only
        // when no login model exists yet.
        if (loginModel == null) {
            loginModel = new OnboardSelectionModel();
            displayLogin();
            raise();
            EdgeUtilities.debug("EdgeApp::openOnboardSelection() done");
        }
        else {
            EdgeUtilities.notice(
                "EdgeApp::openOnboardSelection() has been opened, can't be opened again!");
        }
    }

    @Override
    public void updateEdgeState(int edgeState)
    {
        EdgeUtilities.notice("EdgeApp::updateEdgeState() edge state="
            + edgeState + " loginModel=" + loginModel);
        // State 7 returns at once. With a model open, the state is forwarded to it. Without a
        // model, state 4 opens the login and defers the alert, state 6 opens the bypass alert, and
        // any other state is dropped. For example, state 4 with loginModel null sets the flag,
        // openHEdgeLogin builds a model, and onGotFocus later passes the state to it.
        if (edgeState == 7) {
            EdgeUtilities.notice(
                "EdgeApp::updateEdgeState() do nothing in that token refresh failure notification will be handled in notify" 
                + " method.");
            return;
        }
        if (loginModel != null) {
            updateEdgeStateToModel(edgeState);
        }
        else if (edgeState == 4) {
            EdgeUtilities.notice("EdgeApp::updateEdgeState() get tokenRefreshNotify"
                + ", open huron/edge login firstly");
            toShowAlertAfterLoginWindowPopUp = true;
            openHEdgeLogin();
        }
        else if (edgeState == 6) {
            openByPassWindow();
        }
        else {
            EdgeUtilities.notice(
                "EdgeApp::updateEdgeState() ignore the state because loginModel is closed.");
        }
    }

    @Override
    public void startEdgeToast(int toastType)
    {
        EdgeUtilities.debug("EdgeApp::startEdgeToast() toastType:" + toastType);
        // Toasts go through the EdgeNotification singleton; this app only forwards the type.
        EdgeNotification.getInstance().startToast(toastType);
    }

    private void openHEdgeLogin()
    {
        // Returns early only when the window is running, focused and already has a model; a model
        // that exists but is unfocused falls through to raise().
        if (isActive() && isInFocus() && (loginModel != null)) {
            EdgeUtilities.notice(
                "EdgeApp::openHEdgeLogin() has been opened, can't be opened again!");
            return;
        }

        if (loginModel == null) {
            // Model choice: in edge mode with provider error code 156, the CE error message is
            // reset to 0 and an auto or manual model is chosen by QR-scan capability. In edge mode
            // with any other code, the domain goes to Edge and an EdgeLoginModel is used. Outside
            // edge mode, only the QR capability decides.
            boolean edgeMode = EdgeUtilities.isInEdgeMode();
            boolean scanQRCodeCap = DeviceOtherCapabilities.supportsScanQRCode();

            EdgeUtilities.notice("EdgeApp::openHEdgeLogin() --- " + "edgeMode: " + edgeMode
                + ", scanQRCode Capability: " + scanQRCodeCap);

            if (edgeMode) {
                String edgeDomain = HEdgeProvider.getServiceDomain();
                // An empty provider domain falls back to the NativeEdge domain.
                if (edgeDomain.isEmpty()) {
                    edgeDomain = NativeEdge.getDomain();
                }
                EdgeUtilities.debug("EdgeApp::openHEdgeLogin() --- serviceDomain: "
                    + edgeDomain);
                if (HEdgeProvider.getHedgeErrorCode() == 156) {
                    HEdgeProvider.setCEErrorMsg(0);

                    if (scanQRCodeCap) {
                        loginModel = new HEdgeAutoLoginModel();
                    }
                    else {
                        loginModel = new HEdgeManualLoginModel();
                    }
                }
                else {
                    Edge edgeInstance = Edge.getInstance();
                    edgeInstance.setDomain(edgeDomain);
                    loginModel = new EdgeLoginModel();
                }
            }
            else if (scanQRCodeCap) {
                loginModel = new HEdgeAutoLoginModel();
            }
            else {
                loginModel = new HEdgeManualLoginModel();
            }

            displayLogin();

            EdgeUtilities.debug("EdgeApp::openHEdgeLogin() display HEdge!");
        }
        // Runs whether or not a model was just built, so an existing but unfocused login window is
        // brought forward.
        raise();

        EdgeUtilities.debug("EdgeApp::openLogin() done");
    }


    private void openByPassWindow()
    {
        // When active and focused it returns at once; when active but unfocused it only raises;
        // only when inactive does it build a new alert with the probe-delay timeout and place it
        // on top. loginModel is left unchanged.
        if (isActive()) {
            EdgeUtilities.debug("EdgeApp::openByPassWindow() is active");
            if (isInFocus()) {
                EdgeUtilities.notice(
                    "EdgeApp::openByPassWindow() has been opened, can't be opened again!");
                return;
            }
        }
        else {
            EdgeUtilities.notice("[EdgeApp::openByPassWindow()]"
                + " to pop up bypass-tftp alert");
            EdgeBypassTftpAlertModel bypassTftpWindow = new EdgeBypassTftpAlertModel(
                PhraseTags.getPhraseText(5095),
                PhraseTags.getPhraseText(5096),
                EdgeUtilities.TIME_TO_SLEEP_BEFORE_PROBE_EDGE);
            // The view is created for the alert model and not kept in a field.
            new SLComponentView(bypassTftpWindow, new SLFullDisplay(""));
            overviewModel.setTopComponent(bypassTftpWindow);
        }
        raise();
        EdgeUtilities.debug("EdgeApp::openByPassWindow() done");
    }

    private void displayLogin()
    {
        // Needs both an overview and a model; it clears both header prompts, builds a view whose
        // display is titled with the model's name, and makes the model the top component.
        if (overviewModel != null && loginModel != null) {
            CallAgent.setHeaderPrimaryPrompt("");
            CallAgent.setHeaderSubPrompt("");
            EdgeUtilities.debug("EdgeApp::displayLogin() LoginModel=" + loginModel);
            new SLComponentView(loginModel, new HEdgeFullDisplay(loginModel.getName()));
            overviewModel.setTopComponent(loginModel);
        }
    }

    @Override
    protected void onGotFocus(ApplicationEnvironment appEnv)
    {
        EdgeUtilities.debug("EdgeApp::onGotFocus() ");
        super.onGotFocus(appEnv);

        // Deferred delivery: the current stored state, not the state that caused the open, is sent
        // to the model.
        if (toShowAlertAfterLoginWindowPopUp && loginModel != null) {
            EdgeUtilities.debug("EdgeApp::onGotFocus() process tokenRefresh");
            updateEdgeStateToModel(EdgeStateProperty.getState());
            toShowAlertAfterLoginWindowPopUp = false;
        }
        EdgeUtilities.debug("EdgeApp::onGotFocus() done");
    }

    @Override
    protected void onLostFocus(ApplicationEnvironment appEnv, boolean force)
    {
        EdgeUtilities.debug("EdgeApp::onLostFocus() closeApp=" + force);
        super.onLostFocus(appEnv, force);

        // Only a forced loss of focus drops the model, so the next open builds a new one; an
        // ordinary loss keeps the window for later raise.
        if (force) {
            loginModel = null;
            toShowAlertAfterLoginWindowPopUp = false;
        }
        EdgeUtilities.debug("EdgeApp::onLostFocus() done");
    }

    @Override
    public void closeApp()
    {
        SLApplicationManager appMgr = (SLApplicationManager)SystemManager.getApplicationManager();
        // if phone is registered, close MigrationApp
        if (PropertyHelper.getBooleanPropertyValue("device.settings.fullyregistered"))
        {
            SLApplication migrationApp = (SLApplication) appMgr.getRunningAppByAppId(
                "MigrationApp");
            if(migrationApp != null)
            {
                EdgeUtilities.notice("EdgeApp::closeApp() phone is registered,"
                    + " close MigrationApp first");
                migrationApp.requestToClose(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
            }
        }

        // This app asks to be closed only when it has app data and is active.
        if (this.getAppData() != null && appMgr != null && this.isActive()) {
            appMgr.appCloseRequest(this.getAppData(), true);
        }
    }

    @Override
    public void notify(int reason)
    {
        int state = EdgeStateProperty.getState();
        EdgeUtilities.notice("[EdgeApp::notify()] edge state=" + state
            + ",reason:" + reason + ",loginModel is null?" + (loginModel == null)
            + ", tftp available:" + EdgeUtilities.isTFTPAvailable()
            + ", is tftp bypassed:" + EdgeUtilities.isTftpBypassed());

        // Reason 1 raises an open model if needed and forwards the state. With no model, edge mode
        // opens the login with the deferred alert and Huron mode resets the service mode. Reasons
        // 108, 109, 110, 114 and 167 in Huron or MRA mode open the login and store state 4; any
        // other reason is ignored.
        if (reason == 1) {
            if (loginModel != null) {
                if (!isInFocus()) {
                    EdgeUtilities.notice("[EdgeApp::notify()] to raise EdgeApp");
                    raise();
                }
                updateEdgeStateToModel(state);
            }
            else if (EdgeUtilities.isInEdgeMode()) {
                EdgeUtilities.notice("[EdgeApp::notify()] get tokenRefreshNotify"
                    + ", open huron/edge login firstly");
                toShowAlertAfterLoginWindowPopUp = true;
                openHEdgeLogin();
            }
            else if (EdgeUtilities.isInHuronMode()) {
                EdgeUtilities.notice(
                    "[EdgeApp::notify()] get tokenRefreshNotify" + ", trigger resetServiceMode");
                EdgeUtilities.resetServiceMode();
            }
        }
        else if ((EdgeUtilities.isInHuronMode() || EdgeUtilities.isInMraMode()) && (reason
            == 108 || reason
            == 109 || reason
            == 110 || reason
            == 114 || reason
            == 167)) {
            EdgeUtilities.notice("[EdgeApp::notify()] 4xx error, launch HedgeLogin");
            // Taken before openHEdgeLogin, because that call may create loginModel and would make
            // the check true.
            boolean alreadyShowing = isActive() && isInFocus() && (loginModel != null);
            toShowAlertAfterLoginWindowPopUp = true;
            openHEdgeLogin();
            // State 4 is stored after login is opened, and its listener hands it to an open model;
            // unless the window is already showing, the alert itself waits for onGotFocus because
            // the flag is set.
            EdgeStateProperty.setState(4);
            if (alreadyShowing) {
                toShowAlertAfterLoginWindowPopUp = false;
            }
        }
    }

    private void updateEdgeStateToModel(int state)
    {
        // Precondition: loginModel is non-null. For the onboarding model the state goes to its
        // "OobActivation" child, if present; any other model is cast to EdgeLoginModel, so it must
        // be that class or a subclass.
        if (loginModel.getName().equals("OnboardSelection")) {
            EdgeLoginModel activationModel = (EdgeLoginModel)loginModel.getChild(
                "OobActivation");
            if (activationModel != null) {
                activationModel.updateEdgeState(state);
            }
        }
        else {
            EdgeLoginModel edgeLoginModel = (EdgeLoginModel)loginModel;
            edgeLoginModel.updateEdgeState(state);
        }
    }

    @Override
    public boolean isLoginWindowRunning()
    {
        // "Running" means the app is active, and "showing" below means it is in focus.
        return isActive();
    }

    @Override
    public boolean isLoginWindowShowing()
    {
        return isInFocus();
    }

    @Override
    public void uriFired(String uri, PendingElement element)
    {
        // A URI starting with "Init:Migration" sends the cache-clear request and then resets the
        // edge utilities. Every URI, matching or not, is answered "Success" with 0.
        if (uri.startsWith("Init:Migration"))
        {
            sendClearProxyTftpCacheUrl();
            EdgeUtilities.reset();
        }
        element.addUriResponse(uri, "Success", 0);
    }

    /**
     * Integer-valued URI events are accepted and ignored.
     */
    @Override
    public void uriFired(String uri, int value, PendingElement element)
    {

    }
}
