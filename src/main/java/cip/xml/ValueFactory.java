/*
 * Shared read and write logic for attribute and simple element values. parse finds the text,
 * passes it to the subclass's convert and stores the result on the owner. write emits only values
 * that were actually parsed, so defaults are never written.
 */
package cip.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The common part of the simple value entries: a text read from an attribute or from the first
 * child element of the name, converted and range-checked by the value type.
 */
abstract class ValueFactory extends XmlNodeFactory {

    private final boolean attribute;
    private final boolean required;
    private final Object defaultValue;

    ValueFactory(String name, boolean attribute, boolean required, Object defaultValue) {
        super(name);
        this.attribute = attribute;
        this.required = required;
        this.defaultValue = defaultValue;
    }

    final boolean isAttribute() {
        return attribute;
    }

    final Object getDefault() {
        return defaultValue;
    }

    /**
     * Converts the text, or throws XmlParserException when it is not a value of this type or is
     * out of range (the range only when validate is true).
     */
    abstract Object convert(String text, boolean validate) throws XmlParserException;

    /**
     * @return the text form of a value, as convert reads it
     */
    String format(Object value) {
        return String.valueOf(value);
    }

    final void parse(XmlElement owner, Element node, boolean validate) throws XmlParserException {
        String text = null;
        if (attribute) {
            if (node.hasAttribute(getName())) {
                text = node.getAttribute(getName());
            }
        } else {
            // Only the first matching child element is read, and getTextContent includes the text
            // of any elements nested inside it.
            for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE && getName().equals(n.getNodeName())) {
                    text = n.getTextContent();
                    break;
                }
            }
        }
        // An absent value stores nothing, so the owner's getters later fall back to the default.
        // It is an error only when the entry is required and validation is on.
        if (text == null) {
            if (required && validate) {
                throw new XmlParserException("missing " + (attribute ? "attribute " : "element ")
                    + getName() + " in " + node.getNodeName());
            }
            return;
        }
        try {
            owner.putValue(attribute, getName(), convert(text, validate));
        } catch (XmlParserException e) {
            if (validate) {
                throw new XmlParserException(node.getNodeName() + "/" + getName() + ": "
                    + e.getMessage());
            }
        }
    }

    final void write(XmlElement owner, StringBuffer attrs, StringBuffer body) {
        Object v = owner.getParsedValue(attribute, getName());
        if (v == null) {
            return;
        }
        // Text is escaped in both forms; the attribute is wrapped in double quotes, which escape
        // turns into &quot; inside the value.
        String text = XmlElement.escape(format(v));
        if (attribute) {
            attrs.append(' ').append(getName()).append("=\"").append(text).append('"');
        } else {
            body.append('<').append(getName()).append('>').append(text)
                .append("</").append(getName()).append('>');
        }
    }
}
