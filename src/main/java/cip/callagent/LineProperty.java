/*
 * Keeps one line's LineFeature in a property named after the line instance, so listeners can
 * follow the line's configuration. getInstance creates the property on first use and returns the
 * registered object after that; isPlar only looks the property up and never creates it. The
 * setters either replace the whole feature or change the current one in place, then call
 * setPropertyChanged; none of them commits. Serialization carries only the DN and the label, so
 * position, line type and the fully qualified DN are whatever the constructor or the last
 * setLineFeature left.
 */
package cip.callagent;

import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The line property "device.callagent.lines.N": the LineFeature of line N as
 * the call agent last set it. It is not stored; the call agent creates it
 * when call control configures the line, and its listeners hear of every
 * change of the line.
 */
public final class LineProperty extends Property
{
    public static final String PROPERTY_PREFIX = "device.callagent.lines.";

    /**
     * Session line filters besides the line instances (1..n): no line
     * (inactive), the idle sessions, and the line a new call is made on.
     */
    public static final int NEWCALL_LINE = -2;
    /**
     * The idle-session and new-call filters are negative so they can never clash with a real line
     * instance, which starts at LINE1.
     */
    public static final int LINE_IDLESESSION = -1;
    public static final int LINE_INACTIVE = 0;
    public static final int LINE1 = 1;

    private final int instance;
    private LineFeature lineFeature;
    private boolean plar = false;

    public LineProperty(int instance)
    {
        // The property's value is the boxed line instance, not the DN.
        super(new Integer(instance));
        this.instance = instance;
        this.lineFeature = new LineFeature(instance, instance - 1, ILine.NORMAL_LINE, "", "", "");
    }

    public static String createPropertyName(int instance)
    {
        return PROPERTY_PREFIX + instance;
    }

    /**
     * @return the property of the line, created (empty) when there is none yet
     */
    public static synchronized LineProperty getInstance(int instance)
    {
        // The class lock makes the check and the add one step, so two threads asking for the same
        // new line cannot both register a property; the returned object is whatever the property
        // manager holds under the name.
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        String name = createPropertyName(instance);
        if (!pm.propertyExists(name)) {
            pm.addProperty(new LineProperty(instance), name, false);
        }
        return (LineProperty) pm.getProperty(name);
    }

    /**
     * @return true when the line is a PLAR line: going off-hook on it dials
     *   its configured number at once
     */
    public static boolean isPlar(int instance)
    {
        String name = createPropertyName(instance);
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        // An unconfigured line reads as not PLAR, and no property is created for it, unlike
        // getInstance.
        return pm.propertyExists(name) && ((LineProperty) pm.getProperty(name)).plar;
    }

    void setLineFeature(LineFeature feature)
    {
        // Replaces the feature object, so a LineFeature fetched earlier through getLineFeature no
        // longer tracks this property.
        lineFeature = feature;
        setPropertyChanged();
    }

    public LineFeature getLineFeature() { return lineFeature; }
    public int getInstance() { return instance; }
    public int getPosition() { return lineFeature.getPosition(); }
    public int getLineType() { return lineFeature.getLineType(); }
    public String getDn() { return lineFeature.getDn(); }
    public String getFullyQualifiedDn() { return lineFeature.getFullyQualifiedDn(); }
    public String getLabel() { return lineFeature.getLabel(); }

    public void setDn(String dn)
    {
        // Changes the current LineFeature in place, so callers holding getLineFeature()'s result
        // see the new DN as well.
        lineFeature.setDn(dn);
        setPropertyChanged();
    }

    public void setLabel(String label)
    {
        lineFeature.setLabel(label);
        setPropertyChanged();
    }

    public void readAttributes(DataInput in) throws IOException
    {
        // Reads in the same order writeAttributes writes, DN then label; the two methods must
        // change together.
        lineFeature.setDn(in.readUTF());
        lineFeature.setLabel(in.readUTF());
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeUTF(lineFeature.getDn());
        out.writeUTF(lineFeature.getLabel());
    }

    public String toString()
    {
        // The text form is the DN alone, empty until one is set.
        return lineFeature.getDn();
    }
}
