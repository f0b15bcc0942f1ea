/*
 * Keeps a table of the calls that are currently connected, fed by call state changes, alongside a
 * fixed guard level given at construction. After dispose the table is emptied and every later
 * state change is ignored, so the guard stays inactive.
 */
package cip.msui;

import cip.callagent.CallControlState;
import cip.callagent.CallHandle;
import cip.props.BooleanProperty;
import cip.props.PropertyManagerServices;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;

import java.util.Hashtable;

/**
 * The noise alert guard: while a call is connected and the noise alert
 * setting (device.settings.mediamanager.noisealert) is on, the microphone
 * level above the guard level is to be reported to the user. It follows the
 * call states the media manager sees.
 */
class MicVolGuard
{
    private final MediaControl mediaControl;
    private final MessageQueueManager queueManager;
    private final int level;
    /**
     * Holds a call handle only while the last new state reported for it was CONNECTED; any other
     * state removes it.
     */
    private final Hashtable connectedCalls = new Hashtable();
    private boolean disposed = false;

    MicVolGuard(MediaControl mediaControl, MessageQueueManager queueManager, int level)
    {
        this.mediaControl = mediaControl;
        this.queueManager = queueManager;
        this.level = level;
    }

    /**
     * @param currentCallState the call's state before the change
     * @param newCallState the call's new state
     */
    void callState(CallControlState currentCallState, CallControlState newCallState, CallHandle handle)
    {
        // Hashtable rejects null keys, so a null handle is dropped here.
        if (disposed || handle == null) {
            return;
        }
        if (newCallState == CallControlState.CONNECTED) {
            connectedCalls.put(handle, newCallState);
        } else {
            connectedCalls.remove(handle);
        }
    }

    int getLevel()
    {
        return level;
    }

    void dispose()
    {
        disposed = true;
        connectedCalls.clear();
    }
}
