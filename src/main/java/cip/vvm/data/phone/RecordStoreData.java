/*
 * Immutable snapshot of the last sign-in as the phone keeps it: credentials, a keep-login mode and
 * two server names. Null server names become empty strings, but the credentials may stay null.
 * isProceedToMLSScreen combines the mode with the credentials to decide whether the sign-in screen
 * can be skipped.
 */
package cip.vvm.data.phone;

import cip.vvm.applayer.UserCredentials;

/**
 * What the phone kept of the last sign-in: the credentials, whether to go straight to the message
 * list (keep me signed in), and the servers used.
 */
public class RecordStoreData {
    private final UserCredentials userCredentials;
    private final int keepLoginMode;
    private final String currentServer;
    private final String partnerServer;

    /**
     * @param keepLoginMode 2 keeps the sign-in, 1 keeps the user only, 0 keeps nothing
     */
    public RecordStoreData(UserCredentials userCredentials, int keepLoginMode, String currentServer,
            String partnerServer) {
        this.userCredentials = userCredentials;
        this.keepLoginMode = keepLoginMode;
        this.currentServer = currentServer == null ? "" : currentServer;
        this.partnerServer = partnerServer == null ? "" : partnerServer;
    }

    public UserCredentials getUserCredentials() {
        return userCredentials;
    }

    /** True when the user stays signed in and the stored credentials are complete. */
    public boolean isProceedToMLSScreen() {
        // Mode 1 never skips sign-in. With mode 2, an extension "1234" and an empty PIN, the
        // result is still false.
        return keepLoginMode == 2 && userCredentials != null
                && userCredentials.getExtension().length() != 0
                && userCredentials.getPassword().length() != 0;
    }

    public String getCurrentServer() {
        return currentServer;
    }

    public String getPartnerServer() {
        return partnerServer;
    }
}
