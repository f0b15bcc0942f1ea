package cip.accessories;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Singleton that maps device IDs to display names in a Properties table, keyed by the decimal ID
 * string. The whole table is rewritten to the file after each change.
 */
public class BTDisplayNameManager
{
    // File that persists the device ID to display name mappings
    private final String DISPLAY_NAME_TO_DEVICE_ID_FILE = "/usr/local/DispNameToBTDevMap";
    // FileInputStream and FileOutputStream Objects to read from or write to the files.
    private FileInputStream fileInputStream = null;
    private FileOutputStream fileOutputStream = null;
    // Properties Object to persist the Mappings of Display Names to the device Ids.
    private Properties dispNameToBTDevMap = new Properties();
    // Variable to hold the DeviceId's of the Bluetooth Accessories
    private List btDeviceIDs = null;
    // Static variable to ensure that we have only one instance of BTDevDisplayNameManager instance
    private static BTDisplayNameManager btDisplayManager = null;


    /**
     * Private, so the only instance comes from getInstance. The file is read once here and never
     * read again.
     */
    private BTDisplayNameManager()
    {
        init();
    }

    /**
     * Init method to construct the mappings of the DeviceIds to the Display Names of Bluetooth Accessory from File,
     * if the map file exists.
     */
    private void init()
    {
        try
        {
            // With no file the table starts empty. A load error is only traced, and whatever
            // entries were read before it stay in the table.
            if (new File(DISPLAY_NAME_TO_DEVICE_ID_FILE).exists())
            {
                fileInputStream = new FileInputStream(DISPLAY_NAME_TO_DEVICE_ID_FILE);
                // Initialize the properties map with the Peristed DevId to Display Name mapping.
                dispNameToBTDevMap.load(fileInputStream);
            }
        } catch (Exception e)
        {
            TraceDefaults.traceInterface.error(getClass().getName(),
                    "cip.accessories.bluetooth.utils.BTDevDisplayNAmeMAnager.init", "Exception - " + e.getMessage());
        } finally
        {
            // The stream is closed in finally, so the file is released even when load fails.
            if (fileInputStream != null)
            {
                try
                {
                    fileInputStream.close();
                } catch (IOException ie)
                {
                    TraceDefaults.traceInterface.error(getClass().getName(),
                            "cip.accessories.bluetooth.utils.BTDevDisplayNAmeMAnager.init",
                            "Exception - " + ie.getMessage());
                }
            }
        }
    }

    /**
     * @method public API @param devId The ID corresponding to the Bluetooth Accessory from the System Manager /BaseCTI
     *         data. @return The Display Name for the Bluetooth Accessory.
     */
    public String getDeviceDisplayName(int devId)
    {
        // Never returns null: an unknown ID or an error gives "".
        String dispName = "";
        try
        {
            // Retrieve the Display Name from the Properties Object using the devId as the key.
            dispName = dispNameToBTDevMap.getProperty(String.valueOf(devId));
            if (dispName == null)
            {
                dispName = "";
            }
        } catch (Exception e)
        {
            TraceDefaults.traceInterface.error(getClass().getName(),
            		"cip.accessories.bluetooth.utils.BTDevDisplayNAmeMAnager.getDeviceDisplayName", "Exception - " + e.getMessage());
        }
        return dispName;
    }

    /**
     * @method public API to set the DeviceId to Display Name mapping
     */
    public void setDeviceDisplayName(int devId, String dispName)
    {
        // A null name changes nothing and does not write the file.
        if (dispName != null)
        {
            // An empty name removes the entry. removeMapping already writes the file, and the
            // write below stores the same table again.
            if (dispName.length() > 0)
            {
                // Update the property file with the Display Name and the Device Id.
                dispNameToBTDevMap.setProperty(String.valueOf(devId), dispName);
            } else
            {
                // If the Display Name passed is a empty string, then we need to remove the Device Id to Display Name
                // Mapping from the Save File
                removeMapping(devId);
            }
            // The mappings hashtable is updated. Save the file to make the  change persistent.
            persistDevMapProps();
        }
    }

