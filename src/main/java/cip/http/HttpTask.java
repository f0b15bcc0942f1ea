/*
 * Owns one JDK HttpClient for outgoing requests and one JDK HttpServer for the device's own pages,
 * both set up in the module hooks. onPreload builds the client and registers the service, onLoad
 * starts the servlet manager and then the server, and onUnload tears them down in reverse. Each
 * outgoing request gets an id from a shared counter and stays in the requests table until its
 * answer is delivered; a 401 keeps it there so doAuthentication can resend it. Replies complete on
 * client threads, while failures found on the caller's thread go through the single deliveries
 * thread.
 */
package cip.http;

import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.logger.Level;
import cip.props.Property;
import cip.sys.Interface;
import cip.sys.Module;
import cip.sys.Service;
import cip.sys.SystemManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;

/**
 * The HTTP module. It registers the IHttp client service, hands out client connections, and runs
 * the device's web server, which passes /CGI/Java/&lt;servlet&gt; requests to the MicroServlet task
 * manager, pushed objects to cip.push, and serves files of the www file system under /FS/.
 *
 * The bytes move through the JDK's own HTTP client and server.
 */
public final class HttpTask extends Module implements IHttp, Service {

    /** Port of the device's web server. */
    static final String SERVER_PORT_PROPERTY = "device.settings.http.serverport";
    private static final int DEFAULT_SERVER_PORT = 80;
    static final String CONTEXT_PATH = "/CGI/Java";
    static final String PUSH_PATH = "/CGI/Execute";
    static final String FILE_PATH = "/FS/";

    /**
     * Set in onPreload and cleared in onUnload; getClientConnection reads it, so it returns null
     * outside that window.
     */
    private static HttpTask instance = null;
    /**
     * Both counters start at 1 and are bumped under the HttpTask.class lock, so ids stay unique
     * across threads.
     */
    private static int nextSessionId = 1;
    private static int nextConId = 1;

    /** sessionId -> revocation proxy of the connection holder */
    private final Hashtable sessions = new Hashtable();
    /** conId -> Request in flight */
    private final Hashtable requests = new Hashtable();

    /**
     * Built once in onPreload, so a proxy setting changed later takes effect only after the module
     * reloads.
     */
    private HttpClient client;
    /** Runs the deliveries that must not happen on the caller's thread. */
    private final java.util.concurrent.ExecutorService deliveries = Executors.newSingleThreadExecutor();
    private HttpServer server;
    private MicroServletTaskMan servletTaskMan;
    private final MicroServletContext servletContext = new MicroServletContext(CONTEXT_PATH);
    /**
     * Extra header lines sent with every request, ahead of each request's own headers.
     */
    private String customHeaders = "";

    public HttpTask() {
        super();
    }

    /*----------------------------------------------------------------*\
    |                         Module hooks
    \*----------------------------------------------------------------*/

    protected boolean onPreload() {
        if (!super.onPreload()) {
            return false;
        }
        // The client and instance are set before the service is registered, so a caller that finds
        // IHttp can use it at once.
        client = buildClient();
        instance = this;
        SystemManager.registerService(IHttp.class, this);
        return true;
    }

    protected boolean onLoad() {
        if (!super.onLoad()) {
            return false;
        }
        // The task manager exists before the server starts, since serveServlet reads it on every
        // request.
        servletTaskMan = new MicroServletTaskMan(this, MicroServletTaskMan.MAX_TASK);
        startServer();
        return true;
    }

    protected void onUnload() {
        // The server stops first, so no new servlet request arrives while the task manager shuts
        // down; then every registered requestor is told of revocation and the table is emptied.
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (servletTaskMan != null) {
            servletTaskMan.shutDown();
            servletTaskMan = null;
        }
        synchronized (sessions) {
            java.util.Enumeration e = sessions.elements();
            while (e.hasMoreElements()) {
                Object proxy = e.nextElement();
                if (proxy instanceof IRevocableHttpRequestor) {
                    ((IRevocableHttpRequestor) proxy).connectionRevoked();
                }
            }
            sessions.clear();
        }
        SystemManager.unregisterService(IHttp.class);
        // With instance cleared, getClientConnection returns null from here on.
        instance = null;
        super.onUnload();
    }

    public Interface getInterface(Class theClass) {
        if (theClass.equals(IHttp.class)) {
            return this;
        }
        return super.getInterface(theClass);
    }

