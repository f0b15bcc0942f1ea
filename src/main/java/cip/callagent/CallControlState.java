package cip.callagent;

import cip.app.State;
import cip.io.FileWriter;
import cip.xml.XmlFrameable;
import cip.xml.XmlFrameableImpl;

public class CallControlState extends State implements XmlFrameable {
    /** 
     * this value is used to limit the number of actual states we have to
     * differentiate between when calculating weights 
     */
    private static final int SHIFT_VALUE = 19;
    
    /**
     * State weights sit at bit 19 and above. CallDuration's DURATION_MASK, 524287, is (1 << 19) -
     * 1, so a duration weight stays below 1 << 19, the lowest non-zero state weight.
     * MAX_STATE_WEIGHT is 11 << 19 = 5767168, above every state's weight.
     */
    private static final int MAX_STATE_WEIGHT = (11 << SHIFT_VALUE);
    private static final int STATE_CONNECTED_WEIGHT = (10 << SHIFT_VALUE);
    private static final int STATE_RING_OUT_WEIGHT  = (9 << SHIFT_VALUE);
    /**
     * The ranking, high to low, does not follow declaration order: connected 10, ring-out 9,
     * hold-reverted 8, local hold 7, park-reverted 6, parked 5, remote hold 4, ring-in 3, remote
     * in use 2, whisper 1, on-hook 0.
     */
    private static final int STATE_RING_IN_WEIGHT   = (3 << SHIFT_VALUE);
    private static final int STATE_HOLDREVERTED_WEIGHT   = (8 << SHIFT_VALUE);
    private static final int STATE_LOCAL_HOLD_WEIGHT   = (7 << SHIFT_VALUE);
    private static final int STATE_PARKREVERTED_WEIGHT   = (6 << SHIFT_VALUE);
    private static final int STATE_PARKED_WEIGHT   = (5 << SHIFT_VALUE);
    private static final int STATE_REMOTE_HOLD_WEIGHT   = (4 << SHIFT_VALUE);
    private static final int STATE_REMOTE_IN_USE_WEIGHT = (2 << SHIFT_VALUE);
    private static final int STATE_WHISPER_WEIGHT = (1 << SHIFT_VALUE);
    private static final int STATE_ONHOOK_WEIGHT   = 0;
    
    /**
     * Ids run from 1 to 16 in declaration order, so 0 is never an id. A new state also needs its
     * own branch in getState.
     */
    private static final int CALL_STATE_ID_INACTIVE = 1;
    private static final int CALL_STATE_ID_OFFHOOK = CALL_STATE_ID_INACTIVE+1;
    private static final int CALL_STATE_ID_DIALING = CALL_STATE_ID_OFFHOOK+1;
    private static final int CALL_STATE_ID_PROCEEDING = CALL_STATE_ID_DIALING+1; 
    private static final int CALL_STATE_ID_RINGOUT = CALL_STATE_ID_PROCEEDING+1;
    private static final int CALL_STATE_ID_RINGIN = CALL_STATE_ID_RINGOUT+1;
    private static final int CALL_STATE_ID_CONNECTED = CALL_STATE_ID_RINGIN+1;
    private static final int CALL_STATE_ID_REMOTECONNECTED = CALL_STATE_ID_CONNECTED+1;
    private static final int CALL_STATE_ID_REMOTEINUSE = CALL_STATE_ID_REMOTECONNECTED+1;
    private static final int CALL_STATE_ID_LOCALHOLD = CALL_STATE_ID_REMOTEINUSE+1;
    private static final int CALL_STATE_ID_REMOTEHOLD = CALL_STATE_ID_LOCALHOLD+1;
    private static final int CALL_STATE_ID_CLAIMED = CALL_STATE_ID_REMOTEHOLD+1;
    private static final int CALL_STATE_ID_HOLDREVERTED = CALL_STATE_ID_CLAIMED+1;
    private static final int CALL_STATE_ID_WHISPER = CALL_STATE_ID_HOLDREVERTED+1;
    private static final int CALL_STATE_ID_PARKREVERTED = CALL_STATE_ID_WHISPER+1;
    private static final int CALL_STATE_ID_PARKED = CALL_STATE_ID_PARKREVERTED+1;

