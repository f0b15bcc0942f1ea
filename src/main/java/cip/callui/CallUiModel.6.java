package cip.callui;
import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.app.INotifier;
import cip.app.ISoftkeyChangedListener;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.ForwardProperty;
import cip.callagent.LineFeature;
import cip.callhist.ICallHistoryListener;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.qt.QtProvider;
import cip.sipcc.CallFeatureCapabilities;
import cip.sipcc.FeatureController;
import cip.sipcc.FeatureKeyHandler;
import cip.sys.IResourceListener;
import cip.sys.SystemManager;
import java.util.ArrayList;
import java.util.List;

public class CallUiModel extends SLComponentModel implements
        IPropertyListener, IResourceListener, IFeatureListener,
        ISoftkeyChangedListener, ICallHistoryListener
{

    protected final String curClassName = getClass().getName();

    /**
     * All calls list flag that indicates whether CallUiModel is
     * operating in all calls list mode.
     */
    private boolean useAllCallsList = true;

    protected LineListModel lineListModel = null;

    protected AbstractLineMode lineMode = null;

    protected CallUiChildManager callUiChildManager = null;

    protected CallUiHelper callUiHelper = null;

    /**
     * delayIsCBarge and delayBargeSession hold a barge alert that could not be shown yet.
     */
    protected boolean delayIsCBarge = false;

    protected SessionItemModel delayBargeSession = null;

    protected Boolean tightFeatureSort = false;

    /**
     * Returns the soft keys to display, in input order. A key that is skipped with continue
     * disappears and the keys after it shift left. A key replaced by null keeps its position as an
     * empty slot. Labels, enabled flags and MUTE/UNMUTE or SHOW/HIDE_PASSWORD replacements are
     * written into the caller's softKeys array and Feature objects.
     */
    public Feature[] maskSoftKeys(Feature[] softKeys) {
        if (softKeys == null) {
            return new Feature[0];
        }

        SessionItemModel session = getSelectedSession();
        ArrayList toBeReturned = new ArrayList();

        for (int i = 0; i < softKeys.length; i++) {
            if (softKeys[i] == null) {
                toBeReturned.add(null);
                continue;
            }

            // Handle Call Control Features
            if (softKeys[i] instanceof CallControlFeature) {

                if (!isRegOrPreserve()) {
                    continue;
                } else {
                    updateSoftkeyLabel(softKeys[i]);
                }

                if (softKeys[i].equals(CallControlFeature.CALL_FWD_ALL) || (((CallControlFeature)softKeys[i]).getFeatureId() == 102)) {
                    int mLine = getLineIndexToDialWith();
                    if (mLine == 0) {
                        mLine = 1;
                    }
                    if (!CallFeatureCapabilities.isCFwdAnyLineSupported()
                        && mLine != 1) {
                        toBeReturned.add(null);
                        continue;
                    }
                    LineItemModel line = (LineItemModel) getLine(mLine);

                    if (!DeviceInputCapabilities.supportsTouch()
                            || ((isSingleLineOnPhone() && mLine == 1))) {
                        if (line != null && line.isCallForwardAll())
                        {
                            softKeys[i].setLabel(PhraseTags.FORWARD_OFF
                                   .toString());
                        }
                        else
                        {
                            softKeys[i]
                                    .setLabel(PhraseTags.FORWARD_ALL.toString());

                        }

                    }
                }

                else if (softKeys[i].equals(CallControlFeature.ABBRDIAL)) {
                    // The enabled flag is only recomputed when focus is on the list, a line or the
                    // input field and a session is selected. In all other cases it keeps its
                    // previous value.
                    if ((focusElement.equals("LIST")
                            || focusElement.equals("LINE")
                            || focusElement.equals("INPUT_FIELD")) && session != null) {
                        int calAttr = session.getCallFeature().getCallAttr();
                        if (FeatureKeyHandler.getInstance().getCcmMode() != 1
                                && FeatureController.isAbbrDialEnabled()
                                && !session.isMlppDial()
                                && calAttr != 8 && calAttr != 9 && calAttr != 10
                                && (calAttr == 11 || session.isWaitingForDigits())
                                && !session.isFacCmcEnabled()) {
                            softKeys[i].setEnabled(true);
                        } else {
                            softKeys[i].setEnabled(false);
                        }
                    }
                } else if (softKeys[i].getSkFeatureId() == "SK_DND") {
                    // DND is not offered while FAC/CMC is entered on a touch device
                    if (session != null && DeviceInputCapabilities.supportsTouch()
                            && session.isFacCmcEnabled()) {
                        continue;
                    }
                } else if (softKeys[i].equals(CallControlFeature.BACKSPACE)) {
                    if (focusElement.equals("LIST")
                            || focusElement.equals("LINE")
                            || focusElement.equals("INPUT_FIELD")) {
                        // The enabled state is decided first. The checks below then decide whether
                        // the key keeps its position as an empty slot instead.
                        if (session != null) {
                            if (session.isFacCmcEnabled()) {
                                if (DeviceInputCapabilities.supportsTouch())
                                    continue;
                                else
                                    softKeys[i].setEnabled(session
                                                                   .getDialedDigitLength() > 0);
                            } else {
                                softKeys[i]
                                        .setEnabled(session.getDirectoryNumber() != null
                                                            && session.getDirectoryNumber().length() > 0);
                            }

                            if (session.isFacCmcEnabled()) {
                                if (session.getDialedDigitLength() == 0) {
                                    toBeReturned.add(null);
                                    continue;
                                }
                            } else {
                                if (session.getCallFeature() != null
                                        && session.getCallFeature()
                                         .isInterdigitTimeout()) {
                                    toBeReturned.add(null);
                                    continue;
                                }

                                if (!focusElement.equals("INPUT_FIELD")) {
                                    toBeReturned.add(null);
                                    continue;
                                }
                            }
                        }
                    }
                } else if (softKeys[i].equals(CallControlFeature.NEW_CALL)) {
                    // Leave out NewCall when no line can take another call
                    if (isOutBoundRollOverEnabled() ? lineListModel.isAllLineReachMNC()
                            : lineListModel.isLineReachesMNC(getActiveFilter())) {
                        continue;
                    }
                } else if (softKeys[i].equals(CallControlFeature.PARK)) {
                    softKeys[i].setLabel((PhraseTags
                                                  .getPhraseText(8149)));
                } else if (softKeys[i].equals(CallControlFeature.ADHOCPARTICIPANTS)) {
                    if (session == null || !session.isConferenceCall() || FeatureKeyHandler.getInstance().getCcmMode() == 1) {
                        softKeys[i].setEnabled(false);
                    } else {
                        int participants = session.getParticipantCount();

                        if (!DeviceOtherCapabilities.isSmallScreen()) {
                            if (participants > 0) {
                                String label = PhraseTags.PARTICIPANTS
                                .toString();
                                // For 3 participants the label gets " (3)" appended. Small screens
                                // and a count of 0 keep the existing label.
                                String labelWithCount = label + " (" + participants
                                                        + ")";
                                softKeys[i].setLabel(labelWithCount);
                            }
                        }
                        softKeys[i].setEnabled(true);
                    }
                } else if (softKeys[i].equals(CallControlFeature.CBARGE)) {
                    if (session != null) {
                        // A barge key needs a selected session with a non-empty primary label.
                        // Otherwise it keeps only an empty slot.
                        if ("".equals(session.getPrimaryLabel())) {
                            toBeReturned.add(null);
                            continue;
                        }
                    } else {
                        toBeReturned.add(null);
                        continue;
                    }
                } else if (FeatureKeyHandler.getInstance().getCcmMode() != 1
                        && softKeys[i].equals(CallControlFeature.DIVERT)) {
                    softKeys[i].setEnabled(true);
                } else if (softKeys[i].getData() instanceof Integer
                        && ((Integer) (softKeys[i].getData())).intValue() == 100
                        && session != null && session.getCallFeature() != null) {

                    // Feature data 100 is offered only in CCM mode 1 on a call with attribute 10.
                    // It is enabled once a directory number has been entered.
                    int calAttr = session.getCallFeature().getCallAttr();
                    if (FeatureKeyHandler.getInstance().getCcmMode() == 1
                        && (calAttr == 10)) {
                        softKeys[i]
                                .setEnabled(session.getDirectoryNumber() != null
                                                    && session.getDirectoryNumber().length() > 0);
                    } else {
                        toBeReturned.add(null);
                        continue;
                    }
                }

            }

            // Handle REG and/or PRESERVE State softkey(ApplicationFeature List)
            else if (softKeys[i] instanceof ApplicationFeature) {
                // When not registered or preserving, only features that isApplicationFeature
                // accepts are kept.
                if (!(isRegOrPreserve())
                        && !(isApplicationFeature(softKeys[i]))) {
                    continue;
                }

                if (softKeys[i].getData().equals(Features.URI_DIAL)) {
                    // URI_DIAL is never returned. It is removed outright while FAC/CMC is entered,
                    // and it leaves an empty slot otherwise.
                    if (session != null && session.isFacCmcEnabled())
                        continue;
                    else {
                        toBeReturned.add(null);
                        continue;
                    }
                } else if (softKeys[i].getData().equals(Features.SELF_VIEW)) {
                    if (lineListModel.getConnectedVideoSession() != null) {
                        softKeys[i].setEnabled(false);
                    }
                    else {
                        softKeys[i].setEnabled(true);
                    }
                } else if (softKeys[i].getData().equals(Features.CALLLIST)) {
                    // With the all calls list the call list key is always removed.
                    if (useAllCallsList()) {
                        continue;
                    } else {
                        // Without the all calls list, the call list key is only shown
                        // when there is more than one call to pick from
                        int callCount = getLine(callUiHelper.getActiveFilter()).getSessionCount();
                        // Example: with 2 calls where the selected one is remote and has an empty
                        // remote UUID, only one call is really selectable, so the key is removed.
                        if (callCount < 2 || 
                            (callCount == 2
                            && (session != null
                                && session.isCallStateInRemote()
                                && session.getCallFeature().getRemoteUUID().isEmpty()))) {
                            continue;
                        }
                    }
                } else if (softKeys[i].getData().equals(Features.MUTE)) {
                    // The key is swapped so that it always offers the opposite of the current mute
                    // state.
                    if (session != null) {
                        if (session.getCallFeature().getMuteState()) {
                            softKeys[i] = Features.createApplicationFeature(Features.UNMUTE);
                        }
                    }
                } else if (softKeys[i].getData().equals(Features.UNMUTE)) {
                    if (session != null) {
                        if (!session.getCallFeature().getMuteState()) {
                            softKeys[i] = Features.createApplicationFeature(Features.MUTE);
                        }
                    }
                } else if (softKeys[i].getData().equals(Features.SHOW_PASSWORD) 
                    || softKeys[i].getData().equals(Features.HIDE_PASSWORD)) {
                    // FAC/CMC specific need to handle here
                    if (DeviceInputCapabilities.supportsTouch())
                        continue;
                    
                    // Check if need to show softkeys
                    if (session == null || !session.isFacCmcEnabled()) {
                        continue;
                    }
                    // Only auth type 3 gets the password keys; other FAC/CMC sessions keep an
                    // empty slot. The swap below makes the shown key the opposite of the current
                    // visibility.
                    if (session.getAuthType() != 3) {
                        toBeReturned.add(null);
                        continue;
                    }
                    
                    // Check if need to show SHOW_PASSWORD or HIDE_PASSWORD
                    if (session.getFacShowPwd()
                        && softKeys[i].getData().equals(Features.SHOW_PASSWORD)) {
                        softKeys[i] = Features.createApplicationFeature(Features.HIDE_PASSWORD);
                    } else if (!session.getFacShowPwd()
                   && softKeys[i].getData().equals(Features.HIDE_PASSWORD)) {
                        softKeys[i] = Features.createApplicationFeature(Features.SHOW_PASSWORD);
                    }
                }
            }

            // A key stays if it is enabled or showFeature forces it. Otherwise it leaves an empty
            // slot, so the keys after it keep their positions, unless tightFeatureSort asks for
            // the slot to be dropped.
            if (softKeys[i].getEnabled() || showFeature(softKeys[i]))
                toBeReturned.add(softKeys[i]);
            else {
                // keep an empty slot for the hidden soft key unless sorting tightly
                if (!tightFeatureSort) {
                    toBeReturned.add(null);
                }
            }

        }

        // tightFeatureSort only applies to a single call: it is cleared here, so a caller that
        // wants hidden keys packed must set it again before each call to maskSoftKeys.
        tightFeatureSort = false;
        return (Feature[]) toBeReturned.toArray(new Feature[0]);
    }

    private boolean isCallFeatureWithAppID(Feature softKey) {
        if (softKey instanceof CallControlFeature
            && ((CallControlFeature) softKey).getSystemAppId() > 0) {

            return true;
        }

        return false;

    }

    private boolean isCMEConf(Feature softKey) {
        if (softKey instanceof CallControlFeature
            && ((CallControlFeature) softKey).getFeatureId() == 104) {
            return true;
        }

        return false;
    }

    /**
     * CME conference keys, feature id 104, are always kept. Recents is kept while disabled only on
     * non-touch devices.
     */
    private boolean showFeature(Feature softKey) {

        if (isCMEConf(softKey))
            return true;

        // Recents is shown even when disabled on non-touch devices
        if (DeviceInputCapabilities.supportsTouch()
            || !softKey.getSkFeatureId().equals(Features.RECENTS))
            return false;

        return true;
    }

    public void appendFeature(List list, Feature softKey) {
        appendFeature(list, softKey, 0);
    }

    /**
     * Puts softKey at index, or in the nearest free slot after it. Example: [A, null, null] with
     * index 0 scans down from the end, finds A at 0 and fills slot 1. With index 4 on a list of
     * size 2, two nulls are padded and the key lands at 4. A full list, whose last entry is
     * non-null, always gets the key appended at the end. A negative index is treated as 0.
     */
    public void appendFeature(List list, Feature softKey, int index) {

        int size = list.size();

        if (index < 0)
            index = 0;

        if (index >= size) {
            for (int i = 0; i < index - size; i++) {
                list.add(null);
            }

            list.add(softKey);
        } else {

            // Only a list that ends in null has a free slot at or after index. Scanning down from
            // the end, the first non-null entry marks where the free tail begins.
            if (list.get(size - 1) == null) {
                for (int i = size - 1; i >= index; i--) {
                    if (list.get(i) != null) {
                        list.set(i + 1, softKey);
                        break;
                    } else if (i == index) {
                        list.set(i, softKey);
                        break;
                    }
                }
            } else {
                list.add(softKey);
            }
        }
    }

    /**
     * Feature 69 toggles between DND and NDND, and the label and soft key id follow the dndcontrol
     * property. Feature 35 shows the un-hlog label while hlog is set, using abbreviated labels
     * where the device supports them.
     */
    public static void updateSoftkeyLabel(Feature softKey) {
        // must update the label to handle the FK & SK DND / NDND
        if (softKey instanceof CallControlFeature
            && ((CallControlFeature) softKey).getFeatureId() == 69)
        {
            boolean DNDEnable = ((BooleanProperty) SystemManager
                                         .getPropertyManager()
                                         .getProperty("device.settings.config.sipprofile.sipcallfeatures.dndcontrol"))
            .getValue();
            softKey.setLabel(DNDEnable ? PhraseTags
                                    .getPhraseText(4064)
                                    : PhraseTags.getPhraseText(4065));
            softKey.setSkFeatureId(DNDEnable ? "SK_NDND" : "SK_DND");
        } else if (softKey instanceof CallControlFeature
                   && ((CallControlFeature) softKey)
                   .getFeatureId() == 35) {
            boolean HLOGEnable = ((BooleanProperty) SystemManager
                                          .getPropertyManager()
                                          .getProperty("device.settings.config.sipprofile.sipcallfeatures.hlog"))
            .getValue();
            String labelHLOG = PhraseTags
                    .getPhraseText(DeviceOtherCapabilities.supportSkLabelAbbr() ? 4050
                                                                        : 4048);
            String labelUnhlog = PhraseTags
                    .getPhraseText(DeviceOtherCapabilities.supportSkLabelAbbr() ? 4049
                                                                        : 4047);
            softKey.setLabel(HLOGEnable ? labelUnhlog : labelHLOG);
            softKey.setSkFeatureId("SK_HLOG");
        }
    }

    protected void notifyDisplayCfwdAll(int line) {
        if (line > DeviceLines.getMaxLineCount() || line < 0) {
            return;
        }

        String cfwdNumber = ForwardProperty
                .getInstance(line).getForwardAllNumber();

        String title = "";

        String message = "";
        // The title depends only on whether a forward-all number is set for the line. The message
        // stays empty.
        if (cfwdNumber != null && cfwdNumber.length() > 0) {
            title = PhraseTags.getPhraseText(8420);
        } else {
            title = PhraseTags.getPhraseText(8421);
        }
        SLNotification notification = new SLNotification(
                1, 3000, title, message,
                2);
        getNotifier().startToastNotification(notification);
    }

    protected void invokeVideoMuteToast() {
        String title = "";
        String message = "";

        title = PhraseTags.getPhraseText(5062);
        SLNotification notification = new SLNotification(
                1, 2000, title, message,
                2);
        INotifier notifier = (INotifier) SystemManager
                .getService(INotifier.class).getInterface(INotifier.class);
        notifier.startToastNotification(notification);
    }

    protected void invokeDNDToast(boolean isDnd) {
        String title = "";
        String message = "";

        String synopsis = "";
        if (isDnd) {
            title = PhraseTags.getPhraseText(8246);
            synopsis = PhraseTags
                    .getPhraseText(((BooleanProperty) SystemManager
                                            .getPropertyManager()
                                            .getProperty("device.settings.config.sipprofile.sipcallfeatures.dndreject")).getValue() ? 8247
                                           : 8248);
        } else { //Disable DND
            title = PhraseTags.getPhraseText(8418);
            synopsis = PhraseTags.getPhraseText(8419);
        }

        message = synopsis;
        SLNotification notification = new SLNotification(
                1, 3000, title, message,
                2);
        INotifier notifier = (INotifier) SystemManager
                .getService(INotifier.class).getInterface(INotifier.class);
        notifier.startToastNotification(notification);
    }

    @Override
    public void performDefaultAction() {
        lineMode.performDefaultAction();
    }

    private Header header = null;

    public void updateHeader() {
        updateHeader(callUiHelper.getActiveFilter());
    }

    public void updateHeader(int activeFilter) {

        String primaryLabel = "";
        String secondaryLabel = "";

        if (isActiveFilterAllCalls() || isActiveFilterAlertingCalls() ) {
            activeFilter = 1; // in All Calls and Alerting Calls case, default to primary line
        }
        LineItemModel line = null;
        if (DeviceOtherCapabilities.isLineSelectStyle()) {
            line = getLine(activeFilter);
        } else {
            line = getLine(1);
        }

        CallUiHelper.debug(curClassName, "updateHeader()", "activeFilter:" + activeFilter);

        if (line != null) {
            LineFeature feature = (LineFeature) line.getFeature();

            primaryLabel = feature.getLabel();
            // A line without a label falls back to its directory number.
            if (primaryLabel == null || primaryLabel.length() == 0) {
                primaryLabel = feature.getDn();
            }

            // Line type 3 shows its plain DN as the secondary label and also drives the connected,
            // battery and signal indicators below. Other lines use the fixed level 6.
            secondaryLabel = line.getLineType() == 3 ? feature
                    .getDn() : feature.getFullyQualifiedDn();

            if (activeFilter == 1 && isAllCallsOnPrimary()) {
                String dt8961_ac = ("(" + PhraseTags.getPhraseText(1348) + ")");
                header.setheaderLabel(dt8961_ac);
            }

            // Update Mobile Connected/Disconnected
            if (line.getLineType() == 3) {
                header.setPhoneConnectedMode(line.isMobileConnected());
                header.setBatteryLevel(line.getBatteryLevel());
                header.setSignalLevel(line.getSignalLevel());
            } else {
                header.setPhoneConnectedMode(false);
                header.setBatteryLevel(6);
                header.setSignalLevel(6);
            }

            if (line.isCallSharedPrivate() && isSingleLineMode()) {
                secondaryLabel = PhraseTags
                        .getPhraseText(8107);
                header.setSecondaryFeatureId(0);
            } else {
                if ((getDndMode() && !DeviceOtherCapabilities.supportsColor())) {
                    // DND is shown as text only on devices without color
                    secondaryLabel = PhraseTags
                            .getPhraseText(8274);
                }

                if (line.isCallForwardAll()) {
                    header.setSecondaryFeatureId(2);
                    secondaryLabel = line.getCallFWDALabelDNForHeader();
                } else {
                    header.setSecondaryFeatureId(0);
                }
            }
            header.setPrimaryFeatureId(0);
        }

        // When not registered, the header's current primary info is kept if it has one and the
        // not-registered text moves to the secondary label. An empty primary gets that text
        // instead.
        if (!isRegistered()) {
            primaryLabel = header.getPrimaryInfo();
            if ("".equals(primaryLabel)) {
                primaryLabel = PhraseTags
                        .getPhraseText(8090);
                secondaryLabel = "";
            } else {
                secondaryLabel = PhraseTags
                        .getPhraseText(8090);
            }
        }

        // This avoids showing the same text twice in the header.
        if (primaryLabel.equals(secondaryLabel)) {
            secondaryLabel = "";
        }

        header.setPersonaInfo(primaryLabel, secondaryLabel);

        // generate CallUi Event for the view, so that it knows about the
        // information.
        notifyUpdateToView(1004);

        // Re-apply the ringer volume to the device when it is 0
        if (SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.ringervolumelevel")) {
            IntegerProperty prop = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.ringervolumelevel");
            if (prop != null){
                if (prop.getValue() == 0) {
                    QtProvider.setDeviceDeviceInfo(makeRingerVolumeJson(prop.getValue()));
                }
            }
        }
    }

    protected void invokeBarge(SessionItemModel session,
                                     boolean isCBarge) {

        // In prompt mode the barge alert can only be shown with no child window open and the app
        // in focus. Otherwise the session and barge type are cached in delayBargeSession and
        // delayIsCBarge, to be shown later.
        if (callUiHelper.isPrompt4Barge()) {

            if (callUiChildManager.isShowingAlert()) {
                this.callUiChildManager.closeAlert();
            } else {
                callUiChildManager.sendCloseFeatureToChildren(true);
            }

            CallUiHelper.debug(curClassName, "invokeBarge",
                  "close any alert and display the barge alert sessionId=");
            // Check if there is dailog window, is so cache the session and
            // cBarge status and
            // display alert after close the window.
            if (hasChildren()) {
                CallUiHelper.debug(curClassName, "invokeBarge",
                      "some window is open, cache the barge session");
                this.delayBargeSession = session;
                this.delayIsCBarge = isCBarge;
            } else { // display alet immediately
                // if app is not in focus at this time, request bring app into focus first
                // and wait
                if (!getApplicationProxy().isAppInFocus()) {
                    CallUiHelper.debug(curClassName, "invokeBarge", "request app focus now");
                    getApplicationProxy().requestAppFocus();
                    this.delayBargeSession = session;
                    this.delayIsCBarge = isCBarge;
                } else {
                    callUiChildManager.displayBargeAlert(session,
                                                         isCBarge);
                }
            }
        } else { // send barge request to CC immediately
            // Children are closed only when no alert is showing, so an open alert is left in
            // place.
            if (!callUiChildManager.isShowingAlert()) {
                 callUiChildManager.sendCloseFeatureToChildren(true, 4);
             }

            // The lock is set only after the barge request is sent. Any later barge on the same
            // session is ignored while the lock stays set.
            if (session.isBargeLocked()) { // ignore the repeat barge request
                CallUiHelper.debug(curClassName, "invokeBarge",
                      "ignore repeated barge request");
                return;
            }

            if (isCBarge) {
                session.getCallCommandProxy()
                        .featureInvoked(CallControlFeature.CBARGE,
                                               0);
            } else {
                session.getCallCommandProxy().featureInvoked(
                                                             CallControlFeature.BARGE,
                                                             0);
            }
            session.setBargeLocked(true);
        }
    }

    protected void setBargeSession(SessionItemModel session) {
        this.delayBargeSession = session;
    }

    /**
     * Returns null when the transfer was invoked, and phrase 785 as the error text in every other
     * case. That includes when a child window took the key or when no session was found.
     */
    protected String processXferKey() {
        // Forbid to transfer VVM calls
        if (isVvmTrapCallConnected()) {
            CallUiHelper.warn(curClassName, "processXferKey()",
                 "Can't support to transfer vvm's trap call.");
            return PhraseTags.getPhraseText(785);
        }
        if (CallUi.callFeaturesUnavailable()) {
            return PhraseTags.getPhraseText(785);
        }

        boolean SRSTMode = false;
        // SRST mode is assumed when any locally held call has call cause 14. In that mode a
        // ringing-out call may also be transferred.
        List list = lineListModel
                .getSessionsByState(CallControlState.LOCALHOLD.getId());
        for (int i = 0; i < list.size(); i++) {
            SessionItemModel sess = (SessionItemModel) list.get(i);
            if (sess.getCallFeature().getCallCause() == 14) {
                SRSTMode = true;
                break;
            }
        }

        // Child windows get the transfer key first. Only when none handles it is a call
        // transferred from here.
        if (!callUiChildManager
                .sendCallControlKeyToChildren(1)) {
            SessionItemModel session = null;

            BooleanProperty enableSemiAttendedTransfer = (BooleanProperty) (SystemManager
                                                                                    .getPropertyManager()
                                                                                    .getProperty("device.settings.config.sipprofile.sipcallfeatutures.semiattendedtransfer"));
            // With the all calls list, the session is taken in this order: the open single call
            // view, then the connected call, then, for semi-attended transfer only, the
            // ringing-out call.
            if (useAllCallsList) {
                SingleCallModel singleCall = (SingleCallModel) getChild("SingleCall");

                session = singleCall != null ? singleCall.getSessionItem()
                        : null;
                if (session == null)
                    session = this.lineListModel.getConnectedSession();
                // With semi-attended transfer, a ringing-out call can be transferred
                if (session == null && enableSemiAttendedTransfer.getValue())
                    session = this.lineListModel.getRingoutSession();
            }
            // If All Calls List is not present
            else {
                session = getSelectedSession();
            }

            if (session != null) {
                if (!enableSemiAttendedTransfer.getValue() && session.getCallState() == CallControlState.RINGOUT.getId())
                    return PhraseTags
                            .getPhraseText(785);

                if (session.getCallState() == CallControlState.CONNECTED.getId()
                    || (SRSTMode && session.getCallState() == CallControlState.RINGOUT.getId())) {

                    /**
                     * Disable "transfer" key for conference call as
                     * following: o Intercom call o SRST conference call
                     */
                    if (FeatureKeyHandler.getInstance().getCcmMode() == 1
                        && session.isConferenceCall()) {
                        CallUiHelper.warn(curClassName, "processXferKey()",
                             "SRST can't support to transfer one conference call");
                        return PhraseTags
                                .getPhraseText(785);

                    }

                    // Forbid to transfer Intercom call
                    if (session.isIntercomCall()) {
                        CallUiHelper.warn(curClassName, "processXferKey()",
                             "Can't support to transfer one intercom call.");
                        return PhraseTags
                                .getPhraseText(785);
                    }

                    int calAttr = session.getCallFeature()
                            .getCallAttr();
                    // Calls with attribute 1 or 13 are marked as consulted before the transfer is
                    // invoked.
                    if (calAttr == 1
                        || calAttr == 13) {
                        session.setXferConsulted(true);
                    }
                    session.getCallCommandProxy().featureInvoked(
                                                                 CallControlFeature.TRANSFER,
                                                                 0);
                    AllCallsListModel lmodel = (AllCallsListModel) getChild("AllCallsList");
                    if (lmodel != null) // All Calls List
                        lmodel.showSession(session);
                    return null; // No error message
                } else {
                    getNotifier()
                            .startToastNotification(new SLNotification(
                                                                               1,
                                                                               3000,
                                                                               PhraseTags
                                                                                       .getPhraseText(8351),
                                                                               "",
                                                                               2,
                                                                               3));
                }
            }
        }

        return PhraseTags.getPhraseText(785);

    }

}
