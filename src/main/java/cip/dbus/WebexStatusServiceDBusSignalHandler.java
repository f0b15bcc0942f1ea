/*
 * Listens on D-Bus for xStatus subscription changes and forwards each signal's property list to
 * the XStatusPropertyManager singleton. A subscribed notification registers listeners for those
 * properties, and any other notification deregisters them. The manager is fetched once in the
 * constructor. The handler is subscribed only when addSignalHandlers is called with a non-null
 * connection.
 */
package cip.dbus;

import cip.props.XStatusPropertyManager;

import com.cisco.WebexStatusService;

import org.freedesktop.dbus.DBusConnection;
import org.freedesktop.dbus.DBusSigHandler;
import org.freedesktop.dbus.DBusSignal;
import org.freedesktop.dbus.exceptions.DBusException;

/**
 * Handler for signals from the WebexStatusService i.e. xStatus subscription changes
 *
 */
public class WebexStatusServiceDBusSignalHandler implements DBusSigHandler {

	DBusConnection dBusConnection = null;
	XStatusPropertyManager xStatusPropertyManager = null;
	
	public WebexStatusServiceDBusSignalHandler(DBusConnection dBusConnection) {
		this.dBusConnection = dBusConnection;
		xStatusPropertyManager = XStatusPropertyManager.getInstance();
	}
	
	public void addSignalHandlers() throws DBusException{
		// A null connection skips registration without throwing, so this handler then never
		// receives signals.
		if (this.dBusConnection != null) {
			this.dBusConnection.addSigHandler(WebexStatusService.SubscribedXStatusNotify.class, this);
		}
	}
	
	/**
	 * A signal from the WebexStatusService using DBus
	 */
	public void handle(final DBusSignal sig) {
		
		DBusServiceHelper.debug(this.getClass().getName(), "?" , "--Begin to handle() signal/event from WebexStatusService--");
		
		// Any exception from the cast or the manager is printed and swallowed, so handle always
		// returns normally to the D-Bus dispatcher.
		try {
			if (sig instanceof WebexStatusService.SubscribedXStatusNotify) {
				DBusServiceHelper.warn(this.getClass().getName(), "?" , "Received signal from WebexStatusService: SubscribedXStatusNotify");
				WebexStatusService.SubscribedXStatusNotify notification = (WebexStatusService.SubscribedXStatusNotify)sig;
				
				// The same property list goes to registerListener or deRegisterListener depending
				// only on the subscribed flag.
				if (notification.isSubscribed()) {
					xStatusPropertyManager.registerListener(notification.getProperties());
				} else {
					xStatusPropertyManager.deRegisterListener(notification.getProperties());
				}				
			} else {
				DBusServiceHelper.warn(this.getClass().getName(), "?" , "Unknown signal from WebexStatusService");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
  		
	}
}
