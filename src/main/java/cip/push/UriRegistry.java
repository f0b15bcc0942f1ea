/*
 * Dispatches URIs to listeners chosen by prefix. Each UriRegistryEntry adds itself to the shared
 * entries list when constructed and removes itself on dispose, and find scans that list for the
 * longest case-insensitive prefix match. executeUri marks the URI as expected on the pending
 * element and then fires it at the chosen listener. executeMacro splits a macro into URIs and runs
 * each one, and allowExternal uses the same lookup to ask whether the matching entry permits
 * outside callers.
 */
package cip.push;

import cip.srvc.XsiMacro;

import java.util.Vector;

/**
 * Finds the listener of a URI among the registered prefixes (the longest matching prefix wins)
 * and fires the URI at it.
 */
public final class UriRegistry {
    private static final Vector entries = new Vector();

    private UriRegistry() { }

    static void register(UriRegistryEntry entry) {
        entries.addElement(entry);
    }

    static void unregister(UriRegistryEntry entry) {
        entries.removeElement(entry);
    }

    /**
     * The entry with the longest prefix the URI starts with, or null.
     */
    static UriRegistryEntry find(String uri) {
        if (uri == null) {
            return null;
        }
        UriRegistryEntry best = null;
        // Holding the Vector's own lock stops register and unregister, which lock it too, from
        // changing the list during the scan.
        synchronized (entries) {
            for (int i = 0; i < entries.size(); i++) {
                UriRegistryEntry e = (UriRegistryEntry) entries.elementAt(i);
                // Example: with prefixes "Key:" and "Key:Services", the URI "key:services:1"
                // matches both, and the 12-character prefix beats the 4-character one; between
                // equal lengths the earlier registered entry stays, because the test is strictly
                // greater.
                if (e.matches(uri) && (best == null || e.getPrefix().length() > best.getPrefix().length())) {
                    best = e;
                }
            }
        }
        return best;
    }

    /**
     * Fires the URI at its listener. Returns false when no listener registered its prefix.
     */
    public static boolean executeUri(String uri) {
        // Listeners answer into the pending element unconditionally, so one is always given;
        // nobody waits on this one.
        return executeUri(uri, new PendingElement());
    }

    /**
     * Fires the URI at its listener, which answers through pending. Without a listener the
     * pending element gets the answer "URI not found" with status 1.
     */
    public static boolean executeUri(String uri, PendingElement pending) {
        UriRegistryEntry entry = find(uri);
        if (entry == null) {
            TraceDefaults.info("UriRegistry", "executeUri", "no listener for " + uri);
            if (pending != null) {
                pending.addUriResponse(uri, "URI not found", 1);
            }
            return false;
        }
        TraceDefaults.debug("UriRegistry", "executeUri", uri);
        if (pending != null) {
            pending.expect(uri);
        }
        // The listener runs after find has released the entries lock.
        entry.getListener().uriFired(uri, pending);
        return true;
    }

    /**
     * Runs a macro URI item by item, or a plain URI as executeUri does.
     */
    public static boolean executeMacro(String uri) {
        if (XsiMacro.isMacro(uri)) {
            XsiMacro macro = new XsiMacro(uri);
            if (!macro.isValid()) {
                TraceDefaults.warn("UriRegistry", "executeMacro", "invalid macro " + uri);
                return false;
            }
            // The &= keeps running later items after a miss; the result is true only when every
            // item found a listener, and it is also true for a macro with no items.
            boolean all = true;
            java.util.List list = macro.getUriList();
            for (int i = 0; i < list.size(); i++) {
                all &= executeUri((String) list.get(i));
            }
            return all;
        }
        return executeUri(uri);
    }

    /**
     * Whether an object from outside (a pushed or served object) may execute the URI. A URI whose
     * listener registered it as internal is refused; any other URI is allowed.
     */
    public static boolean allowExternal(String uri) {
        UriRegistryEntry entry = find(uri);
        return entry == null || entry.isExternalAllowed();
    }
}
