package cip.calendar;

import java.util.ArrayList;

/**
 * The backend delivers login states and meeting lists through these callbacks. getMeetingCounts
 * and getMeetingInfo read the last list delivered.
 */
public class CalendarServiceWebex extends CalendarService {
	private static final String QR_CODE_BUILDIN_PATH = "image://qr-code/";

	/**
	 * Null until calendarEventStuff first runs; each call replaces it by reference.
	 */
	private ArrayList<CalendarData.MeetingInfo> meetingInfoList = null;

	/**
	 * Only LOGIN_USER_ACTIVATED and LOGIN_USER_REGISTERED are acted on; other states are ignored.
	 */
	protected void loginStuff(int loginState) {
		// Login success, need to host account, status -> register mode.
		if (loginState == PackageConstants.LOGIN_USER_ACTIVATED) {
			TraceDefaults.info(getClass().getName(), "loginStuff", "user activated.");
			calendarApp.updateAuthProperty(true);
			CalendarHelper.startWebexUserRegister();
		}

		// User registered, trigger application to processUserRegistered
		else if (loginState == PackageConstants.LOGIN_USER_REGISTERED) {
			TraceDefaults.info(getClass().getName(), "loginStuff", "user registered.");
			calendarApp.getCalendarProxy().processUserRegistered();
		}
	}

	protected void calendarEventStuff(ArrayList<CalendarData.MeetingInfo> meetingInfo) {
		TraceDefaults.notice(getClass().getName(), "calendarEventStuff", "meetingInfoList size:" + meetingInfo.size());

		meetingInfoList = meetingInfo;

		// 0 is NETWORK_NO_ERROR, so readers of getErrorCode see success for a delivered list.
		setErrorCode(0);
		calendarApp.handleCalendarEvent();
		calendarApp.getCalendarProxy().processEventRefresh();
	}

	protected void errorCodeStuff(int errorCode) {
		// Open alert to notify user.
		calendarApp.openErrorAlert(errorCode);
	}

	/*===============
	 * Override
	 *==============*/
	// Display the received user code as a QR code image.
	//   userCode is "" when obtain user code failed.
	@Override
	protected final void userCodeStuff(String userCode) {
		if (calendarApp.isActive()) {
			if (!userCode.equals("")) {
				// The code is sent as a QR image path, not as text.
				calendarApp.updateUserCode(QR_CODE_BUILDIN_PATH + userCode);
			}
		}
	}

	@Override
	protected void stopObtainUserCode() {
		if (!calendarApp.isAuthenticated()) {
			CalendarHelper.stopDeviceCodeAuth();
			TraceDefaults.info(getClass().getName(), "stopObtainUserCode", "done.");
		}
		else {
			TraceDefaults.info(getClass().getName(), "stopObtainUserCode", "already registered, do nothing.");
		}
	}

	// Get meeting information,
	//  Used for internal callback, post-requestCalendarEvent jobs
	@Override
	protected int getMeetingCounts() {
		return meetingInfoList.size();
	}

	// targetID. [0:size)
	// Used for internal callback, post-requestCalendarEvent jobs
	@Override
	protected CalendarData.MeetingInfo getMeetingInfo(int targetID) {
		return meetingInfoList.get(targetID);
	}

	@Override
	protected void dailyRefreshStuff() {
		// Calls the base request directly, so a failure here sets no retry timer.
		super.requestCalendarEvent();
	}

}
