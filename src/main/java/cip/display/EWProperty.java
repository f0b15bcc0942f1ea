/*
 * Holds the five EnergyWise power save settings and keeps the property's persistent value equal to
 * their text form. setValues and fromString go through toString, readAttributes and
 * writeAttributes store the fields in binary, and fromString parses the text that toString
 * produces.
 */
package cip.display;

import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * device.settings.energywise.configuration: the EnergyWise power save plus settings of the
 * configuration (VendorConfig): the days it is on, power on and off times (HH:MM), the idle
 * timeout before powering off, and whether an audible alert warns before.
 */
public class EWProperty extends Property
{
    public static final String PROPERTY_NAME = "device.settings.energywise.configuration";

    /**
     * These strings are never null: setValues replaces null with "" and readUTF never returns
     * null.
     */
    private String days = "";
    private String powerOnTime = "";
    private String powerOffTime = "";
    private int powerOffIdleTimeout = 0;
    private boolean audibleAlert = false;

    public EWProperty()
    {
        super("");
    }

    /**
     * Takes the five settings; the property is marked changed when any differs.
     */
    public void setValues(String days, String powerOnTime, String powerOffTime, int powerOffIdleTimeout,
                          boolean audibleAlert)
    {
        this.days = (days == null) ? "" : days;
        this.powerOnTime = (powerOnTime == null) ? "" : powerOnTime;
        this.powerOffTime = (powerOffTime == null) ? "" : powerOffTime;
        this.powerOffIdleTimeout = powerOffIdleTimeout;
        this.audibleAlert = audibleAlert;
        // The persistent value is the text from toString, so fromString can read it back.
        setPersistentValue(toString());
    }

    public void readAttributes(DataInput in) throws IOException
    {
        days = in.readUTF();
        powerOnTime = in.readUTF();
        powerOffTime = in.readUTF();
        powerOffIdleTimeout = in.readInt();
        audibleAlert = in.readBoolean();
        // The text form is rebuilt from the fields just read, so the persistent value and the
        // fields agree.
        setPersistentValue(toString(), false);
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        // The write order must match readAttributes field for field: three UTF strings, an int,
        // then a boolean.
        out.writeUTF(days);
        out.writeUTF(powerOnTime);
        out.writeUTF(powerOffTime);
        out.writeInt(powerOffIdleTimeout);
        out.writeBoolean(audibleAlert);
    }

    /**
     * "days;on;off;idle;alert", the form toString gives.
     */
    public void fromString(String v) throws PropertyFormatException
    {
        // The -1 limit keeps trailing empty parts, so "d;07:00;19:00;60;" splits into five parts
        // with an empty last one, which reads as false. Null gives no parts and fails the count.
        String[] parts = (v == null) ? new String[0] : v.split(";", -1);
        if (parts.length != 5)
        {
            throw new PropertyFormatException("invalid EnergyWise configuration \"" + v + "\"");
        }
        try
        {
            // Only the timeout is trimmed, and only the exact text "true" turns the alert on:
            // "TRUE" or " true" give false.
            setValues(parts[0], parts[1], parts[2], Integer.parseInt(parts[3].trim()), "true".equals(parts[4]));
        }
        catch (NumberFormatException e)
        {
            // A timeout that is not a number, such as "1x", is reported as a format error instead
            // of a NumberFormatException.
            throw new PropertyFormatException("invalid idle timeout \"" + parts[3] + "\"");
        }
    }

    public String toString()
    {
        return days + ";" + powerOnTime + ";" + powerOffTime + ";" + powerOffIdleTimeout + ";" + audibleAlert;
    }
}
