package cip.app;

/**
 * Implemented by an application that can serve as the idle (home) application.
 */
public interface IdleAppIF {

    /**
     * @return true while the application runs as the idle application
     */
    boolean isIdleApp();
}
