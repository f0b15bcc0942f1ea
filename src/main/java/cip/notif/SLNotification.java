/*
 * Holds either a toast (text, icon, kind, duration) or a HUD slider (range and current value) and
 * turns it into a JSON string for the display side. The constructor chosen fixes the inherited
 * `type`, and `makeNotificationJson` switches on it: `TYPE_TRANSIENT` writes the toast fields, and
 * `TYPE_CONTEXTUAL` writes the HUD values. HUD values are not kept per object but in one static
 * `SLHudData` shared by every instance, so each HUD construction overwrites what earlier ones
 * stored. `isToastOn`/`hideToast` track only a local visibility flag.
 */
package cip.notif;

import cip.app.IToast;
import cip.app.Notification;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Notification shown as a toast or as a HUD.
 */
final public class SLNotification extends Notification implements IToast {
	
	public static final int DEFAULT_TOAST_TIMEOUT = 3;
	
	/**
	 * Values for the inherited `type` field; `makeNotificationJson` emits fields only for these
	 * two, and any other value yields an empty JSON object.
	 */
	public static final int TYPE_TRANSIENT					= 1;	
	public static final int TYPE_CONTEXTUAL					= 2;

	/**
	 * Toast kind codes, sent as the JSON "type" field; `TOAST_HUD` is what the HUD branch always
	 * sends.
	 */
	public static final int TOAST_UNKNOWN					= 0;
	public static final int TOAST_HUD						= 1;
	public static final int TOAST_USER_INITIATED			= 2;
	public static final int TOAST_MEETING_CONNECTING		= 3;
	public static final int TOAST_KEM_CONNECTED				= 4;
	public static final int TOAST_NFC						= 5;
	
	/**
	 * Icon codes, sent as the JSON "toastIcon" field on the toast branch only.
	 */
	public static final int TOAST_ICON_NONE					= 0;
	public static final int TOAST_ICON_NOTICE				= 1;
	public static final int TOAST_ICON_SUCCESS				= 2;
	public static final int TOAST_ICON_WARNING				= 3;
	public static final int TOAST_ICON_ERROR				= 7;
	public static final int TOAST_ICON_MUTE					= 8;
	public static final int TOAST_ICON_RECORDING_START		= 9;
	public static final int TOAST_ICON_RECORDING_STOP		= 10;
	public static final int TOAST_ICON_RECORDING_PAUSE		= 11;
	public static final int TOAST_ICON_ACTION_BUTTON_WARNING= 12;	
	public static final int TOAST_ICON_SECURE_LOCK			= 14;
	public static final int TOAST_ICON_INFO					= 15;
	public static final int TOAST_ICON_VPN					= 16;
	public static final int TOAST_ICON_NFC_SUCCESS			= 17;
	public static final int TOAST_ICON_NFC_FAILURE			= 18;
	public static final int TOAST_ICON_BT_HEADSET			= 19;
	
	public static final int TOAST_NOTIFICATION				= 2;
	public static final int TOAST_RINGTONE					= 2;
	public static final int TOAST_TO_MOBILE					= 2;
	public static final int TOAST_NO_ICON					= 2;
	public static final int TOAST_NO_TITLE					= 2;
	public static final int TOAST_CFDALL_ALERT				= 2;	
	public static final int TOAST_WARNING					= 2;
	public static final int TOAST_DNDON						= 2;
	public static final int TOAST_DNDOFF					= 2;
	public static final int TOAST_INTERCOM_WHISPER			= 2;
	public static final int TOAST_INTERCOM_CONNECT			= 2;
	public static final int TOAST_LOCAL_SPEEDDIAL			= 2;
	public static final int TOAST_DECLINE_WITH_MESSAGE 		= 2;
	public static final int TOAST_DECLINE_WITH_MESSAGE_FAILED 		= 2;
	// Actionable notification types
	public static final int ACTIONABLE_CALL_ALERTING 		= 0;
	public static final int TOAST_CALL_ALERT 				= 0;
	
	/**
	 * Values for `hudType`, which the JSON carries as "isRinger", so `HUD_RINGTONE` is sent as 1
	 * and `HUD_VOLUME` as 0.
	 */
	public static final int HUD_VOLUME = 0;
	public static final int HUD_RINGTONE = 1;


	private final String primaryMsg;
	private final String secondaryMsg;
	/**
	 * Every constructor assigns this, so the initial value is never what an instance starts with.
	 */
	private int displayDuration = Integer.MAX_VALUE;
	/**
	 * -1 means not set: the HUD constructor leaves `toastType` at -1, and the toast constructors
	 * leave `hudType` at -1.
	 */
	private int toastType = -1;
	private int hudType = -1;
	private boolean toastOn = true;
	
	private int iconType = TOAST_ICON_NONE;

	/**
	 * One static object for all instances; the HUD constructor writes into it rather than into the
	 * instance.
	 */
	private static SLHudData hudData = SLHudData.getInstance();
	
