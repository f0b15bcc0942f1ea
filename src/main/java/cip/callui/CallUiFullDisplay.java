/*
 * Mirrors call UI model state onto a full-screen page by turning model change codes, property
 * changes and timer callbacks into JSON strings sent through QtProvider. The constructor
 * subscribes this object to a fixed list of device properties. initialize must run before any line
 * update or timer use, because it creates the pending-line list and the timer proxy that every
 * Timer here is built on. update dispatches on integer change codes, and two ranges encode a line
 * or session index as an offset above 256256 or 512512. The prompt fields are shared by
 * propertyChanged, setHeaderPrompt and timerFired, and dispose removes the listeners and timer
 * subscription.
 */
package cip.callui;

import cip.actionbutton.ActionButton;
import cip.app.KeypadKey;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceNetworkCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.edge.EdgeUtilities;
import cip.l10n.PhraseTags;
import cip.msui.AudioPathUiHelper;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.qt.QtProvider;
import cip.setg.IpStacksStateProperty;
import cip.setg.PortConfigProperty;
import cip.srvc.XsiGraphicItem;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.ui.DeviceUI;
import cip.video.VideoExposureProperty;
import cip.wlan.WlanUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * This class handles the CallUi full screen SLFullDisplay.
 */
public class CallUiFullDisplay extends SLFullDisplay implements IPropertyListener, ITimerListener {

    /******************************************************************************************************************
     * Static & instance variables
     *****************************************************************************************************************/
    /** For logging class name */
    protected final String curClassName = getClass().getName() ;
    /**
     * Built once by collectCallUiPropertiesName. The same array is used to add listeners in the
     * constructor and to remove them in dispose, so registration and removal always cover the same
     * names.
     */
    protected String[] propertyNames = null;
    /**
     * Used for logging, adding and removing property listeners, and deriving prompts from WLAN and
     * IP stack state. It is created before subscribsePropertyService runs, because listener
     * registration goes through it.
     */
    protected CallUiHelper callUiHelper = null;
    /**
     * Assigned only in setView. Methods that dereference it without a null check need setView to
     * have run first.
     */
    protected CallUiModel model = null;
    /**
     * Wired switch-port status, fetched once in the constructor. Its isNoLink result decides
     * whether WLAN state or the wired path drives the wifi icon and the header prompt.
     */
    private PortConfigProperty linkState = null;
    private boolean wlanThrobber = false;
    /**
     * Primary header prompt text. It is compared with localized phrase texts to decide whether to
     * start the IP wait timer, open or remove the no-network alert, and detect a failed login.
     */
    private String regStatePrompt = "";
    /**
     * Secondary header prompt. It is recorded and logged when its property changes.
     */
    private String subPrompt = "";
    /**
     * Delay in milliseconds that setHeaderPrompt gives the IP wait timer before timerFired checks
     * for an address.
     */
    private static final int FIFTEEN_SECONDS = 15000;		// 15 seconds time out
    /**
     * Returned when this object subscribes for timer callbacks in initialize. Every Timer in this
     * class is created on it, so it is null before initialize and is cleared again in dispose.
     */
    private ITimerListener.Proxy timerProxy;
    /**
     * The IP wait timer. While it is non-null, setHeaderPrompt will not create a second one.
     * timerFired sets it back to null once the check has run.
     */
    private Timer timer;

    /**
     * Batches line updates made while the model is creating lines. It is created on the first
     * queued update and rescheduled on each later one, so a burst of updates ends in one flush.
     */
    private Timer createLineTimer = null;
    /**
     * Lines queued by updateLine during line creation, then drained and cleared in timerFired. A
     * line updated twice before the flush is added twice. Its makeChangedJsonObject is then called
     * once per entry.
     */
    private List lineUpdateArray = null;

    /******************************************************************************************************************
     * Objects
     *****************************************************************************************************************/
    private String headerPrompt = null;

    /**
     * Page signal posted for change code 1035.
     */
    private final String SIGNAL_HOME_PANEL = "setHomePanel";

    /******************************************************************************************************************
     * Methods
     *****************************************************************************************************************/

    /**
     * Construct the object with a layout wildcard.
     *
     * @param name
     *            - wildcard name if it exists, else the default name, empty
     *            string.
     */
    public CallUiFullDisplay(String name) {
        super(name);
        // The helper must exist before subscribsePropertyService is called, since the listeners
        // are added through it.
        callUiHelper = new CallUiHelper();
        subsribePropertyService();

        // Cast assumes the property manager returns a PortConfigProperty for the switch-port
        // status name. propertyChanged and update read this field without a null check.
        linkState = (PortConfigProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.swportstatus");
        // Starts from the Header's initial prompt and throbber values so the first prompt
        // comparisons have a value.
        regStatePrompt = Header.initialHeaderPrompt;
        wlanThrobber = Header.wlanThrobber;
    }

    /**
     * Set the given SLComponentView as the view for this display
     */
    public void setView(SLComponentView view) {
        super.setView(view);
        // Cast requires the view's model to be a CallUiModel. update and most helpers read this
        // field rather than asking the view again.
        model = (CallUiModel)view.getModel();
    }

    public void initialize() {
        // Makes initialize idempotent. A second call keeps the existing pending list and timer
        // proxy instead of subscribing again.
        if (!isInitialized()) {
            isInitialized = true;

            // initialize array of pending line updates.
            lineUpdateArray = new ArrayList();
            // Subscribes through a dispatcher wrapping this object, so timers created on the
            // returned proxy deliver timerFired and timerCanceled here.
            timerProxy = (ITimerListener.Proxy) view.getModel().getApplicationProxy().subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(this));
        }
    }

