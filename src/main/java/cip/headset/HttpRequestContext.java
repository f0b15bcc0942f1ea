package cip.headset;

import org.json.simple.JSONObject;

import java.util.Base64;

/**
 * One HTTP request made for the headset services or for the native headset manager: URL, method,
 * headers ("Name: value" lines) and body, and once answered the response code and content.
 * toString gives it all as the JSON the native headset manager reads.
 */
public class HttpRequestContext
{
    private final String url;
    private final String method;
    private final String headers;
    private final String body;
    private int responseCode = 0;
    private String responseContent = "";

    public HttpRequestContext( String url, String method, String headers, String body )
    {
        this.url = ( url == null ) ? "" : url;
        this.method = ( method == null ) ? "" : method;
        this.headers = ( headers == null ) ? "" : headers;
        this.body = ( body == null ) ? "" : body;
    }

    public String getUrl()
    {
        return url;
    }

    public String getRequestMethod()
    {
        return method;
    }

    public String getHeaders()
    {
        return headers;
    }

    public String getBody()
    {
        return body;
    }

    /**
     * The URL with the user and password of an "Authorization: Basic" header put in front of the
     * host (scheme://user:password@host/...). Without such a header, the URL as it is.
     */
    public String getUrlWithBasicAuth()
    {
        String credentials = getBasicAuthCredentials();
        int hostStart = url.indexOf( "://" );
        if( credentials == null || hostStart < 0 )
        {
            return url;
        }
        hostStart += 3;
        return url.substring( 0, hostStart ) + credentials + "@" + url.substring( hostStart );
    }

    /**
     * @return "user:password" of the Basic authorization header, or null when there is none
     */
    private String getBasicAuthCredentials()
    {
        String[] lines = headers.split( "\r?\n" );
        for( int i = 0; i < lines.length; i++ )
        {
            int colon = lines[i].indexOf( ':' );
            if( colon < 0 || !"authorization".equalsIgnoreCase( lines[i].substring( 0, colon ).trim() ) )
            {
                continue;
            }
            String value = lines[i].substring( colon + 1 ).trim();
            if( value.regionMatches( true, 0, "Basic ", 0, 6 ) )
            {
                try
                {
                    return new String( Base64.getDecoder().decode( value.substring( 6 ).trim() ), "UTF-8" );
                }
                catch( Exception e )
                {
                    HeadsetUtils.warn( getClass().getName(), "getBasicAuthCredentials", "bad header: " + e.getMessage() );
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Records the answer: the HTTP code (or an error code) and the content.
     */
    public void setResponse( int code, String content )
    {
        responseCode = code;
        responseContent = ( content == null ) ? "" : content;
    }

    public int getResponseCode()
    {
        return responseCode;
    }

    /**
     * {"url":..,"method":..,"headers":..,"body":..,"code":..,"response":..}
     */
    @SuppressWarnings( "unchecked" )
    public String toString()
    {
        JSONObject json = new JSONObject();
        json.put( "url", url );
        json.put( "method", method );
        json.put( "headers", headers );
        json.put( "body", body );
        json.put( "code", new Integer( responseCode ) );
        json.put( "response", responseContent );
        return json.toJSONString();
    }
}
