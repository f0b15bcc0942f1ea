/*
 * Translates call-control state IDs into small priority numbers, then turns those numbers into LED
 * presets, display strings, line icon codes and a USB headset notify code. There are two numbering
 * schemes. The enhanced scheme is used when the call UI model reports enhanced line mode or the
 * device supports an LED bar, and the session scheme is used otherwise. mapCallStateToCallPriority
 * and getLineIconState make that choice, so a priority must be decoded by the mapper of the same
 * scheme. The LED presets are static instances built once through the private constructor and only
 * read after that.
 */
package cip.callui;

import cip.callagent.CallControlState;
import cip.cfg.DeviceOtherCapabilities;

/**
 * Each instance bundles a priority with an LED color code and an LED state code. Instances exist
 * only as the static presets below, because the constructor is private.
 */
public class SimpleFilterState {
	
	
	public static final int STATE_WHISPER = 0;
	public static final int STATE_ALERTING = 1;
	public static final int STATE_LOCALHOLD = 2;
	public static final int STATE_REMOTEHOLD = 3;
	public static final int STATE_LOCALINUSE = 4;
	public static final int STATE_VIDEOINUSE = 5;
	public static final int STATE_REMOTEINUSE = 6;
	public static final int STATE_ONHOOK = 7;
	public static final int STATE_CALLFWDALL = 8;
	
	public static final int STATE_WHISPER_ENH = 0;
	public static final int STATE_LOCALINUSE_ENH = 1;
	public static final int STATE_VIDEOINUSE_ENH = 2;
	public static final int STATE_LOCALHOLD_ENH = 3;
	public static final int STATE_REMOTEHOLD_ENH = 4;
	public static final int STATE_REMOTEINUSE_ENH = 5;
	public static final int STATE_ALERTING_ENH = 6;
	public static final int STATE_ONHOOK_ENH = 7;
	public static final int STATE_CALLFWDALL_ENH = 8;
	

	public static final String STRING_STATE_ALERTING = "ALERTING";
	
	public static final String STRING_STATE_PROGRESSING = "CALLING";
	public static final String STRING_STATE_LOCALHOLD = "LOCALHOLD";
	public static final String STRING_STATE_REMOTEHOLD = "REMOTEHOLD";
	public static final String STRING_STATE_LOCALINUSE = "LOCALINUSE";
	public static final String STRING_STATE_VIDEOINUSE = "VIDEOINUSE";
	public static final String STRING_STATE_REMOTEINUSE = "REMOTEINUSE";
	public static final String STRING_STATE_REMOTEONNECTED = "REMOTECONNECTED";
	public static final String STRING_STATE_ONHOOK = "ONHOOK";
	public static final String STRING_STATE_WHISPER = "WHISPER";
	public static final String STRING_STATE_CALLFWDALL = "CallFWDALL";
	public static final String STRING_STATE_VOICEMAIL = "VOICEMAIL";
	public static final String STRING_STATE_MISSEDCALL = "MISSEDCALL";
	public static final String STRING_STATE_PARKED = "PARKED";
	public static final String STRING_STATE_ALLPARKED = "ALLPARKED";
	public static final String STRING_STATE_CALL_PRESERVED = "CALLPRESERVED";


	/**
	 * Holds the constructor's first argument, which getState and getPriority both return.
	 */
	private int myState;
	private int myLEDColor;
	private int myLEDState;

	// Arguments: LED priority, LED color, LED state
	public static final SimpleFilterState ALERTING = new SimpleFilterState(
			1, 3, 2);
	/**
	 * Differs from ALERTING only in its LED state code, and is returned by mapLedPriorityToState
	 * when isEnhanced is true.
	 */
	public static final SimpleFilterState ALERTING_ENH = new SimpleFilterState(
			1, 3, 20);
	/**
	 * The LEDBAR presets are handed out only through mapLedPriorityToLEDBarState.
	 */
	public static final SimpleFilterState ALERTING_LEDBAR = new SimpleFilterState(
			1, 2, 5);
	public static final SimpleFilterState LOCAL_HOLD = new SimpleFilterState(
			3, 2, 2);
	public static final SimpleFilterState LOCAL_HOLD_ENH = new SimpleFilterState(
			3, 1, 19);	
	public static final SimpleFilterState LOCAL_HOLD_LEDBAR = new SimpleFilterState(
			3, 2, 6);	
	public static final SimpleFilterState REMOTE_HOLD = new SimpleFilterState(
			4, 1, 2);
	/**
	 * Carries the same three values as REMOTE_HOLD.
	 */
	public static final SimpleFilterState REMOTE_HOLD_ENH = new SimpleFilterState(
			4, 1, 2);
	public static final SimpleFilterState IN_USE = new SimpleFilterState(
			5, 2, 2);
	public static final SimpleFilterState REMOTE_IN_USE = new SimpleFilterState(
			7, 1, 2);
	public static final SimpleFilterState WHISPER = new SimpleFilterState(
			0, 3, 2);
	/**
	 * Uses 20, the priority the call-state mappers give to any state they do not recognise; this
	 * is also the fallback of both LED mappers.
	 */
	public static final SimpleFilterState ONHOOK = new SimpleFilterState(
			20, 1, 1);	
	public static final SimpleFilterState IN_USE_VIDEO = new SimpleFilterState(
			6, 2, 2);
	/**
	 * Priority 2 is reachable only through the enhanced branch of mapLedPriorityToState.
	 */
	public static final SimpleFilterState CALL_PRESERVATION = new SimpleFilterState(
			2, 3, 2);

