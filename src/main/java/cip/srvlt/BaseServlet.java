/*
 * Builds fixed HTML fragments as strings, for subclasses to join into a page. Text put into them
 * passes through escape. escape replaces the ampersand first, so the entities it makes for the
 * angle brackets are not escaped again.
 */
package cip.srvlt;

import cip.http.HttpMicroServlet;

/**
 * Base of the phone's small HTML servlets: the pieces of page every page is built from (title,
 * title table, the frame of the main table, the table of links) and links.
 */
public abstract class BaseServlet extends HttpMicroServlet {

    /**
     * The TITLE element.
     */
    protected String getTitle(String title) {
        return "<TITLE>" + escape(title) + "</TITLE>";
    }

    /**
     * A table with the title as heading across the page.
     */
    protected String getTitleTable(String title) {
        return "<TABLE WIDTH=100% BORDER=0 CELLPADDING=4 CELLSPACING=0>"
             + "<TR><TD ALIGN=LEFT><FONT SIZE=5 COLOR=WHITE><B>" + escape(title)
             + "</B></FONT></TD></TR></TABLE>";
    }

    /**
     * Opens the main table of a page served from the given host: an outer table, one row and one
     * cell, and an inner table the page's rows go into. The page closes all of them.
     */
    protected String getMainTableOpen(String host) {
        // The caller must close the inner table, then the outer cell, row and table, in that
        // order.
        return "<TABLE WIDTH=100% BORDER=0 CELLPADDING=0 CELLSPACING=0><TR><TD>"
             + "<TABLE WIDTH=100% BORDER=0 CELLPADDING=2 CELLSPACING=0 BGCOLOR=#FFFFFF>"
             + "<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8><FONT SIZE=2>" + escape(host)
             + "</FONT></TD><TD WIDTH=15 HEIGHT=15></TD></TR>";
    }

    /**
     * The table of links back to the main page of the servlet on the given host.
     */
    protected String getLinkTable(String host) {
        // A servlet without a name links to /CGI/Java/ itself; the host is the link text.
        String name = getName() == null ? "" : getName();
        return "<TABLE WIDTH=100% BORDER=0 CELLPADDING=4 CELLSPACING=0><TR><TD ALIGN=RIGHT>"
             + "<FONT SIZE=1>" + makeHref("/CGI/Java/" + name, escape(host)) + "</FONT>"
             + "</TD></TR></TABLE>";
    }

    /**
     * A link.
     */
    protected String makeHref(String url, String text) {
        // Only double quotes in the url are replaced; the text goes in as given, so callers pass
        // it already escaped.
        return "<A HREF=\"" + url.replace("\"", "&quot;") + "\">" + text + "</A>";
    }

    protected static String escape(String s) {
        if (s == null) {
            return "";
        }
        // Example: a<b&c becomes a&lt;b&amp;c; quotes are left as they are.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
