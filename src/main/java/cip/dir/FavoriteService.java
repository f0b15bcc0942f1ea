/*
 * Static holder of the native favorites calls that cannot be instantiated. The native library
 * loads when the class initializes, so a native call can only run after that load succeeded.
 */
package cip.dir;

/**
 * JNI access to the native favorites service. A query runs in the native service; its results
 * come back through cip.callui.FavoriteNativeCallback.searchCompletedCallback(String queryString,
 * int queryMax, int found, int fieldCount, String[] results), with fieldCount fields per entry:
 * given name, family name, display name, dial string, primary number.
 */
public final class FavoriteService
{
    static
    {
        // A missing library makes this throw UnsatisfiedLinkError, and the class then cannot be
        // used.
        System.loadLibrary("FavoriteService");
    }

    /**
     * Private, so the class is never instantiated; all its members are static.
     */
    private FavoriteService()
    {
    }

    /**
     * Initializes the native favorites service; 0 on success.
     */
    public static native int initJNIForFavorites();

    /**
     * Starts a search for query, returning at most count entries from index on; 0 when the
     * search was started.
     */
    public static native int getFavorites(String query, int index, int count);
}
