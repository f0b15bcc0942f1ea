/*
 * Registers on a D-Bus connection for the camera service's upgrade-done signal only and, when that
 * signal arrives, tells CameraControl that the camera status changed. Callers construct it with a
 * connection and then call addSignalHandlers.
 */
package cip.dbus;

import cip.video.CameraControl;

import com.cisco.CameraService;

import org.freedesktop.dbus.DBusConnection;
import org.freedesktop.dbus.DBusSigHandler;
import org.freedesktop.dbus.DBusSignal;
import org.freedesktop.dbus.exceptions.DBusException;

public class CameraServiceDBusSignalHandler implements DBusSigHandler{

	DBusConnection dBusConnection = null;

	public CameraServiceDBusSignalHandler(DBusConnection dbusconn){
		dBusConnection = dbusconn;
	}
	
	public void addSignalHandlers() throws DBusException  {
		if(dBusConnection!=null){
			Class[] sigs = new Class[] {
					CameraService.CameraUpgradeDone.class//only need UpgradeDone signal
			};
			// Each class in sigs gets this handler; adding a signal type here also needs a branch
			// in handle.
			for(Class sig: sigs) dBusConnection.addSigHandler(sig, this);
		}
	}

	@Override
	public void handle(DBusSignal signal) {
		
       DBusServiceHelper.debug(this.getClass().getName(), "?", 
       					"--Begin to handle() signal/event from camerasevice--");
		try{
			if (signal instanceof CameraService.CameraUpgradeDone ){
			    DBusServiceHelper.warn(this.getClass().getName(), "?", 
       					"receive signal from cameraservice: upgrade done");
				CameraControl.notifyCameraStatusChanged();
			} else{ 
			    DBusServiceHelper.warn(this.getClass().getName(), "?", 
       					"unknown signal from cameraservice");
			}
			
		}catch (Exception e) {
            e.printStackTrace();
        }
		
	}
}
