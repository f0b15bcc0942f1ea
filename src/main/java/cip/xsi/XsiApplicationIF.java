package cip.xsi;

import cip.app.AppUri;

/**
 * The App: URI requests the application manager passes to the XSI applications. Each answers in
 * the AppUri: "Success", "Application is Not Active", or an error.
 */
public interface XsiApplicationIF {
    /** App:RequestFocus - bring the application with the URI's external app id to the front. */
    void processAppRequestFocus(AppUri appUri);

    /** App:ReleaseFocus - the application in front gives up the focus. */
    void processAppReleaseFocus(AppUri appUri);

    /** App:Close - close the application with the URI's external app id. */
    void processAppClose(AppUri appUri);

    /** The external app id of the screen in front, or "". */
    String getCurrentActiveExternalAppId();
}
