package cip.alert;

/**
 * An alert handed to the INotifier service.
 */
public abstract class Alert {
}
