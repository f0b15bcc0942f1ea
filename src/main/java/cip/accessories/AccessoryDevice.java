/*
 * Base of the accessory records. It holds the native ID and timestamp and leaves copying to each
 * subclass through setValues and getCopy. Ordering and hashCode use the ID alone, while equality
 * is left to subclasses. Two static helpers turn the native class and status codes into readable
 * text.
 */
package cip.accessories;

/**
 * One entry of the accessory list (AccessoryListProperty). Every device carries the ID the native
 * side gave it and the time it was last reported. Devices sort by ID, so lists built from the
 * property come out in a fixed order.
 */
public abstract class AccessoryDevice implements Comparable
{
    private int deviceID;
    private long timeStamp;

    /**
     * constructor
     */
    public AccessoryDevice(int deviceID, long timeStamp)
    {
        this.deviceID = deviceID;
        this.timeStamp = timeStamp;
    }

    /**
     * accessor method.
     */
    public int getDeviceID()
    {
        return deviceID;
    }

    /**
     * accessor method.
     */
    public long getTimeStamp()
    {
        return timeStamp;
    }

    /**
     * Sets the ID and the timestamp held here.
     */
    protected void setValues(int deviceID, long timeStamp)
    {
        // Used by subclass setValues(AccessoryDevice) to copy the base values.
        this.deviceID = deviceID;
        this.timeStamp = timeStamp;
    }

    /**
     * Copies every value of the given device into this one. The device is of the same kind.
     */
    abstract void setValues(AccessoryDevice device);

    /**
     * Returns a copy that shares no state with this device.
     */
    abstract AccessoryDevice getCopy();

    /**
     * Orders devices by ID.
     */
    public int compareTo(Object o)
    {
        int other = ((AccessoryDevice) o).getDeviceID();
        // Comparing instead of subtracting keeps the sign right for any pair. For IDs
        // Integer.MIN_VALUE and 1, subtraction would overflow to a positive value, but this
        // returns -1. A non-AccessoryDevice argument throws ClassCastException.
        return (deviceID < other) ? -1 : ((deviceID == other) ? 0 : 1);
    }

    public int hashCode()
    {
        // Equal IDs give equal hashes, which fits any equality that requires equal IDs, as
        // AnalogHeadsetDevice's does.
        return deviceID;
    }

    public String toString()
    {
        return "deviceID: " + deviceID + "\ntimeStamp: " + timeStamp;
    }

    /**
     * Text for a device class as the native side reports it, e.g. 0x22 gives "Headset".
     */
    public static String classToString(int deviceClass)
    {
        switch (deviceClass)
        {
        case BTDevice.CLASS_HEADSET:
            return "Headset";
        case BTDevice.CLASS_KEYBOARD:
            return "Keyboard";
        case BTDevice.CLASS_MOUSE:
            return "Mouse";
        case BTDevice.CLASS_SMARTPHONE:
            return "Smartphone";
        case BTDevice.CLASS_COMPUTER:
            return "Computer";
        default:
            // Unknown classes print in hex, so 255 gives "Unknown (ff)".
            return "Unknown (" + Integer.toHexString(deviceClass) + ")";
        }
    }

    /**
     * Text for a device status: 8 connected, 9 disconnected, 10 attach failed, 11 detach failed.
     */
    public static String statusToString(int deviceStatus)
    {
        switch (deviceStatus)
        {
        case 8:
            return "Connected";
        case 9:
            return "Disconnected";
        case 10:
            return "Attach failed";
        case 11:
            return "Detach failed";
        default:
            // Unknown statuses print in decimal, so 12 gives "Unknown (12)".
            return "Unknown (" + deviceStatus + ")";
        }
    }
}
