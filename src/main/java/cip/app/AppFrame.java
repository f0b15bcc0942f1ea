/*
 * Acts as the application frame's notifier. It forwards softkey events to an AppFrameSoftkeyBar,
 * sends timer callbacks through a queue-manager proxy to the listener stored in each timer, and
 * shows toasts through the nested singleton SLNotificationService. The constructor only stores the
 * queue manager. initialize() must run before the timer or softkey methods, because it builds the
 * proxy and the softkey bar, and dispose() tears both down. One static toast field is shared by
 * every AppFrame and by the service: startToastNotification sets it, the service's stop methods
 * clear it, and the toast getters read it.
 */
package cip.app;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.alert.Alert;
import cip.callui.Header;
import cip.logger.Level;
import cip.notif.SLNotification;
import cip.prefs.BrightnessProperty;
import cip.prefs.ContrastProperty;
import cip.props.AppearanceProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.qt.QtProvider;
import cip.sys.ITimerListener;
import cip.sys.MessageQueueManager;
import cip.sys.Timer;
import cip.userio.ISoftKeyListener;

import java.util.Vector;

public final class AppFrame implements
        INotifier, ITimerListener, FireboxSoftkeyListener, IPropertyListener {
    private MessageQueueManager queueManager;

    /**
     * One slot per priority level, indexed 0..5 to match the clamped result of getPriority. Reads
     * and clears lock on this array itself.
     */
    private final NotificationData[] notifications = new NotificationData[6];

    /**
     * Created in initialize() and removed again in dispose(), so dispose() depends on initialize()
     * having run first.
     */
    private ITimerListener.Proxy timerListenerProxy;

    AppFrame(MessageQueueManager queueManager) {
        this.queueManager = queueManager;
    }

    private AppFrameSoftkeyBar softkeyBar;

    /**
     * Static, so the current toast is shared across all AppFrame instances and the nested service.
     * Null means no toast is showing, and each toast getter checks for that first.
     */
    private static IToast toast;

    /**
     * Registers each of the three device properties only when it is absent, so a value already
     * present is kept. A PropertyException is traced at error level and the remaining steps still
     * run.
     */
    void initialize() {

        /*
         * Create proxy for timerFired call back
         */
        timerListenerProxy = (ITimerListener.Proxy) queueManager.createProxy(
                new ITimerListener.Dispatcher(this),
                ITimerListener.FAMILY);

        if (!Property.propertyExists("device.settings.appearance")) {
            try {
                Property.addProperty("device.settings.appearance", new AppearanceProperty(), true);
            } catch (PropertyException e) {
                if (TraceDefaults.checkLevel(Level.ERROR))
                    TraceDefaults.traceInterface.printStackTrace(e);
            }
        }

        if (!Property.propertyExists("device.preferences.brightnessproperty")) {
            try {
                Property.addProperty("device.preferences.brightnessproperty",
                						new BrightnessProperty(BrightnessProperty.DEFAULT_VALUE), true);
            } catch (PropertyException e) {
                if (TraceDefaults.checkLevel(Level.ERROR))
                    TraceDefaults.traceInterface.printStackTrace(e);
            }
        }

        if (!Property.propertyExists("device.preferences.contrastproperty")) {
            try {
                Property.addProperty("device.preferences.contrastproperty", new ContrastProperty(5), true);
            } catch (PropertyException e) {
                if (TraceDefaults.checkLevel(Level.ERROR))
                    TraceDefaults.traceInterface.printStackTrace(e);
            }
        }
        // Created last. Until then, getSoftKeyBar returns null and the softkey forwarding methods
        // cannot be used.
        softkeyBar = new AppFrameSoftkeyBar(this);
    }

    public void dispose() {
        softkeyBar.dispose();
        queueManager.removeProxy(this.timerListenerProxy);
    }

    /*
     * (non-Javadoc)
     * 
     * @see cip.sys.ITimerListener#timerFired(cip.sys.Timer)
     */
    public void timerFired(Timer timer) {
        ((ITimerListener)timer.getUserData()).timerFired(timer);
    }

    /*
     * (non-Javadoc)
     * 
     * @see cip.sys.ITimerListener#timerCanceled(cip.sys.Timer)
     */
    public void timerCanceled(Timer timer) {
        ((ITimerListener)timer.getUserData()).timerCanceled(timer);
    }

    public MessageQueueManager getQueueManager() {
        return queueManager;
    }

    public AppFrameSoftkeyBar getSoftKeyBar() {
        return softkeyBar;
    }

    int getNumSoftkeys() {
        return softkeyBar.getNumSoftkeys();
    }

    public void softkeyChanged(FireboxSoftkey softkey) {
        softkeyBar.softkeyChanged(softkey);
    }

    public void softkeyInvoked(FireboxSoftkey softkey) {
        softkeyBar.softkeyInvoked(softkey);
    }

    void softkeySetChanged(FireboxSoftkey [] softkeys) {
        softkeyBar.softkeySetChanged(softkeys);
    }

    private ISoftKeyListener theSoftKeyListener;
    void addSoftkeyListener(ISoftKeyListener theSoftKeyListener) {
        this.theSoftKeyListener = theSoftKeyListener;
    }
    void showSoftkeyBar(boolean show) {
        // Requires addSoftkeyListener to have been called first, since the listener field starts
        // unset.
        this.theSoftKeyListener.showSoftkeyBar(show);
    }

    public void startNotification(Notification notification) {
    }

    /**
     * Shows a type 0 notification as a toast when a positive duration is given.
     */
    public void startNotification(Notification notification, long duration) {
        // Only type 0 with a positive duration becomes a toast. Other types, or a zero or negative
        // duration, are silently ignored.
        if(notification.getType() == 0 && duration > 0) {
            startToastNotification(new SLNotification(notification, (int)duration));
        }
    }

    public void cancelNotification(Notification notification) {
        // The -1 duration only fills the wrapper. hideToastNotification then passes a null time to
        // the service, which stops it only if its type is 1.
        SLNotification sl = new SLNotification(notification, -1);
        hideToastNotification(sl);
    }

    public Notification[] getNotifications() {
        // Builds a fresh array of the same length, so callers cannot alter the slots. Empty levels
        // come back as null.
        synchronized (notifications) {
            Notification[] ret = new Notification[notifications.length];
            for (int level = notifications.length; --level >= 0;) {
                if (notifications[level] != null) {
                    ret[level] = notifications[level].notification;
                }
            }

            return ret;
        }
    }

    public String getPromptText() {
        return "";
    }

    public String getNotifyText() {
        return "";
    }

    /**
     * The "data" that this notifier associates with the notification.
     */
    final class NotificationData implements ITimerListener {
        final Notification notification;
        Timer timer;

        NotificationData(Notification notification) {
            this.notification = notification;
            notification.setNotifierData(this);
        }

        /**
         * Called when the timer has expired.
         */
        public void timerFired(Timer timer) {
            // Expiry removes the notification from its priority slot, locking the slot array like
            // the other slot accesses.
            synchronized (notifications) {
                removeNotification(this);
            }

        }

        /*
         * (non-Javadoc)
         * 
         * @see cip.sys.ITimerListener#timerCanceled(cip.sys.Timer)
         */
        public void timerCanceled(Timer timer) {
        }

        /**
         * Call this when the notification is being driven off the display
         * or no longer worthy of notice.
         */
        void dispose() {
            // Cancels only a running timer, so a timer that has already fired or been cancelled is
            // left alone.
            if (timer != null && timer.getIsRunning()) {
                timer.cancel();
                timer = null;
            }
            notification.setNotifierData(null);
        }
    }

    /**
     * Remove a notification.
     * notificationData.dispose() will be called.
     * @param notificationData the identification of the notification to remove.
     */
    private void removeNotification(NotificationData notificationData) {
        // Disposes first, then clears the slot only if it still holds this same data. A newer
        // notification that has since taken the level is not dropped.
        Notification nf = notificationData.notification;
        notificationData.dispose();
        int level = getPriority(nf);
        synchronized (notifications) {
            if (notificationData.equals(notifications[level])) {
                notifications[level] = null;
            }
        }
    }

    /**
     * Determine the level that a notification will be shown at.
     * @param nf the notification in question
     * @return the notification priority, clamped to the range 0..5.
     */
    private static int getPriority(Notification nf) {
        // Clamps the raw priority into the array's index range: 7 becomes 5, -2 becomes 0, and 3
        // stays 3.
        int priority = nf.getPriority();
        return priority > 5 ?
                5 :
                    priority < 0 ? 0 : priority;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    private void setBackgroundImage() {
        ((AppearanceProperty) Property.getProperty("device.settings.appearance")).commit();
    }
    private Header header = null;

    public final void propertyChanged(Property property) {
    }

    public final void propertyAdded(Property property) {
    }

    public final void propertyRemoved(Property property) {
    }

    /**
     * Initialised when the class loads, so every frame talks to the same service instance.
     */
    private static SLNotificationService notificationService = SLNotificationService.getInstance();


    @Override
    public void startToastNotification(IToast toast) {
        // A previous toast whose display duration is 5000 ms or less is left for the service to
        // replace. For example, 3000 ms is not hidden first, but 8000 ms is.
        if (AppFrame.toast != null) {
            boolean dismiss = true;

            if (((SLNotification)AppFrame.toast).getDisplayDuration() <= 5*1000) {
                dismiss = false;
            }
            if (dismiss) {
                hideToastNotification(AppFrame.toast);
            }
        }

        SLNotification sl = (SLNotification) toast;
        // The new toast becomes the shared current toast before the service shows it.
        AppFrame.toast = toast;
        notificationService.startToastNotification(sl);

    }

    @Override
    public void hideToastNotification(IToast toast) {
        SLNotification sl = (SLNotification) toast;
        // Passes a null time, so the service stops this toast only when it is type 1. The
        // wrapper's own hideToast() runs afterwards in every case.
        notificationService.hideToastNotification(sl, null);
        sl.hideToast();
    }

    @Override
    public void hideToastNotification() {

    }

    @Override
    public void startAlertNotification(Alert alert) {
    }

    @Override
    public void hideAlertNotification() {
    }

    @Override
    public boolean isAlertOn() {
        return false;
    }

    @Override
    public boolean isToastOn() {
        if (toast == null) {
            return false;
        }
        // Once the service has cleared the shared toast this returns false, without asking any
        // SLNotification.
        return ((SLNotification) toast).isToastOn();
    }

    @Override
    public int getAlertType() {
           return 0;
    }

    @Override
    public int getToastType() {
        if (toast == null) {
            return 0;
        }
        return ((SLNotification)toast).getType();
    }

    @Override
    public String getAlertTitle() {
        return null;

    }

    @Override
    public String getToastTitle() {
        if (toast == null) {
            return null;
        }

        return ((SLNotification)toast).getPrimaryMsg();
    }

    @Override
    public String[] getAlertContent() {
        return null;
    }

    @Override
    public String[] getToastContent() {
        if (toast == null) {
            return null;
        }
        SLNotification sl = (SLNotification)toast;
        // Wraps the single secondary message as the whole content array.
        return new String[] {sl.getSecondaryMsg()};
    }

    public void updateToast(IToast toast) {

    }
    public void clearToastByText(String toastName) {
        // Matches the current toast's primary message exactly, using case-sensitive equals.
        if (toast != null && ((SLNotification)toast).getPrimaryMsg().equals(toastName)) {
            hideToastNotification(toast);
        }
    }

    public boolean isUnprovisioned() {
        return false;
    }

    public void setUnprovisioned(boolean provision) {
    }

    public void hideToastNotification(IToast toast, Long time) {
        SLNotification sl = null;
        // Hides a non-null toast locally first. The service is then told about it even when toast
        // is null, which lets a timed request stop the current transient toast.
        if (toast != null) {
            sl = (SLNotification) toast;
            sl.hideToast();
        }
        notificationService.hideToastNotification(sl, time);
    }

    public static class SLNotificationService {
        /**
         * Id and start time of the most recent transient, meaning non-type-2, toast. Both are -1
         * when none is recorded.
         */
        private int currentTransientNotificationId = -1;
        private long currentTransientNotificationTime = -1;
        private Vector listeners = new Vector(3);
        private static SLNotificationService _service = null;
        private SLNotificationService() {
        }

        /**
         * Creates the instance on the first call, and every later call returns that same object.
         */
        public static SLNotificationService getInstance()  {
            if (_service == null) {
                _service = new SLNotificationService();
            }
            return _service;
        }

        public void startToastNotification(final SLNotification notification) {
            // Type 2 (contextual) toasts skip recording the transient id and time, so time-based
            // cancellation compares against whatever transient start time is still recorded.
            if (notification.getType() == 2) {
                contextualRunnable(notification);
            }
            else {
                transientRunnable(notification);
            }
        }

        public void hideToastNotification(final SLNotification notification, Long time) {
            cancelRunnable(notification, time);
        }

        private void cancelRunnable(SLNotification notification, Long time) {
            // With no notification, a null time always stops the current transient toast. A given
            // time stops it only if it is later than the recorded start, for example start 1000
            // and time 1500 stops, but time 900 does not.
            if (notification == null) {
                if (time == null) {
                    stopNotification(currentTransientNotificationId, 2);
                }
                else {
                    if (time > this.currentTransientNotificationTime)
                        stopNotification(currentTransientNotificationId, 2);
                }
            }
            else if (notification.getType() == 1) {
                stopNotification(notification, 1);
            }
        }


        public void startNotification(SLNotification notification) {
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug("Appframe", "ALERT StartNotification", "");
            // Sends the toast as JSON to the Qt layer, then tells each subscriber that a toast
            // became active.
            QtProvider.startToast(notification.makeNotificationJson()) ;
            for (int i = 0; i < listeners.size(); i++) {
                ((IToastActivityListener)listeners.get(i)).toastActivity(true);
            }
            // When the accessibility service is enabled, the primary message is also spoken.
            if (VF_Service.isEnabled()) {
                VF_Service.vf_doTTS(new String [] {notification.getPrimaryMsg()}, 0, 0, 2, new VF_Params());
            }
        }


        /**
         * Tells subscribers that toast activity ended, resets the transient markers, and clears
         * the shared toast, so the frame's getters then report no toast.
         */
        public void stopNotification(SLNotification notification, int type) {
            int id = -1;
            int type1 = -1;
            if (notification != null) {
                id = notification.getNotificationId();
                type1 = notification.getType();
            }

            for (int i = 0; i < listeners.size(); i++) {
                ((IToastActivityListener)listeners.get(i)).toastActivity(false);
            }
            currentTransientNotificationId = -1;
            currentTransientNotificationTime = -1;
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug("Appframe", "ALERT stopNotification", "");
            toast = null;

        }

        /**
         * Same reset as the overload above, reached from the null-notification cancel path.
         */
        public void stopNotification(int id, int type) {
            for (int i = 0; i < listeners.size(); i++) {
                ((IToastActivityListener)listeners.get(i)).toastActivity(false);
            }

            currentTransientNotificationId = -1;
            currentTransientNotificationTime = -1;
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug("Appframe", "ALERT stopNotification", "");
            toast = null;
        }

        private void transientRunnable(final SLNotification notification) {
            // Records when and which transient toast started. cancelRunnable uses these values to
            // decide whether a timed hide request is current.
            currentTransientNotificationTime = System.currentTimeMillis();
            currentTransientNotificationId = notification.getNotificationId();
            startNotification(notification);
        }

        private void contextualRunnable(final SLNotification notification) {
            startNotification(notification);
        }

        public void subscribe(IToastActivityListener listener) {
            // The listener is kept in a plain Vector, so subscribing the same listener twice gives
            // it two calls per event. remove() drops one occurrence.
            listeners.add(listener);
        }

        public void unsubscribe(IToastActivityListener listener) {
            listeners.remove(listener);
        }
    }

}
