package cip.app;

import cip.sys.Interface;
import cip.userio.KeyAction;

/**
 * The user activity service (the InputManager). Its listeners subscribe
 * through IUserActivityListener.Source.
 */
public interface IUserActivity extends Interface {

    /**
     * Reports an activity of the user to the listeners.
     * @param activityType the kind of activity (key, hook, softkey ...)
     * @param value the key code or value of the activity
     * @param action the key action
     */
    void userActivity(int activityType, int value, KeyAction action);
}
