/*
 * Carries a line key's instance and URI as an enabled feature; invoking it does nothing here, and
 * copy rebuilds it from instance, label and URI.
 */
package cip.callagent;

import cip.app.Feature;

/**
 * A key that opens a URI (a service URL configured on a line key).
 */
public class UriFeature extends Feature
{
    private final int instance;
    private final String uri;

    public UriFeature(int instance, String label, String uri)
    {
        super(label, true, 0, new Integer(instance));
        this.instance = instance;
        // A null URI becomes empty, so getUri never returns null.
        this.uri = uri == null ? "" : uri;
    }

    protected void onInvoke(int reason)
    {
    }

    public Feature copy()
    {
        return copy(new UriFeature(instance, getLabel(), uri));
    }

    public int getInstance() { return instance; }
    public String getUri() { return uri; }
}
