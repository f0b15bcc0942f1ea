/*
 * Receives calendar service signals from a D-Bus connection and passes each signal's payload to
 * the matching static CalendarClient update method. A caller constructs it with a connection and
 * then calls addSignalHandlers to register it for the four signal types; handle is reached through
 * that registration.
 */
package cip.dbus;

import cip.calendar.CalendarClient;

import com.cisco.CalendarService;

import org.freedesktop.dbus.DBusConnection;
import org.freedesktop.dbus.DBusSigHandler;
import org.freedesktop.dbus.DBusSignal;
import org.freedesktop.dbus.exceptions.DBusException;

public class CalendarServiceDBusSignalHandler implements DBusSigHandler {
	
	DBusConnection dBusConnection = null;

	public CalendarServiceDBusSignalHandler(DBusConnection dbusconn){
		dBusConnection = dbusconn;
	}
	
	/**
	 * With a null connection nothing is registered and no exception is raised; a DBusException
	 * from one registration skips the registrations after it.
	 */
	public void addSignalHandlers() throws DBusException  {
		if(dBusConnection!=null){
			dBusConnection.addSigHandler(CalendarService.updateLoginState.class, this);
            dBusConnection.addSigHandler(CalendarService.updateErrorCode.class, this);
			dBusConnection.addSigHandler(CalendarService.updateVerificationUri.class, this);
			dBusConnection.addSigHandler(CalendarService.updateMeetingList.class, this);
		}
	}

	@Override
	public void handle(DBusSignal signal) {
		
       DBusServiceHelper.debug(this.getClass().getName(), "handle", 
       					"signal from CalendarService");
		// Any exception from a CalendarClient update is printed and swallowed, so a failing signal
		// does not propagate out of the bus handler.
		try{
			if (signal instanceof CalendarService.updateLoginState){
				CalendarService.updateLoginState cbsSignal = (CalendarService.updateLoginState)signal;
				CalendarClient.updateLoginState(cbsSignal.loginState);
			}
			else if (signal instanceof CalendarService.updateErrorCode){
				CalendarService.updateErrorCode cbsSignal = (CalendarService.updateErrorCode)signal;
				CalendarClient.updateErrorCode(cbsSignal.errorCode);
			}
			else if (signal instanceof CalendarService.updateVerificationUri){
				CalendarService.updateVerificationUri cbsSignal = (CalendarService.updateVerificationUri)signal;
				CalendarClient.updateVerificationUri(cbsSignal.uri);
			}
			else if (signal instanceof CalendarService.updateMeetingList) {
                 CalendarService.updateMeetingList cbsSignal = (CalendarService.updateMeetingList)signal;
                 // meetingListId is converted with longValue before it is handed to the client
                 // together with the meeting list.
                 CalendarClient.updateMeetingList(cbsSignal.meetingInfoList, cbsSignal.meetingListId.longValue());
             }
		}catch (Exception e) {
            e.printStackTrace();
        }
	}
}
