/*
 * Accessory record for a USB device that adds a name and the vid and pid values to the ID and
 * timestamp. setValues and getCopy carry all five values, and equals compares all five.
 */
package cip.accessories;

/**
 * USB accessory record that adds name, vid and pid to the ID and timestamp held by
 * AccessoryDevice.
 */
public class USBDevice extends AccessoryDevice
{
    private String name;
    private int vid;
    private int pid;

    /**
     * constructor
     */
    public USBDevice(int deviceID, String deviceName, int vID, int pID, long timeStamp)
    {
        super(deviceID, timeStamp);
        // A null name is stored as "", so name is never null for equals and getName.
        name = (deviceName == null) ? "" : deviceName;
        vid = vID;
        pid = pID;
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
     * setValues() - See AccessoryDevice.java
     */
    void setValues(AccessoryDevice device)
    {
        super.setValues(device.getDeviceID(), device.getTimeStamp());
        // The casts mean setValues must be given a USBDevice. Any other record throws
        // ClassCastException after the ID and timestamp have already been set.
        name = ((USBDevice) device).getName();
        vid = ((USBDevice) device).getVID();
        pid = ((USBDevice) device).getPID();
    }

    /**
     * getCopy() - See AccessoryDevice.java
     */
    AccessoryDevice getCopy()
    {
        return new USBDevice(getDeviceID(), name, vid, pid, getTimeStamp());
    }

    public boolean equals(Object o)
    {
        if (o instanceof USBDevice)
        {
            USBDevice usb = (USBDevice) o;
            // A record differing in any of the five values is not equal, which is what
            // UsbDevData.update relies on to detect a change.
            return (getDeviceID() == usb.getDeviceID()) && (getTimeStamp() == usb.getTimeStamp())
                && name.equals(usb.getName()) && (vid == usb.getVID()) && (pid == usb.getPID());
        }
        return false;
    }

    public String toString()
    {
        // vid and pid print in lowercase hex without leading zeros: 0x046d prints as 46d.
        return "USBDevice \n" + super.toString() + "\nname: " + name + "\nvid: " + Integer.toHexString(vid)
            + "\npid: " + Integer.toHexString(pid) + "\n";
    }
}
