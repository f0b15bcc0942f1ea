/*
 * Holds one Bluetooth accessory's reported attributes (ID and timestamp in the base class, plus
 * name, class, status, address, slID, vid and pid) and adds a user-chosen display name on top of
 * them. The display name is not stored in the object: it is read from and written to the shared
 * BTDisplayNameManager map, keyed by device ID, so every BTDevice with the same ID sees the same
 * name. Copies are made by getCopy through the copy constructor, and setValues overwrites every
 * field in place from another BTDevice.
 */
package cip.accessories;

public class BTDevice extends AccessoryDevice
{
    /**
     * Known deviceClass codes; CLASS_ALL is 0xFF, the all-ones byte value.
     */
    public static final int CLASS_HEADSET = 0x22;
    public static final int CLASS_KEYBOARD = 0x23;
    public static final int CLASS_MOUSE = 0x24;
    public static final int CLASS_SMARTPHONE = 0x26;
    public static final int CLASS_COMPUTER = 0x27;
    public static final int CLASS_ALL = 0xFF;

    private String name;
    private int deviceClass;
    private int deviceStatus;
    private String addr;
    private long slID;
    private int vid;
    private int pid;
    /**
     * Every instance gets the same singleton. The first getInstance call anywhere loads the
     * persisted mapping file, so creating the first BTDevice can do file I/O.
     */
    private BTDisplayNameManager btDisplayManager = BTDisplayNameManager.getInstance();

    /**
     * constructor
     */
    public BTDevice(int deviceID, String deviceName, int devClass, int devStatus, long timeStamp, String deviceAddr,
            long sLID, int vID, int pID)
    {
        super(deviceID, timeStamp);
        name = deviceName;
        deviceClass = devClass;
        deviceStatus = devStatus;
        addr = deviceAddr;
        slID = sLID;
        vid = vID;
        pid = pID;
    }

    /**
     * copy constructor
     */
    protected BTDevice(BTDevice btDevice)
    {
        super(btDevice.getDeviceID(), btDevice.getTimeStamp());
        // new String throws NullPointerException if the source name or address is null, so copying
        // requires both of them to be set.
        name = new String(btDevice.getName());
        deviceClass = btDevice.getDeviceClass();
        deviceStatus = btDevice.getDeviceStatus();
        addr = new String(btDevice.getDeviceAddr());
        slID = btDevice.getSLID();
        vid = btDevice.getVID();
        pid = btDevice.getPID();
    }

    /**
     * setValues() - See AccessoryDevice.java
     */
    void setValues(AccessoryDevice device)
    {
        // The argument must be a BTDevice; any other AccessoryDevice fails the casts below with
        // ClassCastException.
        super.setValues(device.getDeviceID(), device.getTimeStamp());
        deviceClass = ((BTDevice) device).getDeviceClass();
        deviceStatus = ((BTDevice) device).getDeviceStatus();
        name = ((BTDevice) device).getName();
        addr = ((BTDevice) device).getDeviceAddr();
        slID = ((BTDevice) device).getSLID();
        vid = ((BTDevice) device).getVID();
        pid = ((BTDevice) device).getPID();
    }

    /**
     * accessor method.
     */
    public String getName()
    {
        return name;
    }

    /**
     * accessor method.
     */
    public String getDisplayName()
    {
        // The manager returns an empty string rather than null when no mapping exists for this ID,
        // and both cases fall back to the reported name. For example, with no stored name and a
        // reported name of "X", the result is "X".
        String name = btDisplayManager.getDeviceDisplayName(getDeviceID());
        if (name == null || name.length() == 0)
        {
            name = getName();
        }

        return name;
    }

    /**
     * updates the display name for the device.
     */
    public void setDisplayName(String name)
    {
        // The shared manager rewrites its map file on each call. A non-empty name is stored, an
        // empty name removes the mapping, and null is ignored.
        btDisplayManager.setDeviceDisplayName(getDeviceID(), name);
    }

    /**
     * accessor method
     */
    public int getDeviceClass()
    {
        return deviceClass;
    }

    /**
     * accessor method.
     */
    public int getDeviceStatus()
    {
        return deviceStatus;
    }

    /**
     * accessor method.
     */
    public String getDeviceAddr()
    {
        return addr;
    }

    /**
     * accessor method.
     */
    public long getSLID()
    {
        return slID;
    }

    /**
     * accessor method.
     */
    public int getVID()
    {
        return vid;
    }

    /**
     * accessor method.
     */
    public int getPID()
    {
        return pid;
    }

    /**
     * getCopy() - See AccessoryDevice.java
     */
    AccessoryDevice getCopy()
    {
        return new BTDevice(this);
    }

    /**
     * equals() - See AccessoryDevice.java
     */
    public boolean equals(Object o)
    {
        if (o instanceof BTDevice)
        {
            BTDevice btDevice = (BTDevice) o;

            // Every field must match, including the timestamp, so two records of the same device
            // ID taken at different times are unequal. A null name or address here throws
            // NullPointerException.
            return ((this.getDeviceID() == btDevice.getDeviceID()) && (this.getTimeStamp() == btDevice.getTimeStamp()) &&
                    (this.name.equals(btDevice.getName()) && (this.deviceClass == btDevice.getDeviceClass()) &&
                     (this.deviceStatus == btDevice.getDeviceStatus()) && (this.addr.equals(btDevice.getDeviceAddr())) &&
                     (this.slID == btDevice.getSLID()) && (this.vid == btDevice.getVID()) && (this.pid ==
                                                                                             btDevice.getPID())));
        }
        return false;
    }

    /**
     * toString() - See AccessoryDevice.java
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("BTDevice \n");
        buffer.append(super.toString() + "\n");
        buffer.append("name: " + name + "\n");
        buffer.append("deviceClass: " + classToString(deviceClass) + "\n");
        buffer.append("deviceStatus: " + statusToString(deviceStatus) + "\n");
        buffer.append("slID: " + slID + "\n");
        // vid and pid are printed in hex; for example, 4660 prints as 1234.
        buffer.append("vid: " + Integer.toHexString(vid) + "\n");
        buffer.append("pid: " + Integer.toHexString(pid) + "\n");

        return buffer.toString();
    }    
}
