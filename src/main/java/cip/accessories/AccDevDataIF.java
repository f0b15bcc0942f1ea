/*
 * Declares everything a list, details page or toast needs to know or do about one accessory,
 * whatever its kind. That covers identity (type, ID, MAC, KEM instance), display (name, check
 * mark, right status text, details rows), actions (connect, disconnect, delete, remove) and state
 * (active, idle, connected link, removed). AccDevData supplies neutral defaults for most of it.
 * update is how AccessoryData feeds a row its newest accessory record.
 */
package cip.accessories;

import cip.app.Feature;

import java.util.List;

/**
 * Data behind one row of the accessory lists (AccListModel, the Bluetooth models). AccessoryData
 * keeps one object per accessory and hands the same object to every list, so models find their
 * rows by this data.
 */
public interface AccDevDataIF
{
    /** Title of the row. */
    public String getName();

    /** Softkeys allowed for this accessory. */
    public Feature[] getFeatures();

    /** true if the row is shown enabled (the accessory is known and usable). */
    public boolean getCheckMark();

    /** true if the accessory is active (a KEM in service, a connected device). */
    public boolean isActive();

    /** Kind of accessory: 1 analog headset, 8 Bluetooth, 100 the add-Bluetooth row, ... */
    public int getDeviceType();

    /** ID of the accessory in the accessory list. */
    public int getDeviceId();

    /** MAC address, or "" where the accessory has none. */
    public String getMac();

    /**
     * Headset rows are refreshed whenever the default headset changes, since their check mark
     * follows it.
     */
    public boolean isHeadset();

    public boolean isCiscoKEM();

    public boolean isCiscoCamera();

    /** 1-based instance of a KEM, 0 for other accessories. */
    public int getInstanceNum();

    /** true if no connect or disconnect is in progress. */
    public boolean isOpStatusIdle();

    /**
     * AccDevData does nothing here; subclasses supply the action.
     */
    public void connect();

    public void disconnect();

    /** Forgets the accessory (Bluetooth pairing). */
    public void delete();

    /** Removes the accessory (USB). */
    public void remove();

    /**
     * Takes the newest record of the accessory.
     *
     * @return true if the row changed
     */
    public boolean update(AccessoryDevice device);

    /** true only for the add-Bluetooth-device row. */
    public boolean isAddBTBtn();

    /**
     * AccDevData stores this value unchanged and gives it no meaning of its own.
     */
    public void setState(int state);

    public int getState();

    /** Status text shown on the right of the row. */
    public String getRightStatusText();

    /** Service link ID while connected, 0 otherwise. */
    public long getConnectedSLID();

    /** Device class text, or null where unknown. */
    public String getDeviceClass();

    /** Rows of the details page, each an AccDevData.Info. */
    public List getDetailsData();

    /** true once the accessory has left the accessory list. */
    public boolean isDeviceRemoved();
}
