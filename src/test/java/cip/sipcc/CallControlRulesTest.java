/*
 * Checks the pure mapping rules that call-control events depend on, with no call traffic involved.
 * It covers StateHandler.map_state sending native call states to shared handlers,
 * SipCcEventDispatcher turning native attributes and security codes into the call's values,
 * FeatureKeyHandler giving softkey lists for capabilities, and ObservedCall keeping its
 * disabled-softkey set. A one-time class setup makes sure the device model property exists before
 * any mapper runs; the tests then need no order among themselves.
 */
package cip.sipcc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.callagent.CallId;
import cip.callagent.CallSecurity;
import cip.callagent.CallType;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * The rules the call-control events rest on: native call states to their handlers, native call
 * attributes and security codes to the call's, capabilities to softkeys, and the disabled-softkey
 * set a call keeps.
 */
public class CallControlRulesTest {

    /** The phrases the dispatcher loads depend on the device model, as at the program's start. */
    @BeforeClass
    public static void model() {
        // The property is added only when absent, so a model value that is already set is kept and
        // the property is never registered twice.
        if (!Property.propertyExists("device.settings.modelnumber")) {
            SystemManager.getPropertyManager().addProperty(new StringProperty("DP-9861"), "device.settings.modelnumber");
        }
    }

    @Test
    public void nativeStatesShareHandlersAndUnknownOnesAreIgnored() {
        // Several native states share one handler (6 and 7 both give HOLD, 1 and 18 both ONHOOK),
        // and states with no handler, even the negative -1, give IGNORE rather than null.
        assertSame(StateHandler.OFFHOOK, StateHandler.map_state(0));
        assertSame(StateHandler.CONNECTED, StateHandler.map_state(5));
        assertSame(StateHandler.DIALING, StateHandler.map_state(12));
        assertSame(StateHandler.HOLD, StateHandler.map_state(6));
        assertSame(StateHandler.HOLD, StateHandler.map_state(7));
        assertSame(StateHandler.ERROR, StateHandler.map_state(8));
        assertSame(StateHandler.ERROR, StateHandler.map_state(10));
        assertSame(StateHandler.ONHOOK, StateHandler.map_state(1));
        assertSame(StateHandler.ONHOOK, StateHandler.map_state(18));
        assertSame(StateHandler.RINGOUT, StateHandler.map_state(2));
        assertSame(StateHandler.RINGOUT, StateHandler.map_state(22));
        assertSame(StateHandler.IGNORE, StateHandler.map_state(19));
        assertSame(StateHandler.IGNORE, StateHandler.map_state(24));
        assertSame(StateHandler.IGNORE, StateHandler.map_state(-1));
    }

    @Test
    public void callAttributesFoldShiftOrAreRejected() {
        // The attribute mapping is not one formula: 0 and 10 pass unchanged, 6 folds to 2, 14 and
        // 15 shift down by one to 13 and 14, and 7 and 13 give -1, which a caller must treat as a
        // rejection.
        assertEquals(0, SipCcEventDispatcher.mapCallAttr(0));
        assertEquals(2, SipCcEventDispatcher.mapCallAttr(6));
        assertEquals(10, SipCcEventDispatcher.mapCallAttr(10));
        assertEquals(13, SipCcEventDispatcher.mapCallAttr(14));
        assertEquals(14, SipCcEventDispatcher.mapCallAttr(15));
        assertEquals(-1, SipCcEventDispatcher.mapCallAttr(7));
        assertEquals(-1, SipCcEventDispatcher.mapCallAttr(13));
    }

    @Test
    public void securityCodesMapAndOthersAreUnknown() {
        // Only codes 2, 3 and 4 map to a known level here; 1 is checked to fall to UNKNOWN.
        assertEquals(CallSecurity.ENCRYPTED_CALL_SECURITY, SipCcEventDispatcher.mapCallSecurity(4));
        assertEquals(CallSecurity.AUTHENTICATED_CALL_SECURITY, SipCcEventDispatcher.mapCallSecurity(2));
        assertEquals(CallSecurity.UNAUTHENTICATED_CALL_SECURITY, SipCcEventDispatcher.mapCallSecurity(3));
        assertEquals(CallSecurity.UNKNOWN_CALL_SECURITY, SipCcEventDispatcher.mapCallSecurity(1));
    }

    @Test
    public void capabilitiesBeyondTheTableHaveNoSoftkeys() {
        // Capability 28 lies past the table and yields null rather than an empty array, so callers
        // must check for null; capability 0's first softkey is 2.
        assertNull(FeatureKeyHandler.mapCapabilityToSoftkeys(28));
        assertEquals(2, FeatureKeyHandler.mapCapabilityToSoftkeys(0)[0]);
    }

    @Test
    public void disabledSoftkeysAreASetWithoutDuplicates() {
        ObservedCall call = new ObservedCall(1, 7, CallType.INBOUND, 0, CallId.UNSPECIFIED_CALL_ID);
        // Only the first 5 entries are read; the set ends with length 3 (5, 7, 9) because the
        // repeated 7 and the 0 are not counted.
        call.modifyDisabledFeatureList(new int[] {5, 7, 9, 7, 0}, 5, 0);
        assertEquals(3, call.getDisFeatLen());
        assertArrayEquals(new int[] {5, 7, 9}, Arrays.copyOf(call.getDisabledFeatures(), 3));
        // Mode 1 removes entries: 5 goes, 11 was never in the set and changes nothing, so the
        // length drops from 3 to 2; the survivors come back as 9, 7, so order is not kept, and the
        // freed slot reads 0.
        call.modifyDisabledFeatureList(new int[] {5, 11}, 2, 1);
        assertEquals(2, call.getDisFeatLen());
        assertArrayEquals(new int[] {9, 7, 0}, Arrays.copyOf(call.getDisabledFeatures(), 3));
    }
}
