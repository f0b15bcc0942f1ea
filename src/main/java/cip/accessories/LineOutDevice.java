/*
 * Accessory record for the line-out port with no fields of its own. setValues copies the ID and
 * timestamp from another record, getCopy builds a new record from them, and equals compares both.
 */
package cip.accessories;

/**
 * Line-out (audio output port) accessory record. It holds only the ID and timestamp of AccessoryDevice.
 */
public class LineOutDevice extends AccessoryDevice
{
    /**
     * constructor
     */
    public LineOutDevice(int deviceID, long timeStamp)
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
        return new LineOutDevice(getDeviceID(), getTimeStamp());
    }

    public boolean equals(Object o)
    {
        // Requires a LineOutDevice, so a LineInDevice with the same ID and timestamp is not equal.
        return (o instanceof LineOutDevice) && (((LineOutDevice) o).getDeviceID() == getDeviceID())
            && (((LineOutDevice) o).getTimeStamp() == getTimeStamp());
    }

    public String toString()
    {
        return "LineOutDevice \n" + super.toString() + "\n";
    }
}