    /*----------------------------------------------------------------*\
    |                         Static access
    \*----------------------------------------------------------------*/

    /**
     * Hands out a client connection with a new session id, or null when the module is not running.
     * The requestor is told through connectionRevoked when the module unloads.
     */
    public static HttpClientConnection getClientConnection(IRevocableHttpRequestor.Proxy requestor) {
        HttpTask task = instance;
        if (task == null) {
            debugTrace("getClientConnection", "HTTP module not running");
            return null;
        }
        int sessionId;
        synchronized (HttpTask.class) {
            sessionId = nextSessionId++;
        }
        // A null requestor is allowed; it simply is not told of revocation at unload.
        if (requestor != null) {
            task.sessions.put(Integer.valueOf(sessionId), requestor);
        }
        // The proxy flag is read from the settings at this moment, not from the client as it was
        // built.
        return new HttpClientConnection(sessionId, isProxyConfigured());
    }

    /**
     * True while no admin password has been set: the phone is out of the box or was reset to
     * factory settings, and the web login takes the factory default password.
     */
    public static boolean isOutOfBoxOrFactoryReset() {
        String pw = getSetting("device.settings.config.vendorconfig.adminpassword", "");
        return pw.length() == 0;
    }

    static boolean isProxyConfigured() {
        return getSetting("device.settings.config.proxyserverurl", "").trim().length() != 0;
    }

    /**
     * The value of a setting as text, or dflt when it is not there.
     */
    static String getSetting(String name, String dflt) {
        try {
            // A missing setting, a null property, null text or any exception all fall back to
            // dflt, so callers never handle a failure here.
            if (!SystemManager.getPropertyManager().propertyExists(name)) {
                return dflt;
            }
            Property p = SystemManager.getPropertyManager().getProperty(name);
            if (p == null) {
                return dflt;
            }
            String v = p.toString();
            return v == null ? dflt : v;
        } catch (Exception e) {
            return dflt;
        }
    }

    /*----------------------------------------------------------------*\
    |                         IHttp client
    \*----------------------------------------------------------------*/

    private HttpClient buildClient() {
        // Redirects are never followed, so a 3xx reply reaches toResponse, and its Location
        // becomes the refresh path for the caller to act on.
        HttpClient.Builder builder = HttpClient.newBuilder()
                .followRedirects(HttpClient.Redirect.NEVER)
                .connectTimeout(Duration.ofSeconds(15))
                .executor(Executors.newCachedThreadPool());
        String proxy = getSetting("device.settings.config.proxyserverurl", "").trim();
        if (proxy.length() != 0) {
            try {
                URI p = URI.create(proxy.indexOf("://") > 0 ? proxy : "http://" + proxy);
                int port = p.getPort() > 0 ? p.getPort() : DEFAULT_HTTP_PROXY_PORT;
                builder.proxy(ProxySelector.of(new InetSocketAddress(p.getHost(), port)));
            } catch (Exception e) {
                warnTrace("buildClient", "bad proxy server url " + proxy);
            }
        }
        return builder.build();
    }

    private static final int DEFAULT_HTTP_PROXY_PORT = 8080;

    /** One client request in flight. */
    private static final class Request {
        final int conId;
        final HttpClientConnection connection;
        final int sessionId;
        final int type;
        final String url;
        final String contentType;
        final String sendFile;
        final String soapAction;
        final String headers;
        /**
         * Set by doAuthentication and sent as the Authorization header on every retry after that.
         */
        String authorization = null;
        /**
         * future and cancelled are volatile because send sets them on one thread while
         * cancelRequest and the reply callback read them on others.
         */
        volatile CompletableFuture future;
        volatile boolean cancelled = false;

        Request(int conId, HttpClientConnection connection, int sessionId, int type, String url,
                String contentType, String sendFile, String soapAction, String headers) {
            this.conId = conId;
            this.connection = connection;
            this.sessionId = sessionId;
            this.type = type;
            this.url = url;
            this.contentType = contentType;
            this.sendFile = sendFile;
            this.soapAction = soapAction;
            this.headers = headers;
        }
    }

