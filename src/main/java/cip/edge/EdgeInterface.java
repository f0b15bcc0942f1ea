/*
 * Lists the calls Edge forwards to the application that shows the remote-access login. Edge checks
 * that an implementation is registered before each call, so an implementation only receives calls
 * while it is set through Edge.setEdgeInterface.
 */
package cip.edge;

/**
 * What Edge asks of the application that shows the remote-access login (EdgeApp).
 */
public interface EdgeInterface {
    /** Opens the login for the current mode. */
    void openEdgeApp();

    /** Opens the choice between on-premises and activation-code onboarding. */
    void openOnboardSelection();

    /** Opens the migration service (device.settings.config.migrationserviceurl). */
    void sendMigrationUrl();

    /** Asks the TFTP server to drop its cached trust list for the phone. */
    void sendClearProxyTftpCacheUrl();

    /** The edge state changed (see EdgeStateProperty). */
    void updateEdgeState(int edgeState);

    /** Shows a toast: 0 error, 1 connecting. */
    void startEdgeToast(int toastType);

    /** Closes the login application. */
    void closeApp();

    /** The gateway reported a problem: 1 token refresh failed, others gateway error codes. */
    void notify(int reason);

    /**
     * EdgeUtilities.isPreservedInHuron uses this answer to decide whether the onboarding window is
     * kept open in Huron mode.
     */
    boolean isLoginWindowRunning();

    boolean isLoginWindowShowing();
}
