/*
 * Static entry points that forward login state, error codes, verification URIs and meeting lists
 * to the calendar service. getService requires the factory instance to be a CalendarServiceWebex
 * and throws otherwise. Each meeting list carries an id, and updateMeetingList drops a list whose
 * id is lower than the last one accepted. Accepted lists are converted into
 * CalendarData.MeetingInfo objects before being handed on.
 */
package cip.calendar;

import java.util.ArrayList;

public final class CalendarClient {
    /**
     * Highest meeting-list id accepted so far; it starts at 0 and only grows.
     */
    static long currentMeetingListId = 0; // used to check wether a meeting list is new, to prevent effeting by a old thread 
	
    public static void updateLoginState(int loginState) {
    	TraceDefaults.debug(CalendarClient.class.getName(), "updateLoginState", "loginState:" + loginState);
    	
    	getService().loginStuff(loginState);
    }
    
    public static void updateErrorCode(int errorCode) {
    	TraceDefaults.debug(CalendarClient.class.getName(), "updateErrorCode", "errorCode:" + errorCode);
    	
    	getService().errorCodeStuff(errorCode);
    }
    
    public static void updateVerificationUri(String uri) {
    	TraceDefaults.debug(CalendarClient.class.getName(), "updateVerificationUri", "uri:" + uri);
    	
    	getService().userCodeStuff(uri);
    }
	
	public static synchronized void updateMeetingList(ArrayList< com.cisco.CalendarService.Meeting > meetingList, long meetingId) {
		TraceDefaults.notice(CalendarClient.class.getName(), "updateMeetingList", "meetingList size:" + meetingList.size() + " new meetingListId:" + meetingId);
		// Equal ids pass: with current 5, id 4 is discarded while 5 or 6 are accepted;
		// synchronized keeps this check and the update below together across callers.
		if(currentMeetingListId > meetingId){
			TraceDefaults.notice(CalendarClient.class.getName(), "updateMeetingList", "old meetingListId:" + currentMeetingListId
					+ " new meetingListId:" + meetingId + ", invalid!");
			return;
		}
		currentMeetingListId = meetingId;
		ArrayList< CalendarData.MeetingInfo > nativeList = new ArrayList< CalendarData.MeetingInfo >( meetingList.size() );
		for (com.cisco.CalendarService.Meeting info : meetingList) {
			CalendarData.MeetingInfo meeting = new CalendarData.MeetingInfo(info);
			nativeList.add(meeting);
		}
		getService().calendarEventStuff(nativeList);
	}
	
	private static CalendarServiceWebex getService() {
		CalendarService service = CalendarServiceFactory.getInstance();
		if( service instanceof CalendarServiceWebex ) {
			return (CalendarServiceWebex)service;
		}
		// Any other service implementation makes every update method throw RuntimeException.
		throw new RuntimeException("Not instanceof CalendarServiceWebex!");
	}
}