    /**
     * Updates the CallUiFullDisplay and its children accordingly.
     *
     * @param changeType -
     *            the change type.
     */
    public void update(int changeType) {
        // Codes are tested one at a time in this order. The exact values 256256 and 512512 are
        // matched before the open ranges above them, so each code picks exactly one branch.
        if (changeType == 7) {
            selectedEntry = model.getSelectedIndex();
            selectSession();
        } else if(changeType == 1001) {
            QtProvider.setDeviceDeviceInfo(getPhoneIdleJsonString());
        } else if(changeType == 1024) {
            // For code 1024, register info is always resent. Non-touch devices also get the
            // current idle prompt as srstText.
            QtProvider.setDeviceRegisterInfo(model.makeRegisterInfoJson());
            if (!DeviceInputCapabilities.supportsTouch()) {
                QtProvider.setDeviceDeviceInfo(getSRSTTextJsonString());
            }
        } else if (changeType == 1002) {
            // Code 1002 refreshes the registration flag, register info, header DN, wifi icon and
            // audio path in one pass.
            QtProvider.setRegistered(model.isRegistered());
            QtProvider.setDeviceRegisterInfo(model.makeRegisterInfoJson());
            setHeaderDn();
            // With no wired link, the wifi icon follows the helper. WLAN state 9 sends the current
            // signal strength, a disconnected state sends icon value 5, and any other state leaves
            // the icon alone. When the port has a link, value 5 is sent.
            if(linkState.isNoLink()){
                //committed no link
                if(callUiHelper.getWlanState() == 9){
                    callUiHelper.debug(curClassName, "update", "callUiHelper.getWlanSigStrength():" +
                                                callUiHelper.getWlanSigStrength());
                    QtProvider.setDeviceDeviceInfo(model.makeWifiStateJson(callUiHelper.getWlanSigStrength()));
                } else if (callUiHelper.isWlanStateDisconnected()){
                    callUiHelper.debug(curClassName, "update", "Constants.WIFI_NOICON!");
                    QtProvider.setDeviceDeviceInfo(model.makeWifiStateJson(5));
                }
            }else{
                callUiHelper.debug(curClassName, "update", "*** No WLAN link ***");
                QtProvider.setDeviceDeviceInfo(model.makeWifiStateJson(5));
            }

            // Audio path JSON is built from the default audio path, the current default headset
            // and the model's audio path volume. All three are read fresh on each call.
            QtProvider.setDeviceDeviceInfo(AudioPathUiHelper.getAudioPathJson(
                ((IntegerProperty)SystemManager.getPropertyManager().
                    getProperty("device.settings.mediamanager.defaultaudiopath")).getValue(),
                    ((IntegerProperty)SystemManager.getPropertyManager().getProperty(
                            "device.settings.mediamanager.currentdefaultheadset")).getValue(),
                    model.getAudioPathVolume()
                 )
            );
        } else if(changeType == 1015) {
            // no UI update for this change
        } else if (changeType == 1003) {
            setHeaderPrompt();
        } else if (changeType == 1004) {
            setHeaderData();
        } else if(changeType == 1007) {
            setBtHeader();
        } else if(changeType == 1021) {
            QtProvider.setDeviceDeviceInfo(getDeviceInfoJsonString());
        } else if(changeType == 1025) {
            QtProvider.setDeviceDeviceInfo(getDeviceInfoJsonString());
        } else if(changeType == 1023) {
            // no UI update for this change
        } else if (changeType == 256256) {
            // Code 256256 alone resends the whole line set.
            setLineData();
        } else if (changeType > 256256 && changeType < 512512) {
            updateLine(changeType - 256256);
        } else if (changeType == 512512) {
            // Code 512512 resends every session.
            setSessionData();
        } else if (changeType > 512512) {
            updateSession(changeType - 512512);
        } else if (changeType == 1010) {
            updateSessionsDuration();
        } else if (changeType == 1022) {
            updateLinesDuration();
        } else if (changeType == 5) {
            // Codes 5 and 11 are left to the parent display.
            super.update(changeType);
        } else if (changeType == 11) {
            super.update(changeType);
        } else if (changeType == 1026) {
            QtProvider.setDeviceDeviceInfo(getNeedRingerJsonString());
        } else if (changeType == 1027){
            QtProvider.setDeviceDeviceInfo(((CallUiModel) view.getModel()).makeDeviceInfoJson());
        } else if (changeType == 1028) {
            setActiveCallBar();
        } else if (changeType == 1029) {
            updateCallBarDuration();
        } else if (changeType == 1030) {
        	// Codes 1030 and 1031 clear or set the calendar softkey badge.
        	updateCalendarBadge(true);
        } else if (changeType == 1031) {
        	updateCalendarBadge(false);
        } else if(changeType == 1032) {
            QtProvider.setDeviceDeviceInfo(getDeviceInfoJsonString());
        } else if(changeType == 1033) {
            QtProvider.setSoftkeyNumber("SK_RECENTS", model.getBadgeDesc());
        } else if (changeType == 1011) {
            QtProvider.setDeviceDeviceInfo(getAppStatusInfoJsonString());
        } else if (changeType == 1034) {
            QtProvider.setDeviceDeviceInfo(makeServiceTypeJson());
        } else if (changeType == 1035) {
            QtProvider.postPageSignal(getPageId(), SIGNAL_HOME_PANEL);
        }
    }

    /**
     * Sets the data for the header and the all-calls list mode
     */
    public void setData() {
        // Sends the other device info and video brightness first, then the header prompt and DN,
        // then the all-calls list mode read from its property.
        setDeviceOtherInfo();
        setHeaderData();
        QtProvider.setDeviceDeviceInfo(getAllCallsListModeJsonString());
    }

    /*
     * Set other device information and the video brightness
     */
    protected void setDeviceOtherInfo() {
    	QtProvider.setDeviceDeviceInfo(model.getDeviceOtherInfo());

        // Brightness is pushed only on devices with native video. The exposure property's value
        // becomes videoBrightnessValue in the camera JSON.
        if(DeviceOtherCapabilities.supportsNativeVideo()){
    		VideoExposureProperty videoExposureProperty = (VideoExposureProperty)Property
    				.getProperty("device.preferences.video.exposure");

    		JSONObject obj = new JSONObject();
            obj.put("videoBrightnessValue", videoExposureProperty.getValue());
            QtProvider.setDeviceCamera(obj.toJSONString());
    	}
    }
    /**
     * Set Header message and DN.
     */
    protected void setHeaderData() {
        setHeaderPrompt();
        setHeaderDn();
    }

    /**
     * set Bluetooth mode
     */
    private void setBtHeader() {

        // Only Bluetooth modes 0, 1 and 2 produce an update; any other value sends nothing. The
        // header is fetched again for each comparison.
        if(model.getHeader().getBluetoothMode() == 1)
         {
            QtProvider.setDeviceDeviceInfo(model.makeBluetoothStateJson(1));
         }
        else if (model.getHeader().getBluetoothMode() == 2)
         {
            QtProvider.setDeviceDeviceInfo(model.makeBluetoothStateJson(2));
         }
        else if (model.getHeader().getBluetoothMode() == 0)
        {
            QtProvider.setDeviceDeviceInfo(model.makeBluetoothStateJson(0));
        }
    }
    /**
     * Sets the header prompt depending on the registration and call state
     */
    private void setHeaderPrompt() {
        // Reads regStatePrompt, headerPrompt, the call preservation flag and the model's
        // call-session prompt. Because several callers run it after changing those fields, it
        // always works on the latest values.
        callUiHelper.debug(curClassName, "setHeaderPrompt", "regStatePrompt:\"" + regStatePrompt + "\"");
        // A prompt equal to either of the two phrase texts starts the 15-second IP wait timer. The
        // null check stops a repeated call during the wait from creating another timer.
        if (regStatePrompt.equals(PhraseTags.getPhraseText(5087)) ||
                regStatePrompt.equals(PhraseTags.getPhraseText(1403))) {
            CallUiHelper.notice(curClassName, "setHeaderPrompt", "display dectecting network for 15 secs");
            if (timer == null) {
                timer = new Timer(timerProxy, FIFTEEN_SECONDS, "WaitForIPTimer");
            }
        }

        if (callUiHelper.isCallPreservation()) {
            callUiHelper.debug(curClassName, "setHeaderPrompt", "in call preservation");
        } else if ( model != null && model.getCallSessionPrompt()!=null){
            callUiHelper.debug(curClassName, "setHeaderPrompt", "to set call-session prompt:\"" +
                    model.getCallSessionPrompt() + "\"");
        } else if (headerPrompt != null && !headerPrompt.trim().equals("")) {
            callUiHelper.debug(curClassName, "setHeaderPrompt", "to set header prompt:\"" + this.headerPrompt + "\"");
            // The idle prompt is sent only when it is non-blank after trimming, so a prompt of
            // spaces falls through to the registration branch.
            QtProvider.setPagePrompt(getPageId(), headerPrompt, 2);
        } else {
            callUiHelper.debug(curClassName, "setHeaderPrompt", "header-2nd-line-prompt is changed to empty");

            boolean isFullService = false;
            if(regStatePrompt != null && regStatePrompt.equals(PhraseTags.getPhraseText(1401))){
                isFullService = true;
            }

            callUiHelper.debug(curClassName, "setHeaderPrompt", "header-1st-line-prompt is changed to \"" +
                                this.regStatePrompt + "\"");
            // hasValue is false for null and whitespace-only prompts, so for them the login-window
            // check below is skipped and the plain branch runs.
            boolean hasValue = regStatePrompt!=null && regStatePrompt.trim().length()>0;
            // While EdgeUtilities reports the login window running, the connected case logs a
            // prompt update and the other case logs a notice that the header is left unchanged.
            if (hasValue && EdgeUtilities.isLoginWindowRunning()) {
                if (EdgeUtilities.isEdgeOrHuronConnected()) {
                    callUiHelper.debug(curClassName, "[login window is showing]setHeaderPrompt", "to set header prompt:\"" + this.regStatePrompt + "\"");
                } else {
                    CallUiHelper.notice(curClassName, "setHeaderPrompt", "do not update header if CE/Huron login window is showing");
                }
            }else {
                callUiHelper.debug(curClassName, "setHeaderPrompt", "to set header prompt:\"" + this.regStatePrompt + "\"");
            }
        }
    }

