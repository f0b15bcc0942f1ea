/*
 * Implements XmlFrameable by framing a subclass's value between an opening and a closing tag.
 * toXml prints the parts in a fixed order, and printTagName is called once for each tag.
 */
package cip.xml;

import cip.io.FileWriter;

/**
 * Writes an element as &lt;tag&gt;value&lt;/tag&gt;; a subclass prints the tag name and the
 * value.
 */
public abstract class XmlFrameableImpl implements XmlFrameable {

    /**
     * printTagName runs twice per element, so it must print the same name both times, or the
     * closing tag will not match the opening one.
     */
    public void toXml(FileWriter fw) {
        fw.print("<");
        printTagName(fw);
        fw.print(">");
        printValue(fw);
        fw.print("</");
        printTagName(fw);
        fw.print(">");
    }

    protected abstract void printTagName(FileWriter fw);

    protected abstract void printValue(FileWriter fw);
}
