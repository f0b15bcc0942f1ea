/*
 * Abstract event-driven state machine for the audio path. A subclass supplies one handler for each
 * state and event pair named in the dispatch table. execute feeds in an event, dispatch picks the
 * handler by the current state, and the handler's return value is fed back in as the next event.
 * This repeats until a handler returns NO_EVENT or any value outside 0 to 19. Handlers change
 * curState themselves. Because dispatch rereads curState on every step, a follow-up event goes to
 * the new state's handler. The hook-processing flags and the two invoke methods are left for
 * subclasses to use.
 */
package cip.msui;

/**
 * The audio path state machine of the media manager. Its state is the audio
 * device in use: NO_AUDIO (0), ACTIVE_SPEAKER (1), ACTIVE_HEADSET (2) or
 * ACTIVE_HANDSET (3). execute(event) runs the handler of the current state
 * for the event (0 to 19, see the EVENT_ constants); the handlers are
 * provided by the media manager and set the next state themselves. An event
 * a state has no handler for is ignored.
 */
public abstract class MediaMgrSM
{
    /**
     * State values serve both as indexes into STATE_NAMES and as the outer case labels in
     * dispatch, so they must stay 0 to 3 in this order.
     */
    public static final int NO_AUDIO = 0;
    public static final int ACTIVE_SPEAKER = 1;
    public static final int ACTIVE_HEADSET = 2;
    public static final int ACTIVE_HANDSET = 3;

    /**
     * Event numbers are written as literal inner case labels in dispatch, so renumbering an event
     * means changing those literals too.
     */
    public static final int EVENT_SPEAKER = 0;
    public static final int EVENT_HEADSET = 1;
    public static final int EVENT_HANDSET_OFF_HOOK = 2;
    public static final int EVENT_HANDSET_ON_HOOK = 3;
    public static final int EVENT_SESSION_STARTED = 4;
    public static final int EVENT_SESSION_ENDED = 5;
    public static final int EVENT_VOL_UP = 6;
    public static final int EVENT_VOL_DOWN = 7;
    public static final int EVENT_MUTE = 8;
    public static final int EVENT_HEADSET_CONNECTED = 9;
    public static final int EVENT_HEADSET_DISCONNECTED = 10;
    public static final int EVENT_RTP_RX_SESSION_STARTED = 11;
    public static final int EVENT_RTP_RX_SESSION_ENDED = 12;
    public static final int EVENT_RTP_TX_SESSION_STARTED = 13;
    public static final int EVENT_RTP_TX_SESSION_ENDED = 14;
    public static final int EVENT_BT_INBAND_RING_START = 15;
    public static final int EVENT_BT_INBAND_RING_END = 16;
    public static final int EVENT_DEFAULT_HEADSET_SWITCHED = 17;
    public static final int EVENT_CMS_MUTE_NOTIFY = 18;
    /**
     * The highest event. NO_EVENT is set just above it, so execute's range check admits every
     * event and nothing else.
     */
    public static final int EVENT_BT_HFP_MUTE_CONFIRMED = 19;

    /** A handler's result when no further event follows. */
    public static final int NO_EVENT = 20;

    /**
     * The current state. There is one audio path, so the state is shared.
     */
    public static int curState = NO_AUDIO;

    /**
     * Set while an off-hook started from a key is being processed.
     */
    public boolean offHookProcessing = false;

    /**
     * Set while an on-hook started from a key is being processed; keys
     * pressed meanwhile are held back until the session ends.
     */
    protected boolean onHookProcessing = false;

    /**
     * Indexed by state number, so the order must match NO_AUDIO through ACTIVE_HANDSET.
     */
    private static final String[] STATE_NAMES = {"NoAudio", "ActiveSpeaker", "ActiveHeadset", "ActiveHandset"};

    /**
     * Turns a state number into its STATE_NAMES label.
     */
    protected static String stateToString(int state)
    {
        // Out-of-range states print as text instead of throwing: 5 gives "state 5" and -1 gives
        // "state -1".
        return (state >= 0 && state < STATE_NAMES.length) ? STATE_NAMES[state] : ("state " + state);
    }

