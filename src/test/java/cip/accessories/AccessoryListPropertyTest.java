/*
 * Unit-tests the accessory list without a running phone. Devices staged with add() only take
 * effect when setValue supplies the count. Connect and remove requests are accepted only for the
 * matching kind of device and queued in public arrays. writeAttributes streams just the count and
 * empties the disconnect queue.
 */
package cip.accessories;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.TraceManager;
import cip.sys.SystemManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The accessory list: the native side fills it with add() and the count, the phone queues its
 * requests in it, and it writes and reads its count as one int.
 */
public class AccessoryListPropertyTest {

    /**
     * Registers one TraceManager under both trace interfaces, once for the class, before any list
     * is built.
     */
    @BeforeClass
    public static void trace() {
        TraceManager trace = new TraceManager();
        SystemManager.registerService(ITrace.class, trace);
        SystemManager.registerService(ITraceCmd.class, trace);
    }

    /**
     * Builds a headset with the given id and status. The id also ends its name and hardware
     * address, so ids above 9 would lengthen that last octet.
     */
    private static BTDevice bt(int id, int status) {
        return new BTDevice(id, "dev" + id, BTDevice.CLASS_HEADSET, status, 1L, "00:11:22:33:44:0" + id, 0, 0, 0);
    }

    @Test
    public void countIsAppliedWithThePendingDevices() {
        AccessoryListProperty list = new AccessoryListProperty();
        list.add(bt(1, 9));
        list.add(bt(2, 8));
        // Two devices were staged, and the count 2 applies them: both then count as Bluetooth and
        // none as USB.
        list.setValue(2);
        assertEquals(2, list.getValue());
        assertEquals(2, list.getDevices(AccessoryListProperty.DEVICE_BLUETOOTH).size());
        assertEquals(0, list.getDevices(AccessoryListProperty.DEVICE_USB).size());
        // a connected device (status 8) is listed last
        assertEquals(2, list.getDeviceIDs()[1]);
        // the next count without pending devices empties the list
        list.setValue(0);
        assertEquals(0, list.getDevices(AccessoryListProperty.DEVICE_ALL).size());
    }

    @Test
    public void sameCountWithOtherDevicesIsAChange() {
        AccessoryListProperty list = new AccessoryListProperty();
        list.add(bt(1, 9));
        list.setValue(1);
        // Clears the changed flag so the assertion below sees only the second setValue, where the
        // count stays 1 but device 1 goes from status 9 to 8.
        list.setPropertyChanged(false);
        list.add(bt(1, 8));
        list.setValue(1);
        assertTrue(list.isPropertyChanged());
        assertEquals(8, ((BTDevice) list.getDevice(1)).getDeviceStatus());
    }

    @Test
    public void requestsAreQueuedOnlyForTheirKindOfDevice() {
        AccessoryListProperty list = new AccessoryListProperty();
        list.add(bt(1, 9));
        list.add(new USBDevice(5, "usb", 1, 2, 1L));
        list.setValue(2);
        // Device 1 is Bluetooth and device 5 USB, so connect succeeds only for 1 and remove only
        // for 5; the unknown id 7 is refused.
        assertTrue(list.connectDevice(1));
        assertFalse(list.connectDevice(5));
        assertFalse(list.deleteDevice(7));
        assertTrue(list.removeDevice(5));
        assertFalse(list.removeDevice(1));
        assertArrayEquals(new int[] {1}, list.to_connect);
        assertArrayEquals(new int[] {5}, list.to_remove);
    }

    @Test
    public void writeHandsOverTheRequestsAndTheCountReadsBack() throws Exception {
        AccessoryListProperty list = new AccessoryListProperty();
        list.add(bt(1, 9));
        list.add(bt(2, 9));
        list.setValue(2);
        list.disconnectDevice(2);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        list.writeAttributes(new DataOutputStream(bytes));
        // Four bytes is one int, the count, which the copy then reads back as 2.
        assertEquals(4, bytes.size());
        assertEquals(0, list.to_disconnect.length);

        AccessoryListProperty copy = new AccessoryListProperty();
        copy.readAttributes(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(2, copy.getValue());
    }
}
