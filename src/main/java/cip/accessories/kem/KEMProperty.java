/*
 * Holds the state of one key expansion module as an integer property named by its index, and
 * carries its load name and inventory beside that state. getInstance creates the property the
 * first time it is asked for and afterwards returns the one the property manager holds, so every
 * caller for an index shares one object. setStatus commits each change so listeners hear of it,
 * while the load name and inventory are plain fields that are never committed.
 */
package cip.accessories.kem;

import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sys.SystemManager;

/**
 * device.accessories.kem.&lt;index&gt;: the state of one key expansion module (index counts from 0).
 * The value is the status KEMStatusManager reports (0 offline, 1 online, 2 upgrade, 3 out of
 * service, 4 not configured, 5 online but not registered); beside it the property keeps the load
 * the KEM runs and the inventory (UDI) it reported.
 */
public class KEMProperty extends IntegerProperty
{
    private static final String PROPERTY_PREFIX = "device.accessories.kem.";

    /**
     * Never null, because setLoadName turns null into an empty string.
     */
    private String loadName = "";

    /**
     * Starts with all five fields empty and is replaced only when setKEMUDI gets a value that is
     * not null.
     */
    private KEMUDI kemUDI = new KEMUDI("", "", "", "", "");

    /**
     * The inventory a KEM reports: class, name, description, serial number and version.
     */
    public static class KEMUDI
    {
        /**
         * All fields are final and never null, so a KEMUDI cannot change once it is made.
         */
        private final String clazz;
        private final String name;
        private final String description;
        private final String serialNumber;
        private final String version;

        public KEMUDI(String clazz, String name, String description, String serialNumber, String version)
        {
            this.clazz = (clazz == null) ? "" : clazz;
            this.name = (name == null) ? "" : name;
            this.description = (description == null) ? "" : description;
            this.serialNumber = (serialNumber == null) ? "" : serialNumber;
            this.version = (version == null) ? "" : version;
        }

        public String getClazz()
        {
            return clazz;
        }

        public String getName()
        {
            return name;
        }

        public String getDescription()
        {
            return description;
        }

        public String getSerialNumber()
        {
            return serialNumber;
        }

        public String getVersion()
        {
            return version;
        }
    }

    public KEMProperty()
    {
        // A new property starts offline.
        super(KEMStatusManager.OFFLINE);
    }

    /**
     * @return the name of the property of the KEM at index, e.g. 0 gives device.accessories.kem.0
     */
    public static String createPropertyName(int index)
    {
        return PROPERTY_PREFIX + index;
    }

    /**
     * The property of the KEM at index, created (offline, not kept over a restart) on first use.
     */
    public static synchronized KEMProperty getInstance(int index)
    {
        // Synchronized, so two callers asking for the same new index cannot both add a property.
        String name = createPropertyName(index);
        if (!Property.propertyExists(name))
        {
            SystemManager.getPropertyManager().addProperty(new KEMProperty(), name, false);
        }
        // Whether it was just added or already there, the instance comes from the property
        // manager, so the caller gets the registered object.
        return (KEMProperty) SystemManager.getPropertyManager().getProperty(name);
    }

    public int getStatus()
    {
        return getValue();
    }

    /**
     * Sets and commits the status, so the listeners of device.accessories.kem.* hear of it.
     */
    public void setStatus(int status)
    {
        // commit runs only when setValue returns true; otherwise the listeners are not told.
        if (setValue(status))
        {
            commit();
        }
    }

    /**
     * @return true while the KEM is online (registered or not)
     */
    public boolean isOnline()
    {
        int status = getStatus();
        // Status 1 and status 5 count as online; 2 (upgrade) and the other values do not.
        return (status == KEMStatusManager.ONLINE) || (status == KEMStatusManager.ONLINE_NOT_REG);
    }

    public String getLoadName()
    {
        return loadName;
    }

    public void setLoadName(String loadName)
    {
        this.loadName = (loadName == null) ? "" : loadName;
    }

    public KEMUDI getKEMUDI()
    {
        return kemUDI;
    }

    public void setKEMUDI(KEMUDI kemUDI)
    {
        // A null inventory is ignored and the previous one is kept.
        if (kemUDI != null)
        {
            this.kemUDI = kemUDI;
        }
    }
}
