/*
 * Result of a sign-in that carries no data; its constants are the error codes
 * VoicemailServer.login returns, which the proxy puts into the RetCode.
 */
package cip.vvm.ui.serverproxy;

/**
 * Sign-in of a user with extension and PIN.
 */
public class LoginCommand {
    /** Extension or PIN wrong. */
    public static final int ERROR_CODE_WRONG_CREDENTIALS = 1;
    /** Too many wrong PINs: the account is locked. */
    public static final int ERROR_CODE_ACCOUNT_LOCKED = 2;
    /** The server's data layer failed. */
    public static final int ERROR_GENERAL_DATA_LAYER = 3;
    /** No voicemail server is configured. */
    public static final int ERROR_CODE_NO_SERVER = 4;

    public String toString() {
        return "LoginCommand";
    }
}