    /**
     * The Request is put in the table before sending, so an answer completing on a client thread
     * always finds it there to remove.
     */
    public void makeRequest(HttpClientConnection connection, int sessionId, int type, String url,
            String host, String contentType, String sendFile, String soapAction, String headers) {
        int conId;
        synchronized (HttpTask.class) {
            conId = nextConId++;
        }
        Request r = new Request(conId, connection, sessionId, type, url, contentType, sendFile,
                soapAction, headers);
        // The response object exists from the start, so a cancel can name its request id.
        HttpClientResponse pending = new HttpClientResponse(connection, sessionId, url);
        // The placeholder carries only the conId; its status 1 is none of the STATUS_ values, and
        // the real reply arrives later as a separate object.
        pending.setClientResponse(conId, "", 1, 0, HttpDefs.eRpDataTypeOther, "", "", 0, "", 0L, 0L);
        connection.attachClientResponse(pending);
        requests.put(Integer.valueOf(conId), r);
        send(r);
    }

    /**
     * Used both for the first attempt and for each authentication retry, so one Request can be
     * sent several times under the same conId.
     */
    private void send(final Request r) {
        HttpRequest request;
        try {
            request = buildRequest(r);
        } catch (Exception e) {
            warnTrace("makeRequest", "cannot build request for " + r.url + ": " + e);
            // A malformed URL fails with status 0 and code 400; it goes through the deliveries
            // thread so the connection is not called back from inside makeRequest on the caller's
            // thread.
            final HttpClientResponse bad = failed(r, 0, 400);
            deliveries.execute(() -> deliver(r, bad));
            return;
        }
        // Each attempt streams its body straight into a new scratch file; toResponse deletes the
        // file if it stays empty.
        final String bodyFile = FileUtil.createScratchFileName("HTTP");
        final Path bodyPath = Paths.get(FileSystem.getActualPath(bodyFile));
        infoTrace("makeRequest", "conId " + r.conId + " " + request.method() + " " + r.url);
        r.future = client.sendAsync(request, HttpResponse.BodyHandlers.ofFile(bodyPath))
                .whenComplete((rsp, exc) -> {
                    // A cancelled request has already been answered by cancelRequest or dropped by
                    // closeConnection, so a late completion is ignored.
                    if (r.cancelled) {
                        return;
                    }
                    if (exc != null) {
                        // Transport failures, such as a refused connection or a timeout, delete
                        // the partial file and report status 0 with code 404.
                        FileUtil.deleteFile(bodyPath.toFile());
                        warnTrace("makeRequest", "conId " + r.conId + " failed: " + exc);
                        deliver(r, failed(r, 0, 404));
                    } else {
                        deliver(r, toResponse(r, rsp, bodyFile));
                    }
                });
    }

