/*
 * Builds the accessory-list row for a USB device from the USBDevice it holds. update swaps in a
 * new record only when it is a USBDevice that differs from the current one, and reports whether it
 * did. Name and details are read from whichever record is current.
 */
package cip.accessories;

import cip.app.Feature;
import cip.go4.Features;
import cip.l10n.PhraseTags;

import java.util.List;
import java.util.Vector;

/**
 * Row data for one USB accessory. The only action is to remove it safely.
 */
class UsbDevData extends AccDevData
{
    /** Device type of USB rows, the USB bit of AccessoryListProperty. */
    static final int UsbDevType = AccessoryListProperty.DEVICE_USB;

    /**
     * Shared by all USB rows and filled once in the static block: exit, details, remove.
     */
    private static Feature[] usbFList = new Feature[3];

    /**
     * Not final, because update replaces it with the newer record.
     */
    private USBDevice device;

    static {
        usbFList[0] = Features.createApplicationFeature(Features.EXIT, 0);
        usbFList[1] = Features.createApplicationFeature(Features.DETAILS, 0);
        usbFList[2] = Features.createApplicationFeature(Features.REMOVE, 0);
    }

    UsbDevData(USBDevice device)
    {
        this.device = device;
    }

    @Override
    public String getName()
    {
        return device.getName();
    }

    @Override
    public Feature[] getFeatures()
    {
        return usbFList;
    }

    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public int getDeviceId()
    {
        return device.getDeviceID();
    }

    @Override
    public int getDeviceType()
    {
        return UsbDevType;
    }

    @Override
    public boolean update(AccessoryDevice newDevice)
    {
        // Returns true only on a real change; an equal record or a non-USB record leaves the row
        // as it is and returns false.
        if (newDevice instanceof USBDevice && !device.equals(newDevice))
        {
            device = (USBDevice) newDevice;
            return true;
        }
        return false;
    }

    @Override
    public List getDetailsData()
    {
        Vector<Info> list = new Vector<Info>();
        list.add(new Info(PhraseTags.getPhraseText(1021) + ":", getName()));
        list.add(new Info(PhraseTags.getPhraseText(PhraseTags.ACCESSORY_DEVICE_TYPE) + ":", "USB"));
        // Shown as vid:pid in lowercase hex; for example, vid 1234 and pid 5 give "4d2:5".
        list.add(new Info(PhraseTags.getPhraseText(PhraseTags.ACCESSORY_MANUFACTURER) + ":",
            Integer.toHexString(device.getVID()) + ":" + Integer.toHexString(device.getPID())));
        return list;
    }
}
