/*
 * Gives servlets a default GET/POST split in which both halves refuse the request, so a subclass
 * overrides only the method it supports. Name and context come through setters rather than the
 * constructor.
 */
package cip.http;

import java.io.IOException;

/**
 * Base of the servlets the device's web server runs. MicroServletTaskMan creates one instance per
 * name and calls service() on its own thread for each request.
 */
public abstract class HttpMicroServlet {
    private String name;
    private MicroServletContext context;

    protected HttpMicroServlet() {
    }

    /**
     * Marks the document ready with error 405, so an unsupported method still gets a complete
     * reply rather than none.
     */
    public void doGet(HttpMicroServletRequest req, HttpMicroServletResponse resp)
            throws IOException {
        resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
        resp.setError(405);
    }

    public void doPost(HttpMicroServletRequest req, HttpMicroServletResponse resp)
            throws IOException {
        resp.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
        resp.setError(405);
    }

    /**
     * Dispatches on the request method: POST to doPost, everything else to doGet.
     */
    public void service(HttpMicroServletRequest req, HttpMicroServletResponse resp)
            throws IOException {
        if ("POST".equalsIgnoreCase(req.getMethod())) {
            doPost(req, resp);
        } else {
            doGet(req, resp);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MicroServletContext getContext() {
        return context;
    }

    public void setContext(MicroServletContext context) {
        this.context = context;
    }
}
