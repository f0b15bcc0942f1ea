/*
 * Per-line property that holds the forward-all target string, both as a field and as the
 * persistent value. getInstance creates and registers the property under its name on first use and
 * returns the registered one afterwards. setForwardAll normalizes its input and commits only when
 * the number changes. readAttributes and writeAttributes persist just the number.
 */
package cip.callagent;

import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The forward-all state of line N, "device.callagent.forward.N": whether all
 * calls are forwarded and to which number (empty when not forwarded).
 */
public final class ForwardProperty extends Property
{
    public static final String PROPERTY_PREFIX = "device.callagent.forward.";

    private final int instance;
    private String forwardAllNumber = "";

    public ForwardProperty(int instance)
    {
        super("");
        this.instance = instance;
    }

    public static String createPropertyName(int instance)
    {
        return PROPERTY_PREFIX + instance;
    }

    /**
     * Synchronized on the class, so two callers of this method cannot both find the name missing
     * and add two properties. The cast assumes the name is registered to a ForwardProperty.
     */
    public static synchronized ForwardProperty getInstance(int instance)
    {
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        String name = createPropertyName(instance);
        if (!pm.propertyExists(name)) {
            pm.addProperty(new ForwardProperty(instance), name, false);
        }
        return (ForwardProperty) pm.getProperty(name);
    }

    public int getInstance()
    {
        return instance;
    }

    /**
     * @return the forward-all target, empty when calls are not forwarded
     */
    public String getForwardAllNumber()
    {
        return forwardAllNumber;
    }

    /**
     * Sets or clears forward-all and tells the listeners.
     */
    void setForwardAll(boolean on, String number)
    {
        // Off, or on with a null number, both become "". For example, setForwardAll(false, "1234")
        // clears forwarding.
        String n = (on && number != null) ? number : "";
        // An unchanged value commits nothing: setting "1234" twice commits once.
        if (!n.equals(forwardAllNumber)) {
            forwardAllNumber = n;
            setPersistentValue(n);
            commit();
        }
    }

    /**
     * Clears forwarding (for lines that cannot forward).
     */
    public void clearAll()
    {
        setForwardAll(false, "");
    }

    public void readAttributes(DataInput in) throws IOException
    {
        // The field and the persistent value are set together, keeping getForwardAllNumber,
        // toString and the property value in step. No commit happens here.
        forwardAllNumber = in.readUTF();
        setPersistentValue(forwardAllNumber);
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeUTF(forwardAllNumber);
    }

    public String toString()
    {
        return forwardAllNumber;
    }
}
