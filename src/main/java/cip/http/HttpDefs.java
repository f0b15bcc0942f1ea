/*
 * Maps Content-Type text onto the small integer codes the client code switches on, and holds the
 * numeric constants shared across the HTTP module. getDataType and getCharset both take a raw
 * header value with parameters, and both return a default on null instead of throwing.
 */
package cip.http;

import java.util.Locale;

/**
 * Constants shared by the HTTP client and server: default ports and the response data types
 * (eRpDataType codes) that HttpClientResponse.getMime() returns.
 */
public final class HttpDefs {
    private HttpDefs() { }

    /** Default ports; callers append them to host names with toString(). */
    public static final Integer DEFAULT_HTTP_PORT = Integer.valueOf(80);
    public static final Integer DEFAULT_HTTPS_PORT = Integer.valueOf(443);

    /** Response data types. */
    public static final int eRpDataTypeHtml = 0;
    public static final int eRpDataTypeOther = 1;
    public static final int eRpDataTypePng = 8;
    public static final int eRpDataTypeText = 5;
    public static final int eRpDataTypeXml = 12;
    public static final int eRpDataTypeAppXml = 23;
    public static final int eRpDataTypeJad = 44;
    public static final int eRpDataTypeAudio = 45;
    public static final int eRpDataTypeJar = 59;

    /** Request types accepted by IHttp.makeRequest. */
    public static final int REQUEST_GET = 0;
    public static final int REQUEST_POST = 1;
    public static final int REQUEST_PUT = 3;

    /** Response status values of HttpClientResponse.getStatus(). */
    public static final int STATUS_FAILED = 0;
    public static final int STATUS_DONE = 3;
    public static final int STATUS_DONE_CACHED = 4;
    public static final int STATUS_CANCELLED = 5;
    public static final int STATUS_AUTH_REQUIRED = 6;

    /**
     * Maps a Content-Type header value (parameters allowed) to its data type code.
     */
    public static int getDataType(String contentType) {
        if (contentType == null) {
            return eRpDataTypeOther;
        }
        // Drops parameters, trims and lowercases, so "Text/HTML; charset=utf-8" gives
        // eRpDataTypeHtml (0).
        String type = contentType;
        int semi = type.indexOf(';');
        if (semi >= 0) {
            type = type.substring(0, semi);
        }
        type = type.trim().toLowerCase(Locale.ROOT);
        // Order matters: exact text/ types are tested before the catch-all text/ prefix, so
        // "text/xml" gives 12 while "text/css" falls through to eRpDataTypeText (5);
        // "application/atom+xml" gives 23 by its +xml suffix.
        if (type.equals("text/html")) {
            return eRpDataTypeHtml;
        } else if (type.equals("text/plain")) {
            return eRpDataTypeText;
        } else if (type.equals("text/xml") || type.startsWith("x-ciscoipphone/")) {
            return eRpDataTypeXml;
        } else if (type.equals("application/xml") || type.endsWith("+xml")) {
            return eRpDataTypeAppXml;
        } else if (type.equals("text/vnd.sun.j2me.app-descriptor")) {
            return eRpDataTypeJad;
        } else if (type.equals("application/java-archive")) {
            return eRpDataTypeJar;
        } else if (type.startsWith("audio/")) {
            return eRpDataTypeAudio;
        } else if (type.equals("image/png")) {
            return eRpDataTypePng;
        } else if (type.startsWith("text/")) {
            return eRpDataTypeText;
        }
        // Anything unmatched, such as "image/jpeg", is eRpDataTypeOther.
        return eRpDataTypeOther;
    }

    /**
     * Returns the charset parameter of a Content-Type value, or "" when none is given.
     */
    public static String getCharset(String contentType) {
        if (contentType == null) {
            return "";
        }
        // Only the parts after the first semicolon are searched, and the name match ignores case:
        // 'text/html; Charset="utf-8"' gives utf-8.
        String[] parts = contentType.split(";");
        for (int i = 1; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                String cs = p.substring(8).trim();
                // The length check keeps a lone quote from reaching substring(1, 0), which would
                // throw.
                if (cs.length() > 1 && cs.startsWith("\"") && cs.endsWith("\"")) {
                    cs = cs.substring(1, cs.length() - 1);
                }
                return cs;
            }
        }
        // A value with no charset parameter, or only a media type, gives "".
        return "";
    }
}
