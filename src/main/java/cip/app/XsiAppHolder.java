/*
 * Exposes a running XSI application's data, whether it is active, and its environment.
 */
package cip.app;

/**
 * An application that runs an XSI (XML service) application; its data is an XsiAppData.
 */
public interface XsiAppHolder {

    ApplicationDataIF getAppData();

    boolean isActive();

    ApplicationEnvironment getEnvironment();
}
