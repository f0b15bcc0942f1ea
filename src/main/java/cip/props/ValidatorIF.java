package cip.props;

/**
 * Checks a value before it becomes a property's provisional value.
 */
public interface ValidatorIF {

    /**
     * @return false to refuse the value; the validator may set the property's validate error
     */
    boolean isValid(Property p, Object value);

    /**
     * Called after a value passed isValid and was set.
     */
    void validated(Property p);
}