    /**
     * Goes on-hook: invokes the on-hook switch feature.
     */
    public abstract void invokeOnHookSwitchFeature();

    /**
     * Goes off-hook: invokes the off-hook switch feature.
     */
    public abstract void invokeOffHookSwitchFeature();

    /**
     * Runs the handler of the current state for the event. A handler may
     * answer with a further event to run; NO_EVENT ends the run.
     */
    public synchronized void execute(int event)
    {
        // The lock is on this instance, so one chain of events runs at a time per machine. A
        // handler that calls execute again re-enters, because Java monitors are reentrant, and
        // runs a nested chain before its own returns.
        int next = event;
        // A handler that returns a negative number or anything from 20 up stops the loop just as
        // NO_EVENT does. A handler that keeps returning events keeps the loop running, so every
        // chain must end in NO_EVENT.
        while (next >= 0 && next < NO_EVENT) {
            // curState is read again on each pass. If a handler moves to ACTIVE_SPEAKER and
            // returns EVENT_VOL_UP, the next step runs ActiveSpeakerVolUpFunc, not the old state's
            // handler.
            next = dispatch(curState, next);
        }
    }

    private int dispatch(int state, int event)
    {
        // Cases use the numeric values of the state and EVENT_ constants. An event a state lacks
        // falls to default and returns NO_EVENT, and that is how unhandled events are ignored.
        switch (state) {
        // NO_AUDIO has no mute handler (8) and ignores 17 to 19, so a mute event with no active
        // path does nothing.
        case 0:
            switch (event) {
            case 0: return NoAudioSpeakerFunc();
            case 1: return NoAudioHeadsetFunc();
            case 2: return NoAudioHandsetOffHookFunc();
            case 3: return NoAudioHandsetOnHookFunc();
            case 4: return NoAudioSessionStartedFunc();
            case 5: return NoAudioSessionEndFunc();
            case 6: return NoAudioVolUpFunc();
            case 7: return NoAudioVolDownFunc();
            case 9: return NoAudioHeadsetConnectedFunc();
            case 10: return NoAudioHeadsetDisconnectedFunc();
            case 11: return NoAudioRTPRxSessionStartedFunc();
            case 12: return NoAudioRTPRxSessionEndedFunc();
            case 13: return NoAudioRTPTxSessionStartedFunc();
            case 14: return NoAudioRTPTxSessionEndedFunc();
            // Bluetooth in-band ring start (15) is handled only here; every active state drops it.
            case 15: return NoAudioBTInbandRingStartFunc();
            case 16: return NoAudioBTInbandRingEndFunc();
            default: return NO_EVENT;
            }
        // ACTIVE_SPEAKER handles events 0 to 14 and the CMS mute notice (18). Bluetooth ring
        // events, 17 and 19 are ignored.
        case 1:
            switch (event) {
            case 0: return ActiveSpeakerSpeakerFunc();
            case 1: return ActiveSpeakerHeadsetFunc();
            case 2: return ActiveSpeakerHandsetOffHookFunc();
            case 3: return ActiveSpeakerHandsetOnHookFunc();
            case 4: return ActiveSpeakerSessionStartedFunc();
            case 5: return ActiveSpeakerSessionEndedFunc();
            case 6: return ActiveSpeakerVolUpFunc();
            case 7: return ActiveSpeakerVolDownFunc();
            case 8: return ActiveSpeakerMuteFunc();
            case 9: return ActiveSpeakerHeadsetConnectedFunc();
            case 10: return ActiveSpeakerHeadsetDisconnectedFunc();
            case 11: return ActiveSpeakerRTPRxSessionStartedFunc();
            case 12: return ActiveSpeakerRTPRxSessionEndedFunc();
            case 13: return ActiveSpeakerRTPTxSessionStartedFunc();
            case 14: return ActiveSpeakerRTPTxSessionEndedFunc();
            case 18: return ActiveSpeakerCmsMuteNotifyFunc();
            default: return NO_EVENT;
            }
        // ACTIVE_HEADSET is the only state that handles 17 and 19, and the only active state that
        // handles Bluetooth in-band ring end (16). Ring start (15) is still ignored here.
        case 2:
            switch (event) {
            case 0: return ActiveHeadsetSpeakerFunc();
            case 1: return ActiveHeadsetHeadsetFunc();
            case 2: return ActiveHeadsetHandsetOffHookFunc();
            case 3: return ActiveHeadsetHandsetOnHookFunc();
            case 4: return ActiveHeadsetSessionStartedFunc();
            case 5: return ActiveHeadsetSessionEndedFunc();
            case 6: return ActiveHeadsetVolUpFunc();
            case 7: return ActiveHeadsetVolDownFunc();
            case 8: return ActiveHeadsetMuteFunc();
            case 9: return ActiveHeadsetHeadsetConnectedFunc();
            case 10: return ActiveHeadsetHeadsetDisconnectedFunc();
            case 11: return ActiveHeadsetRTPRxSessionStartedFunc();
            case 12: return ActiveHeadsetRTPRxSessionEndedFunc();
            case 13: return ActiveHeadsetRTPTxSessionStartedFunc();
            case 14: return ActiveHeadsetRTPTxSessionEndedFunc();
            case 16: return ActiveHeadsetBTInbandRingEndFunc();
            case 17: return ActiveHeadsetDefaultHeadsetSwitchedFunc();
            case 18: return ActiveHeadsetCmsMuteNotifyFunc();
            case 19: return ActiveHeadsetBTHfpMuteConfirmedFunc();
            default: return NO_EVENT;
            }
        // ACTIVE_HANDSET accepts the same events as ACTIVE_SPEAKER.
        case 3:
            switch (event) {
            case 0: return ActiveHandsetSpeakerFunc();
            case 1: return ActiveHandsetHeadsetFunc();
            case 2: return ActiveHandsetHandsetOffHookFunc();
            case 3: return ActiveHandsetHandsetOnHookFunc();
            case 4: return ActiveHandsetSessionStartedFunc();
            case 5: return ActiveHandsetSessionEndedFunc();
            case 6: return ActiveHandsetVolUpFunc();
            case 7: return ActiveHandsetVolDownFunc();
            case 8: return ActiveHandsetMuteFunc();
            case 9: return ActiveHandsetHeadsetConnectedFunc();
            case 10: return ActiveHandsetHeadsetDisconnectedFunc();
            case 11: return ActiveHandsetRTPRxSessionStartedFunc();
            case 12: return ActiveHandsetRTPRxSessionEndedFunc();
            case 13: return ActiveHandsetRTPTxSessionStartedFunc();
            case 14: return ActiveHandsetRTPTxSessionEndedFunc();
            case 18: return ActiveHandsetCmsMuteNotifyFunc();
            default: return NO_EVENT;
            }
        // An unknown state, for example curState set to 7 through the public field, ignores every
        // event, so execute stops after one step.
        default:
            return NO_EVENT;
        }
    }

