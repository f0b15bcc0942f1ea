/*
 * Base for shown notifications: it holds type, text, priority and id, and hands out ids from one
 * counter shared by all subclasses. Only subclasses create instances, and each chooses in its
 * constructor whether to draw a new id.
 */
package cip.app;

/**
 * A notification shown to the user by the INotifier service (the AppFrame).
 * Each notification made with a new id gets the next number of a shared counter,
 * so the notifier can tell a running toast from a later one.
 */
public abstract class Notification {

    /** Counter for the notification ids handed out. */
    private static int nextNotificationId = 0;

    /** Type of the notification; the subclasses give it its meaning. */
    protected int type = 0;

    /** Id of this notification, -1 until one is set. */
    protected int notificationId = -1;

    /** Text shown for this notification. */
    protected String text = "";

    /** Display priority, clamped by the notifier to 0..5. */
    protected int priority = 0;

    /** Data the notifier keeps with this notification while it is shown. */
    private Object notifierData;

    /**
     * @param newId true to give this notification a new id; false when a
     *        subclass copies the id of another notification
     */
    protected Notification(boolean newId) {
        // With newId false the id stays -1 until the subclass sets it.
        if (newId) {
            synchronized (Notification.class) {
                // Pre-increment under the class lock, so the first id is 1 and two threads never
                // get the same one.
                notificationId = ++nextNotificationId;
            }
        }
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotifierData(Object notifierData) {
        this.notifierData = notifierData;
    }
}
