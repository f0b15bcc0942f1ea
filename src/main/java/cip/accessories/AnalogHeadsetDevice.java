/*
 * Record of the analog headset jack; it adds no fields to the base ID and timestamp.
 */
package cip.accessories;

/**
 * Analog headset (headset jack) accessory record. It holds only the ID and timestamp of AccessoryDevice.
 */
public class AnalogHeadsetDevice extends AccessoryDevice
{
    /**
     * constructor
     */
    public AnalogHeadsetDevice(int deviceID, long timeStamp)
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
        return new AnalogHeadsetDevice(getDeviceID(), getTimeStamp());
    }

    public boolean equals(Object o)
    {
        // Equal only when both ID and timestamp match, so the same jack reported at a new time is
        // a different record; hashCode on the ID alone stays consistent with this.
        return (o instanceof AnalogHeadsetDevice) && (((AnalogHeadsetDevice) o).getDeviceID() == getDeviceID())
            && (((AnalogHeadsetDevice) o).getTimeStamp() == getTimeStamp());
    }

    public String toString()
    {
        return "AnalogHeadsetDevice \n" + super.toString() + "\n";
    }
}
