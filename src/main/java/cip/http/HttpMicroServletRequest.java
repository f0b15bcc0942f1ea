/*
 * Captures everything a servlet needs from one JDK HttpExchange at construction, so the servlet
 * can run later on another thread: method, caller address, body bytes, decoded parameters and the
 * session cookie. Sessions live in a static table shared by all requests and are swept lazily when
 * a new one is made. The paired response is what getSession uses to send a new cookie.
 */
package cip.http;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * One request to a MicroServlet: its parameters (query string, then a url-encoded body), the raw
 * body, the caller's address and its web session, which a cookie names.
 */
public class HttpMicroServletRequest {
    /** getRequestType() of a request the servlet finishes later (asyncDone). */
    public static final int REQUEST_TYPE_GET = 0;
    public static final int REQUEST_TYPE_POST = 1;
    public static final int REQUEST_TYPE_ASYNC = 4;

    static final String SESSION_COOKIE = "CIPSESSIONID";

    /** session id -> HttpSession */
    private static final Hashtable sessions = new Hashtable();

    private final String method;
    private final String contextPath;
    private final String remoteIP;
    private final String contentType;
    private final byte[] postData;
    private final Hashtable parameters = new Hashtable();
    private final HttpMicroServlet servlet;
    private final HttpMicroServletResponse response;
    private final boolean editable;
    private int requestType;
    private String sessionId;

    HttpMicroServletRequest(HttpExchange exchange, byte[] body, String contextPath,
            HttpMicroServlet servlet, boolean editable) {
        this.method = exchange.getRequestMethod();
        this.contextPath = contextPath;
        this.remoteIP = exchange.getRemoteAddress().getAddress().getHostAddress();
        String ct = exchange.getRequestHeaders().getFirst("Content-Type");
        this.contentType = ct == null ? "" : ct;
        this.postData = body == null ? new byte[0] : body;
        this.servlet = servlet;
        this.editable = editable;
        this.requestType = "POST".equalsIgnoreCase(method) ? REQUEST_TYPE_POST : REQUEST_TYPE_GET;
        // The query is parsed before the body, and since the first value of a name wins, ?a=1 in
        // the URL beats a=2 in a form body.
        parseParameters(exchange.getRequestURI().getRawQuery());
        // Only form-encoded bodies become parameters; any other body is reachable only through
        // getPostDataStream.
        if (contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            try {
                parseParameters(new String(postData, "UTF-8").trim());
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always there
            }
        }
        this.sessionId = findSessionCookie(exchange.getRequestHeaders().get("Cookie"));
        this.response = new HttpMicroServletResponse(exchange, this);
    }

    private void parseParameters(String query) {
        if (query == null || query.length() == 0) {
            return;
        }
        // Example: "a=1&b&a=2&=x" gives a="1" and b=""; the second a and the nameless pair are
        // dropped. URLDecoder also turns + into a space.
        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            String name = eq < 0 ? pairs[i] : pairs[i].substring(0, eq);
            String value = eq < 0 ? "" : pairs[i].substring(eq + 1);
            try {
                name = URLDecoder.decode(name, "UTF-8");
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // keep the raw text
            }
            // The first value of a name wins.
            if (name.length() != 0 && !parameters.containsKey(name)) {
                parameters.put(name, value);
            }
        }
    }

    private static String findSessionCookie(List cookies) {
        if (cookies == null) {
            return null;
        }
        for (int i = 0; i < cookies.size(); i++) {
            // Every Cookie header is split on semicolons, and the first CIPSESSIONID= entry wins;
            // the value is not checked here, so an unknown id simply finds no session.
            String[] parts = ((String) cookies.get(i)).split(";");
            for (int j = 0; j < parts.length; j++) {
                String c = parts[j].trim();
                if (c.startsWith(SESSION_COOKIE + "=")) {
                    return c.substring(SESSION_COOKIE.length() + 1);
                }
            }
        }
        return null;
    }

    public String getMethod() {
        return method;
    }

    public String getParameter(String name) {
        return (String) parameters.get(name);
    }

    /**
     * A new stream over the whole body on each call.
     */
    public ByteArrayInputStream getPostDataStream() {
        return new ByteArrayInputStream(postData);
    }

    public String getContentType() {
        return contentType;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public String getContextPath() {
        return contextPath;
    }

    /**
     * The caller's session, or null when it has none or it expired.
     */
    public HttpSession getSession() {
        return getSession(false);
    }

    /**
     * The caller's session; with create, a new one replaces a missing or expired one and the
     * response sets its cookie.
     */
    public HttpSession getSession(boolean create) {
        // An expired session is removed on sight, so a late request does not revive it.
        HttpSession session = sessionId == null ? null : (HttpSession) sessions.get(sessionId);
        if (session != null && session.isExpired()) {
            sessions.remove(sessionId);
            session = null;
        }
        if (session == null && create) {
            // Making a session first sweeps out all expired ones; the lock is needed because
            // iterating a Hashtable's values is not covered by its own per-call synchronization.
            synchronized (sessions) {
                for (Iterator it = sessions.values().iterator(); it.hasNext();) {
                    if (((HttpSession) it.next()).isExpired()) {
                        it.remove();
                    }
                }
            }
            session = new HttpSession(HttpSession.newId());
            sessions.put(session.getId(), session);
            sessionId = session.getId();
            // sessionId is updated too, so later calls on this same request find the session
            // before the cookie ever reaches the client.
            response.setSessionCookie(sessionId);
        }
        if (session != null) {
            // Each lookup restarts the idle timer, so a session in steady use does not reach
            // HttpSession.MAX_IDLE_MS.
            session.touch();
        }
        return session;
    }

    /**
     * Ends the caller's session (logout).
     */
    public void cleanUpSession() {
        // Only the server side is dropped; the response sends no cookie change, and the stale
        // cookie later finds nothing.
        if (sessionId != null) {
            sessions.remove(sessionId);
            sessionId = null;
        }
    }

    public boolean isRequestForEditablePage() {
        return editable;
    }

    public int getRequestType() {
        return requestType;
    }

    public HttpMicroServlet getServlet() {
        return servlet;
    }

    public HttpMicroServletResponse getResponse() {
        return response;
    }
}
