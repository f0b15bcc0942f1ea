/*
 * Keeps a service URL and its query parameters, while the id and module name stay fixed whatever
 * the URL.
 */
package cip.app;

import cip.cfg.XmlServiceObject;

import java.util.Hashtable;

/**
 * The data of the visual voicemail service ("Application:Cisco/VisualVoiceMail"),
 * with the parameters its service URL carries after '?'.
 */
public class VVMAppData extends XsiAppData {

    private static final String VVM_URL = "Application:Cisco/VisualVoiceMail";

    private final Hashtable params = new Hashtable();
    private String serviceUrl;

    public VVMAppData(XmlServiceObject service) {
        super(service);
        parseParams(service.getUrl());
    }

    /**
     * Reads the parameters of the service URL, e.g.
     * "Application:Cisco/VisualVoiceMail?server=1.2.3.4&amp;port=143".
     * @param url the service URL
     */
    public void parseParams(String url) {
        serviceUrl = url;
        // Cleared first, so a second call keeps no parameters from the previous URL; a null URL or
        // one without '?' ends with an empty table.
        params.clear();
        int delimPos = (url == null) ? -1 : url.indexOf('?');
        if (delimPos == -1) {
            return;
        }
        String[] pairs = url.substring(delimPos + 1).split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            // eq > 0 requires a non-empty key. "?a&b=1&=x" gives a→"", b→"1" and "=x"→"", and a
            // repeated key keeps its last value.
            if (eq > 0) {
                params.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
            } else if (pairs[i].length() > 0) {
                params.put(pairs[i], "");
            }
        }
    }

    public String getApplicationId() {
        return "Cisco/VisualVoiceMail";
    }

    public String getModuleName() {
        return getApplicationId();
    }

    /**
     * @return the service URL the parameters were read from
     */
    public String toString() {
        // Falls back to the fixed URL when no URL was parsed.
        return (serviceUrl == null) ? VVM_URL : serviceUrl;
    }
}
