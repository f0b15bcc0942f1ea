/*
 * Translates numeric call control state ids into the forms the call UI needs: one of six
 * session-state constants that carry an LED color and LED state, an icon type number chosen by the
 * current display mode, a combined-priority rank, and localized status text. All methods are
 * static and keep no state of their own. The combined priority is what CallSessionFilter compares
 * when several sessions share a key, and only a strictly lower value replaces the session on
 * display. The label methods read the call UI model and the session item, and otherwise turn call
 * state ids into phrase lookups.
 */
package cip.callui;

import cip.callagent.CallControlState;
import cip.callagent.CallType;
import cip.l10n.PhraseTags;

/**
 * Instances exist only as the six constants below, because the constructor is private, so code can
 * compare them by reference.
 */
public class CallSessionState
{
    /**
     * Each STATE_ value is what getState returns on the constant of the same name.
     */
    public static final int STATE_ALERTING   =                1;
    public static final int STATE_LOCALHOLD  =                2;
    public static final int STATE_REMOTEHOLD =                3;
    public static final int STATE_LOCALINUSE =                4;
    public static final int STATE_REMOTEINUSE=                5;
    public static final int STATE_ONHOOK     =                6;

    // arguments: state, LED color, LED state
    public static final CallSessionState ALERTING             
        = new CallSessionState(STATE_ALERTING,    3, 4);
    public static final CallSessionState LOCALHOLD            
        = new CallSessionState(STATE_LOCALHOLD,   2, 6);
    public static final CallSessionState REMOTEHOLD           
        = new CallSessionState(STATE_REMOTEHOLD,  1, 6);
    public static final CallSessionState LOCALINUSE           
        = new CallSessionState(STATE_LOCALINUSE,  2, 2);
    public static final CallSessionState REMOTEINUSE          
        = new CallSessionState(STATE_REMOTEINUSE, 1, 2);
    public static final CallSessionState ONHOOK               
        = new CallSessionState(STATE_ONHOOK,      1, 1);
    
    /**
     * These ranks run from most to least preferred. When merging sessions, a session with priority
     * 2 (alerting) replaces one with 4 (local hold), because 2 < 4. COMBINED_SESSION_MIN, the
     * largest value, is the fallback rank for states that are not listed.
     */
    public static final int COMBINED_SESSION_CONNECTED    = 1;
    public static final int COMBINED_SESSION_ALERTING     = 2;
    public static final int COMBINED_SESSION_HOLDREVERT   = 3;
    public static final int COMBINED_SESSION_LOCALHOLD    = 4;
    public static final int COMBINED_SESSION_REMOTEHOLD   = 5;
    public static final int COMBINED_SESSION_REMOTEINUSE  = 6;
    public static final int COMBINED_SESSION_MIN          = 7;
    
    /**
     * These fields are set only by the constructor and have no setters, so each constant keeps its
     * LED values for its whole life.
     */
    private int myState  = 0;
    private int myLEDColor = 0;
    private int myLEDState = 0;
    
    private CallSessionState (int state, int color, int ledState)
    {
        myState = state;
        myLEDColor = color;
        myLEDState = ledState;
    }
    
    public int getLEDColor ()
    {
        return myLEDColor;
    }
    
    public int getLEDState ()
    {
        return myLEDState;
    }
    
    public int getState ()
    {
        return myState;
    }
    
    /**
     * The first matching branch wins. PROCEEDING gets its own early branch but gives the same
     * LOCALINUSE as the CONNECTED group. Both revert states count as ALERTING and PARKED counts as
     * LOCALHOLD. Any id not listed, such as INACTIVE, falls through to ONHOOK.
     */
    public static CallSessionState getCallSessionState (int callState)
    {
        if (callState == CallControlState.PROCEEDING.getId ())
        {
            return LOCALINUSE;
        }
        else if (callState == CallControlState.RINGIN.getId () ||
            callState == CallControlState.HOLDREVERTED.getId () ||
            callState == CallControlState.PARKREVERTED.getId ())
        {
            return ALERTING;
        }
        else if (callState == CallControlState.LOCALHOLD.getId () ||
            callState == CallControlState.PARKED.getId ())
        {
            return LOCALHOLD;
        }
        else if (callState == CallControlState.REMOTEHOLD.getId ())
        {
            return REMOTEHOLD;
        }
        else if (callState == CallControlState.CONNECTED.getId () ||
            callState == CallControlState.OFFHOOK.getId ()||
            callState == CallControlState.DIALING.getId ()||
                callState == CallControlState.RINGOUT.getId ())
        {
            return LOCALINUSE;
        }
        else if (callState == CallControlState.REMOTEINUSE.getId () ||
            callState == CallControlState.REMOTECONNECTED.getId ())
        {
            return REMOTEINUSE;
        }
        else
        {
            return ONHOOK;
        }
    }
    
