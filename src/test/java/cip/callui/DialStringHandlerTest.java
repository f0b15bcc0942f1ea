/*
 * Checks DialStringHandler's static checks and clean-ups on fixed inputs: validDN for numbers,
 * validURI for addresses with a flag for text still being typed, refineForSipDial and
 * getDialStringFromInputField for the string actually dialed, and isAbbrDialStringValid for
 * abbreviated dial indexes. No phone run or shared state is used, so the tests run in any order.
 */
package cip.callui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules for what the dial screen dials: numbers, URIs, separators, abbreviated dial indexes.
 */
public class DialStringHandlerTest {

    @Test
    public void numbersTakeDigitsStarHashPausesAndOneLeadingPlus() {
        assertTrue(DialStringHandler.validDN("5551234"));
        assertTrue(DialStringHandler.validDN("+4930*1#,2"));
        // A lone plus or only pause commas, with no digit, is refused, and so is a plus anywhere
        // but first.
        assertFalse(DialStringHandler.validDN("+"));
        assertFalse(DialStringHandler.validDN(",,"));
        assertFalse(DialStringHandler.validDN("55+1"));
        assertFalse(DialStringHandler.validDN("alice"));
        assertFalse(DialStringHandler.validDN(""));
        assertFalse(DialStringHandler.validDN(null));
    }

    @Test
    public void urisNeedOneAtAndAHostUnlessBeingTyped() {
        assertTrue(DialStringHandler.validURI("sip:alice@example.com", false));
        assertTrue(DialStringHandler.validURI("bob@[::1]:5060", false));
        // With the typing flag false an address that ends at the at-sign fails; with it true the
        // same text passes, so a half-typed address is not rejected while it is entered.
        assertFalse(DialStringHandler.validURI("alice@", false));
        assertTrue(DialStringHandler.validURI("alice@", true));
        assertFalse(DialStringHandler.validURI("alice@example.", false));
        assertFalse(DialStringHandler.validURI("@example.com", false));
        assertFalse(DialStringHandler.validURI("a@b@c", false));
        assertFalse(DialStringHandler.validURI("al ice@example.com", false));
    }

    @Test
    public void separatorsAreDroppedFromNumbersButNotFromUris() {
        // Spaces, brackets and hyphens go, so " +1 (555) 12-34 " becomes "+15551234", while an
        // address keeps its dot and is only trimmed; null gives the empty string.
        assertEquals("+15551234", DialStringHandler.refineForSipDial(" +1 (555) 12-34 "));
        assertEquals("a.b@example.com", DialStringHandler.refineForSipDial(" a.b@example.com "));
        assertEquals("", DialStringHandler.refineForSipDial(null));
        // The boolean picks the number handling: true strips the hyphen, false only trims.
        assertEquals("5551234", DialStringHandler.getDialStringFromInputField("555-1234", true));
        assertEquals("alice", DialStringHandler.getDialStringFromInputField(" alice ", false));
    }

    @Test
    public void abbreviatedDialIndexIsOneToThreeDigits() {
        assertTrue(DialStringHandler.isAbbrDialStringValid("7"));
        // The index is trimmed before the check, and 1000 fails for its fourth digit.
        assertTrue(DialStringHandler.isAbbrDialStringValid(" 199 "));
        assertFalse(DialStringHandler.isAbbrDialStringValid("1000"));
        assertFalse(DialStringHandler.isAbbrDialStringValid("1a"));
        assertFalse(DialStringHandler.isAbbrDialStringValid(""));
    }
}
