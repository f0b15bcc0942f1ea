/*
 * Keeps the chosen contact number type in a globally registered property so that separate pages
 * can share it. setType creates and registers the property on first use, and getType reads it
 * back.
 */
package cip.localcontacts;

import cip.props.IntegerProperty;
import cip.props.Property;

/**
 * The kind of number (0 work, 1 home, 2 mobile) chosen for a number added to a contact, carried
 * from the number type page to the contact input page.
 */
public final class ContactNumberTypeProperty extends IntegerProperty
{
        public static final String NAME = "device.settings.localcontacts.numbertype";

        public static final int TYPE_WORK = 0;
        public static final int TYPE_HOME = 1;
        public static final int TYPE_MOBILE = 2;

        public ContactNumberTypeProperty(int initValue)
        {
                super(initValue);
        }

        /**
         * Reports TYPE_WORK while the property has not been registered.
         */
        public static int getType()
        {
                if (Property.propertyExists(NAME))
                {
                        // The cast relies on the entry under NAME being the
                        // ContactNumberTypeProperty that setType registered.
                        return ((ContactNumberTypeProperty)Property.getProperty(NAME)).getValue();
                }
                return TYPE_WORK;
        }

        /**
         * Registers the property with TYPE_WORK on first use, so the value set here is the one
         * getType() later sees.
         */
        public static void setType(int type)
        {
                if (!Property.propertyExists(NAME))
                {
                        Property.addProperty(NAME, new ContactNumberTypeProperty(TYPE_WORK), false);
                }
                // Checked again so that setValue runs only if the property is actually registered
                // after the add; any int is stored, since nothing limits it to the three TYPE_
                // values.
                if (Property.propertyExists(NAME))
                {
                        ((ContactNumberTypeProperty)Property.getProperty(NAME)).setValue(type);
                }
        }
}
