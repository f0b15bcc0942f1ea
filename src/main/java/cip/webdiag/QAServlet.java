package cip.webdiag;

import cip.http.HttpDefs;
import cip.http.HttpMicroServlet;
import cip.http.HttpMicroServletRequest;
import cip.http.HttpMicroServletResponse;
import cip.io.FileWriter;

/**
 * QAServlet - Base class for QA servlets. Subclasses construct their response document
 * in doQAGet(). doGet sets the response content type, calls doQAGet and sets the status
 * to 'DocReady' without error. doPost does nothing.
 */

public abstract class QAServlet extends HttpMicroServlet {

    /** 
     * doQAGet - Should construct the response document.
     * @param fw - FileWriter to use to construct the response document
     */
    abstract public void doQAGet(FileWriter fw);

    /**
     * {@inheritDoc}
     * @see cip.http.HttpMicroServlet#doPost(HttpMicroServletRequest, HttpMicroServletResponse)
     */
    public void doPost(HttpMicroServletRequest httpReq, HttpMicroServletResponse httpResp) {

    }

    /**
     * {@inheritDoc}
     * @see cip.http.HttpMicroServlet#doGet(HttpMicroServletRequest, HttpMicroServletResponse)
     */
    public void doGet(HttpMicroServletRequest httpReq, HttpMicroServletResponse httpResp) {

        // The content type is set before the subclass writes the document.
        httpResp.setContentType(HttpDefs.eRpDataTypeXml); 
        doQAGet(httpResp.getFileWriter());
        // Status and error are set only after doQAGet returns, so an exception thrown there leaves
        // both unset.
        httpResp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
        httpResp.setError(0);
    }
}
