/*
 * Lists the operations of the notification service: starting and cancelling notifications;
 * showing, updating and hiding toasts; showing and hiding an alert; and reading back what is
 * shown, plus a provisioning flag. Only the signatures are here.
 */
package cip.app;

import cip.alert.Alert;
import cip.sys.Interface;

/**
 * The notification service, served by the AppFrame: toasts, HUDs,
 * notifications and alerts.
 */
public interface INotifier extends Interface {

    void startNotification(Notification notification);

    void startNotification(Notification notification, long duration);

    void cancelNotification(Notification notification);

    Notification[] getNotifications();

    String getPromptText();

    String getNotifyText();

    void startToastNotification(IToast toast);

    void hideToastNotification(IToast toast);

    void hideToastNotification();

    /**
     * Overload that takes a boxed time; what the time means is left to the implementation.
     */
    void hideToastNotification(IToast toast, Long time);

    void updateToast(IToast toast);

    void clearToastByText(String toastName);

    void startAlertNotification(Alert alert);

    void hideAlertNotification();

    boolean isAlertOn();

    boolean isToastOn();

    int getAlertType();

    int getToastType();

    String getAlertTitle();

    String getToastTitle();

    String[] getAlertContent();

    String[] getToastContent();

    boolean isUnprovisioned();

    void setUnprovisioned(boolean provision);
}
