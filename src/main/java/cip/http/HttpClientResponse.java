/*
 * Holds the result of one client request as a plain value object: HttpTask builds it when the
 * reply arrives, fills it in one setClientResponse call, and hands it to the connection. Null
 * strings become empty strings on the way in, so the string getters return "" rather than null
 * unless setUrl was given null. The body stays on disk, and haveResponse checks that the file
 * still exists.
 */
package cip.http;

import cip.io.FileSystem;

import java.io.File;

/**
 * The outcome of one client request: status, HTTP result code, data type, the file the body was
 * written to, and the refresh and expiry the server asked for.
 */
public final class HttpClientResponse {
    /**
     * The connection and session id are fixed at construction; every other field can be replaced
     * by setClientResponse.
     */
    private final HttpClientConnection connection;
    private final int sessionId;
    private String url;

    private int conId;
    private String contentType = "";
    private int status;
    private int resultType;
    private int mime;
    private String encoding = "";
    private String responseFileName = "";
    private int refreshFlag;
    private String refreshPath = "";
    private long refreshTime;
    private long expires;

    /**
     * A null url is stored as "", so getUrl and toString work before setClientResponse runs.
     */
    public HttpClientResponse(HttpClientConnection connection, int sessionId, String url) {
        this.connection = connection;
        this.sessionId = sessionId;
        this.url = url == null ? "" : url;
    }

    /**
     * Fills the response.
     * @param conId            request id, used to cancel or authenticate
     * @param contentType      Content-Type as received, "" when none
     * @param status           3 or 4 done, 5 cancelled, 6 authentication required, other failed
     * @param resultType       the HTTP result code
     * @param mime             data type code (HttpDefs.eRpDataType*)
     * @param encoding         charset of the body, "" when none
     * @param responseFileName file holding the body, "" when none
     * @param refreshFlag      non-zero when the server sent a Refresh header
     * @param refreshPath      redirect or refresh URL, "" when none
     * @param refreshTime      refresh delay in seconds
     * @param expires          expiry in ms since the epoch, 0 when none, -1 already expired
     */
    public void setClientResponse(int conId, String contentType, int status, int resultType,
            int mime, String encoding, String responseFileName, int refreshFlag,
            String refreshPath, long refreshTime, long expires) {
        // Overwrites every field at once; nothing is merged with earlier values.
        this.conId = conId;
        this.contentType = contentType == null ? "" : contentType;
        this.status = status;
        this.resultType = resultType;
        this.mime = mime;
        this.encoding = encoding == null ? "" : encoding;
        this.responseFileName = responseFileName == null ? "" : responseFileName;
        this.refreshFlag = refreshFlag;
        this.refreshPath = refreshPath == null ? "" : refreshPath;
        this.refreshTime = refreshTime;
        this.expires = expires;
    }

    public HttpClientConnection getConnection() {
        return connection;
    }

    public int getConId() {
        return conId;
    }

    public String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    public String getContentType() {
        return contentType;
    }

    public int getStatus() {
        return status;
    }

    public int getResultType() {
        return resultType;
    }

    public int getMime() {
        return mime;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getResponseFileName() {
        return responseFileName;
    }

    /**
     * The two refresh checks are separate: a Location header alone gives a URL but no timer, and a
     * Refresh header with only a delay gives a timer but no URL.
     */
    public boolean haveRefreshTimer() {
        return refreshFlag != 0;
    }

    public boolean haveRefreshUrl() {
        return refreshPath.length() != 0;
    }

    public String getRefreshPath() {
        return refreshPath;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    /**
     * True when the server marked the page expired (-1) or its expiry time has passed.
     */
    public boolean isExpired() {
        // Example: 0 gives false, -1 gives true, and any positive time at or before now gives
        // true.
        if (expires == 0) {
            return false;
        }
        return expires < 0 || expires <= System.currentTimeMillis();
    }

    /**
     * True when a body was received and its file is still there.
     */
    public boolean haveResponse() {
        // An empty name means no body; otherwise the name is mapped through
        // FileSystem.getActualPath, so a scratch file deleted since gives false.
        if (responseFileName.length() == 0) {
            return false;
        }
        return new File(FileSystem.getActualPath(responseFileName)).isFile();
    }

    /**
     * Meant for trace output; it leaves out the content type, encoding and refresh data.
     */
    public String toString() {
        return "HttpClientResponse[" + url + " status=" + status + " code=" + resultType
                + " mime=" + mime + " file=" + responseFileName + "]";
    }
}