    /**
     * set Header Dn
     */
    private void setHeaderDn () {
        // Builds primary and secondary labels and feature ids from the model header and sends them
        // as register info. It is also called by code 1002 and by a failed-login prompt.
        JSONObject obj = new JSONObject();
        obj.put("primaryLabel", model.getHeader().getPrimaryInfo());
        obj.put("secondaryLabel", model.getHeader().getsecondaryInfo());
        obj.put("primaryFeatureID", model.getHeader().getPrimaryFeatureId());
        obj.put("secondaryFeatureID", model.getHeader().getSecondaryFeatureId());
        QtProvider.setDeviceRegisterInfo(obj.toJSONString());
    }

    /**
     * Select list entry at index per changes of the list selection in order to
     * display the selected list entry.
     */
    private void selectSession() {
        getSelectedInterval();
    }

    /**
     * Get the start and end index of the list interval around selectedEntry.
     *
     * @return An array holding the start and end index.
     */
    private int[] getSelectedInterval() {
        // Starts from selectedEntry, which update copies from the model just before selectSession
        // calls this.
        int start = selectedEntry;
        int end = selectedEntry;

        // Out-of-range selections, including -1 for none, return {selectedEntry, selectedEntry}
        // unchanged.
        if (selectedEntry >= 0 && selectedEntry < model.filteredCallSessionSize()) {
            // For a selectable entry, start moves back over the non-selectable run before it. For
            // example, with entries 2 and 3 non-selectable and 4 selected, the result is {2, 4}.
            if (((SessionItemModel) model.getListItem(selectedEntry)).isSelectable()) {
                // Step back over preceding non-selectable entries
                while (start > 0
                        && !((SessionItemModel) model.getListItem(start - 1)).isSelectable()) {
                    start--;
                }
            } else {
                // Step forward over non-selectable entries
                while (end < model.filteredCallSessionSize() - 1
                        && !((SessionItemModel) model.getListItem(end)).isSelectable()) {
                    end++;
                }
            }
        }

        return new int[] { start, end };
    }

    private void setLineData() {

        Map linesMap = model.getLinesMap();

        // An empty line map sends nothing and skips the badge refresh, so the UI keeps its
        // previous lines.
        if(linesMap.size() > 0) {

            JSONArray arrayLines = new JSONArray();
            // Lines are looked up by Integer keys 1 through the device line count. The array is
            // therefore in index order, and keys outside that range are never sent.
            for(int i = 1; i<= DeviceLines.getLineCount(); i++){
                LineItemModel lineItem = (LineItemModel) linesMap.get(new Integer(i));
                if (lineItem != null) {
                	// Before registration, only lines with key type 1 are shown. All other lines
                	// appear only while the model reports the phone as registered.
                	if(model.isRegistered() || lineItem.getLineKeyType() == 1) {
                		arrayLines.add(lineItem.makeJsonObject());
                	}
                }
            }
            QtProvider.setLines(arrayLines.toJSONString());		// set in index order
            model.refreshBadgeCount();
        }
    }

    private void updateLine(int index) {
        int lineCount = DeviceLines.getLineCount();

        // An index above the device line count sends no line data, but still refreshes the badge
        // count.
        if (index > lineCount) {
            model.refreshBadgeCount();
            return;
        }
        final LineItemModel lineItemModel = model.getLine(index);

        if (lineItemModel != null) {
            // While the model is creating lines, updates are queued rather than sent one message
            // per line. The batching timer flushes them together.
            if (model.isCreateLine()) {
                CallUiHelper.debug(curClassName, "updateLine - createLineTimer:", "instance" + index);
                lineUpdateArray.add(lineItemModel);
                if (createLineTimer == null) {
                    createLineTimer = new Timer(timerProxy, 60, 1, "CreateLineTimer");
                } else {
                    //because timer fired will clear the lineUpdateArray, and we need wait some time
                    //to avoid timer fired call updateLines() multiple times, cancel the timer and reschedule it
                    createLineTimer.cancel();
                }
                createLineTimer.setInterval(60);
            } else {
                // Outside line creation, the change set is sent at once. An unchanged line yields
                // "{}" and is dropped, and the badge refresh is skipped too.
                String value = lineItemModel.getChangesInJson();
                if (value.equals("{}")) {
                	//Do not send empty lines to UI
                	return;
                }
                QtProvider.updateLines(value);
                model.refreshBadgeCount();
            }
        }
    }

    private void updateCalendarBadge(boolean isSucess) {
    	// A successful calendar refresh clears the softkey badge with an empty string, and a
    	// failed one shows "!".
    	CallUiHelper.debug(curClassName, "updateCalendarBadge:", " calendar refresh success:" + isSucess);
    	String calendarBadgeInfo;
    	if (isSucess) {
    		calendarBadgeInfo = "";
    	} else {
    		calendarBadgeInfo = "!";
    	}
    	QtProvider.setSoftkeyNumber("SK_CALENDAR", calendarBadgeInfo);
    }

