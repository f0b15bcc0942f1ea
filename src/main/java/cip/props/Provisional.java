/*
 * Declares the calls for a pending value held beside a property's own value. A caller sets it,
 * which runs the property's validator, and later either commits it into the property or reverts
 * it.
 */
package cip.props;

/**
 * An edit-then-save value kept beside a property's value. Settings screens set it while the user
 * edits and commit or revert it when the page is saved or left.
 */
public interface Provisional {

    /**
     * Lets a caller check whether anything is pending before it calls commitProvisionalValue or
     * revertProvisionalValue.
     */
    boolean hasProvisionalValue();

    /**
     * @return the provisional value, or null when none is set
     */
    Object getProvisionalValue();

    /**
     * @return false when the property's validator refused the value
     */
    boolean setProvisionalValue(Object value);

    /**
     * As setProvisionalValue(value), but the validator is told of the accepted value only when
     * notify is true.
     */
    boolean setProvisionalValue(Object value, boolean notify);

    /**
     * Makes the provisional value the property's value and commits it.
     */
    boolean commitProvisionalValue();

    void revertProvisionalValue();
}
