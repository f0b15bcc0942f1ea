/*
 * Holds the date template as this property's own serialized state, and keeps the time zone and the
 * clock offset in separate stored properties. The zone is read back from
 * device.settings.config.timezone and is used only if it is a platform zone id; otherwise the host
 * default zone applies. setTime never changes the host clock. Instead it stores the signed
 * difference between the requested time and now as a long property, creating that property on
 * first use. Only the template passes through readAttributes and writeAttributes.
 */
package cip.cfg;

import cip.props.LongProperty;
import cip.props.Property;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;
import java.util.TimeZone;

/**
 * The phone's date and time settings (device.config.timedate): the date template and the time
 * zone, and the setting of the time. The phone cannot set the host clock, so setTime keeps the
 * difference to it in device.settings.config.timeshift.
 */
public class TimeDateProperty extends Property {

    private static final String TIME_ZONE = "device.settings.config.timezone";
    private static final String TIME_SHIFT = "device.settings.config.timeshift";

    private String dateTemplate = "M/D/Y";

    public TimeDateProperty() {
    }

    /**
     * @return the zone named by device.settings.config.timezone, the host's when it names none
     */
    public TimeZone getCurrentTimeZone() {
        // A missing property and a blank value both fall through to the host default, and the trim
        // lets a value padded with spaces still match a zone id.
        String id = Property.propertyExists(TIME_ZONE)
            ? Property.getProperty(TIME_ZONE).toString().trim() : "";
        if (id.length() > 0) {
            // getKnownTimeZones maps every id to itself, so this lookup only filters out unknown
            // names, which TimeZone.getTimeZone would otherwise silently turn into GMT.
            String known = (String) getKnownTimeZones().get(id);
            if (known != null) {
                return TimeZone.getTimeZone(known);
            }
        }
        return TimeZone.getDefault();
    }

    /**
     * Sets the time zone (a name getKnownTimeZones knows) in device.settings.config.timezone.
     */
    public void setTimeZone(String zone) {
        // null is stored as the empty string, which getCurrentTimeZone reads as "use the host
        // zone". This commits directly and does not call setPropertyChanged, unlike the date
        // template.
        cip.props.PropertyHelper.commitStringProperty(TIME_ZONE, zone == null ? "" : zone);
    }

    /**
     * @return every time zone id the platform knows, mapped to itself
     */
    public Hashtable getKnownTimeZones() {
        Hashtable zones = new Hashtable();
        String[] ids = TimeZone.getAvailableIDs();
        for (int i = 0; i < ids.length; i++) {
            zones.put(ids[i], ids[i]);
        }
        return zones;
    }

    /**
     * Sets the date template (for example "M/D/Y"); a trailing "A" (12-hour marker) is part of
     * the time format, not of the date, and is not expected here.
     */
    public void setDateTemplateWithoutTZ(String template) {
        // A null template is ignored, and setting the same template again reports no change.
        if (template != null && !template.equals(dateTemplate)) {
            dateTemplate = template;
            setPropertyChanged();
        }
    }

    public String getDateTemplate() {
        return dateTemplate;
    }

    /**
     * Sets the phone's time, in milliseconds since 1970.
     */
    public void setTime(long msecs) {
        // Example: with the host clock at 1,000,000 and msecs at 1,060,000, the shift is 60,000,
        // one minute ahead; a time in the past gives a negative shift.
        long shift = msecs - System.currentTimeMillis();
        if (SystemManager.getPropertyManager().propertyExists(TIME_SHIFT)) {
            // An existing entry under this name must be a LongProperty, or the cast throws
            // ClassCastException.
            LongProperty p = (LongProperty) SystemManager.getPropertyManager().getProperty(TIME_SHIFT);
            p.setValue(shift);
            p.commit();
        } else {
            SystemManager.getPropertyManager().addProperty(new LongProperty(shift), TIME_SHIFT, true);
        }
    }

    public void readAttributes(DataInput in) throws IOException {
        // Reads exactly the one UTF string that writeAttributes writes, so the two methods must
        // change together.
        dateTemplate = in.readUTF();
    }

    public void writeAttributes(DataOutput out) throws IOException {
        out.writeUTF(dateTemplate);
    }

    public String toString() {
        return dateTemplate + " " + getCurrentTimeZone().getID();
    }
}
