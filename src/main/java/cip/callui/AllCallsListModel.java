/*
 * Shows every current call session as one list page and reacts to call events. setAllSessions
 * copies the sessions from the shared CallUiModel into the list. The page then picks a highlighted
 * row, builds softkeys and passes invoked features to the session handler. Touch devices get up to
 * three quick buttons on each row, while other devices get page softkeys taken from the selected
 * session. Call events come in two steps: callFeatureChanged records a pending addition, a
 * combined-session change or a removal, and the later sessionListFiltered applies it by rebuilding
 * the list, switching to the single-call view or reselecting a line. A voice feedback section
 * announces incoming caller IDs using a timer, a TTS handle and a repeat counter.
 */
package cip.callui;

import cip.accessibility.VF_Service;
import cip.accessories.kem.IKeyExpansionModule;
import cip.accessories.kem.KEMCapabilities;
import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.app.SLApplicationManager;
import cip.app.TextInputFeature;
import cip.app.TouchFeature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.PageCustomizedInfoIF;
import cip.comp.SLInputProxy;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.msui.MediaControlUI;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sipcc.FeatureKeyHandler;
import cip.sys.ITimerListener;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.TouchEvent;
import cip.util.ListIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.freedesktop.dbus.UInt64;
import org.json.simple.JSONObject;

/**
 * Serves as a child of the call UI, so it receives call events through CallUiChildIF methods. On
 * non-touch devices it is also a property listener that refreshes the softkeys when certain
 * settings change.
 */
