package cip.app;

/**
 * Told when a toast starts or stops being shown.
 */
public interface IToastActivityListener {

    /**
     * @param active true when a toast starts, false when it stops
     */
    void toastActivity(boolean active);
}
