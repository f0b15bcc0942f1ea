package cip.actionbutton;

import cip.app.AppDataRepository;
import cip.app.INotifier;
import cip.app.SLApplicationManager;
import cip.app.XsiAppData;
import cip.callui.CallUi;
import cip.cfg.DeviceOtherCapabilities;
import cip.display.EW;
import cip.l10n.PhraseTags;
import cip.msui.MediaControlUI;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.setg.IpStacksStateProperty;
import cip.srvc.Url;
import cip.sys.ITimerListener;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * ActionButton
 */
public class ActionButton implements IPropertyListener, ITimerListener {

	private static ActionButton actionButton = null;
	private PropertyManagerServices propertyManager = null;
	private MessageQueueManager queueManager = null;
	private ITimerListener.Proxy timerProxy = null;
	private Timer longPressTimer = null;
	private Timer multiPressTimer = null;
	private Timer accessUrlTimer = null;
	/**
	 * Presses counted in the current multi-press window; reset to 0 whenever a sequence is
	 * dispatched or discarded.
	 */
	private int actionButtonPressTimes = 0;
	private boolean isPressed = false;
	/**
	 * True when the multi-press window ended with the button still down; the single press then
	 * runs on release.
	 */
	private boolean isExtendedSinglePress = false;
	/**
	 * Reason set by the last failing isActionButtonAvailable call. It stays 0 until the first
	 * failure and is not cleared on success.
	 */
	private int alertType = 0;
	private long lastAccessUrlTriggered = 0;
	/**
	 * service configuration
	 */
	public ActionButtonConfig singlePressConfig = null;
	public ActionButtonConfig longPressConfig = null;
	public ActionButtonConfig threeTimesPressConfig = null;
	/**
	 * singlePressConfig is still null when these initializers run, so both fields start null until
	 * setCurrentConfig or setCurrentUnavailableConfig is called.
	 */
	public ActionButtonConfig currentPressConfig = singlePressConfig;
	public ActionButtonConfig currentUnavailablePressConfig = singlePressConfig;
	private boolean allowSilentCallRetrieval = false;

	/**
	 * Constructor
	 */
	private ActionButton() {
		this.debug("ActionButton", "enter");
		TraceDefaults.registerCategory();
		this.propertyManager = SystemManager.getPropertyManager();
		this.registerProperties();

		this.queueManager = SystemManager.getApplicationManager().getQueueManager();
		// Every timer created here reports through this proxy, so it must exist before any timer
		// is armed.
		this.timerProxy = (ITimerListener.Proxy) this.queueManager.createProxy(new ITimerListener.Dispatcher(this),
				ITimerListener.FAMILY);

		parseActionButtonConfigs();
		this.debug("ActionButton", "exit");
	}

	/**
	 * @note register all needed properties.
	 */
	private void registerProperties() {
		if (this.propertyManager != null) {
			this.propertyManager.addListener(this, "device.settings.fullyregistered");
			this.propertyManager.addListener(this, "device.settings.network.ipstacksstate");
			this.propertyManager.addListener(this, "device.settings.actionbutton.call.ongoing");
		}
	}

	/**
	 * @return ActionButton
	 */
	public static ActionButton getInstance() {
		if (ActionButton.actionButton == null) {
			ActionButton.actionButton = new ActionButton();
		}

		return ActionButton.actionButton;
	}

	/**
	 * release all the objects we owned
	 */
	public void dispose() {
		this.debug("dispose", "enter");
		TraceDefaults.unregisterCategory();

		this.propertyManager.removeListener(this, "device.settings.actionbutton.call.ongoing");
		this.propertyManager.removeListener(this, "device.settings.network.ipstacksstate");
		this.propertyManager.removeListener(this, "device.settings.fullyregistered");

		if (this.longPressTimer != null) {
			this.longPressTimer.cancel();
			this.longPressTimer = null;
		}

		if (this.multiPressTimer != null) {
			this.multiPressTimer.cancel();
			this.multiPressTimer = null;
		}

		if (this.accessUrlTimer != null) {
			this.accessUrlTimer.cancel();
			this.accessUrlTimer = null;
		}

		// The proxy is removed only after all timers are cancelled, so no timer is left pending on
		// it.
		if (this.timerProxy != null) {
			this.queueManager.removeProxy(this.timerProxy);
			this.timerProxy = null;
		}
		this.debug("dispose", "exit");
	}

	/**
	 * @return true if config is valid
	 */
	public boolean isValidConfig(ActionButtonConfig config) {
		if (config == null)
			return false;

		// An emergency call only needs a non-empty destination; a custom function needs a
		// destination that parsed as URL, tel or fallback.
		if (config.actionFunction == ACTION_BUTTON_FUNCTION_EMERGENCY_CALL &&
				!config.serviceDestination.isEmpty()) {
			return true;
		} else if (config.actionFunction == ACTION_BUTTON_FUNCTION_CUSTOM &&
				config.isValidServiceDestination()) {
			return true;
		}
		return false;

	}

	/**
	 * @param config
	 * @discription set the current use config
	 */
	public void setCurrentConfig(ActionButtonConfig config) {
		this.currentPressConfig = config;
	}

	/**
	 * @param config
	 * @discription set the current unavailable config
	 */
	public void setCurrentUnavailableConfig(ActionButtonConfig config) {
		this.currentUnavailablePressConfig = config;
	}

	/**
	 * @param config
	 */
	public void setActionButtonConfig(ActionButtonConfig config) {
		if (config == null)
			return;
		// OFF configs never take a slot, and a config whose trigger matches none of the three is
		// dropped as well.
		if (config.actionFunction == ACTION_BUTTON_FUNCTION_OFF)
			return;

		if (config.serviceTrigger == ACTION_BUTTON_TRIGGER_SINGLE_PRESS) {
			this.singlePressConfig = config;
		} else if (config.serviceTrigger == ACTION_BUTTON_TRIGGER_LONG_PRESS) {
			this.longPressConfig = config;
		} else if (config.serviceTrigger == ACTION_BUTTON_TRIGGER_PRESS_3_TIMES) {
			this.threeTimesPressConfig = config;
		}
	}

	/**
	 * @note parse ActionButton configs.
	 */
	public void parseActionButtonConfigs() {
		// Clearing first means a trigger no longer configured in any group ends up null instead of
		// keeping an old config.
		this.singlePressConfig = null;
		this.longPressConfig = null;
		this.threeTimesPressConfig = null;

		// Groups are read three, two, one. A later config replaces an earlier one with the same
		// trigger, so group one wins when groups share a trigger. Configs with function OFF leave
		// their slot null.
		setActionButtonConfig(this.readActionButtonConfig(ACTION_BUTTON_GROUP_INDEX_THREE));
		setActionButtonConfig(this.readActionButtonConfig(ACTION_BUTTON_GROUP_INDEX_TWO));
		setActionButtonConfig(this.readActionButtonConfig(ACTION_BUTTON_GROUP_INDEX_ONE));
		this.allowSilentCallRetrieval = PropertyHelper
				.getBooleanPropertyValue("device.settings.config.allowsilentemergencycallretrieval");
	}

