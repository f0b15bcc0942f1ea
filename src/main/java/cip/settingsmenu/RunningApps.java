/*
 * Runs the phone-wide list of running applications inside an overview container whose top
 * component is either a RunningAppsModel list or an alert. A queued listener proxy is subscribed
 * to the application service on load and on focus gain, and unsubscribed on focus loss and unload.
 * While this app is in focus, any other application going inactive is passed on to the list.
 * featureInvoked, the launch path, builds or reuses the overview, picks the list or a memory alert
 * as top component, and raises the app. isFocusUserRequested tells onGotFocus whether focus came
 * from such a launch.
 */
package cip.settingsmenu;

import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.IApplication;
import cip.app.IApplicationListener;
import cip.app.SLApplicationFeature;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.l10n.PhraseTags;
import cip.sys.SystemManager;

// phone-wide running applications list
public class RunningApps extends SLApplication {

  /**
   * Replaced by createTopModel each time the app is launched while inactive.
   */
  RunningAppsModel topItem;
  /**
   * Set at the start of featureInvoked and cleared at the end of onGotFocus, so it marks only the
   * next focus gain.
   */
  private boolean isFocusUserRequested = false;
  private IApplicationListener.Proxy appLsnrProxy = null;
  private IApplication appService = null;
  /**
   * Built once with its phrase label and returned unchanged by getApplicationFeature.
   */
  private SLApplicationFeature feature = new SLApplicationFeature(PhraseTags
      .getPhraseText(3583), 2, true, 0, null, 0);


  // ==============================================================================================
  // Overrides
  // ==============================================================================================
  protected final boolean myAppLoad() {

    // theAppListener is a field initializer, so it is already assigned when this wraps it in a
    // proxy.
    appLsnrProxy =
        (IApplicationListener.Proxy)getQueueManager().createProxy(new IApplicationListener.Dispatcher(theAppListener),
            IApplicationListener.FAMILY);

    appService =
        (IApplication)SystemManager.getService(IApplication.class).getInterface(IApplication.class);
    appService.subscribe(appLsnrProxy);

     
    // Load always reports success; a failed service lookup would throw rather than return false.
    return true;

  }


  /**
   * Builds a fresh list model with its view. The overview container and its view are created only
   * the first time; after that only the top component is replaced.
   */
  private void createTopModel() {
    // Create top item.
    topItem = new RunningAppsModel();

    new SLComponentView(topItem, new SLMenuFullDisplay(""));

    // Set up the overview only once; afterwards just replace its top component.
    if (theTaskContainer == null) {
      theTaskContainer = new OverviewModel(this, topItem);

      SLFullDisplay display = new SLFullDisplay("");
      overviewView = new OverviewView((OverviewModel)theTaskContainer, display);
      overviewModel = (OverviewModel)theTaskContainer;

      overviewModel.setName("RunningAppsOverview");
      // The container is initialized once, when it is first created; replacing the top component
      // does not repeat this.
      theTaskContainer.initialize();
    }
    else {
      ((OverviewModel)theTaskContainer).setTopComponent(topItem);
    }
  }


  protected final void myAppUnload() {
      // Mirrors myAppLoad: the service subscription ends before the queue manager discards the
      // proxy.
      appService.unsubscribe(appLsnrProxy);
      getQueueManager().removeProxy(appLsnrProxy);
  }


  /**
   * Only active-state changes are acted on; every other application event is ignored.
   */
  private IApplicationListener theAppListener = new IApplicationListener() {
    public void applicationActiveStateChanged(ApplicationEnvironment anAppEnv, boolean anIsActive,
        ActiveStateChangeCause anActivationCause) {

      // Reacts only when another application became inactive while this one is in focus, and only
      // if the list, not an alert, is on top; the list is updated using that application's short
      // name.
      if (anIsActive == false && isInFocus()) {
        if (overviewModel.topComponent instanceof RunningAppsModel) {
          ((RunningAppsModel)overviewModel.topComponent).appCloseUpdate(anAppEnv.getApplication().getShortName());
        }
      }
    }


    public void applicationRaised(ApplicationEnvironment anAppEnv) {
    }


    public void applicationRegistered(ApplicationEnvironment anAppEnv) {
    }


    public void applicationStaysInactive(ApplicationEnvironment anAppEnv) {
    }


    public void applicationStateChanged(ApplicationEnvironment anAppEnv, int aState) {
    }


    public void applicationUnregistered(ApplicationEnvironment anAppEnv) {

    }

  };


