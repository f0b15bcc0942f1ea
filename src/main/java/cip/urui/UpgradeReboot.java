/*
 * Shows the upgrade reboot confirmation as a built-in application driven by the reset service's
 * status. On load it builds its overview, registers app data and subscribes a queued listener. A
 * wait-for-user state creates or updates the dialog model with the defer option and raises the
 * app, while a user deferral or a reset request closes the dialog. Unload unsubscribes the
 * listener and disposes the overview.
 */
package cip.urui;

import cip.accessories.TraceDefaults;
import cip.app.ApplicationEnvironment;
import cip.app.BuiltInAppFactory;
import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.ResetService;
import cip.sys.SystemManager;

public class UpgradeReboot extends SLApplication {
    private IResetListener.Proxy resetProxy;
    private IReset resetService;
    private UpgradeRebootModel topModel;
    private SLComponentView myComponentView;
    
    private SLApplicationFeature feature = new SLApplicationFeature(PhraseTags.getPhraseText(5212), 2, true, 0, null, 0);
    
    /**
     * Only the three LOAD_UPDATE states are handled; all others are ignored.
     */
    private IResetListener resetListener = new IResetListener() {
        public void statusChanged(ResetService.ResetStatusData resetData) {
            if (TraceDefaults.checkLevel(Level.NOTICE))
                TraceDefaults.traceInterface.notice(getClass().getName(), "?", "statusChanged() called resetData: " + resetData);
            if (resetData.resetState == ResetService.ResetStates.LOAD_UPDATE_WAIT_FOR_USER)
                openUI(resetData.showDefer);
            else if (resetData.resetState == ResetService.ResetStates.LOAD_UPDATE_USER_DEFER)
                removeUI();
            else if (resetData.resetState == ResetService.ResetStates.LOAD_UPDATE_RESET_REQUEST)
                removeUI();
        }
    };
    
    /**
     * Runs once; later calls find theTaskContainer set and do nothing. topModel is still null
     * here, and app data comes from the built-in app factory keyed by this app's id.
     */
    private void initialize() {
        if (null == theTaskContainer) {
            overviewModel = new OverviewModel(this, topModel);
            overviewView = new OverviewView(overviewModel, new SLFullDisplay(""));
            setAppData(BuiltInAppFactory.createAppData(getApplicationId()));
            theTaskContainer = overviewModel;
            theTaskContainer.initialize();
         }
    }

    protected boolean myAppLoad() {
        initialize();
        resetService = (IReset) SystemManager.getService(IReset.class).getInterface(IReset.class);
        // The proxy created here is both subscribed and, on unload, unsubscribed, so it must be
        // kept in resetProxy.
        resetProxy = (IResetListener.Proxy) getQueueManager().createProxy(new IResetListener.Dispatcher(resetListener), IResetListener.FAMILY);
        resetService.subscribe(resetProxy);
        return true;
    }

    protected void myAppUnload() {
        resetService.unsubscribe(resetProxy);
        if (null != overviewModel)
            overviewModel.dispose();
    }

    protected SLApplicationFeature getApplicationFeature() {
        return feature;
    }
    
    /**
     * If the overview has no top item yet, attaches the top model before the base class handles
     * focus.
     */
    protected void onGotFocus(ApplicationEnvironment aEnvironment) {
        if (!overviewModel.hasTopMenuItemSet())
            refreshUI();
        super.onGotFocus(aEnvironment);
    }
    
    /**
     * Creates the component view only once; later calls just restore a missing full display. In
     * both cases topModel becomes the top component.
     */
    private void refreshUI() {
        if (null == myComponentView) {
            myComponentView = new SLComponentView(topModel, new SLFullDisplay(""));
        }
        else {
            if (null == myComponentView.getFullDisplay())
                myComponentView.setFullDisplay(new SLFullDisplay(""));
        }
        overviewModel.setTopComponent(topModel);
    }

    public String getApplicationId() {
        return "upgradereboot";
    }

    protected void featureInvoked(Feature theFeature, int selected) {
        debug("featureInvoked() called, theFeature = \""+ theFeature.getLabel() + "\"" + ", isActive() = " + (isActive() ? "true" : "false"));
    }
    
    private void openUI(boolean showDefer) {
        debug("openUI() called isInFocus="+isInFocus()+" isActive="+isActive());
        if (null == topModel)
            topModel = new UpgradeRebootModel(resetService, showDefer);
        // The defer flag is applied on every call, so a model reused from an earlier prompt
        // reflects the latest status rather than the one it was built with.
        topModel.setDeferStatus(showDefer);
        if (!isActive())
            refreshUI();
        raise();
    }

    /**
     * Acts only while the app is active; otherwise the state change is ignored.
     */
    private void removeUI() {
        if (isActive())
            topModel.deactivated();
    }

    protected void setHelpIds() {}
    public Object getDynamicFeatureBundle() {
        return null;
    }
    public int getBundleId() {
        return 0;
    }
    protected String getResourceName() {
        return null;
    }
    private void debug(String s) {
        if (TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(getClass().getName(), "?", s);
    }
}
