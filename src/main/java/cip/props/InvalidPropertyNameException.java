package cip.props;

/**
 * Thrown when a name is not a valid dotted property name.
 */
public class InvalidPropertyNameException extends PropertyException {

    public InvalidPropertyNameException() {
        super();
    }

    public InvalidPropertyNameException(String name) {
        super(name);
    }
}