public class AllCallsListModel
    extends SLMenuModel
    implements CallUiChildIF,
               IPropertyListener {

    /**
     * These values are stored in the property device.sessionui.allcallslistmode. setMode writes
     * one of them, and isGroupedMode compares the stored value against MODE_GROUPED_BY_LINE.
     */
    public static final int MODE_SORTED_BY_TIME = 0;
    public static final int MODE_GROUPED_BY_LINE = 1;
    private static final int MAX_QUICK_BUTTON_COUNT = 3;
    public static final String pageId = "AllCallsList";
    /**
     * Set once by the static initializer below and shared by every instance of this page.
     */
    private static CallUiModel callUiModel;
    private boolean userInvoked = false;
    /**
     * Line instance the page is shown for. The constructor falls back to the in-focus line and
     * then to 1, so it is non-zero after construction. updateLine and reselectLine can change it
     * later.
     */
    private int line = 0;
    /**
     * Kept in step with the highlighted row by onItemSelected. initialize uses it to find the
     * starting row, and resumeMe uses it to push the selection back to callUiModel.
     */
    private SessionItemModel selectedSession = null;
    /**
     * A session that callFeatureChanged found missing from the list but that should now appear.
     * sessionListFiltered consumes it and resets it to null.
     */
    private SessionItemModel sessionToBeAdded = null;
    /**
     * Set when a session's combined, private or GCID status changes. sessionListFiltered then
     * rebuilds the list, switches to the single-call view or closes the page.
     */
    private boolean isCombinedSessionChanged = false;
    /**
     * Bitmask rebuilt from the sessions each time. FLAG_SHARED is set if any session is shared and
     * FLAG_OTHER if any session is not. setLabelAndNumber picks the shared header only when the
     * value is exactly FLAG_SHARED, meaning every session is shared. Example: one shared call and
     * one ordinary call give 3, which selects the all-calls header.
     */
    private int callStateFlags = 0;
    private static final int FLAG_SHARED = 1;
    private static final int FLAG_OTHER = 2;
    /**
     * List index of the alerting session last reported through setAlertingIndex, or -1 when there
     * is none. removeSession resets it when that row is removed.
     */
    private int alertingIndex = -1;
    /**
     * Set by removeSession. The next sessionListFiltered then checks whether the current line
     * still has calls.
     */
    private boolean reselectLine = false;
    /**
     * Maps softkey ids to the features shown as row buttons. Only initQuickButtons fills it, and
     * only on touch devices, so it stays empty otherwise.
     */
    private Map quickButtons = new HashMap();
    /**
     * Scratch list rebuilt by every getItemSoftkeys call, so it holds the extra softkeys of the
     * session processed most recently. invokeListItemSoftkey searches it for ids not found in
     * quickButtons.
     */
    ArrayList<Feature> extraFeatures = new ArrayList();
    /**
     * Created and registered only on non-touch devices in initialize, and unregistered under the
     * same condition in dispose.
     */
    private IPropertyListener.Proxy propertyProxy = null;
    /**
     * Stays null when no key expansion module service is registered. reselectLine presses KEM keys
     * only when it is set.
     */
    private IKeyExpansionModule kemProxy = null;
    
    static {
        callUiModel = CallUi.getCallUIModel();
    }
    
    public AllCallsListModel(int line, SessionItemModel selected,
                             boolean userInvoked) {
        super(pageId);
        this.line = line;
        if (this.line == 0) {
            this.line = callUiModel.getInFocusLine();
        }
        if (this.line == 0) {
            this.line = 1;
        }
        selectedSession = selected;
        this.userInvoked = userInvoked;

        allowListItemGrabFocus = false;
    }
    
    /**
     * Order matters here. initQuickButtons must run before setAllSessions, because setAllSessions
     * builds each row's softkeys through getItemSoftkeys, which looks up quickButtons.
     */
    protected void initialize() {
        // The listeners are added only without touch, matching the removal in dispose.
        // propertyChanged reacts to exactly these three names.
        if (!DeviceInputCapabilities.supportsTouch()) {
            propertyProxy = (IPropertyListener.Proxy)getApplicationProxy().
                                  getQueueManager().
                                  createProxy(new IPropertyListener.Dispatcher(this),
                                              IPropertyListener.FAMILY);
            SystemManager.getPropertyManager().addListener(propertyProxy,
                              "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
            SystemManager.getPropertyManager().addListener(propertyProxy,
                              "device.settings.config.sipprofile.sipcallfeatures.hlog");
            SystemManager.getPropertyManager().addListener(propertyProxy,
                              "device.sessionui.availablelines");
        }

        initQuickButtons();
        setAllSessions();
        updateCustomizedInfo();
        
        int index;
        if (userInvoked && line == 1 && !isGroupedMode()) {
            index = findHighestPrioritySession();
        } else {
            index = getList().get().indexOf(selectedSession);
        }

        if (index == -1) {
            index = 0;
        }

        setSelectedIndex(index);

        // If the service lookup fails, kemProxy stays null and reselectLine skips the KEM page and
        // feature key presses.
        Service service =
                SystemManager.getService(IKeyExpansionModule.class);       
        if (null != service) {
            kemProxy = (IKeyExpansionModule)service.getInterface(IKeyExpansionModule.class);
        }               		

    }
    
    private void updateCustomizedInfo() {
        if (userInvoked && isGroupedMode() && DeviceInputCapabilities.supportsTouch()) {
            int kemCount = CallUiHelper.getActiveKEMs();
            int lineCount = DeviceLines.getLineCount();
            if (kemCount > 0 && line > lineCount) {
                debug("", "open calllist page by press KEM line key");
                setCustomizedInfo(new PageCustomizedInfoIF() {
                    public JSONObject makeChangedJsonObject() {
                        JSONObject data = new JSONObject();
                        data.put("sendFrom", "line_item");
                        data.put("clickedLineIndex", AllCallsListModel.this.line - 1);
                        return data;
                    }
                });
            }
        }            
    }

    /**
     * Undoes the non-touch registration done in initialize: the three listeners first, then the
     * queue proxy.
     */
    protected void dispose() {
        if (!DeviceInputCapabilities.supportsTouch()) {
            SystemManager.getPropertyManager().removeListener(propertyProxy,
                              "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
            SystemManager.getPropertyManager().removeListener(propertyProxy,
                              "device.settings.config.sipprofile.sipcallfeatures.hlog");
            SystemManager.getPropertyManager().removeListener(propertyProxy,
                              "device.sessionui.availablelines");

            getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        }
    }
    
    /**
     * The header embeds the current row count, so every call that changes the list size goes
     * through here through setAllSessions or resetCallStateFlags.
     */
    private void setLabelAndNumber() {
        String header = callStateFlags == FLAG_SHARED 
                ? PhraseTags.SHARED_CALLS.toString(getSize()) 
                : PhraseTags.ALL_CALLS_LIST.toString(getSize());        
        setLabel(header);
        notifyUpdateToView(1);
    }
    
    private boolean isGroupedMode() {
        IntegerProperty resultSetting = (IntegerProperty)Property.getProperty(
            "device.sessionui.allcallslistmode");
        boolean isMultiLinesMode = cip.callui.CallUi.getCallUIModel().getRegisteredLineCount() > 1;
        boolean isGroupedModeSet = (resultSetting.getValue()
                                    == MODE_GROUPED_BY_LINE);
        boolean onOtherLines = (!DeviceInputCapabilities.supportsTouch() && line > 1);
        return isMultiLinesMode && (isGroupedModeSet || onOtherLines);
    }
    
    /**
     * Writes and commits only when the property exists. Otherwise the call does nothing and the
     * mode stays as it was.
     */
    private void setMode(int mode) {
        if (Property.propertyExists("device.sessionui.allcallslistmode")) {
            IntegerProperty resultSetting = (IntegerProperty)Property.getProperty(
                "device.sessionui.allcallslistmode");
            resultSetting.setValue(mode);
            resultSetting.commit();
        }
    }
    
    /**
     * Copies the session map values into a new list first, so later changes to the map do not
     * affect this pass. Before initialization only getList() is called; afterwards the existing
     * items are cleared. Each session gets fresh softkeys, and the flag bits are recomputed as
     * rows are appended in map iteration order.
     */
    private void setAllSessions() {
        List sessions = new ArrayList(callUiModel.getSessions().values());
        if (!isInitialized()) {
            getList();
        } else {
            getList().get().clear();
        }

        callStateFlags = 0;
        for (int i = 0; i < sessions.size(); i++) {
            SessionItemModel session = (SessionItemModel)sessions.get(i);
            session.setFeatureSet(getItemSoftkeys(session));
            callStateFlags
                |= (session.isSharedCall() ? FLAG_SHARED : FLAG_OTHER);
            getList().addLast(sessions.get(i));
        }

        // Only an initialized page notifies the view of the new rows, but the label and count are
        // refreshed in both cases.
        if (isInitialized()) {
            notifyUpdateToView(9);
        }
        setLabelAndNumber();
    }
    
    /**
     * Does nothing on non-touch devices. Sessions marked as answering keep their current feature
     * set. With refresh false the caller must notify the view itself, as removeSession does right
     * after calling this.
     */
    private void updateAllSessionsSoftkey(boolean refresh) {
        if (!DeviceInputCapabilities.supportsTouch()) {
            return;
        }

        ListIterator iter = getList().look().listIterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof SessionItemModel) {
                SessionItemModel session = (SessionItemModel)obj;
                if (!session.isAnswering()) {
                    session.setFeatureSet(getItemSoftkeys(session));
                }
            }
        }
        if (refresh) {
            notifyUpdateToView(15);
        }
    }
    
    /**
     * Intercom sessions are never highlighted by this method. Re-selecting the already selected
     * session is skipped.
     */
    private void setSelectedSession(SessionItemModel session) {
        if (session.isIntercomCall()) {
            debug("setSelectedSession",
                  "AllCallsList skips intercom call.");
            return;
        }
        
        if (session != null && session != selectedSession) {
            setSelectedIndex(getList().get().indexOf(session));
        }
    }
    
    /**
     * Passes the new selection to callUiModel only when it differs from what callUiModel already
     * holds.
     */
    protected void onItemSelected(ListItemModel item) {
        SessionItemModel itemModel = (SessionItemModel)item;
        selectedSession = itemModel;
        if (callUiModel.getSelectedSession() != itemModel) {
            callUiModel.selectSessionItem(itemModel);
        }
    }
    
    public int getAlertingIndex() {
        return alertingIndex;
    }

    /**
     * Only alerting sessions update the index. The view is notified only when the index actually
     * changes.
     */
    public void setAlertingIndex(SessionItemModel session) {
        if (session != null && session.isAlerting()) {
            int index = getList().get().indexOf(session);
            if (alertingIndex != index) {
                alertingIndex = index;
                notifyUpdateToView(19);
            }
        }
    }

    /**
     * Linear scan over the rows that returns the first row whose call number matches, or -1.
     */
    private int indexOfSessionByCallNumber(int callNumber) {
        int foundOrder = -1;
        for (int i = 0; i < getSize(); i++) {
            if (callNumber == ((SessionItemModel)getListItem(i)).getCallNumber()) {
                foundOrder = i;
                break;
            }
        }
        return foundOrder;
    }
    
    /**
     * Returns the first alerting call that has not been ignored. Failing that, it returns the
     * first connected call, and failing that, 0 (also for an empty list). Example: rows [held,
     * connected, alerting-ignored, alerting] give 3; without the last row they give 1.
     */
    private int findHighestPrioritySession() {
        int firstConnected = -1;
        int order = 0;
        
        for (int i = 0; i < getSize(); i++) {
            SessionItemModel session = (SessionItemModel)getListItem(i);
            if (session.isAlerting() && !session.isIgnored()) {
                return i;
            }
            if (firstConnected == -1 && session.getCallState() == CallControlState.CONNECTED
                    .getId()) {
                firstConnected = i;
            }
        }
        if (firstConnected > -1) {
            order = firstConnected;
        }

        return order;
    }
    
    /**
     * Negative indexes are ignored. Removing the last remaining row closes the page instead of
     * emptying the list.
     */
    private void removeSession(int index) {
        if (index < 0) {
            return;
        }

        if (getSize() == 1) {
            closeFeature(false);
            return;
        }

        // Clears the alerting marker so it does not point at a row that is gone.
        if (index == alertingIndex) {
            alertingIndex = -1;
        }

        SessionItemModel removed = (SessionItemModel)getListItem(index);
        // The highlight is read before the removal so that it can be corrected against the old
        // positions afterwards.
        int highlightIndex = getSelectedIndex();
        int newHighlightIndex = highlightIndex;
        boolean needToSetHighlightIndex = false;

        removeListItem(removed, false);

        if (getSize() == 1) {
            // remove myself and transform to ActiveCall automatically if there's only one call left
            SessionItemModel lastSession = (SessionItemModel)getListItem(0);
            // A transfer-consulted survivor closes the page. Any other survivor switches to the
            // single-call view, unless single calls may stay in the list.
            if (lastSession.isXferConsulted()) {
                closeFeature(false);
            } else if (!allowSingleCallInList()) {
                transform(lastSession);
            }
            return;
        }

        // With two or more rows left, the header flags, the row softkeys and the view are
        // refreshed before the highlight is fixed.
        resetCallStateFlags();
        updateAllSessionsSoftkey(false);
        notifyUpdateToView(9);

        // Removing the highlighted row moves the highlight to the most urgent call. Removing a row
        // above it shifts the highlight up by one. Example: highlight 3, remove row 1, new
        // highlight 2.
        if (index == highlightIndex) {
            needToSetHighlightIndex = true;
            newHighlightIndex = findHighestPrioritySession();
        } else if (index < highlightIndex) {
            needToSetHighlightIndex = true;
            newHighlightIndex--;
        }

        if (needToSetHighlightIndex) {
            setSelectedIndex(newHighlightIndex);
            setDynamicFeatures(getFeatures());
        }

        // The line may now have no calls left, so sessionListFiltered runs reselectLine.
        reselectLine = true;
    }
    
    /**
     * Same flag computation as setAllSessions, but over the current rows and without rebuilding
     * them.
     */
    private void resetCallStateFlags() {
        callStateFlags = 0;
        for (int i = 0; i < getSize(); i++) {
            SessionItemModel session = (SessionItemModel)getListItem(i);
            callStateFlags
                |= (session.isSharedCall() ? FLAG_SHARED : FLAG_OTHER);
        }

        setLabelAndNumber();
    }
    
    protected Feature[] getFeatures() {
        return DeviceInputCapabilities.supportsTouch() ? getTouchFeatures()
               : getNonTouchFeatures();
    }

    /**
     * On touch devices per-call actions sit on the rows, so the page offers at most IGNORE_ALL. It
     * appears only when decline softkeys are enabled and two or more alerting calls are still not
     * ignored.
     */
    private Feature[] getTouchFeatures() {
        if (FeatureKeyHandler.getInstance().isNeedShowDeclineSK() 
            && needIgnoreAllSk()) {
            return new Feature[] {
                Features.createApplicationFeature(Features.IGNORE_ALL)
            };
        }

        return new Feature[0];
    }

    /**
     * Starts from the selected session's masked features, adjusted by updateSessionFeatures. An
     * off-hook session with no features gets ENDCALL alone. Desk alerting adjustments apply when
     * the style is not line-select. HOME and the group toggle are then added, but only outside
     * line-select style and only when the list is not empty.
     */
    private Feature[] getNonTouchFeatures() {
        SessionItemModel session = (SessionItemModel)getSelectedEntry();
        if (session == null || session.getFeatures() == null) {
            return new Feature[0];
        }

        Feature[] features
            = updateSessionFeatures(
                callUiModel.maskSoftKeys(session.getFeatures()),
                session);

        ArrayList<Feature> featureList = new ArrayList();
        if (session.getCallState() == CallControlState.OFFHOOK.getId() && features.length < 1) {
            featureList.add(Features.createApplicationFeature(Features.ENDCALL));
        } else {
            Collections.addAll(featureList, features);
        }

        if (session.isAlerting() && !DeviceOtherCapabilities.isLineSelectStyle()) {
            getDeskAlertingFeatures(session, featureList);
        }

        if (!DeviceOtherCapabilities.isLineSelectStyle() && !featureList.isEmpty()) {
            // HOME is passed to appendFeature with the extra argument 2. The group toggle below
            // uses the two-argument form.
            callUiModel.appendFeature(featureList,
                 Features.createApplicationFeature(Features.HOME),
                 2); 
            appendGroupFeature(featureList);
        }

        return featureList.toArray(new Feature[0]);
    }

    /**
     * Changes the array in place and returns it. Only a CallControlFeature with id 104 is touched:
     * it is disabled in RINGOUT, enabled in CONNECTED, and left as it is in every other state.
     * Null entries and other feature types are skipped.
     */
    final Feature[] updateSessionFeatures(Feature[] features, SessionItemModel session) {
        for (int index = 0; index < features.length; index++) {
            Feature feature = features[index];
            if (feature == null || feature instanceof CallControlFeature == false) {
                continue;
            }
            
            if (((CallControlFeature)(feature)).getFeatureId() == 104) {
                int sessionState = session.getCallState();
                if (sessionState == CallControlState.RINGOUT.getId()) {
                    feature.setEnabled(false);
                } else if (sessionState == CallControlState.CONNECTED.getId()) {
                    feature.setEnabled(true);
                }
            }
        }
        return features;
    }

    /**
     * Adjusts the alerting softkeys in place. The iterator's remove is used so that SK_IGNORE can
     * be dropped for an ignored call during the walk without a concurrent-modification failure.
     * The Answer label is replaced except on small screens, and Decline is enabled according to
     * canDecline.
     */
    private void getDeskAlertingFeatures(SessionItemModel session,
                                         ArrayList<Feature> featureList) {
        Iterator featureIterator = featureList.iterator();
        while (featureIterator.hasNext()) {
            Feature feature = (Feature)featureIterator.next();
            if (feature == null) {
                continue;
            }

            String featureId = feature.getSkFeatureId();
            if (featureId.equals("SK_ANSWER")) {
                if (!DeviceOtherCapabilities.isSmallScreen()) {
                    feature.setLabel(PhraseTags.getPhraseText(getPhraseTagForAnswer()));
                }
            } else if (featureId.equals("SK_IGNORE")) {
                if (session.isIgnored()) {
                    featureIterator.remove();
                }
            } else if (featureId.equals("SK_DECLINE")) {
                feature.setEnabled(session.canDecline());
            }
        }

        if (featureList.size() == 0) {
            return;
        }

        // Removing index 2 before index 1 keeps the first removal from shifting the second.
        // Example: [A, B, C, D] becomes [A, D]. This branch needs at least three entries.
        if ((session.getCallState() == CallControlState.HOLDREVERTED.getId()
             || session.getCallState() == CallControlState.PARKREVERTED.getId())
            && CallUiHelper.isUsingSKTemplateinRingInState()
            && !FeatureKeyHandler.getInstance().hasDivertInRingIn()) {
            // If no Divert in RINGIN state,
            // do not show "divert"/"icdivert("cfwdAll")" softkey in RINGIN state
            featureList.remove(2);
            featureList.remove(1);
        }

        // Same IGNORE_ALL condition as getTouchFeatures, appended after the per-call softkeys.
        if (FeatureKeyHandler.getInstance().isNeedShowDeclineSK() 
            && needIgnoreAllSk()) {
            callUiModel.appendFeature(featureList,
                    Features.createApplicationFeature(Features.IGNORE_ALL));
        }
    }

    private void appendGroupFeature(ArrayList<Feature> featureList) {
        boolean isMultiLinesMode = cip.callui.CallUi.getCallUIModel().getRegisteredLineCount() > 1;
        if (isMultiLinesMode && line == 1) {
            Feature feature = Features.createApplicationFeature(Features.GROUP_MODE);
            if (isGroupedMode()) {
                feature.setLabel(PhraseTags.getPhraseText(8309));
            }
            callUiModel.appendFeature(featureList, feature);
        }
    }

    /**
     * Picks one of three phrase tags. Two of them depend on whether the existing connected or
     * whisper session is an intercom call; the third is used when no such session exists.
     */
    private int getPhraseTagForAnswer() {
        SessionItemModel connectedCall = CallUi.getCallUIModel().getLineListModel()
                .getConnectedOrWhisperSession();
        if (connectedCall != null) {
            return connectedCall.isIntercomCall() ? 8249 : 8264;
        }
        return 1468;
    }

    /**
     * Counts alerting calls that are not ignored. Two or more give true, so a single alerting call
     * never brings IGNORE_ALL.
     */
    private boolean needIgnoreAllSk() {
        int alertingCount = 0;
        for (int i = 0; i < getSize(); i++) {
            SessionItemModel session = (SessionItemModel)getListItem(i);
            if (session != null && !session.isIgnored() && session.isAlerting()) {
                alertingCount++;
            }
        }
        return alertingCount > 1;
    }
    
    /**
     * Fills the map only on touch devices. SK_DECLINE maps to the DIVERT feature. SK_IGNORE maps
     * to an application feature, which invokeListItemSoftkey routes to invokeIgnoreFeature by its
     * data.
     */
    private void initQuickButtons() {
        if (DeviceInputCapabilities.supportsTouch()) {
            ApplicationFeature ignoreFeature
                = Features.createApplicationFeature(Features.IGNORE);

            quickButtons.put("SK_ANSWER", CallControlFeature.ANSWER);
            quickButtons.put("SK_DECLINE", CallControlFeature.DIVERT);
            quickButtons.put("SK_IGNORE", ignoreFeature);
            quickButtons.put("SK_HOLD", CallControlFeature.HOLD);
            quickButtons.put("SK_RESUME", CallControlFeature.RESUME);
            quickButtons.put("SK_BARGE", CallControlFeature.BARGE);
            quickButtons.put("SK_CBARGE", CallControlFeature.CBARGE);
        }
    }
    
    /**
     * Returns null on non-touch devices. Enabled softkeys whose id is in quickButtons fill up to
     * three button slots, after the filters below. While the call is alerting, every other softkey
     * except SK_HIDE becomes an extra. Example: an alerting call with ANSWER, DECLINE (decline
     * allowed), IGNORE and one other key gives [ANSWER, DECLINE, IGNORE, other].
     */
    public Feature[] getItemSoftkeys(SessionItemModel session) {
        if (!DeviceInputCapabilities.supportsTouch()) {
            return null;
        }

        extraFeatures.clear();

        // Slots that are never filled stay null and are still copied into the result, so the
        // result always starts with exactly three entries.
        Feature[] buttons = new Feature[3];
        int softkeyCount = 0;
        boolean hasButton = false;

        Feature[] softkeys = session.getFeatures();
        int featureCount = softkeys != null ? softkeys.length : 0;

        boolean isAlerting = session.isAlerting();

        for (int i = 0; i < featureCount; i++) {
            if (softkeys[i] == null || !softkeys[i].getEnabled()) {
                continue;
            }

            String skFeatureId = softkeys[i].getSkFeatureId();
            if (quickButtons.containsKey(skFeatureId)) {
                // After three buttons, further quick-button ids are dropped. They do not fall
                // through to the extras list.
                if (softkeyCount >= 3) {
                    continue;
                }

                // Decline needs an alerting call that allows declining, Ignore needs a call not
                // already ignored, and CBARGE needs a non-empty primary label.
                if (skFeatureId.equals("SK_DECLINE")) {
                    if (!session.isAlerting() || !session.canDecline()) {
                        continue;
                    }
                } else if (skFeatureId.equals("SK_IGNORE")) {
                    if (session.isIgnored()) {
                        continue;
                    }
                } else if (skFeatureId.equals("SK_CBARGE")) {
                    if ("".equals(session.getPrimaryLabel())) {
                        continue;
                    }
                }

                hasButton = true;
                buttons[softkeyCount] = softkeys[i];
                // use global phrase tags to update Answer softkey label
                if (skFeatureId.equals("SK_ANSWER")) {
                    buttons[softkeyCount].setLabel(PhraseTags.getPhraseText(
                            getPhraseTagForAnswer()));
                }
                softkeyCount++;
            } else if (isAlerting && !skFeatureId.equals("SK_HIDE")) {
                extraFeatures.add(softkeys[i]);
            }
        }

        // Reduces to: no button and not alerting. An alerting call with no quick buttons still
        // gets its three null slots plus its extras.
        if (!hasButton && (hasButton || !isAlerting)) {
            return null;
        }

        ArrayList list = new ArrayList();
        list.addAll(Arrays.asList(buttons));

        if (extraFeatures.size() > 0) {
            for (int i = 0; i < extraFeatures.size(); i++) {
                CallUi.getCallUIModel();
                // Each extra's label is refreshed through the static updateSoftkeyLabel before
                // being added.
                CallUiModel.updateSoftkeyLabel(extraFeatures.get(i));
            }
            list.addAll(extraFeatures);
        }

        // Entries 1 and 2 here are always button slots, because the first three entries come from
        // the button array. Example: [ANSWER, DECLINE, IGNORE, extra] becomes [ANSWER, extra].
        if ((session.getCallState() == CallControlState.HOLDREVERTED.getId()
             || session.getCallState() == CallControlState.PARKREVERTED.getId())
            && CallUiHelper.isUsingSKTemplateinRingInState()
            && !FeatureKeyHandler.getInstance().hasDivertInRingIn()) {
            // If no Divert in RINGIN state,
            // do not show "divert"/"icdivert("cfwdAll")" softkey in RINGIN state
            list.remove(2);
            list.remove(1);
        }

        return (Feature[])list.toArray(new Feature[0]);
    }
    
    /**
     * Looks the id up in quickButtons first, then in the extras from the last getItemSoftkeys
     * call. A missing feature, or one with null data, is ignored, and voice feedback may consume
     * the press.
     */
    private void invokeListItemSoftkey(int index, String skFeatureId) {
        if (!DeviceInputCapabilities.supportsTouch()) {
            return;
        }

        Feature feature = (Feature)quickButtons.get(skFeatureId);
        if (feature == null) {
            feature = getFeatureFromExtraList(skFeatureId);
        }

        if (feature == null || feature.getData() == null) {
            return;
        }

        if (doVFOnListItemSoftkey(index, feature)) {
            return;
        }
                        
        // The tapped row is selected first because featureInvoked acts on getSelectedEntry. An
        // index past the end leaves the current selection in place.
        if (index != getSelectedIndex() && index < getSize()) {
            setSelectedIndex(index);
        }

        if (feature.getData().equals(Features.IGNORE)) {
            invokeIgnoreFeature();
        } else {
            featureInvoked(feature, 0);
            if (feature.getSkFeatureId().equals("SK_DECLINE")) {
                if (hasIgnoredAllAlertingCalls()) {
                    resumeDial();
                }
            }
        }

        // Clears the highlight after the button press is handled.
        setSelectedIndex(-1);
    }

    private Feature getFeatureFromExtraList(String skFeatureId) {
        for (int i = 0; i < extraFeatures.size(); i++) {
            Feature feature = extraFeatures.get(i);
            if (feature != null) {
                if (feature.getSkFeatureId().equals(skFeatureId)) {
                    return feature;
                }
            }
        }
        return null;
    }
    
    /**
     * Handles only an exact CallControlFeature equal to END, and returns true only then. The
     * transfer or conference is cancelled first; the call is then ended if it is connected or if
     * the selected item has FAC/CMC enabled.
     */
    private boolean handleConsultedXferConf(SessionItemModel session, Feature feature, int params) {
        boolean isHandled = false;
        if (feature.getClass() == CallControlFeature.class) {
            if (feature.equals(CallControlFeature.END)) {
                isHandled = true;
                session.getCallCommandProxy()
                    .featureInvoked(CallControlFeature.CANCEL_XFRCONF, 0);
                if (session.getCallState() == CallControlState.CONNECTED.getId()) {
                    session.getCallCommandProxy()
                        .featureInvoked(CallControlFeature.END, 0);
                } else if (getSessionItem().isFacCmcEnabled()) {
                    session.getCallCommandProxy()
                        .featureInvoked(CallControlFeature.END, 0);
                }
            }
        }
        return isHandled;
    }
    
    /**
     * The order of checks decides the routing. Touch events go first, then END on a consulted
     * transfer or conference, then navigation, call control, ignore, mode and password features.
     * Anything unmatched is deferred.
     */
    protected void featureInvoked(Feature feature, int params) {
        if (feature.getClass() == TouchFeature.class) {
            invokeTouchFeature((TouchFeature)feature, params);
            return;
        }

        SessionItemModel session = (SessionItemModel)getSelectedEntry();

        if (session != null && (session.getCallHandle().isConfConsulted() 
                || session.getCallHandle().isTrsfConsulted())
                && handleConsultedXferConf(session, feature, params)) {
            return;
        } else if (feature.getData().equals(Features.BACK) ||
                   feature.getData().equals(Features.EXIT)) {
            closeFeature(true);
        } else if (feature.getData().equals(Features.HOME)) {
            // With a NewCall dial page open, the other applications are closed and resumeDial
            // closes this page. Otherwise the user returns to the home page.
            if ((DialModel)callUiModel.getChild("NewCall") != null) {
                ((SLApplicationManager)SystemManager
                    .getApplicationManager()).closeAllOtherApplications();
                resumeDial();
            } else {
                CallUi.getCallUIModel().backToHomePage();
            }
        } else if (feature.getClass() == CallControlFeature.class) {
            if (session != null) {
                // Transfer and conference are deferred here instead of being sent to the session
                // handler.
                if (feature.equals(CallControlFeature.TRANSFER) 
                        || feature.equals(CallControlFeature.CONFERENCE)) {
                    deferFeature(feature, params);
                    return;
                }
                
                // Marking the session as answering makes updateAllSessionsSoftkey leave its row
                // buttons unchanged.
                if (feature.equals(CallControlFeature.ANSWER)) {
                    session.setAnswering(true);
                }
                
                CallUi.getCallUIModel().getSessionHandler()
                    .invokeSessionFeature(feature, params, session);
            }

            // Once no alerting call is left unignored, the page closes if a dial page exists.
            if (feature.getSkFeatureId().equals("SK_DECLINE")) {
                if (hasIgnoredAllAlertingCalls()) {
                    resumeDial();
                }
            }
        } else if (feature.getData().equals(Features.IGNORE)) {
            invokeIgnoreFeature();
        } else if (feature.getData().equals(Features.GROUP_MODE)) {
            // Flips between the two modes and rebuilds the softkeys so the toggle label follows
            // the new mode.
            setMode(isGroupedMode() ? MODE_SORTED_BY_TIME : MODE_GROUPED_BY_LINE);
            setDynamicFeatures(getFeatures());
        } else if (feature.getData().equals(Features.IGNORE_ALL)) {
            ignoreAll();
            updateIgnoredCall(true);
        } else if (feature.getData().equals(Features.SHOW_PASSWORD) ||
                   feature.getData().equals(Features.HIDE_PASSWORD)) {
            // The new state is the opposite of the selected item's current show-password flag.
            session.setFacShowPwd(!this.getSessionItem().getFacShowPwd());
            refreshSoftkeys();
            notifyUpdateToView(9);
        } else {
            deferFeature(feature, params);
        }
    }
    
    /**
     * Ignores the highlighted call. If that leaves no unignored alerting call, updateIgnoredCall
     * also resumes dialing.
     */
    private void invokeIgnoreFeature() {
        SessionItemModel session = (SessionItemModel)getSelectedEntry();
        if (session == null) {
            return;
        }

        ignoreCall(session);

        boolean resumeDial = hasIgnoredAllAlertingCalls();

        updateIgnoredCall(resumeDial);
    }

    /**
     * True when every alerting row is ignored, and also when no row is alerting at all. Example:
     * rows [connected, alerting-ignored] give true; adding an unignored alerting row gives false.
     */
    private boolean hasIgnoredAllAlertingCalls() {
        boolean isAllIgnored = true;

        for (int i = 0; i < getSize(); i++) {
            SessionItemModel call = (SessionItemModel)getListItem(i);
            if (call == null || !call.isAlerting()) {
                continue;
            }

            if (!call.isIgnored()) {
                isAllIgnored = false;
                break;
            }
        }

        return isAllIgnored;
    }

    /**
     * Closes this page only while a NewCall dial page exists; otherwise it does nothing.
     */
    private void resumeDial() {
        DialModel dialModel = (DialModel)callUiModel.getChild("NewCall");
        if (dialModel != null) {
            closeFeature(true);
        }
    }

    /**
     * Rebuilds the row's softkeys right away because getItemSoftkeys drops SK_IGNORE for ignored
     * calls.
     */
    private void ignoreCall(SessionItemModel session) {
        callUiModel.ignoreCall(session);
        session.setFeatureSet(getItemSoftkeys(session));
    }


    /**
     * Ignores each alerting call that is not ignored yet, then refreshes the page softkeys once at
     * the end.
     */
    public void ignoreAll() {
        for (int i = 0; i < getSize(); i++) {
            SessionItemModel call = (SessionItemModel)getListItem(i);
            if (call == null || !call.isAlerting()) {
                continue;
            }

            if (!call.isIgnored()) {
                ignoreCall(call);
            }
        }

        refreshSoftkeys();
    }

    /**
     * Moves the highlight to the most urgent remaining call, since an ignored call no longer wins
     * in findHighestPrioritySession.
     */
    private void updateIgnoredCall(boolean resumeDial) {
        int index = getSelectedIndex();
        int newIndex = findHighestPrioritySession();
        if (newIndex != index) {
            setSelectedIndex(newIndex);
        }
        setDynamicFeatures(getFeatures());
        notifyUpdateToView(18);

        if (resumeDial) {
            resumeDial();
        }
    }
    
    /**
     * A target-1 event with widget type 10 is a row button press. The same target with widget type
     * 0 selects the row and opens its call, unless voice feedback consumes the tap. Target 7 sets
     * the mode from the event value. Target 6 with widget type 8 enters input mode for FAC/CMC
     * when an input field exists and no edit is in progress. Any other event goes to the
     * superclass.
     */
    protected void invokeTouchFeature(TouchFeature feature, int params) {
        boolean handled = false;
        TouchEvent touchEvent = feature.getTouchEvent();
        int target = touchEvent.getTarget();

        if (target == 1) {
            if (touchEvent.getWidgetType() == 10) {
                handled = true;
                invokeListItemSoftkey(touchEvent.getIndex(),
                                      touchEvent.getFeatureId());
            } else if (touchEvent.getWidgetType() == 0) {
                handled = true;

                // Highlight stays the same after entering the same call by touch
                int index = feature.getTouchEvent().getIndex();
                
                setSelectedIndex(index);
                    /* ---> [VF] All Calls List Screen  <--- */
                if(DeviceInputCapabilities.supportsTouch()){
                    if(VF_Service.isEnabled()) {
                        String Text = getCallSessionTextVF(index);
                        if (VF_Service.check_key_voice_feedback(String.join(" ", Text)))
                            return;
                    }
                }
                // Passing false keeps this list page open after the call opens.
                openSelectedCall(false);
            }
        } else if (target == 7) {
            handled = true;
            setMode(touchEvent.getValue());
        } else if (target == 6
                   && touchEvent.getWidgetType() == 8) {
            handled = true;
            SLInputProxy proxy = SLInputProxy
                                 .getInstance(getApplicationProxy().getAppName());
            if (selectedSession.isFacCmcEnabled()
                && inputField != null && !proxy.isEditing()) {
                proxy.enterInputMode(inputField, this, getApplicationProxy());
            }
        }

        if (!handled) {
            super.invokeTouchFeature(feature, params);
        }
    }
    
    protected void invokeTextInputFeature(TextInputFeature feature,
                                          int params) {
        // Target 1 sends a BACKSPACE to the selected call before the superclass handles the event.
        if (feature.getTextInputEvent().getTarget() == 1) {
            ((SessionItemModel)getSelectedEntry()).getCallCommandProxy()
                .featureInvoked(CallControlFeature.BACKSPACE, params);
        }

        super.invokeTextInputFeature(feature, params);
    }

    /**
     * Unlike a row tap, this closes the list after opening the call.
     */
    public void performDefaultAction() {
        openSelectedCall(true);
    }

    /**
     * Works only on touch devices with at least one row. An alerting highlighted call is not
     * opened. Before opening, every alerting call is ignored.
     */
    private void openSelectedCall(boolean closeAfterOpen) {
        if (!DeviceInputCapabilities.supportsTouch() || getSize() == 0) {
            return;
        }

        // not opening call in alert status
        SessionItemModel session = (SessionItemModel)getSelectedEntry();
        if (session == null || session.isAlerting()) {
            return;
        }

        ignoreAll();

        CallUi.getCallUIModel().openCall(session, true);
        if (closeAfterOpen) {
            closeFeature(true);
        }
    }
    
    /**
     * Switches to the single-call view. If the call sits on another line, the filter and this
     * page's line are reset to 1. A pending dial page takes priority over opening the call, and
     * this page closes in both cases.
     */
    private void transform(SessionItemModel session) {
        if (session == null) {
            // no active session to transform, should never hit this statement
            closeFeature(false);
            return;
        }

        if (line != session.getLineInstance()) {
            callUiModel.setActiveFilter(1);
            line = 1;
        }

        if ((DialModel)callUiModel.getChild("NewCall") != null) {
            ((SLApplicationManager)SystemManager
                .getApplicationManager()).closeAllOtherApplications();
            resumeDial();
        } else {
            callUiModel.openCall(session, false, false);
        }
        closeFeature(false);
    }
    
    /**
     * On returning to this page, a single remaining call switches to the single-call view unless
     * single calls may stay in the list, and an empty list closes the page. Otherwise the
     * remembered selection is pushed back to callUiModel.
     */
    protected void resumeMe() {
        super.resumeMe();

        if (getSize() == 1 && !allowSingleCallInList()) {
            transform((SessionItemModel)getListItem(0));
            return;
        }
            
        if (getSize() == 0) {
            closeFeature(true);
        } else if (callUiModel.getSelectedSession() != selectedSession) {
            callUiModel.selectSessionItem(selectedSession);
        }
    }

    /**
     * When the page was not opened by the user, the selected session is marked as alerting;
     * setAlertingIndex ignores it if it is not alerting.
     */
    protected void activated(int params) {
        super.activated(params);
        startKeyEvents();
        if (!userInvoked) {
            setAlertingIndex(selectedSession);
        }
    }
    
    public void onInputStateChanged(boolean wasInputActive) {
        startKeyEvents();
    }
    
    protected void processKeyUpEvent(KeypadKey key) {
        CallUi.getCallUIModel().processKeyUpEvent(key);
    }

    protected void processKeyDownEvent(KeypadKey key) {
        CallUi.getCallUIModel().processKeyDownEvent(key);
    }
    
    protected int getLineInstance() {
        return line;
    }
    
    protected void showSession(SessionItemModel session) {
        if (session == null) {
            return;
        }

        boolean selectionChanged = (selectedSession != session);
        if (getList().get().indexOf(session) == -1
            && callUiModel.getSessions().containsKey(session.getCallNumber())) {
            setAllSessions();
        }
        if (getList().get().indexOf(session) == -1) {
            // should not happen
            return;
        }
        
        int index = getSelectedIndex();

        setSelectedSession(session);

        // refresh features when the session changed but the selected index stayed the same
        if (getSelectedIndex() == index && selectionChanged
            && !DeviceInputCapabilities.supportsTouch()) {
            setDynamicFeatures(getFeatures());
        }
    }

    protected void updateLine(int nline) {
        boolean lineNormalChanged = false;
        boolean isLineChangedToNormal = false;

        lineNormalChanged = (line == 1
                             && nline != 1);
        isLineChangedToNormal = (line != 1
                                         && nline == 1);
        line = nline;

        boolean isGrouped = isGroupedMode();
        IntegerProperty resultSetting = (IntegerProperty)Property.getProperty(
            "device.sessionui.allcallslistmode");
        boolean isNonGrouped = resultSetting.getValue() != MODE_GROUPED_BY_LINE;
        boolean isNonTouch = !DeviceInputCapabilities.supportsTouch();

        boolean refreshFeatures = isNonGrouped && isNonTouch && isLineChangedToNormal;
        if (refreshFeatures) {
            setSelectedIndex(findHighestPrioritySession());
        } else if (isGrouped) {
            LineItemModel line = callUiModel.getLine(nline);
            if (line == null) {
                return;
            }
            
            SessionItemModel highest = callUiModel.getLineMode()
                .findHighestPrioritySessionForAllCallsList(line);
            if (highest != null) {
                setSelectedSession(highest);
            }
        }
        
        if (isNonTouch && (lineNormalChanged || isLineChangedToNormal)) {
            setDynamicFeatures(getFeatures());
        }
    }

    protected void reselectLine() {
        if (line == 1) {
            return;
        }
            
        LineItemModel line = callUiModel.getLine(this.line);
        if (line.getSessionCount() > 0) {
            return;
        }
            
        IntegerProperty resultSetting = (IntegerProperty)Property.getProperty(
            "device.sessionui.allcallslistmode");
        boolean isNonGrouped = resultSetting.getValue() == MODE_SORTED_BY_TIME;
        boolean isNonTouch = !DeviceInputCapabilities.supportsTouch();

        int preAddedLines = ((isNonGrouped && isNonTouch) ? 2 : 1);
        int count = DeviceLines.getAvailableLines();
        for (int i = preAddedLines; i <= count; i++) {
            line = callUiModel.getLine(i);
            if (line != null 
                    && line.isNormalLine()
                    && line.getSessionCount() > 0) {
                // A line is chosen as the active filter when the application has focus, and only
                // selected otherwise.
                if (getApplicationProxy().isAppInFocus()) {
                    callUiModel.setActiveFilter(i);
                } else {
                    callUiModel.selectLine(i);
                }
                this.line = i;

                if (i > DeviceLines.getLineCount() && kemProxy != null) {
                    // Need to activate KEM line by UI logic 
                    int kemLine = 0;
                    int page = 0;
                    int pos = 0;
                    kemLine = i - DeviceLines.getLineCount();
                    page = (kemLine - 1) / KEMCapabilities.getMaxLines();
                    pos = (kemLine - page * KEMCapabilities.getMaxLines() - 1) 
                        / KEMCapabilities.getLinesPerPage() + 1;
                    kemProxy.pressPageKey(page, pos);

                    // Only activate the background line
                    if (!getApplicationProxy().isAppInFocus()) {
                        kemProxy.pressFeatureKey(i);
                    }
                }
                return;
            }
        }
                
        callUiModel.selectLine(1);
        this.line = 1;
    }
    
    public SessionItemModel getSessionItem() {
        return (SessionItemModel)getSelectedEntry();
    }
    
    public boolean containsSession(int callNumber) {
        for (int i = 0; i < getSize(); i++) {
            // use getListItem instead of find
            // to access underlying data source
            SessionItemModel session = (SessionItemModel)getListItem(i);
            if (session != null && session.getCallNumber() == callNumber) {
                return true;
            }
        }

        return false;
    }
    
    /**
     * Line-select style keeps a single remaining call in the list. removeSession and resumeMe
     * switch to the single-call view only when this returns false.
     */
    protected boolean allowSingleCallInList() {
        return DeviceOtherCapabilities.isLineSelectStyle();
    }

    /**
     * Compares each session's current state, private flag, combined flag and GCID against their
     * previous values. A combined-related change only sets a flag for sessionListFiltered. A row
     * that turns private or inactive is removed. Any other row is updated in place. A call missing
     * from the list may become sessionToBeAdded.
     */
    public void callFeatureChanged(int callNumber, CallFeature feature) {
        SessionItemModel session = CallUi.getCallUIModel().getSession(callNumber);

        int newState = feature.getState();
        int oldState = session.getPrevCallState();
        boolean newHasCombined = session.isPrivate();
        boolean oldHasCombined = session.isPrevPrivate();
        boolean newIsCombined = session.isCombined();
        boolean oldIsCombined = session.isPrevCombined();
        String newGcid = session.getGCID();
        String oldGcid = session.getPrevGCID();

        int index = indexOfSessionByCallNumber(callNumber);
        debug("callFeatureChanged", "index=" + index 
              + ", callNumber=" + callNumber + ", state=" + newState + ", GCID=" + session.getGCID());

        // A GCID change counts only when both the old and new values are non-empty. Example: "a"
        // to "b" counts, "" to "b" does not.
        if ((newIsCombined && (newState != oldState || (newHasCombined != oldHasCombined)))
            || (newIsCombined != oldIsCombined)
            || (!oldGcid.isEmpty() && !newGcid.isEmpty() && !newGcid.equals(oldGcid))) {
            isCombinedSessionChanged = true;
            return;
        }

        if (index >= 0) {
            if (newHasCombined || newState == CallControlState.INACTIVE.getId()) {
                removeSession(index);
                return;
            } 

            session.setIndex(index);
            updateListItem(index);            
            // A FAC/CMC call gets a fresh input field at its row and becomes selected, so the code
            // can be typed there.
            if (session.isFacCmcEnabled()) {
                callUiModel.selectSessionItem(session);

                // switch to input mode for FAC/CMC
                inputField = new InputItemModel("", index, "a", 
                                                "password|n", "");
                setSelectedIndex(index);
                setDynamicFeatures(getFeatures());
            }

            // The remaining steps run only on a real state change. The incoming-call announcement
            // stops when the call connects, or when the announced call becomes remote-connected.
            if (oldState != newState) { 
                if (session.becomeConnected()) {
                    if (!DeviceInputCapabilities.supportsTouch()) {
                        callUiModel.selectSessionItem(session);
                        setDynamicFeatures(getFeatures());
                    }
                }

                if (session.isAlerting() 
                    && DeviceInputCapabilities.supportsTouch()) {
                    setDynamicFeatures(getFeatures());
                }

                updateAllSessionsSoftkey(false);
                resetCallStateFlags();

                if (session.becomeConnected()
                    || (session.becomeRemoteConnected()
                        && session.getCallNumber() == vf_currentCallNumber)) {
                    stopIncomingCallVF();
                    vf_currentCallNumber = 0;
                }
            }
        } else {
            // CallReorder/Barge Case
            if (session.becomeReorderState()) {
                sessionToBeAdded = session;
            } else if (!newHasCombined
                       && newState != CallControlState.INACTIVE.getId()
                       && !session.isOffhookDialing()) {
                // for any call alerting (outgoing, ringin, barge)
                sessionToBeAdded = session;
            }
        }
    }

    /**
     * Row softkeys are refreshed for every event. Page softkeys are rebuilt only when the event
     * belongs to the highlighted call.
     */
    public void selectFeatureSet(int callNumber, Feature[] softkeys) {
        updateAllSessionsSoftkey(true);

        SessionItemModel session = (SessionItemModel)getSelectedEntry();
        if (session == null) {
            return;
        }
        
        if (callNumber != session.getCallNumber()) {
            // softkeys of other sessions are not shown here
            return;
        }

        setDynamicFeatures(getFeatures());
    }

    /**
     * The flag is ignored. Every close goes through removeMe, which stops any caller ID speech
     * first.
     */
    public void closeFeature(boolean flag) {
        removeMe();
    }

    /**
     * Applies what callFeatureChanged recorded. A pending session causes a rebuild and selection,
     * plus a caller ID announcement if it is ringing. A combined change rebuilds the list or, with
     * one or no calls left, switches to the single-call view or closes the page and returns early.
     */
    public void sessionListFiltered(int type) {
        if (sessionToBeAdded != null) {
            setAllSessions();
            if (DeviceInputCapabilities.supportsTouch()) {
                setDynamicFeatures(getFeatures());
                setAlertingIndex(sessionToBeAdded);
            }
            if (sessionToBeAdded.isAlerting()
                || sessionToBeAdded.becomeConnected()
                || sessionToBeAdded.isNewOutgoingCall()
                || sessionToBeAdded.becomeReorderState()) {
                setSelectedSession(sessionToBeAdded);
            }
            if (sessionToBeAdded.getCallState() == CallControlState.RINGIN.getId()
                && VF_Service.isEnabled()) {
                callerIDAnnouncement();
            }
            sessionToBeAdded = null;
        } else if (isCombinedSessionChanged) {
            // The flag is cleared only when the list is rebuilt; the other two branches close this
            // page.
            debug("sessionListFiltered", "isCombinedSessionChanged=true");
            int size = callUiModel.getAllSessionList().size();           
            if (size == 1) {
                transform((SessionItemModel)callUiModel.getAllSessionList().get(0));
                return;
            } else if (size == 0) {
                closeFeature(false);
                return;
            } else {
                setAllSessions();
                isCombinedSessionChanged = false;
            }
        }

        // Runs after either branch, but not after the early returns above.
        if (reselectLine) {
            reselectLine();
            reselectLine = false;
        }
    }
    
    public boolean sessionKeyEvent(int keyId, int direction) {
        return false;
    }
    
    public boolean callControlKeyEvent(int keyId) {
        return false;
    }
    
    public void oneSecondTick() {
        notifyUpdateToView(14);
    }

    /**
     * The highlight flag is the opposite of whether an alert is showing.
     */
    public void alertShowing(boolean showing) {
        if (showing) {
            highlited = false;
        } else {
            highlited = true;
        }
    }
    
    /**
     * Only these three property names trigger a refresh, and listeners exist only on non-touch
     * devices.
     */
    public void propertyChanged(Property property) {
        if (property.getName().equals("device.settings.config.sipprofile.sipcallfeatures.dndcontrol") 
            || property.getName().equals("device.settings.config.sipprofile.sipcallfeatures.hlog") 
            || property.getName().equals("device.sessionui.availablelines")) {
           refreshSoftkeys();           
        }
    }

    public void propertyAdded(Property property) {
    }

    public void propertyRemoved(Property property) {
    }

    /**
     * Skipped while the application lacks focus or a child page sits on top, so softkeys are not
     * changed underneath another view.
     */
    private void refreshSoftkeys() {
        if (!getApplicationProxy().isAppInFocus()) {
            return;
        }

        if (hasChildren()) {
            return;
        }
        
        setDynamicFeatures(getFeatures());        
    }

    /**
     * Stops caller ID speech before the page is removed.
     */
    protected void removeMe() {
        stopIncomingCallVF();
        super.removeMe();
    }

    // ***************[VF] All Calls List Screen start*******************************
    @Override
    protected Collection getTitleVF() {
        ArrayList list = new ArrayList();

        list.add(getLabel());

        return list;
    }

    @Override
    public void onSetSelectedIndexVF(ListItemModel item){
        if (sessionToBeAdded != null && sessionToBeAdded.getCallState() == CallControlState.RINGIN.getId())
           return;
        super.onSetSelectedIndexVF(item);
    }

    @Override
    public void announceWindowInformation() {
        SessionItemModel session = (SessionItemModel)getSelectedEntry();

        // VF_Service caller ID announcement
        if (session != null && session.getCallState() == CallControlState.RINGIN.getId()) {
            if(VF_Service.isEnabled()){
                callerIDAnnouncement();
            }
        } else {
            super.announceWindowInformation();
        }
    }

    /* [VF] All Call List Screen using TTS for all call listed party name/number */
    private UInt64 vf_handle   = new UInt64(0);
    /**
     * Call number of the announced call. callFeatureChanged resets it to 0 when the announcement
     * stops.
     */
    private int vf_currentCallNumber = 0;
    private ArrayList callerIDLabel = new ArrayList(); // caller ID for alerting (screen and flipping phone)
    /**
     * Start time of the current announcement. handleDbusSignal repeats the speech only once more
     * than CALLER_ID_TIMER_INTERVAL has passed since then.
     */
    private long initialCallerIdTime = 0;
    private int callerIDAnnouncementCounter = 0;
    /**
     * The timer's speech counts once and each repeat adds one. With a limit of 2 the caller ID is
     * spoken at most twice per announcement.
     */
    private static final int callerIDAnnouncementMaxLimit = 2;
    // caller ID announcement timer
    protected Timer callerIDTimer = null;
    protected ITimerListener.Proxy callerIDTimerProxy;
    private static final String CALLER_ID_TIMER = "timer_caller_id";
    private static final long CALLER_ID_TIMER_INTERVAL = 1500L;
    /**
     * The listener only passes the fired timer to handleCallerIDTimerFired, synchronized on the
     * listener object itself.
     */
    private ITimerListener callerIDTimerLister = new ITimerListener() {
        public void timerFired(Timer timer) {
            synchronized (this) {
                AllCallsListModel.this.handleCallerIDTimerFired(timer);
            }
        }

        public void timerCanceled(Timer timer) {
        }
    };

    /* Caller ID announcement */
    public void callerIDAnnouncement() {
        // Rebuilds the speech parts: a phrase first, then the caller. A label equal to the
        // directory number is split into single characters, so "1234" becomes "1", "2", "3", "4".
        // The speech itself starts when the timer fires after CALLER_ID_TIMER_INTERVAL.
        callerIDLabel.clear();
        
        // caller ID label is part of TTS Announcement (timer)
        initialCallerIdTime = System.currentTimeMillis();
        
        String tag_incoming_call = PhraseTags.getPhraseText(3921);           
        callerIDLabel.add(tag_incoming_call);
                
        SessionItemModel session = (SessionItemModel)getSelectedEntry();
        vf_currentCallNumber = session.getCallNumber();
                   
        // read party name or number for ID label 
        String sessionLabel = session.getPrimaryLabel();
        if (null != sessionLabel && sessionLabel.length() > 0) {
            if (sessionLabel.equals(session.getDirectoryNumber())) {
                // number needs to be read separately
                char[] list = sessionLabel.toCharArray();
                for (int i = 0; i < list.length; i++) {
                    callerIDLabel.add(Character.toString(list[i]));
                }
            } else {
                // party name like "Someone External"
                callerIDLabel.add(sessionLabel);
            }
        }
               
        // Start New Timer 
        callerIDAnnouncementCounter = 0;
        callerIDTimerProxy = (ITimerListener.Proxy)proxy
            .subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(
            callerIDTimerLister));
        // The first announcement creates the timer; later ones rearm it with the same interval.
        if (callerIDTimer == null) {
            callerIDTimer = new Timer(callerIDTimerProxy, 
                                      CALLER_ID_TIMER_INTERVAL, 
                                      1,  
                                      CALLER_ID_TIMER);
        } else {
            callerIDTimer.setInterval(CALLER_ID_TIMER_INTERVAL, 
                                      1);                
        }
    }
    
    /**
     * Only the caller ID timer is handled. The ringer volume is switched for voice feedback before
     * speaking, and the returned handle is kept so the speech can be stopped.
     */
    public void handleCallerIDTimerFired(Timer timer) {
        if (timer.timerName.equals(CALLER_ID_TIMER)) {
            debug("handleCallerIDTimerFired", "Calls VF_Service for caller ID announcement");

            updateRingerVolumeVF(true);

            vf_handle 
                = VF_Service.vf_doTTS((String[])callerIDLabel.toArray(
                                      new String[callerIDLabel.size()]),
                                      0, 0, 0, getVFStringParams());

            callerIDAnnouncementCounter++;
        }
    }
        
    /**
     * Repeats the caller ID on a zero result while the delay has passed and the counter is below
     * the limit. Once the delay has passed and the limit is reached, the ringer volume is
     * restored. Example: the timer speech sets the counter to 1, the first signal repeats and sets
     * 2, the next signal restores the ringer.
     */
    public void handleDbusSignal(int resultCode) {
        if (VF_Service.isEnabled()) {
            if (System.currentTimeMillis() - initialCallerIdTime > CALLER_ID_TIMER_INTERVAL
                && callerIDAnnouncementCounter < callerIDAnnouncementMaxLimit) {
                if (resultCode == 0) {
                    debug("handleDbusSignal", "Repeat caller ID announcement");
                    vf_handle 
                        = VF_Service.vf_doTTS((String[])callerIDLabel.toArray(
                                              new String[callerIDLabel.size()]),
                                              0, 0, 0, getVFStringParams());
                    callerIDAnnouncementCounter++;
                } else {
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.traceInterface.info(getClass().getName(),
                                                          "handleDbusSignal",
                                                          "Invalid resultCode - "
                                                          + resultCode);
                    }
                }
            } else {
                updateRingerVolumeVF(false);
            }
        }
    }
    
    /**
     * Skipped when no MediaControlUI instance exists.
     */
    private void updateRingerVolumeVF(boolean ringing) {
        MediaControlUI mediaControlUI = MediaControlUI.getInstance();
        if (mediaControlUI != null) {
            mediaControlUI.updateRingerVolumeVF(ringing);
        }
    }
    
    // Stop incoming call announcement
    private void stopIncomingCallVF() {
        if (VF_Service.isEnabled()) {
            if (vf_handle.longValue() != 0) {
                debug("stopIncomingCallVF", "Calls VF_Service to stop TTS");
                VF_Service.vf_stopTTS(vf_handle, 0, 0);
                vf_handle = new UInt64(0);
            }
            callerIDLabel.clear();
        }
    }
   
    // ***************[VF] All Calls List Screen <END> **********************************************
   
    private String getCallSessionTextVF(int index) {
        Collection sessionText;
        StringBuffer sessionString = new StringBuffer();
        ArrayList list = new ArrayList();
        
        sessionText = getSelectedItemVF(index);
        if (sessionText == null || sessionText.isEmpty())
            return sessionString.toString();
        
        list.addAll(sessionText);
        return String.join(" ", (String[])list.toArray(new String[list.size()]));
    }

    /**
     * Speaks the button label, the fixed phrase and the row's caller info. The Answer label is
     * recomputed so it matches the row button. Returns true when voice feedback consumed the
     * press, and the caller then stops.
     */
    protected boolean doVFOnListItemSoftkey(int index, Feature action){
        if(VF_Service.isEnabled()) {
            String phraseText = action.getLabel();

            if (action.getSkFeatureId().equals("SK_ANSWER")) {
                phraseText = PhraseTags.getPhraseText(getPhraseTagForAnswer());
            }         

            ArrayList list = new ArrayList();
            list.add(phraseText);
            list.add("button for call with");  
            list.add(((SessionItemModel)getListItem(index)).getCallerInfoVF());         
            if (VF_Service.check_key_voice_feedback(String.join(" ", list)))
                return true;
        }
        return false;
    }

    private void debug(String method, String message) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(), method, message);
        }
    }
    
    
    /**
     * Acts only in line-select style. SELECT with params 2 answers the highlighted alerting call
     * and marks it as answering first.
     */
    protected void invokeNavigationFeature(Feature feature, int params) {
        if (!DeviceOtherCapabilities.isLineSelectStyle()) {
            return;
        }

        SessionItemModel session = (SessionItemModel)getSelectedEntry();
        if (session != null && session.isAlerting() 
            && ((NavigationFeature)feature).getKey() == NavigationKey.SELECT
            && params == 2) {
            session.setAnswering(true);
            CallUi.getCallUIModel().getSessionHandler()
                .invokeSessionFeature(CallControlFeature.ANSWER, params, session);
        }
    }
}
