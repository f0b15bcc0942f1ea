package cip.comp;

/**
 * Checks the text of an input field when it is committed.
 */
public interface InputValidator {

    /**
     * @param text the text entered
     * @return true if the text is accepted
     */
    boolean validate(String text);
}
