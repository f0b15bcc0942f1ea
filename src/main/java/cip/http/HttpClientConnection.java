/*
 * Runs one HTTP client session on top of the IHttp service. registerRequest fills in URL
 * placeholders, then sends the request at once if the host is an IP literal or a proxy is set;
 * otherwise it starts a DNS lookup thread, whose result puts a resolved address in place of the
 * host and sends the request again. Results come back through response(), which passes success to
 * the listener, follows redirects, retries the next resolved address on failure, and then sends
 * any queued request. The caller threads and the lookup thread share currentState, the per-host
 * address cache and the queued request, and they coordinate by locking on the connection.
 */
package cip.http;

import cip.io.IpAddress;
import cip.io.NetUtil;
import cip.logger.Level;
import cip.srvc.Url;
import cip.sys.SystemManager;
import cip.sys.SystemThread;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class HttpClientConnection {
    public static final int AUTH_CANCEL = 0;
    public static final int AUTH_OK = 1;
    /**
     * A sessionId of -1 marks the session as invalid: registerRequest then only logs a warning,
     * and closeConnection does nothing.
     */
    public static final int NO_SESSION_ID = -1;

    /**
     * currentState holds these values as plain literals. Values 1 (sent) and 3 (cancel sent) make
     * registerRequest queue the next request; 4 is set while a lookup runs, 5 once its addresses
     * are applied, and 2 once a response arrives.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_REQUEST_SENT = 1;
    private static final int STATE_RESPONSE_RECEIVED = 2;
    private static final int STATE_CANCEL_SENT = 3;
    private static final int STATE_DNS_PENDING = 4;
    private static final int STATE_DNS_COMPLETE = 5;

    private IHttpClientListener.Proxy listener;
    private HttpClientResponse response;
    /**
     * Both maps are keyed by hostname, which is the "host:port" string from extractHostHelper. The
     * first maps it to a Vector of address strings, the second to the Integer index of the address
     * in use; setIpAddressVector writes an index whenever it stores a non-null vector.
     */
    private Map hostnameToIPAddress = new HashMap();
    private Map hostnameToIndexofActiveIPAddress = new HashMap();
    /**
     * Counts the next-address retries since the last reset, so each resolved address is tried at
     * most once per round. With 3 addresses and active index 1: the first call uses 1 and sets the
     * count to 0; the next calls use 2 (count 1), then 0 (count 2, wrapped); the call after that
     * reaches count 3, which is at least 3, so it returns null.
     */
    private int nTryIpAddressTimes = 0;
    /**
     * Volatile because both the lookup thread and the callers of registerRequest and response
     * write it.
     */
    private volatile int currentState;
    private IHttp httpInterface;
    /**
     * Compared by identity in DnsLookupThread.onRun to decide whether a finished lookup still
     * belongs to the current request.
     */
    protected DnsLookupThread pendingDnsLookup = null;
    /**
     * formatUrlWithNextIp overwrites this with the IP-rewritten URL. When that URL is sent again
     * it then equals lastUrl, so registerRequest keeps the cached addresses and the hostname.
     */
    private String lastUrl = "";
    private String hostname = "";
    private int type;
    private String contentType;
    private String sendFile;
    private String soapAction;
    private String customHeaders = "";
    private boolean isProxyConfigured = false;
    protected int sessionId = -1;
    /**
     * Holds at most one waiting request; a newer one overwrites it field by field.
     */
    private QueuedRequest myQueuedRequest = null;

    protected HttpClientResponse getResponse() {
        return this.response;
    }

    public String getRequestFilename() {
        return this.sendFile;
    }

    /**
     * Package-private, and it looks up the IHttp interface once. The state starts at 0, so the
     * first registerRequest is sent at once.
     */
    HttpClientConnection(int sessionId, boolean isProxyConfigured) {
        this.sessionId = sessionId;
        this.isProxyConfigured = isProxyConfigured;
        this.listener = null;
        this.response = null;
        this.httpInterface = (IHttp) SystemManager.getService(IHttp.class).getInterface(IHttp.class);
        this.currentState = 0;
    }

    /**
     * Stores the resolved addresses for the current hostname, keeping the
     * previously active address selected if it is still among them.
     */
    protected synchronized void setIpAddressVector(Vector vector) {
        if (vector != null) {
            Vector cached = (Vector) this.hostnameToIPAddress.get(this.hostname);
            if (cached != null) {
                TraceDefaults.debug(this.getClass().getName(), "?", " Hostname is " + this.hostname + " Get the Name from cache.");
                // Reads the active address string before the clear on the next line. If the new
                // list still contains it, it stays selected. Example: old [A,B,C] with index 1
                // (B); new [C,B] gives index 1, and new [D] falls back to index 0.
                String activeIp = (String) cached.elementAt((Integer) this.hostnameToIndexofActiveIPAddress.get(this.hostname));
                cached.clear();
                Object o = null;
                Vector addresses = vector;
                this.hostnameToIPAddress.put(this.hostname, addresses);
                // The comparison ignores case, so the same address written in different letter
                // case still counts as a match.
                for (int i = 0; i < addresses.size(); i++) {
                    if (activeIp.compareToIgnoreCase((String) addresses.elementAt(i)) == 0) {
                        this.hostnameToIndexofActiveIPAddress.put(this.hostname, new Integer(i));
                        return;
                    }
                }
                this.hostnameToIndexofActiveIPAddress.put(this.hostname, new Integer(0));
            } else {
                this.hostnameToIPAddress.put(this.hostname, vector);
                this.hostnameToIndexofActiveIPAddress.put(this.hostname, new Integer(0));
            }
        } else {
            // Storing a null entry makes formatUrlWithNextIp return null until new addresses are
            // set; the old index entry is left in place.
            Vector cached = (Vector) this.hostnameToIPAddress.get(this.hostname);
            if (cached != null) {
                cached.clear();
                Object o = null;
            }
            this.hostnameToIPAddress.put(this.hostname, null);
        }
    }

    /**
     * Rewrites the last URL with the active (or, if {@code next}, the following)
     * resolved IP address; returns null once every address has been tried.
     */
    protected String formatUrlWithNextIp(boolean next) {
        Vector vector = (Vector) this.hostnameToIPAddress.get(this.hostname);
        int i = 0;
        // No addresses are cached for the host, for example after a URL change or while a lookup
        // is pending.
        if (vector == null) {
            TraceDefaults.debug(this.getClass().getName(), "formatUrlWithNextIp", "HTTP formatUrlWithNextIp() **ipAddresses == null**");
            return null;
        } else {
            int intValue;
            // A retry moves to the following address, wrapping from the last index back to 0. The
            // stop condition uses the retry count, not the index, so a list whose active index
            // started in the middle is still covered once.
            if (next) {
                ++this.nTryIpAddressTimes;
                if (this.nTryIpAddressTimes >= vector.size()) {
                    TraceDefaults.debug(this.getClass().getName(), "formatUrlWithNextIp", "HTTP formatUrlWithNextIp() no more ipAddresses");
                    return null;
                }

                intValue = (Integer) this.hostnameToIndexofActiveIPAddress.get(this.hostname);
                ++intValue;
                if (intValue == vector.size()) {
                    intValue = 0;
                }

                this.hostnameToIndexofActiveIPAddress.put(this.hostname, new Integer(intValue));
            } else {
                // A first attempt resets the retry count and reuses the active index kept by
                // setIpAddressVector.
                this.nTryIpAddressTimes = 0;
                intValue = (Integer) this.hostnameToIndexofActiveIPAddress.get(this.hostname);
            }

            // An index at or past the end gives null instead of throwing.
            String ip = intValue >= vector.size() ? null : (String) vector.elementAt(intValue);
            if (ip != null) {
                new Url(this.lastUrl);
                // IPv6 literals must be bracketed to be used as a URL host; for example ::1
                // becomes [::1].
                if (NetUtil.isIpv6Address(ip)) {
                    ip = "[" + ip + "]";
                }

                // Stored back in lastUrl so that the next retry and registerRequest's URL
                // comparison both see the rewritten form.
                String newUrl = Url.replaceHost(this.lastUrl, ip);
                TraceDefaults.debug(this.getClass().getName(), "formatUrlWithNextIp", "HTTP formatUrlWithNextIp(): old URL-Length=" + this.lastUrl.length() + "; new URL-Length=" + newUrl.length());
                this.lastUrl = newUrl;
                return newUrl;
            } else {
                TraceDefaults.debug(this.getClass().getName(), "formatUrlWithNextIp", "HTTP formatUrlWithNextIp() no more ipAddresses");
                return null;
            }
        }
    }

    /**
     * Resends with the listener, type, content type, body file, SOAP action and headers kept from
     * the last accepted request. DnsLookupThread uses this after a successful lookup.
     */
    protected void registerRequest(String url) {
        this.registerRequest(this.listener, this.type, url, this.contentType, this.sendFile, this.soapAction, this.customHeaders);
    }

    /**
     * Keeps the content type, body file, SOAP action and headers from the previous request.
     */
    public void registerRequest(IHttpClientListener.Proxy listener, int type, String url) {
        this.registerRequest(listener, type, url, this.contentType, this.sendFile, this.soapAction, this.customHeaders);
    }

    /**
     * Forces an XML UTF-8 content type for a request that carries a SOAP action.
     */
    public synchronized void registerRequest(IHttpClientListener.Proxy listener, int type, String url, String sendFile, String soapAction) {
        this.registerRequest(listener, type, url, "text/xml; charset=\"utf-8\"", sendFile, soapAction, this.customHeaders);
    }

    public synchronized void registerRequest(IHttpClientListener.Proxy listener, int type, String url, String contentType, String sendFile, String soapAction) {
        this.registerRequest(listener, type, url, contentType, sendFile, soapAction, this.customHeaders);
    }

    /**
     * Either accepts the request now (state not 1 or 3) or queues it. An accepted request is sent
     * directly, starts a DNS lookup, or, when too many lookups are running, fails at once through
     * response().
     */
    public synchronized void registerRequest(IHttpClientListener.Proxy listener, int type, String url, String contentType, String sendFile, String soapAction, String customHeaders) {
        TraceDefaults.notice(this.getClass().getName(), "registerRequest", "Current State = " + this.currentState);
        // Substitute the placeholders that may appear in the URL
        int indexOf = url.indexOf("#DEVICENAME#");
        int indexOf2 = url.indexOf("#EMCC#");
        int indexOf3 = url.indexOf("#MODEL#");
        int indexOf4 = url.indexOf("#PROTOCOL#");
        if (indexOf > 0 || indexOf2 > 0 || indexOf3 > 0 || indexOf4 > 0) {
            StringBuffer buffer = new StringBuffer(url);
            if (indexOf > 0) {
                buffer.replace(indexOf, indexOf + "#DEVICENAME#".length(), SystemManager.getPropertyManager().getProperty("device.settings.network.hostname").toString());
            }

            if (indexOf2 > 0) {
                // The buffer is searched again because an earlier replacement may have changed its
                // length and moved the later placeholders; only the first occurrence of each
                // placeholder is replaced.
                int indexOf5 = buffer.indexOf("#EMCC#");
                buffer.replace(indexOf5, indexOf5 + "#EMCC#".length(), "true");
            }

            if (indexOf3 > 0) {
                int indexOf5 = buffer.indexOf("#MODEL#");
                buffer.replace(indexOf5, indexOf5 + "#MODEL#".length(), SystemManager.getPropertyManager().getProperty("device.settings.modelnumber").toString());
            }

            if (indexOf4 > 0) {
                int indexOf5 = buffer.indexOf("#PROTOCOL#");
                buffer.replace(indexOf5, indexOf5 + "#PROTOCOL#".length(), "SIP");
            }

            url = buffer.toString();
            TraceDefaults.debug(this.getClass().getName(), "?", "The final uri is:" + url);
        }

        // States 0, 2, 4 and 5 accept a new request. In state 4 this drops the running lookup,
        // because pendingDnsLookup is reset below.
        if (this.currentState != 1 && this.currentState != 3) {
            this.listener = listener;
            this.type = type;
            // A null or empty content type falls back to XML UTF-8.
            if (contentType != null && contentType.length() != 0) {
                this.contentType = contentType;
            } else {
                this.contentType = "text/xml; charset=\"utf-8\"";
            }

            this.sendFile = sendFile;
            this.soapAction = soapAction;
            this.customHeaders = customHeaders;
            // An earlier lookup still running no longer belongs to this request.
            this.pendingDnsLookup = null;
            // A different URL drops the cached addresses and the hostname, so the new host is
            // resolved fresh. The same URL, such as a retry rewritten with an IP, keeps the cache
            // and the active index.
            if (!url.equals(this.lastUrl)) {
                this.setIpAddressVector(null);
                this.hostname = "";
            }

            this.lastUrl = url;
            if (this.sessionId == -1) {
                TraceDefaults.warn(this.getClass().getName(), "registerRequest", "HttpClientConnection SESSION INVALID!");
            } else {
                Url url2 = new Url(url);
                // Computed only after a URL change. Later IP-rewritten URLs therefore still pass
                // the original "host:port" to makeRequest.
                if (this.hostname.equals("")) {
                    this.hostname = this.extractHostHelper(url2, url);
                }

                String hostWithoutPort = Url.getHostWithoutPort(url);
                // The code treats -1 as "not IPv4" and a null result from the IPv6 parser as "not
                // IPv6"; only when both fail is the host a name.
                long dottedIpToInt = NetUtil.dottedIpToInt(hostWithoutPort);
                byte[] ipv6Bytes = null;
                if (dottedIpToInt == -1L) {
                    ipv6Bytes = IpAddress.textToNumericFormatV6(hostWithoutPort);
                    if (ipv6Bytes == null) {
                        TraceDefaults.info(this.getClass().getName(), "registerRequest", "textToNumericFormatV6(" + hostWithoutPort + ") is not ipv6 address");
                    } else {
                        TraceDefaults.info(this.getClass().getName(), "registerRequest", "textToNumericFormatV6(" + hostWithoutPort + ") is valid ipv6 address");
                    }
                } else {
                    TraceDefaults.info(this.getClass().getName(), "registerRequest", "dottedIpToInt(" + hostWithoutPort + ") is valid ipv4 address");
                }

                // A host name without proxy needs a DNS lookup first, unless name parsing is disabled
                if (dottedIpToInt == -1L && ipv6Bytes == null && !this.isProxyConfigured) {
                    // With host-name parsing turned off, the request goes out with the name still
                    // in the URL and no lookup.
                    if (NetUtil.doNotParseHostNames()) {
                        TraceDefaults.info(this.getClass().getName(), "registerRequest", "For Collabration Edge or Huron, request the url directly instead of parse hostname");
                        this.currentState = 1;
                        this.httpInterface.makeRequest(this, this.sessionId, type, url, this.hostname, this.contentType, this.sendFile, this.soapAction, this.customHeaders);
                    } else {
                        this.setIpAddressVector(null);
                        // At most 3 lookups may run at once across all connections. Past that
                        // limit a failed response is built and delivered synchronously through
                        // response(), which sets the state to 2.
                        if (DnsLookupThread.threadCount < 3) {
                            // The constructor starts the thread, but the thread's result block
                            // locks this connection. Because this method holds that lock,
                            // pendingDnsLookup and state 4 are set before the lookup can report
                            // back.
                            this.pendingDnsLookup = new DnsLookupThread(hostWithoutPort, this, this.sessionId, url);
                            this.currentState = 4;
                        } else {
                            TraceDefaults.notice(this.getClass().getName(), "registerRequest", "TOO MANY DNS THREADS: " + DnsLookupThread.threadCount);
                            this.response = new HttpClientResponse(this, this.sessionId, url);
                            this.response.setClientResponse(0, "", 19, 500, 0, "", "", 0, "", 0L, 0L);
                            this.response(this.response);
                        }
                    }
                } else {
                    // An IP literal, or any host when a proxy is configured, is sent without a
                    // lookup.
                    this.currentState = 1;
                    this.httpInterface.makeRequest(this, this.sessionId, type, url, this.hostname, this.contentType, this.sendFile, this.soapAction, this.customHeaders);
                }

            }
        } else {
            // A request is in progress: queue this one (replacing any earlier queued one)
            if (this.myQueuedRequest == null) {
                TraceDefaults.notice(this.getClass().getName(), "registerRequest", "New request queued waiting for current request to finish");
                TraceDefaults.debug(this.getClass().getName(), "registerRequest", "url = " + url);
                this.myQueuedRequest = new QueuedRequest(url, contentType, sendFile, soapAction, type, listener, customHeaders);
            } else {
                TraceDefaults.notice(this.getClass().getName(), "registerRequest", "Queued request replaced");
                TraceDefaults.debug(this.getClass().getName(), "registerRequest", "old request url = " + this.myQueuedRequest.qUrl + "; new request url = " + url);
                this.myQueuedRequest.qType = type;
                this.myQueuedRequest.qContentType = contentType;
                this.myQueuedRequest.qUrl = url;
                this.myQueuedRequest.qSendFile = sendFile;
                this.myQueuedRequest.qSoapAction = soapAction;
                this.myQueuedRequest.qListener = listener;
                this.myQueuedRequest.qCustomHeaders = customHeaders;
            }

            // If a request was already sent, it is cancelled and the state becomes 3. The listener
            // is cleared so that the cancelled request's response is not reported, and response()
            // then sends the queued request. In state 3 only the queued request is replaced.
            if (this.currentState == 1) {
                this.currentState = 3;
                this.cancel();
                TraceDefaults.notice(this.getClass().getName(), "registerRequest", "Request canceled");
                this.listener = null;
            }
        }

    }

    /**
     * The stored response provides the connection id that cancel() passes to the IHttp service.
     */
    public void attachClientResponse(HttpClientResponse response) {
        this.response = response;
    }

    /**
     * The server asked for credentials; the listener answers through replyAuth.
     */
    synchronized void authRequired(HttpClientResponse response) {
        // Stored so that cancel() can reach the pending connection id; if there is no listener,
        // the challenge gets no answer.
        this.response = response;
        if (this.listener != null) {
            this.listener.httpAuth(response);
        }
    }

    public void replyAuth(HttpClientResponse response, String username, String password) {
        // Answers with AUTH_OK (1) and the credentials on the connection id taken from the
        // challenge response.
        this.httpInterface.doAuthentication(response, response.getConId(), 1, username, password);
    }

    public void replyAuth(HttpClientResponse response) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "reply authentication challeng canceled");
        }

        // Declines the challenge with AUTH_CANCEL (0) and empty credentials.
        this.httpInterface.doAuthentication(response, response.getConId(), 0, "", "");
    }

    public void cancel() {
        // A running lookup is only flagged and reports as failed when it ends; otherwise the last
        // known response's connection is cancelled. With neither, nothing happens.
        if (this.pendingDnsLookup != null && this.pendingDnsLookup.isRunning()) {
            this.pendingDnsLookup.cancel();
        } else if (this.response != null) {
            this.httpInterface.cancelRequest(this.response.getConId());
        }

    }

    public void closeConnection() {
        // Runs once; afterwards sessionId is -1, so later calls do nothing and registerRequest
        // only warns.
        if (this.sessionId != -1) {
            this.cancel();
            this.httpInterface.closeConnection(this.sessionId);
            this.sessionId = -1;
            if (this.response != null) {
                this.response = null;
            }
        }

    }

    /**
     * Returns "host:port" for the URI, using the scheme's default port when none is given.
     */
    private String extractHostHelper(Url url, String uri) {
        String port = Url.getPort(uri);
        if (port.equals("")) {
            String hostWithoutPort = Url.getHostWithoutPort(uri);
            if (IpAddress.isIpv6Address(hostWithoutPort)) {
                hostWithoutPort = "[" + hostWithoutPort + "]";
            }

            String scheme = Url.getScheme(uri).toLowerCase();
            if (scheme.equals("http")) {
                port = HttpDefs.DEFAULT_HTTP_PORT.toString();
            } else if (scheme.equals("https")) {
                port = HttpDefs.DEFAULT_HTTPS_PORT.toString();
            } else {
                TraceDefaults.error(this.getClass().getName(), "?", "Unexpected scheme in url found: " + scheme);
            }

            return hostWithoutPort + ":" + port;
        } else {
            return Url.getHost(uri);
        }
    }

    /**
     * Stores the response and sets state 2 before dispatching. A redirect or retry made here is
     * therefore sent at once rather than queued, and the queued request is handled last.
     */
    public synchronized void response(HttpClientResponse response) {
        this.response = response;
        this.currentState = 2;
        if (this.listener != null) {
            TraceDefaults.info(this.getClass().getName(), "?", "response status: " + response.getStatus() + ", response code: " + response.getResultType());
            // For 301, 302 and 303 the refresh path is requested with the same listener and type.
            if (response.getResultType() != 301 && response.getResultType() != 303 && response.getResultType() != 302) {
                // Status 3 or 4 goes to httpRsp, and status 5 fails without a retry. Any other
                // status first tries the next resolved address and calls httpFailed only when none
                // are left.
                if (response.getStatus() != 3 && response.getStatus() != 4) {
                    if (response.getStatus() == 5) {
                        if (TraceDefaults.checkLevel(Level.NOTICE)) {
                            TraceDefaults.traceInterface.notice(this.getClass().getName(), "?", "request cancelled");
                        }

                        this.listener.httpFailed(response.getStatus());
                    } else {
                        // Retry with the next resolved IP address, if any
                        String nextUrl = this.formatUrlWithNextIp(true);
                        if (nextUrl != null) {
                            this.registerRequest(this.listener, this.type, nextUrl);
                            // Returning here leaves any queued request waiting for the retry's own
                            // response.
                            return;
                        }

                        if (TraceDefaults.checkLevel(Level.WARN)) {
                            TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", "listener.httpFailed");
                        }

                        this.listener.httpFailed(response.getStatus());
                    }
                } else {
                    this.listener.httpRsp(response);
                    debug("response.httpsucceed");
                }
            } else {
                this.registerRequest(this.listener, this.type, response.getRefreshPath());
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "http redirect to: " + response.getRefreshPath());
                }
            }
        }

        if (this.myQueuedRequest != null) {
            // Copied and cleared before sending, because registerRequest can call response() again
            // synchronously (for example when the lookup limit is reached), and that call must not
            // find the same request still queued.
            QueuedRequest request = new QueuedRequest(this.myQueuedRequest.qUrl, this.myQueuedRequest.qContentType, this.myQueuedRequest.qSendFile, this.myQueuedRequest.qSoapAction, this.myQueuedRequest.qType, this.myQueuedRequest.qListener, this.myQueuedRequest.qCustomHeaders);
            this.myQueuedRequest = null;
            this.registerRequest(request.qListener, request.qType, request.qUrl, request.qContentType, request.qSendFile, request.qSoapAction, request.qCustomHeaders);
        }

    }

    public static void debug(String message) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug("HttpClientConnection", "?", "" + message);
        }

    }

    /**
     * The shorter constructors leave the custom headers as "" and, in the first one, the content
     * type as null; registerRequest later turns a null content type into the XML default.
     */
    private class QueuedRequest {
        private String qUrl;
        private int qType;
        private String qContentType;
        private String qSendFile;
        private String qSoapAction;
        private IHttpClientListener.Proxy qListener;
        private String qCustomHeaders = "";

        QueuedRequest(String qUrl, String qSendFile, String qSoapAction, int qType, IHttpClientListener.Proxy qListener) {
            this.qUrl = qUrl;
            this.qSendFile = qSendFile;
            this.qSoapAction = qSoapAction;
            this.qType = qType;
            this.qListener = qListener;
        }

        QueuedRequest(String qUrl, String qContentType, String qSendFile, String qSoapAction, int qType, IHttpClientListener.Proxy qListener) {
            this.qUrl = qUrl;
            this.qContentType = qContentType;
            this.qSendFile = qSendFile;
            this.qSoapAction = qSoapAction;
            this.qType = qType;
            this.qListener = qListener;
        }

        QueuedRequest(String qUrl, String qContentType, String qSendFile, String qSoapAction, int qType, IHttpClientListener.Proxy qListener, String customHeaders) {
            this.qUrl = qUrl;
            this.qContentType = qContentType;
            this.qSendFile = qSendFile;
            this.qSoapAction = qSoapAction;
            this.qType = qType;
            this.qListener = qListener;
            this.qCustomHeaders = customHeaders;
        }
    }

    private static final class DnsLookupThread extends SystemThread {
        public static final int MAX_DNS_THREADS = 3;
        /**
         * Static and shared by all connections: incremented when onRun starts and decremented when
         * it ends, and read by registerRequest against the limit of 3.
         */
        public static int threadCount = 0;
        private Vector ipAddresses;
        protected String host;
        protected HttpClientConnection connection;
        protected int sessionId;
        protected String url;
        private boolean cancelled = false;

        public DnsLookupThread(String host, HttpClientConnection connection, int sessionId, String url) {
            super(null, "DNS LOOKUP ");
            this.host = host;
            this.connection = connection;
            this.sessionId = sessionId;
            this.url = url;
            // The thread starts from the constructor, before the caller has stored the reference.
            this.start();
        }

        public void cancel() {
            // The lookup itself is not interrupted; the flag only turns its result into a failure
            // report.
            this.cancelled = true;
        }

        protected void provokeShutDown() {
        }

        protected void onRun() {
            // Stays 5 for a cancelled lookup and becomes 404 when the lookup returns no address or
            // an invalid first address.
            int errorCode = 5;
            int failed = 0;
            ++threadCount;
            this.ipAddresses = NetUtil.getIPAddress(this.host);
            TraceDefaults.info(this.getClass().getName(), "onRun", "sessionId: " + this.sessionId + "; getIPAddress() returned " + this.ipAddresses.size() + " IP address(es)");
            if (this.ipAddresses.isEmpty()) {
                errorCode = 404;
                failed = 1;
            } else {
                String firstIp = (String) this.ipAddresses.listIterator().next();
                TraceDefaults.debug(this.getClass().getName(), "onRun", "  1st IP address: " + firstIp);
                // Only the first address is checked; an all-zero IPv4 address, any address
                // starting "0.", or the IPv6 unspecified address "::" fails the lookup.
                if (firstIp.equals("0.0.0.0") || firstIp.equals("::") || firstIp.startsWith("0.")) {
                    TraceDefaults.info(this.getClass().getName(), "onRun", "DNS Lookup: invalid IP address ( " + firstIp + " )");
                    errorCode = 404;
                    failed = 1;
                }
            }

            // Uses the same lock as the connection's synchronized methods, so it cannot interleave
            // with registerRequest or response().
            synchronized (this.connection) {
                // A superseded lookup delivers nothing, neither success nor failure.
                if (this.connection.pendingDnsLookup != this) {
                    // A newer request has replaced this lookup; its result is not used.
                    TraceDefaults.info(this.getClass().getName(), "onRun", "DNS lookup superseded for " + this.host);
                } else if (!this.cancelled && failed == 0) {
                    // Stores the addresses, then formats the URL with the active one and resends
                    // it. The resent host is an IP literal, so it goes straight to makeRequest. If
                    // formatUrlWithNextIp returns null, nothing is sent.
                    this.connection.setIpAddressVector(this.ipAddresses);
                    this.connection.currentState = 5;
                    String nextUrl = this.connection.formatUrlWithNextIp(false);
                    if (nextUrl != null) {
                        this.connection.registerRequest(nextUrl);
                    }
                } else {
                    TraceDefaults.warn(this.getClass().getName(), "onRun", "DNS LOOKUP CANCELLED/ERROR: " + threadCount);
                    // Builds a failure response with errorCode and delivers it through response(),
                    // which reports to the listener and then sends any queued request.
                    this.connection.response = new HttpClientResponse(this.connection, this.sessionId, this.url);
                    this.connection.response.setClientResponse(0, "", errorCode, 204, 0, "", "", 0, "", 0L, 0L);
                    this.connection.response(this.connection.response);
                }
            }

            --threadCount;
            TraceDefaults.info(this.getClass().getName(), "onRun", "<-- HttpDnsThead: ");
        }
    }
}
