/*
 * Marks a text that does not parse as the property's type, with an optional message.
 */
package cip.props;

/**
 * Thrown by fromString when a text is not a value of the property's type.
 */
public class PropertyFormatException extends PropertyException {

    public PropertyFormatException() {
        super();
    }

    public PropertyFormatException(String message) {
        super(message);
    }
}
