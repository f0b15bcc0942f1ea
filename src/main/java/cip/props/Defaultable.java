/*
 * Lets a property keep a fallback value beside its current one. Callers can test for it, copy it
 * into the value, and read or write it as binary data.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * A default value kept beside a property's value.
 */
public interface Defaultable {

    Object getDefaultValue();

    void setDefaultValue(Object value);

    boolean hasDefaultValue();

    /**
     * Sets the property's value back to the default.
     */
    boolean restoreDefaultValue();

    void readDefaultValue(DataInput in) throws EOFException, IOException;

    void writeDefaultValue(DataOutput out) throws IOException;
}
