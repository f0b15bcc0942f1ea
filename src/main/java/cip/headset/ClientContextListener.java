package cip.headset;

import cip.http.HttpClientResponse;

/**
 * Results of a request made through HttpRequestor, each with the context of that request.
 */
public interface ClientContextListener
{
    /** The server answered. */
    public void httpRsp( HttpClientResponse response, HttpRequestContext context );

    /** The request failed with an error code. */
    public void httpFailed( int errorType, HttpRequestContext context );

    /** The server asked for credentials. */
    public void httpAuth( HttpClientResponse response, HttpRequestContext context );

    /** The connection was refreshed. */
    public void httpRefresh( HttpRequestContext context );
}
