/*
 * Gathers the response items for one push and lets the receiver wait for them. The receiver calls
 * expect once for each answer it waits on. Listeners call addUriResponse or addXmlRspObject, and
 * each call adds a fragment, counts one answer and wakes waiters. waitForCompletion blocks until
 * the answered count reaches the expected count or the time runs out, and toXml then wraps the
 * fragments in one CiscoIPPhoneResponse. The object's own monitor guards all state.
 */
package cip.push;

import cip.xml.XmlObject;

import java.util.Vector;

/**
 * The answer being built for one pushed object. Each URI or XML object handed on is expected;
 * the listeners add their answers, and the receiver sends the CiscoIPPhoneResponse once every
 * expected answer is in (or its wait runs out).
 */
public class PendingElement {
    /**
     * Holds already formatted XML fragments in arrival order, which toXml joins unchanged.
     */
    private final Vector items = new Vector();
    /**
     * Every add counts as an answer, including items the receiver adds itself without calling
     * expect. A refused URI gives expected 0 and answered 1, and that still counts as complete
     * because the test uses >=.
     */
    private int expected = 0;
    private int answered = 0;

    public PendingElement() {
    }

    /**
     * Counts one more answer to wait for.
     */
    synchronized void expect(String what) {
        expected++;
    }

    /**
     * Adds a ResponseItem for a URI.
     * @param status 0 success, other values an error
     */
    public synchronized void addUriResponse(String uri, String data, int status) {
        // Status is an int and needs no escaping, while data and URI are escaped. For example, a
        // URI a&b is written as URL="a&amp;b".
        items.addElement("<ResponseItem Status=\"" + status + "\" Data=\"" + escape(data)
                + "\" URL=\"" + escape(uri) + "\"/>");
        answered++;
        notifyAll();
    }

    /**
     * Adds an XML object as the answer, e.g. an error response of a handler.
     * @param status the status the handler reports
     * @param code   its result code
     */
    public synchronized void addXmlRspObject(Object xmlObject, int status, int code) {
        String text;
        if (xmlObject instanceof XmlObject) {
            text = ((XmlObject) xmlObject).xmlToString();
        } else {
            text = String.valueOf(xmlObject);
        }
        // A leading XML declaration is removed up to and including "?>", because the fragment is
        // nested inside a response that has its own declaration. Text without "?>" is kept as it
        // is.
        if (text.startsWith("<?xml")) {
            int end = text.indexOf("?>");
            text = end < 0 ? text : text.substring(end + 2);
        }
        items.addElement(text);
        answered++;
        notifyAll();
    }

    public synchronized boolean isResponseComplete() {
        return answered >= expected;
    }

    /**
     * Waits until every expected answer is in or the time runs out.
     */
    synchronized boolean waitForCompletion(long timeoutMs) {
        // The deadline is absolute, so each wake-up recomputes the time left. With a 5000 ms
        // timeout and a notify after 1200 ms, the next wait lasts at most 3800 ms. The check that
        // left is above zero also keeps wait(0) from blocking without limit. An interrupt ends the
        // wait with false, as a timeout does.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!isResponseComplete()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * The answer document.
     */
    public synchronized String toXml() {
        StringBuffer b = new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<CiscoIPPhoneResponse>\n");
        for (int i = 0; i < items.size(); i++) {
            b.append(items.elementAt(i)).append('\n');
        }
        b.append("</CiscoIPPhoneResponse>\n");
        return b.toString();
    }

    /**
     * Replaces only &, <, > and the double quote, which is enough for double-quoted attributes and
     * element text. Null becomes an empty string.
     */
    static String escape(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c); break;
            }
        }
        return b.toString();
    }
}
