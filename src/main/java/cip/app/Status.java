/*
 * Mutable holder for one line of status text.
 */
package cip.app;

/**
 * A status text of an application, made by its environment.
 */
public class Status {

    private String text;

    public Status(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * @param text the new text; null clears the status
     */
    public void setText(String text) {
        this.text = text;
    }

    public String toString() {
        // A cleared status prints as Status(null).
        return "Status(" + text + ")";
    }
}
