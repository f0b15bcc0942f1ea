/*
 * Dispatches an XML object to every listener registered for exactly its class. XmlRegistryEntry
 * objects add and remove themselves in the shared entries list. executeXml scans that list under
 * its lock, marks the class name as expected on the pending element once, and calls each matching
 * listener in registration order. The push listener is a separate static slot that setPushListener
 * writes and getPushListener reads.
 */
package cip.push;

import cip.xml.XmlDocument;

import java.util.Vector;

/**
 * Hands an XML object to the listeners registered for its class. Display objects that no entry
 * claims go to the push listener of the application that shows them.
 */
public final class XmlRegistry {
    private static final Vector entries = new Vector();
    private static IPushListener pushListener = null;

    private XmlRegistry() { }

    static void register(XmlRegistryEntry entry) {
        entries.addElement(entry);
    }

    static void unregister(XmlRegistryEntry entry) {
        entries.removeElement(entry);
    }

    /**
     * The listener that shows pushed display objects; null clears it.
     */
    public static void setPushListener(IPushListener listener) {
        pushListener = listener;
    }

    public static IPushListener getPushListener() {
        return pushListener;
    }

    /**
     * Hands the object to every listener registered for its class. Returns false when none is.
     */
    public static boolean executeXml(XmlDocument xml) {
        // Listeners answer into the pending element unconditionally, so one is always given;
        // nobody waits on this one.
        return executeXml(xml, new PendingElement());
    }

    /**
     * A null object returns false without touching pending.
     */
    public static boolean executeXml(XmlDocument xml, PendingElement pending) {
        if (xml == null) {
            return false;
        }
        boolean found = false;
        synchronized (entries) {
            for (int i = 0; i < entries.size(); i++) {
                XmlRegistryEntry e = (XmlRegistryEntry) entries.elementAt(i);
                // Class identity, not instanceof: a subclass of the registered class does not
                // match.
                if (e.getXmlClass() == xml.getClass()) {
                    // Only the first match calls expect, so the class name is passed to expect
                    // once however many listeners match.
                    if (pending != null && !found) {
                        pending.expect(xml.getClass().getName());
                    }
                    e.getListener().xmlPushed(xml, pending);
                    found = true;
                }
            }
        }
        if (!found) {
            TraceDefaults.info("XmlRegistry", "executeXml", "no listener for " + xml.getClass().getName());
        }
        return found;
    }
}
