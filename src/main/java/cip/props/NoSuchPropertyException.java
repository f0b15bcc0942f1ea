/*
 * Signals a lookup of a property name that is not in the store, optionally carrying that name as
 * the message.
 */
package cip.props;

/**
 * Thrown when no property has the name asked for.
 */
public class NoSuchPropertyException extends PropertyException {

    public NoSuchPropertyException() {
        super();
    }

    public NoSuchPropertyException(String name) {
        super(name);
    }
}
