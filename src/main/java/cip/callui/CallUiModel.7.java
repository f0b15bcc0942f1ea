package cip.callui;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.app.ISoftkeyChangedListener;
import cip.app.UriFeature;
import cip.app.XsiAppData;
import cip.base.HeadsetHelper;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.LineFeature;
import cip.callagent.PrivacySetting;
import cip.callhist.ICallHistoryListener;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.SLComponentModel;
import cip.l10n.PhraseTags;
import cip.msui.MediaControlUI;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sipcc.FeatureController;
import cip.sipcc.FeatureKeyHandler;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.JsonEncoder;
import cip.util.TimeFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class CallUiModel extends SLComponentModel
  implements IPropertyListener,
  IResourceListener,
  IFeatureListener,
  ISoftkeyChangedListener,
  ICallHistoryListener {
  protected final String curClassName = getClass().getName();
  private boolean useAllCallsList = true;
  private Timer dialingTimer = null;

  protected LineListModel lineListModel = null;
  protected AbstractLineMode lineMode = null;

  protected CallUiChildManager callUiChildManager = null;
  protected CallUiHelper callUiHelper = null;
  private ITimerListener.Proxy timerProxy;

  protected boolean isHoldEventPending = false;
  protected boolean isProvidDialTonefromReleaseKey = false;
  private SessionItemModel selectedSession = null;

  protected String processConfKey() {
    String result = null;
    
    //  vvm's trap call should not be allow to support Conference 
    if (isVvmTrapCallConnected() == true) {
      CallUiHelper.warn(curClassName,
        "processConfKey()",
        "VVM's trap call can't support to invoke conference.");
      return PhraseTags.getPhraseText(152);
    }
    
    if (CallUi.callFeaturesUnavailable()) {
      return PhraseTags.getPhraseText(152);
    }

    // a held call with cause 23 allows an early attended conference on a ringout call
    boolean existLocalHoldCall = false;
    List sessions = lineListModel.getSessionsByState(CallControlState.LOCALHOLD.getId());

    for (int i = 0; i < sessions.size(); i++) {
      if (((SessionItemModel)sessions.get(i)).getCallFeature().getCallCause() == 23) {
        existLocalHoldCall = true;
        break;
      }
    }

    // forward conference key event to children
    if (!callUiChildManager.sendCallControlKeyToChildren(0)) {
      // no child visible that can process this key...
      // send the key event to the object of appropriate call
      SessionItemModel sessionModel = null;

      // The session comes from the open single call screen, then the connected session, then the
      // ringout session.
      if (useAllCallsList) {
        SingleCallModel singleCallModel = (SingleCallModel)getChild("SingleCall");
        sessionModel = singleCallModel != null ? singleCallModel.getSessionItem() : null;

        if (sessionModel == null) {
          // first select cur connected session
          sessionModel = lineListModel.getConnectedSession();
        }

        if (sessionModel == null) {
          // if no connected session, choose ringout session
          sessionModel = lineListModel.getRingoutSession();
        }

      } else {
        sessionModel = getSelectedSession();
      }

      if (sessionModel != null) {
        // CCM mode 1, logged here as SRST, and CME both refuse conference on a ringout call, even
        // when the cause 23 hold call exists.
        if ((FeatureKeyHandler.getInstance().getCcmMode() == 1 ) &&
          (sessionModel.getCallState() == CallControlState.RINGOUT.getId())) {
          CallUiHelper.notice(curClassName, "processConfKey()", "SRST don't support early attend conference.");
          return PhraseTags.getPhraseText(152);
        }

        if (((FeatureController.isCME()) && (sessionModel.getCallState() == CallControlState.RINGOUT.getId()))) {
          CallUiHelper.notice(curClassName, "processConfKey()", "CME don't support early attend conference.");
          return PhraseTags.getPhraseText(152);
        }

        // A ringout call can join a conference only when some local hold call has cause 23; a
        // connected call always qualifies unless it is an intercom call.
        if ((sessionModel.getCallState() == CallControlState.CONNECTED.getId()) ||
          (existLocalHoldCall && (sessionModel.getCallState() == CallControlState.RINGOUT.getId()))) {

          if (sessionModel.isIntercomCall()) {
            CallUiHelper.notice(curClassName, "processConfKey()", "Intercom call can't support to invoke conference.");
            result = PhraseTags.getPhraseText(152);
          } else {
            sessionModel.getCallCommandProxy().featureInvoked(CallControlFeature.CONFERENCE, 0);
            AllCallsListModel allCallsListModel = (AllCallsListModel)getChild("AllCallsList");
            if (allCallsListModel != null) {
              allCallsListModel.showSession(sessionModel);
            }
          }
        } else {
          getNotifier().startToastNotification(new SLNotification(1, 3000, PhraseTags.getPhraseText(8354), "", 0x2, 0x3));
          result = PhraseTags.getPhraseText(152);
        }
      } else {
        result = PhraseTags.getPhraseText(152);
      }
    } else {
      result = PhraseTags.getPhraseText(152);
    }
    return result;
  }

  protected String processHoldKey() {
    String result = null;

    //  vvm's trap call should not be allow to hold
    if (isVvmTrapCallConnected() == true) {
      CallUiHelper.warn(curClassName,
        "processHoldKey()",
        "vvm's trap call can't be held.");
      return PhraseTags.getPhraseText(786);
    }

    SessionItemModel sessionModel = null;
    if (useAllCallsList) {

      SingleCallModel singleCallModel = (SingleCallModel)getChild("SingleCall");

      sessionModel = singleCallModel != null ? singleCallModel.getSessionItem() : null;

      // On non-touch devices the all calls list selection is used, but only while the app has
      // focus.
      if ((sessionModel == null) && !DeviceInputCapabilities.supportsTouch() &&
        getApplicationProxy().isAppInFocus()) {

        AllCallsListModel allCallsListModel = (AllCallsListModel)getChild("AllCallsList");

        sessionModel = allCallsListModel != null ? allCallsListModel.getSessionItem() : null;
      }

      if (sessionModel == null) {
        sessionModel = lineListModel.getConnectedSession();
      }

      if (sessionModel == null) {
        List sessions = lineListModel.getSessionsByState(CallControlState.LOCALHOLD.getId());
        if (sessions.size() == 1) {
          sessionModel = (SessionItemModel)sessions.get(0);
        } else if (sessions.size() > 1) {
          // With two or more locally held calls there is no way to tell which one to resume, so
          // only a toast is shown, the session stays null and the key returns phrase 786.
          SLNotification slNotify = new SLNotification(1, 5000,
            PhraseTags.getPhraseText(8353),
            "",
            2, 3);
          getNotifier().startToastNotification(slNotify);
        }
      }
    } else {
      sessionModel = getSelectedSession();
    }

    // A held call with no children open may still be resumed even when call features are
    // unavailable; every other hold press is refused in that case.
    if ((sessionModel != null) && !hasChildren()
      && ((sessionModel.getCallState() == CallControlState.LOCALHOLD.getId()) ||
      (sessionModel.getCallState() == CallControlState.REMOTEHOLD.getId()))) {
      // user intends to resume the held call, then do it
      CallUiHelper.debug(curClassName, "processHoldKey()", "User intends to resume the held call, then do it");
    } else
      if (CallUi.callFeaturesUnavailable()) {
        return PhraseTags.getPhraseText(786);
      }

    // Only one hold or resume is handled at a time; the flag is set before the key goes to
    // children and cleared after, so a hold key arriving while one is in flight is dropped with
    // phrase 786.
    if (isHoldEventPending) {
      CallUiHelper.warn(curClassName, "processHoldKey", "ignore the hold key since there is pending hold event");
      return PhraseTags.getPhraseText(786);
    }

    isHoldEventPending = true;

    // forward hold key event to child(ren)
    if (!hasChildren() || !callUiChildManager.sendCallControlKeyToChildren(2)) {
      // no child processed hold event, take the next step

      if ((sessionModel != null) && !sessionModel.isIntercomCall()) {
        int newState = sessionModel.getCallState();

        if (newState == CallControlState.CONNECTED.getId()) {
          // user hold the call
          sessionModel.getCallCommandProxy().featureInvoked(CallControlFeature.HOLD, 0);
          result = null;
        } else if ((newState == CallControlState.LOCALHOLD.getId()) ||
          (newState == CallControlState.REMOTEHOLD.getId()) ||
          (newState == CallControlState.PARKED.getId())) {
          // user resume the held call
          sessionModel.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
          result = null;
        } else {
          result = PhraseTags.getPhraseText(786);
        }

        AllCallsListModel allCallsListModel = (AllCallsListModel)getChild("AllCallsList");
        if (allCallsListModel != null) {
          allCallsListModel.showSession(sessionModel);
        }
      } else {
        CallUiHelper.debug(curClassName, "processHoldKey", "can't get any available call sessions");
        result = PhraseTags.getPhraseText(786);
      }
    }

    isHoldEventPending = false;

    return result;
  }

  protected String processReleaseKey() {
    String result = null;

    // forward endcall key event to children
    if (!callUiChildManager.sendCallControlKeyToChildren(3)) {
      List allCalls = lineListModel.getActiveSessions();

      if (allCalls.size() > 0) {
        Iterator sessionsIter = allCalls.iterator();
        SessionItemModel sessionModel;

        while (sessionsIter.hasNext()) {
          sessionModel = (SessionItemModel)sessionsIter.next();

          // Only the first session with a call feature, a command proxy and no full privacy is
          // ended; full-privacy sessions are skipped, and phrase 787 is returned if none
          // qualifies.
          if ((sessionModel.getCallFeature() != null) &&
            (sessionModel.getCallFeature().getCallPrivacy() != PrivacySetting.PRIVACY_FULL) &&
            (sessionModel.getCallCommandProxy() != null)) {

            // when dial tone from the release key is configured and calls are not preserved,
            // mark the call so that it is flagged as released with the release key
            if (((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.dialToneFromReleaseKey")).getValue() &&
              !callUiHelper.isCallPreservation() &&
              !sessionModel.isProvidDialTonefromReleaseKey()) {
              sessionModel.setProvidDialTonefromReleaseKey(true);
              isProvidDialTonefromReleaseKey = true;
            }

            sessionModel.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
            result = null;
            break;
          } else {
            result = PhraseTags.getPhraseText(787);
          }
        }
      } else {
        result = PhraseTags.getPhraseText(787);
      }
    } else {
      result = PhraseTags.getPhraseText(787);
    }

    return result;
  }

  protected void processHeadsetHoldKey() {
    if (HeadsetHelper.isCiscoHeadsetConnected()) {
      List sessions = getLineListModel().getAllSessions();
      synchronized (sessions) {
        Iterator itSessions = sessions.iterator();
        // The first session whose headset notify state is 1 is answered and the method returns, so
        // the default hold handling below runs only when nothing was answered.
        while (itSessions.hasNext()) {
          SessionItemModel session = (SessionItemModel)itSessions.next();
          if (SimpleFilterState.getUsbHeadsetNotifyState(session.getCallState()) == 1) {
            session.getCallCommandProxy().featureInvoked(CallControlFeature.ANSWER, 0);
            return;
          }
        }
      }
    }

    // no session to answer, fall back to the default hold handling
    if (isBtHeadsetSunkist() && isBtHeadsetCurrentDefault() &&
      HeadsetHelper.isCiscoSunkistHeadset(HeadsetHelper.getUsbHeadsetModelType())) {
      CallUiHelper.debug(curClassName, "processHeadsetHoldKey", "currenty audio on BT, ignore hold for sunkist usb");
    } else {
      CallUiHelper.warn(curClassName, "processUSBHoldKey", "back to default Hold process");
      processHoldKey();
    }
  }

  /**
   * Unlike the hold key, a reject with no matching session does nothing else.
   */
  protected void processHeadsetRejectKey() {
    if (HeadsetHelper.isCiscoHeadsetConnected()) {
      List sessions = getLineListModel().getAllSessions();
      synchronized (sessions) {
        Iterator itSessions = sessions.iterator();
        while (itSessions.hasNext()) {
          SessionItemModel session = (SessionItemModel)itSessions.next();
          if (SimpleFilterState.getUsbHeadsetNotifyState(session.getCallState()) == 1) {
            session.getCallCommandProxy().featureInvoked(CallControlFeature.DIVERT, 0);
            break;
          }
        }
      }
    }
  }

  private void processHookSwitch(Feature feature) {
    if (((String)feature.getData()).equals("offhookswitch")) {
      // handle offhook feature change
      CallUiHelper.notice(curClassName, "processHookSwitch", "handling offhook feature invocation");

      BooleanProperty bProp = (BooleanProperty)Property.getProperty("device.settings.config.sipprofile.alwaysuseprimeline");

      // A missing property counts as false, so the selected alerting session is answered.
      boolean isPrimeLine = ((bProp != null) && bProp.getValue());

      // answer the selected alerting session unless the prime line is always used
      if (!isPrimeLine && answerSelectedSession()) {
        return;
      }

      // When nothing was answered, the hook change goes to the line list model.
      getLineListModel().featureInvoked(feature, 0);
    } else if (((String)feature.getData()).equals("onhookswitch")) {
      CallUiHelper.notice(curClassName, "processHookSwitch", "handling onhook feature invocation");

      // On-hook goes to the line list model only when no child took key 4.
      if (!callUiChildManager.sendCallControlKeyToChildren(4)) {
        getLineListModel().featureInvoked(feature, 0);
        CallUiHelper.notice(curClassName, "processHookSwitch", "handled onhook feature invocation by CallUiModel");
      }
    }
  }

  protected boolean answerSelectedSession() {
    boolean isAnswered = false;

    // Answering here happens only in the all calls list mode: the incoming call popup first, then
    // the list selection on non-touch devices, and only for an alerting session with a command
    // proxy.
    if (useAllCallsList()) {
      // answer session in incoming call popup
      SessionItemModel sessionModel = null;

      IncomingCallModel incomingCallModel = (IncomingCallModel)getChild("IncomingCall");
      if (incomingCallModel != null) {
        sessionModel = incomingCallModel.getSession();
      }

      if ((sessionModel == null) && !DeviceInputCapabilities.supportsTouch()) {
        // answer session selected in all calls list
        AllCallsListModel allCallsListModel = (AllCallsListModel)getChild("AllCallsList");
        if (allCallsListModel != null) {
          sessionModel = allCallsListModel.getSessionItem();
        }
      }

      if ((sessionModel != null) && sessionModel.isAlerting() && (sessionModel.getCallCommandProxy() != null)) {
        sessionModel.getCallCommandProxy().featureInvoked(CallControlFeature.ANSWER, 0);
        isAnswered = true;
      }
    }

    return isAnswered;
  }

  protected void processUriKey(Feature feature) {
    UriFeature uf = (UriFeature)feature;
    XsiAppData appData = (XsiAppData)feature.getData();
    appData.launchApp(4);
  }

  protected LineItemModel getSelectedLine() {
    return getLine(callUiHelper.getActiveFilter());
  }

  public void selectSessionItem(SessionItemModel sessionItem) {
    // Only the all calls list mode remembers the selection; a null item clears it there.
    if (useAllCallsList()) {
      selectedSession = sessionItem;
    }

    if (sessionItem != null) {
      int lineIndex = sessionItem.getLineInstance();

      // In per-line mode the active filter is switched to the session's line when the current
      // filter cannot show it.
      if (!useAllCallsList()) {
        if (!areAllCallsShownOnCurrentFilter() &&
          (lineIndex != callUiHelper.getActiveFilter())) {
          // switch to the line of the selected session
          setActiveFilter(lineIndex);
        }

        if (isActiveFilterAlertingCalls() && !lineMode.containsCallSession(sessionItem.getCallNumber())) {
          // the alerting calls filter does not hold this session, switch to its line
          setActiveFilter(lineIndex);
        }
      }

      LineItemModel lineItemModel = getLine(lineIndex);

      if (lineItemModel != null) {
        lineItemModel.setSelectedSession(sessionItem);
      }
    }
  }

  private boolean isVvmTrapCallConnected() {
    boolean isTrapVvm = false;

    // Only the connected session is checked; with no connected session this is false.
    SessionItemModel connectedSessionItem = lineListModel.getConnectedSession();
    if (connectedSessionItem != null) {
      isTrapVvm = connectedSessionItem.isVvmTrapCall();
    }
    return isTrapVvm;
  }

  @Override
  public void setSelectedIndex(int index) {
    getLineMode().setSelectedIndex(index);
  }

  protected boolean isRegOrPreserve() {
    return isRegistered() || callUiHelper.isCallPreservation();
  }

  public boolean isAllCallsParked(int lineIndex) {
    Map sessions = getSessionsMap(lineIndex);
    boolean isAllCallsParked = true;

    // Fewer than two sessions always gives false, even when the single session is parked; with two
    // or more, one non-parked session makes it false.
    if (sessions.size() < 2) {
      isAllCallsParked = false;
    } else {
      synchronized (sessions) {
        Iterator itSessions = sessions.entrySet().iterator();
        while (itSessions.hasNext()) {
          Map.Entry entry = (Map.Entry)itSessions.next();
          SessionItemModel session = (SessionItemModel)entry.getValue();
          if (session.getCallState() != CallControlState.PARKED.getId()) {
            isAllCallsParked = false;
            break;
          }
        }
      }
    }
    return isAllCallsParked;
  }

  protected int filteredCallSessionSize() {
    int size = 0;

    Map sessions = lineMode.getSessions();

    synchronized (sessions) {
      Iterator itSessions = sessions.keySet().iterator();

      while (itSessions.hasNext()) {
        int sessionId = ((Integer)itSessions.next()).intValue();

        // stop counting at the first reserved session id
        if ((sessionId == 536870912) ||
          (sessionId == 536870913) ||
          (sessionId == 536870914) ||
          (sessionId == 536870915)) {
          break;
        }

        size++;
      }
    }
    return size;
  }

  protected void openDialingCall(SessionItemModel sessionItem, boolean forceOpen) {
    if ((sessionItem != null) &&
      (sessionItem.getCallState() == CallControlState.OFFHOOK.getId()) &&
      ((getChild("NewCall") == null) || forceOpen)) {

      // New Call screen is not opened yet, open it now
      // set the default value for dialingTimeout in case that the
      // Dialing Call screen can never be opened
      sessionItem.setDialingTimeout(true);
      selectSessionItem(sessionItem);
      getLineMode().callFeatureChanged(sessionItem.getCallHandle());

      // Two or more sessions, or a line select style phone, open the all calls list; otherwise a
      // single call screen.
      if (useAllCallsList() &&
        ((getSessions().size() >= 2) ||
        DeviceOtherCapabilities.isLineSelectStyle())) {
        // open the all calls list when there are other calls
        // or on line select style phones
        callUiChildManager.openAllCallsList(0, sessionItem, false);
      } else {
        callUiChildManager.openSingleCall(sessionItem, false);
      }
    }
  }

  protected void startDialingTimer() {
    // start the dialing resource timer only once
    if (dialingTimer == null) {

      dialingTimer = new Timer(timerProxy, 500L,  // any short interval
        1,
        "dialingTimer");
    } else {
      dialingTimer.setInterval(500L);
    }
  }

  public String makeRtpStateJson(int serviceState) {
    JSONObject stateInfoJn = new JSONObject();
    // For example a state of 2 gives {"deviceInfo":{"rtpState":2}}; ringer, audio path and VPN use
    // the same "deviceInfo" wrapper, while Wi-Fi and Bluetooth use their own keys.
    stateInfoJn.put("rtpState", serviceState);

    JSONObject dataJn = new JSONObject();
    dataJn.put("deviceInfo", stateInfoJn);

    return dataJn.toJSONString();
  }

  public String makeWifiStateJson(int stateInfo) {
    JSONObject stateInfoJn = new JSONObject();
    stateInfoJn.put("wifiState", stateInfo);

    JSONObject dataJn = new JSONObject();
    dataJn.put("deviceWifiInfo", stateInfoJn);

    return dataJn.toJSONString();
  }

  public String makeBluetoothStateJson(int stateInfo) {
    JSONObject stateInfoJn = new JSONObject();
    stateInfoJn.put("btState", stateInfo);

    JSONObject dataJn = new JSONObject();
    dataJn.put("deviceBTInfo", stateInfoJn);

    return dataJn.toJSONString();
  }

  public String makeRingerVolumeJson(int value) {
    JSONObject ringerObj = new JSONObject();
    ringerObj.put("ringerVolume", value);

    JSONObject deviceInfoObj = new JSONObject();
    deviceInfoObj.put("deviceInfo", ringerObj);

    return deviceInfoObj.toJSONString();
  }

  public String makeAudioPathVolumeJson() {
    int volume = getAudioPathVolume();
    JSONObject audioObj = new JSONObject();
    audioObj.put("audiopathVolume", volume);

    JSONObject deviceInfoObj = new JSONObject();
    deviceInfoObj.put("deviceInfo", audioObj);

    return deviceInfoObj.toJSONString();
  }

  public int getAudioPathVolume() {
    return (MediaControlUI.getInstance()).getCurrentAudioPathVolume();
  }

  /**
   * Inner call UI provide the interface for external.
   * 
   * @return a json string to describe the register information.
   */
  public String makeRegisterInfoJson() {
    JSONObject send = new JSONObject();
    
    // Register mode
    send.put("registerMode", FeatureKeyHandler.getInstance().getCcmMode());
    
    //Call preservation
    send.put("callPreserved", callUiHelper.isCallPreservation());
  
    // Register line count on KEM for those lines that are after 'line_count'
    if (DeviceOtherCapabilities.supportKEM()) {
      send.put("kemLineCount", getKemRegisteredLineCount());
    }
    
    // Multi-line force mode for non-touch devices
    if(!DeviceInputCapabilities.supportsTouch()) {
      send.put("forceMultilineMode", callUiHelper.isForceMultipleLineMode());
    }
    
    return send.toJSONString();
  }

  /**
   * Send device information for external.
   * 
   * @return the json string
   */
  public String makeDeviceInfoJson() {
    JSONObject sendObj = new JSONObject();
    sendObj.put("outOfBox",false);
    sendObj.put("isIdle",isPhoneIdle());
    
    JSONObject sendParent = new JSONObject();
    sendParent.put("deviceInfo", sendObj);
    return sendParent.toJSONString();
  }

  protected String makeDateTimeJson(String date, String weekday, String time) {
    List attrs = new ArrayList();
    attrs.add(JsonEncoder.makeJsonAttribute("monthDate", date));
    attrs.add(JsonEncoder.makeJsonAttribute("weekday", weekday));
    attrs.add(JsonEncoder.makeJsonAttribute("hourMinute", time));
    attrs.add(JsonEncoder.makeJsonAttribute("use24HourTime", TimeFormat.isMilitaryTime()));

    return JsonEncoder.makeJsonObject((String[])attrs.toArray(new String[0]));
  }

  protected String makeVpnStateJson(boolean serviceState) {
    	JSONObject stateInfoJn = new JSONObject();
	stateInfoJn.put("vpnState", serviceState);
		    
	JSONObject dataJn = new JSONObject();
	dataJn.put("deviceInfo", stateInfoJn);
		    
	return dataJn.toJSONString();
  }
  
  protected String getDateString() {
    Date curDate = new Date(System.currentTimeMillis());
    return isNumberOnlyDateFormat() ? TimeFormat.formatDateString(curDate, false) : TimeFormat.formatMonthDayString(curDate);
  }

  protected String getTimeString() {
    Date curTime = new Date(System.currentTimeMillis());
    return TimeFormat.formatTimeString(curTime, false, true, " ");
  }

  public boolean isNumberOnlyDateFormat() {
    String localeName = callUiHelper.getUserLocaleName();
    // The locale is matched by substring, so any name containing one of these prefixes gets a
    // numeric-only date.
    if ((localeName.indexOf("Chinese_") != -1) ||
      (localeName.indexOf("Japanese_") != -1) ||
      (localeName.indexOf("Korean_") != -1)) {
      return true;
    } else {
      return false;
    }
  }

  /*
   * When the all calls or alerting calls filter is active, the call is dialed
   * with line index 0; otherwise with the line of the active filter.
   */
  public int getLineIndexToDialWith() {
    boolean isAllCallsOrAlertingCallsSelected = lineListModel.isActiveFilterAllCalls() || lineListModel.isActiveFilterAlertingCalls();
    return isAllCallsOrAlertingCallsSelected ? 0 : callUiHelper.getActiveFilter();
  }

  public String getLineLabelToDialWith() {
    return getLineLabelToDialWith(getLineIndexToDialWith());
  }

  public String getLineLabelToDialWith(int lineIndexToDialWith) {
    // Indexes are 1-based here; 0 or an out-of-range value falls back to the index from the active
    // filter, which may itself be 0 and then yields phrase 1353.
    if (lineIndexToDialWith < 1 || lineIndexToDialWith > DeviceLines.getMaxLineCount()) {
      // we should never go here
      lineIndexToDialWith = getLineIndexToDialWith();
    }

    if (lineIndexToDialWith > 0) {
      LineItemModel lineItem = getLine(lineIndexToDialWith);
      LineFeature lineFeature = (LineFeature)lineItem.getFeature();
      String lineLabel = lineFeature.getLabel();
      // An empty or null label falls back to the line's DN.
      if ((lineLabel == null) || (lineLabel.length() == 0)) {
        lineLabel = lineFeature.getDn();
      }
      if (lineItem.isIntercomLine()) {
        return PhraseTags.INTERCOM_COLON.toString(lineLabel);
      } else {
        return DeviceOtherCapabilities.isSmallScreen() ? lineLabel : PhraseTags.LINE_COLON.toString(lineLabel);
      }
    } else {
      return PhraseTags.getPhraseText(1353);
    }
  }

  public int getRegisteredLineCount() {
    int registeredLineCnt = 0;
    if (isRegistered()) {
      Map lines = lineListModel.getLinesMap();
      int lineLimit = DeviceLines.getAvailableLines();

      synchronized (lines) {
        Iterator itLines = lines.entrySet().iterator();

        while (itLines.hasNext()) {
          LineItemModel line = (LineItemModel)((Map.Entry)itLines.next()).getValue();
          // Line indexes are zero-based, so with an available line limit of 10, index 9 counts and
          // index 10 does not.
          if (line != null &&
            (line.getIndex() + 1) <= lineLimit &&
            line.getLineType() == 1 &&
            line.getLineKeyType() == 1) {
            registeredLineCnt++;
          }
        }
      }
    }
    return registeredLineCnt;
  }

  // get the registered lines on KEM which are after 'line_count'
  public int getKemRegisteredLineCount() {
    int kemLineCnt = 0;
    if (isRegistered()) {
      Map lines = lineListModel.getLinesMap();
      int lineLimit = DeviceLines.getAvailableLines();

      synchronized (lines) {
        Iterator itLines = lines.entrySet().iterator();

        while (itLines.hasNext()) {
          LineItemModel line = (LineItemModel)((Map.Entry)itLines.next()).getValue();
          // Only lines past the phone's own line count and within the available limit are counted;
          // with a line count of 6 and a limit of 10, indexes 6 to 9 give 4.
          if ((line != null) &&
            (line.getIndex() + 1) > DeviceLines.getLineCount() &&
            (line.getIndex() + 1) <= lineLimit &&
            line.getLineType() == 1 &&
            line.getLineKeyType() == 1) {
            kemLineCnt++;
          }
        }
      }
    }
    return kemLineCnt;
  }
  
  public int getAvailablePhoneLineCount() {
    int availableLineCount = 0;
    int phoneLineLimit = DeviceLines.getLineCount();
    Map lines = getLinesMap();

    synchronized (lines) {
      Iterator itLines = lines.entrySet().iterator();
      while (itLines.hasNext()) {
        LineItemModel line = (LineItemModel)((Map.Entry)itLines.next()).getValue();
        // Every line on the phone itself is counted, whether or not it is registered.
        if ((line != null) && (line.getIndex() + 1) <= phoneLineLimit) {
          availableLineCount++;
        }
      }
    }
    return availableLineCount;
  }

  public boolean isSingleLineOnPhone() {
    int lineCntOnPhone = 0;
    Map lines = getLinesMap();
    synchronized (lines) {
      Iterator itLines = lines.entrySet().iterator();
      while (itLines.hasNext()) {
        LineItemModel line = (LineItemModel)((Map.Entry)itLines.next()).getValue();
        if ((line != null) && (line.getIndex() + 1) <= DeviceLines.getLineCount()) {
          lineCntOnPhone++;
        }

        // Counting stops after two, since only "exactly one" matters; no lines on the phone also
        // gives false.
        if (lineCntOnPhone > 1) {
          break;
        }
      }
    }

    return (lineCntOnPhone == 1);
  }

  public boolean isSingleLineMode() {
    boolean isSingleLineMode = false;
    // Touch devices decide only by the line count on the phone; non-touch devices also honour the
    // force setting.
    if (DeviceInputCapabilities.supportsTouch()) {
      isSingleLineMode = isSingleLineOnPhone();
    } else {
      isSingleLineMode = isSingleLineModeNT();
    }
    return isSingleLineMode;
  }

  // Force mode only valid for non-touch device
  public boolean isSingleLineModeNT() {
    // A mobile device is never in this mode, and the force multiple line setting overrides a
    // single line on the phone.
    return !DeviceOtherCapabilities.isMobileDevice() && !DeviceInputCapabilities.supportsTouch() && !callUiHelper.isForceMultipleLineMode() && isSingleLineOnPhone();
  }
}
