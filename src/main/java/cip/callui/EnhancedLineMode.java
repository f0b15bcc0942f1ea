/*
 * Presents each phone line as its own call list. Key presses go to a line-key manager, and call
 * feature change events are turned into per-line session counts, top sessions, priorities and
 * focus changes on the shared call UI model. Intercom lines take a short path that sets their
 * single session directly. Other lines rebuild a filtered session map, pick the best session whose
 * privacy is not full, and report line state. When the model uses an all-calls list, sessions are
 * pooled into this mode's own map and list instead of each line's filtered map.
 */
package cip.callui;

import cip.app.Feature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallType;
import cip.callagent.PrivacySetting;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.comp.SLInputProxy;
import cip.l10n.KateProperty;
import cip.logger.Level;
import cip.userio.KeyAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EnhancedLineMode extends AbstractLineMode {

	/**
	 * Call number (Integer) to session, shared by all lines. It is handed to the filter in
	 * all-calls mode and receives copies of each filtered line's entries otherwise; this class
	 * clears it only in dispose.
	 */
	private Map allSessions = null;

	/**
	 * Rebuilt from scratch on each generateAllSessionsList call, so it reflects only the map
	 * filtered last: the pooled map in all-calls mode, or one line's map otherwise.
	 */
	private List allSessionList = null;

	public EnhancedLineMode(CallUiModel model) {
		super(model);
		// Wrapped as a synchronized map because filterSessionOfLine locks the map it works on, and
		// this map is one of them.
		allSessions = Collections.synchronizedMap(new LinkedHashMap());
		allSessionList = new ArrayList();
	}

	public void initialize() {
	}

	public void dispose() {
		allSessions.clear();
		allSessionList.clear();
	}

	public void processLineKey(int lineSelectId, KeyAction action) {
		// Line keys are ignored unless the model reports registered or preserved state.
		if (!callUiModel.isRegOrPreserve()) {
			return;
		}
		LineKeyManager.getInstance().doLineKey(lineSelectId, action);
	}

	public void processSessionKey(int indexOnPage, KeyAction action) {
		int lineSelectId = 0 + indexOnPage;
		processLineKey(lineSelectId, action);
	}

	public void performDefaultAction() {
	}

	public void invokeLineFeature(Feature feature, int lineSelectId) {
		// Backspace is applied to the model first; the feature is still passed to the base class
		// afterwards.
		if (feature.equals(CallControlFeature.BACKSPACE))
			callUiModel.backspace();

		super.invokeLineFeature(feature, lineSelectId);

	}

	public SessionItemModel getSelectedSession() {
		SessionItemModel sessionModel = null;
		Map lines = callUiModel.getLinesMap();

		// The active filter doubles as the selected line id; 0 means all calls, so no session is
		// returned for it.
		Integer lineSelectId = new Integer(callUiModel.getActiveFilter());
		debug("getSelectedSession", "lineSelectId:" + lineSelectId);

		if (lineSelectId.intValue() > 0) { // 0:All Calls 1~:various lines
			LineItemModel line = (LineItemModel)(lines.get(lineSelectId));
			if (line != null) {
				sessionModel = line.getTopSession();
			}
		}
		return sessionModel;
	}

	public SessionItemModel getTopSession(int lineInstance) {
		SessionItemModel sessionModel = null;
		Map lines = callUiModel.getLinesMap();

		// Lines are keyed by Integer line instance; an unknown instance yields null.
		LineItemModel line = (LineItemModel)(lines.get(new Integer(lineInstance)));
		debug("getTopSession", "lineInstance:" + lineInstance);
		if (line != null) {
			sessionModel = line.getTopSession();
		}
		return sessionModel;
	}

	public void setSelectedIndex(int indexOnPage) {
	}

	public void selectSession(SessionItemModel session) {
	}

	public boolean isSessionVisible(SessionItemModel session, boolean checkAll) {
		return true;
	}

	public void updateSession(CallNumberHandle handle, boolean callStateChange) {
		SessionItemModel selectedSession = callUiModel.getSelectedSession();
		SessionItemModel topSession = getTopSession(handle.getLineInstance());

		if (selectedSession != null) {
			// Softkeys are refreshed only for the selected call, and only when a state change
			// leaves it off-hook, or when the simplified new call feature is on and fewer than 2
			// digits are dialed, e.g. "5" after a backspace.
			if (selectedSession.getCallNumber() == handle.callNumber.intValue()) {
				if (callStateChange && (selectedSession.getCallState() == CallControlState.OFFHOOK.getId())) {
					callUiModel.refreshSoftkeys();
				}
				else if (callUiModel.isSimplifiedNewCallEnabled() &&  // SNF on this phone
							(selectedSession.getDirectoryNumber().length() < 2)) // still on quick dialing
				{
					callUiModel.refreshSoftkeys(); // such as after dial backspace, or select Edit,
				}
			}
		}

		// Recording state is read before and after the refresh so that a toggle can be detected.
		if ((topSession != null) && (topSession.getCallNumber() == handle.callNumber.intValue())) {
			boolean wasRec = topSession.isRecording();
			topSession.refreshRecording();
			boolean isRec = topSession.isRecording();

			// Instances within the device line count get a full line update. Higher instances only
			// refresh their KEM feature key when recording toggled or the call is preserved.
			if (handle.getLineInstance() <= DeviceLines.getLineCount()) {
				callUiModel.updateLine(handle.getLineInstance(), false);
			}
			else {
				if ((wasRec != isRec) || topSession.isPreservedCall()) {
					LineItemModel lineItem = callUiModel.getLine(handle.getLineInstance());
					callUiModel.updateKEMFeatureKey(lineItem);
				}
			}
		}
	}

	public Map getSessions() {
		return allSessions;
	}

	public List getAllSessionList() {
		return allSessionList;
	}

	public boolean containsCallSession(int callNumber) {
		return false;
	}

	/**
	 * The phone counts as idle only when no line has a top session; the first line found with one
	 * ends the scan. The lines map is locked while it is iterated.
	 */
	private void setPhoneIdleStatus() {
		boolean idle = true;
		Map lines = callUiModel.getLinesMap();

		synchronized (lines) {
			for (Iterator i = lines.entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry)i.next();
				LineItemModel lineItem = (LineItemModel)e.getValue();
				if (lineItem != null && lineItem.getTopSession() != null) {
					idle = false;
					break;
				}
			}
		}
		callUiModel.setPhoneIdle(idle);
	}

	/**
	 * An intercom line holds at most one session, so the count is set to 0 or 1 directly. Both
	 * priorities are computed with the intercom flag set.
	 */
	private void updateIntercomState(SessionItemModel sessionItem) {

		int lineInstance = sessionItem.getLineInstance();
		LineItemModel line = callUiModel.getLine(lineInstance);
		int priority = getCallPriority(sessionItem, true);
		int ledState = getLedPriority(sessionItem, true);

		if ((sessionItem.getCallState() == CallControlState.WHISPER.getId()) || (sessionItem.getCallState() == CallControlState.CONNECTED.getId())
					|| (sessionItem.getCallState() == CallControlState.INACTIVE.getId())) {
			callUiModel.setActiveFilter(1); // defaults to main line
		}

		if (sessionItem.getCallState() == CallControlState.INACTIVE.getId()) {
			line.setTopSessionInfo(null);
			line.setSessionCount(0);
			line.setSelectedSession(null);
		}
		else {
			line.setTopSessionInfo(sessionItem);
			line.setSessionCount(1);
			line.setSelectedSession(sessionItem);
		}

		// The intercom is marked secure only for a secured session that is whispering or
		// connected.
		line.setSecureIntercom((sessionItem.isSecured())
									&& ((sessionItem.getCallState() == CallControlState.WHISPER.getId()) || (sessionItem.getCallState() == CallControlState.CONNECTED.getId()))
									? true : false);

		// An off-hook session whose previous state id is not above the off-hook id skips the line
		// state notification.
		if ((sessionItem.getCallState() == CallControlState.OFFHOOK.getId())
					&& (sessionItem.getPrevCallState() <= CallControlState.OFFHOOK.getId())) {
			return;
		}

		debug("updateIntercomState", "instance: " + lineInstance + ", callPriority: " + priority + ", ledPriority: " + ledState);
		callUiModel.notifyLineState(lineInstance, priority, ledState);
		return;
	}

	public void callFeatureChanged(CallNumberHandle handle) {

		// Events for call numbers the model has no session for are ignored.
		SessionItemModel sessionItem = callUiModel.getSession(handle.callNumber);

		if (sessionItem != null) {
			int lineInstance = sessionItem.getLineInstance();
			LineItemModel line = callUiModel.getLine(lineInstance);

			// On non-intercom lines, filtering runs before focus handling because processLineFocus
			// reads the session count that filterSessionOfLine sets.
			if (line.isIntercomLine()) {
				updateIntercomState(sessionItem);
			}
			else {
				filterSession(line, sessionItem);
				processLineFocus(line, sessionItem);
			}

			// Focus is forced to LINE unless the simplified model is on-hook dialing or the
			// selected session is in simplified dialing.
			if (((null == callUiModel.getSimplifiedCallModel()) || (!callUiModel.getSimplifiedCallModel().isOnHookDialing())) && ((null == getSelectedSession()) || (!getSelectedSession()
																																																												.isSimplifiedDialing()))) {
				if (!callUiModel.getFocusElement().equals("LINE")) {
					setFocusElement("LINE");
				}
			}

			// Once the line state is updated, idle status, ringer need, softkeys and child views
			// are refreshed in that order.
			setPhoneIdleStatus();
			callUiModel.refreshNeedRinger();
			callUiModel.refreshSoftkeys();
			callUiModel.sendFilteredEventToChildren(lineInstance);
		}
	}

	private void processLineFocus(LineItemModel line, SessionItemModel sessionItem) {
		// Focus is never moved in all-calls mode.
		if (callUiModel.useAllCallsList()) {
			return;
		}
		int lineInstance = line.getIndex() + 1;

		if (line.getSessionCount() >= 1) {
			if (((null == callUiModel.getSimplifiedCallModel()) || (!callUiModel.getSimplifiedCallModel().isOnHookDialing()))
						&& (!callUiModel.getCallUiChildManager().hasOnhookChild())) {
				LineItemModel activeLine = null;

				if (callUiModel.getActiveFilter() > 0) {
					activeLine = callUiModel.getLine(callUiModel.getActiveFilter());
				}

				// An alerting session takes the active filter only when the currently active line
				// is missing or empty. It also requires that there is no on-hook dialing and no
				// on-hook child.
				if (((activeLine == null) || (activeLine.getSessionCount() == 0)) && sessionItem.isAlerting()) {
					callUiModel.setActiveFilter(lineInstance);
				}
			}
		}
		else if (line.getSessionCount() == 0
					&& !callUiModel.getCallUiChildManager().hasOnhookChild()
					&& (sessionItem.getCallState() != CallControlState.OFFHOOK.getId())
					&& (callUiModel.getActiveFilter() == lineInstance) && !callUiModel.isEmbraceOffHookDisplaying()) {
			callUiModel.setActiveFilter(1);
		}
	}

	public void filterList() {
		callUiModel.refreshSoftkeys();
	}

	private void filterSession(LineItemModel line, SessionItemModel sessionItem) {
		int lineInstance = line.getIndex() + 1;

		if (callUiModel.isAllCallsOnPrimary() && lineInstance != 1) {
			filterSessionOfLine(line, sessionItem);
			filterSessionOfLine(callUiModel.getLine(1), sessionItem);
		}
		else {
			filterSessionOfLine(line, sessionItem);
		}
	}

	private void filterSessionOfLine(LineItemModel line, SessionItemModel sessionItem) {
		Map sessions = null;
		if (callUiModel.useAllCallsList()) // non-enhanced, put everything in allSessions containers
		{
			sessions = allSessions;
		}
		else {
			sessions = line.getFilteredSessionsMap();
		}

		SessionItemModel lineTopSession = null;
		int lineInstance = line.getIndex() + 1;
		CallSessionFilter sessionFilter = new CallSessionFilter();

		synchronized (sessions) {
			// The filter fills the target map from the model's full session list and reports the
			// line's session count and filter priority, which is later sent as the LED value.
			sessionFilter.filterEnhancedLineSessionList(lineInstance, callUiModel.getLineListModel().getAllSessions(), sessions);
		}

		line.setSessionCount(sessionFilter.sessionCountOfLine);
		lineTopSession = null;
		synchronized (sessions) {
			// The top session is chosen under the same lock so that the map cannot change between
			// filtering and selection.
			lineTopSession = findHighestPrioritySession(sessions, line);
		}

		line.setTopSessionInfo(lineTopSession);
		int filterPriority = sessionFilter.filterPriority;
		int priority;
		synchronized (sessions) {
			generateAllSessionsList(sessions);
		}

		// The previous priority lets some dialing states keep the line's current priority instead
		// of jumping to a new one.
		int previousPriority = line.getStatePriority();

		if (lineTopSession != null) {
			if (lineTopSession.isPrivate()) {
				// Private top sessions get 20, the same value used when there is no top session
				// and as the starting bound in findHighestPrioritySession.
				priority = 20;
			}
			else if (lineInstance <= DeviceLines.getLineCount() && lineTopSession.getCallState() == CallControlState.OFFHOOK.getId() &&
						!lineTopSession.isInReorderState() && !lineTopSession.isDialingTimeout() && lineTopSession.getPrevCallState() != CallControlState.OFFHOOK.getId()
						&& lineTopSession.getCallFeature().getCallType().getId().equals(CallType.OUTBOUND.getId()) && !lineTopSession.isWaitingForDigits()) {
				// The priority is held for a fresh outbound off-hook on a device line that is not
				// in reorder or dialing timeout, was not already off-hook and is not waiting for
				// digits.
				priority = previousPriority;
			}

			// single-line NT mode: keep the idle priority until dialing takes over
			else if (callUiModel.isSingleLineModeNT() && lineInstance == 1 && lineTopSession.getCallFeature().getCallType().getId().equals(CallType.OUTBOUND.getId()) &&
						!lineTopSession.isSharedCall() && lineTopSession.getCallState() == CallControlState.OFFHOOK.getId() && !lineTopSession.isInReorderState() &&
						!lineTopSession.isDialingTimeout() && previousPriority == 20) {
				priority = previousPriority;
			}
			else {
				// In every other case the priority comes from the session's call state.
				priority = getCallPriority(lineTopSession, line.isIntercomLine());
			}

		}
		else {
			priority = 20;
		}
		callUiModel.notifyLineState(lineInstance, priority, filterPriority);
	}

	private void generateAllSessionsList(Map sessions) {
		// The list is cleared first, so it never keeps sessions from an earlier call.
		allSessionList.clear();
		for (Iterator iterator = sessions.entrySet().iterator(); iterator.hasNext(); ) {
			Map.Entry e = (Map.Entry)iterator.next();
			Integer callNumber = (Integer)e.getKey();
			SessionItemModel session = (SessionItemModel)e.getValue();
			if (callUiModel.useAllCallsList()) {
				// skip calls that are still being dialed
				if (!session.isOffhookDialing()) {
					allSessionList.add(session);
				}
			}
			else {
				// In per-line mode each entry is also copied into allSessions under its call
				// number, so that map accumulates sessions across lines while the list holds only
				// this line's sessions.
				allSessions.put(callNumber, session);
				allSessionList.add(session);
			}
		}
	}

	/**
	 * The mapping depends on call state, intercom flag, video availability and preserved status.
	 */
	private int getCallPriority(SessionItemModel session, boolean isIntercom) {
		return SimpleFilterState.mapCallStateToCallPriority(session.getCallState(), isIntercom, session.getCallFeature().getVideoAvail(), session.isPreservedCall());
	}

	private int getLedPriority(SessionItemModel session, boolean isIntercom) {
		boolean outbound = false;
		if (session.getCallFeature() != null) {
			// Outbound is tested by identity against the CallType constant; without a call feature
			// it stays false.
			outbound = session.getCallFeature().getCallType() == CallType.OUTBOUND;
		}
		return SimpleFilterState.mapCallStateToLedPriority(session.getCallState(), isIntercom, outbound, session.getCallFeature().getVideoAvail(), session.isPreservedCall());
	}

	/**
	 * A lower number means a higher priority. Only sessions whose privacy is not full, and whose
	 * priority is below 20, can become the top session.
	 */
	protected SessionItemModel findHighestPrioritySession(Map sessions, LineItemModel line) {
		int minP = 20;
		SessionItemModel top = null;
		for (Iterator i = sessions.values().iterator(); i.hasNext();) {

			SessionItemModel session = (SessionItemModel)i.next();
			// In all-calls mode the map holds every line, so sessions of other lines are skipped.
			if (callUiModel.useAllCallsList() && (session.getLineInstance() != (line.getIndex() + 1))) {
				continue;
			}
			// A session without a call feature counts as full privacy and is therefore skipped.
			PrivacySetting privacy = PrivacySetting.PRIVACY_FULL;
			CallFeature callFeature = session.getCallFeature();

			if (callFeature != null) {
				privacy = callFeature.getCallPrivacy();
			}
			if (privacy != PrivacySetting.PRIVACY_FULL) {
				int p = getCallPriority(session, line.isIntercomLine());
				// The strict comparison keeps the first session found on ties, except for ties at
				// 5 in per-line mode. There, two sessions held at times 100 and 250 resolve to the
				// one held at 250.
				if (p < minP) {
					minP = p;
					top = session;
				}
				else if (top != null && p == minP && minP == 5 && !callUiModel.useAllCallsList())
				{
					// on equal priority, prefer the most recently held or parked call
					if (top.getLastHeldOrParkTime() < session.getLastHeldOrParkTime()) {
						top = session;
					}
				}
			}
		}
		return top;
	}

	/**
	 * Works only in all-calls mode and returns null otherwise. The first alerting, non-ignored
	 * session returns at once. Failing that, the first connected session wins, then the first
	 * session whose privacy is not full.
	 */
	public SessionItemModel findHighestPrioritySessionForAllCallsList(LineItemModel line) {
		if (!callUiModel.useAllCallsList()) {
			return null;
		}
		SessionItemModel firstPrivateIdle = null;
		SessionItemModel firstIdle = null;

		for (Iterator i = allSessions.values().iterator(); i.hasNext();) {
			SessionItemModel session = (SessionItemModel)i.next();
			if (session.getLineInstance() != (line.getIndex() + 1)) {
				// only sessions of this line count
				continue;
			}
			PrivacySetting privacy = PrivacySetting.PRIVACY_FULL;
			CallFeature callFeature = session.getCallFeature();

			if (callFeature != null) {
				privacy = callFeature.getCallPrivacy();
			}
			if (privacy != PrivacySetting.PRIVACY_FULL) {
				if (firstPrivateIdle == null) {
					firstPrivateIdle = session;
				}
				if (session.isAlerting() && !session.isIgnored()) {
					return session;
				}
				else if (firstIdle == null && session.isConnected()) {
					firstIdle = session;
				}
			}
		}
		if (firstIdle != null) {
			return firstIdle;
		}
		else {
			return firstPrivateIdle;
		}
	}

	public void updateSessionsDuration() {
		callUiModel.notifyUpdateToView(1022);
	}

	/**
	 * Entering the input field enables it and starts input mode. Any other element leaves input
	 * mode first, then disables the field, clears its data and resets it to telephone input.
	 */
	public void setFocusElement(String focusElement) {
		callUiModel.setFocusElement(focusElement);
		if (focusElement.equals("INPUT_FIELD")) {
			callUiModel.getInputField().setEnabled(true);
			SLInputProxy.getInstance(callUiModel.getApplicationProxy().getAppName()).enterInputMode(callUiModel.getInputField(), callUiModel, callUiModel
						.getApplicationProxy());
		}
		else {
			SLInputProxy.getInstance(callUiModel.getApplicationProxy().getAppName()).escapeInputMode();
			callUiModel.getInputField().setEnabled(false);
			callUiModel.getInputField().setData("");
			callUiModel.getInputField().setInputMode(KateProperty.KATE_TELEPHONE);
		}
	}

	/**
	 * An intercom session qualifies whenever it is in simplified dialing. Other sessions also need
	 * the simplified new call feature to be enabled.
	 */
	public SessionItemModel getSimplifiedNewCall() {
		SessionItemModel simplifiedNewCall = null;
		SessionItemModel selectedSession = getSelectedSession();
		if (selectedSession != null) {
			boolean simplifiedNewCallEnabled = callUiModel.isSimplifiedNewCallEnabled();
			boolean isIntercomCall = selectedSession.isIntercomCall();
			boolean isSimplifiedDialing = selectedSession.isSimplifiedDialing();
			if (isIntercomCall && isSimplifiedDialing) { // simplified new call intercom
				simplifiedNewCall = selectedSession;
			}
			else if (simplifiedNewCallEnabled && isSimplifiedDialing) { // simplified new call outside intercom
				simplifiedNewCall = selectedSession;
			}
		}
		return simplifiedNewCall;
	}

	private void debug(String method, String msg) {
		if (TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(this.getClass().getName(), method, msg);

	}

	public Feature[] getFeatures() {
		// On-hook dialing in the input field returns its own masked set, which skips maskSoftKeys.
		if (callUiModel.getFocusElement().equals("INPUT_FIELD") && (null != callUiModel.getSimplifiedCallModel())) {
			if (callUiModel.getSimplifiedCallModel().isOnHookDialing()) {
				return callUiModel.getSimplifiedCallModel().getMaskedOnHookDialingFeatures();
			}
		}

		Feature[] features = null;
		boolean isMultiLinePhone = !callUiModel.isSingleLineOnPhone();

		// Touch phones with more than one line use the device feature set; all others use the home
		// set. Both are masked before they are returned.
		if (DeviceInputCapabilities.supportsTouch() && (isMultiLinePhone)) {
			features = callUiModel.getDeviceFeatureSet();
		}
		else {
			features = callUiModel.getHomeFeatureSet();
		}
		return callUiModel.maskSoftKeys(features);
	}
}
