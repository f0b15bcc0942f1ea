/*
 * Exercises Resource and ResourceReservation in memory. Each reservation has a listener and a
 * priority; setRequested asks for the resource, yield gives it up, and setAvailable(false) takes
 * it from every holder. The Events listeners record callbacks as strings, so a list's toString
 * shows their order.
 */
package cip.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Resource reservations: the resource goes to the highest priority that asks; a holder is asked to
 * yield to a higher one (and keeps it until it does); a resource that goes away is revoked for
 * good.
 */
public class ResourceTest {

    /** Records "granted name", "revoked name" and "lost name" (a fatal revoke). */
    static final class Events implements IResourceListener {
        /**
         * Only grants and revocations are recorded; the added and removed callbacks are ignored.
         */
        final List events = new ArrayList();
        final String name;

        Events(String name) {
            this.name = name;
        }

        public void resourceAdded(ResourceReservation r, Resource resource) {
        }

        public void resourceRemoved(ResourceReservation r, Resource resource) {
        }

        public void reservationGranted(ResourceReservation r, Resource resource) {
            events.add("granted " + name);
        }

        public void reservationRevoked(ResourceReservation r, Resource resource, boolean isFatal) {
            events.add((isFatal ? "lost " : "revoked ") + name);
        }
    }

    @Test
    public void theHighestPriorityGetsTheResource() {
        Resource speaker = new Resource("speaker", true);
        Events low = new Events("low");
        Events high = new Events("high");
        // Priorities 1 and 5: as the assertions below show, the larger number wins.
        ResourceReservation a = speaker.createReservation(low, 1);
        ResourceReservation b = speaker.createReservation(high, 5);

        a.setRequested(true);
        assertTrue(a.isGranted());
        // The higher request does not take the resource at once. The holder gets a non-fatal
        // revoke, which asks it to yield, and b stays ungranted until a does.
        b.setRequested(true);
        assertEquals("[granted low, revoked low]", low.events.toString());
        assertFalse(b.isGranted());
        a.yield();
        assertTrue(b.isGranted());
        assertEquals("[granted high]", high.events.toString());

        // a asks again but has the lower priority, so b keeps the resource.
        a.setRequested(true);
        assertFalse("a lower priority does not take it back", a.isGranted());
        // Making the resource unavailable revokes the holder with isFatal true, and afterwards no
        // reservation holds it.
        speaker.setAvailable(false);
        assertEquals("[granted high, lost high]", high.events.toString());
        assertEquals(null, speaker.getGrantedReservation());
    }
}