    public static final CallControlState INACTIVE   = new CallControlState("INACTIVE", CALL_STATE_ID_INACTIVE, STATE_ONHOOK_WEIGHT);
    /**
     * OFFHOOK, DIALING, PROCEEDING and CONNECTED share one weight, and REMOTECONNECTED,
     * REMOTEINUSE and CLAIMED share another, so weight alone cannot tell these apart.
     */
    public static final CallControlState OFFHOOK    = new CallControlState("OFFHOOK", CALL_STATE_ID_OFFHOOK, STATE_CONNECTED_WEIGHT);
    public static final CallControlState DIALING    = new CallControlState("DIALING", CALL_STATE_ID_DIALING,STATE_CONNECTED_WEIGHT);
    public static final CallControlState PROCEEDING = new CallControlState("PROCEEDING", CALL_STATE_ID_PROCEEDING,STATE_CONNECTED_WEIGHT);
    public static final CallControlState RINGOUT    = new CallControlState("RINGOUT", CALL_STATE_ID_RINGOUT, STATE_RING_OUT_WEIGHT);
    public static final CallControlState RINGIN     = new CallControlState("RINGIN", CALL_STATE_ID_RINGIN, STATE_RING_IN_WEIGHT);
    public static final CallControlState CONNECTED  = new CallControlState("CONNECTED", CALL_STATE_ID_CONNECTED, STATE_CONNECTED_WEIGHT);
    public static final CallControlState REMOTECONNECTED  = new CallControlState("REMOTECONNECTED", CALL_STATE_ID_REMOTECONNECTED,STATE_REMOTE_IN_USE_WEIGHT);
    public static final CallControlState REMOTEINUSE= new CallControlState("REMOTEINUSE", CALL_STATE_ID_REMOTEINUSE,STATE_REMOTE_IN_USE_WEIGHT);
    public static final CallControlState LOCALHOLD  = new CallControlState("LOCALHOLD", CALL_STATE_ID_LOCALHOLD, STATE_LOCAL_HOLD_WEIGHT);
    public static final CallControlState REMOTEHOLD= new CallControlState("REMOTEHOLD", CALL_STATE_ID_REMOTEHOLD,STATE_REMOTE_HOLD_WEIGHT);
    public static final CallControlState CLAIMED    = new CallControlState("CLAIMED", CALL_STATE_ID_CLAIMED,STATE_REMOTE_IN_USE_WEIGHT);
    public static final CallControlState HOLDREVERTED = new CallControlState("HOLDREVERTED", CALL_STATE_ID_HOLDREVERTED,STATE_HOLDREVERTED_WEIGHT);
    public static final CallControlState WHISPER    = new CallControlState("WHISPER", CALL_STATE_ID_WHISPER,STATE_WHISPER_WEIGHT);
    /**
     * The name passed is "PARKREV", not the field name.
     */
    public static final CallControlState PARKREVERTED =   new CallControlState("PARKREV", CALL_STATE_ID_PARKREVERTED,STATE_PARKREVERTED_WEIGHT);
    public static final CallControlState PARKED =   new CallControlState("PARKED", CALL_STATE_ID_PARKED,STATE_PARKED_WEIGHT);

    /**
     * A unique identifier associated with this state
     */
    private int callStateId;
    
    /**
     * A sortable weight associated with this state
     */
    private final int weight;

    private CallControlState(String strValue, int id, int weightValue) {
        super(strValue);
        this.callStateId = id;
        this.weight = weightValue;
    }

    /**
     * Returns the state that has the input id. If no such state exists,
     * CallControlState.INACTIVE is returned as default value.
     *
     * @param   id The id to search for
     * @return  The found state, CallControlState.INACTIVE as default value
     */
    public static CallControlState getState(int id) {
        // Unknown ids, including 0 and negatives, fall through to INACTIVE, so the result cannot
        // show whether the id was valid.
        if(id == INACTIVE.getId())
            return INACTIVE;
        else if(id == OFFHOOK.getId())
            return OFFHOOK;
        else if(id == DIALING.getId())
            return DIALING;
        else if(id == PROCEEDING.getId())
            return PROCEEDING;
        else if(id == RINGOUT.getId())
            return RINGOUT;
        else if(id == RINGIN.getId())
            return RINGIN;
        else if(id == CONNECTED.getId())
            return CONNECTED;
        else if(id == REMOTECONNECTED.getId())
            return REMOTECONNECTED;
        else if(id == REMOTEINUSE.getId())
            return REMOTEINUSE;
        else if(id == LOCALHOLD.getId())
            return LOCALHOLD;
        else if(id == REMOTEHOLD.getId())
            return REMOTEHOLD;
        else if(id == CLAIMED.getId())
            return CLAIMED;
        else if(id == HOLDREVERTED.getId())
            return HOLDREVERTED;
        else if(id == WHISPER.getId())
            return WHISPER;
        else if(id == PARKED.getId())
            return PARKED;
        else if(id == PARKREVERTED.getId())
            return PARKREVERTED;
        else
            return INACTIVE;
    }
	
