/*
 * Holds an element's tag name and a link to its parent's path, forming an immutable chain that
 * ends at a document, whose parent is null. toString joins the chain from the root down.
 */
package cip.xml;

/**
 * The name of an element together with the path of its parent, as in "device/vendorConfig/ice".
 */
public final class XmlPathName {

    private final XmlPathName parent;
    private final String name;

    public XmlPathName(String name) {
        this(null, name);
    }

    /**
     * A null parent marks the name as the top of the chain.
     */
    public XmlPathName(XmlPathName parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    /**
     * @return the tag name of the element
     */
    public String getName() {
        return name;
    }

    /**
     * @return the path of the enclosing element, or null for a document
     */
    public XmlPathName getParent() {
        return parent;
    }

    /**
     * Recursion runs up to the root first. For example, device, then vendorConfig, then ice prints
     * "device/vendorConfig/ice".
     */
    public String toString() {
        return (parent == null) ? name : parent.toString() + "/" + name;
    }
}
