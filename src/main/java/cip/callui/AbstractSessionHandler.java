/*
 * Routes call-control features and default presses on a session to the call UI model, the line
 * list or the session's command proxy. invokeSessionFeature handles some features itself: barge,
 * park, checked transfer, new call, simplified speed dial, and one that ends the call and opens a
 * flag-call menu built from the last call history entry. It sends any other feature to the
 * session's proxy. invokeHomeFeature handles features without a given session and ends at the line
 * list. performDefaultAction picks answer, resume, end or a detail view from the call state.
 * Subclasses provide pickup and the two detail views.
 */
package cip.callui;

import cip.accessibility.VF_Service;
import cip.app.Feature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallPartyId;
import cip.callagent.CallType;
import cip.callhist.FlagCallMenu;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sessionmgr.impl.FeaturePolicyHandler;
import cip.sipcc.FeatureKeyHandler;

public abstract class AbstractSessionHandler {
    public CallUiModel callUiModel;
    public CallUiChildManager callUiChildManager;
    /**
     * Property name of the call history list that the flag-call branch reads its last entry from.
     */
    public static final String ALL_CALLS_PROPERTY_NAME =
            "device.calls.all";

    public AbstractSessionHandler(CallUiModel callUiModel) {
        this.callUiModel = callUiModel;
        callUiChildManager = callUiModel.getCallUiChildManager();
    }

    public void invokeSessionFeature(Feature feature,
                                     int reason,
                                     SessionItemModel sessionModel) {

        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.
                info(this.getClass().getName(), "?",
                     "invokeSessionFeature with reason - " + reason);
        }

