/*
 * Mutable holder of an HTTP result code and answer text. Both the constructor and the setter store
 * null text as "", so getHttpResult and toString never yield null.
 */
package cip.prt;

/**
 * The outcome of an upload: the HTTP result code (0 when no answer came) and the server's answer
 * text. The native upload builds it with (int, String).
 */
public class PRTHttpResults {
    private int httpRc;
    private String httpResult;

    public PRTHttpResults() {
        this(0, "");
    }

    public PRTHttpResults(int httpRc, String httpResult) {
        this.httpRc = httpRc;
        this.httpResult = httpResult == null ? "" : httpResult;
    }

    public int getHttpRc() {
        return httpRc;
    }

    public void setHttpRc(int httpRc) {
        this.httpRc = httpRc;
    }

    public String getHttpResult() {
        return httpResult;
    }

    public void setHttpResult(String httpResult) {
        this.httpResult = httpResult == null ? "" : httpResult;
    }

    public String toString() {
        // For example, code 200 with the text "OK" prints as "200 OK".
        return httpRc + " " + httpResult;
    }
}
