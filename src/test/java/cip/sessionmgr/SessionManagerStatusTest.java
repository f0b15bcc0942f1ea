/*
 * Feeds a SessionManagerImpl status events before and after listeners register, and records what
 * each listener hears. Two updates arrive before any listener exists. A listener added later for
 * EVENT_STATUS_CHANGE is expected to receive only the last status, at once, and a listener for
 * EVENT_SESSION_ADDED nothing from status events.
 */
package cip.sessionmgr;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cip.sessionmgr.impl.SessionManagerImpl;

import com.cisco.sessionapi.SessionManagerEvent;
import com.cisco.sessionapi.SessionManagerListener;

/**
 * The session manager's status reaches listeners of its name, also those that come after it
 * changed (the call UI starts listening after the device is in service).
 */
public class SessionManagerStatusTest {

    @Test
    public void lateListenersLearnTheLastStatusAndOnlyTheirEvents() {
        SessionManagerImpl sm = new SessionManagerImpl();
        final List<String> heard = new ArrayList<String>();
        // The expected strings show event type 1 printed as EVENT_STATUS_CHANGE; of these two
        // updates, only the second, with value 1, is replayed.
        sm.onUpdate(new SessionManagerEvent(1, Integer.valueOf(2)));
        sm.onUpdate(new SessionManagerEvent(1, Integer.valueOf(1)));
        sm.addListener("EVENT_STATUS_CHANGE", new SessionManagerListener() {
            public void sessionManagerUpdate(SessionManagerEvent event) {
                heard.add(String.valueOf(event));
            }
        });
        sm.addListener("EVENT_SESSION_ADDED", new SessionManagerListener() {
            public void sessionManagerUpdate(SessionManagerEvent event) {
                heard.add("added " + event);
            }
        });
        assertEquals("[EVENT_STATUS_CHANGE(1)]", heard.toString());
        // A later update reaches the status listener at once, and not the session-added one.
        sm.onUpdate(new SessionManagerEvent(1, Integer.valueOf(2)));
        assertEquals("[EVENT_STATUS_CHANGE(1), EVENT_STATUS_CHANGE(2)]", heard.toString());
    }
}