        // Without a session or command proxy nothing is sent, only a debug message; every branch
        // below depends on the proxy.
        if ((sessionModel != null) && (sessionModel.getCallCommandProxy() != null)) {
            // Exact class comparison, so subclasses of CallControlFeature skip these branches and
            // go straight to the default send; the casts below rely on this check.
            if (feature.getClass() == CallControlFeature.class) { // session function
                if (feature.equals(CallControlFeature.CBARGE)) { // confirm
                    callUiModel.invokeBarge(sessionModel, true); //cbarge
                    return;
                } else if (feature.equals(CallControlFeature.BARGE)) { // confirm
                    callUiModel.invokeBarge(sessionModel, false); //barge
                    return;
                } else if (feature.equals(CallControlFeature.PARK)) { // confirm
                    // Park acts on the line list's active session, not on the sessionModel passed
                    // in.
                    invokeCallPark();
                    return;
                } else if (feature.equals(CallControlFeature.TRANSFER)) { // confirm
                    // Transfer is sent only in the connected state; in any other state the feature
                    // is dropped by the return below.
                    if (sessionModel.getCallState() ==
                            CallControlState.CONNECTED.getId()) {
                        // conference calls can't be transferred in SRST mode (1)
                        if (sessionModel.isConferenceCall() &&
                                (FeatureKeyHandler.getInstance().
                                        getCcmMode() == 1)) {
                            CallUiHelper.warn(this.getClass().getName(),
                                    "invokeSessionFeature",
                                    "SRST can't support to transfer " +
                                            "one conference call");
                            return;
                        }

                        // transfer is not allowed on intercom calls
                        if (sessionModel.isIntercomCall()) {
                            CallUiHelper.warn(this.getClass().getName(),
                                    "invokeSessionFeature",
                                    "Can't support to transfer one intercom call.");
                            return;
                        }

                        sessionModel.getCallCommandProxy().
                                featureInvoked(feature, reason);
                    }
                    // All transfer cases end here; the flag-setting branch that follows has no
                    // return, so that feature still reaches the default send at the end.
                    return;
                } else if (((CallControlFeature)feature).getFeatureId() == 35) {
                    // set flag to check call from speeddial/missedcall/placedcall lists
                    callUiModel.setUserInvokeHlog(true);

                } else if (feature.equals(CallControlFeature.NEW_CALL)) {
                    // New call goes to the line list with reason 0, ignoring the given reason and
                    // session.
                    callUiModel.getLineListModel().
                            featureInvoked(feature, 0);
                    return;
                } else if (feature.equals(CallControlFeature.ABBRDIAL)) {
                    // Only simplified dialing is handled here; otherwise ABBRDIAL falls through to
                    // the default send.
                    if (sessionModel.isSimplifiedDialing()) {
                        callUiModel.getSimplifiedCallModel().
                                handleSpeedDialKey(sessionModel);
                        sessionModel.getCallCommandProxy().
                                featureInvoked(feature, reason);
                        return;
                    }
                } else if (((CallControlFeature)feature).getFeatureId() == 22) {
                    // This feature goes to the line list's active session rather than the given
                    // one; with no active session it falls through to the given session's proxy.
                    SessionItemModel sm =
                            callUiModel.getLineListModel().getActiveSession();
                    if (sm != null) {
                        sm.getCallCommandProxy().
                                featureInvoked(feature, reason);
                        return;
                    }
                } else if (((CallControlFeature)feature).getFeatureId() == 112) {
                    // set up callhistory model
                    callUiChildManager.setFlagCallDisplay();

                    // Send END to the session.
                    sessionModel.getCallCommandProxy().
                            featureInvoked(CallControlFeature.END, 0);
                    // Give the session state a chance to change before reading call history.
                    try {
                        // A fixed 150 ms pause; if interrupted, a warning is traced and the call
                        // history is still read.
                        Thread.sleep(150);
                    } catch (InterruptedException ex) {
                        TraceDefaults.traceInterface.warn
                                (this.getClass().getName(), "Ending call:",
                                        "Thread exception during sleep");
                    }

                    // The latest entry of the all-calls list is the one shown in the menu; its
                    // caller id entries may be changed in place below.
                    CallHistoryProperty chp =
                            CallHistoryProperty.getCallHistoryProperty(ALL_CALLS_PROPERTY_NAME);
                    CallHistoryProperty.CallHistoryItem chi =
                            chp.getLastCall();

                    // sfn holds the calling number, stn the called number and sdn the entry's Dn,
                    // all taken from the history item.
                    String sfn = chi.getCallingPartyNumber();
                    String stn = chi.getCalledPartyNumber();
                    String sdn = chi.getDn();
                    String callingPartyName = chi.callerId[0].callingPartyName;
                    String remoteParty = null;

                    CallPartyId partyInfo = null;

                    // The remote number comes from the session: the called party for outbound
                    // calls, the calling party for any other call type.
                    CallFeature cf = sessionModel.getCallFeature();
                    if (cf.getCallType().equals(CallType.OUTBOUND)) {
                        partyInfo = cf.getCalledParty();
                    } else {
                        partyInfo = cf.getCallingParty();
                    }
                    remoteParty = partyInfo.getCallPartyNumber();

                    // For an inbound call to this line whose two recorded caller numbers
                    // differ, record the session's remote number as the caller number.
                    if (sdn.equals(stn) &&
                            cf.getCallType().equals(CallType.INBOUND) &&
                            !remoteParty.equals(sfn) &&
                            !chi.callerId[0].callingPartyNumber.equals("") &&
                            !chi.callerId[1].callingPartyNumber.equals("") &&
                            !chi.callerId[0].callingPartyNumber.
                                    equals(chi.callerId[1].callingPartyNumber)) {
                        // Both caller id entries are overwritten with the session's remote number.
                        // Example: entries 1001 and 1002 on an inbound call from 1003 both become
                        // 1003.
                        chi.callerId[0].callingPartyNumber = remoteParty;
                        chi.callerId[1].callingPartyNumber = remoteParty;
                    }
                    // Reread after the possible rewrite above, so the checks below use the current
                    // value.
                    sfn = chi.getCallingPartyNumber();

                    // Without a remote number, take the call history number that is not this line's
                    if (remoteParty.equals("") &&
                            callingPartyName.equals(PhraseTags.getPhraseText(152))) {
                        // If both sfn and stn equal sdn, testNumber stays null, so remoteParty
                        // becomes null, which the next check treats like an empty number.
                        String testNumber = null;
                        if (!sdn.equals(sfn)) {
                            testNumber = sfn;
                        } else if (!sdn.equals(stn)) {
                            testNumber = stn;
                        }
                        remoteParty = testNumber;
                    }

                    // For a conference call still without a number, the called number is tried
                    // first, the reverse of the order above.
                    if ((remoteParty == null || remoteParty.equals("")) &&
                            sessionModel.isConferenceCall()) {
                        if (!sdn.equals(stn)) {
                            remoteParty = stn;
                        } else if (!sdn.equals(sfn)) {
                            remoteParty = sfn;
                        }
                    }

                    // Only one flag-call menu is kept: any existing one is cleared and its
                    // instance dropped before the new one is built.
                    FlagCallMenu fc = FlagCallMenu.getInstance();
                    if (fc != null) {
                        // Clear current menu and instance before creating a new one
                        fc.clearFlagCallMenu();
                        fc.clearInstance();
                    }
                    // The new menu is built from the history item and remote number, wrapped in a
                    // full-display view, added to the call UI model and opened by name.
                    fc =
                            new FlagCallMenu(chi, remoteParty, true);
                    new SLComponentView(fc,
                            new SLMenuFullDisplay(""));
                    CallUi.getCallUIModel().addChild(fc);
                    CallUi.getCallUIModel().openChild(fc.getName());

                    return;

                }
            }
            // default, send out service request
            sessionModel.getCallCommandProxy().
                    featureInvoked(feature, reason);
        } else {
            CallUiHelper.debug(this.getClass().getName(), "featureInvoked",
                               "is not handled in CallUiModel");
        }
    }

    /**
     * Sends PARK with reason 0 only when the active session is connected and has a proxy;
     * otherwise it does nothing.
     */
    private void invokeCallPark() {
        SessionItemModel sessionModel =
                callUiModel.getLineListModel().getActiveSession();
        if (sessionModel != null) {
            if (sessionModel.getCallState() ==
                    CallControlState.CONNECTED.getId()) {
                if (sessionModel.getCallCommandProxy() != null) {
                    sessionModel.getCallCommandProxy().
                            featureInvoked(CallControlFeature.PARK, 0);
                }
            }
        }
    }

    protected abstract void invokePickupFeature();

    /**
     * Unless the active-session branch returns, every feature ends at the line list with reason 0,
     * also after the flag and pickup branches run.
     */
    protected void invokeHomeFeature(Feature feature, int reason) {
        if (feature.getClass() == CallControlFeature.class) { // session function
            CallControlFeature ccFeature = (CallControlFeature)feature;
            if (ccFeature.getFeatureId() == 35) {
                // set flag to check call from speeddial/missedcall/placedcall lists
                callUiModel.setUserInvokeHlog(true);
            } else if ((ccFeature.getFeatureId() == 17) ||
                    (ccFeature.getFeatureId() == 34) ||
                    (ccFeature.getFeatureId() == 18)) {
                invokePickupFeature();
            } else if (((CallControlFeature)feature).getFeatureId() == 22) {
                SessionItemModel sm =
                        callUiModel.getLineListModel().getActiveSession();
                if (sm != null) {
                    sm.getCallCommandProxy().featureInvoked(feature, reason);
                    return;
                }
            }
        }
        callUiModel.getLineListModel().featureInvoked(feature, 0);
    }

    protected abstract void openDetailForConnectedSession(SessionItemModel sessionModel);

    protected abstract void openDetailForRIUSession(SessionItemModel sessionModel);

    // Performs the default action for the session's current call state.
    protected void performDefaultAction(SessionItemModel sessionModel) {
        // Nothing happens without a session or command proxy.
        if ((sessionModel != null) && (sessionModel.getCallCommandProxy() != null)) {
            int callState = sessionModel.getCallState();
            if (callState == CallControlState.RINGIN.getId() ||
                    callState == CallControlState.HOLDREVERTED.getId() ||
                    callState == CallControlState.PARKREVERTED.getId()) {
                // Each action below runs only if sessionVoiceFeedbackCheck returns true for its
                // phrase text; otherwise the press is ignored.
                if (VF_Service.sessionVoiceFeedbackCheck(PhraseTags.getPhraseText(1468))) {
                    sessionModel.getCallCommandProxy().
                            featureInvoked(CallControlFeature.ANSWER, 0);
                }
            } else if ((callState == CallControlState.LOCALHOLD.getId()) ||
                    (callState == CallControlState.REMOTEHOLD.getId()) ||
                    (callState == CallControlState.PARKED.getId())) {
                // Resume also goes ahead in enhanced line mode, even when the voice feedback check
                // returns false.
                if (VF_Service.sessionVoiceFeedbackCheck(PhraseTags.getPhraseText(1473)) ||
                        callUiModel.isEnhancedLineMode()) {
                    sessionModel.getCallCommandProxy().
                            featureInvoked(CallControlFeature.RESUME, 0);
                }
            } else if ((callState == CallControlState.RINGOUT.getId()) ||
                    (callState == CallControlState.OFFHOOK.getId()) ||
                    (callState == CallControlState.DIALING.getId()) ||
                    (callState == CallControlState.PROCEEDING.getId())) {
                if (VF_Service.sessionVoiceFeedbackCheck(PhraseTags.getPhraseText(787))) {
                    sessionModel.getCallCommandProxy().
                            featureInvoked(CallControlFeature.END, 0);

                }
            } else if (callState == CallControlState.CONNECTED.getId()) {
                // The proxy's CALL_DETAIL is used when the conference list is enabled and the call
                // is either a conference outside SRST mode (ccm mode 1) or a meet-me conference
                // under CME; otherwise the subclass opens the detail view.
                if (((sessionModel.isConferenceCall() && FeatureKeyHandler.getInstance().getCcmMode() != 1) ||
                        (sessionModel.isMeetMeConf() && FeaturePolicyHandler.isCME())) &&
                        FeatureKeyHandler.isCnfListEnabled()) {
                    // display conference detail information
                    if (VF_Service.sessionVoiceFeedbackCheck(PhraseTags.getPhraseText(876))) {
                        sessionModel.getCallCommandProxy().
                                featureInvoked(CallControlFeature.CALL_DETAIL,
                                        0);
                    }
                } else {
                    if (VF_Service.sessionVoiceFeedbackCheck(PhraseTags.getPhraseText(876))) {
                        openDetailForConnectedSession(sessionModel);
                    }
                }
            } else if (callState == CallControlState.REMOTEINUSE.getId() ||
                    callState == CallControlState.REMOTECONNECTED.getId()) {
                if (VF_Service.sessionVoiceFeedbackCheck(PhraseTags.getPhraseText(876))) {
                    openDetailForRIUSession(sessionModel);
                }

            } else {
                // Any other state sends NULL_FEATURE with reason 1, without a voice feedback
                // check.
                sessionModel.getCallCommandProxy().
                        featureInvoked(CallControlFeature.NULL_FEATURE, 1);
            }
        }
    }

}
