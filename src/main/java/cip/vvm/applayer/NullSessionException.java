/*
 * A checked exception whose no-argument form carries the text "no session", while the other form
 * takes the caller's text.
 */
package cip.vvm.applayer;

/**
 * Thrown when something needs the server session and no user is signed in.
 */
public class NullSessionException extends Exception {
    public NullSessionException() {
        super("no session");
    }

    public NullSessionException(String message) {
        super(message);
    }
}
