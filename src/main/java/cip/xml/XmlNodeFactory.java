/*
 * Defines one named entry of an element's node map. A subclass parses that entry from a DOM node
 * into the owner and writes it back, putting attributes and child text into separate buffers. The
 * static combine lets each subclass append its own entries after those it inherits.
 */
package cip.xml;

import org.w3c.dom.Element;

/**
 * One entry of an element's node map: it names an attribute or a child element, reads it from a
 * parsed node into the owning XmlElement and writes it back out.
 */
public abstract class XmlNodeFactory {

    /**
     * The attribute or tag name; parse and write subclasses look their values up under it.
     */
    private final String name;

    protected XmlNodeFactory(String name) {
        this.name = name;
    }

    /**
     * @return the attribute or tag name this entry reads
     */
    public final String getName() {
        return name;
    }

    /**
     * Reads this entry's value from the node into the owner.
     *
     * @param validate true to enforce the required flag and the ranges
     */
    abstract void parse(XmlElement owner, Element node, boolean validate)
        throws XmlParserException;

    /**
     * Writes the value held by the owner, if any: attributes into attrs as ` name="value"`, child
     * elements into body.
     */
    abstract void write(XmlElement owner, StringBuffer attrs, StringBuffer body);

    /**
     * @return the entries of a followed by those of b
     */
    public static XmlNodeFactory[] combine(XmlNodeFactory[] a, XmlNodeFactory[] b) {
        // When either side is null or empty, the other array is returned as is, not copied, so the
        // caller shares it; two null arrays give a new empty array.
        if (a == null || a.length == 0) {
            return (b == null) ? new XmlNodeFactory[0] : b;
        }
        if (b == null || b.length == 0) {
            return a;
        }
        // For example, a with 2 entries and b with 3 give 5 entries, with a's two first, so
        // inherited entries always come before a subclass's own.
        XmlNodeFactory[] all = new XmlNodeFactory[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
