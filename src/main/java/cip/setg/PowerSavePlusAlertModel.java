/*
 * Shows a countdown alert that removes itself when the count reaches zero, when its default action
 * runs, or when a hard reset is requested. initialize subscribes to the reset service and sets the
 * first prompt. activated starts a named timer; each firing decrements counterDown and rebuilds
 * the prompt. deactivated cancels the timer and drops both subscriptions. The prompt styling
 * depends on the device model number, and the wording changes when the count is one.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.PropertyHelper;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.ITimerListener;
import cip.sys.ResetService;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.ui.DeviceUI;
import cip.util.StringUtil;

/**
 * This class is the widget model for a power saver plus alert
 */
public class PowerSavePlusAlertModel extends SLAlertModel implements ITimerListener  {
	
	/**
	 * The constructor overwrites this starting count, and timerFired decrements it once per
	 * firing.
	 */
	private int counterDown = 10;
	private IResetListener.Proxy resetProxy;
	private IReset resetService;
	private ITimerListener.Proxy timerProxy;
	private Timer fadeTimer = null;
	private static final String TIMER_PSP = "TIMER_PSP";
	private static final int maxTimeout = 10;	// screen countdown timeout

	/**
	 * Constructor
	 * 
	 * @param timeout
	 */
	public PowerSavePlusAlertModel( int timeout ) {
		// A timeout of zero or less means activated never starts the timer, so the alert stays
		// until it is dismissed or a hard reset occurs.
		counterDown = timeout;
	}

	/**
	 * Starts the countdown timer when activated
	 */
	protected void activated(int reason) {
		super.activated(reason);
	
		// START TIMER
		if ( counterDown > 0 && getApplicationProxy() != null && fadeTimer == null ) {
			cip.callui.TraceDefaults.notice( getClass().getName(), "activated", "to start timer" );
			timerProxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(this));
			fadeTimer = new Timer( timerProxy, 60L * 1000, 10, TIMER_PSP );
		}
	}

	/**
	 * Deactivated
	 */
	public void deactivated() {
		cip.callui.TraceDefaults.warn( getClass().getName(), "deactivated", "");
		if ( fadeTimer != null ) {
			// Clearing the reference after cancelling lets a later activation create a fresh
			// timer.
			fadeTimer.cancel();
			fadeTimer = null;
		}
		if ( timerProxy != null ) {
			getApplicationProxy().unsubscribe(timerProxy);
			timerProxy = null;
		}
		resetService.unsubscribe( resetProxy );
		super.deactivated();
	}

	/**
	 * Features are not handled here
	 */
	protected void featureInvoked(Feature feature, int timeout) {
	}
	
	/*
	 * pull out the styled prompt message
	 */
	private final String getStyledPrompt()	{
		String MODEL_9841_STR = "9841";
		String styledPrompt = null;
		
		String sModelNumber = PropertyHelper.getStringPropertyValue("device.settings.modelnumber");
		// Any model number containing the substring "9841" takes this branch.
		if(sModelNumber.indexOf(MODEL_9841_STR) != -1) {
			String sPropertyValue = null;
			
			// model 9841 gets the plain digit wrapped in a fixed font size
			if(counterDown == 1) {
				sPropertyValue = PhraseTags.PSP_ALERT_INFO_SINGULAR.toString(String.valueOf(counterDown));
					
			} else {
				sPropertyValue = PhraseTags.PSP_ALERT_INFO.toString(String.valueOf(counterDown));
			}	
			
			styledPrompt =String.format("<font style=\"font-size:16px\">%s</font>", sPropertyValue);
			
		} else {
			// Other models pass the digit through StringUtil's styled formatting instead of a
			// fixed font-size wrapper.
			String sDigit = StringUtil.getStyledFormatString(String.valueOf(counterDown));
			
			if(counterDown == 1) {
				styledPrompt = PhraseTags.PSP_ALERT_INFO_SINGULAR.toString(sDigit);
					
			} else {
				styledPrompt = PhraseTags.PSP_ALERT_INFO.toString(sDigit);
			}		
		}
		
		return styledPrompt;
	}
	/**
	 * Initialize
	 */
	protected void initialize() {
		resetService = (IReset)SystemManager.getService(IReset.class).getInterface(IReset.class);
		resetProxy = (IResetListener.Proxy) getApplicationProxy().getQueueManager().createProxy(new IResetListener.Dispatcher(resetListener), IResetListener.FAMILY);
		cip.callui.TraceDefaults.notice( getClass().getName(), "initialize", "subscribe factory-reset listener");
		resetService.subscribe( resetProxy, true );
		
	    setPrompt(getStyledPrompt(), 2);
	    // The plain-text prompt always uses the plural phrase, even when the count is 1.
	    setPlainTextPrompt(PhraseTags.PSP_ALERT_INFO.toString(String.valueOf(counterDown)));
		setDynamicFeatures(getFeatures());
	}

    protected SLComponentModel createChildModel(ListItemModel item) {
		return null;
	}

	/**
	 * Returns the list of features supported by this model
	 * 
	 * @return features[]
	 */
	public Feature[] getFeatures() {
		// Only slot 0 can be filled, and only on non-touch layouts; the other slots stay null, and
		// on touch layouts all four are null.
		Feature[] features = new Feature[4];
		if (!DeviceUI.isTouchUILayout()) {
			features[0] = Features.createApplicationFeature(Features.UNDEFINED);
		}
		return features;
	}
	
	/**
	 * Get notified when a timer fires
	 * 
	 * @param timer
	 */
	public void timerFired(Timer timer) {
		// COUNTDOWN	
		if ( timer.timerName == TIMER_PSP ) {
			// With a timeout of 3, the firings show 2, then 1 (singular phrase), then 0, and the
			// alert is removed right after the prompt for 0 is set.
			counterDown--;
			cip.callui.TraceDefaults.debug( getClass().getName(), "timerFired", "counterDown:" + counterDown );
			setPrompt(getStyledPrompt(), true );
			if ( counterDown == 0 ) removeMe();
		}
	}

	/**
	 * Get notified when a timer canceled
	 * 
	 * @param timer
	 */
	public void timerCanceled(Timer timer) {
	}
	
	// Dismiss the alert
	public void performDefaultAction() {
		removeMe();
	}
	 

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initialize wraps it in the reset proxy.
	 */
	private IResetListener resetListener = new IResetListener() {
		// Removes the alert when a hard reset is requested
		public void statusChanged(ResetService.ResetStatusData resetData) {
			cip.callui.TraceDefaults.notice(getClass().getName(), "statusChanged", "resetData:" + resetData );
			// Other reset statuses are ignored, so the alert stays up for them.
			if (resetData.isHardResetRequested()) {
				PowerSavePlusAlertModel.this.removeMe();
			}
		}
	};


}
