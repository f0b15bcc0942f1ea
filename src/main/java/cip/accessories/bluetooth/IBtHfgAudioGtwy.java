package cip.accessories.bluetooth;

import cip.callagent.CallControlState;
import cip.callagent.CallHandle;
import cip.sys.Interface;

/**
 * The phone as audio gateway of a Bluetooth headset (hands-free profile): the media manager tells
 * it each call state and mute change, and it passes them on to the connected headset. The service
 * is registered by BtHfgEventManager.
 */
public interface IBtHfgAudioGtwy extends Interface
{
    /**
     * A call changed from previousCallState to currentCallState.
     */
    public void callState(CallControlState currentCallState, CallControlState previousCallState, CallHandle handle);

    /**
     * The phone muted or unmuted; the headset takes the same state.
     */
    public void muteState(boolean mute);

    /**
     * The phone wants to mute or unmute; the headset is asked and its answer comes back as a mute
     * event, upon which the phone applies it.
     */
    public void desireMute(boolean mute);
}
