/*
 * Accessory record for the line-in port with no fields of its own. setValues copies the ID and
 * timestamp from another record, getCopy builds a new record from them, and equals compares both.
 */
package cip.accessories;

/**
 * Line-in (audio input port) accessory record. It holds only the ID and timestamp of AccessoryDevice.
 */
public class LineInDevice extends AccessoryDevice
{
    /**
     * constructor
     */
    public LineInDevice(int deviceID, long timeStamp)
    {
        super(deviceID, timeStamp);
    }

    /**
     * setValues() - See AccessoryDevice.java
     */
    void setValues(AccessoryDevice device)
    {
        super.setValues(device.getDeviceID(), device.getTimeStamp());
    }

    /**
     * getCopy() - See AccessoryDevice.java
     */
    AccessoryDevice getCopy()
    {
        return new LineInDevice(getDeviceID(), getTimeStamp());
    }

    public boolean equals(Object o)
    {
        // Requires a LineInDevice, so a LineOutDevice with the same ID and timestamp is not equal.
        return (o instanceof LineInDevice) && (((LineInDevice) o).getDeviceID() == getDeviceID())
            && (((LineInDevice) o).getTimeStamp() == getTimeStamp());
    }

    public String toString()
    {
        return "LineInDevice \n" + super.toString() + "\n";
    }
}
