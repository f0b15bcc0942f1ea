/*
 * Receives text-to-speech play-result signals from D-Bus and passes them on in two places: the
 * signal's handle goes to VF_Service, and its result code goes to one call UI component.
 * Construction alone does not subscribe, so addSignalHandlers must be called before handle
 * receives anything.
 */
package cip.dbus;

import cip.accessibility.VF_Service;
import cip.callui.CallUi;
import cip.callui.CallUiModel;
import cip.comp.SLComponentModel;

import com.cisco.VoiceFeedbackInterface1;

import org.freedesktop.dbus.DBusConnection;
import org.freedesktop.dbus.DBusSigHandler;
import org.freedesktop.dbus.DBusSignal;
import org.freedesktop.dbus.exceptions.DBusException;

public class VoiceFeedbackDBusSignalHandler implements DBusSigHandler {

	DBusConnection dBusConnection = null;
	
	public VoiceFeedbackDBusSignalHandler(DBusConnection dBusConnection) {
		this.dBusConnection = dBusConnection;		
	}
	
	public void addSignalHandlers() throws DBusException{
		// Registers this object for ReportTTSPlayResult signals only, so handle sees no other
		// signal type from this registration.
		this.dBusConnection.addSigHandler(VoiceFeedbackInterface1.ReportTTSPlayResult.class, this);		
	}
	
	public void handle(final DBusSignal sig) {
		if (sig instanceof VoiceFeedbackInterface1.ReportTTSPlayResult) {
			VoiceFeedbackInterface1.ReportTTSPlayResult result = (VoiceFeedbackInterface1.ReportTTSPlayResult)sig;
			
			// update VoiceFeedback Service
			VF_Service.handleDBusSignal(result.handle.longValue());
			
			// update incoming call or call list component
			CallUiModel callModel = CallUi.getCallUIModel();
			// With no call UI model, only the voice feedback service is updated.
			if(callModel != null)
			{
				// IncomingCall takes priority; each return stops AllCallsList from also receiving
				// the same result code, so at most one component is told.
				SLComponentModel comp = callModel.getChild("IncomingCall");
				if (comp != null)
				{
					comp.handleDbusSignal(result.resultCode.intValue());
					return;
				}
				
				comp = callModel.getChild("AllCallsList");
				if (comp != null)
				{
					comp.handleDbusSignal(result.resultCode.intValue());
					return;
				}
			}						
		}
	}
}
