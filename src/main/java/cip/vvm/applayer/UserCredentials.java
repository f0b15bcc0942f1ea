/*
 * Holds the extension and PIN a user signs in with. Null inputs become empty strings, so neither
 * getter ever returns null, and toString shows only the extension, never the PIN.
 */
package cip.vvm.applayer;

/**
 * What a user signs in with: the extension (or alias) and the PIN.
 */
public class UserCredentials {
    private final String extension;
    private final String password;

    public UserCredentials(String extension, String password) {
        this.extension = extension == null ? "" : extension;
        this.password = password == null ? "" : password;
    }

    public String getExtension() {
        return extension;
    }

    public String getPassword() {
        return password;
    }

    public String toString() {
        return "UserCredentials[" + extension + "]";
    }
}
