package cip.contacts;

import cip.accessories.TraceDefaults;
import cip.app.Feature;
import cip.app.NavigationFeature;
import cip.comp.SLComponentModel;
import cip.logger.Level;

/**
 * Holds the window so the input field can be checked. Navigation keys are never consumed here.
 */
public class ContactsNavigatorHandler {
    /**
     * Internal key strings
     */
    private static final String INTERNAL_KEY_SELECT = "SELECT";
    private static final String INTERNAL_KEY_UP = "UP";
    private static final String INTERNAL_KEY_DOWN = "DOWN";
    private static final String INTERNAL_KEY_LEFT = "LEFT";
    private static final String INTERNAL_KEY_RIGHT = "RIGHT";

    private SLComponentModel windowInstance;

    /**
     * Constructor method. Sets the windowInstance.
     * @param wInstance
     */
    public ContactsNavigatorHandler(SLComponentModel wInstance) {
        windowInstance = wInstance;
    }

    /**
     * Navigation keys are not handled here.
     * @param feature Feature that was sent by KATE.
     * @return always <code>false</code>, so the caller passes the
     *         feature on.
     */
    public boolean handleNavigationKey(Feature feature) {
        // Throws ClassCastException for a feature that is not a NavigationFeature. The key is read
        // and discarded.
        NavigationFeature navFeature = (NavigationFeature)feature;
        navFeature.getKey();
        // Returning false makes ContactsWindowModel pass the key on to its superclass.
        return false;
    }

    /**
     * Method for tracing.
     * @param msg message from the process method
     */
    private void debug(final String msg) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", msg);
        }
    }

    /**
     * Method to check the input value
     * @return true if input is empty
     */
    private boolean hasEmptyInputField() {
        // Only zero length counts as empty; blanks count as input.
        return (windowInstance.getInputField().getDataString().length() == 0);
    }
}