    /**
     * @method Function to persist the PropertiesObject to file by flushing the data.
     */
    private void persistDevMapProps()
    {
        // Errors are only traced, not thrown. The in-memory table keeps the change whether or not
        // the write succeeds.
        try
        {
            // FileOutputStream is used to write the mappings to file
            fileOutputStream = new FileOutputStream(DISPLAY_NAME_TO_DEVICE_ID_FILE);
            // Store the Property table contents to output file
            dispNameToBTDevMap.store(fileOutputStream, null);
        } catch (Exception e)
        {
            TraceDefaults.traceInterface.error(getClass().getName(),
            		"cip.accessories.bluetooth.utils.BTDevDisplayNAmeMAnager.persistDevMapProps", "Exception - " + e.getMessage());
        } finally
        {
            if (fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.close();
                } catch (IOException e)
                {
                    TraceDefaults.traceInterface.error(getClass().getName(),
                    		"cip.accessories.bluetooth.utils.BTDevDisplayNAmeMAnager.persistDevMapProps", "Exception - " + e.getMessage());
                }
            }
        }
    }

    /**
     * @method used to remove a Bluetooth Accessory-Name mapping from the mapping file.
     */
    public void removeMapping(int devId)
    {
        /* If the Display Name passed is a empty string, and If the Entry exists, then the Key is Device Id is removed
           from the properties table followed by flushing the data out to DisplayName file */
        dispNameToBTDevMap.remove(String.valueOf(devId));
        // Update the Display Name Hashtable to the file
        persistDevMapProps();
    }

    /**
     * @method To perform Garbage Collection on the Mappings DB in the File
     */
    @SuppressWarnings("unchecked")
    public void refreshBTDevDispNameMap()
    {
        // Keeps only entries whose key is the ID of a device currently listed with type 8. The ID
        // list is rebuilt on every call.
        Integer key = null;
        AccDevDataIF btDevice = null;
        btDeviceIDs = new ArrayList();
        // Construct the List of BT Accessory Device Ids from the System Manager
        for (int i = 0; i < AccessoryData.getBtDeviceListSize(); i++)
        {
            btDevice = AccessoryData.getBtDeviceAt(i);
            if (btDevice != null)
            {
                // device type 8 denotes a Bluetooth accessory
                if (btDevice.getDeviceType() == 8)
                {
                    btDeviceIDs.add(new Integer(btDevice.getDeviceId()));
                }
            }
        }

        // Iterate thru all the Keys(DevIds) in the map file and delete
        // the devuces which are not present in the device list.
        Iterator keyIterator = dispNameToBTDevMap.keySet().iterator();
        /*
         * Iterate through the map's Keyset, and delete the Mapping data if the key is not present in BT Accessories
         * Devicelist
         */
        while (keyIterator.hasNext())
        {
            try
            {
                // A key that is not a number is traced and left in the table, not removed.
                // contains compares Integer values, so boxing does not matter.
                key = new Integer((String) keyIterator.next());
                if (!btDeviceIDs.contains(key))
                {
                    // Removing through the iterator allows deletion during the walk. Calling
                    // remove on the table itself here would throw ConcurrentModificationException.
                    keyIterator.remove();
                }
            } catch (NumberFormatException nfe)
            {
                TraceDefaults.traceInterface.error(getClass().getName(),
                		"cip.accessories.bluetooth.utils.BTDevDisplayNAmeMAnager.refreshBTDevDispNameMap", "Exception - " + nfe.getMessage());
            }
        }
        // Write the cleaned-up mappings back to the file
        persistDevMapProps();
        // Clean up the contents of the temp list and set it to null
        btDeviceIDs.clear();
        // The ID list exists only for the length of one refresh call.
        btDeviceIDs = null;
    }

    /**
     * @method The Static method to return the BTDevDisplayNameManager Singleton object.
     */
    public static synchronized BTDisplayNameManager getInstance()
    {
        // Synchronized, so two first callers at once still create one instance and read the file
        // once.
        if (btDisplayManager == null)
        {
            btDisplayManager = new BTDisplayNameManager();
        }
        return btDisplayManager;
    }
}
