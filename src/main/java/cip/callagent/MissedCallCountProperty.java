/*
 * Counts a line's missed calls together with the DN the count belongs to, with the property value
 * kept as the boxed count. setMissedCallCount changes only the count and commits without calling
 * setPropertyChanged. resetMissedCallCountForDN can rebind the DN as well, and does notify the
 * listeners. Storage holds the DN, then the count.
 */
package cip.callagent;

import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The missed call count of line N and the directory number it counts for,
 * "device.callagent.missedcalls.N". It is stored, so the count survives a
 * restart as long as the line keeps its number.
 */
public final class MissedCallCountProperty extends Property
{
    public static final String PROPERTY_PREFIX = "device.callagent.missedcalls.";

    /**
     * lineDN never holds null: it starts empty and resetMissedCallCountForDN maps null to empty.
     */
    private String lineDN = "";
    private int missedCallCount = 0;

    public MissedCallCountProperty()
    {
        super(new Integer(0));
    }

    public static String createPropertyName(int instance)
    {
        return PROPERTY_PREFIX + instance;
    }

    public static synchronized MissedCallCountProperty getInstance(int instance)
    {
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        String name = createPropertyName(instance);
        if (!pm.propertyExists(name)) {
            pm.addProperty(new MissedCallCountProperty(), name, true);
        }
        return (MissedCallCountProperty) pm.getProperty(name);
    }

    public String getLineDN()
    {
        return lineDN;
    }

    public int getMissedCallCount()
    {
        return missedCallCount;
    }

    public void setMissedCallCount(int count)
    {
        // An unchanged count writes nothing and commits nothing.
        if (count != missedCallCount) {
            missedCallCount = count;
            setPersistentValue(new Integer(count));
            commit();
        }
    }

    /**
     * Binds the property to a directory number with the count it has.
     */
    public void resetMissedCallCountForDN(int count, String dn)
    {
        // A null DN is kept as empty, so the equals below never sees null.
        String d = dn == null ? "" : dn;
        // E.g. a count of 2 on "1001" followed by reset(2, "1002") still rewrites, because the DN
        // differs; reset(2, "1001") does nothing.
        if (count != missedCallCount || !d.equals(lineDN)) {
            missedCallCount = count;
            lineDN = d;
            setPersistentValue(new Integer(count));
            setPropertyChanged();
            commit();
        }
    }

    public void readAttributes(DataInput in) throws IOException
    {
        lineDN = in.readUTF();
        missedCallCount = in.readInt();
        // The value is rebuilt from the stored count, so it matches getMissedCallCount after a
        // restart.
        setPersistentValue(new Integer(missedCallCount), false);
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeUTF(lineDN);
        out.writeInt(missedCallCount);
    }
}
