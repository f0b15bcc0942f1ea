/*
 * Holds one context path, fixed at construction and returned unchanged.
 */
package cip.http;

/**
 * The context a MicroServlet runs in: the path under which the web server serves servlets.
 */
public class MicroServletContext {
    /**
     * Stored exactly as given; null is not checked.
     */
    private final String contextPath;

    public MicroServletContext(String contextPath) {
        this.contextPath = contextPath;
    }

    public String getContextPath() {
        return contextPath;
    }
}
