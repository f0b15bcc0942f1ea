/*
 * Shows a two-entry list for completing a conference: the locally held session whose call cause
 * marks it as held for the conference, and the consult session, which is the first ringing-out
 * call or else the connected call. The constructor captures both sessions and their states once,
 * initialize fills the list and registers a property listener for the DND control setting, and
 * later callbacks match call numbers against the two captured sessions. Softkeys, session keys and
 * call-manager events lead to conference, swap or end-call actions. The page closes through
 * closeFeature or handleEndCall, both of which unregister the listener before removeMe.
 */
package cip.callui;

import cip.app.Feature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sipcc.FeatureController;
import cip.sipcc.FeatureKeyHandler;
import cip.sys.SystemManager;

import java.util.List;

/**
 * This screen displays a list of one held call and one consult call. One of them is highlighted and
 * the softkeys match the consult session. <p> Selecting the held session swaps between the two
 * calls. <p>
 */
public class ConferenceCompleteModel extends SLMenuModel implements CallUiChildIF,
IPropertyListener {
    /** unique ID for this app */
    public static final String pageId = "SessionList";

    /**
     * The held session which is used to do conference
     */
    private SessionItemModel session_HoldByConf = null;

    /**
     * The consult session which is used to do conference
     */
    private SessionItemModel session_Consult = null;

    /**
     * The call status of held session which is used to do conference
     */
    private int callState_HoldByConf;

    /**
     * The call status of consult session which is used to do conference
     */
    private int callState_Consult;

    /**
     * Features of the consult session shown as softkeys
     */
    private Feature[] featureSet = null;

    /**
     * Created in initialize by wrapping this object in an IPropertyListener.Dispatcher through the
     * queue manager. It is removed from both the property manager and the queue manager whenever
     * the page closes.
     */
    private IPropertyListener.Proxy propertyListener;

    /**
     * Constructor.
     */
    public ConferenceCompleteModel() {
        super(pageId);
        setTitle(PhraseTags.getPhraseText(152));
        setPrompt(PhraseTags.getPhraseText(3965));
        // hold by conf
        session_HoldByConf = catchHeldSessionByConf();
        if (session_HoldByConf != null) {
            // The stored state is the baseline that callFeatureChanged compares against to detect
            // a change into CONNECTED. If the session is missing, the field keeps its default of
            // 0.
            callState_HoldByConf = session_HoldByConf.getCallState();
        }
        // consult
        session_Consult = catchConsultSession();
        if (session_Consult != null) {
            callState_Consult = session_Consult.getCallState();
        }
    }

    /**
     * Initialize everything as needed.
     */
    @Override
    protected void initialize() {
        // entry 1 - held conference call
        getList().addLast(session_HoldByConf);
        // entry 2 - consult call
        getList().addLast(session_Consult);
        notifyUpdateToView(9);
        // Index 1 is the consult entry, so the consult call starts highlighted, matching the
        // softkeys that getFeatures builds from the consult session.
        setSelectedIndex(1);

        propertyListener = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        // The same property key is passed to removeListener in closeFeature and handleEndCall, and
        // must match exactly for the listener to be dropped.
        SystemManager.getPropertyManager().addListener(
                propertyListener, "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
    }

    /**
     * Get current features for this page.
     *
     * @return current features.
     */
    @Override
    protected Feature[] getFeatures() {
        // A value of -1 means no branch below applies, which yields an empty softkey array.
        int callState = -1;

        // If the held call is connected, callState becomes CONNECTED but featureSet is not
        // refetched from the consult session. The array cached by an earlier call is reused, and
        // if none was cached the null check below returns no softkeys.
        if (session_HoldByConf != null
                && session_HoldByConf.getCallState() == CallControlState.CONNECTED.getId()) {
            callState = CallControlState.CONNECTED.getId();
        }
        // The consult session is examined only when the held call is not connected. Its features
        // are fetched only in the CONNECTED or RINGOUT state.
        if (callState == -1 && session_Consult != null) {
            if (session_Consult.getCallState() == CallControlState.CONNECTED.getId()) {
                callState = CallControlState.CONNECTED.getId();
                featureSet = session_Consult.getFeatures();
            }
            else if (session_Consult.getCallState() == CallControlState.RINGOUT.getId()) {
                callState = CallControlState.RINGOUT.getId();
                featureSet = session_Consult.getFeatures();
            }
        }

        if (featureSet == null) {
            return new Feature[0];
        }

        // While ringing out, the conference feature (matched by identity or by feature id 104) is
        // enabled only if allowFeature permits it and is put in call-action mode. Every non-null
        // entry gets its label refreshed.
        if (callState == CallControlState.RINGOUT.getId()) {
            for (int i = 0; i < featureSet.length; i++) {
                if (featureSet[i] != null) {
                    if (featureSet[i].equals(CallControlFeature.CONFERENCE)
                            || ((featureSet[i] instanceof CallControlFeature) && ((CallControlFeature) featureSet[i]).getFeatureId() == 104)) {
                        featureSet[i].setEnabled(allowFeature());
                        featureSet[i].setMode(Feature.SOFTKEY_MODE_CALLACTION);
                    }
                    CallUiModel.updateSoftkeyLabel(featureSet[i]);
                }
            }
        }
        else if (callState == CallControlState.CONNECTED.getId()) {

            // While connected, swap follows isSwapAllowed, and cancel (or feature id 9) is
            // disabled under CME. Conference is switched to call-action mode without changing
            // whether it is enabled.
            for (int i = 0; i < featureSet.length; i++) {
                if (featureSet[i] != null) {
                    if (featureSet[i].getData().equals(Features.SWAP)) {
                        featureSet[i].setEnabled(isSwapAllowed());
                    }
                    else if (featureSet[i].getData().equals(Features.CANCEL)
                            || ((featureSet[i] instanceof CallControlFeature) && ((CallControlFeature) featureSet[i]).getFeatureId() == 9)) {
                        featureSet[i].setEnabled(!FeatureController.isCME());
                    }
                    else if (featureSet[i].equals(CallControlFeature.CONFERENCE)
                            || ((featureSet[i] instanceof CallControlFeature) && ((CallControlFeature) featureSet[i]).getFeatureId() == 104)) {
                        featureSet[i].setMode(Feature.SOFTKEY_MODE_CALLACTION);
                    }

                    // force to get updated label
                    CallUiModel.updateSoftkeyLabel(featureSet[i]);
                }
            }
        }
        else {
            // Any other state, for example both calls held, shows no softkeys.
            return new Feature[0];
        }
        // Returns the cached array itself, with its entries' enabled flags and modes updated by
        // the loops above.
        return featureSet;
    }

    /**
     * Catch the held session which is the first one
     *
     * @return SessionItemModel
     */
    private SessionItemModel catchHeldSessionByConf() {
        SessionItemModel heldSession_Conf = null;
        // If the line list model is null, the loop is skipped and null is returned.
        LineListModel lineListModel = CallUi.getCallUIModel().getLineListModel();

        if (lineListModel != null) {
            List list_Session = lineListModel.getSessionsByState(CallControlState.LOCALHOLD
                    .getId());
            // 23 - conference

            for (int i = 0; i < list_Session.size(); i++) {
                System.out.println("catchHeldSessionByConf check the cause:index=" + i
                        + " reason="
                        + ((SessionItemModel) list_Session.get(i)).getCallFeature().getCallCause());
                // Only locally held sessions are candidates, and the first one whose cause is 23
                // wins because of the break. For example, with held sessions whose causes are 0
                // and 23, the second is chosen.
                if (((SessionItemModel) list_Session.get(i)).getCallFeature().getCallCause() == 23) {
                    heldSession_Conf = (SessionItemModel) list_Session.get(i);
                    break;
                }
            }

        }
        // Null when no held session carries that cause.
        return heldSession_Conf;
    }

    /**
     * Catch the consult session which is the second one.
     *
     * Gets the first ringing-out call, or the connected call if no call is ringing out.
     *
     * @return SessionItemModel
     */
    private SessionItemModel catchConsultSession() {
        SessionItemModel consultSession = null;
        LineListModel lineListModel = CallUi.getCallUIModel().getLineListModel();

        if (lineListModel != null) {
            // Ringing-out sessions take priority; the connected session is used only when none is
            // ringing out.
            List list_Session = lineListModel.getSessionsByState(CallControlState.RINGOUT.getId());
            if (!list_Session.isEmpty()) {
                consultSession = (SessionItemModel) list_Session.get(0);
            }
            else {
                consultSession = lineListModel.getConnectedSession();
            }
        }
        return consultSession;
    }

    /**
     * Close the feature
     */
    private void closeFeature(boolean isCancelFeatureSent, boolean removeMeFlag) {
        // When the flag is true, CANCEL_XFRCONF is sent to the consult session before teardown.
        // With no consult session, nothing is sent.
        if (isCancelFeatureSent) {
            if (session_Consult != null) {
                session_Consult.getCallCommandProxy().featureInvoked(
                        CallControlFeature.CANCEL_XFRCONF, 0);
            }
        }

        // remove property listener
        SystemManager.getPropertyManager().removeListener(propertyListener,
                "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
        // The proxy is removed from the queue manager after the listener is removed from the
        // property manager.
        getApplicationProxy().getQueueManager().removeProxy(propertyListener);

        // The public closeFeature(boolean) always passes true. Only a direct call with false would
        // unregister the listener and keep the page.
        if (removeMeFlag) {
            removeMe();
        }
    }

    /**
     * do end call
     */
    private void handleEndCall() {
        // CANCEL_XFRCONF is sent first. Then END goes to the consult call if it is connected,
        // otherwise to the held call if that one is connected. When neither is connected, only the
        // cancel is sent. Without a consult session, no command is sent, but the page is still
        // torn down.
        if (session_Consult != null) {
            session_Consult.getCallCommandProxy().featureInvoked(
                    CallControlFeature.CANCEL_XFRCONF, 0);
            if (session_Consult.getCallState() == CallControlState.CONNECTED.getId()) {
                session_Consult.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
            }
            else if (session_HoldByConf != null
                    && session_HoldByConf.getCallState() == CallControlState.CONNECTED.getId()) {
                session_HoldByConf.getCallCommandProxy()
                        .featureInvoked(CallControlFeature.END, 0);
            }
        }
        // remove property listener
        SystemManager.getPropertyManager().removeListener(propertyListener,
                "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
        getApplicationProxy().getQueueManager().removeProxy(propertyListener);
        removeMe();
    }

    /**
     * Returns false only when the consult call is ringing out and either the CCM mode is 1 or CME
     * is active. In every other case, including a missing consult session, it returns true.
     */
    private boolean allowFeature() {
        boolean allowNonSharedFeature = true;
        if ((session_Consult != null)
                && (session_Consult.getCallState() == CallControlState.RINGOUT.getId())) {
            if (FeatureKeyHandler.getInstance().getCcmMode() == 1) {
                allowNonSharedFeature = false;
            }
            else if (FeatureController.isCME()) {
                allowNonSharedFeature = false;
            }
        }
        return allowNonSharedFeature;
    }

    /**
     * do complete
     */
    private void handleConference() {
        // Conference goes to the consult session, and the page then closes without sending a
        // cancel.
        if (session_Consult != null && allowFeature()) {
            session_Consult.getCallCommandProxy().featureInvoked(CallControlFeature.CONFERENCE, 0);
            closeFeature(false);
        }
    }

    /**
     * swaping between active and held
     */
    private void handleSwap() {
        // When swapping is not permitted, the page closes and sends a cancel instead of swapping.
        if (!isSwapAllowed()) {
            closeFeature(true);
            return;
        }

        if (session_Consult != null && session_HoldByConf != null) {
            // Resumes whichever call is not connected. If the consult call is connected, the held
            // one is resumed; if the held call is connected, the consult one is resumed.
            if (session_Consult.getCallState() == CallControlState.CONNECTED.getId()) {
                // resume the held session to swap
                session_HoldByConf.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME,
                        0);
            }
            else if (session_HoldByConf.getCallState() == CallControlState.CONNECTED.getId()) {
                session_Consult.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
            }
            else {
                // Neither call is connected, so nothing is sent and only an error is traced.
                TraceDefaults.traceInterface.error(getClass().getName(), "handleSwap()",
                        "Can't find Connected Call Session");
            }
        }
        else {
            TraceDefaults.traceInterface.error(getClass().getName(), "handleSwap()",
                    "error case in initialize");
        }
    }

    /**
     * Swaping between connected and held status
     */
    @Override
    public void performDefaultAction() {
        // Only a selected entry in local hold triggers a swap. Selecting the entry that is already
        // connected does nothing.
        Object object = getSelectedEntry();
        // object should be one of the menu items
        if ((object != null) && (object instanceof SessionItemModel)) {
            if (((SessionItemModel) object).getCallState() == CallControlState.LOCALHOLD.getId()) {
                handleSwap();
            }
        }
    }

    /**
     * process feature from FeaturePage.
     *
     * @param feature Feature
     * @param featureData int
     */
    @Override
    protected void featureInvoked(Feature feature, int featureData) {
        // Cancel, End Call, Exit and Back all take the same end-call path.
        if (feature.getData().equals(Features.CANCEL)) {
            handleEndCall();
        }
        else if (feature.getData().equals(Features.ENDCALL)) {
            handleEndCall();
        }
        else if (feature.getData().equals(Features.EXIT)) {
            handleEndCall();
        }
        else if (feature.getData().equals(Features.BACK)) {
            handleEndCall();
        }
        else if (feature.getData().equals(Features.SWAP)) {
            handleSwap();
        }
        else if (feature.getClass() == CallControlFeature.class) {
            if (feature.equals(CallControlFeature.END)) {
                handleEndCall();
            }
            else if (feature.equals(CallControlFeature.CONFERENCE)
                    || (FeatureController.isCME() && ((CallControlFeature) feature).getFeatureId() == 104)) {
                handleConference();
            }
            else {
                deferFeature(feature, featureData);
            }
        }
        else {
            deferFeature(feature, featureData);
        }
    }

    /**
     * Call back from CM - call feature change.
     *
     * @param callId callID
     * @param callFeature CallFeature
     */
    @Override
    public void callFeatureChanged(int callId, CallFeature callFeature) {
        int callState = callFeature.getState();

        // When the consult call's attribute drops to 0, the page closes without a cancel. There is
        // no return here, so the state checks below still run and may call closeFeature again.
        if (session_Consult != null && callId == session_Consult.getCallNumber()
                && session_Consult.getCallFeature().getCallAttr() == 0) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(),
                        "callFeatureChanged()", "Conf feature is canceled");
            }
            closeFeature(false);
        }

        // An inactive state closes the page with a cancel only when it belongs to one of the two
        // tracked calls. Inactive events for other calls are ignored.
        if (callState == CallControlState.INACTIVE.getId()) {
            if (session_HoldByConf != null
                    && callId == session_HoldByConf.getCallNumber()
                    || (session_Consult != null && callId == session_Consult
                    .getCallNumber())) {
                closeFeature(true);
            }
        }
        else if (callState == CallControlState.OFFHOOK.getId()) {
            // Going off-hook on any call except the intercom session closes the page with a
            // cancel.
            SessionItemModel intercomSesstion = CallUi.getCallUIModel().getLineListModel()
                    .getIntercomSesstion();
            if (intercomSesstion != null && callId == intercomSesstion.getCallNumber()) {
                // This is intercom ignore it
            }
            else {
                closeFeature(true);
            }
        }
        else if (callState == CallControlState.CONNECTED.getId()) {
            // A tracked call that has just become connected moves the highlight to its entry (0
            // for held, 1 for consult). Because the stored state is compared, repeated CONNECTED
            // events do not reselect. A connected event for any other call closes the page with a
            // cancel.
            if (session_HoldByConf != null && callId == session_HoldByConf.getCallNumber()) {
                if (callState != callState_HoldByConf) {
                    notifyUpdateToView(8);
                    setSelectedIndex(0);
                }
            }
            else if (session_Consult != null && callId == session_Consult.getCallNumber()) {
                if (callState != callState_Consult) {
                    notifyUpdateToView(8);
                    setSelectedIndex(1);
                }
            }
            else {
                closeFeature(true);
            }
        }

        // The baselines are refreshed after the decisions above, using the session's own current
        // state rather than the state in the callback.
        if (session_HoldByConf != null && callId == session_HoldByConf.getCallNumber()) {
            callState_HoldByConf = session_HoldByConf.getCallState();
        }
        else if (session_Consult != null && callId == session_Consult.getCallNumber()) {
            callState_Consult = session_Consult.getCallState();
        }
    }

    /**
     * Call back from CM - select and update featureset.
     *
     * @param callId callID
     * @param featureset Feature[]
     */
    @Override
    public void selectFeatureSet(int callId, Feature[] featureset) {
        // Softkeys are recomputed only for the two tracked calls.
        if ((session_Consult != null && (callId == session_Consult.getCallNumber()))
                || (session_HoldByConf != null && (callId == session_HoldByConf.getCallNumber()))) {
            setDynamicFeatures(getFeatures());
        }
    }

    /**
     * Call back from CM - close this page, cancelling the conference setup if flag is set
     *
     * @param flag boolean
     */
    @Override
    public void closeFeature(boolean flag) {
        closeFeature(flag, true);
    }

    /** call back from CM. */
    @Override
    public void sessionListFiltered(int callId) {
    }

    /**
     * Call back from CM - session key pressed. A key on the held session swaps the calls, any other
     * session closes this page.
     *
     * @param callId int
     * @param keyId int
     * @return boolean
     */
    @Override
    public boolean sessionKeyEvent(int callId, int keyId) {
        // A key on the held session is always consumed. If the key id matches LOCALHOLD: when the
        // consult call is connected, the calls swap; when it is also held, the key is ignored; in
        // any other consult state, such as ringing out, the held call is resumed and the page
        // closes without a cancel.
        if (session_HoldByConf != null && callId == session_HoldByConf.getCallNumber()) {
            if (session_Consult != null && keyId == CallControlState.LOCALHOLD.getId()) { // Swap
                int consultSessionState = session_Consult.getCallState();
                if (consultSessionState == CallControlState.CONNECTED.getId()) {
                    handleSwap();
                }
                else if (consultSessionState == CallControlState.LOCALHOLD.getId()) {
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface.debug(getClass().getName(), "sessionKeyEvent()",
                                "Ignore the operation when Conf is swaping");
                    }
                }
                else {
                    session_HoldByConf.getCallCommandProxy().featureInvoked(
                            CallControlFeature.RESUME, 0);
                    closeFeature(false);
                }
            }
            return true;
        }
        else {
            // Keys on these two call ids are left unhandled and do not close the page.
            if (callId == 536870915 || callId == 536870914) {
                return false;
            }
            else {
                // A key on any other session closes the page with a cancel, and returns false so
                // the key is not reported as consumed.
                closeFeature(true);
                return false;
            }
        }
    }

    /**
     * Call back from CM - call control key event.
     *
     * @param id int
     * @return boolean
     */
    @Override
    public boolean callControlKeyEvent(int id) {
        // Id 0 completes the conference. Id 2 closes with a cancel only if either call is
        // connected. Only ids 0 and 1 report the event as consumed, and id 1 takes no action here.
        if (id == 0) {
            handleConference();
        }
        else if (id == 2) {
            if ((session_Consult != null && session_Consult.getCallState() == CallControlState.CONNECTED
                    .getId())
                    || (session_HoldByConf != null && session_HoldByConf.getCallState() == CallControlState.CONNECTED
                    .getId())) {
                closeFeature(true);
            }
        }
        return (id == 0 || id == 1);
    }

    @Override
    public void oneSecondTick() {
        // The view is refreshed every second.
        notifyUpdateToView(8);
    }

    @Override
    public void alertShowing(boolean alerting) {
    }

    // IPropertyListener
    @Override
    public void propertyChanged(Property property) {
        // Only the DND control property, the one registered in initialize, triggers a softkey
        // refresh.
        if (property.getName()
                .equals("device.settings.config.sipprofile.sipcallfeatures.dndcontrol")) {
            refreshSoftkeys();
        }
    }

    @Override
    public void propertyAdded(Property property) {
    }

    @Override
    public void propertyRemoved(Property property) {
    }

    protected void refreshSoftkeys() {
        // Softkeys are rebuilt only while this application has focus and no child page is on top
        // of this one.
        if (getApplicationProxy().isAppInFocus()) {
            if (hasChildren()) {
                return;
            }
            setDynamicFeatures(getFeatures());
        }
    }

    /**
     * The attribute check on the consult call overrides the global swap setting. With attribute
     * 14, the result is false even when swap is enabled.
     */
    private boolean isSwapAllowed() {
        boolean allowed = true;

        // swap is not allowed for a consult call with attribute 14
        if (session_Consult != null && session_Consult.getCallFeature().getCallAttr() == 14) {
            return false;
        }

        allowed = FeatureController.isSwapEnabled();

        return allowed;
    }
}
