/*
 * Keeps one shared name-to-class-name table, seeded with two entries when the singleton is built.
 * Callers may add or remove entries and look up a class name by servlet name.
 */
package cip.http;

import java.util.Hashtable;

/**
 * Maps a servlet name, the path element after /CGI/Java/, to the class that serves it.
 */
public final class MicroServletRegistry {
    private static final MicroServletRegistry singleton = new MicroServletRegistry();

    private final Hashtable servlets = new Hashtable();

    /**
     * Runs once, from the static field, so both built-in servlets are present until someone
     * unregisters them.
     */
    private MicroServletRegistry() {
        register("Serviceability", "cip.webdiag.ServiceabilityServlet");
        register("Monitor", "cip.srvlt.Monitor");
    }

    public static MicroServletRegistry getSingleton() {
        return singleton;
    }

    public void register(String servletName, String className) {
        // Hashtable throws NullPointerException for a null name or class name, and registering a
        // name again replaces its class.
        servlets.put(servletName, className);
    }

    public void unregister(String servletName) {
        servlets.remove(servletName);
    }

    /**
     * Returns the class name registered for the servlet, or null.
     */
    public String search(String servletName) {
        // Hashtable.get would throw on a null key, so this guard returns null instead.
        if (servletName == null) {
            return null;
        }
        return (String) servlets.get(servletName);
    }
}
