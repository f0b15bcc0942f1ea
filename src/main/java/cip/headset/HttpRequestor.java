package cip.headset;

import cip.http.HttpClientConnection;
import cip.http.HttpClientResponse;
import cip.http.HttpTask;
import cip.http.IHttpClientListener;
import cip.http.IRevocableHttpRequestor;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.srvc.Url;
import cip.sys.MessageQueueManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Makes HTTP requests for the headset code through the phone's HTTP client and hands the results,
 * together with the request context, to one ClientContextListener. The HTTP events come in
 * through proxies on the queue given to initialize (Headset.moduleQueue).
 */
public final class HttpRequestor implements IHttpClientListener, IRevocableHttpRequestor
{
    private final String name;
    private HttpClientConnection httpConnection;
    private IHttpClientListener.Proxy httpEventProxy;
    private IRevocableHttpRequestor.Proxy httpRevokeProxy;
    private MessageQueueManager messageQueue;
    private ClientContextListener listener;
    private HttpRequestContext context;

    private HttpRequestor( String name )
    {
        this.name = name;
    }

    /**
     * @param name names the requestor in the traces
     */
    public static HttpRequestor createHttpRequestor( String name )
    {
        return new HttpRequestor( name );
    }

    /**
     * Creates the proxies on the queue; repeated calls keep the first ones.
     */
    public void initialize( MessageQueueManager queue )
    {
        messageQueue = queue;
        if( httpEventProxy == null )
        {
            httpEventProxy = (IHttpClientListener.Proxy) queue.createProxy( new IHttpClientListener.Dispatcher( this ),
                    IHttpClientListener.FAMILY );
        }
        if( httpRevokeProxy == null )
        {
            httpRevokeProxy = (IRevocableHttpRequestor.Proxy) queue.createProxy(
                    new IRevocableHttpRequestor.Dispatcher( this ), IRevocableHttpRequestor.FAMILY );
        }
    }

    public void subscribe( ClientContextListener listener )
    {
        this.listener = listener;
    }

    /**
     * The context handed to the listener with the results of the next request.
     */
    public void setRequestContext( HttpRequestContext context )
    {
        this.context = context;
    }

    /**
     * GET
     */
    public void makeHttpRequest( Url url )
    {
        makeHttpRequest( url, 0, null );
    }

    /**
     * @param type 0 GET, 1 POST, 3 PUT
     * @param body body of a POST or PUT, sent as JSON
     */
    public void makeHttpRequest( Url url, int type, String body )
    {
        if( httpEventProxy == null )
        {
            HeadsetUtils.error( getClass().getName(), "makeHttpRequest", name + ": not initialized" );
            return;
        }
        if( httpConnection == null )
        {
            httpConnection = HttpTask.getClientConnection( httpRevokeProxy );
            if( httpConnection == null )
            {
                HeadsetUtils.error( getClass().getName(), "makeHttpRequest", name + ": no HTTP connection" );
                if( listener != null )
                {
                    listener.httpFailed( -1, context );
                }
                return;
            }
        }
        String bodyFile = "";
        if( type != 0 && body != null )
        {
            bodyFile = createRequestFile( body );
        }
        HeadsetUtils.debug( getClass().getName(), "makeHttpRequest", name + ": type " + type + " " + url.getUrl() );
        httpConnection.registerRequest( httpEventProxy, type, url.getUrl(), "application/json", bodyFile, "",
                ( context == null ) ? "" : context.getHeaders() );
    }

    /**
     * Writes the body to a scratch file.
     * @return the path of the file, or "" when it could not be written
     */
    private String createRequestFile( String content )
    {
        File file = new File( FileSystem.getActualPath( FileUtil.createScratchFileName( "HSHTTP" ) ) );
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream( file );
            out.write( content.getBytes( "UTF-8" ) );
            out.flush();
            return file.getAbsolutePath();
        }
        catch( Exception e )
        {
            HeadsetUtils.printStackTrace( getClass().getName(), "createRequestFile", e );
            return "";
        }
        finally
        {
            try
            {
                if( out != null )
                {
                    out.close();
                }
            }
            catch( Exception e )
            {
                HeadsetUtils.printStackTrace( getClass().getName(), "createRequestFile", e );
            }
        }
    }

    private void deleteRequestFile()
    {
        if( httpConnection != null )
        {
            FileUtil.deleteFile( httpConnection.getRequestFilename() );
        }
    }

    public void httpRsp( HttpClientResponse response )
    {
        deleteRequestFile();
        if( listener != null )
        {
            listener.httpRsp( response, context );
        }
    }

    public void httpFailed( int status )
    {
        deleteRequestFile();
        if( listener != null )
        {
            listener.httpFailed( status, context );
        }
    }

    public void httpAuth( HttpClientResponse response )
    {
        if( listener != null )
        {
            listener.httpAuth( response, context );
        }
    }

    public void httpRefresh()
    {
        deleteRequestFile();
        if( listener != null )
        {
            listener.httpRefresh( context );
        }
    }

    public void connectionRevoked()
    {
        if( httpConnection != null )
        {
            httpConnection.cancel();
            httpConnection.closeConnection();
            httpConnection = null;
        }
    }

    /**
     * Cancels a request in flight and gives back the connection and the proxies.
     */
    public void dispose()
    {
        connectionRevoked();
        listener = null;
        if( messageQueue != null )
        {
            messageQueue.removeProxy( httpEventProxy );
            messageQueue.removeProxy( httpRevokeProxy );
        }
        httpEventProxy = null;
        httpRevokeProxy = null;
    }
}
