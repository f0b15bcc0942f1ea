/*
 * Drives the Wi-Fi network selection menu: it reads the WLAN on/off switch, requests scans, turns
 * the scan result file into list rows, and opens the matching connect, forget or manual-entry page
 * when a row is chosen. A scan is requested by toggling the scan-request property, and the
 * scan-results property later delivers a file name that handleScanResult parses into list. Most
 * property changes then go through updateInfo, which recomputes the connection state and rebuilds
 * every row from scratch. A scan timer, a toggle timer and a keypad timer share one dispatcher and
 * proxy, and timerFired tells them apart by identity. initialize must run first, because it sets
 * the property fields and theList that later methods dereference, and dispose undoes it.
 */
package cip.wlan;

import cip.app.Feature;
import cip.app.KeypadFeature;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.go4.Features;
import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.setg.SettingsMediatorFactory;
import cip.sys.ITimerListener;
import cip.sys.Timer;
import cip.ui.DeviceUI;

import java.io.File;
import java.util.ArrayList;

public class WlanSettingModel extends SLEditMenuModel implements ITimerListener,
		IPropertyListener
{

	/**
	 * Page identifier handed to the SLEditMenuModel constructor.
	 */
	static final String pageId = "WifiConnection";

	private IPropertyListener thePropertyListener;
	/**
	 * state and subTitle are static, so every instance shares them; getValue writes both and
	 * updateInfo reads them immediately afterwards.
	 */
	protected static int state = 0;
	protected static String subTitle = "";
	/**
	 * Cached on/off switch value, taken from the provisional value of wlanLocalProp when one is
	 * pending and from the committed value otherwise.
	 */
	protected boolean wlanLocal = false;

	// wlan enable property
	protected BooleanProperty wlanEnableProp;

	// wlan on off property
	protected BooleanProperty wlanLocalProp;

	// wlan get scan result
	protected StringProperty wlanScanResultProp;

	// active network interface
	protected IntegerProperty activeInterfaceProp;

	/**
	 * Created from the queue manager in installPropertyListeners and added to every watched
	 * property; uninstallPropertyListeners must remove this same proxy from each of those
	 * properties and then from the queue manager.
	 */
	private IPropertyListener.Proxy propertyProxy;

	/**
	 * Runs on a 10 000 ms interval; when it fires, timerFired requests a new scan if the active
	 * interface value is 1.
	 */
	protected Timer scanTimer;

	/**
	 * Runs on a 1000 ms interval, armed after the toggle row is chosen; when it fires, the pending
	 * on/off value is applied and the timer is cancelled, so it acts once per toggle.
	 */
	protected Timer toggleEventTimer;

	/**
	 * Set by stopWIFIScan and cleared by initializeScanTimer; activated checks it to rebuild the
	 * scan timer after a child page has stopped it.
	 */
	protected boolean scanTimerStopped = false;

	/**
	 * The dispatcher and proxy below are shared by all three timers, created lazily by whichever
	 * timer initializer runs first, and unsubscribed in dispose.
	 */
	private ITimerListener.Dispatcher theTimerDispatcher;

	private ITimerListener.Proxy theTimerProxy;

	/**
	 * Refreshed in getValue only when the current-associated property exists, so otherwise it
	 * keeps its earlier value, initially null; when set it adds a "connected" row and shifts
	 * keypad numbering by one.
	 */
	private WlanSsidInfo connectedSsidInfo = null;

	/**
	 * Raw list of WlanSsidInfo entries parsed from the latest scan file; null until the first
	 * result arrives.
	 */
	private ArrayList list = null;
	/**
	 * Path of the last scan result file, which deleteScanResult removes.
	 */
	private String scanResultFileName;

	/**
	 * 300 ms timer that ends a multi-digit keypad entry; keypadInput accumulates the typed digits
	 * in decimal and is reset to 0 by handleKeypadEvent.
	 */
	protected Timer keypadTimer;
	private int keypadInput;

	/**
	 * Decides whether scanned networks that are not from a WLAN profile are selectable;
	 * handleScanResult sets it from the remote profile status and leaves it unchanged when no
	 * remote profile applies.
	 */
	private boolean enableScanList = true;

	public WlanSettingModel() {
		super(pageId);
	}

	protected void initialize() {
		setTitle(PhraseTags.getPhraseText(8443));

		createCornerKeys();

		// The scan timer and its shared proxy must exist before handleLocalWiFi, which may start a
		// scan.
		initializeScanTimer("initialize");

		// Must precede updateInfo, because getValue and createMenuItems dereference wlanLocalProp,
		// which is set here.
		installPropertyListeners();

		// theList must be assigned before updateInfo, since createMenuItems appends to it without
		// a null check.
		theList = getList();

		handleLocalWiFi();
		updateInfo();
		// Features are set here explicitly because updateInfo only refreshes them once the model
		// reports itself initialized.
		setDynamicFeatures(getFeatures());
	}

	/**
	 * Creates the dispatcher and timer proxy if absent, then either builds the scan timer or calls
	 * setInterval with 10 000 ms on the existing one, and marks the scan timer as not stopped.
	 */
	private void initializeScanTimer(String reason) {
		if (theTimerDispatcher == null) {
			theTimerDispatcher = new ITimerListener.Dispatcher(this);
		}

		if (theTimerProxy == null) {
			theTimerProxy = (ITimerListener.Proxy) getApplicationProxy()
					.subscribe(ITimerListener.FAMILY, theTimerDispatcher);
		}

		if (scanTimer == null) {
			scanTimer = new Timer(theTimerProxy, 10 * 1000L, "WLANScanTimer");
		}
		else {
			scanTimer.setInterval(10 * 1000L);
		}

        scanTimerStopped = false;
	}

	/**
	 * Same lazy setup as initializeScanTimer, but for the 1000 ms toggle timer; it is called each
	 * time the toggle row is chosen.
	 */
	private void initializeToggleTimer(String reason) {
		if (theTimerDispatcher == null) {
			theTimerDispatcher = new ITimerListener.Dispatcher(this);
		}

		if (theTimerProxy == null) {
			theTimerProxy = (ITimerListener.Proxy) getApplicationProxy()
					.subscribe(ITimerListener.FAMILY, theTimerDispatcher);
		}

		if (toggleEventTimer == null) {
			toggleEventTimer = new Timer(theTimerProxy, 1000L,
					"WLANToggleEventTimer");
		}
		else {
			toggleEventTimer.setInterval(1000L);
		}
	}

	/**
	 * Same lazy setup for the 300 ms keypad timer; invokeKeyPadFeature calls it after each digit
	 * that could still be followed by another.
	 */
	private void initializeKeypadTimer() {
		if (theTimerDispatcher == null) {
			theTimerDispatcher = new ITimerListener.Dispatcher(this);
		}

		if (theTimerProxy == null) {
			theTimerProxy = (ITimerListener.Proxy) getApplicationProxy()
					.subscribe(ITimerListener.FAMILY, theTimerDispatcher);
		}

		if (keypadTimer == null) {
			keypadTimer = new Timer(theTimerProxy, 300L, "WLANKeypadEventTimer");
		}
		else {
			keypadTimer.setInterval(300L);
		}
	}

	/**
	 * Stops the timer that handles the OFF/ON event
	 */
	public void stopToggleTimer(String reason) {
		// The toggle timer exists only after the toggle row has been chosen at least once, hence
		// the null check.
		if (toggleEventTimer != null) {
			// stop toggle event timer
			TraceDefaults.notice( getClass().getName(),
					"?",
					"["
							+ reason
							+ "] to stop WIFI-TOGGLE-EVET-TIMER");
			toggleEventTimer.cancel();
		}

	}

	/**
	 * Three properties are always watched; the active interface, current SSID and switch-port
	 * status are watched only when WlanProvider reports Wi-Fi enhancement support, and
	 * uninstallPropertyListeners repeats that same check so the registered and removed sets match.
	 */
	protected void installPropertyListeners() {
		propertyProxy = (IPropertyListener.Proxy) getApplicationProxy()
				.getQueueManager().createProxy(
						new IPropertyListener.Dispatcher(this),
						IPropertyListener.FAMILY);

		// activeInterfaceProp is always read, but it gets a listener only in the enhancement
		// branch, so handleActiveInterfaceChange runs only there; timerFired still reads its
		// value.
		activeInterfaceProp = (IntegerProperty) Property
				.getProperty("device.settings.network.activeinterface");
		// wlan enable and disable
		wlanEnableProp = (BooleanProperty) Property
				.getProperty("device.settings.config.vendorconfig.wifi");
		// Register wlanEnableProp with the property listener
		wlanEnableProp.addListener(propertyProxy);

		// wlan on/off
		wlanLocalProp = (BooleanProperty) Property
				.getProperty("device.settings.wlan.onoff");
		wlanLocalProp.addListener(propertyProxy);

		wlanScanResultProp = (StringProperty) Property
						.getProperty("device.settings.wlan.scanresults");
		wlanScanResultProp.addListener(propertyProxy);

		if(WlanProvider.supportsWifiEnhancement())
		{
			Property.getProperty("device.settings.network.activeinterface")
					.addListener(propertyProxy);

			Property.getProperty("device.settings.wlan.currentssid")
					.addListener(propertyProxy);
			Property.getProperty("device.settings.network.swportstatus")
					.addListener(propertyProxy);
		}
	}

	/**
	 * Touch layouts always get a single enabled EXIT feature; other layouts get the back set when
	 * the selected row is disabled, and the select set when it is enabled or nothing is selected.
	 */
	protected Feature[] getFeatures() {

		// On touch display, this menu is only cancel/exit
		if (DeviceUI.isTouchUILayout()) {
			Feature[] features = new Feature[1];
			features[0] = Features.createApplicationFeature(Features.EXIT, 0);
			features[0].setEnabled(true);
			return features;
		}

		ListItemModel selected = (ListItemModel) getSelectedEntry();
		if (selected != null && !selected.isEnabled()) {
			return MenuFeatureSets.backFeatureSet;
		}
		else {
			return MenuFeatureSets.selectFeatureSet;
		}
	}

	/**
	 * Recomputes state and subtitle, clears the list and rebuilds all rows, then notifies the
	 * view; the extra view update and feature refresh happen only after initialization, since
	 * initialize sets features itself.
	 */
	private void updateInfo() {
		// This sets the state variable
		getValue();

		setSubTitle(subTitle);
		setState(state);

		// createMenuItems only appends, so without this clear every refresh would duplicate the
		// rows.
		removeAllElements();
		createMenuItems();
		notifyUpdateToView(3);
		notifyUpdateToView(6);

		if (isInitialized()) {
			notifyUpdateToView(9);
			setDynamicFeatures(getFeatures());
		}
	}
	/**
	 * Sets the subtitle and state: connected (6) when local WLAN is on and an
	 * ssid is associated, otherwise not connected (7).
	 */
	private void getValue() {

		// When the property is absent, connectedSsidInfo is not cleared and keeps its earlier
		// value.
		if (Property.propertyExists("device.settings.wlan.currentassociated"))
			connectedSsidInfo = WlanUtil.getConnectedSsidInfo();

		getLocalWifi();

		// All three must hold: if the switch is provisionally on while the committed value is
		// still false, the state becomes 7 even with an associated SSID.
		if (wlanLocal && connectedSsidInfo != null && wlanLocalProp.getValue()) {
			subTitle = PhraseTags.getPhraseText(1138);
			state = 6;
		}
		else {
			subTitle = PhraseTags.getPhraseText(1139);
			state = 7;
		}
	}

	/**
	 * Example: after the toggle row is flipped provisionally to true while the committed value is
	 * false, wlanLocal becomes true, so the rows already show the switched-on layout before the
	 * value is committed.
	 */
	private void getLocalWifi() {

		if (wlanLocalProp.getProvisionalIF().getProvisionalValue() == null) {
			wlanLocal = ((Boolean) wlanLocalProp.getValue()).booleanValue();
		}
		else {
			wlanLocal = ((Boolean) wlanLocalProp.getProvisionalIF().getProvisionalValue())
					.booleanValue();
		}
	}

	/**
	 * Commits wlanLocal to the on/off property; switching on also resets the chip failure property
	 * through WlanProvider.
	 */
	private void setLocalWifi() {
		wlanLocalProp.setValue(wlanLocal);
		wlanLocalProp.commit();

		if(wlanLocal)
		{
			WlanProvider.resetWlanChipFailureProperty();
		}
	}

	/**
	 * Re-reads the on/off property into the field and returns if it is absent; a pending
	 * provisional value is committed through setLocalWifi. The committed value then decides
	 * between starting a scan and deleting the old result file.
	 */
	public void handleLocalWiFi() {
		wlanLocalProp = (BooleanProperty) Property
				.getProperty("device.settings.wlan.onoff");

		if (wlanLocalProp == null) {
			return;
		}

		if (wlanLocalProp.getProvisionalIF().getProvisionalValue() == null) {
			wlanLocal = ((Boolean) wlanLocalProp.getValue()).booleanValue();
		}
		else {
			wlanLocal = ((Boolean) wlanLocalProp.getProvisionalIF().getProvisionalValue())
					.booleanValue();

			setLocalWifi();
		}

		// Reads the committed value after any commit above, so a switch just committed to on
		// starts scanning at once.
		if (wlanLocalProp.getValue()) {
			// Start WLAN Scan
            WlanProvider.doBeforeScan();
			startWIFIScan("activated");
		}
		else {
			deleteScanResult();
		}
	}

	public void createMenuItems() {
		// row numbers only the toggle, spinner and Other rows; SSID rows are appended by the add
		// helpers without a row number.
		int row = 0;

		getLocalWifi();

		ListItemModel model = null;
		if (DeviceUI.isTouchUILayout()) {
			// Touch rows appear in this order: toggle, connected network, searching spinner,
			// scanned networks, Other; with the switch off only the toggle row is shown.
			if (!wlanLocal) {

				// When WLAN is disabled, there is only one row to toggle
				// it on
				model = createListItem(
						18,
						"wifiToggle",
						row++,
						PhraseTags
								.getPhraseText(8012),
						"", "device.settings.wlan.onoff", true, true);
				theList.addLast(model);
			}
			else {
				// When WLAN is enabled there are several lines to display.
				//   0. toggle
				//   1. current ssid if an ssid is connected
				//   2. searching for networks ...
				//   3. other network

				// 0. toggle
				model = createListItem(
						18,
						"wifiToggle",
						row++,
						PhraseTags
								.getPhraseText(8012),
						"", "device.settings.wlan.onoff", true, true);
				theList.addLast(model);


				if (connectedSsidInfo != null) {
					// 1. ssid connected
					addConnectedSSID(connectedSsidInfo, true);
				}

				// 2. display spinner and the message: searching for networks
				IconListItemModel model2 = new IconListItemModel(
						30, "", row++,
						PhraseTags.getPhraseText(8029), "", null,
						"spinner", false);

				theList.addLast(model2);

				// Scanned networks are listed only when the committed switch is on and a result
				// has been parsed; the connected network is skipped here because it already has
				// its own row above.
				if (wlanLocalProp.getValue() && list != null) {
					for (int i = 0; i < list.size(); i++) {
						WlanSsidInfo ssid = (WlanSsidInfo) list.get(i);
						TraceDefaults.notice( getClass().getName(),
								"?",
								"handleScanResult-Wi-Fi:"
										+ ssid.toString());

						if(!ssid.isConnected())
						{
							if(ssid.isFromWlanProfile())	//always enabled if it's from WlanProfile
							{
								addOneSSID(ssid, true);
							}
							else
							{
								addOneSSID(ssid, enableScanList); //enable depend on whether lock for wlan profile
							}
						}
					}
				}

				// 3. other network
				IconListItemModel model3 = new IconListItemModel(
						15, "WifiProfileOther", row++,
						PhraseTags.getPhraseText(8030), "", null,
						"", true);

				theList.addLast(model3);

			}
		}
		else {
			// Non-touch SSID rows get sequence numbers from 1, which match the digits
			// handleKeypadEvent maps to list positions.
			int sequenceNumber = 1;

			if (connectedSsidInfo != null) {
				// With a connected network, the searching text is passed as the connected row's
				// subtitle and the prompt is cleared; without one, the prompt carries that text.
				// Each prompt is written only when it would change.
				addConnectedSSID(connectedSsidInfo, true, PhraseTags.getPhraseText(8029));

				if (getPrompt() != null && !getPrompt().equals("")) {
					setPrompt("", true);
				}
			}
			else {
				if (getPrompt() == null || getPrompt().equals("")) {
					setPrompt(PhraseTags
						.getPhraseText(8029), true);
				}
			}

			if (wlanLocalProp.getValue() && list != null) {
				for (int i = 0; i < list.size(); i++) {
					WlanSsidInfo ssid = (WlanSsidInfo) list.get(i);
					TraceDefaults.notice( getClass().getName(),
							"?",
							"handleScanResult-Wi-Fi:"
									+ ssid.toString());

					if(!ssid.isConnected())
					{
						if(ssid.isFromWlanProfile())	//always enabled if it's from WlanProfile
						{
							addOneSSID(ssid, true, sequenceNumber++);
						}
						else
						{
							addOneSSID(ssid, enableScanList, sequenceNumber++); //enable depend on whether lock for wlan profile
						}
					}
				}
			}
			model =
				new ListItemModel(1, "WifiProfileOther", row++,
					PhraseTags.getPhraseText(8030),
					"", null, true);
			theList.addLast(model);
		}
	}

	/**
	 * After the base default action, choosing the toggle row rebuilds the list from the
	 * provisional value and arms the toggle timer, so the new on/off value is committed only when
	 * the timer fires, a child page opens, or the menu is disposed.
	 */
	public void performDefaultAction() {

		super.performDefaultAction();

		ListItemModel selected = (ListItemModel) getSelectedEntry();

		if (selected != null && selected.getId().equals("wifiToggle")) {
			// update the infomation

			updateInfo();

			initializeToggleTimer("performDefaultAction");
		}
	}

	/**
	 * Returns null for disabled rows. Otherwise it stops scanning and applies any pending toggle
	 * before picking a page: an alert during an active call, manual entry for "WifiProfileOther",
	 * forget for ids starting with "connected", and an authentication page through createModel for
	 * the remaining rows.
	 */
	protected SLComponentModel createChildModel(ListItemModel listItem) {
		SLComponentModel theModel = null;
		SLComponentView theView = null;

		if (listItem.isEnabled() == false) {
			return theModel;
		}

		stopWIFIScan("createChildModel");
        WlanProvider.doAfterScan();

		// Applies the pending on/off change now, since the toggle timer is stopped here and would
		// otherwise never commit it.
		if (toggleEventTimer != null && toggleEventTimer.getIsRunning()) {
			// reset OFF/ON event
			handleLocalWiFi();
			stopToggleTimer("createChildModel");
		}

		if (SettingsMediatorFactory.getMediator().anActiveCallIsUnderway()) {
			// create a error string
			String title = PhraseTags.getPhraseText(4090);
			String msg = PhraseTags.getPhraseText(8241);
			theModel = new SLAlertModel(title, msg) {
				protected Feature[] getFeatures() {
					return MenuFeatureSets.okFeatureSet;
				}

				protected void featureInvoked(Feature feature, int mode) {
					if (feature.getData().equals(Features.OK)) // OK
					{
						removeMe();
					}
				}

				public void performDefaultAction() {
					removeMe();
				}
			};
		}
		else if (listItem.getId().equals("WifiProfileOther")) {
			// Other, enter ssid manually
			theModel = new WlanAuthOtherModel();
		}
		else if (listItem.getId().startsWith("connected")) {
			theModel = new WlanForgetNetworkModel(
					(WlanSsidInfo)listItem.getData());
		}
		else if ( ! listItem.getId().equals("") ||
			  ((WlanSsidInfo)listItem.getData()).isFromWlanProfile()) {
			theModel = createModel(listItem);
		}
		else{
            // It is not a valid item
            TraceDefaults.notice( getClass().getName(),
                    "?",
                    "no matched item Id is "
                            + listItem.getId());

			return theModel;
		}

		theView = new SLComponentView(theModel,
				new WlanAuthFullDisplay(""));
		return theModel;
	}

	/**
	 * The first activation opens the page; later ones call the base default action directly,
	 * bypassing this class's override, so they never arm the toggle timer.
	 */
	protected void activate(int index) {

		TraceDefaults.notice( getClass().getName(),
				"activate",
				"index:" + index);
		if (!opened) {
			openMe();
		}
		else {
			super.performDefaultAction();
		}
	}

	/**
	 * Clears the provisional credentials so the next authentication page starts empty, restarts
	 * the scan timer if a child page stopped it, requests a fresh scan, and restores the selection
	 * only when rows exist.
	 */
	protected void activated(int index) {
		TraceDefaults.notice( getClass().getName(),
				"activated",
				"index:" + index);
		// clear the username and password
		Property.getProperty("device.settings.wlan.username")
				.getProvisionalIF().setProvisionalValue("");
		Property.getProperty("device.settings.wlan.passwd")
				.getProvisionalIF().setProvisionalValue("");
		Property.getProperty("device.settings.wlan.passphrase")
				.getProvisionalIF().setProvisionalValue("");

		super.activated(index);

		if(scanTimerStopped)	//if click 'back' from auth model in touch layout
			initializeScanTimer("activated");

        // Start WLAN Scan
        WlanProvider.doBeforeScan();
		startWIFIScan("activated");

		// only set the index if the list has entries
		if (theList.get().size() > 0) {
			TraceDefaults.notice( getClass().getName(),
					"activated",
					"set index to " + index);
			setSelectedIndex(index);
		}
	}

	/**
	 * Chooses the authentication page by security mode: 2 gives WlanAuthPSKModel, 0
	 * WlanAuthNoneModel, 1 WlanAuthWEPModel, and an EAP mode WlanAuth8021xModel; any other mode is
	 * logged and null is returned. For rows that are not WlanSSIDListItemModel, authModel stays
	 * null.
	 */
	public SLComponentModel createModel(ListItemModel listItem) {

		TraceDefaults.notice( getClass().getName(),
				"createModel",
				"enter");

		SLComponentModel authModel = null;

		if (listItem != null && listItem instanceof WlanSSIDListItemModel) {
			WlanSsidInfo ssidInfo = (WlanSsidInfo) ((WlanSSIDListItemModel) listItem)
					.getData();
			if (ssidInfo.getSecurityMode() == 2) {
				authModel = new WlanAuthPSKModel(ssidInfo);
			}
			else if (ssidInfo.getSecurityMode() == 0) {
				authModel = new WlanAuthNoneModel(ssidInfo);
			}
			else if (ssidInfo.getSecurityMode() == 1) {
				authModel = new WlanAuthWEPModel(ssidInfo);
			}
			else if (ssidInfo.isEAPSecurityMode()) {
				authModel = new WlanAuth8021xModel(ssidInfo);
			}
			else{
                // It is not a valid security mode
                TraceDefaults.notice( getClass().getName(),
                        "?",
                        "no matched item security is "
                                + ssidInfo.getSecurityMode());
				return authModel;
			}

		}
		TraceDefaults.notice( getClass().getName(),
				"createModel",
				"exit");

		SLComponentView authView = new SLComponentView(authModel,
				new WlanAuthFullDisplay(""));

		return authModel;
	}

	/**
	 * Scan results are parsed and then rebuilt; an active-interface change may close the menu and
	 * skips the rebuild; every other watched property just triggers a rebuild.
	 */
	public void propertyChanged(Property property) {

		String propName = property.getName();

		TraceDefaults.notice( getClass().getName(),"?","WlanSettingModel => propertyChanged for "+propName);
		if (propName.equals("device.settings.wlan.scanresults")) {
            handleScanResult(((StringProperty) property).getValue());
		}
		else if (propName.equals("device.settings.network.activeinterface")) {
			handleActiveInterfaceChange();
			return;
		}

		updateInfo();
	}

	public void propertyAdded(Property property) {

	}

	public void propertyRemoved(Property property) {

	}

	/**
	 * Mirrors installPropertyListeners, including the same enhancement check, and finally removes
	 * the proxy from the queue manager.
	 */
	protected void uninstallPropertyListeners() {
		wlanEnableProp.removeListener(propertyProxy);
		wlanLocalProp.removeListener(propertyProxy);
		wlanScanResultProp.removeListener(propertyProxy);

		if(WlanProvider.supportsWifiEnhancement())
		{
			Property.getProperty("device.settings.network.activeinterface")
					.removeListener(propertyProxy);

			Property.getProperty("device.settings.wlan.currentssid")
					.removeListener(propertyProxy);
			Property.getProperty("device.settings.network.swportstatus")
					.removeListener(propertyProxy);
		}

		getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
	}

	/**
	 * Only the toggle and keypad timers are cancelled after firing here; the scan timer is left as
	 * it is.
	 */
	public void timerFired(Timer timer) {
		if (timer == scanTimer) {
			TraceDefaults.notice( getClass().getName(),
					"?",
					"scan timer expired, to scan wifi ssid list");
			// only scan while WLAN is the active interface
			if(activeInterfaceProp.getValue() == 1)
				startWIFIScan("timerFired");
		}
		else if (timer == toggleEventTimer) {
			// stop the timer
			TraceDefaults.notice( getClass().getName(),
					"?",
					"toggle event timwe expired, to set wifi local on/off property");
			handleLocalWiFi();
			stopToggleTimer("timerFired");
		}
		else if (timer == keypadTimer) {
			TraceDefaults.notice( getClass().getName(),
					"?",
					"keypad event timwe expired, to set selected index");
			handleKeypadEvent();
			keypadTimer.cancel();
		}
	}

	public void timerCanceled(Timer timer) {
	}

	/**
	 * Stops scanning and deletes the result file, commits any pending toggle, then drops the timer
	 * and property subscriptions before the base class disposes.
	 */
	protected void dispose() {

		stopWIFIScan("dispose");
        WlanProvider.doAfterScan();
		deleteScanResult();

		if (toggleEventTimer != null && toggleEventTimer.getIsRunning()) {
			// reset OFF/ON event
			handleLocalWiFi();
		}
		getApplicationProxy().unsubscribe(theTimerProxy);
		uninstallPropertyListeners();
		super.dispose();
	}

	// parse the scan result file into the ssid list
	public synchronized void handleScanResult(String fileName) {
		if(fileName != null && fileName.trim().length()!=0) {
			scanResultFileName = fileName;
			list = WlanSsidInfo.parse(scanResultFileName);
	        if (WlanProvider.supportsRemoteWlanProfile())
	        {
	            RemoteWlanProfile remoteWlanProfile = WlanProvider.getRemoteWlanProfile();
	            if(remoteWlanProfile != null && remoteWlanProfile.getSsid() != null && remoteWlanProfile.getSsid().length()>0)
	            {
	            	// Scanned non-profile networks become unselectable when a remote profile with
	            	// a non-empty SSID reports any status other than 0.
	            	enableScanList = (remoteWlanProfile.getStatus() == 0 );
	            }
	        }

			// A null or empty parse result only logs and notifies the view here; the following
			// rebuild then shows no scanned rows.
			if(list == null || (list != null && list.size() == 0)) {
				TraceDefaults.notice( getClass().getName(),
						"?",
						"handleScanResult-parse failed");
				notifyUpdateToView(9);
			}
		}
	}

	// close this menu when no network interface is active
	private void handleActiveInterfaceChange()
	{
		// Value 0 closes the menu; any other value keeps it open.
		if(activeInterfaceProp.getValue()== 0)
			removeMe();
	}

	private void printException(Throwable e) {
		TraceDefaults.printStackTrace(e);
	}
	/**
	 * Does nothing when the scan-request property is absent; otherwise it also clears the stored
	 * result name, and a failed commit is only logged, not retried.
	 */
	public void startWIFIScan(String reason) {

		if (Property.propertyExists("device.settings.wlan.scanrequest")) {
			BooleanProperty prop = (BooleanProperty) Property
					.getProperty("device.settings.wlan.scanrequest");

			// toggle the request so that a new scan is triggered
			prop.setValue(false);
			prop.setValue(true);

			boolean r = prop.commit();
			if (wlanScanResultProp != null) {
				wlanScanResultProp.setValue("");
			}

			if (r) {
				TraceDefaults.notice( getClass().getName(),
						"?",
						"["
								+ reason + "] "
								+ "to scan wifi ssid list");
			}
			else {
				TraceDefaults.notice( getClass().getName(),
						"?",
						"["
								+ reason + "] "
								+ "failed to start wifi-ssid scan");

			}
		}
	}

	/**
	 * Deletes only the last file that handleScanResult recorded; any Throwable is caught and
	 * printed so callers such as dispose carry on.
	 */
	public void deleteScanResult() {
		try {
			if(scanResultFileName != null && scanResultFileName.length()>0) {
				File file1 = new File(scanResultFileName);
				if(file1.exists()) {
					boolean r = FileUtil.deleteFile(file1);

					TraceDefaults.notice( getClass().getName(),
							"?",
							"delete-result:"
									+ r);

				}
			}
		}
		catch (Throwable ex) {
			printException(ex);

		}

	}

	/**
	 * Non-touch rows use the overload that also takes a sequence number.
	 */
	private void addOneSSID(WlanSsidInfo ssidInfo, boolean enabled)
	{
		if (theList != null && ssidInfo != null)
			theList.addLast(new WlanSSIDListItemModel(ssidInfo.getSSID(),
					enabled, ssidInfo));
	}

	private void addOneSSID(WlanSsidInfo ssidInfo, boolean enabled, int sequenceNumber)
	{
		if (theList != null && ssidInfo != null)
			theList.addLast(new WlanSSIDListItemModel(ssidInfo.getSSID(),
					enabled, ssidInfo, sequenceNumber));
	}

	/**
	 * The "connected" id is what createChildModel matches with startsWith to open the forget page.
	 */
	private void addConnectedSSID(WlanSsidInfo ssidInfo, boolean enabled) {
		if (theList != null && ssidInfo != null)
			theList.addLast(new WlanSSIDListItemModel("connected", ssidInfo
					.getSSID(), enabled, ssidInfo));
	}

	private void addConnectedSSID(WlanSsidInfo ssidInfo, boolean enabled, String customSubTitle) {
		if (theList != null && ssidInfo != null)
			theList.addLast(new WlanSSIDListItemModel("connected", ssidInfo
					.getSSID(), enabled, ssidInfo, customSubTitle));
	}

	/**
	 * Cancels the scan timer and marks it stopped, then clears the scan request only if it is
	 * currently true, which avoids a needless commit.
	 */
	public void stopWIFIScan(String reason) {
		if (scanTimer != null) {
			// stop wifi scan timer
			TraceDefaults.notice( getClass().getName(),
					"?",
					"["
							+ reason + "] "
							+ "to stop WIFI-SCAN-TIMER");
			scanTimer.cancel();
			scanTimerStopped = true;
		}

		if (Property.propertyExists("device.settings.wlan.scanrequest")) {
			BooleanProperty prop = (BooleanProperty) Property
					.getProperty("device.settings.wlan.scanrequest");
			if(prop.getValue()) {
				prop.setValue(false); // clear the scan request
				boolean r = prop.commit();
				if (r) {
					TraceDefaults.notice( getClass().getName(),
							"?",
							"["
									+ reason + "] "
									+ "Wi-Fi ssid-list scanning stopped");
				}
				else{
					TraceDefaults.notice( getClass().getName(),
							"?",
							"["
									+ reason + "] "
									+ "failed to stop wifi-ssid scan");
				}
			}
		}
	}

	/**
	 * Handles keypad events in the non-touch layout. Digits are accumulated in
	 * keypadInput; when the keypadTimer expires, or no further digit can form a
	 * valid entry, handleKeypadEvent sets the selected index.
	 * @param feature the keypad feature
	 * @param eventType the event type
	 */
	protected void invokeKeyPadFeature( Feature feature, int eventType ){

		// Non-touch layouts handle only event type 2 with a digit key; other events are ignored,
		// and touch layouts defer to the base class.
		if( ! DeviceUI.isTouchUILayout()) {
			switch (eventType) {
			case 2 :
				// Check if key pressed is a 0..9 so we can execute keypad feature
				if ( Character.isDigit(((KeypadFeature)feature).getKey().value) ) {

					if( keypadTimer != null ) {
						keypadTimer.cancel();
					}

					// Example with 15 rows: pressing 1 gives 1, and 10 does not exceed 15, so the
					// timer waits for a second digit; pressing 2 gives 12, and 120 exceeds 15, so
					// the row is selected at once.
					keypadInput = keypadInput*10 + Integer.parseInt(((KeypadFeature)feature).getKey().toString());

					// If appending another digit would already exceed the row count, no longer
					// entry is possible, so selection happens immediately.
					if(keypadInput*10 > getList().get().size()) {
						handleKeypadEvent();
						break;
					}

					initializeKeypadTimer();
				}
				break;

			default :
				break;
			}
		}
		else {
			super.invokeKeyPadFeature(feature, eventType);
		}
	}

	/**
	 * Handle keypad selection, this is called by the keypadTimer to determine the
	 * index to actually select after the keypad input was received.
	 */
	private void handleKeypadEvent(){

		synchronized(this) {
			// The input is read and reset together so the next key press starts a new number.
			int selectedIndex = keypadInput;
			keypadInput = 0;

			// If there is a wlan connected we always show it at the
			// head of the list and so we need to increment the
			// keypad input as this selected value accounts for the
			// order in which everything is displayed.
			if(connectedSsidInfo != null) {
				selectedIndex++;
			}

			// Example with a connected row and rows [connected, A, B, Other]: input 1 becomes 2,
			// passes the range check and becomes index 1, which is A; input 0 is always rejected
			// by the lower bound.
			if(selectedIndex < getList().get().size() &&  selectedIndex > 0 ) {
				selectedIndex--;

				ListItemModel listItemModel = (ListItemModel)getListItem(selectedIndex);
				if( listItemModel != null) {
					setSelectedIndex(selectedIndex, true);
				}
			}
		}
	}

}
