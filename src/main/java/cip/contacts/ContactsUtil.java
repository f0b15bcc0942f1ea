package cip.contacts;

import cip.accessories.TraceDefaults;
import cip.logger.Level;
import cip.props.NativePropertyManager;

/**
 * Holds a collection of static functions used throughout the Contacts application.
 */
public class ContactsUtil {
    /**
     * Check if the current calling UI is the new Spark Calling UI.
     */
    public static boolean isNewSparkCallUI() {
        // True only when the native property "newsparkcall" reads as a non-zero integer.
        return hasProperty("newsparkcall");
    }


    /**
     * Check a native property for a non-zero integer value to determine if the property
     * is set to true.
     *
     * @param property the name of the property to lookup.
     * @returns <code>true</code> if the property exists and it is
     *          a non-zero integer type, otherwise <code>false</code>.
     */
    private static boolean hasProperty(String property) {
        int value;
        try {
            // A failed lookup is logged as a warning and gives false, so GetPropFailedException
            // never leaves this method.
            value = NativePropertyManager.getIntProperty(property);
        } catch (NativePropertyManager.GetPropFailedException e) {
            TraceDefaults.traceInterface.warn("Could not retrieve property", "?",
                                             "\n");
            return false;
        }
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug("hasProperty", "?",
                                             "\n");
        }
        // Any non-zero value, negative included, counts as enabled.
        if (value != 0) {
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(property + " is enabled", "?",
                                                 "\n");
            }
            return true;
        }
        return false;
    }
}