    /**
     * @return the corresponding iconType dependent on whether it is the classic display or the enhanced line mode.
     * @see CallState
     */
    public static int getCallIconState (int callState)
    {
        // The mode is read from the model on every call, so the same call state can give different
        // icon numbers if the line mode changes between calls.
        return CallUi.getCallUIModel ().isEnhancedLineMode () ? getEnhancedLineModeCallState (callState)
            : getSessionLineModeCallState (callState);
    }
    
    /**
     * @return the corresponding iconType for the classic display
     * @see CallState
     */
    public static int getSessionLineModeCallState (int callState)
    {
        // In this mode REMOTEHOLD shares a value with the local hold states, and the remote in-use
        // states share a value with the active local states. Unknown ids get the same value as
        // INACTIVE.
        if (callState == CallControlState.INACTIVE.getId ())
        {
            return 2;
        }
        else if (callState == CallControlState.RINGIN.getId () ||
            callState == CallControlState.PARKREVERTED.getId () ||
            callState == CallControlState.HOLDREVERTED.getId ())
        {
            return 3;
        }
        else if (callState == CallControlState.LOCALHOLD.getId () ||
            callState == CallControlState.PARKED.getId () ||
            callState == CallControlState.REMOTEHOLD.getId ())
        {
            return 4;
        }
        else if (callState == CallControlState.OFFHOOK.getId () ||
            callState == CallControlState.PROCEEDING.getId () ||
            callState == CallControlState.CONNECTED.getId () ||
            callState == CallControlState.RINGOUT.getId () ||
                callState == CallControlState.REMOTEINUSE.getId () ||
                callState == CallControlState.REMOTECONNECTED.getId () ||
                callState == CallControlState.DIALING.getId ())
        {
            return 1;
        }
        // wrong state or MISCELLANEOUS_STATE
        else
        {
            return 2;
        }
    }
    
    /**
     * @return the corresponding iconType for the enhanced line mode.
     * @see CallState
     */
    public static int getEnhancedLineModeCallState (int callState)
    {
        // Unlike the classic mapping, this one gives the revert states, remote hold and remote
        // in-use states each their own value apart from ringing, local hold and active states.
        // Unknown ids still match INACTIVE.
        if (callState == CallControlState.INACTIVE.getId ())
        {
            return 2;
        }
        else if (callState == CallControlState.RINGIN.getId ())
        {
            return 3;
        }
        else if (callState == CallControlState.HOLDREVERTED.getId () ||
            callState == CallControlState.PARKREVERTED.getId ())
        {
            return 10;
        }
        else if (callState == CallControlState.LOCALHOLD.getId () ||
            callState == CallControlState.PARKED.getId ())
        {
            return 4;
        }
        else if (callState == CallControlState.REMOTEHOLD.getId ())
        {
            return 8;
        }
        else if (callState == CallControlState.OFFHOOK.getId () ||
            callState == CallControlState.PROCEEDING.getId () ||
            callState == CallControlState.CONNECTED.getId () ||
            callState == CallControlState.RINGOUT.getId () ||
                callState == CallControlState.DIALING.getId ())
        {
            return 1;
        }
        else if (callState == CallControlState.REMOTEINUSE.getId () ||
            callState == CallControlState.REMOTECONNECTED.getId ())
        {
            return 9;
        }
        // wrong state or MISCELLANEOUS_STATE
        else
        {
            return 2;
        }
    }

