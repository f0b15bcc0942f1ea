/*
 * Drives the display backlight, the select LED and native power-save signalling from office-hour
 * settings, call state, scans, user activity, display URIs and upgrade status. Setup runs in a
 * fixed order: setQueueManager, then onPreload (properties plus timer and property proxies), then
 * ewAppLoad (remaining listeners, native power manager, UI, first displayOn), with ewAppUnload
 * undoing it. Events arrive mostly through queue proxies into propertyChanged, timerFired,
 * uriFired and the two anonymous listeners, and most of them end in displayOn, displayOff or
 * doDefaultUserActiveAction. The display state is the value of the lcdenabled property. The idle,
 * periodic and URI timers live in shared fields that hold NULL_TIMER whenever they are inactive.
 */
package cip.display;

import cip.accessories.AccessoryListProperty;
import cip.actionbutton.ActionButton;
import cip.app.IUserActivity;
import cip.app.IUserActivityListener;
import cip.callagent.LineProperty;
import cip.callui.CallUi;
import cip.cfg.DeviceNetworkCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.l10n.PhraseTags;
import cip.powermgr.NativePwrMgrDbus;
import cip.prefs.BrightnessProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.qt.QtProvider;
import cip.setg.PortConfigProperty;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.ITimerListener;
import cip.sys.IUpgradeListener;
import cip.sys.IUpgradeService;
import cip.sys.InterfaceProxy;
import cip.sys.MessageQueueManager;
import cip.sys.ResetService;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.sys.UpgradeStatusIF;
import cip.userio.IScreenCtrlListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;
import cip.util.StringTokenizer;

import java.util.Enumeration;

import org.json.simple.JSONObject;

/**
 * Implements each listener interface itself; the queue proxies created in onPreload and ewAppLoad
 * dispatch back into these methods, while the upgrade service is subscribed with this object
 * directly and calls statusChanged on it.
 */
