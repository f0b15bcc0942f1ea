package cip.callui;
import cip.accessories.kem.KEMFeatureKeyList;
import cip.accessories.kem.KEMProperty;
import cip.app.AppSoftkeyFeature;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.app.ISoftkeyChangedListener;
import cip.app.KeypadKey;
import cip.app.SLApplicationManager;
import cip.base.HeadsetHelper;
import cip.calendar.CalendarApp;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallType;
import cip.callagent.LocalSpeedDialPFKProperty;
import cip.callagent.SpeedDialFeature;
import cip.callhist.ICallHistoryListener;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.SLComponentModel;
import cip.edge.EdgeUtilities;
import cip.go4.Features;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.LongProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.qt.QtProvider;
import cip.sessionmgr.JniNativeMsApi;
import cip.setg.FIPSStatusProperty;
import cip.sipcc.SipLineProperty;
import cip.sys.IResourceListener;
import cip.sys.SystemManager;
import cip.userio.InputManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CallUiModel extends SLComponentModel implements IPropertyListener,
        IResourceListener, IFeatureListener, ISoftkeyChangedListener, ICallHistoryListener
{
  protected final String curClassName = getClass().getName();
  // Set this flag to false if you don't want to default to AllCallsList

  private boolean useAllCallsList = true;

  protected LineListModel lineListModel = null;
  protected AbstractLineMode lineMode = null;
  protected CallUiChildManager callUiChildManager = null;
  protected AppStatusModel appStatusModel = null;
  protected CallUiHelper callUiHelper = null;
  private InputManager inputManager = null;
  /**
   * This stays null until the dndreject property changes.
   */
  protected Boolean isDndRejected = null;

  /**
   * Holds digits typed on hook until getOnHookDigits takes them.
   */
  private StringBuffer onHookDialingStr = new StringBuffer("");
  protected HashMap sessionsWithNotifications = null;
  protected Feature[] homeFeatureSet = new Feature[] {};
  protected Feature[] deviceFeatureSet = new Feature[] {};

  private CallBar callBar = null;
  private int theLinePressedToNewCall = 0;
  /**
   * This holds the last seen availability of the first KEM. It starts false, so a first report of
   * available triggers a full refresh.
   */
  private boolean firstKemAvailable = false;

  /*
   * filter back to the prime line when no matching call is left in the current view.
   */
  private void revertToPrimeLine(SessionItemModel session, int removedLine)
  {
    // The filter is never reverted when the custom support tag contains this marker. The test is a
    // substring match, so the tag may hold other entries around it.
    final String TOUCHUP_FOR_SCUR55201 = "CSCvp70780";
    int currentFilter = callUiHelper.getActiveFilter();
    if (isEnhancedLineMode()) {
      return;
    }
    if (callUiHelper.getCustomSupportTag().indexOf(TOUCHUP_FOR_SCUR55201) >= 0) {
      return;
    }

    if (currentFilter == 1) {
      return;
    }

    // -1 marks an unknown cause when there is no session or call feature. It never equals 57, so
    // the check goes on.
    int cause = -1;
    if (session != null && session.getCallFeature() != null) {
      cause = session.getCallFeature().getCallCause();
    }

    // no revert for call cause 57 or when no line was removed
    if (cause == 57 || removedLine == 0) {
      return;
    }

    // This counts the calls still shown in the current view. All Calls counts non-remote calls,
    // Alerting Calls counts alerting calls whether remote or not, and a line view counts
    // non-remote calls on that line. The shared list is iterated under its own lock.
    List allSessions = getLineListModel().getAllSessions();
    int count = 0;
    boolean isAllList = getLineListModel().isActiveFilterAllCalls()
            || getLineListModel().isActiveFilterAlertingCalls();
    synchronized (allSessions) {
      for (Iterator iter = allSessions.iterator(); iter.hasNext();) {
        SessionItemModel anotherSession = (SessionItemModel) iter.next();
        if (isAllList) {
          if ((getLineListModel().isActiveFilterAllCalls()) && !anotherSession.isCallStateInRemote()) {
            count++;
          } else if ((getLineListModel().isActiveFilterAlertingCalls())
                  && (anotherSession.isAlerting())) {
            count++;
          }
        } else {
          if (anotherSession.getLineInstance() == currentFilter && !anotherSession.isCallStateInRemote()) {
            count++;
          }
        }
      }
    }
    if (isAllList) {
      // revert to prime line if view is All Calls or Alerting Calls
      if (count == 0) {
        CallUiHelper.notice(curClassName, "revertToPrimeLine",
                "All Calls do not have non-remote in use call, revert to prime line.");
        setActiveFilter(1);
      }
    } else {

      // revert to prime line if view is non-prime line and have no non-remote
      // calls
      if (currentFilter == session.getLineInstance() && count == 0) {
        CallUiHelper.notice(curClassName, "revertToPrimeLine",
                "Non-prime line does not have non-remote in use call, revert to prime line.");
        setActiveFilter(1);
      }
    }
  }

  /**
   * Reading consumes the digits. The buffer is emptied, so a second read returns an empty string
   * until more digits are appended.
   */
  public String getOnHookDigits()
  {
    String digits = onHookDialingStr.toString();
    clearOnHookDigits();
    return digits;
  }

  public void appendOnHookDigits(String digits)
  {
    onHookDialingStr.append(digits);
  }

  public void appendToOnHookDigits(char digit)
  {
    onHookDialingStr.append(digit);
  }

  public void clearOnHookDigits()
  {
    onHookDialingStr.delete(0, onHookDialingStr.length());
  }

  public void openOnHookDialing(KeypadKey keypadKey)
  {
    boolean isSingleCall = false;

    // The pressed digit is buffered even when no dialing screen opens below.
    if (keypadKey != null) {
      appendToOnHookDigits(keypadKey.value);
    }
    // Only the topmost child decides. Dialing opens when nothing is open or the top child is a
    // single call, call list or all calls list, and the typed digits stay in onHookDialingStr.
    Object[] children = getChildrenObjects();
    if (children.length > 0) {
      Object obj = children[children.length - 1];
      if (obj instanceof SingleCallModel || obj instanceof CallListModel
              || obj instanceof AllCallsListModel) {
        isSingleCall = true;
      }
    }
    if (!hasChildren() || isSingleCall) {
      callUiChildManager.openOnHookDialing("");
    }
  }

  /**
   * Only the first branch whose name matches runs. The prefix tests for messages, forward and
   * huntgroup take every property whose name starts with them.
   */
  @Override
  public void propertyChanged(Property property)
  {
    if (property.getName().equals("device.settings.mediamanager.mutestate")) {
      notifyUpdateToView(512512);
      // Unmuting also closes any open CMS unmute alert.
      if (!((BooleanProperty) property).getValue()) {
        this.callUiChildManager.closeCMSUnmuteAlert();
      }
    } else if (property.getName().equals("device.settings.config.timeshift")) {
      appStatusModel.timeShifted(((LongProperty) property).getValue());
    } else if (property.getName().equals("device.callagent.callfeaturesenabled")) {
      lineMode.filterList();
    } else if (property.getName().equals("device.settings.config.sipprofile.sipcallfeatures.hlog")) {
      handleHlogPropertyChanged(((BooleanProperty) property).getValue());
      refreshSoftkeys();
    } else if (property.getName().equals("device.settings.config.sipprofile.sipcallfeatures.dndcontrol")) {
      CallUiHelper.debug(curClassName, "propertyChanged", "DND control property changed...");
      boolean dndoff = ((BooleanProperty) property).getValue();
      refreshDNDHeader(dndoff);
      refreshSoftkeys(); // update SL and home softkeys
      invokeDNDToast(dndoff);
    } else if (property.getName().equals("device.settings.config.sipprofile.sipcallfeatures.dndreject")) {
      isDndRejected = ((BooleanProperty) property).getValue();
    } else if (property.getName().equals("device.settings.fullyregistered")) {
      boolean fullyRegisterted = ((BooleanProperty) property).getValue();
      CallUiHelper.debug(curClassName, "propertyChanged()", "fullyRegistered=" + fullyRegisterted
              + " HuronMode?:" + EdgeUtilities.isInHuronMode());
      // Only the change to fully registered acts here; losing registration does nothing in this
      // branch.
      if (fullyRegisterted) {
        inService();
        createLocalSpeedDials();
      }
    } else if (property.getName().equals("device.system.systemstate")) {
      int newState = ((IntegerProperty) property).getValue();
      showSystemStatePrompt(newState);
    } else if (property.getName().equals("device.sessionui.activefilter")) {
      updateHeader(callUiHelper.getActiveFilter());
      // Alerting Calls needs every session re-filtered, so the flags are set before filterList
      // runs.
      if (isActiveFilterAlertingCalls()) {
        setRefilterNeeded();
      }
      lineMode.filterList();
      /*
       * set filter not changed and not canceled for the active filter line
       */
      LineItemModel lineItem = CallUi.getCallUIModel().getLine(callUiHelper.getActiveFilter());
      // getLine may return null for a filter value with no line item.
      if (lineItem != null) {
        lineItem.setFilterNotChanged(false);
        lineItem.setFeatureCanceled(false);
      }
      toggleVideoOnLine(false);
    } else if (property.getName().equals("device.callagent.callcount")) {
      if (((SLApplicationManager) SystemManager.getApplicationManager()).isIdleAppInFocus()
              && (callUiHelper.getActiveCallCount() > 0)) {
        // bring the app to the foreground when a call starts from the idle app
        getApplicationProxy().requestAppFocus();
      }
      // The idle token follows the call count while the app is in focus. It is reserved while
      // calls exist, and released at zero unless call preservation is active.
      if ((callUiHelper.getActiveCallCount() == 0) && getApplicationProxy().isAppInFocus()
              && (!callUiHelper.isCallPreservation())) {
        releaseIdleToken();
      } else if ((callUiHelper.getActiveCallCount() > 0) && getApplicationProxy().isAppInFocus()) {
        reserveIdleToken();
      }
    } else if (property.getName().equals("device.settings.config.fipsstatus")) {
      FIPSStatusProperty fipsStatusProp = (FIPSStatusProperty) property;
      CallUiHelper.debug(curClassName, "PropertyChanged", "detect fips status changed to "
              + fipsStatusProp.getValue());
      if (fipsStatusProp.getValue() == 3)
        callUiChildManager.createFipsFailedAlert();
    } else if (property.getName().equals("device.settings.wlan.exceededmediumtime")) {
      handleWlanExceededMedium();
    } else if (property.getName().equals("device.callagent.callpreservationisactive")) {
      CallUiHelper.debug(curClassName, "propertyChanged", "callPreservation change to "
              + (callUiHelper.isCallPreservation()));
      callBar.refreshActiveCallBar();
    } else if ("device.settings.wlan.generalnotify".equals(property.getName())) {
      handleWlanGeneralNotifyEvent();
    } else if (property.getName().startsWith("device.callagent.messages")) {
      messagePropertyChanged(property);
    } else if (property.getName().startsWith("device.callagent.forward")) {
      forwardPropertyChanged(property);
    } else if (property.getName().equals("device.settings.config.localspeeddialapplied")) {
      int appliedLines = ((IntegerProperty) property).getValue();
      // Zero means nothing is pending. After handling, 0 is committed back to clear the request,
      // and if that commit raises another change, its 0 value is skipped by this check.
      if (appliedLines > 0) { /* handling the local speed dial update */
        updateLocalSpeedDialLine(appliedLines);
        PropertyHelper
                .commitIntegerProperty("device.settings.config.localspeeddialapplied", 0 /* clear property */);
      }
    } else if (property.getName().startsWith("device.callagent.huntgroup")) {
      CallUiHelper.debug(curClassName, "propertyChanged", "detect huntGroup property changed");
      huntGroupPropertyChanged(property);
    } else if (property.getName().equals("device.accessories.usb.headsetconnected")) {
      if (((BooleanProperty) property).getValue()) {
        sendUsbHeadsetCallState();
      }
    } else if (property.getName().equals("device.accessories.aux.headsetconnected")) {
      if (HeadsetHelper.isCiscoAuxHeadset()) {
        if (((BooleanProperty) property).getValue()) {
          sendAuxHeadsetCallState();
        }
      }
    } else if (property.getName().equals("device.settings.isheadsetdefaultaudio")
            || property.getName().equals("device.settings.mediamanager.currentdefaultheadset")) {
      if (HeadsetHelper.isUsbHeadsetConnected()) {
        sendUsbHeadsetCallState();
      }
    } else if (property.getName().equals("device.prefs.camerashutterstate")) {
      if (!((BooleanProperty) property).getValue()) {
        invokeVideoMuteToast();
      }
    } else if (property.getName().equals("device.prefs.camerashutterstate")) {
      if (!((BooleanProperty) property).getValue()) {
        invokeVideoMuteToast();
      }
    } else if (property.getName().equals("device.settings.mediamanager.cmsunmutealert")) {
      if (((BooleanProperty) property).getValue()) {
        // Any alert already showing is closed first, so at most one unmute alert is open.
        this.callUiChildManager.closeCMSUnmuteAlert();
        this.callUiChildManager.displayCMSUnMuteAlert();
      }
    } else if (property.getName().equals("device.settings.config.config.topviewchanged")) {
      if (((BooleanProperty) property).getValue()) {
        callBar.updateActiveCallBarInfo();
        callBar.refreshActiveCallBar();
        callUiHelper.setTopViewChanged(false);
      }
    } else if (property.getName().equals(KEMProperty.createPropertyName(0))) { // status of the first KEM
      int capability = ((KEMProperty)property).getStatus();
      CallUiHelper.debug(curClassName, "propertyChanged", "property "
              + KEMProperty.createPropertyName(0) + " changed");
      // Status 1 and 5 both count as available. Line keys are redrawn and calls moved only when
      // availability flips, and the stored flag is updated after the refresh.
      boolean isKemAvailable = capability == 1
              || capability == 5;
      if (firstKemAvailable != isKemAvailable) {
        CallUiHelper.debug(curClassName, "propertyChanged", "update phone line keys");
        notifyUpdateToView(256256);
        moveCallsToKEM();
        refreshSoftkeys();
        firstKemAvailable = isKemAvailable;
      }
    } else if (property.getName().equals("device.settings.config.vendorconfig.maxlinesonphone")) {
      CallUiHelper.debug(curClassName, "propertyChanged",
              "property device.settings.config.vendorconfig.maxlinesonphone changed");
      notifyUpdateToView(256256);
      moveCallsToKEM();
      refreshSoftkeys();
    } else if (property.getName().equals("device.sessionui.availablelines")){
        QtProvider.setDeviceRegisterInfo(makeRegisterInfoJson());
        refreshSoftkeys();
    } else if (property.getName().equals("device.sessionui.sessionmanager.status")) {
      int status = ((IntegerProperty) property).getValue();
      // Values other than 1 and 2 leave the service state unchanged.
      if (status == 1) {
        inService();
      }
      if (status == 2) {
        outOfService();
      }
    } else if (property.getName().equals("device.calendar.access")) {
      // Touch devices with more than one line edit deviceFeatureSet, the others homeFeatureSet.
      // The array is copied into an ArrayList because Arrays.asList is fixed size and would reject
      // add and remove.
      boolean supportMultiAppLaunchSoftkey = DeviceInputCapabilities.supportsTouch() &&
              !isSingleLineOnPhone();
      ArrayList<Feature> features = new ArrayList<Feature>(Arrays.asList(supportMultiAppLaunchSoftkey ?
              deviceFeatureSet : homeFeatureSet));
      // The calendar key is inserted at index 1, and add(1, ...) on an empty list throws
      // IndexOutOfBoundsException, so an empty set returns here untouched. A set of one feature
      // takes the key at the end.
      if (features.size() == 0) {
        CallUiHelper.warn(curClassName, "device.calendar.access","Unexpected results");
        return;
      }
      if (DeviceOtherCapabilities.supportCalendar() && CalendarApp.isCalendarServiceEnabled()) {
        // The contains check keeps the calendar key from being added twice when calendar access is
        // reported more than once.
        if (!features.contains(AppSoftkeyFeature.CALENDAR_SK_FEATURE)) {
          features.add(1, AppSoftkeyFeature.CALENDAR_SK_FEATURE);
        }
      } else {
        features.remove(AppSoftkeyFeature.CALENDAR_SK_FEATURE);
      }

      if (supportMultiAppLaunchSoftkey) {
        deviceFeatureSet = (Feature[]) features.toArray(new Feature[0]);
      } else {
        homeFeatureSet = (Feature[]) features.toArray(new Feature[0]);
      }
      refreshSoftkeys();
    }
  }

  @Override
  public void propertyAdded(Property property)
  {
  }

  @Override
  public void propertyRemoved(Property property)
  {
  }

  /**
   * set refilter needed flag for all sessions
   */
  private void setRefilterNeeded()
  {
    List allSessions = lineListModel.getAllSessions();
    synchronized (allSessions) {
      for (Iterator iter = allSessions.iterator(); iter.hasNext();) {
        SessionItemModel session = (SessionItemModel) iter.next();
        session.setRefilterNeeded(true);
      }
    }
  }

  /**
   * create or recreate a local speed dial line
   * 
   * @param lineInstance
   */
  private void updateLocalSpeedDialLine(int lineInstance)
  {
    String name = LocalSpeedDialPFKProperty.createPropertyName(lineInstance);
    if (SystemManager.getPropertyManager().propertyExists(name)) {
      LocalSpeedDialPFKProperty property = (LocalSpeedDialPFKProperty) SystemManager
              .getPropertyManager().getProperty(name);
      SpeedDialFeature speedDialFeature = property.getSpeedDialFeature();
      String label = speedDialFeature.getLabel();
      String speedDialDN = speedDialFeature.getDestinationAddress();
      // Without a label, the destination number becomes the label and the speed dial number is
      // left empty.
      if (label == null || label.length() == 0) {
        label = speedDialDN;
        speedDialDN = "";
      }
      LineItemModel lineItem = getLineListModel().getLine(lineInstance);
      if (lineItem == null) {
        // lineInstance counts from 1 while the item index counts from 0, and the lines map is
        // keyed by the instance itself. For example, instance 3 gets index 2 and is stored under
        // key 3.
        lineItem = new LineItemModel(lineInstance - 1, label, speedDialDN, speedDialFeature, true);
        getLinesMap().put(new Integer(lineInstance), lineItem);
      } else {
        lineItem.setLabel(label);
        lineItem.setSpeedDialDn(speedDialDN);
        lineItem.setFeature(speedDialFeature);
      }
      if (DeviceOtherCapabilities.supportKEM()) {
        // KEM keys are created and removed only for instances from 0 to the maximum line count
        // inclusive.
        if (0 <= lineInstance && lineInstance <= DeviceLines.getMaxLineCount()) {
          KEMFeatureKeyList.createKEMFeatureKey(speedDialFeature);
        }
      }

      updateLine(lineInstance);
      if (!DeviceInputCapabilities.supportsTouch() && getAvailablePhoneLineCount() == 2
              && !getSessions().isEmpty()) {
        updateLine(1);
      }
    } else {
      /*
       * this property is deleted
       */

      // 1. delete the line item object
      getLinesMap().remove(new Integer(lineInstance));

      if (DeviceOtherCapabilities.supportKEM()) {

        // 2. delete from the paired feature key list
        if (0 <= lineInstance && lineInstance <= DeviceLines.getMaxLineCount()) {
          KEMFeatureKeyList.removeKEMFeatureKey(lineInstance);
        }
      }
      updateLine(0);

    }

  }

  /**
   * create all local speed dial line visible
   */
  private void createLocalSpeedDials()
  {
    try {
      Enumeration properties = SystemManager.getPropertyManager()
              .getProperties("device.callagent.localspeeddialpfk.*");
      while (properties.hasMoreElements()) {
        LocalSpeedDialPFKProperty property = (LocalSpeedDialPFKProperty) properties.nextElement();
        // A stored speed dial is kept only when the SIP line at the same instance has featureID
        // 255. Otherwise its property is removed.
        int line = property.getInstance();
        SipLineProperty line0Property = SipLineProperty.getInstance(line);
        if (line0Property.featureID == 255) {
          CallUiHelper.debug(curClassName, "createLocalSpeedDials", "create local speeddial for line: " + line);
          updateLocalSpeedDialLine(line);
        } else {
          LocalSpeedDialPFKProperty.removeProperty(property.getName());
        }
      }
    }
    catch (PropertyException ex) {
      CallUiHelper.debug(curClassName, "createLocalSpeedDials", "exception happen: "
              + ex.getMessage());
    }
  }

  /**
   * update cap, 360 and MWI and Accent leds
   */
  private void updateCapAnd360Leds(boolean isPwrSavingDisabled)
  {
    if (DeviceOtherCapabilities.supportCapLed()) {
      inputManager.setCapLEDState(isPwrSavingDisabled, 2);
    }

    if (DeviceOtherCapabilities.supportMWIVAccentLed()) {
      updatePhoneLeds();
    }

  }

  /**
   * invoke new calls
   * 
   * @param newCallLine
   *          the line to start the new call on
   */
  protected void invokeCreateNewCall(LineItemModel newCallLine)
  {
    // A line without a command sink does nothing when a new call is requested.
    if (newCallLine.getLineCommandSink() != null) {
      newCallLine.getLineCommandSink().featureInvoked(CallControlFeature.NEW_CALL, 0);
    }
  }

  protected void openCall(SessionItemModel openSession, boolean recoverTop)
  {
    openCall(openSession, recoverTop, true);
  }

  protected void openCall(SessionItemModel openSession, boolean recoverTop, boolean isSlideIn)
  {
    if (openSession != null) {
      int state = openSession.getCallState();
      if (state == CallControlState.RINGIN.getId() || state == CallControlState.HOLDREVERTED.getId()
              || state == CallControlState.PARKREVERTED.getId()
              || (openSession.getCallFeature().getCallType().getId().equals(CallType.INBOUND.getId()) && state == CallControlState.WHISPER.getId())) {

        // open incoming call or hold reverted call or park reverted or inbound
        // whisper call
        callUiChildManager.createIncomingCallWindow(openSession, recoverTop, isSlideIn);

      } else {
        if (openSession.isVideoCall()) {
          callUiChildManager.showVideo(openSession);
        } else {
          SingleCallModel singleCall = (SingleCallModel) this.getChild("SingleCall");
          if (singleCall != null) {
            // let an open single call screen track the newly opened session

            SessionItemModel currSession = singleCall.getSessionItem();
            if (currSession != openSession) {
              if (getCallUiChildManager().isWindowOnTop(singleCall)) {
                // only need to update info when singleCall is front.
                this.selectSessionItem(openSession);
              }
              singleCall.updateSession(openSession);
            } else {
              // The same session is reopened only after a call bar tap, and then without
              // recovering the top.
              if (callBar.isTapped()) {
                callUiChildManager.openSingleCall(openSession, false, isSlideIn);
              }
            }
          } else {
            callUiChildManager.openSingleCall(openSession, recoverTop, isSlideIn);
          }
        }
      }
    }
  }

  protected void openCallList(LineItemModel line)
  {
    if (useAllCallsList()) {
      // Open All Calls List
      callUiChildManager.openAllCallsList(line.getIndex() + 1, null, true);
    } else {
      // Open regular Call List
      callUiChildManager.createCallList(line);
    }
  }

  private void removeIgnoreKey(SessionItemModel session)
  {
    ArrayList newFeatures = new ArrayList();
    Feature[] features = session.getFeatures();
    for (int i = 0; i < features.length; i++) {
      if (features[i] != null && features[i].getData().equals(Features.IGNORE)) {
        // skip this key
      } else {
        newFeatures.add(features[i]);
      }
    }

    session.setFeatures((Feature[]) newFeatures.toArray(new Feature[] {}));
  }

  protected void ignoreCall(SessionItemModel session)
  {
    JniNativeMsApi.stopHFPRinger(session.getLineInstance(), true);
    session.setIgnored(true);

    ArrayList newFeatures = new ArrayList();
    Feature[] features = session.getFeatures();
    for (int i = 0; i < features.length; i++) {
      // Null entries are copied through unchanged; only non-null features are compared with
      // IGNORE.
      if (features[i] != null && features[i].getData().equals(Features.IGNORE)) {
        // touch devices replace the ignore key with hide, others drop it
        if (DeviceInputCapabilities.supportsTouch()) {
          newFeatures.add(Features.createApplicationFeature(Features.HIDE));
        }
      } else {
        newFeatures.add(features[i]);
      }
    }

    session.setFeatures((Feature[]) newFeatures.toArray(new Feature[] {}));
  }

  protected void closeActiveCall()
  {
    callUiChildManager.closeActiveCall();
  }

  protected int getSessionCountOfCallList(int lineid)
  {
    LineItemModel lineItem = getLine(lineid);
    Map filteredSessionsMap = useAllCallsList() ? getSessions() : lineItem.getFilteredSessionsMap();
    return filteredSessionsMap.size();
  }

  protected void handleLineKeyEvent(int lineid)
  {
    // logicalSessionCount counts only this line's sessions, while count is what the view will
    // list, which with All Calls is every session. A line with no calls therefore starts a new
    // call even when other lines have calls.
    LineItemModel lineItem = getLine(lineid);
    int logicalSessionCount = lineItem.getSessionCount();
    Map filteredSessionsMap = useAllCallsList() ? getSessions() : lineItem.getFilteredSessionsMap();
    int count = filteredSessionsMap.size();

    if (logicalSessionCount == 0) {
      if (isSingleLineModeNT() && getKemRegisteredLineCount() == 0) {
        /*
         * single line mode without a registered KEM line: ignore the key press.
         */
        return;
      }
      // The pressed line is recorded before the filter moves and the call is started.
      theLinePressedToNewCall = lineid;
      setActiveFilterForNewCall(lineid, true);
      invokeCreateNewCall(lineItem);
    } else if (count == 1 && !DeviceOtherCapabilities.isLineSelectStyle()) {
      // Open the single call
      Object openSession = null;
      synchronized (filteredSessionsMap) {
        // Exactly one entry was counted, so the first value is the call to open. The map is read
        // under its own lock.
        openSession = filteredSessionsMap.values().iterator().next();
      }
      setActiveFilter(lineid);
      openCall((SessionItemModel) openSession, true);
    } else {
      setActiveFilter(lineid);

      // show multiple calls
      openCallList(lineItem);
    }
  }

  protected void startToastNotification(SessionItemModel session, String fromStr, int iconIndex,
          int priority /* not used now */, int displayTimeInSeconds, StringBuffer strBuf)
  {
    // The display time is converted to milliseconds, so 5 seconds becomes 5000. The priority
    // argument is ignored.
    SLNotification notification = new SLNotification(iconIndex, displayTimeInSeconds * 1000,
            fromStr, strBuf.toString(), 2);

    // Each session keeps at most one toast. An earlier one is hidden and replaced in the map.
    // sessionsWithNotifications must be set before this runs.
    if (sessionsWithNotifications.containsKey(session)) {
      SLNotification prevNotification = (SLNotification) sessionsWithNotifications.get(session);
      getNotifier().hideToastNotification(prevNotification);
    }
    getNotifier().startToastNotification(notification);
    sessionsWithNotifications.put(session, notification);
  }

  /**
   * set softkey labels
   */
  protected void refreshSoftkeys()
  {
    // Softkeys are pushed only while the app is in focus and no child window is open; otherwise
    // the call returns with no change.
    if (!getApplicationProxy().isAppInFocus()) {
      return;
    }

    if (hasChildren()) {
      // no need to set features while a child window is open.
      return;
    }

    setDynamicFeatures(getFeatures());
  }
}
