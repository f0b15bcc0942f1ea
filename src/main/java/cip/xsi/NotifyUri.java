/*
 * Splits a Notify URI into a protocol, host, port, path and optional data, then rebuilds it either
 * as a Notify URI or as an http(s) URL. The constructor parses once, and the parts stay empty when
 * the text does not match. Only the data can be changed afterwards, through setData, and both
 * getUri and getUrl use the current data.
 */
package cip.xsi;

import cip.srvc.Url;

/**
 * "Notify:&lt;protocol&gt;:&lt;host&gt;:&lt;port&gt;:&lt;path&gt;[:&lt;data&gt;]": a notification the phone
 * sends to a server, e.g. when an application event handler runs. The data is the only part that
 * changes; getUri() gives the URI with the current data.
 */
public class NotifyUri extends Url {
    public static final String PREFIX = "Notify:";

    private String protocol = "";
    private String host = "";
    private String port = "";
    private String path = "";
    private String data = "";

    /**
     * The field initialisers run before this body, so parseUri starts with data empty.
     */
    public NotifyUri(String uri) {
        super(uri);
        parseUri();
    }

    public boolean parseUri() {
        if (uri == null || !uri.startsWith(PREFIX)) {
            return false;
        }
        // A limit of 5 keeps any colons in the data within the fifth part. For example,
        // "Notify:http:h:8080:p:a=1:b" gives http, h, 8080, p and "a=1:b", which means the path
        // itself cannot contain a colon.
        String[] parts = uri.substring(PREFIX.length()).split(":", 5);
        if (parts.length < 4) {
            return false;
        }
        // The protocol check ignores letter case, but the protocol is stored as it was written.
        String p = parts[0].toLowerCase();
        if (!p.equals("http") && !p.equals("https")) {
            return false;
        }
        if (parts[1].length() == 0) {
            return false;
        }
        // The port must be a decimal number from 1 to 65535, and non-numeric text is rejected.
        try {
            int n = Integer.parseInt(parts[2]);
            if (n <= 0 || n > 65535) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        // Fields change only after every check has passed, so a failed parse leaves the previous
        // values in place.
        protocol = parts[0];
        host = parts[1];
        port = parts[2];
        path = parts[3];
        // Data from the URI is taken only while no data is held, so a value already set by setData
        // is kept when the URI is parsed again.
        if (parts.length == 5 && data.length() == 0) {
            data = parts[4];
        }
        return true;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data == null ? "" : data;
    }

    /**
     * The URI with the current data.
     */
    public String getUri() {
        // When the URI never parsed, it is returned unchanged.
        if (protocol.length() == 0) {
            return uri;
        }
        return PREFIX + protocol + ":" + host + ":" + port + ":" + path
                + (data.length() == 0 ? "" : ":" + data);
    }

    /**
     * The http URL the notification goes to, with the data as query string.
     */
    public String getUrl() {
        // An unparsed URI has no URL and gives "".
        if (protocol.length() == 0) {
            return "";
        }
        String p = path.startsWith("/") ? path : "/" + path;
        return protocol + "://" + host + ":" + port + p
                + (data.length() == 0 ? "" : "?" + data);
    }
}
