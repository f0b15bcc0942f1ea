/*
 * Thin static wrappers over the D-Bus calendar service. They control authentication, retrieve
 * events from now until the end of today, and read the fields of one meeting by position in the
 * service's list. getMeetingCounts reports how many meetings the service holds.
 */
package cip.calendar;

import cip.dbus.DBusService;
import cip.util.TimeFormat;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class CalendarHelper {
	
	static void setCloudServiceType(int cloudServiceType){
		DBusService.getCalendarService().setCloudServiceType(cloudServiceType);
	}
	
    static String doDeviceCodeAuth() {
	    return DBusService.getCalendarService().doDeviceCodeAuth();
	}
    
    /**
     * Calls the same service doLogOut as doLogOut below and returns its result code.
     */
    static int stopDeviceCodeAuth() {
		return DBusService.getCalendarService().doLogOut();
	}
    
    static int doAcquireToken(){
    	return DBusService.getCalendarService().doAcquireToken();
    }
    
    static void startWebexUserRegister(){
    	DBusService.getCalendarService().startWebexUserRegister();
    }

	static int doLogOut() {
		return DBusService.getCalendarService().doLogOut();
	}

	/**
	 * The window runs from now until the end of today, both formatted in UTC without a zone
	 * suffix.
	 */
	static String[] requestCalendarEvent() {
		// A new SimpleDateFormat is created on each call, because that class is not thread-safe to
		// share.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String starttime = TimeFormat.formatNow(sdf);
		String endtime   = TimeFormat.formatEndofDay(sdf);
		String result = DBusService.getCalendarService().doRetrieveCalendarEvent(starttime, endtime);
		// Limit 2 splits only at the first comma: "a,b,c" gives ["a","b,c"], and a string with no
		// comma gives a one-element array.
		return result.split(",",2);
	}

	static int getMeetingCounts(){
		return DBusService.getCalendarService().getMeetingCounts();
	}
	static int getBackend(int inPos)
	{
		return DBusService.getCalendarService().getBackend(inPos);
	}
	static String getMeetingID(int inPos)
	{
		return DBusService.getCalendarService().getMeetingID(inPos);
	}
	static String getSubject(int inPos)
	{
		return DBusService.getCalendarService().getSubject(inPos);
	}
	static String getOrganizer(int inPos)
	{
		return DBusService.getCalendarService().getOrganizer(inPos);
	}
	static String getStartTime(int inPos)
	{
		return DBusService.getCalendarService().getStartTime(inPos);
	}
	static String getEndTime(int inPos)
	{
		return DBusService.getCalendarService().getEndTime(inPos);
	}
	static String getStartTimeZone(int inPos)
	{
		return DBusService.getCalendarService().getStartTimeZone(inPos);
	}
	static String getEndTimeZone(int inPos)
	{
		return DBusService.getCalendarService().getEndTimeZone(inPos);
	}
	/**
	 * The SIP URL is read from the service's video URL field.
	 */
	static String getSipUrl(int inPos)
	{
		return DBusService.getCalendarService().getVideoUrl(inPos);
	}
	
	static String getAudioNumber(int inPos)
	{
		return DBusService.getCalendarService().getAudioNumber(inPos);
	}
	static String getMeetingDetails(int inPos)
	{
		return DBusService.getCalendarService().getMeetingDetails(inPos);
	}
	static Boolean getIsCancelled(int inPos)
	{
		return DBusService.getCalendarService().getIsCancelled(inPos);
	}
}
