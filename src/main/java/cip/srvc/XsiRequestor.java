/*
 * Keeps one requestor per key in a shared static table, sends HTTP requests through a connection
 * obtained from HttpTask, and relays each outcome to a single subscribed listener. initialize must
 * run first, because it builds the two message-queue proxies; without the event proxy,
 * isHttpConnectionValid refuses every request. The public makeHttpRequest overloads fill in
 * defaults and, for a nonzero request type, write the body to a scratch file whose path goes to
 * registerRequest. Results come back through httpRsp, httpFailed, httpAuth and httpRefresh, which
 * forward to the listener and delete the request file. cancel, connectionRevoked and dispose tear
 * down in increasing depth.
 */
package cip.srvc;

import cip.http.HttpClientConnection;
import cip.http.HttpClientResponse;
import cip.http.HttpTask;
import cip.http.IHttpClientListener;
import cip.http.IRevocableHttpRequestor;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.logger.Level;
import cip.sys.MessageQueueManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

public final class XsiRequestor
    implements IHttpClientListener, IRevocableHttpRequestor
{

    /**
     * Maps each key to the requestor built for it; in this code entries are added only by the
     * constructor and removed only by dispose.
     */
    private static Hashtable instances = new Hashtable();
    /**
     * Fetched lazily on the first request and set back to null by connectionRevoked and dispose,
     * so the next request fetches a new connection.
     */
    private HttpClientConnection httpConnection;

    /**
     * Synchronized on the class so two callers with the same new key cannot both construct a
     * requestor; because the constructor registers itself, later calls with that key return the
     * same object.
     */
    public static synchronized XsiRequestor getInstance(String key)
    {
        XsiRequestor xsirequestor = (XsiRequestor)instances.get(key);
        if(xsirequestor == null)
            xsirequestor = new XsiRequestor(key);
        return xsirequestor;
    }

    private XsiRequestor(String key)
    {
        // Starts as an empty Url rather than null, so getUrl works before the first request.
        url = new Url("");
        instances.put(key, this);
    }

    final boolean isHttpConnectionValid()
    {
        // When initialize has not run, the request is refused and nothing is fetched.
        if(httpEventProxy == null)
        {
            if(TraceDefaults.checkLevel(Level.ERROR))
                TraceDefaults.traceInterface.error(getClass().getName(), "srvc.XsiRequestorUninitialized", "XsiRequestor uninitialized");
            return false;
        }
        if(httpConnection == null)
        {
            // The revoke proxy dispatches IRevocableHttpRequestor calls back to this object; if
            // HttpTask returns null, the request is dropped silently.
            httpConnection = HttpTask.getClientConnection(httpRevokeProxy);
            if(httpConnection == null)
                return false;
        }
        return true;
    }

    public void makeHttpRequest(Url requestUrl)
    {
        // Type 0 with an empty File means no body: an empty path is not a regular file, so the
        // private overload sends an empty request filename.
        makeHttpRequest(requestUrl, 0, new File(""), "text/xml; charset=\"utf-8\"", "");
    }

    public void makeHttpRequest(Url requestUrl, int requestType, String content)
    {
        makeHttpRequest(requestUrl, requestType, content, "text/xml; charset=\"utf-8\"", "");
    }

    public void makeHttpRequest(Url requestUrl, int requestType, String content, String contentType)
    {
        makeHttpRequest(requestUrl, requestType, content, contentType, "");
    }

    public void makeHttpRequest(Url requestUrl, int requestType, String content, String contentType, String extra)
    {
        File file = new File("");
        // Only nonzero types get a body file; for type 0 the content argument is ignored.
        if(requestType != 0)
            file = createRequestFile(content);
        makeHttpRequest(requestUrl, requestType, file, contentType, extra);
    }

    /** Writes the request body to a scratch file and returns that file. */
    private File createRequestFile(String content)
    {
        File file = new File("");
        // Null content yields the empty File, which the caller treats as having no body.
        if(content == null)
            return file;
        // Each call makes a new scratch name; the file is removed later by deleteRequestFile
        // through the connection's request filename.
        String actualPath = FileSystem.getActualPath(FileUtil.createScratchFileName("HTTP"));
        File file1 = new File(actualPath);
        FileOutputStream fileoutputstream = null;
        try
        {
            fileoutputstream = new FileOutputStream(file1);
            fileoutputstream.write(content.getBytes("UTF-8"));
            fileoutputstream.flush();
        }
        catch(Exception e)
        {
            // A write failure is only traced at DEBUG level, and the path is still returned below.
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.printStackTrace(e);
        }
        finally
        {
            // Close sits in its own try, so a close failure is traced without escaping the method.
            try
            {
                if(fileoutputstream != null)
                    fileoutputstream.close();
            }
            catch(Exception e)
            {
                if(TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.printStackTrace(e);
            }
        }
        return file1;
    }

    private void makeHttpRequest(Url requestUrl, int requestType, File file, String contentType, String extra)
    {
        // On refusal none of the state below changes, so isRequestPending keeps its previous
        // value.
        if(!isHttpConnectionValid())
            return;
        url = requestUrl;
        // These flags describe only the latest request and stay readable through the getters after
        // it completes.
        isUriEmpty = "".equals(url.getUrl());
        requestPending = true;
        isExternalUriRequest = isExternalUri(requestUrl);
        isCMEServiceUriRequest = isCMEServiceUri(requestUrl);
        String requestFilename = "";
        // The path is passed only when it names an existing regular file, such as one from
        // createRequestFile.
        if(file.isFile())
            requestFilename = file.getAbsolutePath();
        
        // Matches a fragment anywhere in the URL and only logs; the first matching branch wins.
        if (url.getUrl().contains("ccmpd/pabNewPhones.do")) {
        	TraceDefaults.traceInterface.notice(getClass().getName(), "makeHttpRequest", "add personal directory");    		
    	} else if (url.getUrl().contains("ccmpd/pabDeleteEntry.do")) {
    		TraceDefaults.traceInterface.notice(getClass().getName(), "makeHttpRequest", "delete personal directory");
    	} else if (url.getUrl().contains("ccmpd/pabEditPhones.do") || url.getUrl().contains("ccmpd/pabEditMain.do")) {
    		TraceDefaults.traceInterface.notice(getClass().getName(), "makeHttpRequest", "update personal directory");
    	}
        
        // The event proxy, not this object, is handed to the connection, so the callbacks below
        // are dispatched through the message queue.
        httpConnection.registerRequest(httpEventProxy, requestType, requestUrl.getUrl(), contentType, requestFilename, "", extra);
    }

    private boolean isCMEServiceUri(Url requestUrl)
    {
        if(requestUrl.getUrl().indexOf("/CMEserverForPhone/serviceurl") != -1)
            return true;
        return requestUrl.getUrl().indexOf("/localdirectory") != -1;
    }

    private boolean isExternalUri(Url requestUrl)
    {
        if(requestUrl.getUrl().indexOf("/ccmcip/getservicesmenu.jsp") != -1)
            return true;
        return requestUrl.getUrl().indexOf("/ccmcip/xmldirectory.jsp") != -1;
    }

    /**
     * Holds a single listener, so a new subscription replaces the old one without cancelling its
     * request.
     */
    public void subscribe(IHttpClientListener listener)
    {
        responseListener = listener;
    }

    public void unsubscribe(IHttpClientListener listener)
    {
        // A call from any other listener is ignored; for the current one, the pending request is
        // cancelled before the listener is dropped.
        if(responseListener == listener)
        {
            cancel();
            responseListener = null;
        }
    }

    public void initialize(MessageQueueManager messagequeuemanager)
    {
        // The proxies are created only once and reused by later calls, while messageQueue is
        // replaced each time.
        messageQueue = messagequeuemanager;
        if(httpEventProxy == null)
            httpEventProxy = (IHttpClientListener.Proxy)messagequeuemanager.createProxy(new IHttpClientListener.Dispatcher(this), IHttpClientListener.FAMILY);
        if(httpRevokeProxy == null)
            httpRevokeProxy = (IRevocableHttpRequestor.Proxy)messagequeuemanager.createProxy(new IRevocableHttpRequestor.Dispatcher(this), IRevocableHttpRequestor.FAMILY);
    }

    public void connectionRevoked()
    {
        // Cancelling first clears the pending flag, so getPendingUrl returns null rather than the
        // url nulled below.
        cancel();
        if(httpConnection != null)
        {
            httpConnection.closeConnection();
            httpConnection = null;
        }
        url = null;
    }

    public void dispose(String key)
    {
        instances.remove(key);
        // Cancel runs while the connection still exists, so deleteRequestFile can read its request
        // filename before it is closed.
        cancel();
        unsubscribe(responseListener);
        messageQueue.removeProxy(httpEventProxy);
        messageQueue.removeProxy(httpRevokeProxy);
        if(httpConnection != null)
        {
            httpConnection.closeConnection();
            httpConnection = null;
        }
        url = null;
        httpEventProxy = null;
        // With both proxies null, isHttpConnectionValid fails until initialize is called again.
        httpRevokeProxy = null;
    }

    public void cancel()
    {
        if(httpConnection != null)
        	httpConnection.cancel();
        requestPending = false;
        deleteRequestFile();
    }

    public void deleteRequestFile()
    {
        if(httpConnection == null)
            return;
        // The path comes from the connection, so nothing is deleted once the connection is null.
        FileUtil.deleteFile(httpConnection.getRequestFilename());
    }

    public void httpRsp(HttpClientResponse httpclientresponse)
    {
        // Cleared before forwarding, so the listener already sees no request in flight.
        requestPending = false;
        if(responseListener != null)
            responseListener.httpRsp(httpclientresponse);
        deleteRequestFile();
    }

    public void httpFailed(int errorCode)
    {
        requestPending = false;
        if(responseListener != null)
            responseListener.httpFailed(errorCode);
        deleteRequestFile();
    }

    public void httpAuth(HttpClientResponse httpclientresponse)
    {
        // Unlike the other callbacks, auth leaves the request pending and keeps its file.
        if(responseListener != null)
            responseListener.httpAuth(httpclientresponse);
    }

    public void httpRefresh()
    {
        if(responseListener != null)
            responseListener.httpRefresh();
        // Deletes the file but leaves the pending flag as it was.
        deleteRequestFile();
    }

    public boolean isRequestPending()
    {
        return requestPending;
    }

    public boolean isExternalProvisionRequest()
    {
        return isExternalUriRequest;
    }

    public boolean isCMEServiceUriRequest()
    {
        return isCMEServiceUriRequest;
    }

    public boolean isUriEmpty()
    {
        return isUriEmpty;
    }

    public Url getPendingUrl()
    {
        // Returns null whenever no request is in flight.
        if(requestPending)
            return url;
        else
            return null;
    }

    private Url url;
    private IHttpClientListener.Proxy httpEventProxy;
    private IRevocableHttpRequestor.Proxy httpRevokeProxy;
    private IHttpClientListener responseListener;
    private MessageQueueManager messageQueue;
    private boolean requestPending;
    private boolean isExternalUriRequest;
    private boolean isCMEServiceUriRequest;
    private boolean isUriEmpty;
}