    private void removeLines() {

        // Sends only each mapped line's index so the UI can drop those lines. The model's map is
        // not changed here.
        Map linesMap = model.getLinesMap();
        if(linesMap.size() > 0) {

            JSONArray arrayLines = new JSONArray();
            Iterator iterator = (Iterator) linesMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                LineItemModel lineItem = (LineItemModel) mapEntry.getValue();
                JSONObject lineObj = new JSONObject();
                lineObj.put("index", lineItem.getIndex());
                arrayLines.add(lineObj);
            }

            QtProvider.removeLines(arrayLines.toJSONString());
        }
    }


    /**
     * set the sessionData with the callsession list
     */
    protected void setSessionData() {
        // Sends the full session list with zero-based positions. An empty list sends nothing, so
        // the UI keeps its previous sessions.
        cip.util.List list = model.getList().get();

        if (list.size() > 0) {
            JSONArray arraySessionItems = new JSONArray();
            int i;
            for(i = 0; i < list.size(); i++) {
                arraySessionItems.add(makeSessionItemJsonObj((SessionItemModel) list.get(i), i));
            }

            QtProvider.setSessions(arraySessionItems.toJSONString());
        }
    }

    protected JSONObject makeSessionItemJsonObj(SessionItemModel sessionItemModel, int index) {
        // The index is put after makeJsonObject. Since JSONObject is a map, it replaces any index
        // key the item already set.
        JSONObject sessionItemObj = sessionItemModel.makeJsonObject();

        sessionItemObj.put("index", index);  // index is zero based.
        return sessionItemObj;
    }

    protected void updateSession(int index) {
        // The argument is one-based and values of 0 or below are ignored. For example, 3 sends
        // list item 2, tagged with index 2, as the page session model.
        if (index > 0) {
            --index;
            SessionItemModel sessionItemModel = (SessionItemModel) model.getListItem(index);
            JSONObject sessionItemObj = makeSessionItemJsonObj(sessionItemModel, index);
            QtProvider.setPageSessionModel(getPageId(), sessionItemObj.toJSONString());
        }
    }

    protected void updateLinesDuration() {
        // Collects durations only for lines whose top session shows a call timer in the line. All
        // other lines are left out of the update.
        Map lineList = model.getLineListModel().getLinesMap();

        JSONArray arraySessionItems = new JSONArray();
        int lineItemSize = DeviceLines.getLineCount();

        Iterator iterator = (Iterator) lineList.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            LineItemModel lineItemModel = (LineItemModel)mapEntry.getValue();
            // Skips lines whose zero-based index is at or beyond the line count. With 4 lines,
            // index 4 gives 5 > 4 and is skipped, while index 3 is kept.
            if(lineItemModel.getIndex()+1 > lineItemSize)
                continue;

            SessionItemModel sessionItem = lineItemModel.getTopSession();
            if (sessionItem != null && sessionItem.isCallTimerDisplayedInLine()) {
                JSONObject obj = new JSONObject();
                obj.put("index", lineItemModel.getIndex());
                obj.put("duration", sessionItem.getDuration(true));
                arraySessionItems.add(obj);
            }
        }

        final String jsonString = arraySessionItems.toJSONString();
        // An empty collection serializes as "[]" and is not sent.
        if (!jsonString.equals("[]"))
            QtProvider.updateLinesDuration(jsonString);
    }

    protected void updateSessionsDuration() {
        // Reads positions 0 to filteredCallSessionSize()-1 from the full list, so the filtered
        // sessions are taken to be its first entries. A filtered size of 0 sends nothing.
        cip.util.List list = model.getList().get();
        int listSize =  model.filteredCallSessionSize();
        if (listSize > 0) {
            JSONArray arraySessionItems = new JSONArray();
            for(int i = 0; i < listSize; i++) {
                SessionItemModel sessionItem = (SessionItemModel) list.get(i);
                JSONObject obj = new JSONObject();
                obj.put("index", i);
                obj.put("duration", sessionItem.getDuration(true));
                arraySessionItems.add(obj);
            }
            QtProvider.updateSessions(arraySessionItems.toJSONString());
        }
    }

    private void setActiveCallBar() {
        CallUiModel callUiModel = (CallUiModel) view.getModel();
        // Sends the active call bar JSON built by the model's call bar. updateCallBarDuration
        // below sends only its duration JSON.
        QtProvider.setDeviceDeviceInfo(callUiModel.getCallBar().makeActiveCallBarJson());
    }

    private void updateCallBarDuration() {
        CallUiModel callUiModel = (CallUiModel) view.getModel();
        QtProvider.setDeviceDeviceInfo(callUiModel.getCallBar().makeCallBarDurationJson());
    }

    /**
     * Get the app status image and add it into jsonObject
     */
    private void getAppStsImageData(JSONObject obj) {
        // One image fills the JSON from that image, and an empty vector sets url to "". Two or
        // more images only log a warning and add no image keys. A null vector adds nothing.
        Vector images = ( (CallUiModel) view.getModel()).getAppStatusModel().getImages();

        if(images != null) {
            if(images.size() == 1) {
                // single image
                buildImageJson((XsiGraphicItem) images.get(0), obj);
            } else if(images.size() == 0) {
                // set the images array empty
                buildImageJson(null, obj);
            } else {
                CallUiHelper.warn(curClassName, "getAppStsImageData", "TODO: hanlde multiple images --size:"+images.size());
            }
        }
    }

    private void buildImageJson(XsiGraphicItem image, JSONObject obj) {
        // A null image sets only an empty url. The other keys are then absent, not null.
        if(image == null) {
            obj.put("url", "");
            return;
        }
        obj.put("locationX", image.getLocationX());
        obj.put("locationY", image.getLocationY());
        obj.put("width", image.getWidth());
        obj.put("height", image.getHeight());
        obj.put("depth", image.getDepth());

        // iconIndex is added only when non-negative, and iconId only when non-empty.
        if(image.getIconIndex() >= 0) {
            obj.put("iconIndex", image.getIconIndex());
        }

        if(image.getIconId() != null && image.getIconId().length() > 0) {
            obj.put("iconId", image.getIconId());
        }

        // A non-empty url takes precedence. rawData is sent only when the url is null or empty, so
        // the two keys never appear together.
        if(image.getUrl() != null && image.getUrl().length() > 0) {
            obj.put("url", image.getUrl());
        } else if(image.getRawData() != null && image.getRawData().length() > 0) {
            obj.put("rawData", image.getRawData());
        }
    }

    private void checkActionButtonFTEGuide() {
        // For a configured button, guide alert 5 is shown at once only when registered and past
        // out-of-box. Otherwise a pending flag is committed. With no configured button and no
        // wrong configuration, every alert but the countdown is closed and the flag is cleared. A
        // wrongly configured button changes neither.
        if (ActionButton.getInstance().isActionButtonConfigured()) {
            CallUiHelper.notice(curClassName, "checkActionButtonFTEGuide", "isRegistered=" + model.isRegistered() + ", isOutOfBox=" + DeviceUI.isOutOfBox());
            if (model.isRegistered() && !DeviceUI.isOutOfBox()) {
                CallUiHelper.notice(curClassName, "checkActionButtonFTEGuide", "display ACTION_BUTTON_ALERT_FTE_GUIDE");
                CallUi.getCallUIModel().getCallUiChildManager()
                        .displayActionButtonAlert(5);
            } else {
                CallUiHelper.notice(curClassName, "checkActionButtonFTEGuide", "set ACTION_BUTTON_GUIDE_PENDING");
                PropertyHelper.commitBooleanProperty("device.settings.actionbutton.guide.pending", true);
            }
        }
        else if (!ActionButton.getInstance().isActionButtonWronglyConfigured()) {
            // close the action button alerts except the countdown and clear the pending guide
            CallUi.getCallUIModel().getCallUiChildManager().closeAllActionButtonAlertsExceptCountdown();
            PropertyHelper.commitBooleanProperty("device.settings.actionbutton.guide.pending", false);
        }
    }

    private void checkActionButtonWronglyConfiguredFTE() {
        // The wrongly-configured alert is shown only after the device has left the out-of-box
        // state.
        if(ActionButton.getInstance().isActionButtonWronglyConfigured() && !DeviceUI.isOutOfBox()) {
            CallUiHelper.notice(curClassName, "checkActionButtonWronglyConfiguredFTE", "display wrongly configured alert");
            CallUi.getCallUIModel().getCallUiChildManager().displayActionButtonWronglyConfiguredAlert();
        }
    }

    /**
     * Implements the <code>IPropertyListener</code> interface. Sets the data
     * for the affected models depending on the given property's name.
     *
     * @param property
     *            - the affected property.
     */
    public void propertyChanged(Property property) {
        // Switch-port and WLAN state changes take the final else branch. Every other name is
        // matched in the chain below. Subscribed names with no branch, such as the WLAN username
        // and password, cause no action.
        if(!property.getName().equals("device.settings.network.swportstatus") && !property.getName().equals("device.settings.wlan.state")){

            if (property.getName().equals("device.settings.network.ipstacksstate") ) {
                // The helper derives the prompt from the IP stack state, given the current prompt.
                // Reaching the phrase 1401 text also clears any open model alert.
                regStatePrompt = this.callUiHelper.getRegStatePromptByIpStacksState(regStatePrompt);
                if(regStatePrompt.equals(PhraseTags.getPhraseText(1401))){
                    model.removeAlert();
                }
                setHeaderPrompt();

            } else if (property.getName().equals("device.callagent.callpreservationisactive")) {
                this.setHeaderPrompt();

            } else if (property.getName().equals("device.callagent.idleprompt")) {
                headerPrompt = ((StringProperty)property).getValue();
                if ((model != null) && (model.getHeader() != null)) {
                    model.getHeader().setIdlePrompt(headerPrompt);
                }
                setHeaderPrompt();
                if (!DeviceInputCapabilities.supportsTouch()) {
                    QtProvider.setDeviceDeviceInfo(getSRSTTextJsonString());
                }
            } else if (property.getName().equals("device.callagent.headerprompt.pri")) {
                callUiHelper.debug(curClassName, "propertyChanged", "header-1st-line-prompt is changed from " + regStatePrompt
                        + " to " + ((StringProperty)property).getValue());
                regStatePrompt = ((StringProperty)property).getValue();

                // On a failed login, the header persona is replaced, the DN is resent and every
                // line is removed from the UI. The failure text then opens as an alert when the
                // app is in focus, or as a toast otherwise.
                if (regStatePrompt.equals(PhraseTags.getPhraseText(4936))) {
                    model.getHeader().setPersonaInfo(PhraseTags.getPhraseText(4936), "");
                    setHeaderDn();
                    removeLines();
                    // handle fail to login
                    String failLogin = PhraseTags.getPhraseText(8070);
                    if (model.getApplicationProxy().isAppInFocus()) {
                        model.openAlert("", failLogin);
                    } else {
                        model.openToast(failLogin);
                    }
                }
                this.setHeaderPrompt();
            }  else if (property.getName().equals("device.callagent.headerprompt.sub")) {
                callUiHelper.debug(curClassName, "propertyChanged", "header-2nd-line-prompt is changed from " + subPrompt
                    + " to " + ((StringProperty)property).getValue());
                subPrompt = ((StringProperty)property).getValue();
            } else if (property.getName().equals("device.settings.wlan.connectionfail")) {

                // Connection-failure value 1 changes the prompt only with no wired link, WLAN
                // supported and the WLAN password not cleared on boot. The throbber flag is
                // cleared at the same time.
                if(linkState.isNoLink() && ((IntegerProperty)property).getValue() == 1
                        && DeviceNetworkCapabilities.supportsWlan() && !WlanUtil.isWlanPasswordClearedOnBoot()){
                    regStatePrompt = PhraseTags.getPhraseText(4227);
                    wlanThrobber = false;
                    setHeaderPrompt();
                }

            } else if ("device.sessionui.personaicon".equals(property.getName())) {
                // The persona icon's integer value is turned into RTP state JSON by the model.
                int iconType = ((IntegerProperty)property).getValue();
                String value = model.makeRtpStateJson(iconType);
                QtProvider.setDeviceDeviceInfo(value);

            } else if ("device.settings.wlan.signal".equals(property.getName())) {
                // A new signal strength is sent only with no wired link and WLAN state 9.
                // Otherwise the prompt is recomputed from the IP stack state and icon value 5 is
                // sent.
                if(linkState.isNoLink()
                        && callUiHelper.getWlanState() == 9) {
                    callUiHelper.debug(curClassName, "propertyChanged", "property name is WLAN_SIG_STRENGH");
                    QtProvider.setDeviceDeviceInfo(model.makeWifiStateJson(
                                       ((IntegerProperty)property).getValue()));
                } else {
                    regStatePrompt = this.callUiHelper.getRegStatePromptByIpStacksState(regStatePrompt);
                    callUiHelper.debug(curClassName, "propertyChanged", "Constants.WIFI_NOICON!!");
                    QtProvider.setDeviceDeviceInfo(model.makeWifiStateJson(5));
                }
            } else if ("device.settings.mediamanager.defaultaudiopath".equals(property.getName()) ||
                    "device.settings.mediamanager.currentdefaultheadset".equals(property.getName()) ||
                    "device.accessories.usb.headsetupgrading".equals(property.getName())||
                    "device.accessories.usb.headsetconnected".equals(property.getName())) {
                callUiHelper.debug(curClassName, "propertyChanged", "property" + property.getName());
                // Any of these four properties resends the full audio path JSON. Both path values
                // are read from the property manager, whichever property changed.
                QtProvider.setDeviceDeviceInfo(AudioPathUiHelper.getAudioPathJson(
                    ((IntegerProperty)SystemManager.getPropertyManager().
                        getProperty("device.settings.mediamanager.defaultaudiopath")).getValue(),
                        ((IntegerProperty)SystemManager.getPropertyManager().
                        getProperty("device.settings.mediamanager.currentdefaultheadset")).getValue(),
                        model.getAudioPathVolume()));
            } else if ("device.settings.mediamanager.ringervolumelevel".equals(property.getName())) {
                callUiHelper.debug(curClassName, "propertyChanged", "property" + property.getName());
                // The volume is read back through the property manager by name rather than from
                // the property argument.
                int volume = ((IntegerProperty)SystemManager.getPropertyManager().
                    getProperty("device.settings.mediamanager.ringervolumelevel")).getValue();
                QtProvider.setDeviceDeviceInfo(model.makeRingerVolumeJson(volume));
            } else if ("device.settings.mediamanager.speakervolumelevel".equals(property.getName()) ||
                    "device.settings.mediamanager.handsetvolumelevel".equals(property.getName()) ||
                    "device.settings.mediamanager.headsetvolumelevel".equals(property.getName()) ||
                    "device.settings.mediamanager.usbheadsetvolumelevel".equals(property.getName()) ||
                    "device.settings.mediamanager.btheadsetsettings".equals(property.getName())) {
                callUiHelper.debug(curClassName, "propertyChanged", "property" + property.getName());
                // Any per-device volume or Bluetooth headset setting resends the model's combined
                // audio path volume JSON.
                QtProvider.setDeviceDeviceInfo(model.makeAudioPathVolumeJson());
            }else if(property.getName().equals("device.sessionui.allcallslistmode")) {
                QtProvider.setDeviceDeviceInfo(getAllCallsListModeJsonString());
            } else if (property.getName().equals("device.settings.config.actionbuttonfunction") ||
					   property.getName().equals("device.settings.config.actionbuttonservicedestination") ||
					   property.getName().equals("device.settings.config.actionbuttonfunction2") ||
					   property.getName().equals("device.settings.config.actionbuttonservicedestination2") ||
					   property.getName().equals("device.settings.config.actionbuttonfunction3") ||
					   property.getName().equals("device.settings.config.actionbuttonservicedestination3")) {

                // Function and destination changes reparse the configs, rerun both alert checks
                // and refresh the header failure flag. The other service settings below only
                // reparse and rerun the guide check.
                ActionButton.getInstance().parseActionButtonConfigs();
                checkActionButtonFTEGuide();
                checkActionButtonWronglyConfiguredFTE();
                model.updateActionButtonFailureHeader();
            } else if (property.getName().equals("device.settings.config.servicetrigger") ||
					   property.getName().equals("device.settings.config.dialoutdelay") ||
                       property.getName().equals("device.settings.config.actionbuttonservicename") ||
                       property.getName().equals("device.settings.config.silentemergencycall") ||
                       property.getName().equals("device.settings.config.customcontentfield") ||
                       property.getName().equals("device.settings.config.servicesecret") ||
                       property.getName().equals("device.settings.config.servicetrigger2") ||
                       property.getName().equals("device.settings.config.dialoutdelay2") ||
                       property.getName().equals("device.settings.config.actionbuttonservicename2") ||
                       property.getName().equals("device.settings.config.silentemergencycall2") ||
                       property.getName().equals("device.settings.config.customcontentfield2") ||
                       property.getName().equals("device.settings.config.servicesecret2") ||
                       property.getName().equals("device.settings.config.servicetrigger3") ||
                       property.getName().equals("device.settings.config.dialoutdelay3") ||
                       property.getName().equals("device.settings.config.actionbuttonservicename3") ||
                       property.getName().equals("device.settings.config.silentemergencycall3") ||
                       property.getName().equals("device.settings.config.customcontentfield3") ||
                       property.getName().equals("device.settings.config.servicesecret3") ||
                       property.getName().equals("device.settings.config.allowsilentemergencycallretrieval")) {

                ActionButton.getInstance().parseActionButtonConfigs();
                checkActionButtonFTEGuide();
        	} else if ("device.vpn.state".equals(property.getName())) {
            	// The VPN counts as active only when the state value is exactly 5.
            	boolean vpnActive = ((IntegerProperty)property).getValue() == 5 ? true : false;
        		QtProvider.setDeviceDeviceInfo(model.makeVpnStateJson(vpnActive));
            } else if ("device.sessionui.mobile.homescreen".equals(property.getName())) {
                QtProvider.setDeviceDeviceInfo(makeMobileHomeScreenJson());
            }
        } else {
            // WLAN power is read once and used for both the log line and the decision below.
            boolean wlanPower = WlanUtil.isLocalWifiOn();
            callUiHelper.debug(curClassName, "propertyChanged", "property changed for "+property.getName() +
                                ", sw-port link-state:"+  linkState.toString(false)+ "("
                                +linkState.getValue() + ")"
                                +", Wlan-Connect-Failue="+ this.callUiHelper.getWlanConnFail() +
                                ", wlanState=" + this.callUiHelper.getWlanState() +
                                ", wlanOn=" + wlanPower +
                                ", reg-state-prompt:\""+ regStatePrompt +
                                "\", wlan-profile-prompt-mode?"+ WlanUtil.isPromptMode() +
                                ", clear-wlan-password-on-boot?"+ WlanUtil.isWlanPasswordClearedOnBoot());

            // With no wired link and WLAN supported and on, the prompt and throbber come from the
            // WLAN state. The icon then shows signal strength for state 9 and value 5 otherwise.
            // With WLAN unsupported or off, the prompt becomes the phrase 1403 text.
            if(linkState.isNoLink()){
                //committed no link
                if(DeviceNetworkCapabilities.supportsWlan() && wlanPower){
                    regStatePrompt = this.callUiHelper.getRegStatePromptByWlanState(regStatePrompt);
                    wlanThrobber = this.callUiHelper.isWlanThrobber();

                    if(this.callUiHelper.getWlanState() == 9){
                        callUiHelper.debug(curClassName, "propertyChanged", "callUiHelper.getWlanSigStrength():" +
                                            callUiHelper.getWlanSigStrength());
                        QtProvider.setDeviceDeviceInfo(model.makeWifiStateJson(callUiHelper.getWlanSigStrength()));
                    }else {
                        callUiHelper.debug(curClassName, "propertyChanged", "Constants.WIFI_NOICON!");
                        QtProvider.setDeviceDeviceInfo(model.makeWifiStateJson(5));
                    }

                }else{
                    callUiHelper.debug(curClassName, "propertyChanged", "Not support WLAN or WIFI_OFF!");
                    regStatePrompt = PhraseTags.getPhraseText(1403);
                    QtProvider.setDeviceDeviceInfo(model.makeWifiStateJson(5));
                }
            }else{
                callUiHelper.debug(curClassName, "propertyChanged", "*** No WLAN link ***");
                QtProvider.setDeviceDeviceInfo(model.makeWifiStateJson(5));
                // With a wired link, the prompt is recomputed only when the link state has
                // changed, so WLAN state events alone leave it as it is.
                if (linkState.hasChanged()){
                    regStatePrompt = this.callUiHelper.getRegStatePromptByIpStacksState(regStatePrompt);
                }
            }

            // The phrase 1403 prompt opens the no-network alert when the app is in focus; any
            // other prompt removes the model alert. setHeaderPrompt then runs and, for the same
            // phrase, may start the IP wait timer.
            if(regStatePrompt.equals(PhraseTags.getPhraseText(1403))){
                if (model.getApplicationProxy().isAppInFocus()) {
                    String noNetwork = PhraseTags.getPhraseText(8069);
                    model.openAlert("", noNetwork);
                }
            } else {
                model.removeAlert();
            }
            this.setHeaderPrompt();
        }
    }

    /**
     * Inherited method used when a property is added to the listener.
     */

    public void propertyAdded(Property property) {
    }

    /**
     * Inherited method used when a property is removed from the listener
     */
    public void propertyRemoved(Property property) {
    }

    public void processKeyDown(KeypadKey keyCode) {
        // Key presses and releases go straight to the model, which owns the key handling.
        model.processKeyDownEvent(keyCode);
    }
    public void processKeyUp(KeypadKey keyCode) {
        model.processKeyUpEvent(keyCode);
    }

    /**
     * Handle the DOWN navigation - take the record cursor down
     */
    protected void next() {
        int s;
        // Does nothing unless the list is shown. On an idle phone, the only action is opening
        // on-hook dialing, and only when the helper's custom support tag contains a specific
        // token.
        if (this.showList() == false) {
            return;
        }

        // when there are only call history on screen
        if (model.isPhoneIdle()) {
            if (callUiHelper.getCustomSupportTag().indexOf("CSCvp86347")>=0) {
                model.openOnHookDialing(null);
            }
            return;
        }

        // With list focus, the cursor moves down one entry only when the next entry has data type
        // 4. For example, at index 2 of 5 with entry 3 of another type, the selection stays at 2.
        if (model.getFocusElement().equals("LIST")) {
            selectedEntry = model.getSelectedIndex();
            s = selectedEntry+1;
            if (s >= model.getSize()) {
                return;
            }

            if (((SessionItemModel)model.getListItem(s)).getDataType()
                == 4) {
                selectedEntry++;
                model.setSelectedIndex(selectedEntry);
            }

        } else if (model.getSize() > 0) {
            // With header focus and a non-empty list, focus moves into the list at entry 0, but
            // only if that entry has data type 4.
            if (((SessionItemModel)model.getListItem(0)).getDataType()
                    == 4) {
                selectedEntry = 0;
                model.setFocusElement("LIST");
                model.setSelectedIndex(selectedEntry);
            }
        }
    }

    /**
     * Handle the UP navigation - take the record cursor up
     */
    protected void previous() {
        if (this.showList() == false) {
            return;
        }

        // Searches upward for the nearest selectable entry, then steps back over any
        // non-selectable entries just above it. For example, from index 4, with 3 selectable and 2
        // not, the selection becomes 2.
        if (!model.isPhoneIdle()) {
            selectedEntry = model.getSelectedIndex();
            selectedEntry--;
            int validSelectable = -1; // index of last vaildly selectable entry

            while (selectedEntry >= 0) {
                //try to move upto find a selectable 
                if (((SessionItemModel) model.getListItem(selectedEntry)).isSelectable()) {
                    validSelectable = selectedEntry;
                    break;
                }
                selectedEntry--;
            }

            // Step back over preceding non-selectable entries
            int start = validSelectable;
            while (start > 0&& !((SessionItemModel) model.getListItem(start - 1)).isSelectable()) {
                start--;
            }

            selectedEntry = start;

            // With no selectable entry above, the index is -1. Focus then moves to the header with
            // index -1, except during call preservation, when selection and focus stay unchanged.
            if (selectedEntry < 0) {
                if (callUiHelper.isCallPreservation() == false) {
                    model.setFocusElement("HEADER");
                    model.setSelectedIndex(selectedEntry);
                }
                return;
            } else {
                model.setSelectedIndex(selectedEntry);
            }
        } else { // when there are only call history in screen
            // On an idle phone, up moves focus to the header only when the same custom support
            // token is present.
            if (callUiHelper.getCustomSupportTag().indexOf("CSCvp86347")>=0) {
                model.setFocusElement("HEADER");
            }
        }
    }
    public boolean dispose(boolean reset) {
        // Removes the listeners using the same name array the constructor registered, then cancels
        // the batching timer and drops the timer subscription before deferring to the parent.
        this.callUiHelper.removeListenerForProperties(this, propertyNames);

        if (createLineTimer != null) {
            createLineTimer.cancel();
            createLineTimer = null;
        }
        if (timerProxy != null) {
            view.getModel().getApplicationProxy().unsubscribe(timerProxy);
            timerProxy = null;
        }
        return super.dispose(reset);
    }

    public void timerFired(Timer timer) {
        // The batching flush sends every queued change in one array. It skips lines past the line
        // count and those whose change set is "{}". If every line is skipped, "[]" is still sent.
        if (timer == createLineTimer) {
            CallUiHelper.debug(curClassName, "timerFired: createLineTimer", "");
            // send the collected line changes to the UI
            JSONArray arrayLines = new JSONArray();
            for (final Iterator it = lineUpdateArray.iterator(); it.hasNext();) {
                final LineItemModel lineItemModel = (LineItemModel) it.next();
                if (lineItemModel.getIndex() + 1 > DeviceLines.getLineCount()) {
                    continue;
                }
                JSONObject json = lineItemModel.makeChangedJsonObject();
                if (json.toJSONString().equals("{}")) {
                    //Do not send empty lines to UI
                    continue;
                }
                arrayLines.add(json);
            }
            QtProvider.updateLines(arrayLines.toJSONString());
            // Reset array, cause we are done with updates.
            lineUpdateArray.clear();
            model.refreshBadgeCount();
        }else {
            // Any other timer is handled as the IP wait timer. If no IP address exists by then,
            // the prompt becomes the phrase 5218 text, the no-network alert opens when in focus,
            // and the header is refreshed.
            IpStacksStateProperty ipState = (IpStacksStateProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.network.ipstacksstate");
            CallUiHelper.notice(curClassName, "timerFired", "ipv4StackState=" + ipState.IPv4StatetoString()
                     + " ipv6StackState=" + ipState.IPv6StatetoString());
            if (!IpStacksStateProperty.hasIPAddress()) {
                this.regStatePrompt = PhraseTags.getPhraseText(5218);
                if (model.getApplicationProxy().isAppInFocus()) {
                    String noNetwork = PhraseTags.getPhraseText(8069);
                    model.openAlert("", noNetwork);
                }
                setHeaderPrompt();
            }
            // The parameter shadows the field, so the fired timer is the one cancelled. The field
            // is then cleared whether or not an address was found, so a later matching prompt can
            // start a new wait.
            if (timer != null) {
                timer.cancel();
                this.timer = null;
            }
        }

    }

    public void timerCanceled(Timer timer) {

    }


    /**
     * Adds this display as a listener to each of the properties declared in
     * the <code>propertyNames</code> array.
     *
     * @see #propertyNames
     */

    private void subsribePropertyService() {
        // The name array has to be built before listeners can be added for it.
        collectCallUiPropertiesName();
        callUiHelper.addListenerForProperties(this, propertyNames);
    }


    private void collectCallUiPropertiesName() {
        // The null check keeps the array to one instance, which dispose later uses to remove the
        // same listeners.
        if (propertyNames == null) {
            propertyNames = new String[] {
                "device.settings.network.swportstatus",
                "device.callagent.callpreservationisactive",
                "device.callagent.idleprompt",
                "device.callagent.headerprompt.pri",
                "device.callagent.headerprompt.sub",
                "device.sessionui.allcallslistmode",
                "device.settings.wlan.state",
                "device.settings.wlan.connectionfail",
                "device.settings.wlan.username",
                "device.settings.wlan.passwd",
                "device.settings.wlan.signal",
                "device.settings.mediamanager.defaultaudiopath",
                "device.settings.mediamanager.currentdefaultheadset",
                "device.settings.mediamanager.ringervolumelevel",
                "device.settings.mediamanager.speakervolumelevel",
                "device.settings.mediamanager.handsetvolumelevel",
                "device.settings.mediamanager.headsetvolumelevel",
                "device.settings.mediamanager.usbheadsetvolumelevel",
                "device.settings.mediamanager.btheadsetsettings",
                "device.settings.network.ipstacksstate",
                "device.sessionui.personaicon",
                "device.settings.config.actionbuttonfunction",
                "device.settings.config.actionbuttonservicename",
                "device.settings.config.actionbuttonservicedestination",
                "device.settings.config.servicetrigger",
                "device.settings.config.dialoutdelay",
                "device.settings.config.silentemergencycall",
                "device.settings.config.customcontentfield",
                "device.settings.config.servicesecret",
                "device.settings.config.actionbuttonfunction2",
                "device.settings.config.actionbuttonservicename2",
                "device.settings.config.actionbuttonservicedestination2",
                "device.settings.config.servicetrigger2",
                "device.settings.config.dialoutdelay2",
                "device.settings.config.silentemergencycall2",
                "device.settings.config.customcontentfield2",
                "device.settings.config.servicesecret2",
                "device.settings.config.actionbuttonfunction3",
                "device.settings.config.actionbuttonservicename3",
                "device.settings.config.actionbuttonservicedestination3",
                "device.settings.config.servicetrigger3",
                "device.settings.config.dialoutdelay3",
                "device.settings.config.silentemergencycall3",
                "device.settings.config.customcontentfield3",
                "device.settings.config.servicesecret3",
                "device.settings.config.allowsilentemergencycallretrieval",
                "device.vpn.state",
                "device.accessories.usb.headsetupgrading",
                "device.accessories.usb.headsetconnected",
                "device.sessionui.mobile.homescreen"
            };
        }
    }

    public String getDeviceInfoJsonString() {
        Header header = model.getHeader();
        // Fixes several header flags: font size 0, no participant list or self view, secure true,
        // assistant off. It refreshes ringer volume, idle, ringer need and audio volume before
        // serializing. This changes the shared model header, not a copy.
        header.setRingerVolume(((IntegerProperty)SystemManager.getPropertyManager().
        getProperty("device.settings.mediamanager.ringervolumelevel")).getValue());
        header.setFontSize(0);
        header.setParticipantList(false);
        header.setSelfView(false);
        header.setSecure(true);

        header.setAssistant(false);
        header.setIsIdle(model.isPhoneIdle());
        header.setNeedRinger(model.needRinger());
        header.setAudioPathVolume(model.getAudioPathVolume());

        return makeDeviceInfoJson();
    }

    public String makeDeviceInfoJson() {
        // Copies every header field into one deviceInfo object. It serializes whatever the header
        // holds at call time, so getDeviceInfoJsonString refreshes the header first.
        JSONObject obj = new JSONObject();
        Header header = model.getHeader();

        obj.put("primaryFeatureID", header.getPrimaryFeatureId());
        obj.put("primaryFeatureState", header.getPrimaryFeatureState());
        obj.put("secondaryFeatureID", header.getSecondaryFeatureId());
        obj.put("secondaryFeatureState", header.getSecondaryFeatureState());
        obj.put("primaryLabel", header.getPrimaryInfo());
        obj.put("secondaryLabel", header.getsecondaryInfo());
        obj.put("DND", header.getDND());
        obj.put("secure", header.getSecure());
        obj.put("participantList", header.getParticipantList());
        obj.put("selfview", header.getSelfView());
        obj.put("fontSize", header.getFontSize());
        obj.put("callForward", header.getCallForward());
        obj.put("videoBrightnessInitValue", header.getBrightnessInit());

        obj.put("webexAssistant", header.getAssistant());
        obj.put("isIdle", header.getIsIdle());
        obj.put("needRinger", header.getNeedRinger());
        obj.put("ringerVolume", header.getRingerVolume());
        obj.put("audiopathVolume", header.getAudioPathVolume());
        obj.put("actionButtonFailure", header.getActionButtonFailure());

        JSONObject infoObj = new JSONObject();
        infoObj.put("deviceInfo", obj);

        return infoObj.toJSONString();
    }

    public String getAppStatusInfoJsonString() {
        JSONObject obj = new JSONObject();
        // App status is wrapped under deviceXsiStatusInfo rather than deviceInfo. The image keys
        // are merged into the same object by getAppStsImageData.
        obj.put("xsiStatusText", ((CallUiModel) view.getModel()).getAppStatusModel().getXmlTitle());
        obj.put("xsiStatusTimer", ((CallUiModel) view.getModel()).getAppStatusModel().getTimer());
        getAppStsImageData(obj);
        obj.put("xsiStatusVisible", ((CallUiModel) view.getModel()).getAppStatusModel().getVisible());

        JSONObject infoObj = new JSONObject();
        infoObj.put("deviceXsiStatusInfo", obj);

        return infoObj.toJSONString();
    }

    public String makePhoneIdleJson(boolean isIdle) {
        // Produces a deviceInfo wrapper with one field. For example, true gives
        // {"deviceInfo":{"isIdle":true}}.
        JSONObject obj = new JSONObject();
        obj.put("isIdle", isIdle);
        JSONObject infoObj = new JSONObject();
        infoObj.put("deviceInfo", obj);
        return infoObj.toJSONString();
    }

    public String getPhoneIdleJsonString() {
        return makePhoneIdleJson(model.isPhoneIdle());
    }

    public String makeNeedRingerJson(boolean needRinger) {
        // Same single-field wrapper as makePhoneIdleJson. For example, false gives
        // {"deviceInfo":{"needRinger":false}}.
        JSONObject obj = new JSONObject();
        obj.put("needRinger", needRinger);
        JSONObject infoObj = new JSONObject();
        infoObj.put("deviceInfo", obj);
        return infoObj.toJSONString();
    }

    /**
     * Set All-Calls list Mode.
     */
    public String getAllCallsListModeJsonString() {
        JSONObject obj = new JSONObject();
        // The mode is read from its IntegerProperty on each call, so the cast assumes that
        // property type.
        obj.put("allCallsMode", ((IntegerProperty) SystemManager.getPropertyManager().
                getProperty("device.sessionui.allcallslistmode")).getValue());
        JSONObject infoObj = new JSONObject();
        infoObj.put("deviceInfo", obj);
        return infoObj.toJSONString();
    }


    public String getNeedRingerJsonString() {
        return makeNeedRingerJson(model.needRinger());
    }

    public String getSRSTTextJsonString() {
        JSONObject obj = new JSONObject();
        String srstText = "";
        // srstText stays empty when the idle prompt property does not exist, so non-touch devices
        // still get a defined value.
        if(SystemManager.getPropertyManager().propertyExists("device.callagent.idleprompt")) {
            srstText = ((StringProperty)SystemManager.getPropertyManager().getProperty(
                "device.callagent.idleprompt")).getValue();
        }
        obj.put("srstText", srstText);
        JSONObject infoObj = new JSONObject();
        infoObj.put("deviceInfo", obj);
        return infoObj.toJSONString();
    }

    public String makeServiceTypeJson() {
	    // The cloud service type is read from the calendar property, wrapped as deviceInfo and
	    // logged before it is returned.
	    IntegerProperty prop = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.calendar.cloudservicetype");
	    JSONObject obj = new JSONObject();
        obj.put("cloudServiceType", prop.getValue());
        JSONObject json = new JSONObject();
        json.put("deviceInfo", obj);
        String str = json.toJSONString();
        TraceDefaults.debug(getClass().getName(), "makeServiceTypeJson", "will send:" + str);
        return str;
    }

    protected String makeMobileHomeScreenJson() {
        JSONObject obj = new JSONObject();
        // The helper supplies the mobile home screen value, sent in the same deviceInfo wrapper.
        obj.put("mobileHomeScreen", callUiHelper.getMobileHomeScreen());

        JSONObject infoObj = new JSONObject();
        infoObj.put("deviceInfo", obj);
        return infoObj.toJSONString();
    }
}
