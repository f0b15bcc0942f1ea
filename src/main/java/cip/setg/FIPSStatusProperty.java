/*
 * Holds the FIPS self-test result as an integer property with four named states and a version for
 * its stored form.
 */
package cip.setg;

import cip.props.IntegerProperty;

/**
 * The result of the FIPS self tests (device.settings.config.fipsstatus): NOT_RUN (0), RUNNING
 * (1), PASSED (2) or FAILED (3); the call screen warns on FAILED.
 */
public final class FIPSStatusProperty extends IntegerProperty {

    private static final int PROPERTY_VERSION = 1;

    public static final int NOT_RUN = 0;
    public static final int RUNNING = 1;
    public static final int PASSED = 2;
    public static final int FAILED = 3;

    public FIPSStatusProperty(int value) {
        super(value);
    }

    /**
     * A property made without a value starts at NOT_RUN (0), before any test has reported.
     */
    public FIPSStatusProperty() {
        this(NOT_RUN);
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

}
