/*
 * A module that delegates its queue sizing, preload, load and unload to the EW object it owns, and
 * in turn serves EW through IEW. It lowers the raising application, shows and hides toasts through
 * the INotifier service, and reports touch and display URI support.
 */
package cip.display;

import cip.app.Application;
import cip.app.ApplicationManager;
import cip.app.INotifier;
import cip.cfg.DeviceInputCapabilities;
import cip.notif.SLNotification;
import cip.sys.Module;
import cip.sys.Service;
import cip.sys.SystemManager;

/**
 * Module that hosts EW, the power saving and display on/off logic: EW runs on this module's queue,
 * preloads and loads with it, and shows its toasts through the notifier.
 */
public class DisplayManager extends Module implements IEW
{
    /**
     * Created in the constructor with this module as its host, before any life-cycle call.
     */
    private final EW ew;

    /**
     * Looked up lazily; it stays null while the notifier service is not available.
     */
    private INotifier notifier = null;

    /**
     * The toast last started, kept so that stopToast can hide it.
     */
    private SLNotification toast = null;

    public DisplayManager()
    {
        ew = new EW(this);
    }

    /**
     * The queue is sized and prioritised as EW asks.
     */
    protected int getQueuePriority()
    {
        return ew.getQueuePriority();
    }

    protected int getInitialQueueLength()
    {
        return ew.getInitialQueueLength();
    }

    protected boolean onPreload()
    {
        // EW gets the queue manager and its preload only when the module's own preload succeeded.
        boolean ok = super.onPreload();
        if (ok)
        {
            ew.setQueueManager(getQueueManager());
            ew.onPreload();
        }
        return ok;
    }

    protected boolean onLoad()
    {
        boolean ok = super.onLoad();
        if (ok)
        {
            // Load succeeds only if both the module and EW load.
            ok = ew.ewAppLoad();
        }
        return ok;
    }

    protected void onUnload()
    {
        // EW unloads before the module's own unload.
        ew.ewAppUnload();
        super.onUnload();
    }

    /**
     * Looks up the notifier the toasts go through.
     */
    public void initUIComponents()
    {
        Service service = SystemManager.getService(INotifier.class);
        if (service != null)
        {
            notifier = (INotifier) service.getInterface(INotifier.class);
        }
    }

    public void lowerApp()
    {
        // Nothing happens when there is no application manager or no application is raising.
        ApplicationManager manager = SystemManager.getApplicationManager();
        if (manager != null)
        {
            Application app = manager.getApplicationRaising();
            if (app != null)
            {
                manager.lower(app);
            }
        }
    }

    public synchronized void startToast(String message, int timeout)
    {
        if (notifier == null)
        {
            // A toast request retries the lookup; if the service is still missing, the toast is
            // dropped silently.
            initUIComponents();
        }
        if (notifier != null)
        {
            toast = new SLNotification(1, timeout, message, "", 2);
            notifier.startToastNotification(toast);
        }
    }

    public synchronized void stopToast()
    {
        // Only the toast last started can be hidden, and a second stop does nothing because the
        // reference is cleared.
        if (notifier != null && toast != null)
        {
            notifier.hideToastNotification(toast);
            toast = null;
        }
    }

    public boolean supportsDisplayUri()
    {
        return true;
    }

    public boolean supportsTouch()
    {
        return DeviceInputCapabilities.supportsTouch();
    }
}