	/**
	 * @param configIndex
	 * @return ActionButtonConfig cot
	 */
	private ActionButtonConfig readActionButtonConfig(int configIndex) {
		ActionButtonConfig cot = null;
		String indexSuffix = "";
		switch (configIndex) {
			case ACTION_BUTTON_GROUP_INDEX_ONE:
				indexSuffix = "";
				break;
			case ACTION_BUTTON_GROUP_INDEX_TWO:
				indexSuffix = "2";
				break;
			case ACTION_BUTTON_GROUP_INDEX_THREE:
				indexSuffix = "3";
				break;
			default:
				break;
		}
		// Group one uses the unsuffixed property names; groups two and three append "2" or "3",
		// e.g. "device.settings.config.servicetrigger2". An unknown index falls back to group
		// one's names.
		int serviceTrigger = PropertyHelper.getIntegerPropertyValue("device.settings.config.servicetrigger" + indexSuffix);
		int actionFunction = PropertyHelper
				.getIntegerPropertyValue("device.settings.config.actionbuttonfunction" + indexSuffix);
		String serviceName = PropertyHelper
				.getStringPropertyValue("device.settings.config.actionbuttonservicename" + indexSuffix);
		String serviceDestination = PropertyHelper
				.getStringPropertyValue("device.settings.config.actionbuttonservicedestination" + indexSuffix);
		int dialOutDelay = PropertyHelper.getIntegerPropertyValue("device.settings.config.dialoutdelay" + indexSuffix);
		int silentEmergencyCall = PropertyHelper
				.getIntegerPropertyValue("device.settings.config.silentemergencycall" + indexSuffix);
		String customContentField = PropertyHelper
				.getStringPropertyValue("device.settings.config.customcontentfield" + indexSuffix);
		String serviceSecret = PropertyHelper.getStringPropertyValue("device.settings.config.servicesecret" + indexSuffix);
		cot = new ActionButtonConfig(serviceTrigger, actionFunction, serviceName, serviceDestination,
				dialOutDelay, silentEmergencyCall, customContentField, serviceSecret);
		return cot;
	}

	/**
	 * @note display the alert stored in alertType, if any.
	 */
	private void displayUnavailableAlert() {

		// 0 (ACTION_BUTTON_INVALID_CUSTOM_ACTION) is the initial value before any availability
		// check has failed; no alert is shown for it.
		if (alertType != ACTION_BUTTON_INVALID_CUSTOM_ACTION) {
			this.notice("displayUnavailableAlert", "display alert: " + alertType);
			CallUi.getCallUIModel().getCallUiChildManager().displayActionButtonAlert(alertType);
		} else {
			this.notice("displayUnavailableAlert", " not valid alert");
		}
	}

	/**
	 * Displays the call countdown alert.
	 */
	private void startCountdown() {
		CallUi.getCallUIModel().getCallUiChildManager().displayActionButtonAlert(ACTION_BUTTON_ALERT_CALL_COUNTDOWN);
	}

	/*
	 * If the phone isn't registered, display an alert
	 */
	public static boolean isUnregistered() {
		boolean isUnregistered = !PropertyHelper.getBooleanPropertyValue("device.settings.fullyregistered");
		return isUnregistered;
	}

	/**
	 * <b>Description:</b>
	 * <p>
	 * Check whether there is no valid IP address for execute service
	 * <p>
	 * <b>Implementation:</b>
	 * <p>
	 *
	 * @return true if there is no valid IP address
	 */
	public static boolean isIpStackInvalid() {
		// Check whether the v4 or v6 stack is registered.
		IpStacksStateProperty ipStacksState = (IpStacksStateProperty) SystemManager.getPropertyManager()
				.getProperty("device.settings.network.ipstacksstate");
		boolean isIpStackInvalid = !ipStacksState.haveAValidIpStack();

		if (isIpStackInvalid) {
			// The specified IP address does not exist
			return true;
		}

		return false;
	}

	/**
	 * <b>Description:</b>
	 * <p>
	 * Check whether current call is the emergaency device call.
	 * <p>
	 * <b>Implementation:</b>
	 * <p>
	 *
	 * @return true if it is the emergency device call
	 */
	public static boolean isDuringAnEmergencyCall() {
		boolean isDuringAnEmergencyCall = PropertyHelper
				.getBooleanPropertyValue("device.settings.actionbutton.call.ongoing");
		return isDuringAnEmergencyCall;
	}

