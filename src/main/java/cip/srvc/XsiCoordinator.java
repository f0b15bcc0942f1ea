/*
 * Tracks, per module name, which XSI screen holds the focus. It sends each model FOCUSGAINED,
 * FOCUSLOST or CLOSED through onExternalAppEventHandler as screens activate, deactivate, open
 * children or have their response replaced. All handlers are synchronized on the coordinator, so
 * the active model and the child count change together. A replacement is expected as
 * oldReplacementHandler followed by newReplacementHandler for the same screen.
 */
package cip.srvc;

import java.util.Hashtable;

/**
 * Keeps the external application events of the XSI screens of one application in step: the
 * screen that gains the focus hears "focus gained", the one it replaces "focus lost". While a
 * child screen is being opened over a screen, the screen's deactivation is not a focus loss of
 * the application.
 */
final class XsiCoordinator {
    /**
     * Maps a module name to its coordinator; a null name and an empty name share one entry.
     */
    private static final Hashtable instances = new Hashtable();

    private XsiModel active = null;
    /**
     * Counts the children announced by addChild and not yet removed, for the whole module rather
     * than per screen.
     */
    private int pendingChildren = 0;
    private long lastInteraction = 0;

    private XsiCoordinator() {
    }

    /**
     * One coordinator per module name.
     */
    static synchronized XsiCoordinator getInstance(String moduleName) {
        String key = moduleName == null ? "" : moduleName;
        XsiCoordinator c = (XsiCoordinator) instances.get(key);
        if (c == null) {
            c = new XsiCoordinator();
            instances.put(key, c);
        }
        return c;
    }

    /**
     * A screen shows its display object for the first time: it gains the focus, and the screen
     * that had it loses it when it belongs to another external application.
     */
    synchronized void activatedHandler(XsiModel model) {
        XsiModel previous = active;
        active = model;
        // Example: screen A of application x holds the focus and screen B of application y
        // activates, so A hears FOCUSLOST and then B hears FOCUSGAINED; if B also belonged to x,
        // only B would hear FOCUSGAINED.
        if (previous != null && previous != model
                && !previous.getExternalAppId().equals(model.getExternalAppId())) {
            previous.onExternalAppEventHandler(XsiResponseAdapter.EVENT_FOCUSLOST);
        }
        model.onExternalAppEventHandler(XsiResponseAdapter.EVENT_FOCUSGAINED);
    }

    /**
     * A screen goes to the background. With a child on its way it keeps the application's focus.
     */
    synchronized void deactivatedHandler(XsiModel model) {
        // While any child is on its way, the deactivation sends no event at all and active is left
        // as it is.
        if (pendingChildren > 0) {
            return;
        }
        if (active == model) {
            active = null;
        }
        model.onExternalAppEventHandler(XsiResponseAdapter.EVENT_FOCUSLOST);
    }

    /**
     * A child screen of the model reported its external application: while the child is open,
     * the model is no longer the screen with the focus.
     */
    synchronized void childUpdateHandler(XsiModel model) {
        if (active == model) {
            active = null;
        }
    }

    /**
     * The response of a screen is about to be replaced: its application is closed when the new
     * one belongs to another application (newReplacementHandler follows).
     */
    synchronized void oldReplacementHandler(XsiModel model) {
        if (active == model) {
            active = null;
        }
        model.onExternalAppEventHandler(XsiResponseAdapter.EVENT_CLOSED);
    }

    /**
     * The new response of a screen is in place.
     */
    synchronized void newReplacementHandler(XsiModel model) {
        active = model;
        model.onExternalAppEventHandler(XsiResponseAdapter.EVENT_FOCUSGAINED);
    }

    synchronized void addChild() {
        pendingChildren++;
    }

    synchronized void removeChild() {
        // An unmatched removeChild leaves the count at zero instead of going negative.
        if (pendingChildren > 0) {
            pendingChildren--;
        }
    }

    /**
     * The user pressed a key or touched the screen.
     */
    synchronized void userInteraction() {
        lastInteraction = System.currentTimeMillis();
    }

}
