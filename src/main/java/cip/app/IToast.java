package cip.app;

/**
 * A toast shown by the INotifier service.
 */
public interface IToast {

    /**
     * @return true while the toast has not been hidden
     */
    boolean isToastOn();

    /**
     * Marks the toast as hidden.
     */
    void hideToast();
}
