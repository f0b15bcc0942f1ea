/*
 * Ties a listener to one XML class: the constructor adds the entry to XmlRegistry, where
 * executeXml compares it by class identity, until dispose removes it.
 */
package cip.push;

/**
 * Registers a listener for the XML objects of one class (e.g. CiscoIPPhoneStatus), until
 * dispose().
 */
public class XmlRegistryEntry {
    private final IXmlListener listener;
    private final Class xmlClass;

    public XmlRegistryEntry(IXmlListener listener, Class xmlClass) {
        this.listener = listener;
        this.xmlClass = xmlClass;
        XmlRegistry.register(this);
    }

    public void dispose() {
        XmlRegistry.unregister(this);
    }

    public IXmlListener getListener() {
        return listener;
    }

    public Class getXmlClass() {
        return xmlClass;
    }
}