	/**
	 * <b>Description:</b>
	 * <p>
	 * when action button click, only server configured functions will be
	 * executed, but the alerts are possibly for all of actions (configured or
	 * unconfigured)
	 * <p>
	 * <b>Implementation:</b>
	 * <p>
	 * general action button js api handler, "display alert" function will filter
	 * unimplemented alerts
	 */
	public void handleActionButtonEvent() {
		if (!DeviceOtherCapabilities.supportActionButton()) {
			return;
		}

		// This order makes the disabled alert win over the wrongly configured one;
		// isActionButtonConfigured is true exactly when neither applies on a supported device.
		if (this.isActionButtonDisabled()) {
			this.notice("handleActionButtonEvent", "display ACTION_BUTTON_ALERT_CLICK_BUTTON_DISABLED");
			CallUi.getCallUIModel().getCallUiChildManager()
					.displayActionButtonAlert(ACTION_BUTTON_ALERT_CLICK_BUTTON_DISABLED);

		} else if (this.isActionButtonWronglyConfigured()) {
			this.notice("handleActionButtonEvent", "display wrongly configured alert");
			CallUi.getCallUIModel().getCallUiChildManager().displayActionButtonWronglyConfiguredAlert();

		} else if (this.isActionButtonConfigured()) {
			// While the countdown child exists, a press changes no timers or counters.
			if (CallUi.getCallUIModel().getCallUiChildManager().childExists("ActionButtonCall")) {
				// countdwon already shown, ignore click
				this.notice("handleActionButtonEvent", "already displayed ACTION_BUTTON_ALERT_CALL_COUNTDOWN");
				return;
			}
			this.isPressed = true;
			this.isExtendedSinglePress = false;

			if (this.multiPressTimer != null) {
				this.multiPressTimer.cancel();
				this.multiPressTimer = null;
			}

			if (this.longPressTimer != null) {
				this.longPressTimer.cancel();
				this.longPressTimer = null;
			}

			// With a valid three-press config, presses accumulate. Each press cancels the
			// multi-press timer and arms a new 1000 ms one below, so the count only grows while
			// presses come less than 1000 ms apart. Without that config every press counts as the
			// first.
			if (isValidConfig(this.threeTimesPressConfig)) {
				this.actionButtonPressTimes += 1;
			} else {
				this.actionButtonPressTimes = 1;
			}
			this.notice("handleActionButtonEvent", " actionButtonPressTimes: " + actionButtonPressTimes);
			// The third press dispatches at once. The multi-press timer was already cancelled on
			// this press, so no single press follows, and the count restarts at 0.
			if (this.actionButtonPressTimes >= 3) {
				if (this.isActionButtonAvailable(this.threeTimesPressConfig)) {
					this.notice("handleActionButtonEvent", "THREE_TIMES_PRESS");
					this.setCurrentConfig(this.threeTimesPressConfig);
					this.startCountdown();
				} else {
					this.setCurrentUnavailableConfig(this.threeTimesPressConfig);
					this.displayUnavailableAlert();
				}
				this.actionButtonPressTimes = 0;
				return;
			}

			if (this.actionButtonPressTimes == 1) {
				if ((isValidConfig(this.longPressConfig))
						|| ((isValidConfig(this.singlePressConfig))
								&& (isValidConfig(this.threeTimesPressConfig)))) {
					if (this.longPressTimer == null) {
						// Armed only on the first press of a sequence and cancelled on button-up,
						// so it fires only after a 2000 ms hold. It is also armed when single and
						// three-press are valid without a long press: a hold past 2000 ms then
						// reaches timerFired, which clears isExtendedSinglePress and resets the
						// count, so nothing is dispatched. Example: down at 0, the multi-press
						// timer at 1000 marks an extended single press, and this timer at 2000
						// drops it.
						this.longPressTimer = new Timer(this.timerProxy,
								2000L,
								TIMER_ACTION_BUTTON_LONG_PRESS);
					}
				}

			}

			// With only a single-press config there is nothing to wait for, so the action runs on
			// the press itself and no timer is armed.
			if ((isValidConfig(this.singlePressConfig)) && !(isValidConfig(this.longPressConfig))
					&& !(isValidConfig(this.threeTimesPressConfig))) {
				// special case, single press only
				if (this.isActionButtonAvailable(this.singlePressConfig)) {
					this.notice("handleActionButtonEvent", "SINGLE_PRESS");
					this.setCurrentConfig(this.singlePressConfig);
					this.startCountdown();
				} else {
					this.setCurrentUnavailableConfig(this.singlePressConfig);
					this.displayUnavailableAlert();
				}
				this.actionButtonPressTimes = 0;
			} else {
				// When this timer fires, only a count of exactly 1 becomes a single press.
				// Example: two presses 400 ms apart leave a count of 2, and the timer 1000 ms
				// after the second discards both.
				if ((isValidConfig(this.singlePressConfig)) || (isValidConfig(this.threeTimesPressConfig))) {
					if (this.multiPressTimer == null) {
						this.multiPressTimer = new Timer(this.timerProxy,
								1000L,
								TIMER_ACTION_BUTTON_MULTI_PRESS);
					}
				}
			}

		}
	}

	/**
	 * @note handle action button up event
	 */
	public void handleActionButtonUpEvent() {
		if (!DeviceOtherCapabilities.supportActionButton()) {
			return;
		}

		this.isPressed = false;

		// Releasing before 2000 ms cancels the long-press timer, so a long press is only
		// recognised if the button is still down when that timer fires.
		if (this.longPressTimer != null) {
			this.longPressTimer.cancel();
			this.longPressTimer = null;
		}

		// This flag is set only when the multi-press timer expired with the button held; the
		// deferred single press runs on release.
		if (this.isExtendedSinglePress) {
			if (this.isActionButtonAvailable(this.singlePressConfig)) {
				this.notice("handleActionButtonUpEvent", "SINGLE_PRESS");
				this.setCurrentConfig(this.singlePressConfig);
				this.startCountdown();
			} else {
				this.setCurrentUnavailableConfig(this.singlePressConfig);
				this.displayUnavailableAlert();
			}
			this.actionButtonPressTimes = 0;
			this.isExtendedSinglePress = false;
		}
	}

	/**
	 * @note create accessUrlTimer to send url request 600ms later
	 */
	public void createAccessUrlTimer() {

		if (this.accessUrlTimer == null) {
			// Only one request can be pending. While the timer exists, further calls neither
			// restart it nor add another, so a burst within 600 ms yields one accessUrl.
			this.accessUrlTimer = new Timer(this.timerProxy, 600, TIMER_ACTION_BUTTON_SEND_URL);
		}
	}

