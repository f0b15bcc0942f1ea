/*
 * Adds URL handling on top of Uri. parseUri accepts only http or https with a host, and
 * appendQuery adds arguments while keeping any fragment last. Static helpers split or rebuild the
 * authority part. They work on a passed string, so they apply to any URL text, and they share one
 * rule for where the authority lies: after the scheme's "://" and before the first /, ? or #.
 */
package cip.srvc;

/**
 * An http or https URL, with helpers that take its parts apart (IPv6 hosts in brackets included)
 * and add query string arguments.
 */
public class Url extends Uri {

    /**
     * A name=value pair of the query string. With encode, name and value are URL-encoded here, so
     * the getters give the text as it goes into the URL.
     */
    public static final class QueryStringArgument {
        private final String name;
        private final String value;

        public QueryStringArgument(String name, String value) {
            this(name, value, false);
        }

        public QueryStringArgument(String name, String value, boolean encode) {
            String n = name == null ? "" : name;
            String v = value == null ? "" : value;
            // Encoding uses URLEncoder with UTF-8, which turns spaces into + and reserved
            // characters into %XX escapes.
            this.name = encode ? encode(n) : n;
            this.value = encode ? encode(v) : v;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String toString() {
            return name + "=" + value;
        }
    }

    static String encode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this branch only satisfies the checked
            // exception and returns the text unencoded.
            return text;
        }
    }

    public Url(String url) {
        super(url);
    }

    public String getUrl() {
        return uri;
    }

    public boolean parseUri() {
        String s = getScheme(uri).toLowerCase();
        return (s.equals("http") || s.equals("https")) && getHostWithoutPort(uri).length() != 0;
    }

    /**
     * Appends name=value to the query string; with encode the value is URL-encoded first.
     */
    public void setQueryStringArgument(String name, String value, boolean encode) {
        String v = value == null ? "" : value;
        appendQuery(name + "=" + (encode ? encode(v) : v));
    }

    /**
     * Appends an argument given as "name=value" (or any text) to the query string, as given.
     */
    public void setQueryStringArgument(String argument) {
        if (argument == null || argument.length() == 0) {
            return;
        }
        appendQuery(argument);
    }

    private void appendQuery(String arg) {
        int hash = uri.indexOf('#');
        String fragment = hash < 0 ? "" : uri.substring(hash);
        String base = hash < 0 ? uri : uri.substring(0, hash);
        char sep = base.indexOf('?') < 0 ? '?' : (base.endsWith("?") || base.endsWith("&") ? 0 : '&');
        uri = base + (sep == 0 ? "" : String.valueOf(sep)) + arg + fragment;
    }

    /*------------------------------- statics -------------------------------*/

    /**
     * The scheme ("http"), or "" when the URL has none.
     */
    public static String getScheme(String url) {
        if (url == null) {
            return "";
        }
        int i = url.indexOf("://");
        return i < 0 ? "" : url.substring(0, i);
    }

    /**
     * The authority: host and port as written, e.g. "[fe80::1]:8080" or "server:80".
     */
    public static String getHost(String url) {
        if (url == null) {
            return "";
        }
        int start = url.indexOf("://");
        // Without "://" the whole string up to the first /, ? or # is taken as the authority.
        start = start < 0 ? 0 : start + 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String host = url.substring(start, end);
        int at = host.lastIndexOf('@');
        return at < 0 ? host : host.substring(at + 1);
    }

    /**
     * The host without port and without IPv6 brackets.
     */
    public static String getHostWithoutPort(String url) {
        String host = getHost(url);
        if (host.startsWith("[")) {
            int close = host.indexOf(']');
            // An unclosed bracket returns the rest after it, e.g. "[fe80::1" gives "fe80::1".
            return close < 0 ? host.substring(1) : host.substring(1, close);
        }
        int colon = host.indexOf(':');
        return colon < 0 ? host : host.substring(0, colon);
    }

    /**
     * The port as written, or "" when the URL gives none.
     */
    public static String getPort(String url) {
        String host = getHost(url);
        int from = 0;
        if (host.startsWith("[")) {
            // The search starts at the closing bracket, so colons inside an IPv6 address are not
            // taken as the port: "[fe80::1]:8080" gives 8080.
            from = host.indexOf(']');
            if (from < 0) {
                return "";
            }
        }
        int colon = host.indexOf(':', from);
        return colon < 0 ? "" : host.substring(colon + 1);
    }

    /**
     * The URL with its host replaced, keeping scheme, user info, port, path and query. An IPv6
     * host must be given in brackets.
     */
    public static String replaceHost(String url, String newHost) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String authority = url.substring(start, end);
        int at = authority.lastIndexOf('@');
        String userInfo = at < 0 ? "" : authority.substring(0, at + 1);
        String port = getPort(url);
        return url.substring(0, start) + userInfo + newHost
                + (port.length() == 0 ? "" : ":" + port) + url.substring(end);
    }
}
