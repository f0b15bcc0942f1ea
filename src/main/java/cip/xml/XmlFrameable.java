/*
 * Declares the contract for an object that prints itself as an XML element through a FileWriter.
 */
package cip.xml;

import cip.io.FileWriter;

/**
 * An object that writes itself as an XML element.
 */
public interface XmlFrameable {

    void toXml(FileWriter fw);
}
