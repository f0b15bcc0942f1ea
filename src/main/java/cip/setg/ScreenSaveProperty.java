/*
 * Keeps the display power save schedule as four text fields and one flag, changed through
 * setValues or its text form and serialized field by field. fromString splits the text that
 * toString builds and hands the pieces to setValues, which trims them and marks the property
 * changed only when some field differs. readAttributes and writeAttributes must keep the same
 * field order, since the stream carries no field names.
 */
package cip.setg;

import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The display power save schedule from the configuration (device.settings.powersave): when the
 * display turns on (onTime, "HH:MM") and for how long (onDuration, "HH:MM"), the idle time after
 * which it turns off outside that period (displayIdleTimeout, "HH:MM"), the days it stays off
 * (daysDisplayNotActive, day numbers 1-7 separated by commas) and whether an incoming call turns
 * it on.
 */
public final class ScreenSaveProperty extends Property {

    private static final int PROPERTY_VERSION = 1;

    /**
     * The strings start empty rather than null, so the equals comparisons in setValues work and
     * writeUTF is never handed null.
     */
    private String onDuration = "";
    private String onTime = "";
    private String displayIdleTimeout = "";
    private String daysDisplayNotActive = "";
    private boolean displayOnWhenIncomingCall;

    public ScreenSaveProperty() {
    }

    /**
     * Sets the whole schedule and marks the property changed when it differs; the caller commits.
     */
    public void setValues(String onDuration, String onTime, String displayIdleTimeout,
                          String daysDisplayNotActive, boolean displayOnWhenIncomingCall) {
        String newOnDuration = text(onDuration);
        String newOnTime = text(onTime);
        String newIdle = text(displayIdleTimeout);
        String newDays = text(daysDisplayNotActive);
        // Comparing before assigning keeps setPropertyChanged from firing when the same schedule
        // is set again, for example when the current toString text is parsed back.
        if (!newOnDuration.equals(this.onDuration) || !newOnTime.equals(this.onTime)
            || !newIdle.equals(this.displayIdleTimeout) || !newDays.equals(this.daysDisplayNotActive)
            || displayOnWhenIncomingCall != this.displayOnWhenIncomingCall) {
            this.onDuration = newOnDuration;
            this.onTime = newOnTime;
            this.displayIdleTimeout = newIdle;
            this.daysDisplayNotActive = newDays;
            this.displayOnWhenIncomingCall = displayOnWhenIncomingCall;
            setPropertyChanged();
        }
    }

    private static String text(String s) {
        // Null becomes empty and surrounding whitespace is dropped, so " 08:00 " and "08:00"
        // compare equal.
        return (s == null) ? "" : s.trim();
    }

    public void readAttributes(DataInput in) throws IOException {
        onDuration = in.readUTF();
        onTime = in.readUTF();
        displayIdleTimeout = in.readUTF();
        daysDisplayNotActive = in.readUTF();
        displayOnWhenIncomingCall = in.readBoolean();
    }

    public void writeAttributes(DataOutput out) throws IOException {
        out.writeUTF(onDuration);
        out.writeUTF(onTime);
        out.writeUTF(displayIdleTimeout);
        out.writeUTF(daysDisplayNotActive);
        out.writeBoolean(displayOnWhenIncomingCall);
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    /**
     * Accepts the toString form: onDuration;onTime;displayIdleTimeout;days;true|false.
     */
    public void fromString(String s) throws PropertyFormatException {
        // The -1 limit keeps trailing empty fields, so "01:00;08:00;00:10;6,7;" still gives five
        // fields, the last one empty. Commas in the days list are safe because only ';' splits.
        // Null gives zero fields and so the exception. In the fifth field, any text other than
        // "true" means false.
        String[] f = (s == null) ? new String[0] : s.split(";", -1);
        if (f.length != 5) {
            throw new PropertyFormatException("expected 5 fields separated by ';'");
        }
        setValues(f[0], f[1], f[2], f[3], f[4].trim().equals("true"));
    }

    public String toString() {
        return onDuration + ";" + onTime + ";" + displayIdleTimeout + ";" + daysDisplayNotActive + ";"
            + displayOnWhenIncomingCall;
    }
}