    /**
     * NoAudio handlers, one for each event NO_AUDIO dispatches. Each must update curState when the
     * path changes and return either the next event or NO_EVENT.
     */
    protected abstract int NoAudioSpeakerFunc();
    protected abstract int NoAudioHeadsetFunc();
    protected abstract int NoAudioHandsetOffHookFunc();
    protected abstract int NoAudioHandsetOnHookFunc();
    protected abstract int NoAudioSessionStartedFunc();
    protected abstract int NoAudioSessionEndFunc();
    protected abstract int NoAudioVolUpFunc();
    protected abstract int NoAudioVolDownFunc();
    protected abstract int NoAudioHeadsetConnectedFunc();
    protected abstract int NoAudioHeadsetDisconnectedFunc();
    protected abstract int NoAudioRTPRxSessionStartedFunc();
    protected abstract int NoAudioRTPRxSessionEndedFunc();
    protected abstract int NoAudioRTPTxSessionStartedFunc();
    protected abstract int NoAudioRTPTxSessionEndedFunc();
    protected abstract int NoAudioBTInbandRingStartFunc();
    protected abstract int NoAudioBTInbandRingEndFunc();

    /**
     * ActiveSpeaker handlers, matching case 1 of dispatch.
     */
    protected abstract int ActiveSpeakerSpeakerFunc();
    protected abstract int ActiveSpeakerHeadsetFunc();
    protected abstract int ActiveSpeakerHandsetOffHookFunc();
    protected abstract int ActiveSpeakerHandsetOnHookFunc();
    protected abstract int ActiveSpeakerSessionStartedFunc();
    protected abstract int ActiveSpeakerSessionEndedFunc();
    protected abstract int ActiveSpeakerVolUpFunc();
    protected abstract int ActiveSpeakerVolDownFunc();
    protected abstract int ActiveSpeakerMuteFunc();
    protected abstract int ActiveSpeakerHeadsetConnectedFunc();
    protected abstract int ActiveSpeakerHeadsetDisconnectedFunc();
    protected abstract int ActiveSpeakerRTPRxSessionStartedFunc();
    protected abstract int ActiveSpeakerRTPRxSessionEndedFunc();
    protected abstract int ActiveSpeakerRTPTxSessionStartedFunc();
    protected abstract int ActiveSpeakerRTPTxSessionEndedFunc();
    protected abstract int ActiveSpeakerCmsMuteNotifyFunc();

