package cip.calendar;

/**
 * Base for each cloud backend. It keeps the last error code and message from requestCalendarEvent;
 * subclasses supply user code display and meeting access.
 */
public abstract class CalendarService {

	protected CalendarApp calendarApp;
	protected Boolean obtainingUserCode = false;

	/**
	 * Stays -1 until the first request sets it.
	 */
	private int errorCode = -1;                                               // Save last error code returned by backend
	private String errorMsg = "";

	/*===============
	 * Inner  class
	 *==============*/
	private class UserCodeCallBack implements CalendarTimerTask.CallBack {
			@Override
			public int processTask(int retryCount) {
				TraceDefaults.info(getClass().getName(), "obtainUserCode", "do deviceCode auth.");
				// obtainUserCode returns early while this flag is true; it is cleared before the
				// request starts.
				obtainingUserCode = false;

				// Update user code for displaying.
				String userCode = CalendarHelper.doDeviceCodeAuth();
				userCodeStuff(userCode);

				// FINISH makes CalendarTimerTask cancel itself, so this callback runs once.
				return CalendarTimerTask.FINISH;
			}
	}

	/*===============
	 * Error code
	 *==============*/
	protected void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	protected int getErrorCode() {
		return errorCode;
	}

	protected void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	protected String getErrorMsg() {
		return errorMsg;
	}

	/*===============
	 * Initialize
	 *==============*/
    protected void setCalendarApp(CalendarApp calendarApp) {
		this.calendarApp = calendarApp;
	}

	/*===========================
	 *   Generate Device code
	 *==========================*/
	// Set cloud service type dynamically,
	// Save cloud service vendor information
	protected void setCloudType(int cloudType) {
		CalendarHelper.setCloudServiceType(cloudType);
	}

	// Callback when device code returned.
	protected abstract void userCodeStuff(String userCode);

	protected void obtainUserCode() {
		this.obtainUserCode(0L);
	}

	// 1.Get device code & verification URL, which used for user to authenticate.
	// 2.Callback.
	protected void obtainUserCode(long delay) {
		if (obtainingUserCode) {
			return;
		}

		obtainingUserCode = true;
		CalendarTimerTask task = new CalendarTimerTask(new UserCodeCallBack());
		task.start(delay);
	}

	/*===============
	 * Log out
	 *==============*/
	protected void doLogOut() {
		CalendarHelper.doLogOut();
	}

	protected void stopObtainUserCode() {
		TraceDefaults.notice(getClass().getName(), "stopObtainUserCode", "do nothing.");
	}

	/*===============
	 * Cloud request
	 *==============*/

	protected void requestCalendarEvent() {
		// eventInfo[0] must parse as an int and eventInfo[1] is the message. A non-numeric code
		// throws NumberFormatException before either is stored.
		String [] eventInfo = CalendarHelper.requestCalendarEvent();
		setErrorCode(Integer.parseInt(eventInfo[0]));
		setErrorMsg(eventInfo[1]);
	}

	/*===============
	 * Cloud service adapter entries
	 *
	 * Used for post-requestCalendarEvent jobs
	 *==============*/
	protected abstract int getMeetingCounts();
	protected abstract CalendarData.MeetingInfo getMeetingInfo(int targetID);
	protected abstract void dailyRefreshStuff();
}