public class EW implements IPropertyListener, ITimerListener, IUriListener, IScreenCtrlListener,
		IUpgradeListener {
	/**
	 * Supplies the UI side: toasts, touch support, display URI support, UI initialisation and app
	 * lowering.
	 */
	private IEW displayManager;
	/**
	 * Must be set through setQueueManager before onPreload, because every proxy is created from
	 * it.
	 */
	MessageQueueManager queueManager;
	private IUpgradeService upgradeService;

	/**
	 * Milliseconds that clean-screen mode lasts; used both for the timer that ends it and for the
	 * toast shown meanwhile.
	 */
	public static final int CLEAN_SCREEN_TIMEOUT = 60000;
	private static final int ONE_HOUR = 3600000;
	public static final int TOUCH_SCREEN_ENABLED_DURATION = 2000;
	// Alerts for during office hours
	private static final int AUDIBLE_ALERT_DURATION = 180000;
	private static final int FINAL_AUDIBLE_ALERT_DURATION = 210000;
	private static final int MAX_AUDIBLE_ALERTS = 4;
	private static final int FINAL_AUDIBLE_LOOP_COUNT = 15;
	private static final int NORMAL_AUDIBLE_LOOP_COUNT = 4;
	private static final int ALERT_BEFORE_SHUTDOWN_INTERVAL = 600000;

	private static final int SELECT_FLASH_ON_INTERVAL = 300;
	private static final int SELECT_FLASH_OFF_INTERVAL = 200;

	private static final int BACKLIGHT_OFF = 0;
	private static final int BACKLIGHT_ON = 1;

	protected static final int SELECT_LED_NA = -1;
	protected static final int SELECT_LED_OFF = 0;
	protected static final int SELECT_LED_ON = 1;
	protected static final int SELECT_LED_POWERDOWN = 2;
	protected static final int SELECT_LED_DEFAULT = 3;
	/**
	 * Bit mask of upgrades in progress: 0x01 for the phone, 0x02 for the add-on module;
	 * dealwithUpgrade updates it and signals native code only when the mask moves between zero and
	 * non-zero.
	 */
	private byte currentUpgradeStatus = 0;
	/**
	 * Last state passed to setSelectLED; it starts as SELECT_LED_NA, and displayOn reads it to
	 * leave a power-down state untouched.
	 */
	private int ledState = SELECT_LED_NA;
	private IScreenCtrlListener screenCtrlInterface;

	private InputManager inputManager;

	private IUserActivityListener.Source userActivityManager;

	protected PowerLevelProperty energywiseSwitchPowerLevel;
	protected PowerLevelProperty energywisePhonePowerLevel;

	/**
	 * Display related timers
	 *
	 * @see Timer
	 */
	private Timer theCleanModeTimer = Timer.NULL_TIMER;
	private Timer theDisplayOnTimer = Timer.NULL_TIMER;
	private Timer theDisplayOffTimer = Timer.NULL_TIMER;
	private Timer theDisplayOffIdleTimer = Timer.NULL_TIMER;
	private Timer theDisabledTimer = Timer.NULL_TIMER;
	private Timer uriTimer = Timer.NULL_TIMER;
	private Timer theSelectLEDTimer = Timer.NULL_TIMER;
	private boolean powerdownFailed = false;
	private long powerOffIdleDuration;
	private boolean powerOffFromSwitch = false;
	/**
	 * Wall-clock milliseconds of the last user activity, set by doDefaultUserActiveAction and
	 * compared against the office-hour idle duration.
	 */
	private long lastUserInteraction;

	/**
	 * The local reference to the timer proxy
	 *
	 * @see Timer
	 */
	protected ITimerListener.Proxy timerProxy;

	/**
	 * The local reference to the property proxy
	 *
	 * @see Property
	 */
	private IPropertyListener.Proxy propertyProxy;
	private IUserActivityListener.Proxy userActivityProxy;

	/**
	 * The local reference to the office hour property
	 *
	 * @see OfficeHourProperty
	 */
	protected OfficeHourProperty officeHourProperty;

	/**
	 * The local reference to the registration status property
	 *
	 * @see BooleanProperty
	 */
	private BooleanProperty fullyRegisteredProperty;

	/**
	 * The local reference to the lcd backlight enabled property
	 *
	 * @see BooleanProperty
	 */
	private BooleanProperty lcdEnabledProperty;

	protected BooleanProperty cleanScreenEnabledProperty;
	private IntegerProperty activeCallCountProperty;
	private AccessoryListProperty accessoryListProperty;
	private BooleanProperty wifiStartScanProperty;
	private BooleanProperty btStartScanProperty;
	private BooleanProperty reminderPopupProperty;
	private IResetListener.Proxy resetProxy;
	private IReset resetService;
	private IUriListener.Proxy uriListener;

	private static final String DISPLAY_TOKEN = "Display";
	private static final String TOKEN_ON = "On";
	private static final String TOKEN_OFF = "Off";
	private static final String TOKEN_DEFAULT = "Default";
	private static final String DISPLAY_URI = DISPLAY_TOKEN + ":";
	private static final int MAX_URI_ELEMENTS = 3;
	private static final int MAX_DISPLAY_URI_INTERVAL = 1440;
	private static final int ENERGYWISE_PROTOCOL_STATUS_ACTIVE = 3;

	private static boolean timeshiftChanged = false;

	private int callCount = 0;
	private int phonePowerlevel = 10;

	/**
	 * Set by the first instance constructed; later constructions leave it unchanged.
	 */
	private static EW instance;

	/**
	 * Name of the boolean property that enables the office hour display on/off handling
	 *
	 * @see OfficeHourProperty
	 */
	public static final String ENABLE_DISPLAY_ON_OFF = "device.settings.officehour.displayonoff";
	private BooleanProperty enableDisplayOnOffProperty;
	private boolean isDefaultValueSet = false;
	/**
	 * While true, doDefaultUserActiveAction arms the idle timer but turns the display on only if
	 * the display-off setting is 0; only handleDisplayTimer sets it, and it does so under
	 * skipDisplayOnLock.
	 */
	private static boolean skipDisplayOn = false;
	private final Object skipDisplayOnLock = new Object();
	private static final long ONE_MINUTE_MS = 60000;
	private static final long FIVE_MINUTES_MS = 5 * ONE_MINUTE_MS;
	private static final long THIRTY_MINUTES_MS = 30 * ONE_MINUTE_MS;

	// Define resetListener
	private IResetListener resetListener = new IResetListener() {
		// A load update waiting for the user wakes the display if it is off. A factory-reset
		// request restores brightness and, through the finally block, always reports completion to
		// the reset service, even if the restore throws.
		@Override
		public void statusChanged(ResetService.ResetStatusData data) {
			TraceDefaults.debug("EW", "statusChanged",
					"ResetListener Status Changed: " + data.resetState);
			if(data.isLoadUpdateWaitForUser()) {
			    if (!isDisplayOn()) {
				doDefaultUserActiveAction();
			    }
			}
			else if(data.isFactoryResetRequested()) {
			    try {
				myFactoryReset();
			    }
			    finally {
				TraceDefaults.debug("EW", "statusChanged", "EW: performed factory-reset");
				resetService.factoryResetComplete(resetProxy);
			    }
			}
		}
	};

	/**
	 * Only a key DOWN action or any hook activity counts; other key actions are ignored. Each
	 * counted event restarts idle handling and cancels a pending power-save sleep.
	 */
	private IUserActivityListener userActivity = new IUserActivityListener() {

		@Override
		public void userActive(final Integer activityType, final Integer extra, final KeyAction action) {
			if (action == KeyAction.DOWN || activityType.intValue() == ACTIVITY_TYPE_HOOK.intValue()) {
				doDefaultUserActiveAction();
				cancelTodayPSP();
			}
		}
	};

	/**
	 * Keeps the display manager for UI calls and makes the first instance the shared one that
	 * getInstance returns.
	 */
	public EW(IEW displayManager) {
		this.displayManager = displayManager;
		if (instance == null)
			instance = this;
	}

	public static EW getInstance() {
		return instance;
	}

	public void setQueueManager(MessageQueueManager queueManager) {
		this.queueManager = queueManager;
	}

	/**
	 * Stores the level only; nothing is sent to native code here, unlike the lcdenabled branch of
	 * propertyChanged.
	 */
	public void setPhoneLevel(int phonePowerlevel) {
		this.phonePowerlevel = phonePowerlevel;
	}

	public int getPhoneLevel() {
		return phonePowerlevel;
	}

	public boolean getIsDisplayOn() {
		return isDisplayOn();
	}

	/**
	 * Sets the state of the select LED.
	 *
	 * @param ledState
	 *            one of the SELECT_LED_* values
	 */
	protected void setSelectLED(int ledState) {
		// The previous state is kept so that repeated OFF requests do not drive the lamp again.
		// The one exception is a DEFAULT request: its recursive call sees DEFAULT as the previous
		// state, so it always drives the lamp.
		int previousState = this.ledState;
		this.ledState = ledState;
		switch (this.ledState) {
			case SELECT_LED_NA:
			// LED not supported. Do nothing.
			break;
			case SELECT_LED_OFF:
			cancelLEDTimer();
			if (previousState != SELECT_LED_OFF) {
				inputManager.lightLamp(23, 0, 23, 5);
			}
			break;
			case SELECT_LED_ON:
			cancelLEDTimer();
			boolean slientEmergencyCallEnabled = ActionButton.getInstance()
					.isSlientEmergencyCallEnabled(
							ActionButton.getInstance().currentPressConfig);
			boolean isDuringAnEmergencyCall = ActionButton.isDuringAnEmergencyCall();
			if (slientEmergencyCallEnabled && isDuringAnEmergencyCall) {
				TraceDefaults
				.notice("EW", "setSelectLED",
				"do not turn on vaccent led in silent emergency call");
				// During a silent emergency call the lamp is left untouched, also on a repeated
				// ON.
				break;
			}
			// Whether an indicator is shown while the display is off comes from the office-hour
			// configuration; both branches drive the lamp, only with different arguments.
			OfficeHourProperty officehourCfg = (OfficeHourProperty) Property
					.getProperty("device.settings.officehour.configuration");
			if (!officehourCfg.getDisplayOffLedIndicator()) {// do
				// not
				// turn on
				// led
				TraceDefaults
				.notice("EW", "setSelectLED",
				"display off with no indicator");

				inputManager.lightLamp(23, 0, 24, 5);
			} else {
				inputManager.lightLamp(23, 0, 21, 5);
			}
			break;
			// Creates a timer only when none is running, so repeated power-down requests do not
			// restart it; cancelLEDTimer drops it on the next OFF or ON request.
			case SELECT_LED_POWERDOWN:
			if (!theSelectLEDTimer.getIsRunning()) {
				theSelectLEDTimer = new Timer(timerProxy, 10, new Integer(0), "SELECT_LED_POWERDOWN");
			}
			break;
			// DEFAULT follows the display: a dark display lights the LED and a lit display turns
			// it off, by calling this method again with the concrete state.
			case SELECT_LED_DEFAULT:
			if (!isDisplayOn()) {
				setSelectLED(SELECT_LED_ON);
			} else {
				setSelectLED(SELECT_LED_OFF);
			}
			break;
			default:
			break;
		}
	}

	/**
	 * Synchronized because it is reached both from the upgrade service callback and from the
	 * kem-upgrading property change. Example: with mask 0, START_PHONE gives 0x01 and signals 1;
	 * START_KEM gives 0x03 with no signal; STOP_PHONE gives 0x02, still busy; STOP_KEM gives 0 and
	 * signals 0.
	 */
	private synchronized void dealwithUpgrade(UpgradeOperation operation) {
		TraceDefaults.debug("PSP", "upgrade statusChanged", "upgrade op:" + operation
				+ " Current upg status is " + currentUpgradeStatus);
		if ((currentUpgradeStatus & 0x03) != 0) { // phone or kem currently
			// upgrade is in
			// progress
			if (operation == UpgradeOperation.STOP_PHONE_UPGRADE) {
				currentUpgradeStatus &= 0xfe;
			} else if (operation == UpgradeOperation.STOP_KEM_UPGRADE) {
				currentUpgradeStatus &= 0xfd;
			} else if (operation == UpgradeOperation.START_KEM_UPGRADE) {
				currentUpgradeStatus |= 0x02;
			} else if (operation == UpgradeOperation.START_PHONE_UPGRADE) {
				currentUpgradeStatus |= 0x01;
			}

			if ((currentUpgradeStatus & 0x03) == 0) { // upgrade
				// completed
				NativePwrMgrDbus.SignalUpgradeStatus(0);
			}
		} else { // upgrade status before is complete
			if (operation == UpgradeOperation.START_PHONE_UPGRADE) {
				currentUpgradeStatus |= 0x01;
			} else if (operation == UpgradeOperation.START_KEM_UPGRADE) {
				currentUpgradeStatus |= 0x02;
			} else {
				return; // upgrade complete signal, already stop upgrade signal have been sent to
				// native code.
			}
			NativePwrMgrDbus.SignalUpgradeStatus(1); // upgrade begin
		}
	}

	/**
	 * Statuses 2, 3 and 4 are treated as the phone upgrade stopping, and every other status as it
	 * starting. Example: status 1 calls dealwithUpgrade with START_PHONE_UPGRADE.
	 */
	@Override
	public void statusChanged(UpgradeStatusIF upgradeStatus) {
		final int UPGRADE_STATUS_FAILED = 2;
		final int UPGRADE_STATUS_EXTRA_UPGRADING = 3;
		final int UPGRADE_STATUS_NO_IMAGE_AVAILABLE = 4;
		int status = upgradeStatus.getStatus();

		TraceDefaults.debug("PSP", "statusChanged", "upgrade status:" + upgradeStatus);
		if ((status == UPGRADE_STATUS_FAILED) || (status == UPGRADE_STATUS_EXTRA_UPGRADING)
				|| (status == UPGRADE_STATUS_NO_IMAGE_AVAILABLE)) {
			dealwithUpgrade(UpgradeOperation.STOP_PHONE_UPGRADE);
		} else {
			dealwithUpgrade(UpgradeOperation.START_PHONE_UPGRADE);
		}
	}

	/**
	 * Acts only on touch devices with clean mode on: clears the property, drops the disabling
	 * timer and replaces the clean-mode toast with a short one lasting
	 * TOUCH_SCREEN_ENABLED_DURATION.
	 */
	void disableScreenCleanMode() {

		TraceDefaults.debug("EW", "disableScreenCleanMode",
				"disableScreenCleanMode: " + this.supportsTouch());

		if (this.supportsTouch()) {
			if (cleanScreenEnabledProperty.getValue()) {
				cleanScreenEnabledProperty.setValue(false);
				if (theDisabledTimer != Timer.NULL_TIMER && theDisabledTimer.getIsRunning()) {
					theDisabledTimer.cancel();
					theDisabledTimer = Timer.NULL_TIMER;
				}
				theDisabledTimer = Timer.NULL_TIMER;

				stopToast();
				startToast(PhraseTags.getPhraseText(691),
						TOUCH_SCREEN_ENABLED_DURATION);
			}
		}
	}

	/**
	 * Acts only on touch devices with clean mode off: sets the property, starts a
	 * CLEAN_SCREEN_TIMEOUT timer whose expiry reaches disableScreenCleanMode through timerFired,
	 * and shows a toast for the same 60 seconds.
	 */
	void enableScreenCleanMode() {

		TraceDefaults.debug("EW", "", "enableScreenCleanMode");
		if (this.supportsTouch()) {
			if (!cleanScreenEnabledProperty.getValue()) {
				cleanScreenEnabledProperty.setValue(true);
				theDisabledTimer = new Timer(timerProxy, CLEAN_SCREEN_TIMEOUT, 1, "Clean Screen Mode");
				startToast(PhraseTags.getPhraseText(690),
						CLEAN_SCREEN_TIMEOUT);
			}
		}
	}

	/**
	 * Putting NULL_TIMER back is what isUriTimerSet checks, so a URI override ends as soon as this
	 * runs.
	 */
	private void clearUriTimer() {

		if (uriTimer != Timer.NULL_TIMER) {
			uriTimer.cancel();
			uriTimer = Timer.NULL_TIMER;
		}
	}

	private void clearDisplayOnTimer() {

		TraceDefaults.debug("EW", "", "clearDisplayOnTimer");
		if (theDisplayOnTimer != Timer.NULL_TIMER) {
			theDisplayOnTimer.cancel();
			theDisplayOnTimer = Timer.NULL_TIMER;
		}
	}

	private void clearDisplayOffTimer() {

		TraceDefaults.debug("EW", "", "clearDisplayOffTimer");
		if (theDisplayOffTimer != Timer.NULL_TIMER) {
			theDisplayOffTimer.cancel();
			theDisplayOffTimer = Timer.NULL_TIMER;
		}
	}

	/**
	 * Checks whether the idle duration has passed since the last user interaction
	 *
	 * @return boolean, true for the delta between the last interaction and now is expired
	 */
	private boolean isInteractionDeltaExpired() {

		TraceDefaults.debug("EW", "",
				"isInteractionDeltaExpired="
						+ ((System.currentTimeMillis() - lastUserInteraction)
								>= officeHourProperty.getIdleDuration()));
		// Uses >=, so reaching the idle duration exactly counts as expired. Example: idle duration
		// 300000 ms, last interaction at 1000, now 301000 gives 300000 >= 300000, which is true.
		return ((System.currentTimeMillis() - lastUserInteraction) >= officeHourProperty
				.getIdleDuration());
	}

	/**
	 * The serial number is ignored; both overloads behave the same.
	 */
	public void uriFired(String uri, int serial, PendingElement element) {
		uriFired(uri, element);
	}

	/**
	 * Accepts Display:<On|Off|Default>[:minutes], with minutes from 0 to 1440. Each rejection adds
	 * a response with code 1 and returns before any timer or display change; only a fully parsed
	 * URI reaches the code 0 Success response.
	 */
	public void uriFired(String uri, PendingElement element) {

		TraceDefaults.debug("EW", "", "uriFired: ");
		long interval = 0;
		String state = "";

		// Tokens are checked by position: 0 must be the display token, 1 the state, 2 the
		// interval, and any fourth token rejects the whole URI.
		StringTokenizer tokens = new StringTokenizer(uri, ":");
		for (int i = 0; tokens.hasMoreTokens(); i++) {
			String token = (String) tokens.nextToken();
			switch (i) {
				case 0:

				if (!token.equals(DISPLAY_TOKEN)) {
					element.addUriResponse(uri, "Invalid URI", 1);
					return;
				}
				break;
				case 1:

				if (!token.equals(TOKEN_ON) && !token.equals(TOKEN_OFF)
						&& !token.equals(TOKEN_DEFAULT)) {
					TraceDefaults.warn("EW", "uriFired",
							"Invalid URI - invalid state: " + token);
					element.addUriResponse(uri, "Invalid URI - invalid state: " + token,
							1);
					return;
				}
				state = new String(token);
				break;
				case 2:

				try {
					interval = Long.parseLong(token);
					if (interval > MAX_DISPLAY_URI_INTERVAL || interval < 0) {
						throw new NumberFormatException("Not within Range: 0"
								+ " - " + MAX_DISPLAY_URI_INTERVAL);
					}
				} catch (NumberFormatException e) {
					TraceDefaults.warn("EW", "uriFired", "Invalid URI" + e);
					element.addUriResponse(
							uri,
							"Interval(" + token + ") is out of range " + "0" + " -"
									+ MAX_DISPLAY_URI_INTERVAL,
							1);
					return;
				}
				break;
				default:
				TraceDefaults.warn("EW", "uriFired", "Invalid URI too many elements");
				element.addUriResponse(uri, "Invalid URI too many elements",
						1);
				return;
			}
		}

		// An earlier override is cancelled before the new one takes effect.
		clearUriTimer();

		if (state.equals(TOKEN_DEFAULT)) {
			// Default drops the override and rebuilds the office-hour state without starting a URI
			// timer.
			resetToCurrentDisplayState();
		} else {
			if (state.equals(TOKEN_ON)) {
				displayOn();
			} else if (state.equals(TOKEN_OFF)) {
				displayOff();
			}
			if (interval == 0) {
				interval = 1471228928L; // very long interval when none is given
			} else {
				// Converts minutes to milliseconds: Display:Off:30 gives 30 * 60 * 1000 = 1800000
				// ms, after which timerFired clears the URI timer and restores the office-hour
				// state.
				interval = interval * 60 * 1000;
			}
			// While this timer exists, isUriTimerSet is true and the automatic turn-off paths and
			// the registration handler skip their display changes; a call or scan starting still
			// turns the display on and drops the override.
			uriTimer = new Timer(timerProxy, interval, 1, DISPLAY_URI);
		}
		element.addUriResponse(uri, "Success", 0);
	}

	/**
	 * Also tolerates a null field and always leaves NULL_TIMER behind, so later checks on this
	 * field work on a non-null value.
	 */
	private void cancelLEDTimer() {
		if (theSelectLEDTimer != null && theSelectLEDTimer != Timer.NULL_TIMER
				&& theSelectLEDTimer.getIsRunning()) {
			theSelectLEDTimer.cancel();
		}

		theSelectLEDTimer = Timer.NULL_TIMER;
	}

	/**
	 * A scan starting wakes a dark display and drops any URI override. A scan ending starts idle
	 * handling only when there is no URI override, it is not active time with display-off setting
	 * 0, the display is on, the phone is registered, no idle timer exists and nothing else keeps
	 * the display on.
	 */
	private void handleScanStatChanged(BooleanProperty property) {

		boolean isScanStarted = property.getValue();

		TraceDefaults.debug("EW", "",
				"" + property.getName() + " is changed to " + isScanStarted);

		if (isScanStarted) {
			if (!isDisplayOn()) {
				clearUriTimer();
				displayOn();
			}
		} else {
			if (!isUriTimerSet()) {
				if (isWithinActiveTime()) {
					if (!isWithinActiveTime()
							|| officeHourProperty.getDisplayOffDuringOfficeHours() == 0) {
						return;
					}
				}
				if (isDisplayOn()) {
					if (isFullyRegistered()) {
						if (!isIdleTimerSet()) {
							if (canTurnOffBasedOnStates()) {
								doDefaultUserActiveAction();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Example: a count going from 0 to 1 signals call beginning (1); from 1 to 2 signals nothing;
	 * from 2 to 0 signals call ending (0). callCount is updated before the display logic, so the
	 * next change is compared with this one.
	 */
	private void handleCallCountChanged(IntegerProperty property) {
		final int NO_ACTIVE_CALL = 0;
		int currentCallCount = property.getValue();

		TraceDefaults.debug("EW", "",
				"handleCallCountChanged() call-count:" + currentCallCount + ",old call-count:"
						+ callCount);
		if (currentCallCount == NO_ACTIVE_CALL && callCount > NO_ACTIVE_CALL) {
			NativePwrMgrDbus.SignalCallingStatus((byte) 0); // ccm call ending
		}
		if (currentCallCount > NO_ACTIVE_CALL && callCount == NO_ACTIVE_CALL) {
			NativePwrMgrDbus.SignalCallingStatus((byte) 1); // ccm call beginning
		}

		if (callCount != currentCallCount) {
			callCount = currentCallCount;
		}

		// With calls, a dark display turns on only if some line state allows it; a lit display
		// gets an idle timer if none exists and nothing holds it on.
		if (currentCallCount > NO_ACTIVE_CALL) {
			if (!isDisplayOn()) {
				if (canTurnOnBasedOnLineCallStates()) {
					clearUriTimer();
					displayOn();
				}
			} else {
				if (!isUriTimerSet()) {
					if (isWithinActiveTime()) {
						if (!isWithinActiveTime()
								|| officeHourProperty.getDisplayOffDuringOfficeHours() == 0) {
							return;
						}
					}

					if (!isIdleTimerSet()) {
						if (canTurnOffBasedOnStates()) {
							doDefaultUserActiveAction();
						}
					}
				}
			}
		} else {
			// With no calls, the same turn-off check as a scan ending applies.
			if (!isUriTimerSet()) {
				if (isWithinActiveTime()) {
					if (!isWithinActiveTime()
							|| officeHourProperty.getDisplayOffDuringOfficeHours() == 0) {
						return;
					}
				}
				if (isDisplayOn()) {
					if (isFullyRegistered()) {
						if (!isIdleTimerSet()) {
							if (canTurnOffBasedOnStates()) {
								doDefaultUserActiveAction();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Dispatches on the property name, each branch handling one property registered in onPreload
	 * or ewAppLoad; names not listed are ignored.
	 */
	public void propertyChanged(Property property) {
		final int POWER_LEVEL_LOW = 7;
		final int POWER_LEVEL_HIGH = 10;
		String propName = property.getName();

		TraceDefaults.debug("EW", "", "propertyChanged: " + propName);
		if (propName.equals("device.settings.config.addon.kem.upgrading")) {
			if (((BooleanProperty) property).getValue()) {
				dealwithUpgrade(UpgradeOperation.START_KEM_UPGRADE);
			} else {
				dealwithUpgrade(UpgradeOperation.STOP_KEM_UPGRADE);
			}
		} else if (propName.equals("device.callagent.callcount")) {
			handleCallCountChanged((IntegerProperty) property);
		} else if (propName.equals("device.settings.wlan.scanrequest")) {
			handleScanStatChanged((BooleanProperty) property);
		} else if (propName.equals("device.accessories.bt.startscan")) {
			handleScanStatChanged((BooleanProperty) property);
		} else if (propName.equals(fullyRegisteredProperty.getName())) {
			// registration status change handler
			if (isFullyRegistered()) {

				// A registered phone pushes the working-hour configuration to native power
				// management; an unregistered one gets power save turned off.
				dealwithPSP();
			} else {

				NativePwrMgrDbus.PowerSavePlusEnable(0, 0, false);
			}
			// Without a URI override: an unregistered phone keeps the display on; a registered one
			// outside active time, or inside it with a non-zero display-off setting, takes the
			// user-active path that lights the display and arms the idle timer; otherwise the
			// display is just turned on.
			if (!isUriTimerSet()) {
				if (!isFullyRegistered()) {
					displayOn();
				} else if (!isWithinActiveTime()) {
					doDefaultUserActiveAction();
				} else if (isWithinActiveTime()
						&& officeHourProperty.getDisplayOffDuringOfficeHours() != 0) {
					doDefaultUserActiveAction();
				} else {
					displayOn();
				}
			}
		} else if (propName.equals("device.settings.officehour.configuration")
				|| propName.equals("device.settings.config.timeshift")) {
			// A schedule or time-shift change resets the stored power level and, if the phone is
			// registered, resends the schedule to native code.
			phonePowerlevel = POWER_LEVEL_HIGH;
			if (isFullyRegistered()) {

				dealwithPSP();
			}
			if (!isUriTimerSet()) {
				resetToCurrentDisplayState();

				if (!isFullyRegistered()) {
					displayOn();
				}
				if (propName.equals("device.settings.officehour.configuration")) {
					if (officeHourProperty.isOfficeHoursEnabled()) {
						TraceDefaults.debug("EW", "propertyChanged",

								"office hour is enabled, isFullyRegistered="

										+ isFullyRegistered() + ", isWithinActiveTime="

										+ isWithinActiveTime()

										+ ", getDisplayOffDuringOfficeHours="

										+ officeHourProperty.getDisplayOffDuringOfficeHoursStr());

						// The idle timer is dropped before deciding, so doDefaultUserActiveAction
						// starts a fresh one with the new settings.
						clearIdleTimer();
						if (isFullyRegistered()) {
							if (!isWithinActiveTime() || (isWithinActiveTime() && officeHourProperty
									.getDisplayOffDuringOfficeHours() != 0)) {
								TraceDefaults
								.debug("EW", "propertyChanged",
								"isFullyRegistered and not in active time");

								doDefaultUserActiveAction();
							}
						}
					} else {
						TraceDefaults
						.debug("EW", "propertyChanged",

								"office hour is disabled, disable display on off");

						disableDisplayOnOff();
					}
				}
			}
		} else if (propName.equals("device.prefs.lcdenabled")) {
			TraceDefaults.debug("EW", "propertyChanged", "LCD_ENABLED changed");

			// A lit display maps to power level 10 and a dark one to 7, and the level is pushed to
			// native code each time.
			if (lcdEnabledProperty.getValue()) {
				phonePowerlevel = POWER_LEVEL_HIGH;
			} else {
				phonePowerlevel = POWER_LEVEL_LOW;
			}
			NativePwrMgrDbus.SetPhonePowerLevel(phonePowerlevel);
		} else if (propName.equals(ENABLE_DISPLAY_ON_OFF)) {

			if (enableDisplayOnOffProperty.getValue()) {

				TraceDefaults.debug("EW", "propertyChanged", "enable display on off");
				resetToCurrentDisplayState();
			} else {
				TraceDefaults.debug("EW", "propertyChanged", "disable display on off");
				disableDisplayOnOff();
			}
		} else if (propName.equals("device.settings.accessories.accessorylist")) {
			// Compared with the copy kept from the last change, so only a real change in the
			// accessory list counts as user activity; the copy is refreshed afterwards.
			if (!accessoryListProperty.isEqual((AccessoryListProperty) property)) {
				doDefaultUserActiveAction();
				cancelTodayPSP();
			}
			accessoryListProperty = ((AccessoryListProperty) property).getCopy();
		} else if (propName.equals(LineProperty.createPropertyName(1))) {
			PropertyHelper.commitStringProperty("device.settings.energywise.keywords",
					getEnergywiseKeywords());
		} else if (propName.equals("device.settings.actionbutton.call.ongoing")) {

			boolean isEmergencyCallOngoing = ((BooleanProperty) property).getValue();
			Boolean silent = ActionButton.getInstance().isSlientEmergencyCallEnabled(
					ActionButton.getInstance().currentPressConfig);

			TraceDefaults.debug("EW", "propertyChanged",
					"ACTION_BUTTON_CALL_ONGOING=" + isEmergencyCallOngoing + ", silent=" + silent);

			// Only a silent emergency call darkens the display while it lasts and lights it again
			// when it ends, then refreshes the phone LEDs; a normal emergency call changes nothing
			// here.
			if (silent) {
				if (isEmergencyCallOngoing) {
					displayOff();
				} else {
					displayOn();
				}
				CallUi.getCallUIModel().updatePhoneLeds();
			}
		} else if (propName.equals("device.vpn.login")
				|| propName.equals("device.calendar.reminderpopup")) {
			doDefaultUserActiveAction();
			cancelTodayPSP();
		}
	}

	public void propertyRemoved(Property property) {}

	public void propertyAdded(Property property) {}

	/**
	 * Stops every office-hour timer and leaves the display on; the URI timer is left as it is.
	 */
	private void disableDisplayOnOff() {
		clearDisplayOnTimer();
		clearDisplayOffTimer();
		clearIdleTimer();
		displayOn();
	}

	/**
	 * Re-arms both periodic check timers, then decides. Inside active time with display-off
	 * setting 0 the display is forced on. Otherwise an idle timer still within its duration is
	 * shortened to the remaining time; if there is none or it has expired, the user-active path
	 * runs when no override or line or scan state blocks it and the phone is registered.
	 */
	private void resetToCurrentDisplayState() {
		clearDisplayOnTimer();
		clearDisplayOffTimer();
		setDisplayOnTimer();
		setDisplayOffTimer();

		if (isWithinActiveTime() && (!isWithinActiveTime() || officeHourProperty
				.getDisplayOffDuringOfficeHours() == 0)) {
			clearIdleTimer();
			displayOn();
			return;
		}
		if (isIdleTimerSet() && !isInteractionDeltaExpired()) {
			if (isIdleTimerSet()) {
				long repeatTime = System.currentTimeMillis() - lastUserInteraction;
				// Example: idle duration 600000 ms and 200000 ms since the last interaction re-arm
				// the idle timer for 400000 ms.
				setIdleTimer(officeHourProperty.getIdleDuration() - repeatTime);
			}
		} else {
			clearIdleTimer();

			if (!isUriTimerSet() && canTurnOffBasedOnStates() && isFullyRegistered()) {
				doDefaultUserActiveAction();
			}
		}
	}

	/**
	 * Does nothing when office hours are disabled. An existing timer gets a new interval instead
	 * of a second timer being created; if the Timer rejects the duration, this retries with one
	 * hour.
	 */
	private void setIdleTimer(long duration) {
		if (!officeHourProperty.isOfficeHoursEnabled()) {
			TraceDefaults.debug("EW", "setIdleTimer",
					"office hour is disabled, not set idle timer");
			return;
		}
		try {
			if (isIdleTimerSet()) {
				theDisplayOffIdleTimer.setInterval(duration);
			} else {
				theDisplayOffIdleTimer = new Timer(timerProxy, duration, 1, "DisplayTaskIdleTimer");
			}
		} catch (IllegalArgumentException e) {
			setIdleTimer(ONE_HOUR);
		}
	}

	private void clearIdleTimer() {
		TraceDefaults.debug("EW", "", "clearIdleTimer()");
		if (theDisplayOffIdleTimer != Timer.NULL_TIMER) {
			theDisplayOffIdleTimer.cancel();
			theDisplayOffIdleTimer = Timer.NULL_TIMER;
		}
	}

	/**
	 * Both public entry points run the user-active path with the plain displayOn, which keeps the
	 * lcdenabled listener attached.
	 */
	public void doDefaultToastAction() {

		doDefaultUserActiveAction(false);
	}

	public void doDefaultUserActiveAction() {
		doDefaultUserActiveAction(false);
	}

	/**
	 * Only while the power-save alert toast is shown: tells native code the user cancelled
	 * sleeping and re-enables display on/off; notifyChanged passes that to listeners, including
	 * propertyChanged here, which calls resetToCurrentDisplayState.
	 */
	private void cancelTodayPSP() {

		if (PwrMgrClient.isAlertToastExist) {
			{
				TraceDefaults.debug("EW", "", "toast is on, cancel sleep");
				NativePwrMgrDbus.UserCancelSleeping(0);
				enableDisplayOnOffProperty.setValue(true);
				enableDisplayOnOffProperty.notifyChanged();
			}
		}
	}

	/**
	 * Marks now as the last interaction, drops any URI override and arms the idle timer: outside
	 * active time for the configured idle duration, inside it for 1, 5 or 30 minutes by
	 * display-off setting 1, 2 or 3, and not at all for 0 or unknown values. Example: setting 2
	 * inside active time gives a 300000 ms idle timer.
	 */
	private void doDefaultUserActiveAction(boolean loweringApplication) {

		clearUriTimer();
		lastUserInteraction = System.currentTimeMillis();
		final int displaySetting = officeHourProperty.getDisplayOffDuringOfficeHours();
		if (!isWithinActiveTime()) {
			setIdleTimer(officeHourProperty.getIdleDuration());

		} else {
			TraceDefaults.notice("EW", "doDefaultUserActiveAction",
					"DisplayOff setting is "
							+ officeHourProperty.getDisplayOffDuringOfficeHoursStr());
			if (displaySetting == 0) {
				TraceDefaults.notice("EW", "doDefaultUserActiveAction",
						"DisplayOff is disabled");
			} else if (displaySetting == 1) {
				setIdleTimer(ONE_MINUTE_MS);
			} else if (displaySetting == 2) {
				setIdleTimer(FIVE_MINUTES_MS);
			} else if (displaySetting == 3) {
				setIdleTimer(THIRTY_MINUTES_MS);
			} else {
				// unknown display setting.
				TraceDefaults.notice("EW", "doDefaultUserActiveAction",
						"Unknown setting: "
								+ officeHourProperty.getDisplayOffDuringOfficeHoursStr());
			}
		}

		// A skipped turn-on still happens when the setting is 0, because that setting means no
		// display-off during office hours.
		if (!skipDisplayOn
				|| displaySetting == 0) {
			displayOn(loweringApplication);
		}
	}

	protected int getQueuePriority() {
		return 6;
	}

	/**
	 * The idle timer counts as set whenever the field is not NULL_TIMER, even after it has fired;
	 * handleDisplayTimer clears it once it has handled the fire.
	 */
	private boolean isIdleTimerSet() {

		TraceDefaults.debug("EW", "",
				"IsIdleTimerSet " + "NULL=" + (theDisplayOffIdleTimer != Timer.NULL_TIMER));
		return (theDisplayOffIdleTimer != Timer.NULL_TIMER);
	}

	public boolean isUriTimerSet() {

		TraceDefaults.debug("EW", "", "isUriTimerSet=" + (uriTimer != Timer.NULL_TIMER));
		return (uriTimer != Timer.NULL_TIMER);
	}

	private boolean isFullyRegistered() {

		TraceDefaults.debug("EW", "",
				"isFullyRegisted=" + (fullyRegisteredProperty.getValue()));
		return fullyRegisteredProperty.getValue();
	}

	/**
	 * Disabled office hours, or smart power enabled with overrides allowed, count as always
	 * active, so the outside-active-time turn-off paths never run.
	 */
	private boolean isWithinActiveTime() {
		if (!officeHourProperty.isOfficeHoursEnabled()) {
			TraceDefaults.debug("EW", "isWithinActiveTime",
					"isOfficeHoursEnabled is disabled, always true");
			return true;
		}
		if (officeHourProperty.isSmartPowerEnabled() != 0
				&& officeHourProperty.allowSmartPowerOverrides()) {
			TraceDefaults.debug("EW", "isWithinActiveTime",
					"smart power and switch override is enabled, always true");
			return true;
		}
		boolean res = officeHourProperty.isWithinActiveTime();
		TraceDefaults.debug("EW", "", "isWithinActiveTime=" + res);

		return res;
	}

	/**
	 * The first call per instance also sends default timezone-offset and resync values. An invalid
	 * working-hour window disables power save; otherwise the full schedule, the audible alert flag
	 * and the power-save mode are sent to native code.
	 */
	private void dealwithPSP() {
		if (!isDefaultValueSet) {
			NativePwrMgrDbus.SetTimezoneDaylightsavetimeOffset(0);
			NativePwrMgrDbus.SignalResyncStatus(0);
			isDefaultValueSet = true;
		}

		final WorkingHours workingHours = officeHourProperty.processWorkingHours();
		if (!workingHours.isValidStartEndTime()) {
			TraceDefaults.warn("PSP", "", "end - start duration is too small");

			NativePwrMgrDbus.PowerSavePlusEnable(0, 0, false);
		} else {
			NativePwrMgrDbus.SetCustomerWorkTimeConfig(officeHourProperty.getWorkDaysInbyte(),
					workingHours.getStartHour(), workingHours.getStartMinute(),
					workingHours.getEndHour(), workingHours.getEndMinute(),
					officeHourProperty.getDelayMinsAfterWorkingHourEnd(),
					officeHourProperty.getAdvanceMinsBeforeWakeupStart(),
					officeHourProperty.getIdleTimeout(), officeHourProperty.getSmartPowerDomain(),
					officeHourProperty.getSmartPowerSecret());

			NativePwrMgrDbus.PlayAudibleAlert(officeHourProperty.getIsAudibleAlert() ? 1 : 0);

			boolean isPsp = officeHourProperty.getEnableOfficeHours();

			// One model number always gets deep sleep off with the smart power settings, whatever
			// the office-hours enable flag says.
			if ("DP-9811".equalsIgnoreCase(((StringProperty) SystemManager.getPropertyManager()
					.getProperty("device.settings.modelnumber")).getValue())) {
				// Special handling for DP-9811

				NativePwrMgrDbus.PowerSavePlusEnable(0, officeHourProperty.isSmartPowerEnabled(),
						officeHourProperty.allowSmartPowerOverrides());
			} else {
				if (!isPsp) {

					NativePwrMgrDbus.PowerSavePlusEnable(0, 0, false);
				} else {

					NativePwrMgrDbus.PowerSavePlusEnable(officeHourProperty.getDeepSleep(),
							officeHourProperty.isSmartPowerEnabled(),
							officeHourProperty.allowSmartPowerOverrides());
				}
			}

		}
	}

	protected int getInitialQueueLength() {
		return 264;
	}

	/**
	 * These return fixed results or do nothing in this class; subclasses can override them.
	 */
	public boolean isEWAlerting() {
		return false;
	}

	public boolean isPowerOffIdleTimerRunning() {
		return false;
	}

	protected void setPowerOffAudibleTimer() {
		return;
	}

	protected void cancelAudibleTimer() {
		return;
	}

	/**
	 * Must run before ewAppLoad, because it creates the timer and property proxies that every
	 * later listener registration uses. Each property is fetched if it exists or created with a
	 * default; lcdenabled has no fallback and must already exist.
	 */
	protected void onPreload() {
		createDisplayProperties();
		timerProxy = (ITimerListener.Proxy) getQueueManager()
				.createProxy(new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
		propertyProxy = (IPropertyListener.Proxy) getQueueManager()
				.createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

		if (Property.propertyExists("device.settings.officehour.configuration")) {
			officeHourProperty = (OfficeHourProperty) Property
					.getProperty("device.settings.officehour.configuration");
		} else {
			officeHourProperty = new OfficeHourProperty();
			Property.addProperty("device.settings.officehour.configuration", officeHourProperty, true);
		}
		officeHourProperty.addListener(propertyProxy);

		if (Property.propertyExists("device.calendar.reminderpopup")) {
			reminderPopupProperty = (BooleanProperty) Property
					.getProperty("device.calendar.reminderpopup");
		} else {
			reminderPopupProperty = new BooleanProperty(false);
			Property.addProperty("device.calendar.reminderpopup", reminderPopupProperty,
					false);
		}
		if (Property.propertyExists(ENABLE_DISPLAY_ON_OFF)) {
			enableDisplayOnOffProperty = (BooleanProperty) Property.getProperty(ENABLE_DISPLAY_ON_OFF);
		} else {
			enableDisplayOnOffProperty = new BooleanProperty(true);
			Property.addProperty(ENABLE_DISPLAY_ON_OFF, enableDisplayOnOffProperty, false);
		}
		enableDisplayOnOffProperty.addListener(propertyProxy);

		lcdEnabledProperty = (BooleanProperty) Property.getProperty("device.prefs.lcdenabled");
		lcdEnabledProperty.addListener(propertyProxy);

		// An existing clean-screen flag is forced back to false, so clean mode does not survive a
		// reload.
		if (!Property.propertyExists("device.display.screencleanenabled")) {
			cleanScreenEnabledProperty = new BooleanProperty(false);
			Property.addProperty("device.display.screencleanenabled",
					cleanScreenEnabledProperty, false);
		} else {
			cleanScreenEnabledProperty = (BooleanProperty) Property
					.getProperty("device.display.screencleanenabled");
			cleanScreenEnabledProperty.setValue(false);
		}
		// Reset events reach resetListener through its own queue proxy.
		resetService = (IReset) SystemManager.getService(IReset.class)
				.getInterface(IReset.class);
		resetProxy = (IResetListener.Proxy) getQueueManager().createProxy(
				new IResetListener.Dispatcher(resetListener), IResetListener.FAMILY);
	        resetService.subscribe(resetProxy, true);
	}

	/**
	 * Registers the remaining listeners, logging and skipping each optional property that fails,
	 * which leaves that input silent. Then it initialises native power management, the UI, the
	 * display URI if supported, and finally turns the display on. Always returns true.
	 */
	protected boolean ewAppLoad() {
		TraceDefaults.registerCategory();
		try {

			SystemManager.getPropertyManager().addListener(propertyProxy,
					"device.settings.config.timeshift");
		} catch (PropertyException e) {
			TraceDefaults.warn("EW", "ewAppLoad",
					"Failed to get add listener: " + "device.settings.config.timeshift"
							+ " excep: " + e.getMessage());
		}
		try {

			SystemManager.getPropertyManager().addListener(propertyProxy,
					"device.settings.config.addon.kem.upgrading");
		} catch (PropertyException e) {
			TraceDefaults.warn("EW", "ewAppLoad",
					"Failed to get add listener: " + "device.settings.config.addon.kem.upgrading" + " excep: "
							+ e.getMessage());
		}

		inputManager =
				(InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
		userActivityManager =
				(IUserActivityListener.Source) SystemManager.getService(IUserActivity.class)
				.getInterface(IUserActivityListener.Source.class);

		userActivityProxy = (IUserActivityListener.Proxy) getQueueManager()
				.createProxy(new IUserActivityListener.Dispatcher(userActivity),
				IUserActivityListener.FAMILY);
		screenCtrlInterface = (IScreenCtrlListener) getQueueManager()
				.createProxy(new IScreenCtrlListener.Dispatcher(this), IScreenCtrlListener.FAMILY);
		inputManager.addListener(screenCtrlInterface, IScreenCtrlListener.class);
		userActivityManager.addListener(userActivityProxy, IUserActivityListener.class);

		// Try adding a listener to the call count property.
		try {
			activeCallCountProperty = (IntegerProperty) Property
					.getProperty("device.callagent.callcount");
			activeCallCountProperty.addListener(propertyProxy);

		} catch (PropertyException e) {
			TraceDefaults.warn("EW", "ewAppLoad", "Caught(" + e + ") while adding listener");
		}

		// Try adding a listener to the registered status property.
		try {
			fullyRegisteredProperty = (BooleanProperty) SystemManager.getPropertyManager()
					.getProperty("device.settings.fullyregistered");
			fullyRegisteredProperty.addListener(propertyProxy);

		} catch (PropertyException e) {
			// Treat the phone as registered when the property is missing
			fullyRegisteredProperty = new BooleanProperty(true);
			TraceDefaults.warn("EW", "ewAppLoad", "Caught(" + e + ") while adding listener");
		}

		// Try adding a listener to the accessory status property.
		try {
			// A copy is kept so propertyChanged can tell whether the list really changed.
			AccessoryListProperty accessoryList = (AccessoryListProperty) Property
					.getProperty("device.settings.accessories.accessorylist");
			accessoryList.addListener(propertyProxy);
			accessoryListProperty = accessoryList.getCopy();
		} catch (PropertyException e) {
			accessoryListProperty = new AccessoryListProperty();
			TraceDefaults.warn("EW", "ewAppLoad", "Caught(" + e + ") while adding listener");
		}

		// Try adding a listener to the wifi start scan property.
		if (DeviceNetworkCapabilities.supportsWlan()) {
			try {
				wifiStartScanProperty = (BooleanProperty) Property
						.getProperty("device.settings.wlan.scanrequest");
				wifiStartScanProperty.addListener(propertyProxy);
			} catch (PropertyException e) {
				TraceDefaults.warn("EW", "ewAppLoad",
						"Caught(" + e + ") while adding listener");
			}
		}

		if (DeviceOtherCapabilities.supportsBt()) {
			try {
				btStartScanProperty = (BooleanProperty) Property.getProperty("device.accessories.bt.startscan");
				btStartScanProperty.addListener(propertyProxy);
			} catch (PropertyException e) {
				TraceDefaults.warn("EW", "ewAppLoad",
						"Caught(" + e + ") while adding listener");
			}
		}

		// Reads the property created in onPreload and listens only if it is found.
		reminderPopupProperty = (BooleanProperty) SystemManager.getPropertyManager()
				.getProperty("device.calendar.reminderpopup");
		if (reminderPopupProperty != null) {
			reminderPopupProperty.addListener(propertyProxy);
		} else {
			TraceDefaults.warn("EW", "ewAppLoad",
					"failed to get calender reminder popup status");
		}

		SystemManager.getPropertyManager().addListener(propertyProxy,
				LineProperty.createPropertyName(1));

		upgradeService = (IUpgradeService) SystemManager.getService(IUpgradeService.class)
				.getInterface(IUpgradeService.class);
		upgradeService.subscribe(this);

        // Initialize the native power manager for this application
        NativePwrMgrDbus.initNativePwrMgr();
		PropertyHelper.commitStringProperty("device.settings.energywise.keywords",
				getEnergywiseKeywords());

		// Listen to VPN status changes
		if (DeviceNetworkCapabilities.supportVpn()) {
			SystemManager.getPropertyManager().addListener(propertyProxy, "device.vpn.login");
		}
		displayManager.initUIComponents();

		SystemManager.getPropertyManager().addListener(propertyProxy, "device.settings.actionbutton.call.ongoing");

		if (supportsDisplayUri()) {
			uriListener = (IUriListener.Proxy) getQueueManager()
					.createProxy(new IUriListener.Dispatcher(this), IUriListener.FAMILY);
			new UriRegistryEntry(uriListener, DISPLAY_URI, true);
		}
		// The display starts lit; the periodic display timers start only once
		// resetToCurrentDisplayState runs.
		displayOn();

		return true;
	}

	public MessageQueueManager getQueueManager() {
		return queueManager;
	}

	/**
	 * Turns the select LED off, detaches the input and activity listeners before removing their
	 * proxies, cancels the display timers and shuts native power management down.
	 */
	protected void ewAppUnload() {

		TraceDefaults.debug("EW", "", "ewAppUnload...");
		setSelectLED(SELECT_LED_OFF);

		inputManager.removeListener(screenCtrlInterface, IScreenCtrlListener.class);
		userActivityManager.removeListener(userActivityProxy, IUserActivityListener.class);
		getQueueManager().removeProxy((InterfaceProxy) screenCtrlInterface);
		getQueueManager().removeProxy(timerProxy);
		getQueueManager().removeProxy(userActivityProxy);
		if (supportsDisplayUri()) {
			getQueueManager().removeProxy(uriListener);
		}
		SystemManager.getPropertyManager().removeListener(propertyProxy);
		getQueueManager().removeProxy(propertyProxy);
		clearDisplayOnTimer();
		clearDisplayOffTimer();
		clearIdleTimer();
		clearUriTimer();
		upgradeService.unsubscribe(this);

		// deinitialize the native power manager for this application
		NativePwrMgrDbus.deinitNativePwrMgr();
		TraceDefaults.unregisterCategory();
	}

	/**
	 * A key DOWN or REPEAT toggles clean-screen mode; other actions do nothing.
	 */
	public void display(KeyAction actionType) {

		if (actionType.equals(KeyAction.DOWN) || actionType.equals(KeyAction.REPEAT)) {
			if (cleanScreenEnabledProperty.getValue()) {
				disableScreenCleanMode();
			} else {
				enableScreenCleanMode();
			}
		}
	}

	/**
	 * private helper method providing the EnergyWise keyword string
	 *
	 * @return an empty string
	 */
	private String getEnergywiseKeywords() {
		return "";
	}

	/**
	 * Handles the three office-hour timers: the display-on and display-off timers are periodic
	 * checks that re-arm themselves after every fire, and the idle timer is cleared after every
	 * fire.
	 */
	private void handleDisplayTimer(Timer timer) {
		if (timer.equals(theDisplayOnTimer)) {
			if (!isUriTimerSet()) {
				// At an active-time check the idle timer is re-armed, but skipDisplayOn keeps this
				// from turning the display on unless the display-off setting is 0.
				if (isWithinActiveTime()) {
					// both set skipDisplayOn true, and reset to false
					// sycnhronized to avoid processing at same time
					synchronized (skipDisplayOnLock) {
						skipDisplayOn = true;
						doDefaultUserActiveAction();
						skipDisplayOn = false;
					}
				}
			}
			setDisplayOnTimer();
		} else if (timer.equals(theDisplayOffTimer)) {
			if (!isUriTimerSet()) {
				if (!isWithinActiveTime()) {
					if (!isIdleTimerSet()) {
						if (isFullyRegistered()) {
							// When the idle duration has not passed yet, an idle timer is started
							// for the remainder, so the display turns off later through the idle
							// branch.
							if (isInteractionDeltaExpired()) {
								if (canTurnOffBasedOnStates()) {
									displayOff();
								}
							} else {
								setIdleTimer(officeHourProperty.getIdleDuration() -
										(System.currentTimeMillis() - lastUserInteraction));
							}
						}
					}
				}
			}
			setDisplayOffTimer();
		} else if (timer.equals(theDisplayOffIdleTimer)) {
			if (!isUriTimerSet()) {
				if (isFullyRegistered()) {
					// A calendar reminder popup that is shown also keeps the display on.
					if (canTurnOffBasedOnStates() && !reminderPopupProperty.getValue()) {
						if (!isWithinActiveTime()) {
							displayOff();
						} else if (isWithinActiveTime()
								&& officeHourProperty
										.getDisplayOffDuringOfficeHours() != 0) {
							displayOff();
						}
					}
				}
			}
			clearIdleTimer();
		}
	}

	/**
	 * The three display timers are matched by identity, the clean-mode and URI timers by equals; a
	 * fired URI timer ends the override and restores office-hour behaviour.
	 */
	public void timerFired(Timer timer) {

		if (timer == theDisplayOnTimer || timer == theDisplayOffTimer
				|| timer == theDisplayOffIdleTimer) {
			handleDisplayTimer(timer);
		} else if (timer.equals(theDisabledTimer)) {
			disableScreenCleanMode();
		} else if (timer.equals(uriTimer)) {
			clearUriTimer();
			resetToCurrentDisplayState();
		}
	}

	public void timerCanceled(Timer timer) {

		if (timer.equals(theCleanModeTimer)) {
			timerFired(timer);
		}
	}

	/**
	 * Clamps to (0, one hour]: a 5000000 ms duration and a 0 duration both become 3600000, so the
	 * check runs at least hourly; a value the Timer rejects also falls back to one hour.
	 */
	private void setDisplayOnTimer() {

		long durationToOn = officeHourProperty.getDurationToOn();
		if (durationToOn > ONE_HOUR || durationToOn <= 0) {
			durationToOn = ONE_HOUR;
		}
		try {
			theDisplayOnTimer =
					new Timer(timerProxy, durationToOn, 1, "createDisplayOnTimer");
			TraceDefaults.debug("EW", "setDisplayOnTimer",

					"Created TimeToOnTimer " + "with interval of: " + durationToOn);

		} catch (IllegalArgumentException e) {
			TraceDefaults.warn("EW", "setDisplayOnTimer",

					e + " using a default timer");
			theDisplayOnTimer = new Timer(timerProxy, ONE_HOUR,

					1, "createDisplayOnTimer");

		}
	}

	/**
	 * Same clamp and fallback as setDisplayOnTimer, applied to the office-hour duration to off.
	 */
	private void setDisplayOffTimer() {

		long durationToOff = officeHourProperty.getDurationToOff();

		if (durationToOff > ONE_HOUR || durationToOff <= 0) {
			durationToOff = ONE_HOUR;
		}
		try {
			theDisplayOffTimer =
					new Timer(timerProxy, durationToOff, 1, "createDisplayOffTimer");
			TraceDefaults.debug("EW", "setDisplayOffTimer",
					"Created TimeToOffTimer " + "with interval of: " + durationToOff);
		} catch (IllegalArgumentException e) {
			TraceDefaults.warn("EW", "setDisplayOffTimer",
					e + " using a default timer");
			theDisplayOffTimer = new Timer(timerProxy, ONE_HOUR,
					1, "createDisplayOffTimer");
		}
	}

	public void displayOn() {

		displayOn(false);
	}

	/**
	 * Switch variant: the lcdenabled change is committed without this object's property listener,
	 * and the 0 or 1 result is returned.
	 */
	public int displayOn_switch() {

		return displayOn(true);
	}

	/**
	 * Returns 1 when the device has no backlight or a silent emergency call keeps the display
	 * dark, otherwise 0. The LED is turned off unless it is in power-down state. With
	 * loweringApplication the listener is removed around the commit, so it is not registered while
	 * this change is committed.
	 */
	private int displayOn(boolean loweringApplication) {

		TraceDefaults.debug("EW", "",

				"DisplayOn(): is display currently on? " + lcdEnabledProperty.getValue()
						+ ",ew:" + loweringApplication);

		if (!DeviceOtherCapabilities.supportLCDBacklight()) {
			TraceDefaults.debug("EW", "", "No LCD backlight, ignore display on off");
			return 1;
		}

		if (ActionButton.getInstance().isDisplayOffWithSilentEmergency()) {
			TraceDefaults.notice("EW", "",
					"DisplayOn(): silent emergency call is ongoing, do not turn on display!");
			return 1;
		}

		// Leave the LED alone while in the power down state
		if (ledState != SELECT_LED_POWERDOWN) {
			setSelectLED(SELECT_LED_OFF);
		}

		if (!isDisplayOn()) {
			if (loweringApplication) {
				lcdEnabledProperty.removeListener(propertyProxy);
				lcdEnabledProperty.setValue(true);
				lcdEnabledProperty.commit();
				lcdEnabledProperty.addListener(propertyProxy);
			} else {
				lcdEnabledProperty.setValue(true);
				lcdEnabledProperty.commit();
			}
			// The UI gets backlight 1 as JSON, and the input manager's cap LED is switched to
			// match.
			setDeviceScreenSaverStatus(BACKLIGHT_ON);

			inputManager.setCapLEDState(true, 3);
		}

		return 0;
	}

	private void displayOff() {

		displayOff(false);
	}

	public void displayOff_switch() {

		displayOff(true);
	}

	/**
	 * Lights the select LED before the display check, so the LED is driven even if the display is
	 * already off; the switch variant handles the listener the same way as displayOn.
	 */
	private void displayOff(boolean loweringApplication) {

		TraceDefaults.debug("EW", "",

				"DisplayOff(): is display currently off? " + (!lcdEnabledProperty.getValue())
						+ ",ew:" + loweringApplication);

		if (!DeviceOtherCapabilities.supportLCDBacklight()) {
			TraceDefaults.debug("EW", "", "No LCD backlight, ignore display on off");
			return;
		}
		setSelectLED(SELECT_LED_ON);
		if (isDisplayOn()) {
			if (loweringApplication) {
				lcdEnabledProperty.removeListener(propertyProxy);
				lcdEnabledProperty.setValue(false);
				lcdEnabledProperty.commit();
				lcdEnabledProperty.addListener(propertyProxy);
			} else {
				lcdEnabledProperty.setValue(false);
				lcdEnabledProperty.commit();
			}
			/* phone screen save on/off */
			setDeviceScreenSaverStatus(BACKLIGHT_OFF);

			inputManager.setCapLEDState(false, 3);
		}
	}

	/**
	 * Example: BACKLIGHT_OFF sends {"backlight":0} as a string to the Qt provider.
	 */
	private void setDeviceScreenSaverStatus(int status) {

		JSONObject arg = new JSONObject();
		arg.put("backlight", status);
		QtProvider.setDeviceScreenSaverStatus(arg.toJSONString());
	}

	/**
	 * The lcdenabled property is the only record of the display state.
	 */
	protected boolean isDisplayOn() {

		return lcdEnabledProperty.getValue();
	}

	/**
	 * create the properties that the application requires
	 **/
	void createDisplayProperties() {

		// Adds the brightness preference with its default only when it is absent, so a stored
		// value is kept; a failure is only logged.
		if (!Property.propertyExists("device.preferences.brightnessproperty")) {
			try {
				Property.addProperty("device.preferences.brightnessproperty",
						new BrightnessProperty(BrightnessProperty.DEFAULT_VALUE), true);
			} catch (PropertyException e) {
				TraceDefaults.traceInterface.printStackTrace(e);
			}
		}

	}

	/**
	 * True as soon as one line is connected, whispering, hold- or park-reverted, or ringing with
	 * display-on-incoming-call set. With no lines the result is false; an exception leaves the
	 * result from the lines checked so far.
	 */
	public boolean canTurnOnBasedOnLineCallStates() {

		boolean rc = false;

		try {
			Enumeration lineProperties =
					SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");

			while (lineProperties.hasMoreElements()) {
				LineProperty prop = (LineProperty) lineProperties.nextElement();
				boolean isRinging = prop.getLineFeature().getIsRinging();
				boolean isPseudoRinging = prop.getLineFeature().getIsHoldReverted();
				boolean isParkRinging = prop.getLineFeature().getIsParkReverted();
				boolean isConnected = prop.getLineFeature().getIsConnected();
				boolean isWhispering = prop.getLineFeature().getIsWhispering();

				rc = ((isRinging && officeHourProperty.getDisplayOnWhenIncomingCall())
						|| isWhispering || isPseudoRinging || isParkRinging || isConnected);
				if (rc) {
					break;
				}
			}
		} catch (PropertyException e) {
			TraceDefaults.warn("EW", "canTurnOnBasedOnLineCallStates",
					"Caught(" + e + ") in canTurnOnBasedOnLineCallStates() ");
		}

		return rc;
	}

	/**
	 * The reverse test: true only when no line is dialing, off hook, ringing in any form,
	 * connected or whispering; with no lines the result is true.
	 */
	public boolean canPowerOffBasedOnLineCallStates() {

		boolean rc = true;

		try {
			Enumeration lineProperties =
					SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");

			while (lineProperties.hasMoreElements()) {
				LineProperty prop = (LineProperty) lineProperties.nextElement();
				boolean isRinging = prop.getLineFeature().getIsRinging();
				boolean isPseudoRinging = prop.getLineFeature().getIsHoldReverted();
				boolean isParkRinging = prop.getLineFeature().getIsParkReverted();
				boolean isRingingState = (isRinging || isPseudoRinging || isParkRinging);

				boolean isDialing = prop.getLineFeature().getIsDialing();
				boolean isOffHook = prop.getLineFeature().getIsOffHook();
				boolean isActive = prop.getLineFeature().getIsConnected();
				boolean isWhispering = prop.getLineFeature().getIsWhispering();

				rc = !(isDialing || isOffHook || isRingingState || isActive || isWhispering);
				if (!rc) {
					break;
				}
			}
		} catch (PropertyException e) {
			TraceDefaults.warn("EW", "canPowerOffBasedOnLineCallStates",
					"Caught(" + e + ") in canPowerOffBasedOnLineCallStates() ");
		}

		return rc;
	}

	/**
	 * The display may turn off only if the line, Bluetooth scan and Wi-Fi scan checks all agree.
	 */
	public boolean canTurnOffBasedOnStates() {

		boolean noLineActive = canTurnOffBasedOnLineCallStates();
		boolean noBTScan = canTurnOffBasedOnBTScanState();
		boolean noWifiScan = canTurnOffBasedOnWifiState();
		TraceDefaults.debug("EW", "", "noLineActive:" + noLineActive
				+ ", noBTScan:" + noBTScan + ", noWifiScan:" + noWifiScan);
		return noLineActive && noBTScan && noWifiScan;
	}

	/**
	 * Stricter than the turn-on test, because off hook, dialing and locally held also keep the
	 * display on. Null lines or features are skipped, and a line that is only ringing blocks
	 * turn-off only with display-on-incoming-call set.
	 */
	public boolean canTurnOffBasedOnLineCallStates() {

		boolean lineActive = false;

		try {
			Enumeration lineProperties =
					SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");

			while (lineProperties.hasMoreElements()) {
				LineProperty prop = (LineProperty) lineProperties.nextElement();
				if ((prop == null) || (prop.getLineFeature() == null)) {
					continue;
				}

				boolean isRinging = prop.getLineFeature().getIsRinging();
				boolean isPseudoRinging = prop.getLineFeature().getIsHoldReverted();
				boolean isParkRinging = prop.getLineFeature().getIsParkReverted();

				boolean isDialing = prop.getLineFeature().getIsDialing();
				boolean isOffHook = prop.getLineFeature().getIsOffHook();
				boolean isActive = prop.getLineFeature().getIsConnected();
				boolean isWhispering = prop.getLineFeature().getIsWhispering();
				boolean isHeld = prop.getLineFeature().getIsLocalHeld();

				lineActive = isActive
						|| isOffHook
						|| isHeld
						|| isPseudoRinging
						|| isParkRinging
						|| isWhispering
						|| isDialing;

				// Only turn off if the line is not actively ringing or settings won't allow it
				lineActive = (isRinging && officeHourProperty.getDisplayOnWhenIncomingCall())
						|| lineActive;

				if (lineActive) {
					/*
					 * If a line is found in a state that keeps the display on, we break out of
					 * the loop early.
					 */
					break;
				}
			}
		} catch (PropertyException e) {
			TraceDefaults.debug("EW", "", "Caught PropertyException (" + e
					+ ") in canTurnOffBasedOnLineCallStates() ");
		} catch (NullPointerException e) {
			TraceDefaults.debug("EW", "", "Caught NullPointerException (" + e
					+ ") in canTurnOffBasedOnLineCallStates() ");
		}

		// An exception leaves the result from the lines checked so far.
		return (!lineActive);
	}

	/**
	 * Blocks turn-off only on Bluetooth devices, and only while the scan property exists and is
	 * true.
	 */
	public boolean canTurnOffBasedOnBTScanState() {

		if (DeviceOtherCapabilities.supportsBt()) {
			if (Property.propertyExists("device.accessories.bt.startscan")
					&& (PropertyHelper.getBooleanPropertyValue("device.accessories.bt.startscan"))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * A Wi-Fi scan blocks turn-off only when WLAN is supported, the wired port has no link and a
	 * scan is requested. A missing port status or any exception counts as no link, so the scan
	 * request decides; a live link with a scan requested still returns true.
	 */
	public boolean canTurnOffBasedOnWifiState() {

		boolean linkUp = false;
		try {

			PortConfigProperty portStatus =
					(PortConfigProperty) SystemManager.getPropertyManager()
					.getProperty("device.settings.network.swportstatus");

			if (portStatus != null) {
				linkUp = !portStatus.isNoLink();
			}

		} catch (Exception e) {}

		if (DeviceNetworkCapabilities.supportsWlan()) {
			if (!linkUp
					&& Property.propertyExists("device.settings.wlan.scanrequest")
					&& (PropertyHelper.getBooleanPropertyValue("device.settings.wlan.scanrequest"))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Puts brightness back to its default and commits it; a missing property is logged, and
	 * resetListener still reports the reset complete.
	 */
	void myFactoryReset() {
		try {
			IntegerProperty brightness = (IntegerProperty) IntegerProperty
					.getProperty("device.prefs.brightness");
			brightness.setValue(BrightnessProperty.DEFAULT_VALUE);
			brightness.commit();
		} catch (PropertyException e) {
			TraceDefaults.error("EW", "", e.toString());
		}
	}

	private void lowerAppHelper() {
		displayManager.lowerApp();
	}

	/**
	 * These forward to the display manager; clean-screen mode and the display URI depend on the
	 * answers.
	 */
	boolean supportsTouch() {
		return displayManager.supportsTouch();
	}

	void startToast(String message, int timeout) {
		displayManager.startToast(message, timeout);
	}

	void stopToast() {
		displayManager.stopToast();
	}

	boolean supportsDisplayUri() {
		return displayManager.supportsDisplayUri();
	}

}
