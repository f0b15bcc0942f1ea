package cip.sipcc;

import cip.app.KeypadKey;
import cip.callagent.Call;
import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallHandle;
import cip.callagent.CallInfo;
import cip.callagent.ICallControl;
import cip.callagent.ICtiListener;
import cip.callagent.LineProperty;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneDirection;
import cip.props.BooleanProperty;
import cip.srvc.DialUri;
import cip.sys.ITimerListener;
import cip.sys.MessageQueueManager;
import cip.sys.MethodCanceledException;
import cip.sys.SystemManager;
import cip.sys.Timer;

/** The Dialer sends the digits of a dial string through the
 * CCAPI and plays them through the MediaManager.  Dialer has several
 * states it can be in: IDLE, OFFHOOK_WAIT, DTMF_ON, DTMF_OFF and PAUSE_ON.
 * startDialer moves the Dialer from the IDLE state to the OFFHOOK_WAIT
 * state.  Once the call reports OFFHOOK or CONNECTED, the Dialer
 * transitions to its DTMF_OFF state.  In this state each timer
 * expiry sends the next digit (a DTMF burst through the MediaManager
 * and the digit through the CCAPI) and moves to the DTMF_ON state.
 * When the DTMF_ON timer expires the tone is stopped and the Dialer
 * goes back to the DTMF_OFF state.  This cycle continues until the
 * end of the digits to send.  Any time a comma is detected, the Dialer
 * transitions to the PAUSE_ON state.  When in this state, the only
 * thing that happens is a timer.  After this timer expires, the state
 * is set back to DTMF_OFF and processing continues in this same
 * manner.
 */
