/*
 * Holds one parsed element and drives both reading and writing through the subclass's node map.
 * parse gathers the element's own text, lets each factory store values or child elements here,
 * then calls onParseComplete; appendXml walks the same map to write them out. Getters look up
 * stored values and fall back to the factory's default. Attribute values, element values and
 * complex children live in separate maps keyed by tag, which the factories fill through putValue
 * and addChild.
 */
package cip.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The base of every parsed element. A subclass declares in getXmlNodeMap the attributes, simple
 * child elements and complex child elements it reads; the parser fills them in and then calls
 * onParseComplete. The protected getters return a value that was present or, failing that, the
 * default its factory declares, and throw IllegalArgumentException when there is neither.
 */
public class XmlElement {

    private XmlPathName pathName;
    /**
     * Attribute and element values are kept apart, so an attribute and a child element with the
     * same name do not overwrite each other.
     */
    private final Map attributes = new HashMap();
    private final Map elements = new HashMap();
    /** tag -> List of XmlElement, for the complex children */
    private final Map children = new LinkedHashMap();
    /**
     * Starts empty, so appendXml and getContentText work before any parse or without one.
     */
    private String text = "";
    private XmlNodeFactory[] nodeMap;

    protected XmlElement() {
    }

    protected XmlElement(XmlPathName name) {
        this.pathName = name;
    }

    /**
     * @return the name of this element with the path of its parents
     */
    public XmlPathName getXmlName() {
        return pathName;
    }

    final void setXmlName(XmlPathName name) {
        pathName = name;
    }

    /**
     * @return the entries this element reads; the base reads nothing
     */
    protected XmlNodeFactory[] getXmlNodeMap() {
        return new XmlNodeFactory[0];
    }

    /**
     * Called after every entry of the node map was read. A subclass checks its values here and
     * throws to refuse the document.
     */
    protected void onParseComplete() throws XmlParserException {
    }

    private XmlNodeFactory[] nodeMap() {
        // getXmlNodeMap is called once per instance, and its array is reused by parse, the getters
        // and appendXml. A null map is treated as empty.
        if (nodeMap == null) {
            nodeMap = getXmlNodeMap();
            if (nodeMap == null) {
                nodeMap = new XmlNodeFactory[0];
            }
        }
        return nodeMap;
    }

