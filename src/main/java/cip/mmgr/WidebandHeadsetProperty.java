/*
 * A BooleanProperty whose only addition is a default value of false.
 */
package cip.mmgr;

import cip.props.BooleanProperty;

/**
 * The user's choice of wideband audio on the analog headset
 * ("device.settings.mediamanager.widebandheadset"); off until chosen.
 */
public class WidebandHeadsetProperty extends BooleanProperty
{
    public WidebandHeadsetProperty()
    {
        super(false);
    }
}