    private HttpRequest buildRequest(Request r) throws IOException {
        // The 30-second timeout covers the wait for the reply, on top of the client's 15-second
        // connect timeout.
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(r.url))
                .timeout(Duration.ofSeconds(30))
                .header("Accept", "x-CiscoIPPhone/*, text/*,image/png,*/*");
        String lang = getSetting("device.settings.config.localization.userlocale.languagecode", "");
        if (lang.length() != 0) {
            b.header("Accept-Language", lang);
        }
        String charset = getSetting("device.settings.config.localization.userlocale.charset", "");
        if (charset.length() != 0) {
            b.header("Accept-Charset", charset);
        }
        // Custom headers go before the request's own, and Authorization goes last; the JDK builder
        // adds rather than replaces, so a name given twice is sent twice.
        addHeaders(b, customHeaders);
        addHeaders(b, r.headers);
        if (r.soapAction != null && r.soapAction.length() != 0) {
            b.header("SOAPAction", r.soapAction);
        }
        if (r.authorization != null) {
            b.header("Authorization", r.authorization);
        }
        HttpRequest.BodyPublisher body = HttpRequest.BodyPublishers.noBody();
        // GET never carries a body. For the other types, the path is tried through FileSystem
        // first and then as given; if neither is a file, the request goes out with an empty body.
        if (r.type != HttpDefs.REQUEST_GET && r.sendFile != null && r.sendFile.length() != 0) {
            File f = new File(FileSystem.getActualPath(r.sendFile));
            if (!f.isFile()) {
                f = new File(r.sendFile);
            }
            if (f.isFile()) {
                body = HttpRequest.BodyPublishers.ofFile(f.toPath());
            }
        }
        if (r.type != HttpDefs.REQUEST_GET && r.contentType != null && r.contentType.length() != 0) {
            b.header("Content-Type", r.contentType);
        }
        // Any type other than POST or PUT, including an unknown number, becomes GET.
        switch (r.type) {
            case HttpDefs.REQUEST_POST:
                b.POST(body);
                break;
            case HttpDefs.REQUEST_PUT:
                b.PUT(body);
                break;
            default:
                b.GET();
                break;
        }
        return b.build();
    }

    /**
     * Adds "Name: value" lines; lines that are empty or have no colon are skipped.
     */
    private static void addHeaders(HttpRequest.Builder b, String headers) {
        if (headers == null || headers.length() == 0) {
            return;
        }
        // Lines are split on LF or CRLF. Example: "X-A: 1\n:bad\nnone" adds only X-A. Names the
        // JDK client restricts, such as Host, throw and are skipped with a warning.
        String[] lines = headers.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                String name = lines[i].substring(0, colon).trim();
                String value = lines[i].substring(colon + 1).trim();
                try {
                    b.header(name, value);
                } catch (IllegalArgumentException e) {
                    warnTrace("addHeaders", "header not allowed: " + name);
                }
            }
        }
    }

    /**
     * Builds an answer with no body and no content type; status and code depend on the cause, e.g.
     * 0 and 404 for a transport failure, or STATUS_CANCELLED and 0 for a cancel.
     */
    private HttpClientResponse failed(Request r, int status, int code) {
        HttpClientResponse res = new HttpClientResponse(r.connection, r.sessionId, r.url);
        res.setClientResponse(r.conId, "", status, code, HttpDefs.eRpDataTypeOther, "", "", 0, "", 0L, 0L);
        return res;
    }

    private HttpClientResponse toResponse(Request r, HttpResponse rsp, String bodyFile) {
        int code = rsp.statusCode();
        String contentType = (String) rsp.headers().firstValue("Content-Type").orElse("");
        int refreshFlag = 0;
        long refreshTime = 0;
        String refreshPath = "";
        String location = (String) rsp.headers().firstValue("Location").orElse("");
        if (location.length() != 0) {
            refreshPath = resolve(r.url, location);
        }
        String refresh = (String) rsp.headers().firstValue("Refresh").orElse("");
        // A Refresh header such as "5; url=page" gives flag 1, time 5 and the resolved page. Its
        // URL overrides one from Location, and a non-numeric delay becomes 0.
        if (refresh.length() != 0) {
            refreshFlag = 1;
            String[] parts = refresh.split(";", 2);
            try {
                refreshTime = Long.parseLong(parts[0].trim());
            } catch (NumberFormatException e) {
                refreshTime = 0;
            }
            if (parts.length > 1) {
                String u = parts[1].trim();
                if (u.toLowerCase(Locale.ROOT).startsWith("url=")) {
                    u = u.substring(4).trim();
                }
                if (u.length() != 0) {
                    refreshPath = resolve(r.url, u);
                }
            }
        }
        long expires = 0;
        String exp = (String) rsp.headers().firstValue("Expires").orElse("");
        if (exp.length() != 0) {
            expires = parseExpires(exp);
        }
        // Only 401 is special: every other code, 404 and 500 included, is STATUS_DONE, with the
        // code left in resultType for the caller.
        int status = HttpDefs.STATUS_DONE;
        if (code == 401) {
            status = HttpDefs.STATUS_AUTH_REQUIRED;
        }
        String file = bodyFile;
        File f = new File(FileSystem.getActualPath(bodyFile));
        // An empty body file is deleted and reported as "", so haveResponse is false for a reply
        // such as 204.
        if (f.length() == 0) {
            f.delete();
            file = "";
        }
        HttpClientResponse res = new HttpClientResponse(r.connection, r.sessionId, r.url);
        res.setClientResponse(r.conId, contentType, status, code, HttpDefs.getDataType(contentType),
                HttpDefs.getCharset(contentType), file, refreshFlag, refreshPath, refreshTime, expires);
        return res;
    }

    /**
     * If the base or the reference cannot be parsed, the reference comes back unchanged.
     */
    private static String resolve(String base, String ref) {
        try {
            return URI.create(base).resolve(ref).toString();
        } catch (Exception e) {
            return ref;
        }
    }

    /**
     * An HTTP date gives its time; anything else ("-1", "0") marks the page already expired.
     */
    private static long parseExpires(String value) {
        try {
            // A new formatter is made on each call because SimpleDateFormat keeps state and
            // replies complete on several client threads.
            SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            Date d = f.parse(value.trim());
            return d.getTime();
        } catch (Exception e) {
            return -1L;
        }
    }

    private void deliver(Request r, HttpClientResponse res) {
        // A 401 answer keeps its Request in the table so doAuthentication can find it by conId;
        // any other answer ends the request.
        if (res.getStatus() != HttpDefs.STATUS_AUTH_REQUIRED) {
            requests.remove(Integer.valueOf(r.conId));
        }
        infoTrace("deliver", res.toString());
        if (res.getStatus() == HttpDefs.STATUS_AUTH_REQUIRED) {
            r.connection.authRequired(res);
        } else {
            r.connection.response(res);
        }
    }

    public void doAuthentication(HttpClientResponse response, int conId, int attempt,
            String username, String password) {
        // An unknown conId, from a request already finished or cancelled, is ignored.
        Request r = (Request) requests.get(Integer.valueOf(conId));
        if (r == null) {
            return;
        }
        // Giving up discards the 401 body and answers with STATUS_CANCELLED and code 401, again
        // from the deliveries thread.
        if (attempt == HttpClientConnection.AUTH_CANCEL) {
            requests.remove(Integer.valueOf(conId));
            FileUtil.deleteFile(response.getResponseFileName());
            final HttpClientResponse cancelled = failed(r, HttpDefs.STATUS_CANCELLED, 401);
            final HttpClientConnection connection = r.connection;
            deliveries.execute(() -> connection.response(cancelled));
            return;
        }
        String pair = (username == null ? "" : username) + ":" + (password == null ? "" : password);
        // Example: user "a" and password "b" give "Basic YTpi", and null parts count as empty. The
        // header stays on the Request and goes out with every later retry.
        r.authorization = "Basic "
                + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
        // The 401 body file of the previous attempt is deleted before resending.
        FileUtil.deleteFile(response.getResponseFileName());
        send(r);
    }

    public void cancelRequest(int conId) {
        // Removing first means a second cancel, or one after delivery, finds nothing and does
        // nothing.
        Request r = (Request) requests.remove(Integer.valueOf(conId));
        if (r == null) {
            return;
        }
        // The flag is set first so the completion callback, which may still run when the send
        // finishes, stays silent.
        r.cancelled = true;
        if (r.future != null) {
            r.future.cancel(true);
        }
        // The connection cancels while it holds its own state, and reads the answer as coming
        // later (as the native client did), so it is delivered from another thread.
        final HttpClientResponse cancelled = failed(r, HttpDefs.STATUS_CANCELLED, 0);
        final HttpClientConnection connection = r.connection;
        deliveries.execute(() -> connection.response(cancelled));
    }

    public void closeConnection(int sessionId) {
        // Unlike cancelRequest, the session's requests are dropped with no answer delivered to the
        // connection.
        sessions.remove(Integer.valueOf(sessionId));
        java.util.Enumeration e = requests.elements();
        while (e.hasMoreElements()) {
            Request r = (Request) e.nextElement();
            if (r.sessionId == sessionId) {
                requests.remove(Integer.valueOf(r.conId));
                r.cancelled = true;
                if (r.future != null) {
                    r.future.cancel(true);
                }
            }
        }
    }

    public void setCustomHttpHeaders(String headers) {
        // Null clears them; they apply to requests built after this call, authentication retries
        // included.
        customHeaders = headers == null ? "" : headers;
    }

    /*----------------------------------------------------------------*\
    |                         Web server
    \*----------------------------------------------------------------*/

    private void startServer() {
        int port = DEFAULT_SERVER_PORT;
        try {
            // A missing or non-numeric setting gives 80, and 0 or less turns the server off.
            port = Integer.parseInt(getSetting(SERVER_PORT_PROPERTY, "" + DEFAULT_SERVER_PORT).trim());
        } catch (NumberFormatException e) {
            port = DEFAULT_SERVER_PORT;
        }
        if (port <= 0) {
            noticeTrace("startServer", "web server off");
            return;
        }
        try {
            // Bound to the loopback address only, with a backlog of 16, so the pages are reachable
            // from the device itself and not from the network.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
            // The trailing slash makes this context match /CGI/Java/name paths but not /CGI/Java
            // alone.
            server.createContext(CONTEXT_PATH + "/", this::serveServlet);
            server.createContext(PUSH_PATH, this::servePush);
            server.createContext(FILE_PATH, this::serveFile);
            // Four threads handle exchanges; servlet requests only read their body here and are
            // then queued to the task manager.
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
            noticeTrace("startServer", "web server on port " + port);
        } catch (IOException e) {
            warnTrace("startServer", "cannot start web server on port " + port + ": " + e);
            // On failure server stays null, so onUnload has nothing to stop.
            server = null;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads 4 KB at a time until end of stream (-1).
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private boolean webAccessEnabled() {
        String v = getSetting("device.settings.config.vendorconfig.webaccess", "true").trim();
        // A missing setting means on; only "1" or "true", in any case, count as on.
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    private void serveServlet(HttpExchange ex) throws IOException {
        if (!webAccessEnabled()) {
            sendPlain(ex, 403, "Forbidden");
            return;
        }
        String path = ex.getRequestURI().getPath();
        // Example: /CGI/Java/Login/page gives the name Login.
        String name = path.substring(CONTEXT_PATH.length() + 1);
        int slash = name.indexOf('/');
        if (slash >= 0) {
            name = name.substring(0, slash);
        }
        MicroServletTaskMan man = servletTaskMan;
        HttpMicroServlet servlet = man == null ? null : man.searchActive(name, servletContext);
        if (servlet == null) {
            sendPlain(ex, 404, "Not Found");
            return;
        }
        // The body is read in full here so the request no longer needs the stream; the reply is
        // sent later by the task manager, not by this handler.
        HttpMicroServletRequest req = new HttpMicroServletRequest(ex, readAll(ex.getRequestBody()),
                CONTEXT_PATH, servlet, isEditable());
        man.enqueue(req);
    }

    /**
     * Pages that change settings are served only while web administration is on.
     */
    private boolean isEditable() {
        // Unlike web access, a missing setting here means off.
        String v = getSetting("device.settings.config.vendorconfig.webadmin", "false").trim();
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    private void servePush(HttpExchange ex) throws IOException {
        if (!ex.getRequestMethod().equalsIgnoreCase("POST")) {
            sendPlain(ex, 405, "Method Not Allowed");
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // PushReceiver returns null to refuse, which becomes 401 with a Basic challenge; any other
        // result is sent back as XML.
        String reply = cip.push.PushReceiver.receive(body,
                ex.getRequestHeaders().getFirst("Content-Type"), auth,
                ex.getRemoteAddress().getAddress().getHostAddress());
        if (reply == null) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"IP Phone\"");
            sendPlain(ex, 401, "Unauthorized");
            return;
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(FILE_PATH.length());
        // Any ".." is refused, even inside a name such as "a..b", and an empty name after /FS/ is
        // refused too.
        if (name.length() == 0 || name.indexOf("..") >= 0) {
            sendPlain(ex, 404, "Not Found");
            return;
        }
        File f = new File(FileSystem.getActualPath(FileSystem.WWW_FILESYSTEM + name));
        if (!f.isFile()) {
            sendPlain(ex, 404, "Not Found");
            return;
        }
        // The type comes from the extension only: .gz, .xml, or else octet-stream.
        String type = name.endsWith(".gz") ? "application/x-gzip"
                : name.endsWith(".xml") ? "text/xml" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        // The file length is sent up front, so Files.copy has to write exactly that many bytes.
        ex.sendResponseHeaders(200, f.length());
        OutputStream os = ex.getResponseBody();
        Files.copy(f.toPath(), os);
        os.close();
    }

    /**
     * Also used by HttpMicroServletResponse.flushError; the length is known, so the reply is never
     * chunked.
     */
    static void sendPlain(HttpExchange ex, int code, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /*----------------------------------------------------------------*\
    |                         Trace
    \*----------------------------------------------------------------*/

    private static void debugTrace(String method, String msg) {
        // Each trace helper checks the level first, but the caller has already built the message
        // text either way.
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug("HttpTask", method, msg);
        }
    }

    private static void infoTrace(String method, String msg) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info("HttpTask", method, msg);
        }
    }

    private static void noticeTrace(String method, String msg) {
        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice("HttpTask", method, msg);
        }
    }

    private static void warnTrace(String method, String msg) {
        if (TraceDefaults.checkLevel(Level.WARN)) {
            TraceDefaults.traceInterface.warn("HttpTask", method, msg);
        }
    }
}
