/*
 * Parses an App: URI into an action, a priority and an optional application id, and carries the
 * response that handlers set. Until parseUri succeeds, the response is failure with "Invalid URI".
 * A successful parse switches it to success, and handlers may then call setResponse to report
 * otherwise.
 */
package cip.app;

/**
 * An "App:" URI of an XML service: "App:&lt;action&gt;:&lt;priority&gt;[:&lt;externalAppId&gt;]",
 * e.g. "App:Close:0:Weather". The applications that handle it set the
 * response, which goes back to the sender of the URI.
 */
public class AppUri {

    public static final int RESPONSE_SUCCESS = 0;
    public static final int RESPONSE_FAILURE = 1;

    private static final String PREFIX = "App:";

    /**
     * The raw text as given, possibly null; getUri and toString return it unchanged.
     */
    private final String uri;
    private String action = "";
    /**
     * -1 until a parse succeeds.
     */
    private int priority = -1;
    private String externalAppId = "";
    private String responseData = "Invalid URI";
    private int responseCode = RESPONSE_FAILURE;

    public AppUri(String uri) {
        this.uri = uri;
    }

    /**
     * Reads the URI. A valid URI sets the response to success, which a
     * handler may change.
     * @return true if the URI is well formed
     */
    public boolean parseUri() {
        if (uri == null || !uri.startsWith(PREFIX)) {
            return false;
        }
        // With a limit of 3, colons after the second split stay in the id: "App:Close:0:Weather"
        // gives [Close, 0, Weather], and "App:Close:0:a:b" gives the id "a:b".
        String[] parts = uri.substring(PREFIX.length()).split(":", 3);
        // An action and a priority are both required. "App:Close" gives only one part and fails,
        // and so does an empty action as in "App::0".
        if (parts.length < 2 || parts[0].length() == 0) {
            return false;
        }
        try {
            // The priority is trimmed, so " 5 " reads as 5, and it may be negative; the action is
            // not trimmed.
            priority = Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return false;
        }
        // The fields are set only after the priority has parsed, so a failed parse leaves the
        // action, priority and id as they were.
        action = parts[0];
        // A trailing colon, as in "App:Close:0:", gives an empty id, the same as giving no id.
        externalAppId = (parts.length > 2) ? parts[2] : "";
        // Overwrites any response set before this call.
        setResponse("Success", RESPONSE_SUCCESS);
        return true;
    }

    public String getUri() {
        return uri;
    }

    public String getAction() {
        return action;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * @return the id of the application the URI is meant for; "" for any
     */
    public String getExternalAppId() {
        return externalAppId;
    }

    public void setResponse(String responseData, int responseCode) {
        this.responseData = responseData;
        this.responseCode = responseCode;
    }

    public String getResponseData() {
        return responseData;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isSuccessResponse() {
        return responseCode == RESPONSE_SUCCESS;
    }

    public String toString() {
        return uri;
    }
}
