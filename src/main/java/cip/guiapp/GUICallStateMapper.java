/*
 * Turns a call control state id into one of the GUI's line states. Several call states share a
 * line state, for example both DIALING and OFFHOOK show as off-hook. An id that is not a known
 * state gives LINE_STATE_UNKNOWN.
 */
package cip.guiapp;

import cip.callagent.CallControlState;

/**
 * Maps the state of a call (the id of its CallControlState) to the state the GUI shows for the
 * call (GUIStatusConstants.LINE_STATE_xxx).
 */
public final class GUICallStateMapper {

    private GUICallStateMapper() {
    }

    /**
     * @param callState the id of the call's CallControlState
     * @return the GUI's state of the call; LINE_STATE_UNKNOWN for an unknown id
     */
    public static int mapState(final int callState) {
        // getState is relied on to answer for any id, so the result is used without a null check.
        final CallControlState state = CallControlState.getState(callState);
        // This identity check separates a real INACTIVE id from the fallback. Without it an
        // unknown id such as one past the last state would be shown as on-hook instead of unknown.
        if (state.getId() != callState) {
            // getState answers INACTIVE for every unknown id
            return GUIStatusConstants.LINE_STATE_UNKNOWN;
        }
        // States are matched by reference, so each branch catches only the shared CallControlState
        // instances.
        if (state == CallControlState.INACTIVE) {
            return GUIStatusConstants.LINE_STATE_ONHOOK;
        } else if (state == CallControlState.OFFHOOK || state == CallControlState.DIALING) {
            return GUIStatusConstants.LINE_STATE_OFFHOOK;
        } else if (state == CallControlState.PROCEEDING || state == CallControlState.RINGOUT) {
            return GUIStatusConstants.LINE_STATE_PROGRESS;
        } else if (state == CallControlState.RINGIN || state == CallControlState.PARKREVERTED
                   || state == CallControlState.HOLDREVERTED) {
            return GUIStatusConstants.LINE_STATE_ALERTING;
        } else if (state == CallControlState.CONNECTED) {
            return GUIStatusConstants.LINE_STATE_CONNECTED;
        } else if (state == CallControlState.LOCALHOLD) {
            return GUIStatusConstants.LINE_STATE_HOLD;
        } else if (state == CallControlState.REMOTEHOLD) {
            return GUIStatusConstants.LINE_STATE_REMOTE_HOLD;
        } else if (state == CallControlState.REMOTECONNECTED || state == CallControlState.REMOTEINUSE
                   || state == CallControlState.CLAIMED) {
            return GUIStatusConstants.LINE_STATE_REMOTE_INUSE;
        } else if (state == CallControlState.WHISPER) {
            return GUIStatusConstants.LINE_STATE_INTERCOM_WHISPER;
        } else if (state == CallControlState.PARKED) {
            return GUIStatusConstants.LINE_STATE_PARKED_HOLD;
        }
        // A known state with no branch above, for example one added later to CallControlState,
        // also ends here.
        return GUIStatusConstants.LINE_STATE_UNKNOWN;
    }
}
