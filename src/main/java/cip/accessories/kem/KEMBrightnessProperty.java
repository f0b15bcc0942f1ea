/*
 * Names and holds the brightness of each key expansion module as an integer property, with the
 * module index appended to a fixed prefix so that each module has its own property.
 */
package cip.accessories.kem;

import cip.props.IntegerProperty;

/**
 * device.preferences.kem.brightness.&lt;index&gt;: the brightness the user chose for one key
 * expansion module (index counts from 0).
 */
public class KEMBrightnessProperty extends IntegerProperty
{
    private static final String PROPERTY_PREFIX = "device.preferences.kem.brightness.";

    /**
     * Starts at the given brightness; the no-argument form leaves the first value to
     * IntegerProperty.
     */
    public KEMBrightnessProperty(int value)
    {
        super(value);
    }

    public KEMBrightnessProperty()
    {
        super();
    }

    /**
     * @return the name of the property of the KEM at index, e.g. 0 gives
     *         device.preferences.kem.brightness.0
     */
    public static String createPropertyName(int index)
    {
        // The index is not checked: 12 gives device.preferences.kem.brightness.12 and -1 gives
        // device.preferences.kem.brightness.-1.
        return PROPERTY_PREFIX + index;
    }
}
