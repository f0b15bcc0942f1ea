/*
 * Package-private codes that identify the kind of native input event, from DTMF (0x001) to
 * CALENDAR (0x018). No constant uses 0x00B. The private constructor keeps the class from being
 * instantiated, so the codes are used only as static constants.
 */
package cip.userio;

final class NativeEventTypes {

	 static final int DTMF = 0x001;
	 static final int NAVIGATION = 0x002;
	 static final int LINE = 0x003;
	 static final int GANGOFFOUR = 0x004;
	 static final int SOFT = 0x005;

	 static final int MEDIA = 0x006;
	 static final int HOOK_SWITCH = 0x007;
	 static final int MWL = 0x008;		//message waiting lamp
	 static final int R2D = 0x009;		// ringtone to destination data
	 static final int SCREENCTRL = 0x00A;
	 static final int VIDEO = 0x00C;
	 static final int CHAR = 0x00D;		// single character event
	 static final int APPLICATION = 0x00E;
	 static final int CALLSERVICES = 0x00F;
	 static final int PAGING = 0x010;

	 static final int BEIGNETSPECIFIC = 0x011;

	 static final int SESSION = 0x012;
	 static final int SHUTTER=0x013;
	 static final int BRAAVOSSPECIFIC=0x014;

	 static final int FUNCTIONKEY = 0x015;
	 static final int CAPTOUCH = 0x016;
	 static final int VACCENT = 0x017; //Velvet accent
	 static final int CALENDAR = 0x018;

	private NativeEventTypes() { }
	
	

}
