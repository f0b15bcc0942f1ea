/*
 * Receives the outcome of one HTTP request made for a personalization push and reports it on the
 * PendingElement given at construction. A response adds a success entry with code 0, while a
 * failure or an authentication challenge adds an XmlPersonalizationErrRsp through
 * sendErrorResponse. Each of those three callbacks then calls dispose, which unsubscribes from the
 * XsiRequestor and clears the references, so one handler serves a single reply. The static helpers
 * let other code queue the same error responses without an instance.
 */
package cip.prefs;

import cip.http.HttpClientResponse;
import cip.http.IHttpClientListener;
import cip.logger.Level;
import cip.push.PendingElement;
import cip.srvc.XsiRequestor;
import cip.xml.XmlDocument;
import cip.xml.XmlPersonalizationErrRsp;

public class PersonalizationHandler implements IHttpClientListener {
    protected XmlDocument theXml = null;
    protected PendingElement thePending = null;
    protected XsiRequestor theRequestor = null;
    protected XmlPersonalizationErrRsp errRsp = null;

    public PersonalizationHandler(XmlDocument xmlDoc, PendingElement pending, XsiRequestor requestor) {
        theXml = xmlDoc;
        thePending = pending;
        errRsp = new XmlPersonalizationErrRsp("", "");
        theRequestor = requestor;
    }


    /**
     * Removes this listener from the requestor, then drops the references; a callback arriving
     * after this would find thePending null.
     */
    public void dispose() {
        if (theRequestor != null) {
            theRequestor.unsubscribe(this);
        }
        theXml = null;
        thePending = null;
        errRsp = null;
    }

    //IHttpClientlistener implementation
    public void httpRsp(HttpClientResponse rsp) {
        thePending.addUriResponse("", "Success", 0);
        dispose();
    }

    public void httpFailed(int errCode) {
        sendErrorResponse("InvalidURL", " Http Failed ", errCode);
        dispose();
    }

    public void httpAuth(HttpClientResponse rsp) {
        // The authentication response's result type is reported as the error code.
        sendErrorResponse("InvalidURL", " Http Auth Failed ", rsp.getResultType());
        dispose();
    }

    public void httpRefresh() {
        // Not Implemented
    }

    protected void sendErrorResponse(String errorType, String errorDetail, int errorCode) {
        sendErrorResponse(thePending, errorType,errorDetail, errorCode);
    }

    /**
     * The warning text is built only when WARN tracing is on; the error is then queued with the
     * constant 3 and the caller's code.
     */
    protected static void sendErrorResponse(PendingElement pending, String errType, String errDetail, int errCode) {
        //trace it
        if (TraceDefaults.checkLevel(Level.WARN)) {
            TraceDefaults.traceInterface.warn("PersonalizationHandler", "msui.PersonalizationError", "type=" + errType + " date=" + errDetail +
                        " http.error.code=" + errCode);
        }

        pending.addXmlRspObject(new XmlPersonalizationErrRsp(errType, errDetail), 3, errCode);
    }

    protected void sendInvalidResourceError(String errDetail) {
        sendInvalidResourceError(thePending, errDetail);
    }

	/**
	 * Same path as sendErrorResponse, but with the type fixed to InvalidResource and the code
	 * fixed to 400.
	 */
	protected static void sendInvalidResourceError(PendingElement pending, String errDetail) {
        //trace it
        if (TraceDefaults.checkLevel(Level.WARN)) {
            TraceDefaults.traceInterface.warn("PersonalizationHandler", "msui.PersonalizationError", "type=InvalidResource"+"date=" + errDetail);
        }
        pending.addXmlRspObject(new XmlPersonalizationErrRsp("InvalidResource", errDetail), 3,
                                      400);
    }

    /**
     * Returns true when AppearanceUtils accepts the image size at urlString; otherwise it queues
     * an Image Too Large error on pending and returns false, so the caller can stop there.
     */
    public static boolean validateImage(PendingElement pending, String urlString) {
        if (!AppearanceUtils.validateImageSize(urlString)) {
            sendInvalidResourceError(pending, "Image Too Large");
            return false;
        }
        return true;
    }
}