    int getWeight() {
        return weight;
    }

    static int getMaxWeight() {
        return CallControlState.MAX_STATE_WEIGHT;
    }

    public boolean isConnected() {
        // Through isOffhook this also counts OFFHOOK, DIALING, PROCEEDING and RINGOUT as
        // connected.
        return isOffhook() || this == CallControlState.CONNECTED;
    }

    public static boolean isConnected(CallControlState currentValue) {
        // currentValue must not be null; the same holds for the other static helpers.
        return currentValue.isConnected();
    }

    public boolean isOffhook() {
        return this == CallControlState.OFFHOOK || 
            this == CallControlState.DIALING || 
            this == CallControlState.PROCEEDING ||
            this == CallControlState.RINGOUT; 
    }
    
    /**
     * Determine if the call button should be green.
     * 
     * @return if the call should be put in green 
     */
    public boolean isGreenCall(){
    	// Unlike isOffhook, this excludes OFFHOOK itself and includes WHISPER.
    	return this == CallControlState.DIALING || 
                this == CallControlState.PROCEEDING ||
                this == CallControlState.RINGOUT || 
                this == CallControlState.WHISPER || 
                this == CallControlState.CONNECTED;  
    	
    }

    public static boolean isOffhook(CallControlState currentValue) {
        return currentValue.isOffhook();
    }

    public boolean isStreaming(){
        return this == CallControlState.CONNECTED;
    }
    
    public static boolean isStreaming(CallControlState currentValue) {
        return currentValue.isStreaming();
    }
    
    public boolean isWhispering() {
        return this == CallControlState.WHISPER;
    }

    /**
     * Gets the id of this state. The value returned is unique for 
     * each state.
     *
     * @return  The id of this state
     */
    public int getId() {
        return callStateId;
    }

    /*---------- begin XmlFrameable methods -------------*/

    /**
     * Gets the state as a <tt>CallState</tt> XML tag.
     * <p>
     * Refer to {@link cip.xml.XmlFrameable#toXml(FileWriter)},
     * for general documentation about this method.
     *
     * @param   writer The method writer to use when writing
     */
    public void toXml(FileWriter writer) {
        this.toXml(writer, false);
    }

    /**
     * Gets the state as a <tt>CallState</tt> or <tt>LineState</tt> XML tag.
     * <p>
     * Refer to {@link cip.xml.XmlFrameable#toXml(FileWriter)},
     * for general documentation about this method.
     *
     * @param   writer The method writer to use when writing
     * @param   lineState Set to <code>true</code> when dealing with a 
     *            <tt>LineState</tt> and set to <code>false</code> if 
     *            dealing with a <tt>CallState</tt>
     */
    public void toXml(FileWriter writer, boolean lineState) {
        // This is a final local so the anonymous writer below can capture it.
        final String MY_TAG = (lineState) ? "LineState" : "CallState";

        (new XmlFrameableImpl() {
            protected void printValue(FileWriter writer) {
                writer.print(CallControlState.this.toString());
            }
            
            protected void printTagName(FileWriter writer) {
                writer.print(MY_TAG);
            }
        }).toXml(writer);
    }
    /*---------- end XmlFrameable methods -------------*/

    public boolean isRingin() {
        // HOLDREVERTED and PARKREVERTED count as ringing here, alongside RINGIN.
        return (this == CallControlState.RINGIN ||
                this == CallControlState.HOLDREVERTED ||
                this == CallControlState.PARKREVERTED);
    }

    public boolean isHeld() {
        // HOLDREVERTED and PARKREVERTED do not count as held; isRingin covers them.
        return (this == CallControlState.LOCALHOLD ||
                this == CallControlState.REMOTEHOLD ||
                this == CallControlState.PARKED);
    }

	
}