public final class Dialer
    implements ITimerListener
{
    /**
     * Each sent digit costs DIGIT_ON_TIME plus DIGIT_OFF_TIME, which is 120 ms. Each comma adds
     * PAUSE_ON_TIME. For example, "5551234,99" takes about 9 x 120 + 1000 = 2080 ms after dialing
     * begins.
     */
    private static final int OFFHOOK_TIMEOUT = 3000; // ms
    /**
     * Delay before the first digit when the call reports CONNECTED. An OFFHOOK report uses a fixed
     * 50 ms instead.
     */
    private static final int PRE_DIAL_TIMEOUT = 200; // ms
    private static final int DIGIT_ON_TIME   = 60; // ms
    private static final int DIGIT_OFF_TIME  = 60; // ms
    private static final int PAUSE_ON_TIME   = 1000; // ms

    /**
     * States are plain ints 0 to 4. An expiry in IDLE or OFFHOOK_WAIT goes to timerFired's last
     * branch, which stops the dialer.
     */
    private static final int IDLE_STATE          = 0;
    private static final int OFFHOOK_WAIT_STATE  = 1;
    private static final int DTMF_ON_STATE       = 2;
    private static final int DTMF_OFF_STATE      = 3;
    private static final int PAUSE_ON_STATE      = 4;
    /**
     * Single eager instance behind a private constructor. formValidKeys also borrows it to call
     * isVisualSeparator.
     */
    private static final Dialer instance = new Dialer();

    private int state = IDLE_STATE;
    private ITimerListener.Proxy timerListener;
    private Timer theTimer;
    private String calledPartyNumber;
    private int calledPartyNumberPosition;
    private ICallControl theCallControl;
    private MessageQueueManager messageQueueManager;
    private CallHandle callHandle;
    /**
     * These two flags hold only the most recent callState report. timerFired reads them later, not
     * at the moment the report arrives.
     */
    private boolean inactiveCallState = false;
    private boolean connectedCallState = false;
    private boolean pauseUntilConnected = false;
    private boolean sipURI=false;
    private boolean dialerStarted = false;
    private ICtiListener ctiListener;
    private boolean callStateCalled = false;
    private CallHandle savedCallHandle;
    private CallControlState savedCallState;

    /**
     * These defaults are restored by stopDialer, so any new default must be changed in both
     * places.
     */
    private String externalAppId = "";
    private int useExternalAppUI = 0;
    private int audibleFeedback = 1;
    private boolean calledDialedDigit = false;
    private String finishedDialing = "DIAL";
    /**
     * Starts as ',' so that a leading comma never triggers the pause-until-connected path, which
     * needs a non-comma key before the first comma.
     */
    private char lastProcessedKey = ',';
    private KeypadKey theKey;
    private boolean isEnblocDialing = false;
    private boolean partialEnblocDialing = false;
    private boolean isDialStringFeature = false;
    /**
     * Set false only by dialString. In that mode a RINGOUT, INACTIVE or WHISPER state stops the
     * dialer at once.
     */
    private boolean dialDigitOneByOne = true;

    private Dialer()
    {
    }

    public static Dialer getInstance()
    {
        return instance;
    }

    /**
     * Determine whether the specified character is
     * a visual separator.
     *
     * @param theCharacter the character to check
     *
     * @return true if the specified character is
     * a visual separator
     */
    boolean isVisualSeparator(char theCharacter)
    {
        // A comma counts as a separator here, yet timerFired also treats it as a pause directive.
        if(theCharacter == ',')
            return true;
        else if(theCharacter == '-')
            return true;
        else if(theCharacter == '(')
            return true;
        else if(theCharacter == ')')
            return true;
        else if(theCharacter == '.')
            return true;
        else if(theCharacter == ' ')
            return true;
        else
            return false;
    }
//
//BEGIN FRIENDS
//
    /**
     * Determine if this call is to be treated a SIP URI
     *
     * @param aNumber, an ASCII string version of the possible number
     *
     * @return true if this call is a SIP URI
     */
    boolean isSipURI(String aNumber)
    {
        // A null number is never a URI.
        if (aNumber == null) {
            return false;
        }
        else {
            // One character that is neither a keypad key nor a separator makes the whole string a
            // URI. An empty string returns false.
            for (int i = 0; i < aNumber.length(); i++)
                if (KeypadKey.getKey(aNumber.charAt(i)) == null
                        && this.isVisualSeparator(aNumber.charAt(i)) == false)
                    return true;

            return false;
        }
    }

    /** Start the Dialer.
     *
     * @param inDigits The digits to send to the Switch.
     * @param aCtiListener callback to UI on status of this operation
     */
    void startDialer(String inDigits, ICtiListener aCtiListener, final ICallControl theDirector)
    {
        // inDigits must not be null, because the length trace below dereferences it. Call
        // setEnblocDialing before this method, since partial enbloc mode is decided here. The
        // dialer begins in OFFHOOK_WAIT with a one-shot 3000 ms timeout. If callState already
        // arrived, its saved state is replayed at the end of this method.
        calledPartyNumber = inDigits;
        calledPartyNumberPosition = 0;
        sipURI = this.isSipURI(inDigits);
        ctiListener = aCtiListener;
        theCallControl = theDirector;
        state = OFFHOOK_WAIT_STATE;
        this.pauseUntilConnected = false;
        theTimer.setInterval(OFFHOOK_TIMEOUT, 1);
        dialerStarted = true;

        TraceDefaults.debug(getClass().getName(), "startDialer", "calledPartyNumber length: "+inDigits.length());

        // check extended dial info.  may either be a sip uri (if fully
        // uri dial is used in the digit plan), or appended to the very
        // end of the digits.
        int i = this.calledPartyNumber.indexOf((int)':');
        // With a colon present, the input is parsed as "Dial:" plus the input. If that parse
        // fails, everything from the colon onward is dropped, so "5551234:x" becomes "5551234".
        if(i != -1)
        {
            String theDialInfo = "Dial:"+inDigits;
            DialUri theDialUri = new DialUri(theDialInfo);
            if(theDialUri.parseUri() == true)
            {
                TraceDefaults.debug(getClass().getName(), "startDialer", "after parseUri: getExternalAppId(): "+theDialUri.getExternalAppId()+
                                    " getUseExternalAppUI(): "+theDialUri.getUseExternalAppUI()+" getAudibleFeedback: "+theDialUri.getAudibleFeedback());
                // all we'll be supporting in the uri are external app params.
                calledPartyNumber = theDialUri.getDialSequence();
                setExternalAppInfo(theDialUri.getExternalAppId(), theDialUri.getUseExternalAppUI(), theDialUri.getAudibleFeedback());
            }
            else
            {
                calledPartyNumber = inDigits.substring(0, i);
            }
        }

        // Enbloc mode with a comma sends the part before the first comma as one block and then
        // dials the rest digit by digit.
        if(this.calledPartyNumber.indexOf((int)',') != -1
                && this.isEnblocDialing == true)
            this.partialEnblocDialing = true;

        // if the callState got called prior to startDialer.  Call it now
        if(this.callStateCalled == true)
            this.callState(this.savedCallState, this.savedCallHandle);
    }

    /**
     * startDialer must run first so that the state is already OFFHOOK_WAIT when the call state is
     * applied.
     */
    void startDialer(String inDigits, ICtiListener aCtiListener, CallControlState inState, CallHandle aCallHandle, final ICallControl theDirector)
    {
        // need to call startDialer first
        startDialer(inDigits, aCtiListener, theDirector);
        callState(inState, aCallHandle);
    }

    void dialString(String dialString, int lineIndex)
    {
        // Turns off digit-by-digit mode until stopDialer restores it.
        this.dialDigitOneByOne = false;

        Call connectedCall = CallAgent.getInstance().getConnectedCall();

        int ref = 0;

        // The connected call is reused only when it is on the requested line. Otherwise a new call
        // is created on that line.
        if(connectedCall != null && connectedCall.getCallHandle().getLineInstance() == lineIndex)
            ref = connectedCall.getCallHandle().getCallReference();
        else
            ref = NativeCCAPILineJni.CCAPILineCreateCall(lineIndex);

        // The whole string is handed to CCAPI in one call, and no timer or state change is
        // involved.
        NativeCCAPICallJni.CCAPICalloriginateCall(ref, 4, dialString);

    }

    public void setEnblocDialing()
    {
        this.isEnblocDialing = true;
    }

    public void setDialStringFeature() {
        this.isDialStringFeature = true;
    }

    public void resetCallStateCalled()
    {
        this.callStateCalled = false;
    }

    /** Stop the Dialer.  This method is called by
     * the Dialer when it has finished sending the
     * digits.
     */
    void stopDialer()
    {
        TraceDefaults.debug(this.getClass().getName(), "stopDialer", "---");

        // The listener always receives OK and INACTIVE here, whatever caused the stop.
        if(ctiListener != null)
           ctiListener.callStatus(ICtiListener.CtiResultCodes.OK, CallInfo.NULL_CALL_INFO, CallControlState.INACTIVE, "");
        // The timer is not cancelled. With theCallControl null, any pending expiry returns without
        // sending anything.
        theCallControl = null;

        externalAppId = ""; // set external app id back to it's default
        this.lastProcessedKey = ',';
        useExternalAppUI = 0;
        audibleFeedback = 1;
        calledDialedDigit = false;
        state = IDLE_STATE;
        this.isEnblocDialing = false;
        this.isDialStringFeature = false;
        this.dialDigitOneByOne = true;
        this.pauseUntilConnected = false;
        this.partialEnblocDialing = false;
    }

    /** Initialize the Dialer.
     *
     * @param theMQM The primary message queue manager.
     */
    void initialize(MessageQueueManager theMQM)
    {
        // Must run before startDialer, since theTimer is created here. Timer expiries reach this
        // class through the message-queue proxy.
        this.messageQueueManager = theMQM;
        timerListener = (ITimerListener.Proxy)
            theMQM.createProxy(new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
        theTimer = new Timer(timerListener,"Dialer.initialize");
    }

    void dispose()
    {
        // Cancel the timer before removing the proxy it posts through.
        theTimer.cancel();
        messageQueueManager.removeProxy(timerListener);
        messageQueueManager = null;
        theCallControl = null;
    }

    /** Handle the call state which came in through the
     * CCAPI.  When the call state is OFFHOOK or CONNECTED and we're
     * waiting in our OFFHOOK_WAIT_STATE, we transition to the
     * DTMF_OFF_STATE and wait a certain amount of time.
     * When this timer expires we send out our first DTMF.
     *
     * @param newCallState The current state of the call
     * @param theCallHandle A reference to the call from CCAPI
     */
    void callState(CallControlState newCallState, CallHandle theCallHandle)
    {
        // Both flags are recomputed on every report, so a later state overwrites an earlier
        // CONNECTED.
        inactiveCallState = newCallState.equals(CallControlState.INACTIVE);
        connectedCallState = newCallState.equals(CallControlState.CONNECTED);

        TraceDefaults.debug(this.getClass().getName(), "callState", "callState:" + newCallState +
                      " theCallHandle:" + theCallHandle +
                      " state:" + state +
                      " callHandle:" + callHandle);

        // for enbloc or dial string calls, call dialedDigit() as long as the timer has not done it yet
        if( (this.isEnblocDialing == true || this.isDialStringFeature == true) && (this.calledDialedDigit == false) && (theCallHandle != null) && (this.theCallControl != null))
        {
            // calledDialedDigit is not set here, so this repeats on every state report until the
            // first timer expiry sets it.
            JPlatUi.dialedDigit(theCallHandle);
        }

        // A CONNECTED report releases a pause. The next one-second poll in timerFired then resumes
        // at the saved position.
        if(this.pauseUntilConnected == true && newCallState.equals(CallControlState.CONNECTED) == true)
            this.pauseUntilConnected = false;

        if( state == OFFHOOK_WAIT_STATE )
        {
            // Needs a non-null handle, because the external app settings are pushed onto it. The
            // first expiry comes after only 50 ms.
            if (newCallState == CallControlState.OFFHOOK)
            {
                // transition to DTMF off
                state = DTMF_OFF_STATE;
                // set the requested external app info
                theCallHandle.setExternalAppInfo(externalAppId, useExternalAppUI);
                theCallHandle.setAudibleFeedback(audibleFeedback);
                // keep track of call handle in case stopDialer is
                // received asynchronously while the timer is
                // running.
                callHandle = theCallHandle;
                TraceDefaults.warn(this.getClass().getName(), "callState", "WATCH(callReference: " +
                                    callHandle.getValue());
                // we'll try to dial now, ie: number being passed was either "digit digit" or "@URI"
                theTimer.setInterval(50L);
            }
        }

        // beware of any logic that progress state from any other state like IDLE to the
        // DTMF states. This could cause problems with keypad digit paths.

        if( state == OFFHOOK_WAIT_STATE )
        {
            // The OFFHOOK block above has already left OFFHOOK_WAIT, so only one of the two
            // transitions can happen per report.
            if (newCallState.equals(CallControlState.CONNECTED))
            {
                // transition to DTMF off
                state = DTMF_OFF_STATE;
                // keep track of call handle in case stopDialer is
                // received asynchronously while the timer is
                // running.
                callHandle = theCallHandle;
                theTimer.setInterval(PRE_DIAL_TIMEOUT);
            }
        }

        // Only the latest early report is kept, and startDialer replays it.
        if(this.dialerStarted == false)
        {
            TraceDefaults.debug(this.getClass().getName(), "callState", "false==dialerStarted");
            this.savedCallHandle = theCallHandle;
            this.savedCallState = newCallState;
            this.callStateCalled = true;
        }

        // These states end the started flag and drop any saved report. Digit-by-digit dialing
        // keeps running until the timer sees INACTIVE or the end of the string.
        if((newCallState.equals(CallControlState.RINGOUT)) ||
           (newCallState.equals(CallControlState.INACTIVE)) ||
           (newCallState.equals(CallControlState.WHISPER)))
        {
            TraceDefaults.debug(this.getClass().getName(), "callState", "RINGOUT, INACTIVE or WHISPER");
            this.dialerStarted = false;

            this.callStateCalled = false;

            if(this.dialDigitOneByOne == false) {
                stopDialer();
            }
        }
    }

    public void timerFired(Timer theTimer)
    {
        // Without call control (after stopDialer or dispose), the expiry is dropped and a pending
        // offhook wait falls back to IDLE.
        if( theCallControl == null )
        {
            // no call control: abandon a pending offhook wait
                if( state == OFFHOOK_WAIT_STATE )
                    state = IDLE_STATE;
            return;
        }

        // The UI hears about dialing once per dialing run. stopDialer resets this flag.
        if(this.calledDialedDigit == false)
        {
            this.calledDialedDigit = true;
            JPlatUi.dialedDigit(callHandle);
        }


        // The end of a pause goes straight into DTMF_OFF handling, with no extra DIGIT_OFF_TIME.
        if( state == PAUSE_ON_STATE )
        {
            state = DTMF_OFF_STATE;
            timerFired(theTimer);
        }
        else if( state == DTMF_OFF_STATE )
        {
            // An INACTIVE report stops dialing before any further digit is sent.
            if( inactiveCallState )
            {
                TraceDefaults.notice(this.getClass().getName(),"timerFired", "inactiveCallState");
                stopDialer();
            }
            // all the digits sent, so we are finished
            else if( calledPartyNumberPosition ==
                calledPartyNumber.length() )
            {
                // End of the string. URIs are originated as a URI, enbloc sends the whole string
                // unless the line is PLAR, and otherwise only finishedDialing is sent. Every case
                // then stops.
                if(sipURI)
                    NativeCCAPICallJni.CCAPICalloriginateUriCall(callHandle.getValue(),
                                                4, calledPartyNumber);
                else if(this.isEnblocDialing == true)
                {
                    int thelineNumber = this.callHandle.getLineInstance();
                    if(!LineProperty.isPlar(thelineNumber))
                    {
                        theCallControl.addDialString(callHandle, calledPartyNumber);
                        NativeCCAPICallJni.CCAPICalloriginateCall(callHandle.getValue(),
                                                4, calledPartyNumber);

                        // The property is read at every use. The cast expects a BooleanProperty
                        // registered under this name.
                        BooleanProperty isToSendDC = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.useenblocdialing");
                        if(isToSendDC.getValue() == true)
                        {
                            NativeCCAPICallJni.CCAPICalldialComplete(callHandle.getValue());
                        }
                    }
                }
                else
                    NativeCCAPICallJni.CCAPICalloriginateCall(callHandle.getValue(),
                                                4, finishedDialing);
                stopDialer();
            }
            // gather up the next digit from the dial sequence
            else
            {
                // Polls once per second without moving the position, and the state stays DTMF_OFF.
                if(this.pauseUntilConnected == true)
                {
                    TraceDefaults.debug(this.getClass().getName(),"timerFired", "pauseUntilConnected...");
                    theTimer.setInterval(PAUSE_ON_TIME, 1);
                    return;
                }
                else if(!this.sipURI && this.partialEnblocDialing == true && this.calledPartyNumberPosition == 0
                        && this.calledPartyNumber.indexOf((int)',') > 0)
                {
                    // this is the very first time. send the very first piece and expect moar later
                    int ampersandLocation = this.calledPartyNumber.indexOf((int)',');
                    // For "5551234,99", the block "5551234" is sent and the position moves to 7,
                    // the comma. lastProcessedKey becomes '4', so that comma then takes the
                    // pause-until-connected path.
                    String partialEnblocNumber = calledPartyNumber.substring(0, ampersandLocation);
                    TraceDefaults.notice(this.getClass().getName(), "timerFired", "dial partialEnblocNumber");
                    theCallControl.addDialString(callHandle, partialEnblocNumber);
                    NativeCCAPICallJni.CCAPICalloriginateCall(callHandle.getValue(),
                                4, partialEnblocNumber);

                    BooleanProperty isToSendDC = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.useenblocdialing");
                    if(isToSendDC.getValue() == true)
                    {
                        NativeCCAPICallJni.CCAPICalldialComplete(callHandle.getValue());
                    }

                    this.calledPartyNumberPosition = ampersandLocation;
                    this.lastProcessedKey = calledPartyNumber.charAt(this.calledPartyNumberPosition -1);

                    // lets just call this again from now and go through the rest
                    timerFired(theTimer);
                    return;
                }

                // The position advances before the character is handled, so a skipped character is
                // never read again.
                char theChar = calledPartyNumber.charAt(calledPartyNumberPosition++);
                TraceDefaults.debug(this.getClass().getName(), "timerFired", "isEnblocDialing: "+this.isEnblocDialing+",sipURI:"+this.sipURI);
                // if we are not doing enbloc dialing then do normal processing
                if( !this.sipURI
                        && (this.isEnblocDialing == false || this.partialEnblocDialing == true))
                {
                    // The first comma after a key, while the call is not yet connected, sends
                    // finishedDialing. Dialing then holds until CONNECTED.
                    if(this.lastProcessedKey != ','
                      &&  theChar == ','
                      && this.connectedCallState == false)
                    {
                        TraceDefaults.notice(this.getClass().getName(), "timerFired", "first comma, pause until connected");
                        // since we haven't gotten into a connected state thus far
                        // send post dial characters, stop processing, and then
                        // wait until callstate becomes connected. once connected,
                        // then start up the dialer to process the raw dial sequence
                        // starting at the second pause, which should be right behind
                        // the first character, that marks the beginning of the next
                        // phoneNumber
                        this.pauseUntilConnected = true;
                        NativeCCAPICallJni.CCAPICalloriginateCall(callHandle.getValue(),
                                                4, finishedDialing);
                    }

                    // Each comma is a separate one-second pause, so ",," waits two seconds.
                    if( theChar == ',' ) // process directive to pause dialing
                    {
                        state = PAUSE_ON_STATE;
                        this.lastProcessedKey = theChar;
                        theTimer.setInterval(PAUSE_ON_TIME, 1);
                        return;
                    }
                    else
                    {
                        this.lastProcessedKey = theChar;
                        theKey = KeypadKey.getKey(theChar);
                        // Characters with no keypad key are skipped at once by recursion rather
                        // than spending a timer cycle.
                        if( theKey != null )
                        {
                            try
                            {
                                ToneDirection theToneDirection = ToneDirection.PCM_RFC2833_AUTO_SELECT;

                                // 0 selects RFC2833. Any other value keeps auto-select.
                                if(this.audibleFeedback == 0)
                                {
                                    theToneDirection = ToneDirection.RFC2833;
                                    TraceDefaults.debug(this.getClass().getName(), "timerFired", "invoking ToneDirection.RFC2833 dtmfBurst, key=" + Character.toString(theChar));
                                }
                                else
                                {
                                    TraceDefaults.debug(this.getClass().getName(), "timerFired", "invoking PCM_RFC2833_AUTO_SELECT dtmfBurst, key=" + Character.toString(theChar));
                                }

                                // Media failures are ignored so that the digit still reaches call
                                // control and CCAPI.
                                getMediaManager().dtmfBurst( theKey, theToneDirection, DIGIT_ON_TIME );
                            }
                            catch( MediaManagerException mme ) {} // intentionally ignored
                            catch( MethodCanceledException mce ) {} // intentionally ignored
                            TraceDefaults.debug(this.getClass().getName(), "timerFired", "invoking ccKeypress, key=" + Character.toString(theChar));
                            // The character is recorded with call control before it is sent to
                            // CCAPI. Then the tone runs for DIGIT_ON_TIME.
                            theCallControl.addDialCharacter(callHandle, theChar);
                            NativeCCAPICallJni.CCAPICallsendDigit( callHandle.getValue(), theChar );
                            state = DTMF_ON_STATE;
                            theTimer.setInterval(DIGIT_ON_TIME, 1);
                        }
                        else
                        {
                            // no reason to wait an extra DIGIT_ON_TIME plus
                            // a DIGIT_OFF_TIME if we're going to send one here
                            timerFired(theTimer);
                        }
                    }
                }
                else
                {
                    // its all or none.  raw dial string will get handed off to CCAPI along with
                    // enbloc mode.  for enbloc calls, we just wait for the CCAPI to send back
                    // the connected or inactive state, which will stop this processing loop
                    if(!this.sipURI
                            && this.isEnblocDialing == true
                            && this.partialEnblocDialing == false)
                        calledPartyNumber = formValidKeys(calledPartyNumber);

                    // Recursion consumes one character per call, with no timer, until the position
                    // reaches the end. For example, "555-1234" is stripped to "5551234" and then
                    // originated whole.
                    timerFired(theTimer);
                }
            }
        }
        else if( state == DTMF_ON_STATE )
        {
            try {
                // A failed tone stop is ignored, and the off period still starts.
                getMediaManager().dtmfOff();
            } catch( MediaManagerException mme ) {} // intentionally ignored
            catch( MethodCanceledException mce ) {} // intentionally ignored
            state = DTMF_OFF_STATE;
            theTimer.setInterval(DIGIT_OFF_TIME, 1);
        }
        else
        {
            TraceDefaults.debug(this.getClass().getName(),"timerFired", "just stopDialer");
            // Covers expiries in IDLE or OFFHOOK_WAIT, including the 3000 ms offhook timeout.
            stopDialer();
        }
    }

    public void timerCanceled(Timer theTimer) {}

//
//BEGIN PRIVATE
//
    /**is to indicate if number is only @A.B as uri.
    * @param digits
    * @return true if it's onlu URI
    */
   private static boolean isUri(String digits){
        // Null or empty input is never a URI.
        if(null == digits || digits.length() == 0) {
            return false;
        }
        // The '@' must come after at least one character, so "@host" returns false.
        return (digits.indexOf((int)'@') > 0) ? true:false;
    }

    /**
     * return only valid keys found in keyUp.
     * remove possible "(",")","-"
     * Do not mangle the dial we got passed if it is a but only a SIPURI
     *
     * @param inDigits, an ASCII string version of the dialed digits
     *
     * @return the valid keys founds in the dialed string.
     */
    protected static String formValidKeys(String inDigits){
        // Strings that pass isUri are returned unchanged, separators included.
        if(isUri(inDigits)){
            return inDigits;
        }
        StringBuffer validKeys = new StringBuffer();
        for(int i=0; i<inDigits.length(); i++){
            char key = inDigits.charAt(i);
            // Only the separator check uses the instance, and no dialer state is touched.
            if(!instance.isVisualSeparator(key)){
                  validKeys.append(key);
            }
        }
        return validKeys.toString();
    }

   /** Gets a reference to the MediaManager for our system.
     *
     * @return an IMediaManagerUserInput interface
     */
    private static IMediaManagerUserInput getMediaManager()
    {
        // The service is looked up on every call, not cached.
        IMediaManagerUserInput theMediaManager = (IMediaManagerUserInput)SystemManager.getService( IMediaManagerUserInput.class ).getInterface(IMediaManagerUserInput.class);
        return theMediaManager;
    }

   /** Set the external app information
     *
     * @param _externalAppId - id of external app
     * @param _useExternalAppUI - indicate whether to display UI for the external app
     * @param _audibleFeedback - indicate how to handle key pad entry.  either play audible tones and key value or just key value
     */
    void setExternalAppInfo(String _externalAppId, int _useExternalAppUI, int _audibleFeedback)
    {
        // Takes effect only if set before the OFFHOOK report, which copies the values onto the
        // call handle.
        externalAppId = _externalAppId;
        useExternalAppUI = _useExternalAppUI;
        audibleFeedback = _audibleFeedback;

        TraceDefaults.debug(this.getClass().getName(), "setExternalAppInfo", "(" + "externalAppId: "+externalAppId + ", useExternalAppUI: "+useExternalAppUI + ", audibleFeedback: "+audibleFeedback +")");
    }

    public final String getExternalAppId()
    {
        return externalAppId;
    }

    public final int getUseExternalAppUI()
    {
        return useExternalAppUI;
    }

    public final int getAudibleFeedback()
    {
        return audibleFeedback;
    }

    /**
     * Set the information on if audible feedback is provided
     */
    void setAudibleFeedbackInfo(int _audibleFeedback)
    {
        audibleFeedback = _audibleFeedback;

        TraceDefaults.debug(this.getClass().getName(), "setAudibleFeedbackInfo", "(" + "audibleFeedback: "+audibleFeedback +")");
    }

    /**
     * @param externalAppSource - source of the external app from intent parameters
     */
    void setExternalAppSource(int externalAppSource)
    {
    }

    /**
     * @param value - whether callState was called before startDialer
     */

    public void setCallStateCalled(boolean value)
    {
        // Setting this true without a saved state would make startDialer replay null values.
        TraceDefaults.debug(this.getClass().getName(), "setCallStateCalled", "called="+value);
        this.callStateCalled = value;
    }

}
