/*
 * Handles one XML push. It extracts the XML from the body and authenticates the caller's Basic
 * credentials against the configured authentication URL. It then parses the document and hands it
 * on. Execute items go one by one to UriRegistry. Other objects go to XmlRegistry, then to the
 * push listener, and a display object with no listener launches a services application. All
 * answers collect in one PendingElement, and the method waits up to RESPONSE_WAIT_MS before
 * serializing it. Failures before dispatch return a CiscoIPPhoneError, and missing credentials
 * return null.
 */
package cip.push;

import cip.app.AppContextType;
import cip.app.SLApplicationManager;
import cip.sys.SystemManager;
import cip.xml.XmlDocument;
import cip.xml.XmlParser;
import cip.xml.XmlParserException;
import cip.xsi.XmlExecuteItemElement;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlExecuteObject;
import cip.xsi.XsiConstants;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

/**
 * Takes an XML object POSTed to the phone (form field XML=, or the document itself), checks the
 * caller's credentials against the authentication URL, and executes it: the URIs of an
 * CiscoIPPhoneExecute go to UriRegistry, other objects to XmlRegistry or the push listener (the
 * XML service application in focus); a display object nobody listens for opens one. The
 * answer is a CiscoIPPhoneResponse, or a CiscoIPPhoneError.
 */
public final class PushReceiver {
    /** How long the answer waits for the listeners. */
    static final long RESPONSE_WAIT_MS = 5000;

    private PushReceiver() { }

