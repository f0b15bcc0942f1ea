/*
 * Gives the property store's exceptions one unchecked base type, built with or without a message.
 */
package cip.props;

/**
 * The base of the property store's exceptions. It is unchecked, so lookups of properties that
 * must exist need no try.
 */
public class PropertyException extends RuntimeException {

    public PropertyException() {
        super();
    }

    public PropertyException(String message) {
        super(message);
    }
}
