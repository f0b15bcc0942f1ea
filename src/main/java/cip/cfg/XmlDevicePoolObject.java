/*
 * Models the <devicePool> element of a configuration. getXmlNodeMap adds two child factories to
 * the inherited ones: an integer connectionMonitorDuration and a callManagerGroup complex element
 * that may appear zero or one time. The two getters read those children back by the same tag
 * constants.
 */
package cip.cfg;

import cip.xml.ComplexElementFactory;
import cip.xml.IntegerValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * The device pool of a configuration: &lt;devicePool&gt; with connectionMonitorDuration and the
 * callManagerGroup.
 */
public final class XmlDevicePoolObject extends XmlElement {

    private static final String CONN_MON_DURATION = "connectionMonitorDuration";
    private static final String CALL_MANAGER_GROUP = "callManagerGroup";

    public XmlDevicePoolObject(XmlPathName name) {
        super(name);
    }

    /**
     * The superclass factories come first and this element's are appended, so inherited children
     * are still recognised; a getter finds only tags that are listed here.
     */
    protected XmlNodeFactory[] getXmlNodeMap() {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new IntegerValue.ElementFactory(CONN_MON_DURATION, false, 0, Integer.MAX_VALUE, 120),
            new ComplexElementFactory(CALL_MANAGER_GROUP, XmlCallManagerGroupObject.class, 0, 1)
        });
    }

    /** @return the connection monitor duration in seconds, 120 when none is given */
    public long getConnMonDuration() {
        // The int from getIntegerElement is widened to the long return type.
        return getIntegerElement(CONN_MON_DURATION);
    }

    /** @return the call managers, or null when the pool names none */
    public XmlCallManagerGroupObject getCallManagerGroup() {
        // The cast holds because the factory for this tag builds XmlCallManagerGroupObject
        // instances.
        return (XmlCallManagerGroupObject) getElement(CALL_MANAGER_GROUP);
    }
}
