/*
 * Base for scheme-specific URIs: it holds the text, never null, and splits it into scheme and body
 * at the first colon. Subclasses replace parseUri with their own checks.
 */
package cip.srvc;

/**
 * A URI as a service object names it ("Dial:1234", "Key:Services", "http://..."). Subclasses
 * parse their own scheme in parseUri(); the response code and data are the answer reported back
 * to a push caller.
 */
public class Uri {
    protected String uri;
    private int responseCode = 0;
    private String responseData = "";

    public Uri(String uri) {
        // Null becomes "", so getPrefix, getBody and equals never see null.
        this.uri = uri == null ? "" : uri;
    }

    public String getUri() {
        return uri;
    }

    /**
     * The scheme, the text before the first colon, or "" when there is none.
     */
    public String getPrefix() {
        int colon = uri.indexOf(':');
        return colon < 0 ? "" : uri.substring(0, colon);
    }

    /**
     * The text after the first colon.
     */
    protected String getBody() {
        int colon = uri.indexOf(':');
        return colon < 0 ? "" : uri.substring(colon + 1);
    }

    /**
     * Checks the URI; the base accepts any URI with a scheme.
     */
    public boolean parseUri() {
        return getPrefix().length() != 0;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseData() {
        return responseData;
    }

    public boolean equals(Object o) {
        // Equality is exact, case-sensitive text, and any Uri subclass with the same text is
        // equal; hashCode uses the same string to match.
        return (o instanceof Uri) && ((Uri) o).uri.equals(uri);
    }

    public int hashCode() {
        return uri.hashCode();
    }

    public String toString() {
        return uri;
    }
}