    /**
     * @return the answer document, or null when the caller must authenticate (401)
     */
    public static String receive(byte[] body, String contentType, String authorization, String remoteIp) {
        // Extraction comes before authentication, so an empty or undecodable body yields error 1
        // without contacting the authentication URL.
        String xml = extractXml(body);
        TraceDefaults.info("PushReceiver", "receive", "push from " + remoteIp);
        if (xml == null || xml.trim().length() == 0) {
            return error(1, "");
        }
        // -1 means no Basic credentials were given, and the null return asks the caller for a 401
        // challenge. 0 means the credentials were refused and produces error 4.
        int auth = authenticate(authorization);
        if (auth < 0) {
            return null;
        }
        if (auth == 0) {
            return error(4, "");
        }
        XmlDocument doc;
        try {
            XmlParser parser = new XmlParser(XsiConstants.SUPPORTED_OBJECTS);
            // extractXml decoded the body as UTF-8, so the text is encoded back to UTF-8 bytes for
            // the parser with the matching charset name.
            doc = parser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), true, "UTF-8");
        } catch (XmlParserException e) {
            TraceDefaults.warn("PushReceiver", "receive", "parse error: " + e.getMessage());
            return error(1, e.getMessage());
        } catch (Exception e) {
            return error(1, e.toString());
        }
        PendingElement pending = new PendingElement();
        // One pending element serves every branch, so the final response holds the answers from
        // whichever handlers were reached.
        if (doc instanceof XmlExecuteObject) {
            XmlExecuteItemElement[] items = ((XmlExecuteObject) doc).getExecuteItems();
            for (int i = 0; i < items.length; i++) {
                String uri = items[i].getUrl();
                // A refused URI is answered at once with status 1 and no expect call, so it never
                // holds up the wait below. The remaining items are still executed.
                if (!UriRegistry.allowExternal(uri)) {
                    pending.addUriResponse(uri, "URI not allowed", 1);
                    continue;
                }
                UriRegistry.executeUri(uri, pending);
            }
        } else if (!XmlRegistry.executeXml(doc, pending)) {
            IPushListener listener = XmlRegistry.getPushListener();
            if (listener != null) {
                // Counted before the call so that the wait below holds for the listener's answer.
                // If none arrives in time, the response goes out without it.
                pending.expect(doc.getClass().getName());
                listener.xmlPushed(doc, pending);
            } else if (doc instanceof XmlDisplayableObject
                    && SystemManager.getApplicationManager() instanceof SLApplicationManager) {
                // No XML service application has the focus: the application manager opens one
                // (or the running one of the object's AppId) on the object.
                ((SLApplicationManager) SystemManager.getApplicationManager()).appLaunchRequest(
                        ((XmlDisplayableObject) doc).getAppId(), AppContextType.SERVICES_CONTEXT, doc);
                // The launch is answered as a success straight away, without waiting for the
                // launched application.
                pending.addUriResponse("", "Success", 0);
            } else {
                // Error 2, with the object's class name as the detail text.
                return error(2, doc.getClass().getName());
            }
        }
        // A timeout is only traced, and the response is still built from whatever answers have
        // arrived.
        if (!pending.waitForCompletion(RESPONSE_WAIT_MS)) {
            TraceDefaults.info("PushReceiver", "receive", "not every listener answered in time");
        }
        return pending.toXml();
    }

    /**
     * The XML of a form post (XML=...) or of a raw body.
     */
    static String extractXml(byte[] body) {
        if (body == null) {
            return null;
        }
        // The prefix test ignores case, so "xml=" also matches. A body without the prefix is
        // returned as it is, after trimming.
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.regionMatches(true, 0, "XML=", 0, 4)) {
            text = text.substring(4);
            int amp = text.indexOf("&");
            // The value is cut at the first & only when it is URL-encoded, because raw XML may
            // contain & in entities. For example, "XML=%3CA%3E&x=1" becomes "%3CA%3E" and then
            // decodes to "<A>".
            if (amp >= 0 && !text.startsWith("<")) {
                text = text.substring(0, amp);
            }
            if (!text.startsWith("<")) {
                try {
                    text = URLDecoder.decode(text, "UTF-8");
                } catch (Exception e) {
                    // A value that fails to decode gives null, which receive answers with error 1.
                    return null;
                }
            }
        }
        return text;
    }

    /**
     * Asks the authentication URL whether the Basic credentials may push.
     * @return 1 authorized, 0 refused, -1 no credentials given
     */
    static int authenticate(String authorization) {
        // Any other scheme is treated like missing credentials, so the caller receives a 401
        // instead of a refusal.
        if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            return -1;
        }
        String pair;
        try {
            // Base64 that cannot be decoded counts as a refusal (0), not as missing credentials.
            pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return 0;
        }
        int colon = pair.indexOf(':');
        // Without a colon the whole pair is the user and the password is empty, so "bob" gives
        // user "bob" and password "".
        String user = colon < 0 ? pair : pair.substring(0, colon);
        String password = colon < 0 ? "" : pair.substring(colon + 1);
        String authUrl = setting("device.settings.config.authenticationurl");
        // With no authentication URL configured, every push is refused.
        if (authUrl.length() == 0) {
            TraceDefaults.warn("PushReceiver", "authenticate", "no authentication URL set");
            return 0;
        }
        try {
            // A URL that already has a query gets "&UserID=..." appended, and one without gets
            // "?UserID=...".
            String sep = authUrl.indexOf('?') < 0 ? "?" : "&";
            String url = authUrl + sep + "UserID=" + URLEncoder.encode(user, "UTF-8")
                    + "&Password=" + URLEncoder.encode(password, "UTF-8")
                    + "&devicename=" + URLEncoder.encode(setting("device.settings.network.hostname"), "UTF-8");
            HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
            HttpResponse rsp = client.send(HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(10)).GET().build(),
                    HttpResponse.BodyHandlers.ofString());
            String answer = ((String) rsp.body()).trim();
            // Only status 200 with a body of exactly AUTHORIZED (after trimming) grants access.
            // Any exception, including the 5 s connect or 10 s request timeout, refuses.
            return rsp.statusCode() == 200 && answer.equals("AUTHORIZED") ? 1 : 0;
        } catch (Exception e) {
            TraceDefaults.warn("PushReceiver", "authenticate", "authentication request failed: " + e);
            return 0;
        }
    }

    /**
     * Returns "" for a missing property, a null value or a failed lookup, so callers only need to
     * check the length.
     */
    private static String setting(String name) {
        try {
            if (SystemManager.getPropertyManager().propertyExists(name)) {
                Object p = SystemManager.getPropertyManager().getProperty(name);
                return p == null ? "" : p.toString().trim();
            }
        } catch (Exception e) {
            // absent
        }
        return "";
    }

    /**
     * CiscoIPPhoneError: 1 parse error, 2 unsupported object, 4 not authorized.
     */
    static String error(int number, String detail) {
        // The detail is escaped like attribute text, and an empty detail gives an empty element.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<CiscoIPPhoneError Number=\"" + number + "\">"
                + PendingElement.escape(detail) + "</CiscoIPPhoneError>\n";
    }
}