  /**
   * If focus returns without a launch request while an alert is on top, the app asks to close
   * instead of showing the stale alert; in every other case it takes focus normally and
   * resubscribes for events.
   */
  protected void onGotFocus(ApplicationEnvironment anEnvironment) {

    if (isActive() && !isFocusUserRequested &&
        ((OverviewModel)theTaskContainer).topComponent instanceof SLAlertModel) {
      requestToClose(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
    } else {
      super.onGotFocus(anEnvironment);     
      appService.subscribe(appLsnrProxy);
    }
    // Cleared in both branches, so the next focus gain is treated as not requested unless
    // featureInvoked sets the flag again.
    isFocusUserRequested = false;
  }


  /**
   * Events are not received while out of focus; onGotFocus subscribes again.
   */
  protected void onLostFocus(ApplicationEnvironment anEnvironment, boolean isFocusAppChanged) {
    appService.unsubscribe(appLsnrProxy);
    super.onLostFocus(anEnvironment, isFocusAppChanged);
  }


  protected String getApplicationId() {
    return "Cisco/RunningApps";
  }


  /**
   * Keeps this application out of the list it shows.
   */
  public boolean isShownInRunningApps() {
    return false;
  }


  /**
   * This method may display a new message if running APPs window is active
   * and in side focus.
   *
   * @param aFeature The memory alert item is requested.
   * @param aFInvoker feature invoker
   */
  protected void featureInvoked(Feature aFeature, int aFInvoker) {
    // Set first, so a focus gain that follows treats this launch as user-requested. Non-null
    // feature data must be a String and selects a memory alert. When inactive, a new list is built
    // and either the list or an alert goes on top. When active but not in focus, an alert replaces
    // the top, or an alert on top is replaced by a fresh list. When in focus, the list shows the
    // alert itself if it is on top.
    isFocusUserRequested = true;
    Object featureData = aFeature.getData();

    // Not active.
    if (!isActive()) {
      createTopModel();

      if (featureData == null) {
        overviewModel.setTopComponent(topItem);
      }
      else {
        overviewModel.setTopComponent(
                     RunningAppsModel.getMemoryAlertModel((String)featureData, 1));
      }

      raise();
    }
    else if (!isInFocus()) {  // active but not focused
      if (featureData != null) { // display a message
        overviewModel.setTopComponent(
                     RunningAppsModel.getMemoryAlertModel((String)featureData, 2));
      }
      else if (overviewModel.topComponent instanceof SLAlertModel) {
        RunningAppsModel runningAppsModel = new RunningAppsModel();
        new SLComponentView(runningAppsModel, new SLMenuFullDisplay(""));
        overviewModel.setTopComponent(runningAppsModel);
      }

      // Raised in both sub-cases, even when the top component was left unchanged.
      raise();
    }
    else if (featureData != null && (overviewModel.topComponent instanceof RunningAppsModel)){ 
        ((RunningAppsModel)overviewModel.topComponent).showMemoryAlert((String)featureData,
            3);
    }
  }


  protected SLApplicationFeature getApplicationFeature() {
    return feature;
  }


  /**
   * No dynamic feature bundle, resource name, bundle id or help ids are supplied for this
   * application.
   */
  protected Object getDynamicFeatureBundle() {

    return null;
  }


  protected String getResourceName() {
    return null;
  }


  public int getBundleId() {
    return 0;
  }


  protected void setHelpIds() {

  }

}
