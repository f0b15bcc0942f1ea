package cip.callagent;

/**
 * The commands the call agent gives the call-control adapter. The adapter
 * (cip.sipcc.SipCcAdapter) turns them into call-control API calls; the
 * results come back as ICallControl events.
 */
public interface CallControlListenerIF
{
    /**
     * Invokes a softkey event on a call, or on a line when call is 0.
     *
     * @param call the native call handle, 0 for none
     * @param line the line instance
     * @param label the softkey label, for tracing
     * @param skEvent the softkey event id
     */
    public void featureAction(int call, int line, String label, int skEvent);

    /**
     * Dials a number on a line: a new call goes off-hook there and the
     * digits are sent once it is, either as one block or digit by digit.
     * The result is reported to listener.
     */
    public void dial(int line, String digits, boolean enbloc, ICtiListener listener);

    /**
     * Switches do not disturb on or off; the new state comes back as a
     * device event.
     */
    public void toggleDND();

    /**
     * Calls voicemail on a line (a new call dials the line's voicemail number).
     */
    public void dialVoicemail(int line);

    /**
     * Sends one keypad digit on a call (dialing or DTMF).
     */
    public void sendDigit(int call, char digit);

    /**
     * Removes the last dialed digit of a call.
     */
    public void backspace(int call);

    /**
     * Answers an authorization request of a call.
     */
    public void authorizationResponse(int call, AuthorizationFeature response);
}
