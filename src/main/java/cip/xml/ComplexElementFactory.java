/*
 * Reads repeated complex children. For each matching child tag it builds an XmlElement subclass by
 * reflection, names it with the owner's path, lets it parse itself and stores it on the owner. On
 * writing it emits the stored children in the order they were added. XmlDocumentFactory also uses
 * create to build roots.
 */
package cip.xml;

import java.lang.reflect.Constructor;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A child element with its own node map, read into a new instance of an XmlElement subclass. min
 * and max bound how many times it may appear.
 */
public class ComplexElementFactory extends XmlNodeFactory {

    private final Class elementClass;
    private final int min;
    private final int max;

    public ComplexElementFactory(String name, Class elementClass, int min, int max) {
        super(name);
        this.elementClass = elementClass;
        this.min = min;
        this.max = max;
    }

    public Class getElementClass() {
        return elementClass;
    }

    void parse(XmlElement owner, Element node, boolean validate) throws XmlParserException {
        int count = 0;
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Only direct element children with exactly this tag count; text and other tags are
            // left to the other entries of the node map.
            if (n.getNodeType() != Node.ELEMENT_NODE || !getName().equals(n.getNodeName())) {
                continue;
            }
            count++;
            // The bound is checked before a child is built, so with max 1 a second child is
            // refused: it throws when validating, and otherwise that child and all later ones are
            // dropped.
            if (count > max) {
                if (validate) {
                    throw new XmlParserException("more than " + max + " " + getName() + " in "
                        + node.getNodeName());
                }
                break;
            }
            XmlPathName path = new XmlPathName(owner.getXmlName(), getName());
            XmlElement child = create(elementClass, path);
            child.parse((Element) n, validate);
            owner.addChild(getName(), child);
        }
        // min is enforced only when validating; an absent child then just leaves the list unset,
        // and getElement returns null.
        if (validate && count < min) {
            throw new XmlParserException("fewer than " + min + " " + getName() + " in "
                + node.getNodeName());
        }
    }

    void write(XmlElement owner, StringBuffer attrs, StringBuffer body) {
        List list = owner.getChildren(getName());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ((XmlElement) list.get(i)).appendXml(body, getName());
            }
        }
    }

    /**
     * Builds an element with its (XmlPathName) constructor, or with its no-argument one.
     */
    static XmlElement create(Class cls, XmlPathName path) throws XmlParserException {
        try {
            try {
                Constructor c = cls.getDeclaredConstructor(new Class[] {XmlPathName.class});
                c.setAccessible(true);
                return (XmlElement) c.newInstance(new Object[] {path});
            } catch (NoSuchMethodException e) {
                Constructor c = cls.getDeclaredConstructor(new Class[0]);
                c.setAccessible(true);
                XmlElement element = (XmlElement) c.newInstance(new Object[0]);
                element.setXmlName(path);
                return element;
            }
        } catch (Exception e) {
            throw new XmlParserException("cannot create " + cls.getName() + ": " + e);
        }
    }
}
