/*
 * Keeps only a started flag for the hands-free link. start, stop, pause and close set it without
 * any native call, and start and pause always return 0.
 */
package cip.sessionmgr.impl.msprovider;

import cip.sessionmgr.impl.SessionImpl;

/**
 * The audio link to a mobile phone used as a hands-free unit: while
 * started, the mobile's call audio runs through the phone.
 */
public class HFUSession extends SessionImpl
{
    private boolean started = false;

    public int start()
    {
        started = true;
        return 0;
    }

    public void stop()
    {
        started = false;
    }

    public int pause()
    {
        stop();
        return 0;
    }

    protected void onClose()
    {
        started = false;
    }
}
