/*
 * Checks BtEventInfo.Type.get against the raw codes. Every value from 0 to 32 returns a type that
 * reports that same value, 255 is the communication-error type, and 33 returns null.
 */
package cip.accessories.bluetooth;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The event codes of the Bluetooth manager map to their types and back, HID and BLE among them.
 */
public class BtEventInfoTest {

    @Test
    public void everyCodeMapsToItsType() {
        for (int code = 0; code <= 32; code++) {
            BtEventInfo.Type type = BtEventInfo.Type.get(code);
            assertEquals(code, type.getValue());
        }
        // Spot checks tie the HID and BLE codes to their specific constants.
        assertSame(BtEventInfo.Type.BT_HID_CONNECT_IND, BtEventInfo.Type.get(24));
        assertSame(BtEventInfo.Type.BT_EVENT_BLE_STOP, BtEventInfo.Type.get(28));
        assertSame(BtEventInfo.Type.BT_EVENT_BTMAN_COMM_ERR, BtEventInfo.Type.get(255));
        assertNull(BtEventInfo.Type.get(33));
    }
}
