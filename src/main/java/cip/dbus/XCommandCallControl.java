/*
 * Checks a dial request, then hands it to UriRegistry as a "DialLine" URI. Each check that fails
 * logs an error and returns without dialing. The class holds only static methods, and its private
 * constructor blocks instances.
 */
package cip.dbus;

import cip.callui.DialStringHandler;
import cip.cfg.DeviceNetworkCapabilities;
import cip.push.UriRegistry;

public final class XCommandCallControl {
	private XCommandCallControl() {

	}
	
	public static void handleDialCommand(String number, int lineId) {
		DBusServiceHelper.notice(XCommandCallControl.class.getName(), "handleDialCommand", "number " + number + " lineId " + lineId);
		if (number == null || number.equals("")) {
			DBusServiceHelper.error(XCommandCallControl.class.getName(), "handleDialCommand", "dn is empty");
			return;
		}
		
		// An '@' marks the number as a URI, which is refused when the device lacks URI dialing.
		if (!DeviceNetworkCapabilities.supportURIDialing() && number.indexOf("@") > -1) {
			DBusServiceHelper.error(XCommandCallControl.class.getName(), "handleDialCommand", "not support uri dialing");
			return;
		}
		
		// The number passes if it is either a valid URI or a valid DN.
		if (!DialStringHandler.validURI(number, false) && !DialStringHandler.validDN(number)) {
			DBusServiceHelper.error(XCommandCallControl.class.getName(), "handleDialCommand", "dn is invalid");
			return;
		}

		// For example, lineId 2 and number 1001 give "DialLine:2:1001". A zero or negative lineId
		// only logs an error.
		if (lineId > 0) {
			String uri = "DialLine:" + lineId + ":" + number;
			UriRegistry.executeUri(uri);			
		}
		else {
			DBusServiceHelper.error(XCommandCallControl.class.getName(), "handleDialCommand", "lineId in invalid");
		}
	}
}
