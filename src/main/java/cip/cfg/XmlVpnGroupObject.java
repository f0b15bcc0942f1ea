/*
 * Models <vpnGroup>, with its child tags kept in three arrays by the kind of value they hold.
 * getXmlNodeMap builds one factory per tag from those arrays. getString and getInt read a tag back
 * and turn an IllegalArgumentException into null, so a caller can tell a setting that was not
 * given from one that was.
 */
package cip.cfg;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * The VPN settings of a configuration: &lt;vpnGroup&gt; whose elements are named like the
 * properties device.settings.config.vpngroup.* they set (address1..3, hash1..10, hashAlg,
 * authMethod, autoNetDetect, enableHostIdCheck, mtu, failConnectTime, pswdPersistent).
 */
public final class XmlVpnGroupObject extends XmlElement {

    /** the text elements, each committed to a string property */
    static final String[] STRING_TAGS = {
        "address1", "address2", "address3", "hash1", "hash2", "hash3", "hash4", "hash5",
        "hash6", "hash7", "hash8", "hash9", "hash10", "hashAlg"
    };

    /** the number elements, each committed to an integer property */
    static final String[] INT_TAGS = {"authMethod", "mtu", "failConnectTime"};

    /** the 0/1 elements, each committed to a boolean property */
    static final String[] BOOLEAN_TAGS = {"autoNetDetect", "enableHostIdCheck", "pswdPersistent"};

    public XmlVpnGroupObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // The map has one slot per tag in the three arrays: 14 text, 3 number and 3 boolean tags
        // give 20 slots.
        XmlNodeFactory[] map =
            new XmlNodeFactory[STRING_TAGS.length + INT_TAGS.length + BOOLEAN_TAGS.length];
        // n keeps counting across all three loops, so each group continues where the previous one
        // ended.
        int n = 0;
        for (int i = 0; i < STRING_TAGS.length; i++) {
            // These factories take no default argument, unlike the five-argument forms used
            // elsewhere, which leaves an element that is not given to be reported through the
            // exception path below.
            map[n++] = new StringValue.ElementFactory(STRING_TAGS[i], false, 0, 256);
        }
        for (int i = 0; i < INT_TAGS.length; i++) {
            map[n++] = new IntegerValue.ElementFactory(INT_TAGS[i], false, 0, Integer.MAX_VALUE);
        }
        for (int i = 0; i < BOOLEAN_TAGS.length; i++) {
            // The boolean tags are integer elements bounded to 0..1, so they can be read through
            // getInt, for example 1 for enabled.
            map[n++] = new IntegerValue.ElementFactory(BOOLEAN_TAGS[i], false, 0, 1);
        }
        return XmlNodeFactory.combine(super.getXmlNodeMap(), map);
    }

    /**
     * @return the text of a string element, or null when the configuration does not give it
     */
    public String getString(String tag) {
        // Any IllegalArgumentException from getStringElement is mapped to null, which the javadoc
        // treats as the element not being given.
        try {
            return getStringElement(tag);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * @return the value of a number element, or null when the configuration does not give it
     */
    public Integer getInt(String tag) {
        try {
            // The value is boxed so that null can stand for an absent element, which a plain int
            // could not express.
            return new Integer(getIntegerElement(tag));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
