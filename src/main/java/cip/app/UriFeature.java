/*
 * Carries an instance number and a URI, both fixed at construction and exposed by read-only
 * getters. Only the longer constructor passes a name, enabled state, flags and link data up to
 * ApplicationFeature.
 */
package cip.app;

public final class UriFeature extends ApplicationFeature {
	
    public static final int TYPE = 1;
	
    /**
     * The instance for this feature.
     */
    private final int instance;

    /**
     * The URI for this feature.
     */
    private final String uri;

    public UriFeature(int instance, String uri) {
        this.instance = instance;
        this.uri = uri;
    }

    public UriFeature(String name, boolean enabled, int flags,
                      Object linkData, int instance, String uri) {
        super(name, enabled, flags, linkData);
        this.instance = instance;
        this.uri = uri;
    }
	
    public final int getInstance() {
        return instance;
    }
	
    public final String getUri() {
        return uri;
    }
}