    /**
     * ActiveHeadset handlers, the largest set, including the default headset switch and the
     * Bluetooth HFP mute confirmation.
     */
    protected abstract int ActiveHeadsetSpeakerFunc();
    protected abstract int ActiveHeadsetHeadsetFunc();
    protected abstract int ActiveHeadsetHandsetOffHookFunc();
    protected abstract int ActiveHeadsetHandsetOnHookFunc();
    protected abstract int ActiveHeadsetSessionStartedFunc();
    protected abstract int ActiveHeadsetSessionEndedFunc();
    protected abstract int ActiveHeadsetVolUpFunc();
    protected abstract int ActiveHeadsetVolDownFunc();
    protected abstract int ActiveHeadsetMuteFunc();
    protected abstract int ActiveHeadsetHeadsetConnectedFunc();
    protected abstract int ActiveHeadsetHeadsetDisconnectedFunc();
    protected abstract int ActiveHeadsetRTPRxSessionStartedFunc();
    protected abstract int ActiveHeadsetRTPRxSessionEndedFunc();
    protected abstract int ActiveHeadsetRTPTxSessionStartedFunc();
    protected abstract int ActiveHeadsetRTPTxSessionEndedFunc();
    protected abstract int ActiveHeadsetBTInbandRingEndFunc();
    protected abstract int ActiveHeadsetDefaultHeadsetSwitchedFunc();
    protected abstract int ActiveHeadsetCmsMuteNotifyFunc();
    protected abstract int ActiveHeadsetBTHfpMuteConfirmedFunc();

    /**
     * ActiveHandset handlers, matching case 3 of dispatch. A handler added here also needs a case
     * there, or it is never called.
     */
    protected abstract int ActiveHandsetSpeakerFunc();
    protected abstract int ActiveHandsetHeadsetFunc();
    protected abstract int ActiveHandsetHandsetOffHookFunc();
    protected abstract int ActiveHandsetHandsetOnHookFunc();
    protected abstract int ActiveHandsetSessionStartedFunc();
    protected abstract int ActiveHandsetSessionEndedFunc();
    protected abstract int ActiveHandsetVolUpFunc();
    protected abstract int ActiveHandsetVolDownFunc();
    protected abstract int ActiveHandsetMuteFunc();
    protected abstract int ActiveHandsetHeadsetConnectedFunc();
    protected abstract int ActiveHandsetHeadsetDisconnectedFunc();
    protected abstract int ActiveHandsetRTPRxSessionStartedFunc();
    protected abstract int ActiveHandsetRTPRxSessionEndedFunc();
    protected abstract int ActiveHandsetRTPTxSessionStartedFunc();
    protected abstract int ActiveHandsetRTPTxSessionEndedFunc();
    protected abstract int ActiveHandsetCmsMuteNotifyFunc();

}
