/*
 * Integer property holding a report state code from 0 to 9 under one fixed registry name. setState
 * creates the registry entry on first use, range-checks the code, then sets and commits it with
 * notification. getState reads the code back, and toString(int, boolean) maps it to a fixed label.
 */
package cip.prt;

import cip.props.IntegerProperty;
import cip.props.Property;

/**
 * The progress of a problem report, device.settings.config.prt.state: 0 idle, 1 collecting,
 * 2 collecting failed, 3 collected, 4 uploading, 5 upload failed, 6 uploaded, 7 debug shell
 * busy, 8 nothing to show, 9 the result was shown.
 */
public class PRTStateProperty extends IntegerProperty {
    public static final String NAME = "device.settings.config.prt.state";

    public PRTStateProperty() {
        super(0);
    }

    /**
     * This constructor does no range check; only setValue enforces 0 to 9.
     */
    public PRTStateProperty(int state) {
        super(state);
    }

    public boolean setValue(int state) {
        // An out-of-range code is refused before the base setter runs, so setValue(10) returns
        // false and leaves the value unchanged.
        if (state < 0 || state > 9) {
            return false;
        }
        return super.setValue(state);
    }

    /**
     * The state; 0 while the property does not exist.
     */
    public static int getState() {
        if (!Property.propertyExists(NAME)) {
            return 0;
        }
        return ((IntegerProperty) Property.getProperty(NAME)).getValue();
    }

    /**
     * The state as text for logs and the web page. No phrase names these states, so localized
     * gives the same text.
     */
    public static String toString(int state, boolean localized) {
        switch (state) {
            case 0: return "IDLE";
            case 1: return "COLLECTING";
            case 2: return "COLLECTING_FAILED";
            case 3: return "COLLECTED";
            case 4: return "UPLOADING";
            case 5: return "UPLOAD_FAILED";
            case 6: return "UPLOADED";
            case 7: return "DEBUGSH_BUSY";
            case 8: return "NO_DIALOG";
            case 9: return "REPORTED";
            // For example, 12 comes out as "UNKNOWN(12)".
            default: return "UNKNOWN(" + state + ")";
        }
    }

    public String toString() {
        return toString(getValue(), false);
    }

    /**
     * Sets and commits the state, creating the property on first use. Listeners hear every
     * commit, so setting the same state again notifies them again.
     */
    public static synchronized boolean setState(int state) {
        // The class lock makes the exists-then-add pair atomic between setState callers, so two
        // threads cannot both add the property.
        if (!Property.propertyExists(NAME)) {
            Property.addProperty(NAME, new PRTStateProperty(0), false);
        }
        PRTStateProperty p = (PRTStateProperty) Property.getProperty(NAME);
        // A refused code returns false before any commit, so listeners hear nothing.
        if (!p.setValue(state)) {
            return false;
        }
        return p.commitPropertyAndNotify();
    }
}