	public int getLEDColor () {
		return myLEDColor;
	}
	
	public int getLEDState () {
		return myLEDState;
	}

	public int getState (){
		return myState;
	}

	/**
	 * Gives the same value as getState, since the preset's state argument is its priority.
	 */
	public int getPriority(){
		return getState();
	}

	private SimpleFilterState (int state, int ledColor, int ledState) {
    	myState = state;
		myLEDColor = ledColor;
		myLEDState = ledState;

	}
	
	/**
	 * Only priorities 1, 3 and 5 have LED-bar presets; any other value, including 0, 2 and 20,
	 * falls through to ONHOOK.
	 */
	private static SimpleFilterState mapLedPriorityToLEDBarState(int ledPriority) {
		switch (ledPriority) {
			case 1: return ALERTING_LEDBAR;
			case 3: return LOCAL_HOLD_LEDBAR;
			case 5: return IN_USE;
			
		}	
		
		return ONHOOK;	
	}

	/**
	 * LED bar support overrides isEnhanced. For example, priority 2 gives CALL_PRESERVATION when
	 * enhanced, but ONHOOK otherwise, because the non-enhanced switch has no case 2.
	 */
	public static SimpleFilterState mapLedPriorityToState(int ledPriority, boolean isEnhanced) {
		if (DeviceOtherCapabilities.supportLedBar()) {
			return mapLedPriorityToLEDBarState(ledPriority);
		}

		if (isEnhanced) {

			switch (ledPriority) {
			case 0: return WHISPER;
			case 1: return ALERTING_ENH;
			case 2: return CALL_PRESERVATION;
			case 3: return LOCAL_HOLD_ENH;
			case 4: return REMOTE_HOLD_ENH;
			case 5: return IN_USE;
			case 6: return IN_USE_VIDEO;
			case 7: return REMOTE_IN_USE;
			}
			
		}else{

			switch (ledPriority) {
				case 0: return WHISPER;
				case 1: return ALERTING;
				case 3: return LOCAL_HOLD;
				case 4: return REMOTE_HOLD;
				case 5: return IN_USE;
				case 6: return IN_USE_VIDEO;
				case 7: return REMOTE_IN_USE;
			}
		}
		return ONHOOK;
	}

	/**
	 * Plain alias, so both names decode session-scheme priorities.
	 */
	public static String mapStateToString(int state) {
		return mapCallStateToString(state);
	}


	/**
	 * Decodes session-scheme priorities from mapCallStateToLedPriority. Values 0 to 7 each have a
	 * string, 23 and 24 give voicemail and missed call, and everything else, including 20, reads
	 * ONHOOK.
	 */
	public static String mapCallStateToString(int callState) {
		switch (callState) {
			case 0:
				return STRING_STATE_WHISPER;
			case 1:
				return STRING_STATE_ALERTING;
			case 2:
				return STRING_STATE_CALL_PRESERVED;
			case 3:
				return STRING_STATE_LOCALHOLD;
			case 4:
				return STRING_STATE_REMOTEHOLD;
			case 5:
				return STRING_STATE_LOCALINUSE;
			case 6:
				return STRING_STATE_VIDEOINUSE;
			case 7:
				return STRING_STATE_REMOTEINUSE;
				
			case 23:
					return STRING_STATE_VOICEMAIL;	
			case 24:
					return STRING_STATE_MISSEDCALL;	
			default:
				return STRING_STATE_ONHOOK;
		}
	}

