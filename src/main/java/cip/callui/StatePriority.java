/*
 * Integer constants ranking call states so a conflict can be resolved when lines hold calls in
 * different states. Logical states use 0 to 7 with -1 for unregistered, the _ENH set is a separate
 * scale from 0 to 9, and other device states start at 20. The two logical scales reuse the same
 * values, so a value only means something together with its scale.
 */
package cip.callui;

/**
 * StatePriority contains the priorities used 
 * to resolve conflicts when lines have calls 
 * in different states. 
 */
public class StatePriority {


    // Unregistered
    public static final int STATE_UNREGISTERED = -1;
    // logical device states
        public static final int STATE_WHISPER = 0;
        public static final int STATE_ALERTING = 1;
    public static final int STATE_CALL_PRESERVED = 2;
        public static final int STATE_LOCALHOLD = 3;
        public static final int STATE_REMOTEHOLD = 4; 
        public static final int STATE_LOCALINUSE = 5;
        public static final int STATE_VIDEOINUSE = 6;
        public static final int STATE_REMOTEINUSE = 7;
    
     // ENH PRIORITIES
        public static final int STATE_WHISPER_ENH = 0;
        /**
         * The _ENH scale orders states differently: progressing sits between whisper and alerting,
         * and local hold comes after local and video in-use.
         */
        public static final int STATE_PROGRESSING_ENH = 1;
        public static final int STATE_ALERTING_ENH = 2;
        public static final int STATE_LOCALINUSE_ENH = 3;
        public static final int STATE_VIDEOINUSE_ENH = 4;
        public static final int STATE_LOCALHOLD_ENH = 5;	
        public static final int STATE_REMOTEINUSE_ENH = 6;	
        public static final int STATE_REMOTECONNECTED_ENH = 7;	
        public static final int STATE_REMOTEHOLD_ENH = 8;
        public static final int STATE_PARKED_ENH = 9;

    
        // other device states
        public static final int STATE_ONHOOK = 20;
        /**
         * Device states from 20 to 25 lie above both logical scales, so they never share a value
         * with a logical state.
         */
        public static final int STATE_CALLFWDALL = 21;
        public static final int STATE_ALL_CALL_PARKED = 22;
        public static final int STATE_VOICEMAIL = 23;
        public static final int STATE_MISSEDCALL = 24;
        public static final int STATE_ROTATE = 25;
}
