/*
 * Boolean flag stored in the global property registry under a fixed name. cancelled reports false
 * until it is registered; cancel registers it with false on first use and then sets the requested
 * value.
 */
package cip.localcontacts;

import cip.props.BooleanProperty;
import cip.props.Property;

public final class CancelProperty extends BooleanProperty
{
        public static final String NAME = "device.settings.softkey.cancel";

        public CancelProperty(boolean initValue)
        {
                super(initValue);
        }

        public static boolean cancelled()
        {
                if (Property.propertyExists(NAME))
                {
                        return ((CancelProperty)Property.getProperty(NAME)).getValue();
                }
                return false;
        }

        public static void cancel(boolean value)
        {
                if (!Property.propertyExists(NAME))
                {
                        Property.addProperty(NAME, new CancelProperty(false), false);
                }
                // Checked again so that setValue runs only if the registration above took effect.
                if (Property.propertyExists(NAME))
                {
                        ((CancelProperty)Property.getProperty(NAME)).setValue(value);
                }
        }
}
