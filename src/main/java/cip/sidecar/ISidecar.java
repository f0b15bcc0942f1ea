/*
 * Declares the aux headset service: listeners register with a device ID to receive its keys, and
 * ringing and held flags are pushed one way to the headset.
 */
package cip.sidecar;

import cip.sys.Interface;
import cip.userio.IInputListener;

/**
 * The aux port (sidecar) service: the keys of the headset docked on the aux port reach the
 * listeners registered here, and the call state goes to the headset so it can show ringing and
 * held calls. SidecarManager registers it.
 */
public interface ISidecar extends Interface
{
    /**
     * Key presses of the aux headset reach listener as input of deviceID.
     */
    public void addListener(IInputListener listener, int deviceID);

    /**
     * Undoes addListener for the same listener object and device ID.
     */
    public void removeListener(IInputListener listener, int deviceID);

    /**
     * Tells the aux headset whether a call rings and whether a call is held.
     */
    public void auxHeadsetCallState(boolean ringing, boolean held);
}
