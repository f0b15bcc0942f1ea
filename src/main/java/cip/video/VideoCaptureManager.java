/*
 * Module that implements the capture-session service and publishes its state. onPreload() makes
 * sure the state property exists, builds a queued proxy whose Dispatcher calls back into this
 * object, and registers the service. getInterface() hands out that proxy, so callers' requests run
 * later on this module's queue. Each request moves device.video.capturestate through a small state
 * machine and commits the property so the display can react.
 */
package cip.video;

import cip.props.IntegerProperty;
import cip.props.Property;
import cip.qt.QtProvider;
import cip.sessionmgr.api.ISessionListener;
import cip.sys.Interface;
import cip.sys.Module;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Module "videocapture": provides the IVideoListener service, the camera capture session of the
 * self view. The calls arrive on this module's queue. The state of the session is kept in
 * device.video.capturestate (0 none, 1 created, 2 started, 3 paused), which the video display
 * follows; the GUI's video library is initialised with the first session.
 */
public class VideoCaptureManager extends Module implements IVideoListener
{
    public static final String CAPTURE_STATE = "device.video.capturestate";

    public static final int STATE_NONE = 0;
    public static final int STATE_CREATED = 1;
    public static final int STATE_STARTED = 2;
    public static final int STATE_PAUSED = 3;

    private IVideoListener.Proxy videoProxy;

    /**
     * Guards QtProvider.videoInitialize() so it runs once per module instance, on the first
     * create.
     */
    private boolean videoInitialized = false;

    /**
     * Registered session listeners, kept without duplicates; the trace in setCaptureState()
     * reports how many there are.
     */
    private final List listeners = new ArrayList();

    protected boolean onPreload()
    {
        boolean ok = super.onPreload();
        if (ok)
        {
            if (!Property.propertyExists(CAPTURE_STATE))
            {
                SystemManager.getPropertyManager().addProperty(new IntegerProperty(STATE_NONE), CAPTURE_STATE, false);
            }
            // The proxy is created before the service is registered, so getInterface() has one to
            // hand out.
            videoProxy = (IVideoListener.Proxy) getQueueManager().createProxy(new IVideoListener.Dispatcher(this),
                IVideoListener.FAMILY);
            SystemManager.registerService(IVideoListener.class, this);
        }
        return ok;
    }

    protected void onUnload()
    {
        // The service is withdrawn before the module unloads, so no further caller is handed the
        // proxy.
        SystemManager.unregisterService(IVideoListener.class);
        super.onUnload();
    }

    public Interface getInterface(Class theClass)
    {
        if (theClass.equals(IVideoListener.class))
        {
            return videoProxy;
        }
        return super.getInterface(theClass);
    }

    /**
     * Writes and commits on every call, even when the value does not change, such as a close while
     * the state is already NONE.
     */
    private void setCaptureState(int state)
    {
        IntegerProperty prop = (IntegerProperty) Property.getProperty(CAPTURE_STATE);
        prop.setValue(state);
        prop.commit();
        TraceDefaults.debug("VideoCaptureManager", "setState", "capture state " + state + ", listeners "
            + listeners.size());
    }

    private int getCaptureState()
    {
        return ((IntegerProperty) Property.getProperty(CAPTURE_STATE)).getValue();
    }

    public void createCaptureSession()
    {
        if (!videoInitialized)
        {
            QtProvider.videoInitialize();
            videoInitialized = true;
        }
        // A second create while the state is CREATED, STARTED or PAUSED leaves the state alone.
        if (getCaptureState() == STATE_NONE)
        {
            setCaptureState(STATE_CREATED);
        }
    }

    public void startCaptureSession()
    {
        // Starts from CREATED or resumes from PAUSED; with no session (NONE) nothing happens, and
        // STARTED is simply written again.
        if (getCaptureState() != STATE_NONE)
        {
            setCaptureState(STATE_STARTED);
        }
    }

    public void pauseCaptureSession()
    {
        // Only a started session pauses; CREATED, PAUSED and NONE stay as they are.
        if (getCaptureState() == STATE_STARTED)
        {
            setCaptureState(STATE_PAUSED);
        }
    }

    public void closeCaptureSession()
    {
        // Close always returns to NONE from any state; videoInitialized stays true, so a later
        // create skips initialisation.
        setCaptureState(STATE_NONE);
    }

    public void addListener(ISessionListener listener)
    {
        if (listener != null && !listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(ISessionListener listener)
    {
        listeners.remove(listener);
    }
}
