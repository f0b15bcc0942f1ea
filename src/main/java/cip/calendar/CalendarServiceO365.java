/*
 * Implements device-code sign-in by showing the user code and then polling for a token on a
 * CalendarTimerTask until it is granted, refused or timed out. Once signed in, it fetches meeting
 * events, retrying network failures through the scheduler's retry timer and handing each result to
 * the app.
 */
package cip.calendar;

public class CalendarServiceO365 extends CalendarService {
	/**
	 * Milliseconds, used both as the first delay and as the period of token polling.
	 */
	private static final int TOKEN_REFRESH = 5000;
	/**
	 * With polls 5 s apart, 120 retries wait roughly 10 minutes before the expiry alert.
	 */
	private static final int TOKEN_RETRY_COUNT = 120;
	private static final int EVENT_RETRY_COUNT = 3;

	@Override
	protected final void userCodeStuff(String userCode) {
		if (calendarApp.isActive()) {
			if (!userCode.equals("")) {
				calendarApp.updateUserCode(userCode);

				// Try to acquire token & callBack
				CalendarTimerTask task = new CalendarTimerTask(new TokenCallBack());
				// The task repeats every 5 s until TokenCallBack returns FINISH and the task
				// cancels itself.
				task.start(TOKEN_REFRESH, TOKEN_REFRESH);
			} else {
				// System busy, try later.
				calendarApp.openErrorAlert(PackageConstants.NETWORK_UNAVAILABLE);
			}
		}
	}

	/**
	 * Meeting scheduling
	 *
	 * -After user activated, triggered by timer task, will accept meeting events from backend cloud service.
	 */
	int eventRetry = 0;

	@Override
	protected void requestCalendarEvent() {
		TraceDefaults.notice(getClass().getName(), "requestCalendarEvent", "start retrieve.");
		super.requestCalendarEvent();

		// Example: four failures in a row give retries with eventRetry 1, 2 and 3, each 2 minutes
		// apart; the fourth failure resets the counter and gives up.
		if (getErrorCode() == PackageConstants.NETWORK_UNAVAILABLE) {
			if (eventRetry < EVENT_RETRY_COUNT) {
				TraceDefaults.notice(getClass().getName(), "requestCalendarEvent", "Failed, network error, eventRetry: " + eventRetry);
				eventRetry++;
				calendarApp.getScheduler().setRetryTimer();
			} else {
				TraceDefaults.notice(getClass().getName(), "requestCalendarEvent", "Failed, network error, timeout");
				eventRetry = 0;
			}
		} else {
			eventRetry = 0;
		}
		// Called on success and failure alike, so the app always sees the latest error code.
		calendarApp.handleCalendarEvent();
	}

	@Override
	protected int getMeetingCounts() {
		return CalendarHelper.getMeetingCounts();
	}

	@Override
	protected CalendarData.MeetingInfo getMeetingInfo(int targetID) {
		// Each argument's position must match the MeetingInfo constructor, since all the values go
		// into it positionally.
		return new CalendarData.MeetingInfo(
				CalendarHelper.getBackend(targetID),
				CalendarHelper.getMeetingID(targetID),
				CalendarHelper.getSubject(targetID),
				CalendarHelper.getOrganizer(targetID),
				CalendarHelper.getStartTime(targetID),
				CalendarHelper.getEndTime(targetID),
				CalendarHelper.getSipUrl(targetID),
				CalendarHelper.getStartTimeZone(targetID),
				CalendarHelper.getEndTimeZone(targetID),
				CalendarHelper.getAudioNumber(targetID),
				CalendarHelper.getMeetingDetails(targetID),
				CalendarHelper.getIsCancelled(targetID)
		);
	}

	@Override
	protected void dailyRefreshStuff() {
		if (calendarApp.isCalendarMenuActive()) {
			calendarApp.refreshCalendarMenu();
		} else {
			requestCalendarEvent();
		}
	}

	/*===============
	 * Inner Class
	 *==============*/
	// Acquire token when it generated, and set user activated.
	//
	// Return: when FINISH signed, RETRY continue retry.
	private class TokenCallBack implements CalendarTimerTask.CallBack {

		@Override
		public int processTask(int retryCount) {
			// Once the app is inactive, the method returns FINISH right away, which stops polling.
			if (calendarApp.isActive()) {
				int acquireStatus = CalendarHelper.doAcquireToken();

				if (acquireStatus == PackageConstants.AUTHORIZATION_PENDING) {             // Status: pending
					// Runs with retryCount 0 to 119 return RETRY; the run with retryCount 120
					// shows the expiry alert and finishes.
					if (retryCount < TOKEN_RETRY_COUNT) {                                    // Continue retry
						return CalendarTimerTask.RETRY;
					} else {
						calendarApp.openErrorAlert(PackageConstants.AUTHORIZATION_EXPIRE);    // Time out, and close modal.
					}
				} else if (acquireStatus == PackageConstants.AUTHORIZATION_NO_ERROR) {     // Status: OK
					// The user is marked authenticated before events are requested and listeners
					// are told.
					calendarApp.updateAuthProperty(true);
					calendarApp.requestCalendarEvent();
					// Execute user registered action.
					calendarApp.getCalendarProxy().processUserRegistered();
				} else {
					// Any status other than pending or success is shown as a network error.
					calendarApp.openErrorAlert(PackageConstants.NETWORK_UNAVAILABLE);
				}
			}
			return CalendarTimerTask.FINISH;
		}
	}
}
