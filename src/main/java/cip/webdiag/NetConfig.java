/*
 * Reads fifteen network settings through the property manager into a value array that runs
 * parallel to three fixed tables: the phrase of each row, the setting name and the XML tag. The
 * constructor reads them once, and update reads them again, so a page must call update to show
 * later changes. getValue, getPhrases, toXml and the static text report all walk the same index.
 * Adding a row means adding one entry at the same position in all three tables, because the value
 * array takes its length from PROPERTIES alone.
 */
package cip.webdiag;

import cip.io.FileWriter;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.sys.SystemManager;
import cip.xml.XmlFrameable;

/**
 * The network configuration page of the phone's web pages ("device.statistics.configuration"):
 * each row is a phrase and the value of a network setting. It is also written as XML and as the
 * "show config network" text of the problem report.
 */
public class NetConfig implements XmlFrameable {

    /** Phrase of each row. */
    private static final int[] PHRASES = {
        PhraseTags.DHCPEnabled, PhraseTags.IPAddress, PhraseTags.SubnetMask,
        PhraseTags.DefaultRouter1, PhraseTags.DNSServer1, PhraseTags.DNSServer2,
        PhraseTags.DNSServer3, PhraseTags.AlternateTFTP, PhraseTags.TFTPServer1,
        PhraseTags.TFTPServer2, PhraseTags.DomainName, PhraseTags.HostName,
        PhraseTags.MACAddress, PhraseTags.OperationalVLANId, PhraseTags.AdminVLANId
    };

    /** Setting of each row, in the order of PHRASES. */
    private static final String[] PROPERTIES = {
        "device.settings.network.dhcpenabled", "device.settings.network.hostipaddress",
        "device.settings.network.subnetmask", "device.settings.network.defaultgateway1",
        "device.settings.network.dnsserver1", "device.settings.network.dnsserver2",
        "device.settings.network.dnsserver3", "device.settings.network.alternatetftp",
        "device.settings.network.tftpaddress1", "device.settings.network.tftpaddress2",
        "device.settings.network.domainname", "device.settings.network.hostname",
        "device.settings.network.macaddress", "device.settings.network.opvlan",
        "device.settings.network.adminvlan"
    };

    /** XML tag of each row, in the order of PHRASES. */
    private static final String[] TAGS = {
        "DHCPEnabled", "IPAddress", "SubnetMask", "DefaultRouter1", "DNSServer1", "DNSServer2",
        "DNSServer3", "AlternateTFTP", "TFTPServer1", "TFTPServer2", "DomainName", "HostName",
        "MACAddress", "OperationalVLANId", "AdminVLANId"
    };

    /**
     * This never holds null after construction, because read returns an empty string for anything
     * missing.
     */
    private final String[] values = new String[PROPERTIES.length];

    public NetConfig() {
        update();
    }

    /**
     * Reads the settings again.
     */
    public void update() {
        for (int i = 0; i < PROPERTIES.length; i++) {
            values[i] = read(PROPERTIES[i]);
        }
    }

    /**
     * An absent setting, a null value or a failing lookup all give an empty string; an empty value
     * is kept as it is.
     */
    private static String read(String name) {
        try {
            if (SystemManager.getPropertyManager().propertyExists(name)) {
                Property p = SystemManager.getPropertyManager().getProperty(name);
                if (p != null && p.toString() != null) {
                    return p.toString();
                }
            }
        } catch (Exception e) {
            // an absent setting shows empty
        }
        return "";
    }

    /** The values, row by row. */
    public String[] getValue() {
        // A copy is returned, so callers cannot change the rows held here.
        String[] copy = new String[values.length];
        System.arraycopy(values, 0, copy, 0, values.length);
        return copy;
    }

    /** The value of row i. */
    public String getValue(int i) {
        // i runs from 0 to 14; any other index throws ArrayIndexOutOfBoundsException.
        return values[i];
    }

    /** The row labels, row by row. */
    public String[] getPhrases() {
        String[] names = new String[PHRASES.length];
        for (int i = 0; i < PHRASES.length; i++) {
            // The labels are looked up on each call rather than stored.
            names[i] = PhraseTags.getPhraseText(PHRASES[i]);
        }
        return names;
    }

    public void toXml(FileWriter fw) {
        fw.println("<NetworkConfiguration>");
        for (int i = 0; i < TAGS.length; i++) {
            // Values are escaped; the tags come from TAGS unchanged.
            fw.println("<" + TAGS[i] + ">" + escape(values[i]) + "</" + TAGS[i] + ">");
        }
        fw.println("</NetworkConfiguration>");
    }

    private static String escape(String s) {
        // & is replaced first so the entities added after it are not escaped again: a<b&c becomes
        // a&lt;b&amp;c.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * "label: value" lines of the current configuration.
     */
    public static String getConfigNetworkInformation() {
        // A new instance reads every setting afresh, so the text shows the configuration at the
        // time of the call. Each row becomes one "label: value" line ending in a newline, 15 lines
        // in all.
        NetConfig c = new NetConfig();
        String[] names = c.getPhrases();
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < names.length; i++) {
            b.append(names[i]).append(": ").append(c.values[i]).append('\n');
        }
        return b.toString();
    }
}