    public static int getCombinedPriority(SessionItemModel sessionItem) 
    {
        int callState = sessionItem.getCallState();

        // OFFHOOK is tested first because its rank depends on the call attribute. When there is no
        // call feature, callAttr stays 0, so the session ranks as CONNECTED rather than MIN.
        if (callState == CallControlState.OFFHOOK.getId()) 
        {
            int callAttr = 0;
            if (sessionItem.getCallFeature() != null) 
            {
                callAttr = sessionItem.getCallFeature().getCallAttr();
            }
            if (callAttr == 3 || callAttr == 12) 
            {
                // PPR
                return COMBINED_SESSION_MIN;
            } 
            else 
            {
                return COMBINED_SESSION_CONNECTED;
            }
        }   
        else if (callState == CallControlState.PROCEEDING.getId() ||
            callState == CallControlState.DIALING.getId() ||
            callState == CallControlState.CONNECTED.getId() ||
                callState == CallControlState.RINGOUT.getId() ||
                    callState == CallControlState.INACTIVE.getId())
        {
            return COMBINED_SESSION_CONNECTED;
        } 
        else if (callState == CallControlState.HOLDREVERTED.getId()) 
        {
            return COMBINED_SESSION_HOLDREVERT;
        } 
        else if (callState == CallControlState.RINGIN.getId()) 
        {
            return COMBINED_SESSION_ALERTING;
        } 
        else if (callState == CallControlState.LOCALHOLD.getId() || 
            callState == CallControlState.PARKED.getId() ||
            callState == CallControlState.PARKREVERTED.getId()) 
        {
            return COMBINED_SESSION_LOCALHOLD;
        } 
        else if (callState == CallControlState.REMOTEHOLD.getId()) 
        {
            return COMBINED_SESSION_REMOTEHOLD;
        } 
        else if (callState == CallControlState.REMOTEINUSE.getId() || 
            callState == CallControlState.REMOTECONNECTED.getId()) 
        {
            return COMBINED_SESSION_REMOTEINUSE;
        } 
        else 
        {
            return COMBINED_SESSION_MIN;
        }
    }
    
    public static String getDisplayStatus(int callState, String callType)
    {
        // Any state not matched below, INACTIVE among them, leaves the status empty and the method
        // returns "".
        String status = "";
        
        if (callState == CallControlState.OFFHOOK.getId() ||
            callState == CallControlState.DIALING.getId() ||
            callState == CallControlState.PROCEEDING.getId() ||
                callState == CallControlState.RINGOUT.getId())
        {
            status = PhraseTags.getPhraseText(8113);
        }
        else if (callState == CallControlState.RINGIN.getId())
        {
            status = PhraseTags.getPhraseText(4804);
        }
        else if (callState == CallControlState.HOLDREVERTED.getId())
        {
            status = PhraseTags.getPhraseText(8368);
        }
        else if (callState == CallControlState.PARKREVERTED.getId())
        {
            status = PhraseTags.getPhraseText(8367);
        }
        else if (callState == CallControlState.CONNECTED.getId())
        {
            status = PhraseTags.getPhraseText(5417);
        }
        else if (callState == CallControlState.REMOTECONNECTED.getId())
        {
            status = PhraseTags.getPhraseText(8115);
        }
        else if (callState == CallControlState.REMOTEINUSE.getId())
        {
            status = PhraseTags.getPhraseText(8116);
        }
        else if (callState == CallControlState.LOCALHOLD.getId())
        {
            status = PhraseTags.getPhraseText(8112);
        }
        else if (callState == CallControlState.REMOTEHOLD.getId())
        {
            status = PhraseTags.getPhraseText(8114);
        }
        else if (callState == CallControlState.WHISPER.getId())
        {
            // callType is only read in the WHISPER branch. There it is compared with the CallType
            // id strings, so a null callType would throw a NullPointerException only for whisper
            // calls. An unmatched type falls back to a generic whisper phrase.
            if (callType.equals(CallType.INBOUND.getId()))
            {
                status = PhraseTags.getPhraseText(8117);
            }
            else if (callType.equals(CallType.OUTBOUND.getId()))
            {
                status = PhraseTags.getPhraseText(8118);
            }
            else
            {
                status = PhraseTags.getPhraseText(8111);
            }
        }
        else if (callState == CallControlState.PARKED.getId())
        {
            status = PhraseTags.getPhraseText(8110);
        }
        
        return status;
    }
    
    public static String getLineCallStateLabel(SessionItemModel sessionItem)
    {
        // The all-calls-parked check for the session's line comes first, so it overrides the
        // intercom labels and the session's own status.
        if (CallUi.getCallUIModel().isAllCallsParked(sessionItem.getLineInstance()))
        {
            return PhraseTags.getPhraseText(8119);
        }
	    	
        // Intercom calls get a special label only in CONNECTED or WHISPER. Other intercom states
        // fall through to the status stored on the session item.
        if (sessionItem.isIntercomCall())
        {
            if ((sessionItem.getCallState ()) == CallControlState.CONNECTED.getId())
            {
                return PhraseTags.getPhraseText(8108);
            }
            else if ((sessionItem.getCallState ()) == CallControlState.WHISPER.getId())
            {
                return PhraseTags.getPhraseText(8109);
            }
        }
        return sessionItem.getDisplayStatus();
    }

}