	/**
	 * Decodes enhanced priorities, whose numbering differs from the session scheme. Here 1 reads
	 * CALLING and 2 reads ALERTING, whereas in mapCallStateToString 1 reads ALERTING. A priority
	 * passed to the wrong decoder shows the wrong text.
	 */
	public static String mapEnhancedStateToString(int callState) {
		switch (callState) {
			case 0:
				return STRING_STATE_WHISPER;
			case 1:
				return STRING_STATE_PROGRESSING;
			case 2:
				return STRING_STATE_ALERTING;
			case 3:
				return STRING_STATE_LOCALINUSE;
			case 4:
				return STRING_STATE_VIDEOINUSE;
			case 5:
				return STRING_STATE_LOCALHOLD;
			case 6:
				return STRING_STATE_REMOTEINUSE;
			case 7:
				return STRING_STATE_REMOTEONNECTED;
			case 8:
				return STRING_STATE_REMOTEHOLD;
			case 9:
				return STRING_STATE_PARKED;
			case 21:
				return STRING_STATE_CALLFWDALL;
			case 22:
				return STRING_STATE_ALLPARKED;
			case 23:
				return STRING_STATE_VOICEMAIL;				
			case 24:
				return STRING_STATE_MISSEDCALL;				
			default:
				return STRING_STATE_ONHOOK;
		}
	}

   /**
    * Ringing and both reverted states share 2, and the four dialing-type states share 1. CONNECTED
    * splits on lineMode, and any unlisted state gives 20.
    */
   public static int mapEnhancedCallStateToPriority(int callState, boolean isOffHook, int lineMode) {

		if ((callState == CallControlState.RINGIN.getId()) || (callState == CallControlState.HOLDREVERTED.getId())
		      || (callState == CallControlState.PARKREVERTED.getId())) {
			
            return 2;			
			
		}else if(callState == CallControlState.PARKED.getId()){
			
			return 9;

		}else if(callState == CallControlState.LOCALHOLD.getId()){
           
			return 5;
			
		}else if ((callState == CallControlState.OFFHOOK.getId())
				|| (callState == CallControlState.PROCEEDING.getId())
				|| (callState == CallControlState.RINGOUT.getId())
				|| (callState == CallControlState.DIALING.getId())) {
			
			return 1;

		} else if (callState == CallControlState.CONNECTED.getId()){
			// Example: CONNECTED with lineMode 2 yields 4, which mapEnhancedStateToString shows as
			// VIDEOINUSE and getEnhancedLineIconState maps to icon 1. Any other lineMode yields 3,
			// which reads LOCALINUSE.
			if ((lineMode == 2)
					|| (lineMode == 1)
					|| (lineMode == 3)) {
				return 4;
				
				
			} else {
				return 3;
			}
		}else if (callState == CallControlState.REMOTEINUSE.getId()){
			return 6;
			
		}else if(callState == CallControlState.REMOTECONNECTED.getId()){
			return 7;
			
		}else if (callState == CallControlState.REMOTEHOLD.getId()){
			return 8;
			
		}else if (callState == CallControlState.WHISPER.getId()){
			return 0;

		
		}else {
			
			return 20;
		}
		
	
	}
  
	
	/**
	 * Chooses the scheme with the same test as getLineIconState. The session path passes
	 * isLocalWhisper as false, so a WHISPER call always gets priority 0 here.
	 */
	public static int mapCallStateToCallPriority(int callState, boolean isOffHook, int lineMode, boolean isHold) {
		if (CallUi.getCallUIModel().isEnhancedLineMode() || DeviceOtherCapabilities.supportLedBar()) {
			return mapEnhancedCallStateToPriority(callState, isOffHook, lineMode);
		}else {
			return mapCallStateToLedPriority(callState, isOffHook, false, lineMode, isHold);
		}

	}

