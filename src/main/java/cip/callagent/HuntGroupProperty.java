/*
 * Per-line boolean property, default false, held only as its persistent Boolean. getInstance
 * creates and registers it under the line's name on first use and returns the registered object
 * afterwards. The flag is persisted as a single boolean.
 */
package cip.callagent;

import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Whether line N shows its hunt group login status,
 * "device.callagent.huntgroup.N".
 */
public final class HuntGroupProperty extends Property
{
    public static final String PROPERTY_PREFIX = "device.callagent.huntgroup.";

    private final int lineInstance;

    public HuntGroupProperty(int lineInstance)
    {
        super(Boolean.FALSE);
        this.lineInstance = lineInstance;
    }

    public static String createPropertyName(int instance)
    {
        return PROPERTY_PREFIX + instance;
    }

    /**
     * Synchronized and static, so concurrent first calls for the same line register only one
     * property. The cast relies on the name belonging to a HuntGroupProperty.
     */
    public static synchronized HuntGroupProperty getInstance(int instance)
    {
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        String name = createPropertyName(instance);
        if (!pm.propertyExists(name)) {
            pm.addProperty(new HuntGroupProperty(instance), name, false);
        }
        return (HuntGroupProperty) pm.getProperty(name);
    }

    public int getLineInstance()
    {
        return lineInstance;
    }

    public boolean isShowHuntGroupStatus()
    {
        return ((Boolean) getPersistentValue()).booleanValue();
    }

    public void setHuntGroupStatusDisplay(boolean show)
    {
        // commit runs only when setPersistentValue returns true.
        if (setPersistentValue(Boolean.valueOf(show))) {
            commit();
        }
    }

    public void readAttributes(DataInput in) throws IOException
    {
        // Loading sets the value with the false flag and does not commit.
        setPersistentValue(Boolean.valueOf(in.readBoolean()), false);
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeBoolean(isShowHuntGroupStatus());
    }
}