	/**
	 * `location` becomes the inherited `type`, so it must be `TYPE_TRANSIENT` for the toast fields
	 * to appear in the JSON.
	 */
	public SLNotification(int location, int timeout, String primaryMsg,
			String secondaryMsg, int toastType, int iconType) {
		super(true);
		
		this.displayDuration = timeout;
		this.type = location;
		this.primaryMsg = primaryMsg;
		this.secondaryMsg = secondaryMsg;
		this.toastType = toastType;
		this.iconType = iconType;
	}
	
	
	public SLNotification(int location, int timeout, String primaryMsg,
			String secondaryMsg, int toastType) {
		this(location, timeout, primaryMsg, secondaryMsg, toastType, TOAST_ICON_NONE);
	}

	public static SLNotification create(int location, int timeout, String primaryMsg,
			String secondaryMsg, int toastType){
		return new SLNotification(location, timeout, primaryMsg, secondaryMsg, toastType);
	}
	

	/**
	 * Wraps a plain `Notification` as a transient toast: it copies its text and id, uses an empty
	 * secondary message, and passes `false` to the superclass, unlike the other constructors.
	 */
	public SLNotification(Notification notification, int displayDuration){
		super(false);
		primaryMsg = notification.getText();
		secondaryMsg = "";
		this.displayDuration = displayDuration;
		this.type = TYPE_TRANSIENT;
		this.toastType = TOAST_NOTIFICATION;
		this.iconType = TOAST_ICON_NONE;
		this.notificationId = notification.getNotificationId(); 
			
	}
	
	
	/**
	 * Builds a HUD notification. Because `hudData` is shared, creating a second one before the
	 * first is serialized changes the values the first will report.
	 */
	public SLNotification(int minVal, int maxVal, int curVal, int displayDuration, int hudType){
		super(true);
		
		hudData.setMinValue(minVal);
		// `maxVal` is stored as a step count; the JSON later reports it minus one, so `maxVal` 8
		// becomes "maxValue" 7.
		hudData.setNumberOfSteps(maxVal);
		hudData.setCurrentValue(curVal);
		
		this.displayDuration = displayDuration;		
		this.type = TYPE_CONTEXTUAL;
		this.primaryMsg = null;
		this.secondaryMsg = null;
		this.hudType = hudType;
	}
	
	/**
	 * Shared HUD values (minimum, number of steps, current value).
	 */
	public static class SLHudData{
		
		private int minValue = 0;
		private int numberOfSteps = 0;
		private int currentValue = 0;
		/**
		 * Created lazily on the first `getInstance` call; it is never reset afterwards.
		 */
		private static SLHudData _volume = null;// use singleton
		
		private SLHudData() {
			// empty
		}

		public static SLHudData getInstance(){
			if (_volume == null)
				_volume = new SLHudData();

			return _volume;
		}
		
		public int getMinValue() {
			return minValue;
		}
		public void setMinValue(int minValue) {
			this.minValue = minValue;
		}
		public int getNumberOfSteps() {
			return numberOfSteps;
		}
		public void setNumberOfSteps(int numberOfSteps) {
			this.numberOfSteps = numberOfSteps;
		}
		public int getCurrentValue() {
			return currentValue;
		}
		public void setCurrentValue(int currentValue) {
			this.currentValue = currentValue;
		}
	
	}
	
	public final SLHudData getHudData() {
		return hudData;
	}

	/**
	 * Gets the secondary message.
	 */
	final public String getSecondaryMsg() {
		return secondaryMsg;
	}

	/**
	 * Gets the primary message.
	 */
	public String getPrimaryMsg() {
		return primaryMsg;
	}	
	
	/**  @see IToast */
	public int getDisplayDuration() {
		return displayDuration;
	}

	public void setDisplayDuration(int displayDuration) {
		this.displayDuration = displayDuration;
	}

	/**  @see IToast */
	public int getToastType() {
		return toastType;
	}
	
	public int getHudType() {
		return hudType;
	}
	
	@Override
	public boolean isToastOn() {
		return toastOn;
	}

	@Override
	public void hideToast() {
		// Only clears the flag; no shown code sets it back to true.
		toastOn = false;
	}

	@SuppressWarnings("unchecked")
	public String makeNotificationJson(){

		JSONObject obj = new JSONObject();
		
		// `type` is set by the constructors: the location argument for toasts, `TYPE_TRANSIENT`
		// for wrapped notifications, and `TYPE_CONTEXTUAL` for HUDs.
		switch(type){
			case SLNotification.TYPE_TRANSIENT:
				obj.put("type", toastType);
				obj.put("toastIcon", iconType);
				obj.put("toastDuration", displayDuration);
				obj.put("primaryMsg", primaryMsg);
				obj.put("secondaryMsg", secondaryMsg);
				break;
			case SLNotification.TYPE_CONTEXTUAL:
				obj.put("type", SLNotification.TOAST_HUD);
				obj.put("toastIcon", SLNotification.TOAST_ICON_NONE);
				obj.put("toastDuration", displayDuration);
				obj.put("minValue", getHudData().getMinValue());
				// Converts the stored step count to the highest index. For example, 11 steps with
				// minimum 0 gives "maxValue" 10. A count of 0 gives -1.
				obj.put("maxValue", getHudData().getNumberOfSteps()-1);
				obj.put("currentValue", getHudData().getCurrentValue());
				obj.put("isRinger", hudType);
				break;
			default:
				break;
		}		
		return JSONValue.toJSONString(obj);
	}
	
}