    /**
     * Reads the node into this element.
     */
    final void parse(Element node, boolean validate) throws XmlParserException {
        // A root built without a name takes the node's tag.
        if (pathName == null) {
            pathName = new XmlPathName(node.getNodeName());
        }
        StringBuffer buf = new StringBuffer();
        // Only direct text and CDATA children are collected; text inside child elements is left to
        // the factories. For example, <a> x <b>y</b> z</a> yields "x  z".
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                buf.append(n.getNodeValue());
            }
        }
        text = buf.toString().trim();
        XmlNodeFactory[] map = nodeMap();
        // Entries are read in map order and null entries are skipped. onParseComplete runs only
        // after all of them, so it sees every value.
        for (int i = 0; i < map.length; i++) {
            if (map[i] != null) {
                map[i].parse(this, node, validate);
            }
        }
        onParseComplete();
    }

    // ---- storage used by the factories ----

    final void putValue(boolean attribute, String name, Object value) {
        (attribute ? attributes : elements).put(name, value);
    }

    final Object getParsedValue(boolean attribute, String name) {
        return (attribute ? attributes : elements).get(name);
    }

    /**
     * Children of one tag keep the order they were added in, which write and getElements rely on.
     */
    final void addChild(String name, XmlElement child) {
        List list = (List) children.get(name);
        if (list == null) {
            list = new ArrayList();
            children.put(name, list);
        }
        list.add(child);
    }

    final List getChildren(String name) {
        return (List) children.get(name);
    }

    private Object getValue(boolean attribute, String name) {
        Object v = getParsedValue(attribute, name);
        if (v != null) {
            return v;
        }
        // The default is taken only from a value factory of the same kind and name, and the first
        // such entry wins.
        XmlNodeFactory[] map = nodeMap();
        for (int i = 0; i < map.length; i++) {
            if (map[i] instanceof ValueFactory && map[i].getName().equals(name)
                && ((ValueFactory) map[i]).isAttribute() == attribute) {
                v = ((ValueFactory) map[i]).getDefault();
                break;
            }
        }
        // Reached when there is neither a parsed value nor a default: a required entry read
        // without validation, or an optional entry that has no default.
        if (v == null) {
            throw new IllegalArgumentException((attribute ? "Attribute" : "Element")
                + " does not exist: " + name);
        }
        return v;
    }

    // ---- getters for subclasses ----

    /**
     * @return the text directly inside this element, trimmed
     */
    protected String getContentText() {
        return text;
    }

    protected String getStringElement(String name) {
        // Any stored object is turned into text with String.valueOf, so a Boolean reads as "true"
        // or "false".
        return String.valueOf(getValue(false, name));
    }

    protected int getIntegerElement(String name) {
        Object v = getValue(false, name);
        // The integer and boolean getters check the stored type, so asking for a string entry as a
        // number throws rather than casting.
        if (!(v instanceof Integer)) {
            throw new IllegalArgumentException("Element is not an integer: " + name);
        }
        return ((Integer) v).intValue();
    }

    protected boolean getBooleanElement(String name) {
        Object v = getValue(false, name);
        if (!(v instanceof Boolean)) {
            throw new IllegalArgumentException("Element is not a boolean: " + name);
        }
        return ((Boolean) v).booleanValue();
    }

    protected String getStringAttribute(String name) {
        return String.valueOf(getValue(true, name));
    }

    protected int getIntegerAttribute(String name) {
        Object v = getValue(true, name);
        if (!(v instanceof Integer)) {
            throw new IllegalArgumentException("Attribute is not an integer: " + name);
        }
        return ((Integer) v).intValue();
    }

    protected boolean getBooleanAttribute(String name) {
        Object v = getValue(true, name);
        if (!(v instanceof Boolean)) {
            throw new IllegalArgumentException("Attribute is not a boolean: " + name);
        }
        return ((Boolean) v).booleanValue();
    }

    /**
     * @return the first complex child of that tag, or null when the document has none
     * @throws IllegalArgumentException when the node map declares no such child
     */
    protected XmlElement getElement(String name) {
        List list = getChildren(name);
        if (list != null && !list.isEmpty()) {
            return (XmlElement) list.get(0);
        }
        XmlNodeFactory[] map = nodeMap();
        for (int i = 0; i < map.length; i++) {
            // A declared complex child that is absent gives null, while an undeclared tag throws,
            // so a misspelled name is caught.
            if (map[i] instanceof ComplexElementFactory && map[i].getName().equals(name)) {
                return null;
            }
        }
        throw new IllegalArgumentException("Element does not exist: " + name);
    }

    /**
     * @return the complex children of that tag in document order; empty when there are none
     */
    protected List getElements(String name) {
        List list = getChildren(name);
        // Returns a fresh list each time, so callers may change it without touching the stored
        // children.
        return (list == null) ? new ArrayList() : new ArrayList(list);
    }

    // ---- writing ----

    /**
     * Appends this element as XML, under the given tag, with the values that were present.
     */
    final void appendXml(StringBuffer out, String tag) {
        StringBuffer attrs = new StringBuffer();
        StringBuffer body = new StringBuffer();
        // The element's own text goes first, before any child elements, as it was trimmed when
        // parsed.
        if (text.length() > 0) {
            body.append(escape(text));
        }
        XmlNodeFactory[] map = nodeMap();
        // Factories write attributes and child elements in one pass, so these go into separate
        // buffers, and the attributes are placed in the start tag afterwards.
        for (int i = 0; i < map.length; i++) {
            if (map[i] != null) {
                map[i].write(this, attrs, body);
            }
        }
        out.append('<').append(tag).append(attrs);
        // An element with no text and no children is written self-closing, as in <softKeyDef
        // keyId="x"/>.
        if (body.length() == 0) {
            out.append("/>");
        } else {
            out.append('>').append(body).append("</").append(tag).append('>');
        }
    }

    static String escape(String s) {
        StringBuffer b = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Covers the characters that matter inside text and inside double-quoted attributes.
            switch (c) {
            case '<':
                b.append("&lt;");
                break;
            case '>':
                b.append("&gt;");
                break;
            case '&':
                b.append("&amp;");
                break;
            case '"':
                b.append("&quot;");
                break;
            default:
                b.append(c);
            }
        }
        return b.toString();
    }
}