	/**
	 * @note conditionally send url request to server, restrict too fast click
	 */
	public void accessUrl() {
		long now = System.nanoTime();
		// 500 * 1000000 is 500,000,000 ns, i.e. 500 ms, which fits in an int before widening to
		// long. A call closer than that to the last accepted one is dropped and does not move
		// lastAccessUrlTriggered.
		if (now - this.lastAccessUrlTriggered < 500 * 1000000) {
			this.notice("accessUrl", "triggering accessUrl too fast, give up");
			return;
		}
		this.lastAccessUrlTriggered = now;
		String sName = this.currentPressConfig.serviceName;
		if (sName.isEmpty() &&
				this.currentPressConfig.actionFunction == ActionButton.ACTION_BUTTON_FUNCTION_CUSTOM) {
			// A custom function without a configured name gets a localized default name.
			sName = PhraseTags.getPhraseText(8614);
		}
		int actionButtonIndex = this.currentPressConfig.serviceTrigger;
		// Only the URL part of the destination is used; a tel-only custom destination gives an
		// empty string here.
		String sDestination = this.currentPressConfig.getCustomUrl();
		String sContentField = this.currentPressConfig.customContentField;
		String sSecret = this.currentPressConfig.serviceSecret;
		String hostname = PropertyHelper.getStringPropertyValue("device.settings.network.hostname");

		// Parallel arrays: entry i of oldChars is replaced by entry i of newChars, so both must
		// keep the same length and order. Percent-encoded & ' " < > are decoded in either letter
		// case, #DEVICENAME# becomes the hostname and $SS the service secret.
		String oldChars[] = { "%26", "%27", "%22", "%3c", "%3C", "%3e", "%3E", "#DEVICENAME#",
				"$SS" };
		String newChars[] = { "&", "'", "\"", "<", "<", ">", ">", hostname, sSecret };
		sDestination = StringUtil.replaceMultipleText(sDestination, oldChars, newChars);
		sContentField = StringUtil.replaceMultipleText(sContentField, oldChars, newChars);
		// The app name carries the trigger value, e.g. a long press (1) gives "ActionButton1".
		XsiAppData xsi = new XsiAppData(sName, null,
				AppDataRepository.APP_PLACE_HOLDER_ICON,
				"ActionButton" + actionButtonIndex, new Url(sDestination));

		xsi.setCustomContent(sContentField);

		String appId = xsi.getApplicationId();
		SLApplicationManager applicationManager = (SLApplicationManager) SystemManager
				.getApplicationManager();
		// A running app with the same id is closed first, then polled up to 50 times at 20 ms,
		// about 1 s in all, blocking this thread. The new app is launched even if the old one is
		// still running after that.
		if (applicationManager.getRunningAppByAppId(appId) != null) {
			applicationManager.appCloseRequest(xsi, true);
			for (int i = 0; i < 50; ++i) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (applicationManager.getRunningAppByAppId(appId) == null)
					break;
				this.notice("accessUrl", "app is still running");
			}
		}
		xsi.launchApp(0);
	}

	/**
	 * @param timer
	 * @note handle timer event.
	 *
	 *       longPress Timer finished: long press is triggered if the button is
	 *       still pressed down. multiPress Timer finished: single press is
	 *       triggered (on button up if still pressed).
	 */
	public void timerFired(Timer timer) {

		// Each branch clears its timer field first, because a new timer is only armed while the
		// field is null.
		if (timer.timerName == TIMER_ACTION_BUTTON_LONG_PRESS) {
			this.longPressTimer.cancel();
			this.longPressTimer = null;

			if (this.isExtendedSinglePress) {
				this.isExtendedSinglePress = false;
			}

			/* LONG PRESS */
			if (this.isPressed && isValidConfig(this.longPressConfig)) {
				if (this.isActionButtonAvailable(this.longPressConfig)) {
					this.notice("timerFired", "LONG_PRESS");
					this.setCurrentConfig(this.longPressConfig);
					this.startCountdown();
				} else {
					this.setCurrentUnavailableConfig(this.longPressConfig);
					this.displayUnavailableAlert();
				}
			}

			// The pending count is discarded after a long-press timeout, whether or not a long
			// press ran.
			this.actionButtonPressTimes = 0;

		}

		/* multi press */
		else if (timer.timerName == TIMER_ACTION_BUTTON_MULTI_PRESS) {
			this.multiPressTimer.cancel();
			this.multiPressTimer = null;
			// A count of 2 means the third press did not come within the window; the sequence is
			// dropped without action.
			if (this.actionButtonPressTimes == 1) {
				if (isValidConfig(this.singlePressConfig)) {
					/* SINGLE PRESS */
					if (this.isPressed) {
						/*
						 * still press down, won't do anything set extended single press to true, single
						 * press will be triggered in handle up event
						 */
						this.isExtendedSinglePress = true;
					} else {
						// The button was released before the window closed, so the single press is
						// dispatched here rather than on button-up.
						if (this.isActionButtonAvailable(this.singlePressConfig)) {
							this.notice("timerFired", "SINGLE_PRESS");
							this.setCurrentConfig(this.singlePressConfig);
							this.startCountdown();
						} else {
							this.setCurrentUnavailableConfig(this.singlePressConfig);
							this.displayUnavailableAlert();
						}
					}
				}
			}

			this.actionButtonPressTimes = 0;
		}

		else if (timer.timerName == TIMER_ACTION_BUTTON_SEND_URL) {
			this.accessUrlTimer.cancel();
			this.accessUrlTimer = null;
			this.accessUrl();
		}
	}

	@Override
	public void timerCanceled(Timer timer) {
	}

	public void propertyChanged(final Property property) {

		String name = property.getName();

		// Alerts other than the countdown and first-time guide close when registration changes
		// with an emergency function configured, or when the IP stacks change with a custom
		// function configured. Other changes to these two properties fall through and do nothing.
		if ((name.equals("device.settings.fullyregistered") && atLeastOneEmergencyCallFunction()) ||
				(name.equals("device.settings.network.ipstacksstate") && atLeastOneCustomFunction())) {
			/** remove invalid alerts in emergency call function only mode */
			CallUi.getCallUIModel().getCallUiChildManager()
					.closeActionButtonAlertsExceptCountdownAndFTE();
		} else {
			if (name.equals("device.settings.actionbutton.call.ongoing")) {
				BooleanProperty bProperty = (BooleanProperty) property;
				/** emergency call finished */
				if (!bProperty.getValue()) {
					// Restore the oldvolume
					IntegerProperty speakerVolumeProperty = (IntegerProperty) this.propertyManager
							.getProperty("device.settings.mediamanager.speakervolumelevel");
					// revert must come before getValue, so the logged level is the restored one.
					speakerVolumeProperty.revert();
					int volumeLevel = speakerVolumeProperty.getValue();
					/* Set the hardware volume if we're using internal speaker */
					if (MediaControlUI.getInstance().getSelectedAudioPath() == 1) {
						MediaControlUI.getInstance().setInternalSpeakerChosen(true);
					}
					this.notice("Action button call ended,", " recover to oldVolume=" + volumeLevel);
					// Restore the oldBNR
					IntegerProperty noiseProperty = (IntegerProperty) this.propertyManager
							.getProperty("device.settings.microphonenoiseproperty");
					// Same order as for the volume: the reverted level is read and then applied to
					// the microphone.
					noiseProperty.revert();
					int oldBNR = noiseProperty.getValue();
					this.notice("Action button call ended,", " recover to oldBNR=" + oldBNR);
					MediaControlUI.getInstance().setMicroPhoneDenoiseMode(oldBNR);
					// Close remaining action button alerts.
					CallUi.getCallUIModel().getCallUiChildManager()
							.closeActionButtonAlertsExceptCountdownAndFTE();
				}
			}
		}
	}

	@Override
	public void propertyAdded(final Property property) {

	}

	@Override
	public void propertyRemoved(final Property property) {

	}

	/**
	 * @return true or false
	 */
	public boolean needsCountDown() {

		// A zero delay skips the countdown for every function.
		if (this.currentPressConfig.dialOutDelay == ActionButton.DIAL_OUT_NO_DELAY) {
			return false;
		}

		int actionFunction = this.currentPressConfig.actionFunction;
		if ((actionFunction == ACTION_BUTTON_FUNCTION_EMERGENCY_CALL) ||
				(actionFunction == ACTION_BUTTON_FUNCTION_CUSTOM)) {
			// only emergency call function or custom function will
			// display the countdown
			return true;
		}
		return false;
	}

	/**
	 * @return true or false
	 */
	public static boolean atLeastOneEmergencyCallFunction() {
		int function1 = PropertyHelper.getIntegerPropertyValue("device.settings.config.actionbuttonfunction");
		int function2 = PropertyHelper.getIntegerPropertyValue("device.settings.config.actionbuttonfunction2");
		int function3 = PropertyHelper.getIntegerPropertyValue("device.settings.config.actionbuttonfunction3");

		if ((function1 == ActionButton.ACTION_BUTTON_FUNCTION_EMERGENCY_CALL) ||
				(function2 == ActionButton.ACTION_BUTTON_FUNCTION_EMERGENCY_CALL) ||
				(function3 == ActionButton.ACTION_BUTTON_FUNCTION_EMERGENCY_CALL)) {
			return true;
		}

		return false;
	}

	/**
	 * @return true or false
	 */
	public static boolean atLeastOneCustomFunction() {
		int function1 = PropertyHelper.getIntegerPropertyValue("device.settings.config.actionbuttonfunction");
		int function2 = PropertyHelper.getIntegerPropertyValue("device.settings.config.actionbuttonfunction2");
		int function3 = PropertyHelper.getIntegerPropertyValue("device.settings.config.actionbuttonfunction3");

		if ((function1 == ActionButton.ACTION_BUTTON_FUNCTION_CUSTOM) ||
				(function2 == ActionButton.ACTION_BUTTON_FUNCTION_CUSTOM) ||
				(function3 == ActionButton.ACTION_BUTTON_FUNCTION_CUSTOM)) {
			return true;
		}

		return false;
	}

	/**
	 * @param type
	 * @return error or not
	 */
	public int getCurrentCustomServiceByType(int type) {
		int ret = ACTION_BUTTON_CUSTOM_ACTION_IN_SERVICE;
		// A fallback destination needs the IP stack but not registration. Syntax errors and type 0
		// report in service.
		if (((type == ActionButtonConfig.CUSTOM_TYPE_URL) ||
				(type == ActionButtonConfig.CUSTOM_TYPE_FALLBACK)) && (isIpStackInvalid())) {
			// url or phone number with url fallback requires ip stack rdy
			ret = ACTION_BUTTON_CUSTOM_ACTION_OUT_OF_SERVICE;
		} else if ((type == ActionButtonConfig.CUSTOM_TYPE_TEL) && (isUnregistered())) {
			// phone number requires device registered
			ret = ACTION_BUTTON_CUSTOM_ACTION_CALLING_OUT_OF_SERVICE;
		}
		return ret;
	}

	/**
	 * @return true or false
	 */
	/*
	 * if the action button event isn't handled, display an alert: 1. at least one
	 * of emergency call function is set to valid and the phone isn't registered 2.
	 * at least one of custom service is set to valid and ipstack isn't valid 3. at
	 * least one of checkin service is set to valid and phone isn't registered 4. a
	 * call is ongoing
	 */
	public boolean isActionButtonAvailable(ActionButtonConfig config) {
		// Besides returning the result, this sets alertType, which displayUnavailableAlert reads,
		// so it must run first. Functions other than emergency call and custom are always reported
		// available.
		if (config.actionFunction == ACTION_BUTTON_FUNCTION_EMERGENCY_CALL) {
			if (ActionButton.isUnregistered()) {
				alertType = ActionButton.ACTION_BUTTON_ALERT_OUT_OF_SERVICE;
				return false;
			} else if (ActionButton.isDuringAnEmergencyCall()) {
				alertType = ActionButton.ACTION_BUTTON_ALERT_DURING_CALL;
				return false;
			}
		} else if (config.actionFunction == ACTION_BUTTON_FUNCTION_CUSTOM) {
			int serviceType = getCurrentCustomServiceByType(config.getCustomType());

			if (serviceType != ACTION_BUTTON_CUSTOM_ACTION_IN_SERVICE) {
				alertType = ActionButton.ACTION_BUTTON_ALERT_OUT_OF_SERVICE;
				return false;
			}

			// Only a plain phone-number destination is refused during an emergency call; URL and
			// fallback destinations stay available.
			if ((config.getCustomType() == ActionButtonConfig.CUSTOM_TYPE_TEL)
					&& ActionButton.isDuringAnEmergencyCall()) {
				alertType = ActionButton.ACTION_BUTTON_ALERT_DURING_CALL;
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true if an emergency call function is configured and the phone is
	 *         not registered
	 */
	public static boolean isEmergencyCallFunctionOutOfService() {

		if (ActionButton.atLeastOneEmergencyCallFunction() && ActionButton.isUnregistered()) {
			return true;
		}

		return false;
	}

	/**
	 * @return OUT_OF_SERVICE_TYPE
	 */
	public int getCustomServiceFromConfig() {
		int serviceType = ACTION_BUTTON_CUSTOM_ACTION_IN_SERVICE;
		int serviceTypeFromSingle = 0;
		int serviceTypeFromLong = 0;
		int serviceTypeFromThree = 0;

		if (this.singlePressConfig != null) {
			serviceTypeFromSingle = (this.singlePressConfig.getCustomType() == ActionButtonConfig.CUSTOM_TYPE_SYNTAX_ERROR)
					? 0
					: this.singlePressConfig.getCustomType();
		}
		if (this.longPressConfig != null) {
			serviceTypeFromLong = (this.longPressConfig.getCustomType() == ActionButtonConfig.CUSTOM_TYPE_SYNTAX_ERROR)
					? 0
					: this.longPressConfig.getCustomType();
		}
		if (this.threeTimesPressConfig != null) {
			serviceTypeFromThree = (this.threeTimesPressConfig
					.getCustomType() == ActionButtonConfig.CUSTOM_TYPE_SYNTAX_ERROR)
							? 0
							: this.threeTimesPressConfig.getCustomType();
		}

		// Custom types combine as bits: URL 1, tel 2, fallback 3. Example: a URL on single press
		// (1) and a tel on long press (2) give 3, the same as one fallback. Syntax errors count as
		// 0 so they add no bit 4, and non-custom configs always have type 0.
		int totalServiceType = serviceTypeFromSingle | serviceTypeFromLong | serviceTypeFromThree;
		if (totalServiceType == ActionButton.ACTION_BUTTON_ONLY_URL) {
			if (ActionButton.isIpStackInvalid()) {
				serviceType = ACTION_BUTTON_CUSTOM_ACTION_OUT_OF_SERVICE;
			}
		} else if (totalServiceType == ActionButton.ACTION_BUTTON_ONLY_EMERGENCYCALL) {
			if (ActionButton.isUnregistered()) {
				serviceType = ACTION_BUTTON_CUSTOM_ACTION_CALLING_OUT_OF_SERVICE;
			}
		} else if (totalServiceType == ActionButton.ACTION_BUTTON_URL_AND_EMERGENCYCALL) {
			if (ActionButton.isIpStackInvalid()) {
				serviceType = ACTION_BUTTON_CUSTOM_ACTION_OUT_OF_SERVICE;
			} else if (ActionButton.isUnregistered()) {
				serviceType = ACTION_BUTTON_CUSTOM_ACTION_CALLING_OUT_OF_SERVICE;
			}
		}
		return serviceType;
	}

	/**
	 * if all action button configs are ACTION_BUTTON_FUNCTION_OFF or all actions
	 * have error but without alerts defined, display the "wrongly configured alert"
	 */
	public boolean isActionButtonWronglyConfigured() {
		if (!DeviceOtherCapabilities.supportActionButton()) {
			return false;
		}

		// A disabled button is reported as disabled, never as wrongly configured.
		if (isValidConfig(this.singlePressConfig) || isValidConfig(this.longPressConfig)
				|| isValidConfig(this.threeTimesPressConfig) || isActionButtonDisabled()) {
			return false;
		}

		return true;
	}

	/**
	 * if one action button config has parse errors, display the
	 * "wrongly configured alert"
	 */
	public boolean isActionButtonSyntaxError() {

		if ((this.singlePressConfig != null &&
				this.singlePressConfig
						.getCustomType() == ActionButtonConfig.CUSTOM_TYPE_SYNTAX_ERROR) ||
				(this.longPressConfig != null &&
						this.longPressConfig
								.getCustomType() == ActionButtonConfig.CUSTOM_TYPE_SYNTAX_ERROR) ||
				(this.threeTimesPressConfig != null &&
						this.threeTimesPressConfig
								.getCustomType() == ActionButtonConfig.CUSTOM_TYPE_SYNTAX_ERROR)) {
			return true;
		}

		return false;
	}

	/**
	 * return if all action button configs are configured correctly
	 */
	public boolean isActionButtonConfigured() {
		if (!DeviceOtherCapabilities.supportActionButton()) {
			return false;
		}

		if (isActionButtonDisabled()) {
			return false;
		}

		if (isActionButtonWronglyConfigured()) {
			return false;
		}

		return true;
	}

	/**
	 * return if all action button configs are checked as
	 * ACTION_BUTTON_FUNCTION_OFF, if so, the alert
	 * "service is unavailable" should be displayed
	 */
	public boolean isActionButtonDisabled() {
		int function1 = PropertyHelper.getIntegerPropertyValue("device.settings.config.actionbuttonfunction");
		int function2 = PropertyHelper.getIntegerPropertyValue("device.settings.config.actionbuttonfunction2");
		int function3 = PropertyHelper.getIntegerPropertyValue("device.settings.config.actionbuttonfunction3");

		// Reads the function properties directly, not the parsed slots. Returns false on devices
		// without an action button.
		if (DeviceOtherCapabilities.supportActionButton() &&
				function1 == ActionButton.ACTION_BUTTON_FUNCTION_OFF &&
				function2 == ActionButton.ACTION_BUTTON_FUNCTION_OFF &&
				function3 == ActionButton.ACTION_BUTTON_FUNCTION_OFF) {
			return true;
		}

		return false;
	}

	/**
	 * @return true or false
	 */
	public boolean isDisplayOffWithSilentEmergency() {

		boolean isdisplayOff = !EW.getInstance().getIsDisplayOn();
		boolean isSilentCallConfigured = this.isSlientEmergencyCallEnabled(this.currentPressConfig);

		boolean isCallOngoing = isDuringAnEmergencyCall();

		// True only when all three hold: display off, silent call configured for the current
		// config, and an action-button call ongoing.
		return (isdisplayOff && isSilentCallConfigured && isCallOngoing);
	}

	/**
	 * @return true or false
	 */
	public boolean allowSilentEmergencyCallRetrieval() {

		return this.allowSilentCallRetrieval;
	}

	/**
	 * @note wake up right now when display shut off with silent emergency call
	 *       enabled
	 */
	public void wakeUpScreenAndLed() {

		// currentPressConfig may be the same object as one of the trigger slots; clearing the
		// silent flag on a copy keeps the stored config silent for later presses.
		this.currentPressConfig = new ActionButtonConfig(this.currentPressConfig);
		this.currentPressConfig.silentEmergencyCall = SILENT_EMERGENCY_CALL_DISABLED;

		// turn on all the leds
		CallUi.getCallUIModel().updateMWIVaccentLEDs();
		// turn on the lcd light
		EW.getInstance().displayOn();
		SLNotification notification = new SLNotification(1,
				5000,
				PhraseTags.getPhraseText(8375), "",
				2, 15);
		INotifier notifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
		notifier.startToastNotification(notification);
	}

	/**
	 * @return true or false
	 */
	public boolean isSlientEmergencyCallEnabled(ActionButtonConfig config) {
		if (isValidConfig(config)) {
			return config.isSilentCallEnabled();
		}
		return false;
	}

	/**
	 * @note create all the action button configs for user.
	 */
	public static void createActionButtonProperties() {
		// Groups one to three default to single, long and three-press triggers with function OFF,
		// so a device with no configuration reports the button as disabled.
		if (DeviceOtherCapabilities.supportActionButton()) {
			// action button 1
			PropertyHelper.createIntegerProperty("device.settings.config.actionbuttonfunction",
					ActionButton.ACTION_BUTTON_FUNCTION_OFF, false);
			PropertyHelper.createStringProperty("device.settings.config.actionbuttonservicename", "", false);
			PropertyHelper.createStringProperty("device.settings.config.actionbuttonservicedestination", "", false);
			PropertyHelper.createIntegerProperty("device.settings.config.servicetrigger",
					ActionButton.ACTION_BUTTON_TRIGGER_SINGLE_PRESS, false);
			PropertyHelper.createIntegerProperty("device.settings.config.dialoutdelay",
					ActionButton.DIAL_OUT_DEFAULT_DELAY, false);
			PropertyHelper.createIntegerProperty("device.settings.config.silentemergencycall",
					ActionButton.SILENT_EMERGENCY_CALL_DISABLED, false);
			PropertyHelper.createStringProperty("device.settings.config.customcontentfield", "", false);
			PropertyHelper.createStringProperty("device.settings.config.servicesecret", "", false);

			// action button 2
			PropertyHelper.createIntegerProperty("device.settings.config.actionbuttonfunction2",
					ActionButton.ACTION_BUTTON_FUNCTION_OFF, false);
			PropertyHelper.createStringProperty("device.settings.config.actionbuttonservicename2", "", false);
			PropertyHelper.createStringProperty("device.settings.config.actionbuttonservicedestination2", "",
					false);
			PropertyHelper.createIntegerProperty("device.settings.config.servicetrigger2",
					ActionButton.ACTION_BUTTON_TRIGGER_LONG_PRESS, false);
			PropertyHelper.createIntegerProperty("device.settings.config.dialoutdelay2",
					ActionButton.DIAL_OUT_DEFAULT_DELAY, false);
			PropertyHelper.createIntegerProperty("device.settings.config.silentemergencycall2",
					ActionButton.SILENT_EMERGENCY_CALL_DISABLED, false);
			PropertyHelper.createStringProperty("device.settings.config.customcontentfield2", "", false);
			PropertyHelper.createStringProperty("device.settings.config.servicesecret2", "", false);

			// action button 3
			PropertyHelper.createIntegerProperty("device.settings.config.actionbuttonfunction3",
					ActionButton.ACTION_BUTTON_FUNCTION_OFF, false);
			PropertyHelper.createStringProperty("device.settings.config.actionbuttonservicename3", "", false);
			PropertyHelper.createStringProperty("device.settings.config.actionbuttonservicedestination3", "",
					false);
			PropertyHelper.createIntegerProperty("device.settings.config.servicetrigger3",
					ActionButton.ACTION_BUTTON_TRIGGER_PRESS_3_TIMES, false);
			PropertyHelper.createIntegerProperty("device.settings.config.dialoutdelay3",
					ActionButton.DIAL_OUT_DEFAULT_DELAY, false);
			PropertyHelper.createIntegerProperty("device.settings.config.silentemergencycall3",
					ActionButton.SILENT_EMERGENCY_CALL_DISABLED, false);
			PropertyHelper.createStringProperty("device.settings.config.customcontentfield3", "",
					false);
			PropertyHelper.createStringProperty("device.settings.config.servicesecret3", "", false);

			PropertyHelper.createBooleanProperty("device.settings.actionbutton.call.ongoing", false, true);
			PropertyHelper.createBooleanProperty("device.settings.config.allowsilentemergencycallretrieval",
					false, false);
		}
	}

	/**
	 * Internal debug method.
	 */
	private void debug(final String method, final String text) {
		TraceDefaults.debug(this.getClass().getName(), method, text);
	}

	/**
	 * Internal debug method.
	 */
	private void notice(final String method, final String text) {
		TraceDefaults.notice(this.getClass().getName(), method, text);
	}

	/**
	 * Internal debug method.
	 */
	private void error(final String method, final String text) {
		TraceDefaults.error(this.getClass().getName(), method, text);
	}

	/**
	 * ActionButtonConfig, for saving config and doing parse
	 */
	public class ActionButtonConfig {

		/** serviceTrigger */
		public int serviceTrigger = ACTION_BUTTON_TRIGGER_SINGLE_PRESS;
		/** actionFunction */
		public int actionFunction = ACTION_BUTTON_FUNCTION_OFF;
		/** serviceName */
		public String serviceName = "";
		/** serviceDestination */
		public String serviceDestination = "";
		/** dialOutDelay */
		public int dialOutDelay = DIAL_OUT_DEFAULT_DELAY;
		/** silentEmegercyCall */
		public int silentEmergencyCall = SILENT_EMERGENCY_CALL_DISABLED;
		/** customContentField */
		public String customContentField = "";
		/** service secret */
		public String serviceSecret = "";

		/** internal types for custom function */
		private static final int CUSTOM_TYPE_URL = 1;
		private static final int CUSTOM_TYPE_TEL = 2;
		private static final int CUSTOM_TYPE_FALLBACK = 3;
		private static final int CUSTOM_TYPE_SYNTAX_ERROR = 4;

		private int customType = 0;
		private String customTel = "";
		private String customUrl = "";

		/**
		 * Constructor
		 *
		 * @param serviceTrigger
		 * @param actionFunction
		 * @param serviceName
		 * @param serviceDestination
		 * @param dialOutDelay
		 * @param silentEmergencyCall
		 * @param customContentField
		 * @param serviceSecret
		 */
		public ActionButtonConfig(int serviceTrigger, int actionFunction, String serviceName,
				String serviceDestination,
				int dialOutDelay, int silentEmergencyCall, String customContentField,
				String serviceSecret) {

			this.serviceTrigger = serviceTrigger;
			this.actionFunction = actionFunction;
			this.serviceName = serviceName;
			this.serviceDestination = serviceDestination;
			this.dialOutDelay = dialOutDelay;
			this.silentEmergencyCall = silentEmergencyCall;
			this.customContentField = customContentField;
			this.serviceSecret = serviceSecret;

			updateCustomFunctionInfo();
		}

		/**
		 * Copy constructor
		 *
		 * @param config
		 */
		public ActionButtonConfig(ActionButtonConfig config) {
			this.serviceTrigger = config.serviceTrigger;
			this.actionFunction = config.actionFunction;
			this.serviceName = config.serviceName;
			this.serviceDestination = config.serviceDestination;
			this.dialOutDelay = config.dialOutDelay;
			this.silentEmergencyCall = config.silentEmergencyCall;
			this.customContentField = config.customContentField;
			this.serviceSecret = config.serviceSecret;

			updateCustomFunctionInfo();
		}

		/**
		 * @param num
		 * @return true if num is a "tel:" destination
		 */
		private boolean isValidTel(String num) {
			// "tel:" alone (length 4) is rejected; at least one character must follow.
			if (num != null && num.startsWith("tel:") && num.length() > 4) {
				return true;
			}
			return false;
		}

		/**
		 * @param url
		 * @return true if url is a valid http or https url
		 */
		private boolean isValidURL(String url) {
			try {
				new URL(url);
			} catch (MalformedURLException e) {
				return false;
			}

			if ((url.startsWith("http://") && url.length() > 7) ||
					(url.startsWith("https://") && url.length() > 8)) {
				return true;
			}
			return false;
		}

		/**
		 * @param str
		 * @return trimmed string, empty if str is null
		 */
		private String trimSpaces(String str) {
			if (str != null) {
				str = str.trim();
			}
			return (str == null) ? "" : str;
		}

		/**
		 * Parses the service destination if actionFunction is custom
		 */
		private void updateCustomFunctionInfo() {
			// Reset first, so non-custom functions and empty destinations keep type 0, which
			// isValidServiceDestination treats as invalid.
			this.customType = 0;
			this.customTel = "";
			this.customUrl = "";

			String fallbackSet = " + ";
			int i;

			if (this.actionFunction == ACTION_BUTTON_FUNCTION_CUSTOM) {
				if (!this.serviceDestination.isEmpty()) {
					String srv1 = null;
					String srv2 = null;
					String destination = this.serviceDestination;
					// The separator is " + " with a space on each side, and only its first
					// occurrence splits. Example: "tel:123 + " followed by an http URL gives a
					// fallback with customTel "123" and the URL in customUrl. Two phone numbers or
					// two URLs are a syntax error.
					i = destination.indexOf(fallbackSet);
					if (i != -1) {
						srv1 = trimSpaces(destination.substring(0, i));
						srv2 = trimSpaces(destination.substring(i + fallbackSet.length()));
						if ((isValidTel(srv1) && isValidURL(srv2)) ||
								(isValidURL(srv1) && isValidTel(srv2))) {
							this.customType = CUSTOM_TYPE_FALLBACK;
						} else {
							this.customType = CUSTOM_TYPE_SYNTAX_ERROR;
							return;
						}
					} else {
						srv1 = trimSpaces(destination);
						if (isValidTel(srv1) || isValidURL(srv1)) {
							this.customType = isValidTel(srv1) ? CUSTOM_TYPE_TEL : CUSTOM_TYPE_URL;
						} else {
							this.customType = CUSTOM_TYPE_SYNTAX_ERROR;
							return;
						}
					}

					if (srv1 != null) {
						if (isValidTel(srv1)) {
							// The number is stored without its "tel:" prefix, e.g. "tel:123" gives
							// "123".
							this.customTel = srv1.substring("tel:".length());
						} else if (isValidURL(srv1)) {
							this.customUrl = srv1;
						}
					}
					if (srv2 != null) {
						if (isValidTel(srv2)) {
							this.customTel = srv2.substring("tel:".length());
						} else if (isValidURL(srv2)) {
							this.customUrl = srv2;
						}
					}

				}
			}
		}

		/**
		 * Called "isValidServiceDestination" if custom type no erro
		 *
		 * @return true or false
		 */
		public boolean isValidServiceDestination() {
			if (this.customType != 0 && this.customType != CUSTOM_TYPE_SYNTAX_ERROR) {
				return true;
			}
			return false;
		}

		/**
		 * Silent call is possible for emergency call function or a custom
		 * destination with a phone number
		 *
		 * @return true or false
		 */
		public boolean isSilentCallEnabled() {
			// A custom destination with a phone number (tel or fallback) can be silent too;
			// URL-only destinations never are.
			if ((this.actionFunction == ACTION_BUTTON_FUNCTION_EMERGENCY_CALL) ||
					!this.customTel.isEmpty()) {
				return silentEmergencyCall == SILENT_EMERGENCY_CALL_ENABLED;
			}
			return false;
		}

		/**
		 * @return customType
		 */
		public int getCustomType() {
			return this.customType;
		}

		/**
		 * @return customTel
		 */
		public String getCustomTel() {
			return this.customTel;
		}

		/**
		 * @return customURL
		 */
		public String getCustomUrl() {
			return this.customUrl;
		}
	}

	/** mtimer for long press */
	private static final String TIMER_ACTION_BUTTON_LONG_PRESS = "TIMER_ACTION_BUTTON_LONG_PRESS";
	/** mtimer for multi press */
	private static final String TIMER_ACTION_BUTTON_MULTI_PRESS = "TIMER_ACTION_BUTTON_PRESS_3_TIMES";
	/** mtimer for send url request */
	private static final String TIMER_ACTION_BUTTON_SEND_URL = "ACTIONBUTTONSENDURL";
	/** disable action button call */
	public static final int ACTION_BUTTON_FUNCTION_OFF = 0;
	/** action button call emergency call */
	public static final int ACTION_BUTTON_FUNCTION_EMERGENCY_CALL = 1;
	/** action button customilize */
	public static final int ACTION_BUTTON_FUNCTION_CUSTOM = 2;
	/** single press */
	public static final int ACTION_BUTTON_TRIGGER_SINGLE_PRESS = 0;
	/** long press */
	public static final int ACTION_BUTTON_TRIGGER_LONG_PRESS = 1;
	/** three times press */
	public static final int ACTION_BUTTON_TRIGGER_PRESS_3_TIMES = 2;

	/** disable silent emergency call mode. */
	public static final int SILENT_EMERGENCY_CALL_DISABLED = 0;
	/** enable silent emergency call mode. */
	public static final int SILENT_EMERGENCY_CALL_ENABLED = 1;

	/** call out immediately */
	public static final int DIAL_OUT_NO_DELAY = 0;
	/** 5 seconds extra between alert and call */
	public static final int DIAL_OUT_DEFAULT_DELAY = 5;

	/** service group one */
	public static final int ACTION_BUTTON_GROUP_INDEX_ONE = 1;
	/** service group two */
	public static final int ACTION_BUTTON_GROUP_INDEX_TWO = 2;
	/** service group three */
	public static final int ACTION_BUTTON_GROUP_INDEX_THREE = 3;

	/** unknown alert type */
	public static final int ACTION_BUTTON_ALERT_UNKNOWN = 0;
	/** wrong config alert */
	public static final int ACTION_BUTTON_ALERT_CLICK_BUTTON_WRONGLY_CONFIGURED = 1;
	/** countdown control */
	public static final int ACTION_BUTTON_ALERT_CALL_COUNTDOWN = 2;
	/** phone not register or no ipstack */
	public static final int ACTION_BUTTON_ALERT_OUT_OF_SERVICE = 3;
	/** urgent call or emergency call */
	public static final int ACTION_BUTTON_ALERT_DURING_CALL = 4;
	/** alert type at Guide */
	public static final int ACTION_BUTTON_ALERT_FTE_GUIDE = 5;
	/** action button disable alert */
	public static final int ACTION_BUTTON_ALERT_CLICK_BUTTON_DISABLED = 6;
	/** alert type is syntax error */
	public static final int ACTION_BUTTON_ALERT_CLICK_BUTTON_SYNTAX_ERROR = 7;
	/** Max value for ActionButton alerts */
	public static final int ACTION_BUTTON_ALERT_MAX_VALUE = 8;

	/** 0 no service */
	public static final int ACTION_BUTTON_INVALID_CUSTOM_ACTION = 0;
	/** 1 only url */
	public static final int ACTION_BUTTON_ONLY_URL = 1;
	/** 2 only EM */
	public static final int ACTION_BUTTON_ONLY_EMERGENCYCALL = 2;
	/** 3 both URL and EM */
	public static final int ACTION_BUTTON_URL_AND_EMERGENCYCALL = 3;
	/** 4 */
	public static final int ACTION_BUTTON_SYNTAX_ERROR = 4;

	/** In service */
	public static final int ACTION_BUTTON_CUSTOM_ACTION_IN_SERVICE = 0;
	/** URL is out of service */
	public static final int ACTION_BUTTON_CUSTOM_ACTION_OUT_OF_SERVICE = 1;
	/** non-emergency out of service */
	public static final int ACTION_BUTTON_CUSTOM_ACTION_CALLING_OUT_OF_SERVICE = 2;
}
