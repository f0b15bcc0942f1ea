/*
 * Ties a listener to a URI prefix: the constructor adds the entry to UriRegistry at once, and the
 * entry is found there until dispose removes it.
 */
package cip.push;

/**
 * Registers a listener for the URIs starting with a prefix, e.g. "Key:Services" or "SpeedDial:".
 * The entry stays registered until dispose().
 */
public class UriRegistryEntry {
    private final IUriListener listener;
    private final String prefix;
    private final boolean allowExternal;

    /**
     * A URI that pushed objects (external callers) may execute too.
     */
    public UriRegistryEntry(IUriListener listener, String prefix) {
        this(listener, prefix, true);
    }

    /**
     * @param allowExternal whether pushed objects may execute the URI; false keeps it internal
     */
    public UriRegistryEntry(IUriListener listener, String prefix, boolean allowExternal) {
        this.listener = listener;
        this.prefix = prefix;
        this.allowExternal = allowExternal;
        // Registration comes after the fields are set, because find may call matches and getPrefix
        // on the entry as soon as it is in the list.
        UriRegistry.register(this);
    }

    public void dispose() {
        UriRegistry.unregister(this);
    }

    public String getPrefix() {
        return prefix;
    }

    public IUriListener getListener() {
        return listener;
    }

    public boolean isExternalAllowed() {
        return allowExternal;
    }

    /**
     * True when the URI starts with the prefix, letter case ignored.
     */
    boolean matches(String uri) {
        // A URI shorter than the prefix never matches, and an empty prefix matches every URI.
        return uri.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
