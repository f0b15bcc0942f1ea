/*
 * Declares the calls made on the HTTP client service, keyed by two ids: the session id that a
 * connection holds, used by makeRequest and closeConnection, and the per-request connection id,
 * used by doAuthentication and cancelRequest. Headers from setCustomHttpHeaders are added to later
 * requests on top of those passed with each call.
 */
package cip.http;

import cip.sys.Interface;

/**
 * The HTTP client service registered by HttpTask. HttpClientConnection forwards its requests here;
 * the answer comes back through HttpClientConnection.response().
 */
public interface IHttp extends Interface {

    /**
     * Starts a request.
     * @param connection  the connection the response is delivered to
     * @param sessionId   the session the connection holds
     * @param type        0 GET, 1 POST, 3 PUT
     * @param url         the full URL
     * @param host        "host:port" the URL names
     * @param contentType content type of the body
     * @param sendFile    path of the body file, "" or null for none
     * @param soapAction  SOAPAction header, "" or null for none
     * @param headers     extra headers, "Name: value" separated by CR LF or newline
     */
    void makeRequest(HttpClientConnection connection, int sessionId, int type, String url,
            String host, String contentType, String sendFile, String soapAction, String headers);

    /**
     * Answers an authentication challenge. attempt 0 cancels, 1 retries with the credentials.
     */
    void doAuthentication(HttpClientResponse response, int conId, int attempt, String username,
            String password);

    /**
     * Takes a connection id, the same kind of id doAuthentication takes, not the session id.
     */
    void cancelRequest(int conId);

    /**
     * Takes the session id that makeRequest was given.
     */
    void closeConnection(int sessionId);

    /**
     * Headers added to every following request.
     */
    void setCustomHttpHeaders(String headers);
}
