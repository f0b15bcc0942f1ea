/*
 * Keeps the phone's accessory devices in a table keyed by device ID and exposes their count as the
 * integer property value. New device data is staged with add() into a pending table. The next
 * setValue(), called directly or from readAttributes, then replaces the current table with the
 * pending one, or empties it when nothing was staged, and discards the pending table. Connect,
 * disconnect, remove and delete requests are queued as ID arrays and stay queued until
 * writeAttributes() writes the count and resets them. Traversals of the current table hold its
 * lock, and headsetType is static, so every instance shares it.
 */
package cip.accessories;

import cip.logger.Level;
import cip.props.IntegerProperty;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AccessoryListProperty extends IntegerProperty {

    public static final String PROPERTY_NAME = "device.settings.accessories.accessorylist";

    /**
     * Current devices keyed by Integer device ID; processUpdate replaces the whole table rather
     * than editing entries in place.
     */
    private Hashtable accessories = new Hashtable();

    /**
     * Pending devices collected by add(). Null means nothing was staged since the last setValue(),
     * and that call then empties the current table.
     */
    private Hashtable updatedAccessories = null;

    /**
     * Static, so a value set through any instance, a copy included, is seen by all of them.
     */
    public static int headsetType = 0;

    /**
     * Queued device IDs. Each queue grows by one slot per request, keeps duplicates, and is
     * emptied only by resetNativeVariables after writeAttributes.
     */
    protected int[] to_remove = new int[0];

    protected int[] to_disconnect = new int[0];

    protected int[] to_connect = new int[0];

    protected int[] to_delete = new int[0];
    
    /**
     * Set by deleteLastConnected and cleared together with the ID queues.
     */
    protected boolean delete_last_connected = false;

    /**
     * Selects every type only as this exact value. getDevices tests any other mask bit by bit, so
     * 0xFE, for example, still filters.
     */
    public static final int DEVICE_ALL = 0xFF;

    /**
     * The analog-headset and SDIO bits have no matching branch in getDevices, so a mask with only
     * those bits returns an empty list.
     */
    public static final int DEVICE_ANALOG_HEADSET = 0x01;

    public static final int DEVICE_USB = 0x02;

    public static final int DEVICE_SDIO = 0x04;

    public static final int DEVICE_BLUETOOTH = 0x08;

    public static final int DEVICE_LINE_OUT = 0x10;

    public static final int DEVICE_LINE_IN = 0x20;

     /**
      * Logs nothing unless DEBUG tracing is enabled, although the caller has already built the
      * string.
      */
     static void trace(String str) {
         if (TraceDefaults.checkLevel(Level.DEBUG)) {
             TraceDefaults.traceInterface.debug("AccessoryListProperty", " ", "trace log :"+str);
         }
     }
    
    /**
     * Copies each current device with getCopy and sets the count through super.setValue, so no
     * pending update is applied. The pending table, the request queues and the delete flag start
     * empty in the copy.
     */
    private AccessoryListProperty(AccessoryListProperty ald) {
        int[] xids =ald.getDeviceIDs();
        for (int i = 0; i < xids.length; i++) {
            AccessoryDevice ad = ald.getDevice(xids[i]);
            if (ad != null) accessories.put(new Integer(xids[i]), ad.getCopy());
        }
        super.setValue(xids.length);
    }
    
    public AccessoryListProperty() {
        setValue(new Integer(0));
    }

    /**
     * Returns the values in the table's key-iteration order, which Hashtable leaves unspecified;
     * callers that compare or show the result sort it first.
     */
    private List getList(Hashtable h) {
        List l = new ArrayList();
        Iterator it = h.keySet().iterator();
        while (it.hasNext()) {
            l.add((AccessoryDevice)h.get(it.next()));
        }
        return l;
    }

    /**
     * Swaps in new empty arrays instead of clearing the old ones, so an array reference taken
     * earlier keeps its queued IDs.
     */
    private void resetNativeVariables () {
        if (to_connect.length > 0) {
            to_connect = new int[0];
        }
            
        if (to_disconnect.length > 0) {
            to_disconnect = new int[0];
        }
            
        if (to_remove.length > 0) {
            to_remove = new int[0];
        }

        if (to_delete.length > 0) {
            to_delete = new int[0];
        }
        
        delete_last_connected = false;
    }
    
    protected int[] getDeviceIDs() {
        // BT devices with status 8 are moved to the end of the list.
        List l = new ArrayList();
        int[] retval;
        int count=0;
        synchronized(accessories) {
            Set keys = accessories.keySet();
            Iterator it = keys.iterator();
            // Example: keys 4, 7 and 9, where 7 is a BTDevice with status 8, give 4 and 9 in
            // iteration order followed by 7. The array always has one slot per key.
            retval = new int[ keys.size() ];
            while (it.hasNext()) {
                int did = ((Integer)it.next()).intValue();
                AccessoryDevice ad = getDevice(did);
                if (ad != null && ad instanceof BTDevice && ((BTDevice)ad).getDeviceStatus() == 8) {
                    l.add(new Integer(did));
                } else {
                    retval[count++] = did;
                }
            }
            for (int i = 0 ; i < l.size(); i++) {
                retval[count++] = ((Integer)l.get(i)).intValue();
            }
        }
        return retval;
    }
    
    /**
     * Returns null for an unknown ID, which makes the instanceof checks in the request methods
     * below fail.
     */
    public AccessoryDevice getDevice(int id) {
        Integer i = new Integer(id);
        if (accessories.containsKey(i))
            return (AccessoryDevice)accessories.get(i);
        return null;
    }

    public void deleteLastConnected() {
        delete_last_connected = true;
    }

    /**
     * Only USB devices can be queued for removal; any other or unknown ID returns false and queues
     * nothing. Each call copies the queue into an array one element larger.
     */
    public boolean removeDevice(int id) {
        if (getDevice(id) instanceof USBDevice) {
            trace("Removing: "+id);
            int[] x = to_remove;
            to_remove = new int[x.length+1];
            System.arraycopy(x, 0, to_remove, 0, x.length);
            to_remove[x.length] = id;
            return true;
        }
        return false;
    }
    
    /**
     * Accepts only Bluetooth devices, with the same growth and false return as removeDevice.
     */
    public boolean deleteDevice(int id) {
        if (getDevice(id) instanceof BTDevice) {
            trace("Deleting: "+id);
            int[] x = to_delete;
            to_delete = new int[x.length+1];
            System.arraycopy(x, 0, to_delete, 0, x.length);
            to_delete[x.length] = id;
            return true;
        }
        return false;
    }
    
    /**
     * Accepts only BTDevice entries; the HFU variant below skips this check.
     */
    public boolean connectDevice(int id) {
        if (getDevice(id) instanceof BTDevice) {
            trace("Connecting: "+id);
            int[] x = to_connect;
            to_connect = new int[x.length+1];
            System.arraycopy(x, 0, to_connect, 0, x.length);
            to_connect[x.length] = id;
            return true;
        }
        return false;
    }

    /**
     * Queues the ID with no lookup, so IDs missing from the table are accepted and the result is
     * always true. It shares to_connect with connectDevice.
     */
    public boolean connectHFUDevice(int id) {
        trace("Connecting HFU : "+id);
        int[] x = to_connect;
        to_connect = new int[x.length+1];
        System.arraycopy(x, 0, to_connect, 0, x.length);
        to_connect[x.length] = id;
        return true;
    }
    
    public boolean disconnectDevice(int id) {
        if (getDevice(id) instanceof BTDevice) {
            trace("Disconnecting: "+id);
            int[] x = to_disconnect;
            to_disconnect = new int[x.length+1];
            System.arraycopy(x, 0, to_disconnect, 0, x.length);
            to_disconnect[x.length] = id;
            return true;
        }
        return false;
    }
    
    /**
     * Like connectHFUDevice, this queues any ID into to_disconnect without checking the table.
     */
    public boolean disconnectHFUDevice(int id) {
        trace("Disconnecting: "+id);
        int[] x = to_disconnect;
        to_disconnect = new int[x.length+1];
        System.arraycopy(x, 0, to_disconnect, 0, x.length);
        to_disconnect[x.length] = id;
        return true;
    }

    /**
     * Runs under the table lock and returns a new list sorted by the natural ordering, so
     * AccessoryDevice must be Comparable.
     */
    public List getDevices(int device_flags) {
        synchronized (accessories) {
            Iterator keys = accessories.keySet().iterator();
            List l = null;
            if (device_flags == DEVICE_ALL) {
                l = getList(accessories);
            } else {
                l = new ArrayList();
                // Example: the mask DEVICE_USB | DEVICE_BLUETOOTH (0x0A) keeps USB and Bluetooth
                // devices and drops line-out and line-in ones.
                while (keys.hasNext()) {
                    AccessoryDevice ad = (AccessoryDevice)accessories.get(keys.next());
                    if (ad instanceof USBDevice) {
                        if ((device_flags & DEVICE_USB) == DEVICE_USB ) {
                            l.add(ad);
                        }
                    } else if (ad instanceof BTDevice) {
                        if ((device_flags & DEVICE_BLUETOOTH) == DEVICE_BLUETOOTH ) {
                            l.add(ad);
                        }
                    } else if (ad instanceof LineOutDevice) {
                        if ((device_flags & DEVICE_LINE_OUT) == DEVICE_LINE_OUT ) {
                            l.add(ad);
                        }
                    } else if (ad instanceof LineInDevice) {
                        if ((device_flags & DEVICE_LINE_IN) == DEVICE_LINE_IN ) {
                            l.add(ad);
                        }
                    } else {
                        trace("instance of? "+ad.getClass().getName());
                    }
                }
            }
            Collections.sort(l);
            return l;
        }
    }

    /**
     * Rebuilds the table keyed by each device's own getDeviceID, so of two devices with the same
     * ID only the later one stays. It is called with the table lock held.
     */
    private void commmitUpdatedList(List aList) {
        accessories.clear();
        for (int i = 0; i < aList.size(); i++) {
            AccessoryDevice ad = (AccessoryDevice)aList.get(i);
            accessories.put(new Integer(ad.getDeviceID()), ad);
        }
        printDevices();
    }
    
    public int getHeadsetType() {
        return headsetType;
    }
    
    public void setHeadsetType(int hs_type) {
        headsetType = hs_type;
    }
    
    /**
     * Applies the pending device list to the current one.
     *
     * @return true if the current list was changed
     */
    private boolean processUpdate() {
        boolean changed = false;
        synchronized (accessories) {
            // With nothing staged, the current list is emptied. This branch still returns false,
            // so setValue does not call setPropertyChanged for it.
            if (updatedAccessories == null) {
                if (accessories.keySet().size() > 0) {
                    accessories.clear();
                }
                trace("**********************got empty accessories list.");
            } else {
                // A different size is committed without comparing contents.
                if (accessories.keySet().size() != updatedAccessories.keySet().size()) {
                    trace("Existing: "+accessories.keySet().size()+" new: "+updatedAccessories.keySet().size() +" Updating the hashtable.");
                    commmitUpdatedList(getList(updatedAccessories));
                    changed = true;
                } else {
                    // With equal sizes, both lists are sorted so that equals compares them element
                    // by element regardless of hashtable order. Only a difference leads to a
                    // commit.
                    List existing = getList(accessories);
                    List updated = getList(updatedAccessories);
                    Collections.sort(existing);
                    Collections.sort(updated);
                    if (!existing.equals(updated)) {
                        trace("The lists aren't equal... Something has changed. Updating... ");
                        commmitUpdatedList(updated);
                        changed = true;
                    }
                }
                // The pending table is discarded even when nothing changed, so every setValue()
                // uses up what add() staged.
                updatedAccessories.clear();
                updatedAccessories = null;
            }
        }
        return changed;
    }

    /**
     * Adds a device to the pending device list.
     *
     * @param a device to add
     *
     * @return always true
     */
    public boolean add(AccessoryDevice a) {
        // Not synchronized on the current table; the pending table is created by the first add
        // after a commit.
        TraceDefaults.traceInterface.debug("add", " ", "trace log :"+ a.getDeviceID());
        if (updatedAccessories == null)
            updatedAccessories = new Hashtable();
        
        Integer id = new Integer(a.getDeviceID());
        // A repeated ID merges the new data into the already staged object through setValues. A
        // new ID stores the caller's object itself.
        if (updatedAccessories.containsKey(id)) {
            ((AccessoryDevice)updatedAccessories.get(id)).setValues(a);
        } else {
            updatedAccessories.put(id, a);
        }
        return true;
    }
    
    /**
     * Reads four bytes starting at pos as a big-endian int, so pos + 3 must lie inside the array.
     * Example: bytes 0x00 0x00 0x01 0x02 give 0x0102 = 258.
     */
    private int byteArrayToInt(byte[] array, int pos) {
        int x = 0;
        for (int i = 0; i < 4; i++) {
            x += ((array[i+pos]&0xff)<<(((4-1)-i)*8));
        }
        return x;
    }
    
    /**
     * Always applies the pending table first. If the count differs, super.setValue stores it and
     * changed is cleared. setPropertyChanged is called only when the contents changed but the
     * count stayed the same. The method returns true in every case.
     */
    @Override
    public boolean setValue(int newValue) {
        boolean changed = processUpdate();
        if (getValue() != newValue) {
            super.setValue(newValue);
            changed = false;
        }
        
        if (changed) {
            setPropertyChanged();
        }
        return true;
    }
    
    /**
     * Equal only when both ID arrays match in the same order and each device equals its
     * counterpart. The order comes from getDeviceIDs, so status-8 Bluetooth devices sit at the end
     * of both arrays.
     */
    public boolean isEqual(AccessoryListProperty other) {
        int[] my_ids = getDeviceIDs();
        int[] other_ids = other.getDeviceIDs();
        
        if (Arrays.equals(my_ids, other_ids)) {
            for (int i = 0 ; i < my_ids.length; i++) {
                if (!getDevice(my_ids[i]).equals(other.getDevice(my_ids[i])))
                    return false;
            }
        } else {
            return false;
        }
        return true;
    }
    
    public AccessoryListProperty getCopy() {
        return new AccessoryListProperty(this);
    }
    /**
     * Reads the value from the stream.
     *  
     * @param aDataInput InputStream to read value from.
     *  
     * @exception EOFException During the read operation an end of the file was encountered.
     * @exception IOException Reading from the stream was not possible.
     */
    @Override
    public void readAttributes(DataInput aDataInput) throws EOFException, IOException {
        // The value read is handled like any setValue call, so a list staged with add() is applied
        // here too.
        setValue( aDataInput.readInt() );
    }
    
    @Override
    public void writeAttributes(DataOutput aDataOutput) throws IOException {
        // The device count is written as the four-byte int readAttributes reads.
        aDataOutput.writeInt(accessories.keySet().size());
        // Clearing after the write keeps queued requests until the list is next serialized.
        resetNativeVariables();
    }
    
    /**
     * Logs every current device in sorted order with its index. Taking the table lock again
     * through getDevices works because Java monitors are reentrant.
     */
    private void printDevices() {
        List l = getDevices(DEVICE_ALL);
        for (int i = 0; i < l.size(); i++) {
            trace("("+i+") " +((AccessoryDevice)l.get(i)).toString());
        }
    }
}