	/**
	 * Session priorities double as keys for mapLedPriorityToState. For example, LOCALHOLD or
	 * PARKED gives 3, which selects LOCAL_HOLD or LOCAL_HOLD_ENH.
	 */
	public static int mapCallStateToLedPriority(int callState, boolean isOffHook, boolean isLocalWhisper, int lineMode,boolean isHold) {
		if ((callState == CallControlState.RINGIN.getId()) || (callState == CallControlState.HOLDREVERTED.getId())
		      || (callState == CallControlState.PARKREVERTED.getId())) {
			return 1;
		} else if ((callState == CallControlState.LOCALHOLD.getId())
		    || (callState == CallControlState.PARKED.getId())) {
			return 3;
		} else if (callState == CallControlState.REMOTEHOLD.getId()) {
				return 4;
		} else if ((callState == CallControlState.OFFHOOK.getId())
				|| (callState == CallControlState.PROCEEDING.getId())
				|| (callState == CallControlState.RINGOUT.getId())
				|| (callState == CallControlState.DIALING.getId())) {
			// When isOffHook is true, a dialing-type state gets 20, the same as an unknown state,
			// so the LED mapper returns ONHOOK. Otherwise it gets 5, which selects IN_USE.
			return isOffHook?20:5;
		} else if (callState == CallControlState.CONNECTED.getId()) {
			
			// lineMode 1 to 3 give 6, the IN_USE_VIDEO preset. Any other mode uses isHold to pick
			// 2 (CALL_PRESERVATION when enhanced, ONHOOK otherwise) or 5 (IN_USE).
			switch (lineMode) {
			case 1:
			case 2:
			case 3:
				return 6;
				default:
					return isHold?2:5;			
			}
		} else if (callState == CallControlState.WHISPER.getId()) {
			// With isLocalWhisper true, the whisper is shown like an in-use call (5); otherwise it
			// gets 0, the WHISPER preset.
			return isLocalWhisper?5:0;
		} else if ((callState == CallControlState.REMOTEINUSE.getId())
		    || (callState == CallControlState.REMOTECONNECTED.getId())) {
			return 7;
		}
		
		
		else {
			return 20;
		}
	}

	/**
	 * The same selection test as mapCallStateToCallPriority, so icons follow the scheme the
	 * priorities came from.
	 */
	public static int getLineIconState(int callState){
		if (CallUi.getCallUIModel().isEnhancedLineMode() || DeviceOtherCapabilities.supportLedBar()) {
			return getEnhancedLineIconState(callState);
		}else {
			return getSessionLineIconState(callState);
		}
	}

	/**
	 * Turns a session priority into an icon code. Both holds (3, 4) share 4, and 5, 6 and 7 share
	 * 1. Unlisted priorities, such as 2, keep the initial 0.
	 */
	public static int getSessionLineIconState(int callState) {
		
		int state=0;
		switch (callState) {
			case 0:
				state=7;
				break;
			case 1:
				state=3;	
				break;
			case 3:
			case 4:
				state=4;
				break;
			case 5:
			case 7:
				state=1;
				break;
			case 6:
				state=1;
				break;
			case 20:
				state=2;
				break;
			case 21:
				state=6;
				break;

			default:
				break;
		}
		return state;		

	}

	/**
	 * In the enhanced scheme, 1, 3, 4, 6 and 7 all give 1, hold and park (5, 8, 9) give 4, and
	 * ringing (2) gives 3. 20 gives 2, and unlisted values such as 22 to 24 stay 0.
	 */
	public static int getEnhancedLineIconState(int callState) {
		int state=0;
		
		switch (callState) {
		
			case 0:
				state=7;
				break;
			case 1:
			case 3:
			case 6:
			case 7:
				state=1;
				break;
			case 2:
				state=3;
				break;
			case 4:
				state=1;
				break;
			case 5:
			case 8:
			case 9:
				state=4;
				break;
			case 20:
				state=2;
				break;
			case 21:
				state=6;
				break;

			default:
				break;
		}
		return state;		

	}


	/**
	 * Takes raw CallControlState IDs rather than priorities. Active and dialing states give 2,
	 * hold and park states give 4, and ringing or reverted states give 1. Any other state gives 0.
	 */
	public static int getUsbHeadsetNotifyState(int callState) {
		if ((callState == CallControlState.OFFHOOK.getId())
				|| (callState == CallControlState.PROCEEDING.getId())
				|| (callState == CallControlState.RINGOUT.getId())
				|| (callState == CallControlState.CONNECTED.getId())
				|| (callState == CallControlState.WHISPER.getId())
				|| (callState == CallControlState.DIALING.getId())){
		    return 2;	
		}
		else if ((callState == CallControlState.LOCALHOLD.getId())
			|| (callState == CallControlState.REMOTEHOLD.getId())
			|| (callState == CallControlState.PARKED.getId())){
			return 4;
		}
		else if ((callState == CallControlState.RINGIN.getId())
			|| (callState == CallControlState.HOLDREVERTED.getId())
			|| (callState == CallControlState.PARKREVERTED.getId())) {
			return 1;
		}
		else
		return 0;
	}

}
