package cip.app;

/**
 * The data of an application that can be launched as the idle application.
 */
public interface IdleAppDataIF extends ApplicationDataIF {
}
