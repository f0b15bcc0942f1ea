/*
 * Base of the row data. Everything except the name, softkeys and update has a neutral answer here:
 * not active, ID 0, no MAC, idle, and actions that do nothing. It also stores a free integer state
 * and the removed flag that AccessoryData sets as rows enter and leave its lists. getCheckMark
 * ties headset rows to the default headset that AccessoryData records. remove goes through the
 * accessory list property, so AccessoryData then drops the row.
 */
package cip.accessories;

import cip.app.Feature;
import cip.l10n.PhraseTags;

import java.util.List;
import java.util.Vector;

/**
 * Defaults shared by the accessory row data classes. A subclass overrides what its kind of
 * accessory supports.
 */
public abstract class AccDevData implements AccDevDataIF
{
    private int state = 0;

    private boolean removed = false;

    /**
     * One label and value row of the details page.
     */
    public static class Info
    {
        private final String label;
        private final String value;

        public Info(String label, String value)
        {
            // Nulls become empty strings, so getLabel, getValue and toString never give null or
            // the text "null".
            this.label = (label == null) ? "" : label;
            this.value = (value == null) ? "" : value;
        }

        public String getLabel()
        {
            return label;
        }

        public String getValue()
        {
            return value;
        }

        public String toString()
        {
            return label + " " + value;
        }
    }

    public abstract String getName();

    public abstract Feature[] getFeatures();

    /**
     * A Bluetooth headset is checked only while it is the default headset, when the default is a
     * Bluetooth one; every other row is checked.
     */
    public boolean getCheckMark()
    {
        String defaultHeadset = AccessoryData.getDefaultHeadset();
        // Three tests must pass: the row is a headset, it has a MAC, and the default contains ':'
        // after its first character, which a USB headset number lacks. For example, with a USB
        // default every headset row stays checked. With a Bluetooth default, only the headset
        // whose MAC equals it, ignoring case, is checked.
        if (isHeadset() && getMac().length() > 0 && defaultHeadset.indexOf(':') > 0)
        {
            return defaultHeadset.equalsIgnoreCase(getMac());
        }
        return true;
    }

    public boolean isActive()
    {
        return false;
    }

    public int getDeviceType()
    {
        return 0;
    }

    public int getDeviceId()
    {
        return 0;
    }

    public String getMac()
    {
        return "";
    }

    public boolean isHeadset()
    {
        return false;
    }

    public boolean isCiscoKEM()
    {
        return false;
    }

    public boolean isCiscoCamera()
    {
        return false;
    }

    public int getInstanceNum()
    {
        return 0;
    }

    public boolean isOpStatusIdle()
    {
        return true;
    }

    public void connect()
    {
    }

    public void disconnect()
    {
    }

    public void delete()
    {
    }

    /**
     * Queues the removal of this accessory in the accessory list. Only USB devices can be removed,
     * AccessoryListProperty ignores the others.
     */
    public void remove()
    {
        AccessoryListProperty accessoryList = (AccessoryListProperty) AccessoryListProperty
            .getProperty(AccessoryListProperty.PROPERTY_NAME);
        // When removeDevice returns false nothing is committed. A commit reaches AccessoryData's
        // property listener, whose refresh drops the row.
        if (accessoryList.removeDevice(getDeviceId()))
        {
            accessoryList.commit();
        }
    }

    public abstract boolean update(AccessoryDevice device);

    public boolean isAddBTBtn()
    {
        return false;
    }

    public void setState(int newState)
    {
        state = newState;
    }

    public int getState()
    {
        return state;
    }

    public String getRightStatusText()
    {
        return "";
    }

    public long getConnectedSLID()
    {
        return 0L;
    }

    public String getDeviceClass()
    {
        return null;
    }

    /**
     * By default the details show the name alone.
     */
    public List getDetailsData()
    {
        // A new Vector is built on every call. It holds one row labelled with the phrase text for
        // 1021 followed by ':', and valued with getName.
        Vector<Info> list = new Vector<Info>();
        list.add(new Info(PhraseTags.getPhraseText(1021) + ":", getName()));
        return list;
    }

    public boolean isDeviceRemoved()
    {
        return removed;
    }

    /**
     * Set by AccessoryData when the accessory leaves the accessory list.
     */
    void setDeviceRemoved(boolean removed)
    {
        this.removed = removed;
    }

    /**
     * Text for a Bluetooth device class, e.g. 0x26 gives "Smartphone".
     */
    public static String classToString(int deviceClass)
    {
        return AccessoryDevice.classToString(deviceClass);
    }
}
