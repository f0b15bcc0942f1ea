/*
 * Keys from the native aux callbacks arrive at processAuxKey, which reaches the live module
 * through the static instance and copies the listener list under its lock before calling each
 * listener. The service is registered in onPreload, the native side is started in onLoad and the
 * service is unregistered in onUnload. Call state goes the other way, out through
 * NativeSideCarManager to the module index AuxDevice holds.
 */
package cip.sidecar;

import cip.accessories.AuxDevice;
import cip.sys.Interface;
import cip.sys.Module;
import cip.sys.SystemManager;
import cip.userio.IInputListener;
import cip.userio.KeyAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Module "sidecar": registers the ISidecar service, hands the key presses of the aux headset to
 * the listeners (CallUi) and passes the call state to the headset.
 */
public class SidecarManager extends Module implements ISidecar
{
    /**
     * Set by the constructor so the static native callback path can find the module; keys that
     * arrive while it is null are dropped.
     */
    private static SidecarManager instance = null;

    /** Registered listeners, each with the device ID it asked for. */
    private final List listeners = new ArrayList();

    public SidecarManager()
    {
        instance = this;
    }

    protected boolean onPreload()
    {
        boolean ok = super.onPreload();
        if (ok)
        {
            SystemManager.registerService(ISidecar.class, this);
        }
        return ok;
    }

    /**
     * Starts the native aux port manager, which then reports the device docked on the port.
     */
    protected boolean onLoad()
    {
        boolean ok = super.onLoad();
        if (ok)
        {
            NativeSideCarManager.init();
        }
        return ok;
    }

    protected void onUnload()
    {
        SystemManager.unregisterService(ISidecar.class);
        super.onUnload();
    }

    public Interface getInterface(Class theClass)
    {
        if (theClass.equals(ISidecar.class))
        {
            return this;
        }
        return super.getInterface(theClass);
    }

    /**
     * Duplicates are not checked, so registering the same pair twice delivers every key twice.
     */
    public void addListener(IInputListener listener, int deviceID)
    {
        synchronized (listeners)
        {
            listeners.add(new Object[] {listener, new Integer(deviceID)});
        }
    }

    public void removeListener(IInputListener listener, int deviceID)
    {
        synchronized (listeners)
        {
            // Walking backwards keeps the remaining indices valid after a removal, so every
            // matching entry is removed, duplicates included; matching is by listener identity and
            // device ID.
            for (int i = listeners.size() - 1; i >= 0; i--)
            {
                Object[] entry = (Object[]) listeners.get(i);
                if (entry[0] == listener && ((Integer) entry[1]).intValue() == deviceID)
                {
                    listeners.remove(i);
                }
            }
        }
    }

    public void auxHeadsetCallState(boolean ringing, boolean held)
    {
        NativeSideCarManager.setCallState(AuxDevice.getInstance().getModuleIndex(), ringing, held);
    }

    /**
     * Hands a key of the aux headset to every listener, as input of the device it registered for.
     */
    static void processAuxKey(int keyID, KeyAction action)
    {
        SidecarManager manager = instance;
        if (manager == null || action == null)
        {
            return;
        }
        Object[] entries;
        synchronized (manager.listeners)
        {
            // Listeners are called on a snapshot, outside the lock, so a listener that adds or
            // removes listeners from its callback does not change this loop.
            entries = manager.listeners.toArray();
        }
        for (int i = 0; i < entries.length; i++)
        {
            Object[] entry = (Object[]) entries[i];
            ((IInputListener) entry[0]).processInput(((Integer) entry[1]).intValue(), keyID, action);
        }
    }
}
