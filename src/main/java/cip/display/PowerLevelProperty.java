/*
 * An integer property for a power level, built with or without an initial level.
 */
package cip.display;

import cip.props.IntegerProperty;

/**
 * An EnergyWise power level (of the switch port or of the phone).
 */
public class PowerLevelProperty extends IntegerProperty
{
    public PowerLevelProperty(int level)
    {
        super(level);
    }

    public PowerLevelProperty()
    {
        super();
    }
}
